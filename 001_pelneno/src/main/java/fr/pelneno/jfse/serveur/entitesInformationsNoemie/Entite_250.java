package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Despite its name, SigneActe here holds the sign of MontantMouvementFinancier.
 */
public class Entite_250 extends EntiteInfo {
    // Référence de la dette

    public String ReferenceDette = "";
    // Date d’enregistrement de la dette
    public String DateEnregistementDette = "";

    // Nature de la dette

    public String NatureDette = "";

    // Nature des opérations de récupération
    public String NatureOperationsRecuperation = "";

    //Montant du mouvement financier
    public String MontantMouvementFinancier = "";

    // Signe du montant du mouvement financier

    public String SigneActe = "";

    public Entite_250() {
        numEntite = 250;
    }
}
