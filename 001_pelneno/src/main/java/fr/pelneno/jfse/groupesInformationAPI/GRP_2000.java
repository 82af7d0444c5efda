/*
 * Encodes a group 2000 record as bytes. Each of the two fields is written as an LG_Bloc length
 * prefix followed by its bytes. The joined body is then preceded by the DebutGroupe header and a
 * prefix of the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 2000 : Forçage AMO Niveau Acte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_2000 extends GrpInfo
{
	public String NoPrestation;
	public String IndicateurForcage;

	public GRP_2000()
	{
		numGroupe = 2000;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// The literal 2000 must stay equal to the numGroupe value set in the constructor.
		byte[] entete = utilAPI.DebutGroupe(2000);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurForcage.getBytes().length));
		tableauChamp.addElement(IndicateurForcage.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
