package fr.pelneno.utils;

import lombok.Data;

/**
 * Suivi des ressources et mapping sur les lecteurs de cartes
 */
@Data
public class LecteurRessourcesMapping {
    /**
     * Every resource name starts as an empty string, not null.
     */
    private String ressourcePS = "";
    private String ressourcePSCryptolib = "";
    private String ressourceLecteur = "";
    private String ressourceVitale = "";

}
