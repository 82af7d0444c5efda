/*
 * Encodes group 1630 as bytes from twelve public string fields set by the caller. genererGroupe
 * writes each field as the LG_Bloc of its byte count followed by its bytes, in a fixed order. It
 * then joins the pieces and prefixes them with the DebutGroupe header and an LG_Bloc of the joined
 * length. No value is validated or converted: NombreKilometres, for instance, is copied as text.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1630 : Prestation IK.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1630 extends GrpInfo
{
	public String NoPrestationIK;
	public String DateDeplacementIK;
	public String TypeIK;
	public String NombreKilometres;
	public String MontantIK;
	public String PrixUnitaireIK;
	public String BaseRemboursementIK;
	public String TauxApplicableIK;
	public String MontantRemboursableAMO_IK;
	public String MontantTheoriquementRemboursableAMC_IK;
	public String QualificatifDepenseIK;
	public String MontantMajorationTMAssure;

	public GRP_1630()
	{
		// Kept equal to the literal given to DebutGroupe in genererGroupe.
		numGroupe = 1630;
	}

	/**
	 * A null field raises NullPointerException from getBytes, so all twelve must be set, even when
	 * empty.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1630);

		// Each prefix is computed from getBytes().length with the default charset, so non-ASCII
		// text counts more bytes than characters.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationIK.getBytes().length));
		tableauChamp.addElement(NoPrestationIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDeplacementIK.getBytes().length));
		tableauChamp.addElement(DateDeplacementIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeIK.getBytes().length));
		tableauChamp.addElement(TypeIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreKilometres.getBytes().length));
		tableauChamp.addElement(NombreKilometres.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantIK.getBytes().length));
		tableauChamp.addElement(MontantIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrixUnitaireIK.getBytes().length));
		tableauChamp.addElement(PrixUnitaireIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursementIK.getBytes().length));
		tableauChamp.addElement(BaseRemboursementIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TauxApplicableIK.getBytes().length));
		tableauChamp.addElement(TauxApplicableIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantRemboursableAMO_IK.getBytes().length));
		tableauChamp.addElement(MontantRemboursableAMO_IK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantTheoriquementRemboursableAMC_IK.getBytes().length));
		tableauChamp.addElement(MontantTheoriquementRemboursableAMC_IK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(QualificatifDepenseIK.getBytes().length));
		tableauChamp.addElement(QualificatifDepenseIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantMajorationTMAssure.getBytes().length));
		tableauChamp.addElement(MontantMajorationTMAssure.getBytes());

		// Concatenates the twenty-four prefix and value arrays in insertion order.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length counts the body only, prefixes included but not the header: fields "7"
		// and "" add 1 value byte plus the sizes of LG_Bloc(1) and LG_Bloc(0).
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
