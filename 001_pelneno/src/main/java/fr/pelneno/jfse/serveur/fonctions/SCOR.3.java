package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFacturesScor;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmScorDocs;
import fr.pelneno.hibernate.DmScorDossierspj;
import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.DmScorRefDoc;
import fr.pelneno.hibernate.DmScorRefDocPK;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1211;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1213;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1214;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.scor.ScorDocument;
import fr.pelneno.jfse.scor.ScorEnteteDocument;
import fr.pelneno.jfse.scor.ScorFse;
import fr.pelneno.jfse.scor.ScorLot;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.IDUniqueGenerator;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.vitaleInfo;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SCOR {
	// les erreurs internes
	String errorAPI = "0";

	/**
	 * Set to 1001 or 2001 by the catch blocks and never reset in this method.
	 */
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(SCOR.class);

	// taille LIMITE d'un lot en octets : au-delà, l'envoi est scindé en
	// plusieurs lots
	public long CONST_TAILLE_MAXIMAL_LOT = 4 * 1024 * 1024; // 4 mégas par défaut

	/**
	 * Créé les différents lots SCOR non encore traités pour un médecin donné.
	 * 
	 * @param buffer XML d'entrée encodé en base64
	 * @return flux XML de réponse
	 */
	public String mise_en_lots_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		StringBuffer output = new StringBuffer(64000);
		StringBuffer outputDEBUG = new StringBuffer(512000);

		// This flag is always true here, so the lot, dossier and file listing is always appended
		// to the response.
		boolean generateDEBUG = true;

		// variables Hibernate
		Session session = null;
		Transaction tx = null;

		logger.info("SCOR.mise_en_lots_scor - mise en lot SCOR");
		try {
			// ///////////////////// Initialisation des variables
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The decoded bytes are turned into text with the platform default charset.
			String inputData = new String(b64.decode(buffer));

			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution d'entités externes dans le XML reçu
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document docXmlInput = sxb.build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			// récupération de l'ID du médecin
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			DmMedecinsUtilisateurs med = null;
			// When no doctor matches, med stays null and TT027_nom is left unset.
			List<DmMedecinsUtilisateurs> lstMedecins = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin)
					.list();
			if (lstMedecins.size() > 0) {
				med = lstMedecins.get(0);
			}

			// Recherche si le mode intégration doit être activé ou non
			boolean modeIntegration = false;
			// Integration mode is enabled only by the exact value "1".
			if (racine.getChild("MODEINTEGRATIONEFSE") != null && racine.getChild("MODEINTEGRATIONEFSE").getValue().equals("1")) {
				modeIntegration = true;
			}

			// ////////////////////// Lecture des factures à clôturer envoyées
			// dans le XML en entrée
			List<String> lstFactureACloturer = new ArrayList<String>();
			// Values are quoted and joined with commas, with single quotes doubled so each stays
			// one SQL literal. For example, O'1 becomes 'O''1'.
			String requeteCloture = "";
			if (racine.getChild("CLOTURE") != null) {
				List<Element> lstElt = racine.getChild("CLOTURE").getChildren("NOFACTURE");
				for (int i = 0; i < lstElt.size(); i++) {
					String valeurNoFact = ((Element) lstElt.get(i)).getValue();
					lstFactureACloturer.add(valeurNoFact);
					if (i > 0)
						requeteCloture += ",";
					requeteCloture += "'" + valeurNoFact.replace("'", "''") + "'";
				}
			}

			// ////////////////////// Lecture des factures potentiellement à
			// clôturer : elles ne sont clôturées que si leur type de
			// sécurisation ne vaut pas 5 ou si une pièce CERFA a été
			// enregistrée pour elles
			List<String> lstFactureACloturerPotentielle = new ArrayList<String>();
			String requeteCloturePotentielle = "";
			if (racine.getChild("CLOTUREPOT") != null) {
				List<Element> lstElt = racine.getChild("CLOTUREPOT").getChildren("NOFACTURE");
				for (int i = 0; i < lstElt.size(); i++) {
					String valeurNoFact = ((Element) lstElt.get(i)).getValue();
					lstFactureACloturerPotentielle.add(valeurNoFact);
					if (i > 0)
						requeteCloturePotentielle += ",";
					requeteCloturePotentielle += "'" + valeurNoFact.replace("'", "''") + "'";
				}
			}

			// //////////////////////// TAILLE MAX DES LOTS
			try {
				// Parameter 192 is in kilobytes. For example, 2048 gives 2,097,152 bytes. A zero
				// or negative value keeps the default. Any exception falls back to the same
				// parameter at id 0, and after that the default is kept. The limit is an instance
				// field, so a value set here stays for later calls on the same object.
				logger.info("PARAM 192 - ID : " + idMedecin + "=" + util.getParamFromDatabase(idMedecin, 192, session));
				int tailleLotsDB = new Integer(util.getParamFromDatabase(idMedecin, 192, session)).intValue();
				if (tailleLotsDB > 0)
					CONST_TAILLE_MAXIMAL_LOT = tailleLotsDB * 1024;
			} catch (Exception e) {
				logger.info("Pas de param 192 niveau utilisateur");
				try {
					logger.info("PARAM 192 - ID : 0=" + util.getParamFromDatabase(0, 192, session));
					int tailleLotsDB = new Integer(util.getParamFromDatabase(0, 192, session)).intValue();
					if (tailleLotsDB > 0)
						CONST_TAILLE_MAXIMAL_LOT = tailleLotsDB * 1024;
				} catch (Exception e2) {
				}
			}

			// Mode CNDA (paramètre 164)
			String modeCNDAStr = util.getParamFromDatabase(0, 164, session);

			// [1] : on construit une liste de documents par FSE
			Map<String, ScorFse> mapDocsParFSE = new HashMap<String, ScorFse>();
			// Only rows with IdScorLot 0 are picked. The saving loop later sets IdScorLot on them,
			// so once the transaction commits, the same rows are not batched again.
			List<DmScorFse> lstScorFSE = session.createQuery(
					"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.IdScorLot=0").list();
			// Nothing below runs when no row is pending, including the closing of invoices. The
			// response then holds only an empty DEBUG element.
			if (lstScorFSE.size() > 0) {
				// Les documents SCOR
				String requeteIn = "";
				for (int i = 0; i < lstScorFSE.size(); i++) {
					DmScorFse enreg = lstScorFSE.get(i);
					if (i > 0)
						requeteIn += ",";
					requeteIn += enreg.getId().getIdScorDoc();
				}

				List<DmScorDocs> lstScorDOCS = session.createQuery("from DmScorDocs as tab where tab.Id IN (" + requeteIn + ") ").list();
				for (int i = 0; i < lstScorFSE.size(); i++) {
					DmScorFse enreg = lstScorFSE.get(i);
					// Several rows with the same invoice number are merged into one ScorFse.
					ScorFse scorFseCls = mapDocsParFSE.get(enreg.getId().getNofacture());
					if (scorFseCls == null) {
						scorFseCls = new ScorFse();
						scorFseCls.setNoFacture(enreg.getId().getNofacture());
						mapDocsParFSE.put(enreg.getId().getNofacture(), scorFseCls);
					}

					for (int j = 0; j < lstScorDOCS.size(); j++) {
						DmScorDocs docs = lstScorDOCS.get(j);

						// création d'une classe regroupant le document et ses
						// informations de références
						ScorDocument documentScor = new ScorDocument();
						documentScor.setDocumentDB(docs);
						documentScor.setId_scorDoc(docs.getId());
						documentScor.setDateConstitution(docs.getDateConstitution());
						documentScor.setCollectePapier(docs.getCollectePapier());

						// The ids are compared as long values, not as Long references.
						if (docs.getId().longValue() == enreg.getId().getIdScorDoc().longValue()) {
							scorFseCls.getLstDocs().add(documentScor);

							// recherche d'éventuelles références doc et
							// création sinon
							documentScor.setFlagPieceDejaEmise(false);

							if (documentScor.getCollectePapier() == 0) {
								List<DmScorRefDoc> lstScorRefDocs = session.createQuery(
										"from DmScorRefDoc as tab where tab.Id.IdDmScorDocs=" + docs.getId()
												+ " and tab.DateAcquittement!='00000000'").list();
								// Only the first acknowledged reference is used. Its id is stored
								// on the row so the acknowledgement can be linked even though the
								// document is not sent again.
								if (lstScorRefDocs.size() > 0) {
									// Ce doc a déjà une référence acquittée en BD
									DmScorRefDoc scorRefDoc = lstScorRefDocs.get(0);
									// il faut conserver l'id refdoc et le lier
									// au lot scorfse
									documentScor.setId_scorRefDoc(scorRefDoc.getId().getIdRefDoc());
									documentScor.setDocumentRefDB(scorRefDoc);
									documentScor.setFlagPieceDejaEmise(true);
									// on retient l'ID reference doc en DB pour
									// pouvoir faire le lien avec l'acquittement
									// même si le document n'est pas renvoyé
									enreg.setIdScorRefDoc(scorRefDoc.getId().getIdRefDoc());
									session.update(enreg);
								} else {
									// Aucune référence acquittée : on créé une
									// nouvelle référence et on conserve l'ID
									// unique
									long compteurRefDoc = IDUniqueGenerator.getNextCompteurDocumentScor();

									DmScorRefDoc refDoc = new DmScorRefDoc();
									DmScorRefDocPK refDocPK = new DmScorRefDocPK();
									refDocPK.setIdDmScorDocs(docs.getId());
									refDocPK.setIdRefDoc(compteurRefDoc);

									refDoc.setId(refDocPK);
									refDoc.setDateAcquittement("00000000");
									session.save(refDoc);

									// on retient l'ID reference doc en DB pour
									// pouvoir faire le lien avec l'acquittement
									enreg.setIdScorRefDoc(compteurRefDoc);
									session.update(enreg);

									// le document n'a pas encore été émis
									documentScor.setId_scorRefDoc(refDocPK.getIdRefDoc());
									documentScor.setDocumentRefDB(refDoc);
									documentScor.setFlagPieceDejaEmise(false);
								}
							} else {
								// Envoi par voie postale
								documentScor.setDocumentRefDB(null);
								documentScor.setFlagPieceDejaEmise(false);
							}

							// on augmente le nombre de PDF (par facture) si le
							// doc n'a pas déjà été émis avec succes
							if (!documentScor.isFlagPieceDejaEmise() && documentScor.getCollectePapier() == 0) {
								// NombrePDF counts only documents sent electronically in this run.
								// It feeds TT026_nbrDoc and must match the type 1 headers built in
								// the same way further down.
								scorFseCls.setNombrePDF(scorFseCls.getNombrePDF() + 1);
							}
						}
					}

					// on trie les documents du dossier
					Collections.sort(scorFseCls.getLstDocs());
				}

				// liste des numéros de facture pour la requête
				String requeteInFse = "";
				List<String> lstFSE = new ArrayList<String>(mapDocsParFSE.keySet());
				for (int i = 0; i < lstFSE.size(); i++) {
					if (i > 0)
						requeteInFse += ",";
					requeteInFse += "'" + lstFSE.get(i) + "'";
				}

				// [2] : on récupère la facture complète RGP correspondante
				Map<Long, List<ScorFse>> mapFSEParRGP = new HashMap<Long, List<ScorFse>>();
				// The order by Nofacture fixes the order of dossiers in each group, and so the
				// D-nnn numbering within each lot.
				List<DmFacturesScor> lstFacturesRgp = session.createQuery(
						"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture IN(" + requeteInFse
								+ ") order by tab.Nofacture").list();
				for (int i = 0; i < lstFacturesRgp.size(); i++) {
					DmFacturesScor maFactureDB = lstFacturesRgp.get(i);
					List<ScorFse> lstFse = mapFSEParRGP.get(maFactureDB.getIdlotfse());
					if (lstFse == null) {
						lstFse = new ArrayList<ScorFse>();
						mapFSEParRGP.put(maFactureDB.getIdlotfse(), lstFse);
					}

					// The IN list holds exactly the keys of mapDocsParFSE, so each invoice
					// returned here has an entry in the map.
					ScorFse maFacture = mapDocsParFSE.get(maFactureDB.getNofacture());
					maFacture.setNoFacture(maFactureDB.getNofacture());
					maFacture.setGroupeInfosSSV(maFactureDB.getGroupeinfosssv());
					maFacture.setIdlotfse(maFactureDB.getIdlotfse().intValue());

					// mode de sécurisation
					maFacture.setModeSecurisationFSE(1); // demat
					// Security types 1 and 3 give mode 1. Any other value gives mode 2.
					if (maFactureDB.getTypesecurisation().intValue() != 3 && maFactureDB.getTypesecurisation().intValue() != 1) {
						// demat + papier
						maFacture.setModeSecurisationFSE(2);
					}

					lstFse.add(maFacture);

					// [3] : on décode les infos ssv
					DecodageAPI decAPI = new DecodageAPI();
					ObjGrpInfo grps = decAPI.decodeBufferComplet(b64.decode(maFacture.getGroupeInfosSSV()));

					ObjGrpInfo grpsInfo1110 = grps.getFromType(1110);
					ObjGrpInfo grpsInfo1120 = grps.getFromType(1120);
					ObjGrpInfo grpsInfo1130 = grps.getFromType(1130);
					ObjGrpInfo grpsInfo1160 = grps.getFromType(1160);
					ObjGrpInfo grpsInfo1310 = grps.getFromType(1310);
					ObjGrpInfo grpsInfo1910 = grps.getFromType(1910);

					ObjGrpInfo grpsInfo1211 = grps.getFromType(1211);
					ObjGrpInfo grpsInfo1213 = grps.getFromType(1213);
					ObjGrpInfo grpsInfo1214 = grps.getFromType(1214);

					// Groupe 1110 : numéro de dossier facturation
					if (grpsInfo1110.size() > 0) {
						GRP_1110 grp1110 = (GRP_1110) grpsInfo1110.elementAt(0);
						maFacture.getIndexSEH().setNoFacture(grp1110.NoFacture);
					}

					// Groupe 1120 : Identification du professionnel de santé dans
					// le mode d'exercice
					if (grpsInfo1120.size() > 0) {
						GRP_1120 grp1120 = (GRP_1120) grpsInfo1120.elementAt(0);

						// Identifiant Facturation puis clé
						maFacture.setIdentiteEmetteur(grp1120.NoIdentificationFacturation + grp1120.ClefNoIdentificationFacturation);
						maFacture.setNomCommercial("");

						// RPPS
						if (grp1120.NoRPPS.length() > 0) {
							maFacture.setNumeroRPPS(grp1120.NoRPPS + grp1120.CleRPPS);
						}

						// Région PS
						maFacture.setCodeRegionPS(util.getParamFromDatabase(idMedecin, 191, session));

						// Spécialité PS
						maFacture.setCodeSpecialitePS(grp1120.CodeSpecialite);
					}

					// Groupe 1910
					if (grpsInfo1910.size() > 0) {
						// Amounts are in hundredths. For example, 12345 becomes 123.45, formatted
						// as 0000123.45. The comma is replaced because the default locale may use
						// a comma as the decimal separator.
						GRP_1910 grp1910 = (GRP_1910) grpsInfo1910.elementAt(0);

						// pour le formatage des montants monétaires
						DecimalFormat formatMonetaire = new DecimalFormat("#000000.00");

						// Montant TOTAL facture
						maFacture.getIndexSEH()
								.setMtTotal(
										formatMonetaire.format(util.round(new Double(grp1910.TotalMontantsFactures).doubleValue() / 100.0, 2))
												.replaceAll(",", "."));

						// Montant CAISSE facture
						maFacture.getIndexSEH()
								.setMtCaisse(
										formatMonetaire
												.format(util.round(new Double(grp1910.TotalRemboursableAMO).doubleValue() / 100.0, 2))
												.replaceAll(",", "."));
					}

					// Groupe 1160 : NIR du bénéficiaire
					if (grpsInfo1160.size() > 0) {
						GRP_1160 grp1160 = (GRP_1160) grpsInfo1160.elementAt(0);

						if (grp1160.NIR_Individuel.length() > 0) {
							maFacture.getIndexSEH().setNir(grp1160.NIR_Individuel + grp1160.ClefNIR_Individuel);
						}
					}

					// Groupe 1130
					if (grpsInfo1130.size() > 0) {
						GRP_1130 grp1130 = (GRP_1130) grpsInfo1130.elementAt(0);

						if (grp1130.NoNationalImmatriculationBeneficiaireNIR.length() > 0) {
							maFacture.getIndexSEH().setNirAssure(
									grp1130.NoNationalImmatriculationBeneficiaireNIR + grp1130.ClefNoNationalImmatriculationBeneficiaireNIR);
						}

						// yyyyMMdd becomes yyyy-MM-dd. For example, 19850412 becomes 1985-04-12. A
						// shorter value leaves the birth date unset.
						if (grp1130.DateNaissanceBeneficiaire.length() >= 8) {
							maFacture.getIndexSEH().setDateNaissance(
									grp1130.DateNaissanceBeneficiaire.substring(0, 4) + "-" + grp1130.DateNaissanceBeneficiaire.substring(4, 6)
											+ "-" + grp1130.DateNaissanceBeneficiaire.substring(6, 8));
						}

						maFacture.getIndexSEH().setRangNaissance(grp1130.RangNaissance);
					}

					// Organisme AMO
					if (grpsInfo1310.size() > 0) {
						GRP_1310 grp1310 = (GRP_1310) grpsInfo1310.elementAt(0);

						// Regime, caisse and centre are concatenated. This value is reused as the
						// fourth part of every document identifier of the invoice.
						maFacture.getIndexSEH().setIdentite(
								grp1310.CodeRegime + grp1310.CaisseGestionnaire + grp1310.CentreGestionnaire);
						maFacture.setCodeRegimeAMO(grp1310.CodeRegime);
						maFacture.setCodeOrganismeDestinataire(grp1310.CodeOrganismeDestinataire);
					}

					// [4] : On va récupérer les infos relatives aux identifiants du
					// professionnel de santé
					String noFacturationPrescripteur = "";
					String noFacturationPSResponsable = "";
					String noFacturationPSEmetteur = ""; // 1120

					// code régime + caisse + centre
					String codeRegimeCodeCaisseCodeCentre = maFacture.getIndexSEH().getIdentite();

					String naturePJ = "";
					String dateConstitutionPJ = "00000000000000";
					long compteurPJ = 0L;
					// compteur PJ
					DecimalFormat formater000000000 = new DecimalFormat("000000000");

					// Numéro d'identification du professionnel de santé émetteur
					// 1120
					if (grpsInfo1120.size() > 0) {
						GRP_1120 grp1120 = (GRP_1120) grpsInfo1120.elementAt(0);
						noFacturationPSEmetteur = grp1120.NoIdentificationFacturation + grp1120.ClefNoIdentificationFacturation;
					}

					// Numéro d'identification du prescripteur
					if (grpsInfo1211.size() > 0) {
						// The prescriber is taken from 1211, then 1213, then 1214. When none is
						// present, the emitting professional is used.
						GRP_1211 grp1211 = (GRP_1211) grpsInfo1211.elementAt(0);
						noFacturationPrescripteur = grp1211.NoIdentificationPS_Liberal + grp1211.ClefNoIdentificationPS_Liberal;
					} else if (grpsInfo1213.size() > 0) {
						GRP_1213 grp1213 = (GRP_1213) grpsInfo1213.elementAt(0);
						noFacturationPrescripteur = grp1213.NoIdentificationPrescripteurSalarie + grp1213.ClefNoIdentificationPrescripteurSalarie;
					} else if (grpsInfo1214.size() > 0) {
						GRP_1214 grp1214 = (GRP_1214) grpsInfo1214.elementAt(0);
						noFacturationPrescripteur = grp1214.NoIdentificationPrescripteurBenevole + grp1214.ClefNoIdentificationPrescripteurBenevole;
					} else {
						// prescripteur non renseigné
						noFacturationPrescripteur = noFacturationPSEmetteur;
					}

					// Chaque identifiant de document est associé à une pièce
					// jointe. On va donc itérer chaque pièce jointe pour compléter
					// l'ID de chaque document avec les éléments du PS consolidés
					// plus haut : professionnel de santé émetteur, prescripteur
					for (int j = 0; j < maFacture.getLstDocs().size(); j++) {
						ScorDocument documentScor = (ScorDocument) maFacture.getLstDocs().get(j);

						// récupération de la nature de la pièce jointe, de sa
						// date de constitution et de son ID fille
						naturePJ = getNaturePJStr(documentScor.getDocumentDB().getTypeDoc());
						dateConstitutionPJ = documentScor.getDocumentDB().getDateConstitution();
						compteurPJ = documentScor.getId_scorRefDoc();

						// Numéro d'identification de facturation de la personne
						// responsable de la rédaction du document
						switch (documentScor.getDocumentDB().getTypeDoc()) {
						case 0:
						case 2:
							noFacturationPSResponsable = noFacturationPrescripteur;
							break;
						case 1:
						case 3:
							noFacturationPSResponsable = noFacturationPSEmetteur;
							break;
						default:
							noFacturationPSResponsable = noFacturationPSEmetteur;
						}

						// The counter is padded to nine digits. For example, 42 becomes 000000042.
						// The identifier then has six dot-separated parts.
						String compteurPJStr = formater000000000.format(compteurPJ);
						documentScor.setIdentifiant(noFacturationPSResponsable + "." + naturePJ + "." + noFacturationPSEmetteur + "."
								+ codeRegimeCodeCaisseCodeCentre + "." + dateConstitutionPJ + "." + compteurPJStr);
					}
				}

				// ///////// ALGORITHME DE MERGE DES DOSSIERS PJ ///////////////

				// [5] : on va merger les documents sous formes de LOTS SCOR
				List<ScorLot> lstLotsScor = new ArrayList<ScorLot>();
				DecimalFormat format000 = new DecimalFormat("000");
				DecimalFormat format00 = new DecimalFormat("00");

				// HashMap iteration order is not defined, so the order of lots across idlotfse
				// groups may vary between runs. Each group yields one or more lots.
				Set keySetCRL = mapFSEParRGP.keySet();
				Iterator itKeySetCRL = keySetCRL.iterator();
				int noOrdreDossierJustificatif = 0;
				while (itKeySetCRL.hasNext()) {
					Long idLotFSE = (Long) itKeySetCRL.next();
					List<ScorFse> lstDossiersJustificatifs = mapFSEParRGP.get(idLotFSE);

					if (lstDossiersJustificatifs.size() > 0) {
						ScorLot monLot = new ScorLot();
						lstLotsScor.add(monLot);

						// taille cumulée du lot courant en octets
						long tailleLot = 0L;

						// index du lot courant pour ce regroupement de FSE
						int indexLot = 1;

						// Valeur ENTETE SEH
						List<DmFacturesLots> lstLotsFse = session.createQuery(
								"from DmFacturesLots as tab where tab.Idlot=" + lstDossiersJustificatifs.get(0).getIdlotfse()).list();
						if (lstLotsFse.size() > 0) {
							DmFacturesLots lotDB = lstLotsFse.get(0);
							// Datelot must hold at least 8 characters in yyyyMMdd form. For
							// example, 20240105 becomes 2024-01-05T00:00:00. A shorter value
							// throws and rolls the whole call back with code 2001.
							String horodatage = lotDB.getDatelot().substring(0, 4) + "-" + lotDB.getDatelot().substring(4, 6) + "-"
									+ lotDB.getDatelot().substring(6, 8) + "T00:00:00";
							monLot.getEnteteSEH().setTT032_temps(horodatage);
							monLot.getEnteteSEH().setTT032_archive(lotDB.getNolot());
							monLot.getEnteteSEH().setTT032_infoNBFACT(format000.format(lotDB.getNombrefacture()));

							// Raison sociale du PS émetteur
							if (med != null) {
								String raisonSociale = med.getRaisonSocialeStucture();
								if (raisonSociale == null || raisonSociale.length() == 0)
									raisonSociale = med.getNomMedecin();
								monLot.getEnteteSEH().setTT027_nom(raisonSociale);
							}
						}

						for (int i = 0; i < lstDossiersJustificatifs.size(); i++) {
							ScorFse monDossier = lstDossiersJustificatifs.get(i);

							// taille occupée par les documents de la FSE
							// courante
							long tailleDossierPJ = 0;
							for (int j = 0; j < monDossier.getLstDocs().size(); j++) {
								tailleDossierPJ += ((ScorDocument) monDossier.getLstDocs().get(j)).getDocumentDB().getTaille();
							}

							// Le nombre de lots n'est pas connu au début de la
							// boucle, on repasse sur chaque lot pour le
							// déduire
							tailleLot += tailleDossierPJ;
							// The test is strictly less-than, so a dossier that brings the running
							// total to exactly the limit does not fit. For example, with a
							// 4,194,304-byte limit, a lot at 3,000,000 bytes plus a 1,500,000-byte
							// dossier gives 4,500,000, so the split path is taken.
							if (tailleLot < CONST_TAILLE_MAXIMAL_LOT) {
								monLot.getLstDossiers().add(monDossier);
							} else {
								// A lot whose count still reads 1 keeps the oversized dossier and
								// only logs a warning. Once a lot has been marked -1, every later
								// overflow opens another lot.
								if (monLot.getNbrLotsJustificatifs() == 1) {
									// le dossier est ajouté au lot courant
									// malgré sa taille
									monLot.getLstDossiers().add(monDossier);
									logger.warn("SCOR - IDJFSE : " + idMedecin + " - FACTURE : " + monDossier.getNoFacture() + " - NBPDF : "
											+ monDossier.getNombrePDF() + " - TAILLE DOSSIER TROP GRANDE : " + tailleDossierPJ + " octets");
								} else {
									// le dossier ouvre un nouveau lot, on
									// remet les compteurs à zéro
									monLot.setNbrLotsJustificatifs(-1);
									indexLot++;

									// This header setup repeats the one for the first lot of the
									// group and must be kept in step with it.
									monLot = new ScorLot();
									if (lstLotsFse.size() > 0) {
										DmFacturesLots lotDB = lstLotsFse.get(0);
										String horodatage = lotDB.getDatelot().substring(0, 4) + "-" + lotDB.getDatelot().substring(4, 6) + "-"
												+ lotDB.getDatelot().substring(6, 8) + "T00:00:00";
										monLot.getEnteteSEH().setTT032_temps(horodatage);
										monLot.getEnteteSEH().setTT032_archive(lotDB.getNolot());
										monLot.getEnteteSEH().setTT032_infoNBFACT(format000.format(lotDB.getNombrefacture()));

										// Raison sociale du PS émetteur
										if (med != null) {
											String raisonSociale = med.getRaisonSocialeStucture();
											if (raisonSociale == null || raisonSociale.length() == 0)
												raisonSociale = med.getNomMedecin();
											monLot.getEnteteSEH().setTT027_nom(raisonSociale);
										}
									}

									// le nombre total de lots est renseigné
									// après la boucle
									monLot.setNbrLotsJustificatifs(-1);
									monLot.setIndexLot(indexLot);

									lstLotsScor.add(monLot);
									monLot.getLstDossiers().add(monDossier);

									// The new lot's size restarts at the size of the dossier that
									// opened it.
									tailleLot = tailleDossierPJ;
								}
							}
						}

						// Only lots marked -1 are updated. Earlier groups had their -1 values
						// replaced in their own pass, so only the lots of the current idlotfse
						// group get the total. Lots from a group that was never split keep the
						// index and count set by ScorLot.
						if (indexLot > 1) {
							// on connait le nombre TOTAL de lots maximal qui
							// seront générés pour le dossierPJ courant il n'est
							// pas encore initialisé pour les autres lots
							for (int i = 0; i < lstLotsScor.size(); i++) {
								ScorLot monLotATester = (ScorLot) lstLotsScor.get(i);
								if (monLotATester.getNbrLotsJustificatifs() == -1) {
									monLotATester.setNbrLotsJustificatifs(indexLot);
								}
							}
						}
					}
				}

				// //////////////// REGENERATION DES NOMS DE FICHIERS PHYSIQUES
				// /////////////////////////////
				for (int i = 0; i < lstLotsScor.size(); i++) {
					ScorLot monLot = (ScorLot) lstLotsScor.get(i);

					// Dossier numbers restart at 1 in every lot, giving D-001.pkcs7, D-002.pkcs7
					// and so on.
					int compteurDossier = 0;
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						// Détail du dossier
						compteurDossier++;
						ScorFse monDossier = (ScorFse) monLot.getLstDossiers().get(j);

						// Compteur de dossier au niveau du LOT mais pas entre
						// les différents lots résultants d'un dossier justif
						// découpé
						String compteurDossier000 = format000.format(compteurDossier);
						monDossier.getIndexSEH().setIdentifiant(compteurDossier000);
						monDossier.setNumeroOrdre(compteurDossier);
						monDossier.getIndexSEH().setNomPhysique("D-" + compteurDossier000 + ".pkcs7");

						// compteur de pièces jointes
						int compteurPJ = 0;
						// Paper documents carry a null DocumentRefDB. The CollectePapier test is
						// evaluated first, so the reference of a paper document is never read.
						// Documents whose reference has an acknowledgement date get no file name.
						for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
							// Détail de la fichier PJ
							ScorDocument maPJ = (ScorDocument) monDossier.getLstDocs().get(k);

							// If the document should be emitted
							maPJ.setFlagGenererFichier(false);

							// on émet le document si :
							// (1) il n'est pas envoyé par la poste
							// (2) il n'a pas déjà été acquitté
							if (maPJ.getDocumentDB().getCollectePapier().intValue() == 0
									&& maPJ.getDocumentRefDB().getDateAcquittement().equals("00000000")) {
								// The PDF counter restarts per dossier. The second emitted
								// document of dossier 1 is named P-001-002.pkcs7.
								compteurPJ++;
								maPJ.setFlagGenererFichier(true);
								maPJ.setIndice(compteurPJ);
								String indice000 = format000.format(compteurPJ);
								maPJ.setNomPhysique("P-" + compteurDossier000 + "-" + indice000 + ".pkcs7");
							}
						}
					}

					// clôture du lot avec les infos restantes à
					// compléter/mettre à jour
					int nombrePDF = 0;
					// Emitter, RPPS, region, specialty, AMO and security mode for the whole lot
					// are all taken from its first dossier.
					monLot.getEnteteSEH().setTT026_identification(
							((ScorFse) monLot.getLstDossiers().get(0)).getIdentiteEmetteur() + "-" + monLot.getEnteteSEH().getCompostage());
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						nombrePDF += ((ScorFse) monLot.getLstDossiers().get(j)).getNombrePDF();
					}
					// One document per dossier index plus each PDF. For example, 2 dossiers with 3
					// and 1 PDFs give 6.
					monLot.getEnteteSEH().setTT026_nbrDoc(nombrePDF + monLot.getLstDossiers().size());
					// Two-digit fields: the second of three lots gives 02 and 03.
					monLot.getEnteteSEH().setTT026_infoIDXLOT(format00.format(monLot.getIndexLot()));
					monLot.getEnteteSEH().setTT026_infoNBLOT(format00.format(monLot.getNbrLotsJustificatifs()));
					monLot.getEnteteSEH().setTT026_infoModeEnvoi("TELETRANS");
					// Function 53 is set only when parameter 164 equals exactly "1".
					if (modeCNDAStr.equals("1")) {
						monLot.getEnteteSEH().setTT026_fonction("53");
					}
					monLot.getEnteteSEH().setTT027_identite(((ScorFse) monLot.getLstDossiers().get(0)).getIdentiteEmetteur());
					monLot.getEnteteSEH().setTT027_RPPS(((ScorFse) monLot.getLstDossiers().get(0)).getNumeroRPPS());
					monLot.getEnteteSEH().setTT027_qualite("OPORDO");
					monLot.getEnteteSEH().setTT027_region(((ScorFse) monLot.getLstDossiers().get(0)).getCodeRegionPS());
					monLot.getEnteteSEH().setTT027_specialitePS(((ScorFse) monLot.getLstDossiers().get(0)).getCodeSpecialitePS());
					monLot.getEnteteSEH().setTT028_type("EM");
					monLot.getEnteteSEH().setTT028_numero(util.getParamFromDatabase(idMedecin, 161, session));
					monLot.getEnteteSEH().setTT030_identite(
							((ScorFse) monLot.getLstDossiers().get(0)).getCodeRegimeAMO()
									+ ((ScorFse) monLot.getLstDossiers().get(0)).getCodeOrganismeDestinataire());
					monLot.getEnteteSEH().setTT030_qualite("OPAMO");
					monLot.getEnteteSEH().setTT032_activite("LOTFSE");
					monLot.getEnteteSEH().setTT032_infoType(
							new Integer(((ScorFse) monLot.getLstDossiers().get(0)).getModeSecurisationFSE()).toString());

					vitaleInfo infos = new vitaleInfo(modeIntegration);
					// The agreement number needs at least 12 characters. The first 8 become the id
					// and the last 4 the version. A shorter value leaves both unset.
					if (infos.getNoAgrement().length() >= 12) {
						monLot.getEnteteSEH().setTT033_id(infos.getNoAgrement().substring(0, 8));
						monLot.getEnteteSEH().setTT033_version(
								infos.getNoAgrement().substring(infos.getNoAgrement().length() - 4, infos.getNoAgrement().length()));
					}

					monLot.getEnteteSEH().setNomPhysique(
							"E-" + monLot.getEnteteSEH().getTT027_identite() + "-ENTSCANORDO-" + monLot.getEnteteSEH().getCompostage() + ".xml");
					monLot.setNomPhysique(monLot.getEnteteSEH().getTT027_identite() + "-ENTSCANORDO-" + monLot.getEnteteSEH().getCompostage()
							+ ".zip");

					// entêtes des documents de chaque dossier : index SEH puis
					// pièces jointes
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						ScorFse monDossier = (ScorFse) monLot.getLstDossiers().get(j);

						ScorEnteteDocument ed = monDossier.getIndexSEH().getEnteteDocument();
						// Header type 0 is the dossier index, type 1 a PDF sent in this lot, and
						// type 2 a piece only referenced because it was already sent or goes by
						// post.
						ed.setTypeEntete(0);
						ed.setTT034_adresse(monDossier.getIndexSEH().getNomPhysique());
						ed.setTT034_type("XML");
						ed.setTT034_nature("");
						ed.setTT034_identification("");
						ed.setTT035_profil("SCANORDO");
						ed.setTT035_identification(format000.format(monDossier.getNumeroOrdre()));
						ed.setTT035_temps(monDossier.getIndexSEH().getTemps());
						ed.setTT035_descriptif("1");
						ed.setTT035_archiveFSE(monDossier.getNoFacture());
						monDossier.getLstEntetesDocuments().add(ed);

						for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
							ScorDocument monDocument = (ScorDocument) monDossier.getLstDocs().get(k);
							ScorEnteteDocument edk = monDocument.getEntete();
							boolean pieceJustificativeDejaEmise = monDocument.isFlagPieceDejaEmise();
							// This uses the same condition as the NombrePDF count, so TT026_nbrDoc
							// equals the number of type 1 headers plus one index per dossier.
							if (!pieceJustificativeDejaEmise && monDocument.getCollectePapier() == 0) {
								// pièce émise par télétransmission dans ce lot
								edk.setTypeEntete(1);
								edk.setTT034_adresse(monDocument.getNomPhysique());
								edk.setTT034_type("PDF");
								edk.setTT034_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
								edk.setTT034_identification(monDocument.getIdentifiant());
								monDossier.getLstEntetesDocuments().add(edk);
							} else {
								// pièce déjà émise ou envoyée par courrier
								edk.setTypeEntete(2);
								if (monDocument.getCollectePapier() == 0) {
									edk.setTT081_type("PDF");
									edk.setTT081_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
									edk.setTT081_identification(monDocument.getIdentifiant());
									edk.setTT081_infoModeEnvoi("TELETRANS");
								} else {
									edk.setTT081_type("PAPIER");
									edk.setTT081_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
									edk.setTT081_identification("");
									edk.setTT081_infoModeEnvoi("PAPIER");
								}
								monDossier.getLstEntetesDocuments().add(edk);
							}
						}
						Collections.sort(monDossier.getLstEntetesDocuments());
					}
				}

				// ////////////ENREGISTREMENT LOTS DU DOSSIERS PJ ///////////////
				for (int i = 0; i < lstLotsScor.size(); i++) {
					ScorLot monLot = (ScorLot) lstLotsScor.get(i);

					// on sérialise en base64 le lot entier
					ByteArrayOutputStream bOut = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(bOut);
					// Java serialization requires ScorLot and everything it reaches to be
					// Serializable. Otherwise this throws, and the call is rolled back with code
					// 2001.
					oos.writeObject(monLot);
					String objetB64 = b64.encode(bOut.toByteArray());

					DmScorLots lotDB = new DmScorLots();
					long idScorLot = Utilitaires.currentTimeNano();
					lotDB.setId(idScorLot);
					lotDB.setIdmedecin(idMedecin);
					lotDB.setEnteteSehXml(monLot.getEnteteSEH().toXML(monLot.getLstDossiers()));
					lotDB.setBin(objetB64);
					// A send date of fourteen zeros and status 0 mark a lot that has not been sent
					// yet.
					lotDB.setDateEnvoi("00000000000000");
					lotDB.setObjet("");
					lotDB.setStatut(new Integer(0));
					lotDB.setIdSehLot(monLot.getEnteteSEH().getTT026_identification());
					session.save(lotDB);

					if (generateDEBUG) {
						outputDEBUG.append("<LOTSCOR id='" + idScorLot + "' filename='" + monLot.getNomPhysique() + "'>");
						outputDEBUG.append("<ENTETESEH filename='" + monLot.getEnteteSEH().getNomPhysique() + "'>"
								+ b64.encode(lotDB.getEnteteSehXml()) + "</ENTETESEH>");
					}

					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						// Détail du dossier SCOR
						ScorFse monDossier = (ScorFse) monLot.getLstDossiers().get(j);

						long idScorDossier = Utilitaires.currentTimeNano();

						DmScorDossierspj dossierPJ = new DmScorDossierspj();
						dossierPJ.setId(idScorDossier);
						dossierPJ.setIdmedecin(idMedecin);
						dossierPJ.setIndexSeh(monDossier.getIndexSEH().toXML());
						session.save(dossierPJ);
						if (generateDEBUG) {
							outputDEBUG.append("<DOSSIERPJ id='" + idScorDossier + "'>");
							outputDEBUG.append("<INDEXSEH filename='" + monDossier.getIndexSEH().getNomPhysique() + "'>"
									+ b64.encode(dossierPJ.getIndexSeh()) + "</INDEXSEH>");
							for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
								// Détail de la fichier PJ
								ScorDocument maPJ = (ScorDocument) monDossier.getLstDocs().get(k);
								outputDEBUG.append("<FILE filename='" + maPJ.getNomPhysique() + "'></FILE>");
							}
							outputDEBUG.append("</DOSSIERPJ>");
						}

						// rattachement des FSE au lot et au dossier PJ
						List<DmScorFse> lstFse = session.createQuery(
								"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.Id.Nofacture='"
										+ monDossier.getNoFacture() + "'").list();
						if (lstFse.size() > 0) {
							for (int k = 0; k < lstFse.size(); k++) {
								DmScorFse enreg = (DmScorFse) lstFse.get(k);
								enreg.setIdScorLot(idScorLot);
								enreg.setIdScorDossierpj(idScorDossier);
								session.update(enreg);
							}
						}
					}
				}

				// ///////////////////////////////// CLOTURE DES FACTURES
				// /////////////////////////
				if (lstFactureACloturer.size() > 0) {
					// clôture des factures demandées
					List<DmFacturesScor> lstFacts = session.createQuery(
							"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture in (" + requeteCloture
									+ ")").list();
					// When CLOTURE lists at least one invoice, CLOTUREPOT is ignored entirely.
					for (int i = 0; i < lstFacts.size(); i++) {
						DmFacturesScor maFacture = (DmFacturesScor) lstFacts.get(i);
						maFacture.setFlagScor(1);
						session.update(maFacture);
					}
				} else if (lstFactureACloturerPotentielle.size() > 0) {
					// on parcourt la liste des factures potentiellement à clôturer
					List<DmFacturesScor> lstFacts = session.createQuery(
							"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture in ("
									+ requeteCloturePotentielle + ")").list();
					for (int i = 0; i < lstFacts.size(); i++) {
						boolean cloturer = false;
						DmFacturesScor maFacture = (DmFacturesScor) lstFacts.get(i);

						// une facture dont le type de sécurisation ne vaut pas 5
						// est clôturée directement
						if (maFacture.getTypesecurisation().intValue() != 5) {
							cloturer = true;
						} else if (maFacture.getTypesecurisation().intValue() == 5) {
							// type de sécurisation 5 : on ne clôture que si une
							// pièce CERFA a été enregistrée pour la facture
							List<DmScorFse> lstScorFSETest = session.createQuery(
									"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.Id.Nofacture='"
											+ maFacture.getNofacture() + "'").list();
							// A type 5 invoice with no SCOR row, or with no document of type 1,
							// stays open.
							if (lstScorFSETest.size() > 0) {
								// Les documents SCOR
								String requeteINDocs = "";
								for (int idx = 0; idx < lstScorFSETest.size(); idx++) {
									if (idx > 0)
										requeteINDocs += ",";
									requeteINDocs += lstScorFSETest.get(idx).getId().getIdScorDoc();
								}

								// recherche d'une pièce de type 1=CERFA
								List<DmScorDocs> lstDocsCerfa = session.createQuery(
										"from DmScorDocs as tab where tab.Id In (" + requeteINDocs + ") and tab.TypeDoc="
												+ 1).list();
								if (lstDocsCerfa.size() > 0) {
									cloturer = true;
								}
							}
						}

						if (cloturer) {
							maFacture.setFlagScor(1);
							session.update(maFacture);
						}
					}
				}
			}

			// On success the response carries only the DEBUG content, which includes the SEH
			// header and index XML in base64.
			output.append("<DEBUG>" + outputDEBUG.toString() + "</DEBUG>");
		} catch (HibernateException e) {
			// Hibernate errors report 1001 and any other exception reports 2001. Both roll back
			// and clear the output.
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = new StringBuffer();

			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
				// tx and session are set to null so the finally block neither commits nor closes a
				// second time.
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = new StringBuffer();

			e.printStackTrace();

			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} finally {
			// commit
			try {
				// This commits only on the success path, because both catch blocks clear tx.
				if (tx != null)
					tx.commit();
			} catch (Exception e) {
			}

			// close connection
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e1) {
			}
		}

		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}
}
