/*
 * Holds one invoice number, empty until set, under numEntite 100.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_100 extends EntiteInfo {
    // Numéro de facture

    public String NumeroFacture = "";

    public Entite_100() {
        numEntite = 100;
    }
}
