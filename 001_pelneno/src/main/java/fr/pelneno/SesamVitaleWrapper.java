/*
 * Serializes calls into a single SesamVitale behind one static ReentrantLock, so only one thread
 * at a time reaches the native library. The constructor creates the SesamVitale instance under
 * that lock. Each public method then takes the lock, forwards its arguments to the matching native
 * call, and releases the lock in finally. srtReinit, srtInitTrace and srtLireVersion first
 * terminate and re-initialize the srt side with the static sesam.ini path. Exceptions are printed
 * and turned into a null result, or the initial value for getSesamIniPath, instead of propagating.
 */
package fr.pelneno;

import fr.pelneno.fse.tools.fsv.library.StreamSV;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SesamVitaleWrapper {
    
    /**
     * Stays null if creating SesamVitale threw; a later forward then throws NullPointerException
     * inside the locked block, which the method prints before returning null.
     */
    private SesamVitale sv = null;
    /**
     * Static, so one lock covers every wrapper in the JVM; ReentrantLock lets the thread that
     * already holds it enter again without blocking.
     */
    private static Lock verrou = new ReentrantLock();

    public SesamVitaleWrapper()
    {
        try
        {
            // A fast non-blocking attempt comes first; while another thread holds the lock, the
            // loop retries in 500 ms timed waits until it gets it. An interrupt during a timed
            // wait throws InterruptedException into the outer catch, which skips unlock because
            // the lock was never taken.
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            // unlock sits in the inner finally, so it runs only after acquisition succeeded and
            // even if the guarded call throws.
            try
            {
                // Construction can end the JVM through System.exit when install files are missing.
                // Errors such as a failed native load are not Exceptions, so the catch below lets
                // them through.
                sv = new SesamVitale();
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs sts initialization with the current static ini path without calling stsTermLIB
     * first, unlike the srt restart paths; the StreamSV result is discarded.
     */
    public  void stsInitLib()
    {
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                sv.stsInitLIB2(SesamVitale.getSesamIniPath() );
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }        
    }    
    
    /**
     * Reads the static path under the lock; if the wait is interrupted, the initial value of ret
     * is returned.
     */
    public String getSesamIniPath() {
    	String ret="";
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                ret=SesamVitale.getSesamIniPath();
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }        
    	return ret;
    }
    
    /**
     * Restarts the srt side and returns only the init result; the term result is ignored. Returns
     * null if anything throws.
     */
    public StreamSV srtReinit()
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                sv.srtTermLIB();
                strsv = sv.srtInitLIB2(SesamVitale.getSesamIniPath());
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Restarts the srt side before enabling tracing, so the trace settings apply to a fresh
     * session. Only the trace call's StreamSV is returned; the init result is discarded.
     */
    public StreamSV srtInitTrace(String nomFichier,String modeOuverture,int module,int niveau)
    {
        StreamSV strsv = null;
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                sv.srtTermLIB();
                sv.srtInitLIB2(SesamVitale.getSesamIniPath());
                strsv = sv.srtInitTrace(nomFichier,modeOuverture,module,niveau);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Also performs the full srt term and init before reading the version, so every version query
     * restarts that side.
     */
    public StreamSV srtLireVersion()
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                sv.srtTermLIB();
                sv.srtInitLIB2(SesamVitale.getSesamIniPath());
                strsv = sv.srtLireVersion();
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * No restart here; the comment text goes straight into the native parameter buffer argument.
     */
    public StreamSV srtSauvegarderReferentiel(String commentaire)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtSauvegarderReferentiel(commentaire);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The keyword and search frame pass through unchanged.
     */
    public StreamSV srtRechercherParMotCle(String motCle,int cadreRecherche)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtRechercherParMotCle(motCle,cadreRecherche);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The filter text is forwarded as the only argument.
     */
    public StreamSV srtRechercherParFiltre(String filtre)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtRechercherParFiltre(filtre);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The identifier fills the tarif argument of the native call; the reference date and buffer
     * follow in the same order.
     */
    public StreamSV srtConsulterDonnee(String identifiant,String dateReference,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtConsulterDonnee(identifiant,dateReference,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Same argument mapping as srtConsulterDonnee, with the effect date in place of the reference
     * date.
     */
    public StreamSV srtModifierDonnee(String identifiant,String dateEffet,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtModifierDonnee(identifiant,dateEffet,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The identifier and buffer map to the tarif and parameter buffer arguments.
     */
    public StreamSV srtAnnulerModification(String identifiant,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtAnnulerModification(identifiant,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The arguments go directly to the native ID, reference date and buffer parameters.
     */
    public StreamSV srtControlerDonnees(String identifiant,String dateReference,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtControlerDonnees(identifiant,dateReference,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The identifier is passed as the rule ID.
     */
    public StreamSV srtAppliquerRegle(String identifiant,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtAppliquerRegle(identifiant,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * A single-buffer call with no restart of the srt side.
     */
    public StreamSV srtControleComplet(String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.srtControleComplet(inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Unlike srtInitTrace, this sts trace call does not restart the sts side first.
     */
    public StreamSV stsInitTrace(String nomFichier,String modeOuverture,int module,int niveau)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.stsInitTrace(nomFichier,modeOuverture,module,niveau);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Reads the sts version directly, without the term-and-init cycle that srtLireVersion
     * performs.
     */
    public StreamSV stsLireVersion()
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.stsLireVersion();
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * The call reason char and scope int are forwarded as they are.
     */
    public StreamSV stsAssistance(char motifAppel,int porteeAppel,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.stsAssistance(motifAppel,porteeAppel,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    /**
     * Same shape as stsAssistance, without the scope argument.
     */
    public StreamSV stsTarification(char motifAppel,String inputBuffer)
    {
        StreamSV strsv = null;
        
        try
        {
            boolean verrouPossible = verrou.tryLock();
            while (! verrouPossible)
            {
                verrouPossible = verrou.tryLock (500, TimeUnit.MILLISECONDS);
            }
            
            try
            {
                strsv = sv.stsTarification(motifAppel,inputBuffer);
            }
            finally
            {
                verrou.unlock();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return strsv;
    }

    
    /**
     * Runs outside the lock and outside any try block, and reads the static socle through the
     * instance built by the constructor.
     */
    public String getSocle() {
        return sv.getSocle() ;
    }


}
