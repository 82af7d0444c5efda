package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

public class KapJson extends KapResponse {

	@Getter
	private String jsonData = "";

	public KapJson(byte[] rawResponse) {
		super(rawResponse);
		// The payload is decoded with the platform charset only on success with at least one byte.
		// Otherwise jsonData stays "".
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length > 0)) {
			this.jsonData = new String(this.response);
		}
	}
}
