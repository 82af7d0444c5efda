/*
 * Loads a configuration file that does not exist yet into the static DaemonConfiguration, then
 * runs InstallTools twice through its command-line entry: once to switch network configuration on
 * and once to set the EVP address. It then reloads the same file and checks that both values, the
 * copy in DemonMain.evpUrl and the serial number generated on the first load all come back.
 */
package fr.pelneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * InstallTools rewrites the lecteurSV.xml that DaemonConfiguration saves, and the daemon reads the change back.
 */
class InstallToolsTest {

	@Test
	void networkConfigAndEvpUrlReachTheDaemonConfiguration() throws Exception {
		// The temporary directory is empty, so the first load runs on defaults:
		// networkConfiguration false and a freshly generated serial number.
		Path fic = Files.createTempDirectory("lecteurSV").resolve("lecteurSV.xml");
		DaemonConfiguration.load(null, fic.toString());
		assertFalse(DaemonConfiguration.networkConfiguration);
		String serie = DaemonConfiguration.serialNumber;
		assertFalse(serie.isEmpty(), "a new configuration gets a serial number");

		InstallTools.main(new String[] { "-file=" + fic, "-action=networkconfig", "-param=on" });
		InstallTools.main(new String[] { "-file=" + fic, "-action=EVPURL", "-param=http://127.0.0.1:18402/sparam/" });

		DaemonConfiguration.load(null, fic.toString());
		assertTrue(DaemonConfiguration.networkConfiguration);
		assertEquals("http://127.0.0.1:18402/sparam/", DaemonConfiguration.evpUrl);
		assertEquals("http://127.0.0.1:18402/sparam/", DemonMain.evpUrl, "the EVP download reads DemonMain.evpUrl");
		assertEquals(serie, DaemonConfiguration.serialNumber);

		// The flag is a static shared with other tests in the same JVM, so it is put back to its
		// default.
		DaemonConfiguration.networkConfiguration = false;
	}
}
