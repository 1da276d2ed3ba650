/*
 * Shows a device's general fields (number, name, location, coordinates, owner, maintainer, symbol)
 * in a labelled input table with a description text area below it, all inside one vertically
 * scrolling panel. initialise builds the rows, each keyed by its translated label. reload writes
 * the values into the rows and then binds each row, by field name, to the DeviceInformation object
 * it was given. edit switches editability and reloads so the bindings are refreshed. Any exception
 * during reload blanks the display instead.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JScrollPane;

public class PanelDeviceInformationGeneral extends FlatPanel
{
    /**
     * Key passed to the device model to get the symbol names offered in the Symbol combo.
     */
    private String deviceClassName = "";
    /**
     * Last object passed to reload; edit reloads with it, so a null stored here stays null.
     */
    private DeviceInformation information = null;

    private FlatTableInput tableGeneral;
    private FlatTextAreaScrollable textAreaDescription = null;

    /**
     * Translated and used as the table's heading; the two-argument constructor uses "General".
     */
    private String firstTitle;
    private FlatPanel panelGeneralAndService;
    private FlatPanel panelDescription;

    /**
     * Formats latitude and longitude with at most four fraction digits; for example 40.123456
     * becomes 40.1235 in a locale that uses a point as the decimal separator.
     */
    private DecimalFormat df;

    /**
     * Both constructors must run initialise before reload, because reload uses the table, the text
     * area and the format that initialise creates.
     */
    public PanelDeviceInformationGeneral(DeviceInformation deviceInformation, String deviceClassName)
    {
        this.deviceClassName = deviceClassName;
        this.information = deviceInformation;
        this.firstTitle = "General";
        this.initialise();
        this.reload(this.information);
    }

    public PanelDeviceInformationGeneral(DeviceInformation deviceInformation, String deviceClassName, String firstTitle)
    {
        this.deviceClassName = deviceClassName;
        this.information = deviceInformation;
        this.firstTitle = firstTitle;
        this.initialise();
        this.reload(this.information);
    }

    public void timer() {}

    public void edit(boolean value)
    {
        textAreaDescription.setEditable(value);

        this.tableGeneral.setEditable(value);

        this.tableGeneral.setEditable(value);

        // Reloading after the change binds the fields again to the same object, so the widgets
        // show its current values.
        this.reload(this.information);
    }

    public void reload(DeviceInformation information)
    {
        try
        {
            // Stored before the null check, so a null argument replaces the previous object.
            this.information = information;

            if (information != null)
            {
                this.tableGeneral.setValue(Shared.getMessage("Number"), information.number);
                this.tableGeneral.setValue(Shared.getMessage("Name"), information.name);
                this.tableGeneral.setValue(Shared.getMessage("Group"), information.group);
                this.tableGeneral.setValue(Shared.getMessage("Location"), information.location);
                this.tableGeneral.setValue(Shared.getMessage("Direction"), information.direction);
                this.tableGeneral.setValue(Shared.getMessage("Municipality"), information.municipality);
                this.tableGeneral.setValue(Shared.getMessage("Road"), information.road);
                this.tableGeneral.setValue(Shared.getMessage("Kilometric point"), information.kilometricPoint);
                // The coordinates are shown as formatted text, while the bindings below point
                // these rows at the latitude and longitude fields.
                this.tableGeneral.setValue(Shared.getMessage("Latitude"), this.df.format(information.latitude));
                this.tableGeneral.setValue(Shared.getMessage("Longitude"), this.df.format(information.longitude));
                this.tableGeneral.setValue(Shared.getMessage("Owner"), information.owner);
                this.tableGeneral.setValue(Shared.getMessage("Maintainer"), information.maintainer);

                // The symbol list is fetched again on each reload, so symbols added since the
                // panel was built also appear.
                Map<String, String> msymbolName = Shared.model.modelDevices.getSymbolsNamesMap(this.deviceClassName);

                FlatComboBox comboBoxSymbols = (FlatComboBox)this.tableGeneral.getComponentValue(Shared.getMessage("Symbol"));
                // Old action listeners are removed before the items are replaced and a value is
                // set, so handlers from an earlier binding don't fire for the new data.
                Stream.of(comboBoxSymbols.getActionListeners()).forEach(comboBoxSymbols::removeActionListener);
                comboBoxSymbols.setItems(msymbolName.keySet().toArray());
                // The displayed value is the translated symbol, while the items are the keys of
                // the symbol map.
                this.tableGeneral.setValue(Shared.getMessage("Symbol"), Shared.getMessage(information.symbol));
                comboBoxSymbols.setField(information, "symbol");

                // Each binding pairs a row label with the field of the same name on information;
                // the description area is bound the same way.
                this.tableGeneral.setField(Shared.getMessage("Number"), information, "number");
                this.tableGeneral.setField(Shared.getMessage("Name"), information, "name");
                this.tableGeneral.setField(Shared.getMessage("Group"), information, "group");
                this.tableGeneral.setField(Shared.getMessage("Location"), information, "location");
                this.tableGeneral.setField(Shared.getMessage("Direction"), information, "direction");
                this.tableGeneral.setField(Shared.getMessage("Municipality"), information, "municipality");
                this.tableGeneral.setField(Shared.getMessage("Road"), information, "road");
                this.tableGeneral.setField(Shared.getMessage("Kilometric point"), information, "kilometricPoint");
                this.tableGeneral.setField(Shared.getMessage("Latitude"), information, "latitude");
                this.tableGeneral.setField(Shared.getMessage("Longitude"), information, "longitude");
                this.tableGeneral.setField(Shared.getMessage("Owner"), information, "owner");
                this.tableGeneral.setField(Shared.getMessage("Maintainer"), information, "maintainer");
                this.textAreaDescription.setField(information, "description");
            }

            // Runs outside the null check, so a null argument throws here and the catch blanks
            // every field, leaving an empty panel.
            this.textAreaDescription.setText(information.description);
        }
        catch (Exception e)
        {
            // Any failure, such as a null argument or a Symbol row that is not a combo box, blanks
            // the view instead of leaving stale values.
            this.clear();
        }
        this.repaint();
    }

    private void initialise()
    {
        this.df = new DecimalFormat();
        this.df.setMaximumFractionDigits(4);

        FlatPanel container = new FlatPanel();

        this.panelGeneralAndService = new FlatPanel();

        this.tableGeneral = new FlatTableInput(200);
        this.tableGeneral.addTitle(Shared.getMessage(this.firstTitle), 26);
        this.tableGeneral.addTextField(Shared.getMessage("Number"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Name"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Group"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Location"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Direction"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Municipality"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Road"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Kilometric point"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Latitude"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Longitude"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Owner"), 22);
        this.tableGeneral.addTextField(Shared.getMessage("Maintainer"), 22);

        // The combo starts with the symbol keys known when the panel is built; reload replaces
        // them later.
        Map<String, String> msymbolName = Shared.model.modelDevices.getSymbolsNamesMap(this.deviceClassName);
        this.tableGeneral.addComboBox(Shared.getMessage("Symbol"), msymbolName.keySet().toArray(), 22);
        // The table starts read-only; edit(true) unlocks it.
        this.tableGeneral.setEditable(false);
        this.tableGeneral.revalidate();

        this.panelGeneralAndService.setLayout(new BorderLayout());
        this.panelGeneralAndService.add(this.tableGeneral.getScrollPane(), BorderLayout.CENTER);
        this.panelGeneralAndService.setRaisedBorder(0, 0, 1, 0);

        this.panelDescription = new FlatPanel();

        this.textAreaDescription = new FlatTextAreaScrollable();
        this.textAreaDescription.setEditable(false);

        this.panelDescription.setLayout(new BorderLayout());
        this.panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
        this.panelDescription.add(this.textAreaDescription, BorderLayout.CENTER);

        container.setLayout(new BorderLayout());
        container.add(this.panelGeneralAndService, BorderLayout.NORTH);
        container.add(this.panelDescription, BorderLayout.CENTER);
        // The preferred height is derived from the table's own height, so the outer scroll pane
        // scrolls when the panel is shorter than that.
        container.setPreferredSize(new Dimension(0, this.tableGeneral.getDimensionHeight() + 90));

        FlatScrollPane scroll = new FlatScrollPane(container);
        // Horizontal scrolling is disabled and vertical scrolling appears only when needed, so the
        // panel scrolls in one direction only.
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Let the outer scroll pane handle the mouse wheel
        this.tableGeneral.getScrollPane().setWheelScrollingEnabled(false);

        this.setLayout(new BorderLayout());
        this.add(scroll);
    }

    /**
     * Fallback used by reload on failure: each row is set to an empty string by its label, and the
     * description is emptied.
     */
    private void clear()
    {
        this.tableGeneral.setValue(Shared.getMessage("Number"), "");
        this.tableGeneral.setValue(Shared.getMessage("Name"), "");
        this.tableGeneral.setValue(Shared.getMessage("Group"), "");
        this.tableGeneral.setValue(Shared.getMessage("Location"), "");
        this.tableGeneral.setValue(Shared.getMessage("Direction"), "");
        this.tableGeneral.setValue(Shared.getMessage("Municipality"), "");
        this.tableGeneral.setValue(Shared.getMessage("Road"), "");
        this.tableGeneral.setValue(Shared.getMessage("Kilometric point"), "");
        this.tableGeneral.setValue(Shared.getMessage("Latitude"), "");
        this.tableGeneral.setValue(Shared.getMessage("Longitude"), "");
        this.tableGeneral.setValue(Shared.getMessage("Owner"), "");
        this.tableGeneral.setValue(Shared.getMessage("Maintainer"), "");
        this.tableGeneral.setValue(Shared.getMessage("Symbol"), "");

        this.tableGeneral.setValue(Shared.getMessage("Service name"), "");
        this.tableGeneral.setValue(Shared.getMessage("Internal address"), "");
        this.tableGeneral.setValue(Shared.getMessage("Internal port"), "");
        this.tableGeneral.setValue(Shared.getMessage("External address"), "");
        this.tableGeneral.setValue(Shared.getMessage("External port"), "");

        List<String> lserverName = new ArrayList<String>();
        // This lookup is null-checked, so the combo is refilled only when a Service name row
        // exists.
        FlatComboBox comboBoxServer = (FlatComboBox)this.tableGeneral.getComponentValue(Shared.getMessage("Service name"));
        if (comboBoxServer != null)
        {
            comboBoxServer.setItems(lserverName.toArray());
            comboBoxServer.setSelectedItem("");
        }

        this.tableGeneral.setValue(Shared.getMessage("Service name"), "");

        this.textAreaDescription.setText("");
    }

    public FlatTableInput getGeneralInformationTable()
    {
        return this.tableGeneral;
    }

    /**
     * Returns the same table as getGeneralInformationTable, since this panel has just one table.
     */
    public FlatTableInput getServiceInformationTable()
    {
        return this.tableGeneral;
    }

    /**
     * The same height that initialise uses to size the scrolling container.
     */
    public int getTableDimensionHeight()
    {
        return this.tableGeneral.getDimensionHeight();
    }
}
