package art.client.GUI.components.window.map.video;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Teclado virtual de control de video: se teclea el numero de monitor (ventana del videomuro) y la
 * camara (o se eligen en el videomuro, el arbol o el mapa), y "Enter" pone la camara en ese monitor.
 */
public class MonitorVirtualKeyboard extends FlatPanel {

	private static final FlatToast toast = new FlatToast();

	private final MapTileGeneral map;

	private String monitor = "";
	private String cameraText = "";
	private Camera camera = null;

	/** What the digits are typed into: true the monitor, false the camera */
	private boolean typingMonitor = true;

	private FlatLabel display = null;

	public MonitorVirtualKeyboard(MapTileGeneral map) {
		this.map = map;
		initialise();
	}

	private void initialise() {
		setLayout(new BorderLayout());
		display = new FlatLabel();
		display.getLook().font = new Font("Monospaced", Font.BOLD, 14);
		display.getLook().horizontalAlignment = SwingConstants.CENTER;
		display.revalidate();
		add(display, BorderLayout.NORTH);

		FlatPanel keys = new FlatPanel();
		keys.setLayout(new GridLayout(0, 3, 2, 2));
		for (String key : new String[] { "7", "8", "9", "4", "5", "6", "1", "2", "3", "MON", "0", "CAM" }) {
			FlatButton button = new FlatButton(key);
			button.getLook().horizontalAlignment = SwingConstants.CENTER;
			button.revalidate();
			button.addActionListener(e -> key(key));
			keys.add(button);
		}
		FlatButton buttonClear = new FlatButton(Shared.getMessage("Clear"));
		buttonClear.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonClear.revalidate();
		buttonClear.addActionListener(e -> clear());
		FlatButton buttonEnter = new FlatButton(Shared.getMessage("Enter"));
		buttonEnter.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonEnter.revalidate();
		buttonEnter.addActionListener(e -> send());
		keys.add(buttonClear);
		keys.add(new FlatPanel());
		keys.add(buttonEnter);
		add(keys, BorderLayout.CENTER);
		refresh();
	}

	private void key(String key) {
		switch (key) {
			case "MON":
				typingMonitor = true;
				monitor = "";
				break;
			case "CAM":
				typingMonitor = false;
				cameraText = "";
				camera = null;
				break;
			default:
				if (typingMonitor) {
					monitor += key;
				} else {
					cameraText += key;
					camera = findCamera(cameraText);
					if (camera != null && map != null) {
						List<Object> lcamera = new ArrayList<>();
						lcamera.add(camera);
						map.focusDevices(lcamera);
					}
				}
				break;
		}
		refresh();
	}

	private Camera findCamera(String text) {
		for (Device device : Shared.model.modelDevices.getDevicesListRead(Camera.class.getName())) {
			if (device.getIdentifier().equals(text) || device.toString().equals(text)
					|| String.valueOf(device.getDeviceInformation().number).equals(text)) {
				return (Camera) device;
			}
		}
		return null;
	}

	private void clear() {
		monitor = "";
		cameraText = "";
		camera = null;
		typingMonitor = true;
		refresh();
	}

	private void refresh() {
		display.setText("MON: " + (monitor.isEmpty() ? "--" : monitor) + "   CAM: " + (camera != null ? camera.toString() : cameraText.isEmpty() ? "--" : cameraText));
	}

	/**
	 * Monitor (numero de ventana del videomuro) seleccionado
	 */
	public void setSelectedMonitor(int number) {
		setSelectedMonitor(String.valueOf(number));
	}

	public void setSelectedMonitor(String number) {
		monitor = number != null ? number : "";
		typingMonitor = false;
		refresh();
	}

	public void setSelectedCamera(Camera camera) {
		this.camera = camera;
		cameraText = camera != null ? camera.getIdentifier() : "";
		refresh();
	}

	/**
	 * Poner la camara en la ventana del videomuro con el numero del monitor
	 */
	private void send() {
		if (monitor.isEmpty() || camera == null) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Select monitor and camera"), (byte) 1);
			return;
		}
		final String window = monitor;
		final Camera selectedCamera = camera;
		CompletableFuture.runAsync(() -> {
			boolean found = false, sent = false;
			for (Device device : Shared.model.modelDevices.getDevicesListWrite()) {
				if (!(device instanceof Mura)) {
					continue;
				}
				Mura mura = (Mura) device;
				MuraConfigurationLayout layout = mura.getCurrentLayout();
				if (layout == null) {
					continue;
				}
				for (MuraConfigurationLayoutWindow layoutWindow : layout.lwindow) {
					if (window.equals(layoutWindow.number)) {
						found = true;
						try {
							sent |= InvokesMura.setWindowSource(mura, window, selectedCamera);
						} catch (Exception e) {
						}
					}
				}
			}
			final boolean ok = sent;
			final String message = !found ? "Monitor not found" : ok ? "Camera sent to monitor" : "Error sending camera to monitor";
			SwingUtilities.invokeLater(() -> toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage(message) + " " + window, ok ? (byte) 0 : (byte) 2));
		});
	}

	/**
	 * Dejar el teclado sin seleccion al quitarlo de la ventana
	 */
	public void dispose() {
		clear();
	}
}
