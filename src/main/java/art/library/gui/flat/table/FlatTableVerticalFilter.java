package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FlatTable con una barra de filtro encima: solo se muestran las filas con algún valor de columna
 * (visible y con filter a true) que contiene el texto escrito. Opcionalmente, selector del número de filas.
 */
public class FlatTableVerticalFilter extends FlatTable {

	private FlatPanel panelFilter;
	private FlatTextField textFilter;
	private JSpinner spinnerRows = null;
	private List<FlatTableFilterListener> listFlatTableFilterListener = new ArrayList<FlatTableFilterListener>();

	public FlatTableVerticalFilter() {
		this(null);
	}

	public FlatTableVerticalFilter(String name) {
		super(name);

		textFilter = new FlatTextField();
		textFilter.revalidate();
		textFilter.setHelpText(getMessage("Filter"));
		textFilter.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				applyFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				applyFilter();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				applyFilter();
			}
		});

		panelFilter = new FlatPanel();
		panelFilter.setLayout(new BorderLayout());
		panelFilter.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panelFilter.setPreferredSize(new Dimension(0, 28));
		panelFilter.add(textFilter, BorderLayout.CENTER);
		add(panelFilter, BorderLayout.NORTH);
	}

	/**
	 * Listener of the filter applied to the rows.
	 */
	public abstract class FlatTableFilterListener {
		public abstract void applied();
	}

	public void addFlatFilterListener(FlatTableFilterListener listener) {
		listFlatTableFilterListener.add(listener);
	}

	public void removeFlatFilterListener(FlatTableFilterListener listener) {
		listFlatTableFilterListener.remove(listener);
	}

	/**
	 * Shows the column with the index of each row.
	 */
	public void setIndexable(boolean value) {
		tableData.indexable = value;
		TableDataColumn index = null;
		for (TableDataColumn column : tableData.columns) {
			if (column.renderType == TableDataColumn.CELL_RENDER_INTERNAL_INDEX) {
				index = column;
			}
		}
		if (index == null) {
			if (!value) {
				return;
			}
			index = new TableDataColumn();
			index.name = "#";
			index.tooltip = "";
			index.minWidth = 0;
			index.maxWidth = 60;
			index.widht = 0.05f;
			index.renderType = TableDataColumn.CELL_RENDER_INTERNAL_INDEX;
			index.editorType = TableDataColumn.CELL_EDITOR_INTERNAL_INDEX;
			index.horizontalAlingment = SwingConstants.CENTER;
			index.filter = false;
			index.visibility = true;
			tableData.columns.add(0, index);
			initialise();
			return;
		}
		index.visibility = value;
		if (tableHeaderRenderer != null) {
			tableHeaderRenderer.setVisible(tableData.columns.indexOf(index), value);
		}
	}

	/**
	 * Selector of the maximum number of rows shown.
	 */
	public void setNumberOfRows(int minimum, int value, int maximum) {
		if (spinnerRows == null) {
			spinnerRows = new JSpinner();
			spinnerRows.addChangeListener(e -> tableData.setMaximumRows(((Number) spinnerRows.getValue()).intValue()));
			FlatLabel label = new FlatLabel(getMessage("Rows"));
			label.getLook().margin = new Insets(0, 6, 0, 4);
			label.revalidate();
			FlatPanel panelRows = new FlatPanel();
			panelRows.setLayout(new BorderLayout());
			panelRows.add(label, BorderLayout.WEST);
			panelRows.add(spinnerRows, BorderLayout.CENTER);
			panelRows.setPreferredSize(new Dimension(140, 0));
			panelFilter.add(panelRows, BorderLayout.EAST);
			panelFilter.revalidate();
		}
		spinnerRows.setModel(new SpinnerNumberModel(Math.max(minimum, Math.min(value, maximum)), minimum, maximum, 1));
		tableData.setMaximumRows(((Number) spinnerRows.getValue()).intValue());
	}

	private void applyFilter() {
		final String text = textFilter.getText().trim().toLowerCase();
		if (text.isEmpty() || textFilter.isDefaultText()) {
			tableData.setFilter(null);
		} else {
			tableData.setFilter(object -> {
				for (TableDataColumn column : tableData.columns) {
					if (!column.filter || !column.visibility || column.renderType == TableDataColumn.CELL_RENDER_INTERNAL
							|| column.renderType == TableDataColumn.CELL_RENDER_INTERNAL_INDEX) {
						continue;
					}
					Object value = tableData.getValue(object, column);
					if (value == null) {
						continue;
					}
					String valueText = value.toString();
					if (column.renderType == TableDataColumn.CELL_RENDER_TIME && column.formatDate != null) {
						try {
							valueText = column.formatDate.format(Long.parseLong(valueText));
						} catch (Exception e) {
						}
					}
					if (valueText.toLowerCase().contains(text)) {
						return true;
					}
				}
				return false;
			});
		}
		javax.swing.SwingUtilities.invokeLater(() -> {
			for (FlatTableFilterListener listener : new ArrayList<FlatTableFilterListener>(listFlatTableFilterListener)) {
				try {
					listener.applied();
				} catch (Exception e) {
				}
			}
		});
	}

	private static String getMessage(String text) {
		try {
			return FlatGUI.configuration.getMessage(text);
		} catch (Exception e) {
			return text;
		}
	}
}
