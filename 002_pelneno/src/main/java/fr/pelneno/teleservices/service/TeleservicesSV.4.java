package fr.pelneno.teleservices.service;
import amc.med.AdresseType;
import amc.med.ContactType;
import amc.med.ContexteDemandeTypeIdb;
import amc.med.DemandeIdb;
import amc.med.DemandeurType;
import amc.med.IdentifiantBeneficiaireSoinsType;
import amc.med.IdentifiantNirType;
import amc.med.IdentifiantOuvrantDroitType;
import com.cegedim.clm.tpg.client.TPGClient;
import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.IDBResponse;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.TPGIDB;
import fr.pelneno.gui.visualEditor.FRM_AFFICHAGE;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.tpg.TPGIDBResponse;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Turns the base64 XML request into a DemandeIdb plus a parameter map, calls the TPG IDB
 * operation, and returns the outcome as a base64 serialized TPGIDB.
 */
public class TeleservicesSV
{
    public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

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
		// The decoded bytes become a String with the platform default charset, so a request with
		// accented names needs the same encoding on both sides.
		Document docXml = saxBuilder.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		TPGIDBResponse retVal = new TPGIDBResponse();

  		Map<String, String> parameters = new HashMap<String, String>();
  		// Only the element's presence is tested, so an empty HTTP_PROXY_HOST still overrides the
  		// daemon setting and the configuration is never used.
  		if (root.getChild("HTTP_PROXY_HOST") != null){
  			parameters.put("http.proxyHost",root.getChild("HTTP_PROXY_HOST").getValue());
  		}else if(!DaemonConfiguration.proxyHost.isEmpty())
  		{
  			parameters.put("http.proxyHost",DaemonConfiguration.proxyHost);
  		}

  		// The XML port is passed on as given. The configured port is used only when non-zero,
  		// converted to a string because every parameter is a String.
  		if (root.getChild("HTTP_PROXY_PORT") != null){
  			parameters.put("http.proxyPort",root.getChild("HTTP_PROXY_PORT").getValue());
  		}else if(DaemonConfiguration.proxyPort!=0)
  		{
  			parameters.put("http.proxyPort",Integer.toString(DaemonConfiguration.proxyPort));
  		}

  		logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
  		logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

  		// These children are mandatory. getChild returns null for a missing element, and getValue
  		// on it throws NullPointerException before any call is made.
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
  		// This is always "test", whatever the request contains.
  		parameters.put("contexteLPS.lps.versionCommerciale", "test");


  		// Si TPI activé alors
  		if(root.getChild("TPI") != null)
	  		if (root.getChild("TPI").getValue().equals("1")) {
	  			parameters.put("amc.padding.mode","ON");
	  		}

  		parameters.put("mica.enabled","true");
  		// Si présence numero de convention TPG existant
  		if(root.getChild("EF_SEL001").getChild("NUMAMC") != null)
  			parameters.put("tpg.amc.num",root.getChild("EF_SEL001").getChild("NUMAMC").getValue());
  		if(root.getChild("TPG_CONV_DOM") != null)
  			parameters.put("tpg.conv.dom",root.getChild("TPG_CONV_DOM").getValue());
  		// An absent type or CSR is sent as an empty string, while an absent TPG_CONV_DOM leaves
  		// its key out of the map.
  		if(root.getChild("TPG_CONV_TYPE") != null)
  			parameters.put("tpg.conv.type",root.getChild("TPG_CONV_TYPE").getValue());
  		else
  			parameters.put("tpg.conv.type","");
  		if(root.getChild("TPG_CONV_CSR") != null)
  			parameters.put("tpg.conv.csr",root.getChild("TPG_CONV_CSR").getValue());
  		else
  			parameters.put("tpg.conv.csr","");


		parameters.put("ressourceCPS",
				ressourceCPS);
		parameters.put("ressourceVitale",
				ressourceVitale);

		logger.info("Ressource CPS    = " + ressourceCPS );
		logger.info("Ressource Vitale = " + ressourceVitale);


		DemandeIdb demandeIdb = new DemandeIdb();

		if (root.getChild("VERSION") != null)
			demandeIdb.setVersion(root.getChild("VERSION").getValue());

		if (root.getChild("VERSIONTABLE") != null)
			demandeIdb.setVersionTable(root.getChild("VERSIONTABLE").getValue());

		// Dates must be in XML Schema lexical form, or newXMLGregorianCalendar throws
		// IllegalArgumentException outside the try block.
		if (root.getChild("HORODATAGE") != null)
			demandeIdb.setHorodatage(DatatypeFactory.newInstance().newXMLGregorianCalendar(root.getChild("HORODATAGE").getValue()));

		if (root.getChild("IDDEMANDEIDB") != null)
			demandeIdb.setId(root.getChild("IDDEMANDEIDB").getValue());

		//Beneficiaire de soins
		DemandeIdb.BeneficiaireDeSoins requestBeneficiaireDeSoins = new DemandeIdb.BeneficiaireDeSoins();
		Element efSel001Elt = root.getChild("EF_SEL001");

		if(efSel001Elt.getChild("NUMADHERENT") != null)
			requestBeneficiaireDeSoins.setNumAdh(efSel001Elt.getChild("NUMADHERENT").getValue());
		// NUMAMC is read without a check here, so EF_SEL001 must carry it even though the
		// parameter block above treats it as optional.
		requestBeneficiaireDeSoins.setNumAmc(efSel001Elt.getChild("NUMAMC").getValue());

		if(efSel001Elt.getChild("NUMDOSSIER") != null)
			requestBeneficiaireDeSoins.setNumDossier(efSel001Elt.getChild("NUMDOSSIER").getValue());
		if(efSel001Elt.getChild("NUMPATIENT") != null)
			requestBeneficiaireDeSoins.setNumPatient(efSel001Elt.getChild("NUMPATIENT").getValue());



		//Identifiant Ouvrant Droit
		IdentifiantOuvrantDroitType requestIdentifiantOuvrantDroitType = new IdentifiantOuvrantDroitType();
		// EF_SEL002 is mandatory, and so are its NIR and CLENIR children, because they are read
		// unchecked.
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
		identNir.setNum(efSel002Elt.getChild("NIR").getValue());
		identNir.setCle(efSel002Elt.getChild("CLENIR").getValue());

		requestIdentifiantOuvrantDroitType.setNir(identNir);
		requestBeneficiaireDeSoins.setInfoOdr(requestIdentifiantOuvrantDroitType);

		//Identifiant Benéficiaire
		IdentifiantBeneficiaireSoinsType requestIdentifiantBeneficiaireSoinsType = new IdentifiantBeneficiaireSoinsType();
		// EF_SEL003 is mandatory with DATENAISSANCEBS, NOMBS, PRENOMBS and RANGBS. Only the
		// beneficiary NIR is optional.
		Element efSel003Elt = root.getChild("EF_SEL003");

		
		String dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue();
		// Converts the compact date to ISO form, e.g. "19800215" becomes "1980-02-15". Any other
		// length, including an empty value, sends an empty date rather than failing.
		if(dateNaiss.length() == 8)
		 dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(0,4)+"-"+efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(4,6)+"-"+efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(6,8);
		else
			dateNaiss = "";
		
		requestIdentifiantBeneficiaireSoinsType.setDateNaiss(dateNaiss);
		requestIdentifiantBeneficiaireSoinsType.setNom(efSel003Elt.getChild("NOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setPrenom(efSel003Elt.getChild("PRENOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setRang(efSel003Elt.getChild("RANGBS").getValue());
		// A beneficiary NIR is attached only when NIRBS is present and non-empty. CLENIRBS is then
		// required.
		if(efSel003Elt.getChild("NIRBS") != null && efSel003Elt.getChild("NIRBS").getValue().length() > 0){
			identNir= new IdentifiantNirType();
			identNir.setNum(efSel003Elt.getChild("NIRBS").getValue());
			identNir.setCle(efSel003Elt.getChild("CLENIRBS").getValue());
			requestIdentifiantBeneficiaireSoinsType.setNir(identNir);
		}

		requestBeneficiaireDeSoins.setInfoBs(requestIdentifiantBeneficiaireSoinsType);
		//Contact
		ContactType	requestContactType = new ContactType();
		Element efSel004Elt = root.getChild("EF_SEL004");
		// An EF_SEL004 element with no children still attaches an empty contact.
		if (efSel004Elt != null) {
			if(efSel004Elt.getChild("EMAIL") != null)
				requestContactType.setEmail(efSel004Elt.getChild("EMAIL").getValue());
			if(efSel004Elt.getChild("TELEPHONE") != null)
				requestContactType.setTelephone(efSel004Elt.getChild("TELEPHONE").getValue());
			requestBeneficiaireDeSoins.setContact(requestContactType);
		}

		demandeIdb.setBeneficiaireDeSoins(requestBeneficiaireDeSoins);

		// Demandeur
		DemandeurType requestDemandeurType = new DemandeurType();
		// EF_SEL005 is mandatory, with CODECONV, CODESPE, NOMDEMANDEUR and NUMFACT.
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

			// The address object is attached even when none of its elements exist.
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

		demandeIdb.setDemandeur(requestDemandeurType);


		//Contexte
		ContexteDemandeTypeIdb requestContexteDemandeTypeIdb = new ContexteDemandeTypeIdb();

		// EF_SEL009 and its PRESENCECV child are mandatory.
		Element efSel009Elt = root.getChild("EF_SEL009");
		if(efSel009Elt.getChild("INDICATEURMT") != null)
			requestContexteDemandeTypeIdb.setIndicateurMt(efSel009Elt.getChild("INDICATEURMT").getValue());
		if(efSel009Elt.getChild("INDICATEURPDS") != null)
			requestContexteDemandeTypeIdb.setIndicateurParcoursSoins(efSel009Elt.getChild("INDICATEURPDS").getValue());
		if(efSel009Elt.getChild("INDICATEURTPRO") != null)
			requestContexteDemandeTypeIdb.setIndicateurTpRo(efSel009Elt.getChild("INDICATEURTPRO").getValue());
		if(efSel009Elt.getChild("NATURASSURANCE") != null)
			requestContexteDemandeTypeIdb.setNatureAssurance(efSel009Elt.getChild("NATURASSURANCE").getValue());
		requestContexteDemandeTypeIdb.setPresenceCv(efSel009Elt.getChild("PRESENCECV").getValue());
		if(efSel009Elt.getChild("DATEAT") != null)
			requestContexteDemandeTypeIdb.setDateAt(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel009Elt.getChild("DATEAT").getValue()));

		demandeIdb.setContexteDemande(requestContexteDemandeTypeIdb);


		// Prestation
		DemandeIdb.Prestation requestPrestation = new DemandeIdb.Prestation();

		Element efSel010Elt = root.getChild("EF_SEL010");
		// EF_SEL010 and DATEDEBUT are mandatory. DATEFIN is optional.
		requestPrestation.setDateDebut(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEDEBUT").getValue()));
		if(efSel010Elt.getChild("DATEFIN") != null)
			requestPrestation.setDateFin(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEFIN").getValue()));
	

		demandeIdb.setPrestation(requestPrestation);

		// Prescription
		Element efSel011Elt = root.getChild("EF_SEL011");
		if (efSel011Elt != null) {
			DemandeIdb.Prescription requestPrescription = new DemandeIdb.Prescription();

			// If EF_SEL011 exists, DATEPRESCRIPTION is required.
			requestPrescription.setDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel011Elt.getChild("DATEPRESCRIPTION").getValue()));

			demandeIdb.setPrescription(requestPrescription);

		}


		// Only the remote call is guarded. A malformed request fails earlier and reaches the
		// caller as an exception, not inside the returned object.
		try{

			logger.info("Appel de la fonction CLM : operationIdb");
			//On appelle le TPG Client avec les paramètres ci-dessus
			final TPGClient tpgClient = TPGClient.Factory.getInstance();

			final IDBResponse repTPG = tpgClient.operationIdb(parameters, demandeIdb);


			retVal.setReturnObject(repTPG);
			retVal.setException(null);
		}catch (TPGException e) {
			//On stocke les exceptions eventuelles (de type TPGException) dans l'objet de retour
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : "+e.getDetailCode());
			logger.info("Detail label : "+e.getDetailLabel());
			logger.info("Error code   : "+e.getErrorCode());
			// A TPGException is kept in the exception field. Any other exception goes to
			// genericException with the exception field cleared, so the caller can tell the two
			// apart.
			retVal.setReturnObject(null);
			retVal.setException(e);
		} catch (Exception e) {
			//Autre exception propre à TPGI (erreur interne, de connection, Illegal Arg...)
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		// This is built on every path, so a failed call still returns a serialized object carrying
		// the error.
		TPGIDB objTPG = new TPGIDB(retVal);
		
		// The trace windows are shown only when the daemon option is on. They do not change the
		// returned value.
		if(DaemonConfiguration.afficherTracesTeleservices)
		{
			String payloadEnvoye="";
			String payloadRecu="";
			
			if(objTPG!=null)
			{
				if( objTPG.getLogIn()!=null && !objTPG.getLogIn().isEmpty())
					payloadRecu = objTPG.getLogIn().substring(objTPG.getLogIn().indexOf("Payload: ")+9, objTPG.getLogIn().indexOf("----------",240));
				
				if( objTPG.getLogOut()!=null && !objTPG.getLogOut().isEmpty())
					payloadEnvoye = objTPG.getLogOut().substring(objTPG.getLogOut().indexOf("Payload: ")+9, objTPG.getLogOut().indexOf("----------",240));

				Format format = Format.getPrettyFormat();
				format.setIndent("   ");

				
				if(!payloadEnvoye.isEmpty()) {
					// This reuses the parser configured above, so the traced payloads are also
					// parsed without external entities or DTDs.
					String payloadEnvoyeFormatted = (new XMLOutputter(format)).outputString(saxBuilder.build(new StringReader(payloadEnvoye)));
					new FRM_AFFICHAGE (payloadEnvoyeFormatted,"IDB requete envoyée");
				}
				if(!payloadRecu.isEmpty()) {				
					String payloadRecuFormatted=(new XMLOutputter(format)).outputString(saxBuilder.build(new StringReader(payloadRecu)));
					new FRM_AFFICHAGE (payloadRecuFormatted,"IDB reponse reçue");
				}
			}
		}
		
		// Standard Java serialization requires TPGIDB and everything it holds to be Serializable.
		// The reader needs compatible classes to decode the result.
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream( bOut );
		oos.writeObject( objTPG );

		return b64.encode(  bOut.toByteArray() );
	}

}
