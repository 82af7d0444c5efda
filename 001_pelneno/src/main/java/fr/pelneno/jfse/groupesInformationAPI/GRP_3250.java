/*
 * Serialises four string fields into a group-3250 byte block: a header from DebutGroupe, then a
 * length block for the body, then each field as a length block followed by that field's bytes.
 * Callers set the public fields first and then call genererGroupe. genererGroupe reads the fields
 * without changing them, so each call rebuilds the block from the current values.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3250 : Parametres du Service C-Age2.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3250 extends GrpInfo
{
	public String DateNaissanceBeneficiaire;
	public String CodeActe;
	public String CodeActivite;
	public String CodePhase;

	public GRP_3250()
	{
		numGroupe = 3250;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3250);

		// The order of these calls sets the order of the fields in the output. A null field throws
		// NullPointerException at getBytes, and no block is returned.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateNaissanceBeneficiaire.getBytes().length));
		tableauChamp.addElement(DateNaissanceBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePhase.getBytes().length));
		tableauChamp.addElement(CodePhase.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
