package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.HibernateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Hands out invoice numbers for one doctor. Numbers handed out wait in lstNumerosVerouilles until
 * prendreNumero or annulationNumero. dernierNumero is the highest number taken in memory.
 */
public class FactureGenerator implements Serializable {

	static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(FactureGenerator.class);

	private int idMedecin = -1;
	private List lstNumerosVerouilles = null;
	private long dernierNumero = 0;
	private String strFactureMax = "001000000";

	public void statutMemory() {
		logger.info("*****Memory Status for FactureGenerator Object*****");
		System.out.println("\nIDMEDECIN          : " + idMedecin);
		System.out.println("DERNIER NUMERO     : " + dernierNumero);
		System.out.print("NUMEROS VEROUILLES : ");
		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {
			System.out.print(lstNumerosVerouilles.get(i) + " ; ");
		}
		logger.info("***************************************************");

	}

	/**
	 * Constructeur de la classe
	 * 
	 * @param identifiantMedecin
	 *            , numéro d'identifiant du médecin concerné
	 */
	public FactureGenerator(int identifiantMedecin, Session session) {
		String requete;
		Utilitaires util = new Utilitaires();

		// With identifiantMedecin 0 nothing is set up and lstNumerosVerouilles stays null.
		if ((idMedecin == -1) && (identifiantMedecin != 0)) {
			idMedecin = identifiantMedecin;
			lstNumerosVerouilles = new ArrayList();

			String param101 = util.getParamFromDatabase(idMedecin, 101, session);

			// The ceiling is exclusive, and invoice numbers are compared to it as strings. With
			// "001000000" the highest number found is 999999. Parameter 101 equal to "1" raises
			// the ceiling to "1000000000", which every nine-digit number is below, so the query
			// leaves it out.
			if (param101 != null && param101.equals("1")) {
				strFactureMax = "1000000000";
			} else {
				strFactureMax = "001000000";
			}

			requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin="
					+ idMedecin + (strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'" + strFactureMax + "'");

			try {

				List lstEnreg = session.createQuery(requete).list();

				if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) {
					// Parsing drops leading zeros, e.g. "000000123" gives 123.
					String factString = (String) lstEnreg.get(0);

					dernierNumero = (new Long(factString)).longValue();
				} else
					dernierNumero = 0;

			} catch (HibernateException e) {
				logger.fatal(e);
			}
		}
	}

	/**
	 * Constructeur de la classe
	 * 
	 * @param identifiantMedecin
	 *            , numéro d'identifiant du médecin concerné
	 */
	public FactureGenerator(int identifiantMedecin) {
		String requete;
		Session session = null;
		Transaction tx = null;
		Utilitaires util = new Utilitaires();

		if ((idMedecin == -1) && (identifiantMedecin != 0)) {
			idMedecin = identifiantMedecin;
			lstNumerosVerouilles = new ArrayList();

			String param101 = util.getParamFromDatabase(idMedecin, 101, session);

			if (param101 != null && param101.equals("1")) {
				strFactureMax = "1000000000";
			} else {
				strFactureMax = "001000000";
			}

			requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin="
					+ idMedecin + (strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'" + strFactureMax + "'");

			try {

				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();

				List lstEnreg = session.createQuery(requete).list();

				if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) {
					String factString = (String) lstEnreg.get(0);

					dernierNumero = (new Long(factString)).longValue();
				} else
					dernierNumero = 0;

				tx.commit();
				HibernateUtil.closeSession();

			} catch (HibernateException e) {
				try {
					if (tx != null)
						tx.rollback();
					HibernateUtil.closeSession();
				} catch (Exception ignore) {
				}

				logger.fatal(e);
			}
		}
	}

	/**
	 * Retourne un numéro de facture de libre, peut être appelée plusieurs fois
	 * de suite avant de valider la facture par "prendreNumero" ou de l'annuler
	 * par "annulationNumero"
	 * 
	 * @param numeroSouhaiteUtilisateur
	 *            si négatif ou nul, on utilise le numéro souhaité paramétré
	 *            s'il existe, sinon on propose le numéro souhaité
	 * 
	 * @return numéro de la facture suivante selon le compteur, -1 si la plage
	 *         est épuisée
	 */
	public synchronized long demandeNumeroDisponible(
			long numeroSouhaiteUtilisateur, Session session)
			throws HibernateException {

		// Returns a number and adds it to the pool. The caller must later call prendreNumero or
		// annulationNumero, otherwise the number stays blocked for this object. Returns -1 when
		// the range is used up. The ceiling is recomputed on every call from the current
		// parameters.
		long numMaxBase = 0;
		long numMaxMemory = 0; // dernierNumero

		long numMaxLocked = 0; // du pool de numéros verrouillés
		long numMax = 0;

		long numeroSouhaite = -1;

		boolean numeroLibreDatabase = false;

		int plage = 0;
		String strFactureMin = "0000000000";

		Utilitaires util = new Utilitaires();

		String param101 = util.getParamFromDatabase(idMedecin, 101, session);

		if (param101 != null && param101.equals("1")) {
			strFactureMax = "1000000000";
			if (plage > 0) {
				return -1;
			}
		} else {
			strFactureMax = "001000000";
		}

		/**
		 * Plage de numérotations
		 */

		String param216 = util.getParamFromDatabase(idMedecin, 216, session);

		// A numbering range applies only when parameter 216 is "1" and parameter 101 is absent or
		// "0".
		if (param216 != null && param216.equals("1")
				&& (param101 == null || param101.equals("0"))) {

			String param217 = util.getParamFromDatabase(idMedecin, 217, session);
			String param218 = util.getParamFromDatabase(idMedecin, 218, session);

			logger.info("PARAM216=" + param216);
			logger.info("PARAM217=" + param217);
			logger.info("PARAM218=" + param218);

			if (param217 != null) {
				try {

					plage = new Integer(param217).intValue();

					// Example: plage 5 gives ceiling "006000000", so numbers below 6000000. A
					// value outside 0..999 resets plage to 0 and keeps the previous ceiling. plage
					// 0 is treated as no range below.
					if (plage >= 0 && plage <= 999) {
						DecimalFormat formatter000 = new DecimalFormat("000");

						strFactureMax = formatter000.format(plage + 1)
								+ "000000";

					} else {
						plage = 0;
					}

				} catch (Exception e) {
					// Si erreur, alors on ignore
				}
			}

			if (param218 != null) {
				try {
					long factLng = new Long(param218).longValue();
					DecimalFormat formatter0000000000 = new DecimalFormat(
							"000000000");
					// The floor is padded to nine digits, e.g. 5000000 becomes "005000000", so it
					// lines up with the stored strings.
					strFactureMin = formatter0000000000.format(factLng);

				} catch (Exception e) {
					// Si erreur, alors on ignore
				}
			}

		}

		// Numéro souhaité : celui de l'utilisateur, sinon celui paramétré

		if (numeroSouhaiteUtilisateur > 0) {
			numeroSouhaite = numeroSouhaiteUtilisateur;
		} else {

			String param177 = util.getParamFromDatabase(idMedecin, 177, session);

			if (param177.length() > 0) {
				try {
					numeroSouhaite = (new Long(param177)).longValue();
				} catch (Exception e) {
					numeroSouhaite = -1;
				}
			}
		}

		/*
		 * 1 - Plus grand numéro de facture existant dans la base
		 */

		String requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin="
				+ idMedecin + (strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'" + strFactureMax + "'");

		// The floor applies only with a range, and it is exclusive.
		if (plage > 0) {
			requete += " and tab.Nofacture>'" + strFactureMin + "'";
		}

		logger.debug("REQUETE NUMERO=" + requete);

		List lstEnreg = session.createQuery(requete).list();

		if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) {
			numMaxBase = (new Long((String) lstEnreg.get(0))).longValue();
		} else {
			// With a range and no invoice inside it, counting starts at the floor, so the first
			// number is floor + 1, e.g. 5000001.
			if (plage == 0) {
				numMaxBase = 0;
			} else {
				numMaxBase = (new Long(strFactureMin)).longValue();
			}
		}

		/*
		 * 2 - Le numéro de facture souhaité ne doit pas exister dans la base
		 */
		if (numeroSouhaite > 0) {
			DecimalFormat formatFacture = new DecimalFormat("000000000");
			requete = "select tab.Nofacture from DmFactures as tab where tab.Identifiantmedecin="
					+ idMedecin
					+ " and tab.Nofacture='"
					+ formatFacture.format(numeroSouhaite) + "'";

			List lstEnegFactureLibre = session.createQuery(requete).list();

			// The wished number is free only if no invoice has it written on nine digits.
			if (lstEnegFactureLibre.size() == 0) {
				numeroLibreDatabase = true;
			}
		}

		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {
			long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
					.longValue();

			if (numeroVerouille > numMaxLocked) {
				numMaxLocked = numeroVerouille;
			}
		}

		// A dernierNumero outside the current floor and ceiling is discarded for good. A number
		// taken in another range then cannot push this one.
		if ((dernierNumero > (new Long(strFactureMax)).longValue())
				|| (dernierNumero < (new Long(strFactureMin)).longValue()))
			dernierNumero = 0;

		numMaxMemory = dernierNumero;

		numMax = 0;

		boolean numeroSouhaiteLibre = true;

		/*
		 * 3 - Le numéro souhaité ne doit pas être dans le pool des numéros
		 * vérouillés
		 */
		if ((numeroSouhaite > 0) && (numeroLibreDatabase)) {

			for (int i = 0; (i < lstNumerosVerouilles.size())
					&& (numeroSouhaiteLibre); i++) {
				long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
						.longValue();

				if (numeroVerouille == numeroSouhaite)
					numeroSouhaiteLibre = false;
			}

			// le numéro n'a pas été trouvé dans le pool des numéros
			// vérouillés, on vérifie qu'il est inférieur à FactureMax
			if (numeroSouhaiteLibre) {
				long numeroFactureMax = (new Long(strFactureMax)).longValue();
				// A free wished number is granted even below the current maximum, which lets gaps
				// be filled.
				if (numeroSouhaite < numeroFactureMax) {
					lstNumerosVerouilles.add(new Long(numeroSouhaite));
					return numeroSouhaite;
				}
			}
		}

		// Otherwise the next number is one above the highest of the database, memory and pool.
		// Example: database 120, memory 118, pool 125 gives 126. A wish of 200 makes numMax 199,
		// so 200 is returned.
		if (numMaxBase > numMax)
			numMax = numMaxBase;

		if (numMaxMemory > numMax)
			numMax = numMaxMemory;

		if (numMaxLocked > numMax)
			numMax = numMaxLocked;

		if (numeroSouhaite > numMax) {
			numMax = numeroSouhaite - 1;
		}

		/*
		 * 4- Calcul du nouveau numéro = max+1
		 */

		long numeroDisponible = numMax + 1;

		long numeroFactureMax = (new Long(strFactureMax)).longValue();
		// Example: with ceiling "001000000", 999999 is returned but 1000000 gives -1.
		if (numeroDisponible >= numeroFactureMax) {
			return -1;
		} else {
			lstNumerosVerouilles.add(new Long(numeroDisponible));
			return numeroDisponible;
		}
	}

	/**
	 * Annulle un numéro precedemment verouillé
	 * 
	 * @param numero
	 */
	public synchronized void annulationNumero(long numero) {
		annulationNumero(numero, false);
	}

	/**
	 * Annulle un numero precedemment verouillé
	 * 
	 * @param numero
	 * @param supprimerNumerosInferieurs
	 *            si vrai, annule les numéros precedemment verouillés et
	 *            inférieurs à celui passé
	 */
	private synchronized void annulationNumero(long numero,
			boolean supprimerNumerosInferieurs) {

		// The i-- after a removal keeps the index on the next element, so every copy of the number
		// is removed.
		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {
			long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
					.longValue();

			if ((numeroVerouille == numero)
					|| ((numeroVerouille < numero) && supprimerNumerosInferieurs)) {
				lstNumerosVerouilles.remove(i);
				i--;
			}
		}
	}

	/**
	 * Reserve définitivement un numéro de facture, ce dernier ne pourra plus
	 * être redonné par la méthode "demande numéro"
	 * 
	 * @param numero
	 */
	public synchronized void prendreNumero(long numero) {
		// dernierNumero only grows. Taking a lower wished number leaves it unchanged.
		if (numero > dernierNumero)
			dernierNumero = numero;

		// retirer le numéro du pool des numéros verrouillés
		annulationNumero(numero, false);
	}

}
