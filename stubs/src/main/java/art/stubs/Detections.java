package art.stubs;

import art.library.interop.InteropParameters;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_Image;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Discarded;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Revision;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Validation;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Violation;
import art.library.model.devices.lpr.red.types.RedEnforment_Result_Detections;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Red-light detections of the GOST service: pages of detections and their review (state, plate,
 * discard reason, selected frame). At start the detections are moved so that the newest one is an
 * hour old, and those without images get small ones drawn here (context and plate pictures, MJPEG clip).
 */
class Detections {

	private final Store store;
	private long lastVehicle;

	Detections(Store store, long start) {
		this.store = store;
		this.lastVehicle = start;
		List<RedEnforcement_Detection> ldetection = store.list(Dispatcher.DETECTIONS, RedEnforcement_Detection.class, null);
		long newest = ldetection.stream().mapToLong(d -> d.timestamp).max().orElse(0);
		for (RedEnforcement_Detection detection : ldetection) {
			long shift = start - 3600000 - newest;
			detection.timestamp += shift;
			detection.vehicle.neural.timestamp = detection.timestamp;
			RedEnforcement_Detection_State state = detection.state;
			if (state.revision != null) state.revision.timestamp += shift;
			if (state.validation != null) state.validation.timestamp += shift;
			if (state.discarded != null) state.discarded.timestamp += shift;
			if (state.sent != null) state.sent.timestamp += shift;
			if (state.processed != null) state.processed.timestamp += shift;
			if (detection.images == null) {
				detection.images = images(detection);
			}
		}
	}

	RedEnforment_Result_Detections get(InteropParameters p) {
		long from = Dispatcher.l(p, "from", 0);
		long to = Dispatcher.l(p, "to", Long.MAX_VALUE);
		long state = Dispatcher.l(p, "state", Long.MIN_VALUE);
		String device = Dispatcher.s(p, "device");
		List<RedEnforcement_Detection> ldetection = store.list(Dispatcher.DETECTIONS, RedEnforcement_Detection.class, d -> d.timestamp >= from && d.timestamp <= to
				&& (state == Long.MIN_VALUE || d.state.state == state)
				&& (device == null || d.device == null || Dispatcher.eq(device, d.device.getIdentifier())));
		ldetection.sort((a, b) -> Long.compare(a.timestamp, b.timestamp));
		if (Dispatcher.eq(Dispatcher.s(p, "order"), "datetime DESC")) Collections.reverse(ldetection);
		int offset = (int) Dispatcher.l(p, "offset", 0);
		int limit = (int) Dispatcher.l(p, "limit", Integer.MAX_VALUE);
		RedEnforment_Result_Detections result = new RedEnforment_Result_Detections();
		result.totalDetections = ldetection.size();
		result.detections.addAll(ldetection.subList(Math.min(offset, ldetection.size()), Math.min(ldetection.size(), offset + Math.max(0, limit))));
		return result;
	}

	/**
	 * Review of a detection: "state" (the new state, each step records who and when), "plate",
	 * "discarded" (code of the discard reason) and, as body, the frame selected in its clip.
	 */
	synchronized boolean set(InteropParameters p) throws Exception {
		RedEnforcement_Detection detection = (RedEnforcement_Detection) store.get(Dispatcher.DETECTIONS, Dispatcher.s(p, "number"));
		if (detection == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		String user = Dispatcher.s(p, "username");
		RedEnforcement_Detection_State state = detection.state;
		if (Dispatcher.s(p, "plate") != null) {
			detection.vehicle.neural.plate = Dispatcher.s(p, "plate");
		}
		if (Dispatcher.s(p, "state") != null) {
			int next = Integer.parseInt(Dispatcher.s(p, "state"));
			if (next == 2) {
				int code = (int) Dispatcher.l(p, "discarded", -1);
				RedEnforcement_Detection_State_Discarded reason = store.list(Dispatcher.DISCARD_REASONS, RedEnforcement_Detection_State_Discarded.class, r -> r.code == code)
						.stream().findFirst().orElse(null);
				if (reason == null) {
					return false;
				}
				state.discarded = new RedEnforcement_Detection_State_Discarded(reason.code, reason.description);
				state.discarded.timestamp = now;
				state.discarded.user = user;
			}
			if (next == 1 && state.revision == null) {
				state.revision = new RedEnforcement_Detection_State_Revision();
				state.revision.timestamp = now;
				state.revision.user = user;
			}
			if (next == 3 && state.validation == null) {
				state.validation = new RedEnforcement_Detection_State_Validation();
				state.validation.timestamp = now;
				state.validation.user = user;
				state.violation = new RedEnforcement_Detection_State_Violation();
				state.violation.code = "146.1";
				state.violation.description = "Red traffic light";
				state.violation.record = "R-" + detection.number;
			}
			state.state = next;
		}
		if (p.getParameterValue("body-content") != null) {
			BufferedImage frame = p.getBodyContentValue(BufferedImage.class);
			detection.images.removeIf(image -> "frame".equals(image.name));
			detection.images.add(image("frame", "jpg", jpg(frame)));
		}
		store.put(Dispatcher.DETECTIONS, detection);
		return true;
	}

	/**
	 * Plates read by the LPR cameras after a time: a camera reads one more plate every 20 s.
	 */
	synchronized List<NeuralCameraDetection> vehicles(long after) {
		for (long now = System.currentTimeMillis(); lastVehicle + 20000 <= now; ) {
			lastVehicle += 20000;
			NeuralCameraDetection vehicle = new NeuralCameraDetection();
			vehicle.timestamp = lastVehicle;
			vehicle.plate = String.format("%04d%c%c%c", (lastVehicle / 20000 * 7919) % 10000, 'B' + (int) (lastVehicle / 20000 % 20), 'C', 'D');
			vehicle.plateConfidence = 0.8f + (lastVehicle / 20000 % 20) / 100f;
			vehicle.vehicleAllowed = lastVehicle / 20000 % 3 != 0;
			store.put(Dispatcher.VEHICLES, vehicle);
		}
		return store.list(Dispatcher.VEHICLES, NeuralCameraDetection.class, v -> v.timestamp > after);
	}

	/**
	 * Picture of a vehicle read by a camera, with its plate.
	 */
	byte[] plateImage(String plate) throws Exception {
		return jpg(picture((plate == null) ? "" : plate, 0, true));
	}

	// *********************************************************************************************
	// IMAGES.
	// *********************************************************************************************

	private static List<RedEnforcement_Detection_Image> images(RedEnforcement_Detection detection) {
		String plate = (detection.vehicle.neural.plate == null) ? "" : detection.vehicle.neural.plate;
		List<RedEnforcement_Detection_Image> limage = new ArrayList<>();
		try {
			limage.add(image("context", "jpg", jpg(picture(plate, 0, true))));
			limage.add(image("plate", "jpg", jpg(picture(plate, 0, false))));
			List<byte[]> lframe = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				lframe.add(jpg(picture(plate, i, true)));
			}
			limage.add(image("video", "mjpg", mjpg(detection.timestamp, lframe)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return limage;
	}

	private static RedEnforcement_Detection_Image image(String name, String format, byte[] data) {
		RedEnforcement_Detection_Image image = new RedEnforcement_Detection_Image();
		image.name = name;
		image.format = format;
		image.data = data;
		return image;
	}

	// A junction with the light red and a car (moved by the frame number), or the plate alone
	private static BufferedImage picture(String plate, int frame, boolean scene) {
		BufferedImage image = new BufferedImage(scene ? 160 : 120, scene ? 90 : 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(scene ? Color.darkGray : Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		if (scene) {
			g.setColor(Color.white);
			g.fillRect(0, 50, 160, 2);
			g.setColor(Color.red);
			g.fillOval(140, 5, 12, 12);
			g.setColor(Color.blue);
			g.fillRect(10 + frame * 30, 55, 40, 20);
		}
		g.setColor(Color.black);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, scene ? 10 : 18));
		g.drawString(plate, scene ? 10 + frame * 30 : 8, scene ? 88 : 22);
		g.dispose();
		return image;
	}

	private static byte[] jpg(BufferedImage image) throws Exception {
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(rgb, "jpg", out);
		return out.toByteArray();
	}

	// MJPEG recording: start, end, frames, fps, then (location, length, timestamp) of each JPEG frame and the frames
	private static byte[] mjpg(long timestamp, List<byte[]> lframe) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(timestamp);
		out.writeLong(timestamp + lframe.size() * 250L);
		out.writeInt(lframe.size());
		out.writeInt(4);
		long location = 24 + 24L * lframe.size();
		for (int i = 0; i < lframe.size(); i++) {
			out.writeLong(location);
			out.writeLong(lframe.get(i).length);
			out.writeLong(timestamp + i * 250L);
			location += lframe.get(i).length;
		}
		for (byte[] frame : lframe) {
			out.write(frame);
		}
		return bytes.toByteArray();
	}
}
