/* Stand-in for JCEF's CefQueryCallback: the page's answer to a jsBridge query. */
package org.cef.callback;

public interface CefQueryCallback {
	void success(String response);

	void failure(int errorCode, String errorMessage);
}
