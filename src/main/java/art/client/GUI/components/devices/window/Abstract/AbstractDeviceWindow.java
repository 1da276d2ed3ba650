/*
 * Builds a tabbed window for one device. The constructor checks the device, sets the title and
 * icon, and starts the asynchronous content build. getPanelContent creates the tabbed pane and
 * then calls the subclass's initialise, which adds tabs through the addTab overloads. PANEL_TYPE
 * turns each panel class into a panel, building it by reflection. Every panel that is added is
 * kept in listPanels, so reload, timer, edit, help and grants reach each one. A tab change or
 * showing the window calls selection, which deselects the old tab and selects the new one.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.ArticExceptionPanel;
import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.models.Shared;
import art.client.permissions.Components.FlatTabbedPanePermissions;
import art.client.permissions.interfaces.IPermission;
import art.client.permissions.interfaces.ISessionPermissionsDevice;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("element-type-mismatch")
public abstract class AbstractDeviceWindow extends DeviceWindow implements ISessionPermissionsDevice, IAsyncInit, IWorkspaceComponent {

	/**
	 * When set by testWindow, visitable returns true without asking the superclass.
	 */
	private boolean _testing = false;

	/**
	 * Each constant decides how a child panel class becomes a tab. INFORMATION and STATUS wrap an
	 * instance built by reflection. CONFIGURATION and OTHERS use that instance as it is. ACTION
	 * hands the class itself to AbstractPanelDeviceActions.
	 */
	public static enum PANEL_TYPE {
		INFORMATION(Shared.getMessage("Information")) {
			@Override
			public ArticPanel getPanel(Device device, Class childPanel) {
				return new AbstractPanelDeviceInformation(device, getPanelInstance(childPanel, device));
			}
		},
		STATUS(Shared.getMessage("Status")) {
			@Override
			public ArticPanel getPanel(Device device, Class childPanel) {
				return new AbstractPanelDeviceStatus(device, PANEL_TYPE.getPanelInstance(childPanel, device));
			}
		},
		CONFIGURATION(Shared.getMessage("Configuration")) {
			@Override
			public ArticPanel getPanel(Device device, Class childPanel) {
				return PANEL_TYPE.getPanelInstance(childPanel, device);
			}
		},
		ACTION(Shared.getMessage("Actions")) {
			@Override
			public ArticPanel getPanel(Device device, Class childPanel) {
				return new AbstractPanelDeviceActions(device, null, childPanel);
			}
		},
		/**
		 * The null name makes getTabName return "MISSING TITLE", so callers that use OTHERS pass
		 * their own title.
		 */
		OTHERS(null) {
			@Override
			public ArticPanel getPanel(Device device, Class childPanel) {
				return PANEL_TYPE.getPanelInstance(childPanel, device);
			}
		};
		private final String tabName;

		private PANEL_TYPE(String tabName) {
			this.tabName = tabName;
		}

		@SuppressWarnings("unchecked")
		private static ArticPanel getPanelInstance(Class panelClass, Device device) {
			try {
				for (Constructor ctor : getSortedConstructors(panelClass)) {
					List<Class> ctorParameters = Arrays.asList(ctor.getParameterTypes());
					// The parameter must be a supertype of Device, such as Device or Object. A
					// constructor taking a Device subclass fails here and is caught by the
					// runtime-class check that follows.
					if (ctorParameters.size() == 1 && ctorParameters.get(0).isAssignableFrom(Device.class)) {
						return (ArticPanel) ctor.newInstance(device);
					}
					if (ctorParameters.size() == 1 && ctorParameters.get(0).isAssignableFrom(device.getClass())) {
						return (ArticPanel) ctor.newInstance(device);
					}
					// anyMatch does not check order, but the arguments are always passed device
					// first. A constructor declaring its parameters the other way round therefore
					// throws in newInstance and ends up as an exception panel.
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(Device.class)) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(DeviceCommands.class))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceCommandsEmpty());
					}
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceCommandsEmpty().getClass()))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceCommandsEmpty());
					}
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(Device.class)) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(DeviceStatus.class))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceStatus());
					}
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceStatus().getClass()))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceStatus());
					}
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(Device.class)) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(DeviceInformation.class))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceInformation());
					}
					if (ctorParameters.size() == 2 && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getClass())) && ctorParameters.stream().anyMatch(clazz -> clazz.isAssignableFrom(device.getDeviceInformation().getClass()))) {
						return (ArticPanel) ctor.newInstance(device, device.getDeviceInformation());
					}
					// Because of the sorting, a no-argument constructor is used only after every
					// constructor with parameters has failed to match.
					if (ctorParameters.size() == 0) {
						return (ArticPanel) ctor.newInstance();
					}
				}
			} catch (Exception ex) {
				return new ArticExceptionPanel("Panel cannot be loaded", ex);
			}
			// This is reached when no constructor matches, or when the class declares none.
			return new ArticExceptionPanel("Panel cannot be loaded", new Exception("No suitable constructor found for class [%1]".replace("%1", panelClass.getName())));
		}

		// Constructors ordered from most to fewest parameters
		private static Constructor[] getSortedConstructors(Class panelClass) throws SecurityException {
			// The comparator sorts by parameter count, smallest first, and reversed() flips it.
			// For example, constructors with 0, 2 and 1 parameters are tried in the order 2, 1, 0.
			return Stream.of(panelClass.getDeclaredConstructors()).sorted(new Comparator<Constructor>() {
				@Override
				public int compare(Constructor o1, Constructor o2) {
					return o1.getParameterCount() > o2.getParameterCount() ? 1 : o1.getParameterCount() < o2.getParameterCount() ? -1 : 0;
				}
			}.reversed()).toArray(Constructor[]::new);
		}

		public String getTabName() {
			return tabName != null ? tabName : "MISSING TITLE";
		}

		public abstract ArticPanel getPanel(Device device, Class childPanel);
	}

	@Override
	public boolean visitable() {
		if (_testing) {
			return true;
		}
		return super.visitable();
	};

	/**
	 * A copy-on-write list, so each parallel fan-out goes over a snapshot. A panel added during a
	 * fan-out is not visited by it.
	 */
	private final List<ArticPanel> listPanels = new CopyOnWriteArrayList<>();

	public AbstractDeviceWindow(Device device) {
		super(device);

		// The check runs after super(device), so DeviceWindow's constructor has already received
		// the value.
		Objects.requireNonNull(device, "Device cannot be null");
		build();
	}

	protected void testWindow() {
		_testing = true;
	}

	private void build() {
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		setIcon(Resources.getResourceURL(getWindowIcon()));
		buildContentAsync();
	}

	@Override
	public Component getPanelContent() {

		// This must be assigned before initialise, because setPanelComponent casts this pane when
		// it adds each tab.
		flatTabbedPane = WorkspaceComFactory.getTabbedPane("main_tabbed_pane");
		flatTabbedPane.allowTitleChange(false);

		// If initialise fails, an "Error" tab is added. Tabs added before the failure stay.
		try {
			initialise();

		} catch (Exception ex) {
			flatTabbedPane.addTab("Error", new ArticExceptionPanel("Window cannot be loaded", ex));
		}

		// Registered after initialise, so tabs added during initialise do not call selection
		// through this listener.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				selection();
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent event) {
				selection();
			}
		});
		return flatTabbedPane;
	}

	abstract protected void initialise();

	/**
	 * Affects only status tabs that are already in listPanels.
	 */
	protected void enableStatusSvg() {
		listPanels.stream().filter(AbstractPanelDeviceStatus.class::isInstance).map(AbstractPanelDeviceStatus.class::cast).forEach(panel -> panel.setSvgVisibility(true));
	};

	protected void disableStatusSvg() {
		listPanels.stream().filter(AbstractPanelDeviceStatus.class::isInstance).map(AbstractPanelDeviceStatus.class::cast).forEach(panel -> panel.setSvgVisibility(false));
	};

	protected void setPanelEffectiveView() {
		addTab(PanelEffectiveView.class, Shared.getMessage("Effective view"));
	}

	protected void setPanelDeviceHistory() {
		addTab(PanelDeviceHistory.class, Shared.getMessage("Device history"));
	}

	@Override
	public void reload() {
		super.reload();
		listPanels.parallelStream().forEach(ArticPanel::reload);
	}

	@Override
	public void timer() {
		super.timer();
		listPanels.parallelStream().forEach(ArticPanel::timer);
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);

		// Checked after super.edit, so panels are told only while the window reports itself
		// editable.
		if (editable()) {
			listPanels.parallelStream().forEach(panel -> panel.edit(value));
		}
	}

	/**
	 * The PANEL_TYPE overloads use the enum's tab name. The String overloads use OTHERS, which
	 * adds the panel unwrapped.
	 */
	protected void addTab(Class panelClass, PANEL_TYPE tabPanel) {
		setPanelComponent(tabPanel.getPanel(device, panelClass), tabPanel.getTabName(), null);
	}

	protected void addTab(Class panelClass, PANEL_TYPE tabPanel, IPermission permission) {
		setPanelComponent(tabPanel.getPanel(device, panelClass), tabPanel.getTabName(), permission);
	}

	protected void addTab(Class panelClass, String title) {
		setPanelComponent(PANEL_TYPE.OTHERS.getPanel(device, panelClass), title, null);
	}

	protected void addTab(Class panelClass, String title, IPermission permisison) {
		setPanelComponent(PANEL_TYPE.OTHERS.getPanel(device, panelClass), title, permisison);
	}

	private void setPanelComponent(ArticPanel articPanel, String title, IPermission permisison) {
		try {
			// The command or action panel has already been built, but it is dropped when the
			// window is not executable.
			if ((articPanel instanceof PanelDeviceCommands || articPanel instanceof AbstractPanelDeviceActions) && !executable()) {
				return;
			}
			if (permisison == null) {
				((FlatTabbedPanePermissions) FlatTabbedPanePermissions.class.cast(flatTabbedPane)).addTab(title, articPanel);
			} else {
				((FlatTabbedPanePermissions) FlatTabbedPanePermissions.class.cast(flatTabbedPane)).addTab(title, articPanel, permisison);
			}
			// A panel joins listPanels only after its tab has been added. Any exception is
			// swallowed, which leaves the tab out without any message.
			listPanels.add(articPanel);

		} catch (Exception e) {
		}
	}

	@Override
	protected void selection() {
		// If the selected component is not an ArticPanel, the cast throws and is swallowed. The
		// previous panel has then been deselected but stays stored in panelSelected.
		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
		}
	}

	protected <T extends ArticPanel> List<T> getPanelsOfType(PANEL_TYPE type) {

		Class clazz = null;
		List<ArticPanel> outputList = new ArrayList<>();

		// CONFIGURATION and OTHERS have no wrapper class, so for them the list comes back empty.
		switch (type) {
			case ACTION:
				clazz = AbstractPanelDeviceActions.class;
				break;
			case INFORMATION:
				clazz = AbstractPanelDeviceInformation.class;
				break;
			case STATUS:
				clazz = AbstractPanelDeviceStatus.class;
				break;
			default:
				break;
		}
		final Class instanceClass = clazz;

		if (clazz != null) {
			listPanels.stream().filter(panel -> instanceClass.isInstance(panel)).forEach(outputList::add);
		}

		// This is an unchecked cast, so the caller's T must match the wrapper class of the type
		// asked for.
		return (List<T>) outputList;
	}

	@Override
	public void help() {
		super.help();
		listPanels.parallelStream().forEach(ArticPanel::help);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();
		listPanels.parallelStream().forEach(ArticPanel::grants);
	}

	@Override
	public String getWorkspaceComponentIdentifier() {
		// Uses the runtime class name, so every window of the same subclass shares this
		// identifier.
		return getClass().getName();
	}

	protected abstract String getWindowIcon();
};
