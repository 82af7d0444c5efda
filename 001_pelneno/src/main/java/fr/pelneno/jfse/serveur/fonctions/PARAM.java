/*
 * Serves medecin parameter rows (DmParametresMedecin) as XML for four requests: a listing, a
 * lookup by code, an insert-or-update and a value-only update. Each public method Base64-decodes
 * its buffer and parses the XML with JDOM. Each works through the Hibernate session from
 * HibernateUtil inside one transaction, then wraps its records with Utilitaires.generateXMLStream
 * along with the two error codes. Rows with Identifiant 0 act as shared defaults, and a positive
 * Identifiant marks one medecin's own row, which liste lays over the defaults. The errorGLOBAL and
 * errorAPI fields are instance state read by every method.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PARAM {

	/**
	 * No method here changes this value, so every response carries "0" for it.
	 */
	String errorAPI = "0";
	/**
	 * The catch blocks set this to 1001 (Hibernate failure in liste) or 2001 (any other failure).
	 * No method here sets it back to "0", so after one failure the same instance keeps reporting
	 * the error on later calls.
	 */
	String errorGLOBAL = "0";
	
	static Logger logger = Logger.getLogger(PARAM.class);
	
	/**
	 * Récupération de la liste des paramètres medecin
	 * @param buffer
	 *            code XML encodé en Base64
	 * @see fr/pelneno/jfse/serveur/decodageAPI/Base64
	 */
	public String liste(String buffer) {
		String dataout = "";
		String IDMedecin = "0";
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		logger.info("PARAM.liste - Récupération de la liste PARAM");
		// An empty buffer is read as medecin 0, so only the shared default rows are listed.
		if (buffer.length() == 0) {
			IDMedecin = "0";
		} else {
			try {
				String data = new String(b64.decode(buffer));
				SAXBuilder sxb = new SAXBuilder();
				// pas de résolution des entités externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				StringReader sr = new StringReader(data);
				org.jdom.Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				Element noeud = racine.getChild("ID");
				// If the root has no ID child, getChild returns null and getValue throws; the
				// catch below then falls back to medecin 0.
				IDMedecin = noeud.getValue();
			} catch (Exception e) {
				logger.fatal(e);
				IDMedecin = "0";
			}
		}

		net.sf.hibernate.Session session = null;
		Transaction tx = null;
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// A non-numeric ID throws NumberFormatException here, before the table header is
			// written; the generic catch then sets errorGLOBAL to 2001.
			int id = new Integer(IDMedecin).intValue();
			dataout += "<table name=\"G-PARAM\" title=\"Gestion des paramètres medecin\">";
			dataout += "<header>";
			dataout += "<column name=\"ID\">ID</column>";
			dataout += "<column name=\"CODE\"></column>";
			dataout += "<column name=\"LIBELLE\">Code</column>";
			dataout += "<column name=\"VALEUR\">Libell&#233;</column>";
			dataout += "</header>";
			List list;
			// The id picks the branch: 0 lists the defaults, a positive id merges the medecin's
			// rows with the defaults, and a negative id lists every row of every Identifiant.
			if (id == 0) {
				String hql = "from DmParametresMedecin as tab where tab.Identifiant='0' order by tab.Code";
				list = session.find(hql);
			} else if (id > 0) {
				//	Le paramètre medecin est lu en priorité, sinon on prend le paramètre absolu
				String hql = "from DmParametresMedecin as tab where tab.Identifiant='" + IDMedecin + "' order by tab.Code";
				list = session.find(hql);
				Iterator it = list.iterator();
				// Keeps only the defaults whose Code the medecin has not overridden, so the two
				// lists share no Code and each is sorted by Code.
				String hql2 = "from DmParametresMedecin as taba where (taba.Code not in (select tabb.Code from DmParametresMedecin as tabb where tabb.Identifiant='" + IDMedecin + "')) and taba.Identifiant='0' order by taba.Code";
				List list2 = session.find(hql2);
				Iterator it2 = list2.iterator();
				DmParametresMedecin tab = null;
				DmParametresMedecin tab2 = null;
				DmParametresMedecin tab3 = null;
				int increment = 0;
				// Merges the two sorted lists into one stream ordered by Code. Example: medecin
				// codes [2,5] and default codes [1,3] are emitted as 1 (default), 2, 3, 5, with 5
				// coming out after both iterators are exhausted.
				do {
					// The loop goes on while either iterator has rows left or a row read earlier
					// is still waiting in tab or tab2. With both lists empty it stops at once and
					// no record is written.
					if (it.hasNext() || it2.hasNext() || tab != null || tab2 != null) {
						// increment records which side was emitted last, so only that side is
						// advanced. On the first pass it is 0, and both sides are read.
						switch (increment) {
							case 0:
								if (it.hasNext()) {
									tab = (DmParametresMedecin) it.next();
								} else {
									tab = null;
								}
								if (it2.hasNext()) {
									tab2 = (DmParametresMedecin) it2.next();
								} else {
									tab2 = null;
								}
								break;
							case 1:
								if (it.hasNext()) {
									tab = (DmParametresMedecin) it.next();
								} else {
									tab = null;
								}
								break;
							case 2:
								if (it2.hasNext()) {
									tab2 = (DmParametresMedecin) it2.next();
								} else {
									tab2 = null;
								}
								break;
						}
						if ((tab != null) && (tab2 != null)) {
							// Codes are compared with compareTo, and an equal pair would pick the
							// default. The hql2 filter keeps equal codes from reaching this point.
							if (tab.getCode().compareTo(tab2.getCode()) < 0) {
								tab3 = tab;
								tab = null;
								increment = 1;
							} else {
								tab3 = tab2;
								tab2 = null;
								increment = 2;
							}
						} else {
							if (tab != null) {
								tab3 = tab;
								tab = null;
								increment = 1;
							} else {
								if (tab2 != null) {
									tab3 = tab2;
									tab2 = null;
									increment = 2;
								}
							}
						}
						dataout += "<record>";
						dataout += "<ID>" + tab3.getIdentifiant() + "</ID>";
						// A positive Identifiant marks a medecin's own row and gets favoris.jpg.
						// Identifiant 0 or a negative value gets icone_cadenas.jpg.
						if (tab3.getIdentifiant().intValue() > 0) {
							dataout += "<IMAGE>favoris.jpg</IMAGE>";
						} else {
							dataout += "<IMAGE>icone_cadenas.jpg</IMAGE>";
						}
						dataout += "<CODE>" + tab3.getCode() + "</CODE>";
						dataout += "<VALEUR>" + util.xmlFormat(tab3.getValeur()) + "</VALEUR>";
						dataout += "<LIBELLE>" + util.xmlFormat(tab3.getCommentaires()) + "</LIBELLE>";
						dataout += "</record>";
					} else {
						break;
					}
				} while (true);
			} else {
				String hql = "from DmParametresMedecin as tab order by tab.Code";
				list = session.find(hql);
			}
			// The positive branch has already written its records inside the merge loop, so only
			// the list filled by the 0 or negative branch is written here.
			if (id <= 0) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					DmParametresMedecin tab = (DmParametresMedecin) it.next();
					dataout += "<record>";
					dataout += "<ID>" + tab.getIdentifiant() + "</ID>";
					if (tab.getIdentifiant().intValue() > 0) {
						dataout += "<IMAGE>favoris.jpg</IMAGE>";
					} else {
						dataout += "<IMAGE>icone_cadenas.jpg</IMAGE>";
					}
					// In this branch VALEUR comes before CODE, while the merge loop writes CODE
					// first.
					dataout += "<VALEUR>" + util.xmlFormat(tab.getValeur()) + "</VALEUR>";
					dataout += "<CODE>" + tab.getCode() + "</CODE>";
					dataout += "<LIBELLE>" + util.xmlFormat(tab.getCommentaires()) + "</LIBELLE>";
					dataout += "</record>";
				}
			}
			dataout += "</table>";
		}
		catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally {
			// liste writes nothing, so the transaction is always rolled back rather than
			// committed. This happens on the error paths too. Exceptions from the cleanup are
			// swallowed so that the response is still returned.
			try {
				if (tx != null) {
					tx.rollback();
				}
			}
			catch (Exception ignoreEx) {
			}
			try {
				if (session != null) {
					HibernateUtil.closeSession();
				}
			}
			catch (Exception ignoreEx) {
			}
		}

		return util.generateXMLStream("PARAM", dataout, errorGLOBAL, errorAPI);
	}
	
	public String getParam(String buffer) {
		logger.info("PARAM.getParam - Recuperation d'un parametre");
	    String dataout =""; 
	    Utilitaires util =new Utilitaires();
	    Base64 b64=new Base64();
	    net.sf.hibernate.Session session = null;
		Transaction tx = null;
		try {
	        String data=new String(b64.decode(buffer) );
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	        SAXBuilder sxb =new SAXBuilder();
	        // pas de résolution des entités externes
	        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        StringReader sr=new StringReader( data );
	    	org.jdom.Document document=sxb.build(sr);
	        Element racine = document.getRootElement();
			List listIdParams = null;
			Element idMedecinElt = null;
	        // Only the first record child is read. If there is none, noeud is null, the next line
	        // throws, and the call ends with errorGLOBAL 2001.
	        Element noeud = racine.getChild("record");
			listIdParams = noeud.getChildren("PARAMS");
			idMedecinElt = noeud.getChild("IDMEDECIN");
			Iterator itParams = listIdParams.iterator();
			while (itParams.hasNext()) {
				Element leParam = (Element) itParams.next();
				int idMedecin = 0;
				// An IDMEDECIN inside the PARAMS element overrides the one on the record. If
				// neither is present, the lookup uses 0, the shared default row.
				if (leParam.getChild("IDMEDECIN") != null) {
					idMedecin = new Integer(leParam.getChild("IDMEDECIN").getValue()).intValue();
				} else {
					if (idMedecinElt != null) {
						idMedecin = new Integer(idMedecinElt.getValue()).intValue();
					}
				}
				String requete = "from DmParametresMedecin as tb where tb.Code=? and Identifiant=?";
				// IDPARAM is trimmed and parsed as an Integer, then bound with the medecin id as
				// positional INTEGER parameters. A non-numeric value throws and rolls back.
				List list = session.find(requete, new Object[] { new Integer(leParam.getChild("IDPARAM").getValue().trim()), new Integer(idMedecin) }, new Type[] { Hibernate.INTEGER, Hibernate.INTEGER });
				Iterator it = list.iterator();
				if (it.hasNext()) {
					DmParametresMedecin struc = (DmParametresMedecin) it.next();
			        dataout +="<record>";
			        dataout +="<ID>"+struc.getCode()+"</ID>";
			        dataout +="<LIBELLE>"+util.xmlFormat(struc.getCommentaires())+"</LIBELLE>";
			        dataout +="<VALEUR>"+util.xmlFormat(struc.getValeur())+"</VALEUR>";
			        dataout +="<IDMEDECIN>" + idMedecin + "</IDMEDECIN>";
			        dataout +="</record>";
				} else {
					// A code with no matching row is not an error. It is logged and skipped, so
					// the response can hold fewer records than were asked for.
					logger.warn("Parametre no" + leParam.getChild("IDPARAM").getValue() + " inexistant dans la base !");
				}
			}
			// When no parameter was found, dataout stays empty and no listParams wrapper is added.
			if (dataout.length() > 0) {
				dataout = "<listParams>" + dataout + "</listParams>";
			}
			// The session is closed here on success. The catch closes it only when the session was
			// opened.
			tx.commit();
			HibernateUtil.closeSession();
		} catch (Exception e) {
			logger.fatal("Erreur dans la récupération d'un paramètre : " + e.getMessage());
			errorGLOBAL = "2001";
			if (session != null) {
				try {
					if (tx != null) tx.rollback();
					HibernateUtil.closeSession();
				} catch (Exception e1) {
				}
			}
		}
		return util.generateXMLStream("PARAM", dataout, errorGLOBAL, errorAPI);
	}
	
	public String insertParam(String buffer) {
		logger.info("PARAM.insertParam - Insertion d'un nouveau paramètre");
	    String dataout =""; 
	    Utilitaires util =new Utilitaires();
	    Base64 b64=new Base64();
	    net.sf.hibernate.Session session = null;
		Transaction tx = null;
		try {
	        String data=new String(b64.decode(buffer) );
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	        SAXBuilder sxb =new SAXBuilder();
	        // pas de résolution des entités externes
	        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        StringReader sr=new StringReader( data );
	    	org.jdom.Document document=sxb.build(sr);
	        Element racine = document.getRootElement();
			List listIdParams = null;
			Element idMedecin = null;
	        List listeEnreg = racine.getChildren("record");
	        // Each pass overwrites both variables, so only the last record's PARAMS and IDMEDECIN
	        // are used. Without any record, listIdParams stays null and the next loop throws.
	        for (Iterator it = listeEnreg.iterator(); it.hasNext();) {
	        	Element noeud = (Element) it.next();
				listIdParams = noeud.getChildren("PARAMS");
				idMedecin = noeud.getChild("IDMEDECIN");
			}

			Iterator itParams = listIdParams.iterator();
			while (itParams.hasNext()) {
				Element leParam = (Element) itParams.next();
				String idParam = leParam.getChild("IDPARAM").getValue();
				// The medecin id resolves as the per-PARAMS IDMEDECIN, then the record's
				// IDMEDECIN, then "0", the shared default row.
				String idMedecinParam = "0";
				if (idMedecin != null) {
					idMedecinParam = idMedecin.getValue();
				}
				if (leParam.getChild("IDMEDECIN") != null ) {
					idMedecinParam = leParam.getChild("IDMEDECIN").getValue();
				}
				// Looks up the row keyed by Code and Identifiant to decide between updating it and
				// inserting a new one.
				List listParamMedecin = session.find("FROM DmParametresMedecin as tab where tab.Code=? and tab.Identifiant=?", new Object[] { new Integer(idParam.trim()), new Integer(idMedecinParam.trim()) }, new Type[] { Hibernate.INTEGER, Hibernate.INTEGER });
				if (listParamMedecin.size() > 0) {
					DmParametresMedecin newParam = (DmParametresMedecin) (listParamMedecin.iterator()).next();
					// On an existing row, both VALEUR and COMMENTAIRES are replaced. A missing
					// VALEUR or COMMENTAIRES child throws and rolls back the whole batch.
					newParam.setValeur(leParam.getChild("VALEUR").getValue());
					newParam.setCommentaires(leParam.getChild("COMMENTAIRES").getValue());
					session.update(newParam);
				} else {
		            DmParametresMedecin newParam = new DmParametresMedecin();
		            // The new row's key comes from Utilitaires.currentTimeNano(). Code and
		            // Identifiant are parsed from the trimmed request values.
		            newParam.setId(new Long(Utilitaires.currentTimeNano()));
		            newParam.setCode(new Integer(idParam.trim()));
		            newParam.setCommentaires(leParam.getChild("COMMENTAIRES").getValue());
		            newParam.setIdentifiant(new Integer(idMedecinParam.trim()));
		            newParam.setValeur(leParam.getChild("VALEUR").getValue());
		            session.save(newParam);
		        }
			}
	         
		// The whole PARAMS list is committed as one transaction. Any failure in the loop rolls
		// back every earlier insert and update of this call.
		tx.commit();
		HibernateUtil.closeSession();
	    } catch (Exception e) {
	    	// The rollback and close run before the log line, and their own exceptions are
	    	// ignored. The response then carries errorGLOBAL 2001 and an empty dataout.
	    	try {
				if (tx!=null) tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
				
			}
			logger.fatal("Erreur dans l'insertion d'un nouveau paramètre ",e);
			errorGLOBAL = "2001";
	    }
		return util.generateXMLStream("PARAM",dataout,errorGLOBAL,errorAPI);
	}
	
	/**
	 * Changes only the VALEUR of existing rows, for the last record's IDMEDECIN, which must be
	 * present here. A parameter that is not found makes it.next() throw, which rolls back the
	 * whole batch and sets errorGLOBAL to 2001.
	 */
	public String updateParam(String buffer) {
		logger.info("PARAM.updateParam - MAJ d'un paramètre");
	    String dataout =""; 
	    Utilitaires util =new Utilitaires();
	    Base64 b64=new Base64();
	    net.sf.hibernate.Session session = null;
		Transaction tx = null;
		try {
			String data = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	        SAXBuilder sxb =new SAXBuilder();
	        // pas de résolution des entités externes
	        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        StringReader sr=new StringReader( data );
	    	org.jdom.Document document=sxb.build(sr);
	        Element racine = document.getRootElement();
			List listIdParams = null;
			Element idMedecin = null;
	        List listDates = racine.getChildren("record");
			 for (Iterator it = listDates.iterator();it.hasNext();) {
				Element noeud = (Element) it.next();
				listIdParams = noeud.getChildren("PARAMS");
				idMedecin = noeud.getChild("IDMEDECIN");
			}
			Iterator itParams = listIdParams.iterator();
			while (itParams.hasNext()) {
				Element leParam = (Element) itParams.next();
		        String requete = "from DmParametresMedecin as tb where tb.Code=? and Identifiant=?";
		        // Only the record-level IDMEDECIN is used here, and any IDMEDECIN inside a PARAMS
		        // element is ignored. Both values are trimmed before being parsed as Integers.
		        List list = session.find(requete, new Object[] { new Integer(leParam.getChild("IDPARAM").getValue().trim()), new Integer(idMedecin.getValue().trim()) }, new Type[] { Hibernate.INTEGER, Hibernate.INTEGER });
		        Iterator it = list.iterator();
		        DmParametresMedecin struc = (DmParametresMedecin) it.next();
		        // Only VALEUR is set, so COMMENTAIRES keeps its stored value, unlike the update
		        // branch in insertParam.
		        struc.setValeur(leParam.getChild("VALEUR").getValue());
		        session.update(struc);
		    }
		tx.commit();
		HibernateUtil.closeSession();
	    } catch (Exception e) {
	    	try {
				if (tx!=null) tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
				
			}
			logger.fatal("Erreur dans la MAJ d'un paramètre : " + e.getMessage());
			errorGLOBAL = "2001";
	    }
		return util.generateXMLStream("PARAM",dataout,errorGLOBAL,errorAPI);
	}
}
