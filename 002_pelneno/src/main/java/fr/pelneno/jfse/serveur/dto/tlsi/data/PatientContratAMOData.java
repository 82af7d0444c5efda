/*
 * Carries five contract code strings with no validation; Lombok's @Data generates accessors and
 * value equality.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.Data;

@Data
public class PatientContratAMOData {

    private String codeRegime;

    private String codeCaisse;

    private String codeCentre;

    private String matricule;

    private String cleMatricule;
}
