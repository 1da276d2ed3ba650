/*
 * Draws the header cells of a FlatTable as labels and handles mouse work on the header. A popup
 * menu holds a check item per column to show or hide it, plus a special item for the index column.
 * The mouse listener and the column model listener share the mousePressed and columnResized flags.
 * A mouse-driven resize stores each column's width as a fraction of the table width, which
 * setVisible uses to restore it, and suppresses the sort that a left-button release would
 * otherwise trigger. The sort flips direction when the same column is clicked again.
 */
package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlatTableHeader extends FlatLabel implements TableCellRenderer {

	private FlatTable flatTable;
	private FlatPopupMenu popup = new FlatPopupMenu();
	/**
	 * One listener instance serves every ordinary column item; it finds the column by the item's
	 * action command.
	 */
	private MyPopupListener popupListener = new MyPopupListener();
	/**
	 * Set while a header button is held down; columnMarginChanged only records widths during that
	 * time, and a recorded resize makes the next release skip sorting.
	 */
	private boolean mousePressed = false;
	private boolean columnResized = false;

	private ImageIcon iconUp;
	private ImageIcon iconDown;
	/**
	 * Stays null when no column has renderType 11; with several such columns it holds the item of
	 * the last one.
	 */
	private FlatMenuItemCheck menuItemIndex = null;

	public FlatTableHeader(FlatTable flatTable) {
		this.flatTable = flatTable;
		// Columns with renderType 11 get the index item followed by a separator; columns with
		// renderType 6 get no menu item at all; all others get a check item showing their current
		// visibility.
		for (TableDataColumn dataColumn : flatTable.tableData.columns) {
			if (dataColumn.renderType == 11) {
				menuItemIndex = new FlatMenuItemCheck(dataColumn.name);
				menuItemIndex.setSelected(flatTable.tableData.indexable);
				menuItemIndex.setStayOpen(true);
				menuItemIndex.addActionListener(new MyPopupListenerIndex());
				popup.add(menuItemIndex);
				popup.addSeparator();
				continue;
			}
			if (dataColumn.renderType != 6) {
				dataColumn.menuItem = new FlatMenuItemCheck(dataColumn.name);
				dataColumn.menuItem.setSelected(dataColumn.visibility);
				dataColumn.menuItem.addActionListener(popupListener);
				dataColumn.menuItem.setStayOpen(true);
				popup.add(dataColumn.menuItem);
			}
		}
		// Both sort arrows are built once from bundled images with the header foreground colour
		// passed in, so a later change of that colour is not reflected.
		iconUp = new ImageIcon(FlatGUI.getImage22url(Color.black, flatTable.getLook().headerColorForeground, 15, FlatGUI.getResourceURL("data/icons/16x16/uparrow54.png")));
		iconDown = new ImageIcon(FlatGUI.getImage22url(Color.black, flatTable.getLook().headerColorForeground, 15, FlatGUI.getResourceURL("data/icons/16x16/downarrow54.png")));

		// Lets mouse-driven resizes be captured as width fractions.
		flatTable.table.getColumnModel().addColumnModelListener(new MyTableColumnModelListener());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		TableDataColumn dataColumn = flatTable.tableData.columns.get(column);
		// Render types 11 and 6 show no header text; all other columns show the column name.
		if (dataColumn.renderType == 11) {
			setText("");
		} else if (dataColumn.renderType == 6) {
			setText("");
		} else {
			setText((String) value);
		}

		// The arrow appears only on the column whose name matches the current sort column,
		// ignoring case; all other headers clear their icon.
		if (flatTable.tableData.properties.sortNameColumn.equalsIgnoreCase((String) value)) {
			if (flatTable.tableData.properties.sortAscendent) {
				setIcon(iconUp);
			} else {
				setIcon(iconDown);
			}
		} else {
			setIcon((Icon)null);
		}		

		// The matte line draws the bottom and right edges in a darker border colour outside the
		// header insets; with headerBorder off, the border left from an earlier call stays.
		if (flatTable.getLook().headerBorder) {
			Border border1 = new EmptyBorder(flatTable.getLook().headerInsets);
			Border border2 = new MatteBorder(0, 0, 1, 1, flatTable.getLook().headerColorBorder.darker());
			setBorder(new CompoundBorder(border2, border1));
		}

		getLook().opaque = true;
		getLook().colorForeground = flatTable.getLook().headerColorForeground;
		getLook().colorBackground = flatTable.getLook().headerColorBackground;
		getLook().font = flatTable.getLook().headerFont;
		getLook().verticalAlignment = SwingConstants.CENTER;
		getLook().horizontalAlignment = flatTable.tableData.getTableDataColumn((String) value).horizontalAlingment;
		// Keeps the current width and forces only the height to the configured header height.
		setPreferredSize(new Dimension(getWidth(), flatTable.getLook().headerHeight));
		revalidate();
		repaint();
		return this;
	}

	/**
	 * Hiding pins every width bound to zero so the user cannot drag the column open. Showing sets
	 * the bounds back from the column definition.
	 */
	public void setVisible(int column, boolean visibility) {
		TableDataColumn dataColumn = flatTable.tableData.columns.get(column);
		dataColumn.visibility = visibility;
		if (!dataColumn.visibility) {
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(0);
			flatTable.table.getColumn(dataColumn.name).setWidth(0);
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(0);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(0);
			flatTable.table.getColumn(dataColumn.name).setWidth(0);
		} else {
			// A stored fraction wins over minWidth: with a table 800 pixels wide and widht 0.25,
			// the preferred width becomes 200.
			int preferredWidth = dataColumn.minWidth;
			if(dataColumn.widht > 0) {
				preferredWidth  =  (int)(flatTable.table.getWidth()*dataColumn.widht);
			}
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(preferredWidth);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(dataColumn.maxWidth);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(dataColumn.minWidth);
			flatTable.table.getColumn(dataColumn.name).setWidth(preferredWidth);
			flatTable.table.getColumn(dataColumn.name).setPreferredWidth(preferredWidth);
			flatTable.table.getColumn(dataColumn.name).setMaxWidth(dataColumn.maxWidth);
			flatTable.table.getColumn(dataColumn.name).setMinWidth(dataColumn.minWidth);
			flatTable.table.getColumn(dataColumn.name).setWidth(preferredWidth);

		}
		flatTable.table.repaint();
	}

	public class MyPopupListenerIndex implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// indexable starts false and takes the column's new visibility only if a column named
			// like the index item is found, so it stays false when none matches.
			flatTable.tableData.indexable = false;
			for (int i = 0; i < flatTable.tableData.columns.size(); i++) {
				TableDataColumn tableDataColumn = flatTable.tableData.columns.get(i);
				if (tableDataColumn.name.equalsIgnoreCase(menuItemIndex.getText())) {
					flatTable.tableData.indexable = !tableDataColumn.visibility;
					setVisible(i, !tableDataColumn.visibility);
					return;
				}
			}
		}
	}

	public class MyPopupListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The first column whose name equals the action command, ignoring case, is toggled; an
			// unmatched command changes nothing.
			String columnName = e.getActionCommand();
			for (int i = 0; i < flatTable.tableData.columns.size(); i++) {
				TableDataColumn tableDataColumn = flatTable.tableData.columns.get((int) (i));
				if (tableDataColumn.name.equalsIgnoreCase(columnName)) {
					setVisible((int) (i), !tableDataColumn.visibility);
					return;
				}
			}
		}
	}

	public class MouseHeaderListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// The modifiers must equal BUTTON3_MASK exactly, so a right click with a modifier key
			// held does not open the menu.
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				// Refreshes the index item's check mark from indexable, which may have changed
				// since the menu was last shown.
				if (menuItemIndex != null) {
					menuItemIndex.setSelected(flatTable.tableData.indexable);
				}
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Clears any resize left from an earlier press so only a resize during this press can
			// block the sort.
			mousePressed = true;
			columnResized = false;

			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {

				return;
			}

			JTableHeader header = (JTableHeader) flatTable.table.getTableHeader();
			TableColumnModel tableColumnModel = header.getColumnModel();
			String columnName = flatTable.table.getColumnName(tableColumnModel.getColumnIndexAtX(e.getX()));
			TableDataColumn column = flatTable.tableData.getTableDataColumn(columnName);
			// selected column

			for (int i = 0; i < flatTable.tableData.columns.size(); i++) {
				// Exactly one column, the one under the cursor, stays flagged as pressed.
				flatTable.tableData.columns.get(i).mousePressed = false;
			}
			column.mousePressed = true;
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			mousePressed = false;
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				return;
			}
			if (columnResized) {
				columnResized = false;
				return;
			}

			JTableHeader header = (JTableHeader) flatTable.table.getTableHeader();
			TableColumnModel tableColumnModel = header.getColumnModel();
			String columnName = flatTable.table.getColumnName(tableColumnModel.getColumnIndexAtX(e.getX()));
			TableDataColumn column = flatTable.tableData.getTableDataColumn(columnName);
			// selected column
			if (column.renderType == 6) {
				return;
			}
			if (column.renderType == 11) {
				return;
			}
			for (int i = 0; i < flatTable.tableData.columns.size(); i++) {
				flatTable.tableData.columns.get(i).mousePressed = false;
			}

			// Sorted by "Name" ascending, a release on Name sorts descending; a release on "Date"
			// then sorts by Date and keeps the descending direction.
			if (flatTable.tableData.properties.sortNameColumn.equalsIgnoreCase(column.name)) {
				flatTable.tableData.properties.sortAscendent = !flatTable.tableData.properties.sortAscendent;
			}
			flatTable.tableData.properties.sortNameColumn = column.name;
			flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
			flatTable.table.repaint();
		}
	}

	public class MyTableColumnModelListener implements TableColumnModelListener {

		public void columnAdded(TableColumnModelEvent e) {
		}

		public void columnRemoved(TableColumnModelEvent e) {
		}

		public void columnMoved(TableColumnModelEvent e) {
		}

		public void columnMarginChanged(ChangeEvent e) {
			// Width changes made in code, such as those in setVisible, happen with no button
			// pressed and are not recorded.
			if (!mousePressed) {
				return;
			}
			columnResized = true;
			
			// Each fraction is the column width over the table width, so 200 of 800 pixels gives
			// 0.25; a table of zero width is skipped to avoid dividing by zero.
			for (TableDataColumn dataColumn : flatTable.tableData.columns) {
				if (flatTable.table.getWidth() > 0) {
					TableColumn tableColumn = flatTable.table.getColumn(dataColumn.name);
					dataColumn.widht = (float)tableColumn.getWidth() / (float)flatTable.table.getWidth();
				}
			}
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}
	}
}
