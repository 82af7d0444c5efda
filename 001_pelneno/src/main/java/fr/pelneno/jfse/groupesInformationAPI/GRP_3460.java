/*
 * Encodes group 3460 from three strings: a prestation number, execution date and act code. Each is
 * written as a length block and its bytes, behind the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3460 : Prestation NGAP pour le Service C-ExoFacture.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3460 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String CodeActeNGAP;

	public GRP_3460()
	{
		numGroupe = 3460;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3460);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		// CodeActeNGAP takes the place that CodeActe has in group 3450. Apart from the header's
		// group number, the two groups lay out their bytes the same way.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeNGAP.getBytes().length));
		tableauChamp.addElement(CodeActeNGAP.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
