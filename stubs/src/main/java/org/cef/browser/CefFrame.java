/* Stand-in for JCEF's CefFrame: the frame a query comes from (the whole page here). */
package org.cef.browser;

public class CefFrame {
	private final String url;

	public CefFrame(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
