/*
 * Allows acts with key letter MPJ only when one of three conditions holds. The doctor's
 * conventional code is 1, or the invoice is CMU, or the code is 2 or 3 with a non-zero pricing
 * option. That option is read as parameter 155 from the database, through a Hibernate session
 * opened and closed around one transaction. Other acts pass without a database access, and any
 * exception that reaches the outer catch fails the rule without a message.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * actes de type MPJ
 *
 */

public class FichReg26V3 extends Regle {
    static final long serialVersionUID = 1l;
    private FSE fsedata = null;
    private Acte monActe = null;

    // Constructeurs
    public FichReg26V3(FSE fsedata, Acte monActe) {
        this.fsedata = fsedata;
        this.monActe = monActe;
        this.id = "Fiche Regl. 26v3";
        isForcable = false;
    }

    public void execute(SesamVitaleWrapper sv) {
        // Defaults to true so that non-MPJ acts pass.
        regleOK = true;
        try {
            if (monActe.lettreCle.equalsIgnoreCase("MPJ")) {
                int optionTarifaire = 0;
                Utilitaires util = new Utilitaires();

                Session session = HibernateUtil.currentSession();
                try {
                Transaction tx = session.beginTransaction();

                try {
                    // A failure to read or parse the parameter is swallowed and leaves the option
                    // at 0, which only matters for codes 2 and 3.
                    optionTarifaire = new Integer(util.getParamFromDatabase(fsedata.medecin.idMedecin , 155, session)).intValue();
                } catch (Exception e) {
                }

                tx.commit();
                } finally {
                    // Closes the session even when beginTransaction or commit throws; that
                    // exception then reaches the outer catch and fails the rule.
                    HibernateUtil.closeSession();
                }

                // Verifications OPTAM
                if (fsedata.medecin.codeConventionnel == 1)
                    regleOK = true;
                else if (fsedata.facture.CMU)
                    regleOK = true;
                else if ((fsedata.medecin.codeConventionnel == 2 || fsedata.medecin.codeConventionnel == 3) && optionTarifaire != 0)
                    regleOK = true;
                else {
                    regleOK = false;
                    causeEchec = "L'acte " + monActe.lettreCle + " peut être facturé seulement si :\n* Le médecin est de secteur 1\n* Le médecin est de secteur 1 avec dépassement + opt tarifaire (OPTAM/OPTAM-CO)\n* Le médecin est de secteur 2 + opt tarifaire (OPTAM/OPTAM-CO)\n* CMU-C";
                }
            }
        } catch (Exception e) {
            // No causeEchec is set here; for example, a null lettreCle or a missing medecin ends
            // in this branch.
            regleOK = false;
        }
    }
}
