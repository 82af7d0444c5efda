package fr.pelneno.webserver.restapi.objects;

import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;

/**
 * Response for information groups. erreur defaults to 0, and data stays null unless it is set.
 */
public class RestGetGroupes {
	/**
	 * Code Erreur
	 */
	private int erreur = 0;
	
	/**
	 * Objet ObjGrpInfo si renvoyé depuis la couche de service
	 */
	private ObjGrpInfo data = null;
	
	/**
	 * Constructeur
	 */
	public RestGetGroupes() {
	}

	public int getErreur() {
		return erreur;
	}

	public void setErreur(int erreur) {
		this.erreur = erreur;
	}

	public ObjGrpInfo getData() {
		return data;
	}

	public void setData(ObjGrpInfo data) {
		this.data = data;
	}
}
