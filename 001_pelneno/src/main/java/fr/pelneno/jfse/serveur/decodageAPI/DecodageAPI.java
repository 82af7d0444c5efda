package fr.pelneno.jfse.serveur.decodageAPI;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0006;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0007;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0008;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0009;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0010;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0011;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0012;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0013;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0014;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0015;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0020;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0021;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0025;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0026;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0030;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0031;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0040;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0041;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0042;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0051;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0060;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0061;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0064;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0065;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0066;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0072;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0073;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0086;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0087;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0088;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0089;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0090;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0091;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0092;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0093;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0094;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0101;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0103;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0104;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0105;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0106;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0107;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0108;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0109;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0111;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0152;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0161;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0162;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0163;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0164;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0200;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1140;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1170;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1180;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1211;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1212;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1213;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1214;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1220;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1230;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1330;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1420;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1440;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1450;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1511;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1512;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1513;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1514;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1620;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1630;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1710;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1720;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1730;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1810;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1820;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1830;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1840;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1850;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1860;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1870;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1880;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1890;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2000;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2010;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2020;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2030;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_2200;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3000;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3101;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3103;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3111;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3112;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3113;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3114;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3115;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3117;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3118;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3119;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3121;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3122;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3200;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3210;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3220;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3230;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3240;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3250;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3260;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3300;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3301;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3310;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3311;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3400;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3411;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3420;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3421;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3430;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3431;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3440;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3441;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3450;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3460;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3461;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3462;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3470;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3500;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3520;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3530;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3531;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3600;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3700;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3710;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3715;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3720;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3725;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3730;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3740;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3750;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3760;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3770;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3780;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3790;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import java.text.DecimalFormat;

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
    byte[] buffer = b64.decode("DUgGATEDMDY0DVwwATEMMjAxNzEwMDYwMDAwATAAB0pRUU0wMTgBMQEwAAAAAAAAAAg2NDU4MTUwNgE5DY4HATECMTABMQ1TBwExBDgxOTINXDABMgwyMDE3MTAwNjAwMDABMAAHSlFRTTAxOAExATAAAAAAAAAACDY0NTgxNTA2ATkNjgcBMgIxMAExDVMHATIEODE5Mj==");
    decAPI.decodeBufferComplet(buffer);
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
  


	/**
	 * Type : variable pour stockage
	 * Functionality : stockage chaine décodée
	 */
	
	/**
	 * Type : variable pour stockage
	 * Functionality : stockage chaine décodée pour la version XML
	 */
	
	/**
	 * Type : tableau de byte
	 * Functionality : chaîne de char à décoder
	 */
	
	/**
	 * Type : tableau d'entiers
	 * Functionality : puissances de 256 pour la conversion des longueurs
	 */


	private void DecodageBlocInfo(int Identificateur, int IndiceDebut, int LongueuraTraiter)
	{
		/** compteur de champ trouvée*/
		int CompteurChamp = 0;
		
		/** variable temporaire pour stockage intermediaire */
		int TempoLongueur = 0;
		
		if (strChaineDecodee.length() != 0)
			{strChaineDecodee.append("\n");}
		strChaineDecodee.append(this.NomGroupeInformation(Identificateur)+"\n");
		strChaineDecodeeXML.append("<groupe id=\""+Identificateur+"\" titre=\""+xmlFormat(this.getTitreInformation(Identificateur))+"\" >");
		
		GrpInfo NewGroupe;
		switch(Identificateur)
		{
			case 1 : NewGroupe = new GRP_0001() ;break;
			case 2 : NewGroupe = new GRP_0002() ;break;
			case 6 : NewGroupe = new GRP_0006() ;break;
			case 7 : NewGroupe = new GRP_0007() ;break;
			case 8 : NewGroupe = new GRP_0008() ;break;
			case 9 : NewGroupe = new GRP_0009() ;break;
			case 10 : NewGroupe = new GRP_0010() ;break;
			case 11 : NewGroupe = new GRP_0011() ;break;
			case 12 : NewGroupe = new GRP_0012() ;break;
			case 13 : NewGroupe = new GRP_0013() ;break;
			case 14 : NewGroupe = new GRP_0014() ;break;
			case 15 : NewGroupe = new GRP_0015() ;break;
			case 20 : NewGroupe = new GRP_0020() ;break;
			case 21 : NewGroupe = new GRP_0021() ;break;
			case 25 : NewGroupe = new GRP_0025() ;break;
			case 26 : NewGroupe = new GRP_0026() ;break;
			case 30 : NewGroupe = new GRP_0030() ;break;
			case 31 : NewGroupe = new GRP_0031() ;break;
			case 40 : NewGroupe = new GRP_0040() ;break;
			case 41 : NewGroupe = new GRP_0041() ;break;
			case 42 : NewGroupe = new GRP_0042() ;break;
			case 51 : NewGroupe = new GRP_0051() ;break;
			case 60 : NewGroupe = new GRP_0060() ;break;
			case 61 : NewGroupe = new GRP_0061() ;break;
			case 64 : NewGroupe = new GRP_0064() ;break;
			case 65 : NewGroupe = new GRP_0065() ;break;
			case 66 : NewGroupe = new GRP_0066() ;break;
			case 67 : NewGroupe = new GRP_0067() ;break;
			case 72 : NewGroupe = new GRP_0072() ;break;
			case 73 : NewGroupe = new GRP_0073() ;break;
			case 86 : NewGroupe = new GRP_0086() ;break;
			case 87 : NewGroupe = new GRP_0087() ;break;
			case 88 : NewGroupe = new GRP_0088() ;break;
			case 89 : NewGroupe = new GRP_0089() ;break;
			case 90 : NewGroupe = new GRP_0090() ;break;
			case 91 : NewGroupe = new GRP_0091() ;break;
			case 92 : NewGroupe = new GRP_0092() ;break;
			case 93 : NewGroupe = new GRP_0093() ;break;
			case 94 : NewGroupe = new GRP_0094() ;break;
			case 101 : NewGroupe = new GRP_0101() ;break;
			case 102 : NewGroupe = new GRP_0102() ;break;
			case 103 : NewGroupe = new GRP_0103() ;break;
			case 104 : NewGroupe = new GRP_0104() ;break;
			case 105 : NewGroupe = new GRP_0105() ;break;
			case 106 : NewGroupe = new GRP_0106() ;break;
			case 107 : NewGroupe = new GRP_0107() ;break;
			case 108 : NewGroupe = new GRP_0108() ;break;
			case 109 : NewGroupe = new GRP_0109() ;break;
			case 110 : NewGroupe = new GRP_0110() ;break;
			case 111 : NewGroupe = new GRP_0111() ;break;
			case 150 : NewGroupe = new GRP_0150() ;break;
			case 151 : NewGroupe = new GRP_0151() ;break;
			case 152 : NewGroupe = new GRP_0152() ;break;
			case 153 : NewGroupe = new GRP_0153() ;break;
			case 154 : NewGroupe = new GRP_0154() ;break;
			case 156 : NewGroupe = new GRP_0156() ;break;
			case 160 : NewGroupe = new GRP_0160() ;break;
			case 161 : NewGroupe = new GRP_0161() ;break;
			case 162 : NewGroupe = new GRP_0162() ;break;
			case 163 : NewGroupe = new GRP_0163() ;break;
			case 164 : NewGroupe = new GRP_0164() ;break;
			case 166 : NewGroupe = new GRP_0166() ;break;
			case 200 : NewGroupe = new GRP_0200() ;break;
			case 1110 : NewGroupe = new GRP_1110() ;break;
			case 1120 : NewGroupe = new GRP_1120() ;break;
			case 1130 : NewGroupe = new GRP_1130() ;break;
			case 1140 : NewGroupe = new GRP_1140() ;break;
			case 1150 : NewGroupe = new GRP_1150() ;break;
			case 1151 : NewGroupe = new GRP_1151() ;break;
			case 1160 : NewGroupe = new GRP_1160() ;break;
			case 1170 : NewGroupe = new GRP_1170() ;break;
			case 1180 : NewGroupe = new GRP_1180() ;break;
			case 1211 : NewGroupe = new GRP_1211() ;break;
			case 1212 : NewGroupe = new GRP_1212() ;break;
			case 1213 : NewGroupe = new GRP_1213() ;break;
			case 1214 : NewGroupe = new GRP_1214() ;break;
			case 1220 : NewGroupe = new GRP_1220() ;break;
			case 1230 : NewGroupe = new GRP_1230() ;break;
			case 1310 : NewGroupe = new GRP_1310() ;break;
			case 1321 : NewGroupe = new GRP_1321() ;break;
			case 1330 : NewGroupe = new GRP_1330() ;break;
			case 1410 : NewGroupe = new GRP_1410() ;break;
			case 1420 : NewGroupe = new GRP_1420() ;break;
			case 1440 : NewGroupe = new GRP_1440() ;break;
			case 1450 : NewGroupe = new GRP_1450() ;break;
			case 1511 : NewGroupe = new GRP_1511() ;break;
			case 1512 : NewGroupe = new GRP_1512() ;break;
			case 1513 : NewGroupe = new GRP_1513() ;break;
			case 1514 : NewGroupe = new GRP_1514() ;break;
			case 1610 : NewGroupe = new GRP_1610() ;break;
			case 1620 : NewGroupe = new GRP_1620() ;break;
			case 1630 : NewGroupe = new GRP_1630() ;break;
			case 1710 : NewGroupe = new GRP_1710() ;break;
			case 1720 : NewGroupe = new GRP_1720() ;break;
			case 1730 : NewGroupe = new GRP_1730() ;break;
			case 1810 : NewGroupe = new GRP_1810() ;break;
			case 1820 : NewGroupe = new GRP_1820() ;break;
			case 1830 : NewGroupe = new GRP_1830() ;break;
			case 1840 : NewGroupe = new GRP_1840() ;break;
			case 1850 : NewGroupe = new GRP_1850() ;break;
			case 1860 : NewGroupe = new GRP_1860() ;break;
			case 1870 : NewGroupe = new GRP_1870() ;break;
			case 1880 : NewGroupe = new GRP_1880() ;break;
			case 1890 : NewGroupe = new GRP_1890() ;break;
			case 1910 : NewGroupe = new GRP_1910() ;break;
			case 2000 : NewGroupe = new GRP_2000() ;break;
			case 2010 : NewGroupe = new GRP_2010() ;break;
			case 2020 : NewGroupe = new GRP_2020() ;break;
			case 2030 : NewGroupe = new GRP_2030() ;break;
			case 2100 : NewGroupe = new GRP_2100() ;break;
			case 2200 : NewGroupe = new GRP_2200() ;break;
			case 3000 : NewGroupe = new GRP_3000() ;break;
			case 3100 : NewGroupe = new GRP_3100() ;break;
			case 3101 : NewGroupe = new GRP_3101() ;break;
			case 3102 : NewGroupe = new GRP_3102() ;break;
			case 3103 : NewGroupe = new GRP_3103() ;break;
			case 3110 : NewGroupe = new GRP_3110() ;break;
			case 3111 : NewGroupe = new GRP_3111() ;break;
			case 3112 : NewGroupe = new GRP_3112() ;break;
			case 3113 : NewGroupe = new GRP_3113() ;break;
			case 3114 : NewGroupe = new GRP_3114() ;break;
			case 3115 : NewGroupe = new GRP_3115() ;break;
			case 3116 : NewGroupe = new GRP_3116() ;break;
			case 3117 : NewGroupe = new GRP_3117() ;break;
			case 3118 : NewGroupe = new GRP_3118() ;break;
			case 3119 : NewGroupe = new GRP_3119() ;break;
			case 3120 : NewGroupe = new GRP_3120() ;break;
			case 3121 : NewGroupe = new GRP_3121() ;break;
			case 3122 : NewGroupe = new GRP_3122() ;break;
			case 3130 : NewGroupe = new GRP_3130() ;break;
			case 3200 : NewGroupe = new GRP_3200() ;break;
			case 3210 : NewGroupe = new GRP_3210() ;break;
			case 3220 : NewGroupe = new GRP_3220() ;break;
			case 3230 : NewGroupe = new GRP_3230() ;break;
			case 3240 : NewGroupe = new GRP_3240() ;break;
			case 3250 : NewGroupe = new GRP_3250() ;break;
			case 3260 : NewGroupe = new GRP_3260() ;break;
			case 3300 : NewGroupe = new GRP_3300() ;break;
			case 3301 : NewGroupe = new GRP_3301() ;break;
			case 3310 : NewGroupe = new GRP_3310() ;break;
			case 3311 : NewGroupe = new GRP_3311() ;break;
			case 3321 : NewGroupe = new GRP_3321() ;break;
			case 3400 : NewGroupe = new GRP_3400() ;break;
			case 3410 : NewGroupe = new GRP_3410() ;break;
			case 3411 : NewGroupe = new GRP_3411() ;break;
			case 3420 : NewGroupe = new GRP_3420() ;break;
			case 3421 : NewGroupe = new GRP_3421() ;break;
			case 3430 : NewGroupe = new GRP_3430() ;break;
			case 3431 : NewGroupe = new GRP_3431() ;break;
			case 3440 : NewGroupe = new GRP_3440() ;break;
			case 3441 : NewGroupe = new GRP_3441() ;break;
			case 3450 : NewGroupe = new GRP_3450() ;break;
			case 3460 : NewGroupe = new GRP_3460() ;break;
			case 3461 : NewGroupe = new GRP_3461() ;break;
			case 3462 : NewGroupe = new GRP_3462() ;break;
			case 3470 : NewGroupe = new GRP_3470() ;break;
			case 3500 : NewGroupe = new GRP_3500() ;break;
			case 3520 : NewGroupe = new GRP_3520() ;break;
			case 3530 : NewGroupe = new GRP_3530() ;break;
			case 3531 : NewGroupe = new GRP_3531() ;break;
			case 3600 : NewGroupe = new GRP_3600() ;break;
			case 3700 : NewGroupe = new GRP_3700() ;break;
			case 3710 : NewGroupe = new GRP_3710() ;break;
			case 3715 : NewGroupe = new GRP_3715() ;break;
			case 3720 : NewGroupe = new GRP_3720() ;break;
			case 3725 : NewGroupe = new GRP_3725() ;break;
			case 3730 : NewGroupe = new GRP_3730() ;break;
			case 3740 : NewGroupe = new GRP_3740() ;break;
			case 3750 : NewGroupe = new GRP_3750() ;break;
			case 3760 : NewGroupe = new GRP_3760() ;break;
			case 3770 : NewGroupe = new GRP_3770() ;break;
			case 3780 : NewGroupe = new GRP_3780() ;break;
			case 3790 : NewGroupe = new GRP_3790() ;break;
			default : NewGroupe = new GRP_0001();break;
		}
		int Offset = IndiceDebut;
		while (Offset < IndiceDebut+LongueuraTraiter)
		{
			TempoLongueur = Byte_Val(BufferAPI[Offset]);
			int nbOctets = 0;
			if (TempoLongueur>=128)
			{
				nbOctets = TempoLongueur - 128;
				TempoLongueur = 0;
			}
			if (nbOctets > Multiplicateur.length || Offset + nbOctets >= BufferAPI.length) break;
			// Conversion de Base 256 en décimal
	
			if (nbOctets!=0)
			{
				int offsetOctet = 0;
				int remaining = nbOctets;
				while (remaining > 0)
				{
					offsetOctet++;
					TempoLongueur = TempoLongueur + Byte_Val(BufferAPI[Offset+offsetOctet])*Multiplicateur[remaining-1];
					remaining--;
				}
			}
			Offset = Offset + nbOctets +1;
			if (TempoLongueur < 0 || TempoLongueur > BufferAPI.length - Offset) break;
			byte[] tab_byte = new byte[TempoLongueur];
			for (int i = 0; i <= TempoLongueur-1; i++)
			{
				tab_byte[i] = BufferAPI[Offset + i];
			};
			Offset = Offset + TempoLongueur;
			CompteurChamp++;
			this.AjoutChampDansGroupe(tab_byte,Identificateur,CompteurChamp,NewGroupe);
		}
		ObjDecode.add(NewGroupe);
		strChaineDecodeeXML.append("</groupe>");
	}

	/**
	* Translates numeric information-group identifiers into display titles. It holds no state, so both
	* lookups depend only on their argument.
	*/


	/*Méthode d'extraction du titre des informations en fonction de leur identifiant*/
	private String getTitreInformation(int Identificateur)
	{
		// Starts empty so that an unmatched identifier returns "" rather than null. Every other
		// returned value is one of the fixed literals below.
		String NomGroupeInfo = "";
		// Java rejects duplicate case labels at compile time, so each identifier maps to exactly
		// one title. The labels are in ascending order only for reading; the order has no effect
		// on the result.
		switch(Identificateur)
		{
		case 1:
			NomGroupeInfo = "Titulaire Carte CPS";
			break;
		case 2:
			NomGroupeInfo = "Situation du PS";
			break;
		case 6:
			NomGroupeInfo = "Caracteristiques du lot de FSE";
			break;
		case 7:
			NomGroupeInfo = "Signataire du lot de FSE";
			break;
		case 8:
			NomGroupeInfo = "Caracteristiques de Mise en Lot de FSE";
			break;
		// Identifiers 9 and 11 share the title "Lot de FSE", and 89 and 91 share "Lot de DRE". A
		// title therefore does not identify its group uniquely; only the numeric identifier does.
		case 9:
			NomGroupeInfo = "Lot de FSE";
			break;
		case 10:
			NomGroupeInfo = "Caracteristiques Fichier de FSE";
			break;
		case 11:
			NomGroupeInfo = "Lot de FSE";
			break;
		case 12:
			NomGroupeInfo = "Infos Fichier de FSE";
			break;
		case 13:
			NomGroupeInfo = "Identification Lot de FSE";
			break;
		case 14:
			NomGroupeInfo = "Caracteristiques Emetteur de FSE";
			break;
		case 15:
			NomGroupeInfo = "Caracteristiques Centre de Sante";
			break;
		case 20:
			NomGroupeInfo = "En-tete de fichier de FSE";
			break;
		case 21:
			NomGroupeInfo = "Fin de fichier de FSE";
			break;
		case 25:
			NomGroupeInfo = "En-tete de fichier de DRE";
			break;
		case 26:
			NomGroupeInfo = "Fin de fichier de DRE";
			break;
		case 30:
			NomGroupeInfo = "Fichier de Retour Contenant des ARL";
			break;
		case 31:
			NomGroupeInfo = "Traduction de l'ARL";
			break;
		case 40:
			NomGroupeInfo = "Donnees Vitale et Assure";
			break;
		case 41:
			NomGroupeInfo = "Beneficiaires et Periodes de Droits";
			break;
		// Groups 42 and 110 are both billing contexts and differ only by the TLA version in their
		// title, 1.31 here and 1.40 further down.
		case 42:
			NomGroupeInfo = "Contexte Facturation TLA 1.31";
			break;
		case 51:
			NomGroupeInfo = "Caracterisqtiques de l'Application";
			break;
		case 60:
			NomGroupeInfo = "En-tete Configuration";
			break;
		case 61:
			NomGroupeInfo = "Configuration Lecteur";
			break;
		case 64:
			NomGroupeInfo = "Composants Sesam Vitale";
			break;
		case 65:
			NomGroupeInfo = "Caracteristiques Materielles du TLA";
			break;
		case 66:
			NomGroupeInfo = "Donnees Relatives aux PS utilisateurs TLA";
			break;
		case 67:
			NomGroupeInfo = "Lecteur PCSC";
			break;
		case 72:
			NomGroupeInfo = "Donnees FSE TLA Dechargees";
			break;
		case 73:
			NomGroupeInfo = "Donnees FSE Inverse";
			break;
		case 86:
			NomGroupeInfo = "Caracteristiques du lot de DRE";
			break;
		case 87:
			NomGroupeInfo = "Signataire du lot de DRE";
			break;
		case 88:
			NomGroupeInfo = "Caracteristiques de Mise en Lot de DRE";
			break;
		case 89:
			NomGroupeInfo = "Lot de DRE";
			break;
		case 90:
			NomGroupeInfo = "Caracteristiques Fichier de DRE";
			break;
		case 91:
			NomGroupeInfo = "Lot de DRE";
			break;
		case 92:
			NomGroupeInfo = "Infos Fichier de DRE";
			break;
		case 93:
			NomGroupeInfo = "Identification Lot de DRE";
			break;
		case 94:
			NomGroupeInfo = "Caracteristiques Emetteur de DRE";
			break;
		case 101:
			NomGroupeInfo = "Donnees Assure";
			break;
		case 102:
			NomGroupeInfo = "Service AMO Famille";
			break;
		case 103:
			NomGroupeInfo = "Donnees Accident de Travail";
			break;
		case 104:
			NomGroupeInfo = "Donnees Beneficiaire";
			break;
		case 105:
			NomGroupeInfo = "Periode de Droits AMO";
			break;
		case 106:
			NomGroupeInfo = "Periode de Code Couverture";
			break;
		case 107:
			NomGroupeInfo = "Donnees Mutuelle";
			break;
		case 108:
			NomGroupeInfo = "Periode de Droits Mutuelle";
			break;
		case 109:
			NomGroupeInfo = "Donnees Complementaire";
			break;
		case 110:
			NomGroupeInfo = "Contexte Facturation TLA 1.40";
			break;
		case 111:
			NomGroupeInfo = "Donnees RUF Beneficiaire Complementaire";
			break;
		// Identifiers 150 to 156 are FSE variants and 160 to 166 the matching DRE variants at the
		// same offset. Neither range has an entry at offset 5, so 155 and 165 return the empty
		// title.
		case 150:
			NomGroupeInfo = "FSE";
			break;
		case 151:
			NomGroupeInfo = "FSE Desynchronisee";
			break;
		// This title and those of 188, 329, 332 and 359 contain accented characters, while the
		// others are plain ASCII. Any display or file output of these titles depends on an
		// encoding that carries them.
		case 152:
			NomGroupeInfo = "FSE Visite à charger";
			break;
		case 153:
			NomGroupeInfo = "FSE PdT Securisee";
			break;
		case 154:
			NomGroupeInfo = "FSE PdT Partiellement Securisee";
			break;
		case 156:
			NomGroupeInfo = "Image FSE PdT Chargee";
			break;
		case 160:
			NomGroupeInfo = "DRE";
			break;
		case 161:
			NomGroupeInfo = "DRE Desynchronisee";
			break;
		case 162:
			NomGroupeInfo = "DRE Visite à charger";
			break;
		case 163:
			NomGroupeInfo = "DRE PdT Securisee";
			break;
		case 164:
			NomGroupeInfo = "DRE PdT Partiellement Securisee";
			break;
		case 166:
			NomGroupeInfo = "Image DRE PdT Chargee";
			break;
		case 200:
			NomGroupeInfo = "Donnee TLA";
			break;
		case 1110:
			NomGroupeInfo = "Identification Facture";
			break;
		case 1120:
			NomGroupeInfo = "Identification PS";
			break;
		case 1130:
			NomGroupeInfo = "Identification Beneficiaire";
			break;
		case 1140:
			NomGroupeInfo = "Identification Structure";
			break;
		case 1150:
			NomGroupeInfo = "Identification Remplacant";
			break;
		case 1151:
			NomGroupeInfo = "Identification RPPS Remplacant";
			break;
		case 1160:
			NomGroupeInfo = "Identification Individu";
			break;
		case 1170:
			NomGroupeInfo = "Liste Opposition Carte Vitale";
			break;
		case 1180:
			NomGroupeInfo = "Dispositif Medecin Traitant";
			break;
		case 1211:
			NomGroupeInfo = "Prescription PS Liberal";
			break;
		case 1212:
			NomGroupeInfo = "Prescription Chir Dentiste/Stomato";
			break;
		case 1213:
			NomGroupeInfo = "Prescription PS Salarie";
			break;
		case 1214:
			NomGroupeInfo = "Prescription PS Benevole";
			break;
		case 1220:
			NomGroupeInfo = "Arret de Travail";
			break;
		case 1230:
			NomGroupeInfo = "Origine de la Presciption";
			break;
		case 1310:
			NomGroupeInfo = "Organisme AMO";
			break;
		case 1321:
			NomGroupeInfo = "Organisme AMC";
			break;
		case 1330:
			NomGroupeInfo = "Donnees Complementaires Additionnelles";
			break;
		case 1410:
			NomGroupeInfo = "Cadre de Remboursement";
			break;
		case 1420:
			NomGroupeInfo = "Identification de la piece justif. AMO";
			break;
		case 1440:
			NomGroupeInfo = "Forcage niveau facture";
			break;
		case 1450:
			NomGroupeInfo = "Module de Tarification Complementaire";
			break;
		case 1511:
			NomGroupeInfo = "Nature Assurance Maladie";
			break;
		case 1512:
			NomGroupeInfo = "Nature Assurance Maternite";
			break;
		case 1513:
			NomGroupeInfo = "Nature Assurance Accident Travail";
			break;
		case 1514:
			NomGroupeInfo = "Nature Assurance Prevention";
			break;
		case 1610:
			NomGroupeInfo = "Prestation";
			break;
		case 1620:
			NomGroupeInfo = "Prestation IFD";
			break;
		case 1630:
			NomGroupeInfo = "Prestation IK";
			break;
		case 1710:
			NomGroupeInfo = "Prestation Detaillee NABM";
			break;
		case 1720:
			NomGroupeInfo = "Prestation Detaillee CIP";
			break;
		case 1730:
			NomGroupeInfo = "Prestation Detaillee LPP";
			break;
		case 1810:
			NomGroupeInfo = "Complement RMO";
			break;
		case 1820:
			NomGroupeInfo = "Complement Exoneration Ticket Moderateur";
			break;
		case 1830:
			NomGroupeInfo = "Complement DMT-MT";
			break;
		case 1840:
			NomGroupeInfo = "Complement Entente Prealable";
			break;
		case 1850:
			NomGroupeInfo = "Complement Renouvellement";
			break;
		case 1860:
			NomGroupeInfo = "Complement Dent Traitee";
			break;
		case 1870:
			NomGroupeInfo = "Complement Executant";
			break;
		case 1880:
			NomGroupeInfo = "Complement Lieu Exercice";
			break;
		case 1890:
			NomGroupeInfo = "Complement Reseau ou Filiere de Soins";
			break;
		case 1910:
			NomGroupeInfo = "Total Facture";
			break;
		case 2000:
			NomGroupeInfo = "Forçage AMO Niveau Acte";
			break;
		case 2010:
			NomGroupeInfo = "Forçage AMC Niveau Acte";
			break;
		case 2020:
			NomGroupeInfo = "Base Remboursement Theorique AMO";
			break;
		case 2030:
			NomGroupeInfo = "Prevention Commune AMO/AMC";
			break;
		case 2100:
			NomGroupeInfo = "Code Acte CCAM";
			break;
		case 2200:
			NomGroupeInfo = "Liste des dents traitees (Acte CCAM)";
			break;
		case 3000:
			NomGroupeInfo = "Liste des Codes Actes";
			break;
		case 3100:
			NomGroupeInfo = "Niveau Acte";
			break;
		case 3101:
			NomGroupeInfo = "Niveau Activite";
			break;
		case 3102:
			NomGroupeInfo = "Type Phase";
			break;
		case 3103:
			NomGroupeInfo = "Paramètres niveau Contexte tarifaire";
			break;
		case 3110:
			NomGroupeInfo = "Type Code";
			break;
		case 3111:
			NomGroupeInfo = "Type Nombre";
			break;
		case 3112:
			NomGroupeInfo = "Type Texte";
			break;
		case 3113:
			NomGroupeInfo = "Type Date";
			break;
		case 3114:
			NomGroupeInfo = "Type Coefficient";
			break;
		case 3115:
			NomGroupeInfo = "Age";
			break;
		case 3116:
			NomGroupeInfo = "Type Booleen";
			break;
		case 3117:
			NomGroupeInfo = "Type Montant";
			break;
		case 3118:
			NomGroupeInfo = "Type Code Qualifie";
			break;
		case 3119:
			NomGroupeInfo = "Liste de Textes";
			break;
		case 3120:
			NomGroupeInfo = "No Caisse";
			break;
		case 3121:
			NomGroupeInfo = "Modificateur";
			break;
		case 3122:
			NomGroupeInfo = "Code Association";
			break;
		case 3130:
			NomGroupeInfo = "Date Modification";
			break;
		case 3200:
			NomGroupeInfo = "Parametres du Service C-Ccam";
			break;
		case 3210:
			NomGroupeInfo = "Parametres du Service C-Age1";
			break;
		case 3220:
			NomGroupeInfo = "Parametres du Service C-Executant";
			break;
		case 3230:
			NomGroupeInfo = "Parametres du Service C-Assurance";
			break;
		case 3240:
			NomGroupeInfo = "Parametres du Service C-Radio";
			break;
		case 3250:
			NomGroupeInfo = "Parametres du Service C-Age2";
			break;
		case 3260:
			NomGroupeInfo = "Parametres du service C-ForfaitCMU";
			break;
		case 3300:
			NomGroupeInfo = "Ligne Acte pour le Service C-Dent";
			break;
		case 3301:
			NomGroupeInfo = "Compatibilite Dents";
			break;
		case 3310:
			NomGroupeInfo = "Ligne Acte pour le Service C-Compatibilite";
			break;
		case 3311:
			NomGroupeInfo = "Compatibilite Acte";
			break;
		case 3321:
			NomGroupeInfo = "Association";
			break;
		case 3400:
			NomGroupeInfo = "Information PS";
			break;
		case 3410:
			NomGroupeInfo = "Ligne Acte CCAM pour le Service C-Pu";
			break;
		case 3411:
			NomGroupeInfo = "Prix Unitaire";
			break;
		case 3420:
			NomGroupeInfo = "Ligne Acte CCAM pour le Service C-Base";
			break;
		case 3421:
			NomGroupeInfo = "Base de Remboursement";
			break;
		case 3430:
			NomGroupeInfo = "Ligne Acte CCAM pour le Service C-ExoPrevention";
			break;
		case 3431:
			NomGroupeInfo = "Taux de Rembouresement";
			break;
		case 3440:
			NomGroupeInfo = "Ligne Acte CCAM pour le Service C-ExoActe";
			break;
		case 3441:
			NomGroupeInfo = "Exoneration Facture (niveau acte)";
			break;
		case 3450:
			NomGroupeInfo = "Ligne Acte CCAM pour le Service C-ExoFacture";
			break;
		case 3460:
			NomGroupeInfo = "Prestation NGAP pour le Service C-ExoFacture";
			break;
		case 3461:
			NomGroupeInfo = "Exoneration Facture (niveau facture)";
			break;
		case 3462:
			NomGroupeInfo = "Frais deplacement pour le Service C-ExoFacture";
			break;
		case 3470:
			NomGroupeInfo = "Ligne acte contexte tarifaire";
			break;
		case 3500:
			NomGroupeInfo = "Donnees supplementaires facture";
			break;
		case 3520:
			NomGroupeInfo = "Diagnostic du Controle Complet";
			break;
		case 3530:
			NomGroupeInfo = "Regle Outrepassee";
			break;
		case 3531:
			NomGroupeInfo = "Top Traitement non Effectue";
			break;
		case 3600:
			NomGroupeInfo = "Version SRT";
			break;
		case 3700:
			NomGroupeInfo = "Contexte Tarification AMC";
			break;
		case 3710:
			NomGroupeInfo = "Formule AMC appliquee au niveau acte";
			break;
		case 3715:
			NomGroupeInfo = "Libelle Formule Niveau Acte";
			break;
		case 3720:
			NomGroupeInfo = "Formule AMC appliquee au niveau facture";
			break;
		case 3725:
			NomGroupeInfo = "Libelle Formule Niveau Facture";
			break;
		case 3730:
			NomGroupeInfo = "Parametres de Calcul STS";
			break;
		case 3740:
			NomGroupeInfo = "Parametres de Calcul Contrats Responsables";
			break;
		case 3750:
			NomGroupeInfo = "Diagnostic STS";
			break;
		case 3760:
			NomGroupeInfo = "Description Formules Calcul AMC";
			break;
		case 3770:
			NomGroupeInfo = "Zone Tampon AMC";
			break;
		case 3780:
			NomGroupeInfo = "Version STS";
			break;
		case 3790:
			NomGroupeInfo = "Tops Affichage et Modification";
			break;
		// Any identifier without a case falls through here and leaves the title as the empty
		// string. This includes zero, negative values and gaps such as 3 to 5 or 43 to 50. No
		// exception is raised and null is never returned.
		default:
			break;
		}
		
		return NomGroupeInfo;
	}
	
	/*Cette méthode construit le nom du groupe des informations en cours*/
	private String NomGroupeInformation(int Identificateur)
	{
		// The empty initial value is overwritten by the next line before any use.
		String NomGroupeInfo = "";
		
		// An unknown identifier still yields a non-null string here, so the concatenation below
		// never contains the text "null".
		NomGroupeInfo = getTitreInformation(Identificateur);
		// The result always has the form "Groupe <id> : <titre>". For example, 40 gives "Groupe 40
		// : Donnees Vitale et Assure". An identifier with no case, such as 3, gives "Groupe 3 : "
		// with the trailing space, so an unknown group shows only by nothing following the colon
		// and space.
		NomGroupeInfo = "Groupe " + Identificateur + " : " + NomGroupeInfo;
		return NomGroupeInfo;
	}
	



												// dans le message pour la
												// presentation xml


	// ChaineTrouve : donnee brute
	// Identificateur : identificateur du groupe
	// CompteurChamp : Numero du sous champ dans le groupe
	// NewGroupe : Classe du groupe
	private void AjoutChampDansGroupe(byte[] ChaineTrouve, int Identificateur,
		int CompteurChamp, GrpInfo NewGroupe) {

		Base64 b64 = new Base64();
		
		boolean TraitementB2 = false;		// Necessaire pour entier le message en XML
											// ainsi que pour le traitement du contenu 
											// binaire.
	
		switch (Identificateur) {
		case 1:
			if (CompteurChamp == 1)
				((GRP_0001) NewGroupe).TypeCartePS = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0001) NewGroupe).TypeIdentificationNationale = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0001) NewGroupe).NoIdentificationNationalNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0001) NewGroupe).ClefNIR = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0001) NewGroupe).CodeCivilite = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0001) NewGroupe).NomPS = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0001) NewGroupe).PrenomPS = new String(ChaineTrouve);
			break;
		case 2:
			if (CompteurChamp == 1)
				((GRP_0002) NewGroupe).NoLogiqueSituationPS = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0002) NewGroupe).ModeExercice = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0002) NewGroupe).StatutExercice = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0002) NewGroupe).SecteurActivite = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0002) NewGroupe).TypeIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0002) NewGroupe).NoIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0002) NewGroupe).ClefIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0002) NewGroupe).RaisonSociale = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0002) NewGroupe).NoIdentificationFactPS = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0002) NewGroupe).ClefIdentificationPS = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0002) NewGroupe).NoIdentificationPSRemplacant = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_0002) NewGroupe).ClefIndentificationPSRemplacant = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_0002) NewGroupe).CodeConvention = new String(ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_0002) NewGroupe).CodeSpecialite = new String(ChaineTrouve);
			if (CompteurChamp == 15)
				((GRP_0002) NewGroupe).CodeZoneTarifaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 16)
				((GRP_0002) NewGroupe).CodeZoneIK = new String(ChaineTrouve);
			if (CompteurChamp == 17)
				((GRP_0002) NewGroupe).CodeAgrement1 = new String(ChaineTrouve);
			if (CompteurChamp == 18)
				((GRP_0002) NewGroupe).CodeAgrement2 = new String(ChaineTrouve);
			if (CompteurChamp == 19)
				((GRP_0002) NewGroupe).CodeAgrement3 = new String(ChaineTrouve);
			if (CompteurChamp == 20)
				((GRP_0002) NewGroupe).HabilitationSignerFacture = new String(
					ChaineTrouve);
			if (CompteurChamp == 21)
				((GRP_0002) NewGroupe).HabilitationSignerLot = new String(
					ChaineTrouve);
			break;
		case 6:
			if (CompteurChamp == 1)
				((GRP_0006) NewGroupe).CRL_FSE = new String(ChaineTrouve);
			break;
		case 7:
			if (CompteurChamp == 1)
				((GRP_0007) NewGroupe).NoIdentificationPS_Signataire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0007) NewGroupe).ClefNoIdentificationPS_Signataire = new String(
					ChaineTrouve);
			break;
		case 8:
			if (CompteurChamp == 1)
				((GRP_0008) NewGroupe).NoAgrementLogiciel = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0008) NewGroupe).NoIdentificationPS_Facturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0008) NewGroupe).ClefNoIdentificationPS_Facturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0008) NewGroupe).NomOuRaisonSocialeStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0008) NewGroupe).NoLogiqueSituationExercice = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0008) NewGroupe).TypeEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0008) NewGroupe).NoEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0008) NewGroupe).DateLot = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0008) NewGroupe).RangLot = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0008) NewGroupe).NoLot = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0008) NewGroupe).NombreFSE = new String(ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_0008) NewGroupe).TypeIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_0008) NewGroupe).NoIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_0008) NewGroupe).ClefIdentificationStructure = new String(
					ChaineTrouve);
			break;
		case 9:
			if (CompteurChamp == 1) {
				((GRP_0009) NewGroupe).FSE_Formatees = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 10:
			if (CompteurChamp == 1)
				((GRP_0010) NewGroupe).CRF_FSE = new String(ChaineTrouve);
			break;
		case 11:
			if (CompteurChamp == 1) {
				((GRP_0011) NewGroupe).LotFormateEtSecuriseAMO = b64
					.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 12:
			if (CompteurChamp == 1)
				((GRP_0012) NewGroupe).DateFichier = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0012) NewGroupe).NomFichier = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0012) NewGroupe).NombreTotalLotsDansFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0012) NewGroupe).LongueurTotaleDesLots = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0012) NewGroupe).Application = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0012) NewGroupe).TypeDestinataire = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0012) NewGroupe).NoDestinataire = new String(ChaineTrouve);
			break;
		case 13:
			if (CompteurChamp == 1)
				((GRP_0013) NewGroupe).SyntaxeUtilisee = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0013) NewGroupe).TypeEmetteurLot = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0013) NewGroupe).NoEmetteurLot = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0013) NewGroupe).DestinataireLot = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0013) NewGroupe).ReferenceLot = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0013) NewGroupe).TypeFlux = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0013) NewGroupe).EnteteSujetMessageFSE = new String(
					ChaineTrouve);
			break;
		case 14:
			if (CompteurChamp == 1)
				((GRP_0014) NewGroupe).TypeEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0014) NewGroupe).NoEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0014) NewGroupe).ZoneMessage = new String(ChaineTrouve);
			break;
		case 15:
			if (CompteurChamp == 1)
				((GRP_0015) NewGroupe).Categorie = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0015) NewGroupe).StatutJuridique = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0015) NewGroupe).ModeFixationTarifs = new String(
					ChaineTrouve);
			break;
		case 20:
			if (CompteurChamp == 1)
				((GRP_0020) NewGroupe).EnteteFichierFSE = new String(
					ChaineTrouve);
			break;
		case 21:
			if (CompteurChamp == 1)
				((GRP_0021) NewGroupe).FinDeFichierFSE = new String(ChaineTrouve);
			break;
		case 25:
			if (CompteurChamp == 1)
				((GRP_0025) NewGroupe).EnteteFichierDRE = new String(
					ChaineTrouve);
			break;
		case 26:
			if (CompteurChamp == 1)
				((GRP_0026) NewGroupe).FinDeFichierDRE = new String(ChaineTrouve);
			break;
		case 30:
			if (CompteurChamp == 1)
				((GRP_0030) NewGroupe).FichierRetourARL = b64.encode(ChaineTrouve);
			break;
		case 31:
			if (CompteurChamp == 1)
				((GRP_0031) NewGroupe).NoARL = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0031) NewGroupe).DateCreationARL = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0031) NewGroupe).TypeNoEmetteurLot = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0031) NewGroupe).NoEmetteurLot = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0031) NewGroupe).NoDestinataire = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0031) NewGroupe).NoReferenceLot = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0031) NewGroupe).DateLot = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0031) NewGroupe).TypeCodeTraitement = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0031) NewGroupe).CodeTraitement = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0031) NewGroupe).LibelleCodeTraitement = new String(
					ChaineTrouve);
			break;
		case 40:
			if (CompteurChamp == 1)
				((GRP_0040) NewGroupe).TypeCarteVitale = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0040) NewGroupe).NoSerieCarteVitale = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0040) NewGroupe).TypeIdentificationPorteur = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0040) NewGroupe).NoNationalImmatriculationNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0040) NewGroupe).ClefNIR = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0040) NewGroupe).CodeRegime = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0040) NewGroupe).CaisseGestionnaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0040) NewGroupe).CentreGestionnaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0040) NewGroupe).CodeGestion = new String(ChaineTrouve);
			break;
		case 41:
			if (CompteurChamp == 1)
				((GRP_0041) NewGroupe).NonUsuelBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0041) NewGroupe).NomPatronymiqueBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0041) NewGroupe).Prenom = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0041) NewGroupe).Adresse = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0041) NewGroupe).DateNaissanceBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0041) NewGroupe).RangNaissance = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0041) NewGroupe).Qualite = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0041) NewGroupe).IdentificationMutuelle = new String(
					ChaineTrouve);
			if (CompteurChamp == 9) {
				((GRP_0041) NewGroupe).GarantiesEffectives = new String(
					ChaineTrouve);
				((GRP_0041) NewGroupe).ChampsComplementaires = new String[35];
				for (int i = 0; i < 35; i++) {
					((GRP_0041) NewGroupe).ChampsComplementaires[i] = "";
				}
			} else if (CompteurChamp > 9) {
				((GRP_0041) NewGroupe).ChampsComplementaires[CompteurChamp - 10] = new String(
					ChaineTrouve);
			}
			break;
		case 42:
			if (CompteurChamp == 1)
				((GRP_0042) NewGroupe).DateLectureCarteVitale = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0042) NewGroupe).TypeContexteFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0042) NewGroupe).AccidentDroitCommun = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0042) NewGroupe).DateAccidentDroitCommun = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0042) NewGroupe).DateMaternite = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0042) NewGroupe).DateAccidentTravail = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0042) NewGroupe).NoAccidentTravailPlusClef = new String(
					ChaineTrouve);
			break;
		case 60:
			if (CompteurChamp == 1)
				((GRP_0060) NewGroupe).NoVersionSSV = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0060) NewGroupe).NoVersionGALSS = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0060) NewGroupe).NoVersionPSS = new String(ChaineTrouve);
			break;
		case 61:
			if (CompteurChamp == 1)
				((GRP_0061) NewGroupe).NomConstructeurLecteurSV = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0061) NewGroupe).TypeLecteur = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0061) NewGroupe).NoSerieLecteur = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0061) NewGroupe).OsLecteur = new String(ChaineTrouve);
			if (CompteurChamp == 5) {
				((GRP_0061) NewGroupe).NbreLogicielsLecteur = new String(
					ChaineTrouve);
				((GRP_0061) NewGroupe).NomLogicielLecteur = new String[new Integer(
					((GRP_0061) NewGroupe).NbreLogicielsLecteur).intValue()];
				((GRP_0061) NewGroupe).NoVersionLogiciel = new String[new Integer(
					((GRP_0061) NewGroupe).NbreLogicielsLecteur).intValue()];
				((GRP_0061) NewGroupe).DateHeureLogiciel = new String[new Integer(
					((GRP_0061) NewGroupe).NbreLogicielsLecteur).intValue()];
				((GRP_0061) NewGroupe).CheckSumLogiciel = new String[new Integer(
					((GRP_0061) NewGroupe).NbreLogicielsLecteur).intValue()];
			}
			if (CompteurChamp > 5) { // Tous les champs à partir du 6 sont ceux
										// des logiciels multiples
				int Ind1 = (CompteurChamp - 6) / 4;
				int Ind2 = (CompteurChamp - 6 - Ind1 * 4) + 1;
				switch (Ind2) {
				case 1:
					((GRP_0061) NewGroupe).NomLogicielLecteur[Ind1] = new String(
						ChaineTrouve);
					break;
				case 2:
					((GRP_0061) NewGroupe).NoVersionLogiciel[Ind1] = new String(
						ChaineTrouve);
					break;
				case 3:
					((GRP_0061) NewGroupe).DateHeureLogiciel[Ind1] = new String(
						ChaineTrouve);
					break;
				case 4:
					((GRP_0061) NewGroupe).CheckSumLogiciel[Ind1] = new String(
						ChaineTrouve);
					break;
				}
			}
			break;
		case 64:
			if (CompteurChamp == 1)
				((GRP_0064) NewGroupe).IdentifiantComposant = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0064) NewGroupe).LibelleComposant = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0064) NewGroupe).VersionComposant = new String(ChaineTrouve);
			break;
		case 65:
			if (CompteurChamp == 1)
				((GRP_0065) NewGroupe).NoIdentificationTLA = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0065) NewGroupe).NoVersionLogicielTLA = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0065) NewGroupe).NoSerieTLA = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0065) NewGroupe).TypeFonctionnelTLA = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0065) NewGroupe).EnteteNoFSE = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0065) NewGroupe).NombreIdentificationFacturation = new String(
					ChaineTrouve);
			break;
		case 66:
			if (CompteurChamp == 1)
				((GRP_0066) NewGroupe).NoIdentificationFacturationPS = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0066) NewGroupe).ClefNoIdentificationFacturationPS = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0066) NewGroupe).NombreDonneesBeneficiaires = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0066) NewGroupe).NombreFSE_TLA = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0066) NewGroupe).NombreFSE_PdT = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0066) NewGroupe).NombreFSE_PdT_Securisees = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0066) NewGroupe).NombreFSE_PdT_SecuriseesPartiellement = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0066) NewGroupe).NombreDRE_TLA = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0066) NewGroupe).NombreDRE_PdT = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0066) NewGroupe).NombreDRE_PdT_Securisees = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0066) NewGroupe).NombreDRE_PdT_SecuriseesPartiellement = new String(
					ChaineTrouve);
			break;
		case 67:
			if (CompteurChamp == 1)
				((GRP_0067) NewGroupe).NomLecteurPCSC = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0067) NewGroupe).TypeCarte = new String(ChaineTrouve);
			break;
		case 72:
			if (CompteurChamp == 1) {
				((GRP_0072) NewGroupe).FSE_B2_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0072) NewGroupe).Complement_FSE_TLA = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0072) NewGroupe).NoFacture = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0072) NewGroupe).NoIdentificationFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0072) NewGroupe).CodeRegime = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0072) NewGroupe).CaisseGestionnaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0072) NewGroupe).CentreGestionnaire = new String(
					ChaineTrouve);
			break;
		case 73:
			if (CompteurChamp == 1)
				((GRP_0073) NewGroupe).ComplementFSE_TLA = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0073) NewGroupe).OrganismeComplementaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 3) {
				((GRP_0073) NewGroupe).FSE_B2_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 86:
			if (CompteurChamp == 1)
				((GRP_0086) NewGroupe).CRL_DRE = new String(ChaineTrouve);
			break;
		case 87:
			if (CompteurChamp == 1)
				((GRP_0087) NewGroupe).NoIdentificationPS_Signataire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0087) NewGroupe).ClefNoIdentificationPS_Signataire = new String(
					ChaineTrouve);
			break;
		case 88:
			if (CompteurChamp == 1)
				((GRP_0088) NewGroupe).NoAgrementLogiciel = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0088) NewGroupe).NoIdentificationPS_Facturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0088) NewGroupe).ClefNoIdentificationPS_Facturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0088) NewGroupe).NomOuRaisonSocialeStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0088) NewGroupe).NoLogiqueSituationExercice = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0088) NewGroupe).TypeEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0088) NewGroupe).NoEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0088) NewGroupe).DateLot = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0088) NewGroupe).RangLot = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0088) NewGroupe).NoLot = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0088) NewGroupe).NombreDRE = new String(ChaineTrouve);
			break;
		case 89:
			if (CompteurChamp == 1) {
				((GRP_0089) NewGroupe).DRE_Formatees = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 90:
			if (CompteurChamp == 1)
				((GRP_0090) NewGroupe).CRF_DRE = new String(ChaineTrouve);
			break;
		case 91:
			if (CompteurChamp == 1) {
				((GRP_0091) NewGroupe).LotDRE_Formate = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 92:
			if (CompteurChamp == 1)
				((GRP_0092) NewGroupe).DateFichier = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0092) NewGroupe).NomFichier = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0092) NewGroupe).NombreTotalLotsDansFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0092) NewGroupe).LongueurTotaleDesLots = new String(
					ChaineTrouve);
			break;
		case 93:
			if (CompteurChamp == 1)
				((GRP_0093) NewGroupe).NoEmetteurLot = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0093) NewGroupe).NoOrganismeComplementaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0093) NewGroupe).ReferenceLot = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0093) NewGroupe).PremierePartieAdresse = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0093) NewGroupe).NomDomaineAMC = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0093) NewGroupe).TypeFlux = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0093) NewGroupe).EnteteSujetMessageDRE = new String(
					ChaineTrouve);
			break;
		case 94:
			if (CompteurChamp == 1)
				((GRP_0094) NewGroupe).TypeEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0094) NewGroupe).NoEmetteurFichier = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0094) NewGroupe).ZoneMessage = new String(ChaineTrouve);
			break;
		case 101:
			if (CompteurChamp == 1)
				((GRP_0101) NewGroupe).TypeCarteVitale = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0101) NewGroupe).NoSerieCarteVitale = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0101) NewGroupe).DateFinValiditeCarteVitale = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0101) NewGroupe).DonneesAdministrationCarteRUF1 = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0101) NewGroupe).DonneesAdministrationCarteRUF2 = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0101) NewGroupe).DonneesAdministrationCarte = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0101) NewGroupe).TypeRUF_IdentificateurPorteur = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0101) NewGroupe).NoNationalImmatriculationNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0101) NewGroupe).ClefNIR = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0101) NewGroupe).CodeRegime = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0101) NewGroupe).CaisseGestionnaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_0101) NewGroupe).CentreGestionnaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_0101) NewGroupe).CodeGestion = new String(ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_0101) NewGroupe).DonneesRUF_Famille = new String(
					ChaineTrouve);
			break;
		case 102:
			if (CompteurChamp == 1)
				((GRP_0102) NewGroupe).CodeServiceAMO_Famille = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0102) NewGroupe).DateDebutCodeServiceAMO_Famille = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0102) NewGroupe).DateFinCodeServiceAMO_Famille = new String(
					ChaineTrouve);
			break;
		case 103:
			if (CompteurChamp == 1)
				((GRP_0103) NewGroupe).OrganismeDestinataireAT1 = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0103) NewGroupe).CodeAT1_BGDH = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0103) NewGroupe).IdentifiantAT1 = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0103) NewGroupe).OrganismeDestinataireAT2 = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0103) NewGroupe).CodeAT2_BGDH = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0103) NewGroupe).IdentifiantAT2 = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0103) NewGroupe).OrganismeDestinataireAT3 = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0103) NewGroupe).CodeAT3_BGDH = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0103) NewGroupe).IdentifiantAT3 = new String(ChaineTrouve);
			break;
		case 104:
			if (CompteurChamp == 1)
				((GRP_0104) NewGroupe).NonUsuelBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0104) NewGroupe).NomPatronymiqueBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0104) NewGroupe).Prenom = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0104) NewGroupe).AdresseLigne1 = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0104) NewGroupe).AdresseLigne2 = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0104) NewGroupe).AdresseLigne3 = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0104) NewGroupe).AdresseLigne4 = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0104) NewGroupe).AdresseLigne5 = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0104) NewGroupe).NIR_Certifie = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0104) NewGroupe).ClefNIR_Certifie = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0104) NewGroupe).DateCertificationNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_0104) NewGroupe).DateNaissanceBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_0104) NewGroupe).RangNaissance = new String(ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_0104) NewGroupe).Qualite = new String(ChaineTrouve);
			if (CompteurChamp == 15)
				((GRP_0104) NewGroupe).CodeServiceAMO_Beneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 16)
				((GRP_0104) NewGroupe).DateDebutCodeServiceAMO_Beneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 17)
				((GRP_0104) NewGroupe).DateFinCodeServiceAMO_Beneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 18)
				((GRP_0104) NewGroupe).DonneesRUF_AMO_Beneficiaire = new String(
					ChaineTrouve);
			break;
		case 105:
			if (CompteurChamp == 1)
				((GRP_0105) NewGroupe).DateDebutDroitsAMO = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0105) NewGroupe).DateFinDroitsAMO = new String(ChaineTrouve);
			break;
		case 106:
			if (CompteurChamp == 1)
				((GRP_0106) NewGroupe).DateDebutCodeCouverture = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0106) NewGroupe).DateFinDroitsCodeCouverture = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0106) NewGroupe).CodeALD = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0106) NewGroupe).CodeSituation = new String(ChaineTrouve);
			break;
		case 107:
			if (CompteurChamp == 1)
				((GRP_0107) NewGroupe).IdentificationMutuelle = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0107) NewGroupe).GarantiesEffectives = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0107) NewGroupe).IndicateurTraitementMutuelle = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0107) NewGroupe).TypeServicesAssocies = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0107) NewGroupe).ServicesAsociesAuContrat = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0107) NewGroupe).CodeAiguillageSTS = new String(
					ChaineTrouve);
			break;
		case 108:
			if (CompteurChamp == 1)
				((GRP_0108) NewGroupe).DateDebutDroitsMutuelle = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0108) NewGroupe).DateFinDroitsMutuelle = new String(
					ChaineTrouve);
			break;
		case 109:
			if (CompteurChamp == 1)
				((GRP_0109) NewGroupe).NoComplementaireB2 = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0109) NewGroupe).NoComplementaireEDI = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0109) NewGroupe).NoAdherentAMC = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0109) NewGroupe).IndicateurTraitementAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0109) NewGroupe).DateDebutDonneesAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0109) NewGroupe).DateFinDonneesAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0109) NewGroupe).CodeRoutageAMC = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_0109) NewGroupe).IdentificationHoteAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_0109) NewGroupe).NomDomaineAMC = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_0109) NewGroupe).CodeAiguillageSTS = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_0109) NewGroupe).TypeServicesAssocies = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_0109) NewGroupe).ServicesAssociesAuContrat = new String(
					ChaineTrouve);
			break;
		case 110:
			if (CompteurChamp == 1)
				((GRP_0110) NewGroupe).DateLectureCarteVitale = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_0110) NewGroupe).TypeContexteFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0110) NewGroupe).AccidentDroitCommun = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0110) NewGroupe).DateAccidentDroitCommun = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_0110) NewGroupe).DateMaternite = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_0110) NewGroupe).DateAccidentTravail = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_0110) NewGroupe).NoAccidentTravailPlusClef = new String(
					ChaineTrouve);
			if (CompteurChamp == 8) {
				((GRP_0110) NewGroupe).ZoneAMC = new String(ChaineTrouve);
				// Un champ de 32 octets tous a 0 est considere comme
				// "neutralise" : on le remplace par une chaine vide.
				if (ChaineTrouve.length == 32)
				{
					boolean trouve0 = true;
					for (int i = 0; i < ChaineTrouve.length && trouve0; i++) {
						if (ChaineTrouve[i] != 0) {
							trouve0 = false;
						}
					}
					if (trouve0)
						((GRP_0110) NewGroupe).ZoneAMC = "";
				}
			}
			break;
		case 111:
			if (CompteurChamp == 1)
				((GRP_0111) NewGroupe).DonneesRUF_BeneficiaireComplementaire = new String(
					ChaineTrouve);
			break;
		case 150:
			if (CompteurChamp == 1)
				((GRP_0150) NewGroupe).CRL_FSE = new String(ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_0150) NewGroupe).FSE_B2_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 151:
			if (CompteurChamp == 1)
				((GRP_0151) NewGroupe).Complement_FSE_Desynchro = new String(
					ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_0151) NewGroupe).FSE_Partiellement_Securisee = b64
					.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 152:
			if (CompteurChamp == 1) {
				((GRP_0152) NewGroupe).Complement_FSE_PdT = new String(ChaineTrouve);
			}
			if (CompteurChamp == 2) {
				((GRP_0152) NewGroupe).FSE_B2_PdT = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 153:
			if (CompteurChamp == 1) {
				((GRP_0153) NewGroupe).FSE_B2_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0153) NewGroupe).CRL_FSE = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0153) NewGroupe).NoIdentificationFacturationTitulaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0153) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 154:
			if (CompteurChamp == 1) {
				((GRP_0154) NewGroupe).FSE_Partiellement_Securisee = b64
					.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0154) NewGroupe).Complement_FSE_Desynchro = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0154) NewGroupe).NoIdentificationPS_Titulaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0154) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 156:
			if (CompteurChamp == 1) {
				((GRP_0156) NewGroupe).FSE_B2_Chiffree = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0156) NewGroupe).Complement_FSE_PdT = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0156) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 160:
			if (CompteurChamp == 1)
				((GRP_0160) NewGroupe).CRL_DRE = new String(ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_0160) NewGroupe).DRE_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 161:
			if (CompteurChamp == 1)
				((GRP_0161) NewGroupe).Complement_DRE_Desynchro = new String(
					ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_0161) NewGroupe).DRE_Partiellement_Securisee = b64
					.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 162:
			if (CompteurChamp == 1)
				((GRP_0162) NewGroupe).Complement_DRE_PdT = new String(
					ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_0162) NewGroupe).DRE_PdT = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			break;
		case 163:
			if (CompteurChamp == 1) {
				((GRP_0163) NewGroupe).DRE_Securisee = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0163) NewGroupe).CRL_DRE = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0163) NewGroupe).NoIdentificationFacturationTitulaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0163) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 164:
			if (CompteurChamp == 1) {
				((GRP_0164) NewGroupe).DRE_Partiellement_Securisee = b64
					.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0164) NewGroupe).Complement_DRE_Desynchro = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0164) NewGroupe).NoIdentificationPS_Titulaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_0164) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 166:
			if (CompteurChamp == 1) {
				((GRP_0166) NewGroupe).DRE_Chiffree = b64.encode(ChaineTrouve);
				TraitementB2 = true;
			}
			if (CompteurChamp == 2)
				((GRP_0166) NewGroupe).Complement_DRE_PdT = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_0166) NewGroupe).NoFacture = new String(ChaineTrouve);
			break;
		case 1110:
			if (CompteurChamp == 1)
				((GRP_1110) NewGroupe).NoFacture = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1110) NewGroupe).NatureOperation = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1110) NewGroupe).DateElaborationFacture = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1110) NewGroupe).NoLogiqueSituationFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1110) NewGroupe).NoFactureRectifiee = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1110) NewGroupe).DateElaborationFactureRectifiee = new String(
					ChaineTrouve);
			break;
		case 1120:
			if (CompteurChamp == 1)
				((GRP_1120) NewGroupe).NoIdentificationFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1120) NewGroupe).ClefNoIdentificationFacturation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1120) NewGroupe).NomPS_Titulaire = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1120) NewGroupe).PrenomPS_Titulaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1120) NewGroupe).CodeConventionnel = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1120) NewGroupe).CodeSpecialite = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1120) NewGroupe).CodeZoneTarifaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1120) NewGroupe).CodeZoneIK = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1120) NewGroupe).CodeAgrement1 = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1120) NewGroupe).CodeAgrement2 = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1120) NewGroupe).CodeAgrement3 = new String(ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_1120) NewGroupe).ConditionExercice = new String(ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_1120) NewGroupe).NoRPPS = new String(ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_1120) NewGroupe).CleRPPS = new String(ChaineTrouve);
			break;
		case 1130:
			if (CompteurChamp == 1)
				((GRP_1130) NewGroupe).TypeImmatriculationBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1130) NewGroupe).NoNationalImmatriculationBeneficiaireNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1130) NewGroupe).ClefNoNationalImmatriculationBeneficiaireNIR = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1130) NewGroupe).DateNaissanceBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1130) NewGroupe).RangNaissance = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1130) NewGroupe).Qualite = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1130) NewGroupe).CodeALD = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1130) NewGroupe).CodeSituation = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1130) NewGroupe).CodePresentationCarnetMedica1 = new String(
					ChaineTrouve);
			break;
		case 1140:
			if (CompteurChamp == 1)
				((GRP_1140) NewGroupe).TypeIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1140) NewGroupe).NoIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1140) NewGroupe).ClefNoIdentificationStructure = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1140) NewGroupe).NomStructure = new String(ChaineTrouve);
			break;
		case 1150:
			if (CompteurChamp == 1)
				((GRP_1150) NewGroupe).NoIdentificationRemplacant = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1150) NewGroupe).ClefNoIdentificationRemplacant = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1150) NewGroupe).NomRemplacant = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1150) NewGroupe).PrenomRemplacant = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1150) NewGroupe).IndicateurSignature = new String(ChaineTrouve);
			break;
		case 1151:
			if (CompteurChamp == 1)
				((GRP_1151) NewGroupe).NoRppsRemplacant = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1151) NewGroupe).ClefNoRppsRemplacant = new String(
					ChaineTrouve);
			break;
		case 1160:
			if (CompteurChamp == 1)
				((GRP_1160) NewGroupe).NIR_Individuel = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1160) NewGroupe).ClefNIR_Individuel = new String(
					ChaineTrouve);
			break;
		case 1170:
			if (CompteurChamp == 1)
				((GRP_1170) NewGroupe).DateReferenceListeOpposition = new String(
					ChaineTrouve);
			break;
		case 1180:
			if (CompteurChamp == 1)
				((GRP_1180) NewGroupe).IndicateurParcoursDeSoins = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1180) NewGroupe).TopMedecinTraitant = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1180) NewGroupe).NoIdentificationMedecinAyantOriente = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1180) NewGroupe).ClefNoIdentificationMedecinAyantOriente = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1180) NewGroupe).NomIdentificationMedecinAyantOriente = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1180) NewGroupe).PrenomIdentificationMedecinAyantOriente = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1180) NewGroupe).OptionDeCoordination = new String(
					ChaineTrouve);
			break;
		case 1211:
			if (CompteurChamp == 1)
				((GRP_1211) NewGroupe).NoIdentificationPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1211) NewGroupe).ClefNoIdentificationPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1211) NewGroupe).DatePrescriptionPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1211) NewGroupe).IdentificationPrescriptionPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1211) NewGroupe).NoRPPSPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1211) NewGroupe).CleRPPSPS_Liberal = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1211) NewGroupe).NoStructurePS_Liberal = new String(
					ChaineTrouve);
			break;
		case 1212:
			if (CompteurChamp == 1)
				((GRP_1212) NewGroupe).DateDebut = new String(ChaineTrouve);
			break;
		case 1213:
			if (CompteurChamp == 1)
				((GRP_1213) NewGroupe).NoIdentificationPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1213) NewGroupe).ClefNoIdentificationPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1213) NewGroupe).SpecialitePrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1213) NewGroupe).DatePrescriptionPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1213) NewGroupe).IdentificationPrescriptionPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1213) NewGroupe).NoRPPSPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1213) NewGroupe).CleRPPSPrescripteurSalarie = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1213) NewGroupe).NoStructurePrescripteurSalarie = new String(
					ChaineTrouve);
			break;
		case 1214:
			if (CompteurChamp == 1)
				((GRP_1214) NewGroupe).NoIdentificationPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1214) NewGroupe).ClefNoIdentificationPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1214) NewGroupe).SpecialitePrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1214) NewGroupe).DatePrescriptionPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1214) NewGroupe).IdentificationPrescriptionPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1214) NewGroupe).NoRPPSPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1214) NewGroupe).CleRPPSPrescripteurBenevole = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1214) NewGroupe).NoStructurePrescripteurBenevole = new String(
					ChaineTrouve);
			break;
		case 1220:
			if (CompteurChamp == 1)
				((GRP_1220) NewGroupe).NombreJoursAT = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1220) NewGroupe).DateFinAT = new String(ChaineTrouve);
			break;
		case 1230:
			if (CompteurChamp == 1)
				((GRP_1230) NewGroupe).originePrescription = new String(ChaineTrouve);
			break;
		case 1310:
			if (CompteurChamp == 1)
				((GRP_1310) NewGroupe).CodeRegime = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1310) NewGroupe).CaisseGestionnaire = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1310) NewGroupe).CentreGestionnaire = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1310) NewGroupe).CodeOrganismeDestinataire = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1310) NewGroupe).CodeCentreInformatique = new String(
					ChaineTrouve);
			break;
		case 1321:
			if (CompteurChamp == 1)
				((GRP_1321) NewGroupe).TypeContrat = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1321) NewGroupe).NoOrganismeComplementaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1321) NewGroupe).NoAdherent = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1321) NewGroupe).DonneesAMC_Zone1 = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1321) NewGroupe).DonneesAMC_Zone2 = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1321) NewGroupe).NoOrganismeComplementaireEDI = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1321) NewGroupe).CodeApplication = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1321) NewGroupe).CodeRoutage = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1321) NewGroupe).NomDomaine = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1321) NewGroupe).IndicateurTraitement = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1321) NewGroupe).IdentifiantHote = new String(ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_1321) NewGroupe).IdentifiantAssure = new String(ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_1321) NewGroupe).ZoneSupplementaireNonCertifiee = new String(
					ChaineTrouve);
			break;
		case 1330:
			if (CompteurChamp == 1)
				((GRP_1330) NewGroupe).NoOperateurReglement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1330) NewGroupe).ContexteConventionnel = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1330) NewGroupe).ZoneSupplementaireCertifiee = new String(
					ChaineTrouve);
			break;
		case 1410:
			if (CompteurChamp == 1)
				((GRP_1410) NewGroupe).CadreRemboursement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1410) NewGroupe).DecisionAvanceFrais = new String(
					ChaineTrouve);
			break;
		case 1420:
			if (CompteurChamp == 1)
				((GRP_1420) NewGroupe).NaturePieceJustificative = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1420) NewGroupe).DateValiditePieceJustificative = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1420) NewGroupe).OriginePieceJustificative = new String(
					ChaineTrouve);
			break;
		case 1440:
			if (CompteurChamp == 1)
				((GRP_1440) NewGroupe).IndicateurForcageAMO_NiveauFacture = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1440) NewGroupe).IndicateurForcageAMC_NiveauFacture = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1440) NewGroupe).NoVersionSRT_ReferencielElectronique = new String(
					ChaineTrouve);
			break;
		case 1450:
			if (CompteurChamp == 1)
				((GRP_1450) NewGroupe).IdentifiantModuleSTS = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1450) NewGroupe).NoVersionModuleSTS = new String(
					ChaineTrouve);
			break;
		case 1511:
			if (CompteurChamp == 1)
				((GRP_1511) NewGroupe).DateAccidentDroitCommun = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1511) NewGroupe).IndicateurAlsaceMoselle = new String(
					ChaineTrouve);
			break;
		case 1512:
			if (CompteurChamp == 1)
				((GRP_1512) NewGroupe).DateMaternite = new String(ChaineTrouve);
			break;
		case 1513:
			if (CompteurChamp == 1)
				((GRP_1513) NewGroupe).DateAccidentTravail = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1513) NewGroupe).NoAccidentTravail = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1513) NewGroupe).ClefNoAccidentTravail = new String(
					ChaineTrouve);
			break;
		case 1514:
			if (CompteurChamp == 1)
				((GRP_1514) NewGroupe).ChampApplicationDispositifPrevention = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1514) NewGroupe).DateLieeDispositifPrevention = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1514) NewGroupe).NoAccidentLieDispositifPrevention = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1514) NewGroupe).ClefNoAccidentLieDispositifPrevention = new String(
					ChaineTrouve);
			break;
		case 1610:
			if (CompteurChamp == 1)
				((GRP_1610) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1610) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1610) NewGroupe).LieuExecution = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1610) NewGroupe).CodePrestation = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1610) NewGroupe).CodeComplementPrestation = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1610) NewGroupe).MontantHonoraires = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1610) NewGroupe).QualificatifDepense = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1610) NewGroupe).Coefficient = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1610) NewGroupe).Quantite = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1610) NewGroupe).Denombrement = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1610) NewGroupe).PrixUnitaire = new String(ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_1610) NewGroupe).BaseRemboursement = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_1610) NewGroupe).TauxApplicablePrestation = new String(
					ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_1610) NewGroupe).MontantRemboursableAMO = new String(
					ChaineTrouve);
			if (CompteurChamp == 15)
				((GRP_1610) NewGroupe).MontantTheoriquementRemboursableAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 16)
				((GRP_1610) NewGroupe).MontantMajorationTMAssure = new String(
					ChaineTrouve);
			break;
		case 1620:
			if (CompteurChamp == 1)
				((GRP_1620) NewGroupe).NoPrestationIFD = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1620) NewGroupe).DateDeplacementIFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1620) NewGroupe).CodeIFD = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1620) NewGroupe).MontantIFD = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1620) NewGroupe).QuantiteIFD = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1620) NewGroupe).PrixUnitaireIFD = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1620) NewGroupe).BaseRemboursementIFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1620) NewGroupe).TauxApplicablePrestationIFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1620) NewGroupe).MontantRemboursableAMO_IFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1620) NewGroupe).MontantTheoriquementRemboursableAMC_IFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1620) NewGroupe).QualificatifDepenseIFD = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_1620) NewGroupe).MontantMajorationTMAssure = new String(
					ChaineTrouve);
			break;
		case 1630:
			if (CompteurChamp == 1)
				((GRP_1630) NewGroupe).NoPrestationIK = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1630) NewGroupe).DateDeplacementIK = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1630) NewGroupe).TypeIK = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1630) NewGroupe).NombreKilometres = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1630) NewGroupe).MontantIK = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1630) NewGroupe).PrixUnitaireIK = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1630) NewGroupe).BaseRemboursementIK = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1630) NewGroupe).TauxApplicableIK = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1630) NewGroupe).MontantRemboursableAMO_IK = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1630) NewGroupe).MontantTheoriquementRemboursableAMC_IK = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1630) NewGroupe).QualificatifDepenseIK = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_1630) NewGroupe).MontantMajorationTMAssure = new String(
					ChaineTrouve);
			break;
		case 1710:
			if (CompteurChamp == 1)
				((GRP_1710) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1710) NewGroupe).CodeAffineNABM = new String(ChaineTrouve);
			break;
		case 1720:
			if (CompteurChamp == 1)
				((GRP_1720) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1720) NewGroupe).CodeCIP = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1720) NewGroupe).PrixUnitaireMedicament = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1720) NewGroupe).QuantiteMedicament = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1720) NewGroupe).CodeTauxLabo = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1720) NewGroupe).IndicationSubstitution = new String(
					ChaineTrouve);
			break;
		case 1730:
			if (CompteurChamp == 1)
				((GRP_1730) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1730) NewGroupe).CodeLPP = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1730) NewGroupe).TypePrestation = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1730) NewGroupe).NoSiretFabricant = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1730) NewGroupe).DateDebutLocationOuDelivrance = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1730) NewGroupe).DateFinLocationOuService = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1730) NewGroupe).TarifLPP = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1730) NewGroupe).NombreUnites = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_1730) NewGroupe).PU_PublicPrestationLPP = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_1730) NewGroupe).MontantTotalLPP = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_1730) NewGroupe).MontantTotalLPP_ApresRemise = new String(
					ChaineTrouve);
			break;
		case 1810:
			if (CompteurChamp == 1)
				((GRP_1810) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1810) NewGroupe).ReferenceMedicaleOpposable = new String(
					ChaineTrouve);
			break;
		case 1820:
			if (CompteurChamp == 1)
				((GRP_1820) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1820) NewGroupe).CodeJustifExo = new String(ChaineTrouve);
			break;
		case 1830:
			if (CompteurChamp == 1)
				((GRP_1830) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1830) NewGroupe).DisciplinePrestation = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1830) NewGroupe).ModeTraitement = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1830) NewGroupe).IdentificationAppareillage = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1830) NewGroupe).DateInstallation = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1830) NewGroupe).Puissance = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1830) NewGroupe).ZoneImplantation = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_1830) NewGroupe).NoOrdreExamen = new String(ChaineTrouve);
			break;
		case 1840:
			if (CompteurChamp == 1)
				((GRP_1840) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1840) NewGroupe).CodeAccordEntentePrealable = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1840) NewGroupe).DateEnvoiDemande = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1840) NewGroupe).IdentificationEntente = new String(
					ChaineTrouve);
			break;
		case 1850:
			if (CompteurChamp == 1)
				((GRP_1850) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1850) NewGroupe).Renouvellement = new String(ChaineTrouve);
			break;
		case 1860:
			if (CompteurChamp == 1)
				((GRP_1860) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1860) NewGroupe).DentTraitee = new String(ChaineTrouve);
			break;
		case 1870:
			if (CompteurChamp == 1)
				((GRP_1870) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1870) NewGroupe).NoIdentificationExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1870) NewGroupe).ClefNoIdentificationExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1870) NewGroupe).CodeSpecialiteExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1870) NewGroupe).CodeZoneTarifaireExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1870) NewGroupe).ConditionExerciceExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_1870) NewGroupe).CodeConventionExecutant = new String(
					ChaineTrouve);
			break;
		case 1880:
			if (CompteurChamp == 1)
				((GRP_1880) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1880) NewGroupe).IdentifiantLieuExercice = new String(
					ChaineTrouve);
			break;
		case 1890:
			if (CompteurChamp == 1)
				((GRP_1890) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1890) NewGroupe).IdentifiantFiliereOuReseauSoins = new String(
					ChaineTrouve);
			break;
		case 1910:
			if (CompteurChamp == 1)
				((GRP_1910) NewGroupe).NombrePrestations = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_1910) NewGroupe).TotalMontantsFactures = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_1910) NewGroupe).TotalRemboursableAMO = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_1910) NewGroupe).TotalParticipationAssure = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_1910) NewGroupe).TotalTheoriquementRemboursableAMC = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_1910) NewGroupe).TotalRemboursableAMC = new String(
					ChaineTrouve);
			break;
		case 2000:
			if (CompteurChamp == 1)
				((GRP_2000) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_2000) NewGroupe).IndicateurForcage = new String(ChaineTrouve);
			break;
		case 2010:
			if (CompteurChamp == 1)
				((GRP_2010) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_2010) NewGroupe).IndicateurForcageAMC_Acte = new String(
					ChaineTrouve);
			break;
		case 2020:
			if (CompteurChamp == 1)
				((GRP_2020) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_2020) NewGroupe).BaseRemboursementTheoriqueAMO = new String(
					ChaineTrouve);
			break;
		case 2100:
			if (CompteurChamp == 1)
				((GRP_2100) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_2100) NewGroupe).CodeActeCCAM = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_2100) NewGroupe).CodeExtensionDocumentaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_2100) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_2100) NewGroupe).CodePhase = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_2100) NewGroupe).CodeModificateur1 = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_2100) NewGroupe).CodeModificateur2 = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_2100) NewGroupe).CodeModificateur3 = new String(ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_2100) NewGroupe).CodeModificateur4 = new String(ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_2100) NewGroupe).CodeAssociation = new String(ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_2100) NewGroupe).CodeRemboursementExceptionnel = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_2100) NewGroupe).SupplementCharge = new String(ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_2100) NewGroupe).DonneesCCAM_Complementaires = new String(
					ChaineTrouve);
			break;
		case 2200:
			if (CompteurChamp == 1) {
				((GRP_2200) NewGroupe).NoPrestation = new String(ChaineTrouve);
				((GRP_2200) NewGroupe).NoDent = new String[16];
			} else
				((GRP_2200) NewGroupe).NoDent[CompteurChamp - 2] = new String(
					ChaineTrouve);
			break;
		case 3000:
			if (CompteurChamp == 1) {
				((GRP_3000) NewGroupe).NombreCodesActes = new String(ChaineTrouve);
				((GRP_3000) NewGroupe).CodeNiemeActeTrouve = new String[new Integer(
					((GRP_3000) NewGroupe).NombreCodesActes).intValue()];
			} else
				((GRP_3000) NewGroupe).CodeNiemeActeTrouve[CompteurChamp - 2] = new String(
					ChaineTrouve);
			break;
		case 3100:
			if (CompteurChamp == 1)
				((GRP_3100) NewGroupe).CodeActeCCAM = new String(ChaineTrouve);
			break;
		case 3101:
			if (CompteurChamp == 1)
				((GRP_3101) NewGroupe).CodeActeCCAM = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3101) NewGroupe).CodeActivite = new String(ChaineTrouve);
			break;
		case 3102:
			if (CompteurChamp == 1)
				((GRP_3102) NewGroupe).CodeActeCCAM = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3102) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3102) NewGroupe).CodePhase = new String(ChaineTrouve);
			break;
		case 3103:
			if (CompteurChamp == 1)
				((GRP_3103) NewGroupe).contextePS = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3103) NewGroupe).contexteBS = new String(ChaineTrouve);
			break;
		case 3110:
			if (CompteurChamp == 1)
				((GRP_3110) NewGroupe).RetourCode = new String(ChaineTrouve);
			break;
		case 3111:
			if (CompteurChamp == 1)
				((GRP_3111) NewGroupe).Nombre = new String(ChaineTrouve);
			break;
		case 3112:
			if (CompteurChamp == 1)
				((GRP_3112) NewGroupe).Texte = new String(ChaineTrouve);
			break;
		case 3113:
			if (CompteurChamp == 1)
				((GRP_3113) NewGroupe).Date = new String(ChaineTrouve);
			break;
		case 3114:
			if (CompteurChamp == 1)
				((GRP_3114) NewGroupe).Coefficient = new String(ChaineTrouve);
			break;
		case 3115:
			if (CompteurChamp == 1)
				((GRP_3115) NewGroupe).NombreAnnee = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3115) NewGroupe).NombreMois = new String(ChaineTrouve);
			break;
		case 3116:
			if (CompteurChamp == 1)
				((GRP_3116) NewGroupe).ValeurBooleen = new String(ChaineTrouve);
			break;
		case 3117:
			if (CompteurChamp == 1)
				((GRP_3117) NewGroupe).Montant = new String(ChaineTrouve);
			break;
		case 3118:
			if (CompteurChamp == 1)
				((GRP_3118) NewGroupe).Valeur = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3118) NewGroupe).Libelle = new String(ChaineTrouve);
			break;
		case 3119:
			if (CompteurChamp == 1) {
				((GRP_3119) NewGroupe).NombreTextes = new String(ChaineTrouve);
				((GRP_3119) NewGroupe).ListeTextes = new String[new Integer(
					((GRP_3119) NewGroupe).NombreTextes).intValue()];
			} else
				((GRP_3119) NewGroupe).ListeTextes[CompteurChamp - 2] = new String(
					ChaineTrouve);
			break;
		case 3120:
			if (CompteurChamp == 1)
				((GRP_3120) NewGroupe).CodeCaisseExecutant = new String(
					ChaineTrouve);
			break;
		case 3121:
			if (CompteurChamp == 1)
				((GRP_3121) NewGroupe).CodeModificateur = new String(ChaineTrouve);
			break;
		case 3122:
			if (CompteurChamp == 1)
				((GRP_3122) NewGroupe).CodeAssociation = new String(ChaineTrouve);
			break;
		case 3130:
			if (CompteurChamp == 1)
				((GRP_3130) NewGroupe).DateDeModification = new String(
					ChaineTrouve);
			break;
		case 3200:
			if (CompteurChamp == 1)
				((GRP_3200) NewGroupe).CodeSpecialiteExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3200) NewGroupe).CodePrestationNGAP = new String(ChaineTrouve);
			break;
		case 3210:
			if (CompteurChamp == 1)
				((GRP_3210) NewGroupe).DateNaissanceBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3210) NewGroupe).CodeModificateur = new String(ChaineTrouve);
			break;
		case 3220:
			if (CompteurChamp == 1)
				((GRP_3220) NewGroupe).CodeSpecialiteExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3220) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3220) NewGroupe).CodeActivite = new String(ChaineTrouve);
			break;
		case 3230:
			if (CompteurChamp == 1)
				((GRP_3230) NewGroupe).NatureAssurance = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3230) NewGroupe).CodeActe = new String(ChaineTrouve);
			break;
		case 3240:
			if (CompteurChamp == 1)
				((GRP_3240) NewGroupe).CodeAgrementRadio = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3240) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3240) NewGroupe).CodeActivite = new String(ChaineTrouve);
			break;
		case 3250:
			if (CompteurChamp == 1)
				((GRP_3250) NewGroupe).DateNaissanceBeneficiaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3250) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3250) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3250) NewGroupe).CodePhase = new String(ChaineTrouve);
			break;
		case 3260:
			if (CompteurChamp == 1)
				((GRP_3260) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3260) NewGroupe).CodeForfaitCMU = new String(ChaineTrouve);
			break;
		case 3300:
			if (CompteurChamp == 1)
				((GRP_3300) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3300) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3300) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3300) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3300) NewGroupe).CodePhase = new String(ChaineTrouve);
			break;
		case 3301: // Compatibilite par dent
			if (CompteurChamp == 1)
				((GRP_3301) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3301) NewGroupe).TopCompatibiliteDent01 = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3301) NewGroupe).TopCompatibiliteDent02 = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3301) NewGroupe).TopCompatibiliteDent03 = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3301) NewGroupe).TopCompatibiliteDent04 = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_3301) NewGroupe).TopCompatibiliteDent05 = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_3301) NewGroupe).TopCompatibiliteDent06 = new String(
					ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_3301) NewGroupe).TopCompatibiliteDent07 = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_3301) NewGroupe).TopCompatibiliteDent08 = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_3301) NewGroupe).TopCompatibiliteDent09 = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_3301) NewGroupe).TopCompatibiliteDent10 = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_3301) NewGroupe).TopCompatibiliteDent11 = new String(
					ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_3301) NewGroupe).TopCompatibiliteDent12 = new String(
					ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_3301) NewGroupe).TopCompatibiliteDent13 = new String(
					ChaineTrouve);
			if (CompteurChamp == 15)
				((GRP_3301) NewGroupe).TopCompatibiliteDent14 = new String(
					ChaineTrouve);
			if (CompteurChamp == 16)
				((GRP_3301) NewGroupe).TopCompatibiliteDent15 = new String(
					ChaineTrouve);
			if (CompteurChamp == 17)
				((GRP_3301) NewGroupe).TopCompatibiliteDent16 = new String(
					ChaineTrouve);

			break;
		case 3310:
			if (CompteurChamp == 1)
				((GRP_3310) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3310) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3310) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3310) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3310) NewGroupe).NoIdentificationExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_3310) NewGroupe).ClefNoIdentificationExecutant = new String(
					ChaineTrouve);

			break;
		case 3311:
			if (CompteurChamp == 1)
				((GRP_3311) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3311) NewGroupe).TopCompatibiliteActe = new String(
					ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3311) NewGroupe).CodeDiagnostic = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3311) NewGroupe).LibelleDiagnostic = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3311) NewGroupe).CodeActeY = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_3311) NewGroupe).CodeProcedureP = new String(ChaineTrouve);

			break;
		case 3321: // Detail actes associes
			if (CompteurChamp == 1)
				((GRP_3321) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3321) NewGroupe).NoAssociation = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3321) NewGroupe).TypeAssociation = new String(ChaineTrouve);
			break;
		case 3400:
			if (CompteurChamp == 1)
				((GRP_3400) NewGroupe).CodeConvention = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3400) NewGroupe).NoCaisseExecutant = new String(ChaineTrouve);
			break;
		case 3410:
			if (CompteurChamp == 1)
				((GRP_3410) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3410) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3410) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3410) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3410) NewGroupe).CodePhase = new String(ChaineTrouve);
			break;
		case 3411:
			if (CompteurChamp == 1)
				((GRP_3411) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3411) NewGroupe).PrixUnitaire = new String(ChaineTrouve);
			break;
		case 3420:
			if (CompteurChamp == 1)
				((GRP_3420) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3420) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3420) NewGroupe).LieuExecution = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3420) NewGroupe).IdentifiantLieuExercice = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3420) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_3420) NewGroupe).CodeActivite = new String(ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_3420) NewGroupe).CodePhase = new String(ChaineTrouve);
			if (CompteurChamp == 8)
				((GRP_3420) NewGroupe).CodeModificateur1 = new String(
					ChaineTrouve);
			if (CompteurChamp == 9)
				((GRP_3420) NewGroupe).CodeModificateur2 = new String(
					ChaineTrouve);
			if (CompteurChamp == 10)
				((GRP_3420) NewGroupe).CodeModificateur3 = new String(
					ChaineTrouve);
			if (CompteurChamp == 11)
				((GRP_3420) NewGroupe).CodeModificateur4 = new String(
					ChaineTrouve);
			if (CompteurChamp == 12)
				((GRP_3420) NewGroupe).CodeAssociation = new String(ChaineTrouve);
			if (CompteurChamp == 13)
				((GRP_3420) NewGroupe).CodeRemboursementExceptionnel = new String(
					ChaineTrouve);
			if (CompteurChamp == 14)
				((GRP_3420) NewGroupe).SupplementCharge = new String(ChaineTrouve);
			if (CompteurChamp == 15)
				((GRP_3420) NewGroupe).NoIdentificationExecutant = new String(
					ChaineTrouve);
			if (CompteurChamp == 16)
				((GRP_3420) NewGroupe).ClefNoIdentificationExecutant = new String(
					ChaineTrouve);
			break;
		case 3421:
			if (CompteurChamp == 1)
				((GRP_3421) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3421) NewGroupe).BaseRemboursement = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3421) NewGroupe).BaseRemboursementHorsModificateurEtSupplementCharge = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3421) NewGroupe).BaseRemboursementTheoriqueAssuranceMaladie = new String(
					ChaineTrouve);
			break;
		case 3430:
			if (CompteurChamp == 1)
				((GRP_3430) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3430) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3430) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3430) NewGroupe).TopDispositifPrevention = new String(
					ChaineTrouve);
			break;
		case 3431:
			if (CompteurChamp == 1)
				((GRP_3431) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3431) NewGroupe).TauxRemboursement = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3431) NewGroupe).CodeJustifExoneration = new String(
					ChaineTrouve);
			break;
		case 3440:
			if (CompteurChamp == 1)
				((GRP_3440) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3440) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3440) NewGroupe).CodeActe = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3440) NewGroupe).MotifExonerationActe = new String(
					ChaineTrouve);
			break;
		case 3441:
			if (CompteurChamp == 1)
				((GRP_3441) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3441) NewGroupe).TopExonerationFacture = new String(
					ChaineTrouve);
			break;
		case 3450:
			if (CompteurChamp == 1)
				((GRP_3450) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3450) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3450) NewGroupe).CodeActe = new String(ChaineTrouve);
			break;
		case 3460:
			if (CompteurChamp == 1)
				((GRP_3460) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3460) NewGroupe).DateExecution = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3460) NewGroupe).CodeActeNGAP = new String(ChaineTrouve);
			break;
		case 3461:
			if (CompteurChamp == 1)
				((GRP_3461) NewGroupe).CodeExonerationFacture = new String(
					ChaineTrouve);
			break;
		case 3462:
			if (CompteurChamp == 1)
				((GRP_3462) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3462) NewGroupe).DateDeplacement = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3462) NewGroupe).CodeIndemniteIK_ID = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3462) NewGroupe).TauxRemboursement = new String(ChaineTrouve);
			break;
		case 3470:
			if (CompteurChamp == 1)
				((GRP_3470) NewGroupe).noPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3470) NewGroupe).contextePS = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3470) NewGroupe).contexteBS = new String(ChaineTrouve);
			break;
		case 3500:
			if (CompteurChamp == 1)
				((GRP_3500) NewGroupe).NoCaisseExecutant = new String(ChaineTrouve);
			break;
		case 3520:
			if (CompteurChamp == 1)
				((GRP_3520) NewGroupe).ReferenceRegleNonRespectee = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3520) NewGroupe).NiveauErreur = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3520) NewGroupe).LibellePrincipal = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3520) NewGroupe).LibelleSecondaire = new String(
					ChaineTrouve);
			if (CompteurChamp == 5) {
				((GRP_3520) NewGroupe).NbrePrestationsConcernees = new String(
					ChaineTrouve);
				((GRP_3520) NewGroupe).NoPrestationsConcernees = new String[new Integer(
					((GRP_3520) NewGroupe).NbrePrestationsConcernees).intValue()];
			}
			if (CompteurChamp > 5) {
				((GRP_3520) NewGroupe).NoPrestationsConcernees[CompteurChamp - 6] = new String(
					ChaineTrouve);
			}
			break;
		case 3530:
			if (CompteurChamp == 1)
				((GRP_3530) NewGroupe).NoPrestation = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3530) NewGroupe).ReferenceRegleOutrepassee = new String(
					ChaineTrouve);
			break;
		case 3531:
			if (CompteurChamp == 1)
				((GRP_3531) NewGroupe).NoPrestation = new String(ChaineTrouve);
			break;
		case 3600:
			if (CompteurChamp == 1)
				((GRP_3600) NewGroupe).VersionReferentiel = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3600) NewGroupe).VersionBaseCCAM = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3600) NewGroupe).DateModification = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3600) NewGroupe).VarianteReferentiel = new String(
					ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3600) NewGroupe).Commentaire = new String(ChaineTrouve);
			if (CompteurChamp == 6)
				((GRP_3600) NewGroupe).RevisionReferentiel = new String(
					ChaineTrouve);
			if (CompteurChamp == 7)
				((GRP_3600) NewGroupe).VersionPartieLogicielle = new String(
					ChaineTrouve);
			break;
		case 3700:
			if (CompteurChamp == 1)
				((GRP_3700) NewGroupe).TopCMU = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3700) NewGroupe).TopMedecinReferent = new String(ChaineTrouve);
			break;
		case 3710:
			if (CompteurChamp == 1)
				((GRP_3710) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3710) NewGroupe).NoFormule = new String(ChaineTrouve);
			if (CompteurChamp == 3) {
				((GRP_3710) NewGroupe).NombreParametres = new String(ChaineTrouve);
				((GRP_3710) NewGroupe).NoParametres = new String[new Integer(
					((GRP_3710) NewGroupe).NombreParametres).intValue()];
				((GRP_3710) NewGroupe).ValeurParametres = new String[new Integer(
					((GRP_3710) NewGroupe).NombreParametres).intValue()];
			}
			if (CompteurChamp > 3) {
				if ((CompteurChamp - 3) % 2 == 1)
					((GRP_3710) NewGroupe).NoParametres[(CompteurChamp - 3) / 2] = new String(
						ChaineTrouve);
				if ((CompteurChamp - 3) % 2 == 0)
					((GRP_3710) NewGroupe).ValeurParametres[(CompteurChamp - 3) / 2 - 1] = new String(
						ChaineTrouve);
			}
			break;
		case 3715:
			if (CompteurChamp == 1)
				((GRP_3715) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3715) NewGroupe).LibelleFormule = new String(ChaineTrouve);
			break;
		case 3720:
			if (CompteurChamp == 1)
				((GRP_3720) NewGroupe).NoFormule = new String(ChaineTrouve);
			if (CompteurChamp == 2) {
				((GRP_3720) NewGroupe).NombreParametres = new String(ChaineTrouve);
				((GRP_3720) NewGroupe).NoParametres = new String[new Integer(
					((GRP_3720) NewGroupe).NombreParametres).intValue()];
				((GRP_3720) NewGroupe).ValeurParametres = new String[new Integer(
					((GRP_3720) NewGroupe).NombreParametres).intValue()];
			}
			if (CompteurChamp > 2) {
				if ((CompteurChamp - 2) % 2 == 1)
					((GRP_3720) NewGroupe).NoParametres[(CompteurChamp - 2) / 2] = new String(
						ChaineTrouve);
				if ((CompteurChamp - 2) % 2 == 0)
					((GRP_3720) NewGroupe).ValeurParametres[(CompteurChamp - 2) / 2 - 1] = new String(
						ChaineTrouve);
			}
			break;
		case 3725:
			if (CompteurChamp == 1)
				((GRP_3725) NewGroupe).LibelleFormule = new String(ChaineTrouve);
			break;
		case 3730:
			if (CompteurChamp == 1)
				((GRP_3730) NewGroupe).PMSS = new String(ChaineTrouve);
			break;
		case 3750:
			if (CompteurChamp == 1)
				((GRP_3750) NewGroupe).CodeDiagnostic = new String(ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3750) NewGroupe).Libelle = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3750) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			break;
		case 3760: // GRP Elements de calcul de formule
			if (CompteurChamp == 1)
				((GRP_3760) NewGroupe).NoPrestationRattachement = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3760) NewGroupe).NoFormule = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3760) NewGroupe).Libelle = new String(ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3760) NewGroupe).CalculTheorique = new String(ChaineTrouve);
			if (CompteurChamp == 5) {
				((GRP_3760) NewGroupe).NombreParametres = new String(ChaineTrouve);
				((GRP_3760) NewGroupe).NoParametres = new String[new Integer(
					((GRP_3760) NewGroupe).NombreParametres).intValue()];
				((GRP_3760) NewGroupe).LibelleParametres = new String[new Integer(
					((GRP_3760) NewGroupe).NombreParametres).intValue()];
				((GRP_3760) NewGroupe).TypeParametres = new String[new Integer(
					((GRP_3760) NewGroupe).NombreParametres).intValue()];
				((GRP_3760) NewGroupe).ValeurParDefaut = new String[new Integer(
					((GRP_3760) NewGroupe).NombreParametres).intValue()];
			}
			if (CompteurChamp > 5) {
				if ((CompteurChamp - 5) % 4 == 1)
					((GRP_3760) NewGroupe).NoParametres[(CompteurChamp - 5) / 4] = new String(
						ChaineTrouve);
				if ((CompteurChamp - 5) % 4 == 2)
					((GRP_3760) NewGroupe).LibelleParametres[(CompteurChamp - 5) / 4] = new String(
						ChaineTrouve);
				if ((CompteurChamp - 5) % 4 == 3)
					((GRP_3760) NewGroupe).TypeParametres[(CompteurChamp - 5) / 4] = new String(
						ChaineTrouve);
				if ((CompteurChamp - 5) % 4 == 0)
					((GRP_3760) NewGroupe).ValeurParDefaut[(CompteurChamp - 5) / 4 - 1] = new String(
						ChaineTrouve);
			}
			break;
		case 3770: // GRP 3770, Tampon
			if (CompteurChamp == 1)
				((GRP_3770) NewGroupe).Tampon = new String(ChaineTrouve);
			break;
		case 3780:
			if (CompteurChamp == 1)
				((GRP_3780) NewGroupe).IdentificationModuleSTS = new String(
					ChaineTrouve);
			if (CompteurChamp == 2)
				((GRP_3780) NewGroupe).VersionModule = new String(ChaineTrouve);
			if (CompteurChamp == 3)
				((GRP_3780) NewGroupe).VersionFichierTableExterne = new String(
					ChaineTrouve);
			if (CompteurChamp == 4)
				((GRP_3780) NewGroupe).Variante = new String(ChaineTrouve);
			if (CompteurChamp == 5)
				((GRP_3780) NewGroupe).Commentaire = new String(ChaineTrouve);
			break;
		case 3790: // GRP 3790, M/A des champs
			if (CompteurChamp == 1)
				((GRP_3790) NewGroupe).NombreChamps = new String(ChaineTrouve);
			if (CompteurChamp == 1)
				((GRP_3790) NewGroupe).Top_A_M_Champ = new String[new Integer(
					((GRP_3790) NewGroupe).NombreChamps).intValue()];
			if (CompteurChamp > 1)
				((GRP_3790) NewGroupe).Top_A_M_Champ[CompteurChamp - 2] = new String(
					ChaineTrouve);
			break;
		}

		DecimalFormat df = new DecimalFormat("0000");
		NoChamp += 1;
		String StrTemp = Integer.toHexString(NoChamp).toUpperCase();

		if (StrTemp.length() == 1) {
			StrTemp = "0" + StrTemp;
		}

		if (!TraitementB2) {
			strChaineDecodee.append("Champ " + StrTemp + " : "
				+ new String(ChaineTrouve) + "\n");
			strChaineDecodeeXML.append("<champ id=\"" + StrTemp + "\">"
				+ xmlFormat(new String(ChaineTrouve)) + "</champ>");
		} else {
			strChaineDecodee.append("Champ " + StrTemp + " : "
				+ MiseEnFormeB2(ChaineTrouve) + "\n");
			strChaineDecodeeXML.append("<champ id=\"" + StrTemp + "\">"
				+ xmlFormat(MiseEnFormeB2(ChaineTrouve)) + "</champ>");
		}
	}




    /**
     * <p>Remplace les octets non imprimables par '#' (le tableau est modifie en place)
     * et insere un saut de ligne toutes les 128 positions.</p>
     *
     * @param chaine chaine a convertir
     * @return valeur convertie
     */
    private String MiseEnFormeB2(byte[] chaine) {
        StringBuffer sb = new StringBuffer(512000);
        int i = 0;
        byte[] tab = new byte[1];
        for (i = 0; i < chaine.length; i++) {
            if ((chaine[i] <= 31) || (chaine[i] > 122)) chaine[i] = 35;
            tab[0] = chaine[i];
            if (((i % 128) == 0) && (i != 0)) sb.append("\n");
            sb.append(new String(tab));
        }
        return sb.toString();
    }


    private String xmlFormat(String source) {
        if (source == null)
            return (new String(""));
        String out = source;
        out = out.replaceAll("&", "&#38;");
        out = out.replaceAll("\"", "&#34;");
        out = out.replaceAll("<", "&#60;");
        out = out.replaceAll("@", "&#64;");

        out = out.replaceAll("\u20AC", "&#8364;");
        out = out.replaceAll("\u00E0", "&#224;");
        out = out.replaceAll("\u00E2", "&#226;");
        out = out.replaceAll("\u00E7", "&#231;");
        out = out.replaceAll("\u00E8", "&#232;");
        out = out.replaceAll("\u00E9", "&#233;");
        out = out.replaceAll("\u00EA", "&#234;");
        out = out.replaceAll("\u00EB", "&#235;");
        out = out.replaceAll("\u00EE", "&#238;");
        out = out.replaceAll("\u00EF", "&#239;");
        out = out.replaceAll("\u00F4", "&#244;");
        out = out.replaceAll("\u00FB", "&#251;");
        out = out.replaceAll("\u00C8", "&#200;");
        out = out.replaceAll("\u00C9", "&#201;");
        out = out.replaceAll("\u00CA", "&#202;");
        out = out.replaceAll("\u00CB", "&#203;");
        out = out.replaceAll("\u00D4", "&#212;");
        out = out.replaceAll("\u00D9", "&#217;");
        out = out.replaceAll("\u00DB", "&#219;");
        out = out.replaceAll("\u00C0", "&#192;");
        out = out.replaceAll("\u00C2", "&#194;");
        out = out.replaceAll("\u00CE", "&#206;");
        out = out.replaceAll("\u00CF", "&#207;");
        out = out.replaceAll("\u009C", "oe");

        // CR et LF en entites, puis caracteres de controle 0 a 9 remplaces par leur chiffre
        out = out.replaceAll("\n", "&#10;");
        out = out.replaceAll("\r", "&#13;");
        out = out.replaceAll("\u0000", "0");
        out = out.replaceAll("\u0001", "1");
        out = out.replaceAll("\u0002", "2");
        out = out.replaceAll("\u0003", "3");
        out = out.replaceAll("\u0004", "4");
        out = out.replaceAll("\u0005", "5");
        out = out.replaceAll("\u0006", "6");
        out = out.replaceAll("\u0007", "7");
        out = out.replaceAll("\b", "8");
        out = out.replaceAll("\t", "9");

        return out;
    }


    /**
     * <p> Retourne la valeur non signee d'un octet (de 0 a 255)</p>
     *
     * @param Octet octet a convertir
     * @return valeur comprise entre 0 et 255
     */
    public int Byte_Val(byte Octet) {
        int Calcul = 0;        // Valeur numerique de l'Octet
        Calcul = (new Byte(Octet)).intValue();
        if (Calcul < 0) {Calcul += 256;}
        return Calcul;
    }
}
