/*
 * Swing window for editing the property entries of the session-factory in the hibernate.cfg.xml
 * classpath resource. The constructor builds the components first, then parses the XML into xmlDoc
 * and fills the table with one row per property. Clicking a row puts that property's Element in
 * propertyAffichee and shows its name and value. Save copies the text field into that Element and
 * writes the whole document to hibernate.cfg2.xml.
 */
package fr.pelneno.jfse.serveur;

import fr.pelneno.dataModels.DatasTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ServeurHibernateConf extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JScrollPane jScrollPane = null;
	/**
	 * Column 2 of its model holds the JDOM Element itself, which the mouse listener casts back to
	 * select the property.
	 */
	private JTable TAB_Hibernate = null;
	private JPanel jPanel = null;
	private JLabel LBL_Property = null;
	private JTextField TXT_Value = null;
	private JButton CMD_Save = null;
	/**
	 * Parsed document kept in memory, so edits made through propertyAffichee are the ones written
	 * by enregistrerXML.
	 */
	private Document xmlDoc = null;
	private Element propertyAffichee = null;
	
	
	private void chargerHibernateXML() {
		
		try {
			
			InputStream is = this.getClass().getResourceAsStream("/hibernate.cfg.xml");
			
			SAXBuilder sxb =  new SAXBuilder();
			xmlDoc = sxb.build(is);	
			
			Element racine = xmlDoc.getRootElement().getChild("session-factory");
			List<Element> listProperties = racine.getChildren("property");
            Iterator<Element> it         = listProperties.iterator();
            // Filled as a flat sequence of name, value and Element, three entries per property,
            // matching the three column names.
            Vector donnees = new Vector();
            Vector colonnes = new Vector();
            colonnes.addElement("Property");
            colonnes.addElement("Value");
            colonnes.addElement("Element");
            
            Element property=null;
            while(it.hasNext()){
            	property = it.next();
            	donnees.addElement(property.getAttributeValue("name"));
            	donnees.addElement(property.getValue());
            	donnees.addElement(property);
            }
            DatasTableModel model = new DatasTableModel(donnees, colonnes);
            TAB_Hibernate.setModel(model);
			
            
		} catch (Exception ex) {
			// Any parse failure, including a missing resource, only shows a dialog and leaves the
			// table empty.
			JOptionPane.showMessageDialog(null, "ERREUR");
		}
			
		
	}
	
	private void afficherProperty(Element property) {
		propertyAffichee = property;
		LBL_Property.setText(property.getAttributeValue("name")+" : ");
    	TXT_Value.setText(property.getValue());
	}
	
	private void enregistrerXML() { 
		try {

			// With no row selected yet, the document is still written, unchanged.
			if (propertyAffichee != null) propertyAffichee.setText(TXT_Value.getText());
			XMLOutputter out = new XMLOutputter();
			// hibernate.cfg2.xml must already exist as a classpath resource outside a jar.
			// Otherwise getResource or the FileWriter fails, and an error dialog is shown.
			try (FileWriter writer = new FileWriter(new File(this.getClass().getResource("/hibernate.cfg2.xml").toURI()), StandardCharsets.UTF_8)) {
				out.output(xmlDoc, writer);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "ERREUR");
		}
	}
	
	
	
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTAB_Hibernate());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes TAB_Hibernate	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTAB_Hibernate() {
		if (TAB_Hibernate == null) {
			TAB_Hibernate = new JTable();
			TAB_Hibernate.addMouseListener(new MouseAdapter() { 
				public void mouseReleased(MouseEvent e) {
					// A release with no selected row is ignored.
					if (TAB_Hibernate.getSelectedRow()>-1) afficherProperty((Element)TAB_Hibernate.getValueAt(TAB_Hibernate.getSelectedRow(), 2)); 
				}
			});
		}
		return TAB_Hibernate;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			// The label is created here, so afficherProperty needs getJPanel to have run, which
			// initialize ensures.
			LBL_Property = new JLabel();
			LBL_Property.setText("---");
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout);
			jPanel.add(LBL_Property, null);
			jPanel.add(getTXT_Value(), null);
			jPanel.add(getCMD_Save(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes TXT_Value	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTXT_Value() {
		if (TXT_Value == null) {
			TXT_Value = new JTextField();
			TXT_Value.setPreferredSize(new Dimension(300, 26));
		}
		return TXT_Value;
	}

	/**
	 * This method initializes CMD_Save	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCMD_Save() {
		if (CMD_Save == null) {
			CMD_Save = new JButton();
			CMD_Save.setText("Enregistrer");
			CMD_Save.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					enregistrerXML();
				}
			});
		}
		return CMD_Save;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ServeurHibernateConf thisClass = new ServeurHibernateConf();
				thisClass.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * This is the default constructor
	 */
	public ServeurHibernateConf() {
		super();
		// Must run before chargerHibernateXML, which sets the model on TAB_Hibernate created
		// during initialize.
		initialize();
		chargerHibernateXML();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(876, 343);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

}
