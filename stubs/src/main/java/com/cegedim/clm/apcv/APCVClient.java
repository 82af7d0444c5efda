// Stand-in for the CLM library's ApCV client (the "app carte Vitale" services). The remote service cannot
// be had: authentication answers with the data file of the ApCV data read from the phone (NFC or QR
// code), <data>.xml in the folder of ServicesLocaux (service "apcv", data reduced to [A-Za-z0-9._-], at most
// 64 characters) in APCVResult form, and opens a context that restitution, destruction and invoice signing
// then use. Unknown data or contexts are answered as the service's errors (erreurCode of the result).
package com.cegedim.clm.apcv;

import com.cegedim.clm.apcv.models.dto.APCVResult;
import com.cegedim.clm.apcv.models.dto.APCVSignerVitaleResult;
import com.cegedim.clm.cnam.core.ServicesLocaux;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Element;

/**
 * signerVitale here makes no signature with any key and calls no signing service: for a known
 * context it returns only a Base64 SHA-256 digest of the request's facture node and the current
 * time. logIn and logOut on every result are XML renderings built locally from the returned object
 * and the request element, not a captured network exchange.
 */
public class APCVClient {

	private static final Map<String, APCVResult> CONTEXTES = new ConcurrentHashMap<String, APCVResult>();
	private static volatile String contexteCourant;
	private Map<String, String> parametres;

	public static class Factory {
		public static APCVClient getInstance() {
			return new APCVClient();
		}
	}

	public void init(Map<String, String> parametres) throws APCVException {
		if (parametres.get("identifiant.facturation") == null || parametres.get("identifiant.facturation").isEmpty()) {
			throw new APCVException("Identifiant de facturation du PS absent", "APCV_INIT", "PARAMETRE_ABSENT", "identifiant.facturation");
		}
		this.parametres = parametres;
	}

	public APCVResult authentifierUtilisateurProximite(Map<String, String> parametres, String donneeVitale) throws APCVException {
		if (this.parametres == null) {
			throw new APCVException("Client ApCV non initialisé", "APCV_INIT", "CLIENT_NON_INITIALISE", null);
		}
		String adresse = parametres.get("apcv.client.prefixUrl");
		Element requete = new Element("authentifierUtilisateurProximite").setText(donneeVitale);
		String nom = donneeVitale == null ? "" : donneeVitale.replaceAll("[^A-Za-z0-9._-]", "_");
		File fichier = ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "apcv.client.prefixUrl", "apcv"), nom.substring(0, Math.min(64, nom.length())));
		APCVResult resultat;
		if (fichier == null) {
			resultat = erreur("APCV_AUTHENTIFICATION", "DONNEES_INCONNUES", "Données ApCV inconnues ou expirées");
		} else {
			try {
				resultat = ServicesLocaux.lire(fichier, APCVResult.class);
			} catch (Exception e) {
				throw new APCVException("Réponse ApCV illisible : " + e.getMessage(), "APCV_TECHNIQUE", "REPONSE_ILLISIBLE", fichier.getName());
			}
			resultat.setIdentifiantContexte(UUID.randomUUID().toString());
			CONTEXTES.put(resultat.getIdentifiantContexte(), resultat);
			contexteCourant = resultat.getIdentifiantContexte();
		}
		return tracer(resultat, adresse, requete);
	}

	public APCVResult restituerContexteApCV() throws APCVException {
		APCVResult contexte = contexteCourant == null ? null : CONTEXTES.get(contexteCourant);
		Element requete = new Element("restituerContexteApCV");
		if (contexte == null) {
			return tracer(erreur("APCV_CONTEXTE", "CONTEXTE_ABSENT", "Aucun contexte ApCV en cours"), null, requete);
		}
		return tracer(copie(contexte), null, requete);
	}

	public APCVResult detruireContexteApCV(String identifiantContexte) throws APCVException {
		Element requete = new Element("detruireContexteApCV").setText(identifiantContexte);
		APCVResult contexte = identifiantContexte == null ? null : CONTEXTES.remove(identifiantContexte);
		if (contexte == null) {
			return tracer(erreur("APCV_CONTEXTE", "CONTEXTE_INCONNU", "Contexte ApCV inconnu : " + identifiantContexte), null, requete);
		}
		if (identifiantContexte.equals(contexteCourant)) {
			contexteCourant = null;
		}
		APCVResult resultat = new APCVResult();
		resultat.setIdentifiantContexte(identifiantContexte);
		return tracer(resultat, null, requete);
	}

	public APCVSignerVitaleResult signerVitale(String json) throws APCVException {
		if (parametres == null) {
			throw new APCVException("Client ApCV non initialisé", "APCV_INIT", "CLIENT_NON_INITIALISE", null);
		}
		APCVSignerVitaleResult resultat = new APCVSignerVitaleResult();
		try {
			JsonNode demande = new ObjectMapper().readTree(json);
			String contexte = demande.path("identifiantContexteApCV").asText(null);
			resultat.setIdentifiantContexteApCV(contexte);
			resultat.setNumeroFacture(demande.path("facture").path("numero").asText(null));
			if (contexte == null || !CONTEXTES.containsKey(contexte)) {
				resultat.setErreurCode("APCV_CONTEXTE");
				resultat.setErreurDetailCode("CONTEXTE_INCONNU");
				resultat.setErreurMessage("Contexte ApCV inconnu : " + contexte);
			} else {
				byte[] empreinte = MessageDigest.getInstance("SHA-256").digest(demande.path("facture").toString().getBytes(StandardCharsets.UTF_8));
				resultat.setEmpreinte(Base64.getEncoder().encodeToString(empreinte));
				resultat.setHorodatage(ServicesLocaux.maintenant());
			}
		} catch (Exception e) {
			throw new APCVException("Demande de signature illisible : " + e.getMessage(), "APCV_TECHNIQUE", "DEMANDE_ILLISIBLE", null);
		}
		String adresse = parametres.get("apcv.sign.prefixUrl");
		resultat.setLogIn(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("APCVSignerVitaleResult", resultat)));
		resultat.setLogOut(ServicesLocaux.trace("Outbound", adresse, new Element("signerVitale").setText(json)));
		return resultat;
	}

	private static APCVResult erreur(String code, String detail, String message) {
		APCVResult resultat = new APCVResult();
		resultat.setErreurCode(code);
		resultat.setErreurDetailCode(detail);
		resultat.setErreurMessage(message);
		return resultat;
	}

	private static APCVResult copie(APCVResult source) throws APCVException {
		try {
			return ServicesLocaux.remplir(ServicesLocaux.versXml("APCVResult", source), APCVResult.class);
		} catch (Exception e) {
			throw new APCVException(e.getMessage(), "APCV_TECHNIQUE", null, null);
		}
	}

	private static APCVResult tracer(APCVResult resultat, String adresse, Element requete) {
		resultat.setLogOut(null);
		resultat.setLogIn(null);
		resultat.setLogIn(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("APCVResult", resultat)));
		resultat.setLogOut(ServicesLocaux.trace("Outbound", adresse, requete));
		return resultat;
	}
}
