/*
 * Serializes six public string fields into the byte block of group 1720. Each field becomes the
 * LG_Bloc of its byte count followed by its bytes, in addElement order. The joined body is then
 * preceded by the DebutGroupe header and an LG_Bloc of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1720 : Prestation Detaillee CIP.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1720 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String CodeCIP;
	public String PrixUnitaireMedicament;
	public String QuantiteMedicament;
	public String CodeTauxLabo;
	public String IndicationSubstitution;

	public GRP_1720()
	{
		numGroupe = 1720;
	}

	/**
	 * Every field must be non-null, since getBytes runs on each without a check. Lengths are in
	 * default-charset bytes.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1720);

		// The order below fixes the output layout; swapping two pairs swaps the fields in the
		// block.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeCIP.getBytes().length));
		tableauChamp.addElement(CodeCIP.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrixUnitaireMedicament.getBytes().length));
		tableauChamp.addElement(PrixUnitaireMedicament.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(QuantiteMedicament.getBytes().length));
		tableauChamp.addElement(QuantiteMedicament.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeTauxLabo.getBytes().length));
		tableauChamp.addElement(CodeTauxLabo.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicationSubstitution.getBytes().length));
		tableauChamp.addElement(IndicationSubstitution.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// Body size is taken after concatenation: a 6-byte body gets LG_Bloc(6) after the header.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
