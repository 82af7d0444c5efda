/*
 * Runs a manual locking check from main for Id 2. requete1 opens a Hibernate session and
 * transaction, reads the DicoVersion rows with that Id under a WRITE lock on alias tab, and prints
 * them along with every DicoQualite label. It then sleeps 30 seconds before committing, so the
 * lock stays held all that time.
 */
package fr.pelneno.hibernate.test;

import fr.pelneno.hibernate.DicoQualite;
import fr.pelneno.hibernate.DicoVersion;
import fr.pelneno.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class TestLock
{
	public void requete1(int id)
	{
		Session session = null;
		Transaction tx = null;
		
		System.out.println("---------------");
		
		System.out.println("ID="+id);
		try
		{
						
			session = HibernateUtil.currentSession();
	        tx = session.beginTransaction();
			
	        // The Id is concatenated straight into the HQL text, so the alias tab must match the
	        // name passed to setLockMode below.
	        Query q = session.createQuery("from DicoVersion as tab where tab.Id="+id);
	        
	        q.setLockMode("tab", LockMode.WRITE);
	        
	        List<DicoVersion> lstDicVer = q.list();
	        
	        
	        
	        for( int i=0; i<lstDicVer.size(); i++ )
	        {         
	          System.out.println(lstDicVer.get(i).getNumVersion()+"-"+lstDicVer.get(i).getItemVersion());
	        }
	        
	        
	        List<DicoQualite> lstDicQ = session.createQuery("from DicoQualite as tab").list();
	        
	        for( int i=0; i<lstDicQ.size(); i++ )
	        {         
	          System.out.println(lstDicQ.get(i).getLibelleQualite());
	        }
	        
	         
	        
	        // 30000 ms; locks taken by the query last until the commit or rollback that follows.
	        Thread.sleep(30000);
	        System.out.println("COMMIT");
			tx.commit();
					        		        
		} catch(Exception e)
		{
			// On any failure the transaction is rolled back, and errors from the rollback itself
			// are ignored.
			try
			{
				tx.rollback();
			} catch(Exception e2)
			{
			}
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike, and any error while closing the session is
			// ignored.
			try
			{
				HibernateUtil.closeSession();
			} catch(Exception e)
			{}
		}
	}
	
	
	
	public static void main(String args[])
	{
		TestLock t=new TestLock();
		
		t.requete1(2);
	}
}
