/*
 * Reads reference tables, or one practitioner's records, through a Hibernate session and writes
 * them to a file with Java object serialization. The constructor opens a session and a
 * transaction, picks one export routine from the type code, then commits and closes the session on
 * success. On any failure it rolls back, closes the session and rethrows. Four routines (CCAM,
 * organismes, reglementaires, BCB) load every row of their tables first, put the lists into one
 * holder object and write that single object. The actes and conventions routines filter by
 * practitioner id, write each row as its own object, and delete the file in their finally block
 * when the write flag was not set.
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
import fr.pelneno.hibernate.DmTarifsActesCcam;
import fr.pelneno.hibernate.DmTarifsActesComposes;
import fr.pelneno.hibernate.DmTarifsActesNgap;
import fr.pelneno.hibernate.HibernateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Keeps no instance state: constructing an object performs one complete export, and the
 * constructor returns normally only when both the export and the commit succeeded.
 */
public class Export {

	/**
	 * One logger shared by all instances. Each routine logs the entity it queries, the row count
	 * found and the target file name, which shows how far an export got before a failure.
	 */
	static Logger logger = Logger.getLogger(Export.class);
	
	/**
	 * typeExport is compared against the StarterIE constants used as case labels. fileName is the
	 * target path, which the chosen routine creates or truncates. idMedecin is read only by the
	 * actes and conventions routines and is ignored by the others. Any exception, checked or not,
	 * leaves the constructor as a RuntimeException whose cause is the original error.
	 */
	public Export(int typeExport, String fileName, int idMedecin) {
		Session session = null;
	    Transaction tx = null;

		try {
		    // No routine here modifies an entity; the transaction only frames the queries made by
		    // the chosen routine.
		    session = HibernateUtil.currentSession();
		    tx = session.beginTransaction();
		    // A value that matches no case runs no routine. No file is opened, the empty
		    // transaction is committed and the constructor returns without error.
		    switch(typeExport) {
		    	case StarterIE.CONST_TABLE_CCAM:
		    		logger.info("Exportation des tables CCAM --");
		    		exportCCAM(session, fileName);
		    		break;
		    	case StarterIE.CONST_TABLE_ORGANISMES:
		    		logger.info("Exportation des tables des organismes --");
		    		exportOrganismes(session, fileName);
		    		break;
		    	case StarterIE.CONST_TABLE_REGLEMENTAIRES:
		    		logger.info("Exportation des tables reglementaires --");
		    		exportReglementaires(session, fileName);
		    		break;
		    	case StarterIE.CONST_TABLE_BCB:
		    		logger.info("Exportation des tables BCB --");
		    		exportBCB(session, fileName);
		    		break;
		    	case StarterIE.CONST_TABLE_ACTES:
		    		logger.info("Exportation des Actes --");
		    		exportActes(session, fileName, idMedecin);
		    		break;
		    	case StarterIE.CONST_TABLE_CONVENTIONS:
		    		logger.info("Exportation des tables CONVENTIONS --");
		    		exportConventions(session, fileName, idMedecin);
		    		break;
		    }
		    // Commit and close happen only after the routine has returned, so the file is fully
		    // written before the session is released. If either call throws, control goes to the
		    // catch like any export error.
		    tx.commit();
		    HibernateUtil.closeSession();
		} catch (Exception e) {
			// Once the session is released the error goes on to the caller, so a missing or
			// partial file is never taken for a finished export.
			e.printStackTrace();
		    // session is still null when HibernateUtil.currentSession itself threw, and there is
		    // then nothing to roll back or close.
		    if (session != null) {
		    	try {
			        // tx is null when beginTransaction threw; in that case only the session is
			        // closed.
			        if (tx!=null) {
			        	tx.rollback();
			        }
			        HibernateUtil.closeSession();
		    	} catch (Exception e1) {
		    		e1.printStackTrace();
		    	}
		    }
		    // Wrapping lets the constructor declare no checked exceptions, while
		    // HibernateException and IOException stay reachable through getCause.
		    throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes one stream holding, in order, every DmTarifsActesCcam row, then every
	 * DmTarifsActesNgap row, then every DmTarifsActesComposes row whose Identifiantmedecin equals
	 * idMedecin. Each row is its own top-level object, and no count or marker separates the three
	 * groups. Example: 3 CCAM rows, 2 NGAP rows and no composed rows give the stream header
	 * followed by 5 objects.
	 */
	private void exportActes(Session session, String fileNameExport, int idMedecin) throws HibernateException, IOException {
		List<DmTarifsActesCcam> lstTarifsActesCCAM;
		List<DmTarifsActesNgap> lstTarifsActesNGAP;
		List<DmTarifsActesComposes> lstTarifsActesComposes;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// Unlike the holder-based routines, this one creates the file before any query runs, so a
		// query failure also goes through the finally below and removes the file. An existing file
		// with the same name is truncated at this point.
		fos = new FileOutputStream(new File(fileNameExport)); 
		// Set only after the object stream has been closed without error; until then the finally
		// treats the file as incomplete.
		boolean ecrit = false;
		try {
		// The ObjectOutputStream constructor already writes the serialization header, so even zero
		// rows produce a non-empty file that can be opened as an object stream.
		oos = new ObjectOutputStream(fos);
		
		logger.info("*** Exportation de la table : DM_TARIFS_ACTES_CCAM");
		// idMedecin is an int, so the concatenation only ever adds digits or a leading minus sign.
		// With idMedecin 42 the HQL reads "from DmTarifsActesCcam as tab where
		// tab.Identifiantmedecin=42". The property name is case-sensitive and has to match the
		// mapping as written.
		lstTarifsActesCCAM = session.createQuery("from DmTarifsActesCcam as tab where tab.Identifiantmedecin="+idMedecin).list();
		logger.info(lstTarifsActesCCAM.size()+" enregistrements trouves");
		// Each row, and everything it references, must be Serializable. Otherwise writeObject
		// throws NotSerializableException, the finally deletes the file, and the constructor rolls
		// back and rethrows.
		for (int i=0; i<lstTarifsActesCCAM.size(); i++) {
			oos.writeObject(lstTarifsActesCCAM.get(i));
			// Flushing after each object pushes that row's bytes down to the file stream instead
			// of keeping them in the object stream's buffer.
			oos.flush();
		}
		
		logger.info("*** Exportation de la table : DM_TARIFS_ACTES_NGAP");
		lstTarifsActesNGAP = session.createQuery("from DmTarifsActesNgap as tab where tab.Identifiantmedecin="+idMedecin).list();
		logger.info(lstTarifsActesNGAP.size()+" enregistrements trouves");
		for (int i=0; i<lstTarifsActesNGAP.size(); i++) {
			oos.writeObject(lstTarifsActesNGAP.get(i));
			oos.flush();
		}
		logger.info("*** Exportation de la table : DM_TARIFS_ACTES_COMPOSES");
		lstTarifsActesComposes = session.createQuery("from DmTarifsActesComposes as tab where tab.Identifiantmedecin="+idMedecin).list();
		logger.info(lstTarifsActesComposes.size()+" enregistrements trouves");
		for (int i=0; i<lstTarifsActesComposes.size(); i++) {
			oos.writeObject(lstTarifsActesComposes.get(i));
			oos.flush();
		}
		// Closing the object stream writes its remaining data and also closes fos. The second
		// close in the finally then has no effect; it only matters on paths where an exception
		// skipped this line.
		oos.close();
		ecrit = true;
		} finally {
			// Runs on success and failure alike, so the file handle is released before the
			// incomplete file is deleted.
			fos.close();
			// A file left incomplete by a failure is removed.
			if (!ecrit) new File(fileNameExport).delete();
		}
	}

	/**
	 * Same layout as exportActes. The stream holds every DgConventions row of the practitioner,
	 * followed by every DgConventionsRegroupement row, one object each, with no count between the
	 * two groups. The file is removed unless the stream was closed normally.
	 */
	private void exportConventions(Session session, String fileNameExport, int idMedecin) throws HibernateException, IOException {
		List<DgConventions> lstRecord;
		List<DgConventionsRegroupement> lstRecord1;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// Created before the queries, so failures of either query are also covered by the delete
		// in the finally.
		fos = new FileOutputStream(new File(fileNameExport)); 
		boolean ecrit = false;
		try {
		oos = new ObjectOutputStream(fos);
		
		logger.info("*** Exportation de la table : DG_CONVENTIONS");
		// With idMedecin 7 the HQL reads "from DgConventions as tab where
		// tab.Identifiantmedecin=7". A practitioner with no conventions yields an empty list, and
		// this group then adds no object to the stream.
		lstRecord = session.createQuery("from DgConventions as tab where tab.Identifiantmedecin="+idMedecin).list();
		logger.info(lstRecord.size()+" enregistrements trouves");
		for (int i=0; i<lstRecord.size(); i++) {
			oos.writeObject(lstRecord.get(i));
			oos.flush();
		}
		logger.info("*** Exportation de la table : DG_CONVENTIONS_REGROUPEMENT");
		// Written straight after the last DgConventions object. Nothing in the stream marks where
		// the first group ends other than the class of the next object.
		lstRecord1 = session.createQuery("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="+idMedecin).list();
		logger.info(lstRecord1.size()+" enregistrements trouves");
		for (int i=0; i<lstRecord1.size(); i++) {
			oos.writeObject(lstRecord1.get(i));
			oos.flush();
		}
		oos.close();
		// Reached only when every write and the close of the object stream succeeded.
		ecrit = true;
		} finally {
			fos.close();
			// The boolean result of delete is not checked, and the exception that interrupted the
			// writing still propagates to the constructor.
			if (!ecrit) new File(fileNameExport).delete();
		}
	}

	/**
	 * Loads every row of the two LPP entities with no filter, wraps both lists in one TbBCB
	 * holder, and writes that holder as the only object in the file. A single readObject therefore
	 * returns both tables together.
	 */
	private void exportBCB(Session session, String fileNameExport) throws HibernateException, IOException {
		List<BcbLppHistoTarifs> lstLppHistoTarifs;
		List<BcbLppReferences> lstLppReferences;
		TbBCB objetBCB;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Exportation de la table : BCB_LPP_HISTO_TARIFS");
		// Both lists are fully loaded in memory before the file is touched. A failing query leaves
		// any existing file with this name unchanged, because it has not been opened yet.
		lstLppHistoTarifs = session.createQuery("from BcbLppHistoTarifs as tab").list();
		logger.info(lstLppHistoTarifs.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : BCB_LPP_REFERENCES");
		lstLppReferences = session.createQuery("from BcbLppReferences as tab").list();
		logger.info(lstLppReferences.size()+" enregistrements trouves");

		// The holder is serialized together with the lists it references, so TbBCB and each row
		// class must be Serializable for the write below to succeed.
		objetBCB = new TbBCB();
		objetBCB.setTableLppHistoTarifs(lstLppHistoTarifs);
		objetBCB.setTableLppReferences(lstLppReferences);

		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// Opening truncates an existing file with the same name. Any failure after this point
		// reaches the caller through the exception.
		fos = new FileOutputStream(new File(fileNameExport)); 
		try {
		oos = new ObjectOutputStream(fos);
		
		// One writeObject call stores the whole object graph. Any object reachable twice in it is
		// stored once and restored as one shared instance.
		oos.writeObject(objetBCB);
		oos.flush();
		// Closing the object stream also closes fos. The finally close is then a no-op and only
		// matters when writeObject or flush threw first.
		oos.close();
		} finally {
			fos.close();
		}
	}

	/**
	 * Loads every row of forty regulatory entities, one unfiltered query each, and stores all the
	 * lists in a single TbReglementaires holder that is written as the only object in the file.
	 * Adding a table takes three edits here: a local list, its query and the matching setter call.
	 */
	private void exportReglementaires(Session session, String fileNameExport) throws HibernateException, IOException {
		List<DicoReglemTable1> lstDicoReglemTb1;
		List<DicoReglemTable2> lstDicoReglemTb2;
		List<DicoReglemTable3> lstDicoReglemTb3;
		List<DicoReglemTable4> lstDicoReglemTb4;
		List<DicoReglemTable41> lstDicoReglemTb41;
		List<DicoReglemTable42> lstDicoReglemTb42;
		List<DicoReglemTable501> lstDicoReglemTb501;
		List<DicoReglemTable502> lstDicoReglemTb502;
		List<DicoReglemTable504> lstDicoReglemTb504;
		List<DicoReglemTable505> lstDicoReglemTb505;
		List<DicoReglemTable506> lstDicoReglemTb506;
		List<DicoReglemTable51> lstDicoReglemTb51;
		List<DicoReglemTable52nc> lstDicoReglemTb52nc;
		List<DicoReglemTable5b> lstDicoReglemTb5b;
		List<DicoReglemTable6> lstDicoReglemTb6;
		List<DicoReglemTable7> lstDicoReglemTb7;
		List<DicoReglemTable81> lstDicoReglemTb81;
		List<DicoReglemTable82> lstDicoReglemTb82;
		List<DicoReglemTable111> lstDicoReglemTb111;
		List<DicoReglemTable112> lstDicoReglemTb112;
		List<DicoReglemTable113> lstDicoReglemTb113;
		List<DicoReglemTable114> lstDicoReglemTb114;
		List<DicoReglemTable12> lstDicoReglemTb12;
		List<DicoReglemTable14> lstDicoReglemTb14;
		List<DicoReglemTable141> lstDicoReglemTb141;
		List<DicoReglemTable151> lstDicoReglemTb151;
		List<DicoReglemTable152> lstDicoReglemTb152;
		List<DicoReglemTable153> lstDicoReglemTb153;
		List<DicoReglemTable154> lstDicoReglemTb154;
		List<DicoReglemTable161> lstDicoReglemTb161;
		List<DicoReglemTable162> lstDicoReglemTb162;
		List<DicoReglemTable17> lstDicoReglemTb17;
		List<DicoReglemTable17b> lstDicoReglemTb17b;
		List<DicoReglemTable18> lstDicoReglemTb18;
		List<DicoReglemTable19> lstDicoReglemTb19;
		List<DicoReglemTable20> lstDicoReglemTb20;
		List<DicoReglemTable21> lstDicoReglemTb21;
		List<DicoReglemTable22> lstDicoReglemTb22;
		List<DicoReglemTable30> lstDicoReglemTb30;
		List<DicoReglemFiche131> lstDicoReglemFiche131;
		TbReglementaires objetReglementaires;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Exportation de la table : DICO_REGLEM_FICHE_131");
		// Loaded first but stored last. The holder is filled through named setters, so the query
		// order only decides the order of the log lines.
		lstDicoReglemFiche131 = session.createQuery("from DicoReglemFiche131 as tab").list();
		logger.info(lstDicoReglemFiche131.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_1");
		lstDicoReglemTb1 = session.createQuery("from DicoReglemTable1 as tab").list();
		logger.info(lstDicoReglemTb1.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_2");
		lstDicoReglemTb2 = session.createQuery("from DicoReglemTable2 as tab").list();
		logger.info(lstDicoReglemTb2.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_3");
		lstDicoReglemTb3 = session.createQuery("from DicoReglemTable3 as tab").list();
		logger.info(lstDicoReglemTb3.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_4");
		lstDicoReglemTb4 = session.createQuery("from DicoReglemTable4 as tab").list();
		logger.info(lstDicoReglemTb4.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_41");
		lstDicoReglemTb41 = session.createQuery("from DicoReglemTable41 as tab").list();
		logger.info(lstDicoReglemTb41.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_42");
		lstDicoReglemTb42 = session.createQuery("from DicoReglemTable42 as tab").list();
		logger.info(lstDicoReglemTb42.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_50_1");
		lstDicoReglemTb501 = session.createQuery("from DicoReglemTable501 as tab").list();
		logger.info(lstDicoReglemTb501.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_50_2");
		lstDicoReglemTb502 = session.createQuery("from DicoReglemTable502 as tab").list();
		logger.info(lstDicoReglemTb502.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_50_4");
		lstDicoReglemTb504 = session.createQuery("from DicoReglemTable504 as tab").list();
		logger.info(lstDicoReglemTb504.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_50_5");
		lstDicoReglemTb505 = session.createQuery("from DicoReglemTable505 as tab").list();
		logger.info(lstDicoReglemTb505.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_50_6");
		lstDicoReglemTb506 = session.createQuery("from DicoReglemTable506 as tab").list();
		logger.info(lstDicoReglemTb506.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_51");
		lstDicoReglemTb51 = session.createQuery("from DicoReglemTable51 as tab").list();
		logger.info(lstDicoReglemTb51.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_52"); 
		lstDicoReglemTb52nc = session.createQuery("from DicoReglemTable52nc as tab").list();
		logger.info(lstDicoReglemTb52nc.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_5B");
		lstDicoReglemTb5b = session.createQuery("from DicoReglemTable5b as tab").list();
		logger.info(lstDicoReglemTb5b.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_6");
		lstDicoReglemTb6 = session.createQuery("from DicoReglemTable6 as tab").list();
		logger.info(lstDicoReglemTb6.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_7");
		lstDicoReglemTb7 = session.createQuery("from DicoReglemTable7 as tab").list();
		logger.info(lstDicoReglemTb7.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_8_1");
		lstDicoReglemTb81 = session.createQuery("from DicoReglemTable81 as tab").list();
		logger.info(lstDicoReglemTb81.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_8_2");
		lstDicoReglemTb82 = session.createQuery("from DicoReglemTable82 as tab").list();
		logger.info(lstDicoReglemTb82.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_11_1");
		lstDicoReglemTb111 = session.createQuery("from DicoReglemTable111 as tab").list();
		logger.info(lstDicoReglemTb111.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_11_2");
		lstDicoReglemTb112 = session.createQuery("from DicoReglemTable112 as tab").list();
		logger.info(lstDicoReglemTb112.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_11_3");
		lstDicoReglemTb113 = session.createQuery("from DicoReglemTable113 as tab").list();
		logger.info(lstDicoReglemTb113.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_11_4");
		lstDicoReglemTb114 = session.createQuery("from DicoReglemTable114 as tab").list();
		logger.info(lstDicoReglemTb114.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_12");
		lstDicoReglemTb12 = session.createQuery("from DicoReglemTable12 as tab").list();
		logger.info(lstDicoReglemTb12.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_14");
		lstDicoReglemTb14 = session.createQuery("from DicoReglemTable14 as tab").list();
		logger.info(lstDicoReglemTb14.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_14_1");
		lstDicoReglemTb141 = session.createQuery("from DicoReglemTable141 as tab").list();
		logger.info(lstDicoReglemTb141.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_15_1");
		lstDicoReglemTb151 = session.createQuery("from DicoReglemTable151 as tab").list();
		logger.info(lstDicoReglemTb151.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_15_2");
		lstDicoReglemTb152 = session.createQuery("from DicoReglemTable152 as tab").list();
		logger.info(lstDicoReglemTb152.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_15_3");
		lstDicoReglemTb153 = session.createQuery("from DicoReglemTable153 as tab").list();
		logger.info(lstDicoReglemTb153.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_15_4");
		lstDicoReglemTb154 = session.createQuery("from DicoReglemTable154 as tab").list();
		logger.info(lstDicoReglemTb154.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_16_1");
		lstDicoReglemTb161 = session.createQuery("from DicoReglemTable161 as tab").list();
		logger.info(lstDicoReglemTb161.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_16_2");
		lstDicoReglemTb162 = session.createQuery("from DicoReglemTable162 as tab").list();
		logger.info(lstDicoReglemTb162.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_17");
		lstDicoReglemTb17  = session.createQuery("from DicoReglemTable17 as tab").list();
		logger.info(lstDicoReglemTb17.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_17b");
		lstDicoReglemTb17b = session.createQuery("from DicoReglemTable17b as tab").list();
		logger.info(lstDicoReglemTb17b.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_18");
		lstDicoReglemTb18  = session.createQuery("from DicoReglemTable18 as tab").list();
		logger.info(lstDicoReglemTb18.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_19");
		lstDicoReglemTb19  = session.createQuery("from DicoReglemTable19 as tab").list();
		logger.info(lstDicoReglemTb19.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_20");
		lstDicoReglemTb20  = session.createQuery("from DicoReglemTable20 as tab").list();
		logger.info(lstDicoReglemTb20.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_21");
		lstDicoReglemTb21  = session.createQuery("from DicoReglemTable21 as tab").list();
		logger.info(lstDicoReglemTb21.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_22");
		lstDicoReglemTb22  = session.createQuery("from DicoReglemTable22 as tab").list();
		logger.info(lstDicoReglemTb22.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : DICO_REGLEM_TABLE_30");
		lstDicoReglemTb30 = session.createQuery("from DicoReglemTable30 as tab").list();
		logger.info(lstDicoReglemTb30.size()+" enregistrements trouves");

		// All forty queries have finished before the holder is built. If a query fails, the holder
		// is never created and no file is opened.
		objetReglementaires = new TbReglementaires();
		objetReglementaires.setDicoReglemTable1(lstDicoReglemTb1);
		objetReglementaires.setDicoReglemTable2(lstDicoReglemTb2);
		objetReglementaires.setDicoReglemTable3(lstDicoReglemTb3);
		objetReglementaires.setDicoReglemTable4(lstDicoReglemTb4);
		objetReglementaires.setDicoReglemTable41(lstDicoReglemTb41);
		objetReglementaires.setDicoReglemTable42(lstDicoReglemTb42);
		objetReglementaires.setDicoReglemTable501(lstDicoReglemTb501);
		objetReglementaires.setDicoReglemTable502(lstDicoReglemTb502);
		objetReglementaires.setDicoReglemTable504(lstDicoReglemTb504);
		objetReglementaires.setDicoReglemTable505(lstDicoReglemTb505);
		objetReglementaires.setDicoReglemTable506(lstDicoReglemTb506);
		objetReglementaires.setDicoReglemTable51(lstDicoReglemTb51);
		objetReglementaires.setDicoReglemTable52nc(lstDicoReglemTb52nc);
		objetReglementaires.setDicoReglemTable5b(lstDicoReglemTb5b);
		objetReglementaires.setDicoReglemTable6(lstDicoReglemTb6);
		objetReglementaires.setDicoReglemTable7(lstDicoReglemTb7);
		objetReglementaires.setDicoReglemTable81(lstDicoReglemTb81);
		objetReglementaires.setDicoReglemTable82(lstDicoReglemTb82);
		objetReglementaires.setDicoReglemTable111(lstDicoReglemTb111);
		objetReglementaires.setDicoReglemTable112(lstDicoReglemTb112);
		objetReglementaires.setDicoReglemTable113(lstDicoReglemTb113);
		objetReglementaires.setDicoReglemTable114(lstDicoReglemTb114);
		objetReglementaires.setDicoReglemTable12(lstDicoReglemTb12);
		objetReglementaires.setDicoReglemTable14(lstDicoReglemTb14);
		objetReglementaires.setDicoReglemTable141(lstDicoReglemTb141);
		objetReglementaires.setDicoReglemTable151(lstDicoReglemTb151);
		objetReglementaires.setDicoReglemTable152(lstDicoReglemTb152);
		objetReglementaires.setDicoReglemTable153(lstDicoReglemTb153);
		objetReglementaires.setDicoReglemTable154(lstDicoReglemTb154);
		objetReglementaires.setDicoReglemTable161(lstDicoReglemTb161);
		objetReglementaires.setDicoReglemTable162(lstDicoReglemTb162);
		objetReglementaires.setDicoReglemTable17(lstDicoReglemTb17);
		objetReglementaires.setDicoReglemTable17b(lstDicoReglemTb17b);
		objetReglementaires.setDicoReglemTable18(lstDicoReglemTb18);
		objetReglementaires.setDicoReglemTable19(lstDicoReglemTb19);
		objetReglementaires.setDicoReglemTable20(lstDicoReglemTb20);
		objetReglementaires.setDicoReglemTable21(lstDicoReglemTb21);
		objetReglementaires.setDicoReglemTable22(lstDicoReglemTb22);
		objetReglementaires.setDicoReglemTable30(lstDicoReglemTb30);
		objetReglementaires.setDicoReglemFiche131(lstDicoReglemFiche131);

		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// Opened only now, after the holder is complete; an existing file with this name is
		// truncated here.
		fos = new FileOutputStream(new File(fileNameExport)); 
		try {
		oos = new ObjectOutputStream(fos);
		
		// The holder and all forty lists go out in one call. Every row stays reachable from the
		// session and from the holder until the write finishes.
		oos.writeObject(objetReglementaires);
		oos.flush();
		oos.close();
		} finally {
			fos.close();
		}
	}

	/**
	 * The smallest holder-based export. One unfiltered query over DicoOrganismes fills a list, the
	 * list goes into a TbOrganismes holder, and that holder is written as the single object of the
	 * file.
	 */
	private void exportOrganismes(Session session, String fileNameExport) throws HibernateException, IOException {
		List<DicoOrganismes> lstDicoOrganismes;
		TbOrganismes objetOrganismes;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Exportation de la table : DICO_ORGANISMES");
		// An empty table still yields an empty list, so the holder and the file are written even
		// when there are zero rows.
		lstDicoOrganismes = session.createQuery("from DicoOrganismes as tab").list();
		logger.info(lstDicoOrganismes.size()+" enregistrements trouves");

		objetOrganismes = new TbOrganismes();
		objetOrganismes.setTableOrganismes(lstDicoOrganismes);

		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// As in the other holder exports, the file is opened only after the query has succeeded.
		// Opening it truncates any earlier export with the same name.
		fos = new FileOutputStream(new File(fileNameExport)); 
		try {
		oos = new ObjectOutputStream(fos);
		
		oos.writeObject(objetOrganismes);
		oos.flush();
		// Also closes fos; the finally close handles the path where the write threw first.
		oos.close();
		} finally {
			fos.close();
		}
	}

	// fonction permettant d'exporter les tables de la CCAM grace au module hibernate 
	private void exportCCAM(Session session, String fileNameExport) throws HibernateException, IOException {
		// Sixteen lists, one per CCAM entity. Each is filled by an unfiltered query, so every row
		// of every table is exported whatever the constructor's idMedecin is.
		List<CcamActiviteBis> lstCcamActiviteBis;
		List<CcamArborescence> lstCcamArborescence;
		List<CcamAssociation> lstCcamAssociation;
		List<CcamAssociationNp> lstCcamAssociationNp;
		List<CcamComplement> lstCcamComplement;
		List<CcamDicoAction> lstCcamDicoActions;
		List<CcamDicoTopographies> lstCcamDicoTopographies;
		List<CcamDicoVoiesAcces> lstCcamDicoVoiesAcces;
		List<CcamInfosactes> lstCcamInfosActes;
		List<CcamModificateurs> lstCcamModificateurs;
		List<CcamPrix> lstCcamPrix;
		List<CcamRegroupements> lstCcamRegroupements;
		List<CcamSpecialite> lstCcamSpecialite;
		List<CcamTb02> lstCcamTb02;
		List<CcamTb11> lstCcamTb11;
		List<CcamVersion> lstCcamVersion;
		TbCCAM objetCCAM;
		FileOutputStream fos;
		ObjectOutputStream oos;
		
		logger.info("*** Exportation de la table : CCAM_ACTIVITE_BIS");
		// The queries run one after another in the same session and transaction. If one fails, the
		// lists already loaded are dropped and no file is opened.
		lstCcamActiviteBis = session.createQuery("from CcamActiviteBis as tab").list();
		logger.info(lstCcamActiviteBis.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_ARBORESCENCE");
		lstCcamArborescence = session.createQuery("from CcamArborescence as tab").list();
		logger.info(lstCcamArborescence.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_ASSOCIATION");
		lstCcamAssociation = session.createQuery("from CcamAssociation as tab").list();
		logger.info(lstCcamAssociation.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_ASSOCIATION_NP");
		lstCcamAssociationNp = session.createQuery("from CcamAssociationNp as tab").list();
		logger.info(lstCcamAssociationNp.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_COMPLEMENT");
		lstCcamComplement = session.createQuery("from CcamComplement as tab").list();
		logger.info(lstCcamComplement.size()+" enregistrements trouves");			
		logger.info("*** Exportation de la table : CCAM_DICO_ACTION");
		lstCcamDicoActions = session.createQuery("from CcamDicoAction as tab").list();
		logger.info(lstCcamDicoActions.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_DICO_TOPOGRAPHIES");
		lstCcamDicoTopographies = session.createQuery("from CcamDicoTopographies as tab").list();
		logger.info(lstCcamDicoTopographies.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_DICO_VOIES_ACCES");
		lstCcamDicoVoiesAcces = session.createQuery("from CcamDicoVoiesAcces as tab").list();
		logger.info(lstCcamDicoVoiesAcces.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_INFOSACTES");
		lstCcamInfosActes = session.createQuery("from CcamInfosactes as tab").list();
		logger.info(lstCcamInfosActes.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_MODIFICATEURS");
		lstCcamModificateurs = session.createQuery("from CcamModificateurs as tab").list();
		logger.info(lstCcamModificateurs.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_PRIX");
		lstCcamPrix = session.createQuery("from CcamPrix as tab").list();
		logger.info(lstCcamPrix.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_REGROUPEMENTS");
		lstCcamRegroupements = session.createQuery("from CcamRegroupements as tab").list();
		logger.info(lstCcamRegroupements.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_SPECIALITE");
		lstCcamSpecialite = session.createQuery("from CcamSpecialite as tab").list();
		logger.info(lstCcamSpecialite.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_TB02");
		lstCcamTb02 = session.createQuery("from CcamTb02 as tab").list();
		logger.info(lstCcamTb02.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_TB11");
		lstCcamTb11 = session.createQuery("from CcamTb11 as tab").list();
		logger.info(lstCcamTb11.size()+" enregistrements trouves");
		logger.info("*** Exportation de la table : CCAM_VERSION");
		lstCcamVersion = session.createQuery("from CcamVersion as tab").list();
		logger.info(lstCcamVersion.size()+" enregistrements trouves");

		// The holder is filled only after all sixteen queries have succeeded, so it is never
		// written half filled. Each list goes to the setter named after its table.
		objetCCAM = new TbCCAM();
		objetCCAM.setTableCcamActiviteBis(lstCcamActiviteBis);
		objetCCAM.setTableCcamArborescence(lstCcamArborescence);
		objetCCAM.setTableCcamAssociation(lstCcamAssociation);
		objetCCAM.setTableCcamAssociationNp(lstCcamAssociationNp);
		objetCCAM.setTableCcamComplement(lstCcamComplement);
		objetCCAM.setTableCcamDicoAction(lstCcamDicoActions);
		objetCCAM.setTableCcamDicoTopographies(lstCcamDicoTopographies);
		objetCCAM.setTableCcamDicoVoiAcces(lstCcamDicoVoiesAcces);
		objetCCAM.setTableCcamInfosActes(lstCcamInfosActes);
		objetCCAM.setTableCcamModificateurs(lstCcamModificateurs);
		objetCCAM.setTableCcamPrix(lstCcamPrix);
		objetCCAM.setTableCcamRegroupements(lstCcamRegroupements);
		objetCCAM.setTableCcamSpecialites(lstCcamSpecialite);
		objetCCAM.setTableCcamTb02(lstCcamTb02);
		objetCCAM.setTableCcamTb11(lstCcamTb11);
		objetCCAM.setTableCcamVersions(lstCcamVersion);

		logger.info("*** Ecriture du fichier : "+fileNameExport);
		// Opened after the holder is complete; existing content under this name is replaced from
		// here on.
		fos = new FileOutputStream(new File(fileNameExport)); 
		try {
		oos = new ObjectOutputStream(fos);
		
		// A single writeObject stores the holder, the sixteen lists and every row they reach. Any
		// row class that is not Serializable makes this call throw, and the constructor then rolls
		// back and rethrows.
		oos.writeObject(objetCCAM);
		oos.flush();
		oos.close();
		} finally {
			// Releases the file handle on both paths; after a successful oos.close this second
			// close has no effect.
			fos.close();
		}
	}
	
}
