/*
 * Displays one image scaled to fit the panel, with zoom and pan driven by the mouse wheel,
 * dragging, the arrow and plus/minus keys, and seven overlay buttons. setData installs an image,
 * either given directly or decoded from bytes, and calls fit, which resets zoom and offsets.
 * Wheel, drag, buttons and keys all change the shared fields currentZoomLevel, xOffset, yOffset
 * and offsetChange, then request a repaint. Keys become presses and releases on the matching
 * button's listeners, and a held button repeats through one shared Swing Timer. paint reads those
 * fields to scale and place the image, then draws the buttons itself in the top-right corner.
 */
package art.client.GUI.components;

import art.library.gui.flat.FlatButton;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

// Panel que muestra una imagen con zoom y desplazamiento
public class ArticPanelImage extends JPanel {

    /**
     * Last byte array given to setData(byte[]). It is kept even when decoding it fails.
     */
    byte[] datos;

    /**
     * When false, paint stretches the image to the panel in each axis and ignores the zoom level
     * and offsets.
     */
    private boolean keepAspectRatio= true;
    private BufferedImage imagen;
    private Color backgroundColor= Color.WHITE;
    /**
     * These buttons are added as children, but paintPanTiltZoom draws them and sets their bounds
     * on each paint, so clicks land where they appear.
     */
    protected FlatButton buttonTop= null, buttonLeft= null, buttonBottom= null, buttonRight= null, buttonCenter= null, buttonMinus= null, buttonPlus= null;

    /**
     * One timer is shared by all held buttons, so pressing any button first stops whatever repeat
     * was running.
     */
    private Timer timer= null;
    /**
     * Added directly to the fit scale in paint. With a fit scale of 0.5, one step of 0.05 gives
     * 0.55, which is 10% larger on screen.
     */
    private float currentZoomLevel= 0;
    /**
     * Offsets are in image pixels because paint adds them after scaling. An offset of 10 at scale
     * 0.5 moves the picture 5 screen pixels.
     */
    private int xOffset= 0;
    private int yOffset= 0;
    /**
     * Step used by the move methods. It starts at 15, fit sets it to 10, and minusZoom recomputes
     * it.
     */
    private int offsetChange= 15;
    private final float zoomChange= 0.05f;
    private boolean isDragging;
    /**
     * Pointer position from the last press or drag event, so each drag adds only the movement
     * since the previous event.
     */
    private int cursorx= 0, cursory= 0;

    private final RenderingHints renderingHints;

    public ArticPanelImage() {
        // Propiedad Suavizado de la imagen
        renderingHints= new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        initComponents();
    }

    private MouseAdapter myMouseAdapter;
    public void addMyMouseListener(MouseAdapter mouseListener) {
        this.myMouseAdapter= mouseListener;
    }
    
    /**
     * Leaves window-zoom mode. Unlike fit, it keeps the zoom level and offsets and does not
     * repaint.
     */
    public void restaurar(){
        zoom= false;
        ventana= false;
    }
    
    /**
     * Replaces the image and resets the view through fit. If the image is null, paint draws only
     * the background.
     */
    public void setData(BufferedImage image){
        this.ventana= false;
        this.zoom= false;
        try{
            imagen= image;
        } catch (Exception exception){
            if (imagen != null){
                try {
                    imagen.flush();
                } catch (Exception ex1){
                }
                try {
                    imagen= null;
                } catch (Exception ex1){
                }
            }
        }
        fit();
    }
    
    /**
     * Only stored: the colour shows on the next paint. A null colour throws NullPointerException
     * with the given message.
     */
    public void setBackgroundColor(Color color) {
        Objects.requireNonNull(color, "Background color cannot be null");
        backgroundColor= color;
    }

    public void setData(byte[] datos){
        this.ventana= false;
        this.zoom= false;
        try{
            this.datos= datos;
            // The old image is flushed before decoding so that its resources are released even if
            // the new data fails.
            if (imagen != null){
                try {
                    imagen.flush();
                    imagen= null;
                } catch (Exception ex1){
                }
            }
            ByteArrayInputStream bis= new ByteArrayInputStream(datos);
            // ImageIO.read returns null when no installed reader recognises the bytes, so imagen
            // can end up null without an exception.
            imagen= ImageIO.read(bis);
            bis.close();
        } catch (Exception e){
            e.printStackTrace();
            if (imagen != null){
                try {
                    imagen.flush();
                } catch (Exception ex1){
                }
                try {
                    imagen= null;
                } catch (Exception ex1){
                }
            }
        }
        fit();
    }
    
    /**
     * Corners of a selection window in panel coordinates. paint reads them only while zoom is
     * true, and the key dispatcher passes mx0 and my0 as the position of its synthetic events.
     */
    int mx0= 0, my0= 0, mx1= 0, my1= 0;
    boolean ventana= false;
    boolean zoom= false;
    
    /**
     * Listeners are wired in events() before the buttons are added. The GroupLayout only declares
     * a stretchable 400x300 preferred gap, and the buttons get their bounds from paintPanTiltZoom.
     */
    private void initComponents() {
        buttonTop= createButtonMap(art.library.icons.FlatIcons.x24.MOVE_UP.getURL());
        buttonLeft= createButtonMap(art.library.icons.FlatIcons.x24.MOVE_LEFT.getURL());
        buttonBottom= createButtonMap(art.library.icons.FlatIcons.x24.MOVE_DOWN.getURL());
        buttonRight= createButtonMap(art.library.icons.FlatIcons.x24.MOVE_RIGHT.getURL());
        buttonCenter= createButtonMap(art.library.icons.FlatIcons.x24.MOVE_CENTER.getURL());
        buttonMinus= createButtonMap(art.library.icons.FlatIcons.x24.MINUS_BUTTON.getURL());
        buttonPlus= createButtonMap(art.library.icons.FlatIcons.x24.PLUS_BUTTON.getURL());
        events();
        add(buttonTop);
        add(buttonLeft);
        add(buttonBottom);
        add(buttonRight);
        add(buttonCenter);
        add(buttonMinus);
        add(buttonPlus);
        this.setBackground(new java.awt.Color(255, 255, 255));
        javax.swing.GroupLayout layout= new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
                );

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                requestFocusInWindow();
            }
            @Override
            public void mousePressed(MouseEvent e) {
                // Focus is taken on press because the key dispatcher acts only while this panel
                // owns focus. The pointer position is stored as the starting point for dragging.
                requestFocusInWindow();
                cursorx = e.getX();
                cursory = e.getY();
            }
            @Override
            public void mouseReleased(MouseEvent e) {
            }
        });

        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Negative rotation (the wheel turned away from the user) zooms in, positive zooms
                // out, and zero does nothing.
                if (e.getWheelRotation() < 0) {
                    plusZoom();
                } else if (e.getWheelRotation() > 0) {
                    minusZoom();
                }
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
          @Override
          public void mouseDragged(MouseEvent e) {
            requestFocusInWindow();
            // The change is doubled and then scaled by paint. At scale 0.5, a 5px drag adds 10 to
            // xOffset and moves the image 5 screen pixels, so it follows the cursor exactly; at
            // scale 1 it moves twice as far as the cursor.
            xOffset += (e.getX() - cursorx) * 2;
            yOffset += (e.getY() - cursory) * 2;
            cursorx = e.getX();
            cursory = e.getY();
            repaint();
          }
        });

        // Las teclas de flecha y +/- simulan la pulsacion de los botones
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // The dispatcher is registered with the global focus manager, so it sees every key
                // event in the application. It acts only while this panel holds focus, turning key
                // presses and releases into calls on the matching button's mouse listeners, so
                // holding a key works like holding the button.
                if (isFocusOwner()) {
                    // The event type is matched by name in paramString. Typed events match neither
                    // branch and cause no action.
                    if (e.paramString().contains("KEY_PRESSED")) {
                        Component com= getComponentFromKey(e);
                        if (com != null) {
                            // The handlers installed in events() read nothing from the event, so
                            // these constructor arguments do not change what happens.
                            Arrays.stream(com.getMouseListeners()).forEach(listener -> listener.mousePressed(new MouseEvent(com, 1, 1, 8, mx0, my0, 2, isDragging)));
                        }
                    } else if (e.paramString().contains("KEY_RELEASED")) {
                        Component com= getComponentFromKey(e);
                        if (com != null) {
                            Arrays.stream(com.getMouseListeners()).forEach(listener -> listener.mouseReleased(new MouseEvent(com, 1, 1, 8, mx0, my0, 2, isDragging)));
                        }
                    }
                }
                // The event is handed to the focus manager's own dispatchKeyEvent. Returning true
                // then tells the manager that no further dispatching is needed.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(e);
                return true;
            }
        });
    }

    /**
     * Maps the arrow keys and both the main-keyboard and keypad plus/minus keys to their buttons.
     * Any other key gives null and is ignored.
     */
    private Component getComponentFromKey(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                return buttonTop;
            case KeyEvent.VK_DOWN:
                return buttonBottom;
            case KeyEvent.VK_LEFT:
                return buttonLeft;
            case KeyEvent.VK_RIGHT:
                return buttonRight;
            case 521:// NO BORRAR!!! KeyEvent.VK_PLUS:
                return buttonPlus;
            case KeyEvent.VK_ADD:
                return buttonPlus;
            case 45:// NO BORRAR!!! KeyEvent.VK_MINUS:
                return buttonMinus;
            case KeyEvent.VK_SUBTRACT:
                return buttonMinus;
            default:
                return null;
        }
    }
    
    @Override
    public void paint(Graphics g) {
        try {
            Graphics2D g2= (Graphics2D)g;
            g2.setBackground(backgroundColor);
            g2.clearRect(0, 0, getWidth(), getHeight());
            g2.fillRect(0, 0, getWidth(), getHeight());
            double w= imagen.getWidth();
            double h= imagen.getHeight();
            double W= getWidth();
            double H= getHeight();
            double rw= W/w;
            double rh= H/h;
            double dw= W-w;
            double dh= H-h;
            // The smaller ratio lets the whole image fit, and the zoom level is added on top. For
            // an 800x600 image in a 400x300 panel, r is 0.5, and with a zoom level of 0.1 it
            // becomes 0.6, giving nw 480 and nh 360.
            double r= rw; if (rh < r) r= rh;
            r+= (double) currentZoomLevel;
            double nw= w*r;
            double nh= h*r;
            g2.setRenderingHints(renderingHints);
            // Maps the selection to image coordinates as if the image were stretched over the
            // whole panel, then scales that region to fill the panel, each axis separately. With a
            // panel 400 wide and an image 800 wide, selection x 100..200 becomes image x 200..400,
            // so realW is 200 and the horizontal scale is 2. This branch returns before the
            // buttons are drawn.
            if (zoom){
                double windowX0= getMin(mx0, mx1);
                double windowY0= getMin(my0, my1);
                double windowX1= getMax(mx0, mx1);
                double windowY1= getMax(my0, my1);
                double realX0= (windowX0/getWidth())*w;
                double realY0= (windowY0/getHeight())*h;
                double realX1= (windowX1/getWidth())*w;
                double realY1= (windowY1/getHeight())*h;
                double realW= realX1-realX0;
                double realH= realY1-realY0;
                g2.scale(W/realW, H/realH);
                g2.translate(-realX0, -realY0);
                g2.drawImage(imagen, 0, 0, null);
                return;
            }
            if (keepAspectRatio){
                g2.scale(r, r);
                // The centring term is divided by r because drawImage coordinates are in scaled
                // space. Continuing the example, (400-480)/2/0.6 gives -66, which places the left
                // edge about 40 screen pixels off-panel, half of the 80px overflow.
                g2.drawImage(imagen, (int)((W-nw)/2d/r) + xOffset, (int)((H-nh)/2d/r) + yOffset, null);
                // The scale is undone so that paintPanTiltZoom draws the buttons at screen size.
                g2.scale(1d/r, 1d/r);
            } else {
                // Stretches the image to the panel, ignoring the aspect ratio, zoom and offsets.
                g2.scale(rw, rh);
                g2.drawImage(imagen, 0, 0, null);
                g2.scale(1d/rw, 1d/rh);
            }
            paintPanTiltZoom(g2);
        } catch (Exception e){
        }
    }

    private void paintPanTiltZoom(Graphics2D g2) {
            // The 32x32 buttons form a cross with 34px spacing: the columns sit at W-108, W-74 and
            // W-40 and the rows at y 12, 46 and 80. Plus and minus sit at y 96 in the outer
            // columns.
            int x= getWidth()-16- 10 -48;
            int y= 46;
            buttonCenter.setBounds(x, y, 32, 32);
            paintComponent(buttonCenter, g2);

            x= getWidth()-16- 10 -48;
            y= 12;
            buttonTop.setBounds(x, y, 32, 32);
            paintComponent(buttonTop, g2);

            x= getWidth()-16- 20 -72;
            y= 46;
            buttonLeft.setBounds(x, y, 32, 32);
            paintComponent(buttonLeft, g2);

            x= getWidth()-16- 10 -48;
            y= 80;
            buttonBottom.setBounds(x, y, 32, 32);
            paintComponent(buttonBottom, g2);

            x= getWidth()-16 -24;
            y= 46;
            buttonRight.setBounds(x, y, 32, 32);
            paintComponent(buttonRight, g2);

            x= getWidth()-16 -24;
            y= 96;
            buttonMinus.setBounds(x, y, 32, 32);
            paintComponent(buttonMinus, g2);

            x= getWidth()-16- 20 -72;
            y= 96;
            buttonPlus.setBounds(x, y, 32, 32);
            paintComponent(buttonPlus, g2);
    }

    /**
     * This overload is separate from JComponent.paintComponent(Graphics). The pointer is converted
     * to panel coordinates so that a hovered button draws at full opacity and the others at 40%.
     * If the panel is not showing, getLocationOnScreen throws and that button is not drawn.
     */
    private void paintComponent(Component component, Graphics2D g2) {
        try {
            Point mousePoint= MouseInfo.getPointerInfo().getLocation();
            Point panelPoint= getLocationOnScreen();
            double mousex= mousePoint.getX() - panelPoint.getX();
            double mousey= mousePoint.getY() - panelPoint.getY();
            Rectangle bounds= component.getBounds();
            g2.translate(bounds.x, bounds.y);
            if (bounds.contains(mousex, mousey)){
                g2.setComposite(java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            } else {
                g2.setComposite(java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .4f));
            }
            component.paint(g2);
            g2.translate(-bounds.x, -bounds.y);
        } catch (Exception e) {
        }
    }

    private FlatButton createButtonMap(URL url) {
        FlatButton button= new FlatButton();
        button.setIcon(url);
        // The look settings below turn off focus, rollover and selection borders and backgrounds,
        // so only the icon shows over the image.
        button.setPreferredSize(new java.awt.Dimension(button.getStringWidth(), 0));
        button.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        button.getLook().focus= false;
        button.getLook().borderRollover= false;
        button.getLook().borderSelected= false;
        button.getLook().colorBackgroundSelected= null;
        button.getLook().colorBackgroundRollover= null;
        button.revalidate();
        return button;
    }

    /**
     * Each arrow and zoom button steps once on press, then repeats every 100ms until release. The
     * centre button runs fit on its action instead.
     */
    private void events() {
        buttonTop.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Stopping the previous timer keeps two held buttons from stepping at once.
                if (timer != null) {
                    timer.stop();
                }
                moveUp();
                repaint();
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        moveUp();
                        repaint();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });

        buttonBottom.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                moveDown();
                repaint();
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        moveDown();
                        repaint();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });

        buttonLeft.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                moveLeft();
                repaint();
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        moveLeft();
                        repaint();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });

        buttonRight.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                moveRight();
                repaint();
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        moveRight();
                        repaint();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });

        buttonCenter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fit();
            }
        });

        buttonMinus.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                minusZoom();
                // No extra repaint is needed here because minusZoom and plusZoom repaint
                // themselves.
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        minusZoom();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });

        buttonPlus.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                plusZoom();
                timer= new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        plusZoom();
                    }
                });
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (timer != null) {
                    timer.stop();
                }
                timer= null;
            }
        });
    }
    
    /**
     * Used by window zoom to order the corners. With equal values it returns the second one.
     */
    private int getMin(int valor1, int valor2){
        if (valor1 < valor2){
            return valor1;
        }
        return valor2;
    }
    
    private int getMax(int valor1, int valor2){
        if (valor1 > valor2){
            return valor1;
        }
        return valor2;
    }

    private void fit() {
        // Restores the fitted, centred view. The pan step becomes 10, not the initial 15.
        currentZoomLevel= 0; xOffset= 0; yOffset= 0; offsetChange= 10; repaint();
    }
    private void minusZoom() {
        // Clamped at 0, so zooming out never goes below the fitted size. The pan step grows as the
        // zoom shrinks: a level of 0.5 gives 30, 0.1 gives about 150, and 0 gives 10.
        currentZoomLevel= Math.max(0, currentZoomLevel - zoomChange);
        offsetChange= currentZoomLevel > 0 ? (int) (15/currentZoomLevel) : 10;
        repaint();
    }
    private void plusZoom() {
        // Unbounded, and the pan step is left as fit or the last minusZoom set it.
        currentZoomLevel+= zoomChange;
        repaint();
    }
    private void moveLeft() {
        // moveLeft adds to xOffset, which shifts the drawn image right, so the view pans left. The
        // up, down and right moves follow the same sign rule.
        xOffset+= offsetChange;
        repaint();
    }
    private void moveRight() {
        xOffset-= offsetChange;
        repaint();
    }
    private void moveUp() {
        yOffset+= offsetChange;
        repaint();
    }
    private void moveDown() {
        yOffset-= offsetChange;
        repaint();
    }
}
