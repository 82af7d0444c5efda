package fr.pelneno.teleservices.dto.adri;

import fr.pelneno.teleservices.dto.CnamException;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

/**
 * Adri responses
 *
 */
@Getter
@Setter
public class AdriResponse {

	/**
	 * parent: Compte rendu
	 */
	private XMLGregorianCalendar responseDate;
	private XMLGregorianCalendar referenceDate;

	/**
	 * parent: Compte rendu > Rapports
	 */
	private Report report;
	private Patient patient;

	/**
	 * parent: Exception
	 */
	private AdriException exception = null;

	/**
	 * Each exception slot stays null unless an error of that kind is recorded.
	 */
	private CnamException cnamException = null;
	
	private Exception genericException = null;

	/**
	 * Stays false until set.
	 */
	private boolean checked=false;

    // logIN/OUT du WS
    private String logIn="";
    /**
     * The logs start as empty strings, not null.
     */
    private String logOut="";

}
