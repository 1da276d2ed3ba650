/*
 * Shows, for each program in the RTZ32 configuration, the spareTimes.phases value, bounded to the
 * range 0 to 2, in a sortable, single-selection table. Below the table sits a single numeric input
 * linked to rtz32.sparesTimesActuated. The left panel and the help page from table44.html share a
 * split pane. The constructor runs super, then initialise, then reload, because reload uses both
 * table and tableinput, which initialise creates.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.actuated;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class Table44 extends Table {

	public Table44(RTZ32_ControllerConfiguration configuration) {
		super(configuration, "table44.html");
		initialise();
		reload(configuration);
	}

	@Override
	public void editable(boolean editable) {
		// Both null checks pass here once initialise has run, so the table and the input field
		// switch together.
		if (tableinput != null) { tableinput.setEditable(editable);}
		if (table != null) { table.setEditable(editable); }
	}

	@Override
	public void reload(RTZ32_ControllerConfiguration configuration) {
		super.reload(configuration);
		try {
			table.tableData.setData(configuration.rtz32.programs);
			// The input row is linked to the sparesTimesActuated field of the rtz32 object, and
			// the current value is then shown as text; for example, a value of 2 is displayed as
			// "2".
			tableinput.setField(Shared.getMessage("Actuated"), configuration.rtz32, "sparesTimesActuated");
			tableinput.setValue(Shared.getMessage("Actuated"), "" + configuration.rtz32.sparesTimesActuated);
		}
		catch (Exception exception) {
			table.tableData.clearData();
			tableinput.setValue(Shared.getMessage("Actuated"), "");
		}
	}

	private void initialise() {
		FlatPanel panel      = new FlatPanel();
		FlatPanel tablePanel = new FlatPanel();

		table = new FlatTable("table");
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"), "number", 0.15f, false, true, SwingConstants.CENTER));
		// Phase values are limited to the range 0 to 2, unlike the 0 to 255 demand columns of the
		// other actuated tables.
		table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Phase"), "spareTimes.phases", 0.15f, false, true, SwingConstants.CENTER, 0, 2));
		table.initialise();
		table.getLook().colorBackground         = FlatGUI.lookDesign.getColor("panel.color.background");
		table.revalidate();
		table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
		table.tableData.properties.sortAscendent  = true;
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.allowEditing(false);
		table.setEditable(true);

		MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
		MyTableCellRenderValue  valueRender  = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
		table.setFlatCellRender(Shared.getMessage("Program"), headerRender);
		table.setFlatCellRender(Shared.getMessage("Phase"), valueRender);

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table, BorderLayout.CENTER);
		// A raised line along the bottom of the table panel separates it from the input panel
		// beneath it.
		tablePanel.setRaisedBorder(0, 0, 1, 0);

		FlatPanel inputPanel = new FlatPanel();
		tableinput = new FlatTableInput(150);
		// The Actuated field accepts numbers from 0.0 to 3.0; the row label must match the
		// Shared.getMessage key that reload uses in setField and setValue.
		tableinput.addNumericTextField(Shared.getMessage("Actuated"), 0.0, 3.0, 24);
		// The field starts read-only and becomes editable only through editable(true).
		tableinput.setEditable(false);
		inputPanel.setLayout(new BorderLayout());
		inputPanel.add(tableinput.getScrollPane(), BorderLayout.CENTER);
		inputPanel.setSize(new Dimension(0, tableinput.getDimensionHeight()));

		panel.setLayout(new BorderLayout());
		panel.add(tablePanel, BorderLayout.CENTER);
		panel.add(inputPanel, BorderLayout.SOUTH);

		FlatSplitPane splitPane = new FlatSplitPane();
		panel.setMinimumSize(new Dimension(0, 0));
		// The left panel prefers 300 pixels and the help pane prefers zero, so the table and input
		// get the initial space.
		panel.setPreferredSize(new Dimension(300, 0));
		scrollpane.setMinimumSize(new Dimension(0, 0));
		scrollpane.setPreferredSize(new Dimension(0, 0));
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setLeftComponent(panel);
		splitPane.setRightComponent(scrollpane);
		// Each resize of the split pane moves the divider back to 300 pixels, discarding any
		// position the user has dragged it to.
		splitPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent componentEvent) {
				FlatSplitPane splitPane = (FlatSplitPane) componentEvent.getSource();
				splitPane.setDividerLocation(300);
			}
		});

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Spare times"), 32), BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

}
