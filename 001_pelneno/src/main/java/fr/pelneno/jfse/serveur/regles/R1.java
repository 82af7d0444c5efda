/*
 * Validates one act that is not type 1 against DicoReglemTable1, DicoReglemTable4 and
 * DicoReglemTable2; type 1 acts pass without any lookup. The one-argument execute opens a session
 * and transaction, delegates to the two-argument execute, then rolls back and closes. The checks
 * run in order: end of validity and LPS origin, then the opening date in table 4, then whether the
 * act is allowed at its place of execution, then whether its code is listed for the specialty.
 * Each group after the first runs only while the rule still passes. Failures set regleOK and
 * causeEchec, plus supprimerActeAutomatiquement or isForcable in some cases.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable1;
import fr.pelneno.hibernate.DicoReglemTable2;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

//-------------------------------------------------------------------------
/**
 * Contrôle de la validité des actes facturés.
 */
@SuppressWarnings("rawtypes")
public class R1 extends Regle {

    static final long serialVersionUID = 1;

    private FSE       fsedata          = null;
    /**
     * The single act being validated; its lettreCle is the key for every table lookup.
     */
    private Acte      monActe          = null;

    //---------------------------------------------------------------------
    /**
     * @param fsedata la FSE concernée
     * @param monActe l'acte concerné
     */
    public R1(FSE fsedata, Acte monActe) {
        this.fsedata = fsedata;
        this.monActe = monActe;
        this.id = "R1";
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

        if (monActe.type == 1)
            regleOK = true;
        else {
            regleOK = true;
            try {
                // Only the first table 1 row for the code is used; with no row, the validity and
                // LPS checks are skipped.
                final java.util.List recordset = session.find("from DicoReglemTable1 as tab where tab.Codeprestation=?", monActe.lettreCle, Hibernate.STRING);
                final Iterator itRecordset = recordset.iterator();
                if (itRecordset.hasNext()) {
                    final DicoReglemTable1 table1 = (DicoReglemTable1) itRecordset.next();
                    // Date de fin de validité
                    try {
                        // The act fails when its date, compared as an integer, is after the end of
                        // validity; an unparsable value skips only this check.
                        final int dateFinVal = new Integer(table1.getDatefinvalidite()).intValue();
                        if (dateFinVal < new Integer(monActe.date).intValue()) {
                            regleOK = false;
                            final fr.pelneno.jfse.serveur.utils.Utilitaires util = new fr.pelneno.jfse.serveur.utils.Utilitaires();
                            causeEchec = "L'acte " + monActe.codeActe + " n'est pas valide à la date du " + util.convertDatetoString(monActe.date);
                        }
                    }
                    catch (final Exception e) {}
                    // LPS
                    try {
                        // LPS-origin acts are refused unless the act is marked supplementAT. This
                        // check runs even after a validity failure and then replaces that message;
                        // it also sets supprimerActeAutomatiquement.
                        if (table1.getOrigineprestation().equalsIgnoreCase("LPS")) {
                            if (!monActe.supplementAT) {
                                regleOK = false;
                                causeEchec = "L'acte " +
                                             monActe.codeActe +
                                             " ne peut pas être utilisé directement sur la feuille de soins !\n" +
                                             "Il pourra être ajouté automatiquement par le logiciel si nécessaire.";
                                supprimerActeAutomatiquement = true;
                            }
                        }
                    }
                    catch (final Exception e) {}
                }
                // Table 4
                if (regleOK) {
                    // Only the first table 4 row is checked: an act dated before Dateeffettaux
                    // fails, and a parse error skips the check.
                    final java.util.List<DicoReglemTable4> lstTb4 = session.createQuery("from DicoReglemTable4 as tab where tab.Codeprestation=:code")
                                                                           .setParameter("code", monActe.lettreCle, Hibernate.STRING)
                                                                           .list();
                    if (lstTb4.size() > 0) {
                        final DicoReglemTable4 table4 = lstTb4.get(0);
                        try {
                            final int dateOuverture = new Integer(table4.getDateeffettaux()).intValue();
                            if (dateOuverture > new Integer(monActe.date).intValue()) {
                                regleOK = false;
                                final fr.pelneno.jfse.serveur.utils.Utilitaires util = new fr.pelneno.jfse.serveur.utils.Utilitaires();
                                causeEchec = "L'acte " + monActe.codeActe + " n'est pas disponible à la date du " + util.convertDatetoString(monActe.date);
                            }
                        } catch (Exception e) {}
                    }
                }
                // Lieu d'exécution
                if (regleOK) {
                    // Table 1 is queried again for the same code, this time for the
                    // place-of-execution check.
                    final java.util.List recordset3 = session.find("from DicoReglemTable1 as tab where tab.Codeprestation=?", monActe.lettreCle, Hibernate.STRING);
                    final Iterator itRecordset3 = recordset3.iterator();
                    if (itRecordset3.hasNext()) {
                        final DicoReglemTable1 table1 = (DicoReglemTable1) itRecordset3.next();
                        try {
                            // lieuExecution 1 requires a non-zero Sujethorscabinet and 0 requires
                            // a non-zero Sujetencabinet; other values pass. A null flag read here
                            // throws and skips the rest of this block.
                            if (monActe.lieuExecution == 1 && table1.getSujethorscabinet().intValue() == 0) {
                                regleOK = false;
                                causeEchec = "L'acte " + monActe.codeActe + " ne peut pas être utilisé au domicile du patient !";
                            }
                            if (monActe.lieuExecution == 0 && table1.getSujetencabinet().intValue() == 0) {
                                regleOK = false;
                                causeEchec = "L'acte " + monActe.codeActe + " ne peut pas être utilisé sur le lieu d'éxécution du PS !";
                            }
                        } catch (Exception e) {}
                    }
                }
                // Table 2
                if (regleOK) {
                    // The doctor's specialty is parsed first, so a non-numeric value throws even
                    // when a positive executant_noSpecialite would replace it; that failure goes
                    // to the outer catch without a causeEchec being set.
                    int medSpecialite = new Integer(fsedata.medecin.codeSpecialite).intValue();
                    if (monActe.executant_noSpecialite > 0)
                        medSpecialite = monActe.executant_noSpecialite;
                    // The specialty integer is concatenated into the query; when no table 2 row
                    // exists for it, the act passes this check.
                    final java.util.List recordset2 = session.find("from DicoReglemTable2 as tab where tab.Codespecialite=" + medSpecialite);
                    final Iterator itRecordset2 = recordset2.iterator();
                    if (itRecordset2.hasNext()) {
                        final DicoReglemTable2 table2 = (DicoReglemTable2) itRecordset2.next();
                        // Codesprestations is an "@"-separated list compared case-insensitively,
                        // e.g. "C@CS@V" accepts lettreCle "cs".
                        final String[] actesCompatibles = table2.getCodesprestations().split("@");
                        boolean acteCompatible = false;
                        for (int i = 0; i < actesCompatibles.length && !acteCompatible; i++) {
                            if (actesCompatibles[i].equalsIgnoreCase(monActe.lettreCle))
                                acteCompatible = true;
                        }
                        if (!acteCompatible) {
                            // L'acte est bloquant mais forçable
                            isForcable = true;
                            regleOK = false;
                            causeEchec = "L'acte " + monActe.codeActe + " n'est pas compatible avec la spécialité du professionnel de santé.";
                        }
                    }
                }
            } catch (final Exception e) {
                // Any other exception fails the rule and leaves causeEchec as it was.
                regleOK = false;
            }
        }
    }
}
