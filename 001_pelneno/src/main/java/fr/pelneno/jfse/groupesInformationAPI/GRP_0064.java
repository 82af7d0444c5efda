/*
 * Encodes one component description as group 64: identifier, label and version, each as a length
 * block then its default-charset bytes. The three are joined in that order and prefixed by
 * DebutGroupe(64) and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 64 : Composants Sesam Vitale.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0064 extends GrpInfo
{
	public String IdentifiantComposant;
	public String LibelleComposant;
	public String VersionComposant;

	public GRP_0064()
	{
		numGroupe = 64;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(64);

		// Each of the three fields yields two Vector entries, six in all, which the loop below
		// appends in insertion order.
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantComposant.getBytes().length));
		tableauChamp.addElement(IdentifiantComposant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleComposant.getBytes().length));
		tableauChamp.addElement(LibelleComposant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionComposant.getBytes().length));
		tableauChamp.addElement(VersionComposant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
