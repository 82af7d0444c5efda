/*
 * Part of the stand-in for the jfse-web server (see JfseWebServer): the jfse-web functions whose data only a card or
 * the card-reader daemon holds are answered here by reaching the daemon.
 * - DVF-lire: the daemon's REST API (127.0.0.1:tomcatPort) GET /lecteur/cv reads the Vitale card; its groups become
 *   donneescv (the card's groups, then lstDonneesBeneficiaire: one entry per beneficiary, group 104 and the groups
 *   after it).
 * - TEL-getBeneficiaireViaApCV / TEL-restitutionContexteApCV / TEL-deleteContexteApCV: the PS comes from the CPS read
 *   by GET /lecteur/cps; no daemon path carries the ApCV functions (the REST API has none and no server function sends
 *   TSV_APCV_*), so the daemon's own teleservice code (TeleservicesSV, as its TSV_APCV_* functions call it) runs here,
 *   on the ApCV data files of the working folder (teleservices/apcv/, see README).
 */
package stubs.jfseweb;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.apCv.ApCV;
import fr.pelneno.teleservices.service.TeleservicesSV;
import fr.pelneno.webapp.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map.Entry;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

final class DaemonFunctions {

	private DaemonFunctions() {
	}

	/** The output of a function answered through the daemon, or null when the function is not one of these. */
	static JsonObject appeler(String function, JsonObject parameters, JsonArray exceptions) {
		try {
			switch (function) {
			case "DVF-lire":
				return lireVitale(parameters, exceptions);
			case "TEL-getBeneficiaireViaApCV":
			case "TEL-restitutionContexteApCV":
			case "TEL-deleteContexteApCV":
				return apCV(function, parameters, exceptions);
			default:
				return null;
			}
		} catch (Exception e) {
			JfseWebServer.logger.error(function, e);
			exceptions.add(JfseWebServer.exception(2001, "Erreur générale lors de l'exécution de la fonction", function + " : " + e));
			return new JsonObject();
		}
	}

	/** Vitale card read by the daemon: card groups at the top, one lstDonneesBeneficiaire entry per group 104 */
	private static JsonObject lireVitale(JsonObject parameters, JsonArray exceptions) throws Exception {
		JsonObject cv = daemon("/lecteur/cv?lecteurCPS=&lecteurVitale=&code=", JfseWebServer.texte(parameters, "codePorteur", ""), exceptions);
		JsonObject output = new JsonObject();
		if (cv == null)
			return output;
		JsonObject donnees = new JsonObject();
		JsonArray beneficiaires = new JsonArray();
		JsonObject courant = donnees;
		for (JsonElement groupe : cv.getAsJsonObject("data").getAsJsonArray("groupes")) {
			if (groupe.getAsJsonObject().get("numGroupe").getAsInt() == 104) {
				courant = new JsonObject();
				beneficiaires.add(courant);
			}
			for (Entry<String, JsonElement> champ : groupe.getAsJsonObject().entrySet())
				if (!champ.getKey().equals("numGroupe") && !courant.has(champ.getKey()))
					courant.add(champ.getKey(), champ.getValue());
		}
		donnees.add("lstDonneesBeneficiaire", beneficiaires);
		output.add("donneescv", donnees);
		return output;
	}

	/** ApCV: the PS from the CPS the daemon reads, then the daemon's teleservice call on the ApCV data */
	private static JsonObject apCV(String function, JsonObject parameters, JsonArray exceptions) throws Exception {
		String codePorteur = JfseWebServer.texte(parameters, "codePorteur", "");
		JsonObject cps = daemon("/lecteur/cps?lecteurCPS=&code=", codePorteur, exceptions);
		if (cps == null)
			return new JsonObject();
		JsonObject ps = new JsonObject();
		for (JsonElement groupe : cps.getAsJsonObject("data").getAsJsonArray("groupes"))
			for (Entry<String, JsonElement> champ : groupe.getAsJsonObject().entrySet())
				ps.add(champ.getKey(), champ.getValue());
		Element root = new Element("APCV");
		String[][] valeurs = { { "CPS_PIN_CODE", codePorteur }, { "JAVAX_NET_SSL_TRUSTSTORE", "" }, { "JAVAX_NET_SSL_TRUSTSTORE_PASSWORD", "" },
				{ "CONTEXTE_LPS_NOM", Configuration.SOFTWARE_NAME }, { "CONTEXTE_LPS_VERSION", DaemonConfiguration.serveurVersion }, { "CONTEXTE_LPS_IDAM_VALUE", "" },
				{ "CRL_URL", "" }, { "CPS_ACCESS_MODE", "" },
				{ "IDENTIFIANT_FACTURATION", JfseWebServer.texte(ps, "NoIdentificationFactPS", "") + JfseWebServer.texte(ps, "ClefIdentificationPS", "") },
				{ "CPS_IDENTIFIANT_NATIONAL_VALUE", JfseWebServer.texte(ps, "NoIdentificationNationalNIR", "") }, { "CPS_NOM_EXERCICE", JfseWebServer.texte(ps, "NomPS", "") },
				{ "CPS_PRENOM", JfseWebServer.texte(ps, "PrenomPS", "") },
				{ "DONNEEVITALE", parameters.has("donneeVitale") ? parameters.get("donneeVitale").getAsString() : null },
				{ "IDENTIFIANT_CONTEXTE", parameters.has("identifiantContexte") ? parameters.get("identifiantContexte").getAsString() : null } };
		for (String[] v : valeurs)
			if (v[1] != null)
				root.addContent(new Element(v[0]).setText(v[1]));
		String buffer = Base64.getEncoder().encodeToString(new XMLOutputter().outputString(root).getBytes(StandardCharsets.ISO_8859_1));
		TeleservicesSV tsv = new TeleservicesSV();
		String b64 = function.equals("TEL-getBeneficiaireViaApCV") ? tsv.teleserviceApCVAuthentifierUtilisateurProximite(buffer, "")
				: function.equals("TEL-restitutionContexteApCV") ? tsv.teleserviceApCVRestituerContexteApCV(buffer, "") : tsv.teleserviceApCVDetruireContexte(buffer, "");
		ApCV apcv = (ApCV) new ObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64))).readObject();
		JsonObject output = new JsonObject();
		if (apcv.getException() != null)
			exceptions.add(JfseWebServer.exception(2003, "Erreur du téléservice ApCV", apcv.getException().getCode() + " : " + apcv.getException().getMessage()));
		else if (apcv.getGenericException() != null)
			exceptions.add(JfseWebServer.exception(2003, "Erreur du téléservice ApCV", String.valueOf(apcv.getGenericException().getMessage())));
		else {
			JsonObject resultat = JsonParser.parseString(new ObjectMapper().writeValueAsString(apcv.getReturnObject())).getAsJsonObject();
			for (String cle : new String[] { "erreurCode", "erreurDetailCode", "erreurDetailLabel", "erreurMessage", "logIn", "logOut" })
				resultat.remove(cle);
			if (function.equals("TEL-deleteContexteApCV"))
				return resultat;
			JsonObject donnees = new JsonObject();
			donnees.add("identifiantContexte", resultat.remove("identifiantContexte"));
			JsonArray beneficiaires = new JsonArray();
			beneficiaires.add(resultat);
			donnees.add("lstDonneesBeneficiaire", beneficiaires);
			output.add("donneescv", donnees);
		}
		return output;
	}

	/** GET on the daemon's REST API with the bearer code; null (and an exception) when the card read fails */
	private static JsonObject daemon(String chemin, String codePorteur, JsonArray exceptions) throws Exception {
		HttpRequest get = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + DaemonConfiguration.tomcatPort + chemin + URLEncoder.encode(codePorteur, StandardCharsets.UTF_8))).build();
		JsonObject lecture = JsonParser.parseString(HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
		int erreur = lecture.get("erreur").getAsInt();
		if (erreur == 0 && lecture.has("data"))
			return lecture;
		exceptions.add(JfseWebServer.exception(erreur, "Lecture de la carte impossible", "Erreur SESAM-Vitale " + erreur + " (" + chemin.substring(0, chemin.indexOf('?')) + ")"));
		return null;
	}
}
