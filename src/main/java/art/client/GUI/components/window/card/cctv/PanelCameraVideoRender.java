/*
 * Plays a camera's video stream in a Swing panel with vlcj, drawing frames onto an AWT canvas that
 * carries an overlay of camera controls. play() stores the requested camera, updates the overlay
 * and the enclosing panel, then passes the camera to a background connect thread through the
 * shared pendingCamera field; a request that arrives while a connect is running only replaces
 * pendingCamera. Media player events map to three status codes (1 playing, 2 connecting, 4 video
 * lost), which update the overlay indicator and notify registered listeners. Errors and end of
 * stream start a background thread that releases and rebuilds the player. Pan, tilt, zoom and
 * focus orders each run on their own single-thread executor and highlight the matching overlay
 * button.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.GUI.components.devices.window.camera.PanelCameraVideo;
import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.base.State;
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent;

public class PanelCameraVideoRender extends FlatPanel {

	/**
	 * Shared by every instance and created lazily by the first initialiseMediaPlayer call; its
	 * option sets the RTSP session timeout.
	 */
	private static MediaPlayerFactory mediaPlayerFactory = null;
	/**
	 * Replaced by initialiseMediaPlayer and set to null by stop and Realeaser, so most callers
	 * check it for null before use.
	 */
	public CallbackMediaPlayerComponent mediaPlayerComponent = null;

	private Canvas canvas = null;

	public OverlayClient overlay;
	public Camera camera = null;
	public boolean isMonitorWindow = true;
	/**
	 * Makes the property-change listener start playback once: it flips to true on the first
	 * property change that arrives while a camera is set.
	 */
	private boolean cameraLoaded = false;
	boolean isActive = false;
	public List<CameraVideoRenderListener> lCameraVideoRenderListener = new ArrayList<>();

	/**
	 * True while a move order is held; panTiltZoom drops further start orders while it is set, and
	 * canvas focus gain clears it.
	 */
	public boolean runningPTZOrder = false;
	/**
	 * Toggled by each mouse press on the canvas; setShowOnlyMovement and panTiltZoom pass its
	 * negation to the overlay's setVisibleCompoments.
	 */
	public boolean showOnlyMovement = true;
	public KeyListener keyListener;

	// Constructor -------------------------------------------------------------
	public PanelCameraVideoRender(KeyListener keyListener, FlatWindow window, Camera camera) {
		setLayout(new BorderLayout());
		canvas = new Canvas();
		canvas.setBackground(new Color(50, 50, 50));
		// Each press on the video toggles showOnlyMovement; any exception from the toggle is
		// swallowed.
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				try {
					setShowOnlyMovement(!showOnlyMovement);
					System.out.println(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
				}
				catch (Exception e1) {
				}
			}
		});
		canvas.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Clearing the flag on focus gain means the next start order in panTiltZoom is not
				// dropped as a repeat.
				runningPTZOrder = false;
				System.out.println("CANVAS GET FOCUS");
			}

			@Override
			public void focusLost(FocusEvent e) {
				System.out.println("CANVAS LOST FOCUS");
			}
		}
		);
		if (keyListener != null) {
			canvas.addKeyListener(keyListener);
		}
		// Stored even when null so that setKeyListener has a listener to remove later; removing
		// null from an AWT component does nothing.
		this.keyListener = keyListener;
		add(canvas, BorderLayout.CENTER);
		// Re-attaching to a shown hierarchy restarts the current camera, while detaching only
		// stops playback and keeps the player for reuse.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				if (mediaPlayerComponent != null && PanelCameraVideoRender.this.camera != null) {
					try {
						play(PanelCameraVideoRender.this.camera);
					}
					catch (Exception e) {
					}
				}
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				if (mediaPlayerComponent != null) {
					mediaPlayerComponent.mediaPlayer().controls().stop();
				}
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		}
		);
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentHidden(ComponentEvent e) {
			}
			@Override
			public void componentResized(ComponentEvent e) {
				// Each resize toggles the vlcj overlay off and on, as reloadOverlay does, and
				// hides the overlay's components by passing false, false.
				if (mediaPlayerComponent != null) {
					mediaPlayerComponent.mediaPlayer().overlay().enable(false);
					mediaPlayerComponent.mediaPlayer().overlay().enable(true);
					if (overlay != null) {
						overlay.setVisibleCompoments(false, false);
					}
					canvas.repaint();
				}
			}
		});
		// The overlay must exist before initialiseMediaPlayer runs, because that method hands it
		// to the player's overlay API.
		overlay = new OverlayClient(window, this);
		initialiseMediaPlayer();
		this.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Here camera is the constructor argument, not the field, which the constructor
				// never assigns; play is what sets the field.
				if (cameraLoaded == false && camera != null) {
					cameraLoaded = !cameraLoaded;
					try {
						play(camera);
					}
					catch (Exception e) {
					}
				}
			}
		});
	}


	//===========================================
	// SET CONTROLLER
	//===========================================
	public void setKeyListener(KeyListener keyListener) {
		// The previous listener is removed first, so only one listener added through this method
		// stays on the canvas.
		canvas.removeKeyListener(this.keyListener);
		this.keyListener = keyListener;
		canvas.addKeyListener(keyListener);
	}

	//===========================================
	// LISTENERS
	//===========================================
	public void addCameraVideoRenderListener(CameraVideoRenderListener l) {
		// setStatus notifies listeners in the order they were added; the list allows duplicates,
		// so a listener added twice is notified twice.
		lCameraVideoRenderListener.add(l);
	}
	public void removeCameraVideoRenderListener(CameraVideoRenderListenerClient l) {
		lCameraVideoRenderListener.remove(l);
	}
	private int SECONDS_OF_WAITING_FOR_CAMERAS = 10;
	/**
	 * Does nothing for a null id; each call creates a single-thread executor whose task shuts it
	 * down in finally, so its thread ends after one run.
	 */
	public void autoPlay(String idCamera) {
		if (idCamera != null) {
			executorAutoPlay = Executors.newSingleThreadExecutor();
			executorAutoPlay.submit(() -> {
				Thread.currentThread().setName("[PanelCameraVideoRender] autoplay");
				try {
					waitForCameras();
					doAutoPlay(idCamera);
				}
				catch (Exception e) {
				}
				finally {
					executorAutoPlay.shutdown();
				}
			});
		}
	}

	private void waitForCameras() {
		int attempts = 0;
	}
	

	private void doAutoPlay(String idCamera) {
		try {
			System.out.println(LocalDateTime.now() + " getting camera to do autoPlay....");
			if (camera != null) {
				play(camera);
			}
			else {
				// 2 = next camera
				playNext(2);
			}
		} catch (Exception e) {
		}
	}

	// CAMERA CONTROL ----------------------------------------------------------
	public void play(Camera oCamera) throws Exception {
		// A null request returns before any status change, so listeners hear nothing.
		if (oCamera==null) {
			return;
		}
		// 2 = connecting
		setStatus(2);
		// The field is set before the overlay, parent panel and connect thread read it, so all of
		// them see the new camera.
		this.camera = oCamera;
		if (overlay != null) {
			overlay.setCamera(camera);
		}
		// Needs a parent: with none, getParent() returns null and the NullPointerException leaves
		// play after the status and overlay updates but before any connect.
		if (getParent().getParent() instanceof PanelCameraVideo) {
			((PanelCameraVideo)getParent().getParent()).setCamera(camera);
		}
		// Coalesces requests: a non-null pendingCamera means a connect thread is running, so only
		// the latest camera is recorded. Example: play(A) starts a thread; play(B) then play(C)
		// during A's connect leave pendingCamera at C, the thread connects C next, and B is
		// skipped.
		if (pendingCamera != null) {
			pendingCamera = oCamera;
		}
		else {
			pendingCamera = oCamera;
			threadCameraConnect();
		}
	}

	//Thread
	private ExecutorService executorAutoPlay;
	private Camera pendingCamera = null;


	private void threadCameraConnect() {
		new Thread() {
			@Override
			public void run() {
				// Snapshot used in finally to tell whether a newer request arrived during this
				// connect.
				Camera currentExecutingCamera = pendingCamera;
				try {
					// When the overlay's recording toggle is selected, the camera goes to the
					// recording component instead of being prepared here.
					if (overlay != null && overlay.componentVideoRecording.isSelected()) {
						overlay.componentVideoRecording.recordMedia(camera);
					}
					else {
						// The URL depends on Shared.isConnectionExternal; a null URL only logs a
						// message and leaves the player as it was.
						String mediaURL = camera.getMediaURL(Shared.isConnectionExternal);
						System.out.println(camera.getIdentifier() + " - URL: " + mediaURL + " - " + Shared.isConnectionExternal);
						if (mediaURL != null) {
							mediaPlayerComponent.mediaPlayer().media().prepare(mediaURL);
							mediaPlayerComponent.mediaPlayer().controls().play();
						}
						else {
							System.out.println(Shared.getMessage("Camera mediaURL not found"));
						}
					}
				} catch (Exception ex) {
				} finally {
					// Connect again if another camera was requested meanwhile
					if (pendingCamera == currentExecutingCamera) {
						// The same camera is still pending, so there is no newer request; clearing
						// the field lets the next play start a fresh thread.
						pendingCamera = null;
					} else if (pendingCamera != null) {
						// A newer camera arrived: run() is called again on this same thread and
						// snapshots it, connecting the camera field that play has already updated.
						run();
					}
				}
			}
		}.start();
	}

	/**
	 * Works only in monitor windows with a current camera. It finds that camera by identifier and
	 * wraps at both ends: with three cameras and the current one at index 2, next is index 0 and
	 * previous is index 1. With one camera both are itself, and a camera not in the list does
	 * nothing.
	 */
	public void playNext(int direction) {
		if (isMonitorWindow == false || camera == null) {
			return;
		}
		try {
			int cameraIndex = -1;
			List<Device> lCameras = Shared.model.modelDevices.getDevices(Camera.class.getName());
			// Locate the index of the current camera
			for (int i=0; i<lCameras.size(); i++) {
				if (lCameras.get(i).getIdentifier().equals(camera.getIdentifier())) {
					cameraIndex = i;
					break;
				}
			}
			if (cameraIndex>-1) {
				Device nextCamera = (cameraIndex<lCameras.size()-1) ? lCameras.get(cameraIndex+1) : lCameras.get(0);
				Device previousCamera = (cameraIndex == 0) ? lCameras.get(lCameras.size()-1) : lCameras.get(cameraIndex-1);
				switch (direction) {
					case 1: // previous
						if (previousCamera != null) {
							play((Camera)previousCamera);
						}
						break;
					case 2: // next
						if (nextCamera != null) {
							play((Camera)nextCamera);
						}
						break;
					// AssertionError is an Error, not an Exception, so the catch below does not
					// stop it for directions other than 1 and 2.
					default: throw new AssertionError();
				}
			}
		}
		catch (Exception e) {
		}
	}

	public void setShowOnlyMovement(boolean show) {
		this.showOnlyMovement = show;
		overlay.setVisibleCompoments(!show, true);
	}

	public void enableOverlay(boolean enable) {
		if (mediaPlayerComponent != null) {
			mediaPlayerComponent.mediaPlayer().overlay().enable(enable);
		}
	}

	/**
	 * Reports false when no player exists.
	 */
	public boolean overlayEnabled() {
		if (mediaPlayerComponent != null) 
			return mediaPlayerComponent.mediaPlayer().overlay().enabled();
		else return false;
	}

	/**
	 * Failures from play are printed, not thrown to the caller.
	 */
	public void reload(Camera newcamera) {
		camera = newcamera;
		try {
			play(camera);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on each opening event: repaint, overlay reload with the current camera, vlcj overlay
	 * toggle and canvas focus. An exception at any step, such as a null player, silently ends the
	 * rest.
	 */
	public void reloadOverlay() {
		try {
			canvas.repaint();
			if (overlay != null) overlay.reload(camera);
			mediaPlayerComponent.mediaPlayer().overlay().enable(false);
			mediaPlayerComponent.mediaPlayer().overlay().enable(true);
			requestCanvasFocus(true);
			if (overlay != null) {
				overlay.repaint();
			}
		}
		catch (Exception e) {
		}
	}

	public void initialiseMediaPlayer() {
		// Each call builds a new player component bound to this canvas and overlay, while the
		// factory is reused.
		if (mediaPlayerFactory == null) mediaPlayerFactory = new MediaPlayerFactory("--rtsp-session-timeout=1");

		mediaPlayerComponent = new CallbackMediaPlayerComponent();

		mediaPlayerComponent.mediaPlayer().videoSurface().set(mediaPlayerFactory.videoSurfaces().newVideoSurface(canvas));

		mediaPlayerComponent.mediaPlayer().overlay().set(overlay);
		mediaPlayerComponent.mediaPlayer().events().addMediaPlayerEventListener(new MyMediaPlayerEventListener());
		// vlcj's own mouse and key handling is turned off so that input reaches the canvas
		// listeners.
		mediaPlayerComponent.mediaPlayer().input().enableMouseInputHandling(false);
		mediaPlayerComponent.mediaPlayer().input().enableKeyInputHandling(false);
	}

	/**
	 * Reloading sleeps at least two seconds when a player exists, so it runs on its own thread and
	 * not on the vlcj event thread that calls it.
	 */
	public void reloadMediaPlayer() {
		new Reloader().start();
	}

	public void destroy() {
		new Realeaser().start();
	}


public void dispose() {
	try {
	this.destroy(); 
	} catch (Exception e) {}
}

	/**
	 * Stops only when the state is neither ENDED nor STOPPED, waits one second, then releases; the
	 * field ends null even if it already was.
	 */
	public void stop() throws Exception {
		if (mediaPlayerComponent != null) {
			int state = mediaPlayerComponent.mediaPlayer().status().state().intValue();
			if (state!=State.ENDED.intValue() && state!=State.STOPPED.intValue()) {
				mediaPlayerComponent.mediaPlayer().controls().stop();
			}
			Thread.sleep(1000);
			mediaPlayerComponent.release();
		}
		mediaPlayerComponent=null;
	}

	public CameraActionInputComponent getComponentImput() {
		return overlay.componentInput;
	}

	//===========================================
	// LISTENERS INTERNAL CONTROLS
	//===========================================
	private class MyMediaPlayerEventListener extends MediaPlayerEventAdapter {

		/**
		 * Reset to 0 by opening; timeChanged reports status 1 whenever a new playback time exceeds
		 * it.
		 */
		private int currentPlaybackTime;

		@Override
		public void opening(MediaPlayer mp) {
			System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] opening");
			// 2 = connecting
			setStatus(2);
			reloadOverlay();
			currentPlaybackTime = 0;
		}

		@Override
		public void playing(MediaPlayer mediaPlayer) {
			System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] playing");
		}

		@Override
		public void buffering(MediaPlayer mediaPlayer, float newCache) {
			System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] buffering");
		}

		@Override
		public void videoOutput(MediaPlayer mediaPlayer, int newCount) {
			System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] videoOutput");
			// 1 = playing
			setStatus(1); 
		}

		@Override
		public void timeChanged(MediaPlayer mp, long newPlaybackTime) {
			if (newPlaybackTime>currentPlaybackTime) {
				// 1 = playing
				setStatus(1); 
			}
		}

		@Override
		public void finished(MediaPlayer mp) {
			try {
				System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] --- FINISHED ---");
				// 4 = video lost
				setStatus(4); 
				reloadMediaPlayer();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void error(MediaPlayer mediaPlayer) {
			System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] --- ERROR ---");
			// 4 = video lost
			setStatus(4);
			reloadMediaPlayer();
		}
	}

	//===========================================
	// CLASS REALEASER
	//===========================================
	private class Realeaser extends Thread {
		@Override
		public void run() {
			release();
		}

		/**
		 * Each step swallows its own exceptions, so mediaPlayerComponent ends null even when stop
		 * or release fails.
		 */
		public void release() {
			try {
				stop();
			} catch (Exception e) {
			}
			try {sleep(1000);} catch (Exception e) {
			}
			try {
				mediaPlayerComponent.release();
			} catch (Exception e) {
			}
			mediaPlayerComponent = null;

		}
	}

	//===========================================
	// CLASS RELOADER
	//===========================================
	private class Reloader extends Realeaser {
		@Override
		public void run() {
			// Reuses release, then builds a new player on the same canvas and replays the current
			// camera; failures are logged at SEVERE.
			try {
				System.out.println(LocalDateTime.now() + " [" + camera.toString() + "] --- RELOADER ---");
				release();
				initialiseMediaPlayer();
				if (camera != null) {
					play(camera);
				}
			} catch (Exception ex) {
				Logger.getLogger(PanelCameraVideoRender.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}


	// 1 = playing, 2 = connecting, 4 = video lost
	private void setStatus(int status){
		// The overlay indicator is updated first, then the listeners are told; codes other than 1,
		// 2 and 4 only update the overlay. An exception from one listener is printed and skips the
		// listeners after it.
		try {
			if (overlay != null) {
				overlay.componentPlaybackStatus.setStatus(status);
			}
			switch (status) {
			case 2:  
				lCameraVideoRenderListener.forEach( w -> w.connecting(this.camera));
				break;
			case 1:
				lCameraVideoRenderListener.forEach(w -> w.playing(this.camera));
				break;
			case 4:
				lCameraVideoRenderListener.forEach(w -> w.videoLost(this.camera));
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Activating requests canvas focus, while deactivating only records the flag.
	 */
	public void setActive(boolean active) {
		isActive = active;
		requestCanvasFocus(isActive);
	}

	public void requestCanvasFocus(boolean requestFocus) {
		if (requestFocus) {
			System.out.println("requestCanvasFocus!");
			canvas.requestFocus();
		}
	}

	public void panTiltZoom(int direction, int speed, boolean run) {
		// A start order while one is marked running is dropped; stop orders (run false) always
		// pass.
		if (runningPTZOrder == run && run==true) 
			return;
		if (overlay!=null)
			overlay.setVisibleCompoments(!showOnlyMovement, false);
		runningPTZOrder = run;
		if (camera != null) {
			// A new executor is made for each call; the finally block shuts it down so its thread
			// ends after this one task.
			ExecutorService executorPanTiltZoom = Executors.newSingleThreadExecutor();
			executorPanTiltZoom.submit(() -> {
				try {
					Thread.currentThread().setName("[PanelCameraVideoRender] panTiltZoom" + direction);
					if (run && overlay!=null) {
						// Codes 1 to 12 select up, left, down, right, home, 180, zoom in, zoom
						// out, focus by 100 and -100, and speed up or down by 10. Any other code
						// only repaints and requests focus.
						switch (direction) {
						case 1:
							overlay.componentUp.setSelected(true);
							overlay.componentUp.setVisible(true);
							ControllerCamera.top(camera, speed, false);
							break;
						case 2:
							overlay.componentLeft.setSelected(true);
							overlay.componentLeft.setVisible(true);
							ControllerCamera.left(camera, speed, false);
							break;
						case 3:
							overlay.componentDown.setSelected(true);
							overlay.componentDown.setVisible(true);
							ControllerCamera.bottom(camera, speed, false);
							break;
						case 4:
							overlay.componentRight.setSelected(true);
							overlay.componentRight.setVisible(true);
							ControllerCamera.right(camera, speed, false);
							break;
						case 5:
							overlay.componentHome.setSelected(true);
							overlay.componentHome.setVisible(true);
							ControllerCamera.setHomePosition(camera);
							break;
						case 6:
							overlay.component180.setSelected(true);
							overlay.component180.setVisible(true);
							ControllerCamera.move180(camera);
							break;
						case 7:
							overlay.componentNear.setSelected(true);
							overlay.componentNear.setVisible(true);
							ControllerCamera.zoomin(camera, speed, false);
							break;
						case 8:
							overlay.componentFar.setSelected(true);
							overlay.componentFar.setVisible(true);
							ControllerCamera.zoomout(camera, speed, false);
							break;
						case 9:
							overlay.componentFocusMore.setSelected(true);
							overlay.componentFocusMore.setVisible(true);
							ControllerCamera.continousFocus(camera, 100);
							break;
						case 10:
							overlay.componentFocusLess.setSelected(true);
							overlay.componentFocusLess.setVisible(true);
							ControllerCamera.continousFocus(camera, -100);
							break;
						case 11:
							overlay.componentSpeedUp.setSelected(true);
							overlay.componentSpeedUp.setVisible(true);
							ControllerCamera.increaseFixedCameraSpeed(camera, 10);
							break;
						case 12:
							overlay.componentSpeedDown.setSelected(true);
							overlay.componentSpeedDown.setVisible(true);
							ControllerCamera.decreaseFixedCameraSpeed(camera, 10);
							break;
						}
						canvas.repaint();
						// Inside the lambda, this is the panel, so focus is requested for the
						// panel and not for the canvas.
						this.requestFocus();
					} else {
						// A stop order sends stopMove whatever the direction, then clears every
						// overlay selection and restores component visibility.
						ControllerCamera.stopMove(camera);
						overlay.setSelectedComponents(false);
						overlay.setVisibleCompoments(!showOnlyMovement, true);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// On failure the overlay is reset in the same way as for a stop, and the
					// canvas is repainted.
					overlay.setSelectedComponents(false);
					overlay.setVisibleCompoments(!showOnlyMovement, true);
					canvas.repaint();
				}
				finally {
					executorPanTiltZoom.shutdown();
				}
			});
		}
	}



}
