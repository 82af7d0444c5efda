/*
 * Serializable holder of four lists: one of DmFactures rows and three of DmTarifsActes rows for
 * Ccam, Ngap and Composes. Each list starts as an empty ArrayList, and the fields are
 * package-private.
 */
package fr.pelneno.export.objects;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmTarifsActesCcam;
import fr.pelneno.hibernate.DmTarifsActesComposes;
import fr.pelneno.hibernate.DmTarifsActesNgap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TbFactures implements Serializable{
	private static final long serialVersionUID = 1L;
	List<DmFactures> tableFSE = new ArrayList <DmFactures>();
	List<DmTarifsActesCcam> tableTarifsActesCCAM = new ArrayList <DmTarifsActesCcam>();
	List<DmTarifsActesNgap> tableTarifsActesNGAP = new ArrayList <DmTarifsActesNgap>();
	List<DmTarifsActesComposes> tableTarifsActesComposes = new ArrayList <DmTarifsActesComposes>();
	
	/**
	 * Returns the held list itself, so additions made through it appear in any later serialization
	 * of this object.
	 */
	public List<DmFactures> getTableFSE() {
		return tableFSE;
	}
	/**
	 * Replaces the reference without copying or a null check, so a later getTableFSE returns
	 * exactly what was passed here.
	 */
	public void setTableFSE(List<DmFactures> tableFSE) {
		this.tableFSE = tableFSE;
	}
	public List<DmTarifsActesCcam> getTableTarifsActesCCAM() {
		return tableTarifsActesCCAM;
	}
	public void setTableTarifsActesCCAM(
			List<DmTarifsActesCcam> tableTarifsActesCCAM) {
		this.tableTarifsActesCCAM = tableTarifsActesCCAM;
	}
	public List<DmTarifsActesNgap> getTableTarifsActesNGAP() {
		return tableTarifsActesNGAP;
	}
	public void setTableTarifsActesNGAP(List<DmTarifsActesNgap> tableTarifsActesNGAP) {
		this.tableTarifsActesNGAP = tableTarifsActesNGAP;
	}
	public List<DmTarifsActesComposes> getTableTarifsActesComposes() {
		return tableTarifsActesComposes;
	}
	public void setTableTarifsActesComposes(
			List<DmTarifsActesComposes> tableTarifsActesComposes) {
		this.tableTarifsActesComposes = tableTarifsActesComposes;
	}
	

}
