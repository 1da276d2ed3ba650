/*
 * Shows the controller's timetable entries as a read-only table of seven columns, one row per
 * element of configuration.rtz32.timetables, beside the inherited scrollpane in a horizontal
 * split. The constructor hands the configuration and a page name to Table, builds the table in
 * launchTableGUI, and only then calls reload. That order is needed because reload dereferences
 * table. Columns, the sort key and the renderers are all found by the localized label from
 * Shared.getMessage, so every place that names a column must use the same label string.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.scheduler;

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
import java.awt.event.ComponentEvent;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class Table53_60 extends Table {
    public Table53_60(RTZ32_ControllerConfiguration configuration) {
        super(configuration,"table53.html");        
        launchTableGUI();
        reload(configuration);
    }            
    
    @Override
    public void editable(boolean value) {
        // Both inherited components are checked for null, so the call only reaches those that
        // exist; this class never assigns tableinput itself.
        if (tableinput!=null) tableinput.setEditable(value);
        if (table!=null) table.setEditable(value);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        super.reload(configuration);
        
        // Any exception while reading the timetables is caught, including a null configuration or
        // rtz32 making this field access throw. The table is then emptied rather than keeping rows
        // from the previous load.
        try {
            table.tableData.setData(configuration.rtz32.timetables);
        } catch (Exception ex) {
            table.tableData.clearData();
        } 
    }    
    
    private void launchTableGUI() {
        FlatPanel panel=new FlatPanel();
        table=new FlatTable("table");
        
        // The Number column comes from the numeric factory with false where the six value columns
        // pass true. The quoted second argument is the property read from each timetable element,
        // e.g. "hour" for the Hour column.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),"number",0.16f,false,true,0));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Hour"),"hour",0.14f,true,true,0,0,23));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Minute"),"minute",0.14f,true,true,0,0,59));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Time/Remote"),"timeSelection",0.14f,true,true,0,0,1));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Synchronism"),"synchronismType",0.14f,true,true,0,0,3));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Colors/Flashing"),"operationMode",0.14f,true,true,0,0,1));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Program"),"program",0.14f,true,true,0,0,15));
        
        // initialise, set look, refresh and properties table       
        table.initialise();
        // The background is set after initialise, and revalidate then lays the table out again
        // with it.
        table.getLook().colorBackground=FlatGUI.lookDesign.getColor("panel.color.background");        
        table.revalidate();
        // The sort column is named by its header label, so this must equal the label given to the
        // Number column above.
        table.tableData.properties.sortNameColumn=Shared.getMessage("Number");
        table.tableData.properties.sortAscendent=true;        
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The table starts read-only; a later editable(true) turns it back on only through
        // setEditable.
        table.allowEditing(false);
        table.setEditable(false);
        
        // set cell renderer
        MyTableCellRenderHeader z1=new MyTableCellRenderHeader(table,new Insets(0,0,1,1));
        // There is one header renderer for the Number column and one value renderer shared by the
        // other six. Each call picks its column by the same label used in addTableColumn.
        MyTableCellRenderValue z2=new MyTableCellRenderValue(table,new Insets(0,0,1,1));
        
        table.setFlatCellRender(Shared.getMessage("Number"),z1);
        table.setFlatCellRender(Shared.getMessage("Hour"),z2);
        table.setFlatCellRender(Shared.getMessage("Minute"),z2);
        table.setFlatCellRender(Shared.getMessage("Time/Remote"),z2);
        table.setFlatCellRender(Shared.getMessage("Synchronism"),z2);
        table.setFlatCellRender(Shared.getMessage("Colors/Flashing"),z2);
        table.setFlatCellRender(Shared.getMessage("Program"),z2);
        
        // define layout
        panel.setLayout(new BorderLayout());
        panel.add(table,BorderLayout.CENTER);
                
        FlatSplitPane splitPane = new FlatSplitPane();
        // The table panel prefers 900 pixels and the scrollpane prefers none, so the table side
        // gets the width first.
        panel.setMinimumSize(new Dimension(0,0)); panel.setPreferredSize(new Dimension(900,0));
        scrollpane.setMinimumSize(new Dimension(0,0)); scrollpane.setPreferredSize(new Dimension(0,0));
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT); splitPane.setOneTouchExpandable(); splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel); 
        splitPane.setRightComponent(scrollpane);
        // Every resize of the split pane puts the divider back at 900 pixels, so a divider the
        // user dragged snaps back on the next resize. Keep this number equal to the preferred
        // width above.
        splitPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(900);
            }
        });   
        
        this.setLayout(new BorderLayout());         
        this.add(new FlatTitle(Shared.getMessage("Timetables"),32),BorderLayout.NORTH);
        this.add(splitPane,BorderLayout.CENTER);        
    }   
}
