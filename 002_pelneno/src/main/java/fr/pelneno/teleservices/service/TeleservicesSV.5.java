package fr.pelneno.teleservices.service;
import amc.med.AdresseType;
import amc.med.ContactType;
import amc.med.ContexteDemandeTypeClc;
import amc.med.DemandeClc;
import amc.med.DemandeurType;
import amc.med.EngagementAAnnulerType;
import amc.med.IdentifiantBeneficiaireSoinsType;
import amc.med.IdentifiantNirType;
import amc.med.IdentifiantOuvrantDroitType;
import amc.med.InfoActeType;
import amc.med.InfoServiceAdditionnelType;
import com.cegedim.clm.tpg.client.TPGClient;
import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.CLCResponse;
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.TPGCLC;
import fr.pelneno.gui.visualEditor.FRM_AFFICHAGE;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.tpg.TPGCLCResponse;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Teleservices SV
 * to execute teleservices queries
 */
public class TeleservicesSV {
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

	/**
	 * Shared by request parsing and trace formatting. External general and parameter entities and
	 * external DTD loading are turned off, so parsing never fetches outside resources named in the
	 * XML.
	 */
	private static SAXBuilder newSAXBuilder() {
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

		// bufferXML is Base64 text. The decoded bytes become a String with the platform default
		// charset before parsing. A malformed buffer or malformed XML throws out of this method,
		// before any response object exists.
		Document docXml = newSAXBuilder().build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		TPGCLCResponse retVal = new TPGCLCResponse();
		//	-------------------------------------------------------
		// Traitement du buffer donnees du patient		
		//	-------------------------------------------------------
		//	Elements facultatifs
		Map<String, String> parameters = new HashMap<String, String>();
		// The proxy given in the request wins over DaemonConfiguration. An empty configured host,
		// or port 0, means no proxy key is set at all.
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
		// Logs "null" when neither the request nor the configuration gave a proxy value.
		logger.info("PROXY_PORT:" +parameters.get("http.proxyPort"));
		logger.info("PROXY_HOST:" +parameters.get("http.proxyHost"));
		// From here to IDENTIFIANT_FACTURATION the elements are mandatory: an absent child makes
		// getChild return null and getValue throw a NullPointerException, which leaves the method.
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("clc.client.prefixUrl", root.getChild("CLC_SERVER_URL").getValue());
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.editeur.nom", root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		
		parameters.put("mica.enabled", "true");
		// Padding mode is enabled only when TPI is exactly "1". Any other value, or no TPI, leaves
		// the key unset.
		if(root.getChild("TPI") != null && root.getChild("TPI").getValue().equals("1")){
			parameters.put("amc.padding.mode", "ON");
		}
		
		// EF_SEL001 itself must exist here. NUMAMC is optional for this parameter but becomes
		// mandatory below, where it is set on the beneficiary.
		if(root.getChild("EF_SEL001").getChild("NUMAMC") != null) {
			parameters.put("tpg.amc.num", root.getChild("EF_SEL001").getChild("NUMAMC").getValue());
		}
		
		if(root.getChild("TPG_CONV_DOM") != null) {
			parameters.put("tpg.conv.dom", root.getChild("TPG_CONV_DOM").getValue());
		}
		
		// Unlike tpg.conv.dom, the conv type and CSR keys are always present, with an empty string
		// when the element is missing.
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

		// Both resources are passed to the client and logged as they are, even when null.
		parameters.put("ressourceCPS", ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		
		logger.info("Ressource CPS    = " + ressourceCPS);
		logger.info("Ressource Vitale = " + ressourceVitale);
		
		DemandeClc demandeClc = new DemandeClc();
		
		//	Elements facultatifs
		if(root.getChild("VERSION") != null) { 
			demandeClc.setVersion(root.getChild("VERSION").getValue());
		}

		if(root.getChild("VERSIONTABLE") != null) { 
			demandeClc.setVersionTable(root.getChild("VERSIONTABLE").getValue());
		}

		if(root.getChild("HORODATAGE") != null) {
			// HORODATAGE must be an xsd lexical date/time. Otherwise newXMLGregorianCalendar
			// throws IllegalArgumentException.
			demandeClc.setHorodatage(DatatypeFactory.newInstance().newXMLGregorianCalendar(root.getChild("HORODATAGE").getValue()));
		}
		
		if(root.getChild("IDREPONSEIDB") != null) {
			demandeClc.setIdReponseIbd(root.getChild("IDREPONSEIDB").getValue());		
		}
		
		if(root.getChild("IDDEMANDECLC") != null) {
			demandeClc.setId(root.getChild("IDDEMANDECLC").getValue());
		}
		

		// EF_SEL001, EF_SEL002, EF_SEL003, EF_SEL005, EF_SEL009 and EF_SEL010 are dereferenced
		// without a null check, so the request must carry them.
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
		// NIR and CLENIR of the ouvrant droit are mandatory. The same identNir variable is reused
		// for the beneficiary below, but as a new object.
		identNir.setNum(efSel002Elt.getChild("NIR").getValue());
		identNir.setCle(efSel002Elt.getChild("CLENIR").getValue());
		requestIdentifiantOuvrantDroitType.setNir(identNir);
		
		requestBeneficiaireDeSoins.setInfoOdr(requestIdentifiantOuvrantDroitType);
		
		// Info Bs
		IdentifiantBeneficiaireSoinsType requestIdentifiantBeneficiaireSoinsType = new IdentifiantBeneficiaireSoinsType();
		Element efSel003Elt = root.getChild("EF_SEL003");
		// ATTENTION AU FORMAT DE DATENAISSANCEBS
		String dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue();
		// Only an 8-character YYYYMMDD value is reshaped to YYYY-MM-DD. Any other length,
		// including an already dashed 10-character date, is sent as an empty string.
		if(dateNaiss.length() == 8)
			dateNaiss = efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(0, 4) + "-" + efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(4, 6) + "-"
				+ efSel003Elt.getChild("DATENAISSANCEBS").getValue().substring(6, 8);
		else
			dateNaiss="";
		requestIdentifiantBeneficiaireSoinsType.setDateNaiss(dateNaiss);
		
		requestIdentifiantBeneficiaireSoinsType.setNom(efSel003Elt.getChild("NOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setPrenom(efSel003Elt.getChild("PRENOMBS").getValue());
		requestIdentifiantBeneficiaireSoinsType.setRang(efSel003Elt.getChild("RANGBS").getValue());
		// The beneficiary NIR is attached only when both NIRBS and CLENIRBS are present. With one
		// or neither, the beneficiary has no NIR.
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
		// The contact is attached whenever EF_SEL004 exists, even when it has neither EMAIL nor
		// TELEPHONE.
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
		if(efSel012Elt != null) {
			if(efSel012Elt.getChild("CONTRATACS") != null) {
				requestBeneficiaireDeSoins.setIndicateurContratAcs(efSel012Elt.getChild("CONTRATACS").getValue());
			}
		}
		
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
		// Same rule for the optional blocks EF_SEL006, EF_SEL007 and EF_SEL008: the sub-object is
		// attached when the block exists, even if all its children are absent.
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
			
			// The address is always attached to the contact, possibly with every field unset.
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
		// DATEAT must match yyyy-MM-dd or parse throws ParseException out of the method. The
		// resulting calendar carries midnight in the default time zone, with its offset, not a
		// bare date.
		if(efSel009Elt.getChild("DATEAT") != null) {
			GregorianCalendar gregorianCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
			Date date = simpleDateFormat.parse(efSel009Elt.getChild("DATEAT").getValue());
			gregorianCalendar.setTime(date);
			
			XMLGregorianCalendar result = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
			requestContexteDemandeTypeClc.setDateAt(result);
		}
		
		demandeClc.setContexteDemande(requestContexteDemandeTypeClc);
		
		// Prestation
		DemandeClc.Prestation requestPrestation = new DemandeClc.Prestation();
		
		Element efSel010Elt = root.getChild("EF_SEL010");
		// DATEDEBUT is mandatory and must be an xsd lexical date.
		XMLGregorianCalendar result = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEDEBUT").getValue());
		requestPrestation.setDateDebut(result);
		
		if(efSel010Elt.getChild("DATEFIN") != null) {
			XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel010Elt.getChild("DATEFIN").getValue());
			requestPrestation.setDateFin(result1);
		}
		
		//Liste actes prestation
		if(root.getChildren("EF_SEL033") != null) {
			DemandeClc.Prestation.ListeActesFactures lstActesFacture = new DemandeClc.Prestation.ListeActesFactures();
			
			List<Element> lstEF_SEL033 = root.getChildren("EF_SEL033");
			for(int j = 0; j < lstEF_SEL033.size(); j++) {
				InfoActeType acte = new InfoActeType();
				Element elt = lstEF_SEL033.get(j);
				// In each act, NUMLIGNE, CODEACTE, DATEACTE, the amounts and IDENTIFIANTPS are
				// mandatory. A non-numeric amount throws NumberFormatException before the service
				// is called.
				acte.setLigne(new BigInteger(elt.getChild("NUMLIGNE").getValue()));
				acte.setCodeActe(elt.getChild("CODEACTE").getValue());
				if(elt.getChild("ACTESUPPORT") != null){
					acte.setActeSupport(new BigInteger(elt.getChild("ACTESUPPORT").getValue()));
				}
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
				
				lstActesFacture.getActeFacture().add(acte);
			}
			
			requestPrestation.setListeActesFactures(lstActesFacture);
		}
		
		// Liste services additionnels
		List<Element> lstEF_SEL036 = root.getChildren("EF_SEL036");
		// Unlike the acts list, the services list is attached only when at least one EF_SEL036
		// exists.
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
		
		demandeClc.setPrestation(requestPrestation);
		
		// Prescription
		Element efSel011Elt = root.getChild("EF_SEL011");
		if(efSel011Elt != null) {
			DemandeClc.Prescription requestPrescription = new DemandeClc.Prescription();
			// When EF_SEL011 is present, DATEPRESCRIPTION inside it is mandatory.
			XMLGregorianCalendar result1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel011Elt.getChild("DATEPRESCRIPTION").getValue());
			requestPrescription.setDate(result1);
			demandeClc.setPrescription(requestPrescription);
		}
		
		// Engagement annuler
		Element efSel032Elt = root.getChild("EF_SEL032");
		
		if(efSel032Elt != null) {
			EngagementAAnnulerType eng = new EngagementAAnnulerType();
			// When EF_SEL032 is present, NUMENGAGEMENT is mandatory. The motive and the CLC
			// response id stay optional.
			eng.setNumEngagementAAnnuler(efSel032Elt.getChild("NUMENGAGEMENT").getValue());
			if(efSel032Elt.getChild("CODEMOTIF") != null) {
				eng.setCodeMotif(efSel032Elt.getChild("CODEMOTIF").getValue());
			}
			if(efSel032Elt.getChild("IDENTIFIANTREPONSECLC") != null) {
				eng.setIdReponseClc(efSel032Elt.getChild("IDENTIFIANTREPONSECLC").getValue());
			}
			demandeClc.setEngagementAAnnuler(eng);
		}
		
		// Only failures of the client call are captured into the response. Every failure while
		// building the request leaves the method as an exception instead.
		try {
			logger.info("Appel de la fonction CLM : operationClc");
			TPGClient tpgClient = TPGClient.Factory.getInstance();
			CLCResponse repTPG = tpgClient.operationClc(parameters, demandeClc);
			retVal.setReturnObject(repTPG);
			// On success both exception fields stay null, so the caller can tell success by a
			// non-null return object.
			retVal.setException(null);
		} catch (TPGException e) {
			logger.error("TPG Exception\n", e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			// A TPGException is kept in the exception field with its codes. Any other failure goes
			// to the generic exception field, with exception set to null.
			retVal.setReturnObject(null);
			retVal.setException(e);
		} catch (Exception e) {
			logger.error("Generic Exception\n", e);
			retVal.setReturnObject(null);
			retVal.setException(null);
			retVal.setGenericException(e);
		}

		TPGCLC objTPG = new TPGCLC(retVal);
		 //	-------------------------------------------------------
		// Affichage des requetes envoyees/recues dans les teleservices		
		//	-------------------------------------------------------
		
		// Si en parametre generaux de Pelneno et si l'option est cochee
		if(DaemonConfiguration.afficherTracesTeleservices)
		{
			String payloadEnvoye = "";
			StringBuffer payloadRecu = new StringBuffer();
			if(objTPG != null) {
				// reponse recue
				if(objTPG.getLogIn() != null && !objTPG.getLogIn().isEmpty()) {
					// "Payload: " is 9 characters, so the slice starts right after the label. It
					// ends at the first run of ten dashes found from index 240 onward, so the log
					// must contain that marker past the payload start, or append throws.
					payloadRecu.append(objTPG.getLogIn(), objTPG.getLogIn().indexOf("Payload: ")+9, objTPG.getLogIn().indexOf("----------", 240));
				}
				// requete envoyee
				if(objTPG.getLogOut() != null && !objTPG.getLogOut().toString().isEmpty()) {
					// Same slicing as for the received log. Here a formatting failure of the sent
					// payload is not caught and leaves the method.
					payloadEnvoye = objTPG.getLogOut().substring(objTPG.getLogOut().indexOf("Payload: ")+9,objTPG.getLogOut().indexOf("----------", 240));
				}
				Format format = Format.getPrettyFormat();
		        format.setIndent("   ");
				
		        if(!payloadEnvoye.isEmpty()) {
		        	String payloadEnvoyeFormatted = new XMLOutputter(format).outputString(newSAXBuilder().build(new StringReader(payloadEnvoye)));
		        	new FRM_AFFICHAGE(payloadEnvoyeFormatted, "CLC requete envoyée");
		        }
		        if(!payloadRecu.toString().isEmpty()) {
		        	String payloadRecuFormatted = "";
		        	try {
			        	payloadRecuFormatted = new XMLOutputter(format).outputString(newSAXBuilder().build(new StringReader(payloadRecu.toString())));
		        	} catch(Exception e) {
		        		// A received payload that fails to parse shows this message instead of
		        		// stopping the call.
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
		// The response is a Java-serialized TPGCLC in Base64, so the reader must deserialize it
		// with a compatible TPGCLC class.
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objTPG);
		
		return b64.encode(bOut.toByteArray());		
	}
	
}
