package fr.pelneno.fse;

import java.io.Serializable;

import amc.conventionps.data.ConventionTPBlock;
import com.cegedim.clm.tpg.client.TPGException;
import fr.pelneno.teleservices.dto.tpg.TPGCNVResponse;

/**
 * Résultat sérialisé du téléservice TPG de situation conventionnelle, renvoyé au serveur : l'objet rendu par le service, ou l'erreur
 * du service, ou l'erreur générique, et les traces de l'échange.
 */
public class TPGConvention implements Serializable {
	static final long serialVersionUID = 1L;
	private ConventionTPBlock returnObject = null;
	private TPGException exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public TPGConvention() {}

	public TPGConvention(TPGCNVResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		if (exception != null) {
			logIn = exception.getLogIn() != null ? exception.getLogIn() : "";
			logOut = exception.getLogOut() != null ? exception.getLogOut() : "";
		}
	}

	public ConventionTPBlock getReturnObject() { return returnObject; }
	public TPGException getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
