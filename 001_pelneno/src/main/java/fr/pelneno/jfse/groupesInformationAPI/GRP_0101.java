/*
 * Produces binary group 101 from fourteen string fields. genererGroupe pushes a length prefix and
 * the default-charset bytes for each field into a Vector in a fixed order, joins the 28 arrays,
 * and puts the DebutGroupe(101) header and an LG_Bloc of the joined size in front. The constructor
 * sets every field to the empty string, so an instance can be encoded at any time, and unset
 * fields come out as zero-length entries.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

public class GRP_0101 extends GrpInfo
{    
	public String TypeCarteVitale;
	public String NoSerieCarteVitale;
	public String DateFinValiditeCarteVitale;
	public String DonneesAdministrationCarteRUF1;
	public String DonneesAdministrationCarteRUF2;
	public String DonneesAdministrationCarte;
	public String TypeRUF_IdentificateurPorteur;
	public String NoNationalImmatriculationNIR;
	public String ClefNIR;
	public String CodeRegime;
	public String CaisseGestionnaire;
	public String CentreGestionnaire;
	public String CodeGestion;
	public String DonneesRUF_Famille;
	
	public GRP_0101()
    {
		numGroupe = 101;
		// With these defaults a fresh object encodes to the header, the total length and fourteen
		// prefixes for length 0, with no payload bytes.
		TypeCarteVitale="";
		NoSerieCarteVitale="";
		DateFinValiditeCarteVitale="";
		DonneesAdministrationCarteRUF1="";
		DonneesAdministrationCarteRUF2="";
		DonneesAdministrationCarte="";
		TypeRUF_IdentificateurPorteur="";
		NoNationalImmatriculationNIR="";
		ClefNIR="";
		CodeRegime="";
		CaisseGestionnaire="";
		CentreGestionnaire="";
		CodeGestion="";
		DonneesRUF_Famille="";
    }
	
    public byte[] genererGroupe()
    {
	   Vector tableauChamp=new Vector();
       int taille=0;
       byte[] out = new byte[0];
       EncodageAPI utilAPI=new EncodageAPI();
   
       byte[] entete = utilAPI.DebutGroupe(101);
    
          // The order of these pairs fixes where a reader finds each field, so reordering them
          // changes the encoded layout. Each prefix here is taken from length(), the char count of
          // the string.
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeCarteVitale.length()));
          tableauChamp.addElement(TypeCarteVitale.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoSerieCarteVitale.length()));
          tableauChamp.addElement(NoSerieCarteVitale.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DateFinValiditeCarteVitale.length()));
          tableauChamp.addElement(DateFinValiditeCarteVitale.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DonneesAdministrationCarteRUF1.length()));
          tableauChamp.addElement(DonneesAdministrationCarteRUF1.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DonneesAdministrationCarteRUF2.length()));
          tableauChamp.addElement(DonneesAdministrationCarteRUF2.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DonneesAdministrationCarte.length()));
          tableauChamp.addElement(DonneesAdministrationCarte.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(TypeRUF_IdentificateurPorteur.length()));
          tableauChamp.addElement(TypeRUF_IdentificateurPorteur.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(NoNationalImmatriculationNIR.length()));
          tableauChamp.addElement(NoNationalImmatriculationNIR.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(ClefNIR.length()));
          tableauChamp.addElement(ClefNIR.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(CodeRegime.length()));
          tableauChamp.addElement(CodeRegime.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(CaisseGestionnaire.length()));
          tableauChamp.addElement(CaisseGestionnaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(CentreGestionnaire.length()));
          tableauChamp.addElement(CentreGestionnaire.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(CodeGestion.length()));
          tableauChamp.addElement(CodeGestion.getBytes());
          tableauChamp.addElement(utilAPI.LG_Bloc(DonneesRUF_Famille.length()));
          tableauChamp.addElement(DonneesRUF_Famille.getBytes());
       
	   // 28 is 14 fields times two entries. If this bound and the addElement count differ,
	   // trailing fields are either omitted or elementAt throws.
	   for (int i=0 ; i < 28 ; i++)
	     out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
    
       // Because out is joined before this length is taken, the count includes all 14 prefixes.
       // With every field empty, it equals 14 times the byte size of LG_Bloc(0).
       out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
       return out;
    }
}
