package fr.pelneno.gui.visualEditor;

import fr.pelneno.socket.ConnexionSocket_Demon;

import org.jdom.Element;

/**
 * Question à deux réponses, fenêtre aux dimensions données par le serveur (largeur, hauteur) <br>
 * Sans type précisé : Oui (0) / Non (1).
 */
public class FRM_Question2 extends FRM_Question {

	private static final long serialVersionUID = 1L;

	public FRM_Question2(Element root, ConnexionSocket_Demon sckDemon) {
		super(root, sckDemon, "poserQuestion2", 350, 150);
	}

	@Override
	protected void ajouterBoutons(javax.swing.JPanel pnlBoutons, int type, Element buffer) {
		super.ajouterBoutons(pnlBoutons, type == -1 ? javax.swing.JOptionPane.YES_NO_OPTION : type, buffer);
	}
}
