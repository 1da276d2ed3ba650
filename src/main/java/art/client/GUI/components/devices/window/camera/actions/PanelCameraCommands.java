package art.client.GUI.components.devices.window.camera.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands of a camera: share or unshare the video of the camera on each of its transcoders
 */
public class PanelCameraCommands extends PanelDeviceCommands {

	private static final int NO_CHANGE = 0;
	private static final int SHARE = 1;
	private static final int UNSHARE = 2;

	private final Camera camera;
	private FlatTableInput tableTranscoders = null;
	// Row name of each transcoder
	private final Map<String, String> mapTranscoders = new LinkedHashMap<>();

	/**
	 * Constructor
	 * @param camera Camera
	 * @param commands Commands to load (may be empty)
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelCameraCommands(Camera camera, CameraCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(camera, (commands != null) ? commands : new CameraCommands(), tableResults, flatTabbedPane);
		this.camera = camera;
		initialise();
		loadCommands((CameraCommands) getDeviceCommands());
	}

	@Override
	protected void initialise() {
		super.initialise();
		tableTranscoders = new FlatTableInput(250);
		tableTranscoders.addTitle(Shared.getMessage("Transcoders"));

		Object[] options = new Object[] {Shared.getMessage("No change"), Shared.getMessage("Share"), Shared.getMessage("Unshare")};
		for (String transcoder : getTranscoders()) {
			String status = isShared(transcoder) ? Shared.getMessage("shared") : Shared.getMessage("not shared");
			String rowName = transcoder + " (" + status + ")";
			mapTranscoders.put(transcoder, rowName);
			tableTranscoders.addComboBox(rowName, options);
		}
		if (mapTranscoders.isEmpty()) {
			tableTranscoders.addTextField(Shared.getMessage("Transcoders"));
			tableTranscoders.setValue(Shared.getMessage("Transcoders"), Shared.getMessage("The camera has no transcoders"));
			tableTranscoders.setEditable(Shared.getMessage("Transcoders"), false);
		}

		setLayout(new BorderLayout());
		add(tableTranscoders.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * @return Names of the transcoders of the camera (status) and of the commands
	 */
	private List<String> getTranscoders() {
		List<String> result = new ArrayList<>();
		try {
			for (CameraStatusTranscoder transcoder : camera.getDeviceStatus().ltranscoder) {
				if (transcoder.transcoder != null && !result.contains(transcoder.transcoder)) {
					result.add(transcoder.transcoder);
				}
			}
		} catch (Exception e) {
		}
		try {
			for (CameraCommandsTranscoder transcoder : ((CameraCommands) getDeviceCommands()).ltranscoders) {
				if (transcoder.transcoder != null && !result.contains(transcoder.transcoder)) {
					result.add(transcoder.transcoder);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	private boolean isShared(String name) {
		try {
			for (CameraStatusTranscoder transcoder : camera.getDeviceStatus().ltranscoder) {
				if (name.equals(transcoder.transcoder)) {
					return transcoder.shared;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private void loadCommands(CameraCommands commands) {
		if (commands == null || commands.ltranscoders == null) {
			return;
		}
		for (CameraCommandsTranscoder transcoder : commands.ltranscoders) {
			String rowName = mapTranscoders.get(transcoder.transcoder);
			if (rowName != null) {
				tableTranscoders.setValueIndex(rowName, (transcoder.shared == CameraCommandsTranscoder.SHARED_YES) ? SHARE : UNSHARE);
			}
		}
	}

	@Override
	public void fillCommands() {
		CameraCommands commands = new CameraCommands();
		for (Map.Entry<String, String> entry : mapTranscoders.entrySet()) {
			int option = tableTranscoders.getValueIndex(entry.getValue());
			if (option == NO_CHANGE) {
				continue;
			}
			CameraCommandsTranscoder transcoder = new CameraCommandsTranscoder();
			transcoder.transcoder = entry.getKey();
			transcoder.shared = (option == SHARE) ? CameraCommandsTranscoder.SHARED_YES : CameraCommandsTranscoder.SHARED_NO;
			commands.ltranscoders.add(transcoder);
		}
		setDeviceCommands(commands);
	}

	@Override
	protected void sendActions() {
		fillCommands();
		super.sendActions();
	}
}
