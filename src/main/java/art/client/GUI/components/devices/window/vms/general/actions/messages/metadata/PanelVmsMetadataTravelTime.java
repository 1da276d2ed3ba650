/*
 * Lets the user pick the device for a VMS macro whose type code is set to 1, offering only Route
 * and Segment devices. The constructor stamps the type on the macro. initialiseChild drops a
 * stored device that resolves to neither type, builds a read-only one-row table above a device
 * tree and loads the tree with the matching devices from the shared model. Double-clicking a
 * device in the tree sets the macro's device identifier and updates the table, so the macro always
 * holds the latest choice.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

public class PanelVmsMetadataTravelTime extends AbstractPanelMetadataGeneral {
    private FlatTableInput tableTextField;
    private PanelTreeDevices treeDevices;

    /**
     * Overwrites any type code already on the passed macro with 1.
     */
    public PanelVmsMetadataTravelTime(VmsMacro vmsMacro) {
        super(vmsMacro);

        // Set type
        getMacro().type = 1;
    }

    /**
     * A stored identifier survives only if it resolves to a Route or a Segment. For example, an
     * identifier of some other device kind, or one that getDevice cannot resolve, fails both
     * instanceof tests and is set to null before the table is filled.
     */
    protected void initialiseChild() {
        // Remove invalid device
        if (getMacro().device != null)
            if (!(Shared.model.modelDevices.getDevice(getMacro().device) instanceof Route) && !(Shared.model.modelDevices.getDevice(getMacro().device) instanceof Segment))
                getMacro().device = null;

        // Create panels
        FlatPanel panelHeader = new FlatPanel();
        FlatPanel panelTable = new FlatPanel();

        // Create table
        tableTextField = new FlatTableInput(200);
        // The localized "Selected device" text is the row key; every setValue call for this row
        // must use it unchanged.
        tableTextField.addTextField(Shared.getMessage("Selected device"));
        tableTextField.setEditable(false);

        // Setup header panel
        panelTable.setRaisedBorder(1, 0, 0, 0);
        panelTable.setLayout(new BorderLayout());
        panelTable.add(tableTextField.getScrollPane());

        panelHeader.setLayout(new BorderLayout());
        panelHeader.add(panelTable, BorderLayout.CENTER);
        // Width 0 leaves the header's width to its container, while the height comes from the
        // table's own row height.
        panelHeader.setPreferredSize(new Dimension(0, tableTextField.getDimensionHeight()));

        // Create tree
        treeDevices = new PanelTreeDevices(Shared.getMessage("Devices"));
        treeDevices.setRaisedBorder(0, 0, 0, 0);
        treeDevices.treeFilter.addListener(new FlatTreeListener() {
            public void keyPressed(KeyEvent event) {
            }

            public void selected(List<Object> listObjects) {
            }

            // Any Device passes this check; the tree only contains Segment and Route devices, so
            // the identifier written here normally belongs to one of those types.
            public void doubleClick(Object object) {
                if (object instanceof Device) {
                    Device d = (Device) object;

                    // Set info
                    getMacro().device = d.getIdentifier();
                    tableTextField.setValue(Shared.getMessage("Selected device"), d.toString());
                }
            }

            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            public void dragDrop(Object object) {
            }

            public void dragging(Object object) {
            }

            public void checked() {
            }
        });

        // Load info
        if (getMacro().device != null)
            if (!getMacro().device.isEmpty())
                try {
                    // Fills the row from the model when the panel opens. Any exception during
                    // lookup or toString leaves the row empty.
                    tableTextField.setValue(Shared.getMessage("Selected device"), Shared.model.modelDevices.getDevice(getMacro().device).toString());
                } catch (Exception e) {
                }

        // Add items
        setPanel(1, panelHeader);
        // AbstractPanelMetadataGeneral decides what slot 1 and slot 2 mean and where they appear.
        setPanel(2, treeDevices);

        // Reload tree
        treeDevices.reload(Shared.model.modelDevices.getDevicesList().stream()
                .filter(device -> device instanceof Segment || device instanceof Route)
                .collect(Collectors.toList()));

        // The tree filter above accepts Segment or Route, matching the validity check at the start
        // of this method.
        revalidate();
        repaint();
    }

    protected FlatPanel getPanelMacroFields(Device device) {
        FlatLabel labelPending = new FlatLabel("TODO");
        labelPending.getLook().horizontalAlignment = 0;

        // Pending panel
        FlatPanel panelPending = new FlatPanel();
        panelPending.setLayout(new BorderLayout());
        panelPending.add(labelPending, BorderLayout.CENTER);

        // Return
        return panelPending;
    }

    protected void clearMacro() {
    }

    protected void loadMacro(VmsMacro macro) {
    }
}
