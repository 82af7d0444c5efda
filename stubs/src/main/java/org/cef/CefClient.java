/* Stand-in for JCEF's CefClient: holds the message routers and download handler of its browsers. */
package org.cef;

import java.util.ArrayList;
import java.util.List;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefMessageRouter;
import org.cef.handler.CefDownloadHandler;

public class CefClient {

	private final List<CefMessageRouter> routers = new ArrayList<CefMessageRouter>();
	private CefDownloadHandler downloadHandler = null;
	private final List<CefBrowser> browsers = new ArrayList<CefBrowser>();

	public void addMessageRouter(CefMessageRouter router) {
		routers.add(router);
	}

	public void addDownloadHandler(CefDownloadHandler handler) {
		this.downloadHandler = handler;
	}

	/**
	 * Both flags are ignored here, whereas in JCEF they choose off-screen rendering and a
	 * transparent background.
	 */
	public CefBrowser createBrowser(String url, boolean osrEnabled, boolean transparent) {
		CefBrowser browser = new CefBrowser(this, url);
		browsers.add(browser);
		return browser;
	}

	public List<CefMessageRouter> getMessageRouters() {
		return routers;
	}

	public CefDownloadHandler getDownloadHandler() {
		return downloadHandler;
	}

	public void dispose() {
		for (CefBrowser b : new ArrayList<CefBrowser>(browsers))
			b.close(true);
		browsers.clear();
		routers.clear();
	}
}
