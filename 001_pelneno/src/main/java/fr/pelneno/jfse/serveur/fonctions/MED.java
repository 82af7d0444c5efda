/*
 * Serves doctor, replacement-doctor and replacement-calendar requests: each method takes a Base64
 * text, decodes it to XML (except liste_origine_prescription, which ignores its argument), and
 * reads or writes DmMedecins, DmMedecinsRemplacants, DmMedecinsRemplacantsCal and lookup tables
 * through the Hibernate session from HibernateUtil. Every method ends by passing its XML fragment,
 * errorGLOBAL and errorAPI to Utilitaires.generateXMLStream under the tag "MED" and returns that
 * string. Write methods run all records of a request in one transaction and commit at the end;
 * list methods only read, and their transactions are rolled back. Several methods widen one doctor
 * id into an IN list holding every user id of that doctor's establishment when its type is 2. The
 * two error fields are instance state shared by all calls on the same object.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoCodesOPrescript;
import fr.pelneno.hibernate.DmMedecins;
import fr.pelneno.hibernate.DmMedecinsRemplacants;
import fr.pelneno.hibernate.DmMedecinsRemplacantsCal;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.HashMap;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Holds no state besides the two error codes and the shared logger, so callers can create an
 * instance per request or reuse one; reuse carries errorGLOBAL over, as noted on that field.
 */
public class MED
{
	/**
	 * Passed unchanged as the last argument of every generateXMLStream call; no method in this
	 * class assigns it, so it stays "0".
	 */
	String errorAPI = "0";
	/**
	 * Set in catch blocks to 1004, 1005, 1006 or 1007 for Hibernate failures (the value depends on
	 * the method) and to 2001 for any other exception. No method here sets it back to "0", so once
	 * one call fails, later calls on the same instance also return that code.
	 */
	String errorGLOBAL = "0";
	/**
	 * Static, so one logger is shared by all instances; failures are logged at fatal level with
	 * the exception.
	 */
	static org.apache.log4j.Logger logger = Logger.getLogger(MED.class);
	
	public MED()
	{
	}
	
 	/**
 	 * Upserts calendar periods. Each <record> under the root gives a doctor id, a replacement id,
 	 * start and end strings and seven day values. Rows matching all four keys are overwritten, and
 	 * otherwise a new row is created. Every record shares one transaction, so a failure on any
 	 * record rolls back the earlier ones too, and the payload returned is always empty.
 	 */
 	public String ajouter_remplacant_calendrier(String buffer)
 	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		logger.info("MED.ajouter_remplacant_calendrier - Ajout d'un remplacacement");
		Session session = null;
		Transaction tx = null;
 		try
 		{
 			// Decoded bytes become text through the platform default charset before they are
 			// parsed as XML.
 			String data = new String(b64.decode(buffer));
 			// The session is opened before parsing, so a malformed document still reaches a catch
 			// block that closes it.
 			session = HibernateUtil.currentSession();
 			tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			// DOCTYPE declarations are refused, so a document carrying one fails in build and ends
			// in the generic catch with code 2001.
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			// Only direct children named record are read; a root with none commits an empty
			// transaction and returns no error.
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
				org.jdom.Element noeud = (org.jdom.Element)it.next();
				boolean update = false;
				DmMedecins objetDgMed = null;
				// getChild returns null for a missing element, so any absent field throws
				// NullPointerException, and a non-numeric one throws NumberFormatException; both
				// end in the generic catch with 2001.
				Integer idMedecin = new Integer(noeud.getChild("IDMEDECIN").getValue());			
				long idRemplacant =  new Long(noeud.getChild("IDMEDECINREMPLACANT").getValue()).longValue();
				// Start and end are stored exactly as sent, as strings, with no format or order
				// check.
				String dateDebut =  noeud.getChild("DATEDEBUT").getValue();
				String dateFin =  noeud.getChild("DATEFIN").getValue();
				// Day values accept any integer; no range is enforced here.
				int lundi =  new Integer(noeud.getChild("LUNDI").getValue()).intValue();
				int mardi =  new Integer(noeud.getChild("MARDI").getValue()).intValue();
				int mercredi =  new Integer(noeud.getChild("MERCREDI").getValue()).intValue();
				int jeudi =  new Integer(noeud.getChild("JEUDI").getValue()).intValue();
				int vendredi =  new Integer(noeud.getChild("VENDREDI").getValue()).intValue();
				int samedi =  new Integer(noeud.getChild("SAMEDI").getValue()).intValue();
				int dimanche =  new Integer(noeud.getChild("DIMANCHE").getValue()).intValue();
				
				// Mise a jour de la periode si elle existe deja, creation sinon
				java.util.List<DmMedecinsRemplacantsCal> lstRemplaCal = session.createQuery("from DmMedecinsRemplacantsCal as tab where tab.IdDmMedecinsRemplacants="+idRemplacant
																													   +" and "
																													   +"tab.Identifiantmedecin="+idMedecin.intValue()
																													   +" and "
																													   +"tab.Debut='"+dateDebut.replaceAll("'", "''")+"' and tab.Fin='"+dateFin.replaceAll("'", "''")+"'").list();				
				// The lookup already matches on all four keys, so the update branch rewrites the
				// same keys and in effect changes only the seven day values; if several rows share
				// the keys, each one is rewritten.
				if (lstRemplaCal.size()>0)
				{
					for (int i = 0; i < lstRemplaCal.size(); i++) 
					{
						DmMedecinsRemplacantsCal enreg = lstRemplaCal.get(i);
						enreg.setIdDmMedecinsRemplacants(new Long(idRemplacant));
						enreg.setIdentifiantmedecin(new Integer(idMedecin));
						enreg.setDebut(dateDebut);
						enreg.setFin(dateFin);
						enreg.setLundi(new Integer(lundi));
						enreg.setMardi(new Integer(mardi));
						enreg.setMercredi(new Integer(mercredi));
						enreg.setJeudi(new Integer(jeudi));
						enreg.setVendredi(new Integer(vendredi));
						enreg.setSamedi(new Integer(samedi));
						enreg.setDimanche(new Integer(dimanche));
						// The row was loaded in this session, so its changes are written when the
						// transaction commits.
						session.save(enreg);
					}
				}
				else
				{
					DmMedecinsRemplacantsCal enreg = new DmMedecinsRemplacantsCal();
					// New rows take their id from Utilitaires.currentTimeNano(); ids are unique
					// only as far as that method's values are.
					enreg.setId(new Long(Utilitaires.currentTimeNano()));
					enreg.setIdDmMedecinsRemplacants(new Long(idRemplacant));
					enreg.setIdentifiantmedecin(new Integer(idMedecin));
					enreg.setDebut(dateDebut);
					enreg.setFin(dateFin);
					enreg.setLundi(new Integer(lundi));
					enreg.setMardi(new Integer(mardi));
					enreg.setMercredi(new Integer(mercredi));
					enreg.setJeudi(new Integer(jeudi));
					enreg.setVendredi(new Integer(vendredi));
					enreg.setSamedi(new Integer(samedi));
					enreg.setDimanche(new Integer(dimanche));
					session.save(enreg);
				}
			}
			// One commit after the loop makes the whole request succeed or fail as a unit.
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
		    // Rollback and close sit in separate guarded blocks, so a failing rollback still lets
		    // the session close.
		    try { if (tx != null) tx.rollback(); } catch (Exception e1) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
			errorGLOBAL = "1006";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		    try { if (tx != null) tx.rollback(); } catch (Exception e1) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
		}		
		// Callers get only the error codes back; the payload argument is always empty here.
		return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
 	}

 	/**
 	 * Deletes calendar periods. A record's ID child removes the row with that id, and its
 	 * IDENTIFIANTMEDECIN child removes every period of that doctor. A record may carry both, one
 	 * or neither; neither does nothing.
 	 */
 	public String supprimer_remplacant_calendrier(String buffer)
 	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		logger.info("MED.supprimer_remplacant_calendrier - Suppression d'un médecin");
		Session session = null;
		Transaction tx = null;
 		try
 		{
 			String data = new String(b64.decode(buffer));
 			session = HibernateUtil.currentSession();
 			tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
				org.jdom.Element noeud = (org.jdom.Element)it.next();
				
				// The two checks are independent, so a record with both children runs both
				// deletes.
				if (noeud.getChild("ID")!=null)
				{
					String id = noeud.getChild("ID").getValue();
					// The string form of session.delete loads every object the query returns and
					// deletes each one. The id is written as a quoted literal with its single
					// quotes doubled.
					session.delete("from DmMedecinsRemplacantsCal as tab where tab.Id='"+id.replaceAll("'", "''")+"'");
				}
				if (noeud.getChild("IDENTIFIANTMEDECIN")!=null)
				{
					String identifiantMedecin = noeud.getChild("IDENTIFIANTMEDECIN").getValue();
					session.delete("from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin='"+identifiantMedecin.replaceAll("'", "''")+"'");
				}
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
		    try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
			// Code 1005 is the one used by the delete methods for Hibernate failures.
			errorGLOBAL = "1005";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
		}

		return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
 		
 	}
	
	/**
	 * Returns the calendar periods of one doctor, optionally bounded by DATEDEBUT and DATEFIN,
	 * with one record per period that adds the replacement's name and RPPS number. Request parsing
	 * errors are swallowed: the doctor id stays 0, no query runs, and the payload is empty with no
	 * error code set.
	 */
	public String liste_remplacants_calendrier(String buffer)
	{
		logger.info("MED.liste_remplacants_calendrier - Récupération de la liste des remplaçants");
		StringBuffer dataout = new StringBuffer(64000);
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		
		int idMedecin = 0;
		String bufferOut = "";
		String dateDebut = "";
		String dateFin = "";
		try
		{
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();

			org.jdom.Element noeud = racine.getChild("IDMEDECIN");
			if (noeud!=null)
			{
				try
				{
					// A non-numeric id is ignored and leaves 0, which skips every query below.
					idMedecin = new Integer(noeud.getValue()).intValue();
				}
				catch (Exception e)
				{
				}
			}
			noeud = racine.getChild("DATEDEBUT");
			// Only values exactly 8 characters long are kept. A value such as "1234" leaves the
			// bound out of the filter instead of failing.
			if (noeud!=null && noeud.getValue().length()==8)
			{
				dateDebut = noeud.getValue();
			}
			noeud = racine.getChild("DATEFIN");
			if (noeud!=null && noeud.getValue().length()==8)
			{
				dateFin = noeud.getValue();
			}
		}
		catch (Exception e)
		{
		}

		// A zero or negative id skips database access entirely and returns an empty payload.
		if(idMedecin>0)
		{
			try
			{
	 			session = HibernateUtil.currentSession();
	 			tx = session.beginTransaction();
				// With flushes only at commit, and a finally block that always rolls back, nothing
				// this method touches is ever written.
				session.setFlushMode(FlushMode.COMMIT);
				String requete = "from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="+idMedecin+" ";
				if (dateDebut.length()==8)
				{
					// Keeps a period that starts or ends on or after the start bound, compared as
					// strings. Example: Debut "00000005", Fin "00000009", bound "00000007": Debut
					// fails and Fin passes, so the period is kept.
					requete += "and (tab.Debut>='"+dateDebut.replaceAll("'", "''")+"' or tab.Fin>='"+dateDebut.replaceAll("'", "''")+"') ";
				}
				if (dateFin.length()==8)
				{
					// Symmetric upper bound: a period is kept if it starts or ends on or before
					// dateFin.
					requete += "and (tab.Debut<='"+dateFin.replaceAll("'", "''")+"' or tab.Fin<='"+dateFin.replaceAll("'", "''")+"') ";
				}
				// Ordering by start, then id, gives a stable order when several periods share a
				// start.
				requete += "order by tab.Debut,tab.Id";
				java.util.List lstMedecinCal = session.createQuery(requete).list();				
				if (lstMedecinCal.size()>0)
				{
					// Chargement en une requete des remplacants references par le calendrier
					StringBuffer bufReqIn = new StringBuffer(64000);		
					// Builds a comma-separated list of replacement ids, one per period and repeats
					// included, for a single IN query.
					for (int i = 0; i < lstMedecinCal.size(); i++) 
					{
						DmMedecinsRemplacantsCal enreg = (DmMedecinsRemplacantsCal)lstMedecinCal.get(i);
						if(i>0)
						{
							bufReqIn.append(",");
						}
						bufReqIn.append(enreg.getIdDmMedecinsRemplacants());
					}
					// One query fetches every referenced replacement instead of one query per
					// period. The ids are numbers, so they go in unquoted.
					java.util.List lstRemplacants = session.createQuery("from DmMedecinsRemplacants as tab where tab.Id in ("+bufReqIn+")").list();
					HashMap mapRemplacants = new HashMap();
					for (int i = 0; i < lstRemplacants.size(); i++) 
					{
						DmMedecinsRemplacants enreg = (DmMedecinsRemplacants)lstRemplacants.get(i);
						// Keyed by the Long id, so the lookup below, which uses the Long stored on
						// the period, finds it by value equality.
						mapRemplacants.put(enreg.getId(), enreg);					
					}
					for (int i = 0; i < lstMedecinCal.size(); i++) 
					{
						DmMedecinsRemplacantsCal enreg = (DmMedecinsRemplacantsCal)lstMedecinCal.get(i);
						boolean trouve = false;
						String nomMed = "";
						String prenomMed = "";
						String rppsMed = "";												
						DmMedecinsRemplacants remplacant = (DmMedecinsRemplacants)mapRemplacants.get(enreg.getIdDmMedecinsRemplacants());
						// A period whose replacement row is gone is still returned, with empty
						// NOM, PRENOM and NORPPS.
						if (remplacant!=null)
						{
							nomMed = remplacant.getNom();
							prenomMed = remplacant.getPrenom();
							rppsMed = remplacant.getNorpps();
						}
						dataout.append("<record>");
						dataout.append("<ID_DM_REMPLACANT_CAL>"+enreg.getId()+"</ID_DM_REMPLACANT_CAL>");
						dataout.append("<ID_DM_MEDECINS_REMPLACANTS>"+enreg.getIdDmMedecinsRemplacants()+"</ID_DM_MEDECINS_REMPLACANTS>");
						dataout.append("<IDENTIFIANTMEDECIN>"+enreg.getIdentifiantmedecin()+"</IDENTIFIANTMEDECIN>");
						// Names and RPPS go through xmlFormat; ids, dates and day values are
						// appended as they are.
						dataout.append("<NOM>"+util.xmlFormat(nomMed)+"</NOM>");
						dataout.append("<PRENOM>"+util.xmlFormat(prenomMed)+"</PRENOM>");
						dataout.append("<NORPPS>"+util.xmlFormat(rppsMed)+"</NORPPS>");
						dataout.append("<DEBUT>"+enreg.getDebut()+"</DEBUT>");
						dataout.append("<FIN>"+enreg.getFin()+"</FIN>");
						dataout.append("<LUNDI>"+enreg.getLundi()+"</LUNDI>");
						dataout.append("<MARDI>"+enreg.getMardi()+"</MARDI>");
						dataout.append("<MERCREDI>"+enreg.getMercredi()+"</MERCREDI>");
						dataout.append("<JEUDI>"+enreg.getJeudi()+"</JEUDI>");
						dataout.append("<VENDREDI>"+enreg.getVendredi()+"</VENDREDI>");
						dataout.append("<SAMEDI>"+enreg.getSamedi()+"</SAMEDI>");
						dataout.append("<DIMANCHE>"+enreg.getDimanche()+"</DIMANCHE>");
						dataout.append("</record>");							
					}				
					// With no matching periods, bufferOut stays empty and no wrapping element is
					// produced.
					bufferOut = dataout.toString();
				}
			}
			catch (Exception e)
			{
				errorGLOBAL = "2001";
				bufferOut = "";
				logger.fatal(e);
			}
			finally
			{
				if (session != null)
				{
					// The rollback runs on success too; it only closes the read transaction, since
					// nothing was flushed.
					try { tx.rollback(); } catch (Exception e) {}
					try { HibernateUtil.closeSession(); } catch (Exception e) {}
				}
			}
		}
		
		return util.generateXMLStream("MED", bufferOut, errorGLOBAL, errorAPI);
	}
	
 	/**
 	 * Lists the replacements of one doctor, sorted by name then first name, inside a table element
 	 * whose header describes the columns. As in the calendar listing, request parsing errors are
 	 * swallowed and a non-positive id returns an empty payload.
 	 */
 	public String liste_remplacants(String buffer)
 	{
 		logger.info("MED.liste_remplacants - Récupération de la liste des remplaçants");
 		StringBuffer dataout = new StringBuffer(64000);
 		String bufferOut = "";
 		Utilitaires util = new Utilitaires();
		int idMedecin = 0;
 		Session session = null;
 		Transaction tx = null;
 		try
 		{
 			Base64 b64 = new Base64();
 			String data = new String(b64.decode(buffer));
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();

			org.jdom.Element noeud = racine.getChild("IDMEDECIN");
			if (noeud!=null)
			{
				try
				{
					idMedecin = new Integer(noeud.getValue()).intValue();
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
		
		if(idMedecin>0)
		{
			try
			{
	 			session = HibernateUtil.currentSession();
	 			tx = session.beginTransaction();
				session.setFlushMode(FlushMode.COMMIT);
				// The numeric doctor id is written as a quoted literal here, unlike the calendar
				// queries.
				java.util.List lstRemplacant = session.createQuery("from DmMedecinsRemplacants as tab where tab.Identifiantmedecin='"+idMedecin+"' order by tab.Nom, tab.Prenom").list();
				java.util.Iterator itRemplacant = lstRemplacant.iterator();
				// The header lists ID first, but each record writes its ID element last.
				dataout.append("<table name=\"G-MED\" title=\"Gestion des Médecins remplacants\">");
				dataout.append("<header>");
				dataout.append("<column name=\"ID\">ID</column>");
				dataout.append("<column name=\"NOM\">Nom</column>");
				dataout.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
				dataout.append("<column name=\"NOFACTURATION\">No facturation</column>");
				dataout.append("<column name=\"NORPPS\">No RPPS</column>");
				dataout.append("<column name=\"NOSITUATION\">No SITUATION</column>");
				dataout.append("</header>");
				while(itRemplacant.hasNext())
				{
					DmMedecinsRemplacants enreg = (DmMedecinsRemplacants)itRemplacant.next();
					dataout.append("<record>");
					dataout.append("<NOM>"+util.xmlFormat(enreg.getNom())+"</NOM>");
					dataout.append("<PRENOM>"+util.xmlFormat(enreg.getPrenom())+"</PRENOM>");
					// Billing, RPPS and situation values are appended without xmlFormat; only
					// names are escaped.
					dataout.append("<NOFACTURATION>"+enreg.getNofacturation()+"</NOFACTURATION>");
					dataout.append("<NORPPS>"+enreg.getNorpps()+"</NORPPS>");
					dataout.append("<NOSITUATION>"+enreg.getNosituation()+"</NOSITUATION>");
					dataout.append("<ID>"+enreg.getId()+"</ID>");
					dataout.append("</record>");
				}
				// With no rows, the table still holds its header and is returned non-empty.
				dataout.append("</table>");
				bufferOut = dataout.toString();
			}
			catch (Exception e)
			{
				errorGLOBAL = "2001";
				bufferOut = "";
				logger.fatal(e);
			}
			finally
			{
				if (session != null)
				{
					try { tx.rollback(); } catch (Exception e) {}
					try { HibernateUtil.closeSession(); } catch (Exception e) {}
				}
			}
		}
 		return util.generateXMLStream("MED", bufferOut, errorGLOBAL, errorAPI);
 	}

 	/**
 	 * Deletes replacement rows by the ID child of each record. A record without ID throws and
 	 * rolls back the whole request with 2001. Calendar rows that point to the replacement are not
 	 * touched by this method.
 	 */
 	public String supprimer_remplacant(String buffer)
 	{
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		logger.info("MED.supprimer_remplacant - Suppression d'un médecin");
		Session session = null;
		Transaction tx = null;
 		try
 		{
 			String data = new String(b64.decode(buffer));
 			session = HibernateUtil.currentSession();
 			tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
				org.jdom.Element noeud = (org.jdom.Element)it.next();
				String id = noeud.getChild("ID").getValue();
				// The id goes in as a quoted literal with quotes doubled; every matching row is
				// loaded and deleted.
				session.delete("from DmMedecinsRemplacants as dgmed where dgmed.Id='"+id.replaceAll("'", "''")+"'");
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
		    try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
			errorGLOBAL = "1005";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
		}

		return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
 		
 	}
	
	/**
	 * Upserts replacements. A row matches on doctor id, normalized last name, normalized first
	 * name and RPPS number; the first match is updated, and otherwise a new row gets a time-based
	 * id. The returned payload holds the id of the last record processed only: with two records,
	 * the output carries the second id.
	 */
	public String ajouter_remplacant(String buffer)
	{
		Base64 b64 = new Base64();
	   	Utilitaires util = new Utilitaires();
	   	String output = "";

		logger.info("MED.ajouter_remplacant - Ajout d'un médecin remplacant");
		Session session = null;
		Transaction tx = null;
	   	try
	   	{
        	String data = new String(b64.decode(buffer));
        	session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
            	org.jdom.Element noeud = (org.jdom.Element)it.next();
    	       	boolean update = false;
    	       	DmMedecins objetDgMed = null;
				Integer idMedecin = new Integer(noeud.getChild("IDMEDECIN").getValue());			
				// Names are passed through StringOperation.sansAccents and upper-cased before both
				// the lookup and storage, so they match on that normalized form.
				String nomMed = StringOperation.sansAccents(noeud.getChild("NOM").getValue()).toUpperCase();
				String prenomMed = StringOperation.sansAccents(noeud.getChild("PRENOM").getValue()).toUpperCase();
				String noFacturation = noeud.getChild("NOFACTURATION").getValue();
				String noRPPS =  noeud.getChild("NORPPS").getValue();
				Integer noSituation = new Integer(noeud.getChild("NOSITUATION").getValue());
				String requete = "from DmMedecinsRemplacants as tab where tab.Identifiantmedecin='"+idMedecin+"'"+
										  "and tab.Nom='"+nomMed.replaceAll("'", "''")+"' and tab.Prenom='"+prenomMed.replaceAll("'", "''")+"' and tab.Norpps='"+noRPPS.replaceAll("'", "''")+"'";
				java.util.List lstMed = session.createQuery(requete).list();
				DmMedecinsRemplacants enreg = null;
				if (lstMed.size()>0)
				{
					// When several rows match, only the first is updated; the others are left as
					// they are.
					enreg = (DmMedecinsRemplacants)lstMed.get(0);
				}
				else
				{
					enreg = new DmMedecinsRemplacants();
					// The doctor id is set only on creation; a matched row already has the same
					// value because it was part of the lookup.
					enreg.setId(new Long(Utilitaires.currentTimeNano()));
					enreg.setIdentifiantmedecin(idMedecin);
				}
				enreg.setNom(nomMed);
				enreg.setPrenom(prenomMed);
				enreg.setNofacturation(noFacturation);
				enreg.setNorpps(noRPPS);
				enreg.setNosituation(noSituation);
				session.save(enreg);
				// Overwritten on each iteration rather than appended.
				output = "<record><idRemplacant>"+enreg.getId()+"</idRemplacant></record>";
			}
	        tx.commit();
          	HibernateUtil.closeSession();
		}
        catch (net.sf.hibernate.HibernateException e)
        {
            try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
            errorGLOBAL = "1006";
			logger.fatal(e);
        }
        catch (Exception e)
        {
            errorGLOBAL = "2001";
     		logger.fatal(e);
     		try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
        }
        return util.generateXMLStream("MED", output, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Updates the replacement whose ID is given in each record. If no row has that id, a new one
	 * is created with the client's id and doctor id. An existing row keeps its doctor id, because
	 * IDMEDECIN is applied only on creation.
	 */
	public String modifier_remplacant(String buffer)
	{
		Base64 b64 = new Base64();
	   	Utilitaires util = new Utilitaires();

		logger.info("MED.modifier_remplacant - Modifier un médecin");
		Session session = null;
		Transaction tx = null;
	   	try
	   	{
        	String data = new String(b64.decode(buffer));
        	session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
            	org.jdom.Element noeud = (org.jdom.Element)it.next();
    	       	boolean update = false;
    	       	DmMedecins objetDgMed = null;
    	       	// Parsed as Long, so a non-numeric or missing ID aborts the request with 2001
    	       	// before any query runs.
    	       	Long idEnreg = new Long(noeud.getChild("ID").getValue());
    	       	Integer idMedecin = new Integer(noeud.getChild("IDMEDECIN").getValue());
				String nomMed = StringOperation.sansAccents(noeud.getChild("NOM").getValue()).toUpperCase();
				String prenomMed = StringOperation.sansAccents(noeud.getChild("PRENOM").getValue()).toUpperCase();
				String noFacturation = noeud.getChild("NOFACTURATION").getValue();
				String noRPPS =  noeud.getChild("NORPPS").getValue();
				Integer noSituation = new Integer(noeud.getChild("NOSITUATION").getValue());
				
				// The numeric id is quoted in the query. At most the first matching row is used.
				java.util.List lstMed = session.createQuery("from DmMedecinsRemplacants as tab where tab.Id='"+idEnreg.longValue()+"'").list();
				DmMedecinsRemplacants enreg = null;
				if (lstMed.size()>0)
				{
					enreg = (DmMedecinsRemplacants)lstMed.get(0);
				}
				else
				{
					enreg = new DmMedecinsRemplacants();
					// The id comes from the request, unlike ajouter_remplacant, which makes one
					// from the clock.
					enreg.setId(idEnreg);
					enreg.setIdentifiantmedecin(idMedecin);
				}
				enreg.setNom(nomMed);
				enreg.setPrenom(prenomMed);
				enreg.setNofacturation(noFacturation);
				enreg.setNorpps(noRPPS);
				enreg.setNosituation(noSituation);
				// save covers both the loaded row and the newly built one; the writes happen at
				// the single commit after the loop.
				session.save(enreg);				
			}
	        tx.commit();
          	HibernateUtil.closeSession();
		}
        catch (net.sf.hibernate.HibernateException e)
        {
            try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
            errorGLOBAL = "1006";
			logger.fatal(e);
        }
        catch (Exception e)
        {
            errorGLOBAL = "2001";
     		logger.fatal(e);
     		try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e1) {}
        }
        return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
	}	
	
	/**
	 * Returns every prescription-origin code, ordered by code, as CODE and LIBELLE records. The
	 * request buffer is not read. Its transaction is always rolled back in finally, which only
	 * ends the read.
	 */
	public String liste_origine_prescription(String buffer)
	{
		logger.info("MED.liste_origine_prescription");
		StringBuffer dataout = new StringBuffer();
		Session session = null;
		Transaction tx = null;
		String bufferOut = "";
   		Utilitaires util = new Utilitaires();
   		
		try
		{
			session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
			java.util.List<DicoCodesOPrescript> lstCodesOriginePrescription = session.createQuery("from DicoCodesOPrescript as tab order by tab.Code").list();
			for (int i = 0; i < lstCodesOriginePrescription.size(); i++) 
			{
				DicoCodesOPrescript enreg = lstCodesOriginePrescription.get(i);
				// Labels are escaped with xmlFormat; codes are appended as they are.
				dataout.append("<record>"+
								"<CODE>"+enreg.getCode()+"</CODE>"+
								"<LIBELLE>"+util.xmlFormat(enreg.getLibelle())+"</LIBELLE>"+
								"</record>");
			}
		   	bufferOut = dataout.toString();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
			errorGLOBAL = "1004";
			bufferOut = "";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			bufferOut = "";
			logger.fatal(e);
		}
		finally
		{
			// Runs after both success and failure; rollback and close are guarded separately so
			// one failing doesn't skip the other.
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}		
		}
		return util.generateXMLStream("MED", bufferOut, errorGLOBAL, errorAPI);	
	}
	
 	/**
 	 * Lists the doctors visible from one doctor id: rows with that Idmedecin, plus those of every
 	 * user of the same establishment when its type is 2. An optional upper-case name prefix
 	 * filters the rows, and PRESCRIPTEUR "1" keeps only rows with a non-empty national number.
 	 * Each record adds the specialty label from the DicoCodeSpecialites table.
 	 */
 	public String liste(String buffer)
 	{
 		logger.info("MED.liste - Récupération de la liste des médecins");
 		StringBuffer dataout = new StringBuffer(64000);
 		String bufferOut = "";
   		Utilitaires util = new Utilitaires();
   		// Starts empty and is not assigned from the request, so the else branch below runs and
   		// every column flag is set.
   		String columns_selected = "";
  		int idMedecin = 0;
  		String zoneRecherche = "";
   		boolean colNumeroNational = false;
   		boolean colNom = false;
   		boolean colPrenom = false;
   		boolean colSpecialite = false;
   		boolean colSpecialite_Info = false;
   		boolean colOptCoordination = false;
   		boolean colOptCoordination_Info = false;
   		boolean colNumeroRpps = false;
   		boolean colNumeroStructure = false;
   		boolean colTypePrescription = false;
		boolean afficheTous = true;
   		
   		if (columns_selected == null)
   		{
   			columns_selected = "";
   		}
   		if(columns_selected.trim().length() != 0)
   		{
   			// When names are given, they are comma-separated, trimmed and case-insensitive; names
   			// not listed leave their column off.
   			String[] temp = columns_selected.split("\\,");
   			for (int i=0;i<temp.length;i++)
   			{
	   	   		if(temp[i].trim().toUpperCase().compareTo("NUMERO_NATIONAL") == 0)   			colNumeroNational = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("NOM") == 0) 					colNom = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("PRENOM") ==0) 				colPrenom = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("SPECIALITE") == 0) 			colSpecialite = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("SPECIALITE_INFO") == 0) 		colSpecialite_Info = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("NUMERO_STRUCTURE") == 0) 	colNumeroStructure = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("NUMERO_RPPS") == 0) 			colNumeroRpps = true;
	   	   		if(temp[i].trim().toUpperCase().compareTo("TYPEPRESCRIPTION") == 0) 	colTypePrescription = true;
   			} 
   		}
   		else
   		{
   			colNumeroNational = true;
   			colNom = true;
   			colPrenom = true;
   			colSpecialite = true;
   			colSpecialite_Info = true;
   			colOptCoordination = true;
   			colOptCoordination_Info = true;
   			colNumeroRpps = true;
   			colNumeroStructure = true;
   			colTypePrescription = true;
   		}
   		try
   		{
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			org.jdom.Element noeud = racine.getChild("PRESCRIPTEUR");
			if (noeud!=null)
			{
				// Only the exact value "1" turns on the national-number filter; anything else
				// keeps all rows.
				if (noeud.getValue().equals("1"))
				{
					afficheTous = false;
				}
			}
			noeud = racine.getChild("IDMEDECIN");
			if (noeud!=null)
			{
				try
				{
					// A non-numeric id leaves 0, and unlike the replacement listings the queries
					// still run, returning rows whose Idmedecin is 0.
					idMedecin = new Integer(noeud.getValue()).intValue();
				}
				catch (Exception e)
				{
				}
			}
			noeud = racine.getChild("RECHERCHE");
			if (noeud!=null)
			{
				// Quotes are doubled and the text upper-cased for the LIKE prefix below; % and _
				// typed by the caller keep their wildcard meaning.
				zoneRecherche = noeud.getValue().replaceAll("'", "''").toUpperCase();
			}
		}
		catch (Exception e1)
		{
		}
   		Session session = null;
   		Transaction tx = null;
   		try
	   	{
			session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
        	session.setFlushMode(FlushMode.COMMIT);
        	// Pour un etablissement de type 2, on inclut tous les medecins de l'etablissement
	   		String requeteIn = ""+idMedecin;
	   		java.util.List<DmMedecinsUtilisateurs> lstMedecinsInput = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
			if (lstMedecinsInput.size()>0)
	   		{
				DmMedecinsUtilisateurs medecinIn = lstMedecinsInput.get(0);
				if(medecinIn.getIdEtablissement().intValue()>0)
				{
					java.util.List<DgEtablissements> lstEtablissementInput = session.createQuery("from DgEtablissements as tab where tab.Identifiant="+medecinIn.getIdEtablissement()).list();
					if (lstEtablissementInput.size()>0)
					{
						DgEtablissements etablissementIn = lstEtablissementInput.get(0);
						// Only type 2 widens the list. The requester usually belongs to its own
						// establishment and so appears twice, which IN tolerates. Example: doctor
						// 12 in establishment 3 of type 2, whose users are 12 and 15, gives
						// "12,12,15".
						if (etablissementIn.getType()==2)
						{
							java.util.List<Integer> lstMedecinCentre = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+etablissementIn.getIdentifiant()).list();
							for (int i = 0; i < lstMedecinCentre.size(); i++) 
							{
								requeteIn += ","+lstMedecinCentre.get(i);
							}
						}
					}
				}
			}
          	dataout.append("<table name=\"G-MED\" title=\"Gestion des Médecins\">");
   			dataout.append("<header>");
		    if(colNumeroNational) 	dataout.append("<column name=\"NUMERO_NATIONAL\">N° national</column>"); 
	        if(colNom) 				dataout.append("<column name=\"NOM\">Nom</column>");
	        if(colPrenom) 			dataout.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
	        if(colSpecialite) 		dataout.append("<column name=\"SPECIALITE\">Sp&#233;cialit&#233;</column>");
	        if(colSpecialite_Info) 	dataout.append("<column name=\"SPECIALITE_INFO\">Sp&#233;cialit&#233;</column>");
	        if(colNumeroRpps)		dataout.append("<column name=\"NUMERO_RPPS\">N° RPPS</column>");
			if(colNumeroStructure) 	dataout.append("<column name=\"NUMERO_STRUCTURE\">N° structure</column>");
			if(colTypePrescription) dataout.append("<column name=\"TYPE_PRESCRIPTEUR\">Type Prescripteur</column>");
			dataout.append("</header>");
			// The IN list holds only integers built in this method, so it needs no quoting.
			String requete = "from DmMedecins as tab where tab.Idmedecin IN("+requeteIn+") ";
			if (zoneRecherche.length()>0)
			{
				// Example: RECHERCHE "ab" becomes "AB" and matches names whose upper-cased form
				// starts with AB.
				requete += " and upper(tab.Nom) like '"+zoneRecherche+"%'";
			}
			requete += " order by tab.Nom";
			java.util.List<DmMedecins> list = session.createQuery(requete).list();
			java.util.Iterator<DmMedecins> it = list.iterator();
			// The whole specialty dictionary is loaded once into a map, so the row loop needs no
			// further queries.
			java.util.List<DicoCodeSpecialites> lstCodeSpecialite = session.createQuery("from DicoCodeSpecialites as tab").list();			
			HashMap<Integer, String> mapCodeSpecialite = new HashMap<Integer, String>();
			for (int i = 0; i < lstCodeSpecialite.size(); i++) 
			{
				DicoCodeSpecialites maSpecialite = lstCodeSpecialite.get(i);
				mapCodeSpecialite.put(maSpecialite.getCode(), maSpecialite.getLibelle());
			}
			while(it.hasNext())
			{
				DmMedecins dgmed = it.next();
				String libelleSpecialite = "";
				// A specialty code missing from the dictionary gives an empty label rather than an
				// error.
				String libTemp = mapCodeSpecialite.get(dgmed.getSpecialite());
				if (libTemp!=null)
				{
					libelleSpecialite = libTemp;
				}
				// Reduces to: afficheTous, or a national number longer than zero.
				if((!afficheTous && dgmed.getNonationalidentification().length()>0) || afficheTous)
				{
					dataout.append("<record>");
					if(colNumeroNational)	dataout.append("<NUMERO_NATIONAL>"+dgmed.getNonationalidentification()+"</NUMERO_NATIONAL>");
					if(colNom)				dataout.append("<NOM>"+util.xmlFormat(dgmed.getNom())+"</NOM>");
					if(colPrenom)       	dataout.append("<PRENOM>"+util.xmlFormat(dgmed.getPrenom())+"</PRENOM>");
					if(colSpecialite)      	dataout.append("<SPECIALITE>"+dgmed.getSpecialite()+"</SPECIALITE>");
					if(colSpecialite_Info) 
					{
						dataout.append("<SPECIALITE_INFO>"+util.xmlFormat(libelleSpecialite)+"</SPECIALITE_INFO>");
					}
					if(colNumeroRpps)		dataout.append("<NUMERO_RPPS>"+dgmed.getNorpps()+"</NUMERO_RPPS>");
					if(colNumeroStructure)	dataout.append("<NUMERO_STRUCTURE>"+dgmed.getNostructure()+"</NUMERO_STRUCTURE>");
					if(colTypePrescription)	dataout.append("<TYPE_PRESCRIPTEUR>"+dgmed.getTypeprescripteur()+"</TYPE_PRESCRIPTEUR>");
					// The row id is written whatever the column flags are, so a caller can always
					// tell which row a record came from.
					dataout.append("<ID_DG_MEDECINS>"+dgmed.getId().longValue()+"</ID_DG_MEDECINS>");
					dataout.append("</record>");
				}
			}
			dataout.append("</table>");
		   	bufferOut = dataout.toString();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
			errorGLOBAL = "1004";
			bufferOut = "";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			bufferOut = "";
			logger.fatal(e);
		}
		finally
		{
			try { if (tx != null) tx.rollback(); } catch (Exception e) {}
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}		
		}
		return util.generateXMLStream("MED", bufferOut, errorGLOBAL, errorAPI);
 	}

 	/**
 	 * Deletes doctor rows that match each record's national number, last name and first name,
 	 * limited to the ids visible from IDMEDECIN as in liste. An empty value in any field also
 	 * matches NULL in that column. A missing NUMERO_NATIONAL, NOM or PRENOM element throws and
 	 * ends with 2001.
 	 */
 	public String supprimer(String buffer)
 	{
		Base64 b64 = new Base64();
		// Declared outside the loop, so a record whose IDMEDECIN is missing or non-numeric reuses
		// the previous record's id, or 0 for the first record.
		int idMedecin = 0;
		Utilitaires util = new Utilitaires();
		logger.info("MED.supprimer - Suppression d'un médecin");
		Session session = null;
		Transaction tx = null;
 		try
 		{
 			String data = new String(b64.decode(buffer));
 			session = HibernateUtil.currentSession();
 			tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
				org.jdom.Element noeud = (org.jdom.Element)it.next();
				String strNumeroNational = noeud.getChild("NUMERO_NATIONAL").getValue();
				String strNom = noeud.getChild("NOM").getValue();
				String strPrenom = noeud.getChild("PRENOM").getValue();
				try
				{
					idMedecin = new Integer(noeud.getChild("IDMEDECIN").getValue()).intValue();
				}
				catch (Exception e)
				{
				}
				String requeteIn = ""+idMedecin;
		   		java.util.List<DmMedecinsUtilisateurs> lstMedecinsInput = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
				if (lstMedecinsInput.size()>0)
		   		{
					DmMedecinsUtilisateurs medecinIn = lstMedecinsInput.get(0);
					if(medecinIn.getIdEtablissement().intValue()>0)
					{
						java.util.List<DgEtablissements> lstEtablissementInput = session.createQuery("from DgEtablissements as tab where tab.Identifiant="+medecinIn.getIdEtablissement()).list();
						if (lstEtablissementInput.size()>0)
						{
							DgEtablissements etablissementIn = lstEtablissementInput.get(0);
							if (etablissementIn.getType()==2)
							{
								java.util.List<Integer> lstMedecinCentre = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+etablissementIn.getIdentifiant()).list();
								for (int i = 0; i < lstMedecinCentre.size(); i++) 
								{
									requeteIn += ","+lstMedecinCentre.get(i);
								}
							}
						}
					}
				}
				String conditionNoNationalOracle = "";
				// Example: NOM "" gives (dgmed.Nom='' or dgmed.Nom is null), so an empty field
				// also matches a NULL column.
				if(strNumeroNational.length() == 0)
				{
					conditionNoNationalOracle = " or dgmed.Nonationalidentification is null ";
				}
				String conditionNomOracle = "";
				if(strNom.length() == 0)
				{
					conditionNomOracle = " or dgmed.Nom is null ";
				}
				String conditionPrenomOracle = "";
				if(strPrenom.length() == 0)
				{
					conditionPrenomOracle = " or dgmed.Prenom is null";
				}
			   	// Names are compared exactly, with case as sent; only quotes are doubled.
			   	session.delete("from DmMedecins as dgmed where (dgmed.Nonationalidentification='"+strNumeroNational.replaceAll("'", "''")+"'"+conditionNoNationalOracle+") and (dgmed.Nom='"+strNom.replaceAll("'", "''")+"'"+conditionNomOracle+") and (dgmed.Prenom='"+strPrenom.replaceAll("'", "''")+"'"+conditionPrenomOracle+") and dgmed.Idmedecin in ("+requeteIn+")");
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch (net.sf.hibernate.HibernateException e)
		{
		    try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
			errorGLOBAL = "1005";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}

		return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
 	}
 	
 	/**
 	 * Upserts doctors. Within the ids visible from IDMEDECIN, a row matches on national number and
 	 * on trimmed, upper-cased last and first names. The first match is kept and updated; further
 	 * matches are deleted, and that deletion is committed at once. With no match, a new row gets a
 	 * time-based id.
 	 */
 	public String ajouter(String buffer)
 	{
		Base64 b64 = new Base64();
	   	Utilitaires util = new Utilitaires();

		logger.info("MED.ajouter - Ajout d'un médecin");
		Session session = null;
		Transaction tx = null;
	   	try
	   	{
        	String data = new String(b64.decode(buffer));
        	session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
            	org.jdom.Element noeud = (org.jdom.Element)it.next();
    	       	boolean update = false;
    	       	DmMedecins objetDgMed = null;
        		// Parsed directly, so a non-numeric IDMEDECIN aborts the request with 2001, unlike
        		// supprimer, which falls back to a previous value.
        		int idMedecin = new Integer(noeud.getChild("IDMEDECIN").getValue()).intValue();
        		String requeteIn = ""+idMedecin;
				java.util.List<DmMedecinsUtilisateurs> lstMedecinsInput = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
				if (lstMedecinsInput.size()>0)
				{
					DmMedecinsUtilisateurs medecinIn = lstMedecinsInput.get(0);
					if(medecinIn.getIdEtablissement().intValue()>0)
					{
						java.util.List<DgEtablissements> lstEtablissementInput = session.createQuery("from DgEtablissements as tab where tab.Identifiant="+medecinIn.getIdEtablissement()).list();
						if (lstEtablissementInput.size()>0)
						{
							DgEtablissements etablissementIn = lstEtablissementInput.get(0);
							if (etablissementIn.getType()==2)
							{
								java.util.List<Integer> lstMedecinCentre = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+etablissementIn.getIdentifiant()).list();
								for (int i = 0; i < lstMedecinCentre.size(); i++) 
								{
									requeteIn += ","+lstMedecinCentre.get(i);
								}								
							}
						}
					}
				}
    	       	// An empty national number also matches rows where the column is NULL.
    	       	String conditionNoNational = "tab.Nonationalidentification='"+noeud.getChild("NUMERO_NATIONAL").getValue().replaceAll("'", "''")+"' ";
    	       	if(noeud.getChild("NUMERO_NATIONAL").getValue().length() == 0)
    	       	{
    	       		conditionNoNational += "or tab.Nonationalidentification is null ";
    	       	}
    	       	// Names are compared case-insensitively on trimmed input, but the values stored
    	       	// below are the raw, untrimmed input.
    	       	java.util.List lstDmMedecins = session.createQuery("from DmMedecins as tab where tab.Idmedecin in("+requeteIn+") and ("+conditionNoNational+") and " +
    	       																		    "upper(Nom)='"+noeud.getChild("NOM").getValue().trim().toUpperCase().replaceAll("'", "''")+"' " +
    	       																		    "and upper(Prenom)='"+noeud.getChild("PRENOM").getValue().trim().toUpperCase().replaceAll("'", "''")+"'").list();
    	       	if (lstDmMedecins.size()>0)
    	       	{
    	       		// On ne conserve que le premier enregistrement, les doublons sont supprimes
    	       		update = true;
    	       		// Starts at 1, keeping index 0 as the row to update.
    	       		for (int i = 1; i < lstDmMedecins.size(); i++) 
    	       		{
    	       			session.delete((DmMedecins)lstDmMedecins.get(i));
    	       		}
    	       		// Commits the deletions, and the writes of any earlier records, before going
    	       		// on; a later failure rolls back only what follows this point.
    	       		tx.commit();
    	        	tx = session.beginTransaction();
    	       		objetDgMed = (DmMedecins)lstDmMedecins.get(0);
    	       	}
    	       	else
    	       	{
    	       		objetDgMed = new DmMedecins();
    	       		objetDgMed.setId(new Long(Utilitaires.currentTimeNano()));
    	       	}
				objetDgMed.setIdmedecin(new Integer(noeud.getChild("IDMEDECIN").getValue()));
				objetDgMed.setNonationalidentification(noeud.getChild("NUMERO_NATIONAL").getValue());
				objetDgMed.setNom(noeud.getChild("NOM").getValue());
				objetDgMed.setPrenom(noeud.getChild("PRENOM").getValue());
				objetDgMed.setSpecialite(Integer.valueOf(noeud.getChild("SPECIALITE").getValue()));
				// RPPS, structure and prescriber type are reset before the optional children are
				// read, so an absent element clears the stored value instead of keeping it.
				objetDgMed.setNorpps("");
				objetDgMed.setNostructure("");
				objetDgMed.setTypeprescripteur(new Integer(0));
				if (noeud.getChild("NUMERO_RPPS")!=null)
				{
					objetDgMed.setNorpps(noeud.getChild("NUMERO_RPPS").getValue());
				}
				if (noeud.getChild("NUMERO_STRUCTURE")!=null)
				{
					objetDgMed.setNostructure(noeud.getChild("NUMERO_STRUCTURE").getValue());
				}
				if (noeud.getChild("TYPE_PRESCRIPTEUR")!=null)
				{
					// A present but non-numeric TYPE_PRESCRIPTEUR throws and ends the request with
					// 2001.
					objetDgMed.setTypeprescripteur(new Integer(noeud.getChild("TYPE_PRESCRIPTEUR").getValue()));
				}
				if (update)
				{
					// update applies to the loaded row and save to the new one; both are written
					// at the next commit.
					session.update(objetDgMed);
				}
				else
				{
					session.save(objetDgMed);
				}
			}
	        tx.commit();
          	HibernateUtil.closeSession();
		}
        catch (net.sf.hibernate.HibernateException e)
        {
            try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
            errorGLOBAL = "1006";
			logger.fatal(e);
        }
        catch (Exception e)
        {
            errorGLOBAL = "2001";
     		logger.fatal(e);
        }
        return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
	}
 	
	/**
	 * Updates doctors. In each record, the old child selects existing rows in the same way as
	 * supprimer, and the new child supplies the values. Duplicate matches beyond the first are
	 * deleted and committed at once. When nothing matches, a new row is created with a time-based
	 * id.
	 */
	public String modifier(String buffer)
	{
		Base64 b64 = new Base64();
	   	Utilitaires util = new Utilitaires();

		logger.info("MED.modifier - Mise à jour d'un médecin");
		Session session = null;
		Transaction tx = null;
	   	try
	   	{
        	String data = new String(b64.decode(buffer));
        	session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();
			org.jdom.input.SAXBuilder sxb = new org.jdom.input.SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader sr = new java.io.StringReader(data);
			org.jdom.Document document = sxb.build(sr);
			org.jdom.Element racine = document.getRootElement();
			java.util.List list = racine.getChildren("record");
			java.util.Iterator it = list.iterator();
			while(it.hasNext())
			{
            	org.jdom.Element noeud = (org.jdom.Element)it.next();
            	// "old" identifie l'enregistrement a modifier, "new" porte les nouvelles valeurs
            	org.jdom.Element noeudUpdate = noeud.getChild("old");
    	       	// This id selects the rows and is also written as the row's Idmedecin below, so an
    	       	// IDMEDECIN inside new is never read.
    	       	int idMedecin = new Integer(noeudUpdate.getChild("IDMEDECIN").getValue()).intValue();
    	       	String strNumeroNational = noeudUpdate.getChild("NUMERO_NATIONAL").getValue();
    	       	String strNom = noeudUpdate.getChild("NOM").getValue();
    	       	String strPrenom = noeudUpdate.getChild("PRENOM").getValue();
    	       	String conditionNoNationalOracle = "";
    	       	if(strNumeroNational.length() == 0)
    	       	{
    	       		conditionNoNationalOracle = " or dgmed.Nonationalidentification is null ";
    	       	}
    	       	String conditionNomOracle = "";
    	       	if(strNom.length() == 0)
    	       	{
    	       		conditionNomOracle = " or dgmed.Nom is null ";
    	       	}
    	       	String conditionPrenomOracle = "";
    	       	if(strPrenom.length() == 0)
    	       	{
    	       		conditionPrenomOracle = " or dgmed.Prenom is null";
    	       	}
        	    String requeteIn = ""+idMedecin;
        		java.util.List<DmMedecinsUtilisateurs> lstMedecinsInput = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
				if (lstMedecinsInput.size()>0)
				{
					DmMedecinsUtilisateurs medecinIn = lstMedecinsInput.get(0);
					if(medecinIn.getIdEtablissement().intValue()>0)
					{
						java.util.List<DgEtablissements> lstEtablissementInput = session.createQuery("from DgEtablissements as tab where tab.Identifiant="+medecinIn.getIdEtablissement()).list();
						if (lstEtablissementInput.size()>0)
						{
							DgEtablissements etablissementIn = lstEtablissementInput.get(0);
							if (etablissementIn.getType()==2)
							{
								java.util.List<Integer> lstMedecinCentre = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+etablissementIn.getIdentifiant()).list();
								for (int i = 0; i < lstMedecinCentre.size(); i++) 
								{
									requeteIn += ","+lstMedecinCentre.get(i);
								}								
							}
						}
					}
				}
				DmMedecins objetDgMed = null;
    	       	boolean update = false;
    	       	// The string form of find runs the query directly; the match rules are the same as
    	       	// in supprimer, with an empty field also matching NULL.
    	       	java.util.List lstDmMedecins = session.find("from DmMedecins as dgmed where (dgmed.Nonationalidentification='"+strNumeroNational.replaceAll("'", "''")+"'"+conditionNoNationalOracle+") and (dgmed.Nom='"+strNom.replaceAll("'", "''")+"'"+conditionNomOracle+") and (dgmed.Prenom='"+strPrenom.replaceAll("'", "''")+"'"+conditionPrenomOracle+") and dgmed.Idmedecin in("+requeteIn+")");
           		if (lstDmMedecins.size()>0)
           		{
           			for (int i = 1; i < lstDmMedecins.size(); i++) 
           			{
	    	       		session.delete((DmMedecins)lstDmMedecins.get(i));
           			}
    	       		// As in ajouter, this commits the duplicate deletions and all earlier records,
    	       		// then opens a fresh transaction for the rest.
    	       		tx.commit();
    	        	tx = session.beginTransaction();
           			objetDgMed = (DmMedecins)lstDmMedecins.get(0);
           		}
           		else
           		{
           			objetDgMed = new DmMedecins();
           			objetDgMed.setId(new Long(Utilitaires.currentTimeNano()));
           		}
           		noeudUpdate = noeud.getChild("new");
				objetDgMed.setIdmedecin(new Integer(idMedecin));
				objetDgMed.setNonationalidentification(noeudUpdate.getChild("NUMERO_NATIONAL").getValue());
				objetDgMed.setNom(noeudUpdate.getChild("NOM").getValue());
				objetDgMed.setPrenom(noeudUpdate.getChild("PRENOM").getValue());
				objetDgMed.setSpecialite(Integer.valueOf(noeudUpdate.getChild("SPECIALITE").getValue()));
				objetDgMed.setNorpps("");
				objetDgMed.setNostructure("");
				// Optional fields are reset first, so one missing from new clears the stored
				// value.
				objetDgMed.setTypeprescripteur(new Integer(0));
				if (noeudUpdate.getChild("NUMERO_RPPS")!=null)
				{
					objetDgMed.setNorpps(noeudUpdate.getChild("NUMERO_RPPS").getValue());
				}
				if (noeudUpdate.getChild("NUMERO_STRUCTURE")!=null)
				{
					objetDgMed.setNostructure(noeudUpdate.getChild("NUMERO_STRUCTURE").getValue());
				}
				if (noeudUpdate.getChild("TYPE_PRESCRIPTEUR")!=null)
				{
					objetDgMed.setTypeprescripteur(new Integer(noeudUpdate.getChild("TYPE_PRESCRIPTEUR").getValue()));
				}
				// save is used for both existing and new rows; an existing row was loaded in this
				// session, so its changes go out at the final commit.
				session.save(objetDgMed);
        	}
         	tx.commit();
          	HibernateUtil.closeSession();
		}
        catch (net.sf.hibernate.HibernateException e)
        {
            try { if (tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e1) {}
            // Code 1007 is used only by this method for Hibernate failures.
            errorGLOBAL = "1007";
			logger.fatal(e);
        }
        catch (Exception e)
        {
    		errorGLOBAL = "2001";
    		logger.fatal(e);
        }
        return util.generateXMLStream("MED", "", errorGLOBAL, errorAPI);
	}		
}
