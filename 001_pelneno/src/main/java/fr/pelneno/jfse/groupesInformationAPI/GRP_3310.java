/*
 * Encodes group 3310 from six public strings, among them an executant number and its key. Each
 * string is written as a length block followed by its bytes, after the group header and a length
 * block for the whole body. The fields are read only when genererGroupe runs.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3310 : Ligne Acte pour le Service C-Compatibilite.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3310 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String CodeActe;
	public String CodeActivite;
	public String NoIdentificationExecutant;
	public String ClefNoIdentificationExecutant;

	public GRP_3310()
	{
		numGroupe = 3310;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3310);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		// The executant number and its key are two separate length-prefixed entries, written in
		// this order. An empty key still produces its own zero-length block.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(NoIdentificationExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationExecutant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The inner ConcatByteTab receives the header and then the body length. The outer one then
		// receives that result and then the body, giving header, length, body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
