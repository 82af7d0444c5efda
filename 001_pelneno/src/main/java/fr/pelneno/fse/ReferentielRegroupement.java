/*
 * Parses one semicolon-separated record into an action code, two comma-separated filter lists and
 * a Regroupement, then checks a category or specialty against those filters and renders the record
 * as XML. The constructor fills every public field, and inCategorie, inSpecialite and getXML only
 * read them. The erreur flag stays true unless all ten assignments in the constructor complete.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.text.DecimalFormat;

import org.apache.log4j.Logger;





public class ReferentielRegroupement {

   public String codeAction        		= "";
   public String listeCodeCategorie 	= "";
   public String listeSpecialite   		= "";
   public Regroupement monRegroupement	= new Regroupement();
   public boolean erreur 				= true;
   
   static Logger logger= Logger.getLogger( ReferentielRegroupement.class);
   
   // enreg : enregistrement de 10 champs séparés par ';'
   public ReferentielRegroupement(String enreg) {
   
	   // String.split drops trailing empty fields, so "A;1,2" yields only three items; the padding
	   // below then leaves champs[3] to champs[9] as empty strings rather than null.
	   String champFic[]= enreg.split(";");
	   String champs[]= new String[10];
	   
	   for (int i= 0 ; i<10 ; i++)
		   champs[i]="";
	   
	   // Both bounds are checked, so at most ten fields are copied and any extra fields in the
	   // record are ignored.
	   for (int i= 0 ; i < champFic.length && i < champs.length ; i++) {
		   champs[i]= champFic[i];
	   }
   
	   try {
		   codeAction 									= champs[0];
		   listeCodeCategorie 							= champs[1];
		   listeSpecialite								= champs[2];
		   monRegroupement.numeroOrganismeComplementaire= champs[3];
		   monRegroupement.libelleOrganismeComplementaire= champs[4];
		   monRegroupement.typeConvention				= champs[5];
		   monRegroupement.libelleTypeConvention		= champs[6];
		   monRegroupement.critereSecondaire			= champs[7];
		   monRegroupement.identifiantOrganismeSignataire= champs[8];
		   monRegroupement.libelleOrganismeSignataire 	= champs[9];
		   erreur= false;
	   } catch(Exception e) {
		   logger.error("Impossible de charger l'enregistrement 'regroupement' ");
		   logger.error(e);
	   }
   }
   
   public boolean inCategorie(int categorie) {
	   
	   // For a list "3,12", inCategorie(12) returns true at the second entry and inCategorie(5)
	   // falls through to false; a list of only "," splits to no entries and also gives false.
	   String[] categoriesLst= listeCodeCategorie.split(",");
	   
	   // Liste vide : toutes les catégories sont acceptées
	   if (categoriesLst.length == 1 && categoriesLst[0].length() == 0)
		   return (true);
	   else {
		   for (int i= 0 ; i<categoriesLst.length ; i++) {
			   // An entry that is not a plain integer, such as one with a space after the comma,
			   // makes new Integer throw NumberFormatException, which leaves the method.
			   Integer catTestee= new Integer(categoriesLst[i]);
			   if (catTestee.intValue() == categorie)
				   return(true);
		   }
	   }
	   return (false);
   }
   
   public boolean inSpecialite(int specialite) {
	   
       DecimalFormat formatter00 	= new DecimalFormat("00");;
       // Pads to two digits, so 5 becomes "05" and 123 stays "123"; an entry "05" then matches
       // specialite 5 both by its numeric value and as text.
       String specialiteStr			= formatter00.format(specialite);
	   String[] specialitesLst		= listeSpecialite.split(",");
	   
	   // Liste vide : toutes les spécialités sont acceptées
	   if (specialitesLst.length == 1 && specialitesLst[0].length() == 0)
		   return (true);
	   else {
		   for (int i= 0 ; i<specialitesLst.length ; i++) {
			   
			   Integer speTestee= new Integer(specialitesLst[i]);
			   if (speTestee.intValue() == specialite)
				   return(true);
			   if (specialitesLst[i].equals(specialiteStr))
				   return(true);
		   }
	   }
	   return (false);
   }
   

   public String getXML() {
	   StringBuffer output= new StringBuffer(5000);
	   
	   Utilitaires util= new Utilitaires();
	   
	   // Only codeAction and the Regroupement fields are written, not the two filter lists; the
	   // labels and critereSecondaire go through Utilitaires.xmlFormat, while the code fields are
	   // appended as they are.
	   output.append("<regroupement>");
	   output.append("<CODEACTION>"					+codeAction+"</CODEACTION>");
	   output.append("<ORGANISMECOMPLEMENTAIRE>"	+monRegroupement.numeroOrganismeComplementaire+"</ORGANISMECOMPLEMENTAIRE>");
	   output.append("<LIBELLEORGANISMECOMPLEMENTAIRE>"+util.xmlFormat(monRegroupement.libelleOrganismeComplementaire)+"</LIBELLEORGANISMECOMPLEMENTAIRE>");
	   output.append("<TYPECONVENTION>"				+monRegroupement.typeConvention+"</TYPECONVENTION>");
	   output.append("<LIBELLETYPECONVENTION>"		+util.xmlFormat(monRegroupement.libelleTypeConvention)+"</LIBELLETYPECONVENTION>");
	   output.append("<CRITERESECONDAIRE>"			+util.xmlFormat(monRegroupement.critereSecondaire)+"</CRITERESECONDAIRE>");
	   output.append("<IDENTIFIANTSIGNATAIRE>"		+monRegroupement.identifiantOrganismeSignataire+"</IDENTIFIANTSIGNATAIRE>");
	   output.append("<LIBELLESIGNATAIRE>"			+util.xmlFormat(monRegroupement.libelleOrganismeSignataire)+"</LIBELLESIGNATAIRE>");
	   output.append("</regroupement>");
	   
	   return(output.toString());
   }
 

}
