/*
 * Serves dictionary lookups and edits: each public method reads or changes one reference table
 * through Hibernate, then returns the envelope built by Utilitaires.generateXMLStream("DIC",
 * payload, errorGLOBAL, errorAPI). Methods that take input get a Base64 string, decode it, parse
 * it with the builder from nouveauSAXBuilder, and read named child elements from it. Database work
 * follows one pattern: get the current session from HibernateUtil, begin a transaction, query or
 * write, then commit and close, or roll back and close on failure. Read methods return XML
 * fragments, most of them as table, header and record elements, while write methods return an
 * empty payload. Failures surface only through the shared errorGLOBAL field, which methods set on
 * error and never set back to "0".
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCartesVirtuelles;
import fr.pelneno.hibernate.DicoCentreservicesAmc;
import fr.pelneno.hibernate.DicoCodeConventionnel;
import fr.pelneno.hibernate.DicoCodeGestion;
import fr.pelneno.hibernate.DicoCodeRegime;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoCodeZoneIk;
import fr.pelneno.hibernate.DicoCodeZoneTarifaire;
import fr.pelneno.hibernate.DicoIndicateurTraitement;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DicoQualite;
import fr.pelneno.hibernate.DicoValeursReferentielles;
import fr.pelneno.hibernate.DicoVersion;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.AMODestinataire;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * One instance holds the two error fields below, so the code a call reports also depends on which
 * earlier calls on the same instance failed.
 */
public class DIC
{
	/**
	 * Second error code passed to generateXMLStream. No method here assigns it, so every response
	 * carries its initial "0".
	 */
	String errorAPI="0";
	/**
	 * Global error code put in each response. Methods assign it only when something fails, for
	 * example 1008 for a Hibernate error in a simple list and 2001 for any other exception.
	 * Nothing sets it back to "0", so a code set by a failed call stays on the instance for later
	 * calls.
	 */
	String errorGLOBAL="0";
	
	/**
	 * Shared by all instances. Each public method logs its entry at info level and its exceptions
	 * at fatal level.
	 */
	static Logger logger = Logger.getLogger(DIC.class);	
	
	/**
	 * Crée un SAXBuilder qui ne charge ni DTD ni entités externes
	 */
	private SAXBuilder nouveauSAXBuilder()
	{
		// Each method that parses client XML gets a fresh builder from here, so none of them
		// reuses parser state.
		SAXBuilder sxb = new SAXBuilder();
		// Turning off external general and parameter entities stops entity references in the
		// client XML from being resolved against outside resources.
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Without this, a DOCTYPE that names an external DTD would make the parser try to load it,
		// even though no validation is done.
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}
	
	/**
	* Met à jour la table des organismes
	* @return
	*/
	public String maj_organismes(String buffer) 
	{
		// Replaces the whole organisme table from the document. Every stored row is deleted, the
		// organisme elements are inserted in document order, and the TABLE_ORGANISMES version row
		// takes the document's version value.
		logger.info("DIC.maj_organismes - Mise à jour de la table des organismes");
		
		String output="";
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String requete="";
		
		Session session=null;
		Transaction tx=null;
		
		try
		{
			String data = new String( b64.decode(buffer));
			SAXBuilder sxb = nouveauSAXBuilder();
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);		
			Element   racine = document.getRootElement();
			
			// The deletes, the inserts and the version update all run in this one transaction. A
			// failure on any organisme element rolls back the whole replacement, and the previous
			// table stays as it was.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// If the version element is missing, getChild returns null and this line throws before
			// anything is deleted. The result is error 2001.
			String versionOrganismes = racine.getChild("version").getValue();
			List lstOrganismes = racine.getChildren("organisme");
			
			// An empty organisme list leaves both the table and its version untouched. The
			// transaction is still committed, and no new error code is set.
			if(lstOrganismes.size()>0)
			{
				// Si la liste des organismes n'est pas vide, on supprime toutes les entrées qu'il y a dans la base actuellement (table ORGANISMES)
				List lstDicoOrg = session.createQuery("from DicoOrganismes as tab").list();
				Iterator itDicOrgIterator = lstDicoOrg.iterator();
								
				while(itDicOrgIterator.hasNext())
				{
					DicoOrganismes enreg = (DicoOrganismes)itDicOrgIterator.next();
					session.delete(enreg);
				}
								
				// Flushing sends the deletes to the database before any insert is queued.
				// Hibernate otherwise runs inserts ahead of deletes at commit, and the renumbered
				// ids from 0 would then meet rows that are still present.
				session.flush();
				
				// On ajoute les nouvelles lignes renseignées dans la table ORGANISMES
				Iterator itOrganismes = lstOrganismes.iterator();
				// Ids are reassigned from 0 in document order, so the nth organisme element gets
				// id n-1. Ids from the previous load are not kept.
				int compteur=0;
				while(itOrganismes.hasNext())
				{
					Element organismeElt = (Element)itOrganismes.next();
					
					DicoOrganismes enreg = new DicoOrganismes();
					
					// All thirteen children read here must be present. A missing one makes
					// getChild return null, and the exception that follows rolls back the whole
					// load.
					enreg.setCodeRegime(organismeElt.getChild("CodeRegime").getValue());
					enreg.setCodeCaisse(organismeElt.getChild("CodeCaisse").getValue());
					enreg.setCodeCentre(organismeElt.getChild("CodeCentre").getValue());
					enreg.setNomCaisse(organismeElt.getChild("NomCaisse").getValue());
					enreg.setCodeDestinataire(organismeElt.getChild("CodeDestinataire").getValue());
					enreg.setCodeCentreInfo(organismeElt.getChild("CodeCentreInformatique").getValue());
					enreg.setAdresse1(organismeElt.getChild("Adresse1").getValue());
					enreg.setAdresse2(organismeElt.getChild("Adresse2").getValue());
					enreg.setCodepostal(organismeElt.getChild("CodePostal").getValue());
					enreg.setCommune(organismeElt.getChild("Commune").getValue());
					enreg.setCedex(organismeElt.getChild("Cedex").getValue());
					enreg.setTelephone(organismeElt.getChild("Telephone").getValue());
					enreg.setFax(organismeElt.getChild("Fax").getValue());
					enreg.setId(compteur);
					session.save(enreg);
					
					compteur++;
				}
				
				// Mise à jour de la version de la table dans la table DIC_VERSION
				List<DicoVersion> lstDicoVersion = session.createQuery("from DicoVersion as tab where tab.ItemVersion='TABLE_ORGANISMES'").list();
				DicoVersion dicVer = null;
				if(lstDicoVersion.size()>0)
				{
					dicVer = lstDicoVersion.get(0); // Recupération de l'enregistrement concernant TABLE_ORGANISMES
					dicVer.setNumVersion(versionOrganismes);
					session.update(dicVer);
				}
			}
			
			tx.commit();
			HibernateUtil.closeSession();
		} 
		catch(HibernateException he) 
		{
			// 1013 marks a Hibernate failure during the reload. Rollback and close are attempted,
			// and any errors they raise are ignored so that a response is still returned.
			logger.fatal(he);
			
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} catch (Exception e0) {}
				
			output = "";
			
			errorGLOBAL="1013";
		}
		catch(Exception e1) 
		{
			logger.fatal(e1);
			
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} catch (Exception e0) {}
			
			output = "";
			errorGLOBAL="2001";
		}
		
		// Writes return an empty payload, so the caller learns the outcome only from errorGLOBAL.
		return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);	
	}
	
	/**
	* Retourne la liste des spécialités
	* @return
	*/
	public String liste_specialites() 
	{
		logger.info("DIC.liste_specialites - Récuperation de la liste des spécialités");
		Session session = null;
		Transaction tx = null;
		
		StringBuffer dataout = new StringBuffer(4096);
		String output="";
		Utilitaires util = new Utilitaires();
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// session.find runs the HQL without parameters. The whole table comes back sorted by
			// Code.
			List list = session.find("from DicoCodeSpecialites as dgspec order by dgspec.Code");
			Iterator it = list.iterator();
			// Each header column name matches an element tag written in every record below. Adding
			// a column means changing both places together.
			dataout.append("<table name=\"G-DIC\" title=\"Liste des Spécialit&#233;s\">");
			dataout.append("<header>");
			dataout.append("<column name=\"CODE\">Code</column>");
			dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
			dataout.append("<column name=\"FAMILLE\">Famille</column>");
			dataout.append("</header>");
			while (it.hasNext()) 
			{
			   DicoCodeSpecialites dgspec = (DicoCodeSpecialites) it.next();
			   dataout.append("<record>");
			   // Only the free-text columns go through xmlFormat; Code is inserted as it is
			   // stored.
			   dataout.append("<CODE>" + dgspec.getCode() + "</CODE>");
			   dataout.append("<LIBELLE>"+ util.xmlFormat(dgspec.getLibelle()) + "</LIBELLE>");
			   dataout.append("<FAMILLE>"+ util.xmlFormat(dgspec.getFamille()) + "</FAMILLE>");
			   dataout.append("</record>");
			}
			dataout.append("</table>");
			output = dataout.toString();
			// The commit comes after the fragment is built. A failure while building goes to a
			// catch that rolls back, empties the payload and sets 1008 or 2001.
			tx.commit();
			HibernateUtil.closeSession();
		} 
		catch(HibernateException e) 
		{
			// Unlike most list methods in this class, this one cleans up inside each catch rather
			// than in a finally block.
			errorGLOBAL="1008";
			logger.fatal(e);
			output = "";
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			output = "";
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
		}
		return  util.generateXMLStream("DIC", output, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne une liste filtrée des spécialités
	* @return
	*/
	public String liste_specialites(String buffer) 
	{
		logger.info("DIC.liste_specialites - Récuperation de la liste des spécialités avec filtre");
		
		StringBuffer dataout = new StringBuffer(4096);
		String output="";
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String requete="";
		// Holds the filter values in document order. Entry i is bound to the ith placeholder that
		// the loop adds to requete.
		List<String> familles = new ArrayList<String>();
		
		try
		{
			String data = new String( b64.decode(buffer));
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document doc =  sxb.build(sr);			
			Element racine = doc.getRootElement();
			
			List listeFamille = racine.getChildren("FAMILLE");
			Iterator itFamille = listeFamille.iterator();
			
			// The loop adds one placeholder per FAMILLE element. Two elements give "WHERE
			// dgspec.Famille=? OR dgspec.Famille=?", and their values are bound by position below,
			// so the input text never becomes part of the HQL string.
			for(int i=0;i<listeFamille.size();i++)
			{
				Element enreg = (Element)itFamille.next();
				familles.add(enreg.getValue());
				
				if(i==0)
				{
					requete+="WHERE dgspec.Famille=?";
				}
				else
				{
					requete+=" OR dgspec.Famille=?";
				}
			}
		}
		catch(Exception e)
		{
			// A decode or parse failure happens before any clause is added. The error is only
			// logged, requete stays empty, and the query below lists every specialty. A document
			// with no FAMILLE element gives the same unfiltered list.
			logger.fatal("Problème dans la récupération des paramètres");
			logger.fatal(e);
		}
		
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			Query query = session.createQuery("from DicoCodeSpecialites as dgspec "+requete+" order by dgspec.Code");
			// Positional parameters in this Hibernate API start at 0, which matches the list
			// index.
			for(int i=0;i<familles.size();i++)
				query.setString(i, familles.get(i));
			List list = query.list();
			Iterator it = list.iterator();
			dataout.append("<table name=\"G-DIC\" title=\"Liste des Spécialit&#233;s\">");
			dataout.append("<header>");
			dataout.append("<column name=\"CODE\">Code</column>");
			dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
			dataout.append("<column name=\"FAMILLE\">Famille</column>");
			dataout.append("</header>");
			while (it.hasNext()) 
			{
			   DicoCodeSpecialites dgspec = (DicoCodeSpecialites) it.next();
			   dataout.append("<record>");
			   dataout.append("<CODE>" + dgspec.getCode() + "</CODE>");
			   dataout.append("<LIBELLE>"+ util.xmlFormat(dgspec.getLibelle()) + "</LIBELLE>");
			   dataout.append("<FAMILLE>"+ util.xmlFormat(dgspec.getFamille()) + "</FAMILLE>");
			   dataout.append("</record>");
			}
			dataout.append("</table>");
			output = dataout.toString();
			tx.commit();
			HibernateUtil.closeSession();
			// Clearing both after a successful commit and close turns the finally block into a
			// no-op on the success path.
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			output = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			output = "";
		}
		finally
		{
			// After a failure, this rolls back the open transaction and closes the session. Any
			// errors those calls raise are swallowed so the response can still be built.
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", output, errorGLOBAL, errorAPI);
	}
	
	
	/**
	* Retourne la liste des codes conventionnels
	* @return
	*/
	public String liste_codes_conventionnels() 
	{
		logger.info("DIC.liste_codes_conventionnels - Récuperation de la liste des codes conventionnels");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// There is no filter, so the whole table is returned, sorted by CodeConventionnel.
			List list = session.find("from DicoCodeConventionnel as dic order by dic.CodeConventionnel");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des codes conventionnels\">";
			dataout += "<header>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">Libell&#233;</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoCodeConventionnel dic = (DicoCodeConventionnel) it.next();
			   dataout += "<record>";
			   dataout += "<CODE>" + dic.getCodeConventionnel() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(dic.getLibelleConventionnel()) + "</LIBELLE>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			// This is the same success-path reset as in the other list methods, so finally only
			// acts after a failure.
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			// 1008 is the Hibernate failure code shared by the simple dictionary lists; any other
			// exception gives 2001.
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne la liste des codes zone IK
	* @return
	*/
	public String liste_codes_zone_ik() 
	{
		logger.info("DIC.liste_codes_zone_ik - Récuperation de la liste des codes zone IK");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Returns the whole table sorted by CodeZoneIk. Codes are written raw, and labels go
			// through xmlFormat.
			List list = session.find("from DicoCodeZoneIk as dic order by dic.CodeZoneIk");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des codes zone IK\">";
			dataout += "<header>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">Libell&#233;</column>";
			dataout += "</header>";
			while (it.hasNext())
			{
			   DicoCodeZoneIk dic = (DicoCodeZoneIk) it.next();
			   dataout += "<record>";
			   dataout += "<CODE>" + dic.getCodeZoneIk() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(dic.getLibelleZoneIk()) + "</LIBELLE>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			tx.commit();
			HibernateUtil.closeSession();
			// After a successful commit the references are cleared, so the finally block does not
			// roll back a committed transaction.
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Maps a specialty number to the family code used to filter tarif zones. Any number without a
	 * case, negatives included, falls back to "PR1". For example, 27 gives "AM2", 38 gives "LA2",
	 * 50 gives "PHARMA" and 1 gives "PR1".
	 */
	private String getFamillePS(int specialite)
	{
		String strFamillePS = "PR1";
		
		// Cases that share a family fall through to one assignment. Each group ends with a break,
		// so the default set above is replaced at most once.
		switch ( specialite )
		{
			case 24:
				strFamillePS = "AM1";
				break;
			case 26:
			case 27:
			case 28:
			case 29:
				strFamillePS = "AM2";
				break;
			case 30:
			case 39:
			case 40:
				strFamillePS = "LA1";
				break;
			case 38:
				strFamillePS = "LA2";
				break;
			case 19:
				strFamillePS = "PR2";
				break;
			case 21:
				strFamillePS = "PR3";
				break;
			case 50:
				strFamillePS = "PHARMA";
				break;
		}
		
		return strFamillePS;
	}
	
	/**
	* Retourne la liste des zones tarifaires en fonction de la spécialité du médecin
	* @return
	*/
	public String liste_zone_tarifaire(String buffer) 
	{
		logger.info("DIC.liste_zone_tarifaire - Récuperation de la liste des zones tarifaires");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		
		String famillePS="";
		// Stays -1 when FAMILLE_PS is given. The query step below reads that value as a sign not
		// to derive the family.
		int specialite =-1;
		String codeConvention = "";
		
		try
		{
			String data = new String( b64.decode(buffer));
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);			
			Element   racine = document.getRootElement();
			
			// FAMILLE_PS takes precedence. SPECIALITE is read only when FAMILLE_PS is absent.
			if(racine.getChild("FAMILLE_PS")!=null)
			{
				famillePS = racine.getChild("FAMILLE_PS").getValue();
			}
			else
			{
				// Si la famille professionnelle n'est pas renseignée c'est qu'on spécifie une spécialité
				specialite = new Integer(racine.getChild("SPECIALITE").getValue());
			}
			
			// This runs after the family/specialty branch. If SPECIALITE is missing or not a
			// number, the exception skips this line and codeConvention stays empty.
			codeConvention = racine.getChild("CODE_CONVENTION").getValue();
		}
		catch(Exception e)
		{
			// Parameter errors are only logged. The query still runs with whatever values were
			// read, which may be empty strings.
			logger.fatal("Problème dans la récupération des paramètres");
			logger.fatal(e);
		}
		
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// Example: SPECIALITE 30 with no FAMILLE_PS leaves specialite at 30. That is above -1,
			// so famillePS becomes "LA1". A specialty of 0 also passes this test and maps to
			// "PR1".
			if(specialite>-1)
			{
				famillePS = getFamillePS(specialite);
			}
			
			// Both values are bound by position. Rows come back in ordre_aff order rather than by
			// zone code.
			List list = session.createQuery("from DicoCodeZoneTarifaire as dicZT where dicZT.CodeConvention=? AND dicZT.FamillePs=? order by ordre_aff")
					.setString(0, codeConvention).setString(1, famillePS).list();
			
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des zones tarifaires\">";
			dataout += "<header>";
			dataout += "<column name=\"CODE_ZONE\">Code Zone</column>";
			dataout += "<column name=\"ZONE\">Zone</column>";
			dataout += "<column name=\"LIBELLE\">Libell&#233;</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoCodeZoneTarifaire dicZt = (DicoCodeZoneTarifaire) it.next();
			   dataout += "<record>";
			   dataout += "<CODE_ZONE>" + dicZt.getCodeZoneTarif() + "</CODE_ZONE>";
			   dataout += "<ZONE>" + dicZt.getZone() + "</ZONE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(dicZt.getLibelleZoneTarif()) + "</LIBELLE>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			// 1008 reports a Hibernate failure. A parameter problem alone sets no code, because it
			// was only logged above.
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne la liste des codes STS
	* @return
	*/
	public String liste_codes_sts() 
	{
		// Opens no session. The routing codes are fixed in this method.
		logger.info("DIC.liste_codes_sts - Liste des codes aiguillages STS");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		
		try 
		{
			// The four records are literal text. Only xmlFormat could raise here, which would give
			// the generic 2001.
			dataout += "<table name=\"G-DIC\" title=\"Liste des Codes aiguillages STS\">";
			dataout += "<header>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">Libell&#233;</column>";
			dataout += "</header>";
			dataout += "<record><CODE>"+"4</CODE><LIBELLE>"+util.xmlFormat("Service Tarification FFSA")+"</LIBELLE></record>";
			dataout += "<record><CODE>"+"8</CODE><LIBELLE>"+util.xmlFormat("Service Tarification CTIP")+"</LIBELLE></record>";
			dataout += "<record><CODE>"+"M</CODE><LIBELLE>"+util.xmlFormat("Service Tarification FNMF")+"</LIBELLE></record>";
			dataout += "<record><CODE>"+"R</CODE><LIBELLE>"+util.xmlFormat("Service Tarification A8")+"</LIBELLE></record>";
			dataout += "</table>";
		} 
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne la liste des codes régimes
	* @return
	*/
	public String liste_codes_regimes() 
	{
		logger.info("DIC.liste_codes_regimes - Récuperation de la liste des codes régimes");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// TypeDestinataire is returned with each label. The add and modify methods for régimes
			// write the same three fields.
			List list = session.find("from DicoCodeRegime as diccr order by diccr.CodeRegime");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des Codes R&#233;gimes\">";
			dataout += "<header>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">R&#233;gime</column>";
			dataout += "<column name=\"TYPEDEST\">Type Destinataire</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoCodeRegime diccr = (DicoCodeRegime) it.next();
			   dataout += "<record>";
			   dataout += "<CODE>" + diccr.getCodeRegime() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(diccr.getLibelle()) + "</LIBELLE>";
			   dataout += "<TYPEDEST>"+ util.xmlFormat(diccr.getTypeDestinataire()) + "</TYPEDEST>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne la liste des valeurs référentielles de la base
	* @return
	*/
	public String liste_valeurs_referentielles()
	{
		logger.info("DIC.liste_valeurs_referentielles - récupération des valeurs référentielles");
		
		// This buffer is local to the method and collects PARAM groups; it is not the request.
		StringBuffer buffer = new StringBuffer(512);
		String dataout="";
		Utilitaires util = new Utilitaires();
		
		Session session = null;
		Transaction tx = null;
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// Sorting by Typeparam puts all rows of one type next to each other, and the grouping
			// below relies on that. Within a type, the newest Datedebut comes first.
			List<DicoValeursReferentielles> lstValeurs = session.createQuery("from DicoValeursReferentielles as tab order by tab.Typeparam,tab.Datedebut DESC").list();
			
			// Name of the group currently open. It is null until the first row, so an empty result
			// produces no PARAM element at all.
			String paramName=null;
			for(int i=0;i<lstValeurs.size();i++)
			{
				DicoValeursReferentielles enreg = lstValeurs.get(i);
				
				// A change of type closes the open group and opens the next. Example: types A, A,
				// B give a PARAM for A holding two DATA elements, then a PARAM for B holding one,
				// with the closing tag added at the end.
				if(paramName!=null && !paramName.equals(enreg.getTypeparam()))
				{
					buffer.append("</PARAM>");
					buffer.append("<PARAM name=\""+enreg.getTypeparam()+"\">");
				}
				
				if(paramName==null)
				{
					buffer.append("<PARAM name=\""+enreg.getTypeparam()+"\">");
				}
				
				paramName= enreg.getTypeparam();
				// Each row becomes one DATA element whose attributes take the raw values of
				// getValeur and getDatedebut, without xmlFormat.
				buffer.append("<DATA valeur=\""+enreg.getValeur()+"\" dateDebut=\""+enreg.getDatedebut()+"\" />");
				
				// A la dernière insertion de enreg, on ajoute la balise de fin
				if(i==lstValeurs.size()-1)
				{
					// Closes the group on the last row. With no rows the loop never runs, so no
					// closing tag is added either.
					buffer.append("</PARAM>");
				}
			}
			dataout = buffer.toString();
		}
		catch(Exception e)
		{
			// There is a single catch, so Hibernate errors here also report 2001 rather than 1008.
			errorGLOBAL="2001";
			logger.fatal("Erreur de récupération des valeurs référentielles",e);
			dataout = "";
		}
		finally
		{
			try
			{
				// No commit is made, so the read transaction is rolled back here whenever it was
				// opened, whether the read succeeded or not.
				if(tx!=null)
					tx.rollback();
			}
			catch(Exception e){}
			
			try
			{
				if(session!=null)
					HibernateUtil.closeSession();
			}
			catch(Exception e3){}
		}
		
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}

	/**
	* Retourne la liste des codes gestions
	* @return
	*/
	public String liste_codes_gestion() 
	{
		logger.info("DIC.liste_codes_gestion - Récuperation de la liste des codes gestion");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Records carry the database Id as well as the code and label, sorted by CodeGestion.
			List list = session.find("from DicoCodeGestion as diccg order by diccg.CodeGestion");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des Codes Gestion\">";
			dataout += "<header>";
			dataout += "<column name=\"ID\">Id</column>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">R&#233;gime</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoCodeGestion diccg = (DicoCodeGestion) it.next();
			   dataout += "<record>";
			   dataout += "<ID>" + diccg.getId() + "</ID>";
			   dataout += "<CODE>" + diccg.getCodeGestion() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(diccg.getLibelleGestion()) + "</LIBELLE>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	
	/**
	* Retourne la liste des qualités
	* @return
	*/
	public String liste_qualite() 
	{
		logger.info("DIC.liste_qualite - ");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Same layout as the gestion list: Id, CodeQualite and a label passed through
			// xmlFormat, sorted by CodeQualite.
			List list = session.find("from DicoQualite as tab order by tab.CodeQualite");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des codes qualites\">";
			dataout += "<header>";
			dataout += "<column name=\"ID\">Id</column>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">R&#233;gime</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoQualite tab = (DicoQualite) it.next();
			   dataout += "<record>";
			   dataout += "<ID>" + tab.getId() + "</ID>";
			   dataout += "<CODE>" + tab.getCodeQualite() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(tab.getLibelleQualite()) + "</LIBELLE>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne la liste des indicateurs traitement
	* @return
	*/
	public String liste_indicateurTraitement()
	{
		logger.info("DIC.liste_indicateurTraitement - Récuperation de la liste des indicateurs traitement");
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Returns the whole table sorted by CodeIndicateur.
			List list = session.find("from DicoIndicateurTraitement as tab order by tab.CodeIndicateur");
			Iterator it = list.iterator();
			dataout += "<table name=\"G-DIC\" title=\"Liste des Indicateurs STS\">";
			dataout += "<header>";
			dataout += "<column name=\"ID\">Id</column>";
			dataout += "<column name=\"CODE\">Code</column>";
			dataout += "<column name=\"LIBELLE\">R&#233;gime</column>";
			dataout += "</header>";
			while (it.hasNext()) 
			{
			   DicoIndicateurTraitement tab = (DicoIndicateurTraitement) it.next();
			   dataout += "<record>";
			   dataout += "<ID>" + tab.getId() + "</ID>";
			   dataout += "<CODE>" + tab.getCodeIndicateur() + "</CODE>";
			   dataout += "<LIBELLE>"+ util.xmlFormat(tab.getLibelle()) + "</LIBELLE>";
			   // AMCMUT has no header column and skips xmlFormat. It reaches the client as an
			   // extra element in each record.
			   dataout += "<AMCMUT>"+ tab.getCodeAmcMutuelle()+ "</AMCMUT>";
			   dataout += "</record>";
			}
			dataout += "</table>";
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);	
	}
	
	/**
	* Retourne le code destinataire et le code centre informatique en fonction du code régime, code caisse et du code centre
	* @param buffer
	* @return
	*/
	public String getCodeDestInfo(String buffer) 
	{
		String dataout = "";
		Base64 b64 = new Base64();
		// Decoding happens outside the try block. Anything b64.decode throws leaves the method
		// instead of becoming error 2001.
		String data = new String(b64.decode( buffer ));
		logger.info("DIC.getCodeDestInfo - ");
		
		Session session = null;
		Transaction tx = null;
		
		try
		{
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);			
			Element   racine = document.getRootElement();		
			
			
			// The session is handed to AMODestinataire, so its lookup runs inside this method's
			// transaction.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
				
			AMODestinataire struct = new AMODestinataire();
			// Only the first record element is read. It must contain CODEREGIME, CODECAISSE and
			// CODECENTRE, or the null child ends in error 2001. The fourth argument is passed as
			// -1.
			struct.rechercheDestinataire ( racine.getChild("record").getChild("CODEREGIME").getValue(),  racine.getChild("record").getChild("CODECAISSE").getValue(),  racine.getChild("record").getChild("CODECENTRE").getValue(), -1, session );
			
			StringBuffer buf = new StringBuffer(512000);
			buf.append("<record>");
			// The results come from public fields that rechercheDestinataire filled in, and they
			// are written without xmlFormat.
			buf.append("<codeDest>" + struct.codeOrganismeDestinataire + "</codeDest>");
			buf.append("<centreInfo>" + struct.codeCentreInformatique + "</centreInfo>");
			buf.append("</record>");			
			
			// The answer is wrapped in donnees rather than a table because it is a single record.
			dataout= "<donnees>" + buf.toString() + "</donnees>";
		}
		catch(Exception e)
		{
			// Every failure here, Hibernate ones included, gives 2001.
			errorGLOBAL="2001";
			logger.fatal("Erreur serveur pour la récupération du code destinataire et du centre info");
			logger.fatal(e);
			dataout = "";
		}
		finally
		{
			try
			{
				// The lookup transaction is never committed. It is rolled back whenever it was
				// opened.
				if(tx!=null)
					tx.rollback();
			}
			catch(Exception e){}
			
			try
			{
				if(session!=null)
					HibernateUtil.closeSession();
			}
			catch(Exception e3){}
		}
		
		Utilitaires util = new Utilitaires();
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	* Retourne le nom di la caisse en fonction du code régime, code caisse et du code centre
	* @param buffer
	* @return
	*/
	public String getNomCaisse(String buffer) 
	{
		String dataout = "";
		Base64 b64 = new Base64();
		// As in getCodeDestInfo, decoding sits outside the try, so its exceptions are not mapped
		// to an error code.
		String data = new String(b64.decode( buffer ));
		logger.info("DIC.getNomCaisse - ");
		Utilitaires util = new Utilitaires();
		
		Session session = null;
		Transaction tx = null;
		
		try
		{
			SAXBuilder sxb = nouveauSAXBuilder(); 
			// The session opens before parsing, so a parse error still reaches the finally block
			// with a transaction to roll back.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);			
			Element   racine = document.getRootElement();		
			
			String codeCentre="";
			
			// util.getNomCaisse runs the lookup with this session. The name is free text, so it is
			// escaped with xmlFormat below.
			String nomCaisse = util.getNomCaisse ( racine.getChild("record").getChild("CODEREGIME").getValue(),  racine.getChild("record").getChild("CODECAISSE").getValue(),  racine.getChild("record").getChild("CODECENTRE").getValue(), session );
			StringBuffer buf = new StringBuffer(1024);
			buf.append("<record>");
			buf.append("<nomCaisse>" + util.xmlFormat(nomCaisse) + "</nomCaisse>");
			buf.append("</record>");
			
			dataout= "<donnees>" + buf.toString() + "</donnees>";
		}
		catch(HibernateException e) 
		{
			// Unlike getCodeDestInfo, this method reports Hibernate errors as 1008.
			errorGLOBAL="1008";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
			dataout = "";
		}
		finally
		{
			try
			{
				// This read is never committed either. Rollback followed by close is its normal
				// end.
				if(tx!=null)
					tx.rollback();
			}
			catch(Exception e){}
			
			try
			{
				if(session!=null)
					HibernateUtil.closeSession();
			}
			catch(Exception e3){}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Ajoute un régime
	 * @param buffer
	 * @return
	 */
	public String ajouter_codes_regimes(String buffer) 
	{
		Base64 b64 = new Base64();
		logger.info("DIC.ajouter_codes_regimes - Ajout d'un code régime");
		
		Session session = null;    	    	
		Transaction tx = null;
		
		try 
		{
			String data = new String( b64.decode(buffer) );	
			// All records are saved in one transaction, so one bad record leaves none of the
			// request stored.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);					
			Element   racine = document.getRootElement();
			// Each record element must hold CODE, LIBELLE and TYPEDEST. A missing one throws, and
			// the catch rolls back.
			List list = racine.getChildren("record");
			Iterator it = list.iterator();
			Element noeud;
			
			while(it.hasNext())
			{
				noeud = (Element)it.next();
				DicoCodeRegime objetDicCR = new DicoCodeRegime();
				objetDicCR.setCodeRegime(noeud.getChild("CODE").getValue());
				objetDicCR.setLibelle(noeud.getChild("LIBELLE").getValue());
				objetDicCR.setTypeDestinataire(noeud.getChild("TYPEDEST").getValue());
				session.save(objetDicCR);
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch(HibernateException e)
		{
			// 1011 reports a Hibernate failure while adding régimes, whether raised by save or by
			// commit.
			errorGLOBAL="1011";
			
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
			
			logger.fatal(e);
		}
		catch(Exception e1)
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
		}
		Utilitaires util = new Utilitaires();
		// Like the other writes, this returns no payload, only the error codes.
		return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}
	
	/**
	 * Modifie un régime
	 * @param buffer
	 * @return
	 */
	public String modifier_codes_regimes(String buffer) 
	{
		Base64 b64 = new Base64();
		logger.info("DIC.modifier_codes_regimes - Mise à jour d'un code régime");
		
		Session session = null;    	    	
		Transaction tx = null;
		
		try 
		{
			String data = new String( b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);					
			Element   racine = document.getRootElement();
			List list = racine.getChildren("record");
			Iterator it = list.iterator();
			Element noeud;
			while(it.hasNext())
			{
				Element noeudUpdate;
				noeud = (Element)it.next();
				// Each record pairs an old element, which finds the row by CODE, with a new
				// element that holds all three replacement values, CODE included.
				noeudUpdate = noeud.getChild("old");
				String strCode = noeudUpdate.getChild("CODE").getValue();
				List recordset = session.createQuery("from DicoCodeRegime as diccr where diccr.CodeRegime=?").setString(0, strCode).list();
				// Takes the first matching row. If the old code matches nothing, next() throws
				// NoSuchElementException, giving error 2001, and every earlier record in the
				// request is rolled back too.
				DicoCodeRegime objetDicCR = (DicoCodeRegime)recordset.iterator().next();
				noeudUpdate = noeud.getChild("new");
				objetDicCR.setCodeRegime(noeudUpdate.getChild("CODE").getValue());
				objetDicCR.setLibelle(noeudUpdate.getChild("LIBELLE").getValue());
				objetDicCR.setTypeDestinataire(noeudUpdate.getChild("TYPEDEST").getValue());
				// The object was loaded in this session, so its changed fields are written when
				// the session flushes at commit.
				session.save(objetDicCR);
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch(HibernateException e)
		{		
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
			
			// 1010 is this method's Hibernate failure code.
			errorGLOBAL="1010";
			logger.fatal(e);
		}
		catch(Exception e1)
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
		}
		Utilitaires util = new Utilitaires();
		return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}

	
	/**
	 * Supprime un régime
	 * @param buffer
	 * @return
	 */
	public String supprimer_codes_regimes(String buffer) 
	{
		Base64 b64 = new Base64();
		logger.info("DIC.supprimer_codes_regimes - Suppression d'un code régime");
		
		Session session = null;    	    	
		Transaction tx = null;
		
		try 
		{
			String data = new String( b64.decode( buffer ));	
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);					
			Element   racine = document.getRootElement();
			List list = racine.getChildren("record");
			Iterator it = list.iterator();
			Element noeud;
			while(it.hasNext())
			{
				noeud = (Element)it.next();
				// Records carry only CODE. The first row with that code is deleted, and an unknown
				// code aborts and rolls back the whole request.
				String strCode = noeud.getChild("CODE").getValue();
				List recordset = session.createQuery("from DicoCodeRegime as diccr where diccr.CodeRegime=?").setString(0, strCode).list();
				DicoCodeRegime objetDicCR = (DicoCodeRegime)recordset.iterator().next();
				session.delete(objetDicCR);
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch(HibernateException e)
		{
			// 1012 is this method's Hibernate failure code.
			errorGLOBAL="1012";
			
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
			
			logger.fatal(e);
		}
		catch(Exception e1)
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			try 
			{
				if (tx!=null)
					tx.rollback();
				
				HibernateUtil.closeSession();
			} 
			catch (Exception e2) {}
		}
		Utilitaires util = new Utilitaires();
		return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Récupère la liste des organismes
	 * @param buffer
	 * @return
	 */
	public String liste_organismes(String buffer) 
	{
		logger.info("DIC.liste_organismes - Récuperation de la liste des organismes");
		
		String dataout = "";
		Base64 b64 = new Base64();
		String strCodeRegime = "";
		String strCodeCaisse = "";
		String strCodeCentre = "";

		String columns_selected = "";
		
		String strClauseWhere = "";
		List<String> parametresWhere = new ArrayList<String>();
		
		Utilitaires util = new Utilitaires();
		// True wraps the records in a table with a header. The three-code lookup sets it to false
		// so that bare records come back.
		boolean blnRetourneTableau = true;
		
		try
		{
			// An empty buffer skips parsing and gives no filter and all columns.
			if (buffer.compareTo("")!=0)
			{
				String data = new String( b64.decode(buffer));
				SAXBuilder sxb = nouveauSAXBuilder(); 
				StringReader sr = new StringReader ( data );
				Document document =  sxb.build(sr);					
				Element   racine = document.getRootElement();
			
				// Les colonnes sélectionnées
				if(racine.getChild("columns")!=null) {
					// Takes a comma-separated list of column names. When the element is absent,
					// every column is returned.
					columns_selected = racine.getChild("columns").getValue();
				}
			
				if (racine.getChild("criteria") != null){
					Element criteria = racine.getChild("criteria");
					if(criteria.getChild("CODE_REGIME")!=null) { strCodeRegime = criteria.getChild("CODE_REGIME").getValue(); }
					if(criteria.getChild("CODE_CAISSE")!=null) { strCodeCaisse = criteria.getChild("CODE_CAISSE").getValue(); }
					if(criteria.getChild("CODE_CENTRE")!=null) { strCodeCentre = criteria.getChild("CODE_CENTRE").getValue(); }
				}
			}
		}
		catch(Exception e0)
		{
		    // Parameter errors are only logged. Criteria read before the failure still apply.
		    logger.fatal("problème lors de la récupération des paramètres ",e0);
		}
		
		// Only two shapes of criteria filter the query: all three codes, or the régime alone.
		// Example: régime "01" with caisse "123" and no centre matches neither test, so the whole
		// table is listed.
		if (strCodeRegime.compareTo("")!=0 && strCodeCaisse.compareTo("")!=0 &&strCodeCentre.compareTo("")!=0)
		{
			// Each clause ends with a space because it is joined directly before "order by" in the
			// HQL.
			strClauseWhere = "where dicorg.CodeRegime=? and dicorg.CodeCaisse=? and dicorg.CodeCentre=? ";
			parametresWhere.add(strCodeRegime);
			parametresWhere.add(strCodeCaisse);
			parametresWhere.add(strCodeCentre);
			blnRetourneTableau = false;
		}
		
		// With only the régime given, the result stays a full table, limited to that régime.
		if (strCodeRegime.compareTo("")!=0 && strCodeCaisse.compareTo("") == 0 && strCodeCentre.compareTo("") == 0)
		{
			strClauseWhere = "where dicorg.CodeRegime=? ";
			parametresWhere.add(strCodeRegime);
			blnRetourneTableau = true;
		}

		boolean colCodeRegime = false;
		boolean colCodeCaisse = false;
		boolean colCodeCentre = false;
		boolean colNomCaisse = false;
		boolean colCodeDestinataire = false;
		boolean colCodeCentreInfo = false;
		boolean colNomRegime = false;
		boolean colAdresse1 = false;
		boolean colAdresse2 = false;
		boolean colCodePostal = false;
		boolean colCommune = false;
		boolean colCedex = false;
		boolean colTelephone = false;
		boolean colFax = false;
		
		if (columns_selected == null)
			columns_selected = "";
		
		if (columns_selected.trim().length()!=0)
		{
			// Names are trimmed and upper-cased before matching, so " code_caisse" selects
			// CODE_CAISSE. Names that match none of the fourteen are ignored, and a list made only
			// of unknown names yields empty records.
			String[] temp= columns_selected.split("\\,");
			for (int i= 0; i<temp.length; i++)
			{
				if (temp[i].trim().toUpperCase().compareTo("CODE_REGIME") == 0) colCodeRegime = true;
				if (temp[i].trim().toUpperCase().compareTo("CODE_CAISSE") == 0) colCodeCaisse = true;
				if (temp[i].trim().toUpperCase().compareTo("CODE_CENTRE") == 0) colCodeCentre = true;
				if (temp[i].trim().toUpperCase().compareTo("NOM_CAISSE") == 0) colNomCaisse = true;
				if (temp[i].trim().toUpperCase().compareTo("CODE_DESTINATAIRE") == 0) colCodeDestinataire = true;
				if (temp[i].trim().toUpperCase().compareTo("CODE_CENTRE_INFO") == 0) colCodeCentreInfo = true;
				if (temp[i].trim().toUpperCase().compareTo("NOM_REGIME") == 0) colNomRegime = true;
				if (temp[i].trim().toUpperCase().compareTo("ADRESSE1") == 0) colAdresse1 = true;
				if (temp[i].trim().toUpperCase().compareTo("ADRESSE2") == 0) colAdresse2 = true;
				if (temp[i].trim().toUpperCase().compareTo("CODEPOSTAL") == 0) colCodePostal = true;
				if (temp[i].trim().toUpperCase().compareTo("COMMUNE") == 0) colCommune = true;
				if (temp[i].trim().toUpperCase().compareTo("CEDEX") == 0) colCedex = true;
				if (temp[i].trim().toUpperCase().compareTo("TELEPHONE") == 0) colTelephone = true;
				if (temp[i].trim().toUpperCase().compareTo("FAX") == 0) colFax = true;
			}
		}
		else
		{
			// A missing or blank columns element selects all fourteen.
			colCodeRegime = true;
			colCodeCaisse = true;
			colCodeCentre = true;
			colNomCaisse = true;
			colCodeDestinataire = true;
			colCodeCentreInfo = true;
			colNomRegime = true;
			colAdresse1 = true;
			colAdresse2 = true;
			colCodePostal = true;
			colCommune = true;
			colCedex = true;
			colTelephone = true;
			colFax = true;
		}
		
		Session session = null;
		Transaction tx = null;
		
		try 
		{
			StringBuffer out = new StringBuffer(32000);
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// The inner join through LienRegime pairs each organisme with its régime, so
			// organismes with no matching régime are left out.
			Query query = session.createQuery("from DicoOrganismes as dicorg inner join dicorg.LienRegime " + strClauseWhere + "order by dicorg.CodeRegime");
			for (int i = 0; i < parametresWhere.size(); i++)
				query.setString(i, parametresWhere.get(i));
			List list = query.list();
			Iterator it = list.iterator();
			// The header is written only in table mode and lists only the selected columns, in the
			// same order as the record elements.
			if (blnRetourneTableau){
				out.append("<table name=\"G-DIC\" title=\"Liste des Organismes\">");
				out.append("<header>");
				if (colCodeRegime) out.append("<column name=\"CODE_REGIME\">Code r&#233;gime</column>");
				if (colCodeCaisse) out.append("<column name=\"CODE_CAISSE\">Code caisse</column>");
				if (colCodeCentre) out.append("<column name=\"CODE_CENTRE\">Code centre</column>");
				if (colNomCaisse) out.append("<column name=\"NOM_CAISSE\">Nom de la caisse</column>");
				if (colCodeDestinataire) out.append("<column name=\"CODE_DESTINATAIRE\">Code destinataire</column>");
				if (colCodeCentreInfo) out.append("<column name=\"CODE_CENTRE_INFO\">Code centre informatique</column>");
				if (colNomRegime) out.append("<column name=\"NOM_REGIME\">Nom r&#233;gime</column>");
				if (colAdresse1) out.append("<column name=\"ADRESSE1\">Adresse 1</column>");
				if (colAdresse2) out.append("<column name=\"ADRESSE2\">Adresse 2</column>");
				if (colCodePostal) out.append("<column name=\"CODEPOSTAL\">Code postal</column>");
				if (colCommune) out.append("<column name=\"COMMUNE\">Commune</column>");
				if (colCedex) out.append("<column name=\"CEDEX\">Cedex</column>");
				if (colTelephone) out.append("<column name=\"TELEPHONE\">T&#233;l&#233;phone</column>");
				if (colFax) out.append("<column name=\"FAX\">Fax</column>");

				out.append("</header>");
			}
				
			while (it.hasNext()) 
			{
				// Each result row is an Object[] in join order. Index 0 holds the organisme and
				// index 1 its régime, which supplies NOM_REGIME.
				Object[] classeResultat = (Object[]) it.next();
				DicoOrganismes dicorg = (DicoOrganismes)classeResultat[0];
				DicoCodeRegime diccr = (DicoCodeRegime)classeResultat[1];
				out.append("<record>");
				if (colCodeRegime) out.append("<CODE_REGIME>" + dicorg.getCodeRegime() + "</CODE_REGIME>");
				if (colCodeCaisse) out.append("<CODE_CAISSE>" + dicorg.getCodeCaisse() + "</CODE_CAISSE>");
				if (colCodeCentre) out.append("<CODE_CENTRE>" + dicorg.getCodeCentre() + "</CODE_CENTRE>");
				if (colNomCaisse) out.append("<NOM_CAISSE>" + util.xmlFormat(dicorg.getNomCaisse()) + "</NOM_CAISSE>");
				if (colCodeDestinataire) out.append("<CODE_DESTINATAIRE>" + dicorg.getCodeDestinataire() + "</CODE_DESTINATAIRE>");
				if (colCodeCentreInfo) out.append("<CODE_CENTRE_INFO>" + dicorg.getCodeCentreInfo() + "</CODE_CENTRE_INFO>");
				if (colNomRegime) out.append("<NOM_REGIME>" + util.xmlFormat(diccr.getLibelle()) + "</NOM_REGIME>");
				if (colAdresse1) out.append("<ADRESSE1>" + util.xmlFormat(dicorg.getAdresse1()) + "</ADRESSE1>");
				if (colAdresse2) out.append("<ADRESSE2>" + util.xmlFormat(dicorg.getAdresse2()) + "</ADRESSE2>");
				if (colCodePostal) out.append("<CODEPOSTAL>" + dicorg.getCodepostal() + "</CODEPOSTAL>");
				if (colCommune) out.append("<COMMUNE>" + util.xmlFormat(dicorg.getCommune()) + "</COMMUNE>");
				if (colCedex) out.append("<CEDEX>" + dicorg.getCedex() + "</CEDEX>");
				if (colTelephone) out.append("<TELEPHONE>" + dicorg.getTelephone() + "</TELEPHONE>");
				if (colFax) out.append("<FAX>" + dicorg.getFax() + "</FAX>");			   
				out.append("</record>");
			}
			if (blnRetourneTableau){
				out.append("</table>");
			}
			// There is no commit. The finally block rolls back the read transaction and closes the
			// session.
			dataout = out.toString();
		} 
		catch(HibernateException e) 
		{
			// 1013 is also used by maj_organismes, liste_organismes_filtre and
			// liste_cartes_virtuelles for Hibernate failures.
			errorGLOBAL="1013";
			logger.fatal(e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
			dataout = "";
		}
		finally{
			try 
			{
				if (tx!=null)
					tx.rollback();
			} 
			catch (Exception e2) {}
			
			try 
			{
				if (session!=null)
					HibernateUtil.closeSession();
			} 
			catch (Exception e3) {}
		}
		
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Récupère une liste filtrée des organismes (Numéro caisse, numéro centre, nom caisse)
	 * @param buffer
	 * @return
	 */
	public String liste_organismes_filtre(String buffer) 
	{
		logger.info("DIC.liste_organismes - Récuperation de la liste des organismes (avec filtre) ");
		
		String dataout = "";
		Base64 b64 = new Base64();
		
		String strCodeRegime = "";
		String strCodeCaisse = "";
		String strCodeCentre = "";
		
		Utilitaires util = new Utilitaires();
		// Becomes false only when parsing fails. The query is then skipped, and the response has
		// an empty payload with code 8.
		boolean parametresOK=true;
		
		// Récuperation des paramètres
		try
		{
			// An empty buffer is not an error. strCodeRegime stays empty, and the query runs with
			// an empty régime code.
			if(buffer.compareTo("")!=0)
			{
				Document document =  nouveauSAXBuilder().build(new StringReader (new String( b64.decode(buffer) )));					
				Element racine = document.getRootElement();
				
				// Recupération du code régime
				strCodeRegime = racine.getChild("CODE_REGIME").getValue();
				
				// CODE_REGIME above is required: if it is absent, getChild returns null and the
				// catch sets code 8. CODE_CAISSE is optional.
				if(racine.getChild("CODE_CAISSE")!=null)
				{
					strCodeCaisse = racine.getChild("CODE_CAISSE").getValue();
				}
			}
		}
		catch(Exception e0)
		{
		    logger.fatal("problème lors de la récupération des paramètres pendant l'execution de la fonction 'liste_organismes_filtre'",e0);
		    parametresOK=false;
		    errorGLOBAL="8";
		}
		
		Session session = null;
		Transaction tx = null;
		
		try 
		{
			if(parametresOK)
			{
				String conditionRequete="where tab.CodeRegime=? ";
				// Example: when CODE_CAISSE is given, the HQL ends "where tab.CodeRegime=?  and
				// tab.CodeCaisse=?  order by tab.CodeCaisse, tab.CodeCentre" with two bound
				// values. Without it, only index 0 is bound.
				if(!strCodeCaisse.isEmpty())
					conditionRequete+=" and tab.CodeCaisse=? ";
				
				conditionRequete+=" order by tab.CodeCaisse, tab.CodeCentre";
				
				StringBuffer out = new StringBuffer(4096);
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();
				Query query = session.createQuery("from DicoOrganismes as tab "+conditionRequete);
				query.setString(0, strCodeRegime);
				// The bind at index 1 must use the same isEmpty test as the clause, so the number
				// of placeholders matches the number of bound values.
				if(!strCodeCaisse.isEmpty())
					query.setString(1, strCodeCaisse);
				List<DicoOrganismes> listOrganismes = query.list();
				
				for(int i=0;i<listOrganismes.size();i++)
				{
					DicoOrganismes enreg = listOrganismes.get(i);
					
					// Records come bare, with no table wrapper. Each holds only caisse, centre and
					// name, sorted by caisse and then centre.
					out.append("<record>");
					out.append("<CODE_CAISSE>" + enreg.getCodeCaisse() + "</CODE_CAISSE>");
					out.append("<CODE_CENTRE>" + enreg.getCodeCentre() + "</CODE_CENTRE>");
					out.append("<NOM>" + util.xmlFormat(enreg.getNomCaisse()) + "</NOM>");
					out.append("</record>");
				}
				dataout = out.toString();
			}
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1013";
			logger.fatal("Erreur Hibernate pendant l'execution de la fonction 'liste_organismes_filtre'",e);
			dataout = "";
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal("Erreur générale pendant l'execution de la fonction 'liste_organismes_filtre'",e1);
			dataout = "";
		}
		finally{
			try 
			{
				if (tx!=null)
					tx.rollback();
			} 
			catch (Exception e2) {}
			
			try 
			{
				if (session!=null)
					HibernateUtil.closeSession();
			} 
			catch (Exception e3) {}
		}
		
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Ajoute un organisme
	 * @param buffer
	 * @return
	 */
	public String ajouter_organismes(String buffer) 
	{    	
		Base64 b64 = new Base64();
		logger.info("DIC.ajouter_organismes - Ajout d'un organisme");
		
		Session session = null;    	    	
		Transaction tx = null;
    	
		try {
    	    	    String data = new String( b64.decode(buffer) );
    	    	    session = HibernateUtil.currentSession();
    	    	    tx = session.beginTransaction();
    	    	    
    	    	    SAXBuilder sxb = nouveauSAXBuilder(); 
    	    	    StringReader sr = new StringReader ( data );
    	    	    Document document =  sxb.build(sr);					
    	    	    Element   racine = document.getRootElement();
    	    	    // Each record must carry the six code and name children read below. A missing
    	    	    // one throws and rolls back every record of the request.
    	    	    List list = racine.getChildren("record");
    	    	    Iterator it = list.iterator();
    	    	    Element noeud;
    	    	    while(it.hasNext())
    	    	    {
    	    	    	    noeud = (Element)it.next();
    	    	    	    DicoOrganismes objetDicORG = new DicoOrganismes();
    	    	    	    objetDicORG.setCodeRegime(noeud.getChild("CODE_REGIME").getValue());
    	    	    	    objetDicORG.setCodeCaisse(noeud.getChild("CODE_CAISSE").getValue());
    	    	    	    objetDicORG.setCodeCentre(noeud.getChild("CODE_CENTRE").getValue());
    	    	    	    objetDicORG.setCodeDestinataire(noeud.getChild("CODE_DESTINATAIRE").getValue());
    	    	    	    objetDicORG.setCodeCentreInfo(noeud.getChild("CODE_CENTRE_INFO").getValue());
    	    	    	    objetDicORG.setNomCaisse(noeud.getChild("NOM_CAISSE").getValue());
    	    	    	    // The request carries no address or contact data, so these fields are
    	    	    	    // stored as empty strings rather than left unset.
    	    	    	    objetDicORG.setAdresse1("");
    	    	    	    objetDicORG.setAdresse2("");
    	    	    	    objetDicORG.setCodepostal("");
    	    	    	    objetDicORG.setCommune("");
    	    	    	    objetDicORG.setCedex("");
    	    	    	    objetDicORG.setTelephone("");
    	    	    	    objetDicORG.setFax("");
    	    	    	    session.save(objetDicORG);
    	    	    }
    	    	    tx.commit();
    	    	    HibernateUtil.closeSession();
    	    }
    	    catch(HibernateException e)
    	    {
    	    	    // 1016 is the Hibernate failure code for adding organismes. Every record of
    	    	    // the request is rolled back together.
    	    	    errorGLOBAL="1016";
    	    	    
    	    	    try 
    	    		{
    	    	    		if (tx!=null)
    	    	    			tx.rollback();
    	    	    		
    	    	    		HibernateUtil.closeSession();
    	    		} 
    	    	    catch (Exception e2) {}
    	    	    
    	    	    logger.fatal(e);
    	    }
    	   	 catch(Exception e1)
    	   	 {
    	   	    errorGLOBAL="2001";
    	   	    logger.fatal(e1);
    	   	    try 
    	   	    {
    	   	    	if (tx!=null)
    	   	    		tx.rollback();
    	   	    	
    	   	    	HibernateUtil.closeSession();
    	   	    } 
    	   	    catch (Exception e2) {}
    	   	 }
		
    	   	Utilitaires util = new Utilitaires();
    	   	return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}
	

	/**
	 * Modifie un organisme
	 * @param buffer
	 * @return
	 */
	public String modifier_organismes(String buffer) 
	{
		Base64 b64 = new Base64();
		logger.info("DIC.modifier_organismes - Mise à jour d'un organisme");
		
		Session session = null;    	    	
		Transaction tx = null;
		
		try 
		{
			String data = new String( b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);					
			Element   racine = document.getRootElement();
			List list = racine.getChildren("record");
			Iterator it = list.iterator();
			Element noeud;
			while(it.hasNext())
			{
				Element noeudUpdate;
				noeud = (Element)it.next();
				// The old element identifies the row by régime, caisse and centre together.
				noeudUpdate = noeud.getChild("old");
				String strCodeRegime = noeudUpdate.getChild("CODE_REGIME").getValue();
				String strCodeCaisse = noeudUpdate.getChild("CODE_CAISSE").getValue();
				String strCodeCentre = noeudUpdate.getChild("CODE_CENTRE").getValue();
				List recordset = session.createQuery("from DicoOrganismes as dicorg where dicorg.CodeRegime=? and dicorg.CodeCaisse=? and dicorg.CodeCentre=?")
						.setString(0, strCodeRegime).setString(1, strCodeCaisse).setString(2, strCodeCentre).list();
				// Takes the first match. No match throws NoSuchElementException, which rolls back
				// every record of the request with code 2001.
				DicoOrganismes objetDicORG = (DicoOrganismes)recordset.iterator().next();
				noeudUpdate = noeud.getChild("new");
				// Only the six fields carried by the new element change. Addresses, postal code,
				// phone and fax keep their stored values.
				objetDicORG.setCodeRegime(noeudUpdate.getChild("CODE_REGIME").getValue());
				objetDicORG.setCodeCaisse(noeudUpdate.getChild("CODE_CAISSE").getValue());
				objetDicORG.setCodeCentre(noeudUpdate.getChild("CODE_CENTRE").getValue());
				objetDicORG.setCodeDestinataire(noeudUpdate.getChild("CODE_DESTINATAIRE").getValue());
				objetDicORG.setCodeCentreInfo(noeudUpdate.getChild("CODE_CENTRE_INFO").getValue());
				objetDicORG.setNomCaisse(noeudUpdate.getChild("NOM_CAISSE").getValue());
				session.save(objetDicORG);
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
    	    catch(HibernateException e)
    	    {    	    
    	    	    try 
    	    	    {
    	    	    	    if (tx!=null)
    	    	    	    	    tx.rollback();
			
    	    	    	    HibernateUtil.closeSession();
    	    	    } 
    	    	    catch (Exception e2) {}

    	    	    // 1015 is this method's Hibernate failure code.
    	    	    errorGLOBAL="1015";
    	    	    logger.fatal(e);
    	    }
    	    catch(Exception e1)
    	    {
    	    	    errorGLOBAL="2001";
    	    	    logger.fatal(e1);
    	    	    try 
    	    	    {
    	    	    	    if (tx!=null)
    	    	    	    	    tx.rollback();
    	    	    	    
    	    	    	    HibernateUtil.closeSession();
    	    	    } 
    	    	    catch (Exception e2) {}
    	    }
    	    Utilitaires util = new Utilitaires();
    	    return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Supprime un organisme
	 * @param buffer
	 * @return
	 */
	public String supprimer_organismes(String buffer) 
	{
    	    Base64 b64 = new Base64();
    	    logger.info("DIC.supprimer_organismes - Suppression d'un organisme");
    	    
    	    Session session = null;    	    	
    	    Transaction tx = null;
    	    
    	    try 
    	    {
    	    	    String data = new String( b64.decode( buffer ));	
    	    	    session = HibernateUtil.currentSession();
    	    	    tx = session.beginTransaction();
    	    	    
    	    	    SAXBuilder sxb = nouveauSAXBuilder(); 
    	    	    StringReader sr = new StringReader ( data );
    	    	    Document document =  sxb.build(sr);					
    	    	    Element   racine = document.getRootElement();
    	    	    List list = racine.getChildren("record");
    	    	    Iterator it = list.iterator();
    	    	    Element noeud;
    	    	    while(it.hasNext())
    	    	    {
    	    	    	    noeud = (Element)it.next();
    	    	    	    // Each record names one organisme by its three codes. The first
    	    	    	    // matching row is deleted, and a missing match aborts the whole
    	    	    	    // request.
    	    	    	    String strCodeRegime = noeud.getChild("CODE_REGIME").getValue();
    	    	    	    String strCodeCaisse = noeud.getChild("CODE_CAISSE").getValue();
    	    	    	    String strCodeCentre = noeud.getChild("CODE_CENTRE").getValue();
    	    	    	    List recordset = session.createQuery("from DicoOrganismes as dicorg where dicorg.CodeRegime=? and dicorg.CodeCaisse=? and dicorg.CodeCentre=?")
    	    	    	    		.setString(0, strCodeRegime).setString(1, strCodeCaisse).setString(2, strCodeCentre).list();
    	    	    	    DicoOrganismes objetDicORG = (DicoOrganismes)recordset.iterator().next();
    	    	    	    session.delete(objetDicORG);
    	    	    }
    	    	    tx.commit();
    	    	    HibernateUtil.closeSession();
    	    }
    	    catch(HibernateException e)
    	    {
    	    	    // 1017 is this method's Hibernate failure code.
    	    	    errorGLOBAL="1017";
    	    	    
    	    	    try 
    	    		{
    	    	    		if (tx!=null)
    	    	    			tx.rollback();
    	    	    		
    	    	    		HibernateUtil.closeSession();
    	    		} 
    	    	    catch (Exception e2) {}
    	    	    
    	    	    logger.fatal(e);
    	    }
    	    catch(Exception e1)
    	    {
    	    	    errorGLOBAL="2001";
    	    	    logger.fatal(e1);
    	    	    try 
    	    	    {
    	    	    	    if (tx!=null)
    	    	    	    	    tx.rollback();
    	    	    	    
    	    	    	    HibernateUtil.closeSession();
    	    	    } 
    	    	    catch (Exception e2) {}
    	    }
    	    Utilitaires util = new Utilitaires();
    	    return  util.generateXMLStream("DIC", "", errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Retourne les cartes virtuelles
	 * @return
	 */
	public String liste_cartes_virtuelles() 
	{
		logger.info("DIC.liste_cartes_virtuelles - Récuperation de la liste des cartes virtuelles");
		
		String dataout = "";
		Utilitaires util = new Utilitaires();

		Session session = null;
		Transaction tx = null;
		try 
		{
			// All five tables go into one buffer within one transaction, so the response carries
			// either all of them or, after a failure, none.
			StringBuffer out = new StringBuffer(32000);
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// Each Estampage value selects one table. The table's type attribute is passed to the
			// client as a fixed value.
			List list = session.find("from DicoCartesVirtuelles as tab where tab.Estampage='TEST TECHNIQUE' order by tab.Nocarte");
			Iterator it = list.iterator();
			
			out.append("<table name=\"G-CVirtuellesTech\" title=\"Cartes virtuelles techniques\" type=\"1\">");
			out.append("<header>");
			out.append("<column name=\"NOCARTE\">No Carte</column>");
			out.append("<column name=\"NOMPRENOM\">Nom et pr&#233;nom</column>");
			out.append("<column name=\"CARTEPHYSIQUE\">Carte physique</column>");
			out.append("</header>");
			while (it.hasNext()) {
				DicoCartesVirtuelles dcv = (DicoCartesVirtuelles) it.next();
				out.append("<record>");
				out.append("<NOCARTE>" + dcv.getNocarte() + "</NOCARTE>");
				out.append("<NOMPRENOM>" + util.xmlFormat(dcv.getNomprenom()) + "</NOMPRENOM>");
				out.append("<CARTEPHYSIQUE>" + dcv.getCartephysique() + "</CARTEPHYSIQUE>");
				out.append("</record>");
			}
			out.append("</table>");
			
			// Cartes virtuelles techniques CT
			list = session.find("from DicoCartesVirtuelles as tab where tab.Estampage='TEST TECHNIQUE CT' order by tab.Nocarte");
			it = list.iterator();
			
			out.append("<table name=\"G-CVirtuellesTechCT\" title=\"Cartes virtuelles techniques CT\" type=\"2\">");
			out.append("<header>");
			out.append("<column name=\"NOCARTE\">No Carte</column>");
			out.append("<column name=\"NOMPRENOM\">Nom et pr&#233;nom</column>");
			out.append("<column name=\"CARTEPHYSIQUE\">Carte physique</column>");
			out.append("</header>");
			while (it.hasNext()) 
			{
				DicoCartesVirtuelles dcv = (DicoCartesVirtuelles) it.next();
				out.append("<record>");
				out.append("<NOCARTE>" + dcv.getNocarte() + "</NOCARTE>");
				out.append("<NOMPRENOM>" + util.xmlFormat(dcv.getNomprenom()) + "</NOMPRENOM>");
				out.append("<CARTEPHYSIQUE>" + dcv.getCartephysique() + "</CARTEPHYSIQUE>");
				out.append("</record>");
			}
			out.append("</table>");
			
			
			list = session.find("from DicoCartesVirtuelles as tab where tab.Estampage='TEST MOTEUR' order by tab.Nocarte");
			it = list.iterator();
			
			// Cartes virtuelles moteur
			out.append("<table name=\"G-CVirtuellesMoteur\" title=\"Cartes virtuelles moteur\" type=\"1\">");
			out.append("<header>");
			out.append("<column name=\"NOCARTE\">No Carte</column>");
			out.append("<column name=\"NOMPRENOM\">Nom et pr&#233;nom</column>");
			out.append("<column name=\"CARTEPHYSIQUE\">Carte physique</column>");
			out.append("</header>");
			while (it.hasNext()) 
			{
				DicoCartesVirtuelles dcv = (DicoCartesVirtuelles) it.next();
				out.append("<record>");
				out.append("<NOCARTE>" + dcv.getNocarte() + "</NOCARTE>");
				out.append("<NOMPRENOM>" + util.xmlFormat(dcv.getNomprenom()) + "</NOMPRENOM>");
				out.append("<CARTEPHYSIQUE>" + dcv.getCartephysique() + "</CARTEPHYSIQUE>");
				out.append("</record>");
			}
			out.append("</table>");
			
			list = session.find("from DicoCartesVirtuelles as tab where tab.Estampage='TEST ADR' order by tab.Nocarte");
			it = list.iterator();
			
			// Cartes virtuelles ADR
			out.append("<table name=\"G-CVirtuellesADR\" title=\"Cartes virtuelles ADR\" type=\"1\">");
			out.append("<header>");
			out.append("<column name=\"NOCARTE\">No Carte</column>");
			out.append("<column name=\"NOMPRENOM\">Nom et pr&#233;nom</column>");
			out.append("<column name=\"CARTEPHYSIQUE\">Carte physique</column>");
			out.append("</header>");
			while (it.hasNext()) 
			{
				DicoCartesVirtuelles dcv = (DicoCartesVirtuelles) it.next();
				out.append("<record>");
				out.append("<NOCARTE>" + dcv.getNocarte() + "</NOCARTE>");
				out.append("<NOMPRENOM>" + util.xmlFormat(dcv.getNomprenom()) + "</NOMPRENOM>");
				out.append("<CARTEPHYSIQUE>" + dcv.getCartephysique() + "</CARTEPHYSIQUE>");
				out.append("</record>");
			}
			out.append("</table>");
			
			// Cartes virtuelles fonctionnelles
			list = session.find("from DicoCartesVirtuelles as tab where tab.Estampage<>'TEST TECHNIQUE' and tab.Estampage<>'TEST TECHNIQUE CT' and tab.Estampage<>'TEST MOTEUR' and tab.Estampage<>'TEST ADR' order by tab.Nocarte");
			it = list.iterator();
			out.append("<table name=\"G-CVirtuellesFct\" title=\"Cartes virtuelles fonctionnelles\" type=\"0\">");
			out.append("<header>");
			out.append("<column name=\"NOCARTE\">No Carte</column>");
			out.append("<column name=\"NOMPRENOM\">Nom et pr&#233;nom</column>");
			out.append("<column name=\"CARTEPHYSIQUE\">Carte physique</column>");
			out.append("</header>");
			while (it.hasNext()) 
			{
				DicoCartesVirtuelles dcv = (DicoCartesVirtuelles) it.next();
				out.append("<record>");
				out.append("<NOCARTE>" + dcv.getNocarte() + "</NOCARTE>");
				out.append("<NOMPRENOM>" + util.xmlFormat(dcv.getNomprenom()) + "</NOMPRENOM>");
				out.append("<CARTEPHYSIQUE>" + dcv.getCartephysique() + "</CARTEPHYSIQUE>");
				out.append("</record>");
			}
			out.append("</table>");
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
			
			// dataout is set only after the commit, so a failure leaves the payload empty.
			dataout = out.toString();
		} 
		catch(HibernateException e) 
		{
			errorGLOBAL="1013";
			logger.fatal(e);
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Retourne les informations du centre de services AMC
	 * @param buffer
	 * @return
	 */
	public String infos_centreservicesamc(String buffer)
	{
		Base64 b64 = new Base64();
		String strCodeCentreService = "";
		String dataout = "";
		Utilitaires util = new Utilitaires();
		
		logger.info("DIC.infos_centreservicesamc - Récupération des informations d'un centre de services AMC");
		
		// Left empty when no centre matches, so the payload is then empty with no error code.
		StringBuffer out = new StringBuffer(32000);
		
		try
		{
			String data = new String( b64.decode(buffer));
			SAXBuilder sxb = nouveauSAXBuilder(); 
			StringReader sr = new StringReader ( data );
			Document document =  sxb.build(sr);					
			Element   racine = document.getRootElement();
			
			// Le code centre de services
			strCodeCentreService = racine.getChild("CODECENTRESERVICE").getValue();
		}
		catch(Exception e0)
		{
			// A missing CODECENTRESERVICE is only logged, and the query then runs with an empty
			// code.
			logger.fatal("problème lors de la récupération des paramètres");
		    logger.fatal(e0);
		}
		
		Session session = null;
		Transaction tx = null;
		try 
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
		
			// Counts the records written. The loop stops after the first one, so at most one
			// record is returned even when several rows share the code.
			int compteur=0;
			String hql0 = "from DicoCentreservicesAmc as tab where tab.Codecentreservice=?";
			
			List list = session.createQuery(hql0).setString(0, strCodeCentreService).list();
			Iterator it = list.iterator();
			while(it.hasNext() && compteur==0)
			{
				compteur+=1;
				
				DicoCentreservicesAmc tab = (DicoCentreservicesAmc) it.next();
				out.append("<record>");
				out.append("<ID>" + tab.getId() + "</ID>");
				out.append("<CODECENTRESERVICE>" + tab.getCodecentreservice() + "</CODECENTRESERVICE>");
				out.append("<LIBELLECENTRESERVICE>" + util.xmlFormat(tab.getLibellecentreservice()) + "</LIBELLECENTRESERVICE>");
				out.append("<INDICATEURSAISIEIDENTIFIANT>" + tab.getIndicateursaisieidentifiant() + "</INDICATEURSAISIEIDENTIFIANT>");
				out.append("<NOMDOMAINE>" + util.xmlFormat(tab.getNomdomaine()) + "</NOMDOMAINE>");
				out.append("</record>");
			}
			
			// compteur can only be 0 or 1 here, so the warning fires exactly when no row matched,
			// and no error code is set.
			if(compteur!=1)
				logger.warn("Problème : Aucun centre trouve !");
			
			tx.commit();
			HibernateUtil.closeSession();
			tx = null;
			session = null;
			// Assigned after the commit, so any failure returns an empty payload.
			dataout = out.toString();
		} 
		catch(HibernateException e) 
		{
			// 1025 is this lookup's Hibernate failure code.
			errorGLOBAL="1025";
			logger.fatal(e);
		}
		catch(Exception e1) 
		{
			errorGLOBAL="2001";
			logger.fatal(e1);
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
		}
		
		return  util.generateXMLStream("DIC", dataout, errorGLOBAL, errorAPI);
	}
}
