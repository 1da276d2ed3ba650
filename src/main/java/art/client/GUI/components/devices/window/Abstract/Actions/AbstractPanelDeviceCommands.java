package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.FlatSyncButton;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.transactions.client.WorkspaceState;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 
 * This is a common abstract class for all commands windows.<br>
 * <br>
 * A commands window shows a panel of action buttons on the left and the panels linked
 * to the selected buttons on the right.<br>
 * <br>
 *
 * @param <T> The concrete device
 * @param <Y> The command class
 */
public abstract class AbstractPanelDeviceCommands<T extends Device, Y extends DeviceCommands> extends PanelDeviceCommands implements IWorkspaceComponent {
	
	private final FlatPanel panelLeft = new FlatPanel(); // Left panel located at west
	private final FlatPanel panelCenter = new FlatPanel(); // Center panel
	private final List<MyActionButton> lButtons = new ArrayList<>(); // List of buttons
	private final Map<ICommandsButton,Optional<PanelButtonCommands>> mapPanels = new HashMap<>(); // Map with panels
	private boolean excludingButtons = false; // True if we are doing mutual exclusions between buttons
	private final DeviceCommands originalCommands; // Not null if non-empty commands were given
	
	/**
	 * Constructor using the empty commands of the device
	 * @param device The current device 
	 */
	@SuppressWarnings("unchecked")
	public AbstractPanelDeviceCommands(T device) {
		this(device,(Y) device.getDeviceCommandsEmpty(),null,null);
	}
	
	/**
	 * Constructor
	 * @param device The current device
	 * @param commands The original (current) commands of the device
	 */
	public AbstractPanelDeviceCommands(T device, Y commands) {
		this(device,commands,null,null);
	}

	/**
	 * Constructor
	 * @param device The current device
	 * @param commands The original (current) commands of the device
	 * @param tableResults In case the class comes from a device results
	 * @param flatTabbedPane required in case we have a table of results
	 */
	@SuppressWarnings("unchecked")
	public AbstractPanelDeviceCommands(T device, Y commands,FlatTableVerticalFilter tableResults,FlatTabbedPane flatTabbedPane) {
		super(device,commands,tableResults,flatTabbedPane);
		// Buttons are built here, before loadCommands, because selecting a button for the loaded
		// commands needs it in lButtons.
		initialise();
		initialiseChild();
		// Empty or null commands leave originalCommands null, so fillCommands then copies nothing.
		if (commands != null && !commands.isEmpty()) {
			this.originalCommands = commands;
			loadCommands(commands);
		} else
			originalCommands = null;
		
	}
	
	/**
	 * Just in case the developers needs to run some instructions after the UI is initialised
	 */
	protected void initialiseChild() {
	}

	/**
	 * Loads a given commands into the class.
	 * @param commands The commands to load
	 */
	@SuppressWarnings("unchecked")
	protected void loadCommands(DeviceCommands commands) {
		// Analyze if each button was activating, by reading the commands loaded
		setDeviceCommands(commands); // initialising
		// Each match is clicked with doClick, which toggles, so a button that is already selected
		// would be deselected. The buttons must already be in lButtons, otherwise selectButton
		// throws an Error.
		this.findEnumInterfaces().ifPresent(commandButtonInterfaces -> 
			Stream.of(commandButtonInterfaces).filter(button -> button.commandsMatch(commands)).forEach(this::selectButton));
	}
	
	/**
	 * Initialize the UI
	 */
	@Override
	public void initialise() {
		super.initialise(); // always call the super initialise
		replaceButtonSend();
		this.panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device,getDeviceCommands());
		panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8,8,8,8));
		panelDeviceCommandsGeneralSvg.reload();
		this.panelLeft.setRaisedBorder(0, 0, 0, 1);
		this.panelLeft.setPreferredSize(new Dimension(250, 0));
		this.panelLeft.setLayout(new BorderLayout());
		this.panelCenter.setLayout(new BorderLayout());
		this.setLayout(new BorderLayout());
		this.add(this.panelLeft, BorderLayout.WEST);
		this.add(this.panelCenter, BorderLayout.CENTER);
		// Add custom buttons
		findEnumInterfaces().ifPresent(this::addActionButton);
	}
	
	@Override
	public void fillCommands() {
		if (originalCommands != null) {
			copyAllFields(originalCommands, getDeviceCommands());
		}
	}

	/**
	 * Overrides the default SVG and uses other in memory.
	 * @param path The SVG to load in memory
	 */
	protected void overrideSvg(String path) {
		this.panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device,getDeviceCommands()) {
			@Override
			public void loadSVG() {
				try {
					// The file is read again on every loadSVG call; on a read error the panel is
					// left as it was.
					File file = new File(path);
					byte[] data = Files.readAllBytes(file.toPath());
					this.reload(data);
				} catch (IOException e) { }
			}
		};
		panelDeviceCommandsGeneralSvg.reload();
	}
	
	/**
	 * Values are read from the second argument and written into the first, using the field list of
	 * the second argument's runtime class. Any field that cannot be written, for example because
	 * the first object is not of that class, is skipped silently.
	 */
	private static <T> void copyAllFields(T to, T from) {
	    Class<T> clazz = (Class<T>) from.getClass();
	    List<Field> fields = getAllModelFields(clazz);
	    if (fields != null)
	    	for (Field field : fields) {
	    		try {
					field.setAccessible(true);
					field.set(to, field.get(from));
				} catch (Exception e) {}
	    	}
	}
	
	/**
	 * Get all fields from a given class recursively, looking also at the parent.
	 * @param aClass The class to find all fields
	 * @return All fields of a class
	 */
	private static List<Field> getAllModelFields(Class aClass) { 
	    List<Field> fields = new ArrayList<>();  
	    do {
	        // Walks up to Object, collecting private, static and inherited fields of every level.
	        Collections.addAll(fields, aClass.getDeclaredFields());
	        aClass = aClass.getSuperclass();
	    } while (aClass != null);
	    return fields;
	}
	
	@Override
	public void timer() {
		super.timer();
		// To avoid locks on the GUI thread we track the commands changes in a separate thread
		CompletableFuture.runAsync(this::trackCommandsChanges);
	}

	/**
	 * This method analyses the current class looking for all Enums that extend the ICommandsButton interface 
	 * @return The constants found
	 */
	@SuppressWarnings("unchecked")
	private Optional<ICommandsButton[]> findEnumInterfaces() {
		// Find all arrays of buttons
		Object[][] enumArrays = Stream.of(this.getClass().getDeclaredClasses())
				.filter(Class::isEnum)
				.map(enumField -> enumField.getEnumConstants())
				.toArray(Object[][]::new);
		
		// Look for all arrays
		return Optional.of(Stream.of(getReverseArray(enumArrays)) // Reverse the order of the enums
				.flatMap(val -> Stream.of(val)
						.filter(ICommandsButton.class::isInstance))
						.map(ICommandsButton.class::cast)
						.toArray(ICommandsButton[]::new));
	}
	
	/**
	 * Returns the same array but reversed.
	 * @param arr The array to reverse
	 * @return The array but reversed
	 */
	private static Object[][] getReverseArray(Object[][] arr) {
		// For example [[A],[B],[C]] becomes [[C],[B],[A]]; only the outer array is reversed.
		Object[][] newArray = new Object[arr.length][];
		for (int i = arr.length - 1, count = 0; i>=0; i--) {
			newArray[count++] = arr[i];
		}
		return newArray;
	}
	
	private void trackCommandsChanges() {
		// Polls about four times in 900 ms, 250 ms apart, and calls super.timer() from this
		// background thread each time the serialized commands differ from the previous copy.
		long startMillis = System.currentTimeMillis();
		Object previousObject = Serialization.clone(getDeviceCommands());
		while (System.currentTimeMillis() - startMillis < 900) {
			try {
				if (!Serialization.equals(previousObject, getDeviceCommands())) {
					previousObject = Serialization.clone(getDeviceCommands());
					super.timer(); // changes detected
				}
				ArticSwingUtils.sleep(250);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Just clear current commands manually
	 */
	protected void clearCommands() {
		this.setDeviceCommands(device.getDeviceCommandsEmpty());
	}
	
	/**
	 * Override method to send the commands whenever the send button is clicked
	 */
	@Override
	protected void sendActions() {
		// Each selected button validates the current commands; a present value is an error
		// message. Any message blocks sending and is shown as a toast.
		List<Optional<String>> selectedButtonValidations = lButtons.stream()
				.filter(MyActionButton::isSelected)
				.map(button -> (Optional<String>) button.getInterface().validateCommands(getDeviceCommands()))
				.filter(opt -> opt.isPresent())
				.collect(Collectors.toList());
		
		// Error found, won't send
		if (selectedButtonValidations.size() > 0) {
			selectedButtonValidations.forEach(value -> FlatToast.showToast(SwingUtilities.getWindowAncestor(this), value.get(), (byte) 1));
		} else
			// No errors, we continue
			super.sendActions();
	}
	
	/**
	 * Reloads the embedded SVG class, if initialized
	 */
	protected void reloadSvg() {
		if (this.panelDeviceCommandsGeneralSvg != null)
			this.panelDeviceCommandsGeneralSvg.reload(); // Reload the SVG
	}
	
	/**
	 * Adds a simple button narrowed to the actions interfaces.<br>
	 * <br>
	 * If a button with the same name is already present, an Error is thrown.
	 * @param button The button to add
	 * @param consumerArray Actions to perform when this button is pressed
	 */
	private void addButton(ICommandsButton button, Consumer<ActionEvent> ...consumerArray) {
		// Check for duplicities
		MyActionButton actionButton = new MyActionButton(button,consumerArray);
		// Names are compared after translation, so two different constants with the same displayed
		// text also throw.
		if (lButtons.stream().map(MyActionButton::getName).anyMatch(name -> name.equals(actionButton.getName())))
			throw new Error(getDevice().getClass().getName() + "<<Error while creating commands window: found duplicated button names (" + actionButton.getName() + ")>>");
		lButtons.add(actionButton);
		// The whole left panel is rebuilt on every added button.
		generateButtonsPanel();
	}

	/**
	 * Add action buttons to the existing ones<br>
	 * <br>
	 * If a button with the same name is already present, an Error is thrown.
	 * @param commandsButtonInterfaces The buttons to add
	 */
	protected void addActionButton(ICommandsButton ...commandsButtonInterfaces) {
		Stream.of(commandsButtonInterfaces).forEach(commandsButtonInterface -> {
			// Swing's AbstractButton notifies action listeners last-registered first, so on a
			// click these run bottom to top: mutual exclusions, the button's own action, refilling
			// its linked panel, showing the right panel, and finally reloading the SVG.
			addButton(commandsButtonInterface,
					// Reload general SVG
					(ActionEvent evt) -> reloadSvg(),
					// Show linked panel associated with the button 
					(ActionEvent evt) -> showRightPanel(),
					// Clear previous panel and load new one
					(ActionEvent evt) -> getLinkedPanel(commandsButtonInterface).ifPresent(panel ->
						((PanelButtonCommands)PanelButtonCommands.class.cast(panel)).clearAndSelect(getDevice(), getDeviceCommands())),
					// Invoke the action passing the commands
					(ActionEvent evt) -> commandsButtonInterface.actionPerformed(getDeviceCommands(),getNewDeviceCommands() ,btn -> isSelected((ICommandsButton) btn), getDevice()),
					// Perform mutual exclusions
					(ActionEvent evt) -> {
						if (isSelected(commandsButtonInterface))
							processMutualExclusions(Stream.of(commandsButtonInterface.notSelectionableWith()).filter(btn -> btn != commandsButtonInterface).toArray(ICommandsButton[]::new));
					}
				);
		});
	}
	
	/**
	 * Get the cached panel associated with the button, or searches for a new one and saves it.
	 * @param commandsButtonInterface The button interface to search for the panel
	 * @return The panel found
	 */
	private Optional<PanelButtonCommands> getLinkedPanel(ICommandsButton commandsButtonInterface) {
		// Unselected buttons never get a panel, and nothing is cached for them.
		if (!isSelected(commandsButtonInterface)) // don't do anything
			return Optional.empty();
		// First verify the panel is already in memory by searching it in the map.
		// If the panel is not found, we will create it and put it in the map
		mapPanels.putIfAbsent(commandsButtonInterface, commandsButtonInterface.getLinkedPanel());
		return mapPanels.get(commandsButtonInterface);
	}
	
	/**
	 * Process the mutual exclusions. Happens when one button is being clicked.
	 * @param mutualExclusions The mutual exclusions to process
	 */
	private void processMutualExclusions(ICommandsButton[] mutualExclusions) {
		// Re-entrances are possible when a button is being clicked and processed mutual exclusions at the same time
		if (excludingButtons)
			return; // Preventing recursions
		try {
			excludingButtons = true;
			// Proceed to deselect each button found that is selected
			// 1. Get names of buttons where processing
			List<String> mutualExcludedButtons = Stream.of(mutualExclusions).map(AbstractPanelDeviceCommands::getButtonNameFromCommandInterface).collect(Collectors.toList());
			// 2. Search and deselect if any selected
			List<AbstractButton> selectedButtons = mutualExcludedButtons.stream()
					.map(name -> 
						(MyActionButton)lButtons.stream()
						.filter(button -> button.getName().equals(name))
						.findAny()
						.get())
					.filter(button -> button.isSelected())
					.map(MyActionButton::getButton)
					.collect(Collectors.toList());
			// 3. Finally, click all buttons found selected to let them deselect
			selectedButtons.forEach(AbstractButton::doClick);
		} catch (Exception e) { 
		} finally {
			excludingButtons = false;
		}
	}
	
	/**
	 * Return a supplier that methods will invoke whenever the user wants a new blank set of commands for editing.<br>
	 * <br>
	 * This is useful for all those implementers writing more than one command in the same class (ex, RDP)
	 * @return The supplier of new blank commands
	 */
	private Supplier getNewDeviceCommands() {
		// Calling the supplier replaces the current commands with empty ones as a side effect,
		// then returns them.
		return () -> {
			clearCommands(); // clean up
			return getDeviceCommands(); // return a new command
		};
	}
	

	
	/**
	 * Generate the button text according to the enum, which is also the name of the button
	 * @param commandsButtonInterface The interface from where to get the name
	 * @return The button name
	 */
	private static String getButtonNameFromCommandInterface(ICommandsButton commandsButtonInterface) {
		// Mirrors MyActionButton.getName. An enum constant SET_MODE with no button name becomes
		// Shared.getMessage("SET MODE"); a non-enum with no name becomes "MISSING BUTTON NAME".
		if (commandsButtonInterface instanceof Enum)
			return commandsButtonInterface.getButtonName() == null ? Shared.getMessage(((Enum)commandsButtonInterface).toString().replace("_", " ")) : Shared.getMessage(commandsButtonInterface.getButtonName());
		else
			return commandsButtonInterface.getButtonName() != null ? commandsButtonInterface.getButtonName() : "MISSING BUTTON NAME";
	}
	
	/**
	 * Clicks or selects a given button. This method is useful when processing 
	 * a custom set of commands is being loaded.
	 * @param buttonInterface The button to select
	 */
	protected void selectButton(ICommandsButton buttonInterface) {
		// Find the button. The button MUST exists on memory and not on the panel of buttons to prevent exceptions
		if (lButtons.stream()
				.map(MyActionButton::getInterface)
				.anyMatch(intfce -> intfce == buttonInterface)) {
			// Automagically the panel is being displayed as a result of clicking
			lButtons.stream()
				.filter(btn -> btn.getInterface() == buttonInterface)
				.map(MyActionButton::getButton)
				.findAny()
				.ifPresent(AbstractButton::doClick);
			return;
		}
		// Buttons are compared by identity, so only an interface passed to addActionButton is
		// found.
		throw new Error("Commands window [%1] name from button interface [%2] not found"
				.replace("%1", this.getClass().getName())
				.replace("%2", buttonInterface.getClass().getName()));
	}
	
	
	
	/**
	 * Says if a button is selected
	 * @param buttonInterface The button interface to check if selected
	 * @return True if selected
	 */
	private boolean isSelected(ICommandsButton buttonInterface) {
		Optional<Boolean> button = lButtons.stream()
			.filter(btn -> btn.getInterface() == buttonInterface)
			.map(btn -> btn.isSelected())
			.findAny();
		// Interfaces without a button count as not selected.
		return button.orElse(false);
	}
	


	
	
	/**
	 * Generate the panel buttons by filling the container previously created
	 */
	private void generateButtonsPanel() {
		panelLeft.removeAll();
		panelLeft.revalidate();
		
		// The title of the buttons
		FlatPanel panelButtonsTitle = new FlatPanel();
		FlatTitle titleActions = new FlatTitle(Shared.getMessage("Actions"), 26);
		panelButtonsTitle.setLayout(new BorderLayout());
		panelButtonsTitle.add(titleActions, BorderLayout.CENTER);
		
		// Panel containing the buttons
		FlatPanel panelContainerButtons = new FlatPanel();
		// Check for titles within our buttons
		if (hasTitles(lButtons)) {
			// In this particular case we have titles, so the layout manager is different
			Component[] components = getButtonPanels(lButtons);
			panelContainerButtons.setLayout(new BorderLayout());
			panelContainerButtons.add(ArticSwingUtils.getPanelBoxLayout(components), BorderLayout.CENTER);
			
			// Components'size must be autoscalable
			panelContainerButtons.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					int newHeight = panelContainerButtons.getHeight();
					// Get the space allocated by all titles
					int availableHeight = newHeight - Stream.of(components)
						.filter(com -> com instanceof FlatTitle)
						.mapToInt(com -> com.getHeight())
						.sum();
					
					// Let some margins between buttons
					availableHeight -= (int)(components.length * 1.5);
					// Divide the available space between each button
					Component[] buttons = Stream.of(components)
							.filter(com -> com instanceof AbstractButton)
							.toArray(Component[]::new);
					
					
					// Example: a height of 600 with two 26-pixel titles and 10 components gives
					// 600 - 52 - 15 = 533; with 8 buttons each gets 66, capped at 70. Every title
					// is followed by its button, so there is always at least one button here.
					int distributedHeight = Math.min(70, (availableHeight/buttons.length));
					
					// Trigger the resize
					Stream.of(buttons)
						.forEach(btn -> btn.setPreferredSize(new Dimension(panelContainerButtons.getWidth(), distributedHeight)));
					
					// Trigger a repaint
					panelContainerButtons.removeAll();
					panelContainerButtons.add(ArticSwingUtils.getPanelBoxLayout(components), BorderLayout.CENTER);
					panelContainerButtons.revalidate();
					panelContainerButtons.repaint();
					
					// Update the titles
					Stream.of(components)
						.filter(com -> com instanceof FlatTitle)
						.map(MyFlatTitle.class::cast)
						.forEach(MyFlatTitle::updateTitle);
				}
			});
			
		}else {
			// At least 8 rows, so a short list keeps the same button height: 3 buttons fill 3 of 8
			// rows.
			panelContainerButtons.setLayout(new GridLayout(Math.max(8, lButtons.size()),1));
			lButtons.stream()
				.map(btn -> ArticSwingUtils.getPanelWithBorders(btn.getButton(), ArticSwingUtils.Border.BOTTOM, ArticSwingUtils.Border.TOP))
				.forEach(panelContainerButtons::add);
		}
		
		// We put the panel with the title buttons in the wondow
		panelLeft.add(panelButtonsTitle,BorderLayout.NORTH);
		// And later we put the panel containing the buttons
		panelLeft.add(panelContainerButtons,BorderLayout.CENTER);
		panelLeft.revalidate();
		panelLeft.repaint();
	}
	
	/**
	 * Returns true if our buttons have titles to show
	 * @param lbuttons The list of buttons
	 * @return True if our buttons have titles
	 */
	private boolean hasTitles(List<MyActionButton> lbuttons) {
		return lbuttons.stream().anyMatch(btn -> btn.commandsButton.hasTitle() != Optional.empty());
	}
	
	/**
	 * Creates an array of components ready to use in a BoxLayout
	 * @param lButtons The list of button to process
	 * @return An array containing all buttons plus title
	 */
	private Component[] getButtonPanels(List<MyActionButton> lButtons) {
		List<Component> components = new ArrayList<>();
		for(MyActionButton button: lButtons) {
			if (button.commandsButton.hasTitle().isPresent()) {
				// Note this title must never change
				MyFlatTitle title = new MyFlatTitle(Shared.getMessage((String) button.commandsButton.hasTitle().get()), 26);
				// Replace current highlighted border with none to show only the one coming from the panel where it is being stored
				title.setRaisedBorder(0, 0, 0, 0);
				components.add(title);
			}
			components.add(button.getButton());
		}
		return components.toArray(new Component[0]);
	}
	
	/**
	 * Returns true if one button has an aspect selected
	 * @return True if one button with aspect is selected
	 */
	private boolean selectedButtonWithAspect() {
		return  lButtons.stream().filter(MyActionButton::isSelected)
				.map(MyActionButton::getInterface)
				.anyMatch(ICommandsButton::hasAspect);
	}
	
	/**
	 * Show the panel on the right and the general panel
	 */
	private void showRightPanel() {
		panelCenter.removeAll();
		List<java.awt.Component> lLinkedPanels = getActivePanels();
		
		if (!lLinkedPanels.isEmpty()) {
			java.awt.Component paneleft = ArticSwingUtils.getPanelBoxLayout(lLinkedPanels.toArray(new java.awt.Component[0]));
			// If we have an aspect, we will show the SVG. Otherwise we use all the space for the component on the right
			panelCenter.add(paneleft,this.selectedButtonWithAspect() ? BorderLayout.NORTH : BorderLayout.CENTER);
		}
		if (this.selectedButtonWithAspect())
			panelCenter.add(this.panelDeviceCommandsGeneralSvg,BorderLayout.CENTER);

		panelCenter.revalidate();
		panelCenter.repaint();
	}
	
	/**
	 * Returns all activated panels
	 * @return All activated panels
	 */
	private List<java.awt.Component> getActivePanels() {
		return lButtons.stream().filter(MyActionButton::isSelected)
			.map(btn -> getLinkedPanel(btn.getInterface()))
			.filter(Optional::isPresent)
			.map(Optional::get)
			.collect(Collectors.toList());

	}
	
	@Override
	protected void onCommandsSent() {
		// setSelected(false) fires no action events, so deselecting runs none of the button
		// listeners. loadCommands then clicks again every button whose commandsMatch accepts the
		// current commands.
		List<MyActionButton> selectedIButtons = lButtons.stream().filter(MyActionButton::isSelected).collect(Collectors.toList());
		// First, perform all the actions on commands sent
		selectedIButtons.forEach(btn -> btn.getInterface().commandsSent(getDeviceCommands()));
		// Then proceed to de-select all of them
		selectedIButtons.forEach(btn -> btn.getButton().setSelected(false));
		// Finally, we reload the commands again
		loadCommands(getDeviceCommands());
	}
	
	
    
    /**
     * Represents a single button with all actions required
     */
	private class MyActionButton {
		
		private ICommandsButton commandsButton; // The interface
		/**
		 * Each consumer becomes a separate action listener when the button is first created.
		 */
		private final Consumer<ActionEvent>[] buttonListeners; // Everyone contains a list of actions that will happen on button clicking
		private AbstractButton currentButton; // The JButton
		
		public MyActionButton(ICommandsButton commandsButton,Consumer<ActionEvent> ...buttonListeners) {
			this.commandsButton = commandsButton;
			this.buttonListeners = buttonListeners;
		}
		
		/**
		 * Return the unique button connected with this interface
		 * @return The button associated with this interface
		 */
		public AbstractButton getButton() {
			// The button is created lazily once and then reused, so listeners are added only once.
			if (currentButton == null) {
				FlatToggleButton toggleButton = new FlatToggleButton(getName());
				toggleButton.getLook().horizontalAlignment = SwingConstants.CENTER;
				toggleButton.getLook().opaque = true;
				
				toggleButton.setName(getName()); // changes the name of the button
				toggleButton.setFocusPainted(false); // remove the annoying line showing it has focus
				
				// Our button can have several actions for each interface. We convert them into listeners.
				Stream.of(buttonListeners).forEach(consumer -> toggleButton.addActionListener(consumer::accept));
				currentButton = toggleButton;
			}
			return currentButton;
		}
		
		/**
		 * Return the command interface associated with this FlatButton
		 * @return The command interface
		 */
		public ICommandsButton getInterface() {
			return commandsButton;
		}
		
		/**
		 * Says if this button is currently selected
		 * @return True if this button is selected
		 */
		public boolean isSelected() {
			// currentButton is created by getButton, which generateButtonsPanel calls for every
			// button added, so it is set before this can be reached.
			return currentButton.isSelected();
		}
		
		/**
		 * Get the name or text of the button
		 * @return The name of the button
		 */
		public String getName() {
			if (commandsButton instanceof Enum)
				return commandsButton.getButtonName() == null ? Shared.getMessage(((Enum)commandsButton).toString().replace("_", " ")) : Shared.getMessage(commandsButton.getButtonName());
			else
				return commandsButton.getButtonName() != null ? commandsButton.getButtonName() : "MISSING BUTTON NAME";
		}
	}
	
	/**
	 * 
	 * This class allows us to detect if the title has updated so we can later update manually.
	 * 
	 */
	private class MyFlatTitle extends FlatTitle {

		/**
		 * Keeps the text given at construction so updateTitle can restore it.
		 */
		public final String title; // We store the original message safe
		
		/**
		 * Two-arg constructor
		 * @param message The title text
		 * @param height The title height
		 */
		public MyFlatTitle(String message, int height) {
			super(message,height);
			this.title = message;
		}
		
		/**
		 * Update the title to replace the current one
		 */
		public void updateTitle() {
			this.setText(title);
		}
		
	}
	
	@Override
	public String getWorkspaceComponentIdentifier() {
		// The class name keys the saved state, so each concrete commands window has its own.
		return getClass().getName();
	}
	
	@Override
	public void fillWorkspaceCustomValues(WorkspaceState state) {
		// Stored under the same "commands" key that loadWorkspaceCustomState reads.
		state.saveValue("commands", this.getDeviceCommands());
	}
	
	@Override
	public void loadWorkspaceCustomState(WorkspaceState state) {
		Optional<DeviceCommands> commands = state.getValueOpt(DeviceCommands.class, "commands");
		// Loading a saved state clicks the matching buttons on top of the current selection, with
		// the same toggling as loadCommands.
		commands.ifPresent(this::loadCommands);
	}
	
	private void replaceButtonSend() {
		FlatSyncButton newButtonSend = new FlatSyncButton(Shared.getMessage("&Send"));
		newButtonSend.addActionListener(evt -> sendActions());
		newButtonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
		// The width fits the text; a height of 0 leaves height to the layout.
		newButtonSend.setPreferredSize(new Dimension(newButtonSend.getStringWidth(),0));
		// Replaces the parent's private field by name, so "buttonSend" must match the field
		// declared in the parent class.
		ArticSwingUtils.Reflection.setValue("buttonSend", this, newButtonSend);
	}
	

}
