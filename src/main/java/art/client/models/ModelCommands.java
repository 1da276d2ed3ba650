package art.client.models;

import art.client.GUI.components.window.map.dropdownmenu.DropDownManager;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;

import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Comandos rápidos de los dispositivos en los menús desplegables.
 */
public class ModelCommands {

	/**
	 * Añade al menú los comandos de los dispositivos seleccionados (todos deben ser del mismo tipo).
	 */
	public void addDropdownCommands(FlatPopupMenu menu, List<Object> lobject, Window window) {
		if (!Shared.model.modelDevices.hasSameTypeDevices(lobject)) {
			return;
		}
		List<Device> ldevice = lobject.stream().map(Device.class::cast).collect(Collectors.toList());
		DropDownManager.addDropDownCommands(ldevice, menu, window);
	}
}
