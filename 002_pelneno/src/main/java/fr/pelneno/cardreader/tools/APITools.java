package fr.pelneno.cardreader.tools;

import fr.pelneno.fse.tools.fsv.library.FsvWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

/**
 * <p>
 * Classe de gestion des API
 */
@Slf4j
public class APITools {

	/** **************************************************************************************************************** */
	/** ************************************************* METHODES ***************************************************** */
	/** **************************************************************************************************************** */
	private static final String CONST_APP_PATH = System.getProperty("user.dir")+FileSystems.getDefault().getSeparator();

	/**
	 * Permet de changer le socle api dans le fichier de conf et via le wrapper
	 * @param socleApi Paramètre obligatoire, permet de déterminer le socle à selectionner
	 * @return Boolean indiquant si un changement de socle à été fait // true pour le redemarrage de l'application
	 */
	public static boolean switchingSocle(String socleApi){
		boolean mustRestart = false;
		OutputStream out = null;
		try {
			Properties props = new Properties();
			props.setProperty("socle", socleApi);
			out = new FileOutputStream(new File(CONST_APP_PATH+"socle.properties"));
			props.store(out,"");
			if(out != null){
				try{
					out.close();
					out = null;
				}catch(Exception ecio){}
			}
		} catch (Exception e) {
			log.error("Impossible de modifier le fichier socle.properties !", e);
			if(out != null){
				try{
					out.close();
				}catch(Exception ecio){}
			}
			return mustRestart;
		}



		if(!FsvWrapper.getSocle().equals(socleApi)){
			FsvWrapper.close();
			mustRestart = true;
		}

		return mustRestart;
	}

	/**
	 * Retourne le chemin du fichier de conf des API
	 * @param versionAPI version des API
	 * @return String chemin du fichier de conf
	 */
	public static String getSesamIniFile(String versionAPI) {
		//On envoi au sesam.ini
		String sesam_ini = "";
		boolean trouve = false;
		String osName = System.getProperty("os.name").toUpperCase();
		if (osName.indexOf("WINDOWS") > -1) {
			int osMajorVersion = Double.valueOf(System.getProperty("os.version")).intValue();
			String ProgramData = null;
			if (osMajorVersion >= 6) {
				ProgramData = System.getenv("ALLUSERSPROFILE");
				//test si la variable d'environnement 'ALLUSERSPROFILE' existe, sinon valeur par défaut
				if (ProgramData == null) {
					ProgramData = "C:\\ProgramData";
				}
			} else {
				ProgramData = System.getenv("ALLUSERSPROFILE") + "\\Application Data";
			}
			
			sesam_ini = ProgramData + "\\santesocial\\fsv\\"+versionAPI+"\\conf\\sesam.ini";
			
			File FicSesam = new File(sesam_ini);
			//test si le fichier sesam.ini existe à l'endroit par défaut
			if (FicSesam.exists()) {
				return sesam_ini;
			}
		} else if (osName.indexOf("MAC") > -1) {
			sesam_ini = "/Library/Preferences/santesocial/fsv/"+versionAPI+"/conf/sesam.ini";
			File FicSesam = new File(sesam_ini);
			//test si le fichier sesam.ini existe à l'endroit par défaut
			if (FicSesam.exists()) {
				return sesam_ini;
			}
		}

		return "";
	}
}
