/*
 * Builds the application's main frame and routes every way of closing it (the window close box,
 * the File > Exit item and the toolbar Exit button) through one confirmation dialog. The
 * constructor builds the menu, toolbar, viewer panel and clock footer before anything else uses
 * them. timer() passes periodic ticks on to the footer and the viewer panel. The startGUI variants
 * postpone showing the frame to the Swing event thread with invokeLater. The window is then either
 * sized from the mouse pointer or centred over an enclosing frame through MyRunnable.
 */
package sytetec.applications.mjpegviewer.GUI;

import sytetec.applications.mjpegviewer.Shared;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuBar;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * ViewerWindow.
 */
public class ViewerWindow extends FlatWindow {

  // MEMORY
  protected MenuListener menuListener = null;

  // MENU
  private FlatButton buttonExit = null;
  private FlatMenuItem menuExit = null;

  // FOOTER
  private PanelReloj panelReloj = null;

  // CONTENT
  public ViewerPanel viewerPanel = null;

  /**
   * ViewerWindow.
   */
  public ViewerWindow() {
    // EXIT
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Default close is DO_NOTHING_ON_CLOSE, so this listener is the only path from the close box
    // to exit, and it always asks for confirmation first.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        salir();
      }
    });
    //
    menuWindow();
    menuBar();
    menuButtons();
    content();
    footer();
    // reload() dereferences panelReloj, so footer() must run before it; reordering these calls
    // would throw a NullPointerException.
    reload();
    setTitle(Shared.getMessage("SYTETEC MJPEG to MP4"));
  }

  /**
   * menuWindow.
   */
  private void menuWindow() {
    // MENU WINDOW
    setMenuWindow(new MainMenu());
  }

  /**
   * menuBar.
   */
  private void menuBar() {
    // MENUBAR
    FlatMenuBar menuBar = new FlatMenuBar();
    // MENU FLAT
    FlatMenu menu = new FlatMenu();
    menu.setText(Shared.getMessage("&File"));
    // MENU EXIT
    menuExit = new FlatMenuItem();
    menuExit.setText(Shared.getMessage("&Exit"));
    menuExit.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        salir();
      }
    });
    menu.add(menuExit);
    //
    menuBar.add(menu);
    setMenuBar(menuBar);
  }

  /**
   * menuButtons.
   */
  private void menuButtons() {
    // MENU
    JToolBar toolbar = new JToolBar();
    setMenuButtons(toolbar);
    // EXIT
    buttonExit = new FlatButton(Shared.getMessage("&Exit"));
    buttonExit.setIcon(Resources.getResourceURL("data/sytetec.applications.mjpegviewer/icons/24x24/exit10.png"));
    buttonExit.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        salir();
      }
    });
    addButtonMenu(buttonExit);
    addButtonSeparator();
  }

  /**
   * footer.
   */
  private void footer() {
    panelReloj = new PanelReloj();
    setFooter(panelReloj, new Dimension(24, 24));
  }

  /**
   * messageFooter.
   *
   * @param mensaje String
   */
  public void messageFooter(String mensaje) {
    // Depends on panelReloj, which the constructor creates, so this can be called any time after
    // construction.
    panelReloj.mensaje(mensaje);
  }

  /**
   * content.
   */
  private void content() {
    viewerPanel = new ViewerPanel();
    setContent(viewerPanel);
    viewerPanel.selection();
  }

  /**
   * salir.
   */
  private void salir() {
    // Only a dialog result of 0 ends the program; any other return value leaves the window open.
    int answer = FlatDialog.showDialog(this, Shared.getMessage("Closing"), Shared.getMessage("Do you really want to close?"), true, (byte) 1);
    // System.exit stops the whole JVM, not just this window.
    if (answer == 0) System.exit(0);
  }

  /**
   * reload.
   */
  public void reload() {
    panelReloj.reload();
  }

  /**
   * grants.
   */
  @Override
  public void grants() {
  }

  /**
   * help.
   */
  public void help() {
  }

  /**
   * timer.
   */
  public void timer() {
    // The footer is ticked before the viewer panel; the constructor creates both fields, so
    // neither is null here.
    panelReloj.timer();
    viewerPanel.timer();
  }

  /**
   * edit.
   *
   * @param value boolean
   */
  public void edit(boolean value) {
  }

  /**
   * MenuListener.
   */
  public abstract class MenuListener {

    /**
     * menuSelection.
     *
     * @param key String
     */
    public abstract void menuSelection(String key);

  }

  /**
   * MyActionListener.
   */
  private class MyActionListener implements ActionListener {

    /**
     * actionPerformed.
     *
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      // The key is the source component's name, tested as menu item, then button, then toggle
      // button; any other source type leaves key null and no callback is made.
      String key = null;
      if (e.getSource() instanceof FlatMenuItem) {
        FlatMenuItem menuItem = (FlatMenuItem) e.getSource();
        key = menuItem.getName();
      } else if (e.getSource() instanceof FlatButton) {
        FlatButton button = (FlatButton) e.getSource();
        key = button.getName();
      } else if (e.getSource() instanceof FlatToggleButton) {
        FlatToggleButton button = (FlatToggleButton) e.getSource();
        key = button.getName();
      }
      //
      MenuListener listener = getMenuListener();
      if (key != null && listener != null) if (listener != null) listener.menuSelection(key);
    }

  }

  /**
   * setMenuListener.
   *
   * @param menuListener MenuListener
   */
  public void setMenuListener(MenuListener menuListener) {
    this.menuListener = menuListener;
  }

  /**
   * getMenuListener.
   *
   * @return MenuListener
   */
  public MenuListener getMenuListener() {
    return menuListener;
  }

  /**
   * startGUI.
   */
  public void startGUI() {
    // showGUI(true) runs later on the event dispatch thread, so startGUI returns before the window
    // appears.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        showGUI(true);
      }
    };
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * startGUI.
   *
   * @param component  Component
   * @param x          int
   * @param y          int
   * @param w          int
   * @param h          int
   * @param resizable  boolean
   * @param automaticX boolean
   */
  public void startGUI(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticX) {
    // The component can be any descendant; MyRunnable climbs its parents to find the JFrame to
    // centre over.
    MyRunnable runnable = new MyRunnable(component, x, y, w, h, resizable, automaticX);
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * startGUI.
   *
   * @param x          int
   * @param y          int
   * @param w          int
   * @param h          int
   * @param resizable  boolean
   * @param automaticX boolean
   */
  public void startGUI(int x, int y, int w, int h, boolean resizable, boolean automaticX) {
    // With a null component no frame is found, so the given x and y are used after clamping to
    // zero.
    MyRunnable runnable = new MyRunnable(null, x, y, w, h, resizable, automaticX);
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * showGUI.
   *
   * @param x                int
   * @param y                int
   * @param w                int
   * @param h                int
   * @param resizable        boolean
   * @param automaticLocation boolean
   */
  public void showGUI(int x, int y, int w, int h, boolean resizable, boolean automaticLocation) {
    setLocation(x, y);
    //
    if (automaticLocation) setLocationByPlatform(true);
    // pack() sizes the frame from its preferred size, so w and h become the actual frame size.
    setPreferredSize(new Dimension(w, h));
    setResizable(resizable);
    setVisible(true);
    pack();
  }

  /**
   * showGUI.
   *
   * @param automaticLocation boolean
   */
  public void showGUI(boolean automaticLocation) {
    PointerInfo pointerInfo = MouseInfo.getPointerInfo();
    GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    //
    int x = (int) pointerInfo.getLocation().getX();
    int y = (int) pointerInfo.getLocation().getY();
    int screenWidth = gd.getDisplayMode().getWidth();
    int screenHeight = gd.getDisplayMode().getHeight();
    // The window reaches from the pointer to the right and bottom screen edges. With the pointer
    // at (300, 200) on a 1920x1080 display, w=1620 and h=880; the modulo folds a pointer at x=2100
    // to 180, giving w=1740.
    int w = screenWidth - (x % screenWidth);
    int h = screenHeight - (y % screenHeight);
    //
    setLocation(x, y);
    if (automaticLocation) setLocationByPlatform(true);
    setPreferredSize(new Dimension(w, h));
    setResizable(true);
    setVisible(true);
    pack();
  }
  
  /**
   * getPanelSeparator.
   *
   * @param width  int
   * @param height int
   * @return JPanel
   */
  public static JPanel getPanelSeparator(int width, int height) {
    // An empty panel that only reserves space through its preferred size.
    FlatPanel flatPanel = new FlatPanel();
    flatPanel.setPreferredSize(new Dimension(width, height));
    return flatPanel;
  }

  /**
   * setPanelMargins.
   *
   * @param panel  FlatPanel
   * @param margin Insets
   */
  public static void setPanelMargins(FlatPanel panel, Insets margin) {
    // Assumes a BorderLayout panel: NORTH and SOUTH spacers take their preferred height (top,
    // bottom) and EAST and WEST their preferred width (right, left), which leaves CENTER free for
    // content.
    panel.add(getPanelSeparator(margin.left, margin.top), BorderLayout.NORTH);
    panel.add(getPanelSeparator(margin.right, margin.bottom), BorderLayout.SOUTH);
    panel.add(getPanelSeparator(margin.right, margin.bottom), BorderLayout.EAST);
    panel.add(getPanelSeparator(margin.left, margin.top), BorderLayout.WEST);
  }

  /**
   * MyRunnable.
   */
  private class MyRunnable implements Runnable {
    private int x, y, w, h;
    private boolean resizable;
    private boolean automaticX;
    private JFrame jFrame;

    /**
     * MyRunnable.
     *
     * @param component  Component
     * @param x          int
     * @param y          int
     * @param w          int
     * @param h          int
     * @param resizable  boolean
     * @param automaticX boolean
     */
    public MyRunnable(Component component, int x, int y, int w, int h, boolean resizable, boolean automaticX) {
      // The enclosing frame is resolved here on the caller's thread, not later inside run().
      this.jFrame = getJFrame(component);
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.resizable = resizable;
      this.automaticX = automaticX;
    }

    /**
     * run.
     */
    @Override
    public void run() {
      if (jFrame != null) {
        // Centres over the parent frame. A parent at (100, 50) sized 800x600 with w=400 and h=300
        // gives x=300 and y=200.
        x = jFrame.getX() + (jFrame.getWidth() - w) / 2;
        y = jFrame.getY() + (jFrame.getHeight() - h) / 2;
      }
      // A window larger than its parent gets negative offsets. For example, a 300-wide parent at
      // x=0 with w=400 gives x=-50, which this clamps to 0.
      if (x < 0) x = 0;
      if (y < 0) y = 0;
      //
      showGUI(x, y, w, h, resizable, automaticX);
    }

    /**
     * getJFrame.
     *
     * @param component Component
     * @return JFrame
     */
    private JFrame getJFrame(Component component) {
      // Recurses up getParent() until a JFrame is found. At the top of the hierarchy, or with a
      // null argument, component is null, and the NullPointerException is caught and turned into
      // null.
      try {
        if (component instanceof JFrame) {
          return (JFrame) component;
        } else {
          return getJFrame(component.getParent());
        }
      } catch (Exception ex) {
        return null;
      }
    }

  }

}
