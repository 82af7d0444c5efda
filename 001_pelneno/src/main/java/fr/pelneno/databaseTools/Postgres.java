/*
 * Builds PostgreSQL SQL text from Table, Colonne and Indexe objects for a caller to execute, with
 * the same methods as the Oracle generator. Character sizes are used as given rather than doubled.
 * Defaults are set through a separate ALTER COLUMN ... SET DEFAULT appended after a semicolon.
 * Generic type names are mapped by convertionTypeDB.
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

public class Postgres extends SGBD {
    static Logger logger = Logger.getLogger(Postgres.class);


    public Postgres(){
        super();
        type = Constantes.SGBD_POSTGRES;
    }

    /**
     * The view is dropped first because PostgreSQL's CREATE OR REPLACE VIEW cannot change a view's
     * column list. ifnull is rewritten to coalesce. The returned list must run in order.
     */
    public List<String> createVue(Table maVue){
        List<String> sql = new ArrayList<String>();
        logger.info("Creation de la vue "+maVue.getName());
        String vue = maVue.getDefinition();
        vue = vue.replace("ifnull", "coalesce");
        sql.add("DROP VIEW IF EXISTS "+maVue.getName());
        sql.add("CREATE OR REPLACE VIEW "+maVue.getName()+" as "+vue);
        return sql;
    }

    public String dropVue(String maVue){
        String sql = "";
        sql = "DROP VIEW IF EXISTS "+maVue;
        return sql;
    }
    /**
     * Always emits the type change, even when nothing differs. If the source column has a default,
     * it is set and always quoted. If not, any default on the local column is dropped. Either way
     * the local column ends up with the source's default or none. The statements are joined with
     * semicolons.
     */
    public String modifyColonne(String tablename,Colonne macolonne,Colonne colonne_locale){
        String sql = "";
        sql = "ALTER TABLE "+tablename +" ALTER COLUMN ";
        sql+= macolonne.getName() + " TYPE "+convertionTypeDB(macolonne.getType());
        if(macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR")){
            sql+= " ("+macolonne.getSize()+")";
        }
        if(macolonne.getType().equals("DECIMAL")){

            sql+= " ("+new Integer((new Integer(macolonne.getSize())))+",2)";
        }

        //si il y a une valeur par defaut, on l'ajoute
        if(macolonne.getDefaut()!=null){
            sql+=";ALTER TABLE "+tablename +" ALTER COLUMN ";
            sql+= macolonne.getName()+" SET DEFAULT '"+macolonne.getDefaut()+ "'";
        }else if(colonne_locale.getDefaut()!=null){
            //on supprime la valeur par defaut existante
            sql+=";ALTER TABLE "+tablename +" ALTER COLUMN ";
            sql+= macolonne.getName()+" DROP DEFAULT";
        }
        return sql;
    }
    /**
     * With a default, three statements are joined by semicolons. A default of 0 gives ADD COLUMN,
     * then SET DEFAULT '0', then an UPDATE that fills existing NULL rows.
     */
    public String createColonne(String tablename,Colonne macolonne){
        String sql = "";
        sql = "ALTER TABLE "+tablename;
        sql += " ADD COLUMN "+macolonne.getName() + " "+convertionTypeDB(macolonne.getType());
        if(macolonne.getType().equals("VARCHAR") || macolonne.getType().equals("CHAR")){
            sql+= " ("+macolonne.getSize()+")";
        }

        if(macolonne.getType().equals("DECIMAL")){

            sql+= " ("+new Integer((new Integer(macolonne.getSize())))+",2)";
        }
        if(macolonne.getDefaut()!=null){
            sql+=";ALTER TABLE "+tablename +" ALTER COLUMN ";
            sql+= macolonne.getName()+" SET DEFAULT '"+macolonne.getDefaut()+ "'";
            sql+=";UPDATE "+tablename+" SET "+macolonne.getName()+" = DEFAULT WHERE "+macolonne.getName()+" IS NULL";
        }
        return sql;
    }

    /**
     * CHAR maps to character varying, so createColonne writes "character varying (n)" for it.
     * Unlisted names pass through unchanged.
     */
    private String convertionTypeDB(String col_type){
        String retour = col_type;
        if(col_type.equalsIgnoreCase("DOUBLE")){
            return "double precision";
        }
        if(col_type.equalsIgnoreCase("LONGTEXT")){
            return "text";
        }
        if(col_type.equalsIgnoreCase("CHAR")){
            return "character varying";
        }

        return retour;
    }

    /**
     * A primary key yields an empty string, meaning no statement.
     */
    public String dropIndex(String tablename,Indexe monindex){
        String sql = "";
        if(monindex.isPrimaire()) return "";
        sql+=" DROP INDEX "+monindex.getName();
        return sql;
    }

    /**
     * A primary key gets an unnamed ADD PRIMARY KEY, so PostgreSQL picks the constraint name.
     * Other indexes keep their full name, with no truncation.
     */
    public String createIndex(String tablename,Indexe monindex){
        String sql = "";
        if(monindex.isPrimaire()){
            sql = "ALTER TABLE "+tablename;
            sql+=" ADD PRIMARY KEY (";
            for(String col : monindex.getColonnes()){
                if(!sql.endsWith("(")){
                    sql+=", ";
                }
                sql+=col;
            }
            sql+=")";
            return sql;
        }
        if(monindex.isUnique()){
            sql = "CREATE UNIQUE INDEX "+monindex.getName();
        }else{
            sql = "CREATE INDEX "+monindex.getName();
        }
        sql+=" ON "+tablename;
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
     * Matches the view name exactly and case-sensitively. databaseSchema is compared with
     * TABLE_CATALOG, which holds the database name.
     */
    public String getDefinitionVue(String maVue,String databaseSchema) {
        String retour = "SELECT VIEW_DEFINITION as def FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = '"+maVue+"' and TABLE_CATALOG='"+databaseSchema+"'";
        return retour;
    }

}
