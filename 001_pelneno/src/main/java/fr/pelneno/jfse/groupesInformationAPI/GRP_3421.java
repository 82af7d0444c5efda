/*
 * Encodes group 3421: a prestation number and three reimbursement base amounts. Each string is
 * written as a length block then its bytes, after the group header and the total body length. The
 * amounts are passed through as text.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3421 : Base de Remboursement.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3421 extends GrpInfo
{
	public String NoPrestation;
	public String BaseRemboursement;
	public String BaseRemboursementHorsModificateurEtSupplementCharge;
	public String BaseRemboursementTheoriqueAssuranceMaladie;

	public GRP_3421()
	{
		numGroupe = 3421;
	}

	public byte[] genererGroupe()
	{
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3421);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		// The three bases are written in this order: actual, excluding modifiers and supplement,
		// then theoretical. No field name is encoded, so this order is all that distinguishes them
		// in the output.
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursement.getBytes().length));
		tableauChamp.addElement(BaseRemboursement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursementHorsModificateurEtSupplementCharge.getBytes().length));
		tableauChamp.addElement(BaseRemboursementHorsModificateurEtSupplementCharge.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(BaseRemboursementTheoriqueAssuranceMaladie.getBytes().length));
		tableauChamp.addElement(BaseRemboursementTheoriqueAssuranceMaladie.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
