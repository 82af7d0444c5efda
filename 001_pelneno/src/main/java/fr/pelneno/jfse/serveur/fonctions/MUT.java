package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgFormulesNonSts;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Description: Fonctions de gestion des flux entrants / sortants du medecin us
 * traitant
 */
public class MUT {

	/**
	 * Erreur API
	 */
	String	errorAPI							= "0";
	/**
	 * Global error
	 */
	String	errorGLOBAL							= "0";

	/**
	 * Logger
	 */
	static Logger	logger						= Logger.getLogger(MUT.class);

	/**
	 * Remplissage de la liste des regles de calcul
	 * @return un tableau string utilisable par jdom
	 */
	public String remplirListe() {
		// Reads every rule with no filter or ordering and returns them as <record> elements. On
		// failure errorGLOBAL becomes 1001 for a Hibernate error and 2001 for anything else. The
		// XML stream is still generated, with an empty dataout.
		MUT.logger.info("MUT.remplirListe - Recuperation des informations de la liste des r\u00e8gles");
		// Informations de sortie
		String dataout = "";

		// Utilitaires
		Utilitaires util = new Utilitaires();

		// Session et transaction hibernate
		Session session = null;
		Transaction tx = null;
		try
		{
			// Liste des regles MUT

			// Recuperation de la liste des regles
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			List list = session.find("from DgFormulesNonSts");
			Iterator it = list.iterator();

			// Creation du string builder
			StringBuffer buf = new StringBuffer(32000);

			while (it.hasNext())
			{
				// Text fields go through xmlFormat before being placed between tags. Numeric
				// fields are concatenated as they are.
				DgFormulesNonSts formules = (DgFormulesNonSts) it.next();
				buf.append("<record>");
				buf.append("<IDFORMULE>" + formules.getId() + "</IDFORMULE>");
				buf.append("<LIBELLE>" + util.xmlFormat(formules.getLibelleRegle()) + "</LIBELLE>");
				buf.append("<MULTIPLICATEUR>" + formules.getMultiplicateur() + "</MULTIPLICATEUR>");
				buf.append("<OPERANDE1>" + util.xmlFormat(formules.getOperande1()) + "</OPERANDE1>");
				buf.append("<OPERATEUR>" + util.xmlFormat(formules.getOperateur()) + "</OPERATEUR>");
				buf.append("<OPERANDE2>" + util.xmlFormat(formules.getOperande2()) + "</OPERANDE2>");
				buf.append("<PLAFOND>" + formules.getPlafond() + "</PLAFOND>");
				buf.append("<SEUIL>" + formules.getSeuil() + "</SEUIL>");
				buf.append("<FORFAIT>" + formules.getForfait() + "</FORFAIT>");
				buf.append("<FRANCHISE>" + formules.getFranchise() + "</FRANCHISE>");
				buf.append("</record>");
			}

			buf.insert(0, "<listeRegle>").append("</listeRegle>");
			// Format des donnees de sortie
			dataout = buf.toString();
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (HibernateException e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "1001";
			MUT.logger.fatal(e);
		}
		catch (Exception e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "2001";
			MUT.logger.fatal(e);
		}
		// Return
		return util.generateXMLStream("MUT", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Sauvegarde d'une regle
	 * @param buffer
	 *            buffer contenant le xml en base 64
	 * 
	 * @return un tableau string utilisable par jdom
	 */
	public String sauvegardeRegle(String buffer)
	{
		// Updates one existing rule from a base64-encoded XML document. The rule id is read from
		// REGLE and the label from LIBELLE, whereas creationRegle takes the label from REGLE.
		MUT.logger.info("MUT.sauvegardeRegle - Sauvegarde des r\u00e8gles de calcul");
		// Informations de sortie
		String dataout = "";

		// Declaration de l'objet base 64
		Base64 b64 = new Base64();

		// Recuperation du premier noeud
		Element noeud = null;

		// Utilitaires
		Utilitaires util = new Utilitaires();

		// Session et transaction hibernate
		Session session = null;
		Transaction tx = null;

		// Declaration de l'arbre xml
		try
		{
			// Decodage d'objet base64
			String data = new String(b64.decode(buffer));
			// Liste des regles MUT

			// Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Objet constructeur de document
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);

			// Recuperation de la racine
			Element racine = document.getRootElement();
			List listDates = racine.getChildren("record");
			Iterator itDates = listDates.iterator();
			Element laRegle = null;

			// Only the last <record> counts, because noeud and laRegle keep the values of the
			// final iteration. With no <record>, or no REGLE child, laRegle stays null and the
			// lookup below throws, ending with error 2001.
			while (itDates.hasNext())
			{
				noeud = (Element) itDates.next();
				// The REGLE text must parse as a long for the lookup. Otherwise Long.valueOf
				// throws and the call ends with 2001.
				laRegle = noeud.getChild("REGLE");
			}

			// Recuperation de la regle
			List list = session.find("from DgFormulesNonSts as tab where tab.Id = ?", Long.valueOf(laRegle.getValue()), Hibernate.LONG);

			Iterator it = list.iterator();
			DgFormulesNonSts formules = null;

			while (it.hasNext())
			{
				formules = (DgFormulesNonSts) it.next();
				formules.setLibelleRegle(noeud.getChild("LIBELLE").getValue());
				formules.setOperande1(noeud.getChild("OPERANDE1").getValue());
				formules.setOperande2(noeud.getChild("OPERANDE2").getValue());
				formules.setOperateur(noeud.getChild("OPERATEUR").getValue());
				// An empty field is stored as 0. Any other text must parse as a double, so "12.5"
				// gives 12.5 and "abc" throws and ends with 2001. A missing child element also
				// throws. The same rule applies to all five numeric fields.
				if (noeud.getChild("SEUIL").getValue().compareTo("") == 0)
				{
					formules.setSeuil(new Double(0).doubleValue());
				}
				else
				{
					formules.setSeuil(new Double(noeud.getChild("SEUIL").getValue()).doubleValue());
				}
				if (noeud.getChild("FORFAIT").getValue().compareTo("") == 0)
				{
					formules.setForfait(new Double(0).doubleValue());
				}
				else
				{
					formules.setForfait(new Double(noeud.getChild("FORFAIT").getValue()).doubleValue());
				}
				if (noeud.getChild("FRANCHISE").getValue().compareTo("") == 0)
				{
					formules.setFranchise(new Double(0).doubleValue());
				}
				else
				{
					formules.setFranchise(new Double(noeud.getChild("FRANCHISE").getValue()).doubleValue());
				}
				if (noeud.getChild("PLAFOND").getValue().compareTo("") == 0)
				{
					formules.setPlafond(new Double(0).doubleValue());
				}
				else
				{
					formules.setPlafond(new Double(noeud.getChild("PLAFOND").getValue()).doubleValue());
				}
				if (noeud.getChild("MULTIPLICATEUR").getValue().compareTo("") == 0)
				{
					formules.setMultiplicateur(new Double(0).doubleValue());
				}
				else
				{
					formules.setMultiplicateur(new Double(noeud.getChild("MULTIPLICATEUR").getValue()).doubleValue());
				}
			}

			session.update(formules);

			// Format des donnees de sortie
			dataout = "";

			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (HibernateException e)
		{
			// On a Hibernate error the transaction is rolled back and the session closed. Failures
			// during that cleanup are ignored, so the original error is the one logged and
			// reported.
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "1001";
			MUT.logger.fatal(e);
		}
		catch (Exception e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "2001";
			MUT.logger.fatal(e);
		}

		// Return
		return util.generateXMLStream("MUT", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Recuperation des informations d'une regle
	 * @param buffer
	 *            buffer contenant le xml en base 64
	 * 
	 * @return un tableau string utilisable par jdom
	 */
	public String infoRegle(String buffer)
	{
		// Returns one rule selected by IDREGLE, in the same <record> layout as remplirListe. As in
		// sauvegardeRegle, only the last <record> of the request is used.
		MUT.logger.info("MUT.infoRegle - Recuperation des informations d'une r\u00e8gle de calcul");
		// Utilitaires
		Utilitaires util = new Utilitaires();

		// Informations en sortie
		String dataout = "";

		// Declaration de l'objet base 64
		Base64 b64 = new Base64();

		// Recuperation du premier noeud
		Element noeud = null;

		// Session et transaction hibernate
		Session session = null;
		Transaction tx = null;

		// Declaration de l'arbre xml
		try
		{
			// Decodage d'objet base64
			String data = new String(b64.decode(buffer));
			// Liste des regles MUT

			// Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Objet constructeur de document
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);

			// Recuperation de la racine
			Element racine = document.getRootElement();
			List listDates = racine.getChildren("record");
			Iterator itDates = listDates.iterator();
			Element laRegle = null;

			while (itDates.hasNext())
			{
				noeud = (Element) itDates.next();
				laRegle = noeud.getChild("IDREGLE");
			}

			// Recuperation de la regle
			List list = session.find("from DgFormulesNonSts as tab where tab.Id = ?", Long.valueOf(laRegle.getValue()), Hibernate.LONG);
			Iterator it = list.iterator();

			// Creation du string builder
			StringBuffer buf = new StringBuffer(32000);

			// An id with no matching rule leaves this loop empty, so no <record> is produced and
			// no error code is set.
			while (it.hasNext())
			{
				DgFormulesNonSts formules = (DgFormulesNonSts) it.next();
				buf.append("<record>");
				buf.append("<IDFORMULE>" + formules.getId() + "</IDFORMULE>");
				buf.append("<LIBELLE>" + util.xmlFormat(formules.getLibelleRegle()) + "</LIBELLE>");
				buf.append("<MULTIPLICATEUR>" + formules.getMultiplicateur() + "</MULTIPLICATEUR>");
				buf.append("<OPERANDE1>" + util.xmlFormat(formules.getOperande1()) + "</OPERANDE1>");
				buf.append("<OPERATEUR>" + util.xmlFormat(formules.getOperateur()) + "</OPERATEUR>");
				buf.append("<OPERANDE2>" + util.xmlFormat(formules.getOperande2()) + "</OPERANDE2>");
				buf.append("<PLAFOND>" + formules.getPlafond() + "</PLAFOND>");
				buf.append("<SEUIL>" + formules.getSeuil() + "</SEUIL>");
				buf.append("<FORFAIT>" + formules.getForfait() + "</FORFAIT>");
				buf.append("<FRANCHISE>" + formules.getFranchise() + "</FRANCHISE>");
				buf.append("</record>");
			}
			buf.insert(0, "<listeRegle>").append("</listeRegle>");
			// Format des donnees de sortie
			dataout = buf.toString();
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (HibernateException e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "1001";
			MUT.logger.fatal(e);
		}
		catch (Exception e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "2001";
			MUT.logger.fatal(e);
		}
		// Return
		return util.generateXMLStream("MUT", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une regle
	 * @param buffer
	 *            buffer contenant le xml en base 64
	 * 
	 * @return un tableau string utilisable par jdom
	 */
	public String suppRegle(String buffer)
	{
		// Deletes the rule selected by IDREGLE, using only the last <record> of the request.
		MUT.logger.info("MUT.suppRegle - Suppression d'une r\u00e8gle de calcul");
		// Utilitaires
		Utilitaires util = new Utilitaires();

		// Informations en sortie
		String dataout = "";

		// Declaration de l'objet base 64
		Base64 b64 = new Base64();

		// Recuperation du premier noeud
		Element noeud = null;

		// Session et transaction hibernate
		Session session = null;
		Transaction tx = null;
		try
		{
			// Decodage d'objet base64
			String data = new String(b64.decode(buffer));
			// Liste des regles MUT

			// Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Objet constructeur de document
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);

			// Recuperation de la racine
			Element racine = document.getRootElement();
			List listDates = racine.getChildren("record");
			Iterator itDates = listDates.iterator();
			Element laRegle = null;

			while (itDates.hasNext())
			{
				noeud = (Element) itDates.next();
				laRegle = noeud.getChild("IDREGLE");
			}

			// Recuperation de la regle
			List list = session.find("from DgFormulesNonSts as tab where tab.Id = ?", Long.valueOf(laRegle.getValue()), Hibernate.LONG);

			Iterator it = list.iterator();
			DgFormulesNonSts formules = null;

			// Takes the first match without checking hasNext. An id with no matching rule throws
			// NoSuchElementException and ends with error 2001.
			formules = (DgFormulesNonSts) it.next();

			session.delete(formules);

			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (HibernateException e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "1001";
			MUT.logger.fatal(e);
		}
		catch (Exception e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "2001";
			MUT.logger.fatal(e);
		}
		// Return
		return util.generateXMLStream("MUT", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Ajout d'une regle
	 * @param buffer
	 *            buffer contenant le xml en base 64
	 * 
	 * @return un tableau string utilisable par jdom
	 */
	public String creationRegle(String buffer)
	{
		// Creates a rule from the request. The label comes from REGLE, not LIBELLE as in
		// sauvegardeRegle.
		MUT.logger.info("MUT.creationRegle - Cr\u00e9ation d'une r\u00e8gle de calcul");
		// Utilitaires
		Utilitaires util = new Utilitaires();

		// Informations en sortie
		String dataout = "";

		// Declaration de l'objet base 64
		Base64 b64 = new Base64();

		// Recuperation du premier noeud
		Element noeud = null;

		// Session et transaction hibernate
		Session session = null;
		Transaction tx = null;
		try
		{
			// Decodage d'objet base64
			String data = new String(b64.decode(buffer));
			// Liste des regles MUT

			// Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Objet constructeur de document
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);

			// Recuperation de la racine
			Element racine = document.getRootElement();
			List listDates = racine.getChildren("record");
			Iterator itDates = listDates.iterator();
			DgFormulesNonSts formules = new DgFormulesNonSts();
			// The primary key comes from Utilitaires.currentTimeNano(), while Coderegle is
			// numbered separately below.
			formules.setId(new Long(Utilitaires.currentTimeNano()));
			// Recuperation du dernier code regle
			List list = session.find("from DgFormulesNonSts as tab order by tab.Coderegle desc");
			Iterator it = list.iterator();
			int identifiant = 0;
			// Coderegle is the highest existing code plus one, or 0 on an empty table. With codes
			// 3, 7 and 5 in the table, the descending sort puts 7 first and the new rule gets 8.
			if (list.size() != 0)
			{
				DgFormulesNonSts derniereRegle = (DgFormulesNonSts) it.next();
				identifiant = derniereRegle.getCoderegle().intValue() + 1;
			}

			// Every <record> writes into the same object, so the last one wins. With no <record>,
			// only setId has been called before save.
			while (itDates.hasNext())
			{
				noeud = (Element) itDates.next();
				formules.setLibelleRegle(noeud.getChild("REGLE").getValue());
				formules.setOperande1(noeud.getChild("OPERANDE1").getValue());
				formules.setOperande2(noeud.getChild("OPERANDE2").getValue());
				formules.setOperateur(noeud.getChild("OPERATEUR").getValue());
				formules.setCoderegle(new Integer(identifiant));
				if (noeud.getChild("MULTIPLICATEUR").getValue().compareTo("") == 0)
				{
					formules.setMultiplicateur(new Double(0).doubleValue());
				}
				else
				{
					formules.setMultiplicateur(new Double(noeud.getChild("MULTIPLICATEUR").getValue()).doubleValue());
				}
				if (noeud.getChild("FORFAIT").getValue().compareTo("") == 0)
				{
					formules.setForfait(new Double(0).doubleValue());
				}
				else
				{
					formules.setForfait(new Double(noeud.getChild("FORFAIT").getValue()).doubleValue());
				}
				if (noeud.getChild("SEUIL").getValue().compareTo("") == 0)
				{
					formules.setSeuil(new Double(0).doubleValue());
				}
				else
				{
					formules.setSeuil(new Double(noeud.getChild("SEUIL").getValue()).doubleValue());
				}
				if (noeud.getChild("PLAFOND").getValue().compareTo("") == 0)
				{
					formules.setPlafond(new Double(0).doubleValue());
				}
				else
				{
					formules.setPlafond(new Double(noeud.getChild("PLAFOND").getValue()).doubleValue());
				}
				if (noeud.getChild("FRANCHISE").getValue().compareTo("") == 0)
				{
					formules.setFranchise(new Double(0).doubleValue());
				}
				else
				{
					formules.setFranchise(new Double(noeud.getChild("FRANCHISE").getValue()).doubleValue());
				}
			}

			session.save(formules);

			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (HibernateException e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "1001";
			MUT.logger.fatal(e);
		}
		catch (Exception e)
		{
			try
			{
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{}
			// Definition de l'erreur
			errorGLOBAL = "2001";
			MUT.logger.fatal(e);
		}

		// Return
		return util.generateXMLStream("MUT", dataout, errorGLOBAL, errorAPI);
	}

}
