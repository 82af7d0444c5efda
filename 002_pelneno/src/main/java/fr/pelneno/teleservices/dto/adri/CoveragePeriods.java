/*
 * One coverage period entry with two codes and start and end dates; Patient keeps a list of these.
 */
package fr.pelneno.teleservices.dto.adri;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CoveragePeriods {
	private String aldCode;
	private String situationCode;
	private XMLGregorianCalendar coverageStartDate;
	private XMLGregorianCalendar coverageEndDate;
}
