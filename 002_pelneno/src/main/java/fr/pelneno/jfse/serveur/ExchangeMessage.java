package fr.pelneno.jfse.serveur;

import java.io.Serializable;

/**
 * Exchange message.
 *
 */
public class ExchangeMessage implements Serializable {

    /**
     * Every field starts empty so toXML emits empty elements, not the text "null", until a setter
     * is called.
     */
    private String nomFonction = "";
    private String arguments = "";
    private String buffer = "";
    private String erreurGlobale = "";
    private String erreurApi = "";

    /**
     * Retourne le nom de la fonction.
     *
     * @return Le nom de la fonction
     */
    public String getNomFonction() {
        return nomFonction;
    }

    /**
     * Modifie le nom de la fonction.
     *
     * @param nomFonction La nouvelle valeur du nom de fonction
     */
    public void setNomFonction(String nomFonction) {
        this.nomFonction = nomFonction;
    }

    /**
     * Retourne la valeur des arguments.
     *
     * @return les arguments passés
     */
    public String getArguments() {
        return arguments;
    }

    /**
     * Modifie la valeur des arguments.
     *
     * @param arguments les nouveaux arguments
     */
    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    /**
     * Retourne la valeur du buffer.
     *
     * @return La valeur du buffer
     */
    public String getBuffer() {
        return buffer;
    }

    /**
     * Modifie la valeur du buffer.
     *
     * @param buffer Le nouveau buffer
     */
    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    /**
     * Retourne l'erreur globale du JFSE.
     *
     * @return L'erreur globale
     */
    public String getErreurglobale() {
        return erreurGlobale;
    }

    /**
     * Modifie l'erreur globale du JFSE.
     *
     * @param erreurglobale La nouvelle erreur globale
     */
    public void setErreurglobale(String erreurglobale) {
        // Stored in erreurGlobale and written as errorGLOBAL by toXML.
        this.erreurGlobale = erreurglobale;
    }

    /**
     * Retourne l'erreur de l'API.
     *
     * @return L'erreur de l'API
     */
    public String getErreurApi() {
        return erreurApi;
    }

    /**
     * Modifie l'erreur retournée par l'API.
     *
     * @param erreurApi La nouvelle erreur de l'API
     */
    public void setErreurApi(String erreurApi) {
        // Written inside the errorAPI element by toXML.
        this.erreurApi = erreurApi;
    }

    /**
     * Crée le message en XML.
     *
     * @return Le message XML
     */
    public String toXML() {
        // Values are concatenated as they are. Arguments lands inside the name start tag, so it
        // must be attribute text. Buffer must already be an XML fragment.
        String messageXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + "<stream>"
                + "<function>" + "<name " + arguments + ">" + nomFonction + "</name>"
                + buffer + "<errorAPI>"
                + erreurApi + "</errorAPI>"
                + "<errorGLOBAL>" + erreurGlobale + "</errorGLOBAL>"
                + "</function>" + "</stream>";
        return messageXML;
    }
}
