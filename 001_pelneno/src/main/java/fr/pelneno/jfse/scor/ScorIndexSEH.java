package fr.pelneno.jfse.scor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Objet contenant les information permettant de composer le Index.XML dans le ZIP SEH
 * 
 *
 */
public class ScorIndexSEH implements Serializable {

    static final long serialVersionUID = 1L;
    /**
     * nomPhysique and enteteDocument travel with the index, but toXML never writes them.
     */
    String nomPhysique = "";
    ScorEnteteDocument enteteDocument = new ScorEnteteDocument();
    /**
     * nature and version become the Nature and Version attributes of the root element.
     */
    String nature = "SCANORDO";
    String version = "02.03";
    String identifiant = "";//MrReelID au sein de la fse ? //
    String temps = ""; //datej heure //
    String noFacture = "";
    String renouvellement = "0"; //valeur fixée à 0 par défaut
    /**
     * toXML writes each amount exactly as stored, with no number formatting. The caller must
     * supply the final text, as the different default shapes of mtTotal and mtComplementaire show.
     */
    String mtTotal = "0"; //0 par défaut
    String mtCaisse = "0";//0 par défaut
    String mtComplementaire = "000000.00";
    String nir = "";//la balise NIR n'est écrite que si le nir est renseigné
    String nirAssure = "";
    /**
     * These two have no default and stay null until set. echapperXML passes null through, and
     * StringBuilder then writes the text "null" inside DateNai or RangNai.
     */
    String dateNaissance;
    String rangNaissance;
    String identite = "";

    public ScorIndexSEH() {
        super();
        // A single Date feeds both formatters, so the day and time come from the same instant and
        // cannot straddle midnight. Both formatters use the JVM's default time zone.
        Date dateJour = new Date();
        SimpleDateFormat dateStandardJour = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateStandardHeure = new SimpleDateFormat("HH:mm:ss");
        temps = new StringBuilder(dateStandardJour.format(dateJour)).append("T").append(dateStandardHeure.format(dateJour)).toString();//ex: "2014-02-25T17:47:29"
    }

    /**
     * Echappe les caractères spéciaux XML ; une valeur null reste null.
     */
    private static String echapperXML(String valeur) {
        if (valeur == null) {
            return null;
        }
        // The ampersand must be replaced first. If it came later, "<" would become "&lt;" and then
        // be turned into "&amp;lt;".
        return valeur.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public String toXML() {
        // 4096 is only the starting capacity, and the buffer grows past it when needed.
        StringBuffer buf = new StringBuffer(4096);
        // The declaration names ISO-8859-1, but this method returns a Java String. Whoever writes
        // it out must encode it in ISO-8859-1 so the bytes match the declaration.
        buf.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        buf.append(new StringBuilder("<SCANORDO Nature=\"").append(echapperXML(this.getNature())).append("\" Version=\"").append(echapperXML(this.getVersion())).append("\" ").append("xmlns=\"http://www.interregime.fr/SCANORDO\" ").append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">").toString());
        
        buf.append(new StringBuilder("<Identifiant>").append(echapperXML(this.getIdentifiant())).append("</Identifiant>").toString());
        buf.append(new StringBuilder("<Temps>").append(echapperXML(this.getTemps())).append("</Temps>").toString());
        buf.append("<Facture>");
        // The tabs sit between elements and only indent. No line breaks are written, so the whole
        // document is a single line.
        buf.append(new StringBuilder("	<Identifiant>").append(echapperXML(this.getNoFacture())).append("</Identifiant>").toString());
        buf.append(new StringBuilder("	<Renouvellement>").append(echapperXML(this.getRenouvellement())).append("</Renouvellement>").toString());
        buf.append(new StringBuilder("	<MtTotal>").append(echapperXML(this.getMtTotal())).append("</MtTotal>").toString());
        buf.append(new StringBuilder("	<MtCaisse>").append(echapperXML(this.getMtCaisse())).append("</MtCaisse>").toString());
        buf.append(new StringBuilder("	<MtComplementaire>").append(echapperXML(this.getMtComplementaire())).append("</MtComplementaire>").toString());
        buf.append("	<Beneficiaire>");
        // A null nir throws NullPointerException here. An empty nir leaves out the NIR element,
        // while NIRAssure, DateNai and RangNai are always written.
        if (this.getNir().length() > 0) {//si le NIR est renseigné
            buf.append(new StringBuilder("		<NIR>").append(echapperXML(this.getNir())).append("</NIR>").toString());
        }

        buf.append(new StringBuilder("		<NIRAssure>").append(echapperXML(this.getNirAssure())).append("</NIRAssure>").toString());
        buf.append(new StringBuilder("		<DateNai>").append(echapperXML(this.getDateNaissance())).append("</DateNai>").toString());
        buf.append(new StringBuilder("		<RangNai>").append(echapperXML(this.getRangNaissance())).append("</RangNai>").toString());

        buf.append("	</Beneficiaire>");
        buf.append("	<Organisme>");
        buf.append(new StringBuilder("		<Identite>").append(echapperXML(this.getIdentite())).append("</Identite>").toString());
        buf.append("	</Organisme>");
        buf.append("</Facture>");
        buf.append("</SCANORDO>");
        return buf.toString();
    }

    /**
     * @return the nature
     */
    public String getNature() {
        return nature;
    }

    /**
     * @param nature the nature to set
     */
    public void setNature(String nature) {
        this.nature = nature;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the identifiant
     */
    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * @param identifiant the identifiant to set
     */
    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    /**
     * @return the temps
     */
    public String getTemps() {
        return temps;
    }

    /**
     * @param temps the temps to set
     */
    public void setTemps(String temps) {
        this.temps = temps;
    }

    /**
     * @return the noFacture
     */
    public String getNoFacture() {
        return noFacture;
    }

    /**
     * @param noFacture the noFacture to set
     */
    public void setNoFacture(String noFacture) {
        this.noFacture = noFacture;
    }

    /**
     * @return the renouvellement
     */
    public String getRenouvellement() {
        return renouvellement;
    }

    /**
     * @param renouvellement the renouvellement to set
     */
    public void setRenouvellement(String renouvellement) {
        this.renouvellement = renouvellement;
    }

    /**
     * @return the mtTotal
     */
    public String getMtTotal() {
        return mtTotal;
    }

    /**
     * @param mtTotal the mtTotal to set
     */
    public void setMtTotal(String mtTotal) {
        this.mtTotal = mtTotal;
    }

    /**
     * @return the mtCaisse
     */
    public String getMtCaisse() {
        return mtCaisse;
    }

    /**
     * @param mtCaisse the mtCaisse to set
     */
    public void setMtCaisse(String mtCaisse) {
        this.mtCaisse = mtCaisse;
    }

    /**
     * @return the mtComplementaire
     */
    public String getMtComplementaire() {
        return mtComplementaire;
    }

    /**
     * @param mtComplementaire the mtComplementaire to set
     */
    public void setMtComplementaire(String mtComplementaire) {
        this.mtComplementaire = mtComplementaire;
    }

    /**
     * @return the nir
     */
    public String getNir() {
        return nir;
    }

    /**
     * @param nir the nir to set
     */
    public void setNir(String nir) {
        this.nir = nir;
    }

    /**
     * @return the nirAssure
     */
    public String getNirAssure() {
        return nirAssure;
    }

    /**
     * @param nirAssure the nirAssure to set
     */
    public void setNirAssure(String nirAssure) {
        this.nirAssure = nirAssure;
    }

    /**
     * @return the dateNaissance
     */
    public String getDateNaissance() {
        return dateNaissance;
    }

    /**
     * @param dateNaissance the dateNaissance to set
     */
    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    /**
     * @return the rangNaissance
     */
    public String getRangNaissance() {
        return rangNaissance;
    }

    /**
     * @param rangNaissance the rangNaissance to set
     */
    public void setRangNaissance(String rangNaissance) {
        this.rangNaissance = rangNaissance;
    }

    /**
     * @return the identite
     */
    public String getIdentite() {
        return identite;
    }

    /**
     * @param identite the identite to set
     */
    public void setIdentite(String identite) {
        this.identite = identite;
    }

    /**
     * @return the nomPhysique
     */
    public String getNomPhysique() {
        return nomPhysique;
    }

    /**
     * @param nomPhysique the nomPhysique to set
     */
    public void setNomPhysique(String nomPhysique) {
        this.nomPhysique = nomPhysique;
    }

    /**
     * @return the enteteDocument
     */
    public ScorEnteteDocument getEnteteDocument() {
        return enteteDocument;
    }

    /**
     * @param enteteDocument the enteteDocument to set
     */
    public void setEnteteDocument(ScorEnteteDocument enteteDocument) {
        this.enteteDocument = enteteDocument;
    }
}
