/*
 * Colors controller calls built on Invokes: command sending under the colors service, map listing,
 * fetching and deleting per subcontroller, and bus demand queries. Each map call builds its
 * parameters with getInteropParameters and adds the subcontroller, plus a name where needed. It
 * then invokes the device's get route with a 5000 ms timeout, over the connection that
 * Shared.isConnectionExternal selects. On failure the map calls return an empty array or do
 * nothing instead of throwing.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.M.types.SPTP.M_SPTP_Demand_Result;

public class InvokesColors extends Invokes {
    public static InteropResponse sendCommands(Device device, DeviceCommands commands) throws Exception {return Invokes.sendCommands("colors", device, commands);}
    public static void sendCommandsAsync(Device device, DeviceCommands commands) {Invokes.sendCommandsAsync("colors", device, commands);}
    public static String[] listMaps(Device device, int suncontroller) {
        try {
            InteropParameters parameters = getInteropParameters("listMaps");
            parameters.addParameter(new InteropParameter("subcontroller", suncontroller+""));
            InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
            // Any exception from the call or the cast, including a payload of another type, falls
            // through to the empty array.
            return (String[])response.getResponse();
        }
        catch (Exception e) {
            return new String[0];
        }
    }
    public static byte[] getMap(Device device, int suncontroller, String name) {
        try {
            InteropParameters parameters = getInteropParameters("getMap");
            parameters.addParameter(new InteropParameter("subcontroller", suncontroller+""));
            parameters.addParameter(new InteropParameter("name", name));
            InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
            byte[] data = (byte[])response.getResponse();
            return data;
        }
        catch (Exception e) {
            return new byte[0];
        }
    }
    public static void deleteMap(Device device, int suncontroller, String name) {
        try {
            InteropParameters parameters = getInteropParameters("deleteMap");
            parameters.addParameter(new InteropParameter("subcontroller", suncontroller+""));
            parameters.addParameter(new InteropParameter("name", name));
            // Deletion also uses the get route and its response is ignored, so a failed delete
            // gives no signal.
            device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
        }
        catch (Exception e) {
        }
    }
    /**
     * Sends the controller identifier, time range and paging values as decimal text. This call
     * uses device.invoke with no explicit timeout or connection choice and returns null when
     * serialization fails.
     */
    public static M_SPTP_Demand_Result getDemands(Device device, long from, long to, int offset, int limit) {
        InteropParameters parameters = getInteropParameters("getBusDemands");
        parameters.addParameter(new InteropParameter("controller", device.getIdentifier()));
        parameters.addParameter(new InteropParameter("from", String.valueOf(from)));
        parameters.addParameter(new InteropParameter("to", String.valueOf(to)));
        parameters.addParameter(new InteropParameter("offset", String.valueOf(offset)));
        parameters.addParameter(new InteropParameter("limit", String.valueOf(limit)));

        M_SPTP_Demand_Result lDemands = null;
        try {
            lDemands = (M_SPTP_Demand_Result)device.invoke("get", parameters).getResponse();
        }
        catch (SerializationException e) {}
        
        return lDemands;
    }
    /**
     * Fixes the service to colors. Language comes from Shared.configuration, so building the
     * parameters throws when it is unset; the map methods catch that and return empty results.
     */
    static InteropParameters getInteropParameters(String operation) {
        return getInteropParameters("colors", operation);
    }
}
