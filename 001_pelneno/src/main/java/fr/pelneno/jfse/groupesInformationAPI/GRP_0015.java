/*
 * Builds binary group 15 from three strings, each written as an LG_Bloc length prefix followed by
 * its default-charset bytes, then prepends the DebutGroupe(15) header and an LG_Bloc of the
 * combined field size. All three fields start null and must be set before genererGroupe is called.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0015 extends GrpInfo
{    
	public String Categorie;
	public String StatutJuridique;
	public String ModeFixationTarifs;
	
	public GRP_0015()
    {
		numGroupe = 15;
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(15);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(Categorie.length()));
          tableauChamp.addElement(Categorie.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(StatutJuridique.length()));
          tableauChamp.addElement(StatutJuridique.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ModeFixationTarifs.length()));
          tableauChamp.addElement(ModeFixationTarifs.getBytes());
       
	   // Six entries: a prefix and a payload for each of the three fields.
	   for (int i=0 ; i < 6 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
