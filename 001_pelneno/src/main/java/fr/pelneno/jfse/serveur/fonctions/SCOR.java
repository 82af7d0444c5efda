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
			docXmlInput = new SAXBuilder().build(new StringReader(inputData));
			Element racine = (Element) docXmlInput.getRootElement();
			Element infosFacture = (Element) racine.getChild("INFOSFACTURE").getChild("record");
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
			docXmlInput = new SAXBuilder().build(new StringReader(inputData));
			Element racine = (Element) docXmlInput.getRootElement();			
			String md5="";
			String nom="";
			Element eltDocument = (Element)racine.getChild("document");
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
				if ( papier != 1 && typeDoc != 3)  {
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

			docXmlInput = new SAXBuilder().build(new StringReader(inputData));

			Element racine = (Element) docXmlInput.getRootElement();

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
			docXmlInput = new SAXBuilder().build(new StringReader(inputData));
			Element racine = (Element) docXmlInput.getRootElement();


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
}
