/*
 * Checks that an act's prestation code is allowed for the patient's beneficiary quality, using the
 * DicoReglemTable3 row found for the act's letter key. The one-argument execute opens a Hibernate
 * session and transaction, delegates to the two-argument execute, then rolls back and closes the
 * session in its finally block, so the check only reads. Acts of type 1, and codes with no row in
 * the table, pass. A refused quality sets regleOK false with a message naming the quality.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable3;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class R2 extends Regle {
	
	static final long serialVersionUID = 1L;	
	
	public R2(FSE fsedata, Acte monActe) {
		
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "R2";
		
		/**
		 * Cette règle peut être forcée par l'utilisateur
		 */
		this.isForcable = true; 
	}
		
	/**
	 * Works on the caller's session and neither opens, commits nor closes it, so the one-argument
	 * execute or another caller must manage it.
	 */
	public void execute(SesamVitaleWrapper sv, Session session)
	{		
		/*
		 * Pas de contrôle pour les actes de type 1
		 */
		if(monActe.type == 1) {
			
			regleOK = true;
			
		} else {
			
			// Preset to true so that a letter key with no row in the table leaves the rule
			// passing.
			regleOK = true;
			
			try {
	
				// Only the first row returned is read, even if several rows share the code.
				List recordset = session.find("from DicoReglemTable3 as tab where tab.Codeprestation=?", monActe.lettreCle, Hibernate.STRING);
				Iterator itRecordset = recordset.iterator();
				
				if (itRecordset.hasNext()) {
					
					DicoReglemTable3 table3 = (DicoReglemTable3)itRecordset.next();
					
					int qualite = fsedata.patient.qualite;
					boolean compatibiliteQualite = false;
					
					// Qualities 0 to 9 map to columns Beneficiaire1 to Beneficiaire10, and only a
					// value of 1 allows the act. For example, quality 2 reads Beneficiaire3, and a
					// 0 there fails the rule. Qualities outside 0 to 9 pass through the default
					// case. A null column makes compareTo throw, which is caught below.
					switch(qualite) {
	    			case 0: // ASSURE (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire1().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;
	    				break;
	    			case 1: // CONJOINT (AYANT DROIT -> 00)
	    				if(table3.getBeneficiaire2().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;
	    				break;
	            	case 2: // ENFANT (AYANT DROIT -> 0 - MODIFIABLE -> 01)
	    				if(table3.getBeneficiaire3().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 3: // PERS. ACCUEILLIE (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire4().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 4: // INVALIDE (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire5().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 5: // AUTRE (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire6().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 6: // AYANT DROIT DECEDE (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire7().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 7: // AYANT DROIT EXE TM (AYANT DROIT -> 0)
	    				if(table3.getBeneficiaire8().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 8: // POURSUITE DE DROITS (AYANT DROIT -> 0 - MODIFIABLE -> 08)
	    				if(table3.getBeneficiaire9().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;
	    			case 9: // PERSONNE EXEMPTEE (AYANT DROIT -> 0 - MODIFIABLE -> 09)
	    				if(table3.getBeneficiaire10().compareTo(new Integer(1))==0)
	    					compatibiliteQualite = true;    				
	    				break;			
					default:
						compatibiliteQualite = true;
						break;
					}
					
					if(!compatibiliteQualite) {
						regleOK = false;
						this.causeEchec = "L'acte "+monActe.lettreCle+" n'est pas compatible avec la qualité du bénéficiaire ("+fsedata.patient.qualite+")";
					}
				}
			} catch(Exception ex) {
				// Any exception fails the rule without setting causeEchec.
				regleOK = false;
			}
		}
	}
	
	@Override
	public void execute(SesamVitaleWrapper sv) {

		Session session = null;
		Transaction tx = null;
		
		 try {
			 
			 session = HibernateUtil.currentSession();
			 tx = session.beginTransaction();

			 // Exceptions raised here are swallowed, and regleOK keeps whatever value was set
			 // before the failure.
			 execute(sv, session);
			 
		 } catch (Exception e) {
			
		 } finally {
			 
			 try { if (tx != null) tx.rollback(); } catch (Exception ex) { }
			 try { if (session != null) HibernateUtil.closeSession(); } catch (Exception ex) { }
		 }
	}
	
	private FSE fsedata = null;
	private Acte monActe = null;
}
