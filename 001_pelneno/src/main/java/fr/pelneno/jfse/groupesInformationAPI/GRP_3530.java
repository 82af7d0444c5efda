/*
 * Serializes group 3530 from NoPrestation then ReferenceRegleOutrepassee, each as a length prefix
 * plus its bytes, behind the two-byte identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3530 : Regle Outrepassee.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3530 extends GrpInfo
{
	public String NoPrestation;
	public String ReferenceRegleOutrepassee;

	public GRP_3530()
	{
		numGroupe = 3530;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// The identifier is a literal here, separate from numGroupe set in the constructor, so the
		// two must be changed together.
		byte[] entete = utilAPI.DebutGroupe(3530);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ReferenceRegleOutrepassee.getBytes().length));
		tableauChamp.addElement(ReferenceRegleOutrepassee.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// Prepending only after the loop lets the body length cover every field block.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
