/*
 * Lists, per program in configuration.rtz32.programs, which subtable number applies for group,
 * structure, approach, tolerance and transition, in a read-only table next to the inherited
 * scrollpane. The constructor runs Table's setup with its page name, then launchTableGUI creates
 * table, then reload fills it; reload must come after launchTableGUI or table would still be
 * unset. Every column is addressed by its localized label, so the column definition, sort key and
 * renderer binding must share one label.
 */
package art.client.GUI.components.devices.window.colors.rtz.tables.structures;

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

public class Table35 extends Table {
    public Table35(RTZ32_ControllerConfiguration configuration) {
        super(configuration,"table35.html");        
        launchTableGUI();
        reload(configuration);
    }
    
    @Override
    public void reload(RTZ32_ControllerConfiguration configuration) {
        // The shared Table reload runs first, outside the try, so only reading the program list
        // below falls back to an empty table.
        super.reload(configuration);
        
        try {
            // A failure here, such as configuration or rtz32 being null, is swallowed and clears
            // the table so no stale rows stay visible.
            table.tableData.setData(configuration.rtz32.programs);
        } catch (Exception ex) {
            table.tableData.clearData();
        } 
    }    
    
    private void launchTableGUI() {
        FlatPanel panel=new FlatPanel();
        table=new FlatTable("table");
                
        // The Program column reads the "number" property of each program and is the only column
        // built by the numeric factory. The float arguments here add up to 1.0: three times 0.15,
        // plus two times 0.20, plus 0.15.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Program"),"number",0.15f,false,true,0));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Group"),"typeGroupsTable",0.15f,true,true,0,0,3));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Structure"),"structure",0.15f,true,true,0,0,3));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Approach trolley"),"subtableApproachingTimesTW",0.20f,true,true,0,0,3));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Tolerance/Inhibition"),"subtableToleranceTimesTW",0.20f,true,true,0,0,3));
        table.tableData.addTableColumn(newTableDataColumn(Shared.getMessage("Transition"),"subtableGroupTransitions",0.15f,true,true,0,0,3));
        
        // initialise, set look, refresh and properties table       
        table.initialise();
        table.getLook().colorBackground=FlatGUI.lookDesign.getColor("panel.color.background");        
        table.revalidate();
        // The sort key is the Program label, not the "number" property, so it must match the
        // header passed above.
        table.tableData.properties.sortNameColumn=Shared.getMessage("Program");
        table.tableData.properties.sortAscendent=true;        
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Editing starts switched off; Table35 has no editable override of its own, so Table's
        // version decides what editable does here.
        table.allowEditing(false);
        table.setEditable(false);
        
        // set cell renderer
        MyTableCellRenderHeader z1=new MyTableCellRenderHeader(table,new Insets(0,0,1,1));
        MyTableCellRenderValue z2=new MyTableCellRenderValue(table,new Insets(0,0,1,1));
        
        // The Program column gets the header renderer, and the five subtable columns share the
        // single value renderer z2.
        table.setFlatCellRender(Shared.getMessage("Program"),z1);
        table.setFlatCellRender(Shared.getMessage("Group"),z2);                
        table.setFlatCellRender(Shared.getMessage("Structure"),z2);
        table.setFlatCellRender(Shared.getMessage("Approach trolley"),z2);
        table.setFlatCellRender(Shared.getMessage("Tolerance/Inhibition"),z2);
        table.setFlatCellRender(Shared.getMessage("Transition"),z2);               
        
        // define layout
        panel.setLayout(new BorderLayout());
        panel.add(table,BorderLayout.CENTER);
        // Only this table panel gets a raised border; the other tables in this group add the panel
        // without one.
        panel.setRaisedBorder(0,0,1,0);
        
        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT); splitPane.setOneTouchExpandable(); splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panel); 
        splitPane.setRightComponent(scrollpane);
        // The preferred 700-pixel width of the table panel matches the divider location set on
        // resize below, while the scrollpane asks for nothing.
        panel.setMinimumSize(new Dimension(0,0)); panel.setPreferredSize(new Dimension(700,0));
        scrollpane.setMinimumSize(new Dimension(0,0)); scrollpane.setPreferredSize(new Dimension(0,0));
        
        // On each resize the divider is forced back to 700 pixels, which overrides any position
        // the user chose. Changing the table width means changing both numbers.
        splitPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                FlatSplitPane splitPane = (FlatSplitPane) e.getSource();
                splitPane.setDividerLocation(700);
            }
        });   
        
        this.setLayout(new BorderLayout());         
        this.add(new FlatTitle(Shared.getMessage("Assignment of subtables to programs"),32),BorderLayout.NORTH);
        this.add(splitPane,BorderLayout.CENTER);        
    }   
}
