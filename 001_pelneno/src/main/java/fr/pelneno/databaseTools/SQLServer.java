/*
 * Turns the generic Table, Colonne and Indexe descriptions into SQL Server statement text that a
 * caller executes; createVue returns an ordered list, the other methods one string. Types go
 * through convertionTypeDB, then VARCHAR and CHAR columns get their size in parentheses. Defaults
 * are constraints named DF_<table>_<column>, built the same way in modifyColonne and
 * createColonne.
 */
package fr.pelneno.databaseTools;

import fr.pelneno.databaseTools.objects.Colonne;
import fr.pelneno.databaseTools.objects.Constantes;
import fr.pelneno.databaseTools.objects.Indexe;
import fr.pelneno.databaseTools.objects.SGBD;
import fr.pelneno.databaseTools.objects.Table;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SQLServer extends SGBD{
	static Logger logger = Logger.getLogger(SQLServer.class);
	
	public SQLServer() {
		this.type = Constantes.SGBD_SQLSERVER;
	}

	@Override
	public List<String> createVue(Table table) {
		List<String> sql = new ArrayList<String>();
		
		logger.info("Creation de la vue "+table.getName());
		String vue = table.getDefinition();
		
		// String.replace is case-sensitive, so only lowercase ifnull in the stored definition is
		// rewritten to isnull, and IFNULL stays as it is.
		vue=vue.replace("ifnull", "isnull");		
		
		// The list order matters: the old view is dropped before a view of the same name is
		// created.
		sql.add("DROP VIEW "+table.getName());
		sql.add("CREATE VIEW "+table.getName()+" as "+vue);
		return sql;
	}

	@Override
	public String modifyColonne(String nomTable, Colonne col_distant,	Colonne col_locale) {
		String sql = "";
		// Example: table t with column nom of type VARCHAR and size 50 gives ALTER TABLE t ALTER
		// COLUMN nom nvarchar (50), before the constraint handling below.
		sql = "ALTER TABLE "+nomTable+" ALTER COLUMN "+col_distant.getName()+" "+convertionTypeDB(col_distant.getType());
		if (col_distant.getType().equals("VARCHAR") || col_distant.getType().equals("CHAR")) 
			sql += " (" + col_distant.getSize() + ")";
		// Any existing DF_<table>_<column> constraint is dropped ahead of the ALTER COLUMN.
		sql = "IF (OBJECT_ID('DF_"+nomTable+"_"+col_distant.getName()+"') IS NOT NULL) BEGIN ALTER TABLE "+nomTable+" DROP CONSTRAINT DF_"+nomTable+"_"+col_distant.getName()+" END;"+sql;
		if(col_distant.getDefaut() != null){
			// The new default is added after it, under that same name.
			sql += ";ALTER TABLE "+nomTable+" ADD CONSTRAINT DF_"+nomTable+"_"+col_distant.getName()+" DEFAULT '"+col_distant.getDefaut()+"' FOR "+col_distant.getName()+"";
		}
		return sql;
	}

	@Override
	public String createColonne(String nomTable, Colonne col) {
		String sql = "";
		
		sql = "ALTER TABLE "+nomTable+" ADD "+col.getName()+" "+convertionTypeDB(col.getType());
		if (col.getType().equals("VARCHAR") || col.getType().equals("CHAR")) 
			sql += " (" + col.getSize() + ")";
		if(col.getDefaut() != null){
			// The default is quoted as a string literal and attached inline as a named constraint;
			// the UPDATE then fills rows already holding NULL, and ';' joins both into one string.
			sql+=" CONSTRAINT DF_"+nomTable+"_"+col.getName()+" DEFAULT ('"+col.getDefaut()+"')";
			sql+=";UPDATE "+nomTable+" SET " + col.getName() + " = DEFAULT WHERE " + col.getName() + " IS NULL";
		}
		return sql;
	}
	
	@Override
	public String dropVue(String nom) {
		String sql = "";
		sql = "DROP VIEW "+nom;
		return sql;
	}
	
	@Override
	public String dropIndex(String nomTable, Indexe monindex) {
		String sql = "";
		
		// Primary keys yield an empty string instead of a DROP INDEX, so callers must accept "".
		if(monindex.isPrimaire())
			return "";
		
		sql+=" DROP INDEX "+nomTable+"."+monindex.getName();
		return sql;
	}
	
	@Override
	public String createIndex(String nomTable, Indexe monindex) {
		String sql = "";
		
		if(monindex.isPrimaire()){
			sql = "ALTER TABLE "+nomTable;
			sql+=" ADD PRIMARY KEY (";
			for(String colonne: monindex.getColonnes()){
				// A separator goes in unless the text still ends with '(', so columns {a, b} give
				// (a, b), in the iteration order of the Set.
				if(!sql.endsWith("(")) sql+=", ";
				sql+=colonne;
			}
			sql+=")";
			return sql;
		}
		
		sql = "CREATE ";
		if (monindex.isUnique()) sql+=" UNIQUE ";
		sql+=" INDEX "+monindex.getName();
		sql+=" ON "+nomTable;
		sql+=" (";
		for(String colonne: monindex.getColonnes()){
			if(!sql.endsWith("(")) sql+=", ";
			sql+=colonne;
		}
		sql+=")";
		return sql;
	}
	
	/**
	 * Matching is case-insensitive; LONGTEXT becomes nvarchar(MAX), and any other type, such as
	 * INT, is returned unchanged.
	 */
	private String convertionTypeDB(String col_type) {
		String retour = col_type;

		if (col_type.equalsIgnoreCase("DOUBLE"))
			return "float";
		else if (col_type.equalsIgnoreCase("VARCHAR"))
			return "nvarchar";
		else if (col_type.equalsIgnoreCase("LONGTEXT"))
			return "nvarchar("+"MAX"+")";

		return retour;
	}
	
	@Override
	public String getDefinitionVue(String vue, String databaseSchema){
		String retour = "SELECT VIEW_DEFINITION as def FROM INFORMATION_SCHEMA.VIEWS"+
		" WHERE TABLE_NAME = '"+vue+"'";
		
		return retour;
	}
}
