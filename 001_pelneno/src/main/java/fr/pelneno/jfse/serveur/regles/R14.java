/*
 * Checks an act's complement code against the table 4 row for its prestation code. Complement 1
 * needs the night column, 2 the public holiday column and 3 the urgency column to equal "O",
 * ignoring case. Type 1 acts, and complements outside 1 to 3, pass without touching the database.
 * Unlike the other rules shown, execute does the work itself: it opens a session only when a
 * lookup is needed, then always rolls back and closes it.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * V&eacute;rifie que chaque acte est compatible avec le compl&eacute;ment
 * affect&eacute; (majoration de nuit, de jours f&eacute;ri&eacute;s ou
 * d'urgence) s&rsquo;il y en a un.
 */
public class R14 extends Regle {
	static final long serialVersionUID = 1;

	private FSE fsedata = null;

	private Acte monActe = null;

	public R14(FSE fsedata, Acte monActe) {
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "R14";
		// Sets the inherited isForcable flag, which the other rules shown leave unset.
		this.isForcable = true;
	}

	@Override
	public void execute(SesamVitaleWrapper sv) {
		Session session = null;
		Transaction tx = null;

		// Les actes de type 1 ne sont pas vérifiés : toujours validé
		if (monActe.type == 1) {
			regleOK = true;
		} else {
			regleOK = true;
			try {
				// A session is opened only for complements 1, 2 or 3; any other value keeps the
				// passing result.
				if ((monActe.complement == 1)
                     || (monActe.complement == 2)
                        || (monActe.complement == 3)) {
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();
					session.setFlushMode(FlushMode.COMMIT);
	                // Only the first returned row is used; if no row exists, the act passes.
	                List recordset = session.find("from DicoReglemTable4 as tab where tab.Codeprestation=?", monActe.lettreCle, Hibernate.STRING);
	                Iterator itRecordset = recordset.iterator();
					if (itRecordset.hasNext()) {
						DicoReglemTable4 table4 = (DicoReglemTable4) itRecordset.next();
						// Si ce n'est pas compatible avec la majoration de nuit
						if (monActe.complement == 1) {
                            // Any value other than "O" (case-insensitive), for example "N", fails;
                            // a null column throws and fails through the catch.
                            if (!table4.getCompatibleMajNuit().equalsIgnoreCase("O")) {
                                regleOK = false;
                                causeEchec = new StringBuilder("L'acte ").append(
                                        monActe.lettreCle).append(" n'est pas compatible avec la majoration de nuit !").toString();
                            }
                        }
                        else if (monActe.complement == 2) {
                            if (!table4.getCompatibleMajFerie().equalsIgnoreCase("O")) {
                                regleOK = false;
                                causeEchec = new StringBuilder("L'acte ").append(
                                        monActe.lettreCle).append(" n'est pas compatible avec la majoration de jours f\u00e9ri\u00e9s !").toString();
                            }
                        }
                        else if (monActe.complement == 3) {
                            if (!table4.getCompatibleMajUrg().equalsIgnoreCase("O")) {
                                regleOK = false;
                                causeEchec = new StringBuilder("L'acte ").append(
                                        monActe.lettreCle).append(" n'est pas compatible avec la majoration d'urgence !").toString();
                            }
                        }
					}
				}
			} catch (Exception ex) {
				// Fails without setting a causeEchec message.
				regleOK = false;
			} finally {
				try {
					// Rolls back in every case, so the lookup never commits; skipped when no
					// session was opened.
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
	}
}
