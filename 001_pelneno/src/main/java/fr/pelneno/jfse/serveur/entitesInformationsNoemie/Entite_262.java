package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Tag 262. dateDebutPeriode and dateFinPeriode start lowercase, unlike the other fields, so
 * name-based mapping must match that casing exactly.
 */
public class Entite_262 extends EntiteInfo {
    // Nir

    public String Nir = "";

    // Date de naissance
    public String DateNaissance = "";

    // Rang de naissance
    public String RangNaissance = "";

    // Numéro de sous période de paiement concernée par l’indu
    public String PeriodeConcernee = "";

    // Date de debut de période concernée par l’indu

    public String dateDebutPeriode = "";

    // Date de fin de période concernée par l’indu
    public String dateFinPeriode = "";

    // Libellé associé

    public String LibelleAssocie = "";

    public Entite_262() {
        numEntite = 262;
    }
}
