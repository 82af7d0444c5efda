/*
 * Builds the byte block of group 1840 from four string fields. Each is written as the LG_Bloc of
 * its byte count followed by its bytes, and the joined body follows the DebutGroupe header and an
 * LG_Bloc of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1840 : Complement Entente Prealable.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1840 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String CodeAccordEntentePrealable;
	public String DateEnvoiDemande;
	public String IdentificationEntente;

	public GRP_1840()
	{
		numGroupe = 1840;
	}

	/**
	 * All four fields must be set, "" included, or getBytes throws NullPointerException.
	 */
	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1840);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAccordEntentePrealable.getBytes().length));
		tableauChamp.addElement(CodeAccordEntentePrealable.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateEnvoiDemande.getBytes().length));
		tableauChamp.addElement(DateEnvoiDemande.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationEntente.getBytes().length));
		tableauChamp.addElement(IdentificationEntente.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The length is measured on the finished body: values "1", "A", "", "" with their four
		// prefixes make up the counted bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
