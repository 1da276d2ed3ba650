/*
 * Shows the phase increments of every program of an RTZ32 controller configuration as a table with
 * seven columns: the program number, then the increment for each of phases 1 to 6. The constructor
 * runs initialise, which builds the table and its renderers and places it beside the inherited
 * scrollpane in a horizontal split. It then runs reload, which loads configuration.rtz32.programs
 * into the table. reload can be called again with a new configuration, and editable turns editing
 * on or off for both table and tableinput.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.actuated;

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
public class Table45 extends Table
{
    
    public Table45(RTZ32_ControllerConfiguration configuration)
    {
        super(configuration, "table45.html");
        
        // initialise must run before reload. While table is null, setData throws, and the
        // clearData call in the catch throws again, so the exception would escape the constructor.
        initialise();
        reload(configuration);
    }
    
    /**
     * Passes the same flag to tableinput and to table, and skips whichever of them is null.
     */
    public void editable(boolean value)
    {
        if(tableinput != null)
        {
            tableinput.setEditable(value);
        }
        if(table != null)
        {
            table.setEditable(value);
        }
    }
    
    public void reload(RTZ32_ControllerConfiguration configuration)
    {
        super.reload(configuration);
        // Any exception while reading configuration.rtz32.programs or in setData empties the table
        // instead of leaving the previous rows. An example is a NullPointerException when
        // configuration or rtz32 is null.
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
        
        // Phase columns read their values through the dotted paths increments.increment1 to
        // increment6. The float arguments, 0.16 here and 0.14 for each of the six phase columns,
        // add up to exactly 1.0.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Program"), "number", 0.16f, false, true, 0));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 1"), "increments.increment1", 0.14f, false, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 2"), "increments.increment2", 0.14f, false, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 3"), "increments.increment3", 0.14f, false, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 4"), "increments.increment4", 0.14f, false, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 5"), "increments.increment5", 0.14f, false, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Inc. phase 6"), "increments.increment6", 0.14f, false, true, 0, 0, 255));
        
        table.initialise();
        table.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        
        // Sorting is keyed by the translated title. It must go through the same
        // Shared.getMessage("Program") call used when the column was added, or the two will no
        // longer match.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(true);
        
        // Renderers are looked up by translated column title. Program gets the header renderer,
        // and one shared value renderer instance serves all six phase columns.
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table, new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table, new Insets(0, 0, 1, 1));
        
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 1"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 2"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 3"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 4"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 5"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inc. phase 6"), valueRender);
        
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);
        panel.setRaisedBorder(0, 0, 1, 0);
        
        FlatSplitPane splitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(750, 0));
        
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));
        
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(scrollpane);
        // On every resize the divider is reset to 750, matching the panel's preferred width. The
        // table keeps that width and the zero-sized scrollpane takes whatever is left, so a user's
        // drag lasts only until the next resize.
        splitPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(750);
            }
        });
        
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Phases increments"), 32), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
}
