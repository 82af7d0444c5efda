/*
 * Shows a block of text, such as a request or response trace, in a read-only monospaced area
 * inside a scroll pane; the frame becomes visible as soon as it is built and is disposed when
 * closed.
 */
package fr.pelneno.gui.visualEditor;

import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Affichage d'une trace (requête ou réponse d'un téléservice)
 */
public class FRM_AFFICHAGE extends JFrame {

	private static final long serialVersionUID = 1L;

	public FRM_AFFICHAGE(String texte, String titre) {
		setTitle(titre);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTextArea txt = new JTextArea(texte);
		txt.setEditable(false);
		txt.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		txt.setForeground(GuiConfiguration.FORECOLOR_DARK);
		// Caret at offset 0 so a long trace opens on its first line.
		txt.setCaretPosition(0);
		getContentPane().add(new JScrollPane(txt), BorderLayout.CENTER);
		setSize(new Dimension(800, 600));
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
