/*
 * Code, label, level and concerned part as empty strings; numEntite 294 lets getFromType select
 * these.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_294 extends EntiteInfo {
    // Codification

    public String Codification = "";

    // Libelle
    public String Libelle = "";

    // Niveau
    public String niveau = "";

    // Part concernée
    public String partConcernee = "";

    public Entite_294() {
        numEntite = 294;
    }
}
