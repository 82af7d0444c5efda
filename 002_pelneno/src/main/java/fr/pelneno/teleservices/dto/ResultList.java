package fr.pelneno.teleservices.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Liste de résultats (noms de fichiers d'homologation INSi), enveloppée pour que son JSON soit un objet.
 */
public class ResultList implements Serializable {
	static final long serialVersionUID = 1L;
	private List<String> resultList;

	public ResultList(List<String> resultList) {
		this.resultList = resultList;
	}

	public List<String> getResultList() { return resultList; }
}
