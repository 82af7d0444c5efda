package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DgEtablissements;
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
 * Holds, for one establishment, the last invoice number seen and the numbers handed out but not
 * yet consumed; as a Serializable object its whole state can be written out and read back between
 * calls.
 */
public class FactureGeneratorCS implements Serializable {

	// Fixed attributes
	static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(FactureGeneratorCS.class);

	// Root attribute
	private int idEtablissement = -1;
	private List lstNumerosVerouilles = null;
	private long dernierNumero = 0;

	public void statutMemory() {

		logger.info( "--[ Memory Status for FactureGeneratorCS Object ]--");
		System.out.println( "\nEtablissement      : " + idEtablissement);
		System.out.println( "Dernier numero     : " + dernierNumero);
		System.out.print( "Numeros verouilles : ");
		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {
			System.out.print( lstNumerosVerouilles.get(i) + " ; ");
		}
		logger.info( "---------------------------------------------------");
	}

	public FactureGeneratorCS(int identifiantEtablissement, Session session) {

		// A fresh instance always has idEtablissement at -1, so only the argument decides. With 0
		// nothing is set up and the locked list stays null, so later calls on the list would
		// throw.
		if ((idEtablissement == -1) && (identifiantEtablissement != 0)) {

			idEtablissement = identifiantEtablissement;
			lstNumerosVerouilles = new ArrayList();

			try {
				// On recherche les medecins de l'etablissement

				List<Integer> lstIdMedecinEtablissement = session.createQuery(
						"select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="
								+ idEtablissement).list();
				String requeteMedCSIn = "";

				// Builds the IN list for the queries: doctors 4, 7 and 9 give "4,7,9". With no
				// doctor the list is empty.
				for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
					if (i > 0) {
						requeteMedCSIn += ",";
					}
					requeteMedCSIn += lstIdMedecinEtablissement.get(i)
							.toString();
				}

				// On recherche la derniere facture generee au sens de la base
				// de donnees
				String requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin IN ("
						+ requeteMedCSIn + ")";

				List lstEnreg = session.createQuery(requete).list();
				if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) { // le
																			// tableau
																			// factures
																			// n'est
																			// pas
																			// vide
					String factString = (String) lstEnreg.get(0);
					// Nofacture is read as a string and parsed as a number: "000000123" gives 123.
					dernierNumero = new Long(factString);
				} else {
					// Aucune facture en base : on repart de 0
					dernierNumero = 0;
				}

			} catch (HibernateException e) {

				// On a Hibernate error the failure is only logged and dernierNumero keeps its
				// starting value of 0.
				logger.fatal( e);
			}
		}
	}

	public FactureGeneratorCS(int identifiantEtablissement) {

		Session session = null;
		Transaction tx = null;

		if ((idEtablissement == -1) && (identifiantEtablissement != 0)) {

			idEtablissement = identifiantEtablissement;
			lstNumerosVerouilles = new ArrayList();

			try {

				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();

				// On recherche les medecins de l'etablissement

				List<Integer> lstIdMedecinEtablissement = session.createQuery(
						"select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="
								+ idEtablissement).list();
				String requeteMedCSIn = "";

				for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
					if (i > 0) {
						requeteMedCSIn += ",";
					}
					requeteMedCSIn += lstIdMedecinEtablissement.get(i)
							.toString();
				}

				// On recherche la derniere facture generee au sens de la base
				// de donnees
				String requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin in ("
						+ requeteMedCSIn + ")";

				List lstEnreg = session.createQuery(requete).list();

				if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) { // le
																			// tableau
																			// factures
																			// n'est
																			// pas
																			// vide
					String factString = (String) lstEnreg.get(0);
					dernierNumero = new Long(factString);
				} else {
					// Aucune facture en base : on repart de 0
					dernierNumero = 0;
				}

				// The session is closed only after the commit; on failure the catch block rolls
				// back and closes it instead.
				tx.commit();
				HibernateUtil.closeSession();

			} catch (HibernateException e) {
				try {
					if (tx != null) // catch et rollback tout s'il y a un
									// probleme
						tx.rollback();
					HibernateUtil.closeSession();
				} catch (Exception e1) {
				}

				logger.fatal( e);
			}
		}
	}

	/**
	 * Demande de verouillage d'un numero de facture disponible
	 */
	public synchronized long demandeNumeroDisponible(
			long numeroSouhaiteUtilisateur, int idEtablissement,
			Session session) throws HibernateException {

		// Both bounds are exclusive. By default a number must lie strictly between 0 and 1000000,
		// so from 1 to 999999.
		String strFactureMax = "001000000";
		String strFactureMin = "000000000";

		long numMaxBase = 0;
		long numMaxMemory = 0;
		long numMaxLocked = 0;
		long numMax = 0;
		long numeroSouhaite = -1;
		boolean numeroLibreDatabase = false;

		// On recherche les medecins de l'etablissement
		List<Integer> lstIdMedecinEtablissement = session.createQuery(
				"select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="
						+ idEtablissement).list();
		String requeteMedCSIn = "";

		for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
			if (i > 0) {
				requeteMedCSIn += ",";
			}
			requeteMedCSIn += lstIdMedecinEtablissement.get(i).toString();
		}

		// On compte le nombre de medecins avec le drapeau 101 declenche
		List<Integer> lstIdMedecinParam101 = session.createQuery(
				"select tab.Identifiant from DmParametresMedecin as tab where tab.Code='101' and tab.Valeur='1' "
						+ "and tab.Identifiant In (" + requeteMedCSIn + ")")
				.list();
		// Equal counts also hold when the establishment has no doctor at all, so the field is
		// widened in that case too.
		if (lstIdMedecinParam101.size() == lstIdMedecinEtablissement.size()) { // Si
																				// le
																				// 101
																				// a
																				// ete
																				// declenche
																				// sur
																				// tous
																				// les
																				// medecins
																				// de
																				// l'etablissement

			strFactureMax = "1000000000"; // On elargit le champ

		}

		// Facture souhaite par l'utilisateur
		if (numeroSouhaiteUtilisateur > 0) {
			numeroSouhaite = numeroSouhaiteUtilisateur;
		}

		// Recherche du numero de facture indique dans l'etablissement
		List<DgEtablissements> lstEtab = session.createQuery(
				"from DgEtablissements as tab where tab.Identifiant="
						+ idEtablissement).list();

		if (lstEtab.size() == 1) {

			DgEtablissements monEtablissement = lstEtab.get(0);

			// A non-empty number set on the establishment replaces the caller's wish. A
			// non-numeric value resets the wish to -1, which drops the caller's number as well.
			if (monEtablissement.getNoFactureSouhaite().length() > 0) {
				// S'il y a un numero de facture souhaite, on l'utilise
				try {
					numeroSouhaite = new Long(monEtablissement
							.getNoFactureSouhaite());
				} catch (Exception e) {
					// Numero souhaite non numerique : ignore
					numeroSouhaite = -1;
				}
			}

			// Activation de la plage
			if (monEtablissement.getActivationPlage().intValue() == 1) {
				String plageDebut = "000";
				String plageFin = "001";

				if ((monEtablissement.getPlageDebutNoFse().length() == 3)
						&& (monEtablissement.getPlageFinNoFse().length() == 3)) {

					try {

						DecimalFormat format000 = new DecimalFormat("000");
						int plageDebutInt = new Integer(monEtablissement
								.getPlageDebutNoFse());
						int plageFinInt = new Integer(monEtablissement
								.getPlageFinNoFse());

						// Range example: start "005" and end "007" give the bounds "005000000" and
						// "008000000", so numbers 5000001 to 7999999. An end of 999 becomes
						// "1000", which gives a 10-digit ceiling.
						if ((plageDebutInt >= 0) && (plageFinInt <= 999)
								&& (plageDebutInt <= plageFinInt)) {
							plageDebut = format000.format(plageDebutInt);
							plageFin = format000.format(plageFinInt + 1);

							strFactureMax = plageFin + "000000";
							strFactureMin = plageDebut + "000000";
						}
					} catch (Exception e) {
					}
				}
			}
		}

		// On recherche le plus grand numero de facture au sens de la base de
		// donnees
		// (en respectant les conditions 101 et plage de l'etablissement)
		String requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin in ("
				+ requeteMedCSIn
				+ ")"
				+ (strFactureMax.length() > 9 ? "" : " and tab.Nofacture<'"
						+ strFactureMax + "'")
				+ " and tab.Nofacture>'" + strFactureMin + "' ";
		List lstEnreg = session.createQuery(requete).list();

		if ((lstEnreg.size() > 0) && (lstEnreg.get(0) != null)) { // le tableau
																	// factures
																	// n'est pas
																	// vide
			numMaxBase = new Long((String) lstEnreg.get(0));

		} else {
			// Aucune facture en base : on part du minimum de la plage
			numMaxBase = new Long(strFactureMin); // Minimum valide
		}

		// Recherche de l'existence du numero si le demandeur a demande un
		// numero particulier
		if (numeroSouhaite > 0) {

			// Pads to nine digits so it matches stored values: 42 becomes "000000042".
			DecimalFormat formatFacture = new DecimalFormat("000000000");

			requete = "select tab.Nofacture from DmFactures as tab where tab.Identifiantmedecin in ("
					+ requeteMedCSIn
					+ ") and tab.Nofacture='"
					+ formatFacture.format(numeroSouhaite) + "'";

			List lstEnegFactureLibre = session.createQuery(requete).list();
			if (lstEnegFactureLibre.size() == 0) {
				numeroLibreDatabase = true;
			}
		}

		// On recherche dans les factures en cours (sans commit a la base)
		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {

			long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
					.longValue();
			if (numeroVerouille > numMaxLocked) {
				numMaxLocked = numeroVerouille;
			}
		}

		// On se synchronise sur le cache de la memoire & de la base
		if (dernierNumero >= (new Long(strFactureMax)).longValue()) {
			dernierNumero = numMaxBase;
		}
		numMaxMemory = dernierNumero;

		numMax = 0;

		/* Test d'unicite du numero souhaite par le demandeur */
		boolean numeroSouhaiteLibre = true;
		if ((numeroSouhaite > 0) && (numeroLibreDatabase == true)) {

			// On recherche le numero souhaite dans les factures en cours (sans
			// commit a la base)
			for (int i = 0; (i < lstNumerosVerouilles.size())
					&& (numeroSouhaiteLibre == true); i++) {

				long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
						.longValue();
				if (numeroVerouille == numeroSouhaite) {

					// Facture occupee
					numeroSouhaiteLibre = false;
				}
			}

			if (numeroSouhaiteLibre == true) {

				long numeroFactureMax = (new Long(strFactureMax)).longValue();

				// Only the upper bound is checked for a wished number. A free number below the
				// ceiling is locked and returned as it is.
				if (numeroSouhaite < numeroFactureMax) {

					lstNumerosVerouilles.add(new Long(numeroSouhaite));

					// Le demandeur a opte pour un numero valide
					return numeroSouhaite;
				}
			}
		}

		/* Recherche d'un numero disponible */

		if (numMaxBase > numMax) {
			numMax = numMaxBase;
		}
		if (numMaxMemory > numMax) {
			numMax = numMaxMemory;
		}
		if (numMaxLocked > numMax) {
			numMax = numMaxLocked;
		}
		// A wished number above every known maximum is handed out itself: maxima of 120 and a wish
		// of 500 give 500.
		if (numeroSouhaite > numMax) {
			numMax = numeroSouhaite - 1;
		}

		long numeroDisponible = numMax + 1;

		// -1 means the range is used up. The caller then has to provide a new range.
		if (numeroDisponible >= (new Long(strFactureMax)).longValue()) {
			// Code d'erreur, proposer une nouvelle plage
			return -1;
		}

		// The number stays locked until prendreNumero or annulationNumero releases it, so two
		// callers never receive the same pending number.
		lstNumerosVerouilles.add(new Long(numeroDisponible));

		return numeroDisponible;
	}

	/**
	 * Annulation d'un numero verouille
	 */
	public synchronized void annulationNumero(long numero) {
		annulationNumero(numero, false);
	}

	/**
	 * Annulation d'un numero verouille
	 */
	private synchronized void annulationNumero(long numero,
			boolean supprimerNumerosInferieurs) {
		// Removing an entry shifts the rest left, so i-- makes the loop check the same index
		// again. Both callers pass false, so only entries equal to the number are removed.
		for (int i = 0; i < lstNumerosVerouilles.size(); i++) {

			long numeroVerouille = ((Long) lstNumerosVerouilles.get(i))
					.longValue();
			if ((numeroVerouille == numero)
					|| ((numeroVerouille < numero) && (supprimerNumerosInferieurs == true))) {

				lstNumerosVerouilles.remove(i);
				i--;

			}
		}
	}

	/**
	 * Consommation d'un numero verouille par la base de donnees
	 */
	public synchronized void prendreNumero(long numero) {
		// dernierNumero only ever moves upward.
		if (numero > dernierNumero) {
			dernierNumero = numero;
		}
		annulationNumero(numero, false);
	}

}
