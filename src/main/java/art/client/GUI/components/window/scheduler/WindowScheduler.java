/*
 * Builds a schedule editor window whose menu holds a Reload button and an Edit toggle, and passes
 * reload, timer, edit and help calls on to one PanelScheduler placed in the centre of the content
 * panel. The constructor creates the menu buttons first, then the panel, and only then lays the
 * panel out with content().
 */
package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsClass;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowScheduler extends ArticWindow implements ISessionPermissionsClass {

	private FlatPanel panel;
	
	/* MENU BUTTONS */
	private FlatButton buttonReload;
	private FlatToggleButton buttonEdit;
	
	/* SCHEDULER COMPONENT */
	private PanelScheduler panelScheduler;

	private long timestamp;
	
	/*
	 * CONSTRUCTOR
	 */
	public WindowScheduler() {
		
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
		setTitle(Shared.getMessage("Schedule editor"));
		
		menuButtons();
		// The panel is created after the buttons and before content() adds it to the layout; the
		// button listeners only read it when clicked, so this order is enough for them.
		panelScheduler = new PanelScheduler(this);
		
		content();
	}
	
	public void reload() {
		if (panelScheduler != null)
			panelScheduler.reload();
	}
	
	public void grants() {
		super.grants();
	}
	
	public void timer() {
		super.timer();
		if(panelScheduler != null )
			panelScheduler.timer();
	}
	
	/**
	 * Edit mode is forwarded only when the panel exists and editable() allows it; otherwise the
	 * toggle is forced back off, so the button never shows an edit state the panel did not enter.
	 */
	public void edit(boolean value) {
		if (panelScheduler != null && editable()) {
			panelScheduler.edit(value);
		} else
			buttonEdit.setSelected(false);
	}
	
	public void help() {
		if (panelScheduler != null)
			panelScheduler.help();
	}
	
	//Botones de las ventanas (buscar en el gestor de ventanas del framework)
	private void menuButtons() {
		
		/* BUTTON RELOAD */
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		
		/* BUTTON EDIT */
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only leaving edit mode (toggle just deselected) while changes are pending asks
				// for confirmation; entering edit mode, or leaving it with no changes, goes
				// straight to panelScheduler.edit.
				if (panelScheduler.hasChanges() && !buttonEdit.isSelected()) {
					int answer = FlatDialog.showDialog(WindowScheduler.this, Shared.getMessage("Confirm"),
							Shared.getMessage("Do you want to discard the current changes?"), true, (byte) 1);
					// Any answer other than 0 cancels: the toggle is reselected and edit mode
					// stays on. Answer 0 discards the changes, then edit(false) runs below.
					if (answer != 0) {
						buttonEdit.setSelected(true);
						return;
					} else
						panelScheduler.clearChanges();
				}
				panelScheduler.edit(buttonEdit.isSelected());
			}
		});
		
		/* MAIN INTERFACE */
		addButtonMenu(buttonReload);
		addButtonSeparator();
		addButtonMenu(buttonEdit);
		
	}
	
	private void content() {
		
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(panelScheduler,BorderLayout.CENTER);

		setContent(panel);
	}
	
	private void events() {
	}
	
	private void selection() {
	}

}
