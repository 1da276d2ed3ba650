package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Picture of a plate detection: the image the recognition camera took of the vehicle, asked to the device server
 * for a detection of the camera or for a vehicle of a customs control.
 */
public class PanelPictureNeuralCameraDetection extends FlatPanel {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final FlatToast toast = new FlatToast();
	private FlatPanel panelImage = null;
	private FlatButton buttonSave = null;
	private FlatButton buttonSaveAll = null;
	private BufferedImage image = null;
	private String imageName = null;
	// Each request cancels the result of the previous ones
	private volatile long request = 0;

	/**
	 * Constructor
	 */
	public PanelPictureNeuralCameraDetection() {
		initialise();
	}

	private void initialise() {
		panelImage = new FlatPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintImage(g, getWidth(), getHeight());
			}
		};
		panelImage.setBackground(Color.black);

		buttonSave = new FlatButton(Shared.getMessage("Save image"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(Math.max(buttonSave.getStringWidth(), 120), 26));
		buttonSave.addActionListener(evt -> save());

		buttonSaveAll = new FlatButton(Shared.getMessage("Save all"));
		buttonSaveAll.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSaveAll.setPreferredSize(new Dimension(Math.max(buttonSaveAll.getStringWidth(), 120), 26));
		buttonSaveAll.addActionListener(evt -> saveAll());

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		panelButtons.add(buttonSave);
		panelButtons.add(buttonSaveAll);

		setLayout(new BorderLayout());
		add(panelImage, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		buttonSave.setEnabled(false);
	}

	private void paintImage(Graphics g, int width, int height) {
		BufferedImage current = image;
		if (current == null) {
			g.setColor(Color.gray);
			String text = Shared.getMessage("No image");
			g.drawString(text, (width - g.getFontMetrics().stringWidth(text)) / 2, height / 2);
			return;
		}
		double scale = Math.min((double) width / current.getWidth(), (double) height / current.getHeight());
		int w = (int) (current.getWidth() * scale);
		int h = (int) (current.getHeight() * scale);
		g.drawImage(current, (width - w) / 2, (height - h) / 2, w, h, null);
	}

	/**
	 * Show or hide the button that saves all the images of the detection
	 * @param visible True to show it
	 */
	public void setSaveButtonAllVisible(boolean visible) {
		buttonSaveAll.setVisible(visible);
	}

	/**
	 * Show the image of a detection of a recognition camera
	 * @param device Camera
	 * @param detection Detection, null to clear
	 */
	public void reloadImageDetection(NeuralCamera device, NeuralCameraDetection detection) {
		if (device == null || detection == null) {
			clearImage();
			return;
		}
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("operation", "getImage");
		parameters.addParameter("timestamp", String.valueOf(detection.timestamp));
		parameters.addParameter("plate", detection.plate);
		requestImage(device, parameters, detection.plate + "_" + detection.timestamp);
	}

	/**
	 * Show the image of the recognition of a vehicle of a customs control
	 * @param device Customs control
	 * @param vehicle Vehicle, null to clear
	 */
	public void reloadImageDetectionCustoms(Customs device, ParkingStatusVehicle vehicle) {
		if (device == null || vehicle == null) {
			clearImage();
			return;
		}
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("operation", "getVehicleImage");
		parameters.addParameter("identifier", vehicle.identifier);
		parameters.addParameter("plate", vehicle.plate);
		parameters.addParameter("lpr", vehicle.lpr);
		requestImage(device, parameters, vehicle.plate + "_" + vehicle.timestamp);
	}

	/**
	 * Clear the image
	 */
	public void clearImage() {
		request++;
		setImage(null, null);
	}

	private void requestImage(Device device, InteropParameters parameters, String name) {
		final long current = ++request;
		setImage(null, null);
		executor.submit(() -> {
			BufferedImage result = null;
			try {
				parameters.addParameter("language", Shared.configuration.general.language);
				InteropResponse response = device.invoke("get", parameters, 10000, Shared.isConnectionExternal);
				Object[] values = (response != null) ? response.getValue() : null;
				if (values != null && values.length > 0 && values[0] != null) {
					byte[] data = (values[0] instanceof byte[]) ? (byte[]) values[0] : Base64.getDecoder().decode(values[0].toString());
					result = ImageIO.read(new ByteArrayInputStream(data));
				}
			} catch (Exception e) {
				result = null;
			}
			final BufferedImage loaded = result;
			SwingUtilities.invokeLater(() -> {
				if (current == request) {
					setImage(loaded, (loaded != null) ? name : null);
				}
			});
		});
	}

	private void setImage(BufferedImage image, String name) {
		this.image = image;
		this.imageName = name;
		buttonSave.setEnabled(image != null);
		panelImage.repaint();
	}

	private void save() {
		if (image == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
		chooser.setSelectedFile(new File(((imageName != null) ? imageName : "detection") + ".png"));
		if (chooser.showSaveDialog(SwingUtilities.getWindowAncestor(this)) == JFileChooser.APPROVE_OPTION) {
			write(chooser.getSelectedFile());
		}
	}

	private void saveAll() {
		if (image == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(SwingUtilities.getWindowAncestor(this)) == JFileChooser.APPROVE_OPTION) {
			write(new File(chooser.getSelectedFile(), ((imageName != null) ? imageName : "detection") + ".png"));
		}
	}

	private void write(File file) {
		try {
			if (!file.getName().toLowerCase().endsWith(".png")) {
				file = new File(file.getParentFile(), file.getName() + ".png");
			}
			ImageIO.write(image, "png", file);
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Image saved") + ": " + file.getName(), FlatToast.INFORMATION_TOAST);
		} catch (Exception e) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Image not saved") + ": " + e.getMessage(), FlatToast.ERROR_TOAST);
		}
	}
}
