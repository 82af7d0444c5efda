package fr.pelneno.teleservices.service;

import amc.restitutionamc.data.ActivitePS;
import amc.restitutionamc.data.IdentificationPS;
import amc.restitutionamc.data.ModeAppel;
import amc.restitutionamc.data.DemandeEtatAMCRequest;
import com.cegedim.clm.apcv.APCVClient;
import com.cegedim.clm.apcv.APCVException;
import com.cegedim.clm.apcv.models.dto.APCVResult;
import com.cegedim.clm.apcv.models.dto.APCVSignerVitaleResult;
import com.cegedim.clm.apcv.models.dto.SignerVitaleDto;
import com.cegedim.clm.tpg.client.TPGClient;
import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.RestitutionAMCResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.apCv.ApCV;
import fr.pelneno.fse.apCv.SignerVitale;
import fr.pelneno.fse.tpi.etatAmc.EtatAMC;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.apcv.ApCVResponse;
import fr.pelneno.teleservices.dto.apcv.ApCVSignerVitaleResponse;
import fr.pelneno.teleservices.dto.tpg.EtatAMCResponse;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Teleservice entry points that call the ApCV and TPG clients and
 * return their results as serialized, Base64-encoded objects.
 */
public class TeleservicesSV {

	
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

	/**
	 * Disabling external general and parameter entities and external DTD loading keeps the parsed
	 * request from pulling in files or URLs during build(). Every entry point that parses
	 * bufferXML goes through this builder.
	 */
	private static SAXBuilder newSAXBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	/**
	 * Teleservice APCV
	 * 
	 * @param bufferXML  xml buffer
	 * @param ressourceCPS certificat
	 * @return encoded ApCV object
	 * @throws Exception if any error occurs on invoking apcv teleservice
	 * e.g. base64 encoding error decoding error
	 */
	public String teleserviceApCVAuthentifierUtilisateurProximite(String bufferXML, String ressourceCPS)
			throws Exception {

		// One Base64 instance both decodes the incoming request and encodes the serialized reply.
		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		// Initialize return object
		ApCVResponse retVal = new ApCVResponse();
		// Has client been initialised
		boolean init = true;
		// Initialize http client parameters
		Map<String, String> parameters = new HashMap<>();
		// Only the init step is guarded by catch(Exception). A failure there is stored as the
		// generic exception, the ApCV call is skipped, and a serialized ApCV is still returned
		// instead of an exception being thrown.
		APCVClient apClient = APCVClient.Factory.getInstance();
		try {
			parameters = getTeleserviceApCvInitParameters(bufferXML, ressourceCPS);
			apClient.init(parameters);
		} catch (Exception e) {
			logger.error("Erreur lors de l'initialisation du téléservice ApCV\n", e);
			init = false;
			retVal.setGenericException(e);
		}
		if (init) {
			// JDOM getChild returns null when the element is absent. A request without
			// DONNEEVITALE then throws NullPointerException out of this method rather than being
			// reported in the response.
			String ressourceVitale = root.getChild("DONNEEVITALE").getValue();
			logger.info("Ressource Vitale via NFC/QRCode= "+ressourceVitale);
			logger.info("Appel de la fonction AppCV : authentifierUtilisateurProximite");
			try {
				APCVResult result = apClient.authentifierUtilisateurProximite(parameters, ressourceVitale);
				// A non-empty error code is only logged and passed to setException. The result is
				// still stored as the return object below, so the response can carry both.
				if (result != null && result.getErreurCode() != null && result.getErreurCode().length() > 0) {
					logger.info("Detail code  : " + result.getErreurDetailCode());
					logger.info("Detail label : " + result.getErreurDetailLabel());
					logger.info("Error code   : " + result.getErreurCode());
					retVal.setReturnObject(null);
					retVal.setException(result);
				}
				retVal.setReturnObject(result);
				retVal.setGenericException(null);
				if (result.getLogIn() != null)
					retVal.setLogIn(result.getLogIn());
				if (result.getLogOut() != null)
					retVal.setLogOut(result.getLogOut());
			} catch (APCVException e) {
				// Only APCVException is converted into the response. Any other runtime exception
				// from the client propagates to the caller.
				logger.error("APCV Exception\n", e);
				logger.info("Detail code  : " + e.getDetailCode());
				logger.info("Detail label : " + e.getDetailLabel());
				logger.info("Error code   : " + e.getErrorCode());
				if (e.getLogIn() != null)
					retVal.setLogIn(e.getLogIn());
				if (e.getLogOut() != null)
					retVal.setLogOut(e.getLogOut());
				retVal.setReturnObject(null);
				retVal.setGenericException(e);
			}
		}
		// Every path that reaches here returns the response wrapped in ApCV, Java-serialized and
		// Base64-encoded. The receiver needs compatible class definitions to deserialize it.
		ApCV objTPG = new ApCV(retVal);
		// Returned encoded ApCV object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		String objetB64 = b64.encode(bOut.toByteArray());
		return objetB64;
	}

	/**
	 * Teleservice APCV
	 * 
	 * @param bufferXML  xml buffer
	 * @param ressourceCPS certificat
	 * @return encoded ApCV object
	 * @throws Exception if any error occurs on invoking apcv teleservice
	 * e.g. base64 encoding error decoding error
	 */
	public String teleserviceApCVRestituerContexteApCV(String bufferXML, String ressourceCPS) throws Exception {

		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		docXml.getRootElement();
		// Initialize return object
		ApCVResponse retVal = new ApCVResponse();
		// Has client been initialised
		boolean init = true;
		if (init) {
			logger.info("Appel de la fonction AppCV : restituerContexteApCV");
			// This method never calls init, and neither the XML content nor ressourceCPS feeds the
			// call.
			APCVClient appClient = APCVClient.Factory.getInstance();
			try {
				APCVResult result = appClient.restituerContexteApCV();
				if (result != null && result.getErreurCode() != null && result.getErreurCode().length() > 0) {
					logger.info("Detail code  : " + result.getErreurDetailCode());
					logger.info("Detail label : " + result.getErreurDetailLabel());
					logger.info("Error code   : " + result.getErreurCode());
					retVal.setReturnObject(null);
					retVal.setException(result);
				}
				retVal.setReturnObject(result);
				retVal.setGenericException(null);
				if (result.getLogIn() != null)
					retVal.setLogIn(result.getLogIn());
				if (result.getLogOut() != null)
					retVal.setLogOut(result.getLogOut());
			} catch (APCVException e) {
				logger.error("APCV Exception\n", e);
				logger.info("Detail code  : " + e.getDetailCode());
				logger.info("Detail label : " + e.getDetailLabel());
				logger.info("Error code   : " + e.getErrorCode());
				if (e.getLogIn() != null)
					retVal.setLogIn(e.getLogIn());
				if (e.getLogOut() != null)
					retVal.setLogOut(e.getLogOut());
				retVal.setReturnObject(null);
				retVal.setGenericException(e);
			}
		}
		ApCV objTPG = new ApCV(retVal);
		// Returned encoded ApCV object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		return b64.encode(bOut.toByteArray());
	}

	/**
	 * Teleservice APCV
	 * 
	 * @param bufferXML  xml buffer
	 * @param ressourceCPS certificat
	 * @return encoded ApCV object
	 * @throws Exception if any error occurs on invoking apcv teleservice
	 * e.g. base64 encoding error decoding error
	 */
	public String teleserviceApCVDetruireContexte(String bufferXML, String ressourceCPS) throws Exception {

		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		// Initialize return object
		ApCVResponse retVal = new ApCVResponse();
		// Has client been initialised
		boolean init = true;
		if (init) {
			// The value read from IDENTIFIANT_CONTEXTE is passed as the context identifier. A
			// missing element throws NullPointerException before the try.
			String ressourceVitale = root.getChild("IDENTIFIANT_CONTEXTE").getValue();
			logger.info("Appel de la fonction AppCV : detruireContexteApCV");
			APCVClient appClient = APCVClient.Factory.getInstance();
			try {
				APCVResult result = appClient.detruireContexteApCV(ressourceVitale);
				if (result != null && result.getErreurCode() != null && result.getErreurCode().length() > 0) {
					logger.info("Detail code  : " + result.getErreurDetailCode());
					logger.info("Detail label : " + result.getErreurDetailLabel());
					logger.info("Error code   : " + result.getErreurCode());
					retVal.setReturnObject(null);
					retVal.setException(result);
				}
				retVal.setReturnObject(result);
				retVal.setGenericException(null);
				if (result.getLogIn() != null)
					retVal.setLogIn(result.getLogIn());
				if (result.getLogOut() != null)
					retVal.setLogOut(result.getLogOut());
			} catch (APCVException e) {
				logger.error("APCV Exception\n", e);
				logger.info("Detail code  : " + e.getDetailCode());
				logger.info("Detail label : " + e.getDetailLabel());
				logger.info("Error code   : " + e.getErrorCode());
				if (e.getLogIn() != null)
					retVal.setLogIn(e.getLogIn());
				if (e.getLogOut() != null)
					retVal.setLogOut(e.getLogOut());
				retVal.setReturnObject(null);
				retVal.setGenericException(e);
			}
		}
		ApCV objTPG = new ApCV(retVal);
		// Returned encoded ApCV object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		return b64.encode(bOut.toByteArray());
	}

	/**
	 * Teleservice APCV
	 * 
	 * @param bufferXML  xml buffer
	 * @param ressourceCPS certificat
	 * @return encoded SignerVitale object
	 * @throws Exception if any error occurs on invoking apcv teleservice
	 * e.g. base64 encoding error decoding error
	 */
	public String teleserviceApCVSignerVitale(String bufferXML, String ressourceCPS) throws Exception {
		// Unlike the other ApCV methods, bufferXML is not parsed here. It goes only to the
		// parameter and input-object helpers.
		logger.info("Appel de la fonction AppCV : SignerVitale");
		Base64 b64 = new Base64();

		// Initialize return object
		ApCVSignerVitaleResponse retVal = new ApCVSignerVitaleResponse();
		// Has client been initialised
		boolean init = true;
		// Initialize http client parameters
		Map<String, String> parameters = new HashMap<>();
		APCVClient apClient = APCVClient.Factory.getInstance();
		try {
			parameters = getTeleserviceApCvInitParameters(bufferXML, ressourceCPS);
			apClient.init(parameters);
		} catch (Exception e) {
			logger.error("Erreur lors de l'initialisation du téléservice ApCV\n", e);
			init = false;
			retVal.setGenericException(e);
		}
		if (init) {
			try {
				SignerVitaleDto inputObj = getTeleserviceApCvSignerVitaleInputObj(bufferXML);

				ObjectMapper mapperObj = new ObjectMapper();
				// The input object is sent to signerVitale as a JSON string. A Jackson
				// serialization failure is not an APCVException and propagates out of the method.
				String serialObj = mapperObj.writeValueAsString(inputObj);
				APCVSignerVitaleResult result = apClient.signerVitale(serialObj);
				// No error-code check is made here, so an error reported inside the result reaches
				// the caller only through the returned object.
				retVal.setReturnObject(result);
				if (result.getLogIn() != null)
					retVal.setLogIn(result.getLogIn());
				if (result.getLogOut() != null)
					retVal.setLogOut(result.getLogOut());
			} catch (APCVException e) {
				logger.error("APCV Exception\n", e);
				logger.info("Detail code  : " + e.getDetailCode());
				logger.info("Detail label : " + e.getDetailLabel());
				logger.info("Error code   : " + e.getErrorCode());
				if (e.getLogIn() != null)
					retVal.setLogIn(e.getLogIn());
				if (e.getLogOut() != null)
					retVal.setLogOut(e.getLogOut());
				retVal.setReturnObject(null);
				retVal.setGenericException(e);
			}
		}
		SignerVitale objSignerVitale = new SignerVitale(retVal);
		// Returned encoded SignerVitale object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objSignerVitale);
		return b64.encode(bOut.toByteArray());
	}

	/**
	 * Teleservice TPI
	 * 
	 * @param bufferXML  buffer XML
	 * @param ressourceCPS ressource CPS
	 * @return encoded EtatAMC object
	 * @throws Exception if any error occurs on invoking amc restitution teleservice
	 * e.g. base64 encoding error decoding error
	 */
	public String teleserviceRestitutionAMC(String bufferXML, String ressourceCPS) throws Exception {

		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		// Initialize return object
		EtatAMCResponse retVal = new EtatAMCResponse();
		// Initialize client parameters
		Map<String, String> parameters = new HashMap<>();
		// manage proxy settings
		if (root.getChild("HTTP_PROXY_HOST") != null) {
			parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
		} else if (!DaemonConfiguration.proxyHost.isEmpty()) {
			parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
		}
		if (root.getChild("HTTP_PROXY_PORT") != null) {
			parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
		} else if (DaemonConfiguration.proxyPort != 0) {
			parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
		}
		// These log lines show null when neither the request nor the configuration supplies a
		// value.
		logger.info("PROXY_PORT:" + parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" + parameters.get("http.proxyHost"));
		// manage trust store to allow https request
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		// manage url prefix
		parameters.put("amc.client.prefixUrl", root.getChild("AMC_SERVER_URL").getValue());
		// manage lps settings
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.editeur.nom", root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		// mica.enabled is always sent as "true", whatever the request says.
		parameters.put("mica.enabled", "true");
		// and certificate
		parameters.put("ressourceCPS", ressourceCPS);
		logger.info("Ressource CPS = "+ressourceCPS);
		// Demande etat
		DemandeEtatAMCRequest demandeEtat = new DemandeEtatAMCRequest();
		// REQUETE and each of its sub-elements are optional. Absent parts leave the corresponding
		// DemandeEtatAMCRequest fields unset, and absent leaves inside a present block leave only
		// that field unset.
		Element requeteElt = root.getChild("REQUETE");
		if (requeteElt != null) {
			Element modeAppelElt = requeteElt.getChild("MODE_APPEL");
			if (modeAppelElt != null) {
				ModeAppel modeAppel = new ModeAppel();
				if (modeAppelElt.getChild("TYPE_DEMANDE") != null)
					modeAppel.setTypeDemande(modeAppelElt.getChild("TYPE_DEMANDE").getValue());
				if (modeAppelElt.getChild("DATE_EVENEMENT") != null) {
					// DATE_EVENEMENT must be in XML Schema lexical form, or
					// newXMLGregorianCalendar throws IllegalArgumentException. Like
					// DatatypeFactory.newInstance failures, this happens outside the try and
					// propagates.
					XMLGregorianCalendar result = DatatypeFactory.newInstance()
							.newXMLGregorianCalendar(modeAppelElt.getChild("DATE_EVENEMENT").getValue());
					modeAppel.setDateEvenement(result);
				}
				demandeEtat.setModeAppel(modeAppel);
			}
			Element identificationPSElt = requeteElt.getChild("IDENTIFICATION_PS");
			if (identificationPSElt != null) {
				IdentificationPS identificationPS = new IdentificationPS();
				if (identificationPSElt.getChild("DOMAINE") != null)
					identificationPS.setDomaineTP(identificationPSElt.getChild("DOMAINE").getValue());
				if (identificationPSElt.getChild("NUM_NATIONAL") != null)
					identificationPS.setNumeroIdentificationNationale(identificationPSElt.getChild("NUM_NATIONAL").getValue());
				if (identificationPSElt.getChild("NUM_STRUCTURE") != null)
					identificationPS.setNumeroIdentificationStructure(identificationPSElt.getChild("NUM_STRUCTURE").getValue());
				if (identificationPSElt.getChild("NUM_FACTURATION") != null)
					identificationPS
							.setNumeroIdentificationFacturationPS(identificationPSElt.getChild("NUM_FACTURATION").getValue());
				demandeEtat.setIdentificationPS(identificationPS);
			}
			Element activitePSElt = requeteElt.getChild("ACTIVITE_PS");
			if (activitePSElt != null) {
				ActivitePS activite = new ActivitePS();
				if (activitePSElt.getChild("SPECIALITE") != null)
					activite.setSpecialite(activitePSElt.getChild("SPECIALITE").getValue());
				if (activitePSElt.getChild("CATEGORIE") != null)
					activite.setCategorie(activitePSElt.getChild("CATEGORIE").getValue());
				demandeEtat.setActivitePS(activite);
			}
		}
		// The two catch blocks fill different slots. A TPGException goes into the exception slot,
		// and any other exception goes into the generic slot with the exception slot cleared.
		// After either one, a serialized EtatAMC is still returned.
		try {
			logger.info("Appel de la fonction TPI : operationRestitutionAmc");
			TPGClient tpgClient = TPGClient.Factory.getInstance();
			RestitutionAMCResponse etatAmcResponse = tpgClient.operationRestitutionAmc(parameters, demandeEtat);
			// On success the logs are copied unconditionally, even when null. In the TPGException
			// path they are copied only when present.
			retVal.setLogIn(etatAmcResponse.getLogIn());
			retVal.setLogOut(etatAmcResponse.getLogOut());
			retVal.setReturnObject(etatAmcResponse.getData());
			retVal.setException(null);
		} catch (TPGException e) {
			logger.error("TPI Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			retVal.setReturnObject(null);
			retVal.setException(e);
			if (e.getLogIn() != null)
				retVal.setLogIn(e.getLogIn());
			if (e.getLogOut() != null)
				retVal.setLogOut(e.getLogOut());
		} catch (Exception e) {
			logger.error("Generic Exception\n",e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}
		EtatAMC objTPG = new EtatAMC(retVal);
		// Returned encoded EtatAMC object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		return b64.encode(bOut.toByteArray());
	}

}
