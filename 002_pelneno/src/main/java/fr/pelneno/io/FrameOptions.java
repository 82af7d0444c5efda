package fr.pelneno.io;

/**
 * Options de fenêtre envoyées par la page : interdit ou permet la fermeture de la webview.
 */
public class FrameOptions {

	private Boolean disableCloseWindow = null;

	public Boolean isDisableCloseWindow() {
		return disableCloseWindow;
	}
}
