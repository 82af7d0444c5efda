package fr.pelneno.utils;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;
import com.cegedim.clm.regulatory.model.CPSCard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.annuaireamc.ws.InputData;
import fr.pelneno.DemonMain;
import fr.pelneno.TraitementSV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe de gestion des outils génériques
 * 
 */
public class Utilitaires
{
	public final static Logger logger = LogManager.getLogger(Utilitaires.class);
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	public static final String LOG_WARN_EXCEPTION_PREFIX = "Exception : ";
	/**
	 * Null until a Utilitaires instance is constructed, because only the constructor assigns it.
	 * Each new instance reassigns it.
	 */
	public static String WIN_PROGRAMFILES = null;

	/**
	 * Constructeur
	 */
	public Utilitaires()
	{
		// Prefers the 32-bit program folder variable and falls back to ProgramFiles when it is
		// absent. It stays null when neither variable is set.
		WIN_PROGRAMFILES = System.getenv("ProgramFiles(x86)");
		if (WIN_PROGRAMFILES == null)
			WIN_PROGRAMFILES = System.getenv("ProgramFiles");
	}

	/**
	 * Récupération de l'id du process courant
	 * 
	 * @return ID du process courant
	 * @throws Exception
	 *             Exception
	 */
	public static String getPID() throws Exception
	{
			final String processName = ManagementFactory.getRuntimeMXBean().getName();
			// The runtime name is usually "pid@host", e.g. "4242@poste1" gives "4242". If there is
			// no '@', the whole name is returned.
			return processName.split("@")[0];
	}

	/**
	 * Ecriture d'une liste d'objet au format JSON dans un fichier
	 * 
	 * @param liste          Liste d'objet
	 * @param type           Type d'objet sous forme de liste
	 * @param cheminFicJSON  Chemin complet du fichier ou il faut écrire
	 */
	public static <T> void writeListToJson(List<T> liste, Type type, String cheminFicJSON) throws Exception
	{
		// Overwrites the file with pretty-printed JSON, using the platform default charset.
		try (final FileWriter writer = new FileWriter(cheminFicJSON))
		{
			GSON.toJson(liste, type, writer);
		}
	}

	/**
	 * Lecture d'une liste d'objet depuis un fichier au format JSON
	 * 
	 * @param cheminFicJSON Chemin absolu du fichier JSON à lire
	 * @param type          Classe représentant une liste d'Object ou représentant la classe racine du fichier JSON.
	 * @return Retourne la liste d'objet T relatif au Type 'type'
	 * @throws Exception Exception
	 */
	public static <T> List<T> readListFromJson(String cheminFicJSON, Type type) throws Exception
	{
		try (final FileReader reader = new FileReader(cheminFicJSON))
		{
			// Gson returns null rather than an empty list when the file is empty.
			return GSON.fromJson(reader, type);
		}
	}

	/**
	 * Convertie une chaine de caractère en valeur booléenne
	 * 
	 * @param valeur
	 *            Valeur texte à convertir (e.g O/N)
	 * @return Retourne true si la chaine vaut "O" ou "1"
	 */
	public boolean convertStrToBoolean(String valeur)
	{
		// Accepts "O" or "o" and exactly "1"; anything else gives false. A null value throws
		// NullPointerException.
		if (!valeur.equalsIgnoreCase("O") && !valeur.equals("1"))
			return false;
		return true;
	}

	/**
	 * Conversion d'une chaine en chaine au format xml
	 * 
	 * @param source
	 *            Chaine à convertir
	 * @return Retourne une chaine exempt de caractère spéciaux
	 */
	public String xmlFormat(String source)
	{
		if (source == null)
			return "";

		String out = source;

		// '&' must be replaced first. Otherwise the '&' of every entity added below would be
		// escaped again, e.g. "<" would end as "&#38;#60;".
		out = out.replaceAll("&", "&#38;");
		out = out.replaceAll("\"", "&#34;");
		out = out.replaceAll("<", "&#60;");
		out = out.replaceAll("@", "&#64;");
		out = out.replaceAll("\u20AC", "&#8364;");
		out = out.replaceAll("à", "&#224;");
		out = out.replaceAll("â", "&#226;");
		out = out.replaceAll("ä", "&#228;");
		out = out.replaceAll("ç", "&#231;");
		out = out.replaceAll("è", "&#232;");
		out = out.replaceAll("é", "&#233;");
		out = out.replaceAll("ê", "&#234;");
		out = out.replaceAll("ë", "&#235;");
		out = out.replaceAll("î", "&#238;");
		out = out.replaceAll("ï", "&#239;");
		out = out.replaceAll("ô", "&#244;");
		out = out.replaceAll("ö", "&#246;");
		out = out.replaceAll("ù", "&#249;");
		out = out.replaceAll("û", "&#251;");
		out = out.replaceAll("È", "&#200;");
		out = out.replaceAll("É", "&#201;");
		out = out.replaceAll("Ê", "&#202;");
		out = out.replaceAll("Ë", "&#203;");
		out = out.replaceAll("Ô", "&#212;");
		out = out.replaceAll("Ù", "&#217;");
		out = out.replaceAll("Û", "&#219;");
		out = out.replaceAll("À", "&#192;");
		out = out.replaceAll("Â", "&#194;");
		out = out.replaceAll("Î", "&#206;");
		out = out.replaceAll("Ï", "&#207;");
		out = out.replaceAll("\u009c", "oe");
		// Line breaks become character references, so they survive as data instead of raw control
		// characters.
		out = out.replaceAll("\n", "&#10;");
		out = out.replaceAll("\r", "&#13;");

		return out;
	}

	/**
	 * retourne un string de data issue de la structure messagerie
	 * 
	 * @return string
	 */
	public String toString(InputData req)
	{
		final StringBuffer buf = new StringBuffer(1024);

		// A null request gives an empty string, and each null block is omitted from the output.
		if (req != null)
		{
			if (req.getAdressage() != null)
			{
				buf.append("Adressage : " + "\n");
				buf.append("|--CodeCsr = " + req.getAdressage().getCodeCsr() + "\n");
				buf.append("|--CodeNormeService = " + req.getAdressage().getCodeNormeService() + "\n");
				buf.append("|--CodeService = " + req.getAdressage().getCodeService() + "\n");
				buf.append("|--CodeTypeConvention = " + req.getAdressage().getCodeTypeConvention() + "\n");
				buf.append("|--DomaineConventionnel = " + req.getAdressage().getDomaineConventionnel() + "\n");
				buf.append("|--NumeroAMC = " + req.getAdressage().getNumeroAmc() + "\n");
				buf.append("|--VersionNormeService = " + req.getAdressage().getVersionNormeService() + "\n");
				buf.append("\n");
			}

			if (req.getRequete() != null)
			{
				buf.append("Requete : " + "\n");
				buf.append("|--DateDemande = " + req.getRequete().getDateDemande() + "\n");
				buf.append("|--Editeur = " + req.getRequete().getEditeur() + "\n");
				buf.append("|--Logiciel = " + req.getRequete().getLogiciel() + "\n");
				buf.append("|--Version = " + req.getRequete().getVersion() + "\n");
				buf.append("|--VersionLogiciel = " +req.getRequete().getVersionLogiciel() + "\n");
			}
		}

		return buf.toString();
	}

	/**
	 * Récupération du nom de la CPS et alimentation du cache CPS
	 * @param ressourcePS Ressource CPS (pcsc)
	 * @return Nom de la CPS
	 */
	public static String getCPSName(String ressourcePS)
	{
		String CPSName = "";
		try
		{
			// Purging the cache first drops readers whose card is gone before this reader's entry
			// is refreshed.
			cleanPCSCCache();
			CryptoLibWrapper.setResource(ressourcePS);	
			CPSCard cpsCardData = CryptoLibWrapper.readCardLite();
			if (cpsCardData != null)
			{
				// The practising name takes precedence over the birth name. Each part keeps a
				// trailing space, e.g. "DUPONT JEAN ".
				if (cpsCardData.getInfosPS().getNomExerc() != null)
					CPSName = cpsCardData.getInfosPS().getNomExerc() + " ";
				else
					if (cpsCardData.getInfosPS().getNomPatronym() != null)
						CPSName = cpsCardData.getInfosPS().getNomPatronym() + " ";
				if (cpsCardData.getInfosPS().getPrenomUsuel() != null)
					CPSName += cpsCardData.getInfosPS().getPrenomUsuel() + " ";
				// The card read here is cached under its resource, so getCpsReaderName can match
				// it without reading the card again.
				TraitementSV.cacheCartographie.put(ressourcePS, cpsCardData);				
			}
		}
		catch (Exception e)
		{
			// Any failure, including a card without PS data, is only logged. The name built so
			// far, possibly "", is returned.
			logger.warn(LOG_WARN_EXCEPTION_PREFIX, e);
		}
		return CPSName;
	}

	/**
	 * Méthode qui nettoie le cache de la cartographie des CPS. Seules les terminaux présents sont conservés
	 */
	public static void cleanPCSCCache() throws Exception
	{
		// Kept as a timing start point but never read.
		@SuppressWarnings("unused")
		long tempsA = System.currentTimeMillis();

		// Récupération des ressources PCSC contenu dans le cache
		List<String> lstTerminauxCache = new ArrayList<String>(TraitementSV.cacheCartographie.keySet());

		// The keys were copied into a list so entries can be removed from the map while looping.
		List<CardTerminal> lstTerminals = null;

		// Récupération des terminaux physiquement présents
		try
		{
			final TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
			lstTerminals = factory.terminals().list();
		}
		catch (Exception e)
		{
			// Si erreur --> vidage de la cartographie des CPS
			TraitementSV.cacheCartographie.clear();
			// If the readers cannot be listed, no cached entry can be confirmed, so the whole
			// cache is dropped.
			logger.warn(LOG_WARN_EXCEPTION_PREFIX, e);
			return;
		}

		// Boucle sur les terminaux mémorisés dans le cache
		Iterator<String> itTerminauxCache = lstTerminauxCache.iterator();

		// tant qu'il y a des terminaux dans le cache
		while (itTerminauxCache.hasNext())
		{
			boolean trouve = false;
			String terminalName = itTerminauxCache.next();

			// Recherche le terminal dans les terminaux présents
			for (int i = 0; i < lstTerminals.size() && !trouve; i++)
			{
				// An entry survives only if its reader is present and still holds a card; an empty
				// reader evicts it.
				if (lstTerminals.get(i).isCardPresent() && lstTerminals.get(i).getName().equals(terminalName))
					trouve = true;
			}
			if (!trouve)
			{
				// Si le terminal mémorisé n'est pas présent, on le supprime du cache
				logger.info("Suppression du cache CPS pour ressource : "+terminalName);
				TraitementSV.cacheCartographie.remove(terminalName);
			}
		}
	}

	/**
	 * Recherche une ressource CPS
	 * 
	 * @param immatriculation Immatriculation à trouver
	 * @return Ressource CPS du résultat
	 */
	public static String getCpsReaderName(String immatriculation)
	{
		long tempsA = System.currentTimeMillis();

		// Récupération des ressources PCSC contenu dans le cache
		List<String> lstTerminauxCache = new ArrayList<String>(TraitementSV.cacheCartographie.keySet());

		try
		{
			final TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
			List<CardTerminal> lstTerminals = factory.terminals().list();
			
			// Nettoie le cache (seules les ressources readers présentes seront conservées)
			Iterator<String> itTerminauxCache = lstTerminauxCache.iterator();
			// tant qu'il y a des terminaux dans le cache
			while (itTerminauxCache.hasNext())
			{
				boolean trouve = false;
				String terminalName = itTerminauxCache.next();

				// Recherche le terminal dans les terminaux présents
				for (int i = 0; i < lstTerminals.size() && !trouve; i++)
				{
					if (lstTerminals.get(i).isCardPresent() && lstTerminals.get(i).getName().equals(terminalName))
						trouve = true;
				}
				if (!trouve)
					TraitementSV.cacheCartographie.remove(terminalName);  // Si le terminal mémorisé n'est pas présent, on le supprime du cache
			}

			// Test si l'immatriculation recherchée est dans le cache existant
			Iterator<String> itKey = TraitementSV.cacheCartographie.keySet().iterator();
			while (itKey.hasNext())
			{
				String ressource = itKey.next();
				CPSCard cpsCard = TraitementSV.cacheCartographie.get(ressource);
				// "*" returns the first cached resource, even one whose card is null. Otherwise it
				// matches a card whose national id contains the searched text, so a partial value
				// also matches.
				if ((cpsCard != null && cpsCard.getInfosPS().getIdNatPS().contains(immatriculation)) || immatriculation.equals("*"))
				{
					logger.info("Accès cache pour ressource CPS : " + (System.currentTimeMillis() - tempsA) + " ms");
					return ressource;
				}
			}

			// Si l'immatriculation n'est pas dans le cache on l'ajoute
			for (int i = 0; i < lstTerminals.size(); i++)
			{
				if (lstTerminals.get(i).isCardPresent())
				{
					String ressource = lstTerminals.get(i).getName();
					// Readers already cached were checked by the loop above, so only uncached
					// readers are read here.
					CPSCard cpsCard2 = TraitementSV.cacheCartographie.get(ressource); // vérifie que la ressource est pas déjà dans le cache
					if (cpsCard2 == null)
					{
						try
						{
							CryptoLibWrapper.setResource(ressource);
							cpsCard2 = CryptoLibWrapper.readCardLite();
							TraitementSV.cacheCartographie.put(ressource, cpsCard2); // ajout dans le cache
							// The card is cached even when it does not match, so later searches
							// skip reading it again.
							if (cpsCard2.getInfosPS().getIdNatPS().contains(immatriculation) || immatriculation.equals("*"))
							{
								logger.info("Mise à jour cache pour ressource CPS : " + (System.currentTimeMillis() - tempsA) + " ms");
								return ressource;
							}
						}
						catch (Exception e)
						{
							// A read failure on one reader is logged and the search moves on to
							// the next reader.
							logger.warn(LOG_WARN_EXCEPTION_PREFIX, e);
						}
					}
				}
			}

			// Immatriculation non trouvée
			return "";
		}
		catch (Exception e)
		{
			// A null immatriculation or a reader listing failure ends here, and "" is returned as
			// not found.
			logger.error("", e);
			return "";
		}
	}

	/**
	 * Suppression des anciens caches JCEF
	 * 
	 * @param cachePath Chemin racine d'installation du cache JCEF
	 */
	public static void cleanJCEFCache(String cachePath)
	{
	    // The cache is wiped when version.properties is missing, has no version, or has a version
	    // other than the daemon's. If reading the file throws, the cache is kept.
	    boolean deleteCache = false;
	    File cacheFolder = new File(cachePath);
	    File ficCache = new File(cachePath + "/version.properties");
	    
	    if (ficCache == null || !ficCache.exists()) // existence du fichier de version du cache
	    {
	    	deleteCache = true;
	    }
	    else
	    {
	        try
	        {
	            Properties properties = new Properties();
	            try (FileInputStream fis = new FileInputStream(ficCache))
	            {
	                properties.load(fis);
	            }
	            
                String versionTrouvee = properties.getProperty("version"); // version trouvée dans le fichier cache
                
                if (versionTrouvee == null || versionTrouvee.isEmpty())
                	deleteCache = true;
                else
                	if (!versionTrouvee.equals(DemonMain.CONST_DAEMON_VERSION))
                		deleteCache = true;
	        }
	        catch(Exception e)
	        {
	            logger.warn(LOG_WARN_EXCEPTION_PREFIX, e);
	        }
	        
	    }
	    
	    if (deleteCache)
	    {
	    	logger.info("Vidage du cache JCEF");
	        // suppression du répertoire cache
	        if (cacheFolder.exists())
	        {
	            try
	            {
	            	// A failed deletion is only logged, and the folder and version file are still
	            	// recreated below.
	            	FileUtils.deleteDirectory(cacheFolder);
	            }
	            catch(Exception e)
	            {
	                logger.error("Impossible de supprimer le dossier de cache : " + cacheFolder, e);
	            }
	        }
	        OutputStream out = null;
	        try
	        {
	            // Recréation du répertoire cache
	            cacheFolder.mkdirs();
	            Properties props = new Properties();
	            // Stamping the current daemon version means the next start keeps this cache.
	            props.setProperty("version", DemonMain.CONST_DAEMON_VERSION);
	            out = new FileOutputStream(ficCache);
                props.store(out, "");
                if (out != null)
                {
                    try
                    {
                        out.close();
                        // Reset so the catch block does not close the stream a second time.
                        out = null;
                    }
                    catch (Exception e) {}
                }
	        }
	        catch (Exception e)
	        {
                logger.error("Impossible de créer le fichier version.properties dans le dossier cache", e);
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (Exception e1) {}
                }
	        }
	    }
	}
}
