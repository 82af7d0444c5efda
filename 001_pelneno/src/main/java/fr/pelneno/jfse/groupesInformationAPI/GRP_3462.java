/*
 * Encodes group 3462, a travel-cost line: prestation number, travel date, an indemnity code and a
 * reimbursement rate. Each is written as a length block followed by its bytes, after the group
 * header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3462 : Frais deplacement pour le Service C-ExoFacture.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3462 extends GrpInfo
{
	public String NoPrestation;
	public String DateDeplacement;
	public String CodeIndemniteIK_ID;
	public String TauxRemboursement;

	public GRP_3462()
	{
		numGroupe = 3462;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3462);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDeplacement.getBytes().length));
		tableauChamp.addElement(DateDeplacement.getBytes());
		// CodeIndemniteIK_ID is written as a single field. Its value is not split or checked here.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeIndemniteIK_ID.getBytes().length));
		tableauChamp.addElement(CodeIndemniteIK_ID.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TauxRemboursement.getBytes().length));
		tableauChamp.addElement(TauxRemboursement.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header stays outside the length that follows it. Only the eight field entries are
		// counted.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
