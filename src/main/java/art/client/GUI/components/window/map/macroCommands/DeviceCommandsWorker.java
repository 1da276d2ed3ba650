package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Envio de los comandos de una macro a sus dispositivos (servicio "unknown", operacion "sendCommands"),
 * hasta threads envios a la vez, en segundo plano. Cada resultado se añade a la tabla de resultados;
 * al terminar (o cancelar) se avisa al ActionListener.
 */
public class DeviceCommandsWorker {

	private final DeviceMacro macro;
	private final int threads;
	private final FlatTable tableResults;
	private ActionListener actionListener = null;
	private ExecutorService executor = null;
	private volatile boolean cancelled = false;

	public DeviceCommandsWorker(DeviceMacro macro, int threads, FlatTable tableResults) {
		this.macro = macro;
		this.threads = Math.max(1, threads);
		this.tableResults = tableResults;
	}

	/**
	 * Aviso de fin del envio
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Enviar los comandos (vuelve enseguida; el envio sigue en segundo plano)
	 */
	public void run() {
		final List<DeviceCommands> lcommand = macro != null && macro.lcommand != null ? new ArrayList<>(macro.lcommand) : new ArrayList<>();
		executor = Executors.newFixedThreadPool(Math.min(threads, Math.max(1, lcommand.size())));
		for (DeviceCommands commands : lcommand) {
			executor.submit(() -> {
				if (cancelled) {
					return;
				}
				DeviceActionBean bean = send(commands);
				if (bean != null && !cancelled) {
					EventQueue.invokeLater(() -> {
						tableResults.tableData.addData(bean);
						tableResults.revalidate();
						tableResults.repaint();
					});
				}
			});
		}
		executor.shutdown();
		Thread waiter = new Thread(() -> {
			try {
				executor.awaitTermination(1, TimeUnit.DAYS);
			} catch (InterruptedException e) {
			}
			finished();
		}, "DeviceCommandsWorker");
		waiter.setDaemon(true);
		waiter.start();
	}

	/**
	 * Cancelar los envios pendientes
	 */
	public void cancel() {
		cancelled = true;
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	private DeviceActionBean send(DeviceCommands commands) {
		Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
		if (device == null) {
			DeviceAction deviceAction = new DeviceAction();
			deviceAction.resultCode = -1;
			deviceAction.resultMessage = Shared.getMessage("Device not found");
			return new DeviceActionBean(commands, new DeviceAction[] { deviceAction });
		}
		try {
			InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", commands);
			int timeout = 15000;
			if (device instanceof VmsGeneral) {
				timeout = ((VmsGeneral) device).getDeviceInformation().dgtmat != null ? 120000 : 45000;
			}
			InteropResponse response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
			return new DeviceActionBean((DeviceCommands) Serialization.clone(commands), response.getValue());
		} catch (Exception e) {
			DeviceAction deviceAction = new DeviceAction();
			deviceAction.resultCode = -1;
			deviceAction.resultMessage = Shared.getMessage("Action not sended") + ". " + e.getMessage();
			return new DeviceActionBean(commands, new DeviceAction[] { deviceAction });
		}
	}

	private void finished() {
		EventQueue.invokeLater(() -> {
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(DeviceCommandsWorker.this, ActionEvent.ACTION_PERFORMED, cancelled ? "cancelled" : "finished"));
			}
		});
	}
}
