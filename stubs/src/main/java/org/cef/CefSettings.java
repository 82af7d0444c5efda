/* Stand-in for JCEF's CefSettings: the settings the project sets. */
package org.cef;

public class CefSettings {
	public boolean windowless_rendering_enabled = true;
	public String locale = null;
	public String cache_path = null;
}
