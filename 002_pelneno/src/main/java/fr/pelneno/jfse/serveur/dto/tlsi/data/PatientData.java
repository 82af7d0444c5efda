/*
 * Bundles the contract, insured, beneficiary and card sub-objects; each stays null until set,
 * since nothing initialises them.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.Data;

@Data
public class PatientData {

    private PatientContratAMOData patientContratAMOData;

    private PatientInsuredData patientInsuredData;

    private PatientBeneficiaryData patientBeneficiaryData;

    private PatientVitaleInfo patientVitaleInfo;
}
