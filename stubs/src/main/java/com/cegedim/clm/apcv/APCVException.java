// Stand-in for the CLM library's APCVException: a technical failure of the ApCV (app carte Vitale) client.
package com.cegedim.clm.apcv;

import com.cegedim.clm.cnam.core.CNAMCoreException;

public class APCVException extends CNAMCoreException {
	private static final long serialVersionUID = 1L;

	public APCVException(String message, String errorCode, String detailCode, String detailLabel) {
		super(message, errorCode, detailCode, detailLabel);
	}
}
