/*
 * Holds card details such as serial number, nature and a token with its expiry, all as unparsed
 * strings; Lombok generates accessors.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.Data;

@Data
public class PatientVitaleInfo {

    private String numeroSerie;

    private String natureCarte;

    private String adrDateReference;

    private String carteApcvToken;

    private String carteApcvExpireDate;
}
