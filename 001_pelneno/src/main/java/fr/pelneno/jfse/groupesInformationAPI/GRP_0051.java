/*
 * Builds group 51 from one binary field and two text fields, each preceded by a length block.
 * DonneesBinaire is base-64 decoded to raw bytes, VersionLogiciel uses the default charset and
 * TypeApplication uses ISO-8859-1. The body is then prefixed with DebutGroupe(51) and its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Groupe 51 : Caracterisqtiques de l'Application.
 * Groupe d'entree seulement (DecodageAPI n'en lit aucun champ) : les champs sont ecrits dans
 * l'ordre ou TEL.charger les renseigne. DonneesBinaire est tenu en base 64.
 */
public class GRP_0051 extends GrpInfo
{
	public String DonneesBinaire;
	public String VersionLogiciel;
	public String TypeApplication;

	public GRP_0051()
	{
		numGroupe = 51;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		Base64 b64=new Base64();
		byte[] bufb64;

		byte[] entete = utilAPI.DebutGroupe(51);

		// The length block counts the decoded bytes, not the base-64 text: a 4-character base-64
		// string gives 3 bytes.
		bufb64 = b64.decode(DonneesBinaire);
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		tableauChamp.addElement(utilAPI.LG_Bloc(VersionLogiciel.getBytes().length));
		tableauChamp.addElement(VersionLogiciel.getBytes());
		// The explicit charset makes TypeApplication's bytes and length independent of the JVM
		// default.
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeApplication.getBytes(Charset.forName("ISO-8859-1")).length));
		tableauChamp.addElement(TypeApplication.getBytes(Charset.forName("ISO-8859-1")));

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
