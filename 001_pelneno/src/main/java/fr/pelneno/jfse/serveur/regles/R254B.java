/*
 * Fails an AT secured FSE when the patient's AMO regime has no row in DicoReglemTable113, and
 * suggests a paper FSE instead. The FSE comes from the constructor or from execute(sv, fsedata),
 * which replaces it before running execute(sv). The result goes into the inherited regleOK and
 * causeEchec fields. A Hibernate session and transaction are opened for each run and torn down in
 * finally, where cleanup errors are ignored.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Regle R25.4B : Le régime du patient doit figurer dans la table 113 pour envoyer une FSE sécurisée AT.
 */
public class R254B extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
	private String pieces = "";

	public R254B(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.id = "R25.4B";
	}
	public void execute(SesamVitaleWrapper sv, FSE fsedata)
	{
        this.id = "R25.4B";
        this.fsedata = fsedata;

		this.execute(sv);
	}
	public void execute(SesamVitaleWrapper sv)
	{
		// regleOK is reset on each run because the same object can be run again with another FSE.
		this.regleOK = true;

        Session session = null;
		Transaction tx = null;

		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			String organismeDestinataireAT = "";
			
			organismeDestinataireAT = new StringBuilder().append(fsedata.patient.droitsAMO.codeRegime).append(fsedata.patient.droitsAMO.codeCaisse).append(fsedata.patient.droitsAMO.codeCentre).toString();

			// The row contents are never read: the existence of any row for the regime is enough
			// to pass.
			List recordset = session.find("from DicoReglemTable113 as tab where tab.Coderegime=?", fsedata.patient.droitsAMO.codeRegime, Hibernate.STRING);

		    if (recordset.size() == 0)
		    {
				  this.regleOK = false;
				  this.causeEchec = "Il n'est pas possible d'envoyer une FSE sécurisée AT au régime "+fsedata.patient.droitsAMO.codeRegime+" !\nVous pouvez faire une FSE papier.";
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (Exception e)
		{
			// Any exception, including a database failure, fails the rule without a message.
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
