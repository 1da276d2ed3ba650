/*
 * Client-side helpers that run remote operations on a controller device through `Device.invoke`
 * and unwrap the payload of each reply. `INVOKE` pairs each operation name with a route string.
 * Most public methods delegate to it: it builds fresh parameters under the "colors" group, appends
 * query parameters and an optional body, invokes, and casts the payload. The IgnoreException
 * variants turn any thrown exception into an empty Optional, and the async variants run those
 * variants on another thread. `deleteMap(Device, int, String)` and `getDemands` build their
 * parameters by hand and invoke the "get" route directly.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.M.types.SPTP.M_SPTP_Demand_Result;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configurations;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class InvokesColorsRTZ32 extends Invokes {

    /**
     * Each constant's `toString` yields the route string passed as the first argument of
     * `device.invoke`, so editing that string changes where a request goes, while renaming a
     * constant does not.
     */
    private enum ROUTE {
        ART("art"),
        GET("get");

        private final String route;
        private ROUTE(String route) {
            this.route = route;
        }
        @Override
        public String toString() {
            return route;
        }
    }

    /**
     * Every constant currently uses `ROUTE.ART`, and its method string becomes the operation name
     * in the interop parameters, so it must match what the device side expects.
     */
    public enum INVOKE {
        GET_PROGRAM(ROUTE.ART, "getProgram"),
        ADD_PROGRAM(ROUTE.ART, "addProgram"),
        SEND_COMMANDS(ROUTE.ART, "sendCommands"),
        LIST_PROGRAMS(ROUTE.ART, "listPrograms"),
        ADD_MAP(ROUTE.ART, "addMap"),
        DELETE_MAP(ROUTE.ART, "deleteMap"),
        LIST_MAPS(ROUTE.ART, "listMaps"),
        GET_MAP(ROUTE.ART, "getMap"),
        VALIDATE_PROGRAM_NORMAL(ROUTE.ART, "validateProgramNormal"),
        VALIDATE_PROGRAM_EPROM(ROUTE.ART, "validateProgramEPROM"),
        SAVE_PROGRAM(ROUTE.ART, "saveProgram"),
        LIST_CONFIGURATIONS(ROUTE.ART, "listConfigurations"),
        GET_CONFIGURATION(ROUTE.ART, "getConfiguration"),
        PREVIEW_CONFIGURATION(ROUTE.ART, "previewConfiguration")
        ;

        private final ROUTE route;
        private final String method;

        INVOKE(ROUTE route, String method) {
            this.route = route;
            this.method = method;
        }

        /**
         * The cast to `T` is unchecked, so a payload of an unexpected type is not rejected here
         * and only fails where the caller uses it. A null payload gives an empty Optional. The
         * inner `get()` cannot fail, because `getResponse` always returns `Optional.of`.
         */
        public <T> Optional<T> getValue(Device device, Object bodyContent, InteropParameter... parameters) throws Exception {
            return Optional.ofNullable((T)getResponse(device, bodyContent, parameters).get().getResponse());
        }

        public <T> Optional<T> getValue(Device device, InteropParameter... parameters) throws Exception {
            return getValue(device, null, parameters);
        }

        /**
         * Each call starts from a fresh parameter set, so calls share no state. Parameters are
         * added in argument order, and a body is attached only when non-null. The overload without
         * a body therefore sends none. `Optional.of` throws `NullPointerException` if `invoke`
         * returns null.
         */
        public Optional<InteropResponse> getResponse(Device device, Object bodyContent, InteropParameter... parameters) throws Exception {
            InteropParameters interopParameters = getInteropParameters(method);
            Stream.of(parameters).forEach(interopParameters::addParameter);
            if(bodyContent != null)
                interopParameters.addBodycontent(bodyContent);
            return Optional.of(device.invoke(this.route.toString(), interopParameters));
        }

        public Optional<InteropResponse> getResponse(Device device, InteropParameter... parameters) throws Exception {
            return getResponse(device, null, parameters);
        }
    }

    /**
     * Yields true only when `resultCode` is exactly 1. If the reply payload is null,
     * `sendCommands` returns an empty Optional, and `get()` throws `NoSuchElementException`.
     */
    public static Optional<Boolean> sendCommandsResponse(Device device, DeviceCommands commands) throws Exception {
        return Optional.of(sendCommands(device, commands).get().resultCode == 1);
    }

    public static Optional<DeviceAction> sendCommands(Device device, DeviceCommands commands) throws Exception {
        return INVOKE.SEND_COMMANDS.getValue(device, commands);
    }

    /**
     * `supplyAsync` without an executor runs on the common fork-join pool. Because the task calls
     * the IgnoreException variant, the future completes normally with an empty Optional instead of
     * completing exceptionally.
     */
    public static CompletableFuture<Optional<Boolean>> sendCommandsResponseAsync(Device device, DeviceCommands commands) {
        return CompletableFuture.supplyAsync(() -> sendCommandsResponseIgnoreException(device, commands));
    }

    public static CompletableFuture<Optional<DeviceAction>> sendCommandsAsync(Device device, DeviceCommands commands) {
        return CompletableFuture.supplyAsync(() -> sendCommandsIgnoreException(device, commands));
    }

    public static Optional<String[]> listMaps(Device device) throws Exception {
        return INVOKE.LIST_MAPS.getValue(device);
    }

    public static Optional<byte[]> getMap(Device device, String name) throws Exception {
        return INVOKE.GET_MAP.getValue(device, new InteropParameter("name", name));
    }

    /**
     * Unlike the two-argument overload, this one uses the "get" route, adds a "subcontroller"
     * parameter formed from `suncontroller` as a decimal string, and passes 5000 and
     * `Shared.isConnectionExternal` as extra invoke arguments. The reply is discarded, and any
     * exception ends the call without a trace.
     */
    public static void deleteMap(Device device, int suncontroller, String name) {
        try {
            InteropParameters parameters = getInteropParameters("deleteMap");
            parameters.addParameter(new InteropParameter("subcontroller", ""+suncontroller));
            parameters.addParameter(new InteropParameter("name", name));
            device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
        } catch (Exception e) {
            //TODO - handle exception
        }
    }


    /**
     * @description get demands array
     */
    public static M_SPTP_Demand_Result getDemands(Device device, long from, long to, int offset, int limit) {
        // The operation "getBusDemands" is sent with the device identifier as "controller", plus
        // the time range and paging values as decimal strings. For example, offset 20 and limit 10
        // are sent as "20" and "10".
        InteropParameters parameters = getInteropParameters("getBusDemands");
        parameters.addParameter(new InteropParameter("controller", device.getIdentifier()));
        parameters.addParameter(new InteropParameter("from", String.valueOf(from)));
        parameters.addParameter(new InteropParameter("to", String.valueOf(to)));
        parameters.addParameter(new InteropParameter("offset", String.valueOf(offset)));
        parameters.addParameter(new InteropParameter("limit", String.valueOf(limit)));

        // This stays null and is returned as such when a `SerializationException` is thrown, or
        // when the reply carries no payload.
        M_SPTP_Demand_Result lDemands = null;
        try {
            lDemands = (M_SPTP_Demand_Result)device.invoke("get", parameters).getResponse();
        } catch (SerializationException e) {
            //TODO - handle exception
        }

        return lDemands;
    }

    public static Optional<RTZ32_Information_Programs> listPrograms(Device device) throws Exception{
        return INVOKE.LIST_PROGRAMS.getValue(device);
    }

    public static Optional<RTZ32_Information_Program> getProgram(Device device, int program) throws Exception{
        // The program number is sent as a decimal string, so program 3 becomes "3".
        Optional<InteropResponse> response = INVOKE.GET_PROGRAM.getResponse(device, new InteropParameter("program", ""+program));
        // A null payload gives an empty Optional. Any other payload is cast to
        // `RTZ32_Information_Program`, which throws `ClassCastException` here if the device
        // returns another type.
        return response.get().getResponse() == null ? Optional.empty() : Optional.of((RTZ32_Information_Program)response.get().getResponse());
    }

    public static Optional<Boolean> addProgram(Device device, RTZ32_Information_Program program) throws Exception {
        return INVOKE.ADD_PROGRAM.getValue(device, program);
    }

    /**
     * The raw map bytes go in the request body, and the name travels as a query parameter.
     */
    public static Optional<Boolean> addMap(Device device, byte[] map, String name) throws Exception {
        return INVOKE.ADD_MAP.getValue(device, map, new InteropParameter("name", name));
    }

    /**
     * Uses the `INVOKE` path and throws on failure. This differs from the void overload above,
     * which takes a subcontroller.
     */
    public static Optional<Boolean> deleteMap(Device device, String name) throws Exception {
        return INVOKE.DELETE_MAP.getValue(device, new InteropParameter("name", name));
    }

    public static Optional<RTZ32_Validation_Result> validateProgramNormal(Device device, RTZ32_Information_Program program) throws Exception {
        return INVOKE.VALIDATE_PROGRAM_NORMAL.getValue(device, program);
    }

    public static Optional<RTZ32_Validation_Result> validateProgramEPROM(Device device, RTZ32_Information_Program program) throws Exception {
        return INVOKE.VALIDATE_PROGRAM_EPROM.getValue(device, program);
    }

    public static Optional<RTZ32_Validation_Result> saveProgram(Device device, RTZ32_Information_Program program) throws Exception {
        return INVOKE.SAVE_PROGRAM.getValue(device, program);
    }

    /**
     * Both bounds are sent unchanged as decimal strings. No check is made that `from` is not after
     * `to`.
     */
    public static Optional<RTZ32_Persistent_Configurations> listConfigurations(Device device, long from, long to) throws Exception {
        return INVOKE.LIST_CONFIGURATIONS.getValue(device,
                new InteropParameter("from", String.valueOf(from)),
                new InteropParameter("to", String.valueOf(to))
        );
    }

    /**
     * The timestamp is sent as a decimal string and selects one stored configuration.
     */
    public static Optional<RTZ32_Persistent_Configuration> getConfiguration(Device device, long timestamp) throws Exception {
        return INVOKE.GET_CONFIGURATION.getValue(device, new InteropParameter("timestamp", String.valueOf(timestamp)));
    }

    /**
     * The write command is sent as the body, and the reply is the configuration the device
     * computes from it.
     */
    public static Optional<RTZ32_Configuration> getConfigurationPreview(Device device, RTZ32_Commands_Configuration_Write configurationWrite) throws Exception {
        return INVOKE.PREVIEW_CONFIGURATION.getValue(device, configurationWrite);
    }

    /**
     * The output starts empty and is replaced only if the call returns. Any `Exception` therefore
     * yields empty, and the caller cannot tell a failure from a null payload.
     */
    public static Optional<RTZ32_Information_Programs> listProgramsIgnoreException(Device device) {
        Optional<RTZ32_Information_Programs> output = Optional.empty();
        try{ output = listPrograms(device); } catch(Exception ignored) { }
        return output;
    }

    /**
     * Also catches a `ClassCastException` from the cast inside `getProgram`, returning empty
     * instead.
     */
    public static Optional<RTZ32_Information_Program> getProgramIgnoreException(Device device, int program) {
        Optional<RTZ32_Information_Program> output = Optional.empty();
        try{ output = getProgram(device, program); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<Boolean> addProgramIgnoreException(Device device, RTZ32_Information_Program program) {
        Optional<Boolean> output = Optional.empty();
        try{ output = addProgram(device, program); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<Boolean> addMapIgnoreException(Device device, byte[] map, String name) {
        Optional<Boolean> output = Optional.empty();
        try{ output = addMap(device, map, name); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<Boolean> deleteMapIgnoreException(Device device, String name) {
        Optional<Boolean> output = Optional.empty();
        try{ output = deleteMap(device, name); } catch(Exception ignored) { }
        return output;
    }

    /**
     * This is the variant that `sendCommandsAsync` runs, so its empty result on failure is what
     * the future delivers.
     */
    public static Optional<DeviceAction> sendCommandsIgnoreException(Device device, DeviceCommands commands) {
        Optional<DeviceAction> output = Optional.empty();
        try{ output = sendCommands(device, commands);} catch(Exception ignored) { }
        return output;
    }

    /**
     * This also absorbs the `NoSuchElementException` that `sendCommandsResponse` throws on a null
     * `DeviceAction`. In that case it returns empty rather than false.
     */
    public static Optional<Boolean> sendCommandsResponseIgnoreException(Device device, DeviceCommands commands) {
        Optional<Boolean> output = Optional.empty();
        try{ output = sendCommandsResponse(device, commands);} catch(Exception ignored) { }
        return output;
    }

    public static Optional<String[]> listMapsIgnoreException(Device device) {
        Optional<String[]> output = Optional.empty();
        try{ output = listMaps(device); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<byte[]> getMapIgnoreException(Device device, String name) {
        Optional<byte[]> output = Optional.empty();
        try{ output = getMap(device, name); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<RTZ32_Validation_Result> validateProgramNormalIgnoreException(Device device, RTZ32_Information_Program program) {
        Optional<RTZ32_Validation_Result> output = Optional.empty();
        try{ output = validateProgramNormal(device, program); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<RTZ32_Validation_Result> validateProgramEPROMIgnoreException(Device device, RTZ32_Information_Program program) {
        Optional<RTZ32_Validation_Result> output = Optional.empty();
        try{ output = validateProgramEPROM(device, program); } catch(Exception ignored) { }
        return output;
    }

    /**
     * Uses the same swallow-and-empty pattern as the other variants, so a failed save and a save
     * with no reply payload look the same to the caller.
     */
    public static Optional<RTZ32_Validation_Result> saveProgramIgnoreException(Device device, RTZ32_Information_Program program) {
        Optional<RTZ32_Validation_Result> output = Optional.empty();
        try{ output = saveProgram(device, program); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<RTZ32_Persistent_Configurations> listConfigurationsIgnoreException(Device device, long from, long to) {
        Optional<RTZ32_Persistent_Configurations> output = Optional.empty();
        try{ output = listConfigurations(device, from, to); } catch(Exception ignored) { }
        return output;
    }

    public static Optional<RTZ32_Persistent_Configuration> getConfigurationIgnoreException(Device device, long timestamp) {
        Optional<RTZ32_Persistent_Configuration> output = Optional.empty();
        try{ output = getConfiguration(device, timestamp); } catch(Exception ignored) { }
        return output;
    }

    /**
     * An empty result means either the preview failed or the device returned no configuration.
     */
    public static Optional<RTZ32_Configuration> getConfigurationPreviewIgnoreException(Device device, RTZ32_Commands_Configuration_Write configurationWrite) {
        Optional<RTZ32_Configuration> output = Optional.empty();
        try{ output = getConfigurationPreview(device, configurationWrite); } catch(Exception ignored) { }
        return output;
    }

    /**
     * This is package-private and shared by `INVOKE` and the hand-built requests, so every request
     * from this class uses the "colors" group passed to the inherited `getParameters`.
     */
    static InteropParameters getInteropParameters(String operation) {
        return getParameters("colors", operation);
    }

}
