package fr.pelneno.teleservices.service;

import com.cegedim.clm.adr.ADRClient;
import com.cegedim.clm.adr.ADRException;
import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.cegedim.clm.dmt.DMTClient;
import com.cegedim.clm.dmt.DMTException;
import com.fasterxml.jackson.databind.ObjectMapper;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.services.TimeoutService;
import fr.pelneno.gui.windowBuilder.FRM_BusyFrame;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.adri.AdriResponse;
import fr.pelneno.teleservices.dto.imti.ImtiResponse;
import fr.pelneno.teleservices.mapper.AdriResponseMapper;
import fr.pelneno.teleservices.mapper.ImtiResponseMapper;

import ir.se_info_adr.ReponseSEINFOADR;
import ir.si_infomt.SIINFOMTSIINFOMT;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.input.SAXBuilder;

/**
 * Turns a Base64-encoded XML request into a CLM teleservice call (IMTI or ADRI) and returns the
 * outcome with its error fields filled in.
 */
public class TeleservicesSV {
	
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);
	
	// Télé-service IMTI en mode homologation
	public String teleserviceImtiHomologationFile(String bufferXML) throws Exception {
		ImtiResponse imtiResponse = new ImtiResponse();
		Base64 b64 = new Base64();
		SAXBuilder builder = new SAXBuilder();
		// Pas de résolution d'entités externes
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The payload is Base64-decoded, then parsed as XML. A decoding or parsing error is thrown
		// to the caller and is not reported in the response.
		org.jdom.Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		// The root must contain a "fichier" child. If it does not, getChild returns null and the
		// exception comes from outside the try, so it reaches the caller.
		String nomFichier = root.getChild("fichier").getValue();
		try {
			DMTClient client = DMTClient.Factory.getInstance();
			SIINFOMTSIINFOMT response = client.infosMTHomologation(nomFichier);
			ImtiResponseMapper.mapReturnObject(response, imtiResponse);
			// On success, the error fields are cleared and checked is set to true, which is how
			// the caller tells success from failure.
			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(true);
			if(response.getBENEFICIAIRE().getIMT() != null) {
				// The inner try keeps a logging failure from reaching the generic catch and
				// turning a successful call into a failure.
				try {
					logger.info("Service IMTI :"+response.getBENEFICIAIRE().getIMT().getNomUsage() + " " + response.getBENEFICIAIRE().getIMT().getPrenom());
				} catch(Exception e) {}
			}
		} catch (DMTException e) {
			logger.error("DMT Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			// Each catch sets checked to false and fills the error field that matches the
			// exception type.
			imtiResponse.setException(ImtiResponseMapper.mapImtiException(e));
			imtiResponse.setGenericException(null);
			imtiResponse.setCnamException(null);
			imtiResponse.setChecked(false);
		} catch (CNAMCoreException e) {
			imtiResponse.setCnamException(ImtiResponseMapper.mapCnamException(e));
			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(false);
		} catch (Exception e) {
			logger.error("", e);
			imtiResponse.setGenericException(e);
			imtiResponse.setCnamException(null);
			imtiResponse.setChecked(false);
		}
		// The response is sent back as UTF-8 JSON wrapped in Base64, the same envelope as the
		// request.
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(imtiResponse);
		return b64.encode(json.getBytes(StandardCharsets.UTF_8));
	}
	
	// Télé-service ADRI en mode homologation
	public AdriResponse teleserviceAdriHomologationFile(String bufferXML) throws Exception {
		Base64 b64 = new Base64();
		SAXBuilder builder = new SAXBuilder();
		// Pas de résolution d'entités externes
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		org.jdom.Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		String nomFichier = root.getChild("fichier").getValue();
		// This is created after parsing, so a malformed request throws before any response exists.
		AdriResponse adriResponse = new AdriResponse();
		try {
			ADRClient adrClient = ADRClient.Factory.getInstance();
			ReponseSEINFOADR acquerirLesDroits = adrClient.acquerirLesDroitsHomologation(nomFichier);
			AdriResponseMapper.mapReturnObject(acquerirLesDroits, adriResponse);
			adriResponse.setException(null);
			adriResponse.setGenericException(null);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(true);
		} catch(ADRException e) {
			logger.error("ADR Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			// The patient is cleared so that a failed call never returns patient data alongside an
			// error.
			adriResponse.setPatient(null);
			adriResponse.setException(AdriResponseMapper.mapAdriException(e));
			adriResponse.setCnamException(null);
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);
		} catch(CNAMCoreException e) {
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setCnamException(AdriResponseMapper.mapCnamException(e));
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);
			logger.error("ADR CNAM Core Exception\n", e);
		} catch(Exception e) {
			logger.error("Generic Exception\n", e);
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setCnamException(null);
			adriResponse.setGenericException(e);
			adriResponse.setChecked(false);
		}
		return adriResponse;
	}
	
	// Télé-service ADRI en mode réel (appel telematique)
	public AdriResponse teleserviceAdri(String bufferXML, String ressourceCPS, String ressourceVitale, boolean activerBusyFrame, FRM_BusyFrame busyFrame) throws Exception {
		Base64 b64 = new Base64();
		SAXBuilder builder = new SAXBuilder();
		// Pas de résolution d'entités externes
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		org.jdom.Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		Map <String, String> parameters = new HashMap<String, String>();


        // The busy-frame display sits in a try whose failures are ignored. A non-numeric MODEAPPEL
        // or a null busyFrame therefore cannot stop the ADRI call.
        try {
            if (activerBusyFrame) {
                String beneficiaire = "";
                int modeAppel = 0;
                if (root.getChild("BENEFICIAIRE") != null)
                    beneficiaire = root.getChild("BENEFICIAIRE").getValue();
                if (root.getChild("MODEAPPEL") != null)
                    modeAppel = Integer.parseInt(root.getChild("MODEAPPEL").getValue());
                String messageAdri = "Appel du téléservice ADRI ";
                // Mode 2 is targeted and mode 1 is systematic. Any other value, including a
                // missing MODEAPPEL (0), is shown as a request from the health professional.
                if (modeAppel == 2)
                    messageAdri += "(mode ciblé) ";
                else if (modeAppel == 1)
                    messageAdri += "(mode systématique) ";
                else
                    messageAdri += "(demande du PS) ";
                // A null value is passed when the request has no BENEFICIAIRE or it is empty.
                String infosBenef = null;
                if (!beneficiaire.isEmpty())
                    infosBenef = "Bénéficiaire : " + beneficiaire;
                busyFrame.showAction(15, messageAdri, infosBenef);
            }
        } catch (Exception e) {

        }

		// This runs before the entries below are added. Any entry it puts under the same key is
		// overwritten by a later put.
		TimeoutService.setTimeoutParameters("ADRi",parameters);

		// The proxy given in the XML wins over DaemonConfiguration. An empty configured host or a
		// port of 0 adds no entry, so the log lines below can print null.
		if(root.getChild("HTTP_PROXY_HOST") != null)
			parameters.put("http.proxyHost",root.getChild("HTTP_PROXY_HOST").getValue());
		else if (!DaemonConfiguration.proxyHost.isEmpty())
			parameters.put("http.proxyHost",DaemonConfiguration.proxyHost);

		if(root.getChild("HTTP_PROXY_PORT") != null)
			parameters.put("http.proxyPort",root.getChild("HTTP_PROXY_PORT").getValue());
		else if(DaemonConfiguration.proxyPort != 0)
			parameters.put("http.proxyPort",Integer.toString(DaemonConfiguration.proxyPort));

		logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

		parameters.put("cps.access.mode","STANDARD");
		// These elements are mandatory. If any is missing, getChild returns null and the method
		// throws before the call is made, since nothing here is inside a try.
		parameters.put("javax.net.ssl.trustStore",root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword",root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("adr.client.prefixUrl",root.getChild("ADR_SERVER_URL").getValue());
		parameters.put("contexteLPS.lps.nom",root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.lps.version",root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value",root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url",root.getChild("CRL_URL").getValue());
		parameters.put("contexteLPS.lps.instance",root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		if (root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE") != null)
			parameters.put("contexteLPS.LPS.versionCommerciale",root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE").getValue());
		if (root.getChild("CPS_PIN_CODE") != null) {
			String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
			// The check runs on the trimmed value, but the untrimmed element text is stored. For
			// example, " 1234 " passes the check and is stored with its spaces. Any other length,
			// or the text "NULL", leaves cps.pin.code unset.
			if (codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL"))
				parameters.put("cps.pin.code",root.getChild("CPS_PIN_CODE").getValue());
		}
		if (root.getChild("CNAM_CLIENT_PS") != null)
			parameters.put("cnam.client.ps",root.getChild("CNAM_CLIENT_PS").getValue());
		parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.value",root.getChild("CPS_IDENTIFIANT_FACTURATION_VALUE").getValue());
		parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.cle",root.getChild("CPS_IDENTIFIANT_FACTURATION_CLE").getValue());
		parameters.put("identifiant.structure",root.getChild("CPS_IDENTIFIANT_FACTURATION_CLE").getValue());
		parameters.put("mica.enabled",root.getChild("MICA_ENABLED").getValue());
		// Optional card and beneficiary fields are added only when the element exists and is
		// non-empty. An empty element is treated the same as an absent one.
		if ((root.getChild("VITALE_NIR_CERTIFIE_VALEUR") != null) && (!root.getChild("VITALE_NIR_CERTIFIE_VALEUR").getValue().isEmpty()))
			parameters.put("beneficiaire.identite.NIRcertifie.value",root.getChild("VITALE_NIR_CERTIFIE_VALEUR").getValue());
		if ((root.getChild("VITALE_NIR_CERTIFIE_CLE") != null) && (!root.getChild("VITALE_NIR_CERTIFIE_CLE").getValue().isEmpty()))
			parameters.put("beneficiaire.identite.NIRcertifie.cle",root.getChild("VITALE_NIR_CERTIFIE_CLE").getValue());
		if ((root.getChild("VITALE_NIR_CERTIFIE_DATE") != null) && (!root.getChild("VITALE_NIR_CERTIFIE_DATE").getValue().isEmpty()))
			parameters.put("beneficiaire.identite.NIRcertifie.dateCertification",root.getChild("VITALE_NIR_CERTIFIE_DATE").getValue());
		if ((root.getChild("ADR_DATE_REFERENCE") != null) && (!(root.getChild("ADR_DATE_REFERENCE").getValue().isEmpty())))
			parameters.put("adr.date.reference",root.getChild("ADR_DATE_REFERENCE").getValue());
		if ((root.getChild("VITALE_AMO_CAISSE") != null) && (!root.getChild("VITALE_AMO_CAISSE").getValue().isEmpty()))
			parameters.put("contratAMO.organismeAMO.codeCaisse",root.getChild("VITALE_AMO_CAISSE").getValue());
		if ((root.getChild("VITALE_AMO_CENTRE") != null) && (!root.getChild("VITALE_AMO_CENTRE").getValue().isEmpty()))
			parameters.put("contratAMO.organismeAMO.codeCentre",root.getChild("VITALE_AMO_CENTRE").getValue());
		if ((root.getChild("VITALE_AMO_REGIME") != null) && (!root.getChild("VITALE_AMO_REGIME").getValue().isEmpty()))
			parameters.put("contratAMO.organismeAMO.codeRegime",root.getChild("VITALE_AMO_REGIME").getValue());
		if ((root.getChild("VITALE_AMO_MATRICULE_CLE") != null) && (!root.getChild("VITALE_AMO_MATRICULE_CLE").getValue().isEmpty()))
			parameters.put("contratAMO.matriculeAssure.cle",root.getChild("VITALE_AMO_MATRICULE_CLE").getValue());
		if ((root.getChild("VITALE_AMO_MATRICULE_VALUE") != null) && (!root.getChild("VITALE_AMO_MATRICULE_VALUE").getValue().isEmpty()))
			parameters.put("contratAMO.matriculeAssure.value",root.getChild("VITALE_AMO_MATRICULE_VALUE").getValue());
		if ((root.getChild("VITALE_DATE_NAISSANCE_RANG") != null) && (!root.getChild("VITALE_DATE_NAISSANCE_RANG").getValue().isEmpty()))
			parameters.put("beneficiaire.identite.dateNaissance.rang",root.getChild("VITALE_DATE_NAISSANCE_RANG").getValue());
		if ((root.getChild("VITALE_DATE_NAISSANCE_VALUE") != null) && (!root.getChild("VITALE_DATE_NAISSANCE_VALUE").getValue().isEmpty()))
			parameters.put("beneficiaire.identite.dateNaissance.value",root.getChild("VITALE_DATE_NAISSANCE_VALUE").getValue());
		if ((root.getChild("VITALE_CARTE_NATURE") != null) && (!root.getChild("VITALE_CARTE_NATURE").getValue().isEmpty()))
			parameters.put("carte.nature",root.getChild("VITALE_CARTE_NATURE").getValue());
		if ((root.getChild("VITALE_NUM_SERIE") != null) && (!root.getChild("VITALE_NUM_SERIE").getValue().isEmpty()))
			parameters.put("carte.identificationExterne.numSerie",root.getChild("VITALE_NUM_SERIE").getValue());
		if ((root.getChild("CODE_SPECIALITE_AMO") != null) && (!root.getChild("CODE_SPECIALITE_AMO").getValue().isEmpty()))
			parameters.put("codeSpecialiteAMO",root.getChild("CODE_SPECIALITE_AMO").getValue());
		// Both resource names come from the caller, not from the XML. They are stored even when
		// null, because HashMap accepts null values.
		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		
		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);
		logger.info("Appel de la fonction CLM : acquerirLesDroits");
		return callAdri(parameters);
		
	}
	
	
	
	
}
