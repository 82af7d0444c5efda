/*
 * Reads a health professional card through a remote card-reader daemon and builds an XML record
 * from the reply, matching each situation on the card against stored doctor rows. lire decodes
 * optional reading options from the Base64 XML input and sends the SSV_LireCartePS request through
 * Connexions. It decodes the returned buffer with DecodageAPI into group 1 (name, NIR, card type)
 * and group 2 (one element per situation). Then, inside one Hibernate transaction, it resets and
 * updates doctor and replacement rows while appending one XML situation block per group 2 element.
 * checkRemplacantActif tests today's calendar for each replacement row. The errorAPI and
 * errorGLOBAL fields carry the outcome into util.generateXMLStream and keep their values on the
 * instance between calls.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCodeAgrement1;
import fr.pelneno.hibernate.DicoCodeCivilite;
import fr.pelneno.hibernate.DicoCodeConventionnel;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoCodeZoneIk;
import fr.pelneno.hibernate.DicoCodeZoneTarifaire;
import fr.pelneno.hibernate.DicoTypeDeCarte;
import fr.pelneno.hibernate.DicoTypeIdentNationale;
import fr.pelneno.hibernate.DmMedecinsRemplacants;
import fr.pelneno.hibernate.DmMedecinsRemplacantsCal;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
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

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LPS {
	
	//----- déclaration des variables -----
	String errorAPI;
	/**
	 * Both error fields start at "0" and take the daemon's errorAPI and errorGLOBAL values from a
	 * parsed reply. errorGLOBAL is overwritten with "2001" when decoding fails or a group is
	 * empty, and with "5" when no reply arrives. Because they are instance fields, a later call on
	 * the same object whose reply is null still reports the previous errorAPI.
	 */
	String errorGLOBAL;
	static Logger logger = Logger.getLogger(LPS.class);
	//-------------------------------------
	
	/**
	 * Constructeur
	 */
	public LPS() {
		// Starting at "0" lets a call that never reaches the reply parsing still pass defined
		// codes to generateXMLStream.
		this.errorAPI = "0";
		this.errorGLOBAL = "0";
	}

    /**
     * Fonction lire de la classe LPS - lecture de la carte de PS
     * @param buffer tampon source
     * @param identifiantLecteurSV l'identifiant du lecteur de carte
     * @param argumentsSV les arguments envoyés à la fonction
     * @return la liste des différentes informations récupérées
     */	
	public String lire(String buffer, String identifiantLecteurSV, String argumentsSV) {
		
		logger.info("LPS.lire - Lecture carte PS");
		
		String bufferXML = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

		/* Personnalisation de la lecture de la CPS */
		boolean checkName = true;
		// All three options default to true and are switched off only by an explicit "0" in the
		// input, so the two-argument overload, which passes an empty buffer, always runs with name
		// checking, situation checking and update mode enabled.
		boolean checkSituation = true;
		boolean modeMiseAjourSituation = true;
		/* Fin personnalisation de la lecture de la CPS */
		Session session = null;
		// session and tx are declared outside the try blocks so the finally block further down can
		// roll back an uncommitted transaction and close the session whatever path was taken.
		Transaction tx = null;
		try {
			/* Personnalisation de la lecture de la CPS */
			if (buffer.length() > 0) {
				// The buffer is Base64-encoded XML whose root may hold CHECKNAME, CHECKSITUATION
				// and UPDATEMODE children. Only the exact value "0" clears a flag; a missing child
				// or any other value leaves it true. If decoding or parsing throws, the empty
				// catch below keeps whatever flags were already set and the card is still read.
				String data = new String(b64.decode(buffer));
				SAXBuilder sxb = new SAXBuilder();
				// pas de résolution des entités externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document docInput = sxb.build(new StringReader(data));
				Element elt = null;
				elt = docInput.getRootElement().getChild("CHECKNAME");
				if (elt != null) {
					if (elt.getValue().equals("0")) {
						checkName = false;
						logger.info("Désactivation de la vérification du Nom/prenom");
					}
				}
				elt = docInput.getRootElement().getChild("CHECKSITUATION");
				if (elt != null) {
					if (elt.getValue().equals("0")) {
						checkSituation = false;
						logger.info("Désactivation de la vérification de la Situation");
					}
				}
				
				elt = docInput.getRootElement().getChild("UPDATEMODE");
				if (elt != null) {
					if (elt.getValue().equals("0")) {
						modeMiseAjourSituation = false;
					}
				}
				
			}
		/* Fin personnalisation de la lecture de la CPS */
		} catch (Exception e) {
		}
		logger.info("Mode mise à jour des situations PS : " + modeMiseAjourSituation);
	
		// The request is routed to the daemon registered under identifiantLecteurSV, with
		// argumentsSV forwarded unchanged; a null reply skips all decoding and yields errorGLOBAL
		// "5".
		String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_LireCartePS", "", "", argumentsSV));
		if (reponse != null) {
			DecodageAPI decapi = new DecodageAPI();
			SAXBuilder sxb = new SAXBuilder();
			StringReader sr = new StringReader(reponse);
			try {
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				String data = null;
				List listMedecin = null;
				// The reply must contain function/buffer, function/errorAPI and
				// function/errorGLOBAL. A missing element makes getChild return null, and the
				// resulting exception lands in the outer catch, which sets "2001".
				data = racine.getChild("function").getChild("buffer").getValue();
				this.errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
				this.errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				// decodeBufferComplet splits the decoded bytes into information groups;
				// getFromType(1) yields GRP_0001 elements, of which only element 0 is read, and
				// getFromType(2) yields one GRP_0002 per situation.
				ObjGrpInfo objetCPS = decapi.decodeBufferComplet(b64.decode(data));
				ObjGrpInfo objetGrp1 = objetCPS.getFromType(1);
				ObjGrpInfo objetGrp2 = objetCPS.getFromType(2);
				// envoi des informations de debug si le paramètre est activé
				try {
					String debug_ssv = decapi.getChaineDebugGroupeInfo();
					String param = util.getParamFromDatabase(0, 150);
					// Debug output is appended only when the first character of the parameter
					// returned by getParamFromDatabase(0, 150) is "1". Any failure here, such as a
					// short or non-numeric value, is only logged and does not stop the card
					// reading.
					if (new Integer(param.substring(0,1)).intValue() == 1) {
						bufferXML = bufferXML + "<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : lecture de la CPS") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>";
					}
				}
				catch (Exception e) {
					logger.warn("Impossible d'envoyer les informations de debuggages");
					logger.warn(e);
				}
				// Both groups must be non-empty. Otherwise no session is opened, nothing is
				// written to the database, and the result carries errorGLOBAL "2001" with only the
				// debug fragment, if any.
				if ((objetGrp1.size() > 0) && (objetGrp2.size() > 0)) {
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();
					
					String buf = "";
					bufferXML = bufferXML + "<record>";
					// Identifiers and codes are emitted exactly as decoded; only names and
					// looked-up labels go through util.xmlFormat.
					bufferXML = bufferXML + "<noNational>" + ((GRP_0001) objetGrp1.elementAt(0)).NoIdentificationNationalNIR + "</noNational>";
					bufferXML = bufferXML + "<typeCartePS>" + ((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS + "</typeCartePS>";
					int typeCartePS = new Integer(((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS).intValue();
					String strTypeCartePS = "";
					// The dictionary key is a two-character code, so the card type is left-padded:
					// 3 becomes "03" and 12 stays "12".
					if (typeCartePS < 10) {
						strTypeCartePS = "0" + typeCartePS;
					}
					else {
						strTypeCartePS = "" + typeCartePS;
					}					
					try {
						// Each label lookup takes the first matching dictionary row. When there is
						// no row, next() throws, and a non-numeric code makes Long.parseLong
						// throw; either way the catch leaves an empty label element instead of
						// failing the whole read. The same pattern repeats for every label below.
						buf = util.xmlFormat(((DicoTypeDeCarte) (session.iterate("from DicoTypeDeCarte as tab where tab.CodeTypeDeCarte='" + strTypeCartePS + "'")).next()).getLibelleTypeDeCarte());
					} catch (Exception e) {
						buf = "";
						logger.warn("PAS DE LIBELLE TROUVE...");
						logger.warn(e);
					}
					bufferXML = bufferXML + "<libelleTypeCartePS>" + buf + "</libelleTypeCartePS>";
					bufferXML = bufferXML + "<typeIdentification>" + ((GRP_0001) objetGrp1.elementAt(0)).TypeIdentificationNationale + "</typeIdentification>";
					try {
						buf = util.xmlFormat(((DicoTypeIdentNationale) (session.createQuery("from DicoTypeIdentNationale as tab where tab.CodeTypeIdentNationale=:code").setString("code", ((GRP_0001) objetGrp1.elementAt(0)).TypeIdentificationNationale).iterate()).next()).getLibelleTypeIdentNationale());
					} catch (Exception e) {
						buf = "";
						logger.warn("PAS DE LIBELLE TROUVE...");
						logger.warn(e);
					}
					bufferXML = bufferXML + "<libelleTypeIdentification>" + buf + "</libelleTypeIdentification>";
					bufferXML = bufferXML + "<codeCivilite>" + ((GRP_0001) objetGrp1.elementAt(0)).CodeCivilite + "</codeCivilite>";
					try {
						// The civility code is trimmed and parsed to a number before being placed
						// in the query, so " 2" matches code 2.
						buf = util.xmlFormat(((DicoCodeCivilite) (session.iterate("from DicoCodeCivilite as tab where tab.CodeCivilite=" + Long.parseLong(((GRP_0001) objetGrp1.elementAt(0)).CodeCivilite.trim()))).next()).getLibelleCivilite());
					} catch (Exception e) {
						buf = "";
						logger.warn("PAS DE LIBELLE TROUVE...");
						logger.warn(e);
					}
					bufferXML = bufferXML + "<libelleCodeCivilite>" + buf + "</libelleCodeCivilite>";
					bufferXML = bufferXML + "<nomPS>" + util.xmlFormat(((GRP_0001) objetGrp1.elementAt(0)).NomPS) + "</nomPS>";
					bufferXML = bufferXML + "<prenomPS>" + util.xmlFormat(((GRP_0001) objetGrp1.elementAt(0)).PrenomPS) + "</prenomPS>";

					
                    // monDemon stays null when the lookup fails, and every later setLastCPSId call
                    // checks for null before using it.
                    DaemonID monDemon = null;

					try {
						monDemon = mesConnexions.getClientById(identifiantLecteurSV);
						// mémorisation du praticien connecté pour l'affichage
						// dans le titre de la fenêtre
						if (monDemon != null){
							// The daemon keeps a display string of the form "NOM Prenom / NIR" for
							// the window title. LastCPSId is reset to "0" so that it only holds a
							// real identifier once a situation below is matched to a doctor.
							monDemon.setLastCPSReaded(
									util.xmlFormat(((GRP_0001) objetGrp1.elementAt(
											0)).NomPS)
											+ " "
											+ util
													.xmlFormat(((GRP_0001) objetGrp1
															.elementAt(
																	0)).PrenomPS)
											+ " / "
											+ ((GRP_0001) objetGrp1.elementAt(
													0)).NoIdentificationNationalNIR);
						monDemon.setLastCPSId("0");
					}
					} catch (Exception e) {
						logger.warn("Impossible de st" +
								"ocker les informations cps pour démonSV");
					}

                    // cpsIdTrouve makes the first doctor matched across all situations the one
                    // recorded in LastCPSId; later matches still appear in the XML but do not
                    // replace it.
                    boolean cpsIdTrouve = false;
					for (int i = 0; i < objetGrp2.size(); i ++) {
						bufferXML = bufferXML + "<situation>";
						// The situation number is the character code of the first character of
						// NoLogiqueSituationPS. For example, a character with code 1 gives 1, and
						// "A" would give 65. The same value is compared with stored rows and
						// emitted later.
						int numeroSituation = (int)((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0);
						int typeDeCarte = 0;
						try {
							// If TypeCartePS does not parse, typeDeCarte stays 0, and the
							// situation is then treated like a type 0 card for matching.
							typeDeCarte = new Integer(((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS).intValue();
						} catch (Exception e) {}
						
						// The billing key is the billing number concatenated with its key
						// character. All doctor rows sharing it are candidates for this situation.
						listMedecin = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.NoIdentFacturationPs=:noIdentFacturation").setString("noIdentFacturation", ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationFactPS + ((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationPS).list();
						Iterator itListMedecin = listMedecin.iterator();
						
						/* Suppression des remplaçants associés par défaut */
						
						for (int k=0; k < listMedecin.size(); k++) {
							DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) listMedecin.get(k);
							medecin.setRemplacantNoIdentPs("");
							medecin.setRemplacantNomMedecin("");
							medecin.setRemplacantNoRpps("");
							medecin.setRemplacantNoSituation(0);
							medecin.setRemplacantPrenomMedecin("");
							session.update(medecin);
						}
						
						/* Fin suppression des remplaçants associés par défaut */
						
						if (typeDeCarte != 0) {
							bufferXML = bufferXML + "<identifiantMedecin />";
						}
						else {
							// An automatic overwrite happens only when exactly one row has this
							// billing key, update mode is on, and the speciality is not "99". In
							// any other case the code falls through to the matching loop, so a
							// single row with update mode off is still matched rather than
							// updated.
							if ((listMedecin.size() == 1) && (modeMiseAjourSituation == true) && (!((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite.equals("99"))) {
								DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itListMedecin.next();
								medecin.setNomMedecin(((GRP_0001) objetGrp1.elementAt(0)).NomPS);
								medecin.setPrenomMedecin(((GRP_0001) objetGrp1.elementAt(0)).PrenomPS);
								medecin.setCodeCivilite(((GRP_0001) objetGrp1.elementAt(0)).CodeCivilite);
								medecin.setTypeImmatriculationNationale(((GRP_0001) objetGrp1.elementAt(0)).TypeIdentificationNationale);
								medecin.setNoImmatriculationNir(((GRP_0001) objetGrp1.elementAt(0)).NoIdentificationNationalNIR);
								medecin.setTypeCarte(((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS);
								medecin.setNoLogiqueSituation((int)((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0));
								medecin.setModeExercice(((GRP_0002) objetGrp2.elementAt(i)).ModeExercice);
								medecin.setStatutExercice(((GRP_0002) objetGrp2.elementAt(i)).StatutExercice);
								medecin.setSecteurActivite(((GRP_0002) objetGrp2.elementAt(i)).SecteurActivite);
								medecin.setTypeIdentificationStructure(((GRP_0002) objetGrp2.elementAt(i)).TypeIdentificationStructure);
								medecin.setNoIdentificationStructure(((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationStructure + ((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationStructure);
								medecin.setRaisonSocialeStucture(((GRP_0002) objetGrp2.elementAt(i)).RaisonSociale);
								medecin.setCodeConvention(((GRP_0002) objetGrp2.elementAt(i)).CodeConvention);
								medecin.setCodeSpecialite(((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite);
								medecin.setCodeZoneTarifaire(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneTarifaire);
								medecin.setCodeZoneIk(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneIK);
								medecin.setCodeAgrement1(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement1);
								medecin.setCodeAgrement2(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement2);
								medecin.setCodeAgrement3(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement3);
								medecin.setHabilitationFse(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerFacture);
								medecin.setHabilitationLot(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerLot);
								session.update(medecin);
								// Flushing sends the pending updates, including the replacement
								// reset above, to the database inside the open transaction before
								// the identifier is written out.
								session.flush();
								bufferXML = bufferXML + "<identifiantMedecin>" + medecin.getIdentifiant() + "</identifiantMedecin>";
                                if (cpsIdTrouve == false) {
                                   if (monDemon != null) {
         				         	       try {
        					         	        monDemon.setLastCPSId(medecin.getIdentifiant().toString());
        					         	        cpsIdTrouve = true;
         				         	       }
        					         	   catch (Exception e) {}
         		                   }
                                }						
							}
							else {
								if (listMedecin.size() > 0) {
									boolean trouve = false;
									int j = 0;
									
									// The counter j caps the number of iterator.next() calls at
									// the list size, and trouve stops the scan at the first
									// accepted row. When checkSituation is off, every row passes
									// the situation test. When checkName is off, the first row
									// that passes it is accepted. Name comparison ignores case.
									while ((j < listMedecin.size()) && (trouve == false)) {
										DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itListMedecin.next();
										boolean userTrouve = false;
										if (checkSituation == true) {
											if (medecin.getNoLogiqueSituation().intValue() == numeroSituation) {
												userTrouve = true;
											}
										}
										else {
											userTrouve = true;
										}
										if (userTrouve == true) {
											if (checkName ==  true) {
												if ((((GRP_0001) objetGrp1.elementAt(0)).NomPS.equalsIgnoreCase(medecin.getNomMedecin())) && (((GRP_0001) objetGrp1.elementAt(0)).PrenomPS.equalsIgnoreCase(medecin.getPrenomMedecin()))) {
													bufferXML = bufferXML + "<identifiantMedecin>" + medecin.getIdentifiant() + "</identifiantMedecin>";
													trouve = true;
													logger.info("Medecin reconnu [ID=" + medecin.getIdentifiant() + "]");
									                if (cpsIdTrouve == false) {
									                   if (monDemon != null) {
									         				try {
									        	             	monDemon.setLastCPSId(medecin.getIdentifiant().toString());
									        	             	cpsIdTrouve = true;
									         				} catch (Exception e) {}
									         		    }
									                }											
												}
												
											}
											else {
												bufferXML = bufferXML + "<identifiantMedecin>" + medecin.getIdentifiant() + "</identifiantMedecin>";
												trouve = true;
												logger.info("Medecin reconnu [ID=" + medecin.getIdentifiant() + "]");
								                if (cpsIdTrouve == false) {
								                   if (monDemon != null) {
								         				try {
							        	             		monDemon.setLastCPSId(medecin.getIdentifiant().toString());
							        	             		cpsIdTrouve = true;
								         				} catch (Exception e) {}
								         		    }
								                }								
											}											
										}
										j++;
									}
									// When no candidate passed both tests, an empty
									// identifiantMedecin is emitted so that each situation block
									// still has the element.
									if (trouve == false) {
										bufferXML = bufferXML + "<identifiantMedecin />";
									}
								}
								else {
									bufferXML = bufferXML + "<identifiantMedecin />";

								}

							}							
						}
						/* Fonction des remplaçants */
						bufferXML = bufferXML + "<remplacantDe>";
						// Replacement rows are found by the card's national number, so the same
						// rows are fetched again for every situation. Each pass overwrites their
						// billing number with the current situation's key, and after the loop the
						// value from the last situation remains.
						List lstMedecinsRemplacants = session.createQuery("from DmMedecinsRemplacants as tab where tab.Norpps=:norpps").setString("norpps", ((GRP_0001) objetGrp1.elementAt(0)).NoIdentificationNationalNIR).list();
						if (lstMedecinsRemplacants.size() > 0) {
							String noFacturationRempla = ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationFactPS + ((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationPS;
							String requeteIn = "";
							for (int k=0; k < lstMedecinsRemplacants.size(); k++) {
								DmMedecinsRemplacants monRemplacant = (DmMedecinsRemplacants) lstMedecinsRemplacants.get(k);
								monRemplacant.setNofacturation(noFacturationRempla);
								session.update(monRemplacant);
								// requeteIn collects the titular doctor identifiers as a
								// comma-separated list, for example "12,34", used in the IN clause
								// below.
								if (k > 0) {
									requeteIn += ",";
								}
								requeteIn += monRemplacant.getIdentifiantmedecin().toString();
								
								// on regarde si le remplaçant est actif
								boolean remplaActif = this.checkRemplacantActif(session, monRemplacant.getId(), monRemplacant.getIdentifiantmedecin());
								if (remplaActif == true) {
									bufferXML = bufferXML + "<identifiantMedecin>" + monRemplacant.getIdentifiantmedecin() + "</identifiantMedecin>";
								}
							}
							// Each titular linked to this card has its replacement name, first
							// name, number and situation cleared, which matches the reset done on
							// the card holder's own rows above.
							if (requeteIn.length() > 0) {
								List<DmMedecinsUtilisateurs> lstMedecinsUtilisateurs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant in (" + requeteIn + ")").list();
								for (int k=0; k < lstMedecinsUtilisateurs.size(); k++) {
									DmMedecinsUtilisateurs medecin = lstMedecinsUtilisateurs.get(k);
									medecin.setRemplacantNomMedecin("");
									medecin.setRemplacantPrenomMedecin("");
									medecin.setRemplacantNoIdentPs("");
									medecin.setRemplacantNoSituation(0);
									session.update(medecin);
								}
							}
						}
						bufferXML = bufferXML + "</remplacantDe>";
						
						/* Fin fonction des remplaçants */
						
						bufferXML = bufferXML + "<noLogiqueSituation>" + (int)((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0) + "</noLogiqueSituation>";
						bufferXML = bufferXML + "<typeIdentificationStructure>" + ((GRP_0002) objetGrp2.elementAt(i)).TypeIdentificationStructure + "</typeIdentificationStructure>";
						bufferXML = bufferXML + "<noIdentificationStructure>" + ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationStructure + ((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationStructure + "</noIdentificationStructure>";
						bufferXML = bufferXML + "<raisonSociale>" + util.xmlFormat(((GRP_0002) objetGrp2.elementAt(i)).RaisonSociale) + "</raisonSociale>";
						bufferXML = bufferXML + "<noPSremplacant>" + ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationPSRemplacant + ((GRP_0002) objetGrp2.elementAt(i)).ClefIndentificationPSRemplacant + "</noPSremplacant>";
						bufferXML = bufferXML + "<noPSfacturation>" + ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationFactPS + ((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationPS + "</noPSfacturation>";
						bufferXML = bufferXML + "<codeConventionnel>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeConvention + "</codeConventionnel>";
						try {
							buf = util.xmlFormat(((DicoCodeConventionnel) (session.iterate("from DicoCodeConventionnel as tab where tab.CodeConventionnel=" + Long.parseLong(((GRP_0002) objetGrp2.elementAt(i)).CodeConvention.trim()))).next()).getLibelleConventionnel());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeConventionnel>" + buf + "</libelleCodeConventionnel>";

						bufferXML = bufferXML + "<codeSpecialite>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite + "</codeSpecialite>";
						try {
							// The speciality dictionary is queried twice with the same key, once
							// for the label and once for the family, so a missing row empties both
							// elements.
							buf = util.xmlFormat(((DicoCodeSpecialites) (session.iterate("from DicoCodeSpecialites as tab where tab.Code=" + Long.parseLong(((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite.trim()))).next()).getLibelle());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeSpecialite>" + buf + "</libelleCodeSpecialite>";

						try {
							buf = util.xmlFormat(((DicoCodeSpecialites) (session.iterate("from DicoCodeSpecialites as tab where tab.Code=" + Long.parseLong(((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite.trim()))).next()).getFamille());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE FAMILLE TROUVEE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<famille>" + buf + "</famille>";

						
						bufferXML = bufferXML + "<codeZoneTarifaire>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeZoneTarifaire + "</codeZoneTarifaire>";
						try {
							buf = util.xmlFormat(((DicoCodeZoneTarifaire) (session.createQuery("from DicoCodeZoneTarifaire as tab where tab.CodeZoneTarif=:code").setString("code", ((GRP_0002) objetGrp2.elementAt(i)).CodeZoneTarifaire).iterate()).next()).getLibelleZoneTarif());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeZoneTarifaire>" + buf + "</libelleCodeZoneTarifaire>";
						bufferXML = bufferXML + "<codeZoneIK>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeZoneIK + "</codeZoneIK>";
						try {
							buf = util.xmlFormat(((DicoCodeZoneIk) (session.createQuery("from DicoCodeZoneIk as tab where tab.CodeZoneIk=:code").setString("code", ((GRP_0002) objetGrp2.elementAt(i)).CodeZoneIK).iterate()).next()).getLibelleZoneIk());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeZoneIK>" + buf + "</libelleCodeZoneIK>";
						bufferXML = bufferXML + "<codeAgrement1>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement1 + "</codeAgrement1>";
						bufferXML = bufferXML + "<codeAgrement2>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement2 + "</codeAgrement2>";
						bufferXML = bufferXML + "<codeAgrement3>" + ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement3 + "</codeAgrement3>";
						try {
							// All three agreement codes are resolved against the same
							// DicoCodeAgrement1 table, each with its own lookup and its own empty
							// fallback.
							buf = util.xmlFormat(((DicoCodeAgrement1) (session.createQuery("from DicoCodeAgrement1 as tab where tab.CodeAgrement=:code").setString("code", ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement1).iterate()).next()).getLibelleAgrement());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeAgrement1>" + buf + "</libelleCodeAgrement1>";
						try {
							buf = util.xmlFormat(((DicoCodeAgrement1) (session.createQuery("from DicoCodeAgrement1 as tab where tab.CodeAgrement=:code").setString("code", ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement2).iterate()).next()).getLibelleAgrement());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeAgrement2>" + buf + "</libelleCodeAgrement2>";
						try {
							buf = util.xmlFormat(((DicoCodeAgrement1) (session.createQuery("from DicoCodeAgrement1 as tab where tab.CodeAgrement=:code").setString("code", ((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement3).iterate()).next()).getLibelleAgrement());
						} catch (Exception e) {
							buf = "";
							logger.warn("PAS DE LIBELLE TROUVE...");
							logger.warn(e);
						}
						bufferXML = bufferXML + "<libelleCodeAgrement3>" + buf + "</libelleCodeAgrement3>";
						bufferXML = bufferXML + "<habilitationFSE>" + ((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerFacture + "</habilitationFSE>";
						bufferXML = bufferXML + "<habilitationLOTS>" + ((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerLot + "</habilitationLOTS>";
						bufferXML = bufferXML + "<modeExercice>" + ((GRP_0002) objetGrp2.elementAt(i)).ModeExercice + "</modeExercice>";
						bufferXML = bufferXML + "<statutExercice>" + ((GRP_0002) objetGrp2.elementAt(i)).StatutExercice + "</statutExercice>";
						bufferXML = bufferXML + "<secteurActivite>" + ((GRP_0002) objetGrp2.elementAt(i)).SecteurActivite + "</secteurActivite>";
						bufferXML = bufferXML + "</situation>";
					}					
					bufferXML = bufferXML + "</record>";
					// Clearing tx after commit stops the finally block from rolling back. Any
					// exception before this line leaves tx set, so every update made during the
					// loop is rolled back.
					tx.commit();
					tx = null;
				}
				else {
					this.errorGLOBAL = "2001";
					logger.warn("Problème lors de la lecture de la carte : erreur API " + this.errorAPI + " / erreur globale " + this.errorGLOBAL);
				}
			} catch (Exception ex) {
				// Clearing the buffer on error also discards any debug fragment and partially
				// built record, so the caller receives only the error codes.
				bufferXML = "";
				this.errorGLOBAL = "2001";
				logger.fatal(ex);
			}
			finally {
				try {
					if (tx != null) {
						tx.rollback();
					}
				} catch (Exception eHB1) {}
				try {
					if (session != null) {
						// The session comes from HibernateUtil.currentSession, so it is closed
						// through HibernateUtil rather than directly, and only when it was opened.
						HibernateUtil.closeSession();
					}
				} catch (Exception eHB1) {}
				sr.close();
			}
		}
		else {
			this.errorGLOBAL = "5";
			bufferXML = "";
		}
		return util.generateXMLStream("LPS", bufferXML, this.errorGLOBAL, this.errorAPI);
	}
	
    public String lire(String identifiantLecteurSV, String argumentsSV) {
		// Passing an empty buffer skips option parsing, so all three reading options keep their
		// default value of true.
		return lire("", identifiantLecteurSV, argumentsSV);
	}
    
    /**
     * Permet de vérifier si un remplaçant est actif
     * @param session la session Hibernate
     * @param idMedecinRemplacant l'identifiant du remplaçant
     * @param idMedecin l'identifiant du médecin titulaire
     * @return true si le remplaçant est actif aujourd'hui
     */
    private boolean checkRemplacantActif(Session session, long idMedecinRemplacant, int idMedecin) throws Exception{
    	// The result starts false and stays false when the titular is not found or has no calendar
    	// rows for this replacement.
    	boolean remplacantActif = false;
    	/**
    	 * On regarde si le remplaçant est dans les dates d'activité
    	 */
		List<DmMedecinsUtilisateurs> lstMedecinsUtilisateurs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
		if (lstMedecinsUtilisateurs.size() > 0) {
			DmMedecinsUtilisateurs medecinTitulaire = lstMedecinsUtilisateurs.get(0);
			// Calendar rows are selected by both the titular identifier and the replacement row's
			// id, so one replacement can have several periods for the same titular.
			List<DmMedecinsRemplacantsCal> lstMedecinsRemplacantsCal = session.createQuery("from DmMedecinsRemplacantsCal as tab where Identifiantmedecin=" + idMedecin + " and tab.IdDmMedecinsRemplacants=" + idMedecinRemplacant).list();
			Date dateSysteme = new Date();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");

			// formatage du jour de la semaine
			int jourSemaine = 0;
			try {
				//	 si le formatage 'u' fonctionne : Selon la documentation java, le numero
				// du jour correspond au formatage suivant : 1    Monday,2 Tuesday,3 Wednesday,4    Thursday,5  Friday,6 Saturday,7 Sunday
				SimpleDateFormat dateStandardJour = new SimpleDateFormat("u");
				// Pattern "u" gives the ISO day number, 1 for Monday through 7 for Sunday, which
				// is the numbering the day tests below expect.
				jourSemaine = new Integer(dateStandardJour.format(dateSysteme)).intValue();
			}
			// sinon on passe par le libellé
			catch (Exception e) {
				// If the "u" pattern is rejected, the French abbreviated day names are mapped to
				// the same 1 to 7 numbering. If the default locale produces other names,
				// jourSemaine stays 0 and no weekday test applies, so only the date range decides.
				SimpleDateFormat dateStandardJourLib = new SimpleDateFormat("E");
				String jourSemaineLib = dateStandardJourLib.format(dateSysteme);
				if (jourSemaineLib.equalsIgnoreCase("lun.")) {jourSemaine = 1;} else
				if (jourSemaineLib.equalsIgnoreCase("mar.")) {jourSemaine = 2;} else
				if (jourSemaineLib.equalsIgnoreCase("mer.")) {jourSemaine = 3;} else
				if (jourSemaineLib.equalsIgnoreCase("jeu.")) {jourSemaine = 4;} else
				if (jourSemaineLib.equalsIgnoreCase("ven.")) {jourSemaine = 5;} else
				if (jourSemaineLib.equalsIgnoreCase("sam.")) {jourSemaine = 6;} else
				if (jourSemaineLib.equalsIgnoreCase("dim.")) {jourSemaine = 7;}
			}			
			// Formatting as yyyyMMdd and reading the result as a long gives numbers whose order
			// matches calendar order, so the range tests are plain numeric comparisons.
			long dateJour = new Long(dateStandard.format(dateSysteme)).longValue();
			// The loop stops at the first calendar row that passes every test, so a single
			// matching period is enough to make the replacement active.
			for (int i=0;i < lstMedecinsRemplacantsCal.size() && remplacantActif==false; i++) {
				DmMedecinsRemplacantsCal cal = lstMedecinsRemplacantsCal.get(i);
				remplacantActif = true;
				long dateDebut = 0;
				// The defaults 0 and 99999999 leave a missing or unparsable start or end bound
				// open on that side, so a row with neither bound is limited only by its weekday
				// flags.
				long dateFin = 99999999;
				if (cal.getDebut() != null) {try{dateDebut = new Long(cal.getDebut()).longValue();}catch(Exception e){}}
				if (cal.getFin() != null) {try{dateFin = new Long(cal.getFin()).longValue();}catch(Exception e){}}
				// Each row starts as active, and any failing test switches it off. The && chain
				// skips later tests once a row is ruled out, so only today's weekday flag is read.
				// A null flag for today's weekday throws out of this method and makes the whole
				// lire call fail with "2001".
				if ((remplacantActif==true) && (dateDebut > dateJour)) {remplacantActif=false;}
				if ((remplacantActif==true) && (dateFin < dateJour)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==1) && (cal.getLundi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==2) && (cal.getMardi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==3) && (cal.getMercredi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==4) && (cal.getJeudi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==5) && (cal.getVendredi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==6) && (cal.getSamedi().intValue()!=1)) {remplacantActif=false;}
				if ((remplacantActif==true) && (jourSemaine==7) && (cal.getDimanche().intValue()!=1)) {remplacantActif=false;}
			}				
		}
    	
    	
		// The result is true only when some calendar row covers today's date and has today's
		// weekday flag set to 1.
		return remplacantActif;
    }

   
}
