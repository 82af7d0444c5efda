package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmRetoursTeletrans;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.jfse.serveur.utils.TableauBord;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

/**
 * Builds the dashboard XML, one <record> element per invoice row, with a numeric status code
 * (ETATNUMFSE) and its label.
 */
public class TAB {
	static Logger logger = Logger.getLogger(TAB.class);
	Utilitaires util = new Utilitaires();

	/**
	 * Appends exactly one <record>…</record> to buffer. strTypeFSEDRE must be non-null and at
	 * least 3 characters long; only its first three letters ("FSE" or "DRE") choose the lot fields
	 * used. The status is computed only when strEtat is null or empty and iTable is 1; other
	 * tables get -1.
	 */
	private void traiteLigneOptimise(VueTableauBord facture,int iTable,String strEtat,String strTypeFSEDRE,String dateAccu,
			 						 Session session,StringBuffer buffer,boolean addCotation,boolean addDonnneesAMC) {
		int etatFact = 0;
		int etatLot = 0;
		String sDateAccu = "";
		String dateARP = "";
		DecimalFormat f1 = new DecimalFormat("0.00");
		sDateAccu = dateAccu;

		// A shorter string throws StringIndexOutOfBoundsException here, before anything is
		// appended to buffer.
		String substrTYPEFSEDRE = strTypeFSEDRE.substring(0,3);

//		*********************************************************************************************************************************************
//		*===========================================================================================================================================*
//		*Si on a un Etat de facture
//		*dans tableau de bord
//		*===========================================================================================================================================*
//		*********************************************************************************************************************************************
		if (strEtat == null) {strEtat = "";}
		// An explicit state code wins and skips all lot lookups, so dateARP stays empty and
		// sDateAccu is passed through unchanged.
		if (strEtat.compareTo("EP") == 0) {
			etatFact = 5;
		} else if (strEtat.compareTo("RJ") == 0) {
			etatFact = 6;
		} else if (strEtat.compareTo("EX") == 0) {
			etatFact = 7;
		} else if (strEtat.compareTo("AN") == 0) {
			etatFact = 8;
		} else if (strEtat.compareTo("MA") == 0) {
			etatFact = 9;
		} else if (strEtat.compareTo("SP") == 0) {
			etatFact = 14;
		} else if (strEtat.length() == 0) {
//			*********************************************************************************************************************************************
//			*=====================================================================================================================================
//			*on calcule l'etat
//			*=====================================================================================================================================
//			*********************************************************************************************************************************************
			if (iTable == 1) {
				LotStatut lotSatut = new LotStatut();
				if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
					// The lot id of the row's group must not be null here, because intValue() is
					// called on it.
					lotSatut = getEtatLot(facture.getIdlotfse().intValue(),session,facture);
					dateARP = getARPRecuLot(facture.getIdlotfse().intValue(),session,facture);
				} else if (substrTYPEFSEDRE.compareTo("DRE") == 0) {
					lotSatut = getEtatLot(facture.getIdlotdre().intValue(),session,facture);
					dateARP = getARPRecuLot(facture.getIdlotdre().intValue(),session,facture);					
				}
				// Lot state 2 means an archived lot and 1 a non-archived lot. A lot that matches
				// neither of the row's lot ids keeps state 0, which gives -1.
				if (lotSatut.getEtatLot() == 2) {
					//STATUT LOT TRANSMIS
					if (lotSatut.getDateTransmission().equals("00000000")) {
						etatFact = 2;
						if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
							if (facture.getNombrearlnegatiffse().intValue() > 0) {
								etatFact = 12;
							}
						} else {
							if (facture.getNombrearlnegatifdre().intValue() > 0) {
								etatFact = 12;
							}
						}
					} else {
						// Security types 0 and 5 are handled in the else branch; every other type
						// counts negative ARLs and checks for a received acknowledgement.
						if ( (facture.getTypesecurisation().intValue() != 0) && (facture.getTypesecurisation().intValue() != 5) ) {
							if (substrTYPEFSEDRE.compareTo("FSE") == 0)  {
								if (facture.getNombrearlnegatiffse().intValue() == 0) {
									etatFact = 4;
									// A received acknowledgement file always overrides the code
									// computed just before, 4 or 2n, with 10.
									if ( (this.IsAccusefichierRecu(facture.getIdlotfse().intValue(),session,facture)) ) {
										etatFact = 10;
									}
								} else {
									// The code is "2" followed by the number of negative ARLs, so
									// 3 gives 23 and 12 gives 212. It can collide with fixed
									// codes: 1 negative gives 21.
									etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatiffse().toString()).toString());
									if ( (this.IsAccusefichierRecu(facture.getIdlotfse().intValue(),session,facture)) ) {
										etatFact = 10;
									}
								}
							}
							if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
								if (facture.getNombrearlnegatifdre().intValue() == 0) {
									etatFact = 4;
									if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
										etatFact = 10;
									}
								} else {
									etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatifdre().toString()).toString());
									if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
										etatFact = 10;
									}
								}								
							}
						} else {
						    if(facture.getTypesecurisation().intValue() == 5){
                                                        // For security type 5, an FSE row ignores negative
                                                        // ARL counts, while a DRE row follows the same rules
                                                        // as the secured types.
                                                        if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
                                                        etatFact = 17;
						
							//Récuperer la date – 2 jours
                            if(facture.getFseIdlot() != null) {
							long dateEnvoi = new Long(facture.getFseDatetransmission()).intValue();
							/*Pour récupèrer la date – 2 Jours on utilise l'objet GregorianCalendar
							on récupère la date du jour, on dédui deux jours et on construit une chaine au format dd/MM/yyyy 
							que l'on passe à la méthode convertDatetoInt de classe Utilitaires.*/
							DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							GregorianCalendar gc = new GregorianCalendar();
							gc.setTime(new Date());
							// This is the cutoff date. Run on the 10th, it gives the 8th, and a
							// transmission dated before the 8th turns 17 into 5.
							gc.add(Calendar.DATE,-2);
							Date jours2 = gc.getTime();
							String sJours2 = formatter.format(jours2);
							long dateJour2 = new Long(util.convertDatetoInt(sJours2));
							// The comparison is numeric, so both values must use the same digit
							// layout that convertDatetoInt produces.
							if (dateEnvoi < dateJour2) {
								etatFact = 5;
							}
                            }	

                                                        } else if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
							if (facture.getNombrearlnegatifdre().intValue() == 0) {
								etatFact = 4;
								if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
									etatFact = 10;
								}
							} else {
								etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatifdre().toString()).toString());
								if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
									etatFact = 10;
								}
							}								
                                                        }
						} else {
							// Security type 0 always gives 16 for a transmitted lot, whatever the
							// group.
							etatFact = 16;
						}
                                            }
					}
					// The provisional AR label appears only when the caller passed no
					// acknowledgement date and the lot has a non-empty provisional ARL date.
					if ( (sDateAccu.compareTo("") == 0) && (dateARP.equals("00000000") == false) ) {
						sDateAccu = "Reçu AR_P";
					}
				} else if (lotSatut.getEtatLot() == 1) {
					if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
						if (facture.getNombrearlnegatiffse().intValue() == 0) {
							etatFact = 1;
						} else {
							etatFact = 18;
						}
					}
					if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
						if (facture.getNombrearlnegatifdre().intValue() == 0) {
							etatFact = 1;
						} else {
							etatFact = 18;
						}
					}
					// A non-archived lot never shows an acknowledgement label, even if the caller
					// passed one.
					sDateAccu = "";
				} else {
					etatFact = -1;
				}
			} else {
				etatFact = -1;
			}
		}

//		*********************************************************************************************************************************************
//		*===========================================================================================================================================*
//		*XML Contruction de la cellule
//		*===========================================================================================================================================*
//		*********************************************************************************************************************************************
		String dateAccuse = "";
		
		buffer.append("<record>") ;
		String nLotFse = facture.getNolotfse();
		String nLotDre = facture.getNolotdre();
		if (nLotFse == null ) {nLotFse = "";}
		if (nLotDre == null )  {nLotDre = "";}
		// The tag is NOLOTFSE for both groups; the value comes from the lot number of the row's
		// group.
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			buffer.append(new StringBuilder("<NOLOTFSE>").append(nLotFse).append("</NOLOTFSE>").toString());
		} else {
			buffer.append(new StringBuilder("<NOLOTFSE>").append(nLotDre).append("</NOLOTFSE>").toString());
		}

		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			// Type 3 (FSE+DRE) is shown as the type of the row's own group, so each half of a
			// combined invoice is labelled on its own.
			if (facture.getTypefactureacreer().intValue() == 3) {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(1)).append("</TYPEFACTUREACREER>").toString());
			} else {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(facture.getTypefactureacreer().intValue())).append("</TYPEFACTUREACREER>").toString());
			}
		} else {
			if (facture.getTypefactureacreer().intValue() == 3) {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(2)).append("</TYPEFACTUREACREER>").toString());
			} else {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(facture.getTypefactureacreer().intValue())).append("</TYPEFACTUREACREER>").toString());
			}
		}

		buffer.append(new StringBuilder("<KEY>").append(facture.getId()).append("</KEY>").toString());
		buffer.append(new StringBuilder("<NOFACTURE>").append(facture.getNofacture()).append("</NOFACTURE>").toString());
		buffer.append(new StringBuilder("<DATEFACTURE>").append(util.convertDatetoString(facture.getDatefacture())).append("</DATEFACTURE>").toString());
		buffer.append(new StringBuilder("<NOMBENEFICIAIRE>").append(util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())).append("</NOMBENEFICIAIRE>").toString());
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			if (facture.getDateaccusefse() != null) {
				dateAccuse = util.convertDatetoString(facture.getDateaccusefse());
			}
		} else {
			if (facture.getDateaccusedre() != null) {
				dateAccuse = util.convertDatetoString(facture.getDateaccusedre());
			}
		}

		//si ds base on envoi 00000000
		//si ds base on envoi autre et différer= 1, on envoi rien
		//si ds base on envoi = 00000000 et différé = 1, on envoi "envoi différé"
		if ( dateAccuse.compareTo("00/00/0000") == 0 && facture.getDiffererenvoi().intValue() == 0 ) {
			dateAccuse = "";
		} else if (dateAccuse.compareTo("00/00/0000") == 0 && facture.getDiffererenvoi().intValue() == 1) {
			dateAccuse = "Envoi différé";
		} else if (facture.getDiffererenvoi().intValue() == 1) {
			dateAccuse = "";
		}

		buffer.append(new StringBuilder("<DATEACCUSEFSE>").append(sDateAccu).append("</DATEACCUSEFSE>").toString());
		buffer.append(new StringBuilder("<ETATFSE>").append(util.xmlFormat( getStatutFSEString(etatFact) ) ).append("</ETATFSE>").toString());
		buffer.append(new StringBuilder("<ETATNUMFSE>").append(etatFact).append("</ETATNUMFSE>").toString());
		buffer.append(new StringBuilder("<TYPESECURISATION>").append(facture.getTypesecurisation()).append("</TYPESECURISATION>").toString());
		buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(facture.getTypefactureacreer()).append("</TYPEFACTUREACREER>").toString());		
		buffer.append(new StringBuilder("<MONTANTFACTURE>").append(facture.getMontanttotal()).append("</MONTANTFACTURE>").toString());
		// 1 marks FSE, 2 marks DRE, and 0 marks any other prefix.
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			buffer.append("<GROUPEMENT>1</GROUPEMENT>");
		} else if (substrTYPEFSEDRE.compareTo("DRE") == 0) {
			buffer.append("<GROUPEMENT>2</GROUPEMENT>");			
		} else {
			buffer.append("<GROUPEMENT>0</GROUPEMENT>");	
		}
		buffer.append(new StringBuilder("<IDMEDECIN>").append(facture.getIdentifiantmedecin()).append("</IDMEDECIN>").toString());
		// Rounded to 2 decimals, then padded by the "0.00" pattern, so 7.5 gives "7.50". The
		// decimal separator follows the default locale.
		buffer.append(new StringBuilder("<MONTANT>").append(util.xmlFormat(f1.format(util.round(facture.getMontanttotal().doubleValue(),2)))).append("</MONTANT>").toString());

		String dateEnvoi = "";
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			if (facture.getFseDatetransmission() != null) {
				dateEnvoi = util.convertDatetoString(facture.getFseDatetransmission());
			}
		} else {
			if (facture.getDreDatetransmission() != null) {
				dateEnvoi = util.convertDatetoString(facture.getDreDatetransmission());
			}
		}
		
		buffer.append(new StringBuilder("<DATEENVOI>").append(dateEnvoi).append("</DATEENVOI>").toString());
		// Optional extra data must go inside the record, before the closing tag.
		buffer.append(addDonneesSupplementaires(facture,addCotation,addDonnneesAMC));
		
		buffer.append("</record>") ;

	}
	
//	*********************************************************************************************************************************************
//	*===========================================================================================================================================*
//	*RECHERCHE L'ETAT DU LOT
//	*===========================================================================================================================================*
//	*********************************************************************************************************************************************
	private class LotStatut {
		/**
		 * State 0 with the empty date means that neither lot id of the row matched.
		 */
		int etatLot = 0;
		String dateTransmission ="00000000";
		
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
	};
	
	/**
	 * Each call wraps the row in a new TableauBord and reads its lot fields; the session is not
	 * used.
	 */
	private LotStatut getEtatLot(int idLot,Session session,VueTableauBord facture) {
		return getEtatLot(idLot,session,new TableauBord(facture));
	}

	private LotStatut getEtatLot(int idLot,Session session,TableauBord facture) {
		LotStatut lotStatut = new LotStatut();
		// The FSE lot is tested first, so if both lot ids equal idLot, the FSE values are
		// returned.
		if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) {  //si le lot FSE est trouve
			if (facture.getFseArchive().intValue() == 0) {
				lotStatut.setEtatLot(1);
				lotStatut.setDateTransmission(facture.getFseDatetransmission());
			} else if (facture.getFseArchive().intValue() == 1) {
				lotStatut.setEtatLot(2);
				lotStatut.setDateTransmission(facture.getFseDatetransmission());
			}
		} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot) { //si le lot DRE est trouve
			if (facture.getDreArchive().intValue() == 0) {
				lotStatut.setEtatLot(1);
				lotStatut.setDateTransmission(facture.getDreDatetransmission());					
			} else if (facture.getDreArchive().intValue() == 1) {
				lotStatut.setEtatLot(2);
				lotStatut.setDateTransmission(facture.getDreDatetransmission());
			}
		}
		return lotStatut;
	}

	//Date Réception AR provisoire lot
	private String getARPRecuLot(int idLot,Session session,VueTableauBord facture) {
		return getARPRecuLot(idLot,session,new TableauBord(facture));
	}

	private String getARPRecuLot(int idLot,Session session,TableauBord facture) {
		String dateProvisoireARL = "";
		// Returns "" when no lot matches, which is different from the empty date "00000000".
		if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) { //si le lot FSE est trouve
			dateProvisoireARL = facture.getFseDatearlprovisoire();
		} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot) { //si le lot DRE est trouve
			dateProvisoireARL = facture.getDreDatearlprovisoire();
		}
		return dateProvisoireARL;
	}

	private boolean IsAccusefichierRecu(int idLot,Session session,VueTableauBord facture) {
		return IsAccusefichierRecu(idLot,session,new TableauBord(facture));
	}

	private boolean IsAccusefichierRecu(int idLot,Session session,TableauBord facture) {

	    	String sql = null;
		String sql2 = null;
		boolean accuse = false;
		try {
			// Lot id 0 returns false without running a query.
			if (idLot == 0) {
				return false;
			}
			if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) {  //si le lot FSE est trouve
				// An FSE lot with an empty ARL date falls through and returns false.
				if (facture.getFseDatearl().equals("00000000") == false) {
					sql2 = new StringBuilder("from DmRetoursTeletrans WHERE idLot='").append(idLot).append("'").toString();
					List listRetours = session.find(sql2);
					Iterator itRetours = listRetours.iterator();
					while(itRetours.hasNext()) {
						DmRetoursTeletrans retours = (DmRetoursTeletrans)itRetours.next();
						// One return row with the empty date "00000000" is enough; an empty result
						// list gives false.
						if (retours.getDateretourok().compareTo("00000000") == 0) {
							accuse = true;
						}
					}
					return accuse;
				}
			} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot
					&& facture.getDreDatearl().equals("00000000") == false) { //si le lot DRE est trouve
				sql2 = new StringBuilder("from DmRetoursTeletrans WHERE idLot='").append(idLot).append("'").toString();
				List listRetours = session.find(sql2);
				Iterator itRetours = listRetours.iterator();
				while(itRetours.hasNext()) {
					DmRetoursTeletrans retours = (DmRetoursTeletrans)itRetours.next();
					if (retours.getDateretourok().compareTo("00000000") == 0) {
						accuse = true;
					}
				}
				return accuse;
			}
		} catch (HibernateException expt) {
			logger.fatal("Erreur Hibernate, fonction IsAccusefichierRecu ");
			logger.fatal(expt);
		}
		return accuse;
	}

	/**
	 * Any code outside 1 to 5 gives an empty label.
	 */
	private String gererLeType(int type) {
		if (type == 1) { //FSE
			return "FSE";
		} else if (type == 2) { //DRE
			return "DRE";
		} else if (type == 3) { //BOTH FSE ET DRE
			return "FSE+DRE";
		} else if (type == 4) { //DRE annulation
			return "DRE ann.";
		} else if (type == 5) { //DRE rectification
			return "DRE rect.";
		}
		return "";
	}


}
