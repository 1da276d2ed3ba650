/*
 * Shows one row per program of an RTZ32 controller configuration, with start and end times for two
 * variable phases, in a read-only table. The constructor builds the table and layout once and then
 * calls reload, which replaces the rows with the configuration's program list. The table fills the
 * left side of a split pane, and the right side holds the scrollpane field provided by Table.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.others;

import art.client.GUI.components.devices.window.colors.rtz.tables.Table;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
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

@SuppressWarnings("serial")
public class Table79 extends Table {

    /**
     * Programovi
     */
    public Table79(RTZ32_ControllerConfiguration data) {
        super(data, "table79.html");
        // initialise creates table, and reload uses it, so this order is required; calling reload
        // first would fail on a null table.
        initialise();
        reload(data);
    }

    /**
     * Rucno azuriranje podatka
     */
    public void reload(RTZ32_ControllerConfiguration data) {
        super.reload(data);
        try {
            // A null data or data.rtz32 makes the field access throw, and the catch then empties
            // the table, so no rows from a previous configuration remain; other exceptions from
            // setData are handled the same way.
            table.tableData.setData(data.rtz32.programs);
        } catch (Exception e) {
            table.tableData.clearData();
        }
    }

    /**
     * Popunjavanje tablice
     */
    private void initialise() {
        // put data to screen
        FlatPanel panel = new FlatPanel();

        //create table
        table = new FlatTable("table");

        // headers program
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"), "number", 0.2f, false, true, 0));

        // variablePhases start phase 7
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Start phase 7"), "variablePhases@6.startTime", 0.2f, true, true, 0, 0, 255));

        // variablePhases end phase 7
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("End phase 7"), "variablePhases@6.endTime", 0.2f, true, true, 0, 0, 255));

        // variablePhases start phase 8
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Start phase 8"), "variablePhases@7.startTime", 0.2f, true, true, 0, 0, 255));

        // variablePhases end phase 8
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("End phase 8"), "variablePhases@7.endTime", 0.2f, true, true, 0, 0, 255));

        // initialise table
        table.initialise();

        // set background color
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        // Sorting is chosen by header text, so this must be the same message as the Program
        // column's label; rows are ordered ascending by that column.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // disallow editing
        table.allowEditing(false);
        // Editing stays off; this class has no method of its own to turn it back on.
        table.setEditable(false);

        // set custom header render
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        // One value renderer instance is shared by all four phase columns.
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        // Renderers are matched by header text, so each name must equal the label given when the
        // column was added; Program gets the header style.
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);

        table.setFlatCellRender(Shared.getMessage("Start phase 7"), valueRender);
        table.setFlatCellRender(Shared.getMessage("End phase 7"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Start phase 8"), valueRender);
        table.setFlatCellRender(Shared.getMessage("End phase 8"), valueRender);

        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        // put into split pane
        FlatSplitPane splitPane = new FlatSplitPane();

        // panel layout
        panel.setMinimumSize(new Dimension(0, 0));
        // The divider is reset to this 500-pixel width on every resize below.
        panel.setPreferredSize(new Dimension(500, 0));

        // Zero minimum and preferred sizes let the right-hand component shrink away, so the
        // divider can move fully to the right.
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));

        // configure splitpane
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);

        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(scrollpane);

        // Each resize of the split pane sets the divider back to 500 pixels, so a position the
        // user drags to only lasts until the next resize.
        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(500);
            }
        });

        setLayout(new BorderLayout());

        // add title
        add(new FlatTitle(Shared.getMessage("Extension of variable phases"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
    
}
