/*
 * Decodes one part of a prescription document from a status-prefixed record and can merge later
 * parts into it. Fixed fields: invoice number at bytes 1-9, billing number at 10-18, NIR at 19-33,
 * total size at 34-36, part size at 37-38, then that many content bytes from index 39, kept as
 * Base64.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.Base64;

import lombok.Getter;

@Getter
public class KapOrdonnance extends KapResponse {
    private String numeroFacture = "";
    private String numeroFacturationPS = "";
    private String NIRBeneficiaire = "";
    private int tailleOrdonnance = 0;
    private int taillePartOrdonnance = 0;
    private int format = 0;
    private String ordonnance = null;

    public final static int FORMAT_PDF = 0;
    public final static int FORMAT_JPEG = 1;

    /**
     * Both this object and the argument need non-empty content, or nothing happens. Example: a
     * 100-byte part plus a 50-byte part gives 150 decoded bytes, re-encoded, and
     * taillePartOrdonnance becomes 150, while tailleOrdonnance stays as read.
     */
    public void appendOrdonnance(KapOrdonnance kapOrdonnanceToAdd){
        if (kapOrdonnanceToAdd !=null && kapOrdonnanceToAdd.getOrdonnance()!= null && !kapOrdonnanceToAdd.getOrdonnance().isEmpty() && getOrdonnance()!= null && !getOrdonnance().isEmpty()){
            byte [] ordonnanceToAdd = Base64.getDecoder().decode(kapOrdonnanceToAdd.getOrdonnance());
            byte [] ordonnanceOrigine = Base64.getDecoder().decode(ordonnance);
            byte [] ordonnanceResult = new byte[ordonnanceOrigine.length+ordonnanceToAdd.length];
            System.arraycopy(ordonnanceOrigine,0,ordonnanceResult,0,ordonnanceOrigine.length);
            System.arraycopy(ordonnanceToAdd,0,ordonnanceResult,ordonnanceOrigine.length,ordonnanceToAdd.length);
            ordonnance = Base64.getEncoder().encodeToString(ordonnanceResult);
            taillePartOrdonnance = ordonnanceResult.length;
        }
    }

    /**
     * The record must hold at least 39 bytes plus the part size, or indexing or arraycopy throws;
     * format is set even for a null record.
     */
    public KapOrdonnance(byte [] record, int fileFormat) {
        super(record);
        format = fileFormat;
        if (record != null){
            numeroFacture = new String (record, 1, 9);
            numeroFacturationPS = new String (record, 10, 9);
            NIRBeneficiaire = new String (record, 19, 15);
            tailleOrdonnance = KapMessage.convertByteToInt(record[34], record[35], record[36]);
            taillePartOrdonnance = KapMessage.convertByteToInt(record[37], record[38]);
            byte [] ordonnanceBin = new byte [taillePartOrdonnance];
            System.arraycopy(record,39,ordonnanceBin,0,taillePartOrdonnance);
            if (ordonnanceBin.length > 0) {
                ordonnance = Base64.getEncoder().encodeToString(ordonnanceBin);
            }
        }
    }
}
