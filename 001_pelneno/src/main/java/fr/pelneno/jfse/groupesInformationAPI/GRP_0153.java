/*
 * Serialises group 153 into a byte array from four fields. The first is base 64 text decoded to
 * binary; the other three are written as their default-charset bytes. Each field is a length block
 * followed by its bytes, in declaration order. The result is a header from DebutGroupe(153), a
 * length block for the body, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 153 : FSE PdT Securisee.
 * Les champs binaires (FSE_B2_Securisee) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0153 extends GrpInfo
{
	public String FSE_B2_Securisee;
	public String CRL_FSE;
	public String NoIdentificationFacturationTitulaire;
	public String NoFacture;

	public GRP_0153()
	{
		numGroupe = 153;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(153);

		// The length block uses the decoded byte count: for example, 12 base 64 characters without
		// padding decode to 9 bytes, and LG_Bloc(9) is written.
		bufb64 = b64.decode(FSE_B2_Securisee);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		// A null text field throws NullPointerException at getBytes; "" writes a zero-length
		// block.
		tableauChamp.addElement(utilAPI.LG_Bloc(CRL_FSE.getBytes().length));
		tableauChamp.addElement(CRL_FSE.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFacturationTitulaire.getBytes().length));
		tableauChamp.addElement(NoIdentificationFacturationTitulaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.getBytes().length));
		tableauChamp.addElement(NoFacture.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is taken after the loop and covers every inner length block.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
