package art.library.gui.flat;

/**
 * FlatTextAreaScrollable. FlatTextArea dentro de un panel con desplazamiento.
 */
public class FlatTextAreaScrollable extends FlatScrollPane {

    public FlatTextArea textArea;

    public FlatTextAreaScrollable() {
        super(new FlatTextArea());
        textArea = (FlatTextArea) getViewport().getView();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text);
        textArea.setCaretPosition(0);
    }

    public void setEditable(boolean value) {
        textArea.setEditable(value);
    }

    public boolean isEditable() {
        return textArea.isEditable();
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        if (textArea != null) {
            textArea.setEnabled(value);
        }
    }

    public void setField(Object object, String fieldName) {
        textArea.setField(object, fieldName);
    }

}
