/*
 * One stored row: the number of its table, its row number and its values as strings; getValeur and
 * setValeur hand over the list itself rather than a copy.
 */
package fr.pelneno.databaseTools.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Enregistrement implements Serializable{
	private long serialVersionUID = 1;

	private int idTable;
	private int ligne;
	
	private List<String> valeur = new ArrayList<String>();
	
	public int getIdTable() {
		return idTable;
	}
	public void setIdTable(int idTable) {
		this.idTable = idTable;
	}
	public int getLigne() {
		return ligne;
	}
	public void setLigne(int ligne) {
		this.ligne = ligne;
	}
	public List<String> getValeur() {
		return valeur;
	}
	public void setValeur(List<String> valeur) {
		this.valeur = valeur;
	}
	
	
	
	
}
