/*
 * Console harness that repeatedly exercises card readers through the SSV API. testLecteurs parses
 * the CPS=, VITALE=, DELAY=, CODE= and PCSC= arguments and validates them. It then hands a fresh
 * Test instance to a java.util.Timer, whose thread calls run() at a fixed interval. The settings
 * run() needs are static, so the scheduled instance sees what the configuring instance parsed.
 * Each iteration parses the XML report returned by the API and treats an erreur value of "0" as
 * success, and invalid arguments or an unparseable report end the process.
 */
package fr.pelneno;

import fr.pelneno.utils.AddressMACInfo;
import fr.pelneno.xmlRPCServeur.SSV;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

// *****************************************************************************
/**
 * Module de test du lecteur de cartes
 * 
 */
// *****************************************************************************

public class Test extends TimerTask
{
	public static final Logger logger = LogManager.getLogger(Test.class);
	
	// Activation des test
	//--------------------
	
	static boolean 		testCPS = false;
	/**
	 * These flags and the card code are static because testLecteurs sets them on one instance
	 * while the timer runs the second instance created in the schedule call.
	 */
	static boolean 		testVitale = false;
	static String		codePorteur = "";
	static boolean		modePCSC = false;
	/**
	 * Seconds between iterations, default 30. It is an instance field, read only by the
	 * configuring instance when it builds the schedule.
	 */
	long				intervalle = 30;
	/**
	 * Counts run() calls on the scheduled instance, so the first iteration logs 1.
	 */
	long 				iteration = 0;
	
	// *****************************************************************************
	/**
	 * Programme principal : lance les tests des lecteurs
	 */
	// *****************************************************************************	
	
	public static void main(String[] args) 
	{
		Test tests = new Test();
		// testLecteurs returns right after scheduling, and the Timer's non-daemon thread keeps the
		// JVM alive until CTRL+C or a System.exit.
		tests.testLecteurs(args);
	}
	
	// *****************************************************************************
	/**
	 * Affiche l'aide des paramètres
	 * 
	 */
	// *****************************************************************************	
	
	private void getArgsUsage()
	{
		System.out.println("\n");
		System.out.println("******************************************************************************");
		System.out.println("Arguments du programme :");
		System.out.println("******************************************************************************");
		System.out.println("CPS=0/1     : active ou non la lecture de la carte CPS");
		System.out.println("VITALE=0/1  : active ou non la lecture de la carte vitale");
		System.out.println("DELAY=x     : où 'x'=le nombre de secondes écoulées entre chaque itération");
		System.out.println("CODE=abcd   : où 'abcd'=le code porteur de la carte CPS - obligatoire si CPS=1");
		System.out.println("PCSC=0/1    : active le mode PCSC");
	}

	// *****************************************************************************
	/**
	 * Test des lecteurs de cartes
	 */
	// *****************************************************************************	
	
	public void testLecteurs(String[] args)
	{
		
		// Version
		//--------
		
		logger.info("Module de tests des lecteurs de cartes ");
		logger.info("Version : " + DemonMain.CONST_DAEMON_VERSION);
		logger.info("Java    : " + System.getProperty("java.version"));
		logger.info("os      : " + System.getProperty("os.name"));
		
		// Pas de paramètres = aide
		if (args.length == 0)
		{
			getArgsUsage();
			// The exit status is 0 here and on every argument error below.
			System.exit(0);
		}	
		
		// Supprimer les fichiers de crash JVM
		try
		{
			// Crash logs named hs_err_pid* in the working directory are removed before testing. If
			// listFiles returns null, the loop throws and only a warning is logged.
			File ficHS[] = new File(".").listFiles();
			for (int i=0; i < ficHS.length; i++)
			{
				if (ficHS[i].isFile() && (ficHS[i].getName().toLowerCase().startsWith("hs_err_pid")))
					ficHS[i].delete();
			}
		}
		catch (Exception e)
		{
			logger.warn("Impossible de supprimer les fichier hs_err_pid");
		}
		
		// Lecture des paramètres
		//-----------------------
		
		for (int i=0; i < args.length; i++)
		{
			// Arguments are upper-cased, so cps=1 and CPS=1 behave the same; the digits of CODE
			// are unaffected.
			String arg = args[i].toUpperCase();
			
			if (arg.startsWith("PCSC="))
			{
				try
				{
					// Any integer other than 1 turns the mode off, so PCSC=0 and PCSC=2 both give
					// false, while a non-numeric value exits.
					int pcsc = Integer.parseInt(arg.substring(5));
					if (pcsc == 1)
						modePCSC = true;
					else
						modePCSC = false;
				}
				catch (Exception e)
				{
					logger.fatal("Problème argument [PCSC]");
					getArgsUsage();
					System.exit(0);
				}
			}
			
			// This check stands apart from the PCSC test above, but the prefixes never overlap, so
			// each argument matches at most one branch.
			if (arg.startsWith("CPS="))
			{
				try
				{
					int cpsArg = Integer.parseInt(arg.substring(4));
					if (cpsArg == 1)
						testCPS = true;
					else
						testCPS = false;
					
				}
				catch (Exception e)
				{
					logger.fatal("Problème argument [CPS]");
					getArgsUsage();
					System.exit(0);
				}
				
			}
			else if (arg.startsWith("VITALE="))
			{
				try
				{
					int vitaleArg = Integer.parseInt(arg.substring(7));
					if (vitaleArg == 1)
						testVitale = true;
					else
						testVitale = false;
					
				}
				catch (Exception e)
				{
					logger.fatal("Problème argument [VITALE]");
					getArgsUsage();
					System.exit(0);
				}
				
			}	
			else if (arg.startsWith("DELAY="))
			{
				try
				{
					// Only positive values replace the default, so DELAY=0 or DELAY=-5 keeps 30
					// seconds.
					int delayArg = Integer.parseInt(arg.substring(6));
					if (delayArg > 0)
						intervalle = delayArg;
				}
				catch (Exception e)
				{
					logger.fatal("Problème argument [DELAY]");
					getArgsUsage();
					System.exit(0);
				}
			}
			else if (arg.startsWith("CODE="))
			{
				try
				{
					// The code must parse as an integer from 0 to 9999 and keep exactly four
					// characters. CODE=0123 is kept as "0123"; CODE=12 passes the range test but
					// is cleared by the length test; CODE=12345 fails the range test and leaves
					// any earlier value in place.
					int codeArg = Integer.parseInt(arg.substring(5));
					if ((codeArg >= 0) && (codeArg < 10000))
						codePorteur = arg.substring(5);
					if (codePorteur.length() != 4)
						codePorteur ="";
				}
				catch (Exception e)
				{
					logger.fatal("Problème argument [CODE]");
					getArgsUsage();
					System.exit(0);
				}
			}
		}
		
		// Code porteur obligatoire
		//-------------------------
		
		if (codePorteur.length() == 0)
		{
			// Reached when CODE is absent or was rejected by the rules above.
			logger.fatal("Le code porteur est nécessaire pour faire les tests");
			getArgsUsage();
			System.exit(0);
		}
		
		// Un des deux tests doit être activé
		//-----------------------------------
		
		if ((testCPS == false) && (testVitale == false))
		{
			// At least one of CPS and VITALE must be 1; with both on, each iteration reads the CPS
			// first.
			logger.fatal("Aucun test de lecteur déclaré : il faut au moins activer la lecteur CPS ou vitale");
			getArgsUsage();
			System.exit(0);
		}
		
		// Affichage des paramètres
		//--------------------------
		
		logger.info("*** Arguments des tests ***");
		logger.info("Test CPS       : " + testCPS);
		logger.info("Test VITALE    : " + testVitale);
		logger.info("Intervalle     : " + intervalle + " secondes");
		logger.info("Code CPS       : ****");
		logger.info("Mode PCSC      : " + modePCSC);
		
		// Lancement du TIMER pour les itérations
		//---------------------------------------
		
		Timer timer = new Timer ();
        // The first iteration starts one second after scheduling and then repeats every intervalle
        // seconds converted to milliseconds, e.g. DELAY=10 gives a 10000 ms period. schedule uses
        // fixed delay, so a slow card read pushes later iterations back.
        timer.schedule ( new Test(), 1000, intervalle * 1000);
        
	}
	
	// *****************************************************************************
	/**
	 * TimerTask : ITERATION de test
	 * 
	 */
	// *****************************************************************************	
	
	public void run()
	{
		// Runs on the timer thread, and a new SSV is created for each iteration.
		iteration++;
		logger.warn("*********** " + new Date() + " Execution du test - Iteration " + iteration);
		logger.info("CTRL+C pour arrêter le processus");
		
		// Initialisation de l'api
		SSV ssv = new SSV();
		
		// Test de la CPS ?
		if (testCPS)
		{
			String compteRendu = "";
			// The two numeric arguments depend on the mode: 0, 0 with PCSC and 1, 1 otherwise.
			if (modePCSC)
				compteRendu = ssv.lectureCartePS(0, 0, codePorteur);
			else
				compteRendu = ssv.lectureCartePS(1, 1, codePorteur);
			
			try 
			{
				// The API returns its report as an XML string. A report that is not well-formed,
				// or has no erreur child under the root (getChild then returns null), ends in the
				// catch block and stops the whole process.
				Document doc = new SAXBuilder().build(new StringReader(compteRendu));
				Element erreur = doc.getRootElement().getChild("erreur");
				// Any other erreur value is only logged as a failure, and the timer keeps running.
				if (erreur.getValue().equals("0"))
				{
					logger.warn("Lecture CPS terminée avec SUCCES");
				}
				else
				{
					logger.error("Lecture CPS échouée - code erreur API : " + erreur.getValue());
				}
			}
			catch (Exception e) {
				logger.fatal("Erreur générale lors de la Lecture CPS ...");
				System.exit(0);
			}
		}
		
		// Test de la carte vitale ?
		if (testVitale)
		{
			String compteRendu = "";
			// Same mode switch as for the CPS read; this call also passes the card code and a
			// fixed string argument.
			if (modePCSC)
				compteRendu = ssv.lectureCarteVitaleWithoutMica(0, 0, codePorteur, "20190201");
			else
				compteRendu = ssv.lectureCarteVitaleWithoutMica(1, 1, codePorteur, "20190201");
		
			try 
			{
				Document doc = new SAXBuilder().build(new StringReader(compteRendu));
				Element erreur = doc.getRootElement().getChild("erreur");
				if (erreur.getValue().equals("0"))
				{
					logger.warn("Lecture carte vitale terminée avec SUCCES");
				}
				else
				{
					logger.error("Lecture carte vitale échouée - code erreur API : " + erreur.getValue());
				}
			
			}
			catch (Exception e) {
				logger.fatal("Erreur générale lors de la Lecture de la carte vitale...");
				System.exit(0);
			}
		}
		
	}
	
	// *****************************************************************************
	/**
	 * Test - ifconfig parsing
	 * 
	 */
	// *****************************************************************************	
	
	public static void testIfConfig()
	{
		 try
		 {
		       
			 System.out.println("Lecture du fichier ifconfig");
			 // Reads result.txt from the working directory one byte at a time, and each byte is
			 // cast to one char.
			 FileInputStream fis = new FileInputStream(new File("result.txt"));
			 BufferedInputStream bis = new BufferedInputStream(fis);

			 StringBuffer buffer = new StringBuffer();
				     
			 while (true) 
			 {
				 int c = bis.read();
				 if (c == -1) 
				 {
					 break;
				 }
				 buffer.append((char) c);
			 }
		
			 String outputText = buffer.toString();
		
			 bis.close();
		 	 fis.close();
			
			 AddressMACInfo utilMac = new AddressMACInfo();
		     // The collected text is passed to osxParseMacAddress, and its result is printed as
		     // returned.
		     String addMac = utilMac.osxParseMacAddress(outputText);
				     
		     System.out.println(addMac);
		 } 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
		 }
	}
	
}
