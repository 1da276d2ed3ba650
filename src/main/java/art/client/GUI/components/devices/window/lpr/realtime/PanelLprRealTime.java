/*
 * Shows the plate detections of one neural camera as a live list: a vehicle table on the left and,
 * on the right, a detail panel above a picture of the selected detection. getServerDetections
 * fetches detections on a background thread and appends them to the table. It sends the largest
 * timestamp seen so far and raises it from each response. Polling comes from outside: timer polls
 * while the Realtime toggle is on, and reload polls while this panel is the selected one. Both
 * skip while a fetch holds the mutex's write lock. selection and deselection put the Realtime and
 * Clear buttons on the enclosing window's menu and take them off again, and a table listener
 * passes the selected row to the detail and picture panels.
 */
package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelLprRealTime extends ArticPanel {
	
	private FlatTableVerticalFilter          table1;
	private FlatSplitPane                    flatSplitPane2;
	private FlatPanel                        panelTop;
	private FlatPanel                        panelBottom;
	private NeuralCamera					device;
	/**
	 * Write-locked for the whole of one fetch, from getServerDetections until its background task
	 * ends; timer and reload test it so that fetches do not overlap.
	 */
	private Mutex							mutex = new Mutex();
	private FlatToggleButton				buttonRealTime;
	private FlatButton						buttonClear;
	/**
	 * Largest detection timestamp received so far, starting at 0 so the first request sends "0";
	 * it is sent with every request and raised after each non-empty response.
	 */
	private long							timestamp;
	private PanelLprRealTimeDetail		panelLprRealTimeDetail;
	private FlatSplitPane                    flatSplitPane1;
	private PanelPictureNeuralCameraDetection panelPictureNeuralCameraDetection;
	/**
	 * True between selection and deselection; reload only fetches while it is set.
	 */
	private boolean							selected = false;
	/**
	 * Created at field initialisation so it already exists when initialise passes it to
	 * getTableVerticalFilter.
	 */
	private	MyFlatTableListener				listener = new MyFlatTableListener();

	/**
	 * Create the panel.
	 */
	public PanelLprRealTime(NeuralCamera lpr) {
		this.device=lpr;
		initialise();
	}
	
	@Override
	public void selection() {
		// Removes any buttons left by an earlier selection before adding them again, so a repeated
		// selection does not leave extra copies on the menu.
		deselection();
		selected = true;
		
		try {
			// If the panel is not yet inside a window, or its root is not a FlatWindow, the
			// exception is swallowed and no buttons are added.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			
			window.addButtonSeparator();
			window.addButtonMenu(buttonRealTime);
			window.addButtonMenu(buttonClear);
			
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
			
		}
	}

	@Override
	public void deselection() {
		selected = false;
		
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			
			window.removeComponentMenu(buttonRealTime);
			window.removeComponentMenu(buttonClear);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void reload() {
		// Skipped while a fetch is still running, so a reload never starts a second request on top
		// of one in flight.
		if (selected && !mutex.isWriteLocked())  {
			getServerDetections();
		}
	}

	@Override
	public void print() {
		
	}

	@Override
	public void edit(boolean value) {
		
	}

	@Override
	public void grants() {
		
	}

	@Override
	public void help() {
		
	}

	@Override
	public void timer() {
		// Fetches on a timer tick only while the Realtime toggle is pressed, with the same
		// in-flight check as reload.
		if (buttonRealTime.isSelected() && !mutex.isWriteLocked()) {
			getServerDetections();
		}
	}
	
	private void initialise() {
		timestamp = 0;
		
		buttonRealTime = new FlatToggleButton(Shared.getMessage("&Realtime"));
		buttonRealTime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
		buttonRealTime.setPreferredSize(new Dimension(buttonRealTime.getStringWidth(), 0));
		
		buttonClear = new FlatButton(Shared.getMessage("&Clear"));
		buttonClear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonClear.setPreferredSize(new Dimension(buttonClear.getStringWidth(), 0));
		// Clearing empties the table but keeps timestamp, so the next fetch only returns
		// detections newer than those just cleared rather than reloading them.
		buttonClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				table1.table.clearSelection();
				table1.tableData.clearData();
				table1.revalidate();
				table1.repaint();
			}
		});
		
        this.flatSplitPane1 = new art.library.gui.flat.FlatSplitPane();
        FlatPanel panelA = new FlatPanel();
        table1 = getTableVerticalFilter(listener);
        
        panelA.setLayout(new BorderLayout());
        panelA.add(new FlatTitle(Shared.getMessage("Vehicles"), 26), "North");
        panelA.add(table1, "Center");
        panelA.setMinimumSize(new Dimension(0, 0));
        // Gives the vehicle list a starting width of 480 pixels; the right-hand side takes the
        // rest.
        panelA.setPreferredSize(new Dimension(480, 0));
        
        this.flatSplitPane2 = new art.library.gui.flat.FlatSplitPane();
        this.panelTop = new FlatPanel();
        this.panelLprRealTimeDetail = new PanelLprRealTimeDetail();
        panelTop.setLayout(new BorderLayout());
        panelTop.add(panelLprRealTimeDetail, "Center");
        panelTop.setMinimumSize(new Dimension(0, 0));
        // Sizes the top of the vertical split to the height the detail panel reports, leaving the
        // remaining space to the picture.
        panelTop.setPreferredSize(new Dimension(0, panelLprRealTimeDetail.getDimensionHeight()));
        
        this.panelBottom = new FlatPanel();
        this.panelPictureNeuralCameraDetection=new PanelPictureNeuralCameraDetection();
        this.panelPictureNeuralCameraDetection.setSaveButtonAllVisible(false);
        this.panelPictureNeuralCameraDetection.setPreferredSize( new java.awt.Dimension( 0, 300));
        
        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(panelPictureNeuralCameraDetection, "Center");
        panelTop.setMinimumSize(new Dimension(0, 0));
        panelBottom.setPreferredSize(new Dimension(0, 0));

        flatSplitPane2.setMinimumSize(new Dimension(0, 0));
        flatSplitPane2.setPreferredSize(new Dimension(0, 0));
        flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flatSplitPane2.setOneTouchExpandable();
        flatSplitPane2.changeDividerSize(16);
        flatSplitPane2.setLeftComponent(panelTop);
        flatSplitPane2.setRightComponent(panelBottom);
        
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelA);
        // On a horizontal split the bottom component is the right one, so the detail and picture
        // split sits to the right of the table.
        flatSplitPane1.setBottomComponent(flatSplitPane2);

        setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}
	
	public void getServerDetections() {
		// Taken before the task is submitted and released only in the task's finally block, so the
		// lock spans the whole remote call even though this method returns at once.
		mutex.lockWrite();
		// A new single-thread executor is made for each call, and the task shuts it down itself
		// when it finishes.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(() -> {
			try {
				Thread.currentThread().setName("invoke [PanelLprRealTime] getVehicles " + LocalDateTime.now());
				InteropParameters interopParameters = new InteropParameters();
				interopParameters.addParameter("operation", "getVehicles");
				interopParameters.addParameter("language", Shared.configuration.general.language);
				interopParameters.addParameter("timestamp", "" + timestamp);
				
				// Sends operation getVehicles with the configured language and the current
				// timestamp as text.
				InteropResponse interopResponse = device.invoke("get", interopParameters, 5000, Shared.isConnectionExternal);
				Object[] ldetection = interopResponse.getValue();
				// An empty response leaves the table, scroll position and timestamp untouched.
				if (ldetection.length > 0) {
					// Scroll position and selection are saved before the rows are added and
					// restored afterwards, so new rows do not move the user's view or drop the
					// selected detection.
					Rectangle rectangle = table1.getScrollPosition();
					Object[] selectedObjects = table1.getSelectedData();
					table1.tableData.addData(ldetection);
					table1.setScrollPosition(rectangle);
					table1.repaint();
					table1.setSelectedObjects(selectedObjects);

					// Only newer detections are requested on the next call
					for (Object object : ldetection) {
						// Example: if timestamp is 100 and detections arrive stamped 150 and 120,
						// timestamp becomes 150 and the next request sends "150".
						NeuralCameraDetection detection = (NeuralCameraDetection) object;
						timestamp = Math.max(timestamp, detection.timestamp);
					}
				}
			} catch (Exception exception) {
				// Failures are only printed; the finally block still shuts down the executor and
				// releases the lock, so later fetches can run.
				exception.printStackTrace();
			} finally {
				executor.shutdown();
				mutex.releaseWrite();
			}
		});
	}
	
	private FlatTableVerticalFilter getTableVerticalFilter(MyFlatTableListener tableListener) {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Allowed"), "vehicleAllowed", 0.20f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.30f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "plate", 0.25f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Confidence"), "plateConfidence", 0.25f, false, true, 2));
		
		tableVertical.initialise();
		tableVertical.setNumberOfRows(1, 1000, 5000);
		// The sort column is named by its translated title so that it matches the Timestamp column
		// added above; descending order puts the newest detections first.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// With single selection, the listener reads only the first element of the selected
		// objects.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);

		return tableVertical;
	}
	
	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void add(int position) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {
			// An empty selection, for example after Clear, passes null to reset the detail and
			// picture panels.
			if (objects.length > 0) {
				panelLprRealTimeDetail.reload((NeuralCameraDetection) objects[0]);
				if (panelPictureNeuralCameraDetection != null) {
					panelPictureNeuralCameraDetection.reloadImageDetection(device, (NeuralCameraDetection) objects[0]);
				}
			} else {
				panelLprRealTimeDetail.reload(null);
				if (panelPictureNeuralCameraDetection != null) {
					panelPictureNeuralCameraDetection.reloadImageDetection(device, null);
				}
			}
		}

		@Override
		public void button(Object source, Object[] objects) {
		}
	}

}
