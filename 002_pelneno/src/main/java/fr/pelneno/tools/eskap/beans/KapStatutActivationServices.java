/*
 * Reads four status bytes at indexes 1-4 into vendorId, entete, wifi and services; each defaults
 * to 0x02, equal to STATUT_NON, when the record has fewer than five bytes.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

@Getter
public class KapStatutActivationServices extends KapResponse {

    public final static int STATUT_OUI = 0x01;
    public final static int STATUT_NON = 0x02;

    private int vendorId = 0x02;
    private int entete = 0x02;
    private int wifi = 0x02;
    private int services = 0x02;

    public KapStatutActivationServices(byte [] record) {
        super(record);
        //Taille mini pour des données exploitables
        if (record != null && record.length > 4){
            vendorId = record[1];
            entete = record[2];
            wifi = record[3];
            services = record[4];
        }
    }

}
