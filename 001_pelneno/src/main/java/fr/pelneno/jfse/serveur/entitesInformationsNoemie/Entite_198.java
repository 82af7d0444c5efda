package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Amounts are kept as text, with the sign held apart in Signe. Both must be read together before
 * doing arithmetic.
 */
public class Entite_198 extends EntiteInfo {
    // Montant Paiement AMO Payé sur le NIR/Rang du bénéficiaire
    public String MontantAMOPaye = "";

    // Montant Paiement AMO demandé par le codeur AMO sur le NIR/Rang du bénéficiaire
    public String MontantAMODemande = "";

    // Signe
    public String Signe = "";
    // Etat de paiement

    public String EtatPaiement = "";

    public Entite_198() {
        numEntite = 198;
    }

}
