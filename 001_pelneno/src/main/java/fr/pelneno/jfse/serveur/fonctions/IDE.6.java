package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class IDE 
{
	String errorAPI="0";
	String errorGLOBAL="0";
	static Logger logger = Logger.getLogger(IDE.class);
	
	public String modifier(String buffer) 
	{
		Base64 b64=new Base64();
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.modifier - Mise à jour d'un utilisateur");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
           
            Element racine = document.getRootElement();           

            List list = racine.getChildren("record");
            Iterator it = list.iterator();           

            while(it.hasNext()) 
            {   
                Element noeud = (Element)it.next();
               	Element noeudUpdate = noeud.getChild("old");
               	// MISE A JOUR DE L'UTILISATEUR
               	
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();
               	
               	// Et on lui applique les mises à jour
               	noeudUpdate = noeud.getChild("new");

               	if (noeudUpdate.getChild("CODE_CIVILITE")!=null) objet.setCodeCivilite(noeudUpdate.getChild("CODE_CIVILITE").getValue());
               	if (noeudUpdate.getChild("NOM_MEDECIN")!=null) objet.setNomMedecin(noeudUpdate.getChild("NOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("PRENOM_MEDECIN")!=null) objet.setPrenomMedecin(noeudUpdate.getChild("PRENOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("ADRESSE_1")!=null) objet.setAdresse1(noeudUpdate.getChild("ADRESSE_1").getValue());
               	if (noeudUpdate.getChild("ADRESSE_2")!=null) objet.setAdresse2(noeudUpdate.getChild("ADRESSE_2").getValue());
               	if (noeudUpdate.getChild("ADRESSE_3")!=null) objet.setAdresse3(noeudUpdate.getChild("ADRESSE_3").getValue());
               	if (noeudUpdate.getChild("ADRESSE_4")!=null) objet.setAdresse4(noeudUpdate.getChild("ADRESSE_4").getValue());
               	if (noeudUpdate.getChild("TYPE_CARTE")!=null) objet.setTypeCarte(noeudUpdate.getChild("TYPE_CARTE").getValue());
               	if (noeudUpdate.getChild("TYPE_IMMATRICULATION_NATIONALE")!=null) objet.setTypeImmatriculationNationale(noeudUpdate.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
               	if (noeudUpdate.getChild("NO_IMMATRICULATION_NIR")!=null)  objet.setNoImmatriculationNir(noeudUpdate.getChild("NO_IMMATRICULATION_NIR").getValue());
               	if (noeudUpdate.getChild("NO_LOGIQUE_SITUATION")!=null)  objet.setNoLogiqueSituation(new Integer(noeudUpdate.getChild("NO_LOGIQUE_SITUATION").getValue()));
               	if (noeudUpdate.getChild("MODE_EXERCICE")!=null) objet.setModeExercice(noeudUpdate.getChild("MODE_EXERCICE").getValue());
               	if (noeudUpdate.getChild("STATUT_EXERCICE")!=null)  objet.setStatutExercice(noeudUpdate.getChild("STATUT_EXERCICE").getValue());
               	if (noeudUpdate.getChild("SECTEUR_ACTIVITE")!=null)  objet.setSecteurActivite(noeudUpdate.getChild("SECTEUR_ACTIVITE").getValue());
               	if (noeudUpdate.getChild("TYPE_IDENTIFICATION_STRUCTURE")!=null)  objet.setTypeIdentificationStructure(noeudUpdate.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_STRUCTURE")!=null)  objet.setNoIdentificationStructure(noeudUpdate.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("RAISON_SOCIALE_STRUCTURE")!=null)  objet.setRaisonSocialeStucture(noeudUpdate.getChild("RAISON_SOCIALE_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_PS")!=null)  objet.setNoIdentFacturationPs(noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT")!=null)  objet.setNoIdentRemplacant(noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
               	if (noeudUpdate.getChild("CODE_CONVENTION")!=null)  objet.setCodeConvention(noeudUpdate.getChild("CODE_CONVENTION").getValue());
               	if (noeudUpdate.getChild("CODE_SPECIALITE")!=null)  objet.setCodeSpecialite(noeudUpdate.getChild("CODE_SPECIALITE").getValue());
               	if (noeudUpdate.getChild("CODE_ZONE_TARIFAIRE")!=null)  objet.setCodeZoneTarifaire(noeudUpdate.getChild("CODE_ZONE_TARIFAIRE").getValue());
               	if (noeudUpdate.getChild("CODE_ZONE_IK")!=null) objet.setCodeZoneIk(noeudUpdate.getChild("CODE_ZONE_IK").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_1")!=null) objet.setCodeAgrement1(noeudUpdate.getChild("CODE_AGREMENT_1").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_2")!=null) objet.setCodeAgrement2(noeudUpdate.getChild("CODE_AGREMENT_2").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_3")!=null) objet.setCodeAgrement3(noeudUpdate.getChild("CODE_AGREMENT_3").getValue());
               	if (noeudUpdate.getChild("HABILITATION_FSE")!=null) objet.setHabilitationFse(noeudUpdate.getChild("HABILITATION_FSE").getValue());
               	if (noeudUpdate.getChild("HABILITATION_LOT")!=null) objet.setHabilitationLot(noeudUpdate.getChild("HABILITATION_LOT").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN")!=null) objet.setRemplacantNomMedecin(noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN")!=null) objet.setRemplacantPrenomMedecin(noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS")!=null) objet.setRemplacantNoIdentPs(noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NO_SITUATION")!=null) objet.setRemplacantNoSituation(new Integer(noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue()));
               	if (noeudUpdate.getChild("REMPLACANT_SESSION")!=null) objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("REMPLACANT_SESSION").getValue()));
               	if (noeudUpdate.getChild("REMPLACANT_NO_RPPS")!=null) objet.setRemplacantNoRpps(noeudUpdate.getChild("REMPLACANT_NO_RPPS").getValue());
            
               	// Zones de classification simplifiée
               	DecimalFormat formater = new DecimalFormat("00");
               	if (noeudUpdate.getChild("CS_CODE_SPECIALITE")!=null)
               		{
               		     try {
               		    	 	objet.setCsCodeSpecialite(formater.format(new Long(noeudUpdate.getChild("CS_CODE_SPECIALITE").getValue()).longValue()));
               		     	}
               		     catch (Exception e)
               		     {
               		    	 objet.setCsCodeSpecialite("");
               		     }
               		}
               	
               	if (noeudUpdate.getChild("CS_CODE_ZONE_IK")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeZoneIk(noeudUpdate.getChild("CS_CODE_ZONE_IK").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeZoneIk("");
           		     }
           		}
               	
               	if (noeudUpdate.getChild("CS_CODE_ZONE_TARIFAIRE")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeZoneTarifaire(noeudUpdate.getChild("CS_CODE_ZONE_TARIFAIRE").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeZoneTarifaire("");
           		     }
           		}
               	
               	if (noeudUpdate.getChild("CS_CODE_CONVENTION")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeConvention(noeudUpdate.getChild("CS_CODE_CONVENTION").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeConvention("");
           		     }
           		}
               	
               	session.update(objet);
            }
            
            // Puis on gère la partie paramétrage 
            if (racine.getChild("listeParams")!=null)
            	{
            		List listParams = racine.getChild("listeParams").getChildren("param");
            		Iterator itParams = listParams.iterator();           
            		DmParametresMedecin params=null;
            		
            		while(itParams.hasNext()) 
                    {   
            			int nouveau=0;
            			Element noeud = (Element)itParams.next();
            			// On recherche l'occurence du paramétrage pour l'utilisateur
            			
            			List recordset = session.find("from DmParametresMedecin as ident where ident.Identifiant = " + Long.valueOf(idMedecin) + " and ident.Code = " + Long.valueOf(noeud.getAttributeValue("id")));
            			if (!recordset.iterator().hasNext()) 
            				{
            					nouveau=1;
            					params=new DmParametresMedecin();
            					params.setId(new Long(Utilitaires.currentTimeNano()));
            				}
            			else params = (DmParametresMedecin)	recordset.iterator().next();	
            			
            			
            			
            			params.setCommentaires(noeud.getAttributeValue("name"));
            			params.setValeur(noeud.getAttributeValue("value"));
            			params.setIdentifiant(new Integer(idMedecin));
            			params.setCode(new Integer(noeud.getAttributeValue("id")));
            			
            			if (nouveau==1) session.save(params);
            			else session.update(params);
            		}

            	}
            
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}
	
	public String modifierRemplacement(String buffer) 
	{
		Base64 b64=new Base64();
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.modifier - Mise à jour d'un utilisateur (Remplacement)");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            
           
            Element noeudUpdate = document.getRootElement();           
            
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();

               	// Et on lui applique les mises à jour

               	objet.setRemplacantNomMedecin(noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN").getValue());
               	objet.setRemplacantPrenomMedecin(noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
               	objet.setRemplacantNoIdentPs(noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue().length()==0) objet.setRemplacantNoSituation(new Integer(0));
               	else objet.setRemplacantNoSituation(new Integer(noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue()));
               	objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("REMPLACANT_SESSION").getValue()));
               
               	session.update(objet);
            
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}
	
	public String remplacement(String buffer) 
	{
		Base64 b64=new Base64();
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.remplacement - Mise à jour de la session de remplacement");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
           
            Element racine = document.getRootElement();           

            List list = racine.getChildren("record");
            Iterator it = list.iterator();           

            while(it.hasNext()) 
            {   
                Element noeud = (Element)it.next();
               	Element noeudUpdate = noeud.getChild("old");
               	// MISE A JOUR DE L'UTILISATEUR
               	
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();

               	// Et on lui applique les mises à jour
               	noeudUpdate = noeud.getChild("new");
               	objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("SESSIONREMPLACEMENTACTIVE").getValue()));
            
               	session.save(objet);
            }
            
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}

	
	public String recupererEtablissement(String buffer)
	{
		Base64 b64=new Base64();
		Utilitaires util=new Utilitaires();
		
		String id="";
		
		logger.info("IDE.recupererEtablissement - Récupération des informations d'un établissement");
		
		// DECODAGE DES PARAMETRES
		String dataout="";
		try
		{
			String data=new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(data);
	        Document document = sxb.build(sr);
	        Element racine = document.getRootElement(); 
	        
	        // Récupératipn des paramètres
	        Element noeud = racine.getChild("ID");
	        id=noeud.getValue();           

		}
		catch (Exception e)
		{
			logger.fatal("problème dans le passage des paramètres");
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

	        int compteur=0;
	        List list = session.find("from DgEtablissements as tab where tab.Identifiant = " + Long.valueOf(id));
           	Iterator it = list.iterator();           
           	while(it.hasNext() && compteur==0) 
            {   
           		compteur++;
           		DgEtablissements etablissement=(DgEtablissements)it.next();
           		dataout+="<record>";
           		dataout+="<ID>"+etablissement.getIdentifiant()+"</ID>";
           		dataout+="<TYPE>"+etablissement.getType()+"</TYPE>";
           		dataout+="<LIBELLE>"+util.xmlFormat(getLibelleCentreFromType(etablissement.getType().intValue()))+"</LIBELLE>";
           		dataout+="<NOCENTRE>"+util.xmlFormat(etablissement.getNoCentre())+"</NOCENTRE>";
           		dataout+="<NOM>"+util.xmlFormat(etablissement.getNomCentre())+"</NOM>";
           		dataout+="<CATEGORIE>"+util.xmlFormat(etablissement.getCategorieCentre())+"</CATEGORIE>";
           		dataout+="<STATUT>"+util.xmlFormat(etablissement.getStatutJuridiqueCentre())+"</STATUT>";
           		dataout+="<MODETARIFAIRE>"+util.xmlFormat(etablissement.getModeTarifaire())+"</MODETARIFAIRE>";
           		dataout+="</record>";
           	}
           	
			
		} 

		catch (HibernateException e) 
 		{
 			errorGLOBAL="1001";
 		    logger.fatal(e);
 		} 
 		catch (Exception e) 
 		{
 			errorGLOBAL="2001";
 		    logger.fatal(e);
 		} 
 		finally
 		{				
 			try {
	        	if (tx!=null) tx.rollback();
	        	} catch (Exception e) {   }
	        try { 	
	        	if (session!=null) HibernateUtil.closeSession();
	        	} catch (Exception e) {   }
 		}
 		
 		return (util.generateXMLStream("IDE",dataout,errorGLOBAL,errorAPI));	

 	}

	private static SAXBuilder creerSAXBuilder()
	{
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}


}
