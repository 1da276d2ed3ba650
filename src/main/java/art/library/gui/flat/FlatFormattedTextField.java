package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

/**
 * FlatFormattedTextField. Campo de texto con máscara; puede limitar la longitud, exigir un número
 * entre mínimo y máximo, marcar los cambios respecto al texto por defecto y copiar el valor a un campo de un objeto.
 */
public class FlatFormattedTextField extends JFormattedTextField {

    private boolean revalidating = false;

    private Look look = null;
    private Object object = null;
    private String fieldName = null;

    public FlatFormattedTextField() {
        super();
        initialise();
    }

    public FlatFormattedTextField(MaskFormatter mask) {
        super(mask);
        initialise();
    }

    private void initialise() {
        revalidate();
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    public Look getLook() {
        return look;
    }

    public void setField(Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }

    public void setDefaultText(String text) {
        setText(text);
        look.defaultText = text;
        revalidate();
    }

    public void setLenght(int length) {
        look.length = length;
    }

    public void setNumeric(boolean value, double minValue, double maxValue) {
        look.numeric = value;
        look.minValue = minValue;
        look.maxValue = maxValue;
    }

    public void markChanges(boolean value) {
        look.markChanges = value;
        revalidate();
    }

    /**
     * Si el texto cumple la longitud y, si es numérico, está entre el mínimo y el máximo.
     */
    public boolean isValidText() {
        String text = getText() == null ? "" : getText().trim();
        if (look.length > 0 && text.length() > look.length) {
            return false;
        }
        if (look.numeric) {
            try {
                double value = Double.parseDouble(text.replace(",", "."));
                return value >= look.minValue && value <= look.maxValue;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private void changed() {
        if (look == null) {
            return;
        }
        if (look.length > 0 && getText() != null && getText().length() > look.length) {
            javax.swing.SwingUtilities.invokeLater(() -> {
                if (getText().length() > look.length) {
                    setText(getText().substring(0, look.length));
                }
            });
            return;
        }
        if (object != null && fieldName != null && isValidText()) {
            try {
                FlatGUI.setValue(fieldName, getText(), object);
            } catch (Exception e) {
            }
        }
        javax.swing.SwingUtilities.invokeLater(this::paintState);
    }

    private void paintState() {
        if (look == null) {
            return;
        }
        Color background = look.colorBackground;
        if (!isEnabled()) {
            background = look.colorBackgroundDisabled;
        } else if (!isEditable()) {
            background = look.colorBackgroundUneditable;
        } else if (!isValidText()) {
            background = look.colorDelete;
        } else if (look.markChanges && look.defaultText != null && !look.defaultText.equals(getText())) {
            background = look.colorBackgroundChanged;
        }
        setBackground(background);
    }

    @Override
    public void revalidate() {
        if (revalidating) {
            super.revalidate();
            return;
        }
        revalidating = true;
        try {
            applyLook();
        } finally {
            revalidating = false;
        }
    }

    private void applyLook() {
        if (look == null) {
            try {
                look = new Look();
                look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("textfield.horizontalAlignment");
                look.font = FlatGUI.lookDesign.getFont("textfield.font");
                look.opaque = FlatGUI.lookDesign.getBoolean("textfield.opaque");
                look.border = FlatGUI.lookDesign.getBoolean("textfield.border");
                look.borderThickness = FlatGUI.lookDesign.getInteger("textfield.border.thickness");
                look.margin = FlatGUI.lookDesign.getInsets("textfield.margin");
                look.colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
                look.colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
                look.colorBorder = FlatGUI.lookDesign.getColor("textfield.color.border");
                look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
                look.colorForegroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
                look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
                look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
                look.colorBackgroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
                look.colorBackgroundChanged = FlatGUI.lookDesign.getColor("textfield.color.changed.background");
                look.colorDelete = FlatGUI.lookDesign.getColor("textfield.color.delete");
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setHorizontalAlignment(look.horizontalAlignment);
        setFont(look.font);
        setOpaque(look.opaque);
        setForeground(look.colorForeground);
        setCaretColor(look.colorForeground);
        setDisabledTextColor(look.colorForegroundDisabled);
        setSelectionColor(look.colorBackgroundSelected);
        setSelectedTextColor(look.colorForegroundSelected);
        if (look.border) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(look.colorBorder, Math.max(1, look.borderThickness)), new EmptyBorder(look.margin)));
        } else {
            setBorder(new EmptyBorder(look.margin));
        }
        paintState();
        super.revalidate();
    }

    public class Look {

        public int horizontalAlignment;
        public Font font;
        public boolean opaque;
        public boolean border;
        public int borderThickness;
        public Insets margin;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorBorder;
        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public Color colorBackgroundDisabled;
        public Color colorForegroundDisabled;
        public Color colorBackgroundUneditable;
        public Color colorBackgroundChanged;
        public Color colorDelete;
        public String defaultText = null;
        public boolean markChanges = false;
        public boolean numeric = false;
        public double minValue = 0;
        public double maxValue = 0;
        public int length = 0;
    }

}
