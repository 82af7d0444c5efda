/*
 * Builds the byte block of group 1910 from six public string fields. Each field is written as the
 * LG_Bloc of its byte count followed by its bytes, in addElement order. The twelve pieces are
 * concatenated, and the DebutGroupe header and an LG_Bloc of the body size are prepended. The
 * totals are copied as text; nothing here sums or checks them.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1910 : Total Facture.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1910 extends GrpInfo
{
	public String NombrePrestations;
	public String TotalMontantsFactures;
	public String TotalRemboursableAMO;
	public String TotalParticipationAssure;
	public String TotalTheoriquementRemboursableAMC;
	public String TotalRemboursableAMC;

	public GRP_1910()
	{
		numGroupe = 1910;
	}

	/**
	 * Any null field throws NullPointerException before a byte array is returned.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1910);

		// NombrePrestations "3" gives LG_Bloc(1) then one byte, and "12" gives LG_Bloc(2) then two
		// bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(NombrePrestations.getBytes().length));
		tableauChamp.addElement(NombrePrestations.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TotalMontantsFactures.getBytes().length));
		tableauChamp.addElement(TotalMontantsFactures.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TotalRemboursableAMO.getBytes().length));
		tableauChamp.addElement(TotalRemboursableAMO.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TotalParticipationAssure.getBytes().length));
		tableauChamp.addElement(TotalParticipationAssure.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TotalTheoriquementRemboursableAMC.getBytes().length));
		tableauChamp.addElement(TotalTheoriquementRemboursableAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TotalRemboursableAMC.getBytes().length));
		tableauChamp.addElement(TotalRemboursableAMC.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is computed once the body is complete, so it includes all six prefixes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
