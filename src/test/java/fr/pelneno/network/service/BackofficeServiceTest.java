package fr.pelneno.network.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.backoffice.BackOfficeStub;

/**
 * BackofficeService.initializeDevicesLabelsList: the device list comes from the back office (stand-in) into
 * devices-compatibility.json; when the back office is down the seeded list stays in use.
 */
class BackofficeServiceTest {

    @TempDir
    Path dataDir;

    @AfterEach
    void reset() {
        BackofficeService.boUrlEnvOverrideForTests = null;
    }

    @Test
    void fillsDevicesFileFromBackOffice() throws Exception {
        Files.writeString(dataDir.resolve("devices.json"),
                "[{\"protocolId\":1,\"compatibleDevicesLabels\":[\"Lecteur ESC-TEST\"]},"
                + "{\"protocolId\":2,\"compatibleDevicesLabels\":[\"NFC-TEST 1\",\"NFC-TEST 2\"]}]", StandardCharsets.UTF_8);
        BackOfficeStub backOffice = new BackOfficeStub(18710, dataDir.toFile());
        backOffice.start();
        try {
            BackofficeService.boUrlEnvOverrideForTests = "http://127.0.0.1:18710";
            BackofficeService.initializeBackOfficeUrl();

            assertTrue(BackofficeService.initializeDevicesLabelsList(true));
            assertEquals(List.of("lecteur esc-test"), BackofficeService.getLstTerminalNameCompatibleForEscapeCommunication());
            assertEquals(List.of("nfc-test 1", "nfc-test 2"), BackofficeService.getLstTerminalNameCompatibleForNfcCommunication());
            assertTrue(Files.readString(Path.of(BackofficeService.CHEMIN_FICHIER_JSON)).contains("NFC-TEST 2"));
        } finally {
            backOffice.stop();
        }
    }

    @Test
    void keepsSeededListWhenBackOfficeIsDown() throws Exception {
        BackofficeService.boUrlEnvOverrideForTests = "http://127.0.0.1:18711";
        BackofficeService.initializeBackOfficeUrl();

        assertFalse(BackofficeService.initializeDevicesLabelsList(true));
        assertEquals(List.of("es-kap"), BackofficeService.getLstTerminalNameCompatibleForEscapeCommunication());
        assertTrue(Files.readString(Path.of(BackofficeService.CHEMIN_FICHIER_JSON)).contains("ACR1252"));
    }
}
