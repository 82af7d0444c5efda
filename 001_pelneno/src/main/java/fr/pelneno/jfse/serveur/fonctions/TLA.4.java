package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0163;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0164;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

// Finds a beneficiary in a list of Carte Vitale records and unloads the PdT invoices
// of the TLA, where the SSV response updates or removes the matching invoices.
public class TLA {

	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(TLA.class.getName());

	private Element getBeneficiaire(String NIR, String dateNaissance, String rangGemellaire, List listBeneficiaires) {
		if (listBeneficiaires == null)
			return (null);
		Iterator itBeneficiaires = listBeneficiaires.iterator();
		for (int i = 0; i < listBeneficiaires.size(); i++) {
			Element cv = (Element) itBeneficiaires.next();
			Element donneesBeneficiaireAMO = cv.getChild("donneesBeneficiaireAMO");
			Element donneesCarteVitale = cv.getChild("carteVitale");
			if (donneesBeneficiaireAMO != null && donneesCarteVitale != null) {
				String NIR_xml = donneesCarteVitale.getChild("NIR").getValue() + donneesCarteVitale.getChild("cleNIR").getValue();
				String dateNaissance_xml = donneesBeneficiaireAMO.getChild("dateNaissance").getValue();
				String rangGemellaire_xml = donneesBeneficiaireAMO.getChild("rangGemellaire").getValue();
				if (NIR_xml.equals(NIR) && dateNaissance_xml.equals(dateNaissance) && rangGemellaire_xml.equals(rangGemellaire))
					return (cv);
			}
		}
		return (null);
	}

	public String dechargerFSEPdT2(String buffer, String identifiantLecteurSV, String argumentsSV) {
		logger.info("TLA.dechargerFacturesPdT - Déchargement des factures PdT du TLA");
		String bufferXML = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		Base64 b64 = new Base64();
		StringBuffer output = new StringBuffer(64000);
		List lstFacturesBase = new ArrayList();
		Set lstFactureSupprimer = new HashSet();
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			String param = util.getParamFromDatabase(0, 150, session);
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// external entities are not resolved
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			int shared = new Integer(racine.getChild("SHARED").getValue()).intValue();
			ObjGrpInfo grpEntree = new ObjGrpInfo();
			lstFacturesBase = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Statuttla=4 order by tab.Datefacture DESC,tab.Nofacture");
			Iterator itFacturesBase = lstFacturesBase.iterator();
			for (int i = 0; i < lstFacturesBase.size(); i++) {
				DmFactures maFacture = (DmFactures)itFacturesBase.next();
				DmFacturesPdtTla maFactureTLA = null;
				List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
				Iterator itFacturesTLA = lstFacturesTLA.iterator();
				if (lstFacturesTLA.size() > 0) {
					maFactureTLA = (DmFacturesPdtTla)itFacturesTLA.next();
					if (maFactureTLA.getComplementFsePdt().length() > 0) {
						GRP_0156 grp156 = new GRP_0156();
						grp156.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));
						grp156.FSE_B2_Chiffree = maFactureTLA.getFseB2Chiffree();
						grp156.NoFacture = maFactureTLA.getNofacture();
						grpEntree.add(grp156);
					}
					if (maFactureTLA.getComplementDrePdt().length() > 0) {
						GRP_0166 grp166 = new GRP_0166();
						grp166.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));
						grp166.DRE_Chiffree = maFactureTLA.getDreB2Chiffree();
						grp166.NoFacture = maFactureTLA.getNofacture();
						grpEntree.add(grp166);
					}
				}
			}
			if (grpEntree.size() > 0) {
				byte[] inputBloc = grpEntree.genererBloc();
				String groupesSSVEntree = b64.encode(inputBloc);
				if (new Integer(param.substring(0, 1)).intValue() == 1) {
					DecodageAPI decapi = new DecodageAPI();
					decapi.decodeBufferComplet(inputBloc);
					String debug_ssv = decapi.getChaineDebugGroupeInfo();
					output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV entrée: Déchargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
				}
				String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_DechargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));
				if (reponse != null) {
					Document docxml = sxb.build(new StringReader(reponse));
					racine = docxml.getRootElement();
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
					if (errorAPI.equals("0") && errorGLOBAL.equals("0")) {
						DecodageAPI decapi = new DecodageAPI();
						data = racine.getChild("function").getChild("buffer").getValue();
						if (data.length() > 0) {
							ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));
							ObjGrpInfo objGrp153 = objetFSE.getFromType(153);
							ObjGrpInfo objGrp154 = objetFSE.getFromType(154);
							ObjGrpInfo objGrp163 = objetFSE.getFromType(163);
							ObjGrpInfo objGrp164 = objetFSE.getFromType(164);
							String debug_ssv = decapi.getChaineDebugGroupeInfo();
							if (new Integer(param.substring(0, 1)).intValue() == 1)
								output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV sortie: Déchargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
							for (int i = 0; i < objGrp153.size(); i++) {
								GRP_0153 grp153 = (GRP_0153)objGrp153.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp153.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setFseB2(grp153.FSE_B2_Securisee);
										maFacture.setRegroupementfse(b64.encode(grp153.CRL_FSE));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(3));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							for (int i = 0; i < objGrp154.size(); i++) {
								GRP_0154 grp154 = (GRP_0154)objGrp154.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp154.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setFseB2Partiel(grp154.FSE_Partiellement_Securisee);
										maFacture.setComplementfseDesynchro(b64.encode(grp154.Complement_FSE_Desynchro));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(4));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							for (int i = 0; i < objGrp163.size(); i++) {
								GRP_0163 grp163 = (GRP_0163)objGrp163.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp163.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setDreB2(grp163.DRE_Securisee);
										maFacture.setRegroupementdre(b64.encode(grp163.CRL_DRE));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(3));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							for (int i = 0; i < objGrp164.size(); i++) {
								GRP_0164 grp164 = (GRP_0164)objGrp164.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp164.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setDreB2Partiel(grp164.DRE_Partiellement_Securisee);
										maFacture.setComplementdreDesynchro(b64.encode(grp164.Complement_DRE_Desynchro));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(4));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
						}
						if (shared == 0) {
							for (int i = 0; i < lstFacturesBase.size(); i++) {
								DmFactures maFacture = (DmFactures)lstFacturesBase.get(i);
								maFacture.setStatuttla(new Integer(1));
								session.update(maFacture);
								tx.commit();
							}
						}
						Iterator itFacture = lstFactureSupprimer.iterator();
						while (itFacture.hasNext()) {
							DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)itFacture.next();
							session.delete(maFactureTLA);
							tx.commit();
						}
					}
				}
			}
			tx.commit();
			HibernateUtil.closeSession();
			bufferXML = output.toString();
		} catch (HibernateException ex) {
			bufferXML = "";
			errorGLOBAL = "1001";
			logger.fatal(ex);
		} catch (Exception ex) {
			bufferXML = "";
			errorGLOBAL = "2001";
			logger.fatal(ex);
		}
		return bufferXML;
	}
}
