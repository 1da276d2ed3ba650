package art.library.tutor.gui.executor;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Información del resultado de una orden enviada por un procedimiento: dispositivo, acción, resultado,
 * mensaje, instantes de petición y respuesta, y veces enviada
 */
public class PanelActionResultInformation extends FlatPanel {

	private static final String[] FIELDS = { "Device", "Action", "Result", "Message", "Request timestamp", "Result timestamp", "Sent" };
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private final FlatTableInput table = new FlatTableInput(0.35f);

	public PanelActionResultInformation(DeviceAction deviceAction) {
		super();
		for (String field : FIELDS) {
			table.addTextField(Shared.getMessage(field));
		}
		table.setEditable(false);
		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
		show(deviceAction, 0);
	}

	/**
	 * Muestra el primer resultado seleccionado (MyDeviceAction), o vacía los campos
	 */
	public void reload(Object[] objects) {
		if (objects != null && objects.length > 0 && objects[0] instanceof MyDeviceAction) {
			MyDeviceAction action = (MyDeviceAction) objects[0];
			show(action.getDeviceAction(), action.getTimesSent());
		} else {
			show(null, 0);
		}
	}

	private void show(DeviceAction action, int timesSent) {
		if (action == null) {
			for (String field : FIELDS) {
				table.setValue(Shared.getMessage(field), "");
			}
			return;
		}
		String deviceName = action.deviceInformation != null ? action.deviceInformation.getIdentifier() : "";
		try {
			Device device = Shared.model.modelDevices.getDevice(deviceName);
			if (device != null) {
				deviceName = device.toString();
			}
		} catch (Exception e) {
		}
		table.setValue(Shared.getMessage("Device"), deviceName);
		table.setValue(Shared.getMessage("Action"), action.actionName);
		table.setValue(Shared.getMessage("Result"), getResultText(action.resultCode));
		table.setValue(Shared.getMessage("Message"), action.resultMessage);
		table.setValue(Shared.getMessage("Request timestamp"), action.requestTimestamp > 0 ? dateFormat.format(new Date(action.requestTimestamp)) : "");
		table.setValue(Shared.getMessage("Result timestamp"), action.resultTimestamp > 0 ? dateFormat.format(new Date(action.resultTimestamp)) : "");
		table.setValue(Shared.getMessage("Sent"), String.valueOf(timesSent));
	}

	private static String getResultText(int resultCode) {
		switch (resultCode) {
			case DeviceAction.RESULT_CORRECT: return Shared.getMessage("Correct");
			case DeviceAction.RESULT_ERROR: return Shared.getMessage("Error");
			case DeviceAction.RESULT_NOT_SEND: return Shared.getMessage("Not sent");
			default: return Shared.getMessage("Unknown");
		}
	}

	/**
	 * Resultado de una orden en la tabla de resultados del ejecutor; las veces enviada cuentan los resultados
	 * de la tabla para el mismo dispositivo y acción
	 */
	public class MyDeviceAction {

		private final DeviceAction deviceAction;
		private final FlatTableVerticalFilter tableResults;

		public MyDeviceAction(DeviceAction deviceAction, FlatTableVerticalFilter tableResults) {
			this.deviceAction = deviceAction;
			this.tableResults = tableResults;
		}

		public DeviceAction getDeviceAction() {
			return deviceAction;
		}

		public int getTimesSent() {
			int times = 0;
			for (Object obj : tableResults.getData()) {
				if (obj instanceof MyDeviceAction && sameAction(((MyDeviceAction) obj).deviceAction)) {
					times++;
				}
			}
			return Math.max(1, times);
		}

		private boolean sameAction(DeviceAction other) {
			return other != null && other.deviceInformation != null && deviceAction.deviceInformation != null
					&& other.deviceInformation.getIdentifier().equals(deviceAction.deviceInformation.getIdentifier())
					&& String.valueOf(other.actionName).equals(String.valueOf(deviceAction.actionName));
		}
	}
}
