package art.client.GUI.components.devices.window.colors.rtz.tables.main;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group_Type;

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
 * Colors sequence of the configurable group types 2 and 3 (table 6).
 */
@SuppressWarnings("serial")
public class Table6 extends Table {

    public Table6(RTZ32_ControllerConfiguration configuration) {
        super(configuration, "table6.html");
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
            int size = 0;
            for (int t = 0; t < configuration.rtz32.groupsType2.length; t++) {
                if (configuration.rtz32.groupsType2[t] != null) size = Math.max(size, configuration.rtz32.groupsType2[t].colors.length);
                if (configuration.rtz32.groupsType3[t] != null) size = Math.max(size, configuration.rtz32.groupsType3[t].colors.length);
            }
            List<TableData> data = new ArrayList<TableData>();
            for (int t = 0; t < configuration.rtz32.groupsType2.length; t++) {
                for (int type = 2; type <= 3; type++) {
                    RTZ32_Configuration_Group_Type groupType = (type == 2) ? configuration.rtz32.groupsType2[t] : configuration.rtz32.groupsType3[t];
                    if (groupType == null || groupType.colors.length == 0) continue;
                    TableData row = new TableData();
                    row.name = Shared.getMessage("Type") + " " + type + "." + (t + 1);
                    for (int i = 0; i < groupType.colors.length && i < row.colors.length; i++) row.colors[i] = groupType.colors[i];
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
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "name", 0.16f, false, true, 0));
        for (int i = 0; i < 16; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Color") + " " + (i + 1), "colors@" + i, 0.05f, true, true, 0, 0, 255));
        }
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Type");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Type"), headerRender);
        for (int i = 0; i < 16; i++) {
            table.setFlatCellRender(Shared.getMessage("Color") + " " + (i + 1), valueRender);
        }
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(900, 0));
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
                splitPane.setDividerLocation(900);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Groups types"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private class TableData {
        public String name = null;
        public int[] colors = new int[16];
    }

}
