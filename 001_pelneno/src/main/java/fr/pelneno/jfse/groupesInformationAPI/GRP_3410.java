/*
 * Encodes group 3410 with the same five fields, in the same order, as group 3300: prestation
 * number, execution date, act code, activity and phase, each prefixed by its length. The two
 * differ only in the group number given to the header and to numGroupe.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3410 : Ligne Acte CCAM pour le Service C-Pu.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3410 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String CodeActe;
	public String CodeActivite;
	public String CodePhase;

	public GRP_3410()
	{
		numGroupe = 3410;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// Only this literal and the constructor's numGroupe tell this encoder's output apart from
		// the 3300 one, so both must change together.
		byte[] entete = utilAPI.DebutGroupe(3410);

		// The date and codes are written exactly as given. No format or length check is done
		// before encoding.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePhase.getBytes().length));
		tableauChamp.addElement(CodePhase.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
