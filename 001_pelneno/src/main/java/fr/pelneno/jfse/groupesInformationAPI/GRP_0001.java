package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Encodes group 1: each field becomes a length block followed by its bytes, in the order below,
 * then is framed by a header and the total length.
 */
public class GRP_0001 extends GrpInfo
{
	public String TypeCartePS;
	public String TypeIdentificationNationale;
	public String NoIdentificationNationalNIR;
	public String ClefNIR;
	public String CodeCivilite;
	public String NomPS;
	public String PrenomPS;
	
	

public GRP_0001(){
	
	numGroupe=1;
	

}

public byte[] genererGroupe() {

Vector tableauChamp=new Vector();
int taille=0;
byte out[]=new byte[0];


EncodageAPI utilAPI=new EncodageAPI();

byte[]entete=utilAPI.DebutGroupe(1);

/*TypeCartePS*/

tableauChamp.addElement(utilAPI.LG_Bloc(TypeCartePS.length()));
// Every field must be non-null or genererGroupe throws. The length block counts chars (bytes for the names), so the other values
// are expected to encode to one byte per char.
tableauChamp.addElement(TypeCartePS.getBytes());

/*TypeIdentificationNationale*/
tableauChamp.addElement(utilAPI.LG_Bloc(TypeIdentificationNationale.length()));
tableauChamp.addElement(TypeIdentificationNationale.getBytes());

/*NoIdentificationNationalNIR*/
tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationNationalNIR.length()));
tableauChamp.addElement(NoIdentificationNationalNIR.getBytes());

/*ClefNIR*/
tableauChamp.addElement(utilAPI.LG_Bloc(ClefNIR.length()));
tableauChamp.addElement(ClefNIR.getBytes());

/*CodeCivilite*/
tableauChamp.addElement(utilAPI.LG_Bloc(CodeCivilite.length()));
tableauChamp.addElement(CodeCivilite.getBytes());

/*NomPS*/
byte[] bytesNomPS=NomPS.getBytes();
tableauChamp.addElement(utilAPI.LG_Bloc(bytesNomPS.length));
tableauChamp.addElement(bytesNomPS);

/*PrenomPS*/
tableauChamp.addElement(utilAPI.LG_Bloc(PrenomPS.getBytes().length));
tableauChamp.addElement(PrenomPS.getBytes());

// 14 = 7 fields × 2 entries (length, bytes); adding a field means raising this bound.
for(int i=0;i<14;i++)
	
	out=utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));


// Final layout: group header, length of all field data, then the field data.
out=utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)),out);



return(out);


	}
	
}
