// Stand-in for the CLM library's TPG client (AMC third-party payment services). The remote AMC services
// cannot be had: each operation answers from its request and from the data files of ServicesLocaux:
// - abonnement (service "abonnement"): the PS's subscription is kept as <facturation id>.xml; a
//   modification or cancellation of an unknown subscription and a wrong IBAN are refused;
// - convention (service "convention"): <AMC number>.xml holds the AMC's convention;
// - IDB and CLC (service "amc"): <AMC number>_<NIR of the insured>.xml holds the beneficiary's rights at
//   the AMC (IDBResponse form); CLC pays, for each act, the AMC rate of what the AMO leaves;
// - AMC directory (service "annuaire"): <AMC number>.xml (OutputData form);
// - AMC states (service "etatamc"): <facturation id>.xml (DemandeEtatAMCResponse form).
// What is not known is refused with a TPGException, as the service does.
package com.cegedim.clm.tpg.client;

import amc.abonnementps.data.AckBlock;
import amc.abonnementps.data.DemandeAbonPSRequest;
import amc.abonnementps.data.TypeDemande;
import amc.conventionps.data.ConventionTPBlock;
import amc.conventionps.data.DemandeSituationConventionnelleTPRequest;
import amc.med.DemandeClc;
import amc.med.DemandeIdb;
import amc.med.InfoActeType;
import amc.med.InfoServiceAdditionnelType;
import amc.restitutionamc.data.DemandeEtatAMCRequest;
import amc.restitutionamc.data.DemandeEtatAMCResponse;

import com.cegedim.clm.cnam.core.ServicesLocaux;
import com.cegedim.clm.tpg.client.service.AnnuaireResponse;
import com.cegedim.clm.tpg.client.service.CLCResponse;
import com.cegedim.clm.tpg.client.service.IDBResponse;
import com.cegedim.clm.tpg.client.service.RestitutionAMCResponse;

import fr.annuaireamc.ws.AdresseAmc;
import fr.annuaireamc.ws.InputData;
import fr.annuaireamc.ws.OutputData;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.datatype.XMLGregorianCalendar;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class TPGClient {

	public static class Factory {
		public static TPGClient getInstance() {
			return new TPGClient();
		}
	}

	public AckBlock abonnementPSServiceOperation(Map<String, String> parametres, DemandeAbonPSRequest demande) throws TPGException {
		String adresse = parametres.get("abo.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("DemandeAbonPSRequest", demande);
		String idFacturation = demande.getIdentificationPS() == null ? null : demande.getIdentificationPS().getNumeroIdentificationFacturationPS();
		if (idFacturation == null || idFacturation.isEmpty()) {
			throw refus(adresse, requete, "ABO_REQUETE", "IDENTIFICATION_ABSENTE", "Numéro de facturation du PS absent");
		}
		TypeDemande type = demande.getModeAppel() == null ? null : demande.getModeAppel().getTypeDemande();
		if (type == null) {
			throw refus(adresse, requete, "ABO_REQUETE", "TYPE_DEMANDE", "Type de demande absent ou inconnu");
		}
		if (demande.getDonneesBancairesPS() != null && !ibanValide(demande.getDonneesBancairesPS().getIban())) {
			throw refus(adresse, requete, "ABO_REQUETE", "IBAN_INVALIDE", "IBAN invalide : " + demande.getDonneesBancairesPS().getIban());
		}
		File fichier = new File(ServicesLocaux.dossier(parametres, "abo.client.prefixUrl", "abonnement"), idFacturation.replaceAll("[^A-Za-z0-9._-]", "_") + ".xml");
		if ((type == TypeDemande.M || type == TypeDemande.R) && !fichier.isFile()) {
			throw refus(adresse, requete, "ABO_METIER", "ABONNEMENT_INCONNU", "Aucun abonnement pour le PS " + idFacturation);
		}
		try {
			if (type == TypeDemande.R) {
				Files.delete(fichier.toPath());
			} else {
				fichier.getParentFile().mkdirs();
				Files.writeString(fichier.toPath(), new XMLOutputter().outputString(requete));
			}
		} catch (Exception e) {
			throw refus(adresse, requete, "ABO_TECHNIQUE", "ENREGISTREMENT", e.getMessage());
		}
		AckBlock ack = new AckBlock();
		ack.setStatut("ACCEPTE");
		ack.setLibelle(type == TypeDemande.R ? "Abonnement résilié" : "Demande d'abonnement enregistrée");
		ack.setIdentifiantDemande("ABO-" + UUID.randomUUID());
		ack.setDateReception(ServicesLocaux.maintenant());
		ack.setTypeDemande(type);
		ack.setNumeroIdentificationFacturationPS(idFacturation);
		return ack;
	}

	public ConventionTPBlock demandeSituationConventionnelle(Map<String, String> parametres, DemandeSituationConventionnelleTPRequest demande)
			throws TPGException {
		String adresse = parametres.get("cnv.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("DemandeSituationConventionnelleTPRequest", demande);
		String numeroAmc = demande.getSituationConventionTP() == null ? null : demande.getSituationConventionTP().getNumeroAMC();
		ConventionTPBlock convention = lire(adresse, requete, ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "cnv.client.prefixUrl", "convention"), numeroAmc),
				ConventionTPBlock.class, "CNV_METIER", "AMC_INCONNUE", "Aucune convention connue avec l'AMC " + numeroAmc);
		convention.setNumeroAMC(numeroAmc);
		return convention;
	}

	public IDBResponse operationIdb(Map<String, String> parametres, DemandeIdb demande) throws TPGException {
		String adresse = parametres.get("idb.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("DemandeIdb", demande);
		DemandeIdb.BeneficiaireDeSoins benef = demande.getBeneficiaireDeSoins();
		IDBResponse droits = droits(parametres, "idb.client.prefixUrl", adresse, requete, benef.getNumAmc(), benef.getInfoOdr().getNir().getNum());
		XMLGregorianCalendar date = demande.getPrestation() == null ? null : demande.getPrestation().getDateDebut();
		if (!couvert(droits, date)) {
			droits.setPriseEnCharge("N");
			droits.setLibelle("Pas de droits AMC à la date des soins");
		}
		droits.setIdReponse("IDB-" + UUID.randomUUID());
		droits.setHorodatage(ServicesLocaux.maintenant());
		droits.setNumAmc(benef.getNumAmc());
		droits.setLogIn(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("IDBResponse", droits)));
		droits.setLogOut(ServicesLocaux.trace("Outbound", adresse, requete));
		return droits;
	}

	public CLCResponse operationClc(Map<String, String> parametres, DemandeClc demande) throws TPGException {
		String adresse = parametres.get("clc.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("DemandeClc", demande);
		CLCResponse reponse = new CLCResponse();
		reponse.setIdReponse("CLC-" + UUID.randomUUID());
		reponse.setIdReponseIdb(demande.getIdReponseIbd());
		reponse.setHorodatage(ServicesLocaux.maintenant());
		if (demande.getEngagementAAnnuler() != null) {
			reponse.setStatut("ANNULE");
			reponse.setNumEngagement(demande.getEngagementAAnnuler().getNumEngagementAAnnuler());
			reponse.setMontantTotalAmc(BigDecimal.ZERO);
		} else {
			DemandeClc.BeneficiaireDeSoins benef = demande.getBeneficiaireDeSoins();
			IDBResponse droits = droits(parametres, "clc.client.prefixUrl", adresse, requete, benef.getNumAmc(), benef.getInfoOdr().getNir().getNum());
			if ("N".equals(droits.getPriseEnCharge()) || !couvert(droits, demande.getPrestation().getDateDebut())) {
				throw refus(adresse, requete, "CLC_METIER", "DROITS_FERMES", "Pas de droits AMC à la date des soins");
			}
			BigDecimal taux = droits.getTauxPriseEnCharge() == null ? new BigDecimal(100) : droits.getTauxPriseEnCharge();
			BigDecimal total = BigDecimal.ZERO;
			DemandeClc.Prestation prestation = demande.getPrestation();
			if (prestation.getListeActesFactures() != null) {
				for (InfoActeType acte : prestation.getListeActesFactures().getActeFacture()) {
					total = total.add(ligne(reponse, acte.getLigne(), acte.getCodeActe(), acte.getMontantTotal(), acte.getMrRo(), taux));
				}
			}
			if (prestation.getListeServicesAdditionnels() != null) {
				for (InfoServiceAdditionnelType service : prestation.getListeServicesAdditionnels().getServiceAdditionnel()) {
					total = total.add(ligne(reponse, service.getLigne(), service.getCode(), service.getMontantTotal(), BigDecimal.ZERO, taux));
				}
			}
			reponse.setStatut("ACCEPTE");
			reponse.setNumEngagement("ENG-" + UUID.randomUUID());
			reponse.setMontantTotalAmc(total);
		}
		reponse.setLogIn(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("CLCResponse", reponse)));
		reponse.setLogOut(ServicesLocaux.trace("Outbound", adresse, requete));
		return reponse;
	}

	public AnnuaireResponse annuaireAmcSearch(Map<String, String> parametres, InputData input) throws TPGException {
		String adresse = parametres.get("tpg.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("InputData", input);
		String numeroAmc = input.getAdressage() == null ? null : input.getAdressage().getNumeroAmc();
		OutputData data = lire(adresse, requete, ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "tpg.client.prefixUrl", "annuaire"), numeroAmc),
				OutputData.class, "ANNUAIRE_METIER", "AMC_INCONNUE", "AMC inconnue de l'annuaire : " + numeroAmc);
		data.setNumeroAmc(numeroAmc);
		if (input.getTypage() != null && input.getTypage().getTypeAdresse() != null && !input.getTypage().getTypeAdresse().getItem().isEmpty()) {
			List<String> types = input.getTypage().getTypeAdresse().getItem();
			for (Iterator<AdresseAmc> it = data.getAdresse().iterator(); it.hasNext();) {
				if (!types.contains(it.next().getTypeAdresse())) it.remove();
			}
		}
		return new AnnuaireResponse(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("OutputData", data)),
				ServicesLocaux.trace("Outbound", adresse, requete), data);
	}

	public RestitutionAMCResponse operationRestitutionAmc(Map<String, String> parametres, DemandeEtatAMCRequest demande) throws TPGException {
		String adresse = parametres.get("amc.client.prefixUrl");
		Element requete = ServicesLocaux.versXml("DemandeEtatAMCRequest", demande);
		String idFacturation = demande.getIdentificationPS() == null ? null : demande.getIdentificationPS().getNumeroIdentificationFacturationPS();
		if (idFacturation == null || idFacturation.isEmpty()) {
			idFacturation = parametres.get("identifiant.facturation");
		}
		DemandeEtatAMCResponse data = lire(adresse, requete, ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "amc.client.prefixUrl", "etatamc"), idFacturation),
				DemandeEtatAMCResponse.class, "ETAT_AMC_METIER", "PS_INCONNU", "Aucun état AMC pour le PS " + idFacturation);
		data.setNumeroIdentificationFacturationPS(idFacturation);
		if (data.getDateEtat() == null) {
			data.setDateEtat(ServicesLocaux.maintenant());
		}
		return new RestitutionAMCResponse(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("DemandeEtatAMCResponse", data)),
				ServicesLocaux.trace("Outbound", adresse, requete), data);
	}

	private static IDBResponse droits(Map<String, String> parametres, String cleUrl, String adresse, Element requete, String numAmc, String nir)
			throws TPGException {
		return lire(adresse, requete, ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, cleUrl, "amc"), numAmc + "_" + nir), IDBResponse.class,
				"TPG_METIER", "BENEFICIAIRE_INCONNU", "Bénéficiaire " + nir + " inconnu de l'AMC " + numAmc);
	}

	private static boolean couvert(IDBResponse droits, XMLGregorianCalendar date) {
		if (date == null) return true;
		return (droits.getDateDebutDroits() == null || droits.getDateDebutDroits().compare(date) <= 0)
				&& (droits.getDateFinDroits() == null || droits.getDateFinDroits().compare(date) >= 0);
	}

	private static BigDecimal ligne(CLCResponse reponse, BigInteger no, String code, BigDecimal montantTotal, BigDecimal montantRo, BigDecimal taux) {
		BigDecimal total = montantTotal == null ? BigDecimal.ZERO : montantTotal;
		BigDecimal ro = montantRo == null ? BigDecimal.ZERO : montantRo;
		BigDecimal amc = total.subtract(ro).max(BigDecimal.ZERO).multiply(taux).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
		CLCResponse.LigneClc ligne = new CLCResponse.LigneClc();
		ligne.setLigne(no);
		ligne.setCode(code);
		ligne.setMontantTotal(total);
		ligne.setMontantRo(ro);
		ligne.setMontantAmc(amc);
		reponse.getLigne().add(ligne);
		return amc;
	}

	private static <T> T lire(String adresse, Element requete, File fichier, Class<T> type, String code, String detail, String libelle) throws TPGException {
		if (fichier == null) {
			throw refus(adresse, requete, code, detail, libelle);
		}
		try {
			return ServicesLocaux.lire(fichier, type);
		} catch (Exception e) {
			throw refus(adresse, requete, "TPG_TECHNIQUE", "REPONSE_ILLISIBLE", fichier.getName() + " : " + e.getMessage());
		}
	}

	/** Mod-97 check of an IBAN (ISO 13616). */
	private static boolean ibanValide(String iban) {
		if (iban == null) return false;
		String s = iban.replace(" ", "").toUpperCase();
		if (!s.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{10,30}")) return false;
		StringBuilder chiffres = new StringBuilder();
		for (char c : (s.substring(4) + s.substring(0, 4)).toCharArray()) {
			chiffres.append(Character.getNumericValue(c));
		}
		return new BigInteger(chiffres.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
	}

	private static TPGException refus(String adresse, Element requete, String code, String detail, String libelle) {
		TPGException e = new TPGException(libelle, code, detail, libelle);
		e.setLogOut(ServicesLocaux.trace("Outbound", adresse, requete));
		return e;
	}
}
