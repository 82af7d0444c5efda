/*
 * Pairs a code with its label, both empty strings until set, under numEntite 290.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_290 extends EntiteInfo {
    // Codification

    public String Codification = "";

    // Libelle
    public String Libelle = "";

    public Entite_290() {
        numEntite = 290;
    }
}
