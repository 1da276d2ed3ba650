/*
 * A window for a single device: the constructor builds the menu buttons, then the main panel, then
 * the status footer. On each timer tick while the window is showing, it compares the device's and
 * its realtime record's update timestamps with the last ones seen. When either is newer, it queues
 * reloadChanges() on the Swing event thread, which asks every tab to reload. The tick is then
 * passed on to the main panel, the footer and the effective-view panel. selection() and
 * deselection() add and remove the Save button in the window menu.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Components Device Window
 */
public class DeviceWindow extends ArticWindow implements ISessionPermissionsDevice {

    /**
     * Device
     */
    protected Device device;

    /**
     * Last update
     */
    protected long lastUpdateTimestampDevice;

    /**
     * Reload Changes Button
     */
    protected FlatButton buttonReload = null;

    /**
     * Print Button
     */
    protected FlatButton buttonPrint = null;

    /**
     * Main Panel Components
     */
    protected PanelDeviceWindow panelDeviceWindow = null;

    /**
     * Panel Footer Device Status
     */
    protected PanelFooterDeviceStatus panelFooterDeviceStatus = null;

    /**
     * FlatTabbedPane
     */
    protected FlatTabbedPane flatTabbedPane = null;

    /**
     * Edit Button
     */
    protected FlatToggleButton buttonEdit = null;

    /**
     * Save Button
     */
    protected FlatButton buttonSave = null;

    /**
     * Panel Effective View
     */
    protected PanelEffectiveView panelEffectiveView = null;

    /**
     * Panel Selected
     */
    protected ArticPanel panelSelected = null;

    /**
     * Last update
     */
    protected long lastUpdateTimestampRealtime;

    /**
     * Constructor
     * @param device Device
     */
    public DeviceWindow(Device device) {
        // The locale from Shared set here is the one the footer reads later through this.locale.
        super(Shared.getLocale());

        this.device = device;

        super.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/direction118.png"));
        super.setTitle(Shared.getMessage("Device"));

        // The order matters: grants() and selection() use buttons created in menuButtons(), and
        // content() passes this window to the main panel.
        menuButtons();
        content();
        footer(device);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        // The field is stamped with the current time rather than the device's own timestamp. For
        // example, if setDevice runs at 1000 and the device reports 900, timer() does not reload
        // until the device reports more than 1000.
        lastUpdateTimestampDevice = System.currentTimeMillis();
        this.device = device;
    }

    /**
     * Add footer buttons
     */
    @SuppressWarnings({ "rawtypes"})
    private void footer(Device device){

        // The footer is given the constructor's device argument, so a later setDevice does not
        // change the device the footer was built with.
        panelFooterDeviceStatus = new PanelFooterDeviceStatus(device, this.locale);
        super.setFooter(panelFooterDeviceStatus, new Dimension(24,24));

    }

    /**
     * Reload Changes panels
     */
    public void reloadChanges() {
        // Tabs
        for(int i = 0; i < flatTabbedPane.getTabCount(); i++) {
            // Each tab is cast and reloaded inside its own try, so a tab that is not an
            // ArticPanel, or that throws, is skipped and the loop goes on to the next tab.
            try {
                ((ArticPanel) flatTabbedPane.getComponentAt(i)).reloadChanges();
            } catch(Exception ex) {
            }
        }
    }

    /**
     * Reload Panel
     */
    @Override
    public void reload() {
        // Panel
        if(panelDeviceWindow != null)
            panelDeviceWindow.reload();
    }

    /**
     * Apply grants
     */
    @Override
    public void grants() {
        super.grants();
        // buttonEdit exists only after menuButtons() has run, and it is visible only when
        // editable() returns true.
        buttonEdit.setVisible(editable());
    }

    /**
     * Timer
     */
    @Override
    public void timer() {
        // Nothing happens while the window is hidden, so changes made meanwhile are picked up on
        // the first tick after it shows again, because the stored timestamps are still older.
        if(this.isShowing()) {
            // Reload the panels if there is any change on the device or deviceRealtime
            try{
                // The stored timestamp is advanced before the reload is queued, so one change
                // triggers one reload even if the queued task runs after later ticks.
                if (device.getLastTimestampUpdate() > lastUpdateTimestampDevice){
                    lastUpdateTimestampDevice = device.getLastTimestampUpdate();
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            reloadChanges();
                        }
                    });
                }

                // This check is separate from the device check, so a tick where both timestamps
                // advanced queues reloadChanges() twice.
                if(device.getDeviceRealtime().lastTimestampUpdate > lastUpdateTimestampRealtime) {
                    lastUpdateTimestampRealtime = device.getDeviceRealtime().lastTimestampUpdate;
                    // reloadChanges() touches Swing components, so it is queued on the event
                    // thread instead of running on the timer's thread.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            reloadChanges();
                        }
                    });
                }

            }catch(Exception ex){
            }

            // Panel
            if(panelDeviceWindow != null)
                panelDeviceWindow.timer();
            // Information Bar
            if(panelFooterDeviceStatus!=null)
                panelFooterDeviceStatus.timer();
            //Panel Effective View
            if (panelEffectiveView != null)
                panelEffectiveView.timer();
        }
    }

    /**
     * Edit/View Roll
     * @param value Edit
     */
    @Override
    public void edit(boolean value) {}

    /**
     * Open help
     */
    @Override
    public void help() {
    }

    /**
     * Print
     */
    public void print() {
    }

    /**
     * Save
     */
    protected void save() {
    }

    /**
     * Selection
     */
    protected void selection() {
        //Remove previous components
        deselection();

        // Save
        if(this.device != null)
            addButtonMenu(buttonSave);
    }

    /**
     * Deselection
     */
    public void deselection() {

        // Removing a button that is not in the menu may throw; the exception is ignored so
        // deselection() can be called at any time.
        try{
            // Save
            removeComponentMenu(buttonSave);
        }catch(Exception ex){
        }
    }

    /**
     * Menu Buttons
     */
    private void menuButtons() {

        // The leading ampersand in each label is passed to Shared.getMessage as part of the text.
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Reload goes through reload(), which only reaches panelDeviceWindow when it has
                // been created.
                reload();
            }
        });

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        // The width comes from the label's string width and the height is given as 0.
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        // A toggle button, so its selected state is what gets passed to edit().
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                edit(buttonEdit.isSelected());
            }
        });
        buttonPrint = new FlatButton(Shared.getMessage("&Print"));
        buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/printing.png"));
        buttonPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print();
            }
        });

        // Only Reload and a separator are placed in the menu here; Save is added by selection().
        addButtonMenu(buttonReload);
        addButtonSeparator();
    }

    /**
     * Content panel
     */
    private void content() {
        // The tab pane is created before the main panel, so reloadChanges() has a pane to iterate,
        // though it has no tabs unless some are added later.
        flatTabbedPane = new FlatTabbedPane();
        // Main
        panelDeviceWindow = new PanelDeviceWindow(this);
        // The main panel receives this window, and reload() and timer() are forwarded to it from
        // then on.
        setContent(panelDeviceWindow);
    }
}
