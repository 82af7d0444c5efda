/*
 * Plain holder for seven public string fields, each starting empty; ReferentielRegroupement fills
 * them from one record and writes them into its XML.
 */
package fr.pelneno.fse;


public class Regroupement {

   public String numeroOrganismeComplementaire 	="";
   public String libelleOrganismeComplementaire	="";
   public String typeConvention					="";
   public String libelleTypeConvention			="";
   public String critereSecondaire				="";
   public String identifiantOrganismeSignataire	="";
   public String libelleOrganismeSignataire		="";

   public Regroupement() {  }

}
