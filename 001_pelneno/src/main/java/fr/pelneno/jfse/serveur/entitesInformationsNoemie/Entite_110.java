/*
 * Holds insured matricule, surname and first name as strings, empty by default, under numEntite
 * 110.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_110 extends EntiteInfo {

    // Matricule Assuré
    public String MatriculeAssure = "";

    // Nom Assuré
    public String NomAssure = "";

    // Prénom Assuré
    public String PrenomAssure = "";

    public Entite_110() {
        numEntite = 110;
    }

}
