/*
 * Lists the users of the current session that have a start timestamp in a five-column table, and
 * offers a Disconnect menu button that removes the selected users from that session and sends the
 * updated session through ControllerTransactions. reload() rebuilds the rows from
 * Shared.model.currentSession, and selecting a row passes that user's identification to the
 * RecordListener. The Disconnect button is added to the window menu only while the panel is
 * editable and the session grants the Disconnect feature. It is removed when editing ends or when
 * the Connect feature is missing. setListener and setTaskListener must be called before rows are
 * selected or Disconnect is pressed, because both listeners are used without a null check.
 */
package art.client.GUI.components.window.sessions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.sessions.Session;
import art.library.utils.listeners.TaskListener;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;
import javax.swing.text.MaskFormatter;

public class PanelLocalSession extends ArticPanel {

	private FlatButton buttonDisconnect = null;
	
	private FlatPanel panelTableSessionUsers = null;
	public FlatTableVerticalFilter tableSessionUsers = null;
	/**
	 * Backs the table rows; reload() clears and refills it, so getSessionUsers reflects the last
	 * reload rather than the live session.
	 */
	private List<SessionUserBean> recordsSessionUserBean = new ArrayList<>();

	private RecordListener listener = null;
	private TaskListener taskListener = null;
	
	/**
	 * Row object for the table; the column field paths such as "userIdentification.username",
	 * "console" and "getActiveTime" are resolved against its members.
	 */
	private class SessionUserBean {

		public UserIdentification userIdentification;
		public String console;
		
		public SessionUserBean(UserIdentification userIdentification, Session session) {
			this.userIdentification = userIdentification;
			// The console comes from the session, so every row built from one session carries the
			// same console.
			this.console = session.identification.console;
		}
		
		/**
		 * Milliseconds since the user's start timestamp, recomputed on every call; a start 90000
		 * ms ago gives 90000.
		 */
		public long getActiveTime() {
			return System.currentTimeMillis() - userIdentification.timestampStart;
		}
	}
	
	public List<SessionUserBean> getSessionUserBean(Session session) {
		List<SessionUserBean> result = new ArrayList<>();
		// Users whose timestampStart is 0 or negative are skipped, so only users with a recorded
		// start become rows.
		for (UserIdentification userIdentification : session.identification.luser.stream().filter(user -> user.timestampStart > 0).collect(Collectors.toList()))
			result.add(new SessionUserBean(userIdentification, session));
		return result;
	}
	
	/**
	 * Usernames in row order as of the last reload; empty before the first reload.
	 */
	public List<String> getSessionUsers() {
		List<String> luser = new ArrayList<>();
		for (SessionUserBean sessionUserBean : recordsSessionUserBean)
			luser.add(sessionUserBean.userIdentification.username);
		return luser;
	}
	
	/**
	 * Gates seleccion(): the Disconnect button is only added while this is true.
	 */
	private boolean editable;
	
	/*
	 * PANEL CONSTRUCTOR
	 */
	
	public PanelLocalSession(ArticWindow window) {
		super(window);
		
		// initialise() must run first because it creates panelTableSessionUsers, which the table
		// setup fills.
		initialise();
		initialiseButtons();
		initialisePanelTablePermissionGroups();
	}
	
	private void initialise() {
		panelTableSessionUsers = new FlatPanel();
		setLayout(new BorderLayout());
		add(panelTableSessionUsers, BorderLayout.CENTER);
	}
	
	private void initialiseButtons() {
		
		buttonDisconnect = new FlatButton(Shared.getMessage("&Disconnect"));
		buttonDisconnect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonDisconnect.setPreferredSize(new Dimension(buttonDisconnect.getStringWidth(), 0));
		buttonDisconnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Maps the selected view rows to their SessionUserBean objects and removes each
				// user from the current session by username; the whole session is sent once after
				// the loop.
				Object[] selectedRows = tableSessionUsers.tableData.getData(tableSessionUsers.table.getSelectedRows());
				for (Object selectedRow : selectedRows) {
					SessionUserBean sessionUserBean = (SessionUserBean) selectedRow;
					Shared.model.currentSession.removeUserIdentification(sessionUserBean.userIdentification.username);
				}
				ControllerTransactions controllerTransactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
				try {
					// Windows are hidden or shown again only when the update returns true; a
					// SerializationException is logged and the flow continues.
					if (controllerTransactions.updateSessionConfiguration(Shared.model.currentSession))
						GuiManager.hideShowWindows();
				} catch (SerializationException ex) {
					Logger.getLogger(PanelLocalSession.class.getName()).log(Level.SEVERE, null, ex);
				}
				// The task listener gets COMPLETED at 100 whether the update succeeded, returned
				// false or threw.
				taskListener.status(TaskListener.Status.COMPLETED, 100);
			}
		});
	}
	
	private void initialisePanelTablePermissionGroups() {
		
		panelTableSessionUsers.setLayout(new BorderLayout());
		FlatLabel header = new FlatLabel(Shared.getMessage("Active Users"));
		header.getLook().horizontalAlignment = 0;
		header.revalidate();
		
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28,28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		panelTableSessionUsers.add(panelHeader, BorderLayout.NORTH);
		
		// Columns are added in the order Group, User, Console, Start Time, Time; selectUser
		// depends on User being column index 1.
		tableSessionUsers = new FlatTableVerticalFilter("table.currentsessionusers");
		
		// COLUMN GROUP
		TableDataColumn columnGroup = new TableDataColumn();
		columnGroup.editable = false;
		columnGroup.maxWidth = 9999;
		columnGroup.minWidth = 0;
		columnGroup.name = Shared.getMessage("Group");
		columnGroup.tooltip = Shared.getMessage("Group");
		columnGroup.visibility = true;
		columnGroup.widht = 0.15f;
		columnGroup.renderType = 0;
		columnGroup.editorType = 1;
		columnGroup.field = "userIdentification.rol";
		columnGroup.horizontalAlingment = 2;
		tableSessionUsers.tableData.addTableColumn(columnGroup);
				
		// COLUMN USER
		TableDataColumn columnUser = new TableDataColumn();
		columnUser.editable = false;
		columnUser.maxWidth = 9999;
		columnUser.minWidth = 0;
		columnUser.name = Shared.getMessage("User");
		columnUser.tooltip = Shared.getMessage("User");
		columnUser.visibility = true;
		columnUser.widht = 0.15f;
		columnUser.renderType = 0;
		columnUser.editorType = 1;
		columnUser.field = "userIdentification.username";
		columnUser.horizontalAlingment = 2;
		tableSessionUsers.tableData.addTableColumn(columnUser);
		
		// COLUMN CONSOLE
		TableDataColumn columnConsole = new TableDataColumn();
		columnConsole.editable = false;
		columnConsole.maxWidth = 9999;
		columnConsole.minWidth = 0;
		columnConsole.name = Shared.getMessage("Console");
		columnConsole.tooltip = Shared.getMessage("Console");
		columnConsole.visibility = true;
		columnConsole.widht = 0.15f;
		columnConsole.renderType = 0;
		columnConsole.editorType = 1;
		columnConsole.field = "console";
		columnConsole.horizontalAlingment = 2;
		tableSessionUsers.tableData.addTableColumn(columnConsole);
		
		// COLUMN STARTTIMESTAMP
		TableDataColumn columnStartTime = new TableDataColumn();
		columnStartTime.editable = false;
		columnStartTime.maxWidth = 9999;
		columnStartTime.minWidth = 0;
		columnStartTime.name = Shared.getMessage("Start Time");
		columnStartTime.tooltip = "";
		columnStartTime.visibility = true;
		columnStartTime.widht = 0.2f;
		columnStartTime.renderType = 5;
		columnStartTime.editorType = 2;
		// The date format and the input mask share the layout day/month/year hour:minute:second.
		columnStartTime.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			columnStartTime.formatMask = new MaskFormatter("##/##/#### ##:##:##");
		} catch (Exception ex) {}
		columnStartTime.field = "userIdentification.timestampStart";
		columnStartTime.horizontalAlingment = 2;
		tableSessionUsers.tableData.addTableColumn(columnStartTime);

		// COLUMN ACTIVETIME
		TableDataColumn columnTime = new TableDataColumn();
		columnTime.editable = false;
		columnTime.maxWidth = 9999;
		columnTime.minWidth = 0;
		columnTime.name = Shared.getMessage("Time");
		columnTime.tooltip = "";
		columnTime.visibility = true;
		columnTime.widht = 0.1f;
		columnTime.renderType = 8;
		columnTime.editorType = 1;
		// This field names a method rather than a property, so the column shows getActiveTime() of
		// each row.
		columnTime.field = "getActiveTime";
		columnTime.horizontalAlingment = 2;
		tableSessionUsers.tableData.addTableColumn(columnTime);
		
		// INITIALISE
		tableSessionUsers.initialise();
		tableSessionUsers.setMinimumSize(new Dimension(0,0));
		tableSessionUsers.setEditable(false);
		tableSessionUsers.allowEditing(false);
		tableSessionUsers.setNewable(false);
		// Multiple selection lets one Disconnect press remove several users at once.
		tableSessionUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableSessionUsers.addFlatTableListener(new MyFlatTableSessionUsersListener());
		panelTableSessionUsers.add(tableSessionUsers, BorderLayout.CENTER);
	}
	
	private class MyFlatTableSessionUsersListener extends FlatTableListener {

		@Override
		public void doubleClick(Object[] selectedObjects) {
		}

		@Override
		public void selection(Object[] selectedObjects) {
			// Only the first selected row is forwarded to the listener; an empty or null selection
			// is ignored.
			if (selectedObjects != null && selectedObjects.length > 0) {
				SessionUserBean sessionUserBean = (SessionUserBean) selectedObjects[0];
				listener.record(sessionUserBean.userIdentification);
			}
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void add(int list) {
		}

		@Override
		public void delete(Object[] Objects, KeyEvent evt) {
		}

		@Override
		public void button(Object source, Object[] Objects) {
		}

	}
	
	public void seleccion() {
		
		// Adding the button needs both edit mode and the Disconnect feature; errors from
		// addButtonMenu are ignored.
		if (editable) {
			
			if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Disconnect")) {
				try {
					window.addButtonMenu(buttonDisconnect);
				} catch (Exception ex) {}
			}
			
		} else
			deseleccion();
	}
	
	public void deseleccion() {
		
		// Errors from removal are ignored, so this can be called when the button is not in the
		// menu.
		try {
			window.removeComponentMenu(buttonDisconnect);
		} catch (Exception ex) {}
	}
	
	/*
	 * RELOAD
	 */
	
	@Override
	public void reload() {
		// Rows are rebuilt from scratch and the selection is cleared after setData, so no earlier
		// selection carries over to the new rows.
		recordsSessionUserBean.clear();
		recordsSessionUserBean.addAll(getSessionUserBean(Shared.model.currentSession));
		tableSessionUsers.tableData.setData(recordsSessionUserBean.toArray());
		tableSessionUsers.table.clearSelection();
		tableSessionUsers.revalidate();
		tableSessionUsers.repaint();
	}
	
	/*
	 * GRANTS
	 */
	
	@Override
	public void grants() {
		
		// Only removes the button when Connect is missing; granting Connect adds nothing here.
		if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Connect"))
			deseleccion();
	}
	
	/*
	 * HELP AND PRINT
	 */
	
	@Override
	public void help() {
	}
	
	public void timer() {
		// Repaints only; the rows are not reloaded.
		tableSessionUsers.repaint();
	}
	
	@Override
	public void print() {
	}
	
	@Override
	public void edit(boolean value) {
		// The flag is stored first because seleccion() reads it.
		setEditable(value);
		if (editable)
			seleccion();
		else
			deseleccion();
	}
	
	public void setEditable(boolean value) {
		this.editable = value;
	}
	
	@Override
	public void selection() {
		seleccion();
	}
	
	@Override
	public void deselection() {
		deseleccion();
	}
	
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}
	
	public void setTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}

	/**
	 * Compares loginUsername with column index 1 (User) of each row and selects every match; a
	 * null loginUsername throws when the table has rows.
	 */
	void selectUser(String loginUsername) {
		
		tableSessionUsers.table.clearSelection();
		for (int i = 0; i < tableSessionUsers.table.getRowCount(); i++)
			if (loginUsername.equals(tableSessionUsers.table.getValueAt(i, 1)))
				tableSessionUsers.setSelectedRow(i);
	}
	
}
