/*
 * Shows saved workspaces in a folder tree on the left and the current workspace's details and
 * window list on the right. Together these let the user capture, save, load, delete and mark as
 * default a layout of open windows. A workspace is captured by turning every open window except
 * the workspace window into a ParametersWindow (class name, clamped geometry and type-specific
 * state), and video viewer entries are appended after them. Saving replaces any stored workspace
 * with the same name and folder through InvokesTransactions. Loading fetches the stored workspace
 * off the UI thread, then closes the other windows and reopens each saved entry on the Swing
 * thread. The toolbar buttons on the hosting FlatWindow are torn down and rebuilt on each
 * selection change, and the edit toggle decides which menu items are enabled.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.InvokesTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.configuration.UserConfigurationWokspaces;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.workspace.Workspace;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Panel placed inside a FlatWindow. It owns currentWorkSpace, which the inner
 * PanelWorkspaceSelected reads and writes directly. The create, update and save actions all work
 * on that one object.
 */
public class PanelWorkSpace extends ArticPanel {

	/**
	 * Shows the short status messages; success messages pass level 0 and failure messages pass
	 * level 2.
	 */
	protected FlatToast toast = new FlatToast();
	private FlatButton buttonWorkspace;
	private FlatButton buttonWindow;
	private FlatMenuItem buttonDeleteWindowSelected;
	private FlatMenuItem buttonDeleteWorkspaceSelected;
	private FlatMenuItem buttonLoadWorkspace;
	private FlatMenuItem buttonNewWorkspace;
	private FlatMenuItem buttonSaveWorkspace;
	private FlatMenuItem buttonUpdateWorkspace;
	private FlatPopupMenu popUpCommands;
	private FlatPopupMenu popUpWorkspaces;
	private FlatSplitPane flatSplitPane1;
	private FlatToggleButton buttonEdit;
	private FlatToggleButton buttonDefaultWorkspace;
	private PanelTreeFolderObjects panelTreeFolderObjects;
	private PanelWorkspaceSelected panelWorkspaceSelected;
	/**
	 * Workspace being shown and edited. The inner panel sets it to an empty Workspace during
	 * construction, so it is non-null from the start, and loading the selected workspace replaces
	 * it.
	 */
	private Workspace currentWorkSpace;
	/**
	 * Setter for the default-workspace toggle's selected state, called by the tree listener so the
	 * toggle matches the workspace just selected.
	 */
	private Consumer<Boolean> buttonDefaultWorkspaceToggledConsumer;
	/**
	 * Setter for the default-workspace toggle's visibility; the tree listener shows the toggle
	 * only while a workspace, not a folder, is selected.
	 */
	private Consumer<Boolean> buttonDefaultWorkspaceVisibleConsumer;
	private static Optional<User> sessionUser = Optional.empty();
	/**
	 * Path of the folder selected in the tree, or "" when the selection is not a folder; the
	 * rename listener uses it as the old path.
	 */
	private String selectedFolder;
	/**
	 * Edit flag written both by setEditMode here and by the inner panel's setEditMode; it gates
	 * folder renames and the folder picker.
	 */
	private boolean isEditing;
	/**
	 * Source code passed by the one-argument static loadSelectedWorkspace overload to the
	 * two-argument one.
	 */
	private static int WORKSPACE_WINDOW = 1;
	public static int MAP_WINDOW = 2;

	/**
	 * initialise must run before events, because setPanelLeft inside initialise creates the tree
	 * that events attaches its listeners to.
	 */
	public PanelWorkSpace() {
		initialise();
		events();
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

	/**
	 * Refetches the workspace summaries into the tree and then repaints.
	 */
	@Override
	public void reload() {
		reloadTreeFolders();
		repaint();
		revalidate();
	}

	/**
	 * Rebuilds the host window's toolbar from scratch: deselection first removes the buttons and
	 * disables every menu item, and the steps below add back what the current state allows. New
	 * and Save are enabled only in edit mode, Update also needs a current workspace, and the
	 * Window button appears only when a window row is selected. Load and Delete are enabled only
	 * when the tree selection is a Workspace.
	 */
	@Override
	public void selection() {
		deselection();
		try {
			if (panelTreeFolderObjects.getSelected() != null
					&& panelTreeFolderObjects.getSelected().getObject() instanceof PanelTreeFolderObjects.MyFolder) {
				// Remembered so a later rename can send the old path along with the new one.
				selectedFolder = ((PanelTreeFolderObjects.MyFolder) panelTreeFolderObjects.getSelected().getObject())
						.getPath();
			} else {
				selectedFolder = "";
			}

			// getRoot gives the top-level container; the cast expects the panel to sit inside a
			// FlatWindow, and a null root skips the toolbar work.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);

			if (window != null) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonEdit);
				window.addButtonSeparator();
				window.addButtonMenu(buttonWorkspace);
				window.addButtonMenu(buttonDefaultWorkspace);

				if (buttonEdit.isSelected()) {
					buttonNewWorkspace.setEnabled(true);
					buttonSaveWorkspace.setEnabled(true);
					if (currentWorkSpace != null) {
						buttonUpdateWorkspace.setEnabled(true);
					}

					// The Window button needs both a selected row and a non-null data object
					// behind that row.
					if (panelWorkspaceSelected.tableOpenWindows.table.getSelectedRow() != -1
							&& panelWorkspaceSelected.tableOpenWindows.tableData
									.getData(panelWorkspaceSelected.tableOpenWindows.table.getSelectedRow()) != null) {
						buttonDeleteWindowSelected.setEnabled(true);
						window.addButtonSeparator();
						window.addButtonMenu(buttonWindow);
					}
				}

				if (panelTreeFolderObjects.getSelected() != null
						&& panelTreeFolderObjects.getSelected().getObject() instanceof Workspace) {
					buttonLoadWorkspace.setEnabled(true);
					buttonDeleteWorkspaceSelected.setEnabled(true);
				}
				window.revalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes what selection adds: it takes the four toolbar buttons out of the host window and
	 * disables all six menu items, so a following selection call starts from a known state.
	 */
	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);
			window.removeComponentMenu(buttonEdit);
			window.removeComponentMenu(buttonWorkspace);
			window.removeComponentMenu(buttonWindow);
			window.removeComponentMenu(buttonDefaultWorkspace);

			buttonNewWorkspace.setEnabled(false);
			buttonUpdateWorkspace.setEnabled(false);
			buttonLoadWorkspace.setEnabled(false);
			buttonDeleteWorkspaceSelected.setEnabled(false);
			buttonSaveWorkspace.setEnabled(false);
			buttonDeleteWindowSelected.setEnabled(false);
			buttonWindow.repaint();
			buttonWorkspace.repaint();
			window.revalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the toolbar buttons with their popup menus, the default toggle and the split pane.
	 * panelWorkspaceSelected is created before setPanelLeft, so the inner panel's constructor has
	 * already given currentWorkSpace a value before the tree is first loaded.
	 */
	private void initialise() {
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
		buttonEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Changes the mode first and then rebuilds the toolbar, so the enabled state of
				// the menu items follows the new mode.
				setEditMode(buttonEdit.isSelected());
				selection();
			}
		});

		popUpWorkspaces = new FlatPopupMenu();
		buttonLoadWorkspace = new FlatMenuItem(Shared.getMessage("&Load selected workspace"));
		buttonLoadWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/load-web-page.png"));
		buttonLoadWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
		buttonLoadWorkspace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				loadSelectedWorkspace();
			}
		});
		popUpWorkspaces.add(buttonLoadWorkspace);

		buttonDeleteWorkspaceSelected = new FlatMenuItem(Shared.getMessage("&Delete selected workspace"));
		buttonDeleteWorkspaceSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete-web-page.png"));
		buttonDeleteWorkspaceSelected.setToolTipText(Shared.getMessage("Delete selected workspace"));
		buttonDeleteWorkspaceSelected.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteWorkspace();
				// After a delete, every ArticWindow refreshes its menu so the removed workspace
				// drops out of it.
				reloadRecentWorkspaces();
			}
		});
		popUpWorkspaces.add(buttonDeleteWorkspaceSelected);

		popUpWorkspaces.addSeparator();

		buttonNewWorkspace = new FlatMenuItem(Shared.getMessage("&Create workspace with current configuration"));
		buttonNewWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
		buttonNewWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
		buttonNewWorkspace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newWorkspace();
			}
		});
		popUpWorkspaces.add(buttonNewWorkspace);

		buttonUpdateWorkspace = new FlatMenuItem(Shared.getMessage("&Update current workspace with current configuration"));
		buttonUpdateWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/updatepage.png"));
		buttonUpdateWorkspace.setToolTipText(Shared.getMessage("Workspace: creates a new layout"));
		buttonUpdateWorkspace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateWorkspace();
			}
		});
		popUpWorkspaces.add(buttonUpdateWorkspace);

		buttonSaveWorkspace = new FlatMenuItem(Shared.getMessage("&Save current workspace"));
		buttonSaveWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/save-web-page.png"));
		buttonSaveWorkspace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveWorkspace();
				reloadRecentWorkspaces();
				// Save refreshes the other windows' menus and then the tree, so the saved
				// workspace shows up in both.
				reload();
			}
		});
		popUpWorkspaces.add(buttonSaveWorkspace);

		buttonWorkspace = new FlatButton(Shared.getMessage("&Workspace"));
		buttonWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));
		// 0 is the value of SwingConstants.CENTER, which centres the label.
		buttonWorkspace.getLook().horizontalAlignment = 0;
		buttonWorkspace.setPreferredSize(new Dimension(buttonWorkspace.getStringWidth(), 0));
		buttonWorkspace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);
				// Converts the button's position into window coordinates and shows the popup one
				// button-height lower, directly under the button.
				Point pointMacros = SwingUtilities.convertPoint(buttonWorkspace, 0, buttonWorkspace.getY(), window);
				popUpWorkspaces.show(window, pointMacros.x, pointMacros.y + buttonWorkspace.getHeight());
			}
		});

		popUpCommands = new FlatPopupMenu();
		buttonDeleteWindowSelected = new FlatMenuItem(Shared.getMessage("&Delete window"));
		buttonDeleteWindowSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonDeleteWindowSelected.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				panelWorkspaceSelected.deleteWindowSelected();
			}
		});
		popUpCommands.add(buttonDeleteWindowSelected);

		buttonWindow = new FlatButton(Shared.getMessage("&Window"));
		buttonWindow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		buttonWindow.getLook().horizontalAlignment = 0;
		buttonWindow.setPreferredSize(new Dimension(buttonWindow.getStringWidth(), 0));
		buttonWindow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelWorkSpace.this);
				Point pointCommands = SwingUtilities.convertPoint(buttonWindow, 0, buttonWindow.getY(), window);
				// Same placement as the Workspace popup, under the Window button.
				popUpCommands.show(window, pointCommands.x, pointCommands.y + buttonWindow.getHeight());
			}
		});

		buttonDefaultWorkspace = new FlatToggleButton(Shared.getMessage("Set as default workspace"));
		buttonDefaultWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/user-default-workspace.png"));
		// The toggle's handler writes or clears the user's default workspace; the two consumers
		// below let the tree listener drive its state and visibility.
		buttonDefaultWorkspace.addActionListener(this::toggleDefaultWorkspace);
		buttonDefaultWorkspaceToggledConsumer = buttonDefaultWorkspace::setSelected;
		buttonDefaultWorkspaceVisibleConsumer = buttonDefaultWorkspace::setVisible;
		// Hidden until a workspace is selected in the tree.
		buttonDefaultWorkspaceVisibleConsumer.accept(false);

		flatSplitPane1 = new FlatSplitPane();

		FlatPanel panelRight = new FlatPanel();
		panelRight.setLayout(new BorderLayout());
		panelWorkspaceSelected = new PanelWorkspaceSelected();
		panelRight.add(panelWorkspaceSelected, BorderLayout.CENTER);
		panelRight.setPreferredSize(new Dimension(0, 0));

		FlatPanel panelLeft = new FlatPanel();
		this.setPanelLeft(panelLeft);

		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panelLeft);
		flatSplitPane1.setRightComponent(panelRight);
		// The divider is set to 400 pixels here, and the resize listener below puts it back to 400
		// whenever the panel is resized, which also undoes a divider the user has dragged.
		flatSplitPane1.setDividerLocation(400);

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (flatSplitPane1 != null) {
					flatSplitPane1.setDividerLocation(400);
				}
			}
		});

		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}

	/**
	 * Expects the tree selection to be a Workspace, which is the only case in which selection
	 * enables the Load item. The tree object is used only for its name and folder; the full
	 * workspace is fetched again by that key.
	 */
	private void loadSelectedWorkspace() {
		// The workspace is fetched on a background thread and its windows are opened on the UI thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Read on the calling thread before submission, so the workspace that was selected at
        // click time is the one loaded.
        Workspace selectedWorkspace = (Workspace) panelTreeFolderObjects.getSelected().getObject();
        executor.submit(() -> {
        	try {

    			Workspace workspace = (Workspace) InvokesTransactions.getObject(Workspace.class.getName(), selectedWorkspace.name, selectedWorkspace.folder);
    			SwingUtilities.invokeLater(() -> {
    			try {
    			if (workspace != null) {
    				// The current workspace and its details are updated before any window is
    				// reopened.
    				currentWorkSpace = workspace;
    				panelWorkspaceSelected.reload();
    				WindowsWorkSpace windowWorkSpace = null;

    				// Windows to close are gathered first and removed in a second loop, so the
    				// collection returned by getWindows is not changed while it is iterated; the
    				// workspace window itself is kept and remembered.
    				ArrayList<FlatWindow> lremoveWindows = new ArrayList<>();
    				for (FlatWindow flatWindow : GuiManager.getWindows()) {
    					if (!(flatWindow instanceof art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace))
    						lremoveWindows.add(flatWindow);
    					else
    						windowWorkSpace = (art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace) flatWindow;
    				}

    				for (FlatWindow flatWindow : lremoveWindows) {
    					GuiManager.removeWindowFromWorkSpaces(flatWindow);
    				}
    				// Video viewer applications are closed as well, because the workspace stores
    				// their parameters separately from the windows.
    				Shared.model.modelVideoViewer.closeAllApplications();

    				if (currentWorkSpace.lparametersWindow != null) {
    					for (ParametersWindow parametersWindow : currentWorkSpace.lparametersWindow) {
    						// Waits 5 ms before opening each window on the Swing thread; for
    						// example, 20 saved windows hold the UI for at least about 100 ms.
    						Thread.sleep(5);
    						GuiManager.openWindowWithParameters(parametersWindow);
    					}
    				}

    				if (windowWorkSpace != null) {
    					windowWorkSpace.requestFocus();
    				}
    			}
    			// Runs even when the fetch returned null, so the toolbar is rebuilt in either
    			// case.
    			selection();
    			} catch (Exception e) {
    				toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be loaded") + ". ", (byte) 2);
    			}
    			});
    		} catch (Exception e) {
    			// A failed fetch on the background thread shows the same toast as a failure while
    			// opening windows, and it is posted to the Swing thread.
    			SwingUtilities.invokeLater(() -> toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be loaded") + ". ", (byte) 2));
    		}
        });
	}

	/**
	 * Static entry point for callers outside this panel; it loads a workspace without touching any
	 * panel state.
	 */
	public static void loadSelectedWorkspace(Workspace selectedWorkspace) {
		loadSelectedWorkspace(selectedWorkspace, WORKSPACE_WINDOW);
	}
	
	/**
	 * Same close-and-reopen sequence as the instance version, but it leaves currentWorkSpace, the
	 * details panel and the toolbar unchanged. Failures in either stage are printed instead of
	 * being shown as a toast.
	 */
	public static void loadSelectedWorkspace(Workspace selectedWorkspace, int openSource) {
		// The workspace is fetched on a background thread and its windows are opened on the UI thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
			try {
				Workspace workspace = (Workspace) InvokesTransactions.getObject(Workspace.class.getName(), selectedWorkspace.name, selectedWorkspace.folder);
				SwingUtilities.invokeLater(() -> {
				try {
				if (workspace != null) {
					WindowsWorkSpace windowWorkSpace = null;
					ArrayList<FlatWindow> lremoveWindows = new ArrayList<>();
					for (FlatWindow flatWindow : GuiManager.getWindows()) {
						if (!(flatWindow instanceof art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace))
							lremoveWindows.add(flatWindow);
						else
							windowWorkSpace = (art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace) flatWindow;
					}

					for (FlatWindow flatWindow : lremoveWindows) {
						GuiManager.removeWindowFromWorkSpaces(flatWindow);
					}

					Shared.model.modelVideoViewer.closeAllApplications();
	
					for (ParametersWindow parametersWindow : workspace.lparametersWindow) {
						Thread.sleep(5);
						GuiManager.openWindowWithParameters(parametersWindow);
					}
					if (windowWorkSpace != null) {
						windowWorkSpace.requestFocus();
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        });
	}

	/**
	 * Replaces the current workspace's window list with a snapshot of every open window except the
	 * workspace window, then refreshes the window count and the table. Nothing is stored until
	 * Save. Expects currentWorkSpace to be non-null; selection enables Update only in that case.
	 */
	public void updateWorkspace() {
		List<FlatWindow> lwindow = new ArrayList<>();
		for (FlatWindow flatWindow : GuiManager.getWindows()) {
			if (!(flatWindow instanceof WindowsWorkSpace)) {
				lwindow.add(flatWindow);
			}
		}

		// Overwrites the list held by currentWorkSpace in place, so a later save sends this
		// snapshot.
		PanelWorkSpace.setCurrentWorkspaceWindowList(lwindow, currentWorkSpace);
		panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
		panelWorkspaceSelected.tableWorkspaceDetail.repaint();
		panelWorkspaceSelected.tableOpenWindows.tableData.setData(currentWorkSpace.lparametersWindow.toArray());
		panelWorkspaceSelected.tableOpenWindows.repaint();
	}

	/**
	 * Clears the folder, name, modification date and description cells, fills currentWorkSpace
	 * with a snapshot of the open windows and switches edit mode on so the user can name the
	 * workspace. It works on the existing currentWorkSpace object rather than creating a new one.
	 */
	private void newWorkspace() {
		try {
			panelWorkspaceSelected.tableFolder.setValue(Shared.getMessage("Folder"), "");
			panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Name"), "");
			panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), "");
			panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Description"), "");
			List<FlatWindow> lwindow = new ArrayList<>();

			for (FlatWindow flatWindow : GuiManager.getWindows()) {
				if (!(flatWindow instanceof WindowsWorkSpace)) {
					lwindow.add(flatWindow);
				}
			}

			PanelWorkSpace.setCurrentWorkspaceWindowList(lwindow, currentWorkSpace);
			panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
			panelWorkspaceSelected.tableOpenWindows.tableData.setData(currentWorkSpace.lparametersWindow.toArray());
			setEditMode(true);
			// setEditMode does not change the toggle button, so the button is synced here to show
			// that edit mode is on.
			buttonEdit.setSelected(isEditing);
		} catch (Exception exception) {
			toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be created") + ". ", (byte) 2);
			exception.printStackTrace();
		}

		// Runs after both success and failure, so the toolbar reflects edit mode either way.
		selection();
		repaint();
	}

	/**
	 * Replaces the workspace's list with one entry per window, built by getWindowParameters, and
	 * then appends the video viewer entries. Collecting a parallel stream into a list keeps the
	 * order of lwindow. indexOf gives each window its position, for example [A, map, B] gives the
	 * map window index 1.
	 */
	public static void setCurrentWorkspaceWindowList(List<FlatWindow> lwindow, Workspace workspace) {
		workspace.lparametersWindow = new ArrayList<>();

		workspace.lparametersWindow.addAll(lwindow.parallelStream().map(window -> getWindowParameters(window, lwindow.indexOf(window))).collect(Collectors.toList()));
		getVideoViewerParameters(workspace.lparametersWindow);
	}

	/**
	 * Records class name, identifier and geometry, keeping x and y at least 0 and width and height
	 * at least 50; for example, a window at x -8 and 30 pixels wide is stored with x 0 and w 50.
	 * Type-specific state is then added by the checks below, and a window can match more than one
	 * of them.
	 */
	private static ParametersWindow getWindowParameters(FlatWindow window, int index) {
		ParametersWindow parametersWindow = new ParametersWindow();
		parametersWindow.className = window.getClass().getName();
		parametersWindow.identifier = window.identifier;
		parametersWindow.x = Math.max(0, window.getX());
		parametersWindow.y = Math.max(0, window.getY());
		parametersWindow.w = Math.max(50, window.getWidth());
		parametersWindow.h = Math.max(50, window.getHeight());

		if (window instanceof IWorkspaceComponent) {
			// Windows that implement IWorkspaceComponent provide their own list of workspace
			// states.
			parametersWindow.lWorkspaceState = ((IWorkspaceComponent) IWorkspaceComponent.class.cast(window)).getWorkspaceStates();
		}

		// Reduces each node's device list to device identifiers, so the map holds node key to
		// identifier list instead of Device objects.
		if (window instanceof DevicesListWindow) {
			HashMap<String, List<String>> mNodeSelectedListDevices = new HashMap<>();
			DevicesListWindow devicesListWindow = (DevicesListWindow) window;
			HashMap<String, List<Device>> mapDevicesList = devicesListWindow.getMapDevicesList();
			Set<String> keySet = mapDevicesList.keySet();

			for (String keyValue : keySet) {
				List<String> lDeviceIdentifier = new ArrayList<>();
				
				for (Device device : mapDevicesList.get(keyValue)) {
					lDeviceIdentifier.add(device.getIdentifier());
				}
				
				mNodeSelectedListDevices.put(keyValue, lDeviceIdentifier);
			}
			parametersWindow.mNodeSelectedListDevices = mNodeSelectedListDevices;
		}
		
		if (window instanceof DeviceWindow) {
			parametersWindow.deviceId = ((DeviceWindow) window).getDevice().getIdentifier();
		}
		
		// Vehicle registration windows store the identifier of their customs object in the same
		// deviceId field that device windows use.
		if (window instanceof WindowVehicleManualRegistration) {
			parametersWindow.deviceId = ((WindowVehicleManualRegistration) window).getCustoms().getIdentifier();
		}
		
		if (window instanceof MapWindow) {
			// Map windows delegate to WorkspaceMapWindow, which also receives the window's
			// position in the captured list.
			WorkspaceMapWindow.getMapWindowParameters(parametersWindow, (MapWindow) window, index);
		}

		return parametersWindow;
	}
	
	private static void getVideoViewerParameters(List<ParametersWindow> lparametersWindow) {
		// Appends rather than replaces, so the video viewer entries follow the window entries.
		lparametersWindow.addAll(Arrays.asList(Shared.model.modelVideoViewer.getVideoViewerParameters()));
	}

	/**
	 * Does nothing unless a Workspace is selected in the tree. It asks for confirmation and
	 * removes the workspace only when the dialog returns 0, then reloads the tree. A
	 * SerializationException shows an error dialog instead of the success toast.
	 */
	private void deleteWorkspace() {
		int answer;
		if (panelTreeFolderObjects.getSelected() != null
				&& panelTreeFolderObjects.getSelected().getObject() instanceof Workspace) {
			try {
				Workspace selectedWorkspace = (Workspace) panelTreeFolderObjects.getSelected().getObject();
				answer = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to delete the workspace: ") + selectedWorkspace.name, true, (byte) 1);

				if (answer == 0) {
					// The removal call takes an array of workspaces, so the single selection is
					// wrapped in a one-element array.
					InvokesTransactions.removeObject(Workspace[].class.getName(), ((Workspace[]) new Workspace[] { selectedWorkspace }));
					toast.show(getWindow(this), Shared.getMessage("Workspace") + " " + selectedWorkspace.name + " " + Shared.getMessage("was successfully deleted") + ".", (byte) 0);
					reloadTreeFolders();
				}
			} catch (SerializationException ex) {
				ex.printStackTrace();
				FlatDialog.showDialog(getWindow(this), Shared.getMessage("Error"), Shared.getMessage("Delete operation fail"), true, (byte) 3);
			}
		}
	}

	/**
	 * Stamps the modification time and session user, then stores the workspace by replacing any
	 * stored copy with the same name and folder: look it up, remove it, then add the current one.
	 * If the add fails, the previous date is restored and the username is blanked. An empty or
	 * null folder or name stops the save with a toast before any server call.
	 */
	private void saveWorkspace() {
		if (currentWorkSpace != null) {
			// Kept so a failed add can restore the previous modification date.
			long currentModificationDate = currentWorkSpace.modificationDate;
			currentWorkSpace.modificationDate = (new Date()).getTime();
			currentWorkSpace.username = Shared.model.currentSession.getIdentifier();

			try {
				if (currentWorkSpace.folder == null || currentWorkSpace.folder.isEmpty() 
						|| currentWorkSpace.name == null || currentWorkSpace.name.isEmpty()) {
					toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved please select folder") + ". ", (byte) 2);
				} else {					
					// A SerializationException during the lookup turns into null, which is handled
					// the same as having no stored workspace.
					Object obj = ArticSwingUtils.tryGet(() -> {
						try {
							return InvokesTransactions.getObject(Workspace.class.getName(), currentWorkSpace.name, currentWorkSpace.folder);
						} catch (SerializationException ex) {
							return null;
						}
					});
					
					// When nothing is stored the remove call is skipped because of the
					// short-circuit; when a copy exists, the add runs only if its removal
					// succeeded.
					if(obj == null || InvokesTransactions.removeObject(Workspace[].class.getName(), ((Workspace[]) new Workspace[] { (Workspace) obj }))) {
						if (InvokesTransactions.addObject(Workspace.class.getName(), currentWorkSpace)) {
							toast.show(getWindow(this), Shared.getMessage("Workspace successfully saved") + ". ", (byte) 0);
							reloadTreeFolders();
							panelWorkspaceSelected.reload();
							panelWorkspaceSelected.getTableFolder().setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
						} else {
							currentWorkSpace.modificationDate = currentModificationDate;
							currentWorkSpace.username = "";
							toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved") + ". ", (byte) 2);
						}
					} else {
						toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved") + ". ", (byte) 2);
					}
				}
			} catch (SerializationException ex) {
				toast.show(getWindow(this), Shared.getMessage("Workspace couldn't be saved") + ". ", (byte) 2);
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing without a session user. Otherwise it makes sure the user has a workspaces
	 * configuration, then sets the tree's selected workspace as default when the toggle is on, or
	 * clears the default when it is off. It saves the user and shows a toast that follows the
	 * toggle state, not the result of the save. Expects the tree selection to be a Workspace when
	 * the toggle is on; the tree listener shows the toggle only in that case.
	 */
	public void toggleDefaultWorkspace(ActionEvent evt) {
		FlatToggleButton buttonSource = FlatToggleButton.class.cast(evt.getSource());
		Optional<User> sessionUser = ModelSession.getSessionUser();
		
		if (!sessionUser.isPresent()) {
			return;
		}
		
		checkUserConfigurationWorkspaces();
		
		if (buttonSource.isSelected()) {
			setUserDefaultWorkspace(ModelSession.getSessionUser().get(), Workspace.class.cast(panelTreeFolderObjects.getSelected().getObject()));
		} else {
			clearUserDefaultWorkspace(ModelSession.getSessionUser().get());
		}
		
		saveUserConfiguration(sessionUser.get());
		showToastDefaultWorkspace(buttonSource.isSelected());
	}
	
	/**
	 * Creates the workspaces configuration on first use. Callers must check first that a session
	 * user is present, since Optional.get throws when it is empty.
	 */
	private static void checkUserConfigurationWorkspaces() {
		UserConfiguration configuration = ModelSession.getSessionUser().get().getDeviceConfiguration();
		
		if (configuration.workspaces == null) {
			configuration.workspaces = new UserConfigurationWokspaces();
		}
	}
	
	private void showToastDefaultWorkspace (boolean stablished) {
		toast.show(
				getWindow(this),
				stablished
				? Shared.getMessage("Selected workspace succesfully stablished as user default")
				: Shared.getMessage("Selected workspace succesfully removed from user default"),
				(byte) 0
		);
	}
	
	/**
	 * The default is stored as folder, "&;", then name; for example, folder "ops/north" and name
	 * "Night" give "ops/north&;Night". isDefaultWorkspace builds the same key for its comparison.
	 */
	private static void setUserDefaultWorkspace(User sessionUser, Workspace workspace) {
		sessionUser.getDeviceConfiguration().workspaces.defaultWorkspace = workspace.folder + "&;" + workspace.name;
	}
	
	/**
	 * Public counterpart used outside the panel; returns false when there is no session user,
	 * otherwise the result of saving the user.
	 */
	public static boolean setSessionUserDefaultWorkspace(Workspace workspace) {
		Optional<User> userOpt = ModelSession.getSessionUser();
		
		if (userOpt.isPresent()) {
			checkUserConfigurationWorkspaces();
			setUserDefaultWorkspace(userOpt.get(), workspace);
			return saveUserConfiguration(userOpt.get());
		}
		
		return false;
	}
	
	private static void clearUserDefaultWorkspace(User sessionUser) {
		sessionUser.getDeviceConfiguration().workspaces.defaultWorkspace = null;
	}
	
	/**
	 * Returns false when there is no session user, no workspaces configuration or no default, and
	 * otherwise compares the stored key with folder + "&;" + name.
	 */
	private boolean isDefaultWorkspace(Workspace workspace) {
		UserConfigurationWokspaces userConfigurationWokspaces = ModelSession.getSessionUser().isPresent()
				? ModelSession.getSessionUser().get().getDeviceConfiguration().workspaces
				: null;
		
		if (userConfigurationWokspaces == null) {
			return false;
		}
		
		if (userConfigurationWokspaces.defaultWorkspace == null) {
			return false;
		}
		
		return userConfigurationWokspaces.defaultWorkspace.equals(workspace.folder + "&;" + workspace.name);
	}
	
	/**
	 * Sends the user through ControllerTransactions.addUsers; any exception is turned into false.
	 */
	public static boolean saveUserConfiguration(User sessionUser) {
		try {
			return ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName()))
					.addUsers(new User[] { sessionUser });
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Each ArticWindow reloads its menu on its own single-thread executor, so the caller does not
	 * wait for the reloads.
	 */
	private void reloadRecentWorkspaces() {
		for (FlatWindow window : GuiManager.getWindows()) {
			if (window instanceof ArticWindow) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
        			((ArticWindow) window).reloadMenuWindow();
                });
			}
		}
	}

	/**
	 * Fetches the workspace summaries and turns each into a tree entry placed under its folder and
	 * labelled with its name. Arrays.copyOf into Workspace[] throws if any element is not a
	 * Workspace; that error, like a failed fetch, is printed and the tree is left as it was.
	 */
	private void reloadTreeFolders() {
		try {
			Object[] lwindows = (Object[]) InvokesTransactions.getObjectsSummary(
					Workspace.class.getName(),
					"",
					true);
			
			Workspace[] lwindowsCast = Arrays.copyOf(lwindows, lwindows.length, Workspace[].class);
			List<MyTreePathObject> lPathObjects = new ArrayList<>();
			
			for (Workspace workspace : lwindowsCast) {
				lPathObjects.add(new MyTreePathObject(workspace, workspace.folder, workspace.name));
			}
			
			panelTreeFolderObjects.reload(lPathObjects.toArray(new MyTreePathObject[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the flag and passes it to the inner panel, which lets the name, description and
	 * folder be edited. The tree's options change with the mode: turning edit on removes its "new"
	 * options and turning it off disables its edit options.
	 */
	public void setEditMode(boolean isEditing) {
		this.isEditing = isEditing;
		panelWorkspaceSelected.setEditMode(isEditing);
		if (isEditing) {
			panelTreeFolderObjects.removeNewOptions();
		} else {
			panelTreeFolderObjects.enableEditOptions(false);
		}
	}

	/**
	 * Creates the tree and fills it at once through reload. Because this runs inside initialise,
	 * the tree exists before events adds its listeners.
	 */
	public void setPanelLeft(FlatPanel panelLeft) {
		FlatPanel panelLeftTop = new FlatPanel();
		panelTreeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Workspaces"));
		panelTreeFolderObjects.enableEditOptions(false);
		this.reload();
		panelLeftTop.setLayout(new BorderLayout());
		panelLeftTop.add(panelTreeFolderObjects);
		panelLeftTop.setRaisedBorder(0, 0, 1, 0);
		panelLeftTop.setPreferredSize(new Dimension(500, 300));

		panelLeft.setLayout(new BorderLayout());
		panelLeft.setPreferredSize(new Dimension(400, 0));
		panelLeft.add(panelLeftTop, BorderLayout.CENTER);
	}

	private void events() {
		panelTreeFolderObjects.addListener(new FlatTreeListener() {

			// The toolbar is rebuilt first. The default toggle is then shown only when the first
			// selected object is a Workspace, and is set on when that workspace matches the user's
			// stored default.
			public void selected(List<Object> listObjects) {
				selection();

				if (listObjects.size() > 0 && ((MyTreePathObject) listObjects.get(0)).getObject() instanceof Workspace) {
					buttonDefaultWorkspaceVisibleConsumer.accept(true);
					buttonDefaultWorkspaceToggledConsumer.accept(isDefaultWorkspace(Workspace.class.cast(((MyTreePathObject) listObjects.get(0)).getObject())));
				} else {
					buttonDefaultWorkspaceVisibleConsumer.accept(false);
				}
			}

			public void doubleClick(Object object) {
			}

			public void tooltip(Object object, Component component, MouseEvent event) {
			}

			// The Delete key removes the selected workspace only while edit mode is on.
			public void keyPressed(KeyEvent event) {
				if (buttonEdit.isSelected() && event.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteWorkspace();
				}
			}

			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			public void dragDrop(Object object) {
			}

			public void dragging(Object object) {
			}

			public void checked() {
			}
		});

		panelTreeFolderObjects.addNodeRenamedListener(new PanelTreeFolderObjects.NodeRenamedListener() {
			// Acts only in edit mode and when the tree has folders. It asks the server to move
			// every workspace from the old selectedFolder path to the new path and shows a toast
			// with the outcome.
			public void nodeRenamed(Object object) {
				if (isEditing && panelTreeFolderObjects.getFolders() != null
						&& panelTreeFolderObjects.getFolders().length > 0) {
					PanelTreeFolderObjects.MyFolder newFolder = (PanelTreeFolderObjects.MyFolder) object;

					try {
						if (!InvokesTransactions.renameObjectFolder(Workspace.class.getName(), selectedFolder,
								newFolder.getPath())) {
							toast.show(getWindow(PanelWorkSpace.this),
									Shared.getMessage("Error renaming folder") + ". ", (byte) 2);
						} else {
							/* Keep only the last path segment of each folder */
							String[] oldFolderNames = selectedFolder.split("/");
							// For example, renaming "ops/north" to "ops/south" gives the message
							// "north folder renamed to south".
							String oldFolderName = oldFolderNames[oldFolderNames.length - 1];
							String[] newFolderNames = newFolder.getPath().split("/");
							String newFolderName = newFolderNames[newFolderNames.length - 1];

							toast.show(getWindow(PanelWorkSpace.this), oldFolderName + " "
									+ Shared.getMessage("folder renamed to") + " " + newFolderName + ". ",
									(byte) 0);
							// Updated so that a second rename of the same folder starts from its
							// new path.
							selectedFolder = newFolder.getPath();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Right-hand panel showing the folder, the details table and the list of windows of the outer
	 * currentWorkSpace. As an inner class it reads and writes the outer currentWorkSpace and
	 * isEditing directly.
	 */
	private class PanelWorkspaceSelected extends FlatPanel {
		private FlatTableVerticalFilter tableOpenWindows;
		private FlatTableInput tableWorkspaceDetail;
		private FlatTableInput tableFolder;
		private PanelTreeFolders treeFoldersSelection;
		private FlatTreePicker picker;
		private FlatButton buttonSelectFolder;
		/**
		 * Formats the modification time as day/month/year with a 24-hour clock.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		/**
		 * Loads the given entries into the open-windows table and refreshes it.
		 */
		private void reload(List<ParametersWindow> lwindow) {
			tableOpenWindows.tableData.setData(lwindow.toArray());
			tableOpenWindows.revalidate();
			tableOpenWindows.repaint();
		}

		public PanelWorkspaceSelected() {
			initilise();
			reload(new ArrayList<>());
		}

		private void initilise() {
			// Gives the outer panel a non-null workspace from construction on, which the update
			// and create actions use directly.
			currentWorkSpace = new Workspace();

			FlatPanel panelWorkspaceInformation = new FlatPanel();
			FlatPanel panelWorkspaceDetail = new FlatPanel();
			FlatPanel panelselectFolder = new FlatPanel();
			FlatPanel panelTableFolder = new FlatPanel();

			tableFolder = new FlatTableInput(200);
			tableFolder.addTextField(Shared.getMessage("Folder"), 24);
			tableFolder.setEditable(Shared.getMessage("Folder"), false);

			if (currentWorkSpace != null && currentWorkSpace.folder != null
					&& !currentWorkSpace.folder.isEmpty()) {
				tableFolder.setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
			} else {
				// The folder cell starts empty unless the new workspace already has a folder.
				tableFolder.setValue(Shared.getMessage(""), currentWorkSpace.folder);
			}

			panelTableFolder.setLayout(new BorderLayout());
			panelTableFolder.add(tableFolder.getScrollPane(), BorderLayout.CENTER);
			panelTableFolder.setPreferredSize(new Dimension(0, tableFolder.getDimensionHeight() + 1));
			panelTableFolder.setRaisedBorder(0, 0, 0, 1);

			treeFoldersSelection = new PanelTreeFolders("Workspace");
			treeFoldersSelection.addListener(new MyFlatTreeListener());
			picker = new FlatTreePicker(treeFoldersSelection);

			buttonSelectFolder = new FlatButton(Shared.getMessage("Select Folder"));
			buttonSelectFolder.setEnabled(isEditing);
			buttonSelectFolder.setPreferredSize(new Dimension(200, 22));
			buttonSelectFolder.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Opens the folder picker only in edit mode. When the folder cell holds a
					// value, the picker gets one slot per tree folder, with the last slot replaced
					// by the cell's value and slots matching the root name left null. Otherwise it
					// gets all tree paths. For example, 3 tree folders give a 3-slot array whose
					// slot 2 holds the typed folder.
					if (isEditing) {
						if (tableFolder.getValue(Shared.getMessage("Folder")) != null
								&& !tableFolder.getValue(Shared.getMessage("Folder")).toString().isEmpty()) {
							String[] ltemporalFolders = new String[panelTreeFolderObjects.getFolders().length];
							for (int i = 0; i < panelTreeFolderObjects.getFolders().length; i++) {
								if (!panelTreeFolderObjects.getFolders()[i]
										.equals(panelTreeFolderObjects.getRootName())) {
									ltemporalFolders[i] = panelTreeFolderObjects.getFolders()[i].getPath();
								}
							}
							ltemporalFolders[panelTreeFolderObjects.getFolders().length
									- 1] = (String) tableFolder.getValue(Shared.getMessage("Folder"));
							treeFoldersSelection.reload(ltemporalFolders);
						} else {
							treeFoldersSelection.reload(panelTreeFolderObjects.getPaths());
						}
						// The picker popup is anchored to the folder table.
						picker.showPopup(tableFolder, 480);
					}
				}

				@Override
				public void mousePressed(MouseEvent e) {
				}

				@Override
				public void mouseReleased(MouseEvent e) {
				}

				@Override
				public void mouseEntered(MouseEvent e) {
				}

				@Override
				public void mouseExited(MouseEvent e) {
				}
			});

			panelselectFolder.setLayout(new BorderLayout());
			panelselectFolder.add(buttonSelectFolder, BorderLayout.EAST);
			panelselectFolder.add(panelTableFolder, BorderLayout.CENTER);
			panelselectFolder.setPreferredSize(new Dimension(0, (int) panelTableFolder.getPreferredSize().getHeight()));
			panelselectFolder.setRaisedBorder(0, 0, 1, 0);

			tableWorkspaceDetail = new FlatTableInput(200);
			tableWorkspaceDetail.addTextField(Shared.getMessage("Name"), 21);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Name"), false);
			// Binds the Name cell to this panel's setWorkspaceName by method name, so edits to the
			// cell update currentWorkSpace.name.
			tableWorkspaceDetail.setField(Shared.getMessage("Name"), this, "setWorkspaceName");
			tableWorkspaceDetail.setValue(Shared.getMessage("Name"), "");

			tableWorkspaceDetail.addTextField(Shared.getMessage("Description"), 21);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Description"), false);
			tableWorkspaceDetail.setField(Shared.getMessage("Description"), this, "setWorkspaceDescription");
			tableWorkspaceDetail.setValue(Shared.getMessage("Description"), "");

			tableWorkspaceDetail.addTextField(Shared.getMessage("User"), 21);
			tableWorkspaceDetail.setEditable(Shared.getMessage("User"), false);
			tableWorkspaceDetail.setField(Shared.getMessage("User"), this, "");
			tableWorkspaceDetail.setValue(Shared.getMessage("User"), "");

			tableWorkspaceDetail.addTextField(Shared.getMessage("Open windows"), 21);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Open windows"), false);
			tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), "");

			tableWorkspaceDetail.addTextField(Shared.getMessage("Modification date"), 21);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Modification date"), false);
			tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), "");

			panelWorkspaceDetail.setLayout(new BorderLayout());
			panelWorkspaceDetail.setRaisedBorder(0, 0, 1, 0);
			// Height is the details table plus one pixel plus the folder row, so both fit without
			// scrolling.
			panelWorkspaceDetail.setPreferredSize(new Dimension(500,
					(int) (tableWorkspaceDetail.getDimensionHeight() + 1 + panelselectFolder.getPreferredSize().getHeight())));
			panelWorkspaceDetail.add(panelselectFolder, BorderLayout.NORTH);
			panelWorkspaceDetail.add(tableWorkspaceDetail.getScrollPane(), BorderLayout.CENTER);

			tableOpenWindows = new FlatTableVerticalFilter();
			// The single column shows each entry's className, so each row shows the type of a
			// saved window.
			tableOpenWindows.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Window type"), "className", 0.33f, false, true, 2));

			tableOpenWindows.initialise();
			tableOpenWindows.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			tableOpenWindows.tableData.properties.sortAscendent = true;
			// Single selection matches deleteWindowSelected, which removes one entry.
			tableOpenWindows.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableOpenWindows.setMinimumSize(new Dimension(0, 0));
			tableOpenWindows.addFlatTableListener(new MyFlatTableListener());
			tableOpenWindows.setEditable(false);
			tableOpenWindows.allowEditing(false);
			tableOpenWindows.repaint();
			tableOpenWindows.revalidate();

			panelWorkspaceInformation.setLayout(new BorderLayout());
			panelWorkspaceInformation.setPreferredSize(new Dimension(500, 0));
			panelWorkspaceInformation.add(new FlatTitle(Shared.getMessage("Open windows"), 22), BorderLayout.NORTH);
			panelWorkspaceInformation.add(panelWorkspaceDetail, BorderLayout.NORTH);
			panelWorkspaceInformation.add(tableOpenWindows, BorderLayout.CENTER);

			setLayout(new BorderLayout());
			add(panelWorkspaceInformation, BorderLayout.CENTER);
		}

		public FlatTableInput getTableFolder() {
			return tableFolder;
		}

		/**
		 * Makes the name, description and folder button editable or not. It also writes the outer
		 * isEditing field.
		 */
		public void setEditMode(boolean value) {
			isEditing = value;

			buttonSelectFolder.setEnabled(value);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Name"), value);
			tableWorkspaceDetail.setEditable(Shared.getMessage("Description"), value);
			tableWorkspaceDetail.revalidate();
			tableWorkspaceDetail.repaint();
		}

		/**
		 * Copies the current workspace's fields into the tables. The window count and list are
		 * refreshed only when the workspace has a window list.
		 */
		private void reload() {
			tableFolder.setValue(Shared.getMessage("Folder"), currentWorkSpace.folder);
			tableWorkspaceDetail.setValue(Shared.getMessage("Name"), currentWorkSpace.name);
			tableWorkspaceDetail.setValue(Shared.getMessage("User"), currentWorkSpace.username);
			tableWorkspaceDetail.setValue(Shared.getMessage("Description"), currentWorkSpace.description);
			// modificationDate is in epoch milliseconds and is shown in the local time zone.
			tableWorkspaceDetail.setValue(Shared.getMessage("Modification date"), dateFormat.format(currentWorkSpace.modificationDate));

			if (currentWorkSpace.lparametersWindow != null) {
				tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
				reload(currentWorkSpace.lparametersWindow);
			}
			repaint();
		}

		/**
		 * Removes the first selected entry from the current workspace's list and refreshes the
		 * count and table. The change stays in memory until Save.
		 */
		private void deleteWindowSelected() {
			if (tableOpenWindows != null && tableOpenWindows.getSelectedData() != null) {
				currentWorkSpace.lparametersWindow.remove(tableOpenWindows.getSelectedData()[0]);
				panelWorkspaceSelected.tableWorkspaceDetail.setValue(Shared.getMessage("Open windows"), currentWorkSpace.lparametersWindow.size());
				panelWorkspaceSelected.repaint();
				reload(currentWorkSpace.lparametersWindow);
			}
		}

		/**
		 * Listens to the folder picker's tree: double-clicking a folder makes it the workspace's
		 * folder and closes the picker.
		 */
		protected class MyFlatTreeListener extends FlatTreeListener {
			public void doubleClick(Object object) {
				if (object instanceof PanelTreeFolders.MyFolder) {
					changeFolder(((PanelTreeFolders.MyFolder) object).getPath());
					if (picker != null) {
						picker.hidePopup();
					}
				}
			}

			public void keyPressed(KeyEvent event) {
			}

			public void selected(List<Object> listObjects) {
			}

			public void tooltip(Object object, Component component, MouseEvent event) {
			}

			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			public void dragDrop(Object object) {
			}

			public void dragging(Object object) {
			}

			public void checked() {
			}
		}

		/**
		 * Changes only the in-memory workspace and the folder cell; nothing is stored until Save.
		 */
		private void changeFolder(String folder) {
			currentWorkSpace.folder = folder;
			tableFolder.setValue(Shared.getMessage("Folder"), folder);
			tableFolder.repaint();
		}

		private void setWorkspaceName(String workSpaceName) {
			currentWorkSpace.name = workSpaceName;
		}

		private void setWorkspaceDescription(String workSpaceDescription) {
			currentWorkSpace.description = workSpaceDescription;
		}

		/**
		 * Listener for the open-windows table: a selection rebuilds the toolbar, and the Delete
		 * key removes the selected window while edit mode is on.
		 */
		private class MyFlatTableListener extends FlatTableListener {
			public void selection(Object[] objects) {
				PanelWorkSpace.this.selection();
			}

			public void add(int index) {
			}

			public void button(Object source, Object[] objects) {
			}

			public void modified(Object object) {
			}

			public void delete(Object[] objects, java.awt.event.KeyEvent evt) {
				if (buttonEdit.isSelected()) {
					deleteWindowSelected();
				}
			}

			public void doubleClick(Object[] objects) {
			}
		}
	}

	/**
	 * Table listener whose selection rebuilds the toolbar and whose Delete key removes the
	 * workspace selected in the tree while edit mode is on.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		public void selection(Object[] objects) {
			PanelWorkSpace.this.selection();
		}

		public void add(int index) {
		}

		public void button(Object source, Object[] objects) {
		}

		public void modified(Object object) {
		}

		public void delete(Object[] objects, java.awt.event.KeyEvent evt) {
			if (buttonEdit.isSelected())
				deleteWorkspace();
		}

		public void doubleClick(Object[] objects) {
		}
	}
}
