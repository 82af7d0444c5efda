package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

public class Entite_081 extends EntiteInfo {
    // Code type de retour

    public String CodeTypeRetour = "";
    // Numéro de lieu d'exécution (FINESS géographique)
    public String NumeroLieuExecution = "";

    public Entite_081() {
        // Tag 81 identifies this entity inside an ObjEntiteInfo.
        numEntite = 81;
    }
}
