// Stand-in for the CLM library's DMTException: an error answered by the IMTi (attending physician) service.
package com.cegedim.clm.dmt;

import com.cegedim.clm.cnam.core.CNAMCoreException;

public class DMTException extends CNAMCoreException {
	private static final long serialVersionUID = 1L;
	private final int faultCode;

	public DMTException(String message, String errorCode, String detailCode, String detailLabel, int faultCode) {
		super(message, errorCode, detailCode, detailLabel);
		this.faultCode = faultCode;
	}

	public int getFaultCode() { return faultCode; }
}
