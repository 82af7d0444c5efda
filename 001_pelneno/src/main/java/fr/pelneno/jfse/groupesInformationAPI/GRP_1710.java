/*
 * Writes the two fields of group 1710 as LG_Bloc-prefixed byte runs after a DebutGroupe header and
 * an LG_Bloc of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1710 : Prestation Detaillee NABM.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1710 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String CodeAffineNABM;

	public GRP_1710()
	{
		numGroupe = 1710;
	}

	/**
	 * With NoPrestationRattachement "12" and CodeAffineNABM "", the body is LG_Bloc(2), the bytes
	 * of "12", LG_Bloc(0) and an empty array. A null field throws NullPointerException.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1710);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAffineNABM.getBytes().length));
		tableauChamp.addElement(CodeAffineNABM.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
