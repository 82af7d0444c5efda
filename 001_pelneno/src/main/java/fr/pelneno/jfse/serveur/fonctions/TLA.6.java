package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.fse.AMO;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.fse.MedecinTraitant;
import fr.pelneno.fse.Mutuelle;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0006;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0072;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0073;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1170;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1180;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1211;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1213;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1214;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1440;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1511;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1512;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1513;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1514;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1515;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1620;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1630;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1840;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2030;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.AMODestinataire;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Unloads the invoices stored in the TLA through the SSV reader service, saves each one as a
 * DmFactures row and returns a single XML stream. errorAPI and errorGLOBAL are not reset when
 * dechargerFSETLA starts, so a second call on the same instance begins with the codes the first
 * call left behind.
 */
public class TLA {

	String errorAPI = "0";
	String errorGLOBAL = "0";

	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(TLA.class);

	/**
	 * The steps run in a fixed order: read beneficiaries, read PDT invoices, unload and translate
	 * each TLA invoice, then erase the TLA. On any uncaught failure the returned buffer is empty
	 * and errorGLOBAL is "2001". On success the buffer holds, in order, the beneficiary XML, the
	 * PDT XML, optional DEBUG_API blocks and one facture element per invoice.
	 */
	public String dechargerFSETLA(String buffer, String identifiantLecteurSV, String argumentsSV) {
		logger.info("TLA.dechargerFSETLA - Déchargement des factures du TLA");
		String bufferXML = "";

		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		Session session = null;
		Transaction tx = null;
		StringBuffer output = new StringBuffer(64000);
		boolean canContinue = false;
		boolean canCleanTLA = true;

		// D'abord on déclenche la lecture des bénéficiaires ...
		List listBeneficiairesCV = new ArrayList();
		String bufferBeneficiairesTLA = "";
		try {
			bufferBeneficiairesTLA = dechargerBeneficiaires(identifiantLecteurSV, argumentsSV);
			SAXBuilder sxbBen = new SAXBuilder();
			// The beneficiary buffer holds several sibling elements with no common root. The
			// stream wrapper gives the XML parser the single root it requires.
			StringReader srBen = new StringReader("<stream>" + bufferBeneficiairesTLA + "</stream>");
			Document docXMLBeneficiaires = sxbBen.build(srBen);
			Element beneficiairesRoot = docXMLBeneficiaires.getRootElement();
			listBeneficiairesCV = beneficiairesRoot.getChildren("carteVitale");
			// The buffer is appended only after it has parsed, so an unreadable beneficiary list
			// never reaches the output.
			output.append(bufferBeneficiairesTLA);
			canContinue = true;
		} catch (Exception e) {
			e.printStackTrace();
			canContinue = false;
			errorGLOBAL = "2001";
			bufferXML = "";
			// The raw beneficiary buffer is dumped so that an unparseable reply can be examined.
			System.err.println(bufferBeneficiairesTLA);
		}

		if ((!errorGLOBAL.equals("0")) || (!errorAPI.equals("0"))) {
			canContinue = false;
		}

		// Puis on lit les factures du TLA
		try {
			String bufferFacturesPDT = dechargerFSEPdT2(buffer, identifiantLecteurSV, argumentsSV);
			output.append(bufferFacturesPDT);
			canContinue = true;
		} catch (Exception e) {
			e.printStackTrace();
			canContinue = false;
			errorGLOBAL = "2001";
			bufferXML = "";
		}

		// This check is what stops the run after a beneficiary failure. The PDT step sets
		// canContinue back to true even when the beneficiary step failed, so only the error codes
		// carry that failure forward.
		if ((!errorGLOBAL.equals("0")) || (!errorAPI.equals("0"))) {
			canContinue = false;
		}

		if (canContinue) {

			canContinue = false;

			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
					"SSV_DechargerFSETLA", "", "", argumentsSV));

			// A null reply leaves bufferXML empty. The beneficiary and PDT parts already in output
			// are then dropped, and the error codes stay as they were.
			if (reponse != null) {

				DecodageAPI decapi = new DecodageAPI();
				SAXBuilder sxb = new SAXBuilder();
				StringReader sr = new StringReader(reponse);
				Base64 b64 = new Base64();

				try {

					// A single transaction covers every invoice and the erase steps. It is
					// committed only at the very end, and an exception before that point skips
					// both the commit and closeSession.
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();

					// argumentsSV is raw attribute text such as IdMedecin="12". It is parsed by
					// wrapping it in an element. A missing or non-numeric IdMedecin throws, which
					// ends the run with "2001".
					Document xmlArgs = new SAXBuilder().build(new StringReader("<root><arguments " + argumentsSV
							+ " /></root>"));
					Element args = xmlArgs.getRootElement().getChild("arguments");
					int idMedecin = (new Integer(args.getAttributeValue("IdMedecin"))).intValue();

					Document document = sxb.build(sr);
					Element racine = document.getRootElement();

					String data = racine.getChild("function").getChild("buffer").getValue();
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

					if ((errorAPI.equals("0")) && (errorGLOBAL.equals("0"))) {

						ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));

						try {

							String debug_ssv = decapi.getChaineDebugGroupeInfo();

							String param = util.getParamFromDatabase(0, 150, session);
							// Debug blocks are emitted only when the first character of this
							// parameter is 1. An empty or non-numeric parameter throws inside this
							// try and only suppresses the debug output.
							if ((new Integer(param.substring(0, 1)).intValue()) == 1) {
								output.append("<DEBUG_API title=\""
										+ (util.xmlFormat("Visualisation des groupes SSV : Dechargement FSE TLA"))
										+ "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
							}

						} catch (Exception e) {
							logger.warn("Impossible d'envoyer les informations de debuggages");
							logger.warn(e);
						}

						// On boucle
						ObjGrpInfo objGrp72 = objetFSE.getFromType(72);
						for (int i = 0; i < objGrp72.size(); i++) {

							GRP_0072 grp72 = (GRP_0072) objGrp72.elementAt(i);
							AMODestinataire struct = new AMODestinataire();
							// If the lookup fails or returns an empty code, "000" is sent as
							// OrganismeComplementaire, and the invoice is later reported with
							// erreur 4022 instead of being checked for duplicates.
							boolean rechercheDestinataire = struct.rechercheDestinataire(grp72.CodeRegime,
									grp72.CaisseGestionnaire, grp72.CentreGestionnaire, -1, session);
							if ((rechercheDestinataire == false)
									|| (struct.codeOrganismeDestinataire.length() == 0)) {
								rechercheDestinataire = false;
								struct.codeOrganismeDestinataire = "000";
							}

							// On traduit les informations du groupe 72
							GRP_0073 grp73 = new GRP_0073();
							grp73.ComplementFSE_TLA = grp72.Complement_FSE_TLA;
							grp73.FSE_B2_Securisee = grp72.FSE_B2_Securisee;
							grp73.OrganismeComplementaire = struct.codeOrganismeDestinataire;

							ObjGrpInfo grpIn = new ObjGrpInfo();
							grpIn.add(grp73);
							String bufIn = b64.encode(grpIn.genererBloc());
							String reponse2 = mesConnexions.sendTo(
									identifiantLecteurSV,
									mesConnexions.prepareRequest("SSV_TraduireFSE", bufIn, "b64",
											""));

							StringReader sr2 = new StringReader(reponse2);
							Document docRepXml = new SAXBuilder().build(sr2);
							Element racine2 = docRepXml.getRootElement();
							String data2 = racine2.getChild("function").getChild("buffer").getValue();

							errorAPI = racine2.getChild("function").getChild("errorAPI").getValue();
							// errorGLOBAL is taken from a translation only while it is still "0",
							// so the first non-zero global code survives later invoices. errorAPI
							// is replaced on every pass.
							if (errorGLOBAL.equals("0")) {
								errorGLOBAL = racine2.getChild("function").getChild("errorGLOBAL").getValue();
							}

							if (errorAPI.equals("0")) {
								ObjGrpInfo objetFSEFull = decapi.decodeBufferComplet(b64.decode(data2));

								try {

									String debug_ssv = decapi.getChaineDebugGroupeInfo();

									String param = util.getParamFromDatabase(0, 150, session);
									if ((new Integer(param.substring(0, 1)).intValue()) == 1) {
										// A separate decoder is used here, so the output-side
										// debug text already read from decapi is not replaced by
										// the input-side text.
										DecodageAPI decapiIn = new DecodageAPI();
										decapiIn.decodeBufferComplet(grpIn.genererBloc());
										output.append("<DEBUG_API title=\""
												+ (util.xmlFormat("Groupes SSV : Traduire FSE entrée "))
												+ "\">" + b64.encode(decapiIn.getChaineDebugGroupeInfo()) + "</DEBUG_API>");
										output.append("<DEBUG_API title=\""
												+ (util.xmlFormat("Groupes SSV : Traduire FSE sortie"))
												+ "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
									}

								} catch (Exception e) {
									logger.warn("Impossible d'envoyer les informations de debuggages");
									logger.warn(e);
								}

								ObjGrpInfo grps1110 = objetFSEFull.getFromType(1110);
								objetFSEFull.getFromType(6);
								if (grps1110.size() > 0) {

									// On écrit en base de données le pré-traitement
									DmFactures maFacture = new DmFactures();
									maFacture.setDreannulation(new Integer(-1));
									maFacture.setFlag(new Integer(0));
									maFacture.setFlagScor(new Integer(0));
									maFacture.setStatuttla(new Integer(0));
									// Ids for both tables come from currentTimeNano.
									maFacture.setId(new Long(Utilitaires.currentTimeNano()));
									maFacture.setIdentifiantmedecin(idMedecin);
									maFacture.setNolotfse("");
									maFacture.setNolotdre("");
									maFacture.setIdlotfse(new Long(0));
									maFacture.setIdlotdre(new Long(0));

									GRP_1110 grp1110 = null;
									GRP_0006 grp6 = null;
									GRP_1120 grp1120 = null;
									GRP_1130 grp1130 = null;
									GRP_1150 grp1150 = null;
									GRP_1151 grp1151 = null;
									GRP_1160 grp1160 = null;
									GRP_1170 grp1170 = null;
									GRP_1180 grp1180 = null;
									GRP_1211 grp1211 = null;
									GRP_1213 grp1213 = null;
									GRP_1214 grp1214 = null;
									GRP_1310 grp1310 = null;
									GRP_1321 grp1321 = null;
									GRP_1410 grp1410 = null;
									GRP_1440 grp1440 = null;
									GRP_1511 grp1511 = null;
									GRP_1512 grp1512 = null;
									GRP_1513 grp1513 = null;
									GRP_1514 grp1514 = null;
									GRP_1515 grp1515 = null;

									GRP_1910 grp1910 = null;
									GRP_2030 grp2030 = null;

									ObjGrpInfo grps1610 = null;
									ObjGrpInfo grps1620 = null;
									ObjGrpInfo grps1630 = null;

									Element carteVitaleBeneficiaire = null;

									ObjGrpInfo grpTemp = null;

									// Groups 1110 and 6 are taken as their first element without a
									// size check. The optional groups below keep only their first
									// occurrence, or stay null.
									grp1110 = (GRP_1110) (objetFSEFull.getFromType(1110).elementAt(0));
									grp6 = (GRP_0006) (objetFSEFull.getFromType(6).elementAt(0));
									grps1610 = objetFSEFull.getFromType(1610);
									grps1620 = objetFSEFull.getFromType(1620);
									grps1630 = objetFSEFull.getFromType(1630);

									grpTemp = objetFSEFull.getFromType(1120);
									if (grpTemp.size() > 0) {
										grp1120 = (GRP_1120) (objetFSEFull.getFromType(1120).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1130);
									if (grpTemp.size() > 0) {
										grp1130 = (GRP_1130) (objetFSEFull.getFromType(1130).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1150);
									if (grpTemp.size() > 0) {
										grp1150 = (GRP_1150) (objetFSEFull.getFromType(1150).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1151);
									if (grpTemp.size() > 0) {
										grp1151 = (GRP_1151) (objetFSEFull.getFromType(1151).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1160);
									if (grpTemp.size() > 0) {
										grp1160 = (GRP_1160) (objetFSEFull.getFromType(1160).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1170);
									if (grpTemp.size() > 0) {
										grp1170 = (GRP_1170) (objetFSEFull.getFromType(1170).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1180);
									if (grpTemp.size() > 0) {
										grp1180 = (GRP_1180) (objetFSEFull.getFromType(1180).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1211);
									if (grpTemp.size() > 0) {
										grp1211 = (GRP_1211) (objetFSEFull.getFromType(1211).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1213);
									if (grpTemp.size() > 0) {
										grp1213 = (GRP_1213) (objetFSEFull.getFromType(1213).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1214);
									if (grpTemp.size() > 0) {
										grp1214 = (GRP_1214) (objetFSEFull.getFromType(1214).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1310);
									if (grpTemp.size() > 0) {
										grp1310 = (GRP_1310) (objetFSEFull.getFromType(1310).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1321);
									if (grpTemp.size() > 0) {
										grp1321 = (GRP_1321) (objetFSEFull.getFromType(1321).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1410);
									if (grpTemp.size() > 0) {
										grp1410 = (GRP_1410) (objetFSEFull.getFromType(1410).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1440);
									if (grpTemp.size() > 0) {
										grp1440 = (GRP_1440) (objetFSEFull.getFromType(1440).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1511);
									if (grpTemp.size() > 0) {
										grp1511 = (GRP_1511) (objetFSEFull.getFromType(1511).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1512);
									if (grpTemp.size() > 0) {
										grp1512 = (GRP_1512) (objetFSEFull.getFromType(1512).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1513);
									if (grpTemp.size() > 0) {
										grp1513 = (GRP_1513) (objetFSEFull.getFromType(1513).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1514);
									if (grpTemp.size() > 0) {
										grp1514 = (GRP_1514) (objetFSEFull.getFromType(1514).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1515);
									if (grpTemp.size() > 0) {
										grp1515 = (GRP_1515) (objetFSEFull.getFromType(1515).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1910);
									if (grpTemp.size() > 0) {
										grp1910 = (GRP_1910) (objetFSEFull.getFromType(1910).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(2030);
									if (grpTemp.size() > 0) {
										grp2030 = (GRP_2030) (objetFSEFull.getFromType(2030).elementAt(0));
									}

									FSE fsedata = new FSE();

									// NoFacture must be numeric here, or the whole unload fails.
									fsedata.facture.numero = new Long(grp1110.NoFacture);
									fsedata.facture.dateElaboration = util.convertDatetoInt(grp1110
											.DateElaborationFacture);
									fsedata.facture.typeFacture = 1;

									if (grp1120 != null) {
										fsedata.medecin.numFact = grp1120.NoIdentificationFacturation + ""
												+ grp1120.ClefNoIdentificationFacturation;
										fsedata.medecin.nom = grp1120.NomPS_Titulaire;
										fsedata.medecin.prenom = grp1120.PrenomPS_Titulaire;
										if (grp1120.CodeConventionnel.length() > 0) {
											fsedata.medecin.codeConventionnel = new Integer(grp1120.CodeConventionnel);
										}
										fsedata.medecin.codeSpecialite = grp1120.CodeSpecialite;
										fsedata.medecin.zoneTarif = grp1120.CodeZoneTarifaire;
										fsedata.medecin.zoneIK = grp1120.CodeZoneIK;
										fsedata.medecin.codeAgrement1 = grp1120.CodeAgrement1;
										fsedata.medecin.codeAgrement2 = grp1120.CodeAgrement2;
										fsedata.medecin.codeAgrement3 = grp1120.CodeAgrement3;
									}

									if (grp1130 != null) {
										fsedata.patient.immatriculation = grp1130.NoNationalImmatriculationBeneficiaireNIR
												+ "" + grp1130.ClefNoNationalImmatriculationBeneficiaireNIR;
										// Unlike Qualite, the rank is parsed without an emptiness
										// check. An empty value throws and ends the whole unload.
										fsedata.patient.rangGemellaire = new Integer(grp1130.RangNaissance);
										if (grp1130.Qualite.length() > 0) {
											fsedata.patient.qualite = new Integer(grp1130.Qualite);
										}
										fsedata.patient.dateNaissance = util.convertDatetoInt(grp1130
												.DateNaissanceBeneficiaire);

										// The patient name comes only from the beneficiaries read
										// at the start, matched by NIR with key, birth date and
										// rank. With no match, nom and prenom stay unset.
										carteVitaleBeneficiaire = getBeneficiaire(fsedata.patient.immatriculation,
												fsedata.patient.dateNaissance, (new Integer(
														fsedata.patient.rangGemellaire)).toString(),
												listBeneficiairesCV);
										if (carteVitaleBeneficiaire != null) {
											Element donneesBeneficiaireAMO = carteVitaleBeneficiaire
													.getChild("donneesBeneficiaireAMO");
											carteVitaleBeneficiaire.getChild("carteVitale");

											fsedata.patient.nom = donneesBeneficiaireAMO.getChild("nomUsuel")
													.getValue();
											fsedata.patient.prenom = donneesBeneficiaireAMO.getChild("prenom")
													.getValue();
										}
									}

									if (grp1150 != null) {
										fsedata.medecin.numFactRemplacant = grp1150.NoIdentificationRemplacant + ""
												+ grp1150.ClefNoIdentificationRemplacant;
										fsedata.medecin.nomRemplacant = grp1150.NomRemplacant;
										fsedata.medecin.prenomRemplacant = grp1150.PrenomRemplacant;
									}
									if (grp1151 != null) {
										fsedata.medecin.numRppsRemplacant = grp1151.NoRppsRemplacant + ""
												+ grp1151.ClefNoRppsRemplacant;
									}

									if (grp1180 != null) {
										fsedata.facture.parcoursSoins_IPS = grp1180.IndicateurParcoursDeSoins;
										fsedata.facture.parcoursSoins_TopMT = grp1180.TopMedecinTraitant;

										fsedata.facture.medecinTraitantInfos = new MedecinTraitant();
										fsedata.facture.medecinTraitantInfos.nom = grp1180.NomIdentificationMedecinAyantOriente;
										fsedata.facture.medecinTraitantInfos.prenom = grp1180.PrenomIdentificationMedecinAyantOriente;
										fsedata.facture.medecinTraitantInfos.optionCoordination = util
												.convertBooleanToInt(util.convertStrToBoolean(grp1180.OptionDeCoordination));
									}

									if (grp1211 != null) {
										String noNat = "";
										// Characters 27 to 35 of the complement are used, which is
										// nine characters. This needs a complement of at least 36
										// characters; otherwise the national number stays empty.
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										medPrescript.typePrescripteur = 0;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1211.NoRPPSPS_Liberal + ""
												+ grp1211.CleRPPSPS_Liberal;
										medPrescript.numeroStructure = grp1211.NoStructurePS_Liberal;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1211.DatePrescriptionPS_Liberal);
									}
									// When several prescriber groups are present, the later block
									// overwrites the earlier one. The result is 1214 over 1213
									// over 1211, with typePrescripteur 2, 1 or 0 respectively.
									if (grp1213 != null) {
										String noNat = "";
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										medPrescript.typePrescripteur = 1;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1213.NoRPPSPrescripteurSalarie + ""
												+ grp1213.CleRPPSPrescripteurSalarie;
										medPrescript.numeroStructure = grp1213.NoStructurePrescripteurSalarie;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1213.DatePrescriptionPrescripteurSalarie);
									}
									if (grp1214 != null) {
										String noNat = "";
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										medPrescript.typePrescripteur = 2;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1214.NoRPPSPrescripteurBenevole + ""
												+ grp1214.CleRPPSPrescripteurBenevole;
										medPrescript.numeroStructure = grp1214.NoStructurePrescripteurBenevole;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1214.DatePrescriptionPrescripteurBenevole);
									}

									if (grp1310 != null) {
										fsedata.patient.droitsAMO = new AMO();
										fsedata.patient.droitsAMO.codeRegime = grp1310.CodeRegime;
										fsedata.patient.droitsAMO.codeCaisse = grp1310.CaisseGestionnaire;
										fsedata.patient.droitsAMO.codeCentre = grp1310.CentreGestionnaire;
										fsedata.patient.droitsAMO.organismeDestinataire = grp1310.CodeOrganismeDestinataire;
										fsedata.patient.droitsAMO.centreInformatique = grp1310.CodeCentreInformatique;
									}

									if (grp1321 != null) {
										fsedata.patient.droitsMutuelle = new Mutuelle();
										if ((grp1321.NoOrganismeComplementaire).length() == 10) {
											fsedata.patient.droitsMutuelle.identification = (grp1321.NoOrganismeComplementaire)
													.substring(2);
										} else {
											fsedata.patient.droitsMutuelle.identification = (grp1321.NoOrganismeComplementaire)
													.substring(2);
										}
										fsedata.patient.droitsMutuelle.garantiesEffectives = "";
										fsedata.patient.droitsMutuelle.indicateurTraitement = "";
										fsedata.patient.droitsMutuelle.typeServicesAssocies = "";
										fsedata.patient.droitsMutuelle.servicesAssocies = "";
										fsedata.patient.droitsMutuelle.codeAiguillageSTS = "";
										fsedata.patient.droitsMutuelle.dateDebutDroits = "";
										fsedata.patient.droitsMutuelle.dateFinDroits = "";
										fsedata.patient.droitsMutuelle.typeContrat = grp1321.TypeContrat;
									}

									if (grp1410 != null) {
										// CadreRemboursement must be numeric, and it later drives
										// the assured-share calculation.
										fsedata.facture.tiersPayant = new Integer(grp1410.CadreRemboursement); // A
										// valider
									}

									// natureAssurance;
									if (grp1511 != null) {
										fsedata.facture.natureAssurance = 0;
										// A DateAccidentDroitCommun that is empty or all twelve
										// zeros is treated as no accident.
										if (grp1511.DateAccidentDroitCommun.length() > 0
												&& !grp1511.DateAccidentDroitCommun.equals("000000000000")) {
											fsedata.facture.accidentDC = 1;
											fsedata.facture.dateAccidentDC = util
													.convertDatetoInt(grp1511.DateAccidentDroitCommun);
										}
									} else if (grp1512 != null) {
										fsedata.facture.natureAssurance = 1;
										fsedata.facture.dateMaternite = util.convertDatetoInt(grp1512.DateMaternite);
									} else if (grp1513 != null) {
										fsedata.facture.natureAssurance = 2;
										fsedata.facture.dateAT = util
												.convertDatetoInt(grp1513.DateAccidentTravail);
										fsedata.facture.numeroAT = grp1513.NoAccidentTravail;
										fsedata.facture.cleAT = grp1513.ClefNoAccidentTravail;
									} else if (grp1514 != null) {
										fsedata.facture.natureAssurance = 3;
									} else if (grp1515 != null) {
										fsedata.facture.natureAssurance = 4;
									}

									// actes FSE...
									GRP_1610 grp1610 = null;
									for (int j = 0; j < grps1610.size(); j++) {
										grp1610 = (GRP_1610) (grps1610.elementAt(j));
										Acte acte = new Acte();
										acte.type = 0; // Acte général
										acte.date = util.convertDatetoInt(grp1610.DateExecution);
										acte.codeActe = grp1610.CodePrestation;
										acte.lettreCle = grp1610.CodePrestation;

										if (grp1610.LieuExecution.length() > 0) {
											acte.lieuExecution = new Integer(grp1610.LieuExecution);
										}
										if (grp1610.QualificatifDepense.length() > 0) {
											acte.qualificatifDepense = grp1610.QualificatifDepense;
										}
										if (grp1610.Quantite.length() > 0) {
											acte.quantite = new Integer(grp1610.Quantite);
										}
										if (grp1610.Coefficient.length() > 0) {
											// Amounts and coefficients arrive in hundredths. For
											// example, "1250" becomes 12.50 and "150" becomes 1.5,
											// rounded to two decimals.
											acte.coefficient = util.round((new Double(grp1610.Coefficient)) / 100.0,
													2);
										}
										acte.taux = new Integer(grp1610.TauxApplicablePrestation);
										acte.prixUnitaire = util.round((new Double(grp1610.PrixUnitaire)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1610.BaseRemboursement)) / 100.0, 2);
										acte.montantFacture = util.round(
												(new Double(grp1610.MontantHonoraires)) / 100.0, 2);

										acte.setComplementFrom1610(grp1610.CodeComplementPrestation);

										// An unparsable AMO or AMC part is only logged, and the
										// act is still added. If partAMO fails, partAMC is not set
										// either.
										try {
											acte.partAMO = util.round((new Double(grp1610.MontantRemboursableAMO))
													/ 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(grp1610.MontantTheoriquementRemboursableAMC)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}

										fsedata.facture.actes.addElement(acte);

										// EPs associés a l'acte
										GRP_1840 grp1840 = null;
										// Sub-groups are fetched by the index of the 1610 group,
										// so j must stay aligned with grps1610.
										ObjGrpInfo ssGrp1610 = objetFSEFull.getFromTypeWithDependency(1610, j);

										grpTemp = ssGrp1610.getFromType(1840);
										if (grpTemp.size() > 0) {
											grp1840 = (GRP_1840) (ssGrp1610.getFromType(1840).elementAt(0));
										}

										if (grp1840 != null) {
											// An unreadable entente leaves the EP fields set only
											// as far as parsing got, and the act is kept.
											try {
												acte
														.setCodeEntentePrealableFrom1840(new Integer(
																grp1840.CodeAccordEntentePrealable));
												acte.EP_dateEnvoi = util.convertDatetoInt(grp1840.DateEnvoiDemande);
												acte.EP_identification = grp1840.IdentificationEntente;
											} catch (Exception e) {
											}
										}
									}

									// actes IFD...
									GRP_1620 grp1620 = null;
									for (int j = 0; j < grps1620.size(); j++) {
										grp1620 = (GRP_1620) (grps1620.elementAt(j));
										Acte acte = new Acte();
										acte.type = 2; // Frais de déplacement IFD
										acte.date = util.convertDatetoInt(grp1620.DateDeplacementIFD);
										acte.codeActe = grp1620.CodeIFD;
										acte.lettreCle = grp1620.CodeIFD;
										if (grp1620.QuantiteIFD.length() > 0) {
											acte.quantite = new Integer(grp1620.QuantiteIFD);
										}
										if (grp1620.QualificatifDepenseIFD.length() > 0) {
											acte.qualificatifDepense = grp1620.QualificatifDepenseIFD;
										}
										acte.prixUnitaire = util
												.round((new Double(grp1620.PrixUnitaireIFD)) / 100.0, 2);
										acte.taux = new Integer(grp1620.TauxApplicablePrestationIFD);
										acte.montantFacture = util.round((new Double(grp1620.MontantIFD)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1620.BaseRemboursementIFD)) / 100.0, 2);
										try {
											acte.partAMO = util.round(
													(new Double(grp1620.MontantRemboursableAMO_IFD)) / 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(
																	grp1620.MontantTheoriquementRemboursableAMC_IFD)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}
										fsedata.facture.actes.addElement(acte);
									}

									// actes IK...
									GRP_1630 grp1630 = null;
									for (int j = 0; j < grps1630.size(); j++) {
										grp1630 = (GRP_1630) (grps1630.elementAt(j));
										Acte acte = new Acte();
										acte.type = 3; // Frais de déplacement IK
										acte.date = util.convertDatetoInt(grp1630.DateDeplacementIK);
										acte.codeActe = grp1630.TypeIK;
										acte.lettreCle = grp1630.TypeIK;
										if (grp1630.NombreKilometres.length() > 0) {
											acte.quantite = new Integer(grp1630.NombreKilometres);
										}
										if (grp1630.QualificatifDepenseIK.length() > 0) {
											acte.qualificatifDepense = grp1630.QualificatifDepenseIK;
										}
										acte.prixUnitaire = util.round((new Double(grp1630.PrixUnitaireIK)) / 100.0, 2);
										acte.taux = new Integer(grp1630.TauxApplicableIK);
										acte.montantFacture = util.round((new Double(grp1630.MontantIK)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1630.BaseRemboursementIK)) / 100.0, 2);
										try {
											acte.partAMO = util.round(
													(new Double(grp1630.MontantRemboursableAMO_IK)) / 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(
																	grp1630.MontantTheoriquementRemboursableAMC_IK)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}
										fsedata.facture.actes.addElement(acte);
									}

									// Nature d'assurance
									if (grp1511 != null) {
										fsedata.facture.natureAssurance = 0;
									}

									if (grp1512 != null) {
										fsedata.facture.natureAssurance = 1;
									}

									if (grp1513 != null) {
										fsedata.facture.natureAssurance = 2;
									}

									if (grp1514 != null) {
										fsedata.facture.natureAssurance = 3;
									}

									if (grp1910 != null) {
										fsedata.facture.totalMontants = (new Double(grp1910.TotalMontantsFactures))
												/ 100.0;
										fsedata.facture.totalAMO = (new Double(grp1910.TotalRemboursableAMO)) / 100.0;
										fsedata.facture.totalAssure = (new Double(grp1910.TotalParticipationAssure))
												/ 100.0;
										fsedata.facture.totalTheoriqueAMC = (new Double(
												grp1910.TotalTheoriquementRemboursableAMC)) / 100.0;
										fsedata.facture.totalAMC = (new Double(grp1910.TotalRemboursableAMC)) / 100.0;

										// The assured share from group 1910 is replaced according
										// to tiersPayant. With totals of 50.00, AMO 35.00 and AMC
										// 15.00, a value of 1 gives 50.00, 3 gives 0.00 and 4
										// gives 35.00. Any other value keeps the group figure.
										if (fsedata.facture.tiersPayant == 1) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants;
										} else if (fsedata.facture.tiersPayant == 3) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants
													- fsedata.facture.totalAMO - fsedata.facture.totalAMC;
										} else if (fsedata.facture.tiersPayant == 4) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants
													- fsedata.facture.totalAMC;
										}
									}

									maFacture.setNofacture(grp1110.NoFacture);
									maFacture.setDatefacture(util.convertDatetoInt(grp1110.DateElaborationFacture));
									maFacture.setTierspayant(fsedata.facture.tiersPayant);
									maFacture.setTierspayantamc(fsedata.facture.tiersPayantAMC);
									maFacture.setNombeneficiaire(fsedata.patient.nom);
									maFacture.setPrenombeneficiaire(fsedata.patient.prenom);
									maFacture.setDatenaissancebeneficiaire(fsedata.patient.dateNaissance);
									maFacture.setMatriculeassure(fsedata.patient.immatriculation);
									fsedata.facture.modeFSE = 0;
									// The later checks win over the earlier ones, so modeCNDA
									// overrides both caisse-based settings.
									if ((fsedata.patient.droitsAMO.codeCaisse).equals("349")) {
										fsedata.facture.modeFSE = 2;
									}
									if (((fsedata.patient.droitsAMO.codeRegime).equals("01"))
											&& ((fsedata.patient.droitsAMO.codeCaisse).equals("999"))) {
										fsedata.facture.modeFSE = 1;
									}
									if (fsedata.facture.modeCNDA) {
										fsedata.facture.modeFSE = 2;
									}
									maFacture.setModefse(fsedata.facture.modeFSE);
									maFacture.setTypefactureacreer(new Integer(1));
									maFacture.setTypesecurisation(new Integer(3));
									maFacture.setGroupeinfosstsEntree("");
									maFacture.setGroupeinfosstsSortie("");

									// Calcul coordonnées AMO
									DecimalFormat formatterxx = new DecimalFormat("00");
									DecimalFormat formatterxxx = new DecimalFormat("000");
									DecimalFormat formatterxxxx = new DecimalFormat("0000");
									String coordonnees = formatterxx.format(new Integer(grp72.CodeRegime).intValue());
									coordonnees += formatterxxx.format(new Integer(grp72.CaisseGestionnaire)
											.intValue());
									coordonnees += formatterxxxx.format(new Integer(grp72.CentreGestionnaire)
											.intValue());
									AMODestinataire amoDest = new AMODestinataire();
									amoDest.rechercheDestinataire(
											formatterxx.format(new Integer(grp72.CodeRegime).intValue()),
											formatterxxx.format(new Integer(grp72.CaisseGestionnaire).intValue()),
											formatterxxxx.format(new Integer(grp72.CentreGestionnaire).intValue()), -1,
											session);
									if (amoDest.trouve) {
										coordonnees += formatterxxx.format(new Integer(
												amoDest.codeOrganismeDestinataire).intValue());
										coordonnees += formatterxxx.format(new Integer(amoDest.codeCentreInformatique)
												.intValue());
									}

									maFacture.setCoordonneesamo(coordonnees);
									maFacture.setDiffererenvoi(new Integer(0));
									maFacture.setNombrearlnegatiffse(new Integer(0));
									maFacture.setNombrearlnegatifdre(new Integer(0));
									maFacture.setNodreinitiale("");
									maFacture.setDateaccusedre("00000000");
									maFacture.setDateaccusefse("00000000");
									maFacture.setEtatdre("");
									maFacture.setEtatfse("");
									maFacture.setArchivedre(new Integer(1));
									maFacture.setArchivefse(new Integer(1));
									// The CRL text is converted with the platform default charset
									// before Base64 encoding.
									maFacture.setRegroupementfse(b64.encode((grp6.CRL_FSE).getBytes()));
									maFacture.setFseB2(grp73.FSE_B2_Securisee);
									// This replaces the 1 set just above, so the FSE archive flag
									// is stored as 0.
									maFacture.setArchivefse(new Integer(0));
									maFacture.setMontanttotal(fsedata.facture.totalMontants);
									maFacture.setMontantamo(fsedata.facture.totalAMO);
									maFacture.setMontantamc(fsedata.facture.totalAMC);
									// The full translated SSV buffer is stored here, and it is the
									// value compared when a duplicate invoice number is found.
									maFacture.setGroupeinfosssv(data2);
									fsedata.facture.keyFacture = maFacture.getId();

									// Encodage du récapitulatif
									maFacture.setRecapxml(fsedata.returnXML2());

									// Sauvegarde base de données et retour de l'info
									if (!rechercheDestinataire) {
										fsedata.patient.droitsAMO.organismeDestinataire = "";
									}
									byte[] datas = null;
									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									// FSE is sent through Java serialization, so it must stay
									// Serializable, and the reader needs a compatible class.
									ObjectOutputStream oos = new ObjectOutputStream(bOut);
									oos.writeObject(fsedata);
									datas = bOut.toByteArray();
									String outFseData = b64.encode(datas);

									if (!rechercheDestinataire) {
										output.append("<facture erreur=\"4022\">" + outFseData + "</facture>");
										// A negative doctor id, for example 12 becoming -12, keeps
										// this row out of the duplicate lookup below, which
										// matches on the positive id. The DmFacturesTla row keeps
										// the positive id. Save failures here are swallowed, but
										// the facture element has already been written to the
										// output.
										maFacture.setIdentifiantmedecin(-idMedecin);
										try {
											session.save(maFacture);
											DmFacturesTla factureTLA = new DmFacturesTla();
											factureTLA.setIdentifiantmedecin(idMedecin);
											factureTLA.setNofacture(maFacture.getNofacture());
											factureTLA.setDatetraitement("00000000");
											factureTLA.setCodeerreur(4022);
											factureTLA.setId(new Long(Utilitaires.currentTimeNano()));
											session.save(factureTLA);
										} catch (Exception e) {
										}
									} else {
										// The invoice number is a bound parameter, while the
										// doctor id is concatenated as an integer.
										String strSQL = "from DmFactures as tab where tab.Nofacture=?"
												+ " and tab.Identifiantmedecin=" + maFacture.getIdentifiantmedecin();
										List lstFacture = session.find(strSQL, maFacture.getNofacture(),
												Hibernate.STRING);
										Iterator itFactures = lstFacture.iterator();

										if (lstFacture.size() > 0) {
											DmFactures factureTrouvee = (DmFactures) itFactures.next();
											// If the same invoice number for this doctor already
											// exists with identical SSV groups, the response is
											// 4021 and nothing is saved. If the groups differ, the
											// response is 4020, and the new row is saved under the
											// negated doctor id together with a DmFacturesTla
											// error row. Only the first row the query returns is
											// compared.
											if ((factureTrouvee.getGroupeinfosssv() != null)
													&& (maFacture.getGroupeinfosssv() != null)
													&& (factureTrouvee.getGroupeinfosssv()
															.equals(maFacture.getGroupeinfosssv()))) {
												output.append("<facture erreur=\"4021\">" + outFseData + "</facture>");
											} else {
												errorGLOBAL = "4020";
												output.append("<facture erreur=\"4020\">" + outFseData + "</facture>");
												maFacture.setIdentifiantmedecin(-idMedecin);
												try {
													session.save(maFacture);
													DmFacturesTla factureTLA = new DmFacturesTla();
													factureTLA.setIdentifiantmedecin(idMedecin);
													factureTLA.setNofacture(maFacture.getNofacture());
													factureTLA.setDatetraitement("00000000");
													factureTLA.setCodeerreur(4020);
													factureTLA.setId(new Long(Utilitaires.currentTimeNano()));
													session.save(factureTLA);
												} catch (Exception e) {
												}
											}
										} else {
											// This save is outside any inner try, so a failure
											// here aborts the whole unload, and the commit never
											// runs.
											session.save(maFacture);
											output.append("<facture erreur=\"0\">" + outFseData + "</facture>");
										}
									}
								}

							} else {
								// A failed translation drops only this invoice. The loop
								// continues, but the TLA is no longer erased at the end.
								canCleanTLA = false;
							}

						} // Fin de cette boucle...

						// This is a labelled block so that the clean="0" case can break out of it
						// and skip every erase step. It is skipped entirely when any invoice
						// failed translation, so untranslated invoices stay in the TLA.
						effacementTLA: if (canCleanTLA) {
							String oldArg = argumentsSV;

							// On efface enfin les données du TLA...
							Document xmlArg = new SAXBuilder().build(new StringReader("<stream><arg " + oldArg
									+ " /></stream>"));
							Element root = xmlArg.getRootElement();
							// clean="0" in the arguments suppresses every erase step.
							if ((root.getChild("arg").getAttribute("clean") != null)
									&& (root.getChild("arg").getAttributeValue("clean").equals("0"))) {
								logger.info("Mode CNDA->Demande de non suppression des informations contenues dans le TLA");
								break effacementTLA;
							}

							// The three erases run in the order TLA, BEN, PDT. Each one runs only
							// if the previous step got a reply with errorAPI "0". argumentsSV is
							// rebuilt from oldArg every time, so TypeDonnee is never appended
							// twice.
							argumentsSV = oldArg + " TypeDonnee=\"TLA\" ";
							reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
									"SSV_EffacerTLA", "", "", argumentsSV));

							if (reponse != null) {
								sxb = new SAXBuilder();
								sr = new StringReader(reponse);
								document = sxb.build(sr);
								racine = document.getRootElement();
								errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
								// These assignments replace any code set during the invoice loop,
								// including 4020. The returned codes therefore come from the last
								// erase step that got a reply.
								errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
							}

							// A null reply stops the remaining erase steps.
							if ((errorAPI.equals("0")) && (reponse != null)) {
								argumentsSV = oldArg + " TypeDonnee=\"BEN\" ";
								reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
										"SSV_EffacerTLA", "", "", argumentsSV));
								if (reponse != null) {
									sxb = new SAXBuilder();
									sr = new StringReader(reponse);
									document = sxb.build(sr);
									racine = document.getRootElement();
									errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
									errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
								}
							}

							if ((errorAPI.equals("0")) && (reponse != null)) {
								argumentsSV = oldArg + " TypeDonnee=\"PDT\" ";
								reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
										"SSV_EffacerTLA", "", "", argumentsSV));
								if (reponse != null) {
									sxb = new SAXBuilder();
									sr = new StringReader(reponse);
									document = sxb.build(sr);
									racine = document.getRootElement();
									errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
									errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
								}
							}
						}

					}

					tx.commit();
					HibernateUtil.closeSession();

					bufferXML = output.toString();
				} catch (Exception ex) {

					ex.printStackTrace();
					bufferXML = "";
					errorGLOBAL = "2001";
					logger.fatal(ex);
				} finally {
					// sr may have been reassigned during the erase steps, so the reader closed
					// here is the last one assigned.
					sr.close();
				}
			}
		}
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}

}
