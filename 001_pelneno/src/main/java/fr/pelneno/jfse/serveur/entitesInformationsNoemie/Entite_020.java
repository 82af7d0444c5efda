/*
 * Holds one mandataire number as text and sets numEntite 20 for ObjEntiteInfo filtering.
 */
package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_020 extends EntiteInfo {
    // Numero Mandataire d'un règlement

    public String NumeroMandataireReglement = "";

    public Entite_020() {
        numEntite = 20;
    }
}
