package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Diagram of a videowall (Mura): title with the current layout and the layout of monitors. Clicking a monitor selects it
 * (a camera or a sequence is later put on the selected monitor) and tells the monitor selection listeners: the source of
 * the event is the selected {@link MuraConfigurationLayoutWindow}, or this diagram when the selection is cleared.
 */
public class PanelMuraStatusLayoutDiagram extends FlatPanel {

	private final Mura mura;
	private final PanelMuraStatusLayout panelMuraStatusLayout;
	private final List<ActionListener> lmonitorSelectionListener = new ArrayList<>();
	private FlatTitle title = null;
	private String lastLayoutName = null;

	/**
	 * Constructor
	 * @param mura Videowall
	 * @param panelMuraStatusLayout Layout of the videowall
	 */
	public PanelMuraStatusLayoutDiagram(Mura mura, PanelMuraStatusLayout panelMuraStatusLayout) {
		this.mura = mura;
		this.panelMuraStatusLayout = panelMuraStatusLayout;
		initialise();
	}

	private void initialise() {
		title = new FlatTitle(getTitleText(), 24);
		panelMuraStatusLayout.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				MuraConfigurationLayoutWindow window = panelMuraStatusLayout.getWindowAt(e.getPoint());
				if (window != null && window == panelMuraStatusLayout.getSelectedWindow()) {
					window = null; // second click deselects
				}
				selectWindow(window);
			}
		});
		setLayout(new BorderLayout());
		add(title, BorderLayout.NORTH);
		add(panelMuraStatusLayout, BorderLayout.CENTER);
	}

	private String getTitleText() {
		MuraConfigurationLayout layout = panelMuraStatusLayout.getLayoutMura();
		String name = (mura.getDeviceInformation() != null && mura.getDeviceInformation().name != null) ? mura.getDeviceInformation().name : mura.getIdentifier();
		return name + " - " + Shared.getMessage("Layout") + ": " + ((layout != null && layout.name != null) ? layout.name : Shared.getMessage("Unknown"));
	}

	private void selectWindow(MuraConfigurationLayoutWindow window) {
		panelMuraStatusLayout.setSelectedWindow(window);
		ActionEvent event = new ActionEvent((window != null) ? window : this, ActionEvent.ACTION_PERFORMED, "monitorSelection");
		for (ActionListener listener : new ArrayList<>(lmonitorSelectionListener)) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * Listener of the selection of monitors
	 * @param listener Listener
	 */
	public void addMonitorSelectionListener(ActionListener listener) {
		lmonitorSelectionListener.add(listener);
	}

	/**
	 * Select the monitor with the given number (without telling the listeners)
	 * @param number Number of the monitor
	 */
	public void setMonitorSelected(int number) {
		MuraConfigurationLayoutWindow selected = null;
		for (MuraConfigurationLayoutWindow window : panelMuraStatusLayout.getWindows()) {
			try {
				if (window.number != null && Integer.parseInt(window.number.trim()) == number) {
					selected = window;
					break;
				}
			} catch (NumberFormatException e) {
			}
		}
		panelMuraStatusLayout.setSelectedWindow(selected);
	}

	public Mura getMura() {
		return mura;
	}

	/**
	 * @return Selected monitor (window of the layout), null if none
	 */
	public MuraConfigurationLayoutWindow getSelectedWindow() {
		return panelMuraStatusLayout.getSelectedWindow();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The layout of the videowall may change: keep the title up to date on each repaint
		String text = getTitleText();
		if (title != null && !text.equals(lastLayoutName)) {
			lastLayoutName = text;
			title.label.setText(text);
		}
		super.paintComponent(g);
	}
}
