package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

/**
 *
 * Classe mère de toutes les entités
 */
public class EntiteInfo {

    public int numEntite;

    /**
     * Returns a new zero-length array, never null, so callers can append the result without a null
     * check.
     */
    public byte[] genererGroupe() {
        // On retourne un tableau vide
        return new byte[0];

    }
}
