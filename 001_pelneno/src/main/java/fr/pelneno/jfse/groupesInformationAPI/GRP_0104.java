/*
 * Builds binary group 104 from eighteen beneficiary strings. For each field, genererGroupe pushes
 * a length prefix and the default-charset bytes into a Vector, joins the 36 arrays in the order
 * shown, and puts the DebutGroupe(104) header and an LG_Bloc of the joined size in front. Every
 * prefix here is computed from the encoded byte array, so names and addresses with accented
 * letters keep prefix and payload in step. The constructor gives each field an empty string, so
 * encoding meets a null only if a caller assigns one.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0104 extends GrpInfo
{    
	/**
	 * The fields are written in declaration order, so these positions are the positions a reader
	 * of the group finds them in.
	 */
	public String NonUsuelBeneficiaire;
	public String NomPatronymiqueBeneficiaire;
	public String Prenom;
	public String AdresseLigne1;
	public String AdresseLigne2;
	public String AdresseLigne3;
	public String AdresseLigne4;
	public String AdresseLigne5;
	public String NIR_Certifie;
	public String ClefNIR_Certifie;
	public String DateCertificationNIR;
	public String DateNaissanceBeneficiaire;
	public String RangNaissance;
	public String Qualite;
	public String CodeServiceAMO_Beneficiaire;
	public String DateDebutCodeServiceAMO_Beneficiaire;
	public String DateFinCodeServiceAMO_Beneficiaire;
	public String DonneesRUF_AMO_Beneficiaire;
	
	public GRP_0104()
    {
		numGroupe = 104;
		// With these defaults a fresh instance encodes as the header, the total length and
		// eighteen empty fields.
		NonUsuelBeneficiaire="";
		NomPatronymiqueBeneficiaire="";
		Prenom="";
		AdresseLigne1="";
		AdresseLigne2="";
		AdresseLigne3="";
		AdresseLigne4="";
		AdresseLigne5="";
		NIR_Certifie="";
		ClefNIR_Certifie="";
		DateCertificationNIR="";
		DateNaissanceBeneficiaire="";
		RangNaissance="";
		Qualite="";
		CodeServiceAMO_Beneficiaire="";
		DateDebutCodeServiceAMO_Beneficiaire="";
		DateFinCodeServiceAMO_Beneficiaire="";
		DonneesRUF_AMO_Beneficiaire="";
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(104);
    
          // Each prefix is the byte count of getBytes() in the default charset, so prefix and
          // written bytes always match.
          tableauChamp.addElement(utilAPI.LG_Bloc(NonUsuelBeneficiaire.getBytes().length));
          tableauChamp.addElement(NonUsuelBeneficiaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NomPatronymiqueBeneficiaire.getBytes().length));
          tableauChamp.addElement(NomPatronymiqueBeneficiaire.getBytes());
          // Example: under UTF-8, Prenom "Zoé" has length() 3 but getBytes().length 4, so
          // LG_Bloc(4) is written and exactly four payload bytes follow.
          tableauChamp.addElement(utilAPI.LG_Bloc(Prenom.getBytes().length));
          tableauChamp.addElement(Prenom.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(AdresseLigne1.getBytes().length));
          tableauChamp.addElement(AdresseLigne1.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(AdresseLigne2.getBytes().length));
          tableauChamp.addElement(AdresseLigne2.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(AdresseLigne3.getBytes().length));
          tableauChamp.addElement(AdresseLigne3.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(AdresseLigne4.getBytes().length));
          tableauChamp.addElement(AdresseLigne4.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(AdresseLigne5.getBytes().length));
          tableauChamp.addElement(AdresseLigne5.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NIR_Certifie.getBytes().length));
          tableauChamp.addElement(NIR_Certifie.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ClefNIR_Certifie.getBytes().length));
          tableauChamp.addElement(ClefNIR_Certifie.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateCertificationNIR.getBytes().length));
          tableauChamp.addElement(DateCertificationNIR.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateNaissanceBeneficiaire.getBytes().length));
          tableauChamp.addElement(DateNaissanceBeneficiaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(RangNaissance.getBytes().length));
          tableauChamp.addElement(RangNaissance.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(Qualite.getBytes().length));
          tableauChamp.addElement(Qualite.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(CodeServiceAMO_Beneficiaire.getBytes().length));
          tableauChamp.addElement(CodeServiceAMO_Beneficiaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateDebutCodeServiceAMO_Beneficiaire.getBytes().length));
          tableauChamp.addElement(DateDebutCodeServiceAMO_Beneficiaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateFinCodeServiceAMO_Beneficiaire.getBytes().length));
          tableauChamp.addElement(DateFinCodeServiceAMO_Beneficiaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DonneesRUF_AMO_Beneficiaire.getBytes().length));
          tableauChamp.addElement(DonneesRUF_AMO_Beneficiaire.getBytes());
       
	   // 36 is eighteen fields times two entries. If a field is added or removed, this bound must
	   // match the new addElement count, or the last fields are dropped or elementAt throws
	   // ArrayIndexOutOfBoundsException.
	   for (int i=0 ; i < 36 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // out.length is measured after joining, so the overall length counts all 36 arrays. For the
       // Prenom-only example above, it is 4 plus the sizes of LG_Bloc(4) and seventeen LG_Bloc(0).
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
