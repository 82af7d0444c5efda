/*
 * Serialises group 103 into a byte array from nine text fields. They form three sets (organism,
 * code, identifier) for the numbers 1, 2 and 3, written in that order. Each field is a length
 * block from LG_Bloc followed by its default-charset bytes. The result is a header from
 * DebutGroupe(103), a length block for the body, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 103 : Donnees Accident de Travail.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0103 extends GrpInfo
{
	/**
	 * Each of the three sets needs all three fields set. A set with no content still writes three
	 * zero-length blocks when its fields are "".
	 */
	public String OrganismeDestinataireAT1;
	public String CodeAT1_BGDH;
	public String IdentifiantAT1;
	public String OrganismeDestinataireAT2;
	public String CodeAT2_BGDH;
	public String IdentifiantAT2;
	public String OrganismeDestinataireAT3;
	public String CodeAT3_BGDH;
	public String IdentifiantAT3;

	public GRP_0103()
	{
		numGroupe = 103;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(103);

		// Every field adds one length block plus its byte count to the body. For nine fields
		// holding 3 bytes each, the body is 27 data bytes plus nine length blocks.
		tableauChamp.addElement(utilAPI.LG_Bloc(OrganismeDestinataireAT1.getBytes().length));
		tableauChamp.addElement(OrganismeDestinataireAT1.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAT1_BGDH.getBytes().length));
		tableauChamp.addElement(CodeAT1_BGDH.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantAT1.getBytes().length));
		tableauChamp.addElement(IdentifiantAT1.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OrganismeDestinataireAT2.getBytes().length));
		tableauChamp.addElement(OrganismeDestinataireAT2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAT2_BGDH.getBytes().length));
		tableauChamp.addElement(CodeAT2_BGDH.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantAT2.getBytes().length));
		tableauChamp.addElement(IdentifiantAT2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OrganismeDestinataireAT3.getBytes().length));
		tableauChamp.addElement(OrganismeDestinataireAT3.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAT3_BGDH.getBytes().length));
		tableauChamp.addElement(CodeAT3_BGDH.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantAT3.getBytes().length));
		tableauChamp.addElement(IdentifiantAT3.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The outer length is taken after all eighteen elements are concatenated.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
