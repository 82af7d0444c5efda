/*
 * Serializable holder with no logic: three strings start empty and four boolean flags start false
 * until a caller sets them directly.
 */
package fr.pelneno.fse;

import java.io.Serializable;



public class Taux implements Serializable {

		public String taux					= "";
		public String codeJustif			= "";
		public boolean questionALD			= false;
		public boolean questionMedSNCF		= false;
		public boolean questionRATP			= false;
		public boolean mustCancelFSE		= false;
		public String CancelMotif			= "";
		
			public Taux() {
		}
	
		 
}
