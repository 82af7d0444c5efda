/*
 * Serializes group 3600 from seven text fields, each written as an LG_Bloc length followed by its
 * bytes, then prefixed with the two-byte identifier and the length of the whole body. Every field
 * must be non-null. An empty string writes only a 0x00 length byte.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3600 : Version SRT.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3600 extends GrpInfo
{
	public String VersionReferentiel;
	public String VersionBaseCCAM;
	public String DateModification;
	public String VarianteReferentiel;
	public String Commentaire;
	public String RevisionReferentiel;
	public String VersionPartieLogicielle;

	public GRP_3600()
	{
		numGroupe = 3600;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3600);

		// The order of these additions fixes the byte layout of the group; moving one shifts every
		// later field.
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionReferentiel.getBytes().length));
		tableauChamp.addElement(VersionReferentiel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionBaseCCAM.getBytes().length));
		tableauChamp.addElement(VersionBaseCCAM.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateModification.getBytes().length));
		tableauChamp.addElement(DateModification.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VarianteReferentiel.getBytes().length));
		tableauChamp.addElement(VarianteReferentiel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Commentaire.getBytes().length));
		tableauChamp.addElement(Commentaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(RevisionReferentiel.getBytes().length));
		tableauChamp.addElement(RevisionReferentiel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionPartieLogicielle.getBytes().length));
		tableauChamp.addElement(VersionPartieLogicielle.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// A body of 128 bytes or more gets a multi-byte length: a 300-byte body is written as 0x82
		// 0x01 0x2C, after the identifier 0x0E 0x10.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
