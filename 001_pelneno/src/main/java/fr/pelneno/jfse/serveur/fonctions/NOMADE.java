package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmNomadeId;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.FileObj;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.jfse.serveur.utils.Zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NOMADE
{
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(NOMADE.class);
	
	public static final int CONST_EXPORT_DATABASE_SERVEUR = 0;
	public static final int CONST_EXPORT_FACTURES_NOMADE = 1;
	
	/**
	 * Construit un parseur XML qui ne résout aucune entité externe
	 * @return
	 */
	private static SAXBuilder creerSAXBuilder()
	{
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new EntityResolver()
		{
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}
	
	/**
	 * Construit un flux de lecture d'objets limité aux classes du fichier d'export nomade
	 * @param in
	 * @return
	 * @throws IOException
	 */
	private static ObjectInputStream creerObjectInputStream(InputStream in) throws IOException
	{
		return new ObjectInputStream(in)
		{
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String nom = desc.getName();
				if (!classeAutorisee(nom))
					throw new InvalidClassException(nom, "Classe non autorisée dans le fichier nomade");
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * Indique si une classe peut être lue depuis un fichier d'export nomade
	 * @param nom
	 * @return
	 */
	private static boolean classeAutorisee(String nom)
	{
		while (nom.startsWith("["))
			nom = nom.substring(1);
		if (nom.length() == 1)
			return true;
		if (nom.startsWith("L") && nom.endsWith(";"))
			nom = nom.substring(1, nom.length() - 1);
		return nom.startsWith("fr.pelneno.hibernate.")
			|| nom.equals("java.lang.String")
			|| nom.equals("java.lang.Number")
			|| nom.equals("java.lang.Integer")
			|| nom.equals("java.lang.Long")
			|| nom.equals("java.lang.Short")
			|| nom.equals("java.lang.Byte")
			|| nom.equals("java.lang.Double")
			|| nom.equals("java.lang.Float")
			|| nom.equals("java.lang.Boolean")
			|| nom.equals("java.lang.Character")
			|| nom.equals("java.math.BigDecimal")
			|| nom.equals("java.math.BigInteger")
			|| nom.equals("java.util.Date")
			|| nom.equals("java.sql.Date")
			|| nom.equals("java.sql.Timestamp");
	}
	
	/**
	 * Exporter les factures de la base nomade au format de fichier binaire (zippé)
	 * et le renvoyer au client en Base64
	 * @param buffer
	 * @return
	 */
	public String export_fichier(String buffer)
	{
		logger.info("NOMADE.export_fichier - exporter les factures réalisées en mode nomade");
		Utilitaires util = new Utilitaires();
		String output = "";
		
		// On décode le fichier XML reçu, on le lit et on récupère l'id du médecin
		try
		{
			Base64 b64 = new Base64();
			org.jdom.Document document = creerSAXBuilder().build(new StringReader(new String(b64.decode(buffer))));
            org.jdom.Element racine = document.getRootElement();
            int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

            // On sauve le fichier sur le disque et on l'exploite
    		byte[] reponseBin = exportFacturesFromNomade(idMedecin);
    		if (reponseBin != null)
    		{
    			// Tout s'est bien passé
    			output = new StringBuilder("<record>").append(b64.encode(reponseBin)).append("</record>").toString();
    		}
    		else
    		{
    			// Il y a eu un problème !
    			logger.error("Impossible d'exporter les factures nomades");
    			errorGLOBAL = "2001";
    		}
		}
		catch(Exception e)
		{
			logger.error("Erreur pendant l'exportation du fichier de factures nomades", e);
			errorGLOBAL = "2001";
		}
		
		return util.generateXMLStream("NOMADE", output, errorGLOBAL, errorAPI);
	}
	
	/**
	 * enregistrer les données reçues dans la table dm_nomade_id
	 * @param buffer
	 * @return
	 */
	public String enregistrer_plages(String buffer)
	{
		logger.info("NOMADE.enregistrer_plages - enregistrement des informations de plage");
		Utilitaires util = new Utilitaires();
		Session session = null;
	    Transaction tx = null;
		
		try
		{
			Base64 b64 = new Base64();
			org.jdom.Document document = creerSAXBuilder().build(new StringReader(new String(b64.decode(buffer))));
            org.jdom.Element racine = document.getRootElement();

            List<Element>lstRecord = racine.getChildren("record");

            // Ouverture d'une transaction
            DecimalFormat formater000 = new DecimalFormat("000");
            DecimalFormat formaterFact = new DecimalFormat("000000000");
            session = HibernateUtil.currentSession();
    		tx = session.beginTransaction();
            
            for(int i = 0; i < lstRecord.size(); i++)
            {
            	Element record = lstRecord.get(i);
            	int idMedecin = new Integer(record.getChild("IDMEDECIN").getValue()).intValue();
            	int noPlage = new Integer(record.getChild("NOPLAGE").getValue()).intValue();
            	long noFacture = new Long(record.getChild("NOFACTURE").getValue()).longValue();
            	
            	if (noPlage > 0 && noPlage < 1000 && noFacture >= 0 && noFacture < 1000000000)
            	{
	            	// Effectuer une requête pour savoir si la plage existe. Si elle n'existe pas, on la créé
	            	// et on enregistre le nouveau numéro de facture
	            	DmNomadeId enreg = null;
	            	String noPlageStr = formater000.format(noPlage);
	            	String noFactureStr = formaterFact.format(noFacture);
	            	
	            	List<DmNomadeId> lstResult = session.createQuery(new StringBuilder("from DmNomadeId as tab where tab.Identifiantmedecin=").append(idMedecin).append(" and tab.Noplage='").append(noPlageStr).append("'").toString()).list();
	            	
	            	if (lstResult.size() == 0)
	            	{
	            		// Il n'y avait pas d'entrée pour la plage, on la créé
	            		enreg = new DmNomadeId();
	            		enreg.setIdentifiantmedecin(idMedecin);
	            		enreg.setNoplage(noPlageStr);
	            		enreg.setId(Utilitaires.currentTimeNano());
	            	}
	            	else
	            		enreg = lstResult.get(0);
	            	
	            	// Soit l'enregistrement vient d'être créé, soit il vient d'être récupéré en base
	            	enreg.setNofacture(noFactureStr);
	            	session.save(enreg);
            	}
            }
            
            // Tout s'est bien passé, validation de la transaction
            tx.commit();
		}
		catch(Exception e)
		{
			logger.error("Problème dans la récupération des données dm_nomade_id!", e);
			errorGLOBAL = "2001";

			// Rollback de la transaction suite à l'erreur
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch(Exception e1)
			{}
		}
		finally
		{
			// Dans tous les cas, on ferme la connexion à la base
			try
            {
            	if (session != null)
            		HibernateUtil.closeSession();
            }
            catch(Exception e)
			{}
		}
			
		return util.generateXMLStream("NOMADE", "", errorGLOBAL, errorAPI);
	}

	/**
	 * recuperer les données de la table dm_nomade_id
	 * @param buffer
	 * @return
	 */
	public String recuperer_plages(String buffer)
	{
		logger.info("NOMADE.recuperer_plages - récupération de la table dm_nomade_id");
		Utilitaires util = new Utilitaires();
		Session session = null;
	    Transaction tx = null;
		StringBuffer outputTmp = new StringBuffer(4096);
		String output = "";
		
		try
		{
			Base64 b64 = new Base64();
			org.jdom.Document document = creerSAXBuilder().build(new StringReader(new String(b64.decode(buffer))));
            org.jdom.Element racine = document.getRootElement();
            int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
            
            // Ouverture d'une transaction
            session = HibernateUtil.currentSession();
    		tx = session.beginTransaction();
            session.setFlushMode(FlushMode.COMMIT);
            
            // Récupérer les numéros de plage de façon triée par ordre croissant
            String condition = new StringBuilder("where tab.Identifiantmedecin=").append(idMedecin).toString();
            if (idMedecin == 0)
            {
            	condition = ""; // le tableau des identifiants médecin sera vide du coup, et toute la table nomade retournée !
            }
            List<DmNomadeId> lstEnregPlages = session.createQuery(new StringBuilder("from DmNomadeId as tab ").append(condition).append(" order by tab.Noplage").toString()).list();
            for(int i = 0; i < lstEnregPlages.size(); i++)
            {
            	DmNomadeId enreg = lstEnregPlages.get(i);
            	outputTmp.append(new StringBuilder("<record><idMedecin>").append(enreg.getIdentifiantmedecin()).append("</idMedecin>").append("<noPlage>").append(enreg.getNoplage()).append("</noPlage>").append("<noFacture>").append(enreg.getNofacture()).append("</noFacture>").append("</record>").toString());
            }
            
            output = outputTmp.toString();
		}
		catch(Exception e)
		{
			logger.error("Problème dans la récupération des données dm_nomade_id!", e);
			errorGLOBAL = "2001";
		}
		finally
		{
			try
            {
            	if (tx != null)
            		tx.rollback();
            }
            catch(Exception e)
			{}

            try
            {
            	if (session != null)
            		HibernateUtil.closeSession();
            }
            catch(Exception e)
			{}
		}
			
		return util.generateXMLStream("NOMADE", output, errorGLOBAL, errorAPI);
	}
	
	/**
	 * recevoir un fichier binaire (zippé contenant les factures du nomade) en Base64
	 * et l'écrire sur le disque
	 * @param buffer
	 * @return
	 */
	public String deployer_fichier(String buffer)
	{
		logger.info("NOMADE.deployer_fichier - deployer un fichier sur le serveur principal");
		Utilitaires util = new Utilitaires();
		BufferedOutputStream bos = null;
		
		try
		{
			// On décode le fichier XML reçu, on le lit et on récupère le nom du fichier et son contenu
			Base64 b64 = new Base64();
			org.jdom.Document document = creerSAXBuilder().build(new StringReader(new String(b64.decode(buffer))));
            org.jdom.Element racine = document.getRootElement();
            int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
            byte[] data = b64.decode(racine.getChild("DATA").getValue());
            
            // On sauve le fichier sur le disque et on l'exploite
    		String nomFichier = new StringBuilder("nomad_").append(idMedecin).append("_").append(Utilitaires.currentTimeNano()).append(".bin.zip").toString();
    		File ficZipped = new File(nomFichier);
    		FileOutputStream fs = new FileOutputStream(ficZipped);
			bos = new BufferedOutputStream(fs);
			bos.write(data);
			bos.close();
			bos = null;
			
			// On dézippe le fichier
			String nomFichierDestination = nomFichier.substring(0, nomFichier.length() - 4);
			try
			{
			Zip.unGzipFile(nomFichier, nomFichierDestination);
			
			// On importe l'export de la base nomade
			boolean importOK = importFacturesFromNomade(idMedecin, nomFichierDestination);
			if (!importOK)
				errorGLOBAL = "4021";
			}
			finally
			{
			
			// On efface le fichier compressé si il existe
			try
			{
				if (ficZipped.exists())
					ficZipped.delete();
			}
			catch(Exception e)
			{}
			
			// On efface le fichier dézippé si il existe
			try
			{
				File ficUnzipped = new File(nomFichierDestination);
				if (ficUnzipped.exists())
					ficUnzipped.delete();
			}
			catch(Exception e)
			{}
			}
		}
		catch(Exception e)
		{
			logger.error("Problème dans le transfert de fichier ", e);
			errorGLOBAL = "2001";
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch(Exception e1)
				{}
			}
		}
			
		return util.generateXMLStream("NOMADE", "", errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Fonction d'export des factures de la base nomade vers un fichier standard
	 */
	private byte[] exportFacturesFromNomade(int idMedecin)
	{
		logger.info("Exportation de la base du serveur nomade vers un fichier");
		Session session = null;
	    Transaction tx = null;
	    Utilitaires util = new Utilitaires();

		String fileNameExport = new StringBuilder("factures_").append(new Utilitaires().currentTimeNano()).append(".").append(idMedecin).append(".nomad").toString();
		FileObj fobj;
		fobj = new FileObj();
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		// Ouvrir le fichier en écriture
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			fos = new FileOutputStream(new File(fileNameExport));
			oos = new ObjectOutputStream(fos);
			
			int plage = 0;
			String strFactureMax = "1000000000";	// Volontairement inaccessible : plus de 9 chiffres, les requêtes l'omettent
			String strFactureMin = "001000000";	// Volontairement a priori inaccessible à moins que ça crache sur les factures
			String param217 = util.getParamFromDatabase(idMedecin, 217, session);
			String param218 = util.getParamFromDatabase(idMedecin, 218, session);
										
			if (param217 != null)
			{
				try
				{
					plage = new Integer(param217).intValue();
					
					if (plage >= 0 && plage <= 999)
					{
						// Ca, c'est le plafond
						DecimalFormat formatter000 = new DecimalFormat("000");
						strFactureMax = new StringBuilder(String.valueOf(formatter000.format(plage+1))).append("000000").toString();
					}
					else
						plage = 0;
				}
				catch(Exception e)
				{}
			}
			
			if (param218 != null)
			{
				try
				{
					long factLng = new Long(param218).longValue();
					DecimalFormat formatter000000000 = new DecimalFormat("000000000");
					strFactureMin = formatter000000000.format(factLng);
				}
				catch(Exception e)
				{}
			}
			
			logger.info("*** Exportation de la table : DM_FACTURES");
			String requete = new StringBuilder("from DmFactures as tab where tab.Identifiantmedecin=").append(idMedecin).append(strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'" + strFactureMax + "'").toString();
			
			if (plage > 0)
			{
				// N'exporter que les factures postérieures à la dernière facture nomade connue
				requete = new StringBuilder(String.valueOf(requete)).append(" and tab.Nofacture>'").append(strFactureMin).append("'").toString();
				List<DmFactures> lstRecord = session.createQuery(requete).list();
				for(int i = 0; i < lstRecord.size(); i++)
				{
					oos.writeObject(lstRecord.get(i));
					oos.flush();
				}
			}

			// Récupérer le paramètre 218 juste pour qu'il soit transmis au serveur principal et que celui ci s'aperçoive que l'export a déjà été effecuté pour telle ou telle facture
			String requete1 = new StringBuilder("select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin=").append(idMedecin).append(strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'" + strFactureMax + "'").toString();
			if (plage > 0)
				requete1 = new StringBuilder(String.valueOf(requete1)).append(" and tab.Nofacture>'").append(strFactureMin).append("'").toString();
			List lstEnreg = session.createQuery(requete1).list();
			if (lstEnreg.size() > 0 && lstEnreg.get(0) != null)
			{
				String derniereFactureNomade = (String) lstEnreg.get(0);
				oos.writeObject(new StringBuilder("PARAM218=").append(derniereFactureNomade).toString());
				oos.flush();
			}

			// Fermer le fichier
			oos.close();
			fos.close();
			
			// Compression du fichier créé
			logger.info("*** Compression du fichier de sortie");
			byte[] outputByte = Zip.gzipFile(fileNameExport);
			
			// Effacer le fichier créé
			File fic = new File(fileNameExport);
			fic.delete();
			
			// Renvoyer le fichier compressé au client
			return outputByte;
		}
		catch(Exception e)
		{
			logger.error("Erreur lors de l'exportation de la base", e);
			try
			{
				if (oos != null)
					oos.close();
			}
			catch(Exception e2)
			{}
			try
			{
				if (fos != null)
					fos.close();
			}
			catch(Exception e2)
			{}
			new File(fileNameExport).delete();
			
			if (session != null)
			{
				try
				{
					if (tx != null)
					{
						tx.rollback();
						tx = null;
					}
					if (session != null)
					{
						HibernateUtil.closeSession();
						session = null;
					}
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}
			return null;
		}
		finally
		{
			try
			{
				if (tx != null)
				{
					tx.commit();
					tx = null;
				}
			}
			catch(Exception e)
			{}
			
    		 if (session != null)
    		 {
    			 try
    			 {
    				 HibernateUtil.closeSession();
    				 session = null;
    			 }
    			 catch(Exception e)
    			 {}
    		 }
		}
	}

	
	/**
	 * Fonction d'importation vers la base principale d'un fichier d'export de la base nomade 
	 * @param idMedecin
	 * @param fileName
	 * @return
	 */
	private boolean importFacturesFromNomade(int idMedecin, String fileName)
	{
		logger.info("Importation de la base depuis un fichier vers le serveur principal");
		Session session = null;
	    Transaction tx = null;
	    Utilitaires util = new Utilitaires();
	    boolean noError = true;
	    FileInputStream fis = null;

	    // Ouvrir le fichier en lecture
		try
		{
			session = HibernateUtil.currentSession();
			fis = new FileInputStream(fileName);
			ObjectInputStream ois = creerObjectInputStream(fis);

			// Remplir la base avec le contenu exporté dons le client
			logger.info("Importation des données dans les tables");
			tx = session.beginTransaction();

			while(fis.available() > 0)
			{
				Object obj = ois.readObject();
				if (obj.getClass() == DmFactures.class)
				{
					DmFactures objet = (DmFactures) obj;
					objet.setId(Utilitaires.currentTimeNano());
					session.save(objet);
				}
				if (obj.getClass() == String.class)
				{
					String objet = (String) obj;
					if (objet.startsWith("PARAM218="))
					{
						String paramValue = objet.substring(9);
						String plageNomade = "000";
						
						if (paramValue.length() == 9)
						{
							// L'identifiant de la plage correspond aux 3 premiers chiffres de la dernière facture saisie
							plageNomade = paramValue.substring(0, 3);
						}

						// Sauvegarder en base le numéro de la dernière facture saisie par le nomade (PARAM218)
						util.setParamFromDatabase(idMedecin, 216, "0", "Activation nomade", session);
						util.setParamFromDatabase(idMedecin, 218, paramValue, "Derniere facture nomade", session);
						util.setParamFromDatabase(idMedecin, 217, plageNomade, "Plage nomade", session);

						// S'assurer que la plage existe dans la table dm_nomade_id, et la mettre à jour ! (sauf pour la plage 0 qui ne sert pas !)
						if (!plageNomade.equals("000"))
						{
							List<DmNomadeId> lstNomadeId = session.createQuery(new StringBuilder("from DmNomadeId as tab where tab.Identifiantmedecin='").append(idMedecin).append("' and tab.Noplage='").append(plageNomade).append("'").toString()).list();
							DmNomadeId enreg = null;
							if (lstNomadeId.size() > 0)
								enreg = lstNomadeId.get(0);
							else
							{
								// Créer l'entrée dans la table dm_nomade_id
								enreg = new DmNomadeId();
								enreg.setId(Utilitaires.currentTimeNano());
								enreg.setIdentifiantmedecin(idMedecin);
								enreg.setNoplage(plageNomade);
							}
							enreg.setNofacture(paramValue);
							session.save(enreg);
						}
					}
				}
			}

			tx.commit();
			tx = null;

		}
		catch(Exception e1)
		{
			logger.error("Erreur lors de l'importation de la base", e1);
			if (session != null)
			{
				 try
				 {
					 if (tx != null)
					 {
						 tx.rollback();
						 tx = null;
					 }
					 if (session != null)
					 {
						 HibernateUtil.closeSession();
						 session = null;
					 }
				 }
				 catch(Exception e2)
				 {
					 e2.printStackTrace();
				 }
			}
			noError = false;
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch(Exception e)
			{}

			try			// finally à revoir !!!
			{
				if (tx != null)
				{
					tx.commit();
					tx = null;
				}
			}
			catch(Exception e)
			{
				noError = false;
			}
		
			try
			{
				if (session != null)
				{
					HibernateUtil.closeSession();
					session = null;
				}
			}
			catch(Exception e)
			{
				noError = false;
			}
		}
		
		return noError;
	}
}
