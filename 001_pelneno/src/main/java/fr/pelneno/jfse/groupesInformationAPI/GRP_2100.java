/*
 * Encodes a group 2100 record describing one CCAM act. Thirteen text fields, from the attached
 * service number to the additional CCAM data, are written in a fixed order, each as an LG_Bloc
 * length prefix followed by its bytes. The body is then framed by the DebutGroupe header and a
 * prefix of its total length. Every field must be non-null when genererGroupe runs.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 2100 : Code Acte CCAM.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_2100 extends GrpInfo
{
	public String NoPrestationRattachement;
	public String CodeActeCCAM;
	public String CodeExtensionDocumentaire;
	public String CodeActivite;
	public String CodePhase;
	public String CodeModificateur1;
	public String CodeModificateur2;
	public String CodeModificateur3;
	public String CodeModificateur4;
	public String CodeAssociation;
	public String CodeRemboursementExceptionnel;
	public String SupplementCharge;
	public String DonneesCCAM_Complementaires;

	public GRP_2100()
	{
		numGroupe = 2100;
	}

	public byte[] genererGroupe()
	{
		// Holds alternating prefix and data arrays, 26 in all, and their insertion order is the
		// byte order of the body.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(2100);

		// The order of these pairs is the layout of the record, so reordering lines changes the
		// output. Unused modifier slots set to "" still emit a zero-length prefix.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoPrestationRattachement.getBytes().length));
		tableauChamp.addElement(NoPrestationRattachement.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActeCCAM.getBytes().length));
		tableauChamp.addElement(CodeActeCCAM.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeExtensionDocumentaire.getBytes().length));
		tableauChamp.addElement(CodeExtensionDocumentaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeActivite.getBytes().length));
		tableauChamp.addElement(CodeActivite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodePhase.getBytes().length));
		tableauChamp.addElement(CodePhase.getBytes());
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
		tableauChamp.addElement(utilAPI.LG_Bloc(DonneesCCAM_Complementaires.getBytes().length));
		tableauChamp.addElement(DonneesCCAM_Complementaires.getBytes());

		// Appends each array in turn, so out ends as prefix1 data1 prefix2 data2 and so on.
		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// The length prefix is computed after the loop, so it counts the field prefixes as well as
		// the field bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
