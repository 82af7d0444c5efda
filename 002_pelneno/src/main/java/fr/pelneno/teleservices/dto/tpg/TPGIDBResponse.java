/*
 * Wraps an IDBResponse with two error slots, one typed TPGException and one generic Exception. All
 * three start null, and no setter resets the others, so several slots can be filled together and
 * each must be tested separately.
 */
package fr.pelneno.teleservices.dto.tpg;

import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.IDBResponse;

public class TPGIDBResponse {

	IDBResponse returnObject = null;

	TPGException exception = null;

	public TPGIDBResponse() { }

	public IDBResponse getReturnObject() {
		return returnObject;
	}

	public void setReturnObject(IDBResponse aIDBResponse) {
		returnObject = aIDBResponse;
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
