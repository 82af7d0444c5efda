/*
 * Declares the card-reader service's request operations, one method per function. Nearly all of
 * them take the root jdom Element of the incoming XML request and return an ExchangeMessage.
 * MessageProcessingTools.generateRequest builds such a message from a function name, a payload
 * wrapped in buffer tags, and the API and global error codes as decimal strings. Method names are
 * grouped by prefix (SSV, SRT, STS, EVP, APCV, TSV, COMMON, SV, TLSI and others). The interface
 * itself imposes no call order and no shared state.
 */
package fr.pelneno.cardreader.services;

import fr.pelneno.jfse.serveur.ExchangeMessage;

import org.jdom.Element;

/**
 * Implementations must provide every method below; the version constant is implicitly public
 * static final, so all implementers share the same value.
 */
public interface MessageProcessingInterface {

	/** Constante de version formatée pour CDC. */
	String CONST_NUM_VERSION_CDC = "SV140800";

	/**
	 * Lecture de la carte PS.
	 *
	 * @param ei l'élément racine de l'XML à traiter
	 * @return le code JFSE couplé à l'erreur
	 */
	ExchangeMessage SSV_LireCartePS(Element ei);

	ExchangeMessage SSV_LireConfig(Element ei);

	ExchangeMessage SSV_LireDateLecteur(Element ei);

	ExchangeMessage SSV_MajDateLecteur(Element ei);

	ExchangeMessage SSV_ChargerAppli(Element ei);

	ExchangeMessage SSV_LireDroitsVitale(Element ei);

	ExchangeMessage SSV_FormaterFactures(Element ei);

	/**
	 * Only this operation takes a boolean beside the element, so each caller must choose the
	 * verifier flag explicitly on every call.
	 */
	ExchangeMessage SSV_SecuriserFacture(Element ei, boolean verifier);

	ExchangeMessage SSV_TraduireARL(Element ei);

	ExchangeMessage SSV_FormaterLot(Element ei);

	ExchangeMessage SSV_FormaterFichier(Element ei);

	ExchangeMessage SSV_FormaterFactures2(Element ei);

	ExchangeMessage SSV_ChiffrerFacture(Element ei);

	ExchangeMessage SSV_SignerFactureVitale(Element ei);

	ExchangeMessage SSV_SignerFactureCPS(Element ei);

	ExchangeMessage SSV_FormaterLot2(Element ei);

	ExchangeMessage SSV_SignerLotCPS(Element ei);

	ExchangeMessage SSV_CalculerHashFactureAssure(Element ei);

	ExchangeMessage SSV_AjouterSignatureAssureFacture(Element ei);

	ExchangeMessage SSV_IdentifierTLA(Element ei);

	ExchangeMessage SSV_ChargerDonneesTLA(Element ei);

	ExchangeMessage SSV_DechargerFseTLA(Element ei);

	ExchangeMessage SSV_DechargerBeneficiaires(Element ei);

	ExchangeMessage SSV_TraduireFse(Element ei);

	ExchangeMessage SSV_EffacerTLA(Element ei);

	ExchangeMessage SSV_ChargerFacturesPdt(Element ei);

	ExchangeMessage SSV_DechargerFacturePdt(Element ei);

	ExchangeMessage SRT_LireVersion(Element ei);

	ExchangeMessage SRT_SauvegarderReferentiel(Element ei);

	ExchangeMessage SRT_RechercheParMotCle(Element ei);

	ExchangeMessage SRT_RechercherParFiltre(Element ei);

	ExchangeMessage SRT_AppliquerRegle(Element ei);

	ExchangeMessage SRT_ConsulterDonnee(Element ei);

	ExchangeMessage SRT_ConsulterDonneeListe(Element ei);

	ExchangeMessage SRT_ModifierDonnee(Element ei);

	ExchangeMessage SRT_AnnulerModification(Element ei);

	ExchangeMessage SRT_ControleComplet(Element ei);

	ExchangeMessage STS_LireVersion(Element ei);

	ExchangeMessage STS_Assistance(Element ei);

	ExchangeMessage STS_Tarification(Element ei);

	ExchangeMessage CLM_GenericCall(Element ei);

	ExchangeMessage EVP_ExecuteSparam(Element ei);

	ExchangeMessage EVP_CreateSpotFile(Element ei);

	ExchangeMessage EVP_CreateSpotFileJson(Element ei);

	ExchangeMessage APCV_LectureCarteNFC(Element ei);

	ExchangeMessage APCV_AuthentifierUtilisateurProximite(Element ei);

	ExchangeMessage APCV_RestituerContexte(Element ei);

	ExchangeMessage APCV_DetruireContexte(Element ei);

	ExchangeMessage APCV_SignerVitale(Element ei);

	ExchangeMessage TSV_Adri(Element ei);

	ExchangeMessage TSV_Imti(Element ei);

	ExchangeMessage TSV_AdriHF(Element ei);

	ExchangeMessage TSV_ImtiHF(Element ei);

	ExchangeMessage TSV_InterAMC(Element ei);

	ExchangeMessage TSV_TpgClc(Element ei);

	ExchangeMessage TSV_TpgIdb(Element ei);

	ExchangeMessage TSV_TpgConvention(Element ei);

	ExchangeMessage TSV_TpgAbonnement(Element ei);

	ExchangeMessage TSV_Insi(Element ei);

	ExchangeMessage TSV_EtatAMC(Element ei);

	ExchangeMessage ESKAP_GenericCall(Element ei);

	ExchangeMessage COMMON_GetCPSRessource(Element ei);

	/**
	 * This and the next three COMMON operations take no XML element, so they cannot receive
	 * per-request attributes such as canal or lecteur, which
	 * MessageProcessingTools.getMapRessources reads from the function/name child.
	 */
	ExchangeMessage COMMON_ScanCode();

	ExchangeMessage COMMON_KillProgressBarFrame();

	ExchangeMessage COMMON_Disconnect();

	ExchangeMessage COMMON_KeepAlive();

	ExchangeMessage COMMON_Impulsion(Element ei);

	/**
	 * The int API type is passed apart from the XML element, unlike the other operations.
	 */
	ExchangeMessage COMMON_ShowApiFrame(Element ei, int APItype);

	ExchangeMessage COMMON_GetCodePorteur(Element ei);

	ExchangeMessage COMMON_GetZoneMessages(Element ei);

	/**
	 * COMMON_PingOn and COMMON_Shutdown return void, so no API or global error code reaches the
	 * caller through an ExchangeMessage.
	 */
	void COMMON_PingOn();

	void COMMON_Shutdown();

	ExchangeMessage SV_GetCPSCertificate(Element ei);

	/**
	 * SV_Access receives the request element but returns void, so its outcome is not reported back
	 * as an ExchangeMessage.
	 */
	void SV_Access(Element ei);

	ExchangeMessage SV_SetCarteVirtuelle(Element ei);

	/**
	 * Like the COMMON operations without arguments, deleting the virtual card takes no element, so
	 * it cannot depend on any reader attribute of the request.
	 */
	ExchangeMessage SV_DeleteCarteVirtuelle();

	ExchangeMessage SV_RechercherCodeCCAM(Element ei);

	ExchangeMessage SV_MapPCSC(Element ci);

	ExchangeMessage TLSI_GetCertificate(Element ei);

	ExchangeMessage TLSI_SignAssertion(Element ei);

	ExchangeMessage TLSI_CryptoLireCartePS(Element ei);

}
