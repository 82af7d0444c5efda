package fr.pelneno.jfse.serveur.decodageAPI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelneno.jfse.groupesInformationAPI.GRP_0001;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3520;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** A block of information groups decodes into GRP objects, and genererBloc writes it back. */
class DecodageAPITest {

	/** Bytes of the given ints (0..255), ASCII strings and byte arrays, in order. */
	private static byte[] octets(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object p : parts) {
			if (p instanceof Integer i) out.write(i);
			else if (p instanceof String s) out.writeBytes(s.getBytes());
			else out.writeBytes((byte[]) p);
		}
		return out.toByteArray();
	}

	@Test
	void blocWithLongValuesAndAnArrayDecodesAndIsRegeneratedByteForByte() {
		byte[] fse = new byte[300];
		for (int i = 0; i < fse.length; i++) fse[i] = (byte) i;
		String libelle = "L".repeat(130);
		byte[] bloc = octets(
			// 1110, 22 bytes: six fields, the last two empty
			0x04, 0x56, 22, 6, "000123", 1, "1", 8, "20250301", 1, "1", 0, 0,
			// 3520, 146 bytes (long form 0x81): a 130-byte label (0x81 0x82), then 2 numbers of prestation
			0x0D, 0xC0, 0x81, 146, 4, "R-12", 1, "2", 0x81, 130, libelle, 0, 1, "2", 1, "1", 1, "3",
			// 153, 320 bytes (0x82 0x01 0x40): a 300-byte binary FSE (0x82 0x01 0x2C) first
			0x00, 0x99, 0x82, 0x01, 0x40, 0x82, 0x01, 0x2C, fse, 0, 8, "12345678", 6, "000123");

		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(bloc);

		assertEquals(3, groupes.size());
		GRP_1110 grp1110 = (GRP_1110) groupes.elementAt(0);
		assertEquals("000123", grp1110.NoFacture);
		assertEquals("20250301", grp1110.DateElaborationFacture);
		assertEquals("", grp1110.DateElaborationFactureRectifiee);
		GRP_3520 grp3520 = (GRP_3520) groupes.elementAt(1);
		assertEquals(libelle, grp3520.LibellePrincipal);
		assertEquals("", grp3520.LibelleSecondaire);
		assertArrayEquals(new String[] {"1", "3"}, grp3520.NoPrestationsConcernees);
		GRP_0153 grp153 = (GRP_0153) groupes.elementAt(2);
		assertArrayEquals(fse, new Base64().decode(grp153.FSE_B2_Securisee));
		assertEquals("", grp153.CRL_FSE);
		assertEquals("000123", grp153.NoFacture);

		assertArrayEquals(bloc, groupes.genererBloc());
	}

	@Test
	void emptyGroupAtTheEndOfTheBlockDecodes() {
		byte[] bloc = octets(0x04, 0x56, 3, 2, "12", 0x00, 0x01, 0);

		ObjGrpInfo groupes = new DecodageAPI().decodeBufferComplet(bloc);

		assertEquals(2, groupes.size());
		assertEquals(null, ((GRP_0001) groupes.elementAt(1)).TypeCartePS);
	}

	@Test
	void accentedPsNameIsDecodedBack() {
		GRP_0001 cps = new GRP_0001();
		cps.TypeCartePS = "0";
		cps.TypeIdentificationNationale = "8";
		cps.NoIdentificationNationalNIR = "99900000001";
		cps.ClefNIR = "0";
		cps.CodeCivilite = "22";
		cps.NomPS = "MÉDECIN";
		cps.PrenomPS = "TEST";

		GRP_0001 relu = (GRP_0001) new DecodageAPI().decodeBufferComplet(cps.genererGroupe()).elementAt(0);

		assertEquals("MÉDECIN", relu.NomPS);
		assertEquals("TEST", relu.PrenomPS);
	}
}
