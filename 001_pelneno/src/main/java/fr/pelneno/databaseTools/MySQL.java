/*
 * Produces MySQL-dialect SQL text for schema changes to views, columns and indexes described by
 * Table, Colonne and Indexe. Each method only builds and returns strings; none runs them. Names
 * and defaults are concatenated as given, without quoting. An empty string from dropIndex means
 * there is nothing to run.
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

public class MySQL extends SGBD  {

	static Logger logger = Logger.getLogger(MySQL.class);
	public MySQL() {
		// Marks this SGBD as MySQL through the type field it inherits.
		this.type = Constantes.SGBD_MYSQL;
	}
	
	@Override
	public List<String> createVue( Table maVue  ) {
		List<String> sql = new ArrayList<String>();
		logger.info( "Creation de la vue " + maVue.getName() );
		// Two statements, run in this order: the drop removes any existing view of that name, then
		// the view is recreated from the stored definition.
		sql.add("DROP VIEW IF EXISTS " + maVue.getName());
		sql.add("CREATE OR REPLACE VIEW " + maVue.getName() + " as " + maVue.getDefinition() );
		return sql;
	}

	@Override
	public String dropVue(String maVue) {
		String sql = "";
		sql = "DROP VIEW IF EXISTS "+maVue;
		return sql;
	}
	
	@Override
	public String modifyColonne( String tablename, Colonne macolonne, Colonne colonne_locale ) {
		String sql=""; 
		// Example: table t, column c of type VARCHAR, size 50, default x gives ALTER TABLE t
		// MODIFY c VARCHAR (50) DEFAULT 'x'.
		sql = "ALTER TABLE " + tablename + " MODIFY " + macolonne.getName() + " " + macolonne.getType();

		// These type tests are case-sensitive, so only upper-case VARCHAR, CHAR or DECIMAL get a
		// size clause.
		if ( macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR") ) {
			sql += " (" + macolonne.getSize() + ")";
		}
		if ( macolonne.getType().equals("DECIMAL") ) {
			// DECIMAL always gets scale 2; size 10 gives DECIMAL (10,2).
			sql += " (" + macolonne.getSize() + ",2)";
		}
		if ( macolonne.getDefaut() != null  ) {
			sql += " DEFAULT '" + macolonne.getDefaut() + "'";
		}
		else if ( macolonne.getType().equalsIgnoreCase(colonne_locale.getType()) && macolonne.compareType(colonne_locale) &&
				macolonne.getSize().equalsIgnoreCase(colonne_locale.getSize()) ) {	
			// With no target default and the same type and size as the local column, the MODIFY is
			// replaced entirely by DROP DEFAULT. In any other case the MODIFY is returned without
			// a default clause.
			sql = "ALTER TABLE " + tablename + " ALTER " + macolonne.getName() + " DROP DEFAULT";
		}

		return sql;
	}
	
	@Override
	public String createColonne( String tablename, Colonne macolonne ) {
		String sql="";	
		
		sql = ("ALTER TABLE " + tablename + " ADD COLUMN " + macolonne.getName() + " " + macolonne.getType());
		if ( macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR") ) {
			sql += (" (" + macolonne.getSize() + ")");
		}
		if ( macolonne.getType().equals("DECIMAL") ) {
			sql += (" (" + macolonne.getSize() + ",2)");
		}
		if ( macolonne.getDefaut() != null   ) {
			sql += (" DEFAULT '" + macolonne.getDefaut() + "'");
			// Appended to the same string after a semicolon, so the result holds two statements.
			// The UPDATE sets the new column to its default in rows where it is NULL.
			sql += (";UPDATE " + tablename + " SET " + macolonne.getName() + " = DEFAULT WHERE " + macolonne.getName() + " IS NULL");
		}

		return sql;
	}

	@Override
	public String dropIndex( String tablename, Indexe monindex ) {

		String sql="";
		sql = "ALTER TABLE " + tablename;
		if ( monindex.isPrimaire() ){
			// A primary key produces no statement: an empty string is returned and the ALTER TABLE
			// prefix is discarded.
			return "";
		}
		else {

			sql = sql + " DROP INDEX " + monindex.getName();
		}
		return sql;
	}
	
	@Override
	public String createIndex( String tablename, Indexe monindex ) {
		
		String sql="";
		sql = "ALTER TABLE " + tablename;
		if ( monindex.isPrimaire() ){
			sql = sql + " ADD PRIMARY KEY (";
			for ( String col : monindex.getColonnes() ) {
				
				// A comma goes before every column except the first, which is detected by the text
				// still ending in the opening parenthesis. Columns a and b give ADD PRIMARY KEY
				// (a, b), in the iteration order of getColonnes.
				if ( !sql.endsWith("(") ) {
					sql = sql + ", ";
				}
				sql = sql + col ;
			}
			sql = sql + ")" ;
			// Returns early, because a primary key takes no name, unlike the unique and plain
			// index forms built below.
			return sql;
		}
		else if ( monindex.isUnique() ) {
			// A unique index becomes a named constraint: name u on column a gives ALTER TABLE t
			// ADD CONSTRAINT u UNIQUE  (a).
			sql = sql + " ADD CONSTRAINT " + monindex.getName() + " UNIQUE ";
		}
		else {
			sql = sql + " ADD INDEX " + monindex.getName();
		}
		
		sql = sql + " (";
		
		for ( String col : monindex.getColonnes() ) {
			if ( !sql.endsWith("(") ) {
				sql = sql + ", ";
			}
			sql = sql + col ;
		}
		sql = sql + ")" ;
		
		return sql;
	}
	
	@Override
	public String getDefinitionVue( String maVue, String databaseSchema ) {		
		// Returns a query, not the definition itself. It selects VIEW_DEFINITION, aliased def,
		// from INFORMATION_SCHEMA.VIEWS for that view in that schema, with both names placed
		// inside quoted literals.
		String retour = "SELECT VIEW_DEFINITION as def FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = '" + maVue + "' and TABLE_SCHEMA='" + databaseSchema +"'";
		return retour;
	}
	
}
