/*
 * Static client helpers that build interop parameter sets and send them either through a server
 * controller from the shared model or straight to a configured address. initialise stores the
 * fallback address, port and timeout that getInvoke uses whenever Shared.model is null; otherwise
 * getInvoke routes the call by service name. The getParameters family fills in service, operation
 * and session identity from Shared, and uses test defaults when no configuration is loaded.
 * sendCommands posts DeviceCommands to a device's set route. saveDevice and deleteDevice find a
 * controller from the device's server address, or through another device of the same class, and
 * report the outcome as a boolean.
 */
package art.client.invokes;

import art.client.controllers.ControllerDevice;
import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Invokes {
    /**
     * Fallback endpoint, used only when Shared.model is null. It stays unset until initialise is
     * called.
     */
    protected static String ip;
    protected static int port;

    /**
     * In milliseconds, default 15000. The three-argument getInvoke also passes this value to
     * controller calls.
     */
    protected static int timeout = 15000;
    public static void initialise(String ip, int port, int timeout) {
        Invokes.ip = ip;
        Invokes.port = port;
        Invokes.timeout = timeout;
    }
    /**
     * With a model loaded, the controller registered for the service name makes the call. Without
     * one, the static ip and port are used, and an IOException yields an empty InteropResponse
     * instead of an exception.
     */
    public static InteropResponse getInvoke(String methodName, Object parameters, String serverServiceName) throws SerializationException {
        if (Shared.model != null) {
            ControllerServer controller = Shared.model.getControllerByServerServiceName(serverServiceName);
            return (InteropResponse)controller.getInvoke(methodName, parameters, timeout);
        }
        else {
            InteropResponse response;
            try {
                response = (InteropResponse)Serialization.invoke(methodName, parameters, ip, port, timeout);
            }
            catch (IOException e) {
                response = new InteropResponse();
            }
            return response;
        }
    }
    /**
     * Routes the same way as the overload above, but the per-call timeout shadows the static
     * field. An IOException is logged before the empty response is returned.
     */
    public static InteropResponse getInvoke(String methodName, Object parameters, String serverServiceName, int timeout) throws SerializationException {
        if (Shared.model != null) {
            ControllerServer controller = Shared.model.getControllerByServerServiceName(serverServiceName);
            return (InteropResponse)controller.getInvoke(methodName, parameters, timeout);
        }
        else {
            InteropResponse response;
            try {
                response = (InteropResponse)Serialization.invoke(methodName, parameters, ip, port, timeout);
            }
            catch (IOException ex) {
                Logger.getLogger(InvokesTransactions.class.getName()).log(Level.SEVERE, null, ex);
                response = new InteropResponse();
            }
            return response;
        }
    }
    public static InteropParameters getParameters(String serverServiceName, IOperationString operation) {return getParameters(serverServiceName, operation.getString());}
    /**
     * Builds the common envelope: service and operation first, then language, user identity and
     * the local machine address.
     */
    public static InteropParameters getParameters(String serverServiceName, String operation) {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", serverServiceName);
        parameters.addParameter("operation", operation);
        // If any lookup on Shared throws, the empty catch keeps the parameters added so far, so a
        // partial set is still returned.
        try {
            if (Shared.configuration != null) {
                parameters.addParameter("language", Shared.configuration.general.language);
                parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
                parameters.addParameter("token", getSessionToken());
                parameters.addParameter("console", Shared.model.currentSession.identification.console);
                parameters.addParameter("computer", getComputer());
            }
            else {
                parameters.addParameter("language", "en_GB");
                parameters.addParameter("username", "test");
                parameters.addParameter("console", "test");
                parameters.addParameter("computer", getComputer());
            }
        }
        catch (Exception e) {

        }
        return parameters;
    }
    public static InteropParameters getParameters(String serverServiceName, String operation, InteropParameter...lparameter) {
        InteropParameters parameters = getParameters(serverServiceName, operation);
        // The caller's extra parameters are added to the common envelope built above.
        parameters.addParameters(Arrays.asList(lparameter));
        return parameters;
    }
    public static InteropParameters getParametersWithBodyContent(String serverServiceName, String operation, Object bodyContent, InteropParameter...lparameter) {
        InteropParameters parameters = getParameters(serverServiceName, operation);
        parameters.addParameters(Arrays.asList(lparameter));
        parameters.addBodycontent(bodyContent);
        return parameters;
    }
    public static InteropParameters getParametersWithBodyContent(String serverServiceName, String operation, Object bodyContent) {
        InteropParameters parameters = getParameters(serverServiceName, operation);
        parameters.addBodycontent(bodyContent);
        return parameters;
    }
    public static String getComputer() {
        String computer;
        try {
            // Returns the local host's IP address as text, or Unknown when the local host cannot
            // be resolved.
            computer = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException ex) {
            Logger.getLogger(Invokes.class.getName()).log(Level.SEVERE, null, ex);
            computer = "Unknown";
        }
        return computer;
    }
    public static String getSessionToken() {
        String token;
        try {
            String username = Shared.model.currentSession.getUsernamePrincipal();
            String password = Shared.model.currentSession.getUserIdentification(username).password;
            token = username + "," + password;
        }
        catch (Exception e) {
            token = "Unknown";
        }
        return token;
    }
    /**
     * Unlike getParameters, this reads Shared.configuration and Shared.model without a guard, so
     * it throws when either is unset. The call goes to the device's set route with a 5000 ms
     * timeout, over the connection that Shared.isConnectionExternal selects.
     */
    public static InteropResponse sendCommands(String service, Device device, DeviceCommands commands) throws Exception {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", service));
        parameters.addParameter(new InteropParameter("operation", "sendCommands"));
        parameters.addParameter("language", Shared.configuration.general.language);
        parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
        parameters.addParameter("computer", Shared.model.currentSession.identification.console);
        parameters.addBodycontent(commands);
        InteropResponse response = device.invoke("set", parameters, 5000, Shared.isConnectionExternal);
        return response;
    }
    /**
     * Builds the same parameters as sendCommands but calls invokeAsync. Every exception is
     * swallowed, including one from a missing configuration, so callers get no sign of failure.
     */
    public static void sendCommandsAsync(String service, Device device, DeviceCommands commands) {
        try {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", service));
            parameters.addParameter(new InteropParameter("operation", "sendCommands"));
            parameters.addParameter("language", Shared.configuration.general.language);
            parameters.addParameter("username", Shared.model.currentSession.getUsernamesString());
            parameters.addParameter("computer", Shared.model.currentSession.identification.console);
            parameters.addBodycontent(commands);
            device.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
        }
        catch (Exception e) { }
    }
    /**
     * True means addDevices returned without throwing. A missing controller or any exception gives
     * false.
     */
    public static boolean saveDevice(Device device) {
        try {
            Optional<ControllerDevice> controller = getController(device);
            if (controller.isPresent() == false) {
                return false;
            }
            controller.get().addDevices("unknown", new Device[]{device});
            return true;
        } catch (Exception e) {
        }
        return false;
    }
    public static boolean deleteDevice(Device device) {
        try {
            Optional<ControllerDevice> controller = getController(device);
            // Returns the controller's own boolean from deleteDevices, or false straight away when
            // no controller was found.
            return controller.isPresent() && controller.get().deleteDevices("unknown", new String[]{device.getIdentifier()});
        } catch (Exception e) {
        }
        return false;
    }
    private static Optional<ControllerDevice> getController(Device device) {
        Optional<ControllerDevice> controllerOpt = Optional.empty();
        try {
            // A device with no usable server address (null, or a port of 0 or below) borrows the
            // controller of another device of the same class.
            if (device.getDeviceInformation().serverAddress == null || device.getDeviceInformation().serverPort <= 0) {
                controllerOpt = getSameClassDeviceController(device);
            }
            else {
                // The cast expects a ControllerDevice at this address. A failed cast or lookup is
                // caught and leaves the Optional empty.
                controllerOpt = Optional.of((ControllerDevice)Shared.model.getController(device.getDeviceInformation().serverAddress, device.getDeviceInformation().serverPort));
            }
        } catch (Exception e) {
            
        }
        return controllerOpt;
    }
    private static Optional<ControllerDevice> getSameClassDeviceController(Device device) throws Exception {
        // Picks any other device with the same class name, skipping the device itself by
        // identifier. If there is no such device, the result is empty.
        Optional<Device> sameClassDevice = Shared.model.modelDevices.getDevices(device.getClassName())
            .stream().filter((Device d) -> !d.getIdentifier().equals(device.getIdentifier())).findAny();
        return sameClassDevice.isPresent() 
            ? Optional.of((ControllerDevice)Shared.model.getController(sameClassDevice.get().getDeviceInformation().serverAddress, sameClassDevice.get().getDeviceInformation().serverPort))
            : Optional.empty();
    }
    /**
     * Package-private helpers for subclasses. Language is read from Shared.configuration without a
     * guard, so these throw when it is null, and no identity fields are added.
     */
    static InteropParameters getInteropParametersNoService(String operation) {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("operation", operation);
        parameters.addParameter("language", Shared.configuration.general.language);
        return parameters;
    }
    static InteropParameters getInteropParameters(String service, String operation) {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", service);
        parameters.addParameter("operation", operation);
        parameters.addParameter("language", Shared.configuration.general.language);
        return parameters;
    }
    /**
     * Lets callers pass an operation object whose getString supplies the operation name.
     */
    protected interface IOperationString {
        public String getString();
    }
}
