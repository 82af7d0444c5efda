package fr.pelneno.fse.tools.fsv.library;

import fr.pelneno.jfse.groupesInformationAPI.GRP_3000;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the SESAM-Vitale rule and tariff engines (SRT, STS) and their national referential, shared by the
 * daemon's library stand-in FsvWrapper and the server's native stand-in ApiLecteurSV. The engines hold no rule: a rule,
 * full check, tariff or assistance call gives its input groups back unchanged with status 0. The referential holds only
 * the data a user gives it, in the folder {@code referentiel} of the virtual-card folder: one file per identifier
 * ({@code TB13-1.xml}, {@code CCAM-37.xml}...), {@code <referentiel><donnee><cle>groups</cle>groups</donnee>...</referentiel>},
 * groups written as in the virtual-card files. A consultation answers the groups of the first {@code donnee} whose key
 * groups are the input groups (no {@code cle}: an empty input); a modification puts its first input group as the key
 * and the others as the data in a {@code donnee modification="1"} ahead of the others; a cancellation removes the
 * modification of the key given as first input group; a save copies the folder to {@code referentiel.sauvegarde}; the
 * searches answer group 3000 with the act codes (fields CodeActeCCAM of the keys) that begin with the filter, or whose
 * data holds the keyword. Where nothing is held the answer is ERREUR_PAS_DE_DONNEES with an empty buffer.
 */
public class Referentiel {

	/** No referential data for the request */
	public static final int ERREUR_PAS_DE_DONNEES = 61447;

	private Referentiel() {
	}

	/** Folder of the referential data files */
	private static File dossier() {
		return new File(FsvWrapper.dossierCartes(), "referentiel");
	}

	/** A rule, check or tariff of an engine without rules: the input groups unchanged */
	public static StreamSV inchange(byte[] donnees) {
		return new StreamSV(0, Base64.getEncoder().encodeToString(donnees));
	}

	public static synchronized StreamSV consulter(String identifiant, byte[] donnees) {
		Document doc = lire(identifiant);
		String entree = Base64.getEncoder().encodeToString(donnees);
		if (doc != null) {
			for (Object o : doc.getRootElement().getChildren("donnee")) {
				Element donnee = (Element) o;
				if (entree.equals(cle(donnee)))
					return FsvWrapper.encoder(donnee);
			}
		}
		return pasDeDonnees();
	}

	public static synchronized StreamSV modifier(String identifiant, byte[] donnees) {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees);
		if (groupes.size() < 2)
			return pasDeDonnees();
		Element donnee = new Element("donnee").setAttribute("modification", "1");
		donnee.addContent(new Element("cle").addContent(xml(groupes.elementAt(0))));
		for (int i = 1; i < groupes.size(); i++)
			donnee.addContent(xml(groupes.elementAt(i)));
		Document doc = lire(identifiant);
		if (doc == null)
			doc = new Document(new Element("referentiel"));
		retirerModification(doc, donnees);
		doc.getRootElement().addContent(0, donnee);
		return ecrire(identifiant, doc);
	}

	public static synchronized StreamSV annuler(String identifiant, byte[] donnees) {
		Document doc = lire(identifiant);
		if (doc == null || !retirerModification(doc, donnees))
			return pasDeDonnees();
		return ecrire(identifiant, doc);
	}

	public static synchronized StreamSV sauvegarder(String commentaire) {
		File[] fichiers = dossier().listFiles();
		if (fichiers == null)
			return pasDeDonnees();
		File copie = new File(dossier().getParentFile(), "referentiel.sauvegarde");
		copie.mkdirs();
		for (File f : copie.listFiles())
			f.delete();
		try {
			for (File f : fichiers)
				Files.copy(f.toPath(), new File(copie, f.getName()).toPath());
			Files.writeString(new File(copie, "commentaire.txt").toPath(), commentaire == null ? "" : commentaire);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new StreamSV(0, "");
	}

	/** Act codes of the keys that begin with the filter (parFiltre) or whose data holds the keyword, as group 3000 */
	public static synchronized StreamSV rechercher(String texte, boolean parFiltre) {
		String cherche = texte == null ? "" : texte.toUpperCase();
		TreeSet<String> codes = new TreeSet<>();
		File[] fichiers = dossier().listFiles((d, n) -> n.endsWith(".xml"));
		for (File f : fichiers == null ? new File[0] : fichiers) {
			Document doc = lire(f.getName().substring(0, f.getName().length() - 4));
			for (Object o : doc == null ? Arrays.asList() : doc.getRootElement().getChildren("donnee")) {
				Element donnee = (Element) o;
				StringBuilder contenu = new StringBuilder();
				for (Object g : donnee.getChildren("groupe"))
					for (Object c : ((Element) g).getChildren("champ"))
						contenu.append(((Element) c).getText().toUpperCase()).append('\n');
				Element cle = donnee.getChild("cle");
				for (Object g : cle == null ? Arrays.asList() : cle.getChildren("groupe")) {
					for (Object c : ((Element) g).getChildren("champ")) {
						Element champ = (Element) c;
						if ("CodeActeCCAM".equals(champ.getAttributeValue("nom"))
								&& (parFiltre ? champ.getText().toUpperCase().startsWith(cherche) : contenu.toString().contains(cherche)))
							codes.add(champ.getText());
					}
				}
			}
		}
		if (codes.isEmpty())
			return pasDeDonnees();
		GRP_3000 grp = new GRP_3000();
		grp.NombreCodesActes = String.valueOf(codes.size());
		grp.CodeNiemeActeTrouve = codes.toArray(new String[0]);
		return new StreamSV(0, Base64.getEncoder().encodeToString(grp.genererGroupe()));
	}

	private static StreamSV pasDeDonnees() {
		return new StreamSV(ERREUR_PAS_DE_DONNEES, "");
	}

	/** Base64 of the key groups of an entry ("" without key) */
	private static String cle(Element donnee) {
		Element cle = donnee.getChild("cle");
		return cle == null ? "" : FsvWrapper.encoder(cle).getBuffer();
	}

	/** Removes the modification whose key is the first group of donnees; false when there is none */
	private static boolean retirerModification(Document doc, byte[] donnees) {
		// group number on 2 bytes, then its length: 1 byte under 128, else 0x80|n and n bytes
		int n = donnees.length > 2 && (donnees[2] & 0x80) != 0 ? donnees[2] & 0x7F : 0;
		int longueur = n == 0 && donnees.length > 2 ? donnees[2] : 0;
		for (int i = 0; i < n && 3 + i < donnees.length; i++)
			longueur = (longueur << 8) | (donnees[3 + i] & 0xFF);
		String premier = Base64.getEncoder().encodeToString(Arrays.copyOf(donnees, Math.min(donnees.length, 3 + n + longueur)));
		for (Object o : doc.getRootElement().getChildren("donnee")) {
			Element donnee = (Element) o;
			if ("1".equals(donnee.getAttributeValue("modification")) && premier.equals(cle(donnee)))
				return doc.getRootElement().removeContent(donnee);
		}
		return false;
	}

	/** A decoded group as the data files write it: its String fields, binary ones in hexadecimal (octets) */
	private static Element xml(GrpInfo grp) {
		Element groupe = new Element("groupe").setAttribute("num", String.valueOf(grp.numGroupe));
		for (Field f : grp.getClass().getDeclaredFields()) {
			if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers()))
				continue;
			Object v;
			try {
				v = f.get(grp);
			} catch (IllegalAccessException e) {
				continue;
			}
			for (String s : v instanceof String[] t ? t : v instanceof String s1 ? new String[] { s1 } : new String[0]) {
				if (s == null)
					continue;
				Element champ = new Element("champ").setAttribute("nom", f.getName());
				if (s.chars().allMatch(c -> c >= 0x20))
					champ.setText(s);
				else {
					StringBuilder hexa = new StringBuilder();
					for (byte b : s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1))
						hexa.append(String.format("%02X", b));
					champ.setAttribute("octets", hexa.toString());
				}
				groupe.addContent(champ);
			}
		}
		return groupe;
	}

	private static StreamSV ecrire(String identifiant, Document doc) {
		dossier().mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dossier(), identifiant + ".xml"))) {
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new StreamSV(0, "");
	}

	private static Document lire(String identifiant) {
		Element racine = FsvWrapper.lireFichier("referentiel/" + identifiant + ".xml");
		return racine == null ? null : racine.getDocument();
	}
}
