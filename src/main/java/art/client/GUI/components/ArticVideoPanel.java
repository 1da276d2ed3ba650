package art.client.GUI.components;

import art.client.models.ModelVLC;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent;

/**
 * Panel de video en directo de una camara (VLC): reproduce el video y toma una instantanea, que
 * queda mostrada en el panel en lugar del video.
 */
public class ArticVideoPanel extends FlatPanel {

	private CallbackMediaPlayerComponent mediaPlayerComponent = null;

	public ArticVideoPanel() {
		setLayout(new BorderLayout());
		getLook().background = Color.BLACK;
		revalidate();
	}

	/**
	 * Reproducir el video de la camara
	 */
	public void play(Camera camera) {
		dispose();
		if (camera == null) {
			return;
		}
		CameraInformationConnection connection = Shared.isConnectionExternal ? camera.getDeviceInformation().connectionExternal : camera.getDeviceInformation().connection;
		if (connection == null) {
			return;
		}
		String mrl = camera.getMRL(0, connection.defaultMulticast, Shared.isConnectionExternal);
		if (mrl == null) {
			return;
		}
		// Credenciales en la direccion RTSP si no las lleva
		if (!mrl.contains("@") && connection.user != null && connection.password != null && mrl.startsWith("rtsp://")) {
			mrl = "rtsp://" + connection.user + ":" + connection.password + "@" + mrl.substring("rtsp://".length());
		}
		try {
			mediaPlayerComponent = new CallbackMediaPlayerComponent(ModelVLC.getVlcArgs(connection).toArray(new String[0]));
			removeAll();
			add(mediaPlayerComponent, BorderLayout.CENTER);
			revalidate();
			repaint();
			mediaPlayerComponent.mediaPlayer().media().play(mrl);
		} catch (Throwable e) {
			mediaPlayerComponent = null;
		}
	}

	/**
	 * Tomar una instantanea del video y mostrarla en lugar del video
	 * @return la instantanea, si hay video
	 */
	public Optional<BufferedImage> showSnapshot() {
		if (mediaPlayerComponent == null) {
			return Optional.empty();
		}
		BufferedImage image = null;
		try {
			image = mediaPlayerComponent.mediaPlayer().snapshots().get();
		} catch (Throwable e) {
		}
		if (image == null) {
			return Optional.empty();
		}
		dispose();
		JLabel label = new JLabel(new ImageIcon(image), SwingConstants.CENTER);
		add(label, BorderLayout.CENTER);
		revalidate();
		repaint();
		return Optional.of(image);
	}

	/**
	 * Parar el video y liberar el reproductor
	 */
	public void dispose() {
		if (mediaPlayerComponent != null) {
			try {
				mediaPlayerComponent.mediaPlayer().controls().stop();
				mediaPlayerComponent.release();
			} catch (Throwable e) {
			}
			mediaPlayerComponent = null;
		}
		removeAll();
		revalidate();
		repaint();
	}
}
