package fr.pelneno.fse.tools.fsv.library;

/**
 * Stand-in for the MICA card-check result of the SESAM-Vitale library: the answer of
 * FsvWrapper.micaControlePresenceCarteVitale, {@code <numSerie>...</numSerie>}, read back.
 */
public class MicaControleCarte {

	private final String numSerie;

	public MicaControleCarte(String buffer) {
		int debut = buffer == null ? -1 : buffer.indexOf("<numSerie>");
		int fin = buffer == null ? -1 : buffer.indexOf("</numSerie>");
		numSerie = debut >= 0 && fin > debut ? buffer.substring(debut + "<numSerie>".length(), fin) : "";
	}

	public String getNumSerie() {
		return numSerie;
	}
}
