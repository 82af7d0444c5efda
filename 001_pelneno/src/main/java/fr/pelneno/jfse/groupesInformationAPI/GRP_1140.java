package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 1140 has four fields. None has a default, so all must be assigned, "" when empty, before
 * genererGroupe.
 */
public class GRP_1140 extends GrpInfo{
	/**
	 * 1	Type d'identification structure
	 * 2	No identification structure
	 * 3	No identification - clé
	 * 4	Nom structure
	 */
	
	public String TypeIdentificationStructure;
	public String NoIdentificationStructure;  
	public String ClefNoIdentificationStructure;	
	public String NomStructure;
	/**
	 * sets the group number
	 */
	public GRP_1140(){
		numGroupe = 1140;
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
		byte entete[] = utilAPI.DebutGroupe(1140);
		tableauChamp.addElement(utilAPI.LG_Bloc(TypeIdentificationStructure.length()));
		tableauChamp.addElement(TypeIdentificationStructure.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationStructure.length()));
		tableauChamp.addElement(NoIdentificationStructure.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationStructure.length()));
		tableauChamp.addElement(ClefNoIdentificationStructure.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomStructure.getBytes().length));
		tableauChamp.addElement(NomStructure.getBytes());
		// Eight entries, two per field. Keep this bound in step with the addElement calls above.
		for(int i = 0 ; i<8 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		// The header comes first, then the body length, then the body. The length counts the four
		// prefixes plus the field bytes.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}

}
