/*
 * Assembles the byte block of group 1730 from eleven public string fields that callers fill
 * beforehand. For each field, in the order of the addElement calls, genererGroupe adds the LG_Bloc
 * of its byte length and then its bytes. The twenty-two pieces are concatenated, and the
 * DebutGroupe header plus an LG_Bloc of the body length go in front. Dates, prices and counts are
 * passed through as text without any check.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1730 : Prestation Detaillee LPP.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1730 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String CodeLPP;
	public String TypePrestation;
	public String NoSiretFabricant;
	public String DateDebutLocationOuDelivrance;
	public String DateFinLocationOuService;
	public String TarifLPP;
	public String NombreUnites;
	public String PU_PublicPrestationLPP;
	public String MontantTotalLPP;
	public String MontantTotalLPP_ApresRemise;

	public GRP_1730()
	{
		numGroupe = 1730;
	}

	/**
	 * Throws NullPointerException for any field left null. An empty string is written as
	 * LG_Bloc(0) with no value bytes.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1730);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeLPP.getBytes().length));
		tableauChamp.addElement(CodeLPP.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypePrestation.getBytes().length));
		tableauChamp.addElement(TypePrestation.getBytes());
		// The prefix counts bytes, so a value of 14 ASCII digits gives LG_Bloc(14).
		tableauChamp.addElement(utilAPI.LG_Bloc(NoSiretFabricant.getBytes().length));
		tableauChamp.addElement(NoSiretFabricant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutLocationOuDelivrance.getBytes().length));
		tableauChamp.addElement(DateDebutLocationOuDelivrance.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinLocationOuService.getBytes().length));
		tableauChamp.addElement(DateFinLocationOuService.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TarifLPP.getBytes().length));
		tableauChamp.addElement(TarifLPP.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreUnites.getBytes().length));
		tableauChamp.addElement(NombreUnites.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PU_PublicPrestationLPP.getBytes().length));
		tableauChamp.addElement(PU_PublicPrestationLPP.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantTotalLPP.getBytes().length));
		tableauChamp.addElement(MontantTotalLPP.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MontantTotalLPP_ApresRemise.getBytes().length));
		tableauChamp.addElement(MontantTotalLPP_ApresRemise.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header and body length come before the body, and the length is measured over all
		// prefixes and values.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
