/*
 * Builds the byte block of group 1610 from sixteen public string fields that callers set
 * beforehand. genererGroupe turns each field into an LG_Bloc of its byte count plus its bytes and
 * keeps the order of the addElement calls. It concatenates the thirty-two pieces, then puts the
 * DebutGroupe header and an LG_Bloc of the body size in front. No value is parsed or checked, so
 * amounts, dates and codes go out exactly as the strings hold them.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1610 : Prestation.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1610 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String LieuExecution;
	public String CodePrestation;
	public String CodeComplementPrestation;
	public String MontantHonoraires;
	public String QualificatifDepense;
	public String Coefficient;
	public String Quantite;
	public String Denombrement;
	public String PrixUnitaire;
	public String BaseRemboursement;
	public String TauxApplicablePrestation;
	public String MontantRemboursableAMO;
	public String MontantTheoriquementRemboursableAMC;
	public String MontantMajorationTMAssure;

	public GRP_1610()
	{
		// The same number is passed again as a literal to DebutGroupe below; the two must stay
		// equal.
		numGroupe = 1610;
	}

	/**
	 * Any null field stops the build with a NullPointerException at its getBytes call, and no
	 * partial array is returned.
	 */
	public byte[] genererGroupe()
	{
		// The raw Vector holds only byte arrays, which the cast in the loop below depends on.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1610);

		// Lengths are byte counts from the default charset, not character counts: under UTF-8 the
		// string "é" gives LG_Bloc(2).
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LieuExecution.getBytes().length));
		tableauChamp.addElement(LieuExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePrestation.getBytes().length));
		tableauChamp.addElement(CodePrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeComplementPrestation.getBytes().length));
		tableauChamp.addElement(CodeComplementPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantHonoraires.getBytes().length));
		tableauChamp.addElement(MontantHonoraires.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(QualificatifDepense.getBytes().length));
		tableauChamp.addElement(QualificatifDepense.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Coefficient.getBytes().length));
		tableauChamp.addElement(Coefficient.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Quantite.getBytes().length));
		tableauChamp.addElement(Quantite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Denombrement.getBytes().length));
		tableauChamp.addElement(Denombrement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrixUnitaire.getBytes().length));
		tableauChamp.addElement(PrixUnitaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursement.getBytes().length));
		tableauChamp.addElement(BaseRemboursement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TauxApplicablePrestation.getBytes().length));
		tableauChamp.addElement(TauxApplicablePrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantRemboursableAMO.getBytes().length));
		tableauChamp.addElement(MontantRemboursableAMO.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantTheoriquementRemboursableAMC.getBytes().length));
		tableauChamp.addElement(MontantTheoriquementRemboursableAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantMajorationTMAssure.getBytes().length));
		tableauChamp.addElement(MontantMajorationTMAssure.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The length is read after the loop, so it covers every prefix and value: pieces of 3 and
		// 5 bytes give LG_Bloc(8) between header and body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
