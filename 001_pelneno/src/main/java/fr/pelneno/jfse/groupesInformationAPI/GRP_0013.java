/*
 * Serialises seven string fields into binary group 13. Each field becomes an LG_Bloc length prefix
 * followed by its default-charset bytes, and the fields are joined in the order of the addElement
 * calls. The DebutGroupe(13) header and an LG_Bloc of the joined size go in front. No field gets a
 * default, so every one must be assigned before genererGroupe, which throws NullPointerException
 * at the first null field.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0013 extends GrpInfo
{    
	public String SyntaxeUtilisee;
	public String TypeEmetteurLot;
	public String NoEmetteurLot;
	public String DestinataireLot;
	public String ReferenceLot;
	public String TypeFlux;
	public String EnteteSujetMessageFSE;
	
	public GRP_0013()
    {
		numGroupe=13;
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(13);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(SyntaxeUtilisee.length()));
          tableauChamp.addElement(SyntaxeUtilisee.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeEmetteurLot.length()));
          tableauChamp.addElement(TypeEmetteurLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurLot.length()));
          tableauChamp.addElement(NoEmetteurLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DestinataireLot.length()));
          tableauChamp.addElement(DestinataireLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ReferenceLot.length()));
          tableauChamp.addElement(ReferenceLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeFlux.length()));
          tableauChamp.addElement(TypeFlux.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(EnteteSujetMessageFSE.length()));
          tableauChamp.addElement(EnteteSujetMessageFSE.getBytes());
       
	   // 14 is two Vector entries for each of the seven fields. A bound below the entry count
	   // silently drops the last fields, and a bound above it makes elementAt throw.
	   for (int i=0 ; i < 14 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // The layout is header, overall length, then fields. out.length is taken after joining, so
       // it counts every per-field prefix too: a single field "AB" contributes the bytes of
       // LG_Bloc(2) plus 2.
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
