package fr.pelneno.gui.windowBuilder;

import javax.swing.JOptionPane;

import org.jdom.Element;

/**
 * Message du serveur (mode 0) ou demande de confirmation Oui/Non (mode 1). Le buffer porte titre et libelle ;
 * à défaut son texte est affiché. La fenêtre est modale : le constructeur rend la main une fois fermée.
 */
public class FRM_Popup {

	public static final int CONST_MODE_MESSAGE = 0;
	public static final int CONST_MODE_CONFIRMATION = 1;

	private int returnValue = JOptionPane.CLOSED_OPTION;

	public FRM_Popup(int mode, Element buffer) {
		String titre = "Informations";
		String libelle = "";
		if (buffer != null) {
			if (buffer.getChild("titre") != null)
				titre = buffer.getChild("titre").getValue();
			libelle = buffer.getChild("libelle") != null ? buffer.getChild("libelle").getValue() : buffer.getTextTrim();
		}
		if (mode == CONST_MODE_CONFIRMATION)
			returnValue = JOptionPane.showConfirmDialog(null, libelle, titre, JOptionPane.YES_NO_OPTION);
		else {
			JOptionPane.showMessageDialog(null, libelle, titre, JOptionPane.INFORMATION_MESSAGE);
			returnValue = JOptionPane.OK_OPTION;
		}
	}

	/**
	 * 0 Oui/OK, 1 Non, -1 fenêtre fermée
	 */
	public int getReturnValue() {
		return returnValue;
	}
}
