/*
 * Converts between a list of Table objects, with their columns and indexes, and a JSON document
 * shaped as version plus a tables array; each table entry holds nom, type, definition, colonnes
 * and indexes. writeSchema builds the document into the schemaJSON field and writeToFile writes
 * it, so that builder is state shared by the two calls. readSchema parses such a document from a
 * stream back into Table, Colonne and Indexe objects and replaces the version field with the one
 * read. Both sides use the same key names, so a written schema can be read back, though index
 * column order is not kept.
 */
package fr.pelneno.databaseTools;

import fr.pelneno.databaseTools.objects.Colonne;
import fr.pelneno.databaseTools.objects.Indexe;
import fr.pelneno.databaseTools.objects.Table;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.json.JsonWriter;

import org.apache.log4j.Logger;

public class JSON {
	static Logger logger = Logger.getLogger(JSON.class);
	
	private JsonObjectBuilder schemaJSON;
	private JsonObject schema;
	/**
	 * writeSchema writes this as the document's version. readSchema overwrites it, so after a read
	 * it reports the version of the file that was read.
	 */
	private String version = "1.61"; //TODO 1.61 en dur

	public String getVersion() {
		return version;
	}

	/**
	 * Builds the whole document, then writes it. Any null name, type, definition, size or
	 * precision makes the javax.json builder throw NullPointerException.
	 */
	public void writeSchema(List<Table> mySchema , String fileName) {
		
		
		schemaJSON = Json.createObjectBuilder();
		JsonArrayBuilder jlsttab = Json.createArrayBuilder(); 
		
		schemaJSON.add("version", version);
		
		// ajout de l'ensemble des tables
		for ( Table table : mySchema ) {
			jlsttab.add(writeTable(table));
		}
		
		schemaJSON.add("tables", jlsttab); 
		
		writeToFile(fileName);
	}

	public List<Table> readSchema(InputStream fileIS) {
		// Reset first, so if parsing fails before the version key is read, getVersion returns 0.00
		// rather than an earlier version.
		version = "0.00"; 
		List<Table> lstTableSrc = new ArrayList<Table>();
		try
		{
			

			JsonReader reader = Json.createReader(fileIS);

			schema = reader.readObject();
			
			// Every key read with getString or getBoolean is required; only defaut is optional. A
			// missing key or a wrong value type throws, and the catch below turns that into
			// IllegalArgumentException.
			version = schema.getString("version");
			
			// récupère les tables depuis le schéma JSON
			JsonArray lstTables = schema.getJsonArray("tables");
			
			for (JsonValue jsonValue : lstTables) {
				Table maTable = new Table();
				// The cast throws ClassCastException if an array element is not an object; that is
				// also wrapped below.
				JsonObject table = (JsonObject)jsonValue ;
			
				// nom de la table
				maTable.setName(table.getString("nom"));
				
				// type de la table
				maTable.setType(table.getString("type"));
				
				// définition (requête de la vue)
				maTable.setDefinition(table.getString("definition"));
				
				// liste des colonnes de la table
				List<Colonne> lstColonne = new ArrayList<Colonne>() ;
				
				JsonArray lstColonnes  = table.getJsonArray("colonnes");
				
				for (JsonValue jsonValue2 : lstColonnes) {
					Colonne maColonne = new Colonne();
					JsonObject colonne = (JsonObject)jsonValue2 ;
					
					maColonne.setName(colonne.getString("nom"));
					maColonne.setType(colonne.getString("type"));
					
					maColonne.setSize(colonne.getString("longueur"));
					
					maColonne.setPrecision(colonne.getString("precision"));
					
					// facultative.
					if ( colonne.containsKey("defaut")) {
						// When the key is absent the column's default stays unset. This matches
						// writeTable, which omits defaut when it is null.
						maColonne.setDefaut(colonne.getString("defaut"));
					
					}
					lstColonne.add(maColonne);
				}
				
				// ajout des colonnes à la table
				maTable.setLstColonnes(lstColonne);
				
				// liste des indexes de la table
				List<Indexe> lstIndex = new ArrayList<Indexe>();
				
				JsonArray lstIndexes  = table.getJsonArray("indexes");
				
				for (JsonValue jsonValue3 : lstIndexes) {
					Indexe monIndex = new Indexe();
					JsonObject index = (JsonObject)jsonValue3 ;
					
					monIndex.setName(index.getString("nom"));
					monIndex.setPrimaire(index.getBoolean("primaire"));
					monIndex.setUnique(index.getBoolean("unique"));
					
					// liste des colonnes de l'index
					List<String> lstIndexColonnes = new ArrayList<String>() ;
					
					// An array of objects, each holding only nom; for example entries with nom a
					// and nom b become the names a and b.
					JsonArray lstIndexesCol  = index.getJsonArray("idx_colonnes");
					
					for (JsonValue jsonValue4 : lstIndexesCol) {
						JsonObject indexColonnes = (JsonObject)jsonValue4 ;
						
						// Names are collected in order but stored as a HashSet, so duplicates
						// collapse and order is lost; writing them back may list them differently.
						lstIndexColonnes.add(indexColonnes.getString("nom"));
					}
					
					// ajout des colonnes à l'index
					monIndex.setColonnes( new HashSet<String>(lstIndexColonnes) );
					
					// ajout de l'index à la liste d'index
					lstIndex.add(monIndex);
				}
				
				// ajout des indexes à la table
				maTable.setLstIndexes(lstIndex);
				
				
				
				// ajout de la table à la liste des tables
				lstTableSrc.add(maTable);
				
				// Each table's name is printed to standard output after the table is added.
				System.out.println(table.getString("nom"));
			}
			
			// Closing the reader also closes fileIS.
			reader.close();
		}
		catch (Exception e) 
		{
			// Every failure, from invalid JSON to a missing key, surfaces as this one unchecked
			// exception with the cause attached.
			throw new IllegalArgumentException("Schema JSON illisible", e);
		}
		return lstTableSrc;
	}
	
	private JsonObjectBuilder writeTable( Table myTable ) {
		JsonObjectBuilder b = Json.createObjectBuilder()
				.add("nom", myTable.getName())
				.add("type", myTable.getType())
				.add("definition", myTable.getDefinition());
		
		// liste des colonnes de la table
		JsonArrayBuilder jlstcol = Json.createArrayBuilder();
	
		
		
		for ( Colonne colonne : myTable.getLstColonnes() )  {
			JsonObjectBuilder jcol = Json.createObjectBuilder()
					.add("nom", colonne.getName())
					.add("type", colonne.getType())
					.add("longueur", colonne.getSize())
					.add("precision", colonne.getPrecision());
			// facultative
			if ( colonne.getDefaut() != null   ) {
				// defaut is written only when set, because the builder rejects null values.
				jcol.add("defaut", colonne.getDefaut());
			}
			
			jlstcol.add(jcol);
		}
		
		b.add("colonnes",jlstcol);
		
		// liste des indexes de la table

		JsonArrayBuilder jlstidx = Json.createArrayBuilder();
		
		// Index flags are written as JSON booleans, which readSchema reads back with getBoolean.
		for ( Indexe idx : myTable.getLstIndexes() ) {
			JsonObjectBuilder jidx = Json.createObjectBuilder()
					.add("nom", idx.getName())
					.add("primaire", idx.isPrimaire())
					.add("unique", idx.isUnique());
					
			JsonArrayBuilder jlstcolidx = Json.createArrayBuilder();
			
			// liste des colonnes pour l'index
			for ( String col : idx.getColonnes() ) {
				// Each index column is wrapped in its own object with a nom key rather than
				// written as a bare string, which is the shape readSchema expects.
				JsonObjectBuilder jcolidx = Json.createObjectBuilder()
						.add("nom", col);
				
				jlstcolidx.add(jcolidx);
			}
			
			// ajout des infos pour les colonnes
			jidx.add("idx_colonnes", jlstcolidx);
			
			jlstidx.add(jidx);
			
		}
		
		b.add("indexes",jlstidx);
		
		return b;
		
	}
	
	private void writeToFile(String fileName) {
		// Builds from schemaJSON, so writeSchema must have filled the builder first; without a
		// prior writeSchema the field is null.
		JsonObject obj  = schemaJSON.build();
		
		OutputStream os;
		try {
			// Creates or truncates the file. A missing directory or a lack of write permission
			// gives FileNotFoundException.
			os = new FileOutputStream(fileName);

			JsonWriter jsonWriter = Json.createWriter(os);

			jsonWriter.writeObject(obj);
			// Closing the writer also closes os.
			jsonWriter.close();
			
			logger.info("Generation du schema terminee");
			
		} catch (FileNotFoundException e) {
			// Rethrown unchecked, with the file name in the message.
			throw new IllegalStateException("Impossible d'ecrire le fichier " + fileName, e);
		}
		
		
				
		
	}
}
