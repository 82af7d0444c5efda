package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * NumeroFacture and NumeroLot also appear in Entite_100 and Entite_080. Only tag 102 tells this
 * one apart in lookups.
 */
public class Entite_102 extends EntiteInfo {
    // Numéro de facture

    public String NumeroFacture = "";
    // Numéro de LOT
    public String NumeroLot = "";
    // Date de LOT
    public String DateLot = "";
    // Nature d’assurance
    public String NatureAssurance = "";
    // Date de facture
    public String DateFacture = "";
    // Type de facture
    public String TypeFacture = "";

    public Entite_102() {
        numEntite = 102;
    }
}
