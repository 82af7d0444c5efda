/*
 * Checks, for an act of type 1, whether the act directly following it on the invoice is a CMU
 * dental flat fee and, if so, whether that fee code may go with the act's code, via the
 * "C-ForfaitCMU" control of the Sesam-Vitale wrapper. The one-argument execute opens a Hibernate
 * session and transaction and delegates to the two-argument version, which needs the session for
 * the flat-fee lookup in Utilitaires.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3260;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Forfait CMU et CCAM dentaire
 * 
 */
public class RC19 extends Regle {
	
	static final long serialVersionUID = 1L;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	public RC19(FSE fsedata, Acte monActe){
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "RC19"; 	
	}
	
	/**
	 * Runs the check inside a Hibernate session and transaction. Any exception is swallowed, and
	 * regleOK is then set to false.
	 */
	public void execute(SesamVitaleWrapper sv) 
	{
	    Session	session = null;
	    Transaction tx = null;
		
	    try
	    {		
	    	session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	        execute(sv,session);
			tx.commit();
			HibernateUtil.closeSession();
	    }
	    catch(Exception e)
	    {	
	    	this.regleOK = false;
	    }
	    finally
	    {
	    	// This block also runs after a successful commit, so rollback and closeSession are
	    	// attempted in every case, with their exceptions ignored.
	    	try
	    	{
	    		if(tx != null)
	    			tx.rollback();
	    	}
	    	catch (Exception e1){}
	    	try
	    	{
	    		if(session != null)
	    			HibernateUtil.closeSession();
	    	}
	    	catch (Exception e2){}
	    }
	}	
	
	
	
	public void execute(SesamVitaleWrapper sv, Session session) {
		
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
				
		// The rule passes unless the next act is a flat fee; acts not of type 1 return with it
		// still true.
		this.regleOK = true;
		
		if(monActe.type == 1) // On ne teste la compatibilité du forfait CMU  que pour les actes CCAM
		{			
			int indice=-1;
		
			for(int i=0; i < fsedata.facture.actes.size(); i++) 
			{
				Acte acteEnCours = (Acte) fsedata.facture.actes.elementAt(i);	
				// Identity comparison, so monActe must be the very object held in the invoice
				// list, not an equal copy; otherwise indice stays -1 and no check is made.
				if(monActe == acteEnCours) 
				{
					indice=i;
					break;
				}
			}
			// Example: acts [X, F] with monActe X give indice 0 and size 2 > 1, so F is tested;
			// when monActe is last in the list, nothing is checked.
			if(indice > -1 && fsedata.facture.actes.size() > indice+1){
				Acte acteFils = (Acte) fsedata.facture.actes.elementAt(indice+1);
				if(util.isForfaitDentaireCMUcpm(acteFils.lettreCle, session))
				{
					// Set to false before the call so that an API error leaves the rule failed,
					// with errorAPI set below.
					this.regleOK = false;
					
					GRP_3260 grp3260 = new GRP_3260();
					grp3260.CodeActe=monActe.codeActe;
					grp3260.CodeForfaitCMU=acteFils.lettreCle;
					
					grpInput.add(grp3260);
					String bufferInput = b64.encode(grpInput.genererBloc());
					
					StreamSV streamSvOut1 = sv.srtControlerDonnees("C-ForfaitCMU", monActe.date, bufferInput);
				
					if (streamSvOut1.getError() == 0) 
					{
						// The decoded reply is compared as text; only "O", in either case, passes.
						if(new String(b64.decode(streamSvOut1.getBuffer())).equalsIgnoreCase("O"))
							this.regleOK = true;
						else
						{
							this.regleOK = false;
							this.causeEchec = "Incompatibilité de l'acte CCAM avec un code forfait CMU !";
						}						
					}
					this.errorAPI = streamSvOut1.getError();
				}	
			}
		}
		else
		{
			return;
		}
	}
}
