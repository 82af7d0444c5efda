/*
 * Encodes a group 3220 record of service parameters: specialty, act code and activity, in that
 * order. Each is written as an LG_Bloc length prefix plus its bytes, and the body is framed by the
 * DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3220 : Parametres du Service C-Executant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3220 extends GrpInfo
{
	public String CodeSpecialiteExecutant;
	public String CodeActe;
	public String CodeActivite;

	public GRP_3220()
	{
		numGroupe = 3220;
	}

	public byte[] genererGroupe()
	{
		// Filled with three prefix and data pairs, six arrays in all, which are joined below in
		// insertion order.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3220);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSpecialiteExecutant.getBytes().length));
		tableauChamp.addElement(CodeSpecialiteExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// With the fields "01", "ABC" and "1", the body length counts three prefixes plus 6 data
		// bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
