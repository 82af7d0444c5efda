/*
 * Serves two requests that each take a base64-encoded XML document and return the output of
 * Utilitaires.generateXMLStream tagged "API". envoyerFichierAPI resolves a local source path, then
 * reads and zips that file. It forwards the file to a reader daemon through Connexions as an
 * "updateFile" request and copies the daemon's error codes back. recuperer looks up an error
 * number in the DicoCodeErreur table through a Hibernate session and returns one record describing
 * it. Both methods report failures only through the errorGLOBAL and errorAPI instance fields.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCodeErreur;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.CompressionZIP;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class API {
	/**
	 * Both codes start at "0" and are fields, not locals, so a value set by one call stays in
	 * place for the next call on the same object; only the daemon reply in envoyerFichierAPI
	 * writes errorAPI.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(API.class);
	/**
	 * Envoyer un fichier au démon
	 * 
	 * @param String
	 *            buffer En b64 un document XML de la forme :
	 *            <XCG>
	 *            <SOURCE>chemin_source</SOURCE>
	 *            <DESTINATION>chemin_destination</DESTINATION>
	 *            </XCG>
	 * @return En b64 un document XML de la forme :
	 *         <XCF>
	 *         <buffer></buffer>
	 *         <errorAPI>0</errorAPI>
	 *         <errorGLOBAL>0</errorGLOBAL>
	 *         </XCF>
	 */
	public String envoyerFichierAPI(String buffer, String identifiantLecteurSV, String argumentsSV) {
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		@SuppressWarnings("unused")
		CompressionZIP myZIP = new CompressionZIP();
		String dataout = "";
		try{
			// Initialisation du log
			logger.info("API.envoyerFichierAPI - Envoyer un fichier au démon pour MAJ");
			// Manipulation des données
			String data = new String(b64.decode(buffer));
			
			SAXBuilder sxb = new SAXBuilder();
			// Rejects any DOCTYPE in the request, so a document carrying one fails to build and
			// ends in the catch with code 2001.
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			Document document = null;
			document = sxb.build(sr);
			Element racine = document.getRootElement();		
			// getChild returns null when SOURCE or DESTINATION is absent; the getValue call then
			// throws, and the catch turns that into 2001.
			String fileNameSource=racine.getChild("SOURCE").getValue();
			String fileNameDestination=racine.getChild("DESTINATION").getValue();
			
			util.lireSesamIni();

			// Remplacement des marqueurs de chemin selon le système
			String temp = fileNameSource;
			// Only the source path gets marker substitution; DESTINATION is sent as given. On
			// Windows "#SYSTEM32#/x.dll" becomes WIN_SYSTEM32 followed by "/x.dll"; on Mac only
			// the four API markers are replaced, and for any other OS type the path is left
			// unchanged.
			switch (util.getOSType()) {
			case Utilitaires.OS_WINDOWS:
				temp = temp.replace("#PROGRAMFILES#", Utilitaires.WIN_PROGRAMFILES);
				temp = temp.replace("#WINDOWS#", Utilitaires.WIN_WINDIR);
				temp = temp.replace("#SYSTEM32#", Utilitaires.WIN_SYSTEM32);
				temp = temp.replace("#SSV#", Utilitaires.WIN_API_SSV);
				temp = temp.replace("#SRT#", Utilitaires.WIN_API_SRT);
				temp = temp.replace("#STS#", Utilitaires.WIN_API_STS);
				temp = temp.replace("#ADM#", Utilitaires.WIN_API_ADM);
			break;
			case Utilitaires.OS_MAC:
				temp = temp.replace("#SSV#", Utilitaires.MAC_API_SSV);
				temp = temp.replace("#SRT#", Utilitaires.MAC_API_SRT);
				temp = temp.replace("#STS#", Utilitaires.MAC_API_STS);
				temp = temp.replace("#ADM#", Utilitaires.MAC_API_ADM);
			break;
			}
			fileNameSource = temp;
			
			File monFichier = new File(fileNameSource);
			if (monFichier.exists()) {
			
				//lecture du fichier
				int tailleFic=(int)monFichier.length();
			    byte fileSource[] = new byte[tailleFic];
			    BufferedInputStream inS = new BufferedInputStream(new FileInputStream(fileNameSource));
			    try {
			    	inS.read(fileSource);
			    } finally {
			    	inS.close();
			    }
			    byte sourceZip[] = CompressionZIP.zipDataToBytes(fileSource);
			    
				// For a 1200-byte file TAILLE is 1200 whatever the zipped size, while FICHIER
				// holds the base64 of the zipped bytes and "b64zip" is passed as the encoding
				// argument.
				String bufferIn = "<FICHIER>"+ b64.encode(sourceZip)+ "</FICHIER>" + 
				"<TAILLE>"+ tailleFic + "</TAILLE>" +
				"<DESTINATION>" + util.xmlFormat(fileNameDestination) + "</DESTINATION>";
				// Instantiate object
				Connexions mesConnexions= new Connexions();
				String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("updateFile", bufferIn, "b64zip", argumentsSV));
	
				// The reply must hold a function element with errorAPI and errorGLOBAL children;
				// if one is missing the chain throws and the call ends with 2001.
				Document xmlRet = new SAXBuilder().build(new StringReader(reponse));
				Element racineRet = xmlRet.getRootElement();
				
				// Les données du fichier ont été envoye au démon
				errorAPI=racineRet.getChild("function").getChild("errorAPI").getValue();
				errorGLOBAL=racineRet.getChild("function").getChild("errorGLOBAL").getValue();				
			} else {
				throw new java.io.FileNotFoundException(fileNameSource);
			}


		} catch (Exception e) {
			// Any failure here, from decoding through the daemon reply, sets 2001 and leaves
			// errorAPI at its last value.
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		

		// dataout is never filled in this method, so the caller gets an empty buffer and reads the
		// outcome from the two codes.
		return util.generateXMLStream("API", dataout, errorGLOBAL, errorAPI);

	}		
	
	/**
	 * Récupérer les informations relatives à une erreur API
	 * 
	 * @param String
	 *            buffer En b64 un document XML de la forme :
	 *            <XCG>
	 *            <NUM>Numéro de l'erreur</NUM>
	 *            </XCG>
	 * @return En b64 un document XML de la forme :
	 *         <XCF>
	 *         <buffer></buffer>
	 *         <errorAPI>0</errorAPI>
	 *         <errorGLOBAL>0</errorGLOBAL>
	 *         </XCF>
	 */
	public String recuperer(String buffer) {
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		String dataout = "";
		try{
			// Initialisation du log
			logger.info("API.recuperer - Récupérer les informations relatives à une erreur API");
			// Manipulation des données			
			String data = new String( b64.decode(buffer) );		
		    
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    java.io.StringReader sr = new java.io.StringReader(data);
		    Document document = null;
		    document = sxb.build(sr);
		    Element racine = document.getRootElement();
		    Element noeud = racine.getChild("NUM");
		    
		    // The number is parsed before it enters the query, so "0042" is looked up as '42';
		    // non-numeric text throws and yields 1019.
		    int numErreur = new Integer(noeud.getValue()).intValue();	
	        Session session       = HibernateUtil.currentSession();
	        Transaction tx        = session.beginTransaction();	
		    
            // Counting first means a full record is built only when exactly one row matches; zero
            // or several rows both give the N/R record.
            int nbEnreg =  ((Integer)session.iterate("select count(*) from DicoCodeErreur as err where err.CodeErreur='" + numErreur + "'").next()).intValue();

            if (nbEnreg == 1) {
                List list         = session.find("from DicoCodeErreur as err where err.CodeErreur='" + numErreur + "'");

                Iterator it = list.iterator();
                DicoCodeErreur apiErr = (DicoCodeErreur) it.next();
                dataout = dataout + "<record>";
	                dataout = dataout + "<NUM>" +apiErr.getCodeErreur()+ "</NUM>";
	                // Hex comes from the parsed int: 255 gives "ff", and -1 gives "ffffffff".
	                dataout = dataout + "<NUM_HEXA>" +Integer.toHexString(numErreur)+ "</NUM_HEXA>";
	                dataout = dataout + "<DESCRIPTION>" +util.xmlFormat(apiErr.getLibelleErreur())+ "</DESCRIPTION>";
	                dataout = dataout + "<AIDE>" +util.xmlFormat(apiErr.getAide())+ "</AIDE>";
                dataout = dataout + "</record>";	         		 
            } else {
                dataout = dataout + "<record>";
	                // The fallback echoes the requested number and leaves NUM_HEXA and AIDE empty.
	                dataout = dataout + "<NUM>" +numErreur+ "</NUM>";
	                dataout = dataout + "<NUM_HEXA />";
	                dataout = dataout + "<DESCRIPTION>N/R</DESCRIPTION>";
	                dataout = dataout + "<AIDE />";
	            dataout = dataout + "</record>";
            }
	        
            tx.commit();
            HibernateUtil.closeSession();	                     	   
		} catch (Exception e) {
			errorGLOBAL = "1019";
			logger.fatal(e);
		}
		

		return util.generateXMLStream("API", dataout, errorGLOBAL, errorAPI);

	}	
}
