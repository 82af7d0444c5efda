/*
 * Shows an FseException in a modal dialog: source and code in a label, and description and details
 * in read-only text panes. The constructor only builds the components and stores the exception,
 * leaving placeholder text. refreshExceptionData must be called afterwards to fill them, and
 * before setVisible(true), because a modal dialog blocks there until it is closed. The dialog
 * disposes itself when Enter is released anywhere in it or when the mouse is released on OK.
 */
package fr.pelneno.webapp.forms;

import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.gui.windowBuilder.WinButton;
import fr.pelneno.io.FseException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class ExceptionsDialog extends JDialog {
	private JTextPane txtDetail;
	private JTextPane txtDescription;
	private JLabel lbSource;

	// FseException
	private FseException fseException = null;

	/**
	 * A null exception leaves the [SOURCE] placeholder and empty panes; otherwise the label reads
	 * getSource(), a space, then getCode().
	 */
	public void refreshExceptionData() {
		if (fseException != null) {
			this.lbSource.setText(this.fseException.getSource() + " " + this.fseException.getCode());
			this.txtDescription.setText(fseException.getDescription());
			this.txtDetail.setText(fseException.getDetails());
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Always-on-top is set when hiding as well as when showing; focus is requested before
		// showing.
		setAlwaysOnTop(true);
		if (visible) {
			requestFocus();
		}
		super.setVisible(visible);
	}

	@Override
	protected JRootPane createRootPane() {
		// JDialog's constructor calls createRootPane before this class's constructor body runs, so
		// every instance has the Enter binding.
		JRootPane rootPane = new JRootPane();
		Action actionEnter = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		// true makes the stroke fire on key release rather than on key press.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		// WHEN_IN_FOCUSED_WINDOW triggers the binding whichever component of the dialog has focus,
		// including the read-only text panes.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ENTER");
		rootPane.getActionMap().put("ENTER", actionEnter);
		return rootPane;
	}

	public ExceptionsDialog(FseException fseException) {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.fseException = fseException;
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		this.setModal(true);

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(FRM_CodePorteur.class.getResource("/img/jfse_16.png")));
		this.setTitle("Erreur du module FSE");
		// Window at 100,100, 480x409; the detail pane takes whatever height remains below the
		// fixed top section.
		this.setBounds(100, 100, 480, 409);
		getContentPane().setLayout(new BorderLayout());

		JPanel buttonPane = new JPanel();
		FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.CENTER);
		fl_buttonPane.setVgap(10);
		buttonPane.setLayout(fl_buttonPane);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		WinButton buttonOK = new WinButton("OK", 0);
		buttonOK.setText("OK");
		// OK closes on mouse release; closing from the keyboard comes from the Enter binding in
		// createRootPane.
		buttonOK.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent event) {
				dispose();

			}
		});
		buttonPane.add(buttonOK);

		JPanel panel_6 = new JPanel();
		getContentPane().add(panel_6, BorderLayout.CENTER);
		panel_6.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		// Fixed 160-pixel height for the source row and the description; placed NORTH, it keeps
		// this height when the dialog is resized.
		panel.setPreferredSize(new Dimension(100, 160));
		panel_6.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout(0, 0));

		JPanel panel_8 = new JPanel();
		// The 10-pixel EAST and WEST panels act as side margins, here and around the detail pane.
		panel_8.setPreferredSize(new Dimension(10, 10));
		panel.add(panel_8, BorderLayout.EAST);

		JPanel panel_7 = new JPanel();
		panel_7.setPreferredSize(new Dimension(10, 10));
		panel.add(panel_7, BorderLayout.WEST);

		JPanel panel_2 = new JPanel();
		panel.add(panel_2, BorderLayout.NORTH);
		FlowLayout flowLayout = (FlowLayout) panel_2.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(20);

		JLabel lblNewLabel = new JLabel("");
		// The empty 5x1 label acts as a small indent before Source.
		lblNewLabel.setPreferredSize(new Dimension(5, 1));
		panel_2.add(lblNewLabel);

		JLabel lblSource = new JLabel("Source : ");
		panel_2.add(lblSource);

		// Placeholder until refreshExceptionData replaces it.
		lbSource = new JLabel("[SOURCE]");
		panel_2.add(lbSource);
		lblSource.setFont(GuiConfiguration.MAINFONT_14);
		lblSource.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		lbSource.setFont(GuiConfiguration.MAINFONT_14);
		lbSource.setForeground(GuiConfiguration.FORECOLOR_STRONG);

		JPanel panel_1 = new JPanel();
		panel.add(panel_1, BorderLayout.CENTER);
		panel_1.setLayout(new BorderLayout(0, 0));

		JPanel panel_3 = new JPanel();
		panel_1.add(panel_3, BorderLayout.NORTH);
		FlowLayout flowLayout_1 = (FlowLayout) panel_3.getLayout();
		flowLayout_1.setVgap(10);
		flowLayout_1.setAlignment(FlowLayout.LEFT);

		JLabel lblDescription = new JLabel("Description :");
		lblDescription.setFont(GuiConfiguration.MAINFONT_12);
		lblDescription.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		panel_3.add(lblDescription);

		JScrollPane scrollPane_1 = new JScrollPane();
		panel_1.add(scrollPane_1, BorderLayout.CENTER);

		txtDescription = new JTextPane();
		txtDescription.setEditable(false);
		scrollPane_1.setViewportView(txtDescription);

		JPanel panel_5 = new JPanel();
		// Placed CENTER, so the detail section grows and shrinks with the dialog.
		panel_6.add(panel_5, BorderLayout.CENTER);
		panel_5.setLayout(new BorderLayout(0, 0));

		JPanel panel_9 = new JPanel();
		panel_9.setPreferredSize(new Dimension(10, 10));
		panel_5.add(panel_9, BorderLayout.EAST);

		JPanel panel_10 = new JPanel();
		panel_10.setPreferredSize(new Dimension(10, 10));
		panel_5.add(panel_10, BorderLayout.WEST);

		JPanel panel_4 = new JPanel();
		panel_5.add(panel_4, BorderLayout.NORTH);
		FlowLayout flowLayout_2 = (FlowLayout) panel_4.getLayout();
		flowLayout_2.setVgap(10);
		flowLayout_2.setAlignment(FlowLayout.LEFT);

		JLabel lblNewLabel_1 = new JLabel("New label");
		// Sized 5x1 like lblNewLabel, giving the same indent before the heading.
		lblNewLabel_1.setPreferredSize(new Dimension(5, 1));
		panel_4.add(lblNewLabel_1);

		JLabel lblDtailEtRsolution = new JLabel("Détail et résolution :");
		lblDtailEtRsolution.setFont(GuiConfiguration.MAINFONT_12);
		lblDtailEtRsolution.setForeground(GuiConfiguration.FORECOLOR_STRONG);
		panel_4.add(lblDtailEtRsolution);

		JScrollPane scrollPane = new JScrollPane();
		panel_5.add(scrollPane, BorderLayout.CENTER);

		txtDetail = new JTextPane();
		txtDetail.setEditable(false);
		scrollPane.setViewportView(txtDetail);

	}

}
