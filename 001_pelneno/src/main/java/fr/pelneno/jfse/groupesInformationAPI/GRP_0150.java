package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 150. Neither field has a default. A null CRL_FSE throws NullPointerException at its
 * length() call, and FSE_B2_Securisee must hold base64 text.
 */
public class GRP_0150 extends GrpInfo{
	public String CRL_FSE;
	public String FSE_B2_Securisee;
	/**
	 * sets the group number
	 */
	public GRP_0150(){
		numGroupe = 150;
	}

	/**
	 * creates the byte[] representation of the object:
	 * group header, length of the fields, then each field preceded by its length
	 * (the secured FSE is base64-decoded first)
	 * @return byte[] representaion of the object
	 */
	@Override
	public byte[] genererGroupe(){
		Base64 b64 = new Base64();
			
		Vector tableauChamp = new Vector();
		int taille = 0 ; 
		byte[] out = new byte[0];
		EncodageAPI utilAPI  = new EncodageAPI();
		byte entete[] = utilAPI.DebutGroupe(150);

		tableauChamp.addElement(utilAPI.LG_Bloc(CRL_FSE.length()));
		tableauChamp.addElement(CRL_FSE.getBytes());
		byte[] bufb64 = b64.decode(this.FSE_B2_Securisee);
		// This prefix counts the decoded bytes, not the characters of the base64 text, so it
		// matches the bytes written next.
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		for(int i = 0 ; i<4 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
