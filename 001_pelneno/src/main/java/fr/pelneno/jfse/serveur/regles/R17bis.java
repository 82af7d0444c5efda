/*
 * Requires certain non-type-1 acts to be billed alongside an associated act. If the act has a
 * DicoReglemTable12 row, the "@"-separated Actesassocies list is matched against acts on the same
 * date that come before this one in the invoice. If none matches, the rule fails with a list of
 * acceptable partners. A separate row keyed by "-" plus the key letter overrides the outcome,
 * setting both regleOK and forcageRegle to true.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable12;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/** 
 * Association d'actes selon le MCP	
 **/

public class R17bis extends Regle {
	
	static final long serialVersionUID =1; 
		private FSE fsedata=null;
		private Acte monActe=null;
		
		
		public R17bis(FSE fsedata, Acte monActe) {
			this.fsedata=fsedata;
			this.monActe=monActe;
			super.id = "R17bis";
			super.isForcable=true;
		}

		public void execute(SesamVitaleWrapper sv) {
			super.regleOK=true; 
			Session session=null;
			Transaction tx=null;
			
			try {
			session=HibernateUtil.currentSession();
			tx=session.beginTransaction();
				
			if (this.monActe.type!=1) { // on enleve du test les CCAM
				List recordset = session.find("from DicoReglemTable12 as tab where tab.Codeprestation=?", this.monActe.lettreCle, Hibernate.STRING);
				Iterator itRecordset = recordset.iterator();

				if (itRecordset.hasNext()) {
					DicoReglemTable12 tab12 = (DicoReglemTable12) itRecordset.next();
					
					// For example, "ACTESCCAM@K" splits into {"ACTESCCAM", "K"}, which accepts any
					// type 1 act or another act with key letter K.
					String[] actesAssocies=tab12.getActesassocies().split("@");
					Vector mesActesParDate = new Vector();

					Acte acte;
					for (int i=0;i<this.fsedata.facture.actes.size();i++) {
						acte = (Acte)fsedata.facture.actes.elementAt(i);
						// Acts are compared by identity, and reaching this act ends the loop. Only
						// earlier same-day acts become candidates, so an act listed first fails
						// the association check.
						if (monActe == acte) {
							i= this.fsedata.facture.actes.size()+1;
						} else if ( acte.date.equalsIgnoreCase(this.monActe.date) ) {
							mesActesParDate.addElement(acte);
						}
					}
					boolean acteAssocieTrouve = false;
					for (int i=0; i<mesActesParDate.size() && !acteAssocieTrouve;i++) {
						acte = (Acte) mesActesParDate.elementAt(i);
						acteAssocieTrouve = rechercheActeAssocie(acte,actesAssocies);
					}

					if (!acteAssocieTrouve) {
						super.regleOK=false;
						super.causeEchec = "L'acte " + this.monActe.lettreCle + " ne peut être facturé seul !\nIl doit être associé à un des actes suivants :\n" + 
						listeActeAssocies(actesAssocies);
					}
				}
				// This lookup runs whether or not the first row existed, so the override also
				// clears a failure.
				recordset = session.find("from DicoReglemTable12 as tab where tab.Codeprestation=?", "-" + this.monActe.lettreCle, Hibernate.STRING);
				itRecordset = recordset.iterator();
				
				if (itRecordset.hasNext()) {
					super.regleOK=true;
					super.forcageRegle= true;
				}
			}
			}
			catch (Exception e) {
				this.regleOK=false;
			}
			finally { 
				try {if (tx!=null) tx.rollback();}
				catch (Exception ex) {
					
				}
				
				try {	if (session!=null) HibernateUtil.closeSession();}
				catch (Exception ex) {
					
				}
				
			}
		}
		
		/**
		 * ACTESCCAM accepts any type 1 act and ACTESNGAP accepts any other act. Other entries must
		 * equal an act's lettreCle, or its codeRegroupementCCAM for type 1 acts, ignoring case.
		 */
		private boolean rechercheActeAssocie(Acte acte, String[] actesAssocies) {
			
			for (int i=0; i<actesAssocies.length; i++) {	

				if ( actesAssocies[i].equalsIgnoreCase("ACTESCCAM") && (acte.type==1) ) {
					return true;
				}
				
				if ( actesAssocies[i].equalsIgnoreCase("ACTESNGAP") && (acte.type!=1) ) {
					return true;
				}

				if ( (acte.type!=1) && actesAssocies[i].equalsIgnoreCase(acte.lettreCle) ) {
					return true;
				}

				if ( (acte.type==1) && actesAssocies[i].equalsIgnoreCase(acte.codeRegroupementCCAM) ) {
					return true;
				}
			}

			return false;
		}
		
		
		/**
		 * Empty entries, such as the one a leading "@" produces in split, are skipped.
		 */
		private String listeActeAssocies(String[] actesAssocies) {
			
			String out="";
			
			for (int i=0; i<actesAssocies.length; i++) {
			
				if (actesAssocies[i].length()>0) {
				
					if (actesAssocies[i].equalsIgnoreCase("ACTESCCAM")) out += "* un acte CCAM\n";
					else if (actesAssocies[i].equalsIgnoreCase("ACTESNGAP")) out += "* un acte NGAP\n";
					else out+="* un acte "+actesAssocies[i]+"\n";

				}
			}
			return out;
		}

	}
