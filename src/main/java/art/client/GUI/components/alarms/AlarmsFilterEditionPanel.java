package art.client.GUI.components.alarms;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * Edicion de un filtro personalizado de la tabla de alarmas: nombre, filtros de estado, dispositivos
 * (tipos, grupos, nombres) y nombres de alarma separados por comas, y periodo de activacion.
 * "Add filter" crea (o sobrescribe) la pestaña del filtro en el AlarmsMainPanel.
 */
public class AlarmsFilterEditionPanel extends FlatPanel {

	private final AlarmsMainPanel mainPanel;

	private FlatTextField textName;
	private FlatCheckBox[] lcheck;
	private FlatTextField textDeviceTypes, textDeviceGroups, textDeviceNames, textAlarmNames;
	private FlatDatePicker pickerInitial, pickerEnd;

	public AlarmsFilterEditionPanel(AlarmsMainPanel mainPanel) {
		this.mainPanel = mainPanel;
		initialise();
	}

	private void initialise() {
		setLayout(new BorderLayout());

		FlatPanel form = new FlatPanel();
		form.setLayout(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

		int row = 0;
		textName = new FlatTextField();
		addRow(form, row++, Shared.getMessage("Filter name"), textName);

		AlarmsCustomFilter.Filter[] lfilter = AlarmsCustomFilter.Filter.values();
		lcheck = new FlatCheckBox[lfilter.length];
		FlatPanel panelChecks = new FlatPanel();
		panelChecks.setLayout(new GridBagLayout());
		for (int i = 0; i < lfilter.length; i++) {
			lcheck[i] = new FlatCheckBox(Shared.getMessage(lfilter[i].name()));
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = i % 2;
			c.gridy = i / 2;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1;
			panelChecks.add(lcheck[i], c);
		}
		addRow(form, row++, Shared.getMessage("Filters"), panelChecks);

		textDeviceTypes = new FlatTextField();
		addRow(form, row++, Shared.getMessage("Device types"), textDeviceTypes);
		textDeviceGroups = new FlatTextField();
		addRow(form, row++, Shared.getMessage("Device groups"), textDeviceGroups);
		textDeviceNames = new FlatTextField();
		addRow(form, row++, Shared.getMessage("Device names"), textDeviceNames);
		textAlarmNames = new FlatTextField();
		addRow(form, row++, Shared.getMessage("Alarm names"), textAlarmNames);

		pickerInitial = new FlatDatePicker(System.currentTimeMillis(), FlatDatePicker.TYPE_DATE_TIME, 0);
		addRow(form, row++, Shared.getMessage("Activation from"), pickerInitial);
		pickerEnd = new FlatDatePicker(System.currentTimeMillis(), FlatDatePicker.TYPE_DATE_TIME, 0);
		addRow(form, row++, Shared.getMessage("Activation to"), pickerEnd);

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.weighty = 1;
		form.add(new FlatPanel(), c);

		FlatButton buttonAdd = new FlatButton(Shared.getMessage("Add filter"));
		buttonAdd.addActionListener(e -> {
			AlarmsCustomFilter filter = getFilter();
			if (filter.filterName != null && !filter.filterName.isEmpty()) {
				mainPanel.addFilter(filter);
			}
		});

		FlatScrollPane scrollPane = new FlatScrollPane(form);
		add(scrollPane, BorderLayout.CENTER);
		add(buttonAdd, BorderLayout.SOUTH);
	}

	private void addRow(FlatPanel form, int row, String label, java.awt.Component component) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 0, 2, 8);
		form.add(new FlatLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 0, 2, 0);
		form.add(component, c);
	}

	/**
	 * Mostrar un filtro para editarlo
	 */
	public void loadFilter(AlarmsCustomFilter filter) {
		textName.setText(filter.filterName != null ? filter.filterName : "");
		for (int i = 0; i < lcheck.length; i++) {
			lcheck[i].setSelected(filter.tableFilters != null && i < filter.tableFilters.length && filter.tableFilters[i]);
		}
		textDeviceTypes.setText(String.join(", ", filter.lDeviceTypesFilter));
		textDeviceGroups.setText(String.join(", ", filter.lDeviceGroupsFilter));
		textDeviceNames.setText(String.join(", ", filter.lDeviceNameFilter));
		textAlarmNames.setText(String.join(", ", filter.lAlarmNameFilter));
		if (filter.timestampActivationInitial > 0) {
			pickerInitial.setTimestamp(filter.timestampActivationInitial);
		}
		if (filter.timestampActivationEnd > 0) {
			pickerEnd.setTimestamp(filter.timestampActivationEnd);
		}
	}

	private AlarmsCustomFilter getFilter() {
		AlarmsCustomFilter filter = new AlarmsCustomFilter(textName.isDefaultText() ? "" : textName.getText().trim());
		for (int i = 0; i < lcheck.length; i++) {
			filter.tableFilters[i] = lcheck[i].isSelected();
		}
		filter.lDeviceTypesFilter = getList(textDeviceTypes);
		filter.lDeviceGroupsFilter = getList(textDeviceGroups);
		filter.lDeviceNameFilter = getList(textDeviceNames);
		filter.lAlarmNameFilter = getList(textAlarmNames);
		filter.timestampActivationInitial = pickerInitial.getTimestamp();
		filter.timestampActivationEnd = pickerEnd.getTimestamp();
		return filter;
	}

	private static List<String> getList(FlatTextField textField) {
		List<String> list = new ArrayList<>();
		if (!textField.isDefaultText()) {
			for (String value : textField.getText().split(",")) {
				if (!value.trim().isEmpty()) {
					list.add(value.trim());
				}
			}
		}
		return list;
	}
}
