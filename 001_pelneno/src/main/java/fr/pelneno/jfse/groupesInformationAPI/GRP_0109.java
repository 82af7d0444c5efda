/*
 * Serializes twelve string fields for group 109 into one byte block, in the same layout as the
 * other groups. genererGroupe writes each field as a length block followed by its bytes, then puts
 * the header from DebutGroupe(109) and the length of the whole field section in front. The public
 * fields start as empty strings and are filled before the call; the order of the addElement calls
 * fixes the output order.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0109 extends GrpInfo{
	public String NoComplementaireB2="";
	public String NoComplementaireEDI="";
	public String NoAdherentAMC="";
	public String IndicateurTraitementAMC="";
	public String DateDebutDonneesAMC="";
	public String DateFinDonneesAMC="";
	public String CodeRoutageAMC="";
	public String IdentificationHoteAMC="";
	public String NomDomaineAMC="";
	public String CodeAiguillageSTS="";
	public String TypeServicesAssocies="";
	public String ServicesAssociesAuContrat="";
	/**
	 * sets the group number
	 */
	public GRP_0109(){
		numGroupe = 109;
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
		byte entete[] = utilAPI.DebutGroupe(109);
		// Each pair records the length from String.length() and then the field bytes; for example
		// NoAdherentAMC set to a five-character value adds LG_Bloc(5) followed by its bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoComplementaireB2.length()));
		tableauChamp.addElement(NoComplementaireB2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoComplementaireEDI.length()));
		tableauChamp.addElement(NoComplementaireEDI.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoAdherentAMC.length()));
		tableauChamp.addElement(NoAdherentAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurTraitementAMC.length()));
		tableauChamp.addElement(IndicateurTraitementAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutDonneesAMC.length()));
		tableauChamp.addElement(DateDebutDonneesAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinDonneesAMC.length()));
		tableauChamp.addElement(DateFinDonneesAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRoutageAMC.length()));
		tableauChamp.addElement(CodeRoutageAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentificationHoteAMC.length()));
		tableauChamp.addElement(IdentificationHoteAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomDomaineAMC.length()));
		tableauChamp.addElement(NomDomaineAMC.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAiguillageSTS.length()));
		tableauChamp.addElement(CodeAiguillageSTS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeServicesAssocies.length()));
		tableauChamp.addElement(TypeServicesAssocies.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ServicesAssociesAuContrat.length()));
		tableauChamp.addElement(ServicesAssociesAuContrat.getBytes());
		// 24 is twelve fields times two entries; it must match the number of addElement calls
		// above.
		for(int i = 0 ; i<24 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}
		// The section length is taken after the loop, so it covers every length block and data
		// byte but not the header or itself.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
