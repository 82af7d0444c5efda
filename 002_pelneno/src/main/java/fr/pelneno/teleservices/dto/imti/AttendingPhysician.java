/*
 * Lombok getters and setters expose a physician's list of identities, two name strings, one
 * telecom entry and one address.
 */
package fr.pelneno.teleservices.dto.imti;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AttendingPhysician {

	private List<AttendingPhysicianIdentity> identities;
	private String preferredName;
	private String firstName;
	private AttendingPhysicianTelecom telecom;
	private AttendingPhysicianAddress address;
}
