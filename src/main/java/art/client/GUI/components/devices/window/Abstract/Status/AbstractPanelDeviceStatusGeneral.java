package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * General tab of the status of a device window: general state, the status panel of the
 * device type, the alarms and the graphic (SVG) of the device
 */
public class AbstractPanelDeviceStatusGeneral extends ArticPanel {

    private final Device device;
    private final ArticPanel customPanel;

    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

    private boolean svgVisible = true;
    private boolean tabbedAlarms = false;
    private boolean leftStatus = false;
    private boolean onlyAlarms = false;

    public AbstractPanelDeviceStatusGeneral(Device device, ArticPanel customPanel) {
        this.device = device;
        this.customPanel = customPanel;
        initialise();
    }

    /**
     * Show or hide the graphic of the device
     * @param value Visible
     */
    public void setStatusSvgVisibility(boolean value) {
        svgVisible = value;
        build();
    }

    /**
     * Show the alarms in a tab beside the device status instead of on the right side
     */
    public void setTabbedAlarms() {
        tabbedAlarms = true;
        build();
    }

    /**
     * Show the general state on the left side of the device status
     */
    public void setLeftStatusPane() {
        leftStatus = true;
        build();
    }

    /**
     * Show only the general state and the alarms (without the device status panel)
     */
    public void showOnlyAlarms() {
        onlyAlarms = true;
        build();
    }

    @Override
    public void reload() {
        if (panelDeviceStatusGeneral != null) {
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }
        if (panelDeviceStatusGeneralSvg != null && svgVisible) {
            panelDeviceStatusGeneralSvg.reload();
        }
        if (customPanel != null) {
            customPanel.reload();
        }
    }

    @Override
    public void timer() {
        if (panelDeviceStatusGeneral != null) {
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }
        if (panelDeviceStatusGeneralSvg != null && svgVisible) {
            panelDeviceStatusGeneralSvg.timer();
        }
        if (customPanel != null) {
            customPanel.timer();
        }
    }

    @Override
    public void edit(boolean value) {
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
        panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
        panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
        panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
        panelDeviceStatusGeneralSvg.reload();
        build();
    }

    /**
     * Lay out the components as configured
     */
    private void build() {
        removeAll();

        // Status of the device type
        FlatPanel panelStatus = new FlatPanel();
        panelStatus.setLayout(new BorderLayout());
        if (leftStatus) {
            FlatPanel panelGeneral = new FlatPanel();
            panelGeneral.setLayout(new BorderLayout());
            panelGeneral.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panelGeneral.setPreferredSize(new Dimension(300, 0));
            panelGeneral.setRaisedBorder(0, 0, 0, 1);
            panelStatus.add(panelGeneral, BorderLayout.WEST);
        } else {
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
            panelStatus.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
        }

        FlatPanel panelAlarms = new FlatPanel();
        panelAlarms.setLayout(new BorderLayout());
        panelAlarms.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);

        if (onlyAlarms || customPanel == null) {
            panelStatus.add(panelAlarms, BorderLayout.CENTER);
        } else if (tabbedAlarms) {
            FlatTabbedPane tabbedPane = new FlatTabbedPane();
            tabbedPane.allowTitleChange(false);
            tabbedPane.addTab(Shared.getMessage("Status"), customPanel);
            tabbedPane.addTab(Shared.getMessage("Alarms"), panelAlarms);
            panelStatus.add(tabbedPane, BorderLayout.CENTER);
        } else {
            panelStatus.add(customPanel, BorderLayout.CENTER);
        }

        // Right side: alarms (when not shown yet) and graphic
        FlatPanel panelRight = null;
        boolean alarmsOnRight = !(onlyAlarms || customPanel == null || tabbedAlarms);
        if (alarmsOnRight || svgVisible) {
            panelRight = new FlatPanel();
            panelRight.setLayout(new BorderLayout());
            if (svgVisible) {
                panelRight.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
                if (alarmsOnRight) {
                    panelAlarms.setPreferredSize(new Dimension(0, 200));
                    panelAlarms.setRaisedBorder(1, 0, 0, 0);
                    panelRight.add(panelAlarms, BorderLayout.SOUTH);
                }
            } else {
                panelRight.add(panelAlarms, BorderLayout.CENTER);
            }
        }

        setLayout(new BorderLayout());
        if (panelRight != null) {
            FlatSplitPane splitPane = new FlatSplitPane();
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setOneTouchExpandable();
            splitPane.changeDividerSize(16);
            splitPane.setLeftComponent(panelStatus);
            splitPane.setRightComponent(panelRight);
            splitPane.setResizeWeight(0.5);
            splitPane.setDividerLocation(0.5);
            add(splitPane, BorderLayout.CENTER);
        } else {
            add(panelStatus, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
