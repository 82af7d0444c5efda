/*
 * Handles the server side of mail-based transmission for a billing client. Each public method
 * takes a Base64-encoded XML request, parses it with external entities disabled, works in a
 * Hibernate session from HibernateUtil, and returns its result through util.generateXMLStream
 * together with errorGLOBAL and errorAPI. infos_utilisateur reports mail settings and unsent
 * files. flag_mails_envoyes records a file as sent. traiter_mails_recus links each incoming mail
 * to a doctor and file, then stores it or updates invoice state. liste_factures_traitement_manuel
 * and exportFacturesEnvoyees report invoices left in the states those steps set. The private
 * helpers scope queries to the group of doctors that recupererMedecinsCentreSante returns.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFichiers;
import fr.pelneno.hibernate.DmFichiersB2CP;
import fr.pelneno.hibernate.DmFichiersMessagesService;
import fr.pelneno.hibernate.DmFichiersSmtpArlRsp;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmRapportReclamation;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueListeTeletrans;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.MailTraitement;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Ensemble des fonctions XMD
 * Traitement et génération des chaînes XML après réception de mails ou mise à jour des fichiers
 */
public class XMD {

	/**
	 * Passed unchanged into every generateXMLStream call in this class, and no method shown here
	 * assigns it, so the client receives "0" for it.
	 */
	String errorAPI = "0";
	/**
	 * Set to "1001" when a HibernateException reaches a method's outer catch, and to "2001" for
	 * any other exception. No method sets it back to "0", so once an instance records an error,
	 * later calls on the same instance report it too.
	 */
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(XMD.class);

	/**
	 * Vérifier si le médecin lu fait partie des médecins associés au médecin en cours
	 * @param idMedecinLu
	 * @param idMedecin
	 * @param session
	 * @return true si le médecin lu est associé au médecin en cours
	 */
	@SuppressWarnings("rawtypes")
	private boolean compareMedecinLu(int idMedecinLu,int idMedecin,Session session) {
		// Gets the ids of the doctors grouped with idMedecin and scans them for idMedecinLu,
		// returning true on the first match. An empty array, or the value -1 used for "doctor not
		// found", gives false unless the array holds that id.
		Utilitaires util =new Utilitaires();
		int[] listeMed=util.recupererMedecinsCentreSante(idMedecin, session);
		for(int i=0;i<listeMed.length;i++){
			if(listeMed[i]==idMedecinLu){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Looks up every doctor whose parameter code '31' equals the NOEMETTEUR value of the request
	 * and returns one record per doctor with its id and billing number; several doctors can share
	 * the value.
	 */
	public String recupererPS_from_noemetteur( String buffer ) {

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String data="";
		
		// The capacity is only a starting size; the buffer grows if more records are appended.
		StringBuffer dataout = new StringBuffer( 2048 );
		
		logger.info("XMD.recupererPS_from_noemetteur - Récupération d'un medecin par son numero emetteur");
		Session session=null;
		Transaction tx=null;

		try	{

			// new String(byte[]) uses the platform default charset, so non-ASCII request content
			// depends on the server's locale settings.
			data = new String( b64.decode( buffer ) );

			// With these three features off, a DOCTYPE in the request cannot pull in external
			// entities or an external DTD while it is parsed.
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );

			Element racine = document.getRootElement();
			
			// getChild returns null when NOEMETTEUR is absent, so getValue throws a
			// NullPointerException, which lands in the generic catch and sets "2001".
			String noEmetteurSearch=racine.getChild("NOEMETTEUR").getValue();
			

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The emitter number is bound as a named parameter instead of being concatenated into
			// the HQL. The subquery selects doctor ids from parameter rows with Code '31'.
			List<DmMedecinsUtilisateurs> listMed = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant IN (select tab2.Identifiant from DmParametresMedecin as tab2 where tab2.Code='31' and tab2.Valeur=:noEmetteur)").setString("noEmetteur", noEmetteurSearch).list();
			for(int i=0;i<listMed.size();i++){
			
				DmMedecinsUtilisateurs param=listMed.get(i);

				dataout.append("<record>");
	
				// A null identifier here would throw and abort the whole response rather than skip
				// one record.
				dataout.append("<IDMEDECIN>"+param.getIdentifiant().toString()+"</IDMEDECIN>");
				dataout.append("<NOFACTURATION>"+param.getNoIdentFacturationPs()+"</NOFACTURATION>");
	
				dataout.append("</record>");
			}
			
			// The transaction only reads, but it is committed so that it ends before the session
			// is closed.
			tx.commit();
			HibernateUtil.closeSession();
			data=dataout.toString();
		} catch( HibernateException e ) {
			// Rollback and close sit in their own try so that a failure while cleaning up cannot
			// replace the error code set just below.
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="1001";
			logger.fatal(e);
		} catch( Exception e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		// The element name "XMD" is passed with the buffered records and the two error codes,
		// which the client reads to tell success from failure.
		return util.generateXMLStream("XMD", data, errorGLOBAL, errorAPI );
	}	
	

	/**
	 * Returns the doctor's mail settings, then one file element for each unsent B2/CP file of the
	 * doctor's group, with its lots and their invoices. Before that, it converts those files when
	 * the doctor is in sans-CPS mode.
	 */
	public String infos_utilisateur( String buffer ) {

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String data="";
		
		StringBuffer dataout = new StringBuffer( 32000 );
		logger.info("XMD.infos_utilisateur - Récupération des informations de l'utilisateur");

		int listeIdFichier[]=null;
		Session session=null;
		Transaction tx=null;
		
		try	{
			data = new String( b64.decode( buffer ) );

			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );

			Element racine = document.getRootElement();
			// A missing or non-numeric IDMEDECIN throws here before any session is opened, which
			// gives error "2001".
			int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			// These parameter reads take no session, unlike the later ones, so they run before
			// currentSession is opened at 232.
			String MAIL_loginpop3=util.getParamFromDatabase(idMedecin,157);
			String MAIL_loginpassword=util.getParamFromDatabase(idMedecin,158);
			String MAIL_serveurSMTP=util.getParamFromDatabase(idMedecin,159);
			String MAIL_serveurPOP3=util.getParamFromDatabase(idMedecin,160);
			// These default ports are kept unless the stored server value carries a valid "@port"
			// suffix.
			String MAIL_serveurSMTP_port="25";
			String MAIL_serveurPOP3_port="110";			
  		
			try{
				// Stored values have the form "host@port", the form enregistrer_utilisateur
				// writes. For example, "smtp.example.org@587" splits into host "smtp.example.org"
				// and port "587", and 587 lies inside 1–65536, so it replaces 25. With "host@abc"
				// the host is already set when the parse throws, and the port stays at 25.
				String temp[] = MAIL_serveurSMTP.split("@");
				if(temp.length>0)
					MAIL_serveurSMTP=temp[0];
				if(temp.length>1){
					int tempPort=new Integer(temp[1]).intValue();
					if(tempPort>0 && tempPort<65537)
						MAIL_serveurSMTP_port=new Integer(tempPort).toString();	
				}
			}catch(Exception e){
				//Pas de port spécifié
			}
				
			try{
				// Same split as for SMTP. A null stored value throws inside this try and is left
				// unchanged, with port 110.
				String temp[] = MAIL_serveurPOP3.split("@");
				if(temp.length>0)
					MAIL_serveurPOP3=temp[0];
				if(temp.length>1){
					int tempPort=new Integer(temp[1]).intValue();
					if(tempPort>0 && tempPort<65537)
						MAIL_serveurPOP3_port=new Integer(tempPort).toString();
				}
			}catch(Exception e){
				//Pas de port spécifié
			}			
			
			String MAIL_addresseMail=util.getParamFromDatabase(idMedecin,161);
			String MAIL_noEmetteur=util.getParamFromDatabase(idMedecin,31);
			String MAIL_typeEmetteur=util.getParamFromDatabase(idMedecin,30);
			// Code 162 is read for doctor 0, so this value is shared by the whole server rather
			// than held per doctor.
			String MAIL_modeCNDA=util.getParamFromDatabase(0,162);
			String MAIL_modeOCT=util.getParamFromDatabase(idMedecin,176);
			String MAIL_modeCS=util.getParamFromDatabase(idMedecin, 90);			
			String MAIL_SMTPAUTH=util.getParamFromDatabase(idMedecin,183);			
			String MAIL_SMTPLOGIN=util.getParamFromDatabase(idMedecin,184);
			String MAIL_SMTPPASSWORD=util.getParamFromDatabase(idMedecin,185);
			String MAIL_POPSSL=util.getParamFromDatabase(idMedecin,237);
			String MAIL_SCOR_useOCT=util.getParamFromDatabase(idMedecin,238);
			String MAIL_SCOR_destinataireALR=util.getParamFromDatabase(idMedecin,239);
			
			// Anything other than "0" or "1", including empty or non-numeric text, is turned into
			// "0" before it is sent to the client.
			if(MAIL_POPSSL==null || MAIL_POPSSL.isEmpty())
				MAIL_POPSSL="0";
			
			try{
				int popSSL=new Integer(MAIL_POPSSL).intValue();
				if(popSSL<0 || popSSL>1)
					MAIL_POPSSL="0";
			}catch(Exception e){
				MAIL_POPSSL="0";
			}
			
			// Only 0 to 3 pass through. For example, "5" and "x" both become "0".
			if(MAIL_SMTPAUTH==null || MAIL_SMTPAUTH.length()==0)
				MAIL_SMTPAUTH="0";
			
			try{
				int auth=new Integer(MAIL_SMTPAUTH).intValue();
				if(auth<0 || auth>3)
					MAIL_SMTPAUTH="0";
			}catch(Exception e){
				MAIL_SMTPAUTH="0";
			}
			
			
			//Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// With FlushMode.COMMIT the queries below do not force pending changes to be written
			// first; writes wait for an explicit commit.
			session.setFlushMode(FlushMode.COMMIT);
			
			//CNDA general au niveau du serveur
			String modeCNDA = util.getParamFromDatabase(0, 164, session);
			if(modeCNDA.equals("1"))
				MAIL_modeCNDA="1";

		
			//Paramètre d'impression des bordereaux
			String paramImpressionBordereau=util.getParamFromDatabase(idMedecin,210, session);
			// An empty value becomes "0", so the imprimerBordereaux element appended later carries
			// at least "0".
			if(paramImpressionBordereau.length()==0)
				paramImpressionBordereau="0";

			//Rechercher les associations
			int listeMed[]=util.recupererMedecinsCentreSante(idMedecin, session);
		
			//Rechercher les fichiers en B2 et CPS non émis
			String clauseWhereMedecin = "(";
			for(int i=0;i<listeMed.length;i++){
				if(i!=0)
					clauseWhereMedecin+="or tab.Identifiantmedecin="+listeMed[i]+" ";
				else
					clauseWhereMedecin+="tab.Identifiantmedecin="+listeMed[i]+" ";
			}
			clauseWhereMedecin+=") "; 

			// Date '00000000' with time '0000' marks a file not yet sent. flag_mails_envoyes
			// replaces these values when a file goes out, and traiter_mails_recus restores them
			// after a first non-delivery notice.
			List list =	session.find("from DmFichiersB2CP as tab WHERE "+clauseWhereMedecin+" and tab.Dateemission='00000000' and tab.Heureemission='0000'");
			// The ids are copied into an array because the session is closed before the conversion
			// loop and these entities are not used after that.
			listeIdFichier=new int[list.size()];
			
			for(int iListe=0;iListe<list.size(); iListe++){
				DmFichiersB2CP fic = (DmFichiersB2CP)list.get(iListe);
				listeIdFichier[iListe] = fic.getIdfichier().intValue();
			}
			
			String MEDECIN_immatriculationNIR="";
			String MEDECIN_famillePS="PR";
			boolean modeSansCPS=false;
			List listMedecin =	session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin);
			if(listMedecin.size()>0){
				DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) listMedecin.get(0);
				MEDECIN_immatriculationNIR=medecin.getNoImmatriculationNir();
				
				// A sans-CPS value of 1 makes the files found above go through FDS conversion
				// before the response is built.
				if(medecin.getSansCps().intValue()==1)
					modeSansCPS=true;
				else
					modeSansCPS=false;
				
				try{
					// The specialty code is parsed and turned back into text, so "01" is looked up
					// as '1'. Any failure, such as a non-numeric code, leaves the family at "PR".
					int codeSpec=new Integer(medecin.getCodeSpecialite()).intValue();		
					List<DicoCodeSpecialites> lstCodeSpec =	session.createQuery("from DicoCodeSpecialites as tab where tab.Code='"+codeSpec+"'").list();
					if(lstCodeSpec.size()>0){
						DicoCodeSpecialites specialite = lstCodeSpec.get(0);
						MEDECIN_famillePS=specialite.getFamille();
					}
				}catch(Exception e){
					
				}
			}
			
			//Fermeture de la session
			try {
				// The read-only transaction is rolled back and the session closed, so the
				// conversion below runs outside it. Setting both to null keeps later cleanup from
				// touching them again.
				if( tx != null )tx.rollback();
				tx=null;
			} catch( Exception e ) {;};
			try {
				if( session != null ) HibernateUtil.closeSession();
				session=null;
			} catch( Exception e ) {;};
				
			//Conversion des fichiers sans CPS si le mode est activé
			if(modeSansCPS){
				// One FDS instance is created per file, and the conversion is given both the
				// current doctor and the file id.
				for(int f=0;f<listeIdFichier.length;f++){
					FDS fds = new FDS();
					fds.convertirB2normeCPFichiers(idMedecin, listeIdFichier[f]);
				}
			}
			
			//Réouvrir la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			session.setFlushMode(FlushMode.COMMIT);			
						
			// Free-text values go through util.xmlFormat. Ports, modes, NIR, family and the SCOR
			// values are inserted without it.
			dataout.append("<record>"+
			"<loginPop3>"+util.xmlFormat(MAIL_loginpop3)+"</loginPop3>"+
			"<password>"+util.xmlFormat(MAIL_loginpassword)+"</password>"+
			"<smtp>"+util.xmlFormat(MAIL_serveurSMTP)+"</smtp>"+
			"<pop3>"+util.xmlFormat(MAIL_serveurPOP3)+"</pop3>"+
			"<smtpPort>"+MAIL_serveurSMTP_port+"</smtpPort>"+
			"<pop3Port>"+MAIL_serveurPOP3_port+"</pop3Port>"+
 			"<mail>"+util.xmlFormat(MAIL_addresseMail)+"</mail>"+
			"<noEmetteur>"+util.xmlFormat(MAIL_noEmetteur)+"</noEmetteur>"+
			"<typeEmetteur>"+util.xmlFormat(MAIL_typeEmetteur)+"</typeEmetteur>"+
			"<modeCNDA>"+MAIL_modeCNDA+"</modeCNDA>"+
			"<modeOCT>"+util.xmlFormat(MAIL_modeOCT)+"</modeOCT>"+
			"<modeCS>"+MAIL_modeCS+"</modeCS>"+
			"<modeCNDAGeneral>"+modeCNDA+"</modeCNDAGeneral>"+
			"<smtpAuth>"+MAIL_SMTPAUTH+"</smtpAuth>"+
			"<popSSL>"+MAIL_POPSSL+"</popSSL>"+
			"<loginSmtp>"+util.xmlFormat(MAIL_SMTPLOGIN)+"</loginSmtp>"+
			"<passwordSmtp>"+util.xmlFormat(MAIL_SMTPPASSWORD)+"</passwordSmtp>"+
			"<medecinNIR>"+MEDECIN_immatriculationNIR+"</medecinNIR>"+			
			"<medecinFamille>"+MEDECIN_famillePS+"</medecinFamille>"+
			"<scorUseOCT>"+MAIL_SCOR_useOCT+"</scorUseOCT>"+
			"<scorDestinataireARL>"+MAIL_SCOR_destinataireALR+"</scorDestinataireARL>");
			
			// The defaulting at 244 makes this test true whenever execution reaches this line.
			if(paramImpressionBordereau.length()>0)
				dataout.append("<imprimerBordereaux>"+paramImpressionBordereau+"</imprimerBordereaux>");
			
			//Rechercher les fichiers en B2 et CPS associés et les ajouter dans la chaine de réponse
				
			list =	session.find("from DmFichiersB2CP as tab WHERE "+clauseWhereMedecin+" and tab.Dateemission='00000000' and tab.Heureemission='0000'");
			Iterator itFichiers = list.iterator();

			// The loop is bounded by size() but reads through the iterator, so both must walk the
			// same list.
			for(int iFichier=0;iFichier<list.size(); iFichier++){
				DmFichiersB2CP fic = (DmFichiersB2CP)itFichiers.next();

				//Rechercher les lots associés
				List listLots = session.find("from DmFacturesLots as tab where tab.Idfichier="+fic.getIdfichier());
				Iterator itLots = listLots.iterator();

				dataout.append("<file>");

				dataout.append("<DATEEMISSION>"+fic.getDateemission()+"</DATEEMISSION>");
				dataout.append("<HEUREEMISSION>"+fic.getHeureemission()+"</HEUREEMISSION>");
				dataout.append("<NOFICHIER>"+fic.getNofichier()+"</NOFICHIER>");
				dataout.append("<IDFICHIER>"+fic.getIdfichier()+"</IDFICHIER>");
				dataout.append("<ORGANISMEDESTINATAIRE>"+util.xmlFormat(fic.getOrganismedestinataire())+"</ORGANISMEDESTINATAIRE>");
				dataout.append("<ADRESSEDESTINATAIRE>"+util.xmlFormat(fic.getAdressedestinataire())+"</ADRESSEDESTINATAIRE>");
				dataout.append("<NOMBREFACTURE>"+fic.getNombrefacture()+"</NOMBREFACTURE>");
				dataout.append("<INFOMESSAGERIE>"+util.xmlFormat(fic.getInfomessagerie())+"</INFOMESSAGERIE>");
				dataout.append("<MODEFICHIER>"+fic.getModefichier()+"</MODEFICHIER>");
				dataout.append("<SUPPORTTELETRANS>"+fic.getSupportteletrans()+"</SUPPORTTELETRANS>");
				dataout.append("<ENTETESUJETMESSAGE>"+util.xmlFormat(fic.getEntetesujetmessage())+"</ENTETESUJETMESSAGE>");
				dataout.append("<TYPELOT_FSE>"+fic.getTypelotFse()+"</TYPELOT_FSE>");
				dataout.append("<FICHIERUNIQUEOCT>"+fic.getFichieruniqueoct()+"</FICHIERUNIQUEOCT>");
				dataout.append("<TYPE000_DEBUTFICHIER>"+fic.getType000Debutfichier()+"</TYPE000_DEBUTFICHIER>");
				dataout.append("<TYPE999_FINFICHIER>"+fic.getType999Finfichier()+"</TYPE999_FINFICHIER>");
				// A non-empty type-000 backup marks the file as converted to the B2 CP norm. A
				// null value would throw and end the response with "2001".
				if(fic.getType000Backup().length()>0)
					dataout.append("<NORMEB2CP>1</NORMEB2CP>");
				else
					dataout.append("<NORMEB2CP>0</NORMEB2CP>");
					

				for(int j=0;j<listLots.size(); j++){
					DmFacturesLots lot = (DmFacturesLots)itLots.next();
					
					dataout.append("<lot>");
					
					dataout.append("<IDLOT>"+lot.getIdlot()+"</IDLOT>");
					dataout.append("<LOTFACTURE>"+lot.getLotfacture()+"</LOTFACTURE>");
					dataout.append("<DATELOT>"+lot.getDatelot()+"</DATELOT>");
					dataout.append("<NOLOT>"+lot.getNolot()+"</NOLOT>");
					
					// lotIsDRE decides both the TYPE label and which invoice column, Idlotdre or
					// Idlotfse, links invoices to the lot.
					boolean lotDRE=util.lotIsDRE(lot.getNolot());
					if(lotDRE==false)
						dataout.append("<TYPE>FSE</TYPE>");
					else
						dataout.append("<TYPE>DRE</TYPE>");					

					
					//Rechercher les factures associés le cas échéant
					if(lot.getIdlot().longValue()!=0){
						String requeteFacture="from DmFactures as tab where ";
						if(lotDRE==false)
							requeteFacture+="tab.Idlotfse="+lot.getIdlot();
						else
							requeteFacture+="tab.Idlotdre="+lot.getIdlot();
						
						List<DmFactures> listFactures = session.createQuery(requeteFacture).list();
						for(int k=0;k<listFactures.size();k++){
							DmFactures maFacture=listFactures.get(k);
							dataout.append("<facture>");
							dataout.append("<NOFACTURE>"+maFacture.getNofacture()+"</NOFACTURE>");
							dataout.append("<IDMEDECIN>"+maFacture.getIdentifiantmedecin()+"</IDMEDECIN>");
							dataout.append("</facture>");
						}
					}
					
					dataout.append("</lot>");
				}
				dataout.append("</file>");
			}

			
			
			// The response is only copied into data once every file has been written, so an error
			// part-way through never returns a partial file list.
			data=dataout.toString();
			
			//Fermeture de la session
			try {
				// Nulling tx and session here means the finally block finds nothing left to roll
				// back or close.
				if( tx != null )tx.rollback();
				tx=null;
			} catch( Exception e ) {;};
			try {
				if( session != null ) HibernateUtil.closeSession();
				session=null;
			} catch( Exception e ) {;};

		} catch( HibernateException e ) {
			errorGLOBAL="1001";
			logger.fatal(e);
		} catch( Exception e ) {
			errorGLOBAL="2001";
			logger.fatal(e);
		}finally{
			//Fermeture de la session
			try {
				if( tx != null )tx.rollback();
				tx=null;
			} catch( Exception e ) {;};
			try {
				if( session != null ) HibernateUtil.closeSession();
				session=null;
			} catch( Exception e ) {;};			
		}
		
		return util.generateXMLStream("XMD", data, errorGLOBAL, errorAPI );
	}

	/**
	 * Stores the mail settings sent by the client as doctor parameters and returns an empty body;
	 * the client learns the outcome only from the error codes.
	 */
	public String enregistrer_utilisateur( String buffer ) {

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String data="";
		
		StringBuffer dataout = new StringBuffer( 32000 );
		logger.info("XMD.enregistrer_utilisateur - Enregistrement des informations de messagerie de l'utilisateur ");
		
		Session session=null;
		Transaction tx=null;
		
		try	{
			data = new String( b64.decode( buffer ) );

			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );

			Element racine = document.getRootElement();

			// These seven elements are required. A missing one throws a NullPointerException
			// before the session opens, so nothing is saved and "2001" is returned.
			int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			String MAIL_loginpop3=racine.getChild("LOGIN").getValue();
			String MAIL_loginpassword=racine.getChild("PASSWORD").getValue();  		
			String MAIL_serveurSMTP=racine.getChild("SMTP").getValue();
			String MAIL_serveurPOP3=racine.getChild("POP3").getValue();
			String MAIL_adresseMail=racine.getChild("MAIL").getValue();
			String MAIL_CNDA=racine.getChild("CNDA").getValue();
			
			String MAIL_serveurSMTP_Port="";
			String MAIL_serveurPOP3_Port="";
  		
			if(racine.getChild("SMTPPORT")!=null)
				MAIL_serveurSMTP_Port=racine.getChild("SMTPPORT").getValue();
			
			if(racine.getChild("POP3PORT")!=null)
				MAIL_serveurPOP3_Port=racine.getChild("POP3PORT").getValue();
			
			// The port is joined to the host as "host@port" in the form infos_utilisateur splits.
			// For example, "smtp.example.org" with "587" is stored as "smtp.example.org@587". The
			// port is not checked here; an empty one leaves the host unchanged.
			if(MAIL_serveurSMTP_Port.length()>0)
				MAIL_serveurSMTP+="@"+MAIL_serveurSMTP_Port;
			
			if(MAIL_serveurPOP3_Port.length()>0)
				MAIL_serveurPOP3+="@"+MAIL_serveurPOP3_Port;
			
			String MAIL_SMTPAUTH="0";
			String MAIL_SMTPLOGIN="";
			String MAIL_SMTPPASSWORD="";
			String MAIL_POPSSL="0";
			
			// POPSSL is checked only when present, and any value other than 0 or 1 is stored as
			// "0". When absent, "0" is stored.
			if(racine.getChild("POPSSL")!=null){
				MAIL_POPSSL=racine.getChild("POPSSL").getValue();
				
				try{
					int popSSL=new Integer(MAIL_POPSSL).intValue();
					if(popSSL<0 || popSSL>1)
						MAIL_POPSSL="0";
				}catch(Exception e){
					MAIL_POPSSL="0";
				}				
			}			
			
			// All three SMTP elements must be present. Otherwise auth "0" with an empty login and
			// password is saved, replacing whatever was stored.
			if( (racine.getChild("SMTPAUTH")!=null) && (racine.getChild("LOGINSMTP")!=null) && (racine.getChild("PASSWORDSMTP")!=null)){
				MAIL_SMTPAUTH=racine.getChild("SMTPAUTH").getValue();
				
				// If SMTPAUTH parses but is out of range, auth becomes "0" and the login and
				// password are still taken. If it does not parse, all three are reset.
				try{
					int auth=new Integer(MAIL_SMTPAUTH).intValue();
					if(auth<0 || auth>3)
						MAIL_SMTPAUTH="0";
					MAIL_SMTPLOGIN=racine.getChild("LOGINSMTP").getValue();
					MAIL_SMTPPASSWORD=racine.getChild("PASSWORDSMTP").getValue();
				}catch(Exception e){
					MAIL_SMTPAUTH="0";
					MAIL_SMTPLOGIN="";
					MAIL_SMTPPASSWORD="";
				}
			}
			
			//Ouverture de la session
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			//Sauvegarde en base de données
			util.setParamFromDatabase(idMedecin,157, MAIL_loginpop3, session);
			util.setParamFromDatabase(idMedecin,158, MAIL_loginpassword , session);
			util.setParamFromDatabase(idMedecin,159, MAIL_serveurSMTP , session);
			util.setParamFromDatabase(idMedecin,160, MAIL_serveurPOP3 , session);
			util.setParamFromDatabase(idMedecin,161, MAIL_adresseMail , session);
			// Code 162 is saved for doctor 0, so this request changes the server-wide value seen
			// by every doctor.
			util.setParamFromDatabase(0,162, MAIL_CNDA , session);
			// This overload also passes a label text, used for the codes 183, 184, 185 and 237.
			util.setParamFromDatabase(idMedecin,183, MAIL_SMTPAUTH , "SMTP Authentifie / SSL / STARTTLS", session);
			util.setParamFromDatabase(idMedecin,184, MAIL_SMTPLOGIN , "LOGIN SMTP", session);
			util.setParamFromDatabase(idMedecin,185, MAIL_SMTPPASSWORD , "PASSWORD SMTP", session);
			util.setParamFromDatabase(idMedecin,237, MAIL_POPSSL , "Activation SSL pour POP3", session);

			tx.commit();
			HibernateUtil.closeSession();
		
		} catch( HibernateException e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};			
			errorGLOBAL="1001";
			logger.fatal(e);
		} catch( Exception e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		
			
		// dataout is never filled in this method, so the response body is empty on success and on
		// failure.
		return util.generateXMLStream("XMD", dataout.toString(), errorGLOBAL, errorAPI );
	}	
	
	/**
	 * Processes each mail element of the request in its own session. It works out which doctor the
	 * mail belongs to, then acts on mailT.typeTraitement. For each mail it appends a report with
	 * saved and delete attributes that tell the client whether the mail was stored and whether to
	 * remove it.
	 */
	public String traiter_mails_recus(String buffer){
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		StringBuffer dataout = new StringBuffer( 32000 );
		logger.info("XMD.traiter_mails_recus - Gestion des mails reçus par l'utilisateur");

		Session session = null;
		Transaction tx = null;
		
		try{
			
			String data = new String( b64.decode( buffer ) );
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );
			Element racine = document.getRootElement();
			// Mails are matched against this doctor and, through compareMedecinLu, against the
			// doctors grouped with it.
			int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();			
			// Only the exact value "1" turns AUTOWASH on; any other value or a missing element
			// leaves it off.
			int flag_autowash=0;
			//Avec AUTOWASH, les mails destinés à un autre médecin connu sont également traités
			if(racine.getChild("AUTOWASH")!=null){
				String s="";
				s=racine.getChild("AUTOWASH").getValue();
				if(s.equals("1"))
					flag_autowash=1;
			}
			
			// getChildren returns a list of Element objects, which are read below in order through
			// the iterator.
			List lstMails = racine.getChildren("mail");
			Iterator itMails = lstMails.iterator();
			
			dataout.append("<record>");
			for(int i=0;i<lstMails.size();i++){
				// A session and transaction are opened for each mail and closed in the finally
				// block at 1121, so an error in one mail does not stop the next.
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();
				Element countElem = (Element)itMails.next();
				MailTraitement mailT = new MailTraitement();
				// The fields read below, such as objet, in_reply_to, content_description, the
				// attachments and typeTraitement, are all filled by this call.
				mailT.setFromXMLData(countElem);
				
				// The upper-cased copy is used for prefix tests and stored in SCOR and RR records.
				// The original content_description is what the other records store.
				String contentDescription=mailT.content_description.toUpperCase();
				
				
				//Traitement spécifique SCOR !
				String objetMail=mailT.objet;
				boolean messageTypeScor=false;
				// A mail counts as SCOR if its subject starts with "SO/" or contains "/SO"
				// anywhere. For example, "AB/SOX" matches through the second test.
				if (objetMail.length()>=3 && objetMail.toUpperCase().startsWith("SO/"))
					messageTypeScor=true;
				if(objetMail.toUpperCase().indexOf("/SO")>-1)
					messageTypeScor=true;
				
				
				//RR =  Rapport de réclamation
				boolean messageTypeRapportReclamation=false;
				DmRapportReclamation monRapport=null;
				// A subject starting with "RR/" marks a claim report. That report is found through
				// In-Reply-To below.
				if (objetMail.length()>=3 && objetMail.toUpperCase().startsWith("RR/"))
					messageTypeRapportReclamation=true;				
				
				//Rechercher le ou les médecins associés au message !
				int idMedecinLu=-1;
				DmFichiers fichiers = null;
				// The first three characters of the content description pick how the doctor is
				// found. SCOR and RR mails take their own branches instead.
				if(contentDescription.length()>=3 && messageTypeScor==false && messageTypeRapportReclamation==false){
					//Si réponse RSP, rechercher le médecin d'après le numéro émetteur présent dans l'objet du message
					if(contentDescription.substring(0,3).equalsIgnoreCase("RSP"))
					{
						//Extraire le numéro émetteur du message
						String numEmetteur = mailT.objet.length()>=17 ? mailT.objet.substring(3,17) : null;
						// The query is limited to the current doctor, so an RSP mail is only ever
						// given to idMedecin, never to another doctor through AUTOWASH. fichiers
						// stays null on this path.
						String requete = "from DmParametresMedecin as tab where tab.Code='31' and tab.Valeur=:numEmetteur and tab.Identifiant='"+idMedecin+"'";
						//Rechercher si son numéro émetteur est connu depuis la base
						List listeMed =	session.createQuery(requete).setString("numEmetteur", numEmetteur).list();
						if(listeMed.size()>0)
						{
							idMedecinLu=idMedecin;
						}
					}
					//Si réponse ART, rechercher le médecin d'après le numéro émetteur présent dans l'objet du message
					else if(contentDescription.substring(0,3).equalsIgnoreCase("ART"))
					{
						//Extraire le numéro émetteur du message
						String numEmetteur = mailT.objet.length()>=18 ? mailT.objet.substring(4,18) : null;
						String requete = "from DmParametresMedecin as tab where tab.Code='31' and tab.Valeur=:numEmetteur and tab.Identifiant='"+idMedecin+"'";
						//Rechercher si son numéro émetteur est connu depuis la base
						List listeMed =	session.createQuery(requete).setString("numEmetteur", numEmetteur).list();
						if(listeMed.size()>0)
						{
							idMedecinLu=idMedecin;
						}
					}
					else
					{
						//Sinon le médecin a des chances d'être reconnu au travers du message ID
						List listReply =	session.find("from DmFichiers as tab WHERE tab.Infomessagerie='"+mailT.in_reply_to.replaceAll("'","''")+"'");
						Iterator itSujetReply = listReply.iterator();
						if(listReply.size()>0){
							fichiers = (DmFichiers)itSujetReply.next();
							// Only the first matching file is used. Cases 1, 2 and 3 depend on
							// fichiers being set here.
							idMedecinLu=fichiers.getIdentifiantmedecin();
						}
					}		
				}
				else if(messageTypeRapportReclamation){
					
					// A claim report is matched by the In-Reply-To it stored. The first match
					// provides both the report to update and the doctor.
					List<DmRapportReclamation> lstRapport = session.createQuery("from DmRapportReclamation as tab where tab.Inreplyto='"+mailT.in_reply_to.replaceAll("'","''")+"'").list();
					if(lstRapport.size()>0){
						monRapport=lstRapport.get(0);
						idMedecinLu=monRapport.getIdentifiantmedecin();
					}
				}
				else if(messageTypeScor){
					//Rechercher le médecin concerné dans la table dm_medecinutilisateurs grâce au numéro de facturation
					String numFacturationScor="";
					// For SERVICE/AR_PROVISOIRE the billing number is taken from positions 9 to 17
					// of In-Reply-To. Otherwise it comes from positions 3 to 11 of the subject.
					// For example, "SO/123456789/..." gives "123456789".
					if(contentDescription.length()>=21 && contentDescription.substring(0, 21).equalsIgnoreCase("SERVICE/AR_PROVISOIRE"))
						numFacturationScor=mailT.in_reply_to.length()>=18 ? mailT.in_reply_to.substring(9,18) : null;
					else
						numFacturationScor=mailT.objet.length()>=12 ? mailT.objet.substring(3,12) : null;
					// The first doctor with that billing number is used; fichiers stays null for
					// SCOR mails.
					List lstMed=session.createQuery("from DmMedecinsUtilisateurs as tab where tab.NoIdentFacturationPs=:numFacturation").setString("numFacturation", numFacturationScor).list();
					if(lstMed.size()>0){
						DmMedecinsUtilisateurs medecin=(DmMedecinsUtilisateurs) lstMed.get(0);
						idMedecinLu=medecin.getIdentifiant();
					}
				}
				else
				{
					//Sinon le médecin a des chances d'être reconnu au travers du message ID
					List listReply =	session.find("from DmFichiers as tab WHERE tab.Infomessagerie='"+mailT.in_reply_to.replaceAll("'","''")+"'");
					Iterator itSujetReply = listReply.iterator();
					if(listReply.size()>0){
						fichiers = (DmFichiers)itSujetReply.next();
						idMedecinLu=fichiers.getIdentifiantmedecin();
					}
				}

				//*****************************************************************************************************
				try{
					logger.info("Traitement en cours du mail : "+mailT.objet);
					
					// Types 0, 1, 2, 3 and 5 are handled. Any other value appends no report for
					// the mail, and only the commit after the switch runs.
					switch(mailT.typeTraitement){
		
					/*==========================================
					 * 0 -> message non reconnu
					 * --------------------------------------- */
					case 0:
						// delete="1" with saved="0" tells the client to drop an unrecognised mail
						// without storing anything.
						dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"1\" >");
						dataout.append("<report>"+util.xmlFormat("Le message n'est pas reconnu par le serveur. Il a été supprimé !")+"</report>");
						dataout.append("</mail>");
						break;
						
						
					/*==========================================
					 * 1 -> Avis de non remise
					 * --------------------------------------- */					
					case 1:
						// A non-delivery notice can only be acted on when the file it answers was
						// found. Otherwise the report below uses delete="2".
						if(fichiers!=null){
							// Without AUTOWASH, the doctor found must belong to the current
							// doctor's group. With AUTOWASH, any doctor found is accepted. For
							// example, with group {12, 15}, doctor 15 passes while 20 only passes
							// when AUTOWASH is "1".
							if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
								// Lots are looked up for the group of the file's own doctor. A
								// null list, returned when the query fails, leaves no report for
								// this mail.
								List listLots=this.getLotsFromFichier(fichiers,session);
								if(listLots!=null){
									Iterator itLots = listLots.iterator();
									for(int j=0;j<listLots.size();j++){
										DmFacturesLots monLot = (DmFacturesLots)itLots.next();
										List listeFactures = this.getFacturesFromLots(monLot,session);
										if(listeFactures!=null){
											Iterator itFacture = listeFactures.iterator();
											// Only the first invoice of the lot decides between
											// the two paths below. The chosen path is then applied
											// to every invoice of the lot.
											if(listeFactures.size()>0){
												
												boolean lotDRE=util.lotIsDRE(monLot.getNolot());												
												
												DmFactures maFacture=(DmFactures)itFacture.next();

												if(lotDRE==false){
													
													// On a first notice the counter is 0. The file is
													// put back to the unsent date and time so
													// infos_utilisateur lists it again, and each
													// invoice's counter is set to 1.
													if(maFacture.getNombrearlnegatiffse().intValue()==0){
														
														//La date d'émission concerne le fichier et non le lot de factures
														fichiers.setDateemission("00000000");
														fichiers.setHeureemission("0000");
														session.update(fichiers);													
														
														maFacture.setNombrearlnegatiffse(new Integer(1));
														session.update(maFacture);
														while(itFacture.hasNext()){
															maFacture=(DmFactures)itFacture.next();
															maFacture.setNombrearlnegatiffse(new Integer(1));
															session.update(maFacture);
														}													
													}
													else{
														//Dater l'ARL du lot
														DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
														Date dateJour = new Date();
														String sDateJour=dateFormat.format(dateJour);
														monLot.setDatearl(sDateJour);
														//on invalide les factures correpondantes
														
														maFacture.setEtatfse("MA");
														// State "MA" with accusé date "99999999" is the pair
														// liste_factures_traitement_manuel looks for.
														maFacture.setDateaccusefse("99999999");
														session.update(maFacture);
														
														while(itFacture.hasNext()){
															maFacture=(DmFactures)itFacture.next();
															maFacture.setEtatfse("MA");
															maFacture.setDateaccusefse("99999999");
															session.update(maFacture);
														}
													}
												}
												else{
													
													// Same two-step handling as for FSE, but using the
													// DRE counter, state and accusé fields.
													if(maFacture.getNombrearlnegatifdre().intValue()==0){
														//La date d'émission concerne le fichier et non le lot de factures
														fichiers.setDateemission("00000000");
														fichiers.setHeureemission("0000");
														session.update(fichiers);													
														
														maFacture.setNombrearlnegatifdre(new Integer(1));
														session.update(maFacture);
														while(itFacture.hasNext()){
															maFacture=(DmFactures)itFacture.next();
															maFacture.setNombrearlnegatifdre(new Integer(1));
															session.update(maFacture);
														}														
													}
													else{
														//Dater l'ARL du lot
														DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
														Date dateJour = new Date();
														String sDateJour=dateFormat.format(dateJour);
														monLot.setDatearl(sDateJour);
														//on invalide les factures correpondantes														
														maFacture.setEtatdre("MA");
														maFacture.setDateaccusedre("99999999");
														session.update(maFacture);
														
														while(itFacture.hasNext()){
															maFacture=(DmFactures)itFacture.next();
															maFacture.setEtatdre("MA");
															maFacture.setDateaccusedre("99999999");
															session.update(maFacture);
														}														
													}
												}												
											}
										}
									}
									// Committing here makes this mail's updates durable before the
									// report is appended. A new transaction is started so the
									// commit after the switch has one to end.
									tx.commit();
									tx = session.beginTransaction();
									dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
									dataout.append("<report>"+util.xmlFormat("Traitement réussi d'un avis de non remise !")+"</report>");
									dataout.append("</mail>");
								}
							}
							else{
								// delete="0" tells the client to keep a mail meant for a doctor
								// outside the group so it can be handled elsewhere.
								dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
								dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
								dataout.append("</mail>");
							}
						}
						else{
							dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"2\">");
							dataout.append("<report>"+util.xmlFormat("Impossible de traiter ce message automatiquement.")+"</report>");
							dataout.append("</mail>");
						}
						break;
						
					/*==========================================
					 * 2 -> Enregistrement du message de service
					 * --------------------------------------- */						
					case 2:
						// For ordinary service messages, nothing is appended when no sent file
						// matched.
						if(messageTypeScor==false && messageTypeRapportReclamation==false){
						
							if(fichiers!=null){
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									// System.nanoTime() is cast to int, which keeps only its low
									// 32 bits, and the result is used as the order number.
									Integer nanoTime = new Integer((int) System.nanoTime());
									DmFichiersMessagesService msgSrv = new DmFichiersMessagesService();
									msgSrv.setId(new Long(Utilitaires.currentTimeNano()));
									msgSrv.setIdentifiantmedecin(new Integer(idMedecinLu));
									msgSrv.setDateheurereception(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());							
									msgSrv.setNoordre(nanoTime);
									msgSrv.setEmailEmetteur(mailT.expediteur);
									msgSrv.setContenufichier(mailT.pieceJointe);
									// The literal text "null" is treated like a missing value and
									// stored as an empty string.
									if(mailT.codeRejet==null || mailT.codeRejet.equalsIgnoreCase("null"))
										msgSrv.setCoderejet("");
									else
										msgSrv.setCoderejet(mailT.codeRejet);
									if(mailT.libRejet==null || mailT.libRejet.equalsIgnoreCase("null"))
										msgSrv.setMessage("");
									else{
										// Reject labels longer than 250 characters are cut to
										// their first 250 characters before they are stored.
										if(mailT.libRejet.length()>250)
											mailT.libRejet=mailT.libRejet.substring(0, 250);
										msgSrv.setMessage(mailT.libRejet);
									}
									msgSrv.setIdfichierconcerne(fichiers.getIdfichier());
									msgSrv.setDateretraitement("00000000");
									msgSrv.setIsmessageoct(new Integer(0));
									// getTypeMessageService maps the raw content description to a
									// numeric reject type, with 0 when no prefix matches.
									msgSrv.setTyperejet(new Integer(this.getTypeMessageService(mailT.content_description)));
									
									session.save(msgSrv);
									tx.commit();
									tx = session.beginTransaction();
									
									dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
									dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
									dataout.append("</mail>");										
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}
							}
						}
						else{
							if(messageTypeRapportReclamation){
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									// When no claim report was found, nothing is saved and no
									// report is appended for the mail.
									if(monRapport!=null){
										monRapport.setContentdescription(contentDescription);
										monRapport.setDateretour(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());	
										if(mailT.codeRejet==null || mailT.codeRejet.equalsIgnoreCase("null"))
											monRapport.setCoderejet("");
										else
											monRapport.setCoderejet(mailT.codeRejet);
										if(mailT.libRejet==null || mailT.libRejet.equalsIgnoreCase("null"))
											monRapport.setLibrejet("");
										else{
											if(mailT.libRejet.length()>250)
												mailT.libRejet=mailT.libRejet.substring(0, 250);
											monRapport.setLibrejet(mailT.libRejet);
										}
										
										session.save(monRapport);
										tx.commit();
										tx = session.beginTransaction();
										dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
										dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
										dataout.append("</mail>");
										
									}										
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}
							}
							else{
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									DmScorMessages msgSrv = new DmScorMessages();
									
									msgSrv.setId(new Long(Utilitaires.currentTimeNano()));
									msgSrv.setIdentifiantmedecin(new Integer(idMedecinLu));
									msgSrv.setDateheurereception(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());
									msgSrv.setEmailEmetteur(mailT.expediteur);
									msgSrv.setContenufichier(mailT.pieceJointe);
									msgSrv.setContentDescription(contentDescription);
									msgSrv.setInReplyTo(mailT.in_reply_to);
									
									String codeRejet="";
									// For SMTP or file rejects, the reject code is the fourth
									// "/"-separated part of the subject. For example, "SO/a/b/c"
									// gives "c", and fewer than four parts leave it empty.
									if(contentDescription.indexOf("SERVICE/REJET_SMTP")>-1 || contentDescription.indexOf("SERVICE/REJET_FICHIER")>-1){
										String[] objetSplit=mailT.objet.split("/");
										if(objetSplit.length>3)
											codeRejet=objetSplit[3];
									}	
									
									msgSrv.setCoderejet(codeRejet);
									msgSrv.setDateTraitement("00000000");
									// Lot id 0 is stored, meaning no SCOR lot is attached yet.
									msgSrv.setIdScorLot(new Long(0));
									
									session.save(msgSrv);
									tx.commit();
									tx = session.beginTransaction();
									
									dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
									dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
									dataout.append("</mail>");													
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}									
							}
						}
						break;
						
						
					/*==========================================
					 * 3 -> Enregistrer le fichier reçu de manière brute
					 * --------------------------------------- */						
					case 3:
						// This case stores the raw mail with its binary attachment Base64-encoded,
						// rather than the text attachment stored by case 2.
						if(messageTypeScor==false && messageTypeRapportReclamation==false){						
							if(fichiers!=null){
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									DmFichiersSmtpArlRsp retNoe = new DmFichiersSmtpArlRsp();
									retNoe.setId(new Long(Utilitaires.currentTimeNano()));
									retNoe.setIdentifiantmedecin(new Integer(idMedecinLu));
									retNoe.setDatereception(mailT.dateReception);
									retNoe.setHeurereception(mailT.heureReception);
									retNoe.setIdfichieraller(fichiers.getIdfichier());
									retNoe.setValeurfrom(mailT.expediteur);
									retNoe.setValeurto(mailT.destinataire);
									retNoe.setValeursubject(mailT.objet);
									retNoe.setValeurcontenttype(mailT.content_type);
									retNoe.setValeurcontentdescription(mailT.content_description);
									retNoe.setValeurinreplyto(mailT.in_reply_to);
									retNoe.setContenufichier(b64.encode(mailT.pieceJointeBin));
									retNoe.setDatetraitement("00000000");
									session.save(retNoe);
									
									tx.commit();
									tx = session.beginTransaction();							
									dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
									dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
									dataout.append("</mail>");
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}								
							}
							else{
								// With no matching file the mail is still saved, under the current
								// doctor with file id 0, and no doctor check is made.
								DmFichiersSmtpArlRsp retNoe = new DmFichiersSmtpArlRsp();
								retNoe.setId(new Long(Utilitaires.currentTimeNano()));
								retNoe.setIdentifiantmedecin(new Integer(idMedecin));
								retNoe.setDatereception(mailT.dateReception);
								retNoe.setHeurereception(mailT.heureReception);
								retNoe.setIdfichieraller(new Long(0));
								retNoe.setValeurfrom(mailT.expediteur);
								retNoe.setValeurto(mailT.destinataire);
								retNoe.setValeursubject(mailT.objet);
								retNoe.setValeurcontenttype(mailT.content_type);
								retNoe.setValeurcontentdescription(mailT.content_description);
								retNoe.setValeurinreplyto(mailT.in_reply_to);
								retNoe.setContenufichier(b64.encode(mailT.pieceJointeBin));
								retNoe.setDatetraitement("00000000");
								session.save(retNoe);
								
								tx.commit();
								tx = session.beginTransaction();							
								dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
								dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
								dataout.append("</mail>");							
							}
						}
						else{
							if(messageTypeRapportReclamation){
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									if(monRapport!=null){
										monRapport.setContentdescription(contentDescription);
										monRapport.setDateretour(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());	
										// Unlike case 2, the reject code of the claim report is
										// cleared rather than taken from the mail.
										monRapport.setCoderejet("");
										session.save(monRapport);
										tx.commit();
										tx = session.beginTransaction();
										dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
										dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
										dataout.append("</mail>");
										
									}										
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}
							}								
							else{
								if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
									// SCOR acknowledgements are stored like SCOR service messages
									// but with the Base64-encoded binary attachment and an empty
									// reject code.
									DmScorMessages msgArl = new DmScorMessages();
									msgArl.setId(new Long(Utilitaires.currentTimeNano()));
									msgArl.setIdentifiantmedecin(new Integer(idMedecinLu));										
									msgArl.setDateheurereception(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());
									msgArl.setEmailEmetteur(mailT.expediteur);
									msgArl.setContenufichier(b64.encode(mailT.pieceJointeBin));
									msgArl.setContentDescription(contentDescription);
									msgArl.setInReplyTo(mailT.in_reply_to);										
									msgArl.setCoderejet("");
									msgArl.setDateTraitement("00000000");
									msgArl.setIdScorLot(new Long(0));
									
									session.save(msgArl);
									tx.commit();
									tx = session.beginTransaction();
									
									dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
									dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
									dataout.append("</mail>");
								}
								else{
									dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
									dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
									dataout.append("</mail>");
								}									
							}								
						}
						break;
						
					/*==========================================
					 * 5 -> Enregistrement d'un message de service OCT
					 * --------------------------------------- */						
					case 5:
						// OCT service messages need no matching file; they are stored with file id
						// 0 and the OCT flag set to 1.
						if((compareMedecinLu(idMedecinLu,idMedecin,session) && flag_autowash==0) || (flag_autowash==1 && idMedecinLu!=-1)){
							Date dateJour = new Date();
							// "SSSS" formats the milliseconds of the current time padded to four
							// digits. For example, 37 ms gives "0037", stored as order number 37.
							SimpleDateFormat dateMs=new SimpleDateFormat("SSSS");
							String maDateMs=dateMs.format(dateJour);
							
							DmFichiersMessagesService msgSrv = new DmFichiersMessagesService();
							msgSrv.setId(new Long(Utilitaires.currentTimeNano()));
							msgSrv.setIdentifiantmedecin(new Integer(idMedecinLu));
							msgSrv.setDateheurereception(new StringBuilder().append(mailT.dateReception).append(mailT.heureReception).toString());						
							msgSrv.setNoordre(new Integer(maDateMs));
							msgSrv.setEmailEmetteur(mailT.expediteur);
							msgSrv.setContenufichier(mailT.pieceJointe);
							// Unlike case 2, the reject code and label are stored without the
							// "null" filtering or the 250-character cut.
							msgSrv.setCoderejet(mailT.codeRejet);
							msgSrv.setMessage(mailT.libRejet);
							msgSrv.setIdfichierconcerne(new Long(0));							
							msgSrv.setDateretraitement("00000000");
							msgSrv.setIsmessageoct(new Integer(1));
							msgSrv.setTyperejet(new Integer(this.getTypeMessageService(mailT.content_description)));
							
							session.save(msgSrv);
							tx.commit();
							tx = session.beginTransaction();
							dataout.append("<mail id=\""+i+"\" saved=\"1\" delete=\"1\">");
							dataout.append("<report>"+util.xmlFormat("Le message a été traité avec succès")+"</report>");
							dataout.append("</mail>");
						}
						else{
							dataout.append("<mail id=\""+i+"\" saved=\"0\" delete=\"0\">");
							dataout.append("<report>"+util.xmlFormat("Le message ne concerne pas le PS en cours (destiné au PS N°"+idMedecinLu+"). Il n'a pas été traité par le serveur !")+"</report>");
							dataout.append("</mail>");
						}

						break;						
					}
					
					//Commit de la transaction
					tx.commit();
					tx = session.beginTransaction();
					
				}catch(Exception e){
					// A failing mail is rolled back and logged by its index. Its report element is
					// not appended, and processing moves on to the next mail.
					try {
						if( tx != null )tx.rollback();
						HibernateUtil.closeSession();
					} catch( Exception e2 ) {};
					logger.fatal("Erreur lors du traitement du message "+i);
					logger.fatal(e);
				}
				finally{
					// Errors here are ignored, including when the transaction has already been
					// rolled back or the session closed.
					try {
						tx.commit();
						HibernateUtil.closeSession();
					} catch( Exception e2 ) {};
				}
				//*****************************************************************************************************

			}
			// The record is closed only if the loop completes; an error outside the per-mail block
			// skips this line.
			dataout.append("</record>");
		}
		catch( HibernateException e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};			
			errorGLOBAL="1001";
			logger.fatal(e);
		}
		catch(Exception e)
		{
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		
		// The whole response, with every mail report, is written to the info log before it is
		// returned.
		logger.info("Chaîne XML envoyée au client par la fonction XMD_TRAITER_MAIL_RECU :");
		logger.info(dataout.toString());
		logger.info("*********************************************************************");
		return util.generateXMLStream("XMD", dataout.toString(), errorGLOBAL, errorAPI );		
	}
	
	/**
	 * Records that a file was sent. It updates the file's emission date, time, message id and
	 * recipient, then stamps each of its lots with the emission date. The response body is empty.
	 */
	public String flag_mails_envoyes(String buffer){
		logger.info("XMD.flag_mails_envoyes - Flags des mails envoyés");
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

		Session session = null;
		Transaction tx = null;
		
		try{
			String data = new String( b64.decode( buffer ) );	
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );
			Element racine = document.getRootElement();
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			//Récupérer les valeurs
			int idFichier = new Integer(racine.getChild("IDFICHIER").getValue()).intValue();
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			
			String dateEmission = racine.getChild("DATEEMISSION").getValue();
			String heureEmission = racine.getChild("HEUREEMISSION").getValue();
			String infoMessagerie = racine.getChild("INFOMESSAGERIE").getValue();
			String destinataire = racine.getChild("DESTINATAIRE").getValue();
			
			//Rechercher les associations
			int listeMed[]=util.recupererMedecinsCentreSante(idMedecin, session);
			
			//Rechercher le fichier concerné, le mettre à jour ainsi que ses lots
			String clauseWhereMedecin = "(";
			for(int i=0;i<listeMed.length;i++){
				if(i!=0)
					clauseWhereMedecin+="or tab.Identifiantmedecin="+listeMed[i]+" ";
				else
					clauseWhereMedecin+="tab.Identifiantmedecin="+listeMed[i]+" ";
			}
			clauseWhereMedecin+=") "; 
			
			// The file must belong to a doctor of the current doctor's group. If none matches,
			// nothing changes and the call still returns no error.
			List list =	session.find("from DmFichiers as tab WHERE "+clauseWhereMedecin+" and tab.Idfichier="+idFichier);

			Iterator itFichiers = list.iterator();
			if(itFichiers.hasNext()){
				DmFichiers fichier = (DmFichiers)itFichiers.next();
				fichier.setDateemission(dateEmission);
				fichier.setHeureemission(heureEmission);
				// This message id is what traiter_mails_recus matches against the In-Reply-To of
				// notices and replies.
				fichier.setInfomessagerie(infoMessagerie);
				fichier.setAdressedestinataire(destinataire);
				session.update(fichier);
				
				//Remonter les lots associés et mettre à jour la date de transmission
				List list2 =	session.find("from DmFacturesLots as tab where tab.Idfichier="+fichier.getIdfichier());
				Iterator itLots = list2.iterator();
				while(itLots.hasNext()){
					DmFacturesLots lot = (DmFacturesLots)itLots.next();
					// Every lot of the file takes the file's emission date as its transmission
					// date.
					lot.setDatetransmission(dateEmission);
					session.update(lot);
				}
			}
			
			tx.commit();
			HibernateUtil.closeSession();
		}catch( HibernateException e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};			
			errorGLOBAL="1001";
			logger.fatal(e);
		}
		catch(Exception e)
		{
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}	
		return util.generateXMLStream("XMD", "", errorGLOBAL, errorAPI );		
	}
	
	/**
	 * Returns the numbers of this doctor's invoices waiting for manual handling. It also stamps
	 * them with today's date, so each one is returned by only one call.
	 */
	public String liste_factures_traitement_manuel(String buffer){
		//Lister les factures en attente de traitement manuel
		logger.info("XMD.liste_factures_traitement_manuel - Récupération de la liste des traitements manuels");

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();		

		Session session = null;
		Transaction tx = null;
		
		try{
			String data = new String( b64.decode( buffer ) );	
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader( data );
			Document document = sxb.build( sr );
			Element racine = document.getRootElement();
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			StringBuffer output = new StringBuffer(4096);
			
			//Rechercher les factures en attente de traitement manuel (FSE et DRE)
			List listFSE=session.find("from DmFactures as tab where tab.Identifiantmedecin='"+idMedecin+"' and tab.Etatfse='MA' and tab.Dateaccusefse='99999999'");
			List listDRE=session.find("from DmFactures as tab where tab.Identifiantmedecin='"+idMedecin+"' and tab.Etatdre='MA' and tab.Dateaccusedre='99999999'");
			
			Iterator itFSE =listFSE.iterator();
			Iterator itDRE =listDRE.iterator();

			// Today's date, for example "20240105", replaces "99999999", so these invoices no
			// longer match the queries above.
			Date dateJourF = new Date();
			SimpleDateFormat dateStandard=new SimpleDateFormat("yyyyMMdd");
			String dateJour=dateStandard.format(dateJourF);

			DmFactures fse,dre;

			output.append("<record>");
			int i;
			for(i=0;i<listFSE.size();i++){
				fse=(DmFactures) itFSE.next();
				output.append("<fse>"+fse.getNofacture()+"</fse>");
				fse.setDateaccusefse(dateJour);
				session.update(fse);
			}

			for(i=0;i<listDRE.size();i++){
				dre=(DmFactures) itDRE.next();
				output.append("<dre>"+dre.getNofacture()+"</dre>");
				dre.setDateaccusedre(dateJour);
				session.update(dre);
			}

			output.append("</record>");
			
			tx.commit();
			HibernateUtil.closeSession();
			
			// Success returns from inside the try. The return after the catches sends an empty
			// body with the error code.
			return util.generateXMLStream("XMD", output.toString(), errorGLOBAL, errorAPI );
		}catch( HibernateException e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};			
			errorGLOBAL="1001";
			logger.fatal(e);
		}
		catch(Exception e)
		{
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}		
		return util.generateXMLStream("XMD", "", errorGLOBAL, errorAPI );
	}
	

	//###########################################################################################################################				
	//FONCTIONS SUPPLEMENTAIRES
	//###########################################################################################################################
	
	@SuppressWarnings("rawtypes")
	private List getLotsFromFichier(DmFichiers monFichier,Session session){
		
		// The file's own doctor, not the one making the request, decides which group of doctors
		// the lots may belong to.
		int idFichier=monFichier.getIdfichier().intValue();
		int idMedecin=monFichier.getIdentifiantmedecin();

		Utilitaires util = new Utilitaires();
		
		//Rechercher les associations
		int listeMed[]=util.recupererMedecinsCentreSante(idMedecin, session);
		
		//Construire la clause de sélection des médecins associés
		String clauseWhereMedecin = "(";
		// Same condition building as in infos_utilisateur. For ids {3} it yields
		// "(tab.Identifiantmedecin=3 ) ".
		for(int i=0;i<listeMed.length;i++){
			if(i!=0)
				clauseWhereMedecin+="or tab.Identifiantmedecin="+listeMed[i]+" ";
			else
				clauseWhereMedecin+="tab.Identifiantmedecin="+listeMed[i]+" ";
		}
		clauseWhereMedecin+=") "; 
		
		List list =null;
		
		try{
			// Any query failure is turned into null, which callers must check before iterating.
			list =	session.find("from DmFacturesLots as tab where "+clauseWhereMedecin+" and tab.Idfichier='"+idFichier+"'");
		}
		catch(Exception e){
			list=null;
		}		
		return list;
	}
	
	/**
	 * Returns the invoices of a lot for the group of the lot's doctor. lotIsDRE on the lot number
	 * picks the Idlotdre or Idlotfse column, and a query failure returns null.
	 */
	@SuppressWarnings("rawtypes")
	private List getFacturesFromLots(DmFacturesLots monLot,Session session){
		int idLot=monLot.getIdlot().intValue();
		int idMedecin=monLot.getIdentifiantmedecin();
		String noLotCNDA=monLot.getNolot();
		boolean modeDRE=false;
		
		Utilitaires util = new Utilitaires();
		if(util.lotIsDRE(noLotCNDA))
			modeDRE=true;		
		
		//Rechercher les associations
		int listeMed[]=util.recupererMedecinsCentreSante(idMedecin, session);
		
		//Construire la clause de sélection des médecins associés
		String clauseWhereMedecin = "(";
		for(int i=0;i<listeMed.length;i++){
			if(i!=0)
				clauseWhereMedecin+="or tab.Identifiantmedecin="+listeMed[i]+" ";
			else
				clauseWhereMedecin+="tab.Identifiantmedecin="+listeMed[i]+" ";
		}
		clauseWhereMedecin+=") "; 
		
		List list =null;
		
		try{
			if(modeDRE==false)
				list = session.find("from DmFactures as tab where "+clauseWhereMedecin+" and tab.Idlotfse='"+idLot+"'");
			else
				list = session.find("from DmFactures as tab where "+clauseWhereMedecin+" and tab.Idlotdre='"+idLot+"'");
		}
		catch(Exception e){
			list=null;
		}
		
		return list;
	}
	
	/**
	 * Maps a content description to a reject type by case-insensitive prefix. For example,
	 * "service/rejet_virus..." gives 3, "ART/..." gives 10, and anything unmatched gives 0.
	 */
	private int getTypeMessageService(String contentDescription){
		int typeMessage=0;
		if(contentDescription.length()>=18 && contentDescription.substring(0,18).equalsIgnoreCase("SERVICE/REJET_SMTP"))
			typeMessage=1;
		else if(contentDescription.length()>=21 && contentDescription.substring(0,21).equalsIgnoreCase("SERVICE/REJET_FICHIER"))
			typeMessage=2;
		else if(contentDescription.length()>=19 && contentDescription.substring(0,19).equalsIgnoreCase("SERVICE/REJET_VIRUS"))
			typeMessage=3;
		else if(contentDescription.length()>=21 && contentDescription.substring(0,21).equalsIgnoreCase("SERVICE/AR_PROVISOIRE"))
			typeMessage=4;
		else if(contentDescription.length()>=4 && contentDescription.substring(0,4).equalsIgnoreCase("ART/"))
			typeMessage=10;
		return typeMessage;
	}
	
	
	/**
	 * Lists up to 5000 sent invoices of a doctor that are not yet flagged. When FLAG is "1", it
	 * sets their flag in dm_factures so the next call returns the following ones.
	 */
	public String exportFacturesEnvoyees(String buffer) {
		Base64 b64 = new Base64();
		String id = "";
		boolean flag=false;
		logger.info("exportFacturesEnvoyees - Exportation des factures télétransmises");
		// A large starting capacity for up to 5000 invoice elements; the buffer still grows if
		// needed.
		StringBuffer dataout = new StringBuffer(1024000);
		Utilitaires util = new Utilitaires();
		List lstIDDmFactures= new ArrayList();
		
		try  {
			String data = new String(b64.decode( buffer ));
			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
		  	
			// The doctor id is kept as text: it is bound with setString in the view query and
			// parsed to an int only for the update query.
			id =racine.getChild("IDMEDECIN").getValue();
			
			if(racine.getChild("FLAG")!=null)
				if((racine.getChild("FLAG").getValue()).equals("1"))
					flag=true;
		}
		catch(Exception e)
		{
			logger.fatal("problème dans le passage des paramètres");
			logger.fatal(e);
			errorGLOBAL="2001";
			// A parsing failure returns at once, with element name "NOE" and error "2001", before
			// any session is opened.
			return util.generateXMLStream("NOE", "", errorGLOBAL, errorAPI );
		}	
		
		Session session = null;
		Transaction tx = null;
		try{
			//Rechercher les factures télétransmises non encore flaguées
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Rows with a transmission date other than '00000000' and flag 0 are read, ordered by
			// invoice number and capped at 5000. With FLAG on, repeated calls move through the
			// backlog as flagged rows drop out.
			Query q=session.createQuery("from VueListeTeletrans as tab WHERE tab.Id.Identifiantmedecin=:idMedecin "+
					"and tab.Datetransmission<>'00000000' and tab.Flag=0 order by tab.Id.Nofacture");
			q.setString("idMedecin", id);
			q.setMaxResults(5000);
			List list=q.list();
			VueListeTeletrans enreg;
			StringBuffer temp;
			for(Iterator it = list.iterator();it.hasNext();){
				enreg = (VueListeTeletrans)it.next();
				temp=new StringBuffer(4096);
				temp.append("<facture>");
				temp.append("<NOFACTURE>"+enreg.getId().getNofacture()+"</NOFACTURE>");
				temp.append("<DATEFACTURE>"+enreg.getDatefacture()+"</DATEFACTURE>");
				temp.append("<NOLOT>"+enreg.getNolot()+"</NOLOT>");
				temp.append("<IDLOT>"+enreg.getId().getIdlot()+"</IDLOT>");
				temp.append("<DATELOT>"+enreg.getDatelot()+"</DATELOT>");
				temp.append("<DATETRANSMISSION>"+enreg.getDatetransmission()+"</DATETRANSMISSION>");
				temp.append("<IDFICHIER>"+enreg.getIdfichier()+"</IDFICHIER>");
				temp.append("</facture>");
				dataout.append(temp.toString());
				
				// dm_factures ids are collected only when flagging was asked for; otherwise the
				// list stays empty and the update step below is skipped.
				if(flag==true)
					lstIDDmFactures.add(enreg.getId().getIdDmFactures());
			}
			
			//Flaguer les factures envoyées dans dm_factures
			if(lstIDDmFactures.size()>0){
				// Builds the IN list from the collected ids. For example, 7 and 9 give "7,9".
				String requeteIN="";
				for(int i=0;i<lstIDDmFactures.size();i++){
					if(i>0)
						requeteIN+=",";
					requeteIN+=((Long)lstIDDmFactures.get(i)).toString();
				}
				
				//Traiter les factures à flaguer
				List lstFactures=session.createQuery("from DmFactures as tab where tab.Identifiantmedecin=:idMedecin and tab.Id IN ("+requeteIN+")").setInteger("idMedecin", Integer.parseInt(id.trim())).list();
				
				for(int i=0;i<lstFactures.size();i++){
					DmFactures facture=(DmFactures)lstFactures.get(i);
					// Flag 1 takes the invoice out of the Flag=0 filter used by the next export.
					facture.setFlag( new Integer(1) ); 
					session.update(facture);
				}
				
			}		
	
			tx.commit();
			HibernateUtil.closeSession();

		}
		catch( HibernateException e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="1001";
			logger.fatal(e);
		} catch( Exception e ) {
			try {
				if( tx != null )tx.rollback();
				HibernateUtil.closeSession();
			} catch( Exception e2 ) {};
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		return util.generateXMLStream("NOE", dataout.toString(), errorGLOBAL, errorAPI );
	}	
	
	

}
