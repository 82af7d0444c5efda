package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Si l'acte correspond &agrave; une indemnit&eacute; de d&eacute;placement, 
 * alors v&eacute;rifier que les autres actes r&eacute;alis&eacute;s &agrave; la m&ecirc;me date 
 * sont compatibles avec le d&eacute;placement.
 * Pour les sages-femmes, l'acte C n'est compatible que s'il s'agit
 * d'une C0,9, d'une C2 ou d'une C2,50.
 */
public class R12 extends Regle {
	static final long serialVersionUID = 1;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	public R12(FSE fsedata, Acte monActe) {
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "R12";
	}
	
	@Override
	public void execute(SesamVitaleWrapper sv) {
		Session session = null;
		Transaction tx = null;
		
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// With COMMIT flush mode, the queries below do not flush pending session changes, and
			// the final rollback leaves nothing written.
			session.setFlushMode(FlushMode.COMMIT);
			execute(sv, session);            
		} catch (Exception ex) {
		}
		finally{
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception e1) {
			}

			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e2) {
			}
		}				
	}
	
	public void execute(SesamVitaleWrapper sv, Session session) {
		this.regleOK = true;
		try {
			// Only type 2 acts are checked, and only when famille is not "AM" (any case). A null
			// famille or date throws, and the catch fails the rule.
			if (fsedata.medecin.famille.equalsIgnoreCase("AM") || (monActe.type != 2)) {
				return;
			}
			Acte acte;
			Vector<Acte> mesActesParDate = new Vector<Acte>();
			//récupérer les actes éligibles à cette règle :
			//actes de type 0, de prestation S, à la même date que le déplacement
			for (int i = 0; i < fsedata.facture.actes.size(); i++) {
				acte = (Acte) fsedata.facture.actes.elementAt(i);
				// Dates are compared as strings. Eligible acts are type 0 with typePrestation "S"
				// on the travel act's date.
				if (acte.date.equalsIgnoreCase(monActe.date)
						&& (acte.type == 0) && (acte.typePrestation.equalsIgnoreCase("S"))) {
					mesActesParDate.addElement(acte);
				}
			}

			//récupérer pour chaque acte à la même date si il est déclaré
			//compatible avec les actes de déplacement
			for (int i = 0; (i < mesActesParDate.size()) && (regleOK); i++) {
				// The loop stops at the first failing act, so causeEchec names that act.
				acte = mesActesParDate.elementAt(i);
				List recordset = session.find("from DicoReglemTable4 as tab where tab.Codeprestation=?", acte.lettreCle, Hibernate.STRING);
				Iterator itRecordset = recordset.iterator();
				// Only the first table 4 row is read. An act code missing from table 4 passes this
				// check.
				if (itRecordset.hasNext()){
					DicoReglemTable4 table4 = (DicoReglemTable4) itRecordset.next();
					if (!table4.getCompatibleId().equalsIgnoreCase("O")) {
						regleOK = false;
						Utilitaires util = new Utilitaires();
						causeEchec = new StringBuilder("l'acte ").append(acte.lettreCle).append(" n'est pas compatible avec les Indemnit\u00e9s de d\u00e9placement au ")
										.append(util.convertDatetoString(monActe.date)).toString();
					}
				}
				// A non-numeric codeSpecialite throws NumberFormatException and fails the rule.
				// For code 21 the coefficient test overrides the table 4 result for this act.
				if (acte.lettreCle.equalsIgnoreCase("C") && (new Integer(fsedata.medecin.codeSpecialite).intValue() == 21)) {
					// Exact double comparison; C0,9, C2 and C2,50 correspond to coefficients 0.9,
					// 2.0 and 2.5.
					if (acte.coefficient == 0.9 || acte.coefficient == 2.0 || acte.coefficient == 2.5){
						regleOK = true;
					} else {
						regleOK = false;
						causeEchec = new StringBuilder("l'acte ").append(acte.lettreCle).append(" n'est pas compatible avec les Indemnit\u00e9s de d\u00e9placement !\nCas particulier pour les sages femmes :\nL'acte C est compatible avec les frais de d\u00e9placement exclusivement lorsqu'il s'agit d'une C0,9 d'une C2 ou d'une C2,50").toString();
					}
				}
			}
		} catch (Exception e) {
			// Any exception fails the rule and leaves causeEchec unchanged.
			regleOK = false;
		}
	}
}
