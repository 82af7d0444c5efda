/*
 * Builds the byte frame for one reader command and holds the static big-endian conversions that
 * the response beans use. Each constructor funnels into initKapMessage, which puts the command
 * code in front of the optional data, writes a 2-byte length and the fixed function byte, and
 * stores the finished frame for getMessage. The list constructor first joins its arrays in list
 * order.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.List;

public class KapMessage {

	/**
	 * Command codes are placed after the 3-byte header; only the low byte survives the cast in
	 * initKapMessage.
	 */
	public static final int KAP_COMMAND_ACTIVATION_FONCTIONNALITE = 0X09;

	public static final int KAP_COMMAND_LECTURE_CONFIGURATION = 0X01;

	public static final int KAP_COMMAND_LISTE_ENREGISTREMENTS_VITALE = 0x02;

	public static final int KAP_COMMAND_DECHARGER_ENREGISTREMENT_VITALE = 0x03;

	public static final int KAP_COMMAND_EFFACER_ENREGISTREMENT_VITALE = 0x04;

	public static final int KAP_COMMAND_CHARGEMENT_FACTURE_PDT = 0x05;

	public static final int KAP_COMMAND_DECHARGEMENT_FACTURE_PDT = 0x06;

	public static final int KAP_COMMAND_EFFACER_FACTURE_PDT = 0x07;

	public static final int KAP_COMMAND_LISTE_FACTURES_PDT = 0x08;

	public static final int KAP_COMMAND_GET_ENTETE_FACTURE = 0x30;

	public static final int KAP_COMMAND_SET_ENTETE_FACTURE = 0x31;

	public static final int KAP_COMMAND_DECHARGER_FACTURE_ESKAP = 0x32;

	public static final int KAP_COMMAND_DECHARGER_ENTREE_FORMATER_FACTURE = 0x33;

	public static final int KAP_COMMAND_EFFACER_FACTURE_ESKAP = 0x34;

	public static final int KAP_COMMAND_LISTE_FACTURES_ESKAP = 0x35;

	public static final int KAP_COMMAND_GET_ACTIVATION_ACTES_SERIE = 0x36;

	public static final int KAP_COMMAND_SET_ACTIVATION_ACTES_SERIE = 0x37;

	public static final int KAP_COMMAND_LISTE_FACTURES_ESKAP_V2 = 0x38;

	public static final int KAP_COMMAND_DECHARGEMENT_ORDONNANCE_PDF = 0x39;

	public static final int KAP_COMMAND_SET_ACTIVATION_MODE_PAIEMENT = 0x40;

	public static final int KAP_COMMAND_GET_ACTIVATION_MODE_PAIEMENT = 0x41;

	public static final int KAP_COMMAND_DECHARGEMENT_MODE_PAIEMENT = 0x42;

	public static final int KAP_COMMAND_GET_QR_CODE = 0x43;

	public static final int KAP_COMMAND_STATUT_VENDOR_ID = 0x44;

	public static final int KAP_COMMAND_STATUT_ACTIVATION_SERVICE = 0x45;
	
	public static final int KAP_COMMAND_DECHARGEMENT_ORDONNANCE_JPEG = 0x46;

	public static final int KAP_COMMAND_SET_ACTIVATION_ORDONNANCE = 0x47;

	public static final int KAP_COMMAND_STATUT_ACTIVATION_ORDONNANCE = 0x48;

	public static final int KAP_COMMAND_LISTE_FACTURES_ESKAP_V3 = 0x49;

	public static final int KAP_COMMAND_LISTE_FACTURES_ESKAP_V4 = 0x4a;

	public static final int KAP_COMMAND_GET_MODE_PAIEMENT_DEFAUT = 0x4b;

	public static final int KAP_COMMAND_SET_MODE_PAIEMENT_DEFAUT = 0x4c;

	public static final int KAP_COMMAND_LISTE_ENREGISTREMENTS_PATIENT_BDD = 0x83;

	public static final int KAP_COMMAND_DECHARGER_ENREGISTREMENT_PATIENT_BDD = 0x84;

	/**
	 * Fixed first byte of every frame.
	 */
	private byte functionCode = 0x12;

	/**
	 * Rewritten on each build; holds the length of commandData, which is the data plus the command
	 * byte.
	 */
	private byte[] commandLength = new byte[] { 0x00, 0x00 };

	private byte commandCode;

	private byte[] commandData;

	private byte[] message;

	public KapMessage(int commandCode) {
		this.initKapMessage(commandCode, null);
	}

	public KapMessage(int commandCode, byte[] datas) {
		this.initKapMessage(commandCode, datas);
	}

	/**
	 * A null or empty list sends the command with no data.
	 */
	public KapMessage(int commandCode, List<byte[]> lstDatas) {
		byte[] datas = null;
		if ((lstDatas != null) && (!lstDatas.isEmpty())) {
			int totalLength = 0;
			for (byte[] data : lstDatas) {
				totalLength += data.length;
			}
			datas = new byte[totalLength];
			int offset = 0;
			for (byte[] data : lstDatas) {
				System.arraycopy(data, 0, datas, offset, data.length);
				offset += data.length;
			}
		}
		this.initKapMessage(commandCode, datas);
	}

	// Frame layout: function code, 2-byte big-endian length, then command code followed by the data
	private void initKapMessage(int commandCode, byte[] datas) {
		this.commandCode = (byte) commandCode;
		// Command byte plus data; null data gives a one-byte body.
		commandData = new byte[(datas != null) ? datas.length + 1 : 1];
		commandData[0] = (byte) commandCode;
		if (datas != null) {
			System.arraycopy(datas, 0, commandData, 1, datas.length);
		}
		// The length counts the command byte but not the 3-byte header, and only its low 16 bits
		// are written.
		this.commandLength[0] = (byte) ((commandData.length & 0xff00) >> 8);
		this.commandLength[1] = (byte) (commandData.length & 0x00ff);
		// Example: command 0x01 with no data gives the frame 0x12, 0x00, 0x01, 0x01.
		this.message = new byte[commandData.length + 3];
		this.message[0] = this.functionCode;
		this.message[1] = this.commandLength[0];
		this.message[2] = this.commandLength[1];
		System.arraycopy(commandData, 0, this.message, 3, commandData.length);
	}

	public byte[] getMessage() {
		return this.message;
	}

	/**
	 * Masking with 0xFF undoes sign extension, so bytes 0x01, 0xFF give 511 instead of a negative
	 * value.
	 */
	public static int convertByteToInt(byte byteHigh, byte byteLow) {
		int result;
		int high = byteHigh, low = byteLow;
		result = (((high & 0xFF) << 8) | (low & 0xFF));
		return result;
	}

	/**
	 * Example: 0x01, 0x00, 0x2C give 65536 + 44 = 65580.
	 */
	public static int convertByteToInt(byte byteHigh, byte byteMiddle, byte byteLow) {
		int result;
		int high = byteHigh, middle = byteMiddle, low = byteLow;
		result = (((high & 0xFF) << 16) | ((middle & 0xFF) << 8) | (low & 0xFF));
		return result;
	}

	/**
	 * Reverses the 2-byte convertByteToInt for values 0-65535, and higher bits are dropped; 300
	 * becomes 0x01, 0x2C.
	 */
	public static byte[] convertIntTo2Bytes(int value) {
		byte[] b = new byte[2];
		b[0] = (byte) ((value >> 8) & 0xFF);
		b[1] = (byte) (value & 0xFF);
		return b;
	}

	/**
	 * Does the same for 24 bits; 65580 becomes 0x01, 0x00, 0x2C.
	 */
	public static byte[] convertIntTo3Bytes(int value) {
		byte[] b = new byte[3];
		b[0] = (byte) ((value >> 16) & 0xFF);
		b[1] = (byte) ((value >> 8) & 0xFF);
		b[2] = (byte) (value & 0xFF);
		return b;
	}

}
