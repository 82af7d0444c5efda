/*
 * Encodes a group 3210 record of service parameters: the beneficiary's birth date, then a modifier
 * code. Each is written as a length-prefixed byte string, and the body is framed by the
 * DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3210 : Parametres du Service C-Age1.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3210 extends GrpInfo
{
	public String DateNaissanceBeneficiaire;
	public String CodeModificateur;

	public GRP_3210()
	{
		numGroupe = 3210;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3210);

		// The birth date is sent as typed, with no date parsing or age computation in this class.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateNaissanceBeneficiaire.getBytes().length));
		tableauChamp.addElement(DateNaissanceBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeModificateur.getBytes().length));
		tableauChamp.addElement(CodeModificateur.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
