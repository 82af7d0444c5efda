/*
 * Serializable holder of sixteen lists, one per imported Ccam entity type, each with a getter and
 * setter pair. Every list starts as an empty ArrayList, so a fresh instance returns no null until
 * a setter is given null. Getters return the held list itself, so adding to or clearing it changes
 * this object's contents. Setters replace the reference without copying. The fields have no access
 * modifier, so code in the same package can reach them directly.
 */
package fr.pelneno.export.objects;

import fr.pelneno.hibernate.CcamActiviteBis;
import fr.pelneno.hibernate.CcamArborescence;
import fr.pelneno.hibernate.CcamAssociation;
import fr.pelneno.hibernate.CcamAssociationNp;
import fr.pelneno.hibernate.CcamComplement;
import fr.pelneno.hibernate.CcamDicoAction;
import fr.pelneno.hibernate.CcamDicoTopographies;
import fr.pelneno.hibernate.CcamDicoVoiesAcces;
import fr.pelneno.hibernate.CcamInfosactes;
import fr.pelneno.hibernate.CcamModificateurs;
import fr.pelneno.hibernate.CcamPrix;
import fr.pelneno.hibernate.CcamRegroupements;
import fr.pelneno.hibernate.CcamSpecialite;
import fr.pelneno.hibernate.CcamTb02;
import fr.pelneno.hibernate.CcamTb11;
import fr.pelneno.hibernate.CcamVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TbCCAM implements Serializable{
	/**
	 * Fixed at 1, so a stream is still accepted after fields are added or removed. A field absent
	 * from the stream comes back null, because field initializers do not run during
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object also serializes every element of every list. Each element type held
	 * must therefore be serializable, or writing fails with NotSerializableException.
	 */
	List<CcamActiviteBis> tableCcamActiviteBis = new ArrayList <CcamActiviteBis>();
	List<CcamArborescence> tableCcamArborescence = new ArrayList <CcamArborescence>();
	List<CcamAssociation> tableCcamAssociation = new ArrayList <CcamAssociation>();
	List<CcamAssociationNp> tableCcamAssociationNp = new ArrayList <CcamAssociationNp>();
	List<CcamComplement> tableCcamComplement = new ArrayList <CcamComplement>();
	List<CcamDicoAction> tableCcamDicoAction = new ArrayList <CcamDicoAction>();
	List<CcamDicoTopographies> tableCcamDicoTopographies = new ArrayList <CcamDicoTopographies>();
	/**
	 * The accessors for this list are named after the field, getTableCcamDicoVoiAcces and
	 * setTableCcamDicoVoiAcces, not after the CcamDicoVoiesAcces element type.
	 */
	List<CcamDicoVoiesAcces> tableCcamDicoVoiAcces = new ArrayList <CcamDicoVoiesAcces>();
	List<CcamInfosactes> tableCcamInfosActes = new ArrayList <CcamInfosactes>();
	List<CcamModificateurs> tableCcamModificateurs = new ArrayList <CcamModificateurs>();
	List<CcamPrix> tableCcamPrix = new ArrayList <CcamPrix>();
	List<CcamRegroupements> tableCcamRegroupements = new ArrayList <CcamRegroupements>();
	List<CcamSpecialite> tableCcamSpecialites = new ArrayList <CcamSpecialite>();
	List<CcamTb02> tableCcamTb02 = new ArrayList <CcamTb02>();
	List<CcamTb11> tableCcamTb11 = new ArrayList <CcamTb11>();
	List<CcamVersion> tableCcamVersions = new ArrayList <CcamVersion>();
	/**
	 * Returns the live list rather than a copy. Two callers that fetch it share one list, and a
	 * change by either is seen by both.
	 */
	public List<CcamArborescence> getTableCcamArborescence() {
		return tableCcamArborescence;
	}
	/**
	 * Stores the given reference as is. After passing null, the matching getter returns null.
	 * After passing a list that another caller still holds, both share that one list.
	 */
	public void setTableCcamArborescence(List<CcamArborescence> tableCcamArborescence) {
		this.tableCcamArborescence = tableCcamArborescence;
	}
	public List<CcamDicoAction> getTableCcamDicoAction() {
		return tableCcamDicoAction;
	}
	public void setTableCcamDicoAction(List<CcamDicoAction> tableCcamDicoAction) {
		this.tableCcamDicoAction = tableCcamDicoAction;
	}
	public List<CcamDicoTopographies> getTableCcamDicoTopographies() {
		return tableCcamDicoTopographies;
	}
	public void setTableCcamDicoTopographies(
			List<CcamDicoTopographies> tableCcamDicoTopographies) {
		this.tableCcamDicoTopographies = tableCcamDicoTopographies;
	}
	public List<CcamDicoVoiesAcces> getTableCcamDicoVoiAcces() {
		return tableCcamDicoVoiAcces;
	}
	public void setTableCcamDicoVoiAcces(
			List<CcamDicoVoiesAcces> tableCcamDicoVoiAcces) {
		this.tableCcamDicoVoiAcces = tableCcamDicoVoiAcces;
	}
	/**
	 * The field and accessor spell InfosActes while the element type is CcamInfosactes. The
	 * accessor pairs are not declared in field order, and each pair touches only the field its
	 * name matches.
	 */
	public List<CcamInfosactes> getTableCcamInfosActes() {
		return tableCcamInfosActes;
	}
	public void setTableCcamInfosActes(List<CcamInfosactes> tableCcamInfosActes) {
		this.tableCcamInfosActes = tableCcamInfosActes;
	}
	public List<CcamActiviteBis> getTableCcamActiviteBis() {
		return tableCcamActiviteBis;
	}
	public void setTableCcamActiviteBis(List<CcamActiviteBis> tableCcamActiviteBis) {
		this.tableCcamActiviteBis = tableCcamActiviteBis;
	}
	public List<CcamPrix> getTableCcamPrix() {
		return tableCcamPrix;
	}
	public void setTableCcamPrix(List<CcamPrix> tableCcamPrix) {
		this.tableCcamPrix = tableCcamPrix;
	}
	public List<CcamComplement> getTableCcamComplement() {
		return tableCcamComplement;
	}
	public void setTableCcamComplement(List<CcamComplement> tableCcamComplement) {
		this.tableCcamComplement = tableCcamComplement;
	}
	public List<CcamAssociation> getTableCcamAssociation() {
		return tableCcamAssociation;
	}
	public void setTableCcamAssociation(List<CcamAssociation> tableCcamAssociation) {
		this.tableCcamAssociation = tableCcamAssociation;
	}
	public List<CcamAssociationNp> getTableCcamAssociationNp() {
		return tableCcamAssociationNp;
	}
	public void setTableCcamAssociationNp(
			List<CcamAssociationNp> tableCcamAssociationNp) {
		this.tableCcamAssociationNp = tableCcamAssociationNp;
	}
	public List<CcamModificateurs> getTableCcamModificateurs() {
		return tableCcamModificateurs;
	}
	public void setTableCcamModificateurs(
			List<CcamModificateurs> tableCcamModificateurs) {
		this.tableCcamModificateurs = tableCcamModificateurs;
	}
	public List<CcamRegroupements> getTableCcamRegroupements() {
		return tableCcamRegroupements;
	}
	public void setTableCcamRegroupements(
			List<CcamRegroupements> tableCcamRegroupements) {
		this.tableCcamRegroupements = tableCcamRegroupements;
	}
	/**
	 * The field and accessors use the plural Specialites while each element is a CcamSpecialite.
	 */
	public List<CcamSpecialite> getTableCcamSpecialites() {
		return tableCcamSpecialites;
	}
	public void setTableCcamSpecialites(List<CcamSpecialite> tableCcamSpecialites) {
		this.tableCcamSpecialites = tableCcamSpecialites;
	}
	public List<CcamTb02> getTableCcamTb02() {
		return tableCcamTb02;
	}
	public void setTableCcamTb02(List<CcamTb02> tableCcamTb02) {
		this.tableCcamTb02 = tableCcamTb02;
	}
	public List<CcamTb11> getTableCcamTb11() {
		return tableCcamTb11;
	}
	public void setTableCcamTb11(List<CcamTb11> tableCcamTb11) {
		this.tableCcamTb11 = tableCcamTb11;
	}
	public List<CcamVersion> getTableCcamVersions() {
		return tableCcamVersions;
	}
	/**
	 * Like every other setter here, this performs no check, so an empty list, a null or a shared
	 * list is kept exactly as given.
	 */
	public void setTableCcamVersions(List<CcamVersion> tableCcamVersions) {
		this.tableCcamVersions = tableCcamVersions;
	}
}
