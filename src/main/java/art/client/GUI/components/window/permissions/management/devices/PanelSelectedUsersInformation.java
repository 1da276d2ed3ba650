package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.user.UserIdentification;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Usuarios seleccionados en la gestión de permisos
 */
public class PanelSelectedUsersInformation extends ArticPanel {

	private final FlatTableVerticalFilter tableUsers = new FlatTableVerticalFilter();
	private List<UserIdentification> lUsers = new ArrayList<>();

	public PanelSelectedUsersInformation(ArticWindow window) {
		super(window);
		tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Username"), "username", 1.0f, false, true, SwingConstants.LEFT));
		tableUsers.initialise();
		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);
		setLayout(new BorderLayout());
		add(tableUsers, BorderLayout.CENTER);
	}

	public void setSelectedUsers(List<UserIdentification> lUsers) {
		this.lUsers = lUsers != null ? lUsers : new ArrayList<>();
		reload();
	}

	@Override
	public void reload() {
		tableUsers.tableData.setData(lUsers);
		tableUsers.repaint();
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}
}
