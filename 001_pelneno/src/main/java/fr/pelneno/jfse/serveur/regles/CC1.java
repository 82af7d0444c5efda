package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3321;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Vector;

public class CC1 extends Regle{

	private class ActesParDate
	{
		String date;
		Vector listeActes = new Vector();
	}
	
	/** Simulation de l'association **/
	private FSE fsedata = null;
	private Acte monActe = null;
	static final long serialVersionUID = 1L;

	public CC1(FSE fsedata)
	{
		this.fsedata = fsedata;
		this.monActe = monActe;

		this.id = "CC1";
    	this.isForcable = true;
    	this.genereGrp3530 = true;  // tirage des lignes
    	this.debrayage = "RC16/TC2/TC3/TC4/T5/T6/BC99/RC15RC17/TC5";
	}

	private Acte findActeY(ActesParDate actesParDate,String codeActe)
	{
		for (int i = 0;i< actesParDate.listeActes.size();i++)
		{
			Acte monActe = (Acte)actesParDate.listeActes.elementAt(i);
	    		
			if (monActe.codeActe.equalsIgnoreCase(codeActe))
			{
				return monActe;
			}
		}
		
		return null;
	}

/******************************************************************
 *	C-CC1
 *	------------------
 *	Regroupe les actes techniques par date puis, pour chaque date
 *	comportant plus d'un acte, interroge la règle C-Association
 *	et refuse l'association des actes de type N ou E
 **********************************************************/
@Override
public void execute(SesamVitaleWrapper sv)
{
	Utilitaires util = new Utilitaires();
	Base64 b64 = new Base64();
	
	// Constitution d'un tableau d'actes par date
	Vector tableActesParDate = new Vector();
	String dateEx = "";
	ActesParDate listeAct = null;	
	
	for (int i = 0;i< fsedata.facture.actes.size();i++)
	{
		Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
		
		if (monActe.type == 1) // acte technique
		{

			if (monActe.acteNonReference)
			{
				monActe.association.associationPrevue = true;
			}
			else
			{	
	        	monActe.association.associationPrevue = true;
	        							
				if (!dateEx.equalsIgnoreCase(monActe.date))
	        	{
					dateEx = monActe.date;
					listeAct = new ActesParDate();
					listeAct.date = monActe.date;
					tableActesParDate.addElement(listeAct);
	        	}
	            
				listeAct.listeActes.addElement(monActe);	
			}
		}
	}
	
	
	regleOK = true;
	
	// Pour toutes les dates de la liste et tant que ce n'est pas KO
	for (int i = 0;i< tableActesParDate.size() && regleOK;i++)
	{
		ActesParDate acteParDate = (ActesParDate)tableActesParDate.elementAt(i);
		
		// Si plus de 1 acte dans le tableau
		if (acteParDate.listeActes.size() > 1)
		{
			ObjGrpInfo grpInput = new ObjGrpInfo();
			
			for (int j = 0;j< acteParDate.listeActes.size();j++)
			{
				Acte acte = (Acte)acteParDate.listeActes.elementAt(j);
				
				GRP_3310 grp3310 = new GRP_3310();
				grp3310.NoPrestation = new Integer(j+1).toString();
				grp3310.DateExecution = util.convertDatetoIntWithHour(acte.date);
				grp3310.CodeActe = acte.codeActe;
				grp3310.CodeActivite = acte.codeActivite;
				grp3310.NoIdentificationExecutant = fsedata.medecin.numFact.substring(0,8);
				grp3310.ClefNoIdentificationExecutant = fsedata.medecin.numFact.substring(8,9);
				grpInput.add(grp3310);							
			}
		    
			// appel API
	        String bufferInput = b64.encode(grpInput.genererBloc());
	        //realise le décodage spécifique			            			            	
	        StreamSV streamSvOut1 = sv.srtAppliquerRegle("C-Association",bufferInput);
	        
	        // Si code SV de retour = 0
	        if (streamSvOut1.getError() == 0)
	        {
	        	// decodage de la réponse
		        DecodageAPI decApi = new DecodageAPI();
		        
		        // on décode le buffer de retour
		        ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
		        
		        // Parcours des grp3321
		        ObjGrpInfo grps3321 = grpOutput1.getFromType(3321);
		        
		        for (int j = 0;j< grps3321.size() && regleOK;j++)
				{
		        	GRP_3321 grp3321 = (GRP_3321)grps3321.elementAt(j);
		            
		        	// Mettre à jour l'acte correspondant - NO PRESTATION (- 1)
		        	// récupérer le num de prestation
		        	int noPresta = new Integer(grp3321.NoPrestation).intValue() - 1;
		        	Acte acte = (Acte)acteParDate.listeActes.elementAt(noPresta);
					
		        	
		        	String typeAssociation = grp3321.TypeAssociation;
		        	
		        	if (typeAssociation.equalsIgnoreCase("N") || typeAssociation.equalsIgnoreCase("E"))
		        	{
		        		acte.association.associationPrevue = false; // association refusée
		        	}
		        	
				}
				        
	        }
		}//Fin de si plus de 1 acte dans la date
	} //Fin de boucle sur toutes les dates
}// fin du execute

}
