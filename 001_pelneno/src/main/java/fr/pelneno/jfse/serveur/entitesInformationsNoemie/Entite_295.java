/*
 * Holds a comment code with its comment text, empty until set, under numEntite 295.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_295 extends EntiteInfo {
    // Code Commentaire

    public String CodeCommentaire = "";

    // Commentaire
    public String Commentaire = "";

    public Entite_295() {
        numEntite = 295;
    }
}
