/*
 * Reads a QR code text: bytes 1-2 hold its length, and that many bytes from index 3 become qrCode;
 * records under four bytes keep length 0.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

@Getter
public class KapQrCode extends KapResponse {
    private int taille = 0;
    private String qrCode = "";

    public KapQrCode(byte [] record) {
        super(record);
        //Taille mini pour des données exploitables
        if (record != null && record.length > 3){
            taille = KapMessage.convertByteToInt(record[1],record[2]);
            qrCode = new String (record, 3, taille);
        }
    }
}
