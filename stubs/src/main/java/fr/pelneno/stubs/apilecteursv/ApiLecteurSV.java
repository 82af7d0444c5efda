package fr.pelneno.stubs.apilecteursv;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.Referentiel;
import fr.pelneno.fse.tools.fsv.library.StreamSV;

import java.util.Base64;

/**
 * Stand-in for the SESAM-Vitale native library apiLecteurSV / apiLecteurSVx64 (SRT and STS modules)
 * that fr.pelneno.SesamVitale binds by JNI. The small C layer stubs/native/apiLecteurSV.c exports the
 * library's 20 native methods and hands each call to the static method of the same name here.
 * The version reads answer as the daemon's library stand-in FsvWrapper does, from the virtual-card folder.
 * Set-up calls (path, traces, initialisation, termination) succeed. Once the library is initialised, the
 * rule, referential and tariff calls answer as the daemon's library does, through the shared engine
 * stand-in Referentiel (engines without rules, referential data from the files a user writes); the
 * data check srtControlerDonnees, with no rule behind it, answers ERREUR_PAS_DE_DONNEES with an empty
 * buffer; any call before initialisation answers ERREUR_NON_INITIALISEE.
 */
public class ApiLecteurSV {

	/** Module not initialised (xxxInitLIB2 not called, or xxxTermLIB called) */
	public static final int ERREUR_NON_INITIALISEE = 61441;
	/** No referential data for the request */
	public static final int ERREUR_PAS_DE_DONNEES = Referentiel.ERREUR_PAS_DE_DONNEES;

	private static String apiPath = "";
	private static String sesamIniSrt = null;
	private static String sesamIniSts = null;

	private static StreamSV ok() {
		return new StreamSV(0, "");
	}

	/** The callers' Base64 groups */
	private static byte[] octets(String buffer) {
		return Base64.getMimeDecoder().decode(buffer == null ? "" : buffer);
	}

	private static StreamSV srt() {
		return new StreamSV(sesamIniSrt == null ? ERREUR_NON_INITIALISEE : ERREUR_PAS_DE_DONNEES, "");
	}

	private static StreamSV sts() {
		return new StreamSV(sesamIniSts == null ? ERREUR_NON_INITIALISEE : ERREUR_PAS_DE_DONNEES, "");
	}

	public static synchronized StreamSV setApiPath(String pathSocle) {
		apiPath = pathSocle;
		return ok();
	}

	public static synchronized StreamSV srtInitTrace(String inPathTraceFile, String inOpenMode, int inTraceMode, int inTraceLevel) {
		return ok();
	}

	public static synchronized StreamSV srtInitLIB2(String inPathIniSV) {
		sesamIniSrt = (inPathIniSV == null) ? "" : inPathIniSV;
		return ok();
	}

	public static synchronized StreamSV srtTermLIB() {
		sesamIniSrt = null;
		return ok();
	}

	/** The version reads are the same calls as the daemon's library: answered from its srtVersion.xml / stsVersion.xml */
	public static synchronized StreamSV srtLireVersion() { return sesamIniSrt == null ? srt() : FsvWrapper.srtLireVersion(); }
	public static synchronized StreamSV srtSauvegarderReferentiel(String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.sauvegarder(inParamBuffer); }
	public static synchronized StreamSV srtRechercherParMotCle(String inKeyWord, int inSearchFrame) { return sesamIniSrt == null ? srt() : Referentiel.rechercher(inKeyWord, false); }
	public static synchronized StreamSV srtRechercherParFiltre(String inFilterText) { return sesamIniSrt == null ? srt() : Referentiel.rechercher(inFilterText, true); }
	public static synchronized StreamSV srtConsulterDonnee(String inTarif, String inRefDate, String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.consulter(inTarif, octets(inParamBuffer)); }
	public static synchronized StreamSV srtModifierDonnee(String inTarif, String inEffectDate, String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.modifier(inTarif, octets(inParamBuffer)); }
	public static synchronized StreamSV srtAnnulerModification(String inTarif, String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.annuler(inTarif, octets(inParamBuffer)); }
	public static synchronized StreamSV srtControlerDonnees(String inID, String inRefDate, String inParamBuffer) { return srt(); }
	public static synchronized StreamSV srtAppliquerRegle(String inRuleID, String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.inchange(octets(inParamBuffer)); }
	public static synchronized StreamSV srtControleComplet(String inParamBuffer) { return sesamIniSrt == null ? srt() : Referentiel.inchange(octets(inParamBuffer)); }

	public static synchronized StreamSV stsInitTrace(String inPathTraceFile, String inOpenMode, int inTraceMode, int inTraceLevel) {
		return ok();
	}

	public static synchronized StreamSV stsInitLIB2(String inPathIniSV) {
		sesamIniSts = (inPathIniSV == null) ? "" : inPathIniSV;
		return ok();
	}

	public static synchronized StreamSV stsTermLIB() {
		sesamIniSts = null;
		return ok();
	}

	public static synchronized StreamSV stsLireVersion() { return sesamIniSts == null ? sts() : FsvWrapper.stsLireVersion(); }
	public static synchronized StreamSV stsAssistance(char inCallReason, int inFTPCallScope, String inParamBuffer) { return sesamIniSts == null ? sts() : Referentiel.inchange(octets(inParamBuffer)); }
	public static synchronized StreamSV stsTarification(char inCallReason, String inParamBuffer) { return sesamIniSts == null ? sts() : Referentiel.inchange(octets(inParamBuffer)); }
}
