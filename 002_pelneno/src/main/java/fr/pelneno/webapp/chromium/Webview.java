/*
 * Hosts a Chromium browser, via JCEF, inside a Swing frame. The constructor builds a maximised
 * frame with a bordered content pane and hands the close button to the Controller;
 * setFrameProperties can then resize and retitle it from a WebviewProperties.
 * createWebBrowserContext builds the CefApp held in the static DemonMain.cefApp on first use,
 * creates a client with an optional JavaScript message router and a download handler, and places
 * the browser's component in the centre. setVisible raises the window, and disposeWebview releases
 * the browser, then the client, then the frame.
 */
package fr.pelneno.webapp.chromium;

import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.utils.Utilitaires;
import fr.pelneno.webapp.methods.interfaces.Controller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import me.friwi.jcefmaven.CefAppBuilder;
import me.friwi.jcefmaven.impl.progress.ConsoleProgressHandler;

import org.cef.CefClient;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefMessageRouter;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefDownloadItemCallback;
import org.cef.handler.CefDownloadHandlerAdapter;
import org.cef.handler.CefMessageRouterHandler;

/**
 * Implements the JFrame Swing Container for rendering webapplications
 *
 */
public class Webview extends JFrame {
	public static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(Webview.class);
	private JPanel contentPane;

	// The cefClient instance. Needs to be available here for resource cleanup after
	// use.
	private CefClient cefClient = null;

	// Browser instance. Needs to be available here for resource cleanup after use.
	private CefBrowser cefBrowser = null;

	// Containing CEF UI
	private Component browserUI;

	// JFrame properties
	private boolean osrEnabled = false;
	/**
	 * Together with osrEnabled, passed unchanged to createBrowser; false keeps the browser
	 * windowed, which matches windowless_rendering_enabled = false in intializeJCEF.
	 */
	private boolean transparentPaintingEnabled = false;
	private boolean createImmediately = false;
	private Controller controller = null;
	/**
	 * Kept from the last setFrameProperties call; null until that call.
	 */
	private WebviewProperties wvProperties = null;

	/**
	 * Set JFrame properties before render
	 * 
	 * @param wvProperties
	 */
	public void setFrameProperties(WebviewProperties wvProperties) {
		this.wvProperties = wvProperties;
		this.setResizable(wvProperties.isResizable());
		this.setTitle(wvProperties.getTitle());
		if (wvProperties.isFullscreen()) {
			// Maximum window bounds are the usable desktop area, which can leave out taskbars or
			// docks; the frame is pinned to the origin at that size.
			Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			Dimension d = new Dimension((int) bounds.getWidth(), (int) bounds.getHeight());
			this.setBounds(bounds);
			this.setPreferredSize(d);
			this.setSize(d);
			this.setLocation(0, 0);
		} else {
			// Size is set before setLocationRelativeTo(null), so centring on the screen uses the
			// new size, e.g. 1024x768.
			this.setSize(new Dimension(wvProperties.getWidth(), wvProperties.getHeight()));
			this.setPreferredSize(new Dimension(wvProperties.getWidth(), wvProperties.getHeight()));
			this.setLocationRelativeTo(null);
		}
	}

	/**
	 * Dispose JFrame resources
	 */
	public void disposeWebview() {
		// The browser is force-closed before the client that owns it is disposed; the null checks
		// let this run even when createWebBrowserContext was never called.
		if (cefBrowser != null) {
			cefBrowser.close(true);
		}
		if (cefClient != null) {
			cefClient.dispose();
		}
		this.dispose();
	}

	/**
	 * Initialize JCEF/CEF framework context
	 */
	private void intializeJCEF() {
		try {
			// The bundle is installed under the working directory, while the cache lives in .jcef
			// under the user's home.
			String appPath = System.getProperty("user.dir") + System.getProperty("file.separator");
			Path jcefPath = Path.of(System.getProperty("user.home")).resolve(".jcef");
			
			Utilitaires.cleanJCEFCache(jcefPath.resolve("cache").toString());
			// Lancement du builder JCEF
			CefAppBuilder builderCef = new CefAppBuilder();
			builderCef.setProgressHandler(new ConsoleProgressHandler());

			builderCef.getCefSettings().windowless_rendering_enabled = false;
			builderCef.getCefSettings().locale = "fr";

			builderCef.setInstallDir(new File(appPath + "jcef-bundle"));
			builderCef.getCefSettings().cache_path = jcefPath.resolve("cache").toString();
			builderCef.getJcefArgs().add("--memory-pressure-thresholds=5");
			// --disable-gpu is a Chromium switch that turns off GPU acceleration.
			builderCef.getJcefArgs().add("--disable-gpu");
			// Stored in a static field, so one CefApp is shared by every Webview.
			DemonMain.cefApp = builderCef.build();
			logger.info("JCEF     Version : " + DemonMain.cefApp.getVersion().getJcefVersion() + " ");
			logger.info("CHROMIUM Version : " + DemonMain.cefApp.getVersion().getChromeVersion() + " ");
		} catch (Exception e) {
			// Any failure ends the process with exit status 0, so createWebBrowserContext never
			// goes on with a null cefApp.
			logger.error("Impossible d'initialiser le contexte CEF", e);
			System.exit(0);
		}
	}

	/**
	 * Create Web browser context
	 * 
	 * @param urlToLoad         URL to load : application local or web
	 * @param controllerHandler Controller handler in Java side
	 */
	public void createWebBrowserContext(String urlToLoad, CefMessageRouterHandler controllerHandler) {

		// Only the first Webview to create a browser builds the CefApp.
		if (DemonMain.cefApp == null) {
			intializeJCEF();
		}
		this.cefClient = DemonMain.cefApp.createClient();
		// Filtre sur les données du Router
		if (controllerHandler != null) {
			// Page JavaScript calls window.jsBridge to send a query to controllerHandler and
			// window.jsBridgeFail to cancel one; true puts this handler first in the router's
			// list.
			CefMessageRouter msgRouterJsBridge = CefMessageRouter
					.create(new CefMessageRouter.CefMessageRouterConfig("jsBridge", "jsBridgeFail"));
			msgRouterJsBridge.addHandler(controllerHandler, true);
			cefClient.addMessageRouter(msgRouterJsBridge);
		}

		// Traitement des téléchargements : enregistrement sous le nom suggéré
		this.cefClient.addDownloadHandler(new CefDownloadHandlerAdapter() {
			public void onBeforeDownload(CefBrowser cefBrowser, CefDownloadItem downloadItem, String suggestedName,
					CefBeforeDownloadCallback callback) {
				// true makes CEF show a save dialog, prefilled with the suggested file name.
				callback.Continue(suggestedName, true);
			}

			@Override
			public void onDownloadUpdated(CefBrowser cefBrowser, CefDownloadItem downloadItem,
					CefDownloadItemCallback callback) {
				super.onDownloadUpdated(cefBrowser, downloadItem, callback);
			}

		});
		cefBrowser = this.cefClient.createBrowser(urlToLoad, osrEnabled, transparentPaintingEnabled);
		browserUI = cefBrowser.getUIComponent();
		// CENTER of a BorderLayout, so the browser fills the content pane inside its 5-pixel
		// border.
		this.getContentPane().add(browserUI, BorderLayout.CENTER);
	}

	/**
	 * Create the frame.
	 */
	public Webview(Controller controller) {
		this.controller = controller;
		// Implement windowClosing in order to delegate this operation to the Controller
		// class
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Call CloseView method of the current Controller class
				// when it is set.
				if (controller != null) {
					controller.closeView();
				} else {
					setVisible(false);
					disposeWebview();
				}
			}
		});
		// Closing is left entirely to the listener above, so the frame is only hidden or disposed
		// by the Controller or by the fallback branch.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Starts maximised; setFrameProperties can change this later.
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension d = new Dimension((int) bounds.getWidth(), (int) bounds.getHeight());
		this.setBounds(bounds);
		this.setPreferredSize(d);
		this.setSize(d);
		this.setLocation(0, 0);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		this.setIconImage(
				Toolkit.getDefaultToolkit().getImage(Webview.class.getResource("/fr/pelneno/webapp/resources/jfse_16.png")));
		this.setResizable(true);

	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			DaemonTools.appleScriptActivateWindow();
			// Bring the window to the front, then release always-on-top
			setAlwaysOnTop(true);
			super.setVisible(true);
			// pack resizes the frame to its preferred size, which the constructor or
			// setFrameProperties set, so that size is the one shown.
			pack();
			setAlwaysOnTop(false);
			pack();
		} else {
			super.setVisible(false);
		}
	}
}
