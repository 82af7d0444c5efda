/*
 * Builds the XML fragment that describes one document in the SCOR header, in one of three shapes
 * chosen by typeEntete: an index block (Mindex) followed by a Lien, a Lien alone, or a
 * LienExterne. The TT035 fields feed Mindex, the TT034 fields feed Lien, and the TT081 fields feed
 * LienExterne; fields that belong to another shape are ignored. Callers set typeEntete and the
 * matching fields, then call toXML. compareTo orders headers by their type value.
 */
package fr.pelneno.jfse.scor;

import java.io.Serializable;

/**
 * Classe portant les informations d'un document dans la section "Informations" et "Intermédiaire"
 */
public class ScorEnteteDocument implements Serializable, Comparable<ScorEnteteDocument> {

    static final long serialVersionUID = 1L;

    /**
     * Starts as the index type. It picks the branch in toXML and is the only sort key in
     * compareTo.
     */
    int typeEntete = CONST_TYPE_INDEX;

    /**
     * Définition du type d'entête des éléments du documents
     */
    public static final int CONST_TYPE_INDEX=0;
    /**
     * These values also fix the sort order: a list sorted with compareTo puts INDEX (0) first,
     * then INTERNE (1), then EXTERNE (2).
     */
    public static final int CONST_TYPE_INTERNE = 1;
    public static final int CONST_TYPE_EXTERNE = 2;

    /**
     * Adresse
     */
    String TT034_adresse = "";

    /**
     * Type du document (RESULTAT, COMPTERENDU, ORDONNANCE, ...)
     */

    String TT034_type = "";

    /**
     * Nature de la pièce (DOC_BIOLOGIE ou vide ...)
     */
    String TT034_nature = "";

    /**
     * Identification du document (URL ou autre)
     */
    String TT034_identification = "";

    /*
     * Balises spéciales pour les liens externes
     */
    String TT081_type = ""; //PAPIER ou PAPIER_EMAIL
    String TT081_nature = ""; //LAB ou AUTRE
    String TT081_identification = "";
    String TT081_infoModeEnvoi = "";

    /*
     * Balises du fichier d'index
     */
    String TT035_profil = "SCANORDO";
    String TT035_identification = "";
    String TT035_temps = "";
    String TT035_descriptif = "";
    String TT035_archiveFSE = "";


    /**
     * A typeEntete outside the three constants matches no case, so the method returns an empty
     * string. The 2048 capacity is only the buffer's starting size.
     */
    public String toXML (){
        StringBuffer buf = new StringBuffer(2048);
        switch (typeEntete){
            // The index shape writes Mindex and then the same Lien block as the INTERNE case.
            case CONST_TYPE_INDEX:
                buf.append("<Mindex>");
                buf.append("<Profil>" + getTT035_profil() + "</Profil>");
                buf.append("<Identification>" + getTT035_identification() + "</Identification>");
                buf.append("<Temps>" + getTT035_temps() + "</Temps>");
                buf.append("<Descriptif>" + getTT035_descriptif() + "</Descriptif>");
                buf.append("<Archive>" + getTT035_archiveFSE() + "</Archive>");
                buf.append("</Mindex>");
                buf.append("<Lien>");
                buf.append("<Adresse>" + getTT034_adresse() + "</Adresse>");
                // TT034_type goes into the Q attribute; the element text is always PKCS7.
                buf.append("<Type Q=\"" + getTT034_type() + "\">PKCS7</Type>");
                // Nature and Identification are left out when empty. A null field would throw
                // NullPointerException at length().
                if (getTT034_nature().length() > 0) buf.append("<Nature>" + getTT034_nature() + "</Nature>");
                if (getTT034_identification().length() > 0) buf.append("<Identification>" + getTT034_identification() + "</Identification>");
                buf.append("</Lien>");
                break;

            case CONST_TYPE_INTERNE:
                buf.append("<Lien>");
                buf.append("<Adresse>" + getTT034_adresse() + "</Adresse>");
                buf.append("<Type Q=\"" + getTT034_type() + "\">PKCS7</Type>");
                if (getTT034_nature().length() > 0) buf.append("<Nature>" + getTT034_nature() + "</Nature>");
                if (getTT034_identification().length() > 0) buf.append("<Identification>" + getTT034_identification() + "</Identification>");
                buf.append("</Lien>");
                break;

            case CONST_TYPE_EXTERNE:
                buf.append("<LienExterne>");
                // Example: TT081_type "PAPIER" gives <Type Q="PAPIER">PAPIER</Type>, and
                // "PAPIER_EMAIL" gives <Type Q="PAPIER_EMAIL">PKCS7</Type>. Because the test
                // ignores case, "papier" also yields PAPIER.
                String vType = "PKCS7";
                if (getTT081_type().equalsIgnoreCase("PAPIER")) {
                    //Si papier seul, alors le type sera PAPIER.
                    //Si papier avec e-mail, alors le type sera 'PKCS7"
                    vType="PAPIER";
                }
                buf.append("<Type Q=\""+ getTT081_type() + "\">" + vType + "</Type>");
                if (getTT081_nature().length() > 0) buf.append("<Nature>" + getTT081_nature() + "</Nature>");
                if (getTT081_identification().length() > 0) buf.append("<Identification>" + getTT081_identification() + "</Identification>");
                // Unlike Nature and Identification, InfoModeEnvoi is written even when it is
                // empty.
                buf.append("<InfoModeEnvoi>" + getTT081_infoModeEnvoi() + "</InfoModeEnvoi>");
                buf.append("</LienExterne>");
                break;
        }
        return buf.toString();
    }

    public int getTypeEntete() {
        return typeEntete;
    }

    public void setTypeEntete(int typeEntete) {
        this.typeEntete = typeEntete;
    }

    public String getTT034_adresse() {
        return TT034_adresse;
    }

    public void setTT034_adresse(String tT034Adresse) {
        TT034_adresse = tT034Adresse;
    }

    public String getTT034_type() {
        return TT034_type;
    }

    public void setTT034_type(String tT034Type) {
        TT034_type = tT034Type;
    }

    public String getTT034_nature() {
        return TT034_nature;
    }

    public void setTT034_nature(String tT034Nature) {
        TT034_nature = tT034Nature;
    }

    public String getTT034_identification() {
        return TT034_identification;
    }

    public void setTT034_identification(String tT034Identification) {
        TT034_identification = tT034Identification;
    }

    public String getTT081_type() {
        return TT081_type;
    }

    public void setTT081_type(String tT081Type) {
        TT081_type = tT081Type;
    }

    public String getTT081_nature() {
        return TT081_nature;
    }

    public void setTT081_nature(String tT081Nature) {
        TT081_nature = tT081Nature;
    }

    public String getTT081_identification() {
        return TT081_identification;
    }

    public void setTT081_identification(String tT081Identification) {
        TT081_identification = tT081Identification;
    }

    public String getTT081_infoModeEnvoi() {
        return TT081_infoModeEnvoi;
    }

    public void setTT081_infoModeEnvoi(String tT081InfoModeEnvoi) {
        TT081_infoModeEnvoi = tT081InfoModeEnvoi;
    }

    public String getTT035_profil() {
        return TT035_profil;
    }

    public void setTT035_profil(String tT035Profil) {
        TT035_profil = tT035Profil;
    }

    public String getTT035_identification() {
        return TT035_identification;
    }

    public void setTT035_identification(String tT035Identification) {
        TT035_identification = tT035Identification;
    }

    public String getTT035_temps() {
        return TT035_temps;
    }

    public void setTT035_temps(String tT035Temps) {
        TT035_temps = tT035Temps;
    }

    public String getTT035_descriptif() {
        return TT035_descriptif;
    }

    public void setTT035_descriptif(String tT035Descriptif) {
        TT035_descriptif = tT035Descriptif;
    }

    public String getTT035_archiveFSE() {
        return TT035_archiveFSE;
    }

    public void setTT035_archiveFSE(String tT035ArchiveFSE) {
        TT035_archiveFSE = tT035ArchiveFSE;
    }

    /**
     * Utilisé pour le tri des documents d'un dossier
     */
    @Override
    public int compareTo(ScorEnteteDocument obj) {
        // Subtraction is enough here because the type values are small. For example, INDEX against
        // EXTERNE gives 0 - 2 = -2, so INDEX sorts first.
        return typeEntete - obj.typeEntete;

    }
}
