package art.library.gui.flat.table;

import art.library.gui.flat.FlatCheck;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Render de las celdas de FlatTable según el tipo de render de su columna (TableDataColumn.renderType).
 * Las subclases usan flatTable, flatLabel, flatLabelSelected, flatCheck y flatCheckSelected.
 */
public class FlatCellRender implements TableCellRenderer {

	protected FlatTable flatTable;
	protected FlatLabel flatLabel;
	protected FlatLabel flatLabelSelected;
	protected FlatCheck flatCheck;
	protected FlatCheck flatCheckSelected;

	public FlatCellRender(FlatTable flatTable) {
		this.flatTable = flatTable;

		flatLabel = new FlatLabel();
		flatLabel.getLook().margin = new Insets(0, 4, 0, 4);
		flatLabel.getLook().font = flatTable.getLook().cellFont;
		flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
		flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
		flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
		flatLabel.revalidate();

		flatLabelSelected = new FlatLabel();
		flatLabelSelected.getLook().margin = new Insets(0, 4, 0, 4);
		flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
		flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
		flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
		flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
		flatLabelSelected.revalidate();

		flatCheck = new FlatCheck();
		flatCheck.getLook().opaque = flatTable.getLook().cellOpaque;
		flatCheck.getLook().colorBackground = flatTable.getLook().cellColorBackground;
		flatCheck.getLook().colorForeground = flatTable.getLook().cellColorForeground;
		flatCheck.getLook().horizontalAlignment = SwingConstants.CENTER;
		flatCheck.revalidate();

		flatCheckSelected = new FlatCheck();
		flatCheckSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
		flatCheckSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
		flatCheckSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
		flatCheckSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		flatCheckSelected.revalidate();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		TableDataColumn dataColumn = flatTable.tableData.getTableDataColumn(column);
		int alignment = (dataColumn != null) ? dataColumn.horizontalAlingment : SwingConstants.LEFT;
		byte renderType = (dataColumn != null) ? dataColumn.renderType : TableDataColumn.CELL_RENDER_TEXT;

		if (renderType == TableDataColumn.CELL_RENDER_BOOLEAN) {
			FlatCheck check = isSelected ? flatCheckSelected : flatCheck;
			check.setSelected(Boolean.parseBoolean(String.valueOf(value)));
			check.getLook().horizontalAlignment = alignment;
			check.setEnabled(table.isEnabled());
			return check;
		}

		FlatLabel label = isSelected ? flatLabelSelected : flatLabel;
		label.getLook().horizontalAlignment = alignment;
		label.setIcon((javax.swing.Icon) null);

		switch (renderType) {
			case TableDataColumn.CELL_RENDER_NUMERIC:
				label.setText(formatNumber(dataColumn, value));
				break;
			case TableDataColumn.CELL_RENDER_TIME:
				label.setText(formatTime(dataColumn, value));
				break;
			case TableDataColumn.CELL_RENDER_DURATION:
				label.setText(formatDuration(value));
				break;
			case TableDataColumn.CELL_RENDER_MASK:
				label.setText(formatMask(dataColumn, value));
				break;
			case TableDataColumn.CELL_RENDER_PROGRESS_BAR:
				label.setText(formatNumber(dataColumn, value) + " %");
				break;
			case TableDataColumn.CELL_RENDER_BUTTON:
			case TableDataColumn.CELL_RENDER_INTERNAL:
				label.setText((renderType == TableDataColumn.CELL_RENDER_BUTTON && value != null) ? value.toString() : "");
				label.setIcon(dataColumn.getIcon());
				break;
			case TableDataColumn.CELL_RENDER_COLOR: {
				Color color = toColor(value);
				label.setText("");
				label.getLook().opaque = true;
				label.getLook().colorBackground = (color != null) ? color : flatTable.getLook().cellColorBackground;
				label.revalidate();
				return label;
			}
			case TableDataColumn.CELL_RENDER_INTERNAL_INDEX:
				label.getLook().horizontalAlignment = SwingConstants.CENTER;
				label.setText(String.valueOf(row + 1));
				break;
			default:
				label.setText((value == null) ? "" : value.toString());
				break;
		}

		// Restore the colours (a color render can change them)
		label.getLook().opaque = isSelected ? flatTable.getLook().cellOpaqueSelected : flatTable.getLook().cellOpaque;
		label.getLook().colorBackground = isSelected ? flatTable.getLook().cellColorBackgroundSelected : flatTable.getLook().cellColorBackground;
		label.setEnabled(table.isEnabled());
		label.revalidate();
		return label;
	}

	private String formatNumber(TableDataColumn column, Object value) {
		try {
			if (column.formatNumber != null) {
				return column.formatNumber.format(Double.parseDouble(value.toString()));
			}
		} catch (Exception e) {
		}
		return (value == null) ? "" : value.toString();
	}

	private String formatTime(TableDataColumn column, Object value) {
		try {
			long timestamp = (value instanceof Date) ? ((Date) value).getTime() : Long.parseLong(value.toString());
			if (timestamp <= 0) {
				return "";
			}
			if (column.formatDate != null) {
				return column.formatDate.format(timestamp);
			}
			return new Date(timestamp).toString();
		} catch (Exception e) {
			return (value == null) ? "" : value.toString();
		}
	}

	private String formatMask(TableDataColumn column, Object value) {
		try {
			if (column.formatMask != null) {
				return column.formatMask.valueToString(value);
			}
		} catch (Exception e) {
		}
		return (value == null) ? "" : value.toString();
	}

	// Duration in milliseconds shown as [d] HH:mm:ss
	private String formatDuration(Object value) {
		try {
			long seconds = Long.parseLong(value.toString()) / 1000;
			long days = seconds / 86400;
			long hours = (seconds % 86400) / 3600;
			long minutes = (seconds % 3600) / 60;
			long secs = seconds % 60;
			String text = String.format("%02d:%02d:%02d", hours, minutes, secs);
			return (days > 0) ? days + " " + text : text;
		} catch (Exception e) {
			return (value == null) ? "" : value.toString();
		}
	}

	private Color toColor(Object value) {
		try {
			if (value instanceof Color) {
				return (Color) value;
			}
			if (value instanceof Number) {
				return new Color(((Number) value).intValue());
			}
			String text = value.toString().trim();
			if (text.startsWith("#")) {
				return new Color(Integer.parseInt(text.substring(1), 16));
			}
			return new Color(Integer.parseInt(text));
		} catch (Exception e) {
			return null;
		}
	}
}
