/*
 * Encodes per-user counters for group 66: eleven strings (an identifier, its key and nine counts),
 * each written as a length block followed by its default-charset bytes, in declaration order. The
 * pairs are appended into one body, which is then prefixed by DebutGroupe(66) and a length block
 * of its size. genererGroupe keeps no state, so it reflects the fields as they are when it is
 * called.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 66 : Donnees Relatives aux PS utilisateurs TLA.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_0066 extends GrpInfo
{
	public String NoIdentificationFacturationPS;
	public String ClefNoIdentificationFacturationPS;
	/**
	 * The counts are strings and are never parsed here; their digits go out as text, so "7" and
	 * "007" produce fields of different lengths.
	 */
	public String NombreDonneesBeneficiaires;
	public String NombreFSE_TLA;
	public String NombreFSE_PdT;
	public String NombreFSE_PdT_Securisees;
	public String NombreFSE_PdT_SecuriseesPartiellement;
	public String NombreDRE_TLA;
	public String NombreDRE_PdT;
	public String NombreDRE_PdT_Securisees;
	public String NombreDRE_PdT_SecuriseesPartiellement;

	public GRP_0066()
	{
		numGroupe = 66;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(66);

		// Twenty-two Vector entries result, alternating length block and value; the loop below
		// relies on every entry being a byte array, since it casts each one.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFacturationPS.getBytes().length));
		tableauChamp.addElement(NoIdentificationFacturationPS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationFacturationPS.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationFacturationPS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreDonneesBeneficiaires.getBytes().length));
		tableauChamp.addElement(NombreDonneesBeneficiaires.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreFSE_TLA.getBytes().length));
		tableauChamp.addElement(NombreFSE_TLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreFSE_PdT.getBytes().length));
		tableauChamp.addElement(NombreFSE_PdT.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreFSE_PdT_Securisees.getBytes().length));
		tableauChamp.addElement(NombreFSE_PdT_Securisees.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreFSE_PdT_SecuriseesPartiellement.getBytes().length));
		tableauChamp.addElement(NombreFSE_PdT_SecuriseesPartiellement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreDRE_TLA.getBytes().length));
		tableauChamp.addElement(NombreDRE_TLA.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreDRE_PdT.getBytes().length));
		tableauChamp.addElement(NombreDRE_PdT.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreDRE_PdT_Securisees.getBytes().length));
		tableauChamp.addElement(NombreDRE_PdT_Securisees.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NombreDRE_PdT_SecuriseesPartiellement.getBytes().length));
		tableauChamp.addElement(NombreDRE_PdT_SecuriseesPartiellement.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length is measured after all entries are joined, so any field that changes size
		// changes this length block too.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
