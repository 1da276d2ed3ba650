package art.library.gui.flat.table.Model;

import art.library.gui.FlatGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Modelo de datos de FlatTable: columnas, objetos (una fila por objeto), filtro y ordenación.
 * Los valores de cada celda se leen del objeto de la fila con el campo/método de su columna.
 */
public class TableData extends AbstractTableModel {

	// Columns
	public List<TableDataColumn> columns = new ArrayList<TableDataColumn>();

	// Properties
	public TableProperties properties = new TableProperties();

	// All the objects
	public List<Object> data = new ArrayList<Object>();

	// Objects shown (filtered, sorted and limited)
	public List<Object> dataFiltered = new ArrayList<Object>();

	// Objects the table shows now (the event thread takes the last dataFiltered)
	private List<Object> shown = dataFiltered;

	// Index column visible
	public boolean indexable = false;

	private int maximumRows = Integer.MAX_VALUE;
	private Predicate<Object> filter = null;
	private JTable table = null;
	private boolean updating = false;

	/* ---------------------------------------------------+
	 *				COLUMNS								  |
	 * ---------------------------------------------------+
	 */

	public void addTableColumn(TableDataColumn column) {
		columns.add(column);
		fireStructureChanged();
	}

	public TableDataColumn getTableDataColumn(String name) {
		for (TableDataColumn column : columns) {
			if (column.name.equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public TableDataColumn getTableDataColumn(int index) {
		try {
			if (table != null) {
				index = table.convertColumnIndexToModel(index);
			}
			return columns.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	/* ---------------------------------------------------+
	 *				DATA								  |
	 * ---------------------------------------------------+
	 */

	public synchronized void setData(Object[] objects) {
		data = new ArrayList<Object>(objects == null ? Collections.emptyList() : Arrays.asList(objects));
		refresh();
	}

	public synchronized void setData(List<?> objects) {
		data = new ArrayList<Object>(objects == null ? Collections.emptyList() : objects);
		refresh();
	}

	/**
	 * The table works directly over the list of the caller, changes are shown with updateReferenceChanges().
	 */
	@SuppressWarnings("unchecked")
	public synchronized void setDataReference(List<?> objects) {
		data = (objects == null) ? new ArrayList<Object>() : (List<Object>) objects;
		refresh();
	}

	public synchronized void updateReferenceChanges() {
		refresh();
	}

	public synchronized void addData(Object object) {
		data.add(object);
		refresh();
	}

	public synchronized void addData(Object[] objects) {
		data.addAll(Arrays.asList(objects));
		refresh();
	}

	public synchronized void addData(List<?> objects) {
		data.addAll(objects);
		refresh();
	}

	public synchronized void removeData(Object object) {
		data.remove(object);
		refresh();
	}

	public synchronized void removeData(List<?> objects) {
		for (Object object : objects) {
			data.remove(object);
		}
		refresh();
	}

	public synchronized void clearData() {
		data = new ArrayList<Object>();
		refresh();
	}

	/**
	 * All the objects of the table (not only the shown ones), in an array of their common class (callers
	 * read it as an array of the type they put in the table).
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T[] getData() {
		Class<?> type = data.isEmpty() || data.get(0) == null ? Object.class : data.get(0).getClass();
		for (Object object : data)
			while (object != null && !type.isInstance(object))
				type = type.getSuperclass();
		return (T[]) data.toArray((Object[]) java.lang.reflect.Array.newInstance(type, 0));
	}

	/**
	 * Object of a shown row.
	 */
	public Object getData(int row) {
		try {
			return shown.get(row);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Objects of the shown rows.
	 */
	public Object[] getData(int[] rows) {
		List<Object> result = new ArrayList<Object>();
		List<Object> shown = this.shown;
		for (int row : rows) {
			if (row >= 0 && row < shown.size()) {
				result.add(shown.get(row));
			}
		}
		return result.toArray();
	}

	public void setMaximumRows(int maximumRows) {
		this.maximumRows = (maximumRows <= 0) ? Integer.MAX_VALUE : maximumRows;
		refresh();
	}

	/* ---------------------------------------------------+
	 *				FILTER AND SORT						  |
	 * ---------------------------------------------------+
	 */

	public void setFilter(Predicate<Object> filter) {
		this.filter = filter;
		refresh();
	}

	/**
	 * True while the shown rows are being replaced (the selection changes are internal).
	 */
	public boolean isUpdating() {
		return updating;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void sort(String nameColumn, boolean ascendent) {
		properties.sortNameColumn = (nameColumn == null) ? "" : nameColumn;
		properties.sortAscendent = ascendent;
		refresh();
	}

	/**
	 * Rebuilds the shown rows (filter, sort and maximum) and notifies the table.
	 */
	public synchronized void refresh() {
		List<Object> result = new ArrayList<Object>();
		for (Object object : new ArrayList<Object>(data)) {
			try {
				if (filter == null || filter.test(object)) {
					result.add(object);
				}
			} catch (Exception e) {
				result.add(object);
			}
		}

		TableDataColumn column = getTableDataColumn(properties.sortNameColumn);
		if (column != null && column.renderType != TableDataColumn.CELL_RENDER_INTERNAL && column.renderType != TableDataColumn.CELL_RENDER_INTERNAL_INDEX) {
			Comparator<Object> comparator = new ValueComparator(column);
			if (!properties.sortAscendent) {
				comparator = comparator.reversed();
			}
			try {
				Collections.sort(result, comparator);
			} catch (Exception e) {
			}
		}

		if (result.size() > maximumRows) {
			result = new ArrayList<Object>(result.subList(0, maximumRows));
		}

		final List<Object> newData = result;
		dataFiltered = newData; // the rows shown once the table takes them
		if (SwingUtilities.isEventDispatchThread()) {
			update(newData);
		} else {
			SwingUtilities.invokeLater(() -> update(newData));
		}
	}

	// The selected objects stay selected, the selection is notified once (only if it changed)
	private void update(List<Object> newData) {
		Object[] selected = (table != null) ? getData(table.getSelectedRows()) : new Object[0];
		updating = true;
		try {
			shown = newData;
			fireTableDataChanged();
			if (table != null && selected.length > 0) {
				for (Object object : selected) {
					int row = shown.indexOf(object);
					if (row >= 0) {
						table.addRowSelectionInterval(row, row);
					}
				}
			}
		} finally {
			updating = false;
		}
	}

	// Columns added before FlatTable.initialise() are built there
	private void fireStructureChanged() {
		if (SwingUtilities.isEventDispatchThread()) {
			fireTableStructureChanged();
		}
	}

	/* ---------------------------------------------------+
	 *				VALUES								  |
	 * ---------------------------------------------------+
	 */

	/**
	 * Value of the column for the object of a row.
	 */
	public Object getValue(Object object, TableDataColumn column) {
		try {
			if (column.field == null || column.field.isEmpty()) {
				return object;
			}
			if (column.object != null) {
				return FlatGUI.getValue(column.object, column.field, object);
			}
			return FlatGUI.getValue(object, column.field);
		} catch (Exception e) {
			return "";
		}
	}

	public void setValue(Object object, TableDataColumn column, Object value) {
		try {
			String field = (column.setField != null) ? column.setField : column.field;
			if (column.renderType == TableDataColumn.CELL_RENDER_TIME && column.formatDate != null && value instanceof String) {
				value = column.formatDate.parse((String) value).getTime();
			}
			FlatGUI.setValue(field, value, object);
		} catch (Exception e) {
		}
	}

	/* ---------------------------------------------------+
	 *				TABLE MODEL							  |
	 * ---------------------------------------------------+
	 */

	@Override
	public int getRowCount() {
		return shown.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column).name;
	}

	@Override
	public Object getValueAt(int row, int column) {
		try {
			TableDataColumn dataColumn = columns.get(column);
			if (dataColumn.renderType == TableDataColumn.CELL_RENDER_INTERNAL_INDEX) {
				return row + 1;
			}
			if (dataColumn.renderType == TableDataColumn.CELL_RENDER_INTERNAL) {
				return "";
			}
			Object value = getValue(shown.get(row), dataColumn);
			return (value == null) ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		try {
			TableDataColumn dataColumn = columns.get(column);
			if (dataColumn.editorType == TableDataColumn.CELL_EDITOR_NONE || dataColumn.editorType == TableDataColumn.CELL_EDITOR_INTERNAL_INDEX) {
				return false;
			}
			if (dataColumn.alwaysEditable) {
				return true;
			}
			return properties.editable && dataColumn.editable;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (value == null) {
			return;
		}
		try {
			setValue(shown.get(row), columns.get(column), value);
		} catch (Exception e) {
		}
	}

	private class ValueComparator implements Comparator<Object> {
		private TableDataColumn column;

		private ValueComparator(TableDataColumn column) {
			this.column = column;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int compare(Object o1, Object o2) {
			Object v1 = getValue(o1, column);
			Object v2 = getValue(o2, column);
			if (v1 == null && v2 == null) {
				return 0;
			}
			if (v1 == null) {
				return -1;
			}
			if (v2 == null) {
				return 1;
			}
			if (v1 instanceof Number && v2 instanceof Number) {
				return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
			}
			if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
				if (v1 instanceof String) {
					return ((String) v1).compareToIgnoreCase((String) v2);
				}
				return ((Comparable) v1).compareTo(v2);
			}
			return v1.toString().compareToIgnoreCase(v2.toString());
		}
	}
}
