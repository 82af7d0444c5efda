/*
 * Encodes group 11 by Base64-decoding LotFormateEtSecuriseAMO and wrapping the raw bytes: the
 * DebutGroupe(11) header, a body length block, then a length block and the decoded bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0011 extends GrpInfo
{
	public String LotFormateEtSecuriseAMO;
	
	
	

public GRP_0011(){
	
	numGroupe=11;


	

}

public byte[] genererGroupe() {

Vector tableauChamp=new Vector();
int taille=0;
byte out[]=new byte[0];


EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(11);

/*LotFormateEtSecuriseAMO*/

Base64 b64=new Base64();

byte[]bufb64=b64.decode(LotFormateEtSecuriseAMO);

// The length block counts the bytes returned by b64.decode, not the characters of the Base64 text.
tableauChamp.addElement(utilAPI.LG_Bloc(bufb64.length));
tableauChamp.addElement(bufb64);



for(int i=0;i<2;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);

return(out);


	}
	
}
