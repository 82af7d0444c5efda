/* Stand-in for JCEF's CefApp (no Chromium natives here): creates clients whose browsers are Swing HTML views. */
package org.cef;

import java.util.List;

public class CefApp {

	private final CefSettings settings;
	private final List<String> args;

	public CefApp(CefSettings settings, List<String> args) {
		this.settings = settings;
		this.args = args;
	}

	public CefVersion getVersion() {
		return new CefVersion();
	}

	public CefClient createClient() {
		return new CefClient();
	}

	/** Version of the stand-in renderer */
	public static class CefVersion {
		public String getJcefVersion() {
			return "stand-in";
		}

		public String getChromeVersion() {
			return "Swing HTML view " + System.getProperty("java.version");
		}
	}
}
