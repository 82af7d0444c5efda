/* Stand-in for the jcefmaven CefAppBuilder (JCEF natives are not served here): builds the plain Swing CefApp. */
package me.friwi.jcefmaven;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.friwi.jcefmaven.impl.progress.ConsoleProgressHandler;

import org.cef.CefApp;
import org.cef.CefSettings;

public class CefAppBuilder {

	private final CefSettings cefSettings = new CefSettings();
	private final List<String> jcefArgs = new ArrayList<String>();
	private File installDir = null;
	private ConsoleProgressHandler progressHandler = null;

	public void setProgressHandler(ConsoleProgressHandler progressHandler) {
		this.progressHandler = progressHandler;
	}

	public CefSettings getCefSettings() {
		return cefSettings;
	}

	public List<String> getJcefArgs() {
		return jcefArgs;
	}

	public void setInstallDir(File installDir) {
		this.installDir = installDir;
	}

	/**
	 * The install directory is ignored here, whereas the jcefmaven builder installs the JCEF
	 * natives there before creating the CefApp.
	 */
	public CefApp build() {
		if (progressHandler != null)
			progressHandler.handleProgress("INITIALIZED", -1f);
		return new CefApp(cefSettings, jcefArgs);
	}
}
