package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Thumbnail of a message of the library: the message drawn at the zoom and its name below.
 * Click selects it, double click accepts it, the popup renames it.
 */
public class PanelVmsGraphic extends FlatPanel {

	private static final int NAME_HEIGHT = 25;

	private VmsGeneralCommandsMessage vmsGeneralCommandsMessage;
	private PanelVmsGraphicListener listener = null;
	private int zoom = 1;
	private boolean selected = false;
	private BufferedImage image = null;

	/**
	 * Constructor
	 * @param vmsGeneralCommandsMessage Message to show
	 */
	public PanelVmsGraphic(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					popup(e);
					return;
				}
				if (e.getClickCount() >= 2) {
					if (listener != null) {
						listener.accepted(PanelVmsGraphic.this.vmsGeneralCommandsMessage);
					}
				} else {
					// a click toggles the selection (several messages may be selected to remove them)
					selected = !selected;
					repaint();
					if (listener != null) {
						listener.selected(PanelVmsGraphic.this.vmsGeneralCommandsMessage, PanelVmsGraphic.this);
					}
				}
			}
		});
	}

	/**
	 * Select this thumbnail and tell the listener
	 */
	public void select() {
		selected = true;
		repaint();
		if (listener != null) {
			listener.selected(vmsGeneralCommandsMessage, this);
		}
	}

	private void popup(MouseEvent e) {
		FlatPopupMenu popup = new FlatPopupMenu();
		FlatMenuItem itemRename = new FlatMenuItem(Shared.getMessage("Rename"));
		itemRename.addActionListener(evt -> {
			String name = FlatDialog.showDialogInput(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Rename"),
					Shared.getMessage("Name"), true, FlatDialog.INPUT);
			if (name != null && !name.trim().isEmpty() && listener != null) {
				listener.name(vmsGeneralCommandsMessage, name.trim());
				repaint();
			}
		});
		popup.add(itemRename);
		popup.show(this, e.getX(), e.getY());
	}

	public void setListener(PanelVmsGraphicListener listener) {
		this.listener = listener;
	}

	public void setZoom(int zoom) {
		this.zoom = Math.max(1, zoom);
		image = null;
		repaint();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
		return vmsGeneralCommandsMessage;
	}

	public void setVmsGeneralCommandsMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
		image = null;
		repaint();
	}

	private BufferedImage getImage() {
		if (image == null && vmsGeneralCommandsMessage != null && vmsGeneralCommandsMessage.document != null) {
			try {
				int w = Math.max(1, vmsGeneralCommandsMessage.width * zoom);
				int h = Math.max(1, vmsGeneralCommandsMessage.height * zoom);
				image = vmsGeneralCommandsMessage.document.getRealisticImage(w, h, zoom > 2);
			} catch (Exception e) {
				image = null;
			}
		}
		return image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight() - NAME_HEIGHT;

		// Background and selection
		Color background = FlatGUI.lookDesign.getColor("window.color.background.content");
		Color selection = FlatGUI.lookDesign.getColor("window.color.background.selected");
		g2.setColor(selected ? (selection != null ? selection : new Color(0, 120, 215)) : (background != null ? background : getBackground()));
		g2.fillRect(0, 0, getWidth(), getHeight());

		// Message
		g2.setColor(Color.black);
		g2.fillRect(2, 2, w - 4, h - 4);
		BufferedImage message = getImage();
		if (message != null) {
			g2.drawImage(message, 2, 2, w - 4, h - 4, null);
		}

		// Name
		String name = (vmsGeneralCommandsMessage != null && vmsGeneralCommandsMessage.name != null) ? vmsGeneralCommandsMessage.name : "";
		g2.setFont(getFont().deriveFont(Font.PLAIN, 12f));
		FontMetrics metrics = g2.getFontMetrics();
		while (name.length() > 1 && metrics.stringWidth(name) > w - 6) {
			name = name.substring(0, name.length() - 1);
		}
		g2.setColor(selected ? Color.white : getForeground());
		g2.drawString(name, Math.max(3, (w - metrics.stringWidth(name)) / 2), h + (NAME_HEIGHT + metrics.getAscent()) / 2 - 2);
		g2.dispose();
	}
}
