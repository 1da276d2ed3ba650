/*
 * Shows a read-only table of the trolley correlation times held in an RTZ32 configuration, one row
 * per program, beside the inherited scroll pane in a horizontal split. The constructor passes the
 * configuration and the page name to the superclass, builds the columns and layout once in
 * initialise, and then fills the rows through reload. Later calls to reload only replace the row
 * data. Each row copies the times of the first four master correlations into the Correlation
 * columns and those of the first four slave correlations into the Timeout columns.
 */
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class Table80 extends Table {
    
    /* constructor */
    public Table80(RTZ32_ControllerConfiguration configuration) {
        super(configuration, "table80.html");
        initialise();
        reload(configuration);
    }
    
    /* public void reload (configuration) --> reloades the programs with configuration */
    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        super.reload(configuration);
        try {
            // There is one row per program, so zero programs simply gives an empty table. A
            // missing part of the configuration throws and ends in the catch below.
            TableData data[] = new TableData[configuration.rtz32.programs.length];
            for (int i = 0; i < configuration.rtz32.programs.length; i++) {
                data[i] = new TableData();
                // Program numbers are 1-based: array index 0 is shown as program 1, so three
                // programs give rows 1, 2 and 3.
                data[i].program = i + 1;
                // Only indexes 0 to 3 are read. If any program's master or slave list has fewer
                // than four entries, this throws and the whole table is cleared, not just that
                // row.
                data[i].correlation1 = configuration.rtz32.programs[i].trolley.correlationsMaster[0].time;
                data[i].correlation2 = configuration.rtz32.programs[i].trolley.correlationsMaster[1].time;
                data[i].correlation3 = configuration.rtz32.programs[i].trolley.correlationsMaster[2].time;
                data[i].correlation4 = configuration.rtz32.programs[i].trolley.correlationsMaster[3].time;
                data[i].timeout1 = configuration.rtz32.programs[i].trolley.correlationsSlave[0].time;
                data[i].timeout2 = configuration.rtz32.programs[i].trolley.correlationsSlave[1].time;
                data[i].timeout3 = configuration.rtz32.programs[i].trolley.correlationsSlave[2].time;
                data[i].timeout4 = configuration.rtz32.programs[i].trolley.correlationsSlave[3].time;
            }
            table.tableData.setData(data);
        } catch (Exception exception) {
            // Any failure while reading leaves an empty table rather than keeping the rows from
            // the previous configuration.
            table.tableData.clearData();
        }
    }
    
    /* private void initialise () --> initialise the controls */
    private void initialise() {
        /* single panel */
        FlatPanel panel = new FlatPanel();
        
        /* flat table */
        table = new FlatTable("table");
        // The column keys program, correlation1 to 4 and timeout1 to 4 match the TableData field
        // names used for the rows. The titles are the localised labels that sorting and the
        // renderers look columns up by.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"), "program", 0.12F, false, true, 0));
        for (int i = 0; i < 4; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Correlation") + " " + (i + 1), "correlation" + (i + 1), 0.11F, true, true, 0, 0, 255));
        }
        for (int i = 0; i < 4; i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Timeout") + " " + (i + 1), "timeout" + (i + 1), 0.11F, true, true, 0, 0, 255));
        }
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        // Sorting names the column by its localised title, so this string must match the title
        // given to the first column above.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);
        
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        // Renderers are bound by column title, so these strings must be built exactly as they were
        // when the columns were added. Program gets the header-style renderer, and the eight time
        // columns share one value renderer.
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);
        for (int i = 0; i < 4; i++) {
            table.setFlatCellRender(Shared.getMessage("Correlation") + " " + (i + 1), valueRender);
            table.setFlatCellRender(Shared.getMessage("Timeout") + " " + (i + 1), valueRender);
        }
        
        /* panel */
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);
        
        /* flat splitpane */
        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        // The table side asks for 900 pixels and the scroll pane for none, so the split opens with
        // the table taking the width.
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
                // Every resize of the split pane puts the divider back at 900 pixels, which undoes
                // any earlier drag.
                splitPane.setDividerLocation(900);
            }
        });
        
        /* table is displayed */
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Correlations"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
    
    /**
     * Row holder whose public field names are the column keys used in initialise. All of its
     * values are plain ints copied from the configuration.
     */
    private class TableData {
        public int program;
        public int correlation1;
        public int correlation2;
        public int correlation3;
        public int correlation4;
        public int timeout1;
        public int timeout2;
        public int timeout3;
        public int timeout4;
    }
    
}
