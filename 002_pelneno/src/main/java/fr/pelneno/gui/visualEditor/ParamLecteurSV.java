/*
 * Dialog that edits the card reader's connection and display settings held in the static fields of
 * DaemonConfiguration. The fields start from the current values; only a successful Enregistrer
 * writes them back and persists them with saveConfiguration. Fermer and the close box drop any
 * edits. Enregistrer is disabled when the configuration is read-only.
 */
package fr.pelneno.gui.visualEditor;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.gui.GuiConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Paramétrage du lecteur de cartes (lecteurSV.xml) quand le service web local n'est pas lancé. Les changements de
 * connexion prennent effet au redémarrage du lecteur.
 */
public class ParamLecteurSV extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(ParamLecteurSV.class);

	private final JComboBox<String> cmbProtocole = new JComboBox<>(new String[] { "TCP", "WEBSOCKET" });
	private final JTextField txtServeur = new JTextField(DaemonConfiguration.configurationHostname);
	private final JTextField txtPort = new JTextField(Integer.toString(DaemonConfiguration.portServeur));
	private final JCheckBox chkCryptage = new JCheckBox("Flux crypté", DaemonConfiguration.cryptage);
	private final JComboBox<String> cmbModeLecteur = new JComboBox<>(new String[] { "Standard", "PC/SC double", "Lecteurs spécifiés" });
	private final JCheckBox chkAnimations = new JCheckBox("Afficher les animations", DaemonConfiguration.showPbar);
	private final JCheckBox chkCartesVirtuelles = new JCheckBox("Cartes virtuelles", DaemonConfiguration.cartesVirtuelles);

	public ParamLecteurSV(DemonMain demonMain, boolean readFromProgramData, boolean saveIntoProgramData) {
		setTitle("Paramétrage du lecteur de cartes");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// An empty protocol selects TCP; a value not in the list leaves the uneditable combo on
		// its first entry, TCP.
		cmbProtocole.setSelectedItem(DaemonConfiguration.protocol.isEmpty() ? "TCP" : DaemonConfiguration.protocol);
		// Clamped to the three entries: -1 selects index 0 (Standard) and 5 selects index 2
		// (Lecteurs spécifiés); since the saved value is the selected index, saving replaces an
		// out-of-range value with the clamped one.
		cmbModeLecteur.setSelectedIndex(Math.max(0, Math.min(2, DaemonConfiguration.modeLecteur)));

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);

		// Zero rows and two columns puts one label/field pair per row; the three checkboxes added
		// after the four pairs fill cells in turn, so two share a row and the last sits alone.
		JPanel pnlChamps = new JPanel(new GridLayout(0, 2, 5, 5));
		pnlChamps.setOpaque(false);
		ajouter(pnlChamps, "Protocole", cmbProtocole);
		ajouter(pnlChamps, "Serveur jFSE", txtServeur);
		ajouter(pnlChamps, "Port", txtPort);
		ajouter(pnlChamps, "Mode lecteur", cmbModeLecteur);
		pnlChamps.add(chkCryptage);
		pnlChamps.add(chkAnimations);
		pnlChamps.add(chkCartesVirtuelles);
		contentPane.add(pnlChamps, BorderLayout.CENTER);

		JPanel pnlBoutons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBoutons.setOpaque(false);
		JButton btnEnregistrer = new JButton("Enregistrer");
		btnEnregistrer.setEnabled(!DaemonConfiguration.readOnly);
		btnEnregistrer.addActionListener(e -> enregistrer());
		JButton btnFermer = new JButton("Fermer");
		btnFermer.addActionListener(e -> dispose());
		pnlBoutons.add(btnEnregistrer);
		pnlBoutons.add(btnFermer);
		contentPane.add(pnlBoutons, BorderLayout.SOUTH);

		setSize(new Dimension(480, 300));
		setLocationRelativeTo(null);
	}

	private void ajouter(JPanel pnl, String libelle, java.awt.Component champ) {
		JLabel lbl = new JLabel(libelle);
		lbl.setFont(GuiConfiguration.MAINFONT_13);
		lbl.setForeground(GuiConfiguration.FORECOLOR_DARK);
		pnl.add(lbl);
		pnl.add(champ);
	}

	private void enregistrer() {
		try {
			// The port is parsed before any field is assigned, so input such as "80a" stops with
			// the "Port invalide" message and leaves the whole configuration as it was.
			int port = Integer.parseInt(txtPort.getText().trim());
			DaemonConfiguration.protocol = (String) cmbProtocole.getSelectedItem();
			DaemonConfiguration.configurationHostname = txtServeur.getText().trim();
			DaemonConfiguration.portServeur = port;
			DaemonConfiguration.cryptage = chkCryptage.isSelected();
			DaemonConfiguration.modeLecteur = cmbModeLecteur.getSelectedIndex();
			DaemonConfiguration.showPbar = chkAnimations.isSelected();
			DaemonConfiguration.cartesVirtuelles = chkCartesVirtuelles.isSelected();
			// The static fields are already updated when saving runs, so if saveConfiguration
			// throws, memory keeps the new values while the generic handler logs, reports the
			// error and leaves the dialog open.
			DaemonConfiguration.saveConfiguration();
			JOptionPane.showMessageDialog(this, "Configuration enregistrée.\nElle sera prise en compte au redémarrage du lecteur de cartes.");
			dispose();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Port invalide", "ERREUR", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			logger.error("Enregistrement de la configuration impossible", e);
			JOptionPane.showMessageDialog(this, "Enregistrement impossible : " + e.getMessage(), "ERREUR", JOptionPane.ERROR_MESSAGE);
		}
	}
}
