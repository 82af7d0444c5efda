package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_103 extends EntiteInfo {
    // Matricule Assuré

    public String MatriculeAssure = "";

    // Nom Assuré
    public String NomAssure = "";

    // Prénom Assuré
    public String PrenomAssure = "";

    // Nom patronymique Assuré
    public String NomPatronymiqueAssure = "";

    // Nom Bénéficiaire Assuré
    public String NomBeneficiaire = "";

    // Prénom Bénéficiaire Assuré
    public String PrenomBeneficiaire = "";

    // Date de naissance du Bénéficiaire Assuré (A concaténer avec Rang de naissance)

    public String DateNaissanceBeneficiaire = "";
    // Rang de naissance du Bénéficiaire Assuré

    public String rangNaissance = "";

    /**
     * Tag 103. The birth rank sits in its own field, rangNaissance, which starts lowercase. It
     * stays "" when unset, never null.
     */
    public Entite_103() {
        numEntite = 103;
    }
}
