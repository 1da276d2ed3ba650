/*
 * Shows, for every program of an RTZ32 controller configuration, one saturation entry chosen by a
 * table number. Each row has a start time, an end time and three closing and three opening times.
 * The constructor stores the table number first, because initialise builds every column path from
 * it, and then calls reload, which replaces the rows with the program list. editable turns editing
 * on or off after construction. The table fills the left side of a split pane, and the right side
 * holds the scrollpane field provided by Table.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.saturations;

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
public class Table82_85 extends Table {
    /**
     * Holds the table number passed to the constructor; the saturation index is this number minus
     * 82.
     */
    private int tableNumber = 0;

    /**
     * Vremena desaturacije
     */
    public Table82_85(RTZ32_ControllerConfiguration data, int tableNumber) {
        super(data, "table82.html");
        // This must be set before initialise, because the column paths are built from it; left at
        // 0, the index would be 0 - 82 = -82.
        this.tableNumber = tableNumber;
        initialise();
        // The first reload runs after initialise, because reload writes into table, which
        // initialise creates.
        reload(data);
    }

    /**
     * Mogucnost editiranja
     */
    public void editable(boolean editable) {
        // Each field is checked for null, so this can be called at any time; the table starts
        // read-only from initialise.
        if (tableinput != null) tableinput.setEditable(editable);
        if (table != null) table.setEditable(editable);
    }

    /**
     * Rucno azuriranje podatka
     */
    public void reload(RTZ32_ControllerConfiguration data) {
        super.reload(data);
        try {
            // A null data or data.rtz32 makes the field access throw, and the catch then empties
            // the table; other exceptions from setData are handled the same way.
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

        // headers
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"), "number", 0.12f, false, true, 0));

        // start time
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Start time"), "trolley.saturations@"+(tableNumber-82)+".startTime", 0.11f, true, true, 0, 0, 255));

        // end time
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("End time"), "trolley.saturations@"+(tableNumber-82)+".endTime", 0.11f, true, true, 0, 0, 255));

        // closing
        for (int i = 0; i < 3; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Closing")+" "+(i+1), "trolley.saturations@"+(tableNumber-82)+".timesClosing@"+i, 0.11f, true, true, 0, 0, 255));
        }

        // opening
        for (int i = 0; i < 3; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Opening")+" "+(i+1), "trolley.saturations@"+(tableNumber-82)+".timesClosing@"+i, 0.11f, true, true, 0, 0, 255));
        }

        // initialise table
        table.initialise();

        // set background color
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        // Sorting is chosen by header text, so this must be the same message as the Program
        // column's label.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // disallow editing
        table.allowEditing(false);
        // Editing stays off until editable(true) is called.
        table.setEditable(false);

        // set custom header render
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        // Renderers are matched by header text; Program gets the header style, and the other eight
        // columns share the value renderer.
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);

        // set custom value render
        table.setFlatCellRender(Shared.getMessage("Start time"), valueRender);
        table.setFlatCellRender(Shared.getMessage("End time"), valueRender);
        for (int i = 0; i < 3; i++) {
            // These names are built the same way as the labels in the column loops, a message
            // followed by a space and i + 1, so each renderer finds its column.
            table.setFlatCellRender(Shared.getMessage("Closing") + " " + (i+1), valueRender);
            table.setFlatCellRender(Shared.getMessage("Opening") + " " + (i+1), valueRender);
        }

        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        // put into split pane
        FlatSplitPane splitPane = new FlatSplitPane();

        // panel layout
        panel.setMinimumSize(new Dimension(0, 0));
        // 900 pixels is wider than the 500 used in the other tables, to fit this table's nine
        // columns, and the divider is reset to this value on every resize below.
        panel.setPreferredSize(new Dimension(900, 0));

        // Zero minimum and preferred sizes let the right-hand component shrink completely, so the
        // divider can move fully to the right.
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));

        // configure splitpane
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);

        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(scrollpane);

        // Each resize of the split pane sets the divider back to 900 pixels, so a position the
        // user drags to lasts only until the next resize.
        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(900);
            }
        });

        setLayout(new BorderLayout());

        // add title
        add(new FlatTitle(Shared.getMessage("Saturation actions"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
}
