/*
 * Writes group 3431: for one prestation, a reimbursement rate and an exemption justification code,
 * each prefixed by its length. They follow the group header and the body length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3431 : Taux de Rembouresement.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3431 extends GrpInfo
{
	public String NoPrestation;
	public String TauxRemboursement;
	public String CodeJustifExoneration;

	public GRP_3431()
	{
		numGroupe = 3431;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3431);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		// The rate is copied as text. A value such as "100" is three bytes, so its block is
		// LG_Bloc(3) followed by those three bytes.
		tableauChamp.addElement(utilAPI.LG_Bloc(TauxRemboursement.getBytes().length));
		tableauChamp.addElement(TauxRemboursement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeJustifExoneration.getBytes().length));
		tableauChamp.addElement(CodeJustifExoneration.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length excludes the header and covers only the six entries built above.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
