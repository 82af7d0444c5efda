package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CLM {
	String errorAPI= "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(CLM.class);
	/**
	 * Execute un appel API CLM et renvoie le buffer obtenu
	 * 
	 * @param String buffer En b64 un document XML de la forme :
	 * <XCG>
	 *     <HostApplication>ArkCLM.dll</HostApplication>
	 *     <Version>v1.35</Version>
	 *     <ACL>
	 *         <StartDate>datetime</StartDate>
	 *         <AppellantType>long</AppellantType>
	 *         <AppellantID>chaine</AppellantID>
	*	      <RecipientType>long</RecipientType>
	 *         <RecipientID>chaine</RecipientID>
	*     </ACL>
	 *     <DataToSign>Base64Encode byte array</DataToSign>
	 *     <FunctionType>long</FunctionType>
	 *     <FunctionID>byte</FunctionID>
	 * </XCG>
	 * @return En b64 un document XML de la forme :
	 * <XCF>
	 *     <buffer></buffer>
	 *     <errorAPI>0</errorAPI>
	 *     <errorGLOBAL>0</errorGLOBAL>
	 * </XCF>
	 */
	public String genericCall(String buffer, String identifiantLecteurSV, String argumentsSV) {
		// Initialisation du log
		logger.info("CLM.genericCall - appel api CLM");
		
		String dataout = "";
		Utilitaires  util = new Utilitaires();
		
		try{
			// Instantiate object
			Connexions mesConnexions= new Connexions();		
			String reponse = mesConnexions.sendTo( identifiantLecteurSV, mesConnexions.prepareRequest("CLM_genericCall", buffer, "b64", argumentsSV));
			if (reponse !=null) {
				java.io.StringReader sr = new java.io.StringReader(reponse);
				Document document = new SAXBuilder().build(sr);
				Element racine = document.getRootElement();
				errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				dataout = racine.getChild("function").getChild("buffer").getValue();
			}	
		}catch(Exception e ) {
			logger.fatal("Erreur lors de l'exécution de la fonction");
			logger.fatal(e);
			errorGLOBAL = "5";
		}
		
		return util.generateXMLStream( "CLM", dataout, errorGLOBAL, errorAPI );
	}	
}
