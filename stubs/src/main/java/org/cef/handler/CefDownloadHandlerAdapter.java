/* Stand-in for JCEF's CefDownloadHandlerAdapter. */
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefDownloadItemCallback;

public abstract class CefDownloadHandlerAdapter implements CefDownloadHandler {
	@Override
	public void onBeforeDownload(CefBrowser browser, CefDownloadItem downloadItem, String suggestedName,
			CefBeforeDownloadCallback callback) {
	}

	@Override
	public void onDownloadUpdated(CefBrowser browser, CefDownloadItem downloadItem, CefDownloadItemCallback callback) {
	}
}
