/*
 * Shows a device's RTZ32 working program as two levels of tabs, one outer tab per group of
 * controller tables and one inner tab per table, and lets the user load, save and print it. The
 * constructor builds the toolbar buttons and tabs, then fetches the program. A single shared
 * change listener calls selection() whenever either level of tabs changes. selection() parses the
 * selected inner tab's title, builds the matching Table over the program's configuration and puts
 * it into that tab's panel, passing on this panel's editable flag. Load rebuilds the tabs from a
 * freshly fetched program, save sends the held program back and reports the validation result, and
 * print swaps the tabs for a print panel and back.
 */
package art.client.GUI.components.devices.window.colors.rtz.working;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz.configuration.RTZ32_PanelConfiguration_Tables_Print;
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
import java.util.Optional;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RTZ32_PanelWorking_Tables extends PanelConfigurationGeneric {

    /**
     * One listener instance is registered on the outer pane and on every inner pane, so a tab
     * change at either level ends in the same selection() call.
     */
    private MyChangeListener myChangeListener = new MyChangeListener();
    private RTZ32_ControllerConfiguration configuration = null;
    private FlatTabbedPane flatTabbedPane1 = null;
    private FlatButton buttonLoadSave = null;
    private FlatButton buttonPrint = null;
    /**
     * The inner-tab panel that currently holds a table; selection() empties it before filling
     * another, so at most one table is shown at a time.
     */
    private FlatPanel currentPanel = null;
    /**
     * The table shown in currentPanel; editable() forwards to it because it was given the editable
     * state that held when it was built.
     */
    private Table currentTable = null;
    private RTZ32_Controller controller = null;
    /**
     * The fetched working program whose configuration the tables, save and the print panel read;
     * null before a successful load and after a failed one, in which case selection() builds no
     * table and save() reports that the program does not exist.
     */
    private RTZ32_Information_Program program = null;

    /**
     * Order matters: initialise() must create the buttons and tabs before load(false) fetches the
     * program and calls selection(), which uses both. Passing false skips the confirmation and the
     * error dialog, so a missing working copy at construction silently leaves an empty panel.
     */
    RTZ32_PanelWorking_Tables(RTZ32_Controller controller) {
        this.controller = controller;
        initialise();
        load(false);
    }

    /**
     * Passes the flag to the base class first, so isEditable() reflects it for tables built later,
     * and then to the live table, if there is one.
     */
    public void editable(boolean value) {
        super.editable(value);
        if (currentTable != null) {
            currentTable.editable(value);
        }
    }

    /**
     * Puts the two buttons into the window's menu and builds the table for the selected inner tab;
     * the table is built anew from the configuration on every call, including when the same tab is
     * selected again.
     */
    public void selection() {
        // Any failure here, such as the panel not yet sitting inside a FlatWindow, is ignored so
        // that the table below is still built.
        try {
            FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
            window.addButtonMenu(buttonLoadSave);
            window.addButtonSeparator();
            window.addButtonMenu(buttonPrint);
        } catch (Exception e) {
        }

        try {
            // The outer pane's tabs are the inner FlatTabbedPanes built in initialiseTabs(), and
            // each inner tab holds an empty FlatPanel placeholder that receives the table.
            FlatTabbedPane component = (FlatTabbedPane) flatTabbedPane1.getSelectedComponent();
            FlatPanel panel = (FlatPanel) component.getComponentAt(component.getSelectedIndex());
            // The tab title is "<Table> <number>", the second word selects the table
            String name = component.getTitleAt(component.getSelectedIndex()).split(" ")[1];

            // The placeholder gets a BorderLayout so the table can be added to its centre below.
            panel.setLayout(new BorderLayout());
            Table table = null;

            // Reads the configuration from the held program; with no program loaded this throws,
            // the catch below swallows it and the tab keeps its current contents.
            RTZ32_ControllerConfiguration configuration = this.program.configuration;
            // The case labels match the tab titles built in initialiseTabs(); a title with no case
            // here leaves table null, so the steps below end in an exception that the catch
            // swallows.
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
                    // Tables 11 to 28 share one class that is told which table it shows; for
                    // example the tab titled "<Table> 14" builds Table11_28 with 14.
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
                    // Likewise tables 82 to 85 share Table82_85, while the ranges "38-40" and
                    // "53-60" are single tabs, each with one table class covering the whole range.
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

            // Emptying the previously filled panel takes the old table out of the component tree,
            // so switching tabs never leaves two tables displayed.
            if (currentPanel != null) {
                currentPanel.removeAll();
            }

            // The target panel is emptied as well, which removes its earlier table when the same
            // tab is filled again.
            panel.removeAll();
            panel.add(table, BorderLayout.CENTER);

            currentPanel = panel;
            currentTable = table;
            // A freshly built table takes the panel's current editable state, since editable()
            // only reached the table that existed when it was called.
            table.editable(this.isEditable());

        } catch (Exception e) {
        }
    }

    /**
     * Takes the two buttons back out of the window's menu; as in selection(), a missing root or
     * one that is not a FlatWindow is ignored.
     */
    public void deselection() {
        try {
            FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
            window.removeComponentMenu(this.buttonLoadSave);
            window.removeComponentMenu(this.buttonPrint);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the Load/Save and Print buttons, which selection() later places in the window menu,
     * and then the tabs.
     */
    private void initialise() {

        this.buttonLoadSave = new FlatButton(Shared.getMessage("&Load/Save"));
        this.buttonLoadSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        this.buttonLoadSave.setPreferredSize(new Dimension(this.buttonLoadSave.getStringWidth(), 0));
        this.buttonLoadSave.setVisible(true);
        // Load/Save does not act directly; it opens a popup offering Load and, when editable,
        // Save.
        this.buttonLoadSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadsave();
            }
        });

        buttonPrint = new FlatButton(Shared.getMessage("&Print"));
        buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
        buttonPrint.setPreferredSize(new Dimension(this.buttonPrint.getStringWidth(), 0));
        buttonPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                print();
            }
        });

        // initialiseTabs() runs here and again after each successful load, each time replacing the
        // tabbed pane and this panel's contents.
        initialiseTabs();
    }

    /**
     * Builds a new outer pane holding ten inner panes of empty placeholder panels; no table is
     * built here, only when selection() fills the chosen tab. Every title is the localized word
     * for "Table", a space, then the table number or range, the format selection() parses.
     */
    private void initialiseTabs() {

        // The field is replaced rather than cleared, so a rebuild after a load discards the
        // previous panes, including the panel that currentPanel still refers to.
        this.flatTabbedPane1 = new FlatTabbedPane();
        FlatTabbedPane mainTabs = new FlatTabbedPane();
        mainTabs.addTab(Shared.getMessage("Table") + " 1", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 2", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 3", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 4", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 5", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 6", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 7", new FlatPanel());
        mainTabs.addTab(Shared.getMessage("Table") + " 95", new FlatPanel());
        FlatTabbedPane structuresTabs = new FlatTabbedPane();
        structuresTabs.addTab(Shared.getMessage("Table") + " 33", new FlatPanel());
        structuresTabs.addTab(Shared.getMessage("Table") + " 34", new FlatPanel());
        structuresTabs.addTab(Shared.getMessage("Table") + " 35", new FlatPanel());
        structuresTabs.addTab(Shared.getMessage("Table") + " 36", new FlatPanel());
        structuresTabs.addTab(Shared.getMessage("Table") + " 37", new FlatPanel());
        structuresTabs.addTab(Shared.getMessage("Table") + " 38-40", new FlatPanel());
        FlatTabbedPane distributionsTabs = new FlatTabbedPane();
        // The bounds are inclusive, giving 18 tabs from "<Table> 11" to "<Table> 28", each matched
        // by its own case in selection().
        for (int i = 11; i <= 28; i++) {
            distributionsTabs.addTab(Shared.getMessage("Table") + " " + i, new FlatPanel());
        }
        FlatTabbedPane actuatedTabs = new FlatTabbedPane();
        actuatedTabs.addTab(Shared.getMessage("Table") + " 42", new FlatPanel());
        actuatedTabs.addTab(Shared.getMessage("Table") + " 43", new FlatPanel());
        actuatedTabs.addTab(Shared.getMessage("Table") + " 44", new FlatPanel());
        actuatedTabs.addTab(Shared.getMessage("Table") + " 45", new FlatPanel());
        actuatedTabs.addTab(Shared.getMessage("Table") + " 46", new FlatPanel());
        FlatTabbedPane schedulerTabs = new FlatTabbedPane();
        schedulerTabs.addTab(Shared.getMessage("Table") + " 50", new FlatPanel());
        schedulerTabs.addTab(Shared.getMessage("Table") + " 51", new FlatPanel());
        schedulerTabs.addTab(Shared.getMessage("Table") + " 52", new FlatPanel());
        schedulerTabs.addTab(Shared.getMessage("Table") + " 53-60", new FlatPanel());
        FlatTabbedPane microregulationTabs = new FlatTabbedPane();
        microregulationTabs.addTab(Shared.getMessage("Table") + " 65", new FlatPanel());
        microregulationTabs.addTab(Shared.getMessage("Table") + " 66", new FlatPanel());
        microregulationTabs.addTab(Shared.getMessage("Table") + " 67", new FlatPanel());
        microregulationTabs.addTab(Shared.getMessage("Table") + " 68", new FlatPanel());
        microregulationTabs.addTab(Shared.getMessage("Table") + " 69", new FlatPanel());
        FlatTabbedPane incompatibilitiesTabs = new FlatTabbedPane();
        incompatibilitiesTabs.addTab(Shared.getMessage("Table") + " 91", new FlatPanel());
        incompatibilitiesTabs.addTab(Shared.getMessage("Table") + " 92", new FlatPanel());
        incompatibilitiesTabs.addTab(Shared.getMessage("Table") + " 93", new FlatPanel());
        incompatibilitiesTabs.addTab(Shared.getMessage("Table") + " 94", new FlatPanel());
        FlatTabbedPane trolleysTabs = new FlatTabbedPane();
        trolleysTabs.addTab(Shared.getMessage("Table") + " 31", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 32", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 70", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 71", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 72", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 73", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 74", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 75", new FlatPanel());
        trolleysTabs.addTab(Shared.getMessage("Table") + " 80", new FlatPanel());
        FlatTabbedPane saturationsTabs = new FlatTabbedPane();
        saturationsTabs.addTab(Shared.getMessage("Table") + " 81", new FlatPanel());
        saturationsTabs.addTab(Shared.getMessage("Table") + " 82", new FlatPanel());
        saturationsTabs.addTab(Shared.getMessage("Table") + " 83", new FlatPanel());
        saturationsTabs.addTab(Shared.getMessage("Table") + " 84", new FlatPanel());
        saturationsTabs.addTab(Shared.getMessage("Table") + " 85", new FlatPanel());
        FlatTabbedPane othersTabs = new FlatTabbedPane();
        othersTabs.addTab(Shared.getMessage("Table") + " 78", new FlatPanel());
        othersTabs.addTab(Shared.getMessage("Table") + " 79", new FlatPanel());

        flatTabbedPane1.addTab(Shared.getMessage("Main"), mainTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Structures and emergency"), structuresTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Distributions"), distributionsTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Actuated"), actuatedTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Scheduler"), schedulerTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Microregulation"), microregulationTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Incompatibilities"), incompatibilitiesTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Trolleys"), trolleysTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Saturations"), saturationsTabs);
        flatTabbedPane1.addTab(Shared.getMessage("Others"), othersTabs);
        // The same listener goes on the outer pane and on each inner pane: changing the outer tab
        // builds the table of the newly visible inner pane's selected tab, and changing an inner
        // tab builds that tab's table.
        flatTabbedPane1.addChangeListener(this.myChangeListener);
        mainTabs.addChangeListener(this.myChangeListener);
        structuresTabs.addChangeListener(this.myChangeListener);
        distributionsTabs.addChangeListener(this.myChangeListener);
        actuatedTabs.addChangeListener(this.myChangeListener);
        schedulerTabs.addChangeListener(this.myChangeListener);
        microregulationTabs.addChangeListener(this.myChangeListener);
        incompatibilitiesTabs.addChangeListener(this.myChangeListener);
        trolleysTabs.addChangeListener(this.myChangeListener);
        saturationsTabs.addChangeListener(this.myChangeListener);
        othersTabs.addChangeListener(this.myChangeListener);
        // Title changes are turned off on every inner pane, whose title text is what selection()
        // uses to choose the table.
        mainTabs.allowTitleChange(false);
        structuresTabs.allowTitleChange(false);
        distributionsTabs.allowTitleChange(false);
        actuatedTabs.allowTitleChange(false);
        schedulerTabs.allowTitleChange(false);
        microregulationTabs.allowTitleChange(false);
        incompatibilitiesTabs.allowTitleChange(false);
        trolleysTabs.allowTitleChange(false);
        saturationsTabs.allowTitleChange(false);
        othersTabs.allowTitleChange(false);

        // Clearing first replaces whatever was shown, whether the previous tabbed pane or the
        // print panel, with the new outer pane.
        this.removeAll();
        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane1, BorderLayout.CENTER);
    }

    /**
     * Shows a popup under the Load/Save button with Load always present and Save only while the
     * panel is editable; any failure while building or showing it is ignored.
     */
    private void loadsave() {
        try {

            FlatPopupMenu menu = new FlatPopupMenu();

            FlatMenuItem menuitem1 = new FlatMenuItem();
            menuitem1.setText(Shared.getMessage("&Load"));
            menuitem1.addActionListener(evt -> load(true));
            menu.add(menuitem1);
            if (this.isEditable()) {
                FlatMenuItem menuitem2 = new FlatMenuItem();
                menuitem2.setText(Shared.getMessage("&Save"));
                menuitem2.addActionListener(evt -> save());
                menu.add(menuitem2);
            }

            FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
            Point point = SwingUtilities.convertPoint(buttonLoadSave, 0, buttonLoadSave.getY(), window);
            menu.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    window.repaint();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    window.repaint();
                }
            });
            // The popup's top is placed the button's height below the converted point, less 4
            // pixels, so it opens just under the button.
            menu.show(window, point.x, point.y + buttonLoadSave.getHeight() - 4);

        } catch (Exception e1) {
        }
    }

    /**
     * Fetches the working program for the controller and rebuilds the tabs around it. With
     * question true, as from the Load menu item, the user must confirm first and a failure is
     * reported in an error dialog; with false, as from the constructor, both are skipped.
     */
    private void load(boolean question) {

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

        try {
            if (question) {

                String message = Shared.getMessage("Current changes will be lost. Do you want to continue ?");
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Load"), message, true, (byte) 1);
                // Only an answer of 0 goes on; any other answer returns before the fetch, leaving
                // the program, the tabs and the shown table untouched.
                if (answer != 0) {
                    return;
                }
            }

            // Any exception from the call, from its get() or from the cast lands in the catch
            // below.
            this.program = (RTZ32_Information_Program) InvokesColorsRTZ32.getProgram(this.controller, 0).get();

            // The tabs are rebuilt so that no table built over the previous program's
            // configuration stays on screen; selection() below then builds the table for whichever
            // inner tab the new panes have selected.
            initialiseTabs();

        } catch (Exception exception) {
            // On failure the program is cleared and the panel emptied, so save() reports a missing
            // program, print() has no component to toggle and selection() builds no table.
            this.program = null;
            this.removeAll();

            if (question) {
                FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Working copy does not exist"), true, (byte) 3);
            }
        }
        // Runs on success and failure alike, placing the buttons in the window menu and, when a
        // program is held, building the selected table.
        this.selection();
    }

    /**
     * Asks for confirmation, sends the held program to the device of the enclosing window and
     * opens a popup with the validation result. Each failure along the way, including a missing
     * program or an empty result, becomes an exception whose message is shown in an error dialog.
     */
    private void save() {

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

        try {

            String message = Shared.getMessage("Do you want to save ?");
            int answer = FlatDialog.showDialog(window, Shared.getMessage("Save"), message, true, (byte) 1);
            if (answer != 0) {
                return;
            }

            // The device is taken from the enclosing DeviceWindow rather than from the controller
            // given to the constructor; if the root is not a DeviceWindow the cast throws and the
            // error dialog is shown.
            RTZ32_Controller rtz32 = ((RTZ32_Controller) ((DeviceWindow) window).getDevice());

            // The Optional here only serves the null check; with no program loaded, the localized
            // "Program does not exist" message reaches the error dialog.
            Optional<RTZ32_Information_Program> program = Optional.ofNullable(this.program);
            if (!program.isPresent()) {
                throw new Exception(Shared.getMessage("Program does not exist"));
            }

            // An empty result means no validation came back and is reported as "Program could not
            // be saved".
            Optional<RTZ32_Validation_Result> result = InvokesColorsRTZ32.saveProgram(rtz32, program.get());
            if (!result.isPresent()) {
                throw new Exception(Shared.getMessage("Program could not be saved"));
            }

            // Errors take precedence over warnings: a result with both gets the "could not be
            // saved due to errors" message. Every branch passes the full result to the popup; only
            // the message differs.
            if (result.get().hasErrors()) {
                new RTZ32_PopupValidationResult(
                        result.get(),
                        Shared.getMessage("Program could not be saved due to errors")
                );
            } else if (result.get().hasWarnings()) {
                new RTZ32_PopupValidationResult(
                        result.get(),
                        Shared.getMessage("Program saved with warnings")
                );
            } else {
                new RTZ32_PopupValidationResult(
                        result.get(),
                        Shared.getMessage("Program succesfully saved")
                );
            }

        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    /**
     * Toggles between the tables and a print panel built from the held program's configuration and
     * the outer tabbed pane. It falls into the error dialog when this panel is empty, as after a
     * failed load, because getComponent(0) then has nothing to return, and when no program is
     * held.
     */
    private void print() {

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

        try {

            // The first child shows the current state: the print panel is there only after an
            // earlier call to this method put it there.
            if (this.getComponent(0) instanceof RTZ32_PanelConfiguration_Tables_Print) {

                // The tabbed pane is appended after the print panel, so getComponent(0) still
                // returns the print panel when it is removed next. Since a Swing component has one
                // parent, adding the pane here also takes it back from any other container it was
                // placed in.
                this.add(this.flatTabbedPane1, BorderLayout.CENTER);
                this.remove(this.getComponent(0));

            } else {

                // As in save(), the controller comes from the enclosing DeviceWindow, not from the
                // field.
                RTZ32_Controller controller = ((RTZ32_Controller) ((DeviceWindow) DeviceWindow.class.cast(window)).getDevice());
                RTZ32_PanelConfiguration_Tables_Print panelprint = new RTZ32_PanelConfiguration_Tables_Print(controller, this.program.configuration, this.flatTabbedPane1);

                // The print panel replaces the tabs, while the tabbed pane object stays in
                // flatTabbedPane1 so the next call can put it back.
                this.setLayout(new BorderLayout());
                this.removeAll();
                this.add(panelprint, BorderLayout.CENTER);
            }

        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    /**
     * Routes every tab change, on the outer pane or any inner pane, to selection(), so the table
     * is rebuilt from the configuration on each switch.
     */
    private class MyChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            selection();
        }
    }
}
