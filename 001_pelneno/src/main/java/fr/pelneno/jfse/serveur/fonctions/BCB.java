/*
 * Answers two LPP lookups, each taking a base64-encoded XML request and returning
 * generateXMLStream output tagged "BCB". rechercher_lpp matches codes by prefix or labels by
 * substring and builds a table with a header and one record per match. recuperer_lpp_tarif returns
 * every tariff history row of one code whose period covers a given date. Both methods open the
 * Hibernate session and transaction before parsing, and map HibernateException to 1001 and any
 * other failure to 2001 with an emptied output. Once a session exists, both try to commit and
 * close it in a finally block.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.BcbLppHistoTarifs;
import fr.pelneno.hibernate.BcbLppReferences;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.StringOperation;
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

public class BCB {
	/**
	 * errorAPI is never changed in this class, so every reply carries "0" there; errorGLOBAL, once
	 * set by a failure, stays set for later calls on the same instance.
	 */
	String errorAPI= "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(BCB.class);
	/**
	 * Rechercher un code LPP
	 * 
	 * @param String buffer En b64 un document XML de la forme :<QUERY><QUERY/>
	 * @return En b64 un document XML
	 */	
 
	public String rechercher_lpp(String buffer) {

		Base64 b64 = new Base64();
		Utilitaires  util = new Utilitaires();
		Session session  = null;
		Transaction tx = null;
		// Initialisation du log
		logger.info("BCB.rechercher_lpp - Rechercher un code LPP");
		StringBuffer output = new StringBuffer(1024);
		try {
			String data = new String( b64.decode( buffer) ) ;			

			// The session is opened before parsing, so even a malformed request leaves a session
			// for the finally block to close.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();	 
			
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			Document document = null;
			document = sxb.build(sr);
			Element racine = document.getRootElement();
			// A missing QUERY element makes getValue throw on null and ends in the 2001 branch.
			String query = racine.getChild("QUERY").getValue();
			
			// Création du header
            output.append("<table name=\"LPP\" title=\"Liste des codes LPP\">");
            output.append("<header>");
            // &#233; is the numeric character reference for é, keeping the header text ASCII.
            output.append("<column name=\"CODE\">Code</column><column name=\"LIBELLE\">Libell&#233; LPP</column>");
            output.append("</header>");			
			
			// S'il y a quelque chose à rechercher
            if (query.length()-2 > 0 ) {
				String queryClean = StringOperation.sansCaracteresSpeciaux(query.toUpperCase(), false, "%");
				
				// Contruction de la requête
	            List < BcbLppReferences >lstLPP = session.createQuery("from BcbLppReferences as tab where tab.Id like '"+queryClean+"%' or tab.LibelleLpp like '%" +queryClean+ "%'").list();			

	    		// Parcours du résultat
	    		Iterator<BcbLppReferences> lppNum = lstLPP.iterator();		
	    		while (lppNum.hasNext()) {
	    			BcbLppReferences refLPP = lppNum.next();

	    			output.append("<record>");
	    			output.append("<CODE>" + util.xmlFormat(refLPP.getId()) + "</CODE>");
  					output.append("<LIBELLE>" + util.xmlFormat(refLPP.getLibelleLpp()) + "</LIBELLE>");	    			    			
	    			output.append("</record>"); 
	    		}
            }

            output.append("</table>");		

            
		} catch(HibernateException e ) {
			errorGLOBAL = "1001";
			// Log des erreurs
			logger.fatal(e);
			// Replacing the buffer drops any partly built table, so an error reply carries an
			// empty buffer.
			output = new StringBuffer();
		} catch(Exception e) {
			errorGLOBAL = "2001";
			// Log des erreurs
			logger.fatal(e);
			output = new StringBuffer();
		}
		finally {
			// Each call has its own try so a failing commit does not stop closeSession; the null
			// check skips both when currentSession itself failed.
			if (session != null) {
				try{tx.commit();}catch(Exception e) {}
				try{HibernateUtil.closeSession();}catch(Exception e) {}
				session = null;
				tx = null;
			}
		}
		
		return util.generateXMLStream( "BCB", output.toString(), errorGLOBAL, errorAPI );
	}
	
	
	/**
	 * Returns every history row of CODELPP whose period covers DATE, one record per row in query
	 * order; no match gives an empty buffer and leaves errorGLOBAL unchanged.
	 */
	public String recuperer_lpp_tarif(String buffer) {

		Base64 b64 = new Base64();
		Utilitaires  util = new Utilitaires();
		Session session  = null;
		Transaction tx = null;
		// Initialisation du log
		logger.info("BCB.recuperer_lpp_tarif - Récupérer le tarif d'un code LPP à une date donnée");
		StringBuffer output = new StringBuffer(1024);
		try {
			String data = new String( b64.decode( buffer) ) ;			

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();	 
			
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			Document document = null;
			document = sxb.build(sr);
			Element racine = document.getRootElement();
			String codeLPP = racine.getChild("CODELPP").getValue();
			String dateActe = racine.getChild("DATE").getValue();
	
			// '00000000' acts as an open bound: a DateDebut of '00000000' matches any date on the
			// start side, a DateFinHisto of '00000000' leaves the end open, and a row with both
			// matches every date.
			List<BcbLppHistoTarifs> lstHisto = session.createQuery("from BcbLppHistoTarifs as tab where tab.Id.CodeLpp=:codeLpp and (tab.Id.DateDebut<=:dateActe or tab.Id.DateDebut='00000000') and (tab.DateFinHisto>=:dateActe or tab.DateFinHisto='00000000') ").setString("codeLpp", codeLPP).setString("dateActe", dateActe).list();
			
            	for (int i=0;i<lstHisto.size();i++) {
            		BcbLppHistoTarifs historique = lstHisto.get(i);
					output.append("<record>");
            		output.append("<CODE_LPP>" + util.xmlFormat(historique.getId().getCodeLpp()) + "</CODE_LPP>");
             		// Only the code and nature go through xmlFormat; the other fields are appended
             		// in their default string form.
             		output.append("<DATE_DEBUT>" + historique.getId().getDateDebut() + "</DATE_DEBUT>");
             		output.append("<DATE_FIN>" + historique.getDateFinHisto() + "</DATE_FIN>");
             		output.append("<NATURE_PRESTATION>" + util.xmlFormat(historique.getNaturePrestation()) + "</NATURE_PRESTATION>");
             		output.append("<DATE_ARRETE_MINISTERIEL>" + historique.getDateArreteMinisteriel() + "</DATE_ARRETE_MINISTERIEL>");
             		output.append("<DATE_PUBLICATION_JO>" + historique.getDatePublicationJo() + "</DATE_PUBLICATION_JO>");
             		output.append("<TARIF_LPP>" + historique.getTarifLpp() + "</TARIF_LPP>");
             		output.append("<PLV>" + historique.getPuReglemente() + "</PLV>");
             		output.append("<TOP_ENTENTE_PREALABLE>" + historique.getTopEntentePrealable() + "</TOP_ENTENTE_PREALABLE>");
					output.append("</record>"); 
	    		}

            
		} catch(HibernateException e ) {
			
			errorGLOBAL = "1001";
			// Log des erreurs
			logger.fatal(e);
			// Discards records already appended so that a failed query returns no partial list.
			output = new StringBuffer();
		} catch(Exception e) {
			errorGLOBAL = "2001";
			// Log des erreurs
			logger.fatal(e);
			output = new StringBuffer();
		}
		finally {
			if (session != null) {
				try{tx.commit();}catch(Exception e) {}
				try{HibernateUtil.closeSession();}catch(Exception e) {}
				session = null;
				tx = null;
			}
		}
		
		return util.generateXMLStream( "BCB", output.toString(), errorGLOBAL, errorAPI );
	}	
		
}
