/*
 * Encodes group 1211 from seven strings. Each becomes an LG_Bloc length entry followed by its
 * bytes, the entries are joined in the order they are added, and the body is wrapped with
 * DebutGroupe(1211) and an LG_Bloc of its length. A null field throws a NullPointerException from
 * getBytes before anything is returned, so no partial block is produced.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1211 : Prescription PS Liberal.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1211 extends GrpInfo
{
	public String NoIdentificationPS_Liberal;
	public String ClefNoIdentificationPS_Liberal;
	public String DatePrescriptionPS_Liberal;
	public String IdentificationPrescriptionPS_Liberal;
	public String NoRPPSPS_Liberal;
	public String CleRPPSPS_Liberal;
	public String NoStructurePS_Liberal;

	public GRP_1211()
	{
		numGroupe = 1211;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1211);

		// Byte counts come from String.getBytes with the platform default charset, so the same
		// text can yield different lengths on machines with different defaults.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPS_Liberal.getBytes().length));
		tableauChamp.addElement(NoIdentificationPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPS_Liberal.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DatePrescriptionPS_Liberal.getBytes().length));
		tableauChamp.addElement(DatePrescriptionPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationPrescriptionPS_Liberal.getBytes().length));
		tableauChamp.addElement(IdentificationPrescriptionPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoRPPSPS_Liberal.getBytes().length));
		tableauChamp.addElement(NoRPPSPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CleRPPSPS_Liberal.getBytes().length));
		tableauChamp.addElement(CleRPPSPS_Liberal.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoStructurePS_Liberal.getBytes().length));
		tableauChamp.addElement(NoStructurePS_Liberal.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The header is built last because the body length is only known once every field has been
		// joined.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
