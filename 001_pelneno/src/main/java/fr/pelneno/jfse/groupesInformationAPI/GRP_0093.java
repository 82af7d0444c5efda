/*
 * Serialises seven string fields into group 93 in declaration order, each as an LG_Bloc length
 * prefix plus its default-charset bytes. The joined fields are preceded by the DebutGroupe(93)
 * header and an LG_Bloc of their total size. No field has a default, so all must be assigned
 * before genererGroupe, which would throw NullPointerException at the first null.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0093 extends GrpInfo
{    
	public String NoEmetteurLot;
	public String NoOrganismeComplementaire;
	public String ReferenceLot;
	public String PremierePartieAdresse;
	public String NomDomaineAMC;
	public String TypeFlux;
	public String EnteteSujetMessageDRE;
	
	public GRP_0093()
    {
		numGroupe = 93;
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(93);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurLot.length()));
          tableauChamp.addElement(NoEmetteurLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoOrganismeComplementaire.length()));
          tableauChamp.addElement(NoOrganismeComplementaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ReferenceLot.length()));
          tableauChamp.addElement(ReferenceLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(PremierePartieAdresse.length()));
          tableauChamp.addElement(PremierePartieAdresse.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NomDomaineAMC.length()));
          tableauChamp.addElement(NomDomaineAMC.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeFlux.length()));
          tableauChamp.addElement(TypeFlux.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(EnteteSujetMessageDRE.length()));
          tableauChamp.addElement(EnteteSujetMessageDRE.getBytes());
       
	   // Seven fields times two entries gives 14; this bound and the addElement calls above must
	   // change together.
	   for (int i=0 ; i < 14 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // The order is header, then overall length, then fields; the length counts the field
       // prefixes as well as the payloads.
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
