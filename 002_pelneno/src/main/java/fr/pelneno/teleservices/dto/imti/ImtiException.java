/*
 * CnamException subtype that carries a message plus a faultCode, which stays -1 until it is set
 * through its Lombok setter.
 */
package fr.pelneno.teleservices.dto.imti;

import fr.pelneno.teleservices.dto.CnamException;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ImtiException extends CnamException {

	private int faultCode = -1;
	
	public ImtiException(String message) {
		super(message);
	}
}
