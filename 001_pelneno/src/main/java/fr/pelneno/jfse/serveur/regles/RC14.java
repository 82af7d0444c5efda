/*
 * Checks whether the teeth listed on one act of type 1 are compatible with its act code, by asking
 * the Sesam-Vitale wrapper to apply the "C-Dent" rule. execute builds a 3300 group from the act
 * and a 2200 group from its dash-separated tooth list, Base64-encodes the block, sends it, and
 * decodes the reply to read its first 3301 group. The outcome is left in the inherited fields
 * regleOK, causeEchec and errorAPI for the caller to read after execute returns. Acts of any other
 * type, and acts with no teeth listed, pass without a call.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2200;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3300;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3301;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.text.DecimalFormat;

/**
 * Compatibilité Dents-Actes CCAM
 * 
 */
public class RC14 extends Regle {
	
	static final long serialVersionUID = 1L;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	public RC14(FSE fsedata, Acte monActe){
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "RC14"; 	
	}

		
	public void execute(SesamVitaleWrapper sv) {
		
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
				
		// Starts at false so the rule fails whenever the call returns an error or the reply has no
		// 3301 group; only a decoded 3301 group or the two pass branches below set it to true.
		this.regleOK = false;
		
		if(monActe.type == 1) // On ne teste la compatibilité des dents que pour les actes CCAM
		{
			GRP_3300 grp3300 = new GRP_3300();
			// Both groups use prestation number "1", which ties the tooth list in the 2200 group
			// to this single act in the 3300 group.
			grp3300.NoPrestation = "1";	
			grp3300.DateExecution = util.convertDatetoIntWithHour(monActe.date);
			grp3300.CodeActe = monActe.codeActe;
			grp3300.CodeActivite=monActe.codeActivite;
			grp3300.CodePhase=monActe.codePhase;
			grpInput.add(grp3300);	
			
			GRP_2200 grp2200 = new GRP_2200();
			grp2200.NoPrestation = "1";	
			
			DecimalFormat format00 = new DecimalFormat("00");
			// Splitting "3-11-x" gives ["3","11","x"]; an empty string gives one empty element,
			// which the test below treats as no teeth listed.
			String[] tabDents = monActe.noDentsTraitees.split("-");
			
			if(tabDents.length > 0 && tabDents[0].trim().length() > 0 )	
			{
				try {
					// on mémorise les dents traitées
					for(int j=0; j < tabDents.length && j<16; j++)
					{
						// The raw token is stored first so that a token that fails to parse as an
						// integer keeps its original text; at most 16 tokens are taken and any
						// further ones are dropped.
						grp2200.NoDent[j]= tabDents[j];
					
						try{
							// Example: "3" becomes "03" and "11" stays "11"; a token such as " 5"
							// with a space, or "x", throws here, so the raw token is kept.
							String valNoD = format00.format(new Integer(tabDents[j]).intValue()); // on va convertir le numéro de dent en ajoutant un 0 si besoin pour les num < 10
							grp2200.NoDent[j]= valNoD;
						} catch (Exception ex) {
							// Ce n'est pas un nombre, on laisse la valeur telle quelle
						}
					}
					// On initialise à vide le reste des dents si il n'y en a pas 16 de spécifiées dans la chaine de dents traitées
					for(int j=tabDents.length; j < 16; j++) 
				    {
						// This fill loop runs only when fewer than 16 tokens were given; with 16
						// or more it does nothing.
						grp2200.NoDent[j]= "";
				    }
				    grpInput.add(grp2200);
				}
				catch (Exception ex) 
				{
					// If anything in this block throws, the 2200 group is not added, but the
					// request below is still built and sent with the 3300 group alone.
					ex.printStackTrace();
				}
	
				String bufferInput = b64.encode(grpInput.genererBloc());
				StreamSV streamSvOut1 = sv.srtAppliquerRegle("C-Dent", bufferInput);
			
				if (streamSvOut1.getError() == 0) 
				{
					DecodageAPI decApi = new DecodageAPI();
					ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
					ObjGrpInfo grps3301 = grpOutput1.getFromType(3301);
					if(grps3301.size() >0)
					{
						// Only the first 3301 group is read; receiving one makes the rule pass
						// unless one of its flags is "N".
						GRP_3301 grp3301 = (GRP_3301) grps3301.elementAt(0);
						this.regleOK = true;
						// Flags are tested in tooth order and the chain stops at the first "N", so
						// causeEchec names only the lowest-ranked incompatible tooth, using the
						// zero-padded value stored above.
						if(grp3301.TopCompatibiliteDent01.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[0]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent02.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[1]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent03.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[2]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent04.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[3]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent05.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[4]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent06.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[5]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent07.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[6]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent08.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[7]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent09.equalsIgnoreCase("N")){
							this.causeEchec="La dent n°"+grp2200.NoDent[8]+" est incompatible avec l'acte "+monActe.codeActe;
							this.regleOK = false;
						}	
						else if(grp3301.TopCompatibiliteDent10.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[9]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent11.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[10]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent12.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[11]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent13.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[12]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent14.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[13]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent15.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[14]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
						else if(grp3301.TopCompatibiliteDent16.equalsIgnoreCase("N")){
								this.causeEchec="La dent n°"+grp2200.NoDent[15]+" est incompatible avec l'acte "+monActe.codeActe;
								this.regleOK = false;
						}
					}
				}
				// errorAPI is recorded whether or not the call succeeded, so a nonzero value here
				// explains a false regleOK that has no causeEchec.
				this.errorAPI = streamSvOut1.getError();
			}
			else
			{
				this.regleOK = true; // la liste des dents traitées est vide, forcément elle ne peut-être incompatible a priori !
			}
		}
		else
		{
			this.regleOK = true; // Actes NGAP autorisés ...
		}
	}
	

}
