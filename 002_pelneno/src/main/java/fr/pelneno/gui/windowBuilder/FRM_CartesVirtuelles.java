/*
 * Modal dialog for picking a virtual card from a list read from cartesVirtuelles.xml in the
 * working directory. The constructor builds an empty window, and initialize() must be called
 * afterwards to parse the XML into mapVCard by type, create the table and fill the type combo.
 * Changing the combo selection refills the table with that type's sorted cards. OK, Enter or a
 * double click stores the selected file name with ".IN" appended and hides the dialog. Annuler,
 * Escape or closing clears it. The caller reads getSelectedVCard once setVisible(true) returns.
 */
package fr.pelneno.gui.windowBuilder;

import e.gui.ETable;

import fr.pelneno.dataModels.CarteVirtuelle;
import fr.pelneno.dataModels.DatasTableModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 *  Gestion des cartes virtuelles (FSC)
 */
public class FRM_CartesVirtuelles extends JDialog
{
	public static final Logger		logger				= LogManager.getLogger(FRM_CartesVirtuelles.class);

	private final JPanel			contentPanel		= new JPanel();
	private ETable					tabCV;
	private JComboBox				CBO_TypeVCard;
	private JScrollPane				scrollPane;

	/**
	 * Cards grouped by their XML type attribute; refreshTab sorts these lists in place each time
	 * it shows them.
	 */
	private Map<String, List<CarteVirtuelle>>	mapVCard			= new HashMap<String, List<CarteVirtuelle>>();
	/**
	 * Result of the dialog: null until OK succeeds, set back to null on cancel.
	 */
	private String					card				= null;
	private JTable table;

	public String getSelectedVCard()
	{
		return card;
	}

	/**
	 * Lecture du fichier des cartes virtuelles et initialisation de la table et de la liste des types
	 */
	public void initialize()
	{
		// Resolved against user.dir, the JVM's working directory, not the classpath.
		String appPath = System.getProperty("user.dir") + System.getProperty("file.separator");
		loadCVFromXml(appPath + "cartesVirtuelles.xml");
		// Must follow loading, because the combo is filled from mapVCard's keys; a missing or
		// unreadable file leaves the combo and table empty.
		initTabAndCbo();
	}

	private void cancelButtonAction()
	{
		card = null;
		setVisible(false);
	}

	private void okButtonAction()
	{
		if (tabCV.getSelectedRow() > -1)
		{
			// Column 0 holds the card's file value, e.g. file "123" yields "123.IN".
			card = (String) tabCV.getValueAt(tabCV.getSelectedRow(), 0) + ".IN";
			setVisible(false);
		}
		else
		{
			// With no row selected the dialog stays open and card keeps its previous value.
			JOptionPane.showMessageDialog(this, "Vous n'avez pas sélectionné une carte virtuelle ! ", "Informations", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void initTabAndCbo()
	{
		// The table must exist before the combo items are added: adding the first item to an empty
		// combo selects it and fires the combo's listener, which reads tabCV.
		tabCV = new ETable();
		scrollPane.setViewportView(tabCV);
		Vector<String> donnees = new Vector<String>();
		Vector<String> colonnes = new Vector<String>();
		colonnes.addElement("Numéro");
		colonnes.addElement("Libellé");
		colonnes.addElement("Type");
		DatasTableModel model = new DatasTableModel(donnees, colonnes);
		tabCV.setModel(model);
		tabCV.getTableHeader().setReorderingAllowed(false);
		tabCV.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		TableColumn col0 = tabCV.getColumnModel().getColumn(0);
		col0.setCellRenderer(renderer);
		col0.setMinWidth(120);
		col0.setMaxWidth(120);
		col0.setPreferredWidth(120);

		// The type column stays in the model but is shrunk to zero width.
		TableColumn col2 = tabCV.getColumnModel().getColumn(2);
		col2.setMinWidth(0);
		col2.setMaxWidth(0);
		col2.setPreferredWidth(0);

		Set<String> keySet = mapVCard.keySet();
		List<String> keyList = new ArrayList<>(keySet);
		// Types are listed alphabetically, so the first one, selected as soon as it is added, is
		// the list shown on opening.
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++)
		{
			String key = keyList.get(i);
			CBO_TypeVCard.addItem(key);
		}

		tabCV.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent arg0)
			{
				// A double click acts like OK, on the row that the first click selected.
				if (arg0.getClickCount() == 2)
				{
					okButtonAction();
				}
			}
		});
	}

	/**
	 * Gestion de la touche Echap (escape)
	 */
	@Override
	protected JRootPane createRootPane()
	{
		// JDialog builds its root pane while it is being constructed, so Escape is bound before
		// the constructor body runs; WHEN_IN_FOCUSED_WINDOW makes it work whichever component has
		// focus.
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		Action actionListener = new AbstractAction()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				cancelButtonAction();
			}
		};
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", actionListener);
		return rootPane;
	}

	/**
	 * Charger les cartes selon le type sélectionné
	 * 
	 * @param typeCard
	 */
	private void refreshTab(String typeCard)
	{
		DatasTableModel model = (DatasTableModel) tabCV.getModel();
		model.removeAllRow();
		List<CarteVirtuelle> lstCartes = new ArrayList<CarteVirtuelle>();

		// A null type or a type named ALL in any case shows every card, grouped by type in HashMap
		// key order with each group sorted.
		if (typeCard != null && !typeCard.equalsIgnoreCase("ALL"))
		{
			lstCartes = mapVCard.get(typeCard);
			Collections.sort(lstCartes);
		}
		else
		{
			Set<String> keySet = mapVCard.keySet();
			Iterator<String> itKeySet = keySet.iterator();
			while (itKeySet.hasNext())
			{
				String key = itKeySet.next();
				List<CarteVirtuelle> lstCardType = mapVCard.get(key);
				Collections.sort(lstCardType);
				for (int i = 0; i < lstCardType.size(); i++)
				{
					lstCartes.add(lstCardType.get(i));
				}
			}
		}

		if (lstCartes != null)
		{
			// All cards go into one Vector, three values per card in column order (file, name,
			// type), passed to the model in a single addRow call.
			Vector donnees = new Vector();
			for (int i = 0; i < lstCartes.size(); i++)
			{
				CarteVirtuelle card = lstCartes.get(i);
				String cardName = card.getName();
				// An empty name falls back to the file, e.g. file "42" becomes "CARTE 42".
				if (cardName.length() == 0)
				{
					cardName = "CARTE " + card.getFile();
				}
				donnees.addElement(card.getFile());
				donnees.addElement(cardName);
				donnees.addElement(card.getType());
			}
			model.addRow(donnees);
		}
	}

	/**
	 * Chargement des cartes virtuelles
	 * 
	 * @param fileName
	 */
	private void loadCVFromXml(String fileName)
	{
		try
		{
			File fic = new File(fileName);
			if (fic.exists())
			{
				SAXBuilder builder = new SAXBuilder();
				// Pas de résolution des entités externes
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(fic);
				// Reads only direct children of the root named vcard, taking their type, file and
				// name attributes.
				List<Element> lstVCard = doc.getRootElement().getChildren("vcard");
				for (int i = 0; i < lstVCard.size(); i++)
				{
					Element eltVCard = lstVCard.get(i);
					String typeCard = eltVCard.getAttributeValue("type");
					String fileCard = eltVCard.getAttributeValue("file");
					String nameCard = eltVCard.getAttributeValue("name");

					// The per-type list is created on first use, so cards of one type gather in
					// one list in file order.
					List<CarteVirtuelle> lstCartesVirtuelles = mapVCard.get(typeCard);
					if(lstCartesVirtuelles == null)
					{
						lstCartesVirtuelles = new ArrayList<CarteVirtuelle>();
						mapVCard.put(typeCard, lstCartesVirtuelles);
					}
					lstCartesVirtuelles.add(new CarteVirtuelle(typeCard, fileCard, nameCard));
				}
			}
			else
			{
				// A missing file is only logged, and the dialog then opens with no types.
				logger.warn("Fichier " + fileName + " non trouvé ! Impossible de charger la liste des cartes virtuelles !");
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and swallowed; cards already added to mapVCard are kept.
			logger.error("Impossible de charger la liste des cartes virtuelles", e);
		}
	}

	/**
	 * Create the dialog.
	 */
	public FRM_CartesVirtuelles()
	{
		setIconImage(Toolkit.getDefaultToolkit().getImage(FRM_CartesVirtuelles.class.getResource("/img/ico_48_cv.png")));
		setType(Window.Type.POPUP);
		setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelButtonAction();
			}
		});
		// Closing goes through the WindowAdapter above to cancelButtonAction, so the dialog is
		// hidden rather than disposed and card is cleared.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		// setModal(true) applies the default modality type (application modal) in place of the
		// toolkit modality set above; setVisible(true) then blocks the caller until OK or cancel
		// hides the dialog.
		setModal(true);
		setTitle("Cartes virtuelles");
		setBounds(100, 100, 416, 670);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(10);
		panel.setPreferredSize(new Dimension(0, 40));
		panel.setSize(new Dimension(0, 40));
		contentPanel.add(panel, BorderLayout.NORTH);

		JLabel lblNewLabel = new JLabel("Type de cartes virtuelles :");
		panel.add(lblNewLabel);

		CBO_TypeVCard = new JComboBox();
		CBO_TypeVCard.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				if (CBO_TypeVCard.getSelectedIndex() > -1)
				{
					refreshTab((String) CBO_TypeVCard.getSelectedItem());
				}
			}
		});
		panel.add(CBO_TypeVCard);

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						okButtonAction();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Annuler");
				cancelButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						cancelButtonAction();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

}
