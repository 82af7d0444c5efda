/*
 * Serves lookups in a CCAM coding database as XML text. The methods that take a buffer receive
 * Base64-encoded XML, which they decode and parse before querying Hibernate-mapped tables and
 * appending hand-built XML fragments to a buffer. Utilitaires.generateXMLStream wraps that buffer
 * together with the two error-code fields. Every method follows the same order: take the session
 * from HibernateUtil, begin a transaction, do the reads, then commit and close the session in a
 * finally block, ignoring any failure there. Any exception in the main block is logged and sets
 * errorGLOBAL to "2001", but whatever had already been appended is still returned.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.CcamActiviteBis;
import fr.pelneno.hibernate.CcamAssociation;
import fr.pelneno.hibernate.CcamAssociationNp;
import fr.pelneno.hibernate.CcamComplement;
import fr.pelneno.hibernate.CcamInfosactes;
import fr.pelneno.hibernate.CcamModificateurs;
import fr.pelneno.hibernate.CcamPrix;
import fr.pelneno.hibernate.CcamRegroupements;
import fr.pelneno.hibernate.CcamSpecialite;
import fr.pelneno.hibernate.CcamTb02;
import fr.pelneno.hibernate.CcamTb11;
import fr.pelneno.hibernate.CcamVersion;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CCAM
{	
	
	/**
	 * Passed unchanged as the last argument of every generateXMLStream call; no method in this
	 * class assigns it.
	 */
	String errorAPI="0";
	/**
	 * Starts at "0" and is set to "2001" by any method whose main block throws. Nothing here sets
	 * it back, so after one failure every later call on the same instance also reports "2001".
	 */
	String errorGLOBAL="0";
	
	static Logger logger = Logger.getLogger(CCAM.class);
	
	/**
	 * Takes Base64 XML with optional <code> and <specialite> children and returns one <acte>
	 * element per matching act, with its specialties and complement rows. Acts are found by prefix
	 * first. Specialties and complements for all of them are then fetched in two bulk queries and
	 * grouped by act code before the output loop, so the database is queried at most three times
	 * whatever the number of acts.
	 */
	public String rechercheActe(String buffer)
	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		logger.info("CCAM.rechercheActe - Rechercher un code acte CCAM ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			// new String(byte[]) turns the decoded bytes into text with the platform default
			// charset.
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder builder = new SAXBuilder();
			// Both SAX features are turned off before build, so the parser does not load external
			// general or parameter entities referenced by the request.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(sr);
			Element racine = document.getRootElement();
			String codeCCAM = "";
			int codeSpecialite=0;
			// A missing or unreadable <code> leaves codeCCAM empty, which skips the search
			// entirely and returns an empty body with no error set.
			if (racine.getChild("code")!=null)
			{
				try
				{
					codeCCAM = racine.getChild("code").getValue().toUpperCase();
				}
				catch (Exception e) {}
			}
			// A non-numeric <specialite> is swallowed and leaves codeSpecialite at 0, which means
			// no specialty filter below.
			if (racine.getChild("specialite")!=null)
			{
				try
				{
					codeSpecialite = new Integer(racine.getChild("specialite").getValue()).intValue();
				}
				catch (Exception e) {}
			}
			
			if (codeCCAM.length()>0)
			{
				String requete = "from CcamInfosactes as tab where ";
				int compteur = 0;
				if (codeCCAM.length()>0)
				{
					if (compteur>0)
					{
						requete+= " and ";
					}
					// The same :code value is matched against both the act code and
					// Libellemajlexico. A request of "abc" becomes "ABC%" and returns acts whose
					// code or that label starts with ABC.
					requete+=" tab.Codeacte like :code or Libellemajlexico like :code ";
					compteur++;
				}
		
				List lstActes = session.createQuery(requete).setString("code", codeCCAM + "%").list();
				
				// Builds a quoted, comma-separated list such as 'ABC123','ABC456' that is inlined
				// into the two IN queries below; with no acts it stays empty and those queries are
				// skipped.
				StringBuffer sbIds = new StringBuffer(4096);
				// Both maps are keyed by act code: the first holds each act's specialty numbers,
				// the second its CcamComplement rows, in query order.
				Map <String,List<Integer>> mapCodeActeSpecialites = new HashMap<String,List<Integer>>();
				Map <String,List<CcamComplement>> mapCodeActeAdmissionRemb = new HashMap <String,List<CcamComplement>>();
				for (int i = 0; i < lstActes.size(); i++)
				{
					CcamInfosactes enreg = (CcamInfosactes) lstActes.get(i);
					if (i>0)
					{
						sbIds.append(",");
					}
					sbIds.append("'"+enreg.getCodeacte()+"'");
				}
				String requeteIn = sbIds.toString();
				if (requeteIn.length()>0)
				{
					List<CcamSpecialite> lstCcamSpec = session.createQuery("from CcamSpecialite as tab where tab.Codeacte in ("+requeteIn+")").list();
					List<CcamComplement> lstCcamComplement = session.createQuery("from CcamComplement as tab where tab.Codeacte in ("+requeteIn+")").list();
					
					for (int i = 0; i < lstCcamSpec.size(); i++)
					{
						CcamSpecialite enreg = lstCcamSpec.get(i);
						// Creates the list the first time a code is seen, so later rows for the
						// same act append to it.
						List<Integer> lstSpec = mapCodeActeSpecialites.get(enreg.getCodeacte());
						if (lstSpec==null)
						{
							lstSpec = new ArrayList<Integer>();
							mapCodeActeSpecialites.put(enreg.getCodeacte(), lstSpec);
						}
						lstSpec.add(enreg.getCodespecialite());
					}
					for (int i = 0; i < lstCcamComplement.size(); i++)
					{
						CcamComplement enreg = lstCcamComplement.get(i);
						List<CcamComplement> lstComp =  mapCodeActeAdmissionRemb.get(enreg.getCodeacte());
						if (lstComp==null)
						{
							lstComp = new ArrayList<CcamComplement>();
							mapCodeActeAdmissionRemb.put(enreg.getCodeacte(), lstComp);
						}
						lstComp.add(enreg);
					}
				}
				
				// Second pass over the acts, in the order the first query returned them. Each act
				// is built in its own buffer so it can be dropped if it fails the specialty
				// filter.
				for (int i = 0; i < lstActes.size(); i++)
				{
					CcamInfosactes enreg = (CcamInfosactes) lstActes.get(i);
					
					StringBuffer bufferTemp = new StringBuffer(1024);
					boolean ajout=false;
					// With no specialty requested every act is kept; otherwise ajout only turns
					// true when one of the act's specialties equals codeSpecialite.
					if (codeSpecialite==0)
						ajout=true;
					
					bufferTemp.append("<acte code=\""+enreg.getCodeacte()+"\" >");
					bufferTemp.append("<code>"+enreg.getCodeacte()+"</code>");
					bufferTemp.append("<existeSRT>"+enreg.getExisteensrt()+"</existeSRT>");
					bufferTemp.append("<dateDebutValidite>"+enreg.getDatedebutvalidite()+"</dateDebutValidite>");
					bufferTemp.append("<dateFinValidite>"+enreg.getDatefinvalidite()+"</dateFinValidite>");
					// The two labels are trimmed and passed through xmlFormat, while codes, dates
					// and flags are appended as they come from the entity.
					bufferTemp.append("<libelleCourt>"+util.xmlFormat(enreg.getLibellecourt().trim())+"</libelleCourt>");
					bufferTemp.append("<libelle>"+util.xmlFormat(enreg.getLibellelong().trim())+"</libelle>");
					bufferTemp.append("<typeActe>"+enreg.getCodetypeacte()+"</typeActe>");

					List<Integer> lstSpecialites = mapCodeActeSpecialites.get(enreg.getCodeacte());
					List<CcamComplement> lstComplement = mapCodeActeAdmissionRemb.get(enreg.getCodeacte());
						
					if (lstSpecialites!=null)
					{
						for (int j = 0; j < lstSpecialites.size(); j++)
						{
							bufferTemp.append("<specialite value=\""+lstSpecialites.get(j).toString()+"\" />");
							// Example: a request for specialty 1 keeps an act with specialties [1,
							// 2] and drops one with [2] or with no specialty rows at all. All
							// specialties of a kept act are still listed.
							if (lstSpecialites.get(j).intValue()==codeSpecialite)
							{
								ajout=true;
							}
						}	
					}
					if (lstComplement!=null)
					{
						for (int j = 0; j < lstComplement.size(); j++)
						{
							CcamComplement complement = lstComplement.get(j);
							bufferTemp.append("<complement admRemb=\""+complement.getAdmissionremboursement()+"\" "+
									"ententePrealable=\""+complement.getEntenteprealable()+"\" "+
									"dateEffet=\""+complement.getDateeffet()+"\" "+
									"/>");
						}	
					}
					bufferTemp.append("</acte>");
					// Only kept acts reach bufferOutput, so a filtered-out act leaves nothing in
					// the response.
					if (ajout)
					{
						bufferOutput.append(bufferTemp.toString());
					}
				}
						
			}					
			
		}
		catch (Exception e)
		{
			// Any failure in parsing or querying lands here; acts already appended are still
			// returned alongside the error code.
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			// Commit runs even after an exception, and its own failure is ignored so that the
			// session is still closed.
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		// The body built above is handed to generateXMLStream under the name "CCAM" together with
		// both error fields.
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}

	
	
	/**
	 * Takes Base64 XML whose root holds <record> elements, each with <code> and <codeActivite>.
	 * For each record it returns every CcamActiviteBis row for that act and activity, ordered by
	 * effective date. Results of all records are concatenated in input order in one buffer.
	 */
	public String listeModificateursActe(String buffer)
	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		logger.info("listeModificateursActe - Liste des modificateurs autorisés pour un acte ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(sr);
			Element racineXML = document.getRootElement();
			
			List inputListe = racineXML.getChildren("record");
			for (int idx = 0; idx < inputListe.size(); idx++)
			{
				Element racine = (Element) inputListe.get(idx);
				
				String codeCCAM = "";
				String codeActivite = "";
				
				if (racine.getChild("code")!=null)
				{
					// The code is upper-cased but, unlike the activity, not trimmed, so
					// surrounding spaces take part in the exact match.
					codeCCAM = racine.getChild("code").getValue().toUpperCase();
				}
				if (racine.getChild("codeActivite")!=null)
				{
					codeActivite = racine.getChild("codeActivite").getValue().trim().toUpperCase();
				}
				
				// A record lacking either value is skipped silently, without setting an error.
				if (codeCCAM.length()>0 && codeActivite.length()>0)
				{
				
					List lstActes = session.createQuery("from CcamActiviteBis as tab where tab.Codeacte=:code and tab.Codeactivite=:activite order by tab.Dateeffet")
							.setString("code", codeCCAM).setString("activite", codeActivite).list();
					
					for (int i = 0; i < lstActes.size(); i++)
					{
						CcamActiviteBis enreg = (CcamActiviteBis) lstActes.get(i);
		
						// Modifiers and grouping code are trimmed before output; a null value in
						// either throws and ends the whole call with "2001".
						bufferOutput.append("<record codeActe=\""+enreg.getCodeacte()+"\" dateEffet=\""+enreg.getDateeffet()+"\" >");
						bufferOutput.append("<codeActe>"+enreg.getCodeacte()+"</codeActe>");
						bufferOutput.append("<codeActivite>"+enreg.getCodeactivite()+"</codeActivite>");
						bufferOutput.append("<modificateurs>"+enreg.getModificateurs().trim()+"</modificateurs>");
						bufferOutput.append("<codeRegroupement>"+enreg.getCoderegroupement().trim()+"</codeRegroupement>");
						bufferOutput.append("<dateEffet>"+enreg.getDateeffet()+"</dateEffet>");
						bufferOutput.append("</record>");
						
					}	
				}
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	
	/**
	 * Uses the same request shape as listeModificateursActe plus a required <codePhase>. It
	 * returns the CcamPrix rows for act, activity and phase, sorted by tariff grid and then by
	 * effective date.
	 */
	public String listePrixActe(String buffer)
	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		logger.info("listePrixActe - Liste des prix et supplement charge pour un acte ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(sr);
			Element racineXML = document.getRootElement();
			
			List inputListe = racineXML.getChildren("record");
			for (int idx = 0; idx < inputListe.size(); idx++)
			{
				Element racine = (Element) inputListe.get(idx);
				
				String codeCCAM = "";
				String codeActivite = "";
				String codePhase = "";
				
				if (racine.getChild("code")!=null)
				{
					codeCCAM = racine.getChild("code").getValue().toUpperCase();
				}
				if (racine.getChild("codeActivite")!=null)
				{
					codeActivite = racine.getChild("codeActivite").getValue().trim().toUpperCase();
				}
				if (racine.getChild("codePhase")!=null)
				{
					codePhase = racine.getChild("codePhase").getValue().trim().toUpperCase();
				}
				// All three values must be non-empty; otherwise that record adds nothing and the
				// next one is read.
				if (codeCCAM.length()>0 && codeActivite.length()>0 && codePhase.length()>0)
				{
				
					List lstActes = session.createQuery("from CcamPrix as tab where tab.Codeacte=:code and tab.Codeactivite=:activite and tab.Codephase=:phase order by tab.Grilletarifaire,tab.Dateeffet")
							.setString("code", codeCCAM).setString("activite", codeActivite).setString("phase", codePhase).list();
					
					for (int i = 0; i < lstActes.size(); i++)
					{
						CcamPrix enreg = (CcamPrix) lstActes.get(i);
		
						bufferOutput.append("<record codeActe=\""+enreg.getCodeacte()+"\" grilleTarifaire=\""+enreg.getGrilletarifaire()+"\" dateEffet=\""+enreg.getDateeffet()+"\" >");
						bufferOutput.append("<codeActe>"+enreg.getCodeacte()+"</codeActe>");
						bufferOutput.append("<codeActivite>"+enreg.getCodeactivite()+"</codeActivite>");
						bufferOutput.append("<codePhase>"+enreg.getCodephase()+"</codePhase>");
						bufferOutput.append("<grilleTarifaire>"+enreg.getGrilletarifaire()+"</grilleTarifaire>");
						bufferOutput.append("<dateEffet>"+enreg.getDateeffet()+"</dateEffet>");
						// Unit price and extra charge are converted to double and passed to
						// util.round with 2 as the second argument before being written.
						bufferOutput.append("<prixUnitaire>"+util.round(enreg.getPrixunitaire().doubleValue(), 2)+"</prixUnitaire>");
						bufferOutput.append("<supplementCharge>"+util.round(enreg.getSupplementcharge().doubleValue(), 2)+"</supplementCharge>");
						bufferOutput.append("</record>");
						
					}	
				}
			}		
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Takes no input and returns every modifier ordered by code, each with the CcamTb11 property
	 * rows that belong to it.
	 */
	public String listeModificateurs()
	{
		logger.info("CCAM.listeModificateurs - Liste des modificateurs ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		Utilitaires util = new Utilitaires();
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			List<CcamModificateurs> lstModificateurs = session.createQuery("from CcamModificateurs as tab order by tab.Code").list();
			// Both tables are read once in full. The Tb11 ordering by modifier, grid and start
			// date fixes the order of the <propriete> elements inside each modifier.
			List<CcamTb11> lstTb11 = session.createQuery("from CcamTb11 as tab order by tab.Codemodificateur,tab.Codegrilletarifaire,tab.Datedebut").list();
			for (int i = 0; i < lstModificateurs.size(); i++)
			{
				CcamModificateurs enreg = lstModificateurs.get(i);
				bufferOutput.append("<modificateur code=\""+enreg.getCode()+"\" >");
				bufferOutput.append("<code>"+enreg.getCode()+"</code>");
				bufferOutput.append("<libelle>"+util.xmlFormat(enreg.getLibelle().trim())+"</libelle>");
				
				// The whole Tb11 list is scanned for every modifier, so the work grows with the
				// product of the two row counts.
				for (int j=0; j < lstTb11.size(); j++)
				{
					CcamTb11 enregTb11 = lstTb11.get(j);
					// Matching ignores case, so a Tb11 row coded "a" attaches to modifier "A".
					if (enregTb11.getCodemodificateur().equalsIgnoreCase(enreg.getCode()))
					{
						bufferOutput.append("<propriete grilleTarif=\""+enregTb11.getCodegrilletarifaire()+"\" "+
								"dateDebut=\""+enregTb11.getDatedebut()+"\" "+
								"dateFin=\""+enregTb11.getDatefin()+"\" "+
								"forfait=\""+util.round(enregTb11.getForfait().doubleValue(),2)+"\" "+
								"coefficient=\""+util.round(enregTb11.getCoefficient().doubleValue(),2)+"\" "+
								"/>");
					}
				}
				bufferOutput.append("</modificateur>");
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Takes no input and returns every CcamAssociationNp ordered by code. Each is followed by the
	 * CcamTb02 rows whose association code matches it, ordered by grid and start date.
	 */
	public String listeAssociations()
	{
		logger.info("CCAM.listeAssociations - Liste des associations ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		Utilitaires util = new Utilitaires();
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			List<CcamAssociationNp> lstAssociations = session.createQuery("from CcamAssociationNp as tab order by tab.Code").list();
			List<CcamTb02> lstTb02 = session.createQuery("from CcamTb02 as tab order by tab.Codeassociation,tab.Codegrilletarifaire,tab.Datedebut").list();
			
			for (int i = 0; i < lstAssociations.size(); i++)
			{
				CcamAssociationNp enreg = lstAssociations.get(i);
				bufferOutput.append("<association code=\""+enreg.getCode()+"\" >");
				bufferOutput.append("<code>"+enreg.getCode()+"</code>");
				bufferOutput.append("<libelle>"+util.xmlFormat(enreg.getLibelle().trim())+"</libelle>");
				
				// As in listeModificateurs, the full Tb02 list is scanned once per association.
				for (int j=0; j < lstTb02.size(); j++)
				{
					CcamTb02 enregTb02 = lstTb02.get(j);
					if (enregTb02.getCodeassociation()==enreg.getCode())
					{
						bufferOutput.append("<propriete grilleTarif=\""+enregTb02.getCodegrilletarifaire()+"\" "+
								"dateDebut=\""+enregTb02.getDatedebut()+"\" "+
								"dateFin=\""+enregTb02.getDatefin()+"\" "+
								"coefficient=\""+util.round(enregTb02.getCoefficient().doubleValue(),2)+"\" "+
								"/>");
					}
				}
				bufferOutput.append("</association>");
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Takes no input and returns each grouping, ordered by code, with its code and formatted
	 * label.
	 */
	public String listeRegroupements()
	{
		logger.info("CCAM.listeRegroupements - Liste des regroupements");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			List<CcamRegroupements> lstRegroupements = session.createQuery("from CcamRegroupements as tab order by tab.Code").list();
			for (int i = 0; i < lstRegroupements.size(); i++)
			{
				CcamRegroupements enreg = lstRegroupements.get(i);
				bufferOutput.append("<regroupement code=\""+enreg.getCode()+"\" >");
				bufferOutput.append("<code>"+enreg.getCode()+"</code>");
				// The label is passed to xmlFormat without trimming, unlike the labels in the
				// other list methods.
				bufferOutput.append("<libelle>"+util.xmlFormat(enreg.getLibelle())+"</libelle>");
				bufferOutput.append("</regroupement>");
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Reads the CcamVersion row with Id 3 and returns its value inside <versionCCAM><base>. When
	 * no such row exists the body is empty and no error is set.
	 */
	public String getVersionCCAM()
	{
		logger.info("CCAM.versionCCAM - version CCAM");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(512);
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			List<CcamVersion> lstVersion = session.createQuery("from CcamVersion as tab where tab.Id=3").list();
			
			if (lstVersion.size()>0)
			{
				bufferOutput.append("<versionCCAM>");
				// Only the first result of the query is used.
				bufferOutput.append("<base>"+lstVersion.get(0).getValeur()+"</base>");
				bufferOutput.append("</versionCCAM>");
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}
	
	
	/**
	 * Takes Base64 XML with <actes> elements carrying code, codeActivite and date attributes. It
	 * reports each pair of submitted acts where the CcamAssociation table lists the second as
	 * associated with the first. Every submitted act is checked against every fetched row, and
	 * each applicable row is compared with every other submitted act.
	 */
	public String verifierAssociationActes(String buffer)
	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		logger.info("CCAM.verifierAssociationActes - verifier les association d'actes CCAM ");
		Session session = null;
		Transaction tx = null;
		StringBuffer bufferOutput = new StringBuffer(10000);
		
		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(sr);
			Element racine = document.getRootElement();
			
			List lstActesElt = racine.getChildren("actes");
			// The query list uses the code attributes as sent, without upper-casing, so the IN
			// match depends on the case the caller used.
			List<String> lstCodes = new ArrayList<String>();
			for (int i =0; i < lstActesElt.size(); i++)
			{
				lstCodes.add(((Element) lstActesElt.get(i)).getAttributeValue("code"));
			}
			// With no <actes> elements no query is run and the body stays empty.
			if (lstActesElt.size()>0)
			{
			
				List lstActesBase = session.createQuery("from CcamAssociation as tab where tab.Codeacte in (:codes)").setParameterList("codes", lstCodes).list();
				for (int i = 0; i < lstActesElt.size(); i++)
				{
					Element monActe = (Element) lstActesElt.get(i);
					// An element lacking code, codeActivite or date, or with a non-numeric
					// activity or date, throws here and ends the call with "2001".
					String code = monActe.getAttributeValue("code").toUpperCase();
					int activite = new Integer(monActe.getAttributeValue("codeActivite")).intValue();
					int date = new Integer(monActe.getAttributeValue("date")).intValue();
					for (int j=0; j < lstActesBase.size(); j++)
					{
						CcamAssociation enreg = (CcamAssociation) lstActesBase.get(j);
						// A row applies when three conditions hold: its act code matches ignoring
						// case, its activity equals the integer activity, and the submitted date
						// is at or after the row's effective date, both read as integers. Several
						// rows can apply to one act.
						if (enreg.getCodeacte().equalsIgnoreCase(code) && enreg.getCodeactivite()==activite && date >= new Integer(enreg.getDateeffet()).intValue())
						{
							// The associated act is read by position from Codeacteassocie: the
							// first seven characters give the code and the character at index 13
							// gives the activity. That string must therefore be at least fourteen
							// characters long.
							String codeAssocie = enreg.getCodeacteassocie().substring(0,7);
							String codeActivite = enreg.getCodeacteassocie().substring(13,14);
							for (int k=0; k < lstActesElt.size(); k++)
							{
								// Skipping k equal to i keeps an act from being matched with
								// itself; two separate elements with the same code can still match
								// each other.
								if (k!=i)
								{
									Element monActeCompare = (Element) lstActesElt.get(k);
									String codeCompare = monActeCompare.getAttributeValue("code").toUpperCase();
									String activiteCompare = monActeCompare.getAttributeValue("codeActivite");
									// Example: acts X (activity 1) and Y (activity 1) are sent,
									// and a row for X has a Codeacteassocie that starts with Y's
									// seven-character code and holds 1 at index 13. That produces
									// <acte code="X"><acteAssocie code="Y" activite="1"/></acte>,
									// and a matching row for Y would add the reverse pair.
									if (codeCompare.equalsIgnoreCase(codeAssocie) && activiteCompare.equalsIgnoreCase(codeActivite))
									{
										// One <acte> element is written per matching pair, so an
										// act with several associates appears several times.
										bufferOutput.append("<acte code=\""+code+"\" >");
										bufferOutput.append("<acteAssocie code=\""+codeCompare+"\" activite=\""+activiteCompare+"\" />");
										bufferOutput.append("</acte>");
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		finally
		{
			if (tx!=null)
			{
				try
				{
					tx.commit();
				}
				catch (Exception e) {}
			}
			if (session!=null)
			{
				try
				{
					HibernateUtil.closeSession();
				}
				catch (Exception e) {}
				
			}
		}
		// Pairs found before any failure are returned together with the error code.
		return util.generateXMLStream("CCAM",bufferOutput.toString(),errorGLOBAL, errorAPI);
	}

}
