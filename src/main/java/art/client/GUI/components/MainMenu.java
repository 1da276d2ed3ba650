/*
 * Builds the application's main popup menu. The constructor creates every submenu and item once
 * and wires each item's action to open a window, mostly through GuiManager, but it adds nothing to
 * the popup itself. grants() then clears the popup and re-adds only the entries the current
 * session's permissions and device model allow, in a fixed order. It ends by refilling the
 * recent-workspaces submenu from the server through reloadMenuWorkspaces, which reload() also
 * calls on its own. The nested extended-options menu rebuilds its tree of external Java libraries
 * each time the mouse enters it.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.GUI.components.window.windowScenariosManager.PanelWorkSpace;
import art.client.GUI.components.window.windowScenariosManager.QuickWorkspacePopup;
import art.client.invokes.InvokesExternalLibraries;
import art.client.invokes.InvokesTransactions;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.client.permissions.MultiPermission;
import art.client.permissions.Permission;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.meteo.Meteo;
import art.library.model.transactions.javalib.JavaLibraries;
import art.library.model.transactions.javalib.JavaLibrary;
import art.library.model.transactions.workspace.Workspace;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.executor.WindowProcedureExecutor;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * grants() must be called once a session exists, because every add step reads
 * Shared.model.currentSession; until then the popup has no entries.
 */
public class MainMenu extends FlatPopupMenu {

	/**
	 * Map submenu; createMenuMap clears it and then picks its entries for each session.
	 */
	private FlatMenu map;
	private FlatMenuItem mapDevices;
	private FlatMenuItem mapMacros;
	private FlatMenuItem mapEdition;
	private FlatMenuItem mapHistorical;
	private FlatMenuItem manageLayers;
	private FlatMenuItem mapSchema;

	/**
	 * Historical submenu; addMenuHistorical adds the traffic and meteo items only when devices of
	 * that class exist in the model.
	 */
	private FlatMenu historical;
	private FlatMenuItem etdsHistorical;
	private FlatMenuItem meteoHistorical;

	private FlatMenu devicesOverview;
	private FlatMenuItem vmsOverview;

	/**
	 * Opens the procedure editor; addMenuProcedures places it in the procedures submenu.
	 */
	private FlatMenuItem tutor;

	//CCTV
	private FlatMenu cctv;
	/**
	 * The monitor and multimonitor items start the video viewer directly through the model rather
	 * than through GuiManager.
	 */
	private FlatMenuItem monitor;
	private FlatMenuItem multimonitor;
	private FlatMenuItem sequences;
	
	//VMS
	private FlatMenu vms;
	private FlatMenuItem vmsMessageLibrary;
	private FlatMenuItem vmsPictogramLibrary;
	
	//reports
	private FlatMenuItem reports;
	
	/**
	 * Top-level manager submenu. addMenuSettingsManager clears and refills it, and
	 * addMenuWorkspaces then appends to it, so those two must run in that order.
	 */
	private FlatMenu settingsManagerGeneral;
	/**
	 * Starts empty; reloadMenuWorkspaces fills it with at most nine workspace entries.
	 */
	private FlatMenu recentWorkspaces;
	/**
	 * Set to the library-tree menu by createExtendedOptionsMenu; addMenuExtendedOptions still
	 * checks it for null before adding it.
	 */
	private FlatMenu extendedOptions = null;
	private FlatMenuItem devicesManager;
	private FlatMenu settings;
	private FlatMenu workspaces;
	private FlatMenuItem translationManager;

	private FlatMenuItem users;
	private FlatMenu usersgrants;
	private FlatMenuItem sessions;
	private FlatMenuItem permissions;
	private FlatMenuItem alarms;
	private FlatMenu windowsFlatConfiguration;
	private FlatMenuItem windowsSaveFlatConfiguration;
	private FlatMenuItem windowsLoadFlatConfiguration;
	private FlatMenuItem windowsWorkspacesManager;
	private FlatMenuItem quickWorkspaceCreation;
	/**
	 * Starts as null and is assigned by createGostMenu; addMenuGost adds it only when it is
	 * non-null.
	 */
	private FlatMenuItem gost = null;
	private FlatMenuItem help;
	private FlatMenuItem exitApplication;

	/**
	 * Created by createDeviceOverViewMenu but placed in the map submenu by createMenuMap.
	 */
	private FlatMenuItem etdsLanes;

	private FlatMenu procedures;
	private FlatMenuItem scheduleEditor;
	private FlatMenuItem scheduleView;
	private FlatMenuItem cards;

	/**
	 * Added to the popup only for a session whose principal name equals "test".
	 */
	private FlatMenuItem debugger;
	private FlatMenuItem tutorLauncher;
	private FlatMenuItem setCurrentLayoutAsWorkspace;

	/**
	 * Only builds components and their listeners; the order of these calls does not affect the
	 * layout, which grants() decides. The window argument is handed on so that the exit item can
	 * pass it to closeApplication later.
	 */
	public MainMenu(FlatWindow window) {
		createMapMenu();
		createHistoricalMenu();
		createProcedureTasksMenu();
		createDeviceOverViewMenu();
		createCCTVMenu();
		createVmsMenu();
		createReportsMenu();
		createCardsMenu();
		createDebuggerMenu();
		createSettingsManagerMenu();
		createWorkspacesMenu();
		createGostMenu();
		createExtendedOptionsMenu();
		createRecentWorkspacesMenu();
		createHelpMenu();
		createExitApplicationMenu(window);

		// The listener registered here has empty handlers, so showing or hiding the popup triggers
		// no extra work.
		this.addPopupMenuListener(new MyPopupMenuListener());
	}

	/**
	 * Creates the items grouped under the manager submenu. Nothing is attached to
	 * settingsManagerGeneral or usersgrants here; addMenuSettingsManager fills both per session.
	 */
	private void createSettingsManagerMenu() {
		usersgrants = new FlatMenu();
		usersgrants.setText(Shared.getMessage("Users and grants manager"));
		usersgrants.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/avatar.png"));

		// Each item's action only asks GuiManager to open the matching window. Permissions are
		// checked when grants() builds the menu, not when the item is clicked.
		users = new FlatMenuItem();
		users.setText(Shared.getMessage("Users manager"));
		users.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/users33.png"));
		users.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newUserWindow();
			}
		});

		sessions = new FlatMenuItem();
		sessions.setText(Shared.getMessage("Sessions manager"));
		sessions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add199.png"));
		sessions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newSessionWindow();

			}
		});

		permissions = new FlatMenuItem();
		permissions.setText(Shared.getMessage("Permissions manager"));
		permissions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/padlock23.png"));
		permissions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newPermissionsManagementWindow();
			}
		});

		alarms = new FlatMenuItem();
		alarms.setText(Shared.getMessage("Alarms manager"));
		alarms.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ring6.png"));
		alarms.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newAlarmsManagementWindow();
			}
		});

		settingsManagerGeneral = new FlatMenu();
		settingsManagerGeneral.setText(Shared.getMessage("&Manager"));
		settingsManagerGeneral.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/cogwheel55.png"));

		devicesManager = new FlatMenuItem();
		devicesManager.setText(Shared.getMessage("Devices manager"));
		devicesManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/device_management.png"));
		devicesManager.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newDevicesManagerWindow();
			}
		});

		manageLayers = new FlatMenuItem();
		manageLayers.setText(Shared.getMessage("Layers manager"));
		manageLayers.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map30.png"));
		manageLayers.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newGisManagerWindow();
			}
		});

		settings = new FlatMenu();
		settings.setText(Shared.getMessage("&Settings manager"));
		settings.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/wrench87.png"));

		translationManager = new FlatMenuItem();
		translationManager.setText(Shared.getMessage("&Translations manager"));
		translationManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/translate.png"));
		translationManager.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newTranslationsWindow();
			}
		});

		windowsFlatConfiguration = new FlatMenu();
		windowsFlatConfiguration.setText(Shared.getMessage("Configuration windows"));
		windowsFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window32.png"));

		windowsSaveFlatConfiguration = new FlatMenuItem();
		windowsSaveFlatConfiguration.setText(Shared.getMessage("Save current configuration"));
		windowsSaveFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
		windowsSaveFlatConfiguration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow",
						"Save windows settings")) {
				}
			}
		});

		windowsLoadFlatConfiguration = new FlatMenuItem();
		windowsLoadFlatConfiguration.setText(Shared.getMessage("Load last configuration"));
		windowsLoadFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/file17.png"));
		windowsLoadFlatConfiguration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (Shared.model.currentSession
						.getPermissionFeature("art.client.GUI.SettingsWindow", "Load windows settings")) {
				}
			}
		});

		// createWorkspacesMenu runs later in the constructor and assigns this field and
		// quickWorkspaceCreation again. The items that end up in the workspaces submenu are
		// therefore the ones built there.
		windowsWorkspacesManager = new FlatMenuItem();
		windowsWorkspacesManager.setText(Shared.getMessage("&Workspaces manager"));
		windowsWorkspacesManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		windowsWorkspacesManager.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newWindowsManagerWindow();
			}
		});
		
		quickWorkspaceCreation = new FlatMenuItem();
		quickWorkspaceCreation.setText(Shared.getMessage("&Create workspace"));
		quickWorkspaceCreation.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		quickWorkspaceCreation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newQuickWorkspaceWindow();
			}
		});
	}

	/**
	 * Creates the recent-workspaces submenu with no children; reloadMenuWorkspaces supplies them.
	 */
	private void createRecentWorkspacesMenu() {
		recentWorkspaces = new FlatMenu();
		recentWorkspaces.setText(Shared.getMessage("&Recent workspaces"));
		recentWorkspaces.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));

	}

	/**
	 * The window parameter is captured by the listener and passed to GuiManager.closeApplication
	 * when the item is chosen.
	 */
	private void createExitApplicationMenu(FlatWindow window) {
		exitApplication = new FlatMenuItem();
		exitApplication.setText(Shared.getMessage("&Exit application"));
		exitApplication.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/exit10.png"));
		exitApplication.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.closeApplication(window);
			}
		});
	}

	private void createHelpMenu() {
		help = new FlatMenuItem();
		help.setText(Shared.getMessage("&Help"));
		help.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/help19.png"));
		help.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newHelpWindow();
			}
		});
	}

	/**
	 * Creates the debugger item; addMenuDebugger decides whether it appears.
	 */
	private void createDebuggerMenu() {
		debugger = new FlatMenuItem();
		debugger.setText(Shared.getMessage("Debugger"));
		debugger.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/cucaracha.png"));
		debugger.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newDebuggerWindow();
			}
		});
	}

	private void createCardsMenu() {
		cards = new FlatMenuItem();
		cards.setText(Shared.getMessage("Cards"));
		cards.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/event.png"));
		cards.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newCardsWindow();
			}
		});
	}

	private void createReportsMenu() {
		reports = new FlatMenuItem();
		reports.setText(Shared.getMessage("Reports"));
		reports.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/report.png"));
		reports.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newReportsWindow();
			}
		});
	}

	private void createVmsMenu() {
		vms = new FlatMenu();
		vms.setText(Shared.getMessage("&Variable message sign"));
		vms.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));

		vmsMessageLibrary = new FlatMenuItem();
		vmsMessageLibrary.setText(Shared.getMessage("&Message library"));
		vmsMessageLibrary.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
		vmsMessageLibrary.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newVmsMessageLibraryWindow();
			}
		});

		vmsPictogramLibrary = new FlatMenuItem();
		vmsPictogramLibrary.setText(Shared.getMessage("&Pictogram library"));
		vmsPictogramLibrary.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
		vmsPictogramLibrary.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newVmsPictogramLibraryWindow();
			}
		});
	}

	/**
	 * Unlike most create methods, this one also attaches its three items to their submenu, because
	 * their membership does not depend on permissions. Only whether the workspaces submenu appears
	 * is decided later, in addMenuWorkspaces.
	 */
	private void createWorkspacesMenu() {
		workspaces = new FlatMenu();
		workspaces.setText(Shared.getMessage("&Workspaces"));
		workspaces.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));

		windowsWorkspacesManager = new FlatMenuItem();
		windowsWorkspacesManager.setText(Shared.getMessage("&Workspaces manager"));
		windowsWorkspacesManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		windowsWorkspacesManager.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newWindowsManagerWindow();
			}
		});

		quickWorkspaceCreation = new FlatMenuItem();
		quickWorkspaceCreation.setText(Shared.getMessage("&Create workspace"));
		quickWorkspaceCreation.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		quickWorkspaceCreation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newQuickWorkspaceWindow();
			}
		});

		setCurrentLayoutAsWorkspace = new FlatMenuItem();
		setCurrentLayoutAsWorkspace.setText(Shared.getMessage("&Set current layout as default workspace"));
		setCurrentLayoutAsWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		setCurrentLayoutAsWorkspace.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				QuickWorkspacePopup.setCurrentLayoutAsDefaultWorkspace();
			}
		});

		workspaces.add( windowsWorkspacesManager );
		workspaces.add( quickWorkspaceCreation );
		workspaces.add( setCurrentLayoutAsWorkspace );
	}

	/**
	 * Builds the CCTV submenu's three items; addMenuCCTV picks which of them appear for the
	 * session.
	 */
	private void createCCTVMenu() {
		cctv = new FlatMenu();
		cctv.setText(Shared.getMessage("&CCTV"));
		cctv.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));

		monitor = new FlatMenuItem();
		monitor.setText(Shared.getMessage("&Monitor"));
		monitor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));
		monitor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click starts a viewer keyed by the current time in milliseconds, written as
				// a string, so clicks in different milliseconds get different keys. The mode
				// constant chooses between the single monitor and the multi-window layout.
				try {
					Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()),
							ModelVideoViewer.MONITOR);
				} catch (IOException ex) {
					// An IOException from starting the viewer is shown in an error dialog with no
					// owner window, instead of propagating out of the event handler.
					FlatDialog.showDialog(null, Shared.getMessage("Error"),
							Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
				}
			}
		});

		multimonitor = new FlatMenuItem();
		multimonitor.setText(Shared.getMessage("M&ulti monitor"));
		multimonitor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor64.png"));
		multimonitor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()),
							ModelVideoViewer.MULTI_WINDOW);
				} catch (IOException ex) {
					FlatDialog.showDialog(null, Shared.getMessage("Error"),
							Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
				}
			}
		});
		
		sequences = new FlatMenuItem();
		sequences.setText(Shared.getMessage("&Sequences manager"));
		sequences.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor65.png"));
		sequences.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newSequencesManagementWindow();
			}
		});
	}

	/**
	 * Builds devicesOverview with its VMS item, and also etdsLanes, which createMenuMap later puts
	 * in the map submenu.
	 */
	private void createDeviceOverViewMenu() {
		devicesOverview = new FlatMenu();
		devicesOverview.setText(Shared.getMessage("&Devices overview"));
		devicesOverview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/line20.png"));

		vmsOverview = new FlatMenuItem();
		vmsOverview.setText(Shared.getMessage("Vms overview"));
		vmsOverview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
		vmsOverview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newVmsOverviewWindow();
			}
		});

		etdsLanes = new FlatMenuItem();
		etdsLanes.setText(Shared.getMessage("Map traffic data"));
		etdsLanes.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mappoint.png"));
		etdsLanes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newEtdsLanesMapWindow();
			}
		});
	}

	/**
	 * Builds the four procedure items; addMenuProcedures decides per session which of them appear.
	 */
	private void createProcedureTasksMenu() {
		procedures = new FlatMenu();
		procedures.setText(Shared.getMessage("&Procedures"));
		procedures.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/hierarchical9.png"));

		scheduleEditor = new FlatMenuItem();
		scheduleEditor.setText(Shared.getMessage("Schedule editor"));
		scheduleEditor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
		scheduleEditor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newScheduleEditorWindow();
			}
		});

		scheduleView = new FlatMenuItem();
		scheduleView.setText(Shared.getMessage("Schedule viewer"));
		scheduleView.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule_view.png"));
		scheduleView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newProceduresScheduleWindow();
			}
		});

		tutor = new FlatMenuItem();
		tutor.setText(Shared.getMessage("&Procedure editor"));
		tutor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/tutor-edit.png"));
		tutor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newTutorWindow();
			}
		});

		tutorLauncher = new FlatMenuItem();
		tutorLauncher.setText(Shared.getMessage("&Procedure sender"));
		tutorLauncher.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/procedure.png"));
		tutorLauncher.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newTutorExecutorWindow();
			}
		});
	}

	/**
	 * Builds the historical submenu and its traffic and meteo items; addMenuHistorical adds them
	 * depending on which devices exist.
	 */
	private void createHistoricalMenu() {
		historical = new FlatMenu();
		historical.setText(Shared.getMessage("&Historical"));
		historical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/documents55.png"));

		etdsHistorical = new FlatMenuItem();
		etdsHistorical.setText(Shared.getMessage("Traffic data"));
		etdsHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/etd.png"));
		etdsHistorical.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newEtdsHistoricalWindow();
			}
		});

		meteoHistorical = new FlatMenuItem();
		meteoHistorical.setText(Shared.getMessage("Meteo data"));
		meteoHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/meteo.png"));
		meteoHistorical.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newMeteosHistoricalWindow();
			}
		});
	}

	/**
	 * Builds the map submenu's five items; createMenuMap chooses among them on every grants()
	 * call.
	 */
	private void createMapMenu() {
		map = new FlatMenu();
		map.setText(Shared.getMessage("&Map"));
		map.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));

		mapDevices = new FlatMenuItem();
		mapDevices.setText(Shared.getMessage("Devices Map"));
		mapDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		mapDevices.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e2) {
				GuiManager.newMapWindow();
			}
		});

		mapMacros = new FlatMenuItem();
		mapMacros.setText(Shared.getMessage("Macros map"));
		mapMacros.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-edit.png"));
		mapMacros.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e2) {
				GuiManager.newMapEditWindow();
			}
		});
		
		mapSchema = new FlatMenuItem();
		mapSchema.setText(Shared.getMessage("Schematic map"));
		mapSchema.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema.png"));
		mapSchema.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e2) {
				GuiManager.newMapSchemaWindow();
			}
		});

		mapEdition = new FlatMenuItem();
		mapEdition.setText(Shared.getMessage("Edit devices location"));
		mapEdition.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mapedition.png"));
		mapEdition.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newEditCoordinatesWindow();
			}
		});

		mapHistorical = new FlatMenuItem();
		mapHistorical.setText(Shared.getMessage("Historical map"));
		mapHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-hourglass.png"));
		mapHistorical.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GuiManager.newMapHistoricalWindow();
			}
		});

	}

	/**
	 * Assigns the gost field, which starts as null, and wires it to GuiManager.newWindowGost
	 * through a lambda.
	 */
	private void createGostMenu() {
		gost = new FlatMenuItem();
		gost.addActionListener(evt -> GuiManager.newWindowGost());
		gost.setText(Shared.getMessage("&Gost"));
		gost.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/police.png"));
	}

	/**
	 * The extended-options menu's constructor fetches the library list once through
	 * InvokesExternalLibraries.getLibraries.
	 */
	private void createExtendedOptionsMenu() {
		extendedOptions = new MyFlatMenuApplications();
	}

	/**
	 * Adds the debugger item when the principal name is "test". Any exception while reading the
	 * session's principal is swallowed, and the item is left out.
	 */
	private void addMenuDebugger() {
		try {
			if (Shared.model.currentSession.getUsernamePrincipal().equals("test")) {
				this.add(debugger);
			}
		} catch (Exception e) {
		}
	}

	private void addMenuRecentWorkspaces() {
		this.add(recentWorkspaces);
	}

	/**
	 * The exit item appears only with the General "Exit application" feature, so without it the
	 * popup has no exit entry.
	 */
	private void addMenuExit() {
		if (Shared.model.currentSession.getPermissionFeature("General", "Exit application")) {
			this.add(exitApplication);
		}
	}

	/**
	 * The separator is added together with the help item, so no extra separator appears when the
	 * help permission is missing.
	 */
	private void addMenuHelp() {
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.HelpWindow")) {
			this.addSeparator();
			this.add(help);
		}
	}

	/**
	 * Adds the manager submenu in every case, then clears and refills it; a session with none of
	 * the permissions below sees it empty. The users-and-grants group is rebuilt and nested only
	 * when at least one of its three permissions holds. For example, a session with only the
	 * sessions permission gets a group containing just the sessions item.
	 */
	private void addMenuSettingsManager() {
		this.add(settingsManagerGeneral);
		settingsManagerGeneral.removeAll();

		boolean hasUsersManagement = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.UserWindow");
		boolean hasSessionsManagement = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.SessionManagementWindow");
		boolean hasPermissionsManagement = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.PermissionsManagementWindow");

		if (hasUsersManagement || hasSessionsManagement || hasPermissionsManagement) {
			usersgrants.removeAll();
			if (hasUsersManagement) {
				usersgrants.add(users);
			}
			if (hasSessionsManagement) {
				usersgrants.add(sessions);
			}
			if (hasPermissionsManagement) {
				usersgrants.add(permissions);
			}
			settingsManagerGeneral.add(usersgrants);
		}

		// Each remaining manager item has its own permission. The translations item uses the same
		// SettingsWindow permission that addMenuWorkspaces also requires.
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.AlarmsManagementWindow")) {
			settingsManagerGeneral.add(alarms);
		}
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SettingsWindow")) {
			settingsManagerGeneral.add(translationManager);
		}
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.DeviceManagerWindow")) {
			settingsManagerGeneral.add(devicesManager);
		}
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.GisManagerWindow")) {
			settingsManagerGeneral.add(manageLayers);
		}

	}

	/**
	 * Appends the workspaces submenu inside settingsManagerGeneral, so it must run after
	 * addMenuSettingsManager, whose removeAll would otherwise drop it. Both the General
	 * SettingsWindow permission and the WindowsManagerWindow feature under SettingsWindow are
	 * required.
	 */
	private void addMenuWorkspaces() {
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SettingsWindow")) {
			if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow",
					"art.client.GUI.WindowsManagerWindow")) {
				settingsManagerGeneral.add(workspaces);
			}
		}

	}

	/**
	 * Reports, and cards below, are added for every session without a permission check.
	 */
	private void addMenuReports() {
		this.add(reports);
	}

	private void addMenuCards() {
		this.add(cards);
	}

	private void addMenuGost() {
		if (gost != null) {
			this.add(gost);
		}
	}

	/**
	 * Rebuilds the VMS submenu only when at least one library permission holds. Otherwise the
	 * submenu is not added and its children are left as they were.
	 */
	private void addMenuVmsLibraries() {
		boolean hasVmsMessageLibrary = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary");
		boolean hasVmsPictogramLibrary = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary");
		if (hasVmsMessageLibrary || hasVmsPictogramLibrary) {
			vms.removeAll();
			if (hasVmsMessageLibrary) {
				vms.add(vmsMessageLibrary);
			}
			if (hasVmsPictogramLibrary) {
				vms.add(vmsPictogramLibrary);
			}
			this.add(vms);
		}
	}

	/**
	 * Same pattern as the VMS libraries: one permission per item, and the CCTV submenu is cleared,
	 * refilled and added only if any of the three holds.
	 */
	private void addMenuCCTV() {
		boolean hasMonitor = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.videoviewer.gui.MonitorWindow");
		boolean hasMultimonitor = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.videoviewer.gui.MultiMonitorWindow");
		boolean hasSequence = Shared.model.currentSession.getPermissionFeature("General",
				"art.client.GUI.SequenceManagementWindow");
		if (hasMonitor || hasMultimonitor || hasSequence) {
			cctv.removeAll();
			if (hasMonitor) {
				cctv.add(monitor);
			}
			if (hasMultimonitor) {
				cctv.add(multimonitor);
			}
			if (hasSequence) {
				cctv.add(sequences);
			}
			this.add(cctv);
		}
	}

	/**
	 * Adds the overview submenu and its VMS item with no permission check.
	 */
	private void addMenuDevicesOverview() {
		this.add(devicesOverview);
		devicesOverview.add(vmsOverview);
	}

	/**
	 * These items depend on the device model rather than on permissions: the Etd or Meteo class
	 * name must map to a non-empty device collection.
	 */
	private void addMenuHistorical() {
		this.add(historical);
		if (!Shared.model.modelDevices.getDevices(Etd.class.getName()).isEmpty()) {
			historical.add(etdsHistorical);
		}
		if (!Shared.model.modelDevices.getDevices(Meteo.class.getName()).isEmpty()) {
			historical.add(meteoHistorical);
		}
	}

	/**
	 * The devices and macros items each need their own permission. The schema and traffic-data
	 * items are added for every session. The historical permission unlocks both the historical map
	 * and device-location editing.
	 */
	private void createMenuMap() {
		this.add(map);
		map.removeAll();

		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow"))
			map.add(mapDevices);
		if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapEditWindow"))
			map.add(mapMacros);
		map.add(mapSchema);
		if (Shared.model.currentSession.getPermissionFeature("General",
				"art.client.Windows.Map.MapHistoricalWindow")) {
			map.add(mapHistorical);
			map.add(mapEdition);
		}
		map.add(etdsLanes);

	}

	/**
	 * MultiPermission.anyVisitable over the four window classes gates the whole submenu, and each
	 * item is then checked against its own window class. For example, a session that can visit
	 * only the scheduler gets a procedures submenu with just the schedule editor.
	 */
	private void addMenuProcedures() {
		if (new MultiPermission(WindowProcedureExecutor.class, WindowProcedureEditor.class, WindowScheduler.class,
				WindowScheduleProcedureView.class).anyVisitable()) {
			procedures.removeAll();
			if (Permission.getPermissionFor(WindowProcedureEditor.class).visitable()) {
				procedures.add(tutor);
			}
			if (Permission.getPermissionFor(WindowProcedureExecutor.class).visitable()) {
				procedures.add(tutorLauncher);
			}
			if (Permission.getPermissionFor(WindowScheduler.class).visitable()) {
				procedures.add(scheduleEditor);
			}
			if (Permission.getPermissionFor(WindowScheduleProcedureView.class).visitable()) {
				procedures.add(scheduleView);
			}
			this.add(procedures);
		}	
	}

	/**
	 * Needs both a built menu and a visitable permission for InvokesExternalLibraries; the
	 * separator goes in only when the menu does.
	 */
	private void addMenuExtendedOptions () {
		if (extendedOptions != null && Permission.getPermissionFor(InvokesExternalLibraries.class).visitable()) {
			this.addSeparator();
			this.add(extendedOptions);
		}
	}

	/**
	 * Rebuilds the whole popup for the current session. The call order sets the top-level order of
	 * entries, and it also matters: addMenuWorkspaces writes into the submenu that
	 * addMenuSettingsManager clears, and reloadMenuWorkspaces fills the recent-workspaces submenu
	 * that addMenuRecentWorkspaces has just attached.
	 */
	public void grants() {
		this.removeAll();

		createMenuMap();
		addMenuHistorical();
		addMenuDevicesOverview();
		addMenuProcedures();
		addMenuCCTV();
		addMenuVmsLibraries();
		addMenuGost();
		addMenuReports();
		addMenuCards();
		addMenuSettingsManager();
		addMenuRecentWorkspaces();
		addMenuWorkspaces();
		addMenuExtendedOptions();
		addMenuHelp();
		addMenuExit();
		addMenuDebugger();

		this.reloadMenuWorkspaces();
	}

	/**
	 * Refreshes only the recent workspaces and leaves the permission-based layout as it is.
	 */
	public void reload() {
		this.reloadMenuWorkspaces();
	}

	/**
	 * Fetches the workspace summaries, turns each into an item that loads that workspace with
	 * PanelWorkSpace.MAP_WINDOW, and replaces the submenu's contents. removeAll runs after the
	 * fetch, so a SerializationException leaves the previous items in place and only prints the
	 * stack trace.
	 */
	public void reloadMenuWorkspaces() {
		try {
			Object[] lwindows = InvokesTransactions.getObjectsSummary(Workspace.class.getName(), "", true);
			// Arrays.copyOf with Workspace[].class stores each element in a Workspace array; an
			// element of any other type raises ArrayStoreException.
			Workspace[] lwindowsCast = Arrays.copyOf(lwindows, lwindows.length, Workspace[].class);

			recentWorkspaces.removeAll();
			List<FlatMenuItem> lFlatMenuItems = new ArrayList<FlatMenuItem>();

			int numberOfItems = 0;
			for (Workspace workspace : Arrays.asList(lwindowsCast)) {
				FlatMenuItem workspaceItem = new FlatMenuItem();
				// The workspace name is passed through Shared.getMessage before it is shown.
				workspaceItem.setText(Shared.getMessage(workspace.name));
				workspaceItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/load-web-page.png"));

				// The anonymous listener captures this iteration's workspace, so each item loads
				// its own workspace.
				workspaceItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						PanelWorkSpace.loadSelectedWorkspace(workspace, PanelWorkSpace.MAP_WINDOW);
					}
				});

				// The counter is incremented before the check, and the break comes before the add,
				// so the tenth workspace ends the loop without being added. With 15 workspaces the
				// submenu shows the first 9; with 5 it shows all 5.
				if (++numberOfItems >= 10) {
					break;
				}
				lFlatMenuItems.add(workspaceItem);

			}

			// Repeats while the submenu's component count differs from the list size. After the
			// earlier removeAll the count is zero, so with no workspaces the body is skipped, and
			// with n items one pass makes the counts equal.
			while (recentWorkspaces.getMenuComponents().length != lFlatMenuItems.size()) {
				recentWorkspaces.removeAll();
				for (FlatMenuItem item : lFlatMenuItems) {
					recentWorkspaces.add(item);
				}

			}
		} catch (SerializationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every handler in this listener is empty.
	 */
	private class MyPopupMenuListener implements PopupMenuListener {

		@Override
		public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

		}

	}

	/**
	 * Submenu that mirrors the external Java libraries as a folder tree. It fetches the list again
	 * and rebuilds its children each time the mouse enters it, so the tree reflects the libraries
	 * at hover time rather than at construction.
	 */
	private class MyFlatMenuApplications extends FlatMenu implements MouseListener {

		/**
		 * Fetched once at construction; mouseEntered replaces it before building, and the tree is
		 * built only from the fresh value.
		 */
		private Optional<JavaLibraries> librariesOpt = InvokesExternalLibraries.getLibraries();

		public MyFlatMenuApplications() {
			initialise();
			events();
		}

		private void initialise() {
			this.setText(Shared.getMessage("&Extended options"));
			this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sort44.png"));
		}

		private void events() {
			this.addMouseListener(this);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Children are cleared first, so repeated hovers do not stack copies; an empty
			// Optional leaves the menu with no children.
			this.removeAll();
			librariesOpt = InvokesExternalLibraries.getLibraries();
			librariesOpt.ifPresent(this::createNodes);
		}

		/**
		 * One map is shared across all libraries of a fetch and keyed by cumulative path, so
		 * libraries in the same folder share one submenu.
		 */
		private void createNodes(JavaLibraries libraries) {
			HashMap<String, JMenuItem> mapMenus = new HashMap<>();
			for (JavaLibrary library : libraries.lirbaries) {
				createNodes(library, mapMenus);
			}
		}

		/**
		 * Splits the name on single backslashes and walks the segments, keeping one submenu per
		 * path prefix. Keys always end with "/", so the empty root path is never a key, and
		 * first-level segments go straight onto this menu. Example: "tools\report.jar" gives key
		 * "tools/", added here, then "tools/report.jar/", added under it; the text drops ".jar",
		 * and that segment gets the java icon.
		 */
		private void createNodes(JavaLibrary library, HashMap<String, JMenuItem> mapMenus) {
			String[] pathSplit = library.name.split("\\\\");
			String currentPath = "";
			for (int i = 0; i < pathSplit.length; i++) {
				String newPath = currentPath + pathSplit[i] + "/";

				// A fresh menu is built for every segment, but it is kept only when its path is
				// not yet in the map; otherwise the existing submenu for that path is reused.
				FlatMenu menu = new FlatMenu();
				menu.setText(pathSplit[i].replace(".jar", ""));
				if (pathSplit[i].contains(".jar")) {
					menu.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/java.png"));
				} else {
					menu.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/folder.png"));
				}
				if (!mapMenus.containsKey(newPath)) {
					mapMenus.put(newPath, menu);
					if (!mapMenus.containsKey(currentPath)) {
						this.add(menu);
					} else {
						mapMenus.get(currentPath).add(menu);
					}
				}
				currentPath = newPath;
				// On the last segment the clickable library item is placed inside the submenu for
				// the full path, one level below the entry that shows the library's name.
				if (i == pathSplit.length - 1) {
					mapMenus.get(currentPath).add(getLibraryItem(library));
				}
			}
		}

		private FlatMenuItem getLibraryItem(JavaLibrary library) {
			FlatMenuItem item = new FlatMenuItem();

			// If building the icon or setting the look fields throws, the exception is swallowed,
			// and the item still gets its text and action.
			try {
				Optional.of(new ImageIcon(library.icon).getImage()).ifPresent(image -> {
					FlatMenuItem.Look look = item.getLook();
					ImageIcon icon = new ImageIcon(image);
					
					// The same icon is written by reflection into four look fields, so the image
					// shows in the normal, rollover, selected and disabled states.
					ArticSwingUtils.Reflection.setValue("icon", look, icon);
					ArticSwingUtils.Reflection.setValue("iconRollover", look, icon);
					ArticSwingUtils.Reflection.setValue("iconSelected", look, icon);
					ArticSwingUtils.Reflection.setValue("iconDisabled", look, icon);
					
					item.revalidate();
					// The preferred height is set to the image's height so the row is as tall as
					// the icon; the width keeps the value measured after revalidate.
					item.setPreferredSize(new Dimension(item.getPreferredSize().width, image.getHeight(null)));
				});
			} catch (Exception ex) {
			}


			item.setText(Shared.getMessage(library.description));

			// Loading runs on CompletableFuture's default async executor, so the click handler
			// returns at once instead of waiting on the event thread.
			item.addActionListener(evt -> {
				CompletableFuture.runAsync(() -> {
					InvokesExternalLibraries.loadLibrary(library);
				});
			});

			return item;
		}


	}

}
