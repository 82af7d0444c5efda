/*
 * Groups the window titles for WebView screens under short code suffixes, plus one value for
 * full-screen size. The class holds only static final String constants and no state. These are
 * compile-time constants, so Java inlines them into every class that reads them; after changing a
 * value, those classes must be recompiled.
 */
package fr.pelneno.webapp.methods;

public class Constante {
    /**
     * Pour WebView
     */
    public static final String CONST_WEBVIEW_TITLE_ACT = "Gestion des actes";
    /**
     * Each title constant is named CONST_WEBVIEW_TITLE_ followed by a screen code; the value is
     * the French text shown to the user.
     */
    public static final String CONST_WEBVIEW_TITLE_AMC_SERV_LIGNE = "Abonnements aux téléservices";
    public static final String CONST_WEBVIEW_TITLE_CFG = "Informations sur les API SESAM Vitale";
    public static final String CONST_WEBVIEW_TITLE_CFL = "Mise en lots et télétransmission";
    public static final String CONST_WEBVIEW_TITLE_CNV = "Gestion des conventions";
    public static final String CONST_WEBVIEW_TITLE_CONFIG = "Gestion des paramètres";
    public static final String CONST_WEBVIEW_TITLE_CONFIG_ADMIN = "Gestion des paramètres administrateur";
    public static final String CONST_WEBVIEW_TITLE_DICORG = "Gestion des organismes destinataires";
    public static final String CONST_WEBVIEW_TITLE_DICREG = "Gestion des régimes";
    public static final String CONST_WEBVIEW_TITLE_DVF = "Liste des bénéficaire de la carte vitale";
    public static final String CONST_WEBVIEW_TITLE_FACT_NEXT = "Gestion des numéros de factures et de lots";
    public static final String CONST_WEBVIEW_TITLE_FDS = "Feuille de soins électronique";
    public static final String CONST_WEBVIEW_TITLE_FER = "Gestion des jours fériés";
    public static final String CONST_WEBVIEW_TITLE_FORMULES = "Gestion des formules manuelles (hors STS)";
    public static final String CONST_WEBVIEW_TITLE_GEC = "Gestion des émetteurs de confiance";
    public static final String CONST_WEBVIEW_TITLE_IDE = "Gestion des utilisateurs";
    public static final String CONST_WEBVIEW_TITLE_IDE_ETABLISSEMENTS= "Gestion des établissements";
    /**
     * Same text as CONST_WEBVIEW_TITLE_USR_SIT, so both screens show an identical title.
     */
    public static final String CONST_WEBVIEW_TITLE_LPS = "Choix de la situation du Professionnel de Santé";
    public static final String CONST_WEBVIEW_TITLE_MED = "Gestion des médecins";
    public static final String CONST_WEBVIEW_TITLE_MRF = "Gestion du référentiel CCAM";
    public static final String CONST_WEBVIEW_TITLE_NOE = "Gestion des retours NOEMIE";
    public static final String CONST_WEBVIEW_TITLE_RAZLOTS = "Déformatage des lots";
    public static final String CONST_WEBVIEW_TITLE_SCOR = "Tableau de bord SCOR";
    public static final String CONST_WEBVIEW_TITLE_SIT = "Liste des situations du bénéficiaire";
    public static final String CONST_WEBVIEW_TITLE_SYN = "Synchronisation des factures";
    public static final String CONST_WEBVIEW_TITLE_TAB = "Tableau de bord";
    public static final String CONST_WEBVIEW_TITLE_TLA = "Gestion du TLA";
    public static final String CONST_WEBVIEW_TITLE_DEVICE = "Gestion des lecteurs mobiles";
    public static final String CONST_WEBVIEW_TITLE_USR_ACT = "Gestion des actes par défaut";
    public static final String CONST_WEBVIEW_TITLE_USR_SIT = "Choix de la situation du Professionnel de Santé";
    public static final String CONST_WEBVIEW_TITLE_VER = "A propos de JFSE...";
    /**
     * Same text as CONST_WEBVIEW_TITLE_CFL; changing one does not change the other.
     */
    public static final String CONST_WEBVIEW_TITLE_XMD_AUTO = "Mise en lots et télétransmission";

    /**
     * The value is "FULLSCREEN", which differs from the constant's name suffix, so callers should
     * compare against the constant and not against a typed literal.
     */
    public static final String CONST_WEBVIEW_SCREEN_SIZE_FULLSIZE = "FULLSCREEN";


}
