/*
 * Presents, for each program in configuration.rtz32.programs, eight type and maximum-wait-time
 * pairs read from the program's trolley.times1 entries, as a read-only table of 17 columns next to
 * the inherited scrollpane. The constructor builds the table in launchTableGUI before reload fills
 * it, since reload uses table. Column labels are built with a loop counter, and the renderer loop
 * repeats that scheme, so both loops must keep the same count and label format.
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
import java.awt.event.ComponentEvent;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class Table72 extends Table {
    public Table72(RTZ32_ControllerConfiguration configuration) {
        super(configuration,"table72.html");        
        launchTableGUI();
        reload(configuration);
    }
    
    @Override
    public void editable(boolean value) {
        // Each component is only touched when it is not null, so calling this before one exists
        // does nothing to it.
        if (tableinput!=null) tableinput.setEditable(value);
        if (table!=null) table.setEditable(value);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        super.reload(configuration);
        
        try {
            // If reading the programs throws, for example on a null configuration or rtz32, the
            // table is cleared instead of keeping old rows.
            table.tableData.setData(configuration.rtz32.programs);            
        } catch (Exception ex) {
            table.tableData.clearData();
        } 
    }    
    
    private void launchTableGUI() {
        FlatPanel panel=new FlatPanel();
        table=new FlatTable("table");
        
        // Here the Program column uses the alphanumeric factory, while the value columns after it
        // pass true where this one passes false.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Program"),"number",0.12f,false,true,0));
        
        for (int i=0;i<8;i++) {
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Type")+" "+(i+1),"trolley.times1@"+i+".type",0.055f,true,true,0,0,3));
            table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Time")+" "+(i+1),"trolley.times1@"+i+".maximumWaitTime",0.055f,true,true,0,0,60));
        }
        
        // initialise, set look, refresh and properties table       
        table.initialise();
        table.getLook().colorBackground=FlatGUI.lookDesign.getColor("panel.color.background");        
        table.revalidate();
        // The sort is keyed by the Program label, which must match the header created above.
        table.tableData.properties.sortNameColumn=Shared.getMessage("Program");
        table.tableData.properties.sortAscendent=true;        
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);
        
        // set cell renderer
        MyTableCellRenderHeader z1=new MyTableCellRenderHeader(table,new Insets(0,0,1,1));
        MyTableCellRenderValue z2=new MyTableCellRenderValue(table,new Insets(0,0,1,1));
        
        table.setFlatCellRender(Shared.getMessage("Program"),z1);
        
        // This loop rebuilds the same "Type n" and "Time n" labels as the column loop, so each
        // value column receives z2. A different count or format here would leave columns without
        // this renderer.
        for (int i=0;i<8;i++) {
            table.setFlatCellRender(Shared.getMessage("Type")+" "+(i+1),z2);
            table.setFlatCellRender(Shared.getMessage("Time")+" "+(i+1),z2);
        }
        
        // define layout
        panel.setLayout(new BorderLayout());
        panel.add(table,BorderLayout.CENTER);
          
        FlatSplitPane splitPane = new FlatSplitPane();
        // The table panel prefers 1150 pixels, the width needed for 17 columns, and the resize
        // handler below uses that same number.
        panel.setMinimumSize(new Dimension(0,0)); panel.setPreferredSize(new Dimension(1150,0));
        scrollpane.setMinimumSize(new Dimension(0,0)); scrollpane.setPreferredSize(new Dimension(0,0));
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT); splitPane.setOneTouchExpandable(); splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel); 
        splitPane.setRightComponent(scrollpane);
        // Each resize resets the divider to 1150 pixels, so a dragged divider does not survive the
        // next resize.
        splitPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(1150);
            }
        });
        
        this.setLayout(new BorderLayout());         
        this.add(new FlatTitle(Shared.getMessage("Types and maximum wait time between phases"),32),BorderLayout.NORTH);
        this.add(splitPane,BorderLayout.CENTER);        
    }   
}
