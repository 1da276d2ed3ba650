/*
 * Shows stacked notification dialogs in the bottom-right corner of an owner window, each of which
 * fades out and closes itself unless it is persistent. A show call builds a Toast, appends it to
 * the shared deque and starts a thread that makes it visible and later fades and kills it. It then
 * moves every queued toast up one stack slot, so the newest sits at the bottom. Each toast's
 * vertical offset comes from its own height plus the heights of toasts in lower slots. Listeners
 * on the owner window move, hide or dispose toasts as the window moves, iconifies or closes, and
 * the shared windowVisible flag sets whether new toasts start visible.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class FlatToast {

    /**
     * Type codes passed to show; any other value makes Toast.initialize throw an AssertionError.
     */
    public static final byte INFORMATION_TOAST = 0;
    public static final byte WARNING_TOAST = 1;
    public static final byte ERROR_TOAST = 2;
    /**
     * Live toasts, oldest at the head and newest at the tail; kill removes a toast, and membership
     * is what lets a toast reappear when the owner is shown again.
     */
    private Deque toasts = new LinkedList<Toast>();
    private boolean limitedToWindowHeight = false;
    /**
     * Last window passed to show, used by reorder to compare the stack height against the window
     * height.
     */
    private Window window;
    /**
     * Shared instance behind the static showToast methods; it uses the default constructor, so its
     * stack is not limited to the window height.
     */
    private static FlatToast toast = new FlatToast();
    private static ImageIcon infoImage;
    private static ImageIcon warningImage;
    private static ImageIcon errorImage;
    /**
     * Cleared by any toast's listener when the owner hides, iconifies or closes, and set when it
     * is shown or deiconified; each new toast copies it as its starting visibility.
     */
    private boolean windowVisible = true;

    static {
        Color iconColor = FlatGUI.lookDesign.getColor("toast.information.icon.color");
        infoImage = getScaledImage(FlatGUI.readIcon(Color.BLACK, iconColor, 10, FlatGUI.getResourceURL("data/icons/64x64/info1.png")).getImage(), 32, 32);
        iconColor = FlatGUI.lookDesign.getColor("toast.warning.icon.color");
        warningImage = getScaledImage(FlatGUI.readIcon(Color.BLACK, iconColor, 10, FlatGUI.getResourceURL("data/icons/64x64/warning30.png")).getImage(), 32, 32);
        iconColor = FlatGUI.lookDesign.getColor("toast.error.icon.color");
        errorImage = getScaledImage(FlatGUI.readIcon(Color.BLACK, iconColor, 10, FlatGUI.getResourceURL("data/icons/64x64/cancel33.png")).getImage(), 32, 32);

    }

    public FlatToast() {
        this(false);
    }

    public FlatToast(boolean limitedToWindowHeight) {
        this.limitedToWindowHeight = limitedToWindowHeight;
    }

    public static void showToast(Window window, String message, byte type) {
        toast.show(window, message, type);
    }

    public static void showToast(Window window, String message, byte type, boolean persistent) {
        toast.show(window, message, type, persistent);
    }

    public void show(Window window, String message, byte type) {
        show(window, message, type, false);
    }

    /**
     * The toast is appended before reorder runs so that reorder also gives it its first slot;
     * display returns at once because the waiting happens on another thread.
     */
    public void show(Window window, String message, byte type, boolean persistent) {
        this.window = window;
        Toast t = new Toast(message, window, type, persistent);
        toasts.add(t);
        display(t);
        reorder();
    }

    /**
     * With the height limit on, at most one toast, the oldest, is dropped per call, e.g. a 400 px
     * window with 50 px toasts allows 7 (7*55=385), and an 8th gives 440 > 400, so the head is
     * killed.
     */
    private void reorder() {
        if (limitedToWindowHeight) {
            Toast tempToast = (Toast) toasts.peek();
            if (tempToast != null && (toasts.size() * (tempToast.getHeight() + 5)) > window.getHeight()) {
                tempToast.kill();
            }
        }

        // Moves every toast up one slot, the new one from 0 to 1, so older toasts stack above it.
        toasts.forEach((Object t) -> {
            ((Toast) t).reLocation(false);
        });
    }

    /**
     * Runs the toast's display on a new thread because it sleeps for the timeout and the fade; the
     * returned 1 is constant.
     */
    public int display(Toast toast) {
        new Thread() {
            @Override
            public void run() {
                toast.display();
            }
        }.start();
        return 1;
    }

    /**
     * Draws the whole source into a new w x h ARGB image with bilinear interpolation, so the
     * source aspect ratio is not kept.
     */
    private static ImageIcon getScaledImage(Image srcImg, int w, int h) {
        BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = resizedImg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();

        return new ImageIcon(resizedImg);
    }

    /**
     * Undecorated, non-focusable dialog holding one message with its icon; its placement depends
     * on the other toasts in the enclosing deque.
     */
    public class Toast extends JDialog {

        private JTextArea messageTextArea;
        private JLabel iconLabel;
        private Look look;
        private Data data = new Data();

        public Toast(String message, Component component, byte type, boolean persistent) {

            data.window = component;

            // Slot 0 gives a margin of 0; the toast gets a real slot and location only when
            // reorder calls reLocation.
            data.position = 0;
            data.margin = data.margin + data.position * 5;
            // Milliseconds the toast stays fully opaque before fading, unless persistent.
            data.timeout = 5000;
            data.type = type;
            data.message = message;
            data.persistent = persistent;
            look = new Look();
            data.visible = windowVisible;
            initialize();
        }

        private void initialize() {
            int textMarginTop = 2;
            int textMarginBottom = 5;
            // The level string picks the look-design keys, such as
            // "toast.warning.color.background", for font, colors and icon.
            switch (data.type) {
                case INFORMATION_TOAST:
                    data.level = "information";
                    data.icon = infoImage;
                    break;
                case WARNING_TOAST:
                    data.level = "warning";
                    data.icon = warningImage;
                    break;
                case ERROR_TOAST:
                    data.level = "error";
                    data.icon = errorImage;
                    break;
                default:
                    throw new AssertionError();
            }

            look.font = FlatGUI.lookDesign.getFont("toast." + data.level + ".message.font");

            look.backgroundColor = FlatGUI.lookDesign.getColor("toast." + data.level + ".color.background");
            // Alpha 250 keeps the background almost opaque.
            look.backgroundColor = new Color(look.backgroundColor.getRed(), look.backgroundColor.getGreen(), look.backgroundColor.getBlue(),250);

            Color color = FlatGUI.lookDesign.getColor("toast." + data.level + ".color.border");
            look.borderColor = new Color(color.getRed(), color.getGreen(), color.getBlue(),100);

            look.iconColor = FlatGUI.lookDesign.getColor("toast." + data.level + ".icon.color");
            setUndecorated(true);
            setLayout(new BorderLayout());
            setBackground(look.backgroundColor);
            // Keeps the toast from taking keyboard focus away from the owner window.
            setFocusableWindowState(false);
            // setSize has not been called yet, so this first placement uses the dialog's current
            // size; reLocation replaces it right after show adds the toast.
            setLocation(
                    data.window.getX() + data.window.getWidth() - getWidth() - 16,
                    data.window.getY() + data.window.getHeight() - (getHeight() * data.position) - data.margin);

            getRootPane().setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, look.borderColor));
            repaint();

            messageTextArea = new JTextArea(data.message);
            messageTextArea.setFont(look.font);
            messageTextArea.setBackground(look.backgroundColor);
            messageTextArea.setForeground(FlatGUI.lookDesign.getColor("toast." + data.level + ".message.foreground"));
            messageTextArea.setLineWrap(true);
            messageTextArea.setWrapStyleWord(true);
            messageTextArea.setEditable(false);
            messageTextArea.setBorder(new EmptyBorder(0, 0, 0, 0));
            // Gives the text area the width left beside the 60 px icon column (300-60=240) so that
            // its preferred height reflects word wrapping at that width.
            messageTextArea.setSize(data.width - 60, 50);
            messageTextArea.setSize(messageTextArea.getPreferredSize());
            messageTextArea.setBorder(BorderFactory.createEmptyBorder(textMarginTop, 0, 0, 0));
            // The dialog only grows: a message needing 80 px gives a height of 85, while a short
            // one keeps the default 50.
            if (messageTextArea.getPreferredSize().height > data.height) {
                data.height = messageTextArea.getPreferredSize().height + textMarginBottom;
            }

            setSize(data.width, data.height);

            iconLabel = new JLabel(data.icon, JLabel.CENTER);
            iconLabel.setPreferredSize(new Dimension(60, 0));

            add(iconLabel, BorderLayout.WEST);
            add(messageTextArea, BorderLayout.CENTER);
            addListeners();
        }

        /**
         * Every toast registers its own listeners on the owner; the casts mean the owner must be a
         * Window.
         */
        private void addListeners() {
            ((Window) data.window).addWindowStateListener(new WindowStateListener() {

                @Override
                public void windowStateChanged(WindowEvent e) {
                    if (e.getNewState() == Frame.ICONIFIED) {
                        data.visible = false;
                        windowVisible = false;
                        Toast.this.setVisible(data.visible);
                    }
                }
            });

            data.window.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentMoved(ComponentEvent e) {
                    changePosition();
                    Toast.this.setVisible(data.visible);
                }

                @Override
                public void componentResized(ComponentEvent e) {
                    changePosition();
                    Toast.this.setVisible(data.visible);
                }

                @Override
                public void componentHidden(ComponentEvent e) {
                    data.visible = false;
                    windowVisible = false;
                    Toast.this.setVisible(data.visible);
                }

                @Override
                public void componentShown(ComponentEvent e) {
                    // Only a toast still in the deque comes back, so killed toasts stay hidden
                    // when the owner reappears.
                    data.visible = toasts.contains(Toast.this);
                    windowVisible = true;
                    Toast.this.setVisible(data.visible);
                }
            }
            );

            ((Window) data.window).addWindowListener(new WindowListener() {
                @Override
                public void windowOpened(WindowEvent e) {
                }

                @Override
                public void windowClosing(WindowEvent e) {
                    data.visible = false;
                    windowVisible = false;
                    Toast.this.setVisible(data.visible);
                    Toast.this.setOpacity(0);
                    Toast.this.dispose();
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    data.visible = false;
                    windowVisible = false;
                    Toast.this.setVisible(data.visible);
                    Toast.this.setOpacity(0);
                    Toast.this.dispose();
                }

                @Override
                public void windowIconified(WindowEvent e) {
                    data.visible = false;
                    windowVisible = false;
                    Toast.this.setVisible(data.visible);
                }

                @Override
                public void windowDeiconified(WindowEvent e) {
                    data.visible = toasts.contains(Toast.this);
                    windowVisible = true;
                    Toast.this.setVisible(data.visible);
                }

                @Override
                public void windowActivated(WindowEvent e) {
                    // The toast stays above other windows only while its owner is the active
                    // window.
                    Toast.this.setAlwaysOnTop(true);
                }

                @Override
                public void windowDeactivated(WindowEvent e) {
                    Toast.this.setAlwaysOnTop(false);
                }
            });

            this.addMouseListener(new MouseListener() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    // A click fades the toast in 0.1 opacity steps every 50 ms, about half a
                    // second, before removing it.
                    for (double d = 1.0; d > 0.0; d -= 0.1) {
                        try {
                            Thread.sleep(50);
                            Toast.this.setOpacity((float) d);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(FlatToast.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    kill();
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    Toast.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    Toast.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            );
        }

        /**
         * The height is measured before the slot changes, so it sums the toasts below the old
         * slot. Example: A in slot 1 and new B in slot 0, both 50 px: A gets 50+30+50=130, moves
         * to slot 2 with margin 10, so it sits 140 px above the owner's bottom; B then gets 80,
         * slot 1, margin 5, so it sits 85 px up.
         */
        public void reLocation(boolean remove) {
            int height = calculateHeight();
            if (remove) {
                data.position--;
            } else {
                data.position++;
            }
            data.margin = data.position * 5;
            setNewLocation(height);
        }

        /**
         * Recomputes the location for the current slot without changing it, used when the owner
         * moves or resizes.
         */
        private void changePosition() {
            int height = calculateHeight();
            data.margin = data.position * 5;
            setNewLocation(height);
        }

        /**
         * Own height plus a 30 px base gap plus the heights of all toasts in lower slots, i.e.
         * those drawn beneath this one.
         */
        private int calculateHeight() {
            int height = this.getHeight() + 30;
            Iterator it = toasts.iterator();
            while (it.hasNext()) {
                Toast t = (Toast) it.next();
                if (t != null && t.data.position < this.data.position) {
                    height += t.getHeight();
                }
            }
            return height;
        }

        /**
         * Right edge sits 16 px inside the owner's right edge, and the vertical offset is measured
         * up from the owner's bottom.
         */
        private void setNewLocation(int height) {
            this.setLocation(
                    data.window.getX() + data.window.getWidth() - this.getWidth() - 16,
                    data.window.getY() + data.window.getHeight() - (height) - data.margin);
        }

        /**
         * Acts only if the toast is still in the deque, so a second call from the timeout or a
         * click does nothing. Toasts in higher slots drop one slot, e.g. killing slot 2 of 3 moves
         * slot 3 down to 2.
         */
        public void kill() {
            if (toasts.remove(this)) {
                Iterator it = toasts.iterator();
                while (it.hasNext()) {
                    Toast t = (Toast) it.next();
                    if (t.data.position > this.data.position) {
                        t.reLocation(true);
                    }
                }
                data.visible = false;
                Toast.this.setVisible(data.visible);
                Toast.this.setOpacity(0);
                Toast.this.dispose();
            }
        }

        /**
         * Runs on the thread started by FlatToast.display. After the timeout the fade runs only if
         * opacity is still 1, i.e. a click-fade has not begun; it stops near 0.2, and kill is then
         * queued on the event thread. A persistent toast stays until it is clicked or its owner
         * closes.
         */
        public int display() {
            try {
                this.setOpacity(1);
                this.setVisible(data.visible);

                if (!data.persistent) {
                    Thread.sleep(data.timeout);
                    if (this.getOpacity() == 1.0f) {
                        for (double d = 1.0; d > 0.2; d -= 0.1) {
                            Thread.sleep(50);
                            this.setOpacity((float) d);
                        }
                    }
                    SwingUtilities.invokeLater(this::kill);
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(FlatToast.class.getName()).log(Level.SEVERE, null, ex);
            }
            return 0;
        }

        /**
         * Font and colors read from the look design in initialize.
         */
        private class Look {

            public boolean border;
            public int borderThickness;
            public Color backgroundColor;
            public Color iconColor;

            public Font messageFont;
            public Color messageForegroundColor;

            public Color borderColor;
            public Font font;
        }

        /**
         * Per-toast state. position is the stack slot, with 1 at the bottom; margin is position*5
         * extra pixels; height starts at 50 and grows for long messages, while width stays 300.
         */
        private class Data {

            private byte type = INFORMATION_TOAST;
            private ImageIcon icon;
            private String level;
            private String message;
            private boolean persistent;

            private int position;
            private int margin;
            private int timeout;
            private int height = 50;
            private int width = 300;

            private Component window;
            /**
             * Combines the owner's visibility with deque membership and is reapplied on every
             * move, resize or show of the owner.
             */
            public boolean visible;

        }

    }

}
