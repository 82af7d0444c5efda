package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.DaemonID;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DEMON {
	String errorAPI= "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(DEMON.class);
	/**
	 * Rechercher quel démon est utilisé par un professionnel
	 * 
	 * @param String buffer En b64 un document XML de la forme :
	 * <XCG>
	 *     <IDMEDECIN>CHIFFRE</IDMEDECIN>
	 * </XCG>
	 * @return En b64 un document XML de la forme :
	 * <XCF>
	 *     <buffer></buffer>
	 *     <errorAPI>0</errorAPI>
	 *     <errorGLOBAL>0</errorGLOBAL>
	 * </XCF>
	 */
	public String getDaemonId(String buffer) {
		
		String dataout = "";
		Base64 b64 = new Base64();
		
		Utilitaires  util = new Utilitaires();
		
		// Manipulation des données	
		try{	   
			
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				
			java.io.StringReader sr = new java.io.StringReader(new String( b64.decode(buffer) ));
			Document document = null;
			document = sxb.build(sr);
			Element racine = document.getRootElement();	
			int idMedecin = new Integer(  racine.getChild("IDMEDECIN").getValue() ).intValue();
			
			Connexions mesConnexions= new Connexions();
			
			DaemonID monDemon = mesConnexions.getClientByIdentifiantMedecin(idMedecin);

			if (monDemon != null) {
				dataout = "<demon><id>" + util.xmlFormat(monDemon.getIdentifiant()) + "</id>" + "<version>" + util.xmlFormat(monDemon.getVersion()) + "</version>" + "</demon>";
			}
			
			
		}catch(Exception e ) {
			errorGLOBAL = "2001";
			// Log des erreurs
			logger.fatal("Erreur pendant l'execution de la fonction getDaemonId", e);
			dataout = "";
		}
		
		return util.generateXMLStream( "DEMON", dataout, errorGLOBAL, errorAPI );
	}	
	
	
	/**
	 * Fermer le gestionnaire de lecteur de carte
	 * 
	 */
	public String shutdown(String identifiantLecteurSV) {
		Utilitaires  util = new Utilitaires();
		try{	
			// Initialisation du log
			logger.info("DEMON.shutdown - Fermeture du gestionnaire de lecture de cartes");
			
			// Connexoin au démon
			Connexions mesConnexions= new Connexions();
			mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("shutdown", "", "", ""));
		} catch (Exception e) {
			errorGLOBAL = "1";
		}
		return util.generateXMLStream( "DEMON", "", errorGLOBAL, errorAPI );

	}	
	
	/**
	 * Fermer le gestionnaire de lecteur de carte
	 * 
	 */
	public String termSignal(String identifiantLecteurSV) {
		Utilitaires  util = new Utilitaires();
		try{	
			// Initialisation du log
			logger.info("DEMON.termSignal - Fermeture du gestionnaire de lecture de cartes : " + identifiantLecteurSV);
			
			// Suppression de la connexion au démon
			Connexions mesConnexions= new Connexions();
			mesConnexions.removeConnexion(identifiantLecteurSV);
		} catch (Exception e) {
			errorGLOBAL = "1";
		}
		return util.generateXMLStream( "DEMON", "", errorGLOBAL, errorAPI );

	}	
	
}
