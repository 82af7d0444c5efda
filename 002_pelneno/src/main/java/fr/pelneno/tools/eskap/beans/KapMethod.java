/*
 * Holds one operation as a name plus either a map of string parameters or a KapResponse, with
 * Lombok generating getters and setters for all three fields. The METHOD_* constants are operation
 * names and the PARAM_* constants are string keys, all public for other classes to use. Building
 * one from a response empties that response's payload through nullifyResponse, so only its status
 * code and description remain inside the KapMethod.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KapMethod {
    /**
     * Operation names as plain strings; the invoice list has a separate name for each of its V2,
     * V3 and V4 forms, and the activation settings come as get/set pairs of names.
     */
    public final static String METHOD_UNIVERSAL = "universalCommand";
    public final static String METHOD_LISTE_ENREGISTREMENTS_PATIENT_BDD = "listeEnregistrementsPatientBDD";
    public final static String METHOD_DECHARGER_ENREGISTREMENT_PATIENT_BDD = "dechargerEnregistrementPatientBDD";
    public final static String METHOD_ACTIVATION_FONCTIONNALITE = "activationFonctionnalite";
    public final static String METHOD_LECTURE_CONFIGURATION = "lectureConfiguration";
    public final static String METHOD_ENREGISTREMENT_VITALE_LISTE = "listeEnregistrementsVitale";
    public final static String METHOD_ENREGISTREMENT_VITALE_DECHARGEMENT = "dechargerEnregistrementVitale";
    public final static String METHOD_ENREGISTREMENT_VITALE_EFFACER = "effacerEnregistrementVitale";
    public final static String METHOD_FACTURE_PDT_CHARGEMENT = "chargementFacturePDT";
    public final static String METHOD_FACTURE_PDT_DECHARGEMENT = "dechargementFacturePDT";
    public final static String METHOD_FACTURE_PDT_EFFACER = "effacerFacturePDT";
    public final static String METHOD_FACTURE_PDT_LISTE = "listeFacturesPDT";
    public final static String METHOD_FACTURE_ESKAP_DECHARGEMENT_BINAIRE = "dechargementBinaireFactureEsKap";
    public final static String METHOD_FACTURE_ESKAP_DECHARGEMENT_ENTREE_FORMATER_FACTURE = "dechargementEntreeFormaterFacture";
    public final static String METHOD_FACTURE_ESKAP_EFFACER = "effacerFactureEsKap";
    public final static String METHOD_FACTURE_ESKAP_LISTE = "listeFacturesEsKap";
    public final static String METHOD_FACTURE_ESKAP_LISTE_V2 = "listeFacturesEsKapV2";
    public final static String METHOD_FACTURE_ESKAP_LISTE_V3 = "listeFacturesEsKapV3";
    public final static String METHOD_FACTURE_ESKAP_LISTE_V4 = "listeFacturesEsKapV4";
    public final static String METHOD_FACTURE_ESKAP_GET_ENTETE = "getEnteteFactureEsKap";
    public final static String METHOD_FACTURE_ESKAP_SET_ENTETE = "setEnteteFactureEsKap";
    public final static String METHOD_ORDONNANCE_DECHARGEMENT = "dechargementOrdonnance";
    public final static String METHOD_GET_ACTIVATION_ACTES_SERIE = "getActivationActesSerie";
    public final static String METHOD_SET_ACTIVATION_ACTES_SERIE = "setActivationActesSerie";
    public final static String METHOD_GET_ACTIVATION_MODE_PAIEMENT = "getActivationModePaiement";
    public final static String METHOD_SET_ACTIVATION_MODE_PAIEMENT = "setActivationModePaiement";
    public final static String METHOD_DECHARGEMENT_MODE_PAIEMENT = "dechargementModePaiement";
    public final static String METHOD_GET_QR_CODE= "getQrCode";
    public final static String METHOD_STATUT_VENDOR_ID= "statutVendorId";
    public final static String METHOD_GET_STATUT_ACTIVATION_SERVICES= "getStatutActivationServices";
    public final static String METHOD_GET_ACTIVATION_ORDONNANCE = "getActivationOrdonnance";
    public final static String METHOD_SET_ACTIVATION_ORDONNANCE= "setActivationOrdonnance";
    public final static String METHOD_GET_MODE_PAIEMENT_DEFAUT = "getModePaiementDefaut";
    public final static String METHOD_SET_MODE_PAIEMENT_DEFAUT = "setModePaiementDefaut";
    /**
     * Parameter keys, kept apart from the METHOD_* names; the values of the parameters map are
     * strings, so binary data such as an invoice body has to be carried as text.
     */
    public final static String PARAM_COMMANDE = "command";
    public final static String PARAM_DATAS = "datas";
    public final static String PARAM_UUID_VENDOR = "uuid";
    public final static String PARAM_ENTETE = "entete";
    public final static String PARAM_HORODATAGE = "horodatage";
    public final static String PARAM_NUMERO_FACTURE = "numeroFacture";
    public final static String PARAM_NUMERO_FACTURATION_PS = "numeroFacturationPS";
    public final static String PARAM_NIR_BENEFICIAIRE = "nirBeneficiaire";
    public final static String PARAM_BINAIRE_FACTURE = "binaireFacture";
    public final static String PARAM_FORMAT = "format";
    public final static String PARAM_STATUT = "statut";
    public final static String PARAM_DATE_NAISSANCE = "dateNaissance";
    public final static String PARAM_RANG_NAISSANCE = "rangNaissance";

    /**
     * The constructors set at most one of parameters and kapResponse; the other stays null unless
     * a setter fills it later.
     */
    private String name = null;
    private Map<String,String> parameters = null;
    private KapResponse kapResponse = null;

    /**
     * Request form: stores the map reference as given, so later changes to the caller's map show
     * through getParameters.
     */
    public KapMethod (String name, Map<String,String> parameters){
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * Response form: keeps the same KapResponse object the caller passed, not a copy.
     */
    public KapMethod (String name, KapResponse kapResponse){
        this.name = name;
        this.kapResponse = kapResponse;
        // nullifyResponse acts on the shared object, so the caller's KapResponse loses its payload
        // bytes too, and its getRawResponse then returns only the status byte; a null response is
        // skipped.
        if (kapResponse != null){
            //Supprimer la datas de KapResponse
            kapResponse.nullifyResponse();
        }
    }
}
