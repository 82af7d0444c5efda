/*
 * Builds the Hibernate session factories for every mapped entity and view of the application, and
 * hands out one session per thread. A static initializer registers each mapped class and reads
 * connection properties from database.xml. If encryption is on, it deciphers the password, then
 * builds two factories from the same configuration. Each pair, currentSession with closeSession
 * and currentSession2 with closeSession2, uses its own ThreadLocal slot and its own factory. A
 * thread gets a session from the current method and releases it with the matching close method. If
 * the configuration cannot be built, loading the class fails; if the file cannot be read, the
 * process exits.
 */
package fr.pelneno.hibernate;

import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.vitaleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

public class HibernateUtil {
	
	/**
	 * Primary factory used by currentSession; assigned once in the static initializer, so it is
	 * available before any static method can run.
	 */
	private final static SessionFactory sessionFactory;
	/**
	 * Second factory built from the same mappings and properties; it has its own connections and
	 * cache, and currentSession2 and closeSession2 use it.
	 */
	private final static SessionFactory sessionFactory2;
	
	static Logger logger = Logger.getLogger(HibernateUtil.class);
	
	/**
	 * Kept as a static field after startup, so the same Configuration object stays reachable once
	 * both factories are built.
	 */
	static Configuration cfg;
	
	static{
		// Only HibernateException is caught here; errors while reading the properties file are
		// handled by the inner try further down.
		try {
			// Every mapped class must be added before buildSessionFactory, since the factory only
			// knows the classes registered at build time.
			cfg = new Configuration();
			// In Hibernate 2, addClass loads the mapping document that sits next to the class on
			// the classpath, so each entry needs its mapping file present or the whole build
			// fails.
			cfg.addClass(fr.pelneno.hibernate.ApiErreurs.class);
			cfg.addClass(fr.pelneno.hibernate.DmMedecinsUtilisateurs.class);
			cfg.addClass(fr.pelneno.hibernate.DgJoursFeries.class);
			cfg.addClass(fr.pelneno.hibernate.DgBeneficiaires.class);
			cfg.addClass(fr.pelneno.hibernate.DgBeneficiairesTLA.class);
			cfg.addClass(fr.pelneno.hibernate.DmTarifsActesNgap.class);
			cfg.addClass(fr.pelneno.hibernate.DmTarifsActesCcam.class);
			cfg.addClass(fr.pelneno.hibernate.DmTarifsActesComposes.class);
			cfg.addClass(fr.pelneno.hibernate.DmMedecins.class);
			cfg.addClass(fr.pelneno.hibernate.DmMedecinsRemplacants.class);
			cfg.addClass(fr.pelneno.hibernate.DmMedecinsRemplacantsCal.class);
			cfg.addClass(fr.pelneno.hibernate.DgConventions.class);
			cfg.addClass(fr.pelneno.hibernate.DgConventionsType.class);
			cfg.addClass(fr.pelneno.hibernate.DgCorrespondance.class);
			cfg.addClass(fr.pelneno.hibernate.DgConventionsRegroupement.class);
			cfg.addClass(fr.pelneno.hibernate.DgEtablissements.class);
			cfg.addClass(fr.pelneno.hibernate.DgCpeCde.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeSpecialites.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeRegime.class);
			cfg.addClass(fr.pelneno.hibernate.DicoOrganismes.class);
			cfg.addClass(fr.pelneno.hibernate.CcamActiviteBis.class);
			cfg.addClass(fr.pelneno.hibernate.CcamAssociationNp.class);
			cfg.addClass(fr.pelneno.hibernate.CcamAssociation.class);
			cfg.addClass(fr.pelneno.hibernate.CcamArborescence.class);
			cfg.addClass(fr.pelneno.hibernate.CcamComplement.class);
			cfg.addClass(fr.pelneno.hibernate.CcamDicoAction.class);
			cfg.addClass(fr.pelneno.hibernate.CcamDicoTopographies.class);
			cfg.addClass(fr.pelneno.hibernate.CcamDicoVoiesAcces.class);
			cfg.addClass(fr.pelneno.hibernate.CcamSpecialite.class);
			cfg.addClass(fr.pelneno.hibernate.CcamInfosactes.class);
			cfg.addClass(fr.pelneno.hibernate.CcamModificateurs.class);
			cfg.addClass(fr.pelneno.hibernate.CcamPrix.class);
			cfg.addClass(fr.pelneno.hibernate.CcamRegroupements.class);
			cfg.addClass(fr.pelneno.hibernate.CcamTb02.class);
			cfg.addClass(fr.pelneno.hibernate.CcamTb11.class);
			cfg.addClass(fr.pelneno.hibernate.CcamVersion.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable1.class);
			cfg.addClass(fr.pelneno.hibernate.DmDepassements.class);
			cfg.addClass(fr.pelneno.hibernate.DmActesCcamHorsRef.class);
			cfg.addClass(fr.pelneno.hibernate.DmParametresMedecin.class);
			cfg.addClass(fr.pelneno.hibernate.DmFactures.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesFull.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesArchives.class);
	 
			cfg.addClass(fr.pelneno.hibernate.DmFichiers.class);
			cfg.addClass(fr.pelneno.hibernate.DmFichiersB2CP.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesLots.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesLotsB2CP.class);
			cfg.addClass(fr.pelneno.hibernate.DmRetoursTeletrans.class);
			cfg.addClass(fr.pelneno.hibernate.DmRetoursPaiements.class);
			cfg.addClass(fr.pelneno.hibernate.DmFichiersSmtpArlRsp.class);
			cfg.addClass(fr.pelneno.hibernate.DmFichiersMessagesService.class);
			cfg.addClass(fr.pelneno.hibernate.DmEmetteursConfiance.class);
			
			cfg.addClass(fr.pelneno.hibernate.DicoVersion.class);
			cfg.addClass(fr.pelneno.hibernate.DicoIndicateurTraitement.class);
			cfg.addClass(fr.pelneno.hibernate.DgFormulesNonSts.class);
			cfg.addClass(fr.pelneno.hibernate.DicoFormules.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemFiche131.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable51.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable52nc.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable501.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable502.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable504.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable505.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable506.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable81.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable82.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable2.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable3.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable3b.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable4.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable5b.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable6.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable7.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable12.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable14.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable17.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable18.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable19.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable20.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable21.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable22.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable30.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable41.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable42.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable41nc.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable42nc.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable111.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable112.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable113.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable114.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable141.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable151.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable152.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable153.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable154.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable161.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable162.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable17b.class);
			cfg.addClass(fr.pelneno.hibernate.DicoRssErreur.class);
			cfg.addClass(fr.pelneno.hibernate.DicoSecteurActivite.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeCivilite.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeAgrement1.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeZoneIk.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeZoneTarifaire.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeConventionnel.class);
			cfg.addClass(fr.pelneno.hibernate.DicoTypeIdentNationale.class);
			cfg.addClass(fr.pelneno.hibernate.DicoTypeDeCarte.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeGestion.class);
			cfg.addClass(fr.pelneno.hibernate.DicoQualite.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCentreservicesAmc.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCartesVirtuelles.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeErreur.class);
			cfg.addClass(fr.pelneno.hibernate.DmActesFavoris.class);
			cfg.addClass(fr.pelneno.hibernate.RepartitionCharge.class);
			//begin tla
			cfg.addClass(fr.pelneno.hibernate.DmTlaId.class);
			cfg.addClass(fr.pelneno.hibernate.DmTlaCsId.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesTla.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesPdtTla.class);
			//end tla
			//begin nomade
			cfg.addClass(fr.pelneno.hibernate.DmNomadeId.class);
			//end nomade
			//begin vues
			cfg.addClass(fr.pelneno.hibernate.VueListeArlNegatifs.class);
			cfg.addClass(fr.pelneno.hibernate.VueListeArlPositifs.class);
			cfg.addClass(fr.pelneno.hibernate.VueListeRejets.class);
			cfg.addClass(fr.pelneno.hibernate.VueListeTeletrans.class);
			cfg.addClass(fr.pelneno.hibernate.VueTableauBord.class);
			cfg.addClass(fr.pelneno.hibernate.VueTableauBordArchives.class);
			//end vues

			//begin tables pour spécificité mutuelles
			cfg.addClass(fr.pelneno.hibernate.SpecMutuelle.class);
			//BCB LPP
			cfg.addClass(fr.pelneno.hibernate.BcbLppHistoTarifs.class);
			cfg.addClass(fr.pelneno.hibernate.BcbLppReferences.class);
			//end BCB LPP
			cfg.addClass(fr.pelneno.hibernate.VueListeTeletransFse.class);
			//end tables pour spécificité mutuelles

			//DEB tables SCOR
			cfg.addClass(fr.pelneno.hibernate.DgScorRegions.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorDocs.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorDocs2.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorDossierspj.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorFse.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorLots.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorMessages.class);
			cfg.addClass(fr.pelneno.hibernate.VueTableauBordScor.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesScor.class);
			cfg.addClass(fr.pelneno.hibernate.DmScorRefDoc.class);
			//FIN tables SCOR

			//BEGIN FSE génération

			cfg.addClass(fr.pelneno.hibernate.DmFacturesGenerator.class);
			cfg.addClass(fr.pelneno.hibernate.DmFacturesGeneratorCs.class);
			//END FSE génération

			//BEGIN compteurs
			cfg.addClass(fr.pelneno.hibernate.DgCompteurs.class);
			//END compteurs


			//RSP 580
			cfg.addClass(fr.pelneno.hibernate.DmRetoursRsp580.class);
			cfg.addClass(fr.pelneno.hibernate.DmRetoursVirements.class);
			cfg.addClass(fr.pelneno.hibernate.DmRapportReclamation.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCesiDate.class);

			//DEB ALD MT
			cfg.addClass(fr.pelneno.hibernate.DicoCodesOPrescript.class);
			cfg.addClass(fr.pelneno.hibernate.DicoCodeGroupesFct.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable2b.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemPlafond.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable2t.class);
			cfg.addClass(fr.pelneno.hibernate.DicoReglemTable1014.class);
			cfg.addClass(fr.pelneno.hibernate.TriggerFse.class);
			//FIN ALD MT

			//INTEGRATEUR
			cfg.addClass(fr.pelneno.hibernate.DmFacturesIntegrateur.class);
			cfg.addClass(fr.pelneno.hibernate.DicoValeursReferentielles.class);

			// Starts empty; cfg.setProperties below uses it whole, so every Hibernate setting must
			// come from the XML file.
			Properties props = new Properties();
			try {
				// Relative name, resolved against the process working directory; the logged
				// absolute path shows which file was actually used.
				File fic=new File("database.xml");
				logger.info("Configuration de la base de données : "+fic.getAbsolutePath());
				// Expects the java.util.Properties XML format; a missing file, a malformed
				// document or an unreadable stream raises an exception that leads to the exit
				// below.
				props.loadFromXML(new FileInputStream("database.xml"));
				// Decryption runs only when the encryption key is present and equals true in any
				// letter case; otherwise the password is used exactly as read.
				if (props.containsKey("encryption") && props.getProperty("encryption").equalsIgnoreCase("true")) {
					
					// When the password entry is missing, nothing is deciphered and the encryption
					// entry is left in place.
					String encryptedPass= props.getProperty("hibernate.connection.password");
					if (encryptedPass!=null) {
						// The stored value is deciphered with the key returned by vitaleInfo, and
						// the plain result overwrites the same property before Hibernate sees it.
						String decryptedPass = Utilitaires.dechiffrerDecalage(encryptedPass, new vitaleInfo().getCleCryptage());
						props.setProperty("hibernate.connection.password", decryptedPass);
						// Once the password has been replaced, the encryption flag is dropped, so
						// the properties passed to Hibernate carry only connection settings.
						props.remove("encryption");
						
					}

				}
			} catch (Exception e) {
				// Any failure in reading or decrypting ends here; the stack trace goes to standard
				// error and the fatal message goes to the log.
				e.printStackTrace();
				logger.fatal("Impossible de lire le fichier de configuration de la base de données !");
				// Stops the JVM with status 1, so no factory is built and nothing continues
				// without database settings.
				System.exit(1);
			}

			// Applies the loaded settings to the configuration, in place of any properties it held
			// before.
			cfg.setProperties(props);

			// Both factories are built from the same cfg after all classes and properties are set;
			// building earlier would miss mappings or settings.
			sessionFactory = cfg.buildSessionFactory();
			sessionFactory2 = cfg.buildSessionFactory();
		} catch (HibernateException ex) {
			// Wrapped as an unchecked exception because a static initializer cannot throw checked
			// ones; the JVM then reports ExceptionInInitializerError and the class stays unusable.
			throw new RuntimeException("Problème de configuration : "+ex.getMessage(), ex);
		}
	}

	
	/**
	 * Holds the Session last opened by currentSession for each thread; threads never share a slot.
	 */
	public static final ThreadLocal session = new ThreadLocal();
	/**
	 * Holds the Session last opened by currentSession2 for each thread, separate from the primary
	 * slot.
	 */
	public static final ThreadLocal session2 = new ThreadLocal();

	/**
	 * Every call returns a newly opened session from the primary factory. If the thread's slot
	 * still holds a connected session, that one is closed first, so a session returned by an
	 * earlier call on the same thread is no longer usable.
	 */
	public static Session currentSession() throws HibernateException {
		Session s = (Session) session.get();
		
		// A disconnected session is treated as absent: it is replaced without being closed.
		if(s != null && !s.isConnected())
		    s = null;
		
		// First call on a thread, or a disconnected session, leads to a plain open-and-store.
		if (s == null) {
			s = sessionFactory.openSession();
			session.set(s);
		} else {
		    // Closes the previous connected session before replacing it, so the slot never keeps
		    // an open session that is no longer returned.
		    s.close();
		    s = null;
		    s = sessionFactory.openSession();
            session.set(s);
		}

		// Returns the session now stored in the slot, so closeSession on this thread acts on this
		// same object.
		return s;
	}

	/**
	 * Same rules as currentSession, applied to session2 and sessionFactory2; mixing a session from
	 * one method with the close method of the other leaves the first slot untouched.
	 */
	public static Session currentSession2() throws HibernateException {
		Session s = (Session) session2.get();
		// A disconnected session is dropped from use without being closed, as in currentSession.
		if(s != null && !s.isConnected())
		    s = null;
		if (s == null) {
			s = sessionFactory2.openSession();
			session2.set(s);
		} else {
			// Closing the still-connected previous session invalidates any earlier reference to it
			// before a fresh one is opened.
			s.close();
			s = null;
		    s = sessionFactory2.openSession();
            session2.set(s);
		}

		return s;
	}

	/**
	 * Ends the primary session for the calling thread; calling it when no session is stored does
	 * nothing.
	 */
	public static void closeSession() throws HibernateException {
		Session s = (Session) session.get();
		// The slot is cleared before close is attempted, so even if close throws, the next
		// currentSession opens a fresh session.
		session.set(null);
		// The slot is null when no session was opened on this thread or when it was already
		// closed.
		if (s != null)
			s.close();
	}

	/**
	 * Counterpart of closeSession for session2; it has no effect on the primary slot.
	 */
	public static void closeSession2() throws HibernateException {
		Session s = (Session) session2.get();
		// Cleared first so a failing close still leaves the thread without a stale session.
		session2.set(null);
		if (s != null)
			s.close();
	}
}
