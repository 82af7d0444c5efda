/*
 * Bundles what a TPG CLC call produced: the CLCResponse, a TPGException and any other Exception,
 * each in its own slot. All three start null and no setter clears the others, so a reader has to
 * test each one.
 */
package fr.pelneno.teleservices.dto.tpg;

import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.CLCResponse;

public class TPGCLCResponse {

	CLCResponse returnObject = null;

	TPGException exception = null;

	public TPGCLCResponse() { }

	public CLCResponse getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(CLCResponse aCLCResponse) {
		returnObject = aCLCResponse;
	}

	public TPGException getException() {
		return exception;
	}

	public void setException(TPGException anException) {
		exception = anException;
	}

	Exception genericException = null;

	public Exception getGenericException() { return genericException; }
	public void setGenericException(Exception aGenericException) {
		this.genericException = aGenericException;
	}

}
