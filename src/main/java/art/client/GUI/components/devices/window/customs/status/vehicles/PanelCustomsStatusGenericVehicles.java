/*
 * Shows a customs device's vehicles in a filterable table, optionally above an ANPR image viewer
 * in a vertical split pane. A timer tick checks whether the server is online, clearing the table
 * if not, and otherwise starts a background fetch guarded by a write lock, so a tick during a
 * running fetch is skipped. Subclasses supply the table through getTableVerticalFilter and the
 * fetch through getData, and can pass fetched beans to updateTableAndScroll, which merges them by
 * plate while keeping selection and scroll. The Edit, Overview and Remove buttons are added to the
 * host window's menu on selection and removed on deselection.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.GUI.components.devices.window.lpr.realtime.PanelPictureNeuralCameraDetection;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class PanelCustomsStatusGenericVehicles extends ArticPanel {

	/**
	 * Write-locked from the start of getServerData until its background task finishes; timer reads
	 * isWriteLocked to avoid starting a second fetch.
	 */
	private Mutex mutex = new Mutex();
	
	private FlatToast toast = new FlatToast();
	
	protected FlatButton buttonRemove;
	protected FlatToggleButton buttonExpand;
	protected FlatToggleButton buttonEdit;
	protected FlatTitle title;
	
	public FlatTableVerticalFilter tableRealtime;
	
	protected Customs device;
	
	protected boolean selected;
	/**
	 * Highest timestamp seen in incoming lists; it only moves forward during merges and is reset
	 * to 0 when the server is offline.
	 */
	protected long timestamp;
	
	protected FlatPanel panelTable;
	
	/**
	 * Cleared together with timestamp whenever the server is reported offline.
	 */
	protected Map<String, Long> parkingTimestamp = new HashMap<>();
	
	protected PanelPictureNeuralCameraDetection panelPictureNeuralCameraDetection;
	
	/**
	 * Rows dropped during the current merge because their plate arrived with a removeTimestamp
	 * above 0; reset at the start of each updateTableContent call.
	 */
	private int removeCount;
	
	protected boolean showAnprImage;
	private Instant instant;
	private FlatSplitPane splitPane;
	
	/**
	 * When true, a merge also drops table rows whose identifier is absent from the incoming list.
	 */
	private boolean removeDataManually = false;
	
	/**
	 * Message key shown as the title, followed by the filtered row count.
	 */
	private String titleText = "Vehicles";

	public PanelCustomsStatusGenericVehicles(Customs device) {	
		
		// Defaults to showing the image panel.
		this(device, true);
		
	}
	
	public PanelCustomsStatusGenericVehicles(Customs device, boolean showAnprImage) {
		
		// A null device leaves the field null.
		if(device != null) {
	
			this.device = device;
			
		}
		
		timestamp = 0;
		removeCount = 0;
		selected = false;
		this.showAnprImage = showAnprImage;
		
		// Runs from the constructor, so a subclass override executes before that subclass's own
		// field initialisers.
		initialise();
		
	}
	
	protected void initialise() {
		
		initButtons();

		splitPane = new FlatSplitPane();
		
		panelTable = new FlatPanel();
		
		// Returns null in this class, so a subclass must override getTableVerticalFilter or the
		// listener registration below throws NullPointerException.
		tableRealtime = getTableVerticalFilter();
		tableRealtime.addFlatTableListener(new FlatTableListenerVehiclesImpl());
		// The title shows the filtered count, so it has to be refreshed each time a filter is
		// applied.
		tableRealtime.addFlatFilterListener(tableRealtime.new FlatTableFilterListener() {
			
			@Override
			public void applied() {
				
				updateTitleText();
				
			}
			
		});
		
		panelTable.setLayout(new BorderLayout());
		title = new FlatTitle(Shared.getMessage("Vehicles"), 26);
		panelTable.add(title, BorderLayout.NORTH);
		panelTable.add(tableRealtime, BorderLayout.CENTER);
		// Zero minimum and preferred sizes let the split pane shrink the table area freely.
		panelTable.setMinimumSize(new Dimension(0,0));
		panelTable.setPreferredSize(new Dimension(0,0));

		FlatPanel panelBottom = new FlatPanel();
		panelPictureNeuralCameraDetection = new PanelPictureNeuralCameraDetection();
		panelPictureNeuralCameraDetection.setSaveButtonAllVisible(false);
		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(panelPictureNeuralCameraDetection, BorderLayout.CENTER);
		panelBottom.setPreferredSize(new Dimension(0, 400));
		panelBottom.setMinimumSize(new Dimension(0,0));
		
		splitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.setTopComponent(panelTable);
		splitPane.setBottomComponent(panelBottom);
		// A location of 1.0 puts the divider at the bottom, so the image area starts hidden until
		// Overview expands it.
		splitPane.setDividerLocation(1.0d);
		
		setLayout(new BorderLayout());
		// Without images the split pane is never added, and selection() never offers the Overview
		// button.
		if(showAnprImage) {
			
			add(splitPane, BorderLayout.CENTER);
			
		}else {
			
			add(panelTable, BorderLayout.CENTER);
			
		}
		setRaisedBorder(0, 0, 0, 0);
		
	}
	
	/**
	 * Routes table events to this panel; only selection and delete do any work.
	 */
	class FlatTableListenerVehiclesImpl extends FlatTableListener {

		@Override
		public void doubleClick(Object[] objects) {
			
		}
		
		@Override
		public void selection(Object[] objects) {
			
			// getRoot can be null before the panel is attached, so the window ancestor of
			// panelTable is tried next; both are cast to FlatWindow.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelCustomsStatusGenericVehicles.this);
			if(window == null) { window = (FlatWindow) SwingUtilities.getWindowAncestor(panelTable); }
			if (window != null) {
				// Remove is taken out first and re-added only when editing with rows selected, so
				// repeated selections never show it twice.
				window.removeComponentMenu(buttonRemove);
				if(buttonEdit.isSelected() && tableRealtime.getSelectedData().length > 0) {
					window.addButtonSeparator();
					window.addButtonMenu(buttonRemove);
				}
				window.revalidate();
			}
			
			instant = Instant.now();
			
			if(showAnprImage) {
			
				// With several rows selected, the image follows objects[0]; a non-bean first
				// object or an empty selection clears the image.
				if(objects.length>0) {
				
					// Only the first selected vehicle is shown
					if(objects[0] instanceof ParkingStatusVehicleBean) {
						
						ParkingStatusVehicle vehicle = ((ParkingStatusVehicleBean)objects[0]).vehicle;
						
						if(panelPictureNeuralCameraDetection != null) {
							panelPictureNeuralCameraDetection.reloadImageDetectionCustoms(device, vehicle);
						}
						
					}else {
						
						panelPictureNeuralCameraDetection.clearImage();
						
					}
				
				}else {
					
					if(panelPictureNeuralCameraDetection != null) {
						panelPictureNeuralCameraDetection.clearImage();
					}
					
				}
				
			}
			
		}

		@Override
		public void modified(Object object) {
		
		}

		@Override
		public void add(int row) {
			
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
			
			// Deletion by keyboard only works in edit mode.
			if(!buttonEdit.isSelected()) { return; }
			
			boolean delete = false;
			
			// Shift+Delete deletes at once; plain Delete asks first, e.g. "remove 3 entries?" for
			// three rows, and an answer of 0 confirms; other keys do nothing.
			if(evt.isShiftDown() && evt.getKeyCode() == KeyEvent.VK_DELETE) { delete = true; }
				else
			if(evt.getKeyCode() == KeyEvent.VK_DELETE) {
				
				int answer = 0;
				answer = FlatDialog.showDialog(PanelCustomsStatusGenericVehicles.this.getWindow(PanelCustomsStatusGenericVehicles.this), Shared.getMessage("Confirmation"), String.format(Shared.getMessage("Are you sure you want to remove %d entries?"), objects.length), true, (byte) 1);
				if(answer == 0) { delete = true; }
				
			}
			
			if(delete) {
			
				deleteVehicle(objects);
				
			}
			
		}

		@Override
		public void button(Object source, Object[] objects) {
			
		}

		
		
	}

	
	
	/**
	 * Must run before the table is built, because the table listeners read these buttons.
	 */
	private void initButtons() {
		
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(),0));
		buttonEdit.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				// Makes the table editable or not, then re-runs selection() so the menu reflects
				// the new edit state.
				edit(buttonEdit.isSelected());
				
			}
			
		});
		
		buttonRemove = new FlatButton(Shared.getMessage("&Remove selected"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setToolTipText(Shared.getMessage("Remove the selected messages"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));
		buttonRemove.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(ActionEvent evt) {

				// Maps the selected view rows to their data objects before deleting.
				deleteVehicle(tableRealtime.tableData.getData(tableRealtime.table.getSelectedRows()));
				
			}
			
		});
		
		buttonExpand = new FlatToggleButton(Shared.getMessage("&Overview"));
		buttonExpand.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
		buttonExpand.setToolTipText(Shared.getMessage("Expand image section"));
		buttonExpand.setPreferredSize(new Dimension(buttonExpand.getStringWidth(),0));
		buttonExpand.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(ActionEvent evt) {

				if(buttonExpand.isSelected()){
					splitPane.expand();
				}else{
					splitPane.collapse();
				}
				
			}
			
		});
		
	}

	@Override
	public void reload() {
		// Reload is the same as a timer tick.
		timer();
	}
	
	@Override
	public void grants() {
		
	}

	@Override
	public void help() {
		
	}

	@Override
	public void timer() {

		checkServerStatus();
		// Fetches only while the panel is selected and no fetch is in progress.
		if(selected && !mutex.isWriteLocked()) {
			
			getServerData();
			
		}
		
	}
	
	private void checkServerStatus() {

		boolean online = Shared.model.modelCustoms.isServerOnline(device);
		if(!online) {
			timestamp = 0;
			parkingTimestamp.clear();
			tableRealtime.tableData.clearData();
			updateTitleText();
		}
		
	}

	public void removeDataManually(boolean remove) {

		removeDataManually = remove;
		
	}
	
	@Override
	public void print() {

		
		
	}

	@Override
	public void edit(boolean value) {
		
		if(tableRealtime != null) {
		
			tableRealtime.setEditable(value);
			// Rebuilds the menu buttons for the new edit state.
			selection();
			
		}
		
	}

	@Override
	public void selection() {
		
		// Removes all three buttons before re-adding, so the isShowing check below sees Edit as
		// absent and nothing is duplicated.
		deselection();
		
		selected = true;
		
		try {
			
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if(window == null) { window = (FlatWindow) SwingUtilities.getWindowAncestor(panelTable); }
			// Adds the buttons only when Edit is not already on screen.
			if(window != null && !buttonEdit.isShowing()) {
				
				window.addButtonSeparator();
				window.addButtonMenu(buttonEdit);
				if(showAnprImage) {
					window.addButtonSeparator();
					window.addButtonMenu(buttonExpand);
				}
					
				if(buttonEdit.isSelected() && tableRealtime.getSelectedData().length > 0) {
					window.addButtonSeparator();
					window.addButtonMenu(buttonRemove);
				}
				
				window.revalidate();
			
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void deselection() {
		
		selected = false;
		
		// If no FlatWindow is found, the removal calls throw, and the empty catch still leaves
		// selected false.
		try {
			
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if(window == null) { window = (FlatWindow) SwingUtilities.getWindowAncestor(panelTable); }
			window.removeComponentMenu(buttonEdit);
			window.removeComponentMenu(buttonRemove);
			window.removeComponentMenu(buttonExpand);
			window.revalidate();

		}catch(Exception e) {
			
		}
		
	}
	
	public void getServerData() {
		
		// The lock is taken on the calling thread before submitting, so a tick that arrives right
		// after already sees it held.
		mutex.lockWrite();
		
		// A fresh single-thread executor serves each fetch; the finally block shuts it down and
		// releases the lock even when getData throws.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(() -> {
			
			try {
				
				getData();
				
			}catch(Exception e) {
				e.printStackTrace();
			}finally {
				
				executor.shutdown();
				mutex.releaseWrite();
				
			}
			
		});
		
	}

	/**
	 * Does nothing here; subclasses override it to load data.
	 */
	protected void getData() throws Exception {	}

	protected FlatTableVerticalFilter getTableVerticalFilter() { return null; }
	
	protected void deleteVehicle(Object[] objects) {
		
		// Only acts while the table is editable, which the Edit toggle controls.
		if(!tableRealtime.tableData.properties.editable) { return; }
		
		// The model performs the deletion, and the list it returns is what gets removed from the
		// table.
		removeVehiclesFromTable(Shared.model.modelCustoms.deleteVehicles(this, device, toast, objects));
		tableRealtime.revalidate();
		tableRealtime.repaint();
		tableRealtime.clearSelection();
		updateTitleText();
		
	}

	public void setTitleText(String text) {
		titleText = text;
		updateTitleText();
	}
	
	protected void updateTitleText() {

		// For example, "Vehicles (12)" when 12 rows pass the filter.
		title.setText(Shared.getMessage(titleText) + " ("+tableRealtime.tableData.dataFiltered.size()+")");
		
	}
	
	protected void updateTableAndScroll(List<ParkingStatusVehicleBean> realtimeList) {
		
		// Scroll position and selection are captured before the merge so they can be restored
		// after rows change.
		Rectangle rectangle = tableRealtime.getScrollPosition();
		Object[] selectedObjects = tableRealtime.getSelectedData();
		
		updateTableContent(realtimeList);
		
		tableRealtime.setSelectedObjects(selectedObjects);
		updateTitleText();
		
		// Scroll is restored only if the merge moved it.
		if(rectangle.y != tableRealtime.getScrollPosition().y) {
			tableRealtime.setScrollPosition(rectangle);
		}
		
		tableRealtime.repaint();
		
	}	
	
	/**
	 * Returns added rows minus removed rows, floored at 0: 5 added and 2 removed gives 3, while 1
	 * added and 2 removed gives 0.
	 */
	private int updateTableContent(List<ParkingStatusVehicleBean> realtimeList) {
		
		List<ParkingStatusVehicleBean> vehiclesToAdd = new ArrayList<>();
		
		List<ParkingStatusVehicleBean> newVehicles = new ArrayList<>();
		
		int numberNewVehicles = 0;

		removeCount=0;
		
		long tempTimestamp = Shared.model.modelCustoms.getLastTimestamp(realtimeList);
		
		// Keeps timestamp monotonic even when a later list carries older data.
		if(tempTimestamp > timestamp) {
			timestamp = tempTimestamp;
		}
		
		// Update dati vecchi e conta eventuali nuovi dati
		if(tableRealtime.tableData.getData().length > 0) {
		
			// Each incoming bean updates a row with the same plate; unmatched beans are queued as
			// new only if not removed, and unmatched removed beans are ignored.
			realtimeList.forEach(vehicle -> {
			
				// Aggiorno dati vecchi
				if(!updateVehicleDataTable(vehicle)) {
					
					// Nuovi dati solo se sono presenti
					if(vehicle.vehicle.removeTimestamp == 0) {
						
						newVehicles.add(vehicle);
						
					}
					
				}
				
			});
			
			if(removeDataManually) {
			
				// Each table row is checked against the whole incoming list by identifier; rows
				// with no match are removed.
				Stream.of(tableRealtime.getData())
				.parallel()
				.map(ParkingStatusVehicleBean.class::cast)
				.filter(v -> !realtimeList.stream().anyMatch(rt -> rt.getIdentifier().equals(v.getIdentifier())))
				.forEach(tableRealtime.tableData::removeData);
				
			}
			
			if(!newVehicles.isEmpty()) {
				
				tableRealtime.tableData.addData(newVehicles.toArray());
				numberNewVehicles = newVehicles.size();
				
			}
					
		} else {
			
			// With an empty table, the model chooses which beans to add, and setData replaces the
			// contents.
			vehiclesToAdd = Shared.model.modelCustoms.getParkingStatusVehicleBeanToAdd(realtimeList);
			if(vehiclesToAdd.size() > 0) {
				
				tableRealtime.tableData.setData(vehiclesToAdd.toArray());
				numberNewVehicles = vehiclesToAdd.size();
				
			}
			
		}
		

		
		numberNewVehicles = Math.max(numberNewVehicles-removeCount, 0);

		return numberNewVehicles;
		
	}
	
	/**
	 * Aggiorno i dati di un veicolo se già presente in tabella
	 */
	
	private boolean updateVehicleDataTable(ParkingStatusVehicleBean newVehicle) {

		// Matches case-insensitively by plate and stops at the first match. The result is true on
		// any match, whether the row was removed or updated.
		boolean found = false;
		Iterator<Object> iterator = tableRealtime.tableData.data.iterator();
		while(iterator.hasNext()) {
		
			ParkingStatusVehicleBean oldVehicle = ((ParkingStatusVehicleBean)iterator.next());
			if(oldVehicle.getPlate().equalsIgnoreCase(newVehicle.getPlate())) {

				if(newVehicle.vehicle.removeTimestamp > 0) {

					// The loop breaks immediately after this removal, so the iterator is not
					// advanced again once its backing list has changed.
					tableRealtime.tableData.removeData(oldVehicle);
					removeCount++;
					
				} else {
					// Swaps only the inner vehicle, keeping the same bean object so restoring the
					// selection still finds it.
					oldVehicle.vehicle = newVehicle.vehicle;
				}

				found = true;
				
				break;
				
			}
			
		}
		
		return found;
		
	}
	
	private void removeVehiclesFromTable(List<Object> removeList) {

		try {
			
			// Rows are removed one at a time; if one throws, the trace is printed and the rows
			// after it stay in the table.
			removeList.forEach(vehicle -> {
				
				tableRealtime.tableData.removeData(vehicle);
				
			});
			
		}catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	
	
}
