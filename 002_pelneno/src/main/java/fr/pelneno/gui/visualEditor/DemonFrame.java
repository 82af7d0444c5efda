/*
 * Runs the card-reader daemon's information window and its system-tray icon with the tray's
 * right-click menu. The constructor first calls initialize, whose lazy getters create every label
 * and the version table. It then loads the saved CPS and Vitale reader choices into demonMain,
 * fills the library version table, builds a Swing popup and an AWT tray popup, installs the tray
 * icon, and finally passes the frame to CardReaderActivity. setStatut, setFonctionExecutee and
 * setErreur update the status labels and the tray image. listerLecteurs rebuilds the reader
 * submenus from FsvWrapper.ssvLireConfig; picking a reader updates demonMain and rewrites
 * lecteurs.properties through ecritureFichierGestionLecteur.
 */
package fr.pelneno.gui.visualEditor;

import com.cegedim.clm.security.CLMVersionsReader;

import e.gui.ETable;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.dataModels.DatasTableModel;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.webapp.ToolBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The window is hidden rather than closed. The tray icon and its menu are the user's entry point:
 * they show the window, open the settings and quit the daemon. The ActionListener fields are
 * instance initializers, so they are already built when the constructor wires them to menu items.
 */
public class DemonFrame extends JFrame {

	public final static Logger logger = LogManager.getLogger(DemonFrame.class);
	
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JLabel jLabel1 = null;
	private JLabel LBL_Statut = null;
	private JLabel jLabel2 = null;
	private JLabel LBL_Fonction = null;
	private JLabel LBL_Erreur = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	/**
	 * Holds this frame so the anonymous listeners can reach it. It is set in the constructor just
	 * after initialize; the close listener installed there reads it only when an event fires, by
	 * which time it has been set.
	 */
	private DemonFrame monForm = null;
	
	
	private JMenuItem menuItem1, menuItem2, menuItem3, menuItem4;
	/**
	 * AWT twins of the Swing items, because a TrayIcon accepts only an AWT PopupMenu.
	 */
	private MenuItem menuItem1Awt, menuItem2Awt, menuItem3Awt, menuItem4Awt;
	/**
	 * The reader submenus exist only when demonMain is in CONST_MODE_LECTEUR_SPECIFIE; otherwise
	 * they stay null.
	 */
	private PopupMenu menuCPS, menuVitale;
	private MenuItem menuItemRefreshLecteur;
	/**
	 * The "Déclaré" header items live as long as the frame. listerLecteurs re-adds them after each
	 * removeAll, so they stay first in their submenus.
	 */
	private MenuItem menuItemRessourceCPSDeclaree = new MenuItem("Déclaré : AUCUN");
	private MenuItem menuItemRessourceVitaleDeclaree = new MenuItem("Déclaré : AUCUN");
	
	JPopupMenu menu;
	PopupMenu menuAwt;
	private SystemTray trayAwt = null;
	/**
	 * Stays null if tray creation fails before assignment, which is why setStatut checks it before
	 * changing the image.
	 */
	TrayIcon tiJava = null;
	private DemonMain demonMain = null;
	/**
	 * True only between actionOuvrir showing the window and the user closing it; actionQuitter
	 * reads it to decide whether to hide the frame again.
	 */
	private boolean formVisible = false;
	/**
	 * These two flags are only passed on to ParamLecteurSV when the settings dialog is opened.
	 */
	private boolean readFromProgramData = false;
	private boolean saveIntoProgramData = false;
	private boolean cryptage = false;
	/**
	 * Created on the first tray click and reused as the invisible parent of menuAwt.
	 */
	private Frame framePopup = null;
	
	
	/**
	 * Mode 1 is disconnected, 2 is operational and 3 is busy. Each mode sets the label text and
	 * swaps the tray image; any other value leaves both unchanged.
	 */
	public void setStatut(int mode){
		switch (mode) {
		case 1:
			LBL_Statut.setText("Déconnecté du serveur");
			String nomImageW = "/img/warning.png";
			ImageIcon icon1 = new ImageIcon(getClass().getResource(nomImageW));				
			if (tiJava != null) tiJava.setImage(icon1.getImage());
			break;
		case 2:
			LBL_Statut.setText("Opérationnel");
			String nomImageOp = "/img/fonctionnel.png";
			ImageIcon icon2 = new ImageIcon(getClass().getResource(nomImageOp));				
			if (tiJava != null) tiJava.setImage(icon2.getImage());
			break;
		case 3:
			LBL_Statut.setText("Occupé");
			String nomImageOc = "/img/connexion.png";
			ImageIcon icon3 = new ImageIcon(getClass().getResource(nomImageOc));				
			if (tiJava != null) tiJava.setImage(icon3.getImage());
			break;
		}
	}
	
	/**
	 * Showing a new function clears the error code left by the previous one, so a later setErreur
	 * call applies to this function.
	 */
	public void setFonctionExecutee(String nomFct){
		LBL_Fonction.setText(nomFct);
		LBL_Erreur.setText("");
	}

	/**
	 * A nonzero code is shown in parentheses beside the function name, for example 42 gives
	 * "(42)"; zero clears it.
	 */
	public void setErreur(int erreur){
		if (erreur != 0){
			LBL_Erreur.setText("(" + erreur + ")");
		}else{
			LBL_Erreur.setText("");
		}
	}
	
		
	
	public DemonFrame(DemonMain demonMain, boolean readFromPD, boolean saveIntoPD) {
		
		// Must run first: it creates LBL_Version and TAB_VersionsTSV, which are used further down.
		// Without it they would still be null.
		this.initialize();
		monForm = this;
		// Overrides the setResizable(true) call made inside initialize.
		this.setResizable(false);
		this.demonMain = demonMain;
		this.readFromProgramData = readFromPD;
		this.saveIntoProgramData = saveIntoPD;		
		
		cryptage = DaemonConfiguration.cryptage;
		
		// Chargement des ressources lecteurs sélectionnée
		if (demonMain.getModeLecteur() == DemonMain.CONST_MODE_LECTEUR_SPECIFIE){
			// Always returns two entries. Both are "" when the file or one of its keys is missing,
			// so demonMain then receives empty resource names.
			String[] lecteurs = lireConfigurationLecteurs();
			demonMain.setRessourceLecteurCPS(lecteurs[0]);
			demonMain.setRessourceLecteurVitale(lecteurs[1]);
			logger.info("Ressources utilisées :");
			logger.info("CPS    : " + lecteurs[0]);
			logger.info("Vitale : " + lecteurs[1]);
		}

		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame using the 805x442 size set in initialize.
		setLocation((screen.width -getSize().width)/2, (screen.height -getSize().height)/2);

		
		LBL_Version.setText("  Version " + DemonMain.CONST_DAEMON_VERSION + " - " + DaemonConfiguration.arch + " Bits");
		// **************************************************************************************************************
		// Affichage des versions  
		// **************************************************************************************************************
		
		
		Vector<String> Colonnes = new Vector<String>(); 
		// A flat list filled two entries per library, name then version, in the order of the two
		// column headers.
		Vector<String> Ligne = new Vector<String>();  
		
		Colonnes.addElement("Librairie");
		Colonnes.addElement("version");
		
		
		// Lecture de la version des bibliotheques compilees
		try {
			Map<String, String> mapVersionTsv = CLMVersionsReader.execute();
			Set<String> cleTsv = mapVersionTsv.keySet();
			Iterator<String> itKey = cleTsv.iterator();
			while (itKey.hasNext()) {
				String cle = itKey.next();
				String version = mapVersionTsv.get(cle);
				Ligne.addElement("   " + cle);
				Ligne.addElement(version);
			}// while (itKey.hasNext())
		}catch (Exception e) {
			logger.error("", e);
		}
		DatasTableModel modelTable = new DatasTableModel(Ligne, Colonnes);
		TAB_VersionsTSV.setModel(modelTable);
		
		
		// Swing popup built with icons; the tray uses the AWT copy below instead.
		menu = new JPopupMenu("Menu");  
		menuItem1 = new JMenuItem("Informations sur le lecteur de cartes");
		menuItem1.setIcon(new ImageIcon(getClass().getResource("/img/ico_open.png")));
		menuItem1.addActionListener(actionOuvrir);
		menu.add(menuItem1);

		menuItem4 = new JMenuItem("Paramétrage");
		menuItem4.setIcon(new ImageIcon(getClass().getResource("/img/jfse_16.png")));
		menuItem4.addActionListener(actionParametrerWebview);
		menu.add(menuItem4);
		
		menu.addSeparator();
		menuItem2 = new JMenuItem("Quitter");
		menuItem2.setIcon(new ImageIcon(getClass().getResource("/img/ico_fermer.png")));
		menuItem2.addActionListener(actionQuitter);
		menu.add(menuItem2);

		menu.addSeparator();
		// Label-only item with no listener; it shows the daemon version inside the menu.
		menu.add(new JMenuItem("SESAM Vitale - Lecteur de cartes v" + DemonMain.CONST_DAEMON_VERSION));

		// ----------------------------------------------------------
		// Menu SYSTRAY
		// ----------------------------------------------------------
		menuAwt = new PopupMenu("Menu");
		menuItem1Awt = new MenuItem("Informations sur le lecteur de cartes");
		menuItem1Awt.addActionListener(actionOuvrir);
		menuAwt.add(menuItem1Awt);
		
		menuItem4Awt = new MenuItem("Paramétrage");
		menuItem4Awt.addActionListener(actionParametrerWebview);
		menuAwt.add(menuItem4Awt);		
		
		// The refresh entry and both reader submenus are added only in specified-reader mode.
		if (demonMain.getModeLecteur() == DemonMain.CONST_MODE_LECTEUR_SPECIFIE){
			menuAwt.addSeparator();
			menuItemRefreshLecteur = new MenuItem("Rafraichir la liste des lecteurs");
			menuItemRefreshLecteur.addActionListener(actionRafraichirListeLecteurs);
			
			menuCPS = new PopupMenu("Lecteur avec CPS");
			menuVitale = new PopupMenu("Lecteur avec Vitale");
			menuAwt.add(menuItemRefreshLecteur);
			menuAwt.add(menuCPS);
			menuAwt.add(menuVitale);

			// ----------------------------------------------------------
			// Libellé par défaut de la ressource
			// ----------------------------------------------------------
			menuItemRessourceCPSDeclaree.setLabel("Déclaré : " + demonMain.getRessourceLecteurCPS(false));
			// At this point the headers show the values just loaded from lecteurs.properties. The
			// submenus contain only a header and separator until listerLecteurs fills them.
			menuItemRessourceVitaleDeclaree.setLabel("Déclaré : " + demonMain.getRessourceLecteurVitale(false));
			menuCPS.add(menuItemRessourceCPSDeclaree);
			menuVitale.add(menuItemRessourceVitaleDeclaree);
			menuCPS.addSeparator();
			menuVitale.addSeparator();
		}
		

		
		// ----------------------------------------------------------
		menuAwt.addSeparator();
		menuItem2Awt = new MenuItem("Quitter");
		menuItem2Awt.addActionListener(actionQuitter);
		menuAwt.add(menuItem2Awt);

		// The AWT items copy the Swing item's font so the tray menu's text matches it.
		menuItem1Awt.setFont(menuItem1.getFont());
		menuItem4Awt.setFont(menuItem1.getFont());
		menuItem2Awt.setFont(menuItem1.getFont());
		
		// --------------------------------------
		// Gestion du systray
		// --------------------------------------
		ImageIcon icon = new ImageIcon(getClass().getResource("/img/warning.png"));				
		String toolTip = "Lecteur SESAM-Vitale ";
		// Any failure here, such as a platform without tray support, is only logged; construction
		// continues without a working tray icon.
		try{
			tiJava = new TrayIcon(icon.getImage(), toolTip); 
			trayAwt = SystemTray.getSystemTray();
			// Lets the tray scale the 16-pixel style images to its own icon size.
			tiJava.setImageAutoSize(true);
			tiJava.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// Right button on every platform, left button too when getOSType() returns OS_MAC.
					if(e.getButton() == MouseEvent.BUTTON3 || (e.getButton() == MouseEvent.BUTTON1 && DaemonTools.getOSType() == DaemonTools.OS_MAC)){
						// An AWT PopupMenu needs a visible parent component, so an undecorated
						// utility frame is created on the first click and reused to host it at
						// the cursor position.
						if (framePopup == null) {
							framePopup = new Frame("");
							framePopup.setUndecorated(true);
						    framePopup.setType(Window.Type.UTILITY);
							framePopup.add(menuAwt);
						}
						framePopup.setVisible(true);
						menuAwt.show(framePopup, e.getXOnScreen(), e.getYOnScreen());
					}
				}
			});
			// Adding to the SystemTray is what makes the icon and its menu appear.
			trayAwt.add(tiJava);

		}catch (Exception e1) {
			logger.error("", e1);
		}			
		
		// Done last, so CardReaderActivity receives a frame whose labels, menus and tray icon are
		// already built.
		CardReaderActivity cbr = new CardReaderActivity(this);		
	}
	
	
	/**
	 * Permet de lire la configuration des liens avec les lecteurs
	 */
	private String[] lireConfigurationLecteurs(){
		// Reads lecteurCPS and lecteurVitale from lecteurs.properties in the configuration
		// directory and trims them.
		String[] lecteurs = new String[2];
		
		String propFileName = DaemonConfiguration.repertoireFichierConfigurationUtilisable + System.getProperty("file.separator") + "lecteurs.properties";
		
		
		FileInputStream fis = null;
	 	lecteurs[0] = "";
	 	lecteurs[1] = "";
	    
	    try {
	      Properties prop = new Properties();
	      fis = new FileInputStream(new File(propFileName));
	      prop.load(fis);
	      // The stream is closed right after load, since Properties keeps the values in memory.
	      if (fis != null){
	        try{
		        fis.close();
		        fis = null;
	        }catch(Exception e){}
	      }
	      // If a key is missing, getProperty returns null and trim throws. The catch then blanks
	      // both entries, so a file with only lecteurCPS still yields two empty strings.
	      lecteurs[0] = prop.getProperty("lecteurCPS").trim();
	      lecteurs[1] = prop.getProperty("lecteurVitale").trim();

	    } catch (Exception e) {
	    	if (fis != null){
	    		try{ fis.close(); }catch(Exception e2){}
	    	}
	    	lecteurs[0] = "";
		 	lecteurs[1] = "";
	    }	
	    return lecteurs;	}
	
	
	
	
	/**
	 * The clicked item's label is the reader name, so it is stored as the CPS resource and written
	 * into the header. A label starting with "Lecteur PSS bi-fente" also assigns the Vitale
	 * resource to that same reader. Both choices are then saved to disk.
	 */
	ActionListener actionChoixLecteurCPS = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	MenuItem source = (MenuItem) (e.getSource());
        	logger.info("Switch Ressource CPS : "+source.getLabel());
        	demonMain.setRessourceLecteurCPS(source.getLabel());
        	menuItemRessourceCPSDeclaree.setLabel("Déclaré : " + source.getLabel());
        	// Si choix d'un lecteur PSS bi-fente : autoswitch de la VITALE
        	if (demonMain.getRessourceLecteurCPS(false).startsWith("Lecteur PSS bi-fente"))
            {
                	demonMain.setRessourceLecteurVitale(demonMain.getRessourceLecteurCPS(false));
                	menuItemRessourceVitaleDeclaree.setLabel("Déclaré : " + source.getLabel());
            }
        	ecritureFichierGestionLecteur();
        }
    };

    
	/**
	 * Mirror of the CPS listener: a Vitale choice on a "Lecteur PSS bi-fente" label also moves the
	 * CPS resource to that reader before saving.
	 */
	ActionListener actionChoixLecteurVitale = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	MenuItem source = (MenuItem) (e.getSource());
        	logger.info("Switch Ressource Vitale : "+source.getLabel());
        	demonMain.setRessourceLecteurVitale(source.getLabel());
        	menuItemRessourceVitaleDeclaree.setLabel("Déclaré : " + source.getLabel());
        	if (demonMain.getRessourceLecteurVitale(false).startsWith("Lecteur PSS bi-fente"))
            {
                	demonMain.setRessourceLecteurCPS(demonMain.getRessourceLecteurVitale(false));
                	menuItemRessourceCPSDeclaree.setLabel("Déclaré : " + source.getLabel());
            }
        	ecritureFichierGestionLecteur();
        }
    };
    
    
    /**
     * Writes both current resources to lecteurs.properties. Two Properties objects are stored one
     * after the other into the same stream, so the file holds two header blocks, each followed by
     * one key; a single load reads both keys back. Errors are logged and the stream closed.
     */
    private void ecritureFichierGestionLecteur(){
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(DaemonConfiguration.repertoireFichierConfigurationUtilisable + System.getProperty("file.separator") + "lecteurs.properties"));
			
			Properties propsCPS = new Properties();			
			Properties propsVitale = new Properties();
			propsCPS.setProperty("lecteurCPS", demonMain.getRessourceLecteurCPS(false));
			propsVitale.setProperty("lecteurVitale", demonMain.getRessourceLecteurVitale(false));
			propsCPS.store(out, "");
			propsVitale.store(out, "");
			if (out != null){
				
					try{
						out.close();
						out = null;
					}catch(Exception e2){}					
			}	
		} catch (Exception e1) {
			logger.error("Impossible de modifier le fichier lecteurs.properties", e1);
			if (out != null){
				
					try{
						out.close();
					}catch(Exception e2){}					
			}
		} 
    }
    
    
    /**
     * Rebuilds both reader submenus from the daemon's reader configuration. showPopup decides
     * whether the result or an error is reported in a dialog; the wait cursor is restored in the
     * finally block in every case.
     */
    public void listerLecteurs(boolean showPopup){
    	String lstLecteurs = "";
		try{
			monForm.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			StreamSV rep = FsvWrapper.ssvLireConfig();
			// Clearing and re-adding the "Déclaré" header first keeps repeated refreshes from
			// stacking duplicate entries. The submenus exist only in reader mode 2, so elsewhere
			// this throws into the catch below.
			menuCPS.removeAll();
			menuVitale.removeAll();
			menuItemRessourceCPSDeclaree.setLabel("Déclaré : " + demonMain.getRessourceLecteurCPS(false));
			menuItemRessourceVitaleDeclaree.setLabel("Déclaré : " + demonMain.getRessourceLecteurVitale(false));
			menuCPS.add(menuItemRessourceCPSDeclaree);
			menuCPS.addSeparator();
			menuVitale.add(menuItemRessourceVitaleDeclaree);
			menuVitale.addSeparator();
			
			// A nonzero error skips decoding, leaves only the headers in the submenus and, when
			// showPopup is set, reports the code.
			if (rep.getError() == 0)
            {
            	 
            	Base64 b64 = new Base64();
            	DecodageAPI decodeAPI = new DecodageAPI();
            	// The buffer is Base64 text; once decoded, it is split into information groups.
            	// Type 67 lists PC/SC readers and type 61 signals PSS readers.
            	ObjGrpInfo grps = decodeAPI.decodeBufferComplet(b64.decode(rep.getBuffer()));
            	ObjGrpInfo grps67PCSC = grps.getFromType(67); //Groupes Lecteur PCSC
            	ObjGrpInfo grps61PSS = grps.getFromType(61); // Groupes Lecteur PSS bi-fentes
        	 
        		// PSS group presence only gates this loop. The entries themselves come from
        		// demonMain.ressourcePS, scanned from index 1 in both dimensions, skipping null or
        		// empty slots. For example, a non-empty ressourcePS[2][1] yields "Lecteur PSS
        		// bi-fente [CANAL:2/LECTEUR:1]", the prefix the choice listeners test.
        		if (grps61PSS.size()>0) // Présence de lecteurs PSS
                {
                    //Lecteurs PSS bi-fentes disponibles
                    for(int idxCanal = 1; idxCanal < demonMain.ressourcePS.length; idxCanal++){
                    	for(int idxLecteur = 1; idxLecteur < demonMain.ressourcePS[idxCanal].length; idxLecteur++){
                    		if (demonMain.ressourcePS[idxCanal][idxLecteur] != null && demonMain.ressourcePS[idxCanal][idxLecteur].length()>0){
                    			// Two separate MenuItem objects are needed because AWT removes an
                    			// item from its previous menu when it is added to another.
                    			MenuItem  itemCPS = new MenuItem("Lecteur PSS bi-fente [CANAL:" + idxCanal + "/LECTEUR:" + idxLecteur + "]");
                    			MenuItem  itemVitale = new MenuItem("Lecteur PSS bi-fente [CANAL:" + idxCanal + "/LECTEUR:" + idxLecteur + "]");
                    			itemCPS.addActionListener(actionChoixLecteurCPS);
                    			itemVitale.addActionListener(actionChoixLecteurVitale);
                    			menuCPS.add(itemCPS);
                    			menuVitale.add(itemVitale);
                    			lstLecteurs += "Lecteur PSS bi-fente [CANAL:" + idxCanal + "/LECTEUR:" + idxLecteur + "]" +"\n";
                    		}
                    	}
                    }              
                }

        		for (int i = 0; i < grps67PCSC.size(); i++)
                {
                    GRP_0067 grp67 = (GRP_0067)grps67PCSC.elementAt(i);
                    // Each PC/SC reader name becomes the label, and later the stored resource
                    // value, in both submenus.
                    MenuItem  itemCPS = new MenuItem(grp67.NomLecteurPCSC);
                    MenuItem  itemVitale = new MenuItem(grp67.NomLecteurPCSC);
                    itemCPS.addActionListener(actionChoixLecteurCPS);
                    itemVitale.addActionListener(actionChoixLecteurVitale);
                    menuCPS.add(itemCPS);
                    menuVitale.add(itemVitale);
                    lstLecteurs += grp67.NomLecteurPCSC+ "\n";
                } 
        		// The dialog appears only if at least one reader was listed; with none found and
        		// no error, nothing is shown.
        		if (lstLecteurs.length()>0 && showPopup){
        			JOptionPane.showMessageDialog(monForm,"Les lecteurs suivants ont été détectés sur le poste : \n" + lstLecteurs);
        		}
        	}else{
        		if (showPopup)	JOptionPane.showMessageDialog(monForm,"Erreur lors de la détection des lecteurs\nCode erreur : " + rep.getError());
        	}
		} catch (Exception e) {
			// Also reached when the submenus were never built; the failure is logged and, if
			// requested, reported without a code.
			logger.error("", e);
			if (showPopup)	JOptionPane.showMessageDialog(monForm,"Erreur lors de la détection des lecteurs");
		}finally{
			monForm.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}    	
    }

    
	

	/**
	 * This method initializes this
	 */
	private void initialize() {
        // Fixed size used by the absolute layout below and by the constructor's centering.
        this.setSize(805, 442);
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/img/jfse_16.png")));
        // Together with the listener below, closing the window only hides it, so the daemon and
        // tray keep running.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setTitle("A propos du lecteur de cartes...");
        this.setContentPane(getJContentPane());
        this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// formVisible is reset here so a later cancelled quit leaves the frame hidden.
				monForm.setVisible(false);
				formVisible = false;
			}
		});
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Lazy getter: the content pane is built on the first call and returned unchanged
		// afterwards.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Builds the window with absolute positions (null layout). The status and function labels
		// are created before getJPanel1 and getJPanel2 add them, since those getters expect the
		// labels to exist. Components added earlier are painted on top, so the card image stays
		// above the colored left band.
		if (jPanel == null) {
			jLabel3 = new JLabel();
			jLabel3.setBounds(new Rectangle(442, 35, 325, 27));
			jLabel3.setText("  Version des librairies téléservices");
			jLabel3.setForeground(GuiConfiguration.FORECOLOR_STRONG);
			jLabel3.setFont(GuiConfiguration.MAINFONT_14B);
			LBL_Socle = new JLabel();
			LBL_Socle.setBounds(new Rectangle(181, 68, 223, 33));
			LBL_Socle.setText("");
			LBL_Socle.setForeground(GuiConfiguration.FORECOLOR_DARK);
			LBL_Socle.setFont(new Font("Tahoma", Font.PLAIN, 12));
			LBL_Version = new JLabel();
			LBL_Version.setBounds(new Rectangle(181, 34, 223, 36));
			LBL_Version.setText("  Version --");
			LBL_Version.setForeground(GuiConfiguration.FORECOLOR_STRONG);
			LBL_Version.setFont(GuiConfiguration.MAINFONT_14B);
			LBL_Version.setBackground(GuiConfiguration.BACKCOLOR_LIGHT);
			LBL_Version.setOpaque(true);
			jLabel81 = new JLabel();
			jLabel81.setBounds(new Rectangle(110, 133, 296, 27));
			jLabel81.setText("Informations sur le lecteur de cartes :");
			jLabel81.setForeground(GuiConfiguration.FORECOLOR_STRONG);
			jLabel81.setFont(GuiConfiguration.MAINFONT_14B);
			jLabel42 = new JLabel();
			jLabel42.setOpaque(true);
			jLabel42.setText("");
			jLabel42.setLocation(new Point(0, 0));
			// A colored strip covering the left edge at the frame's full height.
			jLabel42.setSize(new Dimension(97, 419));
			jLabel42.setBackground(GuiConfiguration.BACKCOLOR_STRONG);
			jLabel = new JLabel();
			jLabel.setIcon(new ImageIcon(getClass().getResource("/img/cv.png")));	
			jLabel.setLocation(new Point(27, 22));
			jLabel.setSize(new Dimension(142, 90));
			jLabel.setText("");
			LBL_Erreur = new JLabel();
			LBL_Erreur.setText("");
			LBL_Fonction = new JLabel();
			LBL_Fonction.setText("N/A");
			LBL_Fonction.setForeground(GuiConfiguration.FORECOLOR_DARK);
			LBL_Fonction.setFont(new Font("Tahoma", Font.PLAIN, 12));
			jLabel2 = new JLabel();
			jLabel2.setText("Fonction :");
			jLabel2.setForeground(GuiConfiguration.FORECOLOR_DARK);
			jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 12));
			LBL_Statut = new JLabel();
			LBL_Statut.setText("N/A");
			LBL_Statut.setForeground(GuiConfiguration.FORECOLOR_DARK);
			LBL_Statut.setFont(new Font("Tahoma", Font.PLAIN, 12));
			jLabel1 = new JLabel();
			jLabel1.setText("Statut :");
			jLabel1.setForeground(GuiConfiguration.FORECOLOR_DARK);
			jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 12));
			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.setSize(new Dimension(415, 245));
			jPanel.setBackground(Color.WHITE);
			jPanel.add(getJPanel1(), null);
			jPanel.add(getJPanel2(), null);
			jPanel.add(jLabel, null);
			jPanel.add(jLabel42, null);
			jPanel.add(jLabel81, null);
			jPanel.add(LBL_Version, null);
			jPanel.add(LBL_Socle, null);
			jPanel.add(jLabel3, null);
			jPanel.add(getJScrollPane(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		// Row holding the "Statut :" caption and LBL_Statut, placed below the function row.
		if (jPanel1 == null) {
			java.awt.FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			jPanel1 = new JPanel();
			jPanel1.setOpaque(false);
			jPanel1.setBounds(new Rectangle(134, 198, 272, 29));
			jPanel1.setLayout(flowLayout);
			jPanel1.add(jLabel1, null);
			jPanel1.add(LBL_Statut, null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		// Row holding "Fonction :", the function name and the error code that setErreur appends
		// after it.
		if (jPanel2 == null) {
			java.awt.FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(java.awt.FlowLayout.LEFT);
			jPanel2 = new JPanel();
			jPanel2.setOpaque(false);
			jPanel2.setBounds(new Rectangle(134, 165, 272, 29));
			jPanel2.setLayout(flowLayout1);
			jPanel2.add(jLabel2, null);
			jPanel2.add(LBL_Fonction, null);
			jPanel2.add(LBL_Erreur, null);
		}
		return jPanel2;
	}
	
	/**
	 * Asks for confirmation first. On yes, it cleans up the multi-mode file, flags demonMain for
	 * shutdown and closes FsvWrapper; errors from those calls are ignored, so System.exit is still
	 * reached.
	 */
	ActionListener actionQuitter = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DaemonTools.appleScriptActivateWindow();
        	int rep = JOptionPane.showConfirmDialog(monForm, "Attention ! Si vous quittez ce programme, vous ne pourrez plus réaliser\nde feuilles de soins électroniques ou accéder au lecteur de carte SESAM-Vitale !\nSouhaitez vous réellement fermer ce programme ?", "Accès au lecteur Sesam-Vitale", JOptionPane.YES_NO_OPTION);
        	if (rep == JOptionPane.YES_OPTION){
        		DaemonConfiguration.nettoyageFichierMultiMode();
        		try{
        			demonMain.setShutdown(true);
        			FsvWrapper.close();
        		}catch (Exception e1) {
        		}
        		System.exit(0);
        	}
        	// On "no", the frame is re-hidden unless the user had opened it through actionOuvrir.
        	if (!formVisible) monForm.setVisible(false);	
        }
    };
	
	
	/**
	 * Refreshes the platform label before showing the window. If getSocle throws, the label stays
	 * empty instead of showing stale text.
	 */
	ActionListener actionOuvrir = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	DaemonTools.appleScriptActivateWindow();
            LBL_Socle.setText("");
            try{
            	LBL_Socle.setText("Socle : " + FsvWrapper.getSocle());
            }catch (Exception e1) {}
        	monForm.setVisible(true);
        	formVisible = true;
        }
    };
    
    
	ActionListener actionTester = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
    };
	

    /**
     * Opens the settings dialog modally, so setVisible blocks until it is closed.
     */
    ActionListener actionParametrer = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	DaemonTools.appleScriptActivateWindow();
        	ParamLecteurSV formParam = new ParamLecteurSV(demonMain, readFromProgramData, saveIntoProgramData);
        	formParam.setModal(true);
			formParam.setVisible(true);
        	
        }
    };
    
    
    /**
     * When the embedded Tomcat was started on a positive port, its local address is opened in the
     * default browser. Otherwise the modal ParamLecteurSV dialog is shown instead.
     */
    ActionListener actionParametrerWebview = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	DaemonTools.appleScriptActivateWindow();
        	
        	// Si le tomcat est lancé, on ouvre son URL locale dans le navigateur
        	if (DaemonConfiguration.tomcat_startup && DaemonConfiguration.tomcatPort > 0){
        		String urlToLoad = "http://127.0.0.1:" + DaemonConfiguration.tomcatPort;
        		ToolBox.openDefaultBrowser(urlToLoad);
        	}else{
            	ParamLecteurSV formParam = new ParamLecteurSV(demonMain, readFromProgramData, saveIntoProgramData);
            	formParam.setModal(true);
    			formParam.setVisible(true);
        	}

        }
    };    
    
    /**
     * Manual refresh from the tray, with result dialogs enabled.
     */
    ActionListener actionRafraichirListeLecteurs = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	listerLecteurs(true);
        }
    };    
    


    
	/**
	 * Reorders a yyyyMMdd-style string into dd/MM/yyyy; for example "12345678" gives "78/56/1234".
	 * A 12-character input uses only its first eight characters, so "123456789012" gives the same
	 * result. A null input throws NullPointerException.
	 */
	public String convertDatetoString(String maDate){
		String buffer = "";
		if (maDate.length()==8){
			buffer = maDate.substring(6, 8) + "/" + maDate.substring(4, 6) + "/" + maDate.substring(0, 4);
		}
		if (maDate.length()==12){
			buffer = maDate.substring(6, 8) + "/" + maDate.substring(4, 6) + "/" + maDate.substring(0, 4);
		}
		if (maDate.length()==10) buffer = maDate;
		// A 10-character input is returned as it is; any other length returns an empty string.
		return buffer;
	}
	
	
   private JLabel jLabel32 = null;
   private JPanel jPanel3 = null;
   private JLabel jLabel = null;
   private JLabel jLabel42 = null;
   private JLabel jLabel81 = null;
   /**
    * Created by getJPanel. Its "= null" initializer runs before the constructor body, so declaring
    * it here does not undo what initialize builds.
    */
   private JLabel LBL_Version = null;
   private JLabel LBL_Socle = null;
   private JLabel jLabel3 = null;
private JScrollPane jScrollPane = null;
/**
 * Built by getTAB_VersionsTSV; the constructor replaces its model with the library versions.
 */
private JTable TAB_VersionsTSV = null;

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		// Scroll pane on the right-hand side that holds the version table below its caption.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(442, 68, 325, 310));
			jScrollPane.setViewportView(getTAB_VersionsTSV());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes TAB_VersionsTSV	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTAB_VersionsTSV() {
		// Created as an ETable and used through the JTable type.
		if (TAB_VersionsTSV == null) {
			TAB_VersionsTSV = new ETable();
		}
		return TAB_VersionsTSV;
	}	
	
}
