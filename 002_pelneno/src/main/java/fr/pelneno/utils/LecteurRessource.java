package fr.pelneno.utils;

import lombok.Data;

/**
 * Affectation des ressources MEMBER de la CPS/CE sur un lecteur
 */
@Data
public class LecteurRessource {
    /**
     * Defaults of 0 and "" keep the Lombok getters from returning null.
     */
    private int noLecteur = 0;
    private String nomRessource = "";
}
