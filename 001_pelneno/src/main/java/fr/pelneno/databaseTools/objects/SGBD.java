package fr.pelneno.databaseTools.objects;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class SGBD.
 * 
 */
public class SGBD {

	/**
	 * ATTRIBUTS ****************************************************.
	 */
	protected int type = 0;

	/** The schema. */
	protected String schema = "";

	/** The logger. */
	static Logger logger = Logger.getLogger(SGBD.class);

	/** The liste_table_alter. */
	protected List<String> liste_table_alter = new ArrayList<String>();

	/**
	 * Caracteres numeriques
	 */
	protected String character_numeric = ".";

	/**
	 * Sets the character_numeric.
	 * 
	 * @param character_numeric
	 *            the new character_numeric
	 */
	public void setCharacter_numeric(String character_numeric) {
		// Leading and trailing spaces are dropped, so " , " is stored as ","; a null argument
		// throws NullPointerException.
		this.character_numeric = character_numeric.trim();
	}

	/**
	 * Gets the character_numeric.
	 * 
	 * @return the character_numeric
	 */
	public String getCharacter_numeric() {
		return character_numeric;
	}

	/**
	 * Gets the liste_table_alter.
	 * 
	 * @return the liste_table_alter
	 */
	public List<String> getListe_table_alter() {
		// Returns the field itself, so callers see every table name that createTable adds and can
		// change the list.
		return liste_table_alter;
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
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param nType
	 *            the new type
	 */
	public void setType(final int nType) {
		this.type = nType;
	}

	/**
	 * Delete table.
	 * 
	 * @param tableName
	 *            the table name
	 * 
	 * @return the string
	 */
	public String deleteTable(String tableName) {
		String sql = "";

		// The name is appended without quoting and there is no WHERE clause, so every row of the
		// table is removed.
		sql = new StringBuilder().append("DELETE FROM ").append(tableName).toString();
		return sql;
	}

	/**
	 * DROP VUE.
	 * 
	 * @param maVue
	 *            the ma vue
	 * 
	 * @return the string
	 */
	public String dropVue(String maVue) {
		String sql = "";

		// IF EXISTS lets the statement succeed when the view is absent.
		sql = new StringBuilder().append("DROP VIEW IF EXISTS ").append(maVue).toString();
		return sql;
	}

	/**
	 * INSERT.
	 * 
	 * @param listeValeurs
	 *            the liste valeurs
	 * @param table
	 *            the table
	 * 
	 * @return the string
	 */
	public String insertRecord(List<String> listeValeurs, Table table) {
		String sql = "";

		// tableau des valeurs
		String liste_colonnes = "";
		String liste_valeur = "";

		// Column order must match the order of listeValeurs; the two counts are not compared.
		for (Colonne colonne : table.getLstColonnes()) {
			if (liste_colonnes.length() > 0)
				liste_colonnes += ",";
			liste_colonnes += colonne.getName();
		}

		// Il faut convertir les ' en ''
		liste_valeur = "";
		for (String val : listeValeurs) {
			if (liste_valeur.length() > 0)
				liste_valeur += ",";
			// Every value is sent as a quoted text literal, numbers included, with ' doubled. For
			// example, ["O'Brien", "5"] gives VALUES ('O''Brien','5'). A null value throws
			// NullPointerException.
			liste_valeur += "'" + val.replace("'", "''") + "'";
		}

		sql = new StringBuilder().append("INSERT INTO ").append(table.getName()).append(" (").append(liste_colonnes).append(") VALUES (").append(liste_valeur).append(")").toString();

		return sql;
	}

	/**
	 * INSERT PREPARED.
	 * 
	 * @param listeValeurs
	 *            the liste valeurs
	 * @param table
	 *            the table
	 * @param ps
	 *            the ps
	 */
	public void insertRecordPrepared(List<String> listeValeurs, Table table, PreparedStatement ps) {
		try {
			//preparation d'un batch de valeurs
			for (int i = 0; i < listeValeurs.size(); i++) {
				// JDBC parameters are 1-based, so value i binds to placeholder i + 1 and takes the
				// type of column i. Type names match case-insensitively. A non-numeric value for a
				// numeric type throws NumberFormatException, which the catch below does not
				// handle. More values than columns throws IndexOutOfBoundsException.
				String val = listeValeurs.get(i);
				// ajout de la valeur brute dans un champ String
				ps.setString(i + 1, new StringBuilder().append("'").append(listeValeurs.get(i)).append("'").toString());
				// gestion propre des types (une valeur NULL exportée reste NULL)
				if (val == null)
					ps.setNull(i + 1, java.sql.Types.NULL);
				else if (table.getLstColonnes().get(i).getType().equalsIgnoreCase("DOUBLE"))
					ps.setDouble(i + 1, new Double(val));
				else if (table.getLstColonnes().get(i).getType().equalsIgnoreCase("INT"))
					ps.setInt(i + 1, new Integer(val));
				else if (table.getLstColonnes().get(i).getType().equalsIgnoreCase("SMALLINT"))
					ps.setInt(i + 1, new Integer(val));
				else if (table.getLstColonnes().get(i).getType().equalsIgnoreCase("BIGINT"))
					ps.setLong(i + 1, new Long(val));
				else if (table.getLstColonnes().get(i).getType().equalsIgnoreCase("DECIMAL"))
					ps.setDouble(i + 1, new Double(val));
				else
					ps.setString(i + 1, val);
			}
			//ajout dans le batch
			ps.addBatch();
		} catch (SQLException e) {
			// The SQLException is printed and rethrown unchecked, so the caller is told when the
			// row did not reach the batch.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * Creation d'une table
	 * 
	 * @param matable
	 *            the matable
	 * @param liste_table_local
	 *            the liste_table_local
	 * 
	 * @return the string
	 */
	public List<String> createTable(Table matable, List<Table> liste_table_local) {

		// This is null when no table of the same name is in liste_table_local, which selects the
		// create path over the alter path.
		Table table_locale = matable.getTable(liste_table_local);
		// tableau des valeurs
		List<String> sql = new ArrayList<String>();

		// si vue --> ne s'occuper de rien
		if (matable.getType().equalsIgnoreCase("VIEW")) {
			// Views return here, so no column or index comparison is done for them.
			return createVue(matable);
		}

		// -------------------------------------
		// Verifier si la table existe
		// -------------------------------------
		if (table_locale == null) {
			logger.info(new StringBuilder().append("Creation de la table ").append(matable.getName()).toString());
			// The placeholder temp_ column lets the table exist before its real columns are added
			// one by one. It is dropped at the end.
			sql.add(new StringBuilder().append("CREATE TABLE ").append(matable.getName()).append(" (temp_ int)").toString());
		}

		// -------------------------------------
		// Si la colonne existe -> mettre a jour
		// sinon -> ajouter la colonne
		// -------------------------------------
		for (Colonne col : matable.getLstColonnes()) {

			Colonne colonne_locale = null;

			if (table_locale != null)
				colonne_locale = col.getColonne(table_locale.getLstColonnes());

			// ajout de la colonne
			if (colonne_locale == null) {
				// One result can hold several statements separated by ';', and each becomes its
				// own list entry. An empty result still adds one empty entry.
				String[] sqlPhrase = createColonne(matable.getName(), col).split(";");
				for (int i = 0; i < sqlPhrase.length; i++)
					sql.add(sqlPhrase[i]);

				// mise a jour de la colonne
			} else if (!col.equals(colonne_locale)) {

				// Ajout dans la liste de table modifiee
				if (!liste_table_alter.contains(matable.getName())) {
					// The table is recorded once, even when several of its columns differ.
					liste_table_alter.add(matable.getName());
				}

				String sql2 = modifyColonne(matable.getName(), col, colonne_locale);
				// An empty string means no statement is queued for this column.
				if (sql2.length() > 0) {
					logger.info(new StringBuilder().append(matable.getName()).append(":").append(col.getName()).append(" format diff\u00e9rent").toString());
					String[] sqlPhrase = modifyColonne(matable.getName(), col, colonne_locale).split(";");
					for (int i = 0; i < sqlPhrase.length; i++) {
						logger.info(sqlPhrase[i]);
						sql.add(sqlPhrase[i]);
					}
				}

			}
		}

		for (int i = 0; i < matable.getLstIndexes().size(); i++) {
			Indexe idx = matable.getLstIndexes().get(i);
			Indexe index_locale = null;

			if (table_locale != null)
				index_locale = idx.getIndex(table_locale.getLstIndexes());

			// ajout de l'index (si l'index n'est pas present)
			if (index_locale == null) {
				sql.add(createIndex(matable.getName(), idx));
			} else {
				// Index columns are compared as sets. A size difference or any missing column
				// marks the index as mismatched, and order is ignored, so (a,b) matches (b,a).
				boolean fieldChecked = true;

				// test de la taille des deux listes
				if (idx.getColonnes().size() != index_locale.getColonnes().size()) {
					fieldChecked = false;
				}

				// test du contenu des deux listes
				List<String> lstColonnesIdx = new ArrayList<String>(idx.getColonnes());
				List<String> lstIndexLocal = new ArrayList<String>(index_locale.getColonnes());

				for (int j = 0; j < lstColonnesIdx.size() && fieldChecked; j++)
					if (!lstIndexLocal.contains(lstColonnesIdx.get(j))) {
						fieldChecked = false;
					}

				if (!fieldChecked) {
					logger.error(new StringBuilder().append("--> Index non conforme : ").append(idx.getName()).toString());
					// A mismatched primary index is only logged and is never dropped or recreated
					// here.
					if (!idx.isPrimaire()) {
						sql.add(dropIndex(matable.getName(), idx));
						sql.add(createIndex(matable.getName(), idx));
					}
				}
			}

			// les colonnes de la cle primaire sont ajoutees en NOT NULL
			if (idx.isPrimaire()) {
				// NOT NULL is appended to any queued statement containing " ADD <column> ". For
				// example, "ALTER TABLE t ADD id INT" becomes "ALTER TABLE t ADD id INT NOT NULL".
				// The spaces on both sides keep id from matching idx. This needs the column
				// definition to end the statement.
				for (int j = 0; j < sql.size(); j++) {
					for (String colonneName : idx.lstColonnes) {
						if (sql.get(j).contains(new StringBuilder().append(" ADD ").append(colonneName).append(" ").toString())) {
							String sqlNotNull = new StringBuilder().append(sql.get(j)).append(" NOT NULL").toString();
							sql.set(j, sqlNotNull);
						}
					}
				}
			}
		}

		// Drop si creation
		if (table_locale == null) {
			// The placeholder is dropped only after every ADD is queued, so the table never has
			// zero columns.
			sql.add(new StringBuilder().append("ALTER TABLE ").append(matable.getName()).append(" DROP COLUMN temp_").toString());
		}

		return sql;
	}

	/**
	 * Modification de la colonne.
	 * 
	 * @param tablename
	 *            the tablename
	 * @param macolonne
	 *            the macolonne
	 * @param colonne_locale
	 *            the colonne_locale
	 * 
	 * @return the string
	 */
	public String modifyColonne(String tablename, Colonne macolonne, Colonne colonne_locale) {
		String sql = "";
		// This class emits nothing, so createTable queues no change for a differing column.
		return sql;
	}

	/**
	 * Creation de la vue.
	 * 
	 * @param maVue
	 *            the ma vue
	 * 
	 * @return the list
	 */
	public List<String> createVue(Table maVue) {
		List<String> sql = new ArrayList<String>();
		return sql;
	}

	/**
	 * Creation de la colonne.
	 * 
	 * @param tablename
	 *            the tablename
	 * @param macolonne
	 *            the macolonne
	 * 
	 * @return the string
	 */
	public String createColonne(String tablename, Colonne macolonne) {
		// createTable splits this result on ';', so several statements can be returned in one
		// string.
		String sql = "";
		return sql;
	}

	/**
	 * DROP INDEX.
	 * 
	 * @param tablename
	 *            the tablename
	 * @param monindex
	 *            the monindex
	 * 
	 * @return the string
	 */
	public String dropIndex(String tablename, Indexe monindex) {
		String sql = "";
		return sql;
	}

	/**
	 * Creation de l'index.
	 * 
	 * @param tablename
	 *            the tablename
	 * @param monindex
	 *            the monindex
	 * 
	 * @return the string
	 */
	public String createIndex(String tablename, Indexe monindex) {
		String sql = "";
		return sql;
	}

	public String getDefinitionVue(String maVue, String databaseSchema) {
		String sql = "";
		return sql;
	}

	public String getCharacterNumeric() {
		String sql = "";
		return sql;
	}

}
