package art.library.reports.gpx;

import art.library.model.devices.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fichero GPX 1.1 con el recorrido de dispositivos: una pista (trk) por dispositivo con un punto
 * (latitud, longitud, instante de la actualización) por cada estado histórico
 */
public class GPXDevice {

	private final File file;
	private final String creator;
	private final List<List<Device>> ltrack = new ArrayList<>();

	public GPXDevice(File file, String creator) {
		this.file = file;
		this.creator = creator;
	}

	/**
	 * Añade la pista de un dispositivo: sus estados ordenados en el tiempo
	 */
	public void newDevice(List<Device> ldevice) {
		ltrack.add(new ArrayList<>(ldevice));
	}

	public void save() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writer.write("<gpx version=\"1.1\" creator=\"" + escape(creator) + "\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
			for (List<Device> ldevice : ltrack) {
				if (ldevice.isEmpty()) {
					continue;
				}
				writer.write("  <trk>\n    <name>" + escape(String.valueOf(ldevice.get(0))) + "</name>\n    <trkseg>\n");
				for (Device device : ldevice) {
					writer.write("      <trkpt lat=\"" + device.getDeviceInformation().latitude + "\" lon=\"" + device.getDeviceInformation().longitude + "\">");
					writer.write("<time>" + format.format(new Date(device.getLastTimestampUpdate())) + "</time></trkpt>\n");
				}
				writer.write("    </trkseg>\n  </trk>\n");
			}
			writer.write("</gpx>\n");
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
