package fr.pelneno.fse;

import java.io.Serializable;

import com.cegedim.clm.tpg.client.TPGException;
import fr.annuaireamc.ws.OutputData;
import fr.pelneno.teleservices.dto.amc.InterAMCResponse;

/**
 * Résultat sérialisé du téléservice de l'annuaire AMC, renvoyé au serveur : l'objet rendu par le service, ou l'erreur
 * du service, ou l'erreur générique, et les traces de l'échange.
 */
public class InterAMC implements Serializable {
	static final long serialVersionUID = 1L;
	private OutputData returnObject = null;
	private TPGException exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public InterAMC() {}

	public InterAMC(InterAMCResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		logIn = response.getLogIn() != null ? response.getLogIn() : "";
		logOut = response.getLogOut() != null ? response.getLogOut() : "";
	}

	public OutputData getReturnObject() { return returnObject; }
	public TPGException getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
