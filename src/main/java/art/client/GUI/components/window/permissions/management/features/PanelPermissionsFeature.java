package art.client.GUI.components.window.permissions.management.features;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.permissions.PermissionFeature;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

/**
 * Permisos sobre funciones de los usuarios seleccionados: cada función que se puede conceder
 * (ControllerTransactions.getPermissions) con su marca de concedida
 */
public class PanelPermissionsFeature extends ArticPanel {

	private final FlatTableVerticalFilter tableFeatures = new FlatTableVerticalFilter();
	private final List<FeatureBean> lFeatures = new ArrayList<>();
	private List<PermissionFeature> lUserFeatures = new ArrayList<>();
	private UpdatePermissionsListener listener = null;

	public PanelPermissionsFeature(ArticWindow window) {
		super(window);
		tableFeatures.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Granted"), "granted", 0.1f, true, true, SwingConstants.CENTER));
		tableFeatures.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Permission"), "permission", 0.45f, false, true, SwingConstants.LEFT));
		tableFeatures.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Feature"), "feature", 0.45f, false, true, SwingConstants.LEFT));
		tableFeatures.initialise();
		tableFeatures.setEditable(false);
		tableFeatures.addFlatTableListener(new MyFlatTableListener());
		setLayout(new BorderLayout());
		add(tableFeatures, BorderLayout.CENTER);
		reload();
	}

	public void setListener(UpdatePermissionsListener listener) {
		this.listener = listener;
	}

	public void setPermissionFeaturesUser(List<PermissionFeature> lPermissionFeature) {
		lUserFeatures = lPermissionFeature != null ? lPermissionFeature : new ArrayList<>();
		for (FeatureBean bean : lFeatures) {
			bean.granted = lUserFeatures.stream().anyMatch(p -> bean.permission.equals(p.permission) && bean.feature.equals(p.feature));
		}
		tableFeatures.repaint();
	}

	public void setEditable(boolean value) {
		tableFeatures.setEditable(value);
	}

	@Override
	public void reload() {
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			lFeatures.clear();
			for (PermissionFeature permissionFeature : controller.getPermissions(Shared.configuration.general.language).lpermission) {
				lFeatures.add(new FeatureBean(permissionFeature.permission, permissionFeature.feature));
			}
			tableFeatures.tableData.setData(lFeatures);
			setPermissionFeaturesUser(lUserFeatures);
		} catch (Exception ex) {
			Logger.getLogger(PanelPermissionsFeature.class.getName()).log(Level.INFO, "", ex);
		}
	}

	@Override
	public void deselection() {
		super.deselection();
		tableFeatures.clearSelection();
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

	public class FeatureBean {
		public boolean granted = false;
		public String permission;
		public String feature;

		public FeatureBean(String permission, String feature) {
			this.permission = permission;
			this.feature = feature;
		}
	}

	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void modified(Object object) {
			if (listener == null) {
				return;
			}
			List<PermissionFeature> lGranted = new ArrayList<>();
			for (FeatureBean bean : lFeatures) {
				if (bean.granted) {
					PermissionFeature permissionFeature = new PermissionFeature();
					permissionFeature.permission = bean.permission;
					permissionFeature.feature = bean.feature;
					lGranted.add(permissionFeature);
				}
			}
			listener.updateFeaturePermissions(lGranted);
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
				for (Object object : objects) {
					((FeatureBean) object).granted = Boolean.TRUE.equals(((FlatComboBox) source).getSelectedItem());
				}
				modified(null);
			}
		}
	}
}
