/*
 * Stand-in for the jfse-web server (…/application/jfse-web/get-token and …/init), a remote server of this product
 * that is not in the tree. It listens at the address the web app reads (webapp.Configuration: DaemonConfiguration's
 * server address and portServeurService, or webapp.properties), issues signed tokens, and answers init:
 * - a service request "FAM-fonction" (ESB-getDonneesESB: its parameter nomAction, on the data of the screen of the
 *   same family just shown) is answered by the JFSE server (DaemonConfiguration's server address and
 *   portServeurXmlRPC): through the table FONCTIONS when it names the server functions that do its work, with the
 *   buffer each takes and the reply reshaped as the web app reads it; else by the XML-RPC function FAM.fonction, its
 *   parameters sent as the XML buffer the server functions read, its reply turned back into JSON; the functions
 *   whose data only a card or the daemon holds go through DaemonFunctions; FDS-initialiserFacture keeps the invoice
 *   in this stand-in's own store;
 * - a screen request gets the url of a plain page that shows what it was given and posts the user's choice back
 *   through jsBridge (one form per choice, field "request" holding the FseIO answer: the row's index, or for a
 *   page of CHOIX the value it was given); the dashboard page marks its invoice for deletion (TAB-deleteFactures).
 * Start: java -cp ... stubs.jfseweb.JfseWebServer   (in the daemon's working folder, 002_pelneno/run)
 */
package stubs.jfseweb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.webapp.Configuration;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class JfseWebServer {

	public static final Logger logger = LogManager.getLogger(JfseWebServer.class);

	private static final int TOKEN_SECONDS = 3600;

	private final byte[] key = new byte[32];
	private final String contextPath;
	private final String baseUrl;
	private final String xmlRpcUrl;
	private final Map<String, JsonObject> pages = new ConcurrentHashMap<String, JsonObject>();
	/** Parameters of the last screen shown, by family (TAB, TLA…): the data its ESB-getDonneesESB works on */
	private final Map<String, JsonObject> derniersEcrans = new ConcurrentHashMap<String, JsonObject>();
	/** Invoices started by FDS-initialiserFacture (jfse-web's own data) */
	private final Map<String, JsonElement> factures = new ConcurrentHashMap<String, JsonElement>();
	private final AtomicInteger pageIds = new AtomicInteger();
	private HttpServer server;

	/** A JFSE server function: its buffer (null: skipped) from the parameters, the request's idJfse and the previous
	 * step's reply; the reader arguments or not; the output it gives from its reply (null: nothing found) */
	private record Etape(String fonction, Tampon tampon, boolean lecteur, Forme forme) {
	}

	private interface Tampon {
		String xml(JsonObject p, String idJfse, JsonObject precedente);
	}

	private interface Forme {
		JsonObject sortie(JsonObject reponse, JsonObject p);
	}

	/** jfse-web functions done by JFSE server functions */
	private static final Map<String, Etape[]> FONCTIONS = Map.of(
			"IDE-getInfoPS", new Etape[] {
					new Etape("IDE.identifier", (p, id, r) -> p.has("login") ? "<LOGIN>" + esc(texte(p, "login", "")) + "</LOGIN><PASSWORD>" + esc(texte(p, "mdp", "")) + "</PASSWORD>" : null, false,
							(r, p) -> "1".equals(texte(enreg(r), "identification", "0")) ? new JsonObject() : null),
					new Etape("IDE.recuperer", (p, id, r) -> "<ID>" + (r != null ? texte(enreg(r), "id", "0") : texte(p, "idJfse", id)) + "</ID>", false, (r, p) -> enreg(r)) },
			"IDE-getListePs", new Etape[] {
					new Etape("IDE.liste", (p, id, r) -> xml(objet(p, "getListePs"), false), false, (r, p) -> sortie("lstPs", enregs(r))) },
			"IDE-deleteUtilisateur", new Etape[] {
					new Etape("IDE.supprimer", (p, id, r) -> "<ID>" + texte(objet(p, "deleteUtilisateur"), "idUtilisateur", "0") + "</ID>", false, (r, p) -> objet(p, "deleteUtilisateur")) },
			"IDE-updateUtilisateur", new Etape[] {
					new Etape("IDE.modifier", (p, id, r) -> "<record><old><ID>" + texte(objet(p, "updateUtilisateur"), "idJfse", "0") + "</ID></old><new>" + xml(objet(p, "updateUtilisateur"), true) + "</new></record>",
							false, (r, p) -> sortie("idJFSE", objet(p, "updateUtilisateur").get("idJfse"))) },
			"IDE-updateUtilisateurViaCPS", new Etape[] {
					new Etape("IDE.majPS", (p, id, r) -> "<IDENTIFIANTMEDECIN>" + texte(situation(p), "identifiantMedecin", "0") + "</IDENTIFIANTMEDECIN>", true, (r, p) -> {
						if (!"1".equals(texte(enreg(r), "update", "0")))
							return null;
						JsonObject s = situation(p).deepCopy();
						s.add("idJfse", s.get("identifiantMedecin"));
						return sortie("lstCpsSituation", s);
					}) },
			"LPS-lire", new Etape[] {
					new Etape("LPS.lire", (p, id, r) -> xml(p, false), true, (r, p) -> {
						JsonObject e = enreg(r);
						if (e == null)
							return null;
						e.add("lstCpsSituation", tableau(e.remove("situation")));
						return e;
					}) },
			"TAB-getListeFactures", new Etape[] {
					new Etape("TAB.liste", (p, id, r) -> "<record><IDMEDECIN>" + id + "</IDMEDECIN><DATEDEBUT>" + aujourdhui() + "</DATEDEBUT><DATEFIN>" + aujourdhui() + "</DATEFIN><CONDITION></CONDITION></record>",
							false, (r, p) -> sortie("lstFactures", enregs(r))) },
			"TAB-deleteFactures", new Etape[] {
					new Etape("TAB.deleteFacture", (p, id, r) -> {
						StringBuilder xml = new StringBuilder();
						for (JsonElement n : tableau(p.get("aSupprimer")))
							xml.append("<record><NUMFACTURE>").append(esc(n.getAsString())).append("</NUMFACTURE><IDMEDECIN>").append(id).append("</IDMEDECIN></record>");
						return xml.toString();
					}, false, (r, p) -> {
						JsonArray lst = new JsonArray();
						for (JsonElement n : tableau(p.remove("aSupprimer")))
							lst.add(sortie("contenuJson", sortie("noFacture", n)));
						return sortie("lstDonnees", lst);
					}) },
			"TLA-dechargerTLA", new Etape[] {
					new Etape("TLA.dechargerFSETLA", (p, id, r) -> "<IDMEDECIN>" + texte(objet(p, "dechargerTLA"), "idJfse", id) + "</IDMEDECIN><SHARED>"
							+ ("true".equals(texte(objet(p, "dechargerTLA"), "TLAPartage", "")) ? 1 : 0) + "</SHARED>", true, (r, p) -> {
								JsonArray lst = new JsonArray();
								for (Entry<String, JsonElement> e : r.entrySet())
									for (JsonElement donnee : tableau(e.getValue()))
										lst.add(sortie("contenuJson", donnee));
								return sortie("lstDonnees", lst);
							}) },
			"CFG-lectureApi", new Etape[] {
					new Etape("CFG.SSV_LireVersion", null, true, (r, p) -> {
						JsonObject poste = objet(enreg(r), "posteTravail");
						JsonObject api = sortie("versionSSV", poste.get("noVersionSSV"));
						api.add("versionGALSS", poste.get("noVersionGALSS"));
						api.add("versionPSS", poste.get("noVersionPSS"));
						api.add("lstLecteurs", tableau(enreg(r).get("lecteurPCSC")));
						return api;
					}),
					new Etape("CFG.SRT_LireVersion", null, true, (r, p) -> sortie("versionSRT", objet(enreg(r), "versionSRT").get("versionPartieLogicielle"))),
					new Etape("CFG.STS_LireVersion", null, true, (r, p) -> sortie("versionSTS", tableau(enreg(r).get("versionSTS")).get(0).getAsJsonObject().get("versionModule"))) });

	/** Choice pages that answer the value they were given rather than a row index */
	private static final Map<String, String> CHOIX = Map.of("SIT-gui-choix/situation", "codeSituation");

	public static void main(String[] args) throws Exception {
		Configuration configuration = Configuration.getInstance();
		configuration.readConfiguration();
		String xmlRpc = "http://" + DaemonConfiguration.getIpServer() + ":" + DaemonConfiguration.portServeurXmlRPC + "/xmlrpc";
		new JfseWebServer(configuration.getServeurMainUrl(), xmlRpc).start();
	}

	public JfseWebServer(String serveurMainUrl, String xmlRpcUrl) {
		new SecureRandom().nextBytes(key);
		this.baseUrl = serveurMainUrl;
		this.contextPath = URI.create(serveurMainUrl).getPath();
		this.xmlRpcUrl = xmlRpcUrl;
	}

	public void start() throws IOException {
		URI uri = URI.create(baseUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(contextPath + "/get-token", this::getToken);
		server.createContext(contextPath + "/init", this::init);
		server.createContext(contextPath + "/page/", this::page);
		server.start();
		logger.info("jfse-web (stand-in) : " + baseUrl + " -> XML-RPC " + xmlRpcUrl);
	}

	public void stop() {
		server.stop(0);
	}

	// ------------------------------------------------------------------ token

	private void getToken(HttpExchange ex) throws IOException {
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		JsonObject rep = new JsonObject();
		String editorKey = query.get("editorKey");
		String editorName = query.get("editorName");
		if (editorKey == null || editorKey.isEmpty() || editorName == null || editorName.isEmpty()) {
			rep.addProperty("error", true);
			rep.addProperty("errorMessage", "editorKey et editorName sont obligatoires");
		} else {
			JsonObject payload = new JsonObject();
			payload.addProperty("idJfse", query.getOrDefault("idJfse", "0"));
			payload.addProperty("editorKey", editorKey);
			payload.addProperty("editorName", editorName);
			payload.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
			String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + b64(payload.toString());
			rep.addProperty("error", false);
			rep.addProperty("token", unsigned + "." + sign(unsigned));
		}
		send(ex, 200, "application/json", rep.toString());
	}

	private boolean tokenValid(String authorization) {
		if (authorization == null || !authorization.startsWith("Bearer "))
			return false;
		String[] parts = authorization.substring(7).split("\\.");
		if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2]))
			return false;
		JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
		return payload.get("exp").getAsLong() >= System.currentTimeMillis() / 1000;
	}

	// ------------------------------------------------------------------ init

	private void init(HttpExchange ex) throws IOException {
		JsonObject request = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject method = request.has("method") && request.get("method").isJsonObject() ? request.getAsJsonObject("method") : new JsonObject();
		String name = method.has("name") ? method.get("name").getAsString() : "";
		JsonObject parameters = method.has("parameters") && method.get("parameters").isJsonObject() ? method.getAsJsonObject("parameters") : new JsonObject();
		boolean service = !method.has("service") || method.get("service").getAsBoolean();
		logger.info("init " + name + (service ? " (service)" : " (écran)"));

		JsonObject reponse = new JsonObject();
		reponse.add("integrator", request.get("integrator"));
		reponse.add("idJfse", request.get("idJfse"));
		reponse.add("cardReader", request.get("cardReader"));
		JsonObject outMethod = new JsonObject();
		outMethod.addProperty("name", name);
		outMethod.addProperty("service", service);
		JsonArray exceptions = new JsonArray();
		outMethod.add("lstException", exceptions);
		reponse.add("method", outMethod);

		if (!tokenValid(ex.getRequestHeaders().getFirst("Authorization"))) {
			exceptions.add(exception(401, "Token absent, invalide ou expiré", ""));
			send(ex, 401, "application/json", reponse.toString());
			return;
		}
		if (!service) {
			String id = Integer.toString(pageIds.incrementAndGet());
			pages.put(id, method);
			derniersEcrans.put(name.split("-")[0], parameters);
			JsonObject output = new JsonObject();
			output.addProperty("url", baseUrl + "/page/" + id);
			outMethod.add("output", output);
		} else {
			callServer(name, parameters, request, outMethod, exceptions);
		}
		send(ex, 200, "application/json", reponse.toString());
	}

	/**
	 * Answers "FAM-fonction" through the daemon, the table FONCTIONS, the invoice store, or the XML-RPC function
	 * FAM.fonction, trying the argument lists the server functions take.
	 */
	private void callServer(String name, JsonObject parameters, JsonObject request, JsonObject outMethod, JsonArray exceptions) {
		String function = name;
		boolean esb = function.endsWith("-getDonneesESB");
		if (esb) {
			JsonObject esbParameters = parameters.has("getDonneesESB") ? parameters.getAsJsonObject("getDonneesESB") : parameters;
			if (esbParameters.has("nomAction"))
				function = esbParameters.get("nomAction").getAsString();
		}
		JsonObject daemonOutput = DaemonFunctions.appeler(function, parameters, exceptions);
		if (daemonOutput != null) {
			outMethod.add("output", daemonOutput);
			return;
		}
		int dash = function.indexOf('-');
		if (dash <= 0) {
			exceptions.add(exception(2004, "La fonction demandée n'est pas disponible.", "Fonction [" + name + "] inconnue"));
			return;
		}
		String family = function.substring(0, dash);
		String local = function.substring(dash + 1).split("/")[0];
		if (esb && derniersEcrans.containsKey(family))
			parameters = derniersEcrans.get(family);
		String idJfse = request.has("idJfse") ? request.get("idJfse").getAsString() : "0";
		// Lecteur visé : identifiant du démon, puis canal et lecteur comme le serveur les transmet au démon
		JsonObject cardReader = request.has("cardReader") && request.get("cardReader").isJsonObject() ? request.getAsJsonObject("cardReader") : new JsonObject();
		String lecteur = texte(cardReader, "id", "");
		// IdMedecin : le PS pour qui le serveur enregistre ce que le lecteur décharge (TLA.dechargerFSETLA)
		String arguments = "canal=\"" + texte(cardReader, "channel", "0") + "\" lecteur=\"" + texte(cardReader, "reader", "1") + "\" IdMedecin=\"" + idJfse + "\"";

		if (function.equals("FDS-initialiserFacture")) {
			if (!parameters.has("FSE") || !parameters.get("FSE").isJsonObject()) {
				exceptions.add(exception(2001, "Facture absente", "Paramètre FSE absent"));
				return;
			}
			String id = Integer.toString(pageIds.incrementAndGet());
			factures.put(id, parameters.get("FSE"));
			outMethod.add("output", sortie("id", new Gson().toJsonTree(id)));
			return;
		}
		try {
			// le lecteur mobile (DEVICE) se décharge comme le TLA
			Etape[] etapes = FONCTIONS.get(function.equals("DEVICE-decharger") ? "TLA-dechargerTLA" : function);
			if (etapes != null) {
				JsonObject output = new JsonObject();
				outMethod.add("output", output);
				enchainer(function, etapes, parameters, idJfse, lecteur, arguments, output, exceptions);
				return;
			}
			StringBuilder xml = new StringBuilder("<root>");
			xml.append("<IDMEDECIN>").append(idJfse).append("</IDMEDECIN>");
			toXml(parameters, xml, false);
			xml.append("</root>");
			String buffer = Base64.getEncoder().encodeToString(xml.toString().getBytes(StandardCharsets.ISO_8859_1));
			Object[][] essais = { { buffer, lecteur, arguments }, { buffer }, { lecteur, arguments }, {} };
			for (Object[] params : essais) {
				try {
					Object rep = client().execute(family + "." + local, params);
					outMethod.add("output", fromServer(local, String.valueOf(rep), exceptions));
					return;
				} catch (XmlRpcException e) {
					String message = String.valueOf(e.getMessage());
					if (message.contains("No such handler"))
						break;
					if (!message.contains("No method matching"))
						throw e;
				}
			}
			exceptions.add(exception(2004, "La fonction demandée n'est pas disponible.", "Fonction [" + family + "." + local + "] absente du serveur JFSE"));
		} catch (Exception e) {
			logger.error("Appel XML-RPC " + function, e);
			exceptions.add(exception(11, "Impossible de contacter le serveur JFSE", function + " : " + e.getMessage()));
		}
	}

	/** The steps of a function of FONCTIONS, their outputs joined; stops at the first error or empty answer */
	private void enchainer(String function, Etape[] etapes, JsonObject p, String idJfse, String lecteur, String arguments, JsonObject output, JsonArray exceptions) throws Exception {
		JsonObject precedente = null;
		for (Etape etape : etapes) {
			List<Object> params = new ArrayList<Object>();
			if (etape.tampon() != null) {
				String xml = etape.tampon().xml(p, idJfse, precedente);
				if (xml == null)
					continue;
				params.add(Base64.getEncoder().encodeToString(("<root>" + xml + "</root>").getBytes(StandardCharsets.ISO_8859_1)));
			}
			if (etape.lecteur()) {
				params.add(lecteur);
				params.add(arguments);
			}
			Element reponse = fonction(String.valueOf(client().execute(etape.fonction(), params)), exceptions);
			if (reponse == null)
				return;
			Element tampon = reponse.getChild("buffer");
			// une facture que le serveur refuse (erreur 4020, 4021, 4022) : une exception, pas une donnée
			for (Object f : new ArrayList<Object>(tampon.getChildren("facture"))) {
				String erreur = ((Element) f).getAttributeValue("erreur", "0");
				if (!erreur.equals("0")) {
					tampon.removeContent((Element) f);
					exceptions.add(exception(Integer.parseInt(erreur), "Erreur du serveur JFSE", etape.fonction() + " : facture refusée"));
				}
			}
			JsonElement buffer = toJson(tampon);
			precedente = buffer.isJsonObject() ? buffer.getAsJsonObject() : new JsonObject();
			JsonObject sortie = etape.forme() == null ? new JsonObject() : etape.forme().sortie(precedente, p);
			if (sortie == null) {
				exceptions.add(exception(2001, "Aucune donnée ne correspond à la demande", function + " : " + etape.fonction()));
				return;
			}
			for (Entry<String, JsonElement> e : sortie.entrySet())
				output.add(e.getKey(), e.getValue());
		}
	}

	private XmlRpcClient client() throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(xmlRpcUrl));
		config.setEnabledForExtensions(true);
		XmlRpcClient client = new XmlRpcClient();
		client.setConfig(config);
		return client;
	}

	/** The function element of the server's reply stream (plain or Base64); null, with the error, when it failed */
	private static Element fonction(String rep, JsonArray exceptions) throws Exception {
		String xml = rep.trim();
		if (!xml.startsWith("<"))
			xml = new String(Base64.getMimeDecoder().decode(xml), StandardCharsets.ISO_8859_1);
		Element racine = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		Element function = racine.getChild("function") != null ? racine.getChild("function") : racine;
		String errorGlobal = function.getChildTextTrim("errorGLOBAL");
		String errorApi = function.getChildTextTrim("errorAPI");
		String erreur = errorGlobal != null && !errorGlobal.isEmpty() && !errorGlobal.equals("0") ? errorGlobal : errorApi;
		if (erreur != null && !erreur.isEmpty() && !erreur.equals("0")) {
			exceptions.add(exception(Integer.parseInt(erreur.replaceAll("\\D", "0")), "Erreur du serveur JFSE", "errorGLOBAL " + errorGlobal + " errorAPI " + errorApi));
			return null;
		}
		return function;
	}

	/** The server's reply stream: buffer as JSON, errors as exceptions */
	private JsonObject fromServer(String local, String rep, JsonArray exceptions) throws Exception {
		Element function = fonction(rep, exceptions);
		JsonObject output = new JsonObject();
		Element buffer = function == null ? null : function.getChild("buffer");
		if (buffer != null && buffer.getChildren().size() == 1)
			buffer = (Element) buffer.getChildren().get(0);
		if (function != null)
			output.add(local, buffer != null ? toJson(buffer) : toJson(function));
		return output;
	}

	// ------------------------------------------------------------------ page

	private void page(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JsonObject method = pages.get(path.substring(path.lastIndexOf('/') + 1));
		if (method == null) {
			send(ex, 404, "text/html; charset=UTF-8", "<html><body>Page inconnue</body></html>");
			return;
		}
		String name = method.get("name").getAsString();
		JsonObject parameters = method.has("parameters") && method.get("parameters").isJsonObject() ? method.getAsJsonObject("parameters") : new JsonObject();
		// Tableau de bord : la facture marquée est supprimée par TAB-deleteFactures
		String aSupprimer = query(ex.getRequestURI().getRawQuery()).get("supprimer");
		if (aSupprimer != null)
			parameters.addProperty("aSupprimer", aSupprimer);
		StringBuilder html = new StringBuilder("<html><head><title>").append(esc(name)).append("</title></head><body>");
		html.append("<h2>").append(esc(name)).append("</h2>");
		JsonArray choix = firstArray(parameters);
		if (CHOIX.containsKey(name)) {
			String valeur = texte(parameters, CHOIX.get(name), "");
			html.append(form(name, false, valeur, valeur));
		} else if (choix != null && choix.size() > 0) {
			for (int i = 0; i < choix.size(); i++)
				html.append(form(name, false, Integer.toString(i), (i + 1) + " : " + resume(choix.get(i))));
		} else {
			html.append(form(name, false, "0", "Valider"));
		}
		String noFacture = texte(parameters, "noFacture", "");
		if (name.startsWith("TAB-") && !noFacture.isEmpty() && !parameters.has("aSupprimer"))
			html.append("<form action=\"").append(baseUrl).append(path.substring(contextPath.length())).append("\" method=\"get\">")
					.append("<input type=\"hidden\" name=\"supprimer\" value=\"").append(esc(noFacture)).append("\">")
					.append("<input type=\"submit\" value=\"Supprimer la facture ").append(esc(noFacture)).append("\"></form>");
		html.append(form(name, true, null, "Annuler"));
		JsonElement facture = factures.get(texte(parameters, "idFacture", ""));
		String donnees = new GsonBuilder().setPrettyPrinting().create().toJson(facture != null ? facture : parameters);
		if (donnees.length() > 6000)
			donnees = donnees.substring(0, 6000) + "\n...";
		html.append("<h3>Données reçues</h3><pre>").append(esc(donnees)).append("</pre></body></html>");
		send(ex, 200, "text/html; charset=UTF-8", html.toString());
	}

	private String form(String name, boolean cancel, String selection, String label) {
		JsonObject method = new JsonObject();
		method.addProperty("name", name);
		method.addProperty("cancel", cancel);
		if (selection != null) {
			JsonObject output = new JsonObject();
			output.addProperty("selection", selection);
			method.add("output", output);
		}
		JsonObject fse = new JsonObject();
		fse.add("method", method);
		return "<form action=\"" + baseUrl + "/init\" method=\"post\" onsubmit=\"window.jsBridge({request: this.request.value}); return false;\">"
				+ "<input type=\"hidden\" name=\"request\" value=\"" + esc(fse.toString()) + "\">"
				+ "<input type=\"submit\" value=\"" + esc(label) + "\"></form>";
	}

	private static JsonArray firstArray(JsonElement e) {
		if (e.isJsonArray())
			return e.getAsJsonArray();
		if (e.isJsonObject())
			for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				JsonArray a = firstArray(entry.getValue());
				if (a != null)
					return a;
			}
		return null;
	}

	private static String resume(JsonElement e) {
		if (!e.isJsonObject())
			return e.toString();
		StringBuilder sb = new StringBuilder();
		for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
			if (entry.getValue().isJsonPrimitive() && sb.length() < 80)
				sb.append(entry.getValue().getAsString()).append(' ');
		return sb.toString().trim();
	}

	// ------------------------------------------------------------------ outils

	/** JSON to the server's XML: names in capitals, split at each capital letter (nomMedecin: NOM_MEDECIN) when snake */
	private static void toXml(JsonObject o, StringBuilder xml, boolean snake) {
		for (Entry<String, JsonElement> entry : o.entrySet()) {
			String tag = (snake ? entry.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2") : entry.getKey()).toUpperCase().replaceAll("[^A-Z0-9_]", "_");
			List<JsonElement> values = entry.getValue().isJsonArray() ? entry.getValue().getAsJsonArray().asList() : List.of(entry.getValue());
			for (JsonElement v : values) {
				xml.append('<').append(tag).append('>');
				if (v.isJsonObject())
					toXml(v.getAsJsonObject(), xml, snake);
				else if (!v.isJsonNull())
					xml.append(esc(v.getAsString()));
				xml.append("</").append(tag).append('>');
			}
		}
	}

	/** XML element to JSON: leaves are strings, repeated names are arrays, TAG_NAME becomes tagName */
	private static JsonElement toJson(Element e) {
		@SuppressWarnings("unchecked")
		List<Element> children = e.getChildren();
		if (children.isEmpty())
			return new Gson().toJsonTree(e.getText());
		JsonObject o = new JsonObject();
		for (Element c : children) {
			String k = camel(c.getName());
			JsonElement v = toJson(c);
			if (!o.has(k))
				o.add(k, v);
			else {
				JsonArray a;
				if (o.get(k).isJsonArray())
					a = o.getAsJsonArray(k);
				else {
					a = new JsonArray();
					a.add(o.get(k));
					o.add(k, a);
				}
				a.add(v);
			}
		}
		return o;
	}

	private static String xml(JsonObject o, boolean snake) {
		StringBuilder xml = new StringBuilder();
		toXml(o, xml, snake);
		return xml.toString();
	}

	/** The reply's record (the first one), or null */
	private static JsonObject enreg(JsonObject reponse) {
		JsonArray records = tableau(reponse.get("record"));
		return records.isEmpty() || !records.get(0).isJsonObject() ? null : records.get(0).getAsJsonObject().deepCopy();
	}

	/** Every record of the reply, at any depth */
	private static JsonArray enregs(JsonElement e) {
		JsonArray records = new JsonArray();
		if (e.isJsonObject())
			for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
				if (entry.getKey().equals("record"))
					records.addAll(tableau(entry.getValue()));
				else
					records.addAll(enregs(entry.getValue()));
		return records;
	}

	private static JsonArray tableau(JsonElement e) {
		if (e == null || e.isJsonNull())
			return new JsonArray();
		if (e.isJsonArray())
			return e.getAsJsonArray();
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	private static JsonObject objet(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
	}

	private static JsonObject sortie(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	/** The situation chosen on the card read (lstCpsSituation: the chosen one, or the first) */
	private static JsonObject situation(JsonObject p) {
		JsonArray lst = tableau(objet(p, "updateUtilisateurViaCPS").get("lstCpsSituation"));
		return lst.isEmpty() ? new JsonObject() : lst.get(0).getAsJsonObject();
	}

	private static String aujourdhui() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	private static String camel(String name) {
		if (!name.equals(name.toUpperCase()))
			return name;
		StringBuilder sb = new StringBuilder();
		boolean up = false;
		for (char c : name.toLowerCase().toCharArray()) {
			if (c == '_')
				up = true;
			else {
				sb.append(up ? Character.toUpperCase(c) : c);
				up = false;
			}
		}
		return sb.toString();
	}

	static String texte(JsonObject o, String key, String defaut) {
		String v = o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
		return v.isEmpty() ? defaut : v;
	}

	static JsonObject exception(int code, String description, String details) {
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("source", "FSE-SERVER");
		e.addProperty("description", description);
		e.addProperty("details", details);
		return e;
	}

	private String sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String b64(String s) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new ConcurrentHashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					m.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
