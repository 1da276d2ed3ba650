package art.client.GUI.components.window;

import art.client.GUI.components.MainMenu;
import art.client.GUI.components.PanelReloj;
import art.client.models.Shared;
import art.client.permissions.interfaces.IPermission;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuBar;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.model.transactions.client.ParametersWindow;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * Componente que estructura cada ifnetaz de trabahjo
 */
public abstract class ArticWindow extends FlatWindow {

	private static final FlatToast toast = new FlatToast();

	/**
	 * Cola de hilos para la apertura de ventanas
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * Timer para cada segundo de la ventana
	 */
	protected Timer secondTimer = null;
	/**
	 * Menu de ventana, que aparece dentro de la ventana
	 */
	protected MainMenu menuWindow = null;
	/**
	 * Barra de menu, que aparece dentro de la ventana
	 */
	protected FlatMenuBar menuBar = null;
	/**
	 * primer item del menu de ventana
	 */
	protected FlatMenu menu = null;
	/**
	 * Boton para cerrar la ventana en la barra de botones
	 */
	private FlatButton buttonExit = null;
	/**
	 * item para cerrar la ventana en la barra de menu
	 */
	private FlatMenuItem menuExit = null;

	/**
	 * Panel de reloj en el pie de la ventana
	 */
	private PanelReloj panelReloj = null;


	/**
	 * Mensajes de la ventana
	 */
	protected HashMap messages = null;

	/**
	 * Locale con en cual se abre la ventana
	 */
	protected Locale locale = null;

	{
		//get Actual LOcale, this can change in future open , depending of OS o JVM configuartion, but not while using existing windows
		locale = Locale.getDefault();
	}

	/**
	 * Constructor
	 */
	public ArticWindow() {
		// Keeps the locale from the instance initializer, which is the JVM default when the window
		// is created.
		initialise();
	}

	public ArticWindow(Locale locale) {
		// The instance initializer has already set the default locale at this point. Assigning
		// here, before initialise(), is what makes the footer clock get this locale.
		this.locale = locale;
		initialise();
	}

	/**
	 * Inicializar componentes de la ventana
	 */
	private void initialise() {
		GuiManager.addWindow(this);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		//Crear el timer para cada segundo
		secondTimer = new Timer(1000, e -> EventQueue.invokeLater(() -> {
            timer();//cada segundo ejecutar esta funcion.
        }));

		//agregar menu a ventana
		menuWindow();
		//agregar barra de menu a ventana
		menuBar();
		//agregar botones de menu a ventana
		menuButtons();
		//agregar pie a ventana con el reloj
		footer();

		//inicializar para eventos cada segundo
		secondTimer.start();//timer for every second

	}


	/**
	 * Definir el menu dentro de la ventana, el menu principal del usuario
	 */
	private void menuWindow() {
		menuWindow = new MainMenu(this);
		menuWindow.revalidate();
		setMenuWindow(menuWindow);
	}

	/**
	 * Agregar barra de menu a ventana
	 */
	private void menuBar() {
		//instanciar barra de menu de la ventana
		menuBar = new FlatMenuBar();
		//create menu 1; crear menu 1
		menu = new FlatMenu();
		//establecer texto al menu 1;
		menu.setText(Shared.getMessage("&File"));


		//menuItemExit;
		//intanciar boton cerrar ventana
		menuExit = new FlatMenuItem();
		//set label to exit item; establecer texto al boton de salir
		menuExit.setText(Shared.getMessage("E&xit"));
		//set adapter for event window closing; evento para cerrar la ventana
		menuExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Going through WINDOW_CLOSING gives the same path as the title-bar close button,
				// so closing listeners run and DISPOSE_ON_CLOSE applies.
				dispatchEvent(new WindowEvent(ArticWindow.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		//add item menu exit;
		menu.add(menuExit);
		//add separator
		menu.addSeparator();
		//add Menu 1; agregar menu 1
		menuBar.add(menu);
		//add Menu Bar; agregar barra de menu
		setMenuBar(menuBar);
	}

	/**
	 * agregar botones a barra de menu
	 */
	private void menuButtons() {
		//crear barra de menu
		JToolBar toolbar = new JToolBar();
		//establecer menu en la ventana
		setMenuButtons(toolbar);

		//definir boton cerrar ventana
		buttonExit = new FlatButton(Shared.getMessage("E&xit"));
		//asociar imagen al botom cerrar ventana
		buttonExit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/exit10.png"));

		buttonExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent a) {
				// Same closing path as the Exit menu item.
				dispatchEvent(new WindowEvent(ArticWindow.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		//agregar boton a la barra de menu definida
		addButtonMenu(buttonExit);
	}

	private void footer() {
		panelReloj = new PanelReloj(this, locale);
		setFooter(panelReloj, new Dimension(24, 24));
	}


	/**
	 * Devuelve los parametros actuales de la ventana
	 */
	public ParametersWindow getConfiguration() {
		ParametersWindow pw = new ParametersWindow();
		if (identifier != null && !identifier.isEmpty()) {
			pw.identifier = identifier;
		} else {
			// With no identifier, each call builds a new one from the class name and the current
			// milliseconds, and it is not stored back, so two calls give different identifiers.
			pw.identifier = this.getClass().getName() + "." + System.currentTimeMillis();
		}
		pw.x = this.getX();
		pw.y = this.getY();
		pw.w = this.getWidth();
		pw.h = this.getHeight();
		return pw;
	}

	/**
	 * Establecer los parametros con los cuales se debe de abrir la ventana
	 */
	public void setConfiguration(ParametersWindow pw) {
		// pw must not be null. A null or empty identifier is copied as it is.
		identifier = pw.identifier;
		setLocation(pw.x, pw.y);
		setSize(pw.w, pw.h);
	}


	/**
	 * Recargar los mensajes de cada componente de la ventana, recien definidos, o volver a cargar datos
	 */

	public void reload() {
		//Recargar componentes de la ventana
		if (panelReloj != null) {
			panelReloj.reload();
		}
		reloadMenuWindow();
	}

	/**
	 * Recargar el menu de ventana
	 */
	public void reloadMenuWindow() {
		//recargar menu de la ventana
		if (menuWindow != null)
			menuWindow.reload();
	}

	/**
	 * Verificar los permisos para una ifnestaz en especifico
	 */
	@Override
	public void grants() {
		try {
			panelReloj.grants(Shared.model.currentSession);
			menuWindow.grants();
		} catch (Exception E) {
		}
	}

	/**
	 * Opcion de ayuda para una ventana en especifico
	 */
	abstract public void help();

	/**
	 * funcion de evento una vez cada 1000 milisegundos
	 */

	public void timer() { //cada segundo ejecutar esta funcion.
		// Skips ticks while the window is hidden. After dispose, a tick already queued finds
		// panelReloj null and does nothing.
		if (this.isShowing() && panelReloj != null) {
			panelReloj.timer();
		}
	}

	abstract public void edit(boolean o);

	private boolean windowHasPermissions() {
		// Windows that don't implement IPermission always pass. A refusal shows a toast over the
		// window that has focus.
		if (this instanceof IPermission) {
			boolean permission = (IPermission.class.cast(this)).visitable();
			if (!permission) {
				toast.show(FocusManager.getCurrentManager().getActiveWindow(),
						Shared.getMessage("Current session doesn't have permissions for that feature"), (byte) 1);
			}
			return permission;
		} else {
			return true;
		}
	}

	public void startGUI() {
		Runnable runnable = new Runnable() {
			// The pool thread only hands off; all Swing work in showGUI happens on the event
			// dispatch thread.
			public void run() {
				EventQueue.invokeLater(() -> showGUI(true));
			}
		};
		// The pool is static and shared by every window, with at most 10 openings handed off at
		// once.
		executor.execute(runnable);
	}

	public void startGUI(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation) {
		executor.execute(new MyRunnable(component, x, y, w, h, resizable, automaticSystemLocation));
	}

	public void startGUI(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible) {
		executor.execute(new MyRunnable(component, x, y, w, h, resizable, automaticSystemLocation, visible));
	}

	public void startGUI(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible, int extendedState) {
		executor.execute(new MyRunnable(component, x, y, w, h, resizable, automaticSystemLocation, visible, extendedState));
	}

	public void startGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation) {
		executor.execute(new MyRunnable(null, x, y, w, h, resizable, automaticSystemLocation));
	}

	public void startGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible) {
		executor.execute(new MyRunnable(null, x, y, w, h, resizable, automaticSystemLocation, visible));
	}

	public void startGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible, int extendedState) {
		executor.execute(new MyRunnable(null, x, y, w, h, resizable, automaticSystemLocation, visible, extendedState));
	}

	public void showGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation) {
		showGUI(x, y, w, h, resizable, automaticSystemLocation, true, JFrame.NORMAL);
	}

	public void showGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible) {
		showGUI(x, y, w, h, resizable, automaticSystemLocation, visible, JFrame.NORMAL);
	}

	public void showGUI(int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible, int extendedState) {

		setPreferredSize(new Dimension(w, h));
		setResizable(resizable);

		if (automaticSystemLocation) {
			// setLocationByPlatform throws once the window is showing, so an open window gets the
			// fixed position 125,125 instead.
			if (!this.isShowing()) {
				setLocationByPlatform(true); //let the platform choose the location
			} else {
				setLocation(125, 125);
			}
		} else {
			// Clamping y at 0 keeps the title bar from starting above the top of the screen; x is
			// not clamped.
			setLocation(x, Math.max(0, y));
		}
		try {
			Dimension maxsize = Toolkit.getDefaultToolkit().getScreenSize();
			int taskBarSize = Toolkit.getDefaultToolkit()
					.getScreenInsets(this.getGraphicsConfiguration()).bottom;
			// Only the bottom inset is subtracted. On a 1080-high screen with a 40 px bottom
			// inset, the maximized height is 1040, so the taskbar stays visible.
			setMaximizedBounds(new Rectangle(0, 0, maxsize.width, maxsize.height - taskBarSize));
			this.setExtendedState(extendedState);
			// pack() uses the preferred size set above, so the window opens at w by h.
			pack();
			setVisible(visible);
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	public void showGUI(boolean automaticSystemLocation) {
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		GraphicsDevice graphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice();
		int x = (int) pointerInfo.getLocation().getX();
		int y = (int) pointerInfo.getLocation().getY();
		// The width runs from the pointer to the right edge of the screen-width band it falls in:
		// on a 1920-wide screen, x = 2500 gives 2500 % 1920 = 580, so w = 1340. The height works
		// the same way.
		int screenWidth = graphicsDevice.getDisplayMode().getWidth();
		int screenHeight = graphicsDevice.getDisplayMode().getHeight();
		int w = screenWidth - (x % screenWidth);
		int h = screenHeight - (y % screenHeight);
		if (automaticSystemLocation) {
			setLocationByPlatform(true); //let the platform choose the location
		} else {
			setLocation(x, y);
		}
		setPreferredSize(new Dimension(w, h));
		setResizable(true);
		pack(); //size the window to its preferred size
		setVisible(true);
	}

	public static JPanel getPanelSeparator(int width, int height) {
		FlatPanel flatPanel = new FlatPanel();
		flatPanel.setPreferredSize(new Dimension(width, height));
		return flatPanel;
	}

	/**
	 * Assumes the panel uses BorderLayout, which uses only the height of the north and south
	 * spacers and the width of the east and west ones.
	 */
	public static void setPanelMargins(FlatPanel panel, Insets insets) {
		panel.add(getPanelSeparator(insets.left, insets.top), BorderLayout.NORTH);
		panel.add(getPanelSeparator(insets.right, insets.bottom), BorderLayout.SOUTH);
		panel.add(getPanelSeparator(insets.right, insets.bottom), BorderLayout.EAST);
		panel.add(getPanelSeparator(insets.left, insets.top), BorderLayout.WEST);
	}

	private class MyRunnable implements Runnable {

		private int x, y, w, h;
		private JFrame jFrame;
		private boolean resizable;
		private boolean automaticSystemLocation;
		private boolean visible;
		private int extendedState = JFrame.NORMAL;

		public MyRunnable(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation) {
			this(component, x, y, w, h, resizable, automaticSystemLocation, true);
		}

		public MyRunnable(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible) {
			this(component, x, y, w, h, resizable, automaticSystemLocation, visible, JFrame.NORMAL);
		}

		public MyRunnable(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticSystemLocation, boolean visible, int extendedState) {
			this.jFrame = getJFrame(component);
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.resizable = resizable;
			this.automaticSystemLocation = automaticSystemLocation;
			this.visible = visible;
			this.extendedState = extendedState;
		}

		@Override
		public void run() {
			EventQueue.invokeLater(() -> {
				// center over the parent frame when there is one
				if (jFrame != null) {
					// Centres on the parent frame's bounds as they are when this runs on the event
					// thread, and replaces the given x and y. For example, a parent at x = 100
					// with width 1000 and w = 600 gives x = 100 + 200 = 300.
					x = jFrame.getX() + (jFrame.getWidth() - w) / 2;
					y = jFrame.getY() + (jFrame.getHeight() - h) / 2;
				}
				showGUI(x, y, w, h, resizable, automaticSystemLocation, visible, extendedState);
			});
		}

		/**
		 * A null component, or a chain with no JFrame above it, ends in a NullPointerException
		 * from getParent() that is caught here, so the result is null and no centring happens.
		 */
		private JFrame getJFrame(Component component) {
			try {
				if (component instanceof JFrame) {
					return (JFrame) component;
				}
				return getJFrame(component.getParent());
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Destruccion o cerrado de la ventana
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Stopping the timer ends the per-second ticks for this window. The fields are nulled
		// afterwards so timer() becomes a no-op.
		if (secondTimer != null) {
			secondTimer.stop();
		}
		secondTimer = null;
		panelReloj = null;
		try {
			System.gc();
		} catch (Exception e) {
		}
	}

}
