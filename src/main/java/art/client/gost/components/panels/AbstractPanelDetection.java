package art.client.gost.components.panels;

import art.client.gost.Gost;
import art.client.gost.components.tables.AbstractTableDetections;
import art.client.gost.interfaces.IDetectionState;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.utils.resources.Resources;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

/**
 * Panel with the information of a detection of a device. The subclasses build the detection panel;
 * this one keeps the changed parameters and sends them to the device server (setDetection) when saved.
 *
 * @param <D> device type
 * @param <T> detection type
 */
public abstract class AbstractPanelDetection<D extends Device, T> extends FlatPanel {

	private static final FlatToast toast = new FlatToast();

	protected final D device;
	protected final IDetectionState[] states;

	private T currentDetection;
	private T originalDetectionClone;
	private AbstractTableDetections parentTable = null;
	private boolean editing = false;
	private final List<InteropParameter> lParameters = new ArrayList<>();

	private FlatButton buttonSave;

	protected abstract void edit(boolean value);

	protected abstract void reloadPanel(T detection);

	protected abstract Component getDetectionPanel();

	protected abstract long getDetectionIdentifier(T detection);

	protected abstract Optional<String> validateChanges(T detection);

	public AbstractPanelDetection(D device, T detection, IDetectionState[] states) {
		this.device = device;
		this.states = states;
		this.currentDetection = detection;
		initialise();
		// the table reloads the detection once the subclass is built (its fields are not set yet here)
	}

	private void initialise() {
		buttonSave = new FlatButton(Gost.getMessage("Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.addActionListener(evt -> save());
		buttonSave.setEnabled(false);

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new BorderLayout());
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.setRaisedBorder(1, 0, 0, 0);
		panelButtons.add(buttonSave, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(getDetectionPanel(), BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
	}

	public T getCurrentDetection() {
		return currentDetection;
	}

	public void reload(T detection) {
		this.currentDetection = detection;
		try {
			this.originalDetectionClone = (T) Serialization.clone(detection);
		} catch (Exception e) {
			this.originalDetectionClone = detection;
		}
		lParameters.clear();
		SwingUtilities.invokeLater(() -> {
			reloadPanel(detection);
			edit(editing);
			revalidate();
			repaint();
		});
	}

	/**
	 * @return copia de la detección tal como se cargó, sin los cambios locales
	 */
	public T getOriginalDetectionClone() {
		return originalDetectionClone;
	}

	public void setParentTable(AbstractTableDetections parentTable) {
		this.parentTable = parentTable;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		buttonSave.setEnabled(editing);
		edit(editing);
	}

	public boolean isEditing() {
		return editing;
	}

	// Changed parameters, sent with setDetection -----------------------------------------------------

	public void addParameter(InteropParameter parameter) {
		removeParameter(parameter.name);
		lParameters.add(parameter);
	}

	public void removeParameter(String name) {
		lParameters.removeIf(p -> p.name.equals(name));
	}

	public Optional<InteropParameter> getParameter(String name) {
		return lParameters.stream().filter(p -> p.name.equals(name)).findAny();
	}

	private void save() {
		Optional<String> error = validateChanges(currentDetection);
		if (error.isPresent()) {
			showToastError(error.get());
			return;
		}
		try {
			InteropParameters parameters = Gost.getConfiguration().getSessionParameters("setDetection");
			parameters.addParameter(new InteropParameter("number", String.valueOf(getDetectionIdentifier(currentDetection))));
			lParameters.forEach(parameters::addParameter);
			InteropResponse response = device.invoke("art", parameters);
			if ((Boolean) response.getResponse()) {
				lParameters.clear();
				if (parentTable != null) {
					parentTable.detectionChanged(currentDetection);
				}
				showToastInfo(Gost.getMessage("Detection updated"));
			} else {
				showToastError(Gost.getMessage("Detection cannot be updated"));
			}
		} catch (Exception ex) {
			showToastError(ex.getMessage());
		}
	}

	// Helpers -------------------------------------------------------------------------------------

	protected void showToastInfo(String message) {
		toast.show(SwingUtilities.getWindowAncestor(this), message, FlatToast.INFORMATION_TOAST);
	}

	protected void showToastError(String message) {
		toast.show(SwingUtilities.getWindowAncestor(this), message, FlatToast.ERROR_TOAST);
	}

	protected FlatPanel getPanelWithBorders(Component com, int top, int left, int bottom, int right) {
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(com, BorderLayout.CENTER);
		panel.setRaisedBorder(top, left, bottom, right);
		return panel;
	}
}
