package fr.pelneno.jfse.scor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Objet contenant les information permettant de composer un lot SEH
 * 
 *
 */
public class ScorLot implements Serializable {

    static final long serialVersionUID = 1L;
    /**
     * Every lot starts with its own header and an empty list of FSEs.
     */
    ScorEnteteSEH enteteSEH = new ScorEnteteSEH();
    /**
     * setLstDossiers stores the given list itself, and getLstDossiers returns it live, so adding
     * to the returned list changes this lot.
     */
    List<ScorFse> lstDossiers = new ArrayList<ScorFse>();
    /**
     * Both counters start at 1, meaning lot 1 of 1. Nothing here keeps indexLot within
     * nbrLotsJustificatifs.
     */
    int indexLot = 1;
    int nbrLotsJustificatifs = 1;
    String nomPhysique = "";

    public ScorLot() {
        super();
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
     * @return the nbrLotsJustificatifs
     */
    public int getNbrLotsJustificatifs() {
        return nbrLotsJustificatifs;
    }

    /**
     * @param nbrLotsJustificatifs the nbrLotsJustificatifs to set
     */
    public void setNbrLotsJustificatifs(int nbrLotsJustificatifs) {
        this.nbrLotsJustificatifs = nbrLotsJustificatifs;
    }

    /**
     * @return the indexLot
     */
    public int getIndexLot() {
        return indexLot;
    }

    /**
     * @param indexLot the indexLot to set
     */
    public void setIndexLot(int indexLot) {
        this.indexLot = indexLot;
    }

    /**
     * @return the lstDossiers
     */
    public List<ScorFse> getLstDossiers() {
        return lstDossiers;
    }

    /**
     * @param lstDossiers the lstDossiers to set
     */
    public void setLstDossiers(List<ScorFse> lstDossiers) {
        this.lstDossiers = lstDossiers;
    }

    /**
     * @return the enteteSEH
     */
    public ScorEnteteSEH getEnteteSEH() {
        return enteteSEH;
    }

    /**
     * @param enteteSEH the enteteSEH to set
     */
    public void setEnteteSEH(ScorEnteteSEH enteteSEH) {
        this.enteteSEH = enteteSEH;
    }

}
