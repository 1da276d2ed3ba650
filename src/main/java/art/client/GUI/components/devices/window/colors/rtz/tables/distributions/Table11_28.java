package art.client.GUI.components.devices.window.colors.rtz.tables.distributions;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;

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
 * Distribution of program (tables 11 to 28, one for each program): impulses of each group.
 */
@SuppressWarnings("serial")
public class Table11_28 extends Table {
    private int tableNumber = 0;

    public Table11_28(RTZ32_ControllerConfiguration configuration, int tableNumber) {
        super(configuration, "table11.html");
        this.tableNumber = tableNumber;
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
            RTZ32_Configuration_Program program = configuration.rtz32.getProgram(tableNumber - 10);
            List<TableData> data = new ArrayList<TableData>();
            for (int g = 0; g < configuration.rtz32.getNumberValidGroups() && g < program.groups.length; g++) {
                RTZ32_Configuration_Program_Group group = program.groups[g];
                if (group == null) continue;
                TableData row = new TableData();
                row.group = g + 1;
                for (int i = 0; i < group.impulses.size() && i < row.impulses.length; i++) {
                    Integer impulse = group.impulses.get(i);
                    row.impulses[i] = (impulse == null) ? 0 : impulse;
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
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "group", 0.12f, false, true, 0));
        for (int i = 0; i < 16; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Impulse") + " " + (i + 1), "impulses@" + i, 0.055f, true, true, 0, 0, 255));
        }
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Group");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Group"), headerRender);
        for (int i = 0; i < 16; i++) {
            table.setFlatCellRender(Shared.getMessage("Impulse") + " " + (i + 1), valueRender);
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
        add(new FlatTitle(Shared.getMessage("Program distribution") + " " + (tableNumber - 10), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private class TableData {
        public int group = 0;
        public int[] impulses = new int[16];
    }

}
