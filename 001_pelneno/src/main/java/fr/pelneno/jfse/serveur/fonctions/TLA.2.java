package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0152;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0162;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0200;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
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

public class TLA
{
	// Code API
	String errorAPI = "0";
	// Code GLOBAL
	String errorGLOBAL = "0";
	// Gestion des logs via Log4J
	static Logger logger = Logger.getLogger(TLA.class);

	// Cette méthode permet de charger des factures préparées sur le PDT
	// Dans le TLA pour utilisation en IN-SILIS
	// ----------------------------------------
	// Entrées :
	//   - buffer : Buffer des données à inclure dans le flux XML à spécifier au format xml, avec la balise <records> et des enfants <record>
	//              Exemple :
	//				    <records>
	//						<record>
	//	        				<IDMEDECIN>0234</IDMEDECIN>
	//					        <NUMFACTURE>12345678901234</NUMFACTURE>
	//					    </record>
	//                  </records>
	//   - identifiantLecteurSV : Identifiant du lecteur à utiliser pour accéder à la carte CPS du SV
	//   - argumentsSV : Paramètres du lecteur pour se connecter à la carte (PIN, SV et IDN)
    // ----------------------------------------
	// Retour :
	//   - un document au format XML de type <RESPONSE> avec pour chaque résultat une balise de type <RESPONSE_XXX> et la zone buffer en base64
	//     Exemple :
	//          <RESPONSE>
	//              <function name="TLA">
	//                  <errorAPI>0</errorAPI>
//               <errorGLOBAL>0</errorGLOBAL>
	//                  <buffer>MDIzNDEyMzQxMjM0MTIzNDEyMzQ=</buffer>
	//              </function>
	//          </RESPONSE>
	public String chargerFacturesPDT(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		// Initialisation du log
		logger.info("TLA.chargerFacturesPDT - Charger des factures préparées sur le PDT");
		// Initialisation du buffer XML
		String bufferXML = "";

		// Ouverture connexion sur base
        Session session = null;
        Transaction tx = null;
        // Chargement classes Connexions, Utilitaire et B64
		Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		// Initialisation de la zone XML à générer
	    StringBuffer output = new StringBuffer(1024 * 8);       

	    try
	    {
			// ----------------------------------------
			// DEBUT GESTION BASE DE DONNEES
			// ----------------------------------------
			// Ouverture de la connexion avec la base de données
			session = HibernateUtil.currentSession();
    		// Démararge de la transaction
			tx = session.beginTransaction();

	    	// ------------------------------------------------------------------------------
	    	// --- RECHERCHE DES FACTURES PREPAREES SUR LE PDT POUR UTILISATION EN IN-SILIS
	    	// ------------------------------------------------------------------------------
			// On décode le buffer pour récupérer la zone contenant le fichier XML d'entrée
			String data = new String(b64.decode(buffer));
			// On initialise un document SAX
			SAXBuilder sxb = new SAXBuilder();
			// Les entités externes ne sont pas résolues
			sxb.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			// On initialise un "faux" fichier avec le buffer d'entrée
        	StringReader sr = new StringReader(data);
		    // On charge le fichier XML 
			Document document = sxb.build(sr);
			// On initialise la racine du document XML
			Element racine = document.getRootElement();
			// On liste les factures à traiter
			List listeFactures = racine.getChildren("record");
			// On génère un iterator permettant de parcourir les factures
			Iterator itFactures = listeFactures.iterator();
			// Déclaration d'un objet contenant les groupes à transmettre au lecteur
			fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo grpEntree;
 			// ----------------------------------------
			// Déclaration des variables utilisées pour la recherche dans la base de données
			// ----------------------------------------
			String idMedecin = "";
			String noFacture = "";
			// ----------------------------------------
			// On rentre dans la boucle pour enregistrer les factures
			// ----------------------------------------
			for (int i=0; i< listeFactures.size(); i++)
			{
				grpEntree = new ObjGrpInfo();
				// On sélectionne l'élément suivant de la liste
				Element enreg = (Element) itFactures.next();
				// On récupère l'identifiant du médecin et le numéro de la facture
				idMedecin = enreg.getChild("IDMEDECIN").getValue();
				noFacture = enreg.getChild("NUMFACTURE").getValue();
		    	// On recherche la facture ayant le statut TLA 1
				String requete;
				List lstFacturesBase;
				Iterator itFacturesBase;
		    	requete = "from DmFactures as tab where " +
		    			  "tab.Identifiantmedecin=? and " +
		    			  "tab.Statuttla=1 and " +
		    			  "tab.Nofacture=? " +
		    			  "order by tab.Datefacture DESC," +
		    			  "tab.Nofacture";
		    	Object[] valeurs = new Object[] { new Integer(idMedecin.trim()), noFacture };
		    	Type[] types = new Type[] { Hibernate.INTEGER, Hibernate.STRING };
		        // On lance la requête
		        lstFacturesBase  = session.find(requete, valeurs, types);
	        	// Création d'un objet lié à une facture
		        itFacturesBase = lstFacturesBase.iterator();
		        DmFactures maFacture = null;
		        DmFacturesPdtTla maFactureTLA = null;
		        // On regarde si au moins une facture existe
		        if (lstFacturesBase.size() > 0)
		    	{
		            maFacture = (DmFactures) itFacturesBase.next();            
		            // On regarde les FSE sur le PDT associées à la facture trouvée
			        requete = "from DmFacturesPdtTla as tab " +
			        		  "where tab.Identifiantmedecin=? and " +
			        		  "tab.Nofacture=?";
			        // On lance la requête
			        List lstFacturesTLA  = session.find(requete, valeurs, types);
		        	// Création d'un objet lié à une facture
			        Iterator itFacturesTLA = lstFacturesTLA.iterator();
			        if (lstFacturesTLA.size() > 0)
			        {
			        	maFactureTLA = (DmFacturesPdtTla) itFacturesTLA.next();
			        	// On peut préparer les groupes des factures à charger
			        	// On vérifie si le complément de FSE n'est pas vide
			        	if (maFactureTLA.getComplementFsePdt().length() > 0)
			        	{
							GRP_0152 grp152 = new GRP_0152();
							grp152.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));
							grp152.FSE_B2_PdT = maFactureTLA.getFseB2Pdt();
							grpEntree.add(grp152);
			        	}
			        	// On vérifie si le complément de DRE n'est pas vide
			        	if (maFactureTLA.getComplementDrePdt().length() > 0)
			        	{
							GRP_0162 grp162 = new GRP_0162();
							grp162.DRE_PdT = maFactureTLA.getDreB2Pdt();
							grp162.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));
							grpEntree.add(grp162);
			        	}
			        }
		    	}
		        // Un complément existe, on peut travailler sur la facture
	        	if (grpEntree.size() > 0)
	        	{
					// ----------------------------------------
					// On lance l'enregistrement des FSE préparées
					// ----------------------------------------
					// On place le groupe d'entrée dans un document BASE64
					String groupesSSVEntree = b64.encode(grpEntree.genererBloc());
					// On prépare la requête pour le lecteur SSV_ChargerFacturesPdT
					String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_ChargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));
					// On traite la réponse si elle existe
					if (reponse != null)
					{
						// Création d'un document en mémoire
						Document docxml = new SAXBuilder().build(new StringReader(reponse));
						// Extraction de la racine
						racine = docxml.getRootElement();
						// On récupère les codes d'erreurs
						errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
						errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
						// Si on a une erreur, on la retourne avec les autres informations
						if ((!errorAPI.equals("0")) || (!errorGLOBAL.equals("0")))
						{
							return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
						} else
						{
							// On traite en amont le buffer retourné par l'API pour voir si des groupes sont présents
		    	    		DecodageAPI decapi = new DecodageAPI();
                    		// Récupération du buffer de la balise <buffer>
		    	    		data =  racine.getChild("function").getChild("buffer").getValue();
							// On place l'objet ObjGrpInfo dans un objet fse_retourne en décodant le buffer reçu
							ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));
							// On envoie la chaine de debug comportant le retour des groupes SSV si l'administrateur y a accès via un paramètre
							try
							{
								// ----------------------------------------
								// GESTION DES DEBUGGAGES
								// ----------------------------------------
								String debug_ssv = decapi.getChaineDebugGroupeInfo();
								// Vérifie si le paramètre de check des groupes est modifié
								String param = util.getParamFromDatabase(0,150,session);
				    			// On affiche le contenu des groupes SSV si elle est activée
								if (new Integer(param.substring(0,1)).intValue() == 1)
								{
									output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : Chargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
								}
							} catch (Exception e)
							{
								// On se contente de journaliser l'erreur
								logger.warn("Impossible d'envoyer les informations de debuggages");
								logger.warn(e);
							}
							// ----------------------------------------
    						// On va rechercher les groupes qui permettent de mettre à jour la FSE en cours
							ObjGrpInfo objGrp156 = objetFSE.getFromType(156);
							ObjGrpInfo objGrp166 = objetFSE.getFromType(166);
							// On regarde le statut des objets retournés
			        		// On ne fait rien si on n'a pas de facture ou de données TLA
							if ((maFacture != null) && (maFactureTLA != null))
							{
			        			// On vérifie si le groupe 156 (FSE) a été retourné
			        			if (objGrp156.size() > 0)
			        			{
			        				// HIBERNATE On sauve la FSE chiffrée dans la base
									GRP_0156 grp156 = (GRP_0156) objGrp156.elementAt(0);
									maFactureTLA.setFseB2Chiffree(grp156.FSE_B2_Chiffree);
									maFactureTLA.setComplementFsePdt(b64.encode(grp156.Complement_FSE_PdT.getBytes()));
									session.update(maFactureTLA);
						            tx.commit();
			        			}
			        			// On vérifie si le groupe 166 (DRE) a été retourné
			        			if (objGrp166.size() > 0)
			        			{
			        				// HIBERNATE On sauve la DRE chiffrée dans la base
									GRP_0166 grp166 = (GRP_0166) objGrp166.elementAt(0);
									maFactureTLA.setDreB2Chiffree(grp166.DRE_Chiffree);
									maFactureTLA.setComplementDrePdt(b64.encode(grp166.Complement_DRE_PdT.getBytes()));
									session.update(maFactureTLA);
						            tx.commit();
			        			}
			        			// On change le statut de la facture pour que la suite se fasse
				    			maFacture.setStatuttla(new Integer(4));
				    			session.update(maFacture);
				    			tx.commit();
							}
						}
		    		}
				}
		    }	
	        // Validation des données sur la base
			tx.commit();
			// On ferme la session
			HibernateUtil.closeSession();
		    // ----------------------------------------
			// On a maintenant terminé
			// ----------------------------------------
        	// On récupère le buffer à lui passer
            bufferXML = output.toString();
		} catch (net.sf.hibernate.HibernateException e)
        {
        	// Une erreur avec l'accès à la base de données
        	bufferXML = "";
        	errorGLOBAL = "1001";
			logger.fatal(e);
        } catch (Exception e)
        {
			// Une erreur globale
        	bufferXML = "";
        	errorGLOBAL = "2001";
			logger.fatal(e);
        }
		// On retourne le flux XML
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}

	// Cette méthode permet de charger des données d'une plage dans la mémoire du TLA
	// ----------------------------------------
	// Entrées :
	//   - buffer : Buffer des données à inclure dans le flux XML à spécifier au format xml, avec une balise <PLAGE> de 3 caractères
	//   - identifiantLecteurSV : Identifiant du lecteur à utiliser pour accéder à la carte CPS du SV
	//   - argumentsSV : Paramètres du lecteur pour se connecter à la carte (PIN, SV et IDN)
    // ----------------------------------------
	// Retour :
	//   - un document au format XML de type <RESPONSE> avec pour chaque résultat une balise de type <RESPONSE_XXX> et la zone buffer en base64
	//     Exemple :
	//          <RESPONSE>
	//              <function name="TLA">
	//                  <errorAPI>0</errorAPI>
//               <errorGLOBAL>0</errorGLOBAL>
	//                  <buffer>MDIzNDEyMzQxMjM0MTIzNDEyMzQ=</buffer>
	//              </function>
	//          </RESPONSE>
	public String chargerDonneesTLA(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		// Initialisation du log
		logger.info("TLA.chargerDonneesTLA - Charger des données dans la mémoire du TLA");
		// Initialisation du buffer XML
		String bufferXML = "";

		// Ouverture connexion sur base
        Session session = null;
        Transaction tx = null;
        // Chargement classes Connexions, Utilitaire et B64
		Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

	    try
	    {
			// ----------------------------------------
			// DEBUT GESTION BASE DE DONNEES
			// ----------------------------------------
			// Ouverture de la connexion avec la base de données
			session = HibernateUtil.currentSession();
    		// Démararge de la transaction
			tx = session.beginTransaction();
	    	
			// On initialise un document SAX en lecture et on type le buffer d'entrée en XML
			String dataIn = new String(b64.decode(buffer));
			// Construction du document, sans résolution des entités externes
			SAXBuilder sxbIn = new SAXBuilder();
			sxbIn.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			Document documentIn = sxbIn.build(new StringReader(dataIn));
			// On charge la racine du document
			Element racine = documentIn.getRootElement();
			// On récupère la plage des données
			String plage = racine.getChild("PLAGE").getValue();
			// On va construire la requête à passer au groupe SSV avec un byte tableau
			// Pour ce faire, il faut au départ créer un tableau de byte pour y placer les éléments
			// à transmettre
			byte tab[];
			// Si la plage est spécifiée
			if (plage.length() == 3)
			{
				// On initialise le tableau
				tab = new byte[9];
				// On spécifie la longueur totale de la zone :
				tab[0] = (byte) 0;	// pour la taille Big Endian en 2 octets
				tab[1] = (byte) 0;
				// Immédiatement suivie de la balise 
				tab[2] = (byte) 0xA0;
				// 5 Octets parce que :
				tab[3] = (byte) 0x05;			// 1 pour la balise 0x80, 1 pour la longueur 0x03 et 3 pour les octets de la plage
				tab[4] = (byte) 0x80;
				tab[5] = (byte) 0x03;
				// Les octets réservés pour la plage
				byte plagebyte[] = plage.getBytes();
				tab[6] = plagebyte[0];
				tab[7] = plagebyte[1];
				tab[8] = plagebyte[2];
				// On instancie le groupe 200 pour la gestion
				GRP_0200 grp200 = new GRP_0200();
				// On charge le buffer dans le groupe 200 après l'avoir encodé en base 64
				grp200.DonneesAChargerDansTLA = b64.encode(tab);
				// On charge les groupes dans un objet ObjGrpInfo
				ObjGrpInfo grpInput = new ObjGrpInfo();
				grpInput.add(grp200);
				// On place le groupe d'entrée dans un document BASE64
				String groupesSSVEntree = b64.encode(grpInput.genererBloc());
				//On envoie la chaine de debug au JFSE si l'administrateur y a accès via un paramètre
				try
				{
					// On peut afficher les informations sur l'envoi au serveur
			    	// On lance un décodage du buffer
			    	DecodageAPI decapi = new DecodageAPI();
					decapi.decodeBufferComplet(grpInput.genererBloc());
					String debug_ssv = decapi.getChaineDebugGroupeInfo();
					// Vérifie si le paramètre de check des groupes est modifié
					String param = util.getParamFromDatabase(0,150,session);
	    			// On affiche le contenu des groupes SSV si elle est activée
					if (new Integer(param.substring(0,1)).intValue() == 1)
					{
						bufferXML += "<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : Charger données TLA") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>";
					}
				} catch (Exception e)
				{
					// On se contente de journaliser l'erreur
					logger.warn("Impossible d'envoyer les informations de debuggages");
					logger.warn(e);
				}
				// On prépare la requête à passer au TLA
				String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_ChargerDonneesTLA", groupesSSVEntree, "b64", argumentsSV));
				// On traite la réponse si elle existe
				if (reponse != null)
				{
					// Création d'un document en mémoire
					Document docxml = new SAXBuilder().build(new StringReader(reponse));
					// Extraction de la racine
					racine = docxml.getRootElement();
					// On récupère les codes d'erreurs
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				} else
				{
					// Pas de réponse du lecteur
					errorGLOBAL = "2001";
				}
		    } else
		    {
		    	// On retourne une erreur de plage
				errorGLOBAL = "2001";
		    }
	        // Validation des données sur la base
			tx.commit();
			// On ferme la session
			HibernateUtil.closeSession();
	    } catch (Exception ex)
	    {
	    	bufferXML = "";
	    	// Une erreur globale
	    	errorGLOBAL = "2001";
	    	logger.fatal(ex);
	    }
		// On retourne le flux XML
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}

	
}
