/*
 * Keeps one Java-serialized FactureGeneratorCS per establishment, stored as Base64 text in the
 * DmFacturesGeneratorCs table, and sends each numbering request through it. Each public method
 * runs the same cycle: load the row for the establishment with a WRITE lock request, deserialize
 * the generator, call the matching generator method and statutMemory, then serialize it, encode it
 * and save the row again. Three methods open their own session through
 * HibernateUtil.currentSession2, commit it and close it. The Session overload of prendreNumero
 * leaves that to its caller. main runs the decode, take and encode steps on an embedded string,
 * without any database.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DmFacturesGeneratorCs;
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

public class FactureMainGeneratorCS {
	
	static Logger logger = Logger.getLogger(FactureMainGeneratorCS.class) ;

	/**
	 * Runs the load, modify and store cycle in memory: the embedded text is decoded and
	 * deserialized, number 500 is taken, and the object is serialized and encoded again. Any
	 * exception is printed here and not rethrown.
	 */
	public static void main(String[] args) 
	{
		try
		{
			Base64 b64 = new Base64();
			byte[] bin = b64.decode( "rO0ABXNyAC5mci5yZXNpcC5qZnNlLnNlcnZldXIudXRpbHMuRmFjdHVyZUdlbmVyYXRvckNTAAAAAAAAAAECAARKAA1kZXJuaWVyTnVtZXJvSQAPaWRFdGFibGlzc2VtZW50TAAUbHN0TnVtZXJvc1Zlcm91aWxsZXN0ABBMamF2YS91dGlsL0xpc3Q7TAANc3RyRmFjdHVyZU1heHQAEkxqYXZhL2xhbmcvU3RyaW5nO3hwAAAAAAAAAGIAAAALc3IAE2phdmEudXRpbC5BcnJheUxpc3R4gdIdmcdhnQMAAUkABHNpemV4cAAAAAB3BAAAAAB4dAAJMDAxMDAwMDAw" );
			ByteArrayInputStream in = new ByteArrayInputStream(bin);
			ObjectInputStream ois = new ObjectInputStream(in);
			
			// A stream holding another type throws ClassCastException here, and the catch below
			// reports it.
			FactureGeneratorCS obj = (FactureGeneratorCS) ois.readObject();
			
			obj.prendreNumero(500);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			
			os.writeObject(obj);
			
			byte[] binOutput = out.toByteArray();

			
			b64.encode(binOutput);
			
			System.out.println("ok");
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the number granted by the generator for numeroSouhaiteUtilisateur, or -1 if any step
	 * fails, because numRet only changes once the generator call succeeds. synchronized only
	 * orders callers that share this instance; the row lock requested below is what the database
	 * sees.
	 */
	public synchronized long demandeNumeroDisponible(int idEtablissement , long numeroSouhaiteUtilisateur)
	{
        Session session = null ;
        Transaction tx = null ;
        
        Base64 b64 = new Base64();
        FactureGeneratorCS obj = null;
        long numRet = -1 ;
        
        
        try 
        {
            session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DmFacturesGeneratorCs enreg = null;
            try
            {
            	// The row is matched on Id equal to the establishment id, and only the first
            	// result is used.
            	Query q = session.createQuery("from DmFacturesGeneratorCs as tab where tab.Id="+idEtablissement);
            	q.setLockMode("tab",LockMode.WRITE) ;
                List<DmFacturesGeneratorCs> lstEnreg = q.list();
                
                if (lstEnreg.size() > 0)
                {
                	enreg = lstEnreg.get(0);
                	
                	// Empty stored text counts as no generator, so a fresh one is created below
                	// instead of deserializing nothing.
                	if (enreg.getObjGenerator().length() > 0)
                	{
                		byte[] bin = b64.decode(enreg.getObjGenerator());
            			ByteArrayInputStream in = new ByteArrayInputStream(bin);
            			ObjectInputStream ois = new ObjectInputStream(in);
            			
            			obj = (FactureGeneratorCS) ois.readObject();
                	}
                }
            }
            catch (Exception e)
            {
            	logger.error("Erreur dans la récupération des données de la table DmFacturesGeneratorCs" , e);
            	// Rethrown so that the outer catch rolls the transaction back; this inner catch
            	// only adds a more specific log message.
            	throw e;
            }
            

            if ( obj == null)
            {
            	// A first request for an establishment, or one whose row holds empty text, starts
            	// from a generator built from the establishment id alone.
            	obj = new FactureGeneratorCS(idEtablissement);
            }
            
            // The open session is passed along, so any database access the generator performs runs
            // inside this transaction and its lock.
            numRet = obj.demandeNumeroDisponible(numeroSouhaiteUtilisateur , idEtablissement , session);
            
            obj.statutMemory();

            
            
            // The generator is re-serialized after the call so that the granted number is part of
            // the stored state. Without this step, the next load would start from the old state.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			
			os.writeObject(obj);
			
			byte[] binOutput = out.toByteArray();
			
			// Creates the row, keyed by the establishment id, the first time a generator is stored
			// for it.
			if (enreg == null)
			{
				enreg = new DmFacturesGeneratorCs();
				enreg.setId(idEtablissement);
			}
			
			// Produces a 12-digit timestamp running from the year down to the minute.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			
			enreg.setObjGenerator(b64.encode(binOutput));
			enreg.setDate(dateFormat.format(new Date()));
			
			// Inserts a new row. For a row loaded above, the session already tracks the changes
			// and writes them at commit.
			session.save(enreg) ;
			
            tx.commit();
            
            HibernateUtil.closeSession2();
            
        }
		catch ( Exception e )
		{
			// On failure, the transaction is rolled back and the session is closed. Errors from
			// that cleanup are swallowed, so the caller only sees the -1 return value.
			logger.fatal("Erreur sur la fonction demandeNumeroDisponible (CS)",e);
			try
        	{
        		if ( tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
        	}
        	catch (Exception e2){}
        }
        
        
        
        return numRet ;
        
	}
	
	/**
	 * Cancels a number in the establishment's stored generator within its own transaction.
	 * Failures are logged and rolled back, and nothing is reported to the caller.
	 */
	public synchronized void annulationNumero(long numero , int idEtablissement)
	{
        Session session = null ;
        Transaction tx = null ;
        
        Base64 b64 = new Base64();
        FactureGeneratorCS obj = null;
        
        
        try 
        {
        	session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DmFacturesGeneratorCs enreg = null;
            try
            {
            	Query q = session.createQuery("from DmFacturesGeneratorCs as tab where tab.Id="+idEtablissement);
            	q.setLockMode("tab",LockMode.WRITE) ;
                List<DmFacturesGeneratorCs> lstEnreg = q.list();
                
                if (lstEnreg.size() > 0)
                {
                	enreg = lstEnreg.get(0);
                	
                	if (enreg.getObjGenerator().length() > 0)
                	{
                		byte[] bin = b64.decode(enreg.getObjGenerator());
            			ByteArrayInputStream in = new ByteArrayInputStream(bin);
            			ObjectInputStream ois = new ObjectInputStream(in);
            			
            			obj = (FactureGeneratorCS) ois.readObject();
                	}
                }
            }
            catch (Exception e)
            {
            	logger.error("Erreur dans la récupération des données de la table DmFacturesGeneratorCs" , e);
            	throw e;
            }
            

            // If no generator is stored, nothing is cancelled. The serialized form of null is then
            // encoded and saved in the row all the same.
            if (obj != null)
            {
            	obj.annulationNumero(numero);
            	obj.statutMemory();
            }
        	
                        
            ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			
			os.writeObject(obj);
			
			byte[] binOutput = out.toByteArray();
			
			if (enreg == null)
			{
				enreg = new DmFacturesGeneratorCs();
				enreg.setId(idEtablissement);
			}
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			
			enreg.setObjGenerator(b64.encode(binOutput));
			enreg.setDate(dateFormat.format(new Date()));
			
			session.save(enreg) ;
			
            tx.commit();
            
            
            HibernateUtil.closeSession2();
        }
		catch ( Exception e )
		{
			logger.fatal("Erreur sur la fonction annulationNumero (CS)",e);
			try
        	{
        		if ( tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
        	}
        	catch (Exception e2){}
        }
	}
	
	/**
	 * The caller owns the session and transaction: this overload neither begins, commits nor
	 * closes anything. Read failures are logged and propagate. Serialization and save failures
	 * propagate to the caller. A new generator here is built with the caller's session.
	 */
	public synchronized void prendreNumero(long numero , int idEtablissement , Session session) throws Exception
	{
        
		// Same load, call and store sequence as the other methods, but every database step uses
		// the caller's session.
		Base64 b64 = new Base64();
        FactureGeneratorCS obj = null;
        
        
        
        DmFacturesGeneratorCs enreg = null;
        try
        {
        	Query q = session.createQuery("from DmFacturesGeneratorCs as tab where tab.Id="+idEtablissement);
        	q.setLockMode("tab",LockMode.WRITE) ;
            List<DmFacturesGeneratorCs> lstEnreg = q.list();
            
            if (lstEnreg.size() > 0)
            {
            	enreg = lstEnreg.get(0);
            	
            	if (enreg.getObjGenerator().length() > 0)
            	{
            		byte[] bin = b64.decode(enreg.getObjGenerator());
        			ByteArrayInputStream in = new ByteArrayInputStream(bin);
        			ObjectInputStream ois = new ObjectInputStream(in);
        			
        			obj = (FactureGeneratorCS) ois.readObject();
            	}
            }
        }
        catch (Exception e)
        {
        	logger.error("Erreur dans la récupération des données de la table DmFacturesGeneratorCs" , e);
        	throw e;
        }
        

        if ( obj == null)
        {
        	obj = new FactureGeneratorCS(idEtablissement, session);
        }
        
        // Any exception from here on leaves the caller's transaction open. The caller decides
        // whether to roll back.
        obj.prendreNumero(numero);
        
        obj.statutMemory();
               

        
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		
		os.writeObject(obj);
		
		byte[] binOutput = out.toByteArray();
		
		if (enreg == null)
		{
			enreg = new DmFacturesGeneratorCs();
			enreg.setId(idEtablissement);
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		
		enreg.setObjGenerator(b64.encode(binOutput));
		enreg.setDate(dateFormat.format(new Date()));
			 
		session.save(enreg) ;
	
        
	}
	/**
	 * Self-contained version of prendreNumero: it opens, commits and closes its own session. It
	 * returns nothing, so a failure is visible only in the log.
	 */
	public synchronized void prendreNumero(long numero , int idEtablissement)
	{
        Session session = null ;
        Transaction tx = null ;
        
        Base64 b64 = new Base64();
        FactureGeneratorCS obj = null;
        
        
        try 
        {
        	session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DmFacturesGeneratorCs enreg = null;
            try
            {
            	Query q = session.createQuery("from DmFacturesGeneratorCs as tab where tab.Id="+idEtablissement);
            	q.setLockMode("tab",LockMode.WRITE) ;
                List<DmFacturesGeneratorCs> lstEnreg = q.list();
                
                if (lstEnreg.size() > 0)
                {
                	enreg = lstEnreg.get(0);
                	
                	if (enreg.getObjGenerator().length() > 0)
                	{
                		byte[] bin = b64.decode(enreg.getObjGenerator());
            			ByteArrayInputStream in = new ByteArrayInputStream(bin);
            			ObjectInputStream ois = new ObjectInputStream(in);
            			
            			obj = (FactureGeneratorCS) ois.readObject();
                	}
                }
            }
            catch (Exception e)
            {
            	logger.error("Erreur dans la récupération des données de la table DmFacturesGeneratorCs" , e);
            	throw e;
            }
            

            if ( obj == null)
            {
            	obj = new FactureGeneratorCS(idEtablissement);
            }
            
            obj.prendreNumero(numero);
            
            obj.statutMemory();
                   

            
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			
			os.writeObject(obj);
			
			byte[] binOutput = out.toByteArray();
			
			if (enreg == null)
			{
				enreg = new DmFacturesGeneratorCs();
				enreg.setId(idEtablissement);
			}
			
			// Only the generator text is updated here; the stored date keeps its previous value.
			enreg.setObjGenerator(b64.encode(binOutput));
			
			session.save(enreg) ;
			
            tx.commit();
            
            HibernateUtil.closeSession2();
            
        }
		catch ( Exception e )
		{
			// The rollback discards the number that was taken, so the stored generator stays as it
			// was before the call.
			logger.fatal("Erreur sur la fonction prendreNumero (CS)",e);
			try
        	{
        		if ( tx != null)
        			tx.rollback();
        		HibernateUtil.closeSession2();
        	}
        	catch (Exception e2){}
        }
        
        		
	}
}
