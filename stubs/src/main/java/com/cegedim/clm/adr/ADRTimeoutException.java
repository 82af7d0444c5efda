// Stand-in for the CLM library's ADRTimeoutException: the ADRi service did not answer in time.
package com.cegedim.clm.adr;

public class ADRTimeoutException extends ADRException {
	private static final long serialVersionUID = 1L;

	public ADRTimeoutException(String message) {
		super(message, "TIMEOUT", null, null);
	}
}
