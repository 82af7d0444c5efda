package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 1130 has nine fields, written in the order of the list above. None has a default, so each
 * must be non-null ("" for an empty value), or length() throws NullPointerException.
 */
public class GRP_1130 extends GrpInfo{
	/**
	 * 1	Type d'immatricul. bénéficiaire *
	 * 2	NIR *
	 * 3	Clé NIR *
	 * 4	Date naissance bénificiaire *
	 * 5	Rang naissance *
	 * 6	Qualité *
	 * 7	Code ALD *
	 * 8	Code situation *
	 * 9	Code présentation carnet médical 1 *
	 */
	public String TypeImmatriculationBeneficiaire;
	public String NoNationalImmatriculationBeneficiaireNIR;
	public String ClefNoNationalImmatriculationBeneficiaireNIR;
	public String DateNaissanceBeneficiaire;   
	public String RangNaissance;	
	public String Qualite;
	public String CodeALD;
	public String CodeSituation;
	public String CodePresentationCarnetMedica1;
	/**
	 * sets the group number
	 */
	public GRP_1130(){
		numGroupe = 1130;
	}

	/**
	 * creates the byte[] representation of the object:
	 * group header, length of the fields, then each field preceded by its length
	 * @return byte[] representaion of the object
	 */
	@Override
	public byte[] genererGroupe(){
		Vector tableauChamp = new Vector();
		int taille = 0 ; 
		byte[] out = new byte[0];
		EncodageAPI utilAPI  = new EncodageAPI();
		// Keep this number equal to numGroupe set in the constructor.
		byte entete[] = utilAPI.DebutGroupe(1130);
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeImmatriculationBeneficiaire.length()));
		tableauChamp.addElement(TypeImmatriculationBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoNationalImmatriculationBeneficiaireNIR.length()));
		tableauChamp.addElement(NoNationalImmatriculationBeneficiaireNIR.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoNationalImmatriculationBeneficiaireNIR.length()));
		tableauChamp.addElement(ClefNoNationalImmatriculationBeneficiaireNIR.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateNaissanceBeneficiaire.length()));
		tableauChamp.addElement(DateNaissanceBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(RangNaissance.length()));
		tableauChamp.addElement(RangNaissance.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Qualite.length()));
		tableauChamp.addElement(Qualite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeALD.length()));
		tableauChamp.addElement(CodeALD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSituation.length()));
		tableauChamp.addElement(CodeSituation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePresentationCarnetMedica1.length()));
		tableauChamp.addElement(CodePresentationCarnetMedica1.getBytes());
		// There are eighteen entries: nine fields, each a length prefix followed by its bytes. A
		// bound above this count throws ArrayIndexOutOfBoundsException; one below it drops
		// trailing fields.
		for(int i = 0 ; i<18 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		// Example: one field of 13 characters with the others empty gives a body length of nine
		// prefixes plus 13 data bytes.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
