/*
 * Provides an undecorated modal or modeless dialog that draws its own title bar: a custom close
 * button and icon button, a draggable title, and a content area with an optional menu-button
 * strip. The constructor builds the panels, adds the title, close and icon labels, then calls
 * revalidate, which on its first run reads all colours, fonts and sizes from FlatGUI.lookDesign
 * into a Look and applies them. Window activation events flip the labels between enabled and
 * disabled colours and swap the border colour through state(). The inner labels share the outer
 * Look and the Data bar height and repaint themselves from their own mouse flags.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.geom.Line2D;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Also registers itself as a mouse listener on the dialog in the constructor, but the mouse
 * handlers only forward points to an empty cursor method.
 */
public class FlatWindowDialog extends JDialog implements MouseListener{

    /**
     * Built from the class name plus the creation time in milliseconds, so two dialogs of the same
     * class created in the same millisecond get the same value.
     */
    public String identifier;

    /**
     * Loaded lazily on the first revalidate and reused unchanged on later calls.
     */
    private Look look=null;
    
    private Data data=null;

    /**
     * Only stored and returned here; nothing in this class opens it.
     */
    private FlatPopupMenu menuWindow=null;

    private JToolBar menuButtons=new JToolBar();

    private boolean closeButtonVisible=true;

    private JPanel content=null;

    /**
     * The order matters: initComponents must create the panels before initialise adds the labels
     * to them, and data with its Title must exist before revalidate, which reads data.h and
     * data.title. setLocationRelativeTo(null) centres the dialog on the screen at its packed size.
     */
    public FlatWindowDialog(JFrame frame,String title, boolean modal) {
        super(frame,title,modal);
        setUndecorated(true);
        initComponents();
        this.setLocationRelativeTo(null);
        addMouseListener(this);
        data=new Data();
        data.title=new Title(this);
        data.title.setTitle(title);
        initialise();
        revalidate();
        identifier=this.getClass().getName()+"."+System.currentTimeMillis();
    }

    /**
     * Reads the outer flag set by the activation handlers, not the per-label flags of the same
     * name.
     */
    public boolean isWindowActive(){
        return active;
    }

    public void hidePanelBar(){
        jPanelBar.setVisible(false);
    }

    public void hidePanelMenuBar(){
        jPanelMenuBar.setVisible(false);
    }

    /**
     * The menu bar starts at a preferred size of 0x0 from initComponents, so it stays collapsed
     * until this or showMenuButtons gives it a height of 24 or 56.
     */
    public void hideMenuButtons(){
        jPanelMenuBar.setPreferredSize(new Dimension(24, 24));
        menuButtons.setVisible(false);
    }

    public void hidePanelIcon(){
        jPanelIcon.setVisible(false);
    }

    public void showPanelBar(){
        jPanelBar.setVisible(true);
    }

    public void showPanelMenuBar(){
        jPanelMenuBar.setVisible(true);
    }

    public void showMenuButtons(){
        jPanelMenuBar.setPreferredSize(new Dimension(24, 56));
        menuButtons.setVisible(true);
    }

    public void showPanelIcon(){
        jPanelIcon.setVisible(true);
    }

    /**
     * Sets both the window icon and the three tinted images of the icon button. Any exception is
     * swallowed, so a bad path fails silently. Needs look to be loaded, which the constructor
     * ensures before it returns.
     */
    public void setIcon(String path){
        try{
            super.setIconImage(new ImageIcon(path).getImage());
            iconButton.setIcono(path);
        }catch(Exception e){
            
        }       
    }

    public void setIcon(URL url){
        try{
            super.setIconImage(new ImageIcon(url).getImage());
            iconButton.setIcono(url);
        }catch(Exception e){

        }
    }

    public void setMenuWindow(FlatPopupMenu menu){
        menuWindow=menu;
    }

    public FlatPopupMenu getMenuWindow(){
        return menuWindow;
    }

    public JToolBar getMenuButtons(){
        return menuButtons;
    }

    /**
     * Adds the panel at CENTER of the content panel, under the menu bar that sits at NORTH of the
     * same panel.
     */
    public void setContent(JPanel panel){
        content=panel;
        jPanelContent.add(panel,BorderLayout.CENTER);
    }

    public JPanel getContent(){
        return content;
    }

    /**
     * The first call builds Look from the lookDesign keys; every call then reapplies the stored
     * colours to the bar panels and labels, so changes to Look fields show after calling this
     * again.
     */
    @Override
    public void revalidate(){
        if(look==null){
            look=new Look();
            look.border=FlatGUI.lookDesign.getBoolean("window.border");
            look.borderThicknessNormal=FlatGUI.lookDesign.getInteger("window.border.thickness.normal");
            look.borderThicknessMaximized=FlatGUI.lookDesign.getInteger("window.border.thickness.maximized");
            look.colorBackgroundBar=FlatGUI.lookDesign.getColor("window.color.background.bar");
            look.colorBackgroundContent=FlatGUI.lookDesign.getColor("window.color.background.content");
            look.colorBorderEnabled=FlatGUI.lookDesign.getColor("window.color.border.enabled");
            look.colorBorderDisabled=FlatGUI.lookDesign.getColor("window.color.border.disabled");
            //close.
            look.closeBackground=FlatGUI.lookDesign.getColor("window.button.close.color.background");
            look.closeForeground=FlatGUI.lookDesign.getColor("window.button.close.color.foreground");
            look.closeBackgroundRollover=FlatGUI.lookDesign.getColor("window.button.close.color.background.rollover");
            look.closeForegroundRollover=FlatGUI.lookDesign.getColor("window.button.close.color.foreground.rollover");
            look.closeBackgroundSelected=FlatGUI.lookDesign.getColor("window.button.close.color.background.selected");
            look.closeForegroundSelected=FlatGUI.lookDesign.getColor("window.button.close.color.foreground.selected");
            look.closeBackgroundDisabled=FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
            look.closeForegroundDisabled=FlatGUI.lookDesign.getColor("window.button.close.color.foreground.disabled");
            //.icono.
            look.iconBackground=FlatGUI.lookDesign.getColor("window.button.icon.color.background");
            look.iconForeground=FlatGUI.lookDesign.getColor("window.button.icon.color.foreground");
            look.iconBackgroundRollover=FlatGUI.lookDesign.getColor("window.button.icon.color.background.rollover");
            look.iconForegroundRollover=FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.rollover");
            look.iconBackgroundSelected=FlatGUI.lookDesign.getColor("window.button.icon.color.background.selected");
            look.iconForegroundSelected=FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.selected");
            look.iconBackgroundDisabled=FlatGUI.lookDesign.getColor("window.button.icon.color.background.disabled");
            look.iconForegroundDisabled=FlatGUI.lookDesign.getColor("window.button.icon.color.foreground.disabled");
            //.menu.
            look.menuBackground=FlatGUI.lookDesign.getColor("window.button.menu.color.background");
            look.menuForeground=FlatGUI.lookDesign.getColor("window.button.menu.color.foreground");
            look.menuBackgroundRollover=FlatGUI.lookDesign.getColor("window.button.menu.color.background.rollover");
            look.menuForegroundRollover=FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.rollover");
            look.menuBackgroundSelected=FlatGUI.lookDesign.getColor("window.button.menu.color.background.selected");
            look.menuForegroundSelected=FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.selected");
            look.menuBackgroundDisabled=FlatGUI.lookDesign.getColor("window.button.menu.color.background.disabled");
            look.menuForegroundDisabled=FlatGUI.lookDesign.getColor("window.button.menu.color.foreground.disabled");

            //.title.
            look.titleBackground=FlatGUI.lookDesign.getColor("window.button.title.color.background");
            look.titleForeground=FlatGUI.lookDesign.getColor("window.button.title.color.foreground");
            look.titleBackgroundRollover=FlatGUI.lookDesign.getColor("window.button.title.color.background.rollover");
            look.titleForegroundRollover=FlatGUI.lookDesign.getColor("window.button.title.color.foreground.rollover");
            look.titleBackgroundSelected=FlatGUI.lookDesign.getColor("window.button.title.color.background.selected");
            look.titleForegroundSelected=FlatGUI.lookDesign.getColor("window.button.title.color.foreground.selected");
            look.titleBackgroundDisabled=FlatGUI.lookDesign.getColor("window.button.title.color.background.disabled");
            look.titleForegroundDisabled=FlatGUI.lookDesign.getColor("window.button.title.color.foreground.disabled");
            look.colorMenuBackground=FlatGUI.lookDesign.getColor("window.menu.color.background");
            //Fuente.
            look.titleFont=FlatGUI.lookDesign.getFont("window.title.font");
        }
        // Runs on every call, not only the first, so the colours are applied even when look was
        // already loaded.
        getContentPane().setBackground(look.colorBackgroundContent);
         
        jPanelIcon.setBackground(look.colorBackgroundBar);
        jPanelBar.setBackground(look.colorBackgroundBar);
        jPanelButtons.setBackground(look.colorBackgroundBar);
        //Close Buton.
        if(closeButtonVisible){
            // jPanelButtons has a null layout, so the close label gets no size unless its bounds
            // are set here; at the panel's 40-pixel width this gives x=0, width 40 and the bar
            // height of 30.
            closeButton.setBounds(jPanelButtons.getWidth()-40,0,40,data.h);
            closeButton.setForeground(look.closeForeground);
            closeButton.setBackground(look.closeBackground);
            closeButton.setForegroundDisabled(look.closeForegroundDisabled);
            closeButton.setBackgroundDisabled(look.closeBackgroundDisabled);
        }
        //iconButton
        iconButton.setForeground(look.iconForeground);
        iconButton.setBackground(look.iconBackground);
        iconButton.setForegroundDisabled(look.iconForegroundDisabled);
        iconButton.setBackgroundDisabled(look.iconBackgroundDisabled);
        //Title.
        data.title.setBounds(jPanelButtons.getWidth()-40,0,40,data.h);
        data.title.setForeground(look.titleForeground);
        data.title.setBackground(look.titleBackground);
        data.title.setForegroundDisabled(look.titleForegroundDisabled);
        data.title.setBackgroundDisabled(look.titleBackgroundDisabled);
        data.title.setFont(look.titleFont);
        // Width is fixed at 264, height is bar plus a border on top and bottom; for example, a
        // thickness of 2 gives 264x34.
        setMinimumSize(new Dimension(264,data.h+look.borderThicknessNormal*2));
        jPanelMenuBar.setOpaque(true);
        super.revalidate();
    }

    /**
     * Builds the panel tree: the container holds the bar at NORTH and the content at CENTER; the
     * content holds the menu bar at NORTH; the bar holds the icon at line start, the title at
     * CENTER and the buttons at EAST. It also wires the window listeners and packs the dialog.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanelContainer = new JPanel();
        jPanelContent = new JPanel();
        jPanelMenuBar = new JPanel();
        jPanelMenuBarText = new JPanel();
        jPanelBar = new JPanel();
        jPanelButtons = new JPanel();
        jPanelIcon = new JPanel();
        jPanelTitle = new JPanel();
        jPanelText = new JPanel();

        // Activation and deactivation drive the enabled or disabled look of the labels and the
        // border.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowDeactivated(WindowEvent evt) {
                formWindowDeactivated(evt);
            }
        });
        addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
            }
            public void componentShown(ComponentEvent e) {
            }
        });

        jPanelContainer.setMinimumSize(new Dimension(30, 30));
        jPanelContainer.setPreferredSize(new Dimension(30, 30));
        jPanelContainer.setLayout(new BorderLayout());

        jPanelContent.setLayout(new BorderLayout());

        // A zero preferred size keeps the menu bar collapsed under BorderLayout until a show or
        // hide method gives it a height.
        jPanelMenuBar.setMaximumSize(new Dimension(0, 0));
        jPanelMenuBar.setMinimumSize(new Dimension(0, 0));
        jPanelMenuBar.setPreferredSize(new Dimension(0, 0));
        jPanelMenuBar.setLayout(new BorderLayout());

        jPanelMenuBarText.setLayout(new BorderLayout());
        jPanelMenuBar.add(jPanelMenuBarText, BorderLayout.NORTH);
        jPanelContent.add(jPanelMenuBar, BorderLayout.NORTH);

        jPanelContainer.add(jPanelContent, BorderLayout.CENTER);

        jPanelBar.setMinimumSize(new Dimension(30, 30));
        jPanelBar.setPreferredSize(new Dimension(30, 30));
        jPanelBar.setLayout(new BorderLayout());

        jPanelButtons.setMaximumSize(new Dimension(40, 30));
        jPanelButtons.setMinimumSize(new Dimension(40, 30));
        jPanelButtons.setPreferredSize(new Dimension(40, 30));
        // Null layout: children keep only the bounds set by hand in revalidate.
        jPanelButtons.setLayout(null);
        jPanelBar.add(jPanelButtons, BorderLayout.EAST);

        jPanelIcon.setMinimumSize(new Dimension(40, 30));
        jPanelIcon.setPreferredSize(new Dimension(40, 30));
        jPanelIcon.setLayout(new BorderLayout());
        jPanelBar.add(jPanelIcon, BorderLayout.BEFORE_LINE_BEGINS);

        jPanelTitle.setMinimumSize(new Dimension(40, 30));
        jPanelTitle.setPreferredSize(new Dimension(40, 30));
        jPanelTitle.setLayout(new BorderLayout());

        jPanelText.setLayout(new BorderLayout());
        jPanelTitle.add(jPanelText, BorderLayout.CENTER);

        jPanelBar.add(jPanelTitle, BorderLayout.CENTER);

        jPanelContainer.add(jPanelBar, BorderLayout.NORTH);

        getContentPane().add(jPanelContainer, BorderLayout.CENTER);

        pack();
    }

    //<editor-fold defaultstate="collapsed" desc="Variable Declaration">
    private JPanel jPanelBar;
    private JPanel jPanelButtons;
    private JPanel jPanelContainer;
    private JPanel jPanelContent;
    private JPanel jPanelIcon;
    private JPanel jPanelMenuBar;
    private JPanel jPanelMenuBarText;
    private JPanel jPanelText;
    private JPanel jPanelTitle;
    //</editor-fold>

    private CloseButton closeButton = new CloseButton(this);
    private IconButton iconButton = new IconButton(this);

    /**
     * Set only by the activation handlers; the inner labels each keep their own active flag, which
     * shadows this one inside them.
     */
    private boolean active=false;

    /**
     * Each label repaints on activate. state(true) must run after look exists, which holds once
     * the constructor's revalidate has run.
     */
    private void formWindowActivated(WindowEvent evt) {
        closeButton.activate();
        iconButton.activate();
        data.title.activate();
        active=true;
        state(true);

    }

    private void formWindowDeactivated(WindowEvent evt) {
        closeButton.deactivate();
        iconButton.deactivate();
        data.title.deactivate();
        active=false;
        state(false);
    }

    /**
     * Any window state change repaints the border in its enabled colour, whatever the focus state
     * is.
     */
    private void formWindowStateChanged(WindowEvent evt) {
        state(true);
        repaint();
    }

    /**
     * Places the labels built in field initialisers into the panels from initComponents, so it
     * must run after initComponents.
     */
    private void initialise(){
        jPanelButtons.add(closeButton);
        jPanelText.add(data.title,BorderLayout.CENTER);
        jPanelIcon.add(iconButton,BorderLayout.CENTER);
        jPanelMenuBar.add(menuButtons,BorderLayout.CENTER);
    }

    /**
     * With borders on, the container gets a line border of the normal thickness and the bar gets a
     * 1-pixel bottom rule in the same colour. With borders off, only the container border is
     * cleared and the bar keeps whatever border it had.
     */
    private void state(boolean enable){
        Color color=look.colorBorderEnabled;
        if(!enable){
            color=look.colorBorderDisabled;
        }
        if(look.border){
            jPanelContainer.setBorder(BorderFactory.createLineBorder(color,look.borderThicknessNormal));
            jPanelBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,color));
        }else{
            jPanelContainer.setBorder(BorderFactory.createEmptyBorder());
        }       
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {     
        cursor(e.getPoint());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        cursor(e.getPoint());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        
    }

    /**
     * Empty, so the mouse handlers that call it currently have no effect.
     */
    private void cursor(Point p){
    }

    public void mouseMoved(MouseEvent e) {
        cursor(e.getPoint());
    }

    /**
     * Draws an X and sends WINDOW_CLOSING when a press is released while the pointer is still over
     * it, so the dialog's close operation and window listeners decide what happens.
     */
    private class CloseButton extends GenericButton{

        public CloseButton(FlatWindowDialog flatFrame) {
            super(flatFrame);
        }

        @Override
        protected void paintComponent(Graphics g){
            // Clears to the state colour first, because the label is not opaque-painted by super.
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2=(Graphics2D)g;
                g2.setBackground(colorBackground);
                g2.clearRect(0,0,getWidth(),getHeight());

                g2.setColor(colorForeground);

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setStroke(new BasicStroke(2f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL));

                // On a 40x30 label the centre is (20,15), so the strokes run from (16,11) to
                // (24,19) and from (24,11) to (16,19); a press shifts both by one pixel to look
                // pushed.
                float centerx=getWidth()/2f;
                float centery=getHeight()/2f;
                if(mousepressed){
                    g2.translate(1,1);
                }
                g2.draw(new Line2D.Float(centerx-4,centery-4,centerx+4,centery+4));
                g2.draw(new Line2D.Float(centerx+4,centery-4,centerx-4,centery+4));
            }
        }

        /**
         * Priority is inactive, then pressed, then hover or rollover, then normal, so a disabled
         * window never shows hover colours.
         */
        protected void colors(){
            if(!active){
                colorBackground=backgroundDisabled;
                colorForeground=foregroundDisabled;
            }
            else if(mousepressed){              
                colorBackground=look.closeBackgroundSelected;
                colorForeground=look.closeForegroundSelected;
            }else if(mousein || rollover){
                colorBackground=look.closeBackgroundRollover;
                colorForeground=look.closeForegroundRollover;
            }else{
                colorBackground=getBackground();
                colorForeground=getForeground();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // super clears mousepressed first; checking mousein afterwards means that dragging off
            // the label before releasing cancels the close.
            super.mouseReleased(e);
            if(mousein){
                FlatWindowDialog.this.dispatchEvent(new WindowEvent(FlatWindowDialog.this,WindowEvent.WINDOW_CLOSING));
            }
        }
    }

    /**
     * Holds three copies of the icon, tinted with the normal, disabled and rollover foreground
     * colours at size 20, and paints one of them by state.
     */
    private class IconButton extends GenericButton{
        private Image imageActive;
        private Image imageDesactive;
        private Image imageRollover;

        public IconButton(FlatWindowDialog flatFrame) {
            super(flatFrame);
        }

        public void setIcono(String path){
            // Requires look to be loaded, because the tint colours come from it.
            imageActive=FlatGUI.readImage(Color.black,look.iconForeground,20,path);
            imageDesactive=FlatGUI.readImage(Color.black,look.iconForegroundDisabled,20,path);
            imageRollover=FlatGUI.readImage(Color.black,look.iconForegroundRollover,20,path);
        }

        public void setIcono(URL url){
            imageActive=FlatGUI.readImage(Color.black,look.iconForeground,20,url);
            imageDesactive=FlatGUI.readImage(Color.black,look.iconForegroundDisabled,20,url);
            imageRollover=FlatGUI.readImage(Color.black,look.iconForegroundRollover,20,url);
        }

        @Override
        protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2=(Graphics2D)g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setBackground(colorBackground);
                g2.clearRect(0,0,getWidth(),getHeight());

                // Active windows show the rollover image on hover or when the title sets rollover,
                // otherwise the normal image; inactive windows show the disabled image.
                if(active){
                    if(rollover || mousein){
                        if(imageRollover!=null){
                            // Centring uses integer division before the float conversion; for
                            // example, a 40x30 label with a 20x20 image places it at (10,5). The
                            // rollover image is centred using the dimensions of imageActive.
                            float x=(getWidth()-imageActive.getWidth(null))/2;
                            float y=(getHeight()-imageActive.getHeight(null))/2;
                            g2.drawImage(imageRollover, (int)x, (int)y, null);
                        }
                    }else{
                        if (imageActive!=null){
                            float x=(getWidth()-imageActive.getWidth(null))/2;
                            float y=(getHeight()-imageActive.getHeight(null))/2;
                            g2.drawImage(imageActive, (int)x, (int)y, null);
                        }
                    }
                }else if (imageDesactive!=null){
                    float x=(getWidth()-imageDesactive.getWidth(null))/2;
                    float y=(getHeight()-imageDesactive.getHeight(null))/2;       
                    
                    g2.drawImage(imageDesactive, (int)x, (int)y, null);
                }
            }
        }

        protected void colors(){
            if(!active){
                colorBackground=backgroundDisabled;
                colorForeground=foregroundDisabled;
            }
            else if(mousepressed){
                colorBackground=look.iconBackgroundSelected;
                colorForeground=look.iconForegroundSelected;
            }else if(mousein || rollover){
                colorBackground=look.iconBackgroundRollover;
                colorForeground=look.iconForegroundRollover;
            }else{
                colorBackground=getBackground();
                colorForeground=getForeground();
            }
        }
    }

    /**
     * Paints the centred window title and moves the whole dialog when the user drags it; hovering
     * or pressing it also lights up the close and icon labels through their rollover flag.
     */
    private class Title extends GenericButton{

        private String title="";

        private Point mouseLocationOnScreen=null;
        private Point location=null;

        public Title(FlatWindowDialog flatFrame) {
            super(flatFrame);
        }

        public void setTitle(String title){
            this.title=title;
        }

        @Override
        protected void paintComponent(Graphics g){
            if(isVisible() && isShowing()){
                colors();
                Graphics2D g2=(Graphics2D)g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setBackground(colorBackground);
                g2.clearRect(0,0,getWidth(),getHeight());

                g2.setColor(colorForeground);
                g2.setFont(getFont());
                FontMetrics metrics=g2.getFontMetrics();
                // Horizontal centring: for a 200-pixel label and a 90-pixel string, x is 55; the
                // baseline comes from FlatGUI.getBaselineText for the label height.
                float centerx=(getWidth()-metrics.stringWidth(title))/2f;       
                float centery=FlatGUI.getBaselineText(metrics,getHeight());
                g2.setColor(getForeground());
                g2.drawString(title,centerx,centery);
            }
        }

        /**
         * Clears rollover on both sibling labels first, then sets it again only when the title is
         * pressed or hovered, so leaving the title turns their highlight off on the next paint.
         */
        protected void colors(){
            closeButton.rollover(false);
            iconButton.rollover(false);
            if(!active){
                colorBackground=backgroundDisabled;
                colorForeground=foregroundDisabled;
            }
            else if(mousepressed){
                colorBackground=look.titleBackgroundSelected;
                colorForeground=look.titleForegroundSelected;

                closeButton.rollover(true);
                iconButton.rollover(true);

            }else if(mousein){
                colorBackground=look.titleBackgroundRollover;
                colorForeground=look.titleForegroundRollover;

                closeButton.rollover(true);
                iconButton.rollover(true);

            }else{
                colorBackground=getBackground();
                colorForeground=getForeground();
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {

        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Records the screen point and the dialog location at press time; mouseDragged needs
            // both, so a drag must start with a press on this label.
            super.mousePressed(e);
            mouseLocationOnScreen=e.getLocationOnScreen();
            location=FlatWindowDialog.this.getLocation();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Calls the base press handler to keep mousepressed set and the pressed cursor shown
            // during the drag.
            super.mousePressed(e);        
            // Moves the dialog by the mouse offset since the press.
            Point startPoint=mouseLocationOnScreen;
            Point endPoint=e.getLocationOnScreen();
            int x=location.x;
            int y=location.y;
            // Uses screen coordinates so that moving the dialog does not shift the reference
            // point; for example, a press at (500,300) with the dialog at (100,80), dragged to
            // (530,290), moves it to (130,70).
            int dx=(int)(endPoint.getX()-startPoint.getX());
            int dy=(int)(endPoint.getY()-startPoint.getY());
            FlatWindowDialog.this.setLocation(x+dx,y+dy);
            FlatWindowDialog.this.repaint();
        }
    }

    /**
     * A JLabel that tracks hover, press, active and rollover flags from its own mouse events and
     * repaints on each change; subclasses turn the flags into colours in their paint code.
     */
    private class GenericButton extends JLabel implements MouseListener,MouseMotionListener{

        protected boolean mousein=false;
        protected boolean mousepressed=false;
        /**
         * Set through activate and deactivate from the window's activation handlers, and read by
         * subclass colour logic in place of the outer dialog flag.
         */
        protected boolean active=false;
        /**
         * Set from outside by Title.colors, so one label can show a hover state caused by another
         * label.
         */
        protected boolean rollover=false;

        protected Color backgroundDisabled;
        protected Color foregroundDisabled;
        /**
         * Filled by each subclass's colors method just before painting.
         */
        protected Color colorBackground;
        protected Color colorForeground;

        protected FlatWindowDialog flatFrame;

        public GenericButton(FlatWindowDialog flatFrame) {
            this.flatFrame=flatFrame;
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void activate(){
            active=true;
            repaint();
        }

        public void deactivate(){
            active=false;
            repaint();
        }

        public void rollover(boolean value){
            rollover=value;
            repaint();
        }

        public void setBackgroundDisabled(Color color){
            backgroundDisabled=color;
        }

        public void setForegroundDisabled(Color color){
            foregroundDisabled=color;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            
        }

        /**
         * Cursor names are looked up in FlatGUI.lookDesign; the selected-hand cursor marks a press
         * in progress.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            mousepressed=true;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            mousepressed=false;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Re-entering while a press is still held keeps the pressed cursor, so dragging out
            // and back in looks consistent.
            mousein=true;
            if(!mousepressed){
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            }else{
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            }
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            mousein=false;
            repaint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {

        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Motion also sets mousein, so hover state is restored even if an enter event was
            // missed.
            if(!mousepressed){
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
            }else{
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand.selected"));
            }
            mousein=true;
            repaint();
        }
    }

    /**
     * Holds every themed value read once in revalidate; the menu colours are loaded but not read
     * by any paint code in this class.
     */
    private class Look{
        public boolean border;
        public int borderThicknessNormal;
        public int borderThicknessMaximized;
        public Color colorBackgroundBar;
        public Color colorBackgroundContent;
        public Color colorBorderEnabled;
        public Color colorBorderDisabled;
        public Color closeBackground,closeForeground;
        public Color closeBackgroundRollover,closeForegroundRollover;
        public Color closeBackgroundSelected,closeForegroundSelected;
        public Color closeBackgroundDisabled,closeForegroundDisabled;
        public Color titleBackground,titleForeground;
        public Color titleBackgroundRollover,titleForegroundRollover;
        public Color titleBackgroundSelected,titleForegroundSelected;
        public Color titleBackgroundDisabled,titleForegroundDisabled;
        public Color iconBackground,iconForeground;
        public Color iconBackgroundRollover,iconForegroundRollover;
        public Color iconBackgroundSelected,iconForegroundSelected;
        public Color iconBackgroundDisabled,iconForegroundDisabled;
        public Color menuBackground,menuForeground;
        public Color menuBackgroundRollover,menuForegroundRollover;
        public Color menuBackgroundSelected,menuForegroundSelected;
        public Color menuBackgroundDisabled,menuForegroundDisabled;
        public Color colorMenuBackground;
        public Font titleFont;
    }

    /**
     * h is the title bar height in pixels used for the close and title bounds and the minimum
     * window height. Title keeps its own drag points, and the point and size fields here are not
     * read in this class.
     */
    private class Data{
        private Title title;
        private int h=30;
        private Point mouseLocationOnScreen=null;
        private Point location=null;
        private Dimension dimension=null;
    }
}
