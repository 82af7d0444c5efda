/*
 * Fails an act whose type is not 1 when DicoReglemTable6 has a row for its lettreCle and the
 * doctor's specialty code, and the act carries no entente préalable. execute counts matching rows
 * with an HQL COUNT, then rolls back and closes the session in its finally block. Any exception
 * fails the rule with no causeEchec.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class R8 extends Regle{
	
	static final long serialVersionUID = 1L;
	private FSE fsedata=null;
	private Acte monActe=null;
	
	public R8(FSE fsedata,Acte monActe){
		this.fsedata=fsedata;
		this.monActe=monActe;
		this.id="R8";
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
				
				// The specialty is parsed to an int and concatenated into the query, while
				// lettreCle is bound as the query parameter.
				int codeSpecialite =new Integer(fsedata.medecin.codeSpecialite).intValue();
				String sql="SELECT COUNT(*) from DicoReglemTable6 as tab where tab.Codeprestation=?"
					+ " and tab.Codespecialite="
					+ codeSpecialite;
				
				// The single COUNT result is read from the iterator's first element. One or more
				// rows together with ententePrealable 0 make the rule fail.
				int nbEnreg = ((Integer)session.iterate(sql, monActe.lettreCle, Hibernate.STRING).next()).intValue();
				
				if (nbEnreg > 0 && monActe.ententePrealable==0) {
					regleOK=false;
					causeEchec="Le code acte "+monActe.lettreCle+" n\u00e9cessite une entente pr\u00e9alable !";
				}
			}
			catch(Exception e){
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
