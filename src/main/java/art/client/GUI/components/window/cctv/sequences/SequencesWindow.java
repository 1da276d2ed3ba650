package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.user.User;
import art.library.model.devices.user.configuration.UserConfigurationVideo;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Secuencias de cámaras del usuario de la sesión: crearlas, renombrarlas, cambiar sus cámaras y borrarlas
 * (se guardan en la configuración de vídeo del usuario)
 */
public class SequencesWindow extends ArticWindow {

	private final PanelSequencesInformation panelSequencesInformation = new PanelSequencesInformation();
	private final FlatTableVerticalFilter tableCameras = new FlatTableVerticalFilter();
	private final FlatLabel labelCameras = new FlatLabel("");

	public SequencesWindow() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));
		setTitle(Shared.getMessage("Sequences manager"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		addButtonSeparator();
		addButtonMenu(button("&New", evt -> newSequence()));
		addButtonMenu(button("Re&name", evt -> renameSequence()));
		addButtonMenu(button("&Save cameras", evt -> saveCameras()));
		addButtonMenu(button("&Delete", evt -> deleteSequence()));

		tableCameras.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Camera"), "name", 1.0f, false, true, SwingConstants.LEFT));
		tableCameras.initialise();
		tableCameras.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableCameras.setEditable(false);
		tableCameras.allowEditing(false);

		panelSequencesInformation.addFlatTreeListener(new FlatTreeListener() {
			@Override
			public void selected(List<Object> listObjects) {
				showCameras(panelSequencesInformation.getSelected());
			}

			@Override
			public void doubleClick(Object object) {
			}

			@Override
			public void tooltip(Object object, Component component, MouseEvent event) {
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			@Override
			public void dragDrop(Object object) {
			}

			@Override
			public void dragging(Object object) {
			}

			@Override
			public void checked() {
			}
		});

		FlatPanel panelLeft = new FlatPanel(new BorderLayout());
		panelLeft.setPreferredSize(new Dimension(350, 0));
		panelLeft.add(panelSequencesInformation, BorderLayout.CENTER);
		panelLeft.add(labelCameras, BorderLayout.SOUTH);
		FlatPanel panelRight = new FlatPanel(new BorderLayout());
		panelRight.add(new FlatTitle(Shared.getMessage("Cameras of the sequence"), 26), BorderLayout.NORTH);
		panelRight.add(tableCameras, BorderLayout.CENTER);
		FlatSplitPane split = new FlatSplitPane();
		split.setLeftComponent(panelLeft);
		split.setRightComponent(panelRight);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	private static FlatButton button(String text, java.awt.event.ActionListener listener) {
		FlatButton button = new FlatButton(Shared.getMessage(text));
		button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
		button.addActionListener(listener);
		return button;
	}

	@Override
	public void reload() {
		super.reload();
		try {
			panelSequencesInformation.reload(Shared.model.modelSession.getSessionListCameraSequence());
		} catch (Exception e) {
		}
		List<MyCamera> lcamera = new ArrayList<>();
		for (Device device : Shared.model.modelDevices.getDevicesListRead(Camera.class.getName())) {
			lcamera.add(new MyCamera(device));
		}
		tableCameras.tableData.setData(lcamera.toArray());
		showCameras(null);
	}

	private void showCameras(CameraInformationSequence sequence) {
		labelCameras.setText((sequence == null) ? "" : sequence.lcamera.stream().map(identifier -> {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			return (device != null) ? device.getDeviceInformation().getName() : identifier;
		}).collect(Collectors.joining(", ")));
	}

	private List<String> getSelectedCameras() {
		List<String> lidentifier = new ArrayList<>();
		for (Object object : tableCameras.getSelectedData()) {
			lidentifier.add(((MyCamera) object).identifier);
		}
		return lidentifier;
	}

	private void newSequence() {
		String name = FlatDialog.showDialogInput(this, Shared.getMessage("New sequence"), Shared.getMessage("Name"), true, FlatDialog.INPUT);
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		CameraInformationSequence sequence = new CameraInformationSequence();
		sequence.name = name.trim();
		sequence.lcamera = getSelectedCameras();
		change(lsequence -> lsequence.add(sequence));
	}

	private void renameSequence() {
		CameraInformationSequence selected = panelSequencesInformation.getSelected();
		if (selected == null) {
			return;
		}
		String name = FlatDialog.showDialogInput(this, Shared.getMessage("Rename sequence"), Shared.getMessage("Name") + ": " + selected.name, true, FlatDialog.INPUT);
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		change(lsequence -> lsequence.stream().filter(sequence -> sequence.name.equals(selected.name)).forEach(sequence -> sequence.name = name.trim()));
	}

	private void saveCameras() {
		CameraInformationSequence selected = panelSequencesInformation.getSelected();
		if (selected == null) {
			return;
		}
		List<String> lcamera = getSelectedCameras();
		change(lsequence -> lsequence.stream().filter(sequence -> sequence.name.equals(selected.name)).forEach(sequence -> sequence.lcamera = lcamera));
	}

	private void deleteSequence() {
		CameraInformationSequence selected = panelSequencesInformation.getSelected();
		if (selected == null || FlatDialog.showDialog(this, Shared.getMessage("Confirmation"),
				Shared.getMessage("Delete the sequence") + " " + selected.name + "?", true, FlatDialog.QUESTION) != 0) {
			return;
		}
		change(lsequence -> lsequence.removeIf(sequence -> sequence.name.equals(selected.name)));
	}

	/**
	 * Changes the sequences of the user of the session and saves the user
	 */
	private void change(Consumer<List<CameraInformationSequence>> change) {
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			User user = controller.getUsers(new String[] { Shared.model.currentSession.getUsernames()[0] }, 0)[0];
			if (user.getDeviceConfiguration().video == null) {
				user.getDeviceConfiguration().video = new UserConfigurationVideo();
			}
			change.accept(user.getDeviceConfiguration().video.lcameraSequence);
			if (!controller.addUsers(new User[] { user })) {
				throw new Exception(Shared.getMessage("The sequences have not been saved"));
			}
		} catch (Exception e) {
			FlatDialog.showDialog(this, Shared.getMessage("Error"), e.getMessage(), true, FlatDialog.ERROR);
		}
		reload();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}

	/**
	 * A camera of the table
	 */
	public static class MyCamera {
		public String identifier;
		public String name;

		MyCamera(Device device) {
			identifier = device.getIdentifier();
			name = device.getDeviceInformation().getName();
		}
	}
}
