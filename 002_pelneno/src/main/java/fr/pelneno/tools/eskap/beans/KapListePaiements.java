/*
 * Decodes a payment list response: a 9-character invoice number, a one-byte count, then 9-byte
 * payment records. Each record is placed behind a padding byte and passed to KapPaiement along
 * with the shared invoice number. A short payload ends the loop early.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class KapListePaiements extends KapResponse {

	@Getter
	private String numeroFacture = "";

	@Getter
	private int nombrePaiements = 0;

	@Getter
	private List<KapPaiement> lstPaiements = new ArrayList<KapPaiement>();

	public KapListePaiements(byte[] rawResponse) {
		super(rawResponse);
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length >= 10)) {
			this.numeroFacture = new String(this.response, 0, 9);
			this.nombrePaiements = this.response[9];			
			byte[] record;
			int offset = 10;
			for (int i = 0; i < this.nombrePaiements; i++) {
				record = new byte[10];
				record[0] = 0x00;
				// Two payments need 10 + 18 = 28 bytes; a 27-byte payload keeps only the first.
				if (offset + record.length - 1 > this.response.length) {
					break;
				}
				System.arraycopy(this.response, offset, record, 1, record.length - 1);
				this.lstPaiements.add(new KapPaiement(record, this.numeroFacture));
				offset += record.length - 1;
			}
		}
	}

	@Override
	public void nullifyResponse() {
		this.response = null;
		for (KapPaiement record : this.lstPaiements) {
			record.nullifyResponse();
			record.nullifyCrDescription();
		}
	}

}
