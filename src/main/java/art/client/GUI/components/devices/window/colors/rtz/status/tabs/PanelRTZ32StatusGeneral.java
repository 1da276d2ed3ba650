/*
 * Shows a controller's general state in two tabbed forms, Status and Information, above a table of
 * the controller's status tables. initialise builds each form and registers a consumer in
 * lReloadBeans that copies values from an RTZ32_Status_Bean into that form. reload builds one bean
 * and hands it to every consumer in registration order. timer just calls reload, which does work
 * only when the device reports an update newer than the last one applied, and replaces the tables
 * list only when its content differs. A renderer turns each table number into a translated name.
 */
package art.client.GUI.components.devices.window.colors.rtz.status.tabs;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractGenericDevicePanel;
import art.client.GUI.components.devices.window.colors.area.status.beans.RTZ32_Status_Bean;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PanelRTZ32StatusGeneral extends AbstractGenericDevicePanel<RTZ32_Controller> {

	/**
	 * Starts at 0, so the first reload after the device reports any positive timestamp applies the
	 * data.
	 */
	private long lastUpdateTimestamp;
	private FlatTableVerticalFilter flatTableJunctionTables;
	/**
	 * Filled in initialise, so reload must not run before initialise or the forEach meets a null
	 * list.
	 */
	private List<Consumer<RTZ32_Status_Bean>> lReloadBeans;

	public PanelRTZ32StatusGeneral(RTZ32_Controller device) {
		super(device);
	}

	@Override
	protected void initialise() {
		lReloadBeans = new ArrayList<Consumer<RTZ32_Status_Bean>>();
		int lineHeight = 22;

		FlatTabbedPane tabbedPaneStatus = new FlatTabbedPane();

		FlatTableInput tableInputState = new FlatTableInput(200);
		tableInputState.addTextField(Shared.getMessage("Controller status"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Plan"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Cycle"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Offset"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Control type"), lineHeight);
		// The checkbox holds a boolean derived in the first consumer, not the raw synchro text.
		tableInputState.addCheckBox(Shared.getMessage("Synchronized"), Shared.getMessage("Yes"), Shared.getMessage("No"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Trolley state"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Recording state"), lineHeight);
		tableInputState.addTextField(Shared.getMessage("Inh demands"), lineHeight);

		// setValue finds each row by the same translated label that was passed to addTextField, so
		// a label changed in one place must change in the other.
		lReloadBeans.add(bean -> {
			tableInputState.setValue(Shared.getMessage("Controller status"), bean.getState());
			tableInputState.setValue(Shared.getMessage("Plan"), bean.getPlan());
			tableInputState.setValue(Shared.getMessage("Cycle"), bean.getCycle());
			tableInputState.setValue(Shared.getMessage("Offset"), bean.getOffset());
			tableInputState.setValue(Shared.getMessage("Control type"), bean.getControllerType());
			// Only a synchro state equal to the translated "Yes" checks the box; "No" or any other
			// text leaves it unchecked.
			tableInputState.setValue(Shared.getMessage("Synchronized"), bean.getSynchroState().equals(Shared.getMessage("Yes")));
			tableInputState.setValue(Shared.getMessage("Trolley state"), bean.getTrolleyState());
			tableInputState.setValue(Shared.getMessage("Recording state"), bean.getRecordingState());
			tableInputState.setValue(Shared.getMessage("Inh demands"), bean.getInhDemands());
		});

		FlatTableInput tableInputInformation = new FlatTableInput(200);
		tableInputInformation.addTextField(Shared.getMessage("Controller type"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("IP"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("Port"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("Synchronism type"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("Synchronism mode"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("Detectors"), lineHeight);
		tableInputInformation.addTextField(Shared.getMessage("Firmware version"), lineHeight);

		lReloadBeans.add(bean -> {
			tableInputInformation.setValue(Shared.getMessage("Controller type"), bean.getControllerType());
			tableInputInformation.setValue(Shared.getMessage("IP"), bean.getIp());
			tableInputInformation.setValue(Shared.getMessage("Port"), bean.getPort());
			tableInputInformation.setValue(Shared.getMessage("Synchronism type"), bean.getSynchroType());
			tableInputInformation.setValue(Shared.getMessage("Synchronism mode"), bean.getSynchroMode());
			tableInputInformation.setValue(Shared.getMessage("Detectors"), bean.getDetectors());
			tableInputInformation.setValue(Shared.getMessage("Firmware version"), bean.getFirmwareVersion());
		});

		tabbedPaneStatus.allowTitleChange(false);
		tabbedPaneStatus.addTab(Shared.getMessage("Status"), tableInputState.getScrollPane());
		tabbedPaneStatus.addTab(Shared.getMessage("Information"), tableInputInformation.getScrollPane());

		// Built before the resize listener below, which reads this field.
		flatTableJunctionTables = getTableJunctions();

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// The height is the panel height minus the tabs' preferred height minus 63,
				// floored at 60. At 400 pixels with tabs preferring 250 it is 87; at 300 it drops
				// to -13 and becomes 60. revalidate then lays the panel out again with the new
				// size.
				flatTableJunctionTables.setPreferredSize(new Dimension(0, Math.max(60, getHeight() - tabbedPaneStatus.getPreferredSize().height - 63)));
				revalidate();
				repaint();
			}
		});

		setLayout(new BorderLayout());
		add(ArticSwingUtils.getPanelWithBorders(new FlatTitle(Shared.getMessage("Controller"), 26), ArticSwingUtils.Border.EMPTY), BorderLayout.NORTH);
		add(ArticSwingUtils.getPanelWithBorders(tabbedPaneStatus, ArticSwingUtils.Border.TOP_BOTTOM), BorderLayout.CENTER);
		add(ArticSwingUtils.getPanelWithTitle(flatTableJunctionTables, Shared.getMessage("Tables")), BorderLayout.SOUTH);
	}

	@Override
	public void reload() {
		// Skips all work when the device has no newer update, so timer ticks without new data cost
		// one comparison.
		if (device.getLastTimestampUpdate() > lastUpdateTimestamp) {
			RTZ32_Status_Bean bean = new RTZ32_Status_Bean(device);
			// This call sits outside the try below. An exception from any consumer leaves reload
			// before the timestamp is recorded, so the next tick retries the same update.
			lReloadBeans.forEach(consumer -> consumer.accept(bean));
			lastUpdateTimestamp = device.getLastTimestampUpdate();
			// Refresh the tables list only when its content has changed
			try {
				// Any exception from here on, such as a missing status, is swallowed and leaves
				// the table unchanged, while the forms above already show the new values.
				List<Object> lStatusTables = Arrays.asList(bean.getController().getDeviceStatus().rtz32.tables.values().toArray());
				List<Object> lCurrentTables = Arrays.asList(flatTableJunctionTables.getData());
				if (!Serialization.equals(lStatusTables, lCurrentTables)) {
					flatTableJunctionTables.tableData.setData(lStatusTables);
					flatTableJunctionTables.repaint();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * These columns bind the names "number" and "timestamp" on the status table objects. The Name
	 * column holds the table number, which MyTableNameRender shows as text.
	 */
	private FlatTableVerticalFilter getTableJunctions() {
		FlatTableVerticalFilter tableTables = new FlatTableVerticalFilter();
		tableTables.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "number", 0.65f, false, true, 2));
		tableTables.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.35f, false, true, 2));
		tableTables.initialise();
		tableTables.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		tableTables.tableData.properties.sortAscendent = true;
		// Selection is limited to a single contiguous range of rows.
		tableTables.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableTables.setMinimumSize(new Dimension(0, 0));
		tableTables.setEditable(false);
		tableTables.allowEditing(false);
		// The renderer is attached by the same translated header as the Name column, so the two
		// strings must match.
		tableTables.setFlatCellRender(Shared.getMessage("Name"), new MyTableNameRender(tableTables));
		return tableTables;
	}

	private String getTableName(Object table) {
		return "";
	}

	@Override
	public void timer() {
		reload();
	}

	@Override
	public void edit(boolean value) {
	}

	@SuppressWarnings("serial")
	private class MyTableNameRender extends FlatCellRender {

		public MyTableNameRender(FlatTable flatTable) {
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = 2;

			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = 2;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The same two label objects are reused for every cell, so the text must be set on
			// each call. The value must be an Integer and the name found for it must be a String,
			// or the casts throw.
			FlatLabel labelOutput;
			if (isSelected) {
				labelOutput = flatLabelSelected;
			} else {
				labelOutput = flatLabel;
			}
			// The cell value is the table number; show its translated name
			labelOutput.setText(Shared.getMessage((String) RTZ32_Status_Table.tableNames.get(((Integer) value).intValue())));
			return labelOutput;
		}
	}
}
