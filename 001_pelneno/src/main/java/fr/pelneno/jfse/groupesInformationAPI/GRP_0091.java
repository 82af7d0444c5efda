/*
 * Builds group 91 from Base64 text. genererGroupe decodes LotDRE_Formate into raw bytes and writes
 * them behind a prefix of their decoded length, all framed by the DebutGroupe(91) header and an
 * overall length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0091 extends GrpInfo
{    
	public String LotDRE_Formate;
	
	public GRP_0091()
    {
		numGroupe = 91;
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(91);
    
          
          Base64 b64=new Base64();
          // The prefix on the next line uses bufb64.length, so it counts decoded bytes, not the
          // characters of the Base64 text.
          byte[] bufb64=b64.decode(LotDRE_Formate);
          
          tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
          tableauChamp.addElement(bufb64) ;
       
	   for (int i=0 ; i < 2 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
