package art.client.GUI.components.devices.window.colors.rtz.tables.trolley;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;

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
 * Groups of trolleys (table 70): groups of type trolley of the controller.
 */
@SuppressWarnings("serial")
public class Table70 extends Table {

    public Table70(RTZ32_ControllerConfiguration configuration) {
        super(configuration, "table70.html");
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
            int trolley = 1;
            for (int g = 0; g < configuration.rtz32.groups.length; g++) {
                RTZ32_Configuration_Group group = configuration.rtz32.groups[g];
                if (group != null && group.type == RTZ32_Configuration_Group.TYPE_TROLLEY) {
                    TableData row = new TableData();
                    row.trolley = trolley++;
                    row.group = g + 1;
                    data.add(row);
                }
            }
            table.tableData.setData(data);
        } catch (Exception exception) {
            table.tableData.clearData();
        }
    }

    private void initialise() {
        FlatPanel panel = new FlatPanel();

        table = new FlatTable("table");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Trolley"), "trolley", 0.30f, false, true, 0));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Group"), "group", 0.30f, true, true, 0, 0, 32));
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Trolley");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Trolley"), headerRender);
        table.setFlatCellRender(Shared.getMessage("Group"), valueRender);
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(450, 0));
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
                splitPane.setDividerLocation(450);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Trolleys groups"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private class TableData {
        public int trolley = 0;
        public int group = 0;
    }

}
