/*
 * Command-line installer step that rewrites one value in an XML configuration file, by default
 * lecteurSV.xml in the working directory. main reads the -file=, -action= and -param= arguments
 * and passes the path and param to updateNetworkConfiguration or changeUrl. Both methods follow
 * the same sequence: parse the file with a SAXBuilder that has external entities turned off,
 * change the text of one element under root/configuration, and write the whole document back over
 * the same file, pretty-printed in UTF-8. Each method reports the outcome on standard output and
 * returns true or false instead of throwing.
 */
package fr.pelneno;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

//*****************************************************
// Outils d'installation : modification du fichier de configuration
//*****************************************************

public class InstallTools 
{

	// --------------------------------------------
	/** Programme principal */	
	// --------------------------------------------
	
	public static void main(String[] args)
	{
		
		// Les paramètres ligne de commandes
		//----------------------------------
		//	-file=	[emplacement du fichier de configuration]
		//	-action= 	[NETWORKCONFIG / EVPURL]
		//	-param= 	[ON/OFF/URL]
		String fileConfiguration = "lecteurSV.xml";
		// An action that stays empty falls to the default branch, so running with no arguments
		// prints the usage text.
		String action = "";
		String param = "";
		// Arguments may come in any order, and if a prefix repeats, the later one wins; arguments
		// with no known prefix are ignored.
		for (int i=0; i < args.length; i++)
		{
			if (args[i].startsWith("-file="))
			{
				fileConfiguration = args[i].substring(6);
			} 
			else if (args[i].startsWith("-action="))
			{
				// Upper-casing makes the action case-insensitive, e.g. -action=evpurl selects
				// EVPURL, while the file path and param keep their case.
				action = args[i].substring(8).toUpperCase();
			}
			else if (args[i].startsWith("-param="))
			{
				param = args[i].substring(7);
			}
		} 
		
		
		switch (action)
		{
			// Configuration réseau
			case "NETWORKCONFIG":
				new InstallTools().updateNetworkConfiguration(fileConfiguration, param);
				break;
			// URL des EVPs
			case "EVPURL":
				new InstallTools().changeUrl(fileConfiguration, param);
				break;
			default:
				System.out.println("Action inconnue !");
				System.out.println ("Ligne de commande : ");
				System.out.println ("-file=   [emplacement du fichier de configuration]");
				System.out.println("-action= [NETWORKCONFIG / EVPURL]");
				System.out.println ("-param=  [ON|OFF        / URL]");
				
				break;
		}
		
	}	

	// --------------------------------------------
	/** Mise à jour de la configuration réseau */	
	// --------------------------------------------
	
	public boolean updateNetworkConfiguration ( String cheminLecteurSV, String checkValue)
	{
		
		try
		{
			System.out.println("Mise à jour de la configuration réseau");
		
			// Ouverture du fichier XML
			//-------------------------
			
	        File fic = new File (cheminLecteurSV);
	        // creation d'une instance SAXBuilder
	        SAXBuilder sxb = new SAXBuilder();
	        // pas de résolution des entités externes
	        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        // creation d'un document JDOM
	        Document docX = sxb.build(fic);
			// A missing level in root/configuration/networkConfiguration makes getChild return
			// null, so setText throws and the catch block returns false before anything is
			// written.
			Element netElt = docX.getRootElement().getChild("configuration").getChild("networkConfiguration");
			// Only "1" or "ON" in any case turns the option on; every other value, including an
			// empty param or "yes", writes OFF.
			if (checkValue.equals("1") || checkValue.equalsIgnoreCase("ON") )
			{
				netElt.setText("ON");
			}
			else
			{
				netElt.setText("OFF");
			}
				
	        // Enregistrement du lecteurSV.xml
	        //--------------------------------
			XMLOutputter xmlOutput = new XMLOutputter();
			// Pretty format re-indents the whole document, so the layout elsewhere in the file
			// changes too.
			xmlOutput.setFormat(Format.getPrettyFormat());
			// The file is opened for writing only after parsing and editing have succeeded, so an
			// unreadable file or a missing element leaves it unchanged.
			try (FileWriter writer = new FileWriter(fic, StandardCharsets.UTF_8))
			{
				xmlOutput.output(docX, writer);
			}
			System.out.println("Terminé avec succès !");
			return true;

		}
		catch (Exception e)
		{
			System.out.println("Impossible de mettre à jour la configuration réseau");
			e.printStackTrace();
			return false;
		}
	}	

	// --------------------------------------------
	/** Modification de l'URL EVP */	
	// --------------------------------------------
	
	public boolean changeUrl ( String cheminLecteurSV, String url)
	{
		
		try
		{
			System.out.println("Replacement EVP URL : " + url);
		
			// Ouverture du fichier XML
			//-------------------------
			
	        File fic = new File (cheminLecteurSV);
	        // creation d'une instance SAXBuilder
	        SAXBuilder sxb = new SAXBuilder();
	        // pas de résolution des entités externes
	        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        // creation d'un document JDOM
	        Document docX = sxb.build(fic);
			// Same rule as for the network option: a missing configuration, EVP or url element
			// ends in the catch block and returns false. The param is stored exactly as given, so
			// an empty param writes an empty element.
			Element urlElt = docX.getRootElement().getChild("configuration").getChild("EVP").getChild("url");
			urlElt.setText(url);
				
	        // Enregistrement du lecteurSV.xml
	        //--------------------------------
			XMLOutputter xmlOutput = new XMLOutputter();
			xmlOutput.setFormat(Format.getPrettyFormat());
			try (FileWriter writer = new FileWriter(fic, StandardCharsets.UTF_8))
			{
				xmlOutput.output(docX, writer);
			}
			System.out.println("Terminé avec succès !");
			return true;

		}
		catch (Exception e)
		{
			System.out.println("Impossible de modifier l'URL EVP");
			e.printStackTrace();
			return false;
		}
	}	
	
	
}
