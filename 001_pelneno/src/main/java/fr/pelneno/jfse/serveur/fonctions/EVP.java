package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class EVP {
	String errorAPI= "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(EVP.class);
	/**
	 * Demander la création d'un fichier Spot à partir de la carte vitale
	 * 
	 * @param String buffer
	 *              <EVP>
	 *                  <Flag>long</Flag>
	 *                  <JSON>1</JSON> (optionnel, demande la variante JSON)
	 *              </EVP>
	*              Flag = 1  lecture fichier distributeur (DS) sans modification (fichier non tracé)
	*              Flag = 32 Invalidation sans suppression du fichier Distributeur (DF)
	*              Flag = 64 lecture et invalidation du fichier Distributeur (DF) (défaut)
	 * 
	 * @return En b64 un document XML de la forme :
	 * <XCF>
	 *     <buffer></buffer>
	 *     <errorAPI>0</errorAPI>
	 *     <errorGLOBAL>0</errorGLOBAL>
	 * </XCF>
	 */
	public String createSpotFile(String buffer, String identifiantLecteurSV, String argumentsSV) {
		Base64 b64 = new Base64();
		String output = "";
		Utilitaires  util = new Utilitaires();		
		logger.info("EVP.createSpotFile - Création d'une fichier Spot");
		try{
			// Instantiate object
			Connexions mesConnexions= new Connexions();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = sxb.build(new StringReader(new String( b64.decode(buffer) )));
			Element root = doc.getRootElement();
			boolean json=false;
			if (root.getChild("JSON")!=null && root.getChild("JSON").getValue().equals("1")) {
				json=true;
			}
			
			String reponse = null;
			if (!json) {
				reponse = mesConnexions.sendTo( identifiantLecteurSV, mesConnexions.prepareRequest("EVP_createSpotFile", buffer, "b64", argumentsSV));
			} else {
				reponse = mesConnexions.sendTo( identifiantLecteurSV, mesConnexions.prepareRequest("EVP_createSpotFileJson", buffer, "b64", argumentsSV));

			}
			if (reponse !=null) {
				Document document = new SAXBuilder().build(new StringReader(reponse));
				Element racine = document.getRootElement();
				errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
			}
		}catch(Exception e ) {
			logger.fatal("Erreur lors de l'exécution de la fonction");
			logger.fatal(e);
			errorGLOBAL = "5";
		}
		return util.generateXMLStream( "EVP", "", errorGLOBAL, errorAPI );
	}
	
	
	
	/**
	 * Demander l'execution du module Sparam
	 * 
	 * @return En b64 un document XML de la forme :
	 * <XCF>
	 *     <buffer></buffer>
	 *     <errorAPI>0</errorAPI>
	 *     <errorGLOBAL>0</errorGLOBAL>
	 * </XCF>
	 */
	public String executeSparam(String identifiantLecteurSV, String argumentsSV) {
		Base64 b64 = new Base64();
		String output = "";
		Utilitaires  util = new Utilitaires();		
		logger.info("EVP.executeSparam - Exécution de Sparam");
		try{
			// Instantiate object
			Connexions mesConnexions= new Connexions();
			String reponse = mesConnexions.sendTo( identifiantLecteurSV, mesConnexions.prepareRequest("EVP_executeSparam", "", "", argumentsSV));
			if (reponse !=null) {
				java.io.StringReader sr = new java.io.StringReader(reponse);
				Document document = null;
				document = new SAXBuilder().build(sr);
				Element racine = document.getRootElement();
				errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
			}
		}catch(Exception e ) {
			logger.fatal("Erreur lors de l'exécution de la fonction");
			logger.fatal(e);
			errorGLOBAL = "5";
		}
		return util.generateXMLStream( "EVP", "", errorGLOBAL, errorAPI );
	
	}
	
	
	
}
