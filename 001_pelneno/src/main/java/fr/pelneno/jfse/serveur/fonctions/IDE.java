package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgCpeCde;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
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

public class IDE {
    String errorAPI = "0";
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
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        int idMedecin = 0;
        String signatureB64 = "";
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud;

            noeud = racine.getChild("IDMEDECIN");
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
                List<DmMedecinsUtilisateurs> lstMed = session.createQuery(requete).list();
                if (lstMed.size() > 0) {
                    //récupère le médecin
                    DmMedecinsUtilisateurs med = lstMed.get(0);
                    signatureB64 = med.getSignature();
                    if (signatureB64 == null) {
                        signatureB64 = "";
                    }
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
                tx.rollback();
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
        String bufferOut = "<record><SIGNATURE>" + signatureB64 + "</SIGNATURE></record>";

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
        String signatureB64 = "";
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            Element noeud;

            noeud = racine.getChild("IDMEDECIN");
            idMedecin = new Integer(noeud.getValue());
            noeud = racine.getChild("SIGNATURE");
            signatureB64 = noeud.getValue();

        } catch (Exception e) {
            errorGLOBAL = "8";//Donnees invalides du fichier d'entrée pour l'action demandée
            logger.fatal("Donn\u00e9es invalides du fichier d'entr\u00e9e pour fonction IDE.ajouterSignature", e);
        }

        if ((idMedecin > 0)
                && (!signatureB64.isEmpty())) {
            try {

                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();
                //charger le médecin à modifier
                String requete = "from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin;
                List<DmMedecinsUtilisateurs> lstMed = session.createQuery(requete).list();
                if (lstMed.size() > 0) {
                    //récupère le médecin
                    DmMedecinsUtilisateurs med = lstMed.get(0);
                    //on remplace la signature existante
                    med.setSignature(signatureB64);
                    session.update(med);
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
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
            if (idMedecin <= 0) {
                errorGLOBAL = "4007";//ID non défini ou =0
            } else {
                errorGLOBAL = "8";//Donnees invalides du fichier d'entrée pour l'action demandée
            }
        }

        //renvoyer les données
        String bufferOut = "";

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

        int idMedecin = 0;
        try {
            //conversion de l'entrée en Document XML
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = new SAXBuilder();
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
                    session.update(med);
                } else {
                    //médecin nom trouvé
                    errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                }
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
        String dataout = "";
        StringBuffer sb = new StringBuffer(512000);
        Utilitaires util = new Utilitaires();
        Session session = null;
        Transaction tx = null;
        Base64 b64 = new Base64();
        Element noeud;
        try {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            noeud = racine.getChild("IDMEDECIN");
            String idMedecin = noeud.getValue();
            noeud = racine.getChild("LOGIN");
            String newLogin = noeud.getValue();
            noeud = racine.getChild("PASSWORD");
            String newPass = noeud.getValue();

            if (newLogin.length() > 0) {
                Integer idMed = new Integer(idMedecin);
                int nbLog = (Integer) session.iterate("select count(tab.Identifiant) from DmMedecinsUtilisateurs as tab where tab.Login=? and tab.Identifiant!=?",
                        new Object[]{newLogin, idMed}, new Type[]{Hibernate.STRING, Hibernate.INTEGER}).next();
                //test existance autre donnée avec le même login
                if (nbLog > 0) {
                    errorGLOBAL = "1028";
                } else {
                    List lstEnreg = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant=?", idMed, Hibernate.INTEGER);
                    Iterator itEnreg = lstEnreg.iterator();
                    if (lstEnreg.size() > 0) {
                        DmMedecinsUtilisateurs enreg = (DmMedecinsUtilisateurs) itEnreg.next();
                        enreg.setLogin(newLogin);
                        enreg.setPassword(newPass);
                        session.update(enreg);
                        tx.commit();
                    } else {
                        //enregistrement non trouvé
                        errorGLOBAL = "3003"; //Service non trouvé pour l'utilisateur demandé
                    }
                }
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
        dataout = sb.toString();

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
        int id;
        int numParam;

        try {
            String data = new String(b64.decode(buffer));

            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();

            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            Element noeud;
            noeud = racine.getChild("ID");
            id = new Integer(noeud.getValue());

            List listParam = racine.getChildren("param");
            Iterator it = listParam.iterator();

            while (it.hasNext()) {
                Element param = (Element) it.next();
                numParam = new Integer(param.getAttributeValue("id"));
                String value = param.getAttributeValue("value");
                String name = param.getAttributeValue("name");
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
        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }

    public String identifier(String buffer) {
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();
        String dataout = "";
        boolean identification = false;
        logger.info("IDE.identifier - Identification d'un utilisateur par son login-password");
        Session session = null;
        Transaction tx = null;
        int nbMedecinsTrouves = 0;
        int idMedecinTrouve = 0;
        try {
            String data = new String(b64.decode(buffer));
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String login;
            String password;
            String noFacturation;
            String noSituation;
            Element noeud;

            if (racine.getChild("LOGIN") != null) {
                noeud = racine.getChild("LOGIN");
                login = noeud.getValue();

                noeud = racine.getChild("PASSWORD");
                password = noeud.getValue();
                List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.Login=?", login, Hibernate.STRING);
                Iterator itLog = recordset.iterator();
                while (itLog.hasNext() && !identification) {
                    nbMedecinsTrouves++;
                    DmMedecinsUtilisateurs objetMed = (DmMedecinsUtilisateurs) itLog.next();
                    //mémorise l'ID trouve
                    idMedecinTrouve = objetMed.getIdentifiant();
                    //test du mot de passe
                    if (objetMed.getPassword().equals(password)) {
                        identification = true;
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
                List recordset = session.find("from DmMedecinsUtilisateurs as ident where ident.NoIdentFacturationPs=?"
                        + " and ident.NoLogiqueSituation=?",
                        new Object[]{Long.valueOf(noFacturation.trim()), Long.valueOf(noSituation.trim())},
                        new Type[]{Hibernate.LONG, Hibernate.LONG});
                if (recordset.size() > 0) {
                    Iterator itIdent = recordset.iterator();
                    DmMedecinsUtilisateurs objetMed = (DmMedecinsUtilisateurs) itIdent.next();
                    //authentifié
                    identification = true;
                    dataout = "<record>"
                            + "<identification>1</identification>"
                            + "<ID>" + objetMed.getIdentifiant() + "</ID>"
                            + "<NO_SITUATION>" + objetMed.getNoLogiqueSituation() + "</NO_SITUATION>"
                            + "<NOM>" + util.xmlFormat(objetMed.getNomMedecin()) + "</NOM>"
                            + "<PRENOM>" + util.xmlFormat(objetMed.getPrenomMedecin()) + "</PRENOM>"
                            + "</record>";
                }
            }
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
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String cle;
            Element noeud;
            noeud = racine.getChild("ID");
            cle = noeud.getValue();
            List list = session.find("from DgCpeCde as ident where ident.IdEtablissement=? order by ident.NomPrenom", Long.valueOf(cle.trim()), Hibernate.LONG);
            Iterator it = list.iterator();

            StringBuffer sb = new StringBuffer(512000);
            sb.append("<table name=\"G-IDE\" title=\"liste CPE par &#233;tablissemment\">");
            sb.append("<header>");
            sb.append("<column name=\"ID\">ID</column>");
            sb.append("<column name=\"NO_FACTURATION\">No Facturation</column>");
            sb.append("<column name=\"NOM\">Nom</column>");
            sb.append("</header>");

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
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            String cle;
            Element noeud;
            noeud = racine.getChild("ID");
            cle = noeud.getValue();
            if ((racine.getChild("CS") != null) && (racine.getChild("CS").getValue().equals("1"))) {
                rechercheCS = true;
            }
            if ((racine.getChild("SANSCPS") != null) && (racine.getChild("SANSCPS").getValue().equals("1"))) {
                rechercheSansCps = true;
            }
            String condition2 = "";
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
                if (ident.getIdentifiant() > 0) {
                    sb.append("<record>");
                    sb.append("<ID>" + ident.getIdentifiant() + "</ID>");
                    sb.append("<NO_FACTURATION>" + ident.getNoIdentFacturationPs() + "</NO_FACTURATION>");
                    sb.append("<NO_SITUATION>" + ident.getNoLogiqueSituation() + "</NO_SITUATION>");
                    sb.append("<NOM>" + util.xmlFormat(ident.getNomMedecin() + " " + ident.getPrenomMedecin()) + "</NOM>");
                    String specialitePS = ident.getCodeSpecialite();
                    //si carte cs, mode exercice =1 et spécialité CS renseignée alors la spécialité est celle de la CS
                    if ((ident.getTypeIdentificationStructure().equals("1")) && (ident.getModeExercice().equals("1")) && (!ident.getCsCodeSpecialite().isEmpty())) {
                        specialitePS = ident.getCsCodeSpecialite();
                    }
                    sb.append("<SPECIALITE>" + specialitePS + "</SPECIALITE>");
                    sb.append("</record>");
                }
            }
            sb.append("</table>");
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

        dataout = util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI);
        return dataout;

    }
}
