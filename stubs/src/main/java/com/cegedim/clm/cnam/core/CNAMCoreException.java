// Stand-in for the CLM library's CNAMCoreException: a teleservice failure with its codes and the logged
// request (logOut) and response (logIn) of the exchange.
package com.cegedim.clm.cnam.core;

public class CNAMCoreException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String errorCode;
	private final String detailCode;
	private final String detailLabel;
	private String logIn;
	private String logOut;

	public CNAMCoreException(String message, String errorCode, String detailCode, String detailLabel) {
		super(message);
		this.errorCode = errorCode;
		this.detailCode = detailCode;
		this.detailLabel = detailLabel;
	}

	public String getErrorCode() { return errorCode; }
	public String getDetailCode() { return detailCode; }
	public String getDetailLabel() { return detailLabel; }
	public String getLogIn() { return logIn; }
	public void setLogIn(String logIn) { this.logIn = logIn; }
	public String getLogOut() { return logOut; }
	public void setLogOut(String logOut) { this.logOut = logOut; }
}
