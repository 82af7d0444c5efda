/*
 * Describes the insured person behind a patient: their PatientIdentity, a management code, a
 * family service code with start and end dates, and an Amo organization.
 */
package fr.pelneno.teleservices.dto.adri;

import fr.pelneno.teleservices.dto.PatientIdentity;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Assure {
	// PersonneAssureNonSNU
	private PatientIdentity identity;
	private String insuredManagementCode;
	// Ouvrant droit AMO
	private String familyAmoServiceCode;
	private XMLGregorianCalendar familyAmoServiceStartDate;
	private XMLGregorianCalendar familyAmoServiceEndDate;
	// PersonneAssureNonSNU
	private Amo amoOrganization;
}
