/*
 * Decodes a card-record list response: a 2-byte big-endian count followed by 31-byte records. Each
 * record is copied behind a padding byte into a 32-byte array for KapVitale. Parsing stops at the
 * first record that doesn't fit, and nullifyResponse also calls the clearing methods on every
 * entry.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class KapListeVitales extends KapResponse {

	@Getter
	private int nombreEnregistrementsVitale = 0;

	@Getter
	private List<KapVitale> lstEnregistrementsVitale = new ArrayList<KapVitale>();

	public KapListeVitales(byte[] rawResponse) {
		super(rawResponse);
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length >= 2)) {
			int offset = 2;
			this.nombreEnregistrementsVitale = KapMessage.convertByteToInt(this.response[0], this.response[1]);
			byte[] record;
			for (int i = 0; i < this.nombreEnregistrementsVitale; i++) {
				record = new byte[32];
				record[0] = 0x00;
				// Three records need 2 + 93 = 95 bytes.
				if (offset + record.length - 1 > response.length) {
					break;
				}
				System.arraycopy(response, offset, record, 1, record.length - 1);
				this.lstEnregistrementsVitale.add(new KapVitale(record));
				offset += record.length - 1;
			}
		}
	}

	@Override
	public void nullifyResponse() {
		this.response = null;
		for (KapVitale record : lstEnregistrementsVitale) {
			record.nullifyResponse();
			record.nullifyCrDescription();
		}
	}

}
