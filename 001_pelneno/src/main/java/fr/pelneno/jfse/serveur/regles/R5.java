/*
 * Requires a prescriber to be identified on the FSE before certain acts whose type is not 1 can be
 * billed. The act's group codes choose the path. One is a fixed check whose message names
 * telemedicine. The other looks up the act's lettreCle in DicoReglemTable4 and runs the check for
 * specialty 21 when the row needs a prescription, or for family "AM". execute opens the current
 * Hibernate session and a transaction only to read, and the finally block rolls back and closes
 * them whichever path is taken.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class R5 extends Regle{
	
	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	
	public R5(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="R5";
		this.isForcable=true;
	}
	
	public void execute(SesamVitaleWrapper sv ){
		if (monActe.type==1){
			regleOK=true;
		}
		else{
			regleOK=true;
			Session session = null;
			Transaction tx = null;
			try{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();
				// FlushMode.COMMIT keeps the session from flushing before queries, and no commit
				// is called, so the rollback in the finally block ends the transaction without
				// writing anything.
				session.setFlushMode(FlushMode.COMMIT);
				
				// A prescriber counts as identified only when medecinPrescripteurInfos is present
				// and both datePrescription and its numeroNational are non-empty. This branch also
				// sets isForcable to false, and execute never sets it back, so the instance stays
				// non-forcable on later runs.
				if(monActe.codeGroupeFonctionnel==23 && (monActe.codeGroupeFonctionnelDetail==24 || monActe.codeGroupeFonctionnelDetail==27)){
					if (fsedata.facture.medecinPrescripteurInfos!=null){
						if (fsedata.facture.datePrescription.length()==0 || fsedata.facture.medecinPrescripteurInfos.numeroNational.length()==0){
							regleOK=false;
							causeEchec="Il est obligatoire d'identifier le 2i\u00e8me professionnel de sant\u00e9 avant d'utiliser l'acte de" +
								" T\u00e9l\u00e9m\u00e9decine "+monActe.lettreCle+"\n" +
								"Vous pouvez identifier ce 2i\u00e8me PS depuis l'onglet 'm\u00e9decin prescripteur'";
							isForcable=false;
						}
					}
					else{
						regleOK=false;
						causeEchec="Il est obligatoire d'identifier le 2i\u00e8me professionnel de sant\u00e9 avant d'utiliser l'acte de" +
							" T\u00e9l\u00e9m\u00e9decine "+monActe.lettreCle+"\n" +
							"Vous pouvez identifier ce 2i\u00e8me PS depuis l'onglet 'm\u00e9decin prescripteur'";
						isForcable=false;
					}
				}
				else{
					// If no row matches the act's lettreCle, neither prescriber check runs and the
					// rule passes.
					String sql="from DicoReglemTable4 as tab where tab.Codeprestation=?";
					Iterator itRecordset= session.find(sql, monActe.lettreCle, Hibernate.STRING).iterator();
					
					if(itRecordset.hasNext()){
						DicoReglemTable4 table4= (DicoReglemTable4)itRecordset.next();
						if(new Integer(fsedata.medecin.codeSpecialite).intValue()==21 && (table4.getNecessiteprescription().equalsIgnoreCase("O"))){
							if (fsedata.facture.medecinPrescripteurInfos!=null){
								if (fsedata.facture.datePrescription.length()==0 ||fsedata.facture.medecinPrescripteurInfos.numeroNational.length()==0){
									regleOK=false;
									causeEchec="Vous devez s\u00e9lectionner un prescripteur afin de pouvoir utiliser l'acte "+monActe.lettreCle+" !";
								}
							}
							else{
								regleOK=false;
								causeEchec="Vous devez s\u00e9lectionner un prescripteur afin de pouvoir utiliser l'acte "+monActe.lettreCle+" !";
							}
						}
						
						// This check does not depend on the table's prescription flag. When both
						// checks fail, the same message is written twice.
						if (fsedata.medecin.famille.equalsIgnoreCase("AM")){
							if (fsedata.facture.medecinPrescripteurInfos!=null){
								if (fsedata.facture.datePrescription.length()==0 ||fsedata.facture.medecinPrescripteurInfos.numeroNational.length()==0){
									regleOK=false;
									causeEchec="Vous devez s\u00e9lectionner un prescripteur afin de pouvoir utiliser l'acte "+monActe.lettreCle+" !";
								}
							}
							else{
								regleOK=false;
								causeEchec="Vous devez s\u00e9lectionner un prescripteur afin de pouvoir utiliser l'acte "+monActe.lettreCle+" !";
							}
						}
					}
				}
			}
			catch(Exception e){
				// Any exception, from the session, the query or a null field, fails the rule
				// without setting causeEchec.
				regleOK=false;
			}
			finally{
				// Errors from rollback and close are swallowed so they cannot change the result
				// already set.
				try{
					if (tx != null)
						tx.rollback();
				}
				catch (Exception doNew){
				}
				try{
					if (session != null)
						HibernateUtil.closeSession();
				}
				catch (Exception doNew){
				}
			}
		}
	}
}
