package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmTlaCsId;
import fr.pelneno.hibernate.DmTlaId;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0065;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0066;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0152;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0162;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0200;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.type.Type;
import fr.pelneno.hibernate.DgBeneficiaires;
import fr.pelneno.hibernate.DicoCodeGestion;
import fr.pelneno.hibernate.DicoCodeRegime;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DicoQualite;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0040;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0041;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0042;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0101;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0103;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0104;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0105;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0106;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0107;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0108;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0109;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0111;
import fr.pelneno.jfse.serveur.utils.INSC;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import java.text.DecimalFormat;
import java.util.Vector;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0163;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0164;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import fr.pelneno.fse.AMO;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.fse.MedecinTraitant;
import fr.pelneno.fse.Mutuelle;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0006;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0072;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0073;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1170;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1180;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1211;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1213;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1214;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1440;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1511;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1512;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1513;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1514;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1515;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1620;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1630;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1840;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2030;
import fr.pelneno.jfse.serveur.utils.AMODestinataire;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import fr.pelneno.hibernate.DgBeneficiairesTLA;

/**
 * Holds no per-request state other than errorAPI and errorGLOBAL. Every helper (Connexions,
 * Utilitaires, Base64, DecodageAPI, SAX builders) is created inside the method that uses it, so
 * two calls on one instance affect each other only through those two fields.
 */
public class TLA {

    // Erreur API
    String errorAPI = "0";
    /**
     * Overall code returned with the XML. It is copied from reader replies, or set here on
     * failure: "1001" where a HibernateException is caught separately, "2001" for other failures
     * or a missing reply, and "2006" or "4020" in the cases shown further down. dechargerFSETLA
     * tests it between its stages to decide whether to go on.
     */
    String errorGLOBAL = "0";

    // logger log4j
    static Logger logger = Logger.getLogger(TLA.class);

    /**
     * Identification du TLA
     * @param buffer buffer Base64 groupe Identification
     * @param identifiantLecteurSV Numero de série du lecteur SV
     * @param argumentsSV Arguments pour l'utilisation du SV
     * @return Buffer XML TLA
     */
    public String identifier(String buffer, String identifiantLecteurSV, String argumentsSV) {

        // Asks the reader for its TLA identification (SSV_IdentifierTLA, no input groups) and
        // turns each group 65 of the reply into a <TLA> element holding its group 66 billing
        // situations; the request buffer is only read for IDMEDECIN. When that id is known, each
        // TLA with a serial number and an FSE number header also gets a <plageDisponible> of 1 or
        // 0. As a side effect the header may be recorded in DmTlaId and DmTlaCsId.
        logger.info("TLA.identifier - Identification du TLA");

        // Stays 0 when IDMEDECIN is missing or not numeric; the user lookup then runs with 0 and
        // the range check inside the TLA loop is skipped, so no <plageDisponible> element is
        // written.
        int idMedecin = 0;
        // Set to the user's establishment only in health-centre mode; it is the key of the
        // DmTlaCsId rows, which are read and written only while modeCentreSante is true.
        int idEtablissement = -1;
        // Becomes true once parameter 90 of the user is "1" and the user carries a non-zero
        // establishment; it selects the DmTlaCsId branch instead of the plain per-doctor DmTlaId
        // branch when a range is checked.
        boolean modeCentreSante = false;

        // Buffer XML
        String bufferXML = "";

        // gestion Hibernate
        Session session = null;
        // Both stay null until the request buffer has been parsed, so a request that fails to
        // parse reaches the catch with session null, where only code 2001 is set and nothing needs
        // rolling back.
        Transaction tx = null;

        // Gestion connexions
        Connexions mesConnexions = new Connexions();

        // Objet utilitaires
        Utilitaires util = new Utilitaires();

        // Connexion SV
        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_IdentifierTLA", "", "", argumentsSV));

        // Buffer de sortie
        StringBuffer output = new StringBuffer(64000);

        // The reader is queried before anything else. A null reply skips parsing and the database
        // entirely, leaving bufferXML empty with code 2001, while errorAPI keeps whatever it
        // already held.
        if (reponse != null) {

            // Objet de decodage
            DecodageAPI decapi = new DecodageAPI();

            // Permet le parsage de la chaine XML
            SAXBuilder sxb = new SAXBuilder();
            // Aucune entité externe n'est résolue
            sxb.setEntityResolver(new EntityResolver() {
                // Every external entity or DTD referenced by the request or the reply resolves to
                // an empty input, so parsing never fetches anything; the same builder parses both
                // documents in this method.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // Reader xml
            StringReader sr = new StringReader(reponse);

            // Encode/Decode 64
            Base64 b64 = new Base64();

            try {
                // new String(byte[]) decodes with the platform default charset, so non-ASCII
                // characters in the request are read according to the server's locale.
                String dataIn = new String(b64.decode(buffer));
                Document documentIn = sxb.build(new StringReader(dataIn));
                Element racine = documentIn.getRootElement();
                // Only IDMEDECIN is read from the request; any other child element is ignored.
                Element noeud = racine.getChild("IDMEDECIN");
                if (noeud != null) {

                    try {
                        // A non-numeric value is swallowed here so identification still runs; the
                        // only loss is the range check and its <plageDisponible> element.
                        idMedecin = new Integer(noeud.getValue());
                    } catch (Exception e) {
                    }
                }

                // Utilisation de la librairie Hibernate

                // transaction
                session = HibernateUtil.currentSession();
                // One transaction spans every DmTlaId and DmTlaCsId save for all TLAs in the
                // reply. It is committed once after the XML is built, and any later exception
                // rolls every registration back.
                tx = session.beginTransaction();


                // Document XML
                Document document = sxb.build(sr);

                // Recuperation buffer XML
                racine = document.getRootElement();
                // The reply must contain function/buffer, errorAPI and errorGLOBAL; a missing
                // element throws a NullPointerException that ends in the catch with 2001. The
                // codes are copied but not tested, so decoding runs whatever the reader reported.
                String data = racine.getChild("function").getChild("buffer").getValue();

                // Recuperation erreur API
                errorAPI = racine.getChild("function").getChild("errorAPI").getValue();

                // Recuperation erreur GLOBAL
                errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

                // Decodage groupe TLA
                ObjGrpInfo objetTLA = decapi.decodeBufferComplet(b64.decode(data));

                // Envoi des informations de débogage des groupes SSV
                try {
                    // Debug output is optional: when the first character of parameter 150, read
                    // for user 0, is '1', the decoded group listing is appended as Base64 inside
                    // <DEBUG_API>. A null, empty or non-numeric parameter throws inside this inner
                    // try and is only logged, so identification carries on.
                    String debug_ssv = decapi.getChaineDebugGroupeInfo();
                    String param = util.getParamFromDatabase(0, 150, session);
                    if (new Integer(param.substring(0, 1)).intValue() == 1) {
                        output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : Identification TLA") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
                    }
                } catch (Exception e) {
                    logger.warn("Impossible d'envoyer les informations de debuggages");
                    logger.warn(e);
                }

                // Recherche de l'existence du TLA ajout du TLA dans la base et vérification de l'unicité du TLA
                // vis à vis des autres médecins
                // Gestion des plages CDS
                boolean plageCDS = false;
                // Inclusive bounds of the establishment's own range, parsed from DgEtablissements;
                // they are used only once plageCDS has become true.
                int plageCDSDebut = 0;
                int plageCDSFin = 0;

                // IDENTIFIANT ETABLISSEMENT
                List<DmMedecinsUtilisateurs> lstUsers = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
                // Only the first matching user is used; when none matches, health-centre mode
                // stays off and every range check goes through the per-doctor DmTlaId branch.
                if (lstUsers.size() > 0) {
                    DmMedecinsUtilisateurs medecin = lstUsers.get(0);

                    //Controle si le médecin est de type centre de santé
                    String param90 = util.getParamFromDatabase(medecin.getIdentifiant().intValue(), 90, session);
                    // Parameter 90 of this user set to "1" switches to health-centre handling, but
                    // only when the user carries a non-zero establishment id; any other value, or
                    // null, keeps doctor mode.
                    if (param90 != null) {
                        if (param90.equals("1")) {
                            // Ce n'est pas un médecin mais un centre de santé
                            if (medecin.getIdEtablissement().intValue() != 0) {
                                idEtablissement = medecin.getIdEtablissement().intValue();
                                modeCentreSante = true;

                                // On récupère les caractéristiques de l'établissement
                                List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab where tab.Identifiant=" + medecin.getIdEtablissement()).list();
                                if (lstEtab.size() > 0) {
                                    DgEtablissements monEtablissement = lstEtab.get(0);

                                    // The establishment range is taken only when ActivationPlage
                                    // is 1 and both bounds are non-empty and numeric. A bound such
                                    // as "A10" throws, the exception is swallowed and plageCDS
                                    // stays false, so the database branch decides instead.
                                    if (monEtablissement.getActivationPlage().intValue() == 1) {
                                        if (monEtablissement.getPlageDebutNoFse().length() > 0 && monEtablissement.getPlageFinNoFse().length() > 0) {
                                            try {
                                                plageCDSDebut = new Integer(monEtablissement.getPlageDebutNoFse()).intValue();
                                                plageCDSFin = new Integer(monEtablissement.getPlageFinNoFse()).intValue();
                                                plageCDS = true;
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // Parcourt du tableau TLA
                ObjGrpInfo objetGrp65 = objetTLA.getFromType(65);
                // Each group 65 describes one TLA; its index i is also used to fetch that TLA's
                // dependent groups 66.
                for (int i = 0; i < objetGrp65.size(); i++) {
                    GRP_0065 grp65 = (GRP_0065) objetGrp65.elementAt(i);
                    // Construction XML
                    output.append("<TLA>");
                    // Identification number, software version and serial pass through xmlFormat
                    // because they are free text; the type, header and count fields are written as
                    // received.
                    output.append("<noIdentificationTLA>" + util.xmlFormat(grp65.NoIdentificationTLA) + "</noIdentificationTLA>");
                    output.append("<noVersionLogicielTLA>" + util.xmlFormat(grp65.NoVersionLogicielTLA) + "</noVersionLogicielTLA>");
                    output.append("<noSerieTLA>" + util.xmlFormat(grp65.NoSerieTLA) + "</noSerieTLA>");
                    output.append("<typeTLA>" + grp65.TypeFonctionnelTLA + "</typeTLA>");
                    output.append("<headerNoFSE>" + grp65.EnteteNoFSE + "</headerNoFSE>");
                    output.append("<nbIdentificationsFacturation>" + grp65.NombreIdentificationFacturation + "</nbIdentificationsFacturation>");

                    // Recuperation du groupe dépendance 66
                    ObjGrpInfo objetDependency = objetTLA.getFromTypeWithDependency(65, i);

                    // Recuperation des groupes dépendance
                    ObjGrpInfo objetGrp66 = objetDependency.getFromType(66);

                    // <plageDisponible> is written only when the TLA has a serial number, an FSE
                    // number header and a known doctor id; otherwise the element is absent and no
                    // row is read or written for this TLA.
                    if (grp65.NoSerieTLA.length() > 0) {

                        if (grp65.EnteteNoFSE.length() > 0 && idMedecin > 0) {

                            // Vérification si la plage de Numéro est disponible
                            int plageDispo = -1;

                            // Cas des plages d'un centre de santé
                            try {
                                // Health-centre range test: a header inside the configured bounds
                                // sets plageDispo to 0 at once and skips the database. With bounds
                                // 100 and 199, header "150" gives 0, while "250" leaves -1 and
                                // goes to the lookup below; a non-numeric header throws, is
                                // swallowed and also leaves -1.
                                if (plageCDS) {
                                    int plageTLATest = new Integer(grp65.EnteteNoFSE).intValue();
                                    if (plageTLATest >= plageCDSDebut) {
                                        if (plageTLATest <= plageCDSFin) {
                                            plageDispo = 0;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // -1 means the test above did not decide. Every path below ends with 0
                            // or 1, so the value written is never -1.
                            if (plageDispo == -1) {
                                plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                // Doctor mode: the header is looked up in DmTlaId for this doctor
                                // only. No row means the header is free and is recorded with this
                                // TLA's serial (1); a row with the same serial means the same TLA
                                // is identified again (1); a row with another serial means another
                                // TLA already holds the header (0).
                                if (!modeCentreSante) {
                                    // The header is bound as a query parameter while the int
                                    // doctor id is concatenated into the query text.
                                    List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                    Iterator<DmTlaId> itPlage = lstPlage.iterator();
                                    if (lstPlage.size() == 0) {
                                        // La plage de TND ne correspond à aucune plage affectée à un autre TLA
                                        // Il faut l'inscrire
                                        DmTlaId monTLA = new DmTlaId();
                                        Utilitaires utilitaires = new Utilitaires();
                                        // Row ids come from Utilitaires.currentTimeNano rather
                                        // than from a database sequence.
                                        monTLA.setId(new Long(utilitaires.currentTimeNano()));
                                        monTLA.setIdentifiantmedecin(new Integer(idMedecin));
                                        monTLA.setNoserie(grp65.NoSerieTLA);
                                        monTLA.setNoplage(grp65.EnteteNoFSE);
                                        session.save(monTLA);
                                        plageDispo = 1; // 1 = peut se servir de ce TLA

                                    } else {
                                        // La plage correspond à une autre plage affectée dans la base exemple seul cas possible PDT depuis meme poste
                                        DmTlaId monTLA = itPlage.next();
                                        // Only the first stored row is compared; this method
                                        // itself inserts a DmTlaId row only when none exists for
                                        // the doctor and header.
                                        if (monTLA.getNoserie().equals(grp65.NoSerieTLA)) {
                                            plageDispo = 1; // 1 = peut se servir de ce TLA
                                        } else {
                                            plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                        }
                                    }

                                } else {
                                    // On est en centre de santé. Les plages sont réparties par centre de santé
                                    List<DmTlaCsId> lstPlageCs = session.createQuery("from DmTlaCsId as tab where tab.IdEtablissement=" + idEtablissement + " and tab.Noplage=:noplage").setString("noplage", grp65.EnteteNoFSE).list();
                                    // No establishment row for this header, so the doctor row
                                    // decides. Neither row exists: both are inserted (1). Doctor
                                    // row with the same serial: only the establishment row is
                                    // added (1). Doctor row with another serial: 0, and nothing is
                                    // written.
                                    if (lstPlageCs.size() == 0) {
                                        // La plage de TND ne correspond à aucune plage affectée à un autre TLA
                                        // Il faut vérifier qu'elle n'est pas affectée à un autre médecin pour le lecteur considéré
                                        List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                        Iterator<DmTlaId> itPlage = lstPlage.iterator();
                                        // An empty DmTlaId result here means neither table knows
                                        // the header yet.
                                        if (lstPlage.size() == 0) {
                                            // La plage n'a pas été attribué !
                                            // Inscription dans les 2 tables
                                            DmTlaId monTLA = new DmTlaId();
                                            Utilitaires utilitaires = new Utilitaires();
                                            // The DmTlaId row and the DmTlaCsId row below get
                                            // their ids from two separate currentTimeNano calls.
                                            monTLA.setId(new Long(utilitaires.currentTimeNano()));
                                            monTLA.setIdentifiantmedecin(new Integer(idMedecin));
                                            monTLA.setNoserie(grp65.NoSerieTLA);
                                            monTLA.setNoplage(grp65.EnteteNoFSE);
                                            session.save(monTLA);

                                            DmTlaCsId monTlaCs = new DmTlaCsId();
                                            utilitaires = new Utilitaires();
                                            // The establishment row repeats the serial and header
                                            // of the doctor row just saved, so both tables
                                            // describe the same assignment.
                                            monTlaCs.setId(new Long(utilitaires.currentTimeNano()));
                                            monTlaCs.setIdEtablissement(idEtablissement);
                                            monTlaCs.setNoserie(grp65.NoSerieTLA);
                                            monTlaCs.setNoplage(grp65.EnteteNoFSE);
                                            session.save(monTlaCs);

                                            plageDispo = 1;

                                        } else {
                                            // La plage correspond à une autre plage affectée dans la base exemple seul cas possible PDT depuis meme poste
                                            DmTlaId monTLA = itPlage.next();
                                            // Same TLA as the one already recorded for the doctor,
                                            // so the establishment row is added to bring the two
                                            // tables into line.
                                            if (monTLA.getNoserie().equals(grp65.NoSerieTLA)) {
                                                plageDispo = 1; // 1 = peut se servir de ce TLA

                                                // On peut l'affecter
                                                DmTlaCsId monTlaCs = new DmTlaCsId();
                                                Utilitaires utilitaires = new Utilitaires();
                                                monTlaCs.setId(new Long(utilitaires.currentTimeNano()));
                                                monTlaCs.setIdEtablissement(idEtablissement);
                                                monTlaCs.setNoserie(grp65.NoSerieTLA);
                                                monTlaCs.setNoplage(grp65.EnteteNoFSE);
                                                session.save(monTlaCs);

                                            } else {
                                                plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                            }
                                        }

                                    } else {
                                        // La plage a été allouée à ce Centre de Santé
                                        DmTlaCsId monTlaCs = lstPlageCs.get(0);
                                        // An establishment row exists. A different serial gives 0
                                        // at once; the same serial falls through to the same
                                        // doctor-row logic as doctor mode, inserting a DmTlaId row
                                        // when the doctor has none.
                                        if (monTlaCs.getNoserie().equals(grp65.NoSerieTLA)) {

                                            // Et elle a été allouée au lecteur considéré
                                            List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                            Iterator<DmTlaId> itPlage = lstPlage.iterator();
                                            // Same three-way outcome as doctor mode: insert and 1,
                                            // same serial and 1, or other serial and 0.
                                            if (lstPlage.size() == 0) {
                                                // La plage de TND ne correspond à aucune plage affectée à un autre TLA
                                                // Il faut l'inscrire
                                                DmTlaId monTLA = new DmTlaId();
                                                Utilitaires utilitaires = new Utilitaires();
                                                monTLA.setId(new Long(utilitaires.currentTimeNano()));
                                                monTLA.setIdentifiantmedecin(new Integer(idMedecin));
                                                monTLA.setNoserie(grp65.NoSerieTLA);
                                                monTLA.setNoplage(grp65.EnteteNoFSE);
                                                session.save(monTLA);
                                                plageDispo = 1; // 1 = peut se servir de ce TLA

                                            } else {
                                                // La plage correspond à une autre plage affectée dans la base exemple seul cas possible PDT depuis meme poste
                                                DmTlaId monTLA = itPlage.next();
                                                if (monTLA.getNoserie().equals(grp65.NoSerieTLA)) {
                                                    plageDispo = 1; // 1 = peut se servir de ce TLA
                                                } else {
                                                    plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                                }
                                            }


                                        } else {
                                            // La plage a été allouée à ce Centre de Santé mais pas à ce lecteur
                                            plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                        }

                                    }
                                }
                            }
                            // Ecriture du buffer dans le fichier de sortie
                            output.append("<plageDisponible>" + plageDispo + "</plageDisponible>");

                        }
                    }

                    // Parcourt des éléments du groupe 66
                    for (int j = 0; j < objetGrp66.size(); j++) {
                        // Each group 66 is one billing identity present in the TLA; it is reported
                        // even when no user matches it, with an empty name.
                        GRP_0066 grp66 = (GRP_0066) objetGrp66.elementAt(j);

                        //On recherche l'identifiant de l'utilisateur correspondant à l'identifiant de facturation PS
                        String noFacturationPS = String.valueOf(grp66.NoIdentificationFacturationPS) + String.valueOf(grp66.ClefNoIdentificationFacturationPS);
                        // The lookup key is the billing number followed by its key, e.g. number
                        // "1234567" and key "8" give "12345678", matched exactly against
                        // NoIdentFacturationPs.
                        String nomMedecin = "";
                        // Only the first matching user supplies the name.
                        List lstMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.NoIdentFacturationPs=?", noFacturationPS, Hibernate.STRING);
                        Iterator itMed = lstMedecin.iterator();
                        if (lstMedecin.size() > 0) {
                            DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itMed.next();
                            // String.valueOf writes "null" for a missing last or first name
                            // instead of failing.
                            nomMedecin = String.valueOf(medecin.getNomMedecin()) + " " + String.valueOf(medecin.getPrenomMedecin());
                            // Cas particulier des centres de santé
                            String param90 = util.getParamFromDatabase(medecin.getIdentifiant().intValue(), 90, session);
                            // For a health-centre user with an establishment, the establishment's
                            // centre name replaces the person's name in <nomMedecin>.
                            if (param90 != null) {
                                if (param90.equals("1")) {
                                    // Ce n'est pas un médecin mais un centre de santé
                                    if (medecin.getIdEtablissement().intValue() != 0) {
                                        // On récupère les caractéristiques de l'établissement
                                        List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab where tab.Identifiant=" + medecin.getIdEtablissement()).list();
                                        if (lstEtab.size() > 0) {
                                            DgEtablissements monEtablissement = lstEtab.get(0);
                                            // The establishment lookup is repeated for each group
                                            // 66, independently of the one done for the calling
                                            // user.
                                            nomMedecin = monEtablissement.getNomCentre();
                                        }
                                    }
                                }
                            }
                        }

                        // Construction XML
                        output.append("<situation>");
                        // The name is escaped; the billing number below is rebuilt from the group
                        // fields rather than from noFacturationPS, with the same value.
                        output.append("<nomMedecin>" + util.xmlFormat(nomMedecin) + "</nomMedecin>");
                        output.append("<noFacturationPS>" + grp66.NoIdentificationFacturationPS + grp66.ClefNoIdentificationFacturationPS + "</noFacturationPS>");
                        output.append("<nbBeneficiaires>" + grp66.NombreDonneesBeneficiaires + "</nbBeneficiaires>");
                        // Counters may come back blank from the reader; convertirBlancEnZero
                        // writes them as "0" so the caller always receives a number text.
                        output.append("<nbFSETLA>" + convertirBlancEnZero(grp66.NombreFSE_TLA) + "</nbFSETLA>");
                        output.append("<nbFSEPdt>" + convertirBlancEnZero(grp66.NombreFSE_PdT) + "</nbFSEPdt>");
                        output.append("<nbFSEPdtSecurisees>" + convertirBlancEnZero(grp66.NombreFSE_PdT_Securisees) + "</nbFSEPdtSecurisees>");
                        output.append("<nbFSEPdtSecuriseesPartiel>" + convertirBlancEnZero(grp66.NombreFSE_PdT_SecuriseesPartiellement) + "</nbFSEPdtSecuriseesPartiel>");
                        output.append("<nbDRETLA>" + convertirBlancEnZero(grp66.NombreDRE_TLA) + "</nbDRETLA>");
                        output.append("<nbDREPdt>" + convertirBlancEnZero(grp66.NombreDRE_PdT) + "</nbDREPdt>");
                        output.append("<nbDREPdtSecurisees>" + convertirBlancEnZero(grp66.NombreDRE_PdT_Securisees) + "</nbDREPdtSecurisees>");
                        output.append("<nbDREPdtSecuriseesPartiel>" + convertirBlancEnZero(grp66.NombreDRE_PdT_SecuriseesPartiellement) + "</nbDREPdtSecuriseesPartiel>");
                        output.append("</situation>");
                    }

                    output.append("</TLA>");
                }

                // Construction bufferXML
                bufferXML = output.toString();
                // Fermeture des sessions Hibernate;
                tx.commit();
                // bufferXML is assigned before the commit, but the catch below resets it to empty,
                // so partial XML is never returned when the commit or the close throws.
                HibernateUtil.closeSession();

            } catch (Exception ex) {

                // Any failure after the reply arrived discards the whole XML, rolls back every
                // range registration and closes the session; rollback and close errors are only
                // logged so that 2001 is still returned.
                bufferXML = "";
                if (session != null) {
                    try {
                        if (tx != null) {
                            tx.rollback();
                        }
                    } catch (Exception e) {
                        logger.warn(e);
                    }
                    try {
                        HibernateUtil.closeSession();
                    } catch (Exception e) {
                        logger.warn(e);
                    }
                }

                // errorAPI is left as read from the reply, or as it was before when the reply was
                // never parsed.
                errorGLOBAL = "2001";

                logger.fatal(ex);

            } finally {

                // The reply reader is closed on both the success and the failure path.
                sr.close();

            }

        } else {

            // Evenement : Erreur côté SV
            errorGLOBAL = "2001";

        }

        // Generation du resultat a retourner
        return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);

    }

    /**
     * Retourne la chaine "0" si la valeur passée en paramètre est vide ou nulle
     * @param value Chaîne à tester
     * @return Chaine de la valeur de retour
     */
    private String convertirBlancEnZero(String value) {
        // Normalises blank counters: null gives "0", "" gives "0", "12" stays "12"; a value made
        // of spaces is returned unchanged, since only length 0 counts as blank.
        if (value != null) {
            if (value.length() == 0) {
                return "0";
            } else {
                return value;
            }
        } else {
            return "0";
        }
    }


	// Code API
	// Code GLOBAL
	// Gestion des logs via Log4J

	// Cette méthode permet de charger des factures préparées sur le PDT
	// Dans le TLA pour utilisation en IN-SILIS
	// ----------------------------------------
	// Entrées :
	//   - buffer : Buffer des données à inclure dans le flux XML à spécifier au format xml, avec la balise <records> et des enfants <record>
	//              Exemple :
	//				    <records>
	//						<record>
	//	        				<IDMEDECIN>0234</IDMEDECIN>
	//					        <NUMFACTURE>12345678901234</NUMFACTURE>
	//					    </record>
	//                  </records>
	//   - identifiantLecteurSV : Identifiant du lecteur à utiliser pour accéder à la carte CPS du SV
	//   - argumentsSV : Paramètres du lecteur pour se connecter à la carte (PIN, SV et IDN)
    // ----------------------------------------
	// Retour :
	//   - un document au format XML de type <RESPONSE> avec pour chaque résultat une balise de type <RESPONSE_XXX> et la zone buffer en base64
	//     Exemple :
	//          <RESPONSE>
	//              <function name="TLA">
	//                  <errorAPI>0</errorAPI>
//               <errorGLOBAL>0</errorGLOBAL>
	//                  <buffer>MDIzNDEyMzQxMjM0MTIzNDEyMzQ=</buffer>
	//              </function>
	//          </RESPONSE>
	public String chargerFacturesPDT(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		// Initialisation du log
		logger.info("TLA.chargerFacturesPDT - Charger des factures préparées sur le PDT");
		// Initialisation du buffer XML
		String bufferXML = "";

		// Ouverture connexion sur base
        Session session = null;
        // Loads invoices prepared on the PdT into the TLA one record at a time. Each record must
        // match a DmFactures row with Statuttla 1 and its DmFacturesPdtTla row; the stored FSE and
        // DRE complements become groups 152 and 162 sent with SSV_ChargerFacturesPdT. The
        // encrypted FSE and DRE returned in groups 156 and 166 are saved and the invoice moves to
        // Statuttla 4, the status the PdT unload methods select.
        Transaction tx = null;
        // Chargement classes Connexions, Utilitaire et B64
		Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		// Initialisation de la zone XML à générer
	    StringBuffer output = new StringBuffer(1024 * 8);       

	    // All database work and every reader call share one session and transaction. Updates are
	    // committed record by record, so records handled before a failure keep their new status
	    // even though the call reports an error.
	    try
	    {
			// ----------------------------------------
			// DEBUT GESTION BASE DE DONNEES
			// ----------------------------------------
			// Ouverture de la connexion avec la base de données
			session = HibernateUtil.currentSession();
    		// Démararge de la transaction
			tx = session.beginTransaction();

	    	// ------------------------------------------------------------------------------
	    	// --- RECHERCHE DES FACTURES PREPAREES SUR LE PDT POUR UTILISATION EN IN-SILIS
	    	// ------------------------------------------------------------------------------
			// On décode le buffer pour récupérer la zone contenant le fichier XML d'entrée
			String data = new String(b64.decode(buffer));
			// On initialise un document SAX
			SAXBuilder sxb = new SAXBuilder();
			// Les entités externes ne sont pas résolues
			sxb.setEntityResolver(new EntityResolver()
			{
				// External entities in the request resolve to empty input; the reader replies
				// parsed further down use a plain SAXBuilder without this resolver.
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			// On initialise un "faux" fichier avec le buffer d'entrée
        	StringReader sr = new StringReader(data);
		    // On charge le fichier XML 
			Document document = sxb.build(sr);
			// On initialise la racine du document XML
			Element racine = document.getRootElement();
			// On liste les factures à traiter
			List listeFactures = racine.getChildren("record");
			// On génère un iterator permettant de parcourir les factures
			Iterator itFactures = listeFactures.iterator();
			// Déclaration d'un objet contenant les groupes à transmettre au lecteur
			fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo grpEntree;
 			// ----------------------------------------
			// Déclaration des variables utilisées pour la recherche dans la base de données
			// ----------------------------------------
			String idMedecin = "";
			// Both values are reassigned for each record and kept as text because they come
			// straight from the XML.
			String noFacture = "";
			// ----------------------------------------
			// On rentre dans la boucle pour enregistrer les factures
			// ----------------------------------------
			for (int i=0; i< listeFactures.size(); i++)
			{
				// A fresh group container per record, so each reader call carries the groups of a
				// single invoice only.
				grpEntree = new ObjGrpInfo();
				// On sélectionne l'élément suivant de la liste
				Element enreg = (Element) itFactures.next();
				// On récupère l'identifiant du médecin et le numéro de la facture
				idMedecin = enreg.getChild("IDMEDECIN").getValue();
				// Both IDMEDECIN and NUMFACTURE are required in every record; a missing element
				// throws and the whole call ends with 2001, after the updates of earlier records
				// have already been committed.
				noFacture = enreg.getChild("NUMFACTURE").getValue();
		    	// On recherche la facture ayant le statut TLA 1
				String requete;
				List lstFacturesBase;
				Iterator itFacturesBase;
		    	requete = "from DmFactures as tab where " +
		    			  "tab.Identifiantmedecin=? and " +
		    			  "tab.Statuttla=1 and " +
		    			  "tab.Nofacture=? " +
		    			  "order by tab.Datefacture DESC," +
		    			  "tab.Nofacture";
		    	// The doctor id is trimmed and parsed, so " 0234 " becomes 234; a non-numeric id
		    	// ends the call with 2001. The same values and types serve the DmFacturesPdtTla
		    	// query too, because it binds the same two parameters in the same order.
		    	Object[] valeurs = new Object[] { new Integer(idMedecin.trim()), noFacture };
		    	Type[] types = new Type[] { Hibernate.INTEGER, Hibernate.STRING };
		        // On lance la requête
		        lstFacturesBase  = session.find(requete, valeurs, types);
	        	// Création d'un objet lié à une facture
		        itFacturesBase = lstFacturesBase.iterator();
		        DmFactures maFacture = null;
		        DmFacturesPdtTla maFactureTLA = null;
		        // On regarde si au moins une facture existe
		        if (lstFacturesBase.size() > 0)
		    	{
		            // Only the first row is used; the query orders by invoice date descending, so
		            // duplicates resolve to the most recent invoice.
		            maFacture = (DmFactures) itFacturesBase.next();            
		            // On regarde les FSE sur le PDT associées à la facture trouvée
			        requete = "from DmFacturesPdtTla as tab " +
			        		  "where tab.Identifiantmedecin=? and " +
			        		  "tab.Nofacture=?";
			        // On lance la requête
			        List lstFacturesTLA  = session.find(requete, valeurs, types);
		        	// Création d'un objet lié à une facture
			        Iterator itFacturesTLA = lstFacturesTLA.iterator();
			        if (lstFacturesTLA.size() > 0)
			        {
			        	// Only the first PdT row for the invoice is used.
			        	maFactureTLA = (DmFacturesPdtTla) itFacturesTLA.next();
			        	// On peut préparer les groupes des factures à charger
			        	// On vérifie si le complément de FSE n'est pas vide
			        	if (maFactureTLA.getComplementFsePdt().length() > 0)
			        	{
							GRP_0152 grp152 = new GRP_0152();
							// The complement is stored Base64-encoded and is decoded back to text
							// with the default charset for the group, while the FSE B2 goes in as
							// stored; the complement returned by the reader is re-encoded the same
							// way when the reply is saved.
							grp152.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));
							grp152.FSE_B2_PdT = maFactureTLA.getFseB2Pdt();
							grpEntree.add(grp152);
			        	}
			        	// On vérifie si le complément de DRE n'est pas vide
			        	if (maFactureTLA.getComplementDrePdt().length() > 0)
			        	{
							GRP_0162 grp162 = new GRP_0162();
							grp162.DRE_PdT = maFactureTLA.getDreB2Pdt();
							grp162.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));
							// Group 152 is added only when an FSE complement exists and group 162
							// only when a DRE complement exists; with neither, the record is
							// skipped without any reader call.
							grpEntree.add(grp162);
			        	}
			        }
		    	}
		        // Un complément existe, on peut travailler sur la facture
	        	if (grpEntree.size() > 0)
	        	{
					// ----------------------------------------
					// On lance l'enregistrement des FSE préparées
					// ----------------------------------------
					// On place le groupe d'entrée dans un document BASE64
					String groupesSSVEntree = b64.encode(grpEntree.genererBloc());
					// On prépare la requête pour le lecteur SSV_ChargerFacturesPdT
					String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_ChargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));
					// On traite la réponse si elle existe
					if (reponse != null)
					{
						// Création d'un document en mémoire
						Document docxml = new SAXBuilder().build(new StringReader(reponse));
						// Extraction de la racine
						racine = docxml.getRootElement();
						// On récupère les codes d'erreurs
						errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
						// Any non-zero code stops the whole load at once: the transaction is
						// committed so earlier records stay at status 4, the result carries an
						// empty buffer, which also drops debug output gathered for earlier
						// records, and the remaining records are not processed.
						errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
						// Si on a une erreur, on la retourne avec les autres informations
						if ((!errorAPI.equals("0")) || (!errorGLOBAL.equals("0")))
						{
							tx.commit();
							HibernateUtil.closeSession();
							return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
						} else
						{
							// On traite en amont le buffer retourné par l'API pour voir si des groupes sont présents
		    	    		DecodageAPI decapi = new DecodageAPI();
                    		// Récupération du buffer de la balise <buffer>
		    	    		data =  racine.getChild("function").getChild("buffer").getValue();
							// On place l'objet ObjGrpInfo dans un objet fse_retourne en décodant le buffer reçu
							ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));
							// On envoie la chaine de debug comportant le retour des groupes SSV si l'administrateur y a accès via un paramètre
							try
							{
								// ----------------------------------------
								// GESTION DES DEBUGGAGES
								// ----------------------------------------
								String debug_ssv = decapi.getChaineDebugGroupeInfo();
								// Vérifie si le paramètre de check des groupes est modifié
								String param = util.getParamFromDatabase(0,150,session);
				    			// On affiche le contenu des groupes SSV si elle est activée
								if (new Integer(param.substring(0,1)).intValue() == 1)
								{
									// Appended only when parameter 150 starts with '1'; a failure
									// here is logged and does not stop the save below.
									output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : Chargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
								}
							} catch (Exception e)
							{
								// On se contente de journaliser l'erreur
								logger.warn("Impossible d'envoyer les informations de debuggages");
								logger.warn(e);
							}
							// ----------------------------------------
    						// On va rechercher les groupes qui permettent de mettre à jour la FSE en cours
							ObjGrpInfo objGrp156 = objetFSE.getFromType(156);
							// Groups 156 and 166 carry what the reader produced; only the first of
							// each is used. maFacture and maFactureTLA are both set whenever this
							// point is reached, since groups are only built after both rows were
							// found.
							ObjGrpInfo objGrp166 = objetFSE.getFromType(166);
							// On regarde le statut des objets retournés
			        		// On ne fait rien si on n'a pas de facture ou de données TLA
							if ((maFacture != null) && (maFactureTLA != null))
							{
			        			// On vérifie si le groupe 156 (FSE) a été retourné
			        			if (objGrp156.size() > 0)
			        			{
			        				// HIBERNATE On sauve la FSE chiffrée dans la base
									GRP_0156 grp156 = (GRP_0156) objGrp156.elementAt(0);
									// The encrypted FSE replaces what was stored, and the
									// complement returned by the reader is Base64-encoded from its
									// default-charset bytes, matching how it is decoded when the
									// request is built.
									maFactureTLA.setFseB2Chiffree(grp156.FSE_B2_Chiffree);
									maFactureTLA.setComplementFsePdt(b64.encode(grp156.Complement_FSE_PdT.getBytes()));
									session.update(maFactureTLA);
						            // Committed right away, so this update survives a failure on a
						            // later record.
						            tx.commit();
			        			}
			        			// On vérifie si le groupe 166 (DRE) a été retourné
			        			if (objGrp166.size() > 0)
			        			{
			        				// HIBERNATE On sauve la DRE chiffrée dans la base
									GRP_0166 grp166 = (GRP_0166) objGrp166.elementAt(0);
									// The DRE side mirrors the FSE side, on the DRE columns of the
									// same PdT row.
									maFactureTLA.setDreB2Chiffree(grp166.DRE_Chiffree);
									maFactureTLA.setComplementDrePdt(b64.encode(grp166.Complement_DRE_PdT.getBytes()));
									session.update(maFactureTLA);
						            tx.commit();
			        			}
			        			// On change le statut de la facture pour que la suite se fasse
				    			maFacture.setStatuttla(new Integer(4));
				    			// The status moves to 4 even when the reply held neither group 156
				    			// nor group 166; dechargerFSEPdT and dechargerFSEPdT2 select
				    			// invoices by this status.
				    			session.update(maFacture);
				    			tx.commit();
							}
						}
		    		}
				}
		    }	
	        // Validation des données sur la base
			tx.commit();
			// On ferme la session
			HibernateUtil.closeSession();
		    // ----------------------------------------
			// On a maintenant terminé
			// ----------------------------------------
        	// On récupère le buffer à lui passer
            bufferXML = output.toString();
		} catch (net.sf.hibernate.HibernateException e)
        {
        	// Une erreur avec l'accès à la base de données
        	bufferXML = "";
        	// A HibernateException gives 1001 and any other exception 2001; the buffer is emptied
        	// in both cases and errorAPI keeps the last value read.
        	errorGLOBAL = "1001";
			logger.fatal(e);
        } catch (Exception e)
        {
			// Une erreur globale
        	bufferXML = "";
        	errorGLOBAL = "2001";
			logger.fatal(e);
        }
		// On retourne le flux XML
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}

	// Cette méthode permet de charger des données d'une plage dans la mémoire du TLA
	// ----------------------------------------
	// Entrées :
	//   - buffer : Buffer des données à inclure dans le flux XML à spécifier au format xml, avec une balise <PLAGE> de 3 caractères
	//   - identifiantLecteurSV : Identifiant du lecteur à utiliser pour accéder à la carte CPS du SV
	//   - argumentsSV : Paramètres du lecteur pour se connecter à la carte (PIN, SV et IDN)
    // ----------------------------------------
	// Retour :
	//   - un document au format XML de type <RESPONSE> avec pour chaque résultat une balise de type <RESPONSE_XXX> et la zone buffer en base64
	//     Exemple :
	//          <RESPONSE>
	//              <function name="TLA">
	//                  <errorAPI>0</errorAPI>
//               <errorGLOBAL>0</errorGLOBAL>
	//                  <buffer>MDIzNDEyMzQxMjM0MTIzNDEyMzQ=</buffer>
	//              </function>
	//          </RESPONSE>
	public String chargerDonneesTLA(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		// Initialisation du log
		logger.info("TLA.chargerDonneesTLA - Charger des données dans la mémoire du TLA");
		// Initialisation du buffer XML
		String bufferXML = "";

		// Ouverture connexion sur base
        Session session = null;
        Transaction tx = null;
        // Chargement classes Connexions, Utilitaire et B64
		Connexions mesConnexions = new Connexions();
    	Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();

	    // Sends one range to the TLA memory. PLAGE must be exactly three characters; it is packed
	    // into a nine-byte block carried by group 200 and sent with SSV_ChargerDonneesTLA, and the
	    // reader's codes are returned as received. Any other length returns 2001 without calling
	    // the reader. The database session is only used to read parameter 150 for the debug
	    // output.
	    try
	    {
			// ----------------------------------------
			// DEBUT GESTION BASE DE DONNEES
			// ----------------------------------------
			// Ouverture de la connexion avec la base de données
			session = HibernateUtil.currentSession();
    		// Démararge de la transaction
			tx = session.beginTransaction();
	    	
			// On initialise un document SAX en lecture et on type le buffer d'entrée en XML
			String dataIn = new String(b64.decode(buffer));
			// Construction du document, sans résolution des entités externes
			SAXBuilder sxbIn = new SAXBuilder();
			// External entities in the request resolve to empty input.
			sxbIn.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			// A malformed request, or one without a PLAGE element, throws here and ends in the
			// catch with 2001.
			Document documentIn = sxbIn.build(new StringReader(dataIn));
			// On charge la racine du document
			Element racine = documentIn.getRootElement();
			// On récupère la plage des données
			String plage = racine.getChild("PLAGE").getValue();
			// On va construire la requête à passer au groupe SSV avec un byte tableau
			// Pour ce faire, il faut au départ créer un tableau de byte pour y placer les éléments
			// à transmettre
			byte tab[];
			// Si la plage est spécifiée
			if (plage.length() == 3)
			{
				// On initialise le tableau
				tab = new byte[9];
				// On spécifie la longueur totale de la zone :
				tab[0] = (byte) 0;	// pour la taille Big Endian en 2 octets
				// Bytes 0 to 5 are fixed values set as the comments beside them describe; only
				// bytes 6 to 8 depend on the input.
				tab[1] = (byte) 0;
				// Immédiatement suivie de la balise 
				tab[2] = (byte) 0xA0;
				// 5 Octets parce que :
				tab[3] = (byte) 0x05;			// 1 pour la balise 0x80, 1 pour la longueur 0x03 et 3 pour les octets de la plage
				tab[4] = (byte) 0x80;
				tab[5] = (byte) 0x03;
				// Les octets réservés pour la plage
				byte plagebyte[] = plage.getBytes();
				// getBytes uses the platform default charset. A three-character PLAGE whose
				// characters encode to more than one byte yields more than three bytes, of which
				// only the first three are copied while the fixed lengths stay unchanged.
				tab[6] = plagebyte[0];
				tab[7] = plagebyte[1];
				tab[8] = plagebyte[2];
				// On instancie le groupe 200 pour la gestion
				GRP_0200 grp200 = new GRP_0200();
				// On charge le buffer dans le groupe 200 après l'avoir encodé en base 64
				grp200.DonneesAChargerDansTLA = b64.encode(tab);
				// On charge les groupes dans un objet ObjGrpInfo
				ObjGrpInfo grpInput = new ObjGrpInfo();
				// Group 200 is the only group sent.
				grpInput.add(grp200);
				// On place le groupe d'entrée dans un document BASE64
				String groupesSSVEntree = b64.encode(grpInput.genererBloc());
				//On envoie la chaine de debug au JFSE si l'administrateur y a accès via un paramètre
				try
				{
					// On peut afficher les informations sur l'envoi au serveur
			    	// On lance un décodage du buffer
			    	DecodageAPI decapi = new DecodageAPI();
					// The outgoing block is decoded again here only to produce the debug listing
					// of what is sent; genererBloc is called a second time for it.
					decapi.decodeBufferComplet(grpInput.genererBloc());
					String debug_ssv = decapi.getChaineDebugGroupeInfo();
					// Vérifie si le paramètre de check des groupes est modifié
					String param = util.getParamFromDatabase(0,150,session);
	    			// On affiche le contenu des groupes SSV si elle est activée
					if (new Integer(param.substring(0,1)).intValue() == 1)
					{
						// On success the returned buffer holds only this debug element, or nothing
						// when debug output is off.
						bufferXML += "<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : Charger données TLA") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>";
					}
				} catch (Exception e)
				{
					// On se contente de journaliser l'erreur
					logger.warn("Impossible d'envoyer les informations de debuggages");
					logger.warn(e);
				}
				// On prépare la requête à passer au TLA
				String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_ChargerDonneesTLA", groupesSSVEntree, "b64", argumentsSV));
				// On traite la réponse si elle existe
				if (reponse != null)
				{
					// Création d'un document en mémoire
					Document docxml = new SAXBuilder().build(new StringReader(reponse));
					// Extraction de la racine
					racine = docxml.getRootElement();
					// On récupère les codes d'erreurs
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					// The reader's codes are returned unchanged; no further check or database
					// write follows.
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
				} else
				{
					// Pas de réponse du lecteur
					errorGLOBAL = "2001";
				}
		    } else
		    {
		    	// On retourne une erreur de plage
				errorGLOBAL = "2001";
		    }
	        // Validation des données sur la base
			tx.commit();
			// On ferme la session
			HibernateUtil.closeSession();
	    } catch (Exception ex)
	    {
	    	// Any exception discards the debug output and reports 2001.
	    	bufferXML = "";
	    	// Une erreur globale
	    	errorGLOBAL = "2001";
	    	logger.fatal(ex);
	    }
		// On retourne le flux XML
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}

	






    /*==============================================================*/
    /* METHODES PRIVEES                                               */
    /*==============================================================*/
    /**
     * Cette fonction décode le groupe d'informations SSV, enregistre les
     * informations bénéficiaires en base et retourne le buffer XML résultant
     *
     * @param identifiantLecteurSV
     * @param argumentsSV
     * @return le buffer XML correspondant via SV et l'API
     */
    private String dechargerBeneficiaires(String identifiantLecteurSV, String argumentsSV) {
        // Private stage of dechargerFSETLA. It reads the beneficiaries held in the TLA with
        // SSV_DechargerBeneficiaires and returns an unwrapped XML fragment made of one outer
        // <carteVitale> per card group 101. Each beneficiary (group 104) replaces its
        // DgBeneficiaires rows, and one with a birth date gets a fresh row. When the reply has no
        // group 101, the older group 40/41/42 layout is converted first (the "mode 131" path).
        // Codes are reported only through errorAPI and errorGLOBAL.
        logger.info("TLA.dechargerBeneficiaires - Déchargement des bénéficiaires du TLA");
        String bufferXML = "";
        Connexions mesConnexions = new Connexions();
        Utilitaires util = new Utilitaires();
        Session session = null;
        Transaction tx = null;
        // A null reply returns an empty fragment without touching errorGLOBAL, so dechargerFSETLA
        // sees whatever code was there before.
        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
                "SSV_DechargerBeneficiaires", "", "", argumentsSV));
        StringBuffer output = new StringBuffer(64000);
        if (reponse != null) {
            DecodageAPI decapi = new DecodageAPI();
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(reponse);
            Base64 b64 = new Base64();
            // Set per card in mode 131 to that card's group 40 view, which is then stored with
            // each beneficiary instead of the converted groups.
            ObjGrpInfo objetCV131 = null;
            boolean mode131 = false;
            // Pads key values to two digits: 5 gives "05", 12 stays "12".
            DecimalFormat formatter00 = new DecimalFormat("00");
            try {
                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();
                Document document = sxb.build(sr);
                Element racine = document.getRootElement();
                errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
                // The codes are recorded but not tested; decoding proceeds, and a broken buffer
                // ends in the catch with 2001.
                errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
                String data = racine.getChild("function").getChild("buffer").getValue();
                ObjGrpInfo objetCVFull = decapi.decodeBufferComplet(b64.decode(data));
                try {
                    String debug_ssv = decapi.getChaineDebugGroupeInfo();
                    String param = util.getParamFromDatabase(0, 150, session);
                    if (new Integer(param.substring(0, 1)).intValue() == 1) {
                        output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV : " +
                                "Dechargement bénéficiaires TLA") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
                    }
                } catch (Exception e) {
                    logger.warn("Impossible d'envoyer les informations de debuggages");
                    logger.warn(e);
                }
                DgBeneficiaires benef = null;
                ObjGrpInfo objetGrp101 = objetCVFull.getFromType(101);
                // No group 101 means the reply uses the group 40 layout. Each group 40 and its
                // dependants are rewritten into groups 101, 104, 105, 106, 107, 108 and 110 so
                // that the general card loop below treats both layouts alike.
                if (objetGrp101.size() == 0) {
                    // mode 131
                    ObjGrpInfo objetGrp40 = objetCVFull.getFromType(40);
                    // One pass per card in group 40 form.
                    for (int idx = 0; idx < objetGrp40.size(); idx++) {
                        // The dependency view of the idx-th group 40 supplies its groups 41 and
                        // 42; the converted groups 107 and 108 are added into this view rather
                        // than into objetCVFull.
                        ObjGrpInfo objetCV = objetCVFull.getFromTypeWithDependency(40, idx);
                        // Once any group 40 exists, mode131 is true for every card; it is written
                        // as <mode131> and stored in DgBeneficiaires.
                        mode131 = true;
                        objetGrp101 = new ObjGrpInfo();
                        GRP_0101 grp101 = new GRP_0101();
                        grp101.TypeCarteVitale = ((GRP_0040) objetGrp40.elementAt(idx)).TypeCarteVitale;
                        grp101.NoSerieCarteVitale = ((GRP_0040) objetGrp40.elementAt(idx)).NoSerieCarteVitale;
                        grp101.TypeRUF_IdentificateurPorteur = ((GRP_0040) objetGrp40.elementAt(idx)).TypeIdentificationPorteur;
                        grp101.NoNationalImmatriculationNIR = ((GRP_0040) objetGrp40.elementAt(idx)).NoNationalImmatriculationNIR;
                        // The key is re-padded to two digits, e.g. "7" gives "07"; a non-numeric
                        // key throws and ends the whole call with 2001.
                        grp101.ClefNIR = formatter00.format((new Integer(((GRP_0040) objetGrp40.elementAt(idx)).ClefNIR)).intValue());
                        grp101.CodeRegime = ((GRP_0040) objetGrp40.elementAt(idx)).CodeRegime;
                        grp101.CaisseGestionnaire = ((GRP_0040) objetGrp40.elementAt(idx)).CaisseGestionnaire;
                        grp101.CentreGestionnaire = ((GRP_0040) objetGrp40.elementAt(idx)).CentreGestionnaire;
                        grp101.CodeGestion = ((GRP_0040) objetGrp40.elementAt(idx)).CodeGestion;
                        objetGrp101.add(grp101);
                        // Added both to the list that drives the card loop and to objetCVFull,
                        // from which the per-card dependency groups are read later.
                        objetCVFull.add(grp101);
                        // Each group 41 is one beneficiary; its fixed fields become a group 104
                        // and its variable-length ChampsComplementaires array becomes the period
                        // groups.
                        ObjGrpInfo objetGrp41 = objetCV.getFromType(41);
                        for (int i = 0; i < objetGrp41.size(); i++) {
                            GRP_0104 grp104 = new GRP_0104();
                            GRP_0105 grp105 = new GRP_0105();
                            GRP_0106 grp106 = new GRP_0106();
                            GRP_0107 grp107 = new GRP_0107();
                            Vector grp108Vect = new Vector();
                            // je duplique ma ligne comme prévu
                            grp104.NonUsuelBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).NonUsuelBeneficiaire;
                            // Fields are copied one by one because groups 41 and 104 use different
                            // names for the same data, e.g. Adresse becomes AdresseLigne1.
                            grp104.NomPatronymiqueBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).NomPatronymiqueBeneficiaire;
                            grp104.Prenom = ((GRP_0041) objetGrp41.elementAt(i)).Prenom;
                            grp104.AdresseLigne1 = ((GRP_0041) objetGrp41.elementAt(i)).Adresse;
                            grp104.DateNaissanceBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).DateNaissanceBeneficiaire;
                            grp104.RangNaissance = ((GRP_0041) objetGrp41.elementAt(i)).RangNaissance;
                            grp104.Qualite = ((GRP_0041) objetGrp41.elementAt(i)).Qualite;
                            // A blank quality becomes "00" so the label lookup, the deletion key
                            // and the stored row all use the same value.
                            if (grp104.Qualite.length() == 0)
                                grp104.Qualite = "00";
                            objetCVFull.add(grp104);
                            /* groupe 0041 ajouté on peut créer les groupes de la structure d'emprunt 105 à
                            108*/
                            int offsetActuel = 0;
                            // ChampsComplementaires is read as three counted sections laid end to
                            // end: an AMO count followed by that many start/end pairs, a mutual
                            // count followed by its pairs, then a coverage count followed by
                            // groups of four (start, end, ALD code, situation code). offsetActuel
                            // points at each section's count and offset counts entries within it.
                            int offset = 0;
                            // 0105 52
                            int NbPeriodesAMO = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            // Example: {"1","d1","0","0","1","d2","d3","a","s"} gives one AMO
                            // period at indexes 1 and 2 with its end "0" turned into empty, a
                            // mutual count of 0 at index 3, and one coverage at indexes 5 to 8
                            // after its count at index 4. A non-numeric count, or one that runs
                            // past the array end, throws and the call reports 2001.
                            for (int j = 0; j < NbPeriodesAMO; j++) {
                                grp105 = new GRP_0105();
                                // A date of "0" marks an absent bound and is stored as empty.
                                grp105.DateDebutDroitsAMO = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 1];
                                if (grp105.DateDebutDroitsAMO.equals("0"))
                                    grp105.DateDebutDroitsAMO = "";
                                grp105.DateFinDroitsAMO = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 2];
                                if (grp105.DateFinDroitsAMO.equals("0"))
                                    grp105.DateFinDroitsAMO = "";
                                objetCVFull.add(grp105);
                                offset++;
                            }
                            // 0107 50 avec empilage 0108 53
                            offsetActuel = NbPeriodesAMO * 2 + 1;
                            // offsetActuel now points at the mutual count, just after the AMO
                            // pairs: with two AMO periods it is 2*2+1 = 5.
                            int nbPeriodesMutuelle = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            for (int j = 0; j < nbPeriodesMutuelle; j++) {
                                GRP_0108 grp108 = new GRP_0108();
                                // Mutual pairs are read relative to the count's position: the k-th
                                // pair sits at offsetActuel + 2k + 1 and offsetActuel + 2k + 2.
                                grp108.DateDebutDroitsMutuelle = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 1 + offsetActuel];
                                if (grp108.DateDebutDroitsMutuelle.equals("0"))
                                    grp108.DateDebutDroitsMutuelle = "";
                                grp108.DateFinDroitsMutuelle = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 2 + offsetActuel];
                                if (grp108.DateFinDroitsMutuelle.equals("0"))
                                    grp108.DateFinDroitsMutuelle = "";
                                // Mutual periods are held back until the group 107 has been built,
                                // so they are added after it.
                                grp108Vect.addElement(grp108);
                                offset++;
                            }
                            // 0106 46
                            offsetActuel = nbPeriodesMutuelle * 2 + 1 + offsetActuel;
                            // The coverage count follows the mutual pairs, at the previous offset
                            // plus twice the mutual count plus 1.
                            int nbPeriodesCouverture = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            for (int j = 0; j < nbPeriodesCouverture; j++) {
                                grp106 = new GRP_0106();
                                // Coverage entries have four fields each, hence the stride of 4.
                                grp106.DateDebutCodeCouverture = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 4 + 1 + offsetActuel];
                                if (grp106.DateDebutCodeCouverture.equals("0"))
                                    grp106.DateDebutCodeCouverture = "";
                                grp106.DateFinDroitsCodeCouverture = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 4 + 2 + offsetActuel];
                                if (grp106.DateFinDroitsCodeCouverture.equals("0"))
                                    grp106.DateFinDroitsCodeCouverture = "";
                                grp106.CodeALD = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 4 + 3 + offsetActuel];
                                grp106.CodeSituation = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 4 + 4 + offsetActuel];
                                objetCVFull.add(grp106);
                                offset++;
                            }
                            // 0107
                            grp107.IdentificationMutuelle = ((GRP_0041) objetGrp41.elementAt(i)).IdentificationMutuelle;
                            grp107.GarantiesEffectives = ((GRP_0041) objetGrp41.elementAt(i)).GarantiesEffectives;
                            // The group 107 is added only when a mutual identification is present,
                            // while its group 108 periods are added in every case.
                            if (grp107.IdentificationMutuelle.length() > 0)
                                objetCV.add(grp107);
                            // 0108
                            for (int j = 0; j < grp108Vect.size(); j++)
                                objetCV.add((GRP_0108) grp108Vect.elementAt(j));
                        }
                        // 0042 55 -> 0110
                        ObjGrpInfo objetGrp42 = objetCV.getFromType(42);
                        // Each group 42 becomes a group 110 billing context; the AMC zone has no
                        // source in the group 40 layout and is left empty.
                        for (int i = 0; i < objetGrp42.size(); i++) {
                            GRP_0042 grp042 = (GRP_0042) objetGrp42.elementAt(i);
                            GRP_0110 grp110 = new GRP_0110();
                            grp110.DateLectureCarteVitale = grp042.DateLectureCarteVitale;
                            grp110.TypeContexteFacturation = grp042.TypeContexteFacturation;
                            grp110.AccidentDroitCommun = grp042.AccidentDroitCommun;
                            grp110.DateAccidentDroitCommun = grp042.DateAccidentDroitCommun;
                            grp110.DateMaternite = grp042.DateMaternite;
                            grp110.DateAccidentTravail = grp042.DateAccidentTravail;
                            grp110.NoAccidentTravailPlusClef = grp042.NoAccidentTravailPlusClef;
                            grp110.ZoneAMC = "";
                            objetCVFull.add(grp110);
                        }
                        // fin du traitement mode 131
                    }
                }
                // cas général
                for (int idx = 0; idx < objetGrp101.size(); idx++) {
                    // Two <carteVitale> elements are opened per card: this outer one, closed after
                    // all of the card's beneficiaries, and the inner one with GRP="101" holding
                    // the card fields. getBeneficiaire relies on this nesting to find the inner
                    // card data and the first beneficiary of each outer element.
                    output.append("<carteVitale>");
                    // An empty key is set to "0" in the group itself, so every later formatting of
                    // it yields "00" instead of throwing.
                    if (((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR.length() == 0)
                        ((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR = "0";
                    // Serial number and NIR are written without special characters through
                    // StringOperation.sansCaracteresSpeciaux; dates go through convertDatetoInt.
                    output.append("<carteVitale GRP=\"101\"><mode131>" + util.convertBooleanToInt(mode131) + "</mode131>" +
                            "<type>" + ((GRP_0101) objetGrp101.elementAt(idx)).TypeCarteVitale + "</type>" +
                            "<numeroSerie>" + StringOperation.sansCaracteresSpeciaux(((GRP_0101) objetGrp101.elementAt(idx)).NoSerieCarteVitale, false) + "</numeroSerie>" +
                            "<dateFinValidite>" + util.convertDatetoInt(((GRP_0101) objetGrp101.elementAt(idx)).DateFinValiditeCarteVitale) + "</dateFinValidite>" +
                            "<donneesAdministrationRUF1>" + ((GRP_0101) objetGrp101.elementAt(idx)).DonneesAdministrationCarteRUF1 + "</donneesAdministrationRUF1>" +
                            "<donneesAdministrationRUF2>" + ((GRP_0101) objetGrp101.elementAt(idx)).DonneesAdministrationCarteRUF2 + "</donneesAdministrationRUF2>" +
                            "<donneesAdministration>" + ((GRP_0101) objetGrp101.elementAt(idx)).DonneesAdministrationCarte + "</donneesAdministration>" +
                            "<typeRUFPorteur>" + ((GRP_0101) objetGrp101.elementAt(idx)).TypeRUF_IdentificateurPorteur + "</typeRUFPorteur>" +
                            "<NIR>" + StringOperation.sansCaracteresSpeciaux(((GRP_0101) objetGrp101.elementAt(idx)).NoNationalImmatriculationNIR, false) + "</NIR>" +
                            "<codeRegime>" + ((GRP_0101) objetGrp101.elementAt(idx)).CodeRegime + "</codeRegime>" +
                            "<caisseGestionnaire>" + ((GRP_0101) objetGrp101.elementAt(idx)).CaisseGestionnaire + "</caisseGestionnaire>" +
                            "<centreGestionnaire>" + ((GRP_0101) objetGrp101.elementAt(idx)).CentreGestionnaire + "</centreGestionnaire>" +
                            "<codeGestion>" + ((GRP_0101) objetGrp101.elementAt(idx)).CodeGestion + "</codeGestion>" +
                            "<donneesRUFFamille>" + ((GRP_0101) objetGrp101.elementAt(idx)).DonneesRUF_Famille + "</donneesRUFFamille>");
                    // <cleNIR> falls back to "00" when the key is not numeric.
                    String cleNir = "00";
                    try {
                        cleNir = formatter00.format((new Integer(((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR)).intValue());
                    } catch (Exception e) {
                    }
                    output.append("<cleNIR>" + cleNir + "</cleNIR>");
                    // Immatriculation of the card: NIR followed by the two-digit key, e.g. NIR
                    // "123" and key "7" give "12307". It keys the DgBeneficiaires cleanup and
                    // feeds the INSC for quality "00".
                    String noImmat = "" + ((GRP_0101) objetGrp101.elementAt(idx)).NoNationalImmatriculationNIR + cleNir;
                    String value = ((GRP_0101) objetGrp101.elementAt(idx)).CodeRegime;
                    // Each label lookup tolerates an unknown code: a null result writes an empty
                    // label.
                    DicoCodeRegime dcr = (DicoCodeRegime) util.findLibelleFromCode(value, "DicoCodeRegime", "CodeRegime", session);
                    String libelle;
                    if (dcr != null)
                        libelle = dcr.getLibelle();
                    else
                        libelle = "";
                    output.append("<libelleRegime>" + util.xmlFormat(libelle) + "</libelleRegime>");
                    value = ((GRP_0101) objetGrp101.elementAt(idx)).CaisseGestionnaire;
                    DicoOrganismes dorg = (DicoOrganismes) util.findLibelleFromCode(value, "DicoOrganismes", "CodeCaisse", session);
                    if (dorg != null)
                        libelle = dorg.getNomCaisse();
                    else
                        libelle = "";
                    output.append("<libelleCaisse>" + util.xmlFormat(libelle) + "</libelleCaisse>");
                    value = ((GRP_0101) objetGrp101.elementAt(idx)).CodeGestion;
                    DicoCodeGestion dcg = (DicoCodeGestion) util.findLibelleFromCode(value, "DicoCodeGestion", "CodeGestion", session);
                    if (dcg != null)
                        libelle = dcg.getLibelleGestion();
                    else
                        libelle = "";
                    output.append("<libelleGestion>" + util.xmlFormat(libelle) + "</libelleGestion>");
                    output.append("</carteVitale>");
                    // Groups that depend on the idx-th group 101, master included; the beneficiary
                    // loop and the stored group block both come from this view.
                    ObjGrpInfo objetCV = objetCVFull.getFromTypeWithDependencyAndMaster(101, idx);
                    if (mode131)
                        objetCV131 = objetCVFull.getFromTypeWithDependencyAndMaster(40, idx);
                    // Service periods (group 102) and accident data (group 103) are written once
                    // per card, before its beneficiaries.
                    ObjGrpInfo objetGrp102 = objetCV.getFromType(102);
                    for (int i = 0; i < objetGrp102.size(); i++) {
                        output.append("<serviceAMOFamille GRP=\"102\"><code>" + ((GRP_0102) objetGrp102.elementAt(i)).CodeServiceAMO_Famille + "</code>" +
                                "<dateDebut>" + util.convertDatetoInt(((GRP_0102) objetGrp102.elementAt(i)).DateDebutCodeServiceAMO_Famille) + "</dateDebut>" +
                                "<dateFin>" + util.convertDatetoInt(((GRP_0102) objetGrp102.elementAt(i)).DateFinCodeServiceAMO_Famille) + "</dateFin></serviceAMOFamille>");
                    }
                    ObjGrpInfo objetGrp103 = objetCV.getFromType(103);
                    for (int i = 0; i < objetGrp103.size(); i++) {
                        output.append("<donneesAccidentAT GRP=\"103\"><organismeDestinataireAT1>" + ((GRP_0103) objetGrp103.elementAt(i)).OrganismeDestinataireAT1 + "</organismeDestinataireAT1>" +
                                "<codeAT1>" + ((GRP_0103) objetGrp103.elementAt(i)).CodeAT1_BGDH + "</codeAT1>" +
                                "<identifiantAT1>" + ((GRP_0103) objetGrp103.elementAt(i)).IdentifiantAT1 + "</identifiantAT1>" +
                                "<organismeDestinataireAT2>" + ((GRP_0103) objetGrp103.elementAt(i)).OrganismeDestinataireAT2 + "</organismeDestinataireAT2>" +
                                "<codeAT2>" + ((GRP_0103) objetGrp103.elementAt(i)).CodeAT2_BGDH + "</codeAT2>" +
                                "<identifiantAT2>" + ((GRP_0103) objetGrp103.elementAt(i)).IdentifiantAT2 + "</identifiantAT2>" +
                                "<organismeDestinataireAT3>" + ((GRP_0103) objetGrp103.elementAt(i)).OrganismeDestinataireAT3 + "</organismeDestinataireAT3>" +
                                "<codeAT3>" + ((GRP_0103) objetGrp103.elementAt(i)).CodeAT3_BGDH + "</codeAT3>" +
                                "<identifiantAT3>" + ((GRP_0103) objetGrp103.elementAt(i)).IdentifiantAT3 + "</identifiantAT3></donneesAccidentAT>");
                    }
                    ObjGrpInfo objetGrp104 = objetCV.getFromType(104);
                    // Quality labels are resolved in a first pass, so the per-beneficiary loop
                    // below just reads libelleQualite[i].
                    String[] libelleQualite = new String[objetGrp104.size()];
                    for (int i = 0; i < objetGrp104.size(); i++) {
                        String value2 = ((GRP_0104) objetGrp104.elementAt(i)).Qualite;
                        // A blank quality is written back into the group as "00", so the deletion
                        // query and the stored row below see "00" as well.
                        if (value2.length() == 0)
                            ((GRP_0104) objetGrp104.elementAt(i)).Qualite = value2 = "00";
                        // A one-character quality is padded for the label lookup only; the group
                        // keeps the single character, which is what the query and the stored row
                        // use.
                        if (value2.length() == 1)
                            value2 = "0" + value2;
                        DicoQualite dq = (DicoQualite) util.findLibelleFromCode(value2, "DicoQualite", "CodeQualite", session);
                        if (dq != null)
                            libelleQualite[i] = dq.getLibelleQualite();
                        else
                            libelleQualite[i] = "";
                    }
                    boolean ajoutBeneficiaireBase;
                    // For each beneficiary the DgBeneficiaires rows are removed first and then,
                    // when it has a birth date, a fresh row is inserted, so reading the same TLA
                    // twice leaves one row per beneficiary.
                    for (int i = 0; i < objetGrp104.size(); i++) {
                        // Précaution supplémentaires -> on supprime tous les enregistrements correspondant à
                        // ce beneficiaire
                        String requeteSupp = "from DgBeneficiaires as tab where tab.Numeroimmatriculation=? " +
                                "and tab.Datenaissance=? " +
                                "and tab.Ranggemellaire=? " +
                                "and tab.Qualite=? ";
                        List recordsetSupp;
                        // Matching rows share the card's immatriculation, the converted birth
                        // date, the birth rank and the quality as held in the group; each value is
                        // bound as a string.
                        recordsetSupp = session.find(requeteSupp,
                                new Object[] {
                                        noImmat,
                                        String.valueOf(util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire)),
                                        String.valueOf(((GRP_0104) objetGrp104.elementAt(i)).RangNaissance),
                                        String.valueOf(((GRP_0104) objetGrp104.elementAt(i)).Qualite) },
                                new Type[] { Hibernate.STRING, Hibernate.STRING, Hibernate.STRING, Hibernate.STRING });
                        Iterator itRecordsetSupp = recordsetSupp.iterator();
                        while (itRecordsetSupp.hasNext()) {
                            DgBeneficiaires dgben = (DgBeneficiaires) itRecordsetSupp.next();
                            session.delete(dgben);
                            // Each delete is committed as it happens, so a later failure in this
                            // call does not bring the removed rows back.
                            tx.commit();
                        }
                        tx.commit();
                        output.append("<donneesBeneficiaireAMO GRP=\"104\"><nomUsuel>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).NonUsuelBeneficiaire) + "</nomUsuel>" +
                                "<nomPatronymique>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).NomPatronymiqueBeneficiaire) + "</nomPatronymique>" +
                                "<prenom>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).Prenom) + "</prenom>" +
                                "<adresse1>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).AdresseLigne1) + "</adresse1>" +
                                "<adresse2>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).AdresseLigne2) + "</adresse2>" +
                                "<adresse3>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).AdresseLigne3) + "</adresse3>" +
                                "<adresse4>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).AdresseLigne4) + "</adresse4>" +
                                "<adresse5>" + util.xmlFormat(((GRP_0104) objetGrp104.elementAt(i)).AdresseLigne5) + "</adresse5>" +
                                "<NIRCertifie>" + ((GRP_0104) objetGrp104.elementAt(i)).NIR_Certifie + "</NIRCertifie>" +
                                "<dateCertificationNIR>" + util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateCertificationNIR) + "</dateCertificationNIR>" +
                                "<dateNaissance>" + util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire) + "</dateNaissance>" +
                                "<rangGemellaire>" + ((GRP_0104) objetGrp104.elementAt(i)).RangNaissance + "</rangGemellaire>" +
                                "<qualite>" + ((GRP_0104) objetGrp104.elementAt(i)).Qualite + "</qualite>" +
                                "<libelleQualite>" + util.xmlFormat(libelleQualite[i]) + "</libelleQualite>" +
                                "<codeServiceAMO>" + ((GRP_0104) objetGrp104.elementAt(i)).CodeServiceAMO_Beneficiaire + "</codeServiceAMO>" +
                                "<dateDebutServiceAMO>" + util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateDebutCodeServiceAMO_Beneficiaire) + "</dateDebutServiceAMO>" +
                                "<dateFinServiceAMO>" + util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateFinCodeServiceAMO_Beneficiaire) + "</dateFinServiceAMO>" +
                                "<donneesRUFAMO>" + ((GRP_0104) objetGrp104.elementAt(i)).DonneesRUF_AMO_Beneficiaire + "</donneesRUFAMO>");
                        try {
                            // The certified key is padded to two digits; when it is blank or not
                            // numeric an empty <cleNIR /> is written instead of failing.
                            output.append("<cleNIR>" + formatter00.format((new Integer(((GRP_0104) objetGrp104.elementAt(i)).ClefNIR_Certifie)).intValue()) + "</cleNIR>");
                        } catch (Exception e) {
                            output.append("<cleNIR />");
                        }
                        // Dependency view of the i-th group 104: its periods, mutual, AMC and
                        // billing-context groups.
                        ObjGrpInfo objetDep1 = objetCV.getFromTypeWithDependency(104, i);
                        // Inclusion de la date de lecture de la carte si les informations xxx-xxxx sont présentes.
                        // On enregistre la date dans la base
                        ObjGrpInfo objetGrp110 = objetDep1.getFromType(110);
                        // Stays empty when the beneficiary has no group 110.
                        String dateLecture = "";
                        if (objetGrp110.size() > 0) {
                            dateLecture = ((GRP_0110) objetGrp110.elementAt(0)).DateLectureCarteVitale;
                            // Only a 12-character reading date is kept, cut to its first 8
                            // characters; any other length stores an empty date.
                            if (dateLecture.length() == 12)
                                dateLecture = dateLecture.substring(0, 8);
                            else
                                dateLecture = "";
                        }
                        /** On n'enregistre en base que les beneficiaires ayant une qualite
                         * et une date de naissance
                         */
                        ajoutBeneficiaireBase = true;
                        // Quality can no longer be blank here, since blanks were replaced with
                        // "00" above, so a missing birth date alone keeps the beneficiary out of
                        // the database while it is still written to the XML.
                        if (((GRP_0104) objetGrp104.elementAt(i)).Qualite.length() == 0 || 
                                ((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire.length() == 0 )
                            ajoutBeneficiaireBase = false;
                        if (ajoutBeneficiaireBase) {
                            benef = new DgBeneficiaires();
                            // The stored immatriculation re-pads the card key, giving the same
                            // value as noImmat.
                            benef.setNumeroimmatriculation("" + ((GRP_0101) objetGrp101.elementAt(idx)).NoNationalImmatriculationNIR +
                                    formatter00.format((new Integer(((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR)).intValue()));
                            benef.setDatelecturecartevitale(dateLecture);
                            benef.setQualite(((GRP_0104) objetGrp104.elementAt(i)).Qualite);
                            benef.setDatenaissance(util.convertDatetoInt(((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire));
                            benef.setRanggemellaire(((GRP_0104) objetGrp104.elementAt(i)).RangNaissance);
                            benef.setNombeneficiaire(((GRP_0104) objetGrp104.elementAt(i)).NonUsuelBeneficiaire);
                            benef.setPrenombeneficiaire(((GRP_0104) objetGrp104.elementAt(i)).Prenom);
                            benef.setNocartevitale(StringOperation.sansCaracteresSpeciaux(((GRP_0101) objetGrp101.elementAt(idx)).NoSerieCarteVitale, false));
                            benef.setTypecartevitale(((GRP_0101) objetGrp101.elementAt(idx)).TypeCarteVitale);
                            benef.setDatevaliditecartevitale(util.convertDatetoInt(((GRP_0101) objetGrp101.elementAt(idx)).DateFinValiditeCarteVitale));
                            benef.setRegimebeneficiiaire(((GRP_0101) objetGrp101.elementAt(idx)).CodeRegime);
                            benef.setCaissebeneficiaire(((GRP_0101) objetGrp101.elementAt(idx)).CaisseGestionnaire);
                            benef.setCentrebeneficiaire(((GRP_0101) objetGrp101.elementAt(idx)).CentreGestionnaire);
                            // par défaut on set -LC-
                            benef.setContextefacturation("LC");
                            // mode131 is stored as 0 or 1 through convertBooleanToInt.
                            benef.setMode131(new Integer(util.convertBooleanToInt(mode131)));
                            // par défaut
                            benef.setAdrFlux("");
                            benef.setAdrDateref("");
                            benef.setAdrDateappel("");
                        }
                        // calcul de l'INSC
                        INSC inscUtils = new INSC();
                        // The INSC uses the card's immatriculation for quality "00" or "0", and
                        // the beneficiary's own certified NIR followed by its certified key for
                        // any other quality.
                        String nirToUseForINSC = "";
                        // crado mais Sesam Vitale ....
                        if (((GRP_0104) objetGrp104.elementAt(i)).Qualite.equals("00") ||
                                ((GRP_0104) objetGrp104.elementAt(i)).Qualite.equals("0"))
                            nirToUseForINSC = noImmat;
                        else
                            nirToUseForINSC = "" + ((GRP_0104) objetGrp104.elementAt(i)).NIR_Certifie + ((GRP_0104) objetGrp104.elementAt(i)).ClefNIR_Certifie;
                        // The first name, the raw birth date and the chosen number are the only
                        // INSC inputs.
                        inscUtils.calculerINSC(((GRP_0104) objetGrp104.elementAt(i)).Prenom, ((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire, nirToUseForINSC);
                        // On success the INSC and its key come from getInsc()[0] and getInsc()[1];
                        // otherwise the error number goes into an attribute, followed by an empty
                        // key element.
                        if (inscUtils.getErreur() == 0) {
                            output.append("<INSC>" + inscUtils.getInsc()[0] + "</INSC><cleINSC>" + inscUtils.getInsc()[1] + "</cleINSC>");
                        } else {
                            output.append("<INSC erreur='" + inscUtils.getErreur() + "' /><cleINSC />");
                        }
                        ObjGrpInfo objetGrp105 = objetDep1.getFromType(105);
                        for (int j = 0; j < objetGrp105.size(); j++) {
                            output.append("<periodeDroitsAMO GRP=\"105\"><dateDebut>" + util.convertDatetoInt(((GRP_0105) objetGrp105.elementAt(j)).DateDebutDroitsAMO) + "</dateDebut>" +
                                    "<dateFin>" + util.convertDatetoInt(((GRP_0105) objetGrp105.elementAt(j)).DateFinDroitsAMO) + "</dateFin></periodeDroitsAMO>");
                        }
                        ObjGrpInfo objetGrp106 = objetDep1.getFromType(106);
                        for (int j = 0; j < objetGrp106.size(); j++) {
                            output.append("<periodeCodeCouverture GRP=\"106\"><dateDebut>" + util.convertDatetoInt(((GRP_0106) objetGrp106.elementAt(j)).DateDebutCodeCouverture) + "</dateDebut>" +
                                    "<dateFin>" + util.convertDatetoInt(((GRP_0106) objetGrp106.elementAt(j)).DateFinDroitsCodeCouverture) + "</dateFin>" +
                                    "<codeALD>" + ((GRP_0106) objetGrp106.elementAt(j)).CodeALD + "</codeALD>" +
                                    "<codeSituation>" + ((GRP_0106) objetGrp106.elementAt(j)).CodeSituation + "</codeSituation></periodeCodeCouverture>");
                        }
                        ObjGrpInfo objetGrp107 = objetDep1.getFromType(107);
                        for (int j = 0; j < objetGrp107.size(); j++) {
                            // benef exists only when ajoutBeneficiaireBase is true, which guards
                            // each write; with several groups 107 the values of the last one
                            // remain.
                            if (ajoutBeneficiaireBase) {
                                benef.setIdentificiationmutuelle(((GRP_0107) objetGrp107.elementAt(j)).IdentificationMutuelle);
                                benef.setIndicateurtraitement(((GRP_0107) objetGrp107.elementAt(j)).IndicateurTraitementMutuelle);
                                benef.setGarantieseffectives(((GRP_0107) objetGrp107.elementAt(j)).GarantiesEffectives);
                                benef.setCodeaiguillagests(((GRP_0107) objetGrp107.elementAt(j)).CodeAiguillageSTS);
                            }
                            output.append("<donneesMutuelle GRP=\"107\"><identificationMutuelle>" + ((GRP_0107) objetGrp107.elementAt(j)).IdentificationMutuelle + "</identificationMutuelle>" +
                                    "<garantiesEffectives>" + ((GRP_0107) objetGrp107.elementAt(j)).GarantiesEffectives + "</garantiesEffectives>" +
                                    "<indicateurTraitement>" + ((GRP_0107) objetGrp107.elementAt(j)).IndicateurTraitementMutuelle + "</indicateurTraitement>" +
                                    "<typeServicesAssocies>" + ((GRP_0107) objetGrp107.elementAt(j)).TypeServicesAssocies + "</typeServicesAssocies>" +
                                    "<servicesAssociesContrat>" + ((GRP_0107) objetGrp107.elementAt(j)).ServicesAsociesAuContrat + "</servicesAssociesContrat>" +
                                    "<codeAiguillageSTS>" + ((GRP_0107) objetGrp107.elementAt(j)).CodeAiguillageSTS + "</codeAiguillageSTS>");
                            ObjGrpInfo objetDep2 = objetDep1.getFromTypeWithDependency(107, j);
                            ObjGrpInfo objetGrp108 = objetDep2.getFromType(108);
                            for (int k = 0; k < objetGrp108.size(); k++) {
                                output.append("<periodeDroitsMutuelle GRP=\"108\"><dateDebut>" + util.convertDatetoInt(((GRP_0108) objetGrp108.elementAt(k)).DateDebutDroitsMutuelle) + "</dateDebut>" +
                                        "<dateFin>" + util.convertDatetoInt(((GRP_0108) objetGrp108.elementAt(k)).DateFinDroitsMutuelle) + "</dateFin></periodeDroitsMutuelle>");
                            }
                            output.append("</donneesMutuelle>");
                        }
                        ObjGrpInfo objetGrp109 = objetDep1.getFromType(109);
                        for (int j = 0; j < objetGrp109.size(); j++) {
                            // Group 109 values are written after those of group 107, so
                            // indicateurtraitement and codeaiguillagests end up from the last
                            // group 109 whenever one exists.
                            if (ajoutBeneficiaireBase) {
                                benef.setIdentificiationamc(((GRP_0109) objetGrp109.elementAt(j)).NoComplementaireB2);
                                benef.setNoadherentamc(((GRP_0109) objetGrp109.elementAt(j)).NoAdherentAMC);
                                benef.setDatedebutamc(util.convertDatetoInt(((GRP_0109) objetGrp109.elementAt(j)).DateDebutDonneesAMC));
                                benef.setDatefinamc(util.convertDatetoInt(((GRP_0109) objetGrp109.elementAt(j)).DateFinDonneesAMC));
                                benef.setIndicateurtraitement(((GRP_0109) objetGrp109.elementAt(j)).IndicateurTraitementAMC);
                                benef.setCodeaiguillagests(((GRP_0109) objetGrp109.elementAt(j)).CodeAiguillageSTS);
                            }
                            output.append("<donneesAMC GRP=\"109\"><numeroComplementaireB2>" + ((GRP_0109) objetGrp109.elementAt(j)).NoComplementaireB2 + "</numeroComplementaireB2>" +
                                    "<numeroComplementaireEDI>" + ((GRP_0109) objetGrp109.elementAt(j)).NoComplementaireEDI + "</numeroComplementaireEDI>" +
                                    "<numeroAdherent>" + ((GRP_0109) objetGrp109.elementAt(j)).NoAdherentAMC + "</numeroAdherent>" +
                                    "<indicateurTraitement>" + ((GRP_0109) objetGrp109.elementAt(j)).IndicateurTraitementAMC + "</indicateurTraitement>" +
                                    "<dateDebut>" + util.convertDatetoInt(((GRP_0109) objetGrp109.elementAt(j)).DateDebutDonneesAMC) + "</dateDebut>" +
                                    "<dateFin>" + util.convertDatetoInt(((GRP_0109) objetGrp109.elementAt(j)).DateFinDonneesAMC) + "</dateFin>" +
                                    "<codeRoutage>" + ((GRP_0109) objetGrp109.elementAt(j)).CodeRoutageAMC + "</codeRoutage>" +
                                    "<identifiantHote>" + ((GRP_0109) objetGrp109.elementAt(j)).IdentificationHoteAMC + "</identifiantHote>" +
                                    "<nomDomaine>" + ((GRP_0109) objetGrp109.elementAt(j)).NomDomaineAMC + "</nomDomaine>" +
                                    "<codeAiguillageSTS>" + ((GRP_0109) objetGrp109.elementAt(j)).CodeAiguillageSTS + "</codeAiguillageSTS>" +
                                    "<typeServicesAssocies>" + ((GRP_0109) objetGrp109.elementAt(j)).TypeServicesAssocies + "</typeServicesAssocies>" +
                                    "<servicesAssociesContrat>" + ((GRP_0109) objetGrp109.elementAt(j)).ServicesAssociesAuContrat + "</servicesAssociesContrat></donneesAMC>");
                        }
                        ObjGrpInfo objetGrp111 = objetDep1.getFromType(111);
                        for (int j = 0; j < objetGrp111.size(); j++) {
                            // RUF data is Base64-encoded for the XML rather than written as text.
                            output.append("<donneesBeneficiaireAMC GRP=\"111\"><donneesRUF>" + b64.encode(((GRP_0111) objetGrp111.elementAt(j)).DonneesRUF_BeneficiaireComplementaire) + "</donneesRUF></donneesBeneficiaireAMC>");
                        }
                        // on ajoute un champ qui correspond aux
                        // groupes d'informations bénéficiaires
                        if (!mode131)
                            data = b64.encode(objetCV.genererBloc());
                        else {
                            // data, which held the reply buffer, is reused for the Base64 group
                            // block stored in Buffergroupeinfo: the card's group 101 view
                            // normally, the original group 40 view in mode 131 when one was found.
                            if (objetCV131 != null)
                                data = b64.encode(objetCV131.genererBloc());
                            else
                                data = b64.encode(objetCV.genererBloc());
                        }
                        // The same block is saved with the row, so the beneficiary's groups are
                        // kept alongside the decoded fields.
                        if (ajoutBeneficiaireBase)
                            benef.setBuffergroupeinfo(data);
                        output.append("</donneesBeneficiaireAMO>");
                        // insertion en base
                        if (ajoutBeneficiaireBase) {
                            // Saved and committed per beneficiary, after the deletion above.
                            benef.setId(new Long(Utilitaires.currentTimeNano()));
                            session.save(benef);
                            tx.commit();
                        }
                        // ecriture du contexte de facturation si c'est possible
                        objetGrp110 = objetDep1.getFromType(110);
                        // The billing context is written only when a group 110 exists, and only
                        // from its first occurrence.
                        if (objetGrp110.size() > 0) {
                            output.append("<contexteFacturation GRP=\"110\"><dateLecture>" + util.convertDatetoInt(((GRP_0110) objetGrp110.elementAt(0)).DateLectureCarteVitale) + "</dateLecture>" +
                                    "<typeContexteFacturation>" + ((GRP_0110) objetGrp110.elementAt(0)).TypeContexteFacturation + "</typeContexteFacturation>" +
                                    "<accidentDroitCommun>" + ((GRP_0110) objetGrp110.elementAt(0)).AccidentDroitCommun + "</accidentDroitCommun>" +
                                    "<dateAccidentDroitCommun>" + util.convertDatetoInt(((GRP_0110) objetGrp110.elementAt(0)).DateAccidentDroitCommun) + "</dateAccidentDroitCommun>" +
                                    "<dateMaternite>" + util.convertDatetoInt(((GRP_0110) objetGrp110.elementAt(0)).DateMaternite) + "</dateMaternite>" +
                                    "<dateAT>" + util.convertDatetoInt(((GRP_0110) objetGrp110.elementAt(0)).DateAccidentTravail) + "</dateAT>" +
                                    "<noAT>" + ((GRP_0110) objetGrp110.elementAt(0)).NoAccidentTravailPlusClef + "</noAT>" +
                                    "<zoneAMC>" + ((GRP_0110) objetGrp110.elementAt(0)).ZoneAMC + "</zoneAMC></contexteFacturation>");
                        }
                    }
                    // Closes the outer <carteVitale> opened for this card.
                    output.append("</carteVitale>");
                }
                // The fragment becomes the result only after the final commit and close succeed.
                tx.commit();
                HibernateUtil.closeSession();
                bufferXML = output.toString();
            } catch (Exception ex) {
                bufferXML = "";
                errorGLOBAL = "2001";
                logger.fatal(ex);
                // Any failure returns an empty fragment with 2001; deletions and inserts already
                // committed stay in place.
                ex.printStackTrace();
            } finally {
                sr.close();
            }
        }
        // Returned unwrapped; dechargerFSETLA adds the <stream> root needed to parse it.
        return bufferXML;
    }

	// Finds a beneficiary in a list of Carte Vitale records and unloads the PdT invoices
	// of the TLA, where the SSV response updates or removes the matching invoices.



	private Element getBeneficiaire(String NIR, String dateNaissance, String rangGemellaire, List listBeneficiaires) {
		// Returns the outer <carteVitale> element whose inner card NIR plus key, and whose first
		// <donneesBeneficiaireAMO> birth date and rank, all equal the given strings; a null list
		// or no match gives null.
		if (listBeneficiaires == null)
			return (null);
		Iterator itBeneficiaires = listBeneficiaires.iterator();
		for (int i = 0; i < listBeneficiaires.size(); i++) {
			Element cv = (Element) itBeneficiaires.next();
			// getChild returns the first matching child, so only the first beneficiary of a card
			// is compared.
			Element donneesBeneficiaireAMO = cv.getChild("donneesBeneficiaireAMO");
			Element donneesCarteVitale = cv.getChild("carteVitale");
			if (donneesBeneficiaireAMO != null && donneesCarteVitale != null) {
				// NIR and key are concatenated to match the caller's immatriculation, e.g. "123"
				// and "07" give "12307"; the key in the XML is already two digits.
				String NIR_xml = donneesCarteVitale.getChild("NIR").getValue() + donneesCarteVitale.getChild("cleNIR").getValue();
				String dateNaissance_xml = donneesBeneficiaireAMO.getChild("dateNaissance").getValue();
				String rangGemellaire_xml = donneesBeneficiaireAMO.getChild("rangGemellaire").getValue();
				// Comparison is exact string equality on all three values, and the first card that
				// matches wins.
				if (NIR_xml.equals(NIR) && dateNaissance_xml.equals(dateNaissance) && rangGemellaire_xml.equals(rangGemellaire))
					return (cv);
			}
		}
		return (null);
	}

	/**
	 * Unloads all PdT invoices at status 4 for one doctor in a single SSV_DechargerFacturesPdT
	 * call. Each status-4 invoice contributes its encrypted FSE and DRE with their complements as
	 * groups 156 and 166 tagged with the invoice number; the reply's groups 153, 154, 163 and 164
	 * name the invoices the reader secured. Matched invoices go to status 0 and their PdT rows are
	 * deleted; with SHARED 0, unmatched ones go back to status 1. Returns an unwrapped fragment.
	 */
	public String dechargerFSEPdT2(String buffer, String identifiantLecteurSV, String argumentsSV) {
		logger.info("TLA.dechargerFacturesPdT - Déchargement des factures PdT du TLA");
		String bufferXML = "";
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		Base64 b64 = new Base64();
		StringBuffer output = new StringBuffer(64000);
		// Starts as every status-4 invoice and shrinks as reply groups match them; what is left is
		// what the SHARED reset below handles.
		List lstFacturesBase = new ArrayList();
		// PdT rows are only collected here and deleted after every reply group is handled, so an
		// invoice reached by both an FSE group and a DRE group still finds its row on the second
		// lookup.
		Set lstFactureSupprimer = new HashSet();
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Read once up front; the null check with startsWith lets a missing parameter simply
			// turn the debug output off.
			String param = util.getParamFromDatabase(0, 150, session);
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// external entities are not resolved
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			// IDMEDECIN and SHARED are both required; a missing or non-numeric value ends the call
			// with 2001 before anything is sent.
			int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
			int shared = new Integer(racine.getChild("SHARED").getValue()).intValue();
			ObjGrpInfo grpEntree = new ObjGrpInfo();
			// Newest invoices first; the int doctor id is concatenated into the query.
			lstFacturesBase = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Statuttla=4 order by tab.Datefacture DESC,tab.Nofacture");
			Iterator itFacturesBase = lstFacturesBase.iterator();
			for (int i = 0; i < lstFacturesBase.size(); i++) {
				DmFactures maFacture = (DmFactures)itFacturesBase.next();
				DmFacturesPdtTla maFactureTLA = null;
				List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
				Iterator itFacturesTLA = lstFacturesTLA.iterator();
				if (lstFacturesTLA.size() > 0) {
					maFactureTLA = (DmFacturesPdtTla)itFacturesTLA.next();
					if (maFactureTLA.getComplementFsePdt().length() > 0) {
						GRP_0156 grp156 = new GRP_0156();
						grp156.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));
						grp156.FSE_B2_Chiffree = maFactureTLA.getFseB2Chiffree();
						grp156.NoFacture = maFactureTLA.getNofacture();
						// NoFacture in each group lets the reply groups be matched back to
						// DmFactures rows.
						grpEntree.add(grp156);
					}
					if (maFactureTLA.getComplementDrePdt().length() > 0) {
						GRP_0166 grp166 = new GRP_0166();
						grp166.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));
						grp166.DRE_Chiffree = maFactureTLA.getDreB2Chiffree();
						grp166.NoFacture = maFactureTLA.getNofacture();
						grpEntree.add(grp166);
					}
				}
			}
			// With no group to send, no reader call is made and the fragment is empty; the
			// invoices keep status 4.
			if (grpEntree.size() > 0) {
				byte[] inputBloc = grpEntree.genererBloc();
				String groupesSSVEntree = b64.encode(inputBloc);
				// Parameter 150 starting with "1" adds a listing of the outgoing groups; the reply
				// listing is added further down under the same condition.
				if (param != null && param.startsWith("1")) {
					DecodageAPI decapi = new DecodageAPI();
					decapi.decodeBufferComplet(inputBloc);
					String debug_ssv = decapi.getChaineDebugGroupeInfo();
					output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV entrée: Déchargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
				}
				String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_DechargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));
				if (reponse != null) {
					Document docxml = sxb.build(new StringReader(reponse));
					racine = docxml.getRootElement();
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
					// Only a reply with both codes "0" changes the database; otherwise the codes
					// are kept and the fragment holds at most the input debug listing.
					if (errorAPI.equals("0") && errorGLOBAL.equals("0")) {
						DecodageAPI decapi = new DecodageAPI();
						data = racine.getChild("function").getChild("buffer").getValue();
						// An empty reply buffer skips all matching, but the SHARED reset below
						// still runs, so with SHARED 0 every status-4 invoice goes back to status
						// 1.
						if (data.length() > 0) {
							ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));
							ObjGrpInfo objGrp153 = objetFSE.getFromType(153);
							ObjGrpInfo objGrp154 = objetFSE.getFromType(154);
							ObjGrpInfo objGrp163 = objetFSE.getFromType(163);
							ObjGrpInfo objGrp164 = objetFSE.getFromType(164);
							String debug_ssv = decapi.getChaineDebugGroupeInfo();
							if (param != null && param.startsWith("1"))
								output.append("<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV sortie: Déchargement FSE PDT") + "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
							for (int i = 0; i < objGrp153.size(); i++) {
								GRP_0153 grp153 = (GRP_0153)objGrp153.elementAt(i);
								// Invoices are found by doctor and number whatever their status; a
								// group naming an unknown invoice, or one without a PdT row, is
								// ignored.
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp153.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setFseB2(grp153.FSE_B2_Securisee);
										maFacture.setRegroupementfse(b64.encode(grp153.CRL_FSE));
										maFacture.setStatuttla(new Integer(0));
										// Fully secured FSE: status 0 with securing type 3; the
										// partial groups below use type 4.
										maFacture.setTypesecurisation(new Integer(3));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										// Committed per invoice, so earlier updates survive a
										// later failure.
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										// Removes the invoice from the pending list so the SHARED
										// reset leaves it alone; this works because the session
										// returns the same object for the same row.
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							// Partially secured FSE: the partial FSE and its desynchronised
							// complement are stored, with status 0 and type 4.
							for (int i = 0; i < objGrp154.size(); i++) {
								GRP_0154 grp154 = (GRP_0154)objGrp154.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp154.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setFseB2Partiel(grp154.FSE_Partiellement_Securisee);
										maFacture.setComplementfseDesynchro(b64.encode(grp154.Complement_FSE_Desynchro));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(4));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							// Secured DRE: handled like group 153, on the DRE columns.
							for (int i = 0; i < objGrp163.size(); i++) {
								GRP_0163 grp163 = (GRP_0163)objGrp163.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp163.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setDreB2(grp163.DRE_Securisee);
										maFacture.setRegroupementdre(b64.encode(grp163.CRL_DRE));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(3));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
							// Partially secured DRE: handled like group 154, on the DRE columns.
							for (int i = 0; i < objGrp164.size(); i++) {
								GRP_0164 grp164 = (GRP_0164)objGrp164.elementAt(i);
								List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", grp164.NoFacture, Hibernate.STRING);
								if (lstFactures.size() > 0) {
									DmFactures maFacture = (DmFactures)lstFactures.get(0);
									List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
									if (lstFacturesTLA.size() > 0) {
										DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)lstFacturesTLA.get(0);
										maFacture.setDreB2Partiel(grp164.DRE_Partiellement_Securisee);
										maFacture.setComplementdreDesynchro(b64.encode(grp164.Complement_DRE_Desynchro));
										maFacture.setStatuttla(new Integer(0));
										maFacture.setTypesecurisation(new Integer(4));
										session.update(maFacture);
										lstFactureSupprimer.add(maFactureTLA);
										tx.commit();
										output.append("<facturePDT>");
										output.append("<SERIALDATA>" + maFactureTLA.getSerialdatas() + "</SERIALDATA>");
										output.append("<IDMEDECIN>" + maFacture.getIdentifiantmedecin().intValue() + "</IDMEDECIN>");
										output.append("<NOFACTURE>" + maFacture.getNofacture() + "</NOFACTURE>");
										output.append("<DATE>" + maFacture.getDatefacture() + "</DATE>");
										output.append("<BENEFICIAIRE>" + util.xmlFormat(maFacture.getNombeneficiaire() + " " + maFacture.getPrenombeneficiaire()) + "</BENEFICIAIRE>");
										output.append("<MONTANT>" + util.round(maFacture.getMontanttotal().doubleValue(), 2) + "</MONTANT>");
										output.append("</facturePDT>");
										lstFacturesBase.remove(maFacture);
									}
								}
							}
						}
						// When SHARED is 0, each status-4 invoice the reader did not return goes
						// back to status 1, the status chargerFacturesPDT loads from; with any
						// other value they stay at 4.
						if (shared == 0) {
							for (int i = 0; i < lstFacturesBase.size(); i++) {
								DmFactures maFacture = (DmFactures)lstFacturesBase.get(i);
								maFacture.setStatuttla(new Integer(1));
								session.update(maFacture);
								tx.commit();
							}
						}
						// PdT rows of every matched invoice are deleted last, with one commit
						// each.
						Iterator itFacture = lstFactureSupprimer.iterator();
						while (itFacture.hasNext()) {
							DmFacturesPdtTla maFactureTLA = (DmFacturesPdtTla)itFacture.next();
							session.delete(maFactureTLA);
							tx.commit();
						}
					}
				}
			}
			tx.commit();
			HibernateUtil.closeSession();
			bufferXML = output.toString();
		} catch (HibernateException ex) {
			bufferXML = "";
			// A HibernateException gives 1001 and anything else 2001; committed updates remain and
			// the fragment is emptied.
			errorGLOBAL = "1001";
			logger.fatal(ex);
		} catch (Exception ex) {
			bufferXML = "";
			errorGLOBAL = "2001";
			logger.fatal(ex);
		}
		// Returned unwrapped; dechargerFSETLA appends it to its own output.
		return bufferXML;
	}



	

/**
 * Per-invoice form of dechargerFSEPdT2: one SSV_DechargerFacturesPdT call per status-4 invoice of
 * the doctor. From each reply the first group 153, or failing that 154, updates the FSE, and the
 * first group 163, or failing that 164, updates the DRE. A reply with an empty buffer sends the
 * invoice back to status 1. Returns an unwrapped fragment with one <facturePDT> per invoice that
 * received data.
 */
public String dechargerFSEPdT(String buffer, String identifiantLecteurSV, String argumentsSV)
{
logger.info("TLA.dechargerFacturesPdT - Déchargement des factures PdT du TLA");
	
String bufferXML="";
Connexions mesConnexions = new Connexions();
Utilitaires util = new Utilitaires();
Session session=null;
Transaction tx=null;
Base64 b64 = new Base64();
StringBuffer output = new StringBuffer(64000);
try
	{
    session = HibernateUtil.currentSession();
    tx = session.beginTransaction();

	String data = new String(b64.decode(buffer));
    // The request is parsed with creerBuilder, which resolves no external entity; the replies use
    // a plain SAXBuilder.
    SAXBuilder sxb = creerBuilder();
    StringReader sr = new StringReader(data);

    Document document = sxb.build(sr);
    Element racine = document.getRootElement();
    
    // IDMEDECIN is required; auto-unboxing turns the Integer into the int used in the queries.
    int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());
    
	List lstFacturesBase = session.find("from DmFactures as tab where tab.Identifiantmedecin="+idMedecin+" and tab.Statuttla=4 order by tab.Datefacture DESC,tab.Nofacture");
	Iterator itFacturesBase = lstFacturesBase.iterator();
	
	for (int i=0 ; i < lstFacturesBase.size() ; i++)
		{
		DmFactures maFacture = (DmFactures)itFacturesBase.next();
		DmFacturesPdtTla maFactureTLA = null;

		// A fresh container per invoice, so each call carries only that invoice's groups.
		ObjGrpInfo grpEntree = new ObjGrpInfo();
		
		List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin="+idMedecin+" and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
		Iterator itFacturesTLA= lstFacturesTLA.iterator();
		if (lstFacturesTLA.size() > 0)
			{
			
			maFactureTLA = (DmFacturesPdtTla)itFacturesTLA.next();
			// A complement of length 0 means no FSE data is sent for the invoice; the DRE test
			// below works the same way.
			if (maFactureTLA.getComplementFsePdt().length() >0)
				{
				GRP_0156 grp156 = new GRP_0156();
				grp156.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));				
				grp156.FSE_B2_Chiffree = maFactureTLA.getFseB2Chiffree();
				grp156.NoFacture = maFactureTLA.getNofacture();
				grpEntree.add(grp156);
				}
			
			if (maFactureTLA.getComplementDrePdt().length() >0)
				{
				GRP_0166 grp166 = new GRP_0166();
				grp166.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));				
				grp166.DRE_Chiffree = maFactureTLA.getDreB2Chiffree();
				grp166.NoFacture = maFactureTLA.getNofacture();
				grpEntree.add(grp166);
				}			
			
			}
		
		// The reader is called for every status-4 invoice, with an empty block when no PdT row or
		// no complement was found.
		String groupesSSVEntree = b64.encode(grpEntree.genererBloc());

		String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_DechargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));

		if (reponse != null)
			{
			Document docxml = new SAXBuilder().build(new StringReader(reponse));
			//on prend la racine du document XML
			racine = docxml.getRootElement();

			errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
			errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

			// A non-zero code leaves this invoice unchanged and moves on to the next; the fields
			// end with the codes of the last reply.
			if (errorAPI.equals("0") && errorGLOBAL.equals("0"))
				{
				DecodageAPI decapi = new DecodageAPI();
				data = racine.getChild("function").getChild("buffer").getValue();
							
				if (data.length() > 0)
					{
					ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));

					ObjGrpInfo objGrp153 = objetFSE.getFromType(153);
					ObjGrpInfo objGrp154 = objetFSE.getFromType(154);
					ObjGrpInfo objGrp163 = objetFSE.getFromType(163);
					ObjGrpInfo objGrp164 = objetFSE.getFromType(164);
					
					boolean donneesPresentes = false;
					
					// Group 153 (secured) takes precedence over 154 (partial), and only the first
					// group of the chosen type is used; the FSE and the DRE are decided
					// independently.
					if (objGrp153.size() >0)
						{
						GRP_0153 grp153 = (GRP_0153)objGrp153.elementAt(0);
						maFacture.setFseB2(grp153.FSE_B2_Securisee);
						maFacture.setRegroupementfse(b64.encode(grp153.CRL_FSE));
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(3));
						session.update(maFacture);
						// The PdT row is deleted together with the invoice update and committed at
						// once.
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					else if (objGrp154.size() >0)
						{
						GRP_0154 grp154 = (GRP_0154)objGrp154.elementAt(0);
						maFacture.setFseB2Partiel(grp154.FSE_Partiellement_Securisee);
						maFacture.setComplementfseDesynchro(b64.encode(grp154.Complement_FSE_Desynchro));						
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(4));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}

					if (objGrp163.size() >0)
						{
						GRP_0163 grp163 = (GRP_0163)objGrp163.elementAt(0);
						maFacture.setDreB2(grp163.DRE_Securisee);
						maFacture.setRegroupementdre(b64.encode(grp163.CRL_DRE));
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(3));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					else if (objGrp164.size() >0)
						{
						GRP_0164 grp164 = (GRP_0164)objGrp164.elementAt(0);
						maFacture.setDreB2Partiel(grp164.DRE_Partiellement_Securisee);
						maFacture.setComplementdreDesynchro(b64.encode(grp164.Complement_DRE_Desynchro));						
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(4));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					
					// Output is produced only when at least one of the four groups came back.
					if (donneesPresentes)
						{
						output.append("<facturePDT>");
						output.append("<IDMEDECIN>"+maFacture.getIdentifiantmedecin().intValue()+"</IDMEDECIN>");
						output.append("<NOFACTURE>"+maFacture.getNofacture()+"</NOFACTURE>");
						output.append("<DATE>"+maFacture.getDatefacture()+"</DATE>");
						output.append("<BENEFICIAIRE>"+util.xmlFormat(maFacture.getNombeneficiaire()+" "+maFacture.getPrenombeneficiaire())+"</BENEFICIAIRE>");
						output.append("<MONTANT>"+util.round(maFacture.getMontanttotal().doubleValue(),2)+"</MONTANT>");
						output.append("</facturePDT>");						
						}
					

					}
				else
					{
				    // pas de données à renvoyer
				    maFacture.setStatuttla(new Integer(1));
					// Empty buffer with zero codes: the invoice goes back to status 1 so that it
					// can be loaded again.
					session.update(maFacture);
					tx.commit();

					}
				
				
				}
			
			
			}
		
		
		}
	
	tx.commit();
	HibernateUtil.closeSession();

	bufferXML = output.toString();
	
  	// The normal exit returns from inside the try; the return after the catches serves the error
  	// paths with an empty fragment.
  	return bufferXML;

	}
catch (HibernateException ex)
	{
	bufferXML="";
	errorGLOBAL = "1001";
	logger.fatal(ex);
	}
catch (Exception ex)
	{
	bufferXML="";
	errorGLOBAL = "2001";
	logger.fatal(ex);
	}
return bufferXML;
}





	/**
	 * Full unload of the TLA in three stages: beneficiaries (dechargerBeneficiaires), PdT invoices
	 * (dechargerFSEPdT2), then the TLA's own invoices with SSV_DechargerFSETLA, each translated by
	 * SSV_TraduireFSE and recorded as a DmFactures row. When every translation succeeded, the TLA,
	 * beneficiary and PdT data are erased on the reader unless argumentsSV carries clean="0".
	 * Output joins both earlier fragments, debug listings and one <facture> per translated invoice
	 * holding a serialized FSE object.
	 */
	public String dechargerFSETLA(String buffer, String identifiantLecteurSV, String argumentsSV) {
		logger.info("TLA.dechargerFSETLA - Déchargement des factures du TLA");
		String bufferXML = "";

		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();

		Session session = null;
		Transaction tx = null;
		StringBuffer output = new StringBuffer(64000);
		// Gate for the third stage; set after each earlier stage and cleared whenever errorGLOBAL
		// or errorAPI is not "0".
		boolean canContinue = false;
		// Cleared when a translation gets no reply or a non-zero API code; the erase step then
		// does not run, so the TLA keeps data that was not imported.
		boolean canCleanTLA = true;

		// D'abord on déclenche la lecture des bénéficiaires ...
		List listBeneficiairesCV = new ArrayList();
		String bufferBeneficiairesTLA = "";
		try {
			// The fragment has several top-level elements, so it is wrapped in <stream> to be
			// parsed; an empty fragment gives an empty list, and every name lookup below then
			// returns null.
			bufferBeneficiairesTLA = dechargerBeneficiaires(identifiantLecteurSV, argumentsSV);
			SAXBuilder sxbBen = new SAXBuilder();
			StringReader srBen = new StringReader("<stream>" + bufferBeneficiairesTLA + "</stream>");
			Document docXMLBeneficiaires = sxbBen.build(srBen);
			Element beneficiairesRoot = docXMLBeneficiaires.getRootElement();
			// Outer <carteVitale> elements only; getBeneficiaire searches them to put names on the
			// translated invoices.
			listBeneficiairesCV = beneficiairesRoot.getChildren("carteVitale");
			// The beneficiary fragment is also passed on to the caller in the output.
			output.append(bufferBeneficiairesTLA);
			canContinue = true;
		} catch (Exception e) {
			e.printStackTrace();
			canContinue = false;
			errorGLOBAL = "2001";
			bufferXML = "";
			// The raw fragment goes to standard error to help diagnose the parse failure.
			System.err.println(bufferBeneficiairesTLA);
		}

		// dechargerBeneficiaires reports through the shared fields, so a reader error there stops
		// the third stage even when its fragment parsed.
		if ((!errorGLOBAL.equals("0")) || (!errorAPI.equals("0"))) {
			canContinue = false;
		}

		// Puis on lit les factures du TLA
		try {
			// The PdT stage runs even when the beneficiary stage failed. Setting canContinue back
			// to true does not decide alone: the check below reads the fields, which still hold
			// the earlier non-"0" code unless dechargerFSEPdT2 overwrote them with its own reader
			// reply.
			String bufferFacturesPDT = dechargerFSEPdT2(buffer, identifiantLecteurSV, argumentsSV);
			output.append(bufferFacturesPDT);
			canContinue = true;
		} catch (Exception e) {
			e.printStackTrace();
			canContinue = false;
			errorGLOBAL = "2001";
			bufferXML = "";
		}

		if ((!errorGLOBAL.equals("0")) || (!errorAPI.equals("0"))) {
			canContinue = false;
		}

		if (canContinue) {

			canContinue = false;

			// No input groups; the reply carries one group 72 per invoice stored in the TLA.
			String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
					"SSV_DechargerFSETLA", "", "", argumentsSV));

			// A null reply leaves bufferXML empty. The beneficiary and PDT parts already in output
			// are then dropped, and the call reports 2001.
			if (reponse != null) {

				DecodageAPI decapi = new DecodageAPI();
				SAXBuilder sxb = new SAXBuilder();
				StringReader sr = new StringReader(reponse);
				Base64 b64 = new Base64();

				try {

					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();

					// argumentsSV is a string of XML attributes, e.g. IdMedecin="12" clean="0",
					// turned into an element so IdMedecin can be read; without that attribute the
					// Integer constructor throws and the call ends with 2001.
					Document xmlArgs = new SAXBuilder().build(new StringReader("<root><arguments " + argumentsSV
							+ " /></root>"));
					Element args = xmlArgs.getRootElement().getChild("arguments");
					int idMedecin = (new Integer(args.getAttributeValue("IdMedecin"))).intValue();

					Document document = sxb.build(sr);
					Element racine = document.getRootElement();

					String data = racine.getChild("function").getChild("buffer").getValue();
					errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
					errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

					// With a non-zero code nothing is decoded, and the method commits and returns
					// the earlier fragments with these codes.
					if ((errorAPI.equals("0")) && (errorGLOBAL.equals("0"))) {

						ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));

						try {

							String debug_ssv = decapi.getChaineDebugGroupeInfo();

							String param = util.getParamFromDatabase(0, 150, session);
							if ((new Integer(param.substring(0, 1)).intValue()) == 1) {
								output.append("<DEBUG_API title=\""
										+ (util.xmlFormat("Visualisation des groupes SSV : Dechargement FSE TLA"))
										+ "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
							}

						} catch (Exception e) {
							logger.warn("Impossible d'envoyer les informations de debuggages");
							logger.warn(e);
						}

						// On boucle
						ObjGrpInfo objGrp72 = objetFSE.getFromType(72);
						// Each group 72 is one invoice; a failed translation skips that invoice
						// and the loop goes on with the next.
						for (int i = 0; i < objGrp72.size(); i++) {

							GRP_0072 grp72 = (GRP_0072) objGrp72.elementAt(i);
							AMODestinataire struct = new AMODestinataire();
							// A failed destination lookup, or an empty destination code, uses
							// "000" and marks the invoice so that it is stored with error 4022
							// further down.
							boolean rechercheDestinataire = struct.rechercheDestinataire(grp72.CodeRegime,
									grp72.CaisseGestionnaire, grp72.CentreGestionnaire, -1, session);
							if ((rechercheDestinataire == false)
									|| (struct.codeOrganismeDestinataire.length() == 0)) {
								rechercheDestinataire = false;
								struct.codeOrganismeDestinataire = "000";
							}

							// On traduit les informations du groupe 72
							GRP_0073 grp73 = new GRP_0073();
							grp73.ComplementFSE_TLA = grp72.Complement_FSE_TLA;
							grp73.FSE_B2_Securisee = grp72.FSE_B2_Securisee;
							grp73.OrganismeComplementaire = struct.codeOrganismeDestinataire;

							ObjGrpInfo grpIn = new ObjGrpInfo();
							grpIn.add(grp73);
							String bufIn = b64.encode(grpIn.genererBloc());
							// The translation request carries only group 73 and an empty argument
							// string.
							String reponse2 = mesConnexions.sendTo(
									identifiantLecteurSV,
									mesConnexions.prepareRequest("SSV_TraduireFSE", bufIn, "b64",
											""));
							// Without a reply from the reader this invoice is not translated. As
							// after a failed translation it is dropped and stays in the TLA, and
							// the call reports 2001.
							if (reponse2 == null) {
								if (errorGLOBAL.equals("0")) {
									errorGLOBAL = "2001";
								}
								canCleanTLA = false;
								continue;
							}

							StringReader sr2 = new StringReader(reponse2);
							Document docRepXml = new SAXBuilder().build(sr2);
							Element racine2 = docRepXml.getRootElement();
							String data2 = racine2.getChild("function").getChild("buffer").getValue();

							errorAPI = racine2.getChild("function").getChild("errorAPI").getValue();
							// errorGLOBAL is replaced only while it is still "0", so the first
							// non-zero overall code of the translations is kept through the loop;
							// errorAPI is overwritten by each reply.
							if (errorGLOBAL.equals("0")) {
								errorGLOBAL = racine2.getChild("function").getChild("errorGLOBAL").getValue();
							}

							// Only a zero API code lets the translation be decoded; otherwise
							// canCleanTLA is cleared so the TLA keeps its data.
							if (errorAPI.equals("0")) {
								ObjGrpInfo objetFSEFull = decapi.decodeBufferComplet(b64.decode(data2));

								try {

									String debug_ssv = decapi.getChaineDebugGroupeInfo();

									String param = util.getParamFromDatabase(0, 150, session);
									if ((new Integer(param.substring(0, 1)).intValue()) == 1) {
										DecodageAPI decapiIn = new DecodageAPI();
										// The input block is decoded again only to list it next to
										// the reply in the debug output.
										decapiIn.decodeBufferComplet(grpIn.genererBloc());
										output.append("<DEBUG_API title=\""
												+ (util.xmlFormat("Groupes SSV : Traduire FSE entrée "))
												+ "\">" + b64.encode(decapiIn.getChaineDebugGroupeInfo()) + "</DEBUG_API>");
										output.append("<DEBUG_API title=\""
												+ (util.xmlFormat("Groupes SSV : Traduire FSE sortie"))
												+ "\">" + b64.encode(debug_ssv) + "</DEBUG_API>");
									}

								} catch (Exception e) {
									logger.warn("Impossible d'envoyer les informations de debuggages");
									logger.warn(e);
								}

								ObjGrpInfo grps1110 = objetFSEFull.getFromType(1110);
								objetFSEFull.getFromType(6);
								// Only a translation containing group 1110 creates an invoice; one
								// without it adds nothing and does not block the erase step.
								if (grps1110.size() > 0) {

									// On écrit en base de données le pré-traitement
									DmFactures maFacture = new DmFactures();
									// New invoice defaults: no DRE cancellation, flags 0, status 0
									// and empty lot references.
									maFacture.setDreannulation(new Integer(-1));
									maFacture.setFlag(new Integer(0));
									maFacture.setFlagScor(new Integer(0));
									maFacture.setStatuttla(new Integer(0));
									maFacture.setId(new Long(Utilitaires.currentTimeNano()));
									maFacture.setIdentifiantmedecin(idMedecin);
									maFacture.setNolotfse("");
									maFacture.setNolotdre("");
									maFacture.setIdlotfse(new Long(0));
									maFacture.setIdlotdre(new Long(0));

									GRP_1110 grp1110 = null;
									GRP_0006 grp6 = null;
									GRP_1120 grp1120 = null;
									GRP_1130 grp1130 = null;
									GRP_1150 grp1150 = null;
									GRP_1151 grp1151 = null;
									GRP_1160 grp1160 = null;
									GRP_1170 grp1170 = null;
									GRP_1180 grp1180 = null;
									GRP_1211 grp1211 = null;
									GRP_1213 grp1213 = null;
									GRP_1214 grp1214 = null;
									GRP_1310 grp1310 = null;
									GRP_1321 grp1321 = null;
									GRP_1410 grp1410 = null;
									GRP_1440 grp1440 = null;
									GRP_1511 grp1511 = null;
									GRP_1512 grp1512 = null;
									GRP_1513 grp1513 = null;
									GRP_1514 grp1514 = null;
									GRP_1515 grp1515 = null;

									GRP_1910 grp1910 = null;
									GRP_2030 grp2030 = null;

									ObjGrpInfo grps1610 = null;
									ObjGrpInfo grps1620 = null;
									ObjGrpInfo grps1630 = null;

									Element carteVitaleBeneficiaire = null;

									ObjGrpInfo grpTemp = null;

									// Groups 1110 and 6 are read unconditionally; the single
									// groups below stay null when absent, and the code using them
									// checks for null.
									grp1110 = (GRP_1110) (objetFSEFull.getFromType(1110).elementAt(0));
									grp6 = (GRP_0006) (objetFSEFull.getFromType(6).elementAt(0));
									// The act groups are collected as lists, possibly empty.
									grps1610 = objetFSEFull.getFromType(1610);
									grps1620 = objetFSEFull.getFromType(1620);
									grps1630 = objetFSEFull.getFromType(1630);

									grpTemp = objetFSEFull.getFromType(1120);
									if (grpTemp.size() > 0) {
										grp1120 = (GRP_1120) (objetFSEFull.getFromType(1120).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1130);
									if (grpTemp.size() > 0) {
										grp1130 = (GRP_1130) (objetFSEFull.getFromType(1130).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1150);
									if (grpTemp.size() > 0) {
										grp1150 = (GRP_1150) (objetFSEFull.getFromType(1150).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1151);
									if (grpTemp.size() > 0) {
										grp1151 = (GRP_1151) (objetFSEFull.getFromType(1151).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1160);
									if (grpTemp.size() > 0) {
										grp1160 = (GRP_1160) (objetFSEFull.getFromType(1160).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1170);
									if (grpTemp.size() > 0) {
										grp1170 = (GRP_1170) (objetFSEFull.getFromType(1170).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1180);
									if (grpTemp.size() > 0) {
										grp1180 = (GRP_1180) (objetFSEFull.getFromType(1180).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1211);
									if (grpTemp.size() > 0) {
										grp1211 = (GRP_1211) (objetFSEFull.getFromType(1211).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1213);
									if (grpTemp.size() > 0) {
										grp1213 = (GRP_1213) (objetFSEFull.getFromType(1213).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1214);
									if (grpTemp.size() > 0) {
										grp1214 = (GRP_1214) (objetFSEFull.getFromType(1214).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1310);
									if (grpTemp.size() > 0) {
										grp1310 = (GRP_1310) (objetFSEFull.getFromType(1310).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1321);
									if (grpTemp.size() > 0) {
										grp1321 = (GRP_1321) (objetFSEFull.getFromType(1321).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1410);
									if (grpTemp.size() > 0) {
										grp1410 = (GRP_1410) (objetFSEFull.getFromType(1410).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1440);
									if (grpTemp.size() > 0) {
										grp1440 = (GRP_1440) (objetFSEFull.getFromType(1440).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1511);
									if (grpTemp.size() > 0) {
										grp1511 = (GRP_1511) (objetFSEFull.getFromType(1511).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1512);
									if (grpTemp.size() > 0) {
										grp1512 = (GRP_1512) (objetFSEFull.getFromType(1512).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1513);
									if (grpTemp.size() > 0) {
										grp1513 = (GRP_1513) (objetFSEFull.getFromType(1513).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1514);
									if (grpTemp.size() > 0) {
										grp1514 = (GRP_1514) (objetFSEFull.getFromType(1514).elementAt(0));
									}
									grpTemp = objetFSEFull.getFromType(1515);
									if (grpTemp.size() > 0) {
										grp1515 = (GRP_1515) (objetFSEFull.getFromType(1515).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(1910);
									if (grpTemp.size() > 0) {
										grp1910 = (GRP_1910) (objetFSEFull.getFromType(1910).elementAt(0));
									}

									grpTemp = objetFSEFull.getFromType(2030);
									if (grpTemp.size() > 0) {
										grp2030 = (GRP_2030) (objetFSEFull.getFromType(2030).elementAt(0));
									}

									FSE fsedata = new FSE();

									// The invoice number is parsed to Long, so a non-numeric
									// number throws and ends the call with 2001.
									fsedata.facture.numero = new Long(grp1110.NoFacture);
									fsedata.facture.dateElaboration = util.convertDatetoInt(grp1110
											.DateElaborationFacture);
									// typeFacture is fixed at 1 for invoices read from the TLA.
									fsedata.facture.typeFacture = 1;

									if (grp1120 != null) {
										fsedata.medecin.numFact = grp1120.NoIdentificationFacturation + ""
												+ grp1120.ClefNoIdentificationFacturation;
										fsedata.medecin.nom = grp1120.NomPS_Titulaire;
										fsedata.medecin.prenom = grp1120.PrenomPS_Titulaire;
										if (grp1120.CodeConventionnel.length() > 0) {
											// CodeConventionnel is converted only when present.
											fsedata.medecin.codeConventionnel = new Integer(grp1120.CodeConventionnel);
										}
										fsedata.medecin.codeSpecialite = grp1120.CodeSpecialite;
										fsedata.medecin.zoneTarif = grp1120.CodeZoneTarifaire;
										fsedata.medecin.zoneIK = grp1120.CodeZoneIK;
										fsedata.medecin.codeAgrement1 = grp1120.CodeAgrement1;
										fsedata.medecin.codeAgrement2 = grp1120.CodeAgrement2;
										fsedata.medecin.codeAgrement3 = grp1120.CodeAgrement3;
									}

									if (grp1130 != null) {
										fsedata.patient.immatriculation = grp1130.NoNationalImmatriculationBeneficiaireNIR
												+ "" + grp1130.ClefNoNationalImmatriculationBeneficiaireNIR;
										fsedata.patient.rangGemellaire = new Integer(grp1130.RangNaissance);
										if (grp1130.Qualite.length() > 0) {
											fsedata.patient.qualite = new Integer(grp1130.Qualite);
										}
										fsedata.patient.dateNaissance = util.convertDatetoInt(grp1130
												.DateNaissanceBeneficiaire);

										// Names come from the beneficiary data read in the first
										// stage. The key is the NIR and key concatenated from
										// group 1130, the converted birth date and the rank as an
										// Integer string such as "1"; with no match, nom and
										// prenom are not assigned here.
										carteVitaleBeneficiaire = getBeneficiaire(fsedata.patient.immatriculation,
												fsedata.patient.dateNaissance, (new Integer(
														fsedata.patient.rangGemellaire)).toString(),
												listBeneficiairesCV);
										if (carteVitaleBeneficiaire != null) {
											Element donneesBeneficiaireAMO = carteVitaleBeneficiaire
													.getChild("donneesBeneficiaireAMO");
											carteVitaleBeneficiaire.getChild("carteVitale");

											fsedata.patient.nom = donneesBeneficiaireAMO.getChild("nomUsuel")
													.getValue();
											fsedata.patient.prenom = donneesBeneficiaireAMO.getChild("prenom")
													.getValue();
										}
									}

									if (grp1150 != null) {
										fsedata.medecin.numFactRemplacant = grp1150.NoIdentificationRemplacant + ""
												+ grp1150.ClefNoIdentificationRemplacant;
										fsedata.medecin.nomRemplacant = grp1150.NomRemplacant;
										fsedata.medecin.prenomRemplacant = grp1150.PrenomRemplacant;
									}
									if (grp1151 != null) {
										fsedata.medecin.numRppsRemplacant = grp1151.NoRppsRemplacant + ""
												+ grp1151.ClefNoRppsRemplacant;
									}

									if (grp1180 != null) {
										fsedata.facture.parcoursSoins_IPS = grp1180.IndicateurParcoursDeSoins;
										fsedata.facture.parcoursSoins_TopMT = grp1180.TopMedecinTraitant;

										fsedata.facture.medecinTraitantInfos = new MedecinTraitant();
										fsedata.facture.medecinTraitantInfos.nom = grp1180.NomIdentificationMedecinAyantOriente;
										fsedata.facture.medecinTraitantInfos.prenom = grp1180.PrenomIdentificationMedecinAyantOriente;
										fsedata.facture.medecinTraitantInfos.optionCoordination = util
												.convertBooleanToInt(util.convertStrToBoolean(grp1180.OptionDeCoordination));
									}

									if (grp1211 != null) {
										String noNat = "";
										// The national number is taken from characters 27 to 35 of
										// the TLA complement when it is at least 36 long,
										// otherwise left empty; the same extraction is repeated
										// for each prescriber group.
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										// Each prescriber group overwrites
										// medecinPrescripteurInfos and datePrescription, so when
										// several are present the last one checked (1213, then
										// 1214) wins; typePrescripteur is 0, 1 or 2 by group.
										medPrescript.typePrescripteur = 0;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1211.NoRPPSPS_Liberal + ""
												+ grp1211.CleRPPSPS_Liberal;
										medPrescript.numeroStructure = grp1211.NoStructurePS_Liberal;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1211.DatePrescriptionPS_Liberal);
									}
									if (grp1213 != null) {
										String noNat = "";
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										medPrescript.typePrescripteur = 1;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1213.NoRPPSPrescripteurSalarie + ""
												+ grp1213.CleRPPSPrescripteurSalarie;
										medPrescript.numeroStructure = grp1213.NoStructurePrescripteurSalarie;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1213.DatePrescriptionPrescripteurSalarie);
									}
									if (grp1214 != null) {
										String noNat = "";
										if ((grp72.Complement_FSE_TLA).length() >= 36) {
											noNat = (grp72.Complement_FSE_TLA).substring(27, 36); // A valider
										}

										MedecinTraitant medPrescript = new MedecinTraitant();
										medPrescript.typePrescripteur = 2;
										medPrescript.numeroNational = noNat;
										medPrescript.numeroRPPS = grp1214.NoRPPSPrescripteurBenevole + ""
												+ grp1214.CleRPPSPrescripteurBenevole;
										medPrescript.numeroStructure = grp1214.NoStructurePrescripteurBenevole;
										fsedata.facture.medecinPrescripteurInfos = medPrescript;
										fsedata.facture.datePrescription = util
												.convertDatetoInt(grp1214.DatePrescriptionPrescripteurBenevole);
									}

									if (grp1310 != null) {
										fsedata.patient.droitsAMO = new AMO();
										fsedata.patient.droitsAMO.codeRegime = grp1310.CodeRegime;
										fsedata.patient.droitsAMO.codeCaisse = grp1310.CaisseGestionnaire;
										fsedata.patient.droitsAMO.codeCentre = grp1310.CentreGestionnaire;
										fsedata.patient.droitsAMO.organismeDestinataire = grp1310.CodeOrganismeDestinataire;
										fsedata.patient.droitsAMO.centreInformatique = grp1310.CodeCentreInformatique;
									}

									if (grp1321 != null) {
										fsedata.patient.droitsMutuelle = new Mutuelle();
										// The first two characters of the organisation number are
										// dropped: "0123456789" gives "23456789".
										if ((grp1321.NoOrganismeComplementaire).length() == 10) {
											fsedata.patient.droitsMutuelle.identification = (grp1321.NoOrganismeComplementaire)
													.substring(2);
										} else {
											fsedata.patient.droitsMutuelle.identification = (grp1321.NoOrganismeComplementaire)
													.substring(2);
										}
										fsedata.patient.droitsMutuelle.garantiesEffectives = "";
										fsedata.patient.droitsMutuelle.indicateurTraitement = "";
										fsedata.patient.droitsMutuelle.typeServicesAssocies = "";
										fsedata.patient.droitsMutuelle.servicesAssocies = "";
										fsedata.patient.droitsMutuelle.codeAiguillageSTS = "";
										fsedata.patient.droitsMutuelle.dateDebutDroits = "";
										fsedata.patient.droitsMutuelle.dateFinDroits = "";
										fsedata.patient.droitsMutuelle.typeContrat = grp1321.TypeContrat;
									}

									if (grp1410 != null) {
										// CadreRemboursement becomes tiersPayant, which later
										// decides how totalAssure is derived.
										fsedata.facture.tiersPayant = new Integer(grp1410.CadreRemboursement); // A
										// valider
									}

									// natureAssurance;
									if (grp1511 != null) {
										// The else-if chain takes the first present group among
										// 1511 to 1515 and reads its dates; a
										// DateAccidentDroitCommun of twelve zeros is treated as
										// absent.
										fsedata.facture.natureAssurance = 0;
										if (grp1511.DateAccidentDroitCommun.length() > 0
												&& !grp1511.DateAccidentDroitCommun.equals("000000000000")) {
											fsedata.facture.accidentDC = 1;
											fsedata.facture.dateAccidentDC = util
													.convertDatetoInt(grp1511.DateAccidentDroitCommun);
										}
									} else if (grp1512 != null) {
										fsedata.facture.natureAssurance = 1;
										fsedata.facture.dateMaternite = util.convertDatetoInt(grp1512.DateMaternite);
									} else if (grp1513 != null) {
										fsedata.facture.natureAssurance = 2;
										fsedata.facture.dateAT = util
												.convertDatetoInt(grp1513.DateAccidentTravail);
										fsedata.facture.numeroAT = grp1513.NoAccidentTravail;
										fsedata.facture.cleAT = grp1513.ClefNoAccidentTravail;
									} else if (grp1514 != null) {
										fsedata.facture.natureAssurance = 3;
									} else if (grp1515 != null) {
										fsedata.facture.natureAssurance = 4;
									}

									// actes FSE...
									GRP_1610 grp1610 = null;
									// Amounts and coefficients arrive as text scaled by 100 and
									// are divided by 100 and rounded to 2 decimals: "1500" gives
									// 15.0, coefficient "150" gives 1.5.
									for (int j = 0; j < grps1610.size(); j++) {
										grp1610 = (GRP_1610) (grps1610.elementAt(j));
										Acte acte = new Acte();
										acte.type = 0; // Acte général
										acte.date = util.convertDatetoInt(grp1610.DateExecution);
										acte.codeActe = grp1610.CodePrestation;
										acte.lettreCle = grp1610.CodePrestation;

										if (grp1610.LieuExecution.length() > 0) {
											acte.lieuExecution = new Integer(grp1610.LieuExecution);
										}
										if (grp1610.QualificatifDepense.length() > 0) {
											acte.qualificatifDepense = grp1610.QualificatifDepense;
										}
										if (grp1610.Quantite.length() > 0) {
											acte.quantite = new Integer(grp1610.Quantite);
										}
										if (grp1610.Coefficient.length() > 0) {
											acte.coefficient = util.round((new Double(grp1610.Coefficient)) / 100.0,
													2);
										}
										// Rate, unit price, base and amount are parsed without a
										// guard, so a blank value throws and ends the whole call
										// with 2001; only the AMO and AMC shares below are
										// guarded.
										acte.taux = new Integer(grp1610.TauxApplicablePrestation);
										acte.prixUnitaire = util.round((new Double(grp1610.PrixUnitaire)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1610.BaseRemboursement)) / 100.0, 2);
										acte.montantFacture = util.round(
												(new Double(grp1610.MontantHonoraires)) / 100.0, 2);

										acte.setComplementFrom1610(grp1610.CodeComplementPrestation);

										// A bad AMO or AMC amount is printed and left unset, and
										// the act is still added.
										try {
											acte.partAMO = util.round((new Double(grp1610.MontantRemboursableAMO))
													/ 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(grp1610.MontantTheoriquementRemboursableAMC)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}

										fsedata.facture.actes.addElement(acte);

										// EPs associés a l'acte
										GRP_1840 grp1840 = null;
										// Dependency view of the j-th act, used to find its group
										// 1840.
										ObjGrpInfo ssGrp1610 = objetFSEFull.getFromTypeWithDependency(1610, j);

										grpTemp = ssGrp1610.getFromType(1840);
										if (grpTemp.size() > 0) {
											grp1840 = (GRP_1840) (ssGrp1610.getFromType(1840).elementAt(0));
										}

										if (grp1840 != null) {
											// A malformed group 1840 is ignored, and the act keeps
											// no prior-agreement data.
											try {
												acte
														.setCodeEntentePrealableFrom1840(new Integer(
																grp1840.CodeAccordEntentePrealable));
												acte.EP_dateEnvoi = util.convertDatetoInt(grp1840.DateEnvoiDemande);
												acte.EP_identification = grp1840.IdentificationEntente;
											} catch (Exception e) {
											}
										}
									}

									// actes IFD...
									GRP_1620 grp1620 = null;
									for (int j = 0; j < grps1620.size(); j++) {
										grp1620 = (GRP_1620) (grps1620.elementAt(j));
										Acte acte = new Acte();
										// Acts are typed 0 for group 1610, 2 for group 1620 and 3
										// for group 1630.
										acte.type = 2; // Frais de déplacement IFD
										acte.date = util.convertDatetoInt(grp1620.DateDeplacementIFD);
										acte.codeActe = grp1620.CodeIFD;
										acte.lettreCle = grp1620.CodeIFD;
										if (grp1620.QuantiteIFD.length() > 0) {
											acte.quantite = new Integer(grp1620.QuantiteIFD);
										}
										if (grp1620.QualificatifDepenseIFD.length() > 0) {
											acte.qualificatifDepense = grp1620.QualificatifDepenseIFD;
										}
										acte.prixUnitaire = util
												.round((new Double(grp1620.PrixUnitaireIFD)) / 100.0, 2);
										acte.taux = new Integer(grp1620.TauxApplicablePrestationIFD);
										acte.montantFacture = util.round((new Double(grp1620.MontantIFD)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1620.BaseRemboursementIFD)) / 100.0, 2);
										try {
											acte.partAMO = util.round(
													(new Double(grp1620.MontantRemboursableAMO_IFD)) / 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(
																	grp1620.MontantTheoriquementRemboursableAMC_IFD)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}
										fsedata.facture.actes.addElement(acte);
									}

									// actes IK...
									GRP_1630 grp1630 = null;
									for (int j = 0; j < grps1630.size(); j++) {
										grp1630 = (GRP_1630) (grps1630.elementAt(j));
										Acte acte = new Acte();
										acte.type = 3; // Frais de déplacement IK
										acte.date = util.convertDatetoInt(grp1630.DateDeplacementIK);
										acte.codeActe = grp1630.TypeIK;
										acte.lettreCle = grp1630.TypeIK;
										if (grp1630.NombreKilometres.length() > 0) {
											acte.quantite = new Integer(grp1630.NombreKilometres);
										}
										if (grp1630.QualificatifDepenseIK.length() > 0) {
											acte.qualificatifDepense = grp1630.QualificatifDepenseIK;
										}
										acte.prixUnitaire = util.round((new Double(grp1630.PrixUnitaireIK)) / 100.0, 2);
										acte.taux = new Integer(grp1630.TauxApplicableIK);
										acte.montantFacture = util.round((new Double(grp1630.MontantIK)) / 100.0, 2);
										acte.baseRemboursementTLA = util.round(
												(new Double(grp1630.BaseRemboursementIK)) / 100.0, 2);
										try {
											acte.partAMO = util.round(
													(new Double(grp1630.MontantRemboursableAMO_IK)) / 100.0, 2);
											acte.partAMC = util
													.round(
															(new Double(
																	grp1630.MontantTheoriquementRemboursableAMC_IK)) / 100.0,
															2);
										} catch (Exception e) {
											e.printStackTrace();
										}
										fsedata.facture.actes.addElement(acte);
									}

									// Nature d'assurance
									if (grp1511 != null) {
										fsedata.facture.natureAssurance = 0;
									}

									if (grp1512 != null) {
										fsedata.facture.natureAssurance = 1;
									}

									if (grp1513 != null) {
										fsedata.facture.natureAssurance = 2;
									}

									if (grp1514 != null) {
										fsedata.facture.natureAssurance = 3;
									}

									if (grp1910 != null) {
										// Totals also arrive scaled by 100.
										fsedata.facture.totalMontants = (new Double(grp1910.TotalMontantsFactures))
												/ 100.0;
										fsedata.facture.totalAMO = (new Double(grp1910.TotalRemboursableAMO)) / 100.0;
										fsedata.facture.totalAssure = (new Double(grp1910.TotalParticipationAssure))
												/ 100.0;
										fsedata.facture.totalTheoriqueAMC = (new Double(
												grp1910.TotalTheoriquementRemboursableAMC)) / 100.0;
										fsedata.facture.totalAMC = (new Double(grp1910.TotalRemboursableAMC)) / 100.0;

										// totalAssure is recomputed from tiersPayant: 1 keeps the
										// full amount, 3 subtracts AMO and AMC, 4 subtracts AMC
										// only, and any other value keeps the group value. With
										// totals 30.00, AMO 21.00 and AMC 9.00, mode 3 gives 0.00
										// and mode 4 gives 21.00.
										if (fsedata.facture.tiersPayant == 1) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants;
										} else if (fsedata.facture.tiersPayant == 3) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants
													- fsedata.facture.totalAMO - fsedata.facture.totalAMC;
										} else if (fsedata.facture.tiersPayant == 4) {
											fsedata.facture.totalAssure = fsedata.facture.totalMontants
													- fsedata.facture.totalAMC;
										}
									}

									// The DmFactures row mirrors the FSE object: number, date,
									// patient, payment modes and totals.
									maFacture.setNofacture(grp1110.NoFacture);
									maFacture.setDatefacture(util.convertDatetoInt(grp1110.DateElaborationFacture));
									maFacture.setTierspayant(fsedata.facture.tiersPayant);
									maFacture.setTierspayantamc(fsedata.facture.tiersPayantAMC);
									maFacture.setNombeneficiaire(fsedata.patient.nom);
									maFacture.setPrenombeneficiaire(fsedata.patient.prenom);
									maFacture.setDatenaissancebeneficiaire(fsedata.patient.dateNaissance);
									maFacture.setMatriculeassure(fsedata.patient.immatriculation);
									// modeFSE starts at 0; caisse "349" gives 2, regime "01" with
									// caisse "999" gives 1, and modeCNDA set on the FSE forces 2
									// last, so it wins over both.
									fsedata.facture.modeFSE = 0;
									if ((fsedata.patient.droitsAMO.codeCaisse).equals("349")) {
										fsedata.facture.modeFSE = 2;
									}
									if (((fsedata.patient.droitsAMO.codeRegime).equals("01"))
											&& ((fsedata.patient.droitsAMO.codeCaisse).equals("999"))) {
										fsedata.facture.modeFSE = 1;
									}
									if (fsedata.facture.modeCNDA) {
										fsedata.facture.modeFSE = 2;
									}
									maFacture.setModefse(fsedata.facture.modeFSE);
									maFacture.setTypefactureacreer(new Integer(1));
									maFacture.setTypesecurisation(new Integer(3));
									maFacture.setGroupeinfosstsEntree("");
									maFacture.setGroupeinfosstsSortie("");

									// Calcul coordonnées AMO
									DecimalFormat formatterxx = new DecimalFormat("00");
									DecimalFormat formatterxxx = new DecimalFormat("000");
									DecimalFormat formatterxxxx = new DecimalFormat("0000");
									// coordonnees pads regime, caisse and centre to 2, 3 and 4
									// digits and, when a destination is found, appends its
									// organisation and computer-centre codes on 3 digits each:
									// regime "1", caisse "23", centre "45", destination "7" and
									// centre "8" give "010230045007008".
									String coordonnees = formatterxx.format(new Integer(grp72.CodeRegime).intValue());
									coordonnees += formatterxxx.format(new Integer(grp72.CaisseGestionnaire)
											.intValue());
									coordonnees += formatterxxxx.format(new Integer(grp72.CentreGestionnaire)
											.intValue());
									AMODestinataire amoDest = new AMODestinataire();
									// This lookup uses the padded codes, unlike the one at the
									// start of the loop, which used the raw group 72 values; a
									// non-numeric code throws and ends the call with 2001.
									amoDest.rechercheDestinataire(
											formatterxx.format(new Integer(grp72.CodeRegime).intValue()),
											formatterxxx.format(new Integer(grp72.CaisseGestionnaire).intValue()),
											formatterxxxx.format(new Integer(grp72.CentreGestionnaire).intValue()), -1,
											session);
									if (amoDest.trouve) {
										coordonnees += formatterxxx.format(new Integer(
												amoDest.codeOrganismeDestinataire).intValue());
										coordonnees += formatterxxx.format(new Integer(amoDest.codeCentreInformatique)
												.intValue());
									}

									maFacture.setCoordonneesamo(coordonnees);
									maFacture.setDiffererenvoi(new Integer(0));
									maFacture.setNombrearlnegatiffse(new Integer(0));
									maFacture.setNombrearlnegatifdre(new Integer(0));
									maFacture.setNodreinitiale("");
									maFacture.setDateaccusedre("00000000");
									maFacture.setDateaccusefse("00000000");
									maFacture.setEtatdre("");
									maFacture.setEtatfse("");
									maFacture.setArchivedre(new Integer(1));
									maFacture.setArchivefse(new Integer(1));
									// The CRL from group 6 is stored Base64-encoded from its
									// default-charset bytes.
									maFacture.setRegroupementfse(b64.encode((grp6.CRL_FSE).getBytes()));
									maFacture.setFseB2(grp73.FSE_B2_Securisee);
									maFacture.setArchivefse(new Integer(0));
									maFacture.setMontanttotal(fsedata.facture.totalMontants);
									maFacture.setMontantamo(fsedata.facture.totalAMO);
									maFacture.setMontantamc(fsedata.facture.totalAMC);
									// The translated buffer is kept as received; it is also what
									// identifies an already imported invoice further down.
									maFacture.setGroupeinfosssv(data2);
									fsedata.facture.keyFacture = maFacture.getId();

									// Encodage du récapitulatif
									maFacture.setRecapxml(fsedata.returnXML2());

									// Sauvegarde base de données et retour de l'info
									if (!rechercheDestinataire) {
										// With no destination found, the serialized FSE carries an
										// empty destination code.
										fsedata.patient.droitsAMO.organismeDestinataire = "";
									}
									byte[] datas = null;
									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									ObjectOutputStream oos = new ObjectOutputStream(bOut);
									// The FSE object is Java-serialized and Base64-encoded into
									// the <facture> element, so FSE and everything it references
									// must be Serializable, or ObjectOutputStream throws and the
									// call ends with 2001.
									oos.writeObject(fsedata);
									datas = bOut.toByteArray();
									String outFseData = b64.encode(datas);

									if (!rechercheDestinataire) {
										// No destination: the invoice is saved under the negated
										// doctor id (12 becomes -12), which keeps it out of the
										// DmFactures lookups here that filter on the positive id,
										// and a DmFacturesTla row with error 4022 records it; save
										// failures are swallowed.
										output.append("<facture erreur=\"4022\">" + outFseData + "</facture>");
										maFacture.setIdentifiantmedecin(-idMedecin);
										try {
											session.save(maFacture);
											DmFacturesTla factureTLA = new DmFacturesTla();
											factureTLA.setIdentifiantmedecin(idMedecin);
											factureTLA.setNofacture(maFacture.getNofacture());
											factureTLA.setDatetraitement("00000000");
											factureTLA.setCodeerreur(4022);
											factureTLA.setId(new Long(Utilitaires.currentTimeNano()));
											session.save(factureTLA);
										} catch (Exception e) {
										}
									} else {
										// An invoice with this number already exists for the
										// doctor. An identical stored buffer means this
										// translation was imported before: 4021, nothing saved. A
										// different buffer is a conflict: 4020 in the element and
										// in errorGLOBAL, stored like the 4022 case under the
										// negated id. A new number is saved normally with erreur
										// 0.
										String strSQL = "from DmFactures as tab where tab.Nofacture=?"
												+ " and tab.Identifiantmedecin=" + maFacture.getIdentifiantmedecin();
										List lstFacture = session.find(strSQL, maFacture.getNofacture(),
												Hibernate.STRING);
										Iterator itFactures = lstFacture.iterator();

										if (lstFacture.size() > 0) {
											// Only the first existing invoice with that number is
											// compared.
											DmFactures factureTrouvee = (DmFactures) itFactures.next();
											if ((factureTrouvee.getGroupeinfosssv() != null)
													&& (maFacture.getGroupeinfosssv() != null)
													&& (factureTrouvee.getGroupeinfosssv()
															.equals(maFacture.getGroupeinfosssv()))) {
												output.append("<facture erreur=\"4021\">" + outFseData + "</facture>");
											} else {
												errorGLOBAL = "4020";
												output.append("<facture erreur=\"4020\">" + outFseData + "</facture>");
												maFacture.setIdentifiantmedecin(-idMedecin);
												try {
													session.save(maFacture);
													DmFacturesTla factureTLA = new DmFacturesTla();
													factureTLA.setIdentifiantmedecin(idMedecin);
													factureTLA.setNofacture(maFacture.getNofacture());
													factureTLA.setDatetraitement("00000000");
													factureTLA.setCodeerreur(4020);
													factureTLA.setId(new Long(Utilitaires.currentTimeNano()));
													session.save(factureTLA);
												} catch (Exception e) {
												}
											}
										} else {
											// New number for this doctor: saved with the positive
											// doctor id and reported with erreur 0.
											session.save(maFacture);
											output.append("<facture erreur=\"0\">" + outFseData + "</facture>");
										}
									}
								}

							} else {
								canCleanTLA = false;
							}

						} // Fin de cette boucle...

						// Labelled block so that the clean="0" check can skip the erase with
						// break.
						effacementTLA: if (canCleanTLA) {
							String oldArg = argumentsSV;

							// On efface enfin les données du TLA...
							Document xmlArg = new SAXBuilder().build(new StringReader("<stream><arg " + oldArg
									+ " /></stream>"));
							Element root = xmlArg.getRootElement();
							// An attribute clean="0" in argumentsSV keeps all TLA data; any other
							// value, or no attribute, goes on with the erase.
							if ((root.getChild("arg").getAttribute("clean") != null)
									&& (root.getChild("arg").getAttributeValue("clean").equals("0"))) {
								logger.info("Mode CNDA->Demande de non suppression des informations contenues dans le TLA");
								break effacementTLA;
							}

							// Three erase requests follow, for TLA, BEN and PDT data; each is
							// built from the original arguments so the TypeDonnee attributes do
							// not pile up, and the BEN and PDT requests run only when the previous
							// reply arrived with API code "0".
							argumentsSV = oldArg + " TypeDonnee=\"TLA\" ";
							reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
									"SSV_EffacerTLA", "", "", argumentsSV));

							if (reponse != null) {
								sxb = new SAXBuilder();
								sr = new StringReader(reponse);
								document = sxb.build(sr);
								racine = document.getRootElement();
								errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
								errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
							}

							if ((errorAPI.equals("0")) && (reponse != null)) {
								argumentsSV = oldArg + " TypeDonnee=\"BEN\" ";
								reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
										"SSV_EffacerTLA", "", "", argumentsSV));
								if (reponse != null) {
									sxb = new SAXBuilder();
									sr = new StringReader(reponse);
									document = sxb.build(sr);
									racine = document.getRootElement();
									errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
									errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
								}
							}

							if ((errorAPI.equals("0")) && (reponse != null)) {
								argumentsSV = oldArg + " TypeDonnee=\"PDT\" ";
								reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
										"SSV_EffacerTLA", "", "", argumentsSV));
								if (reponse != null) {
									sxb = new SAXBuilder();
									sr = new StringReader(reponse);
									document = sxb.build(sr);
									racine = document.getRootElement();
									errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
									errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
								}
							}
						}

					}

					// One final commit covers the saved invoices, whose saves were not committed
					// one by one.
					tx.commit();
					HibernateUtil.closeSession();

					bufferXML = output.toString();
				} catch (Exception ex) {

					ex.printStackTrace();
					// A failure discards all output, including the earlier fragments, and reports
					// 2001.
					bufferXML = "";
					errorGLOBAL = "2001";
					logger.fatal(ex);
				} finally {
					// The reply reader is closed on every path.
					sr.close();
				}
			} else {
				// Pas de réponse du lecteur
				errorGLOBAL = "2001";
			}
		}
		// The output is wrapped with the shared fields, which may still hold codes set by the
		// earlier stages or by the erase requests.
		return util.generateXMLStream("TLA", bufferXML, errorGLOBAL, errorAPI);
	}



    /**
     * Codes d'erreur renvoyés dans le flux XML
     */

    /**
     * Gestion du Logger
     */

    /**
     * Construit un parseur XML qui ne charge aucune entité ni DTD externe
     */
    private SAXBuilder creerBuilder()
    {
        // Used to parse request buffers in dechargerFSEPdT, checkBeneficiaire and
        // listeBeneficiairesAutorises; a new builder is returned on each call.
        SAXBuilder sxb = new SAXBuilder();
        sxb.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return sxb;
    }


    /**
     * Vérifier la validité d'un bénéficiaire
     */
    public String checkBeneficiaire(String buffer)
    {
        // Looks up one beneficiary in DgBeneficiairesTLA, a different entity from the
        // DgBeneficiaires rows written by dechargerBeneficiaires, by immatriculation, birth date
        // and rank. It answers with a single <record> whose VALIDE is 1 with the stored data, or 0
        // with the input echoed; no reader is involved.
        logger.info("TLA.checkBeneficiaire - V\u00e9rification qu'un b\u00e9n\u00e9ficiaire est autoris\u00e9") ;

        StringBuffer  dataout = new StringBuffer(32000) ;

        Utilitaires util = new Utilitaires() ;
        Base64 b64 = new Base64() ;


        try {
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerBuilder();
            StringReader sr = new StringReader(data) ;
            Document document = sxb.build(sr) ;
            Element racine = document.getRootElement() ;
            // Cleared by invalid or missing input; the database is then not queried and the buffer
            // stays empty.
            boolean donneesEntreeOk = true ;

            //
            // controle des données d'entrée
            //
            String noImmatriculation = "" ;
            String dateNaissance = "" ;
            int rangGemellaire = 0 ;

            try {
                noImmatriculation = racine.getChild("IMMATRICULATION").getValue() ;
                dateNaissance = racine.getChild("DATENAISSANCE").getValue() ;
                rangGemellaire = new Integer(racine.getChild("RANGGEMELLAIRE").getValue()).intValue() ;

                // Input rules: immatriculation of at least 15 characters, birth date of exactly 8,
                // rank above 0; a 13-character number, a 6-character date or rank 0 each fail and
                // set 2006.
                if (noImmatriculation.length() < 15 ||
                    dateNaissance.length() != 8 ||
                    rangGemellaire <= 0) {
                    donneesEntreeOk = false ;
                    errorGLOBAL = "2006" ;
                }
            } catch (Exception e) {
                // A missing element or a non-numeric rank also stops the check, but errorGLOBAL is
                // not set here, so the result carries whatever code the field already held.
                donneesEntreeOk = false ;
            }

            //
            // recuperation des données en base
            //
            if (donneesEntreeOk) {
                Session session = HibernateUtil.currentSession();
                Transaction tx = session.beginTransaction();

                // Immatriculation and birth date are bound as parameters; the rank is an int
                // written into the query between quotes, so only digits can reach the query text.
                String requete = new StringBuilder("from DgBeneficiairesTLA as tab where tab.Numeroimmatriculation=:noImmatriculation")
                .append(" and ")
                .append("tab.Datenaissance=:dateNaissance")
                .append(" and ")
                .append("tab.Ranggemellaire='")
                .append(rangGemellaire)
                .append("'")
                .toString() ;

                List lstBeneficiaires = session.createQuery(requete)
                                               .setString("noImmatriculation", noImmatriculation)
                                               .setString("dateNaissance", dateNaissance)
                                               .list();

                //
                // Si le bénéficiaire existe, on retourne ses données, sinon on retourne un drapeau VALIDE=0 pour dire
                // qu'il est invalide
                //
                if (lstBeneficiaires.size() > 0) {
                    // Only the first matching row is reported.
                    DgBeneficiairesTLA enreg = (DgBeneficiairesTLA) lstBeneficiaires.get(0) ;

                    dataout.append("<record>") ;
                    dataout.append("<VALIDE>1</VALIDE>") ;
                    dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                           .append(enreg.getNumeroimmatriculation())
                           .append("</NUMEROIMMATRICULATION>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<QUALITE>")
                           .append(enreg.getQualite())
                           .append("</QUALITE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATENAISSANCE>")
                           .append(enreg.getDatenaissance())
                           .append("</DATENAISSANCE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                           .append(enreg.getRanggemellaire())
                           .append("</RANGGEMELLAIRE>")
                           .toString()) ;
                    // Names go through xmlFormat; the other stored values are written as they are.
                    dataout.append(new StringBuilder("<NOM>")
                           .append(util.xmlFormat(enreg.getNombeneficiaire()))
                           .append("</NOM>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<PRENOM>")
                           .append(util.xmlFormat(enreg.getPrenombeneficiaire()))
                           .append("</PRENOM>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<REGIME>")
                           .append(enreg.getRegimebeneficiiaire())
                           .append("</REGIME>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<CAISSE>")
                           .append(enreg.getCaissebeneficiaire())
                           .append("</CAISSE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<CENTRE>")
                           .append(enreg.getCentrebeneficiaire())
                           .append("</CENTRE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATELECTURE>")
                           .append(enreg.getDatelecturecartevitale())
                           .append("</DATELECTURE>")
                           .toString()) ;

                    dataout.append("</record>") ;
                } else {
                    dataout.append("<record>") ;
                    dataout.append("<VALIDE>0</VALIDE>") ;
                    // The unknown beneficiary is echoed with the input values, without a quality
                    // since none was given.
                    dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                           .append(noImmatriculation)
                           .append("</NUMEROIMMATRICULATION>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATENAISSANCE>")
                           .append(dateNaissance)
                           .append("</DATENAISSANCE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                           .append(rangGemellaire)
                           .append("</RANGGEMELLAIRE>")
                           .toString()) ;
                    dataout.append("</record>") ;
                }

                tx.commit() ;
                HibernateUtil.closeSession();
          }
        } catch (HibernateException e)
          {
              logger.fatal(e) ;
              errorGLOBAL = "1001";
              e.printStackTrace();
              // On a database or other failure the buffer is replaced by an empty one, so no
              // partial record is returned.
              dataout = new StringBuffer() ;
          }
          catch (Exception e)
          {
              logger.fatal(e) ;
              errorGLOBAL = "2001";
              e.printStackTrace();
              dataout = new StringBuffer() ;
          }

        return util.generateXMLStream("TLA",dataout.toString(),errorGLOBAL,errorAPI);
    }


    /**
     * Lister les bénéficiaires autorisés
     */
    public String listeBeneficiairesAutorises(String buffer)
    {
        // Lists the DgBeneficiairesTLA rows whose name starts with the given NOM, sorted by name
        // then first name, as one <record> each.
        logger.info("TLA.listeBeneficiairesAutorises - Recuperation de la liste des b\u00e9n\u00e9ficiaires pouvant etre utilis\u00e9s") ;

        StringBuffer  dataout = new StringBuffer(32000) ;

        Utilitaires util = new Utilitaires() ;
        Base64 b64 = new Base64() ;

        try {
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerBuilder();
            StringReader sr = new StringReader(data) ;
            Document document = sxb.build(sr) ;
            Element racine = document.getRootElement() ;

            // NOM is upper-cased and used as a prefix, so "ab" searches "AB%"; an empty NOM
            // matches every row, and any % or _ it contains act as LIKE wildcards.
            String nomBenef = racine.getChild("NOM").getValue().toUpperCase() ;

            Session session = HibernateUtil.currentSession();
            Transaction tx = session.beginTransaction();

            List lstBeneficiaires = session.createQuery(new StringBuilder("from DgBeneficiairesTLA as tab where tab.Nombeneficiaire LIKE :nomBenef")
                                                                .append(" order by tab.Nombeneficiaire,tab.Prenombeneficiaire")
                                                                .toString())
                                           .setString("nomBenef", nomBenef + "%")
                                           .list();

            Iterator itBeneficiaires = lstBeneficiaires.iterator() ;
            while (itBeneficiaires.hasNext()) {
                DgBeneficiairesTLA beneficiaire = (DgBeneficiairesTLA) itBeneficiaires.next() ;

                // Each record carries the same fields as a valid answer from checkBeneficiaire,
                // without the VALIDE flag.
                dataout.append("<record>") ;
                dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                       .append(beneficiaire.getNumeroimmatriculation())
                       .append("</NUMEROIMMATRICULATION>")
                       .toString()) ;
                dataout.append(new StringBuilder("<QUALITE>")
                       .append(beneficiaire.getQualite())
                       .append("</QUALITE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<DATENAISSANCE>")
                       .append(beneficiaire.getDatenaissance())
                       .append("</DATENAISSANCE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                       .append(beneficiaire.getRanggemellaire())
                       .append("</RANGGEMELLAIRE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<NOM>")
                       .append(util.xmlFormat(beneficiaire.getNombeneficiaire()))
                       .append("</NOM>")
                       .toString()) ;
                dataout.append(new StringBuilder("<PRENOM>")
                       .append(util.xmlFormat(beneficiaire.getPrenombeneficiaire()))
                       .append("</PRENOM>")
                       .toString()) ;
                dataout.append(new StringBuilder("<REGIME>")
                       .append(beneficiaire.getRegimebeneficiiaire())
                       .append("</REGIME>")
                       .toString()) ;
                dataout.append(new StringBuilder("<CAISSE>")
                       .append(beneficiaire.getCaissebeneficiaire())
                       .append("</CAISSE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<CENTRE>")
                       .append(beneficiaire.getCentrebeneficiaire())
                       .append("</CENTRE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<DATELECTURE>")
                       .append(beneficiaire.getDatelecturecartevitale())
                       .append("</DATELECTURE>")
                       .toString()) ;

                dataout.append("</record>") ;
            }

            tx.commit() ;
            HibernateUtil.closeSession();
          }
        catch (HibernateException e)
          {
              // Unlike checkBeneficiaire, the buffer is not reset on failure, so records appended
              // before the error are still returned with the error code.
              logger.fatal(e) ;
              errorGLOBAL = "1001";
              e.printStackTrace();
          }
          catch (Exception e)
          {
              logger.fatal(e) ;
              errorGLOBAL = "2001";
              e.printStackTrace();
          }

        return util.generateXMLStream("TLA",dataout.toString(),errorGLOBAL,errorAPI);
    }
}
