/*
 * Shows the login dialog and blocks sign-in until configuration messages are available. The
 * constructor kills running videoviewer.exe processes, builds the logo header, the language
 * selector and the user and password fields, and puts a spinner where the accept button goes. A
 * scheduled task polls Shared.configuration.lmessage and, once it holds entries, reloads the
 * languages and swaps the spinner for the accept button. A global key dispatcher maps arrow keys
 * to language changes and Enter to login. A successful login unregisters the dispatcher and
 * disposes the window, and closing the window exits the process.
 */
package art.client.GUI.components.window.login;

import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPasswordField;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.messages.ConfigurationMessages;
import art.library.utils.ArticProcesses;
import art.library.utils.resources.Resources;
import art.library.utils.windows.SystemProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class LoginWindow extends FlatWindow {

	/**
	 * The polling task in the constructor shuts this executor down once configuration messages
	 * arrive.
	 */
	ScheduledExecutorService execService = Executors.newScheduledThreadPool(0);
	private List<Language> listLanguage = new ArrayList<>();
	/**
	 * Index into listLanguage; languageLeft and languageRight wrap it around both ends.
	 */
	private int selected = 0;
	private FlatLabel labelUser = null;
	private FlatLabel labelPassword = null;
	private FlatTextField textFieldUser = null;
	private FlatPasswordField textFieldPassword = null;
	private FlatLabel labelFlag = null;
	/**
	 * Kept so that login can unregister it from the global focus manager, which outlives this
	 * window.
	 */
	private KeyEventDispatcher dispatcher = null;
	private FlatButton buttonAccept = null;
	/**
	 * Occupies panelAccept until configuration messages are loaded; then it is replaced by
	 * buttonAccept.
	 */
	private FlatSpinner spinner = new FlatSpinner();
	private FlatPanel panelAccept;

	/**
	 * Diálogo de inicio de sesión en el servidor.
	 */
	public LoginWindow() {

		killVideoviewerProcs();

		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/keys5.png"));

		// Runs before content() creates the labels, so inside laguageSelected only setLanguage can
		// take effect; the null labels raise an exception there that is swallowed.
		reload();
		// Añado el listener para cerrar la ventana
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				salir();
			}
		});

		// Le agrego el listener de las flechas
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(dispatcher = new KeyEventDispatcher() {
					int codigoActual = -1;

					@Override
					public boolean dispatchKeyEvent(KeyEvent e) {
						// getFocusOwner is null when this window is not focused, so keys then pass
						// through untouched.
						if (getFocusOwner() == null)
							return false;
						// Pressed events are detected by the text of paramString; released and
						// typed events fall through to the re-dispatch below.
						if (e.paramString().contains("KEY_PRESSED")) {

							// Up and Left select the previous language, Right and Down the next,
							// and Enter attempts login; returning true consumes the key.
							switch (e.getKeyCode()) {
							case KeyEvent.VK_UP:
								languageLeft();
								return true;
							case KeyEvent.VK_LEFT:
								languageLeft();
								return true;
							case KeyEvent.VK_ENTER:
								login();
								return true;
							case KeyEvent.VK_RIGHT:
								languageRight();
								return true;
							case KeyEvent.VK_DOWN:
								languageRight();
								return true;
							}
						} else if (e.paramString().contains("KEY_RELEASED")) {
						}
						// Every other key is handed to the focus manager's own dispatchKeyEvent,
						// and returning true stops later dispatchers from seeing it.
						KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(e);
						return true;
					}
				});

		setResizable(false);

		content();
		initSpinner();
		// Ocultamos control menú
		hideMenuWindow();

		// Ponemos el título
		setTitle(Shared.getMessage("Authentication"));

		// Establecemos el comportamiento al cerrar la aplicación
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		toFront();

		// Espera a que haya mensajes de configuración para sustituir el spinner por el botón de aceptar
		execService.scheduleAtFixedRate(() -> {
			if (Shared.configuration.lmessage != null) {
				reload();
				if (Shared.configuration.lmessage != null && Shared.configuration.lmessage.size() > 0) {
					// Polling stops only once at least one message configuration exists. The
					// accept panel then switches from the spinner's GridBagLayout to BorderLayout
					// so the button fills it.
					execService.shutdown();
					panelAccept.removeAll();
					panelAccept.setLayout(new BorderLayout());
					panelAccept.add(buttonAccept);
					panelAccept.revalidate();
					panelAccept.repaint();
				}
			}
		}, 1L, 2L, TimeUnit.SECONDS);

	}

	/**
	 * Any failure while listing or killing processes is ignored, so the dialog still opens.
	 */
	public static void killVideoviewerProcs() {
		try {
			List<SystemProcess> processes = ArticProcesses.getProcesses("videoviewer.exe");
			for (SystemProcess process : processes) {
				ArticProcesses.kill(process.pid);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Must run after content(), because panelAccept is created there. Default GridBagConstraints
	 * center the 96x96 spinner in the panel.
	 */
	private void initSpinner() {
		spinner.setColor(FlatGUI.lookDesign.getColor("dialog.question.icon.color"));
		spinner.startSpinning();
		spinner.setPreferredSize(new Dimension(96, 96));

		GridBagConstraints c = new GridBagConstraints();
		panelAccept.add(spinner, c);

	}

	/**
	 * Reload languages
	 */
	private void reload() {
		// Until messages are loaded this does nothing, leaving listLanguage and selected
		// unchanged.
		if(Shared.configuration.lmessage!=null) {
		listLanguage.clear();
		for (ConfigurationMessages configuration : Shared.configuration.getConfigurationMessages()) {
			listLanguage.add(new Language(configuration.getIdentifier(),
					Resources.getResourceIcon(configuration.icon)));
		}

		// Establecemos el idioma por defecto según la configuración
		for (int i = 0; i < listLanguage.size(); i++) {
			// If several entries match the configured language, the last one wins; if none
			// matches, selected keeps its previous value.
			Language language = listLanguage.get(i);
			if (language.name.equals(Shared.configuration.general.language)) {
				selected = i;
			}
		}

		// Cargamos el idioma seleccionado
		laguageSelected();

		}
 
	}

	/**
	 * Closes the video viewer applications, ignoring any error, then System.exit ends the whole
	 * program, not just this dialog.
	 */
	private void salir() {
		try {
			Shared.model.modelVideoViewer.closeAllApplications();

		} catch (Exception e) {
		}
		System.exit(0);
	}

	/**
	 * El contenido del dialogo de inicio sesión.
	 */
	private void content() {

		// Header
		FlatPanel panelHeader = new FlatPanel();

		// Logo
		ImageIcon icon = new ImageIcon(Resources.getResourceImage(Shared.configuration.general.logo));

		FlatPanel panelLogo = new FlatPanel();
		FlatLabel labelLogo = new FlatLabel();
		labelLogo.getLook().horizontalAlignment = SwingConstants.LEFT;
		labelLogo.revalidate();
		labelLogo.setIcon(icon);

		panelLogo.getLook().background = Color.white;
		panelLogo.revalidate();

		panelLogo.setRaisedBorder(0, 0, 0, 1);
		panelLogo.setLayout(new BorderLayout());
		panelLogo.add(labelLogo, BorderLayout.CENTER);

		// Panel lenguaje
		FlatPanel panelLanguage = new FlatPanel();
		FlatButton buttonLeft = new FlatButton();

		buttonLeft.getLook().border = false;
		buttonLeft.getLook().borderRollover = false;
		buttonLeft.getLook().borderSelected = false;
		buttonLeft.getLook().focus = true;
		buttonLeft.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonLeft.revalidate();
		buttonLeft.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play40.png"));
		buttonLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				languageLeft();
			}
		});
		labelFlag = new FlatLabel();
		labelFlag.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelFlag.getLook().horizontalTextPosition = SwingConstants.CENTER;
		labelFlag.revalidate();

		FlatButton buttonRight = new FlatButton();
		buttonRight.getLook().border = false;
		buttonRight.getLook().borderRollover = false;
		buttonRight.getLook().borderSelected = false;
		buttonRight.getLook().focus = true;
		buttonRight.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonRight.revalidate();
		buttonRight.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play39.png"));
		buttonRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				languageRight();
			}
		});

		panelLanguage.getLook().background = Color.white;
		panelLanguage.revalidate();
		// With rows fixed at 1, GridLayout derives the column count from the three added
		// components, giving three equal cells: left arrow, flag, right arrow.
		panelLanguage.setLayout(new GridLayout(1, 4));
		panelLanguage.add(buttonLeft);
		panelLanguage.add(labelFlag);
		panelLanguage.add(buttonRight);
		// Inside BorderLayout.EAST only the 120 width matters; the height is stretched to the
		// header's.
		panelLanguage.setPreferredSize(new Dimension(120, 0));

		panelHeader.getLook().background = Color.white;
		panelHeader.revalidate();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.add(panelLogo, BorderLayout.CENTER);
		panelHeader.add(panelLanguage, BorderLayout.EAST);
		panelHeader.setRaisedBorder(0, 0, 1, 0);
		// Width is the logo width raised to at least 432, plus the language panel's 120; a
		// 300-pixel logo gives 432 + 120 = 552. The height follows the logo.
		panelHeader.setPreferredSize(new Dimension(
				Math.max(icon.getIconWidth(), 432) + panelLanguage.getPreferredSize().width, icon.getIconHeight()));

		// Panel de autenticación con los campos y el botón de aceptar
		FlatPanel panelAutentication = new FlatPanel();

		// Div que guarda los texto usuario y password
		FlatPanel panelUser = new FlatPanel();
		labelUser = new FlatLabel(Shared.getMessage("User"));
		textFieldUser = new FlatTextField();
		labelPassword = new FlatLabel(Shared.getMessage("Password"));
		textFieldPassword = new FlatPasswordField();

		labelUser.setBounds(15, 30, 100, 24);
		// Field width derives from the header width: 552 - 175 - 98 = 279, so the field spans x
		// 125 to 404 in the null-layout panel.
		textFieldUser.setBounds(125, 30, panelHeader.getPreferredSize().width - 175 - 98, 24);
		labelPassword.setBounds(15, 75, 100, 24);
		textFieldPassword.setBounds(125, 75, panelHeader.getPreferredSize().width - 175 - 98, 24);

		panelUser.setLayout(null);
		panelUser.add(labelUser);
		panelUser.add(textFieldUser);
		panelUser.add(labelPassword);
		panelUser.add(textFieldPassword);
		panelUser.setRaisedBorder(0, 0, 0, 1);

		// Panel del botón de aceptar
		panelAccept = new FlatPanel();
		buttonAccept = new FlatButton();

		buttonAccept.setVisible(true);
		buttonAccept.setBounds(161 + textFieldPassword.getWidth(), 20, 68, 68);
		buttonAccept.getLook().border = false;
		buttonAccept.getLook().borderRollover = false;
		buttonAccept.getLook().borderSelected = false;
		buttonAccept.getLook().focus = true;
		buttonAccept.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonAccept.revalidate();
		buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/64x64/profile27.png"));
		buttonAccept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});

		// Layout for the spinner phase only; the polling task replaces it when the button is
		// inserted.
		panelAccept.setLayout(new GridBagLayout());
		panelAccept.setPreferredSize(new Dimension(120, 0));

		// Añadimos el panel de aceptar al de autenticación
		panelAutentication.add(panelAccept);

		// Width is the header width plus 80 and height 132; the window height below adds this 132.
		panelAutentication.setPreferredSize(new Dimension(panelHeader.getPreferredSize().width + 80, 132));
		panelAutentication.setRaisedBorder(0, 0, 1, 0);
		panelAutentication.setLayout(new BorderLayout());
		panelAutentication.add(panelUser, BorderLayout.CENTER);
		panelAutentication.add(panelAccept, BorderLayout.EAST);

		// Creación del panel principal
		FlatPanel content = new FlatPanel();
		content.setLayout(new BorderLayout());
		content.setSize(panelHeader.getWidth(), panelHeader.getHeight() + (144));
		content.add(panelHeader, BorderLayout.NORTH);
		content.add(panelAutentication, BorderLayout.CENTER);
		// For a 552x100 header the preferred window size is 560 by 100 + 132 + 36 = 268.
		setPreferredSize(new Dimension(panelHeader.getPreferredSize().width + 8,
				panelHeader.getPreferredSize().height + panelAutentication.getPreferredSize().height + 36));
		setContent(content);
		// Called again now that labelFlag and the text labels exist, so the flag, captions and
		// title match the selected language.
		laguageSelected();
		textFieldUser.requestFocus();

	}

	private void languageLeft() {
		selected--;
		// Wraps to the last entry, for example from 0 to 2 with three languages. With an empty
		// list selected becomes -1 and the lookup in laguageSelected fails silently.
		if (selected < 0) {
			selected = listLanguage.size() - 1;
		}
		laguageSelected();
	}

	private void languageRight() {
		selected++;
		// Wraps from the last index back to 0.
		if (selected >= listLanguage.size()) {
			selected = 0;
		}
		laguageSelected();
	}

	/**
	 * Sets the configured language first, so the following getMessage calls return text in that
	 * language. Any exception, such as an empty list or labels not yet built, skips the remaining
	 * updates, but repaint still runs.
	 */
	private void laguageSelected() {
		try {
			Shared.configuration.setLanguage(listLanguage.get(selected).name);
			labelFlag.setIcon(listLanguage.get(selected).icon);
			labelUser.setText(Shared.getMessage("User"));
			labelPassword.setText(Shared.getMessage("Password"));
			setTitle(Shared.getMessage("Authentication"));
		} catch (Exception e) {
		}
		repaint();
	}

	/**
	 * Pairs a message configuration identifier with its flag icon; reload compares name against
	 * the configured default language.
	 */
	private class Language {

		public String name = null;
		public ImageIcon icon = null;

		public Language(String name, ImageIcon icon) {
			this.name = name;
			this.icon = icon;
		}
	}

	/**
	 * Acción de login, si tiene éxito la autenticación cerramos la ventana.
	 */
	private void login() {

		// Filled only from a SerializationException; for other exceptions the warning is shown
		// with message unset.
		String message = "";
		try {
			// Each attempt starts by restoring the default border of a fresh FlatTextField,
			// clearing any red or magenta marking left by an earlier failure.
			textFieldUser.setBorder(new FlatTextField().getBorder());
			textFieldPassword.setBorder(new FlatTextField().getBorder());
			ModelSession.login(textFieldUser.getText(), new String(textFieldPassword.getPassword()));
			// The dispatcher is reached only if login returns without throwing; it is removed
			// before dispose because it is registered globally, not on the window.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
			dispose();

		} catch (SerializationException e) {

			// The exception text is used as a message key for Shared.getMessage. A red border
			// marks a SerializationException failure.
			message = e.getMessage() == null ? "" : e.getMessage();
			textFieldUser.setBorder(new CompoundBorder(new LineBorder(Color.red, 1), new EmptyBorder(1, 1, 1, 1)));
			textFieldPassword.setBorder(new CompoundBorder(new LineBorder(Color.red, 1), new EmptyBorder(1, 1, 1, 1)));
			FlatDialog.showDialog(this, Shared.getMessage("Warning"), Shared.getMessage(message), true,
					(byte) 3);

		} catch (Exception e) {
			e.printStackTrace();
			FlatDialog.showDialog(this, Shared.getMessage("Warning"), Shared.getMessage(message), true,
					(byte) 3);
			// Any other failure is marked with magenta borders instead of red, so the two kinds of
			// error can be told apart.
			textFieldUser.setBorder(new CompoundBorder(new LineBorder(Color.MAGENTA, 1), new EmptyBorder(1, 1, 1, 1)));
			textFieldPassword
					.setBorder(new CompoundBorder(new LineBorder(Color.MAGENTA, 1), new EmptyBorder(1, 1, 1, 1)));
			textFieldUser.setFocusable(true);
		}

	}

}
