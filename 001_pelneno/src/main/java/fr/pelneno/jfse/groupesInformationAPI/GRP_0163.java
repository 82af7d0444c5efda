/*
 * Serialises group 163 into a byte array from four fields. The first is base 64 text decoded to
 * binary; the other three are default-charset text. Each field is written as a length block
 * followed by its bytes, in declaration order. The result is a header from DebutGroupe(163), a
 * length block for the body, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 163 : DRE PdT Securisee.
 * Les champs binaires (DRE_Securisee) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0163 extends GrpInfo
{
	public String DRE_Securisee;
	public String CRL_DRE;
	public String NoIdentificationFacturationTitulaire;
	public String NoFacture;

	public GRP_0163()
	{
		numGroupe = 163;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(163);

		// The length block uses the decoded size: 16 base 64 characters without padding decode to
		// 12 bytes, giving LG_Bloc(12).
		bufb64 = b64.decode(DRE_Securisee);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		// A null text field throws NullPointerException at getBytes; "" writes a zero-length
		// block.
		tableauChamp.addElement(utilAPI.LG_Bloc(CRL_DRE.getBytes().length));
		tableauChamp.addElement(CRL_DRE.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFacturationTitulaire.getBytes().length));
		tableauChamp.addElement(NoIdentificationFacturationTitulaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.getBytes().length));
		tableauChamp.addElement(NoFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is computed after concatenation, so it includes all four inner length
		// blocks.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
