/*
 * Holds forty independent lists, one for each of the thirty-nine DicoReglemTable types and one for
 * DicoReglemFiche131, in a single Serializable object so they can be moved or written out
 * together. Each list starts as an empty ArrayList, so a new instance reports empty tables, not
 * null, until a setter replaces one. Every field has a getter that returns the live list and a
 * setter that stores the given reference, so callers fill the holder either by adding to a
 * returned list or by handing over a whole list. No method reads one list while working on
 * another, so call order only matters in that a later setter call discards whatever an earlier
 * setter or earlier additions left in that field.
 */
package fr.pelneno.export.objects;

import fr.pelneno.hibernate.DicoReglemFiche131;
import fr.pelneno.hibernate.DicoReglemTable1;
import fr.pelneno.hibernate.DicoReglemTable111;
import fr.pelneno.hibernate.DicoReglemTable112;
import fr.pelneno.hibernate.DicoReglemTable113;
import fr.pelneno.hibernate.DicoReglemTable114;
import fr.pelneno.hibernate.DicoReglemTable12;
import fr.pelneno.hibernate.DicoReglemTable14;
import fr.pelneno.hibernate.DicoReglemTable141;
import fr.pelneno.hibernate.DicoReglemTable151;
import fr.pelneno.hibernate.DicoReglemTable152;
import fr.pelneno.hibernate.DicoReglemTable153;
import fr.pelneno.hibernate.DicoReglemTable154;
import fr.pelneno.hibernate.DicoReglemTable161;
import fr.pelneno.hibernate.DicoReglemTable162;
import fr.pelneno.hibernate.DicoReglemTable17;
import fr.pelneno.hibernate.DicoReglemTable17b;
import fr.pelneno.hibernate.DicoReglemTable18;
import fr.pelneno.hibernate.DicoReglemTable19;
import fr.pelneno.hibernate.DicoReglemTable2;
import fr.pelneno.hibernate.DicoReglemTable20;
import fr.pelneno.hibernate.DicoReglemTable21;
import fr.pelneno.hibernate.DicoReglemTable22;
import fr.pelneno.hibernate.DicoReglemTable3;
import fr.pelneno.hibernate.DicoReglemTable30;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.DicoReglemTable41;
import fr.pelneno.hibernate.DicoReglemTable42;
import fr.pelneno.hibernate.DicoReglemTable501;
import fr.pelneno.hibernate.DicoReglemTable502;
import fr.pelneno.hibernate.DicoReglemTable504;
import fr.pelneno.hibernate.DicoReglemTable505;
import fr.pelneno.hibernate.DicoReglemTable506;
import fr.pelneno.hibernate.DicoReglemTable51;
import fr.pelneno.hibernate.DicoReglemTable52nc;
import fr.pelneno.hibernate.DicoReglemTable5b;
import fr.pelneno.hibernate.DicoReglemTable6;
import fr.pelneno.hibernate.DicoReglemTable7;
import fr.pelneno.hibernate.DicoReglemTable81;
import fr.pelneno.hibernate.DicoReglemTable82;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance writes all forty lists and their elements, so each element placed in
 * them must itself be Serializable, or writing fails with NotSerializableException; a List
 * implementation passed to a setter must be serializable too.
 */
public class TbReglementaires implements Serializable {

	/**
	 * Streams written under one value of this constant can only be read back while it stays the
	 * same; changing it makes older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields have no access modifier, so code in the fr.pelneno.export.objects package can
	 * read or reassign them directly, bypassing the accessors. The initializers run only through
	 * the constructor: on deserialization the values come from the stream, so a list that was null
	 * when written stays null, and a field the stream lacks is left null instead of an empty list.
	 */
	List<DicoReglemTable1> dicoReglemTable1 = new ArrayList<DicoReglemTable1>();
	List<DicoReglemTable2> dicoReglemTable2 = new ArrayList<DicoReglemTable2>();
	List<DicoReglemTable3> dicoReglemTable3 = new ArrayList<DicoReglemTable3>();
	List<DicoReglemTable4> dicoReglemTable4 = new ArrayList<DicoReglemTable4>();
	List<DicoReglemTable41> dicoReglemTable41 = new ArrayList<DicoReglemTable41>();
	List<DicoReglemTable42> dicoReglemTable42 = new ArrayList<DicoReglemTable42>();
	List<DicoReglemTable501> dicoReglemTable501 = new ArrayList<DicoReglemTable501>();
	List<DicoReglemTable502> dicoReglemTable502 = new ArrayList<DicoReglemTable502>();
	List<DicoReglemTable504> dicoReglemTable504 = new ArrayList<DicoReglemTable504>();
	List<DicoReglemTable505> dicoReglemTable505 = new ArrayList<DicoReglemTable505>();
	List<DicoReglemTable506> dicoReglemTable506 = new ArrayList<DicoReglemTable506>();
	List<DicoReglemTable51> dicoReglemTable51 = new ArrayList<DicoReglemTable51>();
	List<DicoReglemTable52nc> dicoReglemTable52nc = new ArrayList<DicoReglemTable52nc>();
	List<DicoReglemTable5b> dicoReglemTable5b = new ArrayList<DicoReglemTable5b>();
	List<DicoReglemTable6> dicoReglemTable6 = new ArrayList<DicoReglemTable6>();
	List<DicoReglemTable7> dicoReglemTable7 = new ArrayList<DicoReglemTable7>();
	List<DicoReglemTable81> dicoReglemTable81 = new ArrayList<DicoReglemTable81>();
	List<DicoReglemTable82> dicoReglemTable82 = new ArrayList<DicoReglemTable82>();
	List<DicoReglemTable111> dicoReglemTable111 = new ArrayList<DicoReglemTable111>();
	List<DicoReglemTable112> dicoReglemTable112 = new ArrayList<DicoReglemTable112>();
	List<DicoReglemTable113> dicoReglemTable113 = new ArrayList<DicoReglemTable113>();
	List<DicoReglemTable114> dicoReglemTable114 = new ArrayList<DicoReglemTable114>();
	List<DicoReglemTable12> dicoReglemTable12 = new ArrayList<DicoReglemTable12>();
	List<DicoReglemTable14> dicoReglemTable14 = new ArrayList<DicoReglemTable14>();
	List<DicoReglemTable141> dicoReglemTable141 = new ArrayList<DicoReglemTable141>();
	List<DicoReglemTable151> dicoReglemTable151 = new ArrayList<DicoReglemTable151>();
	List<DicoReglemTable152> dicoReglemTable152 = new ArrayList<DicoReglemTable152>();
	List<DicoReglemTable153> dicoReglemTable153 = new ArrayList<DicoReglemTable153>();
	List<DicoReglemTable154> dicoReglemTable154 = new ArrayList<DicoReglemTable154>();
	List<DicoReglemTable161> dicoReglemTable161 = new ArrayList<DicoReglemTable161>();
	List<DicoReglemTable162> dicoReglemTable162 = new ArrayList<DicoReglemTable162>();
	List<DicoReglemTable17> dicoReglemTable17 = new ArrayList<DicoReglemTable17>();
	List<DicoReglemTable17b> dicoReglemTable17b = new ArrayList<DicoReglemTable17b>();
	List<DicoReglemTable18> dicoReglemTable18 = new ArrayList<DicoReglemTable18>();
	List<DicoReglemTable19> dicoReglemTable19 = new ArrayList<DicoReglemTable19>();
	List<DicoReglemTable20> dicoReglemTable20 = new ArrayList<DicoReglemTable20>();
	List<DicoReglemTable21> dicoReglemTable21 = new ArrayList<DicoReglemTable21>();
	List<DicoReglemTable22> dicoReglemTable22 = new ArrayList<DicoReglemTable22>();
	List<DicoReglemTable30> dicoReglemTable30 = new ArrayList<DicoReglemTable30>();
	/**
	 * DicoReglemFiche131 is the only element type here not named as a table, yet it is held and
	 * exposed exactly like the table lists.
	 */
	List<DicoReglemFiche131> dicoReglemFiche131 = new ArrayList<DicoReglemFiche131>();
	
	/**
	 * Accessor pairs are not in the same order as the fields, so find them by name. The getter
	 * returns the stored list itself, not a copy: adding to it changes this holder's contents.
	 */
	public List<DicoReglemTable154> getDicoReglemTable154() {
		return dicoReglemTable154;
	}
	/**
	 * The setter keeps the caller's reference, so later changes the caller makes to that list show
	 * up here. Passing null is accepted, after which the matching getter returns null instead of
	 * an empty list.
	 */
	public void setDicoReglemTable154(List<DicoReglemTable154> dicoReglemTable154) {
		this.dicoReglemTable154 = dicoReglemTable154;
	}
	public List<DicoReglemTable6> getDicoReglemTable6() {
		return dicoReglemTable6;
	}
	public void setDicoReglemTable6(List<DicoReglemTable6> dicoReglemTable6) {
		this.dicoReglemTable6 = dicoReglemTable6;
	}
	public List<DicoReglemTable81> getDicoReglemTable81() {
		return dicoReglemTable81;
	}
	public void setDicoReglemTable81(List<DicoReglemTable81> dicoReglemTable81) {
		this.dicoReglemTable81 = dicoReglemTable81;
	}
	public List<DicoReglemTable82> getDicoReglemTable82() {
		return dicoReglemTable82;
	}
	public void setDicoReglemTable82(List<DicoReglemTable82> dicoReglemTable82) {
		this.dicoReglemTable82 = dicoReglemTable82;
	}
	public List<DicoReglemTable111> getDicoReglemTable111() {
		return dicoReglemTable111;
	}
	public void setDicoReglemTable111(List<DicoReglemTable111> dicoReglemTable111) {
		this.dicoReglemTable111 = dicoReglemTable111;
	}
	public List<DicoReglemTable112> getDicoReglemTable112() {
		return dicoReglemTable112;
	}
	public void setDicoReglemTable112(List<DicoReglemTable112> dicoReglemTable112) {
		this.dicoReglemTable112 = dicoReglemTable112;
	}
	public List<DicoReglemTable114> getDicoReglemTable114() {
		return dicoReglemTable114;
	}
	public void setDicoReglemTable114(List<DicoReglemTable114> dicoReglemTable114) {
		this.dicoReglemTable114 = dicoReglemTable114;
	}
	/**
	 * The Table14 and Table141 lists are separate fields with distinct element types; filling one
	 * has no effect on the other.
	 */
	public List<DicoReglemTable14> getDicoReglemTable14() {
		return dicoReglemTable14;
	}
	public void setDicoReglemTable14(List<DicoReglemTable14> dicoReglemTable14) {
		this.dicoReglemTable14 = dicoReglemTable14;
	}
	public List<DicoReglemTable141> getDicoReglemTable141() {
		return dicoReglemTable141;
	}
	public void setDicoReglemTable141(List<DicoReglemTable141> dicoReglemTable141) {
		this.dicoReglemTable141 = dicoReglemTable141;
	}
	public List<DicoReglemTable151> getDicoReglemTable151() {
		return dicoReglemTable151;
	}
	public void setDicoReglemTable151(List<DicoReglemTable151> dicoReglemTable151) {
		this.dicoReglemTable151 = dicoReglemTable151;
	}
	public List<DicoReglemTable161> getDicoReglemTable161() {
		return dicoReglemTable161;
	}
	public void setDicoReglemTable161(List<DicoReglemTable161> dicoReglemTable161) {
		this.dicoReglemTable161 = dicoReglemTable161;
	}
	public List<DicoReglemTable162> getDicoReglemTable162() {
		return dicoReglemTable162;
	}
	public void setDicoReglemTable162(List<DicoReglemTable162> dicoReglemTable162) {
		this.dicoReglemTable162 = dicoReglemTable162;
	}
	/**
	 * getDicoReglemTable17 returns only the Table17 list; Table17b elements are held in their own
	 * field and read through getDicoReglemTable17b.
	 */
	public List<DicoReglemTable17> getDicoReglemTable17() {
		return dicoReglemTable17;
	}
	public void setDicoReglemTable17(List<DicoReglemTable17> dicoReglemTable17) {
		this.dicoReglemTable17 = dicoReglemTable17;
	}
	public List<DicoReglemTable18> getDicoReglemTable18() {
		return dicoReglemTable18;
	}
	public void setDicoReglemTable18(List<DicoReglemTable18> dicoReglemTable18) {
		this.dicoReglemTable18 = dicoReglemTable18;
	}
	public List<DicoReglemTable19> getDicoReglemTable19() {
		return dicoReglemTable19;
	}
	public void setDicoReglemTable19(List<DicoReglemTable19> dicoReglemTable19) {
		this.dicoReglemTable19 = dicoReglemTable19;
	}
	public List<DicoReglemTable20> getDicoReglemTable20() {
		return dicoReglemTable20;
	}
	public void setDicoReglemTable20(List<DicoReglemTable20> dicoReglemTable20) {
		this.dicoReglemTable20 = dicoReglemTable20;
	}
	public List<DicoReglemTable21> getDicoReglemTable21() {
		return dicoReglemTable21;
	}
	public void setDicoReglemTable21(List<DicoReglemTable21> dicoReglemTable21) {
		this.dicoReglemTable21 = dicoReglemTable21;
	}
	/**
	 * Two holders given the same list share it: after setDicoReglemTable2(x) on holders a and b,
	 * a.getDicoReglemTable2().add(e) grows x by one, and b.getDicoReglemTable2().size() grows by
	 * one as well.
	 */
	public List<DicoReglemTable2> getDicoReglemTable2() {
		return dicoReglemTable2;
	}
	public void setDicoReglemTable2(List<DicoReglemTable2> dicoReglemTable2) {
		this.dicoReglemTable2 = dicoReglemTable2;
	}
	public List<DicoReglemTable3> getDicoReglemTable3() {
		return dicoReglemTable3;
	}
	public void setDicoReglemTable3(List<DicoReglemTable3> dicoReglemTable3) {
		this.dicoReglemTable3 = dicoReglemTable3;
	}
	/**
	 * The 501 to 506 accessors cover five fields (501, 502, 504, 505, 506); there is no 503 field
	 * or accessor.
	 */
	public List<DicoReglemTable501> getDicoReglemTable501() {
		return dicoReglemTable501;
	}
	public void setDicoReglemTable501(List<DicoReglemTable501> dicoReglemTable501) {
		this.dicoReglemTable501 = dicoReglemTable501;
	}
	public List<DicoReglemTable502> getDicoReglemTable502() {
		return dicoReglemTable502;
	}
	public void setDicoReglemTable502(List<DicoReglemTable502> dicoReglemTable502) {
		this.dicoReglemTable502 = dicoReglemTable502;
	}
	public List<DicoReglemTable504> getDicoReglemTable504() {
		return dicoReglemTable504;
	}
	public void setDicoReglemTable504(List<DicoReglemTable504> dicoReglemTable504) {
		this.dicoReglemTable504 = dicoReglemTable504;
	}
	public List<DicoReglemTable505> getDicoReglemTable505() {
		return dicoReglemTable505;
	}
	public void setDicoReglemTable505(List<DicoReglemTable505> dicoReglemTable505) {
		this.dicoReglemTable505 = dicoReglemTable505;
	}
	public List<DicoReglemTable506> getDicoReglemTable506() {
		return dicoReglemTable506;
	}
	public void setDicoReglemTable506(List<DicoReglemTable506> dicoReglemTable506) {
		this.dicoReglemTable506 = dicoReglemTable506;
	}
	public List<DicoReglemTable5b> getDicoReglemTable5b() {
		return dicoReglemTable5b;
	}
	public void setDicoReglemTable5b(List<DicoReglemTable5b> dicoReglemTable5b) {
		this.dicoReglemTable5b = dicoReglemTable5b;
	}
	/**
	 * The Table113 pair sits apart from the 111, 112 and 114 pairs but follows the same pattern:
	 * the getter returns the stored list and the setter replaces it.
	 */
	public List<DicoReglemTable113> getDicoReglemTable113() {
		return dicoReglemTable113;
	}
	public void setDicoReglemTable113(List<DicoReglemTable113> dicoReglemTable113) {
		this.dicoReglemTable113 = dicoReglemTable113;
	}
	public List<DicoReglemTable152> getDicoReglemTable152() {
		return dicoReglemTable152;
	}
	public void setDicoReglemTable152(List<DicoReglemTable152> dicoReglemTable152) {
		this.dicoReglemTable152 = dicoReglemTable152;
	}
	public List<DicoReglemTable4> getDicoReglemTable4() {
		return dicoReglemTable4;
	}
	public void setDicoReglemTable4(List<DicoReglemTable4> dicoReglemTable4) {
		this.dicoReglemTable4 = dicoReglemTable4;
	}
	public List<DicoReglemTable7> getDicoReglemTable7() {
		return dicoReglemTable7;
	}
	public void setDicoReglemTable7(List<DicoReglemTable7> dicoReglemTable7) {
		this.dicoReglemTable7 = dicoReglemTable7;
	}
	/**
	 * Like the other getters, this one returns the empty list created at construction until
	 * setDicoReglemFiche131 supplies another one.
	 */
	public List<DicoReglemFiche131> getDicoReglemFiche131() {
		return dicoReglemFiche131;
	}
	public void setDicoReglemFiche131(List<DicoReglemFiche131> dicoReglemFiche131) {
		this.dicoReglemFiche131 = dicoReglemFiche131;
	}
	/**
	 * Table1 has its own field; the lists whose names begin with other digits, such as 111 or 12,
	 * are separate fields that this accessor never touches.
	 */
	public List<DicoReglemTable1> getDicoReglemTable1() {
		return dicoReglemTable1;
	}
	public void setDicoReglemTable1(List<DicoReglemTable1> dicoReglemTable1) {
		this.dicoReglemTable1 = dicoReglemTable1;
	}
	public List<DicoReglemTable12> getDicoReglemTable12() {
		return dicoReglemTable12;
	}
	public void setDicoReglemTable12(List<DicoReglemTable12> dicoReglemTable12) {
		this.dicoReglemTable12 = dicoReglemTable12;
	}
	public List<DicoReglemTable153> getDicoReglemTable153() {
		return dicoReglemTable153;
	}
	public void setDicoReglemTable153(List<DicoReglemTable153> dicoReglemTable153) {
		this.dicoReglemTable153 = dicoReglemTable153;
	}
	/**
	 * A list stored here is not merged with the Table17 list; a caller that needs both must read
	 * both getters.
	 */
	public List<DicoReglemTable17b> getDicoReglemTable17b() {
		return dicoReglemTable17b;
	}
	public void setDicoReglemTable17b(List<DicoReglemTable17b> dicoReglemTable17b) {
		this.dicoReglemTable17b = dicoReglemTable17b;
	}
	public List<DicoReglemTable22> getDicoReglemTable22() {
		return dicoReglemTable22;
	}
	public void setDicoReglemTable22(List<DicoReglemTable22> dicoReglemTable22) {
		this.dicoReglemTable22 = dicoReglemTable22;
	}
	/**
	 * Table30 is the highest-numbered table held here; its pair follows the same pattern of
	 * returning and replacing the stored reference.
	 */
	public List<DicoReglemTable30> getDicoReglemTable30() {
		return dicoReglemTable30;
	}
	public void setDicoReglemTable30(List<DicoReglemTable30> dicoReglemTable30) {
		this.dicoReglemTable30 = dicoReglemTable30;
	}
	public List<DicoReglemTable41> getDicoReglemTable41() {
		return dicoReglemTable41;
	}
	public void setDicoReglemTable41(List<DicoReglemTable41> dicoReglemTable41) {
		this.dicoReglemTable41 = dicoReglemTable41;
	}
	public List<DicoReglemTable42> getDicoReglemTable42() {
		return dicoReglemTable42;
	}
	public void setDicoReglemTable42(List<DicoReglemTable42> dicoReglemTable42) {
		this.dicoReglemTable42 = dicoReglemTable42;
	}
	/**
	 * A new holder's Table51 list and Table52nc list are distinct empty ArrayLists, so adding to
	 * one never changes the other unless the same list object is passed to both setters.
	 */
	public List<DicoReglemTable51> getDicoReglemTable51() {
		return dicoReglemTable51;
	}
	public void setDicoReglemTable51(List<DicoReglemTable51> dicoReglemTable51) {
		this.dicoReglemTable51 = dicoReglemTable51;
	}
	/**
	 * This is the last accessor pair. A new table type needs an import, a field and a pair like
	 * these; serialization picks up the new field without further code, and older streams that
	 * lack it leave it null, as noted at the fields.
	 */
	public List<DicoReglemTable52nc> getDicoReglemTable52nc() {
		return dicoReglemTable52nc;
	}
	/**
	 * After setDicoReglemTable52nc(list), getDicoReglemTable52nc() returns that same object, so
	 * for an empty list passed in, size() is 0 until the caller or another holder sharing it adds
	 * elements.
	 */
	public void setDicoReglemTable52nc(List<DicoReglemTable52nc> dicoReglemTable52nc) {
		this.dicoReglemTable52nc = dicoReglemTable52nc;
	}

	
	
}
