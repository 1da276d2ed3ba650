/*
 * Abstract Swing panel that shows a device's information and lets a permitted user edit a working
 * copy of it. Starting an edit clones device.information into deviceInformationEdition, and
 * getDeviceInformation and reload hand that copy to the documents panel until editing ends. Ending
 * an edit compares the copy with the device's data and, if they differ, asks whether to save; a
 * save sends a cloned device through Invokes.saveDevice and only then copies the edits back into
 * the device. The edit and save buttons are added to the root window's menu by selection and
 * removed by deselection. Subclasses must call initialise before grants or setEditing, which use
 * the buttons and tabbed pane without null checks.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsDevice;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class PanelDeviceInformation extends ArticPanel
{
    /**
     * Live device whose information field is overwritten only after a save call returns without
     * throwing.
     */
    protected Device device = null;
    /**
     * Working copy while editing and null otherwise; a null copy makes edit(false) skip the
     * unsaved-changes check.
     */
    private DeviceInformation deviceInformationEdition = null;
    private boolean editionMode = false;
    private FlatToggleButton buttonEdit = null;
    private FlatButton buttonSave = null;
    protected FlatTabbedPane flatTabbedPane = null;
    /**
     * Each tab switch calls deselection on the old panel and selection on the new one, so one tab
     * panel at a time is the active one.
     */
    protected FlatPanel panelSelected = null; // Selected tab panel

    /**
     * Every use is null-checked, so subclasses that never assign it still work.
     */
    protected PanelDeviceInformationDocuments panelDeviceInformationDocuments;

    public PanelDeviceInformation() {}

    public PanelDeviceInformation(Device device)
    {
        this.device = device;
    }

    public Device getDevice()
    {
        return this.device;
    }

    /**
     * @return Returns information or information edition depending if is in edit mode or not.
     */
    public DeviceInformation getDeviceInformation()
    {
        // Returning the copy while editing means the panels bind to it, and device.information
        // stays untouched until a save.
        if (editionMode) return this.deviceInformationEdition;

        return this.device.information;
    }

    public boolean isEditing()
    {
        return editionMode;
    }

    public void setEditing(boolean value)
    {
        editionMode = value;

        // Selection panel
        if (this.panelSelected != null) this.panelSelected.deselection();
        // Re-reading the selected tab deselects and reselects the current panel, so it can react
        // to the new mode.
        this.panelSelected = (FlatPanel)this.flatTabbedPane.getSelectedComponent();
        if (this.panelSelected != null) this.panelSelected.selection();
    }

    public void grants()
    {
        this.buttonEdit.setVisible(false);
        // The edit button is shown only with both the Modify feature on the device manager window
        // and write permission on this device; otherwise edit mode is forced off.
        if ((Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify") == true) && (Shared.model.currentSession.getPermissionDeviceWrite(this.device.getIdentifier()) == true))
        {
            // A root window that implements ISessionPermissionsDevice and reports not editable
            // causes an early return: the button stays hidden and edit is not called, so the
            // current mode is left as it is.
            if ((FlatWindow)SwingUtilities.getRoot(this) instanceof ISessionPermissionsDevice && !((ISessionPermissionsDevice)ISessionPermissionsDevice.class.cast(SwingUtilities.getRoot(this))).editable()) return;
            this.buttonEdit.setVisible(true);
        }
        else
        {
            this.editionMode = false;
            this.buttonEdit.setVisible(false);
        }

        // Re-applies the current mode so the buttons and panels match the permissions just
        // checked.
        this.edit(this.editionMode);
    }

    public void help() {}
    public void timer() {}
    public void print() {}

    /**
     * Without the Modify feature every request is treated as off. Turning on clones the device
     * information into the working copy. Turning off, when a copy exists and differs, asks whether
     * to save and saves on a response of 0. In both directions reload then refreshes the documents
     * panel.
     */
    public void edit(boolean value)
    {
        // Check permissions
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify")) value = false;

        // Buttons
        if (this.buttonSave != null) this.buttonSave.setVisible(value);

        if (this.panelDeviceInformationDocuments != null) this.panelDeviceInformationDocuments.edit(value);

        // ACTIVE EDIT
        if (value)
        {
            try
            {
                // If the clone throws, the exception is ignored and setEditing is skipped, so
                // editionMode keeps its previous value.
                this.deviceInformationEdition = (DeviceInformation)Serialization.clone(this.device.information);
                setEditing(value);
            }
            catch (Exception ex)
            {
                // Nothing to do.
            }
        }
        // DEACTIVE EDIT
        else
        {
            try
            {
                if (this.deviceInformationEdition != null)
                {
                    // The mode is cleared before the comparison, so the tab panels return to
                    // read-only even if the user declines or the save fails.
                    setEditing(false);
                    if (!Serialization.equals(this.device.information, this.deviceInformationEdition))
                    {
                        // Check and ask to save pending changes
                        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
                        String message = Shared.getMessage("There are pending changes") + "\n";
                        message = message + Shared.getMessage("Do you want to save?");
                        int response = FlatDialog.showDialog(window, Shared.getMessage("Unsaved changes"), message, true, (byte)1);
                        if (response == 0)
                        {
                            // The whole device is cloned and given the edited information, so
                            // this.device changes only after saveDevice returns; if it throws, the
                            // catch shows the error and the edits are discarded.
                            Device newDevice = (Device)Serialization.clone(this.device);

                            newDevice.information = (DeviceInformation)Serialization.clone(this.deviceInformationEdition);

                            this.save(newDevice);

                            this.device.information = (DeviceInformation)Serialization.clone(this.deviceInformationEdition);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                String message = e.getMessage();
                if (message == null) message = e.toString();
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
                FlatDialog.showDialog(window, Shared.getMessage("Error"), message, true, (byte)3);
            }
            // Runs after a save, a refusal or an error alike, so leaving edit mode always drops
            // any edits that were not saved.
            this.deviceInformationEdition = null;
        }

        // Reload data
        this.reload();
    }

    /**
     * Save-button handler. It does nothing when there is no copy or nothing changed; otherwise it
     * saves like edit(false) but without asking, shows a confirmation, and stays in edit mode. The
     * copy then equals device.information, so a later edit(false) finds nothing pending.
     */
    private void save()
    {
        try
        {
            if (this.deviceInformationEdition == null || Serialization.equals(this.device.information, this.deviceInformationEdition)) return;

            Device newDevice = (Device)Serialization.clone(this.device);

            newDevice.information = (DeviceInformation)Serialization.clone(this.deviceInformationEdition);

            this.save(newDevice);

            this.device.information = (DeviceInformation)Serialization.clone(this.deviceInformationEdition);

            // Show confirm OK
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Information saved"), true, (byte)0);
        }
        catch (Exception e)
        {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            FlatDialog.showDialog(window, Shared.getMessage("Error"), e, true, (byte)3);
        }
    }

    /**
     * Both save paths go through this single call to the server.
     */
    private void save(Device device) throws Exception
    {
        // Save device
        Invokes.saveDevice(device);
    }

    public void selection()
    {
        // Removing first keeps repeated selections from adding the same buttons twice.
        this.deselection();

        // Add tab menu extended tab information
        try
        {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            // If the panel has no window root yet, this call fails and the exception is only
            // printed.
            if (this.buttonEdit != null || this.buttonSave != null) window.addButtonSeparator();
            if (this.buttonEdit != null) window.addButtonMenu(this.buttonEdit);
            if (this.buttonSave != null) window.addButtonMenu(this.buttonSave);
            window.revalidate();
            window.repaint();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void deselection()
    {
        // Re-notifies the current tab in the same way setEditing does, before the menu buttons are
        // taken away.
        if (this.panelSelected != null) this.panelSelected.deselection();
        if (this.flatTabbedPane != null) this.panelSelected = (FlatPanel)this.flatTabbedPane.getSelectedComponent();
        if (this.panelSelected != null) this.panelSelected.selection();


        if (this.panelDeviceInformationDocuments != null) this.panelDeviceInformationDocuments.deselection();

        // Remove tab menu
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        // When the panel is not attached to a window there is no menu to clean up.
        if (window != null)
        {
            window.removeComponentMenu(this.buttonEdit);
            window.removeComponentMenu(this.buttonSave);
            window.revalidate();
            window.repaint();
        }
    }
    
    public void showEditButton()
    {
        if (this.buttonEdit != null) this.buttonEdit.setVisible(true);
        // The save button comes back only while editing, matching the state edit left it in.
        if (this.editionMode && this.buttonSave != null) this.buttonSave.setVisible(true);
    }
    
    public void hideEditButton()
    {
        if (this.buttonEdit != null) this.buttonEdit.setVisible(false);
        if (this.buttonSave != null) this.buttonSave.setVisible(false);
    }

    /**
     * Last timestamps seen by reloadChanges; 0 means none has been seen yet and always triggers a
     * reload.
     */
    private long currentTimestampUpdateInformation = 0, currentTimestampUpdateConfiguration = 0;
    
    public void reloadChanges()
    {
        // Reloads at most once per call. The information timestamp is checked first, and the
        // configuration one only when the information timestamp is unchanged. For example, with
        // stored values 100/200 and device values 150/250, the first call stores 150 and reloads,
        // and the next call sees 250 ≠ 200 and reloads again. Any exception while reading the
        // timestamps also causes a reload.
        try
        {
            // Update when have modifications
            if (this.currentTimestampUpdateInformation == 0 || getDevice().getLastTimestampInformationUpdate() != this.currentTimestampUpdateInformation)
            {
                this.currentTimestampUpdateInformation = getDevice().getLastTimestampInformationUpdate();
                this.reload();
            }
            else if (this.currentTimestampUpdateConfiguration == 0 || getDevice().getLastTimestampConfigurationUpdate() != this.currentTimestampUpdateConfiguration)
            {
                this.currentTimestampUpdateConfiguration = getDevice().getLastTimestampConfigurationUpdate();
                this.reload();
            }
        }
        catch (Exception e)
        {
            this.reload();
        }
    }
    
    public void reload()
    {
        // Passes the working copy while editing and the device's own information otherwise.
        if (this.panelDeviceInformationDocuments != null) this.panelDeviceInformationDocuments.reload(this.getDeviceInformation());
    }
    
    /**
     * Creates the buttons and the tabbed pane that grants, setEditing, selection and the listeners
     * below depend on.
     */
    protected void initialise()
    {
        this.buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        this.buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        this.buttonEdit.setPreferredSize(new Dimension(this.buttonEdit.getStringWidth(), 0));
        this.buttonEdit.addActionListener(new ActionListener()
        {
           
            public void actionPerformed(ActionEvent evt)
            {
                // The toggle's selected state drives the mode, so pressing it again ends editing
                // and brings up the save prompt.
                edit(buttonEdit.isSelected());
            }
        });

        this.buttonSave = new FlatButton(Shared.getMessage("&Save"));
        this.buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        this.buttonSave.setPreferredSize(new Dimension(this.buttonSave.getStringWidth(), 0));
        // Stays hidden until edit(true) shows it.
        this.buttonSave.setVisible(false);
        this.buttonSave.addActionListener(new ActionListener()
        {
           
            public void actionPerformed(ActionEvent evt)
            {
                save();
            }
        });

        this.flatTabbedPane = WorkspaceComFactory.getTabbedPane("tabbed_pane_information");
        this.flatTabbedPane.allowTitleChange(false);
        // The same deselect-then-select handover as setEditing, run on every tab switch.
        this.flatTabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (panelSelected != null) panelSelected.deselection();
                panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) panelSelected.selection();
            }
        });
    }
}
