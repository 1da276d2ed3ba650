/*
 * Sends start, stop and hold commands for watchdog system processes to a Watchdog device and
 * returns one result bean per process. Each List<Object> overload first checks that every element
 * is a SystemProcessStatus, then forwards to its varargs form. The varargs form builds one
 * WatchdogCommands per process, holding its name and an action code, and passes the list to
 * getCommandsResults. Commands are sent in parallel, and failures become result beans rather than
 * exceptions.
 */
package art.client.invokes;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.OS.watchdog.WatchdogCommands;
import art.library.model.devices.OS.watchdog.commands.WatchdogCommandsSystemProcess;
import art.library.model.devices.OS.watchdog.types.SystemProcessStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Invokes.Watchdog defines and implements all devices invokes that can be
 * performed with <code>Watchdog</code> as actor and taken care by the watchdog.
 *
 */
public class InvokesWatchdog {

    public static List<DeviceActionBean> start(Watchdog device, List<Object> lObject) throws Error {
        // The check runs before the cast, so a list holding any other type throws Error and no
        // command is sent.
        assertIfValidObjectTypes(lObject);
        return start(device, lObject.stream()
            .map(SystemProcessStatus.class::cast)
            .toArray(SystemProcessStatus[]::new));
    }

    public static List<DeviceActionBean> start(Watchdog device, SystemProcessStatus... processStatus) {
        List<DeviceCommands> lCommands = new ArrayList<>();
        for (WatchdogCommands commands : Stream.of(processStatus)
                .map(InvokesWatchdog::getWatchdogCommands)
                .toArray(WatchdogCommands[]::new)) {
            // Start uses action code 0; stop uses 1, and hold uses 2 or 3.
            commands.process.action = 0;
            lCommands.add(commands);
        }
        return getCommandsResults(device, lCommands);
    }

    public static List<DeviceActionBean> stop(Watchdog device, List<Object> lObject) throws Error {
        assertIfValidObjectTypes(lObject);
        return stop(device, lObject.stream()
            .map(SystemProcessStatus.class::cast)
            .toArray(SystemProcessStatus[]::new));
    }

    public static List<DeviceActionBean> stop(Watchdog device, SystemProcessStatus... processStatus) {
        List<DeviceCommands> lCommands = new ArrayList<>();
        for (WatchdogCommands commands : Stream.of(processStatus)
                .map(InvokesWatchdog::getWatchdogCommands)
                .toArray(WatchdogCommands[]::new)) {
            commands.process.action = 1;
            lCommands.add(commands);
        }
        return getCommandsResults(device, lCommands);
    }

    public static List<DeviceActionBean> hold(Watchdog device, List<Object> lObject) throws Error {
        assertIfValidObjectTypes(lObject);
        return hold(device, lObject.stream()
            .map(SystemProcessStatus.class::cast)
            .toArray(SystemProcessStatus[]::new));
    }

    public static List<DeviceActionBean> hold(Watchdog device, SystemProcessStatus... processStatus) {
        List<DeviceCommands> lCommands = new ArrayList<>();
        WatchdogCommands commands;
        for (SystemProcessStatus pStatus : processStatus) {
            commands = getWatchdogCommands(pStatus);
            // Hold takes its code from the process state: automatic true gives 3, and false gives
            // 2.
            commands.process.action = pStatus.automatic ? 3 : 2;
            lCommands.add(commands);
        }
        return getCommandsResults(device, lCommands);
    }

    private static List<DeviceActionBean> getCommandsResults(Device device, List<DeviceCommands> lCommands) {
        // Commands go out concurrently, but collecting a parallel stream to a list keeps encounter
        // order, so result i belongs to command i; an empty input returns an empty list without
        // any request.
        return lCommands.parallelStream()
            .map(commands -> sendDeviceCommands(device, commands))
            .collect(Collectors.toList());
    }

    private static WatchdogCommands getWatchdogCommands(SystemProcessStatus pStatus) {
        // Only the process name is copied here; each caller sets the action afterwards.
        WatchdogCommands commands = new WatchdogCommands();
        commands.process = new WatchdogCommandsSystemProcess();
        commands.process.name = pStatus.name;
        return commands;
    }

    private static DeviceActionBean sendDeviceCommands(Device device, DeviceCommands deviceCommands) {
        DeviceActionBean deviceActionBean = null;
        try {
            // Builds the request for the unknown endpoint with the commands as body; it is sent
            // through device.invoke with a 15000 timeout and the shared external-connection flag.
            InteropParameters parameters = Invokes.getParametersWithBodyContent(
                "unknown", 
                "sendCommands",
                deviceCommands
            );

            // On success, the bean holds a serialized clone of the commands rather than the
            // instance that was sent.
            deviceActionBean = new DeviceActionBean(
                (DeviceCommands) Serialization.clone(deviceCommands),
                device.invoke("set", parameters, 15000, Shared.isConnectionExternal)
                    .getValue()
            );
        } catch (Exception ex) {
            // Any failure, including a failed clone, is reported as a single DeviceAction with
            // result code -1 and the exception message, paired with the original commands object.
            DeviceAction deviceAction = new DeviceAction();
            deviceAction.resultCode = -1;
            deviceAction.resultMessage = ex.getMessage();
            deviceActionBean = new DeviceActionBean(deviceCommands, new DeviceAction[]{deviceAction});
        }
        return deviceActionBean;
    }

    private static void assertIfValidObjectTypes(List<Object> lObject) throws Error {
        // An empty list passes; a null element fails, because isInstance returns false for null.
        Predicate<Object> isNotValidType = obj -> !SystemProcessStatus.class.isInstance(obj);
        if (lObject.stream().anyMatch(isNotValidType)) {
            // The %1 placeholder is replaced with the fully qualified SystemProcessStatus class
            // name.
            throw new Error("This method requires objects of %1 type"
                .replace("%1", SystemProcessStatus.class.getName()));
        }
    }

}
