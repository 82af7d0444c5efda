/*
 * Encodes group 1321 from thirteen strings, the most in this set. genererGroupe builds a Vector of
 * twenty-six byte arrays, alternating LG_Bloc of each field's byte length with the field's bytes
 * in declaration order. It joins them with repeated ConcatByteTab calls and prefixes the result
 * with DebutGroupe(1321) and an LG_Bloc of the joined length. All thirteen fields must be
 * non-null; optional zones are sent as "" and still occupy a length entry.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1321 : Organisme AMC.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1321 extends GrpInfo
{
	public String TypeContrat;
	public String NoOrganismeComplementaire;
	public String NoAdherent;
	public String DonneesAMC_Zone1;
	public String DonneesAMC_Zone2;
	public String NoOrganismeComplementaireEDI;
	public String CodeApplication;
	public String CodeRoutage;
	public String NomDomaine;
	public String IndicateurTraitement;
	public String IdentifiantHote;
	public String IdentifiantAssure;
	public String ZoneSupplementaireNonCertifiee;

	public GRP_1321()
	{
		// Must match the DebutGroupe argument in genererGroupe.
		numGroupe = 1321;
	}

	public byte[] genererGroupe()
	{
		// Raw Vector, so elements come back as Object and are cast to byte[] in the loop.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1321);

		// Lengths are taken from getBytes, which uses the platform default charset, so non-ASCII
		// text in these fields changes the count: "é" is two bytes under UTF-8 but one under
		// ISO-8859-1.
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeContrat.getBytes().length));
		tableauChamp.addElement(TypeContrat.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoOrganismeComplementaire.getBytes().length));
		tableauChamp.addElement(NoOrganismeComplementaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAdherent.getBytes().length));
		tableauChamp.addElement(NoAdherent.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DonneesAMC_Zone1.getBytes().length));
		tableauChamp.addElement(DonneesAMC_Zone1.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DonneesAMC_Zone2.getBytes().length));
		tableauChamp.addElement(DonneesAMC_Zone2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoOrganismeComplementaireEDI.getBytes().length));
		tableauChamp.addElement(NoOrganismeComplementaireEDI.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeApplication.getBytes().length));
		tableauChamp.addElement(CodeApplication.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRoutage.getBytes().length));
		tableauChamp.addElement(CodeRoutage.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomDomaine.getBytes().length));
		tableauChamp.addElement(NomDomaine.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurTraitement.getBytes().length));
		tableauChamp.addElement(IndicateurTraitement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantHote.getBytes().length));
		tableauChamp.addElement(IdentifiantHote.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantAssure.getBytes().length));
		tableauChamp.addElement(IdentifiantAssure.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneSupplementaireNonCertifiee.getBytes().length));
		tableauChamp.addElement(ZoneSupplementaireNonCertifiee.getBytes());

		// Runs twenty-six times here, once per entry.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
