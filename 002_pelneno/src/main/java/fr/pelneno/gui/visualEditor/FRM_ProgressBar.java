/*
 * An undecorated, always-on-top window of fixed size, centred on the screen, that shows an icon, a
 * status message and a progress bar for card-reader work. The bar starts indeterminate; callers
 * can switch it with setIndeterminatedMode(false) and then drive it with setProgressBarMaxValue
 * and setProgressBarValue, while setInfos and setIco change the text and icon. The constructor
 * does not make the window visible.
 */
package fr.pelneno.gui.visualEditor;

import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

/**
 * Fenêtre de progression d'un traitement du lecteur de cartes
 */
public class FRM_ProgressBar extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Icônes : 0 traitement, 1 carte CPS, 2 carte Vitale, 3 facturation, 4 téléservice */
	private static final String[] ICONES = { "/img/jfse_48.png", "/img/ico_48_cv.png", "/img/ico_48_cv.png", "/img/jfse_48.png", "/img/jfse_48.png" };

	private final JLabel lblIco = new JLabel();
	private final JLabel lblInfos = new JLabel("");
	private final JProgressBar progressBar = new JProgressBar();

	public FRM_ProgressBar() {
		setUndecorated(true);
		setAlwaysOnTop(true);
		setTitle("Lecteur de cartes");
		URL ico = FRM_ProgressBar.class.getResource("/img/jfse_48.png");
		if (ico != null)
			setIconImage(Toolkit.getDefaultToolkit().getImage(ico));

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(BorderFactory.createCompoundBorder(new LineBorder(GuiConfiguration.FORECOLOR_STRONG, 2, true),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		setContentPane(contentPane);

		contentPane.add(lblIco, BorderLayout.WEST);
		lblInfos.setFont(GuiConfiguration.MAINFONT_14B);
		lblInfos.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		contentPane.add(lblInfos, BorderLayout.CENTER);
		progressBar.setIndeterminate(true);
		progressBar.setForeground(GuiConfiguration.BACKCOLOR_STRONG);
		contentPane.add(progressBar, BorderLayout.SOUTH);

		setIco(0);
		setSize(new Dimension(420, 110));
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centred by hand from the screen size: on a 1920x1080 screen the 420x110 window lands at
		// (750, 485).
		setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
	}

	public void setInfos(String infos) {
		lblInfos.setText(infos);
	}

	public void setIco(int ico) {
		// An index outside 0..4 falls back to entry 0, so setIco(7) or setIco(-1) shows the
		// processing icon; a resource that cannot be found leaves the label with no icon.
		URL url = getClass().getResource(ICONES[ico >= 0 && ico < ICONES.length ? ico : 0]);
		lblIco.setIcon(url == null ? null : new ImageIcon(url));
	}

	public void setIndeterminatedMode(boolean value) {
		progressBar.setIndeterminate(value);
	}

	public void setProgressBarMaxValue(int value) {
		progressBar.setMaximum(value);
	}

	public void setProgressBarValue(int value) {
		progressBar.setValue(value);
	}
}
