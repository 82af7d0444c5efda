package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Each public method takes a Base64-encoded XML request carrying IDMEDECIN and returns the invoice
 * list wrapped by generateXMLStream under the tag TAB.
 */
public class TAB {

	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(TAB.class);
	Utilitaires util = new Utilitaires();

	// Recuperation de la liste des factures TLA preparees (Statuttla=1)
	public String listeFacturesPrepareesVisites(String buffer) {
		logger.info("TAB.listeFacturesPrepareesVisites - Recuperation de la liste des factures TLA préparées");
		String dataout = "";
		Base64 b64 = new Base64();
		StringBuffer bufferOut = new StringBuffer(64000);
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			// If IDMEDECIN is missing or not numeric, this line or parseLong throws, and the call
			// ends with code 2001 and an empty list.
			String idMedecin = racine.getChild("IDMEDECIN").getValue();
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Identifiant numerique uniquement dans la requete
			List lstFactures = session
					.find("from DmFactures as tab where tab.Identifiantmedecin="
							+ Long.parseLong(idMedecin.trim())
							+ " and tab.Statuttla=1 order by tab.Datefacture,tab.Nofacture");
			// Only the parsed long is put into the query text, so the statement only ever holds
			// digits and an optional sign at this spot.
			Iterator itFactures = lstFactures.iterator();
			String typeSecurisation = "3";
			for (int k = 0; k < lstFactures.size(); k++) {
				DmFactures facture = (DmFactures) itFactures.next();
				bufferOut.append("<FACTURE>");
				bufferOut.append("<NO>" + facture.getNofacture() + "</NO>");
				bufferOut.append("<DATE>" + facture.getDatefacture() + "</DATE>");
				bufferOut.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
				bufferOut.append("<NOM>"
						+ util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())
						+ "</NOM>");
				bufferOut.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire()
						+ "</DATENAISSANCE>");
				bufferOut.append("<TP>" + facture.getTierspayant() + "</TP>");
				bufferOut.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
				bufferOut.append("<TOTAL>" + util.round(facture.getMontanttotal().doubleValue(), 2)
						+ "</TOTAL>");
				bufferOut.append("<AMO>" + util.round(facture.getMontantamo().doubleValue(), 2)
						+ "</AMO>");
				bufferOut.append("<AMC>" + util.round(facture.getMontantamc().doubleValue(), 2)
						+ "</AMC>");
				// Interpretation du contenu XML indiquant les cotations
				// Extraction des cotations pour preparer une synthese globale
				Document recapXMLDoc = new SAXBuilder().build(new StringReader(facture.getRecapxml()));
				Element recapXMLRoot = recapXMLDoc.getRootElement();
				List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
				Iterator itCotation = listCotation.iterator();
				// oldType, oldDate and oldCotation describe the group being built. oldType is
				// reset only when a group is flushed, so it holds the type of the group's first
				// act.
				int oldType = -1;
				String oldDate = "00000000";
				String oldCotation = "";
				int compteur = 0;
				// Example: acts (type 0, date A), (type 0, date A), (type 1, date A), (type 0,
				// date B) give three COTATION lines. Those are A "s1 + s2", A "s3" and B "s4". A
				// type 1 act always stands alone on its line.
				while (itCotation.hasNext()) {
					compteur++;
					Element maCotation = (Element) itCotation.next();
					String lettreCle = maCotation.getChild("lettreCle").getValue();
					String codeActe = maCotation.getChild("codeActe").getValue();
					int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
					double coefficient = new Double(maCotation.getChild("coefficient").getValue())
							.doubleValue();
					String dateEx = maCotation.getChild("date").getValue();
					int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
					// The first act seeds the group. Without the compteur > 1 guard below, a
					// leading type 1 act would emit an empty COTATION.
					if (oldType == -1) {
						oldType = typeAct;
						oldDate = dateEx;
					}
					// Changement de ligne si
					// Le type de l'acte actuel = 1
					// OU La date de l'acte precedent <> date actuelle
					// OU Le type de l'acte precedent = 1
					if ((typeAct == 1 || !oldDate.equals(dateEx)
							|| oldType == 1)
							&& compteur > 1) {
						bufferOut.append("<COTATION>");
						bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
						bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
						bufferOut.append("</COTATION>");
						// Reinitialisation de la date et du type d'acte
						oldType = typeAct;
						oldDate = dateEx;
						oldCotation = "";
					}
					// The " + " separator goes only between non-empty labels. A type outside 0 to
					// 3 adds an empty label and no separator.
					if (oldCotation.length() > 0) {
						oldCotation = oldCotation + " + "
								+ getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					} else {
						oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					}
				}
				// Affichage du contenu de la derniere cotation
				if (oldCotation.length() > 0) {
					// The loop flushes a group only when the next act starts a new one, so the
					// last group is written here. An invoice with no cotation gets no COTATION
					// element.
					bufferOut.append("<COTATION>");
					bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
					bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
					bufferOut.append("</COTATION>");
				}
				bufferOut.append("</FACTURE>");
				typeSecurisation = facture.getTypesecurisation().toString();
			}
			// dataout is set only after every invoice is rendered. If any invoice fails, for
			// example a null amount or an unparsable recapxml, the whole list is dropped and only
			// the error code is returned.
			dataout = (new String(bufferOut));
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		} finally {
			try {
				// The method only reads, so the transaction is always rolled back. Failures while
				// closing are ignored so they cannot replace the result.
				if (tx != null)
					tx.rollback();
			} catch (Exception e) {
			}
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e) {
			}
		}
		return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
	}

	// Recuperation des factures TLA en erreur (identifiant medecin negatif)
	public String listeTLA(String buffer) {
		logger.info("TAB.listeTLA - Recuperation de la liste des factures TLA en erreur");
		String dataout = "";
		Base64 b64 = new Base64();
		StringBuffer bufferOut = new StringBuffer(64000);
		Session session = null;
		Transaction tx = null;
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			String idMedecin = racine.getChild("IDMEDECIN").getValue();
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Identifiant numerique uniquement dans la requete
			List lstFactures = session
					.find("from DmFactures as tab where tab.Identifiantmedecin=-" + Long.parseLong(idMedecin.trim())
							+ " order by tab.Datefacture,tab.Nofacture");
			// Invoices and cotations are rendered exactly as in listeFacturesPrepareesVisites. A
			// change to one method has to be repeated in the other.
			Iterator itFactures = lstFactures.iterator();
			String typeSecurisation = "3";
			for (int k = 0; k < lstFactures.size(); k++) {
				DmFactures facture = (DmFactures) itFactures.next();
				bufferOut.append("<FACTURE>");
				bufferOut.append("<NO>" + facture.getNofacture() + "</NO>");
				bufferOut.append("<DATE>" + facture.getDatefacture() + "</DATE>");
				bufferOut.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
				bufferOut.append("<NOM>"
						+ util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())
						+ "</NOM>");
				bufferOut.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire()
						+ "</DATENAISSANCE>");
				bufferOut.append("<TP>" + facture.getTierspayant() + "</TP>");
				bufferOut.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
				bufferOut.append("<TOTAL>" + util.round(facture.getMontanttotal().doubleValue(), 2)
						+ "</TOTAL>");
				bufferOut.append("<AMO>" + util.round(facture.getMontantamo().doubleValue(), 2)
						+ "</AMO>");
				bufferOut.append("<AMC>" + util.round(facture.getMontantamc().doubleValue(), 2)
						+ "</AMC>");
				// Interpretation du contenu XML indiquant les cotations
				// Extraction des cotations pour preparer une synthese globale
				Document recapXMLDoc = new SAXBuilder().build(new StringReader(facture.getRecapxml()));
				Element recapXMLRoot = recapXMLDoc.getRootElement();
				List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
				Iterator itCotation = listCotation.iterator();
				int oldType = -1;
				String oldDate = "00000000";
				String oldCotation = "";
				int compteur = 0;
				while (itCotation.hasNext()) {
					compteur++;
					Element maCotation = (Element) itCotation.next();
					String lettreCle = maCotation.getChild("lettreCle").getValue();
					String codeActe = maCotation.getChild("codeActe").getValue();
					int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
					double coefficient = new Double(maCotation.getChild("coefficient").getValue())
							.doubleValue();
					String dateEx = maCotation.getChild("date").getValue();
					int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
					if (oldType == -1) {
						oldType = typeAct;
						oldDate = dateEx;
					}
					// Changement de ligne si
					// Le type de l'acte actuel = 1
					// OU La date de l'acte precedent <> date actuelle
					// OU Le type de l'acte precedent = 1
					if ((typeAct == 1 || !oldDate.equals(dateEx)
							|| oldType == 1)
							&& compteur > 1) {
						bufferOut.append("<COTATION>");
						bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
						bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
						bufferOut.append("</COTATION>");
						// Reinitialisation de la date et du type d'acte
						oldType = typeAct;
						oldDate = dateEx;
						oldCotation = "";
					}
					if (oldCotation.length() > 0) {
						oldCotation = oldCotation + " + "
								+ getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					} else {
						oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					}
				}
				// Affichage du contenu de la derniere cotation
				if (oldCotation.length() > 0) {
					bufferOut.append("<COTATION>");
					bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
					bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
					bufferOut.append("</COTATION>");
				}
				bufferOut.append("</FACTURE>");
				typeSecurisation = facture.getTypesecurisation().toString();
			}
			dataout = (new String(bufferOut));
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal("", e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal("", e);
		} finally {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception e) {
			}
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e) {
			}
		}
		return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
	}

	// Libelle d'une cotation selon le type d'acte
	private String getCotationStr(int typeAct, String lettreCle, String codeActe, int quantite,
			double coefficient) {
		String libelle = "";
		switch (typeAct) {
		// Type 1 shows only the act code, with no quantity or coefficient.
		case 1:
			libelle = libelle + codeActe;
			break;
		case 0:
		case 2:
		case 3:
			// A quantity of 1 or less is not printed.
			if (quantite > 1) {
				libelle = libelle + (quantite);
			}
			// The key letter is used only when it equals "???". Otherwise the act code is used.
			if (lettreCle.equals("???")) {
				libelle = libelle + lettreCle;
			} else {
				libelle = libelle + codeActe;
			}
			// Example with code K: quantity 2 and coefficient 4.0 give "2K4", coefficient 1.5
			// gives "2K1.5", and coefficient 1 or 0 gives "2K".
			if (coefficient > 0 && coefficient != 1) {
				if ((int) coefficient == coefficient) {
					libelle = libelle + (int) coefficient;
				} else {
					libelle = libelle + coefficient;
				}
			}
			break;
		}
		// Types other than 0 to 3 yield an empty string.
		return (libelle);
	}

}
