package fr.pelneno.gui.windowBuilder;

import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Lecture d'un QR code : attente d'une douchette série ou de l'eS-KAP+, ou saisie au clavier
 */
public class FRM_Douchette extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel lblInfos = new JLabel("", SwingConstants.CENTER);
	private final JPanel pnlBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER));

	public FRM_Douchette() {
		setTitle("Lecture du QR code");
		setAlwaysOnTop(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		lblInfos.setFont(GuiConfiguration.MAINFONT_14B);
		lblInfos.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		contentPane.add(lblInfos, BorderLayout.NORTH);
		pnlBoutons.setOpaque(false);
		contentPane.add(pnlBoutons, BorderLayout.SOUTH);
		setSize(new Dimension(420, 160));
		setLocationRelativeTo(null);
	}

	/**
	 * Attente de la douchette série : la fenêtre reste ouverte pendant la lecture ; Annuler réveille le thread qui
	 * attend sur processing sans changer sa valeur (lecture abandonnée)
	 */
	public void getQrCodeFromComAsync(String nomPort, AtomicBoolean processing) {
		lblInfos.setText("Scannez le QR code avec la douchette (" + nomPort + ")");
		JButton btnAnnuler = new JButton("Annuler");
		btnAnnuler.addActionListener(e -> {
			synchronized (processing) {
				processing.notifyAll();
			}
		});
		pnlBoutons.add(btnAnnuler);
		setModal(false);
		setVisible(true);
	}

	/**
	 * Invite à présenter le QR code à l'eS-KAP+ (la lecture est faite par l'appelant)
	 */
	public void getQrCodeFromEskap() {
		lblInfos.setText("Présentez le QR code au lecteur eS-KAP+");
		setModal(false);
		setVisible(true);
	}

	/**
	 * Saisie (ou douchette en émulation clavier) : rend le texte validé, vide si annulé
	 */
	public String getQrCodeFromKeyboard() {
		lblInfos.setText("Scannez ou saisissez le QR code");
		JTextField txtCode = new JTextField(30);
		getContentPane().add(txtCode, BorderLayout.CENTER);
		String[] valeur = { "" };
		JButton btnValider = new JButton("Valider");
		btnValider.addActionListener(e -> {
			valeur[0] = txtCode.getText();
			setVisible(false);
		});
		JButton btnAnnuler = new JButton("Annuler");
		btnAnnuler.addActionListener(e -> setVisible(false));
		pnlBoutons.add(btnValider);
		pnlBoutons.add(btnAnnuler);
		getRootPane().setDefaultButton(btnValider);
		setModal(true);
		setVisible(true);
		return valeur[0];
	}
}
