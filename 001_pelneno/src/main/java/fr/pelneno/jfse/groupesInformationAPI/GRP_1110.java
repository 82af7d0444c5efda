package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 1110. Fields have no default, and length() is called on each. All six, including the
 * rectification ones, must therefore be non-null; use "" for an absent value.
 */
public class GRP_1110 extends GrpInfo{
	/**
	 * 1	Numéro facture *
	 * 2	Nature opération *
	 * 3	Date élaboration facture *
	 * 4	No logique situation facturation *
	 * 5	Numéro facture rectifiée
	 * 6	Date élaboration fact. rectif.
	 */
	public String NoFacture;	
	public String NatureOperation;	
	public String DateElaborationFacture;	
	public String NoLogiqueSituationFacturation;	
	public String NoFactureRectifiee;   
	public String DateElaborationFactureRectifiee;
	/**
	 * sets the group number
	 */
	public GRP_1110(){
		numGroupe = 1110;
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
		byte entete[] = utilAPI.DebutGroupe(1110);
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFacture.length()));
		tableauChamp.addElement(NoFacture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NatureOperation.length()));
		tableauChamp.addElement(NatureOperation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateElaborationFacture.length()));
		tableauChamp.addElement(DateElaborationFacture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoLogiqueSituationFacturation.length()));
		tableauChamp.addElement(NoLogiqueSituationFacturation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoFactureRectifiee.length()));
		tableauChamp.addElement(NoFactureRectifiee.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateElaborationFactureRectifiee.length()));
		tableauChamp.addElement(DateElaborationFactureRectifiee.getBytes());
		// Twelve entries, two per field. Changing the field list means changing this bound as
		// well.
		for(int i = 0 ; i<12 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}
		// The body length includes the prefixes. The header and length go in front, because the
		// body can only be sized after all fields are joined.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
