/*
 * Encodes group 1890 from two string fields: each field becomes its LG_Bloc byte count plus its
 * bytes, and the joined body follows the DebutGroupe header and an LG_Bloc of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1890 : Complement Reseau ou Filiere de Soins.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1890 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String IdentifiantFiliereOuReseauSoins;

	public GRP_1890()
	{
		numGroupe = 1890;
	}

	/**
	 * Both fields must be non-null. Lengths are in default-charset bytes, so a non-ASCII character
	 * can count for more than one.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1890);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantFiliereOuReseauSoins.getBytes().length));
		tableauChamp.addElement(IdentifiantFiliereOuReseauSoins.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
