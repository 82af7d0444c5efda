/*
 * Serializes group 3750 from CodeDiagnostic, Libelle and NoPrestationRattachement, each as a
 * length prefix plus its bytes. The blocks are concatenated in that order behind the two-byte
 * identifier and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3750 : Diagnostic STS.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3750 extends GrpInfo
{
	public String CodeDiagnostic;
	public String Libelle;
	public String NoPrestationRattachement;

	public GRP_3750()
	{
		numGroupe = 3750;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		// The identifier literal duplicates numGroupe; 3750 encodes as 0x0E 0xA6.
		byte[] entete = utilAPI.DebutGroupe(3750);

		tableauChamp.addElement(utilAPI.LG_Bloc(CodeDiagnostic.getBytes().length));
		tableauChamp.addElement(CodeDiagnostic.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(Libelle.getBytes().length));
		tableauChamp.addElement(Libelle.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// Each field adds at least one length byte, so the body is never shorter than three bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
