/*
 * Holds the insurance nature as text, empty until set, under numEntite 150.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_150 extends EntiteInfo {
    // Nature d'assurance

    public String NatureAssurance = "";

    public Entite_150() {
        numEntite = 150;
    }
}
