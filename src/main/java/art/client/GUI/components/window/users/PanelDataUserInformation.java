package art.client.GUI.components.window.users;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.user.User;

import java.awt.BorderLayout;

/**
 * Datos del usuario seleccionado en la gestión de usuarios: nombre, grupo, rol, contraseña (con confirmación)
 */
public class PanelDataUserInformation extends ArticPanel {

	private static final String USERNAME = "Username";
	private static final String GROUP = "Group";
	private static final String ROLE = "Role";
	private static final String PASSWORD = "Password";
	private static final String CONFIRM = "Confirm password";
	private static final String GROUP_MANAGER = "Group manager";

	private final FlatTableInput table = new FlatTableInput(0.35f);
	private User record = null;

	public PanelDataUserInformation(ArticWindow window) {
		super(window);
		table.addTextField(Shared.getMessage(USERNAME));
		table.addTextField(Shared.getMessage(GROUP));
		table.addTextField(Shared.getMessage(ROLE));
		table.addPasswordField(Shared.getMessage(PASSWORD));
		table.addPasswordField(Shared.getMessage(CONFIRM));
		table.addCheckBox(Shared.getMessage(GROUP_MANAGER), Shared.getMessage("Yes"), Shared.getMessage("No"));
		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
		edit(false);
	}

	public void setRecord(User user) {
		record = user;
		table.setValue(Shared.getMessage(USERNAME), user.username);
		table.setValue(Shared.getMessage(GROUP), user.getDeviceInformation().group);
		table.setValue(Shared.getMessage(ROLE), user.getDeviceInformation().role);
		table.setValue(Shared.getMessage(PASSWORD), user.getDeviceInformation().password);
		table.setValue(Shared.getMessage(CONFIRM), user.getDeviceInformation().password);
		table.setValue(Shared.getMessage(GROUP_MANAGER), user.getDeviceInformation().groupManager);
	}

	/**
	 * @return el usuario con los valores de los campos, o null si no hay usuario
	 */
	public User getRecord() {
		if (record == null) {
			return null;
		}
		record.username = getText(USERNAME);
		record.getDeviceInformation().group = getText(GROUP);
		record.getDeviceInformation().role = getText(ROLE);
		record.getDeviceInformation().password = getText(PASSWORD);
		Object groupManager = table.getValue(Shared.getMessage(GROUP_MANAGER));
		record.getDeviceInformation().groupManager = groupManager instanceof Boolean && (Boolean) groupManager;
		return record;
	}

	public void clearRecord() {
		record = null;
		for (String name : new String[] { USERNAME, GROUP, ROLE, PASSWORD, CONFIRM }) {
			table.setValue(Shared.getMessage(name), "");
		}
		table.setValue(Shared.getMessage(GROUP_MANAGER), false);
	}

	/**
	 * @return true si la contraseña y su confirmación coinciden
	 */
	public boolean isPasswordConfirmed(User user) {
		String password = getText(PASSWORD);
		return password.equals(getText(CONFIRM)) && password.equals(String.valueOf(user.getDeviceInformation().password));
	}

	private String getText(String name) {
		Object value = table.getValue(Shared.getMessage(name));
		return value != null ? value.toString() : "";
	}

	@Override
	public void reload() {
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
		table.setEditable(value);
		table.setEditable(Shared.getMessage(ROLE), false);   // the server's: ControllerTransactions.addUsers does not send it
	}
}
