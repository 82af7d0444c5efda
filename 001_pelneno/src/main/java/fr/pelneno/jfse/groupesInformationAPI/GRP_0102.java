/*
 * Encodes group 102 from three strings, written as prefix-and-bytes pairs in the order below. The
 * pairs are framed by the DebutGroupe(102) header and an LG_Bloc of their combined size.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0102 extends GrpInfo
{    
	public String CodeServiceAMO_Famille;
	public String DateDebutCodeServiceAMO_Famille;
	public String DateFinCodeServiceAMO_Famille;
	
	public GRP_0102()
    {
		numGroupe = 102;
		// The empty defaults let genererGroupe run on a fresh instance, yielding three zero-length
		// entries.
		CodeServiceAMO_Famille="";
		DateDebutCodeServiceAMO_Famille="";
		DateFinCodeServiceAMO_Famille="";
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(102);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(CodeServiceAMO_Famille.length()));
          tableauChamp.addElement(CodeServiceAMO_Famille.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutCodeServiceAMO_Famille.length()));
          tableauChamp.addElement(DateDebutCodeServiceAMO_Famille.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateFinCodeServiceAMO_Famille.length()));
          tableauChamp.addElement(DateFinCodeServiceAMO_Famille.getBytes());
       
	   // Three fields with two entries each.
	   for (int i=0 ; i < 6 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // The total covers prefixes and payloads. If only CodeServiceAMO_Famille is set, to "01",
       // it is 2 plus the sizes of LG_Bloc(2) and two LG_Bloc(0).
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
