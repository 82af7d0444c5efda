/*
 * Always passes: execute sets regleOK true without using the wrapper, the invoice or the act, and
 * the constructor marks the rule as not forcible.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

public class FichReg25V3 extends Regle {
    static final long serialVersionUID = 1l;
    private FSE fsedata = null;
    private Acte monActe = null;

    // Constructeurs
    /**
     * constructeur de la classe
     */
    public FichReg25V3(FSE fsedata, Acte monActe) {
        this.fsedata = fsedata;
        this.monActe = monActe;
        this.id = "Fiche Regl. 25v3";
        isForcable = false;
    }

    public void execute(SesamVitaleWrapper sv) {
        // --- A FAIRE ----
        regleOK = true;
    }
}
