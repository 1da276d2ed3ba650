package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import java.util.Arrays;

/**
 * Consultas a los paneles de señales (signals board).
 */
public class InvokesSignalsBoard extends Invokes {

    /**
     * @return Nombres de los mapas del panel (vacío si no tiene o no responde).
     */
    public static String[] listMaps(Device device) {
        try {
            InteropParameters parameters = Invokes.getParameters(device.getDeviceInformation().serverServiceName, "listMaps");
            InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
            return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
        } catch (Exception e) {
            return new String[0];
        }
    }
}
