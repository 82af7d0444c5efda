/*
 * Turns card and insured-person data into a group-40 byte block. The nine string fields are
 * written in declaration order, each as a length block followed by its bytes in the platform
 * default charset. The concatenated body is then preceded by DebutGroupe(40) and a length block
 * holding the body size.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 40 : Donnees Vitale et Assure.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0040 extends GrpInfo
{
	public String TypeCarteVitale;
	public String NoSerieCarteVitale;
	public String TypeIdentificationPorteur;
	public String NoNationalImmatriculationNIR;
	public String ClefNIR;
	public String CodeRegime;
	public String CaisseGestionnaire;
	public String CentreGestionnaire;
	public String CodeGestion;

	public GRP_0040()
	{
		numGroupe = 40;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(40);

		// Lengths are measured in bytes, not characters: "É" is two bytes under UTF-8 but one
		// under ISO-8859-1, and the length block follows whichever default charset is in effect.
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeCarteVitale.getBytes().length));
		tableauChamp.addElement(TypeCarteVitale.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoSerieCarteVitale.getBytes().length));
		tableauChamp.addElement(NoSerieCarteVitale.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeIdentificationPorteur.getBytes().length));
		tableauChamp.addElement(TypeIdentificationPorteur.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoNationalImmatriculationNIR.getBytes().length));
		tableauChamp.addElement(NoNationalImmatriculationNIR.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNIR.getBytes().length));
		tableauChamp.addElement(ClefNIR.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRegime.getBytes().length));
		tableauChamp.addElement(CodeRegime.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CaisseGestionnaire.getBytes().length));
		tableauChamp.addElement(CaisseGestionnaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CentreGestionnaire.getBytes().length));
		tableauChamp.addElement(CentreGestionnaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeGestion.getBytes().length));
		tableauChamp.addElement(CodeGestion.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The inner concatenation runs first, so the output reads header, body length, body.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
