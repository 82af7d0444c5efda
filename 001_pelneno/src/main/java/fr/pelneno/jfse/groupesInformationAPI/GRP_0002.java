/*
 * Encodes group 2 as a byte array. genererGroupe writes each of the 21 public string fields, in
 * declaration order, as an LG_Bloc length block followed by its default-charset bytes. It returns
 * the DebutGroupe(2) header, a length block for the body, then the body. No field has a default,
 * so each must be set first or genererGroupe throws NullPointerException.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0002 extends GrpInfo
{
	public String NoLogiqueSituationPS;
	public String ModeExercice;
	public String StatutExercice;
	public String SecteurActivite;
	public String TypeIdentificationStructure;
	public String NoIdentificationStructure;
	public String ClefIdentificationStructure;
	public String RaisonSociale;
	public String NoIdentificationFactPS;
	public String ClefIdentificationPS;
	public String NoIdentificationPSRemplacant;
	public String ClefIndentificationPSRemplacant;
	public String CodeConvention;
	public String CodeSpecialite;
	public String CodeZoneTarifaire;
	public String CodeZoneIK;
	public String CodeAgrement1;
	public String CodeAgrement2;
	public String CodeAgrement3;
	public String HabilitationSignerFacture;
	public String HabilitationSignerLot;
	
	
	

/**
 * numGroupe comes from GrpInfo and must stay equal to the number passed to DebutGroupe in
 * genererGroupe.
 */
public GRP_0002(){
	numGroupe=2;
}

public byte[] genererGroupe() {

// Pieces are stored in output order, alternating length and value, so element 2k is field k's
// length block and element 2k+1 its bytes.
Vector tableauChamp=new Vector();

int taille=0;
byte out[]=new byte[0];


EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(2);

/*NoLogiqueSituationPS*/

tableauChamp.addElement(utilAPI.LG_Bloc(NoLogiqueSituationPS.length()));
// Most fields are prefixed with their char count, which equals the bytes written only when each
// char encodes to one byte in the default charset, as with plain ASCII codes.
tableauChamp.addElement(NoLogiqueSituationPS.getBytes());

/*ModeExercice*/
tableauChamp.addElement(utilAPI.LG_Bloc(ModeExercice.length()));
tableauChamp.addElement(ModeExercice.getBytes());

/*StatutExercice*/
tableauChamp.addElement(utilAPI.LG_Bloc(StatutExercice.length()));
tableauChamp.addElement(StatutExercice.getBytes());

/*SecteurActivite*/
tableauChamp.addElement(utilAPI.LG_Bloc(SecteurActivite.length()));
tableauChamp.addElement(SecteurActivite.getBytes());

/*TypeIdentificationStructure*/
tableauChamp.addElement(utilAPI.LG_Bloc(TypeIdentificationStructure.length()));
tableauChamp.addElement(TypeIdentificationStructure.getBytes());

/*NoIdentificationStructure*/
tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationStructure.length()));
tableauChamp.addElement(NoIdentificationStructure.getBytes());

/*ClefIdentificationStructure*/
tableauChamp.addElement(utilAPI.LG_Bloc(ClefIdentificationStructure.length()));
tableauChamp.addElement(ClefIdentificationStructure.getBytes());

/*RaisonSociale*/
tableauChamp.addElement(utilAPI.LG_Bloc(RaisonSociale.getBytes().length));
// RaisonSociale is prefixed with its encoded byte count instead, so a 10-char name ending in "É"
// gets 11 in UTF-8, matching the bytes that follow.
tableauChamp.addElement(RaisonSociale.getBytes());

/*NoIdentificationFactPS*/
tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFactPS.length()));
tableauChamp.addElement(NoIdentificationFactPS.getBytes());

/*ClefIdentificationPS*/
tableauChamp.addElement(utilAPI.LG_Bloc(ClefIdentificationPS.length()));
tableauChamp.addElement(ClefIdentificationPS.getBytes());

/*NoIdentificationPSRemplacant*/
tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPSRemplacant.length()));
tableauChamp.addElement(NoIdentificationPSRemplacant.getBytes());

/*ClefIndentificationPSRemplacant*/
tableauChamp.addElement(utilAPI.LG_Bloc(ClefIndentificationPSRemplacant.length()));
tableauChamp.addElement(ClefIndentificationPSRemplacant.getBytes());

/*CodeConvention*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeConvention.length()));
tableauChamp.addElement(CodeConvention.getBytes());

/*CodeSpecialite*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeSpecialite.length()));
tableauChamp.addElement(CodeSpecialite.getBytes());

/*CodeZoneTarifaire*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeZoneTarifaire.length()));
tableauChamp.addElement(CodeZoneTarifaire.getBytes());

/*CodeZoneIK*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeZoneIK.length()));
tableauChamp.addElement(CodeZoneIK.getBytes());

/*CodeAgrement1*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement1.length()));
tableauChamp.addElement(CodeAgrement1.getBytes());

/*CodeAgrement2*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement2.length()));
tableauChamp.addElement(CodeAgrement2.getBytes());

/*CodeAgrement3*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement3.length()));
tableauChamp.addElement(CodeAgrement3.getBytes());

/*HabilitationSignerFacture*/
tableauChamp.addElement(utilAPI.LG_Bloc(HabilitationSignerFacture.length()));
tableauChamp.addElement(HabilitationSignerFacture.getBytes());

/*HabilitationSignerLot*/
tableauChamp.addElement(utilAPI.LG_Bloc(HabilitationSignerLot.length()));
tableauChamp.addElement(HabilitationSignerLot.getBytes());

// 42 is twice the 21 fields; a lower bound drops trailing fields, and a higher one makes elementAt
// throw ArrayIndexOutOfBoundsException.
for(int i=0;i<42;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


// The body length is known only after the loop, so the header and body-length block are put in
// front last.
out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);



return(out);


	}
	
}
