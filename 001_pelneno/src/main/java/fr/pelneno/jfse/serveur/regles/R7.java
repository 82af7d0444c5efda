/*
 * Checks that the coefficient of an act whose type is not 1 lies within the range stored for its
 * lettreCle in DicoReglemTable4. execute reads that row through a Hibernate session and
 * transaction, which the finally block rolls back and closes, then compares the coefficient with
 * the row's start and end values. An act with no row passes, and so does a row whose bounds are
 * both 0.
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

public class R7 extends Regle{
	
	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	
	public R7(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="R7";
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
				session.setFlushMode(FlushMode.COMMIT);
				
				String sql="from DicoReglemTable4 as tab where tab.Codeprestation=?";
				Iterator itRecordset= session.find(sql, monActe.lettreCle, Hibernate.STRING).iterator();
				
				if(itRecordset.hasNext()){
					DicoReglemTable4 table4= (DicoReglemTable4)itRecordset.next();
					
					double valeurDeb=table4.getValeurcoefdebut().doubleValue();
					double valeurFin=table4.getValeurcoeffin().doubleValue();
					
					double acteCoef = monActe.coefficient;
					String coefStr = monActe.coefficientStr;
					
					// When coefficientStr splits on "/" into exactly two parts, the left part
					// replaces coefficient, so "2/3" gives 2.0. A string without "/", or with a
					// left part that doesn't parse, keeps monActe.coefficient.
					String[] coefStr1=coefStr.split("/");
					if(coefStr1.length==2){
						Double coefTest;
						try{
							coefTest=new Double(coefStr1[0]);
							acteCoef=coefTest.doubleValue();
						}
						catch(Exception e){
							
						}
					}
					
					if (valeurDeb==0 && valeurFin==0.0){
						regleOK=true;
					}
					else{
						// Both bounds are inclusive: with a range of 1 to 4, a coefficient of 4
						// passes and 4.5 fails.
						if (acteCoef<valeurDeb || acteCoef>valeurFin){
							regleOK=false;
							causeEchec="Le coefficient affect\u00e9 \u00e0 l'acte "+monActe.lettreCle+" est en dehors de la plage tol\u00e9r\u00e9e !";
						}
					}
				}
			}
			catch(Exception e){
				// Any exception, including a null coefficientStr, fails the rule without a
				// causeEchec.
				regleOK=false;
			}
			finally{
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
