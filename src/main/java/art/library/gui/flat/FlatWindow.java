/*
 * Builds an undecorated Swing frame that draws its own title bar, window buttons, optional text
 * menu bar, toolbar row and footer, coloured from FlatGUI.lookDesign keys that revalidate reads
 * once. The constructor builds the nested panels in initComponents, places the painted controls in
 * initialise, then styles them in revalidate. Later setters such as setMenuBar and setMenuButtons
 * read that style object, so they only work once construction has finished. The frame handles
 * mouse events on its 10-pixel edge bands to resize itself, the Title label moves it by dragging,
 * and a glass pane listener can snap it to the top, left or right of the screen. Activation events
 * switch every painted control and the border between enabled and disabled colours, and resize
 * actions notify adapters registered through addMyResizedListener.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The painted buttons and title register their own mouse listeners, so Swing delivers events over
 * them to those labels; the frame's own MouseListener and MouseMotionListener only see the
 * remaining areas, chiefly the edge bands used for resizing.
 */
public class FlatWindow extends JFrame implements MouseListener, MouseMotionListener{

    
    /**
     * Set in the constructor to the runtime class name, a dot and the creation time in
     * milliseconds; getClass gives the runtime class, so a subclass contributes its own name.
     */
    public String identifier;
    
    
    //****************************************************************** private
    private FlatWindow.Look look                             = null;
    /**
     * Holds the Title label, the title-bar height and the pointer, location, size and edge
     * captured when an edge resize starts.
     */
    private FlatWindow.Data data                             = null;
    
    /**
     * Assigned this in the constructor; CloseButton and Title close or move the frame through it.
     */
    private JFrame window                                    = null;
    /**
     * Popup that MenuButton shows below itself on release; while it is null, releasing the menu
     * button does nothing.
     */
    private FlatPopupMenu menuWindow                         = null;
    private FlatMenuBar menuBar                              = null;
    /**
     * Toolbar row under the text menu bar, null until setMenuButtons; most toolbar helpers below
     * use it without a null check, so setMenuButtons has to be called before them.
     */
    private javax.swing.JToolBar menuButtons                    = null;
    /**
     * Visibility flags written by hidePanelButtons; revalidate restyles the close and minimize
     * buttons only while their flag is true, and setResizable passes all three back into
     * hidePanelButtons.
     */
    private boolean closeButtonVisible                       = true;
    private boolean maximizeButtonVisible                    = true;
    private boolean minimizeButtonVisible                    = true;
    /**
     * Panel given to setContent and returned by getContent; it sits in the CENTER of
     * jPanelContent, below the menu area.
     */
    private JPanel content                                   = null;
    /**
     * Panels created in initComponents; that method shows how they nest inside one another.
     */
    private javax.swing.JPanel jPanelBar;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelContainer;
    private javax.swing.JPanel jPanelContent;
    private javax.swing.JPanel jPanelFooter;
    private javax.swing.JPanel jPanelIcon;
    private javax.swing.JPanel jPanelMenu;
    private javax.swing.JPanel jPanelMenuBar;
    private javax.swing.JPanel jPanelMenuBarText;
    private javax.swing.JPanel jPanelText;
    private javax.swing.JPanel jPanelTitle;
    
    
    /**
     * The five painted controls are created as field initialisers, so they already exist when the
     * constructor body runs initialise and revalidate on them.
     */
    private FlatWindow.CloseButton closeButton               = new FlatWindow.CloseButton(this);
    private FlatWindow.MaximizeButton maximizeButton         = new FlatWindow.MaximizeButton(this);
    private FlatWindow.MinimizeButton minimizeButton         = new FlatWindow.MinimizeButton(this);
    private FlatWindow.MenuButton menuButton                 = new FlatWindow.MenuButton(this);
    private FlatWindow.IconButton iconButton                 = new FlatWindow.IconButton(this);
    /**
     * True between window activation and deactivation; each painted button keeps its own flag of
     * the same name, which shadows this one inside the button classes.
     */
    private boolean active                             = false;
    /**
     * Gates the edge-snap preview in the componentMoved listener; it starts false and
     * disableAutoLayout also sets it to false.
     */
    private boolean autoLayout                         = false;
    /**
     * Which screen edge the pointer was on during the last move made with the button held; the
     * glass pane release handler acts on these values.
     */
    private boolean fullMaximize;
    private boolean leftMaximize;
    private boolean rightMazimize;
    /**
     * Set on press and cleared on release by the glass pane listener, and read by the snap logic
     * so that a move only counts as a snap drag while the button is held.
     */
    private boolean mousePressed                             = false;
    private boolean maximized                                = false;
    /**
     * Size before the last snap; the next move made with the button held restores it and clears
     * it, so dragging a snapped window away gives back its earlier size.
     */
    private Dimension previousSize                             = null;
    
    /**
     * The open preview dialog or null; keeping it stops repeated moves at the same edge from
     * opening more previews and lets it be disposed later.
     */
    private FlatMaximizeEventPreview maximizePreview              = null;

    
    
    //************************************************************** consructors
    
    public FlatWindow(){
      super();
      // Native decoration is removed before the frame is shown, so the title, buttons and edge
      // resizing are all drawn and handled by this class.
      super.setUndecorated(true);
      // Builds the panel tree and packs it; the painted controls exist already but are not yet
      // placed in it.
      initComponents();
      // Passing null centres the frame on screen, using the size from the pack in initComponents.
      super.setLocationRelativeTo(null);
      // The frame listens to its own events to resize from the edges and to set resize cursors.
      super.addMouseListener(this);
      super.addMouseMotionListener(this);
      
      window = this;
      
      // Data and its Title must exist before initialise, which adds the title label to the bar,
      // and before revalidate, which reads data.h.
      data = new Data();
      data.title = new Title(this);
      initialise();
      // First call creates the Look from FlatGUI.lookDesign and colours every control; the setters
      // below read look, so it has to exist once construction has finished.
      revalidate();
      identifier = window.getClass().getName()+"."+System.currentTimeMillis();
    }
    
    
    public FlatWindow(String title){
        // Runs the full setup of the no-argument constructor first, then sets the painted title
        // and the frame's own title together.
        this();
        this.setTitle(title);
    }
    
    
    
    //*********************************************************************** get
    
    public boolean isWindowActive(){
        return active;
    }
    
    
    //*********************************************************************** set
    
    
    /**
     * This expression: <code>FlatWindow.hidePanelBar()</code>
     * hide the panel with title and buttons of window.
     */
    public void hidePanelBar(){
        jPanelBar.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hidePanelMenuBar()</code>
     * hide the panel menu bar of window.
     */
    public void hidePanelMenuBar(){
        jPanelMenuBar.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hideMenuButtons()</code>
     * hide the panel buttons menu of window.
     */
    public void hideMenuButtons(){
        // Shrinks the menu area to the single 24-pixel text bar row; showMenuButtons sets it back
        // to 56 for both rows.
        jPanelMenuBar.setPreferredSize(new Dimension(24,24));
        menuButtons.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hideMenuWindow()</code>
     * hide the button menu of window.
     */
    public void hideMenuWindow(){
        jPanelMenu.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hidePanelFooter()</code>
     * hide the panel footer of window.
     */
    public void hidePanelFooter(){
        jPanelFooter.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hidePanelIcon()</code>
     * hide the panel icon of window.
     */
    public void hidePanelIcon(){
        jPanelIcon.setVisible(false);
    }
    
    
    /**
     * This expression: <code>FlatWindow.hidePanelButtons(min,max,close)</code>
     * hide the buttons of window.
     * @param showMin Boolean value, <code>true</code> for yes, <code>false</code> for no.
     * @param showMax Boolean value, <code>true</code> for yes, <code>false</code> for no.
     * @param showClose Boolean value, <code>true</code> for yes, <code>false</code> for no.
     */
    public void hidePanelButtons(boolean showMin, boolean showMax, boolean showClose){
        // Deferred to the event thread, so the flags and bounds change after this call returns;
        // the shown buttons are packed from the left in 40-pixel steps in minimize, maximize,
        // close order.
        SwingUtilities.invokeLater(new Runnable(){
            @Override public void run(){
                // Running x position that ends as the total width. Example: showMin false with
                // showMax and showClose true puts maximize at 0 and close at 40, and the panel
                // becomes 80 wide.
                int countXBounds = 0;
                
                if(showMin){
                    // Height is data.h so each button fills the title bar.
                    minimizeButton.setBounds(countXBounds, 0, 40, data.h);
                    countXBounds += 40;
                }
                minimizeButton.setVisible(showMin);
                minimizeButtonVisible = showMin;
                
                
                if(showMax){
                    maximizeButton.setBounds(countXBounds, 0, 40, data.h);
                    countXBounds += 40;
                }
                maximizeButton.setVisible(showMax);
                maximizeButtonVisible = showMax;
                
                if(showClose){
                    closeButton.setBounds(countXBounds, 0, 40, data.h);
                    countXBounds += 40;
                }
                closeButton.setVisible(showClose);
                closeButtonVisible = showClose;
                
                // The panel sits in the EAST slot of jPanelBar's BorderLayout, which sizes it by
                // its preferred width, so the width found above is what the bar reserves for the
                // buttons.
                jPanelButtons.setMinimumSize(new Dimension(countXBounds,30));
                jPanelButtons.setPreferredSize(new Dimension(countXBounds,30));
            }
        });
    }
    
    
    /**
     * This expression: <code>FlatWindow.showPanelBar()</code>
     * show the panel with title and buttons of window.
     */
    public void showPanelBar(){
        jPanelBar.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.showPanelMenuBar()</code>
     * show the panel menu control of window.
     */
    public void showPanelMenuBar(){
        jPanelMenuBar.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.showMenuButtons()</code>
     * show the panel buttons control of window.
     */
    public void showMenuButtons(){
        jPanelMenuBar.setPreferredSize(new Dimension(24,56));
        menuButtons.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.showMenuWindow()</code>
     * show the button menu of window.
     */
    public void showMenuWindow(){
        jPanelMenu.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.showPanelFooter()</code>
     * show the panel footer of window.
     */
    public void showPanelFooter(){
        jPanelFooter.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.showPanelIcon()</code>
     * show the panel icon of window.
     */
    public void showPanelIcon(){
        jPanelIcon.setVisible(true);
    }
    
    
    /**
     * This expression: <code>FlatWindow.setIcon(String path)</code>
     * Set the icon of window.
     * @param path Path where the image is : jar path or file system path, othewise error.
     */
    public void setIcon(String path){
        // Sets both the frame's own icon image and the painted icon in the title bar; any
        // exception is swallowed, so a failure is silent and only the steps that finished before
        // it take effect.
        try{
            super.setIconImage(new ImageIcon(path).getImage());
            iconButton.setIcono(path);
        }catch(Exception e){
        }
    }
    
    
    /**
     * This expression: <code>FlatWindow.setIcon(URL url)</code>
     * Set the icon of window.
     * @param url URL where the image is : jar path or file system path, othewise error.
     */
    public void setIcon(URL url){
        // Same as the String overload, reading the image from a URL; exceptions are swallowed in
        // the same way.
        try{
            super.setIconImage(new ImageIcon(url).getImage());
            iconButton.setIcono(url);
        }catch(Exception e){
        }
    }
    
    
    /**
     * This expression: <code>FlatWindow.setTitle()</code>
     * Set the title of window.
     * @param title Text of title.
     */
    public void setTitle(String title){
        // Title paints its own string, and super.setTitle keeps the frame's own title property in
        // step with it.
        data.title.setTitle(title);
        super.setTitle(title);
    }
    
    
    /**
     * This expression: <code>FlatWindow.setMenuWindow(FlatPopupMenu)</code>
     * Set the contextual menu of the window.
     * @param menu Object type: FlatPopupMenu.
     */
    public void setMenuWindow(FlatPopupMenu menu){
        // Only stores the menu; MenuButton shows it below itself when released over the button.
        menuWindow = menu;
    }
    
    
    /**
     * This expression: <code>FlatWindow.setMenuBar(FlatMenuBar)</code>
     * Set the text menu bar of the window.
     * @param menuBar Object type: FlatMenuBar.
     */
    public void setMenuBar(FlatMenuBar menuBar){
        this.menuBar = menuBar;
        this.menuBar.setOpaque(true);
        // Reads look, so this only works after the constructor's revalidate has run.
        this.menuBar.setBackground(look.colorMenuBackground);
        
        // Menu area height depends on what is present: 24 for the text bar alone, 56 when a
        // toolbar was set before; setMenuButtons applies its own heights when it is called
        // afterwards.
        if(menuButtons==null)
            jPanelMenuBar.setPreferredSize(new Dimension(24,24));
        else
            jPanelMenuBar.setPreferredSize(new Dimension(24,56));
        
        jPanelMenuBarText.setPreferredSize(new Dimension(24,24));
        menuBar.setBorder(null);
        // Two stacked one-pixel bottom lines, white outside and a lighter border colour inside,
        // draw the divider under the text menu bar.
        Border border1 = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.white);
        Border border2 = BorderFactory.createMatteBorder(0, 0, 1, 0, look.colorBorderEnabled.brighter().brighter());
        jPanelMenuBarText.setBorder(new CompoundBorder(border1, border2));
        // The text row sits NORTH inside jPanelMenuBar, so a toolbar added later takes the CENTER
        // below it.
        jPanelMenuBarText.add(menuBar, BorderLayout.CENTER);
    }
    
    
    /**
     * This expression: <code>FlatWindow.setMenuButtons(JToolBar)</code>
     * Set the buttons menu of the window.
     * @param menu Object type: JToolBar, this component receives FlatButton objects.
     */
    public void setMenuButtons(javax.swing.JToolBar menu){
        menuButtons = menu;
        // A non-floatable toolbar cannot be dragged out of the window.
        menuButtons.setFloatable(false);
        menuButtons.setBorder(null);
        // Bottom divider made of two one-pixel lines in two lighter shades of the enabled border
        // colour.
        Border border1 = BorderFactory.createMatteBorder(0, 0, 1, 0, look.colorBorderEnabled.brighter());
        Border border2 = BorderFactory.createMatteBorder(0, 0, 1, 0, look.colorBorderEnabled.brighter().brighter());
        jPanelMenuBar.setBorder(new CompoundBorder(border1, border2));
        
        // 36 for the toolbar alone, 64 when the text menu bar is already present.
        if(menuBar==null)
            jPanelMenuBar.setPreferredSize(new Dimension(24,36));
        else
            jPanelMenuBar.setPreferredSize(new Dimension(24,64));
        
        menuButtons.setOpaque(true);
        menuButtons.setBackground(look.colorMenuBackground);
        
        // A fixed 4 by 32 blank label as the first item gives a left margin; being a JLabel and
        // not a FlatPanel, it is never taken for a separator by removeRepeatedSeparators.
        JLabel separator1 = new JLabel();
        separator1.setPreferredSize(new Dimension(4,32));
        separator1.setMinimumSize(new Dimension(4,32));
        separator1.setMaximumSize(new Dimension(4,32));
        menuButtons.add(separator1);
        
        // CENTER of jPanelMenuBar, under the text menu row at NORTH.
        jPanelMenuBar.add(menuButtons, BorderLayout.CENTER);
    }
    
    
    /**
     * This expression: <code>FlatWindow.setFooter(JComponent footer, Dimension dimension)</code>
     * Set footer of the window.
     * @param footer Java component.
     * @param dimension Dimension of footer panel.
     */
    public void setFooter(JComponent footer, Dimension dimension){
        // Two one-pixel top lines mirror the menu bar divider; jPanelFooter starts at 0 by 0 in
        // initComponents, so the footer takes space only once dimension is applied here.
        Border border1 = BorderFactory.createMatteBorder(1, 0, 0, 0, look.colorBorderEnabled.brighter().brighter());
        Border border2 = BorderFactory.createMatteBorder(1, 0, 0, 0, look.colorBorderEnabled.brighter());
        jPanelFooter.setBorder(new CompoundBorder(border1, border2));
        jPanelFooter.setPreferredSize(dimension);
        // BorderLayout is set here so the footer component fills the panel.
        jPanelFooter.setLayout(new BorderLayout());
        jPanelFooter.add(footer, BorderLayout.CENTER);
    }
    
    
    
    /**
     * This expression: <code>FlatWindow.setResizable(boolean value)</code>
     * Assigns a boolean value to determine if the window is
     * resizable or not.
     * @param resizable Boolean value, <code>true</code> for yes, <code>false</code> otherword.
     */
    @Override public void setResizable(boolean resizable){
        // Only the false case touches maximizeButtonVisible; passing true keeps whatever value the
        // flag already has.
        super.setResizable(resizable);
        if(!resizable)
            maximizeButtonVisible = false;
        // Lays the three buttons out again with the current flags, asynchronously through
        // hidePanelButtons.
        hidePanelButtons(minimizeButtonVisible, maximizeButtonVisible, closeButtonVisible);
    }
    
    
    /**
     * This expression: <code>FlatWindow.grants()</code>
     * Is the event performed every time the window is shown,
     * this method is empty.
     */
    public void grants(){
    }
    
    
    /**
     * This expression: <code>FlatWindow.disableAutoLayout()</code>
     * Disable the auto layout.
     */
    public void disableAutoLayout(){
        autoLayout = false;
    }
    
    
    
    
    //*********************************************************************** get
    
    public FlatPopupMenu getMenuWindow(){
        return menuWindow;
    }
    
    
    /**
     * Overrides the JFrame getter to return the FlatMenuBar; this class places it inside
     * jPanelMenuBarText and does not install it with setJMenuBar.
     */
    public JMenuBar getJMenuBar(){
        return menuBar;
    }
    
    
    public FlatMenuBar getFlatMenuBar(){
        return menuBar;
    }
    
    
    public javax.swing.JToolBar getMenuButtons(){
        return menuButtons;
    }
    
    
    /**
     * Reference comparison over the toolbar's direct children only, so a component nested inside a
     * child, or an equal but distinct one, counts as absent.
     */
    public boolean existsComponent(Component component){
        for(Component existing: menuButtons.getComponents())
            if(component==existing)
                return true;
        return false;
    }
    
    
    
    /**
     * This expression: <code>FlatWindow.addButtonMenu(FlatButton)</code>
     * Add FlatButton objects to chain.
     * @param buttons Objects type: FlatButton.
     */
    public void addButtonMenu(FlatButton ...buttons){
        // Null or empty arguments skip the styling, but the separator cleanup below still runs.
        if(buttons!=null && buttons.length>0){
            for(FlatButton button: buttons){
                // Buttons already in the toolbar are skipped, so adding the same button twice
                // leaves one copy.
                if(!existsComponent(button)){
                    // Restyles the button for the toolbar: no border except on rollover or
                    // selection, the toolbar's background, opaque, and focus set off.
                    button.getLook().border = false;
                    button.getLook().borderRollover = true;
                    button.getLook().borderSelected = true;
                    button.getLook().colorBackground = menuButtons.getBackground();
                    button.getLook().opaque = true;
                    button.getLook().focus = false;
                    // Height is fixed at 32 to match the toolbar row, and the maximum width is the
                    // preferred width plus 8, so the toolbar's layout can stretch it by at most 8
                    // pixels.
                    button.setPreferredSize(new Dimension(button.getPreferredSize().width,32));
                    button.setMaximumSize(new Dimension(button.getPreferredSize().width+8,32));
                    button.revalidate();
                    menuButtons.add(button);
                }
            }
            menuButtons.repaint();
        }
        // Keeps the toolbar free of adjacent or trailing FlatPanel separators after every call.
        removeRepeatedSeparators();
    }
    
    
    /**
     * This expression: <code>FlatWindow.addButtonMenu(FlatToggleButton)</code>
     * Add FlatToggleButton objects to chain.
     * @param buttons Objects type: FlatToggleButton.
     */
    public void addButtonMenu(FlatToggleButton ...buttons){
        // Same steps as the FlatButton overload, applied to toggle buttons.
        if(buttons!=null && buttons.length>0){
            for(FlatToggleButton button: buttons){
                if(!existsComponent(button)){
                    button.getLook().border = false;
                    button.getLook().borderRollover = true;
                    button.getLook().borderSelected = true;
                    button.getLook().colorBackground = menuButtons.getBackground();
                    button.getLook().opaque = true;
                    button.getLook().focus = false;
                    button.setPreferredSize(new Dimension(button.getPreferredSize().width,32));
                    button.setMaximumSize(new Dimension(button.getPreferredSize().width+8,32));
                    button.revalidate();
                    menuButtons.add(button);
                }
            }
            menuButtons.repaint();
        }
        removeRepeatedSeparators();
    }
    
    
    /**
     * This expression: <code>FlatWindow.addButtonSeparator()</code>
     * Add a separator to string of buttons.
     */
    public void addButtonSeparator(){
        // The outer 10 by 32 panel with 4-pixel side padding holds a 2-pixel strip with a raised
        // border, which draws the visible line.
        FlatPanel panel1 = new FlatPanel();
        FlatPanel panel2 = new FlatPanel();
        panel2.setPreferredSize(new Dimension(2,32));
        panel2.setRaisedBorder(0,1,0,1);
        panel1.setBorder(new EmptyBorder(0,4,0,4));
        panel1.setLayout(new BorderLayout());
        panel1.setPreferredSize(new Dimension(10,32));
        panel1.setMinimumSize(new Dimension(10,32));
        panel1.setMaximumSize(new Dimension(10,32));
        panel1.add(panel2);
        
        // Skipped when the last toolbar item is already a FlatPanel, so this method does not add a
        // second separator next to one; an exception during the check is ignored and the add goes
        // ahead.
        try{
            if(menuButtons.getComponentAtIndex(menuButtons.getComponentCount()-1) instanceof FlatPanel)
                return;
        }catch(Exception e){
        }
        menuButtons.add(panel1);
    }
    
    
    /**
     * This expression: <code>FlatWindow.addTransparentSeparator()</code>
     * Add a separator to string of buttons.
     * @param width Width of the separator.
     */
    public void addTransparentSeparator(int width){
        // Blank gap of the given width; being a FlatPanel, it counts as a separator in the
        // adjacency checks and in removeRepeatedSeparators.
        FlatPanel panel1 = new FlatPanel();
        panel1.setPreferredSize(new Dimension(width,32));
        panel1.setMinimumSize(new Dimension(width,32));
        panel1.setMaximumSize(new Dimension(width,32));
        
        // Same guard as addButtonSeparator: no gap after an item that is already a FlatPanel.
        try{
            if(menuButtons.getComponentAtIndex(menuButtons.getComponentCount()-1) instanceof FlatPanel)
                return;
        }catch(Exception e){
        }
        menuButtons.add(panel1);
    }
    
    
    /**
     * This expression: <code>FlatWindow.addComponent(Component)</code>
     * Add Component objects to chain.
     * @param components Objects type: Component.
     */
    public void addComponent(Component ...components){
        // Adds arbitrary components without restyling them; duplicates are skipped as in
        // addButtonMenu.
        if(components!=null && components.length>0){
            for(Component component: components){
                if(!existsComponent(component))
                    menuButtons.add(component);
            }
            menuButtons.repaint();
        }
        removeRepeatedSeparators();
    }
    
    
    
    /**
     * This expression: <code>FlatWindow.removeComponentMenu(Component)</code>
     * Remove Component objects to internal menu.
     * @param components Objects type: Component.
     */
    public void removeComponentMenu(Component ...components){
        // Each removal has its own try, so a failure on one component does not stop the rest;
        // Container.remove leaves the toolbar unchanged for a component that is not its child.
        for(Component component: components){
            try{
                menuButtons.remove(component);
            }catch(Exception e){
            }
        }
        
        // Removing a button can leave two separators side by side or one at the end; this tidies
        // that up.
        removeRepeatedSeparators();
    }
    
    
// <editor-fold defaultstate="collapsed" desc="Remove repeated separators.">
    /**
     * This expression: <code>FlatWindow.removeRepeatedSeparators()</code>
     * Remove the repeated separators of the window.
     */
    public void removeRepeatedSeparators(){
        // Items are collected first and removed afterwards so indices stay valid during the scan.
        // A FlatPanel is dropped when the next item is also a FlatPanel, or when it is the last
        // item. Example: [label, A, sep, sep, B, sep] drops the first middle separator and the
        // final one, leaving [label, A, sep, B].
        List<Component> lremove = new ArrayList<>();
        for(int i=0;i<menuButtons.getComponentCount();i++){
            if(i<menuButtons.getComponentCount()-1){
                if((menuButtons.getComponentAtIndex(i) instanceof FlatPanel) && (menuButtons.getComponentAtIndex(i+1) instanceof FlatPanel)){
                        lremove.add( menuButtons.getComponentAtIndex(i) );
                }
            }else{
                if(menuButtons.getComponentAtIndex(i) instanceof FlatPanel){
                    lremove.add( menuButtons.getComponentAtIndex(i) );
                }
            }
        }
        
        for(Component component: lremove){
            menuButtons.remove(component);
        }
        
        // Repaints even when nothing was removed.
        menuButtons.repaint();
    }// </editor-fold>
    
    
    
    /**
     * This expression: <code>FlatWindow.showComponentMenu(Component)</code>
     * Display Component objects to internal menu.
     * @param components Objects type: Component.
     */
    public void showComponentMenu(Component ...components){
        // Shows each component and, when the item just before it is a FlatPanel, that separator
        // too; getComponentIndex gives -1 for a component not in the toolbar, and both -1 and 0
        // skip the separator step.
        for(int i=0; i<components.length; i++){
            try{
                
                int index = menuButtons.getComponentIndex(components[i]);
                components[i].setVisible(true);
                
                if(index>0)
                    if(menuButtons.getComponentAtIndex(index-1) instanceof FlatPanel){
                        menuButtons.getComponentAtIndex(index-1).setVisible(true);
                    }
            }catch(Exception e){
            }
        }
    }
    
    
    
    /**
     * This expression: <code>FlatWindow.hideComponentMenu(Component)</code>
     * Hide components of menu bar.
     * @param components Objects type: Component.
     */
    public void hideComponentMenu(Component ...components){
        // Mirror of showComponentMenu: hides each component together with the FlatPanel directly
        // before it, so a hidden group leaves no stray separator; errors for single components are
        // swallowed.
        for(int i=0;i<components.length;i++){
            try{
                
                int index = menuButtons.getComponentIndex(components[i]);
                components[i].setVisible(false);
                
                if(index>0)
                    if(menuButtons.getComponentAtIndex(index-1) instanceof FlatPanel){
                        menuButtons.getComponentAtIndex(index-1).setVisible(false);
                    }
            }catch(Exception e){
            }
        }
    }
    
    
    
    /**
     * This expression: <code>FlatWindow.setContent(JPanel)</code>
     * Set the JPanel content (content of window).
     * @param jPanel Object type: JPanel.
     */
    public void setContent(JPanel jPanel){
        // CENTER of jPanelContent, below the menu area that sits at NORTH.
        content = jPanel;
        jPanelContent.add(jPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * This expression: <code>FlatWindow.getContent()</code>
     * Get the JPanel content (content of window).
     * @return JPanel
     */
    public JPanel getContent(){
        return content;
    }
    
    
    
    
    
    //****************************************************************** revalidate
    
    /**
     * This expression: <code>super.revalidate()</code>, is the method
     * repaint but more powerful, it can show the changes of the window.
     */
    @Override public void revalidate(){
        // Look is built only on the first call, from the constructor; later calls reuse it, so
        // changes made to FlatGUI.lookDesign after construction do not reach this window.
        if(look==null){

            look                     = new Look();
            // Every field of Look is filled here from FlatGUI.lookDesign by key name.
            look.border               = FlatGUI.lookDesign.getBoolean("window.border");
            look.borderThicknessNormal         = FlatGUI.lookDesign.getInteger("window.border.thickness.normal");
            look.borderThicknessMaximized      = FlatGUI.lookDesign.getInteger("window.border.thickness.maximized");
            look.colorBackgroundBar       = FlatGUI.lookDesign.getColor("window.color.background.bar");
            look.colorBackgroundContent   = FlatGUI.lookDesign.getColor("window.color.background.content");
            look.colorBorderEnabled        = FlatGUI.lookDesign.getColor("window.color.border.enabled");
            look.colorBorderDisabled       = FlatGUI.lookDesign.getColor("window.color.border.disabled");
            look.closeBackground          = FlatGUI.lookDesign.getColor("window.button.close.color.background");
            look.closeForeground          = FlatGUI.lookDesign.getColor("window.button.close.color.foreground");
            look.closeBackgroundRollover  = FlatGUI.lookDesign.getColor("window.button.close.color.background.rollover");
            look.closeForegroundRollover  = FlatGUI.lookDesign.getColor("window.button.close.color.foreground.rollover");
            look.closeBackgroundSelected  = FlatGUI.lookDesign.getColor("window.button.close.color.background.selected");
            look.closeForegroundSelected  = FlatGUI.lookDesign.getColor("window.button.close.color.foreground.selected");
            look.closeBackgroundDisabled  = FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
            look.closeForegroundDisabled  = FlatGUI.lookDesign.getColor("window.button.close.color.foreground.disabled");
            look.minimizeBackground       = FlatGUI.lookDesign.getColor("window.button.minimize.color.background");
            look.minimizeForeground       = FlatGUI.lookDesign.getColor("window.button.minimize.color.foreground");
            look.minimizeBackgroundRollover= FlatGUI.lookDesign.getColor("window.button.minimize.color.background.rollover");
            look.minimizeForegroundRollover= FlatGUI.lookDesign.getColor("window.button.minimize.color.foreground.rollover");
            look.minimizeBackgroundSelected= FlatGUI.lookDesign.getColor("window.button.minimize.color.background.selected");
            look.minimizeForegroundSelected= FlatGUI.lookDesign.getColor("window.button.minimize.color.foreground.selected");
            look.minimizeBackgroundDisabled= FlatGUI.lookDesign.getColor("window.button.minimize.color.background.disabled");
            look.minimizeForegroundDisabled= FlatGUI.lookDesign.getColor("window.button.minimize.color.foreground.disabled");
            look.maximizeBackground       = FlatGUI.lookDesign.getColor("window.button.maximize.color.background");
            look.maximizeForeground       = FlatGUI.lookDesign.getColor("window.button.maximize.color.foreground");
            look.maximizeBackgroundRollover= FlatGUI.lookDesign.getColor("window.button.maximize.color.background.rollover");
            look.maximizeForegroundRollover= FlatGUI.lookDesign.getColor("window.button.maximize.color.foreground.rollover");
            look.maximizeBackgroundSelected= FlatGUI.lookDesign.getColor("window.button.maximize.color.background.selected");
            look.maximizeForegroundSelected= FlatGUI.lookDesign.getColor("window.button.maximize.color.foreground.selected");
            look.maximizeBackgroundDisabled= FlatGUI.lookDesign.getColor("window.button.maximize.color.background.disabled");
            look.maximizeForegroundDisabled= FlatGUI.lookDesign.getColor("window.button.maximize.color.foreground.disabled");
            look.iconBackground           = FlatGUI.lookDesign.getColor("window.button.icon.color.background");
            look.iconForeground           = FlatGUI.lookDesign.getColor("window.button.icon.color.foreground");
            look.iconBackgroundRollover   = FlatGUI.lookDesign.getColor("window.button.icon.color.background.rollover");
            look.iconForegroundRollover   = FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.rollover");
            look.iconBackgroundSelected   = FlatGUI.lookDesign.getColor("window.button.icon.color.background.selected");
            look.iconForegroundSelected   = FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.selected");
            look.iconBackgroundDisabled   = FlatGUI.lookDesign.getColor("window.button.icon.color.background.disabled");
            look.iconForegroundDisabled   = FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.disabled");
            look.menuBackground           = FlatGUI.lookDesign.getColor("window.button.menu.color.background");
            look.menuForeground           = FlatGUI.lookDesign.getColor("window.button.menu.color.foreground");
            look.menuBackgroundRollover   = FlatGUI.lookDesign.getColor("window.button.menu.color.background.rollover");
            look.menuForegroundRollover   = FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.rollover");
            look.menuBackgroundSelected   = FlatGUI.lookDesign.getColor("window.button.menu.color.background.selected");
            look.menuForegroundSelected   = FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.selected");
            look.menuBackgroundDisabled   = FlatGUI.lookDesign.getColor("window.button.menu.color.background.disabled");
            look.menuForegroundDisabled   = FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.disabled");
            look.titleBackground          = FlatGUI.lookDesign.getColor("window.button.title.color.background");
            look.titleForeground          = FlatGUI.lookDesign.getColor("window.button.title.color.foreground");
            look.titleBackgroundRollover  = FlatGUI.lookDesign.getColor("window.button.title.color.background.rollover");
            look.titleForegroundRollover  = FlatGUI.lookDesign.getColor("window.button.title.color.foreground.rollover");
            look.titleBackgroundSelected  = FlatGUI.lookDesign.getColor("window.button.title.color.background.selected");
            look.titleForegroundSelected  = FlatGUI.lookDesign.getColor("window.button.title.color.foreground.selected");
            look.titleBackgroundDisabled  = FlatGUI.lookDesign.getColor("window.button.title.color.background.disabled");
            look.titleForegroundDisabled  = FlatGUI.lookDesign.getColor("window.button.title.color.foreground.disabled");
            look.colorMenuBackground       = FlatGUI.lookDesign.getColor("window.menu.color.background");
            look.titleFont                = FlatGUI.lookDesign.getFont("window.title.font");

        }
        
        
        
        
        // From here on the method runs on every call, reapplying colours and button positions.
        getContentPane().setBackground(look.colorBackgroundContent);
        
        jPanelIcon.setBackground(look.colorBackgroundBar);
        jPanelBar.setBackground(look.colorBackgroundBar);
        jPanelButtons.setBackground(look.colorBackgroundBar);
        
        // Buttons are placed right to left from the right edge of jPanelButtons in 40-pixel steps.
        // Example: a 120-wide panel puts close at 80, maximize at 40 and minimize at 0. Close and
        // minimize are touched only while visible, maximize every time.
        if(closeButtonVisible){
            closeButton.setBounds(jPanelButtons.getWidth()-40, 0, 40, data.h);
            closeButton.setForeground(look.closeForeground);
            closeButton.setBackground(look.closeBackground);
            closeButton.setForegroundDisabled(look.closeForegroundDisabled);
            closeButton.setBackgroundDisabled(look.closeBackgroundDisabled);
        }
        
        
        maximizeButton.setBounds(jPanelButtons.getWidth()-80, 0, 40, data.h);
        maximizeButton.setForeground(look.maximizeForeground);
        maximizeButton.setBackground(look.maximizeBackground);
        maximizeButton.setForegroundDisabled(look.maximizeForegroundDisabled);
        maximizeButton.setBackgroundDisabled(look.maximizeBackgroundDisabled);
        
        if(minimizeButtonVisible){
            minimizeButton.setBounds(jPanelButtons.getWidth()-120, 0, 40, data.h);
            minimizeButton.setForeground(look.minimizeForeground);
            minimizeButton.setBackground(look.minimizeBackground);
            minimizeButton.setForegroundDisabled(look.minimizeForegroundDisabled);
            minimizeButton.setBackgroundDisabled(look.minimizeBackgroundDisabled);
        }
        
        // The menu button takes its colours from the minimize entries of Look.
        menuButton.setForeground(look.minimizeForeground);
        menuButton.setBackground(look.minimizeBackground);
        menuButton.setForegroundDisabled(look.minimizeForegroundDisabled);
        menuButton.setBackgroundDisabled(look.minimizeBackgroundDisabled);
        
        iconButton.setForeground(look.iconForeground);
        iconButton.setBackground(look.iconBackground);
        iconButton.setForegroundDisabled(look.iconForegroundDisabled);
        iconButton.setBackgroundDisabled(look.iconBackgroundDisabled);
        
        // The title lives in jPanelText's BorderLayout, so the next layout pass replaces these
        // bounds.
        data.title.setBounds(jPanelButtons.getWidth()-120, 0, 40, data.h);
        data.title.setForeground(look.titleForeground);
        data.title.setBackground(look.titleBackground);
        data.title.setForegroundDisabled(look.titleForegroundDisabled);
        data.title.setBackgroundDisabled(look.titleBackgroundDisabled);
        // Title.paintComponent draws with getFont, so this sets the title's typeface.
        data.title.setFont(look.titleFont);
        
        // Minimum width is 264; minimum height is the bar height plus the normal border on both
        // sides, e.g. 30 + 2 × 1 = 32 for a 1-pixel border. Edge resizing in mouseDragged clamps
        // against this value.
        setMinimumSize(new Dimension(264,data.h+look.borderThicknessNormal*2));
        jPanelMenuBar.setOpaque(true);
        super.revalidate();

    }
    


    /**
    * This method is called from within the constructor to initialize the form.
    */
    private void initComponents() {

        jPanelContainer = new javax.swing.JPanel();
        jPanelContent = new javax.swing.JPanel();
        jPanelMenuBar = new javax.swing.JPanel();
        jPanelMenuBarText = new javax.swing.JPanel();
        jPanelBar = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jPanelIcon = new javax.swing.JPanel();
        jPanelTitle = new javax.swing.JPanel();
        jPanelMenu = new javax.swing.JPanel();
        jPanelText = new javax.swing.JPanel();
        jPanelFooter = new javax.swing.JPanel();

        // Closing ends the application unless a caller changes this; CloseButton sends
        // WINDOW_CLOSING, which passes through this default close operation.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Activation and deactivation drive the active or inactive colours of every painted
        // control and of the border.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowDeactivated(java.awt.event.WindowEvent evt) {
                formWindowDeactivated(evt);
            }
        });
        addWindowStateListener(new java.awt.event.WindowStateListener() {
            public void windowStateChanged(java.awt.event.WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });
        // grants is the hook run each time the frame is shown.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                grants();
            }
        });

        // Container layout: title bar NORTH, content CENTER, footer SOUTH; inside the content
        // panel, the menu area takes NORTH.
        jPanelContainer.setMinimumSize(new java.awt.Dimension(30, 30));
        jPanelContainer.setPreferredSize(new java.awt.Dimension(30, 30));
        jPanelContainer.setLayout(new java.awt.BorderLayout());

        jPanelContent.setLayout(new java.awt.BorderLayout());

        // The menu area starts at 0 by 0, so it takes no room until setMenuBar or setMenuButtons
        // gives it a height.
        jPanelMenuBar.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanelMenuBar.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanelMenuBar.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanelMenuBar.setLayout(new java.awt.BorderLayout());

        jPanelMenuBarText.setLayout(new java.awt.BorderLayout());
        jPanelMenuBar.add(jPanelMenuBarText, java.awt.BorderLayout.NORTH);

        jPanelContent.add(jPanelMenuBar, java.awt.BorderLayout.NORTH);

        jPanelContainer.add(jPanelContent, java.awt.BorderLayout.CENTER);

        jPanelBar.setMinimumSize(new java.awt.Dimension(30, 30));
        jPanelBar.setPreferredSize(new java.awt.Dimension(30, 30));
        jPanelBar.setLayout(new java.awt.BorderLayout());

        // Null layout: the three buttons get explicit bounds from hidePanelButtons and revalidate,
        // never from a layout manager.
        jPanelButtons.setMaximumSize(new java.awt.Dimension(120, 30));
        jPanelButtons.setMinimumSize(new java.awt.Dimension(120, 30));
        jPanelButtons.setPreferredSize(new java.awt.Dimension(120, 30));
        jPanelButtons.setLayout(null);
        jPanelBar.add(jPanelButtons, java.awt.BorderLayout.EAST);

        jPanelIcon.setMinimumSize(new java.awt.Dimension(40, 30));
        jPanelIcon.setPreferredSize(new java.awt.Dimension(40, 30));
        jPanelIcon.setLayout(new java.awt.BorderLayout());
        // Icon on the left, buttons on the right, and the title panel (menu button on its left,
        // text in its centre) between them.
        jPanelBar.add(jPanelIcon, java.awt.BorderLayout.LINE_START);

        jPanelTitle.setMinimumSize(new java.awt.Dimension(40, 30));
        jPanelTitle.setPreferredSize(new java.awt.Dimension(40, 30));
        jPanelTitle.setLayout(new java.awt.BorderLayout());

        jPanelMenu.setMinimumSize(new java.awt.Dimension(40, 30));
        jPanelMenu.setPreferredSize(new java.awt.Dimension(40, 30));
        jPanelMenu.setLayout(new java.awt.BorderLayout());
        jPanelTitle.add(jPanelMenu, java.awt.BorderLayout.LINE_START);

        jPanelText.setLayout(new java.awt.BorderLayout());
        jPanelTitle.add(jPanelText, java.awt.BorderLayout.CENTER);

        jPanelBar.add(jPanelTitle, java.awt.BorderLayout.CENTER);

        jPanelContainer.add(jPanelBar, java.awt.BorderLayout.NORTH);

        // Footer starts at 0 by 0, so it takes no space until setFooter gives it a size.
        jPanelFooter.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanelContainer.add(jPanelFooter, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanelContainer, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes above, which setLocationRelativeTo then uses for
        // centring.
        pack();
    }

    /**
     * Any state change, such as maximize, restore or iconify, redraws the border, whose thickness
     * depends on MAXIMIZED_BOTH.
     */
    private void formWindowStateChanged(java.awt.event.WindowEvent evt) {
        state(true);
        repaint();
    }

    /**
     * Switches every painted control to its active colours and the border to the enabled colour.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {
        closeButton.activate();
        maximizeButton.activate();
        minimizeButton.activate();
        menuButton.activate();
        iconButton.activate();
        data.title.activate();
        active = true;
        state(true);
    }

    /**
     * Switches every painted control to its disabled colours and the border to the disabled
     * colour.
     */
    private void formWindowDeactivated(java.awt.event.WindowEvent evt) {
        closeButton.deactivate();
        maximizeButton.deactivate();
        minimizeButton.deactivate();
        menuButton.deactivate();
        iconButton.deactivate();
        data.title.deactivate();
        active = false;
        state(false);
    }

    
    //***************************************************************** inicializate
    private void initialise(){
        // Added in close, maximize, minimize order; their positions come from revalidate or
        // hidePanelButtons, not from the add order.
        jPanelButtons.add(closeButton);
        jPanelButtons.add(maximizeButton);
        jPanelButtons.add(minimizeButton);
        
        // The menu button fills jPanelMenu, the title fills jPanelText and the icon fills
        // jPanelIcon, each through BorderLayout.CENTER.
        jPanelMenu.add(menuButton, BorderLayout.CENTER);
        jPanelText.add(data.title, BorderLayout.CENTER);
        jPanelIcon.add(iconButton, BorderLayout.CENTER);
        
        
        

        
        
        // Shows a snap preview while the window is dragged against a screen edge.
        addComponentListener(new ComponentAdapter(){
               // Runs on every move of the frame, including each step of a title drag.
               @Override public void componentMoved(ComponentEvent e){
                   
                   
                   // Does nothing unless autoLayout is true and the maximize button is shown.
                   if(!autoLayout) return;
                   if(!maximizeButtonVisible) return;
                   
                   // The screen size from the default toolkit and the global pointer position
                   // decide which edge, if any, is being touched.
                   final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                   final PointerInfo pointerInfo = MouseInfo.getPointerInfo();
                   // Edge tests use the pointer, not the frame: top when y <= 0, left when x <= 0,
                   // right when x >= width - 1. Example on a 1920-wide screen: x = 1919 sets
                   // rightMazimize. All three stay false unless the button is held.
                   fullMaximize = pointerInfo.getLocation().y <= 0 && mousePressed;
                   leftMaximize = pointerInfo.getLocation().x <= 0 && mousePressed;
                   rightMazimize = pointerInfo.getLocation().x >= screenSize.width-1 && mousePressed;
                   
                   // The first move while pressed after a snap restores the earlier size, so
                   // dragging a snapped window away shrinks it back.
                   if(mousePressed){
                       if(previousSize!=null){
                            setSize(previousSize);
                            previousSize = null;
                       }
                   }
                   
                   // Only one preview is opened per visit to an edge; top is tested first, so a
                   // pointer in the top-left corner previews the full-screen snap.
                   if(fullMaximize || leftMaximize || rightMazimize){
                       if(maximizePreview==null){
                        maximizePreview = new FlatMaximizeEventPreview();
                           
                        if(fullMaximize){
                            maximizePreview.PreviewFullMaximize();
                        }else if(rightMazimize){
                            maximizePreview.PreviewRightMaximize();
                        }else if(leftMaximize){
                            maximizePreview.PreviewLeftMaximize();
                        }
                       }
                   }else{
                       // Leaving the edge disposes the preview; the field is cleared first so
                       // later moves can open a new one.
                       if(maximizePreview!=null){
                            JDialog frame = maximizePreview;
                            maximizePreview = null;
                            frame.dispose();
                       }
                   }

               }
        });


        
        // The press and release listener is attached to a FlatGlassPane built over the root pane,
        // which records whether the button is held.
        final FlatGlassPane glassPane = new FlatGlassPane(getRootPane());
        final MouseAdapter ml = new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e){
                mousePressed = true;
            }
            
            @Override public void mouseReleased(MouseEvent e){
                mousePressed = false;
                // Applies the snap chosen by the last move: whole screen, left half or right half.
                // Example on 1920 by 1080: a right snap puts the frame at (960, 0) with size 960
                // by 1080. previousSize is saved first for the restore in componentMoved.
                final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                
                if(fullMaximize){
                    previousSize = getSize();
                    setLocation(0, 0);
                    setSize(screenSize);
                }else if(leftMaximize){
                    previousSize = getSize();
                    setLocation(0, 0);
                    setSize(screenSize.width/2, screenSize.height);
                }else if(rightMazimize){
                    previousSize = getSize();
                    setLocation(screenSize.width/2, 0);
                    setSize(screenSize.width/2, screenSize.height);
                }
                // Any open preview is disposed on release, whether or not a snap was applied.
                if(maximizePreview!=null){
                    JDialog frame = maximizePreview;
                    maximizePreview = null;
                    frame.dispose();
                }
            }
        };
        
        glassPane.addMouseListener(ml);
    }
    

    
    
    //*********************************************************************** state
    private void state(boolean enable){
        // Border colour follows activation, and thickness follows MAXIMIZED_BOTH versus any other
        // state.
        Color color;
        color = look.colorBorderEnabled;
        
        if(!enable)
            color = look.colorBorderDisabled;
        
        
        // With look.border false the container gets an empty border and the bar's bottom line is
        // left as it was.
        if(look.border){
            
            if(getExtendedState()==MAXIMIZED_BOTH)
                jPanelContainer.setBorder(BorderFactory.createLineBorder(color, look.borderThicknessMaximized));
            else
                jPanelContainer.setBorder(BorderFactory.createLineBorder(color, look.borderThicknessNormal));
            // One-pixel line under the title bar in the same colour as the frame border.
            jPanelBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
        }else{
            jPanelContainer.setBorder(BorderFactory.createEmptyBorder());
        }
    }
    
    
    
    
    //**************************************************************************************
    private class Look {

        /**
         * Values read once in revalidate; each control has eight colours: background and
         * foreground for the normal, rollover, selected and disabled states.
         */
        public boolean border;
        public int borderThicknessNormal;
        public int borderThicknessMaximized;
        public Color colorBackgroundBar;
        public Color colorBackgroundContent;
        public Color colorBorderEnabled;
        public Color colorBorderDisabled;
        public Color closeBackground;
        public Color closeForeground;
        public Color closeBackgroundRollover;
        public Color closeForegroundRollover;
        public Color closeBackgroundSelected;
        public Color closeForegroundSelected;
        public Color closeBackgroundDisabled;
        public Color closeForegroundDisabled;
        public Color minimizeBackground;
        public Color minimizeForeground;
        public Color minimizeBackgroundRollover;
        public Color minimizeForegroundRollover;
        public Color minimizeBackgroundSelected;
        public Color minimizeForegroundSelected;
        public Color minimizeBackgroundDisabled;
        public Color minimizeForegroundDisabled;
        public Color maximizeBackground;
        public Color maximizeForeground;
        public Color maximizeBackgroundRollover;
        public Color maximizeForegroundRollover;
        public Color maximizeBackgroundSelected;
        public Color maximizeForegroundSelected;
        public Color maximizeBackgroundDisabled;
        public Color maximizeForegroundDisabled;
        public Color titleBackground;
        public Color titleForeground;
        public Color titleBackgroundRollover;
        public Color titleForegroundRollover;
        public Color titleBackgroundSelected;
        public Color titleForegroundSelected;
        public Color titleBackgroundDisabled;
        public Color titleForegroundDisabled;
        public Color iconBackground;
        public Color iconForeground;
        public Color iconBackgroundRollover;
        public Color iconForegroundRollover;
        public Color iconBackgroundSelected;
        public Color iconForegroundSelected;
        public Color iconBackgroundDisabled;
        public Color iconForegroundDisabled;
        public Color menuBackground;
        public Color menuForeground;
        public Color menuBackgroundRollover;
        public Color menuForegroundRollover;
        public Color menuBackgroundSelected;
        public Color menuForegroundSelected;
        public Color menuBackgroundDisabled;
        public Color menuForegroundDisabled;
        /**
         * Background shared by the text menu bar and the toolbar row.
         */
        public Color colorMenuBackground;
        public Font titleFont;

    }
    
    
    //**************************************************************************************
    private class Data {
        /**
         * Edge or corner picked on mouse press; OPERATION_NONE, from a press away from the edges,
         * matches no case in mouseDragged, so such a drag changes nothing.
         */
        private static final byte OPERATION_NONE = 0;
        private static final byte OPERATION_UP = 1;
        private static final byte OPERATION_DOWN = 2;
        private static final byte OPERATION_LEFT = 3;
        private static final byte OPERATION_RIGHT = 4;
        private static final byte OPERATION_UPRIGHT = 5;
        private static final byte OPERATION_UPLEFT = 6;
        private static final byte OPERATION_DOWNRIGHT = 7;
        private static final byte OPERATION_DOWNLEFT = 8;
        private Title title;


        /**
         * Title bar height, used for the button bounds and for the minimum window height.
         */
        private int h = 30;
        /**
         * Pointer position, frame location and size captured on press; each drag step computes new
         * bounds from these and the total pointer movement, not from the previous step.
         */
        private Point mouseLocationOnScreen = null;
        private Point location = null;
        private Dimension dimension = null;
        private int operation = 0;



    }
    
    
    
    //**************************************************************************************
    private class IconButton extends GenericButton {
        
        /**
         * Versions of the icon for active, inactive and rollover painting; while they are null
         * nothing is drawn over the background.
         */
        private Image imageActive;
        private Image imageDesactive;
        private Image imageRollover;


        //********************************************************************** constructor
        public IconButton(FlatWindow flatFrame) {
            super(flatFrame);
        }

        //********************************************************************** set
        public void setIcono(String path){
            // Each version is read from the same path with a different Look colour, so look has to
            // exist; setIcon only reaches this after construction.
            imageActive = FlatGUI.readImage(Color.black, look.iconForeground, 20, path);
            imageDesactive = FlatGUI.readImage(Color.black, look.iconForegroundDisabled, 20, path);
            imageRollover = FlatGUI.readImage(Color.black, look.iconForegroundRollover, 20, path);
        }

        public void setIcono(URL url){
            imageActive = FlatGUI.readImage(Color.black, look.iconForeground, 20, url);
            imageDesactive = FlatGUI.readImage(Color.black, look.iconForegroundDisabled, 20, url);
            imageRollover = FlatGUI.readImage(Color.black, look.iconForegroundRollover, 20, url);
        }

        

        //*************************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            // Paints nothing unless the label is on screen.
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

                // super.paintComponent is not called, so this clear is the only background
                // painting the label gets.
                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                // active resolves to the inherited GenericButton field set by activate and
                // deactivate, not to the frame's field of the same name.
                if(active){
                    if(!rollover && !mousein){
                        if(imageActive!=null){
                            // Centring example: (40 - 20) / 2 = 10 for a 20-pixel image in a
                            // 40-wide label; the division is done in integers before the float
                            // conversion.
                            float x = (getWidth()-imageActive.getWidth(null)) / 2;
                            float y = (getHeight()-imageActive.getHeight(null)) / 2;
                            g2.drawImage(imageActive, (int)x, (int)y, null);
                        }
                    }else{
                        if(imageRollover!=null){
                            float x = (getWidth()-imageActive.getWidth(null)) / 2;
                            float y = (getHeight()-imageActive.getHeight(null)) / 2;
                            g2.drawImage(imageRollover, (int)x, (int)y, null);
                        }
                    }
                }else{
                    if(imageDesactive!=null){
                            float x = (getWidth()-imageDesactive.getWidth(null)) / 2;
                            float y = (getHeight()-imageDesactive.getHeight(null)) / 2;
                            g2.drawImage(imageDesactive, (int)x, (int)y, null);
                    }
                }
             }
        }


        //************************************************************************** colors
        protected void colors(){
            // State priority: inactive first, then pressed, then hover or title rollover, then the
            // normal colours that revalidate set.
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.iconBackgroundSelected;
                    colorForeground = look.iconForegroundSelected;
                }else if(mousein || rollover){
                    colorBackground = look.iconBackgroundRollover;
                    colorForeground = look.iconForegroundRollover;
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }
        
    }
    

    
    //**************************************************************************************
    private class MenuButton extends GenericButton{

        public MenuButton(FlatWindow flatFrame){
            super(flatFrame);
        }

        //*************************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                // Draws three horizontal bars 5 pixels apart around the vertical centre, each with
                // a round dot at x = 10 to its left.
                float centery = getHeight()/2f;
                // While pressed, the drawing shifts one pixel right and down.
                if(mousepressed){
                    g2.translate(1, 1);
                }

                g2.setColor(colorForeground);
                int x = 10;
                // Bars run from x 17.5 to 27.5 with a 3-pixel square-capped stroke.
                g2.setStroke(new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.draw(new Line2D.Float(x+7.5f, centery,           x+17.5f, centery));
                g2.draw(new Line2D.Float(x+7.5f, centery+5f,        x+17.5f, centery+5f));
                g2.draw(new Line2D.Float(x+7.5f, centery-5f,        x+17.5f, centery-5f));

                // Zero-length lines with a 4-pixel round cap paint as dots.
                g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2.draw(new Line2D.Float(x, centery,           x, centery));
                g2.draw(new Line2D.Float(x, centery+5f,        x, centery+5f));
                g2.draw(new Line2D.Float(x, centery-5f,        x, centery-5f));
             }
        }


        //************************************************************************** colors
        protected void colors(){
            // Same state priority as the other buttons, using the menu colours of Look.
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.menuBackgroundSelected;
                    colorForeground = look.menuForegroundSelected;
                }else if(mousein || rollover){
                    colorBackground = look.menuBackgroundRollover;
                    colorForeground = look.menuForegroundRollover;
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }


        //******************************************************************* mouseReleased
        @Override public void mouseReleased(MouseEvent e){
            super.mouseReleased(e);
            // Opens the popup only when released while still over the button, anchored at the
            // button's lower left corner.
            if(mousein && menuWindow!=null){
                menuWindow.show(this, 0, getHeight());
            }
        }
        
    }
    
    
    
    //**************************************************************************************
    private class MinimizeButton extends GenericButton{


        //******************************************************************** constructor
        public MinimizeButton(FlatWindow flatFrame){
            super(flatFrame);
        }

        //*************************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                float centerx = getWidth()/2f;
                float centery = getHeight()/2f;
                if(mousepressed){
                    g2.translate(1, 1);
                }
                g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.setColor(colorForeground);
                // A 12 by 3 bar centred horizontally, 3 pixels below the middle; on a 40 by 30
                // label it covers x 14 to 26 and y 18 to 21.
                g2.fill(new Rectangle2D.Float(centerx-6, centery+3, 12, 3));
             }
        }


        //************************************************************************** colors
        protected void colors(){
            // Same state priority as the other buttons, using the minimize colours of Look.
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.minimizeBackgroundSelected;
                    colorForeground = look.minimizeForegroundSelected;
                }else if(mousein || rollover){
                    colorBackground = look.minimizeBackgroundRollover;
                    colorForeground = look.minimizeForegroundRollover;
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }


        //******************************************************************* mouseReleased
        @Override public void mouseReleased(MouseEvent e){
            super.mouseReleased(e);
            // A non-resizable frame ignores the click.
            if(!isResizable()) return;
            if(mousein){
                // Iconifies only when released over the button, so pressing and dragging off
                // cancels.
                flatFrame.setExtendedState(JFrame.ICONIFIED);
                flatFrame.revalidate();
            }
        }

    }
    

    
    //*************************************************************************************
    
    private class MaximizeButton extends GenericButton{

        //******************************************************************** constructor
        public MaximizeButton(FlatWindow flatFrame){
            super(flatFrame);
        }

        //*************************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                float centerx = getWidth()/2f;
                float centery = getHeight()/2f;
                if(mousepressed){
                    g2.translate(1, 1);
                }
                g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

                // maximized
                if(flatFrame.getExtendedState()==MAXIMIZED_BOTH){
                    // Restore icon: two double-outlined 9 by 7 frames, the second shifted 5 right
                    // and 6 up; the translate is undone afterwards.
                    g2.setColor(colorForeground);
                    g2.draw(new Rectangle2D.Float(centerx-9,centery-0,9,7));
                    g2.draw(new Rectangle2D.Float(centerx-8,centery+1,7,5));
                    g2.translate(5, -6);
                    g2.draw(new Rectangle2D.Float(centerx-9,centery-0,9,7));
                    g2.draw(new Rectangle2D.Float(centerx-8,centery+1,7,5));
                    g2.translate(-5, 6);

                    // An outline in the background colour around the front frame erases the back
                    // frame's lines where they cross, so the front frame appears on top.
                    g2.setColor(colorBackground);
                    g2.draw(new Rectangle2D.Float(centerx-10,centery-1,11,9));
                // normal
                }else{
                    // Maximize icon: a 14 by 12 double outline with a filled 4-pixel strip across
                    // the top.
                    g2.setColor(colorForeground);
                    g2.draw(new Rectangle2D.Float(centerx-7,centery-6,14,12));
                    g2.draw(new Rectangle2D.Float(centerx-6,centery-5,12,10));
                    g2.fill(new Rectangle2D.Float(centerx-7,centery-6,14,4));
                }
             }
        }


        //************************************************************************** colors
        protected void colors(){
            // Same state priority as the other buttons, using the maximize colours of Look.
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.maximizeBackgroundSelected;
                    colorForeground = look.maximizeForegroundSelected;
                }else if(mousein || rollover){
                    colorBackground = look.maximizeBackgroundRollover;
                    colorForeground = look.maximizeForegroundRollover;
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }


        //******************************************************************* mouseReleased
        @Override public void mouseReleased(MouseEvent e){
            super.mouseReleased(e);
            if(!isResizable()) return;
            if(mousein){
                
                // Resize listeners are told before the state changes, so they still see the old
                // size.
                componentResized();//raise event
                // Toggles only between NORMAL and MAXIMIZED_BOTH; any other extended state is left
                // as it is.
                if(flatFrame.getExtendedState()==MAXIMIZED_BOTH)
                    flatFrame.setExtendedState(NORMAL);
                else if(flatFrame.getExtendedState()==NORMAL){
                    flatFrame.setExtendedState(MAXIMIZED_BOTH);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    boolean differentWidth = screenSize.width!=getSize().width;
                    boolean differentHeight = screenSize.height!=getSize().height;
                    if(differentHeight || differentWidth)
                        setSize(screenSize);
                }
            }
            // Runs on every release, whether or not the pointer is still over the button.
            flatFrame.revalidate();
        }


    }
    

    //*************************************************************************************
    
    private class CloseButton extends GenericButton{
        
        //********************************************************************* constructor
        public CloseButton(FlatWindow flatFrame){
            super(flatFrame);
        }
        
        
        //******************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                g2.setColor(colorForeground);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                // Two-pixel square-capped stroke for the cross.
                g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

                float centerx = getWidth()/2f;
                float centery = getHeight()/2f;
                if(mousepressed){
                    g2.translate(1, 1);
                }
                // Two 8-pixel diagonals crossing at the centre.
                g2.draw(new Line2D.Float(centerx-4, centery-4, centerx+4, centery+4));
                g2.draw(new Line2D.Float(centerx+4, centery-4, centerx-4, centery+4));
            }
        }
        
        
        //************************************************************************** colors
        protected void colors(){
            // Same state priority as the other buttons, using the close colours of Look.
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.closeBackgroundSelected;
                    colorForeground = look.closeForegroundSelected;
                }else if(mousein || rollover){
                    colorBackground = look.closeBackgroundRollover;
                    colorForeground = look.closeForegroundRollover;
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }
        
        
        //******************************************************************* mouseReleased
        @Override public void mouseReleased(MouseEvent e){
            super.mouseReleased(e);
            // Sends a closing event instead of disposing directly, so window listeners and the
            // default close operation both apply.
            if(mousein && window!=null)
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }

    }
    
    
    //**************************************************************************************
    private class GenericButton extends javax.swing.JLabel implements MouseListener, MouseMotionListener{
            
        /**
         * Hover, press, activation and title rollover flags; each subclass's colors() turns them
         * into colorBackground and colorForeground before painting.
         */
        protected boolean mousein                                 = false;
        protected boolean mousepressed                            = false;
        protected boolean active                                  = false;
        protected boolean rollover                                = false;
        /**
         * Disabled colours set by revalidate and used whenever active is false.
         */
        protected Color backgroundDisabled;
        protected Color foregroundDisabled;
        protected Color colorBackground;
        protected Color colorForeground;
        /**
         * The frame the button acts on; the enclosing window passes itself in.
         */
        protected FlatWindow flatFrame;
        
        
        //******************************************************************** constructor
        public GenericButton(FlatWindow flatFrame){
            // A JLabel gets no mouse events without its own listeners; registering them here also
            // means events over the button stop reaching the frame's edge-resize listener.
            this.flatFrame = flatFrame;
            addMouseListener(this);
            addMouseMotionListener(this);
        }
        
        
        //******************************************************************* activate, deactivate
        public void activate(){
            // Called on window activation; repaint shows the active colours at once.
            this.active = true;
            repaint();
        }
        
        public void deactivate(){
            this.active = false;
            repaint();
        }
        
        /**
         * Set by Title so that the whole bar highlights together.
         */
        public void rollover(boolean value){
            rollover = value;
            repaint();
        }
        
        
        public void setBackgroundDisabled(Color color){
            this.backgroundDisabled = color;
        }
        
        public void setForegroundDisabled(Color color){
            this.foregroundDisabled = color;
        }
        
        
        //******************************************************************** MouseListener
        @Override public void mouseClicked(MouseEvent e){
            // none
        }
        
        /**
         * Cursor keys come from FlatGUI.lookDesign; a pressed button shows the selected hand.
         */
        @Override public void mousePressed(MouseEvent e){
            mousepressed = true;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            repaint();
        }
        
        @Override public void mouseReleased(MouseEvent e){
            mousepressed = false;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            repaint();
        }
        
        /**
         * The cursor reflects whether the button is still held when the pointer comes back in.
         */
        @Override public void mouseEntered(MouseEvent e){
            mousein = true;
            if(!mousepressed)
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            else
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            repaint();
        }
        
        /**
         * Clears hover but keeps mousepressed, so dragging out and back in shows the pressed look
         * again.
         */
        @Override public void mouseExited(MouseEvent e){
            mousein = false;
            repaint();
        }
        
        
        //******************************************************************* MouseMotionListener
        @Override public void mouseDragged(MouseEvent e){
            // none
        }
        
        /**
         * Each move re-asserts mousein and the matching cursor.
         */
        @Override public void mouseMoved(MouseEvent e){
            if(!mousepressed)
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            else
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            mousein = true;
            repaint();
        }
        
    }
    
    
    
    //******************************************************************************
    private class Title extends GenericButton{
        
        /**
         * Text drawn centred in the label; an empty string until setTitle is called.
         */
        private String title                                  = "";
        /**
         * Pointer screen position and frame location at press; drags move the frame by the total
         * pointer movement since then.
         */
        private Point mouseLocationOnScreen                   = null;
        private Point location                                = null;
        

        //****************************************************************** constructor
        public Title(FlatWindow flatFrame){
            super(flatFrame);
        }
        
        
        /**
         * Stores the text only; it appears on the label's next paint.
         */
        public void setTitle(String title){
            this.title = title;
        }
        
        
        //*************************************************************************** paintComponent
        @Override protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2= (Graphics2D) g;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                g2.setBackground(colorBackground);
                g2.clearRect(0, 0, getWidth(), getHeight());
                g2.setColor(colorForeground);
                g2.setFont(getFont());
                FontMetrics metrics = g2.getFontMetrics();
                // Horizontal centre example: (200 - 80) / 2 = 60 for an 80-pixel string in a
                // 200-wide label; a string wider than the label gets a negative x. The baseline
                // comes from FlatGUI.getBaselineText.
                float centerx = (-metrics.stringWidth(title)+getWidth()) / 2f;
                float centery = FlatGUI.getBaselineText(metrics, getHeight());
                g2.setColor(getForeground());
                g2.drawString(title, centerx, centery);
             }
        }
        
        
        //************************************************************************** colors
        protected void colors(){
            
            // Each colour pass first clears rollover on all five bar controls, then sets it again
            // while the title is pressed or hovered, so they light up and go back together with
            // the title.
            closeButton.rollover(false);
            maximizeButton.rollover(false);
            minimizeButton.rollover(false);
            menuButton.rollover(false);
            iconButton.rollover(false);
            
            if(!active){
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            }else{
                if(mousepressed){
                    colorBackground = look.titleBackgroundSelected;
                    colorForeground = look.titleForegroundSelected;
                    closeButton.rollover(true);
                    maximizeButton.rollover(true);
                    minimizeButton.rollover(true);
                    menuButton.rollover(true);
                    iconButton.rollover(true);
                }else if(mousein){
                    colorBackground = look.titleBackgroundRollover;
                    colorForeground = look.titleForegroundRollover;
                    closeButton.rollover(true);
                    maximizeButton.rollover(true);
                    minimizeButton.rollover(true);
                    menuButton.rollover(true);
                    iconButton.rollover(true);
                }else{
                    colorBackground = getBackground();
                    colorForeground = getForeground();
                }
            }
        }
        
        
        //***************************************************************** mouseClicked
        @Override public void mouseClicked(MouseEvent e){
            // A double click toggles maximize like MaximizeButton does; a non-resizable frame
            // ignores it, and resize listeners are told first.
            if(!isResizable()) return;
            if(e.getClickCount()==2){
                if(mousein){
                    componentResized();//raise event
                    if(flatFrame.getExtendedState()==MAXIMIZED_BOTH){
                        flatFrame.setExtendedState(NORMAL);
                        flatFrame.revalidate();
                    }else if(flatFrame.getExtendedState()==NORMAL){
                        flatFrame.setExtendedState(MAXIMIZED_BOTH);
                        flatFrame.revalidate();
                    }
                }
            }
        }
        
        
        //***************************************************************** mousePressed
        @Override public void mousePressed(MouseEvent e){
            super.mousePressed(e);
            // Both values are kept for mouseDragged, which adds the total pointer movement to
            // location.
            mouseLocationOnScreen = e.getLocationOnScreen();
            location              = window.getLocation();
        }
        
        
        //***************************************************************** mouseDragged
        @Override public void mouseDragged(MouseEvent e){
            super.mousePressed(e);
            // No moving while maximized; getExtendedState resolves to the frame here, since the
            // label has no such method.
            if(getExtendedState()== MAXIMIZED_BOTH) return;
            
            // Example: pressed at screen (500, 20) with the frame at (100, 0); dragging to (530,
            // 60) gives dx 30 and dy 40 and moves the frame to (130, 40). Each such move also
            // fires componentMoved, which drives the snap preview.
            Point P1 = mouseLocationOnScreen;
            Point P2 = e.getLocationOnScreen();
            int x    = location.x;
            int y    = location.y;
            int dx   = (int)( P2.getX()-P1.getX() );
            int dy   = (int)( P2.getY()-P1.getY() );
            window.setLocation(x+dx, y+dy);
            window.repaint();
        }
        
    }
    
    
    
    
    
    
    
    
    //********************************************************************** events
    public class FlatWindowListener {
        public void menuButtonActionPerformed(String identifier) {
        }
    }
    
    
    
    
    
    
    
    //***********************************************************************************
    private class MyComponentAdapter extends ComponentAdapter {
        /**
         * The wrapped adapter; only the frame's componentResized() reaches it, by scanning the
         * frame's component listeners for this type.
         */
        private ComponentAdapter adapter = null;
        
        public MyComponentAdapter(ComponentAdapter adapter) {
            this.adapter = adapter;
        }
        
        /**
         * Empty, so ordinary resize events do not reach the wrapped adapter; it is called only
         * through the frame's componentResized(), with a null event.
         */
        @Override public void componentResized(ComponentEvent e) {
        }

    }
    
    
    public void addMyResizedListener(ComponentAdapter adapter){
        // Registering the wrapper on the frame is what lets componentResized() find it later; the
        // adapter's other callbacks are not forwarded.
        MyComponentAdapter myAdapter = new MyComponentAdapter(adapter);
        super.addComponentListener(myAdapter);
    }
    
    
    
    //*************************************************************************** MouseListener
    @Override public void mouseClicked(MouseEvent e){
        // none
    }

    @Override public void mousePressed(MouseEvent e){
        // Snapshot of pointer, location and size for mouseDragged.
        data.mouseLocationOnScreen = e.getLocationOnScreen();
        data.location = (Point)getLocation();
        data.dimension = (Dimension)getSize();
        
        // Hit regions are non-overlapping 10-pixel bands along each edge with 10 by 10 corners.
        // Example: on a 400 by 300 frame, a press at (395, 150) misses every corner and lands in
        // right = (390, 10, 10, 280), so the drag will widen the frame.
        final Rectangle upleft = new Rectangle( 0, 0, 10, 10);
        final Rectangle up = new Rectangle( 10, 0, getWidth()-20, 10);
        final Rectangle upright = new Rectangle( getWidth()-10, 0, 10, 10);
        final Rectangle right = new Rectangle( getWidth()-10, 10, 10, getHeight()-20);
        final Rectangle downright = new Rectangle( getWidth()-10, getHeight()-10, 10, 10);
        final Rectangle down = new Rectangle( 10, getHeight()-10, getWidth()-20, 10);
        final Rectangle downleft = new Rectangle( 0, getHeight()-10, 10, 10);
        final Rectangle left = new Rectangle( 0, 10, 10, getHeight()-20);
        
        Point p = (Point)e.getPoint();
        if( upleft.contains(p) ) data.operation = Data.OPERATION_UPLEFT;
        else if( up.contains(p) ) data.operation = Data.OPERATION_UP;
        else if( upright.contains(p) ) data.operation = Data.OPERATION_UPRIGHT;
        else if( right.contains(p) ) data.operation =  Data.OPERATION_RIGHT;
        else if( downright.contains(p) ) data.operation = Data.OPERATION_DOWNRIGHT;
        else if( down.contains(p) ) data.operation = Data.OPERATION_DOWN;
        else if( downleft.contains(p) ) data.operation = Data.OPERATION_DOWNLEFT;
        else if( left.contains(p) ) data.operation = Data.OPERATION_LEFT;
        else data.operation = Data.OPERATION_NONE;
    }

    @Override public void mouseReleased(MouseEvent e){
        // Resize listeners are told only at the end of an edge drag; moves and plain clicks do not
        // notify them.
        if(data.operation!=Data.OPERATION_NONE){
            componentResized();//raise event
        }
        // Reset so that a later drag without a new press on an edge does nothing.
        data.operation = Data.OPERATION_NONE;
        // Updates the cursor for wherever the pointer now is, since the resize may have moved the
        // edge under it.
        cursor( (Point)e.getPoint() );
    }

    @Override public void mouseEntered(MouseEvent e){
        cursor( (Point)e.getPoint() );
    }

    @Override public void mouseExited(MouseEvent e){
        cursor( (Point)e.getPoint() );
    }
    
    
    
    
    //******************************************************************** mouseDragged
    @Override public void mouseDragged(MouseEvent e){
        // 0 is Frame.NORMAL, so maximized or iconified frames are not resized, and neither are
        // non-resizable ones.
        if(getExtendedState()!=0) return;
        if(!isResizable()) return;
        
        // dx and dy are the total movement since the press, applied to the size and location saved
        // then.
        Point P1 = data.mouseLocationOnScreen;
        Point P2 = (Point) e.getLocationOnScreen();
        int dx = (int)( P2.getX()-P1.getX() );
        int dy = (int)( P2.getY()-P1.getY() );

        int x = data.location.x;
        int y = data.location.y;
        int w = data.dimension.width;
        int h = data.dimension.height;

        // Top and left drags move the origin and shrink by the same delta, so their shrinking
        // deltas are clamped to the minimum size; without the clamp, Window.setBounds would
        // enlarge the size back to the minimum while keeping the shifted origin, pushing the
        // opposite edge outward.
        switch(data.operation){
            case Data.OPERATION_UP:{
                // Example: h = 300, minimum height 32, dy = 290 gives 10 <= 32, so dy becomes 268
                // and the frame ends at y + 268 with height 32.
                if( dy>0 && h-dy<=getMinimumSize().getHeight() )
                    dy = (int)( h-getMinimumSize().getHeight() );
                setBounds( x, y+dy, w, h-dy );
                break;
            }case Data.OPERATION_DOWN:{
                // Bottom and right drags keep the origin, so a shrink below the minimum is left to
                // Window.setBounds, which enlarges the size back to the minimum.
                setBounds( x, y, w, h+dy );
                break;
            }case Data.OPERATION_LEFT:{
                if( dx>0 && w-dx<=getMinimumSize().getWidth() )
                    dx = (int)( w-getMinimumSize().getWidth() );
                setBounds( x+dx, y, w-dx, h );
                break;
            }case Data.OPERATION_RIGHT:{
                setBounds( x, y, w+dx, h );
                break;
            }case Data.OPERATION_UPRIGHT:{
                if( dy>0 && h-dy<=getMinimumSize().getHeight() )
                    dy = (int)( h-getMinimumSize().getHeight() );
                setBounds( x, y+dy, w+dx, h-dy );
                break;
            }case Data.OPERATION_UPLEFT:{
                if( dy>0 && h-dy<=getMinimumSize().getHeight() )
                    dy = (int)( h-getMinimumSize().getHeight() );
                if( dx>0 && w-dx<=getMinimumSize().getWidth() )
                    dx = (int)( w-getMinimumSize().getWidth() );
                setBounds( x+dx, y+dy, w-dx, h-dy );
                break;
            }case Data.OPERATION_DOWNRIGHT:{
                setBounds( x, y, w+dx, h+dy );
                break;
            }case Data.OPERATION_DOWNLEFT:{
                if( dx>0 && w-dx<=getMinimumSize().getWidth() )
                    dx = (int)( w-getMinimumSize().getWidth() );
                setBounds( x+dx, y, w-dx, h+dy );
                break;
            }
        }
        // Repaints the frame after the new bounds are set, including when no case applied.
        super.repaint();
    }

    
    
    //********************************************************************** MouseMotionListener
    @Override public void mouseMoved(MouseEvent e){
        // Keeps the resize cursor matched to the edge under the pointer.
        cursor((Point)e.getPoint());
    }
    
    
    //******************************************************************************** cursor
    private void cursor(Point p){
        // Non-resizable frames keep their current cursor; the rectangles below are the same as in
        // mousePressed, so the cursor matches the edge a press would pick, and the two lists have
        // to be changed together.
        if(!isResizable()) return;
                
        final Rectangle upleft = new Rectangle( 0, 0, 10, 10);
        final Rectangle up = new Rectangle( 10, 0, getWidth()-20, 10);
        final Rectangle upright = new Rectangle( getWidth()-10, 0, 10, 10);
        final Rectangle right = new Rectangle( getWidth()-10, 10, 10, getHeight()-20);
        final Rectangle downright = new Rectangle( getWidth()-10, getHeight()-10, 10, 10);
        final Rectangle down = new Rectangle( 10, getHeight()-10, getWidth()-20, 10);
        final Rectangle downleft = new Rectangle( 0, getHeight()-10, 10, 10);
        final Rectangle left = new Rectangle( 0, 10, 10, getHeight()-20);
        
        // Each region maps to its own cursor key in FlatGUI.lookDesign; anywhere else shows the
        // rollover cursor.
        if( upleft.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.upleft") );
        else if( up.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.up") );
        else if( upright.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.upright") );
        else if( right.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.right") );
        else if( downright.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.downright") );
        else if( down.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.down") );
        else if( downleft.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.downleft") );
        else if( left.contains(p) ) setCursor( FlatGUI.lookDesign.getCursor("cursor.resize.left") );
        else setCursor( FlatGUI.lookDesign.getCursor("cursor.rollover") );
        
    }
    
    
    //***************************************************************************** raise resized event
    private void componentResized(){
        // Calls componentResized(null) on the adapter inside each MyComponentAdapter among the
        // frame's component listeners and skips all other listeners; MaximizeButton, Title's
        // double click and the end of an edge resize call it.
        ComponentListener componentListeners[] = (ComponentListener[])getListeners(ComponentListener.class);
        for(ComponentListener componentListener: componentListeners){
            if(componentListener instanceof MyComponentAdapter){
                MyComponentAdapter myComponentListener = (MyComponentAdapter) componentListener;
                myComponentListener.adapter.componentResized(null);
            }
        }
    }

}
