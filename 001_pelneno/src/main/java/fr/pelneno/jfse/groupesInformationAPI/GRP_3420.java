/*
 * Encodes group 3420, the widest act line here, from sixteen public strings. They cover the
 * prestation, date and place, the act, activity and phase codes, four modifiers, association,
 * exceptional reimbursement, supplement, and the executant with its key. Each is written as a
 * length block then its bytes, in declaration order, and the body is prefixed by the group header
 * and the body length. genererGroupe keeps no state between calls.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 3420 : Ligne Acte CCAM pour le Service C-Base.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_3420 extends GrpInfo
{
	public String NoPrestation;
	public String DateExecution;
	public String LieuExecution;
	public String IdentifiantLieuExercice;
	public String CodeActe;
	public String CodeActivite;
	public String CodePhase;
	/**
	 * The four modifier slots are independent entries. An unused one set to "" still produces a
	 * length block, so later fields keep their position.
	 */
	public String CodeModificateur1;
	public String CodeModificateur2;
	public String CodeModificateur3;
	public String CodeModificateur4;
	public String CodeAssociation;
	public String CodeRemboursementExceptionnel;
	public String SupplementCharge;
	public String NoIdentificationExecutant;
	public String ClefNoIdentificationExecutant;

	public GRP_3420()
	{
		numGroupe = 3420;
	}

	public byte[] genererGroupe()
	{
		// This ends up holding thirty-two entries: a length block and a value for each of the
		// sixteen fields, in the order they are added below.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(3420);

		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestation.getBytes().length));
		tableauChamp.addElement(NoPrestation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(DateExecution.getBytes().length));
		tableauChamp.addElement(DateExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(LieuExecution.getBytes().length));
		tableauChamp.addElement(LieuExecution.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(IdentifiantLieuExercice.getBytes().length));
		tableauChamp.addElement(IdentifiantLieuExercice.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActe.getBytes().length));
		tableauChamp.addElement(CodeActe.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePhase.getBytes().length));
		tableauChamp.addElement(CodePhase.getBytes());
		// Modifiers are written 1 to 4 in slot order. Swapping two calls swaps their positions in
		// the output.
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeModificateur1.getBytes().length));
		tableauChamp.addElement(CodeModificateur1.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeModificateur2.getBytes().length));
		tableauChamp.addElement(CodeModificateur2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeModificateur3.getBytes().length));
		tableauChamp.addElement(CodeModificateur3.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeModificateur4.getBytes().length));
		tableauChamp.addElement(CodeModificateur4.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAssociation.getBytes().length));
		tableauChamp.addElement(CodeAssociation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeRemboursementExceptionnel.getBytes().length));
		tableauChamp.addElement(CodeRemboursementExceptionnel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(SupplementCharge.getBytes().length));
		tableauChamp.addElement(SupplementCharge.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(NoIdentificationExecutant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationExecutant.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationExecutant.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The body length is measured after all thirty-two entries are joined. For example,
		// sixteen empty fields give a body made only of sixteen LG_Bloc(0) results.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
