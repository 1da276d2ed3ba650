/*
 * Hosts a PanelDevicesList inside an ArticWindow and forwards the window's lifecycle calls to it.
 * The constructor builds the menu entry and the toolbar button first, then the content panel. If
 * PanelDevicesList cannot be built, the error is printed and no content is set, so the delegating
 * methods check panelDevicesList for null before forwarding. Both reload controls call reload(),
 * which reaches only the selected tab through PanelDevicesList. addDevicesTab lets callers append
 * more device lists as extra tabs of the same window.
 */
package art.client.GUI.components.devices.list;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevicesListWindow extends ArticWindow {

	/**
	 * Container passed to setContent; it holds panelDevicesList at its centre and is installed
	 * only when that panel exists.
	 */
	private FlatPanel panel;

	private FlatMenuItem menuReload			= null;

	private FlatButton buttonReload			= null;

	/**
	 * Stays null when its constructor throws in content(), which is why the methods below test it
	 * before use.
	 */
	private PanelDevicesList panelDevicesList;

//******************************************************************************************************************************************************
//	WINDOW
//******************************************************************************************************************************************************


	public DevicesListWindow(String nodeName, List<Device> ldevice) {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/line20.png"));
		setTitle(Shared.getMessage("List Devices Window"));
		// Menu and button setup run before content(), so the reload controls exist even if the
		// device panel fails to build.
		menuBar();
		menuButtons();
		content(nodeName, ldevice);

		events();
	}
	/**
	 * Passes an empty name and an empty list; both are non-null, so PanelDevicesList still creates
	 * one tab with an empty title and no rows.
	 */
	public DevicesListWindow() {
		this("", new ArrayList<Device>());
	}


//******************************************************************************************************************************************************
//	INITIALIZATIONS
//******************************************************************************************************************************************************


	@Override
	public void reload() {

		// PanelDevicesList refreshes only its currently selected tab, not every tab.
		if(panelDevicesList != null) {
			panelDevicesList.reload();
		}

	}
	@Override
	public void grants() {
	}
	@Override
	public void timer() {
		// The window's own timer work runs before the panel's.
		super.timer();

		if(panelDevicesList != null) {
			panelDevicesList.timer();
		}

	}
	@Override
	public void edit(boolean value) {

		if(panelDevicesList != null) {
			panelDevicesList.edit(value);
		}

	}
	@Override
	public void help() {

		// PanelDevicesList.help() has an empty body, so this call currently has no visible effect.
		if(panelDevicesList != null) {
			panelDevicesList.help();
		}

	}

//******************************************************************************************************************************************************
//	GUI ELEMENTS
//******************************************************************************************************************************************************


	private void menuBar() {

		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menu.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		menu.add(menuReload);

		menu.addSeparator();

	}
	private void menuButtons() {

		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent evt ) {
				reload();
			}
		});

		this.addButtonMenu(buttonReload);

		addButtonSeparator();

	}
	private void content(String nodeName, List<Device> ldevice) {

		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());

		// Construction errors are printed rather than thrown, so the window still opens, just
		// without content.
		try {
			panelDevicesList = new PanelDevicesList(nodeName, ldevice);
		}catch (Exception ex){
			ex.printStackTrace();
		}

		if(panelDevicesList != null) {
			panel.add(panelDevicesList, BorderLayout.CENTER);

			this.setContent(panel);
		}

	}


//******************************************************************************************************************************************************
//	MOTHODS
//******************************************************************************************************************************************************


	public void addDevicesTab(String nodeName, List<Device> ldevice) {

		// Quietly does nothing when the device panel failed to build.
		if(panelDevicesList != null) {
			panelDevicesList.addDevicesTab(nodeName, ldevice);
		}

	}
	/**
	 * Requires panelDevicesList to exist. The returned map is keyed by tab title, as built in
	 * PanelDevicesList.getMapDevicesList.
	 */
	public HashMap<String, List<Device>> getMapDevicesList() { return panelDevicesList.getMapDevicesList(); }

//******************************************************************************************************************************************************
//	LISTENERS
//******************************************************************************************************************************************************


	private void events() {

	}


}
