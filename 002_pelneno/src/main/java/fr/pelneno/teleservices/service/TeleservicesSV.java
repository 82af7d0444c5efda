/*
 * Converts teleservice requests, received as Base64-encoded XML, into calls on the ADR, DMT, TPG,
 * APCV and INS client libraries, and returns each outcome in an encoded form. Most entry points
 * follow the same path. They decode the buffer and parse it with a SAXBuilder that does not load
 * external entities or DTDs. They copy root child elements into a flat String map of client
 * settings, where proxy values fall back to DaemonConfiguration. For the TPG and ApCV services
 * they also build a typed request object, mostly from EF_SEL blocks. Exceptions from the client
 * call are caught and stored on a response DTO, while parsing errors and missing required elements
 * are thrown to the caller. IMTI returns Base64 JSON, the homologation ADRI variant returns an
 * AdriResponse, live ADRI returns what callAdri builds, and every other service Java-serializes a
 * wrapper object and Base64-encodes it.
 */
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
import org.jdom.Document;
import org.jdom.Element;
import amc.abonnementps.data.AckBlock;
import amc.abonnementps.data.ActivitePS;
import amc.abonnementps.data.AdressePS;
import amc.abonnementps.data.CodeCivilite;
import amc.abonnementps.data.CoordonneesPS;
import amc.abonnementps.data.DemandeAbonPSRequest;
import amc.abonnementps.data.DonneesAdminPS;
import amc.abonnementps.data.DonneesBancairesPS;
import amc.abonnementps.data.IdentificationPS;
import amc.abonnementps.data.ModeAppel;
import amc.abonnementps.data.TypeDemande;
import amc.conventionps.data.ConventionTPBlock;
import amc.conventionps.data.DemandeSituationConventionnelleTPRequest;
import amc.conventionps.data.SituationConventionTP;
import com.cegedim.clm.tpg.client.TPGClient;
import com.cegedim.clm.tpg.client.TPGException;
import fr.pelneno.fse.TPGAbonnement;
import fr.pelneno.fse.TPGConvention;
import fr.pelneno.teleservices.dto.tpg.TPGABOResponse;
import fr.pelneno.teleservices.dto.tpg.TPGCNVResponse;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import javax.xml.datatype.DatatypeFactory;
import amc.med.AdresseType;
import amc.med.ContactType;
import amc.med.ContexteDemandeTypeIdb;
import amc.med.DemandeIdb;
import amc.med.DemandeurType;
import amc.med.IdentifiantBeneficiaireSoinsType;
import amc.med.IdentifiantNirType;
import amc.med.IdentifiantOuvrantDroitType;
import com.cegedim.clm.tpg.client.service.IDBResponse;
import fr.pelneno.fse.TPGIDB;
import fr.pelneno.gui.visualEditor.FRM_AFFICHAGE;
import fr.pelneno.teleservices.dto.tpg.TPGIDBResponse;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import amc.med.ContexteDemandeTypeClc;
import amc.med.DemandeClc;
import amc.med.EngagementAAnnulerType;
import amc.med.InfoActeType;
import amc.med.InfoServiceAdditionnelType;
import com.cegedim.clm.tpg.client.service.CLCResponse;
import fr.pelneno.fse.TPGCLC;
import fr.pelneno.teleservices.dto.tpg.TPGCLCResponse;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;
import com.cegedim.clm.apcv.models.BeneficiaireSignerVitale;
import com.cegedim.clm.apcv.models.Facture;
import com.cegedim.clm.apcv.models.Nir;
import com.cegedim.clm.apcv.models.OrganismeAMO;
import com.cegedim.clm.apcv.models.Prestation;
import com.cegedim.clm.apcv.models.ProfessionnelSante;
import com.cegedim.clm.apcv.models.dto.SignerVitaleDto;
import com.cegedim.clm.tpg.client.service.AnnuaireResponse;
import fr.annuaireamc.ws.Adressage;
import fr.annuaireamc.ws.ArrayOfString;
import fr.annuaireamc.ws.InputData;
import fr.annuaireamc.ws.Requete;
import fr.annuaireamc.ws.Typage;
import fr.pelneno.fse.InterAMC;
import fr.pelneno.teleservices.dto.amc.InterAMCResponse;
import fr.pelneno.utils.Utilitaires;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import amc.restitutionamc.data.DemandeEtatAMCRequest;
import com.cegedim.clm.apcv.APCVClient;
import com.cegedim.clm.apcv.APCVException;
import com.cegedim.clm.apcv.models.dto.APCVResult;
import com.cegedim.clm.apcv.models.dto.APCVSignerVitaleResult;
import com.cegedim.clm.tpg.client.service.RestitutionAMCResponse;
import fr.pelneno.fse.apCv.ApCV;
import fr.pelneno.fse.apCv.SignerVitale;
import fr.pelneno.fse.tpi.etatAmc.EtatAMC;
import fr.pelneno.teleservices.dto.apcv.ApCVResponse;
import fr.pelneno.teleservices.dto.apcv.ApCVSignerVitaleResponse;
import fr.pelneno.teleservices.dto.tpg.EtatAMCResponse;
import com.cegedim.clm.ins.INSClient;
import com.cegedim.clm.ins.INSException;
import com.cegedim.clm.ins.model.INSLotDepotResult;
import com.cegedim.clm.ins.model.INSLotRetraitResult;
import com.cegedim.clm.ins.model.INSResult;
import com.cegedim.sante.code2d.TextOrientation;
import com.cegedim.sante.code2d.model.INS;
import com.cegedim.sante.code2d.model.INSData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fr.pelneno.fse.insi.Datamatrix;
import fr.pelneno.fse.insi.ExceptionInsi;
import fr.pelneno.fse.insi.Insi;
import fr.pelneno.teleservices.dto.ResultList;
import com.cegedim.clm.adr.ADRResponse;
import com.cegedim.clm.adr.ADRTimeoutException;
import fr.pelneno.teleservices.dto.adri.AdriException;

public class TeleservicesSV {
	
	/**
	 * Shared by every entry point. Client exceptions are logged at error level with their stack
	 * trace, and their detail code, detail label and error code are then logged separately at info
	 * level.
	 */
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);
	
	// Télé-service IMTI en mode homologation
	public String teleserviceImtiHomologationFile(String bufferXML) throws Exception {
		// Created before parsing. A malformed buffer or a missing fichier element still throws out
		// of the method before this object is filled, so callers get an exception instead of a
		// Base64 JSON error.
		ImtiResponse imtiResponse = new ImtiResponse();
		// Local codec used both to decode the incoming request and to encode the outgoing JSON, so
		// input and output share one transport form.
		Base64 b64 = new Base64();
		// A new parser is configured on each call; the three features below switch off external
		// general entities, external parameter entities and external DTD loading.
		SAXBuilder builder = new SAXBuilder();
		// Pas de résolution d'entités externes
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The buffer is Base64-decoded, and the bytes become text through the JVM default charset
		// before SAX parsing. Non-ASCII characters in the XML are therefore read correctly only
		// when that charset matches the encoding of the sent bytes.
		org.jdom.Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		org.jdom.Element root = docXml.getRootElement();
		// The root must have a fichier child. When it is absent, getChild returns null and
		// getValue throws a NullPointerException outside the try block below.
		String nomFichier = root.getChild("fichier").getValue();
		try {
			DMTClient client = DMTClient.Factory.getInstance();
			// Homologation variant: the client receives only a file name, with no init or session
			// call, unlike teleserviceImti, which configures the client from the buffer first.
			SIINFOMTSIINFOMT response = client.infosMTHomologation(nomFichier);
			ImtiResponseMapper.mapReturnObject(response, imtiResponse);
			// Success state: error slots cleared and checked set to true. Callers tell outcomes
			// apart by checked and by which exception slot is non-null.
			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(true);
			// A null IMT block only skips the log line. The inner try keeps any exception thrown
			// while building the log text from changing a response that has already succeeded.
			if(response.getBENEFICIAIRE().getIMT() != null) {
				try {
					logger.info("Service IMTI :"+response.getBENEFICIAIRE().getIMT().getNomUsage() + " " + response.getBENEFICIAIRE().getIMT().getPrenom());
				} catch(Exception e) {}
			}
		} catch (DMTException e) {
			// DMT errors are mapped into the response's own exception type, and the generic and
			// CNAM slots are cleared so the failure is described by the mapped exception.
			logger.error("DMT Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			imtiResponse.setException(ImtiResponseMapper.mapImtiException(e));
			imtiResponse.setGenericException(null);
			imtiResponse.setCnamException(null);
			imtiResponse.setChecked(false);
		} catch (CNAMCoreException e) {
			// CNAM core errors fill only the CNAM slot. This branch does not log, unlike the DMT
			// and generic branches.
			imtiResponse.setCnamException(ImtiResponseMapper.mapCnamException(e));
			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(false);
		} catch (Exception e) {
			// Any other failure, including an error thrown while mapping, is stored raw in the
			// generic slot. Jackson then serializes that exception as part of the JSON built
			// below.
			logger.error("", e);
			imtiResponse.setGenericException(e);
			imtiResponse.setCnamException(null);
			imtiResponse.setChecked(false);
		}
		ObjectMapper mapper = new ObjectMapper();
		// Jackson serializes the whole response, error slots included. The JSON text is encoded as
		// UTF-8 and then as Base64, so the caller gets back the same transport form it sent.
		String json = mapper.writeValueAsString(imtiResponse);
		// Explicit UTF-8 here, while the request was decoded with the default charset; the two
		// only agree when the default is UTF-8.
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
		AdriResponse adriResponse = new AdriResponse();
		try {
			ADRClient adrClient = ADRClient.Factory.getInstance();
			// The homologation call takes only the file name read above. No parameter map, logs,
			// monitoring or timing are involved, unlike the live path through callAdri.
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
			// Patient data is cleared in every failure branch, so a partly mapped patient never
			// travels with an error.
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
		// Returned in every outcome once parsing has succeeded; checked and the three exception
		// slots tell the caller what happened.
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


        // Showing the busy frame is best effort: the empty catch below absorbs a null busyFrame, a
        // non-numeric MODEAPPEL or any UI error, so the teleservice call still goes ahead.
        // Example: MODEAPPEL 2 adds the targeted-mode label, 1 the systematic label, and 0 or an
        // absent element the PS-request label.
        try {
            if (activerBusyFrame) {
                String beneficiaire = "";
                int modeAppel = 0;
                if (root.getChild("BENEFICIAIRE") != null)
                    beneficiaire = root.getChild("BENEFICIAIRE").getValue();
                if (root.getChild("MODEAPPEL") != null)
                    modeAppel = Integer.parseInt(root.getChild("MODEAPPEL").getValue());
                String messageAdri = "Appel du téléservice ADRI ";
                if (modeAppel == 2)
                    messageAdri += "(mode ciblé) ";
                else if (modeAppel == 1)
                    messageAdri += "(mode systématique) ";
                else
                    messageAdri += "(demande du PS) ";
                // Stays null when BENEFICIAIRE is absent or empty, so the frame then shows only
                // the action text.
                String infosBenef = null;
                if (!beneficiaire.isEmpty())
                    infosBenef = "Bénéficiaire : " + beneficiaire;
                busyFrame.showAction(FRM_BusyFrame.CONST_SHOW_TSV_BUSY, messageAdri, infosBenef);
            }
        } catch (Exception e) {

        }

		// Timeout entries for the ADRi service are written first. Any key also written below from
		// the XML replaces the value set here.
		TimeoutService.setTimeoutParameters("ADRi",parameters);

		// Proxy host precedence: HTTP_PROXY_HOST from the buffer, even when empty, then the daemon
		// setting when non-empty. Otherwise the key is left out and the client gets no proxy host.
		if(root.getChild("HTTP_PROXY_HOST") != null)
			parameters.put("http.proxyHost",root.getChild("HTTP_PROXY_HOST").getValue());
		else if (!DaemonConfiguration.proxyHost.isEmpty())
			parameters.put("http.proxyHost",DaemonConfiguration.proxyHost);

		// The port is passed as text, and the daemon value 0 means no port. Example: a configured
		// 3128 becomes the string "3128", and 0 adds nothing.
		if(root.getChild("HTTP_PROXY_PORT") != null)
			parameters.put("http.proxyPort",root.getChild("HTTP_PROXY_PORT").getValue());
		else if(DaemonConfiguration.proxyPort != 0)
			parameters.put("http.proxyPort",Integer.toString(DaemonConfiguration.proxyPort));

		// Logs the resolved proxy pair; a value that was never set prints as null.
		logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

		// Fixed access mode for ADRI and IMTi; the ApCV and INSi paths read it from
		// CPS_ACCESS_MODE instead.
		parameters.put("cps.access.mode","STANDARD");
		// From here on, elements read without a null check are required. If one is missing,
		// getChild returns null and a NullPointerException leaves the method before callAdri runs.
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
		// The PIN is passed only when the trimmed text is exactly four characters and is not the
		// word NULL in any letter case. The value stored is the untrimmed element text. Example:
		// 1234 is passed, while 123 or null leaves cps.pin.code absent.
		if (root.getChild("CPS_PIN_CODE") != null) {
			String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
			if (codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL"))
				parameters.put("cps.pin.code",root.getChild("CPS_PIN_CODE").getValue());
		}
		if (root.getChild("CNAM_CLIENT_PS") != null)
			parameters.put("cnam.client.ps",root.getChild("CNAM_CLIENT_PS").getValue());
		// The billing identifier value and its key are required here, unlike the optional Vitale
		// fields that follow.
		parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.value",root.getChild("CPS_IDENTIFIANT_FACTURATION_VALUE").getValue());
		parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.cle",root.getChild("CPS_IDENTIFIANT_FACTURATION_CLE").getValue());
		if (root.getChild("IDENTIFIANT_STRUCTURE") != null)
			parameters.put("identifiant.structure",root.getChild("IDENTIFIANT_STRUCTURE").getValue());
		parameters.put("mica.enabled",root.getChild("MICA_ENABLED").getValue());
		// Each optional Vitale field is copied only when it is present and non-empty, so an empty
		// element leaves the key absent instead of sending an empty string.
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
		// The card resources come from the caller, not from the XML, and are written last, so they
		// replace any same-named key.
		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		
		// The raw resource strings are logged at info level.
		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);
		logger.info("Appel de la fonction CLM : acquerirLesDroits");
		// callAdri catches every exception from the client, so from this point the method returns
		// an AdriResponse that describes either success or the kind of failure.
		return callAdri(parameters);
		
	}
	
	
	
	



	/**
	 * Runs the IMTi teleservice call from a Base64 XML request buffer and
	 * returns the Base64-encoded JSON response.
	 */
	public String teleserviceImti(String bufferXML, String ressourceCPS, String ressourceVitale) throws Exception {
		Base64 b64 = new Base64();
		SAXBuilder builder = new SAXBuilder();
		// Reject DOCTYPE declarations to prevent external entity resolution
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// Unlike the other entry points, this parser refuses any DOCTYPE, so a buffer that carries
		// one makes build throw.
		Document docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();

		ImtiResponse imtiResponse = new ImtiResponse();
		// The DMT client gets two maps in turn: parameters configures it through init, and
		// sessionParameters carries patient and card data to initSession and then to the query
		// itself.
		Map<String, String> parameters = new HashMap<String, String>();
		Map<String, String> sessionParameters = new HashMap<String, String>();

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
		// Trust store path and password are required, as are the DMT URL and the context elements
		// below.
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		// The DMT client reads its base URL from this key; the ADRI path uses adr.client.prefixUrl
		// for the same role.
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
			// Same PIN rule as the ADRI path: exactly four characters after trimming and not NULL.
			// The isEmpty test is already implied by the length test.
			if (!codePorteurPS.isEmpty() && codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL")) {
				parameters.put("cps.pin.code", root.getChild("CPS_PIN_CODE").getValue());
			}
		}
		// set timeout parameters
		TimeoutService.setTimeoutParameters("IMTi", parameters);

		// MICA_ENABLED is required, and its text is passed on unchanged.
		parameters.put("mica.enabled", root.getChild("MICA_ENABLED").getValue());

		if(root.getChild("CNAM_CLIENT_PS")!= null) {
			// The CNAM client setting goes to the session map here, while ADRI puts it in the main
			// parameter map.
			sessionParameters.put("cnam.client.ps", root.getChild("CNAM_CLIENT_PS").getValue());
		}
		// IDENTIFIANT_STRUCTURE is required for IMTi, while the ADRI path treats it as optional.
		sessionParameters.put("identifiant.structure", root.getChild("IDENTIFIANT_STRUCTURE").getValue());

		// Ajout carte.identificationExterne.numSerie
		if (root.getChild("VITALE_NUM_SERIE") != null && !root.getChild("VITALE_NUM_SERIE").getValue().isEmpty()) {
			sessionParameters.put("carte.identificationExterne.numSerie", root.getChild("VITALE_NUM_SERIE").getValue());
		}

		// Ajout carte.nature
		if (root.getChild("VITALE_CARTE_NATURE") != null && !root.getChild("VITALE_CARTE_NATURE").getValue().isEmpty()) {
			// Card nature goes to the init map, while the card serial number and every patient
			// field go to the session map.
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

		// Card resources are configuration, so they go to the init map rather than the session
		// map.
		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);

		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);

		logger.info("Appel de la fonction CLM : acquerirLesDroits");

		try {
			DMTClient client = DMTClient.Factory.getInstance();
			// The client expects this order: init with the configuration, then initSession with
			// patient data, then the structured query, which receives the session map again.
			client.init(parameters);
			client.initSession(sessionParameters);
			// The structured response is mapped into the DTO in the next step. An error thrown
			// while mapping falls into the generic catch, after checked has been left unset.
			SIINFOMTSIINFOMT response = client.infosMTStructuredResponse(sessionParameters);
			ImtiResponseMapper.mapReturnObject(response, imtiResponse);

			imtiResponse.setException(null);
			imtiResponse.setGenericException(null);
			imtiResponse.setChecked(true);

			// A null BENEFICIAIRE block would throw here and turn the response into a generic
			// failure. A null IMT block only skips the log.
			if (response.getBENEFICIAIRE().getIMT() != null) {
				try {
					logger.info("Service IMTI :" + response.getBENEFICIAIRE().getIMT().getNomUsage() + " " + response.getBENEFICIAIRE().getIMT().getPrenom());
				} catch (Exception e) {}
			}

		} catch (DMTException e) {
            logger.error("DMT Exception\n", e);
            logger.info("Detail code  : " + e.getDetailCode());
            logger.info("Detail label : " + e.getDetailLabel());
            logger.info("Error code   : " + e.getErrorCode());

            // The mapped DMT error replaces the exception slot. The CNAM and generic slots are
            // cleared so the caller reads one error.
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

        // Same output form as the homologation variant: Jackson JSON, then UTF-8 bytes, then
        // Base64.
        ObjectMapper mapper = new ObjectMapper();
        final String json = mapper.writeValueAsString(imtiResponse);
        return b64.encode(json.getBytes(StandardCharsets.UTF_8));

	}



    /**
     * Builds a PS subscription request from the EF_SEL500 to EF_SEL508 blocks, sends it through
     * the TPG client and returns the Java-serialized TPGAbonnement wrapper in Base64. Only the
     * client call is guarded; every parsing and mapping error throws to the caller.
     */
    public String teleserviceTPGAbonnement(String bufferXML, String ressourceCPS, String ressourceVitale)
            throws Exception {
        Base64 b64 = new Base64();
        Document docXml;
        Element root;

        // External entities are not resolved when parsing the request buffer
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
        root = docXml.getRootElement();

        // Holds either the acknowledgement block or one of two exception slots; it is wrapped and
        // serialized at the end.
        TPGABOResponse retVal = new TPGABOResponse();
        Map<String, String> parameters = new HashMap<String, String>();

        if (root.getChild("HTTP_PROXY_HOST") != null) {
            parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
        } else if(!DaemonConfiguration.proxyHost.isEmpty()) {
            parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
        }
        if (root.getChild("HTTP_PROXY_PORT") != null) {
            parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
        } else if (DaemonConfiguration.proxyPort != 0){
            parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
        }

        logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
        logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

        // Trust store path and password are required, with no daemon fallback, unlike the proxy
        // settings.
        parameters.put("javax.net.ssl.trustStore",root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
        parameters.put("javax.net.ssl.trustStorePassword",root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());

        // The subscription client reads its base URL from abo.client.prefixUrl; every TPG service
        // in this class uses its own URL key.
        parameters.put("abo.client.prefixUrl", root.getChild("ABO_SERVER_URL").getValue());
        parameters.put("contexteLPS.lps.nom",root.getChild("CONTEXTE_LPS_NOM").getValue());
        parameters.put("contexteLPS.editeur.nom",root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
        parameters.put("contexteLPS.lps.version",root.getChild("CONTEXTE_LPS_VERSION").getValue());
        parameters.put("contexteLPS.lps.idam.value",root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
        parameters.put("cnam.crl.url",root.getChild("CRL_URL").getValue());
        parameters.put("contexteLPS.lps.instance",root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
        parameters.put("identifiant.facturation",root.getChild("IDENTIFIANT_FACTURATION").getValue());
        // MICA is forced on for the TPG services, whatever the buffer says.
        parameters.put("mica.enabled","true");

        parameters.put("ressourceCPS",ressourceCPS);
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = "+ressourceCPS);
        logger.info("Ressource Vitale = "+ressourceVitale);

        // The request is filled block by block; each EF_SEL element below must exist, otherwise
        // getChild returns null and the method throws.
        DemandeAbonPSRequest requestAbonnement = new DemandeAbonPSRequest();
        ModeAppel requestModeAppel = new ModeAppel();
        Element efSel504Elt = root.getChild("EF_SEL504");
        // TYPE is compared case-sensitively with I, A, M and R. Any other value leaves the request
        // type unset, and the request is still sent.
        String typeDemande = efSel504Elt.getChild("TYPE").getValue();
        if (typeDemande.equals("I")) {
            requestModeAppel.setTypeDemande(TypeDemande.I);
        } else if (typeDemande.equals("A")) {
            requestModeAppel.setTypeDemande(TypeDemande.A);
        } else if (typeDemande.equals("M")) {
            requestModeAppel.setTypeDemande(TypeDemande.M);
        } else if (typeDemande.equals("R")) {
            requestModeAppel.setTypeDemande(TypeDemande.R);
        }
        // DATE must be in XML Schema lexical form. newXMLGregorianCalendar throws
        // IllegalArgumentException otherwise, and since this runs before the try, the method
        // throws.
        requestModeAppel.setDateEvenement(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel504Elt.getChild("DATE").getValue()));
        requestAbonnement.setModeAppel(requestModeAppel);

        IdentificationPS requestIdentificationPS = new IdentificationPS();
        Element efSel501Elt = root.getChild("EF_SEL501");
        // EF_SEL501 and its four identification children are required. The convention service
        // reads the same block.
        requestIdentificationPS.setDomaine(efSel501Elt.getChild("DOMAINETP").getValue());
        requestIdentificationPS.setNumeroIdentificationNationale(efSel501Elt.getChild("IDNATIONAL").getValue());
        requestIdentificationPS.setNumeroIdentificationStructure(efSel501Elt.getChild("IDSTRUCTURE").getValue());
        requestIdentificationPS.setNumeroIdentificationFacturationPS(efSel501Elt.getChild("IDFACTURATION").getValue());
        requestAbonnement.setIdentificationPS(requestIdentificationPS);

        ActivitePS requestActivitePS = new ActivitePS();
        Element efSel500Elt = root.getChild("EF_SEL500");
        requestActivitePS.setCategorie(efSel500Elt.getChild("CATEGORIE").getValue());
        requestActivitePS.setSpecialite(efSel500Elt.getChild("SPECIALITE").getValue());
        requestAbonnement.setActivitePS(requestActivitePS);

        Element efSel505Elt = root.getChild("EF_SEL505");
        DonneesAdminPS requestDonneesAdminPS = new DonneesAdminPS ();
        // Civility defaults to M; only a CIVILITE of Mme, in any letter case, selects MME.
        CodeCivilite civilite = CodeCivilite.M;
        if (efSel505Elt.getChild("CIVILITE").getValue().equalsIgnoreCase("Mme")) {
            civilite = CodeCivilite.MME;
        }
        requestDonneesAdminPS.setRaisonSociale(efSel505Elt.getChild("RAISONSOCIALE").getValue());
        // FONCTION is optional, while RAISONSOCIALE, CIVILITE, NOM and PRENOM are required.
        if (efSel505Elt.getChild("FONCTION") != null) {
            requestDonneesAdminPS.setFonctionSignataire(efSel505Elt.getChild("FONCTION").getValue());
        }
        requestDonneesAdminPS.setCivilite(civilite);
        requestDonneesAdminPS.setNom(efSel505Elt.getChild("NOM").getValue());
        requestDonneesAdminPS.setPrenom(efSel505Elt.getChild("PRENOM").getValue());
        requestAbonnement.setDonneesAdminPS(requestDonneesAdminPS);

        Element efSel506Elt = root.getChild("EF_SEL506");
        AdressePS requestAdressePS = new AdressePS();
        // Postal code and town are required. The other address parts fill the numbered line fields
        // only when their elements exist.
        requestAdressePS.setCP(efSel506Elt.getChild("CODEPOSTAL").getValue());
        requestAdressePS.setVille(efSel506Elt.getChild("VILLE").getValue());
        if (efSel506Elt.getChild("COMPLEMENT") != null) {
            requestAdressePS.setL2Cplt(efSel506Elt.getChild("COMPLEMENT").getValue());
        }
        if (efSel506Elt.getChild("NOVOIE") != null) {
            requestAdressePS.setL3NumVoie(efSel506Elt.getChild("NOVOIE").getValue());
        }
        if (efSel506Elt.getChild("COMPLEMENTNOVOIE") != null) {
            requestAdressePS.setL3NumVoieCplt(efSel506Elt.getChild("COMPLEMENTNOVOIE").getValue());
        }
        if (efSel506Elt.getChild("TYPEVOIE") != null) {
            requestAdressePS.setL3TypeVoie(efSel506Elt.getChild("TYPEVOIE").getValue());
        }
        if (efSel506Elt.getChild("LIBELLEVOIE") != null) {
            requestAdressePS.setL3LibelleVoie(efSel506Elt.getChild("LIBELLEVOIE").getValue());
        }
        if (efSel506Elt.getChild("LIEUDITBP") != null) {
            requestAdressePS.setL4LieuDitBp(efSel506Elt.getChild("LIEUDITBP").getValue());
        }
        requestAbonnement.setAdressePS(requestAdressePS);

        Element efSel507Elt = root.getChild("EF_SEL507");
        CoordonneesPS requestCoordonneesPS = new CoordonneesPS();
        // EMAIL and TEL1 are required; TEL2 becomes the mobile number, and FAX and SERVICE are
        // optional.
        requestCoordonneesPS.setEmail(efSel507Elt.getChild("EMAIL").getValue());
        requestCoordonneesPS.setTelFixe(efSel507Elt.getChild("TEL1").getValue());
        if (efSel507Elt.getChild("TEL2") != null) {
            requestCoordonneesPS.setTelPortable(efSel507Elt.getChild("TEL2").getValue());
        }
        if (efSel507Elt.getChild("FAX") != null) {
            requestCoordonneesPS.setFax(efSel507Elt.getChild("FAX").getValue());
        }
        if (efSel507Elt.getChild("SERVICE") != null) {
            requestCoordonneesPS.setService(efSel507Elt.getChild("SERVICE").getValue());
        }
        requestAbonnement.setCoordonneesPS(requestCoordonneesPS);

        Element efSel508Elt = root.getChild("EF_SEL508");
        DonneesBancairesPS requestDonneesBancaires = new DonneesBancairesPS();
        // All four bank fields are required and are copied as text without any format check.
        requestDonneesBancaires.setIban(efSel508Elt.getChild("IBAN").getValue());
        requestDonneesBancaires.setBic(efSel508Elt.getChild("BIC").getValue());
        requestDonneesBancaires.setTitulaireCompte(efSel508Elt.getChild("TITULAIRE").getValue());
        requestDonneesBancaires.setNomBanque(efSel508Elt.getChild("BANQUE").getValue());
        requestAbonnement.setDonneesBancairesPS(requestDonneesBancaires);

        try {
            logger.info("Appel de la fonction CLM : abonnementPSServiceOperation");
            TPGClient tpgClient = TPGClient.Factory.getInstance();
            // The client receives both the flat configuration map and the typed request.
            AckBlock repTPG = tpgClient.abonnementPSServiceOperation(parameters, requestAbonnement);
            retVal.setReturnObject(repTPG);
            retVal.setException(null);
        } catch (TPGException e) {
    	    // TPG errors go to the exception slot and every other failure to the generic slot, so
    	    // a caller can tell a service refusal from a local or transport error.
    	    logger.error("TPG Exception\n",e);
    	    logger.info("Detail code  : "+e.getDetailCode());
    	    logger.info("Detail label : "+e.getDetailLabel());
    	    logger.info("Error code   : "+e.getErrorCode());
            retVal.setReturnObject(null);
            retVal.setException(e);
        } catch (Exception e) {
    	    logger.error("Generic Exception\n",e);
            retVal.setReturnObject(null);
            retVal.setException(null);
            retVal.setGenericException(e);
        }

        // Serialized response, returned as Base64
        TPGAbonnement objTPG = new TPGAbonnement(retVal);

        // The wrapper is Java-serialized into memory. ObjectOutputStream throws
        // NotSerializableException if anything it references is not serializable, and that
        // exception leaves the method.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bOut);
        oos.writeObject(objTPG);
        // Base64 of the serialized bytes is the only value returned, whatever the outcome of the
        // call.
        return b64.encode(bOut.toByteArray());
    }

    /**
     * Same flow as the subscription service, for a conventional-situation request: a configuration
     * map, a typed request built from EF_SEL500, EF_SEL501 and EF_SEL502, one TPG call, and a
     * serialized TPGConvention wrapper in Base64.
     */
    public String teleserviceTPGConvention(String bufferXML, String ressourceCPS, String ressourceVitale)
            throws Exception {
        Base64 b64 = new Base64();
        Document docXml;
        Element root;

        // External entities are not resolved when parsing the request buffer
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
        root = docXml.getRootElement();

        // Holds the convention block on success, or the TPG or generic exception.
        TPGCNVResponse retVal = new TPGCNVResponse();
        Map<String, String> parameters = new HashMap<String, String>();

        if (root.getChild("HTTP_PROXY_HOST") != null) {
            parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
        } else if(!DaemonConfiguration.proxyHost.isEmpty()) {
            parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
        }
        if (root.getChild("HTTP_PROXY_PORT") != null) {
            parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
        } else if (DaemonConfiguration.proxyPort != 0){
            parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
        }

        logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
        logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

        parameters.put("javax.net.ssl.trustStore",root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
        parameters.put("javax.net.ssl.trustStorePassword",root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());

        // The convention client reads its base URL from cnv.client.prefixUrl.
        parameters.put("cnv.client.prefixUrl", root.getChild("CNV_SERVER_URL").getValue());
        parameters.put("contexteLPS.lps.nom",root.getChild("CONTEXTE_LPS_NOM").getValue());
        parameters.put("contexteLPS.editeur.nom",root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
        parameters.put("contexteLPS.lps.version",root.getChild("CONTEXTE_LPS_VERSION").getValue());
        parameters.put("contexteLPS.lps.idam.value",root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
        parameters.put("cnam.crl.url",root.getChild("CRL_URL").getValue());
        parameters.put("contexteLPS.lps.instance",root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
        parameters.put("identifiant.facturation",root.getChild("IDENTIFIANT_FACTURATION").getValue());
        parameters.put("mica.enabled","true");

        // EF_SEL502 must exist. Its NUMAMC also goes into the map as tpg.amc.num when present, and
        // it is read again for the request below.
        if (root.getChild("EF_SEL502").getChild("NUMAMC") != null) {
            parameters.put("tpg.amc.num",root.getChild("EF_SEL502").getChild("NUMAMC").getValue());
        }
        parameters.put("ressourceCPS",ressourceCPS);
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = "+ressourceCPS);
        logger.info("Ressource Vitale = "+ressourceVitale);

        // The convention request uses its own IdentificationPS and ActivitePS types from the
        // conventionps package, filled from the same element names as the subscription request.
        DemandeSituationConventionnelleTPRequest requestConvention = new DemandeSituationConventionnelleTPRequest();
        amc.conventionps.data.IdentificationPS requestIdentificationPS = new amc.conventionps.data.IdentificationPS();
        Element efSel501Elt = root.getChild("EF_SEL501");
        requestIdentificationPS.setDomaine(efSel501Elt.getChild("DOMAINETP").getValue());
        requestIdentificationPS.setNumeroIdentificationNationale(efSel501Elt.getChild("IDNATIONAL").getValue());
        requestIdentificationPS.setNumeroIdentificationStructure(efSel501Elt.getChild("IDSTRUCTURE").getValue());
        requestIdentificationPS.setNumeroIdentificationFacturationPS(efSel501Elt.getChild("IDFACTURATION").getValue());
        requestConvention.setIdentificationPS(requestIdentificationPS);

        amc.conventionps.data.ActivitePS requestActivitePS = new amc.conventionps.data.ActivitePS();
        Element efSel500Elt = root.getChild("EF_SEL500");
        requestActivitePS.setCategorie(efSel500Elt.getChild("CATEGORIE").getValue());
        requestActivitePS.setSpecialite(efSel500Elt.getChild("SPECIALITE").getValue());
        requestConvention.setActivitePS(requestActivitePS);

        SituationConventionTP requestSituationConventionTP = new SituationConventionTP();
        Element efSel502Elt = root.getChild("EF_SEL502");
        requestSituationConventionTP.setNumeroAMC(efSel502Elt.getChild("NUMAMC").getValue());
        // Convention type and secondary criterion are sent only when non-empty, so an empty
        // element behaves like an absent one.
        if ((efSel502Elt.getChild("CODETYPECONV") != null) && !efSel502Elt.getChild("CODETYPECONV").getValue().isEmpty()) {
            requestSituationConventionTP.setCodeTypeConv(efSel502Elt.getChild("CODETYPECONV").getValue());
        }
        if ((efSel502Elt.getChild("CRITERESECONDAIRE") != null) && !efSel502Elt.getChild("CRITERESECONDAIRE").getValue().isEmpty()) {
            requestSituationConventionTP.setCritereSecondaire(efSel502Elt.getChild("CRITERESECONDAIRE").getValue());
        }
        // The situation block carries the AMC number and the optional convention criteria.
        requestConvention.setSituationConventionTP(requestSituationConventionTP);

        try {
            logger.info("Appel de la fonction CLM : demandeSituationConventionnelle");
            TPGClient tpgClient = TPGClient.Factory.getInstance();
            // The client receives the map and the typed request; on success the convention block
            // becomes the return object.
            ConventionTPBlock repTPG = tpgClient.demandeSituationConventionnelle(parameters, requestConvention);
            retVal.setReturnObject(repTPG);
            retVal.setException(null);
        } catch (TPGException e) {
    	    logger.error("TPG Exception\n",e);
    	    logger.info("Detail code  : "+e.getDetailCode());
    	    logger.info("Detail label : "+e.getDetailLabel());
    	    logger.info("Error code   : "+e.getErrorCode());
            retVal.setReturnObject(null);
            retVal.setException(e);
        } catch (Exception e) {
    	    logger.error("Generic Exception\n",e);
            retVal.setReturnObject(null);
            retVal.setException(null);
            retVal.setGenericException(e);
        }

        // Serialized response, returned as Base64
        TPGConvention objTPG = new TPGConvention(retVal);

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bOut);
        oos.writeObject(objTPG);
        // Base64 of the serialized TPGConvention wrapper.
        return b64.encode(bOut.toByteArray());
    }



	/**
	 * Appel le service TPG IDB (Cegedim)
	 * 
	 * @param bufferXML Buffer en base64 contenant la requête au format XML donnée par fr.pelneno.fse.teleservice
	 * @param ressourceCPS Ressource CPS
	 * @param ressourceVitale Ressource vitale
	 * @return TPGIDB sérialisé puis encodé en base64
	 * @throws Exception
	 */
	public String teleserviceTPGIDB(String bufferXML,String ressourceCPS, String ressourceVitale) throws Exception
	{
		Base64 b64=new Base64();
		SAXBuilder saxBuilder = new SAXBuilder();
		// Pas de résolution d'entités ni de DTD externes
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXml = saxBuilder.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		// Filled by the single try block below with the IDB response or one of two exception
		// slots.
		TPGIDBResponse retVal = new TPGIDBResponse();

  		Map<String, String> parameters = new HashMap<String, String>();
  		if (root.getChild("HTTP_PROXY_HOST") != null){
  			parameters.put("http.proxyHost",root.getChild("HTTP_PROXY_HOST").getValue());
  		}else if(!DaemonConfiguration.proxyHost.isEmpty())
  		{
  			parameters.put("http.proxyHost",DaemonConfiguration.proxyHost);
  		}

  		if (root.getChild("HTTP_PROXY_PORT") != null){
  			parameters.put("http.proxyPort",root.getChild("HTTP_PROXY_PORT").getValue());
  		}else if(DaemonConfiguration.proxyPort!=0)
  		{
  			parameters.put("http.proxyPort",Integer.toString(DaemonConfiguration.proxyPort));
  		}

  		logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
  		logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

  		// From here on, IDB_SERVER_URL, the context elements and IDENTIFIANT_FACTURATION are
  		// required.
  		parameters.put("javax.net.ssl.trustStore",                    root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
  		parameters.put("javax.net.ssl.trustStorePassword",            root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
  		parameters.put("idb.client.prefixUrl",                        root.getChild("IDB_SERVER_URL").getValue());
  		parameters.put("contexteLPS.lps.nom",                         root.getChild("CONTEXTE_LPS_NOM").getValue());
  		parameters.put("contexteLPS.editeur.nom",                     root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
  		parameters.put("contexteLPS.lps.version",                     root.getChild("CONTEXTE_LPS_VERSION").getValue());
  		parameters.put("contexteLPS.lps.idam.value",                  root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
  		parameters.put("cnam.crl.url",                                root.getChild("CRL_URL").getValue());
  		parameters.put("contexteLPS.lps.instance",                    root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
  		parameters.put("identifiant.facturation",                     root.getChild("IDENTIFIANT_FACTURATION").getValue());
  		// versionCommerciale is a fixed literal here, not a value taken from the buffer.
  		parameters.put("contexteLPS.lps.versionCommerciale", "test");


  		// Si TPI activé alors
  		if(root.getChild("TPI") != null)
	  		if (root.getChild("TPI").getValue().equals("1")) {
	  			// Padding mode is switched on only when TPI holds exactly the text 1. Any other
	  			// value, or no TPI element, leaves amc.padding.mode absent.
	  			parameters.put("amc.padding.mode","ON");
	  		}

  		// MICA is forced on, as in every TPG service.
  		parameters.put("mica.enabled","true");
  		// Si présence numero de convention TPG existant
  		if(root.getChild("EF_SEL001").getChild("NUMAMC") != null)
  			parameters.put("tpg.amc.num",root.getChild("EF_SEL001").getChild("NUMAMC").getValue());
  		// The convention domain stays absent when not given, while the type and CSR keys below
  		// fall back to an empty string, so those two keys are always present.
  		if(root.getChild("TPG_CONV_DOM") != null)
  			parameters.put("tpg.conv.dom",root.getChild("TPG_CONV_DOM").getValue());
  		if(root.getChild("TPG_CONV_TYPE") != null)
  			parameters.put("tpg.conv.type",root.getChild("TPG_CONV_TYPE").getValue());
  		else
  			parameters.put("tpg.conv.type","");
  		if(root.getChild("TPG_CONV_CSR") != null)
  			parameters.put("tpg.conv.csr",root.getChild("TPG_CONV_CSR").getValue());
  		else
  			parameters.put("tpg.conv.csr","");


		// Card resources come from the caller and are added after the XML-based settings.
		parameters.put("ressourceCPS",
				ressourceCPS);
		parameters.put("ressourceVitale",
				ressourceVitale);

		logger.info("Ressource CPS    = " + ressourceCPS );
		logger.info("Ressource Vitale = " + ressourceVitale);


		// The request is built section by section from EF_SEL001 to EF_SEL011. EF_SEL001, 002,
		// 003, 005, 009 and 010 are required, and the others are optional.
		DemandeIdb demandeIdb = new DemandeIdb();

		if (root.getChild("VERSION") != null)
			demandeIdb.setVersion(root.getChild("VERSION").getValue());

		if (root.getChild("VERSIONTABLE") != null)
			demandeIdb.setVersionTable(root.getChild("VERSIONTABLE").getValue());

		// HORODATAGE must be an XML Schema date-time text. A parse error throws out of the method,
		// because the request is built outside the try.
		if (root.getChild("HORODATAGE") != null)
			demandeIdb.setHorodatage(DatatypeFactory.newInstance().newXMLGregorianCalendar(root.getChild("HORODATAGE").getValue()));

		if (root.getChild("IDDEMANDEIDB") != null)
			demandeIdb.setId(root.getChild("IDDEMANDEIDB").getValue());

		//Beneficiaire de soins
		DemandeIdb.BeneficiaireDeSoins requestBeneficiaireDeSoins = new DemandeIdb.BeneficiaireDeSoins();
		// The beneficiary block combines EF_SEL001 to EF_SEL004.
		Element efSel001Elt = root.getChild("EF_SEL001");

		if(efSel001Elt.getChild("NUMADHERENT") != null)
			requestBeneficiaireDeSoins.setNumAdh(efSel001Elt.getChild("NUMADHERENT").getValue());
		// NUMAMC is required here, even though it was read conditionally above for the map.
		requestBeneficiaireDeSoins.setNumAmc(efSel001Elt.getChild("NUMAMC").getValue());

		if(efSel001Elt.getChild("NUMDOSSIER") != null)
			requestBeneficiaireDeSoins.setNumDossier(efSel001Elt.getChild("NUMDOSSIER").getValue());
		if(efSel001Elt.getChild("NUMPATIENT") != null)
			requestBeneficiaireDeSoins.setNumPatient(efSel001Elt.getChild("NUMPATIENT").getValue());



		//Identifiant Ouvrant Droit
		IdentifiantOuvrantDroitType requestIdentifiantOuvrantDroitType = new IdentifiantOuvrantDroitType();
		// EF_SEL002 describes the person who opens the rights; its AMO codes and names are
		// optional.
		Element efSel002Elt = root.getChild("EF_SEL002");

		if(efSel002Elt.getChild("CODECAISSE") != null)
			requestIdentifiantOuvrantDroitType.setCodeCaisseAmo(efSel002Elt.getChild("CODECAISSE").getValue());
		if(efSel002Elt.getChild("CODECENTRE") != null)
			requestIdentifiantOuvrantDroitType.setCodeCentreAmo(efSel002Elt.getChild("CODECENTRE").getValue());
		if(efSel002Elt.getChild("CODEREGIME") != null)
			requestIdentifiantOuvrantDroitType.setCodeRegimeAmo(efSel002Elt.getChild("CODEREGIME").getValue());
		if(efSel002Elt.getChild("NOM") != null)
			requestIdentifiantOuvrantDroitType.setNom(efSel002Elt.getChild("NOM").getValue());
		if(efSel002Elt.getChild("PRENOM") != null)
			requestIdentifiantOuvrantDroitType.setPrenom(efSel002Elt.getChild("PRENOM").getValue());


		IdentifiantNirType identNir= new IdentifiantNirType();
		// NIR and CLENIR of the rights holder are required.
		identNir.setNum(efSel002Elt.getChild("NIR").getValue());
		identNir.setCle(efSel002Elt.getChild("CLENIR").getValue());

		requestIdentifiantOuvrantDroitType.setNir(identNir);
		// The holder, including the NIR, is attached to the beneficiary.
		requestBeneficiaireDeSoins.setInfoOdr(requestIdentifiantOuvrantDroitType);

		//Identifiant Benéficiaire
		IdentifiantBeneficiaireSoinsType requestIdentifiantBeneficiaireSoinsType = new IdentifiantBeneficiaireSoinsType();
		Element efSel003Elt = root.getChild("EF_SEL003");

		
		// DATENAISSANCEBS is required; its value decides the format sent below.
		String dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue();
		// An eight-character YYYYMMDD value becomes YYYY-MM-DD by cutting at positions 4 and 6.
		// Any other length, including a ten-character date that already has dashes, sends an empty
		// birth date.
		if(dateNaiss.length() == 8)
		 dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(0,4)+"-"+efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(4,6)+"-"+efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(6,8);
		else
			dateNaiss = "";
		
		requestIdentifiantBeneficiaireSoinsType.setDateNaiss(dateNaiss);
		requestIdentifiantBeneficiaireSoinsType.setNom(efSel003Elt.getChild("NOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setPrenom(efSel003Elt.getChild("PRENOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setRang(efSel003Elt.getChild("RANGBS").getValue());
		// The beneficiary's own NIR is sent only when NIRBS is non-empty, and CLENIRBS is then
		// required. Otherwise the beneficiary carries no NIR.
		if(efSel003Elt.getChild("NIRBS") != null && efSel003Elt.getChild("NIRBS").getValue().length() > 0){
			identNir= new IdentifiantNirType();
			identNir.setNum(efSel003Elt.getChild("NIRBS").getValue());
			identNir.setCle(efSel003Elt.getChild("CLENIRBS").getValue());
			requestIdentifiantBeneficiaireSoinsType.setNir(identNir);
		}

		// The beneficiary identity is attached whether or not a NIR was added.
		requestBeneficiaireDeSoins.setInfoBs(requestIdentifiantBeneficiaireSoinsType);
		//Contact
		ContactType	requestContactType = new ContactType();
		Element efSel004Elt = root.getChild("EF_SEL004");
		// The contact is attached only when EF_SEL004 exists, even if that block has neither EMAIL
		// nor TELEPHONE.
		if (efSel004Elt != null) {
			if(efSel004Elt.getChild("EMAIL") != null)
				requestContactType.setEmail(efSel004Elt.getChild("EMAIL").getValue());
			if(efSel004Elt.getChild("TELEPHONE") != null)
				requestContactType.setTelephone(efSel004Elt.getChild("TELEPHONE").getValue());
			requestBeneficiaireDeSoins.setContact(requestContactType);
		}

		// The beneficiary goes into the request after its optional contact has been resolved.
		demandeIdb.setBeneficiaireDeSoins(requestBeneficiaireDeSoins);

		// Demandeur
		DemandeurType requestDemandeurType = new DemandeurType();
		// CODECONV, CODESPE, NOMDEMANDEUR and NUMFACT are required in EF_SEL005.
		Element efSel005Elt = root.getChild("EF_SEL005");
		requestDemandeurType.setCodeConv(efSel005Elt.getChild("CODECONV").getValue());
		requestDemandeurType.setCodeSpe(efSel005Elt.getChild("CODESPE").getValue());
		if(efSel005Elt.getChild("DOMAINE") != null)
			requestDemandeurType.setDomaine(efSel005Elt.getChild("DOMAINE").getValue());
		if(efSel005Elt.getChild("INDICATEURCAS") != null)
			requestDemandeurType.setIndicateurCas(efSel005Elt.getChild("INDICATEURCAS").getValue());
		requestDemandeurType.setNom(efSel005Elt.getChild("NOMDEMANDEUR").getValue());
		requestDemandeurType.setNumFact(efSel005Elt.getChild("NUMFACT").getValue());
		
		Element efSel006Elt = root.getChild("EF_SEL006");
		// Each of the optional blocks EF_SEL006 to EF_SEL008 creates its sub-object only when the
		// block exists, and every child inside it is optional.
		if (efSel006Elt != null) {
			DemandeurType.ComplementPs requestComplementPs = new DemandeurType.ComplementPs();
			if( efSel006Elt.getChild("NOADELI") != null)
				requestComplementPs.setAdeli(efSel006Elt.getChild("NOADELI").getValue());
			if( efSel006Elt.getChild("NORPPS") != null)
				requestComplementPs.setRpps(efSel006Elt.getChild("NORPPS").getValue());
			requestDemandeurType.setComplementPs(requestComplementPs);
		}

		Element efSel007Elt = root.getChild("EF_SEL007");
		if (efSel007Elt != null) {
			DemandeurType.ComplementEs requestComplementEs = new DemandeurType.ComplementEs();
			if(efSel007Elt.getChild("CATEGORIE") != null)
				requestComplementEs.setCategorie(efSel007Elt.getChild("CATEGORIE").getValue());
			if(efSel007Elt.getChild("FINESSGEO") != null)
				requestComplementEs.setFinessGeo(efSel007Elt.getChild("FINESSGEO").getValue());
			if(efSel007Elt.getChild("FINESSJUR") != null)
				requestComplementEs.setFinessJur(efSel007Elt.getChild("FINESSJUR").getValue());
			if(efSel007Elt.getChild("SIRET") != null)
				requestComplementEs.setSiret(efSel007Elt.getChild("SIRET").getValue());
			if(efSel007Elt.getChild("STATUTJUR") != null)
				requestComplementEs.setStatutJur(efSel007Elt.getChild("STATUTJUR").getValue());

			requestDemandeurType.setComplementEs(requestComplementEs);
		}

		Element efSel008Elt = root.getChild("EF_SEL008");
		if (efSel008Elt != null) {
			DemandeurType.Contact requestContact = new DemandeurType.Contact();

			if(efSel008Elt.getChild("EMAIL") != null)
			{
				requestContact.setEmail(efSel008Elt.getChild("EMAIL").getValue());
			}
			if(efSel008Elt.getChild("FAX") != null)
			{
				requestContact.setFax(efSel008Elt.getChild("FAX").getValue());
			}
			if(efSel008Elt.getChild("NOM") != null)
			{
				requestContact.setNom(efSel008Elt.getChild("NOM").getValue());
			}
			if(efSel008Elt.getChild("TELEPHONE") != null)
			{
				requestContact.setTelephone(efSel008Elt.getChild("TELEPHONE").getValue());
			}

			// An address object is always attached to the contact, and it stays empty when no
			// address child is present.
			AdresseType requestAdresseType = new AdresseType();

			if(efSel008Elt.getChild("ADRESSE") != null)
			{
				requestAdresseType.setAdresse(efSel008Elt.getChild("ADRESSE").getValue());
			}
			if(efSel008Elt.getChild("CP") != null)
			{
				requestAdresseType.setCodePostal(efSel008Elt.getChild("CP").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTADR") != null)
			{
				requestAdresseType.setComplementAdresse(efSel008Elt.getChild("COMPLEMENTADR").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTDEST") != null)
			{
				requestAdresseType.setComplementDestinataire(efSel008Elt.getChild("COMPLEMENTDEST").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTPOINTGEO") != null)
			{
				requestAdresseType.setComplementPointGeographique(efSel008Elt.getChild("COMPLEMENTPOINTGEO").getValue());
			}
			if(efSel008Elt.getChild("DESTINATAIRE") != null)
			{
				requestAdresseType.setDestinataire(efSel008Elt.getChild("DESTINATAIRE").getValue());
			}
			if(efSel008Elt.getChild("PAYS") != null)
			{
				requestAdresseType.setPays(efSel008Elt.getChild("PAYS").getValue());
			}
			if(efSel008Elt.getChild("VILLE") != null)
			{
				requestAdresseType.setVille(efSel008Elt.getChild("VILLE").getValue());
			}


			requestContact.setAdresse(requestAdresseType);
			requestDemandeurType.setContact(requestContact);
		}

		// The requester is attached with whichever optional complements and contact were found.
		demandeIdb.setDemandeur(requestDemandeurType);


		//Contexte
		ContexteDemandeTypeIdb requestContexteDemandeTypeIdb = new ContexteDemandeTypeIdb();

		Element efSel009Elt = root.getChild("EF_SEL009");
		if(efSel009Elt.getChild("INDICATEURMT") != null)
			requestContexteDemandeTypeIdb.setIndicateurMt(efSel009Elt.getChild("INDICATEURMT").getValue());
		if(efSel009Elt.getChild("INDICATEURPDS") != null)
			requestContexteDemandeTypeIdb.setIndicateurParcoursSoins(efSel009Elt.getChild("INDICATEURPDS").getValue());
		if(efSel009Elt.getChild("INDICATEURTPRO") != null)
			requestContexteDemandeTypeIdb.setIndicateurTpRo(efSel009Elt.getChild("INDICATEURTPRO").getValue());
		if(efSel009Elt.getChild("NATURASSURANCE") != null)
			requestContexteDemandeTypeIdb.setNatureAssurance(efSel009Elt.getChild("NATURASSURANCE").getValue());
		// PRESENCECV is the only required child of EF_SEL009.
		requestContexteDemandeTypeIdb.setPresenceCv(efSel009Elt.getChild("PRESENCECV").getValue());
		if(efSel009Elt.getChild("DATEAT") != null)
			requestContexteDemandeTypeIdb.setDateAt(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel009Elt.getChild("DATEAT").getValue()));

		// The context is attached whether or not its optional indicators were present.
		demandeIdb.setContexteDemande(requestContexteDemandeTypeIdb);


		// Prestation
		DemandeIdb.Prestation requestPrestation = new DemandeIdb.Prestation();

		Element efSel010Elt = root.getChild("EF_SEL010");
		// DATEDEBUT is required and DATEFIN is optional; both are parsed as XML Schema lexical
		// dates.
		requestPrestation.setDateDebut(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEDEBUT").getValue()));
		if(efSel010Elt.getChild("DATEFIN") != null)
			requestPrestation.setDateFin(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEFIN").getValue()));
	

		// The service period is attached in every case.
		demandeIdb.setPrestation(requestPrestation);

		// Prescription
		Element efSel011Elt = root.getChild("EF_SEL011");
		if (efSel011Elt != null) {
			DemandeIdb.Prescription requestPrescription = new DemandeIdb.Prescription();

			// When EF_SEL011 is present, its DATEPRESCRIPTION child is required.
			requestPrescription.setDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel011Elt.getChild("DATEPRESCRIPTION").getValue()));

			demandeIdb.setPrescription(requestPrescription);

		}


		try{

			logger.info("Appel de la fonction CLM : operationIdb");
			//On appelle le TPG Client avec les paramètres ci-dessus
			final TPGClient tpgClient = TPGClient.Factory.getInstance();

			// The call receives the map and the request. From here on, exceptions are recorded in
			// retVal instead of being thrown.
			final IDBResponse repTPG = tpgClient.operationIdb(parameters, demandeIdb);


			// On success the whole IDB response becomes the return object.
			retVal.setReturnObject(repTPG);
			retVal.setException(null);
		}catch (TPGException e) {
			//On stocke les exceptions eventuelles (de type TPGException) dans l'objet de retour
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : "+e.getDetailCode());
			logger.info("Detail label : "+e.getDetailLabel());
			logger.info("Error code   : "+e.getErrorCode());
			retVal.setReturnObject(null);
			retVal.setException(e);
		} catch (Exception e) {
			//Autre exception propre à TPGI (erreur interne, de connection, Illegal Arg...)
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		// The wrapper is built from retVal before the trace display, which reads the client logs
		// through it.
		TPGIDB objTPG = new TPGIDB(retVal);
		
		// Traces are shown only when the daemon setting is on. This opens windows with the
		// pretty-printed request and response before the result is returned.
		if(DaemonConfiguration.afficherTracesTeleservices)
		{
			String payloadEnvoye="";
			String payloadRecu="";
			
			if(objTPG!=null)
			{
				// The payload is cut from the client log. It starts nine characters after
				// Payload:, the length of that label, and ends at the first ten-dash line found
				// from offset 240. Example: a label at index 300 makes the payload start at 309.
				// When a marker is absent, indexOf returns -1 and substring throws.
				if( objTPG.getLogIn()!=null && !objTPG.getLogIn().isEmpty())
					payloadRecu = objTPG.getLogIn().substring(objTPG.getLogIn().indexOf("Payload: ")+9, objTPG.getLogIn().indexOf("----------",240));
				
				if( objTPG.getLogOut()!=null && !objTPG.getLogOut().isEmpty())
					payloadEnvoye = objTPG.getLogOut().substring(objTPG.getLogOut().indexOf("Payload: ")+9, objTPG.getLogOut().indexOf("----------",240));

				// Pretty format with a three-space indent, used for both payloads.
				Format format = Format.getPrettyFormat();
				format.setIndent("   ");

				
				if(!payloadEnvoye.isEmpty()) {
					// The same parser that read the request parses each payload again, so payload
					// text that is not well-formed XML throws here.
					String payloadEnvoyeFormatted = (new XMLOutputter(format)).outputString(saxBuilder.build(new StringReader(payloadEnvoye)));
					// FRM_AFFICHAGE is created only to display the text; the reference is not
					// kept.
					new FRM_AFFICHAGE (payloadEnvoyeFormatted,"IDB requete envoyée");
				}
				if(!payloadRecu.isEmpty()) {				
					String payloadRecuFormatted=(new XMLOutputter(format)).outputString(saxBuilder.build(new StringReader(payloadRecu)));
					new FRM_AFFICHAGE (payloadRecuFormatted,"IDB reponse reçue");
				}
			}
		}
		
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream( bOut );
		oos.writeObject( objTPG );

		// Base64 of the serialized TPGIDB wrapper is returned whether or not traces were shown.
		return b64.encode(  bOut.toByteArray() );
	}

	/**
	* Teleservices SV
	* to execute teleservices queries
	*/


	private static SAXBuilder newSAXBuilder() {
		// Shared parser factory for the later entry points. Each call returns a new SAXBuilder
		// with external general and parameter entities and external DTD loading switched off, the
		// same setup as the earlier methods write inline.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	/**
	 * --------------------
	 * Methode pour le TPG Integration
	 * --------------------
	 * 
	 * Request :  Buffer XML
	 * Response : objet TPGCLC serialise et encode en Base64
	 * 
	 */
	public String teleserviceTPGCLC(String bufferXML, String ressourceCPS, String ressourceVitale) throws Exception {
		//	-------------------------------------------------------
		// Conversion de buffer en string		
		//	-------------------------------------------------------
		Base64 b64 = new Base64();

		Document docXml = newSAXBuilder().build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		// Filled by the try block below with the CLC response or an exception.
		TPGCLCResponse retVal = new TPGCLCResponse();
		//	-------------------------------------------------------
		// Traitement du buffer donnees du patient		
		//	-------------------------------------------------------
		//	Elements facultatifs
		Map<String, String> parameters = new HashMap<String, String>();
		// Same proxy precedence as every service: element from the buffer first, then the daemon
		// setting, otherwise no key.
		if(root.getChild("HTTP_PROXY_HOST") != null) {
			parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
		} else if(!DaemonConfiguration.proxyHost.isEmpty()) {
			parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
		}
		if(root.getChild("HTTP_PROXY_PORT") != null) {
			parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
		} else if(DaemonConfiguration.proxyPort != 0) {
			parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
		}
		logger.info("PROXY_PORT:" +parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" +parameters.get("http.proxyHost"));
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		// The CLC client reads its base URL from clc.client.prefixUrl; the context, CRL and
		// billing elements that follow are required.
		parameters.put("clc.client.prefixUrl", root.getChild("CLC_SERVER_URL").getValue());
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.editeur.nom", root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		
		parameters.put("mica.enabled", "true");
		// Padding is on only when TPI holds exactly 1, as in the IDB service.
		if(root.getChild("TPI") != null && root.getChild("TPI").getValue().equals("1")){
			parameters.put("amc.padding.mode", "ON");
		}
		
		if(root.getChild("EF_SEL001").getChild("NUMAMC") != null) {
			parameters.put("tpg.amc.num", root.getChild("EF_SEL001").getChild("NUMAMC").getValue());
		}
		
		if(root.getChild("TPG_CONV_DOM") != null) {
			parameters.put("tpg.conv.dom", root.getChild("TPG_CONV_DOM").getValue());
		}
		
		// The type and CSR keys always exist, as empty strings when their elements are missing,
		// while the domain key stays optional.
		if(root.getChild("TPG_CONV_TYPE") != null) {
			parameters.put("tpg.conv.type", root.getChild("TPG_CONV_TYPE").getValue());
		} else {
			parameters.put("tpg.conv.type", "");
		}
		
		if(root.getChild("TPG_CONV_CSR") != null) {
			parameters.put("tpg.conv.csr", root.getChild("TPG_CONV_CSR").getValue());
		} else {
			parameters.put("tpg.conv.csr", "");
		}

		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		
		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);
		
		// The CLC request mirrors the IDB request and adds an IDB response identifier, an ACS
		// indicator, billed acts, extra services and an optional commitment to cancel.
		DemandeClc demandeClc = new DemandeClc();
		
		//	Elements facultatifs
		if(root.getChild("VERSION") != null) { 
			demandeClc.setVersion(root.getChild("VERSION").getValue());
		}

		if(root.getChild("VERSIONTABLE") != null) { 
			demandeClc.setVersionTable(root.getChild("VERSIONTABLE").getValue());
		}

		if(root.getChild("HORODATAGE") != null) {
			demandeClc.setHorodatage(DatatypeFactory.newInstance().newXMLGregorianCalendar(root.getChild("HORODATAGE").getValue()));
		}
		
		// IDREPONSEIDB, when present, fills the request's IDB response identifier.
		if(root.getChild("IDREPONSEIDB") != null) {
			demandeClc.setIdReponseIbd(root.getChild("IDREPONSEIDB").getValue());		
		}
		
		if(root.getChild("IDDEMANDECLC") != null) {
			demandeClc.setId(root.getChild("IDDEMANDECLC").getValue());
		}
		

		// The beneficiary block follows the same element rules as the IDB request: NUMAMC
		// required, the other numbers optional.
		DemandeClc.BeneficiaireDeSoins requestBeneficiaireDeSoins = new DemandeClc.BeneficiaireDeSoins();
		Element efSel001Elt = root.getChild("EF_SEL001");
		if(efSel001Elt.getChild("NUMADHERENT") != null) {
			requestBeneficiaireDeSoins.setNumAdh(efSel001Elt.getChild("NUMADHERENT").getValue());
		}
		
		requestBeneficiaireDeSoins.setNumAmc(efSel001Elt.getChild("NUMAMC").getValue());
		
		if(efSel001Elt.getChild("NUMDOSSIER") != null) {
			requestBeneficiaireDeSoins.setNumDossier(efSel001Elt.getChild("NUMDOSSIER").getValue());
		}
		
		if(efSel001Elt.getChild("NUMPATIENT") != null) {
			requestBeneficiaireDeSoins.setNumPatient(efSel001Elt.getChild("NUMPATIENT").getValue());
		}
		
		// Info ODR
		IdentifiantOuvrantDroitType requestIdentifiantOuvrantDroitType = new IdentifiantOuvrantDroitType();
		Element efSel002Elt = root.getChild("EF_SEL002");
		if(efSel002Elt.getChild("CODECAISSE") != null) {
			requestIdentifiantOuvrantDroitType.setCodeCaisseAmo(efSel002Elt.getChild("CODECAISSE").getValue());
		}
		
		if(efSel002Elt.getChild("CODECENTRE") != null) {
			requestIdentifiantOuvrantDroitType.setCodeCentreAmo(efSel002Elt.getChild("CODECENTRE").getValue());
		}
		
		if(efSel002Elt.getChild("CODEREGIME") != null) {
			requestIdentifiantOuvrantDroitType.setCodeRegimeAmo(efSel002Elt.getChild("CODEREGIME").getValue());
		}
		
		if(efSel002Elt.getChild("NOM") != null) {
			requestIdentifiantOuvrantDroitType.setNom(efSel002Elt.getChild("NOM").getValue());
		}
		
		if(efSel002Elt.getChild("PRENOM") != null) {
			requestIdentifiantOuvrantDroitType.setPrenom(efSel002Elt.getChild("PRENOM").getValue());
		}
		
		// NIR ouvrant droit
		IdentifiantNirType identNir = new IdentifiantNirType();
		identNir.setNum(efSel002Elt.getChild("NIR").getValue());
		identNir.setCle(efSel002Elt.getChild("CLENIR").getValue());
		requestIdentifiantOuvrantDroitType.setNir(identNir);
		
		requestBeneficiaireDeSoins.setInfoOdr(requestIdentifiantOuvrantDroitType);
		
		// Info Bs
		IdentifiantBeneficiaireSoinsType requestIdentifiantBeneficiaireSoinsType = new IdentifiantBeneficiaireSoinsType();
		Element efSel003Elt = root.getChild("EF_SEL003");
		// ATTENTION AU FORMAT DE DATENAISSANCEBS
		String dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue();
		// Same birth-date rule as the IDB request: eight characters become YYYY-MM-DD, and any
		// other length sends an empty string.
		if(dateNaiss.length() == 8)
			dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(0, 4) + "-" + efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(4, 6) + "-"
				+ efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(6, 8);
		else
			dateNaiss="";
		requestIdentifiantBeneficiaireSoinsType.setDateNaiss(dateNaiss);
		
		requestIdentifiantBeneficiaireSoinsType.setNom(efSel003Elt.getChild("NOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setPrenom(efSel003Elt.getChild("PRENOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setRang(efSel003Elt.getChild("RANGBS").getValue());
		// Here the beneficiary NIR is sent when both the NIRBS and CLENIRBS elements exist, even
		// if they are empty. The inner null checks always pass under this condition.
		if(efSel003Elt.getChild("NIRBS") != null && efSel003Elt.getChild("CLENIRBS") != null){
			identNir = new IdentifiantNirType();
			if(efSel003Elt.getChild("NIRBS") != null)		
			 identNir.setNum(efSel003Elt.getChild("NIRBS").getValue());
			if(efSel003Elt.getChild("CLENIRBS") != null)		
			 identNir.setCle(efSel003Elt.getChild("CLENIRBS").getValue());
			requestIdentifiantBeneficiaireSoinsType.setNir(identNir);
		}
	
		requestBeneficiaireDeSoins.setInfoBs(requestIdentifiantBeneficiaireSoinsType);
		
		// Contact BS
		ContactType requestContactType = new ContactType();
		Element efSel004Elt = root.getChild("EF_SEL004");
		if(efSel004Elt != null) {
			if(efSel004Elt.getChild("EMAIL") != null) {
				requestContactType.setEmail(efSel004Elt.getChild("EMAIL").getValue());
			}
			
			if(efSel004Elt.getChild("TELEPHONE") != null) {
				requestContactType.setTelephone(efSel004Elt.getChild("TELEPHONE").getValue());
			}
			
			requestBeneficiaireDeSoins.setContact(requestContactType);
		}
		
		//	Indicateur ACS
		Element efSel012Elt = root.getChild("EF_SEL012");
		// ACS indicator: only CONTRATACS inside an optional EF_SEL012 is read.
		if(efSel012Elt != null) {
			if(efSel012Elt.getChild("CONTRATACS") != null) {
				requestBeneficiaireDeSoins.setIndicateurContratAcs(efSel012Elt.getChild("CONTRATACS").getValue());
			}
		}
		
		// The beneficiary is attached after its contact and ACS indicator.
		demandeClc.setBeneficiaireDeSoins(requestBeneficiaireDeSoins);
		
		// Demandeur
		DemandeurType requestDemandeurType = new DemandeurType();
		Element efSel005Elt = root.getChild("EF_SEL005");
		requestDemandeurType.setCodeConv(efSel005Elt.getChild("CODECONV").getValue());
		requestDemandeurType.setCodeSpe(efSel005Elt.getChild("CODESPE").getValue());
		
		if(efSel005Elt.getChild("DOMAINE") != null) {
			requestDemandeurType.setDomaine(efSel005Elt.getChild("DOMAINE").getValue());
		}
		
		if(efSel005Elt.getChild("INDICATEURCAS") != null) {
			requestDemandeurType.setIndicateurCas(efSel005Elt.getChild("INDICATEURCAS").getValue());
		}
		
		requestDemandeurType.setNom(efSel005Elt.getChild("NOMDEMANDEUR").getValue());
		requestDemandeurType.setNumFact(efSel005Elt.getChild("NUMFACT").getValue());
		
		// complement PS
		Element efSel006Elt = root.getChild("EF_SEL006");
		if(efSel006Elt != null) {
			DemandeurType.ComplementPs requestComplementPs = new DemandeurType.ComplementPs();
			if(efSel006Elt.getChild("NOADELI") != null) {
				requestComplementPs.setAdeli(efSel006Elt.getChild("NOADELI").getValue());
			}
			if(efSel006Elt.getChild("NORPPS") != null) {
				requestComplementPs.setRpps(efSel006Elt.getChild("NORPPS").getValue());
			}
			requestDemandeurType.setComplementPs(requestComplementPs);
		}
		
		// complement ES
		
		Element efSel007Elt = root.getChild("EF_SEL007");
		if(efSel007Elt != null) {
			DemandeurType.ComplementEs requestComplementEs = new DemandeurType.ComplementEs();
			if(efSel007Elt.getChild("CATEGORIE") != null) {
				requestComplementEs.setCategorie(efSel007Elt.getChild("CATEGORIE").getValue());
			}
			if(efSel007Elt.getChild("FINESSGEO") != null) {
				requestComplementEs.setFinessGeo(efSel007Elt.getChild("FINESSGEO").getValue());
			}
			if(efSel007Elt.getChild("FINESSJUR") != null) {
				requestComplementEs.setFinessJur(efSel007Elt.getChild("FINESSJUR").getValue());
			}
			if(efSel007Elt.getChild("SIRET") != null) {
				requestComplementEs.setSiret(efSel007Elt.getChild("SIRET").getValue());
			}
			if(efSel007Elt.getChild("STATUTJUR") != null) {
				requestComplementEs.setStatutJur(efSel007Elt.getChild("STATUTJUR").getValue());
			}
			requestDemandeurType.setComplementEs(requestComplementEs);
		}
		
		// Contact
		Element efSel008Elt = root.getChild("EF_SEL008");
		
		if(efSel008Elt != null) {
			DemandeurType.Contact requestContact = new DemandeurType.Contact();
			if(efSel008Elt.getChild("EMAIL") != null) {
				requestContact.setEmail(efSel008Elt.getChild("EMAIL").getValue());
			}
			if(efSel008Elt.getChild("FAX") != null) {
				requestContact.setFax(efSel008Elt.getChild("FAX").getValue());
			}
			if(efSel008Elt.getChild("NOM") != null) {
				requestContact.setNom(efSel008Elt.getChild("NOM").getValue());
			}
			if(efSel008Elt.getChild("TELEPHONE") != null) {
				requestContact.setTelephone(efSel008Elt.getChild("TELEPHONE").getValue());
			}
			
			AdresseType requestAdresseType = new AdresseType();
			if(efSel008Elt.getChild("ADRESSE") != null) {
				requestAdresseType.setAdresse(efSel008Elt.getChild("ADRESSE").getValue());
			}
			if(efSel008Elt.getChild("CP") != null) {
				requestAdresseType.setCodePostal(efSel008Elt.getChild("CP").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTADR") != null) {
				requestAdresseType.setComplementAdresse(efSel008Elt.getChild("COMPLEMENTADR").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTDEST") != null) {
				requestAdresseType.setComplementDestinataire(efSel008Elt.getChild("COMPLEMENTDEST").getValue());
			}
			if(efSel008Elt.getChild("COMPLEMENTPOINTGEO") != null) {
				requestAdresseType.setComplementPointGeographique(efSel008Elt.getChild("COMPLEMENTPOINTGEO").getValue());
			}
			if(efSel008Elt.getChild("DESTINATAIRE") != null) {
				requestAdresseType.setDestinataire(efSel008Elt.getChild("DESTINATAIRE").getValue());
			}
			if(efSel008Elt.getChild("PAYS") != null) {
				requestAdresseType.setPays(efSel008Elt.getChild("PAYS").getValue());
			}
			if(efSel008Elt.getChild("VILLE") != null) {
				requestAdresseType.setVille(efSel008Elt.getChild("VILLE").getValue());
			}
			
			requestContact.setAdresse(requestAdresseType);
			
			requestDemandeurType.setContact(requestContact);
		}
		// The requester is attached with its optional complements and contact, built by the same
		// rules as in the IDB request.
		demandeClc.setDemandeur(requestDemandeurType);
		
		// Context demande
		
		ContexteDemandeTypeClc requestContexteDemandeTypeClc = new ContexteDemandeTypeClc();
		
		Element efSel009Elt = root.getChild("EF_SEL009");
		if(efSel009Elt.getChild("INDICATEURMT") != null) {
			requestContexteDemandeTypeClc.setIndicateurMt(efSel009Elt.getChild("INDICATEURMT").getValue());
		}
		
		if(efSel009Elt.getChild("INDICATEURPDS") != null) {
			requestContexteDemandeTypeClc.setIndicateurParcoursSoins(efSel009Elt.getChild("INDICATEURPDS").getValue());
		}
		
		if(efSel009Elt.getChild("INDICATEURTPRO") != null) {
			requestContexteDemandeTypeClc.setIndicateurTpRo(efSel009Elt.getChild("INDICATEURTPRO").getValue());
		}
		
		if(efSel009Elt.getChild("NATURASSURANCE") != null) {
			requestContexteDemandeTypeClc.setNatureAssurance(efSel009Elt.getChild("NATURASSURANCE").getValue());
		}
		
		requestContexteDemandeTypeClc.setPresenceCv(efSel009Elt.getChild("PRESENCECV").getValue());
		
		// DATEAT
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
		// DATEAT is parsed with the pattern yyyy-MM-dd into a Date, then into a GregorianCalendar
		// in the default time zone. The XML date therefore carries time and zone fields set from
		// local midnight, unlike the IDB path, which parses the text directly. SimpleDateFormat is
		// lenient by default, so an out-of-range month rolls over instead of failing.
		if(efSel009Elt.getChild("DATEAT") != null) {
			GregorianCalendar gregorianCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
			Date date = simpleDateFormat.parse(efSel009Elt.getChild("DATEAT").getValue());
			gregorianCalendar.setTime(date);
			
			XMLGregorianCalendar result = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
			requestContexteDemandeTypeClc.setDateAt(result);
		}
		
		// The context is attached whether or not DATEAT was present.
		demandeClc.setContexteDemande(requestContexteDemandeTypeClc);
		
		// Prestation
		DemandeClc.Prestation requestPrestation = new DemandeClc.Prestation();
		
		Element efSel010Elt = root.getChild("EF_SEL010");
		XMLGregorianCalendar result = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEDEBUT").getValue());
		requestPrestation.setDateDebut(result);
		
		if(efSel010Elt.getChild("DATEFIN") != null) {
			XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEFIN").getValue());
			requestPrestation.setDateFin(result1);
		}
		
		//Liste actes prestation
		if(root.getChildren("EF_SEL033") != null) {
			// JDOM's getChildren returns an empty list, not null, when nothing matches. This block
			// therefore always runs, and an empty act list is attached when there is no EF_SEL033.
			DemandeClc.Prestation.ListeActesFactures lstActesFacture = new DemandeClc.Prestation.ListeActesFactures();
			
			List<Element> lstEF_SEL033 = root.getChildren("EF_SEL033");
			for(int j = 0; j < lstEF_SEL033.size(); j++) {
				InfoActeType acte = new InfoActeType();
				Element elt = lstEF_SEL033.get(j);
				// Each EF_SEL033 becomes one billed act. NUMLIGNE and ACTESUPPORT are parsed as
				// BigInteger, and the amounts as BigDecimal keep the scale of their text, so 12.50
				// stays 12.50. Any non-numeric text throws NumberFormatException before the client
				// call.
				acte.setLigne(new BigInteger(elt.getChild("NUMLIGNE").getValue()));
				acte.setCodeActe(elt.getChild("CODEACTE").getValue());
				if(elt.getChild("ACTESUPPORT") != null){
					acte.setActeSupport(new BigInteger(elt.getChild("ACTESUPPORT").getValue()));
				}
				// DATEACTE, NBPRESTATIONS, COEFFICIENT, QUANTITE, PRIXUNITAIRE, BASEREMB, TAUX,
				// MONTANTAMO, MONTANTTOTAL and IDENTIFIANTPS are required for every act; the other
				// children are optional.
				XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(elt.getChild("DATEACTE").getValue());
				acte.setDateActe(result1);
				acte.setNbActes(new BigDecimal(elt.getChild("NBPRESTATIONS").getValue()));
				acte.setCoeffActe(new BigDecimal(elt.getChild("COEFFICIENT").getValue()));
				acte.setNbUnites(new BigDecimal(elt.getChild("QUANTITE").getValue()));
				acte.setPrixUnitActe(new BigDecimal(elt.getChild("PRIXUNITAIRE").getValue()));
				acte.setBrRo(new BigDecimal(elt.getChild("BASEREMB").getValue()));
				acte.setTauxRo(new BigDecimal(elt.getChild("TAUX").getValue()));
				acte.setMrRo(new BigDecimal(elt.getChild("MONTANTAMO").getValue()));
				acte.setMontantTotal(new BigDecimal(elt.getChild("MONTANTTOTAL").getValue()));
				if(elt.getChild("TOPEXONERATION") != null){
					acte.setTopExo(elt.getChild("TOPEXONERATION").getValue());
				}
				acte.setIdentExe(elt.getChild("IDENTIFIANTPS").getValue());
				if(elt.getChild("ZONETARIF") != null){
					acte.setZoneExe(elt.getChild("ZONETARIF").getValue());
				}
				if(elt.getChild("CODESPECIALITE") != null){
					acte.setCodeSpe(elt.getChild("CODESPECIALITE").getValue());
				}
				if(elt.getChild("LIEUEXECUTION") != null){
					acte.setLieuExe(elt.getChild("LIEUEXECUTION").getValue());
				}
				if(elt.getChild("NATUREDEPASSEMENT") != null){
					acte.setNatureDep(elt.getChild("NATUREDEPASSEMENT").getValue());
				}
				
				// Acts are added in document order, and their values are sent as given; totals are
				// not recomputed from quantity and price.
				lstActesFacture.getActeFacture().add(acte);
			}
			
			requestPrestation.setListeActesFactures(lstActesFacture);
		}
		
		// Liste services additionnels
		List<Element> lstEF_SEL036 = root.getChildren("EF_SEL036");
		// Extra services are attached only when at least one EF_SEL036 exists. Each one needs
		// NUMLIGNE, CODE, LIBELLE, DATEDEBUT, QUANTITE, PRIXUNITAIRE and MONTANTTOTAL.
		if(lstEF_SEL036 != null && !lstEF_SEL036.isEmpty()) {
			DemandeClc.Prestation.ListeServicesAdditionnels lstServ = new DemandeClc.Prestation.ListeServicesAdditionnels();
			for(int j = 0; j < lstEF_SEL036.size(); j++) {
				Element elt = lstEF_SEL036.get(j);
				InfoServiceAdditionnelType info = new InfoServiceAdditionnelType();
				info.setLigne(new BigInteger(elt.getChild("NUMLIGNE").getValue()));
				info.setCode(elt.getChild("CODE").getValue());
				info.setLibelle(elt.getChild("LIBELLE").getValue());
				XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(elt.getChild("DATEDEBUT").getValue());
				info.setDateDebut(result1);
				
				if(elt.getChild("DATEFIN") != null) {
					result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(elt.getChild("DATEFIN").getValue());
					info.setDateFin(result1);
				}
				
				info.setQuantite(new BigDecimal(elt.getChild("QUANTITE").getValue()));
				info.setPrixUnit(new BigDecimal(elt.getChild("PRIXUNITAIRE").getValue())); 
				info.setMontantTotal(new BigDecimal(elt.getChild("MONTANTTOTAL").getValue()));
				
				lstServ.getServiceAdditionnel().add(info);
			}
			
			requestPrestation.setListeServicesAdditionnels(lstServ);
		}
		
		// The service block goes into the request with its act list and any extra services.
		demandeClc.setPrestation(requestPrestation);
		
		// Prescription
		Element efSel011Elt = root.getChild("EF_SEL011");
		if(efSel011Elt != null) {
			DemandeClc.Prescription requestPrescription = new DemandeClc.Prescription();
			XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel011Elt.getChild("DATEPRESCRIPTION").getValue());
			requestPrescription.setDate(result1);
			// The prescription is attached only when EF_SEL011 exists, and its date is then
			// required.
			demandeClc.setPrescription(requestPrescription);
		}
		
		// Engagement annuler
		Element efSel032Elt = root.getChild("EF_SEL032");
		
		// A commitment to cancel is sent when EF_SEL032 exists. NUMENGAGEMENT is then required,
		// while the reason code and the earlier CLC response id are optional.
		if(efSel032Elt != null) {
			EngagementAAnnulerType eng = new EngagementAAnnulerType();
			eng.setNumEngagementAAnnuler(efSel032Elt.getChild("NUMENGAGEMENT").getValue());
			if(efSel032Elt.getChild("CODEMOTIF") != null) {
				eng.setCodeMotif(efSel032Elt.getChild("CODEMOTIF").getValue());
			}
			if(efSel032Elt.getChild("IDENTIFIANTREPONSECLC") != null) {
				eng.setIdReponseClc(efSel032Elt.getChild("IDENTIFIANTREPONSECLC").getValue());
			}
			demandeClc.setEngagementAAnnuler(eng);
		}
		
		try {
			logger.info("Appel de la fonction CLM : operationClc");
			TPGClient tpgClient = TPGClient.Factory.getInstance();
			// The client receives the map and the full CLC request; on success the CLC response
			// becomes the return object.
			CLCResponse repTPG = tpgClient.operationClc(parameters, demandeClc);
			retVal.setReturnObject(repTPG);
			retVal.setException(null);
		} catch (TPGException e) {
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			retVal.setReturnObject(null);
			retVal.setException(e);
		} catch (Exception e) {
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		// The wrapper is built before the trace display, which reads the logs through it.
		TPGCLC objTPG = new TPGCLC(retVal);
		 //	-------------------------------------------------------
		// Affichage des requetes envoyees/recues dans les teleservices		
		//	-------------------------------------------------------
		
		// Si en parametre generaux de Pelneno et si l'option est cochee
		if(DaemonConfiguration.afficherTracesTeleservices)
		{
			String payloadEnvoye = "";
			// The received payload is collected in a StringBuffer with append(text, start, end),
			// using the same markers as the IDB path.
			StringBuffer payloadRecu = new StringBuffer();
			if(objTPG != null) {
				// reponse recue
				if(objTPG.getLogIn() != null && !objTPG.getLogIn().isEmpty()) {
					// Cut points: nine characters past Payload:, up to the first ten-dash line
					// from offset 240.
					payloadRecu.append(objTPG.getLogIn(), objTPG.getLogIn().indexOf("Payload: ")+9, objTPG.getLogIn().indexOf("----------", 240));
				}
				// requete envoyee
				if(objTPG.getLogOut() != null && !objTPG.getLogOut().toString().isEmpty()) {
					payloadEnvoye = objTPG.getLogOut().substring(objTPG.getLogOut().indexOf("Payload: ")+9,objTPG.getLogOut().indexOf("----------", 240));
				}
				Format format = Format.getPrettyFormat();
		        format.setIndent("   ");
				
		        if(!payloadEnvoye.isEmpty()) {
		        	// A sent payload that cannot be parsed throws here, because this parse is not
		        	// guarded.
		        	String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(newSAXBuilder().build(new StringReader(payloadEnvoye)));
		        	new FRM_AFFICHAGE(payloadEnvoyeFormatted, "CLC requete envoyée");
		        }
		        if(!payloadRecu.toString().isEmpty()) {
		        	String payloadRecuFormatted = "";
		        	// Only the received payload is parsed inside a try. If it cannot be parsed, a
		        	// fixed message is shown in its place.
		        	try {
			        	payloadRecuFormatted = new XMLOutputter(format).outputString(newSAXBuilder().build(new StringReader(payloadRecu.toString())));
		        	} catch(Exception e) {
		        		payloadRecuFormatted = "Trace trop volumineuse pour être afficher.";
		        	}
		        	new FRM_AFFICHAGE(payloadRecuFormatted, "CLC reponse reçue");
		        }
	        }
		}
		
		//	-------------------------------------------------------
		// Creation de l'objet de retour		
		//	-------------------------------------------------------
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		
		// Base64 of the serialized TPGCLC wrapper.
		return b64.encode(bOut.toByteArray());		
	}
	


    /**
	 * Logger
	 */

    public String teleserviceInterAMC(String bufferXML, String ressourceCPS,
            String ressourceVitale) throws Exception {

        // Directory search for AMC addressing. Builds an InputData from REQUETE, ADRESSAGE and the
        // repeated TYPAGE elements, calls the TPG directory search, and returns a Java-serialized
        // InterAMC wrapper in Base64.
        Base64 b64 = new Base64();
        // external entities and DTDs are not resolved
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document docXml = builder.build(new StringReader(new String(
                b64.decode(bufferXML))));
        Element root = docXml.getRootElement();
        // Holds the in and out logs as well as the directory data or an exception.
        InterAMCResponse retVal = new InterAMCResponse();
        Map<String, String> parameters = new HashMap<String, String>();

        // --- init param : square http.proxyHost 
        if (root.getChild("HTTP_PROXY_HOST") != null) {
            parameters
                    .put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
        } else if (!DaemonConfiguration.proxyHost.isEmpty()) {
            parameters.put("http.proxyHost",
                    DaemonConfiguration.proxyHost);
        }

        // --- init param : square http.proxyPort 
        if (root.getChild("HTTP_PROXY_PORT") != null) {
            parameters
                    .put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
        } else if (DaemonConfiguration.proxyPort != 0) {
            parameters.put("http.proxyPort",
                    Integer.toString(DaemonConfiguration.proxyPort));
        }
        logger.info("PROXY_PORT:" + parameters.get("http.proxyPort"));
        logger.info("PROXY_HOST:" + parameters.get("http.proxyHost"));

        // --- init param : square
        parameters.put("javax.net.ssl.trustStore", root.getChild(
                "JAVAX_NET_SSL_TRUSTSTORE").getValue());
        parameters.put("javax.net.ssl.trustStorePassword", root.getChild(
                "JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
        
        // --- init param : square TPG Client (CLM partie teleservices) 
        parameters.put("tpg.client.prefixUrl", root.getChild("TPG_SERVER_URL")
                .getValue());
        // The context and billing elements are required; the same context values also fill the
        // request block below.
        parameters.put("contexteLPS.lps.nom", root.getChild(
                "CONTEXTE_LPS_NOM").getValue());
	parameters.put("contexteLPS.editeur.nom", root.getChild(
		    "CONTEXTE_EDITEUR_NOM").getValue());
	parameters.put("contexteLPS.lps.version", root.getChild(
		    "CONTEXTE_LPS_VERSION").getValue());
	parameters.put("contexteLPS.lps.idam.value", root.getChild(
		    "CONTEXTE_LPS_IDAM_VALUE").getValue());
	parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
	parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE")
		    .getValue());
	parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION")
		    .getValue());
	parameters.put("mica.enabled", "true");

	
        // Convention keys are added only when present, with no empty-string fallback as in the IDB
        // and CLC services.
        if (root.getChild("TPG_CONV_DOM") != null) {
       	   parameters.put("tpg.conv.dom", root.getChild("TPG_CONV_DOM")
                .getValue());
	}
	if (root.getChild("TPG_CONV_TYPE") != null) {
  	    parameters.put("tpg.conv.type", root.getChild("TPG_CONV_TYPE")
                .getValue());
	}
	if (root.getChild("TPG_CONV_CSR") != null) {
            parameters.put("tpg.conv.csr", root.getChild("TPG_CONV_CSR")
                .getValue());
	}
	// --- init param : square spe
        parameters.put("ressourceCPS", ressourceCPS);
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = " + ressourceCPS);
        logger.info("Ressource Vitale = " + ressourceVitale);
        
        // The search input has up to three parts: request header, addressing and optional typing.
        InputData input = new InputData();

        Requete requete = new Requete();
        // REQUETE, with DATE_DEMANDE and VERSION, is required. The software version, publisher and
        // software name reuse the root context elements already placed in the map.
        Element requeteElt = root.getChild("REQUETE");
	requete.setDateDemande(requeteElt.getChild(
                "DATE_DEMANDE").getValue());
	requete.setVersion(requeteElt.getChild("VERSION")
                .getValue());
	requete.setVersionLogiciel(root.getChild("CONTEXTE_LPS_VERSION")
		                .getValue());
	requete.setEditeur(root.getChild("CONTEXTE_EDITEUR_NOM")
			                .getValue());
	requete.setLogiciel(root.getChild("CONTEXTE_LPS_NOM").getValue());

	input.setRequete(requete);

        Adressage adressage = new Adressage();
        Element adressageElt = root.getChild("ADRESSAGE");
		// CSR, convention type and domain come again from the root TPG_CONV elements. ADRESSAGE
		// itself must hold the service norm code, service code, AMC number and service version.
		if (root.getChild("TPG_CONV_CSR") != null) {
		   adressage.setCodeCsr(root.getChild("TPG_CONV_CSR")
			                       .getValue());
		}
		   adressage.setCodeNormeService(adressageElt.getChild(
		                "TPG_CODE_NORME_SERVICE").getValue());
		   adressage.setCodeService(adressageElt.getChild("TPG_CODE_SERVICE")
		                .getValue());
		if (root.getChild("TPG_CONV_TYPE") != null) {
		   adressage.setCodeTypeConvention(root.getChild("TPG_CONV_TYPE")
		                .getValue());
		}
		if (root.getChild("TPG_CONV_DOM") != null) {
		   adressage.setDomaineConventionnel(root.getChild("TPG_CONV_DOM")
		                .getValue());
		}
		  adressage.setNumeroAmc(adressageElt.getChild("TPG_NUM_AMC").getValue());
	      adressage.setVersionNormeService(adressageElt.getChild("TPG_VERSION_SERVICE").getValue());

	      // Addressing is attached whether or not the optional convention codes were found.
	      input.setAdressage(adressage);

	      // Each TYPAGE element adds the text of its ITEM child to a single list. Example: two
	      // TYPAGE elements give a two-item address-type list. Typing is left out when there is
	      // none.
	      List<Element> lstTypage = root.getChildren("TYPAGE");
	      if (lstTypage != null && !lstTypage.isEmpty()) {
	      	Typage typage = new Typage();
		  	ArrayOfString value = new ArrayOfString();
		  	for (int i = 0; i < lstTypage.size(); i++) {
		  		value.getItem().add(lstTypage.get(i).getChild("ITEM").getValue());
		  	}
		  	typage.setTypeAdresse(value);
		  	input.setTypage(typage);
	      }
        
	      try {
	    	logger.info("Appel de la fonction CLM : operationIdb");
	    	TPGClient tpgClient = TPGClient.Factory.getInstance();
		
	    	// On success the in and out logs come from the response object, and the returned data
	    	// is the directory payload.
	    	AnnuaireResponse annuaireRep = tpgClient.annuaireAmcSearch(parameters,input);
	    			    	
    		retVal.setLogIn(annuaireRep.getLogIn());
    		retVal.setLogOut(annuaireRep.getLogOut());
    		retVal.setReturnObject(annuaireRep.getData());   			    		    		
    		retVal.setException(null);
		} catch (TPGException e) {
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());

			retVal.setReturnObject(null);

			retVal.setException(e);

			// Logs are copied from the exception when it carries them. When there is no outgoing
			// log, the request object rendered by Utilitaires takes its place, so the sent request
			// can still be shown.
			if (e.getLogIn() != null) {
				retVal.setLogIn(e.getLogIn());
			}

			if (e.getLogOut() != null) {
				retVal.setLogOut(e.getLogOut());
			} else {
				retVal.setLogOut(new Utilitaires().toString(input));
			}
    	} catch (Exception e) {
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		// The wrapper receives logs, data and exception slots for serialization.
		InterAMC objTPG = new InterAMC(retVal);

		// 2) serialisation
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);

		// 3) Base64
		return b64.encode(bOut.toByteArray());
	}

	/**
	 * @param bufferXML String en Base64
	 * @return bufferXML (requete) sous forme de SignerVitaleDto
	 * @throws Exception
	 */
	public SignerVitaleDto getTeleserviceApCvSignerVitaleInputObj(
			String bufferXML) throws Exception {

		// Only maps the XML to the signing DTO and makes no network call. FACTURE, with TYPE,
		// DATE, NUMERO, MONTANT_TOTAL and MONTANT_PAYE, is required, and every value stays text.
		Base64 b64 = new Base64();
		// external entities and DTDs are not resolved
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXml = builder.build(new StringReader(new String(
				b64.decode(bufferXML))));
		Element root = docXml.getRootElement();

		// Requete
		SignerVitaleDto objOut = new SignerVitaleDto();
		// The DTO version is fixed at 1.0 rather than read from the buffer.
		objOut.setVersion("1.0");

		// IDENTIFIANT_CONTEXTE is required; it names the ApCV context the signature belongs to.
		objOut.setIdentifiantContexteApCV(root.getChild("IDENTIFIANT_CONTEXTE").getValue());

		Facture facture = new Facture();
		Element eltFacture = root.getChild("FACTURE");
		facture.setType(eltFacture.getChild("TYPE").getValue());
		facture.setDate(eltFacture.getChild("DATE").getValue());
		facture.setNumero(eltFacture.getChild("NUMERO").getValue());
		facture.setMontantTotal(eltFacture.getChild("MONTANT_TOTAL")
				.getValue());
		facture.setMontantPaye(eltFacture.getChild("MONTANT_PAYE").getValue());

		List<Prestation> lstPrestations = new ArrayList<Prestation>();

		// Each PRESTATIONS child of FACTURE becomes one prestation, in document order, and must
		// hold DATE_EXECUTION, CODE_ACTE and MONTANT. Zero such elements give an empty list.
		List<Element> lstEF_PRESTATIONS = eltFacture.getChildren("PRESTATIONS");
		for (int i = 0; i < lstEF_PRESTATIONS.size(); i++) {
			Element Eltprestation = lstEF_PRESTATIONS.get(i);

			Prestation prestation = new Prestation();
			prestation.setDateExecution(Eltprestation.getChild("DATE_EXECUTION")
					.getValue());
			prestation.setCodeActe(Eltprestation.getChild("CODE_ACTE").getValue());
			prestation.setMontant(Eltprestation.getChild("MONTANT").getValue());
			lstPrestations.add(prestation);
		}

		facture.setPrestations(lstPrestations);

		Element eltBenef = eltFacture.getChild("BENEFICIAIRE");
		BeneficiaireSignerVitale beneficiaire = new BeneficiaireSignerVitale();
		if (eltBenef.getChild("NOM_FAMILLE") != null) {
			beneficiaire.setNomFamille(eltBenef.getChild("NOM_FAMILLE")
					.getValue());
		}
		if (eltBenef.getChild("NOM_USAGE") != null) {
			beneficiaire.setNomUsage(eltBenef.getChild("NOM_USAGE").getValue());
		}
		if (eltBenef.getChild("PRENOM") != null) {
			beneficiaire.setPrenom(eltBenef.getChild("PRENOM")
					.getValue());
		}

		// The certified NIR is optional and is set to null explicitly when absent. The insured NIR
		// below is required, with VALEUR and CLE.
		if (eltBenef.getChild("NIR_CERTIFIE") != null) {
			Element eltnirCertif = eltBenef.getChild("NIR_CERTIFIE");
			Nir nirCertif = new Nir();
			nirCertif.setValeur(eltnirCertif.getChild("VALEUR").getValue());
			nirCertif.setCle(eltnirCertif.getChild("CLE").getValue());
			beneficiaire.setNirCertifie(nirCertif);
		} else {
			beneficiaire.setNirCertifie(null);
		}

		Element eltnirAssure = eltBenef.getChild("NIR_ASSURE");
		Nir nirAssure = new Nir();
		nirAssure.setValeur(eltnirAssure.getChild("VALEUR").getValue());
		nirAssure.setCle(eltnirAssure.getChild("CLE").getValue());
		beneficiaire.setNirAssure(nirAssure);

		Element elAmo = eltBenef.getChild("AMO");
		// The AMO organisation is optional, but when it is present, REGIME, CAISSE and CENTRE are
		// all required.
		if (elAmo != null) {
			OrganismeAMO organismeAMO = new OrganismeAMO();
			organismeAMO.setRegime(elAmo.getChild("REGIME").getValue());
			organismeAMO.setCaisse(elAmo.getChild("CAISSE").getValue());
			organismeAMO.setCentre(elAmo.getChild("CENTRE").getValue());
			beneficiaire.setAmo(organismeAMO);
		}

		if (eltBenef.getChild("NUMERO_AMC") != null) {
			beneficiaire.setNumeroAMC(eltBenef.getChild(
					"NUMERO_AMC").getValue());
		}

		// The beneficiary is attached after its NIRs, AMO and AMC number are set.
		facture.setBeneficiaire(beneficiaire);

		if (eltFacture.getChild("DONNEES_FSE") != null) {
			// DONNEES_FSE and DONNEES_DRE are copied as raw text, without decoding.
			String hashFSEb64 = eltFacture.getChild("DONNEES_FSE").getValue();
			facture.setDonneeFSE(hashFSEb64);
		}

		if (eltFacture.getChild("DONNEES_DRE") != null) {
			String hashDREb64 = eltFacture.getChild("DONNEES_DRE").getValue();
			facture.setDonneeDRE(hashDREb64);
		}

		// PROFESSIONNEL_SANTE is required, with IDENTIFIANT_FACTURATION and NOM; ID_NAT_PS is
		// optional.
		Element elPS = eltFacture.getChild("PROFESSIONNEL_SANTE");
		ProfessionnelSante ps = new ProfessionnelSante();
		ps.setIdentifiantFacturation(elPS.getChild("IDENTIFIANT_FACTURATION").getValue());
		if (elPS.getChild("ID_NAT_PS") != null) {
			ps.setIdNatPS(elPS.getChild("ID_NAT_PS").getValue());
		}
		ps.setNom(elPS.getChild("NOM").getValue());
		facture.setProfessionnelSante(ps);

		// The finished invoice is the only payload of the DTO besides the version and the context
		// identifier.
		objOut.setFacture(facture);

		return objOut;

	}

	/**
	 * Prepare les parametres d'appel ApCV.
	 * 
	 * @param bufferXML
	 *            Blob XML.
	 * @param ressourceCPS
	 *            Ressource CPS.
	 * @return Parametres ApCV.
	 * @throws Exception
	 *             Erreur lecture param.
	 */
	public Map<String, String> getTeleserviceApCvInitParameters(
			String bufferXML, String ressourceCPS) throws Exception {
		// Produces the configuration map shared by the ApCV calls. The keys here use the
		// contexteLPS.LPS spelling, unlike the lower-case contexteLPS.lps keys of the other
		// services, and the access mode comes from the buffer.
		Base64 b64 = new Base64();
		// external entities and DTDs are not resolved
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXml = builder.build(new StringReader(new String(
				b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		// A new map on each call; the callers pass it to APCVClient.init.
		Map<String, String> parameters = new HashMap<String, String>();

		// --- init param : square cps.pin.code
		if (root.getChild("CPS_PIN_CODE") != null) {
		   // Same four-character PIN rule as the other services; the untrimmed text is the value
		   // stored.
		   String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
		   if (!codePorteurPS.isEmpty() && codePorteurPS.length() == 4
				   && !codePorteurPS.equalsIgnoreCase("NULL")) {
		   // traitement habituel si code PIN CPS existant à 4 caractéres
			  parameters.put("cps.pin.code", root.getChild("CPS_PIN_CODE")
					.getValue());
		   }
		}

		// --- init param : square http.proxyHost 
		if (root.getChild("HTTP_PROXY_HOST") != null) {
			parameters
					.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
		} else if (!DaemonConfiguration.proxyHost.isEmpty()) {
			parameters.put("http.proxyHost",
					DaemonConfiguration.proxyHost);
		}

		// --- init param : square http.proxyPort 
		if (root.getChild("HTTP_PROXY_PORT") != null) {
			parameters
					.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
		} else if (DaemonConfiguration.proxyPort != 0) {
			parameters.put("http.proxyPort",
					Integer.toString(DaemonConfiguration.proxyPort));
		}
		logger.info("PROXY_PORT:" + parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" + parameters.get("http.proxyHost"));

		// --- init param : square
		parameters.put("javax.net.ssl.trustStore", root.getChild(
				"JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild(
				"JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("contexteLPS.LPS.nom", root.getChild(
				"CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.LPS.version", root.getChild(
				"CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.LPS.IDAM.value", root.getChild(
				"CONTEXTE_LPS_IDAM_VALUE").getValue());

		// The LPS id and commercial version are optional here, while the INSi service requires the
		// commercial version.
		if (root.getChild("CONTEXTE_LPS_ID") != null) {
			parameters.put("contexteLPS.LPS.id", root.getChild("CONTEXTE_LPS_ID")
					.getValue());
		}

		if (root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE") != null) {
			parameters.put("contexteLPS.LPS.versionCommerciale", root.getChild(
					"CONTEXTE_LPS_VERSION_COMMERCIALE").getValue());
		}

		// --- init param : square ApCV Client
		if (root.getChild("APCV_SERVER_URL") != null) {
			// Both server URLs are optional here; when one is absent, its key is simply missing
			// from the map.
			parameters.put("apcv.client.prefixUrl", root.getChild("APCV_SERVER_URL")
					.getValue());
		}

		if (root.getChild("APCV_SIGN_SERVER_URL") != null) {
			parameters.put("apcv.sign.prefixUrl", root.getChild(
					"APCV_SIGN_SERVER_URL").getValue());
		}

		// CRL_URL is required, as is CPS_ACCESS_MODE on the next statement.
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());

		// --- init param : square cps.access.mode
		parameters.put("cps.access.mode", root.getChild("CPS_ACCESS_MODE")
				.getValue());

		// --- init param : square ressources CPS 
        parameters.put("ressourceCPS", ressourceCPS);
        logger.info("Ressource CPS    = " + ressourceCPS);
		// IDENTIFIANT_FACTURATION is required. The PS identity fields that follow are optional,
		// and the national identifier is skipped when it is empty.
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());

		if (root.getChild("CPS_IDENTIFIANT_NATIONAL_VALUE") != null && !root.getChild(
				"CPS_IDENTIFIANT_NATIONAL_VALUE").getValue().isEmpty()) {
			parameters.put("porteur.caracteristiquesNationales.identifiantNational.value", root.getChild(
					"CPS_IDENTIFIANT_NATIONAL_VALUE").getValue());
		}

		if (root.getChild("CPS_NOM_EXERCICE") != null) {
			parameters.put("porteur.caracteristiquesNationales.nomExercice", root.getChild(
					"CPS_NOM_EXERCICE").getValue());
		}

		if (root.getChild("CPS_NOM_PATRONYMIQUE") != null) {
			parameters.put("porteur.nomPatronymique", root.getChild("CPS_NOM_PATRONYMIQUE").getValue());
		}

		if (root.getChild("CPS_PRENOM") != null) {
			parameters.put("porteur.prenomUsuel", root.getChild("CPS_PRENOM").getValue());
		}

		if (root.getChild("CPS_CATEGORIE_CARTE") != null) {
			parameters.put("cps.categorie.carte", root.getChild("CPS_CATEGORIE_CARTE").getValue());
		}

		if (root.getChild("CNAM_CLIENT_PS") != null) {
			parameters.put("cnam.client.ps", root.getChild("CNAM_CLIENT_PS").getValue());
		}

    	if (root.getChild("CODE_SPECIALITE_AMO")!= null && !root.getChild(
				"CODE_SPECIALITE_AMO").getValue().isEmpty()) {
			parameters.put("codeSpecialiteAMO", root.getChild("CODE_SPECIALITE_AMO").getValue());
		}

		// --- init param : square gestion timeout
		TimeoutService.setTimeoutParameters("Appli carte vitale",
				parameters);

		// =========================================================================================================================================
		// ==================================== DEBUG ==============================================================================================
		// =========================================================================================================================================
		Set<String> keySet = parameters.keySet();
		Iterator<String> itKeySet = keySet.iterator();
		while (itKeySet.hasNext()) {
			String key = itKeySet.next();
			// secrets are masked in the log
			String value = parameters.get(key);
			// The PIN and the trust store password are replaced by four asterisks in the log, and
			// the map itself is left unchanged.
			if ("cps.pin.code".equals(key) || "javax.net.ssl.trustStorePassword".equals(key)) {
				value = "****";
			}
			logger.debug(key + " = " + value);
		}

		// The caller owns the returned map; each call builds a new one.
		return parameters;
	}

	

	/**
	* Teleservice entry points that call the ApCV and TPG clients and
	* return their results as serialized, Base64-encoded objects.
	*/


	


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

		// The buffer is decoded and parsed here to read DONNEEVITALE, and again inside
		// getTeleserviceApCvInitParameters to read the configuration.
		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		// The root is kept for the DONNEEVITALE read after initialisation.
		org.jdom.Element root = docXml.getRootElement();
		// Initialize return object
		ApCVResponse retVal = new ApCVResponse();
		// Has client been initialised
		boolean init = true;
		// Initialize http client parameters
		Map<String, String> parameters = new HashMap<>();
		// The client instance is obtained outside the try, so a failing factory throws from the
		// method. An initialisation failure is instead recorded, the call is skipped, and an ApCV
		// wrapper is still returned.
		APCVClient apClient = APCVClient.Factory.getInstance();
		try {
			parameters = getTeleserviceApCvInitParameters(bufferXML, ressourceCPS);
			apClient.init(parameters);
		} catch (Exception e) {
			logger.error("Erreur lors de l'initialisation du téléservice ApCV\n", e);
			// Clearing init skips the authentication call; the generic slot carries the cause.
			init = false;
			retVal.setGenericException(e);
		}
		if (init) {
			// DONNEEVITALE is required, and its text is passed to the client as the Vitale
			// resource.
			String ressourceVitale = root.getChild("DONNEEVITALE").getValue();
			logger.info("Ressource Vitale via NFC/QRCode= "+ressourceVitale);
			logger.info("Appel de la fonction AppCV : authentifierUtilisateurProximite");
			try {
				APCVResult result = apClient.authentifierUtilisateurProximite(parameters, ressourceVitale);
				// A result that carries a non-empty error code is logged and stored in the
				// exception slot.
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
				// APCV exceptions go to the generic slot along with their logs. Other exceptions
				// from the call are not caught and leave the method.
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
		// Wraps the response for Java serialization in every outcome.
		ApCV objTPG = new ApCV(retVal);
		// Returned encoded ApCV object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		// Base64 of the serialized ApCV wrapper.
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
	public String teleserviceApCVRestituerContexteApCV(String bufferXML, String ressourceCPS) throws Exception {

		Base64 b64 = new Base64();
		// Get XML request message from Base64 buffered message
		org.jdom.Document docXml = newSAXBuilder().build(new java.io.StringReader(new String(b64.decode(bufferXML))));
		// The buffer is parsed only so that malformed input throws; no value from it is used.
		docXml.getRootElement();
		// Initialize return object
		ApCVResponse retVal = new ApCVResponse();
		// Has client been initialised
		boolean init = true;
		// init is always true here, so the call below always runs.
		if (init) {
			logger.info("Appel de la fonction AppCV : restituerContexteApCV");
			// No parameters and no init call: the client returned by the factory is used as it is.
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
		// Same wrapping and encoding as the authentication call.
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
			// IDENTIFIANT_CONTEXTE is required, and it is the only value passed to the destroy
			// call.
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
		// Wraps the response, whether it succeeded or failed, for serialization.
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
		// Configuration and input are both prepared from the same buffer, which the two helpers
		// decode separately.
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
			// On an initialisation failure the signing step is skipped, and only the generic slot
			// is set.
			parameters = getTeleserviceApCvInitParameters(bufferXML, ressourceCPS);
			apClient.init(parameters);
		} catch (Exception e) {
			logger.error("Erreur lors de l'initialisation du téléservice ApCV\n", e);
			init = false;
			// The recorded cause is serialized with the SignerVitale wrapper below.
			retVal.setGenericException(e);
		}
		if (init) {
			try {
				// The DTO is serialized to JSON with Jackson, and that JSON text is what the
				// client signs. Errors while building the DTO are not APCVException, so they leave
				// the method.
				SignerVitaleDto inputObj = getTeleserviceApCvSignerVitaleInputObj(bufferXML);

				ObjectMapper mapperObj = new ObjectMapper();
				String serialObj = mapperObj.writeValueAsString(inputObj);
				APCVSignerVitaleResult result = apClient.signerVitale(serialObj);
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
		// The SignerVitale wrapper carries the sign result or the exception, together with the
		// logs.
		SignerVitale objSignerVitale = new SignerVitale(retVal);
		// Returned encoded SignerVitale object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objSignerVitale);
		// Base64 of the serialized SignerVitale wrapper.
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

		// State request for AMC restitution. REQUETE and each of its blocks are optional, so a
		// buffer without them still sends an empty request.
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
		logger.info("PROXY_PORT:" + parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" + parameters.get("http.proxyHost"));
		// manage trust store to allow https request
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		// manage url prefix
		parameters.put("amc.client.prefixUrl", root.getChild("AMC_SERVER_URL").getValue());
		// manage lps settings
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		// The editor, version, IDAM, CRL, instance and billing elements are required, as in the
		// other TPG services.
		parameters.put("contexteLPS.editeur.nom", root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		parameters.put("mica.enabled", "true");
		// and certificate
		parameters.put("ressourceCPS", ressourceCPS);
		logger.info("Ressource CPS = "+ressourceCPS);
		// Demande etat
		DemandeEtatAMCRequest demandeEtat = new DemandeEtatAMCRequest();
		// Each sub-block is read only when present, and each child inside it is optional.
		Element requeteElt = root.getChild("REQUETE");
		if (requeteElt != null) {
			Element modeAppelElt = requeteElt.getChild("MODE_APPEL");
			if (modeAppelElt != null) {
				amc.restitutionamc.data.ModeAppel modeAppel = new amc.restitutionamc.data.ModeAppel();
				if (modeAppelElt.getChild("TYPE_DEMANDE") != null)
					modeAppel.setTypeDemande(modeAppelElt.getChild("TYPE_DEMANDE").getValue());
				// DATE_EVENEMENT, when present, must be an XML Schema lexical date; otherwise the
				// method throws before the call.
				if (modeAppelElt.getChild("DATE_EVENEMENT") != null) {
					XMLGregorianCalendar result = DatatypeFactory.newInstance()
							.newXMLGregorianCalendar(modeAppelElt.getChild("DATE_EVENEMENT").getValue());
					modeAppel.setDateEvenement(result);
				}
				demandeEtat.setModeAppel(modeAppel);
			}
			// The identification block maps NUM_NATIONAL, NUM_STRUCTURE and NUM_FACTURATION to the
			// restitution model's own IdentificationPS type.
			Element identificationPSElt = requeteElt.getChild("IDENTIFICATION_PS");
			if (identificationPSElt != null) {
				amc.restitutionamc.data.IdentificationPS identificationPS = new amc.restitutionamc.data.IdentificationPS();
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
			// The activity block carries the optional specialty and category.
			Element activitePSElt = requeteElt.getChild("ACTIVITE_PS");
			if (activitePSElt != null) {
				amc.restitutionamc.data.ActivitePS activite = new amc.restitutionamc.data.ActivitePS();
				if (activitePSElt.getChild("SPECIALITE") != null)
					activite.setSpecialite(activitePSElt.getChild("SPECIALITE").getValue());
				if (activitePSElt.getChild("CATEGORIE") != null)
					activite.setCategorie(activitePSElt.getChild("CATEGORIE").getValue());
				demandeEtat.setActivitePS(activite);
			}
		}
		try {
			logger.info("Appel de la fonction TPI : operationRestitutionAmc");
			TPGClient tpgClient = TPGClient.Factory.getInstance();
			// On success the logs and the data come from the restitution response. On a TPG error
			// they come from the exception when it carries them.
			RestitutionAMCResponse etatAmcResponse = tpgClient.operationRestitutionAmc(parameters, demandeEtat);
			retVal.setLogIn(etatAmcResponse.getLogIn());
			retVal.setLogOut(etatAmcResponse.getLogOut());
			// The returned data, not the whole response, becomes the return object.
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
		// The EtatAMC wrapper is serialized in every outcome.
		EtatAMC objTPG = new EtatAMC(retVal);
		// Returned encoded EtatAMC object
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		return b64.encode(bOut.toByteArray());
	}




	/**
	 * Single INSi entry point that dispatches on the name attribute of a method element.
	 * Parameters come from param elements as one JSON object and from list elements as a list of
	 * JSON objects. The result or the error is placed in an Insi object, which is Java-serialized
	 * and Base64-encoded.
	 */
	public String teleserviceINSI(String bufferXML, String ressourceCPS, String ressourceVitale) throws Exception{
		Base64 b64 = new Base64();
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXml = sxb.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		
		// Shared by every method branch; it is passed to insClient.init once.
		Map<String, String> parameters = new HashMap<String, String>();
		Insi objINSI=null;
		// Stays empty when there is no method element. No case then matches, and a serialized null
		// is returned.
		String methode = "";
		
		// Accepted method names, in upper case. The switch upper-cases the received name, so
		// matching ignores letter case.
		final String METHOD_RECHERCHER_INS_AVEC_CARTE_VITALE="RECHERCHERINSAVECCARTEVITALE";
		final String METHOD_RECHERCHER_INS_AVEC_TRAITS_IDENTITE="RECHERCHERINSAVECTRAITSIDENTITE";
		final String METHOD_RECHERCHER_INS_HOMOLOGATION="RECHERCHERINSHOMOLOGATION";
		final String METHOD_VERIFIER_INS_HOMOLOGATION="VERIFIERINSHOMOLOGATION";
		final String METHOD_RECUPERER_NOMS_FICHIERS_INS_HOMOLOGATION="RECUPERERNOMSFICHIERSINSHOMOLOGATION";
		final String METHOD_VERIFIER_INS_AVEC_TRAITS_IDENTITE="VERIFIERINSAVECTRAITSIDENTITE";

		final String METHOD_VERIFIER_INS_LOT_DEPOT="VERIFIERINSLOTDEPOT";
		final String METHOD_VERIFIER_INS_LOT_RETRAIT="VERIFIERINSLOTRETRAIT";
		final String METHOD_RECUPERER_NOMS_FICHIERS_INS_VERIF_RETRAIT_HOMOLOGATION="RECUPERERNOMSFICHIERSINSVERIFRETRAITHOMOLOGATION";
		final String METHOD_VERIFIER_INS_LOT_RETRAIT_HOMOLOGATION="VERIFIERINSLOTRETRAITHOMOLOGATION";
		final String METHOD_CREATE_DATAMATRIX="CREATEDATAMATRIX";
		final String METHOD_DECODE_DATAMATRIX="DECODEDATAMATRIX";

		if (root.getChild("HTTP_PROXY_HOST") != null) {
			parameters.put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
		} else {
			if (!DaemonConfiguration.proxyHost.isEmpty()) {
				parameters.put("http.proxyHost", DaemonConfiguration.proxyHost);
			}
		}

		if (root.getChild("HTTP_PROXY_PORT") != null) {
			parameters.put("http.proxyPort", root.getChild("HTTP_PROXY_PORT").getValue());
		} else {
			if (DaemonConfiguration.proxyPort != 0) {
				parameters.put("http.proxyPort", Integer.toString(DaemonConfiguration.proxyPort));
			}
		}
		logger.info("PROXY_PORT:" + parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" + parameters.get("http.proxyHost"));

		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		// CONTEXTE_LPS_VERSION_COMMERCIALE is required here, though it is optional in the ADRI,
		// IMTi and ApCV services.
		parameters.put("contexteLPS.lps.versionCommerciale", root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		parameters.put("mica.enabled", "true");
		if(root.getChild("CPS_PIN_CODE") != null) {
			String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
			if (!codePorteurPS.isEmpty() && codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL")) {
				parameters.put("cps.pin.code", root.getChild("CPS_PIN_CODE").getValue());
			}
		}
		// Reader and channel numbers are passed only when their elements exist.
		if(root.getChild("NUMERO_LECTEUR") != null) {
			parameters.put("numero.lecteur", root.getChild("NUMERO_LECTEUR").getValue());
		}
		if(root.getChild("NUMERO_CANAL") != null) {
			parameters.put("numero.canal", root.getChild("NUMERO_CANAL").getValue());
		}
		// The INS URL, CRL, billing identifier and access mode are required.
		parameters.put("ins.client.prefixUrl", root.getChild("INS_SERVER_URL").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		parameters.put("cps.access.mode", root.getChild("CPS_ACCESS_MODE").getValue());
		if (root.getChild("PELNENO_DAEMON_ID") != null) {
			parameters.put("pelneno.daemon.id", root.getChild("PELNENO_DAEMON_ID").getValue());
		}
		// The daemon's own address and port are joined as host:port, taken from configuration
		// rather than from the buffer.
		parameters.put("pelneno.server.url", DaemonConfiguration.getIpServer() + ":" + DaemonConfiguration.portServeur);
		parameters.put("pelneno.config.dir", DaemonConfiguration.repertoireFichierConfigurationUtilisable);
		parameters.put("ressourceCPS", ressourceCPS);
		logger.info("Ressource CPS = " + ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		logger.info("Ressource Vitale = " + ressourceVitale);

		// The CNAM client, structure, card serial and activity sector keys are optional; the
		// serial number is skipped when empty.
		if (root.getChild("CNAM_CLIENT_PS") != null) {
			parameters.put("cnam.client.ps", root.getChild("CNAM_CLIENT_PS").getValue());
		}

		if (root.getChild("IDENTIFIANT_STRUCTURE") != null) {
			parameters.put("identifiant.structure", root.getChild("IDENTIFIANT_STRUCTURE").getValue());
		}
		if (root.getChild("VITALE_NUM_SERIE") != null && !root.getChild("VITALE_NUM_SERIE").getValue().isEmpty()) {
			parameters.put("carte.identificationExterne.numSerie", root.getChild("VITALE_NUM_SERIE").getValue());
		}
		if (root.getChild("SECTEUR_ACTIVITE") != null) {
			parameters.put("secteurActivite", root.getChild("SECTEUR_ACTIVITE").getValue());
		}
	
		// Mutual-authentication URL and certificate settings are all optional.
		if (root.getChild("MUTUAL_AUTH_BY_CERT_SERVER_URL") != null) {
			parameters.put("mutual.auth.cert.server.url", root.getChild("MUTUAL_AUTH_BY_CERT_SERVER_URL").getValue());
		}
		if (root.getChild("INS_AUTO_CERT_FILE_CONTENT") != null) {
			// Certificate file contents arrive Base64-encoded. Building the string with ISO-8859-1
			// maps each byte to exactly one char, so the client can recover the original bytes.
			parameters.put("ins.auto.cert.file.content", new String(b64.decode(root.getChild("INS_AUTO_CERT_FILE_CONTENT").getValue()), StandardCharsets.ISO_8859_1));
		}
		if (root.getChild("INS_MANU_CERT_FILE_CONTENT") != null) {
			parameters.put("ins.manu.cert.file.content", new String(b64.decode(root.getChild("INS_MANU_CERT_FILE_CONTENT").getValue()), StandardCharsets.ISO_8859_1));
		}
		if (root.getChild("INS_AUTO_CERT_PASSWORD") != null) {
			parameters.put("ins.auto.cert.password", root.getChild("INS_AUTO_CERT_PASSWORD").getValue());
		}
		if (root.getChild("INS_MANU_CERT_PASSWORD") != null) {
			parameters.put("ins.manu.cert.password", root.getChild("INS_MANU_CERT_PASSWORD").getValue());
		}

		
		// Timeouts are written last, so they replace any same-named key set from the XML.
		TimeoutService.setTimeoutParameters("INSi", parameters);

		try {

			INSClient insClient = INSClient.Factory.getInstance();

			// init runs inside the try, so configuration errors become an ExceptionInsi in the
			// returned object.
			insClient.init(parameters);
			
			
			JsonObject jsonParam = new JsonObject();
			// jsonParam serves single-object methods, and lstJsonParam serves the lot deposit.
			List<JsonObject> lstJsonParam = new ArrayList<>();
			
			if (root.getChild("method") != null) {
				// The method element must carry a name attribute. Without it, getAttribute returns
				// null and the resulting exception lands in the generic catch.
				methode = root.getChild("method").getAttribute("name").getValue();
			}
			// The param children of each list element become one JSON object, in document order;
			// only the lot deposit method uses this list.
			if (root.getChildren("list") != null) {
				List<Element> maListe = root.getChildren("list");
				for (int i = 0; i < maListe.size();i++) {
					List<Element> lstParams = maListe.get(i).getChildren("param");
					lstJsonParam.add(getJsonParam(lstParams));
				}
			}

			// Top-level param children form the single JSON object used by every other method;
			// with no param element, it is empty.
			if (root.getChildren("param") != null) {
				List<Element> lstParams = root.getChildren("param");
				jsonParam = getJsonParam(lstParams);
			}

			// A name that matches no case leaves objINSI null.
			switch (methode.toUpperCase()) 
			{
				case METHOD_RECHERCHER_INS_AVEC_CARTE_VITALE:
				{
					logger.info("Appel de la fonction INSI : rechercherInsAvecCarteVitale");
					INSResult result;
					// The param object is sent to the client as a JSON string built by Gson.
					result = insClient.rechercherInsAvecCarteVitale(new Gson().toJson(jsonParam));
					objINSI = new Insi();

					// A null result leaves the Insi object empty, with no JSON value and no
					// exception.
					if (result != null) {
						// Error resolution, repeated in every INSResult branch: the detail code
						// wins, then the general error code, then empty; the label prefers the
						// detail label, then the message, then empty. An empty code means success,
						// and the whole result is returned as Gson JSON. Otherwise only the code
						// and label are returned. Example: a null detail code and error code X
						// give an ExceptionInsi with code X.
						String code = result.getErreurDetailCode();
						String libelle = result.getErreurDetailLabel();
						if (code == null
								|| code.isEmpty()) {
							code = result.getErreurCode();
						}
						if (code == null) {
							code = "";
						}
						if (libelle == null) {
							libelle = result.getErreurMessage();
						}
						if (libelle == null) {
							libelle = "";
						}
						String jsonReturn;
						if (code.isEmpty()) {
							// On success the entire result object, not a chosen subset, becomes
							// the JSON returned to the caller.
							jsonReturn = new Gson().toJson(result);
							objINSI.setRetJsonValue(jsonReturn);
						} else {
							// On error no JSON value is set, so the caller reads only the
							// exception.
							objINSI.setException(new ExceptionInsi(code, libelle));
						}
					}
					break;
				}
				case METHOD_RECHERCHER_INS_AVEC_TRAITS_IDENTITE:
				{
					logger.info("Appel de la fonction INSI : rechercherInsAvecTraitsIdentite");
					INSResult result;
					result = insClient.rechercherInsAvecTraitsIdentite(new Gson().toJson(jsonParam));
					objINSI = new Insi();

					if (result != null) {
						String code = result.getErreurDetailCode();
						String libelle = result.getErreurDetailLabel();
						if (code == null
								|| code.isEmpty()) {
							code = result.getErreurCode();
						}
						if (code == null) {
							code = "";
						}
						if (libelle == null) {
							libelle = result.getErreurMessage();
						}
						if (libelle == null) {
							libelle = "";
						}
						String jsonReturn;
						if (code.isEmpty()) {
							jsonReturn = new Gson().toJson(result);
							objINSI.setRetJsonValue(jsonReturn);
						} else {
							objINSI.setException(new ExceptionInsi(code, libelle));
						}
					}
					break;
				}

				case METHOD_RECHERCHER_INS_HOMOLOGATION:
				{
					logger.info("Appel de la fonction INSI : rechercherInsHomologation");
					INSResult result;

					// The homologation methods take the file name from the fichier param; a
					// missing param sends an empty name.
					String nomFichier = jsonParam.get("fichier") != null ? jsonParam.get("fichier").getAsString() : "";

					result = insClient.rechercherInsHomologation(nomFichier);
					objINSI = new Insi();

					if (result != null) {
						String code = result.getErreurDetailCode();
						String libelle = result.getErreurDetailLabel();
						if (code == null
								|| code.isEmpty()) {
							code = result.getErreurCode();
						}
						if (code == null) {
							code = "";
						}
						if (libelle == null) {
							libelle = result.getErreurMessage();
						}
						if (libelle == null) {
							libelle = "";
						}
						String jsonReturn;
						if (code.isEmpty()) {
							jsonReturn = new Gson().toJson(result);
							objINSI.setRetJsonValue(jsonReturn);
						} else {
							objINSI.setException(new ExceptionInsi(code, libelle));
						}
					}
					break;
				}

				case METHOD_VERIFIER_INS_HOMOLOGATION:
				{
					logger.info("Appel de la fonction INSI : verifierInsHomologation");
					INSResult result;

					String nomFichier = jsonParam.get("fichier") != null ? jsonParam.get("fichier").getAsString() : "";

					result = insClient.verifierInsHomologation(nomFichier);
					objINSI = new Insi();

					if (result != null) {
						String code = result.getErreurDetailCode();
						String libelle = result.getErreurDetailLabel();
						if (code == null
								|| code.isEmpty()) {
							code = result.getErreurCode();
						}
						if (code == null) {
							code = "";
						}
						if (libelle == null) {
							libelle = result.getErreurMessage();
						}
						if (libelle == null) {
							libelle = "";
						}
						String jsonReturn;
						if (code.isEmpty()) {
							jsonReturn = new Gson().toJson(result);
							objINSI.setRetJsonValue(jsonReturn);
						} else {
							objINSI.setException(new ExceptionInsi(code, libelle));
						}
					}
					break;
				}

				case METHOD_RECUPERER_NOMS_FICHIERS_INS_HOMOLOGATION:
				{
					logger.info("Appel de la fonction INSI : recupererNomsFichiersInsHomologation");
					List<String> result;

					result = insClient.recupererNomsFichiersInsHomologation();
					objINSI = new Insi();

					if (result != null) {

						// The name list is wrapped in ResultList so that Gson produces one JSON
						// object instead of a bare array.
						ResultList resultList = new ResultList(result);

						String jsonReturn;

						jsonReturn = new Gson().toJson(resultList);
						objINSI.setRetJsonValue(jsonReturn);
					}
					break;
				}

				case METHOD_VERIFIER_INS_AVEC_TRAITS_IDENTITE:
				{
					logger.info("Appel de la fonction INSI : verifierInsAvecTraitsIdentite");
					INSResult result;
					result = insClient.verifierInsAvecTraitsIdentite(new Gson().toJson(jsonParam));
					objINSI = new Insi();

					if (result != null) {
						String code = result.getErreurDetailCode();
						String libelle = result.getErreurDetailLabel();
						if (code == null
								|| code.isEmpty()) {
							code = result.getErreurCode();
						}
						if (code == null) {
							code = "";
						}
						if (libelle == null) {
							libelle = result.getErreurMessage();
						}
						if (libelle == null) {
							libelle = "";
						}
						String jsonReturn;
						if (code.isEmpty()) {
							jsonReturn = new Gson().toJson(result);
							objINSI.setRetJsonValue(jsonReturn);
						} else {
							objINSI.setException(new ExceptionInsi(code, libelle));
						}
					}
					break;
				}

				case METHOD_VERIFIER_INS_LOT_DEPOT:
					{
						logger.info("Appel de la fonction INSI : verifierInsLotDepot");
						INSLotDepotResult result;

						// The lot deposit body places every list object under lotInsADeposer.
						// Example: two list elements give an array of two objects.
						JsonObject lstInsADeposerObj = new JsonObject();
						JsonArray lstJsonParamArray = new JsonArray();

						for (int i = 0; i < lstJsonParam.size();i++) {
							lstJsonParamArray.add(lstJsonParam.get(i));
						}
						lstInsADeposerObj.add("lotInsADeposer", lstJsonParamArray);

						// The wrapped lot is sent as one JSON string; its result follows the same
						// code and label resolution.
						result = insClient.verifierInsLotDepot(new Gson().toJson(lstInsADeposerObj));
						objINSI = new Insi();

						if (result != null) {
							String code = result.getErreurDetailCode();
							String libelle = result.getErreurDetailLabel();
							if (code == null || code.isEmpty()) {
								code = result.getErreurCode();
							}
							if (code == null) {
								code = "";
							}
							if (libelle == null) {
								libelle = result.getErreurMessage();
							}
							if (libelle == null) {
								libelle = "";
							}
							String jsonReturn;
							if (code.isEmpty()) {
								jsonReturn = new Gson().toJson(result);
								objINSI.setRetJsonValue(jsonReturn);
							} else {
								objINSI.setException(new ExceptionInsi(code, libelle));
							}
						}
						break;
					}


				case METHOD_VERIFIER_INS_LOT_RETRAIT:
					{
						logger.info("Appel de la fonction INSI : verifierInsLotRetrait");
						INSLotRetraitResult result;
						// The lot withdrawal takes the single param object, not the list.
						result = insClient.verifierInsLotRetrait(new Gson().toJson(jsonParam));
						objINSI = new Insi();

						if (result != null) {
							String code = result.getErreurDetailCode();
							String libelle = result.getErreurDetailLabel();
							if (code == null
									|| code.isEmpty()) {
								code = result.getErreurCode();
							}
							if (code == null) {
								code = "";
							}
							if (libelle == null) {
								libelle = result.getErreurMessage();
							}
							if (libelle == null) {
								libelle = "";
							}
							String jsonReturn;
							if (code.isEmpty()) {
								jsonReturn = new Gson().toJson(result);
								objINSI.setRetJsonValue(jsonReturn);
							} else {
								objINSI.setException(new ExceptionInsi(code, libelle));
							}
						}
						break;
					}

				case METHOD_RECUPERER_NOMS_FICHIERS_INS_VERIF_RETRAIT_HOMOLOGATION:
					{
						logger.info("Appel de la fonction INSI : recupererNomsFichiersInsVerifRetraitHomologation");
						List<String> result;

						result = insClient.recupererNomsFichiersInsVerifRetraitHomologation();
						objINSI = new Insi();

						if (result != null) {

							// Same ResultList wrapping as the other file-name listing.
							ResultList resultList = new ResultList(result);

							String jsonReturn;

							jsonReturn = new Gson().toJson(resultList);
							objINSI.setRetJsonValue(jsonReturn);
						}
						break;
					}

				case METHOD_VERIFIER_INS_LOT_RETRAIT_HOMOLOGATION:
					{
						logger.info("Appel de la fonction INSI : verifierInsLotRetraitHomologation");
						INSLotRetraitResult result;

						// nomFichierXml is taken out of the param object and passed separately, so
						// it is not part of the JSON body.
						String nomFichierXml = jsonParam.get("nomFichierXml") != null ? jsonParam.get("nomFichierXml").getAsString() : "";
						jsonParam.remove("nomFichierXml");

						// The rest of the params go as JSON, with the file name as a second
						// argument.
						result = insClient.verifierInsLotRetraitHomologation(new Gson().toJson(jsonParam), nomFichierXml);
						objINSI = new Insi();

						if (result != null) {
							String code = result.getErreurDetailCode();
							String libelle = result.getErreurDetailLabel();
							if (code == null
									|| code.isEmpty()) {
								code = result.getErreurCode();
							}
							if (code == null) {
								code = "";
							}
							if (libelle == null) {
								libelle = result.getErreurMessage();
							}
							if (libelle == null) {
								libelle = "";
							}
							String jsonReturn;
							if (code.isEmpty()) {
								jsonReturn = new Gson().toJson(result);
								objINSI.setRetJsonValue(jsonReturn);
							} else {
								objINSI.setException(new ExceptionInsi(code, libelle));
							}
						}
						break;
				}

				case METHOD_CREATE_DATAMATRIX:
				{
					logger.info("Appel de la fonction INSI : createDatamatrix");

					// DPI values default to 300. A missing or non-integer param makes get or
					// getAsInt throw, and the empty catch keeps the default.
					int horizontalDPI = 300;
					try {
						horizontalDPI = jsonParam.get("horizontalDPI").getAsInt();
					}
					catch (Exception e) {}
					int verticalDPI = 300;
					try {
						verticalDPI = jsonParam.get("verticalDPI").getAsInt();
					}
					catch (Exception e) {}

					// The identity to encode is built from the params, with empty strings for
					// missing ones.
					INSData insData = new INSData();

					// The identifier, birth names and birthplace are upper-cased before encoding.
					// The key, OID, sex and birth date pass unchanged, and missing params become
					// empty strings.
					String numIdentifiant = jsonParam.get("INSNumIdentifiant") != null ? jsonParam.get("INSNumIdentifiant").getAsString().toUpperCase() : "";
					String cle = jsonParam.get("INSCle") != null ? jsonParam.get("INSCle").getAsString() : "";
					String oid = jsonParam.get("INSOid") != null ? jsonParam.get("INSOid").getAsString() : "";
					String nomNaissance = jsonParam.get("nomNaissance") != null ? jsonParam.get("nomNaissance").getAsString().toUpperCase() : "";
					String prenomsNaissance = jsonParam.get("prenomsNaissance") != null ? jsonParam.get("prenomsNaissance").getAsString().toUpperCase() : "";
					String sexe = jsonParam.get("sexe") != null ? jsonParam.get("sexe").getAsString() : "";
					String dateNaissance = jsonParam.get("dateNaissance") != null ? jsonParam.get("dateNaissance").getAsString() : "";
					String lieuNaissance = jsonParam.get("lieuNaissance") != null ? jsonParam.get("lieuNaissance").getAsString().toUpperCase() : "";

					// The INS number, key and OID are grouped in their own object inside the
					// identity data.
					INS ins = new INS();
					ins.setCle(cle);
					ins.setNumIdentifiant(numIdentifiant);
					ins.setOid(oid);

					insData.setIns(ins);
					insData.setNomNaissance(nomNaissance);
					insData.setPrenomsNaissance(prenomsNaissance);
					insData.setSexe(sexe);
					insData.setDateNaissance(dateNaissance);
					insData.setLieuNaissance(lieuNaissance);

					// Text orientation is fixed to horizontal.
					byte[] dataMatrix = insClient.createDatamatrix(insData, horizontalDPI, verticalDPI, TextOrientation.HORIZONTAL);

					objINSI = new Insi();
					if (dataMatrix != null) {
						// The image bytes are Base64-encoded into a Datamatrix wrapper and
						// returned as its JSON; a null image leaves the Insi object empty.
						String jsonReturn = new Gson().toJson(new Datamatrix(new Base64().encode(dataMatrix)));
						objINSI.setRetJsonValue(jsonReturn);
					}
					break;
				}

				case METHOD_DECODE_DATAMATRIX:
				{
					logger.info("Appel de la fonction INSI : createDatamatrix");

					String code2D = jsonParam.get("code2D") != null ? jsonParam.get("code2D").getAsString() : "";

					// The code2D text is decoded by the client, and the decoded identity comes
					// back as JSON. A null decode leaves the Insi object empty.
					INSData datamatrixData = insClient.decodeDatamatrix(code2D);

					objINSI = new Insi();
					if (datamatrixData != null) {
						String jsonReturn = new Gson().toJson(datamatrixData);
						objINSI.setRetJsonValue(jsonReturn);
					}
					break;
				}

			}
		}catch (INSException e) {
			// Client errors and any other failure both produce a fresh Insi holding only an
			// ExceptionInsi, replacing whatever the branch had set.
			logger.error("INSI Exception\n",e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			objINSI = new Insi();
			// ExceptionInsi is built from the client exception itself; the generic branch builds
			// it from the raw exception.
			ExceptionInsi exceptionInsi = new ExceptionInsi(e);
			objINSI.setException(exceptionInsi);
		}
		catch (Exception e) {
			logger.error("Generic Exception\n",e);
			objINSI = new Insi();
			ExceptionInsi exception = new ExceptionInsi(e);
			objINSI.setException(exception);
		}
		// Serializes objINSI, which may be null when no method matched.
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objINSI);

		// Base64 of the serialized Insi object, or of a serialized null.
		return b64.encode(bOut.toByteArray());
	}

	
	
	/**
	 * appel de l'ADRI 
	 * @throws Exception 
	 * 
	 */
	private AdriResponse callAdri(Map<String, String> parameters) throws Exception 
	{
		// Measures the wall-clock time of the whole ADR call, error handling included, and logs it
		// in milliseconds.
		long startingTime = System.currentTimeMillis();
		AdriResponse adriResponse = new AdriResponse();
		// Per-call timing data for MonitorADR, keyed by integer and local to this call.
		Map<Integer, Long> monitorMap = new HashMap<Integer, Long>();		
						
		try {
			ADRClient adrClient = ADRClient.Factory.getInstance();
			// The response carries the client logs, the rights payload and a list of traces.
			ADRResponse repAcquerirDroits = adrClient.acquerirLesDroits(parameters);	
			if(repAcquerirDroits.getLogIn() != null)
				adriResponse.setLogIn(repAcquerirDroits.getLogIn());
			if(repAcquerirDroits.getLogOut() != null)
				adriResponse.setLogOut(repAcquerirDroits.getLogOut());

			// The rights payload inside the ADR response is what gets mapped, as in the
			// homologation variant.
			AdriResponseMapper.mapReturnObject(repAcquerirDroits.getReponseSEINFOADR(), adriResponse);
			adriResponse.setException(null);
			adriResponse.setGenericException(null);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(true);

			List<String> lstTraces = repAcquerirDroits.getTraces();
			// Traces are passed to MonitorADR, and the outcome is recorded as the first of four
			// flags. The failure branches set the third flag for a timeout, the second for an ADR
			// error, and the fourth for CNAM and generic errors.
			MonitorADR.setMonitorADR(monitorMap, lstTraces);
			MonitorADR.setMonitorADR(monitorMap, true, false, false, false);

		} catch (ADRTimeoutException e) {
			logger.error("ADR Timeout Exception\n", e);
			// A timeout is reported with a fixed message and the error code TIMEOUT instead of a
			// mapped client exception, so callers can test for that code.
			AdriException eADR = new AdriException("Impossible de joindre le téléservice ADRI dans le temps imparti !");
			eADR.setErrorCode("TIMEOUT");
			adriResponse.setPatient(null);
			adriResponse.setException(eADR);
			adriResponse.setGenericException(null);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(false);

			MonitorADR.setMonitorADR(monitorMap, false, false, true, false);

		} catch (ADRException e) {
			logger.error("ADR Exception\n", e);
			logger.info("Detail code  : "     + e.getDetailCode());			
			logger.info("Detail label : "     + e.getDetailLabel());
			logger.info("Error code   : "     + e.getErrorCode());

			// Logs carried by the exception are kept, so the exchange can still be shown after a
			// failure.
			if(e.getLogIn() != null)
				adriResponse.setLogIn(e.getLogIn());
			if(e.getLogOut() != null)
				adriResponse.setLogOut(e.getLogOut());
			
			adriResponse.setPatient(null);
			adriResponse.setException(AdriResponseMapper.mapAdriException(e));
			adriResponse.setCnamException(null);
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);

			// An ADR error sets the second monitor flag.
			MonitorADR.setMonitorADR(monitorMap, false, true, false, false);

		}  catch (CNAMCoreException e) {
			// The CNAM branch logs after filling the response; it shares the fourth monitor flag
			// with the generic branch.
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setCnamException(AdriResponseMapper.mapCnamException(e));
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);

			logger.error("ADR CNAM Core Exception\n", e);
			MonitorADR.setMonitorADR(monitorMap, false, false, false, true);

		} catch (Exception e) {
			// Any other failure is stored raw in the generic slot.
			logger.error("Generic Exception\n", e);
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setGenericException(e);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(false);

			MonitorADR.setMonitorADR(monitorMap, false, false, false, true);

		} 
		
		// globalTime is taken after every branch, so failures are timed too. It is then stored in
		// the monitor map and logged through MonitorADR.
		long globalTime = System.currentTimeMillis() - startingTime;
		logger.info("ADRI Execution Time : " + globalTime + " ms");

		// The global time joins the per-step entries before MonitorADR logs them.
		MonitorADR.setGlobalTime(monitorMap, globalTime);
		MonitorADR.logTime(monitorMap);

		return adriResponse;

	}	
	
	/**
	 * Turns param elements into one JSON object keyed by their name attribute. A type of STRING or
	 * empty keeps the value as text, INT parses an integer with 0 as the fallback, LIST<STRING>
	 * splits on commas, and any other type is skipped. A later param with the same name replaces
	 * an earlier one.
	 */
	private JsonObject getJsonParam(List<Element> lstParams) 
	{
		JsonObject jsonParam = new JsonObject();
		for(int j=0; j < lstParams.size(); j++) 
		{
			Element elt = lstParams.get(j);
			
			// Every param element must carry a type attribute, and also name and value attributes
			// for the handled types.
			String typeElt = elt.getAttributeValue("type");
			if (typeElt.isEmpty() || typeElt.equalsIgnoreCase("STRING"))
			{
				String valeurElt = elt.getAttribute("value").getValue();
				jsonParam.addProperty(elt.getAttribute("name").getValue(), valeurElt);
			} 
			else  if (typeElt.equalsIgnoreCase("INT"))
			{ 
				int valeurElt = 0;
				try {
					// A value that is not an integer, for example 12a, leaves 0.
					valeurElt = elt.getAttribute("value").getIntValue();
				} catch (Exception  e) {
					//nothing to do
				}
				jsonParam.addProperty(elt.getAttribute("name").getValue(), valeurElt);
			} 
			else if (typeElt.equalsIgnoreCase("LIST<STRING>"))
			{
				// Pieces are kept as they are: a,b,c gives three items, spaces after commas stay,
				// and String.split drops trailing empty pieces.
				String valeurEltSplit[] = elt.getAttribute("value").getValue().split(",");
				JsonArray jsonArray = new JsonArray();
				for(int i = 0; i < valeurEltSplit.length; i++) {
					jsonArray.add(valeurEltSplit[i]);
				}			   
				jsonParam.add(elt.getAttribute("name").getValue(), jsonArray);
			} 
		}
		// An empty list gives an empty JSON object.
		return jsonParam;
	}
	
	/**
	 * Standalone check: decodes a fixed Base64 literal with the JDK decoder, discards the bytes
	 * and prints OK.
	 */
	public static void main(String[] args) 
	{
		// java.util.Base64 throws IllegalArgumentException for an invalid literal, so OK prints
		// only when decoding succeeds.
		java.util.Base64.getDecoder().decode("NTJ0QfAkM3XY+2KR7gEtKPGWQyfwoUm04e5i/tjOTaU=");
		System.out.println("OK");
	}
}
