package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.jfse.serveur.utils.TableauBord;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TAB {
	
	static Logger logger = Logger.getLogger(TAB.class);
	
	Utilitaires util = new Utilitaires();
	
	private class LotStatut {
		int etatLot = 0;
		/**
		 * The defaults mean no lot state and no transmission. getStatutFacture compares against
		 * this exact string.
		 */
		String dateTransmission = "00000000";
		
		public int getEtatLot() {
			return etatLot;
		}
		public void setEtatLot(int etatLot) {
			this.etatLot = etatLot;
		}
		public String getDateTransmission() {
			return dateTransmission;
		}
		public void setDateTransmission(String dateTransmission) {
			this.dateTransmission = dateTransmission;
		}
	}
	
	/**
	 * Builds an XML fragment without a root element. The beneficiary tags are always written.
	 * Parsing the recap XML is skipped when neither option is asked for.
	 */
	private String addDonneesSupplementaires(VueTableauBord facture, boolean addCotation, boolean addDonneesAMC) {
		
		StringBuffer buffer = new StringBuffer(4096);
		
		// Ajoute les données du bénéficiaire :
		// nom, prénom, date naissance, matricule, coordonnees AMO
		buffer.append("<NOMBENEF>").append(util.xmlFormat(facture.getNombeneficiaire())).append("</NOMBENEF>");
		buffer.append("<PRENOMBENEF>").append(util.xmlFormat(facture.getPrenombeneficiaire())).append("</PRENOMBENEF>");
		buffer.append("<DATENAISSBENEF>").append(facture.getDatenaissancebeneficiaire()).append("</DATENAISSBENEF>");
		buffer.append("<IMMATRICULATION>").append(facture.getMatriculeassure()).append("</IMMATRICULATION>");
		buffer.append("<COORDONNEESAMO>").append(facture.getCoordonneesamo()).append("</COORDONNEESAMO>");
		
		// Ajoute les données de l'AMC et/ou la cotation si demandé
		if (addCotation || addDonneesAMC) {
			try {
			
			    SAXBuilder sb = new SAXBuilder();
			    // Les entites externes ne sont pas resolues
			    sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    Document recapXMLDoc = sb.build(new StringReader(facture.getRecapxml()));
			    Element recapXMLRoot = recapXMLDoc.getRootElement();

			    // Ajoute la mutuelle ou AMC
				if (addDonneesAMC) {
			    	// The mutuelle is checked before the AMC, so at most one of IDMUTUELLE or
			    	// IDAMC is written.
			    	if (recapXMLRoot.getChild("beneficiaire").getChild("mutuelle") != null) {
			    		//Recupere l'identifiant de la mutuelle
			    		String noMutuelle = recapXMLRoot.getChild("beneficiaire").getChild("mutuelle").getChild("identification").getValue();
			    		// An empty identifier is replaced by this fixed value so IDMUTUELLE is
			    		// never empty.
			    		if (noMutuelle.length() == 0) {
			    			noMutuelle = "         M";
			    		}
			    		buffer.append("<IDMUTUELLE>").append(util.xmlFormat(noMutuelle)).append("</IDMUTUELLE>");
			    	}
					else if (recapXMLRoot.getChild("beneficiaire").getChild("AMC") != null) {
						// Recupere l'identifiant de l'AMC
						String noAMC = recapXMLRoot.getChild("beneficiaire").getChild("AMC").getChild("numeroComplementaireB2").getValue();
			    		buffer.append("<IDAMC>").append(util.xmlFormat(noAMC)).append("</IDAMC>");
			    	}
				}
			    
			    // Ajoute les actes (cotation)
			    if (addCotation) {
			    	List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
			    	
			    	int oldType = -1;
			    	String oldDate = "00000000";
			    	String oldCotation = "";
			    	
			    	Iterator itCotation = listCotation.iterator();
			    	
			    	int compteur = 0;
			    	
			    	while (itCotation.hasNext()) {
			    		compteur++;
			    		Element maCotation = (Element) itCotation.next();
			    		
			    		String lettreCle = maCotation.getChild("lettreCle").getValue();
			    		String codeActe = maCotation.getChild("codeActe").getValue();
			    		int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
			    		double coefficient = new Double(maCotation.getChild("coefficient").getValue()).doubleValue();
			    		String dateEx = maCotation.getChild("date").getValue();
			    		int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
			    		
			    		// Eclate les lignes par date et type (type 1 => 1 ligne par cotation)
			    		if (oldType == -1) {
			    			oldType = typeAct;
			    			oldDate = dateEx;
			    		}
			    		
			    		// Closes the group built so far before adding the current act. This
			    		// happens when either act is type 1, or when the date changes. compteur >
			    		// 1 keeps the first act from closing an empty group. For example, acts
			    		// (d1, type 0), (d1, type 0), (d2, type 0) give two COTATION: d1 "a + b"
			    		// and d2 "c".
			    		if ((typeAct == 1 || !oldDate.equals(dateEx) || oldType == 1) && compteur > 1) {
			    			buffer.append("<COTATION>");
			    			buffer.append("<DATEEX>").append(oldDate).append("</DATEEX>");
			    			buffer.append("<ACTE>").append(oldCotation).append("</ACTE>");
			    			buffer.append("</COTATION>");
			    			oldType = typeAct;
			    			oldDate = dateEx;
			    			oldCotation = "";
			    		}
			    		
			    		if (oldCotation.length() > 0) {
			    			oldCotation = oldCotation + " + " + (getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient));
			    		}
			    		else {
			    			oldCotation = (getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient));
			    		}
			    	}
			    	
			    	// Dernier acte
			    	if (oldCotation.length() > 0) {
		    			buffer.append("<COTATION>");
		    			buffer.append("<DATEEX>").append(oldDate).append("</DATEEX>");
		    			buffer.append("<ACTE>").append(oldCotation).append("</ACTE>");
		    			buffer.append("</COTATION>");
		    		}
			    }
			}
			catch (Exception e) {
				// Missing elements (getChild returning null), a null recap or non-numeric values
				// all end here. The beneficiary tags, and any AMC or cotation tags already
				// appended, are still returned.
				logger.error("Impossible de récupérer la cotation ou les donnees AMC", e);
			}
		}
		
		return buffer.toString();
	}
	
	private String getStatutFSEString(int noStatut) {
    	String buff;
    	int nombreReemission;
    	
		// Values from 20 up encode 20 plus the number of negative ARL, as set in getStatutFacture.
		// Dropping the first digit gives the count, e.g. 23 gives "Réémission (3)". This test must
		// come before the switch.
		if (noStatut >= 20) {
			buff = new Integer(noStatut).toString();
			nombreReemission = new Integer(buff.substring(1)).intValue();
			return "Réémission (" + nombreReemission + ")";
		}
		switch (noStatut) {
			case -10:
				return "Etat inconnu";
			case -2:
				return "Envoi différé";
			case -1:
				return "Facture papier";
			case 0:
				return "Non mise en lot";
			case 1:
				return "Lot non groupé";
			case 2:
				return "Lot non transmis";
			case 3:
				return "A Synchroniser";
			case 4:
				return "Attente d'ARL";
			case 5:
				return "Acceptée";
			case 6:
				return "Rejetée";
			case 7:
				return "ARL négatif";
			case 8:
				return "Non retraitée";
			case 9:
				return "Traitement manuel";
			case 10:
				return "Retour à traiter";
			case 11:
				return "Réemission";
			case 12:
				return "Lot à réemettre";
			case 13:
				return "Pas d'ARL";
			case 14:
				return "Facture supprimée";
			case 15:
				return "Fact préparée visite";
			case 16:
				return "Pas d'ARL (mode non secur.)";
			case 17:
				return "Pas d'ARL (mode dégradé)";
			case 18:
				return "Lot à remettre en fichier";
			case 19:
				return "Fact envoyée dans TLA";
			default:
				return "Etat inconnu";
		}
	}
    
    private String getLibelleTypeFacture(int typeFacture) {
    	switch (typeFacture) {
    		case 1:
    			return "FSE";
    		case 2:
    			return "DRE";
    		case 3:
    			return "FSE+DRE";
    		case 4:
    			return "DRE rectificative";
    		case 5:
    			return "DRE annulation";
    		// Any unknown type is shown as FSE.
    		default:
    			return "FSE";
    	}
    }
    
    private String getStatutFacture(TableauBord facture, Session session) {
		// -10 means not applicable or not resolved. It is left as is for a DRE on an FSE-only
		// invoice, or when the lot state is neither 1 nor 2.
		int statutFSE = -10;
		int statutDRE = -10;
		String etatFSE;
		String etatDRE;
		LotStatut lotSatut;
		long dateEnvoi;
		long dateJour2;
		
		// Récupère le statut de la FSE
		if (facture.getTypesecurisation().intValue() == -1) {
			// A paper invoice takes this value whatever its type. The DRE branch only gives -1 to
			// a paper invoice that is not archived.
			statutFSE = -1; // Facture papier
		}
		else if (facture.getTypefactureacreer().intValue() == 1 || facture.getTypefactureacreer().intValue() == 3) {
			// Recupere le statut FSE
			if (facture.getArchivefse().intValue() == 0) {
				statutFSE = 0;
				
				// Later tests overwrite this: synchronisation (4) and preparation during a visit
				// (2) take priority over the deferred status.
				if (facture.getDiffererenvoi().intValue() != 0) { // Facture differee
					statutFSE = -2;
				}
				
				if (facture.getTypesecurisation().intValue() == 4) { // A synchroniser
					statutFSE = 3;
				}
				else if (facture.getTypesecurisation().intValue() == 2) { // Facture preparee en visite
					statutFSE = 15;
					if (facture.getStatuttla().intValue() == 4) { // Facture envoyee dans TLA
						statutFSE = 19;
					}
				}
			}
			else {
				etatFSE = facture.getEtatfse();
				if (etatFSE == null) {
					etatFSE = "";
				}
				
				if (etatFSE.equalsIgnoreCase("EP")) { // Acceptee
					statutFSE = 5;
				}
				else if (etatFSE.equalsIgnoreCase("RJ")) { // Rejetee
					statutFSE = 6;
				}
				else if (etatFSE.equalsIgnoreCase("EX")) { // ARL negatif
					statutFSE = 7;
				}
				else if (etatFSE.equalsIgnoreCase("AN")) { // Non retraitee
					statutFSE = 8;
				}
				else if (etatFSE.equalsIgnoreCase("MA")) { // Manuel
					statutFSE = 9;
				}
				else if (etatFSE.equalsIgnoreCase("SP")) { // Facture supprimee
					statutFSE = 14;
				}
				else if (etatFSE.length() == 0) {
					lotSatut = getEtatLot(facture.getIdlotfse().intValue(), session, facture);
					getARPRecuLot(facture.getIdlotfse().intValue(), session, facture); // recupere ARP
					
					if (lotSatut.getEtatLot() == 2) {
						// "00000000" is the LotStatut default and means no transmission date is
						// recorded.
						if (lotSatut.getDateTransmission().equals("00000000")) {
							statutFSE = 2; // Lot a transmettre
							if (facture.getNombrearlnegatiffse().intValue() > 0) {
								statutFSE = 12; // Lot a reemettre
							}
						}
						else {
							// 0 is the non-secure mode and 5 the degraded mode. Neither expects an
							// ARL.
							if (facture.getTypesecurisation().intValue() != 0 && facture.getTypesecurisation().intValue() != 5) { // Ni mode non securise ni mode degrade
								if (facture.getNombrearlnegatiffse().intValue() == 0) { // Pas d'ARL negatif
									statutFSE = 4; // En attente d'ARL
									// Si un accuse fichier a ete recu
									if (IsAccusefichierRecu(facture.getIdlotfse().intValue(), session, facture)) {
										statutFSE = 10; // Retour a traiter
									}
								}
								else { // ARL negatifs
									// Read back by getStatutFSEString as a re-emission with the
									// negative ARL count.
									statutFSE = 20 + facture.getNombrearlnegatiffse().intValue(); // Reemission
									// Si un accuse fichier a ete recu
									if (IsAccusefichierRecu(facture.getIdlotfse().intValue(), session, facture)) {
										statutFSE = 10; // Retour a traiter
									}
								}
							}
							else { // Mode non securise ou degrade
								if (facture.getTypesecurisation().intValue() == 5) { // Mode degrade
									statutFSE = 17; // Pas d'ARL - mode degrade
									
									if (facture.getFseIdlot() != null) {
										// Both dates are yyyyMMdd numbers, so comparing them as
										// numbers follows date order. Only a send date strictly
										// before the date two days ago becomes accepted. A send
										// exactly two days ago stays 17.
										dateEnvoi = new Long(facture.getFseDatetransmission()).intValue();
										DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
										GregorianCalendar calendar = new GregorianCalendar();
										calendar.setTime(new Date());
										calendar.add(Calendar.DATE, -2);
										dateJour2 = new Long(dateFormat.format(calendar.getTime()));
										// Envoi de plus de deux jours : consideree acceptee
										if(dateEnvoi < dateJour2) {
											statutFSE = 5; //Acceptee
										}
									}
								}
								else { // Mode non securise
									statutFSE = 16; // Pas d'ARL - mode non secur.
								}
							}
						}
					}
					else {
						// Any other lot state leaves the FSE status at -10.
						if (lotSatut.getEtatLot() == 1) { // Lot non groupe
							if (facture.getNombrearlnegatiffse().intValue() == 0) {
								statutFSE = 1; // Lot non groupe
							}
							else {
								statutFSE = 18; // Lot a remettre en fichier
							}
						}
					}
				}
			}
		}
			
		// Recupere le statut DRE si necessaire
		if (facture.getTypefactureacreer().intValue() == 2 || facture.getTypefactureacreer().intValue() == 3 || facture.getTypefactureacreer().intValue() == 4 || facture.getTypefactureacreer().intValue() == 5) {
			if (facture.getArchivedre().intValue() == 0) {
				statutDRE = 0;
				
				if (facture.getDiffererenvoi().intValue() != 0) { // Facture differee
					statutDRE = -2;
				}
				
				if (facture.getTypesecurisation().intValue() == 4) { // A synchroniser
					statutDRE = 3;
				}
				else if (facture.getTypesecurisation().intValue() == 2) { // Facture preparee en visite
					statutDRE = 15;
					if (facture.getStatuttla().intValue() == 4) { // Facture envoyee dans TLA
						statutDRE = 19;
					}
				}
				else {
					if (facture.getTypesecurisation().intValue() == -1) { // Facture papier
						statutDRE = -1;
					}
				}
			}
			else {
				etatDRE = facture.getEtatdre();
				if (etatDRE == null) {
					etatDRE = "";
				}
				
				if (etatDRE.equalsIgnoreCase("EP")) { // Acceptee
					statutDRE = 5;
				}
				else if (etatDRE.equalsIgnoreCase("RJ")) { // Rejetee
					statutDRE = 6;
				}
				else if (etatDRE.equalsIgnoreCase("EX")) { // ARL negatif
					statutDRE = 7;
				}
				else if (etatDRE.equalsIgnoreCase("AN")) { // Non retraitee
					statutDRE = 8;
				}
				else if (etatDRE.equalsIgnoreCase("MA")) { // Manuel
					statutDRE = 9;
				}
				else if (etatDRE.equalsIgnoreCase("SP")) { // Facture supprimee
					statutDRE = 14;
				}
				else if (etatDRE.length() == 0) {
					lotSatut = getEtatLot(facture.getIdlotdre().intValue(), session, facture);
					getARPRecuLot(facture.getIdlotdre().intValue(), session, facture);
					
					if (lotSatut.getEtatLot() == 2) {
						if(lotSatut.getDateTransmission().equals("00000000")){
							statutDRE = 2; // Lot a transmettre
							if (facture.getNombrearlnegatifdre().intValue() > 0) {
								statutDRE = 12; // Lot a reemettre
							}
						}
						else {
							if (facture.getTypesecurisation().intValue() != 0 && facture.getTypesecurisation().intValue() != 5) { // Ni mode non securise ni mode degrade
								if (facture.getNombrearlnegatifdre().intValue() == 0) {
									statutDRE = 4; // En attente d'ARL
									if (IsAccusefichierRecu(facture.getIdlotdre().intValue(), session, facture)) {
										statutDRE = 10; // Retour a traiter
									}
								}
								else {
									statutDRE = 20 + facture.getNombrearlnegatifdre().intValue(); // Reemission
									if (IsAccusefichierRecu(facture.getIdlotdre().intValue(), session, facture)) {
										statutDRE = 10; // Retour a traiter
									}
								}
							}
							else if(facture.getTypesecurisation().intValue() == 5){ // Mode degrade
								statutDRE = 17; // Pas d'ARL - mode degrade
								if(facture.getDreIdlot() != null){
									dateEnvoi = new Long(facture.getDreDatetransmission()).intValue();
									DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
									GregorianCalendar calendar = new GregorianCalendar();
									calendar.setTime(new Date());
									calendar.add(Calendar.DATE, -2);
									dateJour2 = new Long(dateFormat.format(calendar.getTime()));
									// Envoi de plus de deux jours : consideree acceptee
									if(dateEnvoi < dateJour2){
										statutDRE = 5; //Acceptee
									}
								}
							}
							else {
								statutDRE = 16; // Pas d'ARL - mode non secur.
							}
						}
					}
					else if (lotSatut.getEtatLot() == 1) { // Lot non groupe
						if (facture.getNombrearlnegatifdre().intValue() == 0) {
							statutDRE = 1;
						}
						else {
							statutDRE = 18;
						}
					}
				}
			}
		}
		// Returned as "FSE@DRE", for example "5@4" for an FSE+DRE invoice, or "0@-10" for an FSE
		// alone that is not archived.
		return statutFSE + "@" + statutDRE;
	}
}
