/*
 * Question dialog that replies under poserQuestion3, always offers Oui/Non/Annuler whatever the
 * type field says, and places the image named by the buffer's fileName field on the left.
 */
package fr.pelneno.gui.visualEditor;

import fr.pelneno.socket.ConnexionSocket_Demon;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Element;

/**
 * Question à trois réponses : Oui (0) / Non (1) / Annuler (2), avec l'image fileName quand le fichier existe
 */
public class FRM_Question3 extends FRM_Question {

	private static final long serialVersionUID = 1L;

	public FRM_Question3(Element root, ConnexionSocket_Demon sckDemon) {
		super(root, sckDemon, "poserQuestion3", 350, 150);
	}

	@Override
	protected void ajouterBoutons(JPanel pnlBoutons, int type, Element buffer) {
		String fileName = texte(buffer, "fileName", "");
		// An empty name, or a path that is not a regular file, leaves the image out.
		if (!fileName.isEmpty() && new File(fileName).isFile())
			getContentPane().add(new JLabel(new ImageIcon(fileName)), java.awt.BorderLayout.WEST);
		super.ajouterBoutons(pnlBoutons, JOptionPane.YES_NO_CANCEL_OPTION, buffer);
	}
}
