package fr.pelneno.webapp.chromium;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Manage WebViewsProperties according to forms.properties file. Display
 * properties can be overriden.
 * 
 *
 */
public class WebviewProperties {
	public static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager
			.getLogger(WebviewProperties.class);

	/**
	 * Size webview
	 */
	private int width = 1024;
	private int height = 768;
	private boolean resizable = true;
	private boolean fullscreen = true;
	private String title = "JFSE";

	/**
	 * Render Frame with specific properties according to the forms.properties file
	 * 
	 * @param methodName            Name of the fse method : GET_ATR, CPS_SIGNE, etc
	 * @param webViewTitle          Title of the frame
	 * @param webViewDefaultsCreens Default screen size : FULLSCREEN or
	 *                              WIDTHxHEIGHT[xRESIZABLE]
	 */
	public WebviewProperties getProperties(String methodName, String webViewTitle, String webViewDefaultsCreens) {
		// Fields set before a failure keep their values. With "800", width becomes 800 and
		// fullscreen false, then the missing height throws and is only logged, leaving height 768
		// and the title unchanged. A null spec leaves every default.
		try {
			// Get size of the Web View according to the file configuration
			File fileConfigForm = new File("forms.properties");
			if (fileConfigForm.isFile()) {
				Properties properties = new Properties();
				try (FileInputStream fis = new FileInputStream(fileConfigForm)) {
					properties.load(fis);
				}
				if (properties != null) {
					// The file is used only when the method name itself is a key. Its value is
					// then read under the upper-cased name and must be non-empty.
					if (properties.containsKey(methodName)) {
						String methodNameProps = methodName.toUpperCase();
						if (properties.getProperty(methodNameProps) != null
								&& !properties.getProperty(methodNameProps).isEmpty()) {
							webViewDefaultsCreens = properties.getProperty(methodNameProps);
						}
					}
				}
			}
			// "1024x600" gives 1024 by 600, not resizable. "1024x600xRESIZABLE" makes it
			// resizable. FULLSCREEN is always resizable.
			String[] props = webViewDefaultsCreens.split("x");
			if (props[0].equals("FULLSCREEN")) {
				fullscreen = true;
				resizable = true;
			} else {
				fullscreen = false;
				width = Integer.parseInt(props[0]);
				height = Integer.parseInt(props[1]);
				resizable = (props.length < 3 ? false : (props[2].equals("RESIZABLE") ? true : false));
			}
			title = webViewTitle;
		} catch (Exception e) {
			logger.error("Impossible de déterminer les propriétés de la webview pour la méthode : " + methodName, e);
		}
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isResizable() {
		return resizable;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public String getTitle() {
		return title;
	}
}
