/*
 * Hands out sequential identifiers kept in the DgCompteurs table, one row per counter, selected by
 * the constant ids 1 to 4. Each static method opens a session through
 * HibernateUtil.currentSession2 and reads its row with a WRITE lock request. It creates the row
 * with value 0 if it is missing, computes the next value, saves, commits, and closes the session
 * in finally. The lot and file counters are first raised to the current maximum id in
 * DmFacturesLots or DmFichiers, so each returned id is above the ids stored at that time. The two
 * SCOR counters wrap around instead. Every method returns 0 on failure.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DgCompteurs;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

public class IDUniqueGenerator 
{
	
	/**
	 * Row ids in DgCompteurs. Each one selects an independent counter, so two methods must not
	 * share an id.
	 */
	private final static int COMPTEUR_ID_LOT = 1 ;
	private final static int COMPTEUR_ID_FICHIER = 2 ;
	/* Compteur utilisé pour générer les Id_scor
	 * @see fr.pelneno.jfse.serveur.utils.IDUniqueGenerator#getNextCompteur() */
	private final static int COMPTEUR_ID_SCOR = 3 ;
	/* Compteur des documents SCOR
	 * @see fr.pelneno.jfse.serveur.utils.IDUniqueGenerator#getNextCompteurDocumentScor() */
	private final static int COMPTEUR_ID_SCOR_DOC = 4 ;

    static Logger logger = Logger.getLogger(IDUniqueGenerator.class) ;
    /**
     * Returns a value from 1 to 99999. The wrap never yields 0, so a 0 result means the call
     * failed.
     */
    public static synchronized int getNextCompteur()
    {
        long retValue = 0 ;
        Session session = null ;
        Transaction tx = null ;
        try 
        {
            // static synchronized locks on the class, so the four methods never run concurrently
            // within one JVM.
            session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DgCompteurs compteurScor = null;
            
            Query q = session.createQuery("from DgCompteurs as tab where tab.Id="+COMPTEUR_ID_SCOR);
        	q.setLockMode("tab",LockMode.WRITE) ;
            List<DgCompteurs> lstCpt = q.list();
            
            if (lstCpt.size() > 0)
            {
            	compteurScor = lstCpt.get(0);
            }
            else
            {
            	// A missing row is created in memory with value 0, so the first value returned is
            	// 1.
            	compteurScor = new DgCompteurs();
            	compteurScor.setId(COMPTEUR_ID_SCOR);
            	compteurScor.setDescription("IdScor");
            	compteurScor.setValue(0L);
            }
            
            // Example: a stored 41 gives 42. A stored 99999 gives 100000 % 100000 = 0, which the
            // next line turns into 1.
            retValue = (compteurScor.getValue() + 1) % 100000 ;
            if ( retValue == 0 ) retValue = 1 ;

            compteurScor.setValue(retValue);
			
			session.save(compteurScor) ;
			
            tx.commit();
            
            
            
            
        }
        
        catch ( Exception e )
        {
        	 
        	logger.error("getNextCompteur", e);
        	retValue = 0 ;
        	// The rollback also drops a row created above, so that row is built again on the next
        	// call.
        	try{tx.rollback();}catch (Exception e2){}
        }
        finally
        {
        	// Closing in finally covers both success and failure. Errors from the close are
        	// swallowed so they cannot replace the value being returned.
        	try{HibernateUtil.closeSession2();}catch(Exception e){}
        }
        return (int) retValue ;
    }
    
    public static synchronized long getNextIDLot()
    {
        long retValue = 0 ;
        Session session = null ;
        Transaction tx = null ;
        try 
        {
            session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DgCompteurs compteurNoLotUnique = null;
            
            Query q = session.createQuery("from DgCompteurs as tab where tab.Id="+COMPTEUR_ID_LOT);
        	q.setLockMode("tab",LockMode.WRITE) ;
            List<DgCompteurs> lstCpt = q.list();
            
            if (lstCpt.size() > 0)
            {
            	compteurNoLotUnique = lstCpt.get(0);
            }
            else
            {
            	compteurNoLotUnique = new DgCompteurs();
            	compteurNoLotUnique.setId(COMPTEUR_ID_LOT);
            	compteurNoLotUnique.setDescription("IdNoLot");
            	compteurNoLotUnique.setValue(0L);	
            }
            
            // max over an empty table yields null, which the next lines turn into 0.
            Iterator ite = session.iterate("select max(tab.Idlot) from DmFacturesLots as tab") ;
        	Long maxIdBase = null;
    		maxIdBase = (Long) ite.next() ;
        	Long compteurDB = (maxIdBase == null ? 0 : maxIdBase) ;
        	
        	// Example: counter 10 and largest Idlot 25 set the counter to 25, so 26 is returned.
        	// With counter 30 and largest Idlot 25, the counter stays at 30 and 31 is returned.
        	if ( compteurDB > compteurNoLotUnique.getValue())
        	{
        		compteurNoLotUnique.setValue(compteurDB);	
        	}
        	
            retValue = compteurNoLotUnique.getValue() + 1 ;
            
            compteurNoLotUnique.setValue(retValue);
			
			// The new value is stored in the same transaction as the max read, so the commit
			// records exactly the id that is returned.
			session.save(compteurNoLotUnique) ;
			
            tx.commit();
        }
        
        catch ( Exception e )
        {
            // Returns 0 on any failure, including a failed commit.
            e.printStackTrace();
            logger.error("getNextIDLot", e);
            retValue = 0 ;
        	try{tx.rollback();}catch (Exception e2){}
        }
        finally
        {
        	try{HibernateUtil.closeSession2();}catch(Exception e){}
        }
        return retValue ;
    }
    
    public static synchronized long getNextIDFichier()
    {
        long retValue = 0 ;
        Session session = null ;
        Transaction tx = null ;
        try 
        {
            session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DgCompteurs compteurNoFichierUnique = null;
            
            Query q = session.createQuery("from DgCompteurs as tab where tab.Id="+COMPTEUR_ID_FICHIER);
        	q.setLockMode("tab",LockMode.WRITE) ;
            List<DgCompteurs> lstCpt = q.list();
            
            if (lstCpt.size() > 0)
            {
            	compteurNoFichierUnique = lstCpt.get(0);
            }
            else
            {
            	compteurNoFichierUnique = new DgCompteurs();
            	compteurNoFichierUnique.setId(COMPTEUR_ID_FICHIER);
            	compteurNoFichierUnique.setDescription("IdFichier");
            	compteurNoFichierUnique.setValue(0L);	
            }
            
            // Same reconciliation as for lots, against the largest Idfichier in DmFichiers.
            Iterator ite = session.iterate("select max(tab.Idfichier) from DmFichiers as tab") ;
        	Long maxIdBase = null;
    		maxIdBase = (Long) ite.next() ;
        	Long compteurDB = (maxIdBase == null ? 0 : maxIdBase) ;
        	
        	// Example: a counter of 0 against a largest Idfichier of 7 gives 8, and the counter
        	// row then holds 8.
        	if ( compteurDB > compteurNoFichierUnique.getValue())
        	{
        		compteurNoFichierUnique.setValue(compteurDB);	
        	}
        	
            retValue = compteurNoFichierUnique.getValue() + 1 ;
            
            compteurNoFichierUnique.setValue(retValue);
			
			session.save(compteurNoFichierUnique) ;
			
            tx.commit();
        }
        
        catch ( Exception e )
        {
        	logger.error("getNextIDFichier", e);
        	retValue = 0 ;
        	try{tx.rollback();}catch (Exception e2){}
        }
        finally
        {
        	try{HibernateUtil.closeSession2();}catch(Exception e){}
        }
        return retValue ;
    }
    
    /**
     * Wraps at one billion instead of reconciling with a table. It returns 1 to 999999999, with 0
     * meaning failure.
     */
    public static synchronized long getNextCompteurDocumentScor()
    {
        long retValue = 0 ;
        Session session = null ;
        Transaction tx = null ;
        try 
        {
            session = HibernateUtil.currentSession2();
            tx = session.beginTransaction();
            
            DgCompteurs compteurScorDoc = null;
            
            Query q = session.createQuery("from DgCompteurs as tab where tab.Id="+COMPTEUR_ID_SCOR_DOC);
        	q.setLockMode("tab",LockMode.WRITE) ;
            List<DgCompteurs> lstCpt = q.list();
            
            if (lstCpt.size() > 0)
            {
            	compteurScorDoc = lstCpt.get(0);
            }
            else
            {
            	compteurScorDoc = new DgCompteurs();
            	compteurScorDoc.setId(COMPTEUR_ID_SCOR_DOC);
            	compteurScorDoc.setDescription("IdScorDoc");
            	compteurScorDoc.setValue(0L);
            }
            
            // Example: a stored 999999999 gives 0, which becomes 1. A stored 5 gives 6.
            retValue = (compteurScorDoc.getValue() + 1) % 1000000000 ;
            if ( retValue == 0 ) retValue = 1 ;

            compteurScorDoc.setValue(retValue);
			
			session.save(compteurScorDoc) ;
			
            tx.commit();
            
            
            
            
        }
        
        catch ( Exception e )
        {
        	logger.error("getNextCompteurDocumentScor", e);
        	retValue = 0 ;
        	try{tx.rollback();}catch (Exception e2){}
        }
        finally
        {
        	try{HibernateUtil.closeSession2();}catch(Exception e){}
        }
        // Every value here is below one billion, so it fits in an int, and it is widened back to
        // long on return.
        return (int) retValue ;
    }

}
