package e.gui;

import javax.swing.JTable;

/**
 * Stand-in for the ETable of the salma-hayek GUI library: a plain JTable.
 */
public class ETable extends JTable {

	private static final long serialVersionUID = 1L;

	public ETable() {
		super();
		setFillsViewportHeight(true);
	}
}
