// Stand-in for the CLM library's ADRi client (acquisition of a beneficiary's rights from the CNAM). The
// remote service cannot be had: the answer is the data file of the beneficiary that the request names, in
// the folder of ServicesLocaux (service "adri"): <NIR>_<birth date>_<rank>.xml or <NIR>.xml, where NIR is
// the certified NIR of the card, else the insured's matricule. An unknown beneficiary is the service's
// business error (ADRException).
package com.cegedim.clm.adr;

import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.cegedim.clm.cnam.core.ServicesLocaux;

import ir.se_info_adr.ReponseSEINFOADR;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;

public class ADRClient {

	public static class Factory {
		public static ADRClient getInstance() {
			return new ADRClient();
		}
	}

	public ADRResponse acquerirLesDroits(Map<String, String> parametres) throws ADRException, CNAMCoreException {
		long debut = System.currentTimeMillis();
		String adresse = parametres.get("adr.client.prefixUrl");
		String logOut = ServicesLocaux.trace("Outbound", adresse, ServicesLocaux.versXml("acquerirLesDroits", parametres));
		String nir = parametres.get("beneficiaire.identite.NIRcertifie.value");
		if (nir == null || nir.isEmpty()) {
			nir = parametres.get("contratAMO.matriculeAssure.value");
		}
		if (nir == null || nir.isEmpty()) {
			ADRException e = new ADRException("Requête ADRi sans identification du bénéficiaire", "ADR_REQUETE", "IDENTIFICATION_ABSENTE",
					"Ni NIR certifié ni matricule de l'assuré dans la requête");
			e.setLogOut(logOut);
			throw e;
		}
		String dateNaissance = parametres.get("beneficiaire.identite.dateNaissance.value");
		String rang = parametres.get("beneficiaire.identite.dateNaissance.rang");
		File fichier = ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "adr.client.prefixUrl", "adri"),
				dateNaissance == null || rang == null ? null : nir + "_" + dateNaissance + "_" + rang, nir);
		if (fichier == null) {
			ADRException e = new ADRException("Bénéficiaire inconnu du téléservice ADRi", "ADR_BENEFICIAIRE", "BENEFICIAIRE_INCONNU",
					"Aucun droit connu pour le bénéficiaire " + nir);
			e.setLogOut(logOut);
			throw e;
		}
		long appel = System.currentTimeMillis();
		ReponseSEINFOADR reponse = lireReponse(fichier);
		if (reponse.getDatedelaReponse() == null) {
			reponse.setDatedelaReponse(ServicesLocaux.maintenant());
		}
		if (reponse.getDatedeReference() == null) {
			reponse.setDatedeReference(dateReference(parametres.get("adr.date.reference")));
		}
		List<String> traces = new ArrayList<String>();
		long fin = System.currentTimeMillis();
		traces.add("Call ADR Service : " + (fin - appel));
		traces.add("Total AcquerirLesDroits : " + (fin - debut));
		return new ADRResponse(ServicesLocaux.trace("Inbound", adresse, ServicesLocaux.versXml("ReponseSEINFOADR", reponse)), logOut, reponse, traces);
	}

	public ReponseSEINFOADR acquerirLesDroitsHomologation(String fichier) throws ADRException, CNAMCoreException {
		File f = new File(fichier);
		if (!f.isFile()) {
			throw new ADRException("Fichier de réponse ADRi introuvable : " + fichier, "ADR_FICHIER", "FICHIER_INTROUVABLE", fichier);
		}
		return lireReponse(f);
	}

	private static ReponseSEINFOADR lireReponse(File fichier) throws CNAMCoreException {
		try {
			return ServicesLocaux.lire(fichier, ReponseSEINFOADR.class);
		} catch (Exception e) {
			throw new CNAMCoreException("Réponse ADRi illisible : " + e.getMessage(), "CNAM_REPONSE", "REPONSE_ILLISIBLE", fichier.getName());
		}
	}

	/** The reference date of the request (yyyyMMdd or yyyy-MM-dd), else today. */
	private static javax.xml.datatype.XMLGregorianCalendar dateReference(String date) {
		try {
			if (date != null && date.matches("\\d{8}")) {
				date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
			}
			if (date != null && !date.isEmpty()) {
				return DatatypeFactory.newInstance().newXMLGregorianCalendar(date);
			}
		} catch (Exception e) {
			// date de référence illisible : date du jour
		}
		return ServicesLocaux.maintenant();
	}
}
