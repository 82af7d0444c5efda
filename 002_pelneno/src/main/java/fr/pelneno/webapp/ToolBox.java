package fr.pelneno.webapp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.io.FseMethod;
import fr.pelneno.io.FseReturn;

import java.awt.Desktop;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * Contient les fonction communes aux différentes fonctions
 * 
 */
public class ToolBox {
	public static final Logger logger = LogManager.getLogger(ToolBox.class );

		
	public static void openDefaultBrowser(String url) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(new URI(url));
			} catch (Exception e) {
				logger.error("Erreur dans la fonction openDefaultBrowser : ", e);
			}
		}
	}
	
	public static Map<String, String> sendHttpRequestWeb(FseIO fseInput, String urlToPost) {
		FseIO fseIoReturn = null;
		Map<String,String> header = new HashMap<String, String>();
		try {
	
	
			//on ecrit le flux en JSON 
			Gson gson = new GsonBuilder()
					.setLongSerializationPolicy(LongSerializationPolicy.STRING)
					.create();
			byte[] fluxPost = gson.toJson(fseInput).getBytes("UTF-8");
	
			URL oURL = new URL(urlToPost);
			HttpURLConnection con = null;
	
	
			con = (HttpURLConnection) oURL.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(0);
			con.setInstanceFollowRedirects(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "application/json; charset=utf-8");
			con.setDoOutput(true);
			con.getOutputStream().write(fluxPost);
			con.getOutputStream().flush();
			con.getOutputStream().close();
			
			logger.info("Response code HTML : " + con.getResponseCode());
			if (con.getResponseCode() == 200) {
				//Le serveur a répondu directement, on affiche la réponse
				String jsonReturn = IOUtils.toString(con.getInputStream(), StandardCharsets.UTF_8.toString());
				System.out.println(jsonReturn);
			} 
			else if (con.getResponseCode() == 302){
				logger.info("Location : " + con.getHeaderField("Location"));
				logger.info("Cookie : " + con.getHeaderField("Set-Cookie"));
				header.put("Location", con.getHeaderField("Location"));
				header.put("Set-Cookie", con.getHeaderField("Set-Cookie"));
				return header;
			}
	
		} catch (SocketTimeoutException e) {
			logger.error("", e);
		} catch (Exception e) {
			logger.error("", e);
		}

		return null;
	}


	/**
	 * Fonction permettant d'envoyer une requéte HTTP au serveur distant qui permet d'executer les requétes du client
	 * @param fseInput
	 * @return
	 */
	public static FseIO sendHttpRequest(FseIO fseInput, String urlToPost) {

		FseIO fseIoReturn = null;

		try {


			//on ecrit le flux en JSON 
			Gson gson = new GsonBuilder()
					.setLongSerializationPolicy(LongSerializationPolicy.STRING)
					.create();
			byte[] fluxPost = gson.toJson(fseInput).getBytes("UTF-8");

			URL oURL = new URL(urlToPost);
			HttpURLConnection con = null;


			con = (HttpURLConnection) oURL.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(0);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "application/json; charset=utf-8");
			con.setDoOutput(true);
			con.getOutputStream().write(fluxPost);
			con.getOutputStream().flush();
			con.getOutputStream().close();
			logger.debug("Response code HTML : " + con.getResponseCode());
			if (con.getResponseCode() == 200) {
				//Le serveur a répondu directement, on lit le JSON de réponse
				String jsonReturn = IOUtils.toString(con.getInputStream(), StandardCharsets.UTF_8.toString());
				fseIoReturn = new Gson().fromJson(jsonReturn, FseIO.class);
			} else {
				logger.fatal("ERREUR HTTP : " + con.getResponseCode());
			}

		} catch (SocketTimeoutException e) {
			logger.error("", e);
		} catch (Exception e) {
			logger.error("", e);
		}

		return fseIoReturn;
	}





	/**
	 * On ajoute l'objet en parametre dans la section output de la FSE Output
	 * avec Gestion longint.
	 * 
	 * @throws Exception
	 * 
	 */

	public static void addFseBufferOutput(FseIO fseOutput, Object outputObj) throws Exception {
		if (outputObj != null && fseOutput != null) {
			Gson gson = new GsonBuilder()
					.setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
			fseOutput.getMethod().setOutput(gson.toJsonTree(outputObj).getAsJsonObject());
		} else
			logger.error("Fonction : addFseOutput - paramètres d'entrée null");

	}



	/** 
	 * RECUPERE LE SQUELLETTE DE L' OUTPUTBUFFER ET portion D'INTEGRATOR
	 * 
	 * @param outputObj
	 *            l'objet propre à chaque méthode qui contient output (writer)
	 * @return
	 */
	public static FseIO makeFseOutput(FseIO fseInput, Object outputObj, List<FseException> lstExceptions) {

		FseIO fseOutput = new FseIO();

		//REPERCUTION DES VALEURS DE L'INPUT D ON ITEM INTEGRATOR, CARDREADER et IdJfse
		if (fseInput != null) {

			fseOutput.setIntegrator(fseInput.getIntegrator());
			fseOutput.setIdJfse(fseInput.getIdJfse());
			fseOutput.setCardReader(fseInput.getCardReader());
		}

		// Outil
		fseOutput.setReturnMode(new FseReturn());

		// Output dans Method
		FseMethod method = new FseMethod();
		String theme = "";
		if (fseInput != null &&  fseInput.getMethod() != null && fseInput.getMethod().getParameters() != null && fseInput.getMethod().getParameters().get("theme") != null)
		{
			theme = fseInput.getMethod().getParameters().get("theme").getAsString();
			method = new FseMethod(fseInput.getMethod().getName(), true, theme);
		}
		else if (fseInput != null && fseInput.getMethod() != null) {
			method = new FseMethod(fseInput.getMethod().getName(), true);
		}

		method.setLstException(lstExceptions);
		method.setOutput(null);
		fseOutput.setMethod(method);
		// generation du json
		try {
			addFseBufferOutput(fseOutput, outputObj);
		} catch (Exception e) {
			logger.error("Erreur générale dans la fonction - génération du json de sortie", e);
		}

		return fseOutput;

	}

	

	/***
	 * Fonction permettant de transformer une chaine de caractères au format YYYYMMDD en DD/MM/YYYY
	 * @param maDate
	 * @return
	 */
	public static String convertDatetoString(String maDate) {
		String buffer = "";
		if (maDate.length() == 8)
			buffer = maDate.substring(6, 8) + "/" + maDate.substring(4, 6) + "/" + maDate.substring(0, 4);

		if (maDate.length() == 12) // YYYYMMDDHHmm
			buffer = maDate.substring(6, 8) + "/" + maDate.substring(4, 6) + "/" + maDate.substring(0, 4);

		if (maDate.length() == 10)
			buffer = maDate;

		return buffer;
	}

	
	
	// Hack pour le chemin des libs 
	public static void setLibraryPath(String path) throws Exception {
		System.setProperty("java.library.path", path);

        Field sysPathsField = ClassLoader.class.getDeclaredField("sys_paths");
        sysPathsField.setAccessible(true);
        sysPathsField.set(null, null);
	} 


	
}
