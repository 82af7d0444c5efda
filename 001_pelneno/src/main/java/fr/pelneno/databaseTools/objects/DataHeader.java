/*
 * Header of a data set: its version, a list of compatible versions, a package name and the tables
 * it carries.
 */
package fr.pelneno.databaseTools.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataHeader implements Serializable {

	private long serialVersionUID = 1;

	private String versionDonnees;
	private List<String> versionCompatibles;
	private String nomPaquet="";

	private List<Table> listeTables = new ArrayList<Table>();
	

	public String getVersionDonnees() {
		return versionDonnees;
	}

	public void setVersionDonnees(String versionDonnees) {
		this.versionDonnees = versionDonnees;
	}

	public List<String> getVersionCompatibles() {
		return versionCompatibles;
	}

	public void setVersionCompatibles(List<String> versionCompatibles) {
		this.versionCompatibles = versionCompatibles;
	}

	/**
	 * The list itself is returned, so changes to it reach this header.
	 */
	public List<Table> getListeTables() {
		return listeTables;
	}

	/**
	 * A table already present as judged by List.contains is skipped, so repeated calls with an
	 * equal Table keep one entry.
	 */
	public void addData(Table data){
		if (!listeTables.contains(data)){
			listeTables.add(data);
		}
	}

	public String getNomPaquet() {
		return nomPaquet;
	}

	public void setNomPaquet(String paquet) {
		this.nomPaquet = paquet;
	}

	
}
