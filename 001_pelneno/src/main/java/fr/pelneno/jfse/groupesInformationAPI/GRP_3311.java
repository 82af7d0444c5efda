/*
 * Writes group 3311 from six strings, including a diagnostic code and its label, each prefixed by
 * its length. They are placed behind the group header and the total body length. The public fields
 * must all be set before genererGroupe reads them.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3311 : Compatibilite Acte.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3311 extends GrpInfo
{
	public String NoPrestation;
	public String TopCompatibiliteActe;
	public String CodeDiagnostic;
	public String LibelleDiagnostic;
	public String CodeActeY;
	public String CodeProcedureP;

	public GRP_3311()
	{
		numGroupe = 3311;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3311);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopCompatibiliteActe.getBytes().length));
		tableauChamp.addElement(TopCompatibiliteActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeDiagnostic.getBytes().length));
		tableauChamp.addElement(CodeDiagnostic.getBytes());
		// LibelleDiagnostic's block length is its byte count under the default charset, so a value
		// with accented letters can encode longer than its character count. For example, a
		// 3-character value with one accented letter is 4 bytes in UTF-8.
		tableauChamp.addElement(utilAPI.LG_Bloc(LibelleDiagnostic.getBytes().length));
		tableauChamp.addElement(LibelleDiagnostic.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeY.getBytes().length));
		tableauChamp.addElement(CodeActeY.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeProcedureP.getBytes().length));
		tableauChamp.addElement(CodeProcedureP.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
