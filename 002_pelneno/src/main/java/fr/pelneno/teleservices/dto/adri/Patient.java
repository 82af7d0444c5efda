/*
 * Gathers one patient's record for an AdriResponse: names, identity, address lines, insured
 * person, special situation, lists of rights, coverage and work accident periods, plus
 * supplementary and default work accident organizations. The three lists have no initializer, so
 * they stay null until set.
 */
package fr.pelneno.teleservices.dto.adri;

import fr.pelneno.teleservices.dto.PatientIdentity;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Patient {
	// PersonneAssureNonSNU
	private String preferredName;
	private String name;
	private String firstName;
	// Identite
	private PatientIdentity patientIdentity;
	private XMLGregorianCalendar patientIdentityCertificateDate;
	/**
	 * Stored as text, unlike the calendar-typed dates beside it.
	 */
	private String birthDate;
	private String address2;
	private String address3;
	private String address4;
	private String address5;
	private String address6;
	/**
	 * Being an int, it reads zero when never set.
	 */
	private int birthRank;

	// PersonneAssureNonSNU
	private String qualityOfInsuredPerson;
	private String declaredAttendingPhysicianCode;

	// Assure
	private Assure insuredPerson;

	// Situation Particuliere
	private ParticularSituation particularSituation;

	// PeriodeDroit
	private List<RightsPeriod> AmoRightsPeriods;

	// PeriodeLiquidation
	private List<CoveragePeriods> coveragePeriods;
	
	// Organisme AT
	private List<WorkRelatedAccident> workRelatedAccident;
	
	// Assureur complémentaire AMC
	private Amc supplementaryInsurer;
	
	// Organisme AT valide aujourd'hui
	private Amo defaultWorkRelatedAccident;
}
