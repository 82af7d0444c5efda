/*
 * Encodes a group 3102 record identifying a phase by act code, activity and phase. These are
 * written as three length-prefixed byte strings in that order, then framed by the DebutGroupe
 * header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3102 : Type Phase.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3102 extends GrpInfo
{
	public String CodeActeCCAM;
	public String CodeActivite;
	public String CodePhase;

	public GRP_3102()
	{
		numGroupe = 3102;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// Built before the fields, but only joined at the end once the body length is known.
		byte[] entete = utilAPI.DebutGroupe(3102);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeCCAM.getBytes().length));
		tableauChamp.addElement(CodeActeCCAM.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		// Each prefix comes from getBytes().length, so non-ASCII text counts in bytes of the
		// default charset rather than in characters.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePhase.getBytes().length));
		tableauChamp.addElement(CodePhase.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
