package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_3790 extends GrpInfo{

	public String NombreChamps;
	public String [] Top_A_M_Champ;
	
	
	public GRP_3790(){
		this.numGroupe=3790;
	}
		
	public byte[] genererGroupe(){
	    Vector tableauChamp = new Vector();
		int i,taille=0;
		byte[] GRP_3790=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		
		byte[] Entete=utilAPI.DebutGroupe(3790);
		
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreChamps.length()));
   		tableauChamp.addElement(NombreChamps.getBytes());
   		
   		for(i=0;i<Integer.parseInt(NombreChamps);i++) {	
    		tableauChamp.addElement(utilAPI.LG_Bloc(Top_A_M_Champ[i].length()));
    		tableauChamp.addElement(Top_A_M_Champ[i].getBytes());
    		}  		
		
		// 2 count blocks plus 2 per field: NombreChamps "4" gives 2+4*2 = 10 blocks; a non-numeric
		// count makes parseInt throw.
		for(i=0;i<2+Integer.parseInt(NombreChamps)*2;i++) {
            GRP_3790=utilAPI.ConcatByteTab(GRP_3790,(byte[])tableauChamp.elementAt(i));
			}
		
		GRP_3790=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(Entete,utilAPI.LG_Bloc(GRP_3790.length)),GRP_3790);
		return(GRP_3790);
	}
}
