package fr.pelneno.jfse.scor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * FSE
 * 
 *
 */
public class ScorFse implements Serializable {

    /**
     * Java serialization reads this field even though it is package-private. Changing it makes
     * instances serialized under the old value fail to deserialize. String fields start empty and
     * int fields start at zero or one, so a new instance holds no null until a setter is given
     * one.
     */
    static final long serialVersionUID = 1L;
    /**
     * This is separate from indexSEH's noFacture. Setting one never updates the other, so both
     * must be set for the same invoice.
     */
    String noFacture = "";// ID de la fac MrReelID ? //obligatoire
    String groupeInfosSSV = "";//ex:-1
    int idlotfse = 0;//idlot  //obligatoire
    /**
     * Each FSE gets its own index. Its Temps value is stamped when this FSE is constructed, not
     * when the XML is produced.
     */
    ScorIndexSEH indexSEH = new ScorIndexSEH();
    /**
     * These three values are only starting values. The setters accept any int, and nothing in this
     * class checks them.
     */
    int modeSecurisationFSE = 1;//toujours 1// obligatoire
    int nombrePDF = 0;	      //toujours 0//obligatoire
    int numeroOrdre = 0;       //toujours 0//obligatoire
    String identiteEmetteur = "";//ex:Relance// obligatoire
    String nomCommercial = "";    //ex: Tl / email // obligatoire
    String numeroRPPS = "";       // obligatoire
    String codeRegionPS = "";     //renseigné 001// obligatoire
    String codeSpecialitePS = ""; //renseigné toujours à X //obligatoire
    String codeRegimeAMO = "";//ex: 09//obligatoire
    String codeOrganismeDestinataire = "";//obligatoire
    /**
     * The getters return these lists themselves, and the setters store the caller's list as given.
     * Changes made through either side are seen by both, and a null passed to a setter is kept as
     * null.
     */
    List<ScorDocument> lstDocs = new ArrayList<ScorDocument>();
    List<ScorEnteteDocument> lstEntetesDocuments = new ArrayList<ScorEnteteDocument>();

    public ScorFse() {
        super();
    }

    /**
     * @return the identiteEmetteur
     */
    public String getIdentiteEmetteur() {
        return identiteEmetteur;
    }

    /**
     * @param identiteEmetteur the identiteEmetteur to set
     */
    public void setIdentiteEmetteur(String identiteEmetteur) {
        this.identiteEmetteur = identiteEmetteur;
    }

    /**
     * @return the nomCommercial
     */
    public String getNomCommercial() {
        return nomCommercial;
    }

    /**
     * @param nomCommercial the nomCommercial to set
     */
    public void setNomCommercial(String nomCommercial) {
        this.nomCommercial = nomCommercial;
    }

    /**
     * @return the numeroRPPS
     */
    public String getNumeroRPPS() {
        return numeroRPPS;
    }

    /**
     * @param numeroRPPS the numeroRPPS to set
     */
    public void setNumeroRPPS(String numeroRPPS) {
        this.numeroRPPS = numeroRPPS;
    }

    /**
     * @return the codeRegionPS
     */
    public String getCodeRegionPS() {
        return codeRegionPS;
    }

    /**
     * @param codeRegionPS the codeRegionPS to set
     */
    public void setCodeRegionPS(String codeRegionPS) {
        this.codeRegionPS = codeRegionPS;
    }

    /**
     * @return the codeSpecialitePS
     */
    public String getCodeSpecialitePS() {
        return codeSpecialitePS;
    }

    /**
     * @param codeSpecialitePS the codeSpecialitePS to set
     */
    public void setCodeSpecialitePS(String codeSpecialitePS) {
        this.codeSpecialitePS = codeSpecialitePS;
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
     * @return the lstDocs
     */
    public List<ScorDocument> getLstDocs() {
        return lstDocs;
    }

    /**
     * @param lstDocs the lstDocs to set
     */
    public void setLstDocs(List<ScorDocument> lstDocs) {
        this.lstDocs = lstDocs;
    }

    /**
     * @return the groupeInfosSSV
     */
    public String getGroupeInfosSSV() {
        return groupeInfosSSV;
    }

    /**
     * @param groupeInfosSSV the groupeInfosSSV to set
     */
    public void setGroupeInfosSSV(String groupeInfosSSV) {
        this.groupeInfosSSV = groupeInfosSSV;
    }

    /**
     * @return the indexSEH
     */
    public ScorIndexSEH getIndexSEH() {
        return indexSEH;
    }

    /**
     * @param indexSEH the indexSEH to set
     */
    public void setIndexSEH(ScorIndexSEH indexSEH) {
        this.indexSEH = indexSEH;
    }

    /**
     * @return the modeSecurisationFSE
     */
    public int getModeSecurisationFSE() {
        return modeSecurisationFSE;
    }

    /**
     * @param modeSecurisationFSE the modeSecurisationFSE to set
     */
    public void setModeSecurisationFSE(int modeSecurisationFSE) {
        this.modeSecurisationFSE = modeSecurisationFSE;
    }

    /**
     * @return the nombrePDF
     */
    public int getNombrePDF() {
        return nombrePDF;
    }

    /**
     * @param nombrePDF the nombrePDF to set
     */
    public void setNombrePDF(int nombrePDF) {
        this.nombrePDF = nombrePDF;
    }

    /**
     * @return the numeroOrdre
     */
    public int getNumeroOrdre() {
        return numeroOrdre;
    }

    /**
     * @param numeroOrdre the numeroOrdre to set
     */
    public void setNumeroOrdre(int numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    /**
     * @return the idlotfse
     */
    public int getIdlotfse() {
        return idlotfse;
    }

    /**
     * @param idlotfse the idlotfse to set
     */
    public void setIdlotfse(int idlotfse) {
        this.idlotfse = idlotfse;
    }

    /**
     * @return the codeRegimeAMO
     */
    public String getCodeRegimeAMO() {
        return codeRegimeAMO;
    }

    /**
     * @param codeRegimeAMO the codeRegimeAMO to set
     */
    public void setCodeRegimeAMO(String codeRegimeAMO) {
        this.codeRegimeAMO = codeRegimeAMO;
    }

    /**
     * @return the codeOrganismeDestinataire
     */
    public String getCodeOrganismeDestinataire() {
        return codeOrganismeDestinataire;
    }

    /**
     * @param codeOrganismeDestinataire the codeOrganismeDestinataire to set
     */
    public void setCodeOrganismeDestinataire(String codeOrganismeDestinataire) {
        this.codeOrganismeDestinataire = codeOrganismeDestinataire;
    }

    /**
     * @return the lstEntetesDocuments
     */
    public List<ScorEnteteDocument> getLstEntetesDocuments() {
        return lstEntetesDocuments;
    }

    /**
     * @param lstEntetesDocuments the lstEntetesDocuments to set
     */
    public void setLstEntetesDocuments(List<ScorEnteteDocument> lstEntetesDocuments) {
        this.lstEntetesDocuments = lstEntetesDocuments;
    }

}
