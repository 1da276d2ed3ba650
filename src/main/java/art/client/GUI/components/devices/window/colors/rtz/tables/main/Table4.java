/*
 * Shows, for each program of an RTZ32 controller configuration, the start and end times of
 * variable phases 1 to 6, giving thirteen columns. initialise builds the table and puts it above
 * the inherited scrollpane in a vertical split. reload then loads configuration.rtz32.programs.
 * The bottom pane is kept about 250 pixels tall by a resize listener, and the table is set
 * non-editable.
 */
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class Table4 extends Table
{
    
    public Table4(RTZ32_ControllerConfiguration configuration)
    {
        super(configuration, "table4.html");
        
        initialise();
        // Must follow initialise. reload uses table, and a null table would make the catch's
        // clearData throw out of the constructor.
        reload(configuration);
    }
    
    public void reload(RTZ32_ControllerConfiguration configuration)
    {
        super.reload(configuration);
        // An exception while loading programs is caught, so a configuration without rtz32 data
        // shows an empty table.
        try
        {
            table.tableData.setData(configuration.rtz32.programs);
        }
        catch(Exception exception)
        {
            table.tableData.clearData();
        }
    }
    
    private void initialise()
    {
        FlatPanel panel = new FlatPanel();
        
        table = new FlatTable("table");
        
        // Phase columns use an index in their path. The text after @ picks the element of
        // variablePhases, so the column labelled Phase 1 reads index 0 and Phase 6 reads index 5.
        // startTime feeds the S. columns and endTime feeds the E. columns.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"), "number", 0.100f, false, true, 0));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 1"), "variablePhases@0.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 1"), "variablePhases@0.endTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 2"), "variablePhases@1.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 2"), "variablePhases@1.endTime", 0.055f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 3"), "variablePhases@2.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 3"), "variablePhases@2.endTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 4"), "variablePhases@3.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 4"), "variablePhases@3.endTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 5"), "variablePhases@4.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 5"), "variablePhases@4.endTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("S. Phase 6"), "variablePhases@5.startTime", 0.075f, true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("E. Phase 6"), "variablePhases@5.endTime", 0.075f, true, true, 0, 0, 255));
        
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        
        // Sorts ascending by the translated Program title, which must match the one used in
        // addTableColumn.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);
        
        // One header renderer serves the Program column. A single value renderer instance is
        // shared by all twelve phase columns, bound by their translated titles.
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 1"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 1"), valueRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 2"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 2"), valueRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 3"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 3"), valueRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 4"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 4"), valueRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 5"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 5"), valueRender);
        table.setFlatCellRender(Shared.getMessage("S. Phase 6"), valueRender);
        table.setFlatCellRender(Shared.getMessage("E. Phase 6"), valueRender);
        
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);
        panel.setRaisedBorder(0, 0, 1, 0);
        
        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        // The table panel asks for no size at all, while the scrollpane asks for 250 in height. In
        // the vertical split, the scrollpane's request is the one that sets the initial
        // proportions.
        panel.setPreferredSize(new Dimension(0, 0));
        
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 250));
        
        // With VERTICAL_SPLIT, the Swing component set as left shows on top and the one set as
        // right shows below. So the table is above and the scrollpane is under it.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(scrollpane);
        // getHeight here is the enclosing Table4's height, since ComponentAdapter has no such
        // method, and that height includes the title row. On every resize the divider is set 250
        // above it. For example, a height of 700 puts the divider at 450.
        splitPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(getHeight() - 250);
            }
        });
        
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Variable phases (1 to 6). Times assignment to programs"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
}
