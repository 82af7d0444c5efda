/*
 * Holds a method name and the SV API return code of one call, and renders them as a one-line log
 * text through toString.
 */
package fr.pelneno.cardreader.dto;

import lombok.Getter;

/**
 * Objet pour le retour de réponse synthétique
 */
@Getter
public class Summary {

    private String methodName;
    private int errorCode;

    /**
     * Constructeur
     */
    public Summary(String methodName, int errorCode) {
        super();

        this.methodName = methodName;
        this.errorCode = errorCode;
    }

    /**
     * Accesseur ToString
     */
    @Override
    public String toString() {
        return "Methode : " + methodName + " - Code retour API SV : " + errorCode;
    }

}
