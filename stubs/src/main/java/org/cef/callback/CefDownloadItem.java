/* Stand-in for JCEF's CefDownloadItem: the downloaded address and its suggested name. */
package org.cef.callback;

public class CefDownloadItem {
	private final String url;
	private final String suggestedFileName;

	public CefDownloadItem(String url, String suggestedFileName) {
		this.url = url;
		this.suggestedFileName = suggestedFileName;
	}

	public String getURL() {
		return url;
	}

	public String getSuggestedFileName() {
		return suggestedFileName;
	}
}
