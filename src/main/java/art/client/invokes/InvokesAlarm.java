package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;

/**
 * Órdenes sobre las alarmas de los dispositivos: validar, confirmar, anular y activar.
 */
public class InvokesAlarm extends Invokes {

    /**
     * Envía la orden al servidor del dispositivo de la alarma; si se acepta, la refleja en la alarma.
     *
     * @return true si el servidor aceptó la orden.
     */
    public static boolean sendAlarm(DeviceAlarmCommands deviceAlarmCommands, Alarm alarm) {
        try {
            Device device = Shared.model.modelDevices.getDevice(deviceAlarmCommands.deviceIdentifier);
            if (device == null) {
                return false;
            }
            InteropResponse response = Invokes.sendCommands(device.getDeviceInformation().serverServiceName, device, deviceAlarmCommands);
            Object result = response.getResponse();
            boolean success = (result instanceof Boolean) ? (Boolean) result : (result != null);
            if (success) {
                long now = System.currentTimeMillis();
                switch (deviceAlarmCommands.type) {
                    case 0:
                        alarm.timestampValidation = now;
                        break;
                    case 1:
                        alarm.timestampConfirmation = now;
                        break;
                    case 2:
                        alarm.timestampDisable = (deviceAlarmCommands.cancellationTime < 0) ? Long.MAX_VALUE : now + (deviceAlarmCommands.cancellationTime * 60000L);
                        break;
                    case 3:
                        alarm.timestampDisable = 0;
                        break;
                    default:
                        break;
                }
            }
            return success;
        } catch (Exception e) {
            return false;
        }
    }
}
