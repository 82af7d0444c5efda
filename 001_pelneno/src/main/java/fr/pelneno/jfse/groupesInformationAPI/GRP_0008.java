/*
 * Encodes group 8 as bytes. genererGroupe emits the 14 string fields in declaration order, each as
 * an LG_Bloc length block followed by its default-charset bytes. It joins the 28 pieces into a
 * body and returns the DebutGroupe(8) header, a body length block, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0008 extends GrpInfo
{
	/**
	 * All fields start empty, so a field left unset encodes as a zero-length value; only one
	 * explicitly set to null makes genererGroupe throw NullPointerException.
	 */
	public String NoAgrementLogiciel="";
	public String NoIdentificationPS_Facturation="";
	public String ClefNoIdentificationPS_Facturation="";
	public String NomOuRaisonSocialeStructure="";
	public String NoLogiqueSituationExercice="";
	public String TypeEmetteurFichier="";
	public String NoEmetteurFichier="";
	public String DateLot="";
	public String RangLot="";
	public String NoLot="";
	public String NombreFSE="";
	public String TypeIdentificationStructure="";
	public String NoIdentificationStructure="";
	public String ClefIdentificationStructure="";



public GRP_0008(){
	
	// Must stay equal to the number passed to DebutGroupe in genererGroupe.
	numGroupe=8;


	

}

public byte[] genererGroupe() {

Vector tableauChamp=new Vector();
int taille=0;
byte out[]=new byte[0];


EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(8);

/*NoAgrementLogiciel*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoAgrementLogiciel.length()));
tableauChamp.addElement(NoAgrementLogiciel.getBytes());

/*NoIdentificationPS_Facturation*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPS_Facturation.length()));
tableauChamp.addElement(NoIdentificationPS_Facturation.getBytes());

/*ClefNoIdentificationPS_Facturation*/

tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPS_Facturation.length()));
tableauChamp.addElement(ClefNoIdentificationPS_Facturation.getBytes());

/*NomOuRaisonSocialeStructure*/

tableauChamp.addElement(utilAPI.LG_Bloc(NomOuRaisonSocialeStructure.getBytes().length));
// This field is prefixed with its encoded byte count; the others use their char count, which
// equals the bytes written only when each char is one byte in the default charset.
tableauChamp.addElement(NomOuRaisonSocialeStructure.getBytes());

/*NoLogiqueSituationExercice*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoLogiqueSituationExercice.length()));
tableauChamp.addElement(NoLogiqueSituationExercice.getBytes());

/*TypeEmetteurFichier*/

tableauChamp.addElement(utilAPI.LG_Bloc(TypeEmetteurFichier.length()));
tableauChamp.addElement(TypeEmetteurFichier.getBytes());

/*NoEmetteurFichier*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoEmetteurFichier.length()));
tableauChamp.addElement(NoEmetteurFichier.getBytes());

/*DateLot*/

tableauChamp.addElement(utilAPI.LG_Bloc(DateLot.length()));
tableauChamp.addElement(DateLot.getBytes());

/*RangLot*/

tableauChamp.addElement(utilAPI.LG_Bloc(RangLot.length()));
tableauChamp.addElement(RangLot.getBytes());

/*NoLot*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoLot.length()));
tableauChamp.addElement(NoLot.getBytes());

/*NombreFSE*/

tableauChamp.addElement(utilAPI.LG_Bloc(NombreFSE.length()));
tableauChamp.addElement(NombreFSE.getBytes());

/*TypeIdentificationStructure*/

tableauChamp.addElement(utilAPI.LG_Bloc(TypeIdentificationStructure.length()));
tableauChamp.addElement(TypeIdentificationStructure.getBytes());

/*NoIdentificationStructure*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationStructure.length()));
tableauChamp.addElement(NoIdentificationStructure.getBytes());

/*ClefIdentificationStructure*/

tableauChamp.addElement(utilAPI.LG_Bloc(ClefIdentificationStructure.length()));
tableauChamp.addElement(ClefIdentificationStructure.getBytes());



// 14*2 covers one length block and one value per field, so it must change whenever a field is
// added or removed.
for(int i=0;i<14*2;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


// The header and body-length block are put in front only after the loop, once the body length is
// known.
out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);

return(out);


	}
	
}
