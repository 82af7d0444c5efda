/*
 * Serves configuration, statistics and diagnostic requests about a physician's billing setup and
 * the card-reader daemons attached to it. Each public method returns the XML envelope built by
 * Utilitaires.generateXMLStream under the "CFG" label, carrying the two error codes held on the
 * instance. Requests arrive in one of two forms. Some are Base64-encoded XML, decoded and parsed
 * with the entity-blocking builder from creerSAXBuilder. Others are a daemon identifier plus an
 * argument string forwarded through Connexions; the daemon's XML reply carries a function/buffer
 * payload that DecodageAPI turns into numbered information groups. Database work follows one
 * pattern with HibernateUtil sessions (open, begin, query or write, commit, close), and
 * annulerTransaction rolls back and closes on failure.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.hibernate.DicoVersion;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0060;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0061;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0064;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3600;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3780;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.network.DaemonID;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Class CFG
 * Toutes les fonctions de recuperation des 
 * informations de configuration du medecin et de ses lecteurs sont regroupees dans cette classe
 */
public class CFG {

	/**
	 * Last error code reported by a reader-side or local API call. It is copied either from the
	 * reply's function/errorAPI element or from StreamSV.getError(), and is kept as text because
	 * it goes straight into the response envelope. As an instance field it keeps its value across
	 * calls made on the same CFG object.
	 */
	String errorAPI = "0";
    /**
     * Global failure code placed in every response. The methods assign it only on failure paths
     * ("1001", "2001", "2003", "5") and never set it back to "0", so on a reused instance a code
     * set by one call is still present in the envelopes of later calls.
     */
    String errorGLOBAL = "0";
    /**
     * Specification version string that version() returns, escaped, inside the CDC element.
     */
    String CDC_VERSION="1.40 Addendum 7";
    static Logger logger = Logger.getLogger(CFG.class);

    /**
     * Recupere la version du demon
     * @param identifiantLecteurSV
     * @return
     */
    public String versionDaemon(String identifiantLecteurSV) {
    	Utilitaires util = new Utilitaires();
    	logger.info("CFG.versionDaemon - r\u00e9cup\u00e9rer la version du d\u00e9mon");
    	Connexions mesConnexions = new Connexions();
    	// Looks the reader up among the daemons Connexions currently knows. When no daemon matches
    	// the identifier, the envelope carries an empty payload and the current error fields, not
    	// a dedicated error code.
    	DaemonID daemon = mesConnexions.getClientById(identifiantLecteurSV);
		String bufferXML = "";
		if (daemon != null)
			bufferXML = new StringBuilder("<DAEMON>").append(daemon.getVersion()).append("</DAEMON>").toString();
    	return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
    }
    
    /**
     * Blocks the calling thread for five seconds, ignoring any interruption, then echoes the input
     * with " OK!" appended; for example "ping" gives "ping OK!". No database, daemon or error
     * field is touched.
     */
    public String testing(String input){
    	try {
			Thread.sleep(5000);
		} catch (Exception e) {
		}
    	return input+" OK!";
    }
    
    /**
     * Compte le nombre de factures realisees par un medecin
     * @param buffer
     * @return
     */
   public String compteurFactures(String buffer) {
	   logger.info("CFG.compteurFactures - compte le nombre de factures r\u00e9alis\u00e9es par un m\u00e9decin");
	   Session session = null;
       Transaction tx = null;
       String bufferXML = "";
       Utilitaires util = new Utilitaires();
       try {
           Base64 b64 = new Base64();
           String data = new String(b64.decode(buffer));
           SAXBuilder sxb = creerSAXBuilder();
           StringReader sr = new StringReader(data);
           Document docXML = sxb.build(sr);
           // Input is Base64 XML whose root has an IDMEDECIN child. A missing element or a
           // non-numeric value throws here, and the catch then reports "2001" with an empty
           // payload.
           int idMedecin = (new Integer(docXML.getRootElement().getChild("IDMEDECIN").getValue())).intValue();
           session = HibernateUtil.currentSession();
           tx = session.beginTransaction();
           // Counts every invoice of the physician with no date filter. The aggregate query yields
           // a single Integer, so next() is read once. For example, a physician with 42 invoice
           // rows gives <NBFACTURES>42</NBFACTURES>.
           int nbFactures = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Identifiantmedecin="+idMedecin).next()).intValue();
           bufferXML = new StringBuilder("<NBFACTURES>").append(nbFactures).append("</NBFACTURES>").toString(); 
       } catch (Exception e) {
    	   logger.error("Erreur Fct : CFG.compteurFactures",e);
           errorGLOBAL = "2001";
       }
       finally{
    	   try {
   			if (tx != null) tx.rollback();//Libere le connecteur et annule tout requete en cours
    	   }catch(Exception e){}
   		   try {
   			if (session != null) {	                    	
	       		HibernateUtil.closeSession();
   			}
   		   }catch(Exception e){}
       }
       // Reached on both paths, because the finally block has already released the session whether
       // or not the count succeeded.
       return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
   }
    
	/**
     * Statistiques de facturation d'un medecin
     * @param buffer
     * @return
     */
   public String statistiques(String buffer ) {

    	/**
         * On reception du buffer, il faut
         * Decoder le BASE64
         * Recuperer les parametres
         * Drequeter via Hibernate la base de registres pour recuperer les informations
         * Envoyer en retour les informations demandees dans un buffer XML
         */
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
		int noTest=0;
		String bufferXML = "";
		logger.info("CFG.statistiques- fonction de statistiques");

        // Both bounds default to today's date in yyyyMMdd form, so a request without DATEDEBUT or
        // DATEFIN reports only the current day.
        Date dateJourF = new Date();
		SimpleDateFormat dateStandard = new SimpleDateFormat ("yyyyMMdd");
		String dateJour=dateStandard.format(dateJourF);
		String dateDebut=dateJour;
		String dateFin=dateJour;
		int idMedecin=0;
		boolean filtreAnnee=false;
		
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			idMedecin = (new Integer(racine.getChild("IDMEDECIN").getValue())).intValue();
			// A date override is taken only when the element exists and its text is exactly 8
			// characters long; any other length silently keeps today's date. FILTREANNEE must be
			// exactly "1" to turn on the per-year breakdown.
			if (racine.getChild("DATEDEBUT")!=null && racine.getChild("DATEDEBUT").getValue().length()==8) dateDebut=racine.getChild("DATEDEBUT").getValue();
			if (racine.getChild("DATEFIN")!=null && racine.getChild("DATEFIN").getValue().length()==8) dateFin=racine.getChild("DATEFIN").getValue();
			if (racine.getChild("FILTREANNEE")!=null && (racine.getChild("FILTREANNEE").getValue()).equals("1") ) filtreAnnee=true;
			
		} catch (Exception e){
			logger.fatal("Erreur dans la r\u00e9cup\u00e9ration des param\u00e8tres");
			logger.fatal(e);
			// A parameter failure is recorded as "2003" but does not stop the method. The queries
			// below still run, with idMedecin 0 and whichever dates were read before the failure.
			errorGLOBAL = "2003";
		}
		Session session = null;
		Transaction tx = null;
		

		try {
			// Builds one [start, end] pair per calendar year the range covers. For example,
			// 20190315 to 20211010 gives [20190315, 20191231], [20200101, 20201231] and [20210101,
			// 20211010]. When the end year precedes the start year, the table stays null and no
			// per-year blocks are produced.
			String[][] tabAnnees=null;			
			if (filtreAnnee){
				int anneeDeb=(new Integer(dateDebut.substring(0,4))).intValue();
				int anneeFin=(new Integer(dateFin.substring(0,4))).intValue();
				if (anneeFin>=anneeDeb) {
					tabAnnees=new String[anneeFin-anneeDeb+1][2];					
				// These four edge assignments must stay in this order. When both dates fall in the
				// same year, row 0 and the last row are the same row. The year-boundary values
				// written first are then overwritten by dateDebut and dateFin, leaving the single
				// row [dateDebut, dateFin].
				tabAnnees[0][1]=anneeDeb+"1231";
				tabAnnees[anneeFin-anneeDeb][0]=anneeFin+"0101";		
				tabAnnees[0][0]=dateDebut;
				tabAnnees[anneeFin-anneeDeb][1]=dateFin;
				
				// Fills only the full years strictly between the first and the last, so with two
				// or fewer years the loop body never runs.
				for(int i=1;i<anneeFin-anneeDeb;i++){
					tabAnnees[i][0]=(anneeDeb+i)+"0101";
					tabAnnees[i][1]=(anneeDeb+i)+"1231";
				}
				}
			}
			
	        // The session opens only after the year table is built, so a malformed year substring
	        // fails before any transaction exists; the catch's annulerTransaction tolerates the
	        // null session and transaction.
	        session = HibernateUtil.currentSession();
	        tx = session.beginTransaction();
	        // bornes de dates passees en parametres de requete (fin puis debut)
	        Object[] bornes = new Object[] {dateFin, dateDebut};
	        // Dates are compared as strings. Both sides are fixed-width yyyyMMdd text, so string
	        // order matches calendar order, and both bounds are inclusive.
	        Type[] typesBornes = new Type[] {Hibernate.STRING, Hibernate.STRING};
			// The invoice counts reuse the same two bound parameters and differ only in the
			// Typesecurisation value, one query per code: '3', '4', '5', '0' and '-1'. The total
			// on this line has no Typesecurisation filter.
			int nbFactures = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			int nbFacturesSecurisees = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='3' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			int nbFacturesDesynchro = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='4' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			int nbFacturesDegradees = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='5' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			int nbFacturesNonSecurisees = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='0' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			int nbFacturesPapier = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='-1' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			// Transmitted files are filtered on their emission date, not on an invoice date.
			int nbFichiersTransmis = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFichiers as tab where tab.Dateemission<=? and tab.Dateemission>=? and tab.Identifiantmedecin="+idMedecin, bornes, typesBornes).next()).intValue();
			// These two counts ignore the requested range. They cover all of the physician's
			// invoices whose two acknowledgement dates are still '00000000', and all files whose
			// emission date is '00000000'.
			int nbFacturesAttenteARL = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Dateaccusefse='00000000' and tab.Dateaccusedre='00000000'  and tab.Identifiantmedecin="+idMedecin).next()).intValue();
			int nbFichiersNonTeletransmis = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFichiers as tab where tab.Dateemission='00000000' and tab.Identifiantmedecin="+idMedecin).next()).intValue();
			String dateDernierEnvoi = "00000000";
			// MAX over no rows gives null, so toString() throws. The empty catch then keeps the
			// "00000000" default, and it does the same if the query itself fails.
			try{
				dateDernierEnvoi = session.iterate("SELECT MAX(tab.Dateemission) FROM DmFichiers as tab where tab.Identifiantmedecin="+idMedecin).next().toString();
			}catch (Exception e) { }
			
			// The summary elements are written before any per-year blocks, and this tag order is
			// what the client receives.
			bufferXML = new StringBuilder("<statistiques>").append("<NBFACTURES>").append(nbFactures).append("</NBFACTURES>").toString(); 
			bufferXML +="<NBFACTURESSECURISEES>"+nbFacturesSecurisees+"</NBFACTURESSECURISEES>";
			bufferXML +="<NBFACTURESDESYNCHRO>"+nbFacturesDesynchro+"</NBFACTURESDESYNCHRO>";
			bufferXML +="<NBFACTURESDEGRADEES>"+nbFacturesDegradees+"</NBFACTURESDEGRADEES>";
			bufferXML +="<NBFACTURESPAPIER>"+nbFacturesPapier+"</NBFACTURESPAPIER>";
			bufferXML +="<NBFACTURESNONSECURISEES>"+nbFacturesNonSecurisees+"</NBFACTURESNONSECURISEES>";
			bufferXML +="<NBFACTURESDEGRADEES>"+nbFacturesDegradees+"</NBFACTURESDEGRADEES>";
			bufferXML +="<NBFICHIERSTRANSMIS>"+nbFichiersTransmis+"</NBFICHIERSTRANSMIS>";
			bufferXML +="<NBFACTURESATTENTEARL>"+nbFacturesAttenteARL+"</NBFACTURESATTENTEARL>";
			bufferXML +="<NBFICHIERSNONTRANSMIS>"+nbFichiersNonTeletransmis+"</NBFICHIERSNONTRANSMIS>";
			bufferXML +="<DATEDERNIERENVOI>"+dateDernierEnvoi+"</DATEDERNIERENVOI>";
	
			// The per-year section appears only when the filter was requested and the end year is
			// not earlier than the start year.
			if (filtreAnnee && tabAnnees!=null){
				// Walks the year table backwards so the most recent year is emitted first. Each
				// block repeats four of the counts for that year only and is labelled with the
				// first four characters of its start date; for example [20200101, 20201231] gives
				// annee="2020".
				for(int i=tabAnnees.length-1;i>=0;i--){
					String dateDebF=tabAnnees[i][0];
					String dateFinF=tabAnnees[i][1];
					Object[] bornesF = new Object[] {dateFinF, dateDebF};
					int nbFacturesF = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornesF, typesBornes).next()).intValue();
					int nbFacturesSecuriseesF = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='3' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornesF, typesBornes).next()).intValue();
					int nbFacturesDesynchroF = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='4' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornesF, typesBornes).next()).intValue();
					int nbFacturesDegradeesF = ((Integer)session.iterate("SELECT COUNT(tab.Id) FROM DmFactures as tab where tab.Typesecurisation='5' and tab.Datefacture<=? and tab.Datefacture>=? and tab.Identifiantmedecin="+idMedecin, bornesF, typesBornes).next()).intValue();
					bufferXML += "<filtre annee=\""+tabAnnees[i][0].substring(0,4)+"\" >";
					bufferXML +="<NBFACTURES>"+nbFacturesF+"</NBFACTURES>";
					bufferXML +="<NBFACTURESSECURISEES>"+nbFacturesSecuriseesF+"</NBFACTURESSECURISEES>";
					bufferXML +="<NBFACTURESDESYNCHRO>"+nbFacturesDesynchroF+"</NBFACTURESDESYNCHRO>";
					bufferXML +="<NBFACTURESDEGRADEES>"+nbFacturesDegradeesF+"</NBFACTURESDEGRADEES>";
					bufferXML += "</filtre>";
				}
			}	
			bufferXML +="</statistiques>"; 
			// The success path commits and closes the session itself; only the catch uses
			// annulerTransaction. After an exception, bufferXML holds whatever had been appended
			// before the failure, and errorGLOBAL becomes "1001".
			tx.commit();
	        HibernateUtil.closeSession();
	        
    	} catch (Exception e) {
    		errorGLOBAL = "1001";
    		e.printStackTrace();
    		annulerTransaction(session, tx);
    	} 
		
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
	}
	
	/**
     * Tests systemes
     * @param buffer
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
   public String tests(String buffer,String identifiantLecteurSV,String argumentsSV) {

    	/**
        * On reception du buffer, il faut
        * Decoder le BASE64
        * Recuperer les parametres
        * Drequeter via Hibernate la base de registres pour recuperer les informations
        * Envoyer en retour les informations demandees dans un buffer XML
        */
		long tempsA = System.currentTimeMillis();
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
		int noTest=0;
		String bufferXML = "";
        Date dateJourCCAM = new Date();
	    SimpleDateFormat dateStandard = new SimpleDateFormat ("yyyyMMdd");
	    logger.info("CFG.tests - fonction de test de communication");
		
		// An absent or empty buffer, or a request without a TEST element, leaves noTest at 0,
		// which runs checks 1, 2 and 5 together. Checks 3 and 4 run only when asked for by number.
		// Parse errors are logged and also fall back to 0.
		if (buffer!=null && buffer.length()>0){
			
			try {
				String data = new String(b64.decode(buffer));
				SAXBuilder sxb = creerSAXBuilder();
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				Element noeud = racine.getChild("TEST");
				if (noeud!=null)
					noTest = (new Integer(noeud.getValue())).intValue();
			} catch (Exception e) {
				logger.fatal("Erreur dans la r\u00e9cup\u00e9ration des param\u00e8tres");
				logger.fatal(e);
			}	
		}
		// success starts at 1 and is cleared by any failing check. Each check also overwrites
		// bufferXML, so when several checks run only the last one's record would remain; that is
		// why noTest 0 rebuilds the record from success at the end.
		int success = 1;
		// Check 1 only shows that this method is reachable. Building the constant record cannot
		// fail, so it always reports 1.
		if (noTest == 0 || noTest==1){
			//test communication avec le serveur
			try {
				//test de base pour test l'existance du serveur uniquement.
				bufferXML = "<record><test>1</test></record>";
			} catch (Exception e) {
				e.printStackTrace();
				bufferXML = "<record><test>0</test></record>";
				success = 0;
			}
		}
		// Check 2 runs alone for noTest 2 and as part of the combined run for 0.
		if (noTest == 0 || noTest==2){
			// test de la dll sesamvitale
			try {
				// Check 2 calls the local SesamVitaleWrapper directly rather than a daemon,
				// querying identifier "TB13-1" for today's date. The returned error code becomes
				// errorAPI, and only 0 counts as success.
				SesamVitaleWrapper sv = new SesamVitaleWrapper();
				StreamSV streamOut =  sv.srtConsulterDonnee("TB13-1", dateStandard.format(dateJourCCAM),"");
				errorAPI = new Integer(streamOut.getError()).toString();
				if (streamOut.getError() == 0)
					bufferXML = "<record><test>1</test></record>";
				else{
					bufferXML = "<record><test>0</test></record>";	
					success = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bufferXML = "<record><test>0</test></record>";
				success = 0;
			}
		}
		// Check 3 runs only on explicit request, because it needs a connected daemon and a reader.
		if (noTest == 3){
			// test de la carte sesam vitale
			try {
				Connexions mesConnexions = new Connexions();
				// Check 3 asks the reader daemon for its date. A zero errorAPI in the reply's
				// function element counts as success, and any reply that cannot be parsed fails
				// through the outer catch.
				String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_LireDateLecteur","","",argumentsSV));
				DecodageAPI decapi = new DecodageAPI();
		        SAXBuilder sxb = creerSAXBuilder();
		        StringReader sr = new StringReader(reponse);
		        Document document = sxb.build(sr);
		        Element racine = document.getRootElement();
		        Element noeud = racine.getChild("function").getChild("errorAPI");
		        errorAPI = noeud.getValue();
		        if (new Integer(errorAPI).intValue() == 0)
		        	bufferXML = "<record><test>1</test></record>";	
		        else {
		        	boolean erreur = true;
		        	// On a non-zero code, a fallback is tried only when the arguments contain
		        	// lecteur="0". The daemon's configuration is then read, and the check is
		        	// decided by whether the decoded configuration lists at least one group 67
		        	// entry. Without that marker the failure stands.
		        	if (argumentsSV.indexOf("lecteur=\"0\"")>-1) {
		        		erreur = false;
						// on lit les versions dans la carte
			        	reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_LireConfig","","",argumentsSV));
			            if (reponse != null) {
							decapi = new DecodageAPI();
							try {
								document = creerSAXBuilder().build(new StringReader(reponse));
								racine = document.getRootElement();
								String data = racine.getChild("function").getChild("buffer").getValue();
								noeud = racine.getChild("function").getChild("errorAPI");
								errorAPI = noeud.getValue();
								// The errorAPI from this second reply replaces the one from the
								// date request, so the envelope reports the configuration read's
								// code.
								if (new Integer(errorAPI).intValue() != 0)
					        			erreur = true;
			            		ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(data));
				            	ObjGrpInfo objetGrp67 = objetCFG_SSV.getFromType(67);
                                // On doit etre sur qu'un LECTEUR PCSC est connecte pour avoir acces a la carte
								if (objetGrp67.size() > 0)
									erreur = false;
			            		else
											erreur = true;
							} catch (Exception e) {erreur = true;}
			            } else
							erreur = true;
		        	}
		        	
		        	if (erreur){
				    	bufferXML = "<record><test>0</test></record>";
						success = 0;
		        	}else{
					    bufferXML = "<record><test>1</test></record>";
		        	}
		        }
			} catch (Exception e) {
				e.printStackTrace();
				bufferXML = "<record><test>0</test></record>";	
				success = 0;
			}
		} 
		
		// Check 4, like check 3, goes through the daemon and runs only on explicit request.
		if (noTest == 4){
			// test de la base CCAM
			try {
				Connexions mesConnexions = new Connexions();
				// Check 4 appends two attributes to the caller's argument string before
				// forwarding: today's date as DateReference and "TB13-1" as Identifiant. Both are
				// added as raw text with surrounding spaces, so the caller's own attributes come
				// first.
				argumentsSV+=" DateReference=\""+dateStandard.format(dateJourCCAM)+"\" ";
				argumentsSV+=" Identifiant=\"TB13-1\" ";
				String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SRT_ConsulterDonnee","","b64",argumentsSV));
				new DecodageAPI();
		        SAXBuilder sxb = creerSAXBuilder();
		        StringReader sr = new StringReader(reponse);
		        Document document = sxb.build(sr);
		        Element racine = document.getRootElement();
		        Element noeud = racine.getChild("function").getChild("errorAPI");
		        errorAPI = noeud.getValue();
		        if (new Integer(errorAPI).intValue() == 0)
		        	bufferXML = "<record><test>1</test></record>";	
		        else{
		        	bufferXML = "<record><test>0</test></record>";	
		        	success = 0;
		        }	
			} catch (Exception e) {
				e.printStackTrace();
				bufferXML = "<record><test>0</test></record>";	
				success = 0;
			}
		}
		
		// Check 5 opens and releases its own session, independently of the others.
		if (noTest == 0 || noTest==5){
			// test de la base de donnees
			Session session = null;
			Transaction tx = null;
			try {
				// Check 5 runs a parameter query for identifier 0 and discards the rows. Reaching
				// the commit counts as success whatever the number of rows, and any Hibernate
				// failure rolls back through annulerTransaction.
				session = HibernateUtil.currentSession();
            	tx = session.beginTransaction();
            	session.find("from DmParametresMedecin as ident where ident.Identifiant = 0");
            	tx.commit();
            	HibernateUtil.closeSession();
            	bufferXML = "<record><test>1</test></record>";	
			} catch (Exception e) {
				bufferXML = "<record><test>0</test></record>";	
				e.printStackTrace();
				success = 0;
				annulerTransaction(session, tx);
			}
		}
		if (noTest == 0)//on ne renvoie que si on test tout
			bufferXML = "<record><test>"+success+"</test></record>";	
		System.out.println("TEMPS EXECUTION TEST : "+(System.currentTimeMillis()-tempsA));
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
	}

   /**
    * SSV_LireVersion
    * @param identifiantLecteurSV
    * @param argumentsSV
    * @return
    */
    public String SSV_LireVersion(String identifiantLecteurSV, String argumentsSV) {
        logger.info("CFG.SSV_LireVersion - Lecture configuration des API");
        Base64 b64 = new Base64();
    	String bufferXML = "";
    	Document document = new Document();
    	Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
    	// Forwards an SSV_LireConfig request to the daemon bound to identifiantLecteurSV. A null
    	// reply is reported as errorGLOBAL "5" with an empty payload.
    	String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_LireConfig","","",argumentsSV));

		if (reponse != null) {
			DecodageAPI decapi = new DecodageAPI();
	        SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(reponse);
	        
	        try {
		        document = sxb.build(sr);
		        Element racine = document.getRootElement();
		        // The reply's function element carries the Base64 payload in buffer and the API
		        // status in errorAPI. Both must exist; otherwise a NullPointerException sends
		        // control to the catch, which clears the payload and sets "2001".
		        String data = racine.getChild("function").getChild("buffer").getValue();
		        Element noeud = racine.getChild("function").getChild("errorAPI");
		        errorAPI = noeud.getValue();
			    // decodeBufferComplet turns the raw bytes into a collection of information groups,
			    // which getFromType then filters by group number.
			    ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(data));
			    try{
					// Debug text is optional. The decoder's debug text is attached,
					// Base64-encoded, only when the first character of getParamFromDatabase(0,
					// 150) is "1". A failure here, such as a short or non-numeric value, is only
					// logged and the record is still built. For example, "100" attaches it here
					// but not in SRT_LireVersion or STS_LireVersion, which read the second and
					// third characters.
					String  debug_ssv=decapi.getChaineDebugGroupeInfo();
					String paramDebug = (new Utilitaires()).getParamFromDatabase(0, 150);
					if  ((new Integer(paramDebug.substring(0,1))).intValue()==1)
						bufferXML += "<DEBUG_API>"+b64.encode(debug_ssv)+"</DEBUG_API>";
			    }catch(Exception e){	
			    	logger.warn("Impossible d'envoyer les informations de debuggages");
			    	logger.warn(e);
			    }
			    
			    // The DEBUG_API element, when present, precedes the record element rather than
			    // sitting inside it.
			    bufferXML=new StringBuilder(bufferXML).append("<record>").toString();
			    
			    // Group 60 is read from its first element only. A reply without group 60 throws
			    // here and the whole payload is discarded.
			    ObjGrpInfo objetGrp60 = objetCFG_SSV.getFromType(60);
			    bufferXML=new StringBuilder(bufferXML).append("<posteTravail GRP=\"60\">").append("<noVersionSSV>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionSSV).append("</noVersionSSV>").append("<noVersionGALSS>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionGALSS).append("</noVersionGALSS>").append("<noVersionPSS>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionPSS).append("</noVersionPSS>").append("</posteTravail>").toString();
			    
			    ObjGrpInfo objetGrp61 = objetCFG_SSV.getFromType(61);
			    // Emits one configurationLecteurCartes block per group 61 entry, and every text
			    // field passes through util.xmlFormat before insertion.
			    for (int j=0;j<objetGrp61.size();j++) {
			    	bufferXML=new StringBuilder(bufferXML).append("<configurationLecteurCartes GRP=\"61\">").append("<nomConstructeurLecteur>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).NomConstructeurLecteurSV)).append("</nomConstructeurLecteur>").append("<typeLecteur>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).TypeLecteur)).append("</typeLecteur>").append("<noSerieLecteur>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).NoSerieLecteur)).append("</noSerieLecteur>").append("<OSLecteur>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).OsLecteur)).append("</OSLecteur>").append("<nombreLogicielsLecteur>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).NbreLogicielsLecteur)).append("</nombreLogicielsLecteur>").toString();
			    	
			    	// The software count arrives as text and drives the inner loop, which reads
			    	// four parallel arrays at the same index. For example, "2" emits two
			    	// logicielLecteur entries, from indexes 0 and 1. A non-numeric count throws
			    	// and discards the payload.
			    	int nbLogicielsLecteur = (new Integer(((GRP_0061)objetGrp61.elementAt(j)).NbreLogicielsLecteur)).intValue();
			    	for (int i=0;i<nbLogicielsLecteur;i++) {
			    		bufferXML=new StringBuilder(bufferXML).append("<logicielLecteur><nom>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).NomLogicielLecteur[i])).append("</nom>").append("<noVersion>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).NoVersionLogiciel[i])).append("</noVersion>").append("<dateHeure>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).DateHeureLogiciel[i])).append("</dateHeure>").append("<checksum>").append(util.xmlFormat(((GRP_0061)objetGrp61.elementAt(j)).CheckSumLogiciel[i])).append("</checksum>").append("</logicielLecteur>").toString();
			    	}
			    	
			    	bufferXML=new StringBuilder(bufferXML).append("</configurationLecteurCartes>").toString();
			    }
			    
			    // Group 67 entries list PC/SC readers; the reader name is escaped, while TypeCarte
			    // is appended as is.
			    ObjGrpInfo objetGrp67 = objetCFG_SSV.getFromType(67);
	           for (int j=0;j<objetGrp67.size();j++) {
	        	   bufferXML=new StringBuilder(bufferXML).append("<lecteurPCSC GRP=\"67\">").append("<nom>").append(util.xmlFormat(((GRP_0067)objetGrp67.elementAt(j)).NomLecteurPCSC)).append("</nom>").append("<typeCarte>").append(((GRP_0067)objetGrp67.elementAt(j)).TypeCarte).append("</typeCarte>").append("</lecteurPCSC>").toString();
			    }
				            
			    // Group 64 entries list components, each with an identifier, a label and a
			    // version, all escaped.
			    ObjGrpInfo objetGrp64 = objetCFG_SSV.getFromType(64);
					for (int j=0;j<objetGrp64.size();j++) {
				    	bufferXML=new StringBuilder(bufferXML).append("<composantSesamVitale GRP=\"64\">").append("<identifiant>").append(util.xmlFormat(((GRP_0064)objetGrp64.elementAt(j)).IdentifiantComposant)).append("</identifiant>").append("<libelle>").append(util.xmlFormat(((GRP_0064)objetGrp64.elementAt(j)).LibelleComposant)).append("</libelle>").append("<noVersion>").append(util.xmlFormat(((GRP_0064)objetGrp64.elementAt(j)).VersionComposant)).append("</noVersion>").append("</composantSesamVitale>").toString();
				    }
				    
			    // The record is closed only when every group was written; any exception before
			    // this point empties bufferXML in the catch.
			    bufferXML=new StringBuilder(bufferXML).append("</record>").toString();
	        } catch (Exception ex) {
				errorGLOBAL = "2001";
				bufferXML = "";
		    	logger.fatal("Erreur dans la fonction SSV_LireVersion");
				logger.fatal(ex);
		    } finally {
		    	// Closing the reader in finally runs on both the success and the failure path.
		    	sr.close();
		    }
		} else {
			errorGLOBAL = "5";
			bufferXML = "";
		}
		
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
	}
    
    /**
     * SRT_LireVersion
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
    public String SRT_LireVersion(String identifiantLecteurSV, String argumentsSV) {
       logger.info("CFG.SRT_LireVersion - Lecture configuration des API");
	   Base64 b64 = new Base64();
		String bufferXML = "";
		Document document = new Document();
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
	   
	   // Two sources are read: the reader-side version through the daemon, and the version known
	   // to this server through a direct SesamVitaleWrapper call. The direct call is made even
	   // when the daemon reply turns out to be null.
	   String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SRT_LireVersion","","",argumentsSV));
			   
		SesamVitaleWrapper sv = new SesamVitaleWrapper();
		StreamSV streamSrt = sv.srtLireVersion();
	   	   
		if (reponse != null) {
			DecodageAPI decapi = new DecodageAPI();
	        SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(reponse);
	        
	        try {
	        	document = sxb.build(sr);
	        	Element racine = document.getRootElement();
				String data = racine.getChild("function").getChild("buffer").getValue();
				Element noeud = racine.getChild("function").getChild("errorAPI");
				errorAPI = noeud.getValue();
				// The local stream's buffer is Base64 text decoded the same way as the daemon
				// buffer, so both can be searched for group 3600.
				String dataServeur = streamSrt.getBuffer();
				ObjGrpInfo objetCFG_SRT = decapi.decodeBufferComplet(b64.decode(data));
				ObjGrpInfo objetCFG_SRT_Serveur =  decapi.decodeBufferComplet(b64.decode(dataServeur));
				try{
					String  debug_srt=decapi.getChaineDebugGroupeInfo();
					String paramDebug = (new Utilitaires()).getParamFromDatabase(0, 150);					
					// Uses the second character of the debug parameter, so a value of "010"
					// attaches debug text here only.
					if  ((new Integer(paramDebug.substring(1,2))).intValue()==1)
						bufferXML += "<DEBUG_API>"+b64.encode(debug_srt)+"</DEBUG_API>";
			    }catch(Exception e){
			    	logger.warn("Impossible d'envoyer les informations de debuggages");
			    	logger.warn(e);
			    }
			    
				bufferXML=new StringBuilder(bufferXML).append("<record>").toString();
				ObjGrpInfo objetGrp3600 = objetCFG_SRT.getFromType(3600);
				ObjGrpInfo objetGrp3600_Serveur = objetCFG_SRT_Serveur.getFromType(3600);
				// Uses only the first group 3600 element on each side. The referential and CCAM
				// base versions appear twice, daemon side first and server side in the ...Serveur
				// elements, so a client can compare them. The remaining fields come from the
				// daemon side only.
				bufferXML=new StringBuilder(bufferXML).append("<versionSRT GRP=\"3600\">").append("<versionReferentiel>").append(((GRP_3600)objetGrp3600.elementAt(0)).VersionReferentiel).append("</versionReferentiel>")
				.append("<versionReferentielServeur>")
				.append(((GRP_3600)objetGrp3600_Serveur.elementAt(0)).VersionReferentiel)
				.append("</versionReferentielServeur>")
				.append("<versionBaseCCAM>").append(((GRP_3600)objetGrp3600.elementAt(0)).VersionBaseCCAM).append("</versionBaseCCAM>")
				.append("<versionBaseCCAMServeur>").append(((GRP_3600)objetGrp3600_Serveur.elementAt(0)).VersionBaseCCAM).append("</versionBaseCCAMServeur>")
				.append("<dateModification>").append(((GRP_3600)objetGrp3600.elementAt(0)).DateModification).append("</dateModification>")
				.append("<varianteReferentiel>").append(((GRP_3600)objetGrp3600.elementAt(0)).VarianteReferentiel).append("</varianteReferentiel>").append("<commentaire>").append(util.xmlFormat(((GRP_3600)objetGrp3600.elementAt(0)).Commentaire)).append("</commentaire>").append("<revisionReferentiel>").append(((GRP_3600)objetGrp3600.elementAt(0)).RevisionReferentiel).append("</revisionReferentiel>").append("<versionPartieLogicielle>").append(((GRP_3600)objetGrp3600.elementAt(0)).VersionPartieLogicielle).append("</versionPartieLogicielle>").append("</versionSRT>").append("</record>").toString();
	        } catch (Exception ex) {
				errorGLOBAL="2001";
		    	logger.fatal("Erreur dans la fonction SRT_LireVersion");
				logger.fatal(ex);
		    }
		} else {
			errorGLOBAL = "5";
			bufferXML = "";
		}
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
      
	}
    
    /**
     * STS_LireVersion
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
    public String STS_LireVersion(String identifiantLecteurSV, String argumentsSV) {
        logger.info("CFG.STS_LireVersion - Lecture configuration des API");
        Base64 b64 = new Base64();
    	String bufferXML = "";
    	Document document = new Document();
    	Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
    	// Follows the same request, status and decoding pattern as SSV_LireVersion, but asks the
    	// daemon for STS_LireVersion.
    	String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("STS_LireVersion","","",argumentsSV));

		if (reponse != null) {
			DecodageAPI decapi = new DecodageAPI();
	        SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(reponse);
	        
	        try {
		       document = sxb.build(sr);
		       Element racine = document.getRootElement();
			   String data = racine.getChild("function").getChild("buffer").getValue();
			   Element noeud = racine.getChild("function").getChild("errorAPI");
			   errorAPI = noeud.getValue();
		       ObjGrpInfo objetCFG_STS = decapi.decodeBufferComplet(b64.decode(data));
				try{
					String  debug_sts=decapi.getChaineDebugGroupeInfo();
					String paramDebug = (new Utilitaires()).getParamFromDatabase(0, 150);
					// Uses the third character of the debug parameter; a value shorter than three
					// characters throws here, which is only logged.
					if  ((new Integer(paramDebug.substring(2,3))).intValue()==1)
						bufferXML += "<DEBUG_API>"+b64.encode(debug_sts)+"</DEBUG_API>";
			    }catch(Exception e){
			    	logger.warn("Impossible d'envoyer les informations de debuggages");
			    	logger.warn(e);
			  }
			    
				bufferXML=new StringBuilder(bufferXML).append("<record>").toString();
				ObjGrpInfo objetGrp3780 = objetCFG_STS.getFromType(3780);
				// Emits one versionSTS block per group 3780 entry, in decoder order. The module
				// identifier appears both raw and as the label from getLibelleIdentifiantModule,
				// which is empty for unknown codes.
				for (int i=0;i<objetGrp3780.size();i++) {
					bufferXML=new StringBuilder(bufferXML).append("<versionSTS GRP=\"3780\">")
					.append("<identificationModule>").append(((GRP_3780)objetGrp3780.elementAt(i)).IdentificationModuleSTS).append("</identificationModule>")
					.append("<identificationModuleLibelle>").append(getLibelleIdentifiantModule(((GRP_3780)objetGrp3780.elementAt(i)).IdentificationModuleSTS)).append("</identificationModuleLibelle>")
					.append("<versionModule>").append(((GRP_3780)objetGrp3780.elementAt(i)).VersionModule).append("</versionModule>")
					.append("<versionTablesExternes>").append(((GRP_3780)objetGrp3780.elementAt(i)).VersionFichierTableExterne).append("</versionTablesExternes>")
					.append("<variante>").append(((GRP_3780)objetGrp3780.elementAt(i)).Variante).append("</variante>")
					.append("<commentaire>").append(util.xmlFormat(((GRP_3780)objetGrp3780.elementAt(i)).Commentaire)).append("</commentaire>")
					.append("</versionSTS>").toString();
				}
			    bufferXML=new StringBuilder(bufferXML).append("</record>").toString();
	        } catch (Exception ex) {
				errorGLOBAL="2001";
		    	logger.fatal("Erreur dans la fonction STS_LireVersion");
				logger.fatal(ex);
		    } finally {
		    	sr.close();
		    }
		} else {
			errorGLOBAL = "5";
			bufferXML = "";
		}
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
	}
    
    /**
     * LireVersionLecteur
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return
     */
    public String SSV_LireVersionLecteur(String identifiantLecteurSV, String argumentsSV) {
    	Base64 b64 = new Base64();
    	String bufferXML = "";
    	Document document = new Document();
    	logger.info("CFG.LireVersionLecteur");
    	Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
    	String versionDaemon = "";
    	// A first "version" request fetches the daemon's own version. If the reply is null or
    	// cannot be parsed, versionDemon stays empty and the configuration read below still goes
    	// ahead.
    	String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("version", "", "", argumentsSV));
		if (reponse != null) { 
    		try {
    			Document doc = creerSAXBuilder().build(new StringReader(reponse));
    			versionDaemon = doc.getRootElement().getChild("function").getChild("buffer").getValue();
    		} catch (Exception e) { 
    			logger.error("Impossible de r\u00e9cup\u00e9rer la version du d\u00e9mon");
    			logger.error(e);
    		}
    	}
		
    	// The configuration read repeats SSV_LireVersion's layout, with versionDemon as the first
    	// element of the record and no debug output.
    	reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_LireConfig","","",argumentsSV));
		if (reponse != null) {
			DecodageAPI decapi = new DecodageAPI();
	        SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(reponse);
	        
	        try {
		       document = sxb.build(sr);
		       Element racine = document.getRootElement();
			   String data = racine.getChild("function").getChild("buffer").getValue();
			   Element noeud = racine.getChild("function").getChild("errorAPI");
			   errorAPI = noeud.getValue();
		       ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(data));
				
				bufferXML=new StringBuilder(bufferXML).append("<record>").toString();
				bufferXML=new StringBuilder(bufferXML).append("<versionDemon>").append(versionDaemon).append("</versionDemon>").toString();
				ObjGrpInfo objetGrp60 = objetCFG_SSV.getFromType(60);
				bufferXML=new StringBuilder(bufferXML).append("<posteTravail GRP=\"60\">").toString();
				bufferXML=new StringBuilder(bufferXML).append("<noVersionSSV>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionSSV).append("</noVersionSSV>").toString();
				bufferXML=new StringBuilder(bufferXML).append("<noVersionGALSS>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionGALSS).append("</noVersionGALSS>").toString();
				bufferXML=new StringBuilder(bufferXML).append("<noVersionPSS>").append(((GRP_0060)objetGrp60.elementAt(0)).NoVersionPSS).append("</noVersionPSS>").toString();
				bufferXML=new StringBuilder(bufferXML).append("</posteTravail>").toString();
				ObjGrpInfo objetGrp61 = objetCFG_SSV.getFromType(61);
				for (int j=0;j<objetGrp61.size();j++) {
					bufferXML=new StringBuilder(bufferXML).append("<configurationLecteurCartes GRP=\"61\">").toString();
					bufferXML=new StringBuilder(bufferXML).append("<nomConstructeurLecteur>").append(((GRP_0061)objetGrp61.elementAt(j)).NomConstructeurLecteurSV).append("</nomConstructeurLecteur>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<typeLecteur>").append(((GRP_0061)objetGrp61.elementAt(j)).TypeLecteur).append("</typeLecteur>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<noSerieLecteur>").append(((GRP_0061)objetGrp61.elementAt(j)).NoSerieLecteur).append("</noSerieLecteur>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<OSLecteur>").append(((GRP_0061)objetGrp61.elementAt(j)).OsLecteur).append("</OSLecteur>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<nombreLogicielsLecteur>").append(((GRP_0061)objetGrp61.elementAt(j)).NbreLogicielsLecteur).append("</nombreLogicielsLecteur>").toString();
					// As in SSV_LireVersion, the textual software count sets how many parallel
					// array entries are written per reader.
					int nbLogicielsLecteur = (new Integer(((GRP_0061)objetGrp61.elementAt(j)).NbreLogicielsLecteur)).intValue();
					for (int i=0;i<nbLogicielsLecteur;i++) {
						bufferXML=new StringBuilder(bufferXML).append("<logicielLecteur>").toString();
						bufferXML=new StringBuilder(bufferXML).append("<nom>").append(((GRP_0061)objetGrp61.elementAt(j)).NomLogicielLecteur[i]).append("</nom>").toString();
						bufferXML=new StringBuilder(bufferXML).append("<noVersion>").append(((GRP_0061)objetGrp61.elementAt(j)).NoVersionLogiciel[i]).append("</noVersion>").toString();
						bufferXML=new StringBuilder(bufferXML).append("<dateHeure>").append(((GRP_0061)objetGrp61.elementAt(j)).DateHeureLogiciel[i]).append("</dateHeure>").toString();
						bufferXML=new StringBuilder(bufferXML).append("<checksum>").append(((GRP_0061)objetGrp61.elementAt(j)).CheckSumLogiciel[i]).append("</checksum>").toString();
						bufferXML=new StringBuilder(bufferXML).append("</logicielLecteur>").toString();
					}
					bufferXML=new StringBuilder(bufferXML).append("</configurationLecteurCartes>").toString();
				}
				ObjGrpInfo objetGrp67 = objetCFG_SSV.getFromType(67);
				for (int j=0;j<objetGrp67.size();j++) {
					// The lecteurPCSC element here carries no GRP attribute, unlike the other
					// group blocks of this record.
					bufferXML=new StringBuilder(bufferXML).append("<lecteurPCSC>").append("<nom>").append(util.xmlFormat(((GRP_0067)objetGrp67.elementAt(j)).NomLecteurPCSC)).append("</nom>").append("<typeCarte>").append(((GRP_0067)objetGrp67.elementAt(j)).TypeCarte).append("</typeCarte>").append("</lecteurPCSC>").toString();
				}
				ObjGrpInfo objetGrp64 = objetCFG_SSV.getFromType(64);
				for (int j=0;j<objetGrp64.size();j++) {
					bufferXML=new StringBuilder(bufferXML).append("<composantSesamVitale GRP=\"64\">").toString();
					bufferXML=new StringBuilder(bufferXML).append("<identifiant>").append(((GRP_0064)objetGrp64.elementAt(j)).IdentifiantComposant).append("</identifiant>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<libelle>").append(((GRP_0064)objetGrp64.elementAt(j)).LibelleComposant).append("</libelle>").toString();
					bufferXML=new StringBuilder(bufferXML).append("<noVersion>").append(util.xmlFormat(((GRP_0064)objetGrp64.elementAt(j)).VersionComposant)).append("</noVersion>").toString();
					bufferXML=new StringBuilder(bufferXML).append("</composantSesamVitale>").toString();
				}
			    bufferXML=new StringBuilder(bufferXML).append("</record>").toString();
	        } catch (Exception ex) {
		    	logger.fatal(ex);
	    		errorGLOBAL = "2001";
	    		bufferXML = "";
		    } finally {
		    	sr.close();
		    }
		} else {
			errorGLOBAL = "5";
			bufferXML = "";
		}
	       
		return util.generateXMLStream("CFG", bufferXML, errorGLOBAL, errorAPI);
	}

    /**
    * Parametres par Utilisateur
    * @param buffer
    * @return
    */
    public String recupererParams(String buffer) {
   	 	
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String id = "";
		logger.info("CFG.recupererParams - R\u00e9cup\u00e9ration des informations");
		Session session = null;
		Transaction tx = null;
		String dataout = "";
		
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			// Expects a root child named ID. If it is missing, the error is only logged and id
			// stays "", which makes new Integer(id) below throw NumberFormatException, reported as
			// "2001".
			Element noeud = racine.getChild("ID");
			id = noeud.getValue();
		} catch (Exception e) {
			logger.fatal("Erreur dans la r\u00e9cup\u00e9ration des param\u00e8tres");
			logger.fatal(e);
		}
   		  
		try {
   			
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Returns every parameter row stored for that identifier, in the order Hibernate
            // yields them.
            List list = session.find("from DmParametresMedecin as ident where ident.Identifiant = "+new Integer(id));
            Iterator it = list.iterator();

            dataout=new StringBuilder(dataout).append("<listeParams>").toString();

            while(it.hasNext()) {
            	DmParametresMedecin ident = (DmParametresMedecin) it.next();
            	// Each row becomes one empty param element with code, comment and value as
            	// attributes, and only the value passes through xmlFormat. With no rows the
            	// payload is just <listeParams></listeParams>.
            	dataout=new StringBuilder(dataout).append("<param id=\"").append(ident.getCode()).append("\" name=\"").append(ident.getCommentaires()).append("\" value=\"").append(util.xmlFormat(ident.getValeur())).append("\" />").toString();
            }
    		dataout=new StringBuilder(dataout).append("</listeParams>").toString();
            tx.commit();
            HibernateUtil.closeSession();
        
   		} catch (HibernateException e) {
			// The two failure kinds get different codes, "1001" for Hibernate and "2001" for
			// anything else, but both roll back and close through annulerTransaction.
			errorGLOBAL = "1001";
   			logger.fatal(e);
   			annulerTransaction(session, tx);
			} catch (Exception e) {
			errorGLOBAL = "2001";
   			logger.fatal(e);
   			annulerTransaction(session, tx);
   		}
   		
   		return util.generateXMLStream("CFG", dataout, errorGLOBAL, errorAPI);
   }

    /**
     * Recupere un parametre d'un utilisateur
     * @param buffer
     * @return
     */
     public String recupererParamX(String buffer) {
    	    	  
 		Base64 b64 = new Base64();
 		Utilitaires util = new Utilitaires();
 		String id = "";
 		String numParam = "";
 		logger.info("CFG.recupererParamX - R\u00e9cup\u00e9ration des informations");
 		Session session = null;
 		Transaction tx = null;
 		String dataout = "";
 		
 		try {
 			String data = new String(b64.decode(buffer));
 			SAXBuilder sxb = creerSAXBuilder();
 			StringReader sr = new StringReader(data);
 			Document document = sxb.build(sr);
 			Element racine = document.getRootElement();
 			// Both ID and NUMPARAM are required. A missing ID leaves both strings "", and a
 			// missing NUMPARAM leaves numParam ""; either way the conversion below fails and the
 			// response carries "2001".
 			id = racine.getChild("ID").getValue();
			numParam = racine.getChild("NUMPARAM").getValue();
 		} catch (Exception e) {
 			logger.fatal("Erreur dans la r\u00e9cup\u00e9ration des param\u00e8tres");
 			logger.fatal(e);
 		}
    		  
 		try {
    			
             session = HibernateUtil.currentSession();
             tx = session.beginTransaction();
             
             // Filters on identifier and code together. Matching rows are wrapped in a record
             // element instead of listeParams, and with no match the payload is <record></record>.
             List list = session.find("from DmParametresMedecin as ident where ident.Identifiant = "+new Integer(id)+" and ident.Code="+new Integer(numParam));
             Iterator it = list.iterator();

             dataout=new StringBuilder(dataout).append("<record>").toString();

             while(it.hasNext()) {
            	 DmParametresMedecin ident = (DmParametresMedecin) it.next();
            	 dataout=new StringBuilder(dataout).append("<param id=\"").append(ident.getCode()).append("\" name=\"").append(ident.getCommentaires()).append("\" value=\"").append(util.xmlFormat(ident.getValeur())).append("\" />").toString();
             }
         	 dataout=new StringBuilder(dataout).append("</record>").toString();
             tx.commit();
             HibernateUtil.closeSession();
         
    		} catch (HibernateException e) {
 			errorGLOBAL = "1001";
    			logger.fatal(e);
    			annulerTransaction(session, tx);
 			} catch (Exception e) {
 			errorGLOBAL = "2001";
    			logger.fatal(e);
    			annulerTransaction(session, tx);
    		}
    		
 			return util.generateXMLStream("CFG", dataout, errorGLOBAL, errorAPI);
    }

    
	/**
	 * Mise a jour des Parametres globaux
	 * @param buffer
	 * @return
	 */
	public String sauvegardeParams(String buffer) {
		Base64 b64 = new Base64();
		logger.info("Mise \u00e0 jour des param\u00e8tres globaux");
		Utilitaires util = new Utilitaires();
		
	    Session session = null;
        Transaction tx = null;
        
		try {
			
			String data = new String(b64.decode(buffer));
	        // The session and transaction are opened before parsing, so a malformed buffer still
	        // goes through the rollback in the catch.
	        session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			String idMedecin = racine.getChild("idMedecin").getValue(); 
			// Each listeParams/param element carries id, name and value attributes. idMedecin and
			// every id must parse as integers, or the request fails with "2001".
			List list = racine.getChild("listeParams").getChildren("param");
			
			for (Iterator it=list.iterator();it.hasNext(); ) {
				Element noeud = (Element) it.next();
				// Upserts each parameter: the row for this physician and code is updated in place
				// when it exists, otherwise a new row is saved. All parameters share one
				// transaction, so a failure on any of them rolls back every change of the request.
				List recordset = session.find("from DmParametresMedecin as ident where ident.Identifiant = "+new Integer(idMedecin)+" and ident.Code = "+new Integer(noeud.getAttributeValue("id")));
				Iterator itParam = recordset.iterator();
				
				if(itParam.hasNext()) {
					// Takes the first matching row, so if several share the code only that one is
					// updated.
					DmParametresMedecin params = (DmParametresMedecin)recordset.iterator().next();
					params.setCommentaires(noeud.getAttributeValue("name"));
					params.setValeur(noeud.getAttributeValue("value"));
					params.setIdentifiant((new Integer(idMedecin)).intValue());
					params.setCode((new Integer(noeud.getAttributeValue("id"))).intValue());
					session.update(params);
				} else {
					DmParametresMedecin params = new DmParametresMedecin();
					// New rows get their primary key from Utilitaires.currentTimeNano(), so keys
					// are derived from time rather than from a database sequence.
					params.setId((new Long(Utilitaires.currentTimeNano())).longValue());
					params.setCommentaires(noeud.getAttributeValue("name"));
					params.setValeur(noeud.getAttributeValue("value"));
					params.setIdentifiant((new Integer(idMedecin)).intValue());
					params.setCode((new Integer(noeud.getAttributeValue("id"))).intValue());
					session.save(params);
				}
			}
            tx.commit();
    		HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			// This inline rollback-and-close performs the same two guarded steps as
			// annulerTransaction.
			try {
                if (tx != null)
                    tx.rollback();
                HibernateUtil.closeSession();
            } catch (Exception fatal) { }
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			annulerTransaction(session, tx);
		}
		
		// Returns an envelope with an empty payload; success or failure is carried only by
		// errorGLOBAL.
		return util.generateXMLStream("CFG", "", errorGLOBAL, errorAPI);
		
	}
 
	/**
	 * Mise a jour des informations du medecin et de ses parametres
	 * @param buffer
	 * @return
	 */
	public String insertionParams(String buffer) {
		Base64 b64 = new Base64();
		logger.info("CFG.insertionParams - Mise \u00e0 jour des param\u00e8tres globaux");
		Utilitaires util = new Utilitaires();
		
	    Session session = null;
        Transaction tx = null;
        
		try {
			String data = new String(b64.decode(buffer));
			
	        session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			 
		    
			Element racine = document.getRootElement();
			String idMedecin = racine.getChild("idMedecin").getValue();
			
			// The physician identifier is bound here as a string parameter, whereas the parameter
			// queries below embed it as an Integer.
			String query = "FROM DmMedecinsUtilisateurs as tab WHERE tab.Identifiant=?";
			List listMed = session.find(query, idMedecin, Hibernate.STRING);
			
			// Every matching physician row is overwritten from the request. Each listed child
			// element must be present: a missing one throws a NullPointerException that rolls back
			// the whole request, including earlier updates. noLogiqueSituation must also parse as
			// an integer.
			for(Iterator itMed=listMed.iterator();itMed.hasNext(); ) {
				DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs)itMed.next();
				med.setCodeCivilite(racine.getChild("codeCivilite").getValue());
				med.setNomMedecin(racine.getChild("nomPS").getValue());
				med.setPrenomMedecin(racine.getChild("prenomPS").getValue());
				med.setTypeCarte(racine.getChild("typeCartePS").getValue());
				med.setTypeImmatriculationNationale(racine.getChild("typeIdentification").getValue());
				med.setNoImmatriculationNir(racine.getChild("noImmatriculationNIR").getValue());
				med.setNoLogiqueSituation((new Integer(racine.getChild("noLogiqueSituation").getValue()).intValue()));
				med.setModeExercice(racine.getChild("modeExercice").getValue());
				med.setStatutExercice(racine.getChild("statutExercice").getValue());
				med.setSecteurActivite(racine.getChild("secteurActivite").getValue());
				med.setTypeIdentificationStructure(racine.getChild("typeIdentificationStructure").getValue());
				med.setNoIdentificationStructure(racine.getChild("noIdentificationStructure").getValue());
				med.setRaisonSocialeStucture(racine.getChild("raisonSociale").getValue());
				med.setNoIdentFacturationPs(racine.getChild("noPSfacturation").getValue());		
				med.setNoIdentRemplacant(racine.getChild("noPSremplacant").getValue());
				med.setCodeConvention(racine.getChild("codeConventionnel").getValue());			
				med.setCodeSpecialite(racine.getChild("codeSpecialite").getValue());
				med.setCodeZoneTarifaire(racine.getChild("codeZoneTarifaire").getValue());
				med.setCodeZoneIk(racine.getChild("codeZoneIK").getValue());
				med.setCodeAgrement1(racine.getChild("codeAgrement1").getValue());			
				med.setCodeAgrement2(racine.getChild("codeAgrement2").getValue());
				med.setCodeAgrement3(racine.getChild("codeAgrement3").getValue());
				med.setHabilitationFse(racine.getChild("habilitationFSE").getValue());		
				med.setHabilitationLot(racine.getChild("habilitationLOTS").getValue());
				session.update(med);
			}
			
			// Parameters are then upserted as in sauvegardeParams, inside the same transaction as
			// the physician update, so both parts are committed or rolled back together.
			List list = racine.getChild("listeParams").getChildren("param");
			
			for (Iterator it=list.iterator();it.hasNext(); ) {
				Element noeud = (Element) it.next();
				List recordset = session.find("from DmParametresMedecin as ident where ident.Identifiant = "+new Integer(idMedecin)+" and ident.Code = "+new Integer(noeud.getAttributeValue("id")));
				Iterator itParam = recordset.iterator();
				
				if(itParam.hasNext()) {
					DmParametresMedecin params = (DmParametresMedecin)recordset.iterator().next();
					params.setCommentaires(noeud.getAttributeValue("name"));
					params.setValeur(noeud.getAttributeValue("value"));
					params.setIdentifiant((new Integer(idMedecin)).intValue());
					params.setCode((new Integer(noeud.getAttributeValue("id"))).intValue());
					session.update(params);
				} else {
					DmParametresMedecin params = new DmParametresMedecin();
					params.setId((new Long(Utilitaires.currentTimeNano())).longValue());
					params.setCommentaires(noeud.getAttributeValue("name"));
					params.setValeur(noeud.getAttributeValue("value"));
					params.setIdentifiant((new Integer(idMedecin)).intValue());
					params.setCode((new Integer(noeud.getAttributeValue("id"))).intValue());
					session.save(params);
				}
			}
            tx.commit();
    		HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			try {
                if (tx != null)
                    tx.rollback();
                HibernateUtil.closeSession();
            } catch (Exception fatal) { }
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			annulerTransaction(session, tx);
		}
		
		// As in sauvegardeParams, the payload is empty and only errorGLOBAL tells success from
		// failure.
		return util.generateXMLStream("CFG", "", errorGLOBAL, errorAPI);
		
	}
	
	

	 /**
	  * Reads the value stored under code 163 for identifier 0 and wraps it in a param element. It
	  * uses the session overload of getParamFromDatabase, so the read happens inside this
	  * transaction. Only HibernateException is caught here; any other exception propagates to the
	  * caller.
	  */
	 public String recupererParamsContratsResponsables() {
		    	    	  
		Utilitaires util = new Utilitaires();
		logger.info("CFG.recupererParamsContratsResponsables - R\u00e9cup\u00e9ration des informations");
		Session session = null;
		Transaction tx = null;
		String dataout = "";
		
		try {
			
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
           
            dataout+="<param>"+util.getParamFromDatabase(0, 163,session)+"</param>";
            
            tx.commit();
            HibernateUtil.closeSession();
        
   		} catch (HibernateException e) {
   			errorGLOBAL = "1001";
   			logger.fatal(e);
   			annulerTransaction(session, tx);
   		}
   			return util.generateXMLStream("CFG", dataout, errorGLOBAL, errorAPI);
   }


	 /**
	  * Stores the PARAM element's text as the value under code 163 for identifier 0, within one
	  * transaction. Any failure, including a missing PARAM element, is reported as "2001" after a
	  * guarded rollback and close. The payload is always empty.
	  */
	 public String saveParamsContratsResponsables(String buffer) {
			 
		 	Utilitaires util = new Utilitaires();
			Base64 b64 = new Base64();
			String dataout = "";
			logger.info("Mise \u00e0 jour des param\u00e8tres globaux");
			Session session = null;
	        Transaction tx = null;	        
			try {
				
				String data = new String(b64.decode(buffer));
				
		        session = HibernateUtil.currentSession();
	            tx = session.beginTransaction();
	            
				SAXBuilder sxb = creerSAXBuilder();
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				 
			    
				Element racine = document.getRootElement();
				String param = racine.getChild("PARAM").getValue();
				util.setParamFromDatabase(0,163,param,session);		    
				tx.commit();
	    		HibernateUtil.closeSession();
			} catch (Exception e) {
				errorGLOBAL = "2001";
				try {
	                if (tx != null)
	                    tx.rollback();
	                HibernateUtil.closeSession();
	            } catch (Exception fatal) { }
				logger.fatal(e);
			}
			
			return util.generateXMLStream("CFG", dataout, errorGLOBAL, errorAPI);	
		}
		
	 
	/**
	 * Informations de version
	 * @param buffer
	 * @return
	 */
	
	 public String version(String buffer) {
	    	    	  
			Base64 b64 = new Base64();
			Utilitaires util = new Utilitaires();
			logger.info("CFG.version - R\u00e9cup\u00e9ration des informations de version");
			String dataout = "";
			// id defaults to "0" and stays so when IDMEDECIN is absent or the buffer cannot be
			// parsed. That id selects whose code 161 value appears in MAIL.
			String id = "0";
			Session session = null;
			Transaction tx = null;
			try {
				
				String data = new String(b64.decode(buffer));
				SAXBuilder sxb = creerSAXBuilder();
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				Element noeud = racine.getChild("IDMEDECIN");       
				if (noeud!=null)
					id = noeud.getValue();
			} catch (Exception e) {
				logger.fatal("Erreur dans la r\u00e9cup\u00e9ration des param\u00e8tres",e);
			}
	   		  
	   		try {
	   			
	            session = HibernateUtil.currentSession();
	            tx = session.beginTransaction();
	            // Scans all DicoVersion rows but emits only items named TABLE_ORGANISMES, compared
	            // ignoring case, one element per match.
	            List list = session.find("from DicoVersion as tab");
	            Iterator it = list.iterator();
	            dataout=new StringBuilder(dataout).append("<record>").toString();	            
	            while(it.hasNext()) {
	            	DicoVersion dicVer = (DicoVersion) it.next();	            	
	            	if (dicVer.getItemVersion().equalsIgnoreCase("TABLE_ORGANISMES"))
	            		dataout+="<TABLE_ORGANISMES>"+util.xmlFormat(dicVer.getNumVersion())+"</TABLE_ORGANISMES>";
	            }
	            	// CDC, MAIL and SERVEUR_VERSION follow in that order, each escaped by
	            	// xmlFormat. MAIL comes from the requested id's code 161 value, and
	            	// SERVEUR_VERSION from the static field on Serveur.
	            	dataout+= "<CDC>"+util.xmlFormat(CDC_VERSION)+"</CDC>";
	            	// A non-numeric IDMEDECIN throws here rather than during parsing, so the
	            	// request fails with "2001" and an empty payload.
	            	String param161 = util.getParamFromDatabase(new Integer(id).intValue(),161,session);
	            	dataout+= "<MAIL>"+util.xmlFormat(param161)+"</MAIL>";
	            	dataout+= "<SERVEUR_VERSION>"+util.xmlFormat(Serveur.serveurVersion)+"</SERVEUR_VERSION>";
	            	dataout+="</record>";
	            tx.commit();
	    		HibernateUtil.closeSession();
	   		} catch (HibernateException e) {
				errorGLOBAL = "1001";
	   			logger.fatal(e);
	   			// On failure the partial record is dropped, so the client gets an empty payload
	   			// along with the error code.
	   			dataout = "";
	   			annulerTransaction(session, tx);
			} catch (Exception e) {
				errorGLOBAL = "2001";
	   			logger.fatal(e);
	   			dataout = "";
	   			annulerTransaction(session, tx);
	   		}
	   		
				return util.generateXMLStream("CFG", dataout, errorGLOBAL, errorAPI);
	   }

    
    /**
     * Annule la transaction en cours et ferme la session
     * @param session
     * @param tx
     */
    private static void annulerTransaction(Session session, Transaction tx) {
    	// Rollback and close are guarded separately, so the session is still closed when the
    	// rollback itself throws. Both steps skip null arguments, so callers can use this method
    	// before a session or transaction was opened.
    	try {
    		if (tx != null) tx.rollback();
    	} catch (Exception e) { }
    	try {
    		if (session != null) HibernateUtil.closeSession();
    	} catch (Exception e) { }
    }

    /**
     * Cree un SAXBuilder qui ne charge aucune entite ni DTD externe
     * @return
     */
    private static SAXBuilder creerSAXBuilder() {
    	SAXBuilder sxb = new SAXBuilder();
    	// Every external entity or DTD reference resolves to an empty input, so such references
    	// contribute nothing to the parsed document. Every XML parse in the class goes through
    	// this builder.
    	sxb.setEntityResolver(new EntityResolver() {
    		public InputSource resolveEntity(String publicId, String systemId) {
    			return new InputSource(new StringReader(""));
    		}
    	});
    	return sxb;
    }

    /**
     * Libelles identifiants modules STS
     * @param id
     * @return
     */
    private String getLibelleIdentifiantModule(String id) {
    	
    	// Maps a one-character STS module code to its display label. compareTo()==0 is plain
    	// string equality here, so matching is case-sensitive ("m" gives ""), and a null id throws
    	// NullPointerException. Unknown codes yield "".
    	if (id.compareTo("4")==0)
    		return "STS FFSA";
    	else if (id.compareTo("8")==0)
    		return "STS CTIP";
    	else if (id.compareTo("I")==0)
    		return "STS Interface";
    	else if (id.compareTo("M")==0)
    		return "STS FNMF+FMF";
    	else if (id.compareTo("R")==0)
    		return "STS A8";
    	else if (id.compareTo("U")==0)
    		return "STS CMU";
    	else 
    		return "";
    }
}
