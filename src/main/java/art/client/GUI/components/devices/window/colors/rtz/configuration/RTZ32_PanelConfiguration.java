/*
 * Hosts the configuration view of an RTZ32 controller as a tab pane with Programs and Tables tabs,
 * built over the object that Serialization.clone returns for the device configuration. While this
 * panel is selected, it adds a Read tables button and a progress bar to the root window's menu and
 * passes selection on to the active tab; deselection removes them again. The button sends a
 * configurationRead command, and timer updates the bar from the device's realtime reading progress
 * and table. reload rebuilds everything.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_PanelConfiguration extends ArticPanel{

	private RTZ32_Controller controller = null;
	private RTZ32_ControllerConfiguration configuration = null;
	private FlatTabbedPane flatTabbedPane = null;
	/**
	 * The tab that last received selection; deselection forwards to it, so while it is null that
	 * call fails inside the try and is ignored.
	 */
	private PanelConfigurationGeneric selectedPanel = null;
	private FlatButton buttonDownload = null;
	private FlatProgressBar progressbar = null;
	private RTZ32_PanelConfiguration_Programs panelConfiguration_Programs = null;
	private RTZ32_PanelConfiguration_Tables panelConfiguration_Tables = null;
	/**
	 * Remembered so initialise can re-select the first tab after a rebuild if this panel was
	 * selected.
	 */
	private boolean selected = false;
	/**
	 * Read on each selection, so a change takes effect on the next selection; it is also handed
	 * down to the selected tab.
	 */
	private boolean enableMenuButtons = true;

	/**
	 * Because reload runs here, the tabs exist after construction unless the device configuration
	 * is null or an exception occurs.
	 */
	public RTZ32_PanelConfiguration(RTZ32_Controller controller) {
		this.controller = controller;
		reload();

	}

	public RTZ32_ControllerConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(RTZ32_ControllerConfiguration configuration) {
		this.configuration = configuration;

	}

	/**
	 * Deselects first so the old button and bar leave the window menu before initialise replaces
	 * them; any exception is swallowed and leaves the current view in place.
	 */
	@Override
	public void reload() {
		try {
			
			deselection();
			configuration = (RTZ32_ControllerConfiguration) Serialization.clone(controller.getDeviceConfiguration());
			initialise();
			
		} catch (Exception exception) {}
		
	}

	@Override
	public void grants() {}

	@Override
	public void help() {}

	/**
	 * If reading the realtime data throws, for example when the reading is absent, the bar is
	 * reset to 0 and hidden. The progress is cut to an int and shown against the fixed 0 to 100
	 * range.
	 */
	@Override
	public void timer() {
		try {

			progressbar.setVisible(true);
			progressbar.setValue((int) controller.getDeviceRealtime().rtz32.reading.progress);
			progressbar.setString(Shared.getMessage("Table") + " " + controller.getDeviceRealtime().rtz32.reading.table);

		} catch (Exception exception) {
			progressbar.setValue(0);
			progressbar.setVisible(false);
		}
	}

	@Override
	public void print() {}

	@Override
	public void edit(boolean value) {}

	/**
	 * Only stores the flag; callers must set it before selection for it to affect the menu.
	 */
	public void enableMenuButtons(boolean enable) {
		enableMenuButtons = enable;
	}

	@Override
	public void selection() {
		try {

			selected = true;
			// The root must be a FlatWindow, or the cast throws and nothing is added, although
			// selected has already been set to true.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

			window.addButtonSeparator();
			// When menu buttons are disabled, only the separator is added.
			if(enableMenuButtons) {
				window.addButtonMenu(buttonDownload);
				window.addComponent(progressbar);
				window.addTransparentSeparator(8);
			} 

			// Every tab must be a PanelConfigurationGeneric for this cast to work.
			selectedPanel = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
			selectedPanel.enableMenuButtons(enableMenuButtons);
			selectedPanel.selection();

		} catch (Exception exception) {}
	}

	@Override
	public void deselection() {
		try {
			selected = false;
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

			window.addButtonSeparator();
			window.removeComponentMenu(buttonDownload);
			window.removeComponentMenu(progressbar);

			// The active tab is told last, after the shared button and bar have been removed.
			selectedPanel.deselection();

			
		} catch (Exception exception) {}
	}

	private void initialise() {

		// With no configuration, the existing components are left untouched.
		if(configuration == null) return;
		
		// Clears the old tab pane so a reload does not stack a second one.
		removeAll();
		
		// A new bar and button are made on each rebuild, which is why reload deselects first,
		// while the old instances are still the ones in the menu.
		progressbar = new FlatProgressBar();
		progressbar.setSize(new Dimension(128, 24));
		progressbar.setStringPainted(true);
		progressbar.setPreferredSize(new Dimension(128, 24));
		progressbar.setMaximumSize(new Dimension(128, 24));
		progressbar.setMinimum(0);
		progressbar.setMaximum(100);
		progressbar.setValue(0);
		progressbar.setVisible(false);

		buttonDownload = new FlatButton(Shared.getMessage("&Read tables"));
		buttonDownload.setPreferredSize(new Dimension(buttonDownload.getStringWidth(), 0));
		buttonDownload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
		buttonDownload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				readTables();
			}
		});

		panelConfiguration_Programs = new RTZ32_PanelConfiguration_Programs(configuration);
		panelConfiguration_Tables = new RTZ32_PanelConfiguration_Tables(configuration);

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.addTab(Shared.getMessage("Programs"), panelConfiguration_Programs);
		flatTabbedPane.addTab(Shared.getMessage("Tables"), panelConfiguration_Tables);
		flatTabbedPane.allowTitleChange(false);
		// A tab switch runs deselection and then selection, so the menu items are removed and
		// added again and the newly selected tab is the one notified.
		flatTabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				deselection();
				selection();

			}
		});

		
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Programs, the first tab, is the tab treated as selected after a rebuild; it is notified
		// only if this panel is currently selected.
		selectedPanel = panelConfiguration_Programs;
		if(selected) selectedPanel.selection();
	}

	private void readTables() {


		// These casts sit outside the try, so a root that is not a DeviceWindow throws to the
		// caller instead of showing the error dialog.
		DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
		RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();

		try {

			RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
			// Only configurationRead is set on an otherwise new command object.
			commands.configurationRead = new Boolean(true);
			
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("language", "en-GB");
			parameters.addParameter("device",rtz32.getIdentifier());
			parameters.addBodycontent(commands);
			
			InvokesColorsRTZ32.sendCommands(rtz32, commands);
			
			// timer runs at once so the bar appears without waiting for the next timer tick.
			timer();

		} catch (Exception exception) {
			// A failure while sending is reported in a dialog that shows the exception's message.
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
	}

}
