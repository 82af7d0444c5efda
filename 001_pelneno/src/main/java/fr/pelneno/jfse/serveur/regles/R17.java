/*
 * Checks that an act's expense qualifier is allowed for its prestation code, and that insurance
 * nature 4 (SMG) is allowed for it, using flags from DicoReglemTable7. Type 1 acts are looked up
 * by codeRegroupementCCAM. Other acts are looked up by lettreCle, and a same-day support act found
 * through DicoReglemTable1 may be used in their place. A missing Table7 row or a qualifier letter
 * outside the checked set leaves the rule passing, while any exception fails it. The read-only
 * transaction is rolled back and the session closed in finally.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable1;
import fr.pelneno.hibernate.DicoReglemTable7;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/** 
 *  R17 : Le qualificatif de la dépense doit être compatible avec le code prestation
 *  de l'acte (et la nature assurance SMG avec la prise en charge SMG)
 *      
 */
public class R17  extends Regle{
    static final long serialVersionUID =1; 
	private FSE fsedata=null;
	private Acte monActe=null;
	
 
	public R17(FSE fsedata, Acte monActe) {
		this.fsedata=fsedata;
		this.monActe=monActe;
		super.id = "R17";
		super.isForcable=true;
	}
	
	
	public void execute(SesamVitaleWrapper sv) {
		super.regleOK=true; 
	boolean concerneSMG = false; 
	Session session=null;
	Transaction tx=null;
	
	try {
		session=HibernateUtil.currentSession();
		tx=session.beginTransaction();
		
				if (monActe.type==1) {
					// Only the first matching row is used.
					List recordset = session.find("from DicoReglemTable7 as tab where tab.Codeprestation=?", monActe.codeRegroupementCCAM, Hibernate.STRING);
					Iterator itRecordset = recordset.iterator();
					if (itRecordset.hasNext()) {
						DicoReglemTable7 tab7 = (DicoReglemTable7) itRecordset.next();

						// Each qualifier letter A, B, D, E, F, G and N is tied to one Table7 flag,
						// and a flag equal to 0 forbids that qualifier for this code. Letters are
						// compared case-insensitively. A null qualifier throws, which fails the
						// rule through the catch.
						if (monActe.qualificatifDepense.equalsIgnoreCase("A")) {
							if (tab7.getDepAutorise().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (monActe.qualificatifDepense.equalsIgnoreCase("B")) {
							if (tab7.getCumulDepAutEd().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (monActe.qualificatifDepense.equalsIgnoreCase("D")) {
							if (tab7.getEntentedirecte().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (monActe.qualificatifDepense.equalsIgnoreCase("E")) {
							if (tab7.getDeppourexigence().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (monActe.qualificatifDepense.equalsIgnoreCase("F")) {
							if (tab7.getDepNPrescrit().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (monActe.qualificatifDepense.equalsIgnoreCase("G")) {
							if (tab7.getGratuit().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}

						if (monActe.qualificatifDepense.equalsIgnoreCase("N")) {
							if (tab7.getNonRemboursable().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						// The SMG check runs regardless of the qualifier result. If it fails,
						// concerneSMG makes the SMG message win even when the qualifier check also
						// failed.
						if (this.fsedata.facture.natureAssurance==4) {
							if (tab7.getPriseenchargeSmg().equals(0) ) {
								super.regleOK=false;
								concerneSMG=true;
							}
						}
					}
				
				if (!regleOK) {
					if (concerneSMG) {
						// In this branch the message names codeActe; the other branch names
						// lettreCle.
						causeEchec = "La nature assurance SMG n'est pas compatible avec l'acte " + monActe.codeActe;
					} else {
						causeEchec = "Le qualificatif de la dépense " + monActe.qualificatifDepense + " n'est pas compatible avec l'acte " + monActe.codeActe;
					}
				}
			}
				else {
					// acteSupport defaults to the act itself. It is replaced only when this act's
					// Table1 type is "2" and another act on the same date, whose qualifier is
					// non-empty and not N or G, has Table1 type "S". If several acts qualify, the
					// last one in invoice order wins.
					Acte acteSupport = monActe;

					List recordTable1 = session.find("from DicoReglemTable1 as tab where tab.Codeprestation=?", this.monActe.lettreCle, Hibernate.STRING);
					
					Iterator itRecordTable1 = recordTable1.iterator();
					if (recordTable1.size() > 0) {
						DicoReglemTable1 tab1 = (DicoReglemTable1) itRecordTable1.next();
						if (tab1.getTypeprestation().equalsIgnoreCase("2")) {
							for (int i=0; i<fsedata.facture.actes.size();i++) {
								Acte acteCompare = (Acte) fsedata.facture.actes.elementAt(i);
								if (acteCompare.date.equals(monActe.date)
										&& !acteCompare.qualificatifDepense.equalsIgnoreCase("N")
										&& !acteCompare.qualificatifDepense.equalsIgnoreCase("G") && (acteCompare.qualificatifDepense.length()>0)) {
									// Forçage du qualificatif avec celui de l'autre acte Selecteur
									// A vérifier car il peut ne pas y avoir de SELECTEUR
									List record2Table1 = session.find("from DicoReglemTable1 as tab where tab.Codeprestation=?", acteCompare.lettreCle, Hibernate.STRING);
									Iterator it2RecordTable1 = record2Table1.iterator();
									if (record2Table1.size() > 0) {
										DicoReglemTable1 tab2 = (DicoReglemTable1) it2RecordTable1.next();
										if (tab2.getTypeprestation().equalsIgnoreCase("S")) {
											acteSupport = acteCompare;
										}
									}
								}
							}
						}
					} // Ilys s'agissait d'un acte Selecteur, donc Acte support est déjà initialiser sur le bon acte

					// Both the Table7 flags and the qualifier now come from acteSupport, so a type
					// "2" act is validated with its support act's qualifier.
					List recordset = session
					.find("from DicoReglemTable7 as tab where tab.Codeprestation=?",
							acteSupport.lettreCle,
							Hibernate.STRING);
					Iterator itRecordset = recordset.iterator();
					if (itRecordset.hasNext()) {
						DicoReglemTable7 tab7 = (DicoReglemTable7) itRecordset.next();

						if (acteSupport.qualificatifDepense.equalsIgnoreCase("A")) {
							if (tab7.getDepAutorise().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (acteSupport.qualificatifDepense.equalsIgnoreCase("B")) {
							if (tab7.getCumulDepAutEd().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (acteSupport.qualificatifDepense.equalsIgnoreCase("D")) {
							if (tab7.getEntentedirecte().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (acteSupport.qualificatifDepense.equalsIgnoreCase("E")) {
							if (tab7.getDeppourexigence().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (acteSupport.qualificatifDepense.equalsIgnoreCase("F")) {
							if (tab7.getDepNPrescrit().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						if (acteSupport.qualificatifDepense.equalsIgnoreCase("G")) {
							if (tab7.getGratuit().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}

						if (acteSupport.qualificatifDepense.equalsIgnoreCase("N")) {
							if (tab7.getNonRemboursable().compareTo( new Integer(0)) == 0) {
								super.regleOK=false;
							}
						}
						
						if (this.fsedata.facture.natureAssurance==4) {
							if (tab7.getPriseenchargeSmg().equals( 0) ) {
								super.regleOK=false;
								concerneSMG=true;
							}
						}
					} 
					if (!regleOK) {
						if (concerneSMG) {
							this.causeEchec = "La nature assurance SMG n'est pas compatible avec l'acte " + monActe.lettreCle;
						} else {
							// The message still names the act under test and its own qualifier,
							// even when the check used the support act's values.
							this.causeEchec = "Le qualificatif de la dépense " + this.monActe.qualificatifDepense + " n'est pas compatible avec l'acte " + monActe.lettreCle;
						}
					}
				}
		
	}
	catch (Exception e) {
		this.regleOK=false;
	}
	finally {
		// This runs on success and on failure, so the read-only transaction never commits.
		try {if (tx!=null) tx.rollback();}
		catch (Exception ex) {
			
		}
		
		try {	if (session!=null) HibernateUtil.closeSession();}
		catch (Exception ex) {
			
		}
		
	}
	}
}
