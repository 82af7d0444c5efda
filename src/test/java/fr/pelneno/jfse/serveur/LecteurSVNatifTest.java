package fr.pelneno.jfse.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mains that load the native SESAM-Vitale library (here its stand-in, built into
 * target/native) run to their end in their own JVM.
 */
class LecteurSVNatifTest {

	static File dossier;

	@BeforeAll
	static void preparer() throws Exception {
		dossier = new File("natif").getAbsoluteFile();
		dossier.mkdirs();
		Files.writeString(new File(dossier, "socle.properties").toPath(), "socle=1.40.12\n");
	}

	static String executer(String classe) throws Exception {
		String journal = classe.substring(classe.lastIndexOf('.') + 1) + ".log";
		Process p = ServeurTest.lancer(dossier, classe, journal);
		assertTrue(p.waitFor(120, TimeUnit.SECONDS), classe + " ne s'est pas terminé");
		String sortie = Files.readString(new File(dossier, journal).toPath());
		assertEquals(0, p.exitValue(), sortie);
		return sortie;
	}

	@Test
	void sesamVitaleChargeEtInitialiseLaBibliotheque() throws Exception {
		assertTrue(executer("fr.pelneno.SesamVitale").contains("Socle API : 1.40.12"));
	}

	@Test
	void testMultiThreadFaitSesMilleAppels() throws Exception {
		String sortie = executer("fr.pelneno.TestMultiThread");
		assertEquals(1000, sortie.lines().filter(l -> l.startsWith("Thread ")).count());
	}

	@Test
	void testLeakReEncodeEtAppliqueLaRegle() throws Exception {
		String sortie = executer("fr.pelneno.jfse.serveur.TestLeak");
		// aucune règle ne change les groupes : ils reviennent tels quels, décodés une seconde fois
		assertTrue(sortie.contains("Erreur rendue par C-BASE: 0"), sortie);
		// The re-encoded block decodes again into its four groups: field numbers run on across
		// the groups, so 3420's CodeModificateur1 is field 0A and 3470's contextePS field 14.
		assertTrue(sortie.contains("Groupe 3400 : "), sortie);
		assertEquals(2, sortie.split("Champ 0A : Z\n", -1).length - 1, sortie);
		assertEquals(2, sortie.split("Champ 14 : 21\n", -1).length - 1, sortie);
	}
}
