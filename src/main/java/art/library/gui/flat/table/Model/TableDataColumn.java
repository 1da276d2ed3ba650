/*
 * Describes one column of a flat table: header title, bound field name, width limits, visibility,
 * editability, alignment, render and editor codes, formatters and an optional icon, all held in
 * public mutable fields. Static factories come in families (alphanumeric, numeric, date-time,
 * boolean, button, color, duration). In each family one base overload taking a float relative
 * width creates the instance, sets minWidth 0 and maxWidth 9999, and picks the render and editor
 * codes. The other overloads delegate to that base and then overwrite the width limits or attach
 * an object. The icon setters keep the path, URL and loaded ImageIcon in step.
 */
package art.library.gui.flat.table.Model;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenuItemCheck;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Nothing here validates field values: factories and callers write fields directly, so nothing
 * checks that minWidth stays below maxWidth or that renderType and editorType hold one of the
 * listed codes.
 */
public class TableDataColumn {

	// RENDER
	public static final byte CELL_RENDER_TEXT = 0;
	/**
	 * Render codes are plain bytes running from 0 to 11 with no gaps, not an enum, so any byte
	 * fits in renderType and only the consuming code decides what an unlisted value does.
	 */
	public static final byte CELL_RENDER_MASK = 1;
	public static final byte CELL_RENDER_NUMERIC = 2;
	public static final byte CELL_RENDER_PROGRESS_BAR = 3;
	public static final byte CELL_RENDER_BUTTON = 4;
	public static final byte CELL_RENDER_TIME = 5;
	public static final byte CELL_RENDER_INTERNAL = 6;
	public static final byte CELL_RENDER_BOOLEAN = 7;
	public static final byte CELL_RENDER_DURATION = 8;
	public static final byte CELL_RENDER_COLOR = 9;
	public static final byte CELL_RENDER_NATURAL = 10;
	public static final byte CELL_RENDER_INTERNAL_INDEX = 11;

	// EDITOR
	public static final byte CELL_EDITOR_NUMERIC = 0;
	/**
	 * Editor codes form a separate space from 0 to 12 that overlaps the render codes numerically:
	 * 4 means button in both, but text is 0 as a render code and 1 as an editor code. Compare
	 * editorType only against CELL_EDITOR_ constants.
	 */
	public static final byte CELL_EDITOR_TEXT = 1;
	public static final byte CELL_EDITOR_TIME = 2;
	public static final byte CELL_EDITOR_MASK = 3;
	public static final byte CELL_EDITOR_BUTTON = 4;
	public static final byte CELL_EDITOR_INTERNAL_ADD = 5;
	public static final byte CELL_EDITOR_INTERNAL_REMOVE = 6;
	public static final byte CELL_EDITOR_BOOLEAN = 7;
	public static final byte CELL_EDITOR_NONE = 8;
	public static final byte CELL_EDITOR_SELECTION = 9;
	public static final byte CELL_EDITOR_INTERNAL_INDEX = 10;
	public static final byte CELL_EDITOR_DATE_PICKER = 11;
	public static final byte CELL_EDITOR_REGEX = 12;
	// field name
	public String name = "";
	/**
	 * Only the factory overloads that take an Object argument assign this, after the base factory
	 * has run; every other factory leaves it null.
	 */
	public Object object = null;
	public String field = "";

	/**
	 * No factory here assigns setField, so it stays null unless a caller sets it.
	 */
	public String setField = null;

	/**
	 * Factories put the title argument into name, not here, so text keeps its empty default for
	 * columns built through them.
	 */
	public String text = "";
	/**
	 * Each base factory writes the empty string here again, so a tooltip has to be set after
	 * construction.
	 */
	public String tooltip = "";

	// relative width 0-> null, 100 -> full
	public float widht;

	/**
	 * Base factories set these to 0 and 9999. The overloads with int minWidth and maxWidth call
	 * the base with a relative width of 0 and then overwrite both limits, e.g. (50, 120) yields
	 * widht 0, minWidth 50, maxWidth 120.
	 */
	public int minWidth;
	public int maxWidth;

	/**
	 * This has no initializer, so it defaults to false, but every factory copies its visible
	 * argument into it.
	 */
	public boolean visibility;
	public boolean editable = false;
	/**
	 * No factory sets alwaysEditable; it stays false unless assigned directly, independent of
	 * editable.
	 */
	public boolean alwaysEditable = false;
	// declaraton constants SwingConstants
	public int horizontalAlingment = SwingConstants.LEFT;

	// render column
	public byte renderType = CELL_RENDER_TEXT;
	// editor column
	public byte editorType = CELL_EDITOR_TEXT;

	// val filter (false => not show)
	public boolean filter = true;

	/**
	 * Both bounds default to 0. newTableDataColumnNumeric writes 0 into them again, and no other
	 * factory touches them, so a non-zero range must be set after construction.
	 */
	public double minValue = 0;
	public double maxValue = 0;

	/**
	 * newTableDataColumnNumeric does not assign this flag; it changes renderType and editorType
	 * instead, so numeric stays false for columns from any factory here.
	 */
	public boolean numeric = false;

	public boolean markChanges = false;

	@XmlTransient
	private String iconPath = null;
	@XmlTransient
	private URL iconURL = null;
	@XmlTransient
	private ImageIcon imageIcon = null;

	/**
	 * Loads the icon from a file-system path. iconURL is not cleared, so after a URL-based setIcon
	 * followed by this one, getIconURL still returns the earlier URL while getIconPath returns the
	 * new path.
	 */
	public void setIcon(String path) {
		iconPath = path;
		imageIcon = new ImageIcon(iconPath);
	}

	/**
	 * Assigns iconURL first, then the path taken from the URL, then the loaded icon. With a null
	 * url, getPath throws inside the try after iconURL has already become null. The exception is
	 * swallowed, so iconPath and imageIcon keep their previous values.
	 */
	public void setIcon(URL url) {
		try {
			iconURL = url;
			iconPath = url.getPath();
			imageIcon = new ImageIcon(url);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns null until one of the setIcon overloads has run successfully.
	 */
	public ImageIcon getIcon() {
		return imageIcon;
	}

	public String getIconPath() {
		return iconPath;
	}

	public URL getIconURL() {
		return iconURL;
	}

	@XmlTransient
	public boolean mousePressed;

	@XmlTransient
	public FlatMenuItemCheck menuItem;

	/**
	 * Only the date-time factories assign formatDate, and only the base date-time factory assigns
	 * formatMask. No factory assigns formatNumber, so it stays null unless set directly.
	 */
	@XmlTransient
	public SimpleDateFormat formatDate = null;

	@XmlTransient
	public MaskFormatter formatMask = null;

	@XmlTransient
	public DecimalFormat formatNumber = null;

	// Static allocation
	public static TableDataColumn newTableDataColumnAlphanumeric(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		// Builds the column through the float-width base overload, then attaches the object. All
		// Object overloads follow this build-then-attach order, so the base factories never see
		// the object.
		TableDataColumn tableDataColumn = newTableDataColumnAlphanumeric(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnAlphanumeric(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the alphanumeric family: text render and text editor, full width range 0 to
		// 9999, plus title, field, visibility, editability and alignment copied from the
		// arguments.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnAlphanumeric(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		// Seven arguments of types String, String, int, int, boolean, boolean, int match only the
		// int-width overload below, because the Object overload's third parameter is a String and
		// cannot take an int.
		TableDataColumn tableDataColumn = newTableDataColumnAlphanumeric(title,
				field, minWidth, maxWidth, editable, visible,
				horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnAlphanumeric(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		// The literal 0 widens to float and selects the base overload, so the relative width is 0
		// and only the explicit limits written next describe the column's size.
		TableDataColumn tableDataColumn = newTableDataColumnAlphanumeric(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnNumeric(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnNumeric(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnNumeric(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the numeric family: numeric render and numeric editor with the full 0 to 9999
		// width range. The remaining assignments match the alphanumeric base.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_NUMERIC;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_NUMERIC;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		// Writes the same 0 that the field initializers already give; a caller needing a value
		// range has to assign both bounds afterwards.
		tableDataColumn.minValue = 0;
		tableDataColumn.maxValue = 0;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnNumeric(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnNumeric(title,
				field, minWidth, maxWidth, editable, visible,
				horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnNumeric(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnNumeric(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnDateTime(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the date-time family: time render and time editor, plus a date formatter and an
		// input mask. Every other date-time overload goes through this method.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_TIME;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_TIME;
		// The pattern string is first passed through FlatGUI.configuration.getMessage, so the
		// effective pattern is whatever that call returns. If SimpleDateFormat rejects that
		// pattern, its IllegalArgumentException is not caught here and the factory fails.
		tableDataColumn.formatDate = new SimpleDateFormat(
				FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
		// MaskFormatter declares a ParseException for a malformed mask. It is caught and ignored,
		// leaving formatMask null while the rest of the column is still built.
		try {
			tableDataColumn.formatMask = new MaskFormatter(
					FlatGUI.configuration.getMessage("##/##/#### ##:##"));
		} catch (Exception ex) {
		}
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, minWidth, maxWidth, editable, visible,
				horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			String field, String format, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, width, editable, visible, horizontalAlingment);
		// Replaces the default formatter created by the base with one built from the caller's
		// format, also routed through getMessage. formatMask keeps the base's default mask
		// whatever format is given.
		tableDataColumn.formatDate = new SimpleDateFormat(
				FlatGUI.configuration.getMessage(format));
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			Object object, String field, String format, float width,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, width, editable, visible, horizontalAlingment);
		// Like the overload above, this replaces the base's formatter before attaching the object,
		// so both the custom format and the object end up on the column.
		tableDataColumn.formatDate = new SimpleDateFormat(
				FlatGUI.configuration.getMessage(format));
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			Object object, String field, String format, int minWidth,
			int maxWidth, boolean editable, boolean visible,
			int horizontalAlingment) {
		// The arguments here are String, String, String, int. Both the format/float overload and
		// the Object/float overload accept them, and Java picks the format one as more specific
		// because String is narrower than Object. The format therefore reaches formatDate with a
		// relative width of 0.
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, format, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		// The object is attached directly here instead of through an Object overload, since no
		// date-time overload takes an object, a format and float width in that order without also
		// taking int limits.
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			String field, String format, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, format, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDateTime(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnBoolean(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnBoolean(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnBoolean(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the boolean family: boolean render and boolean editor with the full 0 to 9999
		// width range.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_BOOLEAN;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_BOOLEAN;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnBoolean(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnBoolean(title,
				field, minWidth, maxWidth, editable, visible,
				horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnBoolean(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnBoolean(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnButton(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnButton(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnButton(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the button family: cells render as plain text but edit with the button editor,
		// so only editing differs from an alphanumeric column.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_BUTTON;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	/**
	 * Combines the color render with the button editor. This family has only this single
	 * float-width form, with no Object or min/max overload.
	 */
	public static TableDataColumn newTableDataColumnButtonColor(String title, String field, float width,
                                                                boolean editable, boolean visible,
                                                                int horizontalAlingment) {
		TableDataColumn tableDataColumn = new TableDataColumn();
		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_COLOR;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_BUTTON;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnButton(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnButton(title,
				field, minWidth, maxWidth, editable, visible,
				horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnButton(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		// Same delegation pattern as the other families: relative width 0 through the base, then
		// the explicit limits overwrite 0 and 9999.
		TableDataColumn tableDataColumn = newTableDataColumnButton(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnColor(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnColor(title, field,
				width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnColor(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the color family: color render paired with the text editor. The button-editor
		// variant is newTableDataColumnButtonColor.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_COLOR;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnColor(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnColor(title, field,
				minWidth, maxWidth, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnColor(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnColor(title, field,
				0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}

	// Static allocation
	public static TableDataColumn newTableDataColumnDuration(String title,
			Object object, String field, float width, boolean editable,
			boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDuration(title,
				field, width, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDuration(String title,
			String field, float width, boolean editable, boolean visible,
			int horizontalAlingment) {
		// Base of the duration family: duration render paired with the numeric editor. Unlike the
		// numeric base, this does not rewrite minValue and maxValue; they keep their 0 defaults.
		TableDataColumn tableDataColumn = new TableDataColumn();

		tableDataColumn.editable = editable;
		tableDataColumn.maxWidth = 9999;
		tableDataColumn.minWidth = 0;
		tableDataColumn.name = title;
		tableDataColumn.tooltip = "";
		tableDataColumn.visibility = visible;
		tableDataColumn.widht = width;
		tableDataColumn.renderType = TableDataColumn.CELL_RENDER_DURATION;
		tableDataColumn.editorType = TableDataColumn.CELL_EDITOR_NUMERIC;
		tableDataColumn.field = field;
		tableDataColumn.horizontalAlingment = horizontalAlingment;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDuration(String title,
			Object object, String field, int minWidth, int maxWidth,
			boolean editable, boolean visible, int horizontalAlingment) {
		TableDataColumn tableDataColumn = newTableDataColumnDuration(title, field,
				minWidth, maxWidth, editable, visible, horizontalAlingment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	public static TableDataColumn newTableDataColumnDuration(String title,
			String field, int minWidth, int maxWidth, boolean editable,
			boolean visible, int horizontalAlingment) {
		// The int limits overwrite the 0 and 9999 set by the base, and widht stays 0, e.g. limits
		// (30, 80) leave widht 0, minWidth 30, maxWidth 80.
		TableDataColumn tableDataColumn = newTableDataColumnDuration(title,
				field, 0, editable, visible, horizontalAlingment);
		tableDataColumn.minWidth = minWidth;
		tableDataColumn.maxWidth = maxWidth;
		return tableDataColumn;
	}
}
