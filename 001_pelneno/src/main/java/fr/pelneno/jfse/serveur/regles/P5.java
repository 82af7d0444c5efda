/*
 * Checks the billed amount of each type 1 act on an FSE against ceiling records from
 * DicoReglemPlafond, but only when the doctor's specialty code is 19, 53 or 54. The one-argument
 * execute opens a Hibernate session and transaction and hands them to the two-argument execute,
 * then rolls back and closes. The check groups acts by date and groups ceiling records by act
 * code, picks one record per act and compares amounts. Outcomes are left in the inherited regleOK
 * and causeEchec fields and in each act's forcageP5 flag.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemPlafond;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

//-------------------------------------------------------------------------
/**
 * Contrôle du respect des plafonds dentaires.
 */
@SuppressWarnings("rawtypes")
public class P5 extends Regle {

    static final long serialVersionUID = 1;

    /**
     * FSE whose invoice acts are read and whose acts get their forcageP5 flags set or cleared.
     */
    private FSE       fsedata          = null;

    //---------------------------------------------------------------------
    /**
     * @param fsedata la FSE concernée
     */
    public P5(FSE fsedata) {
        this.fsedata = fsedata;
        this.id = "P5";
    }

    //---------------------------------------------------------------------
    /**
     * Exécution de la règle.
     * @param sv Le SesamVitaleWrapper principal.
     */
    @Override
    public void execute(SesamVitaleWrapper sv) {
        // Any exception thrown while getting the session or running the check is not reported from
        // here, so the outcome is only what the two-argument execute leaves in the fields.
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            execute(sv, session);
        } catch (final Exception e) {
        } finally {
            // The transaction is rolled back, never committed. Cleanup errors are ignored so that
            // closing the session still runs.
            try {
            	if (tx != null)
            		tx.rollback();
            }
            catch (Exception ex) {}
            try {
                if (session != null)
                	HibernateUtil.closeSession();
            }
            catch (Exception ex) {}
        }
    }

    //---------------------------------------------------------------------
    /**
     * Exécution de la règle.
     * @param sv Le SesamVitaleWrapper principal.
     * @param session la session Hibernate
     */
    public void execute(SesamVitaleWrapper sv, Session session) {

        try {
            Utilitaires util = new Utilitaires();

            // Contrôle de la spécialité du médécin
            int specialiteMed = 1;
            // Stays 1 if codeSpecialite is null or not an integer, which sends control to the
            // default branch and lets the rule pass.
            try {
                specialiteMed = new Integer(fsedata.medecin.codeSpecialite).intValue();
            }
            catch (final Exception ex) {}

            // Ceiling shown in messages, e.g. 120.5 prints as "120.50 €", with the decimal
            // separator taken from the default locale.
            final java.text.DecimalFormat formatMonetaire = new java.text.DecimalFormat("0.00 \u20ac");

            // Starts as passed; each failing act sets it false, and causeEchec ends up holding the
            // message of the last failing act.
            regleOK = true;
            switch (specialiteMed) {
                // Spécialités dentaires
                case 19:
                case 53:
                case 54:
                {
                    boolean acteCCAMPresent = false;
                    // Récupération de la liste des actes par date
                    final Map<String, java.util.List<Acte>> mapActesParDate = new HashMap<String, java.util.List<Acte>>();
                    // Clears every act's forcageP5 from an earlier run, notes whether any type 1
                    // act exists, and groups acts under their date string in invoice order, which
                    // the forfait search below relies on.
                    for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                        final Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                        monActe.forcageP5 = false;
                        if (monActe.type == 1)
                            acteCCAMPresent = true;
                        java.util.List<Acte> lstActes = mapActesParDate.get(monActe.date);
                        if (lstActes == null) {
                            lstActes = new ArrayList<Acte>();
                            mapActesParDate.put(monActe.date, lstActes);
                        }
                        lstActes.add(monActe);
                    }
                    // Without a type 1 act nothing is queried and the rule passes.
                    if (acteCCAMPresent) {
                        // Récupération de la liste des plafonds classée par date d'effet descendante
                        final java.util.List<DicoReglemPlafond> lstPlafond = session.createQuery("from DicoReglemPlafond as tab order by tab.Dateeffet DESC")
                                                                                    .list();
                        // Grouping keeps the query's descending Dateeffet order within each act
                        // code, so the first matching record found later is the latest one in
                        // force.
                        final Map<String, java.util.List<DicoReglemPlafond>> mapReglemPlafond = new HashMap<String, java.util.List<DicoReglemPlafond>>();
                        for (int i = 0; i < lstPlafond.size(); i++) {
                            final DicoReglemPlafond enreg = lstPlafond.get(i);
                            java.util.List<DicoReglemPlafond> lstEnreg = mapReglemPlafond.get(enreg.getActe());
                            if (lstEnreg == null) {
                                lstEnreg = new ArrayList<DicoReglemPlafond>();
                                mapReglemPlafond.put(enreg.getActe(), lstEnreg);
                            }
                            lstEnreg.add(enreg);
                        }
                        // Contrôle de chaque acte
                        for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                            final Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                            if (monActe.type == 1) {
                                // Acts whose code has no ceiling record are not checked.
                                final java.util.List<DicoReglemPlafond> plafonds = mapReglemPlafond.get(monActe.codeActe);
                                if (plafonds != null) {
                                    // Sélection du plafond
                                    DicoReglemPlafond monPlafondTrouve = null;

                                    // Dates are parsed as long and compared numerically; a
                                    // non-numeric date throws and reaches the outer catch, which
                                    // fails the rule.
                                    final long dateActe = new Long(monActe.date).longValue();
                                    // Takes the first record whose Dateeffet to Datefin range
                                    // contains the act date (inclusive) and whose panier fits the
                                    // invoice: panier 2 only when facture.CMU is true, any other
                                    // panier otherwise. If two records cover the act date, the one
                                    // with the later Dateeffet wins.
                                    for (int j = 0; j < plafonds.size() && monPlafondTrouve == null; j++) {
                                        final DicoReglemPlafond monPlafond = plafonds.get(j);
                                        final long dateEffet = new Long(monPlafond.getDateeffet()).longValue();
                                        final long dateFin = new Long(monPlafond.getDatefin()).longValue();
                                        if (dateActe >= dateEffet && dateActe <= dateFin) {
                                            if (fsedata.facture.CMU) {
                                                if (monPlafond.getPanier().intValue() == 2)
                                                    monPlafondTrouve = monPlafond;
                                            }
                                            else {
                                                if (monPlafond.getPanier().intValue() != 2)
                                                    monPlafondTrouve = monPlafond;
                                            }
                                        }
                                    }
                                    if (monPlafondTrouve != null) {
                                        // Panier 0 and 1 only compare the billed amount with the
                                        // ceiling; a panier other than 0, 1 or 2 leads to no check
                                        // at all.
                                        if (monPlafondTrouve.getPanier().intValue() == 0 ||
                                            monPlafondTrouve.getPanier().intValue() == 1) {
                                            // Contrôle du montant de l'acte
                                            if (util.round(monActe.montantFacture, 2) > util.round(monPlafondTrouve.getPlafond(), 2)) {
                                                regleOK = false;
                                                causeEchec = "Le montant des honoraires facturés  ne respecte pas la convention dentaire.\n" +
                                                             "Il vous appartient d'en informer votre patient.\n" +
                                                             "Plafond (" + formatMonetaire.format(util.round(monPlafondTrouve.getPlafond().doubleValue(), 2)) + ") dépassé pour l'acte " +
                                                             monActe.codeActe + " !";
                                                monActe.forcageP5 = true;
                                            }
                                        }
                                        else if (monPlafondTrouve.getPanier().intValue() == 2) {
                                            // Because && binds tighter than ||, the act fails when
                                            // it is billed above its reimbursement base and its
                                            // qualificatifDepense is not "D" in any case, or when
                                            // it is billed above the ceiling, whatever the
                                            // qualifier. Example: base 100, ceiling 150, billed
                                            // 130 fails unless the qualifier is "D"; billed 160
                                            // always fails.
                                            if (util.round(monActe.montantFacture, 2) > util.round(monActe.baseRemboursement, 2) &&
                                                    !monActe.qualificatifDepense.equalsIgnoreCase("D") ||
                                                util.round(monActe.montantFacture, 2) > util.round(monPlafondTrouve.getPlafond(), 2)) {
                                                regleOK = false;
                                                causeEchec = "Le montant des honoraires facturés  ne respecte pas la convention dentaire.\n" +
                                                             "Il vous appartient d'en informer votre patient.\n" +
                                                             "Plafond (" + formatMonetaire.format(util.round(monPlafondTrouve.getPlafond().doubleValue(), 2)) + ") dépassé pour l'acte " +
                                                             monActe.codeActe + " !";
                                                monActe.forcageP5 = true;
                                            }
                                            // Contrôle des plafonds CMU-C
                                            final java.util.List<Acte> lstActesDates = mapActesParDate.get(monActe.date);
                                            // Recherche de l'acte forfaitaire pour le calcul des plafonds CMUC
                                            final String forfaitCMU = monPlafondTrouve.getForfaitcmuc().toUpperCase();
                                            Acte monActeForfait = null;
                                            boolean mainActe = false;
                                            // mainActe turns on at monActe and off at the next
                                            // type 1 act, so only non-type-1 acts between monActe
                                            // and the next type 1 act of that date qualify. The
                                            // first of these whose lettreCle exactly equals the
                                            // upper-cased Forfaitcmuc is taken. Example: acts [A
                                            // type 1, F, B type 1, G] with monActe A: only F can
                                            // be the forfait.
                                            for (int j = 0; j < lstActesDates.size(); j++) {
                                                final Acte acteT = lstActesDates.get(j);
                                                if (acteT == monActe)
                                                    mainActe = true;
                                                else if (acteT.type == 1)
                                                    mainActe = false;
                                                else if (mainActe && forfaitCMU.equals(acteT.lettreCle)) {
                                                    monActeForfait = acteT;
                                                    break;
                                                }
                                            }
                                            if (monActeForfait != null) {
                                                // The act and its forfait together must stay within
                                                // the ceiling, e.g. 100 plus 60 against 150 fails;
                                                // this message replaces any message set for the same
                                                // act just above.
                                                if (util.round(monActe.montantFacture + monActeForfait.montantFacture, 2) > util.round(monPlafondTrouve.getPlafond(), 2)) {
                                                    regleOK = false;
                                                    causeEchec = "Le montant des honoraires facturés ne respecte pas la convention dentaire.\n" +
                                                                 "Non respect des plafonds CMU-C (" + formatMonetaire.format(util.round(monPlafondTrouve.getPlafond().doubleValue(), 2)) + ")\n" +
                                                                 "Il vous appartient d'en informer votre patient.\n" +
                                                                 "Plafond dépassé pour l'acte " + monActe.codeActe + " !";
                                                    monActe.forcageP5 = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Other specialties pass with an empty cause; forcageP5 flags are not touched in
                // this branch.
                default: {
                    regleOK = true;
                    causeEchec = "";
                    break;
                }
            }
        } catch (final Exception e) {
            // Any exception, including query or parsing failures, fails the rule with a generic
            // message; flags already set on earlier acts stay as they are.
            regleOK = false;
            causeEchec = "Impossible de contrôler le respect des plafonds des actes prothétiques. (règle P5)";
            logger.error("Impossible d'executer la règle P5", e);
        }
    }
}
