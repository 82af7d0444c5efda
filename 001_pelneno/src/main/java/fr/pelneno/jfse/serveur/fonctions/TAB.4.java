package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.hibernate.VueTableauBordArchives;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import fr.pelneno.jfse.serveur.utils.TableauBord;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
 * liste2 only ever sets errorGLOBAL to an error code, never back to "0". An error from one call is
 * therefore still reported by later calls on the same instance.
 */
public class TAB {
    String errorAPI = "0";
    String errorGLOBAL = "0";
    static Logger logger = Logger.getLogger(TAB.class);
    Utilitaires util = new Utilitaires();

    /**
     * Takes Base64 XML with a <record> of criteria. Returns, through generateXMLStream under the
     * name "TAB", either an XML table of invoices or, with EXPORT 1, a semicolon text of each
     * invoice and its cotations.
     */
    public String liste2(String buffer) {
        logger.info("TAB.liste2 - Recuperation de la liste des factures - version 2");
        Session session = null;
        Transaction tx = null;
        // XML resultat
        String dataout = "";
        // Constantes
        final int CONST_FILTRE_NULL = 0; // Valeur nulle
        // Bit values combined in FILTRE, and each test below checks one bit. Example: 1 + 1024 =
        // 1025 asks for secured invoices that are rejected.
        final int CONST_FILTRE_SECURISE = 1;
        final int CONST_FILTRE_DESYNCHRO = 2;
        final int CONST_FILTRE_DEGRADE = 4;
        final int CONST_FILTRE_PAPIER = 8;
        final int CONST_FILTRE_PREPARE_VISITE = 16;
        final int CONST_FILTRE_NON_MIS_EN_LOT = 32;
        final int CONST_FILTRE_NON_TRANSMIS = 64;
        final int CONST_FILTRE_ENVOI_DIFFERE = 128;
        final int CONST_FILTRE_ATTENTE_ARL = 256;
        final int CONST_FILTRE_ACCEPTE = 512;
        final int CONST_FILTRE_REJETE = 1024;
        final int CONST_FILTRE_TRAITEMENT_MANUEL = 2048;
        final int CONST_FILTRE_STATUT_TOUS = 4096; // Applique un filtre que sur des
                                                   // statuts ..
        // Critères supplementaires
        boolean criteresSupplementaires = false;
        String critere_dateNaissance = "";
        String critere_nir = "";
        String critere_codeActe = "";
        String critere_regime = "";
        String critere_caisse = "";
        String critere_centre = "";
        String critere_rangNaissance = "";

        int critere_actes_complexes = 0;
        String critere_lot = "";

        try {
            Base64 b64 = new Base64();
            DecimalFormat decimalFormatter = new DecimalFormat("0.00");
            // The bytes become text with the JVM default charset, so accented characters depend on
            // the platform setting.
            String data = new String(b64.decode(buffer));
            // Construction d'une instance JDOM
            SAXBuilder sb = new SAXBuilder();
            // Pas de resolution des entites externes
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = sb.build(new StringReader(data));
            Element racine = document.getRootElement();
            // Only the first <record> is read. Without one, an empty payload is returned and no
            // error is set here.
            Element noeud = racine.getChild("record");
            // Récupération de la session Hibernate
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            // In COMMIT flush mode the session is not flushed before each query. Since the
            // transaction is rolled back at the end, nothing is written.
            session.setFlushMode(FlushMode.COMMIT);
            if (noeud != null) {
                String numFactureVisu = "";
                Element numFactureVisuElt = noeud.getChild("NUMFACTURE");
                Element dateDebutElt = noeud.getChild("DATEDEBUT");
                Element dateFinElt = noeud.getChild("DATEFIN");
                Element identifiantMedecin = noeud.getChild("IDMEDECIN");
                Element filtreElt = noeud.getChild("FILTRE");
                Element beneficiaireElt = noeud.getChild("BENEFICIAIRE");
                Element archiveElt = noeud.getChild("TABLEARCHIVES");
                Element limiteElt = noeud.getChild("LIMITE");
                Element afficherResultatLimElt = noeud.getChild("AFFICHERRESULTATSLIM");
                int modeCS = 0;
                // IDMEDECIN, DATEDEBUT and DATEFIN are required. A missing element or a
                // non-numeric IDMEDECIN throws, and the outer catch returns error 2001 with no
                // data.
                int idMedecin = new Integer(identifiantMedecin.getValue())
                        .intValue();
                boolean modeSolo = false;
                int filtre = 0;
                String beneficiaire = "";
                boolean tableArchive = false;
                String conditionMedecin = "";
                String dateDebut = dateDebutElt.getValue();
                String dateFin = dateFinElt.getValue();
                int limite = 0;
                int afficherResultatsLimite = 1;
                int modeExportation;

                // Les dates sont inserees dans la requete : 8 chiffres uniquement
                if (!dateDebut.matches("[0-9]{8}")) {
                    dateDebut = "00000000";
                }
                if (!dateFin.matches("[0-9]{8}")) {
                    dateFin = "00000000";
                }
                // Unparsable optional numbers silently keep their defaults: filtre 0, limite 0 (no
                // limit), afficherResultatsLimite 1, modeExportation 0, CPLX 0.
                if (filtreElt != null) {
                    try {
                        filtre = new Integer(filtreElt.getValue()).intValue();
                    } catch (Exception e) {
                    }
                }
                // The beneficiary is uppercased and trimmed before special characters are handled.
                // It is then matched as a substring anywhere in Nombeneficiaire.
                if (beneficiaireElt != null) {
                    beneficiaire = StringOperation.sansCaracteresSpeciaux(
                            beneficiaireElt.getValue().toUpperCase().trim(),
                            false);
                }
                // Only the exact text "1" selects the archive view. The row type cast in the loop
                // follows the same flag.
                if ((archiveElt != null)
                        && (archiveElt.getValue().equals("1") == true)) {
                    tableArchive = true;
                }
                if (limiteElt != null) {
                    try {
                        limite = new Integer(limiteElt.getValue()).intValue();
                    } catch (Exception e2) {
                    }
                }
                if (afficherResultatLimElt != null) {
                    try {
                        afficherResultatsLimite = new Integer(
                                afficherResultatLimElt.getValue()).intValue();
                    } catch (Exception e) {
                    }
                }
                // Par defaut, on considere qu'il n'y a pas d'exportation
                modeExportation = 0;

                try {
                    Element modeExportationElt = noeud.getChild("EXPORT");
                    if (modeExportationElt != null) {
                        modeExportation = new Integer(
                                modeExportationElt.getValue()).intValue();
                    }
                } catch (Exception e) {
                }

                // ******************************************************
                // * Récupération des critères supplémentaires
                // ******************************************************
                if (noeud.getChild("DATENAISS") != null) {
                    critere_dateNaissance = noeud.getChild("DATENAISS")
                            .getValue();
                    if (critere_dateNaissance.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("RANGNAISS") != null) {
                    critere_rangNaissance = noeud.getChild("RANGNAISS")
                            .getValue();
                    if (critere_rangNaissance.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("NIR") != null) {
                    critere_nir = noeud.getChild("NIR").getValue();
                    if (critere_nir.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("CODEACTE") != null) {
                    // Converti automatiquement en majuscule
                    critere_codeActe = noeud.getChild("CODEACTE").getValue()
                            .toUpperCase();
                    if (critere_codeActe.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("REGIME") != null) {
                    critere_regime = noeud.getChild("REGIME").getValue();
                    if (critere_regime.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("CAISSE") != null) {
                    critere_caisse = noeud.getChild("CAISSE").getValue();
                    if (critere_caisse.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("CENTRE") != null) {
                    critere_centre = noeud.getChild("CENTRE").getValue();
                    if (critere_centre.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                // Only the value 1 makes complex acts a criterion.
                if (noeud.getChild("CPLX") != null) {
                    try {
                        critere_actes_complexes = new Integer(noeud.getChild(
                                "CPLX").getValue()).intValue();
                    } catch (Exception e) {
                    }
                    if (critere_actes_complexes == 1) {
                        criteresSupplementaires = true;
                    }
                }
                // Gestion du lot (numero formate sur 3 chiffres ou chaine)
                if (noeud.getChild("LOT") != null) {
                    try {
                        int noLotF = new Integer(
                                noeud.getChild("LOT").getValue()).intValue();
                        DecimalFormat formater000 = new DecimalFormat("000");
                        critere_lot = formater000.format(noLotF);
                    } catch (Exception e) {
                        // Cas ou ce n'est pas un numero : chaine en majuscules
                        critere_lot = noeud.getChild("LOT").getValue()
                                .toUpperCase();
                    }
                    if (critere_lot.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                // ******************************************************
                // * Gestion du médecin
                // ******************************************************
                if (identifiantMedecin.getValue().equals("0") == false) {
                    // "SOLO" is matched ignoring case. It keeps the view on this one doctor even
                    // when the establishment-wide mode is on.
                    if (identifiantMedecin.getAttribute("mode") != null) {
                        if (identifiantMedecin.getAttributeValue("mode")
                                .equalsIgnoreCase("SOLO") == true) {
                            modeSolo = true;
                        }
                    }
                    // Identifier si le medecin a l'option TDB centralisé a 1
                    String modeCSStr = util.getParamFromDatabase(idMedecin, 90,
                            session);
                    boolean modeSansCPS = false;
                    if (modeCSStr.equals("1")) {
                        modeCS = 1;
                    }
                    int idEtablissement = -1;
                    List listMedecin = session
                            .find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="
                                    + idMedecin);
                    if (listMedecin.size() > 0) {
                        // Acces au medecin
                        DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) listMedecin
                                .get(0);
                        // A user with sansCps = 1 never gets the establishment-wide view, whatever
                        // parameter 90 holds.
                        if (med.getSansCps().intValue() == 1) {
                            modeSansCPS = true;
                        }
                        if (modeSansCPS) {
                            modeCS = 0;
                        }
                        idEtablissement = med.getIdEtablissement();
                    }
                    // Si mode CS et si pas selection d'un medecin en mode SOLO
                    if ((modeCS != 0) && (modeSolo == false)) {
                        // Generer une condition sur tous les utilisateurs
                        List<Integer> lstIdMedecinEtablissement = session
                                .createQuery(
                                        "select tab.Identifiant from DmMedecinsUtilisateurs as tab "
                                                + "where tab.IdEtablissement="
                                                + idEtablissement).list();
                        // Generer la condition
                        conditionMedecin = "";
                        for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
                            if (i > 0) {
                                conditionMedecin += ",";
                            }
                            conditionMedecin += lstIdMedecinEtablissement.get(i)
                                    .toString();
                        }
                        conditionMedecin = "tab.Identifiantmedecin in ("
                                + conditionMedecin + ")";
                    } else {
                        // Single doctor: the IDMEDECIN text is compared quoted. The parse above
                        // has already rejected non-numeric text.
                        conditionMedecin = "tab.Identifiantmedecin='"
                                + identifiantMedecin.getValue() + "'";
                    }
                }
                // ******************************************************
                // * Gestion des filtres
                // ******************************************************
                // Determiner les types de securisation on doit prendre
                List<String> listeFiltresMode = new ArrayList<String>();
                List<String> listeFiltreStatut = new ArrayList<String>();
                // Each security bit maps to one Typesecurisation value: 1 gives 3, 2 gives 4, 4
                // gives 5, 16 gives 2, 8 gives -1. Chosen modes are ORed together, chosen statuses
                // are ORed together, and the two groups are ANDed. Example: filtre 1029 (1 + 4 +
                // 1024) gives "( tab.Typesecurisation=3  OR  tab.Typesecurisation=5 )" AND the two
                // 'RJ' clauses. With no mode bit set, the security type is not constrained.
                if ((filtre & CONST_FILTRE_SECURISE) == CONST_FILTRE_SECURISE) {
                    listeFiltresMode.add(" tab.Typesecurisation=3 ");
                }
                if ((filtre & CONST_FILTRE_DEGRADE) == CONST_FILTRE_DEGRADE) {
                    listeFiltresMode.add(" tab.Typesecurisation=5 ");
                }
                if ((filtre & CONST_FILTRE_DESYNCHRO) == CONST_FILTRE_DESYNCHRO) {
                    listeFiltresMode.add(" tab.Typesecurisation=4 ");
                }
                if ((filtre & CONST_FILTRE_PREPARE_VISITE) == CONST_FILTRE_PREPARE_VISITE) {
                    listeFiltresMode.add(" tab.Typesecurisation=2 ");
                }
                if ((filtre & CONST_FILTRE_PAPIER) == CONST_FILTRE_PAPIER) {
                    listeFiltresMode.add(" tab.Typesecurisation=-1 ");
                }
                // With bit 4096 set, no status clause reaches the query and every status bit is
                // ignored. Bit 256 never adds a clause and is only tested in the loop below. So
                // with it alone, the query returns every status and the loop keeps status 4.
                if ((filtre & CONST_FILTRE_STATUT_TOUS) != CONST_FILTRE_STATUT_TOUS) {
                    if ((filtre & CONST_FILTRE_ENVOI_DIFFERE) == CONST_FILTRE_ENVOI_DIFFERE) {
                        listeFiltreStatut.add(" (tab.Differerenvoi=1) ");
                    }
                    // These clauses are a broad prefilter that also lets null or empty states
                    // through. The rows actually kept are those whose computed status is 5 or 17
                    // in the loop below.
                    if ((filtre & CONST_FILTRE_ACCEPTE) == CONST_FILTRE_ACCEPTE) {
                        listeFiltreStatut.add(" (tab.Etatfse='EP') ");
                        listeFiltreStatut.add(" (tab.Etatdre<>'EP')");
                        listeFiltreStatut.add(" (tab.Etatfse is null ) ");
                        listeFiltreStatut.add(" (tab.Etatdre is null ) ");
                        listeFiltreStatut.add(" (tab.Etatfse='') ");
                        listeFiltreStatut.add(" (tab.Etatdre='') ");
                    }
                    if ((filtre & CONST_FILTRE_REJETE) == CONST_FILTRE_REJETE) {
                        listeFiltreStatut.add(" (tab.Etatfse='RJ') ");
                        listeFiltreStatut.add(" (tab.Etatdre='RJ') ");
                    }
                    if ((filtre & CONST_FILTRE_TRAITEMENT_MANUEL) == CONST_FILTRE_TRAITEMENT_MANUEL) {
                        listeFiltreStatut.add(" (tab.Etatfse='MA') ");
                        listeFiltreStatut.add(" (tab.Etatdre='MA') ");
                    }
                    // The side checked depends on Typefactureacreer: 1 and 3 use the FSE fields, 2
                    // to 5 the DRE fields. So type 3 can match on either side.
                    if ((filtre & CONST_FILTRE_NON_MIS_EN_LOT) == CONST_FILTRE_NON_MIS_EN_LOT) {
                        listeFiltreStatut
                                .add(" (tab.Idlotfse=0 and tab.Typefactureacreer in (1,3)) ");
                        listeFiltreStatut
                                .add(" (tab.Idlotdre=0 and tab.Typefactureacreer in (2,3,4,5)) ");
                    }
                    if ((filtre & CONST_FILTRE_NON_TRANSMIS) == CONST_FILTRE_NON_TRANSMIS) {
                        listeFiltreStatut
                                .add(" (tab.FseDatetransmission='00000000' and tab.Typefactureacreer in (1,3)) ");
                        listeFiltreStatut
                                .add(" (tab.DreDatetransmission='00000000' and tab.Typefactureacreer in (2,3,4,5)) ");
                    }
                }
                // Générer les filtres des modes de sécurisation
                String conditionMode = "";
                for (int i = 0; i < listeFiltresMode.size(); i++) {
                    if (i > 0) {
                        conditionMode += " OR ";
                    }
                    conditionMode += listeFiltresMode.get(i);
                }
                // The parentheses keep these ORs from mixing with the ANDs of the surrounding
                // query.
                if (conditionMode.length() > 0) {
                    conditionMode = "(" + conditionMode + ")";
                }
                // Générer le filtre de statut
                String conditionStatut = "";
                for (int i = 0; i < listeFiltreStatut.size(); i++) {
                    if (i > 0) {
                        conditionStatut += " OR ";
                    }
                    conditionStatut += listeFiltreStatut.get(i);
                }
                if (conditionStatut.length() > 0) {
                    conditionStatut = "(" + conditionStatut + ")";
                }
                // Générer la condition
                String conditionFiltre = "";
                if (conditionMode.length() > 0) {
                    conditionFiltre += " AND " + conditionMode;
                }
                if (conditionStatut.length() > 0) {
                    conditionFiltre += " AND " + conditionStatut;
                }
                if (beneficiaire.length() > 0) {
                    conditionFiltre += " AND tab.Nombeneficiaire LIKE '%"
                            + beneficiaire + "%'";
                }
                String nomTable = "VueTableauBord";
                if (tableArchive == true) {
                    nomTable = "VueTableauBordArchives";
                }
                // Rows come highest invoice number first, so with a limit the highest numbers are
                // the ones kept. The dates are compared as text, which orders like numbers only
                // because both were forced to 8 digits.
                String requeteSQL = "from "
                        + nomTable
                        + " as tab where "
                        + conditionMedecin
                        + " and tab.Datefacture>="
                        + "'"
                        + dateDebut
                        + "' and tab.Datefacture<='"
                        + dateFin
                        + "' "
                        + conditionFiltre + " order by tab.Nofacture DESC";
                // SI MODE VISU: Recherche d'une facture au travers de ce numéro
                // de facture (si contient des infos, on ignore le reste)
                if ((numFactureVisuElt != null)
                        && (numFactureVisuElt.getValue().length() > 0)) {
                    String noFactureFormat = "";
                    try {
                        DecimalFormat formatFacture = new DecimalFormat(
                                "000000000");
                        noFactureFormat = formatFacture.format(new Long(
                                numFactureVisuElt.getValue()));
                    } catch (Exception e) {
                        noFactureFormat = "";
                    }
                    // Déclenche la requete uniquement sur la facture
                    if (noFactureFormat.length() > 0) {
                        requeteSQL = "from " + nomTable
                        + " as tab where " + conditionMedecin
                        + " and tab.Nofacture='"
                        + noFactureFormat
                        + "'";
                    }
                }
                // Execute la requête
                Query query = session.createQuery(requeteSQL);
                boolean limiteAtteinte = false;
                if (limite > 0) {
                    query.setFirstResult(0);
                    query.setMaxResults(limite);
                }
                List list = query.list();
                Iterator it = list.iterator();
                // The limit applies to query rows, before the status and criteria checks in the
                // loop. So limiteAtteinte can be 1 while fewer than limite records are written.
                // size() >= limite cannot tell exactly limite rows from more, and both set the
                // flag.
                if ((limite > 0) && (list.size() >= limite)) {
                    limiteAtteinte = true;
                }
                // Initial capacity only, and the buffer grows beyond it.
                StringBuffer bufXML = new StringBuffer(512000); // 500 ko
                // Mode 0 builds the XML table, preceded by the <limite> flag. The export instead
                // starts with two semicolon header lines.
                if (modeExportation == 0) {
                    bufXML.append("<limite>"
                            + ((limiteAtteinte == true) ? 1 : 0) + "</limite>");
                    bufXML.append("<table name=\"G-TAB\" title=\"Tableau de bord\">");
                    bufXML.append("<header>");
                    bufXML.append("<column name=\"IDFACTURE\">ID</column>");
                    bufXML.append("<column name=\"NOFACTURE\">Facture</column>");
                    bufXML.append("<column name=\"DATEFACTURE\">Date Facture</column>");
                    bufXML.append("<column name=\"TYPESECURISATION\">Securisation</column>");
                    bufXML.append("<column name=\"TYPEFACTUREACREER\">Type</column>");
                    bufXML.append("<column name=\"LIBTYPEFACTUREACREER\">Type de facture</column>");
                    bufXML.append("<column name=\"BENEFICIAIRE\">"
                            + util.xmlFormat("Bénéficiaire")
                            + "</column>");
                    bufXML.append("<column name=\"NOLOTFSE\">NoLot FSE</column>");
                    bufXML.append("<column name=\"NOLOTDRE\">NoLot DRE</column>");
                    bufXML.append("<column name=\"IDLOTFSE\">IdLot FSE</column>");
                    bufXML.append("<column name=\"IDLOTDRE\">IdLot DRE</column>");
                    bufXML.append("<column name=\"STATUTFSE\">Code Statut FSE</column>");
                    bufXML.append("<column name=\"STATUTDRE\">Code Statut DRE</column>");
                    bufXML.append("<column name=\"LIBSTATUTFSE\">Statut FSE</column>");
                    bufXML.append("<column name=\"LIBSTATUTDRE\">Statut DRE</column>");
                    bufXML.append("<column name=\"MONTANT\">Montant</column>");
                    bufXML.append("<column name=\"DATEENVOIFSE\">Date Envoi FSE</column>");
                    bufXML.append("<column name=\"DATEENVOIDRE\">Date Envoi DRE</column>");
                    bufXML.append("<column name=\"DATEACCUSEFSE\">Date ARL FSE</column>");
                    bufXML.append("<column name=\"DATEACCUSEDRE\">Date ARL DRE</column>");
                    bufXML.append("<column name=\"IDMEDECIN\">ID Medecin</column>");
                    bufXML.append("</header>");
                } else {
                    bufXML.append("NO_FACTURE;DATE_FACTURE;NIR_ASSURE;NIR_BENEF;DATE_NAISSANCE_BENEF;RANG;REGIME;CAISSE;CENTRE\r\n");
                    bufXML.append("CODE_PRESTATION;CODE_REMPLACEMENT;DATE_SOINS\r\n");
                }
                // When the limit is reached and AFFICHERRESULTATSLIM is not 1, no record is
                // written. The caller gets only the header and <limite>1</limite>.
                if ((limiteAtteinte == false)
                        || ((limiteAtteinte == true) && (afficherResultatsLimite == 1))) {
                    while (it.hasNext()) {
                        TableauBord facture = null;
                        if (tableArchive == true) {
                            facture = new TableauBord(
                                    (VueTableauBordArchives) it.next());
                        } else {
                            facture = new TableauBord(
                                    (VueTableauBord) it.next());
                        }
                        // The status text is "FSE@DRE". A part that is not numeric leaves -10,
                        // which matches no status test below.
                        String[] statutFSEDRE = getStatutFacture(facture,
                                session).split("@");
                        // Identifier le statut final de la facture
                        // Une facture n'est retenue que si elle passe l'un
                        // des filtres de statut
                        boolean addFacture = false;
                        int statutFSE = -10, statutDRE = -10;
                        // Decoupage des statuts
                        try {
                            statutFSE = new Integer(statutFSEDRE[0])
                                    .intValue();
                        } catch (Exception e1) {
                        }
                        try {
                            statutDRE = new Integer(statutFSEDRE[1])
                                    .intValue();
                        } catch (Exception e1) {
                        }
                        // Second filtering pass. The query clauses only narrow the rows, and the
                        // final choice comes from the statuses computed by getStatutFacture. With
                        // bit 4096 every fetched row is kept. Otherwise a row is kept only if one
                        // of the set status bits matches its FSE or DRE status. So a filtre with
                        // neither 4096 nor any status bit (32, 64, 128, 256, 512, 1024, 2048)
                        // returns no records at all. The chain stops at the first match, since
                        // only whether one matches counts.
                        if ((filtre & CONST_FILTRE_STATUT_TOUS) == CONST_FILTRE_STATUT_TOUS) {
                            addFacture = true;
                        } else {
                            // Par defaut le filtre n'est pas bon
                            if (((filtre & CONST_FILTRE_ENVOI_DIFFERE) == CONST_FILTRE_ENVOI_DIFFERE)
                                && (facture.getDiffererenvoi().intValue() == 1)) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_REJETE) == CONST_FILTRE_REJETE)
                                    && ((statutFSE == 6) || (statutDRE == 6))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_TRAITEMENT_MANUEL) == CONST_FILTRE_TRAITEMENT_MANUEL)
                                    && ((statutFSE == 9) || (statutDRE == 9))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_NON_MIS_EN_LOT) == CONST_FILTRE_NON_MIS_EN_LOT)
                                    && ((statutFSE == 0) || (statutDRE == 0))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_NON_TRANSMIS) == CONST_FILTRE_NON_TRANSMIS)
                                    && ((statutFSE == 2) || (statutDRE == 2))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_ATTENTE_ARL) == CONST_FILTRE_ATTENTE_ARL)
                                    && ((statutFSE == 4) || (statutDRE == 4))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_ACCEPTE) == CONST_FILTRE_ACCEPTE)
                                    && ((statutFSE == 5) || (statutDRE == 5)
                                            || (statutFSE == 17) || (statutDRE == 17))) {
                                addFacture = true;
                            }
                        }
                        boolean selectionnerFacture = true;
                        // La facture doit être conforme avec le filtre
                        // Facture selectionnée au départ, il va falloir la
                        // tester avec les différents critères
                        Element recapRoot = null;
                        if (addFacture == true) {
                            // Controle des critères
                            if ((criteresSupplementaires == true)
                                    || (modeExportation == 1)) {
                                // The recap XML is parsed only when a criterion or the detailed
                                // export needs it, and recapRoot stays null otherwise. That is why
                                // export mode 1 must enter this block too. The same builder is
                                // reused, with external entities still off.
                                Document recapXML = (Document) sb
                                        .build(new StringReader(facture.getRecapxml()));
                                recapRoot = recapXML.getRootElement();
                                // Each criterion reads a fixed path in the recap. A missing
                                // element throws and ends the whole listing with error 2001, not
                                // just this row.
                                if (criteresSupplementaires == true) {
                                    // Critere LOT
                                    if ((selectionnerFacture == true)
                                            && (critere_lot.length() > 0)) {
                                        // LOT matches if either the FSE or the DRE lot number
                                        // equals it, and an invoice with neither is dropped. The
                                        // comparison is exact text, so an entered "7" finds only
                                        // lot numbers held as "007".
                                        if ((facture.getNolotfse() == null)
                                                && (facture.getNolotdre() == null)) {
                                            selectionnerFacture = false;
                                        } else {
                                            // At least one exists
                                            if ((facture.getNolotfse() != null)
                                                    && (facture.getNolotdre() != null)) {
                                                // Test the two.
                                                if ((facture.getNolotfse()
                                                        .equals(critere_lot) == false)
                                                        && (facture
                                                                .getNolotdre()
                                                                .equals(critere_lot) == false)) {
                                                    selectionnerFacture = false;
                                                }
                                            } else if (facture.getNolotfse() != null) {
                                                if (facture.getNolotfse()
                                                        .equals(critere_lot) == false) {
                                                    selectionnerFacture = false;
                                                }
                                            } else if (facture.getNolotdre() != null) {
                                                if (facture.getNolotdre()
                                                        .equals(critere_lot) == false) {
                                                    selectionnerFacture = false;
                                                }
                                            }
                                        }
                                    }
                                    // Critere DATE DE NAISSANCE bénéficiaire
                                    if ((selectionnerFacture == true)
                                            && (critere_dateNaissance.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String dateNaissEl = recapRoot.getChild(
                                                "beneficiaire").getChild(
                                                "dateNaissance").getValue();
                                        if (critere_dateNaissance
                                                .equals(dateNaissEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere REGIME assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_regime.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String regimeMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeRegime")
                                                .getValue();
                                        if (critere_regime
                                                .equals(regimeMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere CAISSE assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_caisse.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String caisseMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeCaisse")
                                                .getValue();
                                        if (critere_caisse
                                                .equals(caisseMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere CENTRE assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_centre.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String centreMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeCentre")
                                                .getValue();
                                        if (critere_centre
                                                .equals(centreMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // NIR: Soit c'est le NIR de l'assuré,
                                    // soit du bénéficiaire (celui qui a les
                                    // soins), on vérifie les 2.
                                    if ((selectionnerFacture == true)
                                            && (critere_nir.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String nirEl = recapRoot.getChild(
                                                "assure").getChild(
                                                "immatriculation").getValue();
                                        // Si le NIR n'est pas celui de l'assure
                                        // ni celui du beneficiaire
                                        if ((critere_nir.equals(nirEl) == false)
                                                && (critere_nir
                                                        .equals(recapRoot.getChild(
                                                                "beneficiaire")
                                                                .getChild(
                                                                        "immatriculation")
                                                                .getValue()) == false)) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // RANG NAISSANCE BENEFICIAIRE
                                    if ((selectionnerFacture == true)
                                            && (critere_rangNaissance.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String rangNaissEl = recapRoot.getChild(
                                                "beneficiaire").getChild(
                                                "rangGemellaire").getValue();
                                        if (critere_rangNaissance
                                                .equals(rangNaissEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // CODE ACTE ou BLOC ACTES (prestation, prestation rempl.)
                                    if ((selectionnerFacture == true)
                                            && ((critere_codeActe.length() > 0) || (critere_actes_complexes == 1))) {
                                        // Starts deselected and stops at the first matching
                                        // cotation. With CPLX 1, only cotations carrying a
                                        // replacement code count. Without CODEACTE, any such
                                        // cotation selects the invoice. With CODEACTE, its entered
                                        // or replacement code must equal CODEACTE. With CPLX 0,
                                        // every cotation is checked against CODEACTE. Matching is
                                        // exact, and CODEACTE was uppercased when read.
                                        selectionnerFacture = false;
                                        List<Element> lstCotationElt = recapRoot
                                                .getChild("facture").getChildren(
                                                        "cotation");
                                        for (int indexCotation = 0; indexCotation < lstCotationElt
                                                .size()
                                                && (selectionnerFacture == false); indexCotation++) {
                                            Element maCotationElt = lstCotationElt
                                                    .get(indexCotation);
                                            String codePrestationSaisi = maCotationElt
                                                    .getChild("lettreCle").getValue();
                                            String codePrestationRemplacement = "";
                                            // Champ optionnel
                                            if (maCotationElt.getChild("codeActeRemplacementAssocie") != null) {
                                                codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
                                            }
                                            String dateSoins = maCotationElt.getChild("date").getValue();
                                            
                                            // Cas de l'acte complexe
                                            if ((critere_actes_complexes == 1)
                                                    && (codePrestationRemplacement.length() > 0)) {
                                                // Ici on est sur un acte complexe (cotation avec code de remplacement)
                                                if (critere_codeActe.length() == 0) {
                                                    // Aucun code acte : l'acte complexe suffit
                                                    selectionnerFacture = true;
                                                } else {
                                                    // Test sur les deux prestation + remplacement
                                                    if(critere_codeActe.length() > 0) {
                                                        if (codePrestationSaisi.equals(critere_codeActe) == true) {
                                                            // Test sur la prestation saisie
                                                            selectionnerFacture = true;
                                                        } else if (codePrestationRemplacement.equals(critere_codeActe)) {
                                                            // Test sur la code prestation de remplacement
                                                            selectionnerFacture = true;
                                                        }
                                                    }
                                                }
                                            } else if (critere_actes_complexes == 0) {
                                                // Ici on est sur un acte non complexe, on teste le code acte sur chaque cotation
                                                if(critere_codeActe.length() > 0) {
                                                    if (codePrestationSaisi.equals(critere_codeActe) == true) {
                                                        // Test sur la prestation saisie
                                                        selectionnerFacture = true;
                                                    } else if (codePrestationRemplacement.equals(critere_codeActe)) {
                                                        // Test sur la code prestation de remplacement
                                                        selectionnerFacture = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((addFacture == true)
                                && (selectionnerFacture == true)) {
                            // Mode 1 writes one line for the invoice, then one line per cotation
                            // with entered code, replacement code (empty when absent) and care
                            // date. This matches the two header lines written above.
                            if (modeExportation == 1) {
                                // Ajout détaillé
                                String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
                                String dateFacture = recapRoot.getChild("facture").getChild("dateElaboration").getValue();
                                String nirAssure = recapRoot.getChild("assure").getChild("immatriculation").getValue();
                                String nirBeneficiaire = recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue();
                                String dateNaissance = recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue();
                                String rangNaissance = recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue();
                                String codeRegime = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue();
                                String codeCaisse = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue();
                                String codeCentre = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue();
                                List<Element> lstCotationElt= recapRoot
                                        .getChild("facture").getChildren(
                                                "cotation");
                                int totalCounterPrestation = lstCotationElt.size();
                                
                                bufXML.append(noFacture + ";"
                                        + dateFacture + ";" + nirAssure + ";"
                                        + nirBeneficiaire + ";" + dateNaissance
                                        + ";" + rangNaissance + ";" + codeRegime
                                        + ";" + codeCaisse + ";" + codeCentre + "\r\n");
                                for (int indexCotation = 0; indexCotation < lstCotationElt
                                        .size(); indexCotation++) {
                                    Element maCotationElt = lstCotationElt
                                            .get(indexCotation);
                                    String codePrestationSaisi = maCotationElt
                                            .getChild("lettreCle").getValue();
                                    String codePrestationRemplacement = "";
                                    // Champ optionnel
                                    if (maCotationElt
                                            .getChild("codeActeRemplacementAssocie") != null) {
                                        codePrestationRemplacement = maCotationElt
                                                .getChild(
                                                        "codeActeRemplacementAssocie")
                                                .getValue();
                                    }
                                    String dateSoins = maCotationElt
                                            .getChild("date").getValue();
                                    bufXML.append(codePrestationSaisi + ";"
                                            + codePrestationRemplacement + ";"
                                            + dateSoins + "\r\n");
                                }
                            } else {
                                // Ajout XML
                                bufXML.append("<record>");
                                bufXML.append("<IDFACTURE>" + facture.getId()
                                        + "</IDFACTURE>");
                                bufXML.append("<IDMEDECIN>"
                                        + facture.getIdentifiantmedecin()
                                        + "</IDMEDECIN>");
                                bufXML.append("<NOFACTURE>"
                                        + facture.getNofacture()
                                        + "</NOFACTURE>");
                                bufXML.append("<DATEFACTURE>"
                                        + facture.getDatefacture()
                                        + "</DATEFACTURE>");
                                bufXML.append("<TYPESECURISATION>"
                                        + facture.getTypesecurisation()
                                        + "</TYPESECURISATION>");
                                bufXML.append("<TYPEFACTUREACREER>"
                                        + facture.getTypefactureacreer()
                                        + "</TYPEFACTUREACREER>");
                                bufXML.append("<LIBTYPEFACTUREACREER>"
                                        + util.xmlFormat(getLibelleTypeFacture(facture
                                                .getTypefactureacreer()
                                                .intValue()))
                                        + "</LIBTYPEFACTUREACREER>");
                                bufXML.append("<BENEFICIAIRE>"
                                        + util.xmlFormat(facture
                                                .getNombeneficiaire()
                                                + " "
                                                + facture.getPrenombeneficiaire())
                                        + "</BENEFICIAIRE>");
                                // With no lot number the lot elements are still written, empty and
                                // 0, so every record has the same fields.
                                if (facture.getNolotfse() != null) {
                                    bufXML.append("<NOLOTFSE>"
                                            + facture.getNolotfse()
                                            + "</NOLOTFSE>");
                                    bufXML.append("<IDLOTFSE>"
                                            + facture.getIdlotfse()
                                            + "</IDLOTFSE>");
                                } else {
                                    bufXML.append("<NOLOTFSE></NOLOTFSE>");
                                    bufXML.append("<IDLOTFSE>0</IDLOTFSE>");
                                }
                                if (facture.getNolotdre() != null) {
                                    bufXML.append("<NOLOTDRE>"
                                            + facture.getNolotdre()
                                            + "</NOLOTDRE>");
                                    bufXML.append("<IDLOTDRE>"
                                            + facture.getIdlotdre()
                                            + "</IDLOTDRE>");
                                } else {
                                    bufXML.append("<NOLOTDRE></NOLOTDRE>");
                                    bufXML.append("<IDLOTDRE>0</IDLOTDRE>");
                                }
                                bufXML.append("<STATUTFSE>" + statutFSEDRE[0]
                                        + "</STATUTFSE>");
                                bufXML.append("<STATUTDRE>" + statutFSEDRE[1]
                                        + "</STATUTDRE>");
                                bufXML.append("<LIBSTATUTFSE>"
                                        + util.xmlFormat(getStatutFSEString(statutFSE))
                                        + "</LIBSTATUTFSE>");
                                bufXML.append("<LIBSTATUTDRE>"
                                        + util.xmlFormat(getStatutFSEString(statutDRE))
                                        + "</LIBSTATUTDRE>");
                                bufXML.append("<MONTANT>"
                                        + util.round((facture.getMontanttotal())
                                                .doubleValue(), 2)
                                        + "</MONTANT>");
                                // Date d'envoi FSE et envoi DRE
                                String dateEnvoiFse = "";
                                String dateEnvoiDre = "";
                                // "00000000" and empty both mean not sent, and the element is
                                // written empty.
                                if ((facture.getFseDatetransmission() != null)
                                        && (facture
                                                .getFseDatetransmission()
                                                .equals("00000000") == false)
                                        && (facture.getFseDatetransmission()
                                                .length() > 0)) {
                                    dateEnvoiFse = facture
                                            .getFseDatetransmission();
                                }
                                if ((facture.getDreDatetransmission() != null)
                                        && (facture.getDreDatetransmission()
                                                .equals("00000000") == false)
                                        && (facture.getDreDatetransmission()
                                                .length() > 0)) {
                                    dateEnvoiDre = facture
                                            .getDreDatetransmission();
                                }
                                bufXML.append("<DATEENVOIFSE>" + dateEnvoiFse
                                        + "</DATEENVOIFSE>");
                                bufXML.append("<DATEENVOIDRE>" + dateEnvoiDre
                                        + "</DATEENVOIDRE>");
                                // Date accuse FSE et DRE
                                String dateAccuseFSE = "";
                                String dateAccuseDRE = "";
                                // Same rule for the acknowledgement dates.
                                if ((facture.getDateaccusefse() != null)
                                        && (facture.getDateaccusefse().equals(
                                                "00000000") == false)
                                        && (facture.getDateaccusefse().length() > 0)) {
                                    dateAccuseFSE = facture.getDateaccusefse();
                                }
                                if ((facture.getDateaccusedre() != null)
                                        && (facture.getDateaccusedre().equals(
                                                "00000000") == false)
                                        && (facture.getDateaccusedre().length() > 0)) {
                                    dateAccuseDRE = facture.getDateaccusedre();
                                }
                                bufXML.append("<DATEACCUSEFSE>" + dateAccuseFSE
                                        + "</DATEACCUSEFSE>");
                                bufXML.append("<DATEACCUSEDRE>" + dateAccuseDRE
                                        + "</DATEACCUSEDRE>");
                                bufXML.append("</record>");
                            }
                        }
                    }
                }
                // The table is closed only in XML mode, and the export text has no wrapper.
                if (modeExportation == 0) {
                    bufXML.append("</table>");
                }
                // dataout is set only here, so on any exception the partial buffer is dropped. An
                // empty payload then goes back with the error code.
                dataout = bufXML.toString();
            }
        } catch (HibernateException he) {
            errorGLOBAL = "1001";
            logger.fatal("Erreur TAB.liste2", he);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("Erreur TAB.liste2", e);
        } finally {
            // The transaction is always rolled back, since this method only reads. Each cleanup
            // step swallows its own exception so the session is still closed.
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
        return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
    }

}
