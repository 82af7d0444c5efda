package fr.pelneno.io;

/**
 * Mode de retour du flux ; le mode 4 écrit la sortie dans le fichier fileName.
 */
public class FseReturn {

	private int mode = 0;
	private String fileName = "";

	public FseReturn() {
	}

	public int getMode() {
		return mode;
	}

	public String getFileName() {
		return fileName;
	}
}
