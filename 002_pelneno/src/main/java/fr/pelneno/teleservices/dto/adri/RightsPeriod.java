/*
 * A start and end date pair, used for Amc rights and Patient's list.
 */
package fr.pelneno.teleservices.dto.adri;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RightsPeriod {
	private XMLGregorianCalendar startDate;
	private XMLGregorianCalendar endDate;
}
