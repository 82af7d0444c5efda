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

/**
 * Asks the SV for the TLA identification and returns XML with one TLA element per reader,
 * including whether its FSE number range can be used by the requesting doctor or centre.
 */
public class TLA {

    // Erreur API
    String errorAPI = "0";
    /**
     * Both codes start at "0" and are never reset inside identifier, so a reused TLA object begins
     * a call with the values left by the previous one.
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

        logger.info("TLA.identifier - Identification du TLA");

        // 0 means no doctor was supplied; range checks need a value above 0.
        int idMedecin = 0;
        // Stays -1 unless a health centre with a non-zero establishment is found.
        int idEtablissement = -1;
        boolean modeCentreSante = false;

        // Buffer XML
        String bufferXML = "";

        // gestion Hibernate
        Session session = null;
        Transaction tx = null;

        // Gestion connexions
        Connexions mesConnexions = new Connexions();

        // Objet utilitaires
        Utilitaires util = new Utilitaires();

        // Connexion SV
        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest("SSV_IdentifierTLA", "", "", argumentsSV));

        // Buffer de sortie
        StringBuffer output = new StringBuffer(64000);

        // A null SV reply skips parsing and the database entirely and returns an empty buffer with
        // error 2001.
        if (reponse != null) {

            // Objet de decodage
            DecodageAPI decapi = new DecodageAPI();

            // Permet le parsage de la chaine XML
            SAXBuilder sxb = new SAXBuilder();
            // Aucune entité externe n'est résolue
            sxb.setEntityResolver(new EntityResolver() {
                // Returning an empty source rather than null keeps the parser from opening the
                // system id itself, so any DTD or external entity reads as empty.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // Reader xml
            StringReader sr = new StringReader(reponse);

            // Encode/Decode 64
            Base64 b64 = new Base64();

            try {
                // The request bytes are turned into text with the platform default charset.
                String dataIn = new String(b64.decode(buffer));
                Document documentIn = sxb.build(new StringReader(dataIn));
                Element racine = documentIn.getRootElement();
                Element noeud = racine.getChild("IDMEDECIN");
                if (noeud != null) {

                    try {
                        // A non-numeric IDMEDECIN is ignored and idMedecin stays 0, which later
                        // skips every range check.
                        idMedecin = new Integer(noeud.getValue());
                    } catch (Exception e) {
                    }
                }

                // Utilisation de la librairie Hibernate

                // transaction
                session = HibernateUtil.currentSession();
                // The transaction is committed only after the whole XML is built, so TLA rows
                // saved in the loop are committed only when every step before the commit succeeds.
                tx = session.beginTransaction();


                // Document XML
                Document document = sxb.build(sr);

                // Recuperation buffer XML
                racine = document.getRootElement();
                // A missing function, buffer or error element throws here and ends in the global
                // error 2001.
                String data = racine.getChild("function").getChild("buffer").getValue();

                // Recuperation erreur API
                errorAPI = racine.getChild("function").getChild("errorAPI").getValue();

                // Recuperation erreur GLOBAL
                errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

                // Decodage groupe TLA
                ObjGrpInfo objetTLA = decapi.decodeBufferComplet(b64.decode(data));

                // Envoi des informations de débogage des groupes SSV
                try {
                    String debug_ssv = decapi.getChaineDebugGroupeInfo();
                    String param = util.getParamFromDatabase(0, 150, session);
                    // Only the first character of parameter 150 is tested; "1" adds the Base64
                    // debug dump to the output. A null or non-numeric parameter lands in the catch
                    // below, is only logged, and the rest of the identification goes on.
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
                int plageCDSDebut = 0;
                int plageCDSFin = 0;

                // IDENTIFIANT ETABLISSEMENT
                List<DmMedecinsUtilisateurs> lstUsers = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin).list();
                // An unknown or zero doctor id leaves centre mode off and no centre range.
                if (lstUsers.size() > 0) {
                    DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) lstUsers.get(0);

                    //Controle si le médecin est de type centre de santé
                    String param90 = util.getParamFromDatabase(medecin.getIdentifiant().intValue(), 90, session);
                    // Parameter 90 equal to "1" marks the user as a health centre. Centre mode
                    // also needs a non-zero establishment id; with id 0 the user is handled as an
                    // ordinary doctor.
                    if (param90 != null) {
                        if (param90.equals("1")) {
                            // Ce n'est pas un médecin mais un centre de santé
                            if (medecin.getIdEtablissement().intValue() != 0) {
                                idEtablissement = medecin.getIdEtablissement().intValue();
                                modeCentreSante = true;

                                // On récupère les caractéristiques de l'établissement
                                List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab where tab.Identifiant=" + medecin.getIdEtablissement()).list();
                                if (lstEtab.size() > 0) {
                                    DgEtablissements monEtablissement = (DgEtablissements) lstEtab.get(0);

                                    // The range applies only when activation is exactly 1 and both
                                    // bounds are non-empty strings.
                                    if (monEtablissement.getActivationPlage().intValue() == 1) {
                                        if (monEtablissement.getPlageDebutNoFse().length() > 0 && monEtablissement.getPlageFinNoFse().length() > 0) {
                                            try {
                                                // Both bounds must parse as integers for the centre
                                                // range to apply. If either one fails, plageCDS
                                                // stays false and any bound already parsed is never
                                                // used.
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
                // Each group 65 gives one TLA element. Its dependent groups 66 are fetched by the
                // same index i, so the two lists must stay in the order returned by the decoder.
                for (int i = 0; i < objetGrp65.size(); i++) {
                    GRP_0065 grp65 = (GRP_0065) objetGrp65.elementAt(i);
                    // Construction XML
                    output.append("<TLA>");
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

                    if (grp65.NoSerieTLA.length() > 0) {

                        // The plageDisponible element is written only when the serial number and
                        // the FSE header are both non-empty and a doctor id above 0 was supplied.
                        // Otherwise the TLA element has no availability field at all.
                        if (grp65.EnteteNoFSE.length() > 0 && idMedecin > 0) {

                            // Vérification si la plage de Numéro est disponible
                            int plageDispo = -1;

                            // Cas des plages d'un centre de santé
                            try {
                                // A header inside the centre's inclusive range is marked 0 (not
                                // usable) without any database lookup. For example, with bounds
                                // 100 and 199, header "150" gives 0, while "200" or a non-numeric
                                // header leaves -1 and goes on to the table checks below.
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

                            // -1 means the centre range did not decide. From here the answer is
                            // always 0 or 1, and the default is 0 until a table check grants the
                            // range.
                            if (plageDispo == -1) {
                                plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                if (!modeCentreSante) {
                                    List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                    Iterator<DmTlaId> itPlage = lstPlage.iterator();
                                    // No row for this doctor and header number, so the range is
                                    // claimed here for this reader and reported as usable.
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
                                        DmTlaId monTLA = (DmTlaId) itPlage.next();
                                        if (monTLA.getNoserie().equals(grp65.NoSerieTLA)) {
                                            plageDispo = 1; // 1 = peut se servir de ce TLA
                                        } else {
                                            plageDispo = 0;    // 0 = ne peut pas se servir de la plage
                                        }
                                    }

                                } else {
                                    // On est en centre de santé. Les plages sont réparties par centre de santé
                                    List<DmTlaCsId> lstPlageCs = session.createQuery("from DmTlaCsId as tab where tab.IdEtablissement=" + idEtablissement + " and tab.Noplage=:noplage").setString("noplage", grp65.EnteteNoFSE).list();
                                    if (lstPlageCs.size() == 0) {
                                        // La plage de TND ne correspond à aucune plage affectée à un autre TLA
                                        // Il faut vérifier qu'elle n'est pas affectée à un autre médecin pour le lecteur considéré
                                        List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                        Iterator<DmTlaId> itPlage = lstPlage.iterator();
                                        // The range is in neither table, so it is recorded for
                                        // both the doctor and the centre, with this reader's
                                        // serial number.
                                        if (lstPlage.size() == 0) {
                                            // La plage n'a pas été attribué !
                                            // Inscription dans les 2 tables
                                            DmTlaId monTLA = new DmTlaId();
                                            Utilitaires utilitaires = new Utilitaires();
                                            monTLA.setId(new Long(utilitaires.currentTimeNano()));
                                            monTLA.setIdentifiantmedecin(new Integer(idMedecin));
                                            monTLA.setNoserie(grp65.NoSerieTLA);
                                            monTLA.setNoplage(grp65.EnteteNoFSE);
                                            session.save(monTLA);

                                            DmTlaCsId monTlaCs = new DmTlaCsId();
                                            utilitaires = new Utilitaires();
                                            monTlaCs.setId(new Long(utilitaires.currentTimeNano()));
                                            monTlaCs.setIdEtablissement(idEtablissement);
                                            monTlaCs.setNoserie(grp65.NoSerieTLA);
                                            monTlaCs.setNoplage(grp65.EnteteNoFSE);
                                            session.save(monTlaCs);

                                            plageDispo = 1;

                                        } else {
                                            // La plage correspond à une autre plage affectée dans la base exemple seul cas possible PDT depuis meme poste
                                            DmTlaId monTLA = (DmTlaId) itPlage.next();
                                            // The doctor already holds the range with this serial
                                            // number, but the centre does not, so only the missing
                                            // centre row is added.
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
                                        DmTlaCsId monTlaCs = (DmTlaCsId) lstPlageCs.get(0);
                                        // The centre row is accepted only if its serial number
                                        // matches this reader. A matching row still needs the
                                        // doctor row, which is created when it is absent.
                                        if (monTlaCs.getNoserie().equals(grp65.NoSerieTLA)) {

                                            // Et elle a été allouée au lecteur considéré
                                            List<DmTlaId> lstPlage = session.find("from DmTlaId as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Noplage=?", grp65.EnteteNoFSE, Hibernate.STRING);
                                            Iterator<DmTlaId> itPlage = lstPlage.iterator();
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
                                                DmTlaId monTLA = (DmTlaId) itPlage.next();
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
                        GRP_0066 grp66 = (GRP_0066) objetGrp66.elementAt(j);

                        //On recherche l'identifiant de l'utilisateur correspondant à l'identifiant de facturation PS
                        String noFacturationPS = String.valueOf(grp66.NoIdentificationFacturationPS) + String.valueOf(grp66.ClefNoIdentificationFacturationPS);
                        String nomMedecin = "";
                        List lstMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.NoIdentFacturationPs=?", noFacturationPS, Hibernate.STRING);
                        Iterator itMed = lstMedecin.iterator();
                        if (lstMedecin.size() > 0) {
                            DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itMed.next();
                            // The display name is "name firstname". A null part prints as "null",
                            // because String.valueOf is used.
                            nomMedecin = String.valueOf(medecin.getNomMedecin()) + " " + String.valueOf(medecin.getPrenomMedecin());
                            // Cas particulier des centres de santé
                            String param90 = util.getParamFromDatabase(medecin.getIdentifiant().intValue(), 90, session);
                            if (param90 != null) {
                                if (param90.equals("1")) {
                                    // Ce n'est pas un médecin mais un centre de santé
                                    if (medecin.getIdEtablissement().intValue() != 0) {
                                        // On récupère les caractéristiques de l'établissement
                                        List<DgEtablissements> lstEtab = session.createQuery("from DgEtablissements as tab where tab.Identifiant=" + medecin.getIdEtablissement()).list();
                                        if (lstEtab.size() > 0) {
                                            DgEtablissements monEtablissement = (DgEtablissements) lstEtab.get(0);
                                            // For a health centre the centre name replaces the
                                            // doctor name.
                                            nomMedecin = monEtablissement.getNomCentre();
                                        }
                                    }
                                }
                            }
                        }

                        // Construction XML
                        output.append("<situation>");
                        output.append("<nomMedecin>" + nomMedecin + "</nomMedecin>");
                        output.append("<noFacturationPS>" + grp66.NoIdentificationFacturationPS + grp66.ClefNoIdentificationFacturationPS + "</noFacturationPS>");
                        output.append("<nbBeneficiaires>" + grp66.NombreDonneesBeneficiaires + "</nbBeneficiaires>");
                        // Blank or absent counters are written as 0 so every counter element holds
                        // a number.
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
                HibernateUtil.closeSession();

            } catch (Exception ex) {

                // Any failure drops the partial XML and reports 2001. errorAPI keeps whatever
                // value was read before the failure.
                bufferXML = "";

                errorGLOBAL = "2001";

                logger.fatal(ex);

            } finally {

                // The reader of the SV reply is closed on both the success and the failure path.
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
        // Only null and the empty string become "0"; any other value, including spaces, is
        // returned unchanged.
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
}
