package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SCOR {

	/**
	 * Retour d'erreur
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(  SCOR.class );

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
					+idMedecin +" and tab.Statut not in ("+3+","+4+","+8+","+9+") and tab.DateEnvoi<'"+dateStandard.format(nowJ_2)+"' and tab.DateEnvoi<>'00000000000000'" ).list();

			for(int i=0; i<lstLotsConcernes.size(); i++){

				DmScorLots monLot = (DmScorLots)lstLotsConcernes.get(i);

				//Lots déjà envoyé
				if(monLot.getDateEnvoi() != null && monLot.getDateEnvoi().length() > 0)
					switch(monLot.getStatut()){
					//Lot en cours de traitement
					case 0: {
						// retransmission auto
						monLot.setStatut(new Integer(7));
						monLot.setDateEnvoi("00000000000000");
						session.update(monLot);
					} break;
					//Lot transmis ou retransmis, sans ARL reçu dans les 48H
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					{
						// Lot laissé en attente d'un traitement manuel
						monLot.setStatut(new Integer(9));
						session.update(monLot);
					}break;
					default:
						break;
					}
			}

			List<DmScorLots> lstLotsConcernesTM = (List<DmScorLots>)session.createQuery("from DmScorLots as tab where tab.Idmedecin="
					+idMedecin +" and tab.Statut = ("+8+") and tab.DateEnvoi<'"+dateStandard.format(nowJ_15)+"' and tab.DateEnvoi<>'00000000000000'" ).list();

			for(int i=0; i<lstLotsConcernesTM.size(); i++){

				DmScorLots monLot = (DmScorLots)lstLotsConcernesTM.get(i);

				//Lots déjà envoyé
				if(monLot.getDateEnvoi() != null && monLot.getDateEnvoi().length() > 0){
					// Lot laissé en attente d'un traitement manuel
					monLot.setStatut(new Integer(9));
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
				DmScorLots monLot = (DmScorLots)lstLotsConcernes.get(0);
				DmScorMessages monDernierMessage= null;
				String statutLotStr = "";
				String codeRejet = "";
				String libelleRejet = "";
				String contenuFichier = "";
				String dateTraitement = "";

				List<DmScorMessages> lstMessages = (List<DmScorMessages>)session.createQuery("from DmScorMessages as tab where tab.Identifiantmedecin="
						+idMedecin +" and tab.IdScorLot="+idLotScor+" order by tab.Id desc"  ).list();

				if(lstMessages.size() > 0){
					monDernierMessage = (DmScorMessages)lstMessages.get(0);
				}

				switch(monLot.getStatut()){
				//Lot en cours de traitement
				case 0: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Attente ARL;Lot émis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot non transmis";
				} break;

				//Lot rejeté
				case 1:
				case 2: {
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
				case 3 : statutLotStr = "Traitement manuel du lot";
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
				case 4: statutLotStr = "Lot accepté";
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
				case 5:
				case 6: {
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
				case 7: {
					if(monLot.getDateEnvoi() != null && !monLot.getDateEnvoi().equals("00000000000000"))
						statutLotStr = "Lot retransmis suite à une absence d'ARL;Attente ARL;Lot retransmis le "+util.convertDateToStringWithHour(monLot.getDateEnvoi());
					else
						statutLotStr = "Lot à réémettre suite à une absence d'ARL dans les 48H";
				} break;

				case 8: {
					statutLotStr = "Lot émis en attente";
				} break;

				case 9: {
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
