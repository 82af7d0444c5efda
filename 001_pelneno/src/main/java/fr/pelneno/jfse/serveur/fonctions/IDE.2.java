package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgCpeCde;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DmFacturesGeneratorCs;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Builds the XML replies for listing doctor identities and establishments, and for deleting an
 * establishment. Each public method opens its own session and returns util.generateXMLStream with
 * the error codes "0" when nothing failed.
 */
public class IDE 
{
	/**
	 * Reply codes that start at "0". The methods below only ever set them to an error value: 1001
	 * for Hibernate errors, 2001 for anything else.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";
	
	static Logger logger = Logger.getLogger(IDE.class);

	/**
	 * The buffer is Base64 of an XML document whose root may hold NOM, PRENOM and NOFACTURATION.
	 * An absent or empty element applies no filter on that field.
	 */
	public String liste(String buffer)
	{
		logger.info("IDE.liste - Récupération de la liste IDE avec filtre");
		
		String dataout = "";
		StringBuffer sb = new StringBuffer(500 * 1024);

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		Base64 b64 = new Base64();
		try
		{
			// Decoded bytes are turned into text with the platform default charset.
			String data = new String(b64.decode(buffer));

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			SAXBuilder sxb = new SAXBuilder();
			// Pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element noeud = document.getRootElement();

			String nomMed = "";
			String prenomMed = "";
			String noFacturation = "";
			
			if (noeud.getChild("NOM") != null)
			{
				nomMed = noeud.getChild("NOM").getValue().toLowerCase();
			}
			if (noeud.getChild("PRENOM") != null)
			{
				prenomMed = noeud.getChild("PRENOM").getValue().toLowerCase();
			}
			if (noeud.getChild("NOFACTURATION") != null)
			{
				noFacturation = noeud.getChild("NOFACTURATION").getValue();
			}
			
			String condition = "";
			if (nomMed.length() > 0)
			{
				// Doubling single quotes keeps a name such as O'Neil inside the HQL literal. The
				// trailing % makes this a prefix match, and lowering both sides makes it
				// case-insensitive.
				condition = condition + "where lower(tab.NomMedecin) like '" + nomMed.replaceAll("'", "''") + "%' ";
			}
			if (prenomMed.length() > 0)
			{
				// The first criterion present opens with "where" and later ones join with "and".
				// For example, only PRENOM and NOFACTURATION give "where lower(...) like 'x%' and
				// tab.NoIdentFacturationPs like 'y%'".
				if (condition.length() > 0)
				{
					condition = condition + "and ";
				}
				else
				{
					condition = condition + "where ";
				}
				condition = condition + "lower(tab.PrenomMedecin) like '" + prenomMed.replaceAll("'", "''") + "%' ";
			}
			if (noFacturation.length() > 0)
			{
				if (condition.length() > 0)
				{
					condition = condition + "and ";
				}
				else
				{
					condition = condition + "where ";
				}
				condition = condition + "tab.NoIdentFacturationPs like '" + noFacturation.replaceAll("'", "''") + "%' ";
			}

			if (nomMed.length() > 0)
			{
				// This check has to stay after the condition is built: "**" as the name discards
				// every criterion, including the first name and billing number.
				if (nomMed.equals("**"))
				{
					// Dans ce cas de figure, il ne faut pas appliquer de filtre
					condition = "";
				}
			}
			
			List<DmMedecinsUtilisateurs> list = session.find("from DmMedecinsUtilisateurs as tab " + condition + " order by tab.NomMedecin");
		
			// Liste des établissements existants
			List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab ").list();
			// Indexing establishments by identifier lets each record get its name without one
			// query per row. A doctor whose establishment is not found gets an empty
			// NOM_ETABLISSEMENT.
			Map<Integer, DgEtablissements> mapEtablissement = new HashMap<Integer, DgEtablissements>();
			for (int i = 0; i < lstEtab.size(); i++)
			{
				// On prend ici un pointeur sur une ligne du tableau donc pas de modification à faire ici
				DgEtablissements monEtab = (DgEtablissements) lstEtab.get(i);
				mapEtablissement.put(monEtab.getIdentifiant(), monEtab);
			}
			
			/* Traitement du résultat de la requête */
			Iterator<DmMedecinsUtilisateurs> it = list.iterator();
			sb.append("<table name=\"G-IDE\" title=\"Gestion des identifiants m&#233;decins\">");
			sb.append("<header>");
	            sb.append("<column name=\"ID\">ID</column>");
	            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
	            sb.append("<column name=\"NO_SITUATION\">No Sit.</column>");
	            sb.append("<column name=\"NOM\">Nom</column>");
	            sb.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
	            sb.append("<column name=\"LOGIN\">Login</column>");
	            sb.append("<column name=\"ID_ETABLISSEMENT\">ID Etablissement</column>");
	            sb.append("<column name=\"NOM_ETABLISSEMENT\">Nom Etablissement</column>");
	            sb.append("<column name=\"SANS_CPS\">SANS_CPS</column>");
            sb.append("</header>");
			while (it.hasNext())
			{
				DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs) it.next();

				// Records with an identifier of 0 or less are left out of the reply.
				if (ident.getIdentifiant().intValue() > 0)
				{

					sb.append("<record>");

					sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
					sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
					sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
					sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin()) + "</NOM>");
					sb.append("<PRENOM>" + util.xmlFormat(ident.getPrenomMedecin()) + "</PRENOM>");
					sb.append("<LOGIN>" + util.xmlFormat(ident.getLogin()) + "</LOGIN>");
                    sb.append("<ID_ETABLISSEMENT>" + ident.getIdEtablissement() + "</ID_ETABLISSEMENT>");
					sb.append("<SPECIALITE>" + ident.getCodeSpecialite() + "</SPECIALITE>");

					String nomEtab = "";
					DgEtablissements monEtablissement = mapEtablissement.get(ident.getIdEtablissement());
					if (monEtablissement != null)
					{
						nomEtab = monEtablissement.getNomCentre();
					}

					sb.append("<NOM_ETABLISSEMENT>" + util.xmlFormat(nomEtab) + "</NOM_ETABLISSEMENT>");
                    // A null SansCps throws here, which ends in code 2001 with empty data.
                    sb.append("<SANS_CPS>" + ident.getSansCps().toString() + "</SANS_CPS>");
					sb.append("</record>");
				}
			}
			sb.append("</table>");
			
			dataout = sb.toString();
		}
		catch (HibernateException e)
		{
			// The session is closed early here, and the finally block closes it again. Errors from
			// either close are ignored.
			try
			{
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{
			}
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			try
			{
				// These reads write nothing, so the transaction is always rolled back rather than
				// committed.
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Unfiltered variant. It gives the same records as the filtered one called with NOM "**".
	 */
	public String liste()
	{
		logger.info("IDE.liste - Récupération de la liste IDE");
		
		String dataout = "";
		StringBuffer sb = new StringBuffer(500 * 1024);

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			List list = session.find("from DmMedecinsUtilisateurs as ident" + " order by ident.NomMedecin");
			
			// Liste des établissements existants
			List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab ").list();
			Map<Integer, DgEtablissements> mapEtablissement = new HashMap<Integer, DgEtablissements>();
			for (int i = 0; i < lstEtab.size(); i++)
			{
				// On prend ici un pointeur sur une ligne du tableau donc pas de modification à faire ici
				DgEtablissements monEtab = (DgEtablissements) lstEtab.get(i);
				mapEtablissement.put(monEtab.getIdentifiant(), monEtab);
			}
			
			/* Traitement du résultat de la requête */
			Iterator it = list.iterator();
			sb.append("<table name=\"G-IDE\" title=\"Gestion des identifiants m&#233;decins\">");
			sb.append("<header>");
	            sb.append("<column name=\"ID\">ID</column>");
	            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
	            sb.append("<column name=\"NO_SITUATION\">No Sit.</column>");
	            sb.append("<column name=\"NOM\">Nom</column>");
	            sb.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
	            sb.append("<column name=\"LOGIN\">Login</column>");
	            sb.append("<column name=\"ID_ETABLISSEMENT\">ID Etablissement</column>");
	            sb.append("<column name=\"NOM_ETABLISSEMENT\">Nom Etablissement</column>");
	            sb.append("<column name=\"SANS_CPS\">SANS_CPS</column>");
            sb.append("</header>");
			while (it.hasNext())
			{
				DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs) it.next();

				if (ident.getIdentifiant().intValue() > 0)
				{

					sb.append("<record>");

					sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
					sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
					sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
					sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin()) + "</NOM>");
					sb.append("<PRENOM>" + util.xmlFormat(ident.getPrenomMedecin()) + "</PRENOM>");
					sb.append("<LOGIN>" + util.xmlFormat(ident.getLogin()) + "</LOGIN>");
                    sb.append("<ID_ETABLISSEMENT>" + ident.getIdEtablissement() + "</ID_ETABLISSEMENT>");
					sb.append("<SPECIALITE>" + ident.getCodeSpecialite() + "</SPECIALITE>");

					String nomEtab = "";
					DgEtablissements monEtablissement = mapEtablissement.get(ident.getIdEtablissement());
					if (monEtablissement != null)
					{
						nomEtab = monEtablissement.getNomCentre();
					}

					sb.append("<NOM_ETABLISSEMENT>" + util.xmlFormat(nomEtab) + "</NOM_ETABLISSEMENT>");
                    sb.append("<SANS_CPS>" + ident.getSansCps().toString() + "</SANS_CPS>");
					sb.append("</record>");
				}
			}
			sb.append("</table>");
			
			dataout = sb.toString();
		}
		catch (HibernateException e)
		{
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}

	//---------------------------------------------------------------------------------------------------
	// LISTE DES ETABLISSEMENTS
	//---------------------------------------------------------------------------------------------------

	public String listeEtablissements()
	{
		logger.info("IDE.listeEtablissements - Récupération de la liste des établissements");

		StringBuffer dataout = new StringBuffer(500 * 1024);
		String output = "";

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Récupéreration des données
			List list = session.find("from DgEtablissements as tab order by tab.Identifiant");
			Iterator it = list.iterator();

			// Construction de la réponse
			dataout.append("<table name=\"G-IDE\" title=\"Gestion des &#233;tablissements\">");
			dataout.append("<header>");
	            dataout.append("<column name=\"ID\">ID</column>");
	            dataout.append("<column name=\"TYPE\">Type</column>");
	            dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
	            dataout.append("<column name=\"NOCENTRE\">NoCentre</column>");
	            dataout.append("<column name=\"NOM\">Nom</column>");
	            dataout.append("<column name=\"CATEGORIE\">Cat&#233;gorie</column>");
	            dataout.append("<column name=\"STATUT\">Statut juridique</column>");
	            dataout.append("<column name=\"MODETARIFAIRE\">Mode tarifaire</column>");
            dataout.append("</header>");
			while (it.hasNext())
			{
				DgEtablissements etablissement = (DgEtablissements) it.next();

				if (etablissement.getIdentifiant().intValue() > 0)
				{
					// A null Type throws on intValue() and ends the listing with code 2001.
					dataout.append("<record>" + "<ID>" + etablissement.getIdentifiant() + "</ID>" + "<TYPE>" + etablissement.getType() + "</TYPE>" + "<LIBELLE>"
							+ util.xmlFormat(getLibelleCentreFromType(etablissement.getType().intValue())) + "</LIBELLE>" + "<NOCENTRE>"
							+ util.xmlFormat(etablissement.getNoCentre()) + "</NOCENTRE>" + "<NOM>" + util.xmlFormat(etablissement.getNomCentre()) + "</NOM>"
							+ "<CATEGORIE>" + util.xmlFormat(etablissement.getCategorieCentre()) + "</CATEGORIE>" + "<STATUT>"
							+ util.xmlFormat(etablissement.getStatutJuridiqueCentre()) + "</STATUT>" + "<MODETARIFAIRE>"
							+ util.xmlFormat(etablissement.getModeTarifaire()) + "</MODETARIFAIRE>" + "</record>");
				}
			}
			dataout.append("</table>");

			output = dataout.toString();
		}
		catch (HibernateException e)
		{
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", output, errorGLOBAL, errorAPI);
	}

	/**
	 * Type 1 gives "Cabinet", type 2 gives "Centre de santé", and any other value gives "Aucun".
	 */
	private String getLibelleCentreFromType(int type)
	{
		String output = "";

		switch (type) 
		{
			case 1:
				output = "Cabinet";
				break;
			case 2:
				output = "Centre de santé";
				break;
			default:
				output = "Aucun";
		}

		return output;
	}

    //---------------------------------------------------------------------------------------------------
    // SUPPRESSION D'UN ETABLISSEMENT
    //---------------------------------------------------------------------------------------------------
    public String supprimerEtablissement(String buffer)
    {
        Base64 b64 = new Base64();

        // Instancitation des classes
        Utilitaires util = new Utilitaires();
        logger.info("IDE.supprimerEtablissement - Suppression d'un établissement et de ses utilisateurs");

        Session session = null;
        Transaction tx = null;

        // Récupération des données
        try
        {
            String data = new String(b64.decode(buffer));

            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = new SAXBuilder();
            // Pas de résolution des entités externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element noeud = document.getRootElement();

            // ID is required. A missing element or a non-numeric value throws and gives code 2001.
            String cle = noeud.getChild("ID").getValue();

            // Suppression ou pas des médecins liés à l'établissement
            int deleteUsers = 1;
            // Doctors are deleted by default. Only a DELETEUSERS value of exactly "0" keeps them
            // and detaches them instead.
            if (noeud.getChild("DELETEUSERS") != null && noeud.getChild("DELETEUSERS").getValue().equals("0"))
            {
                deleteUsers = 0;
            }

            // Suppression de l'établissement et des données liées
            if (new Integer(cle).intValue() > 0)
            {
                // Suppression dans la table d'établissement
                List recordset = session.find("from DgEtablissements as tab where tab.Identifiant = " + cle);
                // If no establishment has this identifier, next() throws and the reply carries
                // 2001.
                DgEtablissements etablissement = (DgEtablissements) recordset.iterator().next();
                // The establishment, its doctors, its DgCpeCde rows and its invoice generator are
                // all removed in the same transaction. They only take effect together at the
                // commit.
                session.delete(etablissement);

                // Suppression dans la table des utilisateurs
                recordset = session.find("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement = " + cle);
                Iterator itEnreg = recordset.iterator();
                // The loop runs by list size and advances the iterator once per turn, so both stay
                // in step.
                for (int i = 0; i < recordset.size(); i++)
                {
                    DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itEnreg.next();
                    int idMed = medecin.getIdentifiant().intValue();

                    if (deleteUsers == 1)
                    {
                        // On supprime réellement le médecin
                        this.supprimerMedecin(idMed, session, tx);
                    }
                    else
                    {
                        // On supprime simplement son ID de centre
                        medecin.setIdEtablissement(0);
                        // Kept doctors get IdEtablissement 0. The doctor listings then show them
                        // with an empty establishment name unless an establishment with identifier
                        // 0 exists.
                        session.save(medecin);
                    }
                }

                // Suppression des enregistrements DgCpeCde de l'établissement
                recordset = session.find("from DgCpeCde as tab where tab.IdEtablissement = " + cle);
                itEnreg = recordset.iterator();
                for (int i = 0; i < recordset.size(); i++)
                {
                    DgCpeCde cpe = (DgCpeCde) itEnreg.next();
                    // Suppression de l'enregistrement
                    session.delete(cpe);
                }

                // Suppression du générateur de factures
                recordset = session.find("from DmFacturesGeneratorCs as tab where tab.Id=" + cle);
                itEnreg = recordset.iterator();
                for (int i = 0; i < recordset.size(); i++)
                {
                    DmFacturesGeneratorCs factGen = (DmFacturesGeneratorCs) itEnreg.next();
                    // Suppression de l'enregistrement
                    session.delete(factGen);
                }
            }

            // Validation et fermeture
            try
            {
                // Errors from commit or close are swallowed, so the reply keeps whatever codes
                // were set before.
                tx.commit();
                HibernateUtil.closeSession();
            }
            catch (Exception e)
            {
            }
        }
        catch (HibernateException e)
        {
            // Only Hibernate errors roll back and close here. Other exceptions just set 2001.
            try
            {
                if (tx != null)
                    tx.rollback();
                HibernateUtil.closeSession();
            }
            catch (Exception e1)
            {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
        }
        catch (Exception e)
        {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        // Génération de la réponse XML
        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }
}
