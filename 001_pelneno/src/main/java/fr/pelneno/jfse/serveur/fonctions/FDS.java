package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFichiersB2CP;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Fichiers de factures des PS en mode sans CPS.
 */
public class FDS {

	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(FDS.class);

	/** Norme inscrite dans l'enregistrement 000 d'un fichier converti */
	public static final String NORME_CP = "CP  ";

	/**
	 * Convertit un fichier B2 non émis en norme CP : les enregistrements 000 et 999 d'origine sont
	 * sauvegardés (Type000Backup/Type999Backup, ce qui marque le fichier comme converti) et la norme
	 * de l'enregistrement 000 (positions 61 à 65) devient CP. Un fichier déjà converti n'est pas modifié.
	 */
	public void convertirB2normeCPFichiers(int idMedecin, int idFichier) {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			List list = session.createQuery("from DmFichiersB2CP as tab where tab.Identifiantmedecin=:idMedecin and tab.Idfichier=:idFichier")
					.setInteger("idMedecin", idMedecin)
					.setLong("idFichier", idFichier)
					.list();
			for (int i = 0; i < list.size(); i++) {
				DmFichiersB2CP fichier = (DmFichiersB2CP) list.get(i);
				String type000 = fichier.getType000Debutfichier();
				if (fichier.getType000Backup().length() > 0 || type000.length() < 65) {
					continue;
				}
				logger.info("FDS - conversion en norme CP du fichier " + idFichier + " du PS " + idMedecin);
				fichier.setType000Backup(type000);
				fichier.setType999Backup(fichier.getType999Finfichier());
				fichier.setType000Debutfichier(type000.substring(0, 61) + NORME_CP + type000.substring(65));
				session.update(fichier);
			}
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null) tx.rollback();
			} catch (Exception e2) {}
			errorGLOBAL = "2001";
			logger.error("FDS.convertirB2normeCPFichiers", e);
		} finally {
			try {
				HibernateUtil.closeSession();
			} catch (Exception e3) {}
		}
	}
}
