/*
 * Serves the "IDE" group of requests: doctor accounts, establishments, CPE/CDE rows, per-doctor
 * parameters, signatures, replacement sessions and a demonstration-licence check. Most public
 * methods take a Base64-encoded XML request, parse it (usually through creerSAXBuilder), and open
 * a session from HibernateUtil.currentSession() with a transaction. They read or change the mapped
 * tables, then commit (or roll back when they only read) and close. Most replies are built by
 * Utilitaires.generateXMLStream from the module name, a data part and the errorGLOBAL and errorAPI
 * fields; getID and verifierProtection instead return a bare record. Those two fields are instance
 * state shared by every call on the same object, and majPS reads errorGLOBAL before doing any
 * work. Password storage goes through hacherMotDePasse and verifierMotDePasse, and doctor deletion
 * goes through supprimerMedecin, which either opens its own session or joins the caller's.
 */
package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgCpeCde;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DmFacturesGeneratorCs;
import java.util.HashMap;
import java.util.Map;
import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DmActesCcamHorsRef;
import fr.pelneno.hibernate.DmActesFavoris;
import fr.pelneno.hibernate.DmDepassements;
import fr.pelneno.hibernate.DmEmetteursConfiance;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesGenerator;
import fr.pelneno.hibernate.DmFacturesIntegrateur;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.hibernate.DmFichiers;
import fr.pelneno.hibernate.DmFichiersMessagesService;
import fr.pelneno.hibernate.DmFichiersSmtpArlRsp;
import fr.pelneno.hibernate.DmMedecinsRemplacants;
import fr.pelneno.hibernate.DmMedecinsRemplacantsCal;
import fr.pelneno.hibernate.DmNomadeId;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.DmRapportReclamation;
import fr.pelneno.hibernate.DmRetoursPaiements;
import fr.pelneno.hibernate.DmRetoursRsp580;
import fr.pelneno.hibernate.DmRetoursTeletrans;
import fr.pelneno.hibernate.DmRetoursVirements;
import fr.pelneno.hibernate.DmScorDossierspj;
import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.DmScorMessages;
import fr.pelneno.hibernate.DmTarifsActesCcam;
import fr.pelneno.hibernate.DmTarifsActesComposes;
import fr.pelneno.hibernate.DmTarifsActesNgap;
import fr.pelneno.hibernate.DmTlaId;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import fr.pelneno.hibernate.DgCorrespondance;
import fr.pelneno.hibernate.DgJoursFeries;
import fr.pelneno.vitaleInfo;
import java.text.DecimalFormat;
import fr.pelneno.hibernate.DicoCodeCivilite;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.jfse.serveur.utils.ContexteAdd7;
import java.text.SimpleDateFormat;
import java.util.Date;
import net.sf.hibernate.Query;
import fr.pelneno.hibernate.DicoReglemTable41nc;
import net.sf.hibernate.FlushMode;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;

public class IDE {
    /**
     * errorAPI changes only in majPS, which copies it from the card reader's reply; every other
     * method passes it through unchanged to generateXMLStream.
     */
    String errorAPI = "0";
    /**
     * errorGLOBAL starts at "0" and methods only write error codes into it; majPS refuses to work
     * unless it still reads "0", so a code left by an earlier call on this object changes what
     * majPS does.
     */
    String errorGLOBAL = "0";
    static Logger logger = Logger.getLogger(IDE.class);

    /**
     * recuperer la signature du médecin
     */
    public String recupererSignature(String buffer) {

        logger.info("IDE.recupererSignature - Recuperer la signature du PS");

        /*
         * INPUT
         * <record>
         * <IDMEDECIN>id</IDMEDECIN>
         * </record>
         * OUTPUT
         * <record>
         * <SIGNATURE>string</SIGNATURE>
         * </record>
         */
        //declaration variables
        Session session = null;
        Transaction tx = null;
        // The decoder is the project's own Base64 class; its bytes become text with the platform
        // default charset, so accented request content depends on the server locale.
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        // idMedecin stays 0 whenever parsing fails, so a bad request ends in the final else
        // branch, where 4007 replaces the 8 set by the catch below.
        int idMedecin = 0;
        String signatureB64 = "";
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud;

            noeud = racine.getChild("IDMEDECIN");
            // A missing IDMEDECIN makes getChild return null and getValue throw, and a non-numeric
            // value throws NumberFormatException; both are caught just below.
            idMedecin = new Integer(noeud.getValue());
        } catch (Exception e) {
            errorGLOBAL = "8"; //Donnees invalides du fichier d'entrée
            logger.fatal("Donn\u00e9es invalides du fichier d'entr\u00e9e pour fonction IDE.recupererSignature", e);
        }

        if (idMedecin > 0) {
            try {

                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();

                //charger le médecin
                String requete = "from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin;
                // idMedecin is an int at this point, so the concatenated HQL holds only digits
                // after the equals sign.
                List<DmMedecinsUtilisateurs> lstMed = session.createQuery(requete).list();
                // Only the first matching row is read; an empty list means no doctor has this
                // identifier and gives 3003 with an empty signature.
                if (lstMed.size() > 0) {
                    //récupère le médecin
                    DmMedecinsUtilisateurs med = lstMed.get(0);
                    signatureB64 = med.getSignature();
                    // A doctor with no stored signature answers an empty SIGNATURE element with no
                    // error code, so the caller cannot tell "no signature" from an empty one.
                    if (signatureB64 == null) {
                        signatureB64 = "";
                    }
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
                // Nothing is written here, so the transaction is rolled back rather than
                // committed; the 3003 branch leaves through the same rollback and close.
                tx.rollback();
                HibernateUtil.closeSession();

            } catch (Exception e) {

                // Any failure in the query block gives 2001; the rollback and the close below each
                // swallow their own exception so that the reply is still built.
                errorGLOBAL = "2001";
                logger.fatal("Erreur d'execution de la fonction IDE.supprimerSignature", e);
                try {
                    if (tx != null) {
                        tx.rollback();
                    }
                    tx = null;
                } catch (Exception e2) {
                }
                try {
                    if (session != null) {
                        HibernateUtil.closeSession();
                    }
                    session = null;
                } catch (Exception e3) {
                }
            }
        } else {
            errorGLOBAL = "4007";//ID non défini ou =0
        }

        //renvoyer les données
        String bufferOut = "<record><SIGNATURE>" + signatureB64 + "</SIGNATURE></record>";

        // The data part always holds a SIGNATURE element; on the 8, 4007 and 3003 paths it is
        // empty and only the codes tell the caller what happened.
        bufferOut = util.generateXMLStream("IDE", bufferOut, errorGLOBAL, errorAPI);
        return bufferOut;

    }

    /**
     * ajouter une signature pour le médecin
     */
    public String ajouterSignature(String buffer) {

        logger.info("IDE.ajouterSignature - Ajouter la signature du PS");

        //declaration variables
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        int idMedecin = 0;
        // signatureB64 starts empty so that a request with a valid IDMEDECIN but no SIGNATURE
        // child keeps the identifier, and the check below then reports 8 rather than 4007.
        String signatureB64 = "";
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud;

            noeud = racine.getChild("IDMEDECIN");
            idMedecin = new Integer(noeud.getValue());
            noeud = racine.getChild("SIGNATURE");
            // The signature text is stored exactly as received; no decoding or format check
            // happens here.
            signatureB64 = noeud.getValue();

        } catch (Exception e) {
            errorGLOBAL = "8";//Donnees invalides du fichier d'entrée pour l'action demandée
            logger.fatal("Donn\u00e9es invalides du fichier d'entr\u00e9e pour fonction IDE.ajouterSignature", e);
        }

        // Both conditions are required: an identifier above 0 and a non-empty signature. An empty
        // SIGNATURE cannot clear the stored value; supprimerSignature is the way to do that.
        if ((idMedecin > 0)
                && (!signatureB64.isEmpty())) {
            try {

                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();
                //charger le médecin à modifier
                String requete = "from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin;
                List<DmMedecinsUtilisateurs> lstMed = session.createQuery(requete).list();
                // Only the first row with this Identifiant is changed; no row gives 3003 and
                // nothing is written.
                if (lstMed.size() > 0) {
                    //récupère le médecin
                    DmMedecinsUtilisateurs med = lstMed.get(0);
                    //on remplace la signature existante
                    med.setSignature(signatureB64);
                    // update attaches the loaded doctor to the session, and the new signature
                    // reaches the database at the commit below.
                    session.update(med);
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
                // The commit also runs on the 3003 branch, where it writes nothing.
                tx.commit();
                HibernateUtil.closeSession();

            } catch (Exception e) {
                errorGLOBAL = "2001";
                logger.fatal("Erreur d'execution de la fonction IDE.ajouterSignature", e);
                try {
                    if (tx != null) {
                        tx.rollback();
                    }
                    tx = null;
                } catch (Exception e2) {
                }
                try {
                    if (session != null) {
                        HibernateUtil.closeSession();
                    }
                    session = null;
                } catch (Exception e3) {
                }
            }
        } else {
            // Example: IDMEDECIN 12 with an empty SIGNATURE gives 8; IDMEDECIN 0, negative or
            // unreadable gives 4007 whatever the signature holds.
            if (idMedecin <= 0) {
                errorGLOBAL = "4007";//ID non défini ou =0
            } else {
                errorGLOBAL = "8";//Donnees invalides du fichier d'entrée pour l'action demandée
            }
        }

        //renvoyer les données
        String bufferOut = "";

        // The data part is empty on every path; success is shown only by errorGLOBAL still being
        // "0".
        bufferOut = util.generateXMLStream("IDE", bufferOut, errorGLOBAL, errorAPI);
        return bufferOut;

    }

    /**
     * supprimer la signature du médecin
     */
    public String supprimerSignature(String buffer) {

        logger.info("IDE.supprimerSignature - Supprimer la signature du PS");

        //declaration variables
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        // As in recupererSignature, a parse failure leaves 0 here and the reply reports 4007
        // instead of 8.
        int idMedecin = 0;
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud;

            noeud = racine.getChild("IDMEDECIN");
            idMedecin = new Integer(noeud.getValue());

        } catch (Exception e) {
            errorGLOBAL = "8";//Donnees invalides du fichier d'entrée pour l'action demandée
            logger.fatal("Donn\u00e9es invalides du fichier d'entr\u00e9e pour fonction IDE.supprimerSignature", e);
        }

        // Only an identifier above 0 reaches the database; 0 and negative values give 4007.
        if (idMedecin > 0) {
            try {

                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();

                //charger le médecin à modifier
                String requete = "from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin;
                List<DmMedecinsUtilisateurs> lstMed = session.createQuery(requete).list();
                if (lstMed.size() > 0) {
                    //récupère le médecin
                    DmMedecinsUtilisateurs med = lstMed.get(0);
                    //on supprime la signature existante
                    med.setSignature(null);
                    // Storing null, not an empty string, is the state recupererSignature maps back
                    // to an empty SIGNATURE element.
                    session.update(med);
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
                // The commit runs on the 3003 branch too, with nothing changed.
                tx.commit();
                HibernateUtil.closeSession();

            } catch (Exception e) {
                errorGLOBAL = "2001";
                logger.fatal("Erreur d'execution de la fonction IDE.supprimerSignature", e);
                try {
                    if (tx != null) {
                        tx.rollback();
                    }
                    tx = null;
                } catch (Exception e2) {
                }
                try {
                    if (session != null) {
                        HibernateUtil.closeSession();
                    }
                    session = null;
                } catch (Exception e3) {
                }
            }
        } else {
            errorGLOBAL = "4007";//ID non défini ou =0
        }

        //renvoyer les données
        String bufferOut = "";

        bufferOut = util.generateXMLStream("IDE", bufferOut, errorGLOBAL, errorAPI);
        return bufferOut;

    }

    /**
     * Modifier le login/pass d'un médecin
     */
    public String modifierLoginPass(String buffer) {
        //doit recevoir
        //
        //<record>
        //  <IDMEDECIN>...</IDMEDECIN>
        //  <LOGIN>...</LOGIN>
        //  <PASSWORD>...</PASSWORD>
        //</record>
        logger.info("IDE.modifierLoginPass - Modification du login/pass d'un utilisateur");
        // The reply's data part is empty on every path; the codes alone carry the outcome.
        String dataout = "";
        StringBuffer sb = new StringBuffer(512000);
        Utilitaires util = new Utilitaires();
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        Element noeud;
        try {
            String data = new String(b64.decode(buffer));
            // The session and transaction open before parsing; a malformed request ends in the
            // generic catch, which sets 2001 without rolling back or closing.
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            noeud = racine.getChild("IDMEDECIN");
            String idMedecin = noeud.getValue();
            noeud = racine.getChild("LOGIN");
            String newLogin = noeud.getValue();
            noeud = racine.getChild("PASSWORD");
            String newPass = noeud.getValue();

            // An empty LOGIN skips every change, the password included, and the call still commits
            // and answers with no error code.
            if (newLogin.length() > 0) {
                // IDMEDECIN is parsed only inside this branch; a non-numeric value throws
                // NumberFormatException and ends the call with 2001.
                Integer idMed = new Integer(idMedecin);
                // Counts other users holding the requested login while excluding this doctor, so
                // saving one's own login again is not a clash. Example: the login belongs only to
                // doctor 7; a request for doctor 7 counts 0, a request for doctor 9 counts 1 and
                // gives 1028.
                int nbLog = (Integer) session.iterate("select count(tab.Identifiant) from DmMedecinsUtilisateurs as tab where tab.Login=? and tab.Identifiant!=?",
                        new Object[]{newLogin, idMed}, new Type[]{Hibernate.STRING, Hibernate.INTEGER}).next();
                //test existance autre donnée avec le même login
                if (nbLog > 0) {
                    errorGLOBAL = "1028";
                } else {
                    // The identifier is bound as an Integer parameter; only the first matching row
                    // is changed.
                    List lstEnreg = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant=?", idMed, Hibernate.INTEGER);
                    Iterator itEnreg = lstEnreg.iterator();
                    if (lstEnreg.size() > 0) {
                        DmMedecinsUtilisateurs enreg = (DmMedecinsUtilisateurs) itEnreg.next();
                        enreg.setLogin(newLogin);
                        // hacherMotDePasse draws a fresh salt on every call, so the same password
                        // gives a different stored string each time it is changed.
                        enreg.setPassword(hacherMotDePasse(newPass));
                        session.update(enreg);
                    } else {
                        //enregistrement non trouvé
                        errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                    }
                }
            }
            // Login and password are committed together; the 1028 and 3003 branches commit with
            // nothing changed.
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e2) {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }
        //renvoyer les données
        dataout = sb.toString();

        // The empty data part is wrapped with the two codes like every other reply of this class.
        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;
    }
/*
     <fonction name="setParam">
     <ID>12</ID>
     <param id="id" value="" name="valeur"/>
     <param id="id" value="1" name="etat"/>
     </fonction>
     */

    /**
     * enregistrer les paramètres du médecin (variables)
     */
    public String affecterParam(String buffer) {
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("IDE.affecterParam - Affectation d'un param\u00e8tre m\u00e9decin");
        Session session = null;
        Transaction tx = null;
        // id is the doctor whose parameters are written; numParam is the parameter number of each
        // param element in turn.
        int id;
        int numParam;

        try {
            String data = new String(b64.decode(buffer));

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();

            // The session opens after parsing, so an unreadable request fails before any
            // transaction exists.
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            Element noeud;
            noeud = racine.getChild("ID");
            // ID is read once and applied to every param element of the request; a missing or
            // non-numeric ID ends the call with 2001.
            id = new Integer(noeud.getValue());

            // Each param element gives the parameter number in id, the new value in value and a
            // label in name. An empty list writes nothing and still commits.
            List listParam = racine.getChildren("param");
            Iterator it = listParam.iterator();

            while (it.hasNext()) {
                Element param = (Element) it.next();
                // A param without a numeric id attribute throws NumberFormatException, which ends
                // the call with 2001 before the commit.
                numParam = new Integer(param.getAttributeValue("id"));
                String value = param.getAttributeValue("value");
                String name = param.getAttributeValue("name");
                // setParamFromDatabase writes through this session, so all parameters of one
                // request share this transaction and are committed together.
                util.setParamFromDatabase(id, numParam, value, name, session);
            }
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e2) {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }
        //renvoyer les données
        String dataout = "";
        // The data part is empty; a successful call is shown only by errorGLOBAL still reading
        // "0".
        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }

    public String identifier(String buffer) {
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        String dataout = "";
        // identification turns true as soon as one check passes, which also stops the login loop
        // below.
        boolean identification = false;
        logger.info("IDE.identifier - Identification d'un utilisateur par son login-password");
        Session session = null;
        Transaction tx = null;
        // nbMedecinsTrouves counts the users examined by the login loop, and idMedecinTrouve keeps
        // the last one examined; both feed the failure reply.
        int nbMedecinsTrouves = 0;
        int idMedecinTrouve = 0;
        try {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String login;
            String password;
            String noFacturation;
            String noSituation;
            Element noeud;

            // Two ways to identify a user: LOGIN with PASSWORD, or NOFACTURATION with NOSITUATION.
            // Both blocks run when both pairs are present, and a match in the second replaces the
            // reply built by the first.
            if (racine.getChild("LOGIN") != null) {
                noeud = racine.getChild("LOGIN");
                login = noeud.getValue();

                noeud = racine.getChild("PASSWORD");
                // A LOGIN sent without PASSWORD makes getChild return null, and the call ends with
                // 2001.
                password = noeud.getValue();
                // Several users may share a login; each is tried in list order until one password
                // matches.
                List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Login=?", login, Hibernate.STRING);
                Iterator itLog = recordset.iterator();
                while (itLog.hasNext() && !identification) {
                    // Counts every user examined, including the one whose password finally
                    // matches.
                    nbMedecinsTrouves++;
                    DmMedecinsUtilisateurs objetMed = (DmMedecinsUtilisateurs) itLog.next();
                    //mémorise l'ID trouve
                    idMedecinTrouve = objetMed.getIdentifiant();
                    //test du mot de passe
                    if (verifierMotDePasse(objetMed.getPassword(), password)) {
                        // verifierMotDePasse accepts both the PBKDF2 form and a value stored
                        // before hashing, so older accounts can still log in.
                        identification = true;
                        // Identifiant 0 is answered as the administrator with a fixed name and
                        // empty billing fields, whatever the stored row holds.
                        if (objetMed.getIdentifiant() == 0) {
                            dataout = "<record>"
                                    + "<identification>1</identification>"
                                    + "<ID>" + 0 + "</ID>"
                                    + "<NO_FACTURATION>" + "" + "</NO_FACTURATION>"
                                    + "<NO_SITUATION>" + "" + "</NO_SITUATION>"
                                    + "<NOM>" + "Administrateur" + "</NOM>"
                                    + "<PRENOM>" + "" + "</PRENOM>"
                                    + "</record>";
                        } else {
                            // Names go through xmlFormat; the identifier and the billing and
                            // situation numbers are written as they are stored.
                            dataout = "<record>"
                                    + "<identification>1</identification>"
                                    + "<ID>" + objetMed.getIdentifiant() + "</ID>"
                                    + "<NO_FACTURATION>" + objetMed.getNoIdentFacturationPs() + "</NO_FACTURATION>"
                                    + "<NO_SITUATION>" + objetMed.getNoLogiqueSituation() + "</NO_SITUATION>"
                                    + "<NOM>" + util.xmlFormat(objetMed.getNomMedecin()) + "</NOM>"
                                    + "<PRENOM>" + util.xmlFormat(objetMed.getPrenomMedecin()) + "</PRENOM>"
                                    + "</record>";
                        }
                    }
                }
            }
            if (racine.getChild("NOFACTURATION") != null) {
                noeud = racine.getChild("NOFACTURATION");
                noFacturation = noeud.getValue();
                noeud = racine.getChild("NOSITUATION");
                noSituation = noeud.getValue();
                // Both numbers are trimmed and parsed as long; a non-numeric value throws
                // NumberFormatException and the call ends with 2001.
                List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.NoIdentFacturationPs=?"
                        + " and ident.NoLogiqueSituation=?",
                        new Object[]{Long.valueOf(noFacturation.trim()), Long.valueOf(noSituation.trim())},
                        new Type[]{Hibernate.LONG, Hibernate.LONG});
                // No password is checked on this path: the first user whose billing and situation
                // numbers match is identified.
                if (recordset.size() > 0) {
                    Iterator itIdent = recordset.iterator();
                    DmMedecinsUtilisateurs objetMed = (DmMedecinsUtilisateurs) itIdent.next();
                    //authentifié
                    identification = true;
                    // Unlike the login reply, this record carries no NO_FACTURATION element.
                    dataout = "<record>"
                            + "<identification>1</identification>"
                            + "<ID>" + objetMed.getIdentifiant() + "</ID>"
                            + "<NO_SITUATION>" + objetMed.getNoLogiqueSituation() + "</NO_SITUATION>"
                            + "<NOM>" + util.xmlFormat(objetMed.getNomMedecin()) + "</NOM>"
                            + "<PRENOM>" + util.xmlFormat(objetMed.getPrenomMedecin()) + "</PRENOM>"
                            + "</record>";
                }
            }
            // Example: LOGIN matches two users but neither password fits, so loginExiste is 1 and
            // ID is the second user examined. An unknown login gives loginExiste 0 and ID 0.
            if (!identification) {
                int loginExiste = 0;
                if (nbMedecinsTrouves > 0) {
                    loginExiste = 1;
                }
                dataout = "<record>"
                        + "<identification>0</identification>"
                        + "<loginExiste>" + loginExiste + "</loginExiste>"
                        + "<ID>" + idMedecinTrouve + "</ID>"
                        + "</record>";
            }
            // Every step above only reads, so this commit writes nothing.
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e2) {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";

            logger.fatal(e);
        }
        // On an exception, dataout keeps whatever record was built before the failure, and the
        // codes tell the caller it failed.
        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }

    public String listeCPEParEtablissement(String buffer) {
        Base64 b64 = new Base64();
        String dataout = "";
        Utilitaires util = new Utilitaires();
        logger.info("IDE.listeCPEParEtablissement - Liste des CPE/CDE d'un \u00e9tablissement");
        Session session = null;
        Transaction tx = null;
        try {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String cle;
            Element noeud;
            noeud = racine.getChild("ID");
            cle = noeud.getValue();
            // ID must be numeric once trimmed; rows come back sorted by NomPrenom.
            List list = session.find("from DgCpeCde as ident where ident.IdEtablissement=? order by ident.NomPrenom", Long.valueOf(cle.trim()), Hibernate.LONG);
            Iterator it = list.iterator();

            // The header declares the three columns that each record then repeats as element
            // names.
            StringBuffer sb = new StringBuffer(512000);
            sb.append("<table name=\"G-IDE\" title=\"liste CPE par &#233;tablissemment\">");
            sb.append("<header>");
            sb.append("<column name=\"ID\">ID</column>");
            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
            sb.append("<column name=\"NOM\">Nom</column>");
            sb.append("</header>");

            // An establishment with no CPE/CDE answers a table holding only the header.
            while (it.hasNext()) {
                DgCpeCde ident = (DgCpeCde) it.next();
                sb.append("<record>");
                sb.append("<ID>" + ident.getId() + "</ID>");
                sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturation() + "</NO_FACTURATION>");
                sb.append("<NOM>" + util.xmlFormat(ident.getNomPrenom()) + "</NOM>");
                sb.append("</record>");
            }
            sb.append("</table>");
            dataout = sb.toString();
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e2) {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
            // Clearing dataout keeps a failed call's data part empty, so the caller gets only the
            // codes.
            dataout = "";
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
            dataout = "";
        }

        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }

    public String listeMedecinsParEtablissement(String buffer) {
        Base64 b64 = new Base64();
        String dataout = "";
        // rechercheCS selects doctors with structure type 1 and practice mode 1; rechercheSansCps
        // selects doctors flagged SansCps 1.
        boolean rechercheCS = false;
        boolean rechercheSansCps = false;
        Utilitaires util = new Utilitaires();
        logger.info("IDE.listeMedecinsParEtablissement - Liste des m\u00e9decins d'un \u00e9tablissement");
        Session session = null;
        Transaction tx = null;
        try {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String cle;
            Element noeud;
            noeud = racine.getChild("ID");
            cle = noeud.getValue();
            // Only the exact value "1" turns a filter on; a missing element or any other value
            // leaves it off.
            if ((racine.getChild("CS") != null) && (racine.getChild("CS").getValue().equals("1"))) {
                rechercheCS = true;
            }
            if ((racine.getChild("SANSCPS") != null) && (racine.getChild("SANSCPS").getValue().equals("1"))) {
                rechercheSansCps = true;
            }
            String condition2 = "";
            // With both filters the two conditions are joined by or, so a doctor matching either
            // one is listed. With one filter only that condition applies, and with neither every
            // doctor of the establishment is listed.
            if (rechercheCS && rechercheSansCps) {
                condition2 = " and ((ident.TypeIdentificationStructure='1' and ident.ModeExercice='1') ";
                condition2 += " or (ident.SansCps=1))";
            } else {
                if (rechercheCS) {
                    condition2 = " and (ident.TypeIdentificationStructure='1' and ident.ModeExercice='1') ";
                } else {
                    if (rechercheSansCps) {
                        condition2 = " and (ident.SansCps=1)";
                    }
                }
            }

            // The establishment ID is bound as a long parameter; condition2 holds only the fixed
            // text chosen above.
            List list = session.find("from DmMedecinsUtilisateurs as ident where ident.IdEtablissement=?" + condition2 + " order by ident.NomMedecin", Long.valueOf(cle.trim()), Hibernate.LONG);
            Iterator it = list.iterator();

            StringBuffer sb = new StringBuffer(512000);
            sb.append("<table name=\"G-IDE\" title=\"liste m&#233;decins par &#233;tablissemment\">");
            sb.append("<header>");
            sb.append("<column name=\"ID\">ID</column>");
            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
            sb.append("<column name=\"NO_SITUATION\">No Sit.</column>");
            sb.append("<column name=\"NOM\">Nom</column>");
            sb.append("</header>");

            while (it.hasNext()) {
                DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs) it.next();
                // Identifiant 0 or below is left out, so the account answered as administrator by
                // identifier never appears here.
                if (ident.getIdentifiant() > 0) {
                    sb.append("<record>");
                    sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
                    sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
                    sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
                    // NOM holds surname and first name joined by one space, escaped together.
                    sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin() + " " + ident.getPrenomMedecin()) + "</NOM>");
                    String specialitePS = ident.getCodeSpecialite();
                    //si carte cs, mode exercice =1 et spécialité CS renseignée alors la spécialité est celle de la CS
                    if ((ident.getTypeIdentificationStructure().equals("1")) && (ident.getModeExercice().equals("1")) && (!ident.getCsCodeSpecialite().isEmpty())) {
                        specialitePS = ident.getCsCodeSpecialite();
                    }
                    // Example: a doctor with specialty 01, structure type 1, mode 1 and CS
                    // specialty 22 is listed with 22; the same doctor with an empty CS specialty
                    // keeps 01.
                    sb.append("<SPECIALITE>" + specialitePS + "</SPECIALITE>");
                    sb.append("</record>");
                }
            }
            sb.append("</table>");
            // dataout is assigned only once the table is complete, so a failure part way leaves it
            // empty.
            dataout = sb.toString();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
            logger.fatal("", e);
            dataout = "";
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("", e);
            dataout = "";
        } finally {
            // No commit on any path: the method only reads, so the transaction is rolled back even
            // on success.
            try {
                if (tx != null) {
                    tx.rollback();
                }
            } catch (Exception e) {
            }
            try {
                if (session != null) {
                    HibernateUtil.closeSession();
                }
            } catch (Exception e2) {
            }
        }

        // The reply wraps the table, or an empty string on failure, with the two codes.
        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }

	/**
	* Builds the XML replies for listing doctor identities and establishments, and for deleting an
	* establishment. Each public method opens its own session and returns util.generateXMLStream with
	* the error codes "0" when nothing failed.
	*/

	/**
	 * Reply codes that start at "0". The methods below only ever set them to an error value: 1001
	 * for Hibernate errors, 2001 for anything else.
	 */
	

	/**
	 * The buffer is Base64 of an XML document whose root may hold NOM, PRENOM and NOFACTURATION.
	 * An absent or empty element applies no filter on that field.
	 */
	public String liste(String buffer)
	{
		logger.info("IDE.liste - Récupération de la liste IDE avec filtre");
		
		String dataout = "";
		StringBuffer sb = new StringBuffer(500 * 1024);

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		Base64 b64 = new Base64();
		try
		{
			// Decoded bytes are turned into text with the platform default charset.
			String data = new String(b64.decode(buffer));

			// The session opens before parsing, so even a malformed request reaches the finally
			// block that rolls back and closes it.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			SAXBuilder sxb = new SAXBuilder();
			// Pas de résolution des entités externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element noeud = document.getRootElement();

			String nomMed = "";
			String prenomMed = "";
			String noFacturation = "";
			
			if (noeud.getChild("NOM") != null)
			{
				// NOM and PRENOM are lowered here to match the lower() applied to the columns; the
				// billing number is used as given.
				nomMed = noeud.getChild("NOM").getValue().toLowerCase();
			}
			if (noeud.getChild("PRENOM") != null)
			{
				prenomMed = noeud.getChild("PRENOM").getValue().toLowerCase();
			}
			if (noeud.getChild("NOFACTURATION") != null)
			{
				noFacturation = noeud.getChild("NOFACTURATION").getValue();
			}
			
			String condition = "";
			if (nomMed.length() > 0)
			{
				// Doubling single quotes keeps a name such as O'Neil inside the HQL literal. The
				// trailing % makes this a prefix match, and lowering both sides makes it
				// case-insensitive.
				condition = condition + "where lower(tab.NomMedecin) like '" + nomMed.replaceAll("'", "''") + "%' ";
			}
			if (prenomMed.length() > 0)
			{
				// The first criterion present opens with "where" and later ones join with "and".
				// For example, only PRENOM and NOFACTURATION give "where lower(...) like 'x%' and
				// tab.NoIdentFacturationPs like 'y%'".
				if (condition.length() > 0)
				{
					condition = condition + "and ";
				}
				else
				{
					condition = condition + "where ";
				}
				condition = condition + "lower(tab.PrenomMedecin) like '" + prenomMed.replaceAll("'", "''") + "%' ";
			}
			if (noFacturation.length() > 0)
			{
				if (condition.length() > 0)
				{
					condition = condition + "and ";
				}
				else
				{
					condition = condition + "where ";
				}
				condition = condition + "tab.NoIdentFacturationPs like '" + noFacturation.replaceAll("'", "''") + "%' ";
			}

			if (nomMed.length() > 0)
			{
				// This check has to stay after the condition is built: "**" as the name discards
				// every criterion, including the first name and billing number.
				if (nomMed.equals("**"))
				{
					// Dans ce cas de figure, il ne faut pas appliquer de filtre
					condition = "";
				}
			}
			
			// With no criterion, or with NOM "**", the query has no where clause and returns every
			// doctor sorted by surname.
			List<DmMedecinsUtilisateurs> list = session.find("from DmMedecinsUtilisateurs as tab " + condition + " order by tab.NomMedecin");
		
			// Liste des établissements existants
			List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab ").list();
			// Indexing establishments by identifier lets each record get its name without one
			// query per row. A doctor whose establishment is not found gets an empty
			// NOM_ETABLISSEMENT.
			Map<Integer, DgEtablissements> mapEtablissement = new HashMap<Integer, DgEtablissements>();
			// Every establishment is loaded once, whatever the filter, so the map covers every
			// doctor returned.
			for (int i = 0; i < lstEtab.size(); i++)
			{
				// On prend ici un pointeur sur une ligne du tableau donc pas de modification à faire ici
				DgEtablissements monEtab = lstEtab.get(i);
				mapEtablissement.put(monEtab.getIdentifiant(), monEtab);
			}
			
			/* Traitement du résultat de la requête */
			Iterator<DmMedecinsUtilisateurs> it = list.iterator();
			sb.append("<table name=\"G-IDE\" title=\"Gestion des identifiants m&#233;decins\">");
			sb.append("<header>");
	            sb.append("<column name=\"ID\">ID</column>");
	            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
	            sb.append("<column name=\"NO_SITUATION\">No Sit.</column>");
	            sb.append("<column name=\"NOM\">Nom</column>");
	            sb.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
	            sb.append("<column name=\"LOGIN\">Login</column>");
	            sb.append("<column name=\"ID_ETABLISSEMENT\">ID Etablissement</column>");
	            sb.append("<column name=\"NOM_ETABLISSEMENT\">Nom Etablissement</column>");
	            sb.append("<column name=\"SANS_CPS\">SANS_CPS</column>");
            sb.append("</header>");
			while (it.hasNext())
			{
				DmMedecinsUtilisateurs ident = it.next();

				// Records with an identifier of 0 or less are left out of the reply.
				if (ident.getIdentifiant().intValue() > 0)
				{

					sb.append("<record>");

					sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
					sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
					sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
					sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin()) + "</NOM>");
					sb.append("<PRENOM>" + util.xmlFormat(ident.getPrenomMedecin()) + "</PRENOM>");
					sb.append("<LOGIN>" + util.xmlFormat(ident.getLogin()) + "</LOGIN>");
                    sb.append("<ID_ETABLISSEMENT>" + ident.getIdEtablissement() + "</ID_ETABLISSEMENT>");
					sb.append("<SPECIALITE>" + ident.getCodeSpecialite() + "</SPECIALITE>");

					String nomEtab = "";
					DgEtablissements monEtablissement = mapEtablissement.get(ident.getIdEtablissement());
					if (monEtablissement != null)
					{
						nomEtab = monEtablissement.getNomCentre();
					}

					sb.append("<NOM_ETABLISSEMENT>" + util.xmlFormat(nomEtab) + "</NOM_ETABLISSEMENT>");
                    // A null SansCps throws here, which ends in code 2001 with empty data.
                    sb.append("<SANS_CPS>" + ident.getSansCps().toString() + "</SANS_CPS>");
					sb.append("</record>");
				}
			}
			sb.append("</table>");
			
			dataout = sb.toString();
		}
		catch (HibernateException e)
		{
			// The session is closed early here, and the finally block closes it again. Errors from
			// either close are ignored.
			try
			{
				HibernateUtil.closeSession();
			}
			catch (Exception e1)
			{
			}
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			try
			{
				// These reads write nothing, so the transaction is always rolled back rather than
				// committed.
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}
	
	/**
	 * Unfiltered variant. It gives the same records as the filtered one called with NOM "**".
	 */
	public String liste()
	{
		logger.info("IDE.liste - Récupération de la liste IDE");
		
		String dataout = "";
		StringBuffer sb = new StringBuffer(500 * 1024);

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		try
		{
			// There is no request to parse, so the session opens first and the query carries no
			// condition.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			List list = session.find("from DmMedecinsUtilisateurs as ident" + " order by ident.NomMedecin");
			
			// Liste des établissements existants
			List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab ").list();
			Map<Integer, DgEtablissements> mapEtablissement = new HashMap<Integer, DgEtablissements>();
			for (int i = 0; i < lstEtab.size(); i++)
			{
				// On prend ici un pointeur sur une ligne du tableau donc pas de modification à faire ici
				DgEtablissements monEtab = lstEtab.get(i);
				mapEtablissement.put(monEtab.getIdentifiant(), monEtab);
			}
			
			/* Traitement du résultat de la requête */
			Iterator it = list.iterator();
			sb.append("<table name=\"G-IDE\" title=\"Gestion des identifiants m&#233;decins\">");
			sb.append("<header>");
	            sb.append("<column name=\"ID\">ID</column>");
	            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
	            sb.append("<column name=\"NO_SITUATION\">No Sit.</column>");
	            sb.append("<column name=\"NOM\">Nom</column>");
	            sb.append("<column name=\"PRENOM\">Pr&#233;nom</column>");
	            sb.append("<column name=\"LOGIN\">Login</column>");
	            sb.append("<column name=\"ID_ETABLISSEMENT\">ID Etablissement</column>");
	            sb.append("<column name=\"NOM_ETABLISSEMENT\">Nom Etablissement</column>");
	            sb.append("<column name=\"SANS_CPS\">SANS_CPS</column>");
            sb.append("</header>");
			while (it.hasNext())
			{
				DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs) it.next();

				// As in the filtered variant, Identifiant 0 or below stays out of the reply.
				if (ident.getIdentifiant().intValue() > 0)
				{

					sb.append("<record>");

					sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
					sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
					sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
					sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin()) + "</NOM>");
					sb.append("<PRENOM>" + util.xmlFormat(ident.getPrenomMedecin()) + "</PRENOM>");
					sb.append("<LOGIN>" + util.xmlFormat(ident.getLogin()) + "</LOGIN>");
                    sb.append("<ID_ETABLISSEMENT>" + ident.getIdEtablissement() + "</ID_ETABLISSEMENT>");
					sb.append("<SPECIALITE>" + ident.getCodeSpecialite() + "</SPECIALITE>");

					String nomEtab = "";
					DgEtablissements monEtablissement = mapEtablissement.get(ident.getIdEtablissement());
					if (monEtablissement != null)
					{
						nomEtab = monEtablissement.getNomCentre();
					}

					sb.append("<NOM_ETABLISSEMENT>" + util.xmlFormat(nomEtab) + "</NOM_ETABLISSEMENT>");
                    sb.append("<SANS_CPS>" + ident.getSansCps().toString() + "</SANS_CPS>");
					sb.append("</record>");
				}
			}
			sb.append("</table>");
			
			dataout = sb.toString();
		}
		catch (HibernateException e)
		{
			// Unlike the filtered variant, this handler does not close the session itself; the
			// finally block below does.
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}

	//---------------------------------------------------------------------------------------------------
	// LISTE DES ETABLISSEMENTS
	//---------------------------------------------------------------------------------------------------

	public String listeEtablissements()
	{
		logger.info("IDE.listeEtablissements - Récupération de la liste des établissements");

		StringBuffer dataout = new StringBuffer(500 * 1024);
		String output = "";

		// Variables locales
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;

		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Récupéreration des données
			List list = session.find("from DgEtablissements as tab order by tab.Identifiant");
			// Rows come sorted by Identifiant, so the reply lists establishments in numbering
			// order.
			Iterator it = list.iterator();

			// Construction de la réponse
			dataout.append("<table name=\"G-IDE\" title=\"Gestion des &#233;tablissements\">");
			dataout.append("<header>");
	            dataout.append("<column name=\"ID\">ID</column>");
	            dataout.append("<column name=\"TYPE\">Type</column>");
	            dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
	            dataout.append("<column name=\"NOCENTRE\">NoCentre</column>");
	            dataout.append("<column name=\"NOM\">Nom</column>");
	            dataout.append("<column name=\"CATEGORIE\">Cat&#233;gorie</column>");
	            dataout.append("<column name=\"STATUT\">Statut juridique</column>");
	            dataout.append("<column name=\"MODETARIFAIRE\">Mode tarifaire</column>");
            dataout.append("</header>");
			while (it.hasNext())
			{
				DgEtablissements etablissement = (DgEtablissements) it.next();

				// Identifiant 0 or below is not listed.
				if (etablissement.getIdentifiant().intValue() > 0)
				{
					// A null Type throws on intValue() and ends the listing with code 2001.
					dataout.append("<record>" + "<ID>" + etablissement.getIdentifiant() + "</ID>" + "<TYPE>" + etablissement.getType() + "</TYPE>" + "<LIBELLE>"
							+ util.xmlFormat(getLibelleCentreFromType(etablissement.getType().intValue())) + "</LIBELLE>" + "<NOCENTRE>"
							+ util.xmlFormat(etablissement.getNoCentre()) + "</NOCENTRE>" + "<NOM>" + util.xmlFormat(etablissement.getNomCentre()) + "</NOM>"
							+ "<CATEGORIE>" + util.xmlFormat(etablissement.getCategorieCentre()) + "</CATEGORIE>" + "<STATUT>"
							+ util.xmlFormat(etablissement.getStatutJuridiqueCentre()) + "</STATUT>" + "<MODETARIFAIRE>"
							+ util.xmlFormat(etablissement.getModeTarifaire()) + "</MODETARIFAIRE>" + "</record>");
				}
			}
			dataout.append("</table>");

			// output is assigned only after the closing tag, so a failure part way leaves it
			// empty.
			output = dataout.toString();
		}
		catch (HibernateException e)
		{
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally
		{
			// The method only reads: the finally block rolls back and closes on every path.
			try
			{
				if (tx != null)
					tx.rollback();
			}
			catch (Exception e)
			{
			}
			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception e)
			{
			}
		}

		// Génération de la réponse XML
		return util.generateXMLStream("IDE", output, errorGLOBAL, errorAPI);
	}

	/**
	 * Type 1 gives "Cabinet", type 2 gives "Centre de santé", and any other value gives "Aucun".
	 */
	private String getLibelleCentreFromType(int type)
	{
		String output = "";

		// Callers pass getType().intValue(), so a null type fails in the caller before reaching
		// this switch.
		switch (type) 
		{
			case 1:
				output = "Cabinet";
				break;
			case 2:
				output = "Centre de santé";
				break;
			default:
				output = "Aucun";
		}

		return output;
	}

    //---------------------------------------------------------------------------------------------------
    // SUPPRESSION D'UN ETABLISSEMENT
    //---------------------------------------------------------------------------------------------------
    public String supprimerEtablissement(String buffer)
    {
        Base64 b64 = new Base64();

        // Instancitation des classes
        Utilitaires util = new Utilitaires();
        logger.info("IDE.supprimerEtablissement - Suppression d'un établissement et de ses utilisateurs");

        Session session = null;
        Transaction tx = null;

        // Récupération des données
        try
        {
            String data = new String(b64.decode(buffer));

            // The session opens before parsing; only the HibernateException handler below rolls it
            // back and closes it.
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = new SAXBuilder();
            // Pas de résolution des entités externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element noeud = document.getRootElement();

            // ID is required. A missing element or a non-numeric value throws and gives code 2001.
            String cle = noeud.getChild("ID").getValue();

            // Suppression ou pas des médecins liés à l'établissement
            int deleteUsers = 1;
            // Doctors are deleted by default. Only a DELETEUSERS value of exactly "0" keeps them
            // and detaches them instead.
            if (noeud.getChild("DELETEUSERS") != null && noeud.getChild("DELETEUSERS").getValue().equals("0"))
            {
                // Any DELETEUSERS value other than "0", or no DELETEUSERS element, keeps
                // deleteUsers at 1.
                deleteUsers = 0;
            }

            // Suppression de l'établissement et des données liées
            if (new Integer(cle).intValue() > 0)
            {
                // Suppression dans la table d'établissement
                List recordset = session.find("from DgEtablissements as tab where tab.Identifiant = " + cle);
                // If no establishment has this identifier, next() throws and the reply carries
                // 2001.
                DgEtablissements etablissement = (DgEtablissements) recordset.iterator().next();
                // The establishment, its doctors, its DgCpeCde rows and its invoice generator are
                // all removed in the same transaction. They only take effect together at the
                // commit.
                session.delete(etablissement);

                // Suppression dans la table des utilisateurs
                recordset = session.find("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement = " + cle);
                // recordset is reused for each table in turn, and a fresh iterator is taken after
                // each query.
                Iterator itEnreg = recordset.iterator();
                // The loop runs by list size and advances the iterator once per turn, so both stay
                // in step.
                for (int i = 0; i < recordset.size(); i++)
                {
                    DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itEnreg.next();
                    // idMed is the doctor's Identifiant, the key supprimerMedecin uses for every
                    // dependent table.
                    int idMed = medecin.getIdentifiant().intValue();

                    // Passing the open session and transaction makes supprimerMedecin join them,
                    // so its deletions are committed or lost together with this establishment's.
                    if (deleteUsers == 1)
                    {
                        // On supprime réellement le médecin
                        this.supprimerMedecin(idMed, session, tx);
                    }
                    else
                    {
                        // On supprime simplement son ID de centre
                        medecin.setIdEtablissement(0);
                        // Kept doctors get IdEtablissement 0. The doctor listings then show them
                        // with an empty establishment name unless an establishment with identifier
                        // 0 exists.
                        session.save(medecin);
                    }
                }

                // Suppression des enregistrements DgCpeCde de l'établissement
                recordset = session.find("from DgCpeCde as tab where tab.IdEtablissement = " + cle);
                // CPE/CDE rows are deleted outright, whatever DELETEUSERS says.
                itEnreg = recordset.iterator();
                for (int i = 0; i < recordset.size(); i++)
                {
                    DgCpeCde cpe = (DgCpeCde) itEnreg.next();
                    // Suppression de l'enregistrement
                    session.delete(cpe);
                }

                // Suppression du générateur de factures
                recordset = session.find("from DmFacturesGeneratorCs as tab where tab.Id=" + cle);
                // DmFacturesGeneratorCs is matched on Id equal to the establishment identifier,
                // the same shape as DmFacturesGenerator for doctors.
                itEnreg = recordset.iterator();
                for (int i = 0; i < recordset.size(); i++)
                {
                    DmFacturesGeneratorCs factGen = (DmFacturesGeneratorCs) itEnreg.next();
                    // Suppression de l'enregistrement
                    session.delete(factGen);
                }
            }

            // Validation et fermeture
            try
            {
                // Errors from commit or close are passed on to the handlers below.
                tx.commit();
                // An ID of 0 or below skips every deletion and still commits, answering with no
                // error code.
                HibernateUtil.closeSession();
            }
            catch (Exception e)
            {
                // Rethrowing keeps the exception type, so a failing commit reaches the 1001
                // handler when it is a HibernateException.
                throw e;
            }
        }
        catch (HibernateException e)
        {
            // Only Hibernate errors roll back and close here. Other exceptions just set 2001.
            try
            {
                if (tx != null)
                    tx.rollback();
                HibernateUtil.closeSession();
            }
            catch (Exception e1)
            {
            }
            errorGLOBAL = "1001";
            logger.fatal(e);
        }
        catch (Exception e)
        {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        // Génération de la réponse XML
        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }



    /**
     * Builds a parser whose entity resolver answers every external entity or DTD reference with
     * empty content, so parsing never reads an outside resource and a DOCTYPE pointing elsewhere
     * still parses.
     */

    /**
     * Deletes a doctor and every row tied to that doctor's identifier across the listed tables.
     * When session is null, it opens its own session and transaction and commits and closes them
     * at the end. Otherwise the caller owns the commit, rollback and close.
     */
    private void supprimerMedecin(int cle, Session session, Transaction tx) throws Exception {
        boolean newSession = false;

        if (session == null) {
            session = null;
            tx = null;
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            newSession = true;
        }

        // cle is an int, so each query text below holds only a number after the equals sign.
        List recordset = session.find(
                "from DmMedecinsUtilisateurs as ident where ident.Identifiant = "
                        + cle);
        // The doctor must exist: with no matching row, next() throws NoSuchElementException before
        // any dependent table is touched, and the caller reports it as a general error.
        if (newSession && recordset.isEmpty()) {
            tx.rollback();
            HibernateUtil.closeSession();
        }
        DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();
        // The doctor row is scheduled for deletion first; every dependent table below is then
        // cleared in the same session.
        session.delete(objet);

        // Supprime les factures...
        recordset = session.find(
                "from DmFactures as ident where ident.Identifiantmedecin = "
                        + cle);
        // Each block below follows one pattern: load every row for this doctor, then delete each
        // one. An empty result deletes nothing and is not an error.
        Iterator itEnreg = recordset.iterator();

        // Each table here follows the same load-then-delete pattern; a table with no row for this
        // doctor is simply skipped.
        while (itEnreg.hasNext()) {
            DmFactures enreg = (DmFactures) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFacturesIntegrateur as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesIntegrateur enreg = (DmFacturesIntegrateur) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFacturesLots as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesLots enreg = (DmFacturesLots) itEnreg.next();
            session.delete(enreg);
        }

        // This table is matched on its own Id, not on an Identifiantmedecin column: its key is the
        // doctor identifier itself.
        recordset = session.find(
                "from DmFacturesGenerator as ident where ident.Id = " + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesGenerator enreg = (DmFacturesGenerator) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFichiers as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFichiers enreg = (DmFichiers) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFichiersMessagesService as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFichiersMessagesService enreg = (DmFichiersMessagesService) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFichiersSmtpArlRsp as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFichiersSmtpArlRsp enreg = (DmFichiersSmtpArlRsp) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmEmetteursConfiance as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmEmetteursConfiance enreg = (DmEmetteursConfiance) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmRetoursPaiements as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmRetoursPaiements enreg = (DmRetoursPaiements) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmRetoursTeletrans as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmRetoursTeletrans enreg = (DmRetoursTeletrans) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmTarifsActesCcam as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmTarifsActesCcam enreg = (DmTarifsActesCcam) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmTarifsActesNgap as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmTarifsActesNgap enreg = (DmTarifsActesNgap) itEnreg.next();
            session.delete(enreg);
        }

        // Unlike most tables here, the doctor column is named IdMedecin.
        recordset = session.find(
                "from DmActesFavoris as ident where ident.IdMedecin = " + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmActesFavoris enreg = (DmActesFavoris) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmTarifsActesComposes as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmTarifsActesComposes enreg = (DmTarifsActesComposes) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmActesCcamHorsRef as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmActesCcamHorsRef enreg = (DmActesCcamHorsRef) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmDepassements as ident where ident.Identifiantmedecin = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmDepassements enreg = (DmDepassements) itEnreg.next();
            session.delete(enreg);
        }

        // Doctor parameters are keyed by Identifiant, the same value as the doctor's own
        // identifier.
        recordset = session.find(
                "from DmParametresMedecin as ident where ident.Identifiant = "
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmParametresMedecin enreg = (DmParametresMedecin) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmTlaId as ident where ident.Identifiantmedecin=" + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmTlaId enreg = (DmTlaId) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFacturesTla as ident where ident.Identifiantmedecin="
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesTla enreg = (DmFacturesTla) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFacturesPdtTla as ident where ident.Identifiantmedecin="
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesPdtTla enreg = (DmFacturesPdtTla) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DgConventions as tab where tab.Identifiantmedecin="
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DgConventions enreg = (DgConventions) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DgConventionsRegroupement as tab where tab.Identifiantmedecin="
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DgConventionsRegroupement enreg = (DgConventionsRegroupement) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="
                        +cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmMedecinsRemplacantsCal enreg = (DmMedecinsRemplacantsCal) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmMedecinsRemplacants as tab where tab.Identifiantmedecin="
                        + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmMedecinsRemplacants enreg = (DmMedecinsRemplacants) itEnreg.next();
            session.delete(enreg);
        }

        // From here the queries go through createQuery(...).list() rather than find; both return
        // the full list of matching rows.
        recordset = session.createQuery(
                "from DmScorDossierspj as tab where tab.Idmedecin=" + cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmScorDossierspj enreg = (DmScorDossierspj) itEnreg.next();
            session.delete(enreg);
        }

        // DmScorFse has a composite key, so the doctor is reached through Id.IdMedecin.
        recordset = session.createQuery(
                "from DmScorFse as tab where tab.Id.IdMedecin=" + cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmScorFse enreg = (DmScorFse) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmScorLots as tab where tab.Idmedecin=" + cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmScorLots enreg = (DmScorLots) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmScorMessages as tab where tab.Identifiantmedecin=" +
                        cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmScorMessages enreg = (DmScorMessages) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmNomadeId as tab where tab.Identifiantmedecin=" + cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmNomadeId enreg = (DmNomadeId) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmRapportReclamation as tab where tab.Identifiantmedecin=" +
                        cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmRapportReclamation enreg = (DmRapportReclamation) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmRetoursRsp580 as tab where tab.Identifiantmedecin=" +
                        cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmRetoursRsp580 enreg = (DmRetoursRsp580) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.createQuery(
                "from DmRetoursVirements as tab where tab.Identifiantmedecin=" +
                        cle).list();
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmRetoursVirements enreg = (DmRetoursVirements) itEnreg.next();
            session.delete(enreg);
        }

        recordset = session.find(
                "from DmFacturesGenerator as ident where ident.Id = " + cle);
        itEnreg = recordset.iterator();

        while (itEnreg.hasNext()) {
            DmFacturesGenerator enreg = (DmFacturesGenerator) itEnreg.next();
            session.delete(enreg);
        }

        // Commit and close only a session opened here. A session passed in by the caller stays
        // open and uncommitted.
        if (newSession) {
            // Only a session opened by this method is committed here; a caller's session is left
            // for the caller to commit.
            tx.commit();
            HibernateUtil.closeSession();
        }

        return;
    }

    /**
     * supprimer Supprime un utilisateur sans notion de centre.
     *
     * @param buffer Flux XML encodé en Base64 contenant l'identifiant.
     * @return XML stream.
     */
    public String supprimer(String buffer) {
        String data, cle;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        Document document;
        Element noeud;

        logger.info("IDE.supprimer - Suppression d'un utilisateur");

        try {
            // The decoded bytes become a String with the platform default charset, so accented
            // content depends on the server's locale.
            data = new String(b64.decode(buffer));

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);

            document = sxb.build(sr);

            noeud = document.getRootElement();

            // A missing ID element gives a NullPointerException, and a non-numeric value gives a
            // NumberFormatException. Both end as error 2001.
            cle = noeud.getChild("ID").getValue();

            // An identifier of zero or below deletes nothing, and the reply still carries the
            // unchanged error codes.
            if (new Integer(cle).intValue() > 0) {
                // Passing null makes supprimerMedecin open, commit and close its own session.
                supprimerMedecin(new Integer(cle), null, null);
            }

        } catch (HibernateException e) {
            try {
                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }

            // 1001 marks a persistence failure and 2001 any other failure. The reply to the caller
            // carries the code, not the exception.
            errorGLOBAL = "1001";
            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        // The reply is built the same way on success and on failure, and only the error codes
        // differ.
        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }

    /**
     * Modifie les données de l'établissement.
     *
     * @param buffer XML stream.
     * @return String.
     */
    public String modifierEtablissement(String buffer) {
        String data;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info("Modification d'un établissement");

        Session session = null;
        Transaction tx = null;

        try {
            // The session opens before parsing, so a malformed request ends in the generic catch
            // with 2001.
            data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);

            Document document = sxb.build(sr);

            Element racine = document.getRootElement();
            Element noeud;

            List list = racine.getChildren("record");
            Iterator it = list.iterator();
            // Only the first record element is used. If there is none, next() throws
            // NoSuchElementException, which is reported as 2001.
            noeud = (Element) it.next();

            // Modification de la fiche
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            // ID must be numeric, because new Integer throws NumberFormatException otherwise.
            String cle = noeud.getChild("ID").getValue();
            List recordset = session.find(
                    "from DgEtablissements as tab where tab.Identifiant = " +
                            new Integer(cle));

            // An unknown establishment identifier changes nothing, and the transaction still
            // commits with a success reply.
            if (recordset.size() > 0) {
                DgEtablissements objet = (DgEtablissements) recordset.iterator().next();

                // Every child element must be present: a missing one gives a NullPointerException
                // and nothing is updated. TYPE must also be an integer.
                objet.setType(new Integer(noeud.getChild("TYPE").getValue()));
                objet.setNoCentre(noeud.getChild("NOCENTRE").getValue());
                objet.setNomCentre(noeud.getChild("NOM").getValue());
                // Category, legal status and tariff mode are stored in upper case whatever the
                // case of the input.
                objet.setCategorieCentre((noeud.getChild("CATEGORIE").getValue())
                        .toUpperCase());
                objet.setStatutJuridiqueCentre((noeud.getChild("STATUT").getValue())
                        .toUpperCase());
                objet.setModeTarifaire((noeud.getChild("MODETARIFAIRE").getValue())
                        .toUpperCase());

                // update attaches the loaded establishment; its new values are written at the
                // commit.
                session.update(objet);
            }

            tx.commit();
            // Hibernate failures roll back and give 1001; anything else, such as a missing child
            // element, gives 2001.
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";

            try {
                if (tx != null) {
                    tx.rollback();
                }

                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }

            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }

    /**
     * supprimerCPEEtablissement - Supprime une CPE/CDE d'un etablissement.
     *
     * @param buffer XML Stream.
     * @return String.
     */
    public String supprimerCPEEtablissement(String buffer) {
        String data;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        logger.info(
                "IDE.supprimerCPEEtablissement - Supprime une CPE/CDE d'un établissement");
        Session session = null;
        Transaction tx = null;

        try {
            data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);

            // On cree un nouveau document JDOM a partir du flux XML
            Document document = sxb.build(sr);

            Element noeud = document.getRootElement();

            // Each IDCPE child holds one identifier to delete. An empty list deletes nothing and
            // still commits.
            List listMedecin = noeud.getChildren("IDCPE");
            Iterator itMedecin = listMedecin.iterator();

            // On boucle sur les CPE/CDE
            for (int i = 0; i < listMedecin.size(); i++) {
                // A non-numeric IDCPE throws NumberFormatException, which ends the call with 2001
                // before the commit.
                Element noeudID = (Element) itMedecin.next();

                // Le champ identifiant courant
                String cleMedecin = noeudID.getValue();
                List recordset = session.find(
                        "from DgCpeCde as ident where ident.Id = " +
                                new Integer(cleMedecin));

                Iterator itEnreg = recordset.iterator();

                // Identifiers with no matching row are skipped without error.
                if (recordset.size() > 0) {
                    DgCpeCde cpe = (DgCpeCde) itEnreg.next();

                    // delete schedules the row's removal; all deletions of the request are written
                    // at the commit.
                    session.delete(cpe);
                }
            }

            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";

            try {
                if (tx != null) {
                    tx.rollback();
                }

                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }

            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }

    /**
     * supprimerMedecinEtablissement - Supprime un médecin d'un établissement.
     *
     * @param buffer XML Stream.
     * @return String.
     */
    public String supprimerMedecinEtablissement(String buffer) {
        String data;
        Base64 b64 = new Base64();
        // Zero is the value written into IdEtablissement to detach a doctor from their
        // establishment.
        Integer cleEtablissement = new Integer(0);
        Utilitaires util = new Utilitaires();
        logger.info(
                "IDE.supprimerMedecinEtablissement - Supprime un médecin d'un établissement");
        Session session = null;
        Transaction tx = null;

        try {
            data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);

            // On cree un nouveau document JDOM a partir du flux XML
            Document document = sxb.build(sr);

            Element noeud = document.getRootElement();

            // Each IDMEDECIN child names one doctor to detach. Unknown identifiers are skipped.
            List listMedecin = noeud.getChildren("IDMEDECIN");
            Iterator itMedecin = listMedecin.iterator();

            // On boucle sur les medecins
            for (int i = 0; i < listMedecin.size(); i++) {
                // A non-numeric IDMEDECIN throws NumberFormatException and ends the call with 2001
                // before anything is committed.
                Element noeudID = (Element) itMedecin.next();

                // Le champ identifiant courant
                String cleMedecin = noeudID.getValue();
                List recordset = session.find(
                        "from DmMedecinsUtilisateurs as ident where ident.Identifiant = " +
                                new Integer(cleMedecin));

                Iterator itEnreg = recordset.iterator();

                if (recordset.size() > 0) {
                    DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itEnreg.next();
                    // The doctor keeps every other field; only the establishment link is set to 0.
                    medecin.setIdEtablissement(cleEtablissement);
                    session.update(medecin);
                    // Parameter 90 of the doctor is set to "0" through the same session, so it
                    // goes into the same commit as the establishment change.
                    util.setParamFromDatabase(new Integer(cleMedecin).intValue(),
                            90, "0", session);
                }
            }

            // All detachments are committed together. A HibernateException rolls back every change
            // made in this call.
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";

            try {
                if (tx != null) {
                    tx.rollback();
                }

                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }

            logger.fatal(e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal(e);
        }

        return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
    }



    /**
     * Error codes sent back in the stream: "0" unless a method sets one, 1001 on a Hibernate
     * failure, 2001 on any other failure, and 3009 for an unknown establishment. They are fields,
     * so a value set in one call is still there for later calls on the same object.
     */

    /**
     * Every incoming flux is parsed with a builder made here; the resolver and feature settings
     * below apply to all of them.
     */
    private static SAXBuilder creerSAXBuilder(){
        SAXBuilder sxb = new SAXBuilder();
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This third switch stops the parser from fetching an external DTD named in a DOCTYPE,
        // which the two general SAX features do not cover.
        sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The resolver hands back an empty stream for every entity, so a DOCTYPE or entity
        // reference in the flux resolves to nothing instead of reading a file or URL. With the three
        // features above turned off, parsing depends only on the decoded buffer.
        sxb.setEntityResolver(new EntityResolver(){
            public InputSource resolveEntity(String publicId, String systemId){
                return new InputSource(new StringReader(""));
            }
        });
        return sxb;
    }

    /**
     * Forme enregistrée d'un mot de passe : PBKDF2 (HMAC-SHA256) salé, "PBKDF2$itérations$sel$empreinte" (sel et empreinte en Base64).
     */
    private static String hacherMotDePasse(String motDePasse) throws Exception {
        // A 16-byte salt from SecureRandom; in Base64 it takes 24 characters.
        byte[] sel = new byte[16];
        new java.security.SecureRandom().nextBytes(sel);
        // Stored layout: "PBKDF2$210000$", the 24-character salt, "$", then the 44-character
        // Base64 of the 32-byte key that pbkdf2 returns for 256 bits.
        return "PBKDF2$210000$" + java.util.Base64.getEncoder().encodeToString(sel) + "$"
                + java.util.Base64.getEncoder().encodeToString(pbkdf2(motDePasse, sel, 210000));
    }

    /**
     * Compare le mot de passe saisi à sa forme enregistrée ; un mot de passe enregistré avant le hachage est comparé en clair.
     */
    private static boolean verifierMotDePasse(String enregistre, String motDePasse) throws Exception {
        // A null stored password throws NullPointerException here, which the caller reports as
        // 2001.
        if (!enregistre.startsWith("PBKDF2$")) {
            return enregistre.equals(motDePasse);
        }
        // Splitting on $ gives four parts: the tag, the iteration count, the salt and the hash.
        // The count is read back from the stored string, so a value hashed with another count
        // still verifies.
        String[] parties = enregistre.split("\\$");
        // MessageDigest.isEqual compares both byte arrays in full; arrays of different lengths
        // compare unequal.
        return java.security.MessageDigest.isEqual(java.util.Base64.getDecoder().decode(parties[3]),
                pbkdf2(motDePasse, java.util.Base64.getDecoder().decode(parties[2]), Integer.parseInt(parties[1])));
    }

    private static byte[] pbkdf2(String motDePasse, byte[] sel, int iterations) throws Exception {
        // A PBEKeySpec with a 256-bit key length makes getEncoded return 32 bytes.
        return javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(motDePasse.toCharArray(), sel, iterations, 256)).getEncoded();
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
            // The session opens before parsing, so a malformed request ends in the generic catch
            // with 2001.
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
            // The establishment must exist before any doctor is attached; otherwise no doctor is
            // changed.
            if(recordEtab.size() >0){
                // The iterator advances once per index, so i only counts elements. A doctor
                // identifier with no matching row is skipped without an error.
                for(int i = 0 ; i < listMedecin.size() ; i ++){
                    Element noeudID = (Element)itMedecin.next();
                    String cleMedecin = noeudID.getValue();
                    //on verifie que le médecin existe
                    List recordset= session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = "+new Long(cleMedecin));
                    // A non-numeric IDMEDECIN makes new Long throw NumberFormatException, ending
                    // the call with 2001.
                    Iterator itEnreg = recordset.iterator();
                    if(recordset.size() >0){
                        DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs)itEnreg.next();
                        // IdEtablissement receives the same Integer the existence check used, so
                        // every attached doctor points to an establishment that was found.
                        medecin.setIdEtablissement(cleEtablissement);
                        session.update(medecin);
                    }
                }
            }else{
                // 3009 means no establishment has this identifier; the transaction below still
                // commits, with nothing changed.
                errorGLOBAL = "3009";
            }
            tx.commit();
            // Every attachment of the request is committed together.
            HibernateUtil.closeSession();
        }catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{
                if( tx != null){
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            }catch(Exception ignored){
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
            // Only the first record child is read; without one, noeud is null and the next line
            // throws, giving 2001.
            Element noeud = racine.getChild("record");

            // IDETABLISSEMENT must be an integer; any other value throws NumberFormatException.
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
                // save schedules the insert; the row is written at the commit below.
                session.save(objet);

                output = "<record><IDCPE>"+idCPE+"</IDCPE></record>";
            }else{
                // 3009 means no establishment has this identifier; nothing is saved and the data
                // part stays empty.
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
            }catch(Exception ignored){
                // on neutralise toutes les exceptions sur la fermeture
            }
            logger.fatal("erreur fonction ajouterCPEEtablissement",e);
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal( "erreur fonction ajouterCPEEtablissement",e);
        }

        // On success the data part carries the new CPE key inside an IDCPE element.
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

        // The four mode values: add, modify, delete, and -1 for a request that matches none of
        // them.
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
            // The session opens before parsing, so every failure, parsing included, reaches the
            // single catch that rolls back.
            tx = session.beginTransaction();

            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document documentXML = sxb.build(sr);

            // Fields sit inside a record child of the root. Without one, racine is null: ID and
            // SUPPRIMER fall back to their defaults, but the TYPE read in add mode throws and
            // gives 2001.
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
                // Example: ID 5 with SUPPRIMER 1 deletes; ID 5 with SUPPRIMER 0 modifies
                // establishment 5 if it exists and otherwise creates it as 5; no ID adds with the
                // next number. SUPPRIMER 1 without a positive ID, or any SUPPRIMER other than 0 or
                // 1, leaves the mode at -1.
                if(supprimer == 0){
                    if(id > 0){
                        // MODE MODIFICATION
                        //on verifie que l'etablissement existe.
                        List<DgEtablissements> lstEtablissements = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab where tab.Identifiant='"+id+"'").list();

                        // An empty list means establishment id does not exist, so the request
                        // becomes an add that keeps the requested number.
                        if(lstEtablissements.size() > 0){
                            //MODIFICATION
                            mode = CONST_MODE_MODIFICATION;
                            // The loaded row is kept in etablissement for the modification branch.
                            etablissement = lstEtablissements.get(0);
                        }else{
                            // pas d'etablissement avec cet ID donc AJOUT.
                            mode = CONST_MODE_AJOUT;
                        }
                    }else{
                        // on ajoute l'etablissement car il n'y a pas de ID.
                        mode = CONST_MODE_AJOUT;
                        // id is set to -1 so that the add branch computes the next free number; a
                        // zero or negative ID from the request is never used.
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
                        // Every establishment is loaded, sorted descending, only to read the first
                        // one's Identifiant.
                        List<DgEtablissements> lstEtab = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab order by tab.Identifiant desc").list();

                        // The next number is the highest Identifiant plus one, so a highest of 7
                        // gives 8. An empty table leaves 0, which becomes 1 below.
                        if(lstEtab.size() > 0) maxID = lstEtab.get(0).getIdentifiant().intValue()+1;
                        if(maxID == 0) maxID = 1;

                        // on recupere la valeur et on l'affecte au nouvel etablissement.
                        id = maxID;
                    }

                    // id is now either a requested number that had no row or the computed next
                    // number; for example ID 12 with no establishment 12 creates establishment 12.
                    etablissement = new DgEtablissements();
                    etablissement.setIdentifiant(id);
                    // Id is a separate technical key taken from Utilitaires.currentTimeNano().
                    // Identifiant is the number returned to the caller and used by the other
                    // tables.
                    etablissement.setId(new Long(Utilitaires.currentTimeNano()));

                    // Every descriptive child is required in add mode; a missing one throws
                    // NullPointerException and the whole request rolls back with 2001.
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

                    // save inserts the row with both keys set; the reply returns Identifiant, not
                    // Id.
                    session.save(etablissement);
                    dataout = "<record><ID>"+id+"</ID></record>";
                    break;

                case CONST_MODE_MODIFICATION:
                    // Only the six descriptive fields are rewritten; invoice and batch counters
                    // keep their current values.
                    etablissement.setType(new Integer(racine.getChild("TYPE").getValue()));
                    // Same six fields as in add mode, each required; a missing one rolls back the
                    // request with 2001.
                    etablissement.setNoCentre(racine.getChild("NOCENTRE").getValue());
                    etablissement.setNomCentre(racine.getChild("NOM").getValue());
                    etablissement.setCategorieCentre(racine.getChild("CATEGORIE").getValue().toUpperCase());
                    etablissement.setStatutJuridiqueCentre(racine.getChild("STATUT").getValue().toUpperCase());
                    etablissement.setModeTarifaire(racine.getChild("MODETARIFAIRE").getValue().toUpperCase());

                    // update attaches the loaded row; its new values are written at the commit.
                    session.update(etablissement);
                    dataout = "<record><ID>"+id+"</ID></record>";
                    break;

                case CONST_MODE_SUPPRESSION:
                    //SUPPRESSION
                    // on delie les utilisateurs.
                    List<DmMedecinsUtilisateurs> lstUtilisateurs = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement='"+id+"'").list();
                    // Each doctor of the establishment is detached rather than deleted:
                    // IdEtablissement goes to 0 and parameter 90 to "0", the same two changes
                    // supprimerMedecinEtablissement makes.
                    for(int i=0;i<lstUtilisateurs.size();i++){
                        DmMedecinsUtilisateurs monUtilisateur = lstUtilisateurs.get(i);
                        monUtilisateur.setIdEtablissement(0);
                        //on remet a 0 le parametre 90 du medecin
                        util.setParamFromDatabase(monUtilisateur.getIdentifiant().intValue(), 90, "0", session);
                        
                        session.update(monUtilisateur);

                        // TABLES LIEES A DgEtablissement
                        // on delie les enregistrements dans DgConventions
                        List<DgConventions> lstConventions = (List<DgConventions>)session.createQuery("from DgConventions as tab where tab.Identifiantmedecin='"+monUtilisateur.getIdentifiant()+"'").list();
                        // The doctor's conventions and grouped conventions also get
                        // IdEtablissement 0, so those rows stop referring to the removed
                        // establishment.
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
                    }
                        // suppression des enregistrements dans DgCorrespondance
                        List<DgCorrespondance> lstCorrespondance = (List<DgCorrespondance>)session.createQuery("from DgCorrespondance as tab where tab.IdEtablissement='"+id+"'").list();
                        // These three deletions run once, after the user loop: correspondence,
                        // CPE/CDE and public holiday rows of the establishment are removed, not
                        // detached.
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
                    
                    // on supprime cet etablissement.
                    List<DgEtablissements> lstEtablissements = (List<DgEtablissements>)session.createQuery("from DgEtablissements as tab where tab.Identifiant='"+id+"'").list();
                    // Every row with this Identifiant is deleted; deleting a number with no row
                    // still answers that ID with no error code.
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
            // This method has one catch for all failures, so Hibernate errors give 2001 here
            // rather than the 1001 used by most methods.
            errorGLOBAL = "2001";
            logger.fatal("Erreur fonction IDE.gestionEtablissement",e);
            try{
                if( tx != null){
                    tx.rollback();
                }
            }catch(Exception ignored){
                // on neutralise toutes les exceptions sur l'annulation
            }
        }finally{
            // The session is closed on every path, after either the commit or the rollback.
            try{
                if(session != null){
                    HibernateUtil.closeSession();
                }
            }catch(Exception e){}
        }
        
        // dataout holds the ID record for add, modify and delete, and stays empty for mode -1 or
        // after a failure.
        return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
    }


    public String ajouterEtablissement(String buffer){

        Base64 b64 = new Base64();
        // maxID starts at 1 and keeps that value when the lookup below fails, which is how the
        // first establishment gets number 1.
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
            // The first session only reads; it is committed and closed before a fresh one is
            // opened for the insert.
            tx.commit();
            HibernateUtil.closeSession();
            // maxID can only be 0 here when the highest Identifiant is -1.
            if(maxID == 0){
                maxID = 1;
            }
        }catch (Exception e) {
            // Any failure of the lookup, not only an empty table, is logged at debug level and
            // leaves maxID at 1.
            logger.debug("Premier établissement" );
        }
        
        // The computed number becomes Identifiant; Id gets its own value from
        // Utilitaires.currentTimeNano() below.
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
            // Every descriptive child of the first record is required, and TYPE must be an
            // integer; a missing one gives 2001 and nothing is committed.
            objet.setType(new Integer(noeud.getChild("TYPE").getValue()));
            objet.setNoCentre(noeud.getChild("NOCENTRE").getValue());
            objet.setNomCentre(noeud.getChild("NOM").getValue());
            objet.setCategorieCentre(noeud.getChild("CATEGORIE").getValue().toUpperCase());
            objet.setStatutJuridiqueCentre(noeud.getChild("STATUT").getValue().toUpperCase());
            objet.setModeTarifaire(noeud.getChild("MODETARIFAIRE").getValue().toUpperCase());
            // The same initial counters as the add mode of gestionEtablissement; both must stay in
            // step.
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
            }catch(Exception ignored){
                // on neutralise toutes les exceptions sur la fermeture
            }
            logger.fatal("",e);
        }catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("",e);
        }
        
        // The data part is the idEtablissement record on success and empty on failure.
        return util.generateXMLStream("IDE", output, errorGLOBAL, errorAPI);
    }  


   
	

	// Parseur XML sans resolution des entites ni des DTD externes

	// Ajouter un nouvel utilisateur avec un identifiant fourni
	public String ajouter_extern(String buffer){
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		logger.info("IDE.ajouter_extern - Ajout d'un nouvel utilisateur");
		Session session = null;
		Transaction tx = null;

		try {
			// Parsing comes first here; the session is opened only once the identifier is known to
			// be free.
			String data = new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element noeud = document.getRootElement();
			
			// An empty IDENTIFIANT skips the free-identifier check, and the Integer parse of that
			// empty value further down then throws and gives 2001. A missing IDENTIFIANT throws at
			// once with the same code.
			if (noeud.getChild("IDENTIFIANT").getValue().compareTo("")!=0){
				// getID takes Base64 of a record with an ID child and returns a bare record
				// holding count, without the generateXMLStream wrapper, which is why its reply can
				// be parsed directly below.
				String IDResponse = this.getID(b64.encode(new StringBuilder().append("<record><ID>").
																		append(noeud.getChild("IDENTIFIANT").getValue()).
																		append("</ID></record>").
																		toString()
													));
				StringReader sr2 = new StringReader(IDResponse);
				// The same builder, with its empty-entity resolver, parses getID's reply; if getID
				// failed it returns an empty string, the parse throws and the call ends with 2001.
				Document document2 = sxb.build(sr2);
				Element racine2 = document2.getRootElement();
			
				int nbUsers = new Integer(racine2.getChild("count").getValue());
				// 3004 means the identifier is already used; the reply returns at once, before any
				// session is opened.
				if (nbUsers > 0){
					errorGLOBAL = "3004";
					return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
				}
			}

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();
			// gestion de l'identifiant unique en BD
			objet.setId(new Long(Utilitaires.currentTimeNano()));
			// Every child read below must be present; the first missing one gives a
			// NullPointerException and 2001 before anything is committed.
			objet.setIdentifiant(new Integer(noeud.getChild("IDENTIFIANT").getValue()));
			objet.setCodeCivilite(noeud.getChild("CODE_CIVILITE").getValue());
			objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
			objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
			objet.setAdresse1(noeud.getChild("ADRESSE_1").getValue());
			objet.setAdresse2(noeud.getChild("ADRESSE_2").getValue());
			objet.setAdresse3(noeud.getChild("ADRESSE_3").getValue());
			objet.setAdresse4(noeud.getChild("ADRESSE_4").getValue());
			objet.setTypeCarte(noeud.getChild("TYPE_CARTE").getValue());
			objet.setTypeImmatriculationNationale(noeud.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
			objet.setNoImmatriculationNir(noeud.getChild("NO_IMMATRICULATION_NIR").getValue());
			// NO_LOGIQUE_SITUATION must be an integer.
			objet.setNoLogiqueSituation(new Integer(noeud.getChild("NO_LOGIQUE_SITUATION").getValue()));
			objet.setModeExercice(noeud.getChild("MODE_EXERCICE").getValue());
			objet.setStatutExercice(noeud.getChild("STATUT_EXERCICE").getValue());
			objet.setSecteurActivite(noeud.getChild("SECTEUR_ACTIVITE").getValue());
			objet.setTypeIdentificationStructure(noeud.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
			objet.setNoIdentificationStructure(noeud.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
			objet.setRaisonSocialeStucture(noeud.getChild("RAISON_SOCIALE_STRUCTURE").getValue());
			objet.setNoIdentFacturationPs(noeud.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
			objet.setNoIdentRemplacant(noeud.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
			objet.setCodeConvention(noeud.getChild("CODE_CONVENTION").getValue());
			objet.setCodeSpecialite(noeud.getChild("CODE_SPECIALITE").getValue());
			objet.setCodeZoneTarifaire(noeud.getChild("CODE_ZONE_TARIFAIRE").getValue());
			objet.setCodeZoneIk(noeud.getChild("CODE_ZONE_IK").getValue());
			objet.setCodeAgrement1(noeud.getChild("CODE_AGREMENT_1").getValue());
			objet.setCodeAgrement2(noeud.getChild("CODE_AGREMENT_2").getValue());
			objet.setCodeAgrement3(noeud.getChild("CODE_AGREMENT_3").getValue());
			objet.setHabilitationFse(noeud.getChild("HABILITATION_FSE").getValue());
			objet.setHabilitationLot(noeud.getChild("HABILITATION_LOT").getValue());
			objet.setRemplacantNomMedecin(noeud.getChild("REMPLACANT_NOM_MEDECIN").getValue());
			objet.setRemplacantPrenomMedecin(noeud.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
			objet.setRemplacantNoIdentPs(noeud.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
			
			// New users start with no active replacement session and without the no-CPS flag; the
			// request cannot set either.
			objet.setSessionremplacementactive(new Integer(0));
			objet.setSansCps(new Integer(0));

			// save schedules the user's insert; it is written at the commit together with the
			// parameters.
			session.save(objet);

			// gestion des parametres
			List listParams = noeud.getChild("listeParams").getChildren("param");
			// Parameters come from a listeParams child of the root, which is required. Each param
			// gives its code in id, label in name, value in value, and its owner in its own
			// IDENTIFIANT child, which is used as given.
			Iterator itParams = listParams.iterator();

			while (itParams.hasNext()) {
				Element noeud2 = (Element) itParams.next();

				DmParametresMedecin params = new DmParametresMedecin();
				// Each parameter row gets its own currentTimeNano key.
				params.setId(new Long(Utilitaires.currentTimeNano()));
				params.setCommentaires(noeud2.getAttributeValue("name"));
				params.setValeur(noeud2.getAttributeValue("value"));
				params.setIdentifiant(new Integer(noeud2.getChild("IDENTIFIANT").getValue()));
				params.setCode(new Integer(noeud2.getAttributeValue("id")));

				session.save(params);
			}

			// The user and all its parameters commit together; a failure before this point commits
			// none of them.
			tx.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
			}
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}

		return util.generateXMLStream("IDE", "", errorGLOBAL, errorAPI);
	}

	
	// verifie que l'identifiant n'est pas deja utilise
	public String identifiant_libre(String buffer){

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String id ="";
		logger.info("IDE.identifiant_libre - Vérification que l'identifiant est libre");
		String dataout ="";

		try {
			String data = new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud=racine.getChild("ID");
			// A missing ID makes getChild return null and the call ends with 2001.
			id=noeud.getValue();
			
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			
			int nbUser = 0;
			// An empty ID counts as free: no query runs and the count stays 0.
			if(id.compareTo("")!=0){
				nbUser = ((Integer) session.iterate("select count(*) from DmMedecinsUtilisateurs as ident where ident.Identifiant=?",
						new Integer(id), Hibernate.INTEGER).next()).intValue();
			}
			
			// The record answers 0 for a free identifier, or the number of users holding it;
			// unlike getID, it is wrapped by generateXMLStream.
			dataout=dataout+"<record>";
			dataout=dataout+"<count>"+nbUser+"</count>";
			dataout=dataout+"</record>";

			tx.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			// The session and transaction are locals of the try, so neither handler below rolls
			// back or closes them.
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e){
			errorGLOBAL = "2001";
			logger.fatal(e);
		}

		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}

	// Ajouter un nouvel utilisateur
	public String ajouter(String buffer) {
		Base64 b64 = new Base64();
		// maxID starts at 1, the identifier used when no user exists yet.
		int maxID = 1;
		Utilitaires util = new Utilitaires();
		logger.info("Ajout d'un nouvel utilisateur");
		Session session = null;
		Transaction tx = null;
		// addUser values: 0 for failure, 1 for created, 2 for a login already taken.
		String dataout="<record><addUser>0</addUser></record>";
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// Highest Identifiant plus one: if the largest is 14 the new user gets 15. On an empty
			// table next() throws and the catch keeps 1.
			maxID = ((DmMedecinsUtilisateurs) session.iterate(
					"from DmMedecinsUtilisateurs as ident order by ident.Identifiant desc").next())
					.getIdentifiant().intValue() + 1;

			tx.commit();
			HibernateUtil.closeSession();

			if (maxID == 0) {
				maxID = 1;
			}
		} catch (Exception e) {
			logger.debug("Premier utilisateur");
		}

		// Checked again outside the try: maxID is 0 only when the highest Identifiant was -1.
		if (maxID == 0) {
			maxID = 1;
		}
		Integer identifiantMedecin = new Integer(maxID);

		try {
			String data = new String(b64.decode(buffer));

			// A second session holds the login check and the insert.
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List list = racine.getChildren("record");

			Iterator it = list.iterator();
			// Only the first record child holds the user fields; listeParams is read from the
			// root, not from the record.
			Element noeud = (Element) it.next();
			
			
			// Single quotes in the login are doubled so that a login containing a quote stays
			// inside the HQL literal and is matched as written.
			String chaineSql = new StringBuilder().append("SELECT COUNT(*) FROM DmMedecinsUtilisateurs as ident where ident.Login='").
			append(noeud.getChild("LOGIN").getValue().replaceAll("'", "''")).
			append("'").toString();
			int nbMed = (Integer)session.iterate(chaineSql).next();
			
			
			// A taken login commits the empty transaction, closes it and answers addUser 2 with no
			// error code.
			if (nbMed > 0){
				dataout="<record><addUser>2</addUser></record>";
				tx.commit();
				HibernateUtil.closeSession();
			}else{
				DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();
				// gestion de l'identifiant unique en BD
				objet.setId(new Long(Utilitaires.currentTimeNano()));
				objet.setIdentifiant(identifiantMedecin);
	
				// New users start with no establishment.
				objet.setIdEtablissement(new Integer(0));
				objet.setCodeCivilite(noeud.getChild("CODE_CIVILITE").getValue());
				objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
				objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
				objet.setAdresse1(noeud.getChild("ADRESSE_1").getValue());
				objet.setAdresse2(noeud.getChild("ADRESSE_2").getValue());
				objet.setAdresse3(noeud.getChild("ADRESSE_3").getValue());
				objet.setAdresse4(noeud.getChild("ADRESSE_4").getValue());
				objet.setTypeCarte(noeud.getChild("TYPE_CARTE").getValue());
				objet.setTypeImmatriculationNationale(noeud.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
				objet.setNoImmatriculationNir(noeud.getChild("NO_IMMATRICULATION_NIR").getValue());
				objet.setNoLogiqueSituation(new Integer(noeud.getChild("NO_LOGIQUE_SITUATION").getValue()));
				objet.setModeExercice(noeud.getChild("MODE_EXERCICE").getValue());
				objet.setStatutExercice(noeud.getChild("STATUT_EXERCICE").getValue());
				objet.setSecteurActivite(noeud.getChild("SECTEUR_ACTIVITE").getValue());
				objet.setTypeIdentificationStructure(noeud.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
				objet.setNoIdentificationStructure(noeud.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
				// This method reads RAISON_SOCIALE, while ajouter_extern and modifier read
				// RAISON_SOCIALE_STRUCTURE.
				objet.setRaisonSocialeStucture(noeud.getChild("RAISON_SOCIALE").getValue());
				objet.setNoIdentFacturationPs(noeud.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
				objet.setNoIdentRemplacant(noeud.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
				objet.setCodeConvention(noeud.getChild("CODE_CONVENTION").getValue());
				objet.setCodeSpecialite(noeud.getChild("CODE_SPECIALITE").getValue());
				objet.setCodeZoneTarifaire(noeud.getChild("CODE_ZONE_TARIFAIRE").getValue());
				objet.setCodeZoneIk(noeud.getChild("CODE_ZONE_IK").getValue());
				objet.setCodeAgrement1(noeud.getChild("CODE_AGREMENT_1").getValue());
				objet.setCodeAgrement2(noeud.getChild("CODE_AGREMENT_2").getValue());
				objet.setCodeAgrement3(noeud.getChild("CODE_AGREMENT_3").getValue());
				objet.setHabilitationFse(noeud.getChild("HABILITATION_FSE").getValue());
				objet.setHabilitationLot(noeud.getChild("HABILITATION_LOT").getValue());
				objet.setRemplacantNomMedecin(noeud.getChild("REMPLACANT_NOM_MEDECIN").getValue());
				objet.setRemplacantPrenomMedecin(noeud.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
				objet.setRemplacantNoIdentPs(noeud.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
	
				// REMPLACANT_NO_RPPS is optional here and defaults to an empty string.
				if (noeud.getChild("REMPLACANT_NO_RPPS")!=null){
					objet.setRemplacantNoRpps(noeud.getChild("REMPLACANT_NO_RPPS").getValue());
				}else{
					objet.setRemplacantNoRpps("");
				}
				objet.setRemplacantNoSituation(new Integer(0));
				// REMPLACANT_SESSION must be present and numeric, or the call ends with 2001.
				objet.setSessionremplacementactive(new Integer(noeud.getChild("REMPLACANT_SESSION").getValue()));
				objet.setSessionremplacementactive(new Integer(0));
				objet.setLogin(noeud.getChild("LOGIN").getValue());
				// The password is stored in the salted PBKDF2 form built by hacherMotDePasse.
				objet.setPassword(hacherMotDePasse(noeud.getChild("PASSWORD").getValue()));
				objet.setSansCps(new Integer(0));
								
				// Only the exact value "1" sets the no-CPS flag; any other value, or no SANS_CPS
				// element, keeps 0.
				if (noeud.getChild("SANS_CPS")!=null){
					if(noeud.getChild("SANS_CPS").getValue().equals("1")){
						objet.setSansCps(new Integer(1));
					}
				}
	
				// Two-digit format: a CS specialty of "5" is stored as "05", "22" stays "22", and
				// a non-numeric value is stored as an empty string.
				DecimalFormat formater = new DecimalFormat("00");
	
				// When an optional CS element is absent, its setter is not called at all.
				if (noeud.getChild("CS_CODE_SPECIALITE")!=null){
					try{
						objet.setCsCodeSpecialite(formater.format(new Long(noeud.getChild("CS_CODE_SPECIALITE").getValue()).longValue()));
					}catch (Exception e) {
						objet.setCsCodeSpecialite("");
					}
				}
				if (noeud.getChild("CS_CODE_ZONE_IK")!=null){
					try{
						objet.setCsCodeZoneIk(noeud.getChild("CS_CODE_ZONE_IK").getValue());
					}catch (Exception e) {
						objet.setCsCodeZoneIk("");
					}
				}
				if (noeud.getChild("CS_CODE_ZONE_TARIFAIRE")!=null){
					try{
						objet.setCsCodeZoneTarifaire(noeud.getChild("CS_CODE_ZONE_TARIFAIRE").getValue());
					}catch (Exception e) {
						objet.setCsCodeZoneTarifaire("");
					}
				}
				if (noeud.getChild("CS_CODE_CONVENTION")!=null){
					try{
						objet.setCsCodeConvention(noeud.getChild("CS_CODE_CONVENTION").getValue());
					}catch (Exception e) {
						objet.setCsCodeConvention("");
					}
				}
	
				// The favourite-act fields start empty.
				objet.setFavActeNgap("");
				objet.setFavActeCcam("");
				objet.setFavActeCcamCodereg("");
				objet.setFavActeCcamLibcodereg("");
	
				// The user row is saved before the parameters that reference its Identifiant.
				session.save(objet);
	
				// gestion des parametres
				List listParams = racine.getChild("listeParams").getChildren("param");
				Iterator itParams = listParams.iterator();
	
				// creation des parametres pour la messagerie
				String messLogin = util.getParamFromDatabase(0,157, session);
				// The mail settings come from the parameters stored under identifier 0, codes 157
				// to 161, and are copied to the new user.
				String messPass = util.getParamFromDatabase(0,158, session);
				// SMTP and POP keep only the part before the first @: a stored "x@y" becomes "x",
				// and a value without @ is kept whole.
				String messSmtp = util.getParamFromDatabase(0,159, session).split("@")[0];
				String messPop = util.getParamFromDatabase(0,160, session).split("@")[0];
				String messEmail = util.getParamFromDatabase(0,161, session);
	
	
				// Five parameter rows, codes 157 to 161, are saved for the new user with the
				// copied values.
				DmParametresMedecin params1 = new DmParametresMedecin();
				params1.setId(new Long(Utilitaires.currentTimeNano()));
				params1.setCommentaires("LOGIN POP3");
				params1.setValeur(messLogin);
				params1.setIdentifiant(identifiantMedecin);
				params1.setCode(157);
	
				session.save(params1);
	
				DmParametresMedecin params2 = new DmParametresMedecin();
				params2.setId(new Long(Utilitaires.currentTimeNano()));
				params2.setCommentaires("PASSWORD");
				params2.setValeur(messPass);
				params2.setIdentifiant(identifiantMedecin);
				params2.setCode(158);
	
				session.save(params2);
	
				DmParametresMedecin params3 = new DmParametresMedecin();
				params3.setId(new Long(Utilitaires.currentTimeNano()));
				params3.setCommentaires("SMTP");
				params3.setValeur(messSmtp);
				params3.setIdentifiant(identifiantMedecin);
				params3.setCode(159);
	
				session.save(params3);
	
				DmParametresMedecin params4 = new DmParametresMedecin();
				params4.setId(new Long(Utilitaires.currentTimeNano()));
				params4.setCommentaires("POP3");
				params4.setValeur(messPop);
				params4.setIdentifiant(identifiantMedecin);
				params4.setCode(160);
	
				session.save(params4);
	
				DmParametresMedecin params5 = new DmParametresMedecin();
				params5.setId(new Long(Utilitaires.currentTimeNano()));
				params5.setCommentaires("ADRESSE ELECTRONIQUE");
				params5.setValeur(messEmail);
				params5.setIdentifiant(identifiantMedecin);
				params5.setCode(161);
	
				session.save(params5);
	
				//activation ADRI IMTI
				int activationADRI = 0;
				int activationIMTI = 0;
				// vitaleInfo supplies the ADRI and IMTI activation flags; a missing or non-numeric
				// value leaves that flag at 0.
				vitaleInfo vitInfo = new vitaleInfo();
	
				try{
					activationADRI = new Integer(vitInfo.getActivationAdri()).intValue();
				}catch(Exception e){
				}
	
				try{
					activationIMTI = new Integer(vitInfo.getActivationImti()).intValue();
				}catch(Exception e){
				}
	
				// With ADRI active, parameter 204 is created with value "2"; with IMTI active,
				// parameter 206 with value "1".
				if (activationADRI == 1) {
					DmParametresMedecin paramTs = new DmParametresMedecin();
					paramTs.setId(new Long(Utilitaires.currentTimeNano()));
					paramTs.setCommentaires("ADRI");
					paramTs.setValeur("2");
					paramTs.setIdentifiant(identifiantMedecin);
					paramTs.setCode(204);
	
					session.save(paramTs);
				}
	
				if (activationIMTI == 1) {
					DmParametresMedecin paramTs = new DmParametresMedecin();
					paramTs.setId(new Long(Utilitaires.currentTimeNano()));
					paramTs.setCommentaires("IMTI");
					paramTs.setValeur("1");
					paramTs.setIdentifiant(identifiantMedecin);
					paramTs.setCode(206);
	
					session.save(paramTs);
				}
	
				// The user and its default parameters are committed here, before the request
				// parameters, so a failure in the loop below leaves the user saved.
				tx.commit();
				HibernateUtil.closeSession();
	
				// Each request parameter gets its own session and transaction, committed one at a
				// time.
				while (itParams.hasNext()) {
					noeud = (Element) itParams.next();
	
					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();
	
					// The id attribute must be numeric; otherwise the call ends with 2001 and
					// addUser 0, with the parameters already committed kept.
					int codeParam = new Integer(noeud.getAttributeValue("id")).intValue();
	
					// les parametres de messagerie existent deja : mise a jour
					if ((codeParam == 157) || (codeParam == 158) ||
							(codeParam == 159) || (codeParam == 160)	||
							(codeParam == 161)){
	
						// Codes 157 to 161 were just created from the global mail settings, so a
						// request value for one of them updates that row instead of adding a
						// second one.
						List lstParamMed = session.find("from DmParametresMedecin as tab where tab.Identifiant="+identifiantMedecin+" and tab.Code="+codeParam);
						if(lstParamMed.size()>0){
	
							DmParametresMedecin params = (DmParametresMedecin)lstParamMed.get(0);
							params.setCommentaires(noeud.getAttributeValue("name"));
							params.setValeur(noeud.getAttributeValue("value"));
	
							session.update(params);
	
						}else{
	
							DmParametresMedecin params = new DmParametresMedecin();
							params.setId(new Long(Utilitaires.currentTimeNano()));
							params.setCommentaires(noeud.getAttributeValue("name"));
							params.setValeur(noeud.getAttributeValue("value"));
							params.setIdentifiant(identifiantMedecin);
							params.setCode(codeParam);
	
							session.save(params);							
	
						}
	
	
					}else{
	
						// Any other code is inserted as a new row without checking for an existing
						// one.
						DmParametresMedecin params = new DmParametresMedecin();
						params.setId(new Long(Utilitaires.currentTimeNano()));
						params.setCommentaires(noeud.getAttributeValue("name"));
						params.setValeur(noeud.getAttributeValue("value"));
						params.setIdentifiant(identifiantMedecin);
						params.setCode(codeParam);
	
						session.save(params);
					}
	
					tx.commit();
					HibernateUtil.closeSession();
				}
	
				// The reply gives the new Identifiant only after every parameter has been
				// committed.
				dataout="<record><addUser>1</addUser><IDMedecin>"+identifiantMedecin.intValue()+"</IDMedecin></record>";	
				
				// copie des conventions de l'adminRO vers les utilisateurs
				util.copierConventionsAdminRoToUsers(identifiantMedecin);
				
			}
			
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			try {
				if (tx != null)
					tx.rollback();
				HibernateUtil.closeSession();
			} catch (Exception e1) {
			}

			logger.fatal(e);
			
			// Any failure answers addUser 0, even when the user row was already committed earlier.
			dataout="<record><addUser>0</addUser></record>";
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			
			dataout="<record><addUser>0</addUser></record>";
		}
		// The addUser record is wrapped with the codes in every case.
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
	}


	
	public String modifier(String buffer) 
	{
		Base64 b64=new Base64();
		// idMedecin keeps the identifier from the last record processed; the parameter block after
		// the loop uses that value.
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.modifier - Mise à jour d'un utilisateur");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
           
            Element racine = document.getRootElement();           

            // Each record holds an old part naming the user by ID and a new part holding only the
            // fields to change.
            List list = racine.getChildren("record");
            Iterator it = list.iterator();           

            while(it.hasNext()) 
            {   
                Element noeud = (Element)it.next();
               	Element noeudUpdate = noeud.getChild("old");
               	// MISE A JOUR DE L'UTILISATEUR
               	
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	// A user with no row makes next() throw NoSuchElementException, which ends the
               	// call with 2001.
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();
               	
               	// Et on lui applique les mises à jour
               	noeudUpdate = noeud.getChild("new");

               	// A field absent from the new part keeps its value; a present but empty element
               	// overwrites it with an empty string.
               	if (noeudUpdate.getChild("CODE_CIVILITE")!=null) objet.setCodeCivilite(noeudUpdate.getChild("CODE_CIVILITE").getValue());
               	if (noeudUpdate.getChild("NOM_MEDECIN")!=null) objet.setNomMedecin(noeudUpdate.getChild("NOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("PRENOM_MEDECIN")!=null) objet.setPrenomMedecin(noeudUpdate.getChild("PRENOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("ADRESSE_1")!=null) objet.setAdresse1(noeudUpdate.getChild("ADRESSE_1").getValue());
               	if (noeudUpdate.getChild("ADRESSE_2")!=null) objet.setAdresse2(noeudUpdate.getChild("ADRESSE_2").getValue());
               	if (noeudUpdate.getChild("ADRESSE_3")!=null) objet.setAdresse3(noeudUpdate.getChild("ADRESSE_3").getValue());
               	if (noeudUpdate.getChild("ADRESSE_4")!=null) objet.setAdresse4(noeudUpdate.getChild("ADRESSE_4").getValue());
               	if (noeudUpdate.getChild("TYPE_CARTE")!=null) objet.setTypeCarte(noeudUpdate.getChild("TYPE_CARTE").getValue());
               	if (noeudUpdate.getChild("TYPE_IMMATRICULATION_NATIONALE")!=null) objet.setTypeImmatriculationNationale(noeudUpdate.getChild("TYPE_IMMATRICULATION_NATIONALE").getValue());
               	if (noeudUpdate.getChild("NO_IMMATRICULATION_NIR")!=null)  objet.setNoImmatriculationNir(noeudUpdate.getChild("NO_IMMATRICULATION_NIR").getValue());
               	// Integer fields must parse: a non-numeric NO_LOGIQUE_SITUATION,
               	// REMPLACANT_NO_SITUATION or REMPLACANT_SESSION ends the call with 2001.
               	if (noeudUpdate.getChild("NO_LOGIQUE_SITUATION")!=null)  objet.setNoLogiqueSituation(new Integer(noeudUpdate.getChild("NO_LOGIQUE_SITUATION").getValue()));
               	if (noeudUpdate.getChild("MODE_EXERCICE")!=null) objet.setModeExercice(noeudUpdate.getChild("MODE_EXERCICE").getValue());
               	if (noeudUpdate.getChild("STATUT_EXERCICE")!=null)  objet.setStatutExercice(noeudUpdate.getChild("STATUT_EXERCICE").getValue());
               	if (noeudUpdate.getChild("SECTEUR_ACTIVITE")!=null)  objet.setSecteurActivite(noeudUpdate.getChild("SECTEUR_ACTIVITE").getValue());
               	if (noeudUpdate.getChild("TYPE_IDENTIFICATION_STRUCTURE")!=null)  objet.setTypeIdentificationStructure(noeudUpdate.getChild("TYPE_IDENTIFICATION_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_STRUCTURE")!=null)  objet.setNoIdentificationStructure(noeudUpdate.getChild("NO_IDENTIFICATION_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("RAISON_SOCIALE_STRUCTURE")!=null)  objet.setRaisonSocialeStucture(noeudUpdate.getChild("RAISON_SOCIALE_STRUCTURE").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_PS")!=null)  objet.setNoIdentFacturationPs(noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_PS").getValue());
               	if (noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT")!=null)  objet.setNoIdentRemplacant(noeudUpdate.getChild("NO_IDENTIFICATION_FACTURATION_REMPLACANT").getValue());
               	if (noeudUpdate.getChild("CODE_CONVENTION")!=null)  objet.setCodeConvention(noeudUpdate.getChild("CODE_CONVENTION").getValue());
               	if (noeudUpdate.getChild("CODE_SPECIALITE")!=null)  objet.setCodeSpecialite(noeudUpdate.getChild("CODE_SPECIALITE").getValue());
               	if (noeudUpdate.getChild("CODE_ZONE_TARIFAIRE")!=null)  objet.setCodeZoneTarifaire(noeudUpdate.getChild("CODE_ZONE_TARIFAIRE").getValue());
               	if (noeudUpdate.getChild("CODE_ZONE_IK")!=null) objet.setCodeZoneIk(noeudUpdate.getChild("CODE_ZONE_IK").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_1")!=null) objet.setCodeAgrement1(noeudUpdate.getChild("CODE_AGREMENT_1").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_2")!=null) objet.setCodeAgrement2(noeudUpdate.getChild("CODE_AGREMENT_2").getValue());
               	if (noeudUpdate.getChild("CODE_AGREMENT_3")!=null) objet.setCodeAgrement3(noeudUpdate.getChild("CODE_AGREMENT_3").getValue());
               	if (noeudUpdate.getChild("HABILITATION_FSE")!=null) objet.setHabilitationFse(noeudUpdate.getChild("HABILITATION_FSE").getValue());
               	if (noeudUpdate.getChild("HABILITATION_LOT")!=null) objet.setHabilitationLot(noeudUpdate.getChild("HABILITATION_LOT").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN")!=null) objet.setRemplacantNomMedecin(noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN")!=null) objet.setRemplacantPrenomMedecin(noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS")!=null) objet.setRemplacantNoIdentPs(noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
               	if (noeudUpdate.getChild("REMPLACANT_NO_SITUATION")!=null) objet.setRemplacantNoSituation(new Integer(noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue()));
               	if (noeudUpdate.getChild("REMPLACANT_SESSION")!=null) objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("REMPLACANT_SESSION").getValue()));
               	if (noeudUpdate.getChild("REMPLACANT_NO_RPPS")!=null) objet.setRemplacantNoRpps(noeudUpdate.getChild("REMPLACANT_NO_RPPS").getValue());
            
               	// Zones de classification simplifiée
               	DecimalFormat formater = new DecimalFormat("00");
               	// The CS specialty is stored on two digits, so "7" becomes "07"; a non-numeric
               	// value is stored as an empty string.
               	if (noeudUpdate.getChild("CS_CODE_SPECIALITE")!=null)
               		{
               		     try {
               		    	 	objet.setCsCodeSpecialite(formater.format(new Long(noeudUpdate.getChild("CS_CODE_SPECIALITE").getValue()).longValue()));
               		     	}
               		     catch (Exception e)
               		     {
               		    	 objet.setCsCodeSpecialite("");
               		     }
               		}
               	
               	if (noeudUpdate.getChild("CS_CODE_ZONE_IK")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeZoneIk(noeudUpdate.getChild("CS_CODE_ZONE_IK").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeZoneIk("");
           		     }
           		}
               	
               	if (noeudUpdate.getChild("CS_CODE_ZONE_TARIFAIRE")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeZoneTarifaire(noeudUpdate.getChild("CS_CODE_ZONE_TARIFAIRE").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeZoneTarifaire("");
           		     }
           		}
               	
               	if (noeudUpdate.getChild("CS_CODE_CONVENTION")!=null)
           		{
           		     try {
           		    	 	objet.setCsCodeConvention(noeudUpdate.getChild("CS_CODE_CONVENTION").getValue());
           		     	}
           		     catch (Exception e)
           		     {
           		    	 objet.setCsCodeConvention("");
           		     }
           		}
               	
               	// update attaches the user; every record's changes are written at the single
               	// commit below.
               	session.update(objet);
            }
            
            // Puis on gère la partie paramétrage 
            if (racine.getChild("listeParams")!=null)
            	{
            		// listeParams is optional. Each param is matched on the doctor from the last
            		// record and on its code. With records for doctors 3 and 8, every parameter
            		// applies to doctor 8; with no record at all, idMedecin is null, Long.valueOf
            		// throws, and the call gives 2001.
            		List listParams = racine.getChild("listeParams").getChildren("param");
            		Iterator itParams = listParams.iterator();           
            		DmParametresMedecin params=null;
            		
            		while(itParams.hasNext()) 
                    {   
            			int nouveau=0;
            			Element noeud = (Element)itParams.next();
            			// On recherche l'occurence du paramétrage pour l'utilisateur
            			
            			List recordset = session.find("from DmParametresMedecin as ident where ident.Identifiant = " + Long.valueOf(idMedecin) + " and ident.Code = " + Long.valueOf(noeud.getAttributeValue("id")));
            			// No row for this doctor and code creates a new entity with a
            			// currentTimeNano key, saved below; otherwise the found row is updated in
            			// place.
            			if (!recordset.iterator().hasNext()) 
            				{
            					nouveau=1;
            					params=new DmParametresMedecin();
            					params.setId(new Long(Utilitaires.currentTimeNano()));
            				}
            			else params = (DmParametresMedecin)	recordset.iterator().next();	
            			
            			
            			
            			params.setCommentaires(noeud.getAttributeValue("name"));
            			params.setValeur(noeud.getAttributeValue("value"));
            			// The owner and code are set on both paths, so a new row ends up with the
            			// same keys the lookup used.
            			params.setIdentifiant(new Integer(idMedecin));
            			params.setCode(new Integer(noeud.getAttributeValue("id")));
            			
            			if (nouveau==1) session.save(params);
            			else session.update(params);
            		}

            	}
            
			// User changes and parameter changes are committed together.
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}
	
	public String modifierRemplacement(String buffer) 
	{
		Base64 b64=new Base64();
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.modifier - Mise à jour d'un utilisateur (Remplacement)");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            
           
            // The fields sit directly under the root, not inside a record child as in modifier.
            Element noeudUpdate = document.getRootElement();           
            
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	// A missing user makes next() throw, and the call ends with 2001.
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();

               	// Et on lui applique les mises à jour

               	objet.setRemplacantNomMedecin(noeudUpdate.getChild("REMPLACANT_NOM_MEDECIN").getValue());
               	// Every replacement element is required here, unlike modifier where each is
               	// optional; a missing one gives 2001.
               	objet.setRemplacantPrenomMedecin(noeudUpdate.getChild("REMPLACANT_PRENOM_MEDECIN").getValue());
               	objet.setRemplacantNoIdentPs(noeudUpdate.getChild("REMPLACANT_NO_IDENTIFICATION_PS").getValue());
               	// An empty REMPLACANT_NO_SITUATION is stored as 0; any other value must be an
               	// integer.
               	if (noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue().length()==0) objet.setRemplacantNoSituation(new Integer(0));
               	else objet.setRemplacantNoSituation(new Integer(noeudUpdate.getChild("REMPLACANT_NO_SITUATION").getValue()));
               	objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("REMPLACANT_SESSION").getValue()));
               
               	// update attaches the user; the change is written at the commit.
               	session.update(objet);
            
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}
	
	public String remplacement(String buffer) 
	{
		Base64 b64=new Base64();
		String idMedecin=null;
		
		Utilitaires util=new Utilitaires();
		logger.info("IDE.remplacement - Mise à jour de la session de remplacement");
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			String data=new String(b64.decode(buffer));
			
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			
			SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
           
            Element racine = document.getRootElement();           

            // Same old/new record layout as modifier, but only SESSIONREMPLACEMENTACTIVE is
            // applied.
            List list = racine.getChildren("record");
            Iterator it = list.iterator();           

            while(it.hasNext()) 
            {   
                Element noeud = (Element)it.next();
               	Element noeudUpdate = noeud.getChild("old");
               	// MISE A JOUR DE L'UTILISATEUR
               	
               	// On recherche l'occurence de l'utilisateur
               	idMedecin=noeudUpdate.getChild("ID").getValue(); 
               	List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + Long.valueOf(idMedecin));
               	// A user with no row makes next() throw, and the call ends with 2001.
               	DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();

               	// Et on lui applique les mises à jour
               	noeudUpdate = noeud.getChild("new");
               	// The value must be an integer.
               	objet.setSessionremplacementactive(new Integer(noeudUpdate.getChild("SESSIONREMPLACEMENTACTIVE").getValue()));
            
               	// The loaded user is already in the session, so its changed flag is written at the
               	// commit together with the other records.
               	session.save(objet);
            }
            
			tx.commit();
			HibernateUtil.closeSession();
		} 

		catch (HibernateException e) 
		{
			try {
		        if (tx!=null) tx.rollback();
		        HibernateUtil.closeSession();
		    } 
		    catch (Exception e1) {   }
		    errorGLOBAL="1001";
		    logger.fatal(e);
		} 
		catch (Exception e) 
		{
			errorGLOBAL="2001";
		    logger.fatal(e);
		} 

		return(util.generateXMLStream("IDE","",errorGLOBAL,errorAPI));	
	}

	
	public String recupererEtablissement(String buffer)
	{
		Base64 b64=new Base64();
		Utilitaires util=new Utilitaires();
		
		// id stays empty when parsing fails; Long.valueOf then throws in the query block, so the
		// reply still reports 2001.
		String id="";
		
		logger.info("IDE.recupererEtablissement - Récupération des informations d'un établissement");
		
		// DECODAGE DES PARAMETRES
		String dataout="";
		try
		{
			String data=new String(b64.decode(buffer));

			SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(data);
	        Document document = sxb.build(sr);
	        Element racine = document.getRootElement(); 
	        
	        // Récupératipn des paramètres
	        Element noeud = racine.getChild("ID");
	        id=noeud.getValue();           

		}
		catch (Exception e)
		{
			logger.fatal("problème dans le passage des paramètres");
			errorGLOBAL="2001";
			logger.fatal(e);
		}
		
		
		Session session = null;
		Transaction tx = null;

 		try
		{
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

	        // compteur stops the loop after the first row, so only one establishment is answered
	        // even if several share the Identifiant.
	        int compteur=0;
	        List list = session.find("from DgEtablissements as tab where tab.Identifiant = " + Long.valueOf(id));
           	Iterator it = list.iterator();           
           	while(it.hasNext() && compteur==0) 
            {   
           		compteur++;
           		DgEtablissements etablissement=(DgEtablissements)it.next();
           		dataout+="<record>";
           		dataout+="<ID>"+etablissement.getIdentifiant()+"</ID>";
           		dataout+="<TYPE>"+etablissement.getType()+"</TYPE>";
           		// The label comes from getLibelleCentreFromType: type 1 gives Cabinet, type 2
           		// Centre de santé, anything else Aucun.
           		dataout+="<LIBELLE>"+util.xmlFormat(getLibelleCentreFromType(etablissement.getType().intValue()))+"</LIBELLE>";
           		dataout+="<NOCENTRE>"+util.xmlFormat(etablissement.getNoCentre())+"</NOCENTRE>";
           		dataout+="<NOM>"+util.xmlFormat(etablissement.getNomCentre())+"</NOM>";
           		dataout+="<CATEGORIE>"+util.xmlFormat(etablissement.getCategorieCentre())+"</CATEGORIE>";
           		dataout+="<STATUT>"+util.xmlFormat(etablissement.getStatutJuridiqueCentre())+"</STATUT>";
           		dataout+="<MODETARIFAIRE>"+util.xmlFormat(etablissement.getModeTarifaire())+"</MODETARIFAIRE>";
           		dataout+="</record>";
           	}
           	
			
		} 

		catch (HibernateException e) 
 		{
 			errorGLOBAL="1001";
 		    logger.fatal(e);
 		} 
 		catch (Exception e) 
 		{
 			errorGLOBAL="2001";
 		    logger.fatal(e);
 		} 
 		finally
 		{				
 			// The method only reads, so every path ends with a rollback and a close.
 			try {
	        	if (tx!=null) tx.rollback();
	        	} catch (Exception e) {   }
	        try { 	
	        	if (session!=null) HibernateUtil.closeSession();
	        	} catch (Exception e) {   }
 		}
 		
 		// The data part is empty when no establishment has this identifier, with no error code.
 		return (util.generateXMLStream("IDE",dataout,errorGLOBAL,errorAPI));	

 	}


	/**
	* Builds the "IDE" XML stream of physician records. The active replacement of each selected
	* physician is recalculated before the records are read.
	*/

	
	
	/**
	 * Retrieve physician(s) matching selection criteria
	 */
	public String recupererMedecinCriteria(String buffer) {
		logger.info("IDE.recuperer - Récupération des informations d'un utilisateur suivant des critères de sélection");
		StringBuffer dataout = new StringBuffer(256000);
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		// Critères de recherche
		String criteria_id = null;
		String criteria_noNational = null;
		String criteria_noFacturation = null;
		String criteria_noSituation = null;
		String criteria_sansCps = null;
		// Debut de routine
		try {
			String data = new String(b64.decode(buffer));
			// This builder sets only a resolver that returns empty content, without the feature
			// switches that creerSAXBuilder adds.
			SAXBuilder sxb = new SAXBuilder();
			// Aucune entité externe ni DTD externe n'est chargée
			sxb.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		    StringReader sr = new StringReader(data);
		    Document document = sxb.build(sr);
		    // The root must contain a MEDECIN child; otherwise racine is null, the next line
		    // throws, and the call returns error 2001.
		    Element racine = document.getRootElement().getChild("MEDECIN");
		    // Vérification si les critères sont valides
		    if((racine.getChild("ID") != null) && (racine.getChild("ID").getValue().length() > 0)) {
		    	criteria_id = racine.getChild("ID").getValue();
		    }
		    if((racine.getChild("NONATIONAL") != null) && (racine.getChild("NONATIONAL").getValue().length() > 0)) {
		    	criteria_noNational = racine.getChild("NONATIONAL").getValue();
		    }
		    if((racine.getChild("NOFACTURATION") != null) && (racine.getChild("NOFACTURATION").getValue().length() > 0)) {
		    	criteria_noFacturation = racine.getChild("NOFACTURATION").getValue();
		    }
		    if((racine.getChild("NOSITUATION") != null) && (racine.getChild("NOSITUATION").getValue().length() > 0)) {
		    	criteria_noSituation = racine.getChild("NOSITUATION").getValue();
		    }
		    if((racine.getChild("SANSCPS") != null) && (racine.getChild("SANSCPS").getValue().length() > 0)) {
		    	String valueCps = racine.getChild("SANSCPS").getValue();
		    	// "O" or "1", in any case, means without CPS. Any other non-empty value searches
		    	// for "0".
		    	if(valueCps.equalsIgnoreCase("O") || valueCps.equalsIgnoreCase("1")) {
			    	criteria_sansCps = "1";
		    	} else {
			    	criteria_sansCps = "0";
		    	}
		    }
		    
		    Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			// Remplacement Actif
			if(criteria_id == null) {
				// Mise à jour de tous les remplaçants sur tous les professionnels ...
				List lstId = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where identifiant<>0").list();
				for (int i=0;i<lstId.size();i++) {
					try {
						Integer idMedTest = (Integer)lstId.get(i);
						updateRemplacantActif(session, idMedTest);
						// Commits after each physician so that one physician's update is kept even
						// if a later one throws. A new transaction is opened for the next
						// iteration and for the final query.
						tx.commit();
						tx = session.beginTransaction();
					} catch(Exception e) {
						// Pas grave, on ne traite pas !
					}
				}
			} else {
				// Mise à jour du professionnel demandé
				try {
					updateRemplacantActif(session, new Integer(criteria_id));
					tx.commit();
					tx = session.beginTransaction();
				} catch(Exception e) {
					// Pas grave, on ne traite pas !
				}
			}		    
		    // Construction de la requête (les critères sont passés en paramètres)
		    String requeteSQL = "from DmMedecinsUtilisateurs as tab ";
		    int countCriteria = 0;
		    // When an ID is given, every other criterion is ignored.
		    if(criteria_id != null) {
		    	requeteSQL = requeteSQL + "where tab.Identifiant=:critId ";
		    } else {
		    	// countCriteria decides the keyword: the first criterion added opens with where
		    	// and each later one with and. Example: NOFACTURATION and SANSCPS "O" give where
		    	// tab.NoIdentFacturationPs=:critNoFacturation and tab.SansCps='1'.
		    	String motCle = "";
			    if(countCriteria == 0) motCle = "where ";
			    else motCle = "and ";
		    	if(criteria_noNational != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoImmatriculationNir=:critNoNational ";
					countCriteria++;
		    	}
		    	if(criteria_noFacturation != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoIdentFacturationPs=:critNoFacturation ";
					countCriteria++;
		    	}
		    	if(criteria_noSituation != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					requeteSQL = requeteSQL + motCle+"tab.NoLogiqueSituation=:critNoSituation ";
					countCriteria++;
		    	}
		    	if(criteria_sansCps != null) {
		    	    if(countCriteria == 0) motCle = "where ";
				    else motCle = "and ";
					// The value inlined here can only be "0" or "1", as set at lines 81-84. That
					// is why it is the one criterion not bound as a parameter.
					requeteSQL = requeteSQL + motCle+"tab.SansCps='"+criteria_sansCps+"' ";
					countCriteria++;
				}
		    }
		    int compteur = 0;
		    // With no criterion at all, the query has no where clause and returns every physician.
		    Query requete = session.createQuery(requeteSQL);
		    if(criteria_id != null) {
		    	// Every named parameter is bound as a string, critId included.
		    	requete.setString("critId", criteria_id);
		    } else {
		    	if(criteria_noNational != null) requete.setString("critNoNational", criteria_noNational);
		    	if(criteria_noFacturation != null) requete.setString("critNoFacturation", criteria_noFacturation);
		    	if(criteria_noSituation != null) requete.setString("critNoSituation", criteria_noSituation);
		    }
		    List list = requete.list();
			Iterator it = list.iterator();
			
			// One ContexteAdd7 instance builds the ctxPS content for every physician of the reply,
			// each for today's date.
			ContexteAdd7 ctxAdd7 = new ContexteAdd7();
			
			// Préparation de la date system
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			// dateJour is today in yyyyMMdd form, passed to getContextePS for each physician.
			String dateJour = dateStandard.format(new Date());
			// Fin de préparation de la date system
			
			while(it.hasNext()) {
				compteur++;
				DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs)it.next();
				// Identifiant 0 is skipped but still counted in compteur.
				if(ident.getIdentifiant() != 0) {
					// Calcul du code de spécialité selon paramètre 90
					String codeSpe = ident.getCodeSpecialite();
					// Specialty 99 is replaced by the CS specialty code only when parameter 90 is
					// "1" and that code parses as an integer. Any failure in this block keeps
					// "99".
					if(codeSpe.equals("99")) {
						// Prise en compte du comportement de factu
						try {
							String parModeCs = util.getParamFromDatabase(ident.getIdentifiant(), 90, session);
							if(parModeCs.equals("1")) {
								// The parse result is discarded. It is there only to throw, so
								// that a non-numeric CS code is never used.
								new Integer(ident.getCsCodeSpecialite()).intValue();
								codeSpe = ident.getCsCodeSpecialite();
							}
						} catch(Exception e) {
							// Pas grave, on ne traite pas !
						}
					}
					// Fin du calcul de spécialité
					
					// Récupération de la spécialité
					List list2 = codeSpe.length() > 0 ? session.find("from DicoCodeSpecialites as spec where spec.Code="+Integer.valueOf(codeSpe).intValue()) : new ArrayList();
					Iterator it2 = list2.iterator();
					DicoCodeSpecialites spec = null;
					boolean specFound=false;
					if(it2.hasNext()) {
						specFound=true;
						spec = (DicoCodeSpecialites)it2.next();
					}
					// Fin de récupération de la spécialité
					
					// Recupération de la civilité
					list2 = ident.getCodeCivilite().length() > 0 ? session.find("from DicoCodeCivilite as dcc where dcc.CodeCivilite="+Integer.valueOf(ident.getCodeCivilite()).intValue()) : new ArrayList();
					it2 = list2.iterator();
					DicoCodeCivilite dcc = null;
					boolean dccFound=false;
					if(it2.hasNext()) {
						dccFound=true;
						dcc = (DicoCodeCivilite)it2.next();
					}
					
					// Affectation du formatage de noIdentifiant de professionnel par défaut
					int typeEtab = 1;
					// typeEtab stays 1 when the physician's establishment is not found.
					List list3 = session.find("from DgEtablissements as tab where tab.Identifiant="+ident.getIdEtablissement());
					Iterator it3 = list3.iterator();
					// Only the first establishment row is read.
					if(list3.size() > 0) {
						DgEtablissements etablissement = (DgEtablissements)it3.next();
						typeEtab = etablissement.getType();
					}
					
					String formatageOK = "1";
					if ((ident.getNoIdentFacturationPs().length() > 2) && (ident.getNoIdentFacturationPs().charAt(2)=='0') && (ident.getCodeSpecialite().equals("99")) && (typeEtab != 2)) {
						formatageOK = "0";
					}
					
					// Recupération des infos de session de remplacement
					// Liste des remplaçants
					List<DmMedecinsRemplacants> lstRemplacants = session.createQuery("from DmMedecinsRemplacants as tab where tab.Identifiantmedecin="+ident.getIdentifiant()).list();
					// Sessions de remplacement
					List<DmMedecinsRemplacantsCal> lstSessionsRemplacement = session.createQuery("from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="+ident.getIdentifiant()).list();
					// Indexes the replacements by id so that each calendar session can find its
					// replacement without running another query.
					HashMap<Long, DmMedecinsRemplacants> mapRemplacants = new HashMap<Long, DmMedecinsRemplacants>();
					for (int i=0; i<lstRemplacants.size(); i++) {
						DmMedecinsRemplacants enreg = lstRemplacants.get(i);
						mapRemplacants.put(enreg.getId(), enreg);
					}
					
					// Préparation des informations d'un médecin au format XML standard
					String contextePS = ctxAdd7.getContextePS(ident.getIdentifiant().intValue(), session, dateJour);
					// contextePS is inserted as returned, between ctxPS tags.
					dataout.append("<record>");
					// Identifiers and numbers are written without xmlFormat; only names go through
					// it.
					dataout.append("<ID>"+ident.getIdentifiant()+"</ID>");
					dataout.append("<ctxPS>"+contextePS+"</ctxPS>");
					dataout.append("<noNational>"+ident.getNoImmatriculationNir()+"</noNational>");
					dataout.append("<nomPS>"+util.xmlFormat(ident.getNomMedecin())+"</nomPS>");
					dataout.append("<prenomPS>"+util.xmlFormat(ident.getPrenomMedecin())+"</prenomPS>");
					dataout.append("<sansCps>"+ident.getSansCps()+"</sansCps>");
					dataout.append("<noPSRemplacant>"+ident.getRemplacantNoIdentPs()+"</noPSRemplacant>");
					dataout.append("<nomRemplacant>"+util.xmlFormat(ident.getRemplacantNomMedecin())+"</nomRemplacant>");
					dataout.append("<prenomRemplacant>"+util.xmlFormat(ident.getRemplacantPrenomMedecin())+"</prenomRemplacant>");
					dataout.append("<sessionRemplacement>"+ident.getSessionremplacementactive()+"</sessionRemplacement>");
					dataout.append("<noSituationRemplacant>"+ident.getRemplacantNoSituation()+"</noSituationRemplacant>");
					// Gestion des sessions de remplacement
					for(int i=0; i<lstSessionsRemplacement.size(); i++) {
						// Every calendar session of the physician is listed, not only the one
						// active today.
						DmMedecinsRemplacantsCal sessionRempla = lstSessionsRemplacement.get(i);
						// Sessions whose replacement id is not in the map produce no
						// sessionRemplacementInfos element.
						DmMedecinsRemplacants remplaInfo = mapRemplacants.get(sessionRempla.getIdDmMedecinsRemplacants());
						if(remplaInfo != null) {
							dataout.append("<sessionRemplacementInfos>");
							dataout.append("<nom>"+util.xmlFormat(remplaInfo.getNom())+"</nom>");
							dataout.append("<prenom>"+util.xmlFormat(remplaInfo.getPrenom())+"</prenom>");
							dataout.append("<noFacturation>"+remplaInfo.getNofacturation()+"</noFacturation>");
							dataout.append("<noRpps>"+remplaInfo.getNorpps()+"</noRpps>");
							dataout.append("<noSituation>"+remplaInfo.getNosituation()+"</noSituation>");
							dataout.append("<dateDebut>"+sessionRempla.getDebut()+"</dateDebut>");
							dataout.append("<dateFin>"+sessionRempla.getFin()+"</dateFin>");
							// Each weekday attribute carries the stored flag;
							// updateRemplacantActif counts only 1 as a working day of the
							// replacement.
							dataout.append("<jours lundi=\""+sessionRempla.getLundi()+"\" mardi=\""+sessionRempla.getMardi()+"\" mercredi=\""+sessionRempla.getMercredi()+"\" jeudi=\""+sessionRempla.getJeudi()+"\" vendredi=\""+sessionRempla.getVendredi()+"\" samedi=\""+sessionRempla.getSamedi()+"\" dimanche=\""+sessionRempla.getDimanche()+"\" />");
							dataout.append("</sessionRemplacementInfos>");
						}
					}
					// Informations propres à la situation de ce PS
					dataout.append("<situation>");
					dataout.append("<noLogiqueSituation>"+ident.getNoLogiqueSituation()+"</noLogiqueSituation>");
					dataout.append("<noPSfacturation>"+ident.getNoIdentFacturationPs()+"</noPSfacturation>");
					dataout.append("<codeSpecialite>"+ident.getCodeSpecialite()+"</codeSpecialite>");
					dataout.append("<codeConventionnel>"+ident.getCodeConvention()+"</codeConventionnel>");
					dataout.append("</situation>");
					dataout.append("</record>");
				}
			}
			// Warns whenever the row count is anything but one, which includes when several rows
			// match.
			if(compteur != 1) logger.warn("Problème : Aucun utilisateur trouvé !");
		    // The last commit covers the transaction opened after the final replacement update;
		    // the reading part writes nothing.
		    tx.commit();
		    HibernateUtil.closeSession();
		} catch(HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal("Erreur récupération infos medecins", e);
			// Empties the output on any error so that the caller gets no partial records, only the
			// error code. 1001 is for Hibernate errors and 2001 for everything else.
			dataout = new StringBuffer(2); // Vider le buffer !
		} catch(Exception e) {
			errorGLOBAL="2001";
			logger.fatal("Erreur récupération infos medecins", e);
			dataout = new StringBuffer(2); // Vider le buffer !
		}
		// On failure dataout was replaced by an empty buffer, so only the codes are sent.
		return util.generateXMLStream("IDE", dataout.toString(), errorGLOBAL, errorAPI);
	}
	
	/**
	 * Update the active replacement session of a physician
	 * @param session
	 * @param idMedecin
	 * @throws Exception
	 */
	private void updateRemplacantActif(Session session, int idMedecin) throws Exception {
		// Only the first matching row is used. When there is none, the method does nothing.
		List<DmMedecinsUtilisateurs> lstMedecinsUtilisateurs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin).list();
		if(lstMedecinsUtilisateurs.size() > 0) {
			DmMedecinsUtilisateurs medecinTitulaire = lstMedecinsUtilisateurs.get(0);
			List<DmMedecinsRemplacantsCal> lstMedecinsRemplacantsCal = session.createQuery("from DmMedecinsRemplacantsCal as tab where tab.Identifiantmedecin="+idMedecin).list();
			// Today comes from the system clock at each call.
			Date dateSysteme = new Date();
			
			// Calcul du jour de la semaine
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			int jourSemaine = 0;
			try {
				// Pattern "u" gives the ISO day number, 1 for Monday through 7 for Sunday, which
				// the lundi..dimanche checks below rely on.
				SimpleDateFormat dateStandardJour = new SimpleDateFormat("u");
				jourSemaine = new Integer(dateStandardJour.format(dateSysteme));
			} catch(Exception e) {
				// If pattern u is not accepted, the abbreviated day name from pattern E is matched
				// against the French labels below; a label in any other language leaves
				// jourSemaine at 0, and then no weekday check applies.
				SimpleDateFormat dateStandardJourLib = new SimpleDateFormat("E");
				String jourSemaineLib = dateStandardJourLib.format(dateSysteme);
				// Repli sur le libellé abrégé du jour
				if(jourSemaineLib.equalsIgnoreCase("lun."))      { jourSemaine = 1; }
				else if(jourSemaineLib.equalsIgnoreCase("mar.")) { jourSemaine = 2; }
				else if(jourSemaineLib.equalsIgnoreCase("mer.")) { jourSemaine = 3; }
				else if(jourSemaineLib.equalsIgnoreCase("jeu.")) { jourSemaine = 4; }
				else if(jourSemaineLib.equalsIgnoreCase("ven.")) { jourSemaine = 5; }
				else if(jourSemaineLib.equalsIgnoreCase("sam.")) { jourSemaine = 6; }
				else if(jourSemaineLib.equalsIgnoreCase("dim.")) { jourSemaine = 7; }
			}
			// dateJour is today as a yyyyMMdd number, compared with the numeric start and end
			// bounds below.
			long dateJour = new Long(dateStandard.format(dateSysteme));
			// Fin de calcul du jour de la semaine
			
			boolean remplacantActif = false;
			DmMedecinsRemplacantsCal enregRemplaActif = null;
			// Stops at the first calendar row that covers today, so when several rows match, the
			// list order decides which replacement is applied. When no row matches,
			// remplacantActif ends false and the holder's replacement fields are cleared below. An
			// empty calendar clears them too.
			for(int i=0; (i < lstMedecinsRemplacantsCal.size()) && (!remplacantActif) ; i++) {
				DmMedecinsRemplacantsCal cal = lstMedecinsRemplacantsCal.get(i);
				remplacantActif = true;
				enregRemplaActif = lstMedecinsRemplacantsCal.get(i);
				
				long dateDebut = 0;
				// A missing or non-numeric bound leaves that side open: start 0 and end 99999999
				// take in any yyyyMMdd value. The bounds are inclusive, and yyyyMMdd numbers
				// compare in calendar order because the year digits come before the month and the
				// day.
				long dateFin = 99999999;
				if(cal.getDebut() != null) {
					try { dateDebut = new Long(cal.getDebut()); } catch(Exception e) {}
				}
				if(cal.getFin() != null) {
					try { dateFin = new Long(cal.getFin()); } catch(Exception e) {}
				}
				
				// Checks run in turn, and each applies only while the row is still a candidate.
				// Example: a row covering today whose flag for today's weekday is 0 fails, and the
				// loop moves to the next row.
				if(remplacantActif && dateDebut > dateJour) remplacantActif = false;
				if(remplacantActif && dateFin < dateJour) remplacantActif = false;
				if(remplacantActif && jourSemaine ==1 && cal.getLundi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==2 && cal.getMardi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==3 && cal.getMercredi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==4 && cal.getJeudi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==5 && cal.getVendredi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==6 && cal.getSamedi() != 1) remplacantActif = false;
				if(remplacantActif && jourSemaine ==7 && cal.getDimanche() != 1) remplacantActif = false;
			}
			if(remplacantActif) {
				// Récupération des infos du remplaçant actif
				List<DmMedecinsRemplacants> lstRempla = session.createQuery("from DmMedecinsRemplacants as tab where tab.Id="+enregRemplaActif.getIdDmMedecinsRemplacants()).list();
				// The calendar row points to its replacement through IdDmMedecinsRemplacants; if
				// no replacement has that id, the holder is left unchanged.
				if(lstRempla.size() > 0) {
					DmMedecinsRemplacants remplacant = lstRempla.get(0);
					// A replacement without a billing number is not applied, and the holder's
					// existing replacement fields are left as they are rather than cleared.
					if(remplacant.getNofacturation() != null && remplacant.getNofacturation().length() > 0) {
						medecinTitulaire.setRemplacantNomMedecin(remplacant.getNom());
						medecinTitulaire.setRemplacantPrenomMedecin(remplacant.getPrenom());
						// A missing or non-positive situation number is stored as 1.
						if(remplacant.getNosituation() != null && remplacant.getNosituation().intValue() > 0) {
							medecinTitulaire.setRemplacantNoSituation(remplacant.getNosituation());
						} else {
							// Example: a situation number that is null, 0 or -2 is stored as 1; 3
							// is stored as 3.
							medecinTitulaire.setRemplacantNoSituation(1);
						}
						medecinTitulaire.setRemplacantNoIdentPs(remplacant.getNofacturation());
						medecinTitulaire.setRemplacantNoRpps(remplacant.getNorpps());
						// Flag 1 marks an applied replacement. The else branch resets it to 0
						// along with the other fields.
						medecinTitulaire.setSessionremplacementactive(1);
						session.update(medecinTitulaire);
					}
				} 
			} else {
				// On efface les infos du remplaçant
				medecinTitulaire.setRemplacantNomMedecin("");
				medecinTitulaire.setRemplacantPrenomMedecin("");
				medecinTitulaire.setRemplacantNoSituation(0);
				medecinTitulaire.setRemplacantNoIdentPs("");
				medecinTitulaire.setRemplacantNoRpps("");
				medecinTitulaire.setSessionremplacementactive(0);
				// The cleared fields are written back on every call that finds no active row, even
				// if they were already empty.
				session.update(medecinTitulaire);
			}
		}
	}


    
    public String recuperer(String buffer)
    {
        Base64 b64 = new Base64 ();
        Utilitaires util = new Utilitaires();
        // id stays empty when parsing fails; that catch sets no code, and new Integer of the empty
        // string then throws in the next block, giving 2001.
        String id = "";
        
        logger.info("IDE.recuperer - Récupération des informations d'un utilisateur");

        // Variables pour le message en sortie
        String dataout="";
           
        try
        {
            String data = new String(b64.decode(buffer));       
          
            SAXBuilder sxb = new SAXBuilder();
            // Pas de résolution des entités externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
        
            Element racine = document.getRootElement();
            Element noeud = racine.getChild("ID");
            id = noeud.getValue();
            
        }
        catch(Exception e)
        {
            logger.fatal("problème dans le passage des paramètres");
            logger.fatal(e);
        }

        Session session = null;
        Transaction tx = null;
        
        try
        {
            session = HibernateUtil.currentSession();           
            // FlushMode.COMMIT keeps pending changes out of the database until a commit, so the
            // reads below trigger no flush, and the rollback in finally discards anything left in
            // the last transaction.
            session.setFlushMode(net.sf.hibernate.FlushMode.COMMIT);
            
            tx = session.beginTransaction();

            int i;
            DicoCodeCivilite dcc = null;
            DicoCodeSpecialites spec = null;

            // Cas du remplaçant
            int compteur = 0;
            // The active replacement is recalculated and committed before the physician is read,
            // so the replacement fields in the reply follow today's calendar.
            updateRemplacantActif(session, new Integer(id).intValue());
            tx.commit();
            // A new transaction follows each commit so that one is always open for the rollback in
            // finally.
            tx = session.beginTransaction();
            
            List list = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + id);
            Iterator it = list.iterator();
            
            // Récupérer le type GRA de l'établissement
            while (it.hasNext() && compteur == 0)
            {
                // Pour garantir l'unicité du PS
                compteur++;

                // Le praticien
                DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs)it.next();
                
                // Le type de l'établissement
                int typeEtab = 1;
                String nomEtablissement = "";
                // typeEtab stays 1 and the establishment name empty when no establishment row
                // matches.
                List list3 = session.find("from DgEtablissements as tab where tab.Identifiant=" + ident.getIdEtablissement());
                Iterator it3 = list3.iterator();
                if (list3.size() > 0)
                {
                    DgEtablissements etablissement = (DgEtablissements)it3.next();
                    typeEtab = etablissement.getType();
                    nomEtablissement = etablissement.getNomCentre();
                }

                // Mode Comptes Secondaires ?
                String codeSpe = ident.getCodeSpecialite();
                String codeConventionnel = ident.getCodeConvention();
                int modeCS = 0;
                // Secondary-account mode needs specialty 99, an establishment of type 2, parameter
                // 90 equal to "1" and a numeric CS specialty; then the CS specialty and convention
                // replace the physician's own for the lookups below. Example: CS specialty 22
                // gives codeSpe 22 and modeCS 1, while an empty CS specialty keeps 99 and modeCS
                // 0.
                if (codeSpe.equals("99") && typeEtab == 2)
                {
                    try
                    {
                        String parModeCs = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 90, session);
                        if (parModeCs.equals("1"))
                        {
                            // Le cs_code_specialite doit être numérique, sinon le mode CS n'est pas activé
                            int cs_code_specialite = (new Integer(ident.getCsCodeSpecialite())).intValue();
                            
                            // On utilise les comptes secondaires
                            codeSpe = ident.getCsCodeSpecialite();
                            codeConventionnel = ident.getCsCodeConvention();
                            modeCS = 1;
                        }
                    }
                    catch (Exception e) 
                    {
                    }
                }
                else
                {
                    // Forcer le retour à 0 du mode CS
                    util.setParamFromDatabase(ident.getIdentifiant().intValue(), 90, "0", session);
                    // Outside those conditions parameter 90 is written back to "0" and committed
                    // at once, so this read request also changes stored data.
                    tx.commit();
                    tx = session.beginTransaction();
                }

                // Recherche du contrat tarifaire
                int contratTarifaire = 0;
                String groupeMedecin = "";
                try
                {
                    // Parameter 155 gives the tariff contract; a missing or non-numeric value
                    // leaves 0, and a negative value is raised to 0 just below.
                    contratTarifaire = (new Integer(util.getParamFromDatabase(ident.getIdentifiant().intValue(), 155, session)));

                }
                catch (Exception e) {}
                if (contratTarifaire < 0)
                {
                    contratTarifaire = 0;
                }
                // Récupération de la date du jour
                Date date = new Date();
                SimpleDateFormat formatDateJour = new SimpleDateFormat("yyyyMMdd");
                String dateExecution = formatDateJour.format(date);
                
                // The specialty's tariff group is empty when the specialty is empty or unknown; it
                // is one of the keys of the table 41 lookup.
                List lstSpec = codeSpe.length() > 0 ? session.createQuery("from DicoCodeSpecialites as tab where tab.Code=" + (new Integer(codeSpe)).intValue()).list() : new ArrayList();
                if (lstSpec.size() > 0)
                {
                    DicoCodeSpecialites enregSpec = (DicoCodeSpecialites)lstSpec.get(0);
                    groupeMedecin = enregSpec.getGroupespetarif();
                }
  
                // codeContexte stays 2 unless a table 41 row matches this convention, contract and
                // group with a date on or before today.
                int codeContexte = 2;
                // An empty convention code skips the query and keeps the default of 2.
                List<DicoReglemTable41nc> lstTable41 = "".equals(codeConventionnel) ? new ArrayList<DicoReglemTable41nc>() : session.createQuery("From DicoReglemTable41nc as tab WHERE tab.Codeconvention=" + codeConventionnel + " and tab.Codecontrattarifaire=" + contratTarifaire + " and tab.Codegroupespe='" + groupeMedecin + "' and tab.Dateexecution<='" + dateExecution + "' order by tab.Dateexecution desc").list();
                if (lstTable41.size() > 0)
                {
                    // Rows are sorted by Dateexecution descending, so the first is the most recent
                    // one that applies today.
                    DicoReglemTable41nc enreg41 = lstTable41.get(0);
                    codeContexte = enreg41.getCodecontexteps();
                }
                  
                // Recherche de la spécialité du généraliste
                boolean specFound = false;
                if (codeSpe.length() != 0)
                {
                    List list2 = session.find("from DicoCodeSpecialites as spec where spec.Code=" + Integer.valueOf(codeSpe).intValue());
                    Iterator it2 = list2.iterator();
                    if (it2.hasNext())
                    {
                        specFound = true;
                        spec = (DicoCodeSpecialites)it2.next();
                    }
                }
                    
                // Recherche de la civilité du généraliste
                boolean dccFound = false;
                if (ident.getCodeCivilite().length() != 0)
                {
                    List list2 = session.find("from DicoCodeCivilite as dcc where dcc.CodeCivilite=" + Integer.valueOf(ident.getCodeCivilite()).intValue());
                    Iterator it2 = list2.iterator();
                    if (it2.hasNext())
                    {
                        dccFound = true;                    
                        dcc = (DicoCodeCivilite)it2.next();
                    }
               }

                // Numéro de facture
                long numFacture;
                String numFactureStr = "";
                DecimalFormat formater000000000 = new DecimalFormat("000000000");
                // The last invoice number is the highest Nofacture of the physician, formatted on
                // nine digits: a stored 42 answers 000000042, no invoice answers 000000000, and a
                // non-numeric maximum leaves lastFacture empty.
                String requete =  "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin=" + id;
                List listEnreg = session.find(requete);
                if ( (listEnreg.size() > 0) && (listEnreg.get(0) != null) )
                {
                    // Il existe déjà des enreg, récupération du dernier num
                    String factString = (String)listEnreg.get(0);
                    try
                    {
                        numFacture = new Long(factString).longValue();
                        numFactureStr = formater000000000.format(numFacture);
                    }
                    catch (Exception e)
                    {
                        logger.warn("Impossible de récupérer un nouveau numéro de facture");
                    }
                }
                else
                {
                    // Pas d'enregistrement, on choisi 0 par défaut
                    numFacture = 0;
                    numFactureStr = formater000000000.format(numFacture);
                }
                
                // Vérifier le numéro de PS
                String formatageOK = "1";
                if(ident.getNoIdentFacturationPs().length() > 0)
                {
                    if (ident.getNoIdentFacturationPs().charAt(2) == '0')
                    {
                        if (ident.getCodeSpecialite().equals("99") && typeEtab != 2)
                        {
                            formatageOK = "0";
                        }
                    }
                }

                // Formatage de la réponse           
                dataout += "<record>";

                // Les champs infos générales
                dataout += "<ID>" + ident.getIdentifiant() + "</ID>";
                // The login is returned escaped, and the password element is always sent empty.
                dataout += "<login>" + util.xmlFormat(ident.getLogin()) + "</login>";
                // le mot de passe n'est pas rendu
                dataout += "<password></password>";
                dataout += "<IDEtablissement>" + ident.getIdEtablissement() + "</IDEtablissement>";
                dataout += "<lastFacture>" + numFactureStr + "</lastFacture>";
                dataout += "<formatageOK>" + formatageOK + "</formatageOK>";

                // Les champs identité
                dataout += "<noNational>" + ident.getNoImmatriculationNir() + "</noNational>";
                dataout += "<typeCartePS>" + ident.getTypeCarte() + "</typeCartePS>";
                
                // A null or empty national identification type is answered as 0.
                if(ident.getTypeImmatriculationNationale()!=null && ident.getTypeImmatriculationNationale().length() != 0)
                    dataout += "<typeIdentification>" + ident.getTypeImmatriculationNationale() + "</typeIdentification>";
                else
                    dataout += "<typeIdentification>0</typeIdentification>";

                dataout += "<codeCivilite>" + ident.getCodeCivilite() + "</codeCivilite>";

                if (dccFound)
                    dataout += "<libelleCivilite>" + util.xmlFormat(dcc.getLibelleCivilite()) + "</libelleCivilite>";
                else
                    dataout += "<libelleCivilite />";

                dataout += "<nomPS>" + util.xmlFormat(ident.getNomMedecin()) + "</nomPS>";
                dataout += "<prenomPS>" + util.xmlFormat(ident.getPrenomMedecin()) + "</prenomPS>";

                // Les champs adresse
                dataout += "<adresse1>" + util.xmlFormat(ident.getAdresse1()) + "</adresse1>";
                dataout += "<adresse2>" + util.xmlFormat(ident.getAdresse2()) + "</adresse2>";
                dataout += "<adresse3>" + util.xmlFormat(ident.getAdresse3()) + "</adresse3>";
                dataout += "<adresse4>" + util.xmlFormat(ident.getAdresse4()) + "</adresse4>";

                // Les champs PS Remplaçant
                dataout += "<noPSRemplacant>" + ident.getRemplacantNoIdentPs() + "</noPSRemplacant>";
                dataout += "<nomRemplacant>" + util.xmlFormat(ident.getRemplacantNomMedecin()) + "</nomRemplacant>";
                dataout += "<prenomRemplacant>" + util.xmlFormat(ident.getRemplacantPrenomMedecin()) + "</prenomRemplacant>";
                dataout += "<noSituationRemplacant>" + ident.getRemplacantNoSituation() + "</noSituationRemplacant>";
                dataout += "<noRPPSRemplacant>" + ident.getRemplacantNoRpps() + "</noRPPSRemplacant>";
                // sessionRemplacement is forced to 0 when no replacement billing number is stored.
                if(ident.getRemplacantNoIdentPs() != null && ident.getRemplacantNoIdentPs().length() != 0)
                    dataout += "<sessionRemplacement>" + ident.getSessionremplacementactive() + "</sessionRemplacement>";
                else
                    dataout += "<sessionRemplacement>0</sessionRemplacement>";

                // Recherche de l'ID du PS remplaçant
                List<DmMedecinsRemplacants> lstRemplaInfos = session.createQuery("from DmMedecinsRemplacants as tab where tab.Identifiantmedecin=" + ident.getIdentifiant() + " " +
                                                                                "and tab.Norpps='" + ident.getRemplacantNoRpps() + "' " +
                                                                                "and tab.Nosituation='" + ident.getRemplacantNoSituation() + "' ").list();
                                                                                
                // Récupération du DmMedecinsRemplacants si existant
                boolean remplaTrouve = false;
                // The replacement id is searched among this physician's replacements with the same
                // RPPS and situation number, then confirmed by a case-insensitive surname match.
                // The first match wins, and the loop ends by pushing i past the size.
                for (i = 0; i < lstRemplaInfos.size(); i++)
                {
                    // C'est bien le praticien que l'on cherche
                    DmMedecinsRemplacants rempla = lstRemplaInfos.get(i);
                    if (rempla.getNom().equalsIgnoreCase(ident.getRemplacantNomMedecin()))
                    {
                        dataout += "<idPSRemplacant>" + rempla.getId() + "</idPSRemplacant>";

                        // On sort
                        i = lstRemplaInfos.size() + 1;
                        remplaTrouve = true;
                    }
                }
                    
                // Si non trouvé, identifiant 0
                if (!remplaTrouve)
                    dataout += "<idPSRemplacant>0</idPSRemplacant>";
                

                // Les champs Remplacé
                dataout += "<situation>";
                    // Les infos de base 
                        dataout += "<noLogiqueSituation>" + ident.getNoLogiqueSituation() + "</noLogiqueSituation>";
                        dataout += "<typeIdentificationStructure>" + ident.getTypeIdentificationStructure() + "</typeIdentificationStructure>";
                        dataout += "<noIdentificationStructure>" + ident.getNoIdentificationStructure() + "</noIdentificationStructure>";
                        dataout += "<raisonSociale>" + util.xmlFormat(ident.getRaisonSocialeStucture()) + "</raisonSociale>";

                    // Les donnés FSE 
                        dataout += "<noPSremplacant>" + ident.getRemplacantNoIdentPs() + "</noPSremplacant>";
                        dataout += "<noPSfacturation>" + ident.getNoIdentFacturationPs() + "</noPSfacturation>";

                        // codeConventionnel and codeSpecialite here are the stored values, not the
                        // CS values used for the context lookup.
                        dataout += "<codeConventionnel>" + ident.getCodeConvention() + "</codeConventionnel>";
                        dataout += "<codeSpecialite>" + ident.getCodeSpecialite() + "</codeSpecialite>";
                        
                        // Infos spécialité
                        if (specFound)
                        {
                            dataout += "<libelleSpecialite>" + util.xmlFormat(spec.getLibelle()) + "</libelleSpecialite>";
                            dataout += "<familleSpecialite>" + util.xmlFormat(spec.getFamille()) + "</familleSpecialite>";
                            dataout += "<groupeSpecialite>" + util.xmlFormat(spec.getGroupe()) + "</groupeSpecialite>";
                            dataout += "<groupeTarif>" + util.xmlFormat(spec.getGroupespetarif()) + "</groupeTarif>";
                        }
                        else
                        {
                            dataout += "<libelleSpecialite />";
                            dataout += "<familleSpecialite />";
                            dataout += "<groupeSpecialite />";
                            dataout += "<groupeTarif />";
                        }

                        dataout += "<codeZoneTarifaire>" + ident.getCodeZoneTarifaire() + "</codeZoneTarifaire>";
                        dataout += "<codeZoneIK>" + ident.getCodeZoneIk() + "</codeZoneIK>";

                        dataout += "<codeAgrement1>" + ident.getCodeAgrement1() + "</codeAgrement1>";
                        dataout += "<codeAgrement2>" + ident.getCodeAgrement2() + "</codeAgrement2>";
                        dataout += "<codeAgrement3>" + ident.getCodeAgrement3() + "</codeAgrement3>";

                        dataout += "<habilitationFSE>" + ident.getHabilitationFse() + "</habilitationFSE>";
                        dataout += "<habilitationLOTS>" + ident.getHabilitationLot() + "</habilitationLOTS>";

                        dataout += "<modeExercice>" + ident.getModeExercice() + "</modeExercice>";
                        dataout += "<statutExercice>" + ident.getStatutExercice() + "</statutExercice>";
                        dataout += "<secteurActivite>" + ident.getSecteurActivite() + "</secteurActivite>";

                        dataout += "<CSCodeSpecialite>" + ident.getCsCodeSpecialite() + "</CSCodeSpecialite>";
                        dataout += "<CSCodeConvention>" + ident.getCsCodeConvention() + "</CSCodeConvention>";
                        dataout += "<CSCodeZoneTarifaire>" + ident.getCsCodeZoneTarifaire() + "</CSCodeZoneTarifaire>";
                        dataout += "<CSCodeZoneIk>" + ident.getCsCodeZoneIk() + "</CSCodeZoneIk>";
                        dataout += "<libelleCentre>" + util.xmlFormat(nomEtablissement) + "</libelleCentre>";

                        // Mode comptes secondaires
                        dataout += "<modeCS>" + modeCS + "</modeCS>";
                        dataout += "<contratTarifaire>" + contratTarifaire + "</contratTarifaire>";
                        dataout += "<contexte>" + codeContexte + "</contexte>";
                dataout += "</situation>";

                // Parameters 153 and 154 are dates converted by convertDatetoInt; a null parameter
                // gives an empty element.
                String parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 153, session);
                if (parametre != null)
                    dataout += "<dateInstallation>" + util.convertDatetoInt(parametre) + "</dateInstallation>";
                else
                    dataout += "<dateInstallation />";

                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 154, session);
                if (parametre != null)
                    dataout += "<dateInstallationZoneSousMedicalisee>" + util.convertDatetoInt(parametre) + "</dateInstallationZoneSousMedicalisee>";
                else
                    dataout += "<dateInstallationZoneSousMedicalisee />";

                // Parameters 104 and 107 are copied as stored, with defaults of 0 and empty.
                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 104, session);
                if (parametre != null)
                    dataout += "<activationCCAM>" + parametre + "</activationCCAM>";
                else
                    dataout += "<activationCCAM>0</activationCCAM>";
                    
                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 107, session);
                if (parametre != null)
                    dataout += "<caisseExecutant>" + parametre+ "</caisseExecutant>";
                else
                    dataout += "<caisseExecutant />";

                // This second modeCS element carries the stored parameter 90, or 0 when it is null
                // or empty; the earlier one reports whether secondary-account mode was applied in
                // this call.
                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 90, session);
                if (parametre != null)
                {
                    if(parametre.length() > 0)
                        dataout += "<modeCS>" + parametre + "</modeCS>";
                    else
                        dataout += "<modeCS>0</modeCS>";
                }
                else
                {
                    dataout += "<modeCS>0</modeCS>";
                }
                
                // Parameter 164 is read under identifier 0, a setting shared by every physician.
                parametre = util.getParamFromDatabase(0, 164, session);
                if (parametre != null)
                {
                    if(parametre.length() > 0)
                        dataout += "<modeCNDA>" + parametre + "</modeCNDA>";
                    else
                        dataout += "<modeCNDA>0</modeCNDA>";
                }
                else
                {
                    dataout += "<modeCNDA>0</modeCNDA>";
                }
                
                if (ident.getSansCps().intValue() == 1)
                    dataout += "<modeSansCPS>1</modeSansCPS>";
                else
                    dataout += "<modeSansCPS>0</modeSansCPS>";
                    
                // Gestion du parcours de soins
                //  si disponibilité du forfait médecin traitant, alors on retourne un 1, sinon, on retourne 0
                
                // Vérifier si le médecin travaille dans une spécialité qui a droit à ce forfait
                if (ident.getCodeSpecialite().length() == 0)
                {
                    // Non renseigné, le forfait est applicable
                    dataout += "<parcoursSoins>1</parcoursSoins>";
                }
                else
                {
                    // On cherche l'enregistrement
                    int nbElement = ((Integer)session.iterate("select COUNT(*) from DicoReglemTable151 as tab where tab.Codespecialite=" + (new Integer(ident.getCodeSpecialite())).intValue()).next()).intValue();
                    
                    // Any row in DicoReglemTable151 for the specialty makes parcoursSoins 0; no
                    // row, or an empty specialty, makes it 1.
                    if (nbElement > 0)
                    {
                        // Forfait non applicable
                        dataout += "<parcoursSoins>0</parcoursSoins>";
                    }
                    else
                    {
                        // Forfait applicable
                        dataout += "<parcoursSoins>1</parcoursSoins>";
                    }
                }
                dataout += "</record>";
            } // fin du while
      
            if (compteur != 1)
                logger.warn("Problème : Aucun utilisateur trouvé !");
      
            // Récupération des paramètres de l'user
            list = session.find("from DmParametresMedecin as ident where ident.Identifiant = " + id);
            // The parameter list is appended after the record, outside it, and is built even when
            // no physician matched.
            it = list.iterator();
            
            dataout += "<listeParams>";
            while (it.hasNext())
            {
                DmParametresMedecin ident = (DmParametresMedecin)it.next();
                // Label and value go through xmlFormat because they are written inside attributes.
                dataout += "<param id=\""+ident.getCode()+"\" name=\""+util.xmlFormat(ident.getCommentaires())+"\" value=\"" + util.xmlFormat(ident.getValeur()) + "\" />";
            }
            dataout += "</listeParams>";
        }
        catch (HibernateException e)
        {
            errorGLOBAL = "1001";
            logger.fatal(e);
        }
        catch(Exception e)
        {
            errorGLOBAL = "2001";
            logger.fatal(e);           
        }
        finally
        {
            try
            {
                // Every path ends by rolling back the current transaction; the earlier commits
                // have already stored the replacement and parameter 90 updates.
                if (tx != null)
                    tx.rollback();
            }
            catch (Exception ignored) {}
            try
            {
                if (session != null)
                    HibernateUtil.closeSession();
            }
            catch (Exception ignored) {}
        }
        
        // On failure dataout keeps whatever was built before the error, and the codes mark the
        // failure.
        return(util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI));        
    }


    
    
    public String getID(String buffer) {
    	Base64 b64 = new Base64();
    	String id = "";
    	logger.info("Vérification que l'identifiant est libre pour un médecin");
    	
        // dataout stays empty on every failure path.
        String dataout = "";
        Element racine;
        Element noeud;
        
        try {
        	String data = new String(b64.decode(buffer));

        	SAXBuilder sxb = creerSAXBuilder();

        	StringReader sr = new StringReader(data);

        	Document document = sxb.build(sr);

        	racine = document.getRootElement();

        	noeud = racine.getChild("ID");
            // A missing ID makes getChild return null and the call ends with 2001.
            id = noeud.getValue();
    	
        	Session session = HibernateUtil.currentSession();
        	Transaction tx = session.beginTransaction();

        	int nbUser = 0;
        	
        	// An empty ID answers count 0 without a query.
        	if (id.compareTo("") != 0) {
                String chaineSql = "select count(*) from DmMedecinsUtilisateurs as ident where ident.Identifiant=:id";

                // The ID is trimmed and bound as an integer; a non-numeric value throws
                // NumberFormatException and ends with 2001.
                nbUser = (Integer) session.createQuery(chaineSql).setInteger("id", Integer.parseInt(id.trim())).iterate().next();
        	}

            dataout += "<record>";
            dataout += "<count>" + nbUser + "</count>";
            dataout += "</record>";

            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
        	logger.fatal(e);
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête
        	logger.fatal(e);
    	}
		// The record is returned bare, without generateXMLStream, and is empty on failure;
		// ajouter_extern parses it directly, and the failure code stays in errorGLOBAL for that
		// caller's reply.
		return dataout;
    }
    
    
    public String verifierProtection(String buffer) {
    	Base64 b64 = new Base64();
    	
    	String contreCode = "";
    	boolean modeCNDA = false;
    	String noFacturation ="";
    	
        // statutProtection 1 lets invoice entry go on and 0 blocks it; it starts at 1.
        int statutProtection=1;
        String commentaire="";
        long nbFactures=0;
        long facturesRestantes=0;
        // facturesDemo is the demonstration limit on the physician's invoice count and is always
        // sent back in the reply.
        long facturesDemo=1000;
        int id=0;
    	
    	logger.info("IDE.verifierProtection - vérification du code saisi/noFacturation");
    	
        String dataout = "";
        Element racine;
        Element noeud;
        
        try {
        	String data = new String(b64.decode(buffer));

        	SAXBuilder sxb = new SAXBuilder();

        	StringReader sr = new StringReader(data);

        	Document document = sxb.build(sr);

        	racine = document.getRootElement();

        	noeud = racine.getChild("ID");
            // ID must be numeric; otherwise the call ends with 2001 and an empty string.
            id = new Integer(noeud.getValue()).intValue();
    	
        	Session session = HibernateUtil.currentSession();
        	Transaction tx = session.beginTransaction();

        	//récuperer les informations du médecin, dont le code de facturation
        	List listMedecins = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant = "+id);
        	Iterator itMedecins = listMedecins.iterator();
        	if (listMedecins.size()>0){
	        	DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) itMedecins.next();
	        	noFacturation = med.getNoIdentFacturationPs();
        	}
        	else
        	{
        		statutProtection=0;
        		commentaire="No de facturation du médecin invalide ou introuvable !";
        	}
	        
	        
	        
        	Utilitaires util = new Utilitaires();
        	
	        String param164 = util.getParamFromDatabase(0, 164, session);
	        modeCNDA=false;
	        // En mode CNDA, le nombre de factures saisies n'est pas vérifié
	        if(param164!=null  &&  param164.equals("1")) modeCNDA=true;
	        
	        // Parameter 164 under identifier 0 equal to "1" skips the invoice count and keeps the
	        // status computed so far.
	        if(modeCNDA==false){
		        boolean verificationNbFactures=true;
		        if(verificationNbFactures){
		        	//compter le nombre total de factures déjà saisies
		        	String chaineSql = "select count(*) from DmFactures as tab where tab.Identifiantmedecin="+id;
		            // Example: 250 invoices give status 1 and 750 remaining; exactly 1000 give
		            // status 1 and 0 remaining; 1001 give status 0.
		            nbFactures = (Integer) session.iterate(chaineSql).next();

		        	if(nbFactures>facturesDemo){
		        		// nombre de factures de démonstration dépassé : saisie bloquée
		        		statutProtection=0;
		        		commentaire="Si le problème persiste, contactez votre éditeur de logiciel pour activer le logiciel.";
		        	}else{
		        		statutProtection=1;
		        		facturesRestantes=facturesDemo-nbFactures;
		        		if(facturesRestantes<0) facturesRestantes=0;
		        		commentaire="Licence démonstration - ("+facturesRestantes+" factures restantes)\nContactez votre éditeur de logiciel pour activer le logiciel.";
		        	}
		        	
		            
		        }
	        }
	        
	        vitaleInfo vitInfo = new vitaleInfo();
	        // When vitaleInfo's editor name matches either listed value, ignoring case, the status
	        // is forced to 1 with no remaining count, replacing the results above.
	        if(vitInfo.getNomEditeur().equalsIgnoreCase("Editeur Exemple") || vitInfo.getNomEditeur().equalsIgnoreCase("EDX")){
        		statutProtection=1;
        		commentaire="Licence accordée à :\n"+vitInfo.getNomEditeur()+" "+vitInfo.getNomLogiciel();
        		facturesRestantes=0;
	        }
	        
	        // The comment text goes through xmlFormat; the numbers are written as they are.
	        dataout +="<record><statutProtection>"+statutProtection+"</statutProtection>";
	        dataout +="<commentaire>"+util.xmlFormat(commentaire)+"</commentaire>";
	        dataout +="<facturesRestantes>"+facturesRestantes+"</facturesRestantes>";
	        dataout +="<facturesDemo>"+facturesDemo+"</facturesDemo>";
	        dataout +="</record>";
        
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
        	logger.fatal(e);
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête 
        	logger.fatal(e);
    	}
		// Like getID, the record is returned without the generateXMLStream wrapper, and is empty
		// after a failure.
		return dataout;
    }

    
    
    public String ajouterUtilisateurTemporaire(String buffer) {
    	Base64 b64 = new Base64();
    	int maxID = 1;
        Element noeud;
        Element racine;
        String data;
    	
        Utilitaires util = new Utilitaires();
        logger.info("Ajout d'un nouvel utilisateur temporaire");
        
        Session session = null;
        Transaction tx = null;
        
        String dataout = "<record><addUser>0</addUser></record>";

        try{
        	
        	// calcul de l'id non utilisé
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
	
			String chaineSqlMAX="from DmMedecinsUtilisateurs as ident order by ident.Identifiant desc";
	        // Highest Identifiant plus one; any failure of this lookup, an empty table included,
	        // leaves 1.
	        DmMedecinsUtilisateurs uDmMedecinsUtilisateursCurs=(DmMedecinsUtilisateurs) session.iterate(chaineSqlMAX).next();
	        maxID = uDmMedecinsUtilisateursCurs.getIdentifiant().intValue()+1;

	        tx.commit();
	        HibernateUtil.closeSession();
			
	        if(maxID==0) maxID=1;
        }
        catch (Exception e) {
        	// erreur=>c'est le premier utilisateur
        	logger.debug("Premier utilisateur");
        }
		Integer identifiantMedecin = new Integer(maxID);
		
        
		try {
    		data = new String(b64.decode(buffer));
        
			session = HibernateUtil.currentSession();
        	tx = session.beginTransaction();

	        SAXBuilder sxb = creerSAXBuilder();
	
	        StringReader sr = new StringReader(data);
	
	        Document document = sxb.build(sr);
	
	        racine = document.getRootElement();
	        
	        List list = racine.getChildren("record");

	        Iterator it = list.iterator(); 
			// Only the first record child is used; it must carry LOGIN, PASSWORD, NOM_MEDECIN and
			// PRENOM_MEDECIN.
			noeud = (Element) it.next();

		    String chaineSql = "SELECT COUNT(*) FROM DmMedecinsUtilisateurs as ident where ident.Login=:login";
			// The login is bound as a named parameter; a taken login answers addUser 2 and saves
			// nothing.
			int nbMed = (Integer) session.createQuery(chaineSql).setString("login", noeud.getChild("LOGIN").getValue()).iterate().next();
			if(nbMed>0){
				//LOGIN existant
				dataout = "<record><addUser>2</addUser></record>";
			}else{
	        
				// Every identity and situation field starts empty or 0; only names, login and
				// password come from the request.
				DmMedecinsUtilisateurs objet = new DmMedecinsUtilisateurs();

				objet.setId(new Long(Utilitaires.currentTimeNano()));
				objet.setIdentifiant(identifiantMedecin);
				objet.setIdEtablissement(new Integer(0));
				objet.setCodeCivilite("");
				objet.setNomMedecin(noeud.getChild("NOM_MEDECIN").getValue());
				objet.setPrenomMedecin(noeud.getChild("PRENOM_MEDECIN").getValue());
				objet.setAdresse1("");
				objet.setAdresse2("");
				objet.setAdresse3("");
				objet.setAdresse4("");
				objet.setTypeCarte("");
				objet.setTypeImmatriculationNationale("");
				objet.setNoImmatriculationNir("");
				objet.setNoLogiqueSituation(new Integer(0));
				objet.setModeExercice("");
				objet.setStatutExercice("");
				objet.setSecteurActivite("");
				objet.setTypeIdentificationStructure("");
				objet.setNoIdentificationStructure("");
				objet.setRaisonSocialeStucture("");
				objet.setNoIdentFacturationPs("");
				objet.setNoIdentRemplacant("");
				objet.setCodeConvention("");
				objet.setCodeSpecialite("");
				objet.setCodeZoneTarifaire("");
				objet.setCodeZoneIk("");
				objet.setCodeAgrement1("");
				objet.setCodeAgrement2("");
				objet.setCodeAgrement3("");
				objet.setHabilitationFse("");
				objet.setHabilitationLot("");
				objet.setRemplacantNomMedecin("");
				objet.setRemplacantPrenomMedecin("");
				objet.setRemplacantNoIdentPs("");
				objet.setRemplacantNoSituation(new Integer(0));
				objet.setSessionremplacementactive(new Integer(0));
				objet.setLogin(noeud.getChild("LOGIN").getValue());
				// The password is stored in the salted PBKDF2 form.
				objet.setPassword(hacherMotDePasse(noeud.getChild("PASSWORD").getValue()));
				objet.setCsCodeSpecialite("");
				objet.setCsCodeConvention("");
				objet.setCsCodeZoneIk("");
				objet.setCsCodeZoneTarifaire("");
				objet.setFavActeNgap("");
				objet.setFavActeCcam("");
				objet.setFavActeCcamCodereg("");
				objet.setFavActeCcamLibcodereg("");
				objet.setSansCps(new Integer(0));

				session.save(objet);
			
	        	tx.commit();
	            HibernateUtil.closeSession();
	            // The reply is set after the commit; then conventions are copied from the adminRO
	            // account to the new user by copierConventionsAdminRoToUsers.
	            dataout = "<record><addUser>1</addUser><IDMEDECIN>"+identifiantMedecin+"</IDMEDECIN></record>";
	
	            util.copierConventionsAdminRoToUsers(identifiantMedecin);
			}
    	
        } catch (HibernateException e) {
            errorGLOBAL = "1001";
            try{if (tx!=null) tx.rollback();HibernateUtil.closeSession();}catch(Exception ev){}
        	logger.fatal(e);
        	dataout = "<record><addUser>0</addUser></record>";
        }  
        catch (Exception e) {
            errorGLOBAL = "2001";  // probablement problème de syntaxe XML de la requête
        	logger.fatal(e);
    		dataout = "<record><addUser>0</addUser></record>";
    	}
		return util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
    }
    
    
	public String majPS(String buffer,String identifiantLecteurSV, String argumentsSV){
		logger.info("Mise à jour des informations d'un utilisateur via son numéro de facturation");

        // idPS stays 0 if parsing fails, which keeps the update from running.
        int idPS=0;
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		
		String bufferOut = "<record><UPDATE>0</UPDATE></record>";

		try {
    		String data = new String(b64.decode(buffer));
    		
	        SAXBuilder sxb = creerSAXBuilder();
	        StringReader sr = new StringReader(data);
	        Document document = sxb.build(sr);
	        Element racine = document.getRootElement();
	        
	        idPS = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue());
			
		}  
		catch (Exception e) {
			e.printStackTrace();
		    // Code 8 here also blocks the update, since the next test requires errorGLOBAL to
		    // still read "0".
		    errorGLOBAL = "8";  // probablement problème de syntaxe XML de la requête 
		}
		
	        // The test reads the instance field, so a code left by an earlier call on this object
	        // also skips the update and reaches the else branch, which keeps that code.
	        if(idPS>0 && errorGLOBAL.equals("0")){
        		Session session = null;
        		Transaction tx = null;
        		List<DmMedecinsUtilisateurs> lstPS;
        		
        		try{
		        	session = HibernateUtil.currentSession();
		        
		        	tx = session.beginTransaction();
		        	
			        // récupérer le no de facturation du PS
			        lstPS = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idPS).list();
			        
			        if(lstPS.size()>0){
				        DmMedecinsUtilisateurs monPS = lstPS.get(0);
				        
				        String noFacturationPS = monPS.getNoIdentFacturationPs(); 
					        
			        	// avec la carte CPS retrouver le n° de situation dans les groupes d'informations de la carte PS	        
				        Connexions mesConnexions = new Connexions();
				        // The card read request SSV_LireCartePS is sent through Connexions to the
				        // reader named by identifiantLecteurSV with argumentsSV; a null reply
				        // gives code 5.
				        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_LireCartePS", "", "", argumentsSV));
				        if(reponse!=null){
					        DecodageAPI decapi = new DecodageAPI();
					        
					        SAXBuilder sxb = new SAXBuilder();
					        StringReader sr = new StringReader(reponse);
					        try{
						        Document document = sxb.build(sr);
						        
						        Element racine = document.getRootElement();
						        
						        // The reply's function element holds a Base64 buffer and the
						        // reader's own errorAPI and errorGLOBAL, which are copied into
						        // this object's fields.
						        String data = racine.getChild("function").getChild("buffer").getValue();
						        errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
						        errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				        
						        // The card groups are decoded only when both codes from the reader
						        // are 0; otherwise those codes are returned as they came.
						        if(errorAPI.equals("0") && errorGLOBAL.equals("0")){
						        	
							        // decodeBufferComplet turns the card buffer into information
							        // groups: type 1 carries the holder's identity and type 2 one
							        // entry per practice situation.
							        ObjGrpInfo objetCPS = decapi.decodeBufferComplet(b64.decode(data));

									ObjGrpInfo objetGrp1 = objetCPS.getFromType(1);
									ObjGrpInfo objetGrp2 = objetCPS.getFromType(2);
								
											
									// Both groups must be present; otherwise nothing is updated
									// and UPDATE stays 0 with no error code.
									if(objetGrp1.size()>0 && objetGrp2.size()>0){
										
										String nomPS = ((GRP_0001) objetGrp1.elementAt(0)).NomPS;
										String prenomPS = ((GRP_0001) objetGrp1.elementAt(0)).PrenomPS;

										for(int i=0;i<objetGrp2.size();i++){
											char noLogiqueSituation = ((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0);
											// The situation's billing number is its number
											// followed by its key; it must equal the stored
											// billing number, which must be 9 characters long.
											String noFacturationSituation = ((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationFactPS+""+(((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationPS);

											if(noFacturationSituation.equals(noFacturationPS) && noFacturationPS.length()==9){
												//remplacer les informations du PS par celles de la carte CPS
												
												// vérifier l'absence de doublon (nom, prénom, no de facturation) en excluant le courant 
												boolean utilisateurDejaExistant=false;

										        // Another user, not idPS, with the same billing
										        // number, surname and first name blocks the update
										        // with code 4001.
										        List<DmMedecinsUtilisateurs> lstDoublons = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant<>"+idPS+" and tab.NoIdentFacturationPs=:noFacturation and tab.NomMedecin=:nom and tab.PrenomMedecin=:prenom")
										        		.setString("noFacturation", noFacturationPS).setString("nom", nomPS).setString("prenom", prenomPS).list();
												if(lstDoublons.size()>0) utilisateurDejaExistant=true;

												if(utilisateurDejaExistant==false){
													monPS.setNomMedecin(nomPS);
													monPS.setPrenomMedecin(prenomPS);
													monPS.setCodeCivilite(((GRP_0001) objetGrp1.elementAt(0)).CodeCivilite);
													monPS.setTypeImmatriculationNationale(((GRP_0001) objetGrp1.elementAt(0)).TypeIdentificationNationale);
													monPS.setNoImmatriculationNir(((GRP_0001) objetGrp1.elementAt(0)).NoIdentificationNationalNIR);
													
													monPS.setTypeCarte(((GRP_0001) objetGrp1.elementAt(0)).TypeCartePS);		                		
													
													monPS.setNoLogiqueSituation((int)(((GRP_0002) objetGrp2.elementAt(i)).NoLogiqueSituationPS.charAt(0)));	                    
													monPS.setModeExercice(((GRP_0002) objetGrp2.elementAt(i)).ModeExercice);
													monPS.setStatutExercice(((GRP_0002) objetGrp2.elementAt(i)).StatutExercice);
													monPS.setSecteurActivite(((GRP_0002) objetGrp2.elementAt(i)).SecteurActivite);		                		
													monPS.setTypeIdentificationStructure(((GRP_0002) objetGrp2.elementAt(i)).TypeIdentificationStructure);
													// The structure number is stored as number followed
													// by key, the same way as the billing number.
													monPS.setNoIdentificationStructure(""+((GRP_0002) objetGrp2.elementAt(i)).NoIdentificationStructure+""+((GRP_0002) objetGrp2.elementAt(i)).ClefIdentificationStructure);
													monPS.setRaisonSocialeStucture(((GRP_0002) objetGrp2.elementAt(i)).RaisonSociale);
													
													monPS.setCodeConvention(((GRP_0002) objetGrp2.elementAt(i)).CodeConvention);
													monPS.setCodeSpecialite(((GRP_0002) objetGrp2.elementAt(i)).CodeSpecialite);
													monPS.setCodeZoneTarifaire(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneTarifaire);
													monPS.setCodeZoneIk(((GRP_0002) objetGrp2.elementAt(i)).CodeZoneIK);
													monPS.setCodeAgrement1(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement1);
													monPS.setCodeAgrement2(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement2);
													monPS.setCodeAgrement3(((GRP_0002) objetGrp2.elementAt(i)).CodeAgrement3);
													monPS.setHabilitationFse(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerFacture);
													monPS.setHabilitationLot(((GRP_0002) objetGrp2.elementAt(i)).HabilitationSignerLot);
										        	
													// update attaches the changed user; it is written by
													// the commit that follows the whole block.
													session.update(monPS);
										        	
											        //OK
											        util.setParamFromDatabase(idPS, 233, "0", "PS sans carte CPS", session);
										        	
											        // After the update, parameter 233 is set to "0" with
											        // its label, and UPDATE 1 is answered.
											        bufferOut = "<record><UPDATE>1</UPDATE></record>";
												}else{
													errorGLOBAL="4001";
												}
												
												// Only the first situation matching the billing
												// number is used.
												break;
											}
										}
									}
						        }
					        }
					        catch (Exception e) {
									bufferOut = "<record><UPDATE>0</UPDATE></record>";
						            logger.error("erreur d'exécution de la fonction IDE.majPS", e);
						            errorGLOBAL = "2001";
					    	}
				        }else{
				            errorGLOBAL = "5";
				        }
			        }else{
			            // 3003 means no user has this identifier.
			            errorGLOBAL = "3003";
			        }

				} catch (Exception e) {
					errorGLOBAL = "2001";
					bufferOut = "<record><UPDATE>0</UPDATE></record>";
					logger.error("erreur d'exécution de la fonction IDE.majPS", e);
				}


	        	// The commit runs after the success path and after the caught errors alike, then
	        	// the session is closed; errors from either step are ignored.
	        	try{if (tx!=null) tx.commit();}catch(Exception e2){}
	        	try{if (session!=null) HibernateUtil.closeSession();}catch(Exception e2){}
	        

	        }else{
	        	// 4007 replaces only a "0" code; an 8 from parsing is kept.
	        	if(errorGLOBAL.equals("0")) errorGLOBAL="4007";
	        }
        
		    
		// UPDATE 1 means the user was rewritten from the card; UPDATE 0 comes with whatever code
		// the steps above left.
		return util.generateXMLStream("IDE", bufferOut, errorGLOBAL, errorAPI);
    }
}
