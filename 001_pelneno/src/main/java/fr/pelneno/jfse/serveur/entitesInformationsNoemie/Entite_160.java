/*
 * Holds one archiving link string, empty until set, as entity 160.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_160 extends EntiteInfo {
    // Lien d'archivage

    public String LienArchivage = "";

    public Entite_160() {
        numEntite = 160;
    }
}
