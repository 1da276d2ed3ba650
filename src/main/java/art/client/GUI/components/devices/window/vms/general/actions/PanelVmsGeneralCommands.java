/*
 * Builds the Swing panel for composing commands to a general VMS device, stacking two cards in a
 * CardLayout: a commands panel with the message slots, and a message editor panel created on first
 * use. The inner listener moves between the cards. When an edited message is accepted, it writes
 * the message into the sequence of the commands object held by the commands panel, then redraws
 * the slots. The constructor builds and reloads the cards, then fills them from the given commands
 * or, if there are none, from the device status. Sending first gathers the commands and only
 * reaches the superclass send when the commands panel agrees.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelMessage;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelVmsMessages;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;

public class PanelVmsGeneralCommands extends PanelDeviceCommands {

	private VmsGeneral vmsGeneral;

	private FlatPanel panelCards = null;
	private CardLayout lcard = null;
	/**
	 * Name of the card on show, kept in step by hand with each lcard.next call, because
	 * selection() reads it to decide which child panel receives selection.
	 */
	private String currentCard = "";
	private PanelVmsMessages panelVMSMessages = null;

	private PanelVmsGeneralCommandsMessages panelVmsGeneralCommandsMessages = null;

	/**
	 * Receives the message slot callbacks from the commands panel and from the editor; it reads
	 * and writes the outer panel's fields directly.
	 */
	class MyPanelVmsMessagesListener extends PanelVmsMessagesListener {

		private ArrayList<VmsGeneralCommandsMessage> lvmsGeneralCommandsMessage;

		/**
		 * openVmsMessages
		 */
		@Override
		public void openVmsMessages(int messageIndex) {
			try {
				// Kept in the outer field so that acceptVmsMessages, called later by the editor,
				// knows which slot to write into.
				panelMessageIndexSelected = messageIndex;

				if (panelVMSMessages == null) {
					initialisePanelVmsMessages();
				}
				// All panels are deselected before the switch, and the editor is selected again
				// below once its card is on show.
				deselection();
				// With two cards, next moves from the commands card to the editor card, which is
				// why the editor must be added before this call.
				lcard.next(panelCards);
				currentCard = "panelVMSMessages";
				panelVMSMessages.selection();
				panelVMSMessages.selectFirstTreeNode();

				PanelMessage panelMessage = panelVmsGeneralCommandsMessages.lpanelMessage.get(panelMessageIndexSelected);

				// An empty slot opens a blank message; otherwise the editor gets a clone, so edits
				// leave the stored message alone until they are accepted.
				if (panelMessage.getVmsGeneralCommandsMessage() == null) {
					panelVMSMessages.newMessage();
				} else {
					panelVMSMessages.loadVmsCommandMessage((VmsGeneralCommandsMessage) Serialization.clone(panelMessage.getVmsGeneralCommandsMessage()));
				}

			} catch (Exception e) {

			}
		}

		/**
		 * Adds the editor as the second card, wired to the same listener and in edit mode; the
		 * guard keeps it to one instance.
		 */
		private void initialisePanelVmsMessages() {
			if (panelVMSMessages == null) {
				VmsGeneral vmsGeneral = (VmsGeneral) getDevice();
				panelVMSMessages = new PanelVmsMessages(vmsGeneral.getDeviceInformation(), 2);
				panelVMSMessages.setListener(listener);
				panelCards.add(panelVMSMessages, "panelVMSMessages");
				panelVMSMessages.edit(true);
			}
		}

		/**
		 * acceptVmsMessages
		 */
		@Override
		public void acceptVmsMessages(VmsGeneralCommandsMessage message) {
			try {
				// Cloned so that further edits in the editor cannot change the copy stored in the
				// sequence.
				VmsGeneralCommandsMessage clonedMessage = (VmsGeneralCommandsMessage) Serialization.clone(message);

				// The slot's own time value overrides whatever time the editor message carried.
				float messageTime = panelVmsGeneralCommandsMessages.lpanelMessage.get(panelMessageIndexSelected).getMessageTime();

				clonedMessage.time = messageTime;

				VmsGeneralCommands vmsGeneralCommands = panelVmsGeneralCommandsMessages.messageVmsCommands;

				if (vmsGeneralCommands.sequence == null) {
					vmsGeneralCommands.sequence = new ArrayList<VmsGeneralCommandsMessage>();
				}
				// Replaces the message only when the selected index already holds one; otherwise
				// it appends. For example, with one stored message and slot 3 selected, the new
				// message goes to index 1, not 3.
				if (vmsGeneralCommands.sequence.size() > panelMessageIndexSelected && vmsGeneralCommands.sequence.get(panelMessageIndexSelected) != null) {
					// set message
					vmsGeneralCommands.sequence.set(panelMessageIndexSelected, clonedMessage);
				} else {
					// new message
					vmsGeneralCommands.sequence.add(clonedMessage);
				}
				// Redraws the slots from the updated sequence, then flips back to the commands
				// card.
				panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsGeneralCommands.sequence);
				closeVmsMessages();

			} catch (Exception e) {
			}
		}

		/**
		 * closeVmsMessages
		 */
		@Override
		public void closeVmsMessages() {
			// Second call to next on two cards returns to the commands card; currentCard must be
			// set before selection() so the commands panel is the one selected.
			try {
				panelVMSMessages.deselection();
				lcard.next(panelCards);
				currentCard = "panelVmsGeneralCommandsMessages";
				selection();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * removeVmsMessage
		 */
		@Override
		public void removeVmsMessage(int messageIndex) {
			VmsGeneralCommands vmsGeneralCommands = panelVmsGeneralCommandsMessages.messageVmsCommands;

			// Does nothing when the index lies beyond the stored sequence, for example when
			// clicking an empty trailing slot.
			if (vmsGeneralCommands != null && vmsGeneralCommands.sequence != null && vmsGeneralCommands.sequence.size() > messageIndex) {
				// Copies each slot's current time into its message before removal, so the times
				// typed into the slots survive the redraw; this expects at least as many slot
				// panels as messages.
				for (int i = 0; i < vmsGeneralCommands.sequence.size(); i++) {
					vmsGeneralCommands.sequence.get(i).time = panelVmsGeneralCommandsMessages.lpanelMessage.get(i).getMessageTime();
				}
				vmsGeneralCommands.sequence.remove(messageIndex);
				panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsGeneralCommands.sequence);
			}

		}
	}

	/**
	 * Set by openVmsMessages and read by acceptVmsMessages; no other method changes it.
	 */
	private int panelMessageIndexSelected;

	private MyPanelVmsMessagesListener listener = null;

	/**
	 * PanelVmsGeneralCommands
	 * 
	 * @param device
	 */
	public PanelVmsGeneralCommands(VmsGeneral device) {
		// Starts from a fresh commands object, so the status path in the main constructor decides
		// what is shown.
		this(device, new VmsGeneralCommands(), null, null);
	}

	/**
	 * PanelVmsGeneralCommands
	 * 
	 * @param device
	 * @param deviceCommands
	 */
	public PanelVmsGeneralCommands(VmsGeneral device, VmsGeneralCommands deviceCommands) {
		this(device, deviceCommands, null, null);
	}

	/**
	 * PanelVmsGeneralCommands
	 * 
	 * @param device
	 * @param deviceCommands
	 * @param tableResults
	 */
	public PanelVmsGeneralCommands(VmsGeneral device, VmsGeneralCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, deviceCommands, tableResults, flatTabbedPane);
		vmsGeneral = device;
		initialise(device, deviceCommands);
		// Children are reloaded before any values are pushed into them by the loading step below.
		reload();
		if (deviceCommands == null || deviceCommands.isEmpty()) {
			loadStatusMessages();
		} else {
			loadCommands(deviceCommands);
		}
	}

	/**
	 * Turns the device's current status into a commands object and shows it; when the status has
	 * no messages, nothing is loaded and the panel keeps its defaults.
	 */
	public void loadStatusMessages() {
		VmsGeneralStatus status = vmsGeneral.getDeviceStatus();
		VmsGeneralCommands commands = new VmsGeneralCommands();

		if (status != null && status.lmessage != null && !status.lmessage.isEmpty()) {
			// Encodes brightness the way loadCommands reads it: mode 1 gives -1 (combo index 0),
			// mode 2 gives the level (combo index 1 plus slider), any other mode gives -2 (left
			// unchecked). For example, mode 2 at level 60 yields 60.
			if (status.brightnessMode == 1) {
				commands.brightness = -1;
			} else if (status.brightnessMode == 2) {
				commands.brightness = status.brightnessLevel;
			} else {
				commands.brightness = -2;
			}
			commands.timeout = status.timeout;
			commands.sequence = new ArrayList<VmsGeneralCommandsMessage>();
			// Command messages in the status take precedence over plain status messages; in either
			// case documents are cloned and folder, name and type are blanked.
			if (status.lcommandsMessage != null) {
				for (VmsGeneralCommandsMessage message : status.lcommandsMessage) {
					VmsGeneralCommandsMessage commandsMessage = new VmsGeneralCommandsMessage();
					commandsMessage.document = (BoardDocument) Serialization.clone(message.document);
					commandsMessage.folder = "";
					commandsMessage.name = "";
					commandsMessage.type = "";
					commandsMessage.time = message.time;
					commandsMessage.priority = message.priority;
					commands.sequence.add(commandsMessage);
				}
			} else {
				for (VmsGeneralStatusMessage message : status.lmessage) {
					VmsGeneralCommandsMessage commandsMessage = new VmsGeneralCommandsMessage();
					commandsMessage.document = (BoardDocument) Serialization.clone(message.document);
					commandsMessage.folder = "";
					commandsMessage.name = "";
					commandsMessage.type = "";
					commandsMessage.time = message.time;
					commandsMessage.priority = message.priority;
					commands.sequence.add(commandsMessage);
				}
			}
			loadCommands(commands);
		}
	}

	/**
	 * loadCommands
	 * 
	 * @param commands
	 */
	private void loadCommands(DeviceCommands commands) {
		// Throws ClassCastException for any other DeviceCommands subtype.
		VmsGeneralCommands vmsCommands = (VmsGeneralCommands) commands;
		// at least two message slots are shown
		if (vmsCommands.sequence != null) {
			// Slot count is the sequence length but never below two: 3 messages give 3 slots,
			// while an empty or null sequence gives 2.
			panelVmsGeneralCommandsMessages.setCurrentLayoutMessage(Math.max(2, vmsCommands.sequence.size()));
		} else {
			panelVmsGeneralCommandsMessages.setCurrentLayoutMessage(2);
		}

		// Chooses one card by precedence: reset first, then an empty but non-null sequence (turn
		// off), then any blink value (configuration), else messages. A null sequence without reset
		// or blink falls through to the messages branch.
		if (vmsCommands.reset == 1) {
			panelVmsGeneralCommandsMessages.buttonReset.setSelected(true);
			panelVmsGeneralCommandsMessages.showCardPanel("RESET");
		}

		else if (vmsCommands.sequence != null && vmsCommands.sequence.isEmpty()) {
			panelVmsGeneralCommandsMessages.buttonTurnOff.setSelected(true);
			panelVmsGeneralCommandsMessages.showCardPanel("TURNOFF");
		}
		else if (vmsCommands.blinkOn > -1 || vmsCommands.blinkOff > -1) {
			// Timeout is shown only in the configuration card; -1 means unset here, as it does for
			// both blink fields.
			if (vmsCommands.timeout > -1) {
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Timeout"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Timeout"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Timeout"))).setValue(vmsCommands.timeout);
			}
			if (vmsCommands.blinkOn > -1) {
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Blink on"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink on"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink on"))).setValue(vmsCommands.blinkOn);
			}
			if (vmsCommands.blinkOff > -1) {
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Blink off"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink off"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink off"))).setValue(vmsCommands.blinkOff);
			}
			// Brightness -2 leaves the row unchecked; -1 and levels follow the encoding built in
			// loadStatusMessages.
			if (vmsCommands.brightness > -2) {
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Brightness"))).setSelected(true);
				// The value cell nests panels: its first child holds the mode combo box, and its
				// second child holds the level slider.
				if (vmsCommands.brightness == -1) {
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(0);
				} else {
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(1);
					((FlatSlider2) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(1)).getComponent(0)).setValue(vmsCommands.brightness);
				}
			}

			panelVmsGeneralCommandsMessages.buttonConfiguration.setSelected(true);
			panelVmsGeneralCommandsMessages.showCardPanel("CONFIGURATION");
		} else {
			// Written back into the caller's commands object, so timeout is dropped for message
			// sequences.
			vmsCommands.timeout = -1;
			if (vmsCommands.brightness > -2) {
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentName(Shared.getMessage("Brightness"))).setSelected(true);
				if (vmsCommands.brightness == -1) {
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(0);
				} else {
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(1);
					((FlatSlider2) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(1)).getComponent(0)).setValue(vmsCommands.brightness);
				}
			}

			// The commands object is handed over before the slots are drawn, and it is the object
			// whose sequence the listener edits later.
			panelVmsGeneralCommandsMessages.setMessageVmsCommands(vmsCommands);
			panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsCommands.sequence);
		}
		// Only value 1 selects the button; other values leave its state as it was.
		switch (vmsCommands.liberate) {
			case 1:
				panelVmsGeneralCommandsMessages.buttonLiberate.setSelected(true);
				break;
		}
		panelVmsGeneralCommandsMessages.setComboPriority();
	}

	/**
	 * initialise
	 * 
	 * @param device
	 * @param deviceCommands
	 */
	public void initialise(VmsGeneral device, VmsGeneralCommands deviceCommands) {
		// The listener must exist before the commands panel, which receives it; the card container
		// must exist before either card is added.
		super.initialise();
		panelCards = new FlatPanel();

		listener = new MyPanelVmsMessagesListener();
		panelVmsGeneralCommandsMessages = new PanelVmsGeneralCommandsMessages(device, deviceCommands, listener);

		lcard = new CardLayout();
		panelCards.setLayout(lcard);
		panelCards.add(panelVmsGeneralCommandsMessages, "panelVmsGeneralCommandsMessages");

		currentCard = "panelVmsGeneralCommandsMessages";
		// Starts on the commands card, matching currentCard.
		lcard.show(panelCards, "panelVmsGeneralCommandsMessages");

		setLayout(new BorderLayout());
		add(panelCards, BorderLayout.CENTER);
	}

	/**
	 * reload
	 */
	@Override
	public void reload() {
		try {
			if (panelVMSMessages != null) {
				panelVMSMessages.reload();
			}
			if (panelVmsGeneralCommandsMessages != null) {
				panelVmsGeneralCommandsMessages.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * selection
	 */
	@Override
	public void selection() {
		// Only the panel on show is selected; the superclass selection runs only for the commands
		// card.
		if (panelVmsGeneralCommandsMessages != null && currentCard.equals("panelVmsGeneralCommandsMessages")) {
			super.selection();
			panelVmsGeneralCommandsMessages.selection();
		}
		if (panelVMSMessages != null && currentCard.equals("panelVMSMessages")) {
			panelVMSMessages.selection();
		}
	}

	@Override
	public void deselection() {
		// Unlike selection, this clears both cards whichever one is on show.
		super.deselection();
		if (panelVmsGeneralCommandsMessages != null) {
			panelVmsGeneralCommandsMessages.deselection();
		}
		if (panelVMSMessages != null) {
			panelVMSMessages.deselection();
		}
	}

	/**
	 * sendActions
	 */
	@Override
	public void sendActions() {
		// Commands are gathered first, and the superclass send runs only when the commands panel
		// returns true.
		fillCommands();
		if (panelVmsGeneralCommandsMessages.sendActions()) {
			super.sendActions();
		}
	}

	/**
	 * fillCommands
	 */
	@Override
	public void fillCommands() {
		// Only asks the commands panel to gather its values; any result it returns is discarded
		// here.
		panelVmsGeneralCommandsMessages.getCommands();
	}
}
