package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable2b;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.ContexteAdd7;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Vérification de la compatibilité de l'acte avec le contexte conventionnel du PS
 *
 */
public class R1bis extends Regle {

	static final long serialVersionUID = 1L;
	
	public R1bis(FSE fsedata, Acte monActe) {
		
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "R1bis"; 
	}

	/**
	 * Opens its own session and transaction only to run the check below, then always rolls back,
	 * so nothing is written. Exceptions are swallowed here; the inner method sets regleOK itself.
	 */
	@Override
	public void execute(SesamVitaleWrapper sv) {
		
		Session session = null;
		Transaction tx = null;
		 try {
			 
			 session = HibernateUtil.currentSession();
			 tx = session.beginTransaction();
			 
			 execute(sv, session);
			 
		 } catch (Exception e) {
			
		 } finally {
			 
			 try { if (tx != null) tx.rollback(); } catch (Exception ex) { }
			 try { if (session != null) HibernateUtil.closeSession(); } catch (Exception ex) { }
		 }	
	}

	/**
	 * Any exception in the check fails the rule with the generic incompatibility message and is
	 * logged as fatal.
	 */
	public void execute(SesamVitaleWrapper sv, Session session) {
		try {
			
			Utilitaires util = new Utilitaires();
			
			int codeConventionnelMedecin = fsedata.medecin.codeConventionnel;
			int idPS = fsedata.medecin.idMedecin;
			
			// Tests dans le cas d'une facture sans PS : attribution de la médecine générale
			int specialiteMed = 1;
			// A missing or non-numeric specialty keeps 1, the general-medicine default for an
			// invoice without a PS.
			try { specialiteMed = new Integer(fsedata.medecin.codeSpecialite).intValue(); } catch(Exception e) {}
			// The specialties listed below skip the table check entirely and pass.
			switch(specialiteMed) {
				case 24: // odontologie
				case 26: // orthodontie
				case 27: // stomatologie
				case 28: // chirurgie dentaire
				case 29: // chirurgie maxillo-faciale specialite qualifiante
				case 30: // acte d'ODF pratique par un omnipraticien
				case 39: // chirurgie maxillo-faciale option chirurgie de la face et du cou
				case 40: // chirurgie maxillo-faciale option stomatologie
				case 50: // ophtalmologie
				case 51: // acte d'ortiste pratique par un omnipraticien
				case 53: //optique
				case 54: // acte d'optiste pratique par un omnipraticien
				case 60: // sage-femme
				case 61: // infimier
				case 62: // masseur kine
				case 63: // pedicure podologue
				case 64: // orthophonie
				case 65: // orthoptie
				case 66: // auxiliaire medicale 
				case 67: // multi specialite
				case 68: // laboratoire
					regleOK = true;
					return;
				default:
					break;
			}
			
			// 1. Recherche du contrat tarifaire du PS
			int contratTarifaire = 0; // si le PS n'a pas de contrat on prend le 0
			int contratTarifaireDb = -1;
			// A missing or non-numeric value for parameter 155 leaves -1, so contract 0 is used.
			try { contratTarifaireDb = new Integer(util.getParamFromDatabase(idPS, 155, session)).intValue(); } catch(Exception e) {}
			if(contratTarifaireDb > -1) contratTarifaire = contratTarifaireDb;
						
			// 2. Calcul du contexte bénéficiaire 
			ContexteAdd7 ctxAdd7 = new ContexteAdd7();
			int contexteBS = ctxAdd7.getSituationBeneficiaire(fsedata);
			String contexteBSStr = "S"; // standard par défaut
			// Only situations 1 and 4 map to "C". Every other value, including unknown ones, maps
			// to "S".
			switch(contexteBS) {
				case 1: // CMU-C
				case 4: // AMElib
					contexteBSStr = "C";
					break;
				case 0: // standard
				case 3: // SPC
				default: // standard si contexte bénéficiaire = non précisé
					contexteBSStr = "S";
					break;			
			}
			
			// 3. Rechercher la période du PS dan sla piste
			int codeConventionnelModifie = codeConventionnelMedecin;
			// Conventional code 3 is looked up under the rows for code 2.
			if(codeConventionnelMedecin==3) codeConventionnelModifie=2;
			// Only ints and the fixed "C" or "S" are concatenated into the query; the act letter
			// is bound as a parameter.
			Query query = session.createQuery("from DicoReglemTable2b as tab where tab.Acte=:acte and tab.Codeconventionnel="+codeConventionnelModifie+" and tab.Contrattarifaire="+contratTarifaire+" and tab.Typebeneficiaire='"+contexteBSStr+"'");
			query.setString("acte", monActe.lettreCle);
			List<DicoReglemTable2b> lstEnreg = query.list();
			// Only the first matching row is used. No row means the rule passes.
			if(lstEnreg.size()>0) {
				// A null compatibility throws and fails the rule through the outer catch.
				String compatibilite = lstEnreg.get(0).getCompatibilite().toUpperCase();
				if(compatibilite.equals("O"))  // compatible
					regleOK = true;							
				else if(compatibilite.equals("N") || compatibilite.equals("SO")) { // non compatible
					regleOK = false;
					this.causeEchec = "l'acte "+monActe.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.";
				} 
				else if(compatibilite.equals("P3")) { // acte support
					regleOK = true;							
		
					// The P3 tariff check only applies to acts with type "S"; other types pass.
					if(monActe.typePrestation.equalsIgnoreCase("S")) {
		
						// Rounded base is base × quantity × coefficient + the majoration for the
						// complement, e.g. 25.00 × 1 × 1 + 5.00 = 30.00. A complement outside the
						// array throws and fails the rule.
						double baseRembCalculee = util.round(monActe.baseRemboursement*monActe.quantite*monActe.coefficient+monActe.baseRemboursementMajorations[monActe.complement],2);						
						// The tariff is respected when there is no overrun and the base equals the
						// unit price, or when the act is not overrun-only and the computed base
						// equals the billed amount. Otherwise the act fails only if its qualifier
						// is empty, "G" or "N".
						if((monActe.montantDepassement==0 && util.round(monActe.baseRemboursement,2)==util.round(monActe.prixUnitaire,2)) || (!monActe.depassementUniquement && baseRembCalculee==util.round(monActe.montantFacture, 2))) {	
							regleOK = true;					
						} else if(monActe.qualificatifDepense.length()==0 || monActe.qualificatifDepense.equalsIgnoreCase("G") || monActe.qualificatifDepense.equalsIgnoreCase("N")) {							
							regleOK = false;			
							this.causeEchec = "l'acte "+monActe.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.\nNon respect des tarifs opposables pour une prestation support (P3)";
						}
					}
				}
				else if(compatibilite.equals("P4")) { // acte secondaire
					regleOK = true;							
						
					// The P4 check only applies to acts with type "2".
					if(monActe.typePrestation.equalsIgnoreCase("2")) {
		
						double baseRembCalculee = util.round(monActe.baseRemboursement*monActe.quantite*monActe.coefficient+monActe.baseRemboursementMajorations[monActe.complement],2);						
						if((monActe.montantDepassement==0 && util.round(monActe.baseRemboursement,2)==util.round(monActe.prixUnitaire,2)) || (!monActe.depassementUniquement && baseRembCalculee==util.round(monActe.montantFacture, 2))) {
							regleOK = true;					
						} else if(monActe.qualificatifDepense.length()==0 || monActe.qualificatifDepense.equalsIgnoreCase("G") || monActe.qualificatifDepense.equalsIgnoreCase("N")) { 
							regleOK = false;			
							this.causeEchec = "l'acte "+monActe.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.\nNon respect des tarifs opposables pour une prestation secondaire (P4)";
						} 
						
						// Vérification que l'acte standard est au TO le même jour
						for(int i=0;i<fsedata.facture.actes.size()&& regleOK==true;i++) {
							Acte acteSupport = (Acte)fsedata.facture.actes.elementAt(i);
							// Dates are compared as strings, ignoring case.
							if(acteSupport.date.equalsIgnoreCase(monActe.date) && (acteSupport.type==0 || acteSupport.type==1)) {
								if(acteSupport.typePrestation.equalsIgnoreCase("S")) {
									double baseRembCalculeeSupport = util.round(acteSupport.baseRemboursement*acteSupport.quantite*acteSupport.coefficient+acteSupport.baseRemboursementMajorations[acteSupport.complement],2);
									if((acteSupport.montantDepassement==0 && util.round(acteSupport.baseRemboursement,2)==util.round(acteSupport.prixUnitaire,2)) || (!acteSupport.depassementUniquement && baseRembCalculeeSupport==util.round(acteSupport.montantFacture, 2))) {	
										regleOK = true;					
									} else if(acteSupport.qualificatifDepense.length()==0 || acteSupport.qualificatifDepense.equalsIgnoreCase("G") || acteSupport.qualificatifDepense.equalsIgnoreCase("N")) {							
										regleOK = false;			
										this.causeEchec = "l'acte "+acteSupport.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.\nNon respect des tarifs opposables pour une prestation secondaire (P4)";
									}
								}
							}
						}
					}
				}						
				else { // non compatible
					regleOK = false;
					this.causeEchec = "l'acte "+monActe.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.";
				}
			} else { // pas trouvé dans la table => pas de problème			
				regleOK = true;
			}
		} catch(Exception e) {
			regleOK = false;
			this.causeEchec = "l'acte "+monActe.lettreCle+" n'est pas compatible avec le contexte conventionnel du PS.";
			logger.fatal("Erreur règle R1Bis",e);
		}
	}

	private FSE fsedata = null;
	private Acte monActe = null;

}
