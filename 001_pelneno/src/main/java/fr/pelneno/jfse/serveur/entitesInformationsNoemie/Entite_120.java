package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_120 extends EntiteInfo {

    // Date de naissance du Bénéficiaire Assuré (A concaténer avec Rang de naissance)
    public String DateNaissanceBeneficiaire = "";
    //Rang de naissance du Bénéficiaire Assuré
    public String RangBeneficiaireLaser = "";

    // Nom Bénéficiaire Assuré
    public String NomBeneficiaire = "";

    // Prénom Bénéficiaire Assuré
    public String PrenomBeneficiaire = "";

    // Unité de gestion de rattachement (destinée à déterminer la gestion revenant à des bénéficiaires ayant le même numéro de rang LASER mais d’assurés différents. En pratique, cette zone est utilisée lors de fusion d'organismes afin d'éviter toute duplicité au niveau du
    // Bénéficiaire)
    public String UniteGestionRattachement = "";

    /**
     * Tag 120. Unlike Entite_103, the birth rank here is RangBeneficiaireLaser, so code copying
     * between the two must map the differently named fields.
     */
    public Entite_120() {
        numEntite = 120;

    }

}
