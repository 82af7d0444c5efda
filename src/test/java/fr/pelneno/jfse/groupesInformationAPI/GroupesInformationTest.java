package fr.pelneno.jfse.groupesInformationAPI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** The groups that the jobs read from the card reader and the rule library decode into their fields. */
class GroupesInformationTest {

	/** One group with short (under 128 bytes) fields: number on two bytes, length, then each field. */
	private static byte[] groupe(int numero, String... champs) {
		ByteArrayOutputStream corps = new ByteArrayOutputStream();
		for (String champ : champs) {
			corps.write(champ.length());
			corps.writeBytes(champ.getBytes());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(numero >> 8);
		out.write(numero & 0xFF);
		out.write(corps.size());
		out.writeBytes(corps.toByteArray());
		return out.toByteArray();
	}

	private static byte[] bloc(byte[]... groupes) {
		ByteArrayOutputStream bloc = new ByteArrayOutputStream();
		for (byte[] g : groupes) bloc.writeBytes(g);
		return bloc.toByteArray();
	}

	private static ObjGrpInfo decoder(byte[] bloc) {
		return new DecodageAPI().decodeBufferComplet(bloc);
	}

	@Test
	void cardInvoiceAndRuleGroupsDecodeIntoTheirFields() {
		// Card: Vitale holder and beneficiary, as TLA reads them (two complementary fields of 35)
		ObjGrpInfo carte = decoder(bloc(
			groupe(40, "1", "0123456789", "1", "1750512345678", "12", "01", "751", "0001", "10"),
			groupe(41, "", "DUPONT", "MARIE", "1 RUE A", "19750512", "1", "0", "12345678", "1", "AMC1", "X")));
		GRP_0040 grp40 = (GRP_0040) carte.getFromType(40).elementAt(0);
		assertEquals("1750512345678", grp40.NoNationalImmatriculationNIR);
		assertEquals("10", grp40.CodeGestion);
		GRP_0041 grp41 = (GRP_0041) carte.getFromType(41).elementAt(0);
		assertEquals("MARIE", grp41.Prenom);
		assertEquals("1", grp41.GarantiesEffectives);
		assertEquals(35, grp41.ChampsComplementaires.length);
		assertEquals("X", grp41.ChampsComplementaires[1]);
		assertEquals("", grp41.ChampsComplementaires[2]);

		// Invoice: the stored input groups that DAR reads and edits
		byte[] entree = bloc(
			groupe(1321, "89", "0123456789", "ADH1", "", "1000", "", "", "RT", "amc.fr", "1", "HOTE", "", ""),
			groupe(1610, "1", "20250301", "", "C", "", "2500", "", "1.00", "1", "", "2500", "2500", "70", "1750", "750", ""),
			groupe(1910, "1", "2500", "1750", "750", "750", "0"));
		ObjGrpInfo facture = decoder(entree);
		GRP_1321 grp1321 = (GRP_1321) facture.getFromType(1321).elementAt(0);
		assertEquals("0123456789", grp1321.NoOrganismeComplementaire);
		assertEquals("RT", grp1321.CodeRoutage);
		assertEquals("HOTE", grp1321.IdentifiantHote);
		GRP_1610 grp1610 = (GRP_1610) facture.getFromType(1610).elementAt(0);
		assertEquals("C", grp1610.CodePrestation);
		assertEquals("1750", grp1610.MontantRemboursableAMO);
		assertEquals("750", grp1610.MontantTheoriquementRemboursableAMC);
		GRP_1910 grp1910 = (GRP_1910) facture.getFromType(1910).elementAt(0);
		assertEquals("750", grp1910.TotalTheoriquementRemboursableAMC);
		assertEquals("0", grp1910.TotalRemboursableAMC);
		// DAR writes the decoded invoice back with genererBloc
		assertArrayEquals(entree, facture.genererBloc());

		// Rules: answers of the rule library that the RC/CC rules read
		ObjGrpInfo regles = decoder(bloc(groupe(3111, "3"), groupe(3116, "1"), groupe(3118, "42", "Valeur de test"),
			groupe(3119, "2", "premier", "second")));
		assertEquals("3", ((GRP_3111) regles.elementAt(0)).Nombre);
		assertEquals("1", ((GRP_3116) regles.elementAt(1)).ValeurBooleen);
		assertEquals("Valeur de test", ((GRP_3118) regles.elementAt(2)).Libelle);
		assertArrayEquals(new String[] {"premier", "second"}, ((GRP_3119) regles.elementAt(3)).ListeTextes);
	}
}
