// Stand-in for the CLM library's INSException: a technical failure of the INSi client.
package com.cegedim.clm.ins;

import com.cegedim.clm.cnam.core.CNAMCoreException;

public class INSException extends CNAMCoreException {
	private static final long serialVersionUID = 1L;

	public INSException(String message, String errorCode, String detailCode, String detailLabel) {
		super(message, errorCode, detailCode, detailLabel);
	}
}
