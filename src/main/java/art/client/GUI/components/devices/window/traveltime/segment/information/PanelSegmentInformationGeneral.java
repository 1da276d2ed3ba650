/*
 * Shows one travel-time segment's information in a split view, with the general device panel on
 * the left and tabs on the right. The constructor builds every component in initialise and then
 * fills them through reload, which is also the path for later refreshes and for edit. The General
 * tab holds a detailed field table above a service-level table, and the Nodes tab holds a node
 * list whose selected row fills a read-only detail table. reload also adds, refreshes or removes a
 * Procedure tab, depending on whether the information carries a traffic alert with a procedure.
 */
package art.client.GUI.components.devices.window.traveltime.segment.information;

import art.client.GUI.components.FlatSyncButton;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.ArticSwingUtils.Border;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.model.devices.traveltime.segment.SegmentInformation;
import art.library.model.devices.traveltime.segment.information.SegmentInformationNode;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.executor.PanelProcedureExecutor;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A FlatPanel whose content is built once by initialise; later calls only rewrite values or swap
 * the optional Procedure tab.
 */
public class PanelSegmentInformationGeneral extends FlatPanel
{
	//--------------------------------------------------------------------------
	// Atributes
	//--------------------------------------------------------------------------
	
	private SegmentInformation information = null;
        
        /**
         * Taken from the segment at construction and handed to reload by both the constructor and
         * edit.
         */
        private SegmentConfiguration configuracion = null;
	
	//--------------------------------------------------------------------------
	// Attributes
	//--------------------------------------------------------------------------

	private FlatSplitPane flatSplitPane1;
	/**
	 * Holds the General and Nodes tabs and, while a procedure exists, a Procedure tab added after
	 * them.
	 */
	private FlatTabbedPane panelTabs;
        
        /**
         * Rows are created and later addressed by their localized labels, so the label passed to
         * setValue in reload must match the label used when the row was added in initialise.
         */
        private FlatTableInput tableDetailed = null;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
        
        private FlatTableInput tableNodeStart = null;
        private FlatTableInput tableNodeEnd = null;
	
	//--------------------------------------------------------------------------
	// Variables
	//--------------------------------------------------------------------------
	
	private boolean editing = false;
	private boolean selected = false;
        
        /**
         * Both row heights are copied from the shared GUI model once, when the panel is created.
         */
        private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
        private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;
        
	private FlatTable tableServiceLevels;
	private FlatPanel panelTop;
	/**
	 * Null whenever no Procedure tab is shown; checkSegmentProcedure uses this null check to know
	 * whether the tab is currently in panelTabs.
	 */
	private TabProcedure tabProcedure;

        /**
         * Rows are the segment's node objects; the selection listener in getTabNodes casts them
         * back to SegmentInformationNode.
         */
        private FlatTable tableNodes;
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------
	
	public PanelSegmentInformationGeneral(Segment segment)
	{
		// This must be set before initialise, which hands information to the
		// PanelDeviceInformationGeneral it creates.
		this.information = segment.getDeviceInformation();
		
		// The cast throws ClassCastException if the segment's configuration is not a
		// SegmentConfiguration.
		configuracion = (SegmentConfiguration) segment.getDeviceConfiguration();
		
		// initialise has to run first, because reload dereferences tableDetailed, tableNodes,
		// panelTop and the other components it creates.
		initialise();
		reload(information, configuracion);
	}
	
	//--------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------
        
        public void edit (boolean value)
	{
		// Remembers the flag and passes it to the left panel and the detailed table; the
		// service-level and node tables stay read-only.
		this.editing = value;
		panelDeviceInformationGeneral.edit(editing);
                
		tableDetailed.setEditable(value);
                
                // Writes the stored information back into every field, so the fields show the
                // stored values after the mode changes.
                reload(information, configuracion);
	}
		
	/**
	 * Replaces the displayed information and pushes each value into the tables by label; the
	 * configuration argument is not read here.
	 */
	public void reload(SegmentInformation information, SegmentConfiguration configuration)
	{
		
		this.information = information;
                
                // Substituting an empty object keeps the field reads below from dereferencing null
                // when a segment has no information yet.
                if(this.information == null)
                    this.information = new SegmentInformation();
                
		panelDeviceInformationGeneral.reload(this.information);
                
		// The type is given to setValueIndex against the combo list built in initialise, whose
		// entries are None and then Inrix.
		tableDetailed.setValueIndex(Shared.getMessage("Type"), this.information.type);
                tableDetailed.setValue(Shared.getMessage("Length"), this.information.length);
                tableDetailed.setValue(Shared.getMessage("Period"), this.information.period);
                tableDetailed.setValue(Shared.getMessage("Base travel time"), this.information.baseTravelTime);
                tableDetailed.setValue(Shared.getMessage("Warning threshold (activation)"), this.information.percentageWarningThresholdActivation);
                tableDetailed.setValue(Shared.getMessage("Warning threshold (deactivation)"), this.information.percentageWarningThresholdDeactivation);
                tableDetailed.setValue(Shared.getMessage("Alarm threshold (activation)"), this.information.percentageAlarmThresholdActivation);
                tableDetailed.setValue(Shared.getMessage("Alarm threshold (deactivation)"), this.information.percentageAlarmThresholdDeactivation);
                // Shown as text: Enabled only when an alert exists and is enabled; a null alert or
                // a disabled one both show Disabled.
                tableDetailed.setValue(Shared.getMessage("Traffic alert"), this.information.trafficAlert != null && this.information.trafficAlert.enabled? Shared.getMessage("Enabled") : Shared.getMessage("Disabled"));
                
                // Done before the tables are filled so the tab set matches the new information's
                // traffic alert.
                checkSegmentProcedure(this.information);            
                
                // The raw List cast hands the node list to the table as is; unlike levels below,
                // there is no null check here.
                tableNodes.tableData.setData((List) this.information.nodes);
                tableNodes.repaint();
                
                // Width 0 leaves the width to the layout; the height tracks the detailed table's
                // current height plus one pixel so the whole table fits above the service levels.
                panelTop.setPreferredSize(new Dimension(0, tableDetailed.getDimensionHeight() + 1));
                
                // When levels is null the previous rows are left in the table rather than cleared.
                if(this.information.levels != null)
                    tableServiceLevels.tableData.setData(this.information.levels.toArray());
	}
        
        /**
         * Handles three cases: create the tab when a procedure first appears, reload it while one
         * stays, and remove it when the alert or its procedure becomes null.
         */
        private void checkSegmentProcedure(SegmentInformation information)
        {
             if(information.trafficAlert != null && information.trafficAlert.procedure != null)
             {
                // The first time a procedure appears the tab is created and appended, so it sits
                // after General and Nodes.
                if(tabProcedure == null)
                {
                    tabProcedure = new TabProcedure(information.trafficAlert.procedure);                
                    panelTabs.addTab(Shared.getMessage("Procedure"), tabProcedure);
                }
                else
                    tabProcedure.reload(information.trafficAlert.procedure);
             }
             else if (tabProcedure != null)
             {
                 // Clearing the field after removal means a later procedure creates a fresh tab
                 // instead of reusing the removed one.
                 panelTabs.removeTab(tabProcedure);
                 tabProcedure = null;
             }
        }
	
	//--------------------------------------------------------------------------
	// Windows Builder methods
	//--------------------------------------------------------------------------

	private void initialise()
	{
		try 
		{
			flatSplitPane1 = new FlatSplitPane();
                        FlatPanel panelLeft = new FlatPanel();
                            // Uses the information assigned by the constructor, which may still be
                            // null here because reload has not run yet.
                            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Segment.class.getName());
                        panelLeft.setLayout(new BorderLayout());
                        panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
                        panelLeft.setRaisedBorder(0, 0, 0, 1);
                        // Before layout, getWidth returns 0, so this preferred width is 0 in
                        // practice and the split comes from the divider location set below.
                        panelLeft.setPreferredSize(new Dimension((int)(this.getWidth() / 2), 0));
			panelTabs = new FlatTabbedPane();
                            panelTop = new FlatPanel();
                            FlatPanel panelTableDetailed = new FlatPanel();
                                tableDetailed = new FlatTableInput(300);
                                // The order of these entries is the order the combo box shows,
                                // None first and Inrix second.
                                List<String> typeSegment = new ArrayList<>();
                                typeSegment.add(Shared.getMessage("None"));      
                                typeSegment.add(Shared.getMessage("Inrix"));      
				
				// Rows are added in display order; the titles split them into a detailed group and
				// a threshold group.
				tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
                                tableDetailed.addComboBox(Shared.getMessage("Type"), typeSegment);			
				tableDetailed.addNumericTextField(Shared.getMessage("Length")                               ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Period")                               ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Base travel time")                     ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addTextField(Shared.getMessage("Traffic alert")                                                   , TABLE_FIELD_HEIGTH);
				tableDetailed.addTitle(Shared.getMessage("Thresholds"), TABLE_TITLE_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (activation)")       ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Warning threshold (deactivation)")     ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (activation)")         ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
				tableDetailed.addNumericTextField(Shared.getMessage("Alarm threshold (deactivation)")       ,0.0 , 0.0, TABLE_FIELD_HEIGTH);
                                
				// Units are attached by label to rows that already exist, so these calls must come
				// after the rows are added above.
				tableDetailed.setMeasurementUnits(Shared.getMessage("Length"), Shared.getMessage("meters"), 100, 0);
				tableDetailed.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("minutes"), 100, 0);      
				tableDetailed.setMeasurementUnits(Shared.getMessage("Base travel time"), Shared.getMessage("seconds"), 100, 0);      
				tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (activation)"), Shared.getMessage("%"), 100, 0);
				tableDetailed.setMeasurementUnits(Shared.getMessage("Warning threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
				tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (activation)"), Shared.getMessage("%"), 100, 0);
				tableDetailed.setMeasurementUnits(Shared.getMessage("Alarm threshold (deactivation)"), Shared.getMessage("%"), 100, 0);
                                
                            // The table starts read-only; only edit(true) makes it editable.
                            tableDetailed.setEditable(false);
                            tableDetailed.revalidate();
                            panelTableDetailed.setLayout(new BorderLayout());
                            panelTableDetailed.setRaisedBorder(0, 0, 1, 0);
                            panelTableDetailed.add(tableDetailed.getScrollPane(),BorderLayout.CENTER);
                            panelTop.setLayout(new BorderLayout());
                            panelTop.setRaisedBorder(0, 0, 1, 0);
                            // The detailed table sits at the top at its preferred height, and the
                            // service-level table in CENTER takes the remaining space.
                            panelTop.add(panelTableDetailed, BorderLayout.NORTH);
                            FlatPanel panelTable = new FlatPanel();                                    
                                FlatTitle panelTitle = new FlatTitle(Shared.getMessage("Service levels"), TABLE_TITLE_HEIGTH);
                                tableServiceLevels = new FlatTable();
                                    // Each column is bound to a field name of the level objects
                                    // (level, levelName, percentage, color), and the color column
                                    // is rendered as a color button.
                                    tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level"), "level", 0.13f, false, true, SwingConstants.LEFT));
                                    tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level name"), "levelName", 0.13f, false, true, SwingConstants.LEFT));
                                    tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Percentage"), "percentage", 0.13f, false, true, SwingConstants.LEFT));
                                    tableServiceLevels.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Color"), "color", 0.13f, false, true, SwingConstants.LEFT));
                                    tableServiceLevels.initialise();
                                    // Rows sort ascending by the Level column, matched by its
                                    // localized header; this is set after initialise on the table.
                                    tableServiceLevels.tableData.properties.sortNameColumn = Shared.getMessage("Level");
                                    tableServiceLevels.tableData.properties.sortAscendent = true;
                                    tableServiceLevels.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                                    tableServiceLevels.setMinimumSize(new Dimension(0,0));
                                    tableServiceLevels.setEditable(false);
                                    // Both setEditable and allowEditing are set to false, so the
                                    // service levels can only be viewed.
                                    tableServiceLevels.allowEditing(false);
                                panelTable.setLayout(new BorderLayout());
                                panelTable.setRaisedBorder(1, 0, 0, 0);
                                panelTable.add(panelTitle,BorderLayout.NORTH);
                                panelTable.add(tableServiceLevels, BorderLayout.CENTER);
                            panelTop.add(panelTable, BorderLayout.CENTER);
                        panelTabs.allowTitleChange(false);
                        panelTabs.addTab(Shared.getMessage("General"), panelTop);
                        // The Nodes tab is built by getTabNodes, which also creates tableNodes;
                        // reload needs it before it can run.
                        panelTabs.addTab(Shared.getMessage("Nodes"), getTabNodes());
			panelTabs.setPreferredSize(new Dimension((int)(this.getWidth() / 2), 0));
      		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(panelTabs);
			// The divider starts at the midpoint, splitting the width equally between the device
			// panel and the tabs.
			flatSplitPane1.setDividerLocation(0.5d);
                        
			this.addComponentListener(new ComponentAdapter() 
			{
				// Every resize puts the divider back at the midpoint, so a position the user
				// dragged is lost on the next resize.
				public void componentResized(ComponentEvent e) 
				{
					if (flatSplitPane1 != null)
						flatSplitPane1.setDividerLocation(0.5d);
				}
			});
                    setLayout(new BorderLayout());
                    add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {}
	}
        
        private void fillNodeTable(FlatTableInput tableInput, SegmentInformationNode node)
        {
            try
            {
                if(tableInput != null && node != null)
                {
                    tableInput.setValue(Shared.getMessage("Identifier"), node.identifier != null? node.identifier : "");
                    tableInput.setValue(Shared.getMessage("Name"), node.name != null? node.name : "");
                    tableInput.setValue(Shared.getMessage("Description"), node.description != null? node.description : "");
                    tableInput.setValue(Shared.getMessage("Longitude"), node.longitude);
                    tableInput.setValue(Shared.getMessage("Latitude"), node.latitude);
                    tableInput.setValue(Shared.getMessage("Road"), node.road != null? node.road : "");
                    tableInput.setValue(Shared.getMessage("Road kilometer"), node.roadKilometer);
                    tableInput.setValue(Shared.getMessage("Road meter"), node.roadMeters);			

                }
            }
            catch(Exception ex)
            {}
        }
        
        /**
         * Builds the Nodes tab, with the node list in the center and a read-only detail table at
         * the bottom, and links them through a selection listener.
         */
        private FlatPanel getTabNodes()
        {
                FlatPanel panel = new FlatPanel();
                panel.setLayout(new BorderLayout());
                
		// Assigned to the field so reload can later load the segment's nodes into it.
		tableNodes = new FlatTable();
		tableNodes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "identifier", 0.33f, false, true, SwingConstants.LEFT));
		tableNodes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.33f, false, true, SwingConstants.LEFT));
		tableNodes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road"), "road", 0.33f, false, true, SwingConstants.LEFT));
		tableNodes.initialise();
		tableNodes.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableNodes.setEditable(false);
                
                FlatPanel panelBottom = new FlatPanel();
                    FlatTableInput tableInput = new FlatTableInput(200);
                        // The labels here must match the ones used in the listener below, which
                        // sets values by label (for example "Road meters").
                        tableInput.addTitle(Shared.getMessage("Node information"));
			tableInput.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableInput.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableInput.addNumericTextField(Shared.getMessage("Road kilometer"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableInput.addNumericTextField(Shared.getMessage("Road meters"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			tableInput.addTextArea(Shared.getMessage("Description"), (TABLE_FIELD_HEIGTH + 150));                        
                        tableInput.revalidate();
                        // The detail table is set read-only and nothing in this class makes it
                        // editable later.
                        tableInput.setEditable(false);
		// Only the first selected object is used; with an empty or null selection the fields fall
		// back to zeros and an empty description, which clears the detail table.
		tableNodes.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection((Object[] objects) -> {
                    double longitude = 0;
                    double latitude = 0;
                    double rKilometer = 0;
                    double rMeter = 0;
                    String description = "";
                    if(objects != null && objects.length > 0)
                    {
                        // The cast relies on the table rows being the SegmentInformationNode
                        // objects that reload loads from information.nodes.
                        SegmentInformationNode node = (SegmentInformationNode)objects[0];
                        longitude = node.longitude;
                        latitude = node.latitude;
                        rKilometer = node.roadKilometer;
                        rMeter = node.roadMeters;
                        description = node.description;
                    }
                    
                    tableInput.setValue(Shared.getMessage("Longitude"), longitude);
                    tableInput.setValue(Shared.getMessage("Latitude"), latitude);
                    tableInput.setValue(Shared.getMessage("Road kilometer"), rKilometer);
                    tableInput.setValue(Shared.getMessage("Road meters"), rMeter);
                    tableInput.setValue(Shared.getMessage("Description"), description);
                }));
                panelBottom.setLayout(new BorderLayout());
                    panelBottom.add(tableInput.getScrollPane(), BorderLayout.CENTER);
                // The node list takes the free space, while the detail table keeps its preferred
                // height at the bottom.
                panel.add(ArticSwingUtils.getPanelWithBorders(tableNodes, Border.BOTTOM), BorderLayout.CENTER);
                panel.add(ArticSwingUtils.getPanelWithBorders(panelBottom, Border.TOP), BorderLayout.SOUTH);
                return panel;
        }
	
	//--------------------------------------------------------------------------
	// Internal classes
	//--------------------------------------------------------------------------
        
        
        private class TabProcedure extends FlatPanel
        {
            
                /**
                 * The procedure currently drawn, kept so reload can tell whether a rebuild is
                 * needed.
                 */
                private Procedure procedure = null;
            
                public TabProcedure(Procedure procedure)
                {
                    reload(procedure);
                }

                /**
                 * Rebuilds the tab's contents for a new procedure, with a diagram in the center
                 * and a launch button at the bottom.
                 */
                public void reload(Procedure procedure)
                {
                    // The comparison is by reference, so a rebuild happens only when a different
                    // Procedure object is passed.
                    if(this.procedure == procedure)
                        return;
                    
                    this.procedure = procedure;
                    
                    // Clears the previous diagram and button before the new ones are added.
                    removeAll();                    
                    
		    FlatButton buttonLaunchProcedure = new FlatSyncButton();
                        buttonLaunchProcedure.getLook().horizontalAlignment = SwingConstants.CENTER;
                        buttonLaunchProcedure.addActionListener((ActionEvent e) -> 
                        {
                            // The lambda captures this call's procedure parameter, so the button
                            // opens the executor window for the procedure it was built with.
                            GuiManager.newTutorExecutorWindow(procedure);
                        });
                        buttonLaunchProcedure.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/procedure.png"));
                        // The button's caption is the procedure's name.
                        buttonLaunchProcedure.setText(procedure.name);
                        buttonLaunchProcedure.revalidate();
                        buttonLaunchProcedure.setPreferredSize(new Dimension(0, 40));
                   
                    setLayout(new BorderLayout());
                    add(ArticSwingUtils.getPanelWithBorders(PanelProcedureExecutor.getProcedureDiagram(procedure), Border.BOTTOM), BorderLayout.CENTER);
                    add(ArticSwingUtils.getPanelWithBorders(buttonLaunchProcedure, Border.TOP), BorderLayout.SOUTH);
                    // Components change after the tab may already be on screen, so layout and
                    // painting are refreshed explicitly.
                    revalidate();
                    repaint();                    
                }
        }
        
        
}
