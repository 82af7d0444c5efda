/*
 * Holder for the SESAM-Vitale module versions and the PC/SC readers. It declares only getters, so
 * its values come from code that writes the fields directly; any version left unset reads as "".
 */
package fr.pelneno.webapp.methods.objects.cfg;

import fr.pelneno.webapp.methods.objects.cfg.ssv.LecteurPCSC;

import java.util.ArrayList;
import java.util.List;

/**
 * Sortie de CFG-lectureApi : versions des modules SESAM-Vitale et lecteurs PC/SC du poste.
 */
public class Api {

	private String versionSSV = "";
	private String versionGALSS = "";
	private String versionPSS = "";
	private String versionSRT = "";
	private String versionSTS = "";
	/**
	 * Created with the object and returned as is by getLstLecteurs, so every caller shares and may
	 * change this same list.
	 */
	private List<LecteurPCSC> lstLecteurs = new ArrayList<LecteurPCSC>();

	public String getVersionSSV() {
		return versionSSV;
	}

	public String getVersionGALSS() {
		return versionGALSS;
	}

	public String getVersionPSS() {
		return versionPSS;
	}

	public String getVersionSRT() {
		return versionSRT;
	}

	public String getVersionSTS() {
		return versionSTS;
	}

	public List<LecteurPCSC> getLstLecteurs() {
		return lstLecteurs;
	}
}
