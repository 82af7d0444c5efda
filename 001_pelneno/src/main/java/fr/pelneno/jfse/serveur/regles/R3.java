package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Checks that the act's key letter is allowed for the invoice's insurance nature, using the "O"
 * flags of DicoReglemTable4. The constructor marks the rule as forcable. Acts of type 1, key
 * letters with no row, and natures other than 0, 1 or 2 all pass. A Hibernate session and
 * transaction are opened for the lookup and are always rolled back and closed in finally, with
 * errors there ignored.
 */
public class R3 extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
	private Acte monActe = null;

	/*
	 Contrôle la compatibilité de l'acte avec le type d'assurance de la facture.
	 */

	public R3(FSE fsedata, Acte monActe)
	{
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "R3";
		this.isForcable = true;
	}
	public void execute(SesamVitaleWrapper sv)
	{
//		La vérification de compatibilité ne doit se faire uniquement que si l'acte est un acte ou une phase d'acte 
		if  (monActe.type == 1)
			this.regleOK = true;
		else
		{
//			Si l'acte n'est pas du domaine autorisé, bénéfice du doute accordé
			this.regleOK = true;
			Session session = null;
			Transaction tx = null;

			try 
			{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();
				
				// With COMMIT, Hibernate flushes pending changes only when the transaction
				// commits, not before the query. Since the transaction is only rolled back, this
				// lookup writes nothing.
				session.setFlushMode(FlushMode.COMMIT);
				
				List recordset = session.find("from DicoReglemTable4 as tab where tab.Codeprestation=?", this.monActe.lettreCle, Hibernate.STRING);
				Iterator itRecordset = recordset.iterator();

				// Only the first matching row is read.
				if (itRecordset.hasNext())
				{	
					DicoReglemTable4 table4 = (DicoReglemTable4)itRecordset.next();
					int natureAssurance = this.fsedata.facture.natureAssurance;
					boolean compatibiliteNA = false;
										
					// Nature 0 is checked against the maladie column, 1 against maternité and 2
					// against AT. The comparison ignores case, so "o" also counts as compatible.
					switch (natureAssurance)
					{
						case 0 : if (table4.getCompatiblemaladie().equalsIgnoreCase("O")) compatibiliteNA = true;
								  break;
						case 1 : if (table4.getCompatiblematernite().equalsIgnoreCase("O")) compatibiliteNA = true;
								  break;
						case 2 : if (table4.getCompatibleat().equalsIgnoreCase("O")) compatibiliteNA = true;
								  break;
						// An unknown nature is accepted rather than failed.
						default : compatibiliteNA = true;
								  break;
					}
					
					if (!compatibiliteNA)
					{
						this.regleOK = false;
						this.causeEchec = "L'acte "+this.monActe.lettreCle+" n'est pas compatible avec la nature d'assurance sélectionnée !";
					}
				}
			}
			catch (Exception e)
			{
				// A database error, or a null compatibility column that makes equalsIgnoreCase
				// throw, fails the rule without a message.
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
}
