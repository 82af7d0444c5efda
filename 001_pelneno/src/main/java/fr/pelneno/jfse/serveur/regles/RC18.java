/*
 * Checks that any modifier code used more than once on one execution date may be repeated, by
 * consulting the "TB10-2" table of the Sesam-Vitale wrapper for that date. execute groups the
 * modifiers of all invoice acts by date, counting repeats per code in modificateursParDate, then
 * sends one 3121 group for each code whose count is above one. The reply's first 3116 group must
 * hold "O" for the code to pass; any other value fails the rule and ends both loops.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3121;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Vector;

/**
 * Compatibilité des modificateurs pour une même date d'exécution
 * 
 */
public class RC18 extends Regle {
	
	static final long serialVersionUID = 1L;
	
	private FSE fsedata = null;
	private Acte monActe = null;
		
	/**
	 * One distinct modifier code and how many times it appears for a date; the constructor counts
	 * the first occurrence, so count starts at 1.
	 */
	private class modificateurOccurences {
		String codeModificateur="";
		int count = 0;
		public modificateurOccurences(String code) {
			this.codeModificateur = code;
			this.count = 1;
		}
	}
	
	private class modificateursParDate {	
		String date;
		Vector listeModificateurs = new Vector ();	
	
		/**
		 * Codes are matched case-insensitively, so "a" and "A" are counted together under the
		 * spelling seen first; an unseen code is appended with count 1.
		 */
		public void addModificateur(String codeModificateur)
		{
			boolean trouve = false;
			for(int i=0; i < listeModificateurs.size() && trouve == false; i++)
			{
				modificateurOccurences monModif = (modificateurOccurences) listeModificateurs.elementAt(i);
				if(monModif.codeModificateur.equalsIgnoreCase(codeModificateur)){
					monModif.count++;
					trouve = true;
				}
			}
			if(trouve == false){
				listeModificateurs.addElement(new modificateurOccurences(codeModificateur));
			}
		}
	}
	
	public RC18(FSE fsedata){
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "RC18";
		this.isForcable = true; 	
		this.genereGrp3530 = true;
	}
	
	public void execute(SesamVitaleWrapper sv) {		
		
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

		Vector tableModificateurParDate = new Vector();
		boolean acteCCAMTrouve = false;
		String dateEx = "";
		modificateursParDate listeModif = null;
		
		for(int i=0; i < fsedata.facture.actes.size(); i++) {
			Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);	
			
				// Acts of every type are grouped here; a bucket opens only when the date changes
				// from the previous act, so non-adjacent acts on the same date are counted in
				// separate buckets.
				if(dateEx.equalsIgnoreCase(monActe.date) == false) // nouvelle date?
				{
					dateEx=monActe.date; // on mémorise la dernière date
					listeModif = new modificateursParDate();
					listeModif.date=monActe.date;
					tableModificateurParDate.addElement(listeModif); // on mémorise cette date
				}	
				
				for(int j=0; j < monActe.modificateurs.size(); j++)
				{
					String modificateurCode = (String) monActe.modificateurs.elementAt(j);
					listeModif.addModificateur(modificateurCode);
				}
		}
		
		this.regleOK = true;
		
		// puis, pour chaque date, on détecte si un code modificateur apparait plusieurs fois
		for(int i=0; i < tableModificateurParDate.size(); i++)
		{
			modificateursParDate modifParDate = (modificateursParDate) tableModificateurParDate.elementAt(i);
			
			for(int j=0; j < modifParDate.listeModificateurs.size(); j++)
			{
				modificateurOccurences monModif = (modificateurOccurences) modifParDate.listeModificateurs.elementAt(j);
				
				// Example: acts on one date with modifiers [A] and [A, B] give A a count of 2 and
				// B a count of 1, so only A is checked.
				if(monModif.count > 1) // un modificateur apparait plus d'une fois
				{
					// est-il compatible avec lui-même ???
					
					GRP_3121 grp3121 = new GRP_3121();
					grp3121.CodeModificateur = monModif.codeModificateur;
					
					ObjGrpInfo grpInput = new ObjGrpInfo();
					grpInput.add(grp3121);	
							
					String bufferInput = b64.encode(grpInput.genererBloc());
					StreamSV streamSvOut1 = sv.srtConsulterDonnee("TB10-2", modifParDate.date, bufferInput);
			 			 	
					if (streamSvOut1.getError() == 0) 
					{
						DecodageAPI decApi = new DecodageAPI();
						ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
						ObjGrpInfo grps3116 = grpOutput1.getFromType(3116);
						
						// With no 3116 group in the reply, the code is treated as allowed.
						if(grps3116.size() > 0)
						{
							GRP_3116 grp3116 = (GRP_3116) grps3116.elementAt(0);
							
							if(grp3116.ValeurBooleen.equalsIgnoreCase("O") == false){
								this.regleOK = false;
								this.causeEchec = "Le code modificateur "+monModif.codeModificateur+" ne peut pas être utilisé plusieurs fois à une même date d'éxécution donnée !";
								// Pushing both indices past their sizes ends the inner and outer
								// loops after the first refused code.
								j = modifParDate.listeModificateurs.size()+1; // pour sortir de cette boucle
								i = tableModificateurParDate.size()+1; // pour sortir de cette boucle
							}
						}
					}
					else
					{
						// An API error fails the rule but does not stop the loops, so later codes
						// are still checked and errorAPI keeps the last error seen.
						this.errorAPI = streamSvOut1.getError();
						this.regleOK = false;
					}
				}
			}
			
		}
	}
}
