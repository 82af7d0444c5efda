package fr.pelneno.cardreader.schedule;

import com.google.common.io.CountingInputStream;

import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.utils.Zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.jdom.Element;

/**
 * Module permettant de gérer le processus de mise à jour du démon
 */
@Slf4j
public class TaskUpdate extends TimerTask {

    public static final String UPDATE_FOLDER = "update";

    private List<Element> lstAvailableUpdate;

    public TaskUpdate(List<Element> lstAvailableUpdate) {
        this.lstAvailableUpdate = (lstAvailableUpdate == null) ? new ArrayList<>() : lstAvailableUpdate;
    }

    @Override
    public void run() {
        log.info("[TaskUpdate] Démarrage du module de mise à jour du démon");

        // Création du dossier update si non présent
        createUpdateFolder();
        // Nettoyage du dossier update
        cleanUpdateFolder();
        // Calcul de la version du démon actuellement installée
        double actualVersion = Double.parseDouble(DemonMain.CONST_DAEMON_VERSION);
        // Détermination de l'OS courant
        int actualOsType = DaemonTools.getOSType();
        String actualOs;
        switch (actualOsType) {
            case DaemonTools.OS_MAC:
                actualOs = "MAC";
                break;
            case DaemonTools.OS_AUTRE:
                actualOs = "LINUX";
                break;
            default:
                actualOs = "WINDOWS";
                break;
        }

        // Récupération de l'élément de mise à jour
        Element updateElt = getUpdateData(actualVersion, actualOs);
        // Si un élément de mise à jour est disponible
        if (updateElt != null) {
            log.info("[TaskUpdate] Mise à jour du démon disponible : {}", updateElt.getAttributeValue("version"));
            // Récupération de l'url à partir de laquelle récupérer le binaire & du nom du fichier à stocker
            String updateUrl = updateElt.getAttributeValue("url");
            String updateName = updateElt.getAttributeValue("fichier");
            String checksum = updateElt.getAttributeValue("checksum");
            // Section du téléchargement du fichier de mise à jour
            String destinationFile = UPDATE_FOLDER + File.separator + updateName;
            if (!isInUpdateFolder(destinationFile)) {
                log.error("[TaskUpdate] Nom de fichier de mise à jour invalide : {}", updateName);
                return;
            }
            boolean retOK = downloadFile(updateUrl, destinationFile, checksum);
            // Si l'opération à fonctionné
            if (retOK) {
                // On montre qu'une mise à jour sera nécessaire
                log.info("[TaskUpdate] En attente d'extinction du démon pour mise en place de la mise à jour...");
                // A noter que le processus est mis en attente, à l'arrêt du démon le fichier .zip sera dézipé
                // là où le fichier du démon est installé
                shutdownTask(destinationFile);
            }
        } else {
            log.info("[TaskUpdate] Aucune mise à jour disponible pour le démon");
        }
    }

    /**
     * Vérifie qu'un chemin désigne un fichier situé dans le dossier de mise à jour
     *
     * @param path chemin à vérifier
     * @return vrai si le chemin est dans le dossier de mise à jour
     */
    private boolean isInUpdateFolder(String path) {
        try {
            File base = new File(UPDATE_FOLDER).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ajoute un processus à la fermeture de l'application pour décompresser le fichier de la mise à jour
     *
     * @param updateFile nom du fichier de mise à jour
     */
    private void shutdownTask(String updateFile) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log.info("[TaskUpdate] Shutdown task - Intégration de la mise à jour {}", updateFile);
            try {
                Zip zipEngine = new Zip();
                zipEngine.decompress(new File(updateFile), new File("."), false);
            } catch (Exception e) {
                log.error("Impossible de mettre en place la mise à jour {} ", updateFile, e);
            }
        }));
    }

    /**
     * Télécharge un fichier dans le répertoire de mise à jour
     *
     * @param sourceURL       URL permettant le téléchargement du fichier
     * @param destinationFile fichier de destination
     * @param checksum        Code de hashage SHA-256 à vérifier
     * @return vrai si l'opération s'est correctement réalisée
     */
    private boolean downloadFile(String sourceURL, String destinationFile, String checksum) {
        log.info("[TaskUpdate] Téléchargement du fichier de mise à jour : {}", sourceURL);

        try {
            // Création des fichier de destination (fichier partiel puis fichier final)
            File partialDestinationFile = new File(destinationFile + ".partial");
            File finalDestinationFile = new File(destinationFile);
            // Création d'un URL Connection et d'un Count InputStream permettant de compter
            // le nombre d'octets téléchargés
            HttpURLConnection connection = (HttpURLConnection) new URL(sourceURL).openConnection();
            int tailleFichier = connection.getContentLength();
            try (InputStream inputStream = connection.getInputStream();
                 CountingInputStream countingInputStream = new CountingInputStream(inputStream)) {
                // Lancement d'un thread de logging de la progression de téléchargement
                Thread progressionThread = new Thread(() -> {
                    try {
                        while (countingInputStream.getCount() < tailleFichier) {
                            long bytesLus = countingInputStream.getCount();
                            int pourcentage = (int) ((bytesLus * 100L) / tailleFichier);
                            log.info("[TaskUpdate] Donwloading file in progress : " + pourcentage + "%");
                            Thread.sleep(2000); // Attendre 2 secondes avant de mettre à jour à nouveau
                        }
                    } catch (InterruptedException ignored) {
                    }
                });
                // Démarrage du thread de logging
                progressionThread.start();
                // Copie des bytes depuis l'inputstream dans le fichier associé
                try {
                    FileUtils.copyInputStreamToFile(countingInputStream, partialDestinationFile);
                } finally {
                    // Arrêt du thread de logging, même en cas d'erreur de copie
                    progressionThread.interrupt();
                }
                // Attente de la fin du thread de logging
                progressionThread.join();
                // Remplacement du fichier .partial par le fichier .final
                partialDestinationFile.renameTo(finalDestinationFile);
                // Vérification du checksum
                boolean checkSumValidity = cheksumFile(finalDestinationFile, checksum);
                if (checkSumValidity) {
                    log.info("[TaskUpdate] File downloaded successfully to {}", destinationFile);
                    return true;
                } else {
                    log.error("[TaskUpdate] Checksum invalide pour le fichier téléchargé : {}", destinationFile);
                    finalDestinationFile.delete();
                    return false;
                }
            }
        } catch (Exception e) {
            log.error("[TaskUpdate] Erreur lors du téléchargement du fichier de mise à jour : {}", sourceURL, e);
            return false;
        }
    }

    /**
     * Récupère le premier élément de mise à jour de version supérieure à celle du démon et destiné à l'OS courant
     *
     * @param actualVersion version du démon actuellement sur la machine
     * @param actualOs      OS courant
     * @return élément de mise à jour, ou null si aucun
     */
    private Element getUpdateData(double actualVersion, String actualOs) {
        for (Element update : lstAvailableUpdate) {
            // Récupération de la version d'update et de l'os d'update
            double versionUpdate = Double.parseDouble(update.getAttributeValue("version"));
            String osUpdate = update.getAttributeValue("os");
            // Si les versions sont supérieures et si les OS sont similaires nous avons une mise à jour
            if (versionUpdate > actualVersion && osUpdate.equals(actualOs)) {
                return update;
            }
        }
        return null;
    }

    /**
     * Nettoyage du dossier de mise à jour
     *
     * @return booléen indiquant si l'opération a bien été réalisée
     */
    private boolean cleanUpdateFolder() {
        try {
            File updateFolder = new File(UPDATE_FOLDER);
            if (updateFolder.exists()) {
                File[] files = updateFolder.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            log.error("[TaskUpdate] Impossible de nettoyer le dossier de mise à jour : {} ", UPDATE_FOLDER, e);
            return false;
        }
    }

    /**
     * Création du dossier de mise à jour si non présent
     *
     * @return booléen indiquant si l'opération a bien été réalisée
     */
    private boolean createUpdateFolder() {
        try {
            File updateFolder = new File(UPDATE_FOLDER);
            if (updateFolder.exists()) return true;
            else return updateFolder.mkdirs();
        } catch (Exception e) {
            log.error("[TaskUpdate] Impossible de créer les dossiers pour la mise à jour : {} ", UPDATE_FOLDER, e);
            return false;
        }
    }

    /**
     * Vérifie le checksum d'un fichier en sha256
     *
     * @param file     fichier sur lequel le checksum est appliqué
     * @param checksum checksum SHA-256 attendu
     * @return vrai si le checksum correspond
     */
    private boolean cheksumFile(File file, String checksum) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            String sha256 = DigestUtils.sha256Hex(fis);
            if (sha256.equalsIgnoreCase(checksum)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
