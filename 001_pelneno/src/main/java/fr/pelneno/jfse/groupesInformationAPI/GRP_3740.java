package fr.pelneno.jfse.groupesInformationAPI;

/**
 * Groupe 3740 : Parametres de Calcul Contrats Responsables.
 * DecodageAPI n'en garde aucun champ.
 */
public class GRP_3740 extends GrpInfo
{
	public GRP_3740()
	{
		numGroupe = 3740;
	}
}
