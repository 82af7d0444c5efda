/*
 * Models one billed act of a claim and computes what the mandatory insurer (AMO) pays for it.
 * Callers fill the public fields. calculerMinorationAMO gets a percentage from
 * determinationTauxMinoration_Table14, which walks regulatory table 14 rows through Hibernate, and
 * caps the result using table 19. It must run before calculerPartAMO, because calculerPartAMO
 * subtracts the montantMajorationTM that calculerMinorationAMO stores. returnXML2 then serializes
 * the act; it recomputes the global reimbursement base and lets the owning invoice override the
 * rate. The entente préalable and complement helpers convert between internal integer states and
 * single-character codes.
 */
package fr.pelneno.fse;

import fr.pelneno.hibernate.DicoReglemTable14;
import fr.pelneno.hibernate.DicoReglemTable19;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

public class Acte implements Serializable{
    static final long serialVersionUID = 1L;
    public boolean validation = true;

    /**
     * Owning invoice, when set. returnXML2 reads its forcageTauxFSP and falls back to its first
     * formula.
     */
    private Facture facture = null;
    public String id = "";
    public int type = 0;


    public boolean lpp = false;
    public String lppTypePrestation = "A";
    public List lppReferences = new ArrayList();
    public double lppMontantFactureBackup = 0.0;


    public boolean forcage_SMG = false;

    public String date = "";

    public String dateAchevementTravaux = "";

    public String idSeance = "";

    public String codeActePerso = "";
    public String libelleActePerso = "";
    
    public String codeActe = "";

    public String codeActeRemplacementAssocie = "";

    public String lettreCle = "";

    public String codeActivite = "";

    public String codePhase = "";

    public String codeExtensionDocumentaire = "";

    public int quantite = 1;
    
    public int denombrement = 1;

    public double coefficient = 1.0;
    public String coefficientStr = "1";

    public String typePrestation = "";

    public int lieuExecution = 0;

    /**
     * Internal state 0–3, set by setComplementFrom1610 and read back by
     * getCodeComplementPrestation. It also indexes the four-entry majoration arrays, so any value
     * outside 0–3 makes those lookups throw.
     */
    public int complement = 0;

    /**
     * Internal state 0–3. getCodeEntentePrealable maps it to the external code and
     * setCodeEntentePrealableFrom1840 maps it back.
     */
    public int ententePrealable = 0;

    public String EP_dateEnvoi = "";

    public String EP_identification = "";
    
    public double prixUnitaire = 0.0;


    public double baseRemboursement = 0.0;
    public double baseRemboursementSave = 0.0;


    /**
     * Four amounts indexed by complement. In every calculation the entry for the current
     * complement is added to the base.
     */
    public double[] prixUnitaireMajorations = { 0.0 , 0.0, 0.0, 0.0 };    
    public double[] baseRemboursementMajorations = { 0.0 , 0.0, 0.0, 0.0 };
    
    
    public double baseRemboursementHorsModificateurs = 0.0;

    public double baseRemboursementTheorique = 0.0;

    /**
     * When non-zero, replaces the computed global base in returnXML2.
     */
    public double baseRemboursementTLA = 0.0;
     
    
    public double montantFacture = 0.0;    
    public double montantFactureBackup = 0.0;

    public double montantDepassementBackup = 0.0;

    public boolean forcageP6 = false;

    public boolean forcageP5 = false;

    /**
     * Set by calculerMinorationAMO and subtracted from partAMO in calculerPartAMO. calculerPartAMO
     * resets it to zero when qualificatifDepense is G.
     */
    public double montantMajorationTM = 0.0;

    public double montantForfaitDentaire = 0.0;

    public int idMedecin = 0;

    public int saisieRapide = 0;

    public boolean effectueParExecutant = false;

    public String executant_NoPrat = "";

    public int executant_noSpecialite = 0;

    public int executant_noConvention = 0;

    public int executant_zoneTarifaire = 0;

    public int executant_conditionExercice = 0;

    public String executant_noRPPS = "";

    public String executant_identificationStructure = "";

    public String noDentsTraitees = "";
    
    public int exonerationTMParticuliere;
    public String codeRegroupementCCAM = "";
    public String libelleCodeRegroupement = "";
    public boolean remboursementExceptionnel = false;
    public boolean supplementCharge = false;

    public Vector modificateurs = new Vector();

    public Vector modificateursAMC = new Vector();

    public Formule formule = null;

    public boolean formuleAutomatique = false;
    public String libelleFormuleAutomatique = "";

    public Associations association = new Associations();

    public int sujetEnCabinet = 1;
    public int sujetHorsCabinet = 1;

    public boolean acteNonReference = false;
    public String libelleHorsREF = "";

    public String codeCouverture = "";
    
    public int codeGroupeFonctionnel = 0;
    public int codeGroupeFonctionnelDetail = 0;

    public boolean forcageBaseRemboursementCCAM = false;
    public double montantBaseRebmoursementCCAMForce = 0.0;

    public boolean forcagePrixUnitaireCCAM = false;
    public double montantPrixUnitaireCCAMForce = 0.0;

    /**
     * Expense qualifier. N zeroes the reimbursement base and G skips the AMO computation.
     */
    public String qualificatifDepense = "";

    public double montantDepassement = 0.0;

    public double montantTotal = 0.0;

    public boolean depassementUniquement = true;

    public double montantDepassementHF = 0.0;

    public boolean topExonerationFacture = false;

    /**
     * AMO rate as a percentage; calculerPartAMO divides by 100.
     */
    public int taux = 0;

    public String codeJustifExoneration = "0";

    public boolean forcageCodeExoneration0 = false;


    public Vector mesRegles = new Vector();

    public String forcageIndicateur3 = "";
    public String forcageIndicateur4 = "";
    public Vector reglesOutrepasseesViaControleComplet = new Vector();
    
    public double partAMO = 0.0;

    public double partAMC = 0.0;

    public double partAMCsaisie = 0.0;

    public double partAMOBackup = 0.0;

    public boolean forcageMontantAMCsaisi = false;
    /**
     * When true, calculerPartAMO leaves partAMO as entered and only returns it.
     */
    public boolean forcageMontantAMOsaisi = false;
    public boolean forcageInfosReglementaires = false;

    public double rac = 0.0;

    public String dateReference = "";

    public int topPreventionCommune = 0;
    public String preventionCommuneQualifiantDispositif = "";

    public String disciplinePrestation = "";

    public String modeTraitement = "";

    public String identificationAppareillage = "";
    public String dateInstallation = "";

    public String puissance = "";
    public String zoneImplantation = "";

    public String noOrdreExamen = "";

    public boolean complementPrestation = false;


    public double smg_montantDefalquer = 0.0;
    public double smg_montantCalculeHonoraires = 0.0;
    public List lstReglesSMG = new ArrayList();

    public double apias_montantDefalquer = 0.0;
    public double apias_montantCalculeHonoraires = 0.0;
    public List lstReglesAPIAS = new ArrayList();

    public boolean supplementAT = false;

    public String categorie = "";

    public boolean mode50P = false;

    public boolean protheseDentaire = false;

    public boolean forfaitCMUDentaire = false;

    public boolean acteDentaire = false;

    public boolean soinDentaire = false;


    /**
     * Maps the internal state to the external code: 0→9, 1→0, 2→4, 3→5, and any other value gives
     * 8.
     */
    public String getCodeEntentePrealable() {
        switch (this.ententePrealable) {
        case 0:
            return "9";

        case 1:
            return "0";

        case 2:
            return "4";

        case 3:
            return "5";

        }

        return "8";
    }

    /**
     * Inverse of getCodeEntentePrealable for codes 0, 4, 5 and 9. Every other code, including 8,
     * falls back to state 0, which reads back as 9.
     */
    public void setCodeEntentePrealableFrom1840(final int codeEP) {
        switch (codeEP) {
        case 0:
            this.ententePrealable = 1;
            break;

        case 4:
            this.ententePrealable = 2;
            break;

        case 5:
            this.ententePrealable = 3;
            break;

        case 9:
            this.ententePrealable = 0;
            break;

        default:
            this.ententePrealable = 0;
        }
    }

    /**
     * Maps N, F or U (any case) to 1, 2 or 3 and anything else to 0. The argument must not be
     * null.
     */
    public void setComplementFrom1610(final String complement1840) {
        if (complement1840.equalsIgnoreCase("N")) {
            this.complement = 1;
        } else if (complement1840.equalsIgnoreCase("F")) {
            this.complement = 2;
        } else if (complement1840.equalsIgnoreCase("U")) {
            this.complement = 3;
        } else {
            this.complement = 0;
        }
    }


    /**
     * Serializes the act as a cotation element. The base sent is base × coefficient × quantite
     * plus the complement majoration, each part rounded to two places. For base 10.00, coefficient
     * 2, quantite 3 and no majoration that gives 60.00. A non-zero baseRemboursementTLA replaces
     * it, and qualificatif N then forces 0 whatever came before.
     */
    public String returnXML2() {
        final StringBuffer out = new StringBuffer(2048);
        final Utilitaires util = new Utilitaires();

        double baseRemboursementGlobale = (util.round(this.baseRemboursement * this.coefficient * this.quantite, 2)) + (util.round(this.baseRemboursementMajorations[this.complement],
                2));

        if (this.baseRemboursementTLA != 0) {
            baseRemboursementGlobale = util.round(this.baseRemboursementTLA, 2);
        }

        if (this.qualificatifDepense.equalsIgnoreCase("N")) {
            baseRemboursementGlobale = 0;
        }

        // The invoice's forcageTauxFSP replaces this act's rate whenever it is 0 or more; -1 or
        // below leaves taux in place.
        int tauxAUtiliser = this.taux;
        if ((this.facture != null) && (this.facture.forcageTauxFSP > -1)) {
            tauxAUtiliser = this.facture.forcageTauxFSP;
        }


        out.append("<cotation>");
        out.append("<id>" + util.xmlFormat(this.id) + "</id>");
        out.append("<type>" + this.type + "</type>");
        out.append("<date>" + this.date + "</date>");
        out.append("<dateAchevementTravaux>" + this.dateAchevementTravaux + "</dateAchevementTravaux>");
        out.append("<codeActe>" + this.codeActe + "</codeActe>");
        out.append("<codeActeRemplacementAssocie>" + this.codeActeRemplacementAssocie + "</codeActeRemplacementAssocie>");
        out.append("<lettreCle>" + this.lettreCle + "</lettreCle>");
        out.append("<codeActivite>" + this.codeActivite + "</codeActivite>");
        out.append("<codePhase>" + this.codePhase + "</codePhase>");
        out.append("<codeExtensionDocumentaire>" + this.codeExtensionDocumentaire + "</codeExtensionDocumentaire>");
        out.append("<quantite>" + this.quantite + "</quantite>");

        out.append("<coefficient>" + this.coefficient + "</coefficient>");

        out.append("<lieuExecution>" + this.lieuExecution + "</lieuExecution>");
        out.append("<prixUnitaire>" + util.round(this.prixUnitaire, 2) + "</prixUnitaire>");
        out.append("<baseRemboursement>" + util.round(baseRemboursementGlobale, 2) + "</baseRemboursement>");
        out.append("<montantFacture>" + util.round(this.montantFacture, 2) + "</montantFacture>");
        out.append("<tauxAMO>" + tauxAUtiliser + "</tauxAMO>");
        out.append("<codeJustificatifExoneration>" + this.codeJustifExoneration + "</codeJustificatifExoneration>");
        out.append("<partAMO>" + util.round(this.partAMO, 2) + "</partAMO>");
        out.append("<partAMC>" + util.round(this.partAMC, 2) + "</partAMC>");
        out.append("<codeRegroupementCCAM>" + this.codeRegroupementCCAM + "</codeRegroupementCCAM>");
        out.append("<remboursementExceptionnel>" + util.convertBooleanToInt(this.remboursementExceptionnel) + "</remboursementExceptionnel>");


        out.append("<supplementCharge>" + util.convertBooleanToInt(this.supplementCharge) + "</supplementCharge>");

        // Only a type 1 act with an unplanned association writes its code. All other acts get an
        // empty element, so the tag is always present.
        if ((this.association.associationPrevue == false) && (this.type == 1)) {
            out.append("<codeAssociationNonPrevue>" + this.association.codeAssociation + "</codeAssociationNonPrevue>");
        } else {
            out.append("<codeAssociationNonPrevue />");
        }

        // Each entry is cast to String, so the vector must hold only strings. One element is
        // written per modifier, in vector order.
        for (int i = 0; i <= (this.modificateurs.size() - 1); i++) {
            out.append("<modificateur>" + (String) this.modificateurs.elementAt(i) + "</modificateur>");
        }

        out.append("<qualificatifDepense>" + this.qualificatifDepense + "</qualificatifDepense>");
        out.append("<montantDepassement>" + util.round(this.montantDepassement, 2) + "</montantDepassement>");
        out.append("<complement>" + this.getCodeComplementPrestation() + "</complement>");

        out.append("<ententePrealable>");
        // Writes the internal state, not the translated code from getCodeEntentePrealable.
        out.append("<code>" + this.ententePrealable + "</code>");
        out.append("<dateEnvoi>" + this.EP_dateEnvoi + "</dateEnvoi>");
        out.append("<identification>" + this.EP_identification + "</identification>");
        out.append("</ententePrealable>");

        out.append("<montantMajorationTM>" + this.montantMajorationTM + "</montantMajorationTM>");


        out.append("<noDentsTraitees>" + this.noDentsTraitees + "</noDentsTraitees>");

        // The act's own formula comes first; otherwise the invoice's first formula is used. With
        // neither, no formula is written.
        if (this.formule != null) {
            out.append(this.formule.returnXML2());
        } else if ((this.facture != null) && (this.facture.formules.size() > 0)) {
            out.append(((Formule) this.facture.formules.elementAt(0)).returnXML2());
        }

        out.append("</cotation>");

        return out.toString();
    }

    public String getCodeComplementPrestation() {
        switch (this.complement) {
        case 1:
            return "N";

        case 2:
            return "F";

        case 3:
            return "U";

        default:
            return "";
        }
    }

    /**
     * Computes the AMO share as the rounded global base times taux over 100, minus the stored
     * minoration. Example: base 25.00, quantite 1, coefficient 1, no majoration and taux 70 give
     * 1750.00, then 17.50. With montantMajorationTM 2.00 the result is 15.50.
     */
    public double calculerPartAMO() {
        final Utilitaires util = new Utilitaires();

        double baseRemb = util.round(this.baseRemboursement, 2);
        double baseRembMajo = util.round(this.baseRemboursementMajorations[this.complement], 2);

        if (this.qualificatifDepense.equalsIgnoreCase("N")) {
            baseRemb = 0;
        }

        // Checked after the N test and before any computation, so G both clears the minoration and
        // leaves partAMO untouched.
        if (this.qualificatifDepense.equalsIgnoreCase("G")) {
            this.montantMajorationTM = 0;
            return 0;
        }

        if (this.forcageMontantAMOsaisi == false) {
            this.partAMO = util.round((util.round(baseRemb * this.quantite * util.round(this.coefficient, 2), 2) + util.round(baseRembMajo, 2)) * this.taux, 2);
            this.partAMO = util.round(this.partAMO / 100, 2);

            this.partAMO = this.partAMO - this.montantMajorationTM;

        }

        return this.partAMO;
    }

    // Minoration du ticket modérateur hors parcours de soins, plafonnée via la table 19
    public double calculerMinorationAMO(final FSE fsedata, final Session session) {
        // Resets the stored minoration first, so every early return leaves it at zero. A
        // minoration applies only to invoices dated 20060101 or later, compared as numbers, whose
        // parcoursSoins_statut is 2.
        this.montantMajorationTM = 0;
        final Utilitaires util = new Utilitaires();


        // A missing elaboration date prints a message and returns 0. A non-numeric date makes the
        // Long parse below throw out of this method.
        if ((fsedata.facture.dateElaboration == null) || (fsedata.facture.dateElaboration.length() == 0)) {
            System.out.print("\nPROBLEME ---- Date elaboration de la facture = vide");
            return 0;
        } else {
            final long dateFacture = new Long(fsedata.facture.dateElaboration).longValue();

            if (dateFacture >= 20060101) {
                fsedata.facture.forcageTable19_14 = false;
                if (fsedata.facture.parcoursSoins_statut == 2) {
                } else {
                    return 0;
                }

                // tauxMin is a percentage and valeur1 is the uncapped minoration. Example: base
                // 30.00, quantite 1, coefficient 1, no majoration and tauxMin 20 give 6.00.
                final double tauxMin = this.determinationTauxMinoration_Table14(fsedata, session);
                final double bRembGlob = util.round((util.round(this.baseRemboursement, 2) * this.quantite * util.round(this.coefficient, 2)), 2);
                final double valeur1 = util.round(((bRembGlob + this.baseRemboursementMajorations[this.complement]) * tauxMin) / 100, 2);

                double valeur2 = 0;
                double plafond = 0;

                try {

                    // Any table 19 row with non-empty original data flags the invoice as using
                    // modified regulatory tables. The table 14 lookup called above can set the
                    // same flag.
                    final List lstTable19 = session.find("from DicoReglemTable19 as tab");
                    final Iterator itTable = lstTable19.iterator();
                    int compteurDeDonneesModifiees = 0;
                    DicoReglemTable19 table19 = null;
                    while (itTable.hasNext()) {
                        table19 = (DicoReglemTable19) itTable.next();
                        if (table19.getDonneesoriginales().length() > 0) {
                            compteurDeDonneesModifiees++;
                        }
                    }
                    if (compteurDeDonneesModifiees > 0) {
                        fsedata.facture.forcageTable19_14 = true;
                    }

                    final List lstPlafond = session.find("from DicoReglemTable19 as tab");

                    final Iterator it = lstPlafond.iterator();
                    // Only the first row's ceiling is used. valeur2 is that ceiling times tauxMin
                    // over 100, so plafond 10.00 at 20 gives 2.00.
                    if (lstPlafond.size() > 0) {
                        table19 = (DicoReglemTable19) it.next();
                        plafond = table19.getMontantplafond().doubleValue();
                        valeur2 = util.round((plafond * tauxMin) / 100, 2);
                    }

                } catch (final Exception e) {
                }

                // Keeps the smaller amount, so the example yields 2.00. With no table 19 row or a
                // failed query, valeur2 stays 0 and the minoration is 0 for any positive valeur1.
                if (valeur1 > valeur2) {
                    this.montantMajorationTM = valeur2;
                } else {
                    this.montantMajorationTM = valeur1;
                }
            } else {
                return 0;
            }
        }

        return this.montantMajorationTM;
    }

    // Recherche dans la table 14 la première ligne applicable et renvoie son taux de minoration
    private double determinationTauxMinoration_Table14(final FSE fsedata, final Session session) {
        // Returns the reduction percentage of the first table 14 row whose filters all match. It
        // returns 0 when no row matches, when the rate is bad or on any exception inside the try
        // block.
        double tauxMinoration = 0;
        final Utilitaires util = new Utilitaires();

        String natureAssuranceStr;

        // Only natures 0, 1 and 2 are looked up; any other nature means no minoration.
        if (fsedata.facture.natureAssurance == 0) {
            natureAssuranceStr = "AS";
        } else if (fsedata.facture.natureAssurance == 1) {
            natureAssuranceStr = "MA";
        } else if (fsedata.facture.natureAssurance == 2) {
            natureAssuranceStr = "AT";
        } else {
            return 0;
        }

        // The act date, parsed as a number, must be 20060101 or later. A non-numeric date throws
        // here, before the try block, and leaves the method.
        final long dateActe = new Long(this.date).longValue();
        if ( dateActe < 20060101) {
            return 0;
        }

        double tauxMinUncam = 0;

        // Parameter 152 of the doctor supplies the rate for UNCAM rows and for the early-date case
        // below. An empty value leaves it at 0.
        final String tauxMinStr = util.getParamFromDatabase( fsedata.medecin.idMedecin, 152, session );
        if( tauxMinStr.length() > 0 ) {
            tauxMinUncam = util.round( new Double( tauxMinStr ).doubleValue(), 2 );
        }

        // Cut-off date for the special cases below, overridable by parameter 201. An unparsable
        // value keeps the default.
        long dateTPAldMater = 20160701L;
        final String dateStrAldMater = util.getParamFromDatabase( fsedata.medecin.idMedecin, 201, session);

        if ((dateStrAldMater.length() > 0)) {
            try {
                dateTPAldMater = new Long(dateStrAldMater).longValue();
            } catch (Exception e) {
            }
        }

        try {
            final Query requete = session.createQuery("from DicoReglemTable14 as tab where tab.Natureassurance='" + natureAssuranceStr + "'");
            final List lstTab14 = requete.list();
            if (lstTab14.size() == 0) {
                return 0;
            } else {
                DicoReglemTable14 enregTb14 = null;
                int acteTableCount = 0;

                // Rows are tested in query order and the first match wins. Each filter runs only
                // if the previous ones passed; it clears the flag and sets it again only on a
                // match.
                for (int i = 0; i < lstTab14.size(); i++) {
                    enregTb14 = (DicoReglemTable14) lstTab14.get(i);

                    boolean ligneConcernee = true;

                    if (enregTb14.getDonneesoriginales().length() > 0) {
                        fsedata.facture.forcageTable19_14 = true;
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;
                        // Pattern shared by several filters: a wildcard matches anything, an exact
                        // value matches itself, and a value starting with - matches every value
                        // except the one after the dash. Example: -01 matches regime 02 but not
                        // 01. An empty column throws in substring, and the catch then returns 0.
                        if (enregTb14.getCoderegime().equals("??")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getCoderegime().equals(fsedata.patient.droitsAMO.codeRegime)) {
                            ligneConcernee = true;
                        } else if (!enregTb14.getCoderegime().equals("-" + fsedata.patient.droitsAMO.codeRegime)
                                && (enregTb14.getCoderegime().substring(0, 1).equals("-"))) {
                            ligneConcernee = true;
                        }
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;
                        if (enregTb14.getCaissegestionnaire().equals("???")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getCaissegestionnaire().equals(fsedata.patient.droitsAMO.codeCaisse)) {
                            ligneConcernee = true;
                        } else if (!enregTb14.getCaissegestionnaire().equals("-" + fsedata.patient.droitsAMO.codeCaisse)
                                && (enregTb14.getCaissegestionnaire().substring(0, 1).equals("-"))) {
                            ligneConcernee = true;
                        }
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;

                        if (enregTb14.getCodeprestation().equals("????")) {
                            ligneConcernee = true;
                        } else {
                            // The count query runs for each row that reaches this filter. +T14
                            // needs the act's lettreCle to be present in table 141, -T14 needs it
                            // absent, and any other value rejects the row.
                            acteTableCount = ((Integer) session.iterate("select count(*) from DicoReglemTable141 as tab where tab.Codeprestation=?", this.lettreCle, Hibernate.STRING).next()).intValue();


                            if (enregTb14.getCodeprestation().equalsIgnoreCase("+T14") && (acteTableCount > 0)) {
                                ligneConcernee = true;
                            } else if (enregTb14.getCodeprestation().equalsIgnoreCase("-T14") && (acteTableCount == 0)) {
                                ligneConcernee = true;
                            }
                        }
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;

                        if (enregTb14.getSituationparcourssoins().equals("?")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getSituationparcourssoins().equalsIgnoreCase(fsedata.facture.parcoursSoins_situation)) {
                            ligneConcernee = true;
                        } else if (!enregTb14.getSituationparcourssoins().equalsIgnoreCase("-" + fsedata.facture.parcoursSoins_situation)
                                && (enregTb14.getSituationparcourssoins().substring(0, 1).equals("-"))) {
                            ligneConcernee = true;
                        }
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;


                        // An empty top MT is compared as N.
                        String topMTTest = fsedata.facture.parcoursSoins_TopMT;
                        if( topMTTest.length() == 0 ) {
                            topMTTest = "N";
                        }

                        if (enregTb14.getExistencedeclarationmt().equals("?")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getExistencedeclarationmt().equalsIgnoreCase(topMTTest)) {
                            ligneConcernee = true;
                        }
                    }



                    if (ligneConcernee == true) {
                        ligneConcernee = false;

                        if (enregTb14.getCodejustifexo().equals("?")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getCodejustifexo().equals(fsedata.facture.codeJustificatifExoneration)) {
                            ligneConcernee = true;
                        } else if (!enregTb14.getCodejustifexo().equals("-" + fsedata.facture.codeJustificatifExoneration)
                                && (enregTb14.getCodejustifexo().substring(0, 1).equals("-"))) {
                            ligneConcernee = true;
                        }


                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;

                        // ACS matches invoices with ACS above 0 and -ACS matches those with ACS 0;
                        // any other value rejects the row.
                        if (enregTb14.getSituation().equals("????")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getSituation().equalsIgnoreCase("ACS") && (fsedata.facture.ACS > 0)) {
                            ligneConcernee = true;
                        } else if (enregTb14.getSituation().equalsIgnoreCase("-ACS") && (fsedata.facture.ACS == 0)) {
                            ligneConcernee = true;
                        }
                    }

                    if (ligneConcernee == true) {
                        ligneConcernee = false;

                        // O matches tiers payant 2, 3 or 5 and N matches 1 or 4; any other value
                        // rejects the row.
                        if (enregTb14.getTpamo().equals("?")) {
                            ligneConcernee = true;
                        } else if (enregTb14.getTpamo().equalsIgnoreCase("O")
                                && ((fsedata.facture.tiersPayant == 2) || (fsedata.facture.tiersPayant == 3) || (fsedata.facture.tiersPayant == 5))) {
                            ligneConcernee = true;
                        } else if (enregTb14.getTpamo().equalsIgnoreCase("N") && ((fsedata.facture.tiersPayant == 1) || (fsedata.facture.tiersPayant == 4))) {
                            ligneConcernee = true;
                        }
                    }

                    // Evaluated for every row before that row's match is used, and independent of
                    // the row. For acts before the cut-off, these cases therefore decide the
                    // result on the first row reached. Nature 1 with ACS gives 0. Nature 1 without
                    // ACS, with exoneration code 4 and an empty or N top MT, gives the parameter
                    // 152 rate.
                    if( dateActe < dateTPAldMater ) {
                        if( (fsedata.facture.natureAssurance == 1) && (fsedata.facture.ACS > 0)) {
                            return 0;
                        }


                        if( fsedata.facture.natureAssurance == 1 &&
                            (fsedata.facture.ACS == 0) &&
                            fsedata.facture.codeJustificatifExoneration.equals( "4" ) &&
                            (fsedata.facture.parcoursSoins_TopMT.length() == 0 || fsedata.facture.parcoursSoins_TopMT.equalsIgnoreCase("N")) ) {
                            tauxMinoration = tauxMinUncam;
                            return tauxMinoration;
                        }

                    }


                    if (ligneConcernee == true) {
                        // UNCAM rows take the parameter 152 rate; other rows parse the column as a
                        // number. A parse failure returns 0 rather than trying later rows.
                        if (enregTb14.getDiminutiontaux().equalsIgnoreCase("UNCAM")) {
                            tauxMinoration = tauxMinUncam;
                        } else {
                            try {
                                tauxMinoration = util.round((new Double(enregTb14.getDiminutiontaux())).doubleValue(), 2);
                            } catch (final Exception e) {
                                return 0;
                            }

                        }
                        return tauxMinoration;
                    }

                }
                return 0;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
