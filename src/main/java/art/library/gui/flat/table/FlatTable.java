package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Tabla plana: una fila por objeto de tableData, columnas descritas con TableDataColumn.
 * Uso: añadir columnas a tableData, llamar a initialise() y después cargar datos en tableData.
 */
public class FlatTable extends FlatPanel {

	public JTable table;
	public TableData tableData = new TableData();
	public List<FlatTableListener> listFlatTableListener = new ArrayList<FlatTableListener>();

	protected FlatScrollPane scrollPane;
	protected FlatTableHeader tableHeaderRenderer;

	private Look look;
	private FlatCellRender flatCellRender;
	private FlatCellEditor flatCellEditor;
	private Map<String, TableCellRenderer> mrender = new HashMap<String, TableCellRenderer>();
	private boolean allowEditing = true;
	private boolean newable = true;
	private boolean deletable = true;
	private FlatTableHeader.MouseHeaderListener mouseHeaderListener;
	private Object[] lastSelection = new Object[0];

	public FlatTable() {
		this(null);
	}

	public FlatTable(String name) {
		super();
		setName(name);
		setLayout(new BorderLayout());
		look = new Look();

		table = new MyTable();
		table.setModel(tableData);
		tableData.setTable(table);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setFillsViewportHeight(true);
		table.setShowVerticalLines(false);
		table.setShowHorizontalLines(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSurrendersFocusOnKeystroke(true);

		scrollPane = new FlatScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportView(table);
		add(scrollPane, BorderLayout.CENTER);

		flatCellRender = new FlatCellRender(this);
		flatCellEditor = new FlatCellEditor(this);

		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !tableData.isUpdating()) {
				selectionChanged();
			}
		});
		// after a change of the rows the selection is checked once
		tableData.addTableModelListener(e -> SwingUtilities.invokeLater(() -> selectionChanged()));

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					Object[] objects = getSelectedData();
					for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
						try {
							listener.doubleClick(objects);
						} catch (Exception exception) {
						}
					}
				}
			}
		});

		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!tableData.properties.editable || table.isEditing()) {
					return;
				}
				if (e.getKeyCode() == KeyEvent.VK_DELETE && deletable) {
					Object[] objects = getSelectedData();
					if (objects.length > 0) {
						for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
							try {
								listener.delete(objects, e);
							} catch (Exception exception) {
							}
						}
					}
				} else if (e.getKeyCode() == KeyEvent.VK_INSERT && newable) {
					addRow(table.getSelectedRow() >= 0 ? table.getSelectedRow() : table.getRowCount());
				}
			}
		});

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				SwingUtilities.invokeLater(() -> resizeColumns());
			}
		});
	}

	/* ---------------------------------------------------+
	 *				INITIALISATION						  |
	 * ---------------------------------------------------+
	 */

	/**
	 * Builds the table once the columns are in tableData.
	 */
	public void initialise() {
		tableData.fireTableStructureChanged();

		table.setBackground(look.colorBackground);
		table.setForeground(look.cellColorForeground);
		table.setSelectionBackground(look.cellColorBackgroundSelected);
		table.setSelectionForeground(look.cellColorForegroundSelected);
		table.setFont(look.cellFont);
		table.setRowHeight(look.rowHeight);
		scrollPane.getViewport().setBackground(look.colorBackground);
		setBackground(look.colorBackground);

		tableHeaderRenderer = new FlatTableHeader(this);
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			header.setDefaultRenderer(tableHeaderRenderer);
			header.setBackground(look.headerColorBackground);
			header.setPreferredSize(new Dimension(0, look.headerHeight));
			if (mouseHeaderListener != null) {
				header.removeMouseListener(mouseHeaderListener);
			}
			mouseHeaderListener = tableHeaderRenderer.new MouseHeaderListener();
			header.addMouseListener(mouseHeaderListener);
		}

		for (int i = 0; i < tableData.columns.size(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setHeaderRenderer(tableHeaderRenderer);
			column.setCellEditor(flatCellEditor);
		}
		resizeColumns();
		tableData.refresh();
		revalidate();
		repaint();
	}

	private void resizeColumns() {
		if (tableHeaderRenderer == null) {
			return;
		}
		for (int i = 0; i < tableData.columns.size() && i < table.getColumnCount(); i++) {
			tableHeaderRenderer.setVisible(i, tableData.columns.get(i).visibility);
		}
	}

	/* ---------------------------------------------------+
	 *				METHODS								  |
	 * ---------------------------------------------------+
	 */

	@Override
	public Look getLook() {
		return look;
	}

	/**
	 * Render for the cells of a column (by its name).
	 */
	public void setFlatCellRender(String columnName, FlatCellRender render) {
		mrender.put(columnName, render);
		table.repaint();
	}

	public void addFlatTableListener(FlatTableListener listener) {
		listFlatTableListener.add(listener);
	}

	public void removeFlatTableListener(FlatTableListener listener) {
		listFlatTableListener.remove(listener);
	}

	public void removeFlatTableListeners() {
		listFlatTableListener.clear();
	}

	/**
	 * Table in edition mode: editable columns can be edited and rows added/removed.
	 */
	public void setEditable(boolean value) {
		tableData.properties.editable = value;
		if (!value && table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		table.repaint();
	}

	/**
	 * Allows or not the edition of the cells inside the table.
	 */
	public void allowEditing(boolean value) {
		allowEditing = value;
		if (!value && table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
	}

	public void setNewable(boolean value) {
		newable = value;
	}

	public void setDeletable(boolean value) {
		deletable = value;
	}

	/**
	 * All the objects of the table.
	 */
	public <T> T[] getData() {
		return tableData.getData();
	}

	public Object[] getSelectedData() {
		return tableData.getData(table.getSelectedRows());
	}

	public void clearSelection() {
		table.clearSelection();
	}

	public void setSelectedRow(int row) {
		if (row >= 0 && row < table.getRowCount()) {
			table.addRowSelectionInterval(row, row);
		}
	}

	public void setSelectedObjects(Object[] objects) {
		if (!SwingUtilities.isEventDispatchThread()) { // once the table shows the rows refreshed before
			SwingUtilities.invokeLater(() -> setSelectedObjects(objects));
			return;
		}
		table.clearSelection();
		if (objects == null) {
			return;
		}
		List<Object> lobject = Arrays.asList(objects);
		for (int row = 0; row < table.getRowCount(); row++) {
			Object object = tableData.getData(row);
			if (lobject.contains(object)) {
				table.addRowSelectionInterval(row, row);
			}
		}
	}

	public void scrollRectToSelected() {
		int row = table.getSelectedRow();
		if (row >= 0) {
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	public Rectangle getScrollPosition() {
		return scrollPane.getViewport().getViewRect();
	}

	public void setScrollPosition(Rectangle rectangle) {
		if (rectangle != null) {
			scrollPane.getViewport().setViewPosition(rectangle.getLocation());
		}
	}

	/**
	 * A new row was requested (internal add button / insert key).
	 */
	public void addRow(int index) {
		for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
			try {
				listener.add(index);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * The remove of a row was requested (internal remove button).
	 */
	public void removeRow(int index) {
		Object object = tableData.getData(index);
		if (object == null) {
			return;
		}
		for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
			try {
				listener.delete(new Object[] { object }, null);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * A button or selector of a cell was used.
	 */
	public void actionButton(Object source, Object[] objects) {
		for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
			try {
				listener.button(source, objects);
			} catch (Exception exception) {
			}
		}
	}

	private void selectionChanged() {
		Object[] objects = getSelectedData();
		if (Arrays.equals(objects, lastSelection)) {
			return;
		}
		lastSelection = objects;
		for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
			try {
				listener.selection(objects);
			} catch (Exception exception) {
			}
		}
	}

	private void modified(Object object) {
		for (FlatTableListener listener : new ArrayList<FlatTableListener>(listFlatTableListener)) {
			try {
				listener.modified(object);
			} catch (Exception exception) {
			}
		}
	}

	/* ---------------------------------------------------+
	 *				LOOK								  |
	 * ---------------------------------------------------+
	 */

	public class Look extends FlatPanel.Look {
		public Color colorBackground;
		public Font cellFont;
		public Font cellFontSelected;
		public boolean cellOpaque;
		public boolean cellOpaqueSelected;
		public Color cellColorBackground;
		public Color cellColorForeground;
		public Color cellColorBackgroundSelected;
		public Color cellColorForegroundSelected;
		public int rowHeight;
		public Font headerFont;
		public Color headerColorBackground;
		public Color headerColorForeground;
		public Color headerColorBorder;
		public boolean headerBorder;
		public Insets headerInsets;
		public int headerHeight;

		public Look() {
			try {
				colorBackground = FlatGUI.lookDesign.getColor("table.color.background");
				cellFont = FlatGUI.lookDesign.getFont("table.cell.font");
				cellFontSelected = FlatGUI.lookDesign.getFont("table.cell.font.selected");
				cellOpaque = FlatGUI.lookDesign.getBoolean("table.cell.opaque");
				cellOpaqueSelected = FlatGUI.lookDesign.getBoolean("table.cell.opaque.selected");
				cellColorBackground = FlatGUI.lookDesign.getColor("table.cell.color.background");
				cellColorForeground = FlatGUI.lookDesign.getColor("table.cell.color.foreground");
				cellColorBackgroundSelected = FlatGUI.lookDesign.getColor("table.cell.color.selected.background");
				cellColorForegroundSelected = FlatGUI.lookDesign.getColor("table.cell.color.selected.foreground");
				rowHeight = FlatGUI.lookDesign.getInteger("table.cell.height");
				headerFont = FlatGUI.lookDesign.getFont("table.header.font");
				headerColorBackground = FlatGUI.lookDesign.getColor("table.header.color.background");
				headerColorForeground = FlatGUI.lookDesign.getColor("table.header.color.foreground");
				headerColorBorder = FlatGUI.lookDesign.getColor("table.header.color.border");
				headerBorder = FlatGUI.lookDesign.getBoolean("table.header.border");
				headerInsets = FlatGUI.lookDesign.getInsets("table.header.margin");
				headerHeight = FlatGUI.lookDesign.getInteger("table.header.height");
			} catch (Exception e) {
			}
			if (colorBackground == null) {
				colorBackground = Color.white;
			}
			if (cellFont == null) {
				cellFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
			}
			if (cellFontSelected == null) {
				cellFontSelected = cellFont.deriveFont(Font.BOLD);
			}
			if (cellColorBackground == null) {
				cellColorBackground = colorBackground;
			}
			if (cellColorForeground == null) {
				cellColorForeground = Color.darkGray;
			}
			if (cellColorBackgroundSelected == null) {
				cellColorBackgroundSelected = new Color(105, 173, 225);
			}
			if (cellColorForegroundSelected == null) {
				cellColorForegroundSelected = Color.white;
			}
			if (headerFont == null) {
				headerFont = cellFont.deriveFont(Font.BOLD);
			}
			if (headerColorBackground == null) {
				headerColorBackground = colorBackground;
			}
			if (headerColorForeground == null) {
				headerColorForeground = cellColorForeground;
			}
			if (headerColorBorder == null) {
				headerColorBorder = Color.lightGray;
			}
			if (headerInsets == null) {
				headerInsets = new Insets(0, 4, 0, 4);
			}
			if (rowHeight <= 0) {
				rowHeight = 22;
			}
			if (headerHeight <= 0) {
				headerHeight = 24;
			}
			background = colorBackground;
		}
	}

	/* ---------------------------------------------------+
	 *				TABLE								  |
	 * ---------------------------------------------------+
	 */

	private class MyTable extends JTable {

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			try {
				TableCellRenderer render = mrender.get(getColumnName(column));
				if (render != null) {
					return render;
				}
			} catch (Exception e) {
			}
			return (flatCellRender != null) ? flatCellRender : super.getCellRenderer(row, column);
		}

		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			return (flatCellEditor != null) ? flatCellEditor : super.getCellEditor(row, column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			if (!allowEditing) {
				TableDataColumn dataColumn = tableData.getTableDataColumn(column);
				if (dataColumn == null || !dataColumn.alwaysEditable) {
					return false;
				}
			}
			return super.isCellEditable(row, column);
		}

		@Override
		public void editingStopped(ChangeEvent e) {
			int row = getEditingRow();
			Object object = tableData.getData(row);
			super.editingStopped(e);
			if (object != null) {
				modified(object);
			}
		}
	}
}
