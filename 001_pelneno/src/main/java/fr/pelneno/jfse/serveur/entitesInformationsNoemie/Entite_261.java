package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_261 extends EntiteInfo {
    // Niveau de rupture des enregistrements de paiement

    public String NiveauRupture = "";

    // Code paiement
    public String CodePaiement = "";

    // Montant du paiement

    public String MontantPaiement = "";

    public Entite_261() {
        // Tag 261. NiveauRupture also appears in Entite_990.
        numEntite = 261;
    }
}
