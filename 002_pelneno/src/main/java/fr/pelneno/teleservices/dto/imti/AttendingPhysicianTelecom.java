/*
 * Lombok bean that holds one contact entry as type and number strings.
 */
package fr.pelneno.teleservices.dto.imti;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class AttendingPhysicianTelecom {
	
	private String type;
	private String number;
}
