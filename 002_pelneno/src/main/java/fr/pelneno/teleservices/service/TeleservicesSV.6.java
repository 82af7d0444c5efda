package fr.pelneno.teleservices.service;
import com.cegedim.clm.apcv.models.BeneficiaireSignerVitale;
import com.cegedim.clm.apcv.models.Facture;
import com.cegedim.clm.apcv.models.Nir;
import com.cegedim.clm.apcv.models.OrganismeAMO;
import com.cegedim.clm.apcv.models.Prestation;
import com.cegedim.clm.apcv.models.ProfessionnelSante;
import com.cegedim.clm.apcv.models.dto.SignerVitaleDto;
import com.cegedim.clm.tpg.client.TPGClient;
import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.AnnuaireResponse;

import fr.annuaireamc.ws.Adressage;
import fr.annuaireamc.ws.ArrayOfString;
import fr.annuaireamc.ws.InputData;
import fr.annuaireamc.ws.Requete;
import fr.annuaireamc.ws.Typage;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.services.TimeoutService;
import fr.pelneno.fse.InterAMC;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.amc.InterAMCResponse;
import fr.pelneno.utils.Utilitaires;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Turns Base64-encoded XML requests into inputs for the teleservice clients: a parameter map, an
 * annuaire search input or a SignerVitaleDto. Each method decodes and parses its own buffer, so
 * the three calls share no state.
 */
public class TeleservicesSV {
    /**
	 * Logger
	 */
	public static final Logger logger = LogManager
			.getLogger(TeleservicesSV.class);

    /**
     * The annuaire AMC search. Client failures come back inside the serialized InterAMCResponse.
     * Bad Base64, malformed XML or a missing mandatory element throws from this method instead,
     * before any call is made.
     */
    public String teleserviceInterAMC(String bufferXML, String ressourceCPS,
            String ressourceVitale) throws Exception {

        Base64 b64 = new Base64();
        // external entities and DTDs are not resolved
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // new String(byte[]) uses the platform default charset, so non-ASCII text in the decoded
        // XML is read according to the host's encoding.
        Document docXml = builder.build(new StringReader(new String(
                b64.decode(bufferXML))));
        Element root = docXml.getRootElement();
        InterAMCResponse retVal = new InterAMCResponse();
        Map<String, String> parameters = new HashMap<String, String>();

        // --- init param : square http.proxyHost 
        if (root.getChild("HTTP_PROXY_HOST") != null) {
            // An HTTP_PROXY_HOST element in the request wins over DaemonConfiguration.proxyHost,
            // even when its text is empty. With neither, the key is absent and the log below
            // prints null.
            parameters
                    .put("http.proxyHost", root.getChild("HTTP_PROXY_HOST").getValue());
        } else if (!DaemonConfiguration.proxyHost.isEmpty()) {
            parameters.put("http.proxyHost",
                    DaemonConfiguration.proxyHost);
        }

        // --- init param : square http.proxyPort 
        if (root.getChild("HTTP_PROXY_PORT") != null) {
            // The same precedence applies to the port. A DaemonConfiguration.proxyPort of 0 means
            // none is configured, and a configured 8080 is stored as the text "8080".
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
        // From here on, elements read without a null check are mandatory. If one is missing,
        // getChild returns null and the next getValue throws NullPointerException.
        parameters.put("javax.net.ssl.trustStorePassword", root.getChild(
                "JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
        
        // --- init param : square TPG Client (CLM partie teleservices) 
        parameters.put("tpg.client.prefixUrl", root.getChild("TPG_SERVER_URL")
                .getValue());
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
	// Always "true" for this call; the request cannot turn it off.
	parameters.put("mica.enabled", "true");

	
        // The TPG_CONV_* elements are optional and go only into the map when present. The same
        // three elements also feed Adressage below, so both stay in step.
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
        // HashMap accepts null, so a null resource is stored and logged as null rather than
        // rejected.
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = " + ressourceCPS);
        logger.info("Ressource Vitale = " + ressourceVitale);
        
        InputData input = new InputData();

        Requete requete = new Requete();
        Element requeteElt = root.getChild("REQUETE");
	requete.setDateDemande(requeteElt.getChild(
                "DATE_DEMANDE").getValue());
	requete.setVersion(requeteElt.getChild("VERSION")
                .getValue());
	// Version, editor and software name come from the root, not from REQUETE, so they match the
	// contexteLPS values already in the map.
	requete.setVersionLogiciel(root.getChild("CONTEXTE_LPS_VERSION")
		                .getValue());
	requete.setEditeur(root.getChild("CONTEXTE_EDITEUR_NOM")
			                .getValue());
	requete.setLogiciel(root.getChild("CONTEXTE_LPS_NOM").getValue());

	input.setRequete(requete);

        Adressage adressage = new Adressage();
        // ADRESSAGE is mandatory, as are its TPG_CODE_NORME_SERVICE, TPG_CODE_SERVICE, TPG_NUM_AMC
        // and TPG_VERSION_SERVICE children.
        Element adressageElt = root.getChild("ADRESSAGE");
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

	      input.setAdressage(adressage);

	      // Each TYPAGE element adds the text of its first ITEM child, in document order; two
	      // TYPAGE elements give two items. With no TYPAGE, input has no Typage at all. Every
	      // TYPAGE present needs an ITEM child.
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
		
	    	AnnuaireResponse annuaireRep = tpgClient.annuaireAmcSearch(parameters,input);
	    			    	
    		retVal.setLogIn(annuaireRep.getLogIn());
    		retVal.setLogOut(annuaireRep.getLogOut());
    		retVal.setReturnObject(annuaireRep.getData());   			    		    		
    		// A null exception marks success for the caller.
    		retVal.setException(null);
		} catch (TPGException e) {
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());

			// On a TPG error the logs carried by the exception are kept when present. The outgoing
			// log falls back to the text form of input, so the caller still sees what was sent.
			retVal.setReturnObject(null);

			retVal.setException(e);

			if (e.getLogIn() != null) {
				retVal.setLogIn(e.getLogIn());
			}

			if (e.getLogOut() != null) {
				retVal.setLogOut(e.getLogOut());
			} else {
				retVal.setLogOut(new Utilitaires().toString(input));
			}
    	} catch (Exception e) {
			// Only genericException is set here, which lets the caller tell client errors from
			// other failures.
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		// writeObject needs InterAMC and everything it reaches, including any stored exception, to
		// be Serializable; otherwise it throws NotSerializableException.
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

		// Mandatory: IDENTIFIANT_CONTEXTE, FACTURE with TYPE, DATE, NUMERO, MONTANT_TOTAL and
		// MONTANT_PAYE, then BENEFICIAIRE with NIR_ASSURE, and PROFESSIONNEL_SANTE. Amounts and
		// dates are passed on as text, unparsed.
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
		// The DTO version is fixed here, not read from the request.
		objOut.setVersion("1.0");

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

		// Without PRESTATIONS elements the facture gets an empty list, not null. Each prestation
		// needs DATE_EXECUTION, CODE_ACTE and MONTANT.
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
		// The name fields are optional and left unset when absent.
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

		// NIR_CERTIFIE is optional and explicitly set to null when absent. When present, VALEUR
		// and CLE are required.
		if (eltBenef.getChild("NIR_CERTIFIE") != null) {
			Element eltnirCertif = eltBenef.getChild("NIR_CERTIFIE");
			Nir nirCertif = new Nir();
			nirCertif.setValeur(eltnirCertif.getChild("VALEUR").getValue());
			nirCertif.setCle(eltnirCertif.getChild("CLE").getValue());
			beneficiaire.setNirCertifie(nirCertif);
		} else {
			beneficiaire.setNirCertifie(null);
		}

		// NIR_ASSURE is mandatory, with both VALEUR and CLE.
		Element eltnirAssure = eltBenef.getChild("NIR_ASSURE");
		Nir nirAssure = new Nir();
		nirAssure.setValeur(eltnirAssure.getChild("VALEUR").getValue());
		nirAssure.setCle(eltnirAssure.getChild("CLE").getValue());
		beneficiaire.setNirAssure(nirAssure);

		// AMO is optional, but once present it needs REGIME, CAISSE and CENTRE.
		Element elAmo = eltBenef.getChild("AMO");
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

		facture.setBeneficiaire(beneficiaire);

		if (eltFacture.getChild("DONNEES_FSE") != null) {
			// The element text is stored as is; nothing here decodes it.
			String hashFSEb64 = eltFacture.getChild("DONNEES_FSE").getValue();
			facture.setDonneeFSE(hashFSEb64);
		}

		if (eltFacture.getChild("DONNEES_DRE") != null) {
			String hashDREb64 = eltFacture.getChild("DONNEES_DRE").getValue();
			facture.setDonneeDRE(hashDREb64);
		}

		Element elPS = eltFacture.getChild("PROFESSIONNEL_SANTE");
		ProfessionnelSante ps = new ProfessionnelSante();
		// IDENTIFIANT_FACTURATION and NOM are required; ID_NAT_PS is optional.
		ps.setIdentifiantFacturation(elPS.getChild("IDENTIFIANT_FACTURATION").getValue());
		if (elPS.getChild("ID_NAT_PS") != null) {
			ps.setIdNatPS(elPS.getChild("ID_NAT_PS").getValue());
		}
		ps.setNom(elPS.getChild("NOM").getValue());
		facture.setProfessionnelSante(ps);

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
		// Builds the ApCV call parameters. Mandatory elements: JAVAX_NET_SSL_TRUSTSTORE and its
		// password, CONTEXTE_LPS_NOM, CONTEXTE_LPS_VERSION, CONTEXTE_LPS_IDAM_VALUE, CRL_URL,
		// CPS_ACCESS_MODE and IDENTIFIANT_FACTURATION.
		Base64 b64 = new Base64();
		// external entities and DTDs are not resolved
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXml = builder.build(new StringReader(new String(
				b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		Map<String, String> parameters = new HashMap<String, String>();

		// --- init param : square cps.pin.code
		if (root.getChild("CPS_PIN_CODE") != null) {
		   // A PIN is stored only when its trimmed text has exactly 4 characters and is not "NULL"
		   // in any case. Otherwise cps.pin.code is left out of the map.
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
		// These keys spell LPS and IDAM in upper case, unlike the lower-case keys of
		// teleserviceInterAMC. Lookups are case-sensitive, so the spelling must stay as it is.
		parameters.put("contexteLPS.LPS.nom", root.getChild(
				"CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.LPS.version", root.getChild(
				"CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.LPS.IDAM.value", root.getChild(
				"CONTEXTE_LPS_IDAM_VALUE").getValue());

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
			// The server URLs are optional; without them the keys are absent.
			parameters.put("apcv.client.prefixUrl", root.getChild("APCV_SERVER_URL")
					.getValue());
		}

		if (root.getChild("APCV_SIGN_SERVER_URL") != null) {
			parameters.put("apcv.sign.prefixUrl", root.getChild(
					"APCV_SIGN_SERVER_URL").getValue());
		}

		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());

		// --- init param : square cps.access.mode
		parameters.put("cps.access.mode", root.getChild("CPS_ACCESS_MODE")
				.getValue());

		// --- init param : square ressources CPS 
        parameters.put("ressourceCPS", ressourceCPS);
        logger.info("Ressource CPS    = " + ressourceCPS);
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());

		// This value and CODE_SPECIALITE_AMO are skipped when empty. The other optional CPS and
		// CNAM elements are copied even when their text is empty.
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
		// HashMap iteration order is unspecified, so the debug dump order can vary between runs.
		// The dump shows the map as returned, after the timeout call.
		Iterator<String> itKeySet = keySet.iterator();
		while (itKeySet.hasNext()) {
			String key = itKeySet.next();
			// secrets are masked in the log
			String value = parameters.get(key);
			if ("cps.pin.code".equals(key) || "javax.net.ssl.trustStorePassword".equals(key)) {
				value = "****";
			}
			logger.debug(key + " = " + value);
		}

		return parameters;
	}

	
}
