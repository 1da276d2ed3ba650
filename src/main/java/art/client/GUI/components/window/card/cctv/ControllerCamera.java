package art.client.GUI.components.window.card.cctv;

import art.client.invokes.InvokesCamera;
import art.library.model.devices.cctv.camera.Camera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PTZ orders of the video panels of the cameras. Every movement is a continuous move
 * (pan, tilt, zoom speeds) until stopMove. Each camera may have a fixed speed, changed from the
 * keyboard/overlay, that replaces the requested one when the order asks for it.
 */
public class ControllerCamera {

	private static final int DEFAULT_SPEED = 50;
	private static final int MIN_SPEED = 1;
	private static final int MAX_SPEED = 100;

	private static final Map<String, Integer> fixedSpeeds = new ConcurrentHashMap<>();

	private ControllerCamera() {
	}

	private static int speed(Camera camera, int speed, boolean fixedSpeed) {
		return fixedSpeed ? getFixedCameraSpeed(camera) : speed;
	}

	public static int getFixedCameraSpeed(Camera camera) {
		return fixedSpeeds.getOrDefault(camera.getIdentifier(), DEFAULT_SPEED);
	}

	public static void increaseFixedCameraSpeed(Camera camera, int increment) {
		fixedSpeeds.put(camera.getIdentifier(), Math.min(MAX_SPEED, getFixedCameraSpeed(camera) + increment));
	}

	public static void decreaseFixedCameraSpeed(Camera camera, int decrement) {
		fixedSpeeds.put(camera.getIdentifier(), Math.max(MIN_SPEED, getFixedCameraSpeed(camera) - decrement));
	}

	public static void top(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, 0, speed(camera, speed, fixedSpeed), 0);
	}

	public static void bottom(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, 0, -speed(camera, speed, fixedSpeed), 0);
	}

	public static void left(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, -speed(camera, speed, fixedSpeed), 0, 0);
	}

	public static void right(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, speed(camera, speed, fixedSpeed), 0, 0);
	}

	public static void zoomin(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, 0, 0, speed(camera, speed, fixedSpeed));
	}

	public static void zoomout(Camera camera, int speed, boolean fixedSpeed) throws Exception {
		InvokesCamera.continousMove(camera, 0, 0, -speed(camera, speed, fixedSpeed));
	}

	public static void continousFocus(Camera camera, int focus) throws Exception {
		InvokesCamera.continousFocus(camera, focus);
	}

	public static void setHomePosition(Camera camera) throws Exception {
		InvokesCamera.setHomePosition(camera);
	}

	public static void move180(Camera camera) throws Exception {
		InvokesCamera.move180(camera);
	}

	public static void stopMove(Camera camera) throws Exception {
		InvokesCamera.stopMove(camera);
	}
}
