package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Shares DateJourneeComptable with Entite_070 but is tagged 71, so type lookups keep the two
 * apart.
 */
public class Entite_071 extends EntiteInfo {
    // Date de journée comptable CPAM concernée par les paiements

    public String DateJourneeComptable = "";
    // Libellé opération de virement 1
    public String LibelleVirement1 = "";
    // Libellé opération de virement 2
    public String LibelleVirement2 = "";
    // Identité organisme payeur
    public String OrganismePayeur = "";

    public Entite_071() {
        numEntite = 71;
    }
}
