/*
 * Decides whether the organisation paying for an AT invoice allows an electronic care form. It
 * matches regime, caisse, centre and gestion codes against DicoReglemTable112 rows, where "000",
 * "0000" and "00" act as wildcards. It also raises facture.forcageTable112 when a matching row
 * carries original data. Paper-mode invoices skip the lookup and keep the flag false.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable112;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class R252 extends Regle {
	
	static final long serialVersionUID = 1L;
	
	public R252(FSE fsedata) {
		
		super();
		this.fsedata = fsedata;
		this.id = "R25.2";
	}
		
	@Override
	public void execute(SesamVitaleWrapper sv, FSE fsedata) {
		this.id = "R25.2";
		this.fsedata = fsedata;
		execute(sv);
	}

	@Override
	public void execute(SesamVitaleWrapper sv) {

		regleOK = true;
		// Reset on every run so that a flag left by an earlier FSE never carries over, including
		// the paper-mode early return.
		fsedata.facture.forcageTable112 = false;
		
		// On ne vérifie cette règle que si la facture n'est pas établie en édition papier
		if(fsedata.facture.modePapier)
			return;
		
		Session session = null;
		Transaction tx = null;
		
		try {
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			String codeRegimePatient = fsedata.patient.droitsAMO.codeRegime;
			String codeCaissePatient = fsedata.patient.droitsAMO.codeCaisse;
			String codeCentrePatient = fsedata.patient.droitsAMO.codeCentre;
			String codeGestionPatient = fsedata.patient.droitsAMO.codeGestion;
			
			// AT organisation codes override the card codes. A value from 1 to 3 picks which AT
			// field is split, and values above 3 keep the card codes. The 9-character split puts
			// characters 0–1 in the regime, 2–4 in the caisse and 5–8 in the centre, so
			// "123456789" gives 12, 345 and 6789. The gestion code always comes from the card. A
			// shorter string throws, and the rule fails.
			if(fsedata.facture.caisseGestionnaireAT>0) {
				
				switch(fsedata.facture.caisseGestionnaireAT) {
					case 1:
						codeRegimePatient = fsedata.patient.donneesAT.organismeDestinataireAT1.substring(0,2);
						codeCaissePatient = fsedata.patient.donneesAT.organismeDestinataireAT1.substring(2,5);
						codeCentrePatient = fsedata.patient.donneesAT.organismeDestinataireAT1.substring(5,9);
						break;
					case 2:
						codeRegimePatient = fsedata.patient.donneesAT.organismeGestionnaireAT2.substring(0,2);
						codeCaissePatient = fsedata.patient.donneesAT.organismeGestionnaireAT2.substring(2,5);
						codeCentrePatient = fsedata.patient.donneesAT.organismeGestionnaireAT2.substring(5,9);
						break;
					case 3:
						codeRegimePatient = fsedata.patient.donneesAT.organismeGestionnaireAT3.substring(0,2);
						codeCaissePatient = fsedata.patient.donneesAT.organismeGestionnaireAT3.substring(2,5);
						codeCentrePatient = fsedata.patient.donneesAT.organismeGestionnaireAT3.substring(5,9);
						break;						
				}				
			} else if(fsedata.facture.referenceAT.length()==9) {					
				codeRegimePatient = fsedata.facture.referenceAT.substring(0,2);
				codeCaissePatient = fsedata.facture.referenceAT.substring(2,5);
				codeCentrePatient = fsedata.facture.referenceAT.substring(5,9);
			}
			
			// Descending order puts specific caisse, centre and gestion codes ahead of the
			// all-zero wildcard rows for the same regime.
			List recordset = session.find("from DicoReglemTable112 as tab where tab.Coderegime=? order by tab.Codecaisse desc,tab.Codecentre desc,tab.Codegestion desc", codeRegimePatient, Hibernate.STRING);
			Iterator it = recordset.iterator();

			if(recordset.size()!=0) {

				for(int i=0;i<recordset.size();i++) {

					DicoReglemTable112 tab = (DicoReglemTable112)it.next();
					if((tab.getCodecaisse().equals(codeCaissePatient) || tab.getCodecaisse().equals("000")) && 
							(tab.getCodecentre().equals(codeCentrePatient) || tab.getCodecentre().equals("0000")) &&
							(tab.getCodegestion().equals(codeGestionPatient) || tab.getCodegestion().equals("00"))) {
						if(tab.getFseAt().intValue()==0) {
							regleOK = false;
							this.causeEchec = "L'affiliation de l'assuré au "+codeRegimePatient+" "+codeCaissePatient+" "+codeCentrePatient+"  ne permet pas la réalisation d'une feuille de soins électronique AT !\nVous devez établir une feuille de soins papier.\n\nSi vous disposez d'un feuillet AT pour un autre régime,\nvous pouvez effectuer une facture en mode dégradé.";
							// Pushing i past the size ends the loop, so the first matching row
							// with FseAt 0 stops the scan. The forcage test below still runs for
							// that row.
							i = recordset.size()+1;
						}
						// Any matching row scanned before the stop can set the flag, whatever its
						// FseAt value.
						if(tab.getDonneesoriginales().length()>0) {
							fsedata.facture.forcageTable112 = true;
						}
					}
				}
			}
		} catch(Exception ex) {
			// A failed lookup or split fails the rule without a message.
			regleOK = false;
		} finally {
			try { if (tx != null) tx.rollback(); } catch (Exception ex) { }
			try { if (session != null) HibernateUtil.closeSession(); } catch (Exception ex) { }
		}
	}
	
	private FSE fsedata = null;
}
