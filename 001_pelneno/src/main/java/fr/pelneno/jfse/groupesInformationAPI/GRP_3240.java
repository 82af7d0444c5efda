/*
 * Encodes a group 3240 record of service parameters: the radiology approval code, act code and
 * activity, in that order. Each is written as an LG_Bloc length prefix plus its bytes, and the
 * body is framed by the DebutGroupe header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3240 : Parametres du Service C-Radio.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3240 extends GrpInfo
{
	public String CodeAgrementRadio;
	public String CodeActe;
	public String CodeActivite;

	public GRP_3240()
	{
		numGroupe = 3240;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3240);

		// The three pairs are appended in this order, so the approval code always opens the body.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrementRadio.getBytes().length));
		tableauChamp.addElement(CodeAgrementRadio.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The fields are read when this method runs, so changes made afterwards need a new call.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
