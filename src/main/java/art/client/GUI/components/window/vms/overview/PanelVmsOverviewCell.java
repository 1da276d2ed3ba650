package art.client.GUI.components.window.vms.overview;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Resumen de un panel de mensaje variable: nombre y mensajes, prioridad, brillo y tiempo que muestra
 */
public class PanelVmsOverviewCell extends FlatPanel {

	protected static final int ROW_HEIGHT = 24;
	protected final VmsGeneral vmsGeneral;
	protected final FlatTableInput table = new FlatTableInput(0.3f);
	private final int rows;

	public PanelVmsOverviewCell(VmsGeneral vmsGeneral, boolean showTitle) {
		super();
		this.vmsGeneral = vmsGeneral;
		table.addTextField(Shared.getMessage("Messages"), ROW_HEIGHT);
		table.addTextField(Shared.getMessage("Priority"), ROW_HEIGHT);
		table.addTextField(Shared.getMessage("Brightness"), ROW_HEIGHT);
		table.addTextField(Shared.getMessage("Timeout"), ROW_HEIGHT);
		rows = 4;
		table.setEditable(false);
		setLayout(new BorderLayout());
		if (showTitle) {
			add(new FlatTitle(vmsGeneral.toString(), 26), BorderLayout.NORTH);
		}
		add(table.getScrollPane(), BorderLayout.CENTER);
		reload();
	}

	/**
	 * @return alto de la tabla de datos (más el título)
	 */
	public int getDimensionHeightTable() {
		return (rows + 1) * ROW_HEIGHT + 26;
	}

	protected static String getMessagesText(List<VmsGeneralCommandsMessage> lmessage) {
		if (lmessage == null || lmessage.isEmpty()) {
			return Shared.getMessage("No message");
		}
		return lmessage.stream().map(m -> m.name != null ? m.name : "").collect(Collectors.joining(", "));
	}

	public void reload() {
		VmsGeneralStatus status = (VmsGeneralStatus) vmsGeneral.getDeviceStatus();
		if (status == null) {
			return;
		}
		table.setValue(Shared.getMessage("Messages"), getMessagesText(status.lcommandsMessage));
		table.setValue(Shared.getMessage("Priority"), String.valueOf(status.priority));
		table.setValue(Shared.getMessage("Brightness"), String.valueOf(status.brightnessLevel));
		table.setValue(Shared.getMessage("Timeout"), String.valueOf(status.timeout));
	}
}
