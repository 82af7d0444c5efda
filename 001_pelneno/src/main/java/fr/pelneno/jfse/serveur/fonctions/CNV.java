package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.fse.ReferentielConvention;
import fr.pelneno.fse.ReferentielRegroupement;
import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DgConventionsType;
import fr.pelneno.hibernate.DgCorrespondance;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.CompressionZIP;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.jfse.serveur.utils.Zip;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Each method creates its own Base64 and Utilitaires helpers, its own session and its own
 * transaction. The only state shared between calls on one instance is the pair of error-code
 * fields.
 */
public class CNV{
    
    /**
     * Nothing in the class assigns this field after it is initialised. Every reply therefore
     * carries "0" as its API code.
     */
    String errorAPI    	= "0";
    /**
     * Methods only overwrite this code on failure and never set it back to "0". A code set by one
     * call on an instance is still returned by later calls on that same instance, including ones
     * that succeed.
     */
    String errorGLOBAL 	= "0";
    static Logger logger = Logger.getLogger(CNV.class);
    
    /**
     * Copies every convention and regroupement of one doctor to another. It returns 1 on success,
     * -1 when either doctor row is missing, and 0 when any exception occurs. In mode 0 the
     * target's rows are wiped first. In mode 1 source rows are merged into matching target rows by
     * business key. Any other mode value simply appends copies of all source rows.
     */
    public int copyConventions(int identifiantSrc, int identifiantDest, int mode)
    {
    	
        Session session = null;
        Transaction tx = null;
        Utilitaires util = new Utilitaires();
        // This starts at 1 and ends as -1 or 0 only on the two failure paths below.
        int traitementOK = 1;	// copie des conventions reussie
        try
        {
            session = HibernateUtil.currentSession();  
            tx = session.beginTransaction();
            // Both ids go into one IN clause and the code expects exactly two rows back. A source
            // equal to the destination therefore returns a single row, and the call answers -1
            // without copying anything.
            List<DmMedecinsUtilisateurs> lstMedecins = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant in ("+identifiantSrc+","+identifiantDest+")").list();
            if(lstMedecins.size() == 2)
            {
            	
            	// No code path changes this from 0. Every copied row is stored under establishment
            	// 0, the only establishment that the list methods read.
            	int idEtablissementDest = 0;
            	
            	// Recuperation de la liste des conventions deja existantes pour tenir compte du mode de remplacement hormis si ecrasement total
            	
            	Map<String,DgConventions> mapConventionsDest = new HashMap<String, DgConventions>(); 
            	Map<String,DgConventionsRegroupement> mapRegroupementsDest = new HashMap<String,DgConventionsRegroupement>(); 
            	
            	// The target's current rows are loaded before the mode test. Mode 0 deletes them,
            	// and mode 1 indexes them by key.
            	List<DgConventions> lstConventions = (List<DgConventions>)session.createQuery("from DgConventions as tab where tab.Identifiantmedecin="+identifiantDest).list();
                List<DgConventionsRegroupement> lstRegroupements = (List<DgConventionsRegroupement>)session.createQuery("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="+identifiantDest).list();
            	// mode 0 : ecrasement total
            	if(mode == 0)
            	{
            		// In full-overwrite mode all target conventions and regroupements are deleted
            		// and committed at once. If the copy later throws, the catch only rolls back
            		// the new transaction, so the target is left empty rather than restored.
            		for(int i=0; i<lstConventions.size();i++)
            			session.delete(lstConventions.get(i));
            		
            		for(int i=0; i<lstRegroupements.size();i++)
            			session.delete(lstRegroupements.get(i));
            		tx.commit();
                 	tx = session.beginTransaction();

            	}
            	else
            	{
            		
            		// mode 1 : mise a jour partielle. On charge les conventions actuelles pour ne pas creer de doublons
                	if(mode == 1)
					{ // mise a jour partielle
						// In mode 1 the first target row met for each key is kept in the map, and
						// any later row with the same key is deleted. The target therefore holds
						// at most one row per key before the merge begins.
						for(int i = 0; i < lstConventions.size(); i++)
					    {
							DgConventions enreg = lstConventions.get(i);
							
							// This convention key joins eight business fields. It must be built
							// exactly like the source-side key further down, or no source row will
							// ever find its match and every row will be added as new.
							String cle = enreg.getNumorganismesignataire()+"|"+enreg.getTypeconvention()+"|"+enreg.getCriteresecondaire()+"|"+enreg.getTypeaccord()+"|"+enreg.getNumamc()+enreg.getOperateurreglement()+"|"+enreg.getCoderoutage()+"|"+enreg.getCodeaiguillagests();
							
							if(mapConventionsDest.get(cle) == null)
								mapConventionsDest.put(cle,enreg);
							else
								session.delete(enreg);
					    }
					    for(int i = 0; i < lstRegroupements.size(); i++)
					    {
					    	DgConventionsRegroupement enreg = lstRegroupements.get(i);
					    	// The regroupement key uses number AMC, convention type, secondary
					    	// criterion and signatory number. It must stay identical to the
					    	// source-side key further down.
					    	String cle = enreg.getNumeroamc()+"|"+enreg.getTypeconvention()+"|"+enreg.getCriteresecondaire()+"|"+enreg.getNumerosignataire();
					    	
					    	if(mapRegroupementsDest.get(cle) == null)
					    		mapRegroupementsDest.put(cle,enreg);
					    	else
								session.delete(enreg);
					    }
						// The deletions of duplicate target rows are committed here, before any
						// copying starts.
						tx.commit();
	                 	tx = session.beginTransaction();
                    }
            	
            	}

            	
	            // Source conventions are read only after the target changes are committed. For
	            // modes other than 0 and 1 the map stays empty, so each source row is created as a
	            // new target row, even if an identical one already exists.
	            List<DgConventions> lstConventionsSrc = (List<DgConventions>)session.createQuery("from DgConventions as tab where tab.Identifiantmedecin="+identifiantSrc).list();
	            for(int i=0; i<lstConventionsSrc.size();i++)
	            {
	            	DgConventions convSrc = lstConventionsSrc.get(i);
	            	DgConventions convDest = null;
	            	
	            	// En mode partiel, on teste si l'enregistrement existe pour le medecin destinataire
	            	if(mode == 1)
	            	{
	            		// Same key layout as the target map. A hit means the source values are
	            		// written into the existing target row instead of a new one.
	            		String cle = convSrc.getNumorganismesignataire()+"|"+convSrc.getTypeconvention()+"|"+convSrc.getCriteresecondaire()+"|"+convSrc.getTypeaccord()+"|"+convSrc.getNumamc()+convSrc.getOperateurreglement()+"|"+convSrc.getCoderoutage()+"|"+convSrc.getCodeaiguillagests();
						convDest = mapConventionsDest.get(cle);
	            	}
	            	
	            	// Key fields are set only when a new row is created, because a matched row
	            	// already carries equal key values.
	            	if(convDest == null)
	            	{
	            		
	            		convDest = new DgConventions();
	            		// The new row's id comes from currentTimeNano. Its owner is the target
	            		// doctor, and its establishment is 0.
	            		convDest.setId(util.currentTimeNano());
	            		convDest.setIdentifiantmedecin(identifiantDest);
	            		convDest.setIdEtablissement(idEtablissementDest);
	                
	            		convDest.setNumorganismesignataire(convSrc.getNumorganismesignataire());
	                	convDest.setTypeconvention(convSrc.getTypeconvention());
		                convDest.setCriteresecondaire(convSrc.getCriteresecondaire());
		                convDest.setTypeaccord(convSrc.getTypeaccord());
		                convDest.setNumamc(convSrc.getNumamc());
		                convDest.setOperateurreglement(convSrc.getOperateurreglement());
		                convDest.setCoderoutage(convSrc.getCoderoutage());
		                convDest.setCodeaiguillagests(convSrc.getCodeaiguillagests());
	            	}
	            	
	            	// The descriptive fields and flags are always taken from the source. In mode 1
	            	// a matched target row therefore ends up with the source's labels, indicators
	            	// and application date.
	            	convDest.setLiborganismesignataire(convSrc.getLiborganismesignataire());
	            	convDest.setLibelleamc(convSrc.getLibelleamc());
	            	convDest.setIdentifianthote(convSrc.getIdentifianthote());
	            	convDest.setNomdomaine(convSrc.getNomdomaine());
	            	
	            	convDest.setIndicateurconventiongroupee(convSrc.getIndicateurconventiongroupee());
	            	convDest.setIndicateurusageattestation(convSrc.getIndicateurusageattestation());
	            	convDest.setIndicateurdesactivationsts(convSrc.getIndicateurdesactivationsts());
	            	convDest.setGestiondreannulation(convSrc.getGestiondreannulation());
	            	convDest.setGestiondrerectification(convSrc.getGestiondrerectification());
	            	convDest.setApplicationconvention(convSrc.getApplicationconvention());
	            	convDest.setApplicationsystematique(convSrc.getApplicationsystematique());
	            	convDest.setDateapplicationconvention(convSrc.getDateapplicationconvention());
	            	
	            	// A new row becomes persistent here. A matched row was loaded in this session,
	            	// so its changed fields are written when the transaction commits.
	            	session.save(convDest);
	            }
	            
				// Regroupements follow the same match-or-create scheme as conventions, using the
				// four-field key.
				List<DgConventionsRegroupement> lstRegroupementsSrc = (List<DgConventionsRegroupement>)session.createQuery("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="+identifiantSrc).list();
				for(int i=0; i<lstRegroupementsSrc.size();i++)
	            {
					DgConventionsRegroupement rgpSrc = lstRegroupementsSrc.get(i);
					DgConventionsRegroupement rgpDest = null;
					
					// En mode partiel, on teste si l'enregistrement existe pour le medecin destinataire
	            	if(mode == 1)
	            	{
	            		String cle = rgpSrc.getNumeroamc()+"|"+rgpSrc.getTypeconvention()+"|"+rgpSrc.getCriteresecondaire()+"|"+rgpSrc.getNumerosignataire();
						rgpDest = mapRegroupementsDest.get(cle);
	            	}
					if(rgpDest == null)
					{
						
						rgpDest = new DgConventionsRegroupement();
	            		rgpDest.setId(util.currentTimeNano());
	            		rgpDest.setIdentifiantmedecin(identifiantDest);
	            		rgpDest.setIdEtablissement(idEtablissementDest);
	            		
	            		rgpDest.setNumeroamc(rgpSrc.getNumeroamc());
	            		rgpDest.setTypeconvention(rgpSrc.getTypeconvention());
	            		rgpDest.setCriteresecondaire(rgpSrc.getCriteresecondaire());
	            		rgpDest.setNumerosignataire(rgpSrc.getNumerosignataire());
					}
            		
					// On a match, the organisation label is the only regroupement field refreshed
					// from the source.
					rgpDest.setLibelleorganismeamc(rgpSrc.getLibelleorganismeamc());
					session.save(rgpDest);
	            }
	            traitementOK = 1;
            }
            else
            {
            	logger.error("Impossible de copier les conventions de l'utilisateur "+identifiantSrc+" vers l'utilisateur "+identifiantDest+" - Utilisateur inexistant");
            	// -1 is the "missing user" result. The caller maps it to code 3003 and carries on
            	// with the other targets.
            	traitementOK = -1;
            }	
            // The commit also runs on the -1 path, where nothing has been changed.
            tx.commit();
            HibernateUtil.closeSession();
            // Clearing these after a successful commit and close stops the finally block from
            // rolling back or closing a second time.
            tx = null;
            session = null;
        }
        catch(Exception e)
        {
            logger.error("Impossible de copier les conventions de l'utilisateur "+identifiantSrc+" vers l'utilisateur "+identifiantDest, e);
            // 0 signals a technical failure. The finally block then rolls back only the
            // transaction still open, so any earlier commit from mode 0 or mode 1 stays in place.
            traitementOK = 0;
        }
        finally
        {
            // Rollback and close failures are swallowed, so the return code always reflects the
            // main outcome.
            try { if (tx != null) tx.rollback(); } catch (Exception e) {}
            try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
        }
       
        return(traitementOK);
    }
    /*
     * Dupliquer les conventions d'un utilisateur a un autre utilisateur
     */
    public String dupliquer_conventions(String buffer)
    {
    	// The request names a source doctor, then either explicit IDMEDECIN_DEST elements or an
    	// IDETABLISSEMENT_DEST whose doctors become the targets, plus an optional MODE. It then
    	// calls copyConventions for each target.
    	logger.info("CNV.dupliquer_conventions - dupliquer les conventions d'un utilisateur à un autre utilisateur");
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        
        // This flag is cleared by a failed validation or by any exception while reading the
        // parameters. Either way the reply ends with code "8".
        boolean recuperationParametres = true;
        int medecinSource = 0;
        int[] medecinDest = null;
        int idEtablissementDest = 0;
        // When MODE is absent or not a number, this stays 0, which means a full overwrite of each
        // target.
        int mode = 0;
        
        Session session = null;
        Transaction tx = null;
        try 
        {
        	// The decoded bytes become a String using the platform default charset before they are
        	// parsed as XML.
        	String data = new String(b64.decode(buffer));
        	// Recuperation des informations des champs 
        	Document document = (creerSAXBuilder()).build(new StringReader(data));
            Element racine = document.getRootElement();
        	if(racine.getChild("IDMEDECIN_SRC") != null)
        	{
        		// A bad source id is ignored and stays 0, which the check further down then
        		// rejects.
        		try{medecinSource = new Integer(racine.getChild("IDMEDECIN_SRC").getValue());} catch(Exception e){} 	
        	}
        	
        	// Explicit target elements take priority. The establishment is consulted only when no
        	// IDMEDECIN_DEST element is present.
        	List<Element> lstMedecinDest = racine.getChildren("IDMEDECIN_DEST");
    		if(lstMedecinDest.size()>0)
    		{
    			medecinDest = new int[lstMedecinDest.size()];
    			for(int i = 0; i < lstMedecinDest.size(); i++)
    			{
    				Element medDest = lstMedecinDest.get(i);
    				// Unlike the source id, a non-numeric target id is not caught here. It throws
    				// to the outer catch, so one bad target refuses the whole request with "8".
    				medecinDest[i] = new Integer(medDest.getValue());
    			}	
    		}
    		else
    		{
    			Element etablissementDestElt = racine.getChild("IDETABLISSEMENT_DEST"); 
    			if(etablissementDestElt != null)
    			{
    				idEtablissementDest = new Integer(etablissementDestElt.getValue());
    				// Establishment 0 triggers no lookup, which leaves the target array null and
    				// leads to code "8".
    				if(idEtablissementDest != 0)
    				{
	    				session = HibernateUtil.currentSession();  
	    			    tx = session.beginTransaction();
	    			    // All users of that establishment except the source become targets. For
	    			    // example, establishment 12 with users 4, 5 and 6 and source 5 gives the
	    			    // targets 4 and 6.
	    			    List<DmMedecinsUtilisateurs> lstPS = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+idEtablissementDest+" and tab.Identifiant<>"+medecinSource).list();
	    			    // An establishment with no other users leaves the target array null, which
	    			    // is later rejected.
	    			    if(lstPS.size()>0)
	    			    {
	    			    	medecinDest = new int[lstPS.size()];
	    			    	for(int i=0; i<lstPS.size();i++)
	    			    	{
	    			    		DmMedecinsUtilisateurs medecin = lstPS.get(i);
	    			    		medecinDest[i] = medecin.getIdentifiant();
	    			    	}
	    			    }
    				}
    			}
    		}
        	if(racine.getChild("MODE") != null)
        	{
        		try{mode = new Integer(racine.getChild("MODE").getValue());} catch(Exception e){} 	
        	}

            // A valid request needs a positive source id and at least one target.
            if(medecinSource <= 0 || medecinDest == null || medecinDest.length == 0)
                recuperationParametres = false;
        } 
        catch(Exception e) 
        {
            logger.fatal("Problème dans la récupération des paramètres ", e);
            recuperationParametres = false;
        }
        // The lookup session only read data, so it is rolled back and closed before the loop.
        // copyConventions opens a session of its own through HibernateUtil for each target.
        try { if (tx != null) tx.rollback(); tx = null;} catch (Exception e) {}
        try { if (session != null) HibernateUtil.closeSession(); session = null;} catch (Exception e) {}
        
        // The targets are processed in order, and each one's copy is committed by copyConventions
        // on its own.
        if(recuperationParametres && medecinDest != null && medecinDest.length > 0)
        {
        	for(int i = 0; i < medecinDest.length; i++)
        	{
        		int copyOK = copyConventions(medecinSource, medecinDest[i], mode);
        		// A technical failure stops the loop, so later targets are never copied, while
        		// earlier ones keep their committed copies.
        		if(copyOK == 0)
        		{
        			errorGLOBAL = "2001";
        			break;
        		}
        		else if(copyOK == -1)
        		{
        			// A missing user only records "3003", and the loop moves on. With targets 5, 7
        			// and 9 where 7 does not exist, 5 and 9 are still copied and the reply carries
        			// "3003".
        			errorGLOBAL = "3003";
        		}
        	
        	}	
        }
        else
        {
            // Code "8" covers both unreadable parameters and the lack of a valid source or target.
            errorGLOBAL = "8";
        }
	
        // The reply carries no payload, only the error codes.
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
        
    }

    public String importation_conventions_bin(String buffer, String argumentsSV)
    {
        // Replaces one doctor's conventions and regroupements, and every correspondance row, with
        // objects read from a zipped Java-serialized stream. The stream arrives Base64-encoded in
        // buffer, and the doctor id comes from argumentsSV.
        logger.info("CNV.importation_conventions_bin - importer un fichier de conventions");

    	Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

    	Session session = null;
        Transaction tx = null;
        
        try 
        {
        	// IdMedecin comes from the argument list. A non-numeric value throws and gives "2001",
        	// while a negative value skips all work and returns the current codes.
        	int idMedecin = new Integer(util.getAttributeFromList(argumentsSV,"IdMedecin"));
        	if(idMedecin >= 0)
        	{
	            CompressionZIP cmp = new CompressionZIP();
	            // The data is Base64-decoded, then unzipped in memory, and the result is read as a
	            // serialized object stream.
	            ByteArrayInputStream bis  = new ByteArrayInputStream(cmp.unzipDataFromBytes(b64.decode(buffer)));
	            // Building the ObjectInputStream reads the serialization header from bis.
	            // bis.available() further down therefore counts only the bytes that follow the
	            // header.
	            ObjectInputStream ois     = new ObjectInputStream(bis)
	            {
	                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	                {
	                    // Every class named in the stream is checked before it is loaded. A
	                    // rejected name raises InvalidClassException, which aborts the import with
	                    // "2001" and rolls back the open transaction.
	                    if(!classeAutorisee(desc.getName()))
	                        throw new InvalidClassException(desc.getName(), "classe non autorisee dans le fichier binaire");
	                    return super.resolveClass(desc);
	                }
	            };
	            
	            Object obj;

	            session              = HibernateUtil.currentSession();
	            
	            // Existing rows are deleted only when the stream holds at least one byte after its
	            // header. An empty stream therefore leaves the database as it was and commits an
	            // empty transaction.
	            if(bis.available()>0)
	            {
	                tx = session.beginTransaction();
	                
                	// The first two deletes are limited to this doctor. The correspondance delete
                	// has no filter, so every correspondance row is removed.
                	session.delete("from DgConventions as tab where tab.Identifiantmedecin="+idMedecin);
                	session.delete("from DgConventionsRegroupement as tab where tab.Identifiantmedecin="+idMedecin);
                	session.delete("from DgCorrespondance as tab");
	            	
	            	// The flush sends the deletes before the inserts inside the same transaction.
	            	// It does not commit, so a failure while reading objects rolls the deletions
	            	// back as well.
	            	session.flush();
	            }
	            // tx is still null here when the stream was empty, since the delete branch above
	            // never began one.
	            if(tx == null)
	                tx = session.beginTransaction();
	            // Objects are read until the decompressed bytes run out. A truncated stream makes
	            // readObject throw, and the whole import is rolled back.
	            while(bis.available()>0)
	            {
	                obj = ois.readObject();
	                // Classes are compared exactly, so a subclass of one of these entities falls
	                // through to the warning branch and is skipped.
	                if (obj.getClass() == DgConventions.class) 
	                {
	                    DgConventions objet = (DgConventions) obj;
	                    // The serialized id and owner are replaced: each row gets a fresh id from
	                    // currentTimeNano, this doctor, and establishment 0.
	                    objet.setId(util.currentTimeNano());
	                    objet.setIdentifiantmedecin(idMedecin);
	        			objet.setIdEtablissement(0);
	                    session.save(objet);	      
	                }
	                else if(obj.getClass() == DgConventionsRegroupement.class)
	                {
	                    DgConventionsRegroupement objet = (DgConventionsRegroupement) obj;
	                    objet.setId(util.currentTimeNano());
	                    objet.setIdentifiantmedecin(idMedecin);
	        			objet.setIdEtablissement(0);
	                    session.save(objet);	      
	                }
	                else if(obj.getClass() == DgCorrespondance.class)
	                {
	                    DgCorrespondance objet = (DgCorrespondance) obj;
	                    // Correspondance rows receive a fresh id and establishment 0 but no
	                    // doctor, since the other two entity types are the only ones filtered by
	                    // doctor in this class.
	                    objet.setId(util.currentTimeNano());
	        			objet.setIdEtablissement(0);
	                    session.save(objet);   
	                }
	                else
	                {
	                    // Any other allowed class, such as a String, is logged and dropped rather
	                    // than stopping the import.
	                    logger.warn("Objet inconnu dans le fichier binaire: "+ obj.getClass().toString());
	                }
	            }
	            tx.commit();
	            tx = null;
        	}
	    }
        catch(Exception e)
        {
            // Any failure, from decoding to commit, is reported as "2001", and the finally block
            // rolls back the open transaction.
            errorGLOBAL = "2001";
            logger.error("Impossible d'importer les conventions depuis un fichier binaire !\n", e);
        }
        finally
        {
            try { if (tx != null) tx.rollback(); } catch (Exception e) {}
            try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
        }
        
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }

    /*
     * Classes acceptees lors de la lecture d'un fichier binaire de conventions
     */
    private static boolean classeAutorisee(String nom)
    {
        // Accepts array descriptors of primitive types, and any class name, or array-element class
        // name, that starts with the prefix fr.pelneno.hibernate. It also accepts classes whose
        // package is exactly java.lang, java.util, java.math or java.sql.
        String n = nom;
        boolean tableau = false;
        // All leading '[' characters are stripped, so "[[I" becomes "I" and is marked as an array.
        while(n.startsWith("["))
        {
            n = n.substring(1);
            tableau = true;
        }
        // An array whose remaining descriptor is a single letter is a primitive array. For
        // example, "[B" reduces to "B" and is accepted.
        if(tableau && n.length() == 1)
            return true;	// tableau de type primitif
        // Object arrays arrive as "[Lname;". For example, "[Ljava.lang.String;" reduces to
        // "java.lang.String" and is then judged like a plain class.
        if(tableau && n.startsWith("L") && n.endsWith(";"))
            n = n.substring(1, n.length() - 1);
        // The prefix test also admits any sub-package under this prefix.
        if(n.startsWith("fr.pelneno.hibernate."))
            return true;
        // Here the package must match exactly. "java.util.HashMap" passes,
        // "java.util.concurrent.ConcurrentHashMap" has package "java.util.concurrent" and fails,
        // and a name with no dot gets an empty package and fails.
        int pos = n.lastIndexOf('.');
        String paquet = pos > 0 ? n.substring(0, pos) : "";
        return paquet.equals("java.lang") || paquet.equals("java.util") || paquet.equals("java.math") || paquet.equals("java.sql");
    }

    public String liste_conventions(String buffer)
    {
        // The 0 passed here does not matter, since the two-argument form replaces its parameter
        // with 0 anyway.
        return liste_conventions(buffer, new Integer(0));
    }
    
    public String liste_conventions(String buffer, Integer idEtablissement)
    {
        logger.info("CNV.liste_conventions - Récuperation de la liste des conventions");
        // Whatever the caller passes, only establishment 0 is listed.
        idEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        String dataout = ""; 
        Base64 b64 = new Base64();
        String columns_selected        = "";
        Utilitaires util = new Utilitaires();
        // This flag never changes, so the table and header wrapper is always produced.
        boolean blnRetourneTableau = true;
        int idMedecin = 0;
    	try 
    	{
    	    // An empty buffer means no column filter and doctor 0. A null buffer makes compareTo
    	    // throw, which the catch below only logs.
    	    if(buffer.compareTo("")!=0) 
    	    {
    	        String data = new String(b64.decode(buffer));
    	        
    	        // Recuperation des informations des champs 
    	        SAXBuilder sxb = creerSAXBuilder();
    	        StringReader sr = new StringReader(data);
    	        Document document = sxb.build(sr);
    	        Element racine = document.getRootElement();
    	        if(racine.getChild("columns")!=null) 
    	        {
    	            columns_selected = racine.getChild("columns").getValue();
    	        }
            	if(racine.getChild("IDENTIFIANTMEDECIN") != null)
            	{
            		// A missing or non-numeric IDENTIFIANTMEDECIN leaves the doctor at 0.
            		try{idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
            	}
            	
    	    }
        }
        catch(Exception e) 
        {
            // A parse failure is only logged. The listing still runs with all columns for doctor
            // 0, and no error code is set.
            logger.fatal("Problème dans la récupération des paramètres ");
            logger.fatal(e);
        }
    	
    	// Si aucune colonne n'est selectionnee, c'est "tout" qui est retourne
		boolean colIdDmConventions = false;
	    boolean colNumOrganismeSignataire = false;
	    boolean colLibelleOrganismeSignataire = false;
	    boolean colTypeConvention = false;
	    boolean colCritereSecondaire = false;
	    boolean colTypeAccord = false;
	    boolean colNumAMC = false;
	    boolean colLibelleAMC = false;
    	// Recuperation des indicateurs de selection des colonnes
    	if(columns_selected == null)
    	    columns_selected = "";
    	// A blank column list selects every column. Otherwise only the names found in the list are
    	// shown.
    	if(columns_selected.trim().length() != 0)
    	{
    	    // The list is uppercased and split on commas, and each token is trimmed. Unknown names
    	    // and repeats are ignored. For example, "id, numamc" turns on ID and NUMAMC only.
    	    String[] temp=(columns_selected.toUpperCase()).split("\\,");
    	    for(int i=0; i< temp.length; i++)
    	    {
    	        if(temp[i].trim().equals("ID"))
    	            colIdDmConventions = true;
    	        if(temp[i].trim().equals("NUMORGANISMESIGNATAIRE"))
    	            colNumOrganismeSignataire = true;
    	        if(temp[i].trim().equals("LIBORGANISMESIGNATAIRE"))
    	            colLibelleOrganismeSignataire = true;
        	    if(temp[i].trim().equals("TYPECONVENTION"))
        	        colTypeConvention = true;
        	    if(temp[i].trim().equals("CRITERESECONDAIRE"))
        	        colCritereSecondaire = true;
        	    if(temp[i].trim().equals("TYPEACCORD"))
        	        colTypeAccord = true;
        	    if(temp[i].trim().equals("NUMAMC"))
        	        colNumAMC = true;
        	    if(temp[i].trim().equals("LIBELLEAMC"))
        	        colLibelleAMC = true;
    	    }
    	}
    	else
    	{
    	    colIdDmConventions    		= true;
    	    colNumOrganismeSignataire   = true;
    	    colLibelleOrganismeSignataire = true;
    	    colTypeConvention      		= true;
    	    colCritereSecondaire		= true;
    	    colTypeAccord				= true;
    	    colNumAMC					= true;
    	    colLibelleAMC				= true;
    	}

        Session session = null;
        Transaction tx = null;
        try
        {
            StringBuffer out = new StringBuffer(32000);

            session = HibernateUtil.currentSession();  
            tx = session.beginTransaction();
            // COMMIT flush mode skips automatic flushes before queries. The transaction is never
            // committed here, since the finally block always rolls it back, so the listing writes
            // nothing.
            session.setFlushMode(FlushMode.COMMIT);
	        // Rows are limited to establishment 0 and the requested doctor, and ordered by
	        // signatory number.
	        List list = session.find("from DgConventions as conv where conv.IdEtablissement="+idEtablissement.intValue()+" and conv.Identifiantmedecin="+idMedecin+" order by conv.Numorganismesignataire");
	        Iterator it = list.iterator();
	        if(blnRetourneTableau) 
	        {
	            // balise table
	            out.append("<table name=\"G-CNV\" title=\"Liste des conventions\">");
	    	        
	            // balise header
	            out.append("<header>");
	            // Header and record tags follow this fixed order, whatever order the columns were
	            // requested in. "NUMAMC,ID" still puts ID first.
	            if(colIdDmConventions)
	                out.append("<column name=\"ID\">ID</column>");
	            if(colNumOrganismeSignataire)
	                out.append("<column name=\"NUMORGANISMESIGNATAIRE\">Identifiant signataire</column>");
	            if(colLibelleOrganismeSignataire)
	                out.append("<column name=\"LIBORGANISMESIGNATAIRE\">Libell&#233; organisme signataire</column>");
		        if(colTypeConvention)
		            out.append("<column name=\"TYPECONVENTION\">Type</column>");
		        if(colCritereSecondaire)
		            out.append("<column name=\"CRITERESECONDAIRE\">Crit&#232;re secondaire</column>");
		        if(colTypeAccord)
		            out.append("<column name=\"TYPEACCORD\">Accord</column>");
		        if(colNumAMC)
		            out.append("<column name=\"NUMAMC\">N&#176; AMC</column>");
		        if(colLibelleAMC)
		            out.append("<column name=\"LIBELLEAMC\">Libell&#233; AMC</column>");
	            out.append("</header>");
	        }
	        
	        while (it.hasNext()) 
	        {
		            DgConventions dgcnv = (DgConventions) it.next();
		            
		            // Only the three free-text labels go through xmlFormat. The other values are
		            // written as they are, and a null field prints as "null".
		            out.append("<record>");
		            if(colIdDmConventions)
		                out.append("<ID>" + dgcnv.getId() + "</ID>");
		            if(colNumOrganismeSignataire)
		                out.append("<NUMORGANISMESIGNATAIRE>" + dgcnv.getNumorganismesignataire()  + "</NUMORGANISMESIGNATAIRE>");
		            if(colLibelleOrganismeSignataire)
		                out.append("<LIBORGANISMESIGNATAIRE>" + util.xmlFormat(dgcnv.getLiborganismesignataire())  + "</LIBORGANISMESIGNATAIRE>");
			        if(colTypeConvention)
			            out.append("<TYPECONVENTION>" + dgcnv.getTypeconvention() + "</TYPECONVENTION>");
			        if(colCritereSecondaire)
			            out.append("<CRITERESECONDAIRE>" + util.xmlFormat(dgcnv.getCriteresecondaire()) + "</CRITERESECONDAIRE>");
			        if(colTypeAccord)
			            out.append("<TYPEACCORD>" + dgcnv.getTypeaccord() + "</TYPEACCORD>");
			        if(colNumAMC)
			            out.append("<NUMAMC>" + dgcnv.getNumamc() + "</NUMAMC>");
			        if(colLibelleAMC)
			            out.append("<LIBELLEAMC>" + util.xmlFormat(dgcnv.getLibelleamc()) + "</LIBELLEAMC>");
		            out.append("</record>");
	        }
	        
	        if(blnRetourneTableau) 
	        {
	            // fermeture de la balise table
	            out.append("</table>");
	        }
	        
	        // The payload is set only when everything succeeds. On failure the reply carries an
	        // empty payload with the error code.
	        dataout = out.toString();
      }
      catch (HibernateException e)
      {
          // A Hibernate failure gives "1020". Any other failure falls through to "2001" below.
          errorGLOBAL = "1020";		// Erreur durant la recherche de la liste des conventions
          logger.fatal(e);
      }
      catch (Exception e)
      {
           errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
           logger.fatal(e);
      }
      finally
      {
           try { if (tx != null) tx.rollback(); } catch (Exception e) {}
           try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
      }
	         
      return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    }    
    
    public String ajouter_conventions(String buffer)
    {
        // Delegates with establishment 0, which the two-argument form forces in any case.
        return this.ajouter_conventions(buffer, new Integer(0));
    }
    
    /**
     * Inserts one DgConventions row per record element in a single transaction. Records whose key
     * already exists for the same doctor and establishment are skipped.
     */
    public String ajouter_conventions(String buffer, Integer IDEtablissement)
    {
        int nb_enr=0;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("CNV.ajouter_conventions - Ajout d'une convention");
        Session session = null;
        Transaction tx = null;
        // Every added row is stored under establishment 0, whatever the caller passes.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();  
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            // Each record must carry every child element read below. A missing child makes
            // getChild return null, the getValue call then throws, and the whole batch is rolled
            // back with "2001".
            List list = racine.getChildren("record");
            Iterator it = list.iterator();
            
            
            while(it.hasNext())
            {
                Element noeud = (Element) it.next();
                
                // Ajouter un objet DgConventions
                DgConventions objetDgConventions = new DgConventions();
                // The new id comes from currentTimeNano.
                objetDgConventions.setId(new Long(util.currentTimeNano()));
                objetDgConventions.setIdEtablissement(IDEtablissement);
                objetDgConventions.setNumorganismesignataire(noeud.getChild("NUMORGANISMESIGNATAIRE").getValue());
                objetDgConventions.setTypeconvention(noeud.getChild("TYPECONVENTION").getValue());
                objetDgConventions.setCriteresecondaire(noeud.getChild("CRITERESECONDAIRE").getValue());
                objetDgConventions.setTypeaccord(noeud.getChild("TYPEACCORD").getValue());
                
                objetDgConventions.setLiborganismesignataire(noeud.getChild("LIBORGANISMESIGNATAIRE").getValue());
                objetDgConventions.setNumamc(noeud.getChild("NUMAMC").getValue());
                objetDgConventions.setLibelleamc(noeud.getChild("LIBELLEAMC").getValue());
                objetDgConventions.setOperateurreglement(noeud.getChild("OPERATEURREGLEMENT").getValue());
                objetDgConventions.setCoderoutage(noeud.getChild("CODEROUTAGE").getValue());
                objetDgConventions.setIdentifianthote(noeud.getChild("IDENTIFIANTHOTE").getValue());
                
                objetDgConventions.setNomdomaine(noeud.getChild("NOMDOMAINE").getValue());
                objetDgConventions.setCodeaiguillagests(noeud.getChild("CODEAIGUILLAGESTS").getValue());
                // The indicator children must be integer strings. A blank or non-numeric value
                // throws NumberFormatException and aborts the batch.
                objetDgConventions.setIndicateurconventiongroupee(new Integer((noeud.getChild("INDICATEURCONVENTIONGROUPEE")).getValue()));
                objetDgConventions.setIndicateurusageattestation(new Integer((noeud.getChild("INDICATEURUSAGEATTESTATION")).getValue()));
                objetDgConventions.setIndicateurdesactivationsts(new Integer((noeud.getChild("INDICATEURDESACTIVATIONSTS")).getValue()));
                
                objetDgConventions.setGestiondreannulation(new Integer((noeud.getChild("GESTIONDREANNULATION")).getValue()));
                objetDgConventions.setGestiondrerectification(new Integer((noeud.getChild("GESTIONDRERECTIFICATION")).getValue()));
                objetDgConventions.setApplicationconvention(new Integer((noeud.getChild("APPLICATIONCONVENTION")).getValue()));
                objetDgConventions.setApplicationsystematique(new Integer((noeud.getChild("APPLICATIONSYSTEMATIQUE")).getValue()));
                objetDgConventions.setDateapplicationconvention(util.convertDatetoInt(noeud.getChild("DATEAPPLICATIONCONVENTION").getValue()));

    	    	// The doctor is read per record, so one batch can add rows for several doctors. A
    	    	// missing or non-numeric value gives doctor 0.
    	    	int idMedecin = 0;
            	if(noeud.getChild("IDENTIFIANTMEDECIN") != null)
            	{
            		try{idMedecin = new Integer(noeud.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
            	}
            	objetDgConventions.setIdentifiantmedecin(new Integer(idMedecin));

                // Enregistrement de l'objet dans la base
            	Query requete = session.createQuery("select count(*) from DgConventions as conv where conv.Numorganismesignataire=? AND conv.Typeaccord=? AND conv.Typeconvention=? AND conv.Criteresecondaire=? AND conv.Numamc=? AND conv.IdEtablissement="+IDEtablissement.intValue()+" AND conv.Identifiantmedecin="+idMedecin);
            	requete.setString(0, objetDgConventions.getNumorganismesignataire());
            	requete.setString(1, objetDgConventions.getTypeaccord());
            	requete.setString(2, objetDgConventions.getTypeconvention());
            	requete.setString(3, objetDgConventions.getCriteresecondaire());
            	requete.setString(4, objetDgConventions.getNumamc());
            	// Hibernate returns the count as an Integer. The first element of the iteration is
            	// the single count value.
            	nb_enr = ((Integer)requete.iterate().next()).intValue();
            	
            	// A duplicate only records "1021" and moves to the next record. With three records
            	// where the second already exists, the first and third are saved and the reply
            	// carries "1021".
            	if(nb_enr >= 1)
            	{
                    errorGLOBAL = "1021";// un enregistrement similaire existe deja dans la base    
            	}
            	else
            	{
                    session.save(objetDgConventions);
                }
            }
            // The commit keeps every non-duplicate record of the batch at once.
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e)
        {
            // A database failure gives "1022". The rollback discards the whole batch, including
            // records that had passed the duplicate test.
            errorGLOBAL = "1022";// Erreur durant l'insertion de l'enregistrement dans la base ! 
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
		}
		catch (Exception e)
		{
            errorGLOBAL = "2001";// problème technique inconnu
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
			logger.fatal(e);	
		}

        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }     
    
    /**
     * Overwrites existing convention rows. Each record element gives the target id under old and
     * the replacement values under new, and all are applied in one transaction.
     */
    public String modifier_conventions(String buffer)
    {
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("Mise à jour d'une convention");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            
            Iterator it = list.iterator();
            String strID;
            
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                
                // Récupérer l'objet DgConventions à modifier
                Element noeudUpdate = noeud.getChild("old");
                // Only the ID child of old is read. The other old values, if present, play no
                // part.
                strID = noeudUpdate.getChild("ID").getValue();
                // The id is trimmed and parsed as a long. A non-numeric id throws and the whole
                // batch is rolled back with "2001".
                List recordset = session.find("from DgConventions as conv where conv.Id="+Long.parseLong(strID.trim()));
                // An id with no matching row makes next() throw NoSuchElementException. That also
                // aborts and rolls back every earlier record of the batch.
                DgConventions objetDgConventions = (DgConventions) recordset.iterator().next();

                // Modifier l'objet DgConventions
                noeudUpdate = noeud.getChild("new");
                // Key fields are overwritten without the duplicate check used when adding. The row
                // keeps its doctor and its establishment.
                objetDgConventions.setNumorganismesignataire(noeudUpdate.getChild("NUMORGANISMESIGNATAIRE").getValue());
                objetDgConventions.setTypeconvention(noeudUpdate.getChild("TYPECONVENTION").getValue());
                objetDgConventions.setCriteresecondaire(noeudUpdate.getChild("CRITERESECONDAIRE").getValue());
                objetDgConventions.setTypeaccord(noeudUpdate.getChild("TYPEACCORD").getValue());
                
                objetDgConventions.setLiborganismesignataire(noeudUpdate.getChild("LIBORGANISMESIGNATAIRE").getValue());
                objetDgConventions.setNumamc(noeudUpdate.getChild("NUMAMC").getValue());
                objetDgConventions.setLibelleamc(noeudUpdate.getChild("LIBELLEAMC").getValue());
                objetDgConventions.setOperateurreglement(noeudUpdate.getChild("OPERATEURREGLEMENT").getValue());
                objetDgConventions.setCoderoutage(noeudUpdate.getChild("CODEROUTAGE").getValue());
                objetDgConventions.setIdentifianthote(noeudUpdate.getChild("IDENTIFIANTHOTE").getValue());
                
                objetDgConventions.setNomdomaine(noeudUpdate.getChild("NOMDOMAINE").getValue());
                objetDgConventions.setCodeaiguillagests(noeudUpdate.getChild("CODEAIGUILLAGESTS").getValue());
                objetDgConventions.setIndicateurconventiongroupee(new Integer((noeudUpdate.getChild("INDICATEURCONVENTIONGROUPEE")).getValue()));
                objetDgConventions.setIndicateurusageattestation(new Integer((noeudUpdate.getChild("INDICATEURUSAGEATTESTATION")).getValue()));
                objetDgConventions.setIndicateurdesactivationsts(new Integer((noeudUpdate.getChild("INDICATEURDESACTIVATIONSTS")).getValue()));
                
                objetDgConventions.setGestiondreannulation(new Integer((noeudUpdate.getChild("GESTIONDREANNULATION")).getValue()));
                objetDgConventions.setGestiondrerectification(new Integer((noeudUpdate.getChild("GESTIONDRERECTIFICATION")).getValue()));
                objetDgConventions.setApplicationconvention(new Integer((noeudUpdate.getChild("APPLICATIONCONVENTION")).getValue()));
                objetDgConventions.setApplicationsystematique(new Integer((noeudUpdate.getChild("APPLICATIONSYSTEMATIQUE")).getValue()));
                objetDgConventions.setDateapplicationconvention(util.convertDatetoInt(noeudUpdate.getChild("DATEAPPLICATIONCONVENTION").getValue()));
                
                // The row was loaded in this session, so the new values are written at commit.
                session.save(objetDgConventions);
            }

            tx.commit();
            HibernateUtil.closeSession();
        }   
        catch (HibernateException e) 
        {
            // A database failure gives "1024". Other failures, such as a missing child element,
            // give "2001".
            errorGLOBAL = "1024";// Erreur durant la mise a jour de l'enregistrement dans la base !
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";// problème technique inconnu
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }    
    
    /**
     * Deletes the convention rows whose ids are listed in record elements, all within one
     * transaction.
     */
    public String supprimer_conventions(String buffer)
    {
        Base64 b64 = new Base64();
        String strIdConvention = "";
        logger.info("CNV.supprimer_conventions - Suppression d'une convention");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Récuperation des informations des champs
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");

            Iterator it = list.iterator();
            DgConventions objetDgConv;
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                // Each record must have an ID child. Without it, the getValue call on null throws
                // and nothing in the batch is deleted.
                strIdConvention = noeud.getChild("ID").getValue();
                List recordset = session.find("from DgConventions as conv where conv.Id="+Long.parseLong(strIdConvention.trim()));
                // An unknown id makes next() throw, and the rollback then keeps every row of the
                // batch.
                objetDgConv = (DgConventions)recordset.iterator().next();
                session.delete(objetDgConv);
            }
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e) 
        {
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            // A Hibernate failure gives "1017". The rollback has already run in the lines above.
            errorGLOBAL = "1017";
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";// problème technique inconnu
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        Utilitaires util = new Utilitaires();
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }
    
    /**
     * Returns every stored field of one convention as a single bare record element, with no table
     * wrapper.
     */
    public String infos_conventions(String buffer) 
    {
    	Base64 b64 = new Base64();
    	String id = "";
    	String dataout = "";
        logger.info("CNV.infos_conventions - Récupération des informations d'une convention");
        StringBuffer out = new StringBuffer(32000);
        
    	Utilitaires util = new Utilitaires();
    	
        try 
        {
            String data=new String(b64.decode(buffer));
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();

            // Parsing and re-printing the id normalises it, so " 007 " becomes "7". If parsing
            // fails the id stays "", the query text is then malformed, and the query fails into
            // one of the catches below.
            id= String.valueOf(Long.parseLong(racine.getChild("ID").getValue().trim()));
       }
       catch(Exception e) 
       {
           logger.fatal("problème dans la récupération des paramètres ");
           logger.fatal(e);
       }

       
       Session session = null;
       Transaction tx = null;
       try
       {
    	   session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            // Only reads happen here, and the finally block always rolls back.
            session.setFlushMode(FlushMode.COMMIT);
            int compteur =0;
            String hql0= "from DgConventions as tab where tab.Id="+id+" order by tab.Numorganismesignataire";
            List list = session.find(hql0);
            Iterator it = list.iterator();
            
            // The counter stops the loop after the first row, so at most one record is emitted
            // even if the query returned more.
            while ( it.hasNext() && compteur==0 )
            {
            	compteur++;
            	DgConventions tab = (DgConventions) it.next();
            	out.append("<record>");
				out.append("<ID>" + tab.getId() + "</ID>");
				out.append("<NUMORGANISMESIGNATAIRE>" +  tab.getNumorganismesignataire() + "</NUMORGANISMESIGNATAIRE>");
				out.append("<LIBORGANISMESIGNATAIRE>" +  util.xmlFormat(tab.getLiborganismesignataire())  + "</LIBORGANISMESIGNATAIRE>");
				out.append("<TYPECONVENTION>" +  tab.getTypeconvention() + "</TYPECONVENTION>");
				out.append("<CRITERESECONDAIRE>" +  util.xmlFormat(tab.getCriteresecondaire()) + "</CRITERESECONDAIRE>");
				out.append("<TYPEACCORD>" +  tab.getTypeaccord() + "</TYPEACCORD>");
				out.append("<NUMAMC>" +  tab.getNumamc() + "</NUMAMC>");
				out.append("<LIBELLEAMC>" +  util.xmlFormat(tab.getLibelleamc()) + "</LIBELLEAMC>");
				out.append("<OPERATEURREGLEMENT>" +  tab.getOperateurreglement() + "</OPERATEURREGLEMENT>");
				out.append("<CODEROUTAGE>" +  tab.getCoderoutage() + "</CODEROUTAGE>");
				out.append("<IDENTIFIANTHOTE>" +  tab.getIdentifianthote() + "</IDENTIFIANTHOTE>");
				out.append("<NOMDOMAINE>" +  util.xmlFormat(tab.getNomdomaine()) + "</NOMDOMAINE>");
				out.append("<CODEAIGUILLAGESTS>" +  tab.getCodeaiguillagests() + "</CODEAIGUILLAGESTS>");

				out.append("<INDICATEURCONVENTIONGROUPEE>" +  tab.getIndicateurconventiongroupee() + "</INDICATEURCONVENTIONGROUPEE>");
				out.append("<INDICATEURUSAGEATTESTATION>" +  tab.getIndicateurusageattestation() + "</INDICATEURUSAGEATTESTATION>");
				out.append("<INDICATEURDESACTIVATIONSTS>" +  tab.getIndicateurdesactivationsts() + "</INDICATEURDESACTIVATIONSTS>");

				out.append("<GESTIONDREANNULATION>" + tab.getGestiondreannulation() + "</GESTIONDREANNULATION>");
				out.append("<GESTIONDRERECTIFICATION>" +  tab.getGestiondrerectification() + "</GESTIONDRERECTIFICATION>");
				out.append("<APPLICATIONCONVENTION>" +  tab.getApplicationconvention() + "</APPLICATIONCONVENTION>");
				out.append("<APPLICATIONSYSTEMATIQUE>" +  tab.getApplicationsystematique() + "</APPLICATIONSYSTEMATIQUE>");
				out.append("<DATEAPPLICATIONCONVENTION>" +  tab.getDateapplicationconvention() + "</DATEAPPLICATIONCONVENTION>");
				out.append("</record>");
            }
            // A missing row is only logged. The reply then has an empty payload and no error code.
            if(compteur !=1)
            {
            	logger.warn("Problème : Aucun convention trouvee !");
            }
            dataout = out.toString();	
        } 
        catch (HibernateException e) 
        {
	    	errorGLOBAL = "1020";
	   		logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
            logger.fatal(e);	
        }
        finally
        {
            try { if (tx != null) tx.rollback(); } catch (Exception e) {}
            try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
        }
       return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    }  
    
   
    /*
     * Recuperation de la liste des regroupements
     */
    public String liste_regroupements(String buffer)
    {
        // Delegates with establishment 0, which the two-argument form forces anyway.
        return liste_regroupements(buffer, new Integer(0));
    }
    
    public String liste_regroupements(String buffer, Integer IDEtablissement)
    {
        logger.info("CNV.liste_regroupements - Récuperation de la liste des regroupements");
        // Only establishment 0 is listed, whatever the caller passes.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        
        String dataout = ""; 
        Base64 b64 = new Base64();
        String columns_selected        = "";
        Utilitaires util = new Utilitaires();
        boolean blnRetourneTableau = true;
        int idMedecin = 0;
	    try 
	    {
	        // As for conventions, an empty buffer lists every column for doctor 0.
	        if(buffer.compareTo("")!=0) 
	        {
	            String data = new String(b64.decode(buffer));
	            
	            // Recuperation des informations des champs 
	            SAXBuilder sxb = creerSAXBuilder();
	            StringReader sr = new StringReader(data);
	            Document document = sxb.build(sr);
	            Element racine = document.getRootElement();
	            if(racine.getChild("columns")!=null) 
	            {
	                columns_selected = racine.getChild("columns").getValue();
	            }
    	    	if(racine.getChild("IDENTIFIANTMEDECIN") != null)
    	    	{
    	    		try{idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
    	    	}
	        }
	    }
	    catch(Exception e) 
	    {
	        // Only a message is logged here, without the exception. The listing continues with the
	        // defaults.
	        logger.fatal("problème lors de la récupération des paramètres");
	    }
	    
	    // Si aucune colonne n'est selectionnee, c'est "tout" qui est retourne
	    boolean colID 						= false;
        boolean colNumeroAMC 				= false;
        boolean colTypeConvention			= false;
        boolean colLibelleTypeConvention	= false;
        boolean colCritereSecondaire		= false;
        boolean colLibelleOrganismeAMC		= false;
        boolean colNumeroSignataire		= false;
        
        // Recuperation des indicateurs de selection des colonnes
        if(columns_selected == null)
            columns_selected = "";
        if(columns_selected.trim().length() != 0)
        {
            // Here the tokens are uppercased one by one instead of the whole string, which matches
            // column names the same way liste_conventions does.
            String[] temp=columns_selected.split("\\,");
            for(int i=0; i< temp.length; i++)
            {
                if((temp[i].trim()).toUpperCase().compareTo("ID")==0)
                    colID = true;
                if((temp[i].trim()).toUpperCase().compareTo("NUMEROAMC")==0)
                    colNumeroAMC = true;
                if((temp[i].trim()).toUpperCase().compareTo("LIBELLEORGANISMEAMC")==0)
                    colLibelleOrganismeAMC = true;
                if((temp[i].trim()).toUpperCase().compareTo("TYPECONVENTION")==0)
                    colTypeConvention = true;
                if((temp[i].trim()).toUpperCase().compareTo("LIBELLETYPECONVENTION")==0)
                    colLibelleTypeConvention = true;
                if((temp[i].trim()).toUpperCase().compareTo("CRITERESECONDAIRE")==0)
                    colCritereSecondaire = true;
                if((temp[i].trim()).toUpperCase().compareTo("NUMEROSIGNATAIRE")==0)
                    colNumeroSignataire = true;
            }
        }
        else
        {
            colID    		  			= true;
            colNumeroAMC      			= true;
            colTypeConvention      		= true;
            colLibelleTypeConvention    = true;
            colCritereSecondaire      	= true;
            colLibelleOrganismeAMC		= true;
            colNumeroSignataire			= true;
        }

        Session session = null;
        Transaction tx = null;
        try
        {
            StringBuffer out = new StringBuffer(32000);
	        
            session = HibernateUtil.currentSession();  
            tx = session.beginTransaction();
            session.setFlushMode(FlushMode.COMMIT);
	        // Rows are limited to establishment 0 and the requested doctor, and ordered by number
	        // AMC.
	        List list = session.find("from DgConventionsRegroupement as regroup where regroup.IdEtablissement="+IDEtablissement+" and regroup.Identifiantmedecin="+idMedecin+" order by regroup.Numeroamc");
	        Iterator it = list.iterator();
	        // The whole type table is loaded once per call, so getLibelleConventionType can
	        // resolve the label of every row from memory.
	        List<DgConventionsType> lstConventionsType = (List<DgConventionsType>)session.createQuery("from DgConventionsType as tab").list();
	        
	        if(blnRetourneTableau) 
	        {
	            // balise table
	            out.append("<table name=\"G-CNV\" title=\"Liste des regroupements\">");
	    	        
	            // balise header
	            out.append("<header>");
	            if(colID)
	                out.append("<column name=\"ID\">ID</column>");
	            if(colNumeroAMC)
	                out.append("<column name=\"NUMEROAMC\">N&#176; AMC</column>");
	            if(colLibelleOrganismeAMC)
	                out.append("<column name=\"LIBELLEORGANISMEAMC\">Libell&#233; organisme compl&#233;mentaire</column>");
		        if(colTypeConvention)
		            out.append("<column name=\"TYPECONVENTION\">Type de convention</column>");
		        if(colLibelleTypeConvention)
		            out.append("<column name=\"LIBELLETYPECONVENTION\">Libell&#233; type de convention</column>");
		        if(colCritereSecondaire)
		            out.append("<column name=\"CRITERESECONDAIRE\">Crit&#232;re secondaire</column>");
		        if(colNumeroSignataire)
		            out.append("<column name=\"NUMEROSIGNATAIRE\">Identifiant de l'organisme signataire</column>");
	            out.append("</header>");
	        }
	        
	        while (it.hasNext()) 
	        {
		            DgConventionsRegroupement dgcnv = (DgConventionsRegroupement) it.next();
		            
		            out.append("<record>");
		            if(colID)
		                out.append("<ID>" + dgcnv.getId() + "</ID>");
		            if(colNumeroAMC)
		                out.append("<NUMEROAMC>" + dgcnv.getNumeroamc() + "</NUMEROAMC>");
		            if(colLibelleOrganismeAMC)
		                out.append("<LIBELLEORGANISMEAMC>" + util.xmlFormat(dgcnv.getLibelleorganismeamc()) + "</LIBELLEORGANISMEAMC>");
			        if(colTypeConvention)
			            out.append("<TYPECONVENTION>" +  util.xmlFormat(dgcnv.getTypeconvention()) + "</TYPECONVENTION>");
			            // Despite its indentation, this test does not depend on the type column
			            // above. LIBELLETYPECONVENTION can be requested on its own.
			            if(colLibelleTypeConvention)
				            out.append("<LIBELLETYPECONVENTION>" +  util.xmlFormat(getLibelleConventionType(dgcnv.getTypeconvention(),lstConventionsType)) + "</LIBELLETYPECONVENTION>");
			        if(colCritereSecondaire)
			            out.append("<CRITERESECONDAIRE>" +  util.xmlFormat(dgcnv.getCriteresecondaire()) + "</CRITERESECONDAIRE>");
			        if(colNumeroSignataire)
			            out.append("<NUMEROSIGNATAIRE>" +  util.xmlFormat(dgcnv.getNumerosignataire()) + "</NUMEROSIGNATAIRE>");
		            out.append("</record>");
	        }
	        
	        if(blnRetourneTableau) 
	        {
	            // fermeture de la balise table
	            out.append("</table>");
	        }
	        
	        // As with conventions, the payload is set only on success, and the finally block rolls
	        // back the read-only transaction.
	        dataout = out.toString();
      }
      catch (HibernateException e)
      {
          // A Hibernate failure gives "1026".
          errorGLOBAL = "1026";		// Erreur durant la liste des regroupements
          logger.fatal(e);
      }
      catch (Exception e)
      {
           errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
           logger.fatal(e);
      }
      finally
      {
           try { if (tx != null) tx.rollback(); } catch (Exception e) {}
           try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
      }
	         
      return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    } 
    
    /*
     * Ajouter un nouveau regroupement
     */
    public String ajouter_regroupements(String buffer)
    {
        return this.ajouter_regroupements(buffer, new Integer(0));
    }
    
    /**
     * Inserts regroupement rows in one transaction. Records whose four-field key already exists
     * for the same doctor are skipped with code "1028".
     */
    public String ajouter_regroupements(String buffer, Integer IDEtablissement)
    {
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        // Every added row is stored under establishment 0.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        logger.info("CNV.ajouter_regroupements - Ajout d'un regroupement");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            
            Iterator it = list.iterator();
            int nb_enr = 0;

            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                
                // Ajouter un objet DgConventionsRegroupement
                DgConventionsRegroupement objetDgConventionsRegroupement = new DgConventionsRegroupement();
                // Each row gets a fresh currentTimeNano id. A missing child element aborts the
                // batch with "2001".
                objetDgConventionsRegroupement.setId(new Long(util.currentTimeNano()));
    	        objetDgConventionsRegroupement.setIdEtablissement(IDEtablissement);
    	        objetDgConventionsRegroupement.setNumeroamc(noeud.getChild("NUMEROAMC").getValue());
    	        objetDgConventionsRegroupement.setTypeconvention(noeud.getChild("TYPECONVENTION").getValue());
    	        objetDgConventionsRegroupement.setCriteresecondaire(noeud.getChild("CRITERESECONDAIRE").getValue());
    	        objetDgConventionsRegroupement.setLibelleorganismeamc(noeud.getChild("LIBELLEORGANISMEAMC").getValue());
    	        objetDgConventionsRegroupement.setNumerosignataire(noeud.getChild("NUMEROSIGNATAIRE").getValue());
    	    	// The doctor is read per record and defaults to 0 when the value is absent or not
    	    	// numeric.
    	    	int idMedecin = 0;
    	    	if(noeud.getChild("IDENTIFIANTMEDECIN") != null)
    	    	{
    	    		try{idMedecin = new Integer(noeud.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
    	    	}
    	    	objetDgConventionsRegroupement.setIdentifiantmedecin(new Integer(idMedecin));
    	    	

                // Enregistrement de l'objet dans la base
    	    	Query requete = session.createQuery("select count(*) from DgConventionsRegroupement as reg where reg.Numeroamc=? AND reg.Typeconvention=? AND reg.Criteresecondaire=? AND reg.Numerosignataire=? AND reg.IdEtablissement="+IDEtablissement.intValue()+" AND reg.Identifiantmedecin="+idMedecin);
    	    	// The duplicate test covers number AMC, convention type, secondary criterion and
    	    	// signatory number, within establishment 0 and the record's doctor.
    	    	requete.setString(0, objetDgConventionsRegroupement.getNumeroamc());
    	    	requete.setString(1, objetDgConventionsRegroupement.getTypeconvention());
    	    	requete.setString(2, objetDgConventionsRegroupement.getCriteresecondaire());
    	    	requete.setString(3, objetDgConventionsRegroupement.getNumerosignataire());
    	    	nb_enr = ((Integer)requete.iterate().next()).intValue();
    	    	// A duplicate records "1028" and the loop continues. All non-duplicate records are
    	    	// committed together further down.
    	    	if(nb_enr >= 1)
    	        {
    	    		errorGLOBAL = "1028"; // un enregistrement similaire existe deja dans la base
    	        }
    	    	else
    	    	{
                    session.save(objetDgConventionsRegroupement);
    	        }
            }
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e)
        {
            // A database failure gives "1029" and discards the whole batch.
            errorGLOBAL = "1029";// Erreur durant l'insertion de l'enregistrement dans la base ! 
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
		}
		catch (Exception e)
		{
		    errorGLOBAL = "2001";
		    try
		    {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    }
		    catch(Exception ex){}
			logger.fatal(e);	
		}
        
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }     
    
    /*
     * Mettre a jour un regroupement
     */
    public String modifier_regroupements(String buffer)
    {
        // Overwrites existing regroupement rows found by the id under old, using the values under
        // new, in one transaction.
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("CNV.modifier_regroupements - Mise à jour d'un regroupement");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            Iterator it = list.iterator();
            String strID;
            
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                
                // Récupérer l'objet DgConventionsRegroupement à modifier
                Element noeudUpdate = noeud.getChild("old");
                strID = noeudUpdate.getChild("ID").getValue();
                List recordset = session.find("from DgConventionsRegroupement as conv where conv.Id="+Long.parseLong(strID.trim()));
                // An unknown id throws here and rolls back every earlier change in the batch, with
                // "2001".
                DgConventionsRegroupement objetDgConventionsRegroupement = (DgConventionsRegroupement) recordset.iterator().next();
                
                // Modifier l'objet DgConventionsRegroupement
                noeudUpdate = noeud.getChild("new");
                // All five business fields are overwritten, with no duplicate check. The owner and
                // establishment are kept.
                objetDgConventionsRegroupement.setNumeroamc(noeudUpdate.getChild("NUMEROAMC").getValue());
                objetDgConventionsRegroupement.setTypeconvention(noeudUpdate.getChild("TYPECONVENTION").getValue());
                objetDgConventionsRegroupement.setCriteresecondaire(noeudUpdate.getChild("CRITERESECONDAIRE").getValue());
                objetDgConventionsRegroupement.setLibelleorganismeamc(noeudUpdate.getChild("LIBELLEORGANISMEAMC").getValue());
                objetDgConventionsRegroupement.setNumerosignataire(noeudUpdate.getChild("NUMEROSIGNATAIRE").getValue());
                
                session.save(objetDgConventionsRegroupement);
            }
            
            tx.commit();
            HibernateUtil.closeSession();
        }   
        catch (HibernateException e) 
        {
            // A Hibernate failure gives "1030".
            errorGLOBAL = "1030"; // Erreur lors de la mise a jour du regroupement 
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }    
    
    /*
     * Supprimer un regroupement
     */
    public String supprimer_regroupements(String buffer)
    {
        // Deletes the regroupement rows listed by id in one transaction. One bad or unknown id
        // cancels the whole batch.
        Base64 b64 = new Base64();
        String strIdConvention = "";
        logger.info("CNV.supprimer_regroupements - Suppression d'un regroupement");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Récuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");

            Iterator it = list.iterator();
            
            DgConventionsRegroupement objetDgConv;
            
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                strIdConvention = noeud.getChild("ID").getValue();
                
                // Recuperer l'objet regroupement a supprimer
                List recordset = session.find("from DgConventionsRegroupement as conv where conv.Id="+Long.parseLong(strIdConvention.trim()));
                // next() throws when the id has no row, and the whole batch ends in the catch.
                objetDgConv = (DgConventionsRegroupement)recordset.iterator().next();
                
                session.delete(objetDgConv);
            }
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e) 
        {
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            // A Hibernate failure gives "1017", the same code used when conventions are deleted.
            errorGLOBAL = "1017";
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";// problème technique inconnu
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        Utilitaires util = new Utilitaires();
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }
    
    /**
     * Returns the label of the first type whose code equals the given code, ignoring case, or ""
     * when none matches. A null code makes equalsIgnoreCase throw NullPointerException.
     */
    private String getLibelleConventionType(String code, List<DgConventionsType> lstDatas)
    {
    	boolean trouve = false;
    	
    	for(int i = 0; i < lstDatas.size() && !trouve ; i++)
    	{
    		DgConventionsType enreg = lstDatas.get(i);
    		if(code.equalsIgnoreCase(enreg.getCode()))
    		{
    			trouve = true;
    			return enreg.getLibelle();
    		}
    	}
    	return "";
    }
    
    public String infos_regroupements(String buffer)
    {
        Base64 b64 = new Base64();
        String id = "";
        String dataout = "";
        logger.info("CNV.infos_regroupements - Récupération des informations d'un regroupement");
        StringBuffer out = new StringBuffer(32000);
        Utilitaires util = new Utilitaires();
        try 
        {
            String data=new String(b64.decode(buffer));
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            
            // As with conventions, the id is normalised, and a parse failure leaves it "". That
            // makes the query fail.
            id= String.valueOf(Long.parseLong(racine.getChild("ID").getValue().trim()));

        }
        catch(Exception e) 
        {
            logger.fatal("problème lors de la récupération des paramètres");
            logger.fatal(e);
        }
        
        Session session = null;
        Transaction tx = null;
        try
        {
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            int compteur =0;
            String hql0= "from DgConventionsRegroupement as tab where tab.Id="+id+" order by tab.Numeroamc";
            List list = session.find(hql0);
            Iterator it = list.iterator();
            // The type labels are loaded once to resolve the label of the returned row.
            List<DgConventionsType> lstConventionsType = (List<DgConventionsType>)session.createQuery("from DgConventionsType as tab").list();
            
            while (it.hasNext() && compteur==0)
            {
                // On ne recupere qu'un seul enregistrement
                compteur++;
                DgConventionsRegroupement tab = (DgConventionsRegroupement) it.next();
                // The signatory label is borrowed from any convention with the same signatory
                // number, across all doctors and establishments. The first row returned wins.
                String strQuery = "from DgConventions as tab2 where tab2.Numorganismesignataire='"+tab.getNumerosignataire()+"'";
                List list2 = session.find(strQuery);
                String strLibelleOrganismeSignataire = "";
                // With no matching convention, the label stays "", and the element is still
                // written.
                if(list2.size()>=1)
                {
	                DgConventions tab2 = (DgConventions) list2.get(0);
	                strLibelleOrganismeSignataire = tab2.getLiborganismesignataire();
                }
                
                out.append("<record>");
                out.append("<ID>" + tab.getId() + "</ID>");
                out.append("<NUMEROAMC>" + tab.getNumeroamc() + "</NUMEROAMC>");
                out.append("<TYPECONVENTION>" +  tab.getTypeconvention() + "</TYPECONVENTION>");
                out.append("<LIBELLETYPECONVENTION>" +  util.xmlFormat(getLibelleConventionType(tab.getTypeconvention(),lstConventionsType)) + "</LIBELLETYPECONVENTION>");
                out.append("<CRITERESECONDAIRE>" +  util.xmlFormat(tab.getCriteresecondaire()) + "</CRITERESECONDAIRE>");
                out.append("<LIBELLEORGANISMEAMC>" +  util.xmlFormat(tab.getLibelleorganismeamc()) + "</LIBELLEORGANISMEAMC>");
                out.append("<NUMEROSIGNATAIRE>" +  tab.getNumerosignataire() + "</NUMEROSIGNATAIRE>");
                // The LIBELLEORGANISMESIGNATAIRE element exists only in this detail view. The
                // regroupement list does not return it.
                out.append("<LIBELLEORGANISMESIGNATAIRE>" +  util.xmlFormat(strLibelleOrganismeSignataire) + "</LIBELLEORGANISMESIGNATAIRE>");
                out.append("</record>");
            }
            if(compteur !=1)
            {
                logger.warn("Problème : Aucun regroupement trouvé !");
            }
            // Commit and close happen only on success, and the references are cleared so the
            // finally block does nothing more.
            tx.commit();
            HibernateUtil.closeSession();
            tx = null;
            session = null;
            dataout = out.toString();	
        } 
        catch (HibernateException e) 
        {
            errorGLOBAL = "1026";
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
            logger.fatal(e);	
        }
        finally
        {
            try { if (tx != null) tx.rollback(); } catch (Exception e) {}
            try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
        }
        return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    }

    /*
     * Recuperation de la liste des correspondances
     */
    public String liste_correspondances(String buffer)
    {
        // Delegates with establishment 0.
        return liste_correspondances(buffer, new Integer(0));
    }
    
    public String liste_correspondances(String buffer, Integer IDEtablissement)
    {
        logger.info("CNV.liste_correspondances - Récuperation de la liste des correspondances");
        // Only establishment 0 is listed, and there is no doctor filter, so every doctor shares
        // one correspondance list.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        
        String dataout = ""; 
        Base64 b64 = new Base64();
        String columns_selected        = "";
        Utilitaires util = new Utilitaires();
        boolean blnRetourneTableau = true;
	    try 
	    {
	        // Only the column list is read from the request. An empty buffer lists every column.
	        if(buffer.compareTo("")!=0) 
	        {
	            String data = new String(b64.decode(buffer));
	            
	            // Recuperation des informations des champs 
	            SAXBuilder sxb = creerSAXBuilder();
	            StringReader sr = new StringReader(data);
	            Document document = sxb.build(sr);
	            Element racine = document.getRootElement();
	            if(racine.getChild("columns")!=null) 
	            {
	                columns_selected = racine.getChild("columns").getValue();
	            }
    	    	
	        }
	    }
	    catch(Exception e) 
	    {
	        logger.fatal("problème lors de la récupération des paramètres");
	        logger.fatal(e);
	    }
	    
	    // Si aucune colonne n'est selectionnee, c'est "tout" qui est retourne
	    boolean colID 						= false;
        boolean colMutnum 					= false;
        boolean colCodeRegime				= false;
        boolean colNumeroAMC				= false;
        boolean colLibelleOrganismeAMC		= false;
        
        // Recuperation des indicateurs de selection des colonnes
        if(columns_selected == null)
            columns_selected = "";
        if(columns_selected.trim().length() != 0)
        {
            String[] temp=columns_selected.split("\\,");
            for(int i=0; i< temp.length; i++)
            {
                if((temp[i].trim()).toUpperCase().compareTo("ID")==0)
                    colID = true;
                if((temp[i].trim()).toUpperCase().compareTo("MUTNUM")==0)
                    colMutnum = true;
                if((temp[i].trim()).toUpperCase().compareTo("CODEREGIME")==0)
                    colCodeRegime = true;
                if((temp[i].trim()).toUpperCase().compareTo("NUMEROAMC")==0)
                    colNumeroAMC = true;
                if((temp[i].trim()).toUpperCase().compareTo("LIBELLEORGANISMEAMC")==0)
                    colLibelleOrganismeAMC = true;
            }
        }
        else
        {
            colID    				    = true;
            colMutnum      				= true;
            colCodeRegime      			= true;
            colNumeroAMC            	= true;
            colLibelleOrganismeAMC		= true;
        }

        Session session = null;
        Transaction tx = null;
        try
        {
            StringBuffer out = new StringBuffer(32000);
	        
            session = HibernateUtil.currentSession();  
            tx = session.beginTransaction();
            session.setFlushMode(FlushMode.COMMIT);
	        // Rows are ordered by the Mutnum property.
	        List list = session.find("from DgCorrespondance as corresp where corresp.IdEtablissement="+IDEtablissement+" order by corresp.Mutnum");
	        Iterator it = list.iterator();
	        
	        if(blnRetourneTableau) 
	        {
	            // balise table
	            out.append("<table name=\"G-CNV\" title=\"Liste des correspondances\">");
	    	        
	            // balise header
	            out.append("<header>");
	            if(colID)
	                out.append("<column name=\"ID\">ID</column>");
	            if(colMutnum)
	                out.append("<column name=\"MUTNUM\">N&#176; Mutuelle</column>");
	            if(colCodeRegime)
	                out.append("<column name=\"CODEREGIME\">Code r&#233;gime</column>");
	            if(colNumeroAMC)
	                out.append("<column name=\"NUMEROAMC\">N&#176; AMC</column>");
	            if(colLibelleOrganismeAMC)
	                out.append("<column name=\"LIBELLEORGANISMEAMC\">Libell&#233; organisme compl&#233;mentaire</column>");
	            out.append("</header>");
	        }
	        
	        while (it.hasNext()) 
	        {
		            DgCorrespondance dgCorresp = (DgCorrespondance) it.next();
		            
		            out.append("<record>");
		            if(colID)
		                out.append("<ID>" + dgCorresp.getId() + "</ID>");
		            if(colMutnum)
		                out.append("<MUTNUM>" + dgCorresp.getMutnum() + "</MUTNUM>");
			        if(colCodeRegime)
			            out.append("<CODEREGIME>" +  dgCorresp.getCoderegime() + "</CODEREGIME>");
			        if(colNumeroAMC)
			            out.append("<NUMEROAMC>" +  dgCorresp.getNumeroamc() + "</NUMEROAMC>");
			        // The LIBELLEORGANISMEAMC column maps to the libelleamc property of the row.
			        if(colLibelleOrganismeAMC)
			            out.append("<LIBELLEORGANISMEAMC>" +  util.xmlFormat(dgCorresp.getLibelleamc()) + "</LIBELLEORGANISMEAMC>");
		            out.append("</record>");
	        }
	        
	        if(blnRetourneTableau) 
	        {
	            // fermeture de la balise table
	            out.append("</table>");
	        }
	        
	        dataout = out.toString();
      }
      catch (HibernateException e)
      {
          // A Hibernate failure gives "1026", the same code used for the regroupement list.
          errorGLOBAL = "1026";		// Erreur durant la liste des correspondances
          logger.fatal(e);
      }
      catch (Exception e)
      {
           errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
           logger.fatal(e);
      }
      finally
      {
           try { if (tx != null) tx.rollback(); } catch (Exception e) {}
           try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
      }
	         
      return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    } 
    
    /*
     * Ajouter une nouvelle correspondance
     */
    public String ajouter_correspondances(String buffer)
    {
        return this.ajouter_correspondances(buffer, new Integer(0));
    }
    
    public String ajouter_correspondances(String buffer, Integer IDEtablissement)
    {
        // Every added correspondance is stored under establishment 0.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("CNV.ajouter_correspondances - Ajout d'une correspondance");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            
            Iterator it = list.iterator();
            int nb_enr = 0;

            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                
                // Ajouter un objet DgCorrespondance
                DgCorrespondance objetDgCorrespondance = new DgCorrespondance();
                // Each row gets a fresh currentTimeNano id. A missing child element aborts the
                // batch with "2001".
                objetDgCorrespondance.setId(new Long(util.currentTimeNano()));
    	        objetDgCorrespondance.setIdEtablissement(IDEtablissement);
    	        objetDgCorrespondance.setMutnum(noeud.getChild("MUTNUM").getValue());
    	        objetDgCorrespondance.setCoderegime(noeud.getChild("CODEREGIME").getValue());
    	        objetDgCorrespondance.setNumeroamc(noeud.getChild("NUMEROAMC").getValue());
    	        // The LIBELLEORGANISMEAMC element is stored in the libelleamc property.
    	        objetDgCorrespondance.setLibelleamc(noeud.getChild("LIBELLEORGANISMEAMC").getValue());
    	    	
                // Enregistrement de l'objet dans la base
    	    	Query requete = session.createQuery("select count(*) from DgCorrespondance as correp where correp.Mutnum=? AND correp.Coderegime=? AND correp.Numeroamc=?");
    	    	// Unlike the other duplicate tests, this one ignores establishment and doctor.
    	    	// Mutnum, régime code and number AMC must be unique across the whole table.
    	    	requete.setString(0, objetDgCorrespondance.getMutnum());
    	    	requete.setString(1, objetDgCorrespondance.getCoderegime());
    	    	requete.setString(2, objetDgCorrespondance.getNumeroamc());
    	    	nb_enr = ((Integer)requete.iterate().next()).intValue();
    	    	
    	    	// A duplicate records "1028" and is skipped. The remaining records are still
    	    	// saved.
    	    	if(nb_enr >= 1)
    	        {
    	    		errorGLOBAL = "1028"; // un enregistrement similaire existe deja dans la base    
    	        }
    	    	else
    	    	{
                    session.save(objetDgCorrespondance);
    	        }
            }
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e)
        {
            // A database failure gives "1029" and discards the whole batch.
            errorGLOBAL = "1029";// Erreur durant l'insertion de l'enregistrement dans la base ! 
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
		}
		catch (Exception e)
		{
		    errorGLOBAL = "2001";
		    try
		    {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    }
		    catch(Exception ex){}
			logger.fatal(e);	
		}
	     
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }     
    
    /*
     * Mettre a jour une correspondance
     */
    public String modifier_correspondances(String buffer)
    {
        // Overwrites correspondance rows found by the id under old, using the four values under
        // new, in one transaction.
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("CNV.modifier_correspondances - Mise à jour d'une correspondance");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            Iterator it = list.iterator();
            String strID;
            
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                
                // Récupérer l'objet DgCorrespondance à modifier
                Element noeudUpdate = noeud.getChild("old");
                strID = noeudUpdate.getChild("ID").getValue();
                List recordset = session.find("from DgCorrespondance as conv where conv.Id="+Long.parseLong(strID.trim()));
                // An unknown id makes next() throw, which rolls back the whole batch with "2001".
                DgCorrespondance objetDgCorrespondance = (DgCorrespondance) recordset.iterator().next();
                
                // Modifier l'objet DgCorrespondance
                noeudUpdate = noeud.getChild("new");
                objetDgCorrespondance.setMutnum(noeudUpdate.getChild("MUTNUM").getValue());
                objetDgCorrespondance.setCoderegime(noeudUpdate.getChild("CODEREGIME").getValue());
                objetDgCorrespondance.setNumeroamc(noeudUpdate.getChild("NUMEROAMC").getValue());
                // Fields are overwritten without the uniqueness check used when adding.
                objetDgCorrespondance.setLibelleamc(noeudUpdate.getChild("LIBELLEORGANISMEAMC").getValue());
                
                session.save(objetDgCorrespondance);
            }
            
            tx.commit();
            HibernateUtil.closeSession();
        }   
        catch (HibernateException e) 
        {
            errorGLOBAL = "1030"; // Erreur lors de la mise a jour de la correspondance
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }    
    
    /*
     * Supprimer une correspondance
     */
    public String supprimer_correspondances(String buffer)
    {
        // Deletes the correspondance rows listed by id in one transaction. One unknown id cancels
        // all of them.
        Base64 b64 = new Base64();
        String strIdConvention = "";
        logger.info("CNV.supprimer_correspondances - Suppression d'une correspondance");
        Session session = null;
        Transaction tx = null;
        try
        {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            // Récuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");

            Iterator it = list.iterator();
            DgCorrespondance objetDgConv;
            while(it.hasNext()) 
            {
                Element noeud = (Element) it.next();
                strIdConvention = noeud.getChild("ID").getValue();
                List recordset = session.find("from DgCorrespondance as conv where conv.Id="+Long.parseLong(strIdConvention.trim()));
                // No row for the id makes next() throw, and the catch then rolls back.
                objetDgConv = (DgCorrespondance)recordset.iterator().next();
                session.delete(objetDgConv);
            }
            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (HibernateException e) 
        {
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            // A Hibernate failure gives "1017".
            errorGLOBAL = "1017";
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";// problème technique inconnu
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();
            }
            catch(Exception ex){}
            logger.fatal(e);	
        }
        Utilitaires util = new Utilitaires();
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }
    
    /**
     * Returns one correspondance as a bare record element, or an empty payload when the id does
     * not exist.
     */
    public String infos_correspondances(String buffer)
    {
        Base64 b64 = new Base64();
        String id = "";
        String dataout = "";
        logger.info("CNV.infos_correspondances - Récupération des informations d'une correspondance");
        StringBuffer out = new StringBuffer(32000);
        Utilitaires util = new Utilitaires();
        try 
        {
            String data=new String(b64.decode(buffer));
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            
            // A " 42 " id becomes "42". An unparseable id leaves "", which makes the query fail.
            id= String.valueOf(Long.parseLong(racine.getChild("ID").getValue().trim()));

        }
        catch(Exception e) 
        {
            logger.fatal("problème lors de la récupération des paramètres");
            logger.fatal(e);
        }
        
        Session session = null;
        Transaction tx = null;
        try
        {
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            int compteur =0;
            String hql0= "from DgCorrespondance as tab where tab.Id="+id+" order by tab.Mutnum";
            List list = session.find(hql0);
            Iterator it = list.iterator();
            
            // Only the first row is emitted.
            while (it.hasNext() && compteur==0)
            {
                // On ne recupere qu'un seul enregistrement
                compteur++;
                DgCorrespondance tab = (DgCorrespondance) it.next();
                
                out.append("<record>");
                out.append("<ID>" + tab.getId() + "</ID>");
                out.append("<MUTNUM>" + tab.getMutnum() + "</MUTNUM>");
                out.append("<CODEREGIME>" +  tab.getCoderegime() + "</CODEREGIME>");
                out.append("<NUMEROAMC>" +  tab.getNumeroamc() + "</NUMEROAMC>");
                out.append("<LIBELLEORGANISMEAMC>" +  util.xmlFormat(tab.getLibelleamc()) + "</LIBELLEORGANISMEAMC>");
                out.append("</record>");
            }
            if(compteur !=1)
            {
                logger.warn("Problème : Aucune correspondance trouvée !");
            }
            // The transaction is committed only after the record has been built. The cleared
            // references leave nothing for the finally block to do.
            tx.commit();
            HibernateUtil.closeSession();
            tx = null;
            session = null;
            dataout = out.toString();	
        } 
        catch (HibernateException e) 
        {
            errorGLOBAL = "1026";
            logger.fatal(e);	
        }
        catch (Exception e) 
        {
            errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
            logger.fatal(e);	
        }
        finally
        {
            try { if (tx != null) tx.rollback(); } catch (Exception e) {}
            try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
        }
        return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    }
    
    /**
     * Lists every convention type, ordered by code, with the same optional column filter as the
     * other lists. There is no establishment or doctor restriction.
     */
    public String liste_type_conventions(String buffer)
    {
        logger.info("Récuperation de la liste des types de convention");
        
        String dataout = ""; 
        Base64 b64 = new Base64();
        String columns_selected        = "";
        Utilitaires util = new Utilitaires();
        boolean blnRetourneTableau = true;
	    try 
	    {
	        // Only the column list is read from the request.
	        if(buffer.compareTo("")!=0) 
	        {
	            String data = new String(b64.decode(buffer));
	            
	            // Recuperation des informations des champs 
	            SAXBuilder sxb = creerSAXBuilder();
	            StringReader sr = new StringReader(data);
	            Document document = sxb.build(sr);
	            Element racine = document.getRootElement();
	            if(racine.getChild("columns")!=null) 
	            {
	                columns_selected = racine.getChild("columns").getValue();
	            }
    	    	
	        }
	    }
	    catch(Exception e) 
	    {
	        logger.fatal("problème lors de la récupération des paramètres");
	        logger.fatal(e);
	    }
	    
	    // Si aucune colonne n'est selectionnee, c'est "tout" qui est retourne
	    boolean colID 						= false;
        boolean colCode						= false;
        boolean colLibelle					= false;
        
        // Recuperation des indicateurs de selection des colonnes
        if(columns_selected == null)
            columns_selected = "";
        if(columns_selected.trim().length() != 0)
        {
            String[] temp=columns_selected.split("\\,");
            for(int i=0; i< temp.length; i++)
            {
                if((temp[i].trim()).toUpperCase().compareTo("ID")==0)
                    colID = true;
                if((temp[i].trim()).toUpperCase().compareTo("CODE")==0)
                    colCode = true;
                if((temp[i].trim()).toUpperCase().compareTo("LIBELLE")==0)
                    colLibelle = true;
            }
        }
        else
        {
            colID    				    = true;
            colCode      				= true;
            colLibelle      			= true;
        }
        Session session = null;
        Transaction tx = null;
        try
        {
	        StringBuffer out = new StringBuffer(32000);
	        
	        
	        session = HibernateUtil.currentSession();  
	        tx = session.beginTransaction();
	        // The whole table is returned, with no filter.
	        List list = session.find("from DgConventionsType as regroup order by regroup.Code");
	        Iterator it = list.iterator();
	        
	        if(blnRetourneTableau) 
	        {
	            // balise table
	            out.append("<table name=\"G-CNV\" title=\"Liste des types de convention\">");
	    	        
	            // balise header
	            out.append("<header>");
	            if(colID)
	                out.append("<column name=\"ID\">ID</column>");
	            if(colCode)
	                out.append("<column name=\"CODE\">Code</column>");
	            if(colLibelle)
	                out.append("<column name=\"LIBELLE\">Libell&#233;</column>");
	            out.append("</header>");
	        }
	        
	        while (it.hasNext()) 
	        {
		            DgConventionsType dgcnv = (DgConventionsType) it.next();
		            
		            out.append("<record>");
		            if(colID)
		                out.append("<ID>" + dgcnv.getId() + "</ID>");
		            if(colCode)
		                out.append("<CODE>" + dgcnv.getCode() + "</CODE>");
			        if(colLibelle)
			            out.append("<LIBELLE>" +  util.xmlFormat(dgcnv.getLibelle()) + "</LIBELLE>");
		            out.append("</record>");
	        }
	        
	        if(blnRetourneTableau) 
	        {
	            // fermeture de la balise table
	            out.append("</table>");
	        }
	        
	        // This list commits instead of rolling back. The null references then skip the finally
	        // block's rollback.
	        tx.commit();
	        HibernateUtil.closeSession();
	        tx = null;
	        session = null;
	        dataout = out.toString();
      }
      catch (HibernateException e)
      {
          errorGLOBAL = "1027";		// Erreur durant la liste des types de convention
          logger.fatal(e);
      }
      catch (Exception e)
      {
           errorGLOBAL = "2001";	// Erreur suite a un probleme technique inconnu
           logger.fatal(e);
      }
      finally
      {
           try { if (tx != null) tx.rollback(); } catch (Exception e) {}
           try { if (session != null) HibernateUtil.closeSession(); } catch (Exception e) {}
      }

      return(util.generateXMLStream("CNV", dataout, errorGLOBAL, errorAPI));
    }     

    /**
     * Each conventionZIPFile element carries a Base64 ZIP for the doctor named in its
     * IDENTIFIANTMEDECIN attribute. The archive is extracted to a folder and each file is applied
     * through traitementConvention, filtered by that doctor's category and specialty.
     */
    public String importation_conventions_zip(String buffer)
    {
    	Base64 b64 = new Base64();
    	logger.info("CNV.importation_conventions_zip - Récupération des conventions à importer/maj/supprimer sous forme de ZIP");
        try 
        {
            String data=new String(b64.decode(buffer));
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            // Passe en revue l'ensemble des fichiers ZIP a traiter
            List lstFichiersZIP = racine.getChildren("conventionZIPFile");
            // The files are processed one after another. Any exception stops the loop, so later
            // ZIP elements are not processed.
            Iterator itFichiersZIP = lstFichiersZIP.iterator();
            int idMedecin = 0;
            while(itFichiersZIP.hasNext()) 
            {
            	Element fichierZIPElt = (Element) itFichiersZIP.next();
            	idMedecin = 0;
            	// The attribute is required. When it is absent or not numeric, the Integer
            	// constructor throws, and the whole import ends with "2001".
            	idMedecin = new Integer(fichierZIPElt.getAttributeValue("IDENTIFIANTMEDECIN"));
            	byte[] fichierZipByte = b64.decode(fichierZIPElt.getValue());
            	ByteArrayInputStream bis = new ByteArrayInputStream(fichierZipByte);
            	// The folder name is relative to the process working directory and depends only on
            	// the doctor id, so two elements for the same doctor share one folder.
            	File convFolder = new File("conventions_"+idMedecin);
            	Session session = HibernateUtil.currentSession();  
                Transaction tx = session.beginTransaction();
            	int specialite = 0;
            	int categorie = 0;
            	// The doctor row supplies the category and specialty used to filter the file
            	// lines. An unknown doctor leaves both at 0.
            	List lstUsers = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
            	if(lstUsers.size() > 0)
            	{
            		DmMedecinsUtilisateurs monUser = (DmMedecinsUtilisateurs)lstUsers.get(0);
            		// The category is the third character of the billing identifier. For example,
            		// "12345678" gives "3" and category 3. A non-digit at that position throws and
            		// ends the import.
            		if (monUser.getNoIdentFacturationPs().length() > 2) categorie = new Integer(monUser.getNoIdentFacturationPs().substring(2,3));
            		// The whole specialty code must parse as an integer. A non-empty, non-numeric
            		// code throws.
            		if (monUser.getCodeSpecialite().length() > 0) specialite = new Integer(monUser.getCodeSpecialite());
            	}
            	// This read-only session is committed and closed before the file processing
            	// starts, since maj_conventions and maj_regroupements each open their own session.
            	tx.commit();
            	HibernateUtil.closeSession();
            	Zip.unzip(bis,convFolder);
            	// When the folder does not exist after extraction, listFiles returns null and the
            	// loop throws. That ends the import with "2001".
            	File[] lstFichiersConventions = convFolder.listFiles();
            	for(int i = 0; i < lstFichiersConventions.length;i++)
                {
                    // Sub-folders are skipped. Only regular files at the top level of the
                    // extracted folder are handled.
                    if(lstFichiersConventions[i].isFile())
                    {
                    	
                    	logger.info("Traitement du fichier : "+lstFichiersConventions[i].getName());
                    	// The outcome is not checked. A failing file sets "2001" inside
                    	// traitementConvention, and the loop continues with the next file.
                    	traitementConvention(lstFichiersConventions[i], idMedecin, specialite, categorie);					
                    }
                }
            	
            }
            
            if(racine.getChild("IDENTIFIANTMEDECIN") != null)
	    	{
	    		try{idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
	    	}
        }
        catch(Exception e) 
        {
             // Any failure, such as a bad attribute, bad Base64 or a database error, gives "2001".
             errorGLOBAL = "2001";	// problème technique inconnu
	        logger.fatal(e);
	    }
        Utilitaires util = new Utilitaires();
        return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }

	/**
	 * Picks the file format from the first character of its name, ignoring case. "C" gives 1
	 * (conventions), "R" gives 2 (regroupements), and anything else, including an empty name,
	 * gives 0.
	 */
	private int getFormatConv(File fic)
	{
		String idConv = "";
		int formatConv = 0;
		if(fic.getName().length() > 0)
		{
			// Only the first character counts, so "c_0042.txt" gives format 1 and "readme" gives
			// format 2.
			idConv = fic.getName().substring(0,1);
		}
		if(idConv.equalsIgnoreCase("C"))
		{
			formatConv = 1;
		}
		if(idConv.equalsIgnoreCase("R"))
		{
			formatConv = 2;
		}
		return(formatConv);
	}
	/**
	 * Reads one extracted file line by line. It keeps the lines that match the doctor's category
	 * and specialty, and sends them to the matching maj_ method. It returns true only when a known
	 * format was processed without error.
	 */
	private boolean traitementConvention(File fic, int idMedecin, int speMedecin, int categorieMedecin)
	{
		int formatConv = getFormatConv(fic);
		BufferedReader lecteur = null;
		String enreg = "";
		// The matching lines are collected in full before any database work, so the file is read
		// completely before it is applied.
		List enregistrements = new ArrayList();
		try
		{
			switch(formatConv)
			{
				case 1:
				{
					
					logger.info("Importation du fichier de conventions : "+fic.getName()+" pour medecin id = "+idMedecin);
					lecteur = new BufferedReader(new FileReader(fic));
					// Each line is parsed by ReferentielConvention.
					while((enreg = lecteur.readLine()) != null)
					{
						ReferentielConvention refCnv = new ReferentielConvention(enreg);
						// A line is kept only when both its category test and its specialty test
						// accept this doctor's values.
						if(refCnv.inCategorie(categorieMedecin) && refCnv.inSpecialite(speMedecin))
							enregistrements.add(refCnv);
					}
					// The reader is closed before the content is applied and before the file is
					// deleted.
					lecteur.close();
					// An empty selection still calls the update, which then applies nothing.
					ajouterConventionsSurServeur(enregistrements, idMedecin);
					// The file is deleted after a successful import, so the folder empties as
					// files are handled.
					fic.delete();
					return(true);
					
				}
				case 2:
				{
					logger.info("Importation du fichier de regroupements : "+fic.getName()+" pour medecin id = "+idMedecin);
					lecteur = new BufferedReader(new FileReader(fic));
					while((enreg = lecteur.readLine()) != null)
					{
						ReferentielRegroupement refRgp = new ReferentielRegroupement(enreg);
						if(refRgp.inCategorie(categorieMedecin) && refRgp.inSpecialite(speMedecin))
						enregistrements.add(refRgp);
					}
					lecteur.close();
					ajouterRegroupementsSurServeur(enregistrements, idMedecin);
					fic.delete();
					return(true);
				}
				default:
				{
					// A file with an unknown first letter is also deleted, and the method returns
					// false.
					logger.warn("fichier non reconnu : "+fic.getName());
					fic.delete();
					break;
				}
			}
		}
		catch(Exception e)
		{
			// A read or parse error sets "2001", closes the reader if it was opened, and deletes
			// the file. A failed file therefore cannot be retried from the folder.
			errorGLOBAL = "2001";	// problème technique inconnu
			logger.warn("Erreur est survenue lors de l'importation des conventions. !");
			logger.warn(e);
			try
			{
				if(lecteur != null)
					lecteur.close();		
			}
			catch(Exception ex)
			{
				
			}
			fic.delete();
		}
		
		// False is returned for the unknown-format and failure paths.
		return(false);
	}

	/**
	 * Wraps the selected conventions in a buffer element, with the doctor id first and each line's
	 * XML after it. The text is then Base64-encoded and passed to maj_conventions, which decodes
	 * it again exactly as it would a client request.
	 */
	private void ajouterConventionsSurServeur(List conventions, int idMedecin)
    {
        StringBuffer output = new StringBuffer(512000);
        Utilitaires util = new Utilitaires();
        String XMLBuffer = "";
        Base64 b64 = new Base64();
                            
        // The element name matches nothing in particular, since maj_conventions reads only the
        // root's children.
        output.append("<" + "buffer" + ">");
        output.append("<IDENTIFIANTMEDECIN>"+idMedecin+"</IDENTIFIANTMEDECIN>");
        for(int i=0; i<conventions.size(); i++)
        {
        	ReferentielConvention refCnv = (ReferentielConvention)conventions.get(i);
        	// Each getXML result has to supply the convention elements that maj_conventions looks
        	// for.
        	output.append(refCnv.getXML());
        }
        output.append("</" + "buffer" + ">");
        
        // The reply string is discarded. Any failure only shows up in errorGLOBAL.
        maj_conventions(b64.encode(output.toString()));	// mettre a jour les informations dans la base de donnees
    }	

	/**
	 * Same wrapping as for conventions, but the regroupement lines go to maj_regroupements.
	 */
	private void ajouterRegroupementsSurServeur(List regroupements, int idMedecin)
    {
        StringBuffer output = new StringBuffer(512000);
        Utilitaires util = new Utilitaires();
        String XMLBuffer = "";
        Base64 b64 = new Base64();
                            
        output.append("<" + "buffer" + ">");
        output.append("<IDENTIFIANTMEDECIN>"+idMedecin+"</IDENTIFIANTMEDECIN>");
        for(int i=0; i<regroupements.size(); i++)
        {
        	ReferentielRegroupement refRgp = (ReferentielRegroupement)regroupements.get(i);
        	output.append(refRgp.getXML());
        }
        output.append("</" + "buffer" + ">");
        
        // The reply is discarded here too. Errors only set errorGLOBAL.
        maj_regroupements(b64.encode(output.toString()));	// mettre a jour les informations dans la base de donnees
    }		
    
    /**
     * Delegates with establishment 0.
     */
    public String maj_conventions(String buffer)
    {
        return this.maj_conventions(buffer, new Integer(0));
    }
  
    public String maj_conventions(String buffer, Integer IDEtablissement)
    {
        Base64 b64 = new Base64();
        StringBuffer out = new StringBuffer(32000);
        logger.info("CNV.maj_conventions - Récupération des conventions à importer/maj/supprimer");
        
        Session session = null;
        Transaction tx = null;
        // Every matched or inserted row belongs to establishment 0.
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        
        try
        {
        	int idMedecin = 0;
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            // Only convention children of the root are processed.
            List lst = racine.getChildren("convention");
            
            Iterator it = lst.iterator();
            // A missing or non-numeric doctor id leaves 0, so the actions apply to doctor 0.
            if(racine.getChild("IDENTIFIANTMEDECIN") != null)
	    	{
	    		try{idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
	    	}
            // Only rows inserted in this call go into this list, and only these take part in the
            // zero-prefix pass at the end.
            List<DgConventions> lstConventions = new ArrayList<DgConventions>();
            
	        // The index bounds the loop, and the iterator supplies the elements, in document
	        // order.
	        for (int i = 0; i < lst.size(); i++) 
	        {
	            Element conv = (Element)it.next();
	            String codeAction = conv.getChild("CODEACTION").getValue();
	            
	            // A missing CODEACTION child throws. Earlier items stay committed, and only the
	            // open transaction is rolled back.
	            if(codeAction.equalsIgnoreCase("C") || codeAction.equalsIgnoreCase("M") || codeAction.equalsIgnoreCase("I") || codeAction.equalsIgnoreCase("S"))
	            {
		            String indicateurConvGroupee = "0";
		            // An empty group indicator counts as 0. A non-numeric value throws when it is
		            // bound below.
		            if((conv.getChild("INDICATEURCONVGROUPEE").getValue()).length()==0)
		                indicateurConvGroupee = "0";
		            else
		                indicateurConvGroupee = conv.getChild("INDICATEURCONVGROUPEE").getValue();

		            // An empty convention type also matches rows where the column is null. With
		            // TYPECONVENTION "" the criterion becomes "and
		            // (tab.Typeconvention=:typeConvention or tab.Typeconvention is null ) ".
		            String critereTypeConvention = "and (tab.Typeconvention=:typeConvention ";
		            if((conv.getChild("TYPECONVENTION").getValue()).length()==0)
		                critereTypeConvention += "or tab.Typeconvention is null ";
		            critereTypeConvention += ") ";
		            String critereSecondaire = "and (tab.Criteresecondaire=:critereSecondaire ";
		            if((conv.getChild("CRITERESECONDAIRE").getValue()).length()==0)
		                critereSecondaire += "or tab.Criteresecondaire is null ";
		            critereSecondaire += ") ";
		            String critereNumamc = "and (tab.Numamc=:numamc ";
		            if((conv.getChild("ORGANISMECOMPLEMENTAIRE").getValue()).length()==0)
		                critereNumamc += "or tab.Numamc is null ";
		            critereNumamc += ") ";

		            // Rechercher l'objet DgConventions a modifier
	                String hql0= "from DgConventions as tab where tab.Numorganismesignataire=:signataire " +
	                        "and tab.Indicateurconventiongroupee=:convGroupee " +
	                        critereTypeConvention +
	                        critereSecondaire +
	                        "and tab.Typeaccord=:typeAccord " +
	                        critereNumamc +
	                        "and tab.IdEtablissement="+IDEtablissement.intValue()+" " +
	                        "and tab.Identifiantmedecin="+idMedecin;
	                
	                // The key is signatory, group indicator, convention type, secondary criterion,
	                // agreement type and number AMC, within establishment 0 and the doctor. The
	                // empty-value variants also accept null columns.
	                Query requete = session.createQuery(hql0);
	                requete.setString("signataire", conv.getChild("IDENTIFIANTSIGNATAIRE").getValue());
	                // The group indicator is bound as an integer, so a non-numeric value fails
	                // here.
	                requete.setInteger("convGroupee", new Integer(indicateurConvGroupee).intValue());
	                requete.setString("typeConvention", conv.getChild("TYPECONVENTION").getValue());
	                requete.setString("critereSecondaire", conv.getChild("CRITERESECONDAIRE").getValue());
	                requete.setString("typeAccord", conv.getChild("TYPEACCORD").getValue());
	                requete.setString("numamc", conv.getChild("ORGANISMECOMPLEMENTAIRE").getValue());
	                List list = requete.list();
	                
	                // Every matching row is deleted, so several stale copies of one key disappear
	                // together. The deletions are committed before the insertion.
	                if(list.size() > 0)
	            	{
	                     Iterator itDB = list.iterator(); 
	                     for(int j=0; j<list.size(); j++) 
	                     {
	                    	   DgConventions maConv = (DgConventions)itDB.next();
	                       	   session.delete(maConv);
	                     }
	                     // Committing here keeps the deletions even if building the new row throws
	                     // later.
	                     tx.commit();
						 tx = session.beginTransaction();
	            	}
                     
	            	// M recreates the row instead of editing it, so an update gives the convention
	            	// a new id, and ids from an earlier listing no longer exist.
	            	if(codeAction.equalsIgnoreCase("C") || codeAction.equalsIgnoreCase("M") || codeAction.equalsIgnoreCase("I"))
	            	{
		            	DgConventions maConv = new DgConventions();
						// The id comes from the static currentTimeNano.
						maConv.setId(new Long(Utilitaires.currentTimeNano()));
						
						maConv.setIdentifiantmedecin(idMedecin);
					    
						maConv.setIdEtablissement(IDEtablissement);
					    
						maConv.setNumorganismesignataire(conv.getChild("IDENTIFIANTSIGNATAIRE").getValue());
						maConv.setLiborganismesignataire(conv.getChild("LIBELLESIGNATAIRE").getValue());
					    
						maConv.setIndicateurconventiongroupee(new Integer(indicateurConvGroupee));
					    
						maConv.setTypeconvention(conv.getChild("TYPECONVENTION").getValue());  
						maConv.setCriteresecondaire(conv.getChild("CRITERESECONDAIRE").getValue());
						maConv.setTypeaccord(conv.getChild("TYPEACCORD").getValue());
					    
						maConv.setNumamc(conv.getChild("ORGANISMECOMPLEMENTAIRE").getValue());
						maConv.setLibelleamc(conv.getChild("LIBELLEORGANISMECOMPLEMENTAIRE").getValue());
					   
						// An empty or non-numeric value falls back to 0, as it does for the three
						// indicators below.
						try{maConv.setIndicateurdesactivationsts(new Integer(conv.getChild("DESACTIVATIONSTS").getValue()));}catch(Exception e){maConv.setIndicateurdesactivationsts(new Integer(0));}
					    
						maConv.setCodeaiguillagests(conv.getChild("CODEAIGUILLAGESTS").getValue());
						try{maConv.setIndicateurusageattestation(new Integer(conv.getChild("INDICATEURUSAGE").getValue()));}catch(Exception e){maConv.setIndicateurusageattestation(new Integer(0));}
						try{maConv.setGestiondreannulation(new Integer(conv.getChild("INDICATEURDREANNULATION").getValue()));}catch(Exception e){maConv.setGestiondreannulation(new Integer(0));}
						try{maConv.setGestiondrerectification(new Integer(conv.getChild("INDICATEURDRERECTIFICATION").getValue()));}catch(Exception e){maConv.setGestiondrerectification(new Integer(0));}
						maConv.setOperateurreglement(conv.getChild("OPERATEURREGLEMENT").getValue());
						maConv.setCoderoutage(conv.getChild("CODEROUTAGE").getValue());
						maConv.setIdentifianthote(conv.getChild("IDENTIFIANTHOTE").getValue());
						maConv.setNomdomaine(conv.getChild("NOMDOMAINE").getValue());
						
						// The application fields are not supplied by this format, so they reset to
						// 0 and "".
						maConv.setApplicationconvention(new Integer(0));
						maConv.setApplicationsystematique(new Integer(0));
						maConv.setDateapplicationconvention("");
                    
						// The row is also remembered for the zero-prefix pass.
						lstConventions.add(maConv);
						
						session.save(maConv);
                    }
	            }
	            // Each item ends in its own commit, so a failure later in the list leaves earlier
	            // items applied.
	            tx.commit();
				tx = session.beginTransaction();
                
	        }
	        // Suppression des conventions dont le signataire est le meme precede d'un "0"
	        for(int i = 0; i < lstConventions.size(); i++)
			{
	        	// This pass removes, among the rows inserted in this call, any row whose signatory
	        	// equals another row's signatory with a leading "0". With "12345" and "012345"
	        	// both inserted, the "012345" row is deleted.
	        	DgConventions maConv = lstConventions.get(i);
	        	for(int j = 0; j < lstConventions.size(); j++)
	        	{
	        		if(i != j)
	        		{
	        			// A signatory that itself starts with "0" never triggers a deletion.
	        			if(maConv.getNumorganismesignataire().startsWith("0"))
	        			{
	        				
	        			}
	        			else
	        			{
		        			DgConventions maConvTest = lstConventions.get(j);
		        			// The comparison is exact string equality with "0" added in front.
		        			if(maConvTest.getNumorganismesignataire().equals("0"+maConv.getNumorganismesignataire()))
		        			{
		        				session.delete(maConvTest);
		        				// After the removal, later rows slide down one index, so both loop
		        				// counters are adjusted. For [ "012", "12" ], i=1 and j=0 remove
		        				// index 0, i drops to 0 and j to -1, and the next step sees only
		        				// "12" and stops.
		        				lstConventions.remove(j);
		        				// When the removed row lay before i, the current row has moved
		        				// down by one, and i follows it.
		        				if(j < i)
		        					i--;
		        				// j is stepped back so the row that slid into slot j is tested
		        				// next.
		        				j--;
		        				// Each deletion is committed at once.
		        				tx.commit();
				        	 	tx = session.beginTransaction();
		        			}
	        			}
	        		}
	        	}
			}
	        // The last open transaction is committed, and then the session is closed.
	        tx.commit();
         	HibernateUtil.closeSession();
         	
       }
       catch (HibernateException e)
       {
            // A Hibernate failure gives "1001". Only the open transaction is rolled back, so items
            // committed earlier stay.
            errorGLOBAL = "1001";
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
		}
		catch (Exception e)
		{
		    errorGLOBAL = "2001";	// problème technique inconnu
		    try
		    {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    }
		    catch(Exception ex){}
			logger.fatal(e);	
		}
		Utilitaires util = new Utilitaires();
       return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
	         
    }     

    /**
     * Delegates with establishment 0.
     */
    public String maj_regroupements(String buffer)
    {
        return this.maj_regroupements(buffer, new Integer(0));
    }
  
    public String maj_regroupements(String buffer, Integer IDEtablissement)
    {
        Base64 b64 = new Base64();
        StringBuffer out = new StringBuffer(32000);
        IDEtablissement = 0;    // le parametre est ignore : etablissement toujours 0
        logger.info("CNV.maj_regroupements - Récupération des regroupements à importer/maj/supprimer");
        
        Session session = null;
        Transaction tx = null;
        try
        {
        	int idMedecin = 0;
            String data = new String(b64.decode(buffer));
            
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            // Recuperation des informations des champs 
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            // Only regroupement children of the root are processed. A missing or non-numeric
            // doctor id gives doctor 0.
            List lst = racine.getChildren("regroupement");
            

            Iterator it = lst.iterator();
            
            if(racine.getChild("IDENTIFIANTMEDECIN") != null)
	    	{
	    		try{idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());} catch(Exception e){} 	
	    	}
	        for (int i = 0; i < lst.size(); i++) 
	        {
	            Element conv = (Element)it.next();
	            String codeAction = conv.getChild("CODEACTION").getValue();
	            
	            // A missing CODEACTION child throws, and earlier items stay committed.
	            if(codeAction.equalsIgnoreCase("C") || codeAction.equalsIgnoreCase("M") || codeAction.equalsIgnoreCase("I") || codeAction.equalsIgnoreCase("S"))
	            {
	
		            String critereTypeConvention = "and (tab.Typeconvention=:typeConvention ";
		            // As for conventions, an empty value also matches null columns for convention
		            // type, secondary criterion and signatory number. Number AMC has no such
		            // variant.
		            if((conv.getChild("TYPECONVENTION").getValue()).length()==0)
		                critereTypeConvention += "or tab.Typeconvention is null ";
		            critereTypeConvention += ") ";
		            String critereSecondaire = "and (tab.Criteresecondaire=:critereSecondaire ";
		            if((conv.getChild("CRITERESECONDAIRE").getValue()).length()==0)
		                critereSecondaire += "or tab.Criteresecondaire is null ";
		            critereSecondaire += ") ";
		            String critereNumeroSignataire = "and (tab.Numerosignataire=:signataire ";
		            if((conv.getChild("IDENTIFIANTSIGNATAIRE").getValue()).length()==0)
		            	critereNumeroSignataire += "or tab.Numerosignataire is null ";
		            critereNumeroSignataire += ") ";

		            // Rechercher l'objet DgConventionsRegroupement a modifier
	                String hql0= "from DgConventionsRegroupement as tab where tab.Numeroamc=:numamc " +
	                        critereTypeConvention +
	                        critereSecondaire +
	                        critereNumeroSignataire +
	                        "and tab.IdEtablissement="+IDEtablissement.intValue()+" " +
	                        "and tab.Identifiantmedecin="+idMedecin;
	                
	                // The four bindings are always set, including for the empty values that the
	                // criteria above also accept as null.
	                Query requete = session.createQuery(hql0);
	                requete.setString("numamc", conv.getChild("ORGANISMECOMPLEMENTAIRE").getValue());
	                requete.setString("typeConvention", conv.getChild("TYPECONVENTION").getValue());
	                requete.setString("critereSecondaire", conv.getChild("CRITERESECONDAIRE").getValue());
	                requete.setString("signataire", conv.getChild("IDENTIFIANTSIGNATAIRE").getValue());
	                List list = requete.list();
	                // All matching rows are deleted and committed before any insertion.
	                if(list.size() > 0)
	            	{
	                     Iterator itDB = list.iterator(); 
	                     for(int j=0; j<list.size(); j++) 
	                     {
	                    	   DgConventionsRegroupement maConv = (DgConventionsRegroupement)itDB.next();
	                       	   session.delete(maConv);
	                     }
	                     tx.commit();
						 tx = session.beginTransaction();
	            	}
                     
	            	// M and I, like C, insert a fresh row with a new id.
	            	if(codeAction.equalsIgnoreCase("C") || codeAction.equalsIgnoreCase("M") || codeAction.equalsIgnoreCase("I"))
	            	{
		            	DgConventionsRegroupement maConv = new DgConventionsRegroupement();
						maConv.setId(new Long(Utilitaires.currentTimeNano()));
						maConv.setIdEtablissement(IDEtablissement);
					    maConv.setIdentifiantmedecin(idMedecin);
						maConv.setNumeroamc(conv.getChild("ORGANISMECOMPLEMENTAIRE").getValue()); 
						maConv.setTypeconvention(conv.getChild("TYPECONVENTION").getValue());  
						maConv.setCriteresecondaire(conv.getChild("CRITERESECONDAIRE").getValue());
						maConv.setLibelleorganismeamc(conv.getChild("LIBELLEORGANISMECOMPLEMENTAIRE").getValue());
						maConv.setNumerosignataire(conv.getChild("IDENTIFIANTSIGNATAIRE").getValue());
					    
						// Each insertion is committed at once, so only the current item is lost on
						// a later failure.
						session.save(maConv);
						tx.commit();
						tx = session.beginTransaction();
                    }
	            }
	        }
	        // Commits what is still open, possibly an empty transaction, and closes the session.
	        tx.commit();
         	HibernateUtil.closeSession();
         	
       }
       catch (HibernateException e)
       {
            // A Hibernate failure gives "1001". Other failures give "2001".
            errorGLOBAL = "1001";
            try
            {
                if (tx!=null) tx.rollback();
                HibernateUtil.closeSession();                
            }
            catch(Exception ex){}
            logger.fatal(e);	
		}
		catch (Exception e)
		{
		    errorGLOBAL = "2001";	// problème technique inconnu
		    try
		    {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    }
		    catch(Exception ex){}
			logger.fatal(e);	
		}
		Utilitaires util = new Utilitaires();
       return(util.generateXMLStream("CNV", "", errorGLOBAL, errorAPI));
    }     

    /*
     * Analyseur XML qui ne resout pas les entites externes
     */
    private SAXBuilder creerSAXBuilder()
    {
        // Every XML request in the class is parsed with a builder made here.
        SAXBuilder sxb = new SAXBuilder();
        // Turning off these two SAX features stops the parser from fetching external general or
        // parameter entities declared in a DOCTYPE.
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return sxb;
    }
}
