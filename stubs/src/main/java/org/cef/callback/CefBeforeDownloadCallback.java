/* Stand-in for JCEF's CefBeforeDownloadCallback. */
package org.cef.callback;

public interface CefBeforeDownloadCallback {
	void Continue(String downloadPath, boolean showDialog);
}
