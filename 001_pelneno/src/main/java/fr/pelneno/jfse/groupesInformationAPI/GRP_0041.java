/*
 * Encodes beneficiary data as group 41. Nine fixed string fields are written first, then any extra
 * strings in ChampsComplementaires, each value as a length block followed by its bytes. All pairs
 * are joined in that order, and the joined body is prefixed with DebutGroupe(41) and its own
 * length block.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 41 : Beneficiaires et Periodes de Droits.
 * Apres les 9 champs fixes viennent les champs complementaires (35 dans DecodageAPI, vides
 * s'ils manquent), tous ecrits s'ils sont renseignes.
 */
public class GRP_0041 extends GrpInfo
{
	public String NonUsuelBeneficiaire;
	public String NomPatronymiqueBeneficiaire;
	public String Prenom;
	public String Adresse;
	public String DateNaissanceBeneficiaire;
	public String RangNaissance;
	public String Qualite;
	public String IdentificationMutuelle;
	public String GarantiesEffectives;
	/**
	 * This array is the optional tail of the group. Its element count sets how many extra
	 * length-prefixed fields follow GarantiesEffectives, and each element must be non-null.
	 */
	public String[] ChampsComplementaires;

	public GRP_0041()
	{
		numGroupe = 41;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(41);

		tableauChamp.addElement(utilAPI.LG_Bloc(NonUsuelBeneficiaire.getBytes().length));
		tableauChamp.addElement(NonUsuelBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomPatronymiqueBeneficiaire.getBytes().length));
		tableauChamp.addElement(NomPatronymiqueBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Prenom.getBytes().length));
		tableauChamp.addElement(Prenom.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Adresse.getBytes().length));
		tableauChamp.addElement(Adresse.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateNaissanceBeneficiaire.getBytes().length));
		tableauChamp.addElement(DateNaissanceBeneficiaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(RangNaissance.getBytes().length));
		tableauChamp.addElement(RangNaissance.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Qualite.getBytes().length));
		tableauChamp.addElement(Qualite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationMutuelle.getBytes().length));
		tableauChamp.addElement(IdentificationMutuelle.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(GarantiesEffectives.getBytes().length));
		tableauChamp.addElement(GarantiesEffectives.getBytes());
		// A null array adds nothing, so the group ends after the nine fixed fields; an empty array
		// gives the same output, while an array of two strings adds four elements to the Vector.
		if (ChampsComplementaires != null)
			for (int i=0 ; i < ChampsComplementaires.length ; i++)
			{
				tableauChamp.addElement(utilAPI.LG_Bloc(ChampsComplementaires[i].getBytes().length));
				tableauChamp.addElement(ChampsComplementaires[i].getBytes());
			}

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length includes the extra fields, so adding ChampsComplementaires changes the
		// outer length block as well.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
