/*
 * Builds and serves the cell editors of a FlatTable. For each edit, the editor picks a component
 * by the column's editorType: text fields, formatted fields, combo boxes, buttons or a date
 * picker. It remembers the column and row being edited so that the add-row and remove-row buttons
 * can act on them. Editing starts only on a double click or F2, and only the two text field kinds
 * give back a value.
 */
package art.library.gui.flat.table;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatFormattedTextField;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FlatCellEditor extends AbstractCellEditor implements TableCellEditor {
	private FlatTable flatTable;

	public FlatCellEditor(FlatTable flatTable) {
		this.flatTable = flatTable;
	}

	/**
	 * Set by each getTableCellEditorComponent call and read later by internalActionPerformed, so a
	 * button acts on the row of the most recent edit; -1 until the first edit.
	 */
	private TableDataColumn column = null;
	private int rowIndex = -1;

	/**
	 * Runs from the button built for editorType 5 or 6: type 6 removes the stored row and type 5
	 * adds a row at that index; other types do nothing.
	 */
	private void internalActionPerformed() {
		if (column.editorType == 6) {
			flatTable.removeRow(rowIndex);
		} else if (column.editorType == 5) {
			flatTable.addRow(rowIndex);
		}
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// AbstractCellEditor accepts every event, so the filtering below decides alone; any event
		// that is neither a mouse nor a key event, including the null that JTable's
		// editCellAt(row, column) passes, is refused.
		boolean editable = super.isCellEditable(e);

		if (editable) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				return me.getClickCount() >= 2;
			}
			if (e instanceof KeyEvent) {
				KeyEvent ke = (KeyEvent) e;
				return ke.getKeyCode() == KeyEvent.VK_F2;
			}
		}
		return false;
	}

	/**
	 * Replaced on every getTableCellEditorComponent call and read by getCellEditorValue when
	 * editing stops.
	 */
	JComponent editorComponent = null;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
		// The column definition is found through the header name of the view column, so the shown
		// name must match a TableDataColumn name.
		String columnName = flatTable.table.getColumnName(vColIndex);
		TableDataColumn column = flatTable.tableData.getTableDataColumn(columnName);

		this.column = column;
		this.rowIndex = rowIndex;

		// A new component is built on every call; the combo box, button and date picker listeners
		// report through flatTable.actionButton with the data of the currently selected rows.
		switch (column.editorType) {
			case 0: {
				FlatTextField textField = new FlatTextField();
				// value must be non-null here, because toString is called on it directly.
				textField.setDefaultText(value.toString());
				textField.setNumeric(column.numeric, column.minValue, column.maxValue);
				textField.markChanges(column.markChanges);
				editorComponent = textField;
				break;
			}
			case 1: {
				FlatTextField textField = new FlatTextField();
				textField.setDefaultText(value.toString());
				textField.markChanges(column.markChanges);
				editorComponent = textField;
				break;
			}
			case 2: {
				FlatFormattedTextField textField = new FlatFormattedTextField(column.formatMask);
				// The cell value is formatted with the column's date format, so it must be a type
				// that format accepts.
				textField.setText(column.formatDate.format(value));
				textField.getLook().border = true;
				textField.revalidate();
				editorComponent = textField;
				break;
			}
			case 9: {
				FlatComboBox combobox = new FlatComboBox();
				combobox.setName(columnName);

				combobox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						flatTable.actionButton(actionEvent.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
					}
				});
				editorComponent = combobox;
				break;
			}
			case 3: {
				FlatFormattedTextField textField = new FlatFormattedTextField(column.formatMask);
				textField.setNumeric(column.numeric, column.minValue, column.maxValue);
				textField.getLook().border = true;
				textField.revalidate();
				textField.setDefaultText(value.toString());
				textField.setNumeric(column.numeric, column.minValue, column.maxValue);
				textField.markChanges(column.markChanges);
				editorComponent = textField;
				break;
			}
			case 4: {
				FlatButton button = new FlatButton();

				button.setName(columnName);
				button.getLook().horizontalAlignment = column.horizontalAlingment;
				button.getLook().focus = false;
				button.setIcon(flatTable.tableData.getTableDataColumn(vColIndex).getIconURL());
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						flatTable.actionButton(actionEvent.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
					}
				});
				editorComponent = button;
				break;
			}
			// Types 6 and 5 share one button; internalActionPerformed later tells them apart by
			// column.editorType.
			case 6:
			case 5: {
				FlatButton button = new FlatButton();

				button.getLook().horizontalAlignment = column.horizontalAlingment;
				button.getLook().focus = false;
				button.setIcon(flatTable.tableData.getTableDataColumn(vColIndex).getIconURL());
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						internalActionPerformed();
					}
				});
				editorComponent = button;
				break;
			}
			case 7: {
				FlatComboBox comboBoolean = new FlatComboBox();
				comboBoolean.setItems(new Boolean[] { false, true });
				comboBoolean.setName(columnName);
				// Boolean.valueOf gives true only for the text "true" in any case, so every other
				// value selects false.
				comboBoolean.setSelectedItem(Boolean.valueOf(value.toString()));
				comboBoolean.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {
						flatTable.actionButton(e.getSource(), flatTable.tableData.getData(flatTable.table.getSelectedRows()));
					}
				});
				editorComponent = comboBoolean;
				break;
			}
			case 11: {
				// The cell value must be the text of a long timestamp, because Long.valueOf parses
				// it.
				FlatDatePicker datePicker = new FlatDatePicker(Long.valueOf(value.toString()), (byte) 0, 2);
				datePicker.addListener(datePicker.new DatePickerListener() {
					@Override
					public void time(long timestamp) {
						flatTable.actionButton(datePicker, flatTable.tableData.getData(flatTable.table.getSelectedRows()));
					}

					@Override
					public void timeChanged(long timestamp) {
					}

					@Override
					public void search(long timestamp) {
					}
				});
				editorComponent = datePicker;
				break;
			}
		}
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue() {
		// Only the two text field kinds yield their text; the button, combo box and date picker
		// editors yield null.
		if (editorComponent instanceof FlatTextField) {
			return ((FlatTextField) editorComponent).getText();
		} else if (editorComponent instanceof FlatFormattedTextField) {
			return ((FlatFormattedTextField) editorComponent).getText();
		}
		return null;
	}
}
