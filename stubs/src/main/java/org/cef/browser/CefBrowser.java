/*
 * Stand-in for JCEF's CefBrowser (no Chromium natives here): shows the page in a Swing HTML view (JEditorPane).
 * Links are followed; a link to something other than a page goes to the client's download handler.
 * A form that carries a field "request" is the page's window.jsBridge({request: ...}) call: its value goes to the
 * client's message routers as a query. Any other form is sent as a GET to its action.
 */
package org.cef.browser;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTMLEditorKit;

import org.cef.CefClient;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefQueryCallback;

/**
 * JCEF's CefBrowser is an interface, but this is a class that renders through JEditorPane, which
 * runs no JavaScript.
 */
public class CefBrowser {

	private static final AtomicLong QUERY_IDS = new AtomicLong();

	private final CefClient client;
	private final JEditorPane view = new JEditorPane();
	private final JScrollPane ui = new JScrollPane(view);
	private String url;

	public CefBrowser(CefClient client, String url) {
		this.client = client;
		view.setEditable(false);
		HTMLEditorKit kit = new HTMLEditorKit();
		kit.setAutoFormSubmission(false);
		view.setEditorKit(kit);
		view.addHyperlinkListener(e -> {
			if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
				return;
			if (e instanceof FormSubmitEvent)
				submit((FormSubmitEvent) e);
			else if (e.getURL() != null)
				follow(e.getURL().toString());
		});
		loadURL(url);
	}

	public Component getUIComponent() {
		return ui;
	}

	public String getURL() {
		return url;
	}

	public void loadURL(String url) {
		this.url = url;
		try {
			view.setPage(new URL(url));
		} catch (Exception e) {
			view.setContentType("text/html");
			view.setText("<html><body><h3>Page inaccessible</h3><p>" + url + "</p><p>" + e + "</p></body></html>");
		}
	}

	/**
	 * This only empties the view, whereas JCEF's close also destroys the browser and its native
	 * resources.
	 */
	public void close(boolean force) {
		view.setText("");
	}

	private void submit(FormSubmitEvent e) {
		String request = null;
		for (String pair : e.getData().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("request"))
				request = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
		}
		if (request == null) {
			follow(e.getURL() + (e.getURL().toString().contains("?") ? "&" : "?") + e.getData());
			return;
		}
		long queryId = QUERY_IDS.incrementAndGet();
		// The answer is only printed here, whereas in JCEF the callback hands it back to the
		// page's JavaScript.
		CefQueryCallback callback = new CefQueryCallback() {
			public void success(String response) {
				System.out.println("jsBridge " + queryId + " : " + response);
			}

			public void failure(int errorCode, String errorMessage) {
				System.out.println("jsBridge " + queryId + " : " + errorCode + " " + errorMessage);
			}
		};
		for (CefMessageRouter router : client.getMessageRouters()) {
			if (router.query(this, new CefFrame(url), queryId, request, callback))
				return;
		}
	}

	private void follow(String target) {
		try {
			URLConnection con = new URL(target).openConnection();
			String type = con.getContentType();
			if (type == null || type.startsWith("text/html") || client.getDownloadHandler() == null) {
				loadURL(target);
				return;
			}
			String path = new URI(target).getPath();
			String suggested = path.substring(path.lastIndexOf('/') + 1);
			InputStream in = con.getInputStream();
			CefBeforeDownloadCallback callback = (downloadPath, showDialog) -> {
				try (in) {
					File file = new File(downloadPath);
					if (showDialog) {
						JFileChooser chooser = new JFileChooser();
						chooser.setSelectedFile(file);
						if (chooser.showSaveDialog(ui) != JFileChooser.APPROVE_OPTION)
							return;
						file = chooser.getSelectedFile();
					}
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception ex) {
					System.out.println("Téléchargement impossible : " + ex);
				}
			};
			// onDownloadUpdated is never called here, whereas JCEF reports download progress
			// through it.
			client.getDownloadHandler().onBeforeDownload(this, new CefDownloadItem(target, suggested), suggested, callback);
		} catch (Exception ex) {
			System.out.println("Lien inaccessible : " + target + " : " + ex);
		}
	}
}
