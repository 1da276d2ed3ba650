package art.client.GUI.components.devices.window.colors.rtz.tables.structures;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Structure_Transition;

import java.util.ArrayList;
import java.util.List;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Transitions between structures (tables 38 to 40): transition used from each source structure to each destination structure.
 */
@SuppressWarnings("serial")
public class Table38_40 extends Table {

    public Table38_40(RTZ32_ControllerConfiguration configuration) {
        super(configuration, "table38.html");
        initialise();
        reload(configuration);
    }

    @Override
    public void editable(boolean editable) {
        if (tableinput != null) tableinput.setEditable(editable);
        if (table != null) table.setEditable(editable && false);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        super.reload(configuration);
        try {
            List<TableData> data = new ArrayList<TableData>();
            for (int source = 0; source < 4; source++) {
                TableData row = new TableData();
                row.source = source;
                for (RTZ32_Configuration_Structure_Transition transition : configuration.rtz32.structuresTransitions) {
                    if (transition != null && transition.source == source && transition.destination >= 0 && transition.destination < 4) {
                        row.destinations[transition.destination] = transition.number;
                    }
                }
                data.add(row);
            }
            table.tableData.setData(data);
        } catch (Exception exception) {
            table.tableData.clearData();
        }
    }

    private void initialise() {
        FlatPanel panel = new FlatPanel();

        table = new FlatTable("table");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Source"), "source", 0.20f, false, true, 0));
        for (int i = 0; i < 4; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Destination") + " " + i, "destinations@" + i, 0.20f, true, true, 0, 0, 6));
        }
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Source");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Source"), headerRender);
        for (int i = 0; i < 4; i++) {
            table.setFlatCellRender(Shared.getMessage("Destination") + " " + i, valueRender);
        }
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(600, 0));
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(scrollpane);
        splitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(600);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Structures transitions"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private class TableData {
        public int source = 0;
        public int[] destinations = new int[4];
    }

}
