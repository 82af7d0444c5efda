/*
 * Refuses an FSE for an accident of private life when the patient's regime and caisse pair in
 * DicoReglemTable114 has autorisationfse set to 0. The check applies only to securisation values
 * 2, 3 or 4 combined with accidentDC 1. The FSE is set by the constructor or replaced by
 * execute(sv, fsedata), which then runs execute(sv). Each run opens a Hibernate session and
 * transaction, commits, and in finally attempts a rollback and close, ignoring errors there.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable114;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

/**
 * Regle R35 : Le régime/caisse ou périmètre d'un ouvrant droit accepte-t-il les FSE Sesam Vitale ?
 */
public class R35 extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
		
	public R35(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.id = "R35";
	}
	public void execute(SesamVitaleWrapper sv, FSE fsedata)
	{
        this.id = "R35";
		this.fsedata = fsedata;

		this.execute(sv);
	}
	public void execute(SesamVitaleWrapper sv)
	{
		this.regleOK = true;

		Session session = null;
		Transaction tx = null;

		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			String codeRegimePatient = fsedata.patient.droitsAMO.codeRegime;
			String codeCaissePatient = fsedata.patient.droitsAMO.codeCaisse;			
			
			// For other securisation values, the session is still opened and committed, but no
			// query runs and the rule passes.
			if ((fsedata.facture.securisation == 3)||(fsedata.facture.securisation == 4)||(fsedata.facture.securisation == 2))				
			{
			  if (fsedata.facture.accidentDC == 1)
			  {
				// The parameter values and their types are passed as parallel arrays, and their
				// order must match the two placeholders: regime, then caisse.
				List recordset = session.find("from DicoReglemTable114 as tab where tab.Coderegime=? and tab.Codecaisse=?",
						new Object[] { codeRegimePatient, codeCaissePatient },
						new Type[] { Hibernate.STRING, Hibernate.STRING });
				Iterator it = recordset.iterator();

			    // A pair with no row passes, and only the first row is examined.
			    if (recordset.size() != 0)
			    {
					DicoReglemTable114 tab = (DicoReglemTable114)it.next();

					if (tab.getAutorisationfse().intValue() == 0) 
					{
						this.regleOK = false;
					    this.causeEchec = "La caisse gestionnaire maladie du patient ne gère pas les accidents de la vie privée.\nVous ne pouvez pas effectuer de feuille de soins électronique !";
					}
				}
			  }
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (Exception e)
		{
			// Any exception, such as a null droitsAMO or a database error, fails the rule without
			// setting causeEchec.
			this.regleOK = false;
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch (Exception fe){}

			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception fe){}
		}
	}
}
