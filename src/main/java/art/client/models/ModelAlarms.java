package art.client.models;

import art.library.model.devices.Device;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.AlarmInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Alarmas de los dispositivos: la información de las alarmas (servidor de transacciones) con su estado,
 * leído de las alarmas de los dispositivos del modelo.
 */
public class ModelAlarms {

	private List<AlarmInformation> lalarmInformation = new ArrayList<>();

	// alarmas por identificador, conservan las marcas de tiempo entre lecturas
	private final Map<String, Alarm> malarm = new ConcurrentHashMap<>();

	public void setAlarmsInformation(List<AlarmInformation> lalarmInformation) {
		this.lalarmInformation = (lalarmInformation == null) ? new ArrayList<>() : lalarmInformation;
		malarm.keySet().retainAll(this.lalarmInformation.stream().map(AlarmInformation::getIdentififer).collect(java.util.stream.Collectors.toSet()));
	}

	/**
	 * @return Alarmas de los dispositivos del modelo, con su activación y desactivación actuales.
	 */
	public List<Alarm> getAlarmsList() {
		List<Alarm> result = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (AlarmInformation alarmInformation : lalarmInformation) {
			Device device = Shared.model.modelDevices.getDevice(alarmInformation.deviceIdentifier);
			if (device == null) {
				continue;
			}
			Alarm alarm = malarm.computeIfAbsent(alarmInformation.getIdentififer(), key -> {
				Alarm newAlarm = new Alarm();
				newAlarm.alarmInformation = alarmInformation;
				return newAlarm;
			});
			alarm.alarmInformation = alarmInformation;
			alarm.alarmUserConfiguration = getUserConfiguration(alarmInformation.getIdentififer());
			long timestamp = getAlarmTimestamp(device, alarmInformation.alarmName);
			if (timestamp > 0) {
				alarm.timestampActivation = timestamp;
			} else if (alarm.isActive()) {
				alarm.timestampDeactivation = now;
			}
			result.add(alarm);
		}
		return result;
	}

	/**
	 * @return Configuración del usuario de la sesión para la alarma, o null si no la tiene.
	 */
	private static UserAlarmConfiguration getUserConfiguration(String identifier) {
		List<UserAlarmConfiguration> lconfiguration = (Shared.model.currentSession == null || Shared.model.currentSession.configuration == null) ? null : Shared.model.currentSession.configuration.lalarmConfiguration;
		return (lconfiguration == null) ? null : lconfiguration.stream().filter(c -> identifier.equals(c.getIdentifier())).findFirst().orElse(null);
	}

	/**
	 * @return Marca de tiempo de activación de la alarma (campo de las alarmas del dispositivo,
	 *         con '.' para las anidadas), 0 si no está activa o no existe.
	 */
	private static long getAlarmTimestamp(Device device, String alarmName) {
		try {
			Object object = device.getDeviceAlarms();
			String[] lname = alarmName.split("\\.");
			for (int i = 0; i < lname.length; i++) {
				Field field = object.getClass().getField(lname[i]);
				object = field.get(object);
				if (object == null) {
					return 0;
				}
			}
			return (object instanceof Number) ? ((Number) object).longValue() : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
