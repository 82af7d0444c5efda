/*
 * Serializable holder of two lists, one of BcbLppHistoTarifs rows and one of BcbLppReferences
 * rows. Each list starts as an empty ArrayList. Getters hand back the held list itself, and
 * setters swap the reference without copying.
 */
package fr.pelneno.export.objects;

import fr.pelneno.hibernate.BcbLppHistoTarifs;
import fr.pelneno.hibernate.BcbLppReferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TbBCB implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so code in the same package can read or replace this list without the
	 * setter. A setter call with null leaves null here.
	 */
	List<BcbLppHistoTarifs> tableLppHistoTarifs = new ArrayList <BcbLppHistoTarifs>();
	List<BcbLppReferences> tableLppReferences = new ArrayList <BcbLppReferences>();
	
	public List<BcbLppHistoTarifs> getTableLppHistoTarifs() {
		return tableLppHistoTarifs;
	}
	public void setTableLppHistoTarifs(List<BcbLppHistoTarifs> tableLppHistoTarifs) {
		this.tableLppHistoTarifs = tableLppHistoTarifs;
	}
	public List<BcbLppReferences> getTableLppReferences() {
		return tableLppReferences;
	}
	public void setTableLppReferences(List<BcbLppReferences> tableLppReferences) {
		this.tableLppReferences = tableLppReferences;
	}
}
