package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Search bar over the messages of a folder: a text field with the name to look for and a search button
 */
public class PanelGraphicsSearchBar extends FlatPanel {

	private FlatTextField textSearch = null;
	private FlatButton buttonSearch = null;

	/**
	 * Constructor
	 */
	public PanelGraphicsSearchBar() {
		initialise();
	}

	private void initialise() {
		textSearch = new FlatTextField();
		textSearch.setHelpText(Shared.getMessage("Search messages by name"));

		buttonSearch = new FlatButton(Shared.getMessage("Search"));
		buttonSearch.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
		buttonSearch.setPreferredSize(new Dimension(Math.max(buttonSearch.getStringWidth(), 100), 0));

		setRaisedBorder(0, 0, 1, 0);
		setPreferredSize(new Dimension(0, 30));
		setLayout(new BorderLayout());
		add(textSearch, BorderLayout.CENTER);
		add(buttonSearch, BorderLayout.EAST);
	}

	/**
	 * Listener of the search button
	 * @param listener Listener
	 */
	public void addActionListener(ActionListener listener) {
		buttonSearch.addActionListener(listener);
	}

	/**
	 * The keys typed go to the text field of the search
	 */
	@Override
	public synchronized void addKeyListener(KeyListener listener) {
		if (textSearch == null) {
			super.addKeyListener(listener);
		} else {
			textSearch.addKeyListener(listener);
		}
	}

	/**
	 * @return Text to search, null when empty
	 */
	public String getText() {
		String text = (textSearch.isDefaultText()) ? "" : textSearch.getText();
		return (text == null || text.trim().isEmpty()) ? null : text.trim();
	}
}
