/*
 * Takes a Base64-encoded XML payload describing a prescriber, reads chosen child elements of its
 * root, and rewrites one spot file in a fixed per-OS folder, either as a CSV line (createSpotFile)
 * or as a JSON object (createSpotFileJson), returning an integer status code. It also runs a
 * background job: executeSparam starts a worker that calls threadEVP, which compares the local
 * sparam version file against the one under DemonMain.evpUrl. When needed, recupererSparam
 * downloads the package through downloadFile, checks its MD5 and unzips it on Mac. lancerSparam
 * then starts the program and waits for it to exit. The spot methods and the background path share
 * no state beyond the logger.
 */
package fr.pelneno.xmlRPCServeur;

import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.crypto.MD5Checksum;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.utils.Utilitaires;
import fr.pelneno.utils.Zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class EVP {
    /**
     * Static and public, so every instance and any outside caller log to the same logger.
     */
    public static final Logger logger = LogManager.getLogger(EVP.class);
    /**
     * These three names are appended both to DemonMain.evpUrl to build download URLs and to the
     * local folder to build file paths, so the remote and local names always match.
     */
    private final String CONST_WIN_SPARAM_EXE = "sparam.exe";
    private final String CONST_MAC_SPARAM_EXE = "sparam-mac.zip";
    private final String CONST_SPARAM_VER = "sparam-version.xml";

    /**
     * Creation du fichier spot.inf qui contient les informations transmises par signature dans l'image prescription
     */
    public int createSpotFile(String buffer) {

        // Status codes: 0 spot.inf written, 1 no SystemDrive on Windows, 2 folder not creatable, 3
        // no SOFTWARE value, 4 neither IDCHALLENGER nor PROFESSIONALNUMBER, 5 disk I/O error, 6
        // XML parse error, 7 any other exception. Codes 3 and 4 are returned before any file is
        // touched.
        try {
            Base64 b64 = new Base64();
            SAXBuilder sxb = new SAXBuilder();
            // Pas de resolution des entites externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The decoded bytes become a String using the platform default charset. Malformed XML
            // raises JDOMException and ends as code 6.
            Document docXML = sxb.build(new StringReader(new String(b64.decode(buffer))));
            Element root = docXML.getRootElement();

            // Every field starts as an empty string, so a missing element gives an empty CSV
            // column rather than the text "null".
            String idChallenger = "";
            String specialty = "";
            String firstName = "";
            String lastName = "";
            String professionalNumber = "";
            String phoneNumber = "";
            String emailAddress = "";
            String software = "";
            String creationDate = "";

            // Initialisation de la date de création
            // ---------------------------------------------------------------------
            SimpleDateFormat formatDate;
            // Day first, 24-hour clock, minute precision, taken when the call runs rather than
            // from the payload.
            formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            creationDate = formatDate.format(new Date());

            //Récupère les informations interessantes
            if (root.getChild("IDCHALLENGER") != null)
                idChallenger = root.getChild("IDCHALLENGER").getValue();
            // getChild only looks at direct children of the root, by exact case-sensitive name. An
            // absent element leaves the field empty, and getValue returns all text inside the
            // element.
            if (root.getChild("SPECIALTY") != null)
                specialty = root.getChild("SPECIALTY").getValue();
            if (root.getChild("FIRSTNAME") != null)
                firstName = root.getChild("FIRSTNAME").getValue();
            if (root.getChild("LASTNAME") != null)
                lastName = root.getChild("LASTNAME").getValue();
            if (root.getChild("PROFESSIONALNUMBER") != null)
                professionalNumber = root.getChild("PROFESSIONALNUMBER").getValue();
            if (root.getChild("PHONENUMBER") != null)
                phoneNumber = root.getChild("PHONENUMBER").getValue();
            if (root.getChild("EMAILADDRESS") != null)
                emailAddress = root.getChild("EMAILADDRESS").getValue();
            if (root.getChild("SOFTWARE") != null)
                software = root.getChild("SOFTWARE").getValue();

            //Verifie les informations minimum à transmettre
            if (software.length() == 0)
                return 3; //<-- Impossible de determiner le logiciel source
            // Checked after SOFTWARE, so a payload with neither SOFTWARE nor any identifier
            // returns 3, not 4. Either identifier alone is enough to pass.
            if (idChallenger.length() == 0 && professionalNumber.length() == 0)
                return 4; //<-- Aucun identifiant professionnel


            //Construit une ligne CSV
            String spotLine = creationDate + ";"
                    + lastName + ";"
                    + firstName + ";"
                    + professionalNumber + ";"
                    + specialty + ";"
                    + phoneNumber + ";"
                    + emailAddress + ";"
                    + idChallenger + ";"
                    + software + "\n";

            //Enregistre le fichier
            int typeOS = DaemonTools.getOSType();
            // Any OS other than Windows falls into the home-directory branch below.
            if (typeOS == DaemonTools.OS_WINDOWS) {
                String systemDrive = System.getenv("SystemDrive");
                // Returns 1 before any folder or file is touched.
                if (systemDrive == null || systemDrive.length() == 0) {
                    return 1; //Erreur lecture variable d'environnement Windows
                }
                String path = systemDrive + "\\AVI\\CLMLIVE";
                File rep = new File(path);
                // mkdirs also creates missing parent folders. Thanks to the short-circuit, it only
                // runs when the path does not exist yet.
                if (rep.exists() || rep.mkdirs()) {
                    //On creer ou Overwrite le fichier
                    BufferedWriter output;
                    String spotJsonFileName = "spot.json";
                    String spotInfFileName = "spot.inf";
                    File spotJsonFile = new File(path + "\\" + spotJsonFileName);
                    File spotInfFile = new File(path + "\\" + spotInfFileName);
                    //suppression
                    try {
                        // Both spot files are removed, so after success only the file this method
                        // writes remains. The boolean from delete is ignored, and the catch only
                        // sees runtime exceptions such as SecurityException.
                        if (spotJsonFile.exists())
                            spotJsonFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.json !", e1);
                    }
                    try {
                        if (spotInfFile.exists())
                            spotInfFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.inf !", e1);
                    }
                    //création
                    output = new BufferedWriter(new FileWriter(spotInfFile));
                    // The FileWriter opened just above uses the platform default encoding and
                    // truncates any existing file. close runs in finally even if write fails, and
                    // the IOException then reaches the outer catch as code 5.
                    try {
                        output.write(spotLine);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    return 0; //Tout c'est bien passé...
                } else
                    return 2; //Impossible de creer le dossier


            } else {
                //Si OS = MAC
                String path = System.getProperty("user.home") + "/Library/Application Support/ClmLive";
                // Same delete-then-write sequence as the Windows branch, using '/' as the
                // separator under the user's home folder.
                File rep = new File(path);
                if (rep.exists() || rep.mkdirs()) {
                    //On creer ou Overwrite le fichier
                    BufferedWriter output;
                    String spotJsonFileName = "spot.json";
                    String spotInfFileName = "spot.inf";
                    File spotJsonFile = new File(path + "/" + spotJsonFileName);
                    File spotInfFile = new File(path + "/" + spotInfFileName);
                    //suppression
                    try {
                        if (spotJsonFile.exists())
                            spotJsonFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.json !", e1);
                    }
                    try {
                        if (spotInfFile.exists())
                            spotInfFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.inf !", e1);
                    }
                    //création
                    output = new BufferedWriter(new FileWriter(spotInfFile));
                    try {
                        output.write(spotLine);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    return 0; //Tout c'est bien passé...
                } else
                    return 2; //Impossible de creer le dossier
            }
        } catch (IOException e) {
            // Logged with an empty message so only the stack trace identifies the failure.
            logger.error("", e);
            return 5; //Erreur lecture/ecriture disque
        } catch (JDOMException e) {
            logger.error("", e);
            return 6; //Erreur decodage parametres SOAP
        } catch (Exception e) {
            logger.error("", e);
            return 7; //Erreur inconnue
        }
    }

    /**
     * Creation du fichier spot.json qui contient les informations transmises par signature dans l'image prescription
     */
    public int createSpotFileJson(String buffer) {

        // Same status codes as createSpotFile except that 3 and 4 are never returned here. Code 6
        // also covers failed number or boolean conversion and an unrecognised subscription value,
        // and no field is mandatory.
        try {
            Base64 b64 = new Base64();
            SAXBuilder sxb = new SAXBuilder();
            // Pas de resolution des entites externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document docXML = sxb.build(new StringReader(new String(b64.decode(buffer))));
            Element root = docXML.getRootElement();
            // Used only to turn the four flag elements into booleans.
            Utilitaires util = new Utilitaires();
            String challengerId = "";
            String adeli = "";
            String phone = "";
            String mail = "";
            String specialty = "";
            String specialtyStart = "";
            String codePostal = "";
            String typeContrat = "";
            String software = "";
            // Defaults to 0. In the JSON it is written inside quotes, so it comes out as a string
            // such as "0", not a number.
            Long lastActivation = 0L;
            boolean forceContratAVI = false;
            String firstName = "";
            String lastName = "";
            String networkId = "";
            String signId = "";
            String id = "";
            String plateform = "";
            String abonnementBCB = "";
            // The four boolean flags are written bare (true/false) in the JSON. Every other field
            // is quoted and passed through escapeJson.
            boolean observatoire = false;
            boolean remonteeEtudesClmLive = false;
            boolean updateLgc = false;
            String mailOct = "";
            String siteId = "";
            String creationDate = "";

            // Initialisation de la date de création
            // ---------------------------------------------------------------------
            SimpleDateFormat formatDate;
            formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            creationDate = formatDate.format(new Date());

            //Récupère les informations interessantes
            if (root.getChild("IDCHALLENGER") != null)
                challengerId = root.getChild("IDCHALLENGER").getValue();
            if (root.getChild("ADELI") != null)
                adeli = root.getChild("ADELI").getValue();
            if (root.getChild("PHONENUMBER") != null)
                phone = root.getChild("PHONENUMBER").getValue();
            if (root.getChild("EMAILADDRESS") != null)
                mail = root.getChild("EMAILADDRESS").getValue();
            // Both spellings are accepted. When both elements exist, SPECIALTY wins because the
            // else branch is skipped.
            if (root.getChild("SPECIALTY") != null)
                specialty = root.getChild("SPECIALTY").getValue();
            else if (root.getChild("SPECIALITY") != null)
                specialty = root.getChild("SPECIALITY").getValue();
            // Same two-spelling fallback as for specialty, with SPECIALTYSTART preferred.
            if(root.getChild("SPECIALTYSTART") != null)
                specialtyStart = root.getChild("SPECIALTYSTART").getValue();
            else if (root.getChild("SPECIALITYSTART") != null)
                specialtyStart = root.getChild("SPECIALITYSTART").getValue();
            if (root.getChild("CODEPOSTAL") != null)
                codePostal = root.getChild("CODEPOSTAL").getValue();
            if (root.getChild("TYPECONTRAT") != null)
                typeContrat = root.getChild("TYPECONTRAT").getValue();
            if (root.getChild("SOFTWARE") != null)
                software = root.getChild("SOFTWARE").getValue();
            if (root.getChild("FIRSTNAME") != null)
                firstName = root.getChild("FIRSTNAME").getValue();
            if (root.getChild("LASTNAME") != null)
                lastName = root.getChild("LASTNAME").getValue();
            if (root.getChild("NETWORKID") != null)
                networkId = root.getChild("NETWORKID").getValue();
            if (root.getChild("SIGNID") != null)
                signId = root.getChild("SIGNID").getValue();
            if (root.getChild("ID") != null)
                id = root.getChild("ID").getValue();
            if (root.getChild("PLATEFORM") != null)
                plateform = root.getChild("PLATEFORM").getValue();
            if (root.getChild("ABONNEMENTBCB") != null)
                abonnementBCB = root.getChild("ABONNEMENTBCB").getValue();
            if (root.getChild("MAILOCT") != null)
                mailOct = root.getChild("MAILOCT").getValue();
            if (root.getChild("SITEID") != null)
                siteId = root.getChild("SITEID").getValue();
            // Only these conversions can throw while reading fields, so they get their own catch
            // returning 6 without logging, unlike the outer handlers.
            try {
                // The length test keeps an empty element at 0 instead of failing. A value such as
                // "12a" makes Long.valueOf throw NumberFormatException, giving 6.
                if (root.getChild("LASTACTIVATION") != null && root.getChild("LASTACTIVATION").getValue().length() > 0)
                    lastActivation = Long.valueOf(root.getChild("LASTACTIVATION").getValue());
                if (root.getChild("FORCECONTRATAVI") != null)
                    forceContratAVI = util.convertStrToBoolean(root.getChild("FORCECONTRATAVI").getValue());
                if (root.getChild("OBSERVATOIRE") != null)
                    observatoire = util.convertStrToBoolean(root.getChild("OBSERVATOIRE").getValue());
                if (root.getChild("REMONTEEETUDESCLMLIVE") != null)
                    remonteeEtudesClmLive = util.convertStrToBoolean(root.getChild("REMONTEEETUDESCLMLIVE").getValue());
                if (root.getChild("UPDATELGC") != null)
                    updateLgc = util.convertStrToBoolean(root.getChild("UPDATELGC").getValue());
            } catch (Exception e){
                return 6; //Erreur decodage/cast des parametres SOAP
            }

            //Verifie si on ne perds pas une info
            if (abonnementBCB.length() > 0 &&  //<-- il y a une info d'abonnement à BCB transmise
                    !abonnementBCB.equalsIgnoreCase("ABONNE_BCB") &&
                    !abonnementBCB.equalsIgnoreCase("NON_ABONNE_BCB") &&
                    !abonnementBCB.equalsIgnoreCase("AUCUN_ABONNEMENT")) //<-- Valeur non reconnue
            {
                // Reached when ABONNEMENTBCB is non-empty and matches none of the three accepted
                // values, compared case-insensitively. A lowercase spelling of an accepted value
                // passes, and an empty value passes and is written as "".
                return 6; //Erreur decodage/cast des parametres SOAP
            }

            //Construit une ligne JSON
            String spotLine = "{\"creationDate\": \"" + escapeJson(creationDate) + "\", " +
                    "\"challengerId\": \"" + escapeJson(challengerId) + "\", " +
                    "\"adeli\": \"" + escapeJson(adeli) + "\", " +
                    "\"phone\": \"" + escapeJson(phone) + "\", " +
                    "\"mail\": \"" + escapeJson(mail) + "\", " +
                    "\"specialty\": \"" + escapeJson(specialty) + "\", " +
                    "\"specialtyStart\": \"" + escapeJson(specialtyStart) + "\", " +
                    "\"codePostal\": \"" + escapeJson(codePostal) + "\"," +
                    "\"typeContrat\": \"" + escapeJson(typeContrat) + "\", " +
                    "\"software\": \"" + escapeJson(software) + "\", " +
                    "\"lastActivation\": \"" + lastActivation + "\", " +
                    "\"forceContratAVI\": " + forceContratAVI + ", " +
                    "\"firstName\": \"" + escapeJson(firstName) + "\", " +
                    "\"lastName\": \"" + escapeJson(lastName) + "\", " +
                    "\"networkId\": \"" + escapeJson(networkId) + "\", " +
                    "\"signId\": \"" + escapeJson(signId) + "\", " +
                    "\"id\": \"" + escapeJson(id) + "\", " +
                    "\"plateform\": \"" + escapeJson(plateform) + "\", " +
                    "\"abonnementBCB\": \"" + escapeJson(abonnementBCB) + "\", " +
                    "\"observatoire\": " + observatoire + ", " +
                    "\"updateLgc\": " + updateLgc + ", " +
                    "\"mailOct\": \"" + escapeJson(mailOct) + "\", " +
                    "\"siteId\": \"" + escapeJson(siteId) + "\", " +
                    "\"remonteeEtudesClmLive\": " + remonteeEtudesClmLive + "}";

            //Enregistre le fichier
            int typeOS = DaemonTools.getOSType();
            // As in createSpotFile, every non-Windows OS uses the home-directory path.
            if (typeOS == DaemonTools.OS_WINDOWS) {
                String systemDrive = System.getenv("SystemDrive");
                if (systemDrive == null || systemDrive.length() == 0) {
                    return 1; //Erreur lecture variable d'environnement Windows
                }
                String path = systemDrive + "\\AVI\\CLMLIVE";
                File rep = new File(path);
                if (rep.exists() || rep.mkdirs()) {
                    //On creer ou Overwrite le fichier
                    BufferedWriter output;
                    String spotJsonFileName = "spot.json";
                    String spotInfFileName = "spot.inf";
                    File spotJsonFile = new File(path + "\\" + spotJsonFileName);
                    // Both names are built so that either old file can be deleted before writing.
                    File spotInfFile = new File(path + "\\" + spotInfFileName);
                    //suppression
                    try {
                        if (spotJsonFile.exists())
                            spotJsonFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.json !", e1);
                    }
                    try {
                        if (spotInfFile.exists())
                            spotInfFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.inf !", e1);
                    }
                    //création
                    output = new BufferedWriter(new FileWriter(spotJsonFile));
                    // Writes spot.json, with no trailing newline, whereas createSpotFile writes
                    // spot.inf. Whichever method ran last leaves only its own file in the folder.
                    try {
                        output.write(spotLine);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    return 0; //Tout c'est bien passé...
                } else
                    return 2; //Impossible de creer le dossier
            } else {
                //Si OS = MAC
                String path = System.getProperty("user.home") + "/Library/Application Support/ClmLive";
                // Mirrors the Windows branch with '/' separators. The JSON text is written
                // unchanged.
                File rep = new File(path);
                if (rep.exists() || rep.mkdirs()) {
                    //On creer ou Overwrite le fichier
                    BufferedWriter output;
                    String spotJsonFileName = "spot.json";
                    String spotInfFileName = "spot.inf";
                    File spotJsonFile = new File(path + "/" + spotJsonFileName);
                    File spotInfFile = new File(path + "/" + spotInfFileName);
                    //suppression
                    try {
                        if (spotJsonFile.exists())
                            spotJsonFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.json !", e1);
                    }
                    try {
                        if (spotInfFile.exists())
                            spotInfFile.delete();
                    } catch (Exception e1) {
                        logger.error("Impossible de supprimer le fichier spot.inf !", e1);
                    }
                    //création
                    output = new BufferedWriter(new FileWriter(spotJsonFile));
                    try {
                        output.write(spotLine);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    return 0; //Tout c'est bien passé...
                } else
                    return 2; //Impossible de creer le dossier
            }
        } catch (IOException e) {
            // An IOException from FileWriter, write or close lands here as 5.
            logger.error("", e);
            return 5; //Erreur lecture/ecriture disque
        } catch (JDOMException e) {
            logger.error("", e);
            return 6; //Erreur decodage parametres SOAP
        } catch (Exception e) {
            logger.error("", e);
            return 7; //Erreur inconnue
        }
    }

    /**
     * Echappe une valeur pour l'inserer dans une chaine JSON
     */
    private static String escapeJson(String value) {
        // A null value yields an empty string, so the caller always gets a quoted empty field.
        if (value == null)
            return "";
        // The backslash is replaced first so the backslashes added by later replacements are not
        // doubled again. Example: a"b\c becomes a"b\\c, then a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }


    /**
     * Fonction principale d'exécution de l'EVP Sparam
     * Elle lance un thread en arrière plan qui va faire le nécessaire
     * Code d'erreur Thread EVP :
     * -------------------------------
     * 0  : OK (pas d'erreur)
     * 1  : Erreur lecture variable d'environnement Windows
     * 2  : Erreur création dossier
     * 3  : Erreur recuperation du fichier de version EVP
     * 4  : Erreur recuperation du fichier executable de l'EVP
     * 5  : Decompression de l'EVP
     */
    public void executeSparam() {
        // The worker runs threadEVP on a background thread and calls done afterwards on the Swing
        // event thread, so this method returns at once.
        SwingWorker tache = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // threadEVP's int is boxed so done can read it back through get().
                Integer errorCode = threadEVP();
                return errorCode;
            }

            @Override
            protected void done() {
                super.done();
                // get() returns immediately here because done only runs after doInBackground has
                // finished. An exception thrown inside threadEVP surfaces as ExecutionException
                // and is logged.
                try {
                    logger.info("Le Thread EVP s'est terminé - CODE ERREUR : " + get().toString());
                } catch (InterruptedException e) {
                    logger.error("", e);
                } catch (ExecutionException e) {
                    logger.error("", e);
                }
            }
        };
        // execute only schedules the worker, so the next log line can appear before or after the
        // job starts.
        tache.execute();
        logger.info("Thread EVP en cours d'éxécution...");
    }

    /**
     * Thread EVP
     *
     * @return code d'erreur
     */
    private int threadEVP() {
        // Only set to 3 when the remote version file cannot be read, or replaced by
        // recupererSparam's result. It is returned whether or not the program was launched.
        int errorCode = 0;

        int typeOS = DaemonTools.getOSType();

        //Verifie si l'EVP est present
        File sparamExeFile = null;
        File sparamVerFile = null;
        File sparamSHFile = null;
        // Starts true, and each branch below either keeps it or clears it. The final value decides
        // between downloading and launching the existing copy.
        boolean downloadVersion = true;
        if (typeOS == DaemonTools.OS_WINDOWS) {
            //Objects sous Windows
            String systemDrive = System.getenv("SystemDrive");
            if (systemDrive == null || systemDrive.length() == 0) {
                return 1; //Erreur lecture variable d'environnement Windows
            }
            sparamExeFile = new File(systemDrive + "\\AVI\\SPARAM\\sparam.exe");
            sparamVerFile = new File(systemDrive + "\\AVI\\SPARAM\\sparam-version.xml");
            // On Windows this points at the same executable as sparamExeFile, so only two distinct
            // files are checked there.
            sparamSHFile = new File(systemDrive + "\\AVI\\SPARAM\\sparam.exe");
        } else if (typeOS == DaemonTools.OS_MAC) {
            //Objets sous MAC
            sparamExeFile = new File(System.getProperty("user.home") + "/Applications/Avi/Sparam/sparam-mac.zip");
            // On Mac the check covers the downloaded zip, the version file and the sparam.sh
            // script that sits beside them after unzipping.
            sparamVerFile = new File(System.getProperty("user.home") + "/Applications/Avi/Sparam/sparam-version.xml");
            sparamSHFile = new File(System.getProperty("user.home") + "/Applications/Avi/Sparam/sparam.sh");
        }else {
            // Unlike the spot methods, an OS that is neither Windows nor Mac returns 2, and
            // nothing is downloaded or launched.
            return 2; //Erreur OS inconnu
        }

        // All three files must exist. Otherwise the else at the end forces a download.
        if (sparamExeFile.exists() &&
                sparamVerFile.exists() &&
                sparamSHFile.exists()) {
            // A file under 1000 bytes is treated as incomplete and re-downloaded without comparing
            // versions.
            if (sparamExeFile.length() < 1000) {
                downloadVersion = true;
            } else {
                //Va verifier la version du logiciel
                Document sParamXmlOrigine = null;
                Document sParamXmlNet = null;
                try {
                    // If the local version file cannot be parsed, downloadVersion stays true and
                    // sParamXmlOrigine stays null. The comparison below then throws and is caught
                    // at 556, which keeps the download.
                    sParamXmlOrigine = new SAXBuilder().build(sparamVerFile);
                } catch (Exception e) {
                    downloadVersion = true;
                }
                try {
                    // Failure here overrides any earlier true. Trace: local parse fails (true),
                    // remote fetch fails (false, code 3), so no download happens, the launch
                    // condition holds, the existing copy runs, and 3 is returned.
                    sParamXmlNet = new SAXBuilder().build(new URL(DemonMain.evpUrl + CONST_SPARAM_VER));
                } catch (Exception e) {
                    downloadVersion = false;
                    errorCode = 3; //Si pas de fichier version pas de mise à jour
                }
                if (downloadVersion) {
                    try {
                        // A missing windows or mac element or version attribute in either file
                        // throws a NullPointerException, caught at 556, which forces a download.
                        Element rootO = sParamXmlOrigine.getRootElement();
                        Element rootN = sParamXmlNet.getRootElement();
                        if (typeOS == DaemonTools.OS_WINDOWS) {
                            // Exact string equality on the version attribute. Any difference
                            // leaves downloadVersion true.
                            if (rootO.getChild("windows").getAttributeValue("version").equals(rootN.getChild("windows").getAttributeValue("version"))) {
                                downloadVersion = false;
                                // With matching versions, the md5 attribute is optional. When
                                // present, the local executable's checksum must match it
                                // case-insensitively, and a mismatch or a failure to hash triggers
                                // a download.
                                if (rootN.getChild("windows").getAttribute("md5") != null) {
                                    try {
                                        String md5Valide = rootN.getChild("windows").getAttributeValue("md5");
                                        String md5Calcul = MD5Checksum.getMD5Checksum(sparamExeFile);
                                        if (!md5Valide.equalsIgnoreCase(md5Calcul)) {
                                            downloadVersion = true;
                                        }
                                    } catch (Exception e) {
                                        downloadVersion = true;
                                    }
                                }
                            }
                        } else{
                            // Reached only on Mac, since other OSes returned 2 above. The hash is
                            // taken of the zip, not of the extracted files.
                            if (rootO.getChild("mac").getAttributeValue("version").equals(rootN.getChild("mac").getAttributeValue("version"))) {
                                downloadVersion = false;
                                if (rootN.getChild("mac").getAttribute("md5") != null) {
                                    try {
                                        String md5Valide = rootN.getChild("mac").getAttributeValue("md5");
                                        String md5Calcul = MD5Checksum.getMD5Checksum(sparamExeFile);
                                        if (!md5Valide.equalsIgnoreCase(md5Calcul)) {
                                            downloadVersion = true;
                                        }
                                    } catch (Exception e) {
                                        downloadVersion = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        downloadVersion = true;
                    }
                }
            }
        } else {
            // At least one expected file is missing, so the package is fetched again.
            downloadVersion = true;
        }

        //Telecharge le paquet EVP si besoin
        if (downloadVersion) {
            logger.info("Téléchargement de l'application SPARAM");
            // errorCode is still 0 on this path, because 3 is only set together with
            // downloadVersion = false. Its new value comes entirely from recupererSparam.
            errorCode = recupererSparam();
        }

        //Lance le logiciel EVP (et attent son "arret")
        if (errorCode == 0 || !downloadVersion) {
            // Launches after a successful download, or when no download was attempted. A failed
            // download skips the launch, and lancerSparam's own return code is not used by
            // threadEVP.
            lancerSparam();
        }

        return errorCode;
    }

    /**
     * Demarrage de Sparam
     */
    private int lancerSparam() {
        // Returns 0, 1 or 7. The calling thread blocks here until the launched program exits.
        logger.info("Démarrage de Sparam");
        new Utilitaires();
        int typeOS = DaemonTools.getOSType();
        if (typeOS == DaemonTools.OS_WINDOWS) {
            String systemDrive = System.getenv("SystemDrive");
            if (systemDrive == null || systemDrive.length() == 0) {
                return 1; //Erreur lecture variable d'environnement Windows
            }
            try {
                //Ecriture d'un script Windows pour executer le logiciel dans le bon dossier
                String fileScriptCmdWin = systemDrive + "\\AVI\\SPARAM\\launcherSP.bat";
                // The script switches to the system drive, changes into the sparam folder and
                // CALLs the executable. With SystemDrive "C:" the content is C:, CD\AVI\SPARAM,
                // CALL sparam.exe on three CRLF-separated lines, rewritten on every launch.
                File fichierScript = new File(fileScriptCmdWin);
                FileOutputStream out = new FileOutputStream(fichierScript);
                String commande = systemDrive + "\r\nCD\\AVI\\SPARAM\r\nCALL sparam.exe";
                try {
                    out.write(commande.getBytes());
                    out.flush();
                } finally {
                    out.close();
                }
                //Attribut un peu de caché au dossier
                try {
                    // Sets the hidden attribute on the parent folder. The command is not waited
                    // for, and a failure is only logged.
                    String[] cmdDroits = {"attrib", "+H", systemDrive + "\\AVI"};
                    Runtime.getRuntime().exec(cmdDroits);
                } catch (Exception e) {
                    logger.info("Impossible d'appliquer l'attribut caché au dossier");
                    logger.error("", e);
                }
                //Lancement du script
                Runtime rt = Runtime.getRuntime();
                // Runs the batch file, and waitFor blocks until the script, and so the CALLed
                // executable, has exited.
                Process process = rt.exec(fileScriptCmdWin);
                process.getErrorStream();
                process.waitFor();
                logger.info("Sparam a été lancé...");
                try {
                    // The script is removed after the program ends, and any deletion failure is
                    // ignored.
                    fichierScript.delete();
                } catch (Exception e) {
                }


            } catch (Exception e) {
                logger.error("", e);
                return 7; //Erreur inconnue
            }
        }else {
            try {
                // The trailing '/' lets the script path and the folder argument be built by simple
                // concatenation.
                String path = System.getProperty("user.home") + "/Applications/Avi/Sparam/";
                //Droits d'execution
                String[] cmdDroits = {"chmod", "u+x,go-w", path + "sparam.sh"};
                // Gives the owner execute permission and removes write access for group and
                // others. The call is waited for so the script is executable before it is run.
                Runtime.getRuntime().exec(cmdDroits).waitFor();
                //appel de sparam
                String[] cmd = {path +"sparam.sh", path};
                // The script receives its own folder as first argument, and waitFor blocks until
                // it exits.
                Runtime rt = Runtime.getRuntime();
                Process process1 = rt.exec(cmd);
                process1.getErrorStream();
                process1.waitFor();
                logger.info("Sparam a été lancé...");
            } catch (Exception e) {
                logger.error("", e);
                return 7; //Erreur inconnue
            }
        }
        // Fin de la méthode -------------------------
        return 0;
    }

    /**
     * Telecharger et decompresser dans c:\AVI\SPARAM le SParam
     *
     * @return Code erreur =
     * 0  : OK (pas d'erreur)
     * 1  : Erreur lecture variable d'environnement Windows
     * 2  : Erreur création dossier
     * 3  : Erreur recuperation du fichier de version EVP
     * 4  : Erreur recuperation du fichier executable de l'EVP
     * 5  : Decompression de l'EVP
     */
    private int recupererSparam() {
        new Utilitaires();

        // Both branches try the version file first, then the package, and check MD5 only when both
        // downloads succeeded. The order of the final checks decides which code wins when several
        // steps fail.
        int typeOS = DaemonTools.getOSType();
        if (typeOS == DaemonTools.OS_WINDOWS) {
            String systemDrive = System.getenv("SystemDrive");
            if (systemDrive == null || systemDrive.length() == 0) {
                return 1; //Erreur lecture variable d'environnement Windows
            }
            String path = systemDrive + "\\AVI\\SPARAM";
            File rep = new File(path);
            // Returns 2 only when the folder is absent and cannot be created.
            if (!rep.exists() && !rep.mkdirs())
                return 2; //Impossible de creer le dossier
            // Both downloads are attempted even if the first fails. Each one overwrites the local
            // copy, so a successful version download replaces the file threadEVP compared against.
            boolean sparamVerOK = downloadFile(DemonMain.evpUrl + CONST_SPARAM_VER, path + "\\" + CONST_SPARAM_VER);
            boolean sparamExeOK = downloadFile(DemonMain.evpUrl + CONST_WIN_SPARAM_EXE, path + "\\" + CONST_WIN_SPARAM_EXE);
            //Verifie checksum MD5
            if (sparamVerOK && sparamExeOK) {
                // Parse errors or a missing windows element give 3. A checksum that differs,
                // case-insensitively, from the md5 attribute, or a failure to compute it, gives 4,
                // and without an md5 attribute the check is skipped.
                try {
                    Document docXml = new SAXBuilder().build(new File(path + "\\" + CONST_SPARAM_VER));
                    Element rootN = docXml.getRootElement();
                    //Verifie si le fichier possède un MD5 à comparer
                    if (rootN.getChild("windows").getAttribute("md5") != null) {
                        try {
                            String md5Valide = rootN.getChild("windows").getAttributeValue("md5");
                            String md5Calcul = MD5Checksum.getMD5Checksum(path + "\\" + CONST_WIN_SPARAM_EXE);
                            if (!md5Valide.equalsIgnoreCase(md5Calcul)) {
                                return 4;
                            }
                        } catch (Exception e) {
                            return 4;
                        }
                    }
                } catch (Exception e) {
                    return 3;
                }
            }
            //Verification ROBUSTESS du fichier
            File sparamFile = new File(path + "\\" + CONST_WIN_SPARAM_EXE);
            // Runs even when a download failed. A missing file has length 0, so it returns 4
            // before the 3 check; for example, a failed version download plus a 500-byte leftover
            // executable yields 4.
            if (sparamFile.length() < 1000) {
                return 4;
            }
            // Reached only when the executable is at least 1000 bytes.
            if (!sparamVerOK)
                return 3;
            if (!sparamExeOK)
                return 4;

        }else {
            //pour les machine MAC
            String path = System.getProperty("user.home") + "/Applications/Avi/Sparam";
            File rep = new File(path);
            // Mac branch: same download order and MD5 rules, then the zip is extracted.
            if (!rep.exists() && !rep.mkdirs())
                return 2; //Impossible de creer le dossier
            boolean sparamVerOK = downloadFile(DemonMain.evpUrl + CONST_SPARAM_VER, path + "/" + CONST_SPARAM_VER);
            boolean sparamExeOK = downloadFile(DemonMain.evpUrl + CONST_MAC_SPARAM_EXE, path + "/" + CONST_MAC_SPARAM_EXE);
            // Defaults to true so that skipping extraction after a failed package download does
            // not add code 5.
            boolean unzipOK = true;
            //Verifie checksum MD5
            if (sparamVerOK && sparamExeOK) {
                try {
                    Document docXml = new SAXBuilder().build(new File(path + "/" + CONST_SPARAM_VER));
                    Element rootN = docXml.getRootElement();
                    //Verifie si le fichier possède un MD5 à comparer
                    if (rootN.getChild("mac").getAttribute("md5") != null) {
                        try {
                            String md5Valide = rootN.getChild("mac").getAttributeValue("md5");
                            String md5Calcul = MD5Checksum.getMD5Checksum(path + "/" + CONST_MAC_SPARAM_EXE);
                            if (!md5Valide.equalsIgnoreCase(md5Calcul)) {
                                return 4;
                            }
                        } catch (Exception e) {
                            return 4;
                        }
                    }
                } catch (Exception e) {
                    return 3;
                }
            }
            //decompression du zip si ZIP present
            if (sparamExeOK) {
                // Extraction runs whenever the zip was downloaded, even if the version file
                // failed, and writes into the same folder that threadEVP and lancerSparam use for
                // sparam.sh.
                try {
                    Zip unzip = new Zip();
                    unzip.decompress(new File(path + "/" + CONST_MAC_SPARAM_EXE), new File(path), false);
                } catch (Exception e) {
                    unzipOK = false;
                    logger.error("", e);
                }
            }
            //Verification ROBUSTESS du fichier
            if (!sparamVerOK)
                return 3;
            // Checked in the order 3, then 4, then 5, so a version failure hides the other two.
            // There is no minimum-size check on this branch.
            if (!sparamExeOK)
                return 4;
            if (!unzipOK)
                return 5;
        }
        // Reached only when every check of the chosen branch passed.
        return 0;
    }

    /**
     * Telecharger un fichier par HTTP
     *
     * @param sourceUrl URL du fichier à telecharger
     * @param destFile  Destination
     * @return Etat du telechargement
     */
    private boolean downloadFile(String sourceUrl, String destFile) {
        // Returns true only when the whole body was copied. Any exception returns false and can
        // leave a partial destination file in place.
        try {
            logger.info("Downloading File : " + sourceUrl);
            // openConnection here only supplies the content length, which is -1 when the server
            // does not send one. url.openStream below opens a separate connection for the data.
            URL url = new URL(sourceUrl);

            // ouvre une connexion avec la localisation
            // -----------------------------------------
            URLConnection connection = url.openConnection();

            // récupération de la taille du fichier
            long length = connection.getContentLength();

            // ouvre un flux depuis la ressource
            BufferedInputStream in = new BufferedInputStream(url.openStream());
            BufferedOutputStream fos = null;
            try {
                // stockage dans le fichier destination
                fos = new BufferedOutputStream(
                        new FileOutputStream(destFile));

                // copie des données
                // -----------------
                int car;
                // Copies one byte at a time. Both streams are buffered, so each read and write
                // usually hits memory rather than the network or disk.
                long compteur = 0;
                while ((car = in.read()) != -1) {
                    fos.write(car);
                    compteur++;
                    int i = (int) ((compteur * 100) / length);
                }
                fos.flush();
            } finally {
                // fermeture des fichiers
                // ----------------------
                try {
                    // The nested finally closes the input stream even if closing the output stream
                    // throws.
                    if (fos != null)
                        fos.close();
                } finally {
                    in.close();
                }
            }
        } catch (ConnectException e) {
            // ConnectException is a subclass of IOException, so it must be caught before the
            // general handler to get its own message. Both paths return false.
            logger.info("Impossible d'établir une connexion avec le serveur distant ! Problème de connexion Internet... \n");
            logger.error("", e);
            return false;
        } catch (Exception e) {
            logger.info("Erreur générale lors du téléchargement du composant ...\n");
            logger.error("", e);
            return false;
        }
        // Only reached when copying and closing both completed without an exception.
        return true;
    }

    /**
     * Standalone entry point that only schedules the background job. Download URLs use whatever
     * DemonMain.evpUrl holds at that moment.
     */
    public static void main(String[] args) {
        EVP monEVP = new EVP();
        monEVP.executeSparam();
    }
}
