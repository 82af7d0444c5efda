/*
 * Encodes group 1330 from three strings. Each contributes LG_Bloc of its byte count and its bytes,
 * in declaration order, and the joined body is returned after DebutGroupe(1330) and LG_Bloc of the
 * body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1330 : Donnees Complementaires Additionnelles.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1330 extends GrpInfo
{
	public String NoOperateurReglement;
	public String ContexteConventionnel;
	public String ZoneSupplementaireCertifiee;

	public GRP_1330()
	{
		numGroupe = 1330;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1330);

		// Fields left as "" still produce a length entry, so the body always holds three pairs.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoOperateurReglement.getBytes().length));
		tableauChamp.addElement(NoOperateurReglement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ContexteConventionnel.getBytes().length));
		tableauChamp.addElement(ContexteConventionnel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ZoneSupplementaireCertifiee.getBytes().length));
		tableauChamp.addElement(ZoneSupplementaireCertifiee.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length is only known here, once all three pairs are joined, which is why the
		// header comes last.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
