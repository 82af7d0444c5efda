package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Same field names as Entite_210 but a separate class. A generic loop over ObjEntiteInfo must
 * check numEntite before casting, or the cast fails at runtime even though the fields match.
 */
public class Entite_212 extends EntiteInfo {
    // Justification pour obtenir une exonération du ticket modérateur am

    public String JustificationExoTicketModerateur = "";
    // Date de prescription d’acte am

    public String DatePrescriptionActe = "";
    // Date début de soins am
    public String DateDebutSoins = "";

    // Date fin de soins am
    public String DateFinSoins = "";

    // Prix unitaire de l’acte am

    public String PrixUnitaireActe = "";
    // Base de remboursement de l’acte am
    public String BaseRemboursementActe = "";

    // Taux de remboursement de l’acte am
    public String TauxRemboursement = "";

    // Montant remboursé de l’acte am
    public String MontantRembourse = "";

    // Signe de l’acte am

    public String SigneActe = "";

    // Nature de la prestation de l’acte am
    public String NaturePrestation = "";

    // Code complémentaire CCAM am
    public String CodeComplementaire = "";
    // Quantité d’actes am

    public String QuantiteActes = "";

    // Coefficient (ou coefficient de majoration) am
    public String CoefficientActe = "";

    // Dénombrement d’actes am
    public String DenombrementActes = "";

    // Montant dépensé am

    public String MontantDepense = "";
    // Qualificatif de la dépense am

    public String QualificatifDepense = "";

    // Taux complémentaires Alsace-Moselle am
    public String TauxComplementaireAlsaceMoselle = "";

    // Montant complémentaires Alsace-Moselle am

    public String MontantComplementaireAlsaceMoselle = "";

    // Taux des prestations versées par l'Etat au titre de la couverture des frais d'assurance maladie des populations mahoraisesTaux de la part complémentaire mutualiste am
    public String TauxPartComplementaireMutuelle = "";

    // Montant des prestations versées par l'Etat au titre de la couverture des frais d'assurance maladie des populations mahoraisesMontant de la part complémentaire mutualiste am
    public String MontantPartComplementaireMutuelle = "";

    // Base de remboursement de la mutuelle am

    public String BaseRemboursementMutuelle = "";

    public Entite_212() {
        // Tag 212. Filtering by 210 never returns these entries.
        numEntite = 212;
    }
}
