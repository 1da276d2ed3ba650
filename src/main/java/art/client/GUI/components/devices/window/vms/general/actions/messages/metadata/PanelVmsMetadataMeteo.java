/*
 * Edits the meteo conditions of a VMS macro. The user double-clicks a Meteo device in a tree, and
 * the panel then shows one row per installed sensor. A row is either a numeric threshold with a
 * comparison operator or a pick list of weather conditions. Each row registers itself in
 * lMeteoComponents under its sensor name when it is built. Its checkbox listener adds or removes
 * the row's VmsMacroMeteo in the macro's meteoMacros list. loadMacro finds rows by sensor name, so
 * it only has an effect after getPanelMacroFields has built the rows for the current device.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.status.MeteoStatusSensor;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.model.transactions.vms.macro.VmsMacroMeteo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PanelVmsMetadataMeteo extends AbstractPanelMetadataGeneral {

	//region enum
	public enum METEO_MACRO_TYPE {
		CONDITION(2),
		VALUE(3);

		private final int type;

		METEO_MACRO_TYPE(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	//endregion

	//region Fields
	protected HashMap<String, MyAbstractMeteoComponent> lMeteoComponents = new HashMap<>();

	/**
	 * Read-only one-row table in the header that shows the selected device.
	 */
	private FlatTableInput tableTextField;
	/**
	 * Tree of Meteo devices. The double-click handler re-adds it to the body after the fields
	 * panel is rebuilt.
	 */
	private PanelTreeDevices treeDevices;
	//endregion

	//region Constructors
	public PanelVmsMetadataMeteo(VmsMacro vmsMacro, METEO_MACRO_TYPE macroType) {
		super(vmsMacro);
		// Overwrites any type the macro already had with the code of the chosen enum constant.
		getMacro().type = macroType.getType();
	}
	//endregion

	//region Methods
	@Override
	protected void initialiseChild() {
		// If the stored identifier does not resolve to a Meteo, it is dropped so the panel opens
		// with no device selected.
		if (getMacro().device != null && !(Shared.model.modelDevices.getDevice(getMacro().device) instanceof Meteo)) {
			getMacro().device = null;
		}
		if(lMeteoComponents == null) lMeteoComponents = new HashMap<>();

		FlatPanel panelHeader = new FlatPanel();
		FlatPanel panelTable = new FlatPanel();

		tableTextField = new FlatTableInput(200);
		tableTextField.addTextField(Shared.getMessage("Selected device"));
		tableTextField.setEditable(false);

		panelTable.setRaisedBorder(1, 0, 0, 0);
		panelTable.setLayout(new BorderLayout());
		panelTable.add(tableTextField.getScrollPane());

		panelHeader.setLayout(new BorderLayout());
		panelHeader.add(panelTable, BorderLayout.CENTER);
		panelHeader.setPreferredSize(new Dimension(0, tableTextField.getDimensionHeight()));


		final FlatPanel panel_body = new FlatPanel();
		treeDevices = new PanelTreeDevices(Shared.getMessage("Devices"));
		treeDevices.setRaisedBorder(0, 0, 0, 0);
		// Double-clicking a device makes it the macro's device and rebuilds the sensor rows under
		// the tree.
		treeDevices.treeFilter.addListener(ArticSwingUtils.getTreeListenerDoubleClick(obj -> {
			if(obj instanceof Device) {
				Device d = (Device)obj;
				// Choosing a device other than the stored one clears the existing conditions.
				// Double-clicking the same device keeps them.
				if (getMacro().meteoMacros != null && !d.getIdentifier().equals(getMacro().device)) {
					getMacro().meteoMacros.clear();
				}
				getMacro().device = d.getIdentifier();
				tableTextField.setValue(Shared.getMessage("Selected device"), d.toString());
				tableTextField.repaint();
				// The body is emptied and refilled. getPanelMacroFields clears lMeteoComponents
				// before the new rows register, so the rows of the previous device leave the map.
				panel_body.removeAll();
				panel_body.add(getPanelMacroFields(d), BorderLayout.NORTH);
				panel_body.add(treeDevices, BorderLayout.CENTER);
			}
			// Runs for any double-clicked node, including ones that are not devices.
			revalidate();
			repaint();
		}));
		if (getMacro().device != null && !getMacro().device.isEmpty()) {
			// The lookup only fills the display, so an exception here leaves the field blank and
			// does not stop the panel from being built.
			try {
				tableTextField.setValue(Shared.getMessage("Selected device"), Shared.model.modelDevices.getDevice(getMacro().device).toString());
			} catch (Exception ignore) { }
		}

		panel_body.setLayout(new BorderLayout());
		// Builds the rows for the stored device when the panel opens. A null lookup result falls
		// to the empty-panel branch of getPanelMacroFields.
		if(getMacro().device != null) {
			panel_body.add(getPanelMacroFields(Shared.model.modelDevices.getDevice(getMacro().device)), BorderLayout.NORTH);
		}
		panel_body.add(treeDevices, BorderLayout.CENTER);

		// Slot 1 holds the header with the selected device, and slot 2 holds the sensor rows above
		// the tree.
		super.setPanel(1, panelHeader);
		super.setPanel(2, panel_body);
		// Only Meteo devices are offered in the tree.
		treeDevices.reload(Shared.model.modelDevices.getDevicesList().stream().filter(device -> device instanceof Meteo).collect(Collectors.toList()));
		revalidate();
		repaint();
	}

	@Override
	protected FlatPanel getPanelMacroFields(Device device) {
		// Any other device type, and null, gets an empty panel. Otherwise the sensors are split
		// into threshold rows and weather-condition rows, and each group is shown under its own
		// title.
		if (device != null && device instanceof Meteo) {
			List<MeteoStatusSensor> lMeteoStatusSensor = getSensors(Meteo.class.cast(device));
			// Must run before the rows are built, because each row puts itself into the map in its
			// constructor. Clearing afterwards would empty the map of the new rows.
			lMeteoComponents.clear();
			final FlatPanel panelOutput = new FlatPanel();
			List<MyAbstractMeteoComponent> sensorComponents = new ArrayList<>();
			List<MyAbstractMeteoComponent> weatherComponents = new ArrayList<>();

			for (MeteoStatusSensor meteoSensor : lMeteoStatusSensor) {
				if (!isStaticUnitsSensor(meteoSensor)) {
					sensorComponents.add(new MyMeteoSensorComponent(meteoSensor));
				} else {
					weatherComponents.add(new MyMeteoWeatherConditionComponent(meteoSensor));
				}
			}
			FlatTableInput tableSensors = new FlatTableInput(300);
			tableSensors.addTitle(Shared.getMessage("Sensors"));
			for (MyAbstractMeteoComponent com : sensorComponents) {
				// A row with an empty sensor name is not shown, but its constructor has still put
				// it into lMeteoComponents.
				if (!com.getSensorName().equals(""))
					tableSensors.addComponent(com.getSensorName(), com);
			}
			tableSensors.addTitle(Shared.getMessage("Weather conditions"));
			for (MyAbstractMeteoComponent com : weatherComponents) {
				if (!com.getSensorName().equals(""))
					tableSensors.addComponent(com.getSensorName(), com);
			}
			tableSensors.revalidate();
			// Height comes from the table content. A width of 0 leaves the width to the enclosing
			// BorderLayout.
			tableSensors.setPreferredSize(new Dimension(0, tableSensors.getDimensionHeight()));
			panelOutput.setLayout(new BorderLayout());
			panelOutput.add(tableSensors.getScrollPane(), BorderLayout.CENTER);
			panelOutput.setPreferredSize(new Dimension(0, tableSensors.getDimensionHeight()));
			return panelOutput;
		} else {
			return new FlatPanel();
		}
	}

	/**
	 * Formats the value 1.0 for the sensor's type. A sensor whose text is the plain number "1.0"
	 * gets a threshold row, and any other text marks it as a condition sensor with a pick list.
	 */
	protected boolean isStaticUnitsSensor(MeteoStatusSensor sensor) {
		return !MeteoStatusSensor.getText(sensor.type, 1.0).equals("1.0");
	}

	@Override
	protected void loadMacro(VmsMacro macro) {
		// Each stored condition is matched to a row by the name derived from its sensor code.
		// Conditions with no row for the current device are skipped.
		for (VmsMacroMeteo vmsMacroMto : macro.meteoMacros) {
			MyAbstractMeteoComponent abstractMeteoComponent = lMeteoComponents.get(MeteoStatusSensor.getSensorName(vmsMacroMto.sensor));
			if (abstractMeteoComponent != null) {
				abstractMeteoComponent.loadMacro(vmsMacroMto);
			}
		}
	}

	@Override
	public void clearMacro() {
		// Every row, including those hidden for an empty name, is reset through its own
		// clearComponent.
		for (MyAbstractMeteoComponent abstractMeteoComponent : lMeteoComponents.values()) {
			abstractMeteoComponent.clearComponent();
		}
	}

	//region Internal logic
	protected List<MeteoStatusSensor> getSensors(Meteo meteo) {
		// Turns each installed sensor code into a bare MeteoStatusSensor and drops those whose
		// name is "Unknown".
		return meteo.getDeviceInformation().installedSensors.stream()
			.map(this::getMeteoSensor)
			.filter(sensor -> !sensor.getName().equals("Unknown"))
			.collect(Collectors.toList());
	}

	/**
	 * Only the type is set. The other fields keep their defaults until a caller sets them.
	 */
	protected MeteoStatusSensor getMeteoSensor(Integer sensorType) {
		MeteoStatusSensor sensor = new MeteoStatusSensor();
		sensor.type = sensorType;
		return sensor;
	}

	/**
	 * Base of a sensor row. It holds the checkbox, the sensor, and the VmsMacroMeteo the row
	 * edits. initialise runs inside this constructor, before subclass field initialisers, so a
	 * subclass field given an initialiser would overwrite what initialise assigned.
	 */
	protected abstract class MyAbstractMeteoComponent extends FlatPanel {
		protected VmsMacroMeteo vmsMacroMeteo;
		protected MeteoStatusSensor sensor;

		protected FlatCheckBox chboxEnabled;

		/**
		 * Order matters: initialise creates the controls that setEnabled(false) then disables, and
		 * the row is registered last under its sensor name.
		 */
		public MyAbstractMeteoComponent(MeteoStatusSensor sensor) {
			this.sensor = sensor;
			initialise();
			setEnabled(false);
			lMeteoComponents.put(getSensorName(), this);
		}

		protected abstract void initialise();

		public String getSensorName() {
			return sensor.getSensorName();
		}

		public abstract void setEnabled(boolean b);

		public abstract void loadMacro(VmsMacroMeteo mtoMacro);

		public abstract void clearComponent();

		/**
		 * Shared checkbox handler. It enables or disables the row's inputs, removes the row's
		 * object from meteoMacros on uncheck or adds it on check, and then copies the state into
		 * active.
		 */
		protected class MyActionListener implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean cboxState = ((FlatCheckBox) e.getSource()).isSelected();
				MyAbstractMeteoComponent.this.setEnabled(cboxState);
				if (PanelVmsMetadataMeteo.this.getMacro() != null && PanelVmsMetadataMeteo.this.getMacro().meteoMacros != null) {
					if (!cboxState && PanelVmsMetadataMeteo.this.getMacro().meteoMacros.contains(MyAbstractMeteoComponent.this.vmsMacroMeteo)) {
						PanelVmsMetadataMeteo.this.getMacro().meteoMacros.remove(MyAbstractMeteoComponent.this.vmsMacroMeteo);
					} else if (cboxState) {
						PanelVmsMetadataMeteo.this.getMacro().meteoMacros.add(MyAbstractMeteoComponent.this.vmsMacroMeteo);
					}
				}
				MyAbstractMeteoComponent.this.vmsMacroMeteo.active = cboxState;
			}
		}
	}

	/**
	 * Comparison operators. toString gives the localised display name, and getFilterValue gives
	 * the operator string stored in VmsMacroMeteo.filter.
	 */
	enum FILTER {
		GREATHER("Greather than", ">"),
		GREATHER_OR_EQUAL("Greather or equal than", ">="),
		LOWER("Lower than", "<"),
		LOWER_OR_EQUAL("Lower or equal than", "<="),
		EQUAL("Equal", "=="),
		NOT_EQUAL("Not equal", "!=");

		private final String filterName;
		private final String filterValue;

		FILTER(String filterName, String filterValue) {
			this.filterName = filterName;
			this.filterValue = filterValue;
		}

		@Override
		public String toString() {
			return Shared.getMessage(filterName);
		}

		public String getFilterValue() {
			return filterValue;
		}

		/**
		 * Returns empty for an operator string that matches no constant, including null.
		 */
		public static Optional<FILTER> getFilterFor(String filter) {
			return Stream.of(FILTER.values()).filter(f -> f.getFilterValue().equals(filter)).findAny();
		}
	}

	protected class MyMeteoSensorComponent extends MyAbstractMeteoComponent {
		private FlatTextField tField;
		private FlatComboBox cboOperation;


		public MyMeteoSensorComponent(MeteoStatusSensor sensor) {
			super(sensor);
		}

		@Override
		protected void initialise() {
			// Each row starts with its own VmsMacroMeteo for its sensor code. It only enters the
			// macro when the checkbox is checked.
			vmsMacroMeteo = new VmsMacroMeteo();
			vmsMacroMeteo.sensor = sensor.type;

			chboxEnabled = new FlatCheckBox();
			chboxEnabled.addActionListener(new MyActionListener());
			chboxEnabled.setName(sensor.getName());


			tField = new FlatTextField();
			tField.setNumeric(true, 0.0, 0.0);
			tField.setField(vmsMacroMeteo, "value");

			cboOperation = new FlatComboBox();
			cboOperation.setItems(FILTER.values());
			cboOperation.setPreferredSize(new Dimension(200, 0));
			cboOperation.revalidate();
			cboOperation.repaint();
			// filterSelected is referenced only through this string, so renaming that method means
			// changing this string too.
			cboOperation.setField(this, "filterSelected");

			FlatPanel panelLeft = new FlatPanel();
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(chboxEnabled, BorderLayout.CENTER);
			panelLeft.setRaisedBorder(0, 0, 0, 1);

			FlatPanel panel_body = new FlatPanel();
			FlatPanel panelCenter = new FlatPanel();

			FlatPanel panelUnits = new FlatPanel();
			FlatLabel label = new FlatLabel(sensor.units);
			label.setPreferredSize(new Dimension(100, label.getStringHeight()));
			panelUnits.setLayout(new BorderLayout());
			panelUnits.add(label, BorderLayout.CENTER);
			panelUnits.setRaisedBorder(1, 0, 1, 0);

			panelCenter.setLayout(new BorderLayout());
			panelCenter.add(panelUnits, BorderLayout.EAST);
			panelCenter.add(tField, BorderLayout.CENTER);
			panelCenter.setRaisedBorder(0, 1, 0, 1);

			FlatPanel panelRight = new FlatPanel();
			panelRight.setLayout(new BorderLayout());
			panelRight.add(cboOperation, BorderLayout.CENTER);
			panelRight.setRaisedBorder(0, 1, 0, 0);

			panel_body.setLayout(new BorderLayout());
			panel_body.add(panelRight, BorderLayout.WEST);
			panel_body.add(panelCenter, BorderLayout.CENTER);

			setLayout(new BorderLayout());
			add(panelLeft, BorderLayout.WEST);
			add(panel_body, BorderLayout.CENTER);
			revalidate();
		}

		private void filterSelected(Object filter) {
			// Stores the operator string, for example ">=" for GREATHER_OR_EQUAL. A selection that
			// is not a FILTER throws ClassCastException.
			vmsMacroMeteo.filter = FILTER.class.cast(filter).getFilterValue();
		}

		@Override
		public void setEnabled(boolean b) {
			tField.setEnabled(b);
			cboOperation.setEnabled(b);
		}

		@Override
		public void loadMacro(VmsMacroMeteo mtoMacro) {
			// Adopts the macro's own object, so later edits and the checkbox listener act on the
			// instance held in meteoMacros. The bindings are re-pointed before the stored values
			// are shown.
			vmsMacroMeteo = mtoMacro;
			tField.setField(vmsMacroMeteo, "value");
			cboOperation.setField(this, "filterSelected");
			chboxEnabled.setSelected(vmsMacroMeteo.active);
			this.tField.setEnabled(vmsMacroMeteo.active);
			this.cboOperation.setEnabled(vmsMacroMeteo.active);
			this.tField.setText(String.valueOf(vmsMacroMeteo.value));
			// An unknown operator string leaves the box on its current item.
			FILTER.getFilterFor(vmsMacroMeteo.filter).ifPresent(this.cboOperation::setSelectedItem);
		}

		@Override
		public void clearComponent() {
			this.chboxEnabled.setSelected(false);
			// setSelected does not fire an ActionEvent, so the listener is called by hand to
			// remove the condition and disable the inputs. This relies on MyActionListener being
			// the first ActionListener on the checkbox.
			this.chboxEnabled.getListeners(ActionListener.class)[0].actionPerformed(new ActionEvent(this.chboxEnabled, 0, ""));
			this.tField.setText("");
			this.vmsMacroMeteo.value = 0.0;
			// Index 0 is GREATHER, because the items are FILTER.values() in declaration order.
			this.cboOperation.setSelectedIndex(0);
		}
	}

	protected class MyMeteoWeatherConditionComponent extends MyAbstractMeteoComponent {
		private FlatComboBox cboCondition;

		public MyMeteoWeatherConditionComponent(MeteoStatusSensor sensor) {
			super(sensor);
		}

		@Override
		protected void initialise() {
			vmsMacroMeteo = new VmsMacroMeteo();
			vmsMacroMeteo.sensor = sensor.type;

			FlatPanel panelCenter = new FlatPanel();

			chboxEnabled = new FlatCheckBox();
			chboxEnabled.addActionListener(new MyActionListener());
			chboxEnabled.setName(sensor.getName());

			cboCondition = new FlatComboBox();
			// Lists the condition names by stepping main through 1.0, 2.0 and so on until getText
			// returns "Unknown". Box index i therefore stands for main value i + 1. main is then
			// reset to 0.0.
			sensor.main = 1.0;
			while (!sensor.getText().equals("Unknown")) {
				this.cboCondition.addItem(new String(sensor.getText()));
				sensor.main += 1.0;
			}
			sensor.main = 0.0;
			cboCondition.setSelectedIndex(0);
			cboCondition.setPreferredSize(new Dimension(0, 0));
			// setFieldSensorValue is referenced only through this string, the same way as
			// filterSelected.
			cboCondition.setFieldIndex(this, "setFieldSensorValue");

			panelCenter.setLayout(new BorderLayout());
			panelCenter.add(chboxEnabled, BorderLayout.WEST);
			panelCenter.add(cboCondition, BorderLayout.CENTER);
			panelCenter.setRaisedBorder(0, 1, 0, 1);

			setLayout(new BorderLayout());
			add(panelCenter, BorderLayout.CENTER);
			revalidate();
		}

		private void setFieldSensorValue(int index) {
			// Maps a box index back to its condition value: index 0 gives 1.0, which matches the
			// enumeration starting at 1.0.
			vmsMacroMeteo.value = index + 1;
		}

		@Override
		public void setEnabled(boolean b) {
			cboCondition.setEnabled(b);
		}

		@Override
		public void loadMacro(VmsMacroMeteo mtoMacro) {
			vmsMacroMeteo = mtoMacro;
			// Reverse of setFieldSensorValue: a value of 3.0 selects index 2, values below 1 clamp
			// to index 0, and a fraction such as 2.7 gives 1.7, which truncates to index 1.
			cboCondition.setSelectedIndex((int) Math.max(0.0, vmsMacroMeteo.value - 1.0));
			chboxEnabled.setSelected(mtoMacro.active);
			cboCondition.setEnabled(vmsMacroMeteo.active);
		}

		@Override
		public void clearComponent() {
			this.chboxEnabled.setSelected(false);
			// The listener is called by hand here too, for the same reason as in the threshold
			// row.
			this.chboxEnabled.getListeners(ActionListener.class)[0].actionPerformed(new ActionEvent(this.chboxEnabled, 0, ""));
			this.cboCondition.setSelectedIndex(0);
		}
	}
	//endregion
	//endregion
}
