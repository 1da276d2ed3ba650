/*
 * Opens a device detail window for each kind of device model object that reaches this visitor.
 * Each supported single-argument visit builds the matching DeviceWindow subclass around the device
 * and passes it to setDefaultDeviceWindowProperties. That helper reads the currently active Swing
 * window and, if there is one, centres the new window over it; otherwise it starts the window at
 * the screen origin. Windows use a 1024 by 771 default size unless a visit passes its own width
 * and height. Many device types, and most overloads that also take DeviceCommands, throw
 * UnsupportedOperationException instead of opening anything.
 */
package art.client.GUI.components.window;

import art.client.GUI.components.devices.window.Co.WindowCo;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.No.WindowNo;
import art.client.GUI.components.devices.window.Opacimeter.WindowOpacimeter;
import art.client.GUI.components.devices.window.aid.WindowAid;
import art.client.GUI.components.devices.window.anemometer.WindowAnemometer;
import art.client.GUI.components.devices.window.application.WindowApplication;
import art.client.GUI.components.devices.window.banner.WindowBanner;
import art.client.GUI.components.devices.window.barrier.WindowBarrier;
import art.client.GUI.components.devices.window.bollard.WindowBollard;
import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.devices.window.colors.junction.WindowJunction;
import art.client.GUI.components.devices.window.colors.rtz.WindowRTZ32;
import art.client.GUI.components.devices.window.customs.WindowCustoms;
import art.client.GUI.components.devices.window.eru.WindowEru;
import art.client.GUI.components.devices.window.etd.WindowEtd;
import art.client.GUI.components.devices.window.geographicarea.WindowGeographicArea;
import art.client.GUI.components.devices.window.jetFan.WindowJetFan;
import art.client.GUI.components.devices.window.lighting.citilux.WindowCitilux;
import art.client.GUI.components.devices.window.lighting.lightstuds.WindowLightStuds;
import art.client.GUI.components.devices.window.lpr.WindowLpr;
import art.client.GUI.components.devices.window.meteo.WindowMeteo;
import art.client.GUI.components.devices.window.pa.WindowPA;
import art.client.GUI.components.devices.window.parking.WindowParking;
import art.client.GUI.components.devices.window.poi.WindowPoi;
import art.client.GUI.components.devices.window.redenforcement.WindowRedEnforcement;
import art.client.GUI.components.devices.window.semaphore.WindowSemaphore;
import art.client.GUI.components.devices.window.signalsboard.WindowSignalsBoard;
import art.client.GUI.components.devices.window.ticketmachine.WindowTicketMachine;
import art.client.GUI.components.devices.window.transcoder.WindowTranscoder;
import art.client.GUI.components.devices.window.traveltime.route.WindowRoute;
import art.client.GUI.components.devices.window.traveltime.segment.WindowSegment;
import art.client.GUI.components.devices.window.vehicle.WindowVehicle;
import art.client.GUI.components.devices.window.ventilationZone.WindowVentilationZone;
import art.client.GUI.components.devices.window.vms.asf.WindowAsf;
import art.client.GUI.components.devices.window.vms.general.WindowVmsGeneral;
import art.client.GUI.components.devices.window.vms.pvv.WindowPvv;
import art.client.GUI.components.devices.window.vms.rotapanel.WindowVmsRotapanel;
import art.client.GUI.components.devices.window.vms.sos.WindowSos;
import art.client.GUI.components.devices.window.watchdog.WindowWatchdog;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.Visitor;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.application.Application;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.recording.Recorder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.deepblue.DeepblueRoute;
import art.library.model.devices.deepblue.DeepblueSensor;
import art.library.model.devices.deepblue.DeepblueServer;
import art.library.model.devices.deepblue.DeepblueVector;
import art.library.model.devices.dps.DPS;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.gis.wms.WmsLayer;
import art.library.model.devices.keyboard.Keyboard;
import art.library.model.devices.lighting.citilux.Citilux;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.nyx.types.Bus;
import art.library.model.devices.lighting.nyx.types.CameraNyx;
import art.library.model.devices.lighting.nyx.types.LPC;
import art.library.model.devices.lighting.nyx.types.NWC;
import art.library.model.devices.lighting.nyx.types.PM;
import art.library.model.devices.lighting.nyx.types.RDE;
import art.library.model.devices.lighting.nyx.types.SummaryNWC;
import art.library.model.devices.location.Location;
import art.library.model.devices.lpr.erm.Erm;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.specs.Specs;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.network.node.NetworkNode;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.qrreader.QrReader;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.user.User;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.trax.VmsTrax;
import art.library.model.devices.weather.roadsensor.RoadSensor;

import java.awt.Window;

import javax.swing.FocusManager;

/**
 * Has no fields, and both helpers are static, so one instance can be shared and reused for any
 * number of visits. Each call builds a new window object, and this class keeps no reference to it
 * after handing it to startGUI.
 */
public class DeviceWindowVisitor implements Visitor {

    /**
     * The window object is constructed first and only then sized and placed. If the
     * WindowApplication constructor throws, the helper is never reached and nothing is started.
     * Most single-device visits below have this same two-step shape and use the 1024 by 771
     * default.
     */
    @Override
    public void visit(Application application) {
        setDefaultDeviceWindowProperties(new WindowApplication(application));
    }

    /**
     * Only this single-argument form opens a camera window. The overload that also receives
     * DeviceCommands throws instead, so callers that hold commands must still go through this form
     * to show the device.
     */
    @Override
    public void visit(Camera camera) {
        setDefaultDeviceWindowProperties(new WindowCamera(camera));
    }

    /**
     * Uses 1280 by 960 instead of the default, the same size given to M_Controller. Because the
     * helper centres on the active window, a wider frame can start left of it. On a 1024-wide
     * active window at x = 0, x becomes 0 + (1024 - 1280) / 2 = -128.
     */
    @Override
    public void visit(Area area) {
        setDefaultDeviceWindowProperties(new WindowArea(area), 1280, 960);
    }
    
    /**
     * Throws rather than opening a window. A caller that dispatches a DeepblueServer through this
     * visitor receives an UnsupportedOperationException and must catch or avoid it. The
     * DeepblueSensor, DeepblueVector and DeepblueRoute visits directly below behave the same way.
     */
    @Override
    public void visit(DeepblueServer deepblueServer) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueSensor deepblueSensor) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueVector deepblueVector) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueRoute deepblueRoute) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    /**
     * Opens at the default size through the one-argument helper, with WindowGeographicArea
     * wrapping the device passed in.
     */
    @Override
    public void visit(GeographicArea geographicArea) {
        setDefaultDeviceWindowProperties(new WindowGeographicArea(geographicArea));
    }

    /**
     * An M_Controller is shown in a WindowJunction at 1280 by 960, matching Area. An
     * RTZ32_Controller, visited further down, gets its own WindowRTZ32 at the default size.
     */
    @Override
    public void visit(M_Controller m_Controller) {
        setDefaultDeviceWindowProperties(new WindowJunction(m_Controller), 1280, 960);
    }
    
    @Override
    public void visit(Meteo meteo) {
        setDefaultDeviceWindowProperties(new WindowMeteo(meteo));
    }

    @Override
    public void visit(Poi poi) {
        setDefaultDeviceWindowProperties(new WindowPoi(poi));
    }

    /**
     * User has no window in this visitor and throws, as do Recorder, Location, Ups, QrReader,
     * RoadSensor, Keyboard, WmsLayer, DPS, NetworkNode and Specs further down.
     */
    @Override
    public void visit(User user) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Vehicle vehicle) {
        setDefaultDeviceWindowProperties(new WindowVehicle(vehicle));
    }

    @Override
    public void visit(VideoTranscoder videoTranscoder) {
        setDefaultDeviceWindowProperties(new WindowTranscoder(videoTranscoder));
    }

    /**
     * Unlike VmsRotapanel and VmsGeneral just below, VmsTrax gets no window here and the call
     * throws UnsupportedOperationException.
     */
    @Override
    public void visit(VmsTrax vmsTrax) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VmsRotapanel vmsRotapanel) {
        setDefaultDeviceWindowProperties(new WindowVmsRotapanel(vmsRotapanel));
    }

    /**
     * Uses 1366 by 768. Centred over a 1920 by 1080 active window at the origin, the helper
     * computes x = (1920 - 1366) / 2 = 277 and y = (1080 - 768) / 2 = 156.
     */
    @Override
    public void visit(VmsGeneral vmsGeneral) {
        setDefaultDeviceWindowProperties(new WindowVmsGeneral(vmsGeneral), 1366, 768);
    }

    @Override
    public void visit(Etd etd) {
        setDefaultDeviceWindowProperties(new WindowEtd(etd));
    }

    @Override
    public void visit(Recorder recorder) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Location location) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Mura mura) {
        setDefaultDeviceWindowProperties(new WindowMura(mura));
    }

    /**
     * Keeps the default width of 1024 but raises the height to 860. On a 1080-high active window
     * at y = 0, the top edge becomes (1080 - 860) / 2 = 110, rather than 154 at the default height
     * of 771.
     */
    @Override
    public void visit(Barrier barrier) {
        setDefaultDeviceWindowProperties(new WindowBarrier(barrier), 1024, 860);
    }

    @Override
    public void visit(Ups ups) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    /**
     * Erm and NeuralCamera, in the next visit, are both shown in a WindowLpr at the default size.
     * The WindowLpr constructor therefore accepts either kind of device.
     */
    @Override
    public void visit(Erm erm) {
        setDefaultDeviceWindowProperties(new WindowLpr(erm));
    }

    @Override
    public void visit(NeuralCamera neuralCamera) {
        setDefaultDeviceWindowProperties(new WindowLpr(neuralCamera));
    }

    @Override
    public void visit(TicketMachine ticketMachine) {
        setDefaultDeviceWindowProperties(new WindowTicketMachine(ticketMachine));
    }

    @Override
    public void visit(QrReader qrReader) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Pa pa) {
        setDefaultDeviceWindowProperties(new WindowPA(pa));
    }

    @Override
    public void visit(Parking parking) {
        setDefaultDeviceWindowProperties(new WindowParking(parking));
    }
    
    /**
     * Storing the window in a local before passing it on has the same effect as the inline form
     * used by other visits. Its construction still happens before any sizing or placement.
     */
    @Override
    public void visit(Customs customs) {
        WindowCustoms windowCustoms = new WindowCustoms(customs);
        setDefaultDeviceWindowProperties(windowCustoms);
    }

    /**
     * Opens a WindowJetFan at the default size. The overload that also takes DeviceCommands
     * throws, so only this form shows a jet fan.
     */
    @Override
    public void visit(JetFan jetFan) {
        WindowJetFan windowJetFan = new WindowJetFan(jetFan);
        setDefaultDeviceWindowProperties(windowJetFan);
    }

    /**
     * The single-argument form opens a WindowVentilationZone. The overload with DeviceCommands
     * directly below throws instead.
     */
    @Override
    public void visit(VentilationZone ventilationZone) {
        WindowVentilationZone windowVentilationZone = new WindowVentilationZone(ventilationZone);
        setDefaultDeviceWindowProperties(windowVentilationZone);
    }

    @Override
    public void visit(RoadSensor roadSensor) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Aid aid) {
        setDefaultDeviceWindowProperties(new WindowAid(aid));
    }

    @Override
    public void visit(Keyboard keyboard) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Eru eru) {
        setDefaultDeviceWindowProperties(new WindowEru(eru));
    }

    /**
     * All six types imported from the nyx lighting package (Bus, LPC, NWC, PM, RDE and SummaryNWC)
     * throw here, and CameraNyx further down throws as well. None of them reaches the window
     * helper.
     */
    @Override
    public void visit(Bus bus) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(LPC lpc) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(NWC nwc) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(PM pm) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(RDE rde) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(SummaryNWC summaryNWC) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Banner banner) {
        setDefaultDeviceWindowProperties(new WindowBanner(banner));
    }

    @Override
    public void visit(WmsLayer vmsLayer) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DPS dps) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(NetworkNode node) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VentilationZone ventilationZone, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The plain visit builds a WindowSemaphore from the device alone and opens it at the default
     * size.
     */
    @Override
    public void visit(Semaphore semaphor) {
        WindowSemaphore windowSemaphore = new WindowSemaphore(semaphor);
        setDefaultDeviceWindowProperties(windowSemaphore);
    }

    /**
     * Semaphore is the only device whose DeviceCommands overload builds and opens a window. It
     * passes the commands into the WindowSemaphore constructor and then uses the same default size
     * and placement as the plain visit.
     */
    @Override
    public void visit(Semaphore semaphor, DeviceCommands commands) {
        WindowSemaphore windowSemaphore = new WindowSemaphore(semaphor, commands);
        setDefaultDeviceWindowProperties(windowSemaphore);
    }

    /**
     * Asf and Pvv each open their own VMS window class at the default size. The Pvv overload with
     * DeviceCommands, just below, throws instead.
     */
    @Override
    public void visit(Asf asf) {
        setDefaultDeviceWindowProperties(new WindowAsf(asf));
    }

    @Override
    public void visit(Pvv pvv) {
        setDefaultDeviceWindowProperties(new WindowPvv(pvv));
    }

    /**
     * Even though a plain Pvv opens a window, receiving it together with commands raises
     * UnsupportedOperationException.
     */
    @Override
    public void visit(Pvv pvv, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Sos sos) {
        setDefaultDeviceWindowProperties(new WindowSos(sos));
    }

    @Override
    public void visit(SignalsBoard inOut) {
        setDefaultDeviceWindowProperties(new WindowSignalsBoard(inOut));
    }

    /**
     * The four tunnel environmental sensors (Anemometer, Co, No and Opacimeter) each map to their
     * own window class and all use the 1024 by 771 default.
     */
    @Override
    public void visit(Anemometer anemometer) {
        setDefaultDeviceWindowProperties(new WindowAnemometer(anemometer));
    }

    @Override
    public void visit(Co co) {
        setDefaultDeviceWindowProperties(new WindowCo(co));
    }
    
    @Override
    public void visit(No no) {
        setDefaultDeviceWindowProperties(new WindowNo(no));
    }
    
    @Override
    public void visit(Opacimeter opacimeter) {
        setDefaultDeviceWindowProperties(new WindowOpacimeter(opacimeter));
    }
    
    /**
     * Route and Segment, in the next visit, each open a dedicated window at the default size, with
     * no explicit dimensions.
     */
    @Override
    public void visit(Route route) {
        setDefaultDeviceWindowProperties(new WindowRoute(route));
    }
    
    @Override
    public void visit(Segment segment) {
        setDefaultDeviceWindowProperties(new WindowSegment(segment));
    }
    
    /**
     * Specs has no window in this visitor, in either overload, and throws.
     */
    @Override
    public void visit(Specs specs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(LightStuds lightStud) {
        setDefaultDeviceWindowProperties(new WindowLightStuds(lightStud));
    }

    @Override
    public void visit(Watchdog watchdog) {
        setDefaultDeviceWindowProperties(new WindowWatchdog(watchdog));
    }

    @Override
    public void visit(Bollard bollard) {
        setDefaultDeviceWindowProperties(new WindowBollard(bollard));
    }

    @Override
    public void visit(RedEnforcement red) {
        setDefaultDeviceWindowProperties(new WindowRedEnforcement(red));
    }

    /**
     * Opens a WindowRTZ32 at the default size, not the 1280 by 960 used for the M_Controller
     * junction window.
     */
    @Override
    public void visit(RTZ32_Controller rtz32_Controller) {
        setDefaultDeviceWindowProperties(new WindowRTZ32(rtz32_Controller));
    }

    @Override
    public void visit(CameraNyx camera) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Citilux citilux) {
        setDefaultDeviceWindowProperties(new WindowCitilux(citilux));
    }

    /**
     * From here on, most overloads that also take DeviceCommands throw
     * UnsupportedOperationException. To open these windows, callers must use the single-argument
     * visit for the device.
     */
    @Override
    public void visit(Application application, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Camera camera, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }
    
    @Override
    public void visit(DeepblueServer deepblueServer, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueSensor deepblueSensor, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueVector deepblueVector, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(DeepblueRoute deepblueRoute, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(GeographicArea geographicArea, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(M_Controller m_Controller, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Meteo meteo, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Poi poi, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(User user, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Vehicle vehicle, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VideoTranscoder videoTranscoder, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VmsTrax vmsTrax, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VmsRotapanel vmsRotapanel, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(VmsGeneral vmsGeneral, DeviceCommands commands) {
        
    }

    @Override
    public void visit(Etd etd, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Recorder recorder, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Location location, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Mura mura, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Barrier barrier, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Ups ups, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Erm neuralCamera, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(NeuralCamera neuralCamera, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(TicketMachine ticketMachine, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(QrReader qrReader, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Pa pa, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Parking parking, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Customs customs, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(RoadSensor roadSensor, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Aid aid, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Keyboard keyboard, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Eru eru, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Area area, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Bus bus, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(LPC lpc, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(NWC nwc, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(PM pm, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(RDE rde, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(SummaryNWC summaryNWC, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(Banner banner, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(WmsLayer vmsLayer, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(SignalsBoard inOut, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }
    
    @Override
    public void visit(DPS dps, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(NetworkNode node, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void visit(JetFan jetfan, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Asf asf, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Sos sos, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Anemometer anemometer, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Co co, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void visit(No no, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void visit(Opacimeter opacimeter, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void visit(Segment segment, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Route route, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Specs specs, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(LightStuds lightStud, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Watchdog watchdog, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Bollard bollard, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(RedEnforcement red, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(RTZ32_Controller m_Controller, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(CameraNyx camera, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void visit(Citilux citilux, DeviceCommands commands) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Every visit that passes no explicit size lands here. Changing 1024 or 771 therefore resizes
     * all of those windows at once, while the visits that pass their own dimensions are
     * unaffected.
     */
    private static void setDefaultDeviceWindowProperties(DeviceWindow window) {
        
        setDefaultDeviceWindowProperties(window, 1024, 771);
    }
    
    /**
     * Static and stateless. It only computes a position and forwards the window together with the
     * given width and height to startGUI, returning nothing to the visit that called it.
     */
    private static void setDefaultDeviceWindowProperties(DeviceWindow window, int witdh, int height) {
        
        // FocusManager extends KeyboardFocusManager, whose getActiveWindow returns null when none
        // of this application's windows is active. In that case the else branch below is used.
        Window activeWindow = FocusManager.getCurrentManager().getActiveWindow();
        
        // Centring needs the active window's bounds, so the position can only be derived when such
        // a window exists.
        if (activeWindow != null) {
            
            // Centres horizontally: for an active window at x = 100 and width 1920 with a
            // requested width of 1024, x = 100 + 896 / 2 = 548. When the requested width is
            // larger, the offset is negative and integer division truncates toward zero. For
            // example, a width of 801 gives (801 - 1024) / 2 = -111.
            int x = activeWindow.getX() + (activeWindow.getWidth() - witdh) / 2;
            // Applies the same centring vertically. An active window at y = 50 and height 1080
            // with a requested height of 771 gives y = 50 + 309 / 2 = 50 + 154 = 204.
            int y = activeWindow.getY() + (activeWindow.getHeight() - height) / 2;
            // Starts the window at the computed position and size. The final flag is false here
            // and true in the fallback branch, which is the only argument that differs between the
            // two calls apart from the position.
            window.startGUI(x, y, witdh, height, true, false);
            
        }else{
            
            // With no active window, the position falls back to the top-left corner of the screen.
            // The requested width and height are still used, and the final flag is passed as true.
            window.startGUI(0, 0, witdh, height, true, true);
        }
    }
}
