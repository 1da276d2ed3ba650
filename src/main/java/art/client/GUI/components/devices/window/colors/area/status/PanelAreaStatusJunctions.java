/*
 * Shows the traffic controllers listed in an area's current junction configuration as rows of a
 * multi-select table, and sends commands to the selected controllers. reload() resolves each
 * configured junction to a device, keeps those that are M_Controller and wraps each in a
 * DeviceBean, whose getters supply the table columns. Selecting rows adds toolbar buttons to the
 * enclosing FlatWindow, and selecting exactly one row also opens a PanelJunctionStatus for it in
 * the lower half of a split pane. The actions popup builds M_ControllerCommands and sends each
 * command asynchronously to every selected row. timer() refreshes that status panel and repaints
 * the table.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatus;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.InvokesColors;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelAreaStatusJunctions extends FlatPanel
{
 private List<Device> ldevice = null;

 
 /**
  * Rows are DeviceBean objects. Its current selection decides which toolbar buttons appear, what
  * the lower pane shows, which plans the popup offers and which controllers receive commands.
  */
 private FlatTableVerticalFilter tableJunctions = null;
 private Area area = null;
 /**
  * Lower half of the split pane. Its contents are replaced for each single-row selection and
  * emptied when several rows are selected or on error.
  */
 private FlatPanel panel2 = null;
 /**
  * Controller shown in the lower pane and opened by the Junction window button. It is null when
  * several rows are selected or after a selection error, and it is compared against to skip
  * rebuilding when the same row is picked again.
  */
 private M_Controller selectedController = null;
 
 private FlatButton buttonJunction = null;
 private FlatButton buttonAction = null;
 
 /**
  * Status panel of selectedController, refreshed by timer(); null whenever the lower pane is
  * empty.
  */
 private PanelJunctionStatus panelJunctionStatus = null;
 
 /**
  * Number of rows built by the last reload(). This can be fewer than the configured junctions
  * because unresolved or non-M_Controller devices are dropped.
  */
 private int beanCount;
 
 public PanelAreaStatusJunctions(Area area)
 {
  // The area must be stored before the other calls because reload() reads its configuration.
  // initialise() must run before reload() because it creates tableJunctions, which reload() fills.
  this.area=area;
  initialise();
  reload();
 }
 
 public int getBeanCount()
 {
  return beanCount;
 }

 public void timer()
 {
  // Both calls are skipped while no single controller is shown. The repaint lets the table redraw
  // its cells from the current bean values.
  if (panelJunctionStatus!=null) panelJunctionStatus.timer();
  if (panelJunctionStatus!=null) panelJunctionStatus.reload();
  repaint();
 }
   
 public void selection()
 { 
  // Removing the buttons first means repeated selection events don't stack duplicate buttons, and
  // a now-empty selection leaves none.
  deselection();
  
  try
  {
   // If the panel is not yet inside a FlatWindow, the cast or the calls below throw and the
   // exception is swallowed, so no buttons are added.
   FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);

   // With one row selected the toolbar gets a separator, Junction and Actions. With three rows it
   // gets only the separator and Actions, because the Junction button works on the single
   // selectedController.
   if (tableJunctions.table.getSelectedRowCount()>0) window.addButtonSeparator();
   if (tableJunctions.table.getSelectedRowCount()==1) window.addButtonMenu(buttonJunction);
   if (tableJunctions.table.getSelectedRowCount()>0) window.addButtonMenu(buttonAction);
   window.revalidate();
  }
  catch(Exception ex) {}
 } 
 
 public void deselection()
 {
  try
  {
   // Removes both buttons from the root window. selection() calls this first so each change starts
   // from a toolbar without them.
   FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
   window.removeComponentMenu(buttonJunction);
   window.removeComponentMenu(buttonAction);
   window.revalidate();
  }
  catch(Exception ex) {}
 }
    
 public void reload()
 { 
  // Rebuilds every row from the area configuration. Beans are new objects each time, so the table
  // holds no old instances.
  List<DeviceBean> lbean=new ArrayList<DeviceBean>();
  
  try
  { 
   // An exception here, for example a missing configuration, ends the loop. The rows gathered so
   // far are still shown and counted.
   for (AreaConfigurationJunction areaConfigurationJunction:area.getDeviceConfiguration().currentConfiguration.ljunction)
   {
    // Junctions whose controller id does not resolve, or resolves to another device type, are
    // skipped without notice.
    Device device=Shared.model.modelDevices.getDevice(areaConfigurationJunction.controller);
    if (device!=null)
     if (device instanceof M_Controller)
     { 
      DeviceBean bean=new DeviceBean((M_Controller)device);
      lbean.add(bean);
     }
   }
  }
  catch(Exception ex) {}
  beanCount=lbean.size();

  // The selection is cleared before the data is replaced so that it does not carry over onto the
  // new row objects.
  tableJunctions.table.clearSelection();
  tableJunctions.tableData.setData(lbean.toArray());
 }
       
 private void initialise()
 {
  try 
  {
   buttonJunction=new FlatButton(Shared.getMessage("&Junction window"));
   buttonJunction.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png"));
   // The button width is taken from its caption's text width.
   buttonJunction.setPreferredSize(new Dimension(buttonJunction.getStringWidth(),0));
   buttonJunction.addActionListener(new ActionListener()
   {
    public void actionPerformed(ActionEvent evt)
    {
     // Does nothing when zero or several rows are selected, because selectedController is null
     // then.
     if (selectedController!=null) GuiManager.openDeviceWindowProperties(selectedController);
    }
   });

   buttonAction=new FlatButton(Shared.getMessage("Actions &junction"));
   buttonAction.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
   buttonAction.setPreferredSize(new Dimension(buttonAction.getStringWidth(),0));
   buttonAction.addActionListener(new ActionListener()
   {
    public void actionPerformed(ActionEvent evt)
    {
     // The popup is rebuilt on every click so the Force plan submenu matches the current
     // selection.
     FlatPopup popupMenu=new FlatPopup();
     // Seven rows, one for each top-level entry added below. Adding an entry means changing this
     // count and the fixed size set later.
     popupMenu.setLayout(new GridLayout(7,1));
    
     FlatMenu item1=createFlatMenu(Shared.getMessage("Colors mode"));     
     // The first argument becomes the component name, which the shared listener in
     // createFlatMenuItem switches on. The second is the localized caption. The names here must
     // match the case labels exactly.
     FlatMenuItem item1_1=createFlatMenuItem("Colors mode - colors",Shared.getMessage("Colors"));     
     FlatMenuItem item1_2=createFlatMenuItem("Colors mode - flashing",Shared.getMessage("Flashing yellow"));     
     FlatMenuItem item1_3=createFlatMenuItem("Colors mode - off",Shared.getMessage("Off"));     
     item1.add(item1_1);     
     item1.add(item1_2);     
     item1.add(item1_3);     

     
     FlatMenu item2=createFlatMenu(Shared.getMessage("Operation mode"));     
     FlatMenuItem item2_1=createFlatMenuItem("Operation mode - fixed",Shared.getMessage("Fixed"));     
     FlatMenuItem item2_2=createFlatMenuItem("Operation mode - semiactuated",Shared.getMessage("Semiactuated"));     
     FlatMenuItem item2_3=createFlatMenuItem("Operation mode - actuated",Shared.getMessage("Actuated"));     
     item2.add(item2_1);     
     item2.add(item2_2);     
     item2.add(item2_3);     

     
     FlatMenu item3=createFlatMenu(Shared.getMessage("Force plan"));     
     // Only plan numbers that every selected controller has are offered. If they share none, the
     // submenu is empty.
     List<Integer> lplan=getPlansMerged();

     for (Integer planNumber:lplan)
     {
      // Every plan item gets the name "Plan", which has no case label, so it falls to the default
      // branch. That branch parses the number back out of this caption.
      FlatMenuItem item3_x=createFlatMenuItem("Plan",Shared.getMessage("Plan")+" "+planNumber);     
      item3.add(item3_x);     
     }
    
     FlatMenuItem item4=createFlatMenuItem("Release",Shared.getMessage("Release"));     
     FlatMenuItem item5=createFlatMenuItem("Clean alarms",Shared.getMessage("Clean alarms"));     

    
     FlatMenu item6=createFlatMenu(Shared.getMessage("Realtime"));     
     FlatMenuItem item6_1=createFlatMenuItem("Realtime - yes",Shared.getMessage("Yes"));     
     FlatMenuItem item6_2=createFlatMenuItem("Realtime - no",Shared.getMessage("No"));     
     item6.add(item6_1);     
     item6.add(item6_2);     
    
     FlatMenu item7=createFlatMenu(Shared.getMessage("Emergency"));     
     FlatMenuItem item7_1=createFlatMenuItem("Emergency - yes",Shared.getMessage("Yes"));     
     FlatMenuItem item7_2=createFlatMenuItem("Emergency - no",Shared.getMessage("No"));     
     item7.add(item7_1);     
     item7.add(item7_2);     
    

     popupMenu.add(item1);     
     popupMenu.add(item2);     
     popupMenu.add(item3);     
     popupMenu.add(item4);     
     popupMenu.add(item5);     
     popupMenu.add(item6);     
     popupMenu.add(item7);     

     // The size is fixed rather than computed from the entries, so it must be kept in step with
     // the GridLayout row count.
     popupMenu.setPreferredSize(new Dimension(196, 252));
     
     FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelAreaStatusJunctions.this);
     Point p=SwingUtilities.convertPoint(buttonAction,0,buttonAction.getY(),window);
     // The popup's top edge is placed at the converted point plus the button's height, which puts
     // the popup under the button.
     popupMenu.show(window,p.x,p.y+buttonAction.getHeight()); 
    }
   });
   
   FlatSplitPane flatSplitPane1=new FlatSplitPane();
   
   FlatPanel panel1=new FlatPanel();
  
   tableJunctions=new FlatTableVerticalFilter("table.junctions");

   // Each column names the DeviceBean method that supplies its cells. Renaming a getter without
   // updating the matching string breaks that column.
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"),"getSubarea",100,100,false,true,0));
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"),"getJunction",0.075f,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"),"getStatus",0.075f,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"),"getTotalAlarms",0.1f,false,true,0));  
   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Changing"),"isUpdating",125,125,false,true,0));  
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("S"),"getStructure",75,75,false,true,0));  
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("P"),"getPlan",75,75,false,true,0));  
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("O"),"getOffset",75,75,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Cycle"),"getCycle",100,100,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Phases times"),"getPhasesTimes",200,200,false,true,2));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Colors"),"getColorsMode",0.1f,false,true,2));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plan selection"),"getPlanSelection",0.15f,false,true,2));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Operation"),"getOperationMode",0.1f,false,true,2));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Coordination"),"getCoordinationMode",0.1f,false,true,2));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Centralized"),"getCentralized",100,100,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Emergency"),"getEmergency",100,100,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("User control"),"getUserControl",100,100,false,true,0));   
   tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Realtime"),"realtime",100,100,false,true,0));   
   
   tableJunctions.initialise();
   
   // The sort column is found by its localized title, so it must use the same message key as the
   // Junction column header.
   tableJunctions.tableData.properties.sortNameColumn=Shared.getMessage("Junction");
   tableJunctions.tableData.properties.sortAscendent=true;
   
   // Multiple selection lets the action commands and the plan merge apply to many controllers at
   // once.
   tableJunctions.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      
   // Renderers are also attached by localized column title. Status is drawn as an icon from the
   // integer status, and Alarms as a count plus a severity icon.
   tableJunctions.setFlatCellRender(Shared.getMessage("Status"),new MyTableCellRender(tableJunctions));
   tableJunctions.setFlatCellRender(Shared.getMessage("Alarms"),new MyTableCellRenderAlarms(tableJunctions));
   tableJunctions.addFlatTableListener(new MyFlatTableListener());
   tableJunctions.setEditable(false);
   tableJunctions.allowEditing(false);
    
   // A zero minimum and preferred size let the split pane shrink the table side as far as needed.
   panel1.setMinimumSize(new Dimension(0,0));
   panel1.setPreferredSize(new Dimension(0,0));
   panel1.setLayout(new BorderLayout());
   panel1.add(tableJunctions,BorderLayout.CENTER); 
   
   panel2=new FlatPanel();
   panel2.setLayout(new BorderLayout());
   panel2.setMinimumSize(new Dimension(0,0));
   // The preferred height of 252 matches the offset the resize listener keeps below the divider.
   panel2.setPreferredSize(new Dimension(0,252));
   
   flatSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
   flatSplitPane1.setOneTouchExpandable();
   flatSplitPane1.changeDividerSize(16);
   flatSplitPane1.setTopComponent(panel1);   
   flatSplitPane1.setBottomComponent(panel2);
   flatSplitPane1.addComponentListener(new ComponentAdapter()
   {
    public void componentResized(ComponentEvent e)
    {
     try
     {
      FlatSplitPane flatSplitPane1=(FlatSplitPane)e.getSource();
      // getHeight() is this outer panel's height. For a panel 800 pixels tall the divider goes to
      // 548, so the lower pane stays 252 high on every resize while the table takes the rest.
      flatSplitPane1.setDividerLocation(getHeight()-252);   
     }
     catch(Exception ex){}
    }   
   });
        
   setLayout(new BorderLayout());
   add(flatSplitPane1,BorderLayout.CENTER);   
  }
  catch(Exception ex) {}
 } 
 
 /**
  * Renders the Status column. Two labels are reused for all cells, styled once from the table's
  * normal and selected cell look. An alignment of 0 is SwingConstants.CENTER.
  */
 private class MyTableCellRender extends FlatCellRender
 {
  private FlatLabel flatLabel=new FlatLabel();
  private FlatLabel flatLabelSelected=new FlatLabel();
  
  public MyTableCellRender(FlatTable flatTable){
   super(flatTable);
   flatLabel.getLook().font=flatTable.getLook().cellFont;
   flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
   flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
   flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;
   flatLabel.getLook().horizontalAlignment=0;

   flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
   flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
   flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
   flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
   flatLabelSelected.getLook().horizontalAlignment=0;
  }

  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {  
   try
   {
    if (isSelected)
    {
     // The cell value is expected to be the Integer from DeviceBean.getStatus. Any other value
     // fails the cast and falls to the catch, which shows the icon for status -1.
     flatLabelSelected.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
     return flatLabelSelected;      
    }
    else 
    {
     flatLabel.setIcon(ModelGUI.getIconDeviceStatus(((Integer)value).intValue()));
     return flatLabel;      
    }
   }
   catch(Exception ex) 
   {
    flatLabel.setIcon(ModelGUI.getIconDeviceStatus(-1));
    return flatLabel;      
   }
  }
 }
   
 /**
  * Renders the Alarms column using the flatLabel and flatLabelSelected inherited from
  * FlatCellRender. They are styled the same way as the Status renderer's labels.
  */
 private class MyTableCellRenderAlarms extends FlatCellRender
 {
  public MyTableCellRenderAlarms(FlatTable flatTable){
   super(flatTable);
   flatLabel.getLook().font=flatTable.getLook().cellFont;
   flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
   flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
   flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;
   flatLabel.getLook().horizontalAlignment=0;

   flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
   flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
   flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
   flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
   flatLabelSelected.getLook().horizontalAlignment=0;
  }

  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,final int row,final int column)
  {  
   // The cell value is ignored. Both the count and the severity come from the bean fetched by row
   // index, so the text and icon stay consistent.
   DeviceBean deviceBean=(DeviceBean)tableJunctions.tableData.getData(row);
   int totalAlarms=deviceBean.getTotalAlarms();
   
   try
   {
    if (isSelected)
    {
     // Three alarms show "3". Zero shows a single space, leaving only the severity icon.
     if (totalAlarms>0) flatLabelSelected.setText(""+totalAlarms);
     else flatLabelSelected.setText(" ");
     flatLabelSelected.setIcon(ModelGUI.getIconDeviceAlarms(deviceBean.controller.getServerityAlarm()));
     return flatLabelSelected;
    }
    else 
    {
     if (totalAlarms>0) flatLabel.setText(totalAlarms+"");
     else flatLabel.setText(" ");
     flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(deviceBean.controller.getServerityAlarm()));
     return flatLabel;      
    }
   }
   catch(Exception ex) 
   {
    // If getting the icon fails, the unselected label still shows the count, with whatever icon it
    // held before.
    flatLabel.setText(totalAlarms+"");
    flatLabel.setText(totalAlarms+"");
    return flatLabel;      
   }
  }
 }

    
 private class MyFlatTableListener extends FlatTableListener
 {
  public void doubleClick(Object[] objectSelected)
  {
   try
   {
    // Opens the window for the first selected row only.
    DeviceBean deviceBean=(DeviceBean)objectSelected[0];
    GuiManager.openDeviceWindowProperties(deviceBean.controller);    
   }
   catch(Exception ex) {}
  }
  
  public void selection(Object[] objectSelected)
  { 
   try
   {     
    // The toolbar is updated before the lower pane, whatever the selection size.
    PanelAreaStatusJunctions.this.selection();
    if (objectSelected.length>1)
    {
     // With several rows selected there is no single controller to show, so the pane and its state
     // are cleared.
     panel2.removeAll(); 
     panelJunctionStatus=null;
     selectedController=null;  
    }
    else
    {
     DeviceBean deviceBean=(DeviceBean)objectSelected[0];
     // Re-selecting the same controller returns early, keeping the existing status panel and
     // skipping the revalidate and repaint below.
     if (selectedController==deviceBean.controller) return;
     
     selectedController=deviceBean.controller;

     // A fresh status panel is built for each newly selected controller. The previous one is
     // dropped, and timer() now refreshes this one.
     panelJunctionStatus=new PanelJunctionStatus(selectedController);
     panel2.removeAll();
     // The number is padded to five digits, for example 42 becomes "00042", matching the Junction
     // column.
     panel2.add(new FlatTitle(Shared.getMessage("Junction")+" "+String.format("%05d",selectedController.information.number),26),BorderLayout.NORTH); 
     panel2.add(panelJunctionStatus,BorderLayout.CENTER);
     panelJunctionStatus.selectPath1();
    }
   }
   catch(Exception ex) 
   {
    // Any failure while building the pane leaves it empty and clears the state, so timer() stops
    // refreshing.
    panel2.removeAll();
    selectedController=null;  
    panelJunctionStatus=null;
   }
   
   panel2.revalidate();
   panel2.repaint();
  }
  
  /**
   * These callbacks do nothing because the table is set non-editable.
   */
  public void add(int row) {;}   
  public void modified(Object objectModified) {;}   
  public void delete(Object[] data,KeyEvent keyEvent) {;}  
  public void button(Object data3,Object[] data4) {;}  
 }
 
 private FlatMenu createFlatMenu(String name)
 {
  FlatMenu flatMenu=new FlatMenu();
  flatMenu.setText(name);
  return flatMenu;
 }
 
 /**
  * Every item gets its own listener, but all of them run the same switch on the item's name.
  */
 private FlatMenuItem createFlatMenuItem(String name, String text)
 {
  FlatMenuItem flatMenuItem=new FlatMenuItem();
  flatMenuItem.setName(name);
  flatMenuItem.setText(text);  
  flatMenuItem.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent event){
    try
    {
     FlatMenuItem flatMenuItem=(FlatMenuItem)event.getSource();
     
     switch(flatMenuItem.getName())
     {   
      case "Colors mode - colors":
       // This variable is declared in the first case and assigned again in later cases. That works
       // because a switch body shares one scope, and each case creates a new command object before
       // sending it.
       M_ControllerCommands m_ControllerCommands=new M_ControllerCommands();
       // The colorsMode values pair with the menu captions: 2 for colors, 1 for flashing yellow, 0
       // for off. Each one also sets userControlColor.
       m_ControllerCommands.colorsMode=2;
       m_ControllerCommands.userControlColor=1;
       sendCommands(m_ControllerCommands);
       break;  

      case "Colors mode - flashing":
       // Flashing, off and emergency-on ask for confirmation first. If the user declines, nothing
       // is sent.
       if (confirmDialog("Please confirm to change to change to 'Yellow flashing'"))
       {
        m_ControllerCommands=new M_ControllerCommands();
        m_ControllerCommands.colorsMode=1;
        m_ControllerCommands.userControlColor=1;
        sendCommands(m_ControllerCommands);
       }
       break;  
       
      case "Colors mode - off":
       if (confirmDialog("Please confirm to change to change to 'Off'"))
       {
        m_ControllerCommands=new M_ControllerCommands();
        m_ControllerCommands.colorsMode=0;
        m_ControllerCommands.userControlColor=1;
        sendCommands(m_ControllerCommands);
       }
       break;  

      case "Operation mode - fixed":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.operationMode=0;
       m_ControllerCommands.userControlOperation=1;
       sendCommands(m_ControllerCommands);
       break;  

      case "Operation mode - semiactuated":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.operationMode=1;
       // Unlike fixed and actuated, semiactuated also sets userControlManual.
       m_ControllerCommands.userControlManual=1;
       m_ControllerCommands.userControlOperation=1;
       sendCommands(m_ControllerCommands);
       break;  

      case "Operation mode - actuated":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.operationMode=2;
       m_ControllerCommands.userControlOperation=1;
       sendCommands(m_ControllerCommands);
       break;  

      case "Release":
       // Release clears all four user-control flags that the other commands set.
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.userControlManual=0;
       m_ControllerCommands.userControlColor=0;
       m_ControllerCommands.userControlOperation=0;
       m_ControllerCommands.userControlPlan=0;
       sendCommands(m_ControllerCommands);
       break;  
       
      case "Clean alarms":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.clearAlarms=1;
       sendCommands(m_ControllerCommands);
       break;   

      case "Emergency - no":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.emergency=0;
       sendCommands(m_ControllerCommands);
       break;   
       
      case "Emergency - yes":
       if (confirmDialog("Please confirm to change to change to 'Emergency'"))
       {
        m_ControllerCommands=new M_ControllerCommands();
        m_ControllerCommands.emergency=1;
        sendCommands(m_ControllerCommands);
       }
       break;   
       
      case "Realtime - yes":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.realtime=1;
       sendCommands(m_ControllerCommands);
       break;   

      case "Realtime - no":
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.realtime=0;
       sendCommands(m_ControllerCommands);
       break;   
       
      default: 
       // Plan items: the plan number follows the localized "Plan" text
       int plan=Integer.parseInt(flatMenuItem.getText().replace(Shared.getMessage("Plan"),"").trim());
       m_ControllerCommands=new M_ControllerCommands();
       m_ControllerCommands.localPlan=plan;
       m_ControllerCommands.userControlPlan=1;
       sendCommands(m_ControllerCommands);
       break;  
     }
    }
    catch(Exception ex) {}
   }
  });
  return flatMenuItem;
 }
  
 private void sendCommands(M_ControllerCommands m_ControllerCommands)
 {
  // The same command object goes to every selected row. The try is inside the loop, so one failing
  // controller does not stop the rest.
  for (Object object:tableJunctions.getSelectedData())
   try
   {
    DeviceBean deviceBean=(DeviceBean)object;
    InvokesColors.sendCommandsAsync(deviceBean.controller,m_ControllerCommands);
   }
   catch(Exception ex) {}
 }
 
 /**
  * Counts how many selected controllers list each plan number, then keeps the numbers whose count
  * equals the selection size.
  */
 private List<Integer> getPlansMerged()
 {
  List<Integer> result=new ArrayList<Integer>();
  
  try
  {
   int count=0;
   HashMap<Integer,Integer> map=new HashMap<Integer,Integer>();
   
   for (Object object:tableJunctions.getSelectedData())
   {
    count++;
    DeviceBean bean=(DeviceBean)object;   
    for (M_Plan plan:bean.controller.getDeviceConfiguration().getSubcontroller().lplan)
     if (map.containsKey(plan.number)) map.put(plan.number,new Integer(map.get(plan.number)+1)); else map.put(plan.number,new Integer(1));
   }
   
   // Keep only the plans present in every selected controller
   for (Map.Entry<Integer,Integer> entry:map.entrySet())
   {
    Integer key=entry.getKey();
    Integer value=entry.getValue();
    // The Integer is unboxed, so this compares numbers rather than references. With three rows
    // selected, a plan present in all three has value 3 and is kept, while one present in two is
    // dropped.
    if (value==count) result.add(key);
   }
   
   // HashMap iteration order is not defined, so the result is sorted to list plans in ascending
   // order.
   Collections.sort(result);

  }
  catch(Exception ex) {}
  // An exception while counting happens before result is filled, so the method then returns an
  // empty list.
  return result;
 }
 
 private boolean confirmDialog(String message)
 {
  FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
  // Returns true only when showDialog returns 0.
  return (FlatDialog.showDialog(window,Shared.getMessage("Confirmation"),message,true,(byte)1)==0);
 }
 
 /**
  * Table row for one controller. Its getters read the controller's state each time they are called
  * rather than caching it.
  */
 private class DeviceBean
 {
  private M_Controller controller=null;
  
  public DeviceBean(M_Controller controller) 
  {
   this.controller=controller;
   try
   {
    // Runs once per bean, which means once per row on each reload(). A failure is ignored and the
    // row is still created.
    controller.getDeviceConfiguration().toSytetec();   
   }
   catch(Exception ex) {}
  }
  
  public String getSubarea()
  {
   try
   {
    // The subarea is looked up by the same five-digit string as the Junction column. If the lookup
    // fails, the cell is empty.
    return area.getDeviceConfiguration().currentConfiguration.getSubareaJunction(String.format("%05d",controller.information.number)).name;
   }
   catch(Exception ex) {return "";}
  }
  
  public String getJunction()
  {
   return String.format("%05d",controller.information.number);
  }

  public boolean isUpdating()
  {
   return controller.isUpdating();
  }
  
  public int getStatus()
  {
   return(controller.status.status);
  }

  public int getTotalAlarms()
  {
   return(controller.getDeviceAlarms().getTotalAlarms());
  }

  public String getColorsMode()
  {
   // This and the following status getters read only the first subcontroller. They have no try, so
   // an empty list throws to the caller instead of returning an empty value.
   return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageColorsMode());
  }

  public String getPlanSelection()
  {
   return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessagePlanSelection());
  }

  public String getOperationMode()
  {
   return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageOperationMode());
  }

  public String getCoordinationMode()
  {
   return Shared.getMessage(controller.getDeviceStatus().lsubcontroller.get(0).getMessageCoordinationMode());
  }

  public boolean getCentralized()
  {
   return(controller.getDeviceStatus().lsubcontroller.get(0).centralizedMode==1);
  }

  public boolean getEmergency()
  {
   return(controller.getDeviceStatus().lsubcontroller.get(0).emergency==1);
  }
  
  public boolean getUserControl()
  {
   // True when the plan or manual user-control flag is set. The color and operation flags are not
   // considered.
   return(controller.getDeviceStatus().lsubcontroller.get(0).userControlPlan==1 || controller.getDeviceStatus().lsubcontroller.get(0).userControlManual==1);
  }

  public boolean realtime()
  {
   // True if either the detectors or the groups realtime flag is 1.
   return(controller.getDeviceStatus().detectorsRealtime==1  || controller.getDeviceStatus().groupsRealtime==1);
  }

  
  public String getStructure()
  {
   try
   {
    // A positive status plan is looked up in the configuration by number, and plan 0 is taken from
    // the recordable plan after conversion. A negative plan leaves plan null, so the dereference
    // throws and the cell shows "".
    M_ControllerStatusSubcontroller mds=(M_ControllerStatusSubcontroller)controller.getDeviceStatus().getStatusSubcontroller();
    M_SubcontrollerConfiguration msc=((M_Controller)controller).getDeviceConfiguration().getSubcontroller();  
    ALUVISA_Plan plan=null;
    if (mds.plan>0) plan=msc.getPlan(mds.plan);
    if (mds.plan==0) plan=mds.recordablePlan.toSytetecPlan(((M_Controller)controller).getDeviceConfiguration().getSubcontroller());
    return ""+plan.structure;
   }
   catch(Exception ex) {return "";}
  }
  
  
  public String getPlan()
  {
   try
   {
    M_ControllerStatusSubcontroller mds=(M_ControllerStatusSubcontroller)controller.getDeviceStatus().getStatusSubcontroller();
    // Plan 0 or below shows an empty cell, even though getStructure and the other plan-based
    // getters still show values for plan 0.
    if (mds.plan<=0) return("");
    return(""+mds.plan);
   }
   catch(Exception ex) {return "";}
  }
  
  public String getOffset()
  {
   try
   {
    ALUVISA_Plan plan=null;
    M_ControllerStatusSubcontroller mds=(M_ControllerStatusSubcontroller)controller.getDeviceStatus().getStatusSubcontroller();
    if (mds.plan>0) plan=controller.getDeviceConfiguration().getSubcontroller().getPlan(mds.plan);
    if (mds.plan==0) plan=mds.recordablePlan.toSytetecPlan(controller.getDeviceConfiguration().getSubcontroller());
    String offset=""+plan.offset;
    // An adjust of 1 appends "+" and 2 appends "-", so offset 12 with adjust 2 shows "12-". Any
    // other value leaves the number unmarked.
    switch(controller.getDeviceRealtime().getRealtimeSubcontroller().adjust)
    {
     case 1:
      offset+="+";
      break;
     case 2:  
      offset+="-";
      break;
    }
    
    return(offset);
   }
   catch(Exception ex) {return "";}
  }

  public String getCycle()
  {
   try
   {
    ALUVISA_Plan plan=null;
    M_ControllerStatusSubcontroller mds=(M_ControllerStatusSubcontroller)controller.getDeviceStatus().getStatusSubcontroller();
    // The plan is chosen as in getStructure, and the cycle comes from the plan's getCycleTime.
    if (mds.plan>0) plan=controller.getDeviceConfiguration().getSubcontroller().getPlan(mds.plan);
    if (mds.plan==0) plan=mds.recordablePlan.toSytetecPlan(controller.getDeviceConfiguration().getSubcontroller());
    return(""+plan.getCycleTime());
   }
   catch(Exception ex) {return "";}
  }
  
  public String getPhasesTimes()
  {
   try
   {
    ALUVISA_Plan plan=null;
    M_ControllerStatusSubcontroller mds=(M_ControllerStatusSubcontroller)controller.getDeviceStatus().getStatusSubcontroller();
    if (mds.plan>0) plan=controller.getDeviceConfiguration().getSubcontroller().getPlan(mds.plan);
    if (mds.plan==0) plan=mds.recordablePlan.toSytetecPlan(controller.getDeviceConfiguration().getSubcontroller());
    return(getPhasesDuration(plan));
   }
   catch(Exception ex) {return "";}
  }

  /**
   * Joins each phase's maximumTime with ", ", so phases of 20, 5 and 30 give "20, 5, 30". A plan
   * with no phases gives an empty string.
   */
  private String getPhasesDuration(ALUVISA_Plan plan)
  {
   try
   {
    String result="";
    for (int i=0;i<plan.lPhase.size();i++)
    {
     result+=plan.lPhase.get(i).maximumTime;
     if (i<plan.lPhase.size()-1) result+=", ";
    }
    return result;
   } 
   catch(Exception ex) {return "";}
  }
 }
}
