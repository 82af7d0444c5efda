/*
 * Diagnostic code and label pair carried by an AdriResponse.
 */
package fr.pelneno.teleservices.dto.adri;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Report {
	private String diagnosticCode;
	private String diagnosticLabel;
}
