/*
 * Refuses an act on an invoice flagged victimeAttentat when table 3b holds an SP18 row that
 * matches the act's functional group and detail, and whose prestation code is either the act's
 * lettreCle or the literal '?'. The one-argument execute opens a session and transaction, runs the
 * check, then rolls back and closes, dropping errors. The two-argument form works on a session the
 * caller supplies.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable3b;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Si la facture concerne une victime d'attentat, l'acte est refus&eacute;
 * lorsqu'il figure dans la table 3b pour la situation particuli&egrave;re SP18
 * (m&ecirc;me code prestation, groupe fonctionnel et d&eacute;tail).
 */
public class R11ter extends Regle {
	static final long serialVersionUID = 1;
	
	private FSE fsedata = null;
	private Acte monActe = null;
	
	public R11ter(FSE fsedata, Acte monActe) {
		super();
		this.fsedata = fsedata;
		this.monActe = monActe;
		id = "R11ter";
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
		// Invoices not flagged victimeAttentat pass without any query.
		this.regleOK = true;	
		try {
			if (fsedata.facture.victimeAttentat) {
				String codePrestation = monActe.lettreCle;
				// The quoted '?' is a string literal in the query, not a bound parameter; only the
				// three named parameters are bound.
				List<DicoReglemTable3b> lstTab3b = session.createQuery("from DicoReglemTable3b as tab where tab.Situationparticuliere='SP18' and (tab.Codeprestation='" + "?"
                        + "' or tab.Codeprestation=:codePrestation) "
                        + "and (tab.Codegroupefct=:codeGroupeFct) "
                        + "and (tab.Codegroupefctdetail=:codeGroupeFctDetail) ")
                        .setString("codePrestation", codePrestation)
                        .setInteger("codeGroupeFct", monActe.codeGroupeFonctionnel)
                        .setInteger("codeGroupeFctDetail", monActe.codeGroupeFonctionnelDetail)
                        .list();
                // A single matching row is enough to refuse the act.
                if (lstTab3b.size()>0) {
                    regleOK = false;
                    causeEchec = new StringBuilder("l'acte ").append(monActe.lettreCle).append(" n'est pas compatible avec la situation 'Victime d'attentat' !").toString();
                }
			}
		}catch (Exception e) {
			// Unlike R11 and R11bis, a failure here is logged before the rule is failed, still
			// without a causeEchec message.
			logger.error("erreur r\u00e8gle R11ter", e);
			regleOK = false;
		}
	}
}
