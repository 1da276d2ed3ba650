/*
 * Shows an area's status as tabs for ordinary controller junctions, RTZ32 junctions and subareas,
 * adding each tab only when it has content. All three panels are built whatever tabs appear, and
 * timer ticks go to each of them, while reload reaches only the junction and subarea panels.
 * Selection and deselection are passed on to the tab currently shown. Switching tabs deselects the
 * old panel before selecting the new one.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaStatus extends PanelDeviceStatus{
    //<editor-fold defaultstate="collapsed" desc="Fields">
    private Area area = null;
    private PanelAreaStatusJunctions panelAreaStatusJunctions = null;
    private PanelAreaStatusSubareas panelAreaStatusSubareas = null;
    private PanelAreaStatusJunctions_RTZ32 panelAreaStatusJunctions_RTZ32;
    private FlatTabbedPane flatTabbedPane1 = null;
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Timer">
    @Override
    public void timer(){
        if(panelAreaStatusJunctions!=null)
            panelAreaStatusJunctions.timer();
        if(panelAreaStatusSubareas!=null)
            panelAreaStatusSubareas.timer();
        if (panelAreaStatusJunctions_RTZ32 != null) {
            panelAreaStatusJunctions_RTZ32.timer();
        }
    }
    //</editor-fold>
    
    @Override
    public void edit(boolean value)
    {}
    
    @Override
    public void selection(){
        // Only the visible tab is affected. If no tab is selected or it is not a FlatPanel, the
        // exception is swallowed and nothing happens.
        try{
            ((FlatPanel) flatTabbedPane1.getSelectedComponent()).selection();
        }catch(Exception e){}
    }
    
    @Override
    public void deselection(){
        try{
            ((FlatPanel) flatTabbedPane1.getSelectedComponent()).deselection();
        }catch(Exception e){}
    }
    
    @Override
    public void reload(){
        if(panelAreaStatusJunctions!=null)
            panelAreaStatusJunctions.reload();
        if(panelAreaStatusSubareas!=null)
            panelAreaStatusSubareas.reload();        
    }
    
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public PanelAreaStatus(Area area)
    {
        super();
        // The area must be set before initialise, which hands it to each sub-panel. reload then
        // fills the panels once they are built.
        this.area = area;
        initialise();
        reload();
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Init">
    @Override
    protected void initialise()
    {
        // The exception is swallowed, so a failure before the last step leaves the panel partly
        // built and without the tabbed pane added.
        try
        {
            flatTabbedPane1 = new FlatTabbedPane();
            panelAreaStatusJunctions = new PanelAreaStatusJunctions(area);
            panelAreaStatusJunctions_RTZ32 = new PanelAreaStatusJunctions_RTZ32(area);
            panelAreaStatusSubareas = new PanelAreaStatusSubareas(area);
            // A tab appears only when its panel already holds beans at construction. A panel
            // without a tab still receives timer calls.
            if(panelAreaStatusJunctions.getBeanCount() > 0)
                flatTabbedPane1.addTab(Shared.getMessage("M_Controller Junctions"),panelAreaStatusJunctions);
            if (panelAreaStatusJunctions_RTZ32.getBeanCount() > 0) {
                flatTabbedPane1.addTab(Shared.getMessage("RTZ32 Junctions"), panelAreaStatusJunctions_RTZ32);
            }
            if(deviceHasSubAreas(area))
                flatTabbedPane1.addTab(Shared.getMessage("Subareas"),panelAreaStatusSubareas);
            flatTabbedPane1.allowTitleChange(false);
            flatTabbedPane1.setSelectedIndex(0);
            // The listener is registered after the first tab is selected, so that initial
            // selection does not reach it. panelSelected remembers the previous tab so that it can
            // be deselected first.
            flatTabbedPane1.addChangeListener(new ChangeListener(){
                @Override
                public void stateChanged(ChangeEvent e) {
                    if(panelSelected!=null)
                        panelSelected.deselection();
                    panelSelected = (FlatPanel) flatTabbedPane1.getSelectedComponent();
                    if(panelSelected!=null)
                        panelSelected.selection();
                }
            });
            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane1,BorderLayout.CENTER);
        }
        catch(Exception e)
        {}
    }
    
    private boolean deviceHasSubAreas(Device device) {
        try{
            // Any failure counts as having no subareas, such as a device that is not an Area or a
            // missing configuration.
            return !Area.class.cast(device).getDeviceConfiguration().currentConfiguration.lsubarea.isEmpty();
        }catch(Exception ex){
            return false;
        }
    }
    //</editor-fold>
}
