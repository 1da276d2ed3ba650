package art.client.GUI.components.devices.window.colors.rtz.status.tabs;

import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Maps (images) of the junction stored in the server for the controller: list, view, add and delete.
 */
public class PanelRTZ32Maps extends FlatPanel {

	private RTZ32_Controller controller = null;
	private FlatList listMaps = null;
	private MapViewer mapViewer = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonDelete = null;
	private List<String> names = new ArrayList<String>();
	private String currentName = null;

	public PanelRTZ32Maps(RTZ32_Controller controller) {
		super();
		this.controller = controller;
		initialise();
		reload();
	}

	public void timer() {
	}

	public void reload() {
		try {
			Optional<String[]> result = InvokesColorsRTZ32.listMaps(controller);
			List<String> values = new ArrayList<String>();
			if (result.isPresent() && result.get() != null) {
				values.addAll(Arrays.asList(result.get()));
			}
			if (!values.equals(names)) {
				names = values;
				listMaps.setValues(names);
				if (currentName != null && names.contains(currentName)) {
					listMaps.setSelectedIndex(names.indexOf(currentName));
				} else if (!names.isEmpty()) {
					listMaps.setSelectedIndex(0);
				} else {
					showMap(null);
				}
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void selection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(buttonAdd);
			window.addButtonMenu(buttonDelete);
		} catch (Exception exception) {
		}
		reload();
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonAdd);
			window.removeComponentMenu(buttonDelete);
		} catch (Exception exception) {
		}
	}

	private void showMap(String name) {
		currentName = name;
		BufferedImage image = null;
		if (name != null) {
			try {
				Optional<byte[]> data = InvokesColorsRTZ32.getMap(controller, name);
				if (data.isPresent()) {
					image = ImageIO.read(new ByteArrayInputStream(data.get()));
				}
			} catch (Exception exception) {
			}
		}
		mapViewer.setImage(image);
	}

	private void addMap() {
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		try {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fileChooser.showOpenDialog(window) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = fileChooser.getSelectedFile();
			byte[] data = Files.readAllBytes(file.toPath());
			Optional<Boolean> result = InvokesColorsRTZ32.addMap(controller, data, file.getName());
			if (!result.isPresent() || !result.get()) {
				throw new Exception(Shared.getMessage("Map could not be added"));
			}
			currentName = file.getName();
			names = new ArrayList<String>();
			reload();
			showMap(currentName);
		} catch (Exception exception) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
	}

	private void deleteMap() {
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		try {
			if (currentName == null) {
				return;
			}
			String message = Shared.getMessage("Do you really want to delete the map") + " " + currentName + "?";
			if (FlatDialog.showDialog(window, Shared.getMessage("Delete map"), message, true, (byte) 1) != 0) {
				return;
			}
			Optional<Boolean> result = InvokesColorsRTZ32.deleteMap(controller, currentName);
			if (!result.isPresent() || !result.get()) {
				throw new Exception(Shared.getMessage("Map could not be deleted"));
			}
			currentName = null;
			names = new ArrayList<String>();
			reload();
		} catch (Exception exception) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
	}

	private void initialise() {
		buttonAdd = new FlatButton(Shared.getMessage("&Add map"));
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener(e -> addMap());

		buttonDelete = new FlatButton(Shared.getMessage("&Delete map"));
		buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/clear.png"));
		buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
		buttonDelete.addActionListener(e -> deleteMap());

		listMaps = new FlatList();
		listMaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listMaps.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) return;
			Object value = listMaps.getSelectedValue();
			if (value != null && !value.toString().equals(currentName)) {
				showMap(value.toString());
			}
		});

		FlatPanel panelList = new FlatPanel();
		panelList.setLayout(new BorderLayout());
		panelList.add(new FlatTitle(Shared.getMessage("Maps"), 28), BorderLayout.NORTH);
		panelList.add(new FlatScrollPane(listMaps), BorderLayout.CENTER);
		panelList.setMinimumSize(new Dimension(0, 0));
		panelList.setPreferredSize(new Dimension(220, 0));

		mapViewer = new MapViewer();
		mapViewer.setMinimumSize(new Dimension(0, 0));

		FlatSplitPane splitPane = new FlatSplitPane();
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setLeftComponent(panelList);
		splitPane.setRightComponent(mapViewer);
		splitPane.setDividerLocation(220);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Draws the map scaled to the panel keeping its proportions.
	 */
	private class MapViewer extends JPanel {
		private BufferedImage image = null;

		public void setImage(BufferedImage image) {
			this.image = image;
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));
			g2.fillRect(0, 0, getWidth(), getHeight());
			if (image == null) return;
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
			int w = (int) (image.getWidth() * scale);
			int h = (int) (image.getHeight() * scale);
			g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		}
	}
}
