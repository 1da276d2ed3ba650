/*
 * An undecorated dialog that saves the current window layout as a workspace, either a new one or
 * an existing one picked from a tree. The constructor builds a draggable title bar and a body in
 * which a panel slider shows the saved, editing and failed views. Building the body wires the
 * lambda fields that later steps call (tree reload, name field, save button and result view), so
 * they must exist before `initialise` runs them. Saving collects the open windows, removes any
 * stored workspace with the same name and folder, then adds the new one. A static entry point
 * saves an auto-named layout as the user's default.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.InvokesTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.ArticSwingUtils.Border;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPanelSlider;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.devices.user.User;
import art.library.model.transactions.workspace.Workspace;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class QuickWorkspacePopup extends JDialog {

	/**
	 * Callbacks and suppliers below stay null until `getBodyPanel` assigns them, and they let
	 * methods reach widgets that are local to that builder.
	 */
	private Consumer<Boolean> workspaceSuccesfullySaved = null;
	private Consumer<Boolean> enableButtonSave = null;
	private Consumer<String> setWorkspaceText = null;
	
	private BiConsumer<String,String> checkIfOverridesWorkspace = null;
	private Runnable gotoMainPanel = null;
	private Runnable reloadTree = null;
	
	private Supplier<String> selectedTreeFolderPath = null;
	private Supplier<Boolean> isDefaultWorkspace = null;
	
	
	/**
	 * The workspace picked in the tree, or null when a folder or nothing is selected.
	 * `getWorkspace` uses it to decide between overwriting an existing workspace and creating a
	 * new one.
	 */
	private PanelTreeFolderObjects.MyTreePathObject lastSelected = null;
		
	/**
	 * Latest text of the name field, kept by `updateWorkspaceName`.
	 */
	private String name = null;
	
	public QuickWorkspacePopup() {
		super();
		initialise();
	}
	
	private void initialise() {
		FlatPanel panelCanvas = new FlatPanel();
		
		// The body has to be built before `reloadTree` and `gotoMainPanel` are run below, because
		// building it is what assigns those fields; reversing the order would dereference null.
		var menuBar = getMenuBar();
		var bodyPanel = getBodyPanel();
		
		panelCanvas.setLayout(new BorderLayout());
		panelCanvas.add(menuBar, BorderLayout.NORTH);
		panelCanvas.add(bodyPanel, BorderLayout.CENTER);
		
		panelCanvas.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(110, 110, 110)));
		
		reloadTree.run();
		
		
		this.setContentPane(panelCanvas);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setUndecorated(true);
		this.revalidate();
		this.repaint();
		this.setSize(new Dimension(750, 450));
		this.setLocationRelativeTo(null);
		// Shows slider index 1, the create/edit view, instead of the saved view at index 0.
		gotoMainPanel.run(); 
		this.setVisible(true);
	}
	
	/**
	 * Joins the node's path names with "/" and skips the root. For example, root > "Ops" > "Night"
	 * gives "Ops/Night", and a root node gives "".
	 */
	protected String getFolder(DefaultMutableTreeNode node) {
		String folder ="";
		TreeNode[] treeNode = node.getPath();
		for (int i = 1;i<treeNode.length;i++) {
			if (i>1) {
				folder+="/"+treeNode[i].toString();
			} else {
				folder+=treeNode[i].toString();
			}
		}
		return folder;
	}
	

	private FlatMenuBar getMenuBar() {
		
		var menuBar = new FlatMenuBar(this);
		menuBar.setLayout(new BorderLayout());
		menuBar.setPreferredSize(new Dimension(0, 25));
		menuBar.setBackground(new Color(72, 129, 211));
		
		var iconLabel = new FlatLabel();
		iconLabel.setIcon(Resources.getResourceIcon("data/art.client/icons/16x16/notification-black.png"));
		iconLabel.setOpaque(false);
		
		var closeLabel = new FlatLabel();
		closeLabel.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png"));
		
		// A click disposes the dialog. Hovering rebuilds the close icon with `Color.WHITE` on
		// enter and `Color.BLUE` on exit as the second colour argument.
		closeLabel.addMouseListener(new MouseAdapter() {
			
			
			@Override
			public void mouseClicked(MouseEvent e) {
				dispose();
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				closeLabel.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, Color.BLUE, 15, Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png"))));
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				closeLabel.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, Color.WHITE, 15, Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png"))));
			}

		});
		
		menuBar.add(iconLabel, BorderLayout.WEST);
		menuBar.add(closeLabel,BorderLayout.EAST);
		
		return menuBar;
	}
	
	private FlatPanel getBodyPanel() {
		
		FlatPanel panel = new FlatPanel();
		
		
		var panelSlider = new FlatPanelSlider();
		// Instant sliding is on only while components are added and is switched off again after
		// all three are in place.
		panelSlider.enableInstantSlide(true);
		panelSlider.setSpeedMultiplier(6);
		panelSlider.setSlideButtonVisible(false);
		
		var panelCreateWorkspace = new FlatLabel();
		
		var panelExistingWorkspace = new FlatPanel();

		PanelTreeFolderObjects treeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Workspaces"));
		treeFolderObjects.enableDynamicLabelResize(true);
		treeFolderObjects.enableTooltip(true);
		treeFolderObjects.enablePulseOnChanges(true);
		// On each selection change, earlier edits to the previous item are undone and the name
		// field is cleared. The first selected object is then taken as a workspace unless it is a
		// folder, and its name is put in the field.
		treeFolderObjects.addListener(ArticSwingUtils.getTreeListenerSelected((objects)->{
			if (lastSelected !=null)
				lastSelected.restoreChanges();
			lastSelected = null;
			setWorkspaceText.accept("");
			if (objects.size()>0) {
				// Any non-folder object is cast to `Workspace`, so the tree must contain only
				// folders and workspaces.
				if (!(((PanelTreeFolderObjects.MyTreePathObject) objects.get(0)).getObject() instanceof PanelTreeFolderObjects.MyFolder)) {
						lastSelected = (PanelTreeFolderObjects.MyTreePathObject) objects.get(0);
						setWorkspaceText.accept(((Workspace)lastSelected.getObject()).name);
						((Workspace)lastSelected.getObject()).description = String.valueOf(System.currentTimeMillis());
				}
			}
		}));
		panelExistingWorkspace.setLayout(new BorderLayout());
		panelExistingWorkspace.add(treeFolderObjects, BorderLayout.CENTER);
		panelExistingWorkspace.setPreferredSize(new Dimension(300, 0));
		
		
		// These three closures all capture the same tree, so reloading, the override check and the
		// folder lookup always refer to one component.
		reloadTree = getReloadTreeRunnable(treeFolderObjects);
		checkIfOverridesWorkspace = getExistingWorkspaceRunnable(treeFolderObjects);
		selectedTreeFolderPath = this.getTreeFolderPathSupplier(treeFolderObjects);
		
	
		FlatPanel gridBagPanel = new FlatPanel();
		
		FlatPanel panelWorkspaceFields = new FlatPanel();
		FlatTitle title = new FlatTitle(Shared.getMessage("Workspace name"),26);
		panelWorkspaceFields.setLayout(new BorderLayout());
		var textFieldName = new FlatTextField();
		// `updateWorkspaceName` is referenced here only by its name string, so renaming that
		// method means changing this string as well.
		textFieldName.setField(this, "updateWorkspaceName");
		
		setWorkspaceText = (in)->{
			textFieldName.setText(in);
		};
		
		
		FlatToggleButton buttonDefaultWorkspace = new FlatToggleButton(Shared.getMessage("Set as default workspace"));	
		buttonDefaultWorkspace.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/user-default-workspace.png"));
		buttonDefaultWorkspace.getLook().opaque = true;
		buttonDefaultWorkspace.getLook().horizontalAlignment = JLabel.CENTER;
		buttonDefaultWorkspace.setFocusPainted(false);
		buttonDefaultWorkspace.revalidate();
		// Reads the toggle at the moment of saving, not when the dialog is built.
		isDefaultWorkspace = buttonDefaultWorkspace::isSelected;
		
		buttonDefaultWorkspace.setPreferredSize(new Dimension(0, 40));
		
		panelWorkspaceFields.add(ArticSwingUtils.getPanelWithBorders(title),BorderLayout.NORTH);
		panelWorkspaceFields.add(ArticSwingUtils.getPanelWithBorders(textFieldName,Border.BOTTOM),BorderLayout.CENTER);
		panelWorkspaceFields.add(ArticSwingUtils.getPanelWithBorders(buttonDefaultWorkspace,Border.ALL),BorderLayout.SOUTH);
		
		gridBagPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// A single cell with horizontal fill and full weights keeps the fields centred vertically
		// and stretched to the width minus 10px on each side.
		constraints.gridheight = 5;
		constraints.gridwidth  = 5;
		constraints.weightx = 1.0f;
		constraints.weighty = 1.0f;
		constraints.insets = new Insets(0,10,0,10);
		constraints.anchor = GridBagConstraints.CENTER;
		gridBagPanel.add(panelWorkspaceFields,constraints);
		
		panelCreateWorkspace.setLayout(new BorderLayout());
		panelCreateWorkspace.add(ArticSwingUtils.getPanelWithBorders(panelExistingWorkspace,Border.RIGHT), BorderLayout.WEST);
		panelCreateWorkspace.add(ArticSwingUtils.getPanelWithBorders(gridBagPanel,Border.LEFT), BorderLayout.CENTER);
		
		// The order here sets the indices that `gotoMainPanel` (1) and `workspaceSuccesfullySaved`
		// (0 saved, 2 failed) read through `getComponents()`. Reordering or inserting components
		// would show the wrong view.
		panelSlider.addComponent(getPanelWorkspaceSaved());
		panelSlider.addComponent(panelCreateWorkspace);
		panelSlider.addComponent(getPanelWorkspaceFailed());
		
		panelSlider.enableInstantSlide(false);
		
		
		gotoMainPanel = ()->{
			panelSlider.goToComponent(panelSlider.getComponents()[1]);
		};
		
		
		workspaceSuccesfullySaved = (succesfullySaved)->{
			if (succesfullySaved) {
				panelSlider.goToComponent(panelSlider.getComponents()[0]);
			} else {
				panelSlider.goToComponent(panelSlider.getComponents()[2]);
			}
		};
		
		
		
		FlatPanel panelButtons = ArticSwingUtils.getPanelWithBorders(null, Border.TOP);
		
		
		var buttonSave = new FlatButton(Shared.getMessage("Save workspace"));
		// Stays disabled until `updateWorkspaceName` sees a non-empty name.
		buttonSave.setEnabled(false);
		buttonSave.setFocusPainted(false);
		buttonSave.getLook().horizontalAlignment = JButton.CENTER;
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(0, 40));
		buttonSave.revalidate();
		enableButtonSave = buttonSave::setEnabled;
		buttonSave.addActionListener(this::saveWorkspace);
		
		
		panelButtons.setLayout(new BorderLayout());
		panelButtons.add(buttonSave);

		
		panel.setLayout(new BorderLayout());
		panel.add(panelSlider, BorderLayout.CENTER);
		panel.add(panelButtons, BorderLayout.SOUTH);
		
		
		return panel;
	}
	
	/**
	 * With a non-empty name, it looks for a tree entry whose path equals the folder and whose name
	 * matches exactly. For example, folder "Ops" with name "Night" selects the stored "Ops/Night"
	 * workspace, so the save will overwrite it. With no match, a selected workspace is deselected,
	 * while a selected folder stays selected so its path still applies. A null or empty name does
	 * nothing.
	 */
	private static BiConsumer<String, String> getExistingWorkspaceRunnable(PanelTreeFolderObjects treeFolderObjects) {
		return (folder,name)->{
			if (name!=null && !name.isEmpty()) {
				var existingWorkspace = Stream.of(treeFolderObjects.getFolders()).filter((pathobject)-> pathobject.getPath().equals(folder)
						&& pathobject.getName().equals(name)).findAny();
				if (existingWorkspace.isPresent()) {
					treeFolderObjects.selectObjects(Arrays.asList(existingWorkspace.get().getObject()));
				} else {
					if (treeFolderObjects.getSelected() != null && treeFolderObjects.getSelected().getObject() instanceof Workspace) {
						treeFolderObjects.tree.clearSelection();
					}
				}
			}
			
		};
	}
	
	/**
	 * Fetches the workspace summaries on a `CompletableFuture` common-pool thread, so the caller
	 * is not blocked. The `Arrays.copyOf` into `Workspace[]` throws `ArrayStoreException` if any
	 * element is not a `Workspace`. That exception, like any fetch error, is caught and leaves the
	 * tree unchanged.
	 */
	private static Runnable getReloadTreeRunnable(PanelTreeFolderObjects treeFolderObjects) {
		return ()->{//thread to retrieve elements
			CompletableFuture.runAsync(()->{
				try {
					var objectSummary = (Object[]) InvokesTransactions.getObjectsSummary(Workspace.class.getName(),"", true);
					treeFolderObjects.reload(Stream.of(Arrays.copyOf(objectSummary, objectSummary.length, Workspace[].class)).map((workspace)->{
						// Each tree entry is keyed by the workspace's folder as its path and its
						// name as its label, which is what `getExistingWorkspaceRunnable` matches
						// against.
						return new PanelTreeFolderObjects.MyTreePathObject(workspace,workspace.folder,workspace.name);
					}).toArray(PanelTreeFolderObjects.MyTreePathObject[]::new));
					treeFolderObjects.tree.expandAll();
				}catch(Exception ex) {
					//nothing if cannot get objects;
				}
			});
		};
	}
	
	/**
	 * Runs for each name change: it stores the text, enables saving only for a non-empty name, and
	 * then checks whether the name matches a stored workspace in the selected folder.
	 */
	private void updateWorkspaceName(String value) {
		this.name = value;
		enableButtonSave.accept(name!=null && !name.isEmpty());
		checkIfOverridesWorkspace.accept(selectedTreeFolderPath.get(),name);
	}
	
	private void folderSelectionEvent(ActionEvent evt) {
	}

	
	private FlatPanel getPanelWorkspaceSaved() {
		var panel = new FlatPanel();
		var label = new FlatLabel(Shared.getMessage("Workspace succesfully saved"));
		label.getLook().colorForeground = new Color(85, 152, 249, 100);
		label.getLook().horizontalAlignment = JLabel.CENTER;
		label.getLook().font = new Font(label.getLook().font.getName(), Font.PLAIN, 30);
		label.revalidate();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		return panel;
	}
	
	private FlatPanel getPanelWorkspaceFailed() {
		var panel = new FlatPanel();
		var label = new FlatLabel(Shared.getMessage("Workspace cannot be saved"));
		label.getLook().colorForeground = new Color(250, 120, 120, 210);
		label.getLook().horizontalAlignment = JLabel.CENTER;
		label.getLook().font = new Font(label.getLook().font.getName(), Font.PLAIN, 30);
		label.revalidate();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		
		return panel;
	}
	
	
	
	/**
	 * The default-workspace step only runs after a successful save, because `&&` short-circuits. A
	 * save that succeeds with the toggle off gives true && true, which is true. A save that
	 * succeeds while setting the default fails gives false, so the failed view is shown.
	 */
	private void saveWorkspace(ActionEvent evt) {
		FlatButton button = (FlatButton)evt.getSource();
		
		final var workspace = getWorkspace();
		
		var result   = saveOrUpdateWorkspace(workspace);
		
		result = result && (isDefaultWorkspace.get() ? PanelWorkSpace.setSessionUserDefaultWorkspace(workspace) : true);
		
		if (result) {
			button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));	
			button.setPreferredSize(new Dimension(0, 40));
			// All listeners are removed before one is added, so each click runs exactly one
			// handler. After a success, the next click closes the dialog.
			Stream.of(button.getActionListeners()).forEach(button::removeActionListener);
			button.addActionListener((event)->dispose());
		} else {
			button.setText(Shared.getMessage("Retry"));
			button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
			button.setPreferredSize(new Dimension(0, 40));
			Stream.of(button.getActionListeners()).forEach(button::removeActionListener);
			// "Retry" returns to the edit view and puts back the original icon, text and save
			// listener, leaving the button as it was before the first attempt.
			button.addActionListener((event)->{
				gotoMainPanel.run();
				button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
				button.setText(Shared.getMessage("Save workspace"));
				button.setPreferredSize(new Dimension(0, 40));
				Stream.of(button.getActionListeners()).forEach(button::removeActionListener);
				button.addActionListener(this::saveWorkspace);
			});
		}
		
		// Switches the slider to the saved view (index 0) or the failed view (index 2).
		workspaceSuccesfullySaved.accept(result);
		
	}
	
	/**
	 * Saves the current layout under a generated name and marks it as the session user's default
	 * only if the save returned true.
	 */
	public static void setCurrentLayoutAsDefaultWorkspace() {
		
		Workspace workspace = getCurrentLayoutAsWorkspace();
		if (saveOrUpdateWorkspace(workspace))
			PanelWorkSpace.setSessionUserDefaultWorkspace(workspace);
		
	}
	
	private static boolean saveOrUpdateWorkspace(Workspace workspace) {
		// Every managed window except `WindowsWorkSpace` instances is recorded into the workspace
		// before it is stored.
		var windowList = GuiManager.getWindows().stream().filter(window-> !(window instanceof WindowsWorkSpace)).collect(Collectors.toList());
		PanelWorkSpace.setCurrentWorkspaceWindowList(windowList,workspace);
		
		try {
			// A failed lookup returns null and is treated as "no existing workspace", so the add
			// below still runs.
			var old_workspace = ArticSwingUtils.tryGet(()->{
				try {
					return InvokesTransactions.getObject(Workspace.class.getName(), workspace.name, workspace.folder);
				} catch (Exception ignored) {return null;}
			});
			// A workspace with the same name and folder is removed first, and if that removal
			// fails, false is returned without adding. Any exception in the remove or add also
			// ends in false.
			if (old_workspace!=null)
				if (! InvokesTransactions.removeObject(Workspace[].class.getName(),new Workspace[]{(Workspace)old_workspace}))
					return false;
				
			return InvokesTransactions.addObject(Workspace.class.getName(),workspace);
		}catch (Exception ignored) {
			
		}
		return false;
		
	}
	
	
	/**
	 * Gives the path of the selected tree item, or "" when nothing is selected, so a new workspace
	 * with no selection is saved at the top level.
	 */
	private Supplier<String> getTreeFolderPathSupplier(PanelTreeFolderObjects treeFolderObjects) {
		Supplier<String> getTreeFolderPath = ()->{
			return treeFolderObjects.getSelected() == null ? "" : treeFolderObjects.getSelected().getPath() ;
		};
		return getTreeFolderPath;
		
	}
	
		
	/**
	 * For an existing workspace, pending edits are undone and the stored object is returned, so
	 * its folder and name (not the typed text) decide what is replaced.
	 */
	private Workspace getWorkspace() {
		
		if (lastSelected != null) {
			
			lastSelected.restoreChanges();
			return (Workspace)lastSelected.getObject();
		}
		else 
		{
			// A new workspace takes the selected folder, the typed name and the current time. If
			// the session principal cannot be read, the username is left unset.
			final Workspace newWorkspace = new Workspace();
			newWorkspace.folder = selectedTreeFolderPath.get();
			newWorkspace.name = name;
			newWorkspace.modificationDate = System.currentTimeMillis();
			try {newWorkspace.username = Shared.model.currentSession.getUsernamePrincipal();} catch (Exception ignored) {}
			return newWorkspace;

			
		}
		
		
		
	}
	
	/**
	 * Builds a workspace in a per-user folder with the millisecond timestamp as its name. For
	 * example, user identifier "op1" gives folder "Self-generated workspaces/op1", and a later
	 * call gets a larger timestamp and so never replaces an earlier one.
	 */
	private static Workspace getCurrentLayoutAsWorkspace() {
		
		final Workspace newWorkspace = new Workspace();
		newWorkspace.folder = "Self-generated workspaces/%1".replace("%1",((User)ModelSession.getSessionUser().get()).getIdentifier());
		newWorkspace.name = String.valueOf(System.currentTimeMillis());
		newWorkspace.modificationDate = System.currentTimeMillis();
		try {newWorkspace.username = ((User)ModelSession.getSessionUser().get()).getIdentifier();} catch (Exception ignored) {}
		
		return newWorkspace;
		
	}
	
	
	// Title bar of the undecorated dialog; dragging it moves the dialog
	private class FlatMenuBar extends FlatPanel implements MouseListener, MouseMotionListener{
		Window parentWindow;
		Point clickedCoordinate;
		
		public FlatMenuBar(Window window) {
			this.parentWindow = window;
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
			this.setBorder(BorderFactory.createMatteBorder(2, 1, 2, 1, new Color(62, 119, 201)));
		}

		@Override 
		public void mouseDragged(MouseEvent e) {
			// Moves the window by the pointer's offset from where it was pressed. Pressing at
			// (100,50) with the window at (400,300) and dragging to (130,45) gives dx=30 and
			// dy=-5, which moves the window to (430,295). It relies on `mousePressed` having set
			// both points first.
			Point pressPoint = mouseLocationOnScreen;
			Point dragPoint = e.getLocationOnScreen();
			int x = location.x;
			int y = location.y;
			int dx = (int) (dragPoint.getX() - pressPoint.getX());
			int dy = (int) (dragPoint.getY() - pressPoint.getY());
			parentWindow.setLocation(x + dx, y + dy);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hovering brightens the bar. `mouseExited` then resets it to the fixed colour used in
			// `getMenuBar`, so repeated hovering does not keep brightening it.
			this.setBackground(this.getBackground().brighter());
			this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));

		}

		
		/**
		 * Screen point and window location captured at press time, and used as the fixed origin
		 * during the whole drag.
		 */
		private Point mouseLocationOnScreen;
		private Point location;
		@Override
		public void mousePressed(MouseEvent e) {
			mouseLocationOnScreen = e.getLocationOnScreen();
			location = parentWindow.getLocation();
			this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			this.setBackground(new Color(72, 129, 211));
			this.setCursor(null);
		}

		@Override 
		public void mouseClicked(MouseEvent e) {
			clickedCoordinate = e.getPoint();
		}

		
	}
	
	

}
