/*
 * Checks that the type-1 acts of an invoice sharing an execution date are compatible with each
 * other, through the "C-Compatibilite" rule of the Sesam-Vitale wrapper. execute first walks the
 * invoice acts in order and groups type-1 acts into ActesParDate buckets, then sends one 3310
 * group per act for each bucket holding two or more acts. The decoded 3311 groups are scanned for
 * diagnostic codes "3" or "4", and the first one found fails the rule with its label as
 * causeEchec.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3311;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Vector;

/**
 * Compatibilité des actes CCAM pour la même date d'exécution
 */
public class RC15RC17 extends Regle {

	static final long serialVersionUID = 1L;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	/**
	 * Holds the acts gathered for one execution date, in invoice order.
	 */
	private class ActesParDate {	
		String date;
		Vector listeActes = new Vector ();	
	}
	
	public RC15RC17(FSE fsedata){
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "RC15-RC17";
	}
	
	// retrouve l'acte ayant le code donné dans la liste d'actes pour une date donnée
	private Acte findActeY(ActesParDate actesParDate, String codeActe)
	{
		// Linear case-insensitive search on codeActe; returns the first matching act in the
		// bucket, or null when none matches.
		for(int i=0; i < actesParDate.listeActes.size(); i++) {
			Acte monActe = (Acte) actesParDate.listeActes.elementAt(i);	
			if(monActe.codeActe.equalsIgnoreCase(codeActe)) 
			{
				return(monActe);
			}
		}
		return(null);
	}
		
	public void execute(SesamVitaleWrapper sv) {		
		
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

		Vector tableActesParDate = new Vector();
		boolean acteCCAMTrouve = false;
		String dateEx = "";
		ActesParDate listeAct = null;
		
		for(int i=0; i < fsedata.facture.actes.size(); i++) {
			Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);	
			
			if(monActe.type == 1) // On ne s'intéresse qu'aux actes CCAM 
			{
				// A new bucket opens only when the date differs from the previous type-1 act, so
				// one date split by another gives separate buckets: dates A, A, B, A yield [A,A],
				// [B], [A]. dateEx starts empty so the first act opens a bucket.
				if(dateEx.equalsIgnoreCase(monActe.date) == false) // nouvelle date?
				{
					dateEx=monActe.date; // on mémorise la dernière date
					listeAct = new ActesParDate();
					listeAct.date=monActe.date;
					tableActesParDate.addElement(listeAct); // on mémorise cette nouvelle date
				}	
				listeAct.listeActes.addElement(monActe); // mémorisation de l'acte pour cette date
			}				
		}
		
		
		// The rule passes by default; a bucket with one act, or a call returning an error, leaves
		// it true.
		this.regleOK = true;
		
		// puis, on compare chaque acte d'une même date avec les autres ...
		for(int i=0; i < tableActesParDate.size() && this.regleOK; i++)
		{
			ActesParDate acteParDate = (ActesParDate) tableActesParDate.elementAt(i);
			
			if(acteParDate.listeActes.size() > 1) // on a plus d'un acte, on les compare entre eux.
			{
				
				ObjGrpInfo grpInput = new ObjGrpInfo();
			
				for(int j=0; j < acteParDate.listeActes.size(); j++)
				{
					Acte acte = (Acte) acteParDate.listeActes.elementAt(j);
					
					GRP_3310 grp3310 = new GRP_3310();
					// Prestation numbers restart at 1 in each bucket, so three acts get "1", "2"
					// and "3".
					grp3310.NoPrestation = new Integer(j+1).toString();	
					grp3310.DateExecution = util.convertDatetoIntWithHour(acte.date);
					grp3310.CodeActe = acte.codeActe;
					grp3310.CodeActivite=acte.codeActivite;
					// numFact must hold at least nine characters: the first eight are sent as the
					// executant number and the ninth as its key, e.g. "123456789" gives "12345678"
					// and "9".
					grp3310.NoIdentificationExecutant = this.fsedata.medecin.numFact.substring(0,8);
					grp3310.ClefNoIdentificationExecutant = this.fsedata.medecin.numFact.substring(8,9);
					grpInput.add(grp3310);	
				}

				String bufferInput = b64.encode(grpInput.genererBloc());
				StreamSV streamSvOut1 = sv.srtAppliquerRegle("C-Compatibilite", bufferInput);
		 	
				if (streamSvOut1.getError() == 0) 
				{
					DecodageAPI decApi = new DecodageAPI();
					ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
					ObjGrpInfo grps3311 = grpOutput1.getFromType(3311);
					// Scanning stops at the first failing group, and the outer loop then stops
					// too, so later buckets are not sent.
					for(int j=0; j<grps3311.size() && this.regleOK; j++)
					{
						GRP_3311 grp3311 = (GRP_3311) grps3311.elementAt(j);
								
						String topCompatibilite = grp3311.TopCompatibiliteActe;
						String codeDiag = grp3311.CodeDiagnostic;
											
						if(codeDiag.equalsIgnoreCase("3") || codeDiag.equalsIgnoreCase("4")) 
						{
							this.regleOK = false;
							this.causeEchec = grp3311.LibelleDiagnostic;
						}					
					}
				}
			}
		}
	}
}
