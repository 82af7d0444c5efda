package fr.pelneno.gui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panneau affichant une animation GIF des ressources /img/
 */
public class GifPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel lblImage = new JLabel("", SwingConstants.CENTER);

	public GifPanel(String gifName) {
		setLayout(new BorderLayout());
		add(lblImage, BorderLayout.CENTER);
		setImage(gifName);
	}

	/**
	 * Remplace l'animation ; un nom null ou inconnu vide le panneau
	 */
	public void setImage(String gifName) {
		URL url = gifName == null ? null : GifPanel.class.getResource("/img/" + gifName);
		lblImage.setIcon(url == null ? null : new ImageIcon(url));
		repaint();
	}
}
