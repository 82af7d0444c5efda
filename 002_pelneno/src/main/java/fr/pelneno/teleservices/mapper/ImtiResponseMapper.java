package fr.pelneno.teleservices.mapper;

import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.cegedim.clm.dmt.DMTException;

import fr.pelneno.teleservices.dto.CnamException;
import fr.pelneno.teleservices.dto.PatientIdentity;
import fr.pelneno.teleservices.dto.imti.AttendingPhysician;
import fr.pelneno.teleservices.dto.imti.AttendingPhysicianAddress;
import fr.pelneno.teleservices.dto.imti.AttendingPhysicianIdentity;
import fr.pelneno.teleservices.dto.imti.AttendingPhysicianTelecom;
import fr.pelneno.teleservices.dto.imti.Coverage;
import fr.pelneno.teleservices.dto.imti.ImtiException;
import fr.pelneno.teleservices.dto.imti.ImtiPatient;
import fr.pelneno.teleservices.dto.imti.ImtiResponse;

import ir.si_infomt.SIINFOMTSIINFOMT;

import java.util.ArrayList;
import java.util.List;

import siram.beneficiaire.AdresseSIINFOMT;
import siram.beneficiaire.BeneficiaireSIINFOMT;
import siram.beneficiaire.CouvertureSIINFOMT;
import siram.beneficiaire.IdentiteStringRefSIINFOMT;
import siram.beneficiaire.MatriculeSIINFOMT;
import siram.beneficiaire.MedecinTraitantSIINFOMT;
import siram.beneficiaire.TelecommunicationSIINFOMT;

/**
 * Mapper permettant de transformer une réponse technique SIRAM CNAM en réponse technique
 * métier
 *
 */
public class ImtiResponseMapper {

	/**
	 * Constructeur par défaut
	 */
	public ImtiResponseMapper() {
		super();
	}

	/**
	 * Transformer une instance de la classe DMTException en objet
	 * de la classe ImtiException métier
	 * 
	 * @param source
	 *            instance de la classe DMTException
	 * @return objet de la classe ImtiException métier
	 */
	public static ImtiException mapImtiException(DMTException source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		ImtiException target = new ImtiException(source.getMessage());
		target.setErrorCode(source.getErrorCode());
		target.setDetailCode(source.getDetailCode());
		target.setDetailLabel(source.getDetailLabel());
		target.setLogIn(source.getLogIn());
		target.setLogOut(source.getLogOut());
		// Unlike the CNAM mapping, DMT errors also carry a fault code, which is copied here.
		target.setFaultCode(source.getFaultCode());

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
		// Same copy as the DMT mapping minus the fault code, which CNAMCoreException is not asked
		// for.
		target.setErrorCode(source.getErrorCode());
		target.setDetailCode(source.getDetailCode());
		target.setDetailLabel(source.getDetailLabel());
		target.setLogIn(source.getLogIn());
		target.setLogOut(source.getLogOut());

		return target;
	}

	/**
	 * Transformer une instance de la classe SIINFOMTSIINFOMT en objet
	 * de la classe ImtiResponse métier
	 * 
	 * @param returnObject
	 *            instance de la classe SIINFOMTSIINFOMT
	 * @param imtiResponse
	 *            objet de la classe ImtiResponse à peupler
	 */
	public static void mapReturnObject(SIINFOMTSIINFOMT returnObject, ImtiResponse imtiResponse) {

		// A null reply leaves imtiResponse unchanged. imtiResponse is not checked and must be
		// non-null whenever returnObject is not.
		if (returnObject == null) {
			return;
		}

		// Propriétés de l'objet racine de la réponse
		imtiResponse.setTime(returnObject.getTemps());

		// Message
		mapMessage(returnObject, imtiResponse);

		// Bénéficiaire
		imtiResponse.setPatient(mapBeneficiaire(returnObject.getBENEFICIAIRE()));
	}

	/**
	 * Reporter le message d'une instance de la classe SIINFOMTSIINFOMT dans
	 * l'objet de la classe ImtiResponse métier
	 * 
	 * @param returnObject
	 *            instance de la classe SIINFOMTSIINFOMT
	 * @param imtiResponse
	 *            objet de la classe ImtiResponse à peupler
	 */
	private static void mapMessage(SIINFOMTSIINFOMT returnObject, ImtiResponse imtiResponse) {

		// A missing MESSAGE leaves code and label as they were, while time and patient are still
		// mapped by the caller.
		if (returnObject.getMESSAGE() == null) {
			return;
		}

		// Code
		imtiResponse.setCode(returnObject.getMESSAGE().getCode());

		// Libellé
		imtiResponse.setLabel(returnObject.getMESSAGE().getLibelle());
	}

	/**
	 * Transformer une instance de la classe BeneficiaireSIINFOMT en objet
	 * de la classe ImtiPatient métier
	 * 
	 * @param beneficiaire
	 *            instance de la classe BeneficiaireSIINFOMT
	 * @return objet de la classe ImtiPatient métier
	 */
	private static ImtiPatient mapBeneficiaire(BeneficiaireSIINFOMT beneficiaire) {

		// Instance nulle
		if (beneficiaire == null) {
			return null;
		}

		// Instance mappée
		ImtiPatient patient = new ImtiPatient();
		// NIR and NirOD are mapped independently; either may be null while the other is set.
		patient.setNir(mapMatricule(beneficiaire.getNir()));
		patient.setNirOD(mapMatricule(beneficiaire.getNirOD()));
		patient.setBirthDate(beneficiaire.getDateNai());
		// A missing birth rank maps to 0, so 0 means either absent or a real rank of 0.
		patient.setBirthRank(beneficiaire.getRangNai() != null ? beneficiaire.getRangNai().intValue() : 0);
		patient.setCoverage(mapCouverture(beneficiaire.getCOUVERTURE()));
		patient.setAttendingPhysician(mapIMT(beneficiaire.getIMT()));

		return patient;
	}

	/**
	 * Transformer une instance de la classe MatriculeSIINFOMT en objet
	 * de la classe PatientIdentity métier
	 * 
	 * @param matricule
	 *            instance de la classe MatriculeSIINFOMT
	 * @return objet de la classe PatientIdentity métier
	 */
	private static PatientIdentity mapMatricule(MatriculeSIINFOMT matricule) {

		// Instance nulle
		if (matricule == null) {
			return null;
		}

		// Construction de l'objet mappé
		PatientIdentity identity = new PatientIdentity();
		identity.setNumber(matricule.getNum());
		identity.setKey(matricule.getCle());

		return identity;
	}

	/**
	 * Transformer une instance de la classe CouvertureSIINFOMT en objet
	 * de la classe Coverage métier
	 * 
	 * @param couverture
	 *            instance de la classe CouvertureSIINFOMT
	 * @return objet de la classe Coverage métier
	 */
	private static Coverage mapCouverture(CouvertureSIINFOMT couverture) {

		// Instance nulle
		if (couverture == null) {
			return null;
		}

		// Construction de l'objet mappé
		Coverage coverage = new Coverage();
		coverage.setScheme(couverture.getGrandRegime());
		coverage.setOrganization(couverture.getOrganisme());
		coverage.setManagementEntity(couverture.getEntiteGestion());

		return coverage;
	}

	/**
	 * Transformer une instance de la classe MedecinTraitantSIINFOMT en objet
	 * de la classe AttendingPhysician métier
	 * 
	 * @param imt
	 *            instance de la classe MedecinTraitantSIINFOMT
	 * @return objet de la classe AttendingPhysician métier
	 */
	private static AttendingPhysician mapIMT(MedecinTraitantSIINFOMT imt) {

		// Instance nulle
		if (imt == null) {
			return null;
		}

		// Instance mappée
		AttendingPhysician physician = new AttendingPhysician();

		// Identités
		List<IdentiteStringRefSIINFOMT> identifiants = imt.getIdentifiant();
		// Identities are set only for a non-empty list. A null or empty list leaves the
		// physician's identities unset rather than set to an empty list.
		if ((identifiants != null) && (!identifiants.isEmpty())) {
			List<AttendingPhysicianIdentity> mappedIdentities = new ArrayList<AttendingPhysicianIdentity>();
			for (IdentiteStringRefSIINFOMT identite : identifiants) {
				// mapIdentity returns null for a null entry, so null elements stay as null
				// elements in the list instead of being skipped.
				mappedIdentities.add(mapIdentity(identite));
			}
			physician.setIdentities(mappedIdentities);
		}

		physician.setPreferredName(imt.getNomUsage());
		physician.setFirstName(imt.getPrenom());
		// Telecom and address may each be null independently of the names set above.
		physician.setTelecom(mapTelecom(imt.getTelecom()));
		physician.setAddress(mapAdresse(imt.getAdresse()));

		return physician;
	}

	/**
	 * Transformer une instance de la classe TelecommunicationSIINFOMT en objet
	 * de la classe AttendingPhysicianTelecom métier
	 * 
	 * @param telecom
	 *            instance de la classe TelecommunicationSIINFOMT
	 * @return objet de la classe AttendingPhysicianTelecom métier
	 */
	private static AttendingPhysicianTelecom mapTelecom(TelecommunicationSIINFOMT telecom) {

		// Instance nulle
		if (telecom == null) {
			return null;
		}

		// Construction de l'objet mappé
		AttendingPhysicianTelecom physicianTelecom = new AttendingPhysicianTelecom();
		physicianTelecom.setType(telecom.getType());
		physicianTelecom.setNumber(telecom.getNumero());

		return physicianTelecom;
	}

	/**
	 * Transformer une instance de la classe AdresseSIINFOMT en objet
	 * de la classe AttendingPhysicianAddress métier
	 * 
	 * @param adresse
	 *            instance de la classe AdresseSIINFOMT
	 * @return objet de la classe AttendingPhysicianAddress métier
	 */
	private static AttendingPhysicianAddress mapAdresse(AdresseSIINFOMT adresse) {

		// Instance nulle
		if (adresse == null) {
			return null;
		}

		// Construction de l'objet mappé
		AttendingPhysicianAddress address = new AttendingPhysicianAddress();
		// All eleven address parts are copied unchanged. No part is trimmed, joined or validated
		// here.
		address.setRecipient(adresse.getDestinataire());
		address.setDeliveryPoint(adresse.getPointRemise());
		address.setAdditionalInfo(adresse.getComplement());
		address.setStreetNumber(adresse.getNumeroVoie());
		address.setRepetitionIndex(adresse.getIndiceRepetition());
		address.setStreetType(adresse.getTypeVoie());
		address.setStreetName(adresse.getNomVoie());
		address.setDistributionNote(adresse.getMentionDistribution());
		address.setPostalCode(adresse.getCodePostal());
		address.setCity(adresse.getCommune());
		address.setCountryCode(adresse.getCodePays());

		return address;
	}

	/**
	 * Transformer une instance de la classe IdentiteStringRefSIINFOMT en objet
	 * de la classe AttendingPhysicianIdentity métier
	 * 
	 * @param source
	 *            instance de la classe IdentiteStringRefSIINFOMT
	 * @return objet de la classe AttendingPhysicianIdentity métier
	 */
	private static AttendingPhysicianIdentity mapIdentity(IdentiteStringRefSIINFOMT source) {

		// Instance nulle
		if (source == null) {
			return null;
		}

		// Construction de l'objet mappé
		AttendingPhysicianIdentity target = new AttendingPhysicianIdentity();
		target.setValue(source.getValue());
		target.setR(source.getR());

		return target;
	}

}
