/*
 * Encodes a group 3118 record holding a qualified code as value then label. Each is written as an
 * LG_Bloc length prefix followed by its bytes, and the body is framed by the DebutGroupe header
 * and its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3118 : Type Code Qualifie.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3118 extends GrpInfo
{
	public String Valeur;
	public String Libelle;

	public GRP_3118()
	{
		numGroupe = 3118;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3118);

		tableauChamp.addElement(utilAPI.LG_Bloc(Valeur.getBytes().length));
		tableauChamp.addElement(Valeur.getBytes());
		// The label follows the value, and an empty label still emits its zero-length prefix.
		tableauChamp.addElement(utilAPI.LG_Bloc(Libelle.getBytes().length));
		tableauChamp.addElement(Libelle.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
