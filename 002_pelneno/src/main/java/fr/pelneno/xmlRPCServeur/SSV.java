package fr.pelneno.xmlRPCServeur;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.utils.ini.IniUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Classe permettant de gerer les requetes du serveur XML-RPC
 * pour la partie SSV
 */
public class SSV {

    /** Objet logger */
    public static final Logger logger = LogManager.getLogger(SSV.class);


    /** Ressource sur le lecteur de la carte vitale */
    private String[][] ressourceLecteur = new String[15][15];

    /** Ressource sur laquelle sera presentee la PS */
    private String[][] ressourcePS = new String[15][15];

    /** Ressource sur la carte vitale */
    private String[][] ressourceVitale = new String[15][15];

    /** Fichier de configuration galss.ini */
    private String galssIni = "galss.ini";

    /**
     * initialisation must run first so readGalss loads the OS-specific path instead of the bare
     * file name.
     */
    public SSV() {
        initialisation();
        this.readGalss(galssIni);
    }

    /**
     * Effectue une lecture de la carte vitale et de la PS d'un assure
     *
     * @param canal
     *            : Le numero du canal que l'on souhaite utiliser
     * @param lecteur
     *            : Le numero du lecteur que l'on souhaite utiliser
     * @param codePorteur
     *            : Utile dans le cas de carte multiporteurs
     * @param dateConsultation
     *            : Date de la consultation
     * @return String (XML)
     */
    public String lectureCarteVitaleWithoutMica(int canal, int lecteur,
                String codePorteur, String dateConsultation) {
        logger.info("Fonction lecture carte vitale");
        String codePorteurPS = "";
        // The literal "NULL" in any case stands for no carrier code; a null argument throws before
        // the call.
        if (!codePorteur.equalsIgnoreCase("NULL"))
            codePorteurPS = codePorteur;
        // canal and lecteur index the galss tables directly; values outside 0 to 14 throw, and
        // unconfigured slots hold an empty string.
        StreamSV str = FsvWrapper.ssvLireDroitsVitale(ressourcePS[canal][lecteur],
                    ressourceLecteur[canal][lecteur], codePorteurPS, dateConsultation);
        String bufferAPI = "";
        // An empty buffer yields a stream holding only the error code.
        if (!str.getBuffer().isEmpty()) {
            DecodageAPI decApi = new DecodageAPI();
            Base64 b64 = new Base64();
            decApi.decodeBufferComplet(b64.decode(str.getBuffer()));
            bufferAPI = decApi.getChaineDebugGroupeInfoXML();
        }
        return getXMLReturn(str.getError(), bufferAPI);
    }

    /**
     * Effectue une lecture de la PS
     *
     * @param canal
     *            : Numero du canal que l'on souhaite utiliser
     * @param lecteur
     *            : Numero du lecteur que l'on souhaite utiliser
     * @param codePorteur
     *            : Utile dans le cas de carte multiporteurs
     * @return String (XML)
     */
    public String lectureCartePS(int canal, int lecteur, String codePorteur) {
        logger.info("Fonction lecture carte PS");
        String codePorteurPS = "";
        if (!codePorteur.equalsIgnoreCase("NULL"))
            codePorteurPS = codePorteur;
        StreamSV str = FsvWrapper.ssvLireCartePS(ressourcePS[canal][lecteur], ressourceLecteur[canal][lecteur], codePorteurPS);
        String bufferAPI = "";
        if (!str.getBuffer().isEmpty()) {
            DecodageAPI decApi = new DecodageAPI();
            Base64 b64 = new Base64();
            decApi.decodeBufferComplet(b64.decode(str.getBuffer()));
            bufferAPI = decApi.getChaineDebugGroupeInfoXML();
        }
        return getXMLReturn(str.getError(), bufferAPI);
    }

    /**
     * Effectue la lecture de la configuration de la FSE
     *
     * @return String (XML)
     */
    public String lireConfig() {
        logger.info("Fonction lecture configuration");
        StreamSV str = FsvWrapper.ssvLireConfig();
        String bufferAPI = "";
        if (!str.getBuffer().isEmpty()) {
            DecodageAPI decApi = new DecodageAPI();
            Base64 b64 = new Base64();
            decApi.decodeBufferComplet(b64.decode(str.getBuffer()));
            bufferAPI = decApi.getChaineDebugGroupeInfoXML();
        }
        return getXMLReturn(str.getError(), bufferAPI);
    }

    /**
     * Determine le chemin du fichier galss.ini selon l'OS
     */
    private void initialisation() {
        // 1 Windows, 2 macOS, 3 anything else; each value sets its own galss.ini path.
        int OSType = getOSType();
        switch (OSType) {
            case 1: // windows
                galssIni = System.getenv("WINDIR") + "\\" + "galss.ini";
                break;
            case 2: // macos
                galssIni = "/Library/Preferences/galss.ini";
                break;
            case 3: // linux
                galssIni = "/usr/local/galss/galss.ini";
                break;
        }
    }

    /**
     * Lecture du fichier de configuration galss.ini, on intialise les ressources
     *
     * @param filenameGalss
     *            : nom du fichier de config
     */
    private boolean readGalss(String filenameGalss) {
        try {
            IniUtils ini = new IniUtils();
            ini.load(filenameGalss);

            // Resetting every slot to "" first means later lookups never return null.
            int nbPad = 0, nbLad = 0, lad = 0;

            // Initialisation des occurences des ressources
            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    ressourceLecteur[i][j] = "";
                    ressourcePS[i][j] = "";
                    ressourceVitale[i][j] = "";
                }
            }
            final String const_canal = "CANAL";
            int nbCanaux = Integer.parseInt(ini.get("CONFIG", "NbCanaux"));
            // Channels and PADs are numbered from 1, so row and column 0 are never filled; more
            // than 14 of either throws and is caught below.
            for (int i = 1; i <= nbCanaux; i++) {
                nbPad = Integer.parseInt(ini.get(const_canal + i, "NbPAD"));
                for (int j = 1; j <= nbPad; j++) {
                    nbLad = Integer.parseInt(ini.get(const_canal + i + ".PAD" +
                            j, "NbLAD"));
                    for (int k = 1; k <= nbLad; k++) {
                        lad = Integer.parseInt(ini.get(const_canal + i + ".PAD" +
                                j + ".LAD" + k, "LAD"));
                        String nomLad = ini.get(const_canal + i + ".PAD" + j
                                + ".LAD" + k, "NomLAD");

                        // LAD type 0 is the reader, 1 the PS resource, 2 the Vitale resource; a
                        // second LAD of the same type on one PAD overwrites the first.
                        if (lad == 0) {
                            ressourceLecteur[i][j] = nomLad;
                        }
                        if (lad == 1) {
                            ressourcePS[i][j] = nomLad;
                        }
                        if (lad == 2) {
                            ressourceVitale[i][j] = nomLad;
                        }
                    }
                }
            }

            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    // Only slots with a reader resource are logged.
                    if (!ressourceLecteur[i][j].isEmpty()) {
                        logger.info("Canal n°" + i + " Lecteur n°" + j +
                                " - ressource Lecteur : " + ressourceLecteur[i][j]
                            +               " - PS : " + ressourcePS[i][j]
                            +               " - Vitale : " + ressourceVitale[i][j]);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any missing key, non-numeric value or index past 14 ends here; slots filled before
            // the failure are kept.
            logger.info("Impossible d'accéder au fichier galss.ini\n" +
                        "ou fichier galss.ini incorrect !");
        }
        return false;
    }

    /**
     * Recupere de le code du type d'OS
     *
     * @return int
     */
    private int getOSType() {
        String osName = System.getProperty("os.name").toUpperCase();
        if (osName.indexOf("WINDOWS") > -1)
            return 1;
        else if (osName.indexOf("MAC") > -1)
            return 2;
        else
            return 3;
    }

    private String getXMLReturn(int codeErreur, String bufferAPI) {
        // bufferAPI is inserted as-is and must already be well-formed XML.
        String output = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
                "<stream>" +
                    "<erreur>" + codeErreur + "</erreur>" +
                    bufferAPI +
                "</stream>";
        return output;
    }

}
