package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibException;
import com.cegedim.clm.cryptolib.CryptoLibWrapper;

import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.dto.Summary;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.utils.LecteurRessource;
import fr.pelneno.utils.LecteurRessourcesMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Static helpers shared by the services: building reply messages, resolving reader resources, the
 * cached list of error codes and setting up the crypto library.
 */
@Slf4j
public class MessageProcessingTools {

	/** Constante de lecteur de cp. */
	private static final int CONST_PCSC_CPS = 0;
	/** Constante de lecteur de vitale. */
	private static final int CONST_PCSC_VITALE = 1;

	//initialisation du code porteur
	/** Code porteur non renseigne. */
	public static final int CONST_CRYPTO_CODE_PORTEUR_ABSENT = -1;
	/** Retour ok de la librairie crypto. */
	public static final int CONST_CRYPTO_RETURN_OK = 1;
	/** Carte expiree. */
	public static final int CONST_CRYPTO_EXPIRED_CARD = 2;
	/** Autre erreur. */
	public static final int CONST_CRYPTO_OTHER_ERROR = 3;

	/**
	 * liste l'ensemble des codes d'erreurs pour lesquels il faut effectuer
	 * un traitement automatique tel que resetSV()
	 * avant d'appeler une nouvelle fois le lecteur
	 */
	private static Map<Integer, ErrorApi> listeCodesErreurs = null;

	/**
	 * Convenience overload: no code porteur and no Summary, so the Summary is built from
	 * functionName and erreurAPI.
	 */
	public static ExchangeMessage generateRequest(final String functionName, final String buffer,
												  final int erreurAPI,
												  final int erreurGlobale) {
		return generateRequest(functionName, buffer, erreurAPI, erreurGlobale, null, null);
	}

	public static ExchangeMessage generateRequest(final String functionName, final String buffer,
												  final int erreurAPI,
												  final int erreurGlobale,
												  final Summary summary) {
		return generateRequest(functionName, buffer, erreurAPI, erreurGlobale, null, summary);
	}

	public static ExchangeMessage generateRequest(final String functionName, final String buffer,
												  final int erreurAPI,
												  final int erreurGlobale,
												  final String codePorteur) {
		return generateRequest(functionName, buffer, erreurAPI, erreurGlobale, codePorteur, null);
	}

	/**
	 * Generateur de requêtes traitées par les services.
	 */
	public static ExchangeMessage generateRequest(final String functionName, final String buffer,
												  final int erreurAPI,
												  final int erreurGlobale,
												  final String codePorteur,
												  final Summary summary) {

		// A supplied Summary is logged as given, so its own error code, not erreurAPI, chooses
		// info or warn level.
		Summary sum;
		if (summary == null) {
			sum = new Summary(functionName, erreurAPI);
		}else {
			sum = summary;
		}

		if (sum.getErrorCode() == 0) {
			log.info(sum.toString());
		}else {
			log.warn(sum.toString());
		}

		ExchangeMessage message = new ExchangeMessage();
		message.setNomFonction(functionName);
		if (codePorteur != null) {
			// Both values are inserted verbatim. The buffer must already be valid XML content, and
			// codePorteur must not contain a single quote.
			message.setBuffer("<buffer cp='" + codePorteur + "' >" + buffer + "</buffer>");
		}else {
			message.setBuffer("<buffer>" + buffer + "</buffer>");
		}
		message.setErreurApi(Integer.toString(erreurAPI));
		message.setErreurglobale(Integer.toString(erreurGlobale));

		return message;
	}

	/**
	 * Each array element gets its own buffer tag: {"a","b"} gives
	 * "<buffer>a</buffer><buffer>b</buffer>". An empty array gives an empty buffer string.
	 */
	public static ExchangeMessage generateRequest(final String functionName, final String[] buffer,
			final int erreurAPI,
			final int erreurGlobale) {

		final Summary sum = new Summary(functionName, erreurAPI);

		if (sum.getErrorCode() == 0) {
			log.info(sum.toString());
		}else {
			log.warn(sum.toString());
		}

		ExchangeMessage message = new ExchangeMessage();
		message.setNomFonction(functionName);
		message.setErreurApi(Integer.toString(erreurAPI));
		message.setErreurglobale(Integer.toString(erreurGlobale));
		// The 5000 only presizes the buffer; longer content still grows it.
		StringBuffer out = new StringBuffer(5000);
		for (int i = 0; i < buffer.length; i++) {
			out.append("<buffer>" + buffer[i] + "</buffer>");
		}
		message.setBuffer(out.toString());

		return message;
	}

	/** Retourne les informations de la ressource du lecteur.
	 * L'attribut lecteur est soit un numero, soit une structure PCSC@PS=X@VITALE=X
	 * ou PCSC2@PS=nom@VITALE=nom.
	 *
	 * @param root la racine XML
	 * @param type soit CONST_PCSC_CPS ou CONST_PCSC_VITALE
	 * @return le lecteur recuperer depuis le fichier XML sous la forme d'un LecteurRessource
	 */
	private static LecteurRessource getLecteurFromXml(final Element root, final int type) {
		LecteurRessource ressource = new LecteurRessource();
		// Reader 1 is kept when the attribute is neither a number nor a PCSC@ or PCSC2@ form.
		ressource.setNoLecteur(1);
		// Lecture avec l'ancienne méthode pour compatibilité
		try {
			// A plain integer is used for both CPS and Vitale, whatever the type.
			ressource.setNoLecteur(Integer.parseInt(root.getChild("function").getChild("name").getAttribute("lecteur").getValue()));
		}catch(Exception e) {
			// If the lecteur attribute is absent, getAttribute returns null and this line throws
			// out of the catch.
			String argument = root.getChild("function").getChild("name").getAttribute("lecteur").getValue();
			if (argument.startsWith("PCSC@")) {
				// Argument compatible mais à caractère obsolete
				ressource.setNoLecteur(0);
				// Keys are matched upper-cased and a later duplicate wins. "PCSC@ps=2@VITALE=3"
				// gives 2 for CPS and 3 for Vitale; a non-numeric value leaves 0.
				String[] tabArgs = argument.split("@");
				if (tabArgs.length > 1) {
					for(int i=1; i < tabArgs.length; i++) {
						String valCompare = tabArgs[i].toUpperCase();
						if (type == CONST_PCSC_CPS && valCompare.startsWith("PS=")) {
							try {
								ressource.setNoLecteur(Integer.parseInt(valCompare.substring(3)));
							}catch(Exception e1) {
								//Nothing todo
							}
						}
						else if (type == CONST_PCSC_VITALE && valCompare.startsWith("VITALE=")) {
							try {
								ressource.setNoLecteur(Integer.parseInt(valCompare.substring(7)));
							}catch(Exception e1) {
								//Nothing todo
							}
						}
					}
				}
			}else if (argument.startsWith("PCSC2@")) {
				// Argument compatible mais à caractère obsolete
				ressource.setNoLecteur(0);
				// The number stays 0 and the name keeps its original case: "PCSC2@PS=Reader A"
				// gives "Reader A". Names cannot contain '@' because of the split.
				String[] tabArgs = argument.split("@");
				if (tabArgs.length > 1) {
					for(int i=1; i < tabArgs.length; i++) {
						String valCompare = tabArgs[i].toUpperCase();
						if (type == CONST_PCSC_CPS && valCompare.startsWith("PS=")) {
							try {
								ressource.setNomRessource(tabArgs[i].substring(3));
							}catch(Exception e1) {
								//Nothing todo
							}
						}
						else if (type == CONST_PCSC_VITALE && valCompare.startsWith("VITALE=")) {
							try {
								ressource.setNomRessource(tabArgs[i].substring(7));
							}catch(Exception e1) {
								//Nothing todo
							}
						}
					}
				}
			}
		}
		return ressource;
	}

	/**
	 * initialise la liste des codes erreurs à surveiller
	 * une sauvegarde de la liste est effectuée pour éviter de recharger
	 * le fichier xml à chaque nouvelle requête, à optimiser pour permettre
	 * de surveiller une liste mise à jour en cours d'utilisation
	 */
	private static void initListeCodesErreurs() {
		// Si liste déjà chargée pas besoin de la recharger
		if (listeCodesErreurs == null) {
			//todo : pour optimiser serait possible d'en faire un singleton ou d'effectuer
			// une synchro pour autoriser la mise à jour au runtime
			listeCodesErreurs = new HashMap<>();
			// A relative name, resolved against the working directory.
			String ficOverrideFileName = "reinitSV.xml";
			File ficOverride = new File(ficOverrideFileName);
			// A missing file leaves an empty but non-null map, so the file is never looked for
			// again.
			if (ficOverride.exists()) {
				try {
					Document docX = new SAXBuilder().build(ficOverride);
					List<Element> lstElt = docX.getRootElement().getChildren("error");
					for (int i = 0; i < lstElt.size(); i++) {
						Element elt = lstElt.get(i);
						String codeValue = elt.getAttributeValue("code");
						if (codeValue != null && !codeValue.isEmpty()) {
							// A non-numeric code stops the loop, and the entries already added
							// stay. The map is non-null, so the file is not reread.
							int code = Integer.parseInt(codeValue);
							String description = elt.getAttributeValue("description") != null
									? elt.getAttributeValue("description") : "NR";
							listeCodesErreurs.put(code, new ErrorApi(code, description));
						}
					}

				} catch (Exception e) {
					log.error("Impossible de lire le fichier " + ficOverride.getAbsolutePath(), e);

				}
			}
		}
	}

	/**
	 * fonction de contrôle vérifiant si le code d'erreur fait partie
	 * de la liste d'erreurs à surveiller, générée à partir d'un fichier xml
	 * pour permettre d'ajouter des informations sur la
	 * résolution des erreurs
	 *
	 * @param codeErreur le code d'erreur vérifier si on doit appeler la méthode specifique
	 * @return retourne une ErrorApi si le code erreur est dans notre liste sinon n'effectue aucun traitement et retourne la valeur null
	 */
	public static ErrorApi checkListeCodesErreurs(final int codeErreur) {
		// Loads the list on the first call only; later edits to the file are not seen.
		initListeCodesErreurs();
		ErrorApi retVal = null;
		if (listeCodesErreurs != null) {
			retVal = listeCodesErreurs.get(codeErreur);
		}
		if (retVal != null) {
			log.info(
					"Code erreur intercepté : " + codeErreur + " -> Traitement spécifique avant nouvel appel");
		}
		return retVal;
	}


	public static int initCodePorteurCryptolib(final String codePorteurPS, final String ressourcePSCryptolib) {
		// Only null, "NULL" in any case, or a 4-character code reaches the library. Any other
		// length returns CONST_CRYPTO_CODE_PORTEUR_ABSENT without touching it.
		if (codePorteurPS == null || codePorteurPS.equalsIgnoreCase("NULL") || codePorteurPS.length() == 4) {
			try {
				log.info("Initialisation de la librairie Cryptographique avec le code porteur...");
				CryptoLibWrapper.setMode(CryptoLibWrapper.Mode.DISPLAY_NO_ERRORS);

				/*** Sélection du lecteur physique choisi ***/
				CryptoLibWrapper.setResource(ressourcePSCryptolib);

				// Initialisation du code porteur pour l'utilisation des outils de signature
				CryptoLibWrapper.readCard(codePorteurPS);
				return CONST_CRYPTO_RETURN_OK;
			}catch (CryptoLibException e) {
				log.error("Erreur sur la fonction d'initialisation du code pin CryptolibWrapper.readCard ! ", e);
				// Only this exception code maps to the expired-card result; every other failure
				// gives CONST_CRYPTO_OTHER_ERROR.
				if (e.getCode().equals("CRYPTO_LIB_EXPIRED_CARD")) {
					return CONST_CRYPTO_EXPIRED_CARD;
				}

				return CONST_CRYPTO_OTHER_ERROR;
			}catch(Exception e) {
				log.error("Erreur sur la fonction d'initialisation du code pin CryptolibWrapper.readCard ! ", e);

				return CONST_CRYPTO_OTHER_ERROR;
			}
		}

		return CONST_CRYPTO_CODE_PORTEUR_ABSENT;
	}

	/** Retourne la map des ressources en fonction du mode lecteur.
	 *
	 * @param root la racine de l'Element XML de la requête
	 * @param monDemon le demon
	 * @param searchCryptolibRes la recherche de la ressource de la cryptolib
	 * @return une instance de LecteurRessourcesMapping
	 * @throws Exception en cas d'erreur
	 */
	public static LecteurRessourcesMapping getMapRessources(final Element root, final DemonMain monDemon,
			boolean searchCryptolibRes) throws Exception {
		LecteurRessourcesMapping returnObj = new LecteurRessourcesMapping();

		// Lecture du canal demandé
		int canal = Integer.parseInt(
				root.getChild("function").getChild("name").getAttribute("canal").getValue());

		// Both come from the same lecteur attribute. Only the PCSC forms give CPS and Vitale
		// different values.
		LecteurRessource lecteur = getLecteurFromXml(root,CONST_PCSC_CPS);
		LecteurRessource lecteurVitale = getLecteurFromXml(root, CONST_PCSC_VITALE);

		// Every resource starts empty, so a reader mode other than 0, 1 or 2 returns four empty
		// strings.
		String ressourcePS = "";
		String ressourcePSCryptolib = "";
		String ressourceLecteur = "";
		String ressourceVitale = "";

		if (monDemon.getModeLecteur() == DemonMain.CONST_MODE_LECTEUR_STANDARD) {
			log.info("Mode Lecteur = " + monDemon.getModeLecteur());
			log.info("Canal = " + canal + " / Lecteur = " + lecteur.getNoLecteur());
			// The arrays are indexed by canal and the CPS reader number, including for the Vitale
			// resource. An out-of-range index throws to the caller.
			if( canal > 0) {
				ressourcePS = DemonMain.ressourcePS[canal][lecteur.getNoLecteur()];
				ressourceLecteur = DemonMain.ressourceLecteur[canal][lecteur.getNoLecteur()];
				ressourcePSCryptolib = "PSS Reader on " + DemonMain.ressourcePS[canal][lecteur.getNoLecteur()];
				ressourceVitale = DemonMain.ressourceVitale[canal][lecteur.getNoLecteur()];

				log.info("ressourcePS=" + ressourcePS);
				log.info("ressourceLecteur=" + ressourceLecteur);
				log.info("ressourcePSCryptolib=" + ressourcePSCryptolib);
				log.info("ressourceVitale=" + ressourceVitale);

				// When nothing is configured for this canal, it falls back to canal 0 and forces
				// the cryptolib search below.
				if (ressourcePS.isEmpty() && ressourceLecteur.isEmpty() && ressourceVitale.isEmpty()) {
					// On force le canal à 0 pour chercher par PCSC on aura au moins tenté
					canal = 0;
					ressourcePSCryptolib = "";
					// on force la recherche de la ressource cryptolib si aucune ressource n'est trouvée pour le canal
					searchCryptolibRes = true;
				}
			}
			// Also reached after the fallback above. An explicit PCSC2 name wins over the mapPCSC
			// number lookup.
			if (canal == 0){
				//on veut utiliser les lecteurs physiques de PCSC
				if (!lecteur.getNomRessource().isEmpty()) {
					ressourcePS = lecteur.getNomRessource();
					ressourcePSCryptolib = lecteur.getNomRessource();
				}else if (monDemon.mapPCSC.get(lecteur.getNoLecteur()) != null) {
					ressourcePS = monDemon.mapPCSC.get(lecteur.getNoLecteur());
					// This is looked up with the Vitale number and may be null even when the CPS
					// entry exists. The Vitale resource then copies it.
					ressourceLecteur = monDemon.mapPCSC.get(lecteurVitale.getNoLecteur());
					ressourcePSCryptolib = monDemon.mapPCSC.get(lecteur.getNoLecteur());
				}
				if (!lecteurVitale.getNomRessource().isEmpty()) {
					ressourceLecteur = lecteurVitale.getNomRessource();
				}
				ressourceVitale = ressourceLecteur;
			}
		}else if (monDemon.getModeLecteur() == DemonMain.CONST_MODE_LECTEUR_PCSC_DOUBLE) {
			//on veut utiliser les lecteurs physiques de PCSC sans passer par la clm
			canal = 0;
			// Mode 1 uses only explicit PCSC2 names; reader numbers are ignored and missing names
			// stay empty.
			ressourcePS = "";
			ressourceLecteur = "";
			ressourcePSCryptolib = "";
			ressourceVitale = "";
			if (!lecteur.getNomRessource().isEmpty()) {
				ressourcePS = lecteur.getNomRessource();
				ressourcePSCryptolib = lecteur.getNomRessource();
			}

			if (!lecteurVitale.getNomRessource().isEmpty()) {
				ressourceLecteur = lecteurVitale.getNomRessource();
				ressourceVitale = lecteurVitale.getNomRessource();
			}
		}else if (monDemon.getModeLecteur() == DemonMain.CONST_MODE_LECTEUR_SPECIFIE) {
			// Canal is left as parsed, so the search below runs in this mode only for canal 0.
			ressourcePS = DemonMain.getRessourceLecteurCPS(true);
			ressourceLecteur = DemonMain.getRessourceLecteurVitale(true);
			ressourcePSCryptolib = DemonMain.getRessourceLecteurCPS(true, true);
			ressourceVitale = DemonMain.getRessourceLecteurVitale(true);
		}

		//dans le canal par defaut, recherche de la ressource cryptolib via la configuration du lecteur
		if( (canal == 0) && searchCryptolibRes && (ressourcePSCryptolib.isEmpty()) ) {
			//rechercher directement la cpsCryptolibRessource
			ressourcePSCryptolib = "";
			// Runs only on canal 0, when requested or forced, and while no cryptolib resource has
			// been found.
			StreamSV response = FsvWrapper.ssvLireConfig();
			// A non-zero error with a non-empty buffer is still decoded.
			if (response.getError() == 0 || !response.getBuffer().isEmpty()) {
				DecodageAPI decApi = new DecodageAPI();
				ObjGrpInfo groupes = decApi.decodeBufferComplet(
						Base64.getDecoder().decode(response.getBuffer()));
				ObjGrpInfo objetGrp67 = groupes.getFromType(67);
				ArrayList<String> listNomCarteVitale = new ArrayList<String>();
				for (int i = 0; i < objetGrp67.size(); i++) {
					GRP_0067 grp0067 = (GRP_0067) objetGrp67.elementAt(i);
					String typeCarte = grp0067.TypeCarte;
					String nomLecteur = grp0067.NomLecteurPCSC;
					// A type "2" reader ends the search at once. Otherwise the last type "0"
					// reader whose name lacks "PICC" in any case is kept.
					if (typeCarte.equals("2")) {
						//ressource CPXXXX
						ressourcePSCryptolib = nomLecteur;
						break;
					}

					if (typeCarte.equals("0") && nomLecteur.toUpperCase().indexOf("PICC") == -1) {
						ressourcePSCryptolib = nomLecteur;
					}
				}
			}
		}

		returnObj.setRessourcePS(ressourcePS);
		returnObj.setRessourcePSCryptolib(ressourcePSCryptolib);
		returnObj.setRessourceLecteur(ressourceLecteur);
		returnObj.setRessourceVitale(ressourceVitale);

		return returnObj;
	}

}
