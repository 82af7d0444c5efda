/*
 * Splits a device reply into a one-byte status code and the remaining payload bytes, and maps the
 * code to a French text through getCrDescription. Subclasses call the byte[] constructor first,
 * then read their own fields from the same record, counting index 0 as the status byte.
 * getRawResponse rebuilds the byte array, so a parsed and rebuilt reply keeps its bytes, except
 * that an empty array comes back as a single zero byte. setCrExecution keeps code and text in
 * step, and the two nullify methods drop the payload or the status separately.
 */
package fr.pelneno.tools.eskap.beans;

import lombok.Getter;

@Getter
public class KapResponse {
    //Etat du cr de la commande passée
    public final static byte CR_EXECUTION_OK = (byte)0x00;
    /**
     * These codes are compared against byte 0 of a reply. They are not contiguous: there are gaps
     * above 0x10 and between 0x25 and 0x2B, and any value without a case in getCrDescription gets
     * the text N/R.
     */
    public final static byte CR_EXECUTION_UNKNOWN_COMMAND = (byte)0x01;
    public final static byte CR_EXECUTION_BAD_FORMAT = (byte)0x02;
    public final static byte CR_EXECUTION_TIMEOUT = (byte)0x03;
    public final static byte CR_EXECUTION_DUPLICATE_BILL = (byte)0x04;
    public final static byte CR_EXECUTION_INCORRECT_TRANSMISSION_STATUS = (byte)0x05;
    public final static byte CR_EXECUTION_INCORRECT_SECURE_STATUS = (byte)0x06;
    public final static byte CR_EXECUTION_UNKNOWN_VITAL_RECORD = (byte)0x07;
    public final static byte CR_EXECUTION_UNKNOWN_BILL_RECORD = (byte)0x08;
    public final static byte CR_EXECUTION_WRITE_ERROR = (byte)0x09;
    public final static byte CR_EXECUTION_READ_ERROR = (byte)0x0A;
    public final static byte CR_EXECUTION_BILL_NUMBER_ERROR = (byte)0x0B;
    public final static byte CR_EXECUTION_NIR_ERROR = (byte)0x0C;
    public final static byte CR_EXECUTION_BILL_PART_OUT_OF_BOUNDS = (byte)0x0D;
    public final static byte CR_EXECUTION_QR_CODE_ERROR = (byte)0x0E;
    public final static byte CR_EXECUTION_CHUNCK_ERROR = (byte)0x0F;
    public final static byte CR_EXECUTION_INACTIVE_FUNCTIONALITY = (byte)0x20;
    public final static byte CR_EXECUTION_UNAVAILABLE_FUNCTIONALITY = (byte)0x21;
    public final static byte CR_EXECUTION_INCORRECT_VENDOR_UUID = (byte)0x22;
    public final static byte CR_EXECUTION_INVALID_JSON_FILE = (byte)0x23;
    public final static byte CR_EXECUTION_UNAVAILABLE_JSON_ELEMENT = (byte)0x24;
    public final static byte CR_EXECUTION_UNAVAILABLE_JSON_VALUE = (byte)0x25;
    public final static byte CR_EXECUTION_DATA_INSERTION_ERROR = (byte)0x2B;
    public final static byte CR_EXECUTION_UNSUPPORTED_TABLE = (byte)0x2C;
    public final static byte CR_EXECUTION_BILL_MODE_DESACTIVATED = (byte)0x2D;
    /**
     * Not read from the device: the byte[] constructor assigns it when the reply array is null, so
     * it marks a missing reply rather than a code sent back.
     */
    public final static byte CR_EXECUTION_INVALID_RESPONSE = (byte)0x10;


    /**
     * Boxed so that nullifyCrDescription can set it to null; it starts at 0, which matches
     * CR_EXECUTION_OK.
     */
    protected Byte crExecution = (byte)0;
    protected byte[] response = null;
    protected String crDescription = "";

    /**
     * Status-only form with no payload; the description is derived from the code.
     */
    public KapResponse(byte crExecution){
        this.crExecution = crExecution;
        crDescription = getCrDescription(crExecution);
        response = null;
    }

    /**
     * Example: {0x07, 0x41, 0x42} gives crExecution 0x07, the text Enregistrement vitale inconnu
     * and response {0x41, 0x42}. A one-byte array leaves response null, and an empty array leaves
     * code 0 with an empty description.
     */
    public KapResponse(byte [] rawResponse){
        if (rawResponse != null) {
            int length = rawResponse.length;
            if (rawResponse.length > 0){
                crExecution = rawResponse[0];
                crDescription = getCrDescription(crExecution);
                if (length > 1) {
                    response = new byte[length - 1];
                    System.arraycopy(rawResponse, 1, response, 0, length - 1);
                }
            }
        }else{
            // Si la réponse est null c'est que la réception n'a pas fonctionnée
            crExecution = CR_EXECUTION_INVALID_RESPONSE;
            crDescription = getCrDescription(crExecution);
            response = null;
        }
    }

    //Operation inverse pour la conversion object vers byte[]
    //Note : le byte statut n'est pas toujours de 00 !
    public byte [] getRawResponse(){
        // Inverse of the byte[] constructor: with crExecution 0x07 and response {0x41, 0x42} it
        // returns {0x07, 0x41, 0x42}, and with no payload it returns just {0x07}. A new array is
        // built on each call.
        if (response != null){
            byte [] rawResponse = new byte[response.length+1];
            rawResponse[0] = crExecution;
            System.arraycopy(response,0, rawResponse,1,response.length);
            return  rawResponse;
        } else {
            return new byte []{crExecution};
        }
    }

    /**
     * Updating the description here keeps crDescription matching the code; assigning the field
     * directly in a subclass would not.
     */
    public void setCrExecution(Byte crExecution){
        this.crExecution = crExecution;
        crDescription = getCrDescription(crExecution);
    }

    /**
     * Private, so subclasses get texts only through the constructors and setCrExecution. Each
     * CR_EXECUTION_* constant has exactly one case, and the switch compiles because every constant
     * is a compile-time byte.
     */
    private String getCrDescription(byte cr){
        String description = "";
        switch (cr){
            case CR_EXECUTION_OK :
                description = "Commande exécutée correctement";
                break;
            case CR_EXECUTION_BAD_FORMAT :
                description = "Commande mal formatée";
                break;
            case CR_EXECUTION_TIMEOUT :
                description = "Réception en timeout";
                break;
            case CR_EXECUTION_DUPLICATE_BILL :
                description = "Facture en doublon";
                break;
            case CR_EXECUTION_INCORRECT_TRANSMISSION_STATUS :
                description = "Statut de transmission incorrect";
                break;
            case CR_EXECUTION_INCORRECT_SECURE_STATUS :
                description = "Statut de sécurisation incorrect";
                break;
            case CR_EXECUTION_UNKNOWN_VITAL_RECORD :
                description = "Enregistrement vitale inconnu";
                break;
            case CR_EXECUTION_UNKNOWN_BILL_RECORD :
                description = "Enregistrement facture inconnue";
                break;
            case CR_EXECUTION_WRITE_ERROR :
                description = "Erreur d'écriture sur eS-KAP+";
                break;
            case CR_EXECUTION_READ_ERROR :
                description = "Erreur de lecture sur es-KAP+";
                break;
            case CR_EXECUTION_BILL_NUMBER_ERROR :
                description = "Erreur sur le numéro de facturation";
                break;
            case CR_EXECUTION_NIR_ERROR :
                description = "Erreur sur le NIR";
                break;
            case CR_EXECUTION_BILL_PART_OUT_OF_BOUNDS :
                description = "Part de la facture hors limite";
                break;
            case CR_EXECUTION_QR_CODE_ERROR :
                description = "Scan QR Code KO";
                break;
            case CR_EXECUTION_CHUNCK_ERROR :
                description = "Chunk incorrect";
                break;
            case CR_EXECUTION_UNKNOWN_COMMAND :
                description = "Commande inconnue";
                break;
            case CR_EXECUTION_INVALID_RESPONSE :
                description = "Erreur technique : réponse invalide du lecteur";
                break;
            case CR_EXECUTION_INACTIVE_FUNCTIONALITY :
                description = "Fonctionnalité inactive";
                break;
            case CR_EXECUTION_UNAVAILABLE_FUNCTIONALITY :
                description = "Fonctionnalité indisponible";
                break;
            case CR_EXECUTION_INCORRECT_VENDOR_UUID :
                description = "UUID vendor incorrect";
                break;
            case CR_EXECUTION_INVALID_JSON_FILE :
                description = "Fichier JSON invalide";
                break;
            case CR_EXECUTION_UNAVAILABLE_JSON_ELEMENT :
                description = "Element manquant dans le fichier JSON";
                break;
            case CR_EXECUTION_UNAVAILABLE_JSON_VALUE :
                description = "Valeur manquante dans le fichier JSON";
                break;
            case CR_EXECUTION_DATA_INSERTION_ERROR :
                description = "Erreur lors de l'insertion des données du fichier JSON";
                break;
            case CR_EXECUTION_UNSUPPORTED_TABLE :
                description = "Table non supportée";
                break;
            case CR_EXECUTION_BILL_MODE_DESACTIVATED :
                description = "Action impossible car saisie mode de paiement désactivée";
                break;
            // Reached for any byte that is not among the CR_EXECUTION_* constants.
            default :
                description = "N/R";
                break;
        }
        return description;
    }

    /**
     * Drops the payload but keeps the status, so getRawResponse afterwards returns a single byte.
     */
    public void nullifyResponse(){
        response = null;
    }

    /**
     * Clears code and text together so the pair never disagrees; the getters then return null for
     * both.
     */
    public void nullifyCrDescription(){
        crExecution = null;
        crDescription = null;
    }
}
