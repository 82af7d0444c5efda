// Stand-in for the CLM library's IMTi client (the beneficiary's declared attending physician). The remote
// service cannot be had: the answer is the data file of the beneficiary that the session names, in the
// folder of ServicesLocaux (service "imti"): <NIR>.xml, NIR being the certified NIR of the card, else the
// insured's matricule. An unknown beneficiary is the service's error (DMTException).
package com.cegedim.clm.dmt;

import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.cegedim.clm.cnam.core.ServicesLocaux;

import ir.si_infomt.SIINFOMTSIINFOMT;

import java.io.File;
import java.util.Map;

public class DMTClient {

	private Map<String, String> parametres;
	private Map<String, String> session;

	public static class Factory {
		public static DMTClient getInstance() {
			return new DMTClient();
		}
	}

	public void init(Map<String, String> parametres) throws DMTException, CNAMCoreException {
		this.parametres = parametres;
	}

	public void initSession(Map<String, String> session) throws DMTException, CNAMCoreException {
		if (parametres == null) {
			throw new CNAMCoreException("Client IMTi non initialisé", "CNAM_INIT", "CLIENT_NON_INITIALISE", null);
		}
		this.session = session;
	}

	public SIINFOMTSIINFOMT infosMTStructuredResponse(Map<String, String> sessionParametres) throws DMTException, CNAMCoreException {
		if (session == null) {
			throw new CNAMCoreException("Session IMTi non initialisée", "CNAM_INIT", "SESSION_NON_INITIALISEE", null);
		}
		String nir = sessionParametres.get("beneficiaire.identite.NIRcertifie.value");
		if (nir == null || nir.isEmpty()) {
			nir = sessionParametres.get("contratAMO.matriculeAssure.value");
		}
		File fichier = ServicesLocaux.chercher(ServicesLocaux.dossier(parametres, "dmt.client.prefixUrl", "imti"), nir);
		if (fichier == null) {
			DMTException e = new DMTException("Bénéficiaire inconnu du téléservice IMTi", "DMT_BENEFICIAIRE", "BENEFICIAIRE_INCONNU",
					"Aucun médecin traitant connu pour le bénéficiaire " + nir, 500);
			e.setLogOut(ServicesLocaux.trace("Outbound", parametres.get("dmt.client.prefixUrl"), ServicesLocaux.versXml("infosMT", sessionParametres)));
			throw e;
		}
		return lireReponse(fichier);
	}

	public SIINFOMTSIINFOMT infosMTHomologation(String fichier) throws DMTException, CNAMCoreException {
		File f = new File(fichier);
		if (!f.isFile()) {
			throw new DMTException("Fichier de réponse IMTi introuvable : " + fichier, "DMT_FICHIER", "FICHIER_INTROUVABLE", fichier, -1);
		}
		return lireReponse(f);
	}

	private static SIINFOMTSIINFOMT lireReponse(File fichier) throws CNAMCoreException {
		try {
			SIINFOMTSIINFOMT reponse = ServicesLocaux.lire(fichier, SIINFOMTSIINFOMT.class);
			if (reponse.getTemps() == null) {
				reponse.setTemps(ServicesLocaux.maintenant());
			}
			return reponse;
		} catch (Exception e) {
			throw new CNAMCoreException("Réponse IMTi illisible : " + e.getMessage(), "CNAM_REPONSE", "REPONSE_ILLISIBLE", fichier.getName());
		}
	}
}
