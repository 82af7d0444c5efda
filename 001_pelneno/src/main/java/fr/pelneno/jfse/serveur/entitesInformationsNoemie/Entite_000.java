package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 * Entity tag 0. Every field starts as an empty string, not null, so an unset field reads as "".
 */
public class Entite_000 extends EntiteInfo {

    //Type émetteur
    public String TypeEmetteur = "";
    //Numéro Emetteur
    public String NumeroEmetteur = "";
    //Type Destinataire
    public String TypeDestinataire = "";
    //Numéro Destinataire
    public String NumeroDestinataire = "";
    //Date Creation fichier

    public String DateCreationFichier = "";
    //Norme utilisée
    public String NormeUtilisee = "";

    public Entite_000() {
        // Tag 0 is the value ObjEntiteInfo.count and getFromType match on.
        numEntite = 0;
    }
}
