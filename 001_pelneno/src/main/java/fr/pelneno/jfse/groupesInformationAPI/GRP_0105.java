package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 105 has two fields. Both default to "", so an unset date is written as a zero length
 * prefix with no data bytes.
 */
public class GRP_0105 extends GrpInfo{
	public String DateDebutDroitsAMO="";
	public String DateFinDroitsAMO="";
	/**
	 * sets the group number
	 */
	public GRP_0105(){
		numGroupe = 105;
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
		byte entete[] = utilAPI.DebutGroupe(105);
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutDroitsAMO.length()));
		tableauChamp.addElement(DateDebutDroitsAMO.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinDroitsAMO.length()));
		tableauChamp.addElement(DateFinDroitsAMO.getBytes());
		// The bound 4 is two entries per field. It must match the entries added above: a higher
		// bound makes elementAt throw, and a lower one drops fields.
		for(int i = 0 ; i<4 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
