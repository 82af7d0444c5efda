package fr.pelneno.webapp.methods.interfaces;

import fr.pelneno.webapp.chromium.Webview;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contrôleur d'une webview : affiche la page et attend sa réponse ou la fermeture de la fenêtre.
 */
public interface Controller {

	Logger logger = LogManager.getLogger(Controller.class);

	void launch(Webview webview, String urlDestination);

	void closeView();
}
