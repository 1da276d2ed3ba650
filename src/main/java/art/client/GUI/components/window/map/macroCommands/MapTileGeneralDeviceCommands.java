package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Mapa de una macro: marca los dispositivos que tienen comandos en la macro, sincroniza su seleccion
 * con los demas paneles de la macro y con doble click abre los comandos del dispositivo.
 */
public class MapTileGeneralDeviceCommands extends MapTileGeneral {

	private DeviceMacro macro;
	private final PanelMacroSelected panelMacroSelected;
	private SyncSelectedListener macroSelectedListener = null;

	public MapTileGeneralDeviceCommands(ArticWindow window, OSM server, DeviceMacro macro, PanelMacroSelected panelMacroSelected) {
		super(window, server);
		this.macro = macro;
		this.panelMacroSelected = panelMacroSelected;
	}

	public void setMacro(DeviceMacro macro) {
		this.macro = macro;
		repaint();
	}

	public void setMacroSelectedListener(SyncSelectedListener macroSelectedListener) {
		this.macroSelectedListener = macroSelectedListener;
	}

	/**
	 * La seleccion en el mapa se avisa tambien a los paneles de la macro (estado 1: mapa)
	 */
	@Override
	public void setLayoutMapListener(LayoutMapListener listener) {
		super.setLayoutMapListener(new LayoutMapListener() {
			@Override
			public void newMapLayout(byte type) {
				listener.newMapLayout(type);
			}

			@Override
			public void newMap(Map map) {
				listener.newMap(map);
			}

			@Override
			public void removeMap(Map map) {
				listener.removeMap(map);
			}

			@Override
			public void selectedMap(Map map, boolean control) {
				listener.selectedMap(map, control);
			}

			@Override
			public void selectedMap(PanelScaleVectorGraphics svgPanel, boolean control) {
				listener.selectedMap(svgPanel, control);
			}

			@Override
			public void selectedDevices(List listDevices, byte operation) {
				listener.selectedDevices(listDevices, operation);
				if (macroSelectedListener != null) {
					macroSelectedListener.select(new ArrayList<Object>(listDevices), 1);
				}
			}

			@Override
			public void deselectDevices() {
				listener.deselectDevices();
				if (macroSelectedListener != null) {
					macroSelectedListener.deselect(null, 1);
				}
			}
		});
	}

	/**
	 * Doble click: comandos del dispositivo en la macro
	 */
	@Override
	protected void doubleClick(MouseEvent e) {
		PointGEO PA = data.screenToGEOM(0, 0);
		PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
		for (Object object : data.getSelectedDevices(new RectangleGEO(PA, PB), e.getX(), e.getY(), true)) {
			if (object instanceof Device) {
				Device device = (Device) object;
				DeviceCommands command = macro != null ? macro.getDeviceCommand(device.getIdentifier()) : null;
				panelMacroSelected.openCommandsWindow(device, command, panelMacroSelected.getIsEditing());
				return;
			}
		}
	}

	/**
	 * Marca sobre los dispositivos con comandos en la macro
	 */
	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		if (macro == null || macro.lcommand == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setStroke(new BasicStroke(2));
		for (DeviceCommands command : new ArrayList<>(macro.lcommand)) {
			try {
				Device device = art.client.models.Shared.model.modelDevices.getDevice(command.deviceIdentifier);
				if (device == null) {
					continue;
				}
				PointGEO P = new PointGEO(device.getLocationCoordinates(data.zoom).latitude, device.getLocationCoordinates(data.zoom).longitude);
				java.awt.Point screen = getScreenPoint(P);
				g2.setColor(new Color(255, 160, 0));
				g2.fill(new Ellipse2D.Double(screen.x + 6, screen.y - 22, 10, 10));
				g2.setColor(Color.white);
				g2.draw(new Ellipse2D.Double(screen.x + 6, screen.y - 22, 10, 10));
			} catch (Exception e) {
			}
		}
	}

	private java.awt.Point getScreenPoint(PointGEO P) {
		double x = P.getX(data.zoom) - OSM.mercator.longitudeToX(data.longitude, data.zoom) + getWidth() / 2d;
		double y = P.getY(data.zoom) - OSM.mercator.latitudeToY(data.latitude, data.zoom) + getHeight() / 2d;
		return new java.awt.Point((int) x, (int) y);
	}
}
