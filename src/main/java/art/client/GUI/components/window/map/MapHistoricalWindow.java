/*
 * Shows historical device data on one to four groups of tabbed maps. The user checks devices in
 * the selection tree, picks start and end times in the calendar panel and presses Get data. A
 * background thread then asks each checked device for its states over that interval while a
 * progress bar sits under the maps. If any device returned data, the bar is swapped for a
 * PanelTimeControl with playback buttons. The maps list holds one ListMap per visible tabbed pane,
 * index-aligned with tabbedPaneMaps, and changeMapsDistribution rebuilds both to match the chosen
 * layout type; reload, grants and timer fan out to every map.
 */
package art.client.GUI.components.window.map;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.PanelTreeSelection;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.historical.PanelCalendar;
import art.client.GUI.components.window.map.historical.PanelTimeControl;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatStack;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.transactions.client.ConfigurationTabMaps;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * Construction order matters. The four tabbed panes must exist before the first layout is built,
 * the stack must exist before reload fills panelTreeSelection, and the playback buttons are
 * created once here and again for every new PanelTimeControl.
 */
public class MapHistoricalWindow extends ArticWindow {

    /**
     * Handed to every MapTileGeneral this window creates, so all maps in all groups share one OSM
     * instance.
     */
    private OSM osm;

	private FlatButton buttonReload = null;
	private FlatMenuItem menuReload = null;

	/**
	 * Kept in step with menuOptions by the listeners of both, so toggling either one updates the
	 * other.
	 */
	private FlatToggleButton buttonOptions = null;
	private FlatMenuItemCheck menuOptions = null;

	private FlatButton buttonStart = null;
	private FlatButton buttonNewQuery = null;
	
	private FlatPanel flatPanelWest = null;

	private FlatToggleButton buttonFastForward = null;
	private FlatToggleButton buttonFastBackward = null;
	private FlatToggleButton buttonTickBackward = null;
	private FlatToggleButton buttonTickForward = null;
	private FlatToggleButton buttonBack = null;    
	private FlatToggleButton buttonPause = null;    
	private FlatToggleButton buttonPlay;    
	private FlatToggleButton buttonForward = null;    
	/**
	 * Groups exist so that clearSelection can release the fast and tick buttons after each click,
	 * and so that back and forward stay mutually exclusive.
	 */
	private ButtonGroup timeFastButtons = null;
	private ButtonGroup timeDirectionButtons = null;
	private ButtonGroup timeTickButtons = null;

	private FlatButton buttonExportGPX = null;

        
	public FlatPanel panel;
	public FlatSplitPane splitPaneMain;
	public FlatSplitPane splitPaneWest;
	public FlatSplitPane splitPaneMapAndTimeTrack;

        public FlatSplitPane splitPaneMaps1;
	public FlatSplitPane splitPaneMaps2;
	public FlatSplitPane splitPaneMaps3;
         
	/**
	 * Last layout type passed to newMapLayout (0 to 3 in changeMapsDistribution); newMap and
	 * removeMap rebuild with this value so adding or closing a map keeps the current layout.
	 */
	public byte type = 0;
	/**
	 * Entry i feeds tabbedPaneMaps entry i, and within each ListMap the map at position j sits in
	 * tab j; close and name rely on that alignment to edit the right map.
	 */
	public List<ListMap> maps = new ArrayList<>();
	public JPanel mapPanel;
	/**
	 * Holds exactly four panes, created once in createTabbedPanes and reused by every layout, so
	 * tab contents are rebuilt but the panes and their listeners persist.
	 */
	public List<FlatTabbedPane> tabbedPaneMaps = new ArrayList<>();
	private MyLayoutMapListener layoutMapListener = new MyLayoutMapListener();

	/**
	 * Stays null until the first download or New query; each of those replaces it, and the
	 * playback listeners always call whichever instance this field holds at click time.
	 */
	public PanelTimeControl panelTimeControl = null;
	public FlatProgressBar progressBarDevicesHistorical = null;
	/**
	 * At most one download runs at a time, because Get data only starts a new thread when this one
	 * is null or no longer alive.
	 */
	private MyThreadDownloadDevicesHistorical threadDownloadDevicesHictorical = null;
	private FlatStack stackOpciones = null;
	public PanelTreeDevices panelTreeDevices;
	public PanelTreeSelection panelTreeSelection;
	private FlatStack flatStack = null;
	/**
	 * Device list read by reload, reused by New query to refill the selection tree without a fresh
	 * read.
	 */
	private List<Object> lDevices = null;
	/**
	 * The constructor replaces this instance before placing it, and New query then moves that same
	 * instance into the rebuilt west panel, so the chosen dates survive a new query.
	 */
	public PanelCalendar panelCalendar = new PanelCalendar();

	public MapHistoricalWindow() {
		this(new OSM());
	}

	/**
	 * Builds the split panes and west panel, then the toolbar and menu, sets the content, builds
	 * layout 0 and finally reloads devices into the trees and maps.
	 */
	public MapHistoricalWindow(final OSM osm) {
		super(Shared.configuration.getLocale());
                this.osm = osm;

		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-hourglass.png"));
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/map-hourglass.png"));
		setTitle(Shared.getMessage("Historical map"));

		panel = new FlatPanel();
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout());
		// splitPaneWest is configured here but not placed in the component tree by this
		// constructor.
		splitPaneWest = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPaneWest.setOneTouchExpandable();
		splitPaneWest.setBorder(new EmptyBorder(0, 0, 0, 0));
		// MySplitPane pins the divider above the progress bar while a download is shown below the
		// maps.
		splitPaneMapAndTimeTrack = new MySplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPaneMapAndTimeTrack.setOneTouchExpandable();
		splitPaneMapAndTimeTrack.setBorder(new EmptyBorder(0, 0, 0, 0));
		splitPaneMain = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPaneMain.setOneTouchExpandable();
		splitPaneMain.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Must run before newMapLayout below, since every layout case reads tabbedPaneMaps by
		// index 0 to 3.
		createTabbedPanes();

		flatPanelWest = new FlatPanel();
                
                // The local variable shadows the stackOpciones field; createFlatStack also sets
                // the flatStack, panelTreeSelection and panelTreeDevices fields used elsewhere.
                FlatStack stackOpciones = createFlatStack();
                
                // Creates the calendar component
                FlatPanel flatCalendarPanel = new FlatPanel();
  
                panelCalendar = new PanelCalendar();
           
                flatCalendarPanel.setLayout(new BorderLayout());
 
                      
                flatCalendarPanel.add(panelCalendar, BorderLayout.CENTER);
                // 360 matches the west panel width and the main divider location, so the calendar
                // spans the whole left column.
                flatCalendarPanel.setPreferredSize(new Dimension(360,120));
                
                

                flatPanelWest.setLayout(new BorderLayout());
		flatPanelWest.add(stackOpciones, BorderLayout.CENTER);
                // Agrega el componente de seleccion del calendario
                flatPanelWest.add(flatCalendarPanel, BorderLayout.SOUTH);
                

		// false creates the toolbar buttons as well as the playback buttons and adds the toolbar
		// buttons to the window; timeControl later calls it with true to recreate only the
		// playback set.
		menuButtons(false);
                

		mapPanel = new FlatPanel();
                mapPanel.setLayout(new BorderLayout());

		progressBarDevicesHistorical = new FlatProgressBar();
		// With size and location 0, only the map panel shows until a query adds a bottom
		// component.
		splitPaneMapAndTimeTrack.setDividerLocation(0);
		splitPaneMapAndTimeTrack.setDividerSize(0);
		splitPaneMapAndTimeTrack.setTopComponent(mapPanel);

		// Preferred width 360 and the divider location 360 below keep the left column at that
		// width on first show.
		flatPanelWest.setPreferredSize(new Dimension(360, 0));
		splitPaneMapAndTimeTrack.setPreferredSize(new Dimension(0, 0));

		splitPaneMain.setLeftComponent(flatPanelWest);
		splitPaneMain.setRightComponent(splitPaneMapAndTimeTrack);
		splitPaneMain.setDividerLocation(360);

		panel.add(splitPaneMain, BorderLayout.CENTER);

		// On resize, the time track is pinned 325 px above the window bottom unless its divider is
		// collapsed to either end; for a 900 px high window the divider goes to 575.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (splitPaneMapAndTimeTrack.getBottomComponent() instanceof PanelTimeControl) {
					if (
						(splitPaneMapAndTimeTrack.getProportionalLocation() != 1) &&
						(splitPaneMapAndTimeTrack.getProportionalLocation() != 0)
					) {
						splitPaneMapAndTimeTrack.setDividerLocation(-1.0);
						splitPaneMapAndTimeTrack.setDividerLocation(getHeight() - 325);
					}
				}
				// A main divider that is neither at 0 nor fully to the right is set back to its
				// pixel position, so the left column keeps its width while the window grows or
				// shrinks.
				if (splitPaneMain.getDividerLocation() != 0 && splitPaneMain.getProportionalLocation() != 1) {
					int devloc = splitPaneMain.getDividerLocation();
					splitPaneMain.setDividerLocation(-1.0);
					splitPaneMain.setDividerLocation(devloc);
				}
				panel.repaint();
			}
		});

		menuBar();
		content();
                
		// Sets type 0 and builds the single-pane layout; getListMap(0) creates the first ListMap
		// with one default map.
		layoutMapListener.newMapLayout((byte) 0);
		// Runs after the layout exists, so every map and the selection tree get the current device
		// list.
		reload();
	}

	/**
	 * Pushes the same device list and simulated timestamp to every map of every group; no
	 * filtering happens here.
	 */
	public void setDevicesAllowed(final List<Device> ldevice, final Long currrentTimestampSimulation) {
		for (ListMap listMap : maps) {
			for (MapTileGeneral mapa : listMap.maps) {
				mapa.setDevicesAllowed(ldevice, currrentTimestampSimulation);
			}
		}
	}

	/**
	 * Empties each map's device list and calls reloadChanges, so that previous query results stop
	 * being drawn when New query resets the window.
	 */
	private void clearMapDevices() {
		for (ListMap listMap : maps) {
			for (MapTileGeneral mapa : listMap.maps) {
				mapa.data.ldevice.clear();
				mapa.reloadChanges();
			}
		}
	}

	/**
	 * The raw cast lets the device list be stored as List<Object> for the selection tree;
	 * panelTreeSelection must already exist, which the constructor ensures by calling
	 * createFlatStack first.
	 */
	@Override
	public void reload() {
		super.reload();

		lDevices = (List) Shared.model.modelDevices.getDevicesListRead();
		panelTreeSelection.reload(lDevices);       

		for (ListMap listMap : maps) {
			for (MapTileGeneral mapa : listMap.maps) {
				mapa.reload();
			}
		}
	}

	/**
	 * Without the window feature, the window is removed and nothing else runs. Otherwise the
	 * toolbar is reset to its pre-query state, then base, map and device tree grants are applied.
	 */
	@Override
	public void grants() {
          // =================================================================
          //  Checks the user grants
          // =================================================================
          
		if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapHistoricalWindow")) {
			GuiManager.removeWindowFromPermissions(this);
		} else {
			boolean hasOptions = Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapHistoricalWindow", "Options");
				
                       // Overwrites the Options permission just read, so the Options menu item and
                       // button are shown whenever the window itself is permitted.
                       hasOptions = true;
                        
			menuOptions.setVisible(hasOptions);
			buttonOptions.setVisible(hasOptions);
                        
                       // Get data shown and New query hidden, the same state as before any query;
                       // the playback buttons touched here are the latest ones created by
                       // menuButtons.
                       buttonStart.setVisible(true);
                       buttonNewQuery.setVisible(false);
                        buttonBack.setVisible(true);
                        buttonPlay.setVisible(true);
                        buttonForward.setVisible(true);
                        buttonFastBackward.setVisible(true);
                        buttonFastForward.setVisible(true);
                        buttonExportGPX.setVisible(true);

			super.grants();
			for (ListMap listMap : maps) {
				for (MapTileGeneral mapa : listMap.maps) {
					mapa.grants();
				}
			}
			panelTreeDevices.reload();
		}
	}

	/**
	 * An exception from any map is printed and stops the remaining maps for this tick only; the
	 * next tick starts again from the first map.
	 */
	@Override
	public void timer() {
		try {
			super.timer();
			for (ListMap listMap : maps) {
				for (MapTileGeneral mapa : listMap.maps) {
					mapa.timer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void edit(boolean value) {
	}

	/**
	 * false collapses the left column by setting the divider size and location to 0. true restores
	 * a 16 px divider at the given location, or at 360 when it is not positive; the menu and
	 * toolbar both pass -1, so they always reopen it at 360.
	 */
	public void options(final boolean value, double splitPaneMainLoc) {
		buttonOptions.setSelected(value);
		if (value == false) {
			splitPaneMain.changeDividerSize(0);
			splitPaneMain.setDividerLocation(0.0);
		} else {
			splitPaneMain.changeDividerSize(16);
			if (splitPaneMainLoc > 0) {
				splitPaneMain.setDividerLocation(splitPaneMainLoc);
			} else {
				splitPaneMain.setDividerLocation(360);
			}
		}
	}

	/**
	 * menuOptions is created and wired here, but only menuReload is added to the menu; grants
	 * still toggles menuOptions visibility.
	 */
	private void menuBar() {
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				reload();
			}
		});

		menuOptions = new FlatMenuItemCheck();
		menuOptions.setText(Shared.getMessage("&Options"));
		menuOptions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Copies the menu state onto the toolbar button before applying it, so both
				// controls show the same state.
				buttonOptions.setSelected(menuOptions.isSelected());
				options(menuOptions.isSelected(), -1d);
			}
		});

		menu.add(menuReload);
	}

	/**
	 * With isReload false it creates the toolbar buttons once and adds them in order. Both modes
	 * recreate the seven playback buttons and their groups, so each PanelTimeControl built by
	 * timeControl gets components no other panel holds.
	 */
	private void menuButtons(final boolean isReload) {
		if (isReload == false) {
			buttonReload = new FlatButton(Shared.getMessage("&Reload"));
			buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
			buttonReload.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					reload();
				}
			});

			buttonOptions = new FlatToggleButton(Shared.getMessage("&Options"));
			buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sort44.png"));
			buttonOptions.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					// The menu item is updated first and then read back, so both controls agree on
					// the value passed to options.
					menuOptions.setSelected(buttonOptions.isSelected());
					options(menuOptions.isSelected(), -1d);
				}
			});
                        
                        
                        buttonStart = new FlatButton(Shared.getMessage("&Get data"));
			buttonStart.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
			buttonStart.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					// Timestamps are read at click time and copied into the thread, so later
					// calendar edits do not affect a running download.
					Long timestampStart = panelCalendar.flatDatePickerStart.getTimestamp();
					Long timestampEnd = panelCalendar.flatDatePickerEnd.getTimestamp();
					
					List<Device> ldeviceSelected;
					// getCheckedChildrens returns List<Object>, so the double cast through the raw
					// List is needed to view the checked items as devices.
					ldeviceSelected = (List<Device>) (List) panelTreeSelection.treeFilter.getCheckedChildrens();
                                        
                                        // Validate if a device has been selected
					if (ldeviceSelected.size() <= 0) {
						FlatDialog.showDialog(
							MapHistoricalWindow.this,
							Shared.getMessage("Warning"),
							Shared.getMessage("I was not able to add any device. \nYou need to select first some device on the selection tree."), 
							true,
							(byte) 0
						);
					} else {
						if (threadDownloadDevicesHictorical == null) {
							threadDownloadDevicesHictorical = new MyThreadDownloadDevicesHistorical(timestampStart, timestampEnd, ldeviceSelected);
							threadDownloadDevicesHictorical.start();
						} else {
							// A finished thread is simply replaced; only a live one triggers the
							// stop prompt.
							if (threadDownloadDevicesHictorical.isAlive() == false) {
								threadDownloadDevicesHictorical = new MyThreadDownloadDevicesHistorical(timestampStart, timestampEnd, ldeviceSelected);
								threadDownloadDevicesHictorical.start();
							} else {
								int result = FlatDialog.showDialog(
									MapHistoricalWindow.this, 
									Shared.getMessage("Warning"),
									Shared.getMessage("Last query is still running, do you want to stop it?"),
									true,
									(byte) 1
								);
								// A result of 0 sets the running thread's exit flag; it stops
								// before the next device and finishes its work step, and a new
								// download needs another click.
								if (result == 0) {
									threadDownloadDevicesHictorical.close();
								}
							}
						}
					}
				}
			});
                        
                        buttonNewQuery = new FlatButton(Shared.getMessage("&New query"));
			buttonNewQuery.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
			buttonNewQuery.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {

					// Rebuilds the left column with a fresh stack (new trees and listeners) and
					// moves the existing calendar into it, since Swing removes a component from
					// its old parent when it is added to a new one.
					FlatPanel flatPanel = new FlatPanel();
					FlatPanel stackOpciones = createFlatStack();

					// panelTreeSelection now points at the new tree created by createFlatStack, so
					// it is filled from the cached device list.
					panelTreeSelection.reload(lDevices);
                                        
                                        FlatPanel flatCalendarPanel = new FlatPanel();
					flatCalendarPanel.setLayout(new BorderLayout());
					flatCalendarPanel.add(panelCalendar, BorderLayout.CENTER);
					flatCalendarPanel.setPreferredSize(new Dimension(360,120));

					flatPanel.setLayout(new BorderLayout());
					flatPanel.setPreferredSize(new Dimension(360, 0));
					flatPanel.add(stackOpciones, BorderLayout.CENTER);
                                        flatPanel.add(flatCalendarPanel, BorderLayout.SOUTH);
                                        
					flatPanel.setPreferredSize(new Dimension(360, 0));

					flatPanel.repaint();
					splitPaneMain.setLeftComponent(flatPanel);

					// Removes both possible bottom components, then prepares a fresh time control
					// and progress bar; neither is added back until the next download runs.
					splitPaneMapAndTimeTrack.remove(panelTimeControl);
					splitPaneMapAndTimeTrack.remove(progressBarDevicesHistorical);
					// timeControl calls menuButtons(true), so the playback buttons are recreated
					// for the new panel.
					panelTimeControl = timeControl();
					progressBarDevicesHistorical = new FlatProgressBar();
					clearMapDevices();
                                        buttonNewQuery.setVisible(false);
                                        buttonStart.setVisible(true);
				}
			});

			buttonExportGPX = new FlatButton(Shared.getMessage("&Generate GPX"));
			buttonExportGPX.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/earth16.png"));
			// Any exception, including a NullPointerException when no query has yet created
			// panelTimeControl, is printed and logged, and the window stays open.
			buttonExportGPX.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					try {
						panelTimeControl.exportGPX();
					} catch (Exception ex) {
                                                ex.printStackTrace();
						Logger.getLogger(MapHistoricalWindow.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			});
		}

		buttonBack = new FlatToggleButton();
		buttonBack.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/rewind.png"));
		buttonBack.setPreferredSize(new Dimension(50, 25));
		buttonBack.getLook().horizontalAlignment = 0;
		// Back and forward share timeDirectionButtons; the explicit deselect also covers the case
		// where the group is bypassed.
		buttonBack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				buttonForward.setSelected(false);
				panelTimeControl.backward();
			}
		});

		buttonPause = new FlatToggleButton();
		buttonPause.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/pause-bars.png"));
		buttonPause.setPreferredSize(new Dimension(50, 25));
		buttonPause.getLook().horizontalAlignment = 0;
		buttonPause.setVisible(false);
		// When pressed, the pause button hides itself and shows play in the same grid cell, and
		// clears its own selection so the toggle behaves like a push button.
		buttonPause.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				buttonBack.setSelected(false);
				buttonForward.setSelected(false);
                                
				if(buttonPause.isSelected()) {
					buttonPlay.setVisible(true);
					buttonPause.setVisible(false);
					buttonPause.setSelected(false);
				}
				panelTimeControl.pause();
			}
		});

		buttonPlay = new FlatToggleButton();
		buttonPlay.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-play-forward-button-sing.png"));
		buttonPlay.getLook().horizontalAlignment = 0;
		buttonPlay.setPreferredSize(new Dimension(50, 25));
		// Mirror of pause: pressing play hides play and shows pause in the shared cell, clearing
		// its selection, before playback starts.
		buttonPlay.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				buttonBack.setSelected(false);
				buttonForward.setSelected(false);
                                
				if (buttonPlay.isSelected()) {
					buttonPause.setVisible(true);
					buttonPlay.setVisible(false);
					buttonPlay.setSelected(false);
				}
				panelTimeControl.play();
			}
		});

		buttonForward = new FlatToggleButton();
		buttonForward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/forward.png"));
		buttonForward.getLook().horizontalAlignment = 0;
		buttonForward.setPreferredSize(new Dimension(50, 25));
		buttonForward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				buttonBack.setSelected(false);
				panelTimeControl.forward();
			}
		});

		buttonFastForward = new FlatToggleButton();
		buttonFastForward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fast-forward-arrows.png"));
		buttonFastForward.getLook().horizontalAlignment = 0;
		buttonFastForward.setPreferredSize(new Dimension(50, 25));
		// Jumps to the slider maximum, which is passed as the current timestamp; clearSelection
		// releases the toggle so it can be pressed again.
		buttonFastForward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				panelTimeControl.setCurrentTimestamp(panelTimeControl.slider.getMaximum());
				timeFastButtons.clearSelection();
			}
		});
		buttonFastBackward = new FlatToggleButton();
		buttonFastBackward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fast-backward-arrows.png"));
		buttonFastBackward.getLook().horizontalAlignment = 0;
		buttonFastBackward.setPreferredSize(new Dimension(50, 25));
		// Same as fast forward but jumps to the slider minimum.
		buttonFastBackward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				panelTimeControl.setCurrentTimestamp(panelTimeControl.slider.getMinimum());
				timeFastButtons.clearSelection();
			}
		});

		buttonTickForward = new FlatToggleButton();
		buttonTickForward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/angle-arrow-pointing-to-right.png"));
		buttonTickForward.getLook().horizontalAlignment = 0;
		buttonTickForward.getLook().horizontalAlignment = 0;
		buttonTickForward.setPreferredSize(new Dimension(50, 25));
		// tickManual(true) steps one tick forward, and clearSelection keeps the toggle from
		// staying pressed.
		buttonTickForward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				panelTimeControl.tickManual(true);
				timeTickButtons.clearSelection();
			}
		});
		buttonTickBackward = new FlatToggleButton();
		buttonTickBackward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/angle-arrow-pointing-to-left.png"));
		buttonTickBackward.getLook().horizontalAlignment = 0;
		buttonTickBackward.setPreferredSize(new Dimension(50, 25));
		// tickManual(false) steps one tick backward.
		buttonTickBackward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				panelTimeControl.tickManual(false);
				timeTickButtons.clearSelection();
			}
		});

		timeFastButtons = new ButtonGroup();
		timeFastButtons.add(buttonFastBackward);
		timeFastButtons.add(buttonFastForward);

		timeDirectionButtons = new ButtonGroup();
		timeDirectionButtons.add(buttonBack);
		timeDirectionButtons.add(buttonForward);

		timeTickButtons = new ButtonGroup();
		timeTickButtons.add(buttonTickBackward);
		timeTickButtons.add(buttonTickForward);

		// Toolbar order is Reload, Options, then Get data and New query, then Generate GPX; New
		// query stays hidden until a download returns data.
		if (isReload == false) {
                        buttonNewQuery.setVisible(false);
			addButtonMenu(buttonReload);
			addButtonMenu(buttonOptions);
			addButtonSeparator();
			addButtonMenu(buttonStart);
			addButtonMenu(buttonNewQuery);
			addButtonSeparator();
			addButtonMenu(buttonExportGPX);
		}
		// Forward is the default direction for each new set of playback buttons; pause starts
		// hidden so play shows in the shared cell.
		buttonForward.setSelected(true);
		buttonPause.setVisible(false);
	}

	private void content() {
		setContent(panel);
	}

	/**
	 * Recreates the playback buttons, places them in one 75 px high row of seven grid columns
	 * (fast back, back, tick back, pause or play, tick forward, forward, fast forward) and wraps
	 * the row in a new PanelTimeControl.
	 */
	public PanelTimeControl timeControl() {
		menuButtons(true);

		FlatPanel panelTime = new FlatPanel();
		panelTime.setLayout(new GridBagLayout());
		panelTime.setPreferredSize(new Dimension(0, 75));

		GridBagConstraints gbcFastBackward = new GridBagConstraints();
		gbcFastBackward.gridx = 0;
		gbcFastBackward.gridy = 0;
		gbcFastBackward.gridwidth = 1;
		gbcFastBackward.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonFastBackward, gbcFastBackward);

		GridBagConstraints gbcBack = new GridBagConstraints();
		gbcBack.gridx = 1;
		gbcBack.gridy = 0;
		gbcBack.gridwidth = 1;
		gbcBack.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonBack, gbcBack);

		GridBagConstraints gbcTickBackward = new GridBagConstraints();
		gbcTickBackward.gridx = 2;
		gbcTickBackward.gridy = 0;
		gbcTickBackward.gridwidth = 1;
		gbcTickBackward.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonTickBackward, gbcTickBackward);

		// Pause and play share the same cell; only one of them is visible at a time
		GridBagConstraints gbcPause = new GridBagConstraints();
		gbcPause.gridx = 3;
		gbcPause.gridy = 0;
		gbcPause.gridwidth = 1;
		gbcPause.fill = GridBagConstraints.HORIZONTAL;
		GridBagConstraints gbcPlay = new GridBagConstraints();
		gbcPlay.gridx = 3;
		gbcPlay.gridy = 0;
		gbcPlay.gridwidth = 1;
		gbcPlay.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonPause, gbcPause);
		panelTime.add(buttonPlay, gbcPlay);

		GridBagConstraints gbcTickForward = new GridBagConstraints();
		gbcTickForward.gridx = 4;
		gbcTickForward.gridy = 0;
		gbcTickForward.gridwidth = 1;
		gbcTickForward.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonTickForward, gbcTickForward);

		GridBagConstraints gbcForward = new GridBagConstraints();
		gbcForward.gridx = 5;
		gbcForward.gridy = 0;
		gbcForward.gridwidth = 1;
		gbcForward.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonForward, gbcForward);

		GridBagConstraints gbcFastForward = new GridBagConstraints();
		gbcFastForward.gridx = 6;
		gbcFastForward.gridy = 0;
		gbcFastForward.gridwidth = 1;
		gbcFastForward.fill = GridBagConstraints.HORIZONTAL;
		panelTime.add(buttonFastForward, gbcFastForward);

		// The row is handed to the new panel, and the field references used by the button
		// listeners already point at these same buttons.
		return new PanelTimeControl(MapHistoricalWindow.this, panelTime);
	}

	/**
	 * Index -1 clears the caches of every map and empties the maps list, then playback stops and
	 * any download is told to exit before the base window disposes.
	 */
	@Override
	public void dispose() {
		removeListMapAfterIndex(-1);
		if (panelTimeControl != null) {
			panelTimeControl.stop();
		}

		if (threadDownloadDevicesHictorical != null) {
			// close only sets the exit flag; the thread may still be finishing its current device
			// when the window is gone.
			threadDownloadDevicesHictorical.close();
			threadDownloadDevicesHictorical = null;
		}

		super.dispose();
	}

	/**
	 * Builds a two-section stack: Selection holds the checkbox tree used for queries, and Devices
	 * holds the tree of queried devices used to steer the maps. Each call replaces the flatStack,
	 * panelTreeSelection and panelTreeDevices fields.
	 */
	public FlatStack createFlatStack() {
		flatStack = new FlatStack();
		// A lighter top-left edge and a darker right edge give the stack a raised frame against
		// the panel background colour.
		Border border1 = BorderFactory.createMatteBorder(1, 1, 0, 0, FlatGUI.lookDesign.getColor("panel.color.background").brighter());
		Border border2 = BorderFactory.createMatteBorder(0, 0, 0, 1, FlatGUI.lookDesign.getColor("panel.color.background").darker());
		flatStack.setBorder(new CompoundBorder(border1, border2));
		flatStack.setMinimumSize(new Dimension(0, 0));

		FlatButton button1 = new FlatButton(Shared.getMessage("Selection"));
		button1.getLook().tresd = true;
		button1.getLook().horizontalAlignment = 0;
		panelTreeSelection = new PanelTreeSelection();

		panelTreeSelection.treeFilter.setListener(new MyPanelTreeSelectionListener());

		button1.revalidate();

		FlatButton button2 = new FlatButton(Shared.getMessage("Devices"));
		button2.getLook().tresd = true;
		button2.getLook().horizontalAlignment = 0;
		panelTreeDevices = new PanelTreeDevices(null, Shared.getMessage("Devices"));

		panelTreeDevices.treeFilter.addListener(new MyFlatTreeDevicesListener());
		button2.revalidate();

		// The empty-labelled button is added as a separator below the two sections.
		FlatButton button7 = new FlatButton("");
		button7.getLook().tresd = true;
		button7.getLook().horizontalAlignment = 4;
		button7.revalidate();

		flatStack.addButton(button1, panelTreeSelection);
		flatStack.addButton(button2, panelTreeDevices);
		flatStack.addSeparator(button7);

		return flatStack;
	}
        
	/**
	 * Type 0 shows one pane, type 1 two panes stacked vertically, type 2 two panes side by side,
	 * and type 3 four panes in a two-by-two grid. Each case fills its panes from getListMap, keeps
	 * a valid selected tab and drops groups beyond those shown. Switching from 3 to 1 keeps groups
	 * 0 and 1 and clears the caches of groups 2 and 3.
	 */
	public void changeMapsDistribution(byte type) {               

		// Cleared first so only the split panes of the new layout stay referenced; type 0 uses
		// none of them.
		splitPaneMaps1 = null;
		splitPaneMaps2 = null;
		splitPaneMaps3 = null;

		switch (type) {
			case 0:                    
				FlatTabbedPane flatTabbedPane = tabbedPaneMaps.get(0);
				setMapTabs(flatTabbedPane, getListMap(0));
				// After setMapTabs rebuilds the tabs, a selected index of -1 is raised to 0 so the
				// first map shows.
				flatTabbedPane.setSelectedIndex(Math.max(flatTabbedPane.getSelectedIndex(), 0));
				// Keeps only group 0, so maps.size() becomes 1 and matches the single visible
				// pane.
				removeListMapAfterIndex(0);

				mapPanel.removeAll();
				mapPanel.add(flatTabbedPane, BorderLayout.CENTER);

				break;
			case 1:
				splitPaneMaps1 = new FlatSplitPane();
				splitPaneMaps1.setOrientation(JSplitPane.VERTICAL_SPLIT);
				splitPaneMaps1.setOneTouchExpandable();

				FlatTabbedPane flatTabbedPane1 = tabbedPaneMaps.get(0);
				setMapTabs(flatTabbedPane1, getListMap(0));
				flatTabbedPane1.setSelectedIndex(Math.max(flatTabbedPane1.getSelectedIndex(), 0));
				FlatTabbedPane flatTabbedPane2 = tabbedPaneMaps.get(1);
				setMapTabs(flatTabbedPane2, getListMap(1));
				flatTabbedPane2.setSelectedIndex(Math.max(flatTabbedPane2.getSelectedIndex(), 0));
				// Keeps groups 0 and 1 to match the two visible panes; the same trimming is done
				// for type 2.
				removeListMapAfterIndex(1);

				splitPaneMaps1.setTopComponent(flatTabbedPane1);
				splitPaneMaps1.setBottomComponent(flatTabbedPane2);

				mapPanel.removeAll();
				mapPanel.add(splitPaneMaps1, BorderLayout.CENTER);
				// 0.5 splits the space evenly between the two panes.
				splitPaneMaps1.setDividerLocation(0.5);

                                // Zero preferred and minimum sizes let the divider move freely and
                                // stop either pane forcing the split off centre.
                                flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
                                flatTabbedPane1.setMinimumSize(new Dimension(0, 0));
                                flatTabbedPane2.setPreferredSize(new Dimension(0, 0));
                                flatTabbedPane2.setMinimumSize(new Dimension(0, 0));

				break;
			case 2:
				splitPaneMaps1 = new FlatSplitPane();
				splitPaneMaps1.setOneTouchExpandable();
				splitPaneMaps1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

				FlatTabbedPane flatTabbedPane3 = tabbedPaneMaps.get(0);
				setMapTabs(flatTabbedPane3, getListMap(0));
				flatTabbedPane3.setSelectedIndex(Math.max(flatTabbedPane3.getSelectedIndex(), 0));
				FlatTabbedPane flatTabbedPane4 = tabbedPaneMaps.get(1);
				setMapTabs(flatTabbedPane4, getListMap(1));
				flatTabbedPane4.setSelectedIndex(Math.max(flatTabbedPane4.getSelectedIndex(), 0));
				removeListMapAfterIndex(1);

				splitPaneMaps1.setTopComponent(flatTabbedPane3);
				splitPaneMaps1.setBottomComponent(flatTabbedPane4);

				mapPanel.removeAll();
				mapPanel.add(splitPaneMaps1, BorderLayout.CENTER);
				splitPaneMaps1.setDividerLocation(0.5);

                                flatTabbedPane3.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane3.setMinimumSize(new Dimension(0, 0));
				flatTabbedPane4.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane4.setMinimumSize(new Dimension(0, 0));

				break;
			case 3:
				splitPaneMaps1 = new FlatSplitPane();
				splitPaneMaps1.setOrientation(JSplitPane.VERTICAL_SPLIT);
				splitPaneMaps1.setOneTouchExpandable();

				splitPaneMaps2 = new FlatSplitPane();
				splitPaneMaps2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
				splitPaneMaps2.setOneTouchExpandable();
	
				splitPaneMaps3 = new FlatSplitPane();
				splitPaneMaps3.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
				splitPaneMaps3.setOneTouchExpandable();

				FlatTabbedPane flatTabbedPane5 = tabbedPaneMaps.get(0);
				// setMapTabs also clears the pane, so this removeAll has no further effect on the
				// result; type 3 uses all four groups and trims none.
				flatTabbedPane5.removeAll();
				setMapTabs(flatTabbedPane5, getListMap(0));
				flatTabbedPane5.setSelectedIndex(Math.max(flatTabbedPane5.getSelectedIndex(), 0));

				FlatTabbedPane flatTabbedPane6 = tabbedPaneMaps.get(1);
				flatTabbedPane6.removeAll();
				setMapTabs(flatTabbedPane6, getListMap(1));
				flatTabbedPane6.setSelectedIndex(Math.max(flatTabbedPane6.getSelectedIndex(), 0));

				FlatTabbedPane flatTabbedPane7 = tabbedPaneMaps.get(2);
				flatTabbedPane7.removeAll();
				setMapTabs(flatTabbedPane7, getListMap(2));
				flatTabbedPane7.setSelectedIndex(Math.max(flatTabbedPane7.getSelectedIndex(), 0));

				FlatTabbedPane flatTabbedPane8 = tabbedPaneMaps.get(3);
				flatTabbedPane8.removeAll();
				setMapTabs(flatTabbedPane8, getListMap(3));
				flatTabbedPane8.setSelectedIndex(Math.max(flatTabbedPane8.getSelectedIndex(), 0));

				// The outer vertical split holds two horizontal splits, giving panes 0 and 1 on
				// top and panes 2 and 3 below.
				splitPaneMaps1.setTopComponent(splitPaneMaps2);
				splitPaneMaps1.setBottomComponent(splitPaneMaps3);
				splitPaneMaps2.setLeftComponent(flatTabbedPane5);
				splitPaneMaps2.setRightComponent(flatTabbedPane6);
				splitPaneMaps3.setLeftComponent(flatTabbedPane7);
				splitPaneMaps3.setRightComponent(flatTabbedPane8);

				mapPanel.removeAll();
				mapPanel.add(splitPaneMaps1, BorderLayout.CENTER);
				splitPaneMaps1.setDividerLocation(0.5);
				splitPaneMaps2.setDividerLocation(0.5);
				splitPaneMaps3.setDividerLocation(0.5);

				splitPaneMaps2.setPreferredSize(new Dimension(0, 0));
				splitPaneMaps2.setMinimumSize(new Dimension(0, 0));
				splitPaneMaps3.setPreferredSize(new Dimension(0, 0));
				splitPaneMaps3.setMinimumSize(new Dimension(0, 0));
				flatTabbedPane5.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane5.setMinimumSize(new Dimension(0, 0));
				flatTabbedPane6.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane6.setMinimumSize(new Dimension(0, 0));
				flatTabbedPane7.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane7.setMinimumSize(new Dimension(0, 0));
				flatTabbedPane8.setPreferredSize(new Dimension(0, 0));
				flatTabbedPane8.setMinimumSize(new Dimension(0, 0));

				break;
		}

		// Each remaining group is told the new type; groups created by getListMap above receive it
		// too.
		for (int i = 0; i < maps.size(); i++) {
			maps.get(i).newMapLayout(type);
		}

		revalidate();
		repaint();
	}

	/**
	 * Builds a historical-mode map in operation mode 1 with centre, bounds and zoom limits from
	 * the shared GIS configuration; the shared listener routes its add, remove and select events
	 * to this window.
	 */
	private MapTileGeneral createMap() {
		MapTileGeneral map = new MapTileGeneral(this, osm);
		map.setHistoricalMode(true);
		map.data.name = Shared.configuration.gis.map.name;
		map.setOperation((byte) 1);
        map.setDefaultLocationCenter(
                Shared.configuration.gis.map.defaultLatitude,
                Shared.configuration.gis.map.defaultLongitude,
                Shared.configuration.gis.map.defaultZoom
        );
		map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		map.setZoomMin(Shared.configuration.gis.map.zoomMin);
		map.setZoomMax(Shared.configuration.gis.map.zoomMax);
		map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
                
		// A zero minimum size lets split panes shrink the map fully.
		map.setMinimumSize(new Dimension(0, 0));
		map.setLayoutMapListener(layoutMapListener);

		return map;
	}

	/**
	 * Builds a map from saved settings. The initial centre uses the configured latitude and
	 * longitude at zoom 9, then the stored default centre and zoom, current zoom, rotation and
	 * visibility flags are copied into the map data.
	 */
	private MapTileGeneral createMap(MapTileGeneralConfigurationData mapConfigurationData) {
		MapTileGeneralData mapTileGeneralData = new MapTileGeneralData(mapConfigurationData);
		MapTileGeneral map = new MapTileGeneral(this, osm, mapTileGeneralData);
		map.data.name = mapConfigurationData.name;
		map.setOperation((byte) 1);

		double latitude = mapConfigurationData.latitude;
		double longitude = mapConfigurationData.longitude;
		map.setDefaultLocationCenter(latitude, longitude, 9);
		map.setLocationMin(mapConfigurationData.latitudeMin, mapConfigurationData.longitudeMin);
		map.setLocationMax(mapConfigurationData.latitudeMax, mapConfigurationData.longitudeMax);
		map.setZoomMin(mapConfigurationData.zoomMin);
		map.setZoomMax(mapConfigurationData.zoomMax);
		map.setTimeZoom(mapConfigurationData.zoomTime);

		map.data.defaultLatitude = mapConfigurationData.defaultLatitude;
		map.data.defaultLongitude = mapConfigurationData.defaultLongitude;
		map.data.defaultZoom = mapConfigurationData.defaultZoom;
		map.data.tileSecurity = mapConfigurationData.tileSecurity;
		map.data.zoom = mapConfigurationData.zoom;
		map.data.rotationAngle = mapConfigurationData.rotationAngle;
		map.data.visibleTileApproach = mapConfigurationData.visibleTileApproach;
		map.data.visibleLocationInformation = mapConfigurationData.visibleLocationInformation;
		map.data.userSelected = mapConfigurationData.userSelected;

		map.setMinimumSize(new Dimension(0, 0));
		map.setLayoutMapListener(layoutMapListener);

		return map;
	}

	/**
	 * A new group always starts with one default map, which becomes its first tab.
	 */
	private ListMap createListMap() {
		ListMap listMap = new ListMap();
		listMap.maps.add(createMap());
		return listMap;
	}

	/**
	 * Adds one map per configuration entry in list order; an entry that is not
	 * MapTileGeneralConfigurationData fails the cast with ClassCastException.
	 */
	private ListMap createListMap(ConfigurationTabMaps listMapConfiguration) {
		ListMap listMap = new ListMap();
		Iterator iterator = listMapConfiguration.maps.iterator();
		while (iterator.hasNext()) {
			MapTileGeneralConfigurationData next = (MapTileGeneralConfigurationData) iterator.next();
			listMap.maps.add(createMap(next));
		}
		return listMap;
	}

	/**
	 * Returns the group at index or appends one new default group. Only one is appended per call,
	 * so callers ask for indices in ascending order; with an empty list, type 3 asks for 0, 1, 2
	 * and 3 and the list grows to four.
	 */
	private ListMap getListMap(int index) {
		if (maps.size() >= index + 1) {
			return maps.get(index);
		} else {
			ListMap listMap = createListMap();
			maps.add(listMap);
			return listMap;
		}
	}

	/**
	 * Clears the cache of every map after index, then removes those groups through the subList
	 * view, which removes them from maps itself. Index -1 empties the list; callers pass only -1
	 * or an index that getListMap has already made valid.
	 */
	private void removeListMapAfterIndex(int index) {
		List<ListMap> listMapToClear = maps.subList(index + 1, maps.size());
		for (ListMap listMap : listMapToClear) {
			for (MapTileGeneral map : listMap.maps) {
				map.clearCache();
			}
		}
		maps.subList(index + 1, maps.size()).clear();
	}

	/**
	 * Creates the four panes once. Each listener finds its pane's group by identity, so tab index
	 * and map index in that group are edited together.
	 */
	private void createTabbedPanes() {
		for (int i = 0; i < 4;  i++) {
			FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
			tabbedPaneMaps.add(flatTabbedPane);
			flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
				@Override
				public void close(final FlatTabbedPane flatTabbedPane, final int index, final Component component) {
					for (int i = 0; i < tabbedPaneMaps.size(); i++) {
						if (tabbedPaneMaps.get(i) == flatTabbedPane) {
							tabbedPaneMaps.get(i).remove(index);
							// Removing the map at the same index as the tab keeps the ListMap
							// aligned with the pane.
							getListMap(i).maps.remove(index);
						}
					}
				}

				@Override
				public void open(final FlatTabbedPane flatTabbedPane, final int index, final Component component) {
					for (int i = 0; i < tabbedPaneMaps.size(); i++) {
						if (tabbedPaneMaps.get(i) == flatTabbedPane) {
							// The new map is appended to the group and shown as a closable tab
							// named after the group's first map, not after the new map's own name.
							MapTileGeneral newmap = createMap();
							maps.get(i).maps.add(newmap);
							flatTabbedPane.addTabClose(maps.get(i).maps.get(0).data.name, newmap);
						}
					}
				}

				@Override
				public void name(final FlatTabbedPane flatTabbedPane, final int index, final Component component, final String name) {
					for (int i = 0; i < tabbedPaneMaps.size(); i++) {
						if (tabbedPaneMaps.get(i) == flatTabbedPane) {
							// A renamed tab writes the new name into the matching map's data, so
							// later rebuilds by setMapTabs keep it.
							getListMap(i).maps.get(index).data.name = name;
						}
					}
				}
			});
		}
	}

	/**
	 * Rebuilds tabs so tab j shows map j. Only the first map is added with addTabOpen; the others
	 * use addTabClose.
	 */
	private void setMapTabs(final FlatTabbedPane flatTabbedPane, final ListMap listMap) {
		flatTabbedPane.removeAll();
		for (int i = 0; i < listMap.maps.size(); i++) {
			if (i == 0) {
				flatTabbedPane.addTabOpen(listMap.maps.get(i).data.name, listMap.maps.get(i));
			} else {
				flatTabbedPane.addTabClose(listMap.maps.get(i).data.name, listMap.maps.get(i));
			}
		}
	}

	/**
	 * Collects the maps the user selected across all groups; with none selected, it falls back to
	 * the first map of group 0, which requires maps to be non-empty.
	 */
	private ArrayList<MapTileGeneral> getSelectedMaps() {
		ArrayList<MapTileGeneral> listMaps = new ArrayList<>();
		for (ListMap listMap : maps) {
			for (MapTileGeneral map : listMap.maps) {
				if (map.isUserSelected()) {
					listMaps.add(map);
				}
			}
		}
		if (listMaps.size() == 0)  {
			listMaps.add(maps.get(0).maps.get(0));
		}
		return listMaps;
	}

	@Override
	public void help() {
	}

	/**
	 * Receives events from every map this window creates and translates them into edits of maps
	 * followed by a layout rebuild.
	 */
	private class MyLayoutMapListener extends LayoutMapListener {
		@Override
		public void newMapLayout(final byte type) {
			// Stores the type first so that newMap and removeMap can rebuild the same layout
			// later.
			MapHistoricalWindow.this.type = type;
			MapHistoricalWindow.this.changeMapsDistribution(type);
		}

		@Override
		public void newMap(final Map map) {
			// Appends a default map to the group that owns the event's map and rebuilds the
			// layout; the new map is a different object, so the loop does not match it again.
			for (int i = 0; i < maps.size(); i++) {
				for (int j = 0; j < maps.get(i).maps.size(); j++) {
					if (maps.get(i).maps.get(j) == map) {
						MapTileGeneral newmap = createMap();
						maps.get(i).maps.add(newmap);
						MapHistoricalWindow.this.changeMapsDistribution(MapHistoricalWindow.this.type);
					}
				}
			}
		}

		@Override
		public void removeMap(final Map map) {
			for (int i = 0; i < maps.size(); i++) {
				for (int j = 0; j < maps.get(i).maps.size(); j++) {
					if (maps.get(i).maps.get(j) == map) {
						// The first map of a group (j == 0) is never removed, so each group keeps
						// at least one map and tab.
						if (j > 0) {
							maps.get(i).maps.remove(map);
							MapHistoricalWindow.this.changeMapsDistribution(MapHistoricalWindow.this.type);
						}
					}
				}
			}
		}

		/**
		 * Without Control, the clicked map becomes the only selected map. With Control, only the
		 * clicked map toggles and the others keep their state; clicking an already selected map
		 * with Control deselects it.
		 */
		@Override
		public void selectedMap(final Map selected, boolean isControlDown) {
			for (ListMap listMap : maps) {
				for (MapTileGeneral map : listMap.maps) {
					if (map == selected) {
						if (isControlDown) {
							map.setUserSelected(!map.isUserSelected());
						} else {
							map.setUserSelected(true);
						}
					} else {
						if (!isControlDown) {
							map.setUserSelected(false);
						}
					}
				}
			}
		}

		@Override
		public void selectedMap(final PanelScaleVectorGraphics selected, boolean isControlDown) {
		}

		/**
		 * Clears the marked devices of the maps returned by getSelectedMaps.
		 */
		@Override
		public void selectedDevices(final List listDevices, final byte selectedMode) {
			MapHistoricalWindow.this.selectionDevices(listDevices);
		}

		@Override
		public void deselectDevices() {
		}
	}

	/**
	 * Drives the maps from the Devices tree; each action applies only to the maps getSelectedMaps
	 * returns.
	 */
	private class MyFlatTreeDevicesListener extends FlatTreeListener {
		@Override
		public void doubleClick(final Object object) {
			// Double-clicking a device centres each selected map on it and reloads it; other tree
			// nodes are ignored.
			if (object instanceof Device) {
				List<MapTileGeneral> listMaps = getSelectedMaps();
				for (MapTileGeneral map : listMaps) {
					map.setLocation(((Device) object));
					map.reload();
				}
			}
		}

		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void selected(final List<Object> lObjects) {
			// An empty selection does nothing. Only the first item is checked: if it is a device,
			// the whole list is focused, otherwise every selected map drops its device selection.
			if (lObjects.size() > 0) {
				if (lObjects.get(0) instanceof Device) {
					for (MapTileGeneral map : getSelectedMaps()) {
						map.focusDevices(lObjects);
					}
				} else {
					for (MapTileGeneral map : getSelectedMaps()) {
						map.deselectDevices();
					}
				} }
		}

		@Override
		public void tooltip(final Object object, final Component component, final MouseEvent event) {
		}

		@Override
		public void popup(final List<Object> lselectedObject, final Component component, final MouseEvent event) {
		}

		@Override
		public void dragDrop(final Object object) {
		}

		@Override
		public void dragging(final Object object) {
		}

		@Override
		public void checked() {
		}
	}

	/**
	 * Reacts only to checkbox changes in the Selection tree; the other events are ignored.
	 */
	private class MyPanelTreeSelectionListener extends FlatTreeListener {
		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void selected(final List<Object> listObjects) {
		}

		@Override
		public void doubleClick(final Object object) {
		}

		@Override
		public void tooltip(final Object object, final Component component, final MouseEvent event) {
		}

		@Override
		public void popup(final List<Object> lselectedObject, final Component component, final MouseEvent event) {
		}

		@Override
		public void dragDrop(final Object object) {
		}

		@Override
		public void dragging(final Object object) {
		}

		@Override
		public void checked() {
			// Changing the checked devices after a finished query shows Get data again and hides
			// New query, so a new download can start without resetting the window.
			if (buttonStart.isVisible()== false) {
                        	buttonStart.setVisible(true);
                                buttonNewQuery.setVisible(false);
			}
		}
	}

	/**
	 * Clears the marked devices on each map returned by getSelectedMaps.
	 */
	private void selectionDevices(final List ldevice) {
		for (MapTileGeneral map : getSelectedMaps()) {
			map.data.listMarkedDevices.clear();
		}
	}

	/**
	 * Downloads historical states device by device and builds the time control from them; close
	 * sets a flag checked before each device.
	 */
	class MyThreadDownloadDevicesHistorical extends Thread {
		private boolean exit = false;
		private long timestampStart = 0l, timestampEnd = 0l;
		private List<Device> ldeviceSelected;
		/**
		 * The boxed timestamps are unboxed into long fields, so a null value throws
		 * NullPointerException here on the click handler's thread.
		 */
		private MyThreadDownloadDevicesHistorical(final Long timestampStart, final Long timestampEnd, final List<Device> ldeviceSelected) {
			this.timestampStart = timestampStart;
			this.timestampEnd = timestampEnd;
			this.ldeviceSelected = ldeviceSelected;
		}

		public void run() {
			try {
				work();
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}

		/**
		 * Creates a fresh time control and shows the progress bar. It queries each device and adds
		 * the returned states keyed by device identifier, then shows the time control if any
		 * device returned data. Finally it refills the Devices tree from the checked items.
		 */
		private void work() throws Exception {
			int count = 0, devicesWithData = 0;
			boolean timedOutDevice = false;
			// timeControl also recreates the playback buttons, so this replaces the previous panel
			// and button set at the start of every download.
			panelTimeControl = timeControl();
			splitPaneMapAndTimeTrack.setDividerSize(0);
			splitPaneMapAndTimeTrack.getDividerLocation();
                        
			// The map panel height is set to 200 px less than the window height, leaving room for
			// the progress bar.
			mapPanel.setPreferredSize(new Dimension(0, getHeight() - 200));
			splitPaneMapAndTimeTrack.setDividerLocation(0.94);
			progressBarDevicesHistorical.setValue(count);
			progressBarDevicesHistorical.setMinimum(0);
			progressBarDevicesHistorical.setMaximumSize(new Dimension(0, 100));
			// The maximum equals the device count, so the bar advances one step per device
			// whatever the outcome; with 4 devices each step is 25 %.
			progressBarDevicesHistorical.setMaximum(ldeviceSelected.size());
			progressBarDevicesHistorical.setStringPainted(true);
			splitPaneMapAndTimeTrack.setBottomComponent(progressBarDevicesHistorical);
			// Stops when every device has been tried or close has set exit; devices not yet
			// reached are skipped and do not set timedOutDevice.
			while ((exit == false)  && (ldeviceSelected.size() > count)) {
				try {
					final Device device = ldeviceSelected.get(count);
					progressBarDevicesHistorical.setString(Shared.getMessage("Downloading") + " " + device.toString() + " " + Shared.getMessage("data") + "...");
					// The interval is sent as two parameters, from and to, each holding the long
					// timestamp as a decimal string.
					final InteropParameters parameters = Invokes.getParameters("unknown", "getDevices", new InteropParameter("from", String.valueOf(timestampStart)), new InteropParameter("to", String.valueOf(timestampEnd)));
					InteropResponse response = device.invoke("get", parameters, 20000, Shared.isConnectionExternal);
					if (response.getValue().length != 0) {
						devicesWithData++;
						// Copies the returned objects into a Device array; an element that is not
						// a Device throws ArrayStoreException, which the catch below treats like a
						// failed device.
						final Device[] ldevice = Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);
						panelTimeControl.addDevices(device.getIdentifier(), ldevice, timestampStart, timestampEnd);
						progressBarDevicesHistorical.setString(Shared.getMessage("Success"));
					} else {
						timedOutDevice = true;
						count = count + 1;
						progressBarDevicesHistorical.setValue(count);
						continue;
					}
				} catch (Exception e) {
					// After a failure, control falls through to the shared increment, so the loop
					// moves on to the next device.
					timedOutDevice = true;
					e.printStackTrace(); 
				}
				count = count + 1;
				progressBarDevicesHistorical.setValue(count);
			}

			// One toast covers all failed or empty devices. With three devices where only the
			// second returns nothing, devicesWithData is 2, the toast shows and the time control
			// still appears.
			if (timedOutDevice == true) {
				new FlatToast().show(MapHistoricalWindow.this, Shared.getMessage("Some devices' information is not available because of read timeout error"), (byte) 2);
			}

			// With data, the time control replaces the progress bar 325 px above the window
			// bottom, Get data gives way to New query and the stack switches to the Devices
			// section. Without data, both bottom components are removed and the map area stands
			// alone.
			if (devicesWithData > 0) {
				panelTimeControl.setLabelsTimeStamp(timestampStart, timestampEnd);
				splitPaneMapAndTimeTrack.setDividerSize(16);
				splitPaneMapAndTimeTrack.setBottomComponent(panelTimeControl);
				splitPaneMapAndTimeTrack.setDividerLocation(getHeight() - 325);
				splitPaneMapAndTimeTrack.repaint();
				splitPaneMapAndTimeTrack.revalidate();
                                buttonStart.setVisible(false);
                                buttonNewQuery.setVisible(true);
                                flatStack.setSelectedIndex(1);
			} else {
				splitPaneMapAndTimeTrack.remove(panelTimeControl);
				splitPaneMapAndTimeTrack.remove(progressBarDevicesHistorical);
			}
			// The Devices tree is filled with every checked item, including devices that returned
			// no data.
			List<Object> listObjects = panelTreeSelection.treeFilter.getCheckedChildrens();

			if (listObjects.size() > 0) {
				panelTreeDevices.reload(listObjects);
				panelTreeDevices.treeFilter.tree.expandAll(new TreePath(panelTreeDevices.treeFilter.tree.getModel().getRoot()));
			} else {
				panelTreeDevices.reload(new ArrayList());
			}

			// Selected maps are focused only when the first checked item is a device; the whole
			// checked list is passed.
			if (listObjects.size() > 0 && listObjects.get(0) instanceof Device) {
				for (MapTileGeneral map : getSelectedMaps()) {
					map.focusDevices(listObjects);
				}
			}
		}

		/**
		 * Sets the flag read by the loop in work.
		 */
		public void close() {
			exit = true;
		}
	}

	/**
	 * Used for the map and time-track split.
	 */
	private class MySplitPane extends FlatSplitPane {
		public MySplitPane(int newOrientation) {
			super(newOrientation);
			addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("dividerLocation")) {
						FlatSplitPane split = (FlatSplitPane)(evt.getSource());
						// Keeps the progress bar pinned to the bottom while downloading
						if (split.getBottomComponent() != null) {
							if (split.getBottomComponent() instanceof FlatProgressBar) {
								split.setDividerLocation(split.getHeight() - 45);
							}
						}
					}
				}
			});
		}
	}
}
