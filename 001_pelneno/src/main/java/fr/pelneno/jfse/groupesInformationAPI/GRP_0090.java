/*
 * Encodes group 90 from the single string CRF_DRE: its LG_Bloc prefix and bytes, preceded by the
 * DebutGroupe(90) header and the length of that pair.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0090 extends GrpInfo
{    
	/**
	 * No default is assigned here, unlike group 86, so this field must be set before
	 * genererGroupe.
	 */
	public String CRF_DRE;
	
	public GRP_0090()
    {
		numGroupe = 90;
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(90);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(CRF_DRE.length()));
          tableauChamp.addElement(CRF_DRE.getBytes());
       
	   for (int i=0 ; i < 2 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
