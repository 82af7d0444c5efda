/*
 * Mutable holder for the DEMON output, with six string fields written through setters. Each field
 * starts as an empty string, so any value never set stays "" rather than null. The setters store
 * what they get, null included.
 */
package fr.pelneno.webapp.methods.objects;

/**
 * Sortie de la méthode DEMON : adresses du serveur et identité du démon.
 */
public class DEMONOutput {

	private String serveurRESTUrl = "";
	private String initPage = "";
	private String tokenPage = "";
	private String noSerieDemon = "";
	private String ipServeur = "";
	/**
	 * The RPC port is kept as a string, like every other field here.
	 */
	private String portRpcServeur = "";

	public void setServeurRESTUrl(String serveurRESTUrl) {
		this.serveurRESTUrl = serveurRESTUrl;
	}

	public void setInitPage(String initPage) {
		this.initPage = initPage;
	}

	public void setTokenPage(String tokenPage) {
		this.tokenPage = tokenPage;
	}

	public void setNoSerieDemon(String noSerieDemon) {
		this.noSerieDemon = noSerieDemon;
	}

	public void setIpServeur(String ipServeur) {
		this.ipServeur = ipServeur;
	}

	public void setPortRpcServeur(String portRpcServeur) {
		this.portRpcServeur = portRpcServeur;
	}
}
