package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.lang.reflect.Method;

import javax.swing.JSplitPane;

/**
 * General tab of the information of a device window: the common information of every
 * device and the information panel of the device type
 */
public class AbstractPanelDeviceInformationGeneral extends ArticPanel {

    private final Device device;
    private final ArticPanel customPanel;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private DeviceInformation information;

    public AbstractPanelDeviceInformationGeneral(Device device, ArticPanel customPanel) {
        this.device = device;
        this.customPanel = customPanel;
        this.information = device.getDeviceInformation();
        initialise();
    }

    /**
     * Reload with the given information (the device one or its copy in edition)
     * @param information Information
     */
    public void reload(DeviceInformation information) {
        this.information = information;
        reload();
    }

    @Override
    public void reload() {
        if (panelDeviceInformationGeneral != null) {
            panelDeviceInformationGeneral.reload(information);
        }
        if (customPanel != null) {
            // The panels of the device types reload a given information through reload(XInformation)
            Method method = findReloadMethod();
            if (method != null) {
                try {
                    method.setAccessible(true);
                    method.invoke(customPanel, information);
                    return;
                } catch (Exception e) {
                }
            }
            customPanel.reload();
        }
    }

    private Method findReloadMethod() {
        if (information == null) {
            return null;
        }
        for (Method method : customPanel.getClass().getMethods()) {
            if (method.getName().equals("reload") && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isAssignableFrom(information.getClass())
                    && DeviceInformation.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return method;
            }
        }
        return null;
    }

    @Override
    public void timer() {
        if (panelDeviceInformationGeneral != null) {
            panelDeviceInformationGeneral.timer();
        }
        if (customPanel != null) {
            customPanel.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelDeviceInformationGeneral != null) {
            panelDeviceInformationGeneral.edit(value);
        }
        if (customPanel != null) {
            customPanel.edit(value);
        }
    }

    @Override
    public void grants() {
        if (customPanel != null) {
            customPanel.grants();
        }
    }

    @Override
    public void help() {
        if (customPanel != null) {
            customPanel.help();
        }
    }

    @Override
    public void print() {
        if (customPanel != null) {
            customPanel.print();
        }
    }

    @Override
    public void selection() {
        if (customPanel != null) {
            customPanel.selection();
        }
    }

    @Override
    public void deselection() {
        if (customPanel != null) {
            customPanel.deselection();
        }
    }

    private void initialise() {
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, device.getClass().getName());

        setLayout(new BorderLayout());
        if (customPanel != null) {
            FlatPanel panelRight = new FlatPanel();
            panelRight.setLayout(new BorderLayout());
            panelRight.add(customPanel, BorderLayout.CENTER);

            FlatSplitPane splitPane = new FlatSplitPane();
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setOneTouchExpandable();
            splitPane.changeDividerSize(16);
            splitPane.setLeftComponent(panelDeviceInformationGeneral);
            splitPane.setRightComponent(panelRight);
            splitPane.setResizeWeight(0.5);
            splitPane.setDividerLocation(0.5);
            add(splitPane, BorderLayout.CENTER);
        } else {
            add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        }
    }
}
