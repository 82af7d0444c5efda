/*
 * Serializes group 3000: the act-code count and each listed code become an LG_Bloc(length) plus
 * bytes pair, collected in order and concatenated, then prefixed with the DebutGroupe header.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_3000 extends GrpInfo{

	public String NombreCodesActes;
	public String [] CodeNiemeActeTrouve;
	
	public GRP_3000(){
		this.numGroupe=3000;
	}
		
	public byte[] genererGroupe(){
	    Vector tableauChamp = new Vector();
		int i,taille=0;
		byte[] GRP_3000=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		
		byte[] Entete=utilAPI.DebutGroupe(3000);
		
   		tableauChamp.addElement(utilAPI.LG_Bloc(NombreCodesActes.length()));
   		tableauChamp.addElement(NombreCodesActes.getBytes());
   		
   		// NombreCodesActes must parse as an integer not above the array length, else parseInt or
   		// indexing throws.
   		for(i=0;i<Integer.parseInt(NombreCodesActes);i++) {	
    		tableauChamp.addElement(utilAPI.LG_Bloc(CodeNiemeActeTrouve[i].length()));
    		tableauChamp.addElement(CodeNiemeActeTrouve[i].getBytes());
    		}  		
		
		// Walks every collected block: "3" codes give (3+1)*2 = 8 blocks, the count pair and three
		// code pairs.
		for(i=0;i<(Integer.parseInt(NombreCodesActes)+1)*2;i++) {
            GRP_3000=utilAPI.ConcatByteTab(GRP_3000,(byte[])tableauChamp.elementAt(i));
			}
		
		// The body length is only known after concatenation, so its LG_Bloc and the header are
		// prepended last.
		GRP_3000=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(Entete,utilAPI.LG_Bloc(GRP_3000.length)),GRP_3000);
		return(GRP_3000);
	}
}
