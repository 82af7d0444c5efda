package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_3710  extends GrpInfo{

    public String NoPrestationRattachement="";
    public String NoFormule="";
    /**
     * Defaults to "0", so with the empty-string fields the group serializes with no parameters and
     * the arrays may stay null.
     */
    public String NombreParametres="0";
    public String [] NoParametres;
    public String [] ValeurParametres;
	
	public GRP_3710(){
		this.numGroupe=3710;
	}
		
	public byte[] genererGroupe(){
	    Vector tableauChamp = new Vector();
		int i,taille=0;
		byte[] GRP_3710=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		
		byte[] Entete=utilAPI.DebutGroupe(3710);
		
   		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.length()));
   		tableauChamp.addElement(NoPrestationRattachement.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(NoFormule.length()));
   		tableauChamp.addElement(NoFormule.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(NombreParametres.length()));
   		tableauChamp.addElement(NombreParametres.getBytes());
   		
   		for(i=0;i<Integer.parseInt(NombreParametres);i++) {	
    		tableauChamp.addElement(utilAPI.LG_Bloc(NoParametres[i].length()));
    		tableauChamp.addElement(NoParametres[i].getBytes());
    		// The value length is its encoded byte count, matching the bytes appended next even
    		// when characters take several bytes.
    		tableauChamp.addElement(utilAPI.LG_Bloc(ValeurParametres[i].getBytes().length));
    		tableauChamp.addElement(ValeurParametres[i].getBytes());
    		}  		
		
		// 6 fixed blocks plus 4 per parameter: "2" parameters give 6+2*4 = 14 blocks.
		for(i=0;i<6+Integer.parseInt(NombreParametres)*4;i++) {
            GRP_3710=utilAPI.ConcatByteTab(GRP_3710,(byte[])tableauChamp.elementAt(i));
			}
		
		GRP_3710=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(Entete,utilAPI.LG_Bloc(GRP_3710.length)),GRP_3710);
		return(GRP_3710);
	}
}
