package art.client.GUI.listener;

import art.library.model.devices.cctv.camera.Camera;

/**
 * Listener of the video of a camera rendered by the client (PanelCameraVideoRenderFromClient)
 */
public interface CameraVideoRenderListenerClient {

	/** The video of the camera is playing */
	public void playing(Camera camera);
}
