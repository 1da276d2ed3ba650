package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FlatTextArea. Área de texto plana; con setField el texto se copia al campo del objeto al escribir.
 */
public class FlatTextArea extends JTextArea {

    private boolean revalidating = false;

    private Look look = null;
    private Object object = null;
    private String fieldName = null;

    public FlatTextArea() {
        super();
        revalidate();
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateField();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateField();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateField();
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

    private void updateField() {
        if (object == null || fieldName == null) {
            return;
        }
        try {
            FlatGUI.setValue(fieldName, getText(), object);
        } catch (Exception e) {
        }
    }

    @Override
    public void setEditable(boolean value) {
        super.setEditable(value);
        revalidate();
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        revalidate();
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
                look.font = FlatGUI.lookDesign.getFont("textfield.font");
                look.margin = FlatGUI.lookDesign.getInsets("textfield.margin");
                look.colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
                look.colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
                look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
                look.colorForegroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
                look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
                look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
                look.colorBackgroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
                look.colorForegroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.foreground");
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setFont(look.font);
        if (!isEnabled()) {
            setBackground(look.colorBackgroundDisabled);
            setDisabledTextColor(look.colorForegroundDisabled);
        } else if (!isEditable()) {
            setBackground(look.colorBackgroundUneditable);
            setForeground(look.colorForegroundUneditable);
        } else {
            setBackground(look.colorBackground);
            setForeground(look.colorForeground);
        }
        setCaretColor(look.colorForeground);
        setSelectionColor(look.colorBackgroundSelected);
        setSelectedTextColor(look.colorForegroundSelected);
        setBorder(new EmptyBorder(look.margin));
        super.revalidate();
        repaint();
    }

    public class Look {

        public Font font;
        public Insets margin;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public Color colorBackgroundDisabled;
        public Color colorForegroundDisabled;
        public Color colorBackgroundUneditable;
        public Color colorForegroundUneditable;
    }

}
