/*
 * Produces the byte block of group 1870 from seven public string fields set by the caller.
 * genererGroupe writes them in addElement order, each as the LG_Bloc of its byte count followed by
 * its bytes. The fourteen pieces are joined, and the DebutGroupe header and an LG_Bloc of their
 * length are put in front. No identifier or key is checked against another.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1870 : Complement Executant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1870 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String NoIdentificationExecutant;
	public String ClefNoIdentificationExecutant;
	public String CodeSpecialiteExecutant;
	public String CodeZoneTarifaireExecutant;
	public String ConditionExerciceExecutant;
	public String CodeConventionExecutant;

	public GRP_1870()
	{
		numGroupe = 1870;
	}

	/**
	 * Throws NullPointerException at the first null field; every field needs at least "".
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1870);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(NoIdentificationExecutant.getBytes());
		// Each prefix follows from the value's byte count: a one-character key gives LG_Bloc(1).
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSpecialiteExecutant.getBytes().length));
		tableauChamp.addElement(CodeSpecialiteExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeZoneTarifaireExecutant.getBytes().length));
		tableauChamp.addElement(CodeZoneTarifaireExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ConditionExerciceExecutant.getBytes().length));
		tableauChamp.addElement(ConditionExerciceExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeConventionExecutant.getBytes().length));
		tableauChamp.addElement(CodeConventionExecutant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length covers all fourteen pieces but not the header.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
