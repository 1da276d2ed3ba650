package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;

/**
 * Órdenes a las cámaras: comandos, movimiento PTZ, foco y rondas (tours).
 */
public class InvokesCamera extends Invokes {

    private static final int TIMEOUT = 5000;

    public static InteropResponse sendCommands(Camera camera, CameraCommands commands) throws Exception {
        return Invokes.sendCommands(getService(camera), camera, commands);
    }

    /**
     * Movimiento continuo: velocidades de giro (pan), inclinación (tilt) y zoom, con signo.
     */
    public static InteropResponse continousMove(Camera camera, int pan, int tilt, int zoom) throws Exception {
        return invoke(camera, "continousMove",
                new InteropParameter("pan", String.valueOf(pan)),
                new InteropParameter("tilt", String.valueOf(tilt)),
                new InteropParameter("zoom", String.valueOf(zoom)));
    }

    public static InteropResponse stopMove(Camera camera) throws Exception {
        return invoke(camera, "stopMove");
    }

    /**
     * Movimiento a una posición absoluta.
     */
    public static InteropResponse move(Camera camera, double pan, double tilt, double zoom) throws Exception {
        return invoke(camera, "move",
                new InteropParameter("pan", String.valueOf(pan)),
                new InteropParameter("tilt", String.valueOf(tilt)),
                new InteropParameter("zoom", String.valueOf(zoom)));
    }

    /**
     * Gira la cámara 180 grados.
     */
    public static InteropResponse move180(Camera camera) throws Exception {
        return invoke(camera, "move180");
    }

    public static InteropResponse setHomePosition(Camera camera) throws Exception {
        return invoke(camera, "setHomePosition");
    }

    /**
     * Foco continuo: velocidad con signo (positiva lejos, negativa cerca).
     */
    public static InteropResponse continousFocus(Camera camera, int focus) throws Exception {
        return invoke(camera, "continousFocus", new InteropParameter("focus", String.valueOf(focus)));
    }

    /**
     * Añade o sustituye una ronda de la cámara.
     */
    public static boolean addTour(Device camera, CameraConfigurationTour tour) throws Exception {
        InteropParameters parameters = Invokes.getParametersWithBodyContent(getService(camera), "addTour", tour);
        InteropResponse response = camera.invoke("set", parameters, TIMEOUT, Shared.isConnectionExternal);
        return (Boolean) response.getResponse();
    }

    public static boolean removeTour(Device camera, String name) throws Exception {
        InteropResponse response = invoke(camera, "removeTour", new InteropParameter("name", name));
        return (Boolean) response.getResponse();
    }

    private static InteropResponse invoke(Device camera, String operation, InteropParameter... lparameter) throws Exception {
        InteropParameters parameters = Invokes.getParameters(getService(camera), operation, lparameter);
        return camera.invoke("set", parameters, TIMEOUT, Shared.isConnectionExternal);
    }

    private static String getService(Device camera) {
        return camera.getDeviceInformation().serverServiceName;
    }
}
