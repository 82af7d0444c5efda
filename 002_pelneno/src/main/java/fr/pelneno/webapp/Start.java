package fr.pelneno.webapp;

import com.google.gson.Gson;

import fr.pelneno.DemonMain;
import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * Point d'entrée : Input et Return communs via HTTP ou fichier
 *  
 */
public class Start {

	//logger
	public static final Logger logger = LogManager.getLogger(Start.class);


	public static void main(String[] args) {
		logger.info("Démarrage du module WebAppChromium CmdLine");
		
		try {
			// Chemin des librairies natives JCEF
			ToolBox.setLibraryPath("./jcef.amd64");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Start(args);
	}

	

	public Start() {
		Configuration configuration = Configuration.getInstance();
		configuration.readConfiguration();
	}
	
	public Start(String[] args) {

		 
		Configuration configuration = Configuration.getInstance();
		configuration.readConfiguration();

		
		
		String inputFileName = "";
		boolean modeDebug = false;
		boolean showInformations = true;
		
		if (args.length > 0) {
			for (int i =0 ; i < args.length; i++) {
				String arg = args[i].toUpperCase();
				
				if (arg.startsWith("DEBUG"))
				{
					showInformations = false;
					modeDebug = true;
				}
				else if (arg.startsWith("-FILE="))
				{
					//NE PAS MODIFIER SUR LE CAPS LOCK .substring(6) !!
					inputFileName = args[i].substring(6);
					showInformations = false;
					modeDebug = false;
				}
			}

		}
		
		/** LANCEMENT SELON LE MODE VOULU */
		if (showInformations)
			showInformations();
		else if (modeDebug)
			launchDebugMode();
		else if (inputFileName.length()>0)
			launchFileMode(inputFileName);
		
		logger.info("EXIT");
		System.exit(0);
		
	}



	/***
	 * Trace les informations sur le module
	 */
	public void showInformations() {
		logger.info("Visualisation des informations du module");
	}


	/**
	 * Trace le démarrage du mode DEBUG
	 */
	public void launchDebugMode() {
		logger.info("Démarrage du mode DEBUG");
	}

	public String launchPostMode(String jsonInputString) {
		logger.info("Récupération d'un fichier d'entrée via HTTP \n" + jsonInputString);
		FseIO fseInput = null;
		FseIO fseOutput = null;
		String jsonOutputString = null;

		List<FseException> lstExceptions = new ArrayList<FseException>();


		/**
		 * On récupére le JSON d'entrée
		 */
		try {
			fseInput = new Gson().fromJson(jsonInputString, FseIO.class);
		} catch (Exception e) {
			logger.fatal("Impossible de lire le fichier d'entrée envoyé !", e);

			FseException exception = new FseException(3, "FSE-CLIENT", "Impossible de lire le fichier envoyé !",
					"causes possibles :\n- Format incorrect");
			lstExceptions.add(exception);

			//Une exception a été rencontré avant la fonction, on est obligé d'alimenté fseOUtput
			fseOutput = ToolBox.makeFseOutput(fseInput, null, lstExceptions);
		}


		/** On vient travailler sur les éléments données pour la carte */

		if  (fseInput != null && fseOutput == null) {

			fseInput.getCardReader().setId(new DemonMain().getSerialNumber());

			if (fseInput.getCardReader().getChannel().isEmpty())
				fseInput.getCardReader().setChannel("1");
			if (fseInput.getCardReader().getReader().isEmpty())
				fseInput.getCardReader().setReader("1");

			// On lance la méthode demandée
			fseOutput = wrapperMethod(fseInput);
		}

		//On prépare le flux de sortie
		try {
			logger.info("Préparation du flux de sortie");
			jsonOutputString = new Gson().toJson(fseOutput);
		} catch (Exception e) {
			logger.fatal("Impossible de générer le flux de sortie !", e);
		}


		return jsonOutputString;
	}

	/***
	 * Lance le démon en mode reception d'un fichier via -FILE=patchFichier
	 * @param inputFileName
	 ***/
	public void launchFileMode(String inputFileName) {
		logger.info("Lecture fichier d'entrée : " + inputFileName);
		FseIO fseInput = null;
		FseIO fseOutput = null;

		List<FseException> lstExceptions = new ArrayList<FseException>();


		/**
		 * Cas ou le flux passé en paramètre est un fichier.
		 * Le fichier ce termine systématiquement par .json
		 */

		if (inputFileName.endsWith(".json")) {
			//On récupére le fichier JSON en entrée
			try (FileReader reader = new FileReader(new File(inputFileName))) {
				fseInput =  new Gson().fromJson(reader, FseIO.class);
			} catch (Exception e) {
				logger.fatal("Impossible de lire le fichier d'entrée : " + inputFileName , e);

				FseException exception = new FseException(3, "FSE-CLIENT", "Impossible de lire le fichier " + inputFileName,
						"causes possibles :\n- Format incorrect\n- Accès impossible\n- Fichier inexistant");
				lstExceptions.add(exception);

				//Une exception a été rencontré avant la fonction, on est obligé d'alimenté fseOUtput
				fseOutput = ToolBox.makeFseOutput(fseInput, null, lstExceptions);
			}


		}

		/**
		 * On vient travailler sur les éléments données pour la carte 
		 */

		if  (fseInput != null && fseOutput == null) {
			// On lance la méthode demandée
			fseOutput = wrapperMethod(fseInput);
		}



		//On prépare le fichier de sortie
		try {
			logger.info("Préparation du fichier de sortie");
			// Mode de retour 4 : écriture dans un fichier (fichier par défaut si l'entrée n'a pu être lue)
			if (fseInput == null && fseOutput != null || fseInput != null && fseInput.getReturnMode() != null && fseInput.getReturnMode().getMode() == 4) {
				//On récupére le nom du fichier de reception 
				String fileName = fseInput == null ? "" : fseInput.getReturnMode().getFileName();
				if  (fileName == null || fileName.isEmpty())
					fileName = "output.json";
				logger.info("Ecriture du fichier de sortie sur disque : " + fileName);
				String jsonOutputString = new Gson().toJson(fseOutput);
				try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(fileName)))) {
					writer.write(jsonOutputString);
				}
			}
		} catch (Exception e) {
			logger.fatal("Impossible d'écrire le fichier sur le disque", e);
		}

	}


	private FseIO wrapperMethod(FseIO fseInput) {
		//Ce calculer a partir du nom de la méthode jointe au nom de classe
		String packageName = "fr.pelneno.webapp.methods";
		String className = "";
		String functionName = "";

		FseIO fseOutput = null;

		try {
			className = fseInput.getMethod().getName();
			functionName = "launchMethod";
			
			/***
			 * On déclare la classe demandée
			 */
			@SuppressWarnings("rawtypes")
			Class maClasse = Class.forName(packageName  +"." +  className.toUpperCase());

			Constructor constr = maClasse.getConstructor();
			Object o = constr.newInstance();

			/***
			 * Appel de la fonction démarrant la méthode : on passe les inputs et on récupère les outputs.
			 */
			@SuppressWarnings({"unchecked", "rawtypes"})
			Method method = maClasse.getMethod(functionName, fr.pelneno.io.FseIO.class);
			fseOutput = (FseIO) method.invoke(o, fseInput);

		} catch (java.lang.ClassNotFoundException e) {
			// logger le message d'exception a la java.lang.ClassNotFoundException
			logger.error(fseInput.getLogHeader() + "Fonction demandée non disponible. Classe " + className + " non trouvée\n",e);

			FseException fseExceptionGLOBALE = new FseException();
			fseExceptionGLOBALE.setCode(2004);
			fseExceptionGLOBALE.setSource("FSE-SERVER");
			fseExceptionGLOBALE.setDescription("La fonction demandée n'est pas disponible.");
			fseExceptionGLOBALE.setDetails("Classe [" + className + "] non trouvée");

			List<FseException> lstExceptions = new ArrayList<FseException>();
			lstExceptions.add(fseExceptionGLOBALE);
			fseOutput = ToolBox.makeFseOutput(fseInput, null, lstExceptions);

		} catch (NoSuchMethodException e) {
			// logger une noSuchMethodException e
			logger.error(fseInput.getLogHeader() + "Fonction demandée non disponible. Fonction [" + functionName + "] non trouvée dans la classe [" + className + "]\n", e );
			FseException fseExceptionGLOBALE = new FseException();
			fseExceptionGLOBALE.setCode(2004);
			fseExceptionGLOBALE.setSource("FSE-SERVER");
			fseExceptionGLOBALE.setDescription("La fonction demandée n'est pas disponible.");
			fseExceptionGLOBALE.setDetails("Fonction [" + functionName + "] non trouvée dans la classe [" + className + "]");
			List<FseException> lstExceptions = new ArrayList<FseException>();
			lstExceptions.add(fseExceptionGLOBALE);
			fseOutput = ToolBox.makeFseOutput(fseInput, null, lstExceptions);
		} catch (Exception e) {
			// logger une erreur générale d'execution
			logger.error(fseInput.getLogHeader() + "Fonction demandée non disponible. Erreur générale d'execution de la Fonction [" + className + "-" + functionName + "]\n", e );
			FseException fseExceptionGLOBALE = new FseException();
			fseExceptionGLOBALE.setCode(2004);
			fseExceptionGLOBALE.setSource("FSE-SERVER");
			fseExceptionGLOBALE.setDescription("La fonction demandée n'est pas disponible.");
			fseExceptionGLOBALE.setDetails("Erreur générale d'execution de la Fonction [" + className + "-" + functionName + "]");

			List<FseException> lstExceptions = new ArrayList<FseException>();
			lstExceptions.add(fseExceptionGLOBALE);
			fseOutput = ToolBox.makeFseOutput(fseInput, null, lstExceptions);
		}

		return fseOutput;
	}


	
}
