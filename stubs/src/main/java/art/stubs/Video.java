package art.stubs;

import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import javax.imageio.ImageIO;

/**
 * The live video of the stand-in's cameras: {@code GET /video/<camera>} on the stand-in's own port answers an
 * endless MJPEG stream over HTTP (multipart/x-mixed-replace), a test picture with the camera's name and the time,
 * as an IP camera serves it. The cameras of the data name it with http://127.0.0.1:8500/video/...; the stand-in
 * points those addresses at its own address and port.
 */
final class Video {

	static final String PATH = "/video/";

	private static final String BOUNDARY = "frame";
	private static final int WIDTH = 320;
	private static final int HEIGHT = 240;
	private static final long PERIOD = 100;

	private Video() {
	}

	/**
	 * Points the video addresses of a camera at this stand-in.
	 */
	static void locate(Device device, String address, int port) {
		if (!(device instanceof Camera)) {
			return;
		}
		Camera camera = (Camera) device;
		for (CameraInformationConnection connection : new CameraInformationConnection[] {
				camera.getDeviceInformation().connection, camera.getDeviceInformation().connectionExternal }) {
			if (connection != null) {
				locate(connection.lunicastURL, address, port);
				locate(connection.lmulticastURL, address, port);
			}
		}
		if (camera.getDeviceConfiguration() != null && camera.getDeviceConfiguration().lprofile != null) {
			for (CameraConfigurationProfile profile : camera.getDeviceConfiguration().lprofile) {
				profile.rtspUnicastURL = locate(profile.rtspUnicastURL, address, port);
				profile.rtspMulticastURL = locate(profile.rtspMulticastURL, address, port);
			}
		}
	}

	private static void locate(List<String> lurl, String address, int port) {
		if (lurl != null) {
			for (ListIterator<String> iterator = lurl.listIterator(); iterator.hasNext();) {
				iterator.set(locate(iterator.next(), address, port));
			}
		}
	}

	private static String locate(String url, String address, int port) {
		return locate(url, PATH, address, port);
	}

	/**
	 * Points an http address whose path starts with that path at this stand-in.
	 */
	static String locate(String url, String path, String address, int port) {
		if (url == null || !url.startsWith("http://") || !url.contains(path)) {
			return url;
		}
		return "http://" + address + ":" + port + url.substring(url.indexOf(path));
	}

	/**
	 * Serves an HTTP request on a connection (its first bytes already read: "GE"); {@code GET /wms?...} is answered by
	 * the tiles' WMS ({@link TileRenderer#wms}).
	 */
	static void serve(Socket socket, InputStream in, TileRenderer tiles) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
		String request = "GE" + reader.readLine();
		for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
			// headers are not needed
		}
		String[] parts = request.split(" ");
		OutputStream out = socket.getOutputStream();
		if (parts.length > 1 && parts[1].startsWith(TileRenderer.WMS + "?")) {
			byte[] png = tiles.wms(parts[1].substring(TileRenderer.WMS.length() + 1));
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(png);
			out.flush();
			return;
		}
		if (parts.length < 2 || !parts[1].startsWith(PATH)) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			return;
		}
		String camera = parts[1].substring(PATH.length());
		out.write(("HTTP/1.0 200 OK\r\nCache-Control: no-cache\r\nConnection: close\r\n"
				+ "Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		for (long frame = 0; !socket.isClosed(); frame++) {
			byte[] jpeg = frame(camera, frame);
			out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(jpeg);
			out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			Thread.sleep(PERIOD);
		}
	}

	/**
	 * One picture: the camera's name, the time and a bar that moves.
	 */
	private static byte[] frame(String camera, long frame) throws Exception {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(40, 70, 110));
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(Color.orange);
		g.fillRect((int) (frame * 4 % WIDTH), HEIGHT - 60, 40, 20);
		g.setColor(Color.white);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
		g.drawString(camera, 10, 30);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
		g.drawString(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), 10, 60);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", bytes);
		return bytes.toByteArray();
	}
}
