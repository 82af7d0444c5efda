/*
 * Loads a native library chosen from the JVM architecture. On construction it reads a version
 * string from socle.properties and builds the install folder and sesam.ini paths for Windows or
 * macOS from it. It checks that both exist, passes the install folder to the native side, and then
 * initializes the sts and srt sides with the ini path. socle, apiPath and sesamIniPath are static,
 * so each new instance overwrites them for every caller. close terminates both sides in the same
 * order they were started.
 */
package fr.pelneno;

import fr.pelneno.fse.tools.fsv.library.StreamSV;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

public class SesamVitale {

    /**
     * Version folder name used in every built path; this literal is only the starting value, since
     * the constructor replaces it from socle.properties or with its own fallback, and being static
     * the last constructed instance wins.
     */
    private static String             socle      = "1.40.12";

    private static boolean   mode64Bits = false;

    /**
     * Runs once at class load, before any native method can be called. os.arch "x86" or any other
     * value ending in "86" keeps 32-bit; "amd64" or any other value ending in "64", such as
     * "aarch64", selects the x64 library. System.loadLibrary maps the base name to the platform
     * file name, and a load failure surfaces as an Error from class initialization.
     */
    static 
    { 
    	mode64Bits=false;
    	String tsys=System.getProperty("os.arch");
    	if( tsys.equals("x86") ) { mode64Bits=false; }
    	else if( tsys.equals("amd64" ) ) { mode64Bits=true; }
    	else if( tsys.endsWith("64" ) ) { mode64Bits=true; }
    	else if( tsys.endsWith("86" ) ) { mode64Bits=false; }    	
    	else { mode64Bits=false; }

    	if( !mode64Bits ) System.loadLibrary("apiLecteurSV"); 
    	else  System.loadLibrary("apiLecteurSVx64");
    }

    /**
     * Implemented by the loaded native library; the constructor calls it with the install folder
     * plus a trailing separator before either init call.
     */
    public native synchronized StreamSV	setApiPath(String pathSocle);
    
    public native StreamSV srtInitTrace(String InPathTraceFile, String InOpenMode, int InTraceMode, int InTraceLevel);
    public native StreamSV srtInitLIB2 (String InPathIniSV);
    public native StreamSV srtTermLIB  ();
    public native StreamSV srtLireVersion ();
    public native StreamSV srtSauvegarderReferentiel(String InParamBuffer);
    public native StreamSV srtRechercherParMotCle(String InKeyWord, int InSearchFrame);
    public native StreamSV srtRechercherParFiltre(String InFilterText);

    public native StreamSV srtConsulterDonnee(String InTarif, String InRefDate, String InParamBuffer);
    public native StreamSV srtModifierDonnee (String InTarif, String InEffectDate, String InParamBuffer);
    public native StreamSV srtAnnulerModification (String InTarif, String InParamBuffer);

    public native StreamSV srtControlerDonnees (String InID, String InRefDate, String InParamBuffer);
    public native StreamSV srtAppliquerRegle   (String InRuleID, String InParamBuffer);
    public native StreamSV srtControleComplet  (String InParamBuffer);

    public native StreamSV stsInitTrace     (String InPathTraceFile, String InOpenMode, int InTraceMode, int InTraceLevel);
    public native StreamSV stsInitLIB2      (String InPathIniSV);
    public native StreamSV stsTermLIB       ();
    public native StreamSV stsLireVersion   ();
    public native StreamSV stsAssistance    (char InCallReason, int InFTPCallScope, String InParamBuffer);
    public native StreamSV stsTarification  (char InCallReason, String InParamBuffer);

    /**
     * Set by the constructor only on Windows or macOS; on other systems they keep whatever value
     * an earlier instance left, and setApiPath is not called.
     */
    private static String  apiPath   = "";
    private static String sesamIniPath   = "";
    
    public  SesamVitale() {
        try
        {
            Properties prop = new Properties();
            String                  propSocleFileName = "socle.properties";
            // Relative name, so the file is looked up in the JVM's working directory;
            // try-with-resources closes the stream even if load throws.
            try (FileInputStream    fis               = new FileInputStream(new File(propSocleFileName))) {
                prop.load(fis); 
            }
            // A readable file without a socle key keeps the current value instead of failing.
            socle = prop.getProperty(  "socle", socle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Missing or unreadable file: the stack trace is printed and this fixed fallback
            // version is used.
            socle = "1.40.9";
        }
        System.out.println("\nSocle API : "+ socle);
        
        String osName = System.getProperty("os.name").toUpperCase();
        if ( osName.indexOf("WINDOWS") > -1)
        {
            // Only the major part of os.version is kept, for example "10.0" gives 10 and "5.1"
            // gives 5; it drives the ProgramData choice below.
            int osMajorVersion = new Double(System.getProperty("os.version")).intValue() ;

            // A 32-bit JVM prefers ProgramFiles(x86) and a 64-bit JVM uses ProgramFiles, falling
            // back to the literal default when unset. Example: 64-bit with socle 1.40.12 gives
            // C:\Program Files\santesocial\fsv\1.40.12.
            String ProgramFiles = System.getenv("ProgramFiles(x86)");
            if ( mode64Bits ) ProgramFiles= System.getenv("ProgramFiles");
            if ( ProgramFiles == null ) ProgramFiles= System.getenv("ProgramFiles");
            if ( ProgramFiles == null ) ProgramFiles= "C:\\Program Files";

            apiPath = ProgramFiles + "\\santesocial\\fsv\\" + socle;
            setApiPath(apiPath+"\\");
            
            String ProgramData = null;
            // Major version 6 and up uses ALLUSERSPROFILE directly, defaulting to C:\ProgramData;
            // older versions append Application Data to it.
            if ( osMajorVersion >= 6 )
            { 
                ProgramData=System.getenv("ALLUSERSPROFILE");
                if( ProgramData == null ) ProgramData= "C:\\ProgramData";
 
            }
            else 
            { 
                ProgramData = System.getenv("ALLUSERSPROFILE")+"\\Application Data"; 
            }
                
            sesamIniPath = ProgramData + "\\santesocial\\fsv\\" + socle + "\\conf\\sesam.ini";

            File rep = new File(apiPath);
            // Absent install folder shows a blocking error dialog, then ends the whole JVM with
            // status 0, so the init calls at the end are never reached.
            if(!rep.exists())
            {
                JOptionPane.showMessageDialog
                (
                    null, 
                    "Attention !\nCe programme n'est pas compatible avec une ancienne version des API Sesam vitale."+
                    "\nVeuillez r\u00e9installer les API "+socle, "ERREUR", JOptionPane.ERROR_MESSAGE
                );
                System.exit(0);
            }
            File repSesam = new File(sesamIniPath);
            
            // Same dialog-and-exit path for a missing ini file; by this point the native side has
            // already been given the install folder.
            if(!repSesam.exists())
            {
                JOptionPane.showMessageDialog
                (
                    null, 
                    "Attention !\nFichier SESAM.INI non trouv\u00e9 !"+
                    "\nCe programme n'est pas compatible avec une ancienne version des API Sesam vitale."+
                    "\nVeuillez r\u00e9installer les API "+socle, "ERREUR", JOptionPane.ERROR_MESSAGE
                );
                System.exit(0);
            }
        }
        else if( osName.indexOf("MAC") > -1)
        {
            // macOS uses fixed system folders: the install under Application Support and sesam.ini
            // under Preferences, both keyed by the socle version.
            apiPath = "/Library/Application Support/santesocial/fsv/" + socle ;
            setApiPath(apiPath+"/");
            
            sesamIniPath = "/Library/Preferences/santesocial/fsv/"+socle +"/conf/sesam.ini";

            File rep = new File(apiPath);
            if(!rep.exists())
            {
                JOptionPane.showMessageDialog
                (
                    null, 
                    "Attention !\nCe programme n'est pas compatible avec une ancienne version des API Sesam vitale"+
                    "\nVeuillez r\u00e9installer les API "+socle, "ERREUR", JOptionPane.ERROR_MESSAGE
                );
                System.exit(0);
            }
            File repSesam = new File(sesamIniPath);
            
            if(!repSesam.exists())
            {
                JOptionPane.showMessageDialog
                (
                    null, 
                    "Attention !\nFichier SESAM.INI non trouv\u00e9 !"+
                    "\nCe programme n'est pas compatible avec une ancienne version des API Sesam vitale."+
                    "\nVeuillez r\u00e9installer les API "+socle, "ERREUR", JOptionPane.ERROR_MESSAGE
                );
                System.exit(0);                
            }
        }
        // sts is initialized before srt, both with the same ini path; their StreamSV results are
        // not checked here.
        stsInitLIB2(sesamIniPath);
        srtInitLIB2(sesamIniPath);
    }
    
    /**
     * Terminates both sides in start order; the static paths stay set, so the wrapper's later init
     * calls can reuse them.
     */
    public void close()
    {
        stsTermLIB();
        srtTermLIB();
    }
    
    /**
     * Static, so it returns the path built by the most recently constructed instance.
     */
    public static String getSesamIniPath() {
        return sesamIniPath;
    }

    

    public String getSocle() {
        return socle;
    }


    /**
     * Constructing one instance runs the load, the path checks, the version print and both inits.
     */
    public static void main(String[] args)
    {
        new SesamVitale();
    }

}
