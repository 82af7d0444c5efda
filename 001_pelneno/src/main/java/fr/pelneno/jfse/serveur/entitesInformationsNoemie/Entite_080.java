package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_080 extends EntiteInfo {
    // Date de constitution du lot (pour la norme NOEMIE le NUMERO de LOT est égal à la date de LOT)

    public String DateConstitutionLot = "";
    // Numero de LOT
    public String NumeroLot = "";

    public Entite_080() {
        // Tag 80 is what getFromType(80) selects on.
        numEntite = 80;
    }
}
