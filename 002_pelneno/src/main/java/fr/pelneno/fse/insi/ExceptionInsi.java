package fr.pelneno.fse.insi;

import com.cegedim.clm.ins.INSException;

/**
 * Erreur du téléservice INSi : le code et le libellé rendus par le service, ou ceux de l'exception levée
 * pendant l'appel (pour une INSException, son code détaillé quand il existe, sinon son code d'erreur).
 */
public class ExceptionInsi extends Exception {
	static final long serialVersionUID = 1L;
	private String code;
	private String libelle;

	public ExceptionInsi(String code, String libelle) {
		super(libelle);
		this.code = code;
		this.libelle = libelle;
	}

	public ExceptionInsi(Exception e) {
		super(e.getMessage());
		if (e instanceof INSException) {
			INSException ie = (INSException) e;
			code = ie.getDetailCode() != null && !ie.getDetailCode().isEmpty() ? ie.getDetailCode() : ie.getErrorCode();
			libelle = ie.getDetailLabel() != null ? ie.getDetailLabel() : ie.getMessage();
		} else {
			code = e.getClass().getSimpleName();
			libelle = e.getMessage();
		}
	}

	public String getCode() { return code; }
	public String getLibelle() { return libelle; }
}
