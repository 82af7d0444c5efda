package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 108 holds two dates defaulting to "", so an unset date becomes a zero length prefix with
 * no data.
 */
public class GRP_0108 extends GrpInfo{
	public String DateDebutDroitsMutuelle="";
	public String DateFinDroitsMutuelle="";
	/**
	 * sets the group number
	 */
	public GRP_0108(){
		numGroupe = 108;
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
		byte entete[] = utilAPI.DebutGroupe(108);
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutDroitsMutuelle.length()));
		tableauChamp.addElement(DateDebutDroitsMutuelle.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinDroitsMutuelle.length()));
		tableauChamp.addElement(DateFinDroitsMutuelle.getBytes());
		for(int i = 0 ; i<4 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		// The header comes first, then the body length, then the body. The body length counts the
		// prefixes as well as the data.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
