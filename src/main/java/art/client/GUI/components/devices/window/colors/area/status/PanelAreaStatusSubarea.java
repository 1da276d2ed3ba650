/*
 * Shows an area's junction status as a tabbed panel: the constructor stores the area, builds a
 * controller-junction panel and an RTZ32-junction panel as tabs, then loads their data. The
 * panel-level hooks forward to the children, but not evenly: timer and reload reach only the
 * controller-junction panel, while selection and deselection reach whichever tab is showing.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.Area;

import java.awt.BorderLayout;

public class PanelAreaStatusSubarea extends PanelDeviceStatus {
	
	// Area
	private Area area = null;
	
	// Subarea
	private String subareaIdentifier = null;
	
	// Junction Panels
	private PanelAreaStatusJunctions panelAreaStatusJunctions = null;
	private PanelAreaStatusJunctions_RTZ32 panelAreaStatusJunctions_RTZ32 = null;
	
	// Flat tabbed
	private FlatTabbedPane flatTabbedPane1 = null;

	/**
	 * 
	 * @param area
	 * @param subareaIdentifier
	 */
	public PanelAreaStatusSubarea(Area area, String subareaIdentifier){
		this.area = area;
		this.subareaIdentifier = subareaIdentifier;
		// initialise must run before reload, because reload and timer act on the child panels it
		// creates; if building fails, those fields stay null and the null checks turn the calls
		// into no-ops.
		initialise();
		reload();
	}
	
	/**
	 * Timer
	 */
	@Override
	public void timer(){
		if(panelAreaStatusJunctions!=null){
			panelAreaStatusJunctions.timer();
		}
	}
	
	/**
	 * Edit
	 * @param enable
	 */
	@Override
	public void edit(boolean enable){
	}
	
	/**
	 * Panel selection
	 */
	@Override
	public void selection(){
		// Fails silently when the pane was never built or the selected tab is not a FlatPanel, so
		// selecting a half-built panel does not throw.
		try{
			((FlatPanel)flatTabbedPane1.getSelectedComponent()).selection();
		}catch(Exception e){
		}
	}
	
	/**
	 * Panel deselection
	 */
	@Override
	public void deselection(){
		try{
			((FlatPanel)flatTabbedPane1.getSelectedComponent()).deselection();
		}catch(Exception e){
		}
	}
	
	/**
	 * Reload
	 */
	@Override
	public void reload(){
		if(panelAreaStatusJunctions!=null){
			panelAreaStatusJunctions.reload();
		}
	}
	
	/**
	 * Builds the junction tabs
	 */
	@Override
	protected void initialise(){
		// Any exception during building is swallowed, which can leave this panel empty or only
		// partly filled.
		try{
			// Create components
			flatTabbedPane1 = new FlatTabbedPane();
			
			// Junction panels
			panelAreaStatusJunctions = new PanelAreaStatusJunctions(area);
			panelAreaStatusJunctions_RTZ32 = new PanelAreaStatusJunctions_RTZ32(area);
			
			// Add tab controller junctions
			if(panelAreaStatusJunctions.getBeanCount()>=0){
				flatTabbedPane1.addTab(Shared.getMessage("M_Controller Junctions"),panelAreaStatusJunctions);
			}
			
			// Add tab RTZ32 junctions
			if(panelAreaStatusJunctions_RTZ32.getBeanCount()>=0){
				flatTabbedPane1.addTab(Shared.getMessage("RTZ32 Junctions"),panelAreaStatusJunctions_RTZ32);
			}
			
			// Configure flat tabbed pane
			flatTabbedPane1.allowTitleChange(false);
			// Index 0 is the first tab added, which is the controller-junction tab when its
			// condition holds.
			flatTabbedPane1.setSelectedIndex(0);
			
			// Set layout
			this.setLayout(new BorderLayout());
			this.add(flatTabbedPane1,BorderLayout.CENTER);
			
		}catch (Exception e) {
		}
	}
}
