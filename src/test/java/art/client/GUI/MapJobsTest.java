package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.window.etd.map.EtdsMapWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.edition.MapEditionWindow;
import art.client.GUI.components.window.map.schema.MapSchemaWindow;
import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatTreeFilter;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vms.asf.Asf;
import art.library.osm.geom.PointGEO;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The map jobs from the menus' entry points, against the stand-in. */
class MapJobsTest {

	static final int LAND = 0xEEEADF, ROAD = 0xE8925A, BUS_LANE = 0xD32F2F; // colours of the stand-in's tiles: land, trunk roads (drawn last), its WMS's bus lanes

	static <T extends Window> T open(Runnable opener, Class<T> type) throws Exception {
		for (Window window : Window.getWindows())
			if (type.isInstance(window)) SwingUtilities.invokeAndWait(window::dispose);
		SwingUtilities.invokeAndWait(opener);
		StandIn.await(() -> Components.showing(type) != null);
		return type.cast(Components.showing(type));
	}

	/** The map showing. */
	static MapTileGeneral map(Window window) throws Exception {
		StandIn.await(() -> Components.find(window, MapTileGeneral.class).stream().anyMatch(Component::isShowing));
		return Components.find(window, MapTileGeneral.class).stream().filter(Component::isShowing).findFirst().orElseThrow();
	}

	/** Whether the map, as painted now, shows a pixel of that colour (in its lower half, below the approach map). */
	static boolean shows(Component map, int rgb) {
		BufferedImage image = new BufferedImage(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), BufferedImage.TYPE_INT_RGB);
		StandIn.onEventThread(() -> { map.paint(image.getGraphics()); return null; });
		for (int x = 0; x < image.getWidth(); x += 3)
			for (int y = image.getHeight() / 2; y < image.getHeight(); y += 3)
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
		return false;
	}

	static void center(MapTileGeneral map, double latitude, double longitude, int zoom) throws Exception {
		SwingUtilities.invokeAndWait(() -> { map.setLocationCenter(latitude, longitude, zoom); map.reload(); });
	}

	static void mouse(Component component, int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(Component component, int x, int y) throws Exception {
		mouse(component, MouseEvent.MOUSE_MOVED, x, y);
		mouse(component, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(component, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(component, MouseEvent.MOUSE_CLICKED, x, y);
	}

	/** Selects in the tree the nodes whose user object matches. */
	static void select(FlatTreeFilter tree, java.util.function.Predicate<Object> which) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			tree.tree.expandAll();
			List<TreePath> paths = new ArrayList<>();
			Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.tree.getModel().getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
				if (which.test(node.getUserObject())) paths.add(new TreePath(node.getPath()));
			}
			tree.tree.setSelectionPaths(paths.toArray(new TreePath[0]));
		});
	}

	static List<Object> leaves(FlatTreeFilter tree) {
		List<Object> result = new ArrayList<>();
		Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.tree.getModel().getRoot()).depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() instanceof Device) result.add(node.getUserObject());
		}
		return result;
	}

	/** Clicks, in the popup menu showing, the item reached through those texts. */
	static void choose(String... texts) throws Exception {
		AtomicReference<Component> menu = new AtomicReference<>();
		StandIn.await(() -> { for (Window w : Window.getWindows()) for (JPopupMenu p : Components.find(w, JPopupMenu.class)) if (p.isShowing()) { menu.set(p); return true; } return false; });
		Component current = menu.get();
		for (String text : texts) {
			Component parent = current;
			JMenuItem item = (parent instanceof FlatMenu ? List.of(((FlatMenu) parent).getMenuComponents()) : List.of(((JPopupMenu) parent).getComponents()))
					.stream().filter(c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())).map(JMenuItem.class::cast).findFirst().orElseThrow(() -> new AssertionError("no item " + text + " in " + Components.find(parent, JMenuItem.class).stream().map(JMenuItem::getText).toList()));
			current = item;
		}
		SwingUtilities.invokeAndWait(((AbstractButton) current)::doClick);
	}

	@Test
	void devicesMapShowsTheStandInsTilesAndDevicesInEveryDistribution() throws Exception {
		StandIn.login("admin");
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		MapTileGeneral map = map(window);
		center(map, 40.411, -3.703, 15);
		StandIn.await(() -> shows(map, LAND) && shows(map, ROAD)); // tiles of two layers from the stand-in's gis
		StandIn.await(() -> map.data.ldevice.containsAll(Shared.model.modelDevices.getDevices(Asf.class.getName()))); // the devices drawn as symbols
		SwingUtilities.invokeAndWait(() -> window.changeMapsDistribution((byte) 3));
		StandIn.await(() -> Components.find(window, MapTileGeneral.class).stream().filter(m -> m.isShowing() && m.getWidth() > 100 && m.getHeight() > 100).count() == 4);
		SwingUtilities.invokeAndWait(() -> window.changeMapsDistribution((byte) 0));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** The device as the stand-in holds it now (getDevices of its service). */
	static Device server(Device device) {
		art.library.interop.InteropParameters parameters = art.client.invokes.Invokes.getParameters(device.getDeviceInformation().serverServiceName, "getDevices");
		try {
			for (Object object : device.invoke("get", parameters, 10000, false).getValue())
				if (((Device) object).getIdentifier().equals(device.getIdentifier())) return (Device) object;
		} catch (Exception e) {
		}
		return null;
	}

	static Device first(Class<?> type) throws Exception {
		StandIn.await(() -> !Shared.model.modelDevices.getDevices(type.getName()).isEmpty());
		return Shared.model.modelDevices.getDevices(type.getName()).get(0);
	}

	@Test
	void layerTogglesChangeTheTilesShown() throws Exception {
		StandIn.login("admin");
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		MapTileGeneral map = map(window);
		// the window has loaded its maps and their popup menus (its Reload button enabled again, as a user waits for it)
		StandIn.await(() -> Components.find(window, FlatButton.class).stream().anyMatch(b -> "Reload".equals(String.valueOf(b.getText()).replace("&", "")) && b.isEnabled()));
		center(map, 40.411, -3.703, 15);
		StandIn.await(() -> shows(map, LAND) && !shows(map, BUS_LANE));
		toggle(map, "Land");
		StandIn.await(() -> !shows(map, LAND) && shows(map, ROAD)); // the roads stay
		toggle(map, "Land");
		StandIn.await(() -> shows(map, LAND));
		toggle(map, "Bus lanes"); // an external layer, drawn by the WMS at its address
		StandIn.await(() -> shows(map, BUS_LANE));
		toggle(map, "Bus lanes");
		StandIn.await(() -> !shows(map, BUS_LANE));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** Clicks, in the map's popup, Layers > Map layers > that layer. */
	static void toggle(MapTileGeneral map, String layer) throws Exception {
		SwingUtilities.invokeAndWait(() -> { // the item of the menu that shows
			map.data.popupMenu.show(map, 10, 10);
			List.of(map.data.menuMapLayers.getMenuComponents()).stream().map(JMenuItem.class::cast).filter(i -> layer.equals(i.getText())).findFirst().orElseThrow().doClick();
			map.data.popupMenu.setVisible(false);
		});
	}

	@Test
	void deviceTreesListAndFilterTheDevices() throws Exception {
		StandIn.login("admin");
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		SwingUtilities.invokeAndWait(() -> window.addOptionPanel(Shared.getMessage("Opcions"), 2));
		FlatTreeFilter devices = window.data.panelTreeDevices.treeFilter;
		StandIn.await(() -> leaves(devices).containsAll(Shared.model.modelDevices.getDevices(Asf.class.getName())));
		SwingUtilities.invokeAndWait(() -> devices.getFilterComponent().setText("Asf "));
		StandIn.await(() -> !leaves(devices).isEmpty() && leaves(devices).stream().allMatch(d -> d instanceof Asf));
		AbstractButton cameras = Components.find(window, AbstractButton.class).stream().filter(b -> Shared.getMessage("Cameras").equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(cameras::doClick);
		StandIn.await(() -> leaves(window.data.panelTreeCameras.treeFilter).containsAll(Shared.model.modelDevices.getDevices(Camera.class.getName())));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void quickCommandOfTheSelectedDeviceChangesItsStatus() throws Exception {
		StandIn.login("admin");
		Asf asf = (Asf) first(Asf.class);
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		SwingUtilities.invokeAndWait(() -> window.addOptionPanel(Shared.getMessage("Opcions"), 2));
		StandIn.await(() -> leaves(window.data.panelTreeDevices.treeFilter).contains(asf));
		select(window.data.panelTreeDevices.treeFilter, asf::equals);
		AbstractButton selected = Components.find(window, AbstractButton.class).stream().filter(b -> asf.getDeviceInformation().name.equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(selected::doClick);
		choose(Shared.getMessage("Actions"), Shared.getMessage("State cross"), Shared.getMessage("Priority") + " " + Shared.getMessage("Normal"));
		StandIn.await(() -> ((Asf) server(asf)).getDeviceStatus().state == 2);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void selectedDevicesAreListedInATableWindow() throws Exception {
		StandIn.login("admin");
		Asf asf = (Asf) first(Asf.class);
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		SwingUtilities.invokeAndWait(() -> window.addOptionPanel(Shared.getMessage("Opcions"), 2));
		StandIn.await(() -> leaves(window.data.panelTreeDevices.treeFilter).contains(asf));
		// the window has loaded (its Reload button enabled again): its reload rebuilds the tree, which keeps only the devices selected
		StandIn.await(() -> Components.find(window, FlatButton.class).stream().anyMatch(b -> "Reload".equals(String.valueOf(b.getText()).replace("&", "")) && b.isEnabled()));
		select(window.data.panelTreeDevices.treeFilter, o -> Asf.class.getName().equals(o)); // the node of the type
		StandIn.await(() -> Components.find(window, AbstractButton.class).stream().anyMatch(b -> b.isVisible() && Shared.getMessage(Asf.class.getName()).equals(b.getText())));
		AbstractButton list = Components.find(window, AbstractButton.class).stream().filter(b -> b.isVisible() && Shared.getMessage(Asf.class.getName()).equals(b.getText())).findFirst().orElseThrow();
		Window table = open(list::doClick, DevicesListWindow.class);
		StandIn.await(() -> Components.texts(table).contains(asf.getDeviceInformation().name));
		SwingUtilities.invokeAndWait(table::dispose);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void cameraIsSharedToATranscoderFromTheMap() throws Exception {
		StandIn.login("admin");
		Camera camera = (Camera) first(Camera.class);
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		MapTileGeneral map = map(window);
		center(map, camera.getDeviceInformation().latitude, camera.getDeviceInformation().longitude, 19);
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		StandIn.await(() -> map.data.ldevice.contains(camera)); // its symbol drawn, alone
		SwingUtilities.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3)));
		String transcoder = camera.getDeviceStatus().ltranscoder.stream().filter(t -> !t.shared).findFirst().orElseThrow().transcoder;
		choose(Shared.getMessage("Share"), Shared.model.modelDevices.getDevice(transcoder).toString());
		int transcoders = camera.getDeviceStatus().ltranscoder.size();
		StandIn.await(() -> ((Camera) server(camera)).getDeviceStatus().ltranscoder.stream().filter(t -> t.shared).count() == transcoders); // the others stay shared
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void travelSectionFollowsTheRoadGraph() throws Exception {
		StandIn.login("admin");
		MapWindow window = open(GuiManager::newMapWindow, MapWindow.class);
		MapTileGeneral map = map(window);
		center(map, 40.414, -3.703, 14); // the middle of the stand-in's road grid (gis.json "roads")
		SwingUtilities.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, map.getHeight() - 5, 1, true, MouseEvent.BUTTON3)));
		choose(Shared.getMessage("Measurement"), Shared.getMessage("Travel section"));
		click(map, map.getWidth() / 2 - 120, map.getHeight() / 2 - 120); // near two opposite corners of the grid
		click(map, map.getWidth() / 2 + 120, map.getHeight() / 2 + 120);
		List<PointGEO> points = map.getGeometrySection().getPoints();
		for (int i = 1; i < points.size(); i++) // each leg of the section is a road between neighbouring vertices
			assertTrue(points.get(i - 1).getlNodes().contains(points.get(i).getNearestVertex()), "leg " + i + " of " + points);
		assertTrue(points.size() > 2, "section " + points);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void schematicMapColoursItsDevicesFromTheirStatus() throws Exception {
		StandIn.login("admin");
		RTZ32_Controller controller = (RTZ32_Controller) Shared.model.modelDevices.getDevice("rtz32_controller-1"); // on the schema's lower half
		Window window = open(GuiManager::newMapSchemaWindow, MapSchemaWindow.class);
		StandIn.await(() -> Components.find(window, PanelMapSchema.class).stream().anyMatch(p -> p.getMaps().length == 1));
		Component schema = Components.find(window, PanelMapSchema.class).get(0).getMaps()[0];
		StandIn.await(() -> shows(schema, 0x00C000)); // its Java class compiled: online, colours
		RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
		commands.colorsMode = RTZ32_ControllerCommands.COLORS_MODE_FLASHING;
		InvokesColorsRTZ32.sendCommands(controller, commands).get();
		StandIn.await(() -> shows(schema, 0xFFFF00) && !shows(schema, 0x00C000));
		commands.colorsMode = RTZ32_ControllerCommands.COLORS_MODE_COLORS;
		InvokesColorsRTZ32.sendCommands(controller, commands).get();
		StandIn.await(() -> shows(schema, 0x00C000));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void editedLocationIsSavedToTheStandIn() throws Exception {
		StandIn.login("admin");
		Asf asf = (Asf) first(Asf.class);
		double latitude = server(asf).getDeviceInformation().latitude;
		Window window = open(GuiManager::newEditCoordinatesWindow, MapEditionWindow.class);
		MapTileGeneral map = map(window);
		FlatTreeFilter tree = Components.find(window, PanelTreeDevices.class).get(0).treeFilter;
		StandIn.await(() -> leaves(tree).contains(asf));
		select(tree, asf::equals);
		StandIn.await(() -> map.data.listMarkedDevices.contains(asf) && Math.abs(map.data.latitude - asf.getDeviceInformation().latitude) < 1e-6);
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		mouse(map, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(map, MouseEvent.MOUSE_DRAGGED, x + 40, y + 40);
		mouse(map, MouseEvent.MOUSE_RELEASED, x + 40, y + 40);
		assertNotEquals(latitude, asf.getDeviceInformation().latitude, 1e-9);
		AbstractButton save = Components.find(window, AbstractButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(save::doClick);
		StandIn.await(() -> Math.abs(server(asf).getDeviceInformation().latitude - asf.getDeviceInformation().latitude) < 1e-9);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void trafficDataMapListsTheStations() throws Exception {
		StandIn.login("admin");
		Etd etd = (Etd) first(Etd.class);
		Window window = open(GuiManager::newEtdsLanesMapWindow, EtdsMapWindow.class);
		StandIn.await(() -> Components.texts(window).contains(etd.toString()));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void historicalMapDownloadsAndReplaysTheDevices() throws Exception {
		StandIn.login("admin");
		Vehicle vehicle = (Vehicle) first(Vehicle.class);
		MapHistoricalWindow window = open(GuiManager::newMapHistoricalWindow, MapHistoricalWindow.class);
		StandIn.await(() -> leaves(window.panelTreeSelection.treeFilter).contains(vehicle));
		select(window.panelTreeSelection.treeFilter, vehicle::equals);
		SwingUtilities.invokeAndWait(() -> window.panelCalendar.flatDatePickerEnd.setTimestamp(System.currentTimeMillis() + 60000)); // up to now
		AbstractButton get = Components.find(window, AbstractButton.class).stream().filter(b -> "Get data".equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(get::doClick);
		StandIn.await(() -> window.panelTimeControl != null && window.panelTimeControl.isShowing() && window.panelTimeControl.slider.getMaximum() > window.panelTimeControl.slider.getMinimum());
		MapTileGeneral map = map(window);
		SwingUtilities.invokeAndWait(() -> window.panelTimeControl.setCurrentTimestamp(window.panelTimeControl.slider.getMinimum()));
		double latitude = map.data.ldeviceAllowed.get(0).getDeviceInformation().latitude; // where it was an hour ago
		SwingUtilities.invokeAndWait(() -> window.panelTimeControl.setCurrentTimestamp(window.panelTimeControl.slider.getMaximum()));
		assertEquals(List.of(vehicle.getIdentifier()), map.data.ldeviceAllowed.stream().map(Device::getIdentifier).toList()); // its state at that moment
		assertNotEquals(latitude, map.data.ldeviceAllowed.get(0).getDeviceInformation().latitude); // the replay moves it along its track
		SwingUtilities.invokeAndWait(window::dispose);
	}
}
