/*
 * Describes an index by name, a set of column names and primary and unique flags, and finds it in
 * or compares it against other index descriptions.
 */
package fr.pelneno.databaseTools.objects;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Indexe  implements Serializable{
	private long serialVersionUID = 1;

	String name ="";
	Set<String> lstColonnes = new HashSet<String>();
	boolean primaire = false;
	boolean unique = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<String> getColonnes() {
		return lstColonnes;
	}

	public void setColonnes(Set<String> colonnes) {
		this.lstColonnes = colonnes;
	}

	public boolean isPrimaire() {
		return primaire;
	}

	public void setPrimaire(boolean primaire) {
		this.primaire = primaire;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
	
	/**
	 * Returns the first entry that matches by name ignoring case, by its first 30 characters when
	 * this name is longer, or by both being primary whatever their names; e.g. a 35-character name
	 * matches an entry holding its first 30 characters.
	 */
	public Indexe getIndex(List<Indexe> list_indexe){
		for(Indexe index: list_indexe){
			if (this.getName().equalsIgnoreCase(index.getName())) return index;
			// names may be truncated to 30 characters by the database
			if ((this.getName().length()>30) && (this.getName().substring(0, 30).equalsIgnoreCase(index.getName()))) return index;
			if ((this.isPrimaire()) && (index.isPrimaire())) return index;
		}
		return null;
	}
	
	@Override
	public boolean equals(Object col){
		if (!this.getName().equalsIgnoreCase(((Indexe)col).getName())) return false;
		if (this.isPrimaire() != ((Indexe)col).isPrimaire()) return false;
		if (this.isUnique() != ((Indexe)col).isUnique()){
			return false;
		}
		if (!this.getColonnes().containsAll(((Indexe)col).getColonnes())) return false;
		if (!((Indexe)col).getColonnes().containsAll(this.getColonnes())) return false;

		return true;
	}


}
