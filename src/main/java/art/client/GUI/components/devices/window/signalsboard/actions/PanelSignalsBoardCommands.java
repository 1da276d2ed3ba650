/*
 * Builds a Swing panel for composing output-signal commands for a signals board device. initialise
 * lays out an Actions column holding a single Outputs toggle button, and a right-hand area with a
 * top slot and an SVG preview below it. Clicking Outputs fills the top slot with an editable table
 * built from the device status outputs. Each editor's listener writes into mOutputValues, keyed by
 * raw signal name. fillCommands turns that map into SignalCommand entries just before sendActions
 * hands off to the superclass. The constructors must run initialise before loadCommands, because
 * loadCommands uses the map and button created there.
 */
package art.client.GUI.components.devices.window.signalsboard.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.signalsboard.commands.SignalCommand;
import art.library.model.devices.signalsboard.status.SignalStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSignalsBoardCommands extends PanelDeviceCommands {
	/**
	 * Pending value per raw signal name, as text. It is shared by reference with every editor
	 * listener and seeded from loaded commands and device status.
	 */
	private Map<String, String> mOutputValues;

	private FlatToggleButton 			buttonOutputs;
	private FlatPanel					panel_top;

	/********************************************************************/

	public PanelSignalsBoardCommands(SignalsBoard signalsBoard)  {
		// Delegates to the four-argument constructor, so loadCommands runs and the Outputs table
		// is shown at once.
		this(signalsBoard, new SignalsBoardCommands(), null, null);
	}

	public PanelSignalsBoardCommands(SignalsBoard signalsBoard, SignalsBoardCommands commands)  {
		this(signalsBoard, commands, null, null);
	}

	/**
	 * Unlike the other constructors, this one never calls loadCommands, so the top slot stays
	 * empty until the user clicks Outputs. A null commands argument is replaced by an empty
	 * SignalsBoardCommands.
	 */
	public PanelSignalsBoardCommands(SignalsBoard signalsBoard, DeviceCommands commands)  {
		super(signalsBoard, commands != null ? commands : new SignalsBoardCommands(), null, null);

		initialise();
		reload();
	}

	public PanelSignalsBoardCommands(
			SignalsBoard signalsBoard, 
			SignalsBoardCommands commands, 
			FlatTableVerticalFilter tableResults,
			FlatTabbedPane flatTabbedPane
			)  {
		super(signalsBoard, commands, tableResults, flatTabbedPane);

		initialise();
		reload();
		loadCommands(commands);
	}

	/********************************************************************/

	private void loadCommands(DeviceCommands commands) {
		SignalsBoardCommands signalsBoardCommands = (SignalsBoardCommands) commands;
		// Loaded values go into the map first. getPanelOutputs only seeds a key when it is absent,
		// so these values win over the device status values.
		if (signalsBoardCommands.signals != null) {
			signalsBoardCommands.signals.forEach(signal -> {
				String s = mOutputValues.put(signal.name, signal.value);});
		}
		// Fires the listener programmatically, which builds and shows the outputs table.
		buttonOutputs.doClick();
	}

	/********************************************************************/

	@Override
	public void initialise()  {
		super.initialise();

		// Recreated on each initialise, so values entered before a re-initialise are dropped.
		mOutputValues = new HashMap<>();

		FlatPanel panel_right = new FlatPanel(); 
		panel_top 	= new FlatPanel();
		panel_top.setRaisedBorder(0, 0, 1, 0);
		panel_top.setLayout(new BorderLayout());

		// Assigns the inherited SVG preview field and reloads it immediately.
		panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
		panelDeviceCommandsGeneralSvg.setRaisedBorder(1, 0, 0, 0);
		panelDeviceCommandsGeneralSvg.reload();
		
		panel_right.setLayout(new BorderLayout());			
		panel_right.add(panel_top, BorderLayout.NORTH);
		panel_right.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);

		FlatPanel panelLeft = new FlatPanel();
		// getWidth() may still be 0 before layout. The resize listener below keeps the left column
		// at a quarter of the width, for example 200 px for an 800 px panel.
		panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
		
		addComponentListener(new ComponentAdapter() {
	        public void componentResized(ComponentEvent e) {
				try {
		            panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
		            panelLeft.revalidate();
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
	        }
		});
		
		FlatPanel panelLeftButtonsContainer = new FlatPanel();

		FlatPanel panelTitlePosition = new FlatPanel();
		panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
		panelTitlePosition.setLayout(new BorderLayout());

		FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
		panelTitlePosition.add(title, BorderLayout.CENTER);
		panelTitlePosition.setPreferredSize(new Dimension(0, 28));
		panelTitlePosition.revalidate();

		FlatPanel panelButtonPosition = new FlatPanel();
		panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
		// Six equal grid rows with one button added, so Outputs takes a sixth of the column
		// height.
		panelButtonPosition.setLayout(new GridLayout(6, 1));

		MyActionListener listener = new MyActionListener();

		buttonOutputs = new FlatToggleButton(Shared.getMessage("Outputs"));
		buttonOutputs.setName("SET_OUTPUTS");
		buttonOutputs.addActionListener(listener);

		// Inside a ButtonGroup, clicking the already selected toggle does not deselect it.
		ButtonGroup group = new ButtonGroup();
		group.add(buttonOutputs);

		panelButtonPosition.add(getPanelButton(buttonOutputs));

		panelButtonPosition.setPreferredSize(new Dimension(0, 0));

		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

		panelLeft.setLayout(new GridLayout(1, 1));			
		panelLeft.add(panelLeftButtonsContainer);

		setLayout(new BorderLayout());			
		add(panelLeft, BorderLayout.WEST);
		add(panel_right, BorderLayout.CENTER);
	}

	@Override
	public void fillCommands() {
		// Rebuilds the signals list from scratch on each call. Null or empty values are skipped,
		// so {A:"1", B:""} yields a single command for A. Order follows HashMap iteration, not
		// table order.
		SignalsBoardCommands commands = (SignalsBoardCommands) getDeviceCommands();
		commands.signals = new ArrayList<SignalCommand>();

		mOutputValues.keySet().stream()
		.filter(x -> (mOutputValues.get(x) != null && !mOutputValues.get(x).isEmpty()))
		.forEach(x -> {
			SignalCommand signalCommand = new SignalCommand();
			signalCommand.name 	= x;
			signalCommand.value = mOutputValues.get(x);
			commands.signals.add(signalCommand);
		});
	}

	@Override
	public void timer() {
		// The preview field is only assigned in initialise, so the null check covers ticks
		// arriving before that.
		if (panelDeviceCommandsGeneralSvg  != null)
			panelDeviceCommandsGeneralSvg.timer();
	};

	@Override
	public void sendActions() {
		// Copies the latest edits into the commands object before the superclass sends it.
		fillCommands();
		super.sendActions();
	}

	public void setOutput(Object obj) {
	}

	/********************************************************************/

	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Dispatches on the component name set in initialise. Any other name throws
			// IllegalArgumentException.
			String buttonName = ((FlatToggleButton) e.getSource()).getName();

			SignalsBoardCommands commands = (SignalsBoardCommands) getDeviceCommands();

			// Clears the slot so repeated clicks replace the table instead of stacking copies. The
			// table is rebuilt from the current status each time.
			panel_top.removeAll();
			panel_top.revalidate();

			switch (buttonName) {
			case "SET_OUTPUTS": 			
				panel_top.add(getPanelOutputs(), BorderLayout.CENTER);				
				panelDeviceCommandsGeneralSvg.reload();
				panel_top.repaint(); 
				break;
			default:
				throw new IllegalArgumentException();					
			}
		}
	}

	private FlatPanel getPanelOutputs() {
		FlatPanel 	panel 	= new FlatPanel();

		FlatTableInput tableInputOutputs = new FlatTableInput(200);

		// Walks every output group with non-null signals. For each signal it adds a row, seeds the
		// map with the status value only if no value is present yet, then shows the map's value in
		// the editor.
		if (((SignalsBoard) device).getDeviceStatus().outputs != null) {

			((SignalsBoard) device).getDeviceStatus().outputs.stream()
			.filter(x -> x.signals != null)
			.forEach(x -> {

				x.signals.forEach(y -> {
					addTableRow(tableInputOutputs, y, mOutputValues);
					if (!mOutputValues.containsKey(y.name))
						mOutputValues.put(y.name, y.value);
					setValue(tableInputOutputs, y, mOutputValues.get(y.name));
				});

			});
		}

		tableInputOutputs.revalidate();
		tableInputOutputs.setEditable(true);

		panel.setLayout(new BorderLayout());
		panel.add(new FlatTitle(Shared.getMessage("Outputs"), 26), BorderLayout.NORTH);
		panel.add(tableInputOutputs.getScrollPane(), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Format codes choose the editor: 0 and 1 text, 2, 3 and 6 numeric, 4 checkbox, 5 date picker.
	 * Any other code adds no row, and setValue then finds nothing to fill.
	 */
	private static void addTableRow(FlatTableInput table, SignalStatus signal, Map<String, String> mapValues) {
		switch (signal.format) {

		case 0:
		case 1:
			addTableRowText 	(table, signal, mapValues);
			break;

		case 2:
		case 3:
		case 6:
			addTableRowNumeric 	(table, signal, mapValues);
			break;

		case 4:
			addTableRowBoolean 	(table, signal, mapValues);
			break;

		case 5:
			addTableRowDatetime 	(table, signal, mapValues);
			break;
		}
	}

	private static void setValue(FlatTableInput table, SignalStatus signal, String value) {
		// Values are normalised by parsing. Formats 2 and 6 go through Long, so "42" stays "42".
		// Format 3 goes through Double, so "5" becomes "5.0". Any parse failure, such as null or
		// "abc", is swallowed and leaves the editor at its default.
		try {

			switch (signal.format) {

			case 0:
			case 1:
				table.setValue			(Shared.getMessage(signal.name), value);
				break;

			case 2:
			case 6:
				table.setValue			(Shared.getMessage(signal.name), String.valueOf(Long.valueOf(value)));
				break;

			case 3:
				table.setValue			(Shared.getMessage(signal.name), String.valueOf(Double.valueOf(value)));
				break;

			case 4:
				table.setValue			(Shared.getMessage(signal.name), Boolean.valueOf(value));
				break;

			case 5:
				// Rows are looked up by the translated label, the same key used when the row was
				// added.
				FlatDatePicker datePicker = (FlatDatePicker) table.getComponentValue(Shared.getMessage(signal.name));
				datePicker.setTimestamp(Long.valueOf(value));
				break;
			}
		}
		catch(Exception e) {
		}
	}
	private static void addTableRowDatetime(FlatTableInput table, SignalStatus signal, Map<String, String> mapValues) {
		// Only timeChanged records anything, storing the timestamp as a decimal string that
		// setValue parses back with Long.valueOf.
		FlatDatePicker datePicker = new FlatDatePicker((byte) 0, 2, true, false);

		datePicker.addListener(datePicker.new DatePickerListener() {

			@Override
			public void time(long timestamp) {

			}

			@Override
			public void timeChanged(long timestamp) {
				mapValues.put(signal.name, String.valueOf(timestamp));
			}

			@Override
			public void search(long timestamp) {

			}
		});
		table.addComponent(Shared.getMessage(signal.name), datePicker);
	}

	private static void addTableRowText(FlatTableInput table, SignalStatus signal, Map<String, String> mapValues) {
		// The table keys the row by translated label. The component is named with the raw signal
		// name so its listener writes under the same key as mOutputValues.
		table.addTextField(Shared.getMessage(signal.name), 22);

		((FlatTextField) table.getComponentValue(Shared.getMessage(signal.name))).setName(signal.name);
		((FlatTextField) table.getComponentValue(Shared.getMessage(signal.name))).addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				FlatTextField flatTextField = (FlatTextField) e.getSource();
				// keyTyped fires before the character reaches the field, so the typed char is
				// appended to the current text. For example, "12" plus '3' stores "123".
				mapValues.put(flatTextField.getName(), flatTextField.getText() + e.getKeyChar());
			}
		});
	}

	private static void addTableRowNumeric(FlatTableInput table, SignalStatus signal, Map<String, String> mapValues) {
		// Builds a numeric field instead of plain text. Its listener below stores text the same
		// way as addTableRowText.
		table.addNumericTextField(Shared.getMessage(signal.name), 0.0, 0.0, 22);

		// A units label is attached only when units are non-empty.
		if (signal.units != null && !signal.units.isEmpty())
			table.setMeasurementUnits(
					Shared.getMessage(signal.name), 
					Shared.getMessage(signal.units), 
					75, 
					2
					);

		((FlatTextField) table.getComponentValue(Shared.getMessage(signal.name))).setName(signal.name);
		((FlatTextField) table.getComponentValue(Shared.getMessage(signal.name))).addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				FlatTextField flatTextField = (FlatTextField) e.getSource();
				// Same append-before-insert logic as the text row, keyed by raw signal name.
				mapValues.put(flatTextField.getName(), flatTextField.getText() + e.getKeyChar());
			}
		});
	}

	private static void addTableRowBoolean(FlatTableInput table, SignalStatus signal, Map<String, String> mapValues) {
		table.addCheckBox(
				Shared.getMessage(signal.name), 
				Shared.getMessage("Yes"), 
				Shared.getMessage("No")
				);

		((FlatCheckBox) table.getComponentValue(Shared.getMessage(signal.name))).setName(signal.name);
		((FlatCheckBox) table.getComponentValue(Shared.getMessage(signal.name))).addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				FlatCheckBox cbox = (FlatCheckBox) e.getSource();
				// Stores "true" or "false", which setValue reads back through Boolean.valueOf.
				mapValues.put(cbox.getName(), String.valueOf(cbox.isSelected()));
			}
		});
	}

	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();

		button.getLook().horizontalAlignment = SwingUtilities.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		// The unselected background is a brightened variant of the selected colour, so the button
		// stands out while still differing from its selected state.
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();			

		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);

		return panel;
	}

}
