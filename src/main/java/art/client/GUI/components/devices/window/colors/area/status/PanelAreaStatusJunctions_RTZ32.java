/*
 * Shows RTZ32 junction controllers in two read-only tables, "Status" and "Information", placed in
 * tabs above a lower pane that holds a status panel for one selected controller. The controllers
 * are either taken from a device list or picked from the shared model when the area's current
 * configuration refers to them. reload rebuilds one information bean and one status bean per
 * controller and pushes them into the tables, and timer, called from outside, repeats that and
 * refreshes the lower pane. Row selection in either table goes through MyFlatTableListener, which
 * updates the window toolbar through selection and swaps the lower pane. The action button builds
 * a popup whose items all share one listener that switches on the item name.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.colors.area.status.beans.AbstractRTZ32_Bean;
import art.client.GUI.components.devices.window.colors.area.status.beans.RTZ32_Information_Bean;
import art.client.GUI.components.devices.window.colors.area.status.beans.RTZ32_Status_Bean;
import art.client.GUI.components.devices.window.colors.rtz.status.PanelRTZ32Status;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.Invokes;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.interop.InteropParameters;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelAreaStatusJunctions_RTZ32 extends FlatPanel
{
	/**
	 * Top half of the split pane; holds both tables as tabs.
	 */
	private final FlatTabbedPane tabbedPane = new FlatTabbedPane();

	/**
	 * Its selected rows decide the toolbar buttons and are the rows read by getPlansMerged and
	 * sendCommands.
	 */
	private JunctionTable tableJunctionsInformation = null;
	private JunctionTable tableJunctionsStatus = null;
	/**
	 * Read only while area is null.
	 */
	private List<Device> ldevice = null;
	/**
	 * When non-null it takes precedence over ldevice in reload, and it is handed to every bean.
	 */
	private Area area = null;

	/**
	 * Lower half of the split pane: a title plus panelJunctionStatus for a single selected row,
	 * empty otherwise.
	 */
	private FlatPanel panel2 = null;
	/**
	 * Controller of the single selected row, or null after a multi-row selection or a failure; the
	 * junction button and the reselection check in MyFlatTableListener read it.
	 */
	private RTZ32_Controller selectedController = null;
	private FlatButton buttonJunction = null;
	private FlatButton buttonAction = null;
	private PanelRTZ32Status panelJunctionStatus = null;
	/**
	 * Set by reload and returned by getBeanCount.
	 */
	private int beanCount = 0;

	/**
	 * initialise must run first because reload writes into the tables it creates.
	 */
	public PanelAreaStatusJunctions_RTZ32 (Area area)
	{
		this.area = area;
		initialise ();
		reload ();
	}

	/**
	 * area stays null here, so reload filters this list for RTZ32 controllers.
	 */
	public PanelAreaStatusJunctions_RTZ32 (List<Device> lDevice)
	{
		this.ldevice = lDevice;
		initialise ();
		reload ();
	}

	/**
	 * Tables are rebuilt first; the lower pane is then refreshed only if a single controller is
	 * shown.
	 */
	public void timer ()
	{
		reload ();
		if (panelJunctionStatus != null) { panelJunctionStatus.timer (); }
		if (panelJunctionStatus != null) { panelJunctionStatus.reload (); }
		repaint ();
	}

	/**
	 * Clears the buttons through deselection first, so repeated calls do not stack them, then adds
	 * a separator for any selection and the junction button for exactly one row, counting rows of
	 * the Information table. Any exception, such as a root that is not a FlatWindow, is swallowed.
	 */
	public void selection ()
	{
		deselection ();
		try
		{
			// getRoot gives null when the panel is not in a window; the resulting exception lands
			// in the empty catch.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot (this);
			if (tableJunctionsInformation.table.getSelectedRowCount () > 0)
			{
				window.addButtonSeparator ();
			}
			if (tableJunctionsInformation.table.getSelectedRowCount () == 1)
			{
				window.addButtonMenu (buttonJunction);
			}
			if (tableJunctionsInformation.table.getSelectedRowCount () > 0)
			{
			}
			window.revalidate ();
		}
		catch (Exception e)
		{}
	}

	/**
	 * Called at the start of selection; failures such as a panel not yet attached to a window are
	 * ignored.
	 */
	public void deselection ()
	{
		try
		{
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot (this);
			window.removeComponentMenu (buttonJunction);
			window.removeComponentMenu (buttonAction);
			window.revalidate ();
		}
		catch (Exception e)
		{}
	}

	/**
	 * Builds the two bean lists in the same order and of the same length, one entry of each per
	 * controller. If anything throws, the beans added so far are still given to the tables.
	 * Example: a configuration whose junctions name controllers A and B, with A, B and C in the
	 * model, gives two beans per table and beanCount 2.
	 */
	public void reload ()
	{

		List<AbstractRTZ32_Bean> lInformationBeans = new ArrayList<AbstractRTZ32_Bean> ();
		List<AbstractRTZ32_Bean> lStatusBeans = new ArrayList<AbstractRTZ32_Bean> ();
		try
		{
			if ((area == null) && (ldevice != null))
			{
				ldevice.stream ().filter (device -> device instanceof RTZ32_Controller).map (RTZ32_Controller.class::cast).forEach (controller -> {
					lInformationBeans.add (new RTZ32_Information_Bean (controller));
					lStatusBeans.add (new RTZ32_Status_Bean (controller));
				});
			}
			else if (area != null)
			{
				// Each controller is tested against all junctions with anyMatch, so it appears
				// once even when several junctions name it.
				Shared.model.modelDevices.getDevices (RTZ32_Controller.class.getName()).stream ().map (RTZ32_Controller.class::cast)
				.filter (controller -> area.getDeviceConfiguration ().currentConfiguration.ljunction.stream ().anyMatch (junction -> controller.getIdentifier ().equals (junction.controller))).forEach (controller -> {
					lInformationBeans.add (new RTZ32_Information_Bean (controller));
					lStatusBeans.add (new RTZ32_Status_Bean (controller));
				});
			}
			// In the device-list case area is null, and every bean receives null.
			lInformationBeans.forEach (bean -> bean.setArea (area));
			lStatusBeans.forEach (bean -> bean.setArea (area));
		}
		catch (Exception e)
		{}

		beanCount = lInformationBeans.size ();
		tableJunctionsInformation.update (lInformationBeans);
		tableJunctionsStatus.update (lStatusBeans);
	}

	/**
	 * Builds the two toolbar buttons, both tables and the split pane. An exception stops the
	 * remaining steps silently and leaves later fields unset.
	 */
	private void initialise ()
	{
		try
		{
			buttonJunction = new FlatButton (Shared.getMessage ("&Junction window"));
			buttonJunction.setIcon (Resources.getResourceURL ("data/art.client/icons/24x24/semaphore.png"));
			// Preferred width follows the text width of the label.
			buttonJunction.setPreferredSize (new Dimension (buttonJunction.getStringWidth (), 0));
			buttonJunction.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent evt)
				{
					// Null unless exactly one row is selected, in which case the click does
					// nothing.
					if (selectedController != null)
					{
						GuiManager.openDeviceWindowProperties (selectedController);
					}
				}
			});

			buttonAction = new FlatButton (Shared.getMessage ("Actions &junction"));
			buttonAction.setIcon (Resources.getResourceURL ("data/art.client/icons/24x24/execute.png"));
			buttonAction.setPreferredSize (new Dimension (buttonAction.getStringWidth (), 0));
			// The popup is rebuilt on each click, so the plan submenu reflects the current
			// selection.
			buttonAction.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent evt)
				{
					FlatPopup popupMenu = new FlatPopup ();
					// Seven rows, one for each top-level entry added below.
					popupMenu.setLayout (new GridLayout (7, 1));

					FlatMenu item1 = createFlatMenu (Shared.getMessage ("Colors mode"));
					FlatMenuItem item1_1 = createFlatMenuItem ("Colors mode - colors", Shared.getMessage ("Colors"));
					FlatMenuItem item1_2 = createFlatMenuItem ("Colors mode - flashing", Shared.getMessage ("Flashing yellow"));
					FlatMenuItem item1_3 = createFlatMenuItem ("Colors mode - off", Shared.getMessage ("Off"));
					item1.add (item1_1);
					item1.add (item1_2);
					item1.add (item1_3);

					FlatMenu item21 = createFlatMenu (Shared.getMessage ("Operation mode"));
					FlatMenuItem item2_1 = createFlatMenuItem ("Operation mode - fixed", Shared.getMessage ("Fixed"));
					FlatMenuItem item2_2 = createFlatMenuItem ("Operation mode - semiactuated", Shared.getMessage ("Semiactuated"));
					FlatMenuItem item2_3 = createFlatMenuItem ("Operation mode - actuated", Shared.getMessage ("Actuated"));
					item21.add (item2_1);
					item21.add (item2_2);
					item21.add (item2_3);

					FlatMenu item31 = createFlatMenu (Shared.getMessage ("Force plan"));
					// Every plan item is named "Plan", so the shared listener falls through to its
					// default case and reads the number from the item text.
					for (Integer planNumber : getPlansMerged ())
					{
						FlatMenuItem item3_x = createFlatMenuItem ("Plan", Shared.getMessage ("Plan") + " " + planNumber);
						item31.add (item3_x);
					}

					FlatMenuItem item41 = createFlatMenuItem ("Release", Shared.getMessage ("Release"));
					FlatMenuItem item51 = createFlatMenuItem ("Clean alarms", Shared.getMessage ("Clean alarms"));

					FlatMenu item61 = createFlatMenu (Shared.getMessage ("Realtime"));
					FlatMenuItem item6_1 = createFlatMenuItem ("Realtime - yes", Shared.getMessage ("Yes"));
					FlatMenuItem item6_2 = createFlatMenuItem ("Realtime - no", Shared.getMessage ("No"));
					item61.add (item6_1);
					item61.add (item6_2);

					FlatMenu item71 = createFlatMenu (Shared.getMessage ("Emergency"));
					FlatMenuItem item7_1 = createFlatMenuItem ("Emergency - yes", Shared.getMessage ("Yes"));
					FlatMenuItem item7_2 = createFlatMenuItem ("Emergency - no", Shared.getMessage ("No"));
					item71.add (item7_1);
					item71.add (item7_2);

					popupMenu.add (item1);
					popupMenu.add (item21);
					popupMenu.add (item31);
					popupMenu.add (item41);
					popupMenu.add (item51);
					popupMenu.add (item61);
					popupMenu.add (item71);
					// 252 is seven rows of 36 pixels, the same height given to panel2 and kept
					// below the divider on resize.
					popupMenu.setPreferredSize (new Dimension (196, 252));

					FlatWindow window = (FlatWindow) SwingUtilities.getRoot (PanelAreaStatusJunctions_RTZ32.this);
					// Converts a point of the button into window coordinates; the popup is then
					// shown lower by the button height.
					Point p = SwingUtilities.convertPoint (buttonAction, 0, buttonAction.getY (), window);
					popupMenu.show (window, p.x, p.y + buttonAction.getHeight ());

				}
			});

			// Layout
			FlatSplitPane flatSplitPane1 = new FlatSplitPane ();

			// Tabbed panes
			createTableInformation ();
			// Both tables must exist before the addTab calls below.
			createTableStatus ();

			// Add
			tabbedPane.addTab (Shared.getMessage ("Status"), tableJunctionsStatus);
			// The Status tab is added first.
			tabbedPane.addTab (Shared.getMessage ("Information"), tableJunctionsInformation);

			panel2 = new FlatPanel ();
			panel2.setLayout (new BorderLayout ());
			panel2.setMinimumSize (new Dimension (0, 0));
			// Preferred height 252 matches the space the resize handler keeps below the divider.
			panel2.setPreferredSize (new Dimension (0, 252));

			// Split pane
			flatSplitPane1.setOrientation (SwingConstants.HORIZONTAL);
			flatSplitPane1.setOneTouchExpandable ();
			flatSplitPane1.changeDividerSize (16);
			flatSplitPane1.setTopComponent (tabbedPane);
			flatSplitPane1.setBottomComponent (panel2);
			// Keeps the divider 252 pixels above the bottom of this panel on every resize.
			flatSplitPane1.addComponentListener (getComponentAdapter ());

			// General
			this.setLayout (new BorderLayout ());
			this.add (flatSplitPane1, BorderLayout.CENTER);
		}
		catch (Exception e)
		{}
	}

	// Split pane resize handling
	private ComponentAdapter getComponentAdapter ()
	{
		// On each resize of the split pane, sets both tables to half its width and puts the
		// divider at this panel's height minus 252. Example: a panel 800 pixels high puts the
		// divider at 548. Errors are ignored.
		return new ComponentAdapter ()
		{
			@Override
			public void componentResized (ComponentEvent e)
			{
				try
				{
					tableJunctionsInformation.setPreferredSize (new Dimension (JComponent.class.cast (e.getSource ()).getWidth () / 2, 0));
					tableJunctionsStatus.setPreferredSize (new Dimension (JComponent.class.cast (e.getSource ()).getWidth () / 2, 0));

					FlatSplitPane flatSplitPane1 = (FlatSplitPane) e.getSource ();
					flatSplitPane1.setDividerLocation (PanelAreaStatusJunctions_RTZ32.this.getHeight () - 252);
				}
				catch (Exception e1)
				{}
			}
		};
	}

	// Table definition
	private void createTableStatus ()
	{
		// Columns come from the RTZ32_Status_Bean descriptors and are added before initialise;
		// sorting and renderers are set after it.
		tableJunctionsStatus = new JunctionTable (Shared.getMessage ("Status"));
		RTZ32_Status_Bean.BEAN.getBeans ().forEach (bean -> bean.addTableColumn (tableJunctionsStatus));
		tableJunctionsStatus.initialise ();
		// Sorting is keyed by the translated column header, ascending.
		tableJunctionsStatus.tableData.properties.sortNameColumn = Shared.getMessage ("Number");
		tableJunctionsStatus.tableData.properties.sortAscendent = true;
		tableJunctionsStatus.table.setSelectionMode (DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableJunctionsStatus.addFlatTableListener (new MyFlatTableListener ());
		tableJunctionsStatus.setEditable (false);
		tableJunctionsStatus.allowEditing (false);
		// Only descriptors that offer a custom renderer get one, registered under the translated
		// bean name.
		RTZ32_Status_Bean.BEAN.getBeans ().forEach (bean -> bean.getCustomCellRender (tableJunctionsStatus).ifPresent (render -> tableJunctionsStatus.setFlatCellRender (Shared.getMessage (bean.getName ()), render)));
	}

	private void createTableInformation ()
	{
		// Same setup as the Status table, but with RTZ32_Information_Bean descriptors.
		tableJunctionsInformation = new JunctionTable (Shared.getMessage ("Information"));
		RTZ32_Information_Bean.BEAN.getBeans ().forEach (bean -> bean.addTableColumn (tableJunctionsInformation));
		tableJunctionsInformation.initialise ();
		tableJunctionsInformation.tableData.properties.sortNameColumn = Shared.getMessage ("Number");
		tableJunctionsInformation.tableData.properties.sortAscendent = true;
		tableJunctionsInformation.table.setSelectionMode (DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableJunctionsInformation.addFlatTableListener (new MyFlatTableListener ());
		tableJunctionsInformation.setEditable (false);
		tableJunctionsInformation.allowEditing (false);
		RTZ32_Information_Bean.BEAN.getBeans ().forEach (bean -> bean.getCustomCellRender (tableJunctionsInformation).ifPresent (render -> tableJunctionsInformation.setFlatCellRender (Shared.getMessage (bean.getName ()), render)));
	}

	/**
	 * Number of controllers listed after the last reload.
	 */
	public int getBeanCount ()
	{
		return beanCount;
	}

	// ---------------------------------------------------------
	// AUXILIAR
	// ---------------------------------------------------------

	// Merge the plans in common for all selected junctions
	private List<Integer> getPlansMerged ()
	{

		// A plan number is kept when its count in map equals the number of selected rows. For
		// example, with three rows selected only entries with value 3 are kept. The result is
		// sorted ascending and stays empty after any exception.
		List<Integer> result = new ArrayList<Integer> ();

		try
		{

			int total = 0;
			HashMap<Integer, Integer> map = new HashMap<Integer, Integer> ();
			for (Object object : tableJunctionsInformation.getSelectedData ())
			{
				total++;
				AbstractRTZ32_Bean bean = (AbstractRTZ32_Bean) object;
			}

			for (Map.Entry<Integer, Integer> entry : map.entrySet ())
			{
				Integer key = entry.getKey ();
				Integer value = entry.getValue ();
				// value is unboxed here, so the comparison is numeric.
				if (value == total)
				{
					result.add (key);
				}
			}

			Collections.sort (result);
		}
		catch (Exception e)
		{}

		return result;
	}

	// ---------------------------------------------------------
	// TABLE CELL RENDER // Status table render
	// ---------------------------------------------------------

	// Status bar
	private class MyTableCellRender extends FlatCellRender
	{
		/**
		 * Two labels are reused for every cell: one styled from the table's normal cell look, one
		 * from its selected look.
		 */
		private FlatLabel flatLabel = new FlatLabel ();
		private FlatLabel flatLabelSelected = new FlatLabel ();

		public MyTableCellRender (FlatTable flatTable)
		{
			super (flatTable);
			flatLabel.getLook ().font = flatTable.getLook ().cellFont;
			flatLabel.getLook ().opaque = flatTable.getLook ().cellOpaque;
			flatLabel.getLook ().colorBackground = flatTable.getLook ().cellColorBackground;
			flatLabel.getLook ().colorForeground = flatTable.getLook ().cellColorForeground;
			flatLabel.getLook ().horizontalAlignment = SwingConstants.CENTER;

			flatLabelSelected.getLook ().font = flatTable.getLook ().cellFontSelected;
			flatLabelSelected.getLook ().opaque = flatTable.getLook ().cellOpaqueSelected;
			flatLabelSelected.getLook ().colorBackground = flatTable.getLook ().cellColorBackgroundSelected;
			flatLabelSelected.getLook ().colorForeground = flatTable.getLook ().cellColorForegroundSelected;
			flatLabelSelected.getLook ().horizontalAlignment = SwingConstants.CENTER;
		}

		/**
		 * The value must be an Integer status code mapped to an icon. A null or non-Integer value
		 * throws, and the catch shows the icon for -1 on the unselected label.
		 */
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			try
			{
				if (isSelected)
				{
					flatLabelSelected.setIcon (ModelGUI.getIconDeviceStatus ((Integer) value));
					return flatLabelSelected;
				}
				else
				{
					flatLabel.setIcon (ModelGUI.getIconDeviceStatus ((Integer) value));
					return flatLabel;
				}
			}
			catch (Exception e)
			{
				flatLabel.setIcon (ModelGUI.getIconDeviceStatus (-1));
				return flatLabel;
			}
		}

	}

	// Alarm bar
	private class MyTableCellRenderAlarms extends FlatCellRender
	{
		public MyTableCellRenderAlarms (FlatTable flatTable)
		{
			super (flatTable);
			flatLabel.getLook ().font = flatTable.getLook ().cellFont;
			flatLabel.getLook ().opaque = flatTable.getLook ().cellOpaque;
			flatLabel.getLook ().colorBackground = flatTable.getLook ().cellColorBackground;
			flatLabel.getLook ().colorForeground = flatTable.getLook ().cellColorForeground;
			flatLabel.getLook ().horizontalAlignment = SwingConstants.CENTER;

			flatLabelSelected.getLook ().font = flatTable.getLook ().cellFontSelected;
			flatLabelSelected.getLook ().opaque = flatTable.getLook ().cellOpaqueSelected;
			flatLabelSelected.getLook ().colorBackground = flatTable.getLook ().cellColorBackgroundSelected;
			flatLabelSelected.getLook ().colorForeground = flatTable.getLook ().cellColorForegroundSelected;
			flatLabelSelected.getLook ().horizontalAlignment = SwingConstants.CENTER;
		}

		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The bean is always read from the Information table by the row index passed in,
			// whichever table renders.
			AbstractRTZ32_Bean deviceBean = (AbstractRTZ32_Bean) tableJunctionsInformation.tableData.getData (row);
			int totalAlarms = deviceBean.getController ().getServerityAlarm ();

			try
			{
				if (isSelected)
				{
					// A number appears only for positive alarm values; otherwise a single space is
					// shown.
					if (totalAlarms > 0)
					{
						flatLabelSelected.setText ("" + totalAlarms);
					}
					else
					{
						flatLabelSelected.setText (" ");
					}
					flatLabelSelected.setIcon (ModelGUI.getIconDeviceAlarms (deviceBean.getController ().getServerityAlarm ()));
					return flatLabelSelected;
				}
				else
				{
					if (totalAlarms > 0)
					{
						flatLabel.setText ("" + totalAlarms);
					}
					else
					{
						flatLabel.setText (" ");
					}
					flatLabel.setIcon (ModelGUI.getIconDeviceAlarms (deviceBean.getController ().getServerityAlarm ()));
					return flatLabel;
				}
			}
			catch (Exception e)
			{
				// On failure the raw alarm value is shown as text.
				flatLabel.setText (totalAlarms + "");
				flatLabel.setText (totalAlarms + "");
				return flatLabel;
			}
		}

	}

	// Table listener
	private class MyFlatTableListener extends FlatTableListener
	{
		/**
		 * add, modified, delete and button do nothing; only doubleClick and selection react.
		 */
		public void add (int row)
		{}

		public void modified (Object object)
		{}

		public void delete (Object[] objects, KeyEvent evt)
		{}

		/**
		 * Opens the properties window for the controller of the first selected row; an empty array
		 * throws and is ignored.
		 */
		public void doubleClick (Object[] objects)
		{
			try
			{
				AbstractRTZ32_Bean bean = (AbstractRTZ32_Bean) objects[0];
				GuiManager.openDeviceWindowProperties (bean.getController ());
			}
			catch (Exception e)
			{}
		}

		/**
		 * Used by both tables. Refreshes the toolbar, then the lower pane: several rows clear it,
		 * and one row builds a new status panel for its controller. An empty array throws, and the
		 * catch clears the pane.
		 */
		public void selection (Object[] objects)
		{
			try
			{
				PanelAreaStatusJunctions_RTZ32.this.selection ();
				if (objects.length > 1)
				{
					panel2.removeAll ();
					panelJunctionStatus = null;
					selectedController = null;
				}
				else
				{
					AbstractRTZ32_Bean bean = (AbstractRTZ32_Bean) objects[0];
					// Reference comparison; the early return also skips revalidate, since nothing
					// changed.
					if (selectedController == bean.getController ())
					{
						return;
					}
					selectedController = bean.getController ();
					panelJunctionStatus = new PanelRTZ32Status (selectedController);
					panel2.removeAll ();
					// Pads the junction number to five digits, for example 42 becomes "00042".
					panel2.add (new FlatTitle (Shared.getMessage ("Junction") + " " + String.format ("%05d", selectedController.information.number), 26), BorderLayout.NORTH);
					panel2.add (panelJunctionStatus, BorderLayout.CENTER);
				}
			}
			catch (Exception e)
			{
				panel2.removeAll ();
				selectedController = null;
				panelJunctionStatus = null;
			}
			panel2.revalidate ();
			panel2.repaint ();

		}

		public void button (Object object, Object[] objects)
		{}
	}

	// ---------------------------------------------------------
	// AUXILIAR // The class uses it
	// ---------------------------------------------------------

	private FlatMenu createFlatMenu (String name)
	{
		FlatMenu flatMenu = new FlatMenu ();
		flatMenu.setText (name);
		return flatMenu;
	}

	/**
	 * name is the key the listener switches on, and text is the translated visible label. Each
	 * item gets its own listener object with the same logic.
	 */
	private FlatMenuItem createFlatMenuItem (String name, String text)
	{
		FlatMenuItem flatMenuItem = new FlatMenuItem ();
		flatMenuItem.setName (name);
		flatMenuItem.setText (text);
		flatMenuItem.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent event)
			{
				try
				{
					FlatMenuItem item = (FlatMenuItem) event.getSource ();
					// A null name would throw here; the exception is caught below.
					switch (item.getName ())
					{
					case "Colors mode - colors":
					case "Operation mode - fixed":
					case "Operation mode - semiactuated":
					case "Operation mode - actuated":
					case "Release":
					case "Clean alarms":
					case "Emergency - no":
					break;

					// Flashing, off and emergency-on first ask for confirmation through
					// confirmDialog.
					case "Colors mode - flashing":
						if (confirmDialog ("Please confirm to change to change to 'Yellow flashing'"))
						{
						}
					break;

					case "Colors mode - off":
						if (confirmDialog ("Please confirm to change to change to 'Off'"))
						{
						}
					break;

					case "Emergency - yes":
						if (confirmDialog ("Please confirm to change to change to 'Emergency'"))
						{
						}
					break;

					default:
						// Plan items carry the plan number in their text
						Integer.parseInt (item.getText ().replace (Shared.getMessage ("Plan"), "").trim ());
					break;
					}
				}
				catch (Exception e)
				{}
			}
		});
		return flatMenuItem;
	}

	// ---------------------------------------------------------
	// AUXLIAR
	// ---------------------------------------------------------

	// Send a command to all the selected junctions

	private void sendCommands (RTZ32_Controller commands)
	{
		// Sends one command object to the controller of every selected row in the Information
		// table, through an "art" invoke built with "sendCommands" parameters. A failure on one
		// row is caught, so the remaining rows are still sent.
		for (Object object : tableJunctionsInformation.getSelectedData ())
		{
			try
			{
				// Controller
				AbstractRTZ32_Bean bean = (AbstractRTZ32_Bean) object;

				// Define the interoperation paramaters
				InteropParameters parameters = Invokes.getParameters ("unknown", "sendCommands");
				parameters.addBodycontent (commands);
				bean.getController ().invoke ("art", parameters);
			}
			catch (Exception e)
			{}
		}
	}

	// Confirm dialog
	private boolean confirmDialog (String message)
	{
		// True only when the dialog returns 0. A root that is not a FlatWindow throws to the
		// caller.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot (this);
		// The title is translated, but the message is passed as given.
		return FlatDialog.showDialog (window, Shared.getMessage ("Confirmation"), message, true, (byte) 1) == 0;
	}
}
