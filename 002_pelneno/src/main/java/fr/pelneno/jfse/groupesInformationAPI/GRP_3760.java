package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_3760 extends GrpInfo{

	public String NoPrestationRattachement;
	public String NoFormule;
	public String Libelle;
	public String CalculTheorique;
	public String NombreParametres;
	public String [] NoParametres;
	public String [] LibelleParametres;
	public String [] TypeParametres;
	public String [] ValeurParDefaut;	
	
	public GRP_3760(){
		this.numGroupe=3760;
	}
		
	public byte[] genererGroupe(){
	    Vector tableauChamp = new Vector();
		int i,taille=0;
		byte[] GRP_3760=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] Entete=utilAPI.DebutGroupe(3760);
		
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.length()));
   		tableauChamp.addElement(NoPrestationRattachement.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(NoFormule.length()));
   		tableauChamp.addElement(NoFormule.getBytes());
   		// Labels and default values measure their encoded byte count rather than character count,
   		// so the stated length matches the bytes appended.
   		tableauChamp.addElement(utilAPI.LG_Bloc(Libelle.getBytes().length));
   		tableauChamp.addElement(Libelle.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(CalculTheorique.length()));
   		tableauChamp.addElement(CalculTheorique.getBytes());
   		tableauChamp.addElement(utilAPI.LG_Bloc(NombreParametres.length()));
   		tableauChamp.addElement(NombreParametres.getBytes());
   		
   		// All four parameter arrays must hold at least NombreParametres entries, else indexing
   		// throws.
   		for(i=0;i<Integer.parseInt(NombreParametres);i++) {	
    		tableauChamp.addElement(utilAPI.LG_Bloc(NoParametres[i].length()));
    		tableauChamp.addElement(NoParametres[i].getBytes());
    		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleParametres[i].getBytes().length));
    		tableauChamp.addElement(LibelleParametres[i].getBytes());
    		tableauChamp.addElement(utilAPI.LG_Bloc(TypeParametres[i].length()));
    		tableauChamp.addElement(TypeParametres[i].getBytes());
    		tableauChamp.addElement(utilAPI.LG_Bloc(ValeurParDefaut[i].getBytes().length));
    		tableauChamp.addElement(ValeurParDefaut[i].getBytes());
    		}  		
		
		// 10 fixed blocks plus 8 per parameter: "2" parameters give 10+2*8 = 26 blocks.
		for(i=0;i<10+Integer.parseInt(NombreParametres)*8;i++) {
            GRP_3760=utilAPI.ConcatByteTab(GRP_3760,(byte[])tableauChamp.elementAt(i));
			}
		
		GRP_3760=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(Entete,utilAPI.LG_Bloc(GRP_3760.length)),GRP_3760);
		return(GRP_3760);
	}
}
