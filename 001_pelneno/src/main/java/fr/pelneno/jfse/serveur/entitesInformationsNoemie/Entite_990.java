package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Tag 990. The amount's sign is held apart in Signe.
 */
public class Entite_990 extends EntiteInfo {

    // Niveau de rupture
    public String NiveauRupture = "";
    // Montant payé
    public String MontantPaye = "";
    // Signe
    public String Signe = "";

    public Entite_990() {
        numEntite = 990;
    }
}
