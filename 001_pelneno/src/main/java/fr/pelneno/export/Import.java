/*
 * Reads a file written with Java serialization and replaces database rows through a Hibernate
 * session, for one of seven kinds of data chosen by the constructor's typeImport. Every read goes
 * through ouvrirFichierImport, whose stream refuses any class outside the PACKAGES_IMPORT
 * prefixes. The reference-table imports (CCAM, organismes, reglementaires, BCB) read one container
 * object, then handle each table in turn: they delete all its rows in one transaction and save the
 * container's collection in another. The per-doctor imports (FSE, actes, conventions) delete only
 * that doctor's rows, then read objects one by one until the file is exhausted, giving each a
 * fresh id from currentTimeNano and the doctor's identifier, all in a single transaction. Each
 * import method ends in fermerImport, which rolls back an unfinished transaction and closes the
 * file.
 */
package fr.pelneno.export;

import fr.pelneno.export.objects.TbBCB;
import fr.pelneno.export.objects.TbCCAM;
import fr.pelneno.export.objects.TbOrganismes;
import fr.pelneno.export.objects.TbReglementaires;
import fr.pelneno.hibernate.BcbLppHistoTarifs;
import fr.pelneno.hibernate.BcbLppReferences;
import fr.pelneno.hibernate.CcamActiviteBis;
import fr.pelneno.hibernate.CcamArborescence;
import fr.pelneno.hibernate.CcamAssociation;
import fr.pelneno.hibernate.CcamAssociationNp;
import fr.pelneno.hibernate.CcamComplement;
import fr.pelneno.hibernate.CcamDicoAction;
import fr.pelneno.hibernate.CcamDicoTopographies;
import fr.pelneno.hibernate.CcamDicoVoiesAcces;
import fr.pelneno.hibernate.CcamInfosactes;
import fr.pelneno.hibernate.CcamModificateurs;
import fr.pelneno.hibernate.CcamPrix;
import fr.pelneno.hibernate.CcamRegroupements;
import fr.pelneno.hibernate.CcamSpecialite;
import fr.pelneno.hibernate.CcamTb02;
import fr.pelneno.hibernate.CcamTb11;
import fr.pelneno.hibernate.CcamVersion;
import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DgJoursFeries;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DicoReglemFiche131;
import fr.pelneno.hibernate.DicoReglemTable1;
import fr.pelneno.hibernate.DicoReglemTable111;
import fr.pelneno.hibernate.DicoReglemTable112;
import fr.pelneno.hibernate.DicoReglemTable113;
import fr.pelneno.hibernate.DicoReglemTable114;
import fr.pelneno.hibernate.DicoReglemTable12;
import fr.pelneno.hibernate.DicoReglemTable14;
import fr.pelneno.hibernate.DicoReglemTable141;
import fr.pelneno.hibernate.DicoReglemTable151;
import fr.pelneno.hibernate.DicoReglemTable152;
import fr.pelneno.hibernate.DicoReglemTable153;
import fr.pelneno.hibernate.DicoReglemTable154;
import fr.pelneno.hibernate.DicoReglemTable161;
import fr.pelneno.hibernate.DicoReglemTable162;
import fr.pelneno.hibernate.DicoReglemTable17;
import fr.pelneno.hibernate.DicoReglemTable17b;
import fr.pelneno.hibernate.DicoReglemTable18;
import fr.pelneno.hibernate.DicoReglemTable19;
import fr.pelneno.hibernate.DicoReglemTable2;
import fr.pelneno.hibernate.DicoReglemTable20;
import fr.pelneno.hibernate.DicoReglemTable21;
import fr.pelneno.hibernate.DicoReglemTable22;
import fr.pelneno.hibernate.DicoReglemTable3;
import fr.pelneno.hibernate.DicoReglemTable30;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.DicoReglemTable41;
import fr.pelneno.hibernate.DicoReglemTable42;
import fr.pelneno.hibernate.DicoReglemTable501;
import fr.pelneno.hibernate.DicoReglemTable502;
import fr.pelneno.hibernate.DicoReglemTable504;
import fr.pelneno.hibernate.DicoReglemTable505;
import fr.pelneno.hibernate.DicoReglemTable506;
import fr.pelneno.hibernate.DicoReglemTable51;
import fr.pelneno.hibernate.DicoReglemTable52nc;
import fr.pelneno.hibernate.DicoReglemTable5b;
import fr.pelneno.hibernate.DicoReglemTable6;
import fr.pelneno.hibernate.DicoReglemTable7;
import fr.pelneno.hibernate.DicoReglemTable81;
import fr.pelneno.hibernate.DicoReglemTable82;
import fr.pelneno.hibernate.DmActesCcamHorsRef;
import fr.pelneno.hibernate.DmActesFavoris;
import fr.pelneno.hibernate.DmDepassements;
import fr.pelneno.hibernate.DmEmetteursConfiance;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesLotsB2CP;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.hibernate.DmFichiersB2CP;
import fr.pelneno.hibernate.DmFichiersMessagesService;
import fr.pelneno.hibernate.DmFichiersSmtpArlRsp;
import fr.pelneno.hibernate.DmMedecins;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.DmRetoursPaiements;
import fr.pelneno.hibernate.DmRetoursTeletrans;
import fr.pelneno.hibernate.DmTarifsActesCcam;
import fr.pelneno.hibernate.DmTarifsActesComposes;
import fr.pelneno.hibernate.DmTarifsActesNgap;
import fr.pelneno.hibernate.DmTlaId;
import fr.pelneno.hibernate.HibernateUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Déclenche l'importation des différentes tables ccam, reglementaires,
 * organismes, BCB, fse, actes et conventions
 */

public class Import {

	/**
	 * Shared log4j logger for every import method. Progress lines and per-table record counts are
	 * logged at info, unrecognised objects at warn, and guard or cleanup failures at error.
	 */
	static Logger logger = Logger.getLogger(Import.class);

	/**
	 * Wall-clock time at class load, converted from milliseconds to nanoseconds. The cast turns
	 * the double 1E6 into the long 1000000, so the product is computed in long arithmetic. For
	 * example, 1500 ms becomes 1500000000.
	 */
	private static final long TIMESTAMPms = System.currentTimeMillis()
			* (long) 1E6;

	/**
	 * nanoTime reading taken together with TIMESTAMPms. It serves only as the origin for later
	 * differences, because System.nanoTime has no fixed epoch and its raw value means nothing
	 * alone.
	 */
	private static final long INITnano = System.nanoTime();

	/**
	 * Approximates the current time in nanoseconds since the epoch by adding the nanoTime elapsed
	 * since class load to TIMESTAMPms. Example: TIMESTAMPms = 1500000000 and 250 ns elapsed gives
	 * 1500000250. The per-doctor imports use it as the id of each saved object. The values follow
	 * the monotonic nanoTime within one JVM, so later changes of the system clock do not affect
	 * them.
	 */
	public static long currentTimeNano() {
		return TIMESTAMPms + (System.nanoTime() - INITnano);
	}

	/**
	 * Class-name prefixes that the import stream may resolve. Matching is a plain startsWith, so
	 * sub-packages are included: "java.util." also admits java.util.concurrent classes. The
	 * trailing dot stops "fr.pelneno." from matching a package such as "fr.resipx". Removing a
	 * prefix makes any file that holds a class from it fail with InvalidClassException. Adding one
	 * widens what a file may instantiate.
	 */
	private static final String[] PACKAGES_IMPORT = { "fr.pelneno.",
			"java.lang.", "java.util.", "java.math.", "java.sql.",
			"net.sf.hibernate.collection." };

	/**
	 * Wraps the import file in an ObjectInputStream whose resolveClass is consulted for every
	 * class descriptor in the stream, including those of nested objects and array elements, before
	 * the class is loaded. The caller keeps ownership of fis and closes it through fermerImport.
	 * Building the stream reads the serialization header at once, so an empty file or one not
	 * written by ObjectOutputStream fails here with an IOException, before any database work.
	 */
	private static ObjectInputStream ouvrirFichierImport(FileInputStream fis)
			throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// Array descriptors carry JVM names such as "[Lfr.pelneno.X;" or "[I", so the
				// leading '[' characters are counted first to reach the element type.
				String nom = desc.getName();
				int i = 0;
				while (i < nom.length() && nom.charAt(i) == '[') i++;
				if (i > 0) {
					// Arrays of primitives such as "[I" or "[[B" have no class name to check and
					// are resolved directly. So is a name made only of '[' characters, where i
					// reaches the end of the string.
					if (i >= nom.length() || nom.charAt(i) != 'L') return super.resolveClass(desc);
					// Strips the dimensions, the 'L' and the trailing ';'. Example:
					// "[[Lfr.pelneno.X;" has i = 2, and substring(3, length - 1) yields
					// "fr.pelneno.X".
					nom = nom.substring(i + 1, nom.length() - 1);
				}
				// A name passes as soon as one prefix matches. Array element names are tested in
				// their stripped form, but super.resolveClass still receives the original
				// descriptor and so loads the array class itself.
				for (String p : PACKAGES_IMPORT) {
					if (nom.startsWith(p)) return super.resolveClass(desc);
				}
				// InvalidClassException is an IOException. It leaves readObject and the import
				// method, runs fermerImport in that method's finally block, and ends in the
				// constructor's catch.
				throw new InvalidClassException(desc.getName(), "classe non autorisee");
			}
		};
	}

	/**
	 * Annule la transaction restee ouverte et ferme le fichier d'import.
	 */
	private static void fermerImport(Transaction tx, FileInputStream fis) {
		// Rollback runs only while the transaction is still open. A committed or already
		// rolled-back transaction is left alone, and a null tx is skipped; tx is null when the
		// failure came before the method's first beginTransaction.
		try {
			if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) tx.rollback();
		} catch (HibernateException e) {
			logger.error("Annulation de la transaction impossible", e);
		}
		// Closing has its own try so that a failed rollback still releases the file. Both failures
		// are only logged, so the exception that sent the caller into its finally block is not
		// replaced by one thrown here.
		try {
			fis.close();
		} catch (IOException e) {
			logger.error("Fermeture du fichier d'import impossible", e);
		}
	}

	/**
	 * Runs one import to completion inside the constructor. typeImport selects the method,
	 * fileName names the serialized file, and idMedecin is read only by the FSE, actes and
	 * conventions cases. A typeImport that matches no case does nothing but open and close the
	 * session. Any exception from the import is printed and not rethrown, so the constructor
	 * returns normally whether or not the import succeeded.
	 */
	public Import(int typeImport, String fileName, int idMedecin) {
		Session session = null;
		Transaction tx = null;
		try {
			// The session comes from HibernateUtil and is used by whichever import runs. It is
			// closed after the switch on success and in the catch on failure.
			session = HibernateUtil.currentSession();
			// The case labels are compile-time constants from StarterIE. Each case logs the table
			// group and delegates to exactly one import method.
			switch (typeImport) {
			case StarterIE.CONST_TABLE_CCAM:
				logger.info("Importation des tables CCAM");
				importCCAM(session, tx, fileName);
				break;

			case StarterIE.CONST_TABLE_ORGANISMES:
				logger.info("Importation des tables des organismes --");
				importOrganismes(session, tx, fileName);
				break;

			case StarterIE.CONST_TABLE_REGLEMENTAIRES:
				logger.info("Importation des tables reglementaires --");
				importReglementaires(session, tx, fileName);
				break;

			// FSE, actes and conventions also receive idMedecin. A value of 0 makes those methods
			// throw IllegalArgumentException before the file is opened.
			case StarterIE.CONST_TABLE_FSE:
				logger.info("Importation des tables fse --");
				importFSE(session, tx, fileName, idMedecin);
				break;
			case StarterIE.CONST_TABLE_BCB:
				logger.info("Importation des tables BCB --");
				importBCB(session, tx, fileName);
				break;
			case StarterIE.CONST_TABLE_ACTES:
				logger.info("Importation des tables actes --");
				importActes(session, tx, fileName, idMedecin);
				break;
			case StarterIE.CONST_TABLE_CONVENTIONS:
				logger.info("Importation des tables Conventions --");
				importConventions(session, tx, fileName, idMedecin);
				break;
			}

			// Reached only when the import method returned without an exception, including after a
			// typeImport that matched no case.
			HibernateUtil.closeSession();
		} catch (Exception e1) {
			e1.printStackTrace();
			// Failures during this cleanup are printed too and not rethrown, so the constructor
			// never propagates an exception.
			try {
				if (session != null) {
					if (tx != null) tx.rollback();
					HibernateUtil.closeSession();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Importation BCB
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importBCB(Session session, Transaction tx,
			String fileNameImport) throws IOException, ClassNotFoundException,
			HibernateException {

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		// The try starts only once the FileInputStream exists, so fermerImport in the finally
		// block always has a stream to close. A missing file throws FileNotFoundException before
		// any database work and before any transaction exists.
		try {
		ObjectInputStream ois = ouvrirFichierImport(fis);
		// The file must hold a single TbBCB object carrying both BCB tables as collections. A
		// first object of another allowed class passes the class filter but fails this cast with
		// ClassCastException, which the constructor's catch also handles.
		TbBCB objetBCB = (TbBCB) ois.readObject();

		logger.info("** Importation de la table LPP_HISTO_TARIFS");
		// Each table is replaced in two transactions: the deletion of every row is committed
		// first, then the inserts. If a save fails, fermerImport rolls back only the insert
		// transaction. That table then stays empty, and tables committed before it keep their new
		// rows.
		tx = session.beginTransaction();
		// Hibernate 2's Session.delete(String) runs the HQL query and deletes each object it
		// returns. The count it returns is ignored here.
		session.delete("from BcbLppHistoTarifs");
		tx.commit();
		tx = session.beginTransaction();
		// Objects are saved exactly as deserialized. No id or owner field is overwritten, unlike
		// in the per-doctor imports.
		Iterator<BcbLppHistoTarifs> itTarifs = objetBCB.getTableLppHistoTarifs()
				.iterator();
		while (itTarifs.hasNext()) {
			BcbLppHistoTarifs objet = itTarifs.next();
			session.save(objet);
		}
		tx.commit();
		// The logged count is the size of the collection read from the file, not a figure reported
		// back by the database.
		logger.info(objetBCB.getTableLppHistoTarifs().size()
				+ " enregistrements importes");

		// Same delete-then-insert sequence for the second BCB table. It starts only after the
		// first table's inserts are committed, so a failure here leaves LPP_HISTO_TARIFS already
		// replaced.
		logger.info("** Importation de la table LPP_REFERENCES");
		tx = session.beginTransaction();
		session.delete("from BcbLppReferences");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<BcbLppReferences> itRef = objetBCB.getTableLppReferences()
				.iterator();
		while (itRef.hasNext()) {
			BcbLppReferences objet = itRef.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetBCB.getTableLppReferences().size()
				+ " enregistrements importes");

		} finally {
			// Also runs on success. In that case tx is the committed LPP_REFERENCES transaction,
			// so fermerImport only closes the file.
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation des actes d'un medecin
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importActes(Session session, Transaction tx,
			String fileNameImport, int idMedecin) throws IOException,
			ClassNotFoundException, HibernateException {

		// The exception is thrown before the file is opened or anything is deleted. The
		// constructor's catch closes the session.
		if (idMedecin == 0) {
			logger.error("ID MEDECIN=0 -- Importation FSE impossible ");
			throw new IllegalArgumentException("ID MEDECIN=0");
		}

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		// Unlike the reference imports, this file is read as a series of top-level objects, one
		// readObject call per record, rather than as one container.
		ObjectInputStream ois = ouvrirFichierImport(fis);

		/* Suppressions */
		tx = session.beginTransaction();

		// Only this doctor's rows are removed. The three deletes share one transaction with the
		// records read below.
		session.delete("from DmTarifsActesCcam as tab where tab.Identifiantmedecin="
				+ idMedecin);
		// idMedecin is an int, so the concatenation can only add digits (and possibly a minus
		// sign) to the HQL text. For example, 42 yields "...where tab.Identifiantmedecin=42".
		session.delete("from DmTarifsActesNgap as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmTarifsActesComposes as tab where tab.Identifiantmedecin="
				+ idMedecin);

		// When Hibernate flushes, it executes inserts before deletions. Flushing here sends the
		// three deletions to the database before any of the saves below are queued.
		session.flush();

		Object obj;
		// Reads until the file stream reports no bytes left. With nothing after the stream header,
		// the loop never runs, and the commit simply removes this doctor's three tariff tables.
		while (fis.available() > 0) {
			obj = ois.readObject();
			// The test compares exact classes, so an instance of a subclass falls through to the
			// warning branch and is not saved.
			if (obj.getClass() == DmTarifsActesCcam.class) {
				DmTarifsActesCcam objet = (DmTarifsActesCcam) obj;
				// Each saved object gets a fresh id from currentTimeNano, and its owner is
				// replaced by idMedecin, so the id and doctor values stored in the file are
				// ignored. A file exported for one doctor is therefore loaded under whatever
				// idMedecin the caller passes.
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTarifsActesNgap.class) {
				DmTarifsActesNgap objet = (DmTarifsActesNgap) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTarifsActesComposes.class) {
				DmTarifsActesComposes objet = (DmTarifsActesComposes) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else {
				// Unrecognised objects are only logged and skipped. The loop continues, and the
				// transaction still commits with the deletions and every recognised record.
				logger.warn("OBJET NON RECONNU DANS LE FICHIER SOURCE: "
						+ obj.getClass().toString());
			}
		}
		// One commit covers the deletions above and every record in the file.
		tx.commit();

		} finally {
			// If anything failed after beginTransaction, the single transaction is still open here
			// and is rolled back. This also undoes the deletions, so the doctor's previous tariffs
			// remain.
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation des conventions d'un medecin
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importConventions(Session session, Transaction tx,
			String fileNameImport, int idMedecin) throws IOException,
			ClassNotFoundException, HibernateException {

		// Same guard as the other per-doctor imports: an exception and no deletion when idMedecin
		// is 0.
		if (idMedecin == 0) {
			logger.error("ID MEDECIN=0 -- Importation Conventions impossible ");
			throw new IllegalArgumentException("ID MEDECIN=0");
		}

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		// Same file layout as importActes: a series of top-level objects read until the file is
		// exhausted.
		ObjectInputStream ois = ouvrirFichierImport(fis);

		/* Suppressions */
		tx = session.beginTransaction();

		// Removes this doctor's rows from the two convention tables only. Other doctors'
		// conventions and this doctor's other data are untouched.
		session.delete("from DgConventions as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="
				+ idMedecin);

		// Flushed for the same reason as in importActes: the deletions must reach the database
		// ahead of the saves, which Hibernate would otherwise execute first.
		session.flush();

		Object obj;
		// Each pass reads one object. A file truncated inside an object makes readObject throw,
		// which leaves the transaction open for fermerImport to roll back.
		while (fis.available() > 0) {
			obj = ois.readObject();
			// Only DgConventions and DgConventionsRegroupement are accepted. Any other class in
			// the file, including the other per-doctor types handled by importFSE, is logged and
			// skipped.
			if (obj.getClass() == DgConventions.class) {
				DgConventions objet = (DgConventions) obj;
				// Same treatment as the tariff records: new nano-time id, and the owner forced to
				// the idMedecin argument.
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DgConventionsRegroupement.class) {
				DgConventionsRegroupement objet = (DgConventionsRegroupement) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else {
				logger.warn("OBJET NON RECONNU DANS LE FICHIER SOURCE: "
						+ obj.getClass().toString());
			}
		}
		// Deletions and inserts commit together. A failure anywhere before this point leaves the
		// doctor's previous conventions in place once fermerImport rolls back.
		tx.commit();

		} finally {
			// After a successful commit, only the file close has an effect here.
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation FSE d'un medecin
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importFSE(Session session, Transaction tx,
			String fileNameImport, int idMedecin) throws IOException,
			ClassNotFoundException, HibernateException {

		// Checked before the file is opened, so an id of 0 neither reads the file nor deletes any
		// row. The widest per-doctor deletion of the class never runs with that value.
		if (idMedecin == 0) {
			logger.error("ID MEDECIN=0 -- Importation FSE impossible ");
			throw new IllegalArgumentException("ID MEDECIN=0");
		}

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		// Same file layout as the other per-doctor imports, but the loop below accepts many more
		// record classes.
		ObjectInputStream ois = ouvrirFichierImport(fis);

		/* Suppressions */
		tx = session.beginTransaction();

		// Clears each per-doctor table that the loop below can refill, all in one transaction, so
		// the deletions and the saves commit or roll back together.
		session.delete("from DgConventions as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DgJoursFeries as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmActesCcamHorsRef as tab where tab.Identifiantmedecin="
				+ idMedecin);
		// DmActesFavoris names its owner property IdMedecin, not Identifiantmedecin. Each HQL
		// string must use the property name of its own class.
		session.delete("from DmActesFavoris as tab where tab.IdMedecin="
				+ idMedecin);
		session.delete("from DmDepassements as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmEmetteursConfiance as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFactures as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFacturesPdtTla as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFacturesLotsB2CP as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFacturesTla as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFichiersB2CP as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFichiersMessagesService as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmFichiersSmtpArlRsp as tab where tab.Identifiantmedecin="
				+ idMedecin);
		// DmMedecins is matched on Idmedecin, and the two following classes on Identifiant. The
		// loop below sets the same properties through setIdmedecin and setIdentifiant, so a
		// reimported row is found by the next deletion.
		session.delete("from DmMedecins as tab where tab.Idmedecin="
				+ idMedecin);
		session.delete("from DmMedecinsUtilisateurs as tab where tab.Identifiant="
				+ idMedecin);
		session.delete("from DmParametresMedecin as tab where tab.Identifiant="
				+ idMedecin);
		session.delete("from DmRetoursPaiements as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmRetoursTeletrans as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmTarifsActesCcam as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmTarifsActesNgap as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmTarifsActesComposes as tab where tab.Identifiantmedecin="
				+ idMedecin);
		session.delete("from DmTlaId as tab where tab.Identifiantmedecin="
				+ idMedecin);

		// Pushes the deletions to the database before the saves, since a single flush would run
		// the inserts first.
		session.flush();

		// Every record of the file is saved in this same transaction as the deletions, whatever
		// its class.
		Object obj;
		// Reads objects until the file stream reports no bytes left. An empty body after the
		// header results in a commit that only deletes this doctor's data.
		while (fis.available() > 0) {
			obj = ois.readObject();
			// The chain checks exactly the classes cleared above, each compared by exact class. A
			// class added to the deletions needs its own branch here, or its records end up in the
			// warning branch.
			if (obj.getClass() == DgConventions.class) {
				DgConventions objet = (DgConventions) obj;
				// As in the other per-doctor imports, the file's id is replaced with a nano-time
				// value and the owner with idMedecin.
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DgConventionsRegroupement.class) {
				DgConventionsRegroupement objet = (DgConventionsRegroupement) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DgJoursFeries.class) {
				DgJoursFeries objet = (DgJoursFeries) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmActesCcamHorsRef.class) {
				DmActesCcamHorsRef objet = (DmActesCcamHorsRef) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmActesFavoris.class) {
				// DmActesFavoris stores its owner as a Long, so the int is boxed. For example, 42
				// becomes Long 42 before the save.
				DmActesFavoris objet = (DmActesFavoris) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdMedecin(new Long(idMedecin));
				session.save(objet);
			} else if (obj.getClass() == DmDepassements.class) {
				DmDepassements objet = (DmDepassements) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmEmetteursConfiance.class) {
				DmEmetteursConfiance objet = (DmEmetteursConfiance) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFactures.class) {
				DmFactures objet = (DmFactures) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFacturesLotsB2CP.class) {
				DmFacturesLotsB2CP objet = (DmFacturesLotsB2CP) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFacturesPdtTla.class) {
				DmFacturesPdtTla objet = (DmFacturesPdtTla) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFacturesTla.class) {
				DmFacturesTla objet = (DmFacturesTla) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFichiersB2CP.class) {
				DmFichiersB2CP objet = (DmFichiersB2CP) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFichiersMessagesService.class) {
				DmFichiersMessagesService objet = (DmFichiersMessagesService) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmFichiersSmtpArlRsp.class) {
				DmFichiersSmtpArlRsp objet = (DmFichiersSmtpArlRsp) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmMedecins.class) {
				// Both setId and setIdmedecin are called. setId receives the nano-time value, and
				// setIdmedecin receives the doctor number that the DmMedecins deletion matches.
				DmMedecins objet = (DmMedecins) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmMedecinsUtilisateurs.class) {
				// DmMedecinsUtilisateurs and DmParametresMedecin carry the doctor in Identifiant,
				// matching their delete queries above.
				DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiant(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmParametresMedecin.class) {
				DmParametresMedecin objet = (DmParametresMedecin) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiant(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmRetoursPaiements.class) {
				DmRetoursPaiements objet = (DmRetoursPaiements) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmRetoursTeletrans.class) {
				DmRetoursTeletrans objet = (DmRetoursTeletrans) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTarifsActesCcam.class) {
				DmTarifsActesCcam objet = (DmTarifsActesCcam) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTarifsActesNgap.class) {
				DmTarifsActesNgap objet = (DmTarifsActesNgap) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTarifsActesComposes.class) {
				DmTarifsActesComposes objet = (DmTarifsActesComposes) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else if (obj.getClass() == DmTlaId.class) {
				DmTlaId objet = (DmTlaId) obj;
				objet.setId(Import.currentTimeNano());
				objet.setIdentifiantmedecin(idMedecin);
				session.save(objet);
			} else {
				// A class outside the list is skipped without failing the import. All recognised
				// records are still saved and committed.
				logger.warn("OBJET NON RECONNU DANS LE FICHIER SOURCE: "
						+ obj.getClass().toString());
			}
		}
		// This commit covers both the deletions above and the inserts.
		tx.commit();

		} finally {
			// A failure during the loop leaves the transaction open, so this rollback also
			// restores every table deleted above for this doctor.
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation TB REGLEMENTAIRES (GENERIQUE)
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importReglementaires(Session session, Transaction tx,
			String fileNameImport) throws IOException, ClassNotFoundException,
			HibernateException {

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		ObjectInputStream ois = ouvrirFichierImport(fis);
		// The file holds one TbReglementaires object whose getters return one collection per
		// regulatory table. The whole object graph is deserialized by this single call before any
		// table is touched, so a read failure changes nothing in the database.
		TbReglementaires objetReglementaires = (TbReglementaires) ois
				.readObject();

		logger.info("** Importation de la table DICO_REGLEM_FICHE_131");
		// Each regulatory table is replaced independently: its delete-all is committed, then its
		// inserts are committed. A failure partway leaves earlier tables replaced, the failing
		// table empty, and later tables unchanged.
		tx = session.beginTransaction();
		session.delete("from DicoReglemFiche131");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemFiche131> itDicoReglemFiche131 = objetReglementaires
				.getDicoReglemFiche131().iterator();
		while (itDicoReglemFiche131.hasNext()) {
			DicoReglemFiche131 objet = itDicoReglemFiche131.next();
			session.save(objet);
		}
		// An empty collection still leads to a commit. The table is then left empty, and the log
		// reports 0 records.
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemFiche131().size()
				+ " enregistrements importes");

		// The tables are processed in the fixed order of this method. Moving a block changes which
		// tables are already replaced when a later one fails.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable1");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable1> itDicoReglemTb1 = objetReglementaires
				.getDicoReglemTable1().iterator();
		while (itDicoReglemTb1.hasNext()) {
			DicoReglemTable1 objet = itDicoReglemTb1.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable1().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable2");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable2> itDicoReglemTb2 = objetReglementaires
				.getDicoReglemTable2().iterator();
		while (itDicoReglemTb2.hasNext()) {
			DicoReglemTable2 objet = itDicoReglemTb2.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable2().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_3");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable3");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable3> itDicoReglemTb3 = objetReglementaires
				.getDicoReglemTable3().iterator();
		while (itDicoReglemTb3.hasNext()) {
			DicoReglemTable3 objet = itDicoReglemTb3.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable3().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_4");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable4");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable4> itDicoReglemTb4 = objetReglementaires
				.getDicoReglemTable4().iterator();
		while (itDicoReglemTb4.hasNext()) {
			DicoReglemTable4 objet = itDicoReglemTb4.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable4().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_41");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable41");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable41> itDicoReglemTb41 = objetReglementaires
				.getDicoReglemTable41().iterator();
		while (itDicoReglemTb41.hasNext()) {
			DicoReglemTable41 objet = itDicoReglemTb41.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable41().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_42");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable42");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable42> itDicoReglemTb42 = objetReglementaires
				.getDicoReglemTable42().iterator();
		while (itDicoReglemTb42.hasNext()) {
			DicoReglemTable42 objet = itDicoReglemTb42.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable42().size()
				+ " enregistrements importes");

		// Log labels such as DICO_REGLEM_TABLE_50_1 differ from entity names such as
		// DicoReglemTable501. Only the entity name in the HQL decides which rows are deleted.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_50_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable501");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable501> itDicoReglemTb501 = objetReglementaires
				.getDicoReglemTable501().iterator();
		while (itDicoReglemTb501.hasNext()) {
			DicoReglemTable501 objet = itDicoReglemTb501.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable501().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_50_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable502");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable502> itDicoReglemTb502 = objetReglementaires
				.getDicoReglemTable502().iterator();
		while (itDicoReglemTb502.hasNext()) {
			DicoReglemTable502 objet = itDicoReglemTb502.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable502().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_50_4");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable504");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable504> itDicoReglemTb504 = objetReglementaires
				.getDicoReglemTable504().iterator();
		while (itDicoReglemTb504.hasNext()) {
			DicoReglemTable504 objet = itDicoReglemTb504.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable504().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_50_5");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable505");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable505> itDicoReglemTb505 = objetReglementaires
				.getDicoReglemTable505().iterator();
		while (itDicoReglemTb505.hasNext()) {
			DicoReglemTable505 objet = itDicoReglemTb505.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable505().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_50_6");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable506");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable506> itDicoReglemTb506 = objetReglementaires
				.getDicoReglemTable506().iterator();
		while (itDicoReglemTb506.hasNext()) {
			DicoReglemTable506 objet = itDicoReglemTb506.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable506().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_5B");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable5b");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable5b> itDicoReglemTb5b = objetReglementaires
				.getDicoReglemTable5b().iterator();
		while (itDicoReglemTb5b.hasNext()) {
			DicoReglemTable5b objet = itDicoReglemTb5b.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable5b().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_51");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable51");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable51> itDicoReglemTb51 = objetReglementaires
				.getDicoReglemTable51().iterator();
		while (itDicoReglemTb51.hasNext()) {
			DicoReglemTable51 objet = itDicoReglemTb51.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable51().size()
				+ " enregistrements importes");

		// The delete query, the iterated collection and the saved class all use the 52nc form. The
		// shorter iterator name has no effect.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_52nc");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable52nc");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable52nc> itDicoReglemTb52 = objetReglementaires
				.getDicoReglemTable52nc().iterator();
		while (itDicoReglemTb52.hasNext()) {
			DicoReglemTable52nc objet = itDicoReglemTb52.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable52nc().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_6");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable6");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable6> itDicoReglemTb6 = objetReglementaires
				.getDicoReglemTable6().iterator();
		while (itDicoReglemTb6.hasNext()) {
			DicoReglemTable6 objet = itDicoReglemTb6.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable6().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_7");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable7");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable7> itDicoReglemTb7 = objetReglementaires
				.getDicoReglemTable7().iterator();
		while (itDicoReglemTb7.hasNext()) {
			DicoReglemTable7 objet = itDicoReglemTb7.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable7().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_8_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable81");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable81> itDicoReglemTb81 = objetReglementaires
				.getDicoReglemTable81().iterator();
		while (itDicoReglemTb81.hasNext()) {
			DicoReglemTable81 objet = itDicoReglemTb81.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable81().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_8_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable82");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable82> itDicoReglemTb82 = objetReglementaires
				.getDicoReglemTable82().iterator();
		while (itDicoReglemTb82.hasNext()) {
			DicoReglemTable82 objet = itDicoReglemTb82.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable82().size()
				+ " enregistrements importes");

		// Same two-transaction pattern. The delete of this table is committed even if its inserts
		// later fail.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_11_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable111");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable111> itDicoReglemTb111 = objetReglementaires
				.getDicoReglemTable111().iterator();
		while (itDicoReglemTb111.hasNext()) {
			DicoReglemTable111 objet = itDicoReglemTb111.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable111().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_11_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable112");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable112> itDicoReglemTb112 = objetReglementaires
				.getDicoReglemTable112().iterator();
		while (itDicoReglemTb112.hasNext()) {
			DicoReglemTable112 objet = itDicoReglemTb112.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable112().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_11_3");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable113");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable113> itDicoReglemTb113 = objetReglementaires
				.getDicoReglemTable113().iterator();
		while (itDicoReglemTb113.hasNext()) {
			DicoReglemTable113 objet = itDicoReglemTb113.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable113().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_11_4");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable114");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable114> itDicoReglemTb114 = objetReglementaires
				.getDicoReglemTable114().iterator();
		while (itDicoReglemTb114.hasNext()) {
			DicoReglemTable114 objet = itDicoReglemTb114.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable114().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_12");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable12");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable12> itDicoReglemTb12 = objetReglementaires
				.getDicoReglemTable12().iterator();
		while (itDicoReglemTb12.hasNext()) {
			DicoReglemTable12 objet = itDicoReglemTb12.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable12().size()
				+ " enregistrements importes");

		// Only the collection returned by the getter is saved. Rows created elsewhere in the
		// database for this table are removed by the preceding delete.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_14");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable14");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable14> itDicoReglemTb14 = objetReglementaires
				.getDicoReglemTable14().iterator();
		while (itDicoReglemTb14.hasNext()) {
			DicoReglemTable14 objet = itDicoReglemTb14.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable14().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_14_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable141");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable141> itDicoReglemTb141 = objetReglementaires
				.getDicoReglemTable141().iterator();
		while (itDicoReglemTb141.hasNext()) {
			DicoReglemTable141 objet = itDicoReglemTb141.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable141().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_15_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable151");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable151> itDicoReglemTb151 = objetReglementaires
				.getDicoReglemTable151().iterator();
		while (itDicoReglemTb151.hasNext()) {
			DicoReglemTable151 objet = itDicoReglemTb151.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable151().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_15_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable152");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable152> itDicoReglemTb152 = objetReglementaires
				.getDicoReglemTable152().iterator();
		while (itDicoReglemTb152.hasNext()) {
			DicoReglemTable152 objet = itDicoReglemTb152.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable152().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_15_3");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable153");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable153> itDicoReglemTb153 = objetReglementaires
				.getDicoReglemTable153().iterator();
		while (itDicoReglemTb153.hasNext()) {
			DicoReglemTable153 objet = itDicoReglemTb153.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable153().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_15_4");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable154");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable154> itDicoReglemTb154 = objetReglementaires
				.getDicoReglemTable154().iterator();
		while (itDicoReglemTb154.hasNext()) {
			DicoReglemTable154 objet = itDicoReglemTb154.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable154().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_16_1");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable161");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable161> itDicoReglemTb161 = objetReglementaires
				.getDicoReglemTable161().iterator();
		while (itDicoReglemTb161.hasNext()) {
			DicoReglemTable161 objet = itDicoReglemTb161.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable161().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_16_2");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable162");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable162> itDicoReglemTb162 = objetReglementaires
				.getDicoReglemTable162().iterator();
		while (itDicoReglemTb162.hasNext()) {
			DicoReglemTable162 objet = itDicoReglemTb162.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable162().size()
				+ " enregistrements importes");

		// Tables 17 and 17b are distinct entities with separate delete queries. Emptying one never
		// touches the other.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_17");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable17");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable17> itDicoReglemTb17 = objetReglementaires
				.getDicoReglemTable17().iterator();
		while (itDicoReglemTb17.hasNext()) {
			DicoReglemTable17 objet = itDicoReglemTb17.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable17().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_17b");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable17b");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable17b> itDicoReglemTb17b = objetReglementaires
				.getDicoReglemTable17b().iterator();
		while (itDicoReglemTb17b.hasNext()) {
			DicoReglemTable17b objet = itDicoReglemTb17b.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable17b().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_18");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable18");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable18> itDicoReglemTb18 = objetReglementaires
				.getDicoReglemTable18().iterator();
		while (itDicoReglemTb18.hasNext()) {
			DicoReglemTable18 objet = itDicoReglemTb18.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable18().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_19");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable19");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable19> itDicoReglemTb19 = objetReglementaires
				.getDicoReglemTable19().iterator();
		while (itDicoReglemTb19.hasNext()) {
			DicoReglemTable19 objet = itDicoReglemTb19.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable19().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_20");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable20");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable20> itDicoReglemTb20 = objetReglementaires
				.getDicoReglemTable20().iterator();
		while (itDicoReglemTb20.hasNext()) {
			DicoReglemTable20 objet = itDicoReglemTb20.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable20().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_21");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable21");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable21> itDicoReglemTb21 = objetReglementaires
				.getDicoReglemTable21().iterator();
		while (itDicoReglemTb21.hasNext()) {
			DicoReglemTable21 objet = itDicoReglemTb21.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable21().size()
				+ " enregistrements importes");

		logger.info("** Importation de la table DICO_REGLEM_TABLE_22");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable22");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable22> itDicoReglemTb22 = objetReglementaires
				.getDicoReglemTable22().iterator();
		while (itDicoReglemTb22.hasNext()) {
			DicoReglemTable22 objet = itDicoReglemTb22.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable22().size()
				+ " enregistrements importes");

		// Last regulatory table. After its commit, tx refers to a committed transaction, so
		// fermerImport only closes the file.
		logger.info("** Importation de la table DICO_REGLEM_TABLE_30");
		tx = session.beginTransaction();
		session.delete("from DicoReglemTable30");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoReglemTable30> itDicoReglemTb30 = objetReglementaires
				.getDicoReglemTable30().iterator();
		while (itDicoReglemTb30.hasNext()) {
			DicoReglemTable30 objet = itDicoReglemTb30.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetReglementaires.getDicoReglemTable30().size()
				+ " enregistrements importes");

		} finally {
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation TB ORGANISMES (GENERIQUE)
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importOrganismes(Session session, Transaction tx,
			String fileNameImport) throws IOException, ClassNotFoundException,
			HibernateException {

		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		ObjectInputStream ois = ouvrirFichierImport(fis);
		// The file holds one TbOrganismes object whose getTableOrganismes collection supplies
		// every row of DICO_ORGANISMES.
		TbOrganismes objetOrganismes = (TbOrganismes) ois.readObject();

		logger.info("*** Importation de la table : DICO_ORGANISMES");
		// The delete-all is committed on its own. If a save below fails, the insert transaction is
		// rolled back and DICO_ORGANISMES stays empty.
		tx = session.beginTransaction();
		session.delete("from DicoOrganismes");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<DicoOrganismes> itDicoOrganismes = objetOrganismes
				.getTableOrganismes().iterator();
		while (itDicoOrganismes.hasNext()) {
			DicoOrganismes objet = itDicoOrganismes.next();
			session.save(objet);
		}
		tx.commit();
		// The count comes from the deserialized collection, so it matches the number of save calls
		// only when every save succeeded.
		logger.info(objetOrganismes.getTableOrganismes().size()
				+ " enregistrements importes");
		} finally {
			// On success tx is already committed, and the call just closes the file. On failure it
			// rolls back the insert transaction.
			fermerImport(tx, fis);
		}
	}

	/**
	 * Importation TB CCAM (GENERIQUE)
	 * 
	 * @param session
	 * @param tx
	 * @param fileNameImport
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws HibernateException
	 */
	private void importCCAM(Session session, Transaction tx,
			String fileNameImport) throws IOException, ClassNotFoundException,
			HibernateException {
		/* Import du fichier */
		FileInputStream fis = new FileInputStream(fileNameImport);
		try {
		ObjectInputStream ois = ouvrirFichierImport(fis);
		// The file must hold one TbCCAM object carrying a collection for each CCAM table handled
		// below. A different first object fails this cast.
		TbCCAM objetCCAM = (TbCCAM) ois.readObject();

		logger.info("*** Importation de la table : CCAM_ACTIVITE_BIS");
		// Each CCAM table follows the same sequence: committed delete-all, then committed inserts.
		// A failure during one table's inserts leaves it empty and the earlier CCAM tables already
		// replaced.
		tx = session.beginTransaction();
		session.delete("from CcamActiviteBis");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamActiviteBis> itCcamActivite = objetCCAM
				.getTableCcamActiviteBis().iterator();
		while (itCcamActivite.hasNext()) {
			CcamActiviteBis objet = itCcamActivite.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamActiviteBis().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_ARBORESCENCE");
		tx = session.beginTransaction();
		session.delete("from CcamArborescence");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamArborescence> itCcamArborescence = objetCCAM
				.getTableCcamArborescence().iterator();
		while (itCcamArborescence.hasNext()) {
			CcamArborescence objet = itCcamArborescence.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamArborescence().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_ASSOCIATION");
		tx = session.beginTransaction();
		session.delete("from CcamAssociation");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamAssociation> itCcamAssociation = objetCCAM
				.getTableCcamAssociation().iterator();
		while (itCcamAssociation.hasNext()) {
			CcamAssociation objet = itCcamAssociation.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamAssociation().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_ASSOCIATION_NP");
		tx = session.beginTransaction();
		session.delete("from CcamAssociationNp");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamAssociationNp> itCcamAssociationNp = objetCCAM
				.getTableCcamAssociationNp().iterator();
		while (itCcamAssociationNp.hasNext()) {
			CcamAssociationNp objet = itCcamAssociationNp.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamAssociationNp().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_COMPLEMENT");
		tx = session.beginTransaction();
		session.delete("from CcamComplement");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamComplement> itCcamComplement = objetCCAM
				.getTableCcamComplement().iterator();
		while (itCcamComplement.hasNext()) {
			CcamComplement objet = itCcamComplement.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamComplement().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_DICO_ACTION");
		tx = session.beginTransaction();
		session.delete("from CcamDicoAction");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamDicoAction> itCcamDicoAction = objetCCAM
				.getTableCcamDicoAction().iterator();
		while (itCcamDicoAction.hasNext()) {
			CcamDicoAction objet = itCcamDicoAction.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamDicoAction().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_DICO_TOPOGRAPHIES");
		tx = session.beginTransaction();
		session.delete("from CcamDicoTopographies");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamDicoTopographies> itCcamDicoTopographies = objetCCAM
				.getTableCcamDicoTopographies().iterator();
		while (itCcamDicoTopographies.hasNext()) {
			CcamDicoTopographies objet = itCcamDicoTopographies.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamDicoTopographies().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_DICO_VOIES_ACCES");
		tx = session.beginTransaction();
		session.delete("from CcamDicoVoiesAcces");
		tx.commit();
		tx = session.beginTransaction();
		// The getter is named getTableCcamDicoVoiAcces while the entity is CcamDicoVoiesAcces. The
		// collection's elements are still typed as that entity by the iterator's declaration.
		Iterator<CcamDicoVoiesAcces> itCcamDicoVoiesAcces = objetCCAM
				.getTableCcamDicoVoiAcces().iterator();
		while (itCcamDicoVoiesAcces.hasNext()) {
			CcamDicoVoiesAcces objet = itCcamDicoVoiesAcces.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamDicoVoiAcces().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_INFOSACTES");
		tx = session.beginTransaction();
		session.delete("from CcamInfosactes");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamInfosactes> itCcamInfosactes = objetCCAM
				.getTableCcamInfosActes().iterator();
		while (itCcamInfosactes.hasNext()) {
			CcamInfosactes objet = itCcamInfosactes.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamInfosActes().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_MODIFICATEURS");
		tx = session.beginTransaction();
		session.delete("from CcamModificateurs");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamModificateurs> itCcamModificateurs = objetCCAM
				.getTableCcamModificateurs().iterator();
		while (itCcamModificateurs.hasNext()) {
			CcamModificateurs objet = itCcamModificateurs.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamModificateurs().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_PRIX");
		tx = session.beginTransaction();
		session.delete("from CcamPrix");
		tx.commit();
		tx = session.beginTransaction();
		// Objects go to session.save unchanged, so their identifiers and fields are whatever the
		// serialized TbCCAM carried.
		Iterator<CcamPrix> itCcamPrix = objetCCAM.getTableCcamPrix().iterator();
		while (itCcamPrix.hasNext()) {
			CcamPrix objet = itCcamPrix.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamPrix().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_REGROUPEMENTS");
		tx = session.beginTransaction();
		session.delete("from CcamRegroupements");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamRegroupements> itCcamRegroupements = objetCCAM
				.getTableCcamRegroupements().iterator();
		while (itCcamRegroupements.hasNext()) {
			CcamRegroupements objet = itCcamRegroupements.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamRegroupements().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_SPECIALITE");
		tx = session.beginTransaction();
		session.delete("from CcamSpecialite");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamSpecialite> itCcamSpecialite = objetCCAM
				.getTableCcamSpecialites().iterator();
		while (itCcamSpecialite.hasNext()) {
			CcamSpecialite objet = itCcamSpecialite.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamSpecialites().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_TB02");
		tx = session.beginTransaction();
		session.delete("from CcamTb02");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamTb02> itCcamTb02 = objetCCAM.getTableCcamTb02().iterator();
		while (itCcamTb02.hasNext()) {
			CcamTb02 objet = itCcamTb02.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamTb02().size()
				+ " enregistrements importes");

		logger.info("*** Importation de la table : CCAM_TB11");
		tx = session.beginTransaction();
		session.delete("from CcamTb11");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamTb11> itCcamTb11 = objetCCAM.getTableCcamTb11().iterator();
		while (itCcamTb11.hasNext()) {
			CcamTb11 objet = itCcamTb11.next();
			session.save(objet);
		}
		tx.commit();
		logger.info(objetCCAM.getTableCcamTb11().size()
				+ " enregistrements importes");

		// CCAM_VERSION is replaced last. Its rows change only if every CCAM table above was
		// imported without an exception.
		logger.info("*** Importation de la table : CCAM_VERSION");
		tx = session.beginTransaction();
		session.delete("from CcamVersion");
		tx.commit();
		tx = session.beginTransaction();
		Iterator<CcamVersion> itCcamVersion = objetCCAM.getTableCcamVersions()
				.iterator();
		while (itCcamVersion.hasNext()) {
			CcamVersion objet = itCcamVersion.next();
			session.save(objet);
		}
		// Final commit of the CCAM import. After it, fermerImport finds no open transaction.
		tx.commit();
		logger.info(objetCCAM.getTableCcamVersions().size()
				+ " enregistrements importes");

		} finally {
			// Closes the file in every case. If an exception occurred, it rolls back the insert
			// transaction that was open at the time.
			fermerImport(tx, fis);
		}
	}

}
