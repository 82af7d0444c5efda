/*
 * Encodes group 1213 from eight strings that the caller sets. For each field in declaration order,
 * genererGroupe appends LG_Bloc of its byte length and then its bytes to a Vector. It joins all
 * sixteen entries with ConcatByteTab and prefixes DebutGroupe(1213) and LG_Bloc of the joined
 * length. Nothing is kept between calls: each call builds a fresh EncodageAPI and re-reads the
 * fields, so changing a field and calling again gives a new block.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1213 : Prescription PS Salarie.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1213 extends GrpInfo
{
	public String NoIdentificationPrescripteurSalarie;
	public String ClefNoIdentificationPrescripteurSalarie;
	public String SpecialitePrescripteurSalarie;
	public String DatePrescriptionPrescripteurSalarie;
	public String IdentificationPrescriptionPrescripteurSalarie;
	public String NoRPPSPrescripteurSalarie;
	public String CleRPPSPrescripteurSalarie;
	public String NoStructurePrescripteurSalarie;

	public GRP_1213()
	{
		// Kept equal to the DebutGroupe argument in genererGroupe.
		numGroupe = 1213;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1213);

		// Each field is written even when empty; "" gives LG_Bloc(0) with no data bytes, so the
		// body always holds eight length entries.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(NoIdentificationPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(SpecialitePrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(SpecialitePrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DatePrescriptionPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(DatePrescriptionPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationPrescriptionPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(IdentificationPrescriptionPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoRPPSPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(NoRPPSPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CleRPPSPrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(CleRPPSPrescripteurSalarie.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoStructurePrescripteurSalarie.getBytes().length));
		tableauChamp.addElement(NoStructurePrescripteurSalarie.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// ConcatByteTab is nested so that entete and the body length are combined first, and the
		// body is passed last.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
