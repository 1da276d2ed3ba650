/*
 * Builds a Swing panel for composing commands for a variable message sign. A left column of toggle
 * buttons picks one action, and a CardLayout in the centre shows the editor card for that action.
 * The turn-on and configuration cards write into their own VmsGeneralCommands objects
 * (messageVmsCommands and configVmsCommands) through bound table fields, sliders and listeners,
 * while a grid of PanelMessage views holds the message sequence. getCommands copies the values of
 * the selected action into the shared vmsCommands object given to the constructor. sendActions
 * then compares that result with an untouched default object before the caller uses it. The number
 * of message panels follows currentLayoutMessage and is rebuilt whenever the layout changes.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelMessage;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelVmsGeneralCommandsMessages extends ArticPanel {

	/**
	 * Selects which commands object a brightness panel from getPanelBrigthness writes to. MESSAGE
	 * targets messageVmsCommands and also tracks currentBrightNess; CONFIGURATION targets
	 * configVmsCommands.
	 */
	enum CommandsMode {
		MESSAGE, CONFIGURATION
	}

	private VmsGeneral vmsGeneral = null;
	/**
	 * One PanelMessage per visible message slot, rebuilt by reloadLayoutPanelCenterMessages. A
	 * panel's position in the list is the message index passed to the listener.
	 */
	public List<PanelMessage> lpanelMessage = null;
	/**
	 * Last message panel whose button was clicked; it is set only in the button listener added to
	 * each panel.
	 */
	private PanelMessage panelMessageSelected = null;
	public FlatTableInput tableCommands = null;
	private PanelVmsMessagesListener listener = null;
	public FlatToggleButton buttonMessage;
	public FlatToggleButton buttonReset;
	public FlatToggleButton buttonConfiguration;
	public FlatToggleButton buttonTurnOff;
	public FlatToggleButton buttonLayoutMessages;
	public FlatToggleButton buttonLiberate;
	private ActionListener listenerButtonsActions = null;
	/**
	 * Name of the card currently shown. getCommands dispatches on it, so it must stay one of the
	 * card names used in initialise.
	 */
	private String selectedButton;
	private FlatPanel panelGeneral;
	private FlatPanel panelCenterMessages;
	/**
	 * Shared output object: getCommands clears and refills it, and sendActions reads it.
	 * initialise creates it when the constructor receives null.
	 */
	private VmsGeneralCommands vmsCommands;
	/**
	 * Values edited on the configuration card; rows that are unchecked store -1 here.
	 */
	private VmsGeneralCommands configVmsCommands = new VmsGeneralCommands();
	/**
	 * Values edited on the turn-on card. The brightness slider and table row are bound to it, and
	 * its sequence is trimmed to the layout size.
	 */
	public VmsGeneralCommands messageVmsCommands = new VmsGeneralCommands();
	/**
	 * A freshly constructed commands object that is only read here. It supplies the brightness for
	 * unchecked rows and is the baseline sendActions compares against to detect that nothing was
	 * chosen.
	 */
	private VmsGeneralCommands defaultCommands = new VmsGeneralCommands();
	private FlatToast toast = new FlatToast();
	public FlatTableInput tableCommandsMessages;
	// current message layout type
	private int currentLayoutMessage = 2;
	/**
	 * Last value of the turn-on brightness slider; sendActions uses it in place of the stored
	 * brightness while manual brightness is active.
	 */
	private int currentBrightNess;
	/**
	 * Table of the turn-off card; it holds only the turn-off priority combo.
	 */
	private FlatTableInput table1;

	/**
	 * Creates a new panel.
	 *
	 * @param vmsGeneral   {@link VmsGeneral}
	 * @param vmsCommands  {@link VmsGeneralCommands}
	 * @param listener     {@link PanelVmsMessagesListener}
	 */
	public PanelVmsGeneralCommandsMessages(VmsGeneral vmsGeneral, VmsGeneralCommands vmsCommands, PanelVmsMessagesListener listener) {
		super();

		this.vmsGeneral = vmsGeneral;
		this.vmsCommands = vmsCommands;
		// The listener is stored before initialise so the message panels built there receive it.
		setListener(listener);
		initialise();
	}

	/**
	 * Set new layout message
	 *
	 * @param newLayoutMessage
	 */
	public void setCurrentLayoutMessage(int newLayoutMessage) {
		// Rebuilding creates new PanelMessage instances and refills them from
		// messageVmsCommands.sequence. Values outside 1 to 4 make the rebuild throw
		// AssertionError.
		currentLayoutMessage = newLayoutMessage;
		reloadLayoutPanelCenterMessages(currentLayoutMessage);
	}

	/**
	 * initialise
	 */
	public void initialise() {
		// A null argument gets a fresh object, so the later clear and field writes have a target.
		if (vmsCommands == null) {
			vmsCommands = new VmsGeneralCommands();
		}

		// Must exist before getPanelMessage runs below, because building the message card fills
		// this list.
		lpanelMessage = new LinkedList<PanelMessage>();

		buttonLayoutMessages = new FlatToggleButton(Shared.getMessage("&Layout messages"));
		buttonLayoutMessages.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/display.png"));
		// Each click builds a new popup offering layouts 1 up to the device's maximumMessages,
		// with the current layout checked.
		buttonLayoutMessages.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				FlatPopupMenu popupLayoutMessages = new FlatPopupMenu();

				for (int layoutMessageIndex = 1; layoutMessageIndex <= vmsGeneral.getDeviceInformation().maximumMessages; layoutMessageIndex++) {
					FlatMenuItemCheck item = new FlatMenuItemCheck(Shared.getMessage(String.valueOf(layoutMessageIndex)));
					// The label shows the multiplier, e.g. x3, while the name holds the bare
					// number that the item listener parses back into the layout.
					item.setText("x" + layoutMessageIndex);
					item.setName(String.valueOf(layoutMessageIndex));
					if (layoutMessageIndex == currentLayoutMessage) {
						item.setSelected(true);
					}
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							FlatMenuItemCheck item = (FlatMenuItemCheck)e.getSource();
							currentLayoutMessage = Integer.parseInt(item.getName());
							reloadLayoutPanelCenterMessages(currentLayoutMessage);
						}
					});
					popupLayoutMessages.add(item);
				}

				// The root is cast to FlatWindow, so the panel has to be shown inside one. The
				// popup appears just below the toolbar button, in window coordinates.
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelVmsGeneralCommandsMessages.this);
				Point p = SwingUtilities.convertPoint(buttonLayoutMessages, 0, buttonLayoutMessages.getY(), window);
				popupLayoutMessages.show(window, p.x, p.y + buttonLayoutMessages.getHeight());
			}
		});

		// Shared by all five action buttons. Each button's name is a card name, so a click
		// switches both the visible card and selectedButton.
		listenerButtonsActions = new ActionListener() {

			/**
			 * invoked when a button is clicked
			 * 
			 * @param event
			 */
			@Override
			public void actionPerformed(ActionEvent event) {
				String buttonSelected = ((FlatToggleButton)event.getSource()).getName();
				showCardPanel(buttonSelected);
			}

		};

		FlatPanel panelLeft = new FlatPanel();
		// The left column takes a quarter of this panel's width. Before layout getWidth() is 0, so
		// the resize listener below recomputes the width.
		panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
		panelLeft.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				try {
					panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
					panelLeft.revalidate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			};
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
		panelButtonPosition.setLayout(new GridLayout(5, 1));
		// The ButtonGroup keeps one action selected at a time. The isSelected checks in
		// getCommandPriority, sendActions and getCommands therefore see a single active action.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonMessage = new FlatToggleButton(Shared.getMessage("Turn on"));
		buttonMessage.setSelected(true);
		buttonMessage.setName("MESSAGE");
		// Matches the preselected Turn on button, so getCommands uses the message card before any
		// click.
		selectedButton = "MESSAGE";
		buttonMessage.addActionListener(listenerButtonsActions);

		buttonConfiguration = new FlatToggleButton(Shared.getMessage("Configuration"));
		buttonConfiguration.setSelected(false);
		buttonConfiguration.setName("CONFIGURATION");
		buttonConfiguration.addActionListener(listenerButtonsActions);

		buttonTurnOff = new FlatToggleButton(Shared.getMessage("Turn Off"));
		buttonTurnOff.setSelected(false);
		buttonTurnOff.setName("TURNOFF");
		buttonTurnOff.addActionListener(listenerButtonsActions);

		buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
		buttonReset.setSelected(false);
		buttonReset.setName("RESET");
		buttonReset.addActionListener(listenerButtonsActions);

		buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate"));
		buttonLiberate.setSelected(false);
		buttonLiberate.setName("LIBERATE");
		buttonLiberate.addActionListener(listenerButtonsActions);

		buttonGroup.add(buttonMessage);
		buttonGroup.add(buttonTurnOff);
		buttonGroup.add(buttonConfiguration);
		buttonGroup.add(buttonReset);
		buttonGroup.add(buttonLiberate);

		// Row order in the five-row grid: Turn on, Turn off, Configuration, Reset, Liberate.
		panelButtonPosition.add(getPanelButton(buttonMessage));
		panelButtonPosition.add(getPanelButton(buttonTurnOff));
		panelButtonPosition.add(getPanelButton(buttonConfiguration));
		panelButtonPosition.add(getPanelButton(buttonReset));
		panelButtonPosition.add(getPanelButton(buttonLiberate));
		panelButtonPosition.setPreferredSize(new Dimension(0, 0));

		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer);

		panelGeneral = new FlatPanel();
		FlatPanel panelMessage = getPanelMessage();
		FlatPanel panelConfiguration = getPanelConfiguration();
		FlatPanel panelOff = getPanelOff();
		// The Reset and Liberate cards have no editor. Choosing them only changes selectedButton
		// and, for Liberate, the button state that getCommands reads.
		FlatPanel panelReset = new FlatPanel();

		// Card names equal the button names, which lets showCardPanel take a button name directly.
		panelGeneral.setLayout(new CardLayout());
		panelGeneral.add(panelMessage, "MESSAGE");
		panelGeneral.add(panelConfiguration, "CONFIGURATION");
		panelGeneral.add(panelOff, "TURNOFF");
		panelGeneral.add(panelReset, "RESET");
		panelGeneral.add(new FlatPanel(), "LIBERATE");
		panelGeneral.setPreferredSize(new Dimension(0, 0));

		setLayout(new BorderLayout());
		add(panelLeft, BorderLayout.WEST);
		add(panelGeneral, BorderLayout.CENTER);
		setRaisedBorder(0, 0, 1, 0);
	}

	/**
	 * shows the card panel of the given action
	 * 
	 * @param card
	 */
	public void showCardPanel(String card) {
		CardLayout cardLayout = (CardLayout)(panelGeneral.getLayout());
		cardLayout.show(panelGeneral, card);

		// The checks use contains and run in this order, so a name holding several keywords maps
		// to the first match. An unknown name leaves selectedButton unchanged, and CardLayout
		// shows no different card.
		if (card.contains("MESSAGE")) {
			selectedButton = "MESSAGE";
		} else if (card.contains("CONFIGURATION")) {
			selectedButton = "CONFIGURATION";
		} else if (card.contains("RESET")) {
			selectedButton = "RESET";
		} else if (card.contains("TURNOFF")) {
			selectedButton = "TURNOFF";
		} else if (card.contains("LIBERATE")) {
			selectedButton = "LIBERATE";
		}
	}

	/**
	 * Creates a panel for the button.
	 *
	 * @return created panel
	 */
	private FlatPanel getPanelButton(FlatToggleButton button) {

		FlatPanel panel = new FlatPanel();
		// Every button gets the same look: centred text, no focus or selected border, and an
		// unselected background a shade brighter than the selected one.
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();

		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);

		return panel;
	}

	/**
	 * Gets priority commands.
	 *
	 * @return priority commands
	 */
	private int getCommandPriority() {
		FlatComboBox flatComboBox = null;

		// The combo comes from whichever of the turn-on or turn-off cards is active; for any other
		// action it stays null.
		if (buttonMessage.isSelected()) {
			flatComboBox = (FlatComboBox)tableCommandsMessages.getComponentValue(Shared.getMessage("Message priority"));
		} else if (buttonTurnOff.isSelected()) {
			flatComboBox = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Turn off priority"));
		}

		if (flatComboBox != null) {
			// Each index maps to 2^(index+3): Low (1) gives 16, Normal 32, High 64, Above high
			// 128, and Maximum (index 5) 256. Index 0, None or unknown, gives 0.
			if (flatComboBox.getSelectedIndex() != 0) {
				return (int)Math.pow(2, flatComboBox.getSelectedIndex() + 3);
			} else {
				return 0;
			}
		} else {
			// With no active priority combo the result is 256, the same value as Maximum.
			return 256;
		}
	}

	/**
	 * sets priority of commands in combo
	 *
	 */
	public void setComboPriority() {
		// Inverse of getCommandPriority, driven by vmsCommands.priority rather than by the combo's
		// current state.
		FlatComboBox flatComboBox = null;

		if (buttonMessage.isSelected()) {
			flatComboBox = (FlatComboBox)tableCommandsMessages.getComponentValue(Shared.getMessage("Message priority"));
		} else if (buttonTurnOff.isSelected()) {
			flatComboBox = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Turn off priority"));
		}

		if (flatComboBox != null) {
			int selectedIndex = 0;

			// Below 256, the loop searches indexes 1 up to the second-to-last for 2^(i+3) equal to
			// the priority, e.g. 32 gives i = 2 (Normal). A value with no match, such as 0 or 48,
			// leaves index 0. Values of 256 and above select the last item.
			if (vmsCommands.priority < 256) {
				for (int i = 1; i < flatComboBox.getItemCount() - 1; i++) {
					if (Math.pow(2, i + 3) == vmsCommands.priority) {
						selectedIndex = i;
						break;
					}
				}
			} else {
				selectedIndex = flatComboBox.getItemCount() - 1;
			}

			flatComboBox.setSelectedIndex(selectedIndex);
		}
	}

	/**
	 * reloads the panel
	 */
	@Override
	public void reload() {
		// not implemented in this panel
	}

	/**
	 * grants the panel
	 */
	@Override
	public void grants() {
		// not implemented in this panel
	}

	/**
	 * panel help
	 */
	@Override
	public void help() {
		// not implemented in this panel
	}

	/**
	 * panel timer
	 */
	@Override
	public void timer() {
		// not implemented in this panel
	}

	/**
	 * prints the panel
	 */
	@Override
	public void print() {
		// not implemented in this panel
	}

	/**
	 * activates the edit mode
	 */
	@Override
	public void edit(boolean modeEdit) {
		// not implemented in this panel
	}

	/**
	 * selection of the panel
	 */
	@Override
	public void selection() {
		// Removing first keeps the layout button from being added twice when selection runs
		// repeatedly. With no window yet nothing is added, and any exception is ignored.
		deselection();
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			if (window == null) {
				return;
			}
			window.addButtonSeparator();
			window.addButtonMenu(buttonLayoutMessages);
		} catch (Exception e) {
		}

	}

	/**
	 * deselection of the panel
	 */
	@Override
	public void deselection() {
		// Any failure, such as a root that is not a FlatWindow, is swallowed, so deselection never
		// interrupts the caller.
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			if (window == null) {
				return;
			}
			window.removeComponentMenu(buttonLayoutMessages);
			window.revalidate();
		} catch (Exception e) {
		}

	}

	/**
	 * Creates a module panel setting.
	 *
	 * @return panel settings
	 */
	private FlatPanel getPanelConfiguration() {

		FlatPanel panelConfiguration = new FlatPanel();
		FlatPanel panelSouthTable = new FlatPanel();
		FlatPanel tablePanel = new FlatPanel();

		// The three slider rows share one pattern. A checkbox toggles the slider, writing the
		// slider value when checked and -1 when unchecked, and setField further down binds the row
		// to the same field of configVmsCommands.
		tableCommands = new FlatTableInput(160);

		/** Timeout field */
		tableCommands.addCheckBoxComponent(Shared.getMessage("Timeout"), new FlatSlider2(0, 255), 22);
		FlatCheckBox timeoutCheckBox = (FlatCheckBox)tableCommands.getComponentName(Shared.getMessage("Timeout"));
		FlatSlider2 timeoutSlider = (FlatSlider2)tableCommands.getComponentValue(Shared.getMessage("Timeout"));
		timeoutSlider.setVisible(false);
		timeoutSlider.setValue(0);
		timeoutCheckBox.setText(Shared.getMessage("Timeout"), Shared.getMessage("Timeout"));
		timeoutSlider.setEditable(true);
		// The timeout slider covers 0 to 255 minutes; the blink sliders below cover 0 to 100
		// seconds.
		tableCommands.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 0);
		timeoutCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!timeoutCheckBox.isSelected()) {
					configVmsCommands.timeout = -1;
					timeoutSlider.setVisible(false);
				} else {
					configVmsCommands.timeout = timeoutSlider.getValue();
					timeoutSlider.setVisible(true);
				}

			}
		});

		/** Blink on field */
		tableCommands.addCheckBoxComponent(Shared.getMessage("Blink on"), new FlatSlider2(0, 100), 22);
		FlatCheckBox blinkOnCheckBox = (FlatCheckBox)tableCommands.getComponentName(Shared.getMessage("Blink on"));
		FlatSlider2 blinkOnSlider = (FlatSlider2)tableCommands.getComponentValue(Shared.getMessage("Blink on"));
		blinkOnSlider.setVisible(false);
		blinkOnSlider.setValue(0);
		blinkOnCheckBox.setText(Shared.getMessage("Blink on"), Shared.getMessage("Blink on"));
		blinkOnSlider.setEditable(true);
		tableCommands.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100, 0);
		blinkOnCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!blinkOnCheckBox.isSelected()) {
					configVmsCommands.blinkOn = -1f;
					blinkOnSlider.setVisible(false);
				} else {
					configVmsCommands.blinkOn = blinkOnSlider.getValue();
					blinkOnSlider.setVisible(true);
				}

			}
		});

		/** Blink off field */
		tableCommands.addCheckBoxComponent(Shared.getMessage("Blink off"), new FlatSlider2(0, 100), 22);
		FlatCheckBox blinkOffCheckBox = (FlatCheckBox)tableCommands.getComponentName(Shared.getMessage("Blink off"));
		FlatSlider2 blinkOffSlider = (FlatSlider2)tableCommands.getComponentValue(Shared.getMessage("Blink off"));
		blinkOffSlider.setVisible(false);
		blinkOffSlider.setValue(0);
		blinkOffCheckBox.setText(Shared.getMessage("Blink off"), Shared.getMessage("Blink off"));
		blinkOffSlider.setEditable(true);
		tableCommands.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100, 0);
		blinkOffCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!blinkOffCheckBox.isSelected()) {
					configVmsCommands.blinkOff = -1f;
					blinkOffSlider.setVisible(false);
				} else {
					configVmsCommands.blinkOff = blinkOffSlider.getValue();
					blinkOffSlider.setVisible(true);
				}

			}
		});

		/** brightness for configuration */
		FlatPanel panelBrigthness = getPanelBrigthness(CommandsMode.CONFIGURATION);

		// The brightness row holds the combo-and-slider panel from getPanelBrigthness. Unchecking
		// hides that panel and restores the default brightness; hiding also triggers the panel's
		// componentHidden handler, which writes -2.
		tableCommands.addComponentCheck(Shared.getMessage("Brightness"), panelBrigthness, 22);
		FlatCheckBox checkbox = (FlatCheckBox)tableCommands.getComponentName(Shared.getMessage("Brightness"));
		checkbox.addActionListener(e -> {
			FlatCheckBox source = (FlatCheckBox)e.getSource();
			if (source.isSelected()) {
				panelBrigthness.setVisible(true);
			} else {
				panelBrigthness.setVisible(false);
				configVmsCommands.brightness = defaultCommands.brightness;
			}
		});
		checkbox.setText(Shared.getMessage("Brightness"), Shared.getMessage("Brightness"));
		checkbox.setName(Shared.getMessage("Brightness"));
		tableCommands.setMeasurementUnits(Shared.getMessage("Brightness"), Shared.getMessage("%"), 100, 0);

		// Binds each row to the field of configVmsCommands named by the string, so each string has
		// to name an existing field.
		tableCommands.setField(Shared.getMessage("Timeout"), configVmsCommands, "timeout");
		tableCommands.setField(Shared.getMessage("Blink on"), configVmsCommands, "blinkOn");
		tableCommands.setField(Shared.getMessage("Blink off"), configVmsCommands, "blinkOff");
		tableCommands.setField(Shared.getMessage("Brightness"), configVmsCommands, "brightness");
		tableCommands.setEditable(true);
		tableCommands.revalidate();

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tableCommands.getScrollPane(), BorderLayout.CENTER);
		panelSouthTable.setLayout(new BorderLayout());
		panelSouthTable.add(tablePanel, BorderLayout.CENTER);

		panelConfiguration.setLayout(new BorderLayout());
		panelConfiguration.add(new FlatTitle(Shared.getMessage("Orders"), 26), BorderLayout.NORTH);
		panelConfiguration.add(panelSouthTable, BorderLayout.CENTER);
		panelConfiguration.setRaisedBorder(0, 0, 1, 0);

		return panelConfiguration;

	}

	/**
	 * gets the brightness panel
	 * 
	 * @param commandsMode
	 * 
	 * @return
	 */
	private FlatPanel getPanelBrigthness(CommandsMode commandsMode) {

		FlatPanel panelBrigthness = new FlatPanel();

		/** Brigthness Slider */
		FlatPanel panelSlider = new FlatPanel();
		FlatSlider2 slider = new FlatSlider2(0, 100);
		// Only the turn-on slider feeds currentBrightNess; the configuration slider has its field
		// binding alone.
		slider.flatSlider.addChangeListener(listener -> {
			if (commandsMode == CommandsMode.MESSAGE) {
				currentBrightNess = slider.getValue();
			}
		});
		slider.setValue(0);
		slider.setEditable(true);
		slider.setVisible(false);
		// This local variable shadows the vmsCommands field. It picks the object the slider binds
		// to, as held when the panel is built.
		VmsGeneralCommands vmsCommands;
		switch (commandsMode) {
			case MESSAGE:
				vmsCommands = messageVmsCommands;
				break;
			case CONFIGURATION:
				vmsCommands = configVmsCommands;
				break;
			default:
				throw new AssertionError();
		}
		slider.setField(vmsCommands, "brightness");

		panelSlider.setLayout(new BorderLayout());
		panelSlider.add(slider, BorderLayout.CENTER);
		panelSlider.setPreferredSize(new Dimension(0, 0));

		/** Brigthness Combo */
		FlatPanel panelCombo = new FlatPanel();
		// Index 0 is Automatic and index 1 is Manual; the handlers below rely on these positions.
		String[] lbrightness = {Shared.getMessage("Automatic"), Shared.getMessage("Manual")};

		FlatComboBox combo = new FlatComboBox();
		combo.addItems(lbrightness);
		combo.addActionListener(e -> {
			FlatComboBox comboBox = (FlatComboBox)e.getSource();
			int value;
			// Manual shows the slider and writes 0. Automatic resets and hides the slider and
			// writes -1 to the mode's commands object.
			if (comboBox.getSelectedIndex() == 1) {
				slider.setVisible(true);
				value = 0;
			} else {
				slider.setValue(0);
				slider.setVisible(false);
				value = -1;
			}
			switch (commandsMode) {
				case MESSAGE:
					messageVmsCommands.brightness = value;
					break;
				case CONFIGURATION:
					configVmsCommands.brightness = value;
					break;
				default:
					throw new AssertionError();
			}
		});
		combo.getLook().border = false;
		combo.revalidate();

		// Visibility of the whole brightness panel also drives the stored value. Showing
		// recomputes it from the combo (the slider value for Manual, -1 for Automatic), and hiding
		// writes -2.
		panelBrigthness.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
				int value;
				if (combo.getSelectedIndex() == 1) {
					value = slider.getValue();
				} else {
					value = -1;
				}
				switch (commandsMode) {
					case MESSAGE:
						messageVmsCommands.brightness = value;
						break;
					case CONFIGURATION:
						configVmsCommands.brightness = value;
						break;
					default:
						throw new AssertionError();
				}
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				switch (commandsMode) {
					case MESSAGE:
						messageVmsCommands.brightness = -2;
						break;
					case CONFIGURATION:
						configVmsCommands.brightness = -2;
						break;
					default:
						throw new AssertionError();
				}
			}
		});

		panelCombo.setLayout(new BorderLayout());
		panelCombo.add(combo, BorderLayout.CENTER);
		// The combo column is fixed at 144 pixels; the slider fills the rest.
		panelCombo.setPreferredSize(new Dimension(144, 0));
		panelCombo.setRaisedBorder(0, 0, 0, 1);

		panelBrigthness.setLayout(new BorderLayout());
		panelBrigthness.add(panelCombo, BorderLayout.WEST);
		panelBrigthness.add(panelSlider, BorderLayout.CENTER);
		// Starts hidden; the table row's checkbox makes it visible.
		panelBrigthness.setVisible(false);

		return panelBrigthness;
	}

	/**
	 * gets the panel of turn off
	 * 
	 * @return
	 */
	private FlatPanel getPanelOff() {
		FlatPanel panelOff = new FlatPanel();
		FlatPanel panelTable = new FlatPanel();

		table1 = new FlatTableInput(175);
		// getCommandPriority turns this list order into powers of two, so entries must not be
		// reordered or inserted. The turn-on card uses the same list.
		List<String> priorities = new ArrayList<>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));
		table1.addComboBox(Shared.getMessage("Turn off priority"), priorities, 26);
		table1.setEditable(true);
		table1.revalidate();

		panelTable.setLayout(new BorderLayout());
		panelTable.add(table1.getScrollPane(), BorderLayout.CENTER);
		panelTable.setRaisedBorder(0, 0, 1, 0);

		panelOff.setLayout(new BorderLayout());
		panelOff.add(panelTable, BorderLayout.NORTH);
		panelOff.add(new FlatPanel(), BorderLayout.CENTER);

		return panelOff;
	}

	/**
	 * Creates a panel message.
	 *
	 * @return panel messages.
	 */
	private FlatPanel getPanelMessage() {

		FlatPanel panelMessage = new FlatPanel();
		FlatTitle titleNorth = new FlatTitle(Shared.getMessage("Configuration"), 26);
		panelCenterMessages = new FlatPanel();
		// panelCenterMessages must be assigned before this call, which fills it with the message
		// panels.
		reloadLayoutPanelCenterMessages(currentLayoutMessage);
		panelCenterMessages.setPreferredSize(new Dimension(0, 0));

		FlatPanel panelTableCommandsMessages = new FlatPanel();
		tableCommandsMessages = new FlatTableInput(160);

		/** Brightness field */

		FlatPanel panelBrigthness = getPanelBrigthness(CommandsMode.MESSAGE);
		tableCommandsMessages.addComponentCheck(Shared.getMessage("Brightness"), panelBrigthness, 22);
		FlatCheckBox checkbox = (FlatCheckBox)tableCommandsMessages.getComponentName(Shared.getMessage("Brightness"));
		// Same behaviour as the configuration brightness row, applied to messageVmsCommands.
		checkbox.addActionListener(e -> {
			FlatCheckBox source = (FlatCheckBox)e.getSource();
			if (source.isSelected()) {
				panelBrigthness.setVisible(true);
			} else {
				panelBrigthness.setVisible(false);
				messageVmsCommands.brightness = defaultCommands.brightness;
			}
		});

		/** message priority */
		List<String> priorities = new ArrayList<>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));
		// getCommandPriority and setComboPriority look this combo up by its label.
		tableCommandsMessages.addComboBox(Shared.getMessage("Message priority"), priorities, 26);

		checkbox.setText(Shared.getMessage("Brightness"), Shared.getMessage("Brightness"));
		checkbox.setName(Shared.getMessage("Brightness"));
		tableCommandsMessages.setMeasurementUnits(Shared.getMessage("Brightness"), Shared.getMessage("%"), 100, 0);
		tableCommandsMessages.addTitle(Shared.getMessage("Messages"), 26);
		// Bound to the brightness field of the messageVmsCommands held at this moment;
		// setMessageVmsCommands rebinds the slider after replacing that object.
		tableCommandsMessages.setField(Shared.getMessage("Brightness"), messageVmsCommands, "brightness");
		tableCommandsMessages.setEditable(true);

		panelTableCommandsMessages.setLayout(new BorderLayout());
		panelTableCommandsMessages.add(tableCommandsMessages.getScrollPane(), BorderLayout.NORTH);
		panelTableCommandsMessages.add(panelCenterMessages, BorderLayout.CENTER);
		panelTableCommandsMessages.setRaisedBorder(0, 0, 0, 1);

		panelMessage.setLayout(new BorderLayout());
		panelMessage.add(titleNorth, BorderLayout.NORTH);
		panelMessage.add(panelTableCommandsMessages, BorderLayout.CENTER);

		return panelMessage;
	}

	/**
	 * Updates table messages with the given commands
	 *
	 * @param messageVmsCommands {@link VmsGeneralCommands}
	 */
	public void setMessageVmsCommands(VmsGeneralCommands messageVmsCommands) {
		// An empty argument is ignored, and the current commands stay in place.
		if (!messageVmsCommands.isEmpty()) {

			this.messageVmsCommands = messageVmsCommands;

			// insert commands timeout
			tableCommandsMessages.setField(Shared.getMessage("Timeout"), messageVmsCommands, "timeout");
			// Reaches the slider by position. The brightness row panel's second child is
			// panelSlider, whose first child is the slider, as built in getPanelBrigthness;
			// changing that layout breaks this lookup.
			FlatPanel parentPanel_1 = (FlatPanel)tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"));
			FlatPanel parentPanel_2 = (FlatPanel)parentPanel_1.getComponents()[1];
			// Insert commands brightness
			((FlatSlider2)parentPanel_2.getComponents()[0]).setField(messageVmsCommands, "brightness");
		}
	}

	/**
	 * Reloads the message panels with the given sequence
	 *
	 * @param sequence list of messages to show
	 */
	public void reloadPanelCenterMessages(List<VmsGeneralCommandsMessage> sequence) {

		// A null or empty sequence leaves the panels untouched. Otherwise every panel is cleared
		// and the first sequence.size() panels receive the messages in order, so the sequence must
		// not be longer than lpanelMessage.
		if (sequence != null && sequence.size() > 0) {

			for (int i = 0; i < lpanelMessage.size(); i++) {
				lpanelMessage.get(i).clearMessage();
			}

			for (int i = 0; i < sequence.size(); i++) {
				lpanelMessage.get(i).setVmsGeneralCommandsMessage(vmsGeneral.getDeviceInformation(), sequence.get(i));
			}
			revalidate();
		}
	}

	/**
	 * reloads the layout of panel messages
	 *
	 * @param layout
	 */
	private void reloadLayoutPanelCenterMessages(int layout) {

		panelCenterMessages.removeAll();
		// Square or wide signs stack messages vertically, and tall signs place them side by side.
		// For example, layout 3 on a 96 x 32 sign gives a 3-row, 1-column grid.
		boolean vmsGeneralWidthBigger = vmsGeneral.getDeviceInformation().width >= vmsGeneral.getDeviceInformation().height;
		switch (layout) {
			case 1:
				panelCenterMessages.setLayout(new GridLayout(1, 1));
				break;
			case 2:
				if (vmsGeneralWidthBigger) {
					panelCenterMessages.setLayout(new GridLayout(2, 1));
				} else {
					panelCenterMessages.setLayout(new GridLayout(1, 2));
				}
				break;
			case 3:
				if (vmsGeneralWidthBigger) {
					panelCenterMessages.setLayout(new GridLayout(3, 1));
				} else {
					panelCenterMessages.setLayout(new GridLayout(1, 3));
				}
				break;
			case 4:
				panelCenterMessages.setLayout(new GridLayout(2, 2));
				break;
			// Layouts other than 1 to 4 are rejected.
			default:
				throw new AssertionError();
		}

		// Drops messages beyond the layout size; e.g. a 4-message sequence under layout 2 keeps
		// the first two. This keeps reloadPanelCenterMessages from indexing past the new panels.
		if (messageVmsCommands != null && messageVmsCommands.sequence != null && messageVmsCommands.sequence.size() > layout) {
			messageVmsCommands.sequence = messageVmsCommands.sequence.subList(0, layout);
		}

		lpanelMessage.clear();

		// The panel count follows the currentLayoutMessage field rather than the layout argument;
		// every caller here passes that field.
		for (int i = 0; i < currentLayoutMessage; i++) {
			lpanelMessage.add(new PanelMessage(this, vmsGeneral.getDeviceInformation(), vmsGeneral.getDeviceInformation().getResolutionWidth(),
					vmsGeneral.getDeviceInformation().getResolutionHeight(), i));
			panelCenterMessages.add(lpanelMessage.get(i));
			lpanelMessage.get(i).buttonMessage.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String buttonName = ((FlatButton)e.getSource()).getName();
					// The button's name carries the panel index, and a missing name falls back to
					// the first panel. An empty message is attached first, so
					// getVmsGeneralCommandsMessage is non-null when the listener opens the panel.
					int messageIndex = buttonName != null ? Integer.parseInt(buttonName) : 0;
					panelMessageSelected = lpanelMessage.get(messageIndex);
					if (panelMessageSelected.getVmsGeneralCommandsMessage() == null) {
						panelMessageSelected.setVmsGeneralCommandsMessage(vmsGeneral.getDeviceInformation(), new VmsGeneralCommandsMessage());
					}
					listener.openVmsMessages(messageIndex);
				}
			});
			lpanelMessage.get(i).setListener(listener);

		}

		// Refills the new panels from the trimmed sequence.
		reloadPanelCenterMessages(messageVmsCommands.sequence);
		repaint();

	}

	/**
	 * loads the commands
	 *
	 */
	public void getCommands() {

		// Reassigns messageVmsCommands to the result of Serialization.clone. The clear that
		// follows resets the shared output, so only the chosen action's values are written into
		// it.
		messageVmsCommands = (VmsGeneralCommands)Serialization.clone(messageVmsCommands);
		vmsCommands.clear();

		// Turn on copies the message card and Configuration copies the configuration card. Turn
		// off sends an empty sequence with the turn-off priority, Reset sets reset to 1, and
		// Liberate adds nothing beyond the liberate flag.
		if ("MESSAGE".equals(selectedButton)) {
			updateCommandSequence();
		} else if ("CONFIGURATION".equals(selectedButton)) {
			updateCommandConfiguration();
		} else if ("TURNOFF".equals(selectedButton)) {
			vmsCommands.sequence = new ArrayList<VmsGeneralCommandsMessage>();
			vmsCommands.sequence.clear();
			vmsCommands.priority = getCommandPriority();
		} else if ("RESET".equals(selectedButton)) {
			vmsCommands.reset = 1;
		}

		// liberate is 1 only while Liberate is the selected action, and -1 otherwise.
		vmsCommands.liberate = buttonLiberate.isSelected() ? 1 : -1;
	}

	/**
	 * Send actions
	 * 
	 * @return boolean true for actions sent
	 */
	public boolean sendActions() {

		try {
			// assigning brightness only when the slider is active
			if (buttonMessage.isSelected() && vmsCommands.brightness >= 0) {
				// Manual brightness (0 or above) is replaced by the last turn-on slider value. The
				// value -1 for Automatic and -2 for a hidden panel pass through unchanged.
				vmsCommands.brightness = currentBrightNess;
			}
			// Equality with a fresh default object means no command was set, so a toast is shown
			// and false is returned. A serialization failure still returns true.
			if (Serialization.equals(vmsCommands, defaultCommands)) {
				toast.show(getWindow(this), Shared.getMessage("Actions not sended") + ". " + Shared.getMessage("Select at least one command") + ". ",
						(byte) 1);
				return false;
			} else {
				return true;
			}
		} catch (SerializationException ex) {
			ex.printStackTrace();
			return true;
		}
	}

	/**
	 * Method to update commands array
	 */
	public void updateCommandSequence() {

		if (vmsCommands == null) {
			vmsCommands = new VmsGeneralCommands();
		}

		if (vmsCommands.sequence == null) {
			vmsCommands.sequence = new ArrayList<VmsGeneralCommandsMessage>();
		}

		// The values come from messageVmsCommands, which the turn-on card's brightness controls
		// write to.
		vmsCommands.brightness = messageVmsCommands.brightness;
		vmsCommands.timeout = messageVmsCommands.timeout;
		vmsCommands.priority = getCommandPriority();
		vmsCommands.liberate = buttonLiberate.isSelected() ? 1 : -1;
		// Only panels holding a message contribute, in panel order; e.g. panels [m0, empty, m2]
		// give [m0, m2]. An empty result becomes null.
		vmsCommands.sequence = lpanelMessage.stream().map(p -> p.getVmsGeneralCommandsMessage()).filter(Objects::nonNull).collect(Collectors.toList());
		vmsCommands.sequence = vmsCommands.sequence.size() > 0 ? vmsCommands.sequence : null;
	}

	/**
	 * updates variables on configuration
	 */
	private void updateCommandConfiguration() {
		// Copies the four configuration values, including any -1 entries.
		vmsCommands.blinkOff = configVmsCommands.blinkOff;
		vmsCommands.blinkOn = configVmsCommands.blinkOn;
		vmsCommands.brightness = configVmsCommands.brightness;
		vmsCommands.timeout = configVmsCommands.timeout;
	}

	/**
	 * Set the new listener
	 *
	 * @param listener {@link PanelVmsMessagesListener}
	 */
	public void setListener(PanelVmsMessagesListener listener) {
		// The per-panel button listener reads this field at click time, but existing PanelMessage
		// instances keep the listener they were given when built.
		this.listener = listener;
	}
}
