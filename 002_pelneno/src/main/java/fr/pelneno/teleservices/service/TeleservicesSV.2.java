package fr.pelneno.teleservices.service;
import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.cegedim.clm.dmt.DMTClient;
import com.cegedim.clm.dmt.DMTException;
import com.fasterxml.jackson.databind.ObjectMapper;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.services.TimeoutService;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.imti.ImtiResponse;
import fr.pelneno.teleservices.mapper.ImtiResponseMapper;
import ir.si_infomt.SIINFOMTSIINFOMT;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TeleservicesSV {
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

	/**
	 * Runs the IMTi teleservice call from a Base64 XML request buffer and
	 * returns the Base64-encoded JSON response.
	 */
	public String teleserviceImti(String bufferXML, String ressourceCPS, String ressourceVitale) throws Exception {
		Base64 b64 = new Base64();
		SAXBuilder builder = new SAXBuilder();
		// Reject DOCTYPE declarations to prevent external entity resolution
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// Decoded bytes become text in the platform default charset, while the response below is
		// always encoded as UTF-8; non-ASCII input therefore depends on the JVM setting.
		Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();

		ImtiResponse imtiResponse = new ImtiResponse();
		Map<String, String> parameters = new HashMap<String, String>();
		Map<String, String> sessionParameters = new HashMap<String, String>();

		// A value in the request overrides the daemon configuration. When neither supplies a
		// value, the key stays absent and the log lines below print "null".
		if(root.getChild("HTTP_PROXY_HOST") != null) {
			parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
		}
		else if (!DaemonConfiguration.proxyHost.isEmpty()) {
			parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
		}
		if(root.getChild("HTTP_PROXY_PORT") != null) {
			parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
		}
		else if (DaemonConfiguration.proxyPort != 0) {
			parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
		}
		logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

		parameters.put("cps.access.mode", "STANDARD");
		// These elements and MICA_ENABLED and IDENTIFIANT_STRUCTURE are required: a missing one
		// makes getChild return null, and the NullPointerException escapes this method before the
		// try block, so no JSON response is produced.
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("dmt.client.prefixUrl", root.getChild("DMT_SERVER_URL").getValue());
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		// Ajout versionCommerciale au context lps
		if (root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE") != null) {
			parameters.put("contexteLPS.LPS.versionCommerciale", root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE").getValue());
		}
		// Only enabled if parameter CPS_PIN_CODE is present.
		if (root.getChild("CPS_PIN_CODE") != null)
		{
			// Contrôle du paramètre
			String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
			// A PIN is passed on only when its trimmed value is exactly four characters and is not
			// "NULL" in any case; otherwise cps.pin.code is left out entirely. The check uses the
			// trimmed text, but the stored value is the element text as read.
			if (!codePorteurPS.isEmpty() && codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL")) {
				parameters.put("cps.pin.code", root.getChild("CPS_PIN_CODE").getValue());
			}
		}
		// set timeout parameters
		TimeoutService.setTimeoutParameters("IMTi", parameters);

		parameters.put("mica.enabled", root.getChild("MICA_ENABLED").getValue());

		if(root.getChild("CNAM_CLIENT_PS")!= null) {
			sessionParameters.put("cnam.client.ps", root.getChild("CNAM_CLIENT_PS").getValue());
		}
		sessionParameters.put("identifiant.structure", root.getChild("IDENTIFIANT_STRUCTURE").getValue());

		// Ajout carte.identificationExterne.numSerie
		if (root.getChild("VITALE_NUM_SERIE") != null && !root.getChild("VITALE_NUM_SERIE").getValue().isEmpty()) {
			// Absent or empty elements leave their key out of the map rather than mapping it to an
			// empty string; the same applies to the fields below.
			sessionParameters.put("carte.identificationExterne.numSerie", root.getChild("VITALE_NUM_SERIE").getValue());
		}

		// Ajout carte.nature
		if (root.getChild("VITALE_CARTE_NATURE") != null && !root.getChild("VITALE_CARTE_NATURE").getValue().isEmpty()) {
			// Unlike the other VITALE_ fields, the card nature goes into the client init
			// parameters, not the session parameters.
			parameters.put("carte.nature", root.getChild("VITALE_CARTE_NATURE").getValue());
		}

		// Ajout contratAMO.organismeAMO.codeCaisse
		if (root.getChild("VITALE_AMO_CAISSE") != null && !root.getChild("VITALE_AMO_CAISSE").getValue().isEmpty()) {
			sessionParameters.put("contratAMO.organismeAMO.codeCaisse", root.getChild("VITALE_AMO_CAISSE").getValue());
		}

		// Ajout contratAMO.organismeAMO.codeCentre
		if (root.getChild("VITALE_AMO_CENTRE") != null && !root.getChild("VITALE_AMO_CENTRE").getValue().isEmpty()) {
			sessionParameters.put("contratAMO.organismeAMO.codeCentre", root.getChild("VITALE_AMO_CENTRE").getValue());
		}

		// Ajout contratAMO.organismeAMO.codeRegime
		if (root.getChild("VITALE_AMO_REGIME") != null && !root.getChild("VITALE_AMO_REGIME").getValue().isEmpty()) {
			sessionParameters.put("contratAMO.organismeAMO.codeRegime", root.getChild("VITALE_AMO_REGIME").getValue());
		}

		// Ajout contratAMO.matriculeAssure.cle
		if (root.getChild("VITALE_AMO_MATRICULE_CLE") != null && !root.getChild("VITALE_AMO_MATRICULE_CLE").getValue().isEmpty()) {
			sessionParameters.put("contratAMO.matriculeAssure.cle", root.getChild("VITALE_AMO_MATRICULE_CLE").getValue());
		}

		// Ajout contratAMO.matriculeAssure.value
		if (root.getChild("VITALE_AMO_MATRICULE_VALUE") != null && !root.getChild("VITALE_AMO_MATRICULE_VALUE").getValue().isEmpty()) {
			sessionParameters.put("contratAMO.matriculeAssure.value", root.getChild("VITALE_AMO_MATRICULE_VALUE").getValue());
		}

		// Ajout beneficiaire.identite.dateNaissance.rang
		if (root.getChild("VITALE_DATE_NAISSANCE_RANG") != null && !root.getChild("VITALE_DATE_NAISSANCE_RANG").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.dateNaissance.rang", root.getChild("VITALE_DATE_NAISSANCE_RANG").getValue());
		}

		// Ajout beneficiaire.identite.dateNaissance.value
		if (root.getChild("VITALE_DATE_NAISSANCE_VALUE") != null && !root.getChild("VITALE_DATE_NAISSANCE_VALUE").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.dateNaissance.value", root.getChild("VITALE_DATE_NAISSANCE_VALUE").getValue());
		}

		// Ajout beneficiaire.identite.nomDetaille.nomUsuel
		if (root.getChild("VITALE_NOM_USUEL") != null && !root.getChild("VITALE_NOM_USUEL").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.nomDetaille.nomUsuel", root.getChild("VITALE_NOM_USUEL").getValue());
		}

		// Ajout beneficiaire.identite.nomDetaille.prenom
		if (root.getChild("VITALE_PRENOM") != null && !root.getChild("VITALE_PRENOM").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.nomDetaille.prenom", root.getChild("VITALE_PRENOM").getValue());
		}

		// Ajout beneficiaire.identite.NIRcertifie.value
		if (root.getChild("VITALE_NIR_CERTIFIE_VALEUR") != null && !root.getChild("VITALE_NIR_CERTIFIE_VALEUR").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.NIRcertifie.value", root.getChild("VITALE_NIR_CERTIFIE_VALEUR").getValue());
		}

		// Ajout beneficiaire.identite.NIRcertifie.cle
		if (root.getChild("VITALE_NIR_CERTIFIE_CLE") != null && !root.getChild("VITALE_NIR_CERTIFIE_CLE").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.NIRcertifie.cle", root.getChild("VITALE_NIR_CERTIFIE_CLE").getValue());
		}

		// Ajout beneficiaire.identite.NIRcertifie.dateCertification
		if (root.getChild("VITALE_NIR_CERTIFIE_DATE") != null && !root.getChild("VITALE_NIR_CERTIFIE_DATE").getValue().isEmpty()) {
			sessionParameters.put("beneficiaire.identite.NIRcertifie.dateCertification", root.getChild("VITALE_NIR_CERTIFIE_DATE").getValue());
		}

		// Ajout codeSpecialiteAMO
        if (root.getChild("CODE_SPECIALITE_AMO") != null && !root.getChild("CODE_SPECIALITE_AMO").getValue().isEmpty()) {
            sessionParameters.put("codeSpecialiteAMO", root.getChild("CODE_SPECIALITE_AMO").getValue());
        }

		// HashMap accepts null, so a null resource is stored as a null value rather than rejected.
		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);

		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);

		logger.info("Appel de la fonction CLM : acquerirLesDroits");

		// The client must be initialised with the parameters, then the session, before the request
		// is made.
		try {
			DMTClient client = DMTClient.Factory.getInstance();
			client.init(parameters);
			client.initSession(sessionParameters);
			SIINFOMTSIINFOMT response = client.infosMTStructuredResponse(sessionParameters);
			ImtiResponseMapper.mapReturnObject(response, imtiResponse);

			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(true);

			// A null getBENEFICIAIRE() here throws outside the inner try, so the generic catch
			// marks an already mapped response as unchecked.
			if (response.getBENEFICIAIRE().getIMT() != null) {
				try {
					// A failure while only logging the name must not turn a successful response
					// into an error.
					logger.info("Service IMTI :" + response.getBENEFICIAIRE().getIMT().getNomUsage() + " " + response.getBENEFICIAIRE().getIMT().getPrenom());
				} catch (Exception e) {}
			}

		} catch (DMTException e) {
            logger.error("DMT Exception\n", e);
            logger.info("Detail code  : " + e.getDetailCode());
            logger.info("Detail label : " + e.getDetailLabel());
            logger.info("Error code   : " + e.getErrorCode());

            imtiResponse.setException(ImtiResponseMapper.mapImtiException(e));
            imtiResponse.setGenericException(null);
            imtiResponse.setCnamException(null);
            imtiResponse.setChecked(false);

		}catch (CNAMCoreException e) {
		    imtiResponse.setCnamException(ImtiResponseMapper.mapCnamException(e));
		    imtiResponse.setException(null);
		    imtiResponse.setGenericException(null);
            imtiResponse.setChecked(false);
	    }
        catch (Exception e) {
            logger.error("", e);

            imtiResponse.setGenericException(e);
            imtiResponse.setCnamException(null);
            imtiResponse.setChecked(false);
        }

        // Every outcome of the try block, including errors, is returned as Base64 JSON rather than
        // thrown.
        ObjectMapper mapper = new ObjectMapper();
        final String json = mapper.writeValueAsString(imtiResponse);
        return b64.encode(json.getBytes(StandardCharsets.UTF_8));

	}
}
