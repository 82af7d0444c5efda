/*
 * Decodes a record: timestamp at bytes 1-14, NIR at 15-29, data length at 30-31, then that many
 * data bytes from index 32, stored as Base64. Records under 32 bytes keep the defaults.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.Base64;

import lombok.Getter;

@Getter
public class KapVitale extends KapResponse {
    private String horodatage = "";
    private String nirAssure = "";
    private int longueurEnregistrementVitale = 0;
    private String enregistrementVitale = null;

    public KapVitale(byte [] record) {
        super(record);
        if (record != null && record.length >= 32){
            horodatage = new String (record, 1, 14);
            nirAssure = new String (record, 15, 15);
            longueurEnregistrementVitale = KapMessage.convertByteToInt(record[30], record[31]);
            // The length field must not exceed the bytes after index 32, or arraycopy throws; a
            // zero length or a 32-byte record leaves enregistrementVitale null.
            if (record.length > 32 && longueurEnregistrementVitale > 0){
                byte [] enregistrementVitaleBin = new byte [longueurEnregistrementVitale];
                System.arraycopy(record,32,enregistrementVitaleBin,0,longueurEnregistrementVitale);
                if (enregistrementVitaleBin.length > 0) {
                    enregistrementVitale = Base64.getEncoder().encodeToString(enregistrementVitaleBin);
                }
            }
        }
    }
}
