/*
 * Serialises group 110 into a byte array from eight text fields: a card-read date, a billing
 * context type, accident and maternity details, and a zone field. Each field is a length block
 * followed by its default-charset bytes, appended in declaration order. The result is a header
 * from DebutGroupe(110), the body length, then the body.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 110 : Contexte Facturation TLA 1.40.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0110 extends GrpInfo
{
	/**
	 * Dates are held as text and written byte for byte, with no conversion. An 8-character date
	 * gives an 8-byte field after its length block.
	 */
	public String DateLectureCarteVitale;
	public String TypeContexteFacturation;
	public String AccidentDroitCommun;
	public String DateAccidentDroitCommun;
	public String DateMaternite;
	public String DateAccidentTravail;
	/**
	 * The number and its key travel as one field, so they must already be joined in this string.
	 */
	public String NoAccidentTravailPlusClef;
	public String ZoneAMC;

	public GRP_0110()
	{
		numGroupe = 110;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(110);

		// A field left null throws NullPointerException at getBytes. Use "" to write an empty
		// field.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateLectureCarteVitale.getBytes().length));
		tableauChamp.addElement(DateLectureCarteVitale.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeContexteFacturation.getBytes().length));
		tableauChamp.addElement(TypeContexteFacturation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(AccidentDroitCommun.getBytes().length));
		tableauChamp.addElement(AccidentDroitCommun.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateAccidentDroitCommun.getBytes().length));
		tableauChamp.addElement(DateAccidentDroitCommun.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateMaternite.getBytes().length));
		tableauChamp.addElement(DateMaternite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateAccidentTravail.getBytes().length));
		tableauChamp.addElement(DateAccidentTravail.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAccidentTravailPlusClef.getBytes().length));
		tableauChamp.addElement(NoAccidentTravailPlusClef.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneAMC.getBytes().length));
		tableauChamp.addElement(ZoneAMC.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length includes the eight length blocks as well as the field data.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
