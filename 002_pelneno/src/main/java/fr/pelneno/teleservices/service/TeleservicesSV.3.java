package fr.pelneno.teleservices.service;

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
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.TPGAbonnement;
import fr.pelneno.fse.TPGConvention;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.tpg.TPGABOResponse;
import fr.pelneno.teleservices.dto.tpg.TPGCNVResponse;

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

/**
 * Turns a Base64-encoded XML request into a TPG client call and returns the outcome as a
 * Base64-encoded serialized Java object. Each method builds its own parser, parameter map and
 * response, so calls share no state.
 */
public class TeleservicesSV
{
    public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

    /**
     * Sends a subscription request. A missing mandatory element makes getChild(...) return null,
     * and the resulting NullPointerException leaves the method before the client is called. Client
     * failures do not throw; they are stored in the returned response.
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
        // Loading an external DTD is a separate switch from entity resolution. Without it, a
        // DOCTYPE would still make the parser fetch its DTD.
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The decoded bytes become text with the platform default charset, so non-ASCII values
        // depend on that charset matching the sender's encoding.
        docXml = builder.build(new StringReader(new String(b64.decode(bufferXML))));
        root = docXml.getRootElement();

        TPGABOResponse retVal = new TPGABOResponse();
        Map<String, String> parameters = new HashMap<String, String>();

        // An element in the request takes precedence over DaemonConfiguration, even when it is
        // empty. The configuration is used only when the element is absent. An empty host or a
        // port of 0 leaves the key out of the map.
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

        // When neither source supplies a value, the log shows "null".
        logger.info("PROXY_PORT:"+parameters.get("http.proxyPort"));
        logger.info("PROXY_HOST:"+parameters.get("http.proxyHost"));

        // From here on, elements read without a null check are mandatory.
        parameters.put("javax.net.ssl.trustStore",root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
        parameters.put("javax.net.ssl.trustStorePassword",root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());

        parameters.put("abo.client.prefixUrl", root.getChild("ABO_SERVER_URL").getValue());
        parameters.put("contexteLPS.lps.nom",root.getChild("CONTEXTE_LPS_NOM").getValue());
        parameters.put("contexteLPS.editeur.nom",root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
        parameters.put("contexteLPS.lps.version",root.getChild("CONTEXTE_LPS_VERSION").getValue());
        parameters.put("contexteLPS.lps.idam.value",root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
        parameters.put("cnam.crl.url",root.getChild("CRL_URL").getValue());
        parameters.put("contexteLPS.lps.instance",root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
        parameters.put("identifiant.facturation",root.getChild("IDENTIFIANT_FACTURATION").getValue());
        // Always forced on; the request cannot turn it off.
        parameters.put("mica.enabled","true");

        parameters.put("ressourceCPS",ressourceCPS);
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = "+ressourceCPS);
        logger.info("Ressource Vitale = "+ressourceVitale);

        DemandeAbonPSRequest requestAbonnement = new DemandeAbonPSRequest();
        ModeAppel requestModeAppel = new ModeAppel();
        Element efSel504Elt = root.getChild("EF_SEL504");
        // Only the exact upper-case letters I, A, M and R are recognised. Any other value leaves
        // the type unset and the request is still sent.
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
        // DATE must use the XML Schema lexical form, or newXMLGregorianCalendar throws
        // IllegalArgumentException.
        requestModeAppel.setDateEvenement(DatatypeFactory.newInstance().newXMLGregorianCalendar(efSel504Elt.getChild("DATE").getValue()));
        requestAbonnement.setModeAppel(requestModeAppel);

        IdentificationPS requestIdentificationPS = new IdentificationPS();
        Element efSel501Elt = root.getChild("EF_SEL501");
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
        // Only "Mme", in any letter case, gives MME. Every other value, including an empty one,
        // gives M.
        CodeCivilite civilite = CodeCivilite.M;
        if (efSel505Elt.getChild("CIVILITE").getValue().equalsIgnoreCase("Mme")) {
            civilite = CodeCivilite.MME;
        }
        requestDonneesAdminPS.setRaisonSociale(efSel505Elt.getChild("RAISONSOCIALE").getValue());
        // Optional elements call their setter only when present, so an absent element leaves the
        // field at its default.
        if (efSel505Elt.getChild("FONCTION") != null) {
            requestDonneesAdminPS.setFonctionSignataire(efSel505Elt.getChild("FONCTION").getValue());
        }
        requestDonneesAdminPS.setCivilite(civilite);
        requestDonneesAdminPS.setNom(efSel505Elt.getChild("NOM").getValue());
        requestDonneesAdminPS.setPrenom(efSel505Elt.getChild("PRENOM").getValue());
        requestAbonnement.setDonneesAdminPS(requestDonneesAdminPS);

        Element efSel506Elt = root.getChild("EF_SEL506");
        AdressePS requestAdressePS = new AdressePS();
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
        requestCoordonneesPS.setEmail(efSel507Elt.getChild("EMAIL").getValue());
        requestCoordonneesPS.setTelFixe(efSel507Elt.getChild("TEL1").getValue());
        if (efSel507Elt.getChild("TEL2") != null) {
            requestCoordonneesPS.setTelPortable(efSel507Elt.getChild("TEL2").getValue());
        }
        if (efSel507Elt.getChild("FAX") != null) {
            requestCoordonneesPS.setFax(efSel507Elt.getChild("FAX").getValue());
        }
        if (efSel507Elt.getChild("SERVICE") != null) {
            requestCoordonneesPS.setEmail(efSel507Elt.getChild("SERVICE").getValue());
        }
        requestAbonnement.setCoordonneesPS(requestCoordonneesPS);

        Element efSel508Elt = root.getChild("EF_SEL508");
        DonneesBancairesPS requestDonneesBancaires = new DonneesBancairesPS();
        requestDonneesBancaires.setIban(efSel508Elt.getChild("IBAN").getValue());
        requestDonneesBancaires.setBic(efSel508Elt.getChild("BIC").getValue());
        requestDonneesBancaires.setTitulaireCompte(efSel508Elt.getChild("TITULAIRE").getValue());
        requestDonneesBancaires.setNomBanque(efSel508Elt.getChild("BANQUE").getValue());
        requestAbonnement.setDonneesBancairesPS(requestDonneesBancaires);

        // Exactly one of return object, exception and generic exception is non-null after this
        // block. The TPGException catch must stay before the generic catch, so that its detail and
        // error codes reach the caller in setException.
        try {
            logger.info("Appel de la fonction CLM : abonnementPSServiceOperation");
            TPGClient tpgClient = TPGClient.Factory.getInstance();
            AckBlock repTPG = tpgClient.abonnementPSServiceOperation(parameters, requestAbonnement);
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
        TPGAbonnement objTPG = new TPGAbonnement(retVal);

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bOut);
        // If anything reachable from objTPG, including a stored exception, is not serializable,
        // writeObject throws. That exception escapes the method, unlike client errors.
        oos.writeObject(objTPG);
        return b64.encode(bOut.toByteArray());
    }

    /**
     * Same flow as teleserviceTPGAbonnement, for a convention-status request. The differences are
     * the cnv.client.prefixUrl key, tpg.amc.num, and the EF_SEL502 block in place of the
     * subscription blocks.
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

        parameters.put("cnv.client.prefixUrl", root.getChild("CNV_SERVER_URL").getValue());
        parameters.put("contexteLPS.lps.nom",root.getChild("CONTEXTE_LPS_NOM").getValue());
        parameters.put("contexteLPS.editeur.nom",root.getChild("CONTEXTE_EDITEUR_NOM").getValue());
        parameters.put("contexteLPS.lps.version",root.getChild("CONTEXTE_LPS_VERSION").getValue());
        parameters.put("contexteLPS.lps.idam.value",root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
        parameters.put("cnam.crl.url",root.getChild("CRL_URL").getValue());
        parameters.put("contexteLPS.lps.instance",root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
        parameters.put("identifiant.facturation",root.getChild("IDENTIFIANT_FACTURATION").getValue());
        parameters.put("mica.enabled","true");

        if (root.getChild("EF_SEL502").getChild("NUMAMC") != null) {
            parameters.put("tpg.amc.num",root.getChild("EF_SEL502").getChild("NUMAMC").getValue());
        }
        parameters.put("ressourceCPS",ressourceCPS);
        parameters.put("ressourceVitale", ressourceVitale);
        logger.info("Ressource CPS    = "+ressourceCPS);
        logger.info("Ressource Vitale = "+ressourceVitale);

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
        // CODETYPECONV and CRITERESECONDAIRE are set only when present and non-empty. Here an
        // empty element counts as absent, unlike the proxy elements above.
        if ((efSel502Elt.getChild("CODETYPECONV") != null) && !efSel502Elt.getChild("CODETYPECONV").getValue().isEmpty()) {
            requestSituationConventionTP.setCodeTypeConv(efSel502Elt.getChild("CODETYPECONV").getValue());
        }
        if ((efSel502Elt.getChild("CRITERESECONDAIRE") != null) && !efSel502Elt.getChild("CRITERESECONDAIRE").getValue().isEmpty()) {
            requestSituationConventionTP.setCritereSecondaire(efSel502Elt.getChild("CRITERESECONDAIRE").getValue());
        }
        requestConvention.setSituationConventionTP(requestSituationConventionTP);

        try {
            logger.info("Appel de la fonction CLM : demandeSituationConventionnelle");
            TPGClient tpgClient = TPGClient.Factory.getInstance();
            // Failures are captured in retVal the same way as in the subscription call.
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
        // The returned string is the Base64 form of the serialized TPGConvention, not XML.
        oos.writeObject(objTPG);
        return b64.encode(bOut.toByteArray());
    }

}
