/*
 * Holds the outcome of an operation that yields an APCVResult: the result, a caught generic
 * Exception, an ExceptionApCV built from the result's error fields, and log text that defaults to
 * empty strings.
 */
package fr.pelneno.teleservices.dto.apcv;

import com.cegedim.clm.apcv.models.dto.APCVResult;

import fr.pelneno.fse.apCv.ExceptionApCV;

public class ApCVResponse {

	APCVResult returnObject = null;
	Exception genericException = null;
	ExceptionApCV exception = null;
	String logIn = "";
	String logOut = "";
	
	public ApCVResponse() {}

	/**
	 * @return the returnObject
	 */
	public APCVResult getReturnObject() {
		return returnObject;
	}

	/**
	 * @param returnObject the returnObject to set
	 */
	public void setReturnObject(APCVResult returnObject) {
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
	 * Builds the ExceptionApCV from the result. The detail code replaces the error code only when
	 * it is non-null and non-empty, and a non-empty detail label is appended in parentheses:
	 * message "Refus" with label "carte" gives "Refus (carte)". A null result throws
	 * NullPointerException, and a null message with a label gives "null (carte)".
	 */
	public void setException(APCVResult apCVresult) {
		String code = apCVresult.getErreurCode();
		String message = apCVresult.getErreurMessage();
		
		if(apCVresult.getErreurDetailCode()!=null && apCVresult.getErreurDetailCode().length()>0)
			code = apCVresult.getErreurDetailCode();
		if(apCVresult.getErreurDetailLabel()!=null && apCVresult.getErreurDetailLabel().length()>0)
			message = message+" ("+apCVresult.getErreurDetailLabel()+")";
		
		exception = new ExceptionApCV(code, message);
	}

	/**
	 * @return the exception
	 */
	public ExceptionApCV getException() {
		return exception;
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
