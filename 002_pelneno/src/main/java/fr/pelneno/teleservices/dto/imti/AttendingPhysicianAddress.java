/*
 * Plain Lombok bean of postal address parts, each kept as a separate String, from recipient
 * through street details to postal code, city and country code.
 */
package fr.pelneno.teleservices.dto.imti;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AttendingPhysicianAddress {
	
	private String recipient;
	private String deliveryPoint;
	private String additionalInfo;
	private String streetNumber;
	private String repetitionIndex;
	private String streetType;
	private String streetName;
	private String distributionNote;
	private String postalCode;
	private String city;
	private String countryCode;
}
