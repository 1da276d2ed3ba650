package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

/**
 * Consultas de los vehículos de las aduanas.
 */
public class InvokesCustoms extends Invokes {

    /**
     * Pide al servidor de aduanas los vehículos de la operación (p. ej. getBorderVehiclesLastChange)
     * cambiados desde la marca de tiempo.
     */
    public static InteropResponse getVehicles(Device device, String operation, String timestamp) throws SerializationException {
        InteropParameters parameters = Invokes.getParameters("customs", operation,
                new InteropParameter("device", device.getIdentifier()),
                new InteropParameter("timestamp", timestamp));
        return device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
    }
}
