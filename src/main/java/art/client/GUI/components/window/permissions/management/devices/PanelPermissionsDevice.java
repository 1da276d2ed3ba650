package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.models.Shared;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.PermissionDevice;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Permisos de lectura y escritura de los usuarios seleccionados sobre cada dispositivo
 */
public class PanelPermissionsDevice extends ArticPanel {

	private final FlatTableVerticalFilter tableDevices = new FlatTableVerticalFilter();
	private final List<DeviceBean> lDevices = new ArrayList<>();
	private UserPermission userPermission = new UserPermission();
	private UpdatePermissionsListener listener = null;

	public PanelPermissionsDevice(ArticWindow window) {
		super(window);
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Read"), "read", 0.1f, true, true, SwingConstants.CENTER));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Write"), "write", 0.1f, true, true, SwingConstants.CENTER));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "name", 0.5f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.3f, false, true, SwingConstants.LEFT));
		tableDevices.initialise();
		tableDevices.setEditable(false);
		tableDevices.addFlatTableListener(new MyFlatTableListener());
		setLayout(new BorderLayout());
		add(tableDevices, BorderLayout.CENTER);
		reload();
	}

	public void setListener(UpdatePermissionsListener listener) {
		this.listener = listener;
	}

	public void setPermissionsDeviceUser(UserPermission userPermission) {
		this.userPermission = userPermission != null ? userPermission : new UserPermission();
		for (DeviceBean bean : lDevices) {
			bean.read = contains(this.userPermission.lPermissionDeviceRead, bean.identifier);
			bean.write = contains(this.userPermission.lPermissionDeviceWrite, bean.identifier);
		}
		tableDevices.repaint();
	}

	private static boolean contains(List<PermissionDevice> lPermission, String identifier) {
		return lPermission != null && lPermission.stream().anyMatch(p -> identifier.equals(p.deviceIdentifier));
	}

	public void setEditable(boolean value) {
		tableDevices.setEditable(value);
	}

	@Override
	public void reload() {
		lDevices.clear();
		try {
			for (Device device : Shared.model.modelDevices.getDevicesList()) {
				lDevices.add(new DeviceBean(device));
			}
		} catch (Exception e) {
		}
		tableDevices.tableData.setData(lDevices);
		setPermissionsDeviceUser(userPermission);
	}

	@Override
	public void deselection() {
		super.deselection();
		tableDevices.clearSelection();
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
		setEditable(value);
	}

	public class DeviceBean {
		public boolean read = false;
		public boolean write = false;
		public String identifier;
		public String name;
		public String type;
		private final String clazz;

		public DeviceBean(Device device) {
			this.identifier = device.getIdentifier();
			this.name = device.toString();
			this.clazz = device.getClass().getName();
			this.type = device.getClass().getSimpleName();
		}

		private PermissionDevice toPermission() {
			PermissionDevice permission = new PermissionDevice();
			permission.clazz = clazz;
			permission.deviceIdentifier = identifier;
			return permission;
		}
	}

	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void modified(Object object) {
			if (listener == null) {
				return;
			}
			List<PermissionDevice> lRead = new ArrayList<>();
			List<PermissionDevice> lWrite = new ArrayList<>();
			for (DeviceBean bean : lDevices) {
				if (bean.read) {
					lRead.add(bean.toPermission());
				}
				if (bean.write) {
					lWrite.add(bean.toPermission());
				}
			}
			listener.updateDevicePermissionsRead(lRead);
			listener.updateDevicePermissionsWrite(lWrite);
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {
		}

		@Override
		public void add(int index) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}

		@Override
		public void button(Object source, Object[] objects) {
			if (source instanceof FlatComboBox) {
				boolean value = Boolean.TRUE.equals(((FlatComboBox) source).getSelectedItem());
				for (Object object : objects) {
					if (Shared.getMessage("Read").equals(((FlatComboBox) source).getName()))
						((DeviceBean) object).read = value;
					else
						((DeviceBean) object).write = value;
				}
				modified(null);
			}
		}
	}
}
