package fr.pelneno.jfse.groupesInformationAPI;

/**
 * Groupe 2030 : Prevention Commune AMO/AMC.
 * DecodageAPI n'en garde aucun champ.
 */
public class GRP_2030 extends GrpInfo
{
	public GRP_2030()
	{
		numGroupe = 2030;
	}
}
