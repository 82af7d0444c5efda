package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DgCpeCde;
import fr.pelneno.hibernate.DgEtablissements;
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
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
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

public class IDE {
    String errorAPI = "0";
    String errorGLOBAL = "0";
    static Logger logger = Logger.getLogger(IDE.class);

    /**
     * Builds a parser whose entity resolver answers every external entity or DTD reference with
     * empty content, so parsing never reads an outside resource and a DOCTYPE pointing elsewhere
     * still parses.
     */
    private static SAXBuilder creerSAXBuilder() {
        SAXBuilder sxb = new SAXBuilder();
        sxb.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return sxb;
    }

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
        DmMedecinsUtilisateurs objet = (DmMedecinsUtilisateurs) recordset.iterator().next();
        session.delete(objet);

        // Supprime les factures...
        recordset = session.find(
                "from DmFactures as ident where ident.Identifiantmedecin = "
                        + cle);
        // Each block below follows one pattern: load every row for this doctor, then delete each
        // one. An empty result deletes nothing and is not an error.
        Iterator itEnreg = recordset.iterator();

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

                session.update(objet);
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

                    session.delete(cpe);
                    tx.commit();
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
                Element noeudID = (Element) itMedecin.next();

                // Le champ identifiant courant
                String cleMedecin = noeudID.getValue();
                List recordset = session.find(
                        "from DmMedecinsUtilisateurs as ident where ident.Identifiant = " +
                                new Integer(cleMedecin));

                Iterator itEnreg = recordset.iterator();

                if (recordset.size() > 0) {
                    DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itEnreg.next();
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
}
