/*
 * Moves the schema and data of the relational database described by database.xml in and out of
 * files. It can write the live schema to JSON, export a package of tables as a stream of
 * serialized objects (one DataHeader, then one Enregistrement per row), and import such a stream
 * after bringing the schema up to a reference JSON found on the classpath. Each operation first
 * calls connexionDatabases, which fills the shared connectionDSource, stat and monSGBD fields;
 * loadTables, executeTriggers and the import and export code then work through them. exportData,
 * updateData and upgradeDBSchema close that connection in their finally blocks, so a later
 * operation must reconnect. main picks the mode from its arguments, and an import always runs
 * upgradeDBSchema before updateData.
 */
package fr.pelneno.databaseTools;

import fr.pelneno.databaseTools.objects.Colonne;
import fr.pelneno.databaseTools.objects.Constantes;
import fr.pelneno.databaseTools.objects.DataHeader;
import fr.pelneno.databaseTools.objects.Enregistrement;
import fr.pelneno.databaseTools.objects.Indexe;
import fr.pelneno.databaseTools.objects.Package_FSE;
import fr.pelneno.databaseTools.objects.SGBD;
import fr.pelneno.databaseTools.objects.Table;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.vitaleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringWriter;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DatabaseCheck {
    
	/**
	 * One logger shared by every instance; progress and SQL errors go here, while several catch
	 * blocks only print stack traces.
	 */
	static Logger logger = Logger.getLogger(DatabaseCheck.class);
	

    /**
     * Opened by connexionDatabases with auto-commit off, so nothing written through it lasts until
     * a commit; exportData, updateData and upgradeDBSchema close it when they finish.
     */
    Connection connectionDSource = null;
    /**
     * Created on connectionDSource by connexionDatabases; used for deletes, DDL, trigger scripts
     * and the dialect's metadata queries.
     */
    Statement stat = null;
    /**
     * Dialect object chosen from the JDBC URL; it supplies the SQL text for deletes, view drops,
     * table creation, row inserts and view definitions.
     */
    SGBD monSGBD;
    /* nom de la base de données */
    private String databaseSrcName = "";
    
    /**
     * Package keys recognised by getPkgLibelle, where case is ignored; exportData compares
     * PKG_INIT with exact case.
     */
    private static final String PKG_CCAM = "ccam";
    private static final String PKG_LPP = "lpp";
    private static final String PKG_CDC = "cdc";
    private static final String PKG_TOD = "tod"; // fichier des organismes
    private static final String PKG_INIT = "init";

    /**
     * Receives progress messages during updateData; it stays null with the no-argument
     * constructor, and every use checks for null.
     */
    private JTextField fieldInfo = null;
    
	/**
	 * Used when a text field should show import progress.
	 */
	public DatabaseCheck(JTextField txtInfo) {
		this.fieldInfo = txtInfo;
	}
	
	/**
	 * Used by main; progress then goes only to the logger.
	 */
	public DatabaseCheck(){
		
	}
	

	/**
	 * retourne le libellé du package
	 * @param pkgName
	 * @return
	 */
	public String getPkgLibelle(String pkgName){
		// Comparisons ignore case, so "LPP" returns "Tables BCB"; any name outside the five keys
		// returns "Non conforme".
		if (pkgName.equalsIgnoreCase(PKG_CCAM))
			return "Tables CCAM";
		if (pkgName.equalsIgnoreCase(PKG_LPP))
			return "Tables BCB";
		if (pkgName.equalsIgnoreCase(PKG_CDC))
			return "Tables réglementaires SV";
		if (pkgName.equalsIgnoreCase(PKG_TOD))
			return "Table des organismes";
		if (pkgName.equalsIgnoreCase(PKG_INIT))
			return "Base vierge de démarrage";
		return "Non conforme";
	}
	

	
	
	/**
	 * Génére un fichier json contenant la structure de la base de données
	 * @param fileName
	 */
	private void generateJsonSchema(String fileName){
		
		// Opens the connection, reads every table and view through loadTables, and hands the list
		// to JSON.writeSchema; any failure is only printed.
		logger.info("Génération d'un fichier décrivant la structure de la base de données");
		
        try {
        	
        	connexionDatabases();
        	
        	// No name filter is given, so views are included along with their definitions.
        	List<Table> lstTableUser = loadTables();
        	JSON json = new JSON();
        	json.writeSchema(lstTableUser, fileName);
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }

        
	}
	
	/**
	 * Exporte les données d'un packet dans un fichier .fse
	 * @param packageName : nom du packet (ccam, lpp, ...)
	 * @param versionPaquet : version des données
	 */
    private void exportData(String packageName, String versionPaquet) {
        
        List<Table> lstTableUser;
        Statement stmt = null;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        File fichier = null;
        boolean termine = false;
        logger.info("Generation des données d'exportation");
        try {
        	
            // The list only ever holds the one requested package, so the loop below runs once;
            // Package_FSE supplies the table names that belong to it.
            List<Package_FSE> liste_package = new ArrayList<Package_FSE>();
            liste_package.add(new Package_FSE(packageName));
            
            connexionDatabases();
            // A separate statement from the shared stat, used for the SELECT of each table.
            stmt = connectionDSource.createStatement();

            lstTableUser = loadTables();
        
            // boucle sur la liste des packages à traiter
            for (Package_FSE pack : liste_package) {
                // Written to the working directory as <package>.fse; the finally block deletes it
                // again if the export does not finish.
                fichier = new File(pack.getNom() + ".fse");
                fos = new FileOutputStream(fichier);
                oos = new ObjectOutputStream(fos);
                DataHeader DP = new DataHeader();
                
                // memorisation des informations sur les données
                DP.setVersionDonnees(versionPaquet);
                DP.setNomPaquet(pack.getNom());
                
                // pour la 1ere passe, on construit la liste des tables à traiter
                for (int i = 0; i < lstTableUser.size(); i++) {
                    Table maTable = lstTableUser.get(i);
                    // Views are skipped because their rows belong to other tables.
                    if (maTable.getType().equals("VIEW"))
                    	continue;
                    // The init package takes every non-view table; other packages take only the
                    // tables named in their list.
                    if (pack.getNom().equals(PKG_INIT) || pack.getListeTables().contains(maTable.getName())) {
                        maTable.setIdTable(i);
                        DP.addData(maTable);
                    }
                }

                // 1ere passe on ecrit la liste des entetes du code
                oos.writeObject(DP);
                // The header is the first object in the stream; readHeader and updateData read
                // exactly one object first and give up unless it is a DataHeader.
                oos.flush();

                // boucle sur les tables pour chaque paquets
                for (int idx = 0; idx < DP.getListeTables().size(); idx++) {
                    Table table = DP.getListeTables().get(idx);
                    logger.info("Exportation de la table " + table.getName());
                    // Values are read by position 1..n, where n is the size of the column list
                    // taken from the metadata, so this relies on SELECT * returning the columns in
                    // that same order; a three-column table reads getObject(1) to getObject(3).
                    String Sql = "SELECT * FROM " + table.getName();
                    stmt.execute(Sql);
                    ResultSet rs = stmt.getResultSet();

                    // Row numbers restart at 1 for each table.
                    int no_ligne = 0;
                    while (rs.next()) {
                        no_ligne++;
                        Enregistrement enreg = new Enregistrement();
                        List<String> lst_valeur = new ArrayList<String>();
                        enreg.setLigne(no_ligne);
                        for (int i = 0; i < table.getLstColonnes().size(); i++) {
                            // Each non-null value is stored as its toString text, and a SQL NULL
                            // stays null, so the importer can tell an empty string from a missing
                            // value.
                            if (rs.getObject(i + 1) != null)
                                lst_valeur.add(rs.getObject(i + 1).toString());
                            else
                                lst_valeur.add(null);
                        }
                        enreg.setValeur(lst_valeur);
                        // Links the row back to its header entry through the id set in the first
                        // pass.
                        enreg.setIdTable(table.getIdTable());
                        // ecriture des donnes
                        oos.writeObject(enreg);
                    }
                    rs.close();
                }
                oos.flush();
                oos.close();
                fos.close();
            }

            stmt.close();
            // Reached only when every table was written; otherwise the finally block removes the
            // partial file.
            termine = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts null and already closed streams, so the second close after the
            // normal path is harmless.
            IOUtils.closeQuietly(oos);
            IOUtils.closeQuietly(fos);
            if (!termine && fichier != null) fichier.delete();
            try { if (stmt != null) stmt.close(); } catch (Exception e) {}
            // Both statements and the shared connection are closed here, so this instance must
            // reconnect before another operation.
            try { if (stat != null) stat.close(); } catch (Exception e) {}
            try { if (connectionDSource != null) connectionDSource.close(); } catch (Exception e) {}
        }
        // Nothing is logged on failure beyond the printed stack trace.
        if (termine) logger.info("Exportation des données terminee");
    }
	
	/**
	 * Ouvre un flux de lecture des objets d'un fichier de données,
	 * limité aux classes des paquets de données
	 * @param is
	 * @return ObjectInputStream
	 * @throws IOException
	 */
	private static ObjectInputStream ouvrirFluxDonnees(InputStream is) throws IOException {
		// Returns a stream whose resolveClass checks every class descriptor before the class is
		// loaded, so only listed packages can be rebuilt from a data file.
		return new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Array names are reduced to their element type: "[Ljava.lang.String;" becomes
				// "java.lang.String", while "[I" becomes "I".
				String nom = desc.getName();
				boolean tableau = nom.startsWith("[");
				while (nom.startsWith("[")) nom = nom.substring(1);
				// Object arrays drop the leading L and trailing semicolon; primitive arrays are
				// left as a one-letter code.
				if (tableau && nom.startsWith("L") && nom.endsWith(";")) nom = nom.substring(1, nom.length() - 1);
				int idx = nom.lastIndexOf('.');
				// A class with no package gets an empty package name, which matches none of the
				// allowed packages.
				String pkg = idx < 0 ? "" : nom.substring(0, idx);
				// Allowed are primitive arrays, classes directly in java.lang, java.util or
				// java.math, and anything in fr.pelneno.databaseTools or its subpackages;
				// java.util.concurrent fails because the java.util test needs an exact match.
				boolean autorise = (tableau && nom.length() == 1)
						|| pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math")
						|| pkg.equals("fr.pelneno.databaseTools") || pkg.startsWith("fr.pelneno.databaseTools.");
				if (!autorise) {
					// The exception stops readObject; readHeader and updateData catch it along
					// with every other exception.
					throw new InvalidClassException(desc.getName(), "Classe non autorisée");
				}
				// Permitted names fall through to the normal class lookup.
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Lecture de l'entete du fichier des données 
	 * @param nomPaquet
	 * @return DataHeader
	 */
    public DataHeader readHeader(String nomPaquet) {
    	// Reads only the first object of the file, so even a large package can be identified
    	// cheaply.
    	FileInputStream fis = null;
        ObjectInputStream ois = null;
    	try {
    		
	        fis = new FileInputStream(nomPaquet);
	        ois = ouvrirFluxDonnees(fis);
	        
	        // A null first object makes getClass throw; the catch below logs it and the method
	        // returns null.
	        Object obj = ois.readObject();
	        // An exact class comparison, so a subclass of DataHeader is refused as well.
	        if (obj.getClass() != DataHeader.class) {
	        	return null;
	        }
	        
	        DataHeader header = (DataHeader)obj;
	        logger.info("Paquet  : "+header.getNomPaquet());
	        logger.info("version : "+header.getVersionDonnees());
	        return header;
    	} 
        catch (Exception e) {
            // Missing files, refused classes and corrupt streams all end here and return null.
            logger.error("Impossible de lire l'entete du paquet", e);
        }
        finally{
        	try{ if (ois!=null) ois.close(); }
        	catch(Exception e){}
        	
        	try{ if (fis!=null) fis.close(); }
        	catch(Exception e){}
        }
        return null;

    }

    
    /** 
     * Mise à jour des données de la table
     * @param nomPaquet : nom du fichier de données
     * @return true si l'importation est allée à son terme
     */
    public boolean updateData(String nomPaquet) {
        // Stays false unless the read, the deletes, the inserts and the commit all finish.
        boolean termine = false;
        String sql2 = "";
        logger.info("Importation des données "+nomPaquet);
        PreparedStatement pst = null;
        String sql = "";
        String Sql = "";
        String nomTable = "";
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        
        
        if (fieldInfo!=null) fieldInfo.setText("Lecture du fichier de données");
        
        try {
        	// Sets up connectionDSource, stat and monSGBD, which the rest of the method depends
        	// on.
        	connexionDatabases();
        	
            fis = new FileInputStream(nomPaquet);
            ois = ouvrirFluxDonnees(fis);
            // The first object must be the header that exportData writes first.
            Object obj = ois.readObject();
            
            if (obj.getClass() == DataHeader.class) {
                DataHeader header = (DataHeader) obj;
            	
                logger.info("Paquet  : "+header.getNomPaquet());
                logger.info("version : "+header.getVersionDonnees());
            	
                // Maps each idTable to the table definition stored in the file, not to the live
                // schema, so column lists for the inserts come from the export.
                Map<Integer, Table> mapTable = new HashMap<Integer, Table>();
                for (Table data : header.getListeTables()) {
                    mapTable.put(data.getIdTable(), data);
                    logger.info(">vidage de la table "+data.getName());
                    
                    if (fieldInfo!=null) fieldInfo.setText("Vidage table "+data.getName());
                    
                    // Every table in the header is emptied before any row is inserted. Because
                    // auto-commit is off, these deletes become permanent only with the commit
                    // below, and a failure before then lets the rollback in finally undo them.
                    Sql = monSGBD.deleteTable(data.getName());
                    stat.executeUpdate(Sql);

                }
                

                // Counts rows of the current table and restarts at zero on each table change.
                int compteur = 0;
                String liste_colonnes="";

                // chargement des données
                while (fis.available()>0) {
                    Object value = ois.readObject();

                    // Only row objects are imported; any other object in the stream is skipped.
                    if (value.getClass() == Enregistrement.class) {
                        Enregistrement enreg = (Enregistrement) value;

                        // Rows are expected grouped by table, as exportData writes them: for rows
                        // A, A, B, the batch for A is run when the first B row arrives, and a new
                        // insert statement is then prepared for B.
                        Table table = mapTable.get(enreg.getIdTable());
                        if (!table.getName().equals(nomTable)) {
                        	
                        	loadTables(nomTable);
                        	
                            // pst is still null before the first table, so the flush of a previous
                            // batch is guarded by a table name having been recorded.
                            if (nomTable!="")
                            {
                            	pst.executeBatch();
                            	pst.close();
                            }
                            compteur=0;
                            nomTable = table.getName();
                            logger.info("Traitement des enregistrements de la table : " + nomTable);
                            
                            if (fieldInfo!=null) fieldInfo.setText("Ajout données table "+ nomTable);
                            

                            // Columns come from the header definition: a table t with columns code
                            // and libelle gives "insert into t (code,libelle) values (?,?)".
                            liste_colonnes="";
                            for(Colonne colonne : table.getLstColonnes()){
                            	if (liste_colonnes.length()>0) liste_colonnes+=",";
                            	liste_colonnes += colonne.getName();
                            }

                            sql = "insert into " + nomTable + " (" + liste_colonnes + ") values (";
                            // One placeholder per column, in the same order as the column list
                            // above.
                            for (int i=0; i< table.getLstColonnes().size(); i++) {
                            	if (i!=0) sql += ",";
                            	sql += "?";
                            }
                            sql += ")";
                            pst =connectionDSource.prepareStatement(sql);

                            
                        }
                        compteur++;
                        // The dialect binds this row's values to pst; pending work is sent by the
                        // executeBatch calls on a table change and after the loop.
                        monSGBD.insertRecordPrepared(enreg.getValeur(), table, pst);

                    }
                }
                /* extraction des derniers enregistrements */
                if (pst!=null){
                	pst.executeBatch();
                    pst.close();
                }
                // The one commit of the import; the deletes and all inserts become visible
                // together.
                connectionDSource.commit();

            }
            // Also reached when the first object is not a header, in which case nothing was
            // changed.
            termine = true;
            try{ if (ois!=null) ois.close(); }
        	catch(Exception e){}
        	
        	try{ if (fis!=null) fis.close(); }
        	catch(Exception e){}

        } catch (BatchUpdateException ex1) {
        	// getNextException carries the driver's detail for the failed batch entry.
        	logger.error(ex1.getNextException());
        	ex1.printStackTrace();
        } catch (SQLSyntaxErrorException ex) {
        	logger.error(sql2);
        	ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try{ if (ois!=null) ois.close(); }
        	catch(Exception e){}
        	try{ if (fis!=null) fis.close(); }
        	catch(Exception e){}
        	try{ if (pst!=null) pst.close(); }
        	catch(Exception e){}
        	try{ if (stat!=null) stat.close(); }
        	catch(Exception e){}
        	// After a successful commit nothing is left for this rollback; after a failure it
        	// discards the deletes and inserts made so far.
        	try{ if (connectionDSource!=null) connectionDSource.rollback(); }
        	catch(Exception e){}
        	try{ if (connectionDSource!=null) connectionDSource.close(); }
        	catch(Exception e){}
        }
        
        logger.debug("Importation terminee");
        // Callers such as a GUI use this flag to know whether the import reached its end.
        return termine;
    }

    /**
     * Complete un nombre avec des espaces pour obtenir 3 caracteres
     * @param i
     * @return
     */
    private String pad(long i) {
        // Pads on the right to three characters: 7 gives "7  ", 42 gives "42 ", and 1234 stays
        // "1234" because longer values are never cut.
        String s = "" + i;
        if (s.length() == 1) {
            s += "  ";
        } else if (s.length() == 2) {
            s += " ";
        }
        return s;
    }

    /**
     * Mise à jour de la structure de la base de données pour qu'elle soit compatible avec celle de référence.
     * Pour cela elle lit dans un premier temps le fichier JSON de définition de cette structure.
     * Pour ensuite lire les données de la table de la base de données afin d'en extraire sa structure
     * et comparer ces deux structures.
     * Les vues existantes sont supprimées.
     */
    public void upgradeDBSchema(String jSonFileName) {
        File fic = null;
        List<Table> lstTableRef;
        List<Table> lstTableUser;
        InputStream jsonIS = null;
        
        try {
			// The reference schema is read from the classpath root; when the resource is missing
			// the stream is null and the method does nothing.
			jsonIS = (getClass().getResourceAsStream("/"+jSonFileName));
        } 
        catch (Exception e) { 
			logger.error("Erreur pendant la récupération du fichier de structure de la base", e);
			jsonIS = null;
        }

        
		if (jsonIS != null) {
		 
	    	logger.info("Mise à jour de la structure de la base de données");

	        try {
	
	            connexionDatabases();
	
	            // récuperation de la liste des tables depuis la reference
	            JSON json = new JSON();
	            // Reference tables and views as described by the JSON file.
	            lstTableRef = json.readSchema(jsonIS);
	            // récuperation de la liste des tables de la base
	            lstTableUser = loadTables();
	
	            // listes des requetes à executer en fonction des differences entre les deux mondes
	            List<String> liste_sql;
	
	            List<String> liste_sql_vues = new ArrayList<String>();
	
	            // 1ere passe pour supprimer les VUES existantes
	            for (int i = 0; i < lstTableRef.size(); i++) {
	                Table maTable = lstTableRef.get(i);
	                // For each view in the reference that also exists live (names compared
	                // ignoring case), the live entry is removed and a drop is queued. Inserting at
	                // index 0 reverses the order, so reference views v1 then v2 are dropped as v2
	                // then v1; live views absent from the reference are left in place.
	                if (maTable.getType().equalsIgnoreCase("VIEW")) {
	                    boolean vue_trouvee = false;
	                    int k = 0;
	                    while (k < lstTableUser.size() && !vue_trouvee) {
	                        Table autreTable = lstTableUser.get(k);
	                        if (autreTable.getName().equalsIgnoreCase(maTable.getName())) {
	                            // Removing the live entry means the later comparison cannot match
	                            // this view, so it is recreated from the reference definition.
	                            lstTableUser.remove(k);
	                            vue_trouvee = true;
	                        }
	                        k++;
	                    }
	                    if (vue_trouvee) {
	                        liste_sql_vues.add(0, monSGBD.dropVue(maTable.getName()));
	                    }
	                }
	            }

	            // exécution des requetes de suppression des vues
	            for (String sql : liste_sql_vues) {
	                // Each drop runs in its own try, so one failing statement is logged and the
	                // others still run.
	                try {
	                    logger.debug("--> " + sql);
	                    stat.executeUpdate(sql);
	                } catch (Exception e_sql) {
	                    logger.error("Erreur sur l'execution de la requete : " + sql);
	                }
	            }
	            connectionDSource.commit();

	            // mise à jour de la structure de la base de données
	            for (int i = 0; i < lstTableRef.size(); i++) {
	                Table maTable = lstTableRef.get(i);
	                // Relies on Table.equals; a reference table with no equal live entry is given
	                // to createTable together with the live list, and the returned statements are
	                // run in order.
	                if (!lstTableUser.contains(maTable)) {
	                    logger.debug("Table " + maTable.getName());
	         
	                    liste_sql = monSGBD.createTable(maTable, lstTableUser);
	                    List<Table> lstTemp = lstTableRef;
	                    
	                    for (int j = 0; j < lstTableRef.size(); j++) {
	                        Table autreTable = lstTableRef.get(j);
	                    }
	
	                    // Each statement runs separately; failures are logged and the remaining
	                    // statements still run.
	                    for (String sql : liste_sql) {
	                        try {
	                            logger.debug("--> " + sql);
	                            stat.executeUpdate(sql);
	                        } 
	                        catch (Exception e_sql) {
	                            logger.error("Erreur sur l'execution de la requete : " + sql);
	                        }
	                    }
	
	                    
	                    // Committed per table, so tables already handled stay changed even if a
	                    // later one fails.
	                    connectionDSource.commit();
	
	                    // If the live list now holds an entry equal to this table, the loop stops
	                    // here and later reference tables are not processed.
	                    if (lstTableUser.contains(maTable)) {
	                    	logger.debug("KO");
	                        break;
	                    }
	                    logger.debug("OK");
	                } else {
	                    logger.debug("Table " + maTable.getName() + " [OK]");
	                }
	            }
	
	            /* creation des triggers */
	            executeTriggers(0);
	           
	            
	        } catch (Exception e) {
	            // Only work since the last per-table commit is rolled back here; triggers are not
	            // run on this path.
	            e.printStackTrace();
	            try {
	                connectionDSource.rollback();
	            } catch (Exception ex) {
	            }
	        } finally {
	            try {
	                if (stat != null) {
	                    // The shared connection is closed either way, so this instance must
	                    // reconnect before another operation.
	                    stat.close();
	                }
	                if (connectionDSource != null) {
	                    connectionDSource.close();
	                }
	            } catch (Exception e) {
	            }
	        }
	    }
    
    }
    
    
    /**
     * Creation ou suppression des triggers 
     * @param mode (0=création, 1=suppression)
     */
    private void executeTriggers(int mode){
		// Mode 1 picks the delete_ scripts; every other value picks create_. upgradeDBSchema calls
		// this with 0 after the tables are updated.
		String prefix= "create_";
		switch (mode) {
		case 1:
			prefix = "delete_";
			break;
		default:
			prefix= "create_";
			break;
		}
        
		// Without a connected dialect there is no statement to run scripts on.
		if (monSGBD==null) return;
		InputStream triggerIs = null;
		/* exécution des requete des triggers */
        if (monSGBD.getClass()==MySQL.class){
        	/* creation des triggers */
            try {
				logger.info("Execution des TRIGGERS pour MYSQL");
				
				// The script path is built from the prefix and dialect name, for example
				// /triggers/create_mysql on the classpath.
				triggerIs = getClass().getResourceAsStream("/triggers/"+prefix+"mysql");
				StringWriter writer = new StringWriter();
				// The script is decoded as Cp1252 before splitting.
				IOUtils.copy(triggerIs, writer, "Cp1252");
				
				// One statement per line, split on CRLF only; a script saved with bare LF line
				// endings reaches the database as a single statement.
				String[] requeteSQLTrigger = writer.toString().split("\\r\\n");
				for (int i=0;i<requeteSQLTrigger.length;i++){
					// Statements run in file order; the first failure jumps to the catch, skipping
					// the remaining lines and the commit.
					stat.execute(requeteSQLTrigger[i]);
				}
				connectionDSource.commit();
			} catch (Exception e) {
				logger.error("Impossible de générer les triggers pour MYSQL", e);
			}
        }
        else{
        	// Same steps as above, using the postgresql script.
        	if (monSGBD.getClass()==Postgres.class){
            	/* creation des triggers */
                try {
    				logger.info("Execution des TRIGGERS pour POSTGRESQL");
    				
    				triggerIs = getClass().getResourceAsStream("/triggers/"+prefix+"postgresql");

    				StringWriter writer = new StringWriter();
    				IOUtils.copy(triggerIs, writer, "Cp1252");
    				
    				String[] requeteSQLTrigger = writer.toString().split("\\r\\n");
    				for (int i=0;i<requeteSQLTrigger.length;i++){
    					stat.execute(requeteSQLTrigger[i]);
    				}
    				connectionDSource.commit();
    			} catch (Exception e) {
    				logger.error("Impossible de générer les triggers pour POSTGRESQL", e);
    			}
            }
        	else {
        		// Same steps, using the oracle script.
        		if (monSGBD.getClass()==Oracle.class){
                	/* creation des triggers */
                    try {
        				logger.info("Execution des TRIGGERS pour ORACLE");
        				
        				triggerIs = getClass().getResourceAsStream("/triggers/"+prefix+"oracle");

        				StringWriter writer = new StringWriter();
        				IOUtils.copy(triggerIs, writer, "Cp1252");
        				
        				String[] requeteSQLTrigger = writer.toString().split("\\r\\n");
        				for (int i=0;i<requeteSQLTrigger.length;i++){
        					stat.execute(requeteSQLTrigger[i]);
        				}
        				connectionDSource.commit();
        			} catch (Exception e) {
        				logger.error("Impossible de générer les triggers pour ORACLE", e);
        			}
                }
            	else {
            		// Same steps, using the sqlserver script.
            		if (monSGBD.getClass()==SQLServer.class){
                    	/* creation des triggers */
                        try {
            				logger.info("Execution des TRIGGERS pour MS SQL SERVER");
            				
            				triggerIs = getClass().getResourceAsStream("/triggers/"+prefix+"sqlserver");

            				StringWriter writer = new StringWriter();
            				IOUtils.copy(triggerIs, writer, "Cp1252");
            				
            				String[] requeteSQLTrigger = writer.toString().split("\\r\\n");
            				for (int i=0;i<requeteSQLTrigger.length;i++){
            					stat.execute(requeteSQLTrigger[i]);
            				}
            				connectionDSource.commit();
            			} catch (Exception e) {
            				logger.error("Impossible de générer les triggers pour MS SQL SERVER", e);
            			}
                    }
            	}
            }
        }	
        // closeQuietly also accepts the null stream left when no dialect branch ran.
        IOUtils.closeQuietly(triggerIs);
        
    }
    
    /**
     * Retourne la liste des tables et vues de la base de données
     * @return
     * @throws Exception
     */
    private List<Table> loadTables() throws Exception {
    	// "%" is the JDBC name pattern that matches every name.
    	return loadTables("%");
    }
    
    
    /**
     * Retourne une liste des tables et vues dont le nom répond au criterion de recherche
     * @param matable
     * @return
     * @throws Exception
     */
    private List<Table> loadTables(String matable) throws Exception {
    	// Builds Table objects from JDBC metadata: name, type and schema, then the columns and
    	// indexes of each table, or the definition of each view. Needs connectionDSource, stat and
    	// monSGBD already set by connexionDatabases.
    	logger.debug("loadTable : "+ matable);
    	String indexName = "";
    	// indexName and monIndex carry the index being built across metadata rows; they are reset
    	// for each view and before each table's index lookup.
    	Indexe monIndex = new Indexe();
    	
    	 
        String[] TYPES = { "TABLE", "VIEW" };
        List<Table> lstTable = new ArrayList<Table>();

        try {
        	/* Récuperation du caractere numerique */
	        ResultSet rs2 = stat.executeQuery(monSGBD.getCharacterNumeric());
	        while (rs2.next()) {
	        	monSGBD.setCharacter_numeric(rs2.getString("caractere"));
    	    }
	        rs2.close();
        } catch (Exception e){
        	logger.debug(e.getMessage());
        }

		logger.debug("récupération des MetaDatas...");
        DatabaseMetaData dmd = connectionDSource.getMetaData();
		logger.debug("Metadatas récupérées !");
		logger.debug("récupération du catalogue...");
		
		// null means no schema filter; only Oracle restricts the lookup, to the uppercased schema
		// set from the login in connexionDatabases.
		String monSchema=null;
		
		if (monSGBD.getType()==Constantes.SGBD_ORACLE){
			monSchema = monSGBD.getSchema().toUpperCase();
		}
		
        ResultSet tablesSources = dmd.getTables(connectionDSource.getCatalog(), monSchema, matable, TYPES);
		logger.debug("catalogue récupéré !");
        while (tablesSources.next()) {
        	logger.debug("traitement de tableSource ");
            // lecture de la table
            Table maTable = new Table();
            // Metadata columns are matched by name, and TABLE_NAME is lowercased, so "PATIENT"
            // becomes "patient".
            for (int i = 0; i < tablesSources.getMetaData().getColumnCount(); i++) {
                String nomColonne = tablesSources.getMetaData().getColumnName(i + 1);
                Object valeurColonne = tablesSources.getObject(i + 1);
                if (valeurColonne != null) {
                    if (nomColonne.equalsIgnoreCase("TABLE_NAME")) {
                        maTable.setName(valeurColonne.toString().toLowerCase());
                    } else if (nomColonne.equalsIgnoreCase("TABLE_TYPE")) {
                        maTable.setType(valeurColonne.toString());
                    } else if (nomColonne.equalsIgnoreCase("TABLE_SCHEM")) {
                        maTable.setSchema(valeurColonne.toString());
                    }
                }
            }
            
            logger.debug("Table Name : "+maTable.getName());
            // Oracle can report objects from other schemas; those are skipped.
            if (monSGBD.getType()==Constantes.SGBD_ORACLE){
            	/* doit correspondre au schéma défini lors de la connexion */
            	if (!maTable.getSchema().equalsIgnoreCase(monSGBD.getSchema())){
            		continue;
            	}
            }

            logger.info(maTable.getName());
            
            // A view gets only its definition, with no columns or indexes. With databaseSrcName
            // "base", "select * from `base`.`t`" is lowercased, loses its backticks and then
            // "base.", giving "select * from t".
            if (maTable.getType().equalsIgnoreCase("VIEW")) {
            	indexName = "";
            	monIndex = new Indexe();
            	
            	logger.debug("Table : "+maTable.getName()+" - Database : "+databaseSrcName);
            	
            	ResultSet rs = stat.executeQuery(monSGBD.getDefinitionVue(maTable
                        .getName(), databaseSrcName));

            	/** recuperation de la definition **/
            	while (rs.next()) {
                    maTable.setDefinition(rs.getString("def")
                    		.toLowerCase().replace("`", "").replace(databaseSrcName+".", ""));
                }
                rs.close();
                lstTable.add(maTable);
            } 
            /* ni un synonyme, ni un nom de table contenant un $ */
            else if (!maTable.getType().equalsIgnoreCase("SYNONYM") && maTable.getName().indexOf("$")==-1) {
            	
                lstTable.add(maTable);

                String nom_table = maTable.getName();
                
                // Oracle stores unquoted names in uppercase, so the lowercased name would match no
                // metadata row.
                if (monSGBD.getType()==Constantes.SGBD_ORACLE){
                	/* obligatoirement en majuscule */
                	nom_table = maTable.getName().toUpperCase();
                }
                // lecture des colonnes de la table
                ResultSet resultatColonnesTable = dmd.getColumns(connectionDSource.getCatalog(), 
                		monSchema, nom_table, "%");

                ResultSetMetaData rsmd = resultatColonnesTable.getMetaData();

                // Each metadata row becomes one Colonne; only name, size, type, radix (stored
                // through setPrecision) and default value are kept, and null values leave the
                // field unset.
                while (resultatColonnesTable.next()) {
                    Colonne maColonne = new Colonne();

                    for (int i = 0; i < rsmd.getColumnCount(); i++) {
                        String col = rsmd.getColumnName(i + 1);
                        Object val = resultatColonnesTable.getObject(i + 1);
                    	
                        if (col.equalsIgnoreCase("COLUMN_NAME") && val != null) {
                        	maColonne.setName(val.toString().toLowerCase());
                        } else if (col.equalsIgnoreCase("COLUMN_SIZE") && val != null) {
                            maColonne.setSize(val.toString());
                        } else if (col.equalsIgnoreCase("TYPE_NAME") && val != null) {
                        	maColonne.setType(val.toString());
                        } else if (col.equalsIgnoreCase("NUM_PREC_RADIX") && val != null) {
                        	maColonne.setPrecision(val.toString());
                        } else if (col.equalsIgnoreCase("COLUMN_DEF") && val != null) {
                        	maColonne.setDefaut(val.toString());
                        }

                    }

                    maTable.getLstColonnes().add(maColonne);
                }
                resultatColonnesTable.close();

                // Names with = or $ get no index lookup.
                if (nom_table.indexOf("=") == -1 && nom_table.indexOf("$") == -1) {
                    // Recuperation des index
                    ResultSet indexInformation = dmd.getIndexInfo(connectionDSource.getCatalog(), monSchema, nom_table, false, true);
                    rsmd = indexInformation.getMetaData();
                    indexName = "";
                    monIndex = new Indexe();
                    while (indexInformation.next()) {
                    	// Indexes with a non-ascending column are printed to standard output but
                    	// still recorded.
                    	if (indexInformation.getString("ASC_OR_DESC")!=null &&
                    			!indexInformation.getString("ASC_OR_DESC").equals("A"))
                    		System.out.println(maTable.getName()+" / "+
                    				indexInformation.getString("INDEX_NAME")+" / "+
                    				indexInformation.getString("ASC_OR_DESC"));
                        // Rows with no index name, such as table statistics rows, carry no index.
                        if (indexInformation.getString("INDEX_NAME")==null) continue;
                        
                        // A new name closes the index being built: rows PRIMARY(id), idx_a(a),
                        // idx_a(b) give two indexes, the second with columns a and b.
                        if (!indexName.equalsIgnoreCase(indexInformation.getString("INDEX_NAME"))) {
                            if (!indexName.equals("")) {
                                maTable.getLstIndexes().add(monIndex);
                            }
                            monIndex = new Indexe();
                        }
                        indexName = indexInformation.getString("INDEX_NAME");

                        monIndex.setName(indexInformation.getString("INDEX_NAME").toLowerCase());
                        monIndex.setPrimaire(false);

                        // An index counts as primary when named PRIMARY, starting with pk_ or
                        // ending with _pkey.
                        if (indexInformation.getString("INDEX_NAME").equalsIgnoreCase("PRIMARY")) {
                            monIndex.setPrimaire(true);
                        }
                        if (indexInformation.getString("INDEX_NAME").toLowerCase().startsWith("pk_"))
                        {
                        	monIndex.setPrimaire(true);
                        }
                        if (indexInformation.getString("INDEX_NAME").toLowerCase().endsWith("_pkey"))
                        {
                        	monIndex.setPrimaire(true);
                        }
                        
                        // NON_UNIQUE is inverted to give the unique flag.
                        monIndex.setUnique(!indexInformation.getBoolean("NON_UNIQUE"));
                        
                        monIndex.getColonnes().add(indexInformation.getString("COLUMN_NAME").toLowerCase());
                        
                        /** une clef primaire est nommée pk_<nom de la table> **/
                        if (monIndex.isPrimaire()){
                        	// Primary keys are renamed so each dialect compares alike: index
                        	// acte_pkey on table acte becomes pk_acte.
                        	monIndex.setName("pk_"+maTable.getName().toLowerCase());
                        }
                        
                    }
                    indexInformation.close();
                }
            }
            // Adds the index still being built when the rows ran out.
            if (!indexName.equals("")) {
                maTable.getLstIndexes().add(monIndex);
            }
            
        }
        try {
            tablesSources.close();
        } catch (Exception e_close) {
        }

        return lstTable;
    }

    
    /**
     * test la connexion à la base de données
     * @return int 1:ok 0:erreur -1:fichier de paramétrage de la connexion inaccessible
     */
    public int testConnexionDatabases(){

    	// Returns -1 if database.xml cannot be read, 0 if the driver or connection fails, and 1
    	// once a connection opens; the connection is closed straight away.
    	logger.info("Test de connexion à la base de données");
        Class cDriverSQLSrc=null;
        String jdbcUrl = "";
        String jdbcLogin = "";
        String jdbcPassword = "";
        boolean passwordEncryption = false;
        
        // lecture du fichier database.xml
        try {
			// Looked up in the working directory first, then in ../bin.
			File fic = new File("database.xml");
			if (!fic.exists()) fic = new File("../bin/database.xml");
	     	
	     	// These features stop the parser from loading an external DTD or expanding external
	     	// entities while reading the file.
	     	SAXBuilder builder = new SAXBuilder();
	     	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	     	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	     	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
	     	// création du document XML
	     	Document xmlDoc = builder.build(fic);
	
	     	// récupération des informations de connexion à la base de données
	         List<Element> lstEntries = xmlDoc.getRootElement().getChildren("entry");
	
	         // Each entry is matched on its key attribute; an entry without one makes equals
	         // throw, which returns -1.
	         for (int i=0;i<lstEntries.size();i++){
	             Element elt = lstEntries.get(i);
	             
	             if (elt.getAttributeValue("key").equals("hibernate.connection.url")){
	                 jdbcUrl = elt.getValue();
	             }
	             else if (elt.getAttributeValue("key").equals("hibernate.connection.username")) {
	                 jdbcLogin = elt.getValue();
	             }
	             else if (elt.getAttributeValue("key").equals("hibernate.connection.password")) {
	                 jdbcPassword = elt.getValue();
	             }
	             else if (elt.getAttributeValue("key").equals("encryption")) {
	            	 if (((String)elt.getValue()).equals("true"))
	            		 passwordEncryption = true;
	             }
	         }
	         // The stored password is passed through Utilitaires.dechiffrerDecalage with the key
	         // from vitaleInfo.getCleCryptage before use.
	         if (passwordEncryption){
	        	 vitaleInfo monFSEVitale = new vitaleInfo();
	        	 jdbcPassword = Utilitaires.dechiffrerDecalage(jdbcPassword, monFSEVitale.getCleCryptage());
	         }
	         /* récuperation du nom de la base */
	         if (jdbcUrl.length()>0 && jdbcUrl.toLowerCase().indexOf("mysql")>-1){
	        	 // The text before the first '?' is split on '/' and the last piece kept, so a URL
	        	 // ending in /base?x=1 gives "base".
	        	 String[] tab = jdbcUrl.split("\\?")[0].split("/");
	        	 databaseSrcName = tab[tab.length-1];
	         }
        }
        catch (Exception e){
        	logger.error("Impossible de lire le fichier de configuration database.xml", e);
        	return -1;
        }
         
	
        try{
             
            // Independent substring tests, so when several match, the last one wins; a URL
            // matching none leaves the class null, newInstance throws, and 0 is returned.
            if (jdbcUrl.contains("postgresql")){
            	cDriverSQLSrc = (Class.forName("org.postgresql.Driver"));
            }
            if (jdbcUrl.contains("mysql")){
            	cDriverSQLSrc = (Class.forName("com.mysql.jdbc.Driver"));
            }
            if (jdbcUrl.contains("sqlserver")){
            	cDriverSQLSrc = (Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver"));
            }
            if (jdbcUrl.contains("oracle")){
            	cDriverSQLSrc = (Class.forName("oracle.jdbc.OracleDriver"));
            }
            

            Driver dDriverMySQLSrc = (Driver) cDriverSQLSrc.newInstance();
            DriverManager.registerDriver(dDriverMySQLSrc);
            connectionDSource = DriverManager.getConnection(jdbcUrl,
                    jdbcLogin, jdbcPassword);
            

            // Only a probe: connectionDSource is left closed, so other operations still call
            // connexionDatabases.
            connectionDSource.close();

            return 1;
        
        }
        catch (Exception e1){
        	logger.error("Impossible d'accéder à la base de données", e1);
        	return 0;
        }
    }
    
    /** connexion à la base de données **/
    private void connexionDatabases() throws Exception {
    	// Reads database.xml, picks the dialect and driver from the URL, and leaves an open
    	// connection with auto-commit off plus a statement in the shared fields. Every public
    	// operation except testConnexionDatabases depends on this being called first.
    	logger.info("Connexion à la base de données");
        // This MySQL driver lookup runs for every URL, so a missing MySQL driver class fails the
        // connection even for other databases.
        Class cDriverMySQLSrc = (Class.forName("com.mysql.jdbc.Driver"));
      

        // lecture du fichier database.xml
        logger.info("Lecture du fichier database.xml");
        
        File fic = new File("database.xml");
        
     	if (!fic.exists()) fic = new File("../bin/database.xml");
     	logger.info("Parsing du fichier "+fic.getPath());
     	SAXBuilder builder = new SAXBuilder();
     	
     	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
     	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
     	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

     	// création du document XML
     	Document xmlDoc = builder.build(fic);

     	// récupération des informations de connexion à la base de données
     	String jdbcUrl = "";
        String jdbcLogin = "";
        String jdbcPassword = "";
        boolean passwordEncryption = false;
         List<Element> lstEntries = xmlDoc.getRootElement().getChildren("entry");

         for (int i=0;i<lstEntries.size();i++){
             Element elt = lstEntries.get(i);
             
             if (elt.getAttributeValue("key").equals("hibernate.connection.url")){
                 jdbcUrl = elt.getValue();
             }
             else if (elt.getAttributeValue("key").equals("hibernate.connection.username")) {
                 jdbcLogin = elt.getValue();
             }
             else if (elt.getAttributeValue("key").equals("hibernate.connection.password")) {
                 jdbcPassword = elt.getValue();
             }
             else if (elt.getAttributeValue("key").equals("encryption")) {
            	 if (((String)elt.getValue()).equals("true"))
            		 passwordEncryption = true;
             }
         }
         if (passwordEncryption){
        	 vitaleInfo monFSEVitale = new vitaleInfo();
        	 jdbcPassword = Utilitaires.dechiffrerDecalage(jdbcPassword, monFSEVitale.getCleCryptage());
         }
         /* récuperation du nom de la base */
         if (jdbcUrl.length()>0 && jdbcUrl.toLowerCase().indexOf("mysql")>-1){
        	 // Same extraction as in testConnexionDatabases; databaseSrcName is later stripped
        	 // from view definitions.
        	 String[] tab = jdbcUrl.split("\\?")[0].split("/");
        	 databaseSrcName = tab[tab.length-1];
        	 logger.info("database : "+ databaseSrcName);
         }
         logger.info("JDBC URL   : "+jdbcUrl);
         logger.info("JDBC LOGIN : "+jdbcLogin);
         logger.info("ENCRYPTION : "+passwordEncryption);
     	 
         // A plain SGBD remains when the URL matches none of the four names, with the MySQL driver
         // class from above.
         monSGBD = new SGBD();
        
         
         // Tests run in order and a later match replaces an earlier one.
         if (jdbcUrl.contains("postgresql")){
        	 monSGBD = new Postgres();
             cDriverMySQLSrc = (Class.forName("org.postgresql.Driver"));
         }
         if (jdbcUrl.contains("mysql")){
        	 monSGBD = new MySQL();
             cDriverMySQLSrc = (Class.forName("com.mysql.jdbc.Driver"));
         }
         if (jdbcUrl.contains("sqlserver")){
        	 monSGBD = new SQLServer();
             cDriverMySQLSrc = (Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver"));
         }
         
         if (jdbcUrl.contains("oracle")){
        	 monSGBD = new Oracle();
             cDriverMySQLSrc = (Class.forName("oracle.jdbc.OracleDriver"));
             // The Oracle schema is the login; loadTables filters metadata on it.
             monSGBD.setSchema(jdbcLogin);
             
         }
         logger.info("DRIVER     : "+cDriverMySQLSrc);
        
         
        Driver dDriverMySQLSrc = (Driver) cDriverMySQLSrc.newInstance();
        DriverManager.registerDriver(dDriverMySQLSrc);
        connectionDSource = DriverManager.getConnection(jdbcUrl,
                jdbcLogin, jdbcPassword);
        // Callers must commit explicitly; updateData and upgradeDBSchema do, and their finally
        // blocks roll back or close.
        connectionDSource.setAutoCommit(false);
        // Shared statement for all later deletes, DDL and scripts.
        stat = connectionDSource.createStatement();
    }
    
    
    
    /**
     * Flags are matched ignoring case, but values keep their original case: "-File=Data.fse" sets
     * nomFichier to "Data.fse". When several mode flags are given, the last one wins.
     */
    public static void main(String[] args) {
        final int CONST_MODE_NONE = 0;
        final int CONST_MODE_IMPORT = 1;
        final int CONST_MODE_EXPORTSCHEMA = 2;
        final int CONST_MODE_EXPORTDATAS = 3;

        int mode = CONST_MODE_NONE;
        String nomFichier = "";
        String nomPkg = "";
        String versionPkg = "0";
        
       
        for (int i=0; i<args.length;i++){
            String argument = args[i].toLowerCase();
            if (argument.equals("-importdatas")) {
                mode = CONST_MODE_IMPORT;
            }
            if (argument.equals("-exportschema")) {
                mode = CONST_MODE_EXPORTSCHEMA;
            }
            if (argument.equals("-exportdatas")) {
                mode = CONST_MODE_EXPORTDATAS;
            }
            if (argument.startsWith("-file=")) {
                nomFichier = args[i].substring(6);
            }
            if (argument.startsWith("-pkg=")) {
                nomPkg = args[i].substring(5);
            }
            if (argument.startsWith("-version=")) {
                versionPkg = args[i].substring(9);
            }
        }
        
        logger.info("MODE : "+mode);
        logger.info("FILE : "+nomFichier);
        
        switch (mode) {
        // Import needs -file; the schema is first upgraded from schema.json on the classpath, then
        // the data file is loaded.
        case CONST_MODE_IMPORT:
        	if (nomFichier.length()>0){
        		DatabaseCheck dbCheck = new DatabaseCheck();
        		dbCheck.upgradeDBSchema("schema.json");
            	dbCheck.updateData(nomFichier);
        	}
            break;
        // Without -file the schema is written to schema.json.
        case CONST_MODE_EXPORTSCHEMA:
        	/* exportation du schema */
        	DatabaseCheck dbCheck = new DatabaseCheck();
        	String fileName = "schema.json";
        	if (nomFichier.length()>0){
        		fileName = nomFichier;
        	}
        	dbCheck.generateJsonSchema(fileName);
        	break;
        // Export needs -pkg; the version defaults to "0" when -version is absent. Without a mode
        // flag nothing is done.
        case CONST_MODE_EXPORTDATAS:
            if (nomPkg.length()>0) {
                DatabaseCheck dbCheck1 = new DatabaseCheck();
                dbCheck1.exportData(nomPkg, versionPkg);
            }
            break;
        }
       
    }

}
