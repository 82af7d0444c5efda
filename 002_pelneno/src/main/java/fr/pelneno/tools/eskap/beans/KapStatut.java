/*
 * Reads one status value from byte 1, after the status byte; records under two bytes keep 0.
 * STATUT_UUID_* and STATUT_OUI/NON reuse 0x01 and 0x02, so the number alone does not say which set
 * applies.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

@Getter
public class KapStatut extends KapResponse {

    public final static int STATUT_UUID_IDENTIQUE = 0x01;
    public final static int STATUT_UUID_DIFFERENT = 0x02;
    public final static int STATUT_UUID_NON_DEFINI = 0x03;
    public final static int STATUT_OUI = 0x01;
    public final static int STATUT_NON = 0x02;

    private int statut = 0;

    public KapStatut(byte [] record) {
        super(record);
        //Taille mini pour des données exploitables
        if (record != null && record.length > 1){
            statut = record[1];
        }
    }

}
