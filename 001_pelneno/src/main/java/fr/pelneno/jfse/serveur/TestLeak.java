/*
 * Manual test that decodes a fixed Base64 buffer into information groups, changes fields of the
 * groups at positions 1 and 2, and regenerates and re-encodes the block. It prints the regenerated
 * groups, sends them to the "C-BASE" rule through SesamVitaleWrapper, and prints the returned
 * error and the decoded returned buffer.
 */
package fr.pelneno.jfse.serveur;

import fr.pelneno.SesamVitale;
import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3420;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3470;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

public class TestLeak {

	public static void main(String[] args) {
		
		
		String chaine2 = "DUgGATEDMzExDVwwATEMMjAyMDAxMTMwMDAwATAAB05EUUswMDEBMQEwAAAAAAAAAAgzMTEwMTQ1MwE0DY4HATECMzUBMQ1TBwExBDE5OTU=";
		
		DecodageAPI decode = new DecodageAPI(); 

		Base64 b64 = new Base64();
		byte[] bin = b64.decode(chaine2);
		ObjGrpInfo grpInfos = decode.decodeBufferComplet(bin);
		
	
		// The casts assume the decoded buffer holds a GRP_3420 at position 1 and a GRP_3470 at
		// position 2; another order throws ClassCastException.
		GRP_3420 grp3420 = (GRP_3420)grpInfos.elementAt(1);
		grp3420.CodeModificateur1 ="Z";
		grp3420.CodeAssociation="";
		
		GRP_3470 grp3470 = (GRP_3470)grpInfos.elementAt(2);
		grp3470.contextePS="21";

		
		byte[] generation = grpInfos.genererBloc();

		String gen64 = b64.encode(generation);
		
		DecodageAPI decode3 = new DecodageAPI();
		
		// Decoding the regenerated bytes again shows the changed fields in the debug dump printed
		// below.
		decode3.decodeBufferComplet(generation);
		String str = decode3.getChaineDebugGroupeInfo();
		
		System.out.println(str);
		
		new SesamVitale();
		SesamVitaleWrapper svw = new SesamVitaleWrapper();
		StreamSV stream = svw.srtAppliquerRegle("C-BASE", gen64);
		
		System.out.println("OK");
		
		System.out.println("Erreur rendue par C-BASE: " + stream.getError());
		DecodageAPI decode2 = new DecodageAPI();
		// The rule's returned buffer is Base64 text, so it is decoded before being parsed into
		// groups.
		decode2.decodeBufferComplet(b64.decode(stream.getBuffer()));
		String str2 = decode2.getChaineDebugGroupeInfo();
		System.out.println(str2);
		
	}

}
