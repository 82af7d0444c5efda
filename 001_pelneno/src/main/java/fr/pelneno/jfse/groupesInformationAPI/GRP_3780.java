/*
 * Serializes group 3780 from five text fields, written in the order of the additions below as a
 * length prefix plus bytes. The concatenated body is then wrapped in the two-byte identifier and
 * its length. All five fields must be non-null.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3780 : Version STS.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3780 extends GrpInfo
{
	public String IdentificationModuleSTS;
	public String VersionModule;
	public String VersionFichierTableExterne;
	public String Variante;
	public String Commentaire;

	public GRP_3780()
	{
		numGroupe = 3780;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3780);

		// Each pair of additions is one field block. The prefix is taken from the size of the same
		// getBytes() result, so both use the default charset.
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationModuleSTS.getBytes().length));
		tableauChamp.addElement(IdentificationModuleSTS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionModule.getBytes().length));
		tableauChamp.addElement(VersionModule.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionFichierTableExterne.getBytes().length));
		tableauChamp.addElement(VersionFichierTableExterne.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Variante.getBytes().length));
		tableauChamp.addElement(Variante.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Commentaire.getBytes().length));
		tableauChamp.addElement(Commentaire.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// 3780 encodes as 0x0E 0xC4, which is placed ahead of the body length.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
