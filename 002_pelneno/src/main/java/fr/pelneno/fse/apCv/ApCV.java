package fr.pelneno.fse.apCv;

import java.io.Serializable;

import com.cegedim.clm.apcv.models.dto.APCVResult;
import fr.pelneno.teleservices.dto.apcv.ApCVResponse;

/**
 * Résultat sérialisé du téléservice ApCV (authentification, restitution ou destruction du contexte), renvoyé au serveur : le résultat du service, l'erreur qu'il
 * a signalée, ou l'erreur générique, et les traces de l'échange.
 */
public class ApCV implements Serializable {
	static final long serialVersionUID = 1L;
	private APCVResult returnObject = null;
	private ExceptionApCV exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public ApCV() {}

	public ApCV(ApCVResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		logIn = response.getLogIn() != null ? response.getLogIn() : "";
		logOut = response.getLogOut() != null ? response.getLogOut() : "";
	}

	public APCVResult getReturnObject() { return returnObject; }
	public ExceptionApCV getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
