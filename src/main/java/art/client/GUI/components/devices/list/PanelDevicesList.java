/*
 * Shows one or more device lists as closable tabs, each a PanelTableDevicesList. While this panel
 * is selected, it adds an "Open selection" button to the enclosing window's toolbar. When a row is
 * selected in any tab, MyPanelTableDevicesListListener stores the devices in ldevice and reruns
 * selection(). selection() first removes the button through deselection(), re-adds it only if
 * ldevice is non-empty, then hands selection from the previously selected tab to the current one.
 * Tab changes also trigger selection() through a ChangeListener. ldevice is shared by all tabs and
 * holds whatever the latest row selection reported.
 */
package art.client.GUI.components.devices.list;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDevicesList extends ArticPanel {

//******************************************************************************************************************************************************
//	PROPERTIES
//******************************************************************************************************************************************************


	private FlatButton buttonOpenDevices;
	/**
	 * Devices from the latest table selection, not the constructor argument. It is null until a
	 * row is selected and is not cleared when the tab changes.
	 */
	private List<Device> ldevice;

	private FlatTabbedPane flatTabbedPane 					= null;

	public List<FlatTabbedPane> tabbedPaneDevices 					= new ArrayList<>();

	/**
	 * Tab that last received selection(), kept so it can be sent deselection() when another tab
	 * becomes current.
	 */
	protected ArticPanel panelSelected 						= null;

//******************************************************************************************************************************************************
//	CONSTRUCTOR
//******************************************************************************************************************************************************

	public PanelDevicesList(String nodeName,List<Device> ldevice) {
		super();
		initialise(nodeName,ldevice);
	}

//******************************************************************************************************************************************************
//	INITIALIZATIONS
//******************************************************************************************************************************************************


	@Override
	public void reload() {
		// The cast relies on each tab holding an ArticPanel; every tab added in this class is a
		// PanelTableDevicesList.
		ArticPanel selectedComponent = (ArticPanel) flatTabbedPane.getSelectedComponent();
		if(selectedComponent != null) {
			selectedComponent.reload();
		}
	}
	@Override
	public void grants() {
	}
	@Override
	public void help() {
	}
	@Override
	public void timer() {
	}
	@Override
	public void print() {
	}
	@Override
	public void edit(boolean value) {
	}
	@Override
	public void selection() {

		// Removing the button first keeps it from being added twice, since selection() runs on
		// every row click and tab change.
		deselection();


		try {
			if(ldevice != null && ldevice.size() > 0) {

				// getRoot returns the top-level container; if the panel is not inside a
				// FlatWindow, the cast or the null root throws and the error is printed.
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
				window.addButtonMenu(buttonOpenDevices);
				window.revalidate();
				window.repaint();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// The previous tab is notified before the field is overwritten. Because deselection()
		// above already notified the current tab, the current tab receives deselection() and then
		// selection().
		if(panelSelected != null) {
			panelSelected.deselection();
		}

		panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

		if(panelSelected != null) {
			panelSelected.selection();
		}

	}
	@Override
	public void deselection() {
		try{
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonOpenDevices);
			window.revalidate();
			window.repaint();
		}catch(Exception e){
			e.printStackTrace();
		}

		ArticPanel selectedComponent = (ArticPanel) flatTabbedPane.getSelectedComponent();
		if(selectedComponent != null) {
			selectedComponent.deselection();
		}
	}

//******************************************************************************************************************************************************
//	GUI ELEMENTS
//******************************************************************************************************************************************************

	private void initialise(String nodeName,List<Device> ldevice) {

		// Created once and then moved in and out of the window's toolbar by selection() and
		// deselection().
		buttonOpenDevices = new FlatButton(Shared.getMessage("&Open selection"));
		buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
		buttonOpenDevices.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent evt ) {
				// Opens the first device of the current table selection
				if(PanelDevicesList.this.ldevice != null && PanelDevicesList.this.ldevice.size() > 0) {
					GuiManager.openDeviceWindowProperties(PanelDevicesList.this.ldevice.get(0));
				}
			}
		});

		flatTabbedPane = new FlatTabbedPane();
		// Tab titles are the node names, which getMapDevicesList uses as map keys.
		flatTabbedPane.allowTitleChange(false);

		// The first tab is created only when both arguments are non-null; an empty list still gets
		// a tab.
		if(nodeName != null && ldevice != null) {
			PanelTableDevicesList panelTableDevicesList = new PanelTableDevicesList(ldevice);
			panelTableDevicesList.setPanelTableDevicesListListener(new MyPanelTableDevicesListListener());
			flatTabbedPane.addTabClose(nodeName, panelTableDevicesList);
			flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener(){

				@Override
				public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
					// Removing the tab's panel also drops its list from getMapDevicesList.
					flatTabbedPane.remove(component);
				}

				@Override
				public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {

				}

				@Override
				public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {

				}

			});
		}

		// Any change of the selected tab reruns selection(), which updates the button and the tab
		// notifications.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				selection();
			}
		  });

		FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		// Leaves 10 pixels of space above the tabs and 5 pixels on the other sides.
		panel1.setBorder(new EmptyBorder(10, 5, 5, 5));
		panel1.add(flatTabbedPane, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(panel1, BorderLayout.CENTER);

	}

//******************************************************************************************************************************************************
//	MOTHODS
//******************************************************************************************************************************************************

	public void addDevicesTab(String nodeName, List<Device> ldevice) {

		// Each new tab gets its own listener instance, but all of these listeners write to the
		// same ldevice field.
		if(flatTabbedPane != null) {
			PanelTableDevicesList panelTableDevicesList = new PanelTableDevicesList(ldevice);
			panelTableDevicesList.setPanelTableDevicesListListener(new MyPanelTableDevicesListListener());
			flatTabbedPane.addTabClose(nodeName, panelTableDevicesList);
			// Rerun after adding so the toolbar button and the tab notifications match the new
			// state.
			selection();
		}
	}
	/**
	 * Keys are tab titles, so two tabs with the same node name collapse to one entry and the later
	 * tab's list wins. The cast relies on every tab holding a PanelTableDevicesList.
	 */
	public HashMap<String, List<Device>> getMapDevicesList() {
		HashMap<String, List<Device>> mDevicesListTabs = new HashMap<>();
		for(int i=0;i< flatTabbedPane.getTabCount();i++) {
			mDevicesListTabs.put(flatTabbedPane.getTab(i).getTitle(), ((PanelTableDevicesList) flatTabbedPane.getTab(i).componente).getLdevice());
		}

		return mDevicesListTabs;
	}

//******************************************************************************************************************************************************
//	LISTENERS
//******************************************************************************************************************************************************


	private class MyPanelTableDevicesListListener implements PanelTableDevicesList.PanelTableDevicesListListener{
		@Override
		public void selection(List<Device> ldevice) {
			// The list is stored before selection() runs, because selection() reads it to decide
			// whether to show the button; an empty selection hides it.
			PanelDevicesList.this.ldevice = ldevice;
			PanelDevicesList.this.selection();
		}

	}

}
