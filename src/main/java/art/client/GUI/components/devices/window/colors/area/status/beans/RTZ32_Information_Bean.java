/*
 * Defines the columns of the RTZ32 information table. Each BEAN constant holds a header text, a
 * getter name, a column type and sizing, and adds itself to a FlatTable as a TableDataColumn when
 * addTableColumn is called. getBeans returns every constant as an ITableRowBean in declaration
 * order. STATE is the only column with its own cell renderer.
 */
package art.client.GUI.components.devices.window.colors.area.status.beans;

import art.client.models.Shared;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RTZ32_Information_Bean extends AbstractRTZ32_Bean {

	public static enum BEAN implements ITableRowBean {
		/**
		 * Only STATE overrides getCustomCellRender. The other constants inherit the interface's
		 * default, which must exist for this enum to compile.
		 */
		STATE("Status", "getRawState", COLUMN_TYPE.TEXT, 30, 30) {
			@Override
			public Optional<FlatCellRender> getCustomCellRender(FlatTable table) {
				return Optional.of(new MyStateCellRender(table));
			}
		},
		/**
		 * Every constant passes two Integers, so all of them use the min_size/max_size constructor
		 * and addTableColumn always takes the fixed-size branch. Min and max are equal here; for
		 * example, NAME is fixed at 150 to 150.
		 */
		NUMBER("Number", "getJunction", COLUMN_TYPE.TEXT, 30, 30),
		NAME("Name", "getName", COLUMN_TYPE.TEXT, 150, 150),
		CONTROLLER_TYPE("Controller type", "getControllerType", COLUMN_TYPE.TEXT, 75, 75),
		IP("IP", "getIp", COLUMN_TYPE.TEXT, 60, 60),
		PORT("Port", "getPort", COLUMN_TYPE.TEXT, 25, 25),
		SYNCHRO_TYPE("Synchronism type", "getSynchroType", COLUMN_TYPE.TEXT, 100, 100),
		SYNCHRO_MODE("Synchronism mode", "getSynchroMode", COLUMN_TYPE.TEXT, 100, 100),
		DETECTORS("Detectors", "getDetectors", COLUMN_TYPE.TEXT, 50, 50),
		FIRMWARE_VERSION("Firmware version", "getFirmwareVersion", COLUMN_TYPE.TEXT, 75, 75);
		
		private final String name;
		private final COLUMN_TYPE type;
		private final String bean;
		/**
		 * width is read only when min_size or max_size is null; when both sizes are set they take
		 * precedence.
		 */
		private final Float width;
		private final Integer min_size;
		private final Integer max_size;
		
		/**
		 * The shorter constructors delegate to the six-argument one and fill the values they omit
		 * with null.
		 */
		private BEAN(String name, String bean, COLUMN_TYPE type) {
			this(name, bean, type, null, null, null);
		}
		private BEAN(String name, String bean, COLUMN_TYPE type, Float width) {
			this(name, bean, type, width, null, null);
		}
		private BEAN(String name, String bean, COLUMN_TYPE type, Integer min_size, Integer max_size) {
			this(name, bean, type, null, min_size, max_size);
		}
		private BEAN(String name, String bean, COLUMN_TYPE type, Float width, Integer min_size, Integer max_size) {
			this.name = name;
			this.bean = bean;
			this.type = type;
			this.width = width;
			this.min_size = min_size;
			this.max_size = max_size;
			
			if (width == null && min_size == null && max_size == null) {
				width = 1f;
			}
		}
		
		@Override
		public String getName() {
			return name;
		}
		/**
		 * Chooses the TableDataColumn factory from type, and the sizing form from whether both
		 * sizes are set; a null width becomes 1f. The header is name looked up through
		 * Shared.getMessage, and bean is passed through unchanged. Every column gets the same
		 * trailing arguments: false, true, 2.
		 */
		@Override
		public void addTableColumn(FlatTable table) {
			switch (type) {
				case BOOLEAN:
					if (min_size != null && max_size != null) {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage(name), bean, min_size.intValue(), max_size.intValue(), false, true, 2));
					} else {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage(name), bean, width != null ? width.floatValue() : 1f, false, true, 2));
					}
					break;
				case TEXT:
					if (min_size != null && max_size != null) {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage(name), bean, min_size.intValue(), max_size.intValue(), false, true, 2));
					} else {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage(name), bean, width != null ? width.floatValue() : 1f, false, true, 2));
					}
					break;
				case TIMESTAMP:
					if (min_size != null && max_size != null) {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage(name), bean, min_size.intValue(), max_size.intValue(), false, true, 2));
					} else {
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage(name), bean, width != null ? width.floatValue() : 1f, false, true, 2));
					}
					break;
				// Reached only if COLUMN_TYPE has a constant other than the three handled above.
				default:
					throw new AssertionError();
			}
		}
		
		/**
		 * Casts each constant to ITableRowBean so callers get a List of the interface type rather
		 * than of BEAN, keeping declaration order.
		 */
		public static List<ITableRowBean> getBeans() {
			return Stream.of(values()).map(ITableRowBean.class::cast).collect(Collectors.toList());
		}
	}

	/**
	 * Stores nothing itself; the controller is handed to AbstractRTZ32_Bean.
	 */
	public RTZ32_Information_Bean(RTZ32_Controller controller) {
		super(controller);
	}

}
