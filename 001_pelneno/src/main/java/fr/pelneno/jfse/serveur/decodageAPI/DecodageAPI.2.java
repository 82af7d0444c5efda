package fr.pelneno.jfse.serveur.decodageAPI;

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
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;

public class DecodageAPI
{
	/**
	 * Type : variable pour stockage
	 * Functionality : stockage chaine décodée
	 */
	private StringBuffer strChaineDecodee;
	
	/**
	 * Type : variable pour stockage
	 * Functionality : stockage chaine décodée pour la version XML
	 */
	private StringBuffer strChaineDecodeeXML;
	
	/**
	 * Type : tableau de byte
	 * Functionality : chaîne de char à décoder
	 */
	private byte[] BufferAPI;
	
	/**
	 * Type : tableau d'entiers
	 * Functionality : puissances de 256 pour la conversion des longueurs
	 */
	private int[] Multiplicateur = {1,256,65536,16777216};

	private ObjGrpInfo ObjDecode;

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
		do
		{
			TempoLongueur = Byte_Val(BufferAPI[Offset]);
			int nbOctets = 0;
			if (TempoLongueur>=128)
			{
				nbOctets = TempoLongueur - 128;
				TempoLongueur = 0;
			}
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
			byte[] tab_byte = new byte[TempoLongueur];
			for (int i = 0; i <= TempoLongueur-1; i++)
			{
				tab_byte[i] = BufferAPI[Offset + i];
			};
			Offset = Offset + TempoLongueur;
			CompteurChamp++;
			this.AjoutChampDansGroupe(tab_byte,Identificateur,CompteurChamp,NewGroupe);
		} while ((Offset < IndiceDebut+LongueuraTraiter));
		ObjDecode.add(NewGroupe);
		strChaineDecodeeXML.append("</groupe>");
	}
}
