package fr.pelneno.utils.ini;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Permet la manipulation des fichier de paramétrage de type INI
 * 
 */
public class IniUtils
{
	/**
	 * Sections are keyed by name, so a repeated section replaces the earlier one. HashMap order
	 * means save() does not keep the file's order.
	 */
	private Map fichierIni = new HashMap();

	/**
	 * Charge un fichier INI dans la structure de l'objet
	 * @param ips			Fichier INI à lire 
	 * @throws Exception	Exception
	 */
	public void load(InputStream ips) throws Exception
	{
		InputStreamReader ipsr = new InputStreamReader(ips);
		BufferedReader br = new BufferedReader(ipsr);
		
		String ligne = null;
		Section sectionNow = null;
		
		while ((ligne = br.readLine()) != null)
		{			
			// Only lines whose first character is ';' are comments. An indented ';' line is parsed
			// like any other line.
			if (ligne.length() > 0 && !ligne.substring(0, 1).equals(";"))
			{					
				if (ligne.substring(0, 1).equals("["))
				{
					// "[Nom]" gives "Nom"; text after ']' is ignored, and "[]" creates no section.
					String[] tab = ligne.substring(1).split("]");
					if (tab.length > 0)
					{
						Section maSection = new Section(tab[0]);
						fichierIni.put(tab[0], maSection);
						sectionNow = maSection;
					}
				}	
				else
				{
					// Key/value lines before the first section are dropped.
					if (sectionNow != null)
					{
						// Only the text up to a second '=' is kept: "k=a=b" stores "a". A line
						// without a value, such as "k=", is skipped.
						String[] tab = ligne.split("=");
						if (tab.length > 1)
						{
							Propriete maPropriete = new Propriete(tab[0].trim(), tab[1].trim());
							sectionNow.addPropriete(maPropriete);
						}
					}
				}
			}
		}
		
		// Closing the reader also closes the caller's stream.
		br.close();
		ipsr.close();
	}
	
	/**
	 * Charge un fichier INI dans la structure de l'objet
	 * @param fileName		Nom du fichier INI à lire
	 * @throws Exception	Exception
	 */
	public void load(String fileName) throws Exception
	{
		InputStream ips = new FileInputStream(fileName);
		try
		{
			load(ips);
		}
		finally
		{
			ips.close();
		}
	}
	
	/**
	 * Sauvegarde la structure de l'objet dans un fichier INI
	 * @param fileName		Nom du fichier INI à écrire
	 * @throws Exception	Exception
	 */
	public void save(String fileName) throws Exception
	{	
		OutputStream ops = new FileOutputStream(fileName);
		OutputStreamWriter opsw = new OutputStreamWriter(ops);
		BufferedWriter bw = new BufferedWriter(opsw);
		try
		{
		
		Iterator itFicIni = fichierIni.values().iterator();
		while (itFicIni.hasNext())
		{
			Section maSection = (Section)itFicIni.next();
			// Lines end with CRLF. Comments from the loaded file are not written back.
			bw.write("["+maSection.getNom()+"]\r\n");
			bw.flush();
			
			Iterator itSectionProperties = maSection.getProprietes().values().iterator();
			while (itSectionProperties.hasNext())
			{
				Propriete maPropriete = (Propriete)itSectionProperties.next();
				bw.write(maPropriete.getNom()+"="+maPropriete.getValeur()+"\r\n");
				bw.flush();
			}
			// A blank line separates sections, with none after the last one.
			if (itFicIni.hasNext())
			{
				bw.write("\r\n");
				bw.flush();
			}
		}
		bw.close();
		opsw.close();
		}
		finally
		{
			ops.close();
		}
	}
	
	/**
	 * Ajoute une section à la structure de l'objet
	 * @param nomSection		Nom de la section
	 */
	public void addSection(String nomSection)
	{
		Section maSection = new Section(nomSection);
		fichierIni.put(nomSection, maSection);
	}
	
	/**
	 * Sauvegarde la propriété dans la structure de l'objet
	 * @param nomSection		Nom de la section
	 * @param nomPropriete		Nom de la propriété
	 * @param valeurPropriete	Valeur de la propriété
	 */
	public void set(String nomSection, String nomPropriete, String valeurPropriete)
	{
		// Does nothing when the section does not exist; call addSection first.
		Section maSection = (Section)fichierIni.get(nomSection);
		if (maSection != null)
		{
			Propriete maPropriete = new Propriete(nomPropriete, valeurPropriete);
			maSection.addPropriete(maPropriete);
		}
	}
	
	/**
	 * Retourne la valeur de la propriété dans la structure de l'objet
	 * @param nomSection		Nom de la section
	 * @param nomPropriete		Nom de la propriété
	 * @return Retourne la valeur de la propriété
	 */
	public String get(String nomSection, String nomPropriete)
	{
		// Returns null when either the section or the property is absent.
		Section maSection = (Section)fichierIni.get(nomSection);
		if (maSection != null)
		{
			Propriete maPropriete = (Propriete)maSection.getProprietes().get(nomPropriete);
			if (maPropriete != null)
				return maPropriete.getValeur();
			else
				return null;
		}
		else
			return null;
	}

}
