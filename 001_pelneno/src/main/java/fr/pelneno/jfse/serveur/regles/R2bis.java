/*
 * Checks that the beneficiary's age on the act date falls within the minimum and maximum ages that
 * DicoReglemTable3 gives for the act's key letter. execute(sv) opens a session and transaction,
 * delegates to execute(sv, session), then rolls back and closes both in finally. The two-argument
 * form can also be called with a session the caller owns. Acts of type 1 and invoices with
 * natureAssurance 1 pass unchecked, and the shown code only reads from the database.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable3;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Regle R2 bis : L'age du bénéficiaire doit être compatible avec l'acte séléctionné
 */
public class R2bis extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
	private Acte monActe = null;
		
	public R2bis(FSE fsedata, Acte monActe)
	{
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "R2bis";
	}
	public void execute(SesamVitaleWrapper sv)
	{
		Session session = null;
		Transaction tx = null;

		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// No commit is made: only a query runs, and the finally block rolls back.
			this.execute(sv, session);
		}
		catch (Exception e)
		{
			// A failure to open the session or transaction fails the rule without a message.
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
	public void execute(SesamVitaleWrapper sv, Session session)
	{
//		La vérification par l'âge ne doit se faire uniquement que si l'acte est un acte ou une phase d'acte 
		if  (monActe.type == 1)
		  this.regleOK = true;
		else
		{
			if (fsedata.facture.natureAssurance == 1)
				this.regleOK = true;
			else
			{
				this.regleOK = true;
				
				try 
    			{
				  Utilitaires util = new Utilitaires();
		    	  // DateStandardOuLunaire must return 1 for the day and month of the birth date to
		    	  // be read. For any other result, the age is computed as if the birth was on 1
		    	  // January of the birth year.
		    	  int dateStd = util.DateStandardOuLunaire(util.convertDatetoString(fsedata.patient.dateNaissance)); 
			
		    	  // The birth date and the act date are read as yyyyMMdd digits. A non-numeric or
		    	  // short value throws, and the catch below then fails the rule.
		    	  int age_annee = new Integer(fsedata.patient.dateNaissance.substring(0, 4)).intValue();
		    	  int age_mois = 0;
		    	  int age_jour = 0;
				  if (dateStd == 1) // Date standard
				  {
		    	    age_mois = new Integer(fsedata.patient.dateNaissance.substring(4, 6)).intValue();
		    	    age_jour = new Integer(fsedata.patient.dateNaissance.substring(6, 8)).intValue();
				  }
				  else // Date lunaire : mois et jour pris au 1er janvier
				  {
					age_mois = 1;
					age_jour = 1;
				  }

		    	  int now_annee = new Integer(monActe.date.substring(0, 4)).intValue();
		    	  int now_mois = new Integer(monActe.date.substring(4, 6)).intValue();
				  int now_jour = new Integer(monActe.date.substring(6, 8)).intValue();

				  int ageEnAnnee = 0;
		    	  int ageEnMois = 0;
		    	  
				  // For example, born 20100315 with an act on 20200310: 2020-2010 gives 10, the
				  // months are equal and the day difference is 10-15 < 0, so the age is 9 years.
				  ageEnAnnee = now_annee - age_annee;
		    	  if ((now_mois - age_mois) < 0)
						ageEnAnnee--;
				  else if (((now_mois - age_mois) == 0)&&((now_jour - age_jour) < 0))
						ageEnAnnee--;
		    	  
		    	  // The month count ignores the day. In the same example it gives 10*12 + 0 = 120
		    	  // months, even though 120 full months have not yet passed.
		    	  ageEnMois = (now_annee - age_annee) * 12;
		    	  ageEnMois += (now_mois - age_mois);
		    	  
					List recordset = session.find("from DicoReglemTable3 as tab where tab.Codeprestation=?", monActe.lettreCle, Hibernate.STRING);
					Iterator itRecordset = recordset.iterator();

					// Only the first row is used. A key letter with no row has no age limits, so
					// the rule passes.
					if (itRecordset.hasNext())
					{	
						DicoReglemTable3 table3 = (DicoReglemTable3)itRecordset.next();
						
						int moisMini = table3.getAgeminimunmois();
						int moisMaxi = table3.getAgemaximunmois();
						int anneeMini = table3.getAgeminimumannee();
						int anneeMaxi = table3.getAgemaximumannee();
						 
						// Year bounds take precedence, and month bounds apply only when both year
						// bounds are 0. A bound of 0 means no limit on that side.
						if ((anneeMini == 0)&&(anneeMaxi == 0))
						{
							if ((moisMini != 0)||(moisMaxi != 0))
							{
								if ((moisMaxi != 0)&&(ageEnMois > moisMaxi))
								{
									this.regleOK = false;
									this.causeEchec = "Le benéficiaire dépasse l'âge maximum requis pour l'acte "+monActe.lettreCle+"\nAge maximum autorisé : "+moisMaxi+" mois";
								}
								if ((moisMini != 0)&&(ageEnMois < moisMini))
								{
									this.regleOK = false;
									this.causeEchec = "Le benéficiaire ne dispose pas de l'âge requis pour l'acte "+monActe.lettreCle+"\nAge minimum requis : "+moisMini+" mois";
								}
							}
						}
						else
						{
							if ((anneeMaxi != 0)&&(ageEnAnnee > anneeMaxi))
							{
								this.regleOK = false;
 	 		    				this.causeEchec = "Le benéficiaire dépasse l'âge maximum requis pour l'acte "+monActe.lettreCle+"\nAge maximum autorisé : "+anneeMaxi+" ans";
							}
		    				if ((anneeMini != 0)&&(ageEnAnnee < anneeMini))
		    				{
		    					this.regleOK = false;
				    			this.causeEchec = "Le benéficiaire ne dispose pas de l'âge requis pour l'acte "+monActe.lettreCle+"\nAge minimum requis : "+anneeMini+" ans";
		    				}
						}
					}
				}
				catch (Exception e)
				{
					// Any exception here fails the rule and leaves causeEchec unchanged.
					this.regleOK = false;
				}
			}
		}

	}

}
