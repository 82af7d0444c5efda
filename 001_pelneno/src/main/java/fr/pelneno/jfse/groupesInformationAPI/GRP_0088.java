/*
 * genererGroupe collects 22 arrays in a Vector, a prefix and a payload per field, joins them, and
 * wraps the result in the DebutGroupe(88) header and an LG_Bloc of the joined size. The
 * constructor sets every field to the empty string, so a fresh instance encodes to eleven
 * zero-length fields instead of failing.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 88: eleven fields, each written as LG_Bloc of its length followed by its
 * default-charset bytes, in the order below.
 */
public class GRP_0088 extends GrpInfo
{    
	public String NoAgrementLogiciel;
	public String NoIdentificationPS_Facturation;
	public String ClefNoIdentificationPS_Facturation;
	public String NomOuRaisonSocialeStructure;
	public String NoLogiqueSituationExercice;
	public String TypeEmetteurFichier;
	public String NoEmetteurFichier;
	public String DateLot;
	public String RangLot;
	public String NoLot;
	public String NombreDRE;
	
	public GRP_0088()
    {
		numGroupe = 88;
		// Thanks to these empty defaults, any field a caller leaves unset is written as a
		// zero-length prefix with no payload, not as a NullPointerException.
		NoAgrementLogiciel="";
		NoIdentificationPS_Facturation="";
		ClefNoIdentificationPS_Facturation="";
		NomOuRaisonSocialeStructure="";
		NoLogiqueSituationExercice="";
		TypeEmetteurFichier="";
		NoEmetteurFichier="";
		DateLot="";
		RangLot="";
		NoLot="";
		NombreDRE="";
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(88);
    
          tableauChamp.addElement(utilAPI.LG_Bloc(NoAgrementLogiciel.length()));
          tableauChamp.addElement(NoAgrementLogiciel.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPS_Facturation.length()));
          tableauChamp.addElement(NoIdentificationPS_Facturation.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPS_Facturation.length()));
          tableauChamp.addElement(ClefNoIdentificationPS_Facturation.getBytes());
          // This is the only prefix here that counts encoded bytes rather than chars. For a name
          // such as "Hé" under UTF-8, getBytes().length is 3 while length() is 2, so the prefix
          // written is 3, matching the three payload bytes.
          tableauChamp.addElement(utilAPI.LG_Bloc(NomOuRaisonSocialeStructure.getBytes().length));
          tableauChamp.addElement(NomOuRaisonSocialeStructure.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoLogiqueSituationExercice.length()));
          tableauChamp.addElement(NoLogiqueSituationExercice.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeEmetteurFichier.length()));
          tableauChamp.addElement(TypeEmetteurFichier.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurFichier.length()));
          tableauChamp.addElement(NoEmetteurFichier.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateLot.length()));
          tableauChamp.addElement(DateLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(RangLot.length()));
          tableauChamp.addElement(RangLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoLot.length()));
          tableauChamp.addElement(NoLot.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NombreDRE.length()));
          tableauChamp.addElement(NombreDRE.getBytes());
       
	   // 22 is two entries for each of the eleven fields; it must track the number of addElement
	   // calls above.
	   for (int i=0 ; i < 22 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // The overall length is measured after joining, so it covers all eleven field prefixes as
       // well as the payloads.
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
