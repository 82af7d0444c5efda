/*
 * Keeps one invoice-number generator per doctor in the DmFacturesGenerator table, stored as Base64
 * text of its Java-serialized form, and handles each request as a load, change and store cycle on
 * that row. Each method selects the row with a lock mode set, decodes and deserializes the
 * generator, calls the matching FactureGenerator method, then serializes, re-encodes, date-stamps
 * and saves the row. Three methods open their own session with currentSession2 and commit it; the
 * prendreNumero overload that takes a Session leaves commit and close to its caller. The public
 * methods are synchronized on the instance, so calls on one instance run one at a time.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DmFacturesGenerator;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

public class FactureMainGenerator {

	static Logger logger = Logger.getLogger(FactureMainGenerator.class);

    /**
     * Returns numRet, which starts at -1 and stays -1 if a failure happens before the generator
     * call; if a later step such as serialization, save or commit fails, the number already
     * obtained is still returned after the rollback.
     */
    public synchronized long demandeNumeroDisponible(int idMedecin, long numeroSouhaiteUtilisateur) {

        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        FactureGenerator obj = null;
        
        long numRet = -1;
        
        try {
        	// Success and failure paths both end with closeSession2, so every exit releases the
        	// session opened here.
        	session = HibernateUtil.currentSession2();
        	tx = session.beginTransaction();
        	
        	DmFacturesGenerator enreg = null;
        	try{
        		// The doctor id is concatenated into the HQL text, and the lock mode is requested
        		// on alias tab, which must match the alias written in the query string.
        		Query q = session.createQuery("from DmFacturesGenerator as tab where tab.Id="+idMedecin);
				q.setLockMode("tab",LockMode.WRITE);
        		
        		List<DmFacturesGenerator> lstEnreg = q.list();
        		// Only the first row is read. With no row, enreg stays null and a new row is built
        		// before saving; an empty ObjGenerator string leaves obj null and leads to a fresh
        		// generator.
        		if (lstEnreg.size() > 0) {
        			
        			enreg = lstEnreg.get(0);
        			if (enreg.getObjGenerator().length() > 0) {
	        			// Reverse of the write path below: Base64 text to bytes to object; the
	        			// cast throws if the stored object is of another class.
	        			byte[] bin = b64.decode(enreg.getObjGenerator());
	        			ByteArrayInputStream in = new ByteArrayInputStream(bin);
	        			 ObjectInputStream ois = new ObjectInputStream(in);
	        			obj = (FactureGenerator) ois.readObject();
        			}
        		}
        	}catch(Exception e){
        		logger.error("Erreur dans la récupération des données de la table DmFacturesGenerator",e);
        		// Rethrown after logging so the outer catch rolls back the transaction.
        		throw e;
        	}

			/*
			 * On cree un objet s'il n'y a pas de donnees dans la base
			 */
			if (obj == null) {
				// Built with the open session, so any queries it runs take part in this
				// transaction.
				obj = new FactureGenerator(idMedecin, session);
        	}
        	
			
        	numRet = obj.demandeNumeroDisponible(numeroSouhaiteUtilisateur, session);
        	
        	// Debug
        	obj.statutMemory();
        	
        	// On cree notre tableau d'octets à partir de cet objet
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	// Serialization comes after the generator call so the stored text holds the state it
        	// just changed.
        	ObjectOutputStream os = new ObjectOutputStream(out);
        	os.writeObject(obj);
        	byte[] binOutput = out.toByteArray();

			if (enreg == null) {
				// A new row is keyed by the doctor id so the next call finds it with the same
				// query.
				enreg = new DmFacturesGenerator();
				enreg.setId(idMedecin);
			}

			// The stamp is 12 digits, year to minute, and is rewritten on every save.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			enreg.setObjGenerator (b64.encode(binOutput));
			enreg.setDate(dateFormat.format(new Date()) );
			
        	// Saved inside the open transaction, so the commit writes it together with the work
        	// done under the lock.
        	session.save(enreg);
        	
        	// On commit a la base de donnees
        	tx.commit();
        	HibernateUtil.closeSession2();
        	
        } // Fin de try
        catch (Exception e) {
        	// Every exception ends here and is not rethrown; the caller only sees the returned
        	// value.
        	logger.fatal("Erreur sur la fonction demandeNumeroDisponible", e);
        	try {
        		if (tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
	        } catch (Exception e1) { }
        }
        
        return numRet;
    }

    /**
	 * Annulation d'un numero verouille
	 * 
	 * @param numero
	 */
    public synchronized void annulationNumero(long numero, int idMedecin) {
        // Releases a number held by the stored generator and writes the result back in its own
        // transaction; failures are logged and not reported to the caller.
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        FactureGenerator obj = null;
        
        try {
        	session = HibernateUtil.currentSession2();
        	tx = session.beginTransaction();
        	
        	DmFacturesGenerator enreg = null;
        	try{
        		Query q = session.createQuery("from DmFacturesGenerator as tab where tab.Id="+idMedecin);
				q.setLockMode("tab",LockMode.WRITE);
        		
        		List<DmFacturesGenerator> lstEnreg = q.list();
        		if (lstEnreg.size() > 0) {
        			
        			enreg = lstEnreg.get(0);
        			if (enreg.getObjGenerator().length() > 0) {
	        			byte[] bin = b64.decode(enreg.getObjGenerator());
	        			ByteArrayInputStream in = new ByteArrayInputStream(bin);
	        			 ObjectInputStream ois = new ObjectInputStream(in);
	        			obj = (FactureGenerator) ois.readObject();
        			}
        		}
        	}catch(Exception e){
        		logger.error("Erreur dans la récupération des données de la table DmFacturesGenerator",e);
        		throw e;
        	}
        	
			/*
			 * On annule le numero si l'objet a pu etre relu depuis la base
			 */
			if (obj != null) {
				// A number is released only when a generator was stored; otherwise nothing is
				// released, and a row is still written, as the lines below show.
				obj.annulationNumero(numero);
				obj.statutMemory();
        	}
        	
        	// On cree notre tableau d'octets à partir de cet objet
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	ObjectOutputStream os = new ObjectOutputStream(out);
        	// When no generator is stored yet, a serialized null is stored. Later reads turn it back
        	// into null and so into a fresh generator.
        	os.writeObject(obj);
        	byte[] binOutput = out.toByteArray();

			// Reached even when no generator was stored, so this method can create a row for the
			// doctor.
			if (enreg == null) {
				enreg = new DmFacturesGenerator();
				enreg.setId(idMedecin);
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			enreg.setObjGenerator (b64.encode(binOutput));
			enreg.setDate(dateFormat.format(new Date()) );
			
        	session.save(enreg);
        	
        	// On commit a la base de donnees
        	tx.commit();
        	HibernateUtil.closeSession2();
        	
        } catch (Exception e) {
        	logger.fatal("Erreur sur la fonction annulationNumero", e);
        	try {
        		if (tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
	        } catch (Exception e1) { }
        }
    
    }

    /**
	 * Consommation d'un numero verouille par la base de donnees 
	 */
    public synchronized void prendreNumero(long numero, int idMedecin, Session session) throws Exception {
        // Works inside the caller's session and transaction: it neither commits nor closes, and
        // any exception propagates so the caller decides whether to roll back.
        Base64 b64 = new Base64();
        FactureGenerator obj = null;
        
        DmFacturesGenerator enreg = null;
        try{
        	Query q = session.createQuery("from DmFacturesGenerator as tab where tab.Id="+idMedecin);
			q.setLockMode("tab",LockMode.WRITE);
    		
    		List<DmFacturesGenerator> lstEnreg = q.list();
    		if (lstEnreg.size() > 0) {
    			
    			enreg = lstEnreg.get(0);
    			if (enreg.getObjGenerator().length() > 0) {
        			byte[] bin = b64.decode(enreg.getObjGenerator());
        			ByteArrayInputStream in = new ByteArrayInputStream(bin);
        			 ObjectInputStream ois = new ObjectInputStream(in);
        			obj = (FactureGenerator) ois.readObject();
    			}
    		}
    	}catch(Exception e){
    		logger.error("Erreur dans la récupération des données de la table DmFacturesGenerator",e);
    		throw e;
    	}

		/*
		 * On cree un objet s'il n'y a pas de donnees dans la base
		 */
		if (obj == null) {
			// Like the number request, a missing generator is built from the caller's session
			// before the number is marked as taken.
			obj = new FactureGenerator(idMedecin, session);
    	}
    	
		
		obj.prendreNumero(numero);
    	
    	// Debug
    	obj.statutMemory();
    	
    	// On cree notre tableau d'octets à partir de cet objet
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	ObjectOutputStream os = new ObjectOutputStream(out);
    	// Writes the generator after prendreNumero so the taken number is part of what is stored.
    	os.writeObject(obj);
    	byte[] binOutput = out.toByteArray();

			if (enreg == null) {
				enreg = new DmFacturesGenerator();
				enreg.setId(idMedecin);
			}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		enreg.setObjGenerator (b64.encode(binOutput));
		enreg.setDate(dateFormat.format(new Date()) );
		
    	// Not committed here; the row is written only when the caller commits.
    	session.save(enreg);
        	
    }

	/**
	 * Consommation d'un numero verouille par la base de donnees 
	 */
    public synchronized void prendreNumero(long numero, int idMedecin) {
        // Same cycle as the overload above, but in its own session and transaction, with errors
        // logged and swallowed.
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        FactureGenerator obj = null;
        
        try {
        	session = HibernateUtil.currentSession2();
        	tx = session.beginTransaction();
        	
        	DmFacturesGenerator enreg = null;
        	try{
        		Query q = session.createQuery("from DmFacturesGenerator as tab where tab.Id="+idMedecin);
				q.setLockMode("tab",LockMode.WRITE);
        		
        		List<DmFacturesGenerator> lstEnreg = q.list();
        		if (lstEnreg.size() > 0) {
        			
        			enreg = lstEnreg.get(0);
        			if (enreg.getObjGenerator().length() > 0) {
	        			byte[] bin = b64.decode(enreg.getObjGenerator());
	        			ByteArrayInputStream in = new ByteArrayInputStream(bin);
	        			 ObjectInputStream ois = new ObjectInputStream(in);
	        			obj = (FactureGenerator) ois.readObject();
        			}
        		}
        	}catch(Exception e){
        		logger.error("Erreur dans la récupération des données de la table DmFacturesGenerator",e);
        		throw e;
        	}

			/*
			 * On cree un objet s'il n'y a pas de donnees dans la base
			 */
			if (obj == null) {
				// Unlike the other overloads, this generator is built without the open session
				// being passed to it.
				obj = new FactureGenerator(idMedecin);
        	}
        	
			
			obj.prendreNumero(numero);
        	
        	// Debug
        	obj.statutMemory();
        	
        	// On cree notre tableau d'octets à partir de cet objet
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	ObjectOutputStream os = new ObjectOutputStream(out);
        	os.writeObject(obj);
        	byte[] binOutput = out.toByteArray();

			if (enreg == null) {
				enreg = new DmFacturesGenerator();
				enreg.setId(idMedecin);
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			enreg.setObjGenerator (b64.encode(binOutput));
			enreg.setDate(dateFormat.format(new Date()) );
			
        	session.save(enreg);
        	
        	// On commit a la base de donnees
        	tx.commit();
        	HibernateUtil.closeSession2();
        	
        } catch (Exception e) {
        	// Being void and swallowing the exception, the method gives the caller no sign that
        	// the number was not recorded.
        	logger.fatal("Erreur sur la fonction prendreNumero", e);
        	try {
        		if (tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
	        } catch (Exception e1) { }
        }
    
    }

}
