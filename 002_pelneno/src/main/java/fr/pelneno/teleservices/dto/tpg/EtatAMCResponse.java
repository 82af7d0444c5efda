/*
 * Holds the outcome of one AMC state request: the returned DemandeEtatAMCResponse, a TPGException,
 * any other Exception, and inbound and outbound log text. Each slot is set separately and no
 * setter clears another, so a reader must check every slot.
 */
package fr.pelneno.teleservices.dto.tpg;

import amc.restitutionamc.data.DemandeEtatAMCResponse;

import com.cegedim.clm.tpg.client.TPGException;

public class EtatAMCResponse {

	DemandeEtatAMCResponse returnObject = null;

	TPGException exception = null;

	/**
	 * Both logs start as empty strings, not null, unlike the three object fields.
	 */
	String logIn = "";
	String logOut = "";

	public EtatAMCResponse() { }

	public DemandeEtatAMCResponse getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(DemandeEtatAMCResponse aReturnObject) {
		returnObject = aReturnObject;
	}

	public TPGException getException() {
		return exception;
	}

	public void setException(TPGException aException) {
		exception = aException;
	}

	Exception genericException = null;

	public Exception getGenericException() { return genericException; }
	public void setGenericException(Exception exception) {
		this.genericException = exception;
	}

	public String getLogIn() {
		return logIn;
	}

	public void setLogIn(String logIn) {
		this.logIn = logIn;
	}

	public String getLogOut() {
		return logOut;
	}

	public void setLogOut(String logOut) {
		this.logOut = logOut;
	}

}
