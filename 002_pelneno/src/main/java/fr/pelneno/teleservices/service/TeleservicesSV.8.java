package fr.pelneno.teleservices.service;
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
import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.services.TimeoutService;
import fr.pelneno.fse.insi.Datamatrix;
import fr.pelneno.fse.insi.ExceptionInsi;
import fr.pelneno.fse.insi.Insi;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.ResultList;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TeleservicesSV {

	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);

	/**
	 * Decodes a Base64 XML request, builds the INSi client settings from it and runs the operation
	 * named by the method element. The Insi result is returned as a Java-serialized object, Base64
	 * encoded. Errors from the XML parse or from a missing required element are thrown to the
	 * caller; errors raised inside the try block are returned inside the Insi instead.
	 */
	public String teleserviceINSI(String bufferXML, String ressourceCPS, String ressourceVitale) throws Exception{
		Base64 b64 = new Base64();
		SAXBuilder sxb = new SAXBuilder();
		// While parsing the request, no external entity is expanded and no external DTD is
		// fetched.
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The request XML arrives Base64 encoded, and its bytes are turned into text with the
		// platform default charset.
		Document docXml = sxb.build(new StringReader(new String(b64.decode(bufferXML))));
		Element root = docXml.getRootElement();
		
		Map<String, String> parameters = new HashMap<String, String>();
		Insi objINSI=null;
		String methode = "";
		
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

		// A proxy given in the request overrides the daemon configuration. The daemon host is used
		// only when it is non-empty, and the daemon port only when it is non-zero. Otherwise no
		// proxy key is set.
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

		// These elements are required. getChild returns null when one is absent, and the following
		// getValue then throws before the try block, so the caller gets the exception rather than
		// an Insi.
		parameters.put("javax.net.ssl.trustStore", root.getChild("JAVAX_NET_SSL_TRUSTSTORE").getValue());
		parameters.put("javax.net.ssl.trustStorePassword", root.getChild("JAVAX_NET_SSL_TRUSTSTORE_PASSWORD").getValue());
		parameters.put("contexteLPS.lps.nom", root.getChild("CONTEXTE_LPS_NOM").getValue());
		parameters.put("contexteLPS.lps.version", root.getChild("CONTEXTE_LPS_VERSION").getValue());
		parameters.put("contexteLPS.lps.versionCommerciale", root.getChild("CONTEXTE_LPS_VERSION_COMMERCIALE").getValue());
		parameters.put("contexteLPS.lps.idam.value", root.getChild("CONTEXTE_LPS_IDAM_VALUE").getValue());
		parameters.put("contexteLPS.lps.instance", root.getChild("CONTEXTE_LPS_INSTANCE").getValue());
		parameters.put("mica.enabled", "true");
		// The PIN is kept only if its trimmed text is exactly four characters and is not the
		// literal "NULL" in any case. The value stored is the element text as sent, not the
		// trimmed copy.
		if(root.getChild("CPS_PIN_CODE") != null) {
			String codePorteurPS = root.getChild("CPS_PIN_CODE").getValue().trim();
			if (!codePorteurPS.isEmpty() && codePorteurPS.length() == 4 && !codePorteurPS.equalsIgnoreCase("NULL")) {
				parameters.put("cps.pin.code", root.getChild("CPS_PIN_CODE").getValue());
			}
		}
		if(root.getChild("NUMERO_LECTEUR") != null) {
			parameters.put("numero.lecteur", root.getChild("NUMERO_LECTEUR").getValue());
		}
		if(root.getChild("NUMERO_CANAL") != null) {
			parameters.put("numero.canal", root.getChild("NUMERO_CANAL").getValue());
		}
		parameters.put("ins.client.prefixUrl", root.getChild("INS_SERVER_URL").getValue());
		parameters.put("cnam.crl.url", root.getChild("CRL_URL").getValue());
		parameters.put("identifiant.facturation", root.getChild("IDENTIFIANT_FACTURATION").getValue());
		parameters.put("cps.access.mode", root.getChild("CPS_ACCESS_MODE").getValue());
		if (root.getChild("PELNENO_DAEMON_ID") != null) {
			parameters.put("pelneno.daemon.id", root.getChild("PELNENO_DAEMON_ID").getValue());
		}
		parameters.put("pelneno.server.url", DaemonConfiguration.getIpServer() + ":" + DaemonConfiguration.portServeur);
		parameters.put("pelneno.config.dir", DaemonConfiguration.repertoireFichierConfigurationUtilisable);
		parameters.put("ressourceCPS", ressourceCPS);
		logger.info("Ressource CPS = " + ressourceCPS);
		parameters.put("ressourceVitale", ressourceVitale);
		logger.info("Ressource Vitale = " + ressourceVitale);

		if (root.getChild("CNAM_CLIENT_PS") != null) {
			parameters.put("cnam.client.ps", root.getChild("CNAM_CLIENT_PS").getValue());
		}

		if (root.getChild("IDENTIFIANT_STRUCTURE") != null) {
			parameters.put("identifiant.structure", root.getChild("IDENTIFIANT_STRUCTURE").getValue());
		}
		// The serial number is set only when the element is present and its text is non-empty.
		if (root.getChild("VITALE_NUM_SERIE") != null && !root.getChild("VITALE_NUM_SERIE").getValue().isEmpty()) {
			parameters.put("carte.identificationExterne.numSerie", root.getChild("VITALE_NUM_SERIE").getValue());
		}
		if (root.getChild("SECTEUR_ACTIVITE") != null) {
			parameters.put("secteurActivite", root.getChild("SECTEUR_ACTIVITE").getValue());
		}
	
		if (root.getChild("MUTUAL_AUTH_BY_CERT_SERVER_URL") != null) {
			parameters.put("mutual.auth.cert.server.url", root.getChild("MUTUAL_AUTH_BY_CERT_SERVER_URL").getValue());
		}
		if (root.getChild("INS_AUTO_CERT_FILE_CONTENT") != null) {
			// ISO-8859-1 maps each byte to exactly one char in the range 0 to 255. Encoding the
			// string back with the same charset therefore returns the original bytes; for example
			// byte 0xE9 becomes U+00E9 and back.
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

		
		// The timeout settings go into the same map, so this must run before insClient.init reads
		// it.
		TimeoutService.setTimeoutParameters("INSi", parameters);

		try {

			INSClient insClient = INSClient.Factory.getInstance();

			// init reads the finished parameter map, so every setting above must already be in
			// place.
			insClient.init(parameters);
			
			
			JsonObject jsonParam = new JsonObject();
			List<JsonObject> lstJsonParam = new ArrayList<>();
			
			// The operation name comes from the name attribute of the method element. If that
			// element is absent, the name stays empty.
			if (root.getChild("method") != null) {
				methode = root.getChild("method").getAttribute("name").getValue();
			}
			// Each list element becomes one JSON object built from its own param children, in
			// document order. Only the lot deposit case reads these objects.
			if (root.getChildren("list") != null) {
				List<Element> maListe = root.getChildren("list");
				for (int i = 0; i < maListe.size();i++) {
					List<Element> lstParams = maListe.get(i).getChildren("param");
					lstJsonParam.add(getJsonParam(lstParams));
				}
			}

			// Top-level param elements form the single JSON argument used by every other case.
			// With no param elements, this is an empty object.
			if (root.getChildren("param") != null) {
				List<Element> lstParams = root.getChildren("param");
				jsonParam = getJsonParam(lstParams);
			}

			// The method name is upper-cased, so "rechercherInsAvecCarteVitale" and
			// "RECHERCHERINSAVECCARTEVITALE" select the same case. An empty or unknown name
			// matches no case and leaves objINSI null.
			switch (methode.toUpperCase()) 
			{
				case METHOD_RECHERCHER_INS_AVEC_CARTE_VITALE:
				{
					logger.info("Appel de la fonction INSI : rechercherInsAvecCarteVitale");
					INSResult result;
					result = insClient.rechercherInsAvecCarteVitale(new Gson().toJson(jsonParam));
					objINSI = new Insi();

					// The detail code wins over the generic error code only when it is non-empty.
					// The label falls back only when the detail label is null, so an empty detail
					// label is kept. An empty final code means success and the whole result goes
					// out as JSON. A null result gives an Insi with neither a JSON value nor an
					// exception.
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

					// A missing "fichier" parameter is sent to the client as an empty file name.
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

						// The list is wrapped so that the JSON value is an object rather than a
						// bare array.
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

						JsonObject lstInsADeposerObj = new JsonObject();
						JsonArray lstJsonParamArray = new JsonArray();

						for (int i = 0; i < lstJsonParam.size();i++) {
							lstJsonParamArray.add(lstJsonParam.get(i));
						}
						// The lot is sent as {"lotInsADeposer": [...]}, keeping the order of the
						// list elements. With no list element, the array is empty.
						lstInsADeposerObj.add("lotInsADeposer", lstJsonParamArray);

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

						// nomFichierXml is taken out of the parameters and passed separately. The
						// JSON sent to the client then no longer carries it.
						String nomFichierXml = jsonParam.get("nomFichierXml") != null ? jsonParam.get("nomFichierXml").getAsString() : "";
						jsonParam.remove("nomFichierXml");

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

					// A missing or non-numeric DPI leaves the default of 300. Both the null from
					// get and a failed getAsInt land in the empty catch.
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

					INSData insData = new INSData();

					// The identifier number and the birth name, first names and birthplace are
					// upper-cased. The key, OID, sex and birth date are passed as given. Any
					// missing field becomes an empty string.
					String numIdentifiant = jsonParam.get("INSNumIdentifiant") != null ? jsonParam.get("INSNumIdentifiant").getAsString().toUpperCase() : "";
					String cle = jsonParam.get("INSCle") != null ? jsonParam.get("INSCle").getAsString() : "";
					String oid = jsonParam.get("INSOid") != null ? jsonParam.get("INSOid").getAsString() : "";
					String nomNaissance = jsonParam.get("nomNaissance") != null ? jsonParam.get("nomNaissance").getAsString().toUpperCase() : "";
					String prenomsNaissance = jsonParam.get("prenomsNaissance") != null ? jsonParam.get("prenomsNaissance").getAsString().toUpperCase() : "";
					String sexe = jsonParam.get("sexe") != null ? jsonParam.get("sexe").getAsString() : "";
					String dateNaissance = jsonParam.get("dateNaissance") != null ? jsonParam.get("dateNaissance").getAsString() : "";
					String lieuNaissance = jsonParam.get("lieuNaissance") != null ? jsonParam.get("lieuNaissance").getAsString().toUpperCase() : "";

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

					byte[] dataMatrix = insClient.createDatamatrix(insData, horizontalDPI, verticalDPI, TextOrientation.HORIZONTAL);

					objINSI = new Insi();
					if (dataMatrix != null) {
						// The image bytes are Base64 encoded so they can travel inside the JSON
						// value.
						String jsonReturn = new Gson().toJson(new Datamatrix(new Base64().encode(dataMatrix)));
						objINSI.setRetJsonValue(jsonReturn);
					}
					break;
				}

				case METHOD_DECODE_DATAMATRIX:
				{
					logger.info("Appel de la fonction INSI : createDatamatrix");

					String code2D = jsonParam.get("code2D") != null ? jsonParam.get("code2D").getAsString() : "";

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
			logger.error("INSI Exception\n",e);
			logger.info("Detail code  : " + e.getDetailCode());
			logger.info("Detail label : " + e.getDetailLabel());
			logger.info("Error code   : " + e.getErrorCode());
			objINSI = new Insi();
			ExceptionInsi exceptionInsi = new ExceptionInsi(e);
			objINSI.setException(exceptionInsi);
		}
		catch (Exception e) {
			logger.error("Generic Exception\n",e);
			objINSI = new Insi();
			ExceptionInsi exception = new ExceptionInsi(e);
			objINSI.setException(exception);
		}
		// The caller must deserialize this with the same Insi and ExceptionInsi classes. If the
		// method name matched no case, objINSI is still null and a serialized null is returned.
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bOut);
		oos.writeObject(objINSI);

		return b64.encode(bOut.toByteArray());
	}

}
