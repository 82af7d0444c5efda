/*
 * Keeps every cell in one flat vector, filled row after row in column order. The row count is the
 * cell count divided by the column count, and a cell's index is row × column count + column.
 * addRow fires an insertion event only for complete new rows, and every cell can be edited in
 * place.
 */
package fr.pelneno.dataModels;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modèle de table alimenté par une suite plate de cellules, ligne après ligne, dans l'ordre des colonnes
 */
public class DatasTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Vector<Object> cellules = new Vector<>();
	private final Vector<?> colonnes;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public DatasTableModel(Vector cellules, Vector colonnes) {
		this.colonnes = colonnes;
		if (cellules != null)
			this.cellules.addAll(cellules);
	}

	/** Ajoute des cellules (une ou plusieurs lignes complètes) */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void addRow(Vector cellulesLigne) {
		// The row count is taken before appending so the event covers only new rows: with 3
		// columns and 6 cells, adding 4 cells gives 10 / 3 = 3 rows, and the event covers row 2
		// alone.
		int premiere = getRowCount();
		cellules.addAll(cellulesLigne);
		if (getRowCount() > premiere)
			fireTableRowsInserted(premiere, getRowCount() - 1);
	}

	public void removeAllRow() {
		cellules.clear();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		// With no columns the count is 0, which avoids dividing by zero; trailing cells that do
		// not fill a row are not counted.
		return colonnes.isEmpty() ? 0 : cellules.size() / colonnes.size();
	}

	@Override
	public int getColumnCount() {
		return colonnes.size();
	}

	@Override
	public String getColumnName(int column) {
		return String.valueOf(colonnes.get(column));
	}

	@Override
	public Object getValueAt(int row, int column) {
		// With 3 columns, row 2, column 1 reads index 2 × 3 + 1 = 7.
		return cellules.get(row * colonnes.size() + column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		cellules.set(row * colonnes.size() + column, value);
		fireTableCellUpdated(row, column);
	}
}
