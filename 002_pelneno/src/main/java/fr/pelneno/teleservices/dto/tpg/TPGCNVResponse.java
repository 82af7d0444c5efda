/*
 * Carries a ConventionTPBlock result together with a TPGException and a generic Exception for the
 * same call. The fields are package-private and start null, and setting one leaves the others
 * untouched, so callers check each slot on their own.
 */
package fr.pelneno.teleservices.dto.tpg;

import amc.conventionps.data.ConventionTPBlock;

import com.cegedim.clm.tpg.client.TPGException;

public class TPGCNVResponse {

	ConventionTPBlock returnObject = null;

	TPGException exception = null;

	public TPGCNVResponse() { }

	public ConventionTPBlock getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(ConventionTPBlock aConventionTPBlock) {
		returnObject = aConventionTPBlock;
	}

	public TPGException getException() {
		return exception;
	}

	public void setException(TPGException anException) {
		exception = anException;
	}
	
	Exception genericException = null;

	public Exception getGenericException() { return genericException; }
	public void setGenericException(Exception aGenericException) {
		this.genericException = aGenericException;
	}

}
