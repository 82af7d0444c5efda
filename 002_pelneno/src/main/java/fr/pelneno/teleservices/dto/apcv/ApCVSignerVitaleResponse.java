/*
 * Holds the outcome of an operation that yields an APCVSignerVitaleResult, with a generic
 * Exception slot and log strings that default to empty. Its ExceptionApCV can be set directly or
 * derived from the result's error fields through the overloaded setter.
 */
package fr.pelneno.teleservices.dto.apcv;

import com.cegedim.clm.apcv.models.dto.APCVSignerVitaleResult;

import fr.pelneno.fse.apCv.ExceptionApCV;

public class ApCVSignerVitaleResponse {

	APCVSignerVitaleResult returnObject = null;
	Exception genericException = null;
	ExceptionApCV exception = null;
	String logIn = "";
	String logOut = "";
	
	public ApCVSignerVitaleResponse() {}

	/**
	 * @return the returnObject
	 */
	public APCVSignerVitaleResult getReturnObject() {
		return returnObject;
	}

	/**
	 * @param returnObject the returnObject to set
	 */
	public void setReturnObject(APCVSignerVitaleResult returnObject) {
		this.returnObject = returnObject;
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

	/**
	 * @return the exception
	 */
	public ExceptionApCV getException() {
		return exception;
	}

	/**
	 * @param exception the exception to set
	 */
	public void setException(ExceptionApCV exception) {
		this.exception = exception;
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

	/**
	 * Overload that derives the ExceptionApCV from the result. A non-empty detail code replaces
	 * the error code, while the message stays the result's own error message, because the second
	 * check only reassigns that same value. Unlike ApCVResponse, no detail label is appended. A
	 * null result throws NullPointerException.
	 */
	public void setException(APCVSignerVitaleResult apCVresult) {
		String code = apCVresult.getErreurCode();
		String message = apCVresult.getErreurMessage();
		
		if(apCVresult.getErreurDetailCode()!=null && apCVresult.getErreurDetailCode().length()>0)
			code = apCVresult.getErreurDetailCode();
		if(apCVresult.getErreurMessage()!=null && apCVresult.getErreurMessage().length()>0)
			message = apCVresult.getErreurMessage();
		
		exception = new ExceptionApCV(code, message);
	}

}
