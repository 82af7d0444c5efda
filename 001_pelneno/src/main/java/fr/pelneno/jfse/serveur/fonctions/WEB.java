/*
 * Relays requests from a web caller to a connected SV reader. Each public method decodes a Base64
 * XML buffer and reads optional fields, falling back to defaults. It rebuilds a small XML payload
 * and sends it through Connexions.prepareRequest and sendTo under a named function. The reply's
 * function/buffer value is wrapped in ok, in choix, or returned raw. The result goes out through
 * Utilitaires.generateXMLStream with the errorGLOBAL and errorAPI codes, and any exception along
 * the way sets errorGLOBAL to 5 and leaves the buffer empty.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class WEB {

	/**
	 * No method in this class changes errorAPI, so every result carries "0" as the API code.
	 */
	String errorAPI = "0";
	/**
	 * Each method's catch block sets this to "5". It is an instance field, so all methods of one
	 * WEB object write to the same value.
	 */
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(WEB.class);

	/**
	 * Transmet au lecteur SV le mode CAS à positionner dans sesam.ini
	 * @param buffer XML encodé en B64 contenant modeCas
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */
	public String updateSesamIniModeCas(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		try {
			Base64 b64 = new Base64();
			// Decodes the Base64 text to bytes and turns them into a String with the platform
			// default charset before XML parsing.
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder sxb = new SAXBuilder();
			// Turns off external general and parameter entities, so entity references in the
			// caller's decoded XML are not resolved from outside sources.
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = sxb.build(sr);
			Element root = doc.getRootElement();
			
			int modeCAS=1;
			// Falls back to 1 when modeCas is absent (getChild returns null and getValue throws)
			// or is not an integer; for example "abc" gives 1.
			try{modeCAS = new Integer(root.getChild("modeCas").getValue()).intValue();}catch(Exception e){}
			String xmlInput = "<modeCAS>"+modeCAS +"</modeCAS>";
			// If sendTo returns null, bufferOut stays empty and errorGLOBAL is not touched, so the
			// caller gets an empty buffer with no error code.
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("setSesamIniModeCAS", xmlInput, "", argumentsSV));

			
			if (reponse != null) {
				/**
				 * Ttes les conditions sont bonnes
				 */
				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				doc = sxb.build(sr);
				// Expects the reply as root > function > buffer; a missing level throws a
				// NullPointerException, which the outer catch turns into error 5.
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				String rep = racine.getValue();
				// The reply text is put inside ok as it is, without XML escaping.
				bufferOut = "<ok>" + rep + "</ok>";
			}
		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Permet de définir la carte virtuelle à utiliser par le lecteur SV
	 * @param buffer XML encodé en B64 contenant typeCarte et noCarte
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */
	public String utiliserCarteVirtuelle(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		try {
			Base64 b64 = new Base64();
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = sxb.build(sr);
			Element root = doc.getRootElement();
			
			String noCarte = "";
			int typeCarte = -1;
			// typeCarte stays -1 when absent or not numeric, and noCarte stays "" when absent.
			try{typeCarte = new Integer(root.getChild("typeCarte").getValue()).intValue();}catch(Exception e){}
			try{noCarte = root.getChild("noCarte").getValue();}catch(Exception e){}
			
			// Unlike titre and libelle in other methods, noCarte goes into the payload without
			// xmlFormat.
			String xmlInput = "<typeCarte>"+typeCarte+"</typeCarte><noCarte>"+noCarte+"</noCarte>";
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("setCarteVirtuelle", xmlInput, "", argumentsSV));

			
			if (reponse != null) {
				/**
				 * Ttes les conditions sont bonnes
				 */
				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				doc = sxb.build(sr);
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				String rep = racine.getValue();
				bufferOut = "<ok>" + rep + "</ok>";
			}
		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Permet de supprimer la carte virtuelle du lecteur SV
	 * @param buffer Non utilisé
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */
	public String supprimerCarteVirtuelle(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		try {
			
			// The buffer argument is never read; razCarteVirtuelle is sent with an empty payload.
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("razCarteVirtuelle", "", "", argumentsSV));

			
			if (reponse != null) {
				/**
				 * Ttes les conditions sont bonnes
				 */
				SAXBuilder sxb = new SAXBuilder();
				StringReader sr = new StringReader(reponse);
				Document doc = sxb.build(sr);
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				String rep = racine.getValue();
				bufferOut = "<ok>" + rep + "</ok>";
			}
		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}

	/**
	 * <p>
	 * Fnction qui permet d'envoyer une question à l'utilisateur et attendre une réponse (bloquant)
	 * </p>
	 * 
	 * @param buffer XML encodé en B64 contenant type, titre, libelle et encodage
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */

	public String poserQuestion(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		try {

			Base64 b64 = new Base64();
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = sxb.build(sr);
			Element root = doc.getRootElement();
			String titre="Informations";
			String libelle="";
			int typeQuestion = -1;
			int encodage=0;
			
			try{typeQuestion = new Integer(root.getChild("type").getValue()).intValue();}catch(Exception e){}
			try{titre = root.getChild("titre").getValue();}catch(Exception e){}
			try{libelle = root.getChild("libelle").getValue();}catch(Exception e){}
			// An encodage that is missing or not numeric stays 0 and takes the escaping branch
			// below.
			try{encodage = new Integer(root.getChild("encodage").getValue()).intValue();}catch(Exception e){}
			
			
			
			
			// titre always passes through xmlFormat, whatever encodage says.
			String xmlInput = "<type>"+typeQuestion+"</type>"+"<titre>"+util.xmlFormat(titre)+"</titre>"; 
			// Only encodage 1 sends libelle unescaped and keeps encodage 1. Any other value, such
			// as 2, escapes libelle and sends encodage 0.
			if(encodage==1){
				xmlInput += "<libelle>"+libelle+"</libelle>"+"<encodage>1</encodage>";	
			}else{
				xmlInput += "<libelle>"+util.xmlFormat(libelle)+"</libelle>"+"<encodage>0</encodage>";
			}
			
			
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("poserQuestion", xmlInput, "", argumentsSV));

			
			if (reponse != null) {
				/**
				 * Ttes les conditions sont bonnes
				 */
				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				doc = sxb.build(sr);
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				String rep = racine.getValue();
				// The user's answer is wrapped in choix rather than ok.
				bufferOut = "<choix>" + rep + "</choix>";
			}

		

		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}

	/**
	 * <p>
	 * Fnction qui permet d'envoyer une question à l'utilisateur et attendre une réponse (bloquant)
	 * </p>
	 * 
	 * @param buffer XML encodé en B64 contenant largeur, hauteur, type, titre, libelle et encodage
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */

	public String poserQuestion2(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		try {
			Base64 b64 = new Base64();
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = sxb.build(sr);
			Element root = doc.getRootElement();
			String titre="Informations";
			String libelle="";
			int largeur = 350;
			int hauteur = 150;
			int typeQuestion = -1;
			int encodage=0;
			// Width and height default on their own: a buffer with only largeur 500 sends 500 by
			// 150.
			try{largeur= new Integer(root.getChild("largeur").getValue()).intValue();}catch(Exception e){}
			try{hauteur= new Integer(root.getChild("hauteur").getValue()).intValue();}catch(Exception e){}
			try{typeQuestion = new Integer(root.getChild("type").getValue()).intValue();}catch(Exception e){}
			try{titre = root.getChild("titre").getValue();}catch(Exception e){}
			try{libelle = root.getChild("libelle").getValue();}catch(Exception e){}
			try{encodage = new Integer(root.getChild("encodage").getValue()).intValue();}catch(Exception e){}
			
			
			String xmlInput = "<type>"+typeQuestion+"</type>"+"<largeur>"+largeur+"</largeur>"+"<hauteur>"+hauteur+"</hauteur>"+"<titre>"+util.xmlFormat(titre)+"</titre>"; 
			
			if(encodage==1){
				xmlInput += "<libelle>"+libelle+"</libelle>"+"<encodage>1</encodage>";	
			}else{
				xmlInput += "<libelle>"+util.xmlFormat(libelle)+"</libelle>"+"<encodage>0</encodage>";
			}
			

			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("poserQuestion2", xmlInput, "", argumentsSV));

			if (reponse != null) {
				/**
				 * Tous les conditions sont bonnes
				 */
				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				doc = sxb.build(sr);
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				String rep = racine.getValue();
				bufferOut = "<choix>" + rep + "</choix>";
			}

		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}

	/**
	 * <p>
	 * Fonction qui permet d'envoyer une question à l'utilisateur et attendre une réponse (bloquant)
	 * </p>
	 * 
	 * @param buffer XML encodé en B64 contenant largeur, hauteur, titre, libelle et fileName
	 * @param identifiantLecteurSV Identifiant du lecteur SV à interroger
	 */


	public String poserQuestion3(String buffer, String identifiantLecteurSV, String argumentsSV) {
		String bufferOut = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		try {

			Base64 b64 = new Base64();
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = sxb.build(sr);
			Element root = doc.getRootElement();
			String titre="Informations";
			String libelle="";
			String fileName="";
			int largeur = 350;
			int hauteur = 150;
			// No field of the buffer sets typeQuestion here, so poserQuestion3 always sends type
			// -1.
			int typeQuestion = -1;

			try{largeur= new Integer(root.getChild("largeur").getValue()).intValue();}catch(Exception e){}
			try{hauteur= new Integer(root.getChild("hauteur").getValue()).intValue();}catch(Exception e){}
			try{titre = root.getChild("titre").getValue();}catch(Exception e){}
			try{libelle = root.getChild("libelle").getValue();}catch(Exception e){}
			try{fileName = root.getChild("fileName").getValue();}catch(Exception e){}
			
			
			
			// Every text field is escaped with xmlFormat; this variant has no encodage switch.
			String xmlInput = "<type>"+typeQuestion+"</type>"+"<largeur>"+largeur+"</largeur>"+"<hauteur>"+hauteur+"</hauteur>"+"<titre>"+util.xmlFormat(titre)+"</titre>"+"<fileName>"+util.xmlFormat(fileName)+"</fileName>";
			xmlInput+="<libelle>" + util.xmlFormat(libelle) + "</libelle>";

			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("poserQuestion3", xmlInput, "", argumentsSV));

			if (reponse != null) {
				/**
				 * Ttes les conditions sont bonnes
				 */

				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				doc = sxb.build(sr);
				Element racine = doc.getRootElement().getChild("function").getChild("buffer");
				// Unlike the other methods, the reply value is returned without an ok or choix
				// wrapper.
				bufferOut = racine.getValue();
			}

		} catch (Exception e) {
			errorGLOBAL = "5";
		}

		return util.generateXMLStream("WEB", bufferOut, errorGLOBAL, errorAPI);
	}

}
