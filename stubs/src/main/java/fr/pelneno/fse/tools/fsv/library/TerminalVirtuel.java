package fr.pelneno.fse.tools.fsv.library;

import fr.pelneno.jfse.groupesInformationAPI.GRP_0072;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0163;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the TLA (the portable terminal a PS takes on visits), a device: the terminal is the file tla.xml beside
 * the virtual cards (FsvWrapper.dossierCartes()), written by a user as they are:
 * <pre>
 * &lt;tla&gt;
 *   &lt;groupe num="65"&gt;...&lt;/groupe&gt;&lt;groupe num="66"&gt;...&lt;/groupe&gt;   identification (ssvIdentifierTLA)
 *   &lt;beneficiaires&gt;&lt;groupe num="40"&gt;...&lt;/beneficiaires&gt;              Vitale cards read on the terminal
 *   &lt;fse&gt;&lt;groupe num="1110"&gt;...&lt;groupe num="1310"&gt;...&lt;/fse&gt;           each invoice made on the terminal
 * &lt;/tla&gt;
 * </pre>
 * The terminal keeps what it is loaded with in the same file: the program (&lt;appli&gt;, its version becomes
 * NoVersionLogicielTLA of group 65), the data (&lt;donnees&gt;) and the PdT invoices (&lt;pdt&gt;, as encrypted), each as the Base64
 * of the groups given. With no file the calls answer FsvWrapper.CONST_ERREUR_SERVICE_INDISPONIBLE (no terminal).
 */
final class TerminalVirtuel {

	private TerminalVirtuel() {
	}

	static File fichier() {
		return new File(FsvWrapper.dossierCartes(), "tla.xml");
	}

	static Element lire() {
		if (!fichier().isFile())
			return null;
		try {
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return sxb.build(fichier()).getRootElement();
		} catch (Exception e) {
			return null;
		}
	}

	private static void ecrire(Element tla) throws Exception {
		try (OutputStream out = new FileOutputStream(fichier())) {
			new XMLOutputter().output(tla.getDocument() == null ? new Document(tla) : tla.getDocument(), out);
		}
	}

	private static StreamSV absent() {
		return new StreamSV(FsvWrapper.CONST_ERREUR_SERVICE_INDISPONIBLE, "");
	}

	/** Identification groups (65, 66) */
	static StreamSV identifier() {
		Element tla = lire();
		return tla == null ? absent() : FsvWrapper.encoder(tla);
	}

	/** Keeps the program (group 51) and shows its version in group 65 */
	static StreamSV chargerAppli(byte[] donnees) throws Exception {
		Element tla = lire();
		if (tla == null)
			return absent();
		if (new DecodageAPI().decodeBufferComplet(donnees).getFromType(51).size() == 0)
			return FacturationVirtuelle.erreurDonnees();
		// the project's decoder leaves the fields of group 51 (the library's input) empty: read them here
		String version = new String(champs(donnees).get(1));
		remplacer(tla, "appli", donnees).setAttribute("version", version);
		for (Object o : tla.getChildren("groupe")) {
			Element g = (Element) o;
			if ("65".equals(g.getAttributeValue("num"))) {
				g.getChildren("champ").removeIf(c -> "NoVersionLogicielTLA".equals(((Element) c).getAttributeValue("nom")));
				g.addContent(new Element("champ").setAttribute("nom", "NoVersionLogicielTLA").setText(version));
			}
		}
		ecrire(tla);
		return new StreamSV(0, "");
	}

	/** Keeps the data given (group 200) */
	static StreamSV chargerDonnees(byte[] donnees) throws Exception {
		Element tla = lire();
		if (tla == null)
			return absent();
		remplacer(tla, "donnees", donnees);
		ecrire(tla);
		return new StreamSV(0, "");
	}

	/** Keeps the PdT invoices given (groups 152 / 162) and answers them encrypted (156 / 166) */
	static StreamSV chargerFacturesPdt(String numFacturation, byte[] donnees) throws Exception {
		Element tla = lire();
		if (tla == null)
			return absent();
		StreamSV chiffrees = FacturationVirtuelle.chiffrer(donnees);
		if (chiffrees.getError() != 0)
			return chiffrees;
		tla.addContent(new Element("pdt").setAttribute("numFacturation", numFacturation == null ? "" : numFacturation).setText(chiffrees.getBuffer()));
		ecrire(tla);
		return chiffrees;
	}

	/** The invoices made on the terminal, each as a group 72 holding its groups as the secured FSE */
	static StreamSV dechargerFse(String codePorteur, String numFacturation) throws Exception {
		StreamSV carte = FacturationVirtuelle.cps(codePorteur);
		Element tla = lire();
		if (carte.getError() != 0 || tla == null)
			return tla == null ? absent() : carte;
		byte[] bloc = new byte[0];
		for (Object o : tla.getChildren("fse")) {
			StreamSV fse = FsvWrapper.encoder((Element) o);
			if (fse.getError() != 0)
				return fse;
			ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(fse.getBuffer()));
			GRP_1310 amo = (GRP_1310) facture.getFromType(1310).elementAt(0);
			bloc = FacturationVirtuelle.concat(bloc, FacturationVirtuelle.groupe(new GRP_0072(), "FSE_B2_Securisee", fse.getBuffer(),
					"NoFacture", FacturationVirtuelle.noFacture(fse.getBuffer()), "NoIdentificationFacturation", numFacturation == null ? "" : numFacturation,
					"CodeRegime", amo.CodeRegime, "CaisseGestionnaire", amo.CaisseGestionnaire, "CentreGestionnaire", amo.CentreGestionnaire).genererGroupe());
		}
		return FacturationVirtuelle.reponse(bloc);
	}

	/** The Vitale cards read on the terminal */
	static StreamSV dechargerBeneficiaires(String codePorteur) {
		StreamSV carte = FacturationVirtuelle.cps(codePorteur);
		Element tla = lire();
		if (carte.getError() != 0 || tla == null)
			return tla == null ? absent() : carte;
		Element beneficiaires = tla.getChild("beneficiaires");
		return beneficiaires == null ? new StreamSV(0, "") : FsvWrapper.encoder(beneficiaires);
	}

	/** The PdT invoices kept, secured on the terminal: 156 gives 153, 166 gives 163 */
	static StreamSV dechargerFacturesPdt(String codePorteur) {
		StreamSV carte = FacturationVirtuelle.cps(codePorteur);
		Element tla = lire();
		if (carte.getError() != 0 || tla == null)
			return tla == null ? absent() : carte;
		byte[] bloc = new byte[0];
		for (Object o : tla.getChildren("pdt")) {
			Element pdt = (Element) o;
			ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(pdt.getTextTrim()));
			for (int i = 0; i < groupes.size(); i++) {
				GrpInfo g = groupes.elementAt(i);
				if (g instanceof GRP_0156 fse) {
					ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(fse.FSE_B2_Chiffree));
					bloc = FacturationVirtuelle.concat(bloc, FacturationVirtuelle.groupe(new GRP_0153(), "FSE_B2_Securisee", fse.FSE_B2_Chiffree,
							"CRL_FSE", FacturationVirtuelle.crlFse(facture), "NoIdentificationFacturationTitulaire", pdt.getAttributeValue("numFacturation"),
							"NoFacture", fse.NoFacture).genererGroupe());
				} else if (g instanceof GRP_0166 dre) {
					ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(dre.DRE_Chiffree));
					bloc = FacturationVirtuelle.concat(bloc, FacturationVirtuelle.groupe(new GRP_0163(), "DRE_Securisee", dre.DRE_Chiffree,
							"CRL_DRE", FacturationVirtuelle.crlDre(facture), "NoIdentificationFacturationTitulaire", pdt.getAttributeValue("numFacturation"),
							"NoFacture", dre.NoFacture).genererGroupe());
				}
			}
		}
		return FacturationVirtuelle.reponse(bloc);
	}

	/** Empties the terminal: TypeDonnee TLA its invoices, BEN its beneficiaries, PDT its PdT invoices, else all */
	static StreamSV effacer(String codePorteur, String type) throws Exception {
		StreamSV carte = FacturationVirtuelle.cps(codePorteur);
		Element tla = lire();
		if (carte.getError() != 0 || tla == null)
			return tla == null ? absent() : carte;
		String t = type == null ? "" : type.trim().toUpperCase();
		if (!t.equals("BEN") && !t.equals("PDT"))
			tla.removeChildren("fse");
		if (!t.equals("TLA") && !t.equals("PDT"))
			tla.removeChildren("beneficiaires");
		if (!t.equals("TLA") && !t.equals("BEN"))
			tla.removeChildren("pdt");
		ecrire(tla);
		return new StreamSV(0, "");
	}

	/** Fields of the first group of a block, each after its length as EncodageAPI.LG_Bloc writes it */
	static List<byte[]> champs(byte[] bloc) {
		int[] pos = { 2 };
		int fin = longueur(bloc, pos);
		fin += pos[0];
		List<byte[]> champs = new ArrayList<>();
		while (pos[0] < fin) {
			int l = longueur(bloc, pos);
			champs.add(Arrays.copyOfRange(bloc, pos[0], pos[0] + l));
			pos[0] += l;
		}
		return champs;
	}

	private static int longueur(byte[] b, int[] pos) {
		int l = b[pos[0]++] & 0xFF;
		if (l < 128)
			return l;
		int n = l - 128;
		l = 0;
		for (int i = 0; i < n; i++)
			l = l * 256 + (b[pos[0]++] & 0xFF);
		return l;
	}

	private static Element remplacer(Element tla, String nom, byte[] donnees) {
		tla.removeChildren(nom);
		Element e = new Element(nom).setText(FacturationVirtuelle.b64(donnees));
		tla.addContent(e);
		return e;
	}
}
