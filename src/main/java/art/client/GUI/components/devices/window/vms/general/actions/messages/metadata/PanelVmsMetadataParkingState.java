/*
 * Edits a VMS macro of type 6 that points at a Parking device. A header row shows the chosen
 * device, and a tree offers only Parking devices. Double-clicking a device writes its identifier
 * into the macro and updates the header. The device choice is the only value this panel writes
 * into the macro.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.parking.Parking;
import art.library.model.transactions.vms.macro.VmsMacro;

import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

public class PanelVmsMetadataParkingState extends AbstractPanelMetadataGeneral {
    //region Fields
    private FlatTableInput tableTextField;
    private PanelTreeDevices treeDevices;
    //endregion

    //region Constructors
    public PanelVmsMetadataParkingState(VmsMacro vmsMacro) {
        super(vmsMacro);
        // Sets the macro type code to 6 on construction, replacing any earlier type.
        getMacro().type = 6;
    }
    //endregion

    //region Methods
    @Override
    protected void initialiseChild() {
        // A stored identifier that does not resolve to a Parking is dropped, so the header starts
        // empty.
        if (getMacro().device != null && !(Shared.model.modelDevices.getDevice(this.getMacro().device) instanceof Parking)) {
            getMacro().device = null;
        }

        FlatPanel panelHeader = new FlatPanel();
        FlatPanel panelTable = new FlatPanel();

        tableTextField = new FlatTableInput(200);
        tableTextField.addTextField(Shared.getMessage("Selected device"));
        tableTextField.setEditable(false);

        panelTable.setRaisedBorder(1, 0, 0, 0);
        panelTable.setLayout(new BorderLayout());
        panelTable.add(tableTextField.getScrollPane());

        panelHeader.setLayout(new BorderLayout());
        panelHeader.add(panelTable, BorderLayout.CENTER);
        // The header is sized to the height of its single row. Width 0 leaves the width to the
        // layout.
        panelHeader.setPreferredSize(new Dimension(0, tableTextField.getDimensionHeight()));

        treeDevices = new PanelTreeDevices(Shared.getMessage("Devices"));
        treeDevices.setRaisedBorder(0, 0, 0, 0);
        // Of the listener callbacks, only doubleClick acts. The others are needed by
        // FlatTreeListener and do nothing.
        treeDevices.treeFilter.addListener(new FlatTreeListener() {
            @Override
            public void keyPressed(KeyEvent event) {
            }

            @Override
            public void selected(List<Object> listObjects) {
            }

            @Override
            public void doubleClick(Object object) {
                if (object instanceof Device) {
                    Device d = (Device) object;
                    // Records the identifier and updates the header. Unlike the meteo panel, the
                    // body is not rebuilt, because it is the tree itself.
                    PanelVmsMetadataParkingState.this.getMacro().device = d.getIdentifier();
                    PanelVmsMetadataParkingState.this.tableTextField.setValue(Shared.getMessage("Selected device"), d.toString());
                }
            }

            @Override
            public void checked() {

            }

            @Override
            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            @Override
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            @Override
            public void dragDrop(Object object) {
            }

            @Override
            public void dragging(Object object) {
            }
        });
        if (getMacro().device != null && !getMacro().device.isEmpty()) {
            // Only the display depends on this lookup, so an exception leaves the field blank and
            // the panel is still built.
            try {
                tableTextField.setValue(Shared.getMessage("Selected device"), Shared.model.modelDevices.getDevice(this.getMacro().device).toString());
            } catch (Exception ignore) {
            }
        }

        super.setPanel(1, panelHeader);
        // Slot 2 is the tree directly, with no fields panel above it.
        super.setPanel(2, treeDevices);
        // The tree is filled with Parking devices only.
        treeDevices.reload(Shared.model.modelDevices.getDevicesList().stream().filter(device -> device instanceof Parking).collect(Collectors.toList()));
        revalidate();
        repaint();
    }

    @Override
    protected void loadMacro(VmsMacro macro) {
        //TODO: Load macro
    }

    @Override
    protected FlatPanel getPanelMacroFields(Device device) {
        FlatLabel labelPending = new FlatLabel("TODO");
        labelPending.getLook().horizontalAlignment = SwingConstants.CENTER;
        FlatPanel panelPending = new FlatPanel();
        panelPending.setLayout(new BorderLayout());
        panelPending.add(labelPending, BorderLayout.CENTER);
        return panelPending;
    }

    @Override
    protected void clearMacro() {
        //TODO: Clear components
    }
    //endregion
}
