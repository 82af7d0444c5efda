/*
 * Modal dialog, owned by the progress window, that asks for the 4-digit bearer code of the CPS
 * card and can show the practitioner name and an earlier ErrorApi error. The caller shows it and,
 * once setVisible(true) returns, reads getCancel and then getCodePorteur when cancel is false.
 * Valider accepts exactly four digits, stores them and clears cancel. Annuler and the close box
 * set cancel to true.
 */
package fr.pelneno.gui.windowBuilder;

import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.visualEditor.FRM_ProgressBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Saisie du code porteur de la CPS (4 chiffres). Fenêtre modale : setVisible(true) rend la main une fois validée ou
 * annulée.
 */
public class FRM_CodePorteur extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JPasswordField txtCode = new JPasswordField(6);
	private final JLabel lblErreur = new JLabel(" ");
	/**
	 * Starts true so that any exit other than a successful Valider reports cancellation.
	 */
	private boolean cancel = true;
	private String codePorteur = "";

	public FRM_CodePorteur(FRM_ProgressBar parent, ErrorApi errorApi, String nomPS) {
		super(parent, "Code porteur de la carte CPS", true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		URL ico = FRM_CodePorteur.class.getResource("/img/jfse_16.png");
		if (ico != null)
			setIconImage(Toolkit.getDefaultToolkit().getImage(ico));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel = true;
			}
		});

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		setContentPane(contentPane);

		JPanel pnlTexte = new JPanel(new GridLayout(0, 1));
		pnlTexte.setOpaque(false);
		JLabel lblTitre = new JLabel("Saisissez le code porteur de la carte CPS");
		lblTitre.setFont(GuiConfiguration.MAINFONT_14B);
		lblTitre.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		pnlTexte.add(lblTitre);
		if (nomPS != null && !nomPS.isEmpty()) {
			JLabel lblPS = new JLabel(nomPS);
			lblPS.setFont(GuiConfiguration.MAINFONT_13);
			lblPS.setForeground(GuiConfiguration.FORECOLOR_DARK);
			pnlTexte.add(lblPS);
		}
		if (errorApi != null)
			lblErreur.setText("Erreur " + errorApi.getCode() + " : " + errorApi.getDescription());
		lblErreur.setForeground(Color.RED);
		pnlTexte.add(lblErreur);
		contentPane.add(pnlTexte, BorderLayout.NORTH);

		JPanel pnlCode = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlCode.setOpaque(false);
		txtCode.setFont(GuiConfiguration.MAINFONT_18);
		pnlCode.add(txtCode);
		contentPane.add(pnlCode, BorderLayout.CENTER);

		JPanel pnlBoutons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBoutons.setOpaque(false);
		JButton btnValider = new JButton("Valider");
		btnValider.addActionListener(e -> valider());
		JButton btnAnnuler = new JButton("Annuler");
		btnAnnuler.addActionListener(e -> {
			cancel = true;
			setVisible(false);
		});
		pnlBoutons.add(btnValider);
		pnlBoutons.add(btnAnnuler);
		contentPane.add(pnlBoutons, BorderLayout.SOUTH);
		// Enter typed in the code field triggers Valider.
		getRootPane().setDefaultButton(btnValider);

		setSize(new Dimension(420, 200));
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centred on the screen, not on the owner: on 1920x1080 the 420x200 dialog lands at (750,
		// 440).
		setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
	}

	private void valider() {
		String code = new String(txtCode.getPassword());
		// The pattern must match the whole string: "1234" passes, while "123", "12345" and "12a4"
		// keep the dialog open with a message that replaces any error shown at opening.
		if (!code.matches("\\d{4}")) {
			lblErreur.setText("Le code porteur comporte 4 chiffres");
			return;
		}
		codePorteur = code;
		cancel = false;
		setVisible(false);
	}

	public boolean getCancel() {
		return cancel;
	}

	public String getCodePorteur() {
		return codePorteur;
	}
}
