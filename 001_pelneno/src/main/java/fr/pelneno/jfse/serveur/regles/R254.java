/*
 * Checks whether the regime of the fund that manages the work accident (AT) requires an AT sheet,
 * by looking that regime up in DicoReglemTable113. The rule is built with an FSE, or an FSE is
 * passed to execute(sv, fsedata), which replaces the stored one and then runs execute(sv). The
 * result is left in the inherited regleOK and causeEchec fields. Each run opens its own Hibernate
 * session and transaction, and the finally block always tears them down.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable113;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Regle R25.4 : Vérifie si la caisse gestionnaire de l'AT impose un feuillet AT
 */
public class R254 extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
	/**
	 * Collects the pieces the fund requires, one line per flagged row; it is cleared at the start
	 * of each run.
	 */
	private String pieces = "";

	public R254(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.id = "R25.4";
	}
	public void execute(SesamVitaleWrapper sv, FSE fsedata)
	{
        this.id = "R25.4";
        this.fsedata = fsedata;

		this.execute(sv);
	}
	public void execute(SesamVitaleWrapper sv)
	{
		this.regleOK = true;
		this.pieces = "";
        // Paper invoices skip the whole check and keep regleOK true.
        if (this.fsedata.facture.modePapier) return; //Facture papier
        
        Session session = null;
		Transaction tx = null;

		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			String codeRegimeAT = "";
			String codeCaisseAT = "";
			String codeCentreAT = "";
			String organismeDestinataireAT = "";
			
			// caisseGestionnaireAT values 1, 2 and 3 select the patient's matching AT organism.
			// Any other value besides -1 leaves the string empty, so no lookup is made. A value of
			// -1 uses referenceAT when it has 9 characters, and otherwise uses regime, caisse and
			// centre from the AMO rights.
			if (this.fsedata.facture.caisseGestionnaireAT != -1)
			{
				if (this.fsedata.facture.caisseGestionnaireAT == 1)
					organismeDestinataireAT = this.fsedata.patient.donneesAT.organismeDestinataireAT1;
				if (this.fsedata.facture.caisseGestionnaireAT == 2)
					organismeDestinataireAT = this.fsedata.patient.donneesAT.organismeGestionnaireAT2;
				if (this.fsedata.facture.caisseGestionnaireAT == 3)
					organismeDestinataireAT = this.fsedata.patient.donneesAT.organismeGestionnaireAT3;
			}
			else if ((this.fsedata.facture.caisseGestionnaireAT == -1)&&(this.fsedata.facture.referenceAT.length() == 9))
			{
				organismeDestinataireAT = this.fsedata.facture.referenceAT;
			}
			else
				organismeDestinataireAT = new StringBuilder().append(fsedata.patient.droitsAMO.codeRegime).append(fsedata.patient.droitsAMO.codeCaisse).append(fsedata.patient.droitsAMO.codeCentre).toString();
//			On teste uniquement si l'organisme est renseigne
			if (organismeDestinataireAT.length() == 9)	
			{
				// The regime is the first two characters of the 9-character code, so "011234567"
				// gives "01".
				codeRegimeAT = organismeDestinataireAT.substring(0, 2);
				
				List recordset = session.find("from DicoReglemTable113 as tab where tab.Coderegime=?", codeRegimeAT, Hibernate.STRING);
				Iterator it = recordset.iterator();

			    if (recordset.size() != 0)
			    {
					for (int i = 0; i < recordset.size(); i++)
					{
					  DicoReglemTable113 tab = (DicoReglemTable113)it.next();

					  // Because pieces only grows here, the test below fires on the first row
					  // whose feuilletat is 1. Setting i past the size then ends the loop.
					  if (tab.getFeuilletat().intValue() == 1) this.pieces += "* Feuillet AT\n";
					 
					  if (this.pieces.length() > 0)
					  {
						  this.regleOK = false;
						  this.causeEchec = "La caisse gestionnaire de l'AT impose que vous disposiez au moins d'un feuillet AT.\n";
						  i = recordset.size() + 1;
					  }
					}
				}
			}
			// The finally block still runs a rollback and closes the session after this.
			// Exceptions thrown there are swallowed, so they cannot change regleOK.
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (Exception e)
		{
			// Any exception, such as a database error or a missing sub-object of the FSE, fails
			// the rule without setting causeEchec here.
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
