/*
 * Encodes group 6, whose only field is CRL_FSE: the DebutGroupe(6) header, a length block for the
 * body, then a body made of CRL_FSE's char-count block and its bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0006 extends GrpInfo
{
	/**
	 * Defaults to empty, so an unset value encodes as zero length instead of throwing.
	 */
	public String CRL_FSE="";
	
	

public GRP_0006(){
	
	numGroupe=6;


	

}

public byte[] genererGroupe() {

Vector tableauChamp=new Vector();
int taille=0;
byte out[]=new byte[0];

EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(6);

/*CRL_FSE*/

tableauChamp.addElement(utilAPI.LG_Bloc(CRL_FSE.length()));
tableauChamp.addElement(CRL_FSE.getBytes());


for(int i=0;i<2;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);

return(out);


	}
	
}
