package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.hibernate.DmScorRefDoc;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.scor.ScorFse;
import fr.pelneno.jfse.scor.ScorLot;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.FileObj;
import fr.pelneno.jfse.serveur.utils.IDUniqueGenerator;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class SCOR {
	
	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(SCOR.class);
	
	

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

				DmScorMessages monMessage = (DmScorMessages) itMessages.next();

				String dateTraitement = dateFormat.format(new java.util.Date());

				// Si c'est un rejet fichier ou rejet smtp

				if ( monMessage.getContentDescription().indexOf("SERVICE/REJET_FICHIER") > -1 ||
					 monMessage.getContentDescription().indexOf("SERVICE/REJET_SMTP") > -1 ) {

					List<DmScorLots> lstLotsScor = session.createQuery("from DmScorLots as tab where tab.Idmedecin " +
							conditionMedecin +
							" and tab.Objet=:objet").setString("objet", monMessage.getInReplyTo()).list();

					DmScorLots monLotScor = null;

					if ( lstLotsScor.size() > 0) {
						monLotScor = (DmScorLots) lstLotsScor.get(0);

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

						if ( monLotScor.getStatut().intValue() != 0 ) {
							// passer a etat 3/traite
							monLotScor.setStatut(new Integer(3));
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
								if ( monLotScor.getStatut().intValue() == 0 ) {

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

									String NEW_identification = ((ScorFse) scorLotObj.getLstDossiers().get(0)).getIdentiteEmetteur() + "-" + NEW_compostage;


									// Mettre a jour l'entete seh et la liste des docs xml
									scorLotObj.getEnteteSEH().setTT026_identification(NEW_identification);
									scorLotObj.getEnteteSEH().setTT026_temps(NEW_horodatage);
									scorLotObj.getEnteteSEH().setCompostage(NEW_compostage);
									scorLotObj.getEnteteSEH().setNomPhysique(NEW_nomPhysiqueEnteteSEH);

									scorLotObj.setNomPhysique(NEW_nomPhysiqueFichierLot);

									for ( int j = 0; j < scorLotObj.getLstDossiers().size(); j++) {

										((ScorFse) scorLotObj.getLstDossiers().get(j)).getIndexSEH().getEnteteDocument().setTT035_descriptif("2");
									}           

									// Generer le nouvel objet encode en b64

									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									ObjectOutputStream oos = new ObjectOutputStream(bOut);

									oos.writeObject(scorLotObj);
									String objetB64 = b64.encode(bOut.toByteArray());
									monLotScor.setEnteteSehXml(scorLotObj.getEnteteSEH().toXML(scorLotObj.getLstDossiers()));
									monLotScor.setBin(objetB64);
									monLotScor.setDateEnvoi("00000000000000");
									monLotScor.setStatut(new Integer(1));
									monLotScor.setObjet("");
									monLotScor.setIdSehLot(scorLotObj.getEnteteSEH().getTT026_identification());
									session.update(monLotScor);
									monMessage.setDateTraitement(dateTraitement);
									session.update(monMessage);

								}

							}

							else if ( monMessage.getContentDescription().indexOf("SERVICE/REJET_SMTP") > -1 ) {

								if (( monLotScor.getStatut().intValue() == 0 )) {

									monLotScor.setStatut(new Integer(2));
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
						FileObj monFichier = (FileObj) lstFichiersPJ.get(i);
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
							byte[] ficArlScanOrdoXML = ((FileObj)lstFichiersPJ.get(indexFicherARLScanOrdoPresent)).getBin();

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
								lotConcerne = (DmScorLots) lstScorLots.get(0);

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

								if ( ((Element)lstDiagElt.get(i)).getChild("Activite", nameSpace).getValue().equalsIgnoreCase("CTRENV") ) {

									diagElt = (Element)lstDiagElt.get(i);

								}

							}

							if ( diagElt != null ) {

								// Si le diagnositic est different de R
								if ( !diagElt.getChild("Etat", nameSpace).getValue().equalsIgnoreCase("R") ) {

									lotConcerne.setStatut(new Integer(4));
									session.update(lotConcerne);
									
									// Initialiser les docs concernes dans les tables documents du medecin
									List<DmScorRefDoc> lstDocuments = session.createQuery("from DmScorRefDoc as tab where tab.Id.IdRefDoc in ( select tab2.IdScorRefDoc from DmScorFse as tab2 where tab2.IdScorLot='"+lotConcerne.getId()+"')").list();

									for ( int i = 0; i < lstDocuments.size(); i++) {
										DmScorRefDoc doc = (DmScorRefDoc) lstDocuments.get(i);
										doc.setDateAcquittement(dateTraitement);
										session.update(doc);
									}

								}

								else {

									// En fonction du code diagnostic
									String codeDiagnostic = diagElt.getChild("Cause", nameSpace).getValue();

									// Si le lot n'a pas encore ete envoyé alors je ne fais pas de modif de cmpt et rien et je envoie le statut suivant
									// Sinon, je dois gerer les modifs dans les scorlot !!!
									if ( lotConcerne.getStatut().intValue() == 0 ) {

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

										String NEW_identification = ((ScorFse) scorLotObj.getLstDossiers().get(0)).getIdentiteEmetteur() + "-" +
										NEW_compostage;

										// Mettre a jour l'entete seh et la liste des docs xml
										scorLotObj.getEnteteSEH().setTT026_identification(NEW_identification);
										scorLotObj.getEnteteSEH().setTT026_temps(NEW_horodatage);
										scorLotObj.getEnteteSEH().setCompostage(NEW_compostage);
										scorLotObj.getEnteteSEH().setNomPhysique(NEW_nomPhysiqueEnteteSEH);
										scorLotObj.setNomPhysique(NEW_nomPhysiqueFichierLot);
										for ( int j = 0; j < scorLotObj.getLstDossiers().size(); j++) {
											((ScorFse) scorLotObj.getLstDossiers().get(j)).getIndexSEH().getEnteteDocument().setTT035_descriptif("2");
										}          


										// Si pas de compte rendu
										if ( codeDiagnostic.equals("5999")) {

											lotConcerne.setStatut(new Integer(6));

											// Comparer le cmpt avec celui du fichier SO 
											// Part du doc SO du diag qui porte le code retour 5999
											List<Element> lstDiagDocElt = xmlDoc.getRootElement().getChild("DiagEntete", nameSpace).getChildren("DiagDocument", nameSpace);											

											for ( int j = 0; j < lstDiagDocElt.size(); j++) {

												Element Mindex = (Element)lstDiagDocElt.get(j).getChild("Mindex", nameSpace);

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

																	if (((ScorFse) scorLotObj.getLstDossiers().get(k)).getNumeroOrdre() == identificationSO ) {

																		((ScorFse) scorLotObj.getLstDossiers().get(k)).getIndexSEH().setTemps(NEW_horodatage);    
																		((ScorFse) scorLotObj.getLstDossiers().get(k)).getIndexSEH().getEnteteDocument().setTT035_temps(NEW_horodatage);    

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

											lotConcerne.setStatut(new Integer(5));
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

										lotConcerne.setStatut(new Integer(3));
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
						monLotScor = (DmScorLots) lstLotsScor.get(0);

						// Les lots aux statuts 3 et 8 ne sont pas modifies
						switch ( monLotScor.getStatut().intValue() ) {
							case 0:
							case 1:
							case 2:
							case 4:
							case 5:
							case 6:
							case 7:
								monLotScor.setStatut(new Integer(8));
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

	


}
