package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;

/**
 * Órdenes a los videomuros (mura): imágenes y fuente de cada ventana.
 */
public class InvokesMura extends Invokes {

    private static final int TIMEOUT = 15000;

    /**
     * @return Nombres de las imágenes del videomuro.
     */
    public static Object[] listImages(Mura mura) throws Exception {
        return invoke(mura, "get", "listImages").getValue();
    }

    public static byte[] getImage(Mura mura, String name) throws Exception {
        return (byte[]) invoke(mura, "get", "getImage", new InteropParameter("name", name)).getResponse();
    }

    public static boolean addImage(Mura mura, String name, byte[] data) throws Exception {
        InteropParameters parameters = Invokes.getParametersWithBodyContent(getService(mura), "addImage", data, new InteropParameter("name", name));
        return (Boolean) mura.invoke("set", parameters, TIMEOUT, Shared.isConnectionExternal).getResponse();
    }

    public static boolean removeImage(Mura mura, String name) throws Exception {
        return (Boolean) invoke(mura, "set", "removeImage", new InteropParameter("name", name)).getResponse();
    }

    /**
     * Pone la cámara como fuente de la ventana del videomuro.
     */
    public static boolean setWindowSource(Mura mura, String window, Camera camera) throws Exception {
        return (Boolean) invoke(mura, "set", "setWindowSource",
                new InteropParameter("window", window),
                new InteropParameter("camera", camera.getIdentifier())).getResponse();
    }

    /**
     * Pone la secuencia de cámaras como fuente de la ventana del videomuro.
     */
    public static boolean setWindowSource(Mura mura, String window, CameraInformationSequence sequence) throws Exception {
        InteropParameters parameters = Invokes.getParametersWithBodyContent(getService(mura), "setWindowSource", sequence, new InteropParameter("window", window));
        return (Boolean) mura.invoke("set", parameters, TIMEOUT, Shared.isConnectionExternal).getResponse();
    }

    private static InteropResponse invoke(Mura mura, String method, String operation, InteropParameter... lparameter) throws Exception {
        InteropParameters parameters = Invokes.getParameters(getService(mura), operation, lparameter);
        return mura.invoke(method, parameters, TIMEOUT, Shared.isConnectionExternal);
    }

    private static String getService(Mura mura) {
        return mura.getDeviceInformation().serverServiceName;
    }
}
