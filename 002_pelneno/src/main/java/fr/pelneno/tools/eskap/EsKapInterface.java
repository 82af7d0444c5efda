/*
 * Declares the set of operations a client can run against an EsKap device. Every operation takes
 * the CardTerminal it addresses and returns a typed result bean from the beans package. Operations
 * cover the device configuration, stored Vitale records, invoices on the PDT and on EsKap, invoice
 * headers, service activation flags, prescriptions, payment modes, series acts and a patient
 * database read as JSON. Any failure is passed to the caller as a checked Exception.
 */
package fr.pelneno.tools.eskap;

import fr.pelneno.tools.eskap.beans.KapConfiguration;
import fr.pelneno.tools.eskap.beans.KapEntete;
import fr.pelneno.tools.eskap.beans.KapFacture;
import fr.pelneno.tools.eskap.beans.KapJson;
import fr.pelneno.tools.eskap.beans.KapListeFactures;
import fr.pelneno.tools.eskap.beans.KapListePaiements;
import fr.pelneno.tools.eskap.beans.KapListeVitales;
import fr.pelneno.tools.eskap.beans.KapOrdonnance;
import fr.pelneno.tools.eskap.beans.KapQrCode;
import fr.pelneno.tools.eskap.beans.KapResponse;
import fr.pelneno.tools.eskap.beans.KapStatut;
import fr.pelneno.tools.eskap.beans.KapStatutActivationServices;
import fr.pelneno.tools.eskap.beans.KapUniversalResponse;
import fr.pelneno.tools.eskap.beans.KapVitale;

import javax.smartcardio.CardTerminal;

public interface EsKapInterface {

	/**
	 * Raw entry point: the caller gives the command code and payload bytes directly, the same
	 * kapCommand and message pair the multi-part helpers resend.
	 */
	public KapUniversalResponse universalCommand(CardTerminal cardTerminal, int kapCommand, byte[] message) throws Exception;

	public KapConfiguration lectureConfiguration(CardTerminal cardTerminal) throws Exception;
	
	public KapResponse activationFonctionnalite(CardTerminal cardTerminal, String fonctionnalite) throws Exception;
	
	public KapListeVitales listeEnregistrementsVitale(CardTerminal cardTerminal) throws Exception;

	public KapVitale dechargerEnregistrementVitale(CardTerminal cardTerminal, String identifiant) throws Exception;

	public KapResponse effacerEnregistrementVitale(CardTerminal cardTerminal, String identifiant) throws Exception;

	/**
	 * Takes the same invoice number, PS number, NIR and binary content that
	 * EsKapFactureTools.generateBinaryMessageChargementPDT turns into fragmented messages.
	 */
	public KapResponse chargementFacturePDT(CardTerminal cardTerminal, String numeroFacture, String numeroFacturationPS, String nirBeneficiaire, byte[] factureBinaire) throws Exception;

	/**
	 * Returns a KapFacture, the type whose multi-part download
	 * EsKapFactureTools.continueDechargementFactureMultipart completes.
	 */
	public KapFacture dechargementFacturePDT(CardTerminal cardTerminal, String numeroFacture) throws Exception;

	public KapResponse effacerFacturePDT(CardTerminal cardTerminal, String numeroFacture) throws Exception;

	public KapListeFactures listeFacturesPDT(CardTerminal cardTerminal) throws Exception;

	public KapFacture dechargementBinaireFactureEsKap(CardTerminal cardTerminal, String numeroFacture) throws Exception;

	public KapFacture dechargementEntreeFormaterFacture(CardTerminal cardTerminal, String numeroFacture) throws Exception;

	public KapResponse effacerFactureEsKap(CardTerminal cardTerminal, String numeroFacture) throws Exception;

	public KapListeFactures listeFacturesEsKap(CardTerminal cardTerminal) throws Exception;

	/**
	 * V2, V3 and V4 share the signature of listeFacturesEsKap and return the same KapListeFactures
	 * type.
	 */
	public KapListeFactures listeFacturesEsKapV2(CardTerminal cardTerminal) throws Exception;

	public KapListeFactures listeFacturesEsKapV3(CardTerminal cardTerminal) throws Exception;

	public KapListeFactures listeFacturesEsKapV4(CardTerminal cardTerminal) throws Exception;

	public KapEntete getEnteteFactureEsKap(CardTerminal cardTerminal) throws Exception;

	public KapResponse setEnteteFactureEsKap(CardTerminal cardTerminal, String entete) throws Exception;

	public KapStatut statutVendorId(CardTerminal cardTerminal, String vendorId) throws Exception;

	public KapStatutActivationServices getStatutActivationServices(CardTerminal cardTerminal) throws Exception;

	public KapQrCode getQrCode(CardTerminal cardTerminal) throws Exception;

	public KapStatut getActivationOrdonnance(CardTerminal cardTerminal) throws Exception;

	/**
	 * Activation settings are sent as an int, while the matching getters return a KapStatut.
	 */
	public KapResponse setActivationOrdonnance(CardTerminal cardTerminal, int activation) throws Exception;

	/**
	 * Returns a KapOrdonnance, the type whose multi-part download
	 * EsKapFactureTools.continueDechargementOrdonnanceMultipart completes.
	 */
	public KapOrdonnance dechargementOrdonnance(CardTerminal cardTerminal, String numeroOrdonnance, int typeOrdonnance) throws Exception;

	public KapStatut getActivationModePaiement(CardTerminal cardTerminal) throws Exception;

	public KapResponse setActivationModePaiement(CardTerminal cardTerminal, int activation) throws Exception;

	public KapStatut getModePaiementDefaut(CardTerminal cardTerminal) throws Exception;

	public KapResponse setModePaiementDefaut(CardTerminal cardTerminal, int modePaiement) throws Exception;

	public KapListePaiements dechargementModePaiement(CardTerminal cardTerminal, String identifiant) throws Exception;

	public KapStatut setActivationActesSerie(CardTerminal cardTerminal, int activation) throws Exception;

	public KapStatut getActivationActesSerie(CardTerminal cardTerminal) throws Exception;

	public KapJson listeEnregistrementsPatientBDD(CardTerminal cardTerminal) throws Exception;

	/**
	 * A patient record is selected by last name, first name and birth date, all passed as strings.
	 */
	public KapJson dechargerEnregistrementPatientBDD(CardTerminal cardTerminal, String nom, String prenom, String dateNaissance) throws Exception;	
}
