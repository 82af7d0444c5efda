package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmScorDocs2;
import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.DmScorFsePK;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import fr.pelneno.hibernate.DgScorRegions;
import fr.pelneno.hibernate.DmFacturesScor;
import fr.pelneno.hibernate.VueListeTeletransFse;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import net.sf.hibernate.Query;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmScorDocs;
import fr.pelneno.hibernate.DmScorDossierspj;
import fr.pelneno.hibernate.DmScorRefDoc;
import fr.pelneno.hibernate.DmScorRefDocPK;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1211;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1213;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1214;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.scor.ScorDocument;
import fr.pelneno.jfse.scor.ScorEnteteDocument;
import fr.pelneno.jfse.scor.ScorFse;
import fr.pelneno.jfse.scor.ScorLot;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.IDUniqueGenerator;
import fr.pelneno.vitaleInfo;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Set;
import fr.pelneno.hibernate.VueTableauBordScor;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.jfse.serveur.utils.KeyString;
import fr.pelneno.jfse.serveur.utils.TableauBordScorTmp;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.jfse.serveur.utils.FileObj;
import fr.pelneno.jfse.serveur.utils.Zip;
import java.text.DateFormat;
import org.jdom.Namespace;

public class SCOR {

	String errorAPI = "0"; 
	String errorGLOBAL = "0";
	
	static Logger logger = Logger.getLogger(SCOR.class);

	public long CONST_TAILLE_MAXIMAL_LOT = 1024 * 1024 * 4; // soit 4MB


	public final int CONST_STATUT_LOT_SCOR_ENVOI_INITIAL                = 0;
	public final int CONST_STATUT_LOT_SCOR_REEMISSION_REJET             = 1; 
	public final int CONST_STATUT_LOT_SCOR_REEMISSION_REJET_SMTP        = 2; 
	public final int CONST_STATUT_LOT_SCOR_TRAIT_MANUEL                 = 3; 
	public final int CONST_STATUT_LOT_SCOR_ARL_POSITIF                  = 4; 
	public final int CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF       = 5; 
	public final int CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF_5999  = 6; 
	public final int CONST_STATUT_LOT_SCOR_ABSENCE_ARL                  = 7; 
	public final int CONST_STATUT_LOT_SCOR_ARP                          = 8; 
	public final int CONST_STATUT_LOT_SCOR_TRAIT_MANUEL_ABS_ARL         = 9;

	public final int CONST_TYPE_MGS_NON_DEFINI      = -1;
	public final int CONST_TYPE_MSG_ARL_POSITIF     = 0; 
	public final int CONST_TYPE_MSG_ARL_NEGATIF     = 1; 
	public final int CONST_TYPE_MSG_REJET_SMTP      = 2; 
	public final int CONST_TYPE_MSG_REJET_FICHIER   = 3; 
	public final int CONST_TYPE_MSG_AR_PROVISOIRE   = 4; 
	public final int CONST_TYPE_MSG_CHIFFREMENT     = 5; 

	
	private final int CONST_TYPEDOC_CERFA = 1;
	private final int CONST_TYPEDOC_ORDONNANCE = 0;
	private final int CONST_TYPEDOC_DSIP = 2;
	private final int CONST_TYPEDOC_AUTRE = 3;

	public String supprimerDocument(String buffer) {

		Base64 b64 = new Base64();  
		Utilitaires util = new Utilitaires();

		logger.info("supprDocuments - Suppression d'un document de la base");
		Session session = null;
		Transaction tx = null;
		Document docXmlInput;

		String inputData = "";
		int etat = 0;
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			inputData = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();
			Element infosFacture = racine.getChild("INFOSFACTURE").getChild("record");
			int typeDocument = new Integer(racine.getChild("TYPEDOC").getValue());

			// On va tenter de trouver un document du type indiqué 
			List<Element> lstDocumentXML = infosFacture.getChildren("DOCUMENT");
			Map<Integer,Element> mapDocs = new HashMap<Integer, Element>();
			for (int j = 0; j < lstDocumentXML.size() ; j++) {
				Element document = lstDocumentXML.get(j);
				int typeDoc = new Integer(document.getChild("TYPEDOC").getValue());								
				if (typeDoc == typeDocument) {
					mapDocs.put(typeDoc, document);
				} 
			} 

			Element docASuppr = mapDocs.get(typeDocument); 

			if (docASuppr != null) {

				long idScorDocParametre = new Long(racine.getChild("IDSCORDOC").getValue());  
				long idScorDoc = new Long(docASuppr.getChild("IDSCORDOC").getValue()); 
				if (idScorDocParametre > -1) {
					idScorDoc = idScorDocParametre;
				}
				List<DmScorDocs2> lstDocsTrouves = session.createQuery( "from DmScorDocs2 as tab where tab.Id='" + idScorDoc +  "'" ).list();				
				if(lstDocsTrouves.size()>0) {					
					for(int i=0;i<lstDocsTrouves.size();i++) {
						session.delete(lstDocsTrouves.get(i));
					}
				}							
				List<DmScorFse> lstFseTrouvees = session.createQuery( "from DmScorFse as tab where tab.Id.IdScorDoc='" + idScorDoc +  "'" ).list();				
				if(lstFseTrouvees.size()>0) {					
					for(int i=0;i<lstFseTrouvees.size();i++) {
						session.delete(lstFseTrouvees.get(i));
					}
				}
				etat = 1;
			} else {
				etat = 2;
			}
		} catch (Exception e) {  
			errorGLOBAL="2001";
			logger.fatal("Erreur pendant la suppression du document", e); 
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		}
		finally {
			try {    
				if (tx != null) tx.commit();  
			} catch (Exception e) {
				e.printStackTrace();     
			} try {  
				if( session != null) HibernateUtil.closeSession();  
			} catch(Exception e) {
				e.printStackTrace();  
			}    
		} 

		return util.generateXMLStream("SCOR", "<etat>"+etat+"</etat>",errorGLOBAL,errorAPI);
	}

	public String setDocument(String buffer) {        
		Base64 b64 = new Base64();  
		Utilitaires util = new Utilitaires();
		logger.info("SCOR.setDocument - Enregistrement d'un document dans la base");
		Session session = null;
		Transaction tx = null;
		Document docXmlInput;

		String inputData = "";
		try {
			inputData = new String(b64.decode(buffer));    
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();			
			String md5="";
			String nom="";
			Element eltDocument = racine.getChild("document");
			String bin = eltDocument.getChild("bin").getValue(); 
			if (eltDocument.getChild("md5")!=null) {			
				md5 = eltDocument.getChild("md5").getValue();
			}
			if (eltDocument.getChild("nom")!=null) {
				nom = eltDocument.getChild("nom").getValue();
			}
			int typeDoc = new Integer(eltDocument.getChild("typeDoc").getValue());
			long taille = new Long(eltDocument.getChild("taille").getValue());
			int papier = new Integer(eltDocument.getChild("papier").getValue());
			int idMedecin = new Integer(eltDocument.getChild("idMedecin").getValue());
			String noFacture = eltDocument.getChild("noFacture").getValue();
			if( (papier == 1) || (taille == 0) ) {
				bin = null;
			}
			Date dateJourF = new Date();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMddHHmmss"); 
			String dateJour = dateStandard.format(dateJourF); 
			String dateConstitution = dateJour;

			switch(typeDoc) {
			default:					
				long id = Utilitaires.currentTimeNano();
				if (nom.length() == 0) {
					nom = new Long(id).toString();
				}
				List<DmScorDocs2> lstDocsTrouves = new ArrayList<DmScorDocs2>();
				// Recherche d'un document identique déjà en base (MD5, nom et type),
				// sauf pour les documents papier et ceux de type "autre"
				if ( papier != 1 && typeDoc != CONST_TYPEDOC_AUTRE)  {
					lstDocsTrouves = session.createQuery( "from DmScorDocs2 as tab where tab.Md5=:md5 and tab.Nom=:nom and tab.TypeDoc='" + typeDoc +"'" )
							.setString("md5", md5).setString("nom", nom).list();			
				}
				if(lstDocsTrouves.size()==0) {
					DmScorDocs2 scorDocs = new DmScorDocs2();
					scorDocs.setId(id);

					scorDocs.setCollectePapier(papier); 

					scorDocs.setDateConstitution(dateConstitution);

					scorDocs.setTaille(taille);

					scorDocs.setBin(bin);

					scorDocs.setTypeDoc(typeDoc);

					scorDocs.setMd5(md5);

					scorDocs.setNom(nom);

					scorDocs.setNom(nom);
					session.save(scorDocs);		
				} else {
					id = lstDocsTrouves.get(0).getId();
				}

				List lstFseTrouvees = session.createQuery( "from DmScorFse as tab where tab.Id.IdMedecin='" + idMedecin +  "' and tab.Id.IdScorDoc='" + id + "' and tab.Id.Nofacture=:noFacture")
						.setString("noFacture", noFacture).list();			
				if(lstFseTrouvees.size()==0) {
					DmScorFse scorFse = new DmScorFse();
					DmScorFsePK scorFsePk = new DmScorFsePK();
					scorFsePk.setIdMedecin(idMedecin);
					scorFsePk.setIdScorDoc(id);
					scorFsePk.setNofacture(noFacture);
					scorFse.setId(scorFsePk);
					scorFse.setIdScorDossierpj(new Long(0));
					scorFse.setIdScorLot(new Long(0));
					scorFse.setIdScorRefDoc(new Long(0));
					session.save(scorFse);		
				}				
			} 
		} catch (Exception ex) {  
			errorGLOBAL="2001";
			logger.fatal("Erreur pendant la sauvegarde du document", ex);  
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} finally {
			try {    
				if (tx != null) tx.commit();
			} catch (Exception e) {
				e.printStackTrace();     
			} 
			try {  
				if( session != null) HibernateUtil.closeSession();  
			} catch(Exception e) {
				e.printStackTrace();
			}  
		}   
		return util.generateXMLStream("SCOR", "",errorGLOBAL,errorAPI);
	}
	
	public String getDocument(String buffer) {        

		Base64 b64 = new Base64();  
		Utilitaires util = new Utilitaires();

		String output="";
		logger.info("SCOR.getDocument - Récupération d'un document");
		Session session = null;
		Transaction tx = null;
		Document docXmlInput;

		String inputData = "";
		try {  
			inputData = new String(b64.decode(buffer));    
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			docXmlInput = createSAXBuilder().build(new StringReader(inputData));

			Element racine = docXmlInput.getRootElement();

			List<Element> lstIdDocuments = racine.getChildren("IDDOCUMENT");				

			if(lstIdDocuments.size()>0) {

				StringBuffer condition = new StringBuffer(1024);

				for (int i = 0; i < lstIdDocuments.size() ; i++) {						
					if (i>0) {condition.append(",");}									
					// identifiants numériques uniquement
					condition.append(Long.parseLong(lstIdDocuments.get(i).getValue().trim()));					
				} 

				List<DmScorDocs2> lstDocuments = session.createQuery( "from DmScorDocs2 as tab where tab.Id IN (" + condition.toString() + ")").list();			
				StringBuffer outputTmp = new StringBuffer(10000);
				for (int i = 0; i < lstDocuments.size() ; i++) {
					DmScorDocs2 enreg = lstDocuments.get(i);						
					outputTmp.append("<document>");							
					outputTmp.append("<id>" + enreg.getId() + "</id>");
					outputTmp.append("<bin>" + enreg.getBin() + "</bin>");
					outputTmp.append("<typeDoc>" + enreg.getTypeDoc() + "</typeDoc>");
					outputTmp.append("<date>" + enreg.getDateConstitution() + "</date>");
					outputTmp.append("<papier>" + enreg.getCollectePapier() + "</papier>");
					outputTmp.append("<taille>" + enreg.getTaille() + "</taille>");
					outputTmp.append("</document>");							
				} 					
				output = outputTmp.toString();
			}
		} catch (Exception e) {
			errorGLOBAL="2001"; 	
			logger.fatal("Erreur pendant la récupération du document", e); 
			output="";

		} finally {
			try {    
				if (tx != null) tx.commit();  
			} catch (Exception e) {
			} 
			try {  
				if( session != null) HibernateUtil.closeSession();  
			} catch(Exception e) {
			}  
		}   

		return util.generateXMLStream("SCOR", output,errorGLOBAL,errorAPI);    
	}

	public String set_flag_date_lot(String buffer) {

		Base64 b64 = new Base64();  
		Utilitaires util = new Utilitaires();

		String output="";
		logger.info("set_flag_date_lot - Mise à jour de la date d'envoi du lot SCOR");
		Session session = null;
		Transaction tx = null;
		Document docXmlInput;

		String inputData = "";
		try {  
			inputData = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();


			long idLot = new Long(racine.getChild("IDLOT").getValue());
			String dateEnvoi = racine.getChild("DATEENVOI").getValue();
			String objet = racine.getChild("OBJET").getValue();
			List<DmScorLots> lstLots = session.createQuery( "from DmScorLots as tab where tab.Id=" + idLot ).list();
			if(lstLots.size()>0) {
				DmScorLots monLot = lstLots.get(0);	
				monLot.setDateEnvoi(dateEnvoi);
				monLot.setObjet(objet);
				session.save(monLot);
			}


		} catch (HibernateException he) {  
			errorGLOBAL="1001";  
			logger.fatal(he);
			output="";
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}

		} catch (Exception e) {  
			errorGLOBAL="2001";  
			logger.fatal(e);
			output="";
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}

		} finally {
			try {    
				if (tx != null) tx.commit();  
			} catch (Exception e) {
			} 
			try {  
				if( session != null) HibernateUtil.closeSession();  
			} catch(Exception e) {
			}  
		}   

		return util.generateXMLStream("SCOR", output,errorGLOBAL,errorAPI);      
	}



	/**
	 * Each method sets these only on failure and does not reset them, so they start at "0" for a
	 * new instance.
	 */

	private static SAXBuilder createSAXBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning empty input makes any DTD or entity reference resolve to nothing, so
				// the parser does not read external files or URLs.
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	/**
	 * Met à jour le flag SCOR associé à une ou plusieurs factures.
	 * Paramètres:
	 * 	buffer : chaine encodée en base 64 contenant un flux XML avec, pour chaque facture à mettre à jour, l'identifiant médecin, le no et le flag SCOR 
	 	Format du flux XML
		<?xml version="1.0" encoding="iso-8859-1"?>
		<SCOR>
		<FACTURE>
			<IDMEDECIN>7</IDMEDECIN>
			<NOFACTURE>102</NOFACTURE>
			<FLAG>1</FLAG>
		</FACTURE>
		<FACTURE>
			<IDMEDECIN>7</IDMEDECIN>
			<NOFACTURE>105</NOFACTURE>
			<FLAG>1</FLAG>
		</FACTURE>
		</SCOR>
	 *  
	 */
	public String set_flag_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String output = "";
		logger.info("SCOR.set_flag_scor - Mise à jour du flag SCOR");
		Session session=null;
		Transaction tx=null;

		try {
			String inputData = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();    

			// Parse le flux XML
			DecimalFormat formater = new DecimalFormat("000000000");
			Document docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();
			List lstFacturesElt = racine.getChildren("FACTURE");
			for(int i=0; i<lstFacturesElt.size(); i++) {
				Element maFacture = (Element)lstFacturesElt.get(i);
				// A missing IDMEDECIN, NOFACTURE or FLAG element, or a non-numeric value, throws
				// and ends in code 2001 for the whole batch.
				int idMedecin = (new Integer(maFacture.getChild("IDMEDECIN").getValue())).intValue();
				// NOFACTURE is zero-padded to nine digits (102 becomes "000000102") because the
				// query compares Nofacture against this padded text.
				String noFacture = formater.format((new Integer(maFacture.getChild("NOFACTURE").getValue())).intValue());
				int flag = (new Integer(maFacture.getChild("FLAG").getValue())).intValue();

				// Requete facture à mettre à jour
				List<DmFacturesScor> lstFactures = session.createQuery("from DmFacturesScor as tab where " +
						"tab.Identifiantmedecin="+idMedecin+" and tab.Nofacture='"+noFacture+"'").list();
				// An invoice with no match is skipped without error. Only the first match is
				// updated.
				if (lstFactures.size() > 0) {
					DmFacturesScor maFactureDb = lstFactures.get(0);
					// Any non-zero FLAG is stored as 1.
					if (flag == 0) maFactureDb.setFlagScor(new Integer(0));
					else maFactureDb.setFlagScor(new Integer(1));
					session.update(maFactureDb);
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = "";
			// Annule la transaction et ferme la session pour que le bloc finally ne valide rien
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = "";
			// Rolling back here means invoices updated earlier in the loop are not committed
			// either.
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {}
		} finally {
			// On success tx is still set, so the commit happens here. Both catch blocks null tx
			// and session first, so a failed batch never commits any invoice.
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}    	

		// output is never filled, so the reply carries only the error codes.
		return(util.generateXMLStream("SCOR", output, errorGLOBAL, errorAPI));		
	}

	/**
	 * Retourne la liste des codes régions de la table DG_SCOR_REGIONS.
	 */	
	public String liste_codes_regions () {
		logger.info("SCOR.liste_codes_regions - Liste l'ensemble des codes régions pour SCOR");
		StringBuffer dataout = new StringBuffer(32000);
		Utilitaires util = new Utilitaires();
		Session session=null;
		Transaction tx=null;

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();    
			List listRegions = session.createQuery("from DgScorRegions as tab order by tab.Libelle").list();
			Iterator it = listRegions.iterator();

			// Numeric character references write the accented letters in the titles as plain
			// ASCII.
			dataout.append("<table name=\"SCOR-REGIONS\" title=\"Liste des r&#233;gions\">");
			dataout.append("<header>");
			dataout.append("<column name=\"CODE\">Code</column>");
			dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
			dataout.append("</header>");
			while (it.hasNext()) {
				DgScorRegions enreg = (DgScorRegions)it.next();
				dataout.append("<record>");
				// The label goes through xmlFormat but the id is written as it is.
				dataout.append( "<CODE>"+ enreg.getId() + "</CODE>" );
				dataout.append( "<LIBELLE>"+ util.xmlFormat(enreg.getLibelle()) + "</LIBELLE>" );
				dataout.append( "</record>" );
			}
			dataout.append( "</table>" );

		} catch (HibernateException e) {
			logger.fatal(e);
			errorGLOBAL = "1001";
			e.printStackTrace();
			// On any error the partial table is dropped and only the error code is returned.
			dataout = new StringBuffer();
		} catch (Exception e) {
			logger.fatal(e);
			errorGLOBAL = "2001";
			e.printStackTrace();
			dataout = new StringBuffer();
		} finally {
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}    	

		return(util.generateXMLStream("SCOR", dataout.toString(), errorGLOBAL, errorAPI));
	}

	/**
	 * Liste les factures TLA à mettre en lot SCOR (table VUE_LISTE_TELETRANS_FSE)
	 * Paramètres:
	 * 	buffer : chaine encodée en base 64 au format suivant :
	 	<?xml version="1.0" encoding="iso-8859-1"?>
		<SCOR>
		<IDMEDECIN>1</IDMEDECIN>
		<DATESCOR>20080101</DATESCOR>
		</SCOR>
	 */
	public String liste_factures_lots_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		logger.info("SCOR.liste_factures_lots_scor - Récupération de la liste des factures pour mise en lot SCOR");
		Session session=null;
		Transaction tx=null;

		try {
			String inputData = new String(b64.decode(buffer));
			// Decode le flux XML
			Document docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			int idMedecin = (new Integer(racine.getChild("IDMEDECIN").getValue())).intValue();
			// DATESCOR is bound as text without being parsed. The documented format is yyyyMMdd.
			String dateActivationScor = racine.getChild("DATESCOR").getValue();

			// Moins 30 jours (résultat non utilisé)
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH,-30);
			dateStandard.format(calendar.getTime());

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// This keeps only invoices not yet flagged (FlagScor=0) that have Etatfse 'EP' or
			// Typesecurisation 5, ordered by invoice number.
			Query query = session.createQuery("from VueListeTeletransFse as tab where " +
					"tab.Id.Identifiantmedecin='"+idMedecin+"' and tab.Datetransmission>=:dateScor and tab.FlagScor=0 and (tab.Etatfse='EP' or tab.Typesecurisation=5) " +
			"order by tab.Id.Nofacture");
			query.setString("dateScor", dateActivationScor);
			List lstFactures = query.list();
			for(int i=0; i<lstFactures.size(); i++) {
				VueListeTeletransFse enreg = (VueListeTeletransFse)lstFactures.get(i);
				output.append("<record>");
				output.append("<NOFACTURE>"+enreg.getId().getNofacture()+"</NOFACTURE>");
				output.append("<DATEFACTURE>"+enreg.getDatefacture()+"</DATEFACTURE>");
				// A null Typesecurisation throws here, and the whole list is replaced by an empty
				// one with code 2001.
				output.append("<TYPESECURISATION>"+enreg.getTypesecurisation().toString()+"</TYPESECURISATION>");
				output.append("</record>");
			}

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = new StringBuffer();
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = new StringBuffer();
		} finally {
			// This transaction only reads, so committing it here changes nothing in the database.
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}

		return(util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI));
	}


	// les erreurs internes

	/**
	 * Set to 1001 or 2001 by the catch blocks and never reset in this method.
	 */


	// taille LIMITE d'un lot en octets : au-delà, l'envoi est scindé en
	// plusieurs lots

	/**
	 * Créé les différents lots SCOR non encore traités pour un médecin donné.
	 * 
	 * @param buffer XML d'entrée encodé en base64
	 * @return flux XML de réponse
	 */
	public String mise_en_lots_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		StringBuffer output = new StringBuffer(64000);
		StringBuffer outputDEBUG = new StringBuffer(512000);

		// This flag is always true here, so the lot, dossier and file listing is always appended
		// to the response.
		boolean generateDEBUG = true;

		// variables Hibernate
		Session session = null;
		Transaction tx = null;

		logger.info("SCOR.mise_en_lots_scor - mise en lot SCOR");
		try {
			// ///////////////////// Initialisation des variables
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The decoded bytes are turned into text with the platform default charset.
			String inputData = new String(b64.decode(buffer));

			SAXBuilder sxb = new SAXBuilder();
			// pas de résolution d'entités externes dans le XML reçu
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document docXmlInput = sxb.build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			// récupération de l'ID du médecin
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			DmMedecinsUtilisateurs med = null;
			// When no doctor matches, med stays null and TT027_nom is left unset.
			List<DmMedecinsUtilisateurs> lstMedecins = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin)
					.list();
			if (lstMedecins.size() > 0) {
				med = lstMedecins.get(0);
			}

			// Recherche si le mode intégration doit être activé ou non
			boolean modeIntegration = false;
			// Integration mode is enabled only by the exact value "1".
			if (racine.getChild("MODEINTEGRATIONEFSE") != null && racine.getChild("MODEINTEGRATIONEFSE").getValue().equals("1")) {
				modeIntegration = true;
			}

			// ////////////////////// Lecture des factures à clôturer envoyées
			// dans le XML en entrée
			List<String> lstFactureACloturer = new ArrayList<String>();
			// Values are quoted and joined with commas, with single quotes doubled so each stays
			// one SQL literal. For example, O'1 becomes 'O''1'.
			String requeteCloture = "";
			if (racine.getChild("CLOTURE") != null) {
				List<Element> lstElt = racine.getChild("CLOTURE").getChildren("NOFACTURE");
				for (int i = 0; i < lstElt.size(); i++) {
					String valeurNoFact = lstElt.get(i).getValue();
					lstFactureACloturer.add(valeurNoFact);
					if (i > 0)
						requeteCloture += ",";
					requeteCloture += "'" + valeurNoFact.replace("'", "''") + "'";
				}
			}

			// ////////////////////// Lecture des factures potentiellement à
			// clôturer : elles ne sont clôturées que si leur type de
			// sécurisation ne vaut pas 5 ou si une pièce CERFA a été
			// enregistrée pour elles
			List<String> lstFactureACloturerPotentielle = new ArrayList<String>();
			String requeteCloturePotentielle = "";
			if (racine.getChild("CLOTUREPOT") != null) {
				List<Element> lstElt = racine.getChild("CLOTUREPOT").getChildren("NOFACTURE");
				for (int i = 0; i < lstElt.size(); i++) {
					String valeurNoFact = lstElt.get(i).getValue();
					lstFactureACloturerPotentielle.add(valeurNoFact);
					if (i > 0)
						requeteCloturePotentielle += ",";
					requeteCloturePotentielle += "'" + valeurNoFact.replace("'", "''") + "'";
				}
			}

			// //////////////////////// TAILLE MAX DES LOTS
			try {
				// Parameter 192 is in kilobytes. For example, 2048 gives 2,097,152 bytes. A zero
				// or negative value keeps the default. Any exception falls back to the same
				// parameter at id 0, and after that the default is kept. The limit is an instance
				// field, so a value set here stays for later calls on the same object.
				logger.info("PARAM 192 - ID : " + idMedecin + "=" + util.getParamFromDatabase(idMedecin, 192, session));
				int tailleLotsDB = new Integer(util.getParamFromDatabase(idMedecin, 192, session)).intValue();
				if (tailleLotsDB > 0)
					CONST_TAILLE_MAXIMAL_LOT = tailleLotsDB * 1024;
			} catch (Exception e) {
				logger.info("Pas de param 192 niveau utilisateur");
				try {
					logger.info("PARAM 192 - ID : 0=" + util.getParamFromDatabase(0, 192, session));
					int tailleLotsDB = new Integer(util.getParamFromDatabase(0, 192, session)).intValue();
					if (tailleLotsDB > 0)
						CONST_TAILLE_MAXIMAL_LOT = tailleLotsDB * 1024;
				} catch (Exception e2) {
				}
			}

			// Mode CNDA (paramètre 164)
			String modeCNDAStr = util.getParamFromDatabase(0, 164, session);

			// [1] : on construit une liste de documents par FSE
			Map<String, ScorFse> mapDocsParFSE = new HashMap<String, ScorFse>();
			// Only rows with IdScorLot 0 are picked. The saving loop later sets IdScorLot on them,
			// so once the transaction commits, the same rows are not batched again.
			List<DmScorFse> lstScorFSE = session.createQuery(
					"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.IdScorLot=0").list();
			// Nothing below runs when no row is pending, including the closing of invoices. The
			// response then holds only an empty DEBUG element.
			if (lstScorFSE.size() > 0) {
				// Les documents SCOR
				String requeteIn = "";
				for (int i = 0; i < lstScorFSE.size(); i++) {
					DmScorFse enreg = lstScorFSE.get(i);
					if (i > 0)
						requeteIn += ",";
					requeteIn += enreg.getId().getIdScorDoc();
				}

				List<DmScorDocs> lstScorDOCS = session.createQuery("from DmScorDocs as tab where tab.Id IN (" + requeteIn + ") ").list();
				for (int i = 0; i < lstScorFSE.size(); i++) {
					DmScorFse enreg = lstScorFSE.get(i);
					// Several rows with the same invoice number are merged into one ScorFse.
					ScorFse scorFseCls = mapDocsParFSE.get(enreg.getId().getNofacture());
					if (scorFseCls == null) {
						scorFseCls = new ScorFse();
						scorFseCls.setNoFacture(enreg.getId().getNofacture());
						mapDocsParFSE.put(enreg.getId().getNofacture(), scorFseCls);
					}

					for (int j = 0; j < lstScorDOCS.size(); j++) {
						DmScorDocs docs = lstScorDOCS.get(j);

						// création d'une classe regroupant le document et ses
						// informations de références
						ScorDocument documentScor = new ScorDocument();
						documentScor.setDocumentDB(docs);
						documentScor.setId_scorDoc(docs.getId());
						documentScor.setDateConstitution(docs.getDateConstitution());
						documentScor.setCollectePapier(docs.getCollectePapier());

						// The ids are compared as long values, not as Long references.
						if (docs.getId().longValue() == enreg.getId().getIdScorDoc().longValue()) {
							scorFseCls.getLstDocs().add(documentScor);

							// recherche d'éventuelles références doc et
							// création sinon
							documentScor.setFlagPieceDejaEmise(false);

							if (documentScor.getCollectePapier() == 0) {
								List<DmScorRefDoc> lstScorRefDocs = session.createQuery(
										"from DmScorRefDoc as tab where tab.Id.IdDmScorDocs=" + docs.getId()
												+ " and tab.DateAcquittement!='00000000'").list();
								// Only the first acknowledged reference is used. Its id is stored
								// on the row so the acknowledgement can be linked even though the
								// document is not sent again.
								if (lstScorRefDocs.size() > 0) {
									// Ce doc a déjà une référence acquittée en BD
									DmScorRefDoc scorRefDoc = lstScorRefDocs.get(0);
									// il faut conserver l'id refdoc et le lier
									// au lot scorfse
									documentScor.setId_scorRefDoc(scorRefDoc.getId().getIdRefDoc());
									documentScor.setDocumentRefDB(scorRefDoc);
									documentScor.setFlagPieceDejaEmise(true);
									// on retient l'ID reference doc en DB pour
									// pouvoir faire le lien avec l'acquittement
									// même si le document n'est pas renvoyé
									enreg.setIdScorRefDoc(scorRefDoc.getId().getIdRefDoc());
									session.update(enreg);
								} else {
									// Aucune référence acquittée : on créé une
									// nouvelle référence et on conserve l'ID
									// unique
									long compteurRefDoc = IDUniqueGenerator.getNextCompteurDocumentScor();

									DmScorRefDoc refDoc = new DmScorRefDoc();
									DmScorRefDocPK refDocPK = new DmScorRefDocPK();
									refDocPK.setIdDmScorDocs(docs.getId());
									refDocPK.setIdRefDoc(compteurRefDoc);

									refDoc.setId(refDocPK);
									refDoc.setDateAcquittement("00000000");
									session.save(refDoc);

									// on retient l'ID reference doc en DB pour
									// pouvoir faire le lien avec l'acquittement
									enreg.setIdScorRefDoc(compteurRefDoc);
									session.update(enreg);

									// le document n'a pas encore été émis
									documentScor.setId_scorRefDoc(refDocPK.getIdRefDoc());
									documentScor.setDocumentRefDB(refDoc);
									documentScor.setFlagPieceDejaEmise(false);
								}
							} else {
								// Envoi par voie postale
								documentScor.setDocumentRefDB(null);
								documentScor.setFlagPieceDejaEmise(false);
							}

							// on augmente le nombre de PDF (par facture) si le
							// doc n'a pas déjà été émis avec succes
							if (!documentScor.isFlagPieceDejaEmise() && documentScor.getCollectePapier() == 0) {
								// NombrePDF counts only documents sent electronically in this run.
								// It feeds TT026_nbrDoc and must match the type 1 headers built in
								// the same way further down.
								scorFseCls.setNombrePDF(scorFseCls.getNombrePDF() + 1);
							}
						}
					}

					// on trie les documents du dossier
					Collections.sort(scorFseCls.getLstDocs());
				}

				// liste des numéros de facture pour la requête
				String requeteInFse = "";
				List<String> lstFSE = new ArrayList<String>(mapDocsParFSE.keySet());
				for (int i = 0; i < lstFSE.size(); i++) {
					if (i > 0)
						requeteInFse += ",";
					requeteInFse += "'" + lstFSE.get(i) + "'";
				}

				// [2] : on récupère la facture complète RGP correspondante
				Map<Long, List<ScorFse>> mapFSEParRGP = new HashMap<Long, List<ScorFse>>();
				// The order by Nofacture fixes the order of dossiers in each group, and so the
				// D-nnn numbering within each lot.
				List<DmFacturesScor> lstFacturesRgp = session.createQuery(
						"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture IN(" + requeteInFse
								+ ") order by tab.Nofacture").list();
				for (int i = 0; i < lstFacturesRgp.size(); i++) {
					DmFacturesScor maFactureDB = lstFacturesRgp.get(i);
					List<ScorFse> lstFse = mapFSEParRGP.get(maFactureDB.getIdlotfse());
					if (lstFse == null) {
						lstFse = new ArrayList<ScorFse>();
						mapFSEParRGP.put(maFactureDB.getIdlotfse(), lstFse);
					}

					// The IN list holds exactly the keys of mapDocsParFSE, so each invoice
					// returned here has an entry in the map.
					ScorFse maFacture = mapDocsParFSE.get(maFactureDB.getNofacture());
					maFacture.setNoFacture(maFactureDB.getNofacture());
					maFacture.setGroupeInfosSSV(maFactureDB.getGroupeinfosssv());
					maFacture.setIdlotfse(maFactureDB.getIdlotfse().intValue());

					// mode de sécurisation
					maFacture.setModeSecurisationFSE(1); // demat
					// Security types 1 and 3 give mode 1. Any other value gives mode 2.
					if (maFactureDB.getTypesecurisation().intValue() != 3 && maFactureDB.getTypesecurisation().intValue() != 1) {
						// demat + papier
						maFacture.setModeSecurisationFSE(2);
					}

					lstFse.add(maFacture);

					// [3] : on décode les infos ssv
					DecodageAPI decAPI = new DecodageAPI();
					ObjGrpInfo grps = decAPI.decodeBufferComplet(b64.decode(maFacture.getGroupeInfosSSV()));

					ObjGrpInfo grpsInfo1110 = grps.getFromType(1110);
					ObjGrpInfo grpsInfo1120 = grps.getFromType(1120);
					ObjGrpInfo grpsInfo1130 = grps.getFromType(1130);
					ObjGrpInfo grpsInfo1160 = grps.getFromType(1160);
					ObjGrpInfo grpsInfo1310 = grps.getFromType(1310);
					ObjGrpInfo grpsInfo1910 = grps.getFromType(1910);

					ObjGrpInfo grpsInfo1211 = grps.getFromType(1211);
					ObjGrpInfo grpsInfo1213 = grps.getFromType(1213);
					ObjGrpInfo grpsInfo1214 = grps.getFromType(1214);

					// Groupe 1110 : numéro de dossier facturation
					if (grpsInfo1110.size() > 0) {
						GRP_1110 grp1110 = (GRP_1110) grpsInfo1110.elementAt(0);
						maFacture.getIndexSEH().setNoFacture(grp1110.NoFacture);
					}

					// Groupe 1120 : Identification du professionnel de santé dans
					// le mode d'exercice
					if (grpsInfo1120.size() > 0) {
						GRP_1120 grp1120 = (GRP_1120) grpsInfo1120.elementAt(0);

						// Identifiant Facturation puis clé
						maFacture.setIdentiteEmetteur(grp1120.NoIdentificationFacturation + grp1120.ClefNoIdentificationFacturation);
						maFacture.setNomCommercial("");

						// RPPS
						if (grp1120.NoRPPS.length() > 0) {
							maFacture.setNumeroRPPS(grp1120.NoRPPS + grp1120.CleRPPS);
						}

						// Région PS
						maFacture.setCodeRegionPS(util.getParamFromDatabase(idMedecin, 191, session));

						// Spécialité PS
						maFacture.setCodeSpecialitePS(grp1120.CodeSpecialite);
					}

					// Groupe 1910
					if (grpsInfo1910.size() > 0) {
						// Amounts are in hundredths. For example, 12345 becomes 123.45, formatted
						// as 0000123.45. The comma is replaced because the default locale may use
						// a comma as the decimal separator.
						GRP_1910 grp1910 = (GRP_1910) grpsInfo1910.elementAt(0);

						// pour le formatage des montants monétaires
						DecimalFormat formatMonetaire = new DecimalFormat("#000000.00");

						// Montant TOTAL facture
						maFacture.getIndexSEH()
								.setMtTotal(
										formatMonetaire.format(util.round(new Double(grp1910.TotalMontantsFactures).doubleValue() / 100.0, 2))
												.replaceAll(",", "."));

						// Montant CAISSE facture
						maFacture.getIndexSEH()
								.setMtCaisse(
										formatMonetaire
												.format(util.round(new Double(grp1910.TotalRemboursableAMO).doubleValue() / 100.0, 2))
												.replaceAll(",", "."));
					}

					// Groupe 1160 : NIR du bénéficiaire
					if (grpsInfo1160.size() > 0) {
						GRP_1160 grp1160 = (GRP_1160) grpsInfo1160.elementAt(0);

						if (grp1160.NIR_Individuel.length() > 0) {
							maFacture.getIndexSEH().setNir(grp1160.NIR_Individuel + grp1160.ClefNIR_Individuel);
						}
					}

					// Groupe 1130
					if (grpsInfo1130.size() > 0) {
						GRP_1130 grp1130 = (GRP_1130) grpsInfo1130.elementAt(0);

						if (grp1130.NoNationalImmatriculationBeneficiaireNIR.length() > 0) {
							maFacture.getIndexSEH().setNirAssure(
									grp1130.NoNationalImmatriculationBeneficiaireNIR + grp1130.ClefNoNationalImmatriculationBeneficiaireNIR);
						}

						// yyyyMMdd becomes yyyy-MM-dd. For example, 19850412 becomes 1985-04-12. A
						// shorter value leaves the birth date unset.
						if (grp1130.DateNaissanceBeneficiaire.length() >= 8) {
							maFacture.getIndexSEH().setDateNaissance(
									grp1130.DateNaissanceBeneficiaire.substring(0, 4) + "-" + grp1130.DateNaissanceBeneficiaire.substring(4, 6)
											+ "-" + grp1130.DateNaissanceBeneficiaire.substring(6, 8));
						}

						maFacture.getIndexSEH().setRangNaissance(grp1130.RangNaissance);
					}

					// Organisme AMO
					if (grpsInfo1310.size() > 0) {
						GRP_1310 grp1310 = (GRP_1310) grpsInfo1310.elementAt(0);

						// Regime, caisse and centre are concatenated. This value is reused as the
						// fourth part of every document identifier of the invoice.
						maFacture.getIndexSEH().setIdentite(
								grp1310.CodeRegime + grp1310.CaisseGestionnaire + grp1310.CentreGestionnaire);
						maFacture.setCodeRegimeAMO(grp1310.CodeRegime);
						maFacture.setCodeOrganismeDestinataire(grp1310.CodeOrganismeDestinataire);
					}

					// [4] : On va récupérer les infos relatives aux identifiants du
					// professionnel de santé
					String noFacturationPrescripteur = "";
					String noFacturationPSResponsable = "";
					String noFacturationPSEmetteur = ""; // 1120

					// code régime + caisse + centre
					String codeRegimeCodeCaisseCodeCentre = maFacture.getIndexSEH().getIdentite();

					String naturePJ = "";
					String dateConstitutionPJ = "00000000000000";
					long compteurPJ = 0L;
					// compteur PJ
					DecimalFormat formater000000000 = new DecimalFormat("000000000");

					// Numéro d'identification du professionnel de santé émetteur
					// 1120
					if (grpsInfo1120.size() > 0) {
						GRP_1120 grp1120 = (GRP_1120) grpsInfo1120.elementAt(0);
						noFacturationPSEmetteur = grp1120.NoIdentificationFacturation + grp1120.ClefNoIdentificationFacturation;
					}

					// Numéro d'identification du prescripteur
					if (grpsInfo1211.size() > 0) {
						// The prescriber is taken from 1211, then 1213, then 1214. When none is
						// present, the emitting professional is used.
						GRP_1211 grp1211 = (GRP_1211) grpsInfo1211.elementAt(0);
						noFacturationPrescripteur = grp1211.NoIdentificationPS_Liberal + grp1211.ClefNoIdentificationPS_Liberal;
					} else if (grpsInfo1213.size() > 0) {
						GRP_1213 grp1213 = (GRP_1213) grpsInfo1213.elementAt(0);
						noFacturationPrescripteur = grp1213.NoIdentificationPrescripteurSalarie + grp1213.ClefNoIdentificationPrescripteurSalarie;
					} else if (grpsInfo1214.size() > 0) {
						GRP_1214 grp1214 = (GRP_1214) grpsInfo1214.elementAt(0);
						noFacturationPrescripteur = grp1214.NoIdentificationPrescripteurBenevole + grp1214.ClefNoIdentificationPrescripteurBenevole;
					} else {
						// prescripteur non renseigné
						noFacturationPrescripteur = noFacturationPSEmetteur;
					}

					// Chaque identifiant de document est associé à une pièce
					// jointe. On va donc itérer chaque pièce jointe pour compléter
					// l'ID de chaque document avec les éléments du PS consolidés
					// plus haut : professionnel de santé émetteur, prescripteur
					for (int j = 0; j < maFacture.getLstDocs().size(); j++) {
						ScorDocument documentScor = maFacture.getLstDocs().get(j);

						// récupération de la nature de la pièce jointe, de sa
						// date de constitution et de son ID fille
						naturePJ = getNaturePJStr(documentScor.getDocumentDB().getTypeDoc());
						dateConstitutionPJ = documentScor.getDocumentDB().getDateConstitution();
						compteurPJ = documentScor.getId_scorRefDoc();

						// Numéro d'identification de facturation de la personne
						// responsable de la rédaction du document
						switch (documentScor.getDocumentDB().getTypeDoc()) {
						case CONST_TYPEDOC_ORDONNANCE:
						case CONST_TYPEDOC_DSIP:
							noFacturationPSResponsable = noFacturationPrescripteur;
							break;
						case CONST_TYPEDOC_CERFA:
						case CONST_TYPEDOC_AUTRE:
							noFacturationPSResponsable = noFacturationPSEmetteur;
							break;
						default:
							noFacturationPSResponsable = noFacturationPSEmetteur;
						}

						// The counter is padded to nine digits. For example, 42 becomes 000000042.
						// The identifier then has six dot-separated parts.
						String compteurPJStr = formater000000000.format(compteurPJ);
						documentScor.setIdentifiant(noFacturationPSResponsable + "." + naturePJ + "." + noFacturationPSEmetteur + "."
								+ codeRegimeCodeCaisseCodeCentre + "." + dateConstitutionPJ + "." + compteurPJStr);
					}
				}

				// ///////// ALGORITHME DE MERGE DES DOSSIERS PJ ///////////////

				// [5] : on va merger les documents sous formes de LOTS SCOR
				List<ScorLot> lstLotsScor = new ArrayList<ScorLot>();
				DecimalFormat format000 = new DecimalFormat("000");
				DecimalFormat format00 = new DecimalFormat("00");

				// HashMap iteration order is not defined, so the order of lots across idlotfse
				// groups may vary between runs. Each group yields one or more lots.
				Set keySetCRL = mapFSEParRGP.keySet();
				Iterator itKeySetCRL = keySetCRL.iterator();
				int noOrdreDossierJustificatif = 0;
				while (itKeySetCRL.hasNext()) {
					Long idLotFSE = (Long) itKeySetCRL.next();
					List<ScorFse> lstDossiersJustificatifs = mapFSEParRGP.get(idLotFSE);

					if (lstDossiersJustificatifs.size() > 0) {
						ScorLot monLot = new ScorLot();
						lstLotsScor.add(monLot);

						// taille cumulée du lot courant en octets
						long tailleLot = 0L;

						// index du lot courant pour ce regroupement de FSE
						int indexLot = 1;

						// Valeur ENTETE SEH
						List<DmFacturesLots> lstLotsFse = session.createQuery(
								"from DmFacturesLots as tab where tab.Idlot=" + lstDossiersJustificatifs.get(0).getIdlotfse()).list();
						if (lstLotsFse.size() > 0) {
							DmFacturesLots lotDB = lstLotsFse.get(0);
							// Datelot must hold at least 8 characters in yyyyMMdd form. For
							// example, 20240105 becomes 2024-01-05T00:00:00. A shorter value
							// throws and rolls the whole call back with code 2001.
							String horodatage = lotDB.getDatelot().substring(0, 4) + "-" + lotDB.getDatelot().substring(4, 6) + "-"
									+ lotDB.getDatelot().substring(6, 8) + "T00:00:00";
							monLot.getEnteteSEH().setTT032_temps(horodatage);
							monLot.getEnteteSEH().setTT032_archive(lotDB.getNolot());
							monLot.getEnteteSEH().setTT032_infoNBFACT(format000.format(lotDB.getNombrefacture()));

							// Raison sociale du PS émetteur
							if (med != null) {
								String raisonSociale = med.getRaisonSocialeStucture();
								if (raisonSociale == null || raisonSociale.length() == 0)
									raisonSociale = med.getNomMedecin();
								monLot.getEnteteSEH().setTT027_nom(raisonSociale);
							}
						}

						for (int i = 0; i < lstDossiersJustificatifs.size(); i++) {
							ScorFse monDossier = lstDossiersJustificatifs.get(i);

							// taille occupée par les documents de la FSE
							// courante
							long tailleDossierPJ = 0;
							for (int j = 0; j < monDossier.getLstDocs().size(); j++) {
								tailleDossierPJ += monDossier.getLstDocs().get(j).getDocumentDB().getTaille();
							}

							// Le nombre de lots n'est pas connu au début de la
							// boucle, on repasse sur chaque lot pour le
							// déduire
							tailleLot += tailleDossierPJ;
							// The test is strictly less-than, so a dossier that brings the running
							// total to exactly the limit does not fit. For example, with a
							// 4,194,304-byte limit, a lot at 3,000,000 bytes plus a 1,500,000-byte
							// dossier gives 4,500,000, so the split path is taken.
							if (tailleLot < CONST_TAILLE_MAXIMAL_LOT) {
								monLot.getLstDossiers().add(monDossier);
							} else {
								// A lot whose count still reads 1 keeps the oversized dossier and
								// only logs a warning. Once a lot has been marked -1, every later
								// overflow opens another lot.
								if (monLot.getNbrLotsJustificatifs() == 1) {
									// le dossier est ajouté au lot courant
									// malgré sa taille
									monLot.getLstDossiers().add(monDossier);
									logger.warn("SCOR - IDJFSE : " + idMedecin + " - FACTURE : " + monDossier.getNoFacture() + " - NBPDF : "
											+ monDossier.getNombrePDF() + " - TAILLE DOSSIER TROP GRANDE : " + tailleDossierPJ + " octets");
								} else {
									// le dossier ouvre un nouveau lot, on
									// remet les compteurs à zéro
									monLot.setNbrLotsJustificatifs(-1);
									indexLot++;

									// This header setup repeats the one for the first lot of the
									// group and must be kept in step with it.
									monLot = new ScorLot();
									if (lstLotsFse.size() > 0) {
										DmFacturesLots lotDB = lstLotsFse.get(0);
										String horodatage = lotDB.getDatelot().substring(0, 4) + "-" + lotDB.getDatelot().substring(4, 6) + "-"
												+ lotDB.getDatelot().substring(6, 8) + "T00:00:00";
										monLot.getEnteteSEH().setTT032_temps(horodatage);
										monLot.getEnteteSEH().setTT032_archive(lotDB.getNolot());
										monLot.getEnteteSEH().setTT032_infoNBFACT(format000.format(lotDB.getNombrefacture()));

										// Raison sociale du PS émetteur
										if (med != null) {
											String raisonSociale = med.getRaisonSocialeStucture();
											if (raisonSociale == null || raisonSociale.length() == 0)
												raisonSociale = med.getNomMedecin();
											monLot.getEnteteSEH().setTT027_nom(raisonSociale);
										}
									}

									// le nombre total de lots est renseigné
									// après la boucle
									monLot.setNbrLotsJustificatifs(-1);
									monLot.setIndexLot(indexLot);

									lstLotsScor.add(monLot);
									monLot.getLstDossiers().add(monDossier);

									// The new lot's size restarts at the size of the dossier that
									// opened it.
									tailleLot = tailleDossierPJ;
								}
							}
						}

						// Only lots marked -1 are updated. Earlier groups had their -1 values
						// replaced in their own pass, so only the lots of the current idlotfse
						// group get the total. Lots from a group that was never split keep the
						// index and count set by ScorLot.
						if (indexLot > 1) {
							// on connait le nombre TOTAL de lots maximal qui
							// seront générés pour le dossierPJ courant il n'est
							// pas encore initialisé pour les autres lots
							for (int i = 0; i < lstLotsScor.size(); i++) {
								ScorLot monLotATester = lstLotsScor.get(i);
								if (monLotATester.getNbrLotsJustificatifs() == -1) {
									monLotATester.setNbrLotsJustificatifs(indexLot);
								}
							}
						}
					}
				}

				// //////////////// REGENERATION DES NOMS DE FICHIERS PHYSIQUES
				// /////////////////////////////
				for (int i = 0; i < lstLotsScor.size(); i++) {
					ScorLot monLot = lstLotsScor.get(i);

					// Dossier numbers restart at 1 in every lot, giving D-001.pkcs7, D-002.pkcs7
					// and so on.
					int compteurDossier = 0;
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						// Détail du dossier
						compteurDossier++;
						ScorFse monDossier = monLot.getLstDossiers().get(j);

						// Compteur de dossier au niveau du LOT mais pas entre
						// les différents lots résultants d'un dossier justif
						// découpé
						String compteurDossier000 = format000.format(compteurDossier);
						monDossier.getIndexSEH().setIdentifiant(compteurDossier000);
						monDossier.setNumeroOrdre(compteurDossier);
						monDossier.getIndexSEH().setNomPhysique("D-" + compteurDossier000 + ".pkcs7");

						// compteur de pièces jointes
						int compteurPJ = 0;
						// Paper documents carry a null DocumentRefDB. The CollectePapier test is
						// evaluated first, so the reference of a paper document is never read.
						// Documents whose reference has an acknowledgement date get no file name.
						for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
							// Détail de la fichier PJ
							ScorDocument maPJ = monDossier.getLstDocs().get(k);

							// If the document should be emitted
							maPJ.setFlagGenererFichier(false);

							// on émet le document si :
							// (1) il n'est pas envoyé par la poste
							// (2) il n'a pas déjà été acquitté
							if (maPJ.getDocumentDB().getCollectePapier().intValue() == 0
									&& maPJ.getDocumentRefDB().getDateAcquittement().equals("00000000")) {
								// The PDF counter restarts per dossier. The second emitted
								// document of dossier 1 is named P-001-002.pkcs7.
								compteurPJ++;
								maPJ.setFlagGenererFichier(true);
								maPJ.setIndice(compteurPJ);
								String indice000 = format000.format(compteurPJ);
								maPJ.setNomPhysique("P-" + compteurDossier000 + "-" + indice000 + ".pkcs7");
							}
						}
					}

					// clôture du lot avec les infos restantes à
					// compléter/mettre à jour
					int nombrePDF = 0;
					// Emitter, RPPS, region, specialty, AMO and security mode for the whole lot
					// are all taken from its first dossier.
					monLot.getEnteteSEH().setTT026_identification(
							monLot.getLstDossiers().get(0).getIdentiteEmetteur() + "-" + monLot.getEnteteSEH().getCompostage());
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						nombrePDF += monLot.getLstDossiers().get(j).getNombrePDF();
					}
					// One document per dossier index plus each PDF. For example, 2 dossiers with 3
					// and 1 PDFs give 6.
					monLot.getEnteteSEH().setTT026_nbrDoc(nombrePDF + monLot.getLstDossiers().size());
					// Two-digit fields: the second of three lots gives 02 and 03.
					monLot.getEnteteSEH().setTT026_infoIDXLOT(format00.format(monLot.getIndexLot()));
					monLot.getEnteteSEH().setTT026_infoNBLOT(format00.format(monLot.getNbrLotsJustificatifs()));
					monLot.getEnteteSEH().setTT026_infoModeEnvoi("TELETRANS");
					// Function 53 is set only when parameter 164 equals exactly "1".
					if (modeCNDAStr.equals("1")) {
						monLot.getEnteteSEH().setTT026_fonction("53");
					}
					monLot.getEnteteSEH().setTT027_identite(monLot.getLstDossiers().get(0).getIdentiteEmetteur());
					monLot.getEnteteSEH().setTT027_RPPS(monLot.getLstDossiers().get(0).getNumeroRPPS());
					monLot.getEnteteSEH().setTT027_qualite("OPORDO");
					monLot.getEnteteSEH().setTT027_region(monLot.getLstDossiers().get(0).getCodeRegionPS());
					monLot.getEnteteSEH().setTT027_specialitePS(monLot.getLstDossiers().get(0).getCodeSpecialitePS());
					monLot.getEnteteSEH().setTT028_type("EM");
					monLot.getEnteteSEH().setTT028_numero(util.getParamFromDatabase(idMedecin, 161, session));
					monLot.getEnteteSEH().setTT030_identite(
							monLot.getLstDossiers().get(0).getCodeRegimeAMO()
									+ monLot.getLstDossiers().get(0).getCodeOrganismeDestinataire());
					monLot.getEnteteSEH().setTT030_qualite("OPAMO");
					monLot.getEnteteSEH().setTT032_activite("LOTFSE");
					monLot.getEnteteSEH().setTT032_infoType(
							new Integer(monLot.getLstDossiers().get(0).getModeSecurisationFSE()).toString());

					vitaleInfo infos = new vitaleInfo(modeIntegration);
					// The agreement number needs at least 12 characters. The first 8 become the id
					// and the last 4 the version. A shorter value leaves both unset.
					if (infos.getNoAgrement().length() >= 12) {
						monLot.getEnteteSEH().setTT033_id(infos.getNoAgrement().substring(0, 8));
						monLot.getEnteteSEH().setTT033_version(
								infos.getNoAgrement().substring(infos.getNoAgrement().length() - 4, infos.getNoAgrement().length()));
					}

					monLot.getEnteteSEH().setNomPhysique(
							"E-" + monLot.getEnteteSEH().getTT027_identite() + "-ENTSCANORDO-" + monLot.getEnteteSEH().getCompostage() + ".xml");
					monLot.setNomPhysique(monLot.getEnteteSEH().getTT027_identite() + "-ENTSCANORDO-" + monLot.getEnteteSEH().getCompostage()
							+ ".zip");

					// entêtes des documents de chaque dossier : index SEH puis
					// pièces jointes
					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						ScorFse monDossier = monLot.getLstDossiers().get(j);

						ScorEnteteDocument ed = monDossier.getIndexSEH().getEnteteDocument();
						// Header type 0 is the dossier index, type 1 a PDF sent in this lot, and
						// type 2 a piece only referenced because it was already sent or goes by
						// post.
						ed.setTypeEntete(ScorEnteteDocument.CONST_TYPE_INDEX);
						ed.setTT034_adresse(monDossier.getIndexSEH().getNomPhysique());
						ed.setTT034_type("XML");
						ed.setTT034_nature("");
						ed.setTT034_identification("");
						ed.setTT035_profil("SCANORDO");
						ed.setTT035_identification(format000.format(monDossier.getNumeroOrdre()));
						ed.setTT035_temps(monDossier.getIndexSEH().getTemps());
						ed.setTT035_descriptif("1");
						ed.setTT035_archiveFSE(monDossier.getNoFacture());
						monDossier.getLstEntetesDocuments().add(ed);

						for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
							ScorDocument monDocument = monDossier.getLstDocs().get(k);
							ScorEnteteDocument edk = monDocument.getEntete();
							boolean pieceJustificativeDejaEmise = monDocument.isFlagPieceDejaEmise();
							// This uses the same condition as the NombrePDF count, so TT026_nbrDoc
							// equals the number of type 1 headers plus one index per dossier.
							if (!pieceJustificativeDejaEmise && monDocument.getCollectePapier() == 0) {
								// pièce émise par télétransmission dans ce lot
								edk.setTypeEntete(ScorEnteteDocument.CONST_TYPE_INTERNE);
								edk.setTT034_adresse(monDocument.getNomPhysique());
								edk.setTT034_type("PDF");
								edk.setTT034_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
								edk.setTT034_identification(monDocument.getIdentifiant());
								monDossier.getLstEntetesDocuments().add(edk);
							} else {
								// pièce déjà émise ou envoyée par courrier
								edk.setTypeEntete(ScorEnteteDocument.CONST_TYPE_EXTERNE);
								if (monDocument.getCollectePapier() == 0) {
									edk.setTT081_type("PDF");
									edk.setTT081_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
									edk.setTT081_identification(monDocument.getIdentifiant());
									edk.setTT081_infoModeEnvoi("TELETRANS");
								} else {
									edk.setTT081_type("PAPIER");
									edk.setTT081_nature(getNaturePJStr(monDocument.getDocumentDB().getTypeDoc()));
									edk.setTT081_identification("");
									edk.setTT081_infoModeEnvoi("PAPIER");
								}
								monDossier.getLstEntetesDocuments().add(edk);
							}
						}
						Collections.sort(monDossier.getLstEntetesDocuments());
					}
				}

				// ////////////ENREGISTREMENT LOTS DU DOSSIERS PJ ///////////////
				for (int i = 0; i < lstLotsScor.size(); i++) {
					ScorLot monLot = lstLotsScor.get(i);

					// on sérialise en base64 le lot entier
					ByteArrayOutputStream bOut = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(bOut);
					// Java serialization requires ScorLot and everything it reaches to be
					// Serializable. Otherwise this throws, and the call is rolled back with code
					// 2001.
					oos.writeObject(monLot);
					String objetB64 = b64.encode(bOut.toByteArray());

					DmScorLots lotDB = new DmScorLots();
					long idScorLot = Utilitaires.currentTimeNano();
					lotDB.setId(idScorLot);
					lotDB.setIdmedecin(idMedecin);
					lotDB.setEnteteSehXml(monLot.getEnteteSEH().toXML(monLot.getLstDossiers()));
					lotDB.setBin(objetB64);
					// A send date of fourteen zeros and status 0 mark a lot that has not been sent
					// yet.
					lotDB.setDateEnvoi("00000000000000");
					lotDB.setObjet("");
					lotDB.setStatut(new Integer(CONST_STATUT_LOT_SCOR_ENVOI_INITIAL));
					lotDB.setIdSehLot(monLot.getEnteteSEH().getTT026_identification());
					session.save(lotDB);

					if (generateDEBUG) {
						outputDEBUG.append("<LOTSCOR id='" + idScorLot + "' filename='" + monLot.getNomPhysique() + "'>");
						outputDEBUG.append("<ENTETESEH filename='" + monLot.getEnteteSEH().getNomPhysique() + "'>"
								+ b64.encode(lotDB.getEnteteSehXml()) + "</ENTETESEH>");
					}

					for (int j = 0; j < monLot.getLstDossiers().size(); j++) {
						// Détail du dossier SCOR
						ScorFse monDossier = monLot.getLstDossiers().get(j);

						long idScorDossier = Utilitaires.currentTimeNano();

						DmScorDossierspj dossierPJ = new DmScorDossierspj();
						dossierPJ.setId(idScorDossier);
						dossierPJ.setIdmedecin(idMedecin);
						dossierPJ.setIndexSeh(monDossier.getIndexSEH().toXML());
						session.save(dossierPJ);
						if (generateDEBUG) {
							outputDEBUG.append("<DOSSIERPJ id='" + idScorDossier + "'>");
							outputDEBUG.append("<INDEXSEH filename='" + monDossier.getIndexSEH().getNomPhysique() + "'>"
									+ b64.encode(dossierPJ.getIndexSeh()) + "</INDEXSEH>");
							for (int k = 0; k < monDossier.getLstDocs().size(); k++) {
								// Détail de la fichier PJ
								ScorDocument maPJ = monDossier.getLstDocs().get(k);
								outputDEBUG.append("<FILE filename='" + maPJ.getNomPhysique() + "'></FILE>");
							}
							outputDEBUG.append("</DOSSIERPJ>");
						}

						// rattachement des FSE au lot et au dossier PJ
						List<DmScorFse> lstFse = session.createQuery(
								"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.Id.Nofacture='"
										+ monDossier.getNoFacture() + "'").list();
						if (lstFse.size() > 0) {
							for (int k = 0; k < lstFse.size(); k++) {
								DmScorFse enreg = lstFse.get(k);
								enreg.setIdScorLot(idScorLot);
								enreg.setIdScorDossierpj(idScorDossier);
								session.update(enreg);
							}
						}
					}
					if (generateDEBUG)
						outputDEBUG.append("</LOTSCOR>");
				}

				// ///////////////////////////////// CLOTURE DES FACTURES
				// /////////////////////////
				if (lstFactureACloturer.size() > 0) {
					// clôture des factures demandées
					List<DmFacturesScor> lstFacts = session.createQuery(
							"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture in (" + requeteCloture
									+ ")").list();
					// When CLOTURE lists at least one invoice, CLOTUREPOT is ignored entirely.
					for (int i = 0; i < lstFacts.size(); i++) {
						DmFacturesScor maFacture = lstFacts.get(i);
						maFacture.setFlagScor(1);
						session.update(maFacture);
					}
				} else if (lstFactureACloturerPotentielle.size() > 0) {
					// on parcourt la liste des factures potentiellement à clôturer
					List<DmFacturesScor> lstFacts = session.createQuery(
							"from DmFacturesScor as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture in ("
									+ requeteCloturePotentielle + ")").list();
					for (int i = 0; i < lstFacts.size(); i++) {
						boolean cloturer = false;
						DmFacturesScor maFacture = lstFacts.get(i);

						// une facture dont le type de sécurisation ne vaut pas 5
						// est clôturée directement
						if (maFacture.getTypesecurisation().intValue() != 5) {
							cloturer = true;
						} else if (maFacture.getTypesecurisation().intValue() == 5) {
							// type de sécurisation 5 : on ne clôture que si une
							// pièce CERFA a été enregistrée pour la facture
							List<DmScorFse> lstScorFSETest = session.createQuery(
									"from DmScorFse as tab where tab.Id.IdMedecin=" + idMedecin + " and tab.Id.Nofacture='"
											+ maFacture.getNofacture() + "'").list();
							// A type 5 invoice with no SCOR row, or with no document of type 1,
							// stays open.
							if (lstScorFSETest.size() > 0) {
								// Les documents SCOR
								String requeteINDocs = "";
								for (int idx = 0; idx < lstScorFSETest.size(); idx++) {
									if (idx > 0)
										requeteINDocs += ",";
									requeteINDocs += lstScorFSETest.get(idx).getId().getIdScorDoc();
								}

								// recherche d'une pièce de type 1=CERFA
								List<DmScorDocs> lstDocsCerfa = session.createQuery(
										"from DmScorDocs as tab where tab.Id In (" + requeteINDocs + ") and tab.TypeDoc="
												+ CONST_TYPEDOC_CERFA).list();
								if (lstDocsCerfa.size() > 0) {
									cloturer = true;
								}
							}
						}

						if (cloturer) {
							maFacture.setFlagScor(1);
							session.update(maFacture);
						}
					}
				}
			}

			// On success the response carries only the DEBUG content, which includes the SEH
			// header and index XML in base64.
			output.append("<DEBUG>" + outputDEBUG.toString() + "</DEBUG>");
		} catch (HibernateException e) {
			// Hibernate errors report 1001 and any other exception reports 2001. Both roll back
			// and clear the output.
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = new StringBuffer();

			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
				// tx and session are set to null so the finally block neither commits nor closes a
				// second time.
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = new StringBuffer();

			e.printStackTrace();

			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} finally {
			// commit
			try {
				// This commits only on the success path, because both catch blocks clear tx.
				if (tx != null)
					tx.commit();
			} catch (Exception e) {
			}

			// close connection
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e1) {
			}
		}

		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}


	/**
	 * "0" means no error. errorGLOBAL becomes "1001" on HibernateException and "2001" on any other
	 * exception. No method resets it, so a value set by one call stays for later calls on the same
	 * instance.
	 */



	// Parseur XML qui ne charge aucune entité externe
	private static SAXBuilder creerSAXBuilderSansEntitesExternes() {
		final SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity or DTD reference is answered from an in-memory reader
				// instead of being fetched, so parsing never opens a file or URL named in the
				// input.
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	public String check_lots_plus_30_jours(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		Session session = null;
		Transaction tx = null;

		logger.info("SCOR.check_lots_plus_30_jours");
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The decoded bytes are turned into text with the platform default charset.
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();
			// A missing IDMEDECIN throws NullPointerException and a non-numeric one throws
			// NumberFormatException, both reported as 2001.
			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());

			// DateEnvoi '00000000000000' marks lots not yet sent. Expired lots below get
			// '99999999999999' and statut 3, so the next call no longer selects them.
			List<DmScorLots> lstScorLots = session.createQuery("from DmScorLots as tab where tab.Idmedecin=" + idMedecin + " and tab.DateEnvoi='00000000000000'").list();
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			calendar.setTime(new Date());
			calendar.add(GregorianCalendar.DAY_OF_MONTH, -30); // Met à jour la date du jour courant, en enlevant 30 jours.
			// Today minus 30 days is formatted as yyyyMMdd and read as a long, so a numeric
			// comparison follows calendar order because year, month and day digits run from most
			// to least significant.
			long dateTransmission30jours = new Long(dateStandard.format(calendar.getTime()));

			for (int i = 0; i < lstScorLots.size(); i++) {
				DmScorLots lotScor = lstScorLots.get(i);
				// The lot body is stored as Base64 of a Java-serialized ScorLot, so ScorLot must
				// stay deserialization-compatible with stored rows.
				final ByteArrayInputStream bIn = new ByteArrayInputStream(b64.decode(lotScor.getBin()));
				final ObjectInputStream ois = new ObjectInputStream(bIn);
				ScorLot scorLotObj = (ScorLot) ois.readObject();

				if (scorLotObj.getLstDossiers().size() > 0) {
					// L'ID du lot FSE correspond au champs idLotFse des dossiers SCOR
					int idLotFse = scorLotObj.getLstDossiers().get(0).getIdlotfse();
					// Zero or less means no FSE lot is linked, and the SCOR lot is left untouched.
					if (idLotFse > 0) {
						List<DmFacturesLots> lstLotsFse = session.createQuery("from DmFacturesLots as tab where tab.Idlot=" + idLotFse).list();
						if (lstLotsFse.size() > 0) {
							// The transmission date must parse as a long, or NumberFormatException
							// ends the whole call with error 2001. It is compared against the
							// 8-digit yyyyMMdd cutoff.
							long dateTransmissionLotFse = new Long(lstLotsFse.get(0).getDatetransmission());
							if (dateTransmissionLotFse < dateTransmission30jours) {
								// There is no explicit save. The entities loaded in this session
								// are modified and written when the transaction commits in
								// finally.
								lotScor.setStatut(CONST_STATUT_LOT_SCOR_TRAIT_MANUEL);
								lotScor.setDateEnvoi("99999999999999");
							}
						}
					}
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			// The output is reset so an error response carries no partial content.
			output = new StringBuffer();
			try {
				if (tx != null) {
					tx.rollback();
				}
				// The session is closed and both references are nulled so that finally neither
				// commits after the rollback nor closes a second time.
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);

			output = new StringBuffer();
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} finally {
			try {
				if (tx != null) {
					tx.commit();
				}
			} catch (Exception ex) {
				//nothing to do
			}

			try {
				if (session != null) {
					HibernateUtil.closeSession();
				}
			} catch (Exception ex) {
				//nothing to do
			}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	/**
	 * Codes 0 to 3 map to a nature code, and any other value gives an empty string.
	 */
	private String getNaturePJStr(final int code) {
		switch (code) {
		case CONST_TYPEDOC_ORDONNANCE:
			return "ORDN";
		case CONST_TYPEDOC_CERFA:
			return "FSNC";
		case CONST_TYPEDOC_DSIP:
			return "DSIP";
		case CONST_TYPEDOC_AUTRE:
			return "AUTP";
		default:
			return "";
		}
	}

	public String liste_factures_tb_scor2(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_tb_scor2 - Récupération de la liste des factures  SCOR");

		Session session = null;
		Transaction tx = null;

		try {
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();

			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());
			final String dateActivationScor = racine.getChild("DATESCOR").getValue();
			String dateDebut = racine.getChild("DATEDEBUT").getValue();
			String dateFin = racine.getChild("DATEFIN").getValue();

			// Dates are compared as yyyyMMdd strings. Any value not exactly 8 characters long
			// leaves that bound open.
			if(dateDebut.length() != 8) dateDebut = "00000000";
			if(dateFin.length() != 8) dateFin = "99999999";

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The rows arrive newest first, excluding FlagScor '2' and invoices dated before the
			// SCOR activation date.
			Map<String,List<VueTableauBordScor>> mapFactures = new HashMap<String, List<VueTableauBordScor>>();

			// ---------------------------------------------------
			// Charger les factures concernées par le tableau de bord SCOR
			// ---------------------------------------------------

			List<VueTableauBordScor> lstFacturesScor = session.createQuery(
							 "from VueTableauBordScor as tab"
							+ " where tab.Identifiantmedecin=" + idMedecin
							+ " and tab.FlagScor<>'2'"
							+ " and tab.DateFacture>=:dateDebut"
							+ " and tab.DateFacture<=:dateFin"
							+ " and tab.DateFacture>=:dateActivationScor"
							+ "  order by tab.DateFacture DESC")
					.setString("dateDebut", dateDebut)
					.setString("dateFin", dateFin)
					.setString("dateActivationScor", dateActivationScor)
					.list();

			// ---------------------------------------------------
			// Regroupement par facture
			// ---------------------------------------------------

			for(Iterator<VueTableauBordScor> itFacturesScor=lstFacturesScor.iterator(); itFacturesScor.hasNext();) {
				VueTableauBordScor enreg =itFacturesScor.next();

				// Rows of one invoice are grouped under its number. Each group keeps the query
				// order, so its first row is the most recent.
				List<VueTableauBordScor> lstResult = mapFactures.get(enreg.getNofacture());
				if (lstResult == null) {
					lstResult = new ArrayList<VueTableauBordScor>();
					mapFactures.put(enreg.getNofacture(), lstResult);
				}

				lstResult.add(enreg);
			}

			// ---------------------------------------------------
			// Génération du fichier de sortie (resultat)
			// ---------------------------------------------------

			final Set<String> setNoFacture = mapFactures.keySet();
			List<String> lstNoFacture = new ArrayList<String>(setNoFacture);
			// HashMap keys come back unordered, so invoice numbers are re-sorted descending as
			// strings. The order is lexicographic, not numeric: "10", "9", "100" become "9",
			// "100", "10".
			Collections.sort(lstNoFacture, Collections.reverseOrder());

			for(final Iterator<String> itNoFacture=lstNoFacture.iterator(); itNoFacture.hasNext();) {
				final String noFacture = itNoFacture.next();
				final List<VueTableauBordScor> lstEnregScor = mapFactures.get(noFacture);

				if(lstEnregScor.size() > 0) {
					output.append("<record>");
					// A row with IdScorDoc 0 adds nothing, so an invoice without documents is
					// still emitted with its header only.
					for(int i=0; i < lstEnregScor.size(); i++) {
						final VueTableauBordScor enreg = lstEnregScor.get(i);

						// The invoice header is written once from the first row, since all rows of
						// an invoice share it.
						if(i == 0) {
							output.append("<NOFACTURE>"+enreg.getNofacture()+"</NOFACTURE>");
							output.append("<DATEFACTURE>"+enreg.getDateFacture()+"</DATEFACTURE>");
							output.append("<DATETRANSFSE>"+enreg.getDateTransFse()+"</DATETRANSFSE>");
							output.append("<SECURISATION>"+enreg.getTypesecurisation()+"</SECURISATION>");
						}

						// l'enregistrement porte un document SCOR
						if (enreg.getIdScorDoc() != 0) {
							output.append("<DOCUMENT>");
							output.append("<IDSCORDOC>" + enreg.getIdScorDoc()+ "</IDSCORDOC>");
							output.append("<TYPEDOC>"+ enreg.getTypeDoc()+"</TYPEDOC>");
							output.append("<IDSCORLOT>"   + enreg.getIdScorLot()+ "</IDSCORLOT>");
							output.append("<DATETRANSSCOR>"+ enreg.getDateEnvoi() + "</DATETRANSSCOR>");
							output.append("<COLLECTEPAPIER>"+ enreg.getCollectePapier() + "</COLLECTEPAPIER>");
							output.append("<STATUT>"+ enreg.getStatut() + "</STATUT>");
							output.append("</DOCUMENT>");
						}

					}
					output.append("</record>");
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			output = new StringBuffer();

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {tx.commit();}
			} catch (Exception ex) {}
			try {
				if (session != null) {HibernateUtil.closeSession();}
			} catch (Exception ex) {}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	public String liste_factures_teletransmises(String buffer) {

		return "";
	}


	public String liste_factures_par_patient(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_par_patient - Récupération de la liste des factures SCOR par patient");

		Session session = null;
		Transaction tx = null;

		try {
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();

			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());

			String dateActivationScor = "";

			String dateDebut = "";
			String dateFin = "";
			String immatriculation = "";
			String dateNaissance = "";
			String rangGemellaire = "";
			String qualite = "";
			String noFactureInput = "";

			dateDebut = racine.getChild("DATEDEBUT").getValue();
			dateFin = racine.getChild("DATEFIN").getValue();

			if (dateDebut.length() != 8)
				dateDebut = "00000000";
			if (dateFin.length() != 8)
				dateFin = "99999999";

			immatriculation = racine.getChild("IMMATRICULATION").getValue();
			dateNaissance = racine.getChild("DATENAISSANCE").getValue();
			rangGemellaire = racine.getChild("RANGGEMELLAIRE").getValue();
			qualite = racine.getChild("QUALITE").getValue();

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Map<String,List<VueListeTeletransFse>> mapFactures = new HashMap<String, List<VueListeTeletransFse>>();

			String requete = "from VueListeTeletransFse as tab"
						  + " where tab.Datefacture>=:dateDebut"
						  + " and tab.Datefacture<=:dateFin ";

			// An IDMEDECIN of zero or less removes the doctor filter and searches all doctors.
			if(idMedecin > 0) {
				requete += " and tab.Id.Identifiantmedecin=" + idMedecin + " ";
			}

			requete += "order by tab.Datefacture DESC";

			List<VueListeTeletransFse> lstFactures = session.createQuery(requete)
					.setString("dateDebut", dateDebut)
					.setString("dateFin", dateFin)
					.list();

			// An empty result skips the second query, which would otherwise be built with an empty
			// IN list.
			if(lstFactures.size() > 0) {
				StringBuffer facturesID = new StringBuffer();
				for(int i=0; i < lstFactures.size(); i++) {
				VueListeTeletransFse vueListeTeletrans = lstFactures.get(i);
					// This builds a comma-separated id list, for example ids 12, 15, 20 give
					// "12,15,20".
					if(i>0) facturesID.append(",");
					facturesID.append(lstFactures.get(i).getId().getIdDmFactures().toString());
				}

				// On doit aller chercher dans DmFactures XML et comparer sur le champ Beneficiaire
				List lstInfosFact = session.createQuery("select tab.Nofacture, tab.Datefacture, tab.Recapxml, tab.Identifiantmedecin from DmFactures as tab where tab.Id IN (" + facturesID.toString() + ")").list();

				for(int i=0; i < lstInfosFact.size(); i++) {
					Object[] object = (Object[]) lstInfosFact.get(i);

					// Index 2 is Recapxml, following the select order: 0 Nofacture, 1 Datefacture,
					// 2 Recapxml, 3 Identifiantmedecin. A recap without beneficiaire throws and
					// drops the whole output with 2001.
					Document docRecap = creerSAXBuilderSansEntitesExternes().build(new StringReader(object[2].toString()));
					Element benefElt = docRecap.getRootElement().getChild("beneficiaire");

					String valImmatriculation = benefElt.getChild("immatriculation").getValue();;
					String valDateNaissance = benefElt.getChild("dateNaissance").getValue();;
					String valrangGemellaire = benefElt.getChild("rangGemellaire").getValue();;

					// The immatriculation is matched ignoring case, while birth date and twin rank
					// must match exactly.
					if(valImmatriculation.equalsIgnoreCase(immatriculation) && valDateNaissance.equals(dateNaissance) && valrangGemellaire.equals(rangGemellaire)) {
						output.append("<facture>");
						output.append("<numero>" + object[0].toString() + "</numero>");
						output.append("<date>" + object[1].toString() + "</date>");
						output.append("<idMedecin>" + object[3].toString() + "</idMedecin>");
						output.append("</facture>");
					}
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			output = new StringBuffer();

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {tx.commit();}
			} catch (Exception ex) {}
			try {
				if (session != null) {HibernateUtil.closeSession();}
			} catch (Exception ex) {}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}




	private List<KeyString> getListePSCentreSanteSCOR(int idJFSE, Session session)
	{
		List<KeyString> lstResult = new ArrayList<KeyString>();

		List<Integer> lstPSCentre = getListePSCentreSante(idJFSE, session);

		try
		{
			if (lstPSCentre.size() > 0)
			{
				StringBuffer requete = new StringBuffer(128);

				for (int i = 0; i < lstPSCentre.size(); i++)
				{
					if (i > 0)
						requete.append(",");
					requete.append("'" + lstPSCentre.get(i) + "'");
				}

				List<DmParametresMedecin> lstParam = session.createQuery("from DmParametresMedecin as tab where tab.Identifiant in (" + requete.toString() + ") and tab.Code=190").list();

				for (int i = 0; i < lstParam.size(); i++)
				{
					DmParametresMedecin param = lstParam.get(i);
					if ((param.getValeur() != null) && (param.getValeur().length() == 8))
					{
						lstResult.add(new KeyString(param.getIdentifiant().intValue(), param.getValeur()));
					}
				}

				return lstResult;
			}
		}
		catch (Exception e)
		{
			logger.error("Impossible d'executer la fonction 'getListePSCentreSanteSCOR'", e);
		}

		return lstResult;
	}

	private List<Integer> getListePSCentreSante(int idJFSE, Session session)
	{
		Utilitaires      util      = new Utilitaires();
		List<Integer>    lstResult = new ArrayList<Integer>();

		try
		{
			if (idJFSE != 0)
			{
				boolean psCentre       = false;
				int     idEtablissement = 0;

				String  valParamActivationGestionAssistanteCentre = util.getParamFromDatabase(idJFSE, 90, session);
				if (valParamActivationGestionAssistanteCentre.equals("1"))
				{
					psCentre = true;
				}

				List<DmMedecinsUtilisateurs> lstPs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idJFSE).list();

				if (lstPs.size() > 0)
				{
					DmMedecinsUtilisateurs ps = lstPs.get(0);
					lstResult.add(ps.getIdentifiant());

					idEtablissement = ps.getIdEtablissement();

					if ((idEtablissement != 0) && (psCentre))
					{
						List<DmMedecinsUtilisateurs> lstPSCentre = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant<>" + idJFSE + " and tab.IdEtablissement=" + idEtablissement).list();
						for (int i = 0; i < lstPSCentre.size(); i++)
						{
							lstResult.add(lstPSCentre.get(i).getIdentifiant());
						}

						return lstResult;
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Impossible d'executer la fonction 'getListePSCentreSante'", e);
		}


		return lstResult;
	}

	public String liste_factures_tb_scor(String buffer)
	{
		Base64                        b64          = new Base64();
		Utilitaires                   util         = new Utilitaires();
		StringBuffer                  output       = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_tb_scor - R\u00e9cup\u00e9ration de la liste des factures SCOR");

		Session                       session      = null;
		Transaction                   tx           = null;
		try
		{
			String  inputData                     = new String(b64.decode(buffer));
			SAXBuilder	builder                   = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setExpandEntities(false);
			Document		docXmlInput               = builder.build(new StringReader(inputData));
			Element			racine                    = docXmlInput.getRootElement();
			int     idMedecin                     = new Integer(racine.getChild("IDMEDECIN").getValue());
			String  dateActivationScor            = "";
			boolean activationGlobaleScor         = false;
			boolean modeCS                        = false;
			String  dateDebut                     = "";
			String  dateFin                       = "";
			String  noFactureInput                = "";

			if (racine.getChild("NOFACTURE") != null)
				noFactureInput = racine.getChild("NOFACTURE").getValue();
			else
			{
				// Date facture
				dateDebut = racine.getChild("DATEDEBUT").getValue();
				dateFin = racine.getChild("DATEFIN").getValue();

				if (dateDebut.length() != 8)
					dateDebut = "00000000";

				if (dateFin.length() != 8)
					dateFin = "99999999";

				if ((racine.getChild("MODECS") != null) && (racine.getChild("MODECS").getValue().equals("1")))
					modeCS = true;
			}

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			List<DmParametresMedecin> lstParam = session.createQuery("from DmParametresMedecin as tab where tab.Identifiant in (" + idMedecin + ",0) and tab.Code=190").list();

			for (int i = 0; i < lstParam.size(); i++)
			{
				DmParametresMedecin param190 = lstParam.get(i);

				if ((param190.getIdentifiant().intValue() == 0) && (param190.getValeur() != null) && (param190.getValeur().equals("1")))
				{
					activationGlobaleScor = true;
				}
				else if ((param190.getIdentifiant().intValue() == idMedecin) && (param190.getValeur() != null) && (param190.getValeur().length() == 8))
				{
					dateActivationScor = param190.getValeur();
				}
			}

			if (activationGlobaleScor)
			{
				Map<String,TableauBordScorTmp> mapFactures  = null;
				if ((dateActivationScor.isEmpty()) && (!modeCS))
				{
					// Message incoherent: date activation vide et il ne s'agit pas d'une demande CS TB
				}
				else
				{
					mapFactures = new HashMap<String,TableauBordScorTmp>();
					String                    requete         = null;
					String                    requeteInPs     = "";

					if (noFactureInput.length() > 0)
					{
						// Demande de detail pour une facture
						requete = "from VueListeTeletransFse as tab where tab.Id.Identifiantmedecin=" + idMedecin + " and tab.Id.Nofacture=:noFacture and tab.FlagScor<>'2'";
						requeteInPs = "" + idMedecin;
					}
					else if (modeCS)
					{
						List<KeyString> lstPsCentreSCOR = getListePSCentreSanteSCOR(idMedecin, session);
		
						if (lstPsCentreSCOR.size() > 0)
						{
							requete = "from VueListeTeletransFse as tab where tab.FlagScor<>'2' and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin and (";
							for (int iPs = 0; iPs < lstPsCentreSCOR.size(); iPs++)
							{
								if (iPs > 0)
								{
									requete += " or ";
									requeteInPs = requeteInPs + ",";
								}
								requete += "(tab.Id.Identifiantmedecin=" + lstPsCentreSCOR.get(iPs).getId() + " and tab.Datefacture>='" + lstPsCentreSCOR.get(iPs).getValue() + "')";
								requeteInPs = requeteInPs + lstPsCentreSCOR.get(iPs).getId();
							}
							requete += ") order by tab.Datefacture DESC";
						}
					}
					else
					{
						requete = "from VueListeTeletransFse as tab where tab.Id.Identifiantmedecin=" + idMedecin + " and tab.FlagScor<>'2' and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin and tab.Datefacture>='" + dateActivationScor + "'  order by tab.Datefacture DESC";
						requeteInPs = "" + idMedecin;
					}

					if (requete != null)
					{
						// Les valeurs saisies sont passees en parametres de la requete
						Query requeteFactures = session.createQuery(requete);
						if (noFactureInput.length() > 0)
							requeteFactures.setString("noFacture", noFactureInput);
						else
						{
							requeteFactures.setString("dateDebut", dateDebut);
							requeteFactures.setString("dateFin", dateFin);
						}
						List<VueListeTeletransFse> lstFactures = requeteFactures.list();
						if (lstFactures.size() > 0)
						{
							VueListeTeletransFse vueListeTeletrans;
							String facturesIN       = "";
	
							for (int iFacture = 0; iFacture < lstFactures.size(); iFacture++)
							{
								vueListeTeletrans = lstFactures.get(iFacture);

								if (iFacture > 0)
									facturesIN = facturesIN + ",";
								facturesIN = facturesIN + "'" + lstFactures.get(iFacture).getId().getNofacture() + "'";

								TableauBordScorTmp tbScorTmp = new TableauBordScorTmp();
								tbScorTmp.setVueListeTeletransFse(vueListeTeletrans);
								mapFactures.put(vueListeTeletrans.getId().getNofacture(), tbScorTmp);
							}
	
							// Recupere le statut SCOR des factures sur lesquelles il a ete envoye quelque chose
							List<DmScorFse> lstScorFse = session.createQuery("from DmScorFse as tab where tab.Id.IdMedecin IN (" + requeteInPs + ") and tab.Id.Nofacture IN (" + facturesIN + ")").list();

							for (int iScorFse = 0; iScorFse < lstScorFse.size(); iScorFse++)
							{
								DmScorFse scorFse = lstScorFse.get(iScorFse);
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(scorFse.getId().getNofacture());

								if (tableauBordScorTmp != null)
									tableauBordScorTmp.getLstScorFse().add(scorFse);
							}
	
							// Creation du flux XML
							Set<String>    cleFactures    = mapFactures.keySet();
							Iterator<String>  itCleFactures  = cleFactures.iterator();
							List<VueListeTeletransFse> listeTriee = new ArrayList<VueListeTeletransFse>();
							while (itCleFactures.hasNext())
							{
								String noFacture               = itCleFactures.next();
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(noFacture);
								VueListeTeletransFse maFacture = tableauBordScorTmp.getVueListeTeletransFse();

								listeTriee.add(maFacture);
							}
							// Tri des factures selon l'ordre naturel de VueListeTeletransFse
							Collections.sort(listeTriee);

							Iterator<VueListeTeletransFse> itListeTeletransFse  = listeTriee.iterator();
							while (itListeTeletransFse.hasNext())
							{
								VueListeTeletransFse maFacture = itListeTeletransFse.next();
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(maFacture.getId().getNofacture());
								output.append("<record>");
								output.append("<IDMEDECIN>" + maFacture.getId().getIdentifiantmedecin() + "</IDMEDECIN>");
								output.append("<NOFACTURE>" + maFacture.getId().getNofacture() + "</NOFACTURE>");
								output.append("<DATEFACTURE>" + maFacture.getDatefacture() + "</DATEFACTURE>");
								output.append("<DATETRANSFSE>" + maFacture.getDatetransmission() + "</DATETRANSFSE>");
								output.append("<SECURISATION>" + maFacture.getTypesecurisation() + "</SECURISATION>");
								output.append("<NOMBENEF>" + util.xmlFormat(maFacture.getNombeneficiaire()) + "</NOMBENEF>");
								output.append("<PRENOMBENEF>" + util.xmlFormat(maFacture.getPrenombeneficiaire()) + "</PRENOMBENEF>");
								output.append("<NIR>" + maFacture.getMatriculeassure() + "</NIR>");
								output.append("<NOLOTFSE>" + maFacture.getNolot() + "</NOLOTFSE>");
	
								for (int iTab = 0; iTab < tableauBordScorTmp.getLstScorFse().size(); iTab++)
								{
									DmScorFse scorFse = tableauBordScorTmp.getLstScorFse().get(iTab);
	
									if (scorFse.getId().getIdScorDoc().longValue() != 0L)
									{
										List<DmScorLots> lstScorLots = session.createQuery("from DmScorLots as tab where tab.Id=" + scorFse.getIdScorLot()).list();
	
										List<DmScorDocs> lstScorDocs = session.createQuery("from DmScorDocs as tab where tab.Id=" + scorFse.getId().getIdScorDoc()).list();
	
										output.append("<DOCUMENT>");
										output.append("<IDSCORDOC>" + scorFse.getId().getIdScorDoc() + "</IDSCORDOC>");
										output.append("<IDSCORLOT>" + scorFse.getIdScorLot() + "</IDSCORLOT>");
	
										if (lstScorDocs.size() > 0)
										{
											output.append("<TYPEDOC>" + lstScorDocs.get(0).getTypeDoc() + "</TYPEDOC>");
											output.append("<COLLECTEPAPIER>" + lstScorDocs.get(0).getCollectePapier() + "</COLLECTEPAPIER>");
										}
										else
										{
											output.append("<TYPEDOC></TYPEDOC>");
											output.append("<COLLECTEPAPIER></COLLECTEPAPIER>");
										}

										if (lstScorLots.size() > 0)
										{
											output.append("<DATETRANSSCOR>" + lstScorLots.get(0).getDateEnvoi() + "</DATETRANSSCOR>");
											output.append("<STATUT>" + lstScorLots.get(0).getStatut() + "</STATUT>");
										}
										else
										{
											output.append("<DATETRANSSCOR></DATETRANSSCOR>");
											output.append("<STATUT></STATUT>");
										}
	
										output.append("</DOCUMENT>");
									}
								}
	
								output.append("</record>");
							}
						}
					}
				}
			}
		}
		catch (HibernateException he)
		{
			errorGLOBAL = "1001";
			logger.fatal("Erreur d'execution de la fonction 'liste_factures_tb_scor'", he);
			output = new StringBuffer();
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal("Erreur d'execution de la fonction 'liste_factures_tb_scor'", e);
			output = new StringBuffer();
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.commit();
			}
			catch (Exception ignored) { }

			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception ignored) { }
		}
		
		return (util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI));
	}



	

	/**
	 * Liste des lots SCOR du médecin non encore envoyés <SCOR> <LOT> <IDLOT></IDLOT> <BIN></BIN>
	 * <STATUT></STATUT> </LOT> </SCOR>
	 * 
	 * @param buffer
	 *            base64 de la chaine avec ces parametres <IDMEDECIN></IDMEDECIN>
	 * @return flux XML SCOR
	 */
	public String getLotsPourEnvoi(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		logger.info("SCOR.getLotsPourEnvoi - Récupération des lots à envoyer");

		Session session = null;
		Transaction tx = null;
		try {
			String inputData = new String(b64.decode(buffer));

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Document docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			// Récupération des lots SCOR
			List lstLots = session.find("from DmScorLots as tab where tab.Idmedecin=" + idMedecin + " and tab.DateEnvoi='00000000000000'");
			for (int i = 0; i < lstLots.size(); i++) {
				DmScorLots lotFromBase = (DmScorLots) lstLots.get(i);
				output.append("<LOT>");
				output.append("<IDLOT>" + lotFromBase.getId() + "</IDLOT>");
				output.append("<BIN>" + lotFromBase.getBin() + "</BIN>");
				output.append("<STATUT>" + lotFromBase.getStatut() + "</STATUT>");
				output.append("</LOT>");
			}
			
		} catch (HibernateException expt) {
			errorGLOBAL = "1001";
			logger.fatal(expt);
			output = new StringBuffer();

		} catch (Exception expt) {
			errorGLOBAL = "2001";
			logger.fatal(expt);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {
					tx.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (session != null) {
					HibernateUtil.closeSession();
				}
			} catch (Exception e) {
			}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	/**
	 * Liste des messages SCOR reçus <SCOR> <record> <IDMEDECIN></IDMEDECIN> <ID_MESSAGE></ID_MESSAGE>
	 * <ID_SCORLOT></ID_SCORLOT> <INREPLYTO></INREPLYTO> <DATEHEURERECEPTION></DATEHEURERECEPTION>
	 * <DATETRAITEMENT></DATETRAITEMENT> <EMAILEMETTEUR></EMAILEMETTEUR> <CONTENTDESCRIPTION></CONTENTDESCRIPTION>
	 * <TYPE>0=ARL,1=ARL avec rejet,2=Rejet SMTP,3=Rejet du fichier envoyé,4=AR provisoire,5=Chiffrement,-1=autre</TYPE>
	 * <CODEREJET></CODEREJET> <LIBELLEREJET></LIBELLEREJET> <CONTENUFICHIER></CONTENUFICHIER> </record> </SCOR>
	 * 
	 * @param buffer
	 *            base64 de la chaine decodeAPI avec ces parametres <PARAMETRES> <IDMEDECIN></IDMEDECIN>
	 *            <MODECS>1 pour un centre de santé</MODECS> <DATEDEBUT>AAAAMMJJ</DATEDEBUT>
	 *            <DATEFIN>AAAAMMJJ</DATEFIN> </PARAMETRES>
	 * @return flux XML SCOR
	 */
	public String listeMessages(String buffer) {
		logger.info("SCOR.listeMessages - liste des messages ");
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		Session session = null;
		Transaction tx = null;

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Base64 b64 = new Base64();
			Document document = createSAXBuilder().build(new StringReader(new String(b64.decode(buffer))));
			Element racine = document.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			boolean modeCS = false;
			if (racine.getChild("MODECS") != null && racine.getChild("MODECS").getValue().equals("1")) {
				modeCS = true;
			}

			String dateDebut = racine.getChild("DATEDEBUT").getValue();
			String dateFin = racine.getChild("DATEFIN").getValue();

			if (dateDebut.length() != 8) {
				dateDebut = "00000000";
			}
			if (dateFin.length() != 8) {
				dateFin = "99999999";
			}

			dateDebut = dateDebut + "000000";
			dateFin = dateFin + "999999";

			if (idMedecin != 0) {

				// filtre
				String requete = null;

				// cas centre de santé : recherche des ids de tous les médecins liés
				if (modeCS) {
					List<KeyString> lstPsCentre = getListePSCentreSanteSCOR(idMedecin, session);
					if (lstPsCentre.size() > 0) {

						String requeteInPs = "";
						for (int i = 0; i < lstPsCentre.size(); i++) {
							if (i > 0) {
								requeteInPs += ',';
							}
							requeteInPs += lstPsCentre.get(i).getId();
						}

						requete = "from DmScorMessages as tab where tab.Identifiantmedecin " + " in (" + requeteInPs + ")"
								+ " and tab.Dateheurereception>=:dateDebut and " + "tab.Dateheurereception<=:dateFin"
								+ " order by tab.Dateheurereception";
					}
				} else {

					requete = "from DmScorMessages as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Dateheurereception>=:dateDebut"
							+ " and " + "tab.Dateheurereception<=:dateFin order by tab.Dateheurereception";
				}

				if (requete != null) {

					// les dates viennent de la requête cliente : passées en paramètres
					Query query = session.createQuery(requete);
					query.setString("dateDebut", dateDebut);
					query.setString("dateFin", dateFin);
					List<DmScorMessages> lstMessages = query.list();

					for (int i = 0; i < lstMessages.size(); i++) {
						DmScorMessages monMessage = lstMessages.get(i);

						output.append("<record>");
						output.append("<IDMEDECIN>" + monMessage.getIdentifiantmedecin() + "</IDMEDECIN>");
						output.append("<ID_MESSAGE>" + monMessage.getId() + "</ID_MESSAGE>");
						output.append("<ID_SCORLOT>" + monMessage.getIdScorLot() + "</ID_SCORLOT>");
						output.append("<INREPLYTO>" + util.xmlFormat(monMessage.getInReplyTo()) + "</INREPLYTO>");
						output.append("<DATEHEURERECEPTION>" + monMessage.getDateheurereception() + "</DATEHEURERECEPTION>");
						output.append("<DATETRAITEMENT>" + monMessage.getDateTraitement() + "</DATETRAITEMENT>");
						output.append("<EMAILEMETTEUR>" + util.xmlFormat(monMessage.getEmailEmetteur()) + "</EMAILEMETTEUR>");
						output.append("<CONTENTDESCRIPTION>" + util.xmlFormat(monMessage.getContentDescription()) + "</CONTENTDESCRIPTION>");

						int typeMessage = CONST_TYPE_MGS_NON_DEFINI;
						String contentDescription = monMessage.getContentDescription().toUpperCase();

						String codeRejet = monMessage.getCoderejet();
						if (codeRejet == null) {
							codeRejet = "";
						}

						String contenuFichier = "";

						if (contentDescription.startsWith("SERVICE/REJET_SMTP")) {

							typeMessage = CONST_TYPE_MSG_REJET_SMTP;
							contenuFichier = "<TXT>" + util.xmlFormat(monMessage.getContenufichier()) + "</TXT>";

						} else if (contentDescription.startsWith("SERVICE/REJET_FICHIER")) {

							typeMessage = CONST_TYPE_MSG_REJET_FICHIER;
							contenuFichier = "<TXT>" + util.xmlFormat(monMessage.getContenufichier()) + "</TXT>";

						} else if (contentDescription.startsWith("SERVICE/AR_PROVISOIRE")) {
							typeMessage = CONST_TYPE_MSG_AR_PROVISOIRE;

						} else if (contentDescription.startsWith("SERVICE/CHIFFREMENT")) {

							typeMessage = CONST_TYPE_MSG_CHIFFREMENT;

						} else if (contentDescription.startsWith("ARL/SEH")||contentDescription.startsWith("ARLTEST/SEH")) {

							// PJ des SCOR
							List<FileObj> lstFichiersPJ = null;
							try {
								ByteArrayInputStream bis = new ByteArrayInputStream(b64.decode(monMessage.getContenufichier()));
								lstFichiersPJ = Zip.UnzipStream(bis);
							} catch (Exception e) {
								// le zip n'a pas pu être lu, on envoie donc sans les pièces jointes
								lstFichiersPJ = new ArrayList<FileObj>();
							}

							for (int j = 0; j < lstFichiersPJ.size(); j++) {

								FileObj monFichier = lstFichiersPJ.get(j);
								String nomFichier = monFichier.getName();
								String contenuBase64 = b64.encode(monFichier.getBin());
								contenuFichier += "<BIN fileName='" + nomFichier + "'>" + contenuBase64 + "</BIN>";
							}

							if (codeRejet.length() > 0) {
								typeMessage = CONST_TYPE_MSG_ARL_NEGATIF;
							} else {
								typeMessage = CONST_TYPE_MSG_ARL_POSITIF;
							}
						}

						// Type
						output.append("<TYPE>" + typeMessage + "</TYPE>");

						// Code rejet

						output.append("<CODEREJET>" + codeRejet + "</CODEREJET>");

						// Libellé rejet

						output.append("<LIBELLEREJET>" + getLibelleRejet(codeRejet) + "</LIBELLEREJET>");

						// Fichier
						output.append("<CONTENUFICHIER>" + contenuFichier + "</CONTENUFICHIER>");
						output.append("</record>");
					}
				}
			}

			tx.commit();
			HibernateUtil.closeSession();

		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			errorGLOBAL = "2001";
			logger.fatal("Erreur dans la gestion des retours scor sur le serveur ");
			logger.fatal(expt);
			output = new StringBuffer();
		}

		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}


	

	
	

	/**
	 * Gestion des retours
	 */
	public String gestionRetours(String buffer) {

		logger.info("SCOR.gestionRetours - Gestion des retours SCOR");

		// Variables de travail
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		StringBuffer dataout = new StringBuffer( 4096 );

		// Objet session manipulant la DB

		Session session = null;
		Transaction tx = null;

		try {

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Extraction des donnees du buffer (sans resolution des entites externes)
			SAXBuilder saxBuilder = new SAXBuilder();
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			org.jdom.Document document = saxBuilder.build(new StringReader(new String(b64.decode(buffer))));
			org.jdom.Element racine = document.getRootElement();
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			
			
			// Modes d'acces : normal ou CS
			int modeCS = 0;
			String conditionMedecin = "";
			// Est-ce que la confidentialite accru est active ? (IDPARAMETRE = 90)
			String modeCSStr = util.getParamFromDatabase(idMedecin, 90, session); 
			if ( modeCSStr.equals("1"))
				modeCS = 1;
			
			
			int idEtablissement = -1;

			// Chercher l'id etablissement

			List listMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin);
			if ( listMedecin.size() > 0) {
				DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) listMedecin.get(0);
				idEtablissement = med.getIdEtablissement().intValue();
			}

			// Si CS activé, récupérer les médecins de l'établissement puis faire une requete avec les medecins
			// Sinon, faire une requete avec le medecin seulement

			if ( modeCS != 0) {

				List<Integer> lstIdMedecinEtablissement = session.createQuery("select tab.Identifiant from "
						+ "DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+ idEtablissement).list();

				conditionMedecin = "";

				for ( int i = 0; i < lstIdMedecinEtablissement.size(); i++) {

					if (i > 0)
						conditionMedecin += ",";
					conditionMedecin += lstIdMedecinEtablissement.get(i).toString();
				}
				conditionMedecin = " in " + "(" + conditionMedecin + ")";
			}

			else {
				conditionMedecin = "='"+idMedecin+"'";
			}


			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

			// Parcourir les messages non traites

			List<DmScorMessages> lstMessages = session.createQuery("from DmScorMessages as tab where tab.Identifiantmedecin" + conditionMedecin
					+ " and tab.DateTraitement='00000000'").list();

			Iterator<DmScorMessages> itMessages =lstMessages.iterator();

			while ( itMessages.hasNext()) {

				DmScorMessages monMessage = itMessages.next();

				String dateTraitement = dateFormat.format(new java.util.Date());

				// Si c'est un rejet fichier ou rejet smtp

				if ( monMessage.getContentDescription().indexOf("SERVICE/REJET_FICHIER") > -1 ||
					 monMessage.getContentDescription().indexOf("SERVICE/REJET_SMTP") > -1 ) {

					List<DmScorLots> lstLotsScor = session.createQuery("from DmScorLots as tab where tab.Idmedecin " +
							conditionMedecin +
							" and tab.Objet=:objet").setString("objet", monMessage.getInReplyTo()).list();

					DmScorLots monLotScor = null;

					if ( lstLotsScor.size() > 0) {
						monLotScor = lstLotsScor.get(0);

						//TODO vérifier si le code rejet indique que jvitale renvoi le message smtp pour pouvoir
						// le passer a etat 3 traite pour le rejet de smtp
						monMessage.setIdScorLot(monLotScor.getId());
						
						// Générer le libelle du rejet
						monMessage.setMessage(this.getLibelleRejet(monMessage.getCoderejet()));
						monMessage.setIdentifiantmedecin(monLotScor.getIdmedecin());
						session.update(monMessage);

					}

					if ( monLotScor == null ) {

						monMessage.setDateTraitement("99999999");
						session.update(monMessage);
					}

					else {

						if ( monLotScor.getStatut().intValue() != CONST_STATUT_LOT_SCOR_ENVOI_INITIAL ) {
							// passer a etat 3/traite
							monLotScor.setStatut(new Integer(CONST_STATUT_LOT_SCOR_TRAIT_MANUEL));
							session.update(monLotScor);
							monMessage.setDateTraitement(dateTraitement);				
							session.update(monMessage);
						}


						else {

							if ( monMessage.getContentDescription().indexOf("SERVICE/REJET_FICHIER") > -1 ) {

								// Le lot n'a pas encore ete envoye au serveur smtp !!
								// Regenerer l'objet scorLot (nom obj, entete lot) avec le XML recuperé et vérifier progr rejet
								// Si le statut est superieur au statut en cours ===> je ne fais rien !!!  dans le cas contraire je dois mettre le statut à en attente !!!
								// Dans tous les cas je mets mesage traite !!!
								if ( monLotScor.getStatut().intValue() == CONST_STATUT_LOT_SCOR_ENVOI_INITIAL ) {

									ByteArrayInputStream bIn = new ByteArrayInputStream(b64.decode(monLotScor.getBin()));
									ObjectInputStream ois = new ObjectInputStream(bIn);
									ScorLot scorLotObj = (ScorLot) ois.readObject();

									java.util.Date dateJour = new java.util.Date();

									SimpleDateFormat dateStandardJour = new SimpleDateFormat("yyyy-MM-dd");
									SimpleDateFormat dateStandardHeure = new SimpleDateFormat("HH:mm:ss");
									// Format de compostage des fichiers
									SimpleDateFormat dateStandardCompostage = new SimpleDateFormat("yyyyMMddHHmmss");
									DecimalFormat format00000 = new DecimalFormat("00000");

									String NEW_horodatage = dateStandardJour.format(dateJour) + "T" + dateStandardHeure.format(dateJour);

									String NEW_compostage = dateStandardCompostage.format(dateJour) + format00000.format(IDUniqueGenerator.getNextCompteur());

									String NEW_nomPhysiqueEnteteSEH = "E-" +
                                    scorLotObj.getEnteteSEH().getTT027_identite() + "-" +
                                    "ENTSCANORDO" + "-" +
                                    NEW_compostage + "." + "xml";

									String NEW_nomPhysiqueFichierLot = scorLotObj.getEnteteSEH().getTT027_identite() + "-" +
                                    "ENTSCANORDO" + "-" +
                                    NEW_compostage + "." +
                                    "zip";

									String NEW_identification = scorLotObj.getLstDossiers().get(0).getIdentiteEmetteur() + "-" + NEW_compostage;


									// Mettre a jour l'entete seh et la liste des docs xml
									scorLotObj.getEnteteSEH().setTT026_identification(NEW_identification);
									scorLotObj.getEnteteSEH().setTT026_temps(NEW_horodatage);
									scorLotObj.getEnteteSEH().setCompostage(NEW_compostage);
									scorLotObj.getEnteteSEH().setNomPhysique(NEW_nomPhysiqueEnteteSEH);

									scorLotObj.setNomPhysique(NEW_nomPhysiqueFichierLot);

									for ( int j = 0; j < scorLotObj.getLstDossiers().size(); j++) {

										scorLotObj.getLstDossiers().get(j).getIndexSEH().getEnteteDocument().setTT035_descriptif("2");
									}           

									// Generer le nouvel objet encode en b64

									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									ObjectOutputStream oos = new ObjectOutputStream(bOut);

									oos.writeObject(scorLotObj);
									String objetB64 = b64.encode(bOut.toByteArray());
									monLotScor.setEnteteSehXml(scorLotObj.getEnteteSEH().toXML(scorLotObj.getLstDossiers()));
									monLotScor.setBin(objetB64);
									monLotScor.setDateEnvoi("00000000000000");
									monLotScor.setStatut(new Integer(CONST_STATUT_LOT_SCOR_REEMISSION_REJET));
									monLotScor.setObjet("");
									monLotScor.setIdSehLot(scorLotObj.getEnteteSEH().getTT026_identification());
									session.update(monLotScor);
									monMessage.setDateTraitement(dateTraitement);
									session.update(monMessage);

								}

							}

							else if ( monMessage.getContentDescription().indexOf("SERVICE/REJET_SMTP") > -1 ) {

								if (( monLotScor.getStatut().intValue() == CONST_STATUT_LOT_SCOR_ENVOI_INITIAL )) {

									monLotScor.setStatut(new Integer(CONST_STATUT_LOT_SCOR_REEMISSION_REJET_SMTP));
									monLotScor.setDateEnvoi("00000000000000");
									session.update(monLotScor);
									monMessage.setDateTraitement(dateTraitement);
									session.update(monMessage);

								}

								// sinon je ne fais rien
							}

						}


					}

				}



				else if ( (monMessage.getContentDescription().indexOf("ARL/SEH") > -1 || monMessage.getContentDescription().indexOf("ARLTEST/SEH") > -1)  ) {

					// Recuperer le fichier ou ARLSCANORDO et le rattacher au bon lot ?
					// Regarder le diagnostique et suivant le cas passer en pret, 
					// ou envoyer une alerte ou passer en erreur (modif objet en idscorlot + code retour en raison erreur)

					List<FileObj> lstFichiersPJ = null;

					try {
						ByteArrayInputStream bis = new ByteArrayInputStream(b64.decode(monMessage.getContenufichier()));
						lstFichiersPJ = fr.pelneno.jfse.serveur.utils.Zip.UnzipStream(bis);
					}
					// Peut arriver en cas de message test
					catch(Exception e) {
						lstFichiersPJ = new ArrayList<FileObj>(); 
					}

					// Rechercher si le fichier ARLSCANORDO est dans la liste
					int indexFicherARLScanOrdoPresent = -1;
					for ( int i = 0; i < lstFichiersPJ.size() && indexFicherARLScanOrdoPresent == -1; i++) {				
						FileObj monFichier = lstFichiersPJ.get(i);
						String nomFichier = monFichier.getName();

						nomFichier = nomFichier.toUpperCase();

						if ( nomFichier.startsWith("D-ARLSCANORDO") && nomFichier.endsWith("XML")) {
							indexFicherARLScanOrdoPresent = i;
						}

					}

					if ( indexFicherARLScanOrdoPresent == -1) {

						// Je n'ai pas trouve ma piece jointe, message en etat traite
						monMessage.setDateTraitement("99999999");
						session.update(monMessage);

					}

					else {

						DmScorLots lotConcerne = null;
						Document xmlDoc = null;
						Namespace nameSpace = null;

						// On a trouve le doc arlscanordo
						try { 
							byte[] ficArlScanOrdoXML = lstFichiersPJ.get(indexFicherARLScanOrdoPresent).getBin();

							SAXBuilder arlBuilder = new SAXBuilder();
							arlBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
							arlBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							xmlDoc = arlBuilder.build(new ByteArrayInputStream(ficArlScanOrdoXML));

							nameSpace = xmlDoc.getRootElement().getNamespace();

							String identifiantARL = xmlDoc.getRootElement().getChild("DiagEntete", nameSpace).getChild("Identification", nameSpace).getValue();

							// Rechercher dans la BD le lot concerne
							List<DmScorLots> lstScorLots = session.createQuery("from DmScorLots as tab where tab.IdSehLot=:idSehLot")
									.setString("idSehLot", identifiantARL).list();

							if ( lstScorLots.size() > 0 ) {
								lotConcerne = lstScorLots.get(0);

								// Mettre a jour tt ca !!
								monMessage.setIdScorLot(lotConcerne.getId());
								monMessage.setDateTraitement(dateTraitement);
								monMessage.setIdentifiantmedecin(lotConcerne.getIdmedecin());
								session.update(monMessage);
							}

							else {

								monMessage.setDateTraitement("99999997");
								session.update(monMessage);

							}

						}

						catch(Exception e) {

							// Le fichier ne semble pas etre au bon format !!!
							monMessage.setDateTraitement("99999998");
							session.update(monMessage);
							e.printStackTrace();

						}

						// Analyser arlscanordo
						if ( lotConcerne != null) {

							List<Element> lstDiagElt = xmlDoc.getRootElement().getChild("DiagEntete", nameSpace).getChildren("Diagnostic", nameSpace);

							Element diagElt = null;


							// Rechercher le diagnostic avec CTRENV
							for ( int i = 0; i < lstDiagElt.size() && diagElt == null; i++) {

								if ( lstDiagElt.get(i).getChild("Activite", nameSpace).getValue().equalsIgnoreCase("CTRENV") ) {

									diagElt = lstDiagElt.get(i);

								}

							}

							if ( diagElt != null ) {

								// Si le diagnositic est different de R
								if ( !diagElt.getChild("Etat", nameSpace).getValue().equalsIgnoreCase("R") ) {

									lotConcerne.setStatut(new Integer(CONST_STATUT_LOT_SCOR_ARL_POSITIF));
									session.update(lotConcerne);
									
									// Initialiser les docs concernes dans les tables documents du medecin
									List<DmScorRefDoc> lstDocuments = session.createQuery("from DmScorRefDoc as tab where tab.Id.IdRefDoc in ( select tab2.IdScorRefDoc from DmScorFse as tab2 where tab2.IdScorLot='"+lotConcerne.getId()+"')").list();

									for ( int i = 0; i < lstDocuments.size(); i++) {
										DmScorRefDoc doc = lstDocuments.get(i);
										doc.setDateAcquittement(dateTraitement);
										session.update(doc);
									}

								}

								else {

									// En fonction du code diagnostic
									String codeDiagnostic = diagElt.getChild("Cause", nameSpace).getValue();

									// Si le lot n'a pas encore ete envoyé alors je ne fais pas de modif de cmpt et rien et je envoie le statut suivant
									// Sinon, je dois gerer les modifs dans les scorlot !!!
									if ( lotConcerne.getStatut().intValue() == CONST_STATUT_LOT_SCOR_ENVOI_INITIAL ) {

										ByteArrayInputStream bIn = new ByteArrayInputStream(b64.decode(lotConcerne.getBin()));
										ObjectInputStream ois = new ObjectInputStream(bIn);
										ScorLot scorLotObj = (ScorLot) ois.readObject();

										java.util.Date dateJour = new java.util.Date();

										SimpleDateFormat dateStandardJour = new SimpleDateFormat("yyyy-MM-dd");
										SimpleDateFormat dateStandardHeure = new SimpleDateFormat("HH:mm:ss");
										SimpleDateFormat dateStandardCompostage = new SimpleDateFormat("yyyyMMddHHmmss");
										DecimalFormat format00000 = new DecimalFormat("00000");

										String NEW_horodatage = dateStandardJour.format(dateJour) + "T" + dateStandardHeure.format(dateJour);

										String NEW_compostage = dateStandardCompostage.format(dateJour) + format00000.format(new IDUniqueGenerator().getNextCompteur());

										String NEW_nomPhysiqueEnteteSEH = "E-" +
										scorLotObj.getEnteteSEH().getTT027_identite() + "-" +
										"ENTSCANORDO" + "-" +
										NEW_compostage + "." +
										"xml";

										String NEW_nomPhysiqueFichierLot = scorLotObj.getEnteteSEH().getTT027_identite() + "-" +
										"ENTSCANORDO" + "-" +
										NEW_compostage + "." +
										"zip";

										String NEW_identification = scorLotObj.getLstDossiers().get(0).getIdentiteEmetteur() + "-" +
										NEW_compostage;

										// Mettre a jour l'entete seh et la liste des docs xml
										scorLotObj.getEnteteSEH().setTT026_identification(NEW_identification);
										scorLotObj.getEnteteSEH().setTT026_temps(NEW_horodatage);
										scorLotObj.getEnteteSEH().setCompostage(NEW_compostage);
										scorLotObj.getEnteteSEH().setNomPhysique(NEW_nomPhysiqueEnteteSEH);
										scorLotObj.setNomPhysique(NEW_nomPhysiqueFichierLot);
										for ( int j = 0; j < scorLotObj.getLstDossiers().size(); j++) {
											scorLotObj.getLstDossiers().get(j).getIndexSEH().getEnteteDocument().setTT035_descriptif("2");
										}          


										// Si pas de compte rendu
										if ( codeDiagnostic.equals("5999")) {

											lotConcerne.setStatut(new Integer(CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF_5999));

											// Comparer le cmpt avec celui du fichier SO 
											// Part du doc SO du diag qui porte le code retour 5999
											List<Element> lstDiagDocElt = xmlDoc.getRootElement().getChild("DiagEntete", nameSpace).getChildren("DiagDocument", nameSpace);											

											for ( int j = 0; j < lstDiagDocElt.size(); j++) {

												Element Mindex = lstDiagDocElt.get(j).getChild("Mindex", nameSpace);

												if ( Mindex != null ){

													String profil = Mindex.getChild("Profil", nameSpace).getValue();
													if ( profil.equalsIgnoreCase("SCANORDO")) {

														int identificationSO = 0;
														try {
															identificationSO = new Integer(Mindex.getChild("Identification", nameSpace).getValue()).intValue();
														}

														catch (Exception e) {}

														Element diagSOElt = 
															lstDiagDocElt.get(j).getChild("Diagnostic", nameSpace);

														if ( diagSOElt != null
																&& identificationSO != 0 ){

															String etat = diagSOElt.getChild("Etat", nameSpace).getValue();

															// Je ne fais rien si le doc et accepte !!!
															if ( etat.equalsIgnoreCase("R") ) {

																for ( int k = 0; k < scorLotObj.getLstDossiers().size(); k++) {

																	if (scorLotObj.getLstDossiers().get(k).getNumeroOrdre() == identificationSO ) {

																		scorLotObj.getLstDossiers().get(k).getIndexSEH().setTemps(NEW_horodatage);    
																		scorLotObj.getLstDossiers().get(k).getIndexSEH().getEnteteDocument().setTT035_temps(NEW_horodatage);    

																	}
																}

															}											
														}
													}
												}
											}											
										}             

										// Sinon (pas erreur suffisamment grave => statut = 5)
										else {

											lotConcerne.setStatut(new Integer(CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF));
										}																							 

										// Generer le nouvel objet encode en b64

										ByteArrayOutputStream bOut = new ByteArrayOutputStream();
										ObjectOutputStream oos = new ObjectOutputStream(bOut);

										oos.writeObject(scorLotObj);
										String objetB64 = b64.encode(bOut.toByteArray());
										lotConcerne.setEnteteSehXml(scorLotObj.getEnteteSEH().toXML(scorLotObj.getLstDossiers()));
										lotConcerne.setBin(objetB64);
										lotConcerne.setDateEnvoi("00000000000000");
										lotConcerne.setIdSehLot(scorLotObj.getEnteteSEH().getTT026_identification());
										lotConcerne.setObjet("");
										session.update(lotConcerne);

										monMessage.setDateTraitement(dateTraitement);
										monMessage.setCoderejet(codeDiagnostic);
										session.update(monMessage);

									}

									// Sinon le lot attend son traitement 
									else {

										lotConcerne.setStatut(new Integer(CONST_STATUT_LOT_SCOR_TRAIT_MANUEL));
										session.update(lotConcerne);

										monMessage.setDateTraitement(dateTraitement);
										monMessage.setCoderejet(codeDiagnostic);
										session.update(monMessage);


									}

								}
							}

						}

					}

				}
				
				
				else if ( monMessage.getContentDescription().indexOf("SERVICE/AR_PROVISOIRE") > -1 ) {

					// Accuse de reception provisoire : rattacher le message au lot du medecin
					List<DmScorLots> lstLotsScor = session.createQuery("from DmScorLots as tab where tab.Idmedecin=" + idMedecin +
							" and tab.Objet=:objet").setString("objet", monMessage.getInReplyTo()).list();

					DmScorLots monLotScor = null;

					if ( lstLotsScor.size() > 0) {
						monLotScor = lstLotsScor.get(0);

						// Les lots aux statuts 3 et 8 ne sont pas modifies
						switch ( monLotScor.getStatut().intValue() ) {
							case CONST_STATUT_LOT_SCOR_ENVOI_INITIAL:
							case CONST_STATUT_LOT_SCOR_REEMISSION_REJET:
							case CONST_STATUT_LOT_SCOR_REEMISSION_REJET_SMTP:
							case CONST_STATUT_LOT_SCOR_ARL_POSITIF:
							case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF:
							case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF_5999:
							case CONST_STATUT_LOT_SCOR_ABSENCE_ARL:
								monLotScor.setStatut(new Integer(CONST_STATUT_LOT_SCOR_ARP));
								monMessage.setIdScorLot(monLotScor.getId());
								monMessage.setDateTraitement(dateTraitement);
								monMessage.setIdentifiantmedecin(monLotScor.getIdmedecin());
								session.update(monMessage);
								session.update(monLotScor);
								break;
							default:
								break;
						}
					}

					if ( monLotScor == null ) {

						monMessage.setDateTraitement("99999999");
						session.update(monMessage);
					}

				}
				
				
				else {

					monMessage.setDateTraitement("99999999");

					session.update(monMessage);

				}
				
				// Fin du traitement d'un message : on valide apres chaque message
				tx.commit();
				tx = session.beginTransaction();
				

			}

			tx.commit();
			HibernateUtil.closeSession();

		} catch (Exception expt) {

			// rollback
			try {
				if ( tx != null )
					tx.rollback();
				HibernateUtil.closeSession();
			}
			catch (Exception e) {}

			this.errorGLOBAL = "2001";
			logger.fatal("Erreur dans la gestion des retours scor sur le serveur ");
			logger.fatal(expt);

		}


		return util.generateXMLStream("SCOR", dataout.toString(), this.errorGLOBAL, this.errorAPI);
	}

	



	/**
	 * Retour d'erreur
	 */


	private SAXBuilder createBuilder(){
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setEntityResolver(new EntityResolver(){
			public InputSource resolveEntity(String publicId, String systemId){
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	private String getLibelleRejet(String codeRejetStr){

		try{
			int codeRejet = new Integer(codeRejetStr).intValue();

			switch(codeRejet){
			case 1010: return "La pi\u00e8ce jointe d\u00e9clar\u00e9e n'existe pas";
			case 1020: return "Pas de pi\u00e8ce jointe";
			case 1030: return "Plus d'une pi\u00e8ce jointe";
			case 1031: return "Mauvais format de compression de la pi\u00e8ce jointe";
			case 1040: return "Content-Type diff\u00e9rent de APPLICATION/EDI-consent";
			case 1050: return "Content-Description inconnu ou non autoris\u00e9";
			case 1060: return "Sujet non-conforme";
			case 1061: return "1er sous champ du sujet inconnu ou non autoris\u00e9";
			case 1062: return "2i\u00e8me sous champ du sujet absent ou de longueur diff\u00e9rente de 9 caract\u00e8res";
			case 1063: return "3i\u00e8me sous champ du sujet absent ou de longueur diff\u00e9rente de 17 caract\u00e8res";
			case 1064: return "Date et heure compostage non valides";
			case 1070: return "Sujet identique (message d\u00e9j\u00e0 transmis)";
			case 1080: return "Champ From vide ou avec une syntaxe incorrecte";
			case 1082: return "Emetteur non r\u00e9f\u00e9renc\u00e9 dans le syst\u00e8me d'accueil";
			case 5020: return "Ent\u00eate de message SEH absente";
			case 5030: return "Plusieurs ent\u00eates SEH pr\u00e9sentent";
			case 5050: return "Structure de donn\u00e9es de l'ent\u00eate SEH inexploitable";
			case 5060: return "Structure de l'adresse t\u00e9l\u00e9communication incorrecte";
			case 5100: return "Structure de donn\u00e9es de l'ent\u00eate SEH incorrecte";
			case 5110: return "Incoh\u00e9rence du num\u00e9ro d'\u00e9metteur";
			case 5111: return "Message SATP r\u00e9el avec un lot SCANORDO de test";
			case 5112: return "Incoh\u00e9rence du code r\u00e9gime";
			case 5113: return "Code sp\u00e9cialit\u00e9 PS non connu ou non autoris\u00e9 du syst\u00e8me";
			case 5115: return "Couple code r\u00e9gime/code organisme destinataire inconnu";
			case 5120: return "Somme des liens de document indiqu\u00e9s dans l'ent\u00eate est erron\u00e9e";
			case 5121: return "Document r\u00e9f\u00e9renc\u00e9 dans l'ent\u00eate non pr\u00e9sent dans lot SCANORDO";
			case 5122: return "Fichier index ou fichier PJ de type PDF manquant";
			case 5123: return "Incoh\u00e9rence du champ identification lot SCANORDO";
			case 5124: return "Document pr\u00e9sent dans lot mais non r\u00e9f\u00e9renc\u00e9 dans ent\u00eate SEH";
			case 5125: return "Doublon dans l'identifiant des documents de l'ent\u00eate SEH";
			case 5126: return "Lien interne ou lien externe absent";
			case 5130: return "Structure du nom physique de l'ent\u00eate SEH non conforme";
			case 5131: return "2i\u00e8me sous champ du nom physique de l'ent\u00eate SEH incorrect";
			case 5132: return "3i\u00e8me sous champ du nom physique de l'ent\u00eate SEH incorrect";
			case 5133: return "4i\u00e8me sous champ du nom physique de l'ent\u00eate SEH incorrect";
			case 5140: return "Incoh\u00e9rence de l'index du lot SCANORDO";
			case 5150: return "Logiciel SCOR non valide";
			case 5170: return "Structure de l'identifiant du lien interne ou externe non conforme";
			case 5171: return "2i\u00e8me sous champ du nom physique de l'indentifiant du lien incorrect";
			case 5172: return "Nature du lien absente";
			case 5173: return "Identifiant d'un lien manquant";
			case 5230: return "Certificat r\u00e9voqu\u00e9";
			case 5231: return "Fichier non chiffr\u00e9";
			case 5232: return "Certificat inappropri\u00e9";
			case 5233: return "Certificat inconnu";
			case 5234: return "Certificat p\u00e9rim\u00e9";
			case 5240: return "Syntaxe du nom physique de l'index de justificatifs incorrecte";
			case 5241: return "1er sous-champ nom physique de l'index incorrect";
			case 5242: return "2i\u00e8me sous-champ nom physique de l'index non conforme";
			case 5252: return "2i\u00e8me sous champ nom physique de l'index incoh\u00e9rent";
			case 5253: return "Incoh\u00e9rence identifiant des dossiers";
			case 5260: return "Incoh\u00e9rence du code r\u00e9gime";
			case 5270: return "Structure des donn\u00e9es de l'index incorrecte";
			case 5330: return "Certificat r\u00e9voqu\u00e9";
			case 5331: return "Fichier non chiffr\u00e9";
			case 5332: return "Certificat inappropri\u00e9";
			case 5333: return "Certificat inconnu";
			case 5334: return "Certificat p\u00e9rim\u00e9";
			case 5340: return "Syntaxe du nom physique d'une pi\u00e8ce justificative incorrecte";
			case 5341: return "1er sous-champ du nom physique d'un pi\u00e8ce justificative incorrect";
			case 5342: return "2i\u00e8me sous-champ du nom physique d'une pi\u00e8ce justificative incorrect";
			case 5352: return "Incoh\u00e9rence 2i\u00e8me sous champ nom physique pi\u00e8ce justificative avec No ordre dossier";
			case 5370: return "Taille du fichier physique d'une pi\u00e8ce justificative incorrecte";
			case 5380: return "Option de num\u00e9risation non conforme";
			case 5999: return "Dossier rejet\u00e9";
			case 9999: return "Erreur non r\u00e9f\u00e9renc\u00e9e";
			default:	return "";
			}
		}
		catch(Exception e){
			return "";
		}
	}

	/**
	 *  gestionAbsenceArl
	 *
	 * @param  BufferIn
	 * @return String
	 */
	public String gestionAbsenceArl(String BufferIn){

		logger.info("SCOR.gestionAbsenceArl - Gestion des absences d'ARL");

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer dataout = new StringBuffer(4096);

        Session session = null;
        Transaction tx = null;

		try {

	        session = HibernateUtil.currentSession();
	        tx = session.beginTransaction();

			SAXBuilder builder = createBuilder();
			Document document = builder.build(new StringReader(new String(b64.decode(BufferIn))));
			Element racine = document.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();

			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMddHHmmss");
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			calendar.add(GregorianCalendar.DAY_OF_MONTH, -2);
			Date nowJ_2 = calendar.getTime();

			GregorianCalendar calendar1 = new GregorianCalendar();
			calendar.setTime(new Date());
			calendar.add(GregorianCalendar.DAY_OF_MONTH, -15);
			Date nowJ_15 = calendar.getTime();

			List<DmScorLots> lstLotsConcernes = (List<DmScorLots>)session.createQuery("from DmScorLots as tab where tab.Idmedecin="
					+idMedecin +" and tab.Statut not in ("+CONST_STATUT_LOT_SCOR_TRAIT_MANUEL+","+CONST_STATUT_LOT_SCOR_ARL_POSITIF+","+CONST_STATUT_LOT_SCOR_ARP+","+CONST_STATUT_LOT_SCOR_TRAIT_MANUEL_ABS_ARL+") and tab.DateEnvoi<'"+dateStandard.format(nowJ_2)+"' and tab.DateEnvoi<>'00000000000000'" ).list();

			for(int i=0; i<lstLotsConcernes.size(); i++){

				DmScorLots monLot = lstLotsConcernes.get(i);

				//Lots déjà envoyé
				if(monLot.getDateEnvoi() != null && monLot.getDateEnvoi().length() > 0)
					switch(monLot.getStatut()){
					//Lot en cours de traitement
					case CONST_STATUT_LOT_SCOR_ENVOI_INITIAL: {
						// retransmission auto
						monLot.setStatut(new Integer(CONST_STATUT_LOT_SCOR_ABSENCE_ARL));
						monLot.setDateEnvoi("00000000000000");
						session.update(monLot);
					} break;
					//Lot transmis ou retransmis, sans ARL reçu dans les 48H
					case CONST_STATUT_LOT_SCOR_REEMISSION_REJET:
					case CONST_STATUT_LOT_SCOR_REEMISSION_REJET_SMTP:
					case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF:
					case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF_5999:
					case CONST_STATUT_LOT_SCOR_ABSENCE_ARL:
					{
						// Lot laissé en attente d'un traitement manuel
						monLot.setStatut(new Integer(CONST_STATUT_LOT_SCOR_TRAIT_MANUEL_ABS_ARL));
						session.update(monLot);
					}break;
					default:
						break;
					}
			}

			List<DmScorLots> lstLotsConcernesTM = (List<DmScorLots>)session.createQuery("from DmScorLots as tab where tab.Idmedecin="
					+idMedecin +" and tab.Statut = ("+CONST_STATUT_LOT_SCOR_ARP+") and tab.DateEnvoi<'"+dateStandard.format(nowJ_15)+"' and tab.DateEnvoi<>'00000000000000'" ).list();

			for(int i=0; i<lstLotsConcernesTM.size(); i++){

				DmScorLots monLot = lstLotsConcernesTM.get(i);

				//Lots déjà envoyé
				if(monLot.getDateEnvoi() != null && monLot.getDateEnvoi().length() > 0){
					// Lot laissé en attente d'un traitement manuel
					monLot.setStatut(new Integer(CONST_STATUT_LOT_SCOR_TRAIT_MANUEL_ABS_ARL));
					session.update(monLot);
				}
			}

			/** TRAITEMENT EN FIN **/
			tx.commit();
			HibernateUtil.closeSession();

        }
        catch ( Exception expt ) {
            try { if(tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e) {}
			errorGLOBAL  = "2001";
			logger.fatal("Erreur dans la gestion des absences arl scor sur le serveur ");
			logger.fatal(expt);
        }

		String retour = util.generateXMLStream("SCOR",dataout.toString(),this.errorGLOBAL,this.errorAPI);

		return  retour;
	}


	/**
	 *  getLotDetailAndStatut
	 *
	 * @param  BufferIn
	 * @return String
	 */
	public String getLotDetailAndStatut(String BufferIn){

		logger.info("getLotDetailAndStatut - Récupération du détail d'un lot scor (statut)");

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer dataout = new StringBuffer(4096);

        Session session = null;
        Transaction tx = null;


		try {

	        session = HibernateUtil.currentSession();
	        tx = session.beginTransaction();

			SAXBuilder builder = createBuilder();
			Document document = builder.build(new StringReader(new String(b64.decode(BufferIn))));
			Element racine = document.getRootElement();

			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			long idLotScor = new Long(racine.getChild("IDLOTSCOR").getValue()).longValue();




			List<DmScorLots> lstLotsConcernes = (List<DmScorLots>)session.createQuery("from DmScorLots as tab where tab.Idmedecin="
					+idMedecin +" and tab.Id="+idLotScor  ).list();


			if(lstLotsConcernes.size() > 0){
				DmScorLots monLot = lstLotsConcernes.get(0);
				DmScorMessages monDernierMessage= null;
				String statutLotStr = "";
				String codeRejet = "";
				String libelleRejet = "";
				String contenuFichier = "";
				String dateTraitement = "";

				List<DmScorMessages> lstMessages = (List<DmScorMessages>)session.createQuery("from DmScorMessages as tab where tab.Identifiantmedecin="
						+idMedecin +" and tab.IdScorLot="+idLotScor+" order by tab.Id desc"  ).list();

				if(lstMessages.size() > 0){
					monDernierMessage = lstMessages.get(0);
				}

				switch(monLot.getStatut()){
				//Lot en cours de traitement
				case CONST_STATUT_LOT_SCOR_ENVOI_INITIAL: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Attente ARL;Lot émis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot non transmis";
				} break;

				//Lot rejeté
				case CONST_STATUT_LOT_SCOR_REEMISSION_REJET:
				case CONST_STATUT_LOT_SCOR_REEMISSION_REJET_SMTP: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Lot retransmis suite à un rejet;Attente ARL;Lot retransmis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot à réémettre suite à un rejet";

					if(monDernierMessage != null)
						if(monDernierMessage.getContentDescription().indexOf("SERVICE/REJET_FICHIER") > -1 || monDernierMessage.getContentDescription().indexOf("SERVICE/REJET_SMTP") > -1){
							if(monDernierMessage.getCoderejet()!= null)
								codeRejet = monDernierMessage.getCoderejet();
							if(monDernierMessage.getDateTraitement() != null)
								dateTraitement = monDernierMessage.getDateTraitement();
							if(monDernierMessage.getMessage() != null)
								libelleRejet = monDernierMessage.getMessage();
							if(monDernierMessage.getContenufichier() != null)
								contenuFichier = monDernierMessage.getContenufichier();
						}
				} break;

				//Traitement manuel
				case CONST_STATUT_LOT_SCOR_TRAIT_MANUEL: statutLotStr = "Traitement manuel du lot";
				if(monDernierMessage != null){
					if(monDernierMessage.getCoderejet()!= null)
						codeRejet = monDernierMessage.getCoderejet();
					if(monDernierMessage.getDateTraitement() != null)
						dateTraitement = monDernierMessage.getDateTraitement();
					if(monDernierMessage.getMessage() != null)
						libelleRejet = monDernierMessage.getMessage();
				}
				else if(monLot.getDateEnvoi().equals("99999999999999")){
					libelleRejet = "Lot non envoyé dans les 30 jours";
				}
				break;

				//ARL OK
				case CONST_STATUT_LOT_SCOR_ARL_POSITIF: statutLotStr = "Lot accepté";
				if(monDernierMessage != null)
					if(monDernierMessage.getContentDescription().indexOf("ARL/SEH") > -1 || monDernierMessage.getContentDescription().indexOf("ARLTEST/SEH") > -1){
						if(monDernierMessage.getCoderejet()!= null)
							codeRejet = monDernierMessage.getCoderejet();
						if(monDernierMessage.getDateTraitement() != null)
							dateTraitement = monDernierMessage.getDateTraitement();
						if(monDernierMessage.getMessage() != null)
							libelleRejet = monDernierMessage.getMessage();
					}
				break;

				//ARL Négatif reçu
				case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF:
				case CONST_STATUT_LOT_SCOR_REEMISSION_ARL_NEGATIF_5999: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Lot retransmis suite à un ARL négatif;Attente ARL;Lot retransmis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot à réémettre suite à un ARL négatif";

					if(monDernierMessage != null)
						if(monDernierMessage.getContentDescription().indexOf("ARL/SEH") > -1 || monDernierMessage.getContentDescription().indexOf("ARLTEST/SEH") > -1){
							if(monDernierMessage.getCoderejet()!= null)
								codeRejet = monDernierMessage.getCoderejet();
							if(monDernierMessage.getDateTraitement() != null)
								dateTraitement = monDernierMessage.getDateTraitement();
							if(monDernierMessage.getMessage() != null)
								libelleRejet = monDernierMessage.getMessage();
						}
				} break;

				//Lot à réémettre suite absence ARL
				case CONST_STATUT_LOT_SCOR_ABSENCE_ARL: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Lot retransmis suite à une absence d'ARL;Attente ARL;Lot retransmis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot à réémettre suite à une absence d'ARL dans les 48H";
				} break;

				case CONST_STATUT_LOT_SCOR_ARP: {
					statutLotStr = "Lot émis en attente";
				} break;

				case CONST_STATUT_LOT_SCOR_TRAIT_MANUEL_ABS_ARL: {
					statutLotStr = "Traitement manuel du lot suite absence ARL";
				} break;

				default:
					break;
				}


				dataout.append("<LOT>");
				dataout.append("<IDLOTSCOR>"+idLotScor+"</IDLOTSCOR>");
				dataout.append("<DATEENVOI>"+monLot.getDateEnvoi()+"</DATEENVOI>");
				dataout.append("<OBJET>"+monLot.getObjet()+"</OBJET>");
				dataout.append("<STATUT>"+monLot.getStatut()+"</STATUT>");
				dataout.append("<STATUTLIB>"+util.xmlFormat(statutLotStr)+"</STATUTLIB>");
				dataout.append("<MESSAGE>");
				dataout.append("<DATETRAITEMENT>"+dateTraitement+"</DATETRAITEMENT>");
				dataout.append("<CODEREJET>"+codeRejet+"</CODEREJET>");
				dataout.append("<LIBELLEREJET>"+util.xmlFormat(libelleRejet)+"</LIBELLEREJET>");
				dataout.append("<CONTENUFICHIER>"+util.xmlFormat(contenuFichier)+"</CONTENUFICHIER>");
				dataout.append("</MESSAGE>");
				dataout.append("</LOT>");
			}

			/** TRAITEMENT EN FIN **/
			tx.commit();
			HibernateUtil.closeSession();

        }
        catch ( Exception expt ) {
            try { if(tx != null) tx.rollback(); HibernateUtil.closeSession(); } catch (Exception e) {}
			errorGLOBAL  = "2001";
			logger.fatal("Erreur dans la récupération du détail d'un lot scor ");
			logger.fatal(expt);
        }

		String retour = util.generateXMLStream("SCOR",dataout.toString(),this.errorGLOBAL,this.errorAPI);

		return  retour;
	}
}
