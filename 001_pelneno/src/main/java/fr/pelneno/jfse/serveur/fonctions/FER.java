/*
 * Lists, adds, modifies and deletes holiday rows (DgJoursFeries) for a doctor or, when
 * secondary-practice mode is on, for the doctor's establishment. Each public method takes a Base64
 * buffer, decodes it into an XML document and reads IDENTIFIANTMEDECIN from the root. It then
 * reads parameter 90 through Utilitaires to choose whether rows are matched on IdEtablissement or
 * on Identifiantmedecin. The work runs in a Hibernate session from HibernateUtil, which the method
 * closes before returning. All four methods answer through util.generateXMLStream with the code
 * "FER" and the instance's two error fields.
 */
package fr.pelneno.jfse.serveur.fonctions;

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

public class FER {
    /**
     * Both codes start at "0"; the catch blocks set errorGLOBAL to "1001" for Hibernate failures
     * and "2001" for any other exception, while no method here changes errorAPI.
     */
    String errorAPI = "0", errorGLOBAL = "0";
    static Logger logger = Logger.getLogger(FER.class);

    /**
     * A new builder is made for each parse, with external general entities, external parameter
     * entities and external DTD loading turned off, so a decoded document cannot make the parser
     * fetch outside content.
     */
    private static SAXBuilder creerSAXBuilder() {
        SAXBuilder sxb = new SAXBuilder();
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return sxb;
    }

    /**
     * Returns a G-FER table of dates and labels in the chosen scope, sorted by date, and deletes
     * same-date duplicates as it goes, so a read call can also change the database.
     */
    public String liste(String buffer) {
        
        logger.info("FER.liste - Recuperation de la liste des jours feries");

        String dataout = "";
        Utilitaires util = new Utilitaires();
        Session session = null;
        Transaction tx = null;

        try {
            String data = "";
            int idMedecin = 0;
            Base64 b64 = new Base64();//Decodage en Base64

            try {

                // An empty buffer skips parsing entirely, leaving idMedecin at 0, which also keeps
                // secondary-practice mode off below.
                if (buffer.length() > 0) {
                    data = new String(b64.decode(buffer));
                    SAXBuilder sxb = creerSAXBuilder();
                    Document document = sxb.build(new StringReader(data));
                    Element racine = document.getRootElement();
                    if (racine.getChild("IDENTIFIANTMEDECIN") != null) {
                        try {
                            // A value that is not an integer is silently ignored and idMedecin
                            // stays 0.
                            idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue()).intValue();
                        } catch (Exception e) {
                        }

                    }
                }
            } catch (Exception e) {
                // A decoding or parsing failure is only logged; the method goes on with idMedecin
                // as it stood, so the caller still gets a table rather than an error code.
                logger.fatal("Problème dans la récupération des paramètres ", e);
            }
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            // Verification si on est en mode cabinet secondaire
            boolean modeCS = false;
            String modeCSStr = util.getParamFromDatabase(idMedecin, 90, session);
            int idEtablissement = 0;
            // Mode is on only when parameter 90 reads exactly "1" and a doctor id was given; with
            // id 0 the doctor scope is always used.
            if (modeCSStr.equals("1") && idMedecin != 0) {
                modeCS = true;
                // The establishment comes from the first matching DmMedecinsUtilisateurs row; with
                // no row it stays 0 and the query then matches IdEtablissement=0.
                List<DmMedecinsUtilisateurs> lstMedUtil = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
                if (lstMedUtil.size() > 0) {
                    DmMedecinsUtilisateurs medUtil = lstMedUtil.get(0);
                    idEtablissement = medUtil.getIdEtablissement();
                }
            }

            // Suite de la requete
            String requete = "from DgJoursFeries as jfer ";
            if (modeCS) {
                requete = requete + "where jfer.IdEtablissement=" + idEtablissement + " order by jfer.DateFerie";
            } else {
                requete = requete + "where jfer.Identifiantmedecin=" + idMedecin + " order by jfer.DateFerie";
            }
            // The order by DateFerie is what lets the loop below find duplicates, because rows
            // with the same date come out next to each other.
            List<DgJoursFeries> list = session.createQuery(requete).list();
            Iterator<DgJoursFeries> it = list.iterator();
            dataout = dataout + "<table name=\"G-FER\" title=\"Gestion des jours fériés\">"
                    + "<header><column name=\"DATE\">Date</column><column name=\"LIBELLE\">Libell&#233; du jour feri&#233;</column></header>";
            // Holds the date of the last record written, so only the first row of each date
            // reaches the output.
            String dateOld = "00000000";
            // Represente records loop
            while (it.hasNext()) {
                DgJoursFeries jfer = it.next();
                // Example: rows dated A, A, B give one record for A and one for B; the second A
                // row is deleted in this transaction and removed for good by the commit below.
                if (!dateOld.equals(jfer.getDateFerie())) {
                    dataout = dataout + "<record>"
                            + "<DATE>" + util.convertDatetoString(jfer.getDateFerie()) + "</DATE>"
                            + "<LIBELLE>" + util.xmlFormat(jfer.getLibelleFerie()) + "</LIBELLE>"
                            + "</record>";
                    // Pour éviter les doublons
                    dateOld = jfer.getDateFerie();
                } else {
                    // Supprimer les doublons
                    session.delete(jfer);
                }
            }
            dataout = dataout + "</table>";
            // Committing makes the duplicate deletions permanent; tx is then cleared so the
            // finally block does not roll back a transaction that is already committed.
            tx.commit();
            tx = null;
            HibernateUtil.closeSession();

        } catch (HibernateException e) {
            logger.fatal("Erreur Hibernate FER.liste", e);
            // Rollback and close are each wrapped in their own try so a failure in one still lets
            // the other run; clearing tx and session stops the finally block from repeating them.
            errorGLOBAL = "1001";
            try {
                if (tx != null) {
                    tx.rollback();
                }
                tx = null;
            } catch (Exception e1) {
            }
            try {
                if (session != null) {
                    HibernateUtil.closeSession();
                }
                session = null;
            } catch (Exception e1) {
            }
        } catch (Exception e) {
            logger.fatal("Erreur d'execution FER.liste", e);
            errorGLOBAL = "2001";
        } finally {
            // On the generic Exception path tx and session are still set, so the rollback and
            // close happen here instead.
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
            } catch (Exception e) {
            }
        }

        // The table built so far goes out as the data, with the current error codes.
        return util.generateXMLStream("FER", dataout, errorGLOBAL, errorAPI);
    }

    /**
     * Expects a root with IDENTIFIANTMEDECIN and one or more record children, each with DATE and
     * LIBELLE; an existing date in the same scope is replaced rather than duplicated.
     */
    public String ajouter(String buffer) {
        Base64 b64 = new Base64();//Decodage en Base64
        Utilitaires util = new Utilitaires();
        String data = "";
        Session session = null;
        Transaction tx = null;
        logger.info("FER.ajouter - Ajout d'un jour féri"+"é");
        try {
            int idMedecin = 0;
            // Unlike liste, there is no length check here, so a bad buffer or bad XML ends in the
            // 2001 path.
            data = new String(b64.decode(buffer));//String
            
            
            // The transaction is opened before parsing, so a parse failure still goes through the
            // rollback in the catch blocks.
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            Iterator it = list.iterator();

            if (racine.getChild("IDENTIFIANTMEDECIN") != null) {
                try {
                    idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue()).intValue();
                } catch (Exception e) {
                }
            }

            // Verification si on est en mode cabinet secondaire
            boolean modeCS = false;
            String modeCSStr = util.getParamFromDatabase(idMedecin, 90, session);
            int idEtablissement = 0;
            if (modeCSStr.equals("1") && idMedecin != 0) {
                modeCS = true;
            }

            // The establishment is looked up whatever the mode, so every new row carries both ids
            // and can be found by either scope's query.
            List<DmMedecinsUtilisateurs> lstMedUtil = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
            if (lstMedUtil.size() > 0) {
                DmMedecinsUtilisateurs medUtil = lstMedUtil.get(0);
                idEtablissement = medUtil.getIdEtablissement();
            }

            while (it.hasNext()) {

                Element noeud = (Element) it.next();
                // The DATE text is turned into the stored form by convertDatetoInt and compared as
                // a quoted string against DateFerie.
                String requete = "from DgJoursFeries as jfer where jfer.DateFerie='" + util.convertDatetoInt(noeud.getChild("DATE").getValue()) + "' ";
                //verification si le mode cabinet secondaire est actif sinon le médecin est le seul titulaire du cabinet
                if (modeCS) {
                    requete = requete + "and jfer.IdEtablissement=" + idEtablissement;
                } else {
                    requete = requete + "and jfer.Identifiantmedecin=" + idMedecin;
                }
                List<DgJoursFeries> lstJFer = session.createQuery(requete).list();
                // Every row already stored for that date in the current scope is deleted before
                // the insert, so adding an existing date only changes its label.
                if (lstJFer.size() > 0) {
                    // Supprimer le jour feriè existant
                    for (int i = 0; i < lstJFer.size(); i++) {
                        DgJoursFeries j=lstJFer.get(i);
                        session.delete(j);
                    }

                    // Mise a jour en BD
                    tx.commit();
                    // The deletions are committed before the insert and a fresh transaction is
                    // opened for the new row.
                    tx = session.beginTransaction();
                }

                DgJoursFeries objetJFer = new DgJoursFeries();
                // The primary key comes from Utilitaires.currentTimeNano(), not from the database.
                objetJFer.setId(new Long(Utilitaires.currentTimeNano()));
                objetJFer.setDateFerie(util.convertDatetoInt(noeud.getChild("DATE").getValue()));
                objetJFer.setLibelleFerie(noeud.getChild("LIBELLE").getValue());
                // Stores both the establishment and the doctor on the row, as the lookup above
                // always fills idEtablissement.
                objetJFer.setIdEtablissement(idEtablissement);
                objetJFer.setIdentifiantmedecin(new Integer(idMedecin));
                session.save(objetJFer);

                // Mise a jour en BD
                tx.commit();
                // Each record is committed on its own, so when a later record fails only its own
                // transaction is rolled back and earlier records stay saved.
                tx = session.beginTransaction();
            }

            // Commits the transaction opened after the last record, which holds no changes from
            // the loop.
            tx.commit();
            HibernateUtil.closeSession();
        } catch (HibernateException e) {
            // A missing DATE or LIBELLE child raises a null pointer exception and ends in the
            // generic branch with 2001 rather than here.
            errorGLOBAL = "1001";
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }
            logger.fatal("Erreur hibernate FER.ajouter", e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }
            logger.fatal("Erreur globale FER.ajouter", e);
        }
        // Only the error codes matter to the caller; no data is returned on success.
        return util.generateXMLStream("FER", "", errorGLOBAL, errorAPI);
    }

    /**
     * Each record carries an old child, whose DATE picks the row to change, and a new child giving
     * the new DATE and LIBELLE.
     */
    public String modifier(String buffer) {
        Base64 b64 = new Base64();//Decodage en Base64
        Utilitaires util = new Utilitaires();
        String data = "";
        logger.info("FER.modifier - Modification d'un jour féri"+"é");

        Session session = null;
        Transaction tx = null;
        try {
            int idMedecin = 0;
            data = new String(b64.decode(buffer));//String
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List list = racine.getChildren("record");
            Iterator it = list.iterator();

            if (racine.getChild("IDENTIFIANTMEDECIN") != null) {
                try {
                    idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue()).intValue();
                } catch (Exception e) {
                }
            }

            // Verification si on est en mode cabinet secondaire
            boolean modeCS = false;
            String modeCSStr = util.getParamFromDatabase(idMedecin, 90, session);
            int idEtablissement = 0;
            if (modeCSStr.equals("1") && idMedecin != 0) {
                modeCS = true;
            }
            List<DmMedecinsUtilisateurs> lstMedUtil = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
            if (lstMedUtil.size() > 0) {
                DmMedecinsUtilisateurs medUtil = lstMedUtil.get(0);
                idEtablissement = medUtil.getIdEtablissement();
            }
            // Parcourir les records
            while (it.hasNext()) {
                Element noeud = (Element) it.next();
                // The old date is converted to the stored form before it goes into the query.
                Element noeudUpdate = noeud.getChild("old");
                String maDate = util.convertDatetoInt(noeudUpdate.getChild("DATE").getValue());

                // Construire la requete avec la date ferie en paramètre
                String requete = "from DgJoursFeries as jfer where jfer.DateFerie='" + maDate + "' ";

                //verification si le mode cabinet secondaire est actif sinon le médecin est le seul titulaire du cabinet
                if (modeCS) {
                    requete = requete + "and jfer.IdEtablissement=" + idEtablissement;
                } else {
                    requete = requete + "and jfer.Identifiantmedecin=" + idMedecin;
                }

                List<DgJoursFeries> recordset = session.createQuery(requete).list();
                // Only the first matching row is changed; if none matches, next() throws
                // NoSuchElementException and the method ends with 2001 and a full rollback.
                DgJoursFeries objetJFer = recordset.iterator().next();
                // No check is made that the new date is free; if it already exists in the scope,
                // both rows remain until liste deletes the later one.
                noeudUpdate = noeud.getChild("new");

                // Modifier les champs
                objetJFer.setDateFerie(util.convertDatetoInt(noeudUpdate.getChild("DATE").getValue()));
                objetJFer.setLibelleFerie(noeudUpdate.getChild("LIBELLE").getValue());
                // Enregistrer la modification
                session.save(objetJFer);

            }
            // All records share one transaction here, so a failure on any record rolls back every
            // change made in the call.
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
            logger.fatal("Erreur hibernate FER.modifier", e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }
            logger.fatal("Erreur globale FER.modifier", e);
        }
        return util.generateXMLStream("FER", "", errorGLOBAL, errorAPI);
    }

    /**
     * Each record gives a DATE; one stored row with that date in the current scope is deleted per
     * record.
     */
    public String supprimer(String buffer) {
        Base64 b64 = new Base64();//Decodage en Base64
        Utilitaires util = new Utilitaires();
        String data = "";
        logger.info("FER.supprimer - Suppression d'un jour ferié");
        Session session = null;
        Transaction tx = null;
        try {
            int idMedecin = 0;
            data = new String(b64.decode(buffer));//String
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            SAXBuilder sxb = creerSAXBuilder();
            StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);
            Element racine = document.getRootElement();
            List<Element> list = racine.getChildren("record");
            Iterator<Element> it = list.iterator();

            if (racine.getChild("IDENTIFIANTMEDECIN") != null) {
                try {
                    idMedecin = new Integer(racine.getChild("IDENTIFIANTMEDECIN").getValue()).intValue();
                } catch (Exception e) {
                }
            }

            // Verification si on est en mode cabinet secondaire
            boolean modeCS = false;
            String modeCSStr = util.getParamFromDatabase(idMedecin, 90, session);
            int idEtablissement = 0;
            if (modeCSStr.equals("1") && idMedecin != 0) {
                modeCS = true;
                // As in liste, the establishment is looked up only in secondary-practice mode, so
                // in doctor mode idEtablissement stays 0 and is not used.
                List<DmMedecinsUtilisateurs> lstMedUtil = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
                if (lstMedUtil.size() > 0) {
                    DmMedecinsUtilisateurs medUtil = lstMedUtil.get(0);
                    idEtablissement = medUtil.getIdEtablissement();
                }
            }

            // Parcourir les records
            while (it.hasNext()) {
                Element noeud = it.next();
                String maDate = util.convertDatetoInt(noeud.getChild("DATE").getValue());
                // Construire la requete avec la date ferie en paramètre
                String requete = "from DgJoursFeries as jfer where jfer.DateFerie='" + maDate + "' ";


                if (modeCS) {
                    //verification si le mode cabinet secondaire est actif sinon le médecin est le seul titulaire du cabinet
                    requete = requete + " and jfer.IdEtablissement=" + idEtablissement;
                } else {
                    requete = requete + " and jfer.Identifiantmedecin=" + idMedecin;
                }

                List<DgJoursFeries> recordset = session.createQuery(requete).list();
                // Only the first matching row is deleted, so a date stored twice needs two
                // records; a date with no row throws NoSuchElementException, gives 2001 and rolls
                // back all deletions.
                DgJoursFeries objetJFer = recordset.iterator().next();
                // Supprimer le jour feriè
                session.delete(objetJFer);

            }
            // One commit covers every record, so deletions either all take effect or none do.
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
            logger.fatal("Erreur hibernate suppression jour férié", e);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            try {
                if (tx != null) {
                    tx.rollback();
                }
                HibernateUtil.closeSession();
            } catch (Exception e1) {
            }
            logger.fatal("Erreur suppression jour férié", e);

        }
        // Returns no data, only the error codes.
        return util.generateXMLStream("FER", "", errorGLOBAL, errorAPI);
    }
}
