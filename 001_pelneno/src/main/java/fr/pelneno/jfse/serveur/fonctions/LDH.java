/*
 * Reads and sets the card reader's date and time by sending requests through Connexions. lire
 * sends SSV_LireDateLecteur with no input and wraps the reader's returned buffer in a dateHeure
 * record. modifier decodes Base64 XML, converts its dateHeure with convertDatetoInt and sends it
 * with SSV_MajDateLecteur. Both methods copy the reader's errorAPI from the response and return
 * the result through generateXMLStream under the "LDH" name.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Classe qui s'occupe de la lecture et de la modification de la date/heure dans le lecteur de cartes
 *  
 */
public class LDH {
	/**
	 * errorAPI holds the code from the reader's response; errorGLOBAL is "5" when sendTo returns
	 * null, "2001" on a decode or parse failure, else "0". Neither field is reset at the start of
	 * a call, so a value set by one call stays in later results from the same instance.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";
	
	static Logger logger = Logger.getLogger(LDH.class);

    /**
     * Fonction qui lit la date/heure dans le lecteur de cartes
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
    public String lire(String identifiantLecteurSV, String argumentsSV) {
    	logger.info("LDH.lire - Lecture de la date/heure du lecteur");

        String output = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_LireDateLecteur","","",argumentsSV));
		// A null from sendTo means the reader gave no answer, which yields errorGLOBAL "5" and an
		// empty payload.
		if (reponse != null) {			
			SAXBuilder sxb = new SAXBuilder();
			StringReader sr = new StringReader(reponse);
			try {
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();			
				// The response must hold function/buffer and function/errorAPI under its root; if
				// either is missing, getChild returns null and the NullPointerException is caught
				// below as 2001.
				String data = racine.getChild("function").getChild("buffer").getValue();
				errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
				output = "<record><dateHeure>" + data + "</dateHeure></record>";
			}
			catch(Exception ex) {
				errorGLOBAL = "2001";
				logger.fatal("Erreur dans la fonction LDH.lire\n");
				logger.fatal(ex);				
			}
			finally {
				sr.close();
			}
		} else {
			errorGLOBAL = "5";
			output = "";
		}

		return(util.generateXMLStream("LDH",output,errorGLOBAL,errorAPI));
    }

    
    /**
     *  Fonction qui modifie la date/heure dans le lecteur de cartes
     * @param buffer
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
	public String modifier(String buffer, String identifiantLecteurSV, String argumentsSV) {
		logger.info("LDH.modifier - Modification de la date/heure du lecteur");

		Utilitaires util = new Utilitaires();
		
		try {
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
		
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
	
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element noeud;
			Element dateHeure = null;
			// Only the last record's dateHeure survives the loop; with no record, dateHeure stays
			// null and getValue throws, caught by the outer handler as 2001.
			while(itCode.hasNext()) {
				noeud = (Element) itCode.next();
				dateHeure = noeud.getChild("dateHeure");			
			}
		
			 
			Connexions mesConnexions = new Connexions();
			
			// conversion de la date reçue en entier pour le lecteur
			String bufferInput = "<record><dateHeure>" + util.convertDatetoInt(dateHeure.getValue()) + "</dateHeure></record>";

			// Unlike lire, this request carries the converted date as an XML buffer with the "xml"
			// type.
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_MajDateLecteur",bufferInput,"xml",argumentsSV));

			if (reponse != null) {
				sxb = new SAXBuilder();
				sr = new StringReader(reponse);
				try {
					document = sxb.build(sr);
					racine = document.getRootElement();
					// Only errorAPI is read back; this method returns an empty payload whatever
					// the reader answers.
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
				}
				catch(Exception ex) {
					errorGLOBAL = "2001";
					logger.fatal("Erreur dans la fonction LDH.modifier\n");
					logger.fatal(ex);				
					ex.printStackTrace();
				}
				finally {
					sr.close();
				}
			}
			else
				errorGLOBAL = "5";

		}catch (Exception e) {
			// Failures in Base64 decoding, parsing or date conversion land here and are printed
			// with printStackTrace, not through the logger.
			errorGLOBAL = "2001";
			e.printStackTrace();	
		}

		return(util.generateXMLStream("LDH","",errorGLOBAL,errorAPI));
	}	
}
