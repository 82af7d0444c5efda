package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_3720 extends GrpInfo{

	public String NoFormule;
	public String NombreParametres;
	public String [] NoParametres;
	public String [] ValeurParametres;
	
	
	public GRP_3720(){
		this.numGroupe=3720;
	}
		
	public byte[] genererGroupe(){
	    Vector tableauChamp = new Vector();
		int i,taille=0;
		byte[] GRP_3720=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		
		byte[] Entete=utilAPI.DebutGroupe(3720);
		
   		tableauChamp.addElement(utilAPI.LG_Bloc(NoFormule.length()));
   		tableauChamp.addElement(NoFormule.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(NombreParametres.length()));
   		tableauChamp.addElement(NombreParametres.getBytes());
   		
   		// NombreParametres must parse as an integer and both arrays need at least that many
   		// entries; no default is set, so a null field throws.
   		for(i=0;i<Integer.parseInt(NombreParametres);i++) {	
    		tableauChamp.addElement(utilAPI.LG_Bloc(NoParametres[i].length()));
    		tableauChamp.addElement(NoParametres[i].getBytes());
    		tableauChamp.addElement(utilAPI.LG_Bloc(ValeurParametres[i].getBytes().length));
    		tableauChamp.addElement(ValeurParametres[i].getBytes());
    		}  		
		
		// 4 fixed blocks plus 4 per parameter: "1" parameter gives 4+1*4 = 8 blocks.
		for(i=0;i<4+Integer.parseInt(NombreParametres)*4;i++) {
            GRP_3720=utilAPI.ConcatByteTab(GRP_3720,(byte[])tableauChamp.elementAt(i));
			}
		
		GRP_3720=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(Entete,utilAPI.LG_Bloc(GRP_3720.length)),GRP_3720);
		return(GRP_3720);
	}
}
