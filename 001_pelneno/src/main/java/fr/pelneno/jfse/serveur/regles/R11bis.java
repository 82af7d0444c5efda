/*
 * Checks that an act that is type 0 and recognised by isForfaitDentaireCMUcpm sits directly after
 * either a type 1 act, or a dental care/ODF act with the same date, in the invoice's act list. The
 * one-argument execute opens a session and transaction, delegates to the two-argument form, then
 * always rolls back and closes, swallowing any error. Results go to the inherited regleOK and
 * causeEchec.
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
 * type 1 ou d'un acte de soins dentaires/ODF &agrave; la m&ecirc;me date.
 */
public class R11bis extends Regle {
	static final long serialVersionUID = 1;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	public R11bis(FSE fsedata, Acte monActe) {
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "R11bis";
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
		// Acts that are not a type 0 CMU flat fee keep this passing value.
		this.regleOK = true;
		try {
			Utilitaires util = new Utilitaires();
			if ((monActe.type == 0)
					&& (util.isForfaitDentaireCMUcpm(monActe.lettreCle, session))) {
				int indice = -1;
				// récupérer l'indice de l'acte actuel dans la liste des actes du
				// patient
				for (int i = 0; i < fsedata.facture.actes.size(); i++) {
					Acte acteEnCours = (Acte) fsedata.facture.actes.elementAt(i);
					// Comparison is by identity, so an equal but distinct Acte object is not
					// found.
					if (monActe == acteEnCours) {
						indice = i;
					}
				}

				// An act at index 0, or absent from the list (-1), has no predecessor and fails.
				if (indice > 0) {
					Acte acteParent = (Acte) fsedata.facture.actes
							.elementAt(indice - 1);
					// A type 1 predecessor passes with no date or category check; only the dental
					// care/ODF branch requires the same date.
					if (acteParent.type == 1) {
						regleOK = true;
					} else if (util.isSoinsDentaireODF(acteParent.lettreCle, session)
							&& (monActe.date.equals(acteParent.date))) {
						regleOK = true;
					} else {
						regleOK = false;
						causeEchec = new StringBuilder("l'acte ").append(
								monActe.lettreCle).append(" doit \u00eatre associ\u00e9 avec un acte de soins dentaires/ODF !\nL'acte de soins dentaires doit \u00eatre \u00e0 la m\u00eame date que le forfait dentaire CMU.")
								.toString();
					}
				} else {
					regleOK = false;
					causeEchec = new StringBuilder("l'acte ").append(
							monActe.lettreCle).append(" doit \u00eatre associ\u00e9 avec un acte de soins dentaires/ODF !")
							.toString();
				}
			}
		} catch (Exception e) {
			// Any exception fails the rule and leaves causeEchec unchanged.
			regleOK = false;
		}
	}
}
