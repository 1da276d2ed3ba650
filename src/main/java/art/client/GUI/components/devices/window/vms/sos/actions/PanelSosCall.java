package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.sos.Sos;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

/**
 * Voice call of an SOS post: answer the call of the post (the window opens on this tab from the call alarm) and hang up.
 */
public class PanelSosCall extends ArticPanel {

	private final Sos sos;
	private final FlatToast toast = new FlatToast();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	private FlatTableInput tableCall = null;
	private FlatButton buttonAnswer = null;
	private FlatButton buttonHangUp = null;

	private boolean callActive = false;
	private long callTimestamp = 0;

	/**
	 * Constructor
	 * @param sos SOS post
	 */
	public PanelSosCall(Sos sos) {
		this.sos = sos;
		initialise();
		reload();
	}

	private void initialise() {
		buttonAnswer = new FlatButton(Shared.getMessage("&Answer call"));
		buttonAnswer.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sos.png"));
		buttonAnswer.setPreferredSize(new Dimension(buttonAnswer.getStringWidth(), 0));
		buttonAnswer.addActionListener(evt -> respondCall());

		buttonHangUp = new FlatButton(Shared.getMessage("&Hang up"));
		buttonHangUp.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonHangUp.setPreferredSize(new Dimension(buttonHangUp.getStringWidth(), 0));
		buttonHangUp.addActionListener(evt -> hangUp());

		tableCall = new FlatTableInput(200);
		tableCall.addTitle(Shared.getMessage("Call"), 26);
		tableCall.addTextField(Shared.getMessage("Post"), 22);
		tableCall.addTextField(Shared.getMessage("State"), 22);
		tableCall.addTextField(Shared.getMessage("Start"), 22);
		tableCall.setEditable(false);

		setLayout(new BorderLayout());
		add(tableCall.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Answer the call of the post
	 */
	public void respondCall() {
		sendCallOperation("answerCall", true);
	}

	private void hangUp() {
		sendCallOperation("hangUpCall", false);
	}

	private void sendCallOperation(String operation, boolean active) {
		executor.submit(() -> {
			String error = null;
			try {
				InteropParameters parameters = new InteropParameters();
				parameters.addParameter("operation", operation);
				parameters.addParameter("language", Shared.configuration.general.language);
				InteropResponse response = sos.invoke("set", parameters, 15000, Shared.isConnectionExternal);
				Object[] values = (response != null) ? response.getValue() : null;
				if (values != null && values.length > 0 && values[0] instanceof Boolean && !((Boolean) values[0])) {
					error = Shared.getMessage("The post rejected the operation");
				}
			} catch (Exception e) {
				error = (e.getMessage() != null) ? e.getMessage() : e.toString();
			}
			final String message = error;
			SwingUtilities.invokeLater(() -> {
				if (message == null) {
					callActive = active;
					callTimestamp = active ? System.currentTimeMillis() : 0;
					toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage(active ? "Call answered" : "Call finished"), FlatToast.INFORMATION_TOAST);
				} else {
					toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage(active ? "Call not answered" : "Call not finished") + ": " + message, FlatToast.ERROR_TOAST, true);
				}
				reload();
				selection();
			});
		});
	}

	@Override
	public void reload() {
		String name = (sos.getDeviceInformation() != null && sos.getDeviceInformation().name != null) ? sos.getDeviceInformation().name : sos.getIdentifier();
		tableCall.setValue(Shared.getMessage("Post"), name);
		tableCall.setValue(Shared.getMessage("State"), Shared.getMessage(callActive ? "In call" : "Idle"));
		tableCall.setValue(Shared.getMessage("Start"), (callTimestamp > 0) ? dateFormat.format(new Date(callTimestamp)) : "");
	}

	@Override
	public void grants() {
		boolean write = true;
		try {
			write = Shared.model.currentSession.getPermissionDeviceWrite(sos.getIdentifier());
		} catch (Exception e) {
		}
		buttonAnswer.setEnabled(write);
		buttonHangUp.setEnabled(write);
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
		deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.addButtonSeparator();
			window.addButtonMenu(callActive ? buttonHangUp : buttonAnswer);
			window.revalidate();
			window.repaint();
		}
	}

	@Override
	public void deselection() {
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.removeComponentMenu(buttonAnswer);
			window.removeComponentMenu(buttonHangUp);
			window.revalidate();
			window.repaint();
		}
	}
}
