/* Stand-in for JCEF's CefDownloadItemCallback. */
package org.cef.callback;

public interface CefDownloadItemCallback {
	void cancel();
}
