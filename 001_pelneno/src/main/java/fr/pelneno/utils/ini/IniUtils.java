/*
 * Reads, edits and writes INI-style files held in memory. Sections are kept twice, in a map by
 * name for get and set and in a list in file order for save, and both are updated together by load
 * and addSection. A property needs its section to exist first: set silently ignores an unknown
 * section, and get returns null when either the section or the property is missing.
 */
package fr.pelneno.utils.ini;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IniUtils {

	/*	MAP INDEXEE SUR LE NOM DES SECTIONS
	*/
	private Map<String, Section> fichierIni = new HashMap<String, Section>(); 

	/*	LISTE DE SECTIONS ( POUR POUVOIR LES SAVOIR DANS L'ORDRE ORIGINAL DU INI )
	*/
	private List<Section> descriptif = new ArrayList<Section>(); 

	/**
	 * Uses the platform default charset and closes the given stream. Lines starting with ";" and
	 * lines before the first section are skipped. Leading spaces are not trimmed, so " [x]" is
	 * read as a property line. A repeated section name replaces the map entry while the list keeps
	 * both, so get and set reach only the later one.
	 */
	public void load(InputStream ips) throws Exception {
		InputStreamReader ipsr = new InputStreamReader(ips);
		BufferedReader br = new BufferedReader(ipsr);
		String ligne = null;
		Section sectionNow = null;
		while ((ligne=br.readLine())!=null){
			if (ligne.length()>0){
				if (! ligne.substring(0,1).equals(";")) {
					if (ligne.substring(0,1).equals("[")) {
						// "[Main] ; note" yields "Main". "[]" splits to an empty array and is
						// ignored.
						String[] tab = ligne.substring(1).split("]");
						if (tab.length>0) {
							Section maSection = new Section(tab[0]);
							fichierIni.put(tab[0], maSection);
							descriptif.add(maSection);
							sectionNow = maSection;
						}
					} else {
						if (sectionNow != null) {
							// Only the text up to the second "=" is kept: "a=b=c" stores a=b.
							// "key=" splits to one element and is dropped.
							String[] tab = ligne.split("=");
							if (tab.length>1) {
								Propriete maPropriete = new Propriete(tab[0].trim(), tab[1].trim());
								sectionNow.addPropriete(maPropriete);
							}
						}
					}
				}
			}
		}
		br.close();
		ipsr.close();
	}
	
	public void load(String fileName) throws Exception {
		try (InputStream ips= new FileInputStream(fileName)) {
			load(ips);
		}
	}

	/**
	 * Writes the sections in list order with CRLF line ends and a blank line between sections but
	 * none after the last. Properties come out in whatever order getProprietes().values() yields
	 * them.
	 */
	public void save(String fileName) throws Exception {
		try (OutputStream ops = new FileOutputStream(fileName)) {
			OutputStreamWriter opsw = new OutputStreamWriter(ops);
			BufferedWriter bw = new BufferedWriter(opsw);
			//			ON BOUCLE SUR LA LISTE POUR GERER L'ORDRE ORIGINAL
			//				CAR LA MAP EST ELLE INDEXEE DIRECTEMENT SUR LA CLE !!!
			Iterator itFicIni = descriptif.iterator();
			while (itFicIni.hasNext()) {
				Section maSection = (Section) itFicIni.next();
				bw.write("[" + maSection.getNom() + "]\r\n");
				bw.flush();
				Iterator itSectionProperties = maSection.getProprietes().values().iterator();
				while (itSectionProperties.hasNext()) {
					Propriete maPropriete = (Propriete) itSectionProperties.next();
					bw.write(maPropriete.getNom() + "=" + maPropriete.getValeur() + "\r\n");
					bw.flush();
				}
				if (itFicIni.hasNext()) {
					bw.write("\r\n");
					bw.flush();
				}
			}
			bw.close();
			opsw.close();
		}
	}
	
	/**
	 * Needed before set can store anything in a new section; reusing an existing name behaves like
	 * a repeated header in load.
	 */
	public void addSection (String nomSection) {
		Section maSection = new Section(nomSection);
		fichierIni.put(nomSection, maSection);
		descriptif.add(maSection);
	}

	public void set (String nomSection, String nomPropriete, String valeurPropriete) {
		Section maSection = fichierIni.get(nomSection);
		if (maSection != null) {
			Propriete maPropriete = new Propriete(nomPropriete, valeurPropriete);
			maSection.addPropriete(maPropriete);
		}
	}

	public String get (String nomSection, String nomPropriete) {
		Section maSection = fichierIni.get(nomSection);
		if (maSection != null) {
			Propriete maPropriete = maSection.getProprietes().get(nomPropriete);
			if (maPropriete != null) {
				return maPropriete.getValeur();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

}
