/*
 * Keeps the invoice header text only when the execution code is OK and the payload is exactly
 * three bytes; otherwise it stays empty.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

public class KapEntete extends KapResponse {

	@Getter
	private String enteteFacture = "";

	public KapEntete(byte[] rawResponse) {
		super(rawResponse);
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length == 3)) {
			this.enteteFacture = new String(this.response);	
		}
	}

}
