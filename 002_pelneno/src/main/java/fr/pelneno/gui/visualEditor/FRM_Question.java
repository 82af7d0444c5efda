/*
 * Builds a dialog from a server XML message, reading type, title, label, encoding and size from
 * function/buffer, and sends the user's answer back through the socket daemon. The constructor
 * reads the buffer and decodes the label from Base64 when encoding is 1. It then calls the
 * overridable ajouterBoutons, whose buttons each pass their JOptionPane value to repondre.
 * repondre sends at most one reply per dialog, and closing the window counts as a CLOSED_OPTION
 * answer. Subclasses supply their own reply name and default size and may change the button set.
 * The constructor does not show the dialog.
 */
package fr.pelneno.gui.visualEditor;

import fr.pelneno.cardreader.services.MessageProcessingTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.socket.ConnexionSocket_Demon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom.Element;

/**
 * Question posée à l'utilisateur pour le serveur (POSERQUESTION) <br>
 * Le buffer porte type (type d'options de JOptionPane : -1 OK, 0 Oui/Non, 1 Oui/Non/Annuler, 2 OK/Annuler), titre,
 * libelle et encodage (1 : libellé en Base64). La réponse (valeur JOptionPane du bouton choisi, -1 si la fenêtre est
 * fermée) est renvoyée au serveur par la socket dès que l'utilisateur a répondu.
 */
public class FRM_Question extends JDialog {

	private static final long serialVersionUID = 1L;

	private final ConnexionSocket_Demon sckDemon;
	private final String nomReponse;
	private boolean repondu = false;

	public FRM_Question(Element root, ConnexionSocket_Demon sckDemon) {
		this(root, sckDemon, "poserQuestion", 350, 150);
	}

	protected FRM_Question(Element root, ConnexionSocket_Demon sckDemon, String nomReponse, int largeurDefaut, int hauteurDefaut) {
		this.sckDemon = sckDemon;
		this.nomReponse = nomReponse;

		// Precondition: root holds a function element with a buffer child; from here on texte and
		// entier treat a null buffer as if every field were absent.
		Element buffer = root.getChild("function").getChild("buffer");
		int type = entier(buffer, "type", -1);
		String titre = texte(buffer, "titre", "Informations");
		String libelle = texte(buffer, "libelle", "");
		if (entier(buffer, "encodage", 0) == 1) {
			try {
				libelle = new String(new Base64().decode(libelle));
			} catch (Exception e) {
				// libellé laissé tel quel
			}
		}

		setTitle(titre);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		URL ico = FRM_Question.class.getResource("/img/jfse_16.png");
		if (ico != null)
			setIconImage(Toolkit.getDefaultToolkit().getImage(ico));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				repondre(JOptionPane.CLOSED_OPTION);
			}
		});

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);

		// The html wrapper lets the label wrap and turns each newline into a line break, so
		// "Ligne1\nLigne2" shows on two lines; any markup already in the label is rendered as
		// well.
		JLabel lblLibelle = new JLabel("<html>" + libelle.replace("\n", "<br>") + "</html>", SwingConstants.CENTER);
		lblLibelle.setFont(GuiConfiguration.MAINFONT_13);
		lblLibelle.setForeground(GuiConfiguration.FORECOLOR_DARK);
		contentPane.add(lblLibelle, BorderLayout.CENTER);

		JPanel pnlBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlBoutons.setOpaque(false);
		contentPane.add(pnlBoutons, BorderLayout.SOUTH);
		// Called from the constructor, so an override runs before the subclass's own field
		// initialisers; the overrides here use only their parameters and inherited helpers.
		ajouterBoutons(pnlBoutons, type, buffer);

		int largeur = entier(buffer, "largeur", largeurDefaut);
		int hauteur = entier(buffer, "hauteur", hauteurDefaut);
		// Server sizes below the floor are raised: largeur 200 and hauteur 100 give a 300x130
		// dialog, and missing or non-numeric values fall back to the defaults (350x150 from the
		// public constructor).
		setSize(new Dimension(Math.max(largeur, 300), Math.max(hauteur, 130)));
		setLocationRelativeTo(null);
	}

	/**
	 * Boutons de réponse selon le type de question
	 */
	protected void ajouterBoutons(JPanel pnlBoutons, int type, Element buffer) {
		switch (type) {
		case JOptionPane.YES_NO_OPTION:
			ajouterBouton(pnlBoutons, "Oui", JOptionPane.YES_OPTION);
			ajouterBouton(pnlBoutons, "Non", JOptionPane.NO_OPTION);
			break;
		case JOptionPane.YES_NO_CANCEL_OPTION:
			ajouterBouton(pnlBoutons, "Oui", JOptionPane.YES_OPTION);
			ajouterBouton(pnlBoutons, "Non", JOptionPane.NO_OPTION);
			ajouterBouton(pnlBoutons, "Annuler", JOptionPane.CANCEL_OPTION);
			break;
		case JOptionPane.OK_CANCEL_OPTION:
			ajouterBouton(pnlBoutons, "OK", JOptionPane.OK_OPTION);
			ajouterBouton(pnlBoutons, "Annuler", JOptionPane.CANCEL_OPTION);
			break;
		default:
			ajouterBouton(pnlBoutons, "OK", JOptionPane.OK_OPTION);
			break;
		}
	}

	protected void ajouterBouton(JPanel pnlBoutons, String libelle, int valeur) {
		JButton btn = new JButton(libelle);
		btn.setFont(GuiConfiguration.MAINFONT_13);
		btn.addActionListener(e -> repondre(valeur));
		pnlBoutons.add(btn);
	}

	/**
	 * Envoie la réponse au serveur (une seule fois) puis ferme la fenêtre
	 */
	protected synchronized void repondre(int valeur) {
		// The flag, checked under the method's lock, lets only the first call send, even if a
		// click and a window-closing event both arrive; later calls just hide and dispose again.
		if (!repondu) {
			repondu = true;
			// Without a socket daemon the dialog still closes but nothing is sent; otherwise the
			// reply is a request named nomReponse carrying the value as text, such as
			// "poserQuestion" with "1" for Non.
			if (sckDemon != null)
				sckDemon.sendCommand(MessageProcessingTools.generateRequest(nomReponse, Integer.toString(valeur), 0, 0));
		}
		setVisible(false);
		dispose();
	}

	protected static String texte(Element buffer, String nom, String defaut) {
		if (buffer == null || buffer.getChild(nom) == null)
			return defaut;
		// Returns the child's full text, or the default when the buffer or the child is absent.
		return buffer.getChild(nom).getValue();
	}

	protected static int entier(Element buffer, String nom, int defaut) {
		try {
			// A missing field gives "", whose parse fails, so the default is returned; spaces are
			// trimmed, so " 2 " reads as 2.
			return Integer.parseInt(texte(buffer, nom, "").trim());
		} catch (Exception e) {
			return defaut;
		}
	}
}
