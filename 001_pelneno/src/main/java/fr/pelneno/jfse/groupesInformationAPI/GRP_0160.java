package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 160. Neither field has a default. A null CRL_DRE throws NullPointerException on length(),
 * and DRE_Securisee must hold base64 text.
 */
public class GRP_0160 extends GrpInfo{
	public String CRL_DRE;
	public String DRE_Securisee;
	/**
	 * sets the group number
	 */
	public GRP_0160(){
		numGroupe = 160;
	}

	/**
	 * creates the byte[] representation of the object:
	 * group header, length of the fields, then each field preceded by its length
	 * (the secured DRE is base64-decoded first)
	 * @return byte[] representaion of the object
	 */
	@Override
	public byte[] genererGroupe(){
		Vector tableauChamp = new Vector();
		int taille = 0 ; 
		byte[] out = new byte[0];
		EncodageAPI utilAPI  = new EncodageAPI();
		byte entete[] = utilAPI.DebutGroupe(160);
		tableauChamp.addElement(utilAPI.LG_Bloc(CRL_DRE.length()));
		tableauChamp.addElement(CRL_DRE.getBytes());
		Base64 b64 = new Base64();
		byte[] bufb64 = b64.decode(this.DRE_Securisee);
		// This is the length of the decoded bytes. For example, 4 base64 characters without
		// padding decode to 3 bytes, so the prefix holds 3.
		tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
		tableauChamp.addElement(bufb64);
		for(int i = 0 ; i<4 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
