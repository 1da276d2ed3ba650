/*
 * Sends map and device-history requests for Citilux devices; the INVOKE enum pairs each operation
 * name with a route. getResponse builds the common envelope through Invokes.getParameters, adds
 * the extra parameters and an optional body, then calls device.invoke on the route. getValue wraps
 * the response payload in an Optional of the type the caller expects. The static wrappers choose
 * the enum constant and supply its parameters.
 */
package art.client.invokes;

import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import java.util.Optional;
import java.util.stream.Stream;

public class InvokesCitilux {
    private enum ROUTE {
        /**
         * toString returns the route text that device.invoke receives.
         */
        ART("art"), GET("get");
        private final String route;
        ROUTE(String route) {
            this.route = route;
        }
        @Override public String toString() { return route; }
    }
    /**
     * all invokes for citilux
     */
    public enum INVOKE {
        LIST_MAPS(ROUTE.ART, "listMaps"),
        GET_MAP(ROUTE.ART, "getMap"),
        DELETE_MAP(ROUTE.ART, "deleteMap"),
        /**
         * Both history lookups use the getDevices operation. They differ only in whether the
         * wrapper sends a when or a next parameter.
         */
        GET_DEVICE_WHEN(ROUTE.ART, "getDevices"),
        GET_DEVICE_NEXT(ROUTE.ART, "getDevices")
        ;
        private final ROUTE route;
        private final String method;
        INVOKE(ROUTE route, String method) {
            this.route = route;
            this.method = method;
        }
        /**
         * Returns the payload as the type the caller expects; this method does no conversion.
         */
        public <T> Optional<T> getValue(Device device, Object bodyContent, InteropParameter...parameters) throws Exception {
            return Optional.of(
                getResponse(device, bodyContent, parameters).get()
                .getResponse()
            );
        }
        public <T> Optional<T> getValue(Device device, InteropParameter...parameters) throws Exception {
            return getValue(device, null, parameters);
        }
        public Optional<InteropResponse> getResponse(Device device, Object bodyContent, InteropParameter... parameters) throws Exception {
            InteropParameters interopParameters = getInteropParameters(method);
            // The caller's parameters come after the service, operation and session fields of the
            // common envelope.
            Stream.of(parameters).forEach(interopParameters::addParameter);
            // A null body is left out, which is how the overloads without a body reach this
            // method.
            if (bodyContent != null)
                interopParameters.addBodycontent(bodyContent);
            return Optional.of(
                device.invoke(route.toString(), interopParameters)
            );
        }
        public Optional<InteropResponse> getResponse(Device device, InteropParameter... parameters) throws Exception {
            return getResponse(device, null, parameters);
        }
    }
    public static Optional<String[]> listMaps(Device device) throws Exception {
        // Here the payload is converted with getValue(String[].class) instead of being taken as
        // is.
        Optional<InteropResponse> response = INVOKE.LIST_MAPS.getResponse(device);
        return response.isPresent()
            ? Optional.of(response.get().getValue(String[].class))
            : Optional.empty()
            ;
    }
    /**
     * The timestamp is sent as decimal text under when, together with the device's own identifier.
     */
    public static Optional<Device> getDeviceWhen(Device device, long timestamp) throws Exception {
        return INVOKE.GET_DEVICE_WHEN.getValue(
            device,
            new InteropParameter("when", String.valueOf(timestamp)),
            new InteropParameter("identifier", device.getIdentifier())
        );
    }
    public static Optional<Device> getDeviceNext(Device device, long timestamp) throws Exception {
        return INVOKE.GET_DEVICE_NEXT.getValue(
            device,
            new InteropParameter("next", String.valueOf(timestamp)),
            new InteropParameter("identifier", device.getIdentifier())
        );
    }
    public static Optional<byte[]> getMap(Device device, String name) throws Exception {
        return INVOKE.GET_MAP.getValue(
            device,
            new InteropParameter("name", name)
        );
    }
    public static Optional<Boolean> deleteMap(Device device, String name) throws Exception {
        return INVOKE.DELETE_MAP.getValue(
            device,
            new InteropParameter("name", name)
        );
    }
    static InteropParameters getInteropParameters(String operation) {
        // Every Citilux call uses the service name unknown along with the session fields that
        // Invokes.getParameters adds.
        return Invokes.getParameters("unknown", operation);
    }
}
