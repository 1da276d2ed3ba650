/*
 * Lays out an Application's general status as a horizontal split pane, with the device status
 * table on the left and the alarms panel on the right. Both halves ask for the table's preferred
 * size. The alarms panel is resized to fill the right side below the table's height. The divider
 * is recentred whenever this panel is resized. Of the public hooks, only reload() does anything,
 * forwarding to both child panels.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.application.Application;
import art.library.model.devices.application.ApplicationStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelApplicationStatusGeneral extends FlatPanel 
{
	private Application device = null;
	
	private FlatSplitPane flatSplitPane = null;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private ApplicationStatus applicationStatus;
	private FlatPanel panelRight;
	private FlatPanel panelLeft;
	
	
	 // ..........................................................................................................
  		public PanelApplicationStatusGeneral(Application device)
  		{
  			this.device = device;
  	
  			this.applicationStatus = device.getDeviceStatus();
  			
  			// initialise() must come before reload(), because the child panels reload() forwards
  			// to are created there; otherwise its null checks skip both.
  			initialise();
  			reload();
  		}				
	    
	 // ..........................................................................................................
  		public void timer() 
  		{
  		}

  	// ..........................................................................................................
  		public void edit(boolean state) 
  		{
  		}

  	// ..........................................................................................................
  		public void selection() 
  		{
  		}
  		
  	// ..........................................................................................................
  		public void deselection() 
  		{
  		}
  		
  	// ..........................................................................................................
		public void reload()
		{	
			if (panelDeviceStatusGeneral != null) { panelDeviceStatusGeneral.reload(); }
			if (panelDeviceStatusGeneralAlarms != null) { panelDeviceStatusGeneralAlarms.reload(); }			
		}
		
	// ..........................................................................................................
 		private void initialise()
 		{
 			flatSplitPane = new FlatSplitPane();
 				
 			panelLeft = new FlatPanel();
 				panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
 			panelLeft.setLayout(new BorderLayout());
 			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
 			panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
 			panelLeft.setRaisedBorder(0, 0, 1, 0);

 			panelRight = new FlatPanel();
 				panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
 			panelRight.setLayout(new BorderLayout());
 			panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.NORTH);
 			// The right side also takes its preferred size from the status table, so both halves
 			// ask for the same size and start balanced.
 			panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
 			panelRight.setRaisedBorder(0, 0, 1, 0);
 			panelRight.addComponentListener(new ComponentAdapter()
 			{
 				@Override
 				public void componentResized(ComponentEvent e) 
 				{
 					// The alarms height is the right panel height minus the table height minus 2,
 					// with a floor of 150. A 500-pixel panel with a 300-pixel table gives 198; a
 					// 400-pixel panel gives 98, which is raised to 150. Width 0 is left to the
 					// NORTH slot of BorderLayout, which stretches the panel across.
 					panelDeviceStatusGeneralAlarms.setPreferredSize(new Dimension(0, Math.max(150, panelRight.getSize().height  - panelDeviceStatusGeneral.getTableDimensionHeight() - 2)));
 				}
 			});
 			
 			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
 			flatSplitPane.setOneTouchExpandable();
 			flatSplitPane.changeDividerSize(16);
 			flatSplitPane.setLeftComponent(panelLeft);
 			flatSplitPane.setRightComponent(panelRight);
 			this.addComponentListener(new ComponentAdapter() 
 			{
 				public void componentResized(ComponentEvent e) 
 				{
 					// Every resize moves the divider back to the middle, so a divider dragged by
 					// hand holds only until the next resize.
 					if(flatSplitPane != null) { flatSplitPane.setDividerLocation(0.5); }
 				}
 			});
 				
 			this.setLayout(new BorderLayout());
 			this.add(flatSplitPane, BorderLayout.CENTER);
 		}	
	// ..........................................................................................................
}
