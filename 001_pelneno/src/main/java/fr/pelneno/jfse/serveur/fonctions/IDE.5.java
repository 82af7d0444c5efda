package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.vitaleInfo;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class IDE {
   
	String errorAPI = "0";
	String errorGLOBAL = "0";
	
	static Logger logger = Logger.getLogger(IDE.class);

	// Parseur XML sans resolution des entites ni des DTD externes
	private static SAXBuilder creerSAXBuilder() {
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}

	// Ajouter un nouvel utilisateur avec un identifiant fourni
	public String ajouter_extern(String buffer){
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		logger.info("IDE.ajouter_extern - Ajout d'un nouvel utilisateur");
		Session session = null;
		Transaction tx = null;

		try {
			String data = new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element noeud = document.getRootElement();
			
			if (noeud.getChild("IDENTIFIANT").getValue().compareTo("")!=0){
				String IDResponse = this.getID(b64.encode(new StringBuilder().append("<record><ID>").
																		append(noeud.getChild("IDENTIFIANT").getValue()).
																		append("</ID></record>").
																		toString()
													));
				StringReader sr2 = new StringReader(IDResponse);
				Document document2 = sxb.build(sr2);
				Element racine2 = document2.getRootElement();
			
				int nbUsers = new Integer(racine2.getChild("count").getValue());
				if (nbUsers > 0){
					errorGLOBAL = "3004";
					return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
				}
			}

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();
			// gestion de l'identifiant unique en BD
			objet.setId(new Long(Utilitaires.currentTimeNano()));
			objet.setIdentifiant(new Integer(noeud.getChild("IDENTIFIANT").getValue()));
			objet.setCodeCivilite(noeud.getChild("CODE_CIVILITE").getValue());
			objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
			objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
			objet.setAdresse1(noeud.getChild("ADRESSE_1").getValue());
			objet.setAdresse2(noeud.getChild("ADRESSE_2").getValue());
			objet.setAdresse3(noeud.getChild("ADRESSE_3").getValue());
			objet.setAdresse4(noeud.getChild("ADRESSE_4").getValue());
			objet.setTypeCarte(noeud.getChild("TYPE_CARTE").getValue());
			objet.setTypeImmatriculationNationale(noeud.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
			objet.setNoImmatriculationNir(noeud.getChild("NO_IMMATRICULATION_NIR").getValue());
			objet.setNoLogiqueSituation(new Integer(noeud.getChild("NO_LOGIQUE_SITUATION").getValue()));
			objet.setModeExercice(noeud.getChild("MODE_EXERCICE").getValue());
			objet.setStatutExercice(noeud.getChild("STATUT_EXERCICE").getValue());
			objet.setSecteurActivite(noeud.getChild("SECTEUR_ACTIVITE").getValue());
			objet.setTypeIdentificationStructure(noeud.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
			objet.setNoIdentificationStructure(noeud.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
			objet.setRaisonSocialeStucture(noeud.getChild("RAISON_SOCIALE_STRUCTURE").getValue());
			objet.setNoIdentFacturationPs(noeud.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
			objet.setNoIdentRemplacant(noeud.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
			objet.setCodeConvention(noeud.getChild("CODE_CONVENTION").getValue());
			objet.setCodeSpecialite(noeud.getChild("CODE_SPECIALITE").getValue());
			objet.setCodeZoneTarifaire(noeud.getChild("CODE_ZONE_TARIFAIRE").getValue());
			objet.setCodeZoneIk(noeud.getChild("CODE_ZONE_IK").getValue());
			objet.setCodeAgrement1(noeud.getChild("CODE_AGREMENT_1").getValue());
			objet.setCodeAgrement2(noeud.getChild("CODE_AGREMENT_2").getValue());
			objet.setCodeAgrement3(noeud.getChild("CODE_AGREMENT_3").getValue());
			objet.setHabilitationFse(noeud.getChild("HABILITATION_FSE").getValue());
			objet.setHabilitationLot(noeud.getChild("HABILITATION_LOT").getValue());
			objet.setRemplacantNomMedecin(noeud.getChild("REMPLACANT_NOM_MEDECIN").getValue());
			objet.setRemplacantPrenomMedecin(noeud.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
			objet.setRemplacantNoIdentPs(noeud.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
			
			objet.setSessionremplacementactive(new Integer(0));
			objet.setSansCps(new Integer(0));

			session.save(objet);

			// gestion des parametres
			List listParams = noeud.getChild("listeParams").getChildren("param");
			Iterator itParams = listParams.iterator();

			while (itParams.hasNext()) {
				Element noeud2 = (Element) itParams.next();

				DmParametresMedecin params = new DmParametresMedecin();
				params.setId(new Long(Utilitaires.currentTimeNano()));
				params.setCommentaires(noeud2.getAttributeValue("name"));
				params.setValeur(noeud2.getAttributeValue("value"));
				params.setIdentifiant(new Integer(noeud2.getChild("IDENTIFIANT").getValue()));
				params.setCode(new Integer(noeud2.getAttributeValue("id")));

				session.save(params);
			}

			tx.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
			}
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}

		return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
	}

	
	// verifie que l'identifiant n'est pas deja utilise
	public String identifiant_libre(String buffer){

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String id ="";
		logger.info("IDE.identifiant_libre - Vérification que l'identifiant est libre");
		String dataout ="";

		try {
			String data = new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud=racine.getChild("ID");
			id=noeud.getValue();
			
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			
			int nbUser = 0;
			if(id.compareTo("")!=0){
				nbUser = ((Integer) session.iterate("select count(*) from DmMedecinsUtilisateurs as ident where ident.Identifiant=?",
						new Integer(id), Hibernate.INTEGER).next()).intValue();
			}
			
			dataout=dataout+"<record>";
			dataout=dataout+"<count>"+nbUser+"</count>";
			dataout=dataout+"</record>";

			tx.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e){
			errorGLOBAL = "2001";
			logger.fatal(e);
		}

		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}

	// Ajouter un nouvel utilisateur
	public String ajouter(String buffer) {
		Base64 b64 = new Base64();
		int maxID = 1;
		Utilitaires util = new Utilitaires();
		logger.info("Ajout d'un nouvel utilisateur");
		Session session = null;
		Transaction tx = null;
		String dataout="<record><addUser>0</addUser></record>";
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			maxID = ((DmMedecinsUtilisateurs) session.iterate(
					"from DmMedecinsUtilisateurs as ident order by ident.Identifiant desc").next())
					.getIdentifiant().intValue() + 1;

			tx.commit();
			HibernateUtil.closeSession();

			if (maxID == 0) {
				maxID = 1;
			}
		} catch (Exception e) {
			logger.debug("Premier utilisateur");
		}

		if (maxID == 0) {
			maxID = 1;
		}
		Integer identifiantMedecin = new Integer(maxID);

		try {
			String data = new String(b64.decode(buffer));

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List list = racine.getChildren("record");

			Iterator it = list.iterator();
			Element noeud = (Element) it.next();
			
			
			String chaineSql = new StringBuilder().append("SELECT COUNT(*) FROM DmMedecinsUtilisateurs as ident where ident.Login='").
			append(noeud.getChild("LOGIN").getValue().replaceAll("'", "''")).
			append("'").toString();
			int nbMed = (Integer)session.iterate(chaineSql).next();
			
			
			if (nbMed > 0){
				dataout="<record><addUser>2</addUser></record>";
				tx.commit();
				HibernateUtil.closeSession();
			}else{
				DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();
				// gestion de l'identifiant unique en BD
				objet.setId(new Long(Utilitaires.currentTimeNano()));
				objet.setIdentifiant(identifiantMedecin);
	
				objet.setIdEtablissement(new Integer(0));
				objet.setCodeCivilite(noeud.getChild("CODE_CIVILITE").getValue());
				objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
				objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
				objet.setAdresse1(noeud.getChild("ADRESSE_1").getValue());
				objet.setAdresse2(noeud.getChild("ADRESSE_2").getValue());
				objet.setAdresse3(noeud.getChild("ADRESSE_3").getValue());
				objet.setAdresse4(noeud.getChild("ADRESSE_4").getValue());
				objet.setTypeCarte(noeud.getChild("TYPE_CARTE").getValue());
				objet.setTypeImmatriculationNationale(noeud.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
				objet.setNoImmatriculationNir(noeud.getChild("NO_IMMATRICULATION_NIR").getValue());
				objet.setNoLogiqueSituation(new Integer(noeud.getChild("NO_LOGIQUE_SITUATION").getValue()));
				objet.setModeExercice(noeud.getChild("MODE_EXERCICE").getValue());
				objet.setStatutExercice(noeud.getChild("STATUT_EXERCICE").getValue());
				objet.setSecteurActivite(noeud.getChild("SECTEUR_ACTIVITE").getValue());
				objet.setTypeIdentificationStructure(noeud.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
				objet.setNoIdentificationStructure(noeud.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
				objet.setRaisonSocialeStucture(noeud.getChild("RAISON_SOCIALE").getValue());
				objet.setNoIdentFacturationPs(noeud.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
				objet.setNoIdentRemplacant(noeud.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
				objet.setCodeConvention(noeud.getChild("CODE_CONVENTION").getValue());
				objet.setCodeSpecialite(noeud.getChild("CODE_SPECIALITE").getValue());
				objet.setCodeZoneTarifaire(noeud.getChild("CODE_ZONE_TARIFAIRE").getValue());
				objet.setCodeZoneIk(noeud.getChild("CODE_ZONE_IK").getValue());
				objet.setCodeAgrement1(noeud.getChild("CODE_AGREMENT_1").getValue());
				objet.setCodeAgrement2(noeud.getChild("CODE_AGREMENT_2").getValue());
				objet.setCodeAgrement3(noeud.getChild("CODE_AGREMENT_3").getValue());
				objet.setHabilitationFse(noeud.getChild("HABILITATION_FSE").getValue());
				objet.setHabilitationLot(noeud.getChild("HABILITATION_LOT").getValue());
				objet.setRemplacantNomMedecin(noeud.getChild("REMPLACANT_NOM_MEDECIN").getValue());
				objet.setRemplacantPrenomMedecin(noeud.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
				objet.setRemplacantNoIdentPs(noeud.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
	
				if (noeud.getChild("REMPLACANT_NO_RPPS")!=null){
					objet.setRemplacantNoRpps(noeud.getChild("REMPLACANT_NO_RPPS").getValue());
				}else{
					objet.setRemplacantNoRpps("");
				}
				objet.setRemplacantNoSituation(new Integer(0));
				objet.setSessionremplacementactive(new Integer(noeud.getChild("REMPLACANT_SESSION").getValue()));
				objet.setSessionremplacementactive(new Integer(0));
				objet.setLogin(noeud.getChild("LOGIN").getValue());
				objet.setPassword(noeud.getChild("PASSWORD").getValue());
				objet.setSansCps(new Integer(0));
								
				if (noeud.getChild("SANS_CPS")!=null){
					if(noeud.getChild("SANS_CPS").getValue().equals("1")){
						objet.setSansCps(new Integer(1));
					}
				}
	
				DecimalFormat formater = new DecimalFormat("00");
	
				if (noeud.getChild("CS_CODE_SPECIALITE")!=null){
					try{
						objet.setCsCodeSpecialite(formater.format(new Long(noeud.getChild("CS_CODE_SPECIALITE").getValue()).longValue()));
					}catch (Exception e) {
						objet.setCsCodeSpecialite("");
					}
				}
				if (noeud.getChild("CS_CODE_ZONE_IK")!=null){
					try{
						objet.setCsCodeZoneIk(noeud.getChild("CS_CODE_ZONE_IK").getValue());
					}catch (Exception e) {
						objet.setCsCodeZoneIk("");
					}
				}
				if (noeud.getChild("CS_CODE_ZONE_TARIFAIRE")!=null){
					try{
						objet.setCsCodeZoneTarifaire(noeud.getChild("CS_CODE_ZONE_TARIFAIRE").getValue());
					}catch (Exception e) {
						objet.setCsCodeZoneTarifaire("");
					}
				}
				if (noeud.getChild("CS_CODE_CONVENTION")!=null){
					try{
						objet.setCsCodeConvention(noeud.getChild("CS_CODE_CONVENTION").getValue());
					}catch (Exception e) {
						objet.setCsCodeConvention("");
					}
				}
	
				objet.setFavActeNgap("");
				objet.setFavActeCcam("");
				objet.setFavActeCcamCodereg("");
				objet.setFavActeCcamLibcodereg("");
	
				session.save(objet);
	
				// gestion des parametres
				List listParams = racine.getChild("listeParams").getChildren("param");
				Iterator itParams = listParams.iterator();
	
				// creation des parametres pour la messagerie
				String messLogin = util.getParamFromDatabase(0,157, session);
				String messPass = util.getParamFromDatabase(0,158, session);
				String messSmtp = util.getParamFromDatabase(0,159, session).split("@")[0];
				String messPop = util.getParamFromDatabase(0,160, session).split("@")[0];
				String messEmail = util.getParamFromDatabase(0,161, session);
	
	
				DmParametresMedecin params1 = new DmParametresMedecin();
				params1.setId(new Long(Utilitaires.currentTimeNano()));
				params1.setCommentaires("LOGIN POP3");
				params1.setValeur(messLogin);
				params1.setIdentifiant(identifiantMedecin);
				params1.setCode(157);
	
				session.save(params1);
	
				DmParametresMedecin params2 = new DmParametresMedecin();
				params2.setId(new Long(Utilitaires.currentTimeNano()));
				params2.setCommentaires("PASSWORD");
				params2.setValeur(messPass);
				params2.setIdentifiant(identifiantMedecin);
				params2.setCode(158);
	
				session.save(params2);
	
				DmParametresMedecin params3 = new DmParametresMedecin();
				params3.setId(new Long(Utilitaires.currentTimeNano()));
				params3.setCommentaires("SMTP");
				params3.setValeur(messSmtp);
				params3.setIdentifiant(identifiantMedecin);
				params3.setCode(159);
	
				session.save(params3);
	
				DmParametresMedecin params4 = new DmParametresMedecin();
				params4.setId(new Long(Utilitaires.currentTimeNano()));
				params4.setCommentaires("POP3");
				params4.setValeur(messPop);
				params4.setIdentifiant(identifiantMedecin);
				params4.setCode(160);
	
				session.save(params4);
	
				DmParametresMedecin params5 = new DmParametresMedecin();
				params5.setId(new Long(Utilitaires.currentTimeNano()));
				params5.setCommentaires("ADRESSE ELECTRONIQUE");
				params5.setValeur(messEmail);
				params5.setIdentifiant(identifiantMedecin);
				params5.setCode(161);
	
				session.save(params5);
	
				//activation ADRI IMTI
				int activationADRI = 0;
				int activationIMTI = 0;
				vitaleInfo vitInfo = new vitaleInfo();
	
				try{
					activationADRI = new Integer(vitInfo.getActivationAdri()).intValue();
				}catch(Exception e){
				}
	
				try{
					activationIMTI = new Integer(vitInfo.getActivationImti()).intValue();
				}catch(Exception e){
				}
	
				if (activationADRI == 1) {
					DmParametresMedecin paramTs = new DmParametresMedecin();
					paramTs.setId(new Long(Utilitaires.currentTimeNano()));
					paramTs.setCommentaires("ADRI");
					paramTs.setValeur("2");
					paramTs.setIdentifiant(identifiantMedecin);
					paramTs.setCode(204);
	
					session.save(paramTs);
				}
	
				if (activationIMTI == 1) {
					DmParametresMedecin paramTs = new DmParametresMedecin();
					paramTs.setId(new Long(Utilitaires.currentTimeNano()));
					paramTs.setCommentaires("IMTI");
					paramTs.setValeur("1");
					paramTs.setIdentifiant(identifiantMedecin);
					paramTs.setCode(206);
	
					session.save(paramTs);
				}
	
				tx.commit();
				HibernateUtil.closeSession();
	
				while (itParams.hasNext()) {
					noeud = (Element) itParams.next();
	
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();
	
					int codeParam = new Integer(noeud.getAttributeValue("id")).intValue();
	
					// les parametres de messagerie existent deja : mise a jour
					if ((codeParam == 157) || (codeParam == 158) ||
							(codeParam == 159) || (codeParam == 160)	||
							(codeParam == 161)){
	
						List lstParamMed = session.find("from DmParametresMedecin as tab where tab.Identifiant="+identifiantMedecin+" and tab.Code="+codeParam);
						if(lstParamMed.size()>0){
	
							DmParametresMedecin params = (DmParametresMedecin)lstParamMed.get(0);
							params.setCommentaires(noeud.getAttributeValue("name"));
							params.setValeur(noeud.getAttributeValue("value"));
	
							session.update(params);
	
						}else{
	
							DmParametresMedecin params = new DmParametresMedecin();
							params.setId(new Long(Utilitaires.currentTimeNano()));
							params.setCommentaires(noeud.getAttributeValue("name"));
							params.setValeur(noeud.getAttributeValue("value"));
							params.setIdentifiant(identifiantMedecin);
							params.setCode(codeParam);
	
							session.save(params);							
	
						}
	
	
					}else{
	
						DmParametresMedecin params = new DmParametresMedecin();
						params.setId(new Long(Utilitaires.currentTimeNano()));
						params.setCommentaires(noeud.getAttributeValue("name"));
						params.setValeur(noeud.getAttributeValue("value"));
						params.setIdentifiant(identifiantMedecin);
						params.setCode(codeParam);
	
						session.save(params);
					}
	
					tx.commit();
					HibernateUtil.closeSession();
				}
	
				dataout="<record><addUser>1</addUser><IDMedecin>"+identifiantMedecin.intValue()+"</IDMedecin></record>";	
				
				// copie des conventions de l'adminRO vers les utilisateurs
				util.copierConventionsAdminRoToUsers(identifiantMedecin);
				
			}
			
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
			}

			logger.fatal(e);
			
			dataout="<record><addUser>0</addUser></record>";
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			
			dataout="<record><addUser>0</addUser></record>";
		}
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}

}
