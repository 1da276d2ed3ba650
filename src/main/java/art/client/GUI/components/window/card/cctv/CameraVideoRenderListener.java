package art.client.GUI.components.window.card.cctv;

import art.library.model.devices.cctv.camera.Camera;

/**
 * Listener of the playback state of the video of a camera in a PanelCameraVideoRender
 */
public interface CameraVideoRenderListener {

	/** The video of the camera is being connected */
	public void connecting(Camera camera);

	/** The video of the camera is playing */
	public void playing(Camera camera);

	/** The video of the camera has been lost */
	public void videoLost(Camera camera);
}
