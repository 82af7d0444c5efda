package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Tag 70. The same date field name appears in Entite_071.
 */
public class Entite_070 extends EntiteInfo {
    // Date de journée comptable CPAM concernée par les paiements

    public String DateJourneeComptable = "";

    public Entite_070() {
        numEntite = 70;
    }
}
