/*
 * Serialises group 72 into a byte array: a header from DebutGroupe(72), a length block for the
 * whole body, then seven fields, each written as a length block and its bytes. The first field is
 * base 64 text that is decoded back to binary before it is written. The other six are written as
 * their default-charset bytes. Fields are appended in a fixed order, so reordering the addElement
 * calls changes the output layout.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 72 : Donnees FSE TLA Dechargees.
 * Les champs binaires (FSE_B2_Securisee) sont tenus en base 64, comme DecodageAPI les rend.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0072 extends GrpInfo
{
	public String FSE_B2_Securisee;
	public String Complement_FSE_TLA;
	public String NoFacture;
	public String NoIdentificationFacturation;
	public String CodeRegime;
	public String CaisseGestionnaire;
	public String CentreGestionnaire;

	public GRP_0072()
	{
		numGroupe = 72;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(72);

		// The length block uses the decoded size, not the text size: for example, 8 base 64
		// characters without padding decode to 6 bytes, and 6 is what gets written.
		bufb64 = b64.decode(FSE_B2_Securisee);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		// Each remaining field goes through getBytes, so a field left null throws
		// NullPointerException here. An empty string gives a zero-length block with no data after
		// it.
		tableauChamp.addElement(utilAPI.LG_Bloc(Complement_FSE_TLA.getBytes().length));
		tableauChamp.addElement(Complement_FSE_TLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.getBytes().length));
		tableauChamp.addElement(NoFacture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFacturation.getBytes().length));
		tableauChamp.addElement(NoIdentificationFacturation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRegime.getBytes().length));
		tableauChamp.addElement(CodeRegime.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CaisseGestionnaire.getBytes().length));
		tableauChamp.addElement(CaisseGestionnaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CentreGestionnaire.getBytes().length));
		tableauChamp.addElement(CentreGestionnaire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The result is the header, then the body length, then the body; the body length covers
		// every field's length block plus its data.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
