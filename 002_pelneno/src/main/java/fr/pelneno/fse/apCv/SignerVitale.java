package fr.pelneno.fse.apCv;

import java.io.Serializable;

import com.cegedim.clm.apcv.models.dto.APCVSignerVitaleResult;
import fr.pelneno.teleservices.dto.apcv.ApCVSignerVitaleResponse;

/**
 * Résultat sérialisé du téléservice ApCV de signature de la facture, renvoyé au serveur : le résultat du service, l'erreur qu'il
 * a signalée, ou l'erreur générique, et les traces de l'échange.
 */
public class SignerVitale implements Serializable {
	static final long serialVersionUID = 1L;
	private APCVSignerVitaleResult returnObject = null;
	private ExceptionApCV exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public SignerVitale() {}

	public SignerVitale(ApCVSignerVitaleResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		logIn = response.getLogIn() != null ? response.getLogIn() : "";
		logOut = response.getLogOut() != null ? response.getLogOut() : "";
	}

	public APCVSignerVitaleResult getReturnObject() { return returnObject; }
	public ExceptionApCV getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
