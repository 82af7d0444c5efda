/*
 * Shows one table row per XML record, with its organisme, adresse and msg values, and lets the
 * user rewrite the message of a clicked row. It also turns the table back into XML text. The
 * caller passes the record elements to the constructor and must call initialization, which builds
 * the table model. A row click stores its index in ligneEditee and opens the edit panel, and
 * leaving the text field commits the entry through rafraichirLigne. The window close button,
 * Fermer and Escape each run valider, which commits the pending edit and rebuilds output for
 * getOutputMsg.
 */
package fr.pelneno.gui.windowBuilder;

import e.gui.ETable;

import fr.pelneno.dataModels.DatasTableModel;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import fr.pelneno.utils.Utilitaires;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import org.jdom.Element;

public class FRM_ZoneMessage extends JDialog 
	{

	/* composants */
	
	private final JPanel contentPanel = new JPanel();
	private JTable TAB_ZoneMessage;
	private JPanel PAN_Message;
	
	/**
	 * Read by rafraichirTableau, which calls size on it directly, so it must be non-null by
	 * initialization.
	 */
	private List<Element> lstElements = null;
	/**
	 * XML text built by valider; empty until valider first runs.
	 */
	private String output = "";
	/**
	 * Index of the row whose message is in the edit field, -1 until a row is clicked. It is not
	 * reset after a commit, so every later valider writes the field's current text into that row
	 * again.
	 */
	private int ligneEditee = -1;
	private JTextField TXT_Message;	

	public FRM_ZoneMessage(List<Element> lstElt)
		{
		addWindowListener(new WindowAdapter() 
			{
            @Override
			public void windowClosing(WindowEvent e) 
             	{ 
             	valider();
                setVisible(false); 
            	} 
			});
		
		this.lstElements = lstElt;
		
		setTitle("Mise en fichiers - Zone message spécifique");
		setBounds(100, 100, 757, 334);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JScrollPane scrollPane = new JScrollPane();
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			{
				TAB_ZoneMessage = new ETable();
				TAB_ZoneMessage.addMouseListener(new MouseAdapter()
					{
					@Override
					public void mouseReleased(MouseEvent e) 
						{
						// On release the selection already reflects the click; -1 means no row is
						// selected.
						int row = TAB_ZoneMessage.getSelectedRow();
						if (row > -1) { selectionnerLigne(row); }
						}
					});
				scrollPane.setViewportView(TAB_ZoneMessage);
			}
		}
		{
			PAN_Message = new JPanel();
			FlowLayout fl_PAN_Message = (FlowLayout) PAN_Message.getLayout();
			fl_PAN_Message.setAlignment(FlowLayout.LEFT);
			fl_PAN_Message.setVgap(10);
			contentPanel.add(PAN_Message, BorderLayout.SOUTH);
			{
				JLabel lblNewLabel = new JLabel("Message :");
				PAN_Message.add(lblNewLabel);
			}    		
			{    		
				TXT_Message = new JTextField();
				TXT_Message.addFocusListener(new FocusAdapter()
					{
					@Override
					public void focusLost(FocusEvent e) 
						{
						// Leaving the field writes the text back to the row being edited. If the text
						// is rejected, the row keeps its old value and the panel stays visible.
						int row = ligneEditee;
						if (row > -1) { rafraichirLigne(row); }					
						}});
				PAN_Message.add(TXT_Message);
				TXT_Message.setColumns(37);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray),BorderFactory.createMatteBorder(1, 0, 0, 0, Color.white)));
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.CENTER);
			fl_buttonPane.setHgap(10);
			fl_buttonPane.setVgap(10);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("Fermer");
				okButton.addActionListener(new ActionListener()
					{
					@Override
					public void actionPerformed(ActionEvent e) 
						{
						valider();
						setVisible(false); 					
						}});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
		
	}	

	/**
	 * Passing true re-reads the table, including an uncommitted edit; false returns the text from
	 * the last valider, or "" if none ran.
	 */
	public String getOutputMsg(boolean forceValidation) 
		{
		if (forceValidation) { valider(); } 
		return output;
		}
	
	public void initialization() 
		{
		rafraichirTableau();
		PAN_Message.setVisible(false);
		
		Dimension    screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog: on a 1920x1080 screen with the 757x334 bounds from the constructor,
		// the location is (581, 373).
		setLocation((screen.width - this.getSize().width) / 2, (screen.height - this.getSize().height) / 2);
		}

	private void selectionnerLigne(int row) 
		{
		ligneEditee = row;
		// Column 2 holds the message; the cast assumes the model returns a String there.
		TXT_Message.setText((String)TAB_ZoneMessage.getValueAt(row, 2));
		PAN_Message.setVisible(true);
		TXT_Message.requestFocus();
		}
	
	/**
	 * Uppercases the typed text and removes accents, then calls sansCaracteresSpeciaux with false
	 * and " ". The text is stored only when that call leaves it unchanged, and then the normalized
	 * text, not the raw input, goes into column 2 and the panel is hidden. Otherwise the row keeps
	 * its value and false is returned.
	 */
	private boolean rafraichirLigne(int row) 
		{
		/* controle saisi */
		String valeurInit = StringOperation.sansAccents(TXT_Message.getText().toUpperCase()); 
		String valeurFinale = StringOperation.sansCaracteresSpeciaux(valeurInit, false, " ");
		
		if (valeurFinale.equals(valeurInit))
			{
			TAB_ZoneMessage.setValueAt(valeurFinale, row, 2);
			PAN_Message.setVisible(false);
			return true;
			}
		
		return false;
		}
	
	private void valider()
		{
		int row = ligneEditee;
		if (row > -1) { rafraichirLigne(row); }	
		
		// Records are appended back to back with no separator or root element, and each value
		// passes through Utilitaires.xmlFormat before being put between double quotes.
		StringBuffer returnValue = new StringBuffer();
		Utilitaires util = new Utilitaires();

		// Rows are read in the table's current order, so the output follows the table rather than
		// lstElements.
		for (int i=0; i<TAB_ZoneMessage.getRowCount(); i++)
			{
			String organisme = (String) TAB_ZoneMessage.getValueAt(i, 0);
			String adresse = (String) TAB_ZoneMessage.getValueAt(i, 1);
			String message = (String) TAB_ZoneMessage.getValueAt(i, 2);
					
			returnValue.append("<record ");	
			returnValue.append("organisme=\"" +  util.xmlFormat(organisme) + "\" ");	
			returnValue.append("adresse=\"" +  util.xmlFormat(adresse) + "\" ");	
			returnValue.append("msg=\"" +  util.xmlFormat(message) + "\" ");	
			returnValue.append(" />");
			}

		output = returnValue.toString();		
		}
	
	private void rafraichirTableau()
		{
		Vector<String> colonnes = new Vector<String>();
		// Flat vector with three values per record in column order, handed to DatasTableModel with
		// the three column names. A record without an attribute contributes null for it.
		Vector datas = new Vector();
		
		colonnes.addElement("Organisme destinataire"); 
		colonnes.addElement("Adresse destinataire");
		colonnes.addElement("Message");

		for (int i=0; i<lstElements.size(); i++)
			{
			Element record = lstElements.get(i);
			
			String organisme = record.getAttributeValue("organisme");
			String adresse = record.getAttributeValue("adresse");
			String msg = record.getAttributeValue("msg");
			
			datas.addElement(organisme);
			datas.addElement(adresse);
			datas.addElement(msg);
			}
		
		DatasTableModel model = new DatasTableModel(datas, colonnes);		
		TAB_ZoneMessage.setModel(model);
		}

	/* la touche Echap valide puis ferme la fenetre */
	@Override
	protected JRootPane createRootPane() 
		{
		// JDialog calls createRootPane during its own construction, before this class's fields are
		// set. The Escape binding is therefore made on the new root pane here, and the action
		// reads fields only when triggered.
		JRootPane mRootPane = new JRootPane();

		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
	    Action actionListener = new AbstractAction()
	    	{
			@Override
			public void actionPerformed(ActionEvent e) 
				{ 
				valider();
				setVisible(false); 
				}
	    	};
	    	
	    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus,
	    // including the text field.
	    InputMap inputMap = mRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    inputMap.put(stroke, "ESCAPE");
	    mRootPane.getActionMap().put("ESCAPE", actionListener);
	    
	    return mRootPane;
		}
	}
