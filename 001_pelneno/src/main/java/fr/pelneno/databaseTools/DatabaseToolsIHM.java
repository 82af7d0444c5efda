/*
 * Shows a fixed-layout Swing dialog where the user picks a .fse data file, sees the package label
 * and data version from its header, and runs the import on a background thread. The constructor
 * builds the components, shows the dialog, then opens the file chooser. It stores the chosen path
 * in openedFile, which importDatas reads later. The import button stays disabled until a header is
 * read. It is disabled again while a SwingWorker runs the import, and re-enabled when that
 * finishes.
 */
package fr.pelneno.databaseTools;

import fr.pelneno.databaseTools.objects.DataHeader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

public class DatabaseToolsIHM extends JDialog {

	/**
	 * This is the default serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Components are created lazily by their getters and kept in these fields. The constructor and
	 * the import listener use the fields directly, so getJContentPane must have run first.
	 */
	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTextField TXT_Paquet = null;
	private JTextField TXT_Version = null;
	private JButton CMD_LaunchImport = null;
	/**
	 * Absolute path of the chosen file. It stays empty if the chooser is cancelled, but then the
	 * button is never enabled, so importDatas never sees it empty.
	 */
	private String openedFile="";
	
	private JTextField TXT_Infos = null;

	/**
	 * Runs on the SwingWorker's background thread. It uses its own DatabaseCheck built with
	 * TXT_Infos, unlike the header check in the constructor. It requests the schema upgrade from
	 * schema.json before updating data from openedFile.
	 */
	private void importDatas(){
		DatabaseCheck dbCheck = new DatabaseCheck(TXT_Infos);
		dbCheck.upgradeDBSchema("schema.json");
		dbCheck.updateData(openedFile);
	}
	
	/**
	 * This method initializes TXT_Paquet	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTXT_Paquet() {
		// Created only on the first call; later calls return the same instance, the same pattern
		// as the other getters.
		if (TXT_Paquet == null) {
			TXT_Paquet = new JTextField();
			TXT_Paquet.setLocation(new Point(107, 14));
			// Read-only: the constructor fills it from the header, not the user.
			TXT_Paquet.setEditable(false);
			TXT_Paquet.setSize(new Dimension(289, 25));
		}
		return TXT_Paquet;
	}

	/**
	 * This method initializes TXT_Version	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTXT_Version() {
		if (TXT_Version == null) {
			TXT_Version = new JTextField();
			TXT_Version.setLocation(new Point(107, 51));
			TXT_Version.setEditable(false);
			TXT_Version.setSize(new Dimension(177, 25));
		}
		return TXT_Version;
	}

	/**
	 * This method initializes CMD_LaunchImport	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCMD_LaunchImport() {
		if (CMD_LaunchImport == null) {
			CMD_LaunchImport = new JButton();
			CMD_LaunchImport.setBounds(new Rectangle(18, 92, 377, 32));
			// Starts disabled; only a non-null header in the constructor enables it.
			CMD_LaunchImport.setEnabled(false);
			CMD_LaunchImport.setText("Importer les données");
			CMD_LaunchImport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Disabled before the worker starts, so a second click cannot launch a
					// parallel import.
					CMD_LaunchImport.setEnabled(false);
					CMD_LaunchImport.setText("Importation des données en cours...");
					// doInBackground runs off the event dispatch thread, so the dialog stays
					// responsive. done runs back on the event thread once doInBackground has
					// ended, whether it returned or threw, and restores the button.
					SwingWorker sw = new SwingWorker(){

						@Override
						protected Object doInBackground() throws Exception {
							importDatas();
							return null;
						}
						
						@Override
						protected void done() {
							super.done();
							CMD_LaunchImport.setEnabled(true);
							CMD_LaunchImport.setText("Importer les données");
						}
					};
					sw.execute();
				}
			});
		}
		return CMD_LaunchImport;
	}

	/**
	 * This method initializes TXT_Infos	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTXT_Infos() {
		if (TXT_Infos == null) {
			TXT_Infos = new JTextField();
			TXT_Infos.setBounds(new Rectangle(18, 129, 378, 25));
			TXT_Infos.setHorizontalAlignment(JTextField.CENTER);
			TXT_Infos.setEditable(false);
		}
		return TXT_Infos;
	}
	public static void main(String[] args) {
		// All the work happens in the constructor, including showing the dialog and the file
		// chooser; there is no owner frame.
		new DatabaseToolsIHM(null);
		
	}

	public DatabaseToolsIHM(Frame owner) {
		super(owner);
		// Must come before the header handling below, because it creates TXT_Paquet, TXT_Version
		// and CMD_LaunchImport through the lazy getters.
		initialize();
		this.setVisible(true);
		JFileChooser fileChooser = new JFileChooser();
		FiltreFichiers monFiltre;
		monFiltre = new FiltreFichiers(new String[]{"fse", "FSE"}, "Fichiers de données JFSE (*.fse)");
		fileChooser.addChoosableFileFilter(monFiltre);
		fileChooser.setFileFilter(monFiltre);
		fileChooser.setDialogTitle("Ouvrir un fichier de données FSE");
		// The chooser opens in the process's current working directory.
		fileChooser.setCurrentDirectory(new File("."));
		int retour = fileChooser.showOpenDialog(this);
		if(retour == JFileChooser.APPROVE_OPTION){
			//Nom du fichier importé
			openedFile = fileChooser.getSelectedFile().getAbsolutePath();
			System.out.println("Fichier :"+openedFile);
			
			// A separate DatabaseCheck with no info field, used only to read the header.
			DatabaseCheck dbCheck = new DatabaseCheck();

			DataHeader header = dbCheck.readHeader(openedFile);

			// A null header leaves both fields empty and the button disabled, so no import can
			// start.
			if (header!=null){
				TXT_Paquet.setText(dbCheck.getPkgLibelle(header.getNomPaquet()));
				TXT_Version.setText(header.getVersionDonnees());
				CMD_LaunchImport.setEnabled(true);
			}
		}
		
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(434, 202);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle("Mise à jour de la base de données");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel1 = new JLabel();
			jLabel1.setText("Version :");
			jLabel1.setSize(new Dimension(88, 25));
			jLabel1.setLocation(new Point(19, 51));
			jLabel = new JLabel();
			jLabel.setText("Paquet :");
			jLabel.setSize(new Dimension(88, 25));
			jLabel.setLocation(new Point(19, 14));
			jContentPane = new JPanel();
			// Null layout: every component relies on the absolute bounds set in its getter and on
			// the 434x202 size set in initialize.
			jContentPane.setLayout(null);
			jContentPane.add(jLabel, null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(getTXT_Paquet(), null);
			jContentPane.add(getTXT_Version(), null);
			jContentPane.add(getCMD_LaunchImport(), null);
			jContentPane.add(getTXT_Infos(), null);
		}
		return jContentPane;
	}

}
