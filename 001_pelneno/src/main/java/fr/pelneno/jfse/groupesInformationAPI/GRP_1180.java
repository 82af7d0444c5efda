/*
 * Encodes group 1180 from seven strings that the caller sets beforehand. genererGroupe queues each
 * field as a pair, LG_Bloc of its byte count then its bytes, in a Vector whose order fixes the
 * output order. The loop joins the fourteen entries through ConcatByteTab. The joined body is then
 * placed after DebutGroupe(1180) and an LG_Bloc of its length.
 */
package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Groupe 1180 : Dispositif Medecin Traitant.
 * Tous les champs doivent etre renseignes ("" pour une valeur absente) avant genererGroupe.
 */
public class GRP_1180 extends GrpInfo
{
	public String IndicateurParcoursDeSoins;
	public String TopMedecinTraitant;
	public String NoIdentificationMedecinAyantOriente;
	public String ClefNoIdentificationMedecinAyantOriente;
	public String NomIdentificationMedecinAyantOriente;
	public String PrenomIdentificationMedecinAyantOriente;
	public String OptionDeCoordination;

	public GRP_1180()
	{
		// Repeated as the literal in genererGroupe, so change both together.
		numGroupe = 1180;
	}

	public byte[] genererGroupe()
	{
		// Raw Vector holding byte[] entries, hence the cast in the loop below.
		Vector tableauChamp=new Vector();
		byte[] out = new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();

		byte[] entete = utilAPI.DebutGroupe(1180);

		// Reordering these pairs reorders the encoded fields, since the loop walks the Vector from
		// index 0.
		tableauChamp.addElement(utilAPI.LG_Bloc(IndicateurParcoursDeSoins.getBytes().length));
		tableauChamp.addElement(IndicateurParcoursDeSoins.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(TopMedecinTraitant.getBytes().length));
		tableauChamp.addElement(TopMedecinTraitant.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationMedecinAyantOriente.getBytes().length));
		tableauChamp.addElement(NoIdentificationMedecinAyantOriente.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationMedecinAyantOriente.getBytes().length));
		tableauChamp.addElement(ClefNoIdentificationMedecinAyantOriente.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomIdentificationMedecinAyantOriente.getBytes().length));
		tableauChamp.addElement(NomIdentificationMedecinAyantOriente.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrenomIdentificationMedecinAyantOriente.getBytes().length));
		tableauChamp.addElement(PrenomIdentificationMedecinAyantOriente.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(OptionDeCoordination.getBytes().length));
		tableauChamp.addElement(OptionDeCoordination.getBytes());

		for (int i=0 ; i < tableauChamp.size() ; i++)
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));

		// For a body of N bytes, the arguments are DebutGroupe(1180), then LG_Bloc(N), then the N
		// body bytes.
		out = utilAPI.ConcatByteTab( utilAPI.ConcatByteTab(entete,utilAPI.LG_Bloc(out.length)) , out) ;
		return out;
	}
}
