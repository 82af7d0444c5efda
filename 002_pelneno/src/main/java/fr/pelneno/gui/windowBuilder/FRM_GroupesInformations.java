package fr.pelneno.gui.windowBuilder;

import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Affichage des groupes d'informations d'un appel à l'API SESAM-Vitale (entrée ou sortie)
 */
public class FRM_GroupesInformations extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * @param titre titre de la fenêtre
	 * @param stream code erreur et buffer (Base64 des groupes)
	 * @param decode décode les groupes ; sinon le buffer est affiché tel quel
	 * @param afficherErreur affiche le code erreur
	 * @param auPremierPlan fenêtre au premier plan
	 * @param visible affichée dès sa création
	 */
	public FRM_GroupesInformations(String titre, StreamSV stream, boolean decode, boolean afficherErreur, boolean auPremierPlan, boolean visible) {
		setTitle(titre);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(auPremierPlan);

		String contenu = stream.getBuffer() == null ? "" : stream.getBuffer();
		if (decode && !contenu.isEmpty()) {
			try {
				DecodageAPI decodage = new DecodageAPI();
				decodage.decodeBufferComplet(new Base64().decode(contenu));
				contenu = decodage.getChaineDebugGroupeInfo();
			} catch (Exception e) {
				contenu = "Buffer non décodable : " + e.getMessage() + "\n" + contenu;
			}
		}
		if (afficherErreur)
			getContentPane().add(new JLabel(" Code erreur : " + stream.getError()), BorderLayout.NORTH);
		JTextArea txt = new JTextArea(contenu);
		txt.setEditable(false);
		txt.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		txt.setCaretPosition(0);
		getContentPane().add(new JScrollPane(txt), BorderLayout.CENTER);
		setSize(new Dimension(700, 500));
		setLocationRelativeTo(null);
		setVisible(visible);
	}
}
