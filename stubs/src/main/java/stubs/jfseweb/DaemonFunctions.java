/*
 * Part of the stand-in for the jfse-web server (see JfseWebServer): the jfse-web functions whose data only a card or
 * the card-reader daemon holds are answered here by reaching the daemon.
 */
package stubs.jfseweb;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DaemonFunctions {

	private DaemonFunctions() {
	}

	/** The output of a function answered through the daemon, or null when the function is not one of these. */
	static JsonObject appeler(String function, JsonObject parameters, JsonObject request, JsonArray exceptions) {
		return null;
	}
}
