/*
 * Encodes group 86, which holds one string: the DebutGroupe(86) header, the total length, then the
 * string's LG_Bloc prefix and its bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0086 extends GrpInfo
{    
	public String CRL_DRE;
	
	public GRP_0086()
    {
		numGroupe = 86;
		// Starting empty lets genererGroupe run before a value is set; an empty string still emits
		// a prefix for length 0 with no payload.
		CRL_DRE="";
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(86);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(CRL_DRE.length()));
          tableauChamp.addElement(CRL_DRE.getBytes());
       
	   for (int i=0 ; i < 2 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
