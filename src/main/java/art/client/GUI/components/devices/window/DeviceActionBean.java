package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of sending a set of commands to a device: the commands sent and the
 * device actions (one per action executed) that the server answered.
 */
public class DeviceActionBean {

    /**
     * Commands sent
     */
    private DeviceCommands deviceCommands = null;

    /**
     * Device actions answered by the server
     */
    private final List<DeviceAction> ldeviceAction = new ArrayList<>();

    /**
     * Constructor
     *
     * @param deviceCommands Commands sent (may be null)
     * @param results Values answered by the server (DeviceAction instances)
     */
    public DeviceActionBean(DeviceCommands deviceCommands, Object[] results) {
        this.deviceCommands = deviceCommands;

        if (results != null) {
            for (Object result : results) {
                if (result instanceof DeviceAction) {
                    ldeviceAction.add((DeviceAction) result);
                } else if (result != null) {
                    try {
                        ldeviceAction.add(Serialization.objectMapper.convertValue(result, DeviceAction.class));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * @return Commands sent
     */
    public DeviceCommands getDeviceCommands() {
        return deviceCommands;
    }

    /**
     * @return Device actions answered (modifiable list)
     */
    public List<DeviceAction> getDeviceActions() {
        return ldeviceAction;
    }

    /**
     * @return The first device action, or a new pending action built from the commands
     */
    public DeviceAction getDeviceAction() {
        if (!ldeviceAction.isEmpty()) {
            return ldeviceAction.get(0);
        }
        return new DeviceAction(getDevice(), null, deviceCommands);
    }

    /**
     * Global result code (a byte, as the results table's status renderer reads it): 1 when every action is correct, otherwise the code of the first
     * action not correct (0 when there are no actions)
     *
     * @return Result code
     */
    public byte getResultCode() {
        if (ldeviceAction.isEmpty()) {
            return DeviceAction.RESULT_UNKNOWN;
        }
        for (DeviceAction deviceAction : ldeviceAction) {
            if (deviceAction.resultCode != DeviceAction.RESULT_CORRECT) {
                return (byte) deviceAction.resultCode;
            }
        }
        return DeviceAction.RESULT_CORRECT;
    }

    /**
     * @return Error messages of the actions not correct
     */
    public String getResultMessage() {
        StringBuilder result = new StringBuilder();
        for (DeviceAction deviceAction : ldeviceAction) {
            if (deviceAction.resultCode != DeviceAction.RESULT_CORRECT && deviceAction.resultMessage != null && !deviceAction.resultMessage.isEmpty()) {
                if (result.length() > 0) {
                    result.append("\n");
                }
                result.append(deviceAction.resultMessage);
            }
        }
        if (result.length() == 0 && getResultCode() != DeviceAction.RESULT_CORRECT) {
            return Shared.getMessage("Unknown error");
        }
        return result.toString();
    }

    /**
     * @return Information of the device that received the commands
     */
    public DeviceInformation getDeviceInformation() {
        for (DeviceAction deviceAction : ldeviceAction) {
            if (deviceAction.deviceInformation != null) {
                return deviceAction.deviceInformation;
            }
        }
        Device device = getDevice();
        if (device != null) {
            return device.getDeviceInformation();
        }
        DeviceInformation information = new DeviceInformation();
        if (deviceCommands != null) {
            information.setIdentifier(deviceCommands.deviceIdentifier);
        }
        return information;
    }

    /**
     * @return Translated device type
     */
    public String getType() {
        Device device = getDevice();
        if (device != null) {
            return Shared.getMessage(device.getClassName());
        }
        for (DeviceAction deviceAction : ldeviceAction) {
            if (deviceAction.actionClassType != null) {
                return Shared.getMessage(deviceAction.actionClassType);
            }
        }
        return "";
    }

    /**
     * @return Name of the action sent
     */
    public String getActionName() {
        if (deviceCommands != null) {
            try {
                return deviceCommands.getActionName(Shared.configuration.general.language);
            } catch (Exception e) {
                return deviceCommands.getActionName();
            }
        }
        for (DeviceAction deviceAction : ldeviceAction) {
            if (deviceAction.actionName != null) {
                return Shared.getMessage(deviceAction.actionName);
            }
        }
        return "";
    }

    /**
     * @return Device of the model that received the commands, or null
     */
    private Device getDevice() {
        try {
            String identifier = null;
            if (deviceCommands != null) {
                identifier = deviceCommands.deviceIdentifier;
            }
            if (identifier == null) {
                for (DeviceAction deviceAction : ldeviceAction) {
                    if (deviceAction.deviceInformation != null) {
                        identifier = deviceAction.deviceInformation.getIdentifier();
                        break;
                    }
                }
            }
            return (identifier != null) ? Shared.model.modelDevices.getDevice(identifier) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
