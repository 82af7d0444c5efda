package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DgCorrespondance;
import fr.pelneno.hibernate.DgCpeCde;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DgJoursFeries;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class IDE{

    /**
     * Error codes sent back in the stream: "0" unless a method sets one, 1001 on a Hibernate
     * failure, 2001 on any other failure, and 3009 for an unknown establishment. They are fields,
     * so a value set in one call is still there for later calls on the same object.
     */
    String errorAPI = "0";
    String errorGLOBAL = "0";
    static Logger logger = Logger.getLogger(IDE.class);

    /**
     * Every incoming flux is parsed with a builder made here; the resolver and feature settings
     * below apply to all of them.
     */
    private static SAXBuilder creerSAXBuilder(){
        SAXBuilder sxb = new SAXBuilder();
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The resolver hands back an empty stream for every entity, so a DOCTYPE or entity
        // reference in the flux resolves to nothing instead of reading a file or URL. With the two
        // features above turned off, parsing depends only on the decoded buffer.
        sxb.setEntityResolver(new EntityResolver(){
            public InputSource resolveEntity(String publicId, String systemId){
                return new InputSource(new StringReader(""));
            }
        });
        return sxb;
    }

    //------------------- ETABLISSEMENTS ---------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    public String ajouterMedecinEtablissement(String buffer){

        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        logger.info("IDE.ajouterMedecinEtablissement - Ajoute un médecin à un établissement");

        Session session = null;
        Transaction tx = null;
        try{
            // new String(byte[]) decodes with the platform default charset, so non-ASCII
            // characters in the XML depend on that setting.
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element noeud = document.getRootElement();

            // A missing IDETABLISSEMENT gives a NullPointerException and a non-numeric one a
            // NumberFormatException; both end in the generic catch with code 2001.
            Integer cleEtablissement = new Integer(noeud.getChild("IDETABLISSEMENT").getValue());
            List listMedecin = noeud.getChildren("IDMEDECIN");
            Iterator itMedecin = listMedecin.iterator();
            //on controle que l etablissement existe
            List recordEtab = session.find("from DgEtablissements as tab where tab.Identifiant = "+cleEtablissement);
            if(recordEtab.size() >0){
                // The iterator advances once per index, so i only counts elements. A doctor
                // identifier with no matching row is skipped without an error.
                for(int i = 0 ; i < listMedecin.size() ; i ++){
                    Element noeudID = (Element)itMedecin.next();
                    String cleMedecin = noeudID.getValue();
                    //on verifie que le médecin existe
                    List recordset= session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = "+new Long(cleMedecin));
                    Iterator itEnreg = recordset.iterator();
                    if(recordset.size() >0){
                        DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs)itEnreg.next();
                        medecin.setIdEtablissement(cleEtablissement);
                        session.update(medecin);
                        tx.commit();
                    }
                }
            }else{
                // 3009 means no establishment has this identifier; the transaction below still
                // commits, with nothing changed.
                errorGLOBAL = "3009";
            }
            tx.commit();
            HibernateUtil.closeSession();
        }catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{
                if( tx != null){
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            }catch(Exception toto){
                // on neutralise toutes les exceptions sur la fermeture
            }
            logger.fatal(e);
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }
        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }


    /**
     * Flux: a root holding one record with IDETABLISSEMENT, NO_FACTURATION and NOM. Returns the
     * new CPE key as IDCPE, or an empty data part when the establishment does not exist.
     */
    public String ajouterCPEEtablissement(String buffer){

        Base64 b64 = new Base64();
        int maxID = 1;
        Utilitaires util = new Utilitaires();
        String output = "";
        
        logger.info("IDE.ajouterCPEEtablissement - Ajout d'une CPE à un établissement");

        Session session = null;
        Transaction tx = null;
        try{
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud = racine.getChild("record");

            int idEtablissement = new Integer(noeud.getChild("IDETABLISSEMENT").getValue());
            //on controle que l etablissement existe
            List recordEtab = session.find("from DgEtablissements as tab where tab.Identifiant = "+idEtablissement);
            if(recordEtab.size() >0){
                DgCpeCde objet = new DgCpeCde();
                // The key comes from Utilitaires.currentTimeNano() and is echoed back so the
                // caller can refer to this CPE.
                long idCPE = new Long(Utilitaires.currentTimeNano());
                objet.setId(idCPE);
                objet.setIdEtablissement(idEtablissement);
                objet.setNoIdentFacturation(noeud.getChild("NO_FACTURATION").getValue());
                objet.setNomPrenom(noeud.getChild("NOM").getValue());
                session.save(objet);

                output = "<record><IDCPE>"+idCPE+"</IDCPE></record>";
            }else{
                errorGLOBAL = "3009";
            }
            tx.commit();
            HibernateUtil.closeSession();
        }catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{
                if( tx != null){
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            }catch(Exception toto){
                // on neutralise toutes les exceptions sur la fermeture
            }
            logger.fatal("erreur fonction ajouterCPEEtablissement",e);
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal( "erreur fonction ajouterCPEEtablissement",e);
        }

        return util.generateXMLStream("IDE", output, errorGLOBAL, errorAPI);
    }
    
    /*
     * Ajout, modification ou suppression d'un etablissement selon les
     * valeurs ID et SUPPRIMER du flux.
     */
    public String gestionEtablissement(String buffer){

        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        logger.info("IDE.gestionEtablissement - Gestion d'un établissement");

        Session session = null;
        Transaction tx = null;

        final int CONST_MODE_AJOUT = 0;
        final int CONST_MODE_MODIFICATION = 1;
        final int CONST_MODE_SUPPRESSION = 2;
        final int CONST_MODE_NULL = -1;

        int mode = CONST_MODE_NULL;
        int id;
        int supprimer;
        DgEtablissements etablissement = null;
        String dataout = "";

        try{
            //Demarrage de la transaction Hibernate.
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document documentXML = sxb.build(sr);

            Element racine = documentXML.getRootElement().getChild("record");

            //------------------------------------------------------------------
            //on recupere l'ID de l'etablissement.
            id = -1;
            supprimer = 0;
            // A missing ID element makes getChild return null, so a missing value and a
            // non-numeric one both end here as -1, which later means "add with the next free
            // number".
            try{
                id = new Integer(racine.getChild("ID").getValue());
            }catch(Exception e){
                id = -1;
            }

            //on regarde si on doit supprimer un etablissement ou non.
            try{
                // Same rule for SUPPRIMER: missing or non-numeric counts as 0, that is, no
                // deletion.
                supprimer = new Integer(racine.getChild("SUPPRIMER").getValue());
            }catch(Exception e){
                supprimer = 0;
            }

            // on regarde le TYPE de travail : AJOUT, MODIFICATION, SUPPRESSION.
            if((id > 0)&&(supprimer == 1)){
                //MODE SUPPRESSION
                mode = CONST_MODE_SUPPRESSION;
            }else{
                if(supprimer == 0){
                    if(id > 0){
                        // MODE MODIFICATION
                        //on verifie que l'etablissement existe.
                        List<DgEtablissements> lstEtablissements = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab where tab.Identifiant='"+id+"'").list();

                        if(lstEtablissements.size() > 0){
                            //MODIFICATION
                            mode = CONST_MODE_MODIFICATION;
                            etablissement = lstEtablissements.get(0);
                        }else{
                            // pas d'etablissement avec cet ID donc AJOUT.
                            mode = CONST_MODE_AJOUT;
                        }
                    }else{
                        // on ajoute l'etablissement car il n'y a pas de ID.
                        mode = CONST_MODE_AJOUT;
                        id = -1;
                    }
                }
            }

            //Travail en fonction du mode :
            switch(mode){
                case CONST_MODE_AJOUT:
                    //AJOUT
                    if(id == -1){
                        //on recherche le id le plus haut.
                        int maxID = 0;
                        List<DgEtablissements> lstEtab = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab order by tab.Identifiant desc").list();

                        // The next number is the highest Identifiant plus one, so a highest of 7
                        // gives 8. An empty table leaves 0, which becomes 1 below.
                        if(lstEtab.size() > 0) maxID = lstEtab.get(0).getIdentifiant().intValue()+1;
                        if(maxID == 0) maxID = 1;

                        // on recupere la valeur et on l'affecte au nouvel etablissement.
                        id = maxID;
                    }

                    etablissement = new DgEtablissements();
                    etablissement.setIdentifiant(id);
                    // Id is a separate technical key taken from Utilitaires.currentTimeNano().
                    // Identifiant is the number returned to the caller and used by the other
                    // tables.
                    etablissement.setId(new Long(Utilitaires.currentTimeNano()));

                    etablissement.setType(new Integer(racine.getChild("TYPE").getValue()));
                    etablissement.setNoCentre(racine.getChild("NOCENTRE").getValue());
                    etablissement.setNomCentre(racine.getChild("NOM").getValue());
                    // Category, status and tariff mode are stored upper-cased whatever case the
                    // flux uses.
                    etablissement.setCategorieCentre(racine.getChild("CATEGORIE").getValue().toUpperCase());
                    etablissement.setStatutJuridiqueCentre(racine.getChild("STATUT").getValue().toUpperCase());
                    etablissement.setModeTarifaire(racine.getChild("MODETARIFAIRE").getValue().toUpperCase());

                    // Initial numbering counters for a new establishment. ajouterEtablissement
                    // sets the same values, and both must stay in step.
                    etablissement.setNoFacture("000000000");
                    etablissement.setNoFichier("000");
                    etablissement.setNoLotDre("ZZZ");
                    etablissement.setNoLotFse("000");
                    etablissement.setMaxNoLotFse("999");
                    etablissement.setMaxNoLotDre("ZZZ");
                    etablissement.setNoFactureSouhaite("");
                    etablissement.setActivationPlage(0);
                    etablissement.setPlageDebutNoFse("");
                    etablissement.setPlageFinNoFse("");

                    session.save(etablissement);
                    dataout = "<record><ID>"+id+"</ID></record>";
                    break;

                case CONST_MODE_MODIFICATION:
                    // Only the six descriptive fields are rewritten; invoice and batch counters
                    // keep their current values.
                    etablissement.setType(new Integer(racine.getChild("TYPE").getValue()));
                    etablissement.setNoCentre(racine.getChild("NOCENTRE").getValue());
                    etablissement.setNomCentre(racine.getChild("NOM").getValue());
                    etablissement.setCategorieCentre(racine.getChild("CATEGORIE").getValue().toUpperCase());
                    etablissement.setStatutJuridiqueCentre(racine.getChild("STATUT").getValue().toUpperCase());
                    etablissement.setModeTarifaire(racine.getChild("MODETARIFAIRE").getValue().toUpperCase());

                    session.update(etablissement);
                    dataout = "<record><ID>"+id+"</ID></record>";
                    break;

                case CONST_MODE_SUPPRESSION:
                    //SUPPRESSION
                    // on delie les utilisateurs.
                    List<DmMedecinsUtilisateurs> lstUtilisateurs = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement='"+id+"'").list();
                    for(int i=0;i<lstUtilisateurs.size();i++){
                        DmMedecinsUtilisateurs monUtilisateur = lstUtilisateurs.get(i);
                        monUtilisateur.setIdEtablissement(0);
                        //on remet a 0 le parametre 90 du medecin
                        util.setParamFromDatabase(monUtilisateur.getIdentifiant().intValue(), 90, "0", session);
                        
                        session.update(monUtilisateur);

                        // TABLES LIEES A DgEtablissement
                        // on delie les enregistrements dans DgConventions
                        List<DgConventions> lstConventions = (List<DgConventions>)session.createQuery("from DgConventions as tab where tab.Identifiantmedecin='"+monUtilisateur.getIdentifiant()+"'").list();
                        DgConventions enreg;
                        for(int j=0;j<lstConventions.size();j++){
                            enreg = lstConventions.get(j);
                            enreg.setIdEtablissement(0);
                            session.update(enreg);
                        }
                        // on delie les enregistrements dans DgConventionsRegroupement
                        List<DgConventionsRegroupement> lstConventionsRgp = (List<DgConventionsRegroupement>)session.createQuery("from DgConventionsRegroupement as tab where tab.Identifiantmedecin='"+monUtilisateur.getIdentifiant()+"'").list();
                        DgConventionsRegroupement enregRgp;
                        for(int j=0;j<lstConventionsRgp.size();j++){
                            enregRgp = lstConventionsRgp.get(j);
                            enregRgp.setIdEtablissement(0);
                            session.update(enregRgp);
                        }
                        // suppression des enregistrements dans DgCorrespondance
                        List<DgCorrespondance> lstCorrespondance = (List<DgCorrespondance>)session.createQuery("from DgCorrespondance as tab where tab.IdEtablissement='"+id+"'").list();
                        DgCorrespondance enregCpd;
                        for(int j=0;j<lstCorrespondance.size();j++){
                            enregCpd = lstCorrespondance.get(j);
                            session.delete(enregCpd);
                        }
                        // suppression des enregistrements dans DgCpeCde
                        List<DgCpeCde> lstCpeCde = (List<DgCpeCde>)session.createQuery("from DgCpeCde as tab where tab.IdEtablissement='"+id+"'").list();
                        DgCpeCde enregCpe;
                        for(int j=0;j<lstCpeCde.size();j++){
                            enregCpe = lstCpeCde.get(j);
                            session.delete(enregCpe);
                        }
                        // suppression des enregistrements dans DgJoursFeries
                        List<DgJoursFeries> lstJoursFeries = (List<DgJoursFeries>)session.createQuery("from DgJoursFeries as tab where tab.IdEtablissement='"+id+"'").list();
                        DgJoursFeries enrJrsFeries;
                        for(int j=0;j<lstJoursFeries.size();j++){
                            enrJrsFeries = lstJoursFeries.get(j);
                            session.delete(enrJrsFeries);
                        }
                    }
                    
                    // on supprime cet etablissement.
                    List<DgEtablissements> lstEtablissements = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab where tab.Identifiant='"+id+"'").list();
                    for(int i=0;i<lstEtablissements.size();i++){
                        DgEtablissements monEtablissement = lstEtablissements.get(i);
                        session.delete(monEtablissement);
                    }
                    dataout = "<record><ID>"+id+"</ID></record>";
                    break;
                // Nothing is written; the response carries no record and no error code.
                case CONST_MODE_NULL:
                    // rien a faire.
                    break;
            }

            //------------------------------------------------------------------
            tx.commit();
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("Erreur fonction IDE.gestionEtablissement",e);
            try{
                if( tx != null){
                    tx.rollback();
                }
            }catch(Exception toto){
                // on neutralise toutes les exceptions sur l'annulation
            }
        }finally{
            try{
                if(session != null){
                    HibernateUtil.closeSession();
                }
            }catch(Exception e){}
        }
        
        return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
    }


    public String ajouterEtablissement(String buffer){

        Base64 b64 = new Base64();
        int maxID = 1;
        Utilitaires util = new Utilitaires();

        logger.info("IDE.ajouterEtablissement - Ajout d'un nouvel établissement");
        
        Session session = null;
        Transaction tx = null;
        String output = "";

        try{ //voir si une requete simplifie la recherche du plus haut identifiant
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            // Highest Identifiant plus one, e.g. 7 gives 8. On an empty table next() throws, the
            // catch below logs it, and maxID keeps its starting value 1.
            maxID = ((DgEtablissements)session.iterate("from DgEtablissements as tab order by tab.Identifiant desc").next()).getIdentifiant().intValue() + 1;
            tx.commit();
            HibernateUtil.closeSession();
            // maxID can only be 0 here when the highest Identifiant is -1.
            if(maxID == 0){
                maxID = 1;
            }
        }catch (Exception e) {
            logger.debug("Premier établissement" );
        }
        
        Integer identifiantEtablissement = new Integer(maxID);

        try{
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            
            // Only the first record is used. A flux with no record makes next() throw, which ends
            // as 2001.
            List list = racine.getChildren("record");
            Iterator it = list.iterator();
            Element noeud = (Element) it.next();
            DgEtablissements objet = new DgEtablissements();
            objet.setId(new Long(Utilitaires.currentTimeNano()));
            objet.setIdentifiant(identifiantEtablissement);
            objet.setType(new Integer(noeud.getChild("TYPE").getValue()));
            objet.setNoCentre(noeud.getChild("NOCENTRE").getValue());
            objet.setNomCentre(noeud.getChild("NOM").getValue());
            objet.setCategorieCentre(noeud.getChild("CATEGORIE").getValue().toUpperCase());
            objet.setStatutJuridiqueCentre(noeud.getChild("STATUT").getValue().toUpperCase());
            objet.setModeTarifaire(noeud.getChild("MODETARIFAIRE").getValue().toUpperCase());
            objet.setNoFacture("000000000");
            objet.setNoFichier("000");
            objet.setNoLotDre("ZZZ");
            objet.setNoLotFse("000");
            objet.setMaxNoLotFse("999");
            objet.setMaxNoLotDre("ZZZ");
            objet.setNoFactureSouhaite("");
            objet.setActivationPlage(0);
            objet.setPlageDebutNoFse("");
            objet.setPlageFinNoFse("");
            session.save(objet);

            tx.commit();
            HibernateUtil.closeSession();
            
            // Output is built only after the commit, so a failed save returns no identifier.
            output = "<record><idEtablissement>"+identifiantEtablissement+"</idEtablissement></record>";
        }catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{
                if( tx != null){
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            }catch(Exception toto){
                // on neutralise toutes les exceptions sur la fermeture
            }
            logger.fatal("",e);
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("",e);
        }
        
        return util.generateXMLStream("IDE", output, errorGLOBAL, errorAPI);
    }  
}
