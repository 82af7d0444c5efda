/*
 * Serializable holder of a single list of DicoOrganismes rows, created empty. The getter returns
 * that same list, and the setter swaps it without copying.
 */
package fr.pelneno.export.objects;

import fr.pelneno.hibernate.DicoOrganismes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TbOrganismes implements Serializable{
	private static final long serialVersionUID = 1L;
	List<DicoOrganismes> tableOrganismes = new ArrayList <DicoOrganismes>();

	public List<DicoOrganismes> getTableOrganismes() {
		return tableOrganismes;
	}

	public void setTableOrganismes(List<DicoOrganismes> tableOrganismes) {
		this.tableOrganismes = tableOrganismes;
	}
	
}
