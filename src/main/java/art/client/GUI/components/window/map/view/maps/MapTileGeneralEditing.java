package art.client.GUI.components.window.map.view.maps;

import art.library.gui.FlatGUI;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Edicion de la ubicacion de los dispositivos sobre un mapa en modo edicion: se pulsa sobre un
 * dispositivo marcado, se arrastra y al soltar queda en la nueva posicion (latitud y longitud de su
 * informacion). Cada metodo devuelve si ha atendido el evento.
 */
public class MapTileGeneralEditing {

	private final MapTileGeneral map;

	/**
	 * Dispositivo que se esta moviendo, o null
	 */
	private Device movingDevice = null;

	public MapTileGeneralEditing(MapTileGeneral map) {
		this.map = map;
	}

	/**
	 * Pulsacion sobre un dispositivo marcado en modo edicion: empieza a moverlo
	 */
	public boolean mousePressed(MouseEvent e) {
		movingDevice = null;
		if (!map.data.editing || !SwingUtilities.isLeftMouseButton(e)) {
			return false;
		}
		PointGEO PA = map.data.screenToGEOM(0, 0);
		PointGEO PB = map.data.screenToGEOM(map.getWidth(), map.getHeight());
		List<Object> lobject = map.data.getSelectedDevices(new RectangleGEO(PA, PB), e.getX(), e.getY(), false);
		for (Object object : lobject) {
			if (object instanceof Device && map.data.listMarkedDevices.contains(object)) {
				movingDevice = (Device) object;
				map.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Arrastre del dispositivo a la posicion del cursor
	 */
	public boolean mouseDragged(MouseEvent e) {
		if (movingDevice == null) {
			return false;
		}
		moveDevice(map.data.screenToGEOM(e.getX(), e.getY()));
		map.repaint();
		return true;
	}

	/**
	 * Fin del movimiento: el dispositivo queda en la posicion del cursor
	 */
	public boolean mouseReleased(MouseEvent e) {
		if (movingDevice == null) {
			return false;
		}
		moveDevice(map.data.screenToGEOM(e.getX(), e.getY()));
		movingDevice = null;
		map.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		map.repaint();
		return true;
	}

	/**
	 * Cursor de movimiento sobre los dispositivos marcados en modo edicion
	 */
	public boolean mouseMoved(MouseEvent e) {
		if (!map.data.editing || movingDevice != null) {
			return movingDevice != null;
		}
		PointGEO PA = map.data.screenToGEOM(0, 0);
		PointGEO PB = map.data.screenToGEOM(map.getWidth(), map.getHeight());
		for (Object object : map.data.getSelectedDevices(new RectangleGEO(PA, PB), e.getX(), e.getY(), false)) {
			if (object instanceof Device && map.data.listMarkedDevices.contains(object)) {
				map.setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
				return true;
			}
		}
		return false;
	}

	private void moveDevice(PointGEO P) {
		DeviceInformation information = movingDevice.getDeviceInformation();
		DeviceInformationCoordinates current = information.getLocationCoordinates(map.data.zoom);
		double dlatitude = P.getLatitude() - current.latitude;
		double dlongitude = P.getLongitude() - current.longitude;
		// Se desplazan la posicion general, el desplazamiento del simbolo y las posiciones por zoom
		information.latitude += dlatitude;
		information.longitude += dlongitude;
		if (information.latitudeOffset != 0 || information.longitudeOffset != 0) {
			information.latitudeOffset += dlatitude;
			information.longitudeOffset += dlongitude;
		}
		if (information.coordinates != null) {
			for (DeviceInformationCoordinates coordinates : information.coordinates) {
				if (coordinates != null) {
					coordinates.latitude += dlatitude;
					coordinates.longitude += dlongitude;
					if (coordinates.latitudeOffset != 0 || coordinates.longitudeOffset != 0) {
						coordinates.latitudeOffset += dlatitude;
						coordinates.longitudeOffset += dlongitude;
					}
				}
			}
		}
		movingDevice.lastTimestampUpdate = System.currentTimeMillis();
	}
}
