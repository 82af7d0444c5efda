package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.FileObj;
import fr.pelneno.jfse.serveur.utils.KeyString;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.jfse.serveur.utils.Zip;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SCOR {

	static Logger logger = Logger.getLogger(SCOR.class);
	
	String errorAPI = "0";
	String errorGLOBAL = "0";

	/**
	 * Liste des lots SCOR du médecin non encore envoyés <SCOR> <LOT> <IDLOT></IDLOT> <BIN></BIN>
	 * <STATUT></STATUT> </LOT> </SCOR>
	 * 
	 * @param buffer
	 *            base64 de la chaine avec ces parametres <IDMEDECIN></IDMEDECIN>
	 * @return flux XML SCOR
	 */
	public String getLotsPourEnvoi(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		logger.info("SCOR.getLotsPourEnvoi - Récupération des lots à envoyer");

		Session session = null;
		Transaction tx = null;
		try {
			String inputData = new String(b64.decode(buffer));

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Document docXmlInput = (new SAXBuilder()).build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			// Récupération des lots SCOR
			List lstLots = session.find("from DmScorLots as tab where tab.Idmedecin=" + idMedecin + " and tab.DateEnvoi='00000000000000'");
			for (int i = 0; i < lstLots.size(); i++) {
				DmScorLots lotFromBase = (DmScorLots) lstLots.get(i);
				output.append("<LOT>");
				output.append("<IDLOT>" + lotFromBase.getId() + "</IDLOT>");
				output.append("<BIN>" + lotFromBase.getBin() + "</BIN>");
				output.append("<STATUT>" + lotFromBase.getStatut() + "</STATUT>");
				output.append("</LOT>");
			}
			
		} catch (HibernateException expt) {
			errorGLOBAL = "1001";
			logger.fatal(expt);
			output = new StringBuffer();

		} catch (Exception expt) {
			errorGLOBAL = "2001";
			logger.fatal(expt);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {
					tx.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (session != null) {
					HibernateUtil.closeSession();
				}
			} catch (Exception e) {
			}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	/**
	 * Liste des messages SCOR reçus <SCOR> <record> <IDMEDECIN></IDMEDECIN> <ID_MESSAGE></ID_MESSAGE>
	 * <ID_SCORLOT></ID_SCORLOT> <INREPLYTO></INREPLYTO> <DATEHEURERECEPTION></DATEHEURERECEPTION>
	 * <DATETRAITEMENT></DATETRAITEMENT> <EMAILEMETTEUR></EMAILEMETTEUR> <CONTENTDESCRIPTION></CONTENTDESCRIPTION>
	 * <TYPE>0=ARL,1=ARL avec rejet,2=Rejet SMTP,3=Rejet du fichier envoyé,4=AR provisoire,5=Chiffrement,-1=autre</TYPE>
	 * <CODEREJET></CODEREJET> <LIBELLEREJET></LIBELLEREJET> <CONTENUFICHIER></CONTENUFICHIER> </record> </SCOR>
	 * 
	 * @param buffer
	 *            base64 de la chaine decodeAPI avec ces parametres <PARAMETRES> <IDMEDECIN></IDMEDECIN>
	 *            <MODECS>1 pour un centre de santé</MODECS> <DATEDEBUT>AAAAMMJJ</DATEDEBUT>
	 *            <DATEFIN>AAAAMMJJ</DATEFIN> </PARAMETRES>
	 * @return flux XML SCOR
	 */
	public String listeMessages(String buffer) {
		logger.info("SCOR.listeMessages - liste des messages ");
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		Session session = null;
		Transaction tx = null;

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Base64 b64 = new Base64();
			Document document = (new SAXBuilder()).build(new StringReader(new String(b64.decode(buffer))));
			Element racine = document.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			boolean modeCS = false;
			if (racine.getChild("MODECS") != null && racine.getChild("MODECS").getValue().equals("1")) {
				modeCS = true;
			}

			String dateDebut = racine.getChild("DATEDEBUT").getValue();
			String dateFin = racine.getChild("DATEFIN").getValue();

			if (dateDebut.length() != 8) {
				dateDebut = "00000000";
			}
			if (dateFin.length() != 8) {
				dateFin = "99999999";
			}

			dateDebut = dateDebut + "000000";
			dateFin = dateFin + "999999";

			if (idMedecin != 0) {

				// filtre
				String requete = null;

				// cas centre de santé : recherche des ids de tous les médecins liés
				if (modeCS) {
					List<KeyString> lstPsCentre = getListePSCentreSanteSCOR(idMedecin, session);
					if (lstPsCentre.size() > 0) {

						String requeteInPs = "";
						for (int i = 0; i < lstPsCentre.size(); i++) {
							if (i > 0) {
								requeteInPs += ',';
							}
							requeteInPs += lstPsCentre.get(i).getId();
						}

						requete = "from DmScorMessages as tab where tab.Identifiantmedecin " + " in (" + requeteInPs + ")"
								+ " and tab.Dateheurereception>=:dateDebut and " + "tab.Dateheurereception<=:dateFin"
								+ " order by tab.Dateheurereception";
					}
				} else {

					requete = "from DmScorMessages as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Dateheurereception>=:dateDebut"
							+ " and " + "tab.Dateheurereception<=:dateFin order by tab.Dateheurereception";
				}

				if (requete != null) {

					// les dates viennent de la requête cliente : passées en paramètres
					Query query = session.createQuery(requete);
					query.setString("dateDebut", dateDebut);
					query.setString("dateFin", dateFin);
					List<DmScorMessages> lstMessages = query.list();

					for (int i = 0; i < lstMessages.size(); i++) {
						DmScorMessages monMessage = (DmScorMessages) lstMessages.get(i);

						output.append("<record>");
						output.append("<IDMEDECIN>" + monMessage.getIdentifiantmedecin() + "</IDMEDECIN>");
						output.append("<ID_MESSAGE>" + monMessage.getId() + "</ID_MESSAGE>");
						output.append("<ID_SCORLOT>" + monMessage.getIdScorLot() + "</ID_SCORLOT>");
						output.append("<INREPLYTO>" + util.xmlFormat(monMessage.getInReplyTo()) + "</INREPLYTO>");
						output.append("<DATEHEURERECEPTION>" + monMessage.getDateheurereception() + "</DATEHEURERECEPTION>");
						output.append("<DATETRAITEMENT>" + monMessage.getDateTraitement() + "</DATETRAITEMENT>");
						output.append("<EMAILEMETTEUR>" + util.xmlFormat(monMessage.getEmailEmetteur()) + "</EMAILEMETTEUR>");
						output.append("<CONTENTDESCRIPTION>" + util.xmlFormat(monMessage.getContentDescription()) + "</CONTENTDESCRIPTION>");

						int typeMessage = -1;
						String contentDescription = monMessage.getContentDescription().toUpperCase();

						String codeRejet = monMessage.getCoderejet();
						if (codeRejet == null) {
							codeRejet = "";
						}

						String contenuFichier = "";

						if (contentDescription.startsWith("SERVICE/REJET_SMTP")) {

							typeMessage = 2;
							contenuFichier = "<TXT>" + util.xmlFormat(monMessage.getContenufichier()) + "</TXT>";

						} else if (contentDescription.startsWith("SERVICE/REJET_FICHIER")) {

							typeMessage = 3;
							contenuFichier = "<TXT>" + util.xmlFormat(monMessage.getContenufichier()) + "</TXT>";

						} else if (contentDescription.startsWith("SERVICE/AR_PROVISOIRE")) {
							typeMessage = 4;

						} else if (contentDescription.startsWith("SERVICE/CHIFFREMENT")) {

							typeMessage = 5;

						} else if (contentDescription.startsWith("ARL/SEH")||contentDescription.startsWith("ARLTEST/SEH")) {

							// PJ des SCOR
							List<FileObj> lstFichiersPJ = null;
							try {
								ByteArrayInputStream bis = new ByteArrayInputStream(b64.decode(monMessage.getContenufichier()));
								lstFichiersPJ = Zip.UnzipStream(bis);
							} catch (Exception e) {
								// le zip n'a pas pu être lu, on envoie donc sans les pièces jointes
								lstFichiersPJ = new ArrayList<FileObj>();
							}

							for (int j = 0; j < lstFichiersPJ.size(); j++) {

								FileObj monFichier = (FileObj) lstFichiersPJ.get(j);
								String nomFichier = monFichier.getName();
								String contenuBase64 = b64.encode(monFichier.getBin());
								contenuFichier += "<BIN fileName='" + nomFichier + "'>" + contenuBase64 + "</BIN>";
							}

							if (codeRejet.length() > 0) {
								typeMessage = 1;
							} else {
								typeMessage = 0;
							}
						}

						// Type
						output.append("<TYPE>" + typeMessage + "</TYPE>");

						// Code rejet

						output.append("<CODEREJET>" + codeRejet + "</CODEREJET>");

						// Libellé rejet

						output.append("<LIBELLEREJET>" + getLibelleRejet(codeRejet) + "</LIBELLEREJET>");

						// Fichier
						output.append("<CONTENUFICHIER>" + contenuFichier + "</CONTENUFICHIER>");
						output.append("</record>");
					}
				}
			}

			tx.commit();
			HibernateUtil.closeSession();

		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur dans la gestion des retours scor sur le serveur ");
			logger.fatal(expt);
			output = new StringBuffer();
		}

		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

}
