package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralCommandsMessages;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsMessagesListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * One message of the sequence of a VMS command: the message drawn on a button (the button opens the message editor),
 * the time the message is shown and a button to remove it from the sequence.
 */
public class PanelMessage extends FlatPanel {

	/**
	 * Button showing the message; its name is the position of the message in the sequence
	 */
	public FlatButton buttonMessage = null;

	private final PanelVmsGeneralCommandsMessages parent;
	private VmsGeneralInformation vmsGeneralInformation;
	private final int width;
	private final int height;
	private final int index;
	private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;
	private PanelVmsMessagesListener listener = null;

	private FlatTextField textTime = null;
	private FlatButton buttonRemove = null;

	/**
	 * Constructor
	 * @param parent Commands panel holding the message
	 * @param vmsGeneralInformation Information of the sign
	 * @param width Width of the sign, pixels
	 * @param height Height of the sign, pixels
	 * @param index Position of the message in the sequence
	 */
	public PanelMessage(PanelVmsGeneralCommandsMessages parent, VmsGeneralInformation vmsGeneralInformation, int width, int height, int index) {
		this.parent = parent;
		this.vmsGeneralInformation = vmsGeneralInformation;
		this.width = width;
		this.height = height;
		this.index = index;
		initialise();
	}

	private void initialise() {
		buttonMessage = new MyMessageButton();
		buttonMessage.setName(String.valueOf(index));
		buttonMessage.setToolTipText(Shared.getMessage("Edit message"));

		FlatLabel labelTime = new FlatLabel(Shared.getMessage("Time") + " (" + Shared.getMessage("seconds") + ")");
		textTime = new FlatTextField();
		textTime.setNumeric(true, 0, 86400);
		textTime.setText("0");
		textTime.setPreferredSize(new Dimension(80, 0));

		buttonRemove = new FlatButton(Shared.getMessage("Remove"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(Math.max(buttonRemove.getStringWidth(), 90), 0));
		buttonRemove.addActionListener(evt -> {
			if (listener != null && vmsGeneralCommandsMessage != null) {
				listener.removeVmsMessage(index);
			}
		});

		FlatPanel panelBottom = new FlatPanel();
		panelBottom.setLayout(new BorderLayout(5, 0));
		panelBottom.setPreferredSize(new Dimension(0, 28));
		panelBottom.add(labelTime, BorderLayout.WEST);
		panelBottom.add(textTime, BorderLayout.CENTER);
		panelBottom.add(buttonRemove, BorderLayout.EAST);

		setRaisedBorder(1, 1, 1, 1);
		setLayout(new BorderLayout());
		add(buttonMessage, BorderLayout.CENTER);
		add(panelBottom, BorderLayout.SOUTH);
	}

	/**
	 * @return The message (with the time typed for it), null when the position is empty
	 */
	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage() {
		if (vmsGeneralCommandsMessage != null) {
			vmsGeneralCommandsMessage.time = getMessageTime();
		}
		return vmsGeneralCommandsMessage;
	}

	/**
	 * Show a message in this position
	 * @param vmsGeneralInformation Information of the sign
	 * @param vmsGeneralCommandsMessage Message
	 */
	public void setVmsGeneralCommandsMessage(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
		if (vmsGeneralInformation != null) {
			this.vmsGeneralInformation = vmsGeneralInformation;
		}
		this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
		if (vmsGeneralCommandsMessage != null) {
			textTime.setText(formatTime(vmsGeneralCommandsMessage.time));
		}
		buttonMessage.repaint();
	}

	/**
	 * Empty this position
	 */
	public void clearMessage() {
		vmsGeneralCommandsMessage = null;
		textTime.setText("0");
		buttonMessage.repaint();
	}

	/**
	 * @return Time the message is shown, seconds
	 */
	public float getMessageTime() {
		try {
			return Float.parseFloat(textTime.getText().trim().replace(',', '.'));
		} catch (Exception e) {
			return (vmsGeneralCommandsMessage != null) ? vmsGeneralCommandsMessage.time : 0;
		}
	}

	public void setListener(PanelVmsMessagesListener listener) {
		this.listener = listener;
	}

	private static String formatTime(float time) {
		return (time == Math.rint(time)) ? String.valueOf((long) time) : String.valueOf(time);
	}

	/**
	 * Button that draws the message as the sign shows it
	 */
	private class MyMessageButton extends FlatButton {

		MyMessageButton() {
			super("");
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int margin = 6;
			int availableWidth = getWidth() - 2 * margin;
			int availableHeight = getHeight() - 2 * margin;
			if (availableWidth <= 0 || availableHeight <= 0) {
				return;
			}
			double ratio = (double) Math.max(1, width) / Math.max(1, height);
			int w = availableWidth;
			int h = (int) Math.round(w / ratio);
			if (h > availableHeight) {
				h = availableHeight;
				w = (int) Math.round(h * ratio);
			}
			int x = (getWidth() - w) / 2;
			int y = (getHeight() - h) / 2;
			g.setColor(Color.black);
			g.fillRect(x, y, w, h);
			if (vmsGeneralCommandsMessage != null && vmsGeneralCommandsMessage.document != null) {
				try {
					BufferedImage image = (vmsGeneralInformation != null)
							? vmsGeneralCommandsMessage.document.getRealisticImage(vmsGeneralInformation, w, h, true)
							: vmsGeneralCommandsMessage.document.getRealisticImage(w, h, true);
					g.drawImage(image, x, y, w, h, null);
				} catch (Exception e) {
				}
			} else {
				g.setColor(Color.gray);
				String text = Shared.getMessage("Empty message");
				int textWidth = g.getFontMetrics().stringWidth(text);
				g.drawString(text, x + (w - textWidth) / 2, y + h / 2);
			}
		}
	}
}
