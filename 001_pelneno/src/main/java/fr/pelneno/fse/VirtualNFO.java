/*
 * Serializable holder with no logic: nine boolean flags, all true by default, sit beside nine
 * v-prefixed fields preset with default values, one of them the int vRangGemellaire set to 1.
 */
package fr.pelneno.fse;

import java.io.Serializable;


public class VirtualNFO implements Serializable {

	/**
	 * Fixed serialization version; Java compares it when reading a serialized instance back.
	 */
	static final long serialVersionUID= 1L;
	
   public boolean immatriculation 					= true;
   public boolean dateNaissance 					= true;
   public boolean rangGemellaire 					= true;
   public boolean typeRUFIdentificationPorteur 		= true;
   public boolean codeRegime 						= true;
   public boolean codeCaisse 						= true;
   public boolean codeCentre 						= true;
   public boolean codeGestion 						= true;
   public boolean codeSituation 					= true;

      private FSE fse;
   
      public String vImmatriculation 				= "190016296516695";
      public String vDateNaissance 					= "19900101";
      public int    vRangGemellaire 				= 1;
      public String vTypeRUFIdentificationPorteur 	= "A";
   
      public String vCodeRegime 					= "01";
      public String vCodeCaisse 					= "999";
      public String vCodeCentre 					= "0000";
      public String vCodeGestion 					= "00";
      public String vCodeSituation 					= "";
   
   public VirtualNFO() {  return; }

}
