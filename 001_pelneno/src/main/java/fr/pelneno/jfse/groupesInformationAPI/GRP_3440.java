/*
 * Encodes group 3440 from a prestation number, execution date, act code and an act exemption
 * reason. Each is written as a length block and its bytes, preceded by the group header and the
 * body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3440 : Ligne Acte CCAM pour le Service C-ExoActe.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3440 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String CodeActe;
	public String MotifExonerationActe;

	public GRP_3440()
	{
		numGroupe = 3440;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3440);

		// Entries are added in pairs: length first, then value. The pairing and order must hold
		// for each field, or the output fields shift.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(MotifExonerationActe.getBytes().length));
		tableauChamp.addElement(MotifExonerationActe.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// Each ConcatByteTab result is assigned back to out, so out ends as header, body length,
		// then body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
