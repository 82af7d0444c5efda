/*
 * Builds outgoing invoice messages for upload to the PDT and finishes multi-part downloads of
 * invoices and prescriptions from an EsKap card. Upload works without the card:
 * generateBinaryMessageChargementPDT pads the identifiers, cuts the invoice into chunks with
 * splitBinaryArray and puts a fixed 39-byte header before each chunk. Download works with the
 * card: the two continue methods take a first response that is already parsed and keep sending the
 * same command with a growing part number, adding each reply to that first object until the
 * declared size is reached or the card returns an error.
 */
package fr.pelneno.tools.eskap;

import fr.pelneno.tools.eskap.beans.KapFacture;
import fr.pelneno.tools.eskap.beans.KapMessage;
import fr.pelneno.tools.eskap.beans.KapOrdonnance;
import fr.pelneno.tools.eskap.beans.KapResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.Card;

/**
 * class to manage facture EsKap specificities
 */
public class EsKapFactureTools {

	/** maximum fragment size */
	private static final int CONST_CHUNK_SIZE = 65100;

	/** facture received 100% in one message*/
	public static final byte CONST_FACTURE_TRANSMISE_ENTIEREMENT = 0x01;
	
	/** start of fragmentation*/
	public static final byte CONST_DEBUT_FACTURE = 0x02;
	
	/** middle of fragmentation*/
	public static final byte CONST_SUITE_FACTURE = 0x03;
	
	/** end of fragmentation*/
	public static final byte CONST_FIN_FACTURE = 0x04;
	
	
	/**
	 * Binary message construction for facture/invoice upload to PDT
	 * 
	 * @param numeroFacture
	 * @param numeroFacturationPS
	 * @param nirBeneficiaire
	 * @param factureBinaire
	 * @return a list of messages. If message length is too big, it is fragmented
	 * @throws Exception
	 */
	public static List<byte[]> generateBinaryMessageChargementPDT(String numeroFacture, String numeroFacturationPS,
			String nirBeneficiaire, byte[] factureBinaire) throws Exception {

		List<byte[]> lstMessages = new ArrayList<byte[]>();
		
		// Fixed widths of 9, 9 and 15 characters: longer values are cut and shorter ones are
		// left-padded with '0', so "1234" becomes "000001234".
		String numeroFactureStr = EsKapFactureTools.adjustStringToLength(numeroFacture, 9);
		String numeroFacturationPSStr = EsKapFactureTools.adjustStringToLength(numeroFacturationPS, 9);
		String nirBeneficiaireStr = EsKapFactureTools.adjustStringToLength(nirBeneficiaire, 15);

		// The total size goes into every fragment, not only the first, and the single-message
		// check below compares each part against it.
		int tailleFacture = factureBinaire.length;
		
		// An empty invoice gives no chunks, so the method returns an empty list and builds no
		// message.
		List<byte[]> lstFactureSplit = EsKapFactureTools.splitBinaryArray(factureBinaire, CONST_CHUNK_SIZE);

		int taillePart;
		byte statutTransmission;
		byte[] message;
		
		for(int i = 0; i < lstFactureSplit.size(); i++) {

			taillePart = lstFactureSplit.get(i).length;

			// Header layout: bytes 0-8 invoice number, 9-17 PS number, 18-32 NIR, 33-35 total
			// size, 36-37 part size, 38 status, then the payload from 39. A chunk of at most 65100
			// bytes fits in the 2-byte part-size field.
			message = new byte[39+taillePart];
			
			System.arraycopy(numeroFactureStr.getBytes(), 0, message, 0, 9);
			System.arraycopy(numeroFacturationPSStr.getBytes(), 0, message, 9, 9);
			System.arraycopy(nirBeneficiaireStr.getBytes(), 0, message, 18, 15);
			System.arraycopy(KapMessage.convertIntTo3Bytes(tailleFacture), 0, message, 33, 3);
			System.arraycopy(KapMessage.convertIntTo2Bytes(taillePart), 0, message, 36, 2);
			
			// A part can equal the whole invoice only when there is one chunk, which gives 0x01.
			// For 200000 bytes the chunks are 65100, 65100, 65100 and 4700, with statuses 0x02,
			// 0x03, 0x03 and 0x04.
			if(taillePart == tailleFacture) {
				statutTransmission = EsKapFactureTools.CONST_FACTURE_TRANSMISE_ENTIEREMENT;
			}
			else if(i==0) {
				statutTransmission = EsKapFactureTools.CONST_DEBUT_FACTURE;
			}
			else if(i==lstFactureSplit.size()-1){
				statutTransmission = EsKapFactureTools.CONST_FIN_FACTURE;
			}
			else {
				statutTransmission = EsKapFactureTools.CONST_SUITE_FACTURE;
			}
			
			message[38] = statutTransmission; 
			
			System.arraycopy(lstFactureSplit.get(i), 0, message, 39, taillePart);

			lstMessages.add(message);			
		}
		
		return lstMessages;		
	}

	/**
	 * binary table decomposition
	 * 
	 * @param binaryArray
	 * @param chunkSize
	 * @return
	 */
	private static List<byte[]> splitBinaryArray(byte[] binaryArray, int chunkSize) {
	    List<byte[]> result = new ArrayList<>();

	    // The last chunk is shorter when the length is not a multiple of chunkSize: 100000 bytes
	    // split as 65100 and 34900.
	    for (int i = 0; i < binaryArray.length; i += chunkSize) {
	        byte[] chunk = Arrays.copyOfRange(binaryArray, i, Math.min(binaryArray.length, i + chunkSize));
	        result.add(chunk);
	    }

	    return result;
	}

	/**
	 * adjust a mandatory string to specific length, fulfilling with 0
	 * @param input
	 * @param length
	 * @return
	 */
    private static String adjustStringToLength(String input, int length) {

        if(input.length() > length) {
        	return input.substring(0, length);
        }
        
        // The format pads with spaces on the left, and replace then turns every space into '0',
        // including any spaces inside the input.
        return String.format("%1$" + length + "s", input).replace(' ', '0');
    }

	
	/**
	 * continue fragmented order download for EsKap devices
	 * @param kapOrdonnance
	 * @param message
	 * @param kapCommand
	 * @param card
	 * @throws Exception
	 */
	public static void continueDechargementOrdonnanceMultipart(KapOrdonnance kapOrdonnance, byte[] message, int kapCommand, Card card) throws Exception {
		
		// Nothing more is requested when the first reply already failed. The caller then sees that
		// failure code unchanged.
		if(kapOrdonnance.getCrExecution().byteValue() == KapResponse.CR_EXECUTION_OK) {
			int partieOrdonnance = 0;
			int tailleOrdonnance = kapOrdonnance.getTailleOrdonnance();
			int tailleRecuperee = kapOrdonnance.getTaillePartOrdonnance();

			KapMessage kapMessage;
			KapOrdonnance kapOrdonnancePart;
			boolean erreur = false;
			
			// tailleRecuperee is the running total kept by the accumulated object, so the loop
			// ends once appended parts reach the declared size.
			while(tailleRecuperee < tailleOrdonnance && !erreur) {
				partieOrdonnance++;
				// Byte 9 of the caller's array carries the part number, starting at 1 because part
				// 0 was the first reply. The array is changed in place.
				message[9] = (byte)(partieOrdonnance);
				
				kapMessage = new KapMessage(kapCommand, message);
				
				// Each part is parsed in the format of the first reply so that appendOrdonnance
				// receives matching data.
				kapOrdonnancePart = new KapOrdonnance(EsKapWrapper.sendCommand(card, kapMessage.getMessage()), kapOrdonnance.getFormat());
				
				if(kapOrdonnancePart.getCrExecution().byteValue() == KapResponse.CR_EXECUTION_OK) {
					kapOrdonnance.appendOrdonnance(kapOrdonnancePart);
					tailleRecuperee = kapOrdonnance.getTaillePartOrdonnance();
				}
				else {
					// The failing part's code is copied onto the main object so the caller can see
					// the download is incomplete, even though earlier parts stay appended.
					kapOrdonnance.setCrExecution(kapOrdonnancePart.getCrExecution());
					erreur = true;
				}
			}
		}

	}


	/**
	 * continue fragmented bill download for PDT
	 * @param kapFacture
	 * @param message
	 * @param kapCommand
	 * @param card
	 * @throws Exception
	 */
	public static void continueDechargementFactureMultipart(KapFacture kapFacture, byte[] message, int kapCommand, Card card) throws Exception {
		
		
		if(kapFacture.getCrExecution().byteValue() == KapResponse.CR_EXECUTION_OK) {
			int partieFacture = 0;
			int tailleFacture = kapFacture.getTailleFacture();
			int tailleRecuperee = kapFacture.getTaillePartFacture();

			KapMessage kapMessage;
			KapFacture kapFacturePart;
			boolean erreur = false;
			
			while(tailleRecuperee < tailleFacture && !erreur) {
				partieFacture++;
				message[9] = (byte)(partieFacture);

				kapMessage = new KapMessage(kapCommand, message);

				// Unlike the prescription variant, every continuation part is parsed as
				// TYPE_FACTURE_DATAS whatever the first reply held.
				kapFacturePart = new KapFacture(EsKapWrapper.sendCommand(card, kapMessage.getMessage()), KapFacture.TYPE_FACTURE_DATAS);

				if(kapFacturePart.getCrExecution().byteValue() == KapResponse.CR_EXECUTION_OK) {
					kapFacture.appendFacture(kapFacturePart);
					tailleRecuperee = kapFacture.getTaillePartFacture();
				}
				else {
					kapFacture.setCrExecution(kapFacturePart.getCrExecution());
					erreur = true;
				}
			}
			
			
		}

		
	}


}
