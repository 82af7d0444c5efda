/*
 * Checks that an act that is type 0 and recognised by isForfaitDentaireCMUcpm sits directly after
 * a dental prosthesis act with the same date in the invoice's act list. The one-argument execute
 * opens a Hibernate session and transaction, delegates to the two-argument execute, then always
 * rolls back and closes the session. Nothing is committed, and errors there are dropped. The
 * outcome is left in the inherited regleOK and causeEchec; the two-argument form can run on a
 * session the caller already holds.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Si l'acte est marqu&eacute; comme "forfait dentaire CMU" alors il doit
 * imp&eacute;rativement &ecirc;tre pr&eacute;c&eacute;d&eacute; d'un acte de
 * proth&egrave;se dentaire &agrave; la m&ecirc;me date.
 */
public class R11 extends Regle {
	static final long serialVersionUID = 1;
	
	private FSE fsedata = null;
	/**
	 * The act under test, located in the list by reference rather than by content.
	 */
	private Acte monActe = null;
	
	public R11(FSE fsedata, Acte monActe) {
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "R11";
	}
	
	@Override
	public void execute(SesamVitaleWrapper sv) {
		Session session = null;
		Transaction tx = null;
		
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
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
		// Starts as passing, so any act that is not a type 0 CMU flat fee passes untouched.
		this.regleOK = true;
		try {
			Utilitaires util = new Utilitaires();
			if ((monActe.type == 0)
					&& (util.isForfaitDentaireCMUcpm(monActe.lettreCle, session))) {
				// Stays -1 if monActe is not in the list; if the same object appeared twice, the
				// last index wins.
				int indice = -1;
				// récupérer l'indice de l'acte actuel dans la liste des actes du
				// patient
				for (int i = 0; i < fsedata.facture.actes.size(); i++) {
					Acte acteEnCours = (Acte) fsedata.facture.actes.elementAt(i);
					if (monActe == acteEnCours) {
						indice = i;
					}
				}
				// Index 0 (no act before it) and -1 both fail with the shorter message; with acts
				// [prosthesis, flat fee] the index is 1 and the act at 0 is checked.
				if (indice > 0) {
					Acte acteParent = (Acte) fsedata.facture.actes.elementAt(indice - 1);
					if (util.isProtheseDentaire(acteParent.lettreCle,
							acteParent.codeRegroupementCCAM, session) && (monActe.date.equals(acteParent.date))) {
						regleOK = true;
					} else {
						regleOK = false;
						causeEchec = new StringBuilder("l'acte ").append(
								monActe.lettreCle).append(" doit \u00eatre associ\u00e9 avec un acte de proth\u00e8se dentaire !\nL'acte de proth\u00e8se dentaire doit \u00eatre \u00e0 la m\u00eame date que le forfait dentaire CMU.")
								.toString();
					}
				} else {
					regleOK = false;
					causeEchec = new StringBuilder("l'acte ").append(
							monActe.lettreCle).append(" doit \u00eatre associ\u00e9 avec un acte de proth\u00e8se dentaire !")
							.toString();
				}
			}
		} catch (Exception e) {
			// An exception, such as a null date, fails the rule without setting causeEchec.
			regleOK = false;
		}
	}
}
