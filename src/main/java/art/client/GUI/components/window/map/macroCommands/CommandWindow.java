/*
 * Builds a window that edits one device's command set inside a macro. The constructor keeps the
 * macro and device, and stores the object returned by Serialization.clone for the commands. It
 * then picks a device-specific command panel by testing the runtime types of both the device and
 * the commands, and places that panel in the centre of the content. In editing mode it also adds a
 * Save button to the root window. Save makes the panel fill the commands, stores them in the
 * macro, notifies the listener and closes the window. timer() forwards each tick to the panel so
 * it can refresh.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.aid.actions.PanelAidCommands;
import art.client.GUI.components.devices.window.banner.actions.PanelBannerCommands;
import art.client.GUI.components.devices.window.barrier.actions.PanelBarrierCommands;
import art.client.GUI.components.devices.window.bollard.actions.PanelBollardCommands;
import art.client.GUI.components.devices.window.camera.actions.PanelCameraCommands;
import art.client.GUI.components.devices.window.cctv.mura.actions.PanelMuraCommands;
import art.client.GUI.components.devices.window.colors.junction.actions.PanelJunctionCommands;
import art.client.GUI.components.devices.window.colors.rtz.actions.PanelRTZ32Commands;
import art.client.GUI.components.devices.window.customs.actions.PanelCustomsCommands;
import art.client.GUI.components.devices.window.eru.actions.PanelEruCommands;
import art.client.GUI.components.devices.window.jetFan.actions.PanelJetFanCommands;
import art.client.GUI.components.devices.window.lighting.lightstuds.actions.PanelLightStudsCommands_BUSVAO;
import art.client.GUI.components.devices.window.lpr.actions.PanelLprCommands;
import art.client.GUI.components.devices.window.pa.actions.PanelPACommands;
import art.client.GUI.components.devices.window.parking.actions.PanelParkingCommands;
import art.client.GUI.components.devices.window.parking.actions.PanelParkingInfoparkCommands;
import art.client.GUI.components.devices.window.semaphore.actions.PanelSemaphoreCommands;
import art.client.GUI.components.devices.window.signalsboard.actions.PanelSignalsBoardCommands;
import art.client.GUI.components.devices.window.traveltime.segment.actions.PanelSegmentCommands;
import art.client.GUI.components.devices.window.ups.actions.PanelUpsCommands;
import art.client.GUI.components.devices.window.ventilationZone.actions.PanelVentilationZoneCommands;
import art.client.GUI.components.devices.window.vms.asf.actions.PanelAsfCommands;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralCommands;
import art.client.GUI.components.devices.window.vms.pvv.actions.PanelPvvCommands;
import art.client.GUI.components.devices.window.vms.rotapanel.actions.PanelVmsRotapanelCommands;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCommands;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.bollard.BollardCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraCommands;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsCommands;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruCommands;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.parking.ParkingInformation;
import art.library.model.devices.qrreader.QrReader;
import art.library.model.devices.qrreader.QrReaderCommands;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsCommands;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.model.devices.weather.roadsensor.RoadSensorCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class CommandWindow extends ArticWindow {

    /**
     * Read only in buttonsInitialise; it decides whether the Save button is created at all. It
     * must be assigned before buttonsInitialise runs, which the constructor ensures by setting it
     * first.
     */
    private final boolean isEditing;

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private DeviceMacro macro;
    /**
     * Fixed for the window's lifetime; used for the title, for choosing the panel and for the Save
     * callback.
     */
    private final Device device;
    /**
     * The object that the panel is built with and that Save passes to both the macro and the
     * listener, so one reference flows through the whole window.
     */
    private final DeviceCommands deviceCommands;

    /**
     * May stay null when getCommandPanel finds no matching panel, which is why timer() checks it
     * before use.
     */
    private PanelDeviceCommands panelDeviceActions;

    /**
     * Non-null only when isEditing was true during construction.
     */
    private FlatButton buttonSave;
    // </editor-fold>

    private CommandWindowListener listener;

    // <editor-fold defaultstate="collapsed" desc="Components">
    private FlatPanel mainPanel;
    // </editor-fold>

    public CommandWindow(Device device, DeviceCommands deviceCommands, DeviceMacro macro, boolean isEditing) {

        this.isEditing = isEditing;

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-edit.png"));
        // The title joins the macro name, the localized class name of the device and the device's
        // own name; for a macro "Morning" and a device named "N1" it reads "Morning - <localized
        // class> N1". It dereferences macro and device, so neither may be null.
        setTitle(macro.name + " - " + Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        this.macro = macro;
        this.device = device;
        // The fields are assigned before initialise() because getCommandPanel reads device and
        // deviceCommands directly. The panel and Save then work on whatever Serialization.clone
        // returns, not on the argument object itself.
        this.deviceCommands = (DeviceCommands) Serialization.clone(deviceCommands);

        initialise();

        // Runs after initialise(), so panelDeviceActions is already set when the Save listener is
        // created.
        buttonsInitialise();
    }

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public void help() {
    }

    /**
     * Calls the inherited timer first, then passes the tick on to the panel if one exists.
     */
    @Override
    public void timer() {
        super.timer();
        if (panelDeviceActions != null) {
            panelDeviceActions.timer();
        }
    }

    @Override
    public void edit(boolean value) {
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GUI">
    public void initialise() {
        // A BorderLayout panel receives the command panel in CENTER and becomes the window
        // content. If no panel matched, the content is an empty panel.
        mainPanel = new FlatPanel();
        mainPanel.setLayout(new BorderLayout());

        panelDeviceActions = getCommandPanel();
        if (panelDeviceActions != null) {
            // The panel is switched into macro mode before it is added, so it is configured before
            // it becomes visible in the window.
            panelDeviceActions.isMacroCommands(true);
            mainPanel.add(panelDeviceActions, BorderLayout.CENTER);
        }

        setContent(mainPanel);
    }
    // </editor-fold>

    public void setListener(CommandWindowListener listener) {
        // The listener is read only when Save is clicked, so it may be set any time after
        // construction. If it is never set, Save still updates the macro but notifies no one.
        this.listener = listener;
    }

    /**
     * Returns the panel for the first branch whose two instanceof tests both pass. A device whose
     * type would satisfy two branches therefore gets the earlier one, so reordering branches can
     * change which panel appears. Both the device and the commands must match: for example, an Aid
     * device paired with BarrierCommands falls through every branch and returns null.
     */
    private PanelDeviceCommands getCommandPanel() {
        // <editor-fold defaultstate="collapsed" desc="Prepare model">
        FlatTableVerticalFilter flatTableVerticalFilter = new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Show panel">
        if (device instanceof Aid && deviceCommands instanceof AidCommands) {
            return new PanelAidCommands((Aid) device, (AidCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Barrier && deviceCommands instanceof BarrierCommands) {
            return new PanelBarrierCommands((Barrier) device, (BarrierCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Customs && deviceCommands instanceof CustomsCommands) {
            return new PanelCustomsCommands((Customs) device, (CustomsCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Eru && deviceCommands instanceof EruCommands) {
            return new PanelEruCommands((Eru) device, (EruCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof NeuralCamera && deviceCommands instanceof NeuralCameraCommands) {
            return new PanelLprCommands((NeuralCamera) device, (NeuralCameraCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Pa && deviceCommands instanceof PaCommands) {
            return new PanelPACommands((Pa) device, (PaCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Parking && deviceCommands instanceof ParkingCommands) {
            // Parking devices are split further by their information object. The device
            // information is cast to ParkingInformation, and a non-null infopark selects the
            // Infopark panel, which receives the device uncast; otherwise the plain parking panel
            // is used.
            if (((ParkingInformation) device.getDeviceInformation()).infopark != null) {
                return new PanelParkingInfoparkCommands(device, (ParkingCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
            } else {
                return new PanelParkingCommands((Parking) device, (ParkingCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
            }
        } else if (device instanceof Ups && deviceCommands instanceof UpsCommands) {
            return new PanelUpsCommands((Ups) device, (UpsCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof VmsGeneral && deviceCommands instanceof VmsGeneralCommands) {
            return new PanelVmsGeneralCommands((VmsGeneral) device, (VmsGeneralCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof M_Controller && deviceCommands instanceof M_ControllerCommands) {
            return new PanelJunctionCommands((M_Controller) device, (M_ControllerCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof VmsRotapanel && deviceCommands instanceof VmsRotapanelCommands) {
            return new PanelVmsRotapanelCommands((VmsRotapanel) device, (VmsRotapanelCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Banner && deviceCommands instanceof BannerCommands) {
            return new PanelBannerCommands((Banner) device, (BannerCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof QrReader && deviceCommands instanceof QrReaderCommands) {
            // QrReader pairs deliberately get no panel, so the window shows an empty centre and
            // timer() skips the panel.
            return null;
        } else if (device instanceof RoadSensor && deviceCommands instanceof RoadSensorCommands) {
            // RoadSensor pairs likewise produce no panel.
            return null;
        } else if (device instanceof Camera && deviceCommands instanceof CameraCommands) {
            return new PanelCameraCommands((Camera) device, (CameraCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof JetFan && deviceCommands instanceof JetFanCommands) {
            return new PanelJetFanCommands((JetFan) device, (JetFanCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof VentilationZone && deviceCommands instanceof VentilationZoneCommands) {
            return new PanelVentilationZoneCommands((VentilationZone) device, (VentilationZoneCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Mura && deviceCommands instanceof MuraCommands) {
            return new PanelMuraCommands((Mura) device, (MuraCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Asf && deviceCommands instanceof AsfCommands) {
            return new PanelAsfCommands((Asf) device, (AsfCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Pvv && deviceCommands instanceof PvvCommands) {
            return new PanelPvvCommands((Pvv) device, (PvvCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Sos && deviceCommands instanceof SosCommands) {
            return new PanelSosCommands((Sos) device, (SosCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Semaphore && deviceCommands instanceof SemaphoreCommands) {
            return new PanelSemaphoreCommands((Semaphore) device, (SemaphoreCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof LightStuds && deviceCommands instanceof LightStudsCommands) {
            return new PanelLightStudsCommands_BUSVAO((LightStuds) device, (LightStudsCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof SignalsBoard && deviceCommands instanceof SignalsBoardCommands) {
            return new PanelSignalsBoardCommands((SignalsBoard) device, (SignalsBoardCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Segment && deviceCommands instanceof SegmentCommands) {
            return new PanelSegmentCommands((Segment) device, (SegmentCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof Bollard && deviceCommands instanceof BollardCommands) {
            return new PanelBollardCommands((Bollard) device, (BollardCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else if (device instanceof RTZ32_Controller && deviceCommands instanceof RTZ32_ControllerCommands) {
            return new PanelRTZ32Commands((RTZ32_Controller) device, (RTZ32_ControllerCommands) deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        } else {
            // Any pairing not listed above, including a mismatched device and commands, yields
            // null.
            return null;
        }
        // </editor-fold>
    }

    /**
     * Adds the Save button to the root window only in editing mode; outside editing mode the
     * window has no save action.
     */
    private void buttonsInitialise() {
        if (isEditing) {
            // The label and the icon come from the shared message and resource lookups.
            buttonSave = new FlatButton(Shared.getMessage("&Save"));
            buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
            // The preferred width is taken from the button's text width, and the height is given
            // as 0.
            buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
            buttonSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Filling happens before the commands are stored, so the macro and the
                    // listener receive the object after the panel has written its current inputs
                    // through fillCommands.
                    panelDeviceActions.fillCommands();
                    // The macro is updated here even when no listener has been set.
                    macro.setDeviceCommand(deviceCommands);
                    if (listener != null) {
                        listener.save(device, deviceCommands);
                    }
                    // The window is disposed only after the macro and the listener have been
                    // updated.
                    dispose();
                }
            });

            // The button is attached to whatever SwingUtilities.getRoot reports as this window's
            // root, cast to FlatWindow. When that root is null, nothing is added, so no Save
            // button appears.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonSave);
                // Revalidating after adding the separator and the button lets the root window lay
                // out its new controls.
                window.revalidate();
            }
        }
    }

}
