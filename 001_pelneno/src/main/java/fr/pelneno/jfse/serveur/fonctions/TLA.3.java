package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgBeneficiaires;
import fr.pelneno.hibernate.DicoCodeGestion;
import fr.pelneno.hibernate.DicoCodeRegime;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DicoQualite;
import fr.pelneno.hibernate.HibernateUtil;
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
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.INSC;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TLA {

    String errorAPI = "0";

    String errorGLOBAL = "0";

    static Logger logger = Logger.getLogger(TLA.class);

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
        logger.info("TLA.dechargerBeneficiaires - Déchargement des bénéficiaires du TLA");
        String bufferXML = "";
        Connexions mesConnexions = new Connexions();
        Utilitaires util = new Utilitaires();
        Session session = null;
        Transaction tx = null;
        String reponse = mesConnexions.sendTo(identifiantLecteurSV, mesConnexions.prepareRequest(
                "SSV_DechargerBeneficiaires", "", "", argumentsSV));
        StringBuffer output = new StringBuffer(64000);
        if (reponse != null) {
            DecodageAPI decapi = new DecodageAPI();
            SAXBuilder sxb = new SAXBuilder();
            StringReader sr = new StringReader(reponse);
            Base64 b64 = new Base64();
            ObjGrpInfo objetCV131 = null;
            boolean mode131 = false;
            DecimalFormat formatter00 = new DecimalFormat("00");
            try {
                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();
                Document document = (Document) sxb.build(sr);
                Element racine = document.getRootElement();
                errorAPI = ((Element) racine.getChild("function").getChild("errorAPI")).getValue();
                errorGLOBAL = ((Element) racine.getChild("function").getChild("errorGLOBAL")).getValue();
                String data = ((Element) racine.getChild("function").getChild("buffer")).getValue();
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
                ObjGrpInfo objetGrp101 = (ObjGrpInfo) objetCVFull.getFromType(101);
                if (objetGrp101.size() == 0) {
                    // mode 131
                    ObjGrpInfo objetGrp40 = (ObjGrpInfo) objetCVFull.getFromType(40);
                    for (int idx = 0; idx < objetGrp40.size(); idx++) {
                        ObjGrpInfo objetCV = (ObjGrpInfo) objetCVFull.getFromTypeWithDependency(40, idx);
                        mode131 = true;
                        objetGrp101 = new ObjGrpInfo();
                        GRP_0101 grp101 = new GRP_0101();
                        grp101.TypeCarteVitale = ((GRP_0040) objetGrp40.elementAt(idx)).TypeCarteVitale;
                        grp101.NoSerieCarteVitale = ((GRP_0040) objetGrp40.elementAt(idx)).NoSerieCarteVitale;
                        grp101.TypeRUF_IdentificateurPorteur = ((GRP_0040) objetGrp40.elementAt(idx)).TypeIdentificationPorteur;
                        grp101.NoNationalImmatriculationNIR = ((GRP_0040) objetGrp40.elementAt(idx)).NoNationalImmatriculationNIR;
                        grp101.ClefNIR = formatter00.format((new Integer(((GRP_0040) objetGrp40.elementAt(idx)).ClefNIR)).intValue());
                        grp101.CodeRegime = ((GRP_0040) objetGrp40.elementAt(idx)).CodeRegime;
                        grp101.CaisseGestionnaire = ((GRP_0040) objetGrp40.elementAt(idx)).CaisseGestionnaire;
                        grp101.CentreGestionnaire = ((GRP_0040) objetGrp40.elementAt(idx)).CentreGestionnaire;
                        grp101.CodeGestion = ((GRP_0040) objetGrp40.elementAt(idx)).CodeGestion;
                        objetGrp101.add(grp101);
                        objetCVFull.add(grp101);
                        ObjGrpInfo objetGrp41 = (ObjGrpInfo) objetCV.getFromType(41);
                        for (int i = 0; i < objetGrp41.size(); i++) {
                            GRP_0104 grp104 = new GRP_0104();
                            GRP_0105 grp105 = new GRP_0105();
                            GRP_0106 grp106 = new GRP_0106();
                            GRP_0107 grp107 = new GRP_0107();
                            Vector grp108Vect = new Vector();
                            // je duplique ma ligne comme prévu
                            grp104.NonUsuelBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).NonUsuelBeneficiaire;
                            grp104.NomPatronymiqueBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).NomPatronymiqueBeneficiaire;
                            grp104.Prenom = ((GRP_0041) objetGrp41.elementAt(i)).Prenom;
                            grp104.AdresseLigne1 = ((GRP_0041) objetGrp41.elementAt(i)).Adresse;
                            grp104.DateNaissanceBeneficiaire = ((GRP_0041) objetGrp41.elementAt(i)).DateNaissanceBeneficiaire;
                            grp104.RangNaissance = ((GRP_0041) objetGrp41.elementAt(i)).RangNaissance;
                            grp104.Qualite = ((GRP_0041) objetGrp41.elementAt(i)).Qualite;
                            if (grp104.Qualite.length() == 0)
                                grp104.Qualite = "00";
                            objetCVFull.add(grp104);
                            /* groupe 0041 ajouté on peut créer les groupes de la structure d'emprunt 105 à
                            108*/
                            int offsetActuel = 0;
                            int offset = 0;
                            // 0105 52
                            int NbPeriodesAMO = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            for (int j = 0; j < NbPeriodesAMO; j++) {
                                grp105 = new GRP_0105();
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
                            int nbPeriodesMutuelle = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            for (int j = 0; j < nbPeriodesMutuelle; j++) {
                                GRP_0108 grp108 = new GRP_0108();
                                grp108.DateDebutDroitsMutuelle = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 1 + offsetActuel];
                                if (grp108.DateDebutDroitsMutuelle.equals("0"))
                                    grp108.DateDebutDroitsMutuelle = "";
                                grp108.DateFinDroitsMutuelle = ((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offset * 2 + 2 + offsetActuel];
                                if (grp108.DateFinDroitsMutuelle.equals("0"))
                                    grp108.DateFinDroitsMutuelle = "";
                                grp108Vect.addElement(grp108);
                                offset++;
                            }
                            // 0106 46
                            offsetActuel = nbPeriodesMutuelle * 2 + 1 + offsetActuel;
                            int nbPeriodesCouverture = Integer.valueOf(((GRP_0041) objetGrp41.elementAt(i)).ChampsComplementaires[offsetActuel]);
                            offset = 0;
                            for (int j = 0; j < nbPeriodesCouverture; j++) {
                                grp106 = new GRP_0106();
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
                            if (grp107.IdentificationMutuelle.length() > 0)
                                objetCV.add(grp107);
                            // 0108
                            for (int j = 0; j < grp108Vect.size(); j++)
                                objetCV.add((GRP_0108) grp108Vect.elementAt(j));
                        }
                        // 0042 55 -> 0110
                        ObjGrpInfo objetGrp42 = (ObjGrpInfo) objetCV.getFromType(42);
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
                    output.append("<carteVitale>");
                    if (((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR.length() == 0)
                        ((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR = "0";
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
                    String cleNir = "00";
                    try {
                        cleNir = formatter00.format((new Integer(((GRP_0101) objetGrp101.elementAt(idx)).ClefNIR)).intValue());
                    } catch (Exception e) {
                    }
                    output.append("<cleNIR>" + cleNir + "</cleNIR>");
                    String noImmat = "" + ((GRP_0101) objetGrp101.elementAt(idx)).NoNationalImmatriculationNIR + cleNir;
                    String value = ((GRP_0101) objetGrp101.elementAt(idx)).CodeRegime;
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
                    ObjGrpInfo objetCV = (ObjGrpInfo) objetCVFull.getFromTypeWithDependencyAndMaster(101, idx);
                    if (mode131)
                        objetCV131 = (ObjGrpInfo) objetCVFull.getFromTypeWithDependencyAndMaster(40, idx);
                    ObjGrpInfo objetGrp102 = (ObjGrpInfo) objetCV.getFromType(102);
                    for (int i = 0; i < objetGrp102.size(); i++) {
                        output.append("<serviceAMOFamille GRP=\"102\"><code>" + ((GRP_0102) objetGrp102.elementAt(i)).CodeServiceAMO_Famille + "</code>" +
                                "<dateDebut>" + util.convertDatetoInt(((GRP_0102) objetGrp102.elementAt(i)).DateDebutCodeServiceAMO_Famille) + "</dateDebut>" +
                                "<dateFin>" + util.convertDatetoInt(((GRP_0102) objetGrp102.elementAt(i)).DateFinCodeServiceAMO_Famille) + "</dateFin></serviceAMOFamille>");
                    }
                    ObjGrpInfo objetGrp103 = (ObjGrpInfo) objetCV.getFromType(103);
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
                    ObjGrpInfo objetGrp104 = (ObjGrpInfo) objetCV.getFromType(104);
                    String[] libelleQualite = new String[objetGrp104.size()];
                    for (int i = 0; i < objetGrp104.size(); i++) {
                        String value2 = ((GRP_0104) objetGrp104.elementAt(i)).Qualite;
                        if (value2.length() == 0)
                            ((GRP_0104) objetGrp104.elementAt(i)).Qualite = "00";
                        if (value2.length() == 1)
                            value2 = "0" + value2;
                        DicoQualite dq = (DicoQualite) util.findLibelleFromCode(value2, "DicoQualite", "CodeQualite", session);
                        if (dq != null)
                            libelleQualite[i] = dq.getLibelleQualite();
                        else
                            libelleQualite[i] = "";
                    }
                    boolean ajoutBeneficiaireBase;
                    for (int i = 0; i < objetGrp104.size(); i++) {
                        // Précaution supplémentaires -> on supprime tous les enregistrements correspondant à
                        // ce beneficiaire
                        String requeteSupp = "from DgBeneficiaires as tab where tab.Numeroimmatriculation=? " +
                                "and tab.Datenaissance=? " +
                                "and tab.Ranggemellaire=? " +
                                "and tab.Qualite=? ";
                        List recordsetSupp;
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
                            output.append("<cleNIR>" + formatter00.format((new Integer(((GRP_0104) objetGrp104.elementAt(i)).ClefNIR_Certifie)).intValue()) + "</cleNIR>");
                        } catch (Exception e) {
                            output.append("<cleNIR />");
                        }
                        ObjGrpInfo objetDep1 = (ObjGrpInfo) objetCV.getFromTypeWithDependency(104, i);
                        // Inclusion de la date de lecture de la carte si les informations xxx-xxxx sont présentes.
                        // On enregistre la date dans la base
                        ObjGrpInfo objetGrp110 = (ObjGrpInfo) objetDep1.getFromType(110);
                        String dateLecture = "";
                        if (objetGrp110.size() > 0) {
                            dateLecture = ((GRP_0110) objetGrp110.elementAt(0)).DateLectureCarteVitale;
                            if (dateLecture.length() == 12)
                                dateLecture = dateLecture.substring(0, 8);
                            else
                                dateLecture = "";
                        }
                        /** On n'enregistre en base que les beneficiaires ayant une qualite
                         * et une date de naissance
                         */
                        ajoutBeneficiaireBase = true;
                        if (((GRP_0104) objetGrp104.elementAt(i)).Qualite.length() == 0 || 
                                ((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire.length() == 0 )
                            ajoutBeneficiaireBase = false;
                        if (ajoutBeneficiaireBase) {
                            benef = new DgBeneficiaires();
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
                            benef.setMode131(new Integer(util.convertBooleanToInt(mode131)));
                            // par défaut
                            benef.setAdrFlux("");
                            benef.setAdrDateref("");
                            benef.setAdrDateappel("");
                        }
                        // calcul de l'INSC
                        INSC inscUtils = new INSC();
                        String nirToUseForINSC = "";
                        // crado mais Sesam Vitale ....
                        if (((GRP_0104) objetGrp104.elementAt(i)).Qualite.equals("00") ||
                                ((GRP_0104) objetGrp104.elementAt(i)).Qualite.equals("0"))
                            nirToUseForINSC = noImmat;
                        else
                            nirToUseForINSC = "" + ((GRP_0104) objetGrp104.elementAt(i)).NIR_Certifie + ((GRP_0104) objetGrp104.elementAt(i)).ClefNIR_Certifie;
                        inscUtils.calculerINSC(((GRP_0104) objetGrp104.elementAt(i)).Prenom, ((GRP_0104) objetGrp104.elementAt(i)).DateNaissanceBeneficiaire, "" + ((GRP_0104) objetGrp104.elementAt(i)).NIR_Certifie + ((GRP_0104) objetGrp104.elementAt(i)).ClefNIR_Certifie);
                        if (inscUtils.getErreur() == 0) {
                            output.append("<INSC>" + inscUtils.getInsc()[0] + "</INSC><cleINSC>" + inscUtils.getInsc()[1] + "</cleINSC>");
                        } else {
                            output.append("<INSC erreur='" + inscUtils.getErreur() + "' /><cleINSC />");
                        }
                        ObjGrpInfo objetGrp105 = (ObjGrpInfo) objetDep1.getFromType(105);
                        for (int j = 0; j < objetGrp105.size(); j++) {
                            output.append("<periodeDroitsAMO GRP=\"105\"><dateDebut>" + util.convertDatetoInt(((GRP_0105) objetGrp105.elementAt(j)).DateDebutDroitsAMO) + "</dateDebut>" +
                                    "<dateFin>" + util.convertDatetoInt(((GRP_0105) objetGrp105.elementAt(j)).DateFinDroitsAMO) + "</dateFin></periodeDroitsAMO>");
                        }
                        ObjGrpInfo objetGrp106 = (ObjGrpInfo) objetDep1.getFromType(106);
                        for (int j = 0; j < objetGrp106.size(); j++) {
                            output.append("<periodeCodeCouverture GRP=\"106\"><dateDebut>" + util.convertDatetoInt(((GRP_0106) objetGrp106.elementAt(j)).DateDebutCodeCouverture) + "</dateDebut>" +
                                    "<dateFin>" + util.convertDatetoInt(((GRP_0106) objetGrp106.elementAt(j)).DateFinDroitsCodeCouverture) + "</dateFin>" +
                                    "<codeALD>" + ((GRP_0106) objetGrp106.elementAt(j)).CodeALD + "</codeALD>" +
                                    "<codeSituation>" + ((GRP_0106) objetGrp106.elementAt(j)).CodeSituation + "</codeSituation></periodeCodeCouverture>");
                        }
                        ObjGrpInfo objetGrp107 = (ObjGrpInfo) objetDep1.getFromType(107);
                        for (int j = 0; j < objetGrp107.size(); j++) {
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
                            ObjGrpInfo objetDep2 = (ObjGrpInfo) objetDep1.getFromTypeWithDependency(107, j);
                            ObjGrpInfo objetGrp108 = (ObjGrpInfo) objetDep2.getFromType(108);
                            for (int k = 0; k < objetGrp108.size(); k++) {
                                output.append("<periodeDroitsMutuelle GRP=\"108\"><dateDebut>" + util.convertDatetoInt(((GRP_0108) objetGrp108.elementAt(k)).DateDebutDroitsMutuelle) + "</dateDebut>" +
                                        "<dateFin>" + util.convertDatetoInt(((GRP_0108) objetGrp108.elementAt(k)).DateFinDroitsMutuelle) + "</dateFin></periodeDroitsMutuelle>");
                            }
                            output.append("</donneesMutuelle>");
                        }
                        ObjGrpInfo objetGrp109 = (ObjGrpInfo) objetDep1.getFromType(109);
                        for (int j = 0; j < objetGrp109.size(); j++) {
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
                        ObjGrpInfo objetGrp111 = (ObjGrpInfo) objetDep1.getFromType(111);
                        for (int j = 0; j < objetGrp111.size(); j++) {
                            output.append("<donneesBeneficiaireAMC GRP=\"111\"><donneesRUF>" + b64.encode(((GRP_0111) objetGrp111.elementAt(j)).DonneesRUF_BeneficiaireComplementaire) + "</donneesRUF></donneesBeneficiaireAMC>");
                        }
                        // on ajoute un champ qui correspond aux
                        // groupes d'informations bénéficiaires
                        if (!mode131)
                            data = b64.encode(objetCV.genererBloc());
                        else {
                            if (objetCV131 != null)
                                data = b64.encode(objetCV131.genererBloc());
                            else
                                data = b64.encode(objetCV.genererBloc());
                        }
                        if (ajoutBeneficiaireBase)
                            benef.setBuffergroupeinfo(data);
                        output.append("</donneesBeneficiaireAMO>");
                        // insertion en base
                        if (ajoutBeneficiaireBase) {
                            benef.setId(new Long(Utilitaires.currentTimeNano()));
                            session.save(benef);
                            tx.commit();
                        }
                        // ecriture du contexte de facturation si c'est possible
                        objetGrp110 = (ObjGrpInfo) objetDep1.getFromType(110);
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
                    output.append("</carteVitale>");
                }
                tx.commit();
                HibernateUtil.closeSession();
                bufferXML = output.toString();
            } catch (Exception ex) {
                bufferXML = "";
                errorGLOBAL = "2001";
                logger.fatal(ex);
                ex.printStackTrace();
            } finally {
                sr.close();
            }
        }
        return bufferXML;
    }
}
