package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DicoCodeCivilite;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DmMedecinsRemplacants;
import fr.pelneno.hibernate.DmMedecinsRemplacantsCal;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.ContexteAdd7;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Builds the "IDE" XML stream of physician records. The active replacement of each selected
 * physician is recalculated before the records are read.
 */
public class IDE {
	
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(IDE.class);
	
	/**
	 * Retrieve physician(s) matching selection criteria
	 */
	public String recupererMedecinCriteria(String buffer) {
		logger.info("IDE.recuperer - Récupération des informations d'un utilisateur suivant des critères de sélection");
		StringBuffer dataout = new StringBuffer(256000);
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		// Critères de recherche
		String criteria_id = null;
		String criteria_noNational = null;
		String criteria_noFacturation = null;
		String criteria_noSituation = null;
		String criteria_sansCps = null;
		// Debut de routine
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// Aucune entité externe ni DTD externe n'est chargée
			sxb.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		    StringReader sr = new StringReader(data);
		    Document document = sxb.build(sr);
		    // The root must contain a MEDECIN child; otherwise racine is null, the next line
		    // throws, and the call returns error 2001.
		    Element racine = document.getRootElement().getChild("MEDECIN");
		    // Vérification si les critères sont valides
		    if((racine.getChild("ID") != null) && (racine.getChild("ID").getValue().length() > 0)) {
		    	criteria_id = racine.getChild("ID").getValue();
		    }
		    if((racine.getChild("NONATIONAL") != null) && (racine.getChild("NONATIONAL").getValue().length() > 0)) {
		    	criteria_noNational = racine.getChild("NONATIONAL").getValue();
		    }
		    if((racine.getChild("NOFACTURATION") != null) && (racine.getChild("NOFACTURATION").getValue().length() > 0)) {
		    	criteria_noFacturation = racine.getChild("NOFACTURATION").getValue();
		    }
		    if((racine.getChild("NOSITUATION") != null) && (racine.getChild("NOSITUATION").getValue().length() > 0)) {
		    	criteria_noSituation = racine.getChild("NOSITUATION").getValue();
		    }
		    if((racine.getChild("SANSCPS") != null) && (racine.getChild("SANSCPS").getValue().length() > 0)) {
		    	String valueCps = racine.getChild("SANSCPS").getValue();
		    	// "O" or "1", in any case, means without CPS. Any other non-empty value searches
		    	// for "0".
		    	if(valueCps.equalsIgnoreCase("O") || valueCps.equalsIgnoreCase("1")) {
			    	criteria_sansCps = "1";
		    	} else {
			    	criteria_sansCps = "0";
		    	}
		    }
		    
		    Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			// Remplacement Actif
			if(criteria_id == null) {
				// Mise à jour de tous les remplaçants sur tous les professionnels ...
				List lstId = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where identifiant<>0").list();
				for (int i=0;i<lstId.size();i++) {
					try {
						Integer idMedTest = (Integer)lstId.get(i);
						updateRemplacantActif(session, idMedTest);
						// Commits after each physician so that one physician's update is kept even
						// if a later one throws. A new transaction is opened for the next
						// iteration and for the final query.
						tx.commit();
						tx = session.beginTransaction();
					} catch(Exception e) {
						// Pas grave, on ne traite pas !
					}
				}
			} else {
				// Mise à jour du professionnel demandé
				try {
					updateRemplacantActif(session, new Integer(criteria_id));
					tx.commit();
					tx = session.beginTransaction();
				} catch(Exception e) {
					// Pas grave, on ne traite pas !
				}
			}		    
		    // Construction de la requête (les critères sont passés en paramètres)
		    String requeteSQL = "from DmMedecinsUtilisateurs as tab ";
		    int countCriteria = 0;
		    // When an ID is given, every other criterion is ignored.
		    if(criteria_id != null) {
		    	requeteSQL = requeteSQL + "where tab.Identifiant=:critId ";
		    } else {
		    	String motCle = "";
			    if(countCriteria == 0) motCle = "where ";
			    else motCle = "and ";
		    	if(criteria_noNational != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoImmatriculationNir=:critNoNational ";
					countCriteria++;
		    	}
		    	if(criteria_noFacturation != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoIdentFacturationPs=:critNoFacturation ";
					countCriteria++;
		    	}
		    	if(criteria_noSituation != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoLogiqueSituation=:critNoSituation ";
					countCriteria++;
		    	}
		    	if(criteria_sansCps != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					// The value inlined here can only be "0" or "1", as set at lines 81-84. That
					// is why it is the one criterion not bound as a parameter.
					requeteSQL = requeteSQL + motCle+"tab.SansCps='"+criteria_sansCps+"' ";
					countCriteria++;
				}
		    }
		    int compteur = 0;
		    Query requete = session.createQuery(requeteSQL);
		    if(criteria_id != null) {
		    	requete.setString("critId", criteria_id);
		    } else {
		    	if(criteria_noNational != null) requete.setString("critNoNational", criteria_noNational);
		    	if(criteria_noFacturation != null) requete.setString("critNoFacturation", criteria_noFacturation);
		    	if(criteria_noSituation != null) requete.setString("critNoSituation", criteria_noSituation);
		    }
		    List list = requete.list();
			Iterator it = list.iterator();
			
			ContexteAdd7 ctxAdd7 = new ContexteAdd7();
			
			// Préparation de la date system
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			String dateJour = dateStandard.format(new Date());
			// Fin de préparation de la date system
			
			while(it.hasNext()) {
				compteur++;
				DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs)it.next();
				if(ident.getIdentifiant() != 0) {
					// Calcul du code de spécialité selon paramètre 90
					String codeSpe = ident.getCodeSpecialite();
					// Specialty 99 is replaced by the CS specialty code only when parameter 90 is
					// "1" and that code parses as an integer. Any failure in this block keeps
					// "99".
					if(codeSpe.equals("99")) {
						// Prise en compte du comportement de factu
						try {
							String parModeCs = util.getParamFromDatabase(ident.getIdentifiant(), 90, session);
							if(parModeCs.equals("1")) {
								// The parse result is discarded. It is there only to throw, so
								// that a non-numeric CS code is never used.
								new Integer(ident.getCsCodeSpecialite()).intValue();
								codeSpe = ident.getCsCodeSpecialite();
							}
						} catch(Exception e) {
							// Pas grave, on ne traite pas !
						}
					}
					// Fin du calcul de spécialité
					
					// Récupération de la spécialité
					List list2 = session.find("from DicoCodeSpecialites as spec where spec.Code="+Integer.valueOf(codeSpe).intValue());
					Iterator it2 = list2.iterator();
					DicoCodeSpecialites spec = null;
					boolean specFound=false;
					if(it2.hasNext()) {
						specFound=true;
						spec = (DicoCodeSpecialites)it2.next();
					}
					// Fin de récupération de la spécialité
					
					// Recupération de la civilité
					list2 = session.find("from DicoCodeCivilite as dcc where dcc.CodeCivilite="+Integer.valueOf(ident.getCodeCivilite()).intValue());
					it2 = list2.iterator();
					DicoCodeCivilite dcc = null;
					boolean dccFound=false;
					if(it2.hasNext()) {
						dccFound=true;
						dcc = (DicoCodeCivilite)it2.next();
					}
					
					// Affectation du formatage de noIdentifiant de professionnel par défaut
					int typeEtab = 1;
					List list3 = session.find("from DgEtablissements as tab where tab.Identifiant="+ident.getIdEtablissement());
					Iterator it3 = list3.iterator();
					// Only the first establishment row is read.
					if(list3.size() > 0) {
						DgEtablissements etablissement = (DgEtablissements)it3.next();
						typeEtab = etablissement.getType();
					}
					
					String formatageOK = "1";
					if ((ident.getNoIdentFacturationPs().charAt(2)=='0') && (ident.getCodeSpecialite().equals("99")) && (typeEtab != 2)) {
						formatageOK = "0";
					}
					
					// Recupération des infos de session de remplacement
					// Liste des remplaçants
					List<DmMedecinsRemplacants> lstRemplacants = session.createQuery("from DmMedecinsRemplacants as tab where tab.Identifiantmedecin="+ident.getIdentifiant()).list();
					// Sessions de remplacement
					List<DmMedecinsRemplacantsCal> lstSessionsRemplacement = session.createQuery("from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="+ident.getIdentifiant()).list();
					// Indexes the replacements by id so that each calendar session can find its
					// replacement without running another query.
					HashMap<Long, DmMedecinsRemplacants> mapRemplacants = new HashMap<Long, DmMedecinsRemplacants>();
					for (int i=0; i<lstRemplacants.size(); i++) {
						DmMedecinsRemplacants enreg = lstRemplacants.get(i);
						mapRemplacants.put(enreg.getId(), enreg);
					}
					
					// Préparation des informations d'un médecin au format XML standard
					String contextePS = ctxAdd7.getContextePS(ident.getIdentifiant().intValue(), session, dateJour);
					dataout.append("<record>");
					// Identifiers and numbers are written without xmlFormat; only names go through
					// it.
					dataout.append("<ID>"+ident.getIdentifiant()+"</ID>");
					dataout.append("<ctxPS>"+contextePS+"</ctxPS>");
					dataout.append("<noNational>"+ident.getNoImmatriculationNir()+"</noNational>");
					dataout.append("<nomPS>"+util.xmlFormat(ident.getNomMedecin())+"</nomPS>");
					dataout.append("<prenomPS>"+util.xmlFormat(ident.getPrenomMedecin())+"</prenomPS>");
					dataout.append("<sansCps>"+ident.getSansCps()+"</sansCps>");
					dataout.append("<noPSRemplacant>"+ident.getRemplacantNoIdentPs()+"</noPSRemplacant>");
					dataout.append("<nomRemplacant>"+util.xmlFormat(ident.getRemplacantNomMedecin())+"</nomRemplacant>");
					dataout.append("<prenomRemplacant>"+util.xmlFormat(ident.getRemplacantPrenomMedecin())+"</prenomRemplacant>");
					dataout.append("<sessionRemplacement>"+ident.getSessionremplacementactive()+"</sessionRemplacement>");
					dataout.append("<noSituationRemplacant>"+ident.getRemplacantNoSituation()+"</noSituationRemplacant>");
					// Gestion des sessions de remplacement
					for(int i=0; i<lstSessionsRemplacement.size(); i++) {
						DmMedecinsRemplacantsCal sessionRempla = lstSessionsRemplacement.get(i);
						// Sessions whose replacement id is not in the map produce no
						// sessionRemplacementInfos element.
						DmMedecinsRemplacants remplaInfo = mapRemplacants.get(sessionRempla.getIdDmMedecinsRemplacants());
						if(remplaInfo != null) {
							dataout.append("<sessionRemplacementInfos>");
							dataout.append("<nom>"+util.xmlFormat(remplaInfo.getNom())+"</nom>");
							dataout.append("<prenom>"+util.xmlFormat(remplaInfo.getPrenom())+"</prenom>");
							dataout.append("<noFacturation>"+remplaInfo.getNofacturation()+"</noFacturation>");
							dataout.append("<noRpps>"+remplaInfo.getNorpps()+"</noRpps>");
							dataout.append("<noSituation>"+remplaInfo.getNosituation()+"</noSituation>");
							dataout.append("<dateDebut>"+sessionRempla.getDebut()+"</dateDebut>");
							dataout.append("<dateFin>"+sessionRempla.getFin()+"</dateFin>");
							dataout.append("<jours lundi=\""+sessionRempla.getLundi()+"\" mardi=\""+sessionRempla.getMardi()+"\" mercredi=\""+sessionRempla.getMercredi()+"\" jeudi=\""+sessionRempla.getJeudi()+"\" vendredi=\""+sessionRempla.getVendredi()+"\" samedi=\""+sessionRempla.getSamedi()+"\" dimanche=\""+sessionRempla.getDimanche()+"\" />");
							dataout.append("</sessionRemplacementInfos>");
						}
					}
					// Informations propres à la situation de ce PS
					dataout.append("<situation>");
					dataout.append("<noLogiqueSituation>"+ident.getNoLogiqueSituation()+"</noLogiqueSituation>");
					dataout.append("<noPSfacturation>"+ident.getNoIdentFacturationPs()+"</noPSfacturation>");
					dataout.append("<codeSpecialite>"+ident.getCodeSpecialite()+"</codeSpecialite>");
					dataout.append("<codeConventionnel>"+ident.getCodeConvention()+"</codeConventionnel>");
					dataout.append("</situation>");
					dataout.append("</record>");
				}
			}
			// Warns whenever the row count is anything but one, which includes when several rows
			// match.
			if(compteur != 1) logger.warn("Problème : Aucun utilisateur trouvé !");
		    tx.commit();
		    HibernateUtil.closeSession();
		} catch(HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal("Erreur récupération infos medecins", e);
			// Empties the output on any error so that the caller gets no partial records, only the
			// error code. 1001 is for Hibernate errors and 2001 for everything else.
			dataout = new StringBuffer(2); // Vider le buffer !
		} catch(Exception e) {
			errorGLOBAL="2001";
			logger.fatal("Erreur récupération infos medecins", e);
			dataout = new StringBuffer(2); // Vider le buffer !
		}
		return util.generateXMLStream("IDE", dataout.toString(), errorGLOBAL, errorAPI);
	}
	
	/**
	 * Update the active replacement session of a physician
	 * @param session
	 * @param idMedecin
	 * @throws Exception
	 */
	private void updateRemplacantActif(Session session, int idMedecin) throws Exception {
		// Only the first matching row is used. When there is none, the method does nothing.
		List<DmMedecinsUtilisateurs> lstMedecinsUtilisateurs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
		if(lstMedecinsUtilisateurs.size() > 0) {
			DmMedecinsUtilisateurs medecinTitulaire = lstMedecinsUtilisateurs.get(0);
			List<DmMedecinsRemplacantsCal> lstMedecinsRemplacantsCal = session.createQuery("from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="+idMedecin).list();
			Date dateSysteme = new Date();
			
			// Calcul du jour de la semaine
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			int jourSemaine = 0;
			try {
				// Pattern "u" gives the ISO day number, 1 for Monday through 7 for Sunday, which
				// the lundi..dimanche checks below rely on.
				SimpleDateFormat dateStandardJour = new SimpleDateFormat("u");
				jourSemaine = new Integer(dateStandardJour.format(dateSysteme));
			} catch(Exception e) {
				SimpleDateFormat dateStandardJourLib = new SimpleDateFormat("E");
				String jourSemaineLib = dateStandardJourLib.format(dateSysteme);
				// Repli sur le libellé abrégé du jour
				if(jourSemaineLib.equalsIgnoreCase("lun."))      { jourSemaine = 1; }
				else if(jourSemaineLib.equalsIgnoreCase("mar.")) { jourSemaine = 2; }
				else if(jourSemaineLib.equalsIgnoreCase("mer.")) { jourSemaine = 3; }
				else if(jourSemaineLib.equalsIgnoreCase("jeu.")) { jourSemaine = 4; }
				else if(jourSemaineLib.equalsIgnoreCase("ven.")) { jourSemaine = 5; }
				else if(jourSemaineLib.equalsIgnoreCase("sam.")) { jourSemaine = 6; }
				else if(jourSemaineLib.equalsIgnoreCase("dim.")) { jourSemaine = 7; }
			}
			long dateJour = new Long(dateStandard.format(dateSysteme));
			// Fin de calcul du jour de la semaine
			
			boolean remplacantActif = false;
			DmMedecinsRemplacantsCal enregRemplaActif = null;
			// Stops at the first calendar row that covers today, so when several rows match, the
			// list order decides which replacement is applied. When no row matches,
			// remplacantActif ends false and the holder's replacement fields are cleared below. An
			// empty calendar clears them too.
			for(int i=0; (i < lstMedecinsRemplacantsCal.size()) && (!remplacantActif) ; i++) {
				DmMedecinsRemplacantsCal cal = lstMedecinsRemplacantsCal.get(i);
				remplacantActif = true;
				enregRemplaActif = lstMedecinsRemplacantsCal.get(i);
				
				long dateDebut = 0;
				// A missing or non-numeric bound leaves that side open: start 0 and end 99999999
				// take in any yyyyMMdd value. The bounds are inclusive, and yyyyMMdd numbers
				// compare in calendar order because the year digits come before the month and the
				// day.
				long dateFin = 99999999;
				if(cal.getDebut() != null) {
					try { dateDebut = new Long(cal.getDebut()); } catch(Exception e) {}
				}
				if(cal.getFin() != null) {
					try { dateFin = new Long(cal.getFin()); } catch(Exception e) {}
				}
				
				if(remplacantActif && dateDebut > dateJour) remplacantActif = false;
				if(remplacantActif && dateFin < dateJour) remplacantActif = false;
				if(remplacantActif && jourSemaine ==1 && cal.getLundi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==2 && cal.getMardi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==3 && cal.getMercredi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==4 && cal.getJeudi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==5 && cal.getVendredi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==6 && cal.getSamedi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==7 && cal.getDimanche() != 1) remplacantActif = false;
			}
			if(remplacantActif) {
				// Récupération des infos du remplaçant actif
				List<DmMedecinsRemplacants> lstRempla = session.createQuery("from DmMedecinsRemplacants as tab where tab.Id="+enregRemplaActif.getIdDmMedecinsRemplacants()).list();
				if(lstRempla.size() > 0) {
					DmMedecinsRemplacants remplacant = lstRempla.get(0);
					// A replacement without a billing number is not applied, and the holder's
					// existing replacement fields are left as they are rather than cleared.
					if(remplacant.getNofacturation() != null && remplacant.getNofacturation().length() > 0) {
						medecinTitulaire.setRemplacantNomMedecin(remplacant.getNom());
						medecinTitulaire.setRemplacantPrenomMedecin(remplacant.getPrenom());
						// A missing or non-positive situation number is stored as 1.
						if(remplacant.getNosituation() != null && remplacant.getNosituation().intValue() > 0) {
							medecinTitulaire.setRemplacantNoSituation(remplacant.getNosituation());
						} else {
							medecinTitulaire.setRemplacantNoSituation(1);
						}
						medecinTitulaire.setRemplacantNoIdentPs(remplacant.getNofacturation());
						medecinTitulaire.setRemplacantNoRpps(remplacant.getNorpps());
						// Flag 1 marks an applied replacement. The else branch resets it to 0
						// along with the other fields.
						medecinTitulaire.setSessionremplacementactive(1);
						session.update(medecinTitulaire);
					}
				} 
			} else {
				// On efface les infos du remplaçant
				medecinTitulaire.setRemplacantNomMedecin("");
				medecinTitulaire.setRemplacantPrenomMedecin("");
				medecinTitulaire.setRemplacantNoSituation(0);
				medecinTitulaire.setRemplacantNoIdentPs("");
				medecinTitulaire.setRemplacantNoRpps("");
				medecinTitulaire.setSessionremplacementactive(0);
				session.update(medecinTitulaire);
			}
		}
	}

}
