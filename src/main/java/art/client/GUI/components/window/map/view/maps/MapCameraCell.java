package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.devices.window.camera.PanelCameraVideo;
import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Vista emergente de una camara del mapa: su nombre y su video, que se abre al mostrarse la vista y
 * se cierra al ocultarse.
 */
public class MapCameraCell extends FlatPanel {

	private final Device camera;

	private PanelCameraVideo panelCameraVideo = null;

	public MapCameraCell(Object camera) {
		this.camera = (Device) camera;
		setLayout(new BorderLayout());
		FlatLabel title = new FlatLabel(camera.toString());
		title.getLook().font = new Font("Tahoma", Font.BOLD, 13);
		title.getLook().horizontalAlignment = SwingConstants.CENTER;
		title.revalidate();
		add(title, BorderLayout.NORTH);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (panelCameraVideo == null) {
			try {
				Window window = SwingUtilities.getWindowAncestor(this);
				panelCameraVideo = new PanelCameraVideo(camera, window instanceof ArticWindow ? (ArticWindow) window : null);
				add(panelCameraVideo, BorderLayout.CENTER);
				revalidate();
			} catch (Exception e) {
				panelCameraVideo = null;
			}
		}
	}

	@Override
	public void removeNotify() {
		if (panelCameraVideo != null) {
			try {
				panelCameraVideo.dispose();
			} catch (Exception e) {
			}
			remove(panelCameraVideo);
			panelCameraVideo = null;
		}
		super.removeNotify();
	}
}
