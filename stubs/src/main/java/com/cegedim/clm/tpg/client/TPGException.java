// Stand-in for the CLM library's TPGException: an error answered by an AMC (third-party payment) service.
// It travels inside the serialized results, so it is Serializable like every exception.
package com.cegedim.clm.tpg.client;

import com.cegedim.clm.cnam.core.CNAMCoreException;

public class TPGException extends CNAMCoreException {
	private static final long serialVersionUID = 1L;

	public TPGException(String message, String errorCode, String detailCode, String detailLabel) {
		super(message, errorCode, detailCode, detailLabel);
	}
}
