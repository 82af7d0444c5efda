/*
 * Lombok bean holding a time, a code, a label and the patient, plus three exception slots that
 * stay null unless set.
 */
package fr.pelneno.teleservices.dto.imti;

import fr.pelneno.teleservices.dto.CnamException;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter@Setter
public class ImtiResponse {
	
	private XMLGregorianCalendar time;
	private String code;
	private String label;
	
	private ImtiPatient patient;
	
	private ImtiException exception = null;
	private CnamException cnamException = null;
	private Exception genericException = null;
	
	/**
	 * Package-private flag that starts false. Lombok generates isChecked and setChecked for it.
	 */
	boolean checked = false;

}
