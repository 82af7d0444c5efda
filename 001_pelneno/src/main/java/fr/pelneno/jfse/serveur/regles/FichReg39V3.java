/*
 * Rejects MTA and MCE acts when the invoice's parcoursSoins_IPS flag is "S", ignoring case, and
 * explains that the act must be billed within the coordinated care path; all other acts pass.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

/**
 * actes de type MTA et MCE non factures dans le cadre du parcours de soins coordonné
 *
 */
public class FichReg39V3 extends Regle {
    static final long serialVersionUID = 1l;
    private FSE fsedata = null;
    private Acte monActe = null;

    // Constructeurs
    /**
     * constructeur de la classe
     */
    public FichReg39V3(FSE fsedata, Acte monActe) {
        this.fsedata = fsedata;
        this.monActe = monActe;
        this.id = "Fiche Regl. 39v3";
        isForcable = false;
    }

    public void execute(SesamVitaleWrapper sv) {
        regleOK = true;
        try {
            if (monActe.lettreCle.equalsIgnoreCase("MTA") ||
                    (monActe.lettreCle.equalsIgnoreCase("MCE"))) {
                // Only "S" fails; any other value of the flag lets the act pass.
                if (fsedata.facture.parcoursSoins_IPS.equalsIgnoreCase("S"))  {
                    regleOK = false;
                    causeEchec = "l'acte " + monActe.lettreCle + " doit être facturé dans le cadre du parcours de soins !";
                }
            }
        } catch (Exception e) {
            // A null lettreCle, or a null flag on an MTA or MCE act, throws and fails the rule
            // with no causeEchec.
            regleOK = false;
        }
    }
}
