/*
 * Holds name, birth-date and certified-number fields as unvalidated strings; Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.Data;

@Data
public class PatientBeneficiaryData {

    private String rangDateNaissance;

    private String dateNaissance;

    private String cleNIRCertifie;

    private String dateNirCertifie;

    private String nom;

    private String prenom;

    private String nirCertifie;
}
