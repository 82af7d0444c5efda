package fr.pelneno.fse;

import java.io.Serializable;

import com.cegedim.clm.tpg.client.TPGException;
import com.cegedim.clm.tpg.client.service.CLCResponse;
import fr.pelneno.teleservices.dto.tpg.TPGCLCResponse;

/**
 * Résultat sérialisé du téléservice TPG CLC (calcul des montants AMC), renvoyé au serveur : l'objet rendu par le service, ou l'erreur
 * du service, ou l'erreur générique, et les traces de l'échange.
 */
public class TPGCLC implements Serializable {
	static final long serialVersionUID = 1L;
	private CLCResponse returnObject = null;
	private TPGException exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public TPGCLC() {}

	public TPGCLC(TPGCLCResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		if (returnObject != null) {
			logIn = returnObject.getLogIn() != null ? returnObject.getLogIn() : "";
			logOut = returnObject.getLogOut() != null ? returnObject.getLogOut() : "";
		}
		if (exception != null) {
			logIn = exception.getLogIn() != null ? exception.getLogIn() : "";
			logOut = exception.getLogOut() != null ? exception.getLogOut() : "";
		}
	}

	public CLCResponse getReturnObject() { return returnObject; }
	public TPGException getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
