package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmEmetteursConfiance;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Classe de gestion des émetteurs de confiance (GEC)
 * <ul>
 * <li>chargementTables</li>
 * <li>ajouterEmetteur</li>
 * <li>suppressionEmetteur</li>
 * <li>chargementEmetteur</li>
 * <li>modifierEmetteur</li>
 * </ul>
 * 
 */
public class GEC {

	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(GEC.class);

	/**
	 * Charger la liste des émetteurs de confiance
	 * 
	 * @param buffer
	 * @return
	 */
	public String chargementTables(String buffer) {

		String dataout = "";
		Utilitaires util = new Utilitaires();
		// Récupération de l'id médecin
		Document document;
		Session session = null;
		Transaction tx = null;
		try {
			logger.info("GEC.chargementTables - ");
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element idMedecin = null;
			while (itCode.hasNext()) {
				noeud = (Element) itCode.next();
				idMedecin = noeud.getChild("IDMEDECIN");
			}
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			String requete = "from DmEmetteursConfiance as tab where tab.Identifiantmedecin=? order by tab.Nomemetteurconfiance";
			List liste = session.find(requete, new Integer(idMedecin.getValue()), Hibernate.INTEGER);
			Iterator it = liste.iterator();

			// create answer
			StringBuffer buf = new StringBuffer(32000);
			buf.append("<table name=\"G-GEC\" title=\"Gestion des Emetteurs de Confiance\">" + "<header>" + "<column name=\"NOMEMETTEURCONFIANCE\">Nom</column>" +
					"<column name=\"ADRESSEELECTRONIQUE\">" + util.xmlFormat("Adresse électronique") + "</column>" + "<column name=\"IDEMETTEUR\">Id</column>" + "</header>");
			while (it.hasNext()) {
				buf.append("<record>");
				DmEmetteursConfiance emetteur = (DmEmetteursConfiance) it.next();
				
				buf.append("<NOMEMETTEURCONFIANCE>" + util.xmlFormat(emetteur.getNomemetteurconfiance()) + "</NOMEMETTEURCONFIANCE>");
				buf.append("<ADRESSEELECTRONIQUE>" + util.xmlFormat(emetteur.getAdresseelectronique()) + "</ADRESSEELECTRONIQUE>");
				buf.append("<IDEMETTEUR>" + emetteur.getId() + "</IDEMETTEUR>");
				buf.append("</record>");
			}
			buf.append("</table>");
			dataout = buf.toString();
			tx.commit();
			HibernateUtil.closeSession();
			
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
				// rollback or session close failed, nothing more to do
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur sur le serveur lors du chargement des tables des Emetteurs de Confiance");
			logger.fatal(expt);

		}
		return (util.generateXMLStream("GEC", dataout, errorGLOBAL, errorAPI));
	}

	/**
	 * Ajouter un expéditeur
	 * 
	 * @param buffer
	 * @return
	 */
	public String ajouterEmetteur(String buffer) {

		logger.info("GEC.ajouterEmetter - ");
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try {
			// décodage de la chaine de caractères xml
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));

			// parsage du document
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			// traitement du xml
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element idMedecin = null;
			Element nomEmetteur = null;
			Element adresseEmetteur = null;
			while (itCode.hasNext()) {
				noeud = (Element) itCode.next();
				idMedecin = noeud.getChild("IDMEDECIN");
				nomEmetteur = noeud.getChild("NOM");
				adresseEmetteur = noeud.getChild("ADRESSE");
			}
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			String requete = "from DmEmetteursConfiance as tab where tab.Identifiantmedecin=? AND tab.Adresseelectronique = ? order by tab.Nomemetteurconfiance";

			List liste = session.find(requete, new Object[] { new Integer(idMedecin.getValue()), adresseEmetteur.getValue() },
					new Type[] { Hibernate.INTEGER, Hibernate.STRING });
			Iterator it = liste.iterator();

			// si pas d'expéditeur dans la base de données, ajout en utilisant
			// hibernate
			if (!it.hasNext()) {

				DmEmetteursConfiance emetteur = new DmEmetteursConfiance();
				emetteur.setId(new Long(Utilitaires.currentTimeNano()));
				// set de l'adresse éléctronique
				emetteur.setAdresseelectronique(adresseEmetteur.getValue());
				// set du nom de l'émetteur
				emetteur.setNomemetteurconfiance(nomEmetteur.getValue());
				// set de l'id du médecin traitant
				emetteur.setIdentifiantmedecin(new Integer(idMedecin.getValue()));
				session.save(emetteur);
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
				// rollback or session close failed, nothing more to do
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur lors de l'ajout d'un émetteur de confiance ");
			logger.fatal(expt);
		}

		return (util.generateXMLStream("GEC", "", errorGLOBAL, errorAPI));
	}

	/**
	 * Supression d'un émetteur
	 * 
	 * @param buffer
	 * @return
	 */
	public String suppressionEmetteur(String buffer) {

		logger.info("GEC.supressionEmetter - ");
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try {
			// on décode la chaine de caractères xml
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));

			// on parse le document
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			// on traite le document xml
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element id = null;
			while (itCode.hasNext()) {
				noeud = (Element) itCode.next();
				id = noeud.getChild("ID");
			}
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			String requete = "from DmEmetteursConfiance as tab where tab.Id=? order by tab.Nomemetteurconfiance";
			List liste = session.find(requete, new Long(id.getValue()), Hibernate.LONG);
			Iterator it = liste.iterator();
			// si l'émetteur est dans la BDD, suppression
			if (it.hasNext()) {

				DmEmetteursConfiance emetteur = (DmEmetteursConfiance) it.next();
				session.delete(emetteur);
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
				// rollback or session close failed, nothing more to do
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur lors de la suppression d'un émetteur de confiance");
			logger.fatal(expt);
		}
		return (util.generateXMLStream("GEC", "", errorGLOBAL, errorAPI));
	}

	/**
	 * Charger un expéditeur
	 * 
	 * @param buffer
	 * @return
	 */
	public String chargementEmetteur(String buffer) {

		String dataout = "";
		Utilitaires util = new Utilitaires();
		logger.info("GEC.chargementEmetteur - ");
		Session session = null;
		Transaction tx = null;
		try {
			// on décode la chaine de caractères xml
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));

			// on parse le document
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			// on traite le document xml
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element id = null;
			while (itCode.hasNext()) {
				noeud = (Element) itCode.next();
				id = noeud.getChild("ID");
			}
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			String requete = "from DmEmetteursConfiance as tab where tab.Id=? order by tab.Nomemetteurconfiance";
			
			
			List liste = session.find(requete, new Long(id.getValue()), Hibernate.LONG);
			Iterator it = liste.iterator();
			// si l'émetteur est dans la BDD, on charge
			if (it.hasNext()) {

				DmEmetteursConfiance emetteur = (DmEmetteursConfiance) it.next();

				dataout += "<record>";
				dataout += "<NOM>" + util.xmlFormat(emetteur.getNomemetteurconfiance()) + "</NOM>";
				dataout += "<ADRESSE>" + util.xmlFormat(emetteur.getAdresseelectronique()) + "</ADRESSE>";
				dataout += "</record>";
			}
			dataout = "<listeEmetteur>" + dataout + "</listeEmetteur>";
			tx.commit();
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
				// rollback or session close failed, nothing more to do
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur lors du chargement d'un émetteur de confiance");
			logger.fatal(expt);
		}
		return (util.generateXMLStream("GEC", dataout, errorGLOBAL, errorAPI));
	}

	/**
	 * Modifier un expéditeur
	 * 
	 * @param buffer
	 * @return
	 */
	public String modifierEmetteur(String buffer) {

		logger.info("GEC.modifierEmetteur - ");
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try {
			// on décode la chaine de caractères xml
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));

			// on parse le document
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			// traitement du document xml
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element id = null;
			Element adresse = null;
			Element nom = null;
			while (itCode.hasNext()) {
				noeud = (Element) itCode.next();
				id = noeud.getChild("ID");
				adresse = noeud.getChild("ADRESSE");
				nom = noeud.getChild("NOM");
			}

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			String requete = "from DmEmetteursConfiance as tab where tab.Id=? order by tab.Nomemetteurconfiance";
			List liste = session.find(requete, new Long(id.getValue()), Hibernate.LONG);
			Iterator it = liste.iterator();
			// si l'émetteur existe dans la BDD
			if (it.hasNext()) {
				DmEmetteursConfiance emetteur = (DmEmetteursConfiance) it.next();
				emetteur.setAdresseelectronique(adresse.getValue());
				emetteur.setNomemetteurconfiance(nom.getValue());
				session.update(emetteur);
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
				// rollback or session close failed, nothing more to do
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur lors de la modification d'un émetteur de confiance");
			logger.fatal(expt);
		}
		return (util.generateXMLStream("GEC", "", errorGLOBAL, errorAPI));
	}
}
