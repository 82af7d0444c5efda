/*
 * Encodes group 1450 from two strings, each framed by LG_Bloc of its byte length. It then places
 * DebutGroupe(1450) and an LG_Bloc of the body length before the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1450 : Module de Tarification Complementaire.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1450 extends GrpInfo
{
	public String IdentifiantModuleSTS;
	public String NoVersionModuleSTS;

	public GRP_1450()
	{
		numGroupe = 1450;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1450);

		// The identifier pair always comes before the version pair, matching the order of the
		// addElement calls.
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantModuleSTS.getBytes().length));
		tableauChamp.addElement(IdentifiantModuleSTS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoVersionModuleSTS.getBytes().length));
		tableauChamp.addElement(NoVersionModuleSTS.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header and body length are combined first, and the body is then passed as the second
		// argument.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
