package fr.pelneno.cardreader.dto;

import lombok.Getter;

/**
 * Classe contenant les délais de timeout pour un module
 */
@Getter
public class ModuleTimeout {

    public static final String MODULE_ADRI = "ADRi";
    public static final String MODULE_IMTI = "IMTi";
    public static final String MODULE_INSI = "INSi";
    public static final String MODULE_APCV = "Appli carte vitale";
    public static final String MODULE_SEL_AMC = "SEL AMC";

    public static final String MODULE_GLOBAL = "Global";

    public static final int DEFAULT_CONNECT_TIMEOUT = 0;
    public static final int DEFAULT_READ_TIMEOUT = 15000;

    private String module;
    private int connectTimeout;
    private int readTimeout;

    /**
     * Constructeur
     *
     * @param module         module
     * @param connectTimeout délai d'établissement de connexion
     * @param readTimeout    délai d'attente via socket
     */
    public ModuleTimeout(String module, int connectTimeout, int readTimeout) {
        super();

        this.module = module;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Récupère le XML du timeout
     *
     * @return XML du timeout
     */
    public String toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<moduleTimeout name=\"");
        sb.append(module);
        sb.append("\" connection=\"");
        sb.append(Integer.toString(connectTimeout));
        sb.append("\" read=\"");
        sb.append(Integer.toString(readTimeout));
        sb.append("\" />");
        return sb.toString();
    }
}
