package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.Serveur;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Regle R3.3 : Contrôle la compatibilité de l'acte avec le mode de sécurisation.
 * - Si la sécurisation de la facture est de niveau 5 "SESAM mode dégradé", aucun acte ne doit
 *   avoir le groupe fonctionnel 23, réservé à la télémédecine.
 * - Si la sécurisation de la facture est de niveau 1 "SESAM sans Vitale", alors seuls les actes
 *   ayant le groupe fonctionnel 23 peuvent être facturés.
 * Contôle inséré dans la version 1.67 du serveur
 */
public class R33 extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;

	public R33(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.id = "R33";
		this.isForcable = false;
	}
	public void execute(SesamVitaleWrapper sv)
	{
		this.regleOK = true;
		// Servers older than version 1.67 always pass this rule.
		if (Serveur.serveurMainVersion < 1.67) return;
		
		// Only levels 1 and 5 are checked; every other level passes.
		if ((fsedata.facture.securisation == 1)||(fsedata.facture.securisation == 5))
		{
			Session session = null;
			Transaction tx = null;

			try 
			{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();
				
				if (fsedata.facture.securisation == 1)
				{
					// regleOK is in the loop condition, so the loop stops at the first failing act
					// and keeps its message.
					for (int i=0;((i<fsedata.facture.actes.size())&&(regleOK));i++)
					{
						Acte acte = (Acte)fsedata.facture.actes.elementAt(i);
						
						// At level 1, only acts with typePrestation "S" must belong to group 23.
						// Acts of other types pass.
						if ((acte.typePrestation.equalsIgnoreCase("S"))&&(acte.codeGroupeFonctionnel != 23))
						{
							this.regleOK = false;
						    this.causeEchec = "L'acte "+acte.lettreCle+" ne peut être facturé en mode SESAM sans Vitale !\nCe mode est réservé uniquement dans le cadre de la télémédecine.";
						}
					}
				}
				else if (fsedata.facture.securisation == 5)
				{
					for (int i=0;((i<fsedata.facture.actes.size())&&(regleOK));i++)
					{
						Acte acte = (Acte)fsedata.facture.actes.elementAt(i);
						
						// At level 5, any act in group 23 fails whatever its type.
						if (acte.codeGroupeFonctionnel == 23)
						{
							this.regleOK = false;
						    this.causeEchec = "L'acte "+acte.lettreCle+" ne peut être facturé en mode dégradé !\nCe mode n'est pas autorisé dans le cadre de la télémédecine.";
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any exception, such as a null typePrestation or acte, fails the rule.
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
