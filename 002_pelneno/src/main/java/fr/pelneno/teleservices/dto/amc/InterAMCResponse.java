/*
 * Holds the outcome of one call that returns an OutputData: the result object, a TPGException or
 * any other Exception, and the text logged for the request and the response. All fields are plain
 * mutable fields set through setters.
 */
package fr.pelneno.teleservices.dto.amc;

import com.cegedim.clm.tpg.client.TPGException;

import fr.annuaireamc.ws.OutputData;

public class InterAMCResponse {

	OutputData returnObject = null;
	TPGException exception = null;
	/**
	 * Both log strings start empty rather than null, so a caller that reads them before any setter
	 * has run gets "".
	 */
	String logIn = "";
	String logOut = "";
	
	Exception genericException = null;
		
	public InterAMCResponse() {}
	
	/**
	 * @return the returnObject
	 */
	public OutputData getReturnObject() {
		return returnObject;
	}

	/**
	 * @param returnObject the returnObject to set
	 */
	public void setReturnObject(OutputData returnObject) {
		this.returnObject = returnObject;
	}

	public TPGException getException() {
		return exception;
	}

	public void setException(TPGException exception) {
		this.exception = exception;
	}

	/**
	 * @return the genericException
	 */
	public Exception getGenericException() {
		return genericException;
	}

	/**
	 * @param genericException the genericException to set
	 */
	public void setGenericException(Exception genericException) {
		this.genericException = genericException;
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
