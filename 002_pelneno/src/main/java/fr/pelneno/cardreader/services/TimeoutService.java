package fr.pelneno.cardreader.services;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.cardreader.dto.ModuleTimeout;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TimeoutService {

	/**
	 * Only positive values are written, so zero or negative keeps whatever valeurs already holds.
	 * The result is never null.
	 */
	public static ModuleTimeout setTimeoutParameters(String module, Map<String, String> valeurs) {
		ModuleTimeout timeoutData = getTimeoutFor(module, DaemonConfiguration.mapModuleTimeout);

		if (timeoutData != null) {
			if (timeoutData.getReadTimeout() > 0){
				valeurs.put("cnam.timeout.value", Integer.toString(timeoutData.getReadTimeout()));
			}
			if (timeoutData.getConnectTimeout() > 0){
				valeurs.put("cnam.connect.timeout.value", Integer.toString(timeoutData.getConnectTimeout()));
			}
		}
		return timeoutData;
	}

	/**
	 * Retourne les ModuleTimeout selon le module donné.
	 * @param fonction nom du module
	 * @param mapTimeout HashMap des timeouts HashMap<nomModule, ModuleTimeout>
	 * @return les Timeout correspondant au module ou global par défaut
	 */
	public static ModuleTimeout getTimeoutFor(String fonction, Map<String, ModuleTimeout> mapTimeout) {
		// Built on each call, so no caller can change a shared default.
		ModuleTimeout defaultTimeout = new ModuleTimeout("Global",ModuleTimeout.DEFAULT_CONNECT_TIMEOUT,ModuleTimeout.DEFAULT_READ_TIMEOUT);
		if (mapTimeout == null) {
			return defaultTimeout;
		}

		// Precedence: the module's own entry, then the "Global" entry, then the built-in default.
		if (mapTimeout.get("Global") != null) {
			defaultTimeout = mapTimeout.get("Global");
		}

		if (mapTimeout.get(fonction) != null) {
			return mapTimeout.get(fonction);
		}

		return defaultTimeout;
	}

	/**
	 * Connexion de test pour voir si la connexion est acceptable ou non selon un timeout donné
	 * @param http l'URL
	 * @param timeOut le temps maximum de connexion
	 * @return false si la connexion n'est pas valide
	 * @deprecated
	 */
	@Deprecated
	public static boolean isConnectionChecked(String http, int timeOut){
		// A non-positive limit skips the check and reports the connection as acceptable.
		if (timeOut <= 0) {
			return true;
		}

		log.info("Check connection speed to " + http + " with max time " + timeOut + " ms");

		try {

			// The same limit bounds both connecting and the whole HEAD request. Any HTTP status
			// counts as success; only an exception, such as a timeout or a bad URI, returns false.
			HttpClient client = HttpClient.newBuilder()
					.connectTimeout(Duration.ofMillis(timeOut))
					.build();

			HttpRequest request = HttpRequest.newBuilder()
					.method("HEAD", HttpRequest.BodyPublishers.noBody())
					.uri(URI.create(http))
					.timeout(Duration.ofMillis(timeOut))
					.build();

			long start = System.currentTimeMillis();
			client.send(request, HttpResponse.BodyHandlers.discarding());
			long duration = System.currentTimeMillis() - start;

			log.info("Connection to " + http + " succeeded in " + duration + " ms");
			return true;

		} catch (Exception e) {
			log.warn("Connection to " + http + " failed or too slow: " + e.getMessage());
			return false;
		}
	}

}
