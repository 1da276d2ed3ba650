package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail of the plate detection selected in the realtime table of a licence plate recognition camera
 */
public class PanelLprRealTimeDetail extends FlatPanel {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	private FlatTableInput tableDetail = null;

	/**
	 * Constructor
	 */
	public PanelLprRealTimeDetail() {
		initialise();
		reload(null);
	}

	private void initialise() {
		tableDetail = new FlatTableInput(200);
		tableDetail.addTitle(Shared.getMessage("Detection"), 26);
		tableDetail.addTextField(Shared.getMessage("Timestamp"), 22);
		tableDetail.addTextField(Shared.getMessage("Plate"), 22);
		tableDetail.addTextField(Shared.getMessage("Confidence"), 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Confidence"), "%", 75, 2);
		tableDetail.addTextField(Shared.getMessage("Allowed"), 22);
		tableDetail.setEditable(false);

		setLayout(new BorderLayout());
		add(tableDetail.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * @return Height the detail needs
	 */
	public int getDimensionHeight() {
		return tableDetail.getDimensionHeight();
	}

	/**
	 * Show a detection
	 * @param detection Detection, null to clear
	 */
	public void reload(NeuralCameraDetection detection) {
		if (detection == null) {
			tableDetail.setValue(Shared.getMessage("Timestamp"), "");
			tableDetail.setValue(Shared.getMessage("Plate"), "");
			tableDetail.setValue(Shared.getMessage("Confidence"), "");
			tableDetail.setValue(Shared.getMessage("Allowed"), "");
		} else {
			tableDetail.setValue(Shared.getMessage("Timestamp"), (detection.timestamp > 0) ? dateFormat.format(new Date(detection.timestamp)) : "");
			tableDetail.setValue(Shared.getMessage("Plate"), (detection.plate != null) ? detection.plate : "");
			// Confidence may come as a fraction (0..1) or as a percentage
			float confidence = (detection.plateConfidence <= 1f) ? detection.plateConfidence * 100f : detection.plateConfidence;
			tableDetail.setValue(Shared.getMessage("Confidence"), String.format("%.1f", confidence));
			tableDetail.setValue(Shared.getMessage("Allowed"), detection.vehicleAllowed ? Shared.getMessage("Yes") : Shared.getMessage("No"));
		}
		tableDetail.repaint();
	}
}
