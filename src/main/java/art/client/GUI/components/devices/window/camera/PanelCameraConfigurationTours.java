/*
 * Shows a camera's presets and lets the user build and edit its tours on a deep copy of the device
 * configuration, then sends the differences to the device. reload() reads the configuration from
 * the device, clones it with Serialization.clone and fills the presets, tours and tour-presets
 * tables from the clone. Every edit changes only the clone: new tours, presets appended by
 * double-click or Enter, and deleted tours or tour presets. hasChanges() compares the clone with
 * the original to enable Save. Saving removes, resends or adds tours through InvokesCamera,
 * matched by name, and then reloads. The Edit toggle gates every edit handler, and the three
 * buttons live in the window's menu, shown by selection() and hidden by deselection().
 */
package art.client.GUI.components.devices.window.camera;

import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTourPreset;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class PanelCameraConfigurationTours extends FlatPanel {

	private WindowCamera window;
	
	protected FlatToast toast;

	/**
	 * Reference snapshot read from the device; Save and hasChanges() compare the clone against it,
	 * and it is never edited directly.
	 */
	private CameraConfiguration cameraConfiguration = null;
	/**
	 * Working copy that all table edits change; it stays null until reload() runs at the end of
	 * initialise().
	 */
	private CameraConfiguration cameraConfigurationClone = null;
	
	private FlatTabbedPane flatTabbedPane = null;
	
    private Device device = null;
    
    private FlatPanel presetsPanel;
    private FlatPanel toursPanel;
    private FlatTableVerticalFilter tablePresets;
    private FlatTableVerticalFilter tableTours;
    private FlatTableVerticalFilter tableTourPresets;
    private FlatSplitPane splitPanePresets;
    private FlatSplitPane splitPaneTours;
		
	/**
	 * Its selected state is the edit mode: double-click, Enter and delete handlers do nothing
	 * unless it is selected.
	 */
	private FlatToggleButton buttonEdit;
	private FlatButton buttonNewTour;
	private FlatButton buttonSave;

    /**
     * The device must be stored before initialise(), because initialise() ends in reload(), which
     * replaces the passed configuration with device.getDeviceConfiguration().
     */
    public PanelCameraConfigurationTours(CameraConfiguration cameraConfiguration, Device device, WindowCamera window) {
    	this.window = window;
    	this.cameraConfiguration = cameraConfiguration;
    	this.device = device;
        initialise();
    }
    
	public void timer() {}

	public void edit(boolean value) {}
	
	/**
	 * Discards any edits by rereading the device configuration and recloning it, so the tables
	 * show a fresh copy equal to the original.
	 */
	public void reload() {
		cameraConfiguration = (CameraConfiguration) device.getDeviceConfiguration();
		cameraConfigurationClone = (CameraConfiguration) Serialization.clone(cameraConfiguration);
		
		// The presets table is read-only; its rows are the clone's preset objects, which the add
		// handlers wrap in new tour presets.
		tablePresets.tableData.setData(cameraConfigurationClone.lpreset.toArray());
		tableTours.tableData.setData(cameraConfigurationClone.ltour.toArray());
		
		// The tour-presets table is refilled only when a tour is selected; any exception here is
		// ignored and leaves the previous rows in place.
		try {
			if (tableTours.getSelectedData().length > 0) {
				CameraConfigurationTour tourPreset = (CameraConfigurationTour) tableTours.getSelectedData()[0];
				tableTourPresets.tableData.setData(tourPreset.lpreset.toArray());
			}
		} catch (Exception e) {}
		
		refresh();
		buttonSave.setEnabled(hasChanges());
	}
	
	/**
	 * Rebuilds the tours table from the clone and, if a tour is selected, shows that tour's
	 * presets; with no selection the tour-presets table keeps its old rows.
	 */
	public void refresh() {
		tableTours.tableData.setData(cameraConfigurationClone.ltour.toArray());
		try {
			if (tableTours.getSelectedData().length > 0) {
				CameraConfigurationTour tourPreset = (CameraConfigurationTour) tableTours.getSelectedData()[0];
				tableTourPresets.tableData.setData(tourPreset.lpreset.toArray());
			}
		} catch (Exception e) {}
		buttonSave.setEnabled(hasChanges());
	}
	
	// This method compares the elements of both cameraConfigurations for changes
	// Returns true if changes are done or false otherwise.
	
	private boolean hasChanges() {

		// Variable comparedTours counts the tours found with the same name in both configurations.
		int comparedTours=0;		
		
		// Compares the number of tours from the original Camera Configuration and the cloned one.	
		// If they are different then something has changed and method returns true.
		if (cameraConfiguration.ltour.size() != cameraConfigurationClone.ltour.size()) {
			// A tour was added or removed. Presets outside tours are not compared, since they
			// cannot be edited here.
			return true;
		}
				
		// For every original tour, looks for the cloned tours with the same name.
		// When found, increments comparedTours and compares both tours.
		for (CameraConfigurationTour tour : cameraConfiguration.ltour) {
			for (CameraConfigurationTour clonedTour : cameraConfigurationClone.ltour) {
				// Names are the matching key. For example, original [A, B] and clone [A, C] pass
				// the size check, but only A matches, so comparedTours ends at 1, not 2, and the
				// method returns true.
				if (tour.name.equals(clonedTour.name)) {
					comparedTours++;
					// If Serialization.equals throws, the pair counts as matched and unchanged.
					try {
						// Return true when the elements are not equal.
						if (!(Serialization.equals(tour, clonedTour))) {
							return true;
						}
						
					} catch (Exception e) {}
				}
			}
		}		
		
		// Returns true if the partial variable comparedTours and arrays length doesn't match.
		if (comparedTours != cameraConfigurationClone.ltour.size()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the layout with presets on one side and tours over their presets on the other. It
	 * must finish with addMenuButtons() and then reload(), in that order.
	 */
	private void initialise() { 
			
    	// ********************************
    	// ***** MAIN PANEL AND TABLE *****
    	// ********************************
    	FlatPanel mainPanel = new FlatPanel();
    	
    	// Its first component is the presets panel and its second is the tours panel, with the
    	// divider at 25%.
    	splitPanePresets = new FlatSplitPane();
    		
    		presetsPanel = new FlatPanel();
        	tablePresets = new FlatTableVerticalFilter("table.presets"); 
        		// Each column binds a localized header to a property name of the row objects, such
        		// as identifier, name and x/y/z.
        		tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "identifier", 50.0F, false, false, 2));
        		tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 100.0F, false, true, 2));
        		tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("X"), "x", 30.0F, false, true, 0));
        		tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Y"), "y", 30.0F, false, true, 0));
        		tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Z"), "z", 30.0F, false, true, 0));
        		tablePresets.initialise();
        		// Sorting names the column by its localized header text, so sortNameColumn must
        		// use the same message as the column title.
        		tablePresets.tableData.properties.sortAscendent = true;
        		tablePresets.tableData.properties.sortNameColumn = Shared.getMessage("Identifier");
        		// Double-clicking a preset in edit mode appends a new tour preset with a second
        		// argument of 0 to the selected tour in the clone. The same preset can be appended
        		// more than once.
        		tablePresets.addFlatTableListener(new MyFlatTableListener() {
        			@Override
        			public void doubleClick(Object[] objects) {
        				if (tableTours.getSelectedData().length > 0 && buttonEdit.isSelected()) {                            
                            CameraConfigurationTour tourPreset = (CameraConfigurationTour) tableTours.getSelectedData()[0];
                            tourPreset.lpreset.add(new CameraConfigurationTourPreset((CameraConfigurationPreset) objects[0], 0));
                            
                            tableTourPresets.tableData.setData(tourPreset.lpreset.toArray());
                            buttonSave.setEnabled(hasChanges());
                        }
        			}
        		});
        		
        		// Enter does the same as double-click, but takes the preset from the table's
        		// selection. consume() stops the event from also reaching the table's default
        		// Enter handling, which moves the selection.
        		tablePresets.table.addKeyListener(new KeyAdapter() {
        			@Override
        			public void keyPressed(KeyEvent e) {
        				if (e.getKeyCode() == KeyEvent.VK_ENTER && buttonEdit.isSelected()) {
        					e.consume();
        					if (tablePresets.getSelectedData().length > 0 && tableTours.getSelectedData().length > 0) {                            
                                CameraConfigurationTour tourPreset = (CameraConfigurationTour) tableTours.getSelectedData()[0];
                                tourPreset.lpreset.add(new CameraConfigurationTourPreset((CameraConfigurationPreset) tablePresets.getSelectedData()[0], 0));
                                
                                tableTourPresets.tableData.setData(tourPreset.lpreset.toArray());
                                buttonSave.setEnabled(hasChanges());
                            }
        				}
        			}
        		});
        		
        	// 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedData()[0] is always the
        	// single chosen row.
        	tablePresets.table.setSelectionMode(0);
        	tablePresets.setEditable(false);
            tablePresets.allowEditing(false);
        		
        	presetsPanel.setLayout(new BorderLayout());
        	presetsPanel.setMinimumSize(new Dimension(200, 0));        		        		
        		presetsPanel.add(new FlatTitle(Shared.getMessage("Presets"), 26), BorderLayout.NORTH);
        		presetsPanel.add(tablePresets, BorderLayout.CENTER);
        		
        	toursPanel = new FlatPanel();
        	
        	splitPaneTours = new FlatSplitPane();
        		
        		tableTours = new FlatTableVerticalFilter("table.tours");
        			tableTours.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 100, 100, true, true, 2));
        			tableTours.initialise();
        			tableTours.tableData.properties.sortAscendent = true;
                    tableTours.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        			// Selecting a tour calls refresh() so the tour-presets table follows the
        			// selection.
        			tableTours.addFlatTableListener(new MyFlatTableListener() {
        				@Override
        				public void selection(Object[] objects) {
        					refresh();
        				}
        				
        				@Override
                        public void delete(Object[] objects, KeyEvent evt) {
        					if (objects.length > 0 && buttonEdit.isSelected()) {
        						CameraConfigurationTour tour = (CameraConfigurationTour) tableTours.getSelectedData()[0];
        						cameraConfigurationClone.ltour.remove(tour);
        						refresh();
        						buttonSave.setEnabled(hasChanges());
        					}
        				}
        			});
        			
        		tableTours.table.setSelectionMode(0);
            	tableTours.setEditable(false);
                tableTours.allowEditing(false);
        			
        		FlatPanel tourPresetsPanel = new FlatPanel();
        		tableTourPresets = new FlatTableVerticalFilter("table.tours.presets"); 
            		tableTourPresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 100.0F, false, true, 2));
            		tableTourPresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("X"), "x", 30.0F, false, true, 0));
            		tableTourPresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Y"), "y", 30.0F, false, true, 0));
            		tableTourPresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Z"), "z", 30.0F, false, true, 0));
            		tableTourPresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Time"), "time", 30.0F, true, true, 0));
            		tableTourPresets.initialise();
            		tableTourPresets.tableData.properties.sortAscendent = true;
                    tableTourPresets.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            		
            		tableTourPresets.addFlatTableListener(new MyFlatTableListener() {
            			@Override
                        public void delete(Object[] objects, KeyEvent evt) {
            				if (objects.length > 0 && buttonEdit.isSelected()) {
            					CameraConfigurationTourPreset tourPreset = (CameraConfigurationTourPreset) objects[0];
            					CameraConfigurationTour tour = (CameraConfigurationTour) tableTours.getSelectedData()[0];
            					tour.lpreset.remove(tourPreset);
        						refresh();
        						buttonSave.setEnabled(hasChanges());
        					}
            			}
            		});
            		
            	tableTourPresets.table.setSelectionMode(0);
            	tableTourPresets.setEditable(false);
                tableTourPresets.allowEditing(false);
            		
            	tourPresetsPanel.setLayout(new BorderLayout());
            		// Unlike the other titles, this one is added to the table component rather
            		// than its panel.
            		tableTourPresets.add(new FlatTitle(Shared.getMessage("Current tour presets"), 26), BorderLayout.NORTH);
            		tourPresetsPanel.add(tableTourPresets, BorderLayout.CENTER);
            		       			
        		splitPaneTours.setBorder(new EmptyBorder(0, 0, 0, 0));
        		// The tour list is on top and the selected tour's presets are below, with the
        		// divider at 75%.
        		splitPaneTours.setOrientation(JSplitPane.VERTICAL_SPLIT);
        		splitPaneTours.setTopComponent(tableTours);
        		splitPaneTours.setBottomComponent(tourPresetsPanel);
        		splitPaneTours.setMinimumSize(new Dimension(0, 0));
        		splitPaneTours.setPreferredSize(new Dimension(0, 0));
        		splitPaneTours.setDividerLocation(0.75);
        		splitPaneTours.setOneTouchExpandable();
        		
        	toursPanel.setLayout(new BorderLayout());
        	// The minimum widths of 200 and 400 bound how far the presets divider can move.
        	toursPanel.setMinimumSize(new Dimension(400, 0));        		        		
        		toursPanel.add(new FlatTitle(Shared.getMessage("Tours"), 26), BorderLayout.NORTH);
        		toursPanel.add(splitPaneTours, BorderLayout.CENTER);
        		
        	splitPanePresets.setBorder(new EmptyBorder(0, 0, 0, 0));        		        		        		
        	splitPanePresets.setTopComponent(presetsPanel);
        	splitPanePresets.setBottomComponent(toursPanel);
    		splitPanePresets.setMinimumSize(new Dimension(0, 0));
    		splitPanePresets.setPreferredSize(new Dimension(0, 0));
    		splitPanePresets.setDividerLocation(0.25);
    		splitPanePresets.setOneTouchExpandable();
            	
    	mainPanel.setLayout(new BorderLayout());
    		mainPanel.add(splitPanePresets, BorderLayout.CENTER);
    		
    	// **********************
    	// ****** TAB BOARD *****
    	// **********************
    	setLayout(new BorderLayout());
    		add(mainPanel, BorderLayout.CENTER);
    		
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		
    	// mainPanel was already added to CENTER above, so this second add places the same
    	// component again in that position.
    	add(mainPanel, BorderLayout.CENTER);
    	
    	setFocusable(true);
    	
    	// Must run before reload(), because reload() and refresh() call buttonSave.setEnabled,
    	// which needs the button to exist.
    	addMenuButtons();
    	
    	reload();
    }
	
	/**
	 * Creates the Edit toggle, New and Save buttons and wires them to the clone. All start hidden
	 * and are placed in the window's menu.
	 */
	private void addMenuButtons() {
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Entering edit mode shows New and Save and makes both tour tables editable; the
                // presets table stays read-only.
                if (buttonEdit.isSelected()) {
                    buttonNewTour.setVisible(true);
                    buttonSave.setVisible(true);
                    
                    tableTours.setEditable(true);
                    tableTours.allowEditing(true);
                    tableTourPresets.setEditable(true);
                    tableTourPresets.allowEditing(true);
                } else {
                    // Leaving edit mode with pending changes asks for confirmation. Answer 0
                    // discards the changes; any other answer reselects the toggle and keeps
                    // editing.
                    if (hasChanges()) {
                    	int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to discard the current changes?"), true, (byte) 1);
                        if (answer == 0) {
                            // Do nothing.
                        } else {
                            buttonEdit.setSelected(true);
                            return;
                        }
                    }
                    
                    buttonSave.setEnabled(false);
                    buttonNewTour.setVisible(false);
                    buttonSave.setVisible(false);
                    
                    tableTours.setEditable(false);
                    tableTours.allowEditing(false);
                    tableTourPresets.setEditable(false);
                    tableTourPresets.allowEditing(false);
                    // reload() throws away the clone's edits by copying the device configuration
                    // again.
                    reload();
                }
            }
        });

        buttonNewTour = new FlatButton(Shared.getMessage("&New"));
        buttonNewTour.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonNewTour.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
            	
            	// Picks the first free name of the form "<Tour> - n" from n = 1, checked against
            	// the names in the tours table. For example, with "Tour - 1" and "Tour - 3"
            	// present, it tries 1 (taken) and then settles on "Tour - 2".
            	List<String> tourNames = new ArrayList<>();
            	for (Object obj : tableTours.tableData.getData()) {
            		tourNames.add(((CameraConfigurationTour) obj).name);
            	}
            	
            	int tourNumber = 1;
            	String tourName = Shared.getMessage("Tour") + " - " + (tourNumber++);
            	
            	while (tourNames.contains(tourName)) {
            		tourName = Shared.getMessage("Tour") + " - " + (tourNumber++);
            	}
            	
            	// The new empty tour exists only in the clone until Save sends it through addTour.
            	cameraConfigurationClone.ltour.add(new CameraConfigurationTour(tourName));
            	tableTours.tableData.setData(cameraConfigurationClone.ltour.toArray());
            	buttonSave.setEnabled(hasChanges());
            }
        });

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	// Answer 0 confirms the save; any other answer leaves the clone and device
            	// unchanged.
            	int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to save the current changes?"), true, (byte) 1);
            	if (answer != 0) {
            		return;
            	}
            	
                // Original Configuration tours names list.
            	List<String> originalTourNameList = new ArrayList<>();
                // Configuration copy tour names list.
            	List<String> copyTourNameList = new ArrayList<>();
            	
            	// Collects the names of the cloned cameraConfiguration tours.
            	for (CameraConfigurationTour cTour : cameraConfigurationClone.ltour) {
            		copyTourNameList.add(cTour.name);
            	}
            	
                for (CameraConfigurationTour tour : cameraConfiguration.ltour) {
                	// Stores tours names into originalTourNameList.
                	originalTourNameList.add(tour.name);
                	// If the cameraConfiguration tour is not on cloned cameraConfiguration, remove it from the device.
                	if(!copyTourNameList.contains(tour.name)) {
                		try {
							InvokesCamera.removeTour(device, tour.name);
						} catch (Exception e) {}
                	}
                	// If the tour is on cloned cameraConfiguration and has changed, send it to the device.
                	for (CameraConfigurationTour clonedTour : cameraConfigurationClone.ltour) {
                		// A changed tour is resent with addTour. The loop stops at the first name
                		// match, and also stops if the comparison or the call throws.
                		if (tour.name.equals(clonedTour.name)) {
                			try {
								if(!(Serialization.equals(tour, clonedTour))) {
									InvokesCamera.addTour(device, clonedTour);
								}
								break;
							} catch (Exception e) {
								break;
							}
                		}
                	}
                }
                
                // Tours whose names were not in the original are new; each is added and its result
                // is reported by a toast.
                for (CameraConfigurationTour copyTour : cameraConfigurationClone.ltour) {
                	if(!originalTourNameList.contains(copyTour.name)) {
                		try {
							if(InvokesCamera.addTour(device, copyTour)) {
								toast.show(window, Shared.getMessage("Tour succesfully saved (" + copyTour.name + ")"), (byte) 0);
							} else {
								toast.show(window, Shared.getMessage("Tour not saved ("  + copyTour.name + ")"), (byte) 0);
							}
						} catch (Exception e) {}
            			
                	}
                }
                
                // Rereads the configuration from the device, so the tables show whatever the
                // device configuration holds after these calls.
                reload();
            }
        });

        // Everything starts hidden and Save starts disabled; selection() reveals Edit, and
        // hasChanges() enables Save.
        buttonEdit.setVisible(false);
        buttonSave.setVisible(false);
        buttonSave.setEnabled(false);
        buttonNewTour.setVisible(false);

        // The buttons belong to the window's shared menu, which is why this panel shows and hides
        // them on selection and deselection.
        window.addButtonMenu(buttonEdit);
        window.addButtonMenu(buttonSave);
        window.addButtonMenu(buttonNewTour);
    }
	
	@Override
	public void selection() {
	    buttonEdit.setVisible(true);
	    if (buttonEdit.isSelected()) {
	        buttonSave.setVisible(true);
	        buttonNewTour.setVisible(true);
	    }
	}

	@Override
	public void deselection() {
	    buttonEdit.setVisible(false);
	    buttonSave.setVisible(false);
	    buttonNewTour.setVisible(false);
	}
	
	/**
	 * Gives no-op versions of every FlatTableListener event, so each anonymous listener above
	 * overrides only the events it handles.
	 */
	private class MyFlatTableListener extends FlatTableListener {
        @Override
        public void selection(Object[] objects) {}
        
        @Override
        public void doubleClick(Object[] objects) {}

        @Override
        public void button(Object source, Object[] objects) {}

        @Override
        public void modified(Object object) {}

        @Override
        public void add(int index) {}

        @Override
        public void delete(Object[] objects, KeyEvent evt) {}
    }
}
