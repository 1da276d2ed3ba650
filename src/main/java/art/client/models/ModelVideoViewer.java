package art.client.models;

import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.transactions.client.ParametersVideoViewer;
import art.library.model.transactions.client.ParametersWindow;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Visores de vídeo CCTV: aplicación externa (videoviewer.exe) de monitor o multimonitor,
 * lanzada por el cliente y mandada por su entrada estándar.
 */
public class ModelVideoViewer {

	public static final int MONITOR = 1;
	public static final int MULTI_WINDOW = 2;

	public static final String EXECUTABLE = "videoviewer.exe";

	/**
	 * Propiedad del sistema con la ruta del visor, cuando no es el videoviewer.exe del PATH.
	 */
	public static final String PROPERTY_EXECUTABLE = "art.client.videoviewer";

	public static final String CLASS_MONITOR = "art.client.videoviewer.gui.MonitorWindow";
	public static final String CLASS_MULTI_MONITOR = "art.client.videoviewer.gui.MultiMonitorWindow";

	private static class VideoViewer {
		String identifier;
		int type;
		Process process;
		ParametersWindow parametersWindow;
	}

	private final Map<String, VideoViewer> mvideoViewer = new ConcurrentHashMap<>();
	private String activeVideoViewer = "";

	/**
	 * Abre un visor (MONITOR o MULTI_WINDOW).
	 */
	public void startVideoViewer(String identifier, int type) throws IOException {
		startVideoViewer(identifier, null, type, null);
	}

	/**
	 * Abre un visor mostrando la cámara con ese número.
	 */
	public void startVideoViewer(String identifier, String cameraNumber, int type) throws IOException {
		startVideoViewer(identifier, cameraNumber, type, null);
	}

	/**
	 * Abre un visor de un espacio de trabajo, en la posición guardada.
	 */
	public void startVideoViewerWithParameters(boolean multiWindow, ParametersWindow parametersWindow) throws IOException {
		String identifier = (parametersWindow.identifier != null) ? parametersWindow.identifier : String.valueOf(System.currentTimeMillis());
		startVideoViewer(identifier, null, multiWindow ? MULTI_WINDOW : MONITOR, parametersWindow);
	}

	private void startVideoViewer(String identifier, String cameraNumber, int type, ParametersWindow parametersWindow) throws IOException {
		List<String> lcommand = new ArrayList<>();
		lcommand.add(System.getProperty(PROPERTY_EXECUTABLE, EXECUTABLE));
		lcommand.add("-id=" + identifier);
		lcommand.add("-type=" + ((type == MULTI_WINDOW) ? "multimonitor" : "monitor"));
		lcommand.add("-language=" + Shared.configuration.general.language);
		if (cameraNumber != null) {
			lcommand.add("-camera=" + cameraNumber);
		}
		if (parametersWindow != null) {
			lcommand.add("-bounds=" + parametersWindow.x + "," + parametersWindow.y + "," + parametersWindow.w + "," + parametersWindow.h);
		}
		VideoViewer videoViewer = new VideoViewer();
		videoViewer.identifier = identifier;
		videoViewer.type = type;
		videoViewer.process = new ProcessBuilder(lcommand).inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
		videoViewer.parametersWindow = parametersWindow;
		mvideoViewer.put(identifier, videoViewer);
		activeVideoViewer = identifier;
	}

	/**
	 * @return Identificador del último visor abierto que sigue vivo, o "" si no hay ninguno.
	 */
	public String getActiveVideoViewer() {
		mvideoViewer.values().removeIf(videoViewer -> !videoViewer.process.isAlive());
		if (!mvideoViewer.containsKey(activeVideoViewer)) {
			activeVideoViewer = mvideoViewer.isEmpty() ? "" : mvideoViewer.keySet().iterator().next();
		}
		return activeVideoViewer;
	}

	/**
	 * Muestra la cámara en el visor activo; si no hay ninguno, abre un monitor con ella.
	 */
	public void playCamera(Camera camera) throws IOException {
		String cameraNumber = camera.getDeviceInformation().getNumberFormatted("%1$04d");
		if (getActiveVideoViewer().isEmpty()) {
			startVideoViewer(String.valueOf(System.currentTimeMillis()), cameraNumber, MONITOR);
		} else {
			send("camera " + cameraNumber);
		}
	}

	/**
	 * Reproduce la secuencia de cámaras en el visor activo.
	 */
	public void playSequence(CameraInformationSequence cameraInformationSequence) throws IOException {
		if (!getActiveVideoViewer().isEmpty()) {
			send("sequence " + cameraInformationSequence.name);
		}
	}

	private void send(String command) throws IOException {
		OutputStream os = mvideoViewer.get(activeVideoViewer).process.getOutputStream();
		os.write((command + "\n").getBytes(StandardCharsets.UTF_8));
		os.flush();
	}

	/**
	 * @return Parámetros de los visores abiertos, para guardarlos en un espacio de trabajo.
	 */
	public ParametersWindow[] getVideoViewerParameters() {
		getActiveVideoViewer();
		List<ParametersWindow> result = new ArrayList<>();
		for (VideoViewer videoViewer : mvideoViewer.values()) {
			ParametersWindow parametersWindow = (videoViewer.parametersWindow != null) ? videoViewer.parametersWindow : new ParametersWindow();
			parametersWindow.identifier = videoViewer.identifier;
			parametersWindow.className = (videoViewer.type == MULTI_WINDOW) ? CLASS_MULTI_MONITOR : CLASS_MONITOR;
			parametersWindow.parametersVideoViewer = new ParametersVideoViewer();
			parametersWindow.parametersVideoViewer.videoViewerWindowType = videoViewer.type;
			result.add(parametersWindow);
		}
		return result.toArray(new ParametersWindow[0]);
	}

	/**
	 * Cierra todos los visores abiertos por el cliente.
	 */
	public void closeAllApplications() {
		for (VideoViewer videoViewer : mvideoViewer.values()) {
			try {
				videoViewer.process.destroy();
			} catch (Exception e) {
			}
		}
		mvideoViewer.clear();
		activeVideoViewer = "";
	}
}
