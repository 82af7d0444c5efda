/*
 * Edits the sesam.ini file that APITools finds for the socle given to the constructor, so that it
 * points to a virtual card file and to the matching table directory. Each public method works in
 * the same way: it finds the path, loads the file with IniUtils, changes keys in SRT or testssv,
 * and saves it back. Each returns 1 on success and 0 when the path is empty or an exception
 * occurs. reinitSesam_ini blanks the two testssv keys that valideCarte fills.
 */
package fr.pelneno.utils;

import fr.pelneno.cardreader.tools.APITools;
import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.utils.ini.IniUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CartesVirtuelles {

    public static final Logger logger = LogManager.getLogger(CartesVirtuelles.class);

    private String socleAPI = "";

    public CartesVirtuelles(String socleAPI){
        this.socleAPI = socleAPI;
    }


    /**
     * Toggles the "_noncas" suffix on SRT/RepertoireTable. For example, "C:/tables_noncas" becomes
     * "C:/tables" when modeCAS is true and stays "C:/tables_noncas" when it is false. A missing or
     * empty value saves nothing but still returns 1.
     */
    public int update_sesam_ini_modeCAS(boolean modeCAS) {
        String sesam_ini = APITools.getSesamIniFile(this.socleAPI);
        if (sesam_ini.length()==0)
            return 0;

        try {
            IniUtils sesam = new IniUtils();
            sesam.load (sesam_ini);
            String valeurCheminSRT= sesam.get("SRT", "RepertoireTable");
            if (valeurCheminSRT == null || valeurCheminSRT.length() <=0 ) {
                // aucun répertoire de tables à adapter
            } else {

                String chemin = valeurCheminSRT;

                // Stripping the suffix first keeps it from doubling when the method runs twice
                // with modeCAS false.
                if (chemin.endsWith("_noncas"))
                    chemin = chemin.substring(0, chemin.length() - 7);

                if (!modeCAS)
                    chemin=chemin+"_noncas";


                sesam.set("SRT", "RepertoireTable", chemin);
                sesam.save(sesam_ini);
            }
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public int reinitSesam_ini() {
        String sesam_ini = APITools.getSesamIniFile(this.socleAPI);
        if (sesam_ini.length()==0)
            return 0;
        try {
            IniUtils sesam = new IniUtils();
            sesam.load (sesam_ini);

            sesam.addSection("testssv");


            sesam.set("testssv", "numerofichiervitale", "");
            sesam.set("testssv", "nomfichiervitale1", "");
            sesam.save(sesam_ini);

            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * The log line is reached only after a successful save. Any exception returns 0 without
     * logging.
     */
    public int valideCarte(String cardName, String numeroFichierVitale) {
        String sesam_ini = APITools.getSesamIniFile(this.socleAPI);
        if (sesam_ini.length()==0)
            return 0;

        try {
            IniUtils sesam = new IniUtils();
            sesam.load (sesam_ini);

            sesam.addSection("testssv");

            sesam.set("testssv", "numerofichiervitale", numeroFichierVitale);
            sesam.set("testssv", "nomfichiervitale1", cardName);
            sesam.save(sesam_ini);

            logger.info("Modification du sesam.ini effectuée...");

            return 1;

        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * For CONST_TYPE_NULL, the name is noCarte + ".IN". For VITALE, it is "TECH" plus noCarte
     * minus its first two characters, so "12345" gives "TECH345.in". CPS, OTHER and any other
     * value give "CT" plus the same tail. The file number is always "1". substring(2) throws for
     * numbers shorter than two characters, and this happens outside any try.
     */
    public int valideCarte(String noCarte, int typeCarte) {
        String cardName = "";
        String numeroFichierVitale="1";


        if (typeCarte==PCSCConfigurator.CONST_TYPE_NULL) {
            cardName= noCarte + ".IN";
        }
        else {
            if  (typeCarte ==PCSCConfigurator.CONST_TYPE_VITALE)   {
                cardName = "TECH" + noCarte.substring(2) + ".in";
            }
            else {
                cardName = "CT" + noCarte.substring(2) + ".in";
            }
        }

        return valideCarte(cardName, numeroFichierVitale);
    }




}
