/*
 * Holds one column as plain strings and decides whether two descriptions of it match across
 * databases. setType folds CHAR into VARCHAR, and setDefaut strips cast suffixes, quotes and
 * ('...') wrapping, so values read from different databases reach equals as comparable text.
 * equals checks the name ignoring case, then the type through compareType, then the size, then the
 * default; exist and getColonne search a list by exact-case name.
 */
package fr.pelneno.databaseTools.objects;

import java.io.Serializable;
import java.util.List;

public class Colonne  implements Serializable{
	private long serialVersionUID = 1;

	String name = "";
	String type = "";
	String size = "";
	String precision = "";
	/**
	 * null means no default, and equals treats a null default and a set default as different.
	 */
	String defaut = null;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		// The check ignores case, so "char" is also stored as VARCHAR.
		if (type.equalsIgnoreCase("CHAR")) this.type = "VARCHAR";
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDefaut() {
		return defaut;
	}

	public void setDefaut(String defaut) {
		
		// The argument must not be null, since trim is called on it.
		this.defaut = defaut.trim();
		// Quotes are removed only when a :: cast is present, e.g. 'abc'::character varying becomes
		// abc.
		if (this.defaut.contains("::")){
			this.defaut = this.defaut.replace("::character varying", "");
			this.defaut = this.defaut.replace("::double precision", "");
			this.defaut = this.defaut.replace("::bigint", "");
			this.defaut = this.defaut.replace("::smallint", "");
			this.defaut = this.defaut.replace("::integer", "");
			this.defaut = this.defaut.replace("'", "");			
		}
		// Example: ('0') becomes 0.
		if (this.defaut.contains("('")){
			this.defaut = this.defaut.replace("('", "");
			this.defaut = this.defaut.replace("')", "");
			
		}
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	/**
	 * Names compare with exact case here, unlike equals, which ignores case.
	 */
	public boolean exist(List<Colonne> list_colonne){
		for(Colonne colonne: list_colonne){
			if (this.getName().equals(colonne.getName())) return true;
		}
		return false;
	}
	
	public Colonne getColonne(List<Colonne> list_colonne){
		for(Colonne colonne: list_colonne){
			if (this.getName().equals(colonne.getName())) return colonne;
		}
		return null;
	}
	
	@Override
	public boolean equals(Object col){
		// The argument is cast to Colonne without a check, so it must be one.
		if (!this.getName().equalsIgnoreCase(((Colonne)col).getName())) return false;
		if (!compareType(col)) return false;

		try{
			// Only VARCHAR and DECIMAL check size, and only a larger own size fails: this 100
			// against other 50 is unequal, while 50 against 100 is equal. Sizes that are not
			// integers, such as "", throw here and are then compared as exact strings.
			int size_src = new Integer(this.getSize());
			int size_new = new Integer(((Colonne)col).getSize());
			if ((this.getType().equals("VARCHAR") || (this.getType().equals("DECIMAL"))) && (size_src > size_new)){
				return false;
			}
		}catch(Exception e){
			if (((this.getType().equals("VARCHAR")) || (this.getType().equals("DECIMAL"))) && (!this.getSize().equals(((Colonne)col).getSize()))) return false;
		}
		
		if ((this.getDefaut() != null) && (((Colonne)col).getDefaut() == null)){
			return false;
		}
		if ((this.getDefaut() == null) && (((Colonne)col).getDefaut() != null)) return false;
		// Both null counts as equal; when both are set they must match exactly, case included.
		if ((this.getDefaut() == null) && (((Colonne)col).getDefaut() == null)) return true;
		
		if (!this.getDefaut().equals(((Colonne)col).getDefaut())){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Either the types match ignoring case, or this type is a portable name and the other's
	 * lowercased type starts with a listed prefix, e.g. INT against int4 or number(10). The test
	 * is one-way: DOUBLE against float passes, but float against DOUBLE does not.
	 */
	public boolean compareType(Object col){
		if (this.getType().equalsIgnoreCase(((Colonne)col).getType()))  return true;
		if ((this.getType().equalsIgnoreCase("INT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("int")))  return true;
		if ((this.getType().equalsIgnoreCase("DOUBLE")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("float")))  return true;
		if ((this.getType().equalsIgnoreCase("DOUBLE")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("real")))  return true;
		if ((this.getType().equalsIgnoreCase("VARCHAR")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("character varying")))  return true;
		if ((this.getType().equalsIgnoreCase("VARCHAR")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("nvarchar")))  return true;
		if ((this.getType().equalsIgnoreCase("VARCHAR")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("varchar2")))  return true;
		if ((this.getType().equalsIgnoreCase("LONGTEXT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("text")))  return true;
		if ((this.getType().equalsIgnoreCase("LONGTEXT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("nvarchar")))  return true;
		if ((this.getType().equalsIgnoreCase("CHAR")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("bpchar")))  return true;
		if ((this.getType().equalsIgnoreCase("BIGINT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("int")))  return true;
		if ((this.getType().equalsIgnoreCase("SMALLINT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("int")))  return true;
		if ((this.getType().equalsIgnoreCase("DECIMAL")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("numeric")))  return true;
		if ((this.getType().equalsIgnoreCase("INT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("number")))  return true;
		if ((this.getType().equalsIgnoreCase("LONGTEXT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("clob")))  return true;
		if ((this.getType().equalsIgnoreCase("TEXT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("clob")))  return true;
		if ((this.getType().equalsIgnoreCase("BIGINT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("number")))  return true;
		if ((this.getType().equalsIgnoreCase("SMALLINT")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("number")))  return true;
		if ((this.getType().equalsIgnoreCase("DECIMAL")) && 
		(((Colonne)col).getType().toLowerCase().startsWith("number")))  return true;
		return false;
	}
	
}
