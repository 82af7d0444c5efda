/*
 * Serializes six string fields for group 107 into one byte block. genererGroupe appends a length
 * block and the bytes of each field in order, then puts the header from DebutGroupe(107) and a
 * length block for the whole field section in front. Callers set the public fields before calling
 * it; fields left as empty strings give a length block for zero and no data bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0107 extends GrpInfo{
	public String IdentificationMutuelle="";
	public String GarantiesEffectives="";
	public String IndicateurTraitementMutuelle="";
	public String TypeServicesAssocies="";
	public String ServicesAsociesAuContrat="";
	public String CodeAiguillageSTS="";
	/**
	 * sets the group number
	 */
	public GRP_0107(){
		// numGroupe is inherited from GrpInfo and must agree with the 107 passed to DebutGroupe in
		// genererGroupe.
		numGroupe = 107;
	}

	/**
	 * creates the byte[] representation of the object:
	 * group header, length of the fields, then each field preceded by its length
	 * @return byte[] representaion of the object
	 */
	@Override
	public byte[] genererGroupe(){
		Vector tableauChamp = new Vector();
		int taille = 0 ; 
		byte[] out = new byte[0];
		EncodageAPI utilAPI  = new EncodageAPI();
		byte entete[] = utilAPI.DebutGroupe(107);
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationMutuelle.length()));
		tableauChamp.addElement(IdentificationMutuelle.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(GarantiesEffectives.length()));
		tableauChamp.addElement(GarantiesEffectives.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurTraitementMutuelle.length()));
		tableauChamp.addElement(IndicateurTraitementMutuelle.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeServicesAssocies.length()));
		tableauChamp.addElement(TypeServicesAssocies.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ServicesAsociesAuContrat.length()));
		tableauChamp.addElement(ServicesAsociesAuContrat.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAiguillageSTS.length()));
		tableauChamp.addElement(CodeAiguillageSTS.getBytes());
		// The bound 12 is two entries per field for six fields; adding a field without raising it
		// leaves that field out of the output.
		for(int i = 0 ; i<12 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
