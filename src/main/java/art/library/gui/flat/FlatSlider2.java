package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * FlatSlider2. Deslizador con el valor numérico a su derecha; el valor puede escribirse si es editable.
 */
public class FlatSlider2 extends FlatPanel {

    public FlatSlider flatSlider;
    private FlatTextField textValue;
    private Object object = null;
    private String fieldName = null;

    public FlatSlider2(int min, int max) {
        super(new BorderLayout(4, 0));
        flatSlider = new FlatSlider(min, max);
        flatSlider.setValue(min);
        textValue = new FlatTextField(String.valueOf(min));
        textValue.setPaintArrow(false);
        textValue.getLook().horizontalAlignment = SwingConstants.RIGHT;
        textValue.revalidate();
        textValue.setPreferredSize(new Dimension(60, 0));
        textValue.setEditable(false);
        add(flatSlider, BorderLayout.CENTER);
        add(textValue, BorderLayout.EAST);

        flatSlider.addChangeListener(e -> {
            String text = String.valueOf(flatSlider.getValue());
            if (!text.equals(textValue.getText())) {
                textValue.setText(text);
            }
            if (object != null && fieldName != null) {
                try {
                    FlatGUI.setValue(fieldName, String.valueOf(flatSlider.getValue()), object);
                } catch (Exception ex) {
                }
            }
        });
        textValue.addActionListener(e -> applyText());
        textValue.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                applyText();
            }
        });
    }

    private void applyText() {
        try {
            int value = Integer.parseInt(textValue.getText().trim());
            value = Math.max(flatSlider.getMinimum(), Math.min(flatSlider.getMaximum(), value));
            flatSlider.setValue(value);
        } catch (Exception e) {
        }
        textValue.setText(String.valueOf(flatSlider.getValue()));
    }

    public int getValue() {
        return flatSlider.getValue();
    }

    public void setValue(int value) {
        flatSlider.setValue(value);
        textValue.setText(String.valueOf(flatSlider.getValue()));
    }

    public void setValue(float value) {
        setValue(Math.round(value));
    }

    public void setEditable(boolean value) {
        flatSlider.setEnabled(value);
        textValue.setEditable(value);
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        if (flatSlider != null) {
            flatSlider.setEnabled(value);
            textValue.setEnabled(value);
        }
    }

    public void setField(Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }

}
