/*
 * Carries the insured person's identity and serializes it as an assure XML element.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;

public class Assure implements Serializable {
    static final long serialVersionUID = 1L;
    public boolean validation = true;

    public String nom = "";

    public String prenom = "";

    public String immatriculation = "";

    public String nomPatronymique = "";

    /**
     * Builds one assure element whose four children follow a fixed order. The three name fields
     * pass through util.xmlFormat.
     */
    public String returnXML2() {

        StringBuffer out = new StringBuffer(512);
        Utilitaires util = new Utilitaires();

        out.append("<assure>");

        out.append("<nom>" + util.xmlFormat(nom) + "</nom>");
        out.append("<prenom>" + util.xmlFormat(prenom) + "</prenom>");
        out.append("<immatriculation>" + immatriculation + "</immatriculation>");
        out.append("<nomPatronymique>" + util.xmlFormat(nomPatronymique) + "</nomPatronymique>");

        out.append("</assure>");

        return out.toString();
    }

}
