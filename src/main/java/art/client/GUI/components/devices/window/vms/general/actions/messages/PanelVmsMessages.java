/*
 * Lets the user browse, preview and edit the messages of a VMS device, grouped in a folder tree.
 * Choosing a folder or typing a search asks the transactions controller for the matching messages
 * of the device's resolution type. Each message is laid out as a tile in a wrapping grid scaled by
 * the zoom factor, and clicking a tile loads it into the editor board, metadata and preview tabs.
 * The edit toggle switches between viewing, where a second tile click hands a message to the
 * listener, and editing, where the Editor and Metadata tabs appear and messages are saved or
 * removed through the controller. While selected, the panel puts its own buttons on the host
 * window's toolbar and takes over the window's exit button; deselection or Accept gives it back.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsMessagesListener;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.BoardListener;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsPictograms;
import art.client.GUI.components.window.vms.pictogramlibrary.PanelVmsPictogramsListener;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.utils.common.ImageUtils;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelVmsMessages extends ArticPanel {

	/**
	 * Value for the libraryMode constructor argument; in library mode the Accept button is neither
	 * added to nor removed from the toolbar.
	 */
	public static final boolean LIBRARY_MODE = true;
	public static final boolean NO_LIBRARY_MODE = false;
	private VmsGeneralInformation vmsGeneralInformation = null;
	private ControllerTransactions controller = null;
	private FlatToggleButton buttonEdit = null;
	private FlatButton buttonZoomSize = null;
	private FlatButton buttonAccept = null;
	private FlatButton buttonNew = null;
	private FlatButton buttonRemove = null;
	private FlatButton buttonAddPictogram = null;

	/**
	 * Receives the clicks and renames of every tile that reload builds.
	 */
	private MyPanelGraphicListener myPanelGraphicListener = new MyPanelGraphicListener();
	private FlatSplitPane split2;
	private PanelTreeFolders panelTreeFolders;
	private FlatScrollPane scrollPane = null;
	private FlatPanel panelGraphics = null;
	/**
	 * Preview tab, created the first time addTabs runs and reused afterwards.
	 */
	private PanelRealistic panelRealistic = null;
	private PanelMetadata panelMetadata = null;

	/**
	 * Created lazily, the first time edit mode is entered or a tile is selected; code that touches
	 * it before then throws, and the surrounding catch handles it.
	 */
	private PanelVmsEditorBoard panelVmsEditorBoard = null;
	private MyBoardListener myBoardListener = new MyBoardListener();
	private FlatTabbedPane flatTabbedPane = null;

	/**
	 * Tiles currently shown, in the same order as the messages passed to reload; resized and the
	 * selection logic walk it, and loadVmsCommandMessage relies on the appended message being the
	 * last entry.
	 */
	private List<PanelVmsGraphic> lpanelVmsGraphic = new ArrayList<>();
	private PanelVmsMessagesListener listener = null;

	/**
	 * Scale factor for tile size and spacing; the zoom menu sets it to a value from 1 to 6.
	 */
	private int zoom = 2;
	/**
	 * Folder path recorded by the last folder reload; the New button needs it non-null, and a tree
	 * rename passes it as the old folder path.
	 */
	private String lastSelectedPath = null;

	private boolean isLibraryMode = false;
	private FlatToast toast;
	/**
	 * Set by reloadFolders so that selection only triggers the first folder load.
	 */
	private boolean wereFoldersLoaded = false;
	/**
	 * True once a tile is selected in view mode, so the next tile click accepts that message
	 * instead of only selecting it.
	 */
	private boolean isVmsSelected = false;
	/**
	 * Current edit state, also passed to the editor board as its folder-field editability when the
	 * board is created.
	 */
	private boolean editing;
	private VMSGraphic vmsGraphic = null;

	// original listener of the window's exit button, restored when this panel releases it
	private ActionListener buttonExitListener = null;

	/**
	 * Opens the panel outside library mode, so the Accept button is available.
	 */
	public PanelVmsMessages(VmsGeneralInformation vmsGeneralInformation, int zoom) {
		this(vmsGeneralInformation, zoom, NO_LIBRARY_MODE);
	}

	/**
	 * Order matters: the buttons must exist before edit(false) touches buttonEdit, and initialise
	 * must build the tree, the split and the tabs that edit and addTabs use; only then are the
	 * folders loaded and a first folder selected.
	 */
	public PanelVmsMessages(VmsGeneralInformation vmsGeneralInformation, int zoom, boolean libraryMode) {
		this.isLibraryMode = libraryMode;
		controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
		this.vmsGeneralInformation = vmsGeneralInformation;

		this.zoom = zoom;
		this.toast = new FlatToast();
		initialiseButtons();
		initialise();
		edit(false);
		selectFirtsTreeNode();
	}

	@Override
	public void grants() {
	}

	/**
	 * Builds the layout: the folder tree on the left and, on the right, a vertical split with the
	 * search bar and tile grid on top and the tabs below; any failure is printed and leaves a
	 * partial layout.
	 */
	private void initialise() {
		try {
			super.setLayout(new BorderLayout());

			FlatSplitPane split1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			panelTreeFolders = new PanelTreeFolders(Shared.getMessage("Messages"));
			panelTreeFolders.setPreferredSize(new Dimension(350, 0));
			panelTreeFolders.enableEditOptions(false);

			split2 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);

			FlatPanel panelGraphicsSearch = new FlatPanel();

			PanelGraphicsSearchBar panelGraphicsSearchBar = new PanelGraphicsSearchBar();
			// Both the bar's action and Enter re-query the selected folder, filtered by the typed
			// name.
			panelGraphicsSearchBar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					reloadSelectedFolder(panelGraphicsSearchBar.getText());
				}
			});
			panelGraphicsSearchBar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Consuming the event keeps Enter from being handled again further along.
						e.consume();
						reloadSelectedFolder(panelGraphicsSearchBar.getText());
					}
				}
			});

			scrollPane = new FlatScrollPane();
			panelGraphics = new FlatPanel();
			// Null layout because reload and resized place every tile with explicit bounds; the
			// preferred size they set is what lets the scroll pane scroll.
			panelGraphics.setLayout(null);
			panelGraphics.setPreferredSize(new Dimension(0, 0));
			panelGraphics.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));

			scrollPane.setMinimumSize(new Dimension(0, 0));
			scrollPane.setPreferredSize(new Dimension(0, 0));
			scrollPane.setViewportView(panelGraphics);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			panelGraphicsSearch.setLayout(new BorderLayout());
			panelGraphicsSearch.add(panelGraphicsSearchBar, BorderLayout.NORTH);
			panelGraphicsSearch.add(scrollPane, BorderLayout.CENTER);

			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.setPreferredSize(new Dimension(0, 350));
			// Starts with the Preview tab only; edit(true) adds the Editor and Metadata tabs in
			// front of it.
			addTabs(false);
			flatTabbedPane.allowTitleChange(false);

			split2.setOneTouchExpandable();
			split2.setPreferredSize(new Dimension(0, 0));
			// With the divider at the bottom the tabs stay hidden until edit mode moves it to 0.4.
			split2.setDividerLocation(1.0);
			split2.setTopComponent(panelGraphicsSearch);
			split2.setBottomComponent(flatTabbedPane);

			split1.setOneTouchExpandable();
			split1.setLeftComponent(panelTreeFolders);
			split1.setRightComponent(split2);

			super.add(split1, BorderLayout.CENTER);
			events();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the toolbar buttons once; selection and deselection only add them to and remove them
	 * from the host window.
	 */
	private void initialiseButtons() {
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// When the toggle is switched on, this records whether any tile is selected. The
				// loop stops at the first selected tile and ends with the flag false when none is;
				// with no tiles it leaves the flag unchanged.
				if (buttonEdit.isSelected()) {
					for (PanelVmsGraphic panelVmsGraph : lpanelVmsGraphic) {
						if (panelVmsGraph.isSelected()) {
							isVmsSelected = true;
							break;
						} else {
							isVmsSelected = false;
						}
					}
				}
				edit(buttonEdit.isSelected());
			}
		});

		buttonZoomSize = new FlatButton(Shared.getMessage("&Zoom") + " x2");
		buttonZoomSize.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
		buttonZoomSize.setPreferredSize(new Dimension(buttonZoomSize.getStringWidth(), 0));
		buttonZoomSize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				FlatPopupMenu popupZoom = new FlatPopupMenu();
				FlatMenuItem item = null;
				// The menu offers x1 to x6; each item keeps its factor in its name so the shared
				// handler can parse it back and relabel the button, e.g. "x3" sets zoom 3.
				for (int zoom = 1; zoom <= 6; zoom++) {
					item = new FlatMenuItem(Shared.getMessage(String.valueOf(zoom)));
					item.setText("x" + zoom);
					item.setName("" + zoom);
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							FlatMenuItem item = ((FlatMenuItem) event.getSource());
							setZoom(Integer.parseInt(item.getName()));
							buttonZoomSize.setText(Shared.getMessage("&Zoom") + " " + item.getText());
							buttonZoomSize.repaint();
						}
					});
					popupZoom.add(item);
				}
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelVmsMessages.this);
				// Converts the button's position into window coordinates so the popup opens just
				// below the button.
				Point p = SwingUtilities.convertPoint(buttonZoomSize, 0, buttonZoomSize.getY(),
						window);
				popupZoom.show(window, p.x, p.y + buttonZoomSize.getHeight());
			}
		});

		buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
		buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
		buttonAccept.setToolTipText(Shared
				.getMessage("Load the message on the editor board into the commands panel and close the message editor"));
		buttonAccept.setPreferredSize(new Dimension(buttonAccept.getStringWidth(), 0));
		buttonAccept.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// Reloads the metadata panel before handing the board's message to the
					// listener.
					panelMetadata.reload();
					listener.acceptVmsMessages(panelVmsEditorBoard.getVmsGeneralCommandsMessage());

					// restore the original listener of the window's exit button
					FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelVmsMessages.this);
					// Here the exit button is found by its localized name rather than by index as
					// in selection; findAny().get() throws when nothing matches, and the catch
					// then returns silently, leaving the listener unrestored.
					AbstractButton buttonExit = (AbstractButton) Stream.of(window.getMenuButtons().getComponents())
							.filter(com -> com.getName().equals(Shared.getMessage("E&xit"))).findAny().get();
					Stream.of(buttonExit.getActionListeners()).forEach(buttonExit::removeActionListener);
					buttonExit.addActionListener(buttonExitListener);

				} catch (Exception e) {
					return;
				}
			}
		});

		buttonNew = new FlatButton(Shared.getMessage("&New message"));
		buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
		buttonNew.setToolTipText(Shared.getMessage("Creates new message on the editor board"));
		buttonNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// New needs a folder recorded by a previous folder reload; without one a warning
				// toast is shown instead.
				if (lastSelectedPath != null) {
					newMessage();
				} else {
					toast.show(getWindow(PanelVmsMessages.this),
							Shared.getMessage("No folder selected") + ". " + Shared.getMessage("Please select one folder") + ".",
							(byte) 1);
				}
			}
		});

		buttonRemove = new FlatButton(Shared.getMessage("&Remove selected"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setToolTipText(Shared.getMessage("Remove the selected messages"));
		buttonRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteMessages();
			}
		});

		buttonAddPictogram = new FlatButton(Shared.getMessage("&Add pictogram"));
		buttonAddPictogram.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
		buttonAddPictogram.setToolTipText(
				Shared.getMessage("Load the message on the editor board into the commands panel and close the message editor"));
		buttonAddPictogram.setPreferredSize(new Dimension(buttonAddPictogram.getStringWidth(), 0));
		buttonAddPictogram.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// Reuses the single pictogram library window when it exists and creates it
					// otherwise. Its listener is reset on every click so accepted pictograms land
					// on this panel's editor board; the window also gets the device information
					// and is shown only if hidden.
					if (!GuiManager.existWindowType(WindowVmsPictogramLibrary.class)) {
						GuiManager.newVmsPictogramLibraryWindow(vmsGeneralInformation);
					}
					WindowVmsPictogramLibrary window = (WindowVmsPictogramLibrary) GuiManager.getWindowType(WindowVmsPictogramLibrary.class);
					window.setListener(new PanelVmsPictogramsListenerImpl());
					
					if (GuiManager.existWindowType(WindowVmsPictogramLibrary.class)) {
						window.setDeviceInformation(vmsGeneralInformation);
						if (!window.isVisible()) {
							window.setVisible(true);
						}
					}					
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void help() {
	}

	@Override
	public void edit(boolean value) {
		// editing and buttonEdit are set before selection rebuilds the toolbar, because selection
		// picks the edit-mode buttons from buttonEdit's state.
		editing = value;
		panelTreeFolders.enableEditOptions(value);
		buttonEdit.setSelected(value);
		this.selection();
		addTabs(value);
		// Entering edit mode shows the tabs at 40% of the split and starts a blank message;
		// leaving hides them again.
		if (value) {
			split2.setDividerLocation(0.4d);
			newMessage();
		}
		if (!value) {
			split2.setDividerLocation(1.0d);
		}
	}

	/**
	 * Rebuilds the tabs from scratch each time so repeated toggles never duplicate them; each
	 * panel is created once and then reused.
	 */
	private void addTabs(boolean edit) {
		flatTabbedPane.removeAll();
		if (edit) {
			initialiseIfNotNullPanelVmsEditorBoard();
			flatTabbedPane.addTab(Shared.getMessage("Editor"), panelVmsEditorBoard);
			initialiseIfNotNullPanelMetada();
			flatTabbedPane.addTab(Shared.getMessage("Metadata"), panelMetadata);
		}
		initialiseIfNotNullPanelRealistic();
		flatTabbedPane.addTab(Shared.getMessage("Preview"), panelRealistic);
	}

	private void initialiseIfNotNullPanelVmsEditorBoard() {
		try {
			if (panelVmsEditorBoard == null) {
				// The editor board gets the device information and this panel, and its folder
				// field follows the current edit state at creation time.
				panelVmsEditorBoard = new PanelVmsEditorBoard(vmsGeneralInformation, true, this);
				panelVmsEditorBoard.setBoardListener(myBoardListener);
				panelVmsEditorBoard.setTableFieldFolderEditable(editing);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialiseIfNotNullPanelMetada() {
		if (panelMetadata == null) {
			panelMetadata = new PanelMetadata(this);
		}
	}

	private void initialiseIfNotNullPanelRealistic() {
		try {
			if (panelRealistic == null) {
				panelRealistic = new PanelRealistic(vmsGeneralInformation);
				// The preview image is regenerated on every resize because it is rendered at the
				// panel's current pixel size.
				panelRealistic.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						reloadPanelRealistic();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Format for the default names of new messages: day/month/year followed by the time to the
	 * second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * Starts a blank message on the editor board, sized to the device resolution, placed in the
	 * selected folder (or none) and named after the current time. Before the editor board or the
	 * metadata panel exists the call throws and is silently ignored.
	 */
	public void newMessage() {
		try {
			PanelTreeFolders.MyFolder myFolder = panelTreeFolders.getSelected();

			VmsGeneralCommandsMessage vmsGeneralCommandsMessage = new VmsGeneralCommandsMessage();
			vmsGeneralCommandsMessage.width = vmsGeneralInformation.getResolutionWidth();
			vmsGeneralCommandsMessage.height = vmsGeneralInformation.getResolutionHeight();
			vmsGeneralCommandsMessage.folder = (myFolder != null ? myFolder.getPath() : null);
			vmsGeneralCommandsMessage.name = dateFormat.format(new Date());
			panelVmsEditorBoard.setVmsGeneralCommandsMessage(vmsGeneralInformation, vmsGeneralCommandsMessage);
			panelMetadata.setVmsGeneralCommandsMessage(vmsGeneralCommandsMessage);
		} catch (Exception e) {
			return;
		}
	}

	public void deleteMessages() {
		try {
			List<VmsGeneralCommandsMessage> listremoveVmsGeneralCommandsMessage;
			// Collects the messages of every selected tile, in grid order.
			listremoveVmsGeneralCommandsMessage = lpanelVmsGraphic.stream().filter((p) -> p.isSelected())
					.map((p) -> p.getVmsGeneralCommandsMessage()).collect(Collectors.toList());

			VmsGeneralCommandsMessage[] lremoveVmsGeneralCommandsMessage = listremoveVmsGeneralCommandsMessage
					.toArray(new VmsGeneralCommandsMessage[0]);
			// The toast depends on the count: one removal names the message, several list each
			// name on its own line, and zero asks the user to select a message. The grid is
			// refreshed only when the controller reports success; only serialization errors are
			// caught here.
			if (controller.removeVmsGeneralCommandsMessages(lremoveVmsGeneralCommandsMessage)) {
				if (lremoveVmsGeneralCommandsMessage.length == 1) {
					toast.show(getWindow(this), lremoveVmsGeneralCommandsMessage[0].name + " " + Shared.getMessage("message removed") + ".",
							(byte) 0);
				} else if (lremoveVmsGeneralCommandsMessage.length > 1) {
					String names = "";
					for (int i = 0; i < lremoveVmsGeneralCommandsMessage.length; i++) {
						names = names + "\n" + lremoveVmsGeneralCommandsMessage[i].name;
					}
					toast.show(
							getWindow(this), lremoveVmsGeneralCommandsMessage.length + " " + Shared.getMessage("messages removed") + ":" + names,
							(byte) 0);
				} else {
					toast.show(getWindow(this), lremoveVmsGeneralCommandsMessage.length + " " + Shared.getMessage("messages removed") + ".\n"
							+ Shared.getMessage("Please, select at least one message to remove") + ". ", (byte) 1);
				}
				reloadSelectedFolder();
			}
		} catch (SerializationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the given message after the current folder's messages, for example one just loaded
	 * from elsewhere; a null message does nothing, and failures are ignored.
	 */
	public void loadVmsCommandMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		if (vmsGeneralCommandsMessage != null) {
			List<VmsGeneralCommandsMessage> lvmsMessage = new ArrayList<>();
			try {
				for (VmsGeneralCommandsMessage vmsCommandsMessage : controller.getVmsGeneralCommandsMessages(lastSelectedPath,
						vmsGeneralInformation.getResolutionType(), null)) {
					lvmsMessage.add(vmsCommandsMessage);
				}
				lvmsMessage.add(vmsGeneralCommandsMessage);
				reload(lvmsMessage.toArray(new VmsGeneralCommandsMessage[0]));
				// The given message was appended last, so its tile is the last one; selecting it
				// and scrolling to the bottom brings it into view.
				lpanelVmsGraphic.get((lpanelVmsGraphic.size() - 1)).select();
				JScrollBar vertical = scrollPane.getVerticalScrollBar();
				vertical.setValue(vertical.getMaximum());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void reload() {
		reloadFolders();
	}

	/**
	 * Fetches the folder names for the device's resolution type, refills the tree and reloads the
	 * selected folder; a failed fetch leaves the tree as it was.
	 */
	public void reloadFolders() {
		try {
			String[] lfolder = controller.getVmsGeneralCommandsMessagesFolders(vmsGeneralInformation.getResolutionType());
			panelTreeFolders.reload(lfolder);
		} catch (Exception e) {
		}
		reloadSelectedFolder();

		// The flag lets selection skip this call on later activations.
		clearPanelGraphics();
		wereFoldersLoaded = true;
	}

	private void reloadSelectedFolder() {
		reloadSelectedFolder(null);
	}

	/**
	 * Records the selected folder path, then asks the controller for that folder's messages,
	 * optionally filtered by name, and rebuilds the grid.
	 */
	private void reloadSelectedFolder(String searchName) {
		try {
			lastSelectedPath = panelTreeFolders.getSelectedPath();
			// A search name alone is enough to query, so a search can run with no folder selected
			// and a null path.
			if (lastSelectedPath != null || searchName != null) {
				VmsGeneralCommandsMessage[] lvmsMessage = controller.getVmsGeneralCommandsMessages(lastSelectedPath,
						vmsGeneralInformation.getResolutionType(), searchName);
				reload(lvmsMessage);
			}
		} catch (Exception e) {
			// Any failure empties the grid.
			clearPanelGraphics();
		}
	}

	public void clearSelection() {
		lpanelVmsGraphic.stream().forEach((p) -> p.setSelected(false));
	}

	@Override
	public void selection() {
		deselection();
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			// The panel is not yet inside a window, as during construction: there is nothing to
			// attach to, and the method returns before the first folder load below.
			if (window == null) {
				return;
			}
			// The exit button is taken from index 1 of the window's menu buttons. Its original
			// listener is captured only while the field is still null, so it is saved once and not
			// overwritten later.
			AbstractButton buttonExit = (AbstractButton) window.getMenuButtons().getComponentAtIndex(1);

			// to replace the standard button exit behaviour with my own
			if (buttonExitListener == null) {
				buttonExitListener = buttonExit.getActionListeners()[0];
			}
			Stream.of(buttonExit.getActionListeners()).forEach(buttonExit::removeActionListener);

			// While the panel is active, exit asks the listener to close the message view instead
			// of running the window's own exit action.
			buttonExit.addActionListener(event -> listener.closeVmsMessages());
			buttonExit.setSize(new Dimension(5, 0));
			buttonExit.revalidate();
			buttonExit.repaint();

			window.getMenuButtons().updateUI();

			window.addButtonSeparator();
			window.addButtonMenu(buttonEdit);
			window.addButtonMenu(buttonZoomSize);
			window.addButtonSeparator();
			// Edit mode adds New and Remove, plus Accept outside library mode and Add pictogram
			// for devices that are not static.
			if (buttonEdit.isSelected()) {
				if (!isLibraryMode) {
					window.addButtonMenu(buttonAccept);
					window.addButtonSeparator();
				}
				window.addButtonMenu(buttonNew);
				window.addButtonMenu(buttonRemove);
				window.addButtonSeparator();
				if (!vmsGeneralInformation.isStatic()) {
					window.addButtonMenu(buttonAddPictogram);
				}
			} else {
				if (!isLibraryMode) {
				}
			}
			window.revalidate();
		} catch (Exception e1) {
		}
		// Loads the folders on the first activation that reaches this point.
		if (!wereFoldersLoaded) {
			reloadFolders();
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

			// to reset the message button exit to its default behaviour
			AbstractButton buttonExit = (AbstractButton) window.getMenuButtons().getComponentAtIndex(1);
			buttonExit.setText(Shared.getMessage("Ex&it"));

			if (buttonExitListener == null) {
				buttonExitListener = buttonExit.getActionListeners()[0];
			}
			// Removes every listener now attached, then adds back only the saved original.
			Stream.of(buttonExit.getActionListeners()).forEach(buttonExit::removeActionListener);
			buttonExit.addActionListener(buttonExitListener);

			window.removeComponentMenu(buttonEdit);
			window.removeComponentMenu(buttonZoomSize);
			if (!isLibraryMode) {
				window.removeComponentMenu(buttonAccept);
			}
			window.removeComponentMenu(buttonNew);
			window.removeComponentMenu(buttonRemove);
			window.removeComponentMenu(buttonAddPictogram);
			window.revalidate();
		} catch (Exception e1) {
		}
	}

	public void setListener(PanelVmsMessagesListener listener) {
		this.listener = listener;
	}

	/**
	 * Rescales the existing tiles in place through resized(true) instead of querying the
	 * controller again.
	 */
	public void setZoom(int zoom) {
		this.zoom = zoom;
		resized(true);
	}

	public int getZoom() {
		return zoom;
	}

	public VMSGraphic getVmsGraphic() {
		return vmsGraphic;
	}

	public void setVmsGraphic(VMSGraphic graphic) {
		this.vmsGraphic = graphic;
	}

	/**
	 * Returns the board's message, or a fresh time-named one when the board has none, stamped with
	 * the board's name and the device's resolution type and size. Returns null if the board is
	 * missing or anything throws.
	 */
	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
		try {
			String name = panelVmsEditorBoard.getName();
			VmsGeneralCommandsMessage vmsGeneralCommandsMessage = panelVmsEditorBoard.getVmsGeneralCommandsMessage();
			panelVmsEditorBoard.getDocument();
			if (vmsGeneralCommandsMessage == null) {
				vmsGeneralCommandsMessage = createVmsGeneralCommandsMessage();
			}
			vmsGeneralCommandsMessage.name = name;
			vmsGeneralCommandsMessage.type = vmsGeneralInformation.getResolutionType();
			vmsGeneralCommandsMessage.width = vmsGeneralInformation.getResolutionWidth();
			vmsGeneralCommandsMessage.height = vmsGeneralInformation.getResolutionHeight();
			return vmsGeneralCommandsMessage;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Renders the editor board's current document as an image; null when there is no board or
	 * rendering fails.
	 */
	public BufferedImage getImage() {
		try {
			return panelVmsEditorBoard.getDocument().getBufferedImage();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Selects the root row and calls the first listener registered on the folder panel directly
	 * with the root's user object, reproducing a user selecting it.
	 */
	public void selectFirstTreeNode() {
		panelTreeFolders.tree.expandAll();
		panelTreeFolders.tree.setSelectionRow(0);

		List<Object> lNodeSelected = Arrays
				.asList(((DefaultMutableTreeNode) panelTreeFolders.tree.getModel().getRoot()).getUserObject());
		((FlatTreeListener) panelTreeFolders.getListeners().get(0)).selected(lNodeSelected);
	}

	private void events() {
		// Tiles reflow when the viewport size changes, without rescaling.
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent event) {
				resized(false);
			}
		});
		panelTreeFolders.addListener(new FlatTreeListener() {
			@Override
			public void selected(List<Object> listObjects) {
				// Selecting a folder reloads its tiles and starts a blank message on the editor
				// board.
				if (listObjects.size() > 0) {
					reloadSelectedFolder();
					newMessage();
					if (panelVmsEditorBoard != null) {
						panelVmsEditorBoard.repaint();
					}
					flatTabbedPane.repaint();
				}
			}

			@Override
			public void doubleClick(Object object) {

			}

			@Override
			public void tooltip(Object object, Component component, MouseEvent event) {
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			@Override
			public void dragDrop(Object object) {
			}

			@Override
			public void dragging(Object object) {
			}

			@Override
			public void checked() {
			}
		});
		panelTreeFolders.tree.getModel().addTreeModelListener(new TreeModelListener() {
			@Override
			public void treeNodesChanged(TreeModelEvent e) {
				// Editing a node's text lands here. lastSelectedPath, set by the last folder
				// reload, goes to the controller as the old path and the selected node's folder
				// path as the new one; rename failures are only printed.
				panelTreeFolders.getSelectedPath();
				TreePath tp = panelTreeFolders.tree.getSelectionPath();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) (DefaultMutableTreeNode) tp.getLastPathComponent();
				PanelTreeFolders.MyFolder newFolder = (PanelTreeFolders.MyFolder) node.getUserObject();
				try {
					controller.renameVmsGeneralCommandsMessagesFolder(vmsGeneralInformation.getResolutionType(), lastSelectedPath,
							newFolder.getPath());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void treeNodesInserted(TreeModelEvent e) {
				// Inserting a folder empties the tile grid.
				clearPanelGraphics();
			}

			@Override
			public void treeNodesRemoved(TreeModelEvent e) {

			}

			@Override
			public void treeStructureChanged(TreeModelEvent e) {

			}
		});
		// Before Metadata or Editor is shown, the board's current document is copied into its
		// message so that tab reads the latest edits; switching to Preview re-renders the image.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				if (flatTabbedPane.getSelectedComponent() == panelRealistic) {
					reloadPanelRealistic();
				} else if (flatTabbedPane.getSelectedComponent() == panelMetadata) {
					try {
						panelVmsEditorBoard.getVmsGeneralCommandsMessage().document = panelVmsEditorBoard.getDocument();
						panelMetadata.reload();
					} catch (Exception e) {
					}
				} else if (flatTabbedPane.getSelectedComponent() == panelVmsEditorBoard) {
					try {
						panelVmsEditorBoard.getVmsGeneralCommandsMessage().document = panelVmsEditorBoard.getDocument();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private void clearPanelGraphics() {
		panelGraphics.removeAll();
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Sets only the name; callers fill in the size, type and the rest.
	 */
	private VmsGeneralCommandsMessage createVmsGeneralCommandsMessage() {
		try {
			VmsGeneralCommandsMessage vmsGeneralCommandsMessage = new VmsGeneralCommandsMessage();
			vmsGeneralCommandsMessage.name = dateFormat.format(new Date());
			return vmsGeneralCommandsMessage;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds the grid, sizing every tile from the first message: width*zoom+5 by height*zoom+30,
	 * spaced 5*zoom apart. Columns are as many as fit the viewport, at least 1, and rows are
	 * count/columns + 1. Example: zoom 2, 96x48 messages, viewport 1000 wide gives spacing 10,
	 * tiles 197x126 and 1000/207 = 4 columns; 10 messages then give 3 rows and a preferred size of
	 * 828x408.
	 */
	private void reload(VmsGeneralCommandsMessage[] lvmsMessage) {
		panelGraphics.removeAll();
		lpanelVmsGraphic.clear();
		// With no messages the grid stays empty and keeps its previous preferred size.
		if (lvmsMessage.length > 0) {
			try {
				int separation = 5 * zoom;
				int w = lvmsMessage[0].width * zoom + 5;
				int h = lvmsMessage[0].height * zoom + 30;
				int numberW = Math.max((scrollPane.getWidth() / (w + separation)), 1);
				int numberH = ((lvmsMessage.length / numberW) + 1);
				PanelVmsGraphic panelVmsGraphic;
				int counter = 0;
				for (int i = 0; i < numberH; i++) {
					for (int j = 0; j < numberW; j++) {
						if (counter < lvmsMessage.length) {
							panelVmsGraphic = new PanelVmsGraphic(lvmsMessage[counter]);
							panelVmsGraphic.setListener(myPanelGraphicListener);
							panelVmsGraphic.setZoom(zoom);
							panelVmsGraphic.setBounds(j * w + (j * separation), i * h + (i * separation), w, h);
							panelGraphics.add(panelVmsGraphic);
							counter++;
							lpanelVmsGraphic.add(panelVmsGraphic);
						}
					}
				}
				panelGraphics.setPreferredSize(new Dimension(w * numberW + (separation * numberW), h * numberH + (separation * numberH)));
			} catch (Exception e) {
				e.printStackTrace();
				panelGraphics.setPreferredSize(new Dimension(0, 0));
			}
		}
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Applies the same layout arithmetic as reload to the existing tiles, using the first tile's
	 * message size; needZoom also pushes the new factor to each tile, which setZoom requires.
	 */
	private void resized(boolean needZoom) {
		if (lpanelVmsGraphic != null && lpanelVmsGraphic.size() > 0) {
			try {
				int separation = 5 * zoom;
				int w = lpanelVmsGraphic.get(0).getVmsGeneralCommandsMessage().width * zoom + 5;
				int h = lpanelVmsGraphic.get(0).getVmsGeneralCommandsMessage().height * zoom + 30;
				int numberW = Math.max((scrollPane.getWidth() / (w + separation)), 1);
				int numberH = ((lpanelVmsGraphic.size() / numberW) + 1);
				int apuntador = 0;
				for (int i = 0; i < numberH; i++) {
					for (int j = 0; j < numberW; j++) {
						if (apuntador < lpanelVmsGraphic.size()) {
							if (needZoom) {
								lpanelVmsGraphic.get(apuntador).setZoom(zoom);
							}
							lpanelVmsGraphic.get(apuntador).setBounds(j * w + (j * separation), i * h + (i * separation), w, h);
							apuntador++;
						}
					}
				}
				panelGraphics.setPreferredSize(new Dimension(w * numberW + (separation * numberW), h * numberH + (separation * numberH)));
			} catch (Exception e) {
				e.printStackTrace();
				panelGraphics.setPreferredSize(new Dimension(0, 0));
			}
		}
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Renders the editor board's document at the preview panel's size, with the device information
	 * when it is set. Nothing happens while the panel has no size, and failures, such as no editor
	 * board yet, keep the old image.
	 */
	private void reloadPanelRealistic() {
		try {
			if (panelRealistic.getWidth() > 0 && panelRealistic.getHeight() > 0) {
				if (vmsGeneralInformation == null) {
					panelRealistic.setImage(panelVmsEditorBoard.panelBoard.modelo.document.getRealisticImage(panelRealistic.getWidth(),
							panelRealistic.getHeight(), true));
				} else {
					panelRealistic.setImage(panelVmsEditorBoard.panelBoard.modelo.document.getRealisticImage(vmsGeneralInformation,
							panelRealistic.getWidth(), panelRealistic.getHeight(), true));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Adds Accept to the host window's toolbar; the panel must already sit in a FlatWindow.
	 */
	public void addbutonAccept() {
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.addButtonMenu(buttonAccept);
		window.revalidate();
	}

	private class MyPanelGraphicListener extends PanelVmsGraphicListener {

		@Override
		public void accepted(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		}

		/**
		 * In view mode the first click selects a single tile; with a tile already selected, the
		 * next click hands the clicked message to the listener and clears the flag, so clicks
		 * alternate between select and accept. In edit mode, clicks only recompute the flag.
		 */
		@Override
		public void selected(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, PanelVmsGraphic panelVmsGraphic) {
			try {
				selectOnlyCurrentPanelVmsGraphic(panelVmsGraphic);
				if (buttonEdit.isSelected() || !isVmsSelected) {
					for (PanelVmsGraphic panelVmsGraph : lpanelVmsGraphic) {
						if (panelVmsGraph.isSelected()) {
							isVmsSelected = true;
							break;
						} else {
							isVmsSelected = false;
						}
					}
				} else {
					if (listener != null) {
						listener.acceptVmsMessages(vmsGeneralCommandsMessage);
					}
					isVmsSelected = false;
				}
				selection();
				initialiseIfNotNullPanelVmsEditorBoard();
				initialiseIfNotNullPanelMetada();
				initialiseIfNotNullPanelRealistic();
				// The tab panels are created on demand. The clicked message is loaded into the
				// board and metadata only once the preview panel has been laid out and has a
				// height.
				if (panelRealistic.getHeight() > 0) {
					panelVmsEditorBoard.setVmsGeneralCommandsMessage(vmsGeneralInformation, vmsGeneralCommandsMessage);
					panelMetadata.setVmsGeneralCommandsMessage(vmsGeneralCommandsMessage);
					reloadPanelRealistic();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
		}

		/**
		 * Outside edit mode, clears every tile and then selects the clicked one. In edit mode it
		 * clears nothing, so earlier selections stay, as Remove selected expects.
		 */
		private void selectOnlyCurrentPanelVmsGraphic(PanelVmsGraphic panelVmsGraphic) {
			try {
				if (!buttonEdit.isSelected()) {
					clearSelection();
					panelVmsGraphic.setSelected(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A tile rename is saved at once through the controller, tagged with the device's
		 * resolution type.
		 */
		@Override
		public void name(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, String name) {
			try {
				vmsGeneralCommandsMessage.name = name;
				vmsGeneralCommandsMessage.type = vmsGeneralInformation.getResolutionType();
				controller.addVmsGeneralCommandsMessages(new VmsGeneralCommandsMessage[] {vmsGeneralCommandsMessage});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MyBoardListener extends BoardListener {

		/**
		 * Before saving, fills the message from the device and the board: size, resolution type,
		 * current document and selected folder. A null message becomes a new time-named one.
		 */
		@Override
		public void save(String name, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, BoardDocument documento) {
			try {
				panelMetadata.reload();
				if (vmsGeneralCommandsMessage == null) {
					vmsGeneralCommandsMessage = createVmsGeneralCommandsMessage();
				}
				vmsGeneralCommandsMessage.width = vmsGeneralInformation.width;
				vmsGeneralCommandsMessage.height = vmsGeneralInformation.height;
				vmsGeneralCommandsMessage.type = vmsGeneralInformation.getResolutionType();
				vmsGeneralCommandsMessage.document = panelVmsEditorBoard.getDocument();
				PanelTreeFolders.MyFolder myFolder = panelTreeFolders.getSelected();
				vmsGeneralCommandsMessage.folder = (myFolder != null ? myFolder.getPath() : null);
				if (controller.addVmsGeneralCommandsMessages(new VmsGeneralCommandsMessage[] {vmsGeneralCommandsMessage})) {
					// The toast names the folder, or "root" when it is null or empty.
					String folder = ((vmsGeneralCommandsMessage.folder != null && !vmsGeneralCommandsMessage.folder.isEmpty())
							? vmsGeneralCommandsMessage.folder : "root");
					toast.show(getWindow(PanelVmsMessages.this), vmsGeneralCommandsMessage.name + " " + Shared
							.getMessage("message has been saved on") + " " + folder + " " + Shared.getMessage("folder") + ".",
							(byte) 0);
				}
				// Tiles holding this same message object, compared by identity, are given it again
				// before the folder reload rebuilds the grid.
				for (PanelVmsGraphic panelGraficoVMS : lpanelVmsGraphic) {
					if (panelGraficoVMS.getVmsGeneralCommandsMessage() == vmsGeneralCommandsMessage) {
						panelGraficoVMS.setVmsGeneralCommandsMessage(vmsGeneralCommandsMessage);
					}
				}

				reloadSelectedFolder();

			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				// Shows errors to the user in a dialog with the exception's message.
				FlatDialog.showDialog(null, Shared.getMessage("Error"), e.getMessage(), true, (byte) 3);
				e.printStackTrace();
			}
		}
	}
	
	private class PanelVmsPictogramsListenerImpl extends PanelVmsPictogramsListener{

		@Override
		public void openVmsPictograms(PanelVmsPictograms panelPictogram) {
		}

		/**
		 * Converts the picked pictogram's data to an image and places it on the editor board's
		 * model. Failures, such as no editor board yet, are ignored.
		 */
		@Override
		public void acceptVmsPictograms(VmsGeneralCommandsPictogram pictogram) {
			try {
				panelVmsEditorBoard.panelBoard.modelo.loadPictogram(ImageUtils.toBufferedImage(pictogram.data));
			} catch (Exception e) {
			}
		}

		@Override
		public void closeVmsPictograms() {
		}
	}

	/**
	 * Loads the folders, expands the tree and selects row 1, the first entry under the root. If
	 * that leaves no selected path, it falls back to row 0, the root.
	 */
	private void selectFirtsTreeNode() {
		reload();
		panelTreeFolders.tree.expandAll();
		if (panelTreeFolders.tree.getRowCount() >= 1) {
			panelTreeFolders.tree.setSelectionRow(1);
			if (panelTreeFolders.getSelectedPath() == null) {
				panelTreeFolders.tree.setSelectionRow(0);
			}
		}
	}

}
