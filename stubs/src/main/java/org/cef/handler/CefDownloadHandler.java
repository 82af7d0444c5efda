/* Stand-in for JCEF's CefDownloadHandler. */
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefDownloadItemCallback;

public interface CefDownloadHandler {
	void onBeforeDownload(CefBrowser browser, CefDownloadItem downloadItem, String suggestedName,
			CefBeforeDownloadCallback callback);

	void onDownloadUpdated(CefBrowser browser, CefDownloadItem downloadItem, CefDownloadItemCallback callback);
}
