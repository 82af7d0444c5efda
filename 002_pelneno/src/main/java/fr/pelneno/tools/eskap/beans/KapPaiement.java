package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

@Getter
public class KapPaiement extends KapResponse {
    private String numeroFacture = "";
    private int typePaiement = 0;
    private String montant = "";

    public final static int TYPE_PAIEMENT_AUCUN = 0;
    public final static int TYPE_PAIEMENT_CB = 1;
    public final static int TYPE_PAIEMENT_CHEQUE = 2;
    public final static int TYPE_PAIEMENT_ESPECE = 3;
    public final static int TYPE_PAIEMENT_AUTRE= 4;

    /**
     * numeroFacture comes from the caller, not the record. Byte 1 is matched against
     * TYPE_PAIEMENT_* and bytes 2-9 are the amount as text. Records of 9 bytes or fewer keep type
     * 0 and an empty amount.
     */
    public KapPaiement(byte [] record, String numeroFacture) {
        super(record);
        this.numeroFacture = numeroFacture;
        //Taille mini pour des données exploitables
        if (record != null && record.length > 9){
            typePaiement = record[1];
            montant = new String (record, 2, 8);
        }
    }
}
