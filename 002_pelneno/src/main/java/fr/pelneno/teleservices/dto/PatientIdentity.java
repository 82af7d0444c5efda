/*
 * Holds a patient's identifying number and its key as two plain strings.
 */
package fr.pelneno.teleservices.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PatientIdentity {
	private String number;
	private String key;

}
