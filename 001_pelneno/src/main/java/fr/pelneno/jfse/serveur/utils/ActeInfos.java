/*
 * Plain data holder for one act: a key letter, two reimbursement bases, two amounts and a date,
 * plus a second set of the same values prefixed "new". Each value has a getter and a setter, and
 * the class has no other logic.
 */
package fr.pelneno.jfse.serveur.utils;

public class ActeInfos {

	/**
	 * Strings start empty and numbers start at zero, so a new instance can be read, or compared
	 * with equals, before any setter runs and without a null check.
	 */
	String lettreCle = "";
	double baseRemb1 = 0;
	double baseRemb2 = 0;
	double montant1 = 0;
	double montant2 = 0;

	String date = "";

	/**
	 * The "new" values are not derived from the ones above; nothing here copies or compares the
	 * two sets, so callers fill and read each set themselves.
	 */
	double newBaseRemb1 = 0;
	double newBaseRemb2 = 0;
	double newMontant1 = 0;
	double newMontant2 = 0;

	String newDate = "";

	public String getLettreCle() {
		return lettreCle;
	}

	public void setLettreCle(String lettreCle) {
		this.lettreCle = lettreCle;
	}

	public double getBaseRemb1() {
		return baseRemb1;
	}

	public void setBaseRemb1(double baseRemb1) {
		this.baseRemb1 = baseRemb1;
	}

	public double getBaseRemb2() {
		return baseRemb2;
	}

	public void setBaseRemb2(double baseRemb2) {
		this.baseRemb2 = baseRemb2;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getMontant1() {
		return montant1;
	}

	public void setMontant1(double montant1) {
		this.montant1 = montant1;
	}

	public double getMontant2() {
		return montant2;
	}

	public void setMontant2(double montant2) {
		this.montant2 = montant2;
	}

	public double getNewBaseRemb1() {
		return newBaseRemb1;
	}

	public void setNewBaseRemb1(double newBaseRemb1) {
		this.newBaseRemb1 = newBaseRemb1;
	}

	public double getNewBaseRemb2() {
		return newBaseRemb2;
	}

	public void setNewBaseRemb2(double newBaseRemb2) {
		this.newBaseRemb2 = newBaseRemb2;
	}

	public double getNewMontant1() {
		return newMontant1;
	}

	public void setNewMontant1(double newMontant1) {
		this.newMontant1 = newMontant1;
	}

	public double getNewMontant2() {
		return newMontant2;
	}

	public void setNewMontant2(double newMontant2) {
		this.newMontant2 = newMontant2;
	}

	public String getNewDate() {
		return newDate;
	}

	public void setNewDate(String newDate) {
		this.newDate = newDate;
	}

}
