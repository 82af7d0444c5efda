// Stand-in for the CLM library's ADRException: an error answered by the ADRi service.
package com.cegedim.clm.adr;

import com.cegedim.clm.cnam.core.CNAMCoreException;

public class ADRException extends CNAMCoreException {
	private static final long serialVersionUID = 1L;

	public ADRException(String message, String errorCode, String detailCode, String detailLabel) {
		super(message, errorCode, detailCode, detailLabel);
	}
}
