/*
 * Holds a settlement recipient number, empty until assigned, tagged as entity 40.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_040 extends EntiteInfo {
    // Numéro Destinataire d’un règlement

    public String NumeroDestinataireReglement = "";

    public Entite_040() {
        numEntite = 40;
    }
}
