/*
 * Shows a read-only executor view of a stored procedure: a tree of the devices its macros touch,
 * the procedure diagram with play and stop buttons, and a table of device-action results with a
 * detail panel. The constructor reloads the procedure and builds the three areas. Each area stores
 * a callback in a shared field: the tree's selection consumer, the diagram's supplier of selected
 * action elements, and the table's add and clear hooks. A repeated call to timer reads the diagram
 * selection, turns it into device actions and pushes them into the table through those hooks.
 * Background threads wait for a window, switch off play when the window does not allow execution,
 * and advance the spinner angle.
 */
package art.library.tutor.gui.executor;

import art.client.GUI.components.ArticExceptionPanel;
import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.Invokes;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.permissions.interfaces.IPermission;
import art.client.utils.ArticSwingUtils;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.DeviceStatus;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.tutor.gui.PanelProcedureEditorProcedure;
import art.library.tutor.gui.PanelProcedureEditorProcedureDiagram;
import art.library.tutor.gui.executor.PanelActionResultInformation.MyDeviceAction;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** The Class PanelProcedureExecutor. */
public class PanelProcedureExecutor extends FlatPanel {
	/**
	 * Fresh copy of the procedure, fetched again by name and folder, not the instance passed to
	 * the constructor.
	 */
	private final Procedure			procedure;
	/**
	 * Spinner angle in degrees, kept in 0..359. A background thread advances it and the cell
	 * renderer reads it.
	 */
	private int						ALPHA							= 0;
	private Consumer<List<DeviceAction>>	addActionResultConsumer;
	private Consumer<Device[]>		treeSelectionConsumer;
	private Supplier<List<ProcedureElementInformationAction>>	procedureActionElementSupplier;
	private Runnable				clearTableActionResultsRunnable;
	/**
	 * Shared by every executor panel. Keys have the form "folder/name", so each macro is fetched
	 * from the server once.
	 */
	private static final HashMap<String, DeviceMacro>	macroCache					= new HashMap<>();
	/**
	 * Keeps one DeviceAction per DeviceCommands. This makes repeated timer ticks return the same
	 * objects, so the table's contains checks see them as rows already shown. Pressing play clears
	 * it.
	 */
	private static final HashMap<DeviceCommands, DeviceAction>	deviceActionCache		= new HashMap<>();

	public PanelProcedureExecutor(final Procedure procedure) {
		// If the procedure cannot be fetched, Optional.get throws NoSuchElementException and the
		// panel is never built.
		this.procedure = getProcedureWithDataOpt(procedure).get();
		initialise();
	}

	/**
	 * Build order matters. The tree sets treeSelectionConsumer, the executor area sets
	 * procedureActionElementSupplier, and the results tab sets addActionResultConsumer and
	 * clearTableActionResultsRunnable. timer uses all four fields.
	 */
	private void initialise() {
		final FlatPanel panel_main = new FlatPanel();
		final FlatPanel panel_left = new FlatPanel();
		panel_left.setRaisedBorder(0, 0, 0, 1);
		panel_left.setLayout(new BorderLayout());
		panel_left.add(getTreeImpliedDevices(), BorderLayout.CENTER);

		final FlatPanel panel_center = new FlatPanel();
		panel_center.setLayout(new BorderLayout());
		panel_center.add(getPanelProcedureExecutor(), BorderLayout.CENTER);

		final FlatTabbedPane tabbedPane_right = new FlatTabbedPane();
		tabbedPane_right.addTab(Shared.getMessage("Actions"), getPanelProcedureCommandsResults());
		tabbedPane_right.setPreferredSize(new Dimension(350, 0));

		// Diagram on the left and results tab on the right, split half and half.
		final FlatSplitPane tabbedPaneCenterRight = (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(panel_center, tabbedPane_right);
		tabbedPaneCenterRight.setDividerLocation(0.5);

		// The device tree takes 30% on the left of the centre/right pair.
		final FlatSplitPane tabbedPaneLeftCenter = (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(panel_left, tabbedPaneCenterRight);
		tabbedPaneLeftCenter.setDividerLocation(0.3);

		panel_main.setLayout(new BorderLayout());
		panel_main.add(tabbedPaneLeftCenter, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel_main, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Refreshes the results table from the current diagram selection. It must only be called after
	 * the constructor has finished, because it uses the callbacks set there.
	 */
	public void timer() {
		selectCurrentActions();
	}

	private void selectCurrentActions() {
		// Collects the result beans of every selected action element. Elements whose lResults is
		// null add nothing.
		final List<DeviceActionBean> lob = procedureActionElementSupplier.get().stream().filter(el -> el.lResults != null).flatMap(el -> el.lResults.stream()).map(DeviceActionBean.class::cast).collect(Collectors.toList());
		// Beans that have no device actions yet get one synthetic action each, built from the
		// bean's own data.
		this.fillEmptyDeviceActions(lob.stream().filter(el -> el.getDeviceActions() == null || el.getDeviceActions().isEmpty()).collect(Collectors.toList()));
		List<DeviceAction> lDeviceAction = lob.stream().map(DeviceActionBean::getDeviceActions).filter(Objects::nonNull).flatMap(lDeviceActions -> lDeviceActions.stream()).collect(Collectors.toList());

		// Only applies when exactly one action element is selected, its status is set, and its
		// state is 5 or 6.
		if (procedureActionElementSupplier.get().size() == 1 && procedureActionElementSupplier.get().get(0) instanceof ProcedureElementInformationAction &&
				procedureActionElementSupplier.get().get(0).status != null &&
				(procedureActionElementSupplier.get().get(0).status.state == 6 ||
				procedureActionElementSupplier.get().get(0).status.state == 5) &&
				lDeviceAction.size() > 0) {
			// An action whose resultCode is anything other than 1 counts as an error. With none,
			// the element's state is overwritten to 4.
			boolean errors = lDeviceAction.stream().map(action -> action.resultCode).anyMatch(resultCode -> resultCode != 1);
			if (!errors) {
				procedureActionElementSupplier.get().get(0).status.state = 4;
			}
		}
		// When something is selected but nothing has run yet, placeholder actions are built from
		// the macros' commands so the table still lists the devices involved. For example, one
		// selected element whose macro has three commands gives three rows with resultCode -99.
		if (procedureActionElementSupplier.get().size() > 0 && lDeviceAction.isEmpty()) {
			DeviceCommands[] listCommands = procedureActionElementSupplier.get().stream().map(el -> getMacroCommands(el.macroFolder, el.macroName)).flatMap(Stream::of).toArray(DeviceCommands[]::new);
			lDeviceAction = Stream.of(listCommands).map(PanelProcedureExecutor::getDeviceActionCommands).collect(Collectors.toList());
		}
		// An empty list clears the table. Otherwise the table is merged with this list.
		addActionResultConsumer.accept(lDeviceAction);
	}

	/**
	 * Returns the cached action for these commands and always resets its resultCode to -99, which
	 * the renderer draws with the blue icon.
	 */
	private static DeviceAction getDeviceActionCommands(DeviceCommands commands) {
		if (!deviceActionCache.containsKey(commands)) {
			deviceActionCache.put(commands, new DeviceAction(Shared.model.modelDevices.getDevice(commands.deviceIdentifier), Invokes.getParameters("unknown", "sendCommands"), commands));
		}
		deviceActionCache.get(commands).resultCode = -99;
		return deviceActionCache.get(commands);
	}

	/**
	 * Builds the cache key from the two arguments and looks up the macro. When the macro cannot be
	 * fetched it returns an empty array and caches nothing, so the fetch is tried again on the
	 * next call.
	 */
	private static DeviceCommands[] getMacroCommands(final String macroName, final String macroFolder) {
		final String key = macroFolder + "/" + macroName;
		if (!macroCache.containsKey(key)) {
			Optional<DeviceMacro> macroOpt = getMacroWithDataOpt(macroFolder, macroName);
			if (!macroOpt.isPresent()) {
				return new DeviceCommands[0];
			}
			macroCache.put(key, macroOpt.get());
		}
		return macroCache.get(key).lcommand.toArray(new DeviceCommands[0]);
	}

	/**
	 * Builds the diagram and the play/stop bar by pulling private components out of a read-only
	 * procedure editor.
	 */
	private FlatPanel getPanelProcedureExecutor() {
		final FlatPanel panel = new FlatPanel();
		final FlatPanel panel_center = new FlatPanel();

		final PanelProcedureEditorProcedure panelProcedureEditorProcedure = getPanelProcedureEditor(procedure);
		final PanelProcedureEditorProcedureDiagram diagram = getPanelProcedureDiagram(panelProcedureEditorProcedure);
		// The supplier reads the diagram's selection again on every call, so timer always sees the
		// selection of that moment.
		this.procedureActionElementSupplier = getSelectedActionElementsSupplier(diagram);

		panel_center.setRaisedBorder(0, 1, 1, 1);
		panel_center.setLayout(new BorderLayout());
		panel_center.add(diagram, BorderLayout.CENTER);

		// Reads the editor's private button field. If the field cannot be read, Optional.get
		// throws.
		final FlatButton buttonPlay = (FlatButton) getObjectFromReflection("buttonPlay", panelProcedureEditorProcedure, PanelProcedureEditorProcedure.class).get();
		buttonPlay.addActionListener(evt -> {
			// The runnable is looked up when the button is clicked, so it does not matter that the
			// results tab assigns it later.
			clearTableActionResultsRunnable.run();
		});
		// On play, the stored results of every action element in the procedure are discarded and
		// the action cache is emptied, so the next ticks start from fresh placeholders.
		buttonPlay.addActionListener(evt -> procedure.lelement.stream().filter(ProcedureElementInformationAction.class::isInstance).map(ProcedureElementInformationAction.class::cast).forEach(el -> {
			el.lResults = null;
			el.lcommandsResults = null;
			deviceActionCache.clear();
		}));
		buttonPlay.getLook().horizontalAlignment = 0;

		// Once the panel is inside a window, disable play if the window does not allow execution
		new Thread(() -> {
			// The window ancestor is only known once the panel has been added to a window, so this
			// thread blocks until then.
			ArticSwingUtils.waitTo(() -> SwingUtilities.getWindowAncestor(this) != null);

			// The window is cast to IPermission. When it is not executable, every listener on play
			// is removed, including the editor's own, and the button is disabled.
			if (!((IPermission) SwingUtilities.getWindowAncestor(PanelProcedureExecutor.this)).executable()) {
				Stream.of(buttonPlay.getActionListeners()).forEach(buttonPlay::removeActionListener);
				buttonPlay.setEnabled(false);
			}
		}).start();

		final FlatButton buttonStop = (FlatButton) getObjectFromReflection("buttonStop", panelProcedureEditorProcedure, PanelProcedureEditorProcedure.class).get();
		buttonStop.getLook().horizontalAlignment = 0;

		final FlatPanel panel_bottom = new FlatPanel();
		panel_bottom.setPreferredSize(new Dimension(0, 36));
		panel_bottom.setRaisedBorder(1, 1, 0, 1);
		panel_bottom.setLayout(new GridLayout(1, 2));
		panel_bottom.add(ArticSwingUtils.getPanelWithBorders(buttonPlay, ArticSwingUtils.Border.RIGHT));
		panel_bottom.add(ArticSwingUtils.getPanelWithBorders(buttonStop, ArticSwingUtils.Border.LEFT));

		panel.setLayout(new BorderLayout());
		panel.add(panel_center, BorderLayout.CENTER);
		panel.add(panel_bottom, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Takes the diagram out of the editor by reflection and makes it refit its contents whenever
	 * it is resized.
	 */
	public static PanelProcedureEditorProcedureDiagram getPanelProcedureDiagram(final PanelProcedureEditorProcedure panelProcedureEditorProcedure) {
		final PanelProcedureEditorProcedureDiagram diagram = (PanelProcedureEditorProcedureDiagram) getObjectFromReflection("panelProcedureEditorProcedureDiagram", panelProcedureEditorProcedure, PanelProcedureEditorProcedure.class).get();
		diagram.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent e) {
				((PanelProcedureEditorProcedureDiagram) e.getSource()).fit();
			}
		});
		return diagram;
	}

	/**
	 * The editor is switched out of edit mode. Selection callbacks do nothing, and opening a
	 * referenced procedure opens a new executor window for it. If that load fails, the exception
	 * is ignored and no window opens.
	 */
	public static PanelProcedureEditorProcedure getPanelProcedureEditor(final Procedure procedure) {
		final PanelProcedureEditorProcedure panelProcedureEditorProcedure = new PanelProcedureEditorProcedure(null, procedure) {
			@Override
			public void deselection() {
			}

			@Override
			public void loadProcedure(final String folder, final String name) {
				try {
					GuiManager.newTutorExecutorWindow(InvokesTransactions.getProcedure(name, folder));
				} catch (final Exception e) {
				}
			}

			@Override
			public void selection() {
			}
		};
		panelProcedureEditorProcedure.edit(false);
		return panelProcedureEditorProcedure;
	}

	@SuppressWarnings("unchecked")
	private Supplier getSelectedActionElementsSupplier(final PanelProcedureEditorProcedureDiagram diagram) {
		// Reflection uses the diagram's runtime class, and the private list field is read again on
		// every call. Non-action elements are filtered out.
		return () -> {
			return ((List) getObjectFromReflection("seleccionados", diagram).get()).stream().filter(ProcedureElementInformationAction.class::isInstance).map(ProcedureElementInformationAction.class::cast).collect(Collectors.toList());
		};
	}

	@SuppressWarnings("unchecked")
	private FlatPanel getPanelProcedureCommandsResults() {
		final FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter();
		// The result column shows resultCode. MyTableCellRender turns it into an icon.
		tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Result"), "getDeviceAction.resultCode", 0.2f, false, true, SwingConstants.LEFT));
		// The device column calls getDeviceName on this panel for each row.
		tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), this, "getDeviceName", 0.6f, false, true, SwingConstants.LEFT));
		tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Sent"), "getTimesSent", 0.2f, false, true, SwingConstants.LEFT));
		// A hidden, zero-width timestamp column that is still the sort key, so rows stay in
		// ascending result-time order.
		tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Result timestamp"), "getDeviceAction.resultTimestamp", 0.0f, false, false, SwingConstants.LEFT));
		tableResults.initialise();
		tableResults.setFlatCellRender(Shared.getMessage("Result"), new MyTableCellRender(tableResults));
		tableResults.tableData.properties.sortNameColumn = Shared.getMessage("Result timestamp");
		tableResults.tableData.properties.sortAscendent = true;
		tableResults.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableResults.addFlatTableListener(new MyFlatTableListener());
		tableResults.setEditable(false);
		tableResults.allowEditing(false);

		final PanelActionResultInformation actionResultInformation = new PanelActionResultInformation(null);
		// Selecting rows updates the detail panel and also selects the matching devices in the
		// tree.
		tableResults.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(actionResultInformation::reload));
		tableResults.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> treeSelectionConsumer.accept(getDevicesFromActions(objects))));
		// Advances the spinner angle while the table is shown in a window
		new Thread(() -> {
			// Polls once a second until the table is inside a window.
			while (SwingUtilities.getWindowAncestor(tableResults) == null) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			// While the table is shown, the angle moves 30 degrees every 100 ms. Twelve steps make
			// one full turn in 1.2 s, for example 330 becomes (330+30)%360 = 0. The thread ends
			// once the table leaves its window.
			while (SwingUtilities.getWindowAncestor(tableResults) != null) {
				ALPHA = (ALPHA + 30) % 360;
				tableResults.repaint();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}).start();

		// Merges incoming actions into the table. If the table holds A and B and the results are B
		// and C, then C is new, B is kept and A is dropped. The table becomes B, C, and C is
		// selected and shown in the detail panel.
		addActionResultConsumer = results -> {
			if (results.isEmpty()) {
				clearTableActionResultsRunnable.run();
				return;
			}
			final List<DeviceAction> lCurrentAction = Stream.of(tableResults.getData()).map(MyDeviceAction.class::cast).map(MyDeviceAction::getDeviceAction).collect(Collectors.toList());
			// Null entries are skipped. An action counts as new only when no existing row wraps an
			// equal action.
			final List<MyDeviceAction> listResult = results.stream().filter(Objects::nonNull).filter(el -> !lCurrentAction.contains(el)).map(el -> actionResultInformation.new MyDeviceAction(el, tableResults)).collect(Collectors.toList());
			// With nothing new, the table is left exactly as it is, stale rows included.
			if (listResult.isEmpty()) {
				return;
			}
			final List<MyDeviceAction> lRows = Stream.of(tableResults.getData()).map(MyDeviceAction.class::cast).filter(row -> results.contains(row.getDeviceAction())).collect(Collectors.toList());
			lRows.addAll(listResult);
			tableResults.tableData.setData((List) lRows);
			final Object[] selectObjects = new Object[] { listResult.get(listResult.size() - 1) };
			actionResultInformation.reload(selectObjects);
			tableResults.setSelectedObjects(selectObjects);
			tableResults.repaint();
			tableResults.scrollRectToSelected();
		};

		final FlatPanel panel = new FlatPanel();
		final FlatSplitPane component = (FlatSplitPane) ArticSwingUtils.getVerticalSplitPane(tableResults, actionResultInformation);
		component.setDividerLocation(0.7);
		panel.setLayout(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
		// Clears both the detail panel and the table rows.
		clearTableActionResultsRunnable = () -> {
			actionResultInformation.reload(new Object[0]);
			tableResults.tableData.clearData();
			tableResults.repaint();
		};
		return panel;
	}

	/**
	 * Shows a spinner placeholder until the device tree has been filled in the background.
	 */
	private FlatPanel getTreeImpliedDevices() {
		final FlatSpinner spinner = new FlatSpinner();
		spinner.setPreferredSize(new Dimension(96, 96));

		final FlatPanel panel = new FlatPanel();
		spinner.startSpinning();
		panel.setLayout(new GridBagLayout());
		panel.add(spinner, new GridBagConstraints());
		final PanelTreeDevices treeDevices = reloadTreeAsync(panel, spinner);
		// Selecting devices in the tree is how row selections in the results table are reflected
		// on the left.
		treeSelectionConsumer = device -> {
			treeDevices.selectDevices(Arrays.asList(device));
		};
		return panel;
	}

	private PanelTreeDevices reloadTreeAsync(final FlatPanel panel, final FlatSpinner spinner) {
		final PanelTreeDevices treeImpliedDevices = new PanelTreeDevices(Shared.getMessage("Implied devices"));
		// Devices are gathered on a background thread, and the result is applied on the Swing
		// thread.
		CompletableFuture.supplyAsync(() -> getImpliedDevices(procedure)).whenComplete((lImpliedDevices, error) -> SwingUtilities.invokeLater(() -> {
			try {
				// On failure the trace is printed and the tree stays empty. The finally block
				// still swaps the spinner for the tree.
				if (error != null) {
					error.printStackTrace();
					return;
				}
				// Warns once if any device has a status value of 7.
				if (getOfflineDeviceOpt(lImpliedDevices).isPresent()) {
					showWarningOfflineDevices();
				}
				treeImpliedDevices.reload(lImpliedDevices);
				treeImpliedDevices.treeFilter.tree.expandAll();
			} finally {
				// This runs in every case, so the spinner is always replaced by the tree and
				// disposed.
				panel.remove(spinner);
				panel.setLayout(new BorderLayout());
				panel.add(treeImpliedDevices, BorderLayout.CENTER);
				panel.revalidate();
				panel.repaint();
				spinner.dispose();
			}
		}));
		return treeImpliedDevices;
	}

	public void showWarningOfflineDevices() {
		FlatDialog.showDialog((ArticWindow) SwingUtilities.getWindowAncestor(this), Shared.getMessage("Warning"), Shared.getMessage("One or more devices implied in this procedure are currently offline"), true, (byte) 0);
	}

	private Optional getOfflineDeviceOpt(final List<Object> lImpliedDevices) {
		// Casts each element to Device and reads its status through a DeviceStatus cast.
		return lImpliedDevices.stream().map(Device.class::cast).filter(device -> ((DeviceStatus) device.getDeviceStatus()).status == 7).findAny();
	}

	@SuppressWarnings("unchecked")
	private List<Object> getImpliedDevices(final Procedure procedure) {
		// Widens the device list to List<Object> for the tree's reload call.
		return (List<Object>) (List) getImpliedDevices(Optional.of(procedure), new ArrayList<Device>());
	}

	@SuppressWarnings("unchecked")
	private List<Device> getImpliedDevices(final Optional<Procedure> procedureOpt, final List<Device> lDevice) {
		if (!procedureOpt.isPresent()) {
			return lDevice;
		}
		final List<ProcedureElementInformationAction> lActions = getInnerActionElements(procedureOpt.get());
		final List<ProcedureElementInformationProcedure> lProcedures = getInnerProcedureElements(procedureOpt.get());
		lActions.stream().forEach(e -> {
			lDevice.addAll(getMacroImpliedDevices(getMacroWithDataOpt(e)));
		});
		lProcedures.stream().forEach(e -> {
			// The recursive call's return value is ignored. It works because the shared lDevice
			// list collects the devices.
			getImpliedDevices(getProcedureWithDataOpt(e.procedure), lDevice);
		});
		// Removes duplicates through a Set, using Device equality. The resulting order is not
		// defined.
		return lDevice.stream().collect(Collectors.toSet()).stream().collect(Collectors.toList());
	}

	/**
	 * Fetches the macro an action element points to. Any failure gives an empty Optional.
	 */
	private Optional<DeviceMacro> getMacroWithDataOpt(final ProcedureElementInformationAction action) {
		Optional macroOpt = Optional.empty();
		try {
			macroOpt = Optional.of(InvokesTransactions.getMacro(action.macroName, action.macroFolder));
		} catch (final Exception e) {
		}
		return macroOpt;
	}

	/**
	 * Fetches the full procedure by name and folder. Any failure gives an empty Optional.
	 */
	private static Optional<Procedure> getProcedureWithDataOpt(final Procedure procedure) {
		Optional opt = Optional.empty();
		try {
			opt = Optional.of(InvokesTransactions.getProcedure(procedure.name, procedure.folder));
		} catch (final Exception e) {
		}
		return opt;
	}

	/**
	 * Fetches a macro for the two strings in the order given. Any failure gives an empty Optional.
	 */
	private static Optional<DeviceMacro> getMacroWithDataOpt(final String folder, final String name) {
		Optional opt = Optional.empty();
		try {
			opt = Optional.of(InvokesTransactions.getMacro(folder, name));
		} catch (final Exception e) {
		}
		return opt;
	}

	private List<ProcedureElementInformationProcedure> getInnerProcedureElements(final Procedure procedure) {
		return procedure.lelement.stream().filter(ProcedureElementInformationProcedure.class::isInstance).map(ProcedureElementInformationProcedure.class::cast).collect(Collectors.toList());
	}

	private List<ProcedureElementInformationAction> getInnerActionElements(final Procedure procedure) {
		return procedure.lelement.stream().filter(ProcedureElementInformationAction.class::isInstance).map(ProcedureElementInformationAction.class::cast).collect(Collectors.toList());
	}

	/**
	 * Maps each macro command's device identifier to the device in the shared model. An empty
	 * Optional gives an empty list.
	 */
	private List<Device> getMacroImpliedDevices(final Optional<DeviceMacro> deviceMacroOpt) {
		final List<Device> lDevice = new ArrayList<>();
		deviceMacroOpt.ifPresent(macro -> {
			lDevice.addAll(macro.lcommand.stream().map(command -> command.deviceIdentifier).map(Shared.model.modelDevices::getDevice).collect(Collectors.toList()));
		});
		return lDevice;
	}

	/**
	 * Reads a private field declared directly on objClass, not inherited. A missing field or a
	 * failed read gives an empty Optional instead of an exception.
	 */
	private static <T> Optional<T> getObjectFromReflection(final String objectName, final Object obj, final Class objClass) {
		Optional objectOpt = Optional.empty();
		try {
			final Field field = objClass.getDeclaredField(objectName);
			field.setAccessible(true);
			objectOpt = Optional.of(field.get(obj));
		} catch (final Exception e) {
		}
		return objectOpt;
	}

	private <T> Optional<T> getObjectFromReflection(final String objectName, final Object obj) {
		return getObjectFromReflection(objectName, obj, obj.getClass());
	}

	/**
	 * Called for each table row. It looks the row's device up in the shared model by identifier
	 * and shows its text form.
	 */
	public Object getDeviceName(final Object obj) {
		return Shared.model.modelDevices.getDevice(((MyDeviceAction) MyDeviceAction.class.cast(obj)).getDeviceAction().deviceInformation.getIdentifier()).toString();
	}

	private Device[] getDevicesFromActions(final Object[] objects) {
		// A null or empty selection gives null rather than an empty array.
		if (objects == null || objects.length < 1) {
			return null;
		}
		final MyDeviceAction[] actions = Stream.of(objects).map(MyDeviceAction.class::cast).toArray(MyDeviceAction[]::new);
		return Stream.of(actions).map(action -> action.getDeviceAction().deviceInformation.getIdentifier()).map(Shared.model.modelDevices::getDevice).toArray(Device[]::new);
	}

	/**
	 * Builds a standalone diagram for a procedure. If the procedure cannot be fetched, an
	 * exception panel is returned with %1 in the message replaced by the procedure name.
	 */
	public static JComponent getProcedureDiagram(final Procedure procedure) {
		final Optional<Procedure> procedureData = getProcedureWithDataOpt(procedure);
		if (!procedureData.isPresent()) {
			return new ArticExceptionPanel(Shared.getMessage("Procedure cannot be loaded"), new Exception("Procedure %1 could not be retrieved from database".replace("%1", procedure.name)));
		}
		final PanelProcedureEditorProcedure editorProcedure = getPanelProcedureEditor(procedureData.get());
		return getPanelProcedureDiagram(editorProcedure);
	}

	/**
	 * Does nothing on any table event. Selection handling comes from the other listeners added to
	 * the table.
	 */
	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void doubleClick(final Object[] objects) {
		}

		@Override
		public void selection(final Object[] objects) {
		}

		@Override
		public void modified(final Object object) {
		}

		@Override
		public void add(final int index) {
		}

		@Override
		public void delete(final Object[] objects, final KeyEvent evt) {
		}

		@Override
		public void button(final Object source, final Object[] objects) {
		}
	}

	/**
	 * Small square status icons, loaded once for all renderers.
	 */
	protected static final ImageIcon iconMagenta = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-magenta.png");
	protected static final ImageIcon iconGreen = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-green.png");
	protected static final ImageIcon iconRed = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-red.png");
	protected static final ImageIcon iconBlue = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-blue.png");
	protected static final ImageIcon iconSend = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("general.selection.color"), 15, Resources.getResourceURL("data/art.client/icons/16x16/right-arrow.png")));

	/**
	 * Gives each bean a single action: a serialized deep copy of its base action, stamped with the
	 * current time as both request and result time. Its name, commands and command class name are
	 * written into private fields by reflection, then it is appended to the bean's list.
	 */
	private void fillEmptyDeviceActions(final List<DeviceActionBean> beans) {
		for (final DeviceActionBean bean : beans) {
			final DeviceAction baseAction = (DeviceAction) Serialization.clone(bean.getDeviceAction());
			baseAction.requestTimestamp = System.currentTimeMillis();
			baseAction.resultTimestamp = baseAction.requestTimestamp;

			ArticSwingUtils.Reflection.setValue("actionName", baseAction, bean.getActionName());
			ArticSwingUtils.Reflection.setValue("action", baseAction, bean.getDeviceCommands());
			ArticSwingUtils.Reflection.setValue("actionClassType", baseAction, bean.getDeviceCommands().getClass().getName());

			bean.getDeviceActions().add(baseAction);
		}
	}

	/**
	 * Draws the result column as an icon only. Running actions get an animated spinner built from
	 * the current angle.
	 */
	private class MyTableCellRender extends FlatCellRender {
		private int				lastAlpha	= 0;
		private ImageIcon		spinnerIcon	= null;
		private Color			color		= FlatGUI.lookDesign.getColor("spinner.color.foreground");
		private FlatLabel		flatLabel;
		private FlatLabel		flatLabelSelected;

		/**
		 * Prepares one label for normal rows and one for selected rows, each copying the table's
		 * cell look and centred.
		 */
		public MyTableCellRender(final FlatTable flatTable) {
			super(flatTable);

			this.flatLabel = new FlatLabel();
			this.flatLabel.getLook().font = flatTable.getLook().cellFont;
			this.flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			this.flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			this.flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			this.flatLabel.getLook().horizontalAlignment = 0;

			this.flatLabelSelected = new FlatLabel();
			this.flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			this.flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			this.flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			this.flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			this.flatLabelSelected.getLook().horizontalAlignment = 0;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The label carries only an icon. Unselected cells draw the spinner on white, and
			// selected cells use the selection background.
			final FlatLabel labelOutput = isSelected ? this.flatLabelSelected : this.flatLabel;
			labelOutput.setIcon(getActionResultImage(value, isSelected ? labelOutput.getLook().colorBackground : Color.white, isSelected));
			return labelOutput;
		}

		/**
		 * Draws eight dots on a 36x36 canvas centred at 18,18 on an orbit of radius 14 (16 - 2 at
		 * scale 1). Starting at the current angle they are spaced 30 degrees apart, with diameters
		 * rising from 2.5 to 6. Any drawing exception is ignored.
		 */
		public void paintSpinner(final Graphics g, final Color backgroundColor) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				// Inicializamos
				RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setRenderingHints(hints);
				// Pintamos el background
				g2.setColor(backgroundColor);
				g2.fillRect(0, 0, 36, 36);

				// En posición 18,18 va el centro del círculo
				int X = 0;
				int Y = 0;
				// Calculamos parámetros (Centro, orbita, tamaño máximo circulo, angulo)
				double alpha = ALPHA;
				double scale = Math.min(1, 1);
				double R = 16 * scale - (2 * scale);
				// Trasladamos el origen al centro del componente
				g2.translate(18, 18);
				// Dibujamos el spinner
				for (int i = 0; i < 8; i++) {
					// Calculamos el tamaño y la posición de este círculo
					double r = (5 + i) * scale / 2d;
					double x = X + Math.cos(Math.toRadians(alpha)) * R;
					double y = Y + Math.sin(Math.toRadians(alpha)) * R;
					g2.setColor(color);
					g2.fill(new Ellipse2D.Double(x - r / 2d, y - r / 2d, r, r));

					alpha = alpha + 30d;
				}
			} catch (final Exception e) {
			}
		}

		/**
		 * Any value that is not a Byte gets magenta. Otherwise 1 is green, 2 is red, -99 and 3 are
		 * blue, -3 is the spinner, and anything else is magenta.
		 */
		private ImageIcon getActionResultImage(final Object value, final Color color, final boolean selected) {
			if (!(value instanceof Byte)) {
				return iconMagenta;
			}
			switch ((Byte) value) {
				case -99: return iconBlue;
				case -3: return generateSpinnerIcon(color, selected);
				case 1: return iconGreen;
				case 2: return iconRed;
				case 3: return iconBlue;
				default: return iconMagenta;
			}
		}

		/**
		 * The cached icon is rebuilt only when the angle has changed. Selected cells always get a
		 * fresh icon on the selection colour that is not cached, so the cached icon keeps its
		 * white background.
		 */
		private ImageIcon generateSpinnerIcon(final Color color, final boolean selected) {
			final int size = 36;
			if (spinnerIcon == null || this.lastAlpha != ALPHA || selected) {
				if (!selected) {
					this.lastAlpha = ALPHA;
				}
				final BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.createGraphics();
				paintSpinner(g, color);
				g.dispose();
				if (selected) {
					return new ImageIcon(resize(img, 16, 16));
				}
				spinnerIcon = new ImageIcon(resize(img, 16, 16));
			}
			return spinnerIcon;
		}

		/**
		 * Scales the 36-pixel image smoothly down to the requested size in an ARGB image.
		 */
		public BufferedImage resize(final BufferedImage img, final int newW, final int newH) {
			Image tmp = img.getScaledInstance(newW, newH, Image.SCALE_SMOOTH);
			BufferedImage dimg = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_ARGB);

			Graphics2D g2d = dimg.createGraphics();
			g2d.drawImage(tmp, 0, 0, null);
			g2d.dispose();
			return dimg;
		}
	}

}
