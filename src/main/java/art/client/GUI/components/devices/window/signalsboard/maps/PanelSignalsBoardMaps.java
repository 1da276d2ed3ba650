package art.client.GUI.components.devices.window.signalsboard.maps;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.invokes.InvokesSignalsBoard;
import art.client.models.Shared;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.signalsboard.SignalsBoard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Schemas (maps) of a signals board: the list of the maps the board server holds and the selected one
 */
public class PanelSignalsBoardMaps extends ArticPanel {

	private final SignalsBoard signalsBoard;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private FlatList listMaps = null;
	private FlatPanel panelMap = null;
	private BufferedImage image = null;
	private String message = null;

	/**
	 * Constructor
	 * @param signalsBoard Signals board
	 */
	public PanelSignalsBoardMaps(SignalsBoard signalsBoard) {
		this.signalsBoard = signalsBoard;
		initialise();
		reload();
	}

	private void initialise() {
		listMaps = new FlatList();
		listMaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listMaps.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				loadMap((String) listMaps.getSelectedValue());
			}
		});
		FlatScrollPane scrollMaps = new FlatScrollPane();
		scrollMaps.setViewportView(listMaps);

		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(new FlatTitle(Shared.getMessage("Schemas"), 26), BorderLayout.NORTH);
		panelLeft.add(scrollMaps, BorderLayout.CENTER);
		panelLeft.setPreferredSize(new Dimension(250, 0));
		panelLeft.setMinimumSize(new Dimension(0, 0));

		panelMap = new FlatPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintMap(g, getWidth(), getHeight());
			}
		};
		panelMap.setBackground(Color.white);
		panelMap.setMinimumSize(new Dimension(0, 0));

		FlatSplitPane split = new FlatSplitPane();
		split.setLeftComponent(panelLeft);
		split.setRightComponent(panelMap);

		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
	}

	private void paintMap(Graphics g, int width, int height) {
		if (image == null) {
			if (message != null) {
				g.setColor(Color.gray);
				g.drawString(message, Math.max(5, (width - g.getFontMetrics().stringWidth(message)) / 2), height / 2);
			}
			return;
		}
		double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
		int w = (int) (image.getWidth() * scale);
		int h = (int) (image.getHeight() * scale);
		g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
	}

	private void loadMap(String name) {
		image = null;
		message = (name != null) ? Shared.getMessage("Loading") + "..." : null;
		panelMap.repaint();
		if (name == null) {
			return;
		}
		executor.submit(() -> {
			BufferedImage result = null;
			try {
				InteropParameters parameters = Invokes.getParameters(signalsBoard.getDeviceInformation().serverServiceName, "getMap");
				parameters.addParameter("name", name);
				InteropResponse response = signalsBoard.invoke("get", parameters, 10000, Shared.isConnectionExternal);
				Object[] values = (response != null) ? response.getValue() : null;
				if (values != null && values.length > 0 && values[0] != null) {
					byte[] data = (values[0] instanceof byte[]) ? (byte[]) values[0] : Base64.getDecoder().decode(values[0].toString());
					result = ImageIO.read(new ByteArrayInputStream(data));
				}
			} catch (Exception e) {
				result = null;
			}
			final BufferedImage loaded = result;
			SwingUtilities.invokeLater(() -> {
				if (name.equals(listMaps.getSelectedValue())) {
					image = loaded;
					message = (loaded == null) ? Shared.getMessage("The schema cannot be shown") : null;
					panelMap.repaint();
				}
			});
		});
	}

	@Override
	public void reload() {
		Object selected = listMaps.getSelectedValue();
		String[] lmap = InvokesSignalsBoard.listMaps(signalsBoard);
		listMaps.setListData(lmap);
		if (selected != null) {
			listMaps.setSelectedValue(selected, true);
		} else if (lmap.length > 0) {
			listMaps.setSelectedIndex(0);
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
