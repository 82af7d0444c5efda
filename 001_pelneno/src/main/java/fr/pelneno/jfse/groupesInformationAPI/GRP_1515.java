package fr.pelneno.jfse.groupesInformationAPI;

/**
 * Groupe 1515.
 * Groupe absent de DecodageAPI : TLA le cherche seulement dans les groupes decodes.
 */
public class GRP_1515 extends GrpInfo
{
	public GRP_1515()
	{
		numGroupe = 1515;
	}
}
