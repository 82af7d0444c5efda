package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Tagged 220. Compared with Entite_210 and Entite_212 it has no DatePrescriptionActe, so one
 * routine filling all three must skip that field here.
 */
public class Entite_220 extends EntiteInfo {
    // Justification pour obtenir une exonération du ticket modérateur AMC

    public String JustificationExoTicketModerateur = "";
    // Date début de soins AMC

    public String DateDebutSoins = "";

    // Date fin de soins AMC
    public String DateFinSoins = "";

    // Prix unitaire de l’acte AMC

    public String PrixUnitaireActe = "";

    // Base de remboursement de l’acte AMC
    public String BaseRemboursementActe = "";

    // Taux de remboursement de l’acte AMC
    public String TauxRemboursement = "";

    // Montant remboursé de l’acte AMC
    public String MontantRembourse = "";

    // Signe de l’acte AMC
    public String SigneActe = "";

    // Nature de la prestation de l’acte AMC

    public String NaturePrestation = "";

    // Code complémentaire CCAM AMC
    public String CodeComplementaire = "";

    // Quantité d’actes AMC
    public String QuantiteActes = "";
    // Coefficient (ou coefficient de majoration) AMC
    public String CoefficientActe = "";

    // Dénombrement d’actes AMC

    public String DenombrementActes = "";

    // Montant dépensé AMC
    public String MontantDepense = "";

    // Qualificatif de la dépense AMC
    public String QualificatifDepense = "";

    // Taux complémentaires Alsace-Moselle
    public String TauxComplementaireAlsaceMoselle = "";

    // Montant complémentaires Alsace-Moselle
    public String MontantComplementaireAlsaceMoselle = "";

    // Taux de la part complémentaire mutualiste
    public String TauxPartComplementaireMutuelle = "";

    // Montant de la part complémentaire mutualiste
    public String MontantPartComplementaireMutuelle = "";

    // Base de remboursement de la mutuelle
    public String BaseRemboursementMutuelle = "";

    public Entite_220() {
        numEntite = 220;
    }
}
