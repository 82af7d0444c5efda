/*
 * A single dated special situation with its code and support code, held once per Patient.
 */
package fr.pelneno.teleservices.dto.adri;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParticularSituation {
	private String code;
	private XMLGregorianCalendar startDate;
	private XMLGregorianCalendar endDate;
	private String supportCode;
}
