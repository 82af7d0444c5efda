package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_010 extends EntiteInfo {

    // Numéro Organisme Complémentaire Numérique
    public String NumeroOrganismeComplementaireNumerique = "";
    // Clé numéro organisme Complémentaire
    public String CleNumeroOrganismeComplementaireNumerique = "";

    public Entite_010() {
        // Tag 10 is the key used when filtering an ObjEntiteInfo by type.
        numEntite = 10;
    }
}
