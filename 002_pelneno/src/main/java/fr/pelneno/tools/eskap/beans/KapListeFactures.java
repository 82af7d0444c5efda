/*
 * Splits an invoice list response into KapFacture entries: a 2-byte big-endian count, then
 * fixed-size records whose width depends on the layout type. Each record is copied behind a
 * padding byte and decoded by KapFacture. Parsing stops early if the payload runs out, so the list
 * may hold fewer entries than nombreFactures.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class KapListeFactures extends KapResponse {

	@Getter
	private int nombreFactures = 0;

	@Getter
	private List<KapFacture> lstFactures = new ArrayList<KapFacture>();

	public KapListeFactures(byte[] rawResponse, int typeFacture) {
		super(rawResponse);
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length >= 2)) {
			this.nombreFactures = KapMessage.convertByteToInt(this.response[0], this.response[1]);
			byte[] record;
			int offset = 2;
			for (int i = 0; i < this.nombreFactures; i++) {
				if (typeFacture == KapFacture.TYPE_FACTURE_ESKAP_V1) {
					// Sizes include the padding byte, so a V1 entry takes 40 payload bytes, and
					// three of them need 122 bytes together with the count.
					record = new byte[41];
				} else if (typeFacture == KapFacture.TYPE_FACTURE_ESKAP_V2) {
					record = new byte[45];
				} else if (typeFacture == KapFacture.TYPE_FACTURE_ESKAP_V3) {
					record = new byte[46];					
				} else if (typeFacture == KapFacture.TYPE_FACTURE_ESKAP_V4) {
					record = new byte[55]; 
				} else if (typeFacture == KapFacture.TYPE_FACTURE_PDT) {
					record = new byte[38];
				} else {
					record = new byte[38];
				}
				// the first byte is a padding byte so that offsets match KapFacture's layout
				record[0] = 0x00;
				if (offset + record.length - 1 > this.response.length) {
					break;
				}
				System.arraycopy(this.response, offset, record, 1, record.length - 1);
				this.lstFactures.add(new KapFacture(record, typeFacture));
				offset += record.length - 1;
			}
		}
	}

	@Override
	public void nullifyResponse() {
		this.response = null;
		for (KapFacture record : this.lstFactures) {
			record.nullifyResponse();
			record.nullifyCrDescription();
		}
	}

}
