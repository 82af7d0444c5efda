/*
 * Holds three JDOM Element references, null by default, and a private reference date string, with
 * no behavior.
 */
package fr.pelneno.fse;

import org.jdom.Element;


public class CCAM {
    static final long serialVersionUID = 1L;
    public Element tableauModificateurs = null;
    public Element tableauCodesAssociation = null;
    public Element tableauCodesRegroupement = null;
    private String dateReference = "";

}
