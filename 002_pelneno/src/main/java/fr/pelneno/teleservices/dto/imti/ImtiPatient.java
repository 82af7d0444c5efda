/*
 * Lombok bean grouping a patient's two PatientIdentity values, birth date string, birth rank,
 * coverage and attending physician. birthRank is an int that defaults to 0.
 */
package fr.pelneno.teleservices.dto.imti;

import fr.pelneno.teleservices.dto.PatientIdentity;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ImtiPatient {
	
	private PatientIdentity nir;
	private PatientIdentity nirOD;
	
	private String birthDate;
	private int birthRank;
	
	private Coverage coverage;
		
	private AttendingPhysician attendingPhysician;
}
