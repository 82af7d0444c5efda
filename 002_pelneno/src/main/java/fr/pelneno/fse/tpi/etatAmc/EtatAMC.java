package fr.pelneno.fse.tpi.etatAmc;

import java.io.Serializable;

import amc.restitutionamc.data.DemandeEtatAMCResponse;
import com.cegedim.clm.tpg.client.TPGException;
import fr.pelneno.teleservices.dto.tpg.EtatAMCResponse;

/**
 * Résultat sérialisé du téléservice de restitution des états AMC, renvoyé au serveur : l'objet rendu par le service, ou l'erreur
 * du service, ou l'erreur générique, et les traces de l'échange.
 */
public class EtatAMC implements Serializable {
	static final long serialVersionUID = 1L;
	private DemandeEtatAMCResponse returnObject = null;
	private TPGException exception = null;
	private Exception genericException = null;
	private String logIn = "";
	private String logOut = "";

	public EtatAMC() {}

	public EtatAMC(EtatAMCResponse response) {
		returnObject = response.getReturnObject();
		exception = response.getException();
		genericException = response.getGenericException();
		logIn = response.getLogIn() != null ? response.getLogIn() : "";
		logOut = response.getLogOut() != null ? response.getLogOut() : "";
	}

	public DemandeEtatAMCResponse getReturnObject() { return returnObject; }
	public TPGException getException() { return exception; }
	public Exception getGenericException() { return genericException; }
	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
}
