package fr.pelneno.jfse.serveur.decodageAPI;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;

/**
 * Decode un buffer binaire de l'API en groupes d'information, en conservant
 * une copie texte de debug au format brut et au format XML.
 */
public class DecodageAPI {

  private byte BufferAPI[]; // Tableau contenant la sequence binaire correspondant a la reponse.
  private int Multiplicateur[] = {1,256,65536,16777216};
  private int NoChamp;
  private ObjGrpInfo ObjDecode;
  private StringBuffer strChaineDecodee;
  private StringBuffer strChaineDecodeeXML;
	
  public static void main(String[] args) {

    DecodageAPI decAPI = new DecodageAPI();
    Base64 b64 = new Base64();
    byte[] toto = b64.decode("DUgGATEDMDY0DVwwATEMMjAxNzEwMDYwMDAwATAAB0pRUU0wMTgBMQEwAAAAAAAAAAg2NDU4MTUwNgE5DY4HATECMTABMQ1TBwExBDgxOTINXDABMgwyMDE3MTAwNjAwMDABMAAHSlFRTTAxOAExATAAAAAAAAAACDY0NTgxNTA2ATkNjgcBMgIxMAExDVMHATIEODE5Mj==");
    decAPI.decodeBufferComplet(toto);
    System.out.println("");

  }

  /**
   * Methode principale de decodage.
   * Le decodage se fait octet par octet pour chaque groupe d'information. Le bloc d'information recupere est
   * envoye a une seconde fonction.
   * @param input tableau de byte contenant la sequence a decoder
   */
  public ObjGrpInfo decodeBufferComplet(byte[] input) {

    int Indice = 0;
    int tempIdentifier;	
    int tempLength;

    BufferAPI = input;
    ObjDecode = new ObjGrpInfo();
    strChaineDecodee = new StringBuffer(16384);
    strChaineDecodeeXML = new StringBuffer(16384);
    NoChamp = 0;
    int Offset = 0;
    int nbOctets = 0;
    int multIndex = 0;

    if (BufferAPI.length == 0) return ObjDecode;
    
    do {

      nbOctets = 0;
      // A block needs at least two identifier bytes and one length byte.
      if (Indice + 2 >= BufferAPI.length) break;
      tempIdentifier = Byte_Val(BufferAPI[Indice]);
      tempIdentifier *= 256;
      Indice++;
      tempIdentifier+= Byte_Val(BufferAPI[Indice]);
      Indice++;
      // On recupere la longueur du bloc a traiter.
      tempLength = Byte_Val(BufferAPI[Indice]);
      
      // Recuperation de la longueur du bloc d'information
      if (tempLength >= 128) {
        nbOctets = tempLength - 128;
        tempLength = 0;
      }

      // At most four length bytes, one per multiplier, and they must all lie inside the buffer;
      // otherwise decoding stops and the groups decoded so far are returned.
      if (nbOctets > Multiplicateur.length || Indice + nbOctets >= BufferAPI.length) break;

      if (nbOctets != 0) {
        multIndex = 0;
        // The last length byte is the least significant: 0x82 followed by 0x01 0x2C gives 1*256 +
        // 44 = 300.
        for (int i = nbOctets; i >= 1; i--) {
          multIndex++;
          tempLength += Byte_Val(BufferAPI[Indice + i]) * Multiplicateur[multIndex - 1];
        }
      }

      // offset correspond a la position du debut de la valeur du bloc d'information
      Offset = Indice + nbOctets + 1;
      
      // Four length bytes can overflow into a negative int; a negative length or a value running
      // past the buffer end stops decoding.
      if (tempLength < 0 || tempLength > BufferAPI.length - Offset) break;
      
      DecodageBlocInfo(tempIdentifier, Offset, tempLength);
      
      Indice = Offset + tempLength;
      Offset = Indice;
      
    } while (Offset < BufferAPI.length);
    
    return ObjDecode;
  }
  
  /**
   * Retourne sous forme de chaine de caracteres contenant les informations decodees
   */
  
  public String getChaineDebugGroupeInfo(){
    return strChaineDecodee.toString();
  }
  
  /**
   * Retourne sous forme de chaine de caracteres contenant au format XML les informations decodees
   */
  
  public String getChaineDebugGroupeInfoXML(){
    return strChaineDecodeeXML.toString();
  }
  
}
