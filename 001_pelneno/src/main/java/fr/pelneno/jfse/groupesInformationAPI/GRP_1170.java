/*
 * Encodes group 1170, which holds a single string. genererGroupe emits DebutGroupe(1170), an
 * LG_Bloc of the body length, then the body, made of the field's LG_Bloc length and its bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1170 : Liste Opposition Carte Vitale.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1170 extends GrpInfo
{
	public String DateReferenceListeOpposition;

	public GRP_1170()
	{
		numGroupe = 1170;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1170);

		// An empty string still yields a length entry, LG_Bloc(0), followed by an empty byte
		// array, so the field stays present in the body.
		tableauChamp.addElement(utilAPI.LG_Bloc(DateReferenceListeOpposition.getBytes().length));
		tableauChamp.addElement(DateReferenceListeOpposition.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
