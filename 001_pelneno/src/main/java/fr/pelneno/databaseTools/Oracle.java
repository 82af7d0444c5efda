/*
 * Builds Oracle SQL text from the schema objects Table, Colonne and Indexe, and returns strings or
 * lists of statements for a caller to run rather than executing them. createTable chains a
 * placeholder table, one ALTER per column through createColonne and one statement per index
 * through createIndex, then drops the placeholder, so the order of the returned list matters.
 * Generic type names go through convertionTypeDB. VARCHAR and CHAR sizes are doubled both when
 * adding and when modifying a column, which lets modifyColonne compare a source size with a local
 * size that was already doubled. Rows are written either as one literal INSERT or as a batched
 * PreparedStatement.
 */
package fr.pelneno.databaseTools;

import fr.pelneno.databaseTools.objects.Colonne;
import fr.pelneno.databaseTools.objects.Constantes;
import fr.pelneno.databaseTools.objects.Indexe;
import fr.pelneno.databaseTools.objects.SGBD;
import fr.pelneno.databaseTools.objects.Table;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Oracle extends SGBD {
    static Logger logger = Logger.getLogger(Oracle.class);

    public Oracle() {
        super();
        type = Constantes.SGBD_ORACLE;
    }

    /**
     * Returns an empty string when nothing needs to change. For VARCHAR that means the same type
     * per compareType and a local size exactly twice the source size: source 50 against local 100.
     * A local size of 120 still yields a MODIFY back to 100.
     */
    public String modifyColonne(String tablename,Colonne macolonne,Colonne colonne_locale){
        String sql = "";
        sql = "ALTER TABLE "+tablename +" MODIFY (";
        sql+= macolonne.getName() + " "+convertionTypeDB(macolonne.getType());
        //on ne force pas les changements de taille inferieur
        if(macolonne.compareType(colonne_locale)){
            if(macolonne.getType().equalsIgnoreCase("VARCHAR")){
                //on regarde si la taille est suffisante
                if(new Integer(macolonne.getSize())*2 == new Integer(colonne_locale.getSize())){
                    return "";
                }
            }
            else{
                return "";
            }
        }
        // The size is doubled, so a source VARCHAR(50) becomes VARCHAR(100). DECIMAL keeps its
        // size with a fixed scale of 2.
        if(macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR")){
            sql+= " ("+new Integer((new Integer(macolonne.getSize())*2))+")";
        }
        if(macolonne.getType().equals("DECIMAL")){

            sql+= " ("+new Integer((new Integer(macolonne.getSize())))+",2)";
        }

        //si il y a une valeur par defaut, on l'ajoute
        if(macolonne.getDefaut()!=null){
            // Numeric types get their default unquoted; every other type gets it inside single
            // quotes.
            if(macolonne.getType().equals("DECIMAL") || macolonne.getType().equals("FLOAT") || macolonne.getType().startsWith("NUMBER") || macolonne.getType().startsWith("INT") || macolonne.getType().startsWith("BIGINT") || macolonne.getType().startsWith("SMALLINT") || macolonne.getType().startsWith("DOUBLE")){
                sql+= " DEFAULT "+macolonne.getDefaut();
            }
            else{
                sql+= " DEFAULT '"+macolonne.getDefaut()+"'";
            }
        }
        sql+=")";
        return sql;
    }
    /**
     * Views go to createVue and get no column or index statements. Otherwise the list must run in
     * order: Oracle's CREATE TABLE needs at least one column, so temp_ is created first and
     * dropped only after every column and index statement.
     */
    public List<String> createTable(Table matable ){
        List<String> sql = new ArrayList<String>();
        String table_name = matable.getName();
        if(matable.getType().equalsIgnoreCase("VIEW")){
            return createVue(matable);
        }

        //la table est creee avec une colonne temporaire, supprimee une fois les colonnes ajoutees
        System.out.println("Creation de la table "+matable.getName());
        sql.add("CREATE TABLE "+matable.getName()+" (temp_ int)");
        for(Colonne col : matable.getLstColonnes()){
            sql.add(createColonne(table_name,col));
        }
        for(Indexe idx : matable.getLstIndexes()){
            sql.add(createIndex(table_name,idx));
        }
        sql.add("ALTER TABLE "+matable.getName()+" DROP temp_");
        return sql;
    }

    /**
     * Column names follow table order and values follow list order, so listeValeurs must line up
     * one to one with getLstColonnes. Every value is written as a quoted string literal with its
     * single quotes doubled.
     */
    public String insertRecord(List<String> listeValeurs,Table table){
        String sql = "";
        String liste_colonnes = "";
        String liste_valeur="";


        for(Colonne colonne : table.getLstColonnes()){
            if(liste_colonnes.length()>0)liste_colonnes+=",";
            liste_colonnes+=colonne.getName();
        }

        liste_valeur = "";
        for(String val : listeValeurs){
            if(liste_valeur.length()>0) liste_valeur += ",";
            // Oracle string literals are limited to 4000 characters, so longer values are cut into
            // to_clob pieces joined with ||. A 9000-character value becomes pieces of 4000, 4000
            // and 1000.
            if(val.length()>4000){
                while(val.length()>4000){
                    liste_valeur += "to_clob('"+val.substring(0,4000).replace("'", "''")+"') || ";
                    val=val.substring(4000);
                }
                liste_valeur += "to_clob('"+val.replace("'", "''")+"')";
            }
            else{
                liste_valeur += "'"+val.replace("'", "''")+"'";
            }
        }

        sql = "INSERT INTO "+table.getName()+" ("+liste_colonnes+") VALUES ("+liste_valeur+")";
        return sql;
    }
    /**
     * The i-th value is bound to parameter i+1 with a SQL type chosen from the i-th column, so
     * values and columns must line up. The statement is expected to hold one placeholder per
     * value. Each call only adds one batch entry; running the batch is left to the caller. A
     * SQLException is printed and rethrown unchecked.
     */
    public void insertRecordPrepared(List<String> listeValeurs,Table table,PreparedStatement ps){
        try{
            for(int i=0;i<listeValeurs.size();i++){
                String val = listeValeurs.get(i);
                if(table.getLstColonnes().get(i).getType().equalsIgnoreCase("DOUBLE")){
                    ps.setObject(i+1, val,java.sql.Types.FLOAT);
                }else if(table.getLstColonnes().get(i).getType().equalsIgnoreCase("INT")){
                    ps.setObject(i+1, val,java.sql.Types.NUMERIC);
                }else if(table.getLstColonnes().get(i).getType().equalsIgnoreCase("DECIMAL")){
                    ps.setObject(i+1, val,java.sql.Types.DECIMAL);
                }else{
                    ps.setString(i+1, val);
                }
            }
            ps.addBatch();
        }catch(SQLException e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    /**
     * The stored definition is reused as is, except that ifnull is rewritten to Oracle's nvl.
     * CREATE OR REPLACE lets an existing view be overwritten.
     */
    public List<String> createVue(Table maVue){
        List<String> sql = new ArrayList<String>();
        String vue = maVue.getDefinition();
        vue = vue.replace("ifnull", "nvl");
        logger.info("Creation de la vue "+maVue.getName());
        sql.add("CREATE OR REPLACE VIEW "+maVue.getName()+" as "+vue);
        return sql;
    }

    public String dropVue(String maVue){
        String sql = "";
        sql = "DROP VIEW "+maVue;
        return sql;
    }
    /**
     * When a default is present, the result holds two statements separated by a semicolon. The
     * first is the ADD; the second is an UPDATE that fills rows already holding NULL with the new
     * default.
     */
    public String createColonne(String tablename,Colonne macolonne){
        String sql = "";
        sql = "ALTER TABLE "+tablename+" ADD ";
        sql += macolonne.getName() + " "+convertionTypeDB(macolonne.getType());
        if(macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR")){
            sql+= " ("+new Integer((new Integer(macolonne.getSize())*2))+")";
        }

        if(macolonne.getType().equals("DECIMAL")){

            sql+= " ("+new Integer((new Integer(macolonne.getSize())))+",2)";
        }
        if(macolonne.getDefaut()!=null){
            if(macolonne.getType().equals("DECIMAL") || macolonne.getType().equals("FLOAT") || macolonne.getType().startsWith("NUMBER") || macolonne.getType().startsWith("INT") || macolonne.getType().startsWith("BIGINT") || macolonne.getType().startsWith("SMALLINT") || macolonne.getType().startsWith("DOUBLE")){
                sql+= " DEFAULT "+macolonne.getDefaut();
                sql+=";UPDATE "+tablename+" SET "+macolonne.getName()+" = DEFAULT WHERE "+macolonne.getName()+" IS NULL";
            }else{
                sql+= " DEFAULT '"+macolonne.getDefaut()+"'";
                sql+=";UPDATE "+tablename+" SET "+macolonne.getName()+" = DEFAULT WHERE "+macolonne.getName()+" IS NULL";
            }
        }
        return sql;
    }

    /**
     * A primary key yields an empty string, meaning no statement. Oracle's DROP INDEX takes only
     * the index name.
     */
    public String dropIndex(String tablename,Indexe monindex){
        String sql = "";
        if(monindex.isPrimaire()) return "";
        sql+=" DROP INDEX "+monindex.getName();
        return sql;
    }

    /**
     * A primary key becomes a named constraint added through ALTER TABLE; other indexes use CREATE
     * [UNIQUE] INDEX. Names longer than 30 characters are cut to their first 30, Oracle's classic
     * identifier limit.
     */
    public String createIndex(String tablename,Indexe monindex){
        String sql = "";
        if(monindex.isPrimaire()){
            sql = "ALTER TABLE "+tablename;

            if(monindex.getName().length()>30){
                sql+=" ADD CONSTRAINT "+monindex.getName().substring(0,30)+" PRIMARY KEY (";
            }else{
                sql+=" ADD CONSTRAINT "+monindex.getName()+" PRIMARY KEY (";
            }

            // A comma is added only once the text no longer ends with the opening parenthesis, so
            // it comes before every column but the first: columns a and b give "(a, b)".
            for(String col : monindex.getColonnes()){
                if(!sql.endsWith("(")){
                    sql+=", ";
                }
                sql+=col;
            }
            sql+=")";
            return sql;
        }
        sql = "CREATE ";
        if(monindex.isUnique()){
            sql+=" UNIQUE ";
        }

        if(monindex.getName().length()>30){
            sql+=" INDEX "+monindex.getName().substring(0,30)+" ON "+tablename;
        }else{
            sql+=" INDEX "+monindex.getName()+" ON "+tablename;
        }
        sql+=" (";
        for(String col : monindex.getColonnes()){
            if(!sql.endsWith("(")){
                sql+=", ";
            }
            sql+=col;
        }
        sql+=")";

        return sql;
    }
    /**
     * Matching is case-insensitive. Names without a mapping, such as VARCHAR or DECIMAL, are
     * returned unchanged so callers can append their sizes.
     */
    private String convertionTypeDB(String col_type){
        String retour = col_type;
        if(col_type.equalsIgnoreCase("TEXT")){
            return "clob";
        }
        if(col_type.equalsIgnoreCase("LONGTEXT")){
            return "clob";
        }
        if(col_type.equalsIgnoreCase("DOUBLE")){
            return "float";
        }
        if(col_type.equalsIgnoreCase("BIGINT")){
            return "number(19,0)";
        }
        if(col_type.equalsIgnoreCase("INT")){
            return "number(11,0)";
        }

        return retour;
    }
    /**
     * Queries user_views, which covers only views owned by the connected user. The name is
     * upper-cased and matched with LIKE against the upper-cased view_name.
     */
    public String getDefinitionVue(String maVue,String databaseSchema) {
        String retour = "select text as def from user_views where upper(view_name) like  '"+maVue.toUpperCase()+"'";
        return retour;
    }

    /**
     * Returns the query, not the value. NLS_NUMERIC_CHARACTERS holds the session's decimal
     * separator followed by its group separator.
     */
    public String getCharacterNumeric() {
        String retour = "select value as caractere from nls_session_parameters where parameter = 'NLS_NUMERIC_CHARACTERS'";
        return retour;
    }
}
