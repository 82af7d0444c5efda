/*
 * Decodes a configuration response into an application version, two serial numbers and counts of
 * stored card records and invoices by state. Parsing happens only in the constructor, right after
 * the superclass receives the raw bytes. Every field keeps its empty or zero default when the
 * execution code isn't OK or the payload is shorter than 42 bytes.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

public class KapConfiguration extends KapResponse {

	@Getter
	private String versionApplication = "";

	@Getter
	private String numSerieMN = "";

	@Getter
	private String numSerieSN = "";

	@Getter
	private int nbEnregistrementsVitale = 0;

	@Getter
	private int nbFacturesPDTSynchronisees = 0;

	@Getter
	private int nbFacturesPDTDesynchronisees = 0;

	@Getter
	private int nbFacturesPDTNonSecurisees = 0;

	@Getter
	private int nbFacturesPDTTransmission = 0;

	@Getter
	private int nbFacturesEsKapSynchronisees = 0;

	@Getter
	private int nbFacturesEsKapDesynchronisees = 0;

	@Getter
	private int nbFacturesEsKapDegradees = 0;	
	
	@Getter
	private int nbFacturesEsKapSesamSansVitale = 0;	


	public KapConfiguration(byte[] rawResponse) {
		super(rawResponse);
		// 42 bytes cover the fixed layout: 4 version bytes, 12 and 8 serial characters, then nine
		// 2-byte counters ending at index 41.
		if ((this.crExecution == CR_EXECUTION_OK) && (this.response != null) && (this.response.length >= 42)) {
			this.versionApplication = this.response[0] + "." + this.response[1] + "." + this.response[2] + "."
					+ this.response[3];
			this.numSerieMN =  new String(this.response, 4,12);
			this.numSerieSN =  new String(this.response, 16,8);
			// Counters are big-endian: bytes 0x01, 0x2C give 300.
			this.nbEnregistrementsVitale = KapMessage.convertByteToInt(this.response[24], this.response[25]);
			this.nbFacturesPDTSynchronisees = KapMessage.convertByteToInt(this.response[26], this.response[27]);
			this.nbFacturesPDTDesynchronisees = KapMessage.convertByteToInt(this.response[28], this.response[29]);
			this.nbFacturesPDTNonSecurisees = KapMessage.convertByteToInt(this.response[30], this.response[31]);
			this.nbFacturesPDTTransmission = KapMessage.convertByteToInt(this.response[32], this.response[33]);
			this.nbFacturesEsKapSynchronisees = KapMessage.convertByteToInt(this.response[34], this.response[35]);
			this.nbFacturesEsKapDesynchronisees = KapMessage.convertByteToInt(this.response[36], this.response[37]);
			this.nbFacturesEsKapDegradees = KapMessage.convertByteToInt(this.response[38], this.response[39]);
			this.nbFacturesEsKapSesamSansVitale = KapMessage.convertByteToInt(this.response[40], this.response[41]);
		}
	}
}
