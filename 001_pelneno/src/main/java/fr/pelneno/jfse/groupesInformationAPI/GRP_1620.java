/*
 * Produces the byte block of group 1620 from twelve public string fields. Each field contributes
 * the LG_Bloc of its byte length and then its bytes, and the order of the addElement calls fixes
 * the layout. After the pieces are concatenated, the DebutGroupe header and an LG_Bloc of the
 * total body length are prepended. Every field must be non-null before genererGroupe is called.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1620 : Prestation IFD.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1620 extends GrpInfo
{
	public String NoPrestationIFD;
	public String DateDeplacementIFD;
	public String CodeIFD;
	public String MontantIFD;
	public String QuantiteIFD;
	public String PrixUnitaireIFD;
	public String BaseRemboursementIFD;
	public String TauxApplicablePrestationIFD;
	public String MontantRemboursableAMO_IFD;
	public String MontantTheoriquementRemboursableAMC_IFD;
	public String QualificatifDepenseIFD;
	public String MontantMajorationTMAssure;

	public GRP_1620()
	{
		numGroupe = 1620;
	}

	/**
	 * Moving or removing a pair of addElement calls shifts every later field in the output, since
	 * positions come only from order and prefixes.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1620);

		// A field of "" still adds its LG_Bloc(0) prefix, so the fields after it keep their slots.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationIFD.getBytes().length));
		tableauChamp.addElement(NoPrestationIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDeplacementIFD.getBytes().length));
		tableauChamp.addElement(DateDeplacementIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeIFD.getBytes().length));
		tableauChamp.addElement(CodeIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantIFD.getBytes().length));
		tableauChamp.addElement(MontantIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(QuantiteIFD.getBytes().length));
		tableauChamp.addElement(QuantiteIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrixUnitaireIFD.getBytes().length));
		tableauChamp.addElement(PrixUnitaireIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursementIFD.getBytes().length));
		tableauChamp.addElement(BaseRemboursementIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TauxApplicablePrestationIFD.getBytes().length));
		tableauChamp.addElement(TauxApplicablePrestationIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantRemboursableAMO_IFD.getBytes().length));
		tableauChamp.addElement(MontantRemboursableAMO_IFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantTheoriquementRemboursableAMC_IFD.getBytes().length));
		tableauChamp.addElement(MontantTheoriquementRemboursableAMC_IFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(QualificatifDepenseIFD.getBytes().length));
		tableauChamp.addElement(QualificatifDepenseIFD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantMajorationTMAssure.getBytes().length));
		tableauChamp.addElement(MontantMajorationTMAssure.getBytes());

		// Appends all twenty-four pieces onto out in list order to form the body.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// Header first, then the body length, then the body; a 10-byte body is announced as
		// LG_Bloc(10).
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
