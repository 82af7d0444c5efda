package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;

/**
 * Regle R3.1 : La date de maternité doit être antérieure ou égale à la date des soins de chaque prestation de la facture.
 */
public class R31 extends Regle
{
	static final long serialVersionUID = 1L;
	private FSE fsedata = null;
	
	public R31(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.id = "R31";
	}
	public void execute(SesamVitaleWrapper sv)
	{
		this.regleOK = true;
		try 
		{
			// Only maternity invoices (natureAssurance 1) are checked.
			if (this.fsedata.facture.natureAssurance == 1)
			{
				// Dates are compared as integers, so they must be YYYYMMDD for the order to hold,
				// e.g. 20240301 > 20240215. A non-numeric date throws and fails the rule.
				int dateMater = new Integer(this.fsedata.facture.dateMaternite).intValue();
				
				for (int i=0;i<this.fsedata.facture.actes.size();i++)
				{
					int dateActe = new Integer(((Acte)this.fsedata.facture.actes.elementAt(i)).date).intValue();
					
					if (dateMater > dateActe)
					{
						this.regleOK = false;
						this.causeEchec = "La date de maternité doit être antérieure ou égale à la date des soins de chaque prestation de la facture !";
						// Setting i past the size stops at the first act before the maternity
						// date.
						i = this.fsedata.facture.actes.size() + 1;
					}
				}
			}
		}
		catch (Exception e)
		{
			this.regleOK = false;
		}
	}
}
