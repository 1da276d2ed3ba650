package art.client.GUI.components.devices.window.colors.rtz.tables.scheduler;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Timetable of each day of the week (table 51).
 */
@SuppressWarnings("serial")
public class Table51 extends Table {

    public Table51(RTZ32_ControllerConfiguration configuration) {
        super(configuration, "table51.html");
        initialise();
        reload(configuration);
    }

    @Override
    public void editable(boolean editable) {
        if (tableinput != null) tableinput.setEditable(editable);
        if (table != null) table.setEditable(editable && true);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        super.reload(configuration);
        try {
            table.tableData.setData(new Object[] { configuration.rtz32.weekDays });
        } catch (Exception exception) {
            table.tableData.clearData();
        }
    }

    private void initialise() {
        FlatPanel panel = new FlatPanel();

        table = new FlatTable("table");
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Monday"), "timetables@0", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Tuesday"), "timetables@1", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Wednesday"), "timetables@2", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Thursday"), "timetables@3", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Friday"), "timetables@4", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Saturday"), "timetables@5", 0.14f, true, true, 0, 0, 8));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Sunday"), "timetables@6", 0.14f, true, true, 0, 0, 8));
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Monday");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Monday"), headerRender);
        table.setFlatCellRender(Shared.getMessage("Tuesday"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Wednesday"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Thursday"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Friday"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Saturday"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Sunday"), valueRender);
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(700, 0));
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
                splitPane.setDividerLocation(700);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Week days"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
}
