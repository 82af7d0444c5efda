package fr.pelneno.teleservices.dto.tpg;

import amc.abonnementps.data.AckBlock;

import com.cegedim.clm.tpg.client.TPGException;

/**
 * Classe en sortie du web service TPGABO
 *
 */
public class TPGABOResponse {
	
	/**
	 * Each result field starts null, and nothing here ties them together, so a reader must check
	 * returnObject, exception and genericException one by one.
	 */
	AckBlock returnObject = null;
	
	TPGException exception = null;
	
	/**
	 * @return Returns the returnObject.
	 */
	public AckBlock getReturnObject() {
		return returnObject;
	}
	/**
	 * @param anAckBlock The ACK block to set.
	 */
	public void setReturnObject(AckBlock anAckBlock) {
		this.returnObject = anAckBlock;
	}
	/**
	 * @return Returns the exception.
	 */
	public TPGException getException() {
		return exception;
	}
	/**
	 * @param anException The TPGException to set.
	 */
	public void setException(TPGException anException) {
		this.exception = anException;
	}

	/**
	 * Kept apart from exception so that failures which are not a TPGException still have a place.
	 */
	Exception genericException = null;
	
	public Exception getGenericException() { return genericException; }
	public void setGenericException(Exception aGenericException) {
		this.genericException = aGenericException;
	}
}
