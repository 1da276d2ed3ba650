/*
 * Builds the shared base panel for the RTZ32 configuration tables. The constructor loads an HTML
 * help page into a read-only editor pane and wraps it in a scroll pane. The subclasses shown here
 * then create the table, and sometimes the input field, and place the help pane to the right of a
 * split pane. The base reload only stores the configuration; subclasses call it first and then
 * fill their own widgets. The inner renderers style header-like, numeric and check-box cells, and
 * newTableDataColumn builds bounded numeric columns.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class Table extends FlatPanel {

	/**
	 * Holds the configuration from the latest reload call; the constructor does not store its
	 * argument, so this stays null until reload runs.
	 */
	protected RTZ32_ControllerConfiguration configuration = null;
	protected boolean                       editable      = false;
	/**
	 * Left null here; each subclass creates it in its own initialise, which is why the editable
	 * overrides check it for null.
	 */
	protected FlatTable                     table         = null;
	/**
	 * Only Table44 among the shown subclasses creates this, so Table42 and Table43 leave it null.
	 */
	protected FlatTableInput                tableinput    = null;
	protected JEditorPane                   tooltip       = null;
	protected FlatScrollPane                scrollpane    = null;

	public Table(RTZ32_ControllerConfiguration configuration, String filename) {

		// The help pane and scroll pane are built in the constructor so that they exist before a
		// subclass's initialise adds the scroll pane to its split pane.
		tooltip = new JEditorPane();
		tooltip.setContentType("text/html");
		// With display properties honoured, the HTML is drawn in the font and colours set on the
		// pane below rather than in the editor kit's defaults.
		tooltip.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		tooltip.setFont(FlatGUI.lookDesign.getFont("label.font"));
		tooltip.setBackground(FlatGUI.lookDesign.getColor("tooltip.color.background"));
		tooltip.setForeground(FlatGUI.lookDesign.getColor("tooltip.color.foreground"));
		tooltip.setEditable(false);
		// Any read failure is swallowed, so a missing or unreadable help page only leaves the pane
		// empty and does not stop the table being built.
		try {
			// A file on disk under the data folder takes precedence over the bundled resource of
			// the same name. Either source is decoded with the platform default charset through
			// new String(bytes).
			File file = new File("data/art.client/rtz32/tooltips/es-ES/" + filename);
			if (file.exists()) { tooltip.setText(new String(Files.readAllBytes(file.toPath()))); }
			else { tooltip.setText(new String(Resources.getResourceBytes("data/art.client/rtz32/tooltips/es-ES/" + filename))); }
		}
		catch (Exception exception) {
		}
		scrollpane = new FlatScrollPane(tooltip);

	}

	/**
	 * Does nothing in the base; subclasses override it to switch their table and input field
	 * between read-only and editable.
	 */
	public void editable(boolean editable) {

	}

	/**
	 * Stores the configuration only; subclasses call this first and then push the configuration's
	 * data into their widgets.
	 */
	public void reload(RTZ32_ControllerConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Renders cells in the table's header font and colours, centred, so that a data column such as
	 * the program number reads like a row header. Selected cells use the table's selected-cell
	 * look instead. The matte border is drawn in a darker shade of the header border colour, and
	 * with insets (0, 0, 1, 1) it draws a one-pixel line on the bottom and right of each cell,
	 * forming a grid.
	 */
	public class MyTableCellRenderHeader extends FlatCellRender {
		private Border border = null;

		public MyTableCellRenderHeader(FlatTable table, Insets borderInsets) {
			super(table);
			border                                        = new MatteBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right, flatTable.getLook().headerColorBorder.darker());
			flatLabel.getLook().opaque                    = true;
			flatLabel.getLook().font                      = flatTable.getLook().headerFont;
			flatLabel.getLook().colorBackground           = flatTable.getLook().headerColorBackground;
			flatLabel.getLook().colorForeground           = flatTable.getLook().headerColorForeground;
			flatLabel.getLook().horizontalAlignment       = SwingConstants.CENTER;
			flatLabelSelected.getLook().font              = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque            = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground   = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground   = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object data, boolean isSelected, boolean hasFocus, int row, int column) {
			// The same two labels are returned for every cell, so their text is overwritten on
			// each call and a null value is shown as empty text.
			flatLabel.setBorder(border);
			flatLabelSelected.setBorder(border);
			if (isSelected) {
				if (data != null) { flatLabelSelected.setText(data.toString()); }
				else { flatLabelSelected.setText(""); }
				return flatLabelSelected;
			}
			else {
				if (data != null) { flatLabel.setText(data.toString()); }
				else { flatLabel.setText(""); }
				return flatLabel;
			}
		}
	}

	/**
	 * Renders numeric cells on the table background colour with the cell foreground colour.
	 * Integer zeros use a separate label pair with light grey text, so that a 0 recedes while a 5
	 * is shown normally.
	 */
	public class MyTableCellRenderValue extends FlatCellRender {
		private Border    border                       = null;
		private FlatLabel zeroLabel                    = new FlatLabel();
		private FlatLabel zeroLabelSelected            = new FlatLabel();

		public MyTableCellRenderValue(FlatTable table, Insets borderInsets) {
			super(table);

			border                                        = new MatteBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right, flatTable.getLook().headerColorBorder.darker());
			flatLabel.getLook().opaque                    = true;
			flatLabel.getLook().font                      = flatTable.getLook().headerFont;
			flatLabel.getLook().colorBackground           = FlatGUI.lookDesign.getColor("table.color.background");
			flatLabel.getLook().colorForeground           = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment       = SwingConstants.CENTER;
			flatLabel.getLook().border                    = true;
			flatLabelSelected.getLook().font              = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque            = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground   = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground   = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabelSelected.getLook().border            = true;
			flatLabelSelected.revalidate();

			zeroLabel.getLook().opaque                    = true;
			zeroLabel.getLook().font                      = flatTable.getLook().headerFont;
			zeroLabel.getLook().colorBackground           = FlatGUI.lookDesign.getColor("table.color.background");
			zeroLabel.getLook().colorForeground           = Color.lightGray;
			zeroLabel.getLook().horizontalAlignment       = SwingConstants.CENTER;
			zeroLabel.getLook().border                    = true;
			zeroLabelSelected.getLook().font              = flatTable.getLook().cellFontSelected;
			zeroLabelSelected.getLook().opaque            = flatTable.getLook().cellOpaqueSelected;
			zeroLabelSelected.getLook().colorBackground   = flatTable.getLook().cellColorBackgroundSelected;
			zeroLabelSelected.getLook().colorForeground   = Color.lightGray;
			zeroLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			zeroLabelSelected.getLook().border            = true;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object data, boolean isSelected, boolean hasFocus, int row, int column) {
			flatLabel.setBorder(border);
			flatLabelSelected.setBorder(border);
			zeroLabel.setBorder(border);
			zeroLabelSelected.setBorder(border);
			if (isSelected) {
				if (data != null) {
					// The instanceof test comes before the cast, so only an Integer zero is
					// greyed; a Long zero or the string "0" falls through to the normal label.
					if (data instanceof Integer && (int) data == 0) {
						zeroLabelSelected.setText(data.toString());
						return zeroLabelSelected;
					}
					else {
						flatLabelSelected.setText(data.toString());
						return flatLabelSelected;
					}
				}
				else {
					flatLabelSelected.setText("");
					return flatLabelSelected;
				}
			}
			else {
				if (data != null) {
					if (data instanceof Integer && (int) data == 0) {
						zeroLabel.setText(data.toString());
						return zeroLabel;
					}
					else {
						flatLabel.setText(data.toString());
						return flatLabel;
					}
				}
				else {
					flatLabel.setText("");
					return flatLabel;
				}
			}
		}
	}

	/**
	 * Renders non-null values as check boxes and null as an empty label. A non-null value must be
	 * a Boolean, or the cast to boolean fails.
	 */
	public class MyTableCellRenderBoolean extends FlatCellRender {
		private Border   border        = null;

		public MyTableCellRenderBoolean(FlatTable table, Insets borderInsets) {
			super(table);

			border                                    = new MatteBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right, flatTable.getLook().headerColorBorder.darker());
			flatLabel.getLook().opaque                = true;
			flatLabel.getLook().font                  = flatTable.getLook().headerFont;
			flatLabel.getLook().colorBackground       = FlatGUI.lookDesign.getColor("table.color.background");
			flatLabel.getLook().colorForeground       = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment   = SwingConstants.CENTER;
			flatLabel.getLook().border                = true;
			flatLabelSelected.getLook().font          = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque        = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabelSelected.getLook().border        = true;
			flatCheck.getLook().opaque                = true;
			flatCheck.getLook().font                  = flatTable.getLook().headerFont;
			flatCheck.getLook().colorBackground       = FlatGUI.lookDesign.getColor("table.color.background");
			flatCheck.getLook().colorForeground       = flatTable.getLook().cellColorForeground;
			flatCheck.getLook().horizontalAlignment   = SwingConstants.CENTER;
			flatCheck.getLook().border                = true;
			flatCheckSelected.getLook().font          = flatTable.getLook().cellFontSelected;
			flatCheckSelected.getLook().opaque        = flatTable.getLook().cellOpaqueSelected;
			flatCheckSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatCheckSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatCheckSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatCheckSelected.getLook().border        = true;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object data, boolean isSelected, boolean hasFocus, int row, int column) {
			flatLabel.setBorder(border);
			flatLabelSelected.setBorder(border);
			flatCheck.setBorder(border);
			flatCheckSelected.setBorder(border);
			if (data == null) {
				if (isSelected) {
					flatLabelSelected.setText("");
					return flatLabelSelected;
				}
				else {
					flatLabel.setText("");
					return flatLabel;
				}
			}
			else {
				if (isSelected) {
					flatCheckSelected.setSelected((boolean) data);
					return flatCheckSelected;
				}
				else {
					flatCheck.setSelected((boolean) data);
					return flatCheck;
				}
			}
		}

	}

	/**
	 * Creates a numeric column through the library factory and then adds change marking, fixed
	 * render and editor types, and the min to max bounds; for example, Table42 passes 0 and 255.
	 * If setting these fields throws, the trace is printed and the partly configured column is
	 * still returned.
	 */
	protected TableDataColumn newTableDataColumn(String name, String field, float width, boolean editable, boolean visibility, int alingnment, int min, int max) {
		TableDataColumn data = TableDataColumn.newTableDataColumnNumeric(name, field, width, editable, visibility, alingnment);

		try {
			data.markChanges   = true;;
			data.renderType    = 2;
			data.editorType    = 0;
			data.minValue      = min;
			data.maxValue      = max;
			data.numeric       = true;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return data;
	}

}
