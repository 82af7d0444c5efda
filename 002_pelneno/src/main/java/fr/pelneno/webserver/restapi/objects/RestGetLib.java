package fr.pelneno.webserver.restapi.objects;

import java.util.ArrayList;
import java.util.List;

public class RestGetLib extends RestGetId {
	/**
	 * Objet contenant la liste des librairies FSV
	 */
	private List<LibInfo> lstFSVLibraries;

	/**
	 * Objet contenant la liste des librairies CLM
	 */
	private List<LibInfo> lstCLMLibraries;
	
	/**
	 * Constructeur
	 */
	public RestGetLib() {
		// Both lists start empty. With no setters, callers fill them through the references
		// returned by the getters.
		lstFSVLibraries = new ArrayList<LibInfo>();
		lstCLMLibraries = new ArrayList<LibInfo>();
	}

	public List<LibInfo> getLstCLMLibraries() {
		return lstCLMLibraries;
	}

	public List<LibInfo> getLstFSVLibraries() {
		return lstFSVLibraries;
	}
}
