package fr.pelneno.fse.apCv;

/**
 * Erreur signalée par le téléservice ApCV : son code (le code détaillé quand il existe) et son libellé.
 */
public class ExceptionApCV extends Exception {
	static final long serialVersionUID = 1L;
	private String code;

	public ExceptionApCV(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() { return code; }
}
