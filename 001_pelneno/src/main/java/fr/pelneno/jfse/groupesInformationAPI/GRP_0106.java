package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 106 has four fields, written in declaration order. Unset fields stay "" and are written as
 * a zero length prefix with no data.
 */
public class GRP_0106 extends GrpInfo{
	public String DateDebutCodeCouverture="";
	public String DateFinDroitsCodeCouverture="";
	public String CodeALD="";
	public String CodeSituation="";
	/**
	 * sets the group number
	 */
	public GRP_0106(){
		numGroupe = 106;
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
		// This must be the same number as numGroupe set in the constructor.
		byte entete[] = utilAPI.DebutGroupe(106);
		tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutCodeCouverture.length()));
		tableauChamp.addElement(DateDebutCodeCouverture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateFinDroitsCodeCouverture.length()));
		tableauChamp.addElement(DateFinDroitsCodeCouverture.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeALD.length()));
		tableauChamp.addElement(CodeALD.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSituation.length()));
		tableauChamp.addElement(CodeSituation.getBytes());
		// Eight is four fields times a prefix entry and a data entry. Adding a field means raising
		// this bound.
		for(int i = 0 ; i<8 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
