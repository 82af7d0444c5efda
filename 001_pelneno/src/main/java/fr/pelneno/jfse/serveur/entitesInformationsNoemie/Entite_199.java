package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Tag 199. Amounts are text and carry their sign in Signe. An empty string, not null, means the
 * value was not set.
 */
public class Entite_199 extends EntiteInfo {
    // Montant réglé à émission de paiement pour AMC payé sur affection AMC destinataire

    public String MontantAMCPaye = "";
    // Montant réglé à émission de paiement pour AMC demandé par le codeur AMC

    public String MontantAMCDemande = "";

    // Signe
    public String Signe = "";
    //Numéro AMC destinataire

    public String NoAMCDestinataire = "";

    // Etat de paiement

    public String EtatPaiement = "";

    public Entite_199() {
        numEntite = 199;
    }
}
