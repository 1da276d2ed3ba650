/*
 * Builds the device window for an Application as a tabbed pane with Information, Status, Effective
 * view and Traces tabs. The Traces tab wraps its own nested tabs for historical and real-time
 * traces. The window's reload, grants, timer and edit calls are forwarded to every child panel
 * that was created. Tab changes and the window being shown both go through selection(), so that
 * only the visible tab receives selection and deselection calls. initialise() runs from the
 * constructor after super(device), because it reads the device and fills the fields that the
 * forwarding methods use.
 */
package art.client.GUI.components.devices.window.application;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.application.information.PanelApplicationInformation;
import art.client.GUI.components.devices.window.application.status.PanelApplicationStatus;
import art.client.GUI.components.devices.window.application.traces.PanelApplicationTracesHistorical;
import art.client.GUI.components.devices.window.application.traces.PanelApplicationTracesRealtime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.application.Application;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;

public class WindowApplication extends DeviceWindow 
{
	/**
	 * The tab panels stay null until initialise() creates them; if it throws before that, they all
	 * stay null, which is why every forwarding method checks each one.
	 */
	private PanelApplicationInformation panelInformation = null;
	private PanelApplicationStatus panelStatus = null;
	private PanelApplicationTracesHistorical panelTracesHistorical;
	private PanelApplicationTracesRealtime panelTracesRealtime;
	
	
	// ..........................................................................................................
		public WindowApplication(Device device)
		{
			// Set device
			super(device);
			this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/server.png"));
			// The title is the localized device class name, a space, then the name from the
			// device's information.
			this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
				
			// Initialise the window layout
			initialise();
		}

		
	// ..........................................................................................................
		@Override
		public void reload() 
		{
			// Both trace panels are reloaded directly here, whether or not the Traces tab or their
			// sub-tab is visible; PanelTraces itself forwards only to its selected sub-tab.
			if (panelInformation != null) { panelInformation.reload(); }
			if (panelStatus != null) { panelStatus.reload(); }
			if (panelEffectiveView != null) { panelEffectiveView.reload(); }
			
			if (panelTracesHistorical != null) { panelTracesHistorical.reload(); }
			if (panelTracesRealtime != null) { panelTracesRealtime.reload(); }
		}

	
	// ..........................................................................................................
		@Override
		public void grants() 
		{
			// The base window applies its own grants first, then each created tab panel gets the
			// same call.
			super.grants();
			if (panelInformation != null) { panelInformation.grants(); }
			if (panelStatus != null) { panelStatus.grants(); }
			if (panelEffectiveView != null) { panelEffectiveView.grants(); }
			
			if (panelTracesHistorical != null) { panelTracesHistorical.grants(); }
			if (panelTracesRealtime != null) { panelTracesRealtime.grants(); }
		}
		
	// ..........................................................................................................
		@Override
		public void timer() 
		{
			super.timer();
			if (panelInformation != null) { panelInformation.timer(); }
			if (panelStatus != null) { panelStatus.timer(); }
			if (panelEffectiveView != null) { panelEffectiveView.timer(); }
			
			if (panelTracesHistorical != null) { panelTracesHistorical.timer(); }
			if (panelTracesRealtime != null) { panelTracesRealtime.timer(); }
		}
	
	
	// ..........................................................................................................
		@Override
		public void edit(boolean edit) 
		{
			super.edit(edit);
			
			if (panelInformation != null) { panelInformation.edit(edit); }
			if (panelStatus != null) { panelStatus.edit(edit); }
			if (panelEffectiveView != null) { panelEffectiveView.edit(edit); }
			
			if (panelTracesHistorical != null) { panelTracesHistorical.edit(edit); }
			if (panelTracesRealtime != null) { panelTracesRealtime.edit(edit); }
		}

	
	// ..........................................................................................................
		private void initialise()
		{
			try
			{
				// A device that is not an Application throws ClassCastException here, which skips
				// the whole layout and lands in the catch, so no tab field is assigned.
				Application application = (Application) this.getDevice();
				
				// Create the main panel
				FlatPanel panelAll = new FlatPanel();
				
				// Create all panels for each Tab..
				flatTabbedPane = new FlatTabbedPane();
					panelInformation = new PanelApplicationInformation(application);
					panelStatus = new PanelApplicationStatus(application);
					panelEffectiveView = new PanelEffectiveView(application);
					// The trace panels take the uncast device, while the first three tabs take the
					// Application.
					panelTracesHistorical = new PanelApplicationTracesHistorical(device);
					panelTracesRealtime = new PanelApplicationTracesRealtime(device);
				
				// The outer Traces tab holds this wrapper, not the trace panels, so the window's
				// selection() sees a PanelTraces and it passes selection on to its own sub-tabs.
				PanelTraces tabbedPaneTraces = new PanelTraces();
					tabbedPaneTraces.addTab(Shared.getMessage("Historical"), panelTracesHistorical);
					tabbedPaneTraces.addTab(Shared.getMessage("Real time"), panelTracesRealtime);
				
				// Tab order fixes the indexes: Information 0, Status 1, Effective view 2, Traces
				// 3; setSelectedIndex(0) opens on Information.
				flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
				flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
				flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
				flatTabbedPane.addTab(Shared.getMessage("Traces"), tabbedPaneTraces);
				flatTabbedPane.setSelectedIndex(0);
				flatTabbedPane.allowTitleChange(false);
				// The listener is added after the initial selection, so selecting index 0 does not
				// call selection(); the componentShown handler below covers that first tab when
				// the window appears.
				flatTabbedPane.addChangeListener((ChangeEvent e1) -> 
				{
					selection();
				});
				
				panelAll.setLayout(new BorderLayout());
				panelAll.add(flatTabbedPane);
				
				this.addComponentListener(new ComponentAdapter() 
				{
					@Override 
					public void componentShown(ComponentEvent event) 
					{
						selection();
					}
				});

				this.setContent(panelAll);
			}
			catch(Exception e)
			{
				// The message depends on whether device is null: null keeps the null-device text,
				// otherwise the cast-failure text with the device class name appended.
				String message = Shared.getMessage("Error: The device that you want to use for this window is null");
				if(device != null) { message = Shared.getMessage("Error: I couldn't cast the current device: ") + device.getClassName(); }
				Logger.getLogger(WindowApplication.class.getName()).log(Level.INFO, message, e);
			}
		}
	
	
	// ..........................................................................................................
		protected void selection()
		{
			try
			{
				// The old tab is deselected before the new one is selected, so one tab at a time
				// is active; the cast needs every tab component to be an ArticPanel, and any
				// exception is caught and printed.
				if (panelSelected != null) { panelSelected.deselection(); }
				panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
				if (panelSelected != null) { panelSelected.selection(); }
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}

	
	// ..........................................................................................................		
		public void help() 
		{
		}
		
		
	// ..........................................................................................................
		@Override
		public void dispose()
		{
			super.dispose();
		}

		
	// ..........................................................................................................
		private class PanelTraces extends ArticPanel
		{
			/**
			 * Nested pane for the Historical and Real time sub-tabs, built in initialise() and so
			 * set once the constructor returns.
			 */
			FlatTabbedPane tabbedPaneTraces;
		
			/**
			 * The sub-tab last marked as selected, kept so it can be deselected when the sub-tab
			 * changes or the outer Traces tab is left.
			 */
			ArticPanel pSelected; 

			
			// ..........................................................................................................
				public PanelTraces()
				{
					// Must run before any addTab call, since addTab writes into the pane created
					// here.
					this.initialise();
				}
			
			
			// ..........................................................................................................
				@Override
				public void reload() 
				{
					((ArticPanel) tabbedPaneTraces.getSelectedComponent()).reload();
				}


			// ..........................................................................................................
				@Override
				public void grants() 
				{
				}

				
			// ..........................................................................................................
				@Override
				public void help()
				{
				}

			// ..........................................................................................................
				@Override
				public void timer()
				{
					((ArticPanel) tabbedPaneTraces.getSelectedComponent()).timer();
				}
				
			//..........................................................................................................
				@Override
				public void print() 
				{
				}

				
			//..........................................................................................................
				public void edit(boolean edit)
				{
					((ArticPanel) tabbedPaneTraces.getSelectedComponent()).edit(edit);
				}
				
				
			//..........................................................................................................
				@Override
				public void selection() 
				{
					// This is the same deselect-then-select handoff as the window's selection(),
					// but it is limited to the trace sub-tabs.
					if (pSelected  != null) { pSelected.deselection(); }
					pSelected = ((ArticPanel) tabbedPaneTraces.getSelectedComponent());
					pSelected.selection();
				}

				
			// .........................................................................................................
				@Override
				public void deselection() 
				{
					// The window's selection() calls this when it leaves the Traces tab, and the
					// deselection is passed on to the sub-tab last selected.
					if (pSelected  != null) { pSelected.deselection(); }
				}
			
				
			// ..........................................................................................................
				public void addTab(String label, ArticPanel com) 
				{
					tabbedPaneTraces.addTab(label, com);
				}
				
			
			// ..........................................................................................................
				private void initialise()
				{
					tabbedPaneTraces = new FlatTabbedPane();
					tabbedPaneTraces.allowTitleChange(false);
					// Each sub-tab change reselects, so switching between Historical and Real time
					// deselects the panel that was showing.
					tabbedPaneTraces.addChangeListener((ChangeEvent e) -> 
					{
						this.selection(); 
					});
				
					this.setLayout(new BorderLayout());
					this.add(tabbedPaneTraces, BorderLayout.CENTER);
					this.revalidate();
					this.repaint();
				}
		}		
			
			
	// ..........................................................................................................
		
}
