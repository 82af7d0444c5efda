/*
 * Encodes group 1511 from two strings, each as an LG_Bloc byte count plus bytes, and returns them
 * after DebutGroupe(1511) and an LG_Bloc of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1511 : Nature Assurance Maladie.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1511 extends GrpInfo
{
	public String DateAccidentDroitCommun;
	public String IndicateurAlsaceMoselle;

	public GRP_1511()
	{
		// Must match the DebutGroupe argument.
		numGroupe = 1511;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1511);

		// An empty date still adds LG_Bloc(0) and an empty array, which keeps the second field in
		// the second position.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateAccidentDroitCommun.getBytes().length));
		tableauChamp.addElement(DateAccidentDroitCommun.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurAlsaceMoselle.getBytes().length));
		tableauChamp.addElement(IndicateurAlsaceMoselle.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
