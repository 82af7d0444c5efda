/*
 * Encodes group 10 with its one field CRF_FSE: the DebutGroupe(10) header, a body length block,
 * then CRF_FSE's char-count block and bytes.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0010 extends GrpInfo
{
	/**
	 * Has no default, so genererGroupe throws NullPointerException if this is left null.
	 */
	public String CRF_FSE;
	
	

public GRP_0010(){
	
	numGroupe=10;


	

}

public byte[] genererGroupe() {

Vector tableauChamp=new Vector();
int taille=0;
byte out[]=new byte[0];

EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(10);

/*CRF_FSE*/

tableauChamp.addElement(utilAPI.LG_Bloc(CRF_FSE.length()));
tableauChamp.addElement(CRF_FSE.getBytes());


for(int i=0;i<2;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);

return(out);


	}
	
}
