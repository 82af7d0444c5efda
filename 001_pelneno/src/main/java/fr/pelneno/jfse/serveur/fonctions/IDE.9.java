package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.vitaleInfo;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class IDE {
    
	String errorAPI ="0"; // erreur renvoyée par le serveur d'API
	String errorGLOBAL = "0"; // erreur remontée au niveau local
	static Logger logger = Logger.getLogger(IDE.class);
    
    public String getID(String buffer) {
    	Base64 b64 = new Base64();
    	String id = "";
    	logger.info("Vérification que l'identifiant est libre pour un médecin");
    	
        String dataout = "";
        Element racine;
        Element noeud;
        
        try {
        	String data = new String(b64.decode(buffer));

        	SAXBuilder sxb = new SAXBuilder();

        	StringReader sr = new StringReader(data);

        	Document document = sxb.build(sr);

        	racine = document.getRootElement();

        	noeud = racine.getChild("ID");
            id = noeud.getValue();
    	
        	Session session = HibernateUtil.currentSession();
        	Transaction tx = session.beginTransaction();

        	int nbUser = 0;
        	
        	if (id.compareTo("") != 0) {
                String chaineSql = "select count(*) from DmMedecinsUtilisateurs as ident where ident.Identifiant=:id";

                nbUser = (Integer) session.createQuery(chaineSql).setInteger("id", Integer.parseInt(id.trim())).iterate().next();
        	}

            dataout += "<record>";
            dataout += "<count>" + nbUser + "</count>";
            dataout += "</record>";

            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
        	logger.fatal(e);
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête
        	logger.fatal(e);
    	}
		return dataout;
    }
    
    
    public String verifierProtection(String buffer) {
    	Base64 b64 = new Base64();
    	
    	String contreCode = "";
    	boolean modeCNDA = false;
    	String noFacturation ="";
    	
        int statutProtection=1;
        String commentaire="";
        long nbFactures=0;
        long facturesRestantes=0;
        long facturesDemo=1000;
        int id=0;
    	
    	logger.info("IDE.verifierProtection - vérification du code saisi/noFacturation");
    	
        String dataout = "";
        Element racine;
        Element noeud;
        
        try {
        	String data = new String(b64.decode(buffer));

        	SAXBuilder sxb = new SAXBuilder();

        	StringReader sr = new StringReader(data);

        	Document document = sxb.build(sr);

        	racine = document.getRootElement();

        	noeud = racine.getChild("ID");
            id = new Integer(noeud.getValue()).intValue();
    	
        	Session session = HibernateUtil.currentSession();
        	Transaction tx = session.beginTransaction();

        	//récuperer les informations du médecin, dont le code de facturation
        	List listMedecins = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant = "+id);
        	Iterator itMedecins = listMedecins.iterator();
        	if (listMedecins.size()>0){
	        	DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) itMedecins.next();
	        	noFacturation = med.getNoIdentFacturationPs();
        	}
        	else
        	{
        		statutProtection=0;
        		commentaire="No de facturation du médecin invalide ou introuvable !";
        	}
	        
	        
	        
        	Utilitaires util = new Utilitaires();
        	
	        String param164 = util.getParamFromDatabase(0, 164, session);
	        modeCNDA=false;
	        // En mode CNDA, le nombre de factures saisies n'est pas vérifié
	        if(param164!=null  &&  param164.equals("1")) modeCNDA=true;
	        
	        if(modeCNDA==false){
		        boolean verificationNbFactures=true;
		        if(verificationNbFactures){
		        	//compter le nombre total de factures déjà saisies
		        	String chaineSql = "select count(*) from DmFactures as tab where tab.Identifiantmedecin="+id;
		            nbFactures = (Integer) session.iterate(chaineSql).next();

		        	if(nbFactures>facturesDemo){
		        		// nombre de factures de démonstration dépassé : saisie bloquée
		        		statutProtection=0;
		        		commentaire="Si le problème persiste, contactez votre éditeur de logiciel pour activer le logiciel.";
		        	}else{
		        		statutProtection=1;
		        		facturesRestantes=facturesDemo-nbFactures;
		        		if(facturesRestantes<0) facturesRestantes=0;
		        		commentaire="Licence démonstration - ("+facturesRestantes+" factures restantes)\nContactez votre éditeur de logiciel pour activer le logiciel.";
		        	}
		        	
		            
		        }
	        }
	        
	        vitaleInfo vitInfo = new vitaleInfo();
	        if(vitInfo.getNomEditeur().equalsIgnoreCase("Editeur Exemple") || vitInfo.getNomEditeur().equalsIgnoreCase("EDX")){
        		statutProtection=1;
        		commentaire="Licence accordée à :\n"+vitInfo.getNomEditeur()+" "+vitInfo.getNomLogiciel();
        		facturesRestantes=0;
	        }
	        
	        dataout +="<record><statutProtection>"+statutProtection+"</statutProtection>";
	        dataout +="<commentaire>"+util.xmlFormat(commentaire)+"</commentaire>";
	        dataout +="<facturesRestantes>"+facturesRestantes+"</facturesRestantes>";
	        dataout +="<facturesDemo>"+facturesDemo+"</facturesDemo>";
	        dataout +="</record>";
        
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
        	logger.fatal(e);
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête 
        	logger.fatal(e);
    	}
		return dataout;
    }

    
    
    public String ajouterUtilisateurTemporaire(String buffer) {
    	Base64 b64 = new Base64();
    	int maxID = 1;
        Element noeud;
        Element racine;
        String data;
    	
        Utilitaires util = new Utilitaires();
        logger.info("Ajout d'un nouvel utilisateur temporaire");
        
        Session session = null;
        Transaction tx = null;
        
        String dataout = "<record><addUser>0</addUser></record>";

        try{
        	
        	// calcul de l'id non utilisé
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	
			String chaineSqlMAX="from DmMedecinsUtilisateurs as ident order by ident.Identifiant desc";
	        DmMedecinsUtilisateurs uDmMedecinsUtilisateursCurs=(DmMedecinsUtilisateurs) session.iterate(chaineSqlMAX).next();
	        maxID = uDmMedecinsUtilisateursCurs.getIdentifiant().intValue()+1;

	        tx.commit();
	        HibernateUtil.closeSession();
			
	        if(maxID==0) maxID=1;
        }
        catch (Exception e) {
        	// erreur=>c'est le premier utilisateur
        	logger.debug("Premier utilisateur");
        }
		Integer identifiantMedecin = new Integer(maxID);
		
        
		try {
    		data = new String(b64.decode(buffer));
        
			session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();

	        SAXBuilder sxb = new SAXBuilder();
	
	        StringReader sr = new StringReader(data);
	
	        Document document = sxb.build(sr);
	
	        racine = document.getRootElement();
	        
	        List list = racine.getChildren("record");

	        Iterator it = list.iterator(); 
			noeud = (Element) it.next();

		    String chaineSql = "SELECT COUNT(*) FROM DmMedecinsUtilisateurs as ident where ident.Login=:login";
			int nbMed = (Integer) session.createQuery(chaineSql).setString("login", noeud.getChild("LOGIN").getValue()).iterate().next();
			if(nbMed>0){
				//LOGIN existant
				dataout = "<record><addUser>2</addUser></record>";
			}else{
	        
				DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();

				objet.setId(new Long(Utilitaires.currentTimeNano()));
				objet.setIdentifiant(identifiantMedecin);
				objet.setIdEtablissement(new Integer(0));
				objet.setCodeCivilite("");
				objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
				objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
				objet.setAdresse1("");
				objet.setAdresse2("");
				objet.setAdresse3("");
				objet.setAdresse4("");
				objet.setTypeCarte("");
				objet.setTypeImmatriculationNationale("");
				objet.setNoImmatriculationNir("");
				objet.setNoLogiqueSituation(new Integer(0));
				objet.setModeExercice("");
				objet.setStatutExercice("");
				objet.setSecteurActivite("");
				objet.setTypeIdentificationStructure("");
				objet.setNoIdentificationStructure("");
				objet.setRaisonSocialeStucture("");
				objet.setNoIdentFacturationPs("");
				objet.setNoIdentRemplacant("");
				objet.setCodeConvention("");
				objet.setCodeSpecialite("");
				objet.setCodeZoneTarifaire("");
				objet.setCodeZoneIk("");
				objet.setCodeAgrement1("");
				objet.setCodeAgrement2("");
				objet.setCodeAgrement3("");
				objet.setHabilitationFse("");
				objet.setHabilitationLot("");
				objet.setRemplacantNomMedecin("");
				objet.setRemplacantPrenomMedecin("");
				objet.setRemplacantNoIdentPs("");
				objet.setRemplacantNoSituation(new Integer(0));
				objet.setSessionremplacementactive(new Integer(0));
				objet.setLogin(noeud.getChild("LOGIN").getValue());
				objet.setPassword(noeud.getChild("PASSWORD").getValue());
				objet.setCsCodeSpecialite("");
				objet.setCsCodeConvention("");
				objet.setCsCodeZoneIk("");
				objet.setCsCodeZoneTarifaire("");
				objet.setFavActeNgap("");
				objet.setFavActeCcam("");
				objet.setFavActeCcamCodereg("");
				objet.setFavActeCcamLibcodereg("");
				objet.setSansCps(new Integer(0));

				session.save(objet);
			
	        	tx.commit();
	            HibernateUtil.closeSession();
	            dataout = "<record><addUser>1</addUser><IDMEDECIN>"+identifiantMedecin+"</IDMEDECIN></record>";
	
	            util.copierConventionsAdminRoToUsers(identifiantMedecin);
			}
    	
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{if (tx!=null) tx.rollback();HibernateUtil.closeSession();}catch(Exception ev){}
        	logger.fatal(e);
        	dataout = "<record><addUser>0</addUser></record>";
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête
        	logger.fatal(e);
    		dataout = "<record><addUser>0</addUser></record>";
    	}
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
    }
    
    
	public String majPS(String buffer,String identifiantLecteurSV, String argumentsSV){
		logger.info("Mise à jour des informations d'un utilisateur via son numéro de facturation");

        int idPS=0;
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		String bufferOut = "<record><UPDATE>0</UPDATE></record>";

		try {
    		String data = new String(b64.decode(buffer));
    		
	        SAXBuilder sxb = new SAXBuilder();
	        StringReader sr = new StringReader(data);
	        Document document = sxb.build(sr);
	        Element racine = document.getRootElement();
	        
	        idPS = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());
			
		}  
		catch (Exception e) {
			e.printStackTrace();
		    errorGLOBAL = "8";  // probablement problème de syntaxe XML de la requête 
		}
		
	        if(idPS>0 && errorGLOBAL.equals("0")){
        		Session session = null;
        		Transaction tx = null;
        		List<DmMedecinsUtilisateurs> lstPS;
        		
        		try{
		        	session = HibernateUtil.currentSession();
		        
		        	tx = session.beginTransaction();
		        	
			        // récupérer le no de facturation du PS
			        lstPS = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idPS).list();
			        
			        if(lstPS.size()>0){
				        DmMedecinsUtilisateurs monPS = lstPS.get(0);
				        
				        String noFacturationPS = monPS.getNoIdentFacturationPs(); 
					        
			        	// avec la carte CPS retrouver le n° de situation dans les groupes d'informations de la carte PS	        
				        Connexions mesConnexions = new Connexions();
				        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_LireCartePS", "", "", argumentsSV));
				        if(reponse!=null){
					        DecodageAPI decapi = new DecodageAPI();
					        
					        SAXBuilder sxb = new SAXBuilder();
					        StringReader sr = new StringReader(reponse);
					        try{
						        Document document = sxb.build(sr);
						        
						        Element racine = document.getRootElement();
						        
						        String data = racine.getChild("function").getChild("buffer").getValue();
						        errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
						        errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				        
						        if(errorAPI.equals("0") && errorGLOBAL.equals("0")){
						        	
							        ObjGrpInfo objetCPS = decapi.decodeBufferComplet(b64.decode(data));

									ObjGrpInfo objetGrp1 = objetCPS.getFromType(1);
									ObjGrpInfo objetGrp2 = objetCPS.getFromType(2);
								
											
									if(objetGrp1.size()>0 && objetGrp2.size()>0){
										
										String nomPS = ((GRP_0001) objetGrp1.elementAt(0)).NomPS;
										String prenomPS = ((GRP_0001) objetGrp1.elementAt(0)).PrenomPS;

										for(int i=0;i<objetGrp2.size();i++){
											char noLogiqueSituation = ((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0);
											String noFacturationSituation = ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationFactPS+""+(((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationPS);

											if(noFacturationSituation.equals(noFacturationPS) && noFacturationPS.length()==9){
												//remplacer les informations du PS par celles de la carte CPS
												
												// vérifier l'absence de doublon (nom, prénom, no de facturation) en excluant le courant 
												boolean utilisateurDejaExistant=false;

										        List<DmMedecinsUtilisateurs> lstDoublons = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant<>"+idPS+" and tab.NoIdentFacturationPs=:noFacturation and tab.NomMedecin=:nom and tab.PrenomMedecin=:prenom")
										        		.setString("noFacturation", noFacturationPS).setString("nom", nomPS).setString("prenom", prenomPS).list();
												if(lstDoublons.size()>0) utilisateurDejaExistant=true;

												if(utilisateurDejaExistant==false){
													monPS.setNomMedecin(nomPS);
													monPS.setPrenomMedecin(prenomPS);
													monPS.setCodeCivilite(((GRP_0001) objetGrp1.elementAt(0)).CodeCivilite);
													monPS.setTypeImmatriculationNationale(((GRP_0001) objetGrp1.elementAt(0)).TypeIdentificationNationale);
													monPS.setNoImmatriculationNir(((GRP_0001) objetGrp1.elementAt(0)).NoIdentificationNationalNIR);
													
													monPS.setTypeCarte(((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS);		                		
													
													monPS.setNoLogiqueSituation((int)(((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0)));	                    
													monPS.setModeExercice(((GRP_0002) objetGrp2.elementAt(i)).ModeExercice);
													monPS.setStatutExercice(((GRP_0002) objetGrp2.elementAt(i)).StatutExercice);
													monPS.setSecteurActivite(((GRP_0002) objetGrp2.elementAt(i)).SecteurActivite);		                		
													monPS.setTypeIdentificationStructure(((GRP_0002) objetGrp2.elementAt(i)).TypeIdentificationStructure);
													monPS.setNoIdentificationStructure(""+((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationStructure+""+((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationStructure);
													monPS.setRaisonSocialeStucture(((GRP_0002) objetGrp2.elementAt(i)).RaisonSociale);
													
													monPS.setCodeConvention(((GRP_0002) objetGrp2.elementAt(i)).CodeConvention);
													monPS.setCodeSpecialite(((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite);
													monPS.setCodeZoneTarifaire(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneTarifaire);
													monPS.setCodeZoneIk(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneIK);
													monPS.setCodeAgrement1(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement1);
													monPS.setCodeAgrement2(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement2);
													monPS.setCodeAgrement3(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement3);
													monPS.setHabilitationFse(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerFacture);
													monPS.setHabilitationLot(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerLot);
										        	
													session.update(monPS);
										        	
											        //OK
											        util.setParamFromDatabase(idPS, 233, "0", "PS sans carte CPS", session);
										        	
											        bufferOut = "<record><UPDATE>1</UPDATE></record>";
												}else{
													errorGLOBAL="4001";
												}
												
												break;
											}
										}
									}
						        }
					        }
					        catch (Exception e) {
									bufferOut = "<record><UPDATE>0</UPDATE></record>";
						            logger.error("erreur d'exécution de la fonction IDE.majPS", e);
						            errorGLOBAL = "2001";
					    	}
				        }else{
				            errorGLOBAL = "5";
				        }
			        }else{
			            errorGLOBAL = "3003";
			        }

				} catch (Exception e) {
					errorGLOBAL = "2001";
					bufferOut = "<record><UPDATE>1</UPDATE></record>";
					logger.error("erreur d'exécution de la fonction IDE.majPS", e);
				}


	        	try{if (tx!=null) tx.commit();}catch(Exception e2){}
	        	try{if (session!=null) HibernateUtil.closeSession();}catch(Exception e2){}
	        

	        }else{
	        	if(errorGLOBAL.equals("0")) errorGLOBAL="4007";
	        }
        
		    
		return util.generateXMLStream("IDE", bufferOut, errorGLOBAL, errorAPI);
    }


}
