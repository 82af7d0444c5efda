/*
 * Serialises group 111 into a byte array with one text field. The field is written as a length
 * block plus its default-charset bytes, after a header from DebutGroupe(111) and a body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 111 : Donnees RUF Beneficiaire Complementaire.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0111 extends GrpInfo
{
	public String DonneesRUF_BeneficiaireComplementaire;

	public GRP_0111()
	{
		numGroupe = 111;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(111);

		// With a single field, the body is one length block plus the data. For a 10-byte string it
		// is LG_Bloc(10) followed by 10 bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(DonneesRUF_BeneficiaireComplementaire.getBytes().length));
		tableauChamp.addElement(DonneesRUF_BeneficiaireComplementaire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length therefore covers the inner length block too, not just the data.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
