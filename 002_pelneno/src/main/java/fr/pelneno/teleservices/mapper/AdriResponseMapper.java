package fr.pelneno.teleservices.mapper;

import com.cegedim.clm.adr.ADRException;
import com.cegedim.clm.cnam.core.CNAMCoreException;

import fr.pelneno.teleservices.dto.CnamException;
import fr.pelneno.teleservices.dto.PatientIdentity;
import fr.pelneno.teleservices.dto.adri.AdriException;
import fr.pelneno.teleservices.dto.adri.AdriResponse;
import fr.pelneno.teleservices.dto.adri.Amc;
import fr.pelneno.teleservices.dto.adri.Amo;
import fr.pelneno.teleservices.dto.adri.Assure;
import fr.pelneno.teleservices.dto.adri.CoveragePeriods;
import fr.pelneno.teleservices.dto.adri.ParticularSituation;
import fr.pelneno.teleservices.dto.adri.Patient;
import fr.pelneno.teleservices.dto.adri.Report;
import fr.pelneno.teleservices.dto.adri.RightsPeriod;
import fr.pelneno.teleservices.dto.adri.WorkRelatedAccident;

import ir.se_info_adr.AccidentDeTravailDeclareSEINFOADR;
import ir.se_info_adr.AssureSEINFOADR;
import ir.se_info_adr.BeneficiaireDeSoinsSEINFOADR;
import ir.se_info_adr.CompteRenduSEINFOADR;
import ir.se_info_adr.ContratComplementaireEnGUSEINFOADR;
import ir.se_info_adr.MatriculeSEINFOADR;
import ir.se_info_adr.OrganismeAMOSEINFOADR;
import ir.se_info_adr.OrganismeComplementaireSEINFOADR;
import ir.se_info_adr.PeriodesDeDroitsCouvertureSEINFOADR;
import ir.se_info_adr.PeriodesDroitsAMOSEINFOADR;
import ir.se_info_adr.ReponseSEINFOADR;
import ir.se_info_adr.SituationParticuliereSEINFOADR;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper permettant de transformer une réponse technique ADRi CNAM en réponse technique
 * métier
 *
 */
public class AdriResponseMapper {

	/**
	 * Constructeur par défaut
	 */
	public AdriResponseMapper() {
		super();
	}

	/**
	 * Transformer une instance de la classe ADRException en objet
	 * de la classe AdriException métier
	 * 
	 * @param source
	 *            instance de la classe ADRException
	 * @return objet de la classe AdriException métier
	 */
	public static AdriException mapAdriException(ADRException source) {

		// Instance nulle
		if (source == null) {
			// A null source gives null, so a caller can pass its caught exception, or null,
			// straight through without testing it first.
			return null;
		}

		// Construction de l'objet mappé
		AdriException target = new AdriException(source.getMessage());
		// The message goes through the constructor and the codes and logs are copied one by one. A
		// new field on ADRException is lost unless it is added here.
		target.setErrorCode(source.getErrorCode());
		target.setDetailCode(source.getDetailCode());
		target.setDetailLabel(source.getDetailLabel());
		target.setLogIn(source.getLogIn());
		target.setLogOut(source.getLogOut());

		return target;
	}

	/**
	 * Transformer une instance de la classe CNAMCoreException en objet
	 * de la classe CnamException métier
	 * 
	 * @param source
	 *            instance de la classe CNAMCoreException
	 * @return objet de la classe CnamException métier
	 */
	public static CnamException mapCnamException(CNAMCoreException source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		CnamException target = new CnamException(source.getMessage());
		// Same copy as the ADR mapping, field for field. Keep the two in step when CnamException
		// changes.
		target.setErrorCode(source.getErrorCode());
		target.setDetailCode(source.getDetailCode());
		target.setDetailLabel(source.getDetailLabel());
		target.setLogIn(source.getLogIn());
		target.setLogOut(source.getLogOut());

		return target;
	}

	/**
	 * Transformer une instance de la classe ReponseSEINFOADR en objet
	 * de la classe AdriResponse métier
	 * 
	 * @param returnObject
	 *            instance de la classe ReponseSEINFOADR
	 * @param adriResponse
	 *            objet de la classe AdriResponse à peupler
	 */
	public static void mapReturnObject(ReponseSEINFOADR returnObject, AdriResponse adriResponse) {

		// A null reply leaves adriResponse untouched, so earlier values stay. adriResponse itself
		// is not checked and must be non-null whenever returnObject is not.
		if (returnObject == null) {
			return;
		}

		// Propriétés de l'objet racine de la réponse
		adriResponse.setResponseDate(returnObject.getDatedelaReponse());
		adriResponse.setReferenceDate(returnObject.getDatedeReference());

		// Compte rendu
		mapReport(returnObject.getCompteRendu(), adriResponse);

		// Bénéficiaire de soins
		adriResponse.setPatient(mapBeneficiaire(returnObject.getBeneficiaireDeSoins()));
	}

	/**
	 * Transformer une instance de la classe CompteRenduSEINFOADR en objet
	 * de la classe Report métier
	 * 
	 * @param report
	 *            instance de la classe CompteRenduSEINFOADR
	 * @param adriResponse
	 *            objet racine de la classe AdriResponse
	 */
	private static void mapReport(CompteRenduSEINFOADR report, AdriResponse adriResponse) {

		// A missing report does not clear adriResponse's report; whatever was there before is
		// kept.
		if (report == null) {
			return;
		}

		// Construction de l'objet mappé
		Report target = new Report();
		target.setDiagnosticCode(report.getCodeduDiagnostic());
		target.setDiagnosticLabel(report.getLibelleduDiagnostic());

		adriResponse.setReport(target);
	}

	/**
	 * Transformer une instance de la classe BeneficiaireDeSoinsSEINFOADR en objet
	 * de la classe Patient métier
	 * 
	 * @param beneficiaire
	 *            instance de la classe BeneficiaireDeSoinsSEINFOADR
	 * @return objet de la classe Patient métier
	 */
	private static Patient mapBeneficiaire(BeneficiaireDeSoinsSEINFOADR beneficiaire) {

		// Instance nulle
		if (beneficiaire == null) {
			return null;
		}

		// Instance mappée
		Patient patient = new Patient();
		// Every nested block below goes through a helper that returns null for a missing block.
		// The matching patient property is then set to null rather than left at its default.
		patient.setPreferredName(beneficiaire.getNomUsuel());
		patient.setName(beneficiaire.getNomdeFamille());
		patient.setFirstName(beneficiaire.getPrenom());
		patient.setPatientIdentity(mapMatricule(beneficiaire.getNIRcertifie()));
		patient.setPatientIdentityCertificateDate(beneficiaire.getDatedeCertificationduNIR());
		// The birth date is passed on as its toString() text. A null date stays null instead of
		// becoming the text "null".
		patient.setBirthDate(beneficiaire.getDatedeNaissance() != null ? beneficiaire.getDatedeNaissance().toString() : null);
		patient.setAddress2(beneficiaire.getAdresseligne2());
		patient.setAddress3(beneficiaire.getAdresseligne3());
		patient.setAddress4(beneficiaire.getAdresseligne4());
		patient.setAddress5(beneficiaire.getAdresseligne5());
		patient.setAddress6(beneficiaire.getAdresseligne6());

		// Situation administrative AMO
		if (beneficiaire.getSituationAdministrativeAMO() != null) {
			// A missing birth rank maps to 0, so 0 stands both for absent and for a real rank of
			// 0. If the whole AMO block is null, none of these three setters run and the patient
			// keeps its own defaults.
			patient.setBirthRank(beneficiaire.getSituationAdministrativeAMO().getRangDeNaissance() != null ? 
					beneficiaire.getSituationAdministrativeAMO().getRangDeNaissance().intValue() : 0);
			patient.setQualityOfInsuredPerson(beneficiaire.getSituationAdministrativeAMO().getCodeQualite());
			patient.setDeclaredAttendingPhysicianCode(beneficiaire.getSituationAdministrativeAMO().getCodeExistenceDeclarationdeMTt());
		}

		// Assuré
		patient.setInsuredPerson(mapAssure(beneficiaire.getAssure()));

		// Situation particulière
		patient.setParticularSituation(mapSituationParticuliere(beneficiaire.getSituationParticuliere()));

		// Périodes des droits
		patient.setAmoRightsPeriods(mapPeriodesDroitsAMO(beneficiaire.getPeriodesDroitsAMO()));

		// Périodes de droits couverture
		patient.setCoveragePeriods(mapPeriodesCouverture(beneficiaire.getPeriodesDeCodeCouverture()));

		// Accidents du travail déclarés
		patient.setWorkRelatedAccident(mapAccidentsTravail(beneficiaire.getAccidentDeTravailDeclare()));

		// Organisme complémentaire
		patient.setSupplementaryInsurer(mapOrganismeComplementaire(beneficiaire.getOrganismeComplementaire()));

		// Accident du travail par défaut
		patient.setDefaultWorkRelatedAccident(mapOrganismeAMO(beneficiaire.getAccidentDeTravailParDefaut()));

		// The default work accident above goes through mapOrganismeAMO, so it carries only the
		// four Amo codes.
		return patient;
	}

	/**
	 * Transformer une instance de la classe MatriculeSEINFOADR en objet
	 * de la classe PatientIdentity métier
	 * 
	 * @param matricule
	 *            instance de la classe MatriculeSEINFOADR
	 * @return objet de la classe PatientIdentity métier
	 */
	private static PatientIdentity mapMatricule(MatriculeSEINFOADR matricule) {

		// Instance nulle
		if (matricule == null) {
			return null;
		}

		// Construction de l'objet mappé
		PatientIdentity identity = new PatientIdentity();
		// Number and key are copied separately and unchanged; nothing here checks or recomputes
		// the key.
		identity.setNumber(matricule.getNum());
		identity.setKey(matricule.getCle());

		return identity;
	}

	/**
	 * Transformer une instance de la classe AssureSEINFOADR en objet
	 * de la classe Assure métier
	 * 
	 * @param source
	 *            instance de la classe AssureSEINFOADR
	 * @return objet de la classe Assure métier
	 */
	private static Assure mapAssure(AssureSEINFOADR source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Instance mappée
		Assure target = new Assure();
		// The insured's NIR reuses mapMatricule, so a missing NIR gives a null identity, not an
		// empty one.
		target.setIdentity(mapMatricule(source.getNIRassure()));
		target.setInsuredManagementCode(source.getCodeGestionAMassure());

		// Service AMO famille
		if (source.getServiceAMOFamille() != null) {
			// The three family service fields are set only when the block exists. Otherwise they
			// keep Assure's defaults.
			target.setFamilyAmoServiceCode(source.getServiceAMOFamille().getCodeServiceAMOfamille());
			target.setFamilyAmoServiceStartDate(source.getServiceAMOFamille().getDatedeDebutdeServiceAMOfamille());
			target.setFamilyAmoServiceEndDate(source.getServiceAMOFamille().getDatedefindeServiceAMOfamille());
		}

		target.setAmoOrganization(mapOrganismeAMO(source.getOrganismeAMO()));

		return target;
	}

	/**
	 * Transformer une instance de la classe OrganismeAMOSEINFOADR en objet
	 * de la classe Amo métier
	 * 
	 * @param source
	 *            instance de la classe OrganismeAMOSEINFOADR
	 * @return objet de la classe Amo métier
	 */
	private static Amo mapOrganismeAMO(OrganismeAMOSEINFOADR source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		Amo target = new Amo();
		target.setSchemeCode(source.getCodeRegime());
		target.setManagingFundCode(source.getCodeCaisseGestionnaire());
		target.setManagingCenterCode(source.getCodeCentreGestionnaire());
		target.setAmoSupportPresentationCode(source.getCodePresentationSupportAMO());

		return target;
	}

	/**
	 * Transformer une instance de la classe SituationParticuliereSEINFOADR en objet
	 * de la classe ParticularSituation métier
	 * 
	 * @param source
	 *            instance de la classe SituationParticuliereSEINFOADR
	 * @return objet de la classe ParticularSituation métier
	 */
	private static ParticularSituation mapSituationParticuliere(SituationParticuliereSEINFOADR source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		ParticularSituation target = new ParticularSituation();
		target.setCode(source.getCodeSituationParticuliere());
		target.setStartDate(source.getDatedeDebutdelaSituationParticuliere());
		target.setEndDate(source.getDatedeFindelaSituationParticuliere());
		target.setSupportCode(source.getCodeSupportSituationParticuliere());

		return target;
	}

	/**
	 * Transformer une liste d'instances de la classe PeriodesDroitsAMOSEINFOADR en liste d'objets
	 * de la classe RightsPeriod métier
	 * 
	 * @param sourceList
	 *            liste d'instances de la classe PeriodesDroitsAMOSEINFOADR
	 * @return liste d'objets de la classe RightsPeriod métier
	 */
	private static List<RightsPeriod> mapPeriodesDroitsAMO(List<PeriodesDroitsAMOSEINFOADR> sourceList) {

		// Instance nulle
		if (sourceList == null) {
			// A null list gives null, but an empty list gives a new empty list, so callers can
			// tell "absent" from "none".
			return null;
		}

		// Liste des objets mappés
		List<RightsPeriod> targetList = new ArrayList<RightsPeriod>();

		// Elements are not null-checked; a null entry throws NullPointerException. The output
		// keeps the source order, one target per source.
		for (PeriodesDroitsAMOSEINFOADR source : sourceList) {
			// Construction de l'objet mappé
			RightsPeriod target = new RightsPeriod();
			target.setStartDate(source.getDatedeDebutdeDroitsAMO());
			target.setEndDate(source.getDatedeFindeDroitsAMO());
			targetList.add(target);
		}

		return targetList;
	}

	/**
	 * Transformer une liste d'instances de la classe PeriodesDeDroitsCouvertureSEINFOADR en liste 
	 * d'objets de la classe CoveragePeriods métier
	 * 
	 * @param sourceList
	 *            liste d'instances de la classe PeriodesDeDroitsCouvertureSEINFOADR
	 * @return liste d'objets de la classe CoveragePeriods métier
	 */
	private static List<CoveragePeriods> mapPeriodesCouverture(List<PeriodesDeDroitsCouvertureSEINFOADR> sourceList) {

		// Instance nulle
		if (sourceList == null) {
			return null;
		}

		// Liste des objets mappés
		List<CoveragePeriods> targetList = new ArrayList<CoveragePeriods>();

		// Same rules as the AMO periods: a null list gives null, order is kept, and a null element
		// throws.
		for (PeriodesDeDroitsCouvertureSEINFOADR source : sourceList) {
			// Construction de l'objet mappé
			CoveragePeriods target = new CoveragePeriods();
			target.setAldCode(source.getCodeALD());
			target.setSituationCode(source.getCodeSituation());
			target.setCoverageStartDate(source.getDatedeDebutdeCouverture());
			target.setCoverageEndDate(source.getDatedeFindeCouverture());
			targetList.add(target);
		}

		return targetList;
	}

	/**
	 * Transformer une liste d'instances de la classe AccidentDeTravailDeclareSEINFOADR en liste 
	 * d'objets de la classe WorkRelatedAccident métier
	 * 
	 * @param sourceList
	 *            liste d'instances de la classe AccidentDeTravailDeclareSEINFOADR
	 * @return liste d'objets de la classe WorkRelatedAccident métier
	 */
	private static List<WorkRelatedAccident> mapAccidentsTravail(List<AccidentDeTravailDeclareSEINFOADR> sourceList) {

		// Instance nulle
		if (sourceList == null) {
			return null;
		}

		// Liste des objets mappés
		List<WorkRelatedAccident> targetList = new ArrayList<WorkRelatedAccident>();

		// Same rules as the other lists: a null list gives null, order is kept, and a null element
		// throws.
		for (AccidentDeTravailDeclareSEINFOADR source : sourceList) {
			// Construction de l'objet mappé
			WorkRelatedAccident target = new WorkRelatedAccident();
			target.setId(source.getIdentifiantAT());
			target.setInsuranceCode(source.getCodegestionAssuranceATdeclare());
			// Each accident's organisation is mapped on its own and may be null even when the
			// accident is present.
			target.setAmoOrganization(mapOrganismeAMO(source.getOrganismeAMO()));
			targetList.add(target);
		}

		return targetList;
	}

	/**
	 * Transformer une instance de la classe OrganismeComplementaireSEINFOADR en objet
	 * de la classe Amc métier
	 * 
	 * @param source
	 *            instance de la classe OrganismeComplementaireSEINFOADR
	 * @return objet de la classe Amc métier
	 */
	private static Amc mapOrganismeComplementaire(OrganismeComplementaireSEINFOADR source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		Amc target = new Amc();
		// These two codes are set even when the GU contract block below is absent.
		target.setCoverageManagementCode(source.getCodeModedeGestionComplementaire());
		target.setSupportCode(source.getCodeSupportComplementaire());

		// Contrat complémentaire en GU
		if (source.getContratComplementaireEnGU() != null) {
			ContratComplementaireEnGUSEINFOADR contrat = source.getContratComplementaireEnGU();

			// The contract fields are set only when the GU contract block is present; otherwise
			// they keep Amc's defaults.
			target.setMutualIdentity(contrat.getIdentifiantdeOrganismecomplementaireGU());
			target.setEffectiveCoverageCode(contrat.getCodeGarantiesEffectives());
			target.setMutualProcessingIndicatorCode(contrat.getCodeIndicateurdetraitementenGU());
			target.setMutualAssociatedContractServiceType(contrat.getTypedeServiceAssocieContratenGU());
			target.setSupplementaryInsurerIdentity(contrat.getIdentifiantdeOrganismeComplementaire());
			target.setMutualStsRoutingCode(contrat.getCodeAiguillageSTSenGU());

			// The GU contract yields a single rights period, not a list. It is built only when the
			// block exists, so the period is never left half-filled.
			if (contrat.getPeriodesDeDroitsEnGU() != null) {
				RightsPeriod rightsPeriod = new RightsPeriod();
				rightsPeriod.setStartDate(contrat.getPeriodesDeDroitsEnGU().getDatedeDebutdesdroitsGU());
				rightsPeriod.setEndDate(contrat.getPeriodesDeDroitsEnGU().getDatedeFindesdroitsGU());
				target.setMutualRightsPeriod(rightsPeriod);
			}

			// The coverage code is set only when the guarantees block exists; a missing block
			// leaves it unset.
			if (contrat.getGarantiesComplementairesEnGU() != null) {
				target.setMutualCoverageCode(contrat.getGarantiesComplementairesEnGU().getCodeGarantiesComplementairesenGU());
			}

		}

		return target;
	}

}
