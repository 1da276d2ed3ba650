/*
 * Static toolkit for a flat Swing interface: it loads a GUI configuration from a JSON class-path
 * resource, selects a named look design from it and installs the system look and feel with Nimbus
 * tree icons. The loaded configuration is shared state: resource lookups rewrite icon paths to the
 * active design's folder, and the folder chooser takes its texts from it, so initialise should run
 * before those helpers. Other helpers recolour images pixel by pixel, shorten and centre text,
 * build spacers, margins, cursors and centred window positions. A reflection layer reads and
 * writes values on object graphs by dotted paths with "@" array indices, trying fields first and
 * same-named methods second.
 */
package art.library.gui;

import art.library.gui.configuration.ConfigurationGUI;
import art.library.gui.configuration.LookDesign;
import art.library.gui.flat.FlatPanel;
import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public class FlatGUI {

    /**
     * Design picked by setLook; stays null until a configured design name matches.
     */
    public static LookDesign lookDesign = null;
    /**
     * Configuration deserialized by initialise; while it is null, getName leaves resource paths
     * untouched.
     */
    public static ConfigurationGUI configuration = null;

    /**
     * Loads the configuration, installs the look and feel and selects the preferred design, then
     * records the language. Any failure is swallowed, so the language is stored only if every
     * earlier step succeeded.
     */
    public static void initialise(String language) throws Exception {
        try {
            // This resource name holds no "data/icons/" segment, so getName returns it unchanged
            // whether or not a configuration is already loaded.
            configuration = (ConfigurationGUI) Serialization.deserialize(ConfigurationGUI.class, getResourceStream("data/art.library.gui.json"));
            setLookAndFeel();
            // setLook searches configuration.lookDesign, so it has to follow the deserialization
            // above.
            setLook(configuration.preferedLookDesign);
            configuration.language = language;
        } catch (Exception e) {
        }
    }
    
    /**
     * Same sequence as the one-argument form, without touching the language. Exceptions are
     * discarded, so configuration stays null if the resource could not be read.
     */
    public static void initialise() {
        try {
            configuration = (ConfigurationGUI) Serialization.deserialize(ConfigurationGUI.class, getResourceStream("data/art.library.gui.json"));
            setLookAndFeel();
            setLook(configuration.preferedLookDesign);
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive linear search. The first match becomes the active design and is initialised
     * each time it is selected. When nothing matches, the previous design stays active and no
     * error is raised.
     */
    public static void setLook(String name) throws Exception {
        for (LookDesign look : configuration.lookDesign) {
            if (look.name.equalsIgnoreCase(name)) {
                lookDesign = look;
                lookDesign.initialise();
                return;
            }
        }
    }

    /**
     * Nimbus is installed only long enough to capture its tree expand and collapse icons. The
     * system look and feel then replaces it, and those two icons are put back into UIManager, so
     * trees show the Nimbus arrows under the native style. A failure leaves whatever look was
     * installed at that point.
     */
    public static void setLookAndFeel() {
        try {
            LookAndFeel laf = new NimbusLookAndFeel();
            UIManager.setLookAndFeel(laf);
            Icon collapsed = (Icon) UIManager.get("Tree.collapsedIcon");
            Icon expanded = (Icon) UIManager.get("Tree.expandedIcon");
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            UIManager.put("Tree.collapsedIcon", collapsed);
            UIManager.put("Tree.expandedIcon", expanded);
        } catch (Exception e) {
        }
    }

    /**
     * Changes only the stored language; it throws if the configuration was never loaded.
     */
    public static void seLanguage(String language) throws Exception {
        configuration.language = language;
    }

    /**
     * Walks up the parent chain until a JFrame is found; a button in a panel inside a frame
     * returns that frame after two steps. When the chain ends without a frame, getParent() yields
     * null, the next call throws, and the catch returns null.
     */
    @JsonIgnore
    public static JFrame getJFrame(Component component) {
        try {
            if (component instanceof JFrame) {
                return (JFrame) component;
            } else {
                return (JFrame) getJFrame(component.getParent());
            }
        } catch (Exception exception) {
            return null;
        }
    }

    @JsonIgnore
    public static Point getLocationWindow(Component component, int w, int h) {
        return getLocationWindow(getJFrame(component), w, h);
    }

    /**
     * Centres a w by h window over the parent frame. A frame at x=100 with width 800 and a window
     * 400 wide gives x = 100 + (800 - 400) / 2 = 300; y is computed the same way. A window larger
     * than the frame gets a position left of or above the frame.
     */
    @JsonIgnore
    public static Point getLocationWindow(JFrame parent, int w, int h) {
        int x = parent.getX() + (parent.getWidth() - w) / 2;
        int y = parent.getY() + (parent.getHeight() - h) / 2;
        return new Point(x, y);
    }

    /**
     * Loads the file and replaces every pixel whose red, green and blue equal source exactly with
     * destination's colour. Alpha and any further bands keep their values, and the loaded image
     * itself is changed and returned.
     */
    @JsonIgnore
    public static BufferedImage getImage(Color source, Color destination, String path) throws Exception {
        BufferedImage image = ImageIO.read(new File(path));
        int width = image.getWidth();
        int height = image.getHeight();
        WritableRaster raster = image.getRaster();
        for (int xx = 0; xx < width; xx++) {
            for (int yy = 0; yy < height; yy++) {
                // Passing null lets the raster allocate a fresh band array for each pixel; bands 0
                // to 2 are taken as red, green and blue.
                int[] pixels = raster.getPixel(xx, yy, (int[]) null);
                if (pixels[0] == source.getRed() && pixels[1] == source.getGreen() && pixels[2] == source.getBlue()) {
                    pixels[0] = destination.getRed();
                    pixels[1] = destination.getGreen();
                    pixels[2] = destination.getBlue();
                    raster.setPixel(xx, yy, pixels);
                }
            }
        }
        return image;
    }

    /**
     * Loads an image from a file and hands it to the factor-based overload. Any failure, including
     * an unreadable file, returns null.
     */
    @JsonIgnore
    public static BufferedImage getImage22(Color source, Color destination, int factor, String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            return getImage22(source, destination, factor, image);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as the file variant, but reads from a URL.
     */
    @JsonIgnore
    public static BufferedImage getImage22url(Color source, Color destination, int factor, URL url) {
        try {
            BufferedImage image = ImageIO.read(url);
            return getImage22(source, destination, factor, image);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works in place on the given image and returns that same object. Only the red, green and blue
     * bands are written and alpha is kept, so the shape of a transparent icon survives while its
     * colour becomes destination. Exceptions for single pixels are ignored and the loop continues.
     */
    @JsonIgnore
    public static BufferedImage getImage22(Color source, Color destination, int factor, BufferedImage image) throws Exception {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            WritableRaster raster = image.getRaster();
            // Brightness is the integer mean of the three channels; (200,100,0) gives 100.
            int averageSource = (source.getRed() + source.getBlue() + source.getGreen()) / 3;
            for (int xx = 0; xx < width; xx++) {
                for (int yy = 0; yy < height; yy++) {
                    int[] pixels = raster.getPixel(xx, yy, (int[]) null);
                    int average = (pixels[0] + pixels[1] + pixels[2]) / 3;
                    int distance = average - averageSource;
                    try {
                        // Both branches write destination's colour, so every pixel is recoloured
                        // whatever the factor.
                        if (distance >= -factor && distance <= factor) {
                            pixels[0] = destination.getRed();
                            pixels[1] = destination.getGreen();
                            pixels[2] = destination.getBlue();
                            raster.setPixel(xx, yy, pixels);
                        } else {
                            pixels[0] = destination.getRed();
                            pixels[1] = destination.getGreen();
                            pixels[2] = destination.getBlue();
                            raster.setPixel(xx, yy, pixels);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Recolours in place only the pixels whose mean brightness lies within ±factor of the source's
     * mean; hue is not compared. With source (200,100,0), mean 100, and factor 10, a pixel
     * (90,110,100) with mean 100 is replaced, while (0,0,0) at distance -100 is kept.
     */
    @JsonIgnore
    public static BufferedImage getImage22ReplaceColor(Color source, Color destination, int factor, BufferedImage image) throws Exception {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            WritableRaster raster = image.getRaster();
            int averageSource = (source.getRed() + source.getBlue() + source.getGreen()) / 3;
            for (int xx = 0; xx < width; xx++) {
                for (int yy = 0; yy < height; yy++) {
                    int[] pixels = raster.getPixel(xx, yy, (int[]) null);
                    int average = (pixels[0] + pixels[1] + pixels[2]) / 3;
                    int distance = average - averageSource;
                    try {
                        if (distance >= -factor && distance <= factor) {
                            pixels[0] = destination.getRed();
                            pixels[1] = destination.getGreen();
                            pixels[2] = destination.getBlue();
                            raster.setPixel(xx, yy, pixels);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Renders the icon at its own size into a new ARGB image, then does exact-match replacement on
     * it. Null is returned when anything fails, for example an icon with zero width or height,
     * which BufferedImage rejects.
     */
    @JsonIgnore
    public static BufferedImage getImage(Color source, Color destination, Icon icon) {
        try {
            BufferedImage imageSource = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics g = imageSource.createGraphics();
            // With a null component, the icon paints without any host component.
            icon.paintIcon(null, g, 0, 0);
            BufferedImage imageDestination = getImage(source, destination, imageSource);
            // Disposing after the recolour is harmless because the recolour works on the raster,
            // not on the Graphics.
            g.dispose();
            return imageDestination;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * In-place exact RGB match and replace, shared by the icon overload; the pixel rule is the
     * same as in the file variant.
     */
    @JsonIgnore
    public static BufferedImage getImage(Color source, Color destination, BufferedImage image) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        WritableRaster raster = image.getRaster();
        for (int xx = 0; xx < width; xx++) {
            for (int yy = 0; yy < height; yy++) {
                int[] pixels = raster.getPixel(xx, yy, (int[]) null);
                if (pixels[0] == source.getRed() && pixels[1] == source.getGreen() && pixels[2] == source.getBlue()) {
                    pixels[0] = destination.getRed();
                    pixels[1] = destination.getGreen();
                    pixels[2] = destination.getBlue();
                    raster.setPixel(xx, yy, pixels);
                }
            }
        }
        return image;
    }

    /**
     * Unlike the factor-based overloads, this one passes failures on to the caller.
     */
    @JsonIgnore
    public static ImageIcon readIcon(Color source, Color destination, String path) throws Exception {
        return new ImageIcon(getImage(source, destination, path));
    }

    /**
     * Recolours every pixel through getImage22 and wraps the result. If loading failed, the
     * wrapping fails too, so the stack trace is printed and null is returned.
     */
    @JsonIgnore
    public static ImageIcon readIcon(Color source, Color destination, int factor, String path) {
        try {
            return new ImageIcon(getImage22(source, destination, factor, path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JsonIgnore
    public static ImageIcon readIcon(Color source, Color destination, int factor, URL url) {
        try {
            return new ImageIcon(getImage22url(source, destination, factor, url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Thin wrapper around getImage22 that turns any exception into null.
     */
    @JsonIgnore
    public static BufferedImage readImage(Color source, Color destination, int factor, String path) {
        try {
            return getImage22(source, destination, factor, path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * URL counterpart of the path wrapper above.
     */
    @JsonIgnore
    public static BufferedImage readImage(Color source, Color destination, int factor, URL url) {
        try {
            return getImage22url(source, destination, factor, url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Alters the passed image itself, since getImage22 works in place.
     */
    @JsonIgnore
    public static BufferedImage readImage(Color source, Color destination, int factor, BufferedImage image) {
        try {
            return getImage22(source, destination, factor, image);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shortens text to fit width pixels in the current font by dropping one trailing character at
     * a time and appending "..."; if "Configuration" is too wide and "Configur..." fits, the
     * latter is returned. Text narrower than width comes back untouched, but text exactly width
     * wide is still shortened. Any failure, such as a null text, returns "...".
     */
    @JsonIgnore
    public static String getAdjustedText(Graphics2D g2, String text, int width) {
        try {
            FontMetrics metrics = g2.getFontMetrics();
            if (metrics.stringWidth(text) < width) {
                return text;
            }
            String newtext = text;
            // Each test measures the candidate together with its suffix, so the returned string
            // fits. If even "..." is wider than width, the string empties, substring throws, and
            // the catch returns "...".
            while (metrics.stringWidth(newtext + "...") > width) {
                newtext = newtext.substring(0, newtext.length() - 1);
            }
            return newtext + "...";
        } catch (Exception e) {
            return "...";
        }
    }

    /**
     * Invisible fixed-size JLabel used as a spacer. Preferred, minimum and current size are all
     * set, so layouts that honour any of them keep the gap.
     */
    @JsonIgnore
    public static Component getSeparator(int w, int h) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(w, h));
        label.setMinimumSize(new Dimension(w, h));
        label.setSize(new Dimension(w, h));
        return label;
    }

    /**
     * Returns the baseline y that centres one line of text vertically in a box of the given
     * height. With height 20, ascent 12 and descent 4: 0 + 21/2 - 16/2 + 12 = 14.5, and minus 1
     * gives 13.5.
     */
    @JsonIgnore
    public static float getBaselineText(FontMetrics metrics, int height) {
        float top = 0.0f;  // the top of the rectangle to center in
        float bottom = height;  // the bottom of the rectangle to center in
        float ascent = metrics.getAscent();  // in pixels, as a positive number
        float descent = metrics.getDescent();  // in pixels, as a positive number
        // The box centre minus half the text height gives the top of the glyphs, and adding the
        // ascent moves down to the baseline.
        float baseline = top + (bottom + 1 - top) / 2 - (ascent + descent) / 2 + ascent;
        return baseline - 1;
    }

    /**
     * Bounds of the text in the graphics' current font and rendering context, for measuring before
     * drawing.
     */
    @JsonIgnore
    public static Rectangle2D getStringBounds(Graphics2D graphics, String text) {
        Font font = graphics.getFont();
        return font.getStringBounds(text, graphics.getFontRenderContext());
    }

    /**
     * Empty FlatPanel whose preferred size alone sets the gap.
     */
    @JsonIgnore
    public static JPanel getPanelSeparator(int width, int height) {
        FlatPanel flatPanel = new FlatPanel();
        flatPanel.setPreferredSize(new Dimension(width, height));
        return flatPanel;
    }

    /**
     * Expects the panel to use BorderLayout. North and south use only their spacer's height and
     * east and west only its width, so the margins become top, bottom, right and left, leaving
     * CENTER for content. Adding to an edge that is already filled replaces what was there.
     */
    @JsonIgnore
    public static void setPanelMargins(FlatPanel panel, Insets insets) {
        panel.add(FlatGUI.getPanelSeparator(insets.left, insets.top), BorderLayout.NORTH);
        panel.add(FlatGUI.getPanelSeparator(insets.right, insets.bottom), BorderLayout.SOUTH);
        panel.add(FlatGUI.getPanelSeparator(insets.right, insets.bottom), BorderLayout.EAST);
        panel.add(FlatGUI.getPanelSeparator(insets.left, insets.top), BorderLayout.WEST);
    }

    /**
     * Opens a directory-only chooser that starts at path, is titled from the configuration's
     * message for "Destination folder", and returns the chosen folder. Cancelling, closing the
     * dialog or any error ends in a bare Exception, so callers must treat the throw as no
     * selection.
     */
    @JsonIgnore
    public static File folderOutputSelection(Component component, File path) throws Exception {
        try {
            JFileChooser jFileChooser = new JFileChooser();
            jFileChooser.addChoosableFileFilter(new FileFilter() {

                // Filter label shown in the chooser, taken from the same message key as the title.
                @Override
                public String getDescription() {
                    return configuration.getMessage("Destination folder");
                }

                @Override
                public boolean accept(File f) {
                    // Only directories pass, so files stay hidden while this filter is active.
                    if (f.isDirectory()) {
                        return true;
                    }
                    return false;
                }
            });
            jFileChooser.setDialogTitle(configuration.getMessage("Destination folder"));
            jFileChooser.setCurrentDirectory(path);
            jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (jFileChooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) {
                return jFileChooser.getSelectedFile();
            }
        } catch (Exception exception) {
        }
        throw new Exception();
    }

    /**
     * Wraps a URL in an icon and turns any exception into null.
     */
    @JsonIgnore
    public static ImageIcon getImageIcon(URL url) {
        try {
            return new ImageIcon(url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Divides each channel by percentage and caps it at 255, so a percentage above 1 darkens:
     * (200,100,50) with 1.25 gives (160,80,40). A value below 1 brightens instead, and zero turns
     * every non-zero channel into 255.
     */
    @JsonIgnore
    public static Color darker(Color color, float percentage) {
        int R = Math.min((int) (color.getRed() / percentage), 255);
        int G = Math.min((int) (color.getGreen() / percentage), 255);
        int B = Math.min((int) (color.getBlue() / percentage), 255);
        return new Color(R, G, B);
    }

    /**
     * Multiplies each channel and caps it at 255: (200,100,50) with 1.5 gives (255,150,75). There
     * is no lower bound, so a negative percentage gives a negative channel, which Color's
     * constructor rejects.
     */
    @JsonIgnore
    public static Color brighter(Color color, float percentage) {
        int R = Math.min((int) (color.getRed() * percentage), 255);
        int G = Math.min((int) (color.getGreen() * percentage), 255);
        int B = Math.min((int) (color.getBlue() * percentage), 255);
        return new Color(R, G, B);
    }

    /**
     * Cursor whose hotspot, the point where clicks register, is the top-left corner of the image;
     * failures return null.
     */
    @JsonIgnore
    public static Cursor createCursor(String path, String name) {
        try {
            ImageIcon icon = new ImageIcon(path);
            Image image = icon.getImage();
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), name);
        } catch (Exception e) {
            return null;
        }
    }

    @JsonIgnore
    public static Cursor createCursor(URL url, String name) {
        try {
            ImageIcon icon = new ImageIcon(url);
            Image image = icon.getImage();
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as above, but with an explicit hotspot (x, y) in image pixels.
     */
    @JsonIgnore
    public static Cursor createCursor(String path, String name, int x, int y) {
        try {
            ImageIcon icon = new ImageIcon(path);
            Image image = icon.getImage();
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(x, y), name);
        } catch (Exception e) {
            return null;
        }
    }

    @JsonIgnore
    public static Cursor createCursor(URL url, String name, int x, int y) {
        try {
            ImageIcon icon = new ImageIcon(url);
            Image image = icon.getImage();
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(x, y), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the image directly, with no ImageIcon load step.
     */
    @JsonIgnore
    public static Cursor createCursor(BufferedImage image, String name, int x, int y) {
        try {
            return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(x, y), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Class-path lookups go through getName, so a "data/icons/" name resolves inside the active
     * design's folder.
     */
    @JsonIgnore
    public static URL getResourceURL(String name) {
        return FlatGUI.class.getClassLoader().getResource(getName(name));
    }

    /**
     * Turns the resource URL's path into a File. The result points at a real file only when the
     * resource lies in a directory on the class path, not inside a jar.
     */
    @JsonIgnore
    public static File getResourceFile(String name) {
        URL url = FlatGUI.class.getClassLoader().getResource(getName(name));
        return new File(url.getFile());
    }

    @JsonIgnore
    public static InputStream getResourceStream(String name) {
        return FlatGUI.class.getClassLoader().getResourceAsStream(getName(name));
    }

    @JsonIgnore
    public static ImageIcon getResourceIcon(String name) {
        return new ImageIcon(FlatGUI.class.getClassLoader().getResource(getName(name)));
    }

    /**
     * Goes through ImageIcon, so the image is loaded before it is returned.
     */
    @JsonIgnore
    public static Image getResourceImage(String name) {
        return getResourceIcon(name).getImage();
    }

    @JsonIgnore
    public static Object getValue(Object object, String name) throws Exception {
        int indice1 = name.indexOf(".");
        int indice2 = name.indexOf("@");
        // An "@" before the first "." marks an indexed array segment. A name with "@" but no "."
        // has indice1 = -1 and is handled in the last branch.
        if ((indice2 >= 0) && (indice2 < indice1)) {
            String nombreClase = name.substring(0, indice2);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            int index = Integer.parseInt(name.substring(indice2 + 1, indice1));
            // Only fields declared directly on the object's class are found in this branch.
            Field field = object.getClass().getDeclaredField(nombreClase);
            Object child = Array.get(field.get(object), index);
            return FlatGUI.getValue(child, nombreRestante);
        } else if (indice1 > 0) {
            String nombreClase = name.substring(0, indice1);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            try {
                Field field = getDeclaredField(object.getClass(), nombreClase);
                field.setAccessible(true);
                Object child = field.get(object);
                return FlatGUI.getValue(child, nombreRestante);
            } catch (Exception e) {
                // A failed field lookup, whether the field is missing or unreadable, falls back to
                // a no-argument method of the same name.
                try {
                    Method method = getDeclaredMethod(object.getClass(), nombreClase);
                    method.setAccessible(true);
                    Object child = method.invoke(object);
                    return FlatGUI.getValue(child, nombreRestante);
                } catch (Exception exception) {
                    return "";
                }
            }
        } else {
            try {
                Field field = null;
                int fieldArrayIndex = 0;
                if (name.indexOf("@") > 0) {
                    String[] tokens = name.split("@");
                    field = getDeclaredField(object.getClass(), tokens[0]);
                    fieldArrayIndex = Integer.parseInt(tokens[1]);
                    field.setAccessible(true);
                    // getValue(Object,int) returns null for a non-array or an out-of-range index.
                    return FlatGUI.getValue(field.get(object), fieldArrayIndex);
                } else {
                    field = getDeclaredField(object.getClass(), name);
                    field.setAccessible(true);
                    return field.get(object);
                }
            } catch (Exception e) {
                try {
                    Method method = getDeclaredMethod(object.getClass(), name);
                    method.setAccessible(true);
                    return method.invoke(object);
                } catch (Exception exception) {
                    return "";
                }
            }
        }
    }

    /**
     * Like the two-argument form, but each segment is a method invoked with parameter:
     * "getRow.getCell" calls getRow(parameter), then getCell(parameter) on its result. An indexed
     * "@" segment drops parameter and continues with the two-argument form. A failing intermediate
     * method returns null, and a failing last method prints the trace and returns an empty string.
     */
    @JsonIgnore
    public static Object getValue(Object object, String name, Object parameter) throws Exception {
        int indice1 = name.indexOf(".");
        int indice2 = name.indexOf("@");
        if ((indice2 >= 0) && (indice2 < indice1)) {
            String nombreClase = name.substring(0, indice2);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            int index = Integer.parseInt(name.substring(indice2 + 1, indice1));
            Field field = object.getClass().getDeclaredField(nombreClase);
            Object child = Array.get(field.get(object), index);
            return FlatGUI.getValue(child, nombreRestante);
        } else if (indice1 > 0) {
            String nombreClase = name.substring(0, indice1);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            try {
                Method method = getDeclaredMethod(object.getClass(), nombreClase);
                method.setAccessible(true);
                Object child = method.invoke(object, parameter);
                return FlatGUI.getValue(child, nombreRestante, parameter);
            } catch (Exception exception) {
                return null;
            }
        }
        try {
            Method method = getDeclaredMethod(object.getClass(), name);
            method.setAccessible(true);
            return method.invoke(object, parameter);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Finds a method by name alone. It tries an exact no-argument match first, then the first
     * declared method with that name and any signature, then repeats the search in the
     * superclasses. When several overloads share the name, which one wins depends on the order
     * getDeclaredMethods reports, and that order is unspecified. NoSuchMethodException is thrown
     * when no class in the chain declares the name.
     */
    @JsonIgnore
    public static Method getDeclaredMethod(Class clazz, String name) throws NoSuchMethodException {
        try {
            Method method = clazz.getDeclaredMethod(name);
            return method;
        } catch (NoSuchMethodException e) {
            // This step is what finds methods with parameters, which the parameter form of
            // getValue relies on.
            for (Method declaredMethod : clazz.getDeclaredMethods()) {
                if (declaredMethod.getName().equals(name)) {
                    return declaredMethod;
                }
            }
            if (clazz.getSuperclass() != null) {
                return getDeclaredMethod(clazz.getSuperclass(), name);
            }
        } catch (Exception e) {
            if (clazz.getSuperclass() != null) {
                return getDeclaredMethod(clazz.getSuperclass(), name);
            }
        }
        throw new NoSuchMethodException();
    }

    /**
     * Walks up the superclasses until a class declares the field. Past Object the superclass is
     * null and the call throws, which the callers here catch as a general Exception and treat as
     * not a field.
     */
    @JsonIgnore
    public static Field getDeclaredField(Class clase, String name) throws NoSuchFieldException {
        try {
            return clase.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Class superclase = clase.getSuperclass();
            return getDeclaredField(superclase, name);
        }
    }

    /**
     * Writes value at a path in the syntax getValue reads; a null name or object does nothing.
     * String values are converted to the target field's type, so "3,5" into a float field becomes
     * 3.5 and "TRUE" into a boolean becomes true, while other values are assigned as they are.
     * When the last segment cannot be written as a field, a declared method with that name is
     * called with the converted value.
     */
    @JsonIgnore
    public static void setValue(String name, Object value, Object object) throws Exception {
        if ((name == null) || (object == null)) {
            return;
        }
        int indice1 = name.indexOf(".");
        int indice2 = name.indexOf("@");
        // Here "@" must come after at least one character, whereas getValue also accepts it at
        // position 0.
        if ((indice2 > 0) && (indice2 < indice1)) {
            String nombreClase = name.substring(0, indice2);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            int index = Integer.parseInt(name.substring(indice2 + 1, indice1));
            Field field = object.getClass().getDeclaredField(nombreClase);
            Object child = Array.get(field.get(object), index);
            FlatGUI.setValue(nombreRestante, value, child);
        } else if (indice1 > 0) {
            String nombreClase = name.substring(0, indice1);
            String nombreRestante = name.substring(indice1 + 1, name.length());
            // Intermediate segments are read as fields declared on the object's own class only; no
            // method is tried for them.
            Field field = object.getClass().getDeclaredField(nombreClase);
            field.setAccessible(true);
            Object child = field.get(object);
            FlatGUI.setValue(nombreRestante, value, child);
        } else {
            try {
                Field field = null;
                int fieldArrayIndex = 0;
                // "values@3" targets element 3 of array field values; the index is used only by
                // the array branch below.
                if (name.indexOf("@") > 0) {
                    String[] tokens = name.split("@");
                    field = getDeclaredField(object.getClass(), tokens[0]);
                    fieldArrayIndex = Integer.parseInt(tokens[1]);
                } else {
                    field = getDeclaredField(object.getClass(), name);
                }
                field.setAccessible(true);
                Class classType = field.getType();
                if (value instanceof String) {
                    if (classType.isAssignableFrom(Boolean.class) || classType.isAssignableFrom(boolean.class)) {
                        field.set(object, ((String) value).equalsIgnoreCase("true") ? true : false);
                    } else if (classType.isAssignableFrom(Byte.class) || classType.isAssignableFrom(byte.class)) {
                        field.set(object, Byte.parseByte((String) value));
                    } else if (classType.isAssignableFrom(Short.class) || classType.isAssignableFrom(short.class)) {
                        field.set(object, Short.parseShort((String) value));
                    } else if (classType.isAssignableFrom(Integer.class) || classType.isAssignableFrom(int.class)) {
                        field.set(object, Integer.parseInt((String) value));
                    } else if (classType.isAssignableFrom(Long.class) || classType.isAssignableFrom(long.class)) {
                        field.set(object, Long.parseLong((String) value));
                    } else if (classType.isAssignableFrom(Float.class) || classType.isAssignableFrom(float.class)) {
                        // Commas become dots, so input written with a decimal comma still parses.
                        field.set(object, Float.parseFloat(((String) value).replace(",", ".")));
                    } else if (classType.isAssignableFrom(Double.class) || classType.isAssignableFrom(double.class)) {
                        field.set(object, Double.parseDouble(((String) value).replace(",", ".")));
                    } else if (classType.isAssignableFrom(String.class)) {
                        field.set(object, value);
                    } else if (classType.isArray()) {
                        Class<?> componentType = classType.getComponentType();
                        if (componentType.isAssignableFrom(Boolean.class) || componentType.isAssignableFrom(boolean.class)) {
                            boolean[] array = (boolean[]) field.get(object);
                            Array.set(array, fieldArrayIndex, ((String) value).equalsIgnoreCase("true") ? true : false);
                        } else if (componentType.isAssignableFrom(Byte.class) || componentType.isAssignableFrom(byte.class)) {
                            byte[] array = (byte[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Byte.parseByte((String) value));
                        } else if (componentType.isAssignableFrom(Short.class) || componentType.isAssignableFrom(short.class)) {
                            short[] array = (short[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Short.parseShort((String) value));
                        } else if (componentType.isAssignableFrom(Integer.class) || componentType.isAssignableFrom(int.class)) {
                            int[] array = (int[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Integer.parseInt((String) value));
                        } else if (componentType.isAssignableFrom(Long.class) || componentType.isAssignableFrom(long.class)) {
                            long[] array = (long[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Long.parseLong((String) value));
                        } else if (componentType.isAssignableFrom(Float.class) || componentType.isAssignableFrom(float.class)) {
                            float[] array = (float[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Float.parseFloat((String) value));
                        } else if (componentType.isAssignableFrom(Double.class) || componentType.isAssignableFrom(double.class)) {
                            double[] array = (double[]) field.get(object);
                            Array.set(array, fieldArrayIndex, Double.parseDouble((String) value));
                        }
                    } else {
                        field.set(object, value);
                    }

                } else {
                    field.set(object, value);
                }
            } catch (Exception e) {
                // Reached on any failure above, such as a missing field or a parse error. Only
                // methods declared on the object's own class are searched, and the first one named
                // exactly like the segment is invoked with the value converted to its first
                // parameter type. If none matches, the call ends without effect.
                for (Method method : object.getClass().getDeclaredMethods()) {
                    if (method.getName().equals(name)) {
                        Object finalvalue = value;
                        Class classType = method.getParameterTypes()[0];
                        if (value instanceof String) {
                            if (classType.isAssignableFrom(Boolean.class) || classType.isAssignableFrom(boolean.class)) {
                                finalvalue = new Boolean(value.toString().equalsIgnoreCase("true"));
                            } else if (classType.isAssignableFrom(Byte.class) || classType.isAssignableFrom(byte.class)) {
                                finalvalue = new Byte(value.toString());
                            } else if (classType.isAssignableFrom(Short.class) || classType.isAssignableFrom(short.class)) {
                                finalvalue = new Short(value.toString());
                            } else if (classType.isAssignableFrom(Integer.class) || classType.isAssignableFrom(int.class)) {
                                finalvalue = new Integer(value.toString());
                            } else if (classType.isAssignableFrom(Long.class) || classType.isAssignableFrom(long.class)) {
                                finalvalue = new Long(value.toString());
                            } else if (classType.isAssignableFrom(Float.class) || classType.isAssignableFrom(float.class)) {
                                finalvalue = new Float(value.toString());
                            } else if (classType.isAssignableFrom(Double.class) || classType.isAssignableFrom(double.class)) {
                                finalvalue = new Double(value.toString());
                            } else if (classType.isAssignableFrom(String.class)) {
                                finalvalue = value.toString();
                            }
                        }
                        method.setAccessible(true);
                        method.invoke(object, finalvalue);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the element at arrayIndex for any array type, object or primitive, with Array.get
     * boxing primitives. A null value, a non-array or an out-of-range index returns null.
     */
    public static Object getValue(Object value, int arrayIndex) {
        try {
            if (!value.getClass().isArray()) {
                return null;
            }
            if (value instanceof Object[]) {
                return ((Object[]) value)[arrayIndex];
            } else {
                return Array.get(value, arrayIndex);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Names pass unchanged until the configuration is loaded. After that, "data/icons/close.png"
     * with a preferred design named flat becomes "data/art.library.gui/flat/close.png", and every
     * occurrence of the segment is replaced.
     */
    @JsonIgnore
    private static String getName(String name) {
        if (configuration == null) {
            return name;
        }
        return name.replace("data/icons/", "data/art.library.gui/" + configuration.preferedLookDesign + "/");
    }

    public static String version() {
        try {
            String data = new String(Resources.getResourceData("flatgui.version.properties"));
            // Removes blank lines and the final line break, so the line positions read below stay
            // fixed even if the file has empty lines.
            data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
            String[] lines = data.split("\\r?\\n");
            return lines[2].replace("major=", "") + "."
                    + lines[3].replace("minor=", "") + "."
                    + lines[4].replace("revision=", "") + " "
                    + lines[5].replace("=", " ") + ", "
                    + lines[1].replace("date=", "");
        } catch (Exception e) {
            return "";
        }
    }

}
