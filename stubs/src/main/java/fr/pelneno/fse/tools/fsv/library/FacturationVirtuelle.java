package fr.pelneno.fse.tools.fsv.library;

import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0006;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0007;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0010;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0011;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0012;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0020;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0021;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0025;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0026;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0030;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0090;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0091;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0092;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0152;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0162;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stand-in, with FsvWrapper, for the SESAM-Vitale library's invoice securing, lots, files, signatures and translations.
 * No B2 format nor card cryptography is made; each answer is built from the groups given, with the project's GRP
 * classes:
 * <ul>
 * <li>a secured invoice is the invoice's groups as given; its lot key (CRL) is its addressee, the AMO of group 1310
 * for the FSE (group 150), the AMC of group 1321 for the DRE (group 160);</li>
 * <li>a lot (group 11 for FSE, 91 for DRE) holds the groups given, its key (group 10 / 90) the CRL of its first
 * invoice; a file is its header (20 / 25, from group 12 / 92), the lots given, its end (21 / 26);</li>
 * <li>an encrypted invoice (group 156 / 166) is the invoice of group 152 / 162 as given (no addressee key here);</li>
 * <li>a CPS signature is SHA256withRSA by the key of the virtual CPS (cartesSV/cps.p12, password the PIN), in
 * Base64; a Vitale or assured digest is the hexadecimal SHA-256 of the card serial number and the groups;</li>
 * <li>an acknowledgement (ARL, group 30) is read as a block of groups, which are given back.</li>
 * </ul>
 * Input that lacks the group a call needs answers FsvWrapper.CONST_ERREUR_DONNEES_FACTURE.
 */
final class FacturationVirtuelle {

	private static final Logger logger = LogManager.getLogger(FacturationVirtuelle.class);

	private FacturationVirtuelle() {
	}

	/** The CPS read with its PIN (card groups), or the card error */
	static StreamSV cps(String codePorteur) {
		return FsvWrapper.ssvLireCartePS("", "", codePorteur == null ? "" : codePorteur);
	}

	/** Secured invoices: demande 1 the FSE (group 150), 2 the DRE (160), 3 both */
	static StreamSV formater(byte[] donnees, int demande) throws Exception {
		ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(donnees);
		String securisee = b64(donnees);
		byte[] bloc = new byte[0];
		if ((demande & 1) != 0) {
			GRP_0150 fse = new GRP_0150();
			fse.CRL_FSE = crlFse(facture);
			fse.FSE_B2_Securisee = securisee;
			bloc = concat(bloc, fse.genererGroupe());
		}
		if ((demande & 2) != 0) {
			GRP_0160 dre = new GRP_0160();
			dre.CRL_DRE = crlDre(facture);
			dre.DRE_Securisee = securisee;
			bloc = concat(bloc, dre.genererGroupe());
		}
		return bloc.length == 0 ? erreurDonnees() : reponse(bloc);
	}

	/** Securing: the FSE when the invoice has an AMO (1310), the DRE when it has an AMC (1321) */
	static StreamSV securiser(String codePorteur, byte[] donnees) throws Exception {
		StreamSV carte = cps(codePorteur);
		if (carte.getError() != 0)
			return carte;
		ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(donnees);
		return formater(donnees, (facture.getFromType(1310).size() > 0 ? 1 : 0) | (facture.getFromType(1321).size() > 0 ? 2 : 0));
	}

	/** Lot: the groups given, keyed by the CRL of their first secured FSE (150) or DRE (160) */
	static StreamSV formaterLot(byte[] donnees) {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees);
		if (groupes.getFromType(150).size() > 0) {
			GRP_0010 crf = new GRP_0010();
			crf.CRF_FSE = ((GRP_0150) groupes.getFromType(150).elementAt(0)).CRL_FSE;
			GRP_0011 lot = new GRP_0011();
			lot.LotFormateEtSecuriseAMO = b64(donnees);
			return reponse(concat(crf.genererGroupe(), lot.genererGroupe()));
		}
		if (groupes.getFromType(160).size() > 0) {
			GRP_0090 crf = new GRP_0090();
			crf.CRF_DRE = ((GRP_0160) groupes.getFromType(160).elementAt(0)).CRL_DRE;
			GRP_0091 lot = new GRP_0091();
			lot.LotDRE_Formate = b64(donnees);
			return reponse(concat(crf.genererGroupe(), lot.genererGroupe()));
		}
		return erreurDonnees();
	}

	/** File: header from the file data (12 / 92), the lots given (11 / 91), end */
	static StreamSV formaterFichier(byte[] donnees) {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees);
		boolean fse = groupes.getFromType(12).size() > 0;
		if (!fse && groupes.getFromType(92).size() == 0)
			return erreurDonnees();
		ObjGrpInfo lots = groupes.getFromType(fse ? 11 : 91);
		byte[] blocLots = new byte[0];
		for (int i = 0; i < lots.size(); i++)
			blocLots = concat(blocLots, lots.elementAt(i).genererGroupe());
		String nom, date;
		if (fse) {
			GRP_0012 infos = (GRP_0012) groupes.getFromType(12).elementAt(0);
			nom = infos.NomFichier;
			date = infos.DateFichier;
		} else {
			GRP_0092 infos = (GRP_0092) groupes.getFromType(92).elementAt(0);
			nom = infos.NomFichier;
			date = infos.DateFichier;
		}
		String entete = String.join(";", nom, date, String.valueOf(lots.size()));
		String fin = String.join(";", nom, String.valueOf(blocLots.length));
		GrpInfo debut = fse ? groupe(new GRP_0020(), "EnteteFichierFSE", entete) : groupe(new GRP_0025(), "EnteteFichierDRE", entete);
		GrpInfo finFichier = fse ? groupe(new GRP_0021(), "FinDeFichierFSE", fin) : groupe(new GRP_0026(), "FinDeFichierDRE", fin);
		return reponse(concat(concat(debut.genererGroupe(), blocLots), finFichier.genererGroupe()));
	}

	/** Encryption of the PdT invoices (152 / 162) into 156 / 166, with the invoice number */
	static StreamSV chiffrer(byte[] donnees) {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees);
		byte[] bloc = new byte[0];
		for (int i = 0; i < groupes.size(); i++) {
			GrpInfo g = groupes.elementAt(i);
			if (g instanceof GRP_0152 fse)
				bloc = concat(bloc, groupe(new GRP_0156(), "FSE_B2_Chiffree", fse.FSE_B2_PdT, "Complement_FSE_PdT", fse.Complement_FSE_PdT,
						"NoFacture", noFacture(fse.FSE_B2_PdT)).genererGroupe());
			else if (g instanceof GRP_0162 dre)
				bloc = concat(bloc, groupe(new GRP_0166(), "DRE_Chiffree", dre.DRE_PdT, "Complement_DRE_PdT", dre.Complement_DRE_PdT,
						"NoFacture", noFacture(dre.DRE_PdT)).genererGroupe());
		}
		return bloc.length == 0 ? erreurDonnees() : reponse(bloc);
	}

	/** Vitale or assured digest: group 151 with the digest and the groups given */
	static StreamSV empreinte(String numSerie, byte[] donnees) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update((numSerie == null ? "" : numSerie).getBytes());
		String empreinte = HexFormat.of().formatHex(md.digest(donnees));
		return reponse(groupe(new GRP_0151(), "Complement_FSE_Desynchro", empreinte, "FSE_Partiellement_Securisee", b64(donnees)).genererGroupe());
	}

	/** Assured signature added: each invoice of a group 151 becomes a secured FSE (150) */
	static StreamSV ajouterSignatureAssure(byte[] donnees) throws Exception {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees).getFromType(151);
		byte[] bloc = new byte[0];
		for (int i = 0; i < groupes.size(); i++) {
			String facture = ((GRP_0151) groupes.elementAt(i)).FSE_Partiellement_Securisee;
			GRP_0150 fse = new GRP_0150();
			fse.CRL_FSE = crlFse(new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(facture)));
			fse.FSE_B2_Securisee = facture;
			bloc = concat(bloc, fse.genererGroupe());
		}
		return bloc.length == 0 ? erreurDonnees() : reponse(bloc);
	}

	/** Invoice signed by the CPS: group 154 with the groups given, the signature, the PS and the invoice number */
	static StreamSV signerFacture(String codePorteur, byte[] donnees) throws Exception {
		StreamSV carte = cps(codePorteur);
		if (carte.getError() != 0)
			return carte;
		GRP_0002 ps = situation(carte);
		return reponse(groupe(new GRP_0154(), "FSE_Partiellement_Securisee", b64(donnees), "Complement_FSE_Desynchro", signer(codePorteur, donnees),
				"NoIdentificationPS_Titulaire", ps == null ? "" : ps.NoIdentificationFactPS + ps.ClefIdentificationPS, "NoFacture", noFacture(b64(donnees))).genererGroupe());
	}

	/** Lot signed by the CPS: signatory (7), signature (10) and the lot given (11) */
	static StreamSV signerLot(String codePorteur, byte[] donnees) throws Exception {
		StreamSV carte = cps(codePorteur);
		if (carte.getError() != 0)
			return carte;
		GRP_0002 ps = situation(carte);
		byte[] bloc = groupe(new GRP_0007(), "NoIdentificationPS_Signataire", ps == null ? "" : ps.NoIdentificationFactPS,
				"ClefNoIdentificationPS_Signataire", ps == null ? "" : ps.ClefIdentificationPS).genererGroupe();
		bloc = concat(bloc, groupe(new GRP_0010(), "CRF_FSE", signer(codePorteur, donnees)).genererGroupe());
		return reponse(concat(bloc, groupe(new GRP_0011(), "LotFormateEtSecuriseAMO", b64(donnees)).genererGroupe()));
	}

	/** Translation of secured FSEs (73, 72, 150, 153): for each, its lot key (group 6) then its groups */
	static StreamSV traduireFse(byte[] donnees) throws Exception {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees);
		byte[] bloc = new byte[0];
		for (int i = 0; i < groupes.size(); i++) {
			GrpInfo g = groupes.elementAt(i);
			if (!(g.numGroupe == 73 || g.numGroupe == 72 || g.numGroupe == 150 || g.numGroupe == 153))
				continue;
			byte[] facture = Base64.getDecoder().decode((String) g.getClass().getField("FSE_B2_Securisee").get(g));
			ObjGrpInfo groupesFacture = new DecodageAPI().decodeBufferComplet(facture);
			if (groupesFacture.getFromType(1110).size() == 0)
				return erreurDonnees();
			bloc = concat(concat(bloc, groupe(new GRP_0006(), "CRL_FSE", crlFse(groupesFacture)).genererGroupe()), facture);
		}
		return bloc.length == 0 ? erreurDonnees() : reponse(bloc);
	}

	/** Acknowledgement: the groups of the ARL file (group 30) */
	static StreamSV traduireArl(byte[] donnees) {
		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(donnees).getFromType(30);
		if (groupes.size() == 0)
			return erreurDonnees();
		byte[] arl = Base64.getDecoder().decode(((GRP_0030) groupes.elementAt(0)).FichierRetourARL);
		if (new DecodageAPI().decodeBufferComplet(arl).getFromType(31).size() == 0)
			return erreurDonnees();
		return reponse(arl);
	}

	// ------------------------------------------------------------------ outils

	/** A call of these stand-ins; input they cannot read answers CONST_ERREUR_DONNEES_FACTURE */
	static StreamSV appel(String fonction, Callable<StreamSV> calcul) {
		try {
			return calcul.call();
		} catch (Exception e) {
			logger.info("{} : données illisibles (erreur {})", fonction, FsvWrapper.CONST_ERREUR_DONNEES_FACTURE, e);
			return erreurDonnees();
		}
	}

	static String crlFse(ObjGrpInfo facture) {
		GRP_1310 amo = (GRP_1310) facture.getFromType(1310).elementAt(0);
		return amo.CodeRegime + amo.CaisseGestionnaire + amo.CentreGestionnaire;
	}

	static String crlDre(ObjGrpInfo facture) {
		GRP_1321 amc = (GRP_1321) facture.getFromType(1321).elementAt(0);
		return amc.NoOrganismeComplementaire + amc.CodeRoutage + amc.IdentifiantHote + amc.NomDomaine;
	}

	/** Invoice number (group 1110) of an invoice given in Base64, "" when it has none */
	static String noFacture(String factureB64) {
		ObjGrpInfo facture = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(factureB64));
		return facture.getFromType(1110).size() == 0 ? "" : ((GRP_1110) facture.getFromType(1110).elementAt(0)).NoFacture;
	}

	private static GRP_0002 situation(StreamSV carte) {
		ObjGrpInfo g = new DecodageAPI().decodeBufferComplet(Base64.getDecoder().decode(carte.getBuffer())).getFromType(2);
		return g.size() == 0 ? null : (GRP_0002) g.elementAt(0);
	}

	/** SHA256withRSA by the key of cartesSV/cps.p12 (Base64), the SHA-256 digest (hexadecimal) when the card has no key file */
	private static String signer(String codePorteur, byte[] donnees) throws Exception {
		File fichier = new File(FsvWrapper.dossierCartes(), "cps.p12");
		if (!fichier.isFile())
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(donnees));
		char[] pin = (codePorteur == null ? "" : codePorteur).toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(fichier)) {
			ks.load(in, pin);
		}
		for (String alias : Collections.list(ks.aliases())) {
			if (ks.isKeyEntry(alias)) {
				Signature s = Signature.getInstance("SHA256withRSA");
				s.initSign((PrivateKey) ks.getKey(alias, pin));
				s.update(donnees);
				return b64(s.sign());
			}
		}
		throw new IllegalStateException("Pas de clé dans " + fichier);
	}

	/** A group with every String field empty, then the fields given as name, value pairs */
	static GrpInfo groupe(GrpInfo g, String... champsValeurs) {
		try {
			for (Field f : g.getClass().getFields()) {
				if (f.getType() == String.class && f.get(g) == null)
					f.set(g, "");
			}
			for (int i = 0; i < champsValeurs.length; i += 2)
				g.getClass().getField(champsValeurs[i]).set(g, champsValeurs[i + 1]);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		return g;
	}

	static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(a);
		out.writeBytes(b);
		return out.toByteArray();
	}

	static String b64(byte[] octets) {
		return Base64.getEncoder().encodeToString(octets);
	}

	static StreamSV reponse(byte[] bloc) {
		return new StreamSV(0, b64(bloc));
	}

	static StreamSV erreurDonnees() {
		return new StreamSV(FsvWrapper.CONST_ERREUR_DONNEES_FACTURE, "");
	}
}
