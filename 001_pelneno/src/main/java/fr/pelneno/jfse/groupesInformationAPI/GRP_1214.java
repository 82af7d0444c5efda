/*
 * Encodes group 1214 from eight strings, following the same pattern as the other group classes
 * here. Each field becomes an LG_Bloc length entry plus its bytes, and the joined body gets
 * DebutGroupe(1214) and an LG_Bloc of its total length in front. Every field must be non-null when
 * genererGroupe runs, since each one is dereferenced through getBytes without a check.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1214 : Prescription PS Benevole.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1214 extends GrpInfo
{
	public String NoIdentificationPrescripteurBenevole;
	public String ClefNoIdentificationPrescripteurBenevole;
	public String SpecialitePrescripteurBenevole;
	public String DatePrescriptionPrescripteurBenevole;
	public String IdentificationPrescriptionPrescripteurBenevole;
	public String NoRPPSPrescripteurBenevole;
	public String CleRPPSPrescripteurBenevole;
	public String NoStructurePrescripteurBenevole;

	public GRP_1214()
	{
		numGroupe = 1214;
	}

	public byte[] genererGroupe()
	{
		// Entries alternate between length and data, sixteen in all, and the loop relies on each
		// one being a byte[] for its cast.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1214);

		// Example for the first two pairs: if the identifier is "1234" and its key is "", the body
		// starts with LG_Bloc(4) and four bytes, then LG_Bloc(0) and no data.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(NoIdentificationPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(SpecialitePrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(SpecialitePrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DatePrescriptionPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(DatePrescriptionPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationPrescriptionPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(IdentificationPrescriptionPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoRPPSPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(NoRPPSPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CleRPPSPrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(CleRPPSPrescripteurBenevole.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoStructurePrescripteurBenevole.getBytes().length));
		tableauChamp.addElement(NoStructurePrescripteurBenevole.getBytes());

		// out starts empty, so after the loop it holds exactly the joined pairs and nothing else.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
