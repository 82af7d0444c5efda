/*
 * Encodes group 1513 from three strings in declaration order, each as LG_Bloc of its byte count
 * and its bytes. It then wraps the joined body with DebutGroupe(1513) and LG_Bloc of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1513 : Nature Assurance Accident Travail.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1513 extends GrpInfo
{
	public String DateAccidentTravail;
	public String NoAccidentTravail;
	public String ClefNoAccidentTravail;

	public GRP_1513()
	{
		// Repeated as the DebutGroupe literal in genererGroupe, so change both together.
		numGroupe = 1513;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1513);

		tableauChamp.addElement(utilAPI.LG_Bloc(DateAccidentTravail.getBytes().length));
		tableauChamp.addElement(DateAccidentTravail.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAccidentTravail.getBytes().length));
		tableauChamp.addElement(NoAccidentTravail.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoAccidentTravail.getBytes().length));
		tableauChamp.addElement(ClefNoAccidentTravail.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length counted here covers three length entries and three values, but neither
		// entete nor the length written for the body itself.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
