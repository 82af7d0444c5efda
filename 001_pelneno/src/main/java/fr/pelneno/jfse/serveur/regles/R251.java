/*
 * For invoices secured in mode 2, 3 or 4, looks up the patient's AMO regime code in
 * DicoReglemTable111. The rule fails when the first matching row has Risqueat equal to 0, with a
 * warning that the regime handles AT under sickness insurance. Other modes, and regimes not in the
 * table, pass. The two-argument execute replaces the stored FSE before rerunning the check.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable111;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class R251 extends Regle {
	
	static final long serialVersionUID = 1L;
	
	public R251(FSE fsedata) {
		
		super();
		this.fsedata = fsedata;
		this.id = "R25.1";
	}
		
	@Override
	public void execute(SesamVitaleWrapper sv, FSE fsedata) {
		this.id = "R25.1";
		this.fsedata = fsedata;
		execute(sv);
	}

	@Override
	public void execute(SesamVitaleWrapper sv) {

		// Set before the securisation test so that the early return leaves the rule passing.
		regleOK = true;
		
		// On ne vérifie cette règle que pour les modes de sécurisation 2, 3 et 4
		if(fsedata.facture.securisation!=3 && 
		   fsedata.facture.securisation!=4 &&
		   fsedata.facture.securisation!=2)
			return;
		
		Session session = null;
		Transaction tx = null;
		
		try {
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			String codeRegimePatient = fsedata.patient.droitsAMO.codeRegime;
						
			List recordset = session.find("from DicoReglemTable111 as tab where tab.Coderegime=?", codeRegimePatient, Hibernate.STRING);
			Iterator it = recordset.iterator();

			if(recordset.size()!=0) {

				// Only the first row is checked, even if the regime appears more than once.
				DicoReglemTable111 tab = (DicoReglemTable111)it.next();
				if(tab.getRisqueat().intValue()==0) {
					regleOK = false;
					this.causeEchec = "Attention, ce régime gère l'AT en nature assurance maladie !\nSi la caisse gestionnaire du risque AT précisée sur le feuillet AT ou indiquée par l'assuré, est différente de celle présente en carte,\nVous pouvez effectuer une facture en mode dégradé en nature assurance AT.";
				}
			}
		} catch(Exception ex) {
			// Errors such as a missing droitsAMO fail the rule with no message.
			regleOK = false;
		} finally {
			try { if (tx != null) tx.rollback(); } catch (Exception ex) { }
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception ex) { }
		}
	}
	
	private FSE fsedata = null;
}
