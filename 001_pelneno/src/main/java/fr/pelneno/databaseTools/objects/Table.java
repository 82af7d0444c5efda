package fr.pelneno.databaseTools.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Class Table.
 * 
 */
public class Table implements Comparable<Table>, Serializable {

	/**
	 * ATTRIBUTS ******************************************************.
	 */

	private long serialVersionUID = 1L;

	/** The idTable. */
	int idTable = 0;

	/** The name. */
	String name = "";

	/** The type. */
	String type = "";

	/** The schema. */
	String schema = "";

	/** The lst colonnes. */
	List<Colonne> lstColonnes = new ArrayList<Colonne>();

	/** The lst indexes. */
	transient List<Indexe> lstIndexes = new ArrayList<Indexe>();

	/** The lst enregistrement. */
	transient List<Enregistrement> lstEnregistrement = new ArrayList<Enregistrement>();

	/** The definition. */
	String definition = "";

	/**
	 * Gets the idTable.
	 * 
	 * @return the idTable
	 */
	public int getIdTable() {
		return idTable;
	}

	/**
	 * Sets the idTable.
	 * 
	 * @param idTable
	 *            the new idTable
	 */
	public void setIdTable(int idTable) {
		this.idTable = idTable;
	}

	/**
	 * Gets the schema.
	 * 
	 * @return the schema
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * Sets the schema.
	 * 
	 * @param schema
	 *            the new schema
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            the new type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Gets the lstColonnes.
	 * 
	 * @return the lstColonnes
	 */
	public List<Colonne> getLstColonnes() {
		return lstColonnes;
	}

	/**
	 * Sets the lstColonnes.
	 * 
	 * @param lstColonnes
	 *            the new lstColonnes
	 */
	public void setLstColonnes(List<Colonne> lstColonnes) {
		this.lstColonnes = lstColonnes;
	}

	/**
	 * Gets the lstIndexes.
	 * 
	 * @return the lstIndexes
	 */
	public List<Indexe> getLstIndexes() {
		// lstIndexes is transient and field initializers do not run on deserialization, so on a
		// deserialized Table this returns null until setLstIndexes is called.
		return lstIndexes;
	}

	/**
	 * Sets the lstIndexes.
	 * 
	 * @param lstIndexes
	 *            the new lstIndexes
	 */
	public void setLstIndexes(List<Indexe> lstIndexes) {
		this.lstIndexes = lstIndexes;
	}

	/**
	 * Gets the definition.
	 * 
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * Sets the definition.
	 * 
	 * @param definition
	 *            the new definition
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * Checks whether a table with the same name is in the list.
	 * 
	 * @param matable
	 *            the matable
	 * 
	 * @return true if found
	 */
	public boolean exist(List<Table> matable) {

		// Names match case-sensitively here, while equals ignores case. A null list throws
		// NullPointerException.
		for (Table table : matable) {
			if (this.getName().equals(table.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets the table.
	 * 
	 * @param matable
	 *            the matable
	 * 
	 * @return the table
	 */
	public Table getTable(List<Table> matable) {

		// The first table with the same name is returned, and null is returned when none matches.
		for (Table table : matable) {
			if (this.getName().equals(table.getName()))
				return table;
		}

		return null;
	}

	/**
	 * Gets the mAJ table.
	 * 
	 * @param matable
	 *            the matable
	 * 
	 * @return the mAJ table
	 */
	public String getMAJTable(List<Table> matable) {
		String sql = "";

		return sql;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Table arg0) {

		// colonne nom
		int cmp = this.getName().compareTo(arg0.getName());
		if (cmp != 0)
			return cmp;

		// colonne type
		// 0 is returned when name and type are exactly equal.
		return this.getType().compareTo(arg0.getType());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return 31 * foldHash(getName()) + foldHash(getType());
	}

	private static int foldHash(String s) {
		if (s == null)
			return 0;
		int h = 0;
		for (int i = 0; i < s.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		return h;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object arg0) {

		// colonne nom
		if (!this.getName().equalsIgnoreCase(((Table) arg0).getName()))
			return false;

		// colonne type
		if (!this.getType().equalsIgnoreCase(((Table) arg0).getType()))
			return false;

		// colonnes
		if (!this.getLstColonnes().equals(((Table) arg0).getLstColonnes()))
			return false;

		// index
		if (!Objects.equals(this.getLstIndexes(), ((Table) arg0).getLstIndexes()))
			return false;

		// definition
		if (!this.getDefinition().equalsIgnoreCase(((Table) arg0).getDefinition()))
			return false;

		// Reached only when name, type and definition match ignoring case, and both column and
		// index lists are equal element by element in order. An argument that is not a Table
		// throws ClassCastException.
		return true;
	}

}
