package fr.pelneno.jfse.serveur.decodageAPI;

/**
 * Construit les sequences binaires des groupes d'information de l'API, a l'inverse de DecodageAPI :
 * un groupe commence par son identifiant sur deux octets, puis chaque bloc (groupe ou champ) par
 * sa longueur.
 */
public class EncodageAPI {

  /**
   * Entete d'un groupe : identifiant sur deux octets, poids fort en premier (1110 donne 0x04 0x56).
   * @param Identificateur numero du groupe
   */
  public byte[] DebutGroupe(int Identificateur) {
    byte[] out = new byte[2];
    out[0] = (byte) ((Identificateur >> 8) & 0xFF);
    out[1] = (byte) (Identificateur & 0xFF);
    return out;
  }

  /**
   * Longueur d'un bloc : un seul octet en dessous de 128, sinon 0x80 + nombre d'octets suivi de la
   * longueur sur ce nombre d'octets, poids fort en premier (300 donne 0x82 0x01 0x2C).
   * @param Longueur longueur du bloc
   */
  public byte[] LG_Bloc(int Longueur) {
    if (Longueur < 128) {
      return new byte[] {(byte) Longueur};
    }
    int nbOctets = 0;
    for (int reste = Longueur; reste != 0; reste = reste >>> 8) {
      nbOctets++;
    }
    byte[] out = new byte[nbOctets + 1];
    out[0] = (byte) (128 + nbOctets);
    for (int i = nbOctets; i >= 1; i--) {
      out[i] = (byte) (Longueur & 0xFF);
      Longueur = Longueur >>> 8;
    }
    return out;
  }

  /**
   * Concatenation de deux tableaux d'octets.
   * @param tabSource premiere partie
   * @param tab partie ajoutee a la suite
   */
  public byte[] ConcatByteTab(byte[] tabSource, byte[] tab) {
    byte[] out = new byte[tabSource.length + tab.length];
    System.arraycopy(tabSource, 0, out, 0, tabSource.length);
    System.arraycopy(tab, 0, out, tabSource.length, tab.length);
    return out;
  }

}
