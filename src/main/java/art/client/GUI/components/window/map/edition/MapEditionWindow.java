package art.client.GUI.components.window.map.edition;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralEdition;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Ventana de edicion de la ubicacion de los dispositivos: se eligen en el arbol (o en el mapa), se
 * arrastran en el mapa a su nueva posicion y "Save" guarda los dispositivos movidos (Invokes.saveDevice).
 */
public class MapEditionWindow extends ArticWindow {

	private static final FlatToast toast = new FlatToast();

	private PanelTreeDevices panelTreeDevices = null;
	private MapTileGeneralEdition map = null;

	/**
	 * Posicion (latitud, longitud) de cada dispositivo seleccionado antes de moverlo
	 */
	private final java.util.Map<Device, double[]> moriginal = new LinkedHashMap<>();

	public MapEditionWindow() {
		super(Shared.getLocale());
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		setTitle(Shared.getMessage("Edit devices location"));
		menuButtons();
		content();
	}

	private void menuButtons() {
		FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.addActionListener(evt -> save());
		addButtonMenu(buttonSave);
		addButtonSeparator();
	}

	private void content() {
		panelTreeDevices = new PanelTreeDevices("", Shared.getMessage("Devices"));
		panelTreeDevices.treeFilter.addListener(new FlatTreeListener() {
			@Override
			public void selected(List<Object> listObjects) {
				List<Device> ldevice = new ArrayList<>();
				for (Object object : listObjects) {
					if (object instanceof Device) {
						ldevice.add((Device) object);
					}
				}
				select(ldevice);
				map.selectDevices(ldevice);
				map.repaint();
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void dragDrop(Object object) {
			}

			@Override
			public void dragging(Object object) {
			}

			@Override
			public void checked() {
			}

			@Override
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			@Override
			public void tooltip(Object object, Component component, MouseEvent event) {
			}

			@Override
			public void doubleClick(Object object) {
			}
		});
		panelTreeDevices.setPreferredSize(new Dimension(300, 0));

		map = new MapTileGeneralEdition(this, new OSM());
		map.data.name = Shared.configuration.gis.map.name;
		map.setOperation((byte) 1);
		map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
		map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		map.setZoomMin(Shared.configuration.gis.map.zoomMin);
		map.setZoomMax(Shared.configuration.gis.map.zoomMax);
		map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
		map.setMinimumSize(new Dimension(0, 0));
		map.setDevicesAllowed(Shared.model.modelDevices.getDevicesListWrite());
		map.setLayoutMapListener(new LayoutMapListener() {
			@Override
			public void newMapLayout(byte type) {
			}

			@Override
			public void newMap(Map map) {
			}

			@Override
			public void removeMap(Map map) {
			}

			@Override
			public void selectedMap(Map map, boolean control) {
			}

			@Override
			public void selectedMap(PanelScaleVectorGraphics svgPanel, boolean control) {
			}

			@Override
			public void selectedDevices(List listDevices, byte operation) {
				List<Device> ldevice = new ArrayList<>();
				for (Object object : listDevices) {
					if (object instanceof Device) {
						ldevice.add((Device) object);
					}
				}
				select(ldevice);
			}

			@Override
			public void deselectDevices() {
			}
		});

		FlatSplitPane splitPane = new FlatSplitPane(1);
		splitPane.setLeftComponent(panelTreeDevices);
		splitPane.setRightComponent(map);
		splitPane.setDividerLocation(300);

		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(splitPane, BorderLayout.CENTER);
		setContent(panel);

		reloadTree();
	}

	/**
	 * Guardar la posicion inicial de los dispositivos seleccionados
	 */
	private void select(List<Device> ldevice) {
		for (Device device : ldevice) {
			if (!moriginal.containsKey(device)) {
				DeviceInformation information = device.getDeviceInformation();
				moriginal.put(device, new double[] { information.latitude, information.longitude });
			}
		}
	}

	/**
	 * Guardar en el servidor los dispositivos cuya posicion ha cambiado
	 */
	private void save() {
		List<Device> lmoved = new ArrayList<>();
		for (java.util.Map.Entry<Device, double[]> entry : moriginal.entrySet()) {
			DeviceInformation information = entry.getKey().getDeviceInformation();
			if (information.latitude != entry.getValue()[0] || information.longitude != entry.getValue()[1]) {
				lmoved.add(entry.getKey());
			}
		}
		if (lmoved.isEmpty()) {
			toast.show(this, Shared.getMessage("No device has been moved"), (byte) 1);
			return;
		}
		CompletableFuture.runAsync(() -> {
			int saved = 0;
			for (Device device : lmoved) {
				if (Invokes.saveDevice(device)) {
					saved++;
					DeviceInformation information = device.getDeviceInformation();
					moriginal.put(device, new double[] { information.latitude, information.longitude });
				}
			}
			final int total = saved;
			java.awt.EventQueue.invokeLater(() -> toast.show(this, Shared.getMessage("Devices saved") + ": " + total + "/" + lmoved.size(), total == lmoved.size() ? (byte) 0 : (byte) 2));
		});
	}

	private void reloadTree() {
		panelTreeDevices.reload((List<Object>) (List<?>) Shared.model.modelDevices.getDevicesListWrite());
	}

	@Override
	public void reload() {
		super.reload();
		if (panelTreeDevices != null) {
			reloadTree();
			map.buttonReload();
		}
	}

	@Override
	public void grants() {
		super.grants();
		if (map != null) {
			map.grants();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (map != null && isShowing()) {
			map.timer();
		}
	}

	@Override
	public void help() {
	}

	@Override
	public void edit(boolean value) {
	}
}
