/*
 * Keeps the whole reply, status byte included, as Base64 along with the command number; a null or
 * empty reply leaves them null and 0.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.Base64;

public class KapUniversalResponse extends KapResponse {
    private String rawResponseB64 = null;
    private int command = 0;

    public KapUniversalResponse(byte [] rawData, int command){
        super(rawData);
        if (rawData != null && rawData.length > 0) {
            rawResponseB64 = Base64.getEncoder().encodeToString(rawData);
            this.command = command;
        }
    }
}
