package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFichiers;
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
 * Database operations on invoices, invoice batches and files.
 */
public class TAB {
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(TAB.class);
	Utilitaires util = new Utilitaires();

	/**
	 * Unformats an invoice batch: detaches its invoices from the batch and
	 * deletes the batch.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64 format.
	 * @return the operation status in XML format.
	 */
	public String deformaterLot(String buffer) {

		logger.info("TAB.deformaterLot - déformatage d'un lot");

		Base64 b64 = new Base64();
		try {
			String data = new String(b64.decode(buffer));
			Session s1 = HibernateUtil.currentSession();
			Transaction tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String idLot = noeud.getChild("IDLOT").getValue().replaceAll("'", "''");
			String requete = "from DmFactures as tab where (tab.Idlotfse='"
					+ idLot + "' or tab.Idlotdre='" + idLot
					+ "') and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			List list = s1.find(requete);
			Iterator j = list.iterator();
			while (j.hasNext()) {
				DmFactures maFacture = (DmFactures) j.next();
				if (maFacture.getIdlotfse().intValue() == new Integer(idLot)
						.intValue()) {
					maFacture.setNolotfse("");
					maFacture.setIdlotfse(new Long(0));
					maFacture.setArchivefse(new Integer(0));
					s1.update(maFacture);
					tx1.commit();
				}
				else if (maFacture.getIdlotdre().intValue() == new Integer(
						idLot).intValue()) {
					maFacture.setNolotdre("");
					maFacture.setIdlotdre(new Long(0));
					maFacture.setArchivedre(new Integer(0));
					s1.update(maFacture);
					tx1.commit();
				}
				tx1.commit();
			}
			// on efface le lot des factures lot
			requete = "from DmFacturesLots as tab where tab.Idlot='" + idLot
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				s1.delete(monLot);
				tx1.commit();
			}

			tx1.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Unformating of a file: detaches its batches from the file and deletes
	 * the file.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64 format.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String deformaterFichier(String buffer) {
		logger.info("TAB.deformaterFichier - déformatage d'un fichier");

		Base64 b64 = new Base64();
		try {
			String data = new String(b64.decode(buffer));
			Session s1 = HibernateUtil.currentSession();
			Transaction tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String idFichier = noeud.getChild("IDFICHIER").getValue().replaceAll("'", "''");
			// on detache les lots du fichier
			String requete = "from DmFacturesLots as tab where tab.Idfichier='"
					+ idFichier + "' and tab.Identifiantmedecin='"
					+ identifiantMedecin + "'";
			List list = s1.find(requete);
			Iterator j = list.iterator();
			for (int i = 0; i < list.size(); i++) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				// on remet a jour le statut du lot
				monLot.setNofichier("000000");
				monLot.setArchive(new Integer(0));
				monLot.setIdfichier(new Long(0));
				s1.update(monLot);
				tx1.commit();
			}
			requete = "from DmFichiers as tab where tab.Idfichier='" + idFichier
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFichiers monFichier = (DmFichiers) j.next();
				s1.delete(monFichier);
				tx1.commit();
			}

			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Forced unformatting of a file. This resets the transmission data of the
	 * batches of the given file and of their invoices, then deletes the file.
	 * 
	 * @param buffer
	 *            the XML input stream.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String RAZToLots(String buffer) {
		logger.info("TAB.RAZToLots - déformatage forcé d'un fichier");

		Base64 b64 = new Base64();
		Session s1 = null;
		Transaction tx1 = null;
		try {
			String data = new String(b64.decode(buffer));
			s1 = HibernateUtil.currentSession();
			tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String idFichier = noeud.getChild("IDFICHIER").getValue().replaceAll("'", "''");
			// on detache les lots du fichier
			String requete = "from DmFacturesLots as tab where tab.Idfichier='"
					+ idFichier + "' and tab.Identifiantmedecin='"
					+ identifiantMedecin + "'";
			List list = s1.find(requete);
			Iterator j = list.iterator();
			for (int i = 0; i < list.size(); i++) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				// on remet a jour le statut du lot
				monLot.setNofichier("000000");
				monLot.setArchive(new Integer(0));
				monLot.setIdfichier(new Long(0));
				monLot.setDatetransmission("00000000");
				monLot.setDatearl("00000000");
				monLot.setDatearlprovisoire("00000000");
				monLot.setNombreemissions(new Integer(0));
				monLot.setDateart("00000000");
				monLot.setDatedepotoct("00000000");
				s1.update(monLot);
				tx1.commit();

				// on met a jour les factures associees
				String requeteFacture = "from DmFactures as tab where (tab.Idlotfse='"
						+ monLot.getIdlot()
						+ "' or tab.Idlotdre='"
						+ monLot.getIdlot()
						+ "') and tab.Identifiantmedecin='"
						+ identifiantMedecin + "'";
				List listFactures = s1.find(requeteFacture);
				Iterator k = listFactures.iterator();
				for (int l = 0; l < listFactures.size(); l++) {
					DmFactures maFacture = (DmFactures) k.next();
					if (monLot.getIdlot().intValue() == maFacture.getIdlotfse().intValue()) {
						maFacture.setDateaccusefse("00000000");
						maFacture.setEtatfse("");
						maFacture.setNombrearlnegatiffse(new Integer(0));
						s1.update(maFacture);
					}
					else {
						maFacture.setDateaccusedre("00000000");
						maFacture.setEtatdre("");
						maFacture.setNombrearlnegatifdre(new Integer(0));
						s1.update(maFacture);
					}
				}
			}

			requete = "from DmFichiers as tab where tab.Idfichier='" + idFichier
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFichiers monFichier = (DmFichiers) j.next();
				s1.delete(monFichier);
			}

			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}// RAZToLots

	/**
	 * Forced unformatting of a batch. This detaches the invoices of the given
	 * batch and resets their transmission data, then deletes the batch.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String RAZToFactures(String buffer) {
		logger.info("TAB.RAZToFactures - déformatage forcé d'un lot");

		Base64 b64 = new Base64();
		Session s1 = null;
		Transaction tx1 = null;
		try {
			String data = new String(b64.decode(buffer));
			s1 = HibernateUtil.currentSession();
			tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String idLot = noeud.getChild("IDLOT").getValue().replaceAll("'", "''");
			// on detache les factures du lot
			String requete = "from DmFactures as tab where (tab.Idlotfse='"
					+ idLot + "' or tab.Idlotdre='" + idLot
					+ "') and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			List list = s1.find(requete);
			Iterator j = list.iterator();
			while (j.hasNext()) {
				DmFactures maFacture = (DmFactures) j.next();
				if (maFacture.getIdlotfse().intValue() == new Integer(idLot)
						.intValue()) {
					maFacture.setNolotfse("");
					maFacture.setIdlotfse(new Long(0));
					maFacture.setArchivefse(new Integer(0));
					maFacture.setDateaccusefse("00000000");
					maFacture.setEtatfse("");
					maFacture.setNombrearlnegatiffse(new Integer(0));
					s1.update(maFacture);
				}
				else if (maFacture.getIdlotdre().intValue() == new Integer(
						idLot).intValue()) {
					maFacture.setNolotdre("");
					maFacture.setIdlotdre(new Long(0));
					maFacture.setArchivedre(new Integer(0));
					maFacture.setDateaccusedre("00000000");
					maFacture.setEtatdre("");
					maFacture.setNombrearlnegatifdre(new Integer(0));
					s1.update(maFacture);
				}
			}
			// on efface le lot des factures lot
			requete = "from DmFacturesLots as tab where tab.Idlot='" + idLot
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				s1.delete(monLot);
			}
			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}// RAZtoFactures

	/**
	 * Returns a simple list of invoices with their batches and files, given
	 * optional dates between which the invoices need to be retrieved.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML, with the list of invoices.
	 */
	public String listeSimpleFactures(String buffer) {

		logger.info("TAB.listeSimpleFactures - Recuperation de la liste des factures");

		String dataout = "";
		Base64 b64 = new Base64();
		String condition = "";
		StringBuffer buf = new StringBuffer(512000);
		try {
			String data = new String(b64.decode(buffer));
			Session s1 = HibernateUtil.currentSession();
			Transaction tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String dateDebut = noeud.getChild("DATEDEBUT").getValue().replaceAll("'", "''");
			String dateFin = noeud.getChild("DATEFIN").getValue().replaceAll("'", "''");
			int order = new Integer(noeud.getChild("ORDER").getValue())
					.intValue();

			// construction de la requete avec les parametres passes en entree
			condition = "WHERE tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			if (dateDebut.length() == 8) {
				condition = condition + " AND ";
				condition = condition + "tab.Datefacture>='" + dateDebut + "'";
			}
			if (dateFin.length() == 8) {
				condition = condition + " AND ";
				condition = condition + "tab.Datefacture<='" + dateFin + "'";
			}
			if (order == 1) {
				condition = condition + " ORDER by tab.Datefacture";
			}
			else {
				condition = condition + " ORDER by tab.Nofacture";
			}

			// recuperation directe de la liste des factures
			List list = s1.find("from DmFactures as tab " + condition);
			Iterator t = list.iterator();
			while (t.hasNext()) {
				DmFactures facture = (DmFactures) t.next();
				buf.append("<FACTURE>");
				buf.append("<NOFACTURE>" + facture.getNofacture()
						+ "</NOFACTURE>");
				buf.append("<DATEFACTURE>" + facture.getDatefacture()
						+ "</DATEFACTURE>");
				buf.append("<NOLOTFSE>" + facture.getNolotfse()
						+ "</NOLOTFSE>");
				buf.append("<NOLOTDRE>" + facture.getNolotdre()
						+ "</NOLOTDRE>");
				// recuperation des lots de facture associes
				List listLot = s1.find("from DmFacturesLots as tab where tab.Idlot='"
						+ facture.getIdlotfse().intValue()
						+ "' or tab.Idlot='"
						+ facture.getIdlotdre().intValue() + "'");
				Iterator l = listLot.iterator();
				while (l.hasNext()) {
					DmFacturesLots lot = (DmFacturesLots) l.next();
					buf.append("<LOT>");
					buf.append("<IDLOT>" + lot.getIdlot() + "</IDLOT>");
					buf.append("<DATEENVOI>" + lot.getDatetransmission()
							+ "</DATEENVOI>");
					buf.append("<NOMBREFACTURES>" + lot.getNombrefacture()
							+ "</NOMBREFACTURES>");
					// recuperation des fichiers associes
					List listFichier = s1.find("from DmFichiers as tab where tab.Idfichier='"
							+ lot.getIdfichier().intValue() + "'");
					Iterator m = listFichier.iterator();
					while (m.hasNext()) {
						DmFichiers fichier = (DmFichiers) m.next();
						buf.append("<FICHIER>");
						buf.append("<IDFICHIER>" + fichier.getIdfichier()
								+ "</IDFICHIER>");
						buf.append("<DATEENVOI>" + fichier.getDateemission()
								+ "</DATEENVOI>");
						buf.append("<NOMBREFACTURES>"
								+ fichier.getNombrefacture()
								+ "</NOMBREFACTURES>");
						buf.append("</FICHIER>");
					}// while fichiers loop

					buf.append("</LOT>");
				}// while lots loop
				buf.append("</FACTURE>");
			}// while factures loop
			dataout = buf.toString();
			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			dataout = "";
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			dataout = "";
		}
		return util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI);
	}

}// TAB
