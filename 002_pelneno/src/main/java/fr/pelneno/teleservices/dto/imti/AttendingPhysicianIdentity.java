/*
 * Lombok bean that pairs an identity value with a second string field.
 */
package fr.pelneno.teleservices.dto.imti;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class AttendingPhysicianIdentity {
	
	private String value;
	private String r;

}
