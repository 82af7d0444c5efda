package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Act-level detail tagged 210. Every value, including rates, prices and quantities, is a String
 * that defaults to "", so numeric use needs parsing and an empty check. Entite_212 has the same
 * field names, so numEntite is the only way to tell them apart once stored as EntiteInfo.
 */
public class Entite_210 extends EntiteInfo {
    // Justification pour obtenir une exonération du ticket modérateur

    public String JustificationExoTicketModerateur = "";
    // Date de prescription d’acte

    public String DatePrescriptionActe = "";
    // Date début de soins
    public String DateDebutSoins = "";

    // Date fin de soins
    public String DateFinSoins = "";

    // Prix unitaire de l’acte
    public String PrixUnitaireActe = "";

    // Base de remboursement de l’acte
    public String BaseRemboursementActe = "";

    // Taux de remboursement de l’acte
    public String TauxRemboursement = "";

    // Montant remboursé de l’acte
    public String MontantRembourse = "";

    // Signe de l’acte
    public String SigneActe = "";

    // Nature de la prestation de l’acte
    public String NaturePrestation = "";

    // Code complémentaire CCAM

    public String CodeComplementaire = "";

    // Quantité d’actes
    public String QuantiteActes = "";

    // Coefficient (ou coefficient de majoration)

    public String CoefficientActe = "";

    // Dénombrement d’actes
    public String DenombrementActes = "";

    // Montant dépensé
    public String MontantDepense = "";

    // Qualificatif de la dépense
    public String QualificatifDepense = "";

    // Taux complémentaires Alsace-Moselle
    public String TauxComplementaireAlsaceMoselle = "";

    // Montant complémentaires Alsace-Moselle

    public String MontantComplementaireAlsaceMoselle = "";

    // Taux des prestations versées par l'Etat au titre de la couverture des frais d'assurance maladie des populations mahoraisesTaux de la part complémentaire mutualiste
    public String TauxPartComplementaireMutuelle = "";

    // Montant des prestations versées par l'Etat au titre de la couverture des frais d'assurance maladie des populations mahoraisesMontant de la part complémentaire mutualiste
    public String MontantPartComplementaireMutuelle = "";

    // Base de remboursement de la mutuelle

    public String BaseRemboursementMutuelle = "";

    public Entite_210() {
        numEntite = 210;
    }
}
