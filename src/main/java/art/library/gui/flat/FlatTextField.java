/*
 * Provides a Swing single-line text field whose colours, fonts, border and margins come from
 * `FlatGUI.lookDesign`. It adds a placeholder hint, an optional leading icon, a clickable clear
 * marker at the right end, insert filtering by length or numeric range, and pushing of every edit
 * to a bound object. One shared `Look` instance holds both the settings and the paint-time
 * geometry. The UI delegate recomputes the insets and border and draws the marker, recording its
 * hit area in `rectCross`. The mouse handlers then test that area to change the cursor or clear
 * the text. `LimitDocument` filters each insert against `Look` and, after every change, calls
 * `FlatGUI.setValue` and the registered `TextListener`.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The field listens to its own key and mouse events, so Escape handling and the clear marker need
 * no outside wiring.
 */
public class FlatTextField extends JTextField implements KeyListener, MouseListener, MouseMotionListener {

    /**
     * Shared by the field, its UI delegate and its document. It stays null until `revalidate`
     * builds it, and the setters below dereference it without a check.
     */
    private Look look = null;

    /**
     * When false, `paintArrow` draws neither the clear marker nor the help text, and `rectCross`
     * keeps its last bounds.
     */
    private boolean paintArrow = true;

    /**
     * Target object and field name that the document listener passes to `FlatGUI.setValue` on
     * every text change.
     */
    private Object object = null;
    private String fieldName = null;

    private TextListener textListener = null;

    /**
     * Each constructor installs `FlatTextFieldUI`; `JComponent.setUI` ends in `revalidate`, which
     * is where a missing `Look` gets filled from the design settings.
     */
    public FlatTextField(String text) {
        super(text);
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public FlatTextField(int columns) {
        super(columns);
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public FlatTextField() {
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Binds the field to a property: from now on each insert or removal sends the whole current
     * text to `FlatGUI.setValue` with these two values.
     */
    public void setField(Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }

    /**
     * Shown in the disabled foreground colour whenever the field is empty, editable and enabled.
     */
    public void setHelpText(String text) {
        look.helpText = text;
    }

    /**
     * Sets the text before storing it as the default. The stored value is the baseline for the
     * changed-background highlight and for the Escape reset.
     */
    public void setDefaultText(String text) {
        setText(text);
        look.defaultText = text;
    }

    public Look getLook() {
        return look;
    }

    public void setPaintArrow(boolean value) {
        this.paintArrow = value;
    }

    /**
     * Passing null makes `revalidate` build a fresh `Look` from the design settings. A non-null
     * `Look` only has its alignment, opacity, focusability and selection colours applied.
     */
    public void setLook(Look look) {
        this.look = look;
        revalidate();
    }
      /**
       * A length of 0 means no limit, unless numeric mode is on; any other value caps the document
       * length in characters.
       */
      public void setLenght(int length) {
        look.length=length;
    }

    /**
     * Range checks in `insertString` apply only when `minValue` and `maxValue` differ. With both
     * at 0, the numeric mode rejects non-numbers but never clamps.
     */
    public void setNumeric(boolean value,double minValue,double maxValue) {
        look.numeric=value;
        look.minValue=minValue;
        look.maxValue=maxValue;

    }
    
     public void markChanges(boolean value) {
     
    }

    /**
     * Case-insensitive comparison. If it throws, for example with no `Look` yet, the field is
     * reported as still holding its default.
     */
    public boolean isDefaultText() {
        try {
            return getText().equalsIgnoreCase(look.defaultText);
        } catch (Exception ex) {
            return true;
        }
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    /**
     * Measures the text in `look.font` and adds the left and right margins and the icon gap. If a
     * step throws, the width summed so far is returned, possibly 0.
     */
    public int getStringWidth() {
        int width = 0;
        try {
            FontMetrics fontMetrics = getFontMetrics(look.font);
            width += fontMetrics.stringWidth(getText());
            width += look.margin.left;
            width += look.margin.right;
            width += look.iconTextGap;
        } catch (Exception ex) {
        }
        return width;
    }

    /**
     * Builds the `Look` only once, reading every setting from `FlatGUI.lookDesign` by key. The
     * Swing properties below are re-applied on each call.
     */
    @Override
    public void revalidate() {
        if (look == null) {
            look = new Look();
           
            look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("textfield.horizontalAlignment");
            look.font = FlatGUI.lookDesign.getFont("textfield.font");
            look.fontSelected = FlatGUI.lookDesign.getFont("textfield.font.selected");
            look.opaque = FlatGUI.lookDesign.getBoolean("textfield.opaque");
            look.border = FlatGUI.lookDesign.getBoolean("textfield.border");
            look.focus = FlatGUI.lookDesign.getBoolean("textfield.focus");
            look.borderThickness = FlatGUI.lookDesign.getInteger("textfield.border.thickness");
            look.margin = FlatGUI.lookDesign.getInsets("textfield.margin");
            look.colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
            look.colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
            look.colorIcon = FlatGUI.lookDesign.getColor("textfield.color.icon");
            look.colorBorder = FlatGUI.lookDesign.getColor("textfield.color.border");
            look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            look.colorForegroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            look.colorIconSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.icon");
            look.colorBorderSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.border");
            look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
            look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
            look.colorIconDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.icon");
            look.colorBorderDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.border");
            look.colorBackgroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
            look.colorForegroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.foreground");
            look.colorIconUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.icon");
            look.colorBorderUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.border");
            look.iconTextGap = FlatGUI.lookDesign.getInteger("textfield.icon.gap");
            look.translatex = FlatGUI.lookDesign.getInteger("textfield.selected.translate.x");
            look.translatey = FlatGUI.lookDesign.getInteger("textfield.selected.translate.y");
            look.colorDelete = FlatGUI.lookDesign.getColor("textfield.color.delete");
            look.colorBackgroundChanged = FlatGUI.lookDesign.getColor("textfield.color.changed.background");
        }
        // These setters run on every call, so `setLook` with a new `Look` takes effect through
        // here.
        setHorizontalAlignment(look.horizontalAlignment);
        setOpaque(look.opaque);
        setFocusable(look.focus);

        setSelectedTextColor(look.colorForegroundSelected);
        setSelectionColor(look.colorBackgroundSelected);
        super.revalidate();
    }

    /**
     * Creates four tinted copies of the image, one per state colour (normal, selected, disabled,
     * uneditable), from a black base colour. If any step throws, the icons keep whatever values
     * they had.
     */
    public void setIcon(String path) {
        try {
            Color color = Color.black;
            look.icon = new ImageIcon(FlatGUI.getImage22(color, look.colorIcon, 15, path));
            look.iconSelected = new ImageIcon(FlatGUI.getImage22(color, look.colorIconSelected, 15, path));
            look.iconDisabled = new ImageIcon(FlatGUI.getImage22(color, look.colorIconDisabled, 15, path));
            look.iconUneditable = new ImageIcon(FlatGUI.getImage22(color, look.colorIconUneditable, 15, path));

        } catch (Exception ex) {
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    /**
     * Escape on an editable field resets the text to `defaultText`, or empties it when there is
     * none, and restores the text cursor.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (!isEditable()) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
            if (look.defaultText == null) {
                setText("");
            } else {
                setText(look.defaultText);
            }
        }

    }

    @Override
    public void keyReleased(KeyEvent e) {

    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Press clears the text when it lands on the marker; the other mouse events only update the
     * hover state and cursor.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        paintCrossPressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        paintCross(e);
    }

    /**
     * Resets the hover flag first, so a disabled or uneditable field never keeps a highlighted
     * marker. `rectCross` comes from the last paint, so hit testing uses the geometry actually
     * drawn.
     */
    private void paintCross(MouseEvent e) {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
        look.insideCross = false;
        if (!isEnabled()) {
            return;
        }
        if (!isEditable()) {
            return;
        }
        // An empty field draws no marker, so the length test keeps a stale `rectCross` from
        // reacting.
        if ((getText().length() > 0) && look.rectCross.contains(e.getX(), e.getY())) {
            look.insideCross = true;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
        }
        repaint();
    }

    /**
     * Same checks as `paintCross`, but a hit on the marker also empties the text. That empties the
     * document, which notifies the bound object and the listener.
     */
    private void paintCrossPressed(MouseEvent e) {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
        look.insideCross = false;
        if (!isEnabled()) {
            return;
        }
        if (!isEditable()) {
            return;
        }

        if ((getText().length() > 0) && look.rectCross.contains(e.getX(), e.getY())) {
            look.insideCross = true;
            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
            clearText();
        }
        repaint();

    }

    private void clearText() {
        this.setText("");
    }

    /**
     * Mutable bag of appearance settings plus two values the UI rewrites on each paint, `insets`
     * and `rectCross`.
     */
    public class Look {

        public int horizontalAlignment;

        public Font font;
        public Font fontSelected;

        public boolean opaque;
        public boolean border;
        public boolean focus;
        public int borderThickness;

        public Insets margin;

        public Color colorBackground;
        public Color colorForeground;
        public Color colorIcon;
        public Color colorBorder;

        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public Color colorIconSelected;
        public Color colorBorderSelected;

        public Color colorBackgroundDisabled;
        public Color colorForegroundDisabled;
        public Color colorIconDisabled;
        public Color colorBorderDisabled;

        public Color colorBackgroundUneditable;
        public Color colorForegroundUneditable;
        public Color colorIconUneditable;
        public Color colorBorderUneditable;

        public Color colorBackgroundChanged;
        public Color colorDelete;

        public int iconTextGap;
        public int translatex;
        public int translatey;

        public ImageIcon icon;
        public ImageIcon iconSelected;
        public ImageIcon iconDisabled;
        public ImageIcon iconUneditable;

        /**
         * Hint drawn when the text is empty; the empty default draws nothing visible.
         */
        public String helpText = "";
        public String defaultText = null;

        public boolean insideCross = false;
        /**
         * Hit area of the clear marker, set by `paintArrow`. It starts empty, so `contains` is
         * false until a paint with text occurs.
         */
        public Rectangle rectCross = new Rectangle(0, 0, 0, 0);

        /**
         * Margins plus room for the marker and icon, recomputed in `update` before the border is
         * built.
         */
        public Insets insets = new Insets(0, 0, 0, 0);


        /**
         * Maximum character count; 0 disables the cap for non-numeric input.
         */
        private int length;
       
        private boolean numeric=false;
        private double minValue=0;
        private double maxValue=0;
    }

    /**
     * Runs the per-paint layout before delegating to the basic text UI: insets, then border, then
     * state colours, then the normal painting.
     */
    private class FlatTextFieldUI extends BasicTextFieldUI {

        private int tx = 1;
        private int ty = 1;

        /**
         * Example: margin 4 on both sides, a 15-pixel icon and gap 5 give insets.left = 4 + 15 + 5
         * = 24 and insets.right = 4 + 12 = 16. The extra 12 keeps text clear of the marker.
         */
        @Override
        public void update(Graphics g, JComponent c) {
            look.insets = new Insets(look.margin.top, look.margin.left, look.margin.bottom, look.margin.right + 12);
            if (look.icon != null) {
                look.insets.left += look.icon.getIconWidth() + look.iconTextGap;
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            setFont(look.font);

            // Must follow the inset computation, because a rebuilt border wraps the current
            // `look.insets`.
            paintBorder();

            // State priority is disabled, then uneditable, then normal. Only the normal state can
            // show the changed background.
            if (!isEnabled()) {
                setBackground(look.colorBackgroundDisabled);
                setDisabledTextColor(look.colorForegroundDisabled);
            } else if (!isEditable()) {
                setBackground(look.colorBackgroundUneditable);
                setForeground(look.colorForegroundUneditable);
            } else {
                setBackground(look.colorBackground);
                setForeground(look.colorForeground);
                // A non-empty text that differs from `defaultText`, ignoring case, gets
                // `colorBackgroundChanged`; an empty field keeps the normal background.
                if ((look.defaultText != null) && (getText().length() > 0)) {
                    if (!getText().equalsIgnoreCase(look.defaultText)) {
                        setBackground(look.colorBackgroundChanged);
                    }
                }
            }

            super.paintSafely(g);
        }

        /**
         * Drawing the marker and icon right after the background puts them under the text and
         * caret.
         */
        @Override
        protected void paintBackground(Graphics g) {
            super.paintBackground(g);
            paintArrow(g);
            paintIcon(g);
        }

        /**
         * An empty field shows the help text at the left inset; otherwise a round 8-pixel dot is
         * drawn and its hit area recorded. The dot uses the delete colour while hovered and the
         * uneditable background colour otherwise.
         */
        private void paintArrow(Graphics g) {
            if (!paintArrow) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            if (!FlatTextField.this.isEditable()) {
                return;
            }
            if (!FlatTextField.this.isEnabled()) {
                return;
            }

            if (FlatTextField.this.getText().length() == 0) {
                g2.setColor(look.colorForegroundDisabled);
                g2.drawString(look.helpText, look.insets.left, FlatGUI.getBaselineText(g2.getFontMetrics(), FlatTextField.this.getHeight()));
            } else {
                if (look.insideCross) {
                    g2.setColor(look.colorDelete);
                } else {
                    g2.setColor(look.colorBackgroundUneditable);
                }
                g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Example: width 200 and insets.right 16 give x = 186. The dot spans x 186 to 194,
                // centred vertically, and `rectCross` covers x 186 to 200 over the full height.
                int x = FlatTextField.this.getWidth() - look.insets.right + 2;
                int y = FlatTextField.this.getHeight() / 2;
                g2.fill(new Ellipse2D.Double(x, y - 4, 8, 8));
                look.rectCross.setBounds(x, 0, FlatTextField.this.getWidth() - x, FlatTextField.this.getHeight());
            }

        }

        /**
         * The icon sits in the space `update` added to the left inset, so x works out to
         * margin.left. An enabled, editable field with no text shows the disabled tint, marking it
         * as empty.
         */
        private void paintIcon(Graphics g) {
            if (look.icon == null) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            int x = look.insets.left - look.icon.getIconWidth() - look.iconTextGap;
            int y = (FlatTextField.this.getHeight() - look.icon.getIconHeight()) / 2;

            if (!isEnabled()) {
                g2.drawImage(look.iconDisabled.getImage(), x, y, null);
            } else if (!isEditable()) {
                g2.drawImage(look.iconUneditable.getImage(), x, y, null);
            } else if (getText().length() == 0) {
                g2.drawImage(look.iconDisabled.getImage(), x, y, null);
            } else {
                g2.drawImage(look.icon.getImage(), x, y, null);
            }

        }
        /**
         * Cache for `paintBorder`: whether this is the first call, and the border flag and colour
         * last applied.
         */
        private boolean first = true;
        private boolean border = false;
        private Color colorBorder = null;
        /**
         * Picks the state border colour, then skips rebuilding when nothing relevant changed. With
         * borders off, only the first call installs the empty border; with borders on, a rebuild
         * happens only when the chosen colour object differs by reference from the cached one.
         */
        private void paintBorder() {
            Color colorBorder = look.colorForeground;
            if (!isEnabled()) {
                colorBorder = look.colorForegroundDisabled;
            } else if (!isEditable()) {
                colorBorder = look.colorBorderUneditable;
            } else {
                colorBorder = look.colorBorder;
            }

            if ((!look.border) && (!border) && (!first)) {
                return;
            }
            if ((look.border) && (this.colorBorder == colorBorder) && (!first)) {
                return;
            }
            this.colorBorder = colorBorder;
            border = look.border;

            if (!look.border) {
                FlatTextField.this.setBorder(new EmptyBorder(look.insets));
            } else {
                FlatTextField.this.setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.insets)));
            }
            first = false;
        }

    }

    /**
     * Swing calls this to obtain the model, so every instance edits through `LimitDocument`.
     */
    @Override
    protected Document createDefaultModel() {
        return new LimitDocument();
    }

    /**
     * Plain document that filters inserts against the shared `Look`. Its listener mirrors each
     * change to the bound object and the text listener.
     */
    private class LimitDocument extends PlainDocument {

        public LimitDocument() {
            // All three callbacks do the same thing: push the full current text, then fire a
            // `TextEvent` with id 0. Exceptions from either step are swallowed, so a failing
            // binding never blocks typing.
            this.addDocumentListener(new DocumentListener() {
                @Override
                public void changedUpdate(DocumentEvent documentEvent) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void removeUpdate(DocumentEvent documentEvent) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void insertUpdate(DocumentEvent documentEvent) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

        /**
         * Without a length cap or numeric mode, text goes straight in. With a cap, a non-numeric
         * insert that would exceed it is dropped whole rather than truncated: at length 5 with 4
         * characters present, pasting "ab" inserts nothing.
         */
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            } 
            // Kept so a failed numeric parse can restore the previous text.
            String textBefore=FlatTextField.this.getText();
            if ((look.length==0)&&(!look.numeric)) {
                super.insertString(offs, str, a);
                return;
            }
            
           
            try {
               
                if (look.numeric) {
                    // `Double.parseDouble` accepts type suffixes such as "1f" or "2d", so these
                    // letters are refused outright to keep them out of the field.
                    if (str.equalsIgnoreCase("f")) {
                        return;
                    }
                    if (str.equalsIgnoreCase("d")) {
                        return;
                    }
                    if ((look.length != 0) && ((getLength() + str.length()) > look.length)) {
                        return;
                    }
                    // The insert happens first and the resulting whole text is then parsed. A lone
                    // "-" is skipped because it cannot parse yet but may start a negative number.
                    super.insertString(offs, str, a);
                    if (!FlatTextField.this.getText().equalsIgnoreCase("-")) {
                        String texto=FlatTextField.this.getText();
                        double value=Double.parseDouble(texto);
                        // Example with range -10..100: typing "200" becomes "100", and "-50"
                        // becomes "-10". Whole-number bounds are written without ".0".
                        if (look.minValue!=look.maxValue) {
                            if (value<look.minValue && value<0) { // a value from 0 up may reach the minimum with the digits still to come
                                if (look.minValue%1==0) {
                                    setText(""+(int)look.minValue);
                                } else {
                                    setText(""+look.minValue);
                                }
                                
                            } 
                            if (value>look.maxValue) {
                                if (look.maxValue%1==0) {
                                    setText(""+(int)look.maxValue);
                                } else {
                                    setText(""+look.maxValue);
                                }
                            } 
                        } 
                        
                    } 
                } 
            } catch (Exception ex) {
                // Any parse failure, such as a letter in numeric mode, restores the text from
                // before this insert.
                setText(textBefore);
                return;
            }
            
                
            // Reached by numeric inserts too, but the `!look.numeric` test keeps them from being
            // inserted twice.
            if ((!look.numeric) && ((getLength() + str.length()) <= look.length)) {
                super.insertString(offs, str, a);
            }

        }
        
        /**
         * Returns the current text, or a bound as text when the value is outside a non-empty
         * range. Unlike `insertString`, it clamps low positive values too and prints bounds in
         * double form, such as "5.0". Parse errors fall back to the current text.
         */
        private String validate(String str) {
            
            try {
                
                if (look.numeric) {
                    if (str.equalsIgnoreCase("f")) {
                        return FlatTextField.this.getText();
                    }
                    if (str.equalsIgnoreCase("d")) {
                        return FlatTextField.this.getText();
                    }
                    if (!FlatTextField.this.getText().equalsIgnoreCase("-")) {
                        String texto=FlatTextField.this.getText();
                        double value=Double.parseDouble(texto);
                        if (look.minValue!=look.maxValue) {
                            if (value<look.minValue) {
                                return  ""+look.minValue;
                            } 
                            if (value>look.maxValue) {
                                return ""+look.maxValue;
                            } 
                        } 
                    } 
                    
                }
            } catch (Exception ex) {
                
            }
            return FlatTextField.this.getText();
        }

    }

    /**
     * This no-argument overload always throws `UnsupportedOperationException`. The inherited
     * `addKeyListener(KeyListener)` used by the constructors is unaffected.
     */
    public void addKeyListener() {
        throw new UnsupportedOperationException(FlatGUI.configuration.getMessage("Not supported yet"));
    }
}
