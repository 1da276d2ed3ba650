package art.client.models;

import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusGenericVehicles;
import art.client.controllers.ControllerServer;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatToast;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

/**
 * Vehículos de las aduanas (customs).
 */
public class ModelCustoms {

	/**
	 * @return true si el controlador del servidor del dispositivo está conectado.
	 */
	public boolean isServerOnline(Customs device) {
		try {
			ControllerServer controller = Shared.model.getController(device.getDeviceInformation().serverAddress, device.getDeviceInformation().serverPort);
			return controller != null && controller.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Borra del servidor de aduanas los vehículos seleccionados, tras confirmarlo.
	 *
	 * @return Vehículos borrados (para quitarlos de la tabla).
	 */
	public List<Object> deleteVehicles(PanelCustomsStatusGenericVehicles panel, Customs device, FlatToast toast, Object[] objects) {
		List<Object> result = new ArrayList<>();
		if (objects == null || objects.length == 0) {
			return result;
		}
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (FlatDialog.showDialog(panel, Shared.getMessage("Delete"), Shared.getMessage("Delete selected vehicles?"), true, (byte) 1) != 0) {
			return result;
		}
		try {
			List<ParkingStatusVehicleBean> lbean = new ArrayList<>();
			for (Object object : objects) {
				if (object instanceof ParkingStatusVehicleBean) {
					lbean.add((ParkingStatusVehicleBean) object);
				}
			}
			ParkingStatusVehicle[] lvehicle = lbean.stream().map(bean -> bean.vehicle).toArray(ParkingStatusVehicle[]::new);
			InteropParameters parameters = Invokes.getParametersWithBodyContent("customs", "deleteVehicles", lvehicle);
			InteropResponse response = device.invoke("set", parameters, 15000, Shared.isConnectionExternal);
			if ((Boolean) response.getValue()[0]) {
				result.addAll(lbean);
				toast.show(window, Shared.getMessage("Vehicles deleted"), FlatToast.INFORMATION_TOAST);
			} else {
				toast.show(window, Shared.getMessage("Vehicles not deleted"), FlatToast.ERROR_TOAST);
			}
		} catch (Exception e) {
			toast.show(window, Shared.getMessage("Vehicles not deleted") + ": " + e.getMessage(), FlatToast.ERROR_TOAST);
		}
		return result;
	}

	/**
	 * @return La marca de tiempo más reciente de los vehículos (para pedir los cambios siguientes).
	 */
	public long getLastTimestamp(List<ParkingStatusVehicleBean> lbean) {
		long result = 0;
		for (ParkingStatusVehicleBean bean : lbean) {
			result = Math.max(result, Math.max(bean.vehicle.timestamp, bean.vehicle.removeTimestamp));
		}
		return result;
	}

	/**
	 * @return Vehículos que siguen presentes (no retirados).
	 */
	public List<ParkingStatusVehicleBean> getParkingStatusVehicleBeanToAdd(List<ParkingStatusVehicleBean> lbean) {
		return lbean.stream().filter(bean -> bean.vehicle.removeTimestamp == 0).collect(Collectors.toList());
	}
}
