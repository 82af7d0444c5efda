/* Stand-in for JCEF's CefMessageRouter: hands a page query to its handlers in order until one takes it. */
package org.cef.browser;

import java.util.ArrayList;
import java.util.List;

import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefMessageRouterHandler;

public class CefMessageRouter {

	private final CefMessageRouterConfig config;
	private final List<CefMessageRouterHandler> handlers = new ArrayList<CefMessageRouterHandler>();

	private CefMessageRouter(CefMessageRouterConfig config) {
		this.config = config;
	}

	public static CefMessageRouter create(CefMessageRouterConfig config) {
		return new CefMessageRouter(config);
	}

	public CefMessageRouterConfig getMessageRouterConfig() {
		return config;
	}

	public boolean addHandler(CefMessageRouterHandler handler, boolean first) {
		if (first)
			handlers.add(0, handler);
		else
			handlers.add(handler);
		return true;
	}

	/** A query of the page : true when a handler took it */
	public boolean query(CefBrowser browser, CefFrame frame, long queryId, String request, CefQueryCallback callback) {
		for (CefMessageRouterHandler handler : new ArrayList<CefMessageRouterHandler>(handlers)) {
			if (handler.onQuery(browser, frame, queryId, request, false, callback))
				return true;
		}
		return false;
	}

	/** Names of the page functions : query (jsBridge) and cancel */
	public static class CefMessageRouterConfig {
		public String jsQueryFunction;
		public String jsCancelFunction;

		public CefMessageRouterConfig(String jsQueryFunction, String jsCancelFunction) {
			this.jsQueryFunction = jsQueryFunction;
			this.jsCancelFunction = jsCancelFunction;
		}
	}
}
