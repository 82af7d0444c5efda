/*
 * Checks the acts of an FSE against the DicoReglemTable2t list of prestation codes when the
 * doctor's specialty code is 19, 53 or 54. The one-argument execute supplies a session and
 * transaction that are rolled back and closed afterwards, and the two-argument execute does the
 * check. It first collects the codes of acts whose billing departs from their base and queries
 * them in a single IN query. If any row comes back, it fails the rule and sets forcageP6 on the
 * matching acts.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable2t;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

//-------------------------------------------------------------------------
/**
 * Contrôle du respect des tarifs opposables des soins dentaires.
 */
@SuppressWarnings("rawtypes")
public class P6 extends Regle {

    static final long serialVersionUID = 1;

    private FSE       fsedata          = null;

    //---------------------------------------------------------------------
    /**
     * @param fsedata la FSE concernée
     */
    public P6(FSE fsedata) {
        this.fsedata = fsedata;
        this.id = "P6";
    }

    //---------------------------------------------------------------------
    /**
     * Exécution de la règle.
     * @param sv Le SesamVitaleWrapper principal.
     */
    @Override
    public void execute(SesamVitaleWrapper sv) {
        // Exceptions are not reported from here; the transaction is rolled back in finally, never
        // committed.
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            execute(sv, session);
        } catch (final Exception e) {
        } finally {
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
            try {
                // A missing or non-numeric specialty keeps the value 1 and falls into the default
                // branch, so the rule passes.
                specialiteMed = new Integer(fsedata.medecin.codeSpecialite).intValue();
            }
            catch (final Exception ex) {}

            regleOK = true;
            switch (specialiteMed) {
                // Spécialités dentaires
                case 19:
                case 53:
                case 54:
                {
                    final List<String> codes = new ArrayList<String>();
                    int compteurActes = 0;
                    // Contrôle de chaque acte
                    for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                        final Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                        // Flags from an earlier run are cleared before the acts are evaluated
                        // again.
                        monActe.forcageP6 = false;
                        // The expected amount is base times quantite times coefficient, plus the
                        // majoration indexed by complement; e.g. base 20, quantite 1, coefficient
                        // 2 and majoration 5 give 45. A complement outside the array throws and
                        // fails the rule through the outer catch.
                        final double baseRembCalculee = util.round(monActe.baseRemboursement * monActe.quantite * monActe.coefficient +
                                                              monActe.baseRemboursementMajorations[monActe.complement], 2);
                        // An act is collected when it has a depassement or a base different from
                        // its unit price, and it is either marked depassementUniquement or its
                        // expected amount differs from the billed amount; with the figures above,
                        // billing 50 qualifies. Type 1 acts contribute codeRegroupementCCAM and
                        // others contribute lettreCle; duplicate codes are kept.
                        if ((monActe.montantDepassement != 0 || util.round(monActe.baseRemboursement, 2) != util.round(monActe.prixUnitaire, 2)) &&
                            (monActe.depassementUniquement || baseRembCalculee != util.round(monActe.montantFacture, 2))) {
                            if (monActe.type == 1)
                                codes.add(monActe.codeRegroupementCCAM);
                            else
                                codes.add(monActe.lettreCle);
                            compteurActes++;
                        }
                    }

                    // Recherche des actes dans la table 2t
                    if (compteurActes > 0) {
                        // Runs only when at least one code was collected; the codes are bound as a
                        // string list.
                        final java.util.List<DicoReglemTable2t> lstActes2t = session.createQuery("from DicoReglemTable2t as tab where tab.Codeprestation in (:codes)")
                                                                                      .setParameterList("codes", codes, Hibernate.STRING)
                                                                                      .list();
                        // A single returned row fails the whole rule with one generic message,
                        // however many acts are involved.
                        if (lstActes2t.size() > 0) {
                            regleOK = false;
                            causeEchec = "Le montant des honoraires facturés ne respecte pas la convention dentaire.\n" +
                                         "Il vous appartient d'en informer votre patient.";
                            for (final Iterator<DicoReglemTable2t> itActes2t = lstActes2t.iterator(); itActes2t.hasNext();) {
                                final DicoReglemTable2t acte2t = itActes2t.next();
                                // Each row is matched back to acts by the same kind of code chosen
                                // above. The collection test is then repeated, so an act that
                                // shares a listed code but is billed at its base is not flagged.
                                for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                                    final Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                                    if ((monActe.type != 1 && monActe.lettreCle.equals(acte2t.getCodeprestation())) ||
                                        (monActe.type == 1 && monActe.codeRegroupementCCAM.equals(acte2t.getCodeprestation()))) {
                                        {
                                            final double baseRembCalculeeInt = util.round(monActe.baseRemboursement * monActe.quantite * monActe.coefficient +
                                                                                       monActe.baseRemboursementMajorations[monActe.complement], 2);
                                            if ((monActe.montantDepassement != 0 || util.round(monActe.baseRemboursement, 2) != util.round(monActe.prixUnitaire, 2)) &&
                                                (monActe.depassementUniquement || baseRembCalculeeInt != util.round(monActe.montantFacture, 2)))
                                                monActe.forcageP6 = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    // Other specialties pass; forcageP6 is not reset in this branch.
                    regleOK = true;
                    causeEchec = "";
                    break;
                }
            }
        } catch (final Exception e) {
            regleOK = false;
            causeEchec = "Impossible de contrôler le respect des tarifs opposables des soins dentaires (règle P6).";
            logger.error("Impossible d'executer la règle P6", e);
        }
    }
}
