/*
 * Shows an RTZ32 controller configuration as two levels of tabs: ten category tabs, each holding
 * an inner tab pane of table tabs. A table view is built only when its tab becomes selected. One
 * shared change listener on every tab pane calls selection(), which reads the table number from
 * the selected inner tab's title, builds the matching Table from the held configuration and swaps
 * it into that tab's panel, emptying the previously used panel. selection() and deselection() add
 * and remove the Options and Print buttons in the enclosing FlatWindow's menu bar. Options offers
 * saving the configuration as program 0 through InvokesColorsRTZ32.saveProgram, and Print swaps
 * the tabs for a print panel and back.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.GUI.components.devices.window.colors.rtz.tables.actuated.Table42;
import art.client.GUI.components.devices.window.colors.rtz.tables.actuated.Table43;
import art.client.GUI.components.devices.window.colors.rtz.tables.actuated.Table44;
import art.client.GUI.components.devices.window.colors.rtz.tables.actuated.Table45;
import art.client.GUI.components.devices.window.colors.rtz.tables.actuated.Table46;
import art.client.GUI.components.devices.window.colors.rtz.tables.distributions.Table11_28;
import art.client.GUI.components.devices.window.colors.rtz.tables.incompatibilities.Table91;
import art.client.GUI.components.devices.window.colors.rtz.tables.incompatibilities.Table92;
import art.client.GUI.components.devices.window.colors.rtz.tables.incompatibilities.Table93;
import art.client.GUI.components.devices.window.colors.rtz.tables.incompatibilities.Table94;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table1;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table2;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table3;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table4;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table5;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table6;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table7;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table95;
import art.client.GUI.components.devices.window.colors.rtz.tables.microregulation.Table65;
import art.client.GUI.components.devices.window.colors.rtz.tables.microregulation.Table66;
import art.client.GUI.components.devices.window.colors.rtz.tables.microregulation.Table67;
import art.client.GUI.components.devices.window.colors.rtz.tables.microregulation.Table68;
import art.client.GUI.components.devices.window.colors.rtz.tables.microregulation.Table69;
import art.client.GUI.components.devices.window.colors.rtz.tables.others.Table78;
import art.client.GUI.components.devices.window.colors.rtz.tables.others.Table79;
import art.client.GUI.components.devices.window.colors.rtz.tables.saturations.Table81;
import art.client.GUI.components.devices.window.colors.rtz.tables.saturations.Table82_85;
import art.client.GUI.components.devices.window.colors.rtz.tables.scheduler.Table50;
import art.client.GUI.components.devices.window.colors.rtz.tables.scheduler.Table51;
import art.client.GUI.components.devices.window.colors.rtz.tables.scheduler.Table52;
import art.client.GUI.components.devices.window.colors.rtz.tables.scheduler.Table53_60;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table33;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table34;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table35;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table36;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table37;
import art.client.GUI.components.devices.window.colors.rtz.tables.structures.Table38_40;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table31;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table32;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table70;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table71;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table72;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table73;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table74;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table75;
import art.client.GUI.components.devices.window.colors.rtz.tables.trolley.Table80;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Optional;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RTZ32_PanelConfiguration_Tables extends PanelConfigurationGeneric {
	/**
	 * One listener instance is registered on the outer pane and on all ten inner panes, so a tab
	 * switch at either level rebuilds the visible table.
	 */
	private MyChangeListener myChangeListener = new MyChangeListener();
	/**
	 * Set once in the constructor; every table view, the print panel and the copy operation read
	 * this same instance.
	 */
	private RTZ32_ControllerConfiguration configuration = null;
	private FlatTabbedPane flatTabbedPane1 = null;
	private FlatButton buttonOptions = null;
	private FlatButton buttonPrint = null;
	/**
	 * Panel that received the last built table, kept so the next selection can empty it; this
	 * leaves at most one built table in the tab tree.
	 */
	private FlatPanel currentPanel = null;

	/**
	 * Only builds the buttons and empty tabs; no table exists until selection() runs, either from
	 * the listener or from the caller.
	 */
	public RTZ32_PanelConfiguration_Tables(RTZ32_ControllerConfiguration configuration) {
		super();
		this.configuration = configuration;
		initialise();

	}

	@Override
	public void selection() {
		// Menu window
		try {
			// The buttons go into the menu only when the inherited enableMenuButtons flag is true.
			// Any failure here, such as a root that is not a FlatWindow, is swallowed so the table
			// rebuild below still runs.
			if (enableMenuButtons == true) {
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
				window.addButtonMenu(buttonOptions);
				window.addButtonSeparator();
				window.addButtonMenu(buttonPrint);
			}
		} catch (Exception e) {
		}
		try {
			// The outer selected component can be cast to FlatTabbedPane because initialise puts
			// an inner tab pane behind every outer tab.
			FlatTabbedPane component = (FlatTabbedPane) flatTabbedPane1.getSelectedComponent();
			FlatPanel panel = (FlatPanel) component.getSelectedComponent();
			// The layout is set each time so the table added below can fill the panel through
			// BorderLayout.CENTER.
			panel.setLayout(new BorderLayout());
			// Titles are built as the translated word "Table", a space and the number, so index 1
			// is the number: "Table 38-40" gives "38-40". This relies on the translated word
			// having no space of its own; otherwise index 1 is part of the word and no case below
			// matches.
			String name = component.getTitleAt(component.getSelectedIndex()).split(" ")[1];
			Table table = null;
			// Range titles such as "38-40" and "53-60" map to one class each. Titles 11 to 28
			// share Table11_28 and 82 to 85 share Table82_85, which receive the number, e.g. "14"
			// becomes new Table11_28(configuration, 14). A title with no case leaves table null.
			switch (name) {
			case "1":
				table = new Table1(configuration);
				break;
			case "2":
				table = new Table2(configuration);
				break;
			case "3":
				table = new Table3(configuration);
				break;
			case "4":
				table = new Table4(configuration);
				break;
			case "5":
				table = new Table5(configuration);
				break;
			case "6":
				table = new Table6(configuration);
				break;
			case "7":
				table = new Table7(configuration);
				break;
			case "95":
				table = new Table95(configuration);
				break;
			case "33":
				table = new Table33(configuration);
				break;
			case "34":
				table = new Table34(configuration);
				break;
			case "35":
				table = new Table35(configuration);
				break;
			case "36":
				table = new Table36(configuration);
				break;
			case "37":
				table = new Table37(configuration);
				break;
			case "38-40":
				table = new Table38_40(configuration);
				break;
			case "11":
				table = new Table11_28(configuration, 11);
				break;
			case "12":
				table = new Table11_28(configuration, 12);
				break;
			case "13":
				table = new Table11_28(configuration, 13);
				break;
			case "14":
				table = new Table11_28(configuration, 14);
				break;
			case "15":
				table = new Table11_28(configuration, 15);
				break;
			case "16":
				table = new Table11_28(configuration, 16);
				break;
			case "17":
				table = new Table11_28(configuration, 17);
				break;
			case "18":
				table = new Table11_28(configuration, 18);
				break;
			case "19":
				table = new Table11_28(configuration, 19);
				break;
			case "20":
				table = new Table11_28(configuration, 20);
				break;
			case "21":
				table = new Table11_28(configuration, 21);
				break;
			case "22":
				table = new Table11_28(configuration, 22);
				break;
			case "23":
				table = new Table11_28(configuration, 23);
				break;
			case "24":
				table = new Table11_28(configuration, 24);
				break;
			case "25":
				table = new Table11_28(configuration, 25);
				break;
			case "26":
				table = new Table11_28(configuration, 26);
				break;
			case "27":
				table = new Table11_28(configuration, 27);
				break;
			case "28":
				table = new Table11_28(configuration, 28);
				break;
			case "42":
				table = new Table42(configuration);
				break;
			case "43":
				table = new Table43(configuration);
				break;
			case "44":
				table = new Table44(configuration);
				break;
			case "45":
				table = new Table45(configuration);
				break;
			case "46":
				table = new Table46(configuration);
				break;
			case "50":
				table = new Table50(configuration);
				break;
			case "51":
				table = new Table51(configuration);
				break;
			case "52":
				table = new Table52(configuration);
				break;
			case "53-60":
				table = new Table53_60(configuration);
				break;
			case "65":
				table = new Table65(configuration);
				break;
			case "66":
				table = new Table66(configuration);
				break;
			case "67":
				table = new Table67(configuration);
				break;
			case "68":
				table = new Table68(configuration);
				break;
			case "69":
				table = new Table69(configuration);
				break;
			case "91":
				table = new Table91(configuration);
				break;
			case "92":
				table = new Table92(configuration);
				break;
			case "93":
				table = new Table93(configuration);
				break;
			case "94":
				table = new Table94(configuration);
				break;
			case "31":
				table = new Table31(configuration);
				break;
			case "32":
				table = new Table32(configuration);
				break;
			case "70":
				table = new Table70(configuration);
				break;
			case "71":
				table = new Table71(configuration);
				break;
			case "72":
				table = new Table72(configuration);
				break;
			case "73":
				table = new Table73(configuration);
				break;
			case "74":
				table = new Table74(configuration);
				break;
			case "75":
				table = new Table75(configuration);
				break;
			case "80":
				table = new Table80(configuration);
				break;
			case "81":
				table = new Table81(configuration);
				break;
			case "82":
				table = new Table82_85(configuration, 82);
				break;
			case "83":
				table = new Table82_85(configuration, 83);
				break;
			case "84":
				table = new Table82_85(configuration, 84);
				break;
			case "85":
				table = new Table82_85(configuration, 85);
				break;
			case "78":
				table = new Table78(configuration);
				break;
			case "79":
				table = new Table79(configuration);
				break;
			}
			// Empties the panel of the previously shown tab, so only the newly chosen tab keeps a
			// built table.
			if (currentPanel != null) {
				currentPanel.removeAll();
			}
			// The chosen panel may be the same as currentPanel or may hold an older table;
			// clearing it avoids stacking two tables in one panel.
			panel.removeAll();
			// Adding a null table makes Container.add throw, which the catch below absorbs; both
			// the old and the chosen panel are then left empty.
			panel.add(table, BorderLayout.CENTER);
			currentPanel = panel;
		} catch (Exception e) {
			// Unexpected error while creating the table
		}
	}

	@Override
	public void deselection() {
		// Undoes the menu buttons added in selection(); errors are ignored, for instance when the
		// panel is not inside a FlatWindow.
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonOptions);
			window.removeComponentMenu(buttonPrint);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the two menu buttons, the nested tab panes with empty placeholder panels and the
	 * listeners; order matters only in that listeners are attached after all tabs exist.
	 */
	private void initialise() {
		// Buttons menu
		{
			// Options
			buttonOptions = new FlatButton(Shared.getMessage("&Options"));
			buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
			// The width is taken from the label text so the button fits its caption in the window
			// menu bar.
			buttonOptions.setPreferredSize(new Dimension(buttonOptions.getStringWidth(), 0));
			buttonOptions.setVisible(true);
			// The button only forwards to options(), which builds a fresh popup on every click.
			buttonOptions.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					options();
				}
			});
			// Print
			buttonPrint = new FlatButton(Shared.getMessage("&Print"));
			buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
			buttonPrint.setPreferredSize(new Dimension(buttonPrint.getStringWidth(), 0));
			// Each click toggles between the tab view and the print panel through print().
			buttonPrint.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					print();
				}
			});
		}
		// Content
		{
			// Outer pane: one tab per category, each holding an inner FlatTabbedPane whose tabs
			// start as empty FlatPanels that selection() fills on demand.
			flatTabbedPane1 = new FlatTabbedPane();
			// Main tab
			FlatTabbedPane flatTabbedPane1_1 = new FlatTabbedPane();
			// Every inner title must keep the form "Table" + space + number, because selection()
			// parses the number out of it to choose the table class.
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 1", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 2", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 3", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 4", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 5", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 6", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 7", new FlatPanel());
			flatTabbedPane1_1.addTab(Shared.getMessage("Table") + " 95", new FlatPanel());
			// Structures and emergency
			FlatTabbedPane flatTabbedPane1_2 = new FlatTabbedPane();
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 33", new FlatPanel());
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 34", new FlatPanel());
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 35", new FlatPanel());
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 36", new FlatPanel());
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 37", new FlatPanel());
			flatTabbedPane1_2.addTab(Shared.getMessage("Table") + " 38-40", new FlatPanel());
			// Distributions
			FlatTabbedPane flatTabbedPane1_3 = new FlatTabbedPane();
			// Produces eighteen tabs, "Table 11" through "Table 28", all served by Table11_28 with
			// their number.
			for (int i = 11; i <= 28; i++) {
				flatTabbedPane1_3.addTab(Shared.getMessage("Table") + " " + i, new FlatPanel());
			}
			// Actuated
			FlatTabbedPane flatTabbedPane1_4 = new FlatTabbedPane();
			flatTabbedPane1_4.addTab(Shared.getMessage("Table") + " 42", new FlatPanel());
			flatTabbedPane1_4.addTab(Shared.getMessage("Table") + " 43", new FlatPanel());
			flatTabbedPane1_4.addTab(Shared.getMessage("Table") + " 44", new FlatPanel());
			flatTabbedPane1_4.addTab(Shared.getMessage("Table") + " 45", new FlatPanel());
			flatTabbedPane1_4.addTab(Shared.getMessage("Table") + " 46", new FlatPanel());
			// Scheduler
			FlatTabbedPane flatTabbedPane1_5 = new FlatTabbedPane();
			flatTabbedPane1_5.addTab(Shared.getMessage("Table") + " 50", new FlatPanel());
			flatTabbedPane1_5.addTab(Shared.getMessage("Table") + " 51", new FlatPanel());
			flatTabbedPane1_5.addTab(Shared.getMessage("Table") + " 52", new FlatPanel());
			flatTabbedPane1_5.addTab(Shared.getMessage("Table") + " 53-60", new FlatPanel());
			// Microregulation
			FlatTabbedPane flatTabbedPane1_6 = new FlatTabbedPane();
			flatTabbedPane1_6.addTab(Shared.getMessage("Table") + " 65", new FlatPanel());
			flatTabbedPane1_6.addTab(Shared.getMessage("Table") + " 66", new FlatPanel());
			flatTabbedPane1_6.addTab(Shared.getMessage("Table") + " 67", new FlatPanel());
			flatTabbedPane1_6.addTab(Shared.getMessage("Table") + " 68", new FlatPanel());
			flatTabbedPane1_6.addTab(Shared.getMessage("Table") + " 69", new FlatPanel());
			// Incompatibilities
			FlatTabbedPane flatTabbedPane1_7 = new FlatTabbedPane();
			flatTabbedPane1_7.addTab(Shared.getMessage("Table") + " 91", new FlatPanel());
			flatTabbedPane1_7.addTab(Shared.getMessage("Table") + " 92", new FlatPanel());
			flatTabbedPane1_7.addTab(Shared.getMessage("Table") + " 93", new FlatPanel());
			flatTabbedPane1_7.addTab(Shared.getMessage("Table") + " 94", new FlatPanel());
			// Trolleys
			FlatTabbedPane flatTabbedPane1_8 = new FlatTabbedPane();
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 31", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 32", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 70", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 71", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 72", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 73", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 74", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 75", new FlatPanel());
			flatTabbedPane1_8.addTab(Shared.getMessage("Table") + " 80", new FlatPanel());
			// Saturations
			FlatTabbedPane flatTabbedPane1_9 = new FlatTabbedPane();
			flatTabbedPane1_9.addTab(Shared.getMessage("Table") + " 81", new FlatPanel());
			flatTabbedPane1_9.addTab(Shared.getMessage("Table") + " 82", new FlatPanel());
			flatTabbedPane1_9.addTab(Shared.getMessage("Table") + " 83", new FlatPanel());
			flatTabbedPane1_9.addTab(Shared.getMessage("Table") + " 84", new FlatPanel());
			flatTabbedPane1_9.addTab(Shared.getMessage("Table") + " 85", new FlatPanel());
			// Others
			FlatTabbedPane flatTabbedPane1_10 = new FlatTabbedPane();
			flatTabbedPane1_10.addTab(Shared.getMessage("Table") + " 78", new FlatPanel());
			flatTabbedPane1_10.addTab(Shared.getMessage("Table") + " 79", new FlatPanel());
			// Add all
			flatTabbedPane1.addTab(Shared.getMessage("Main"), flatTabbedPane1_1);
			flatTabbedPane1.addTab(Shared.getMessage("Structures and emergency"), flatTabbedPane1_2);
			flatTabbedPane1.addTab(Shared.getMessage("Distributions"), flatTabbedPane1_3);
			flatTabbedPane1.addTab(Shared.getMessage("Actuated"), flatTabbedPane1_4);
			flatTabbedPane1.addTab(Shared.getMessage("Scheduler"), flatTabbedPane1_5);
			flatTabbedPane1.addTab(Shared.getMessage("Microregulation"), flatTabbedPane1_6);
			flatTabbedPane1.addTab(Shared.getMessage("Incompatibilities"), flatTabbedPane1_7);
			flatTabbedPane1.addTab(Shared.getMessage("Trolleys"), flatTabbedPane1_8);
			flatTabbedPane1.addTab(Shared.getMessage("Saturations"), flatTabbedPane1_9);
			flatTabbedPane1.addTab(Shared.getMessage("Others"), flatTabbedPane1_10);
			// Listeners
			flatTabbedPane1.addChangeListener(myChangeListener);
			flatTabbedPane1_1.addChangeListener(myChangeListener);
			flatTabbedPane1_2.addChangeListener(myChangeListener);
			flatTabbedPane1_3.addChangeListener(myChangeListener);
			flatTabbedPane1_4.addChangeListener(myChangeListener);
			flatTabbedPane1_5.addChangeListener(myChangeListener);
			flatTabbedPane1_6.addChangeListener(myChangeListener);
			flatTabbedPane1_7.addChangeListener(myChangeListener);
			flatTabbedPane1_8.addChangeListener(myChangeListener);
			flatTabbedPane1_9.addChangeListener(myChangeListener);
			flatTabbedPane1_10.addChangeListener(myChangeListener);
			// Disable title change of internal tabs
			flatTabbedPane1_1.allowTitleChange(false);
			flatTabbedPane1_2.allowTitleChange(false);
			flatTabbedPane1_3.allowTitleChange(false);
			flatTabbedPane1_4.allowTitleChange(false);
			flatTabbedPane1_5.allowTitleChange(false);
			flatTabbedPane1_6.allowTitleChange(false);
			flatTabbedPane1_7.allowTitleChange(false);
			flatTabbedPane1_8.allowTitleChange(false);
			flatTabbedPane1_9.allowTitleChange(false);
			flatTabbedPane1_10.allowTitleChange(false);
		}
		// Layout
		{
			// The tab pane is the only child, which print() depends on when it tests
			// getComponent(0).
			setLayout(new BorderLayout());
			add(flatTabbedPane1, BorderLayout.CENTER);
		}
	}

	/**
	 * Shows a popup with a single "Copy to working" entry just below the Options button; any
	 * failure, such as the root not being a FlatWindow, is silently ignored.
	 */
	private void options() {
		try {
			FlatPopupMenu menu = new FlatPopupMenu();

			FlatMenuItem menuitem = new FlatMenuItem();
			menuitem.setText(Shared.getMessage("Copy to working"));
			menuitem.setStayOpen(false);
			menuitem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					try {
						// copy() reports its own errors in dialogs; this catch only guards against
						// anything that escapes them.
						copy();
					} catch (Exception e) {
					}
				}
			});
			menu.add(menuitem);

			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			// The button position is converted into the window's coordinate space so the popup can
			// be placed relative to the window.
			Point p = SwingUtilities.convertPoint(buttonOptions, 0, buttonOptions.getY(), window);
			menu.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// The window is repainted when the popup closes or is cancelled so the area it
					// covered is redrawn.
					window.repaint();
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					window.repaint();
				}
			});
			// Placed at the button's bottom edge, raised by 4 pixels so it overlaps the button
			// slightly.
			menu.show(window, p.x, p.y + buttonOptions.getHeight() - 4);
		} catch (Exception e1) {
		}
	}

	private void copy() {
		// Resolved before the try so the error dialog in the catch can use the same window.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		try {
			// Confirm the operation
			{
				String message = Shared.getMessage("This will replace current working copy.") + "\r\n";
				message += Shared.getMessage("Do you really want to continue?");
				int answer = FlatDialog.showDialog(window, Shared.getMessage("Copying"), message, true, (byte) 1);
				// Only answer 0 continues; any other answer, including closing the dialog, cancels
				// without saving.
				if (answer != 0) {
					return;
				}
			}
			// Get device
			RTZ32_Controller rtz = (RTZ32_Controller) ((DeviceWindow) DeviceWindow.class.cast(window)).getDevice();
			// Generate program information
			RTZ32_Information_Program programInformation = new RTZ32_Information_Program();
			programInformation.device = rtz.getIdentifier();
			// Program 0 is the target the confirmation text calls the working copy, which is
			// replaced by this save.
			programInformation.program = 0;
			programInformation.username = Shared.model.currentSession.getUsernamesString();
			programInformation.creation = new Date();
			// The saved program carries a Serialization clone of the configuration rather than the
			// instance the tables use.
			programInformation.configuration = (RTZ32_ControllerConfiguration) Serialization.clone(configuration);
			// Save program
			InteropParameters parameters = new InteropParameters();
			parameters.addBodycontent(programInformation);
			// An empty result is reported as an error; any present result is reported as success,
			// whatever the validation result holds.
			Optional<RTZ32_Validation_Result> resultOpt = InvokesColorsRTZ32.saveProgram(rtz, programInformation);
			if (resultOpt.isPresent()) {
				FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Program copied succesfully"), true, (byte) 0);
			} else {
				FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Unespected error while copying"), true, (byte) 3);
			}
		} catch (Exception exception) {
			// Exceptions from the cast, the clone or the save are shown with their message text.
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
	}

	/**
	 * Toggles the panel's single child between the tab pane and a print panel built from the same
	 * configuration and tab pane.
	 */
	private void print() {
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		try {
			// If the print panel is already shown, restore the tabs
			if (getComponent(0) instanceof RTZ32_PanelConfiguration_Tables_Print) {
				add(flatTabbedPane1, BorderLayout.CENTER);
				remove(getComponent(0));
				return;
			}
			// New panel print
			RTZ32_PanelConfiguration_Tables_Print panelprint = new RTZ32_PanelConfiguration_Tables_Print(null, configuration, flatTabbedPane1);
			setLayout(new BorderLayout());
			// removeAll detaches the tab pane from this panel, but the flatTabbedPane1 field keeps
			// it so the next call can add it back with its selections intact.
			removeAll();
			add(panelprint, BorderLayout.CENTER);
		} catch (Exception exception) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
	}

	/**
	 * Listeners of the component
	 */
	private class MyChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			selection();
		}
	}
}
